/*
 * Fetches the same CliqCare content entry as the home screen, parses its first item's paragraph
 * content into CliqCareConfigModel, and exposes the result as LiveData. getQuestionText reads
 * whatever config value is held when it is called. Before a fetched config is stored, it reads the
 * default-constructed model. When that lookup gives no usable text, it falls back to
 * orderSummaryUseCase.
 */
package com.brasalio.tatacliq.cliqcare.orderSummary

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.microsoft.clarity.al.e
import com.microsoft.clarity.fh.g
import com.microsoft.clarity.nh.f
import com.microsoft.clarity.vi.i
import com.microsoft.clarity.z4.u
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel
import kotlinx.coroutines.launch

class OrderSummaryViewModel(
    private val utilityUseCase: g,
    private val orderSummaryUseCase: e
    ) : ViewModel() {
    private var configState = u(CliqCareConfigModel())

    fun fetchConfigSettings() {
        viewModelScope.launch {
            // Unlike the home view model, responses not matched as i are ignored here, so the
            // config keeps its earlier value.
            when (val response = utilityUseCase.a(
                "cliq-care-content-android"
            )) {
                is i -> {
                    response.a()?.items?.getOrNull(0)?.cmsParagraphComponent?.content?.let { data ->
                        try {
                            // Malformed JSON leaves the earlier config in place, and the error
                            // message is passed on with the CliqCareConfigError tag.
                            configState.q(Gson().fromJson(data, CliqCareConfigModel::class.java))
                        } catch (error: JsonSyntaxException) {
                            f.a_4.b(
                                "CliqCareConfigError",
                                error.message
                            )
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    fun getConfigLiveData(): LiveData<CliqCareConfigModel> = configState

    /**
     * The question page's contactNumber is used when it is non-blank. A null, empty or
     * whitespace-only value, such as "  ", falls through to orderSummaryUseCase's result.
     */
    fun getQuestionText(): String = getConfigLiveData().value?.questionPage?.contactNumber?.takeIf {
        it.isNotBlank()
    } ?: orderSummaryUseCase.a()
}
