/*
 * Holds one price read by Gson from JSON, both as numbers and as preformatted text, and is
 * Serializable so it can be passed whole.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both Double fields are nullable yet default to 0.0, so readers still need a null check.
 */
data class MrpAndWinningSellerPrice(
    @SerializedName("currencyIso")
    val currencyIso: String? = null,
    @SerializedName("currencySymbol")
    val currencySymbol: String? = null,
    @SerializedName("doubleValue")
    val doubleValue: Double? = 0.0,
    @SerializedName("formattedValue")
    val formattedValue: String? = null,
    @SerializedName("formattedValueNoDecimal")
    val formattedValueNoDecimal: String? = null,
    @SerializedName("priceType")
    val priceType: String? = null,
    @SerializedName("value")
    val value: Double? = 0.0
) : Serializable {
}
