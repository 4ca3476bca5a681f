/*
 * Gson maps a title suggestion response onto this class and reads its suggestions array into
 * nested Suggestions objects; JvmSuppressWildcards keeps the list element type exact in the JVM
 * signature.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class TitleSuggestionResponse(
    @SerializedName("variantListingId") var variantListingId: String,
    @SerializedName("userRating") var userRating: String,
    @SerializedName("status") var status: String,
    @SerializedName("type") var type: String,
    @SerializedName("suggestions") var titleSuggestionList: @JvmSuppressWildcards List<Suggestions>
) {

    companion object {
        data class Suggestions(
            @SerializedName("titleSuggestion") var titleSuggestion: String
        )
    }
}
