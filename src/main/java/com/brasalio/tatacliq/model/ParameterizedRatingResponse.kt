/*
 * Gson maps a reply with type, status, variantListingId and an eligibleParamToCaptureRating array,
 * read here through parameterList.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ParameterizedRatingResponse(
    @SerializedName("type")
    var type : String,
    @SerializedName("status")
    var status : String,
    @SerializedName("variantListingId")
    var variantListingId : String,
    @SerializedName("eligibleParamToCaptureRating")
    var parameterList : List<Companion.ParameterDetails>
) {
    companion object {
        /**
         * Each array entry pairs a parameterName with a parameterCapture boolean, and no field has
         * a default.
         */
        data class ParameterDetails(
            @SerializedName("parameterCapture")
            var parameterCapture : Boolean,
            @SerializedName("parameterName")
            var parameterName : String
        )
    }
}
