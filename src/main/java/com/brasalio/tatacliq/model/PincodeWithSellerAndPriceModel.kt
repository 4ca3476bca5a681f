/*
 * Gson maps a pincode-check JSON reply into these nested data classes, each field bound to its
 * JSON key by @SerializedName. The top level holds two prices, status and type strings, and an
 * optional PincodeResponse. That response holds city-level pickup flags and a list of keyed
 * entries, each wrapping a list of per-ussid serviceability records.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

/**
 * Only pincodeResponse and winningSellerUssId are declared nullable, so callers must null-check
 * just those two before use.
 */
data class PincodeWithSellerAndPriceModel(
    @SerializedName("mop")
    val mop: Double,
    @SerializedName("mrp")
    val mrp: Double,
    @SerializedName("pincodeResponse")
    val pincodeResponse: PincodeResponse?,
    @SerializedName("status")
    val status: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("winningSellerUssId")
    val winningSellerUssId: String?
) {
    /**
     * The city-wide flags here can be compared with the per-ussid flags held further down in
     * listOfDataList.
     */
    data class PincodeResponse(
        @SerializedName("city")
        val city: String,
        @SerializedName("isPickupAvailableForAppliance")
        val isPickupAvailableForAppliance: Boolean,
        @SerializedName("isPickupAvailableForExchange")
        val isPickupAvailableForExchange: Boolean,
        @SerializedName("listOfDataList")
        val listOfDataList: List<ListOfData>,
        @SerializedName("productNotServiceabilityMessage")
        val productNotServiceabilityMessage: String
    ) {
        data class ListOfData(
            @SerializedName("key")
            val key: String,
            @SerializedName("value")
            val value: Value
        ) {
            data class Value(
                @SerializedName("pincodeListResponse")
                val pincodeListResponse: List<PincodeResponse>
            ) {
                /**
                 * This class shares its simple name with the outer PincodeResponse, so code
                 * outside must qualify it as ListOfData.Value.PincodeResponse; isServicable is a
                 * String, so read it by comparing text.
                 */
                data class PincodeResponse(
                    @SerializedName("exchangeServiceable")
                    val exchangeServiceable: Boolean,
                    @SerializedName("isPickupAvailableForExchange")
                    val isPickupAvailableForExchange: Boolean,
                    @SerializedName("isServicable")
                    val isServicable: String,
                    @SerializedName("productNotServiceabilityMessage")
                    val productNotServiceabilityMessage: String,
                    @SerializedName("ussid")
                    val ussid: String
                )
            }
        }
    }
}
