/*
 * Request body that Gson serializes as a userRating integer plus a parameterRating array.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ParameterRatingRequestBody (
    @SerializedName("userRating")
    var userRating : Int,
    @SerializedName("parameterRating")
    var parameterRatingList : List<Companion.ParamterRating>
) {
    companion object {
        /**
         * Each array entry pairs a parameterName with its own integer parameterRating.
         */
        data class ParamterRating(
            @SerializedName("parameterRating")
            var parameterRating : Int,
            @SerializedName("parameterName")
            var parameterName : String
        )
    }
}
