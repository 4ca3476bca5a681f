/*
 * Carries trending search keywords in one of two shapes, keyword objects or plain strings. It
 * offers a single normalised keyword list and a check for whether the object shape was sent.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TrendingSearchResponse(
    @Expose
    @SerializedName("newTrendingKeywords")
    val newTrendingKeywords: List<TrendingSearchKeyword>?,
    @Expose
    @SerializedName("trendingKeywords")
    val trendingKeywords: List<String?>?
) {
    /** Prefers the keyword objects; falls back to wrapping the plain keyword strings. */
    fun getKeywords(): List<TrendingSearchKeyword> {
        // Nulls are dropped before the emptiness test, so a list holding only nulls counts as
        // empty and the plain strings are used instead.
        return if (newTrendingKeywords?.filterNotNull().isNullOrEmpty()) {
            trendingKeywords?.mapNotNull { it?.let { keyword -> TrendingSearchKeyword(keyword) } } ?: emptyList()
        } else {
            newTrendingKeywords!!.filterNotNull()
        }
    }

    fun isImagesAvailable(): Boolean {
        return !newTrendingKeywords.isNullOrEmpty()
    }
}
