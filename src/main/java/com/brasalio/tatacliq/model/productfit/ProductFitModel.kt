/*
 * Holds a product fit response read by Gson: header, status, type and callout strings, plus a list
 * of key, text and value entries.
 */
package com.brasalio.tatacliq.model.productfit

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductFitModel(
    @SerializedName("customerVoiceData") val customerVoiceData: List<Companion.CustomerVoiceData>? = emptyList(),
    @SerializedName("headerMessage") val headerMessage: String? = "",
    @SerializedName("status") val status: String? = "",
    @SerializedName("type") val type: String? = "",
    @SerializedName("SizeCalloutStatus") val sizeCalloutStatus: String? = "",
    @SerializedName("calloutMessage") val calloutMessage: String? = ""
): Serializable {
    /**
     * CustomerVoiceData is nested inside the companion object, so the outer list refers to it as
     * Companion.CustomerVoiceData.
     */
    companion object {
        /**
         * value defaults to -1 when built in Kotlin without one.
         */
        data class CustomerVoiceData(
            @SerializedName("key") val key: String? = "",
            @SerializedName("text") val text: String? = "",
            @SerializedName("value") val value: Int? = -1
        )
    }
}
