/*
 * Gson fills these nullable vars from matching keys; a missing key stays null, so readers must
 * null-check.
 */
package com.brasalio.tatacliq.td.model

import com.google.gson.annotations.SerializedName

/**
 * loyaltyPoints and loyaltyPointsInteger come from separate keys; neither is computed from the
 * other.
 */
data class NeuCoinsMessage(
    @SerializedName("status")
    var status: String? = null,

    @SerializedName("discountedProductPrice")
    var discountedProductPrice: Double? = null,

    @SerializedName("loyaltyPoints")
    var loyaltyPoints: Double? = null,

    @SerializedName("loyaltyPointsInteger")
    var loyaltyPointsInteger: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("statusCode")
    var statusCode: Int? = null,

    @SerializedName("retry")
    var retry: Boolean? = null
)
