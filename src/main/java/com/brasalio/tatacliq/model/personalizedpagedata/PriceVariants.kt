/*
 * Gson model for one amount: a numeric doubleValue plus ready-made text forms with and without
 * decimals or commas, alongside its currency code and symbol.
 */
package com.brasalio.tatacliq.model.personalizedpagedata

import com.google.gson.annotations.SerializedName

data class PriceVariants(
    @SerializedName("currencyIso")
    var currencyIso: String?=null,
    @SerializedName("formattedValue")
    var formattedValue: String?=null,
    @SerializedName("doubleValue")
    var doubleValue: Double,
    @SerializedName("formattedValueNoDecimal")
    var formattedValueNoDecimal: String?=null,
    @SerializedName("commaFormattedValue")
    var commaFormattedValue: String?=null,
    @SerializedName("commaFormattedValueNoDecimal")
    var commaFormattedValueNoDecimal: String?=null,
    @SerializedName("currencySymbol")
    var currencySymbol: String?=null
)
