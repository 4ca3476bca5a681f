/*
 * Models a JSON response that Gson maps onto nested Kotlin classes through each field's
 * SerializedName key. The top-level object holds a list of key–value entries. Each entry's value
 * carries a pickup flag and a list of vendors, and each vendor has its own flag and a pickup
 * charge.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

/**
 * The dataList property reads the JSON key "listOfDataList", so the Kotlin name and the wire name
 * differ.
 */
data class ApplianceExchangePincodeResponse(
    @SerializedName("type")
    var type: String?="",
    @SerializedName("status")
    var status: String?="",
    @SerializedName("pin")
    var pin: String?="",
    @SerializedName("isPickupAvailableForAppliance")
    var isPickupAvailableForAppliance: Boolean=true,
    @SerializedName("listOfDataList")
    var dataList: List<ListOfData> = arrayListOf()
    ) {

    /**
     * Unlike key, value has no default, so Kotlin callers must pass one.
     */
    data class ListOfData(
        @SerializedName("key")
        var key: String="",
        @SerializedName("value")
        var value: Value,
        )

    /**
     * Repeats the pickup flag at the entry level, separate from the top-level and per-vendor
     * flags.
     */
    data class Value(
        @SerializedName("isPickupAvailableForAppliance")
        var isPickupAvailableForAppliance: Boolean=true,
        @SerializedName("vendorDetails")
        var vendorDetails: List<VendorDetail>

    )

    data class VendorDetail(
        @SerializedName("isPickupAvailableForAppliance")
        var isPickupAvailableForAppliance: Boolean=true,
        @SerializedName("pickUpChargeApplience")
        var pickUpChargeApplience: PickUpChargeApplience,
        @SerializedName("vendorName")
        var vendorName: String
    )

    /**
     * Holds the charge amount as two Int fields, doubleValue and value, next to preformatted
     * string versions of it.
     */
    data class PickUpChargeApplience(
        @SerializedName("commaFormattedValue")
        var commaFormattedValue: String="",
        @SerializedName("commaFormattedValueNoDecimal")
        var commaFormattedValueNoDecimal: String="",
        @SerializedName("currencyIso")
        var currencyIso: String="",
        @SerializedName("currencySymbol")
        var currencySymbol: String="",
        @SerializedName("doubleValue")
        var doubleValue: Int,
        @SerializedName("formattedValue")
        var formattedValue: String="",
        @SerializedName("formattedValueNoDecimal")
        var formattedValueNoDecimal: String="",
        @SerializedName("priceType")
        var priceType: String="",
        @SerializedName("value")
        var value: Int
    )
}
