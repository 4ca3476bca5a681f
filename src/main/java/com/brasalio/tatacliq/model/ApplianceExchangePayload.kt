/*
 * Holds an order ID, a status and a list of per-item exchange entries as fields that Gson maps
 * from JSON, with each JSON key bound through its SerializedName annotation.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ApplianceExchangePayload(
    @SerializedName("orderId") var orderId: String? = "",
    @SerializedName("status") var status: String? = "",
    @SerializedName("exchangeDetails") var exchangeDetails: MutableList<ExchangeDetails> = arrayListOf(),
) {

    companion object {
        /**
         * Because this class sits inside the companion object, code outside refers to it as
         * ApplianceExchangePayload.Companion.ExchangeDetails. The JSON key "type" fills modelType,
         * and all amounts are kept as strings.
         */
        data class ExchangeDetails(
            @SerializedName("ussid") var ussid: String = "",
            @SerializedName("state") var state: String = "",
            @SerializedName("brandName") var brandName: String = "",
            @SerializedName("type") var modelType: String = "",
            @SerializedName("modelCapacity") var modelCapacity: String = "",
            @SerializedName("exchangeAmount") var exchangeAmount: String = "",
            @SerializedName("bonusExchangeAmount") var bonusExchangeAmount: String = "",
            @SerializedName("totalExchangeAmount") var totalExchangeAmount: String = "",
        )
    }
}
