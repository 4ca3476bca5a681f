/*
 * Gson fills these nullable fields by their SerializedName keys, so any key missing from the JSON
 * stays null.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class NotifyMeResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("productList")
    val productList: List<String>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("errors")
    val errors: List<Error>?
) {
    /**
     * Element of the errors list, carrying a message and type.
     */
    data class Error(
        @SerializedName("message")
        val message: String?,
        @SerializedName("type")
        val type: String?,
    )
}
