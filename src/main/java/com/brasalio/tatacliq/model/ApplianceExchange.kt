/*
 * Gson model of an appliance exchange offer, nesting from brand to model type to capacity to the
 * options under each capacity. Each level holds a list of the next, and every amount is kept as a
 * String.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Strings here, so callers must parse them before doing arithmetic.
 */
data class ApplianceExchange(

    @SerializedName("exchangeTitle")
    var exchangeTitle: String = "",
    @SerializedName("exchangeDescription")
    var exchangedescription: String = "",
    @SerializedName("bonusExchangeAmount")
    var bonusExchangeAmount: String = "",
    @SerializedName("brands")
    var brands: List<BrandDetails>
) {
    /**
     * Classes nested in the companion are referred to from outside as
     * ApplianceExchange.Companion.BrandDetails and so on.
     */
    companion object {
        data class BrandDetails(

            @SerializedName("brandName")
            var brandName: String = "",
            @SerializedName("imageUrl")
            var imageUrl: String = "",
            @SerializedName("modelCapacityList")
            var modelCapacityList: List<ModelCapacityList>
        )

        /**
         * Despite the plural name, each instance is a single model type with its icon and
         * capacities.
         */
        data class ModelCapacityList(
            @SerializedName("modelType")
            var modelType: String = "",
            @SerializedName("iconUrl")
            var iconUrl: String = "",
            @SerializedName("capacityList")
            var capacityList: List<CapacityDetails>
        )


        data class CapacityDetails(
            @SerializedName("capacity")
            var capacity: String = "",
            @SerializedName("state")
            var state: List<State>
        )

        /**
         * One option under a capacity, giving its exchange amount, its total and separate selected
         * and non-selected image URLs.
         */
        data class State(
            @SerializedName("key")
            var key: String = "",
            @SerializedName("selectedImageUrl")
            var selectedImageUrl: String = "",
            @SerializedName("nonSelectedImageUrl")
            var nonSelectedImageUrl: String = "",
            @SerializedName("value")
            var value: String = "",
            @SerializedName("exchangeAmount")
            var exchangeAmount: String = "",
            @SerializedName("totalExchangeAmount")
            var totalExchangeAmount: String = "",
        )
    }


}
