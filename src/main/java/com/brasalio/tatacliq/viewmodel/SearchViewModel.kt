/*
 * Fetches trending searches through the repository and passes the keyword list and an images flag,
 * under fixed keys, to appSharedPrefManager.d. The flag is first given as false. Only when the
 * response reports images does readImagesFlagConfig parse a JSON config string and pass on
 * android.showImages, and only if both keys are present.
 */
package com.brasalio.tatacliq.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.microsoft.clarity.ik.d
import com.microsoft.clarity.vi.c
import com.microsoft.clarity.vn.f
import com.brasalio.tatacliq.model.TrendingSearchResponse
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class SearchViewModel(private val appSharedPrefManager: c) : ViewModel() {

    private val searchRepository: f = f()

    private fun readImagesFlagConfig() {
        // False is passed before any parsing, so when the config is missing, empty or malformed,
        // false is the last value given for this key.
        appSharedPrefManager.d("SEARCH_TRENDING_SEARCH_SEGMENT_SHOW_IMAGES_AB", false)
        try {
            val newData = d.y(
                "TrendingSearchSegment"
            )
            if (!TextUtils.isEmpty(newData)) {
                try {
                    val resultObject = JSONObject(newData)
                    // Both checks are needed. For example, {"android":{}} passes has("android")
                    // but fails the showImages check, so the earlier false stands.
                    if (resultObject.has("android") && resultObject.optJSONObject("android")?.has("showImages") == true) {
                        appSharedPrefManager.d("SEARCH_TRENDING_SEARCH_SEGMENT_SHOW_IMAGES_AB", resultObject.optJSONObject("android")!!.optBoolean("showImages"))
                    }
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getTrendingSearch(totalCount: Int?, pageNo: String?) {
        viewModelScope.launch {
            // Null arguments fall back to a count of 10 and an empty page string.
            searchRepository.a(
                totalCount ?: 10,
                pageNo ?: ""
            ) { response: TrendingSearchResponse ->
                if (!response.isImagesAvailable) {
                    appSharedPrefManager.d("SEARCH_TRENDING_SEARCH_SEGMENT_SHOW_IMAGES_AB", false)
                } else {
                    readImagesFlagConfig()
                }
                // The keywords are serialised to a JSON string with Gson in both branches, after
                // the flag has been decided.
                appSharedPrefManager.d("PREF_TRENDING_SEARCH_LIST", Gson().toJson(response.keywords))
            }
        }
    }
}
