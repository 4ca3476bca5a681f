/*
 * Gson-mapped data for one wallet in a BNPL response. Every JSON-backed field is nullable and
 * starts as null.
 */
package com.brasalio.tatacliq.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use. Absent
 * keys then stay null and isSelected stays false. isSelected has no SerializedName, so it maps to
 * a JSON key of the same name.
 */
data class Wallets(
    @SerializedName("id")
    var walletid: String? = null,
    @SerializedName("kfsDetails")
    var kfsDetails: KfsDetails? = null,
    @SerializedName("paymentMethod")
    var paymentMethod: String? = null,
    @SerializedName("paymentMethodType")
    var paymentMethodType: String? = null,
    @SerializedName("isEligible")
    var isEligible: Boolean? = null,
    @SerializedName("isLinked")
    var isLinked: Boolean? = null,
    @SerializedName("currentBalance")
    var currentBalance: Double? = null,
    @SerializedName("directDebitToken")
    var directDebitToken: String? = null,
    @SerializedName("gatewayId")
    var gatewayId: String? = null,
    @SerializedName("gatewayReferenceId")
    var gatewayReferenceId: String? = null,
    @SerializedName("errorCode")
    var errorCode: String? = null,
    @SerializedName("errorMessage")
    var errorMessage: String? = null,
    @SerializedName("title")
    var title: String? = null,
    var isSelected: Boolean = false,
)
