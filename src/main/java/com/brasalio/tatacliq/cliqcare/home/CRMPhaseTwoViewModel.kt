/*
 * Fetches the CliqCare content entry in a coroutine tied to this view model's lifetime. It parses
 * the first item's paragraph content as JSON into CliqCareConfigModel, then derives the chatbot
 * enable flag from the parsed model. Both values are exposed to observers as read-only LiveData.
 * The flag starts as null, so it stays null until a fetch passes a value to it.
 */
package com.brasalio.tatacliq.cliqcare.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.microsoft.clarity.fh.g
import com.microsoft.clarity.nh.f
import com.microsoft.clarity.vi.i
import com.microsoft.clarity.z4.u
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel
import kotlinx.coroutines.launch

class CRMPhaseTwoViewModel(private val utilityUseCase: g) : ViewModel() {

    private var configData = u(CliqCareConfigModel())
    private var chatBotFlagData = u<Boolean?>(null)

    fun fetchConfigSettings() {
        viewModelScope.launch {
            when (val response = utilityUseCase.a(
                "cliq-care-content-android",
            )) {
                is i -> {
                    // Only the first item's content is parsed. An empty item list, or any null
                    // link in this chain, skips the block entirely and leaves both values
                    // untouched.
                    response.a()?.items?.getOrNull(0)?.cmsParagraphComponent?.content?.let { data ->
                        try {
                            configData.q(Gson().fromJson(data, CliqCareConfigModel::class.java))
                            // The flag comes from the nested chatbot data, so a missing home page
                            // or missing chatbot object passes null here rather than false.
                            chatBotFlagData.q(configData.value?.cliqCareHomePage?.chatBotData?.isChatBotEnable)
                        } catch (error: JsonSyntaxException) {
                            // keep the previous flag, falling back to false
                            chatBotFlagData.q(chatBotFlagData.value ?: false)
                            f.a_4.b(
                                "CliqCareConfigError",
                                error.message,
                            )
                        }
                    }
                }

                else -> {
                    // This is the same fallback as the parse-error path, applied to every response
                    // not matched as i. A flag of true stays true, and a null flag becomes false.
                    chatBotFlagData.q(chatBotFlagData.value ?: false)
                }
            }
        }
    }

    fun getChatBotFlagLiveData(): LiveData<Boolean?> = chatBotFlagData
    fun getConfigLiveData(): LiveData<CliqCareConfigModel> = configData

    companion object {
        const val LIMIT = 8
    }
}
