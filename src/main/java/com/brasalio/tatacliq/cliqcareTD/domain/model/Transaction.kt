/*
 * One transaction entry from the history JSON, with amounts, points, store and order fields all
 * held as Strings exactly as sent.
 */
package com.brasalio.tatacliq.cliqcareTD.domain.model

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("amount")
    val amount: String,

    @SerializedName("billing_time")
    val billingTime: String,

    @SerializedName("discount")
    val discount: Any,

    @SerializedName("gross_amount")
    val grossAmount: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("number")
    val number: String,

    @SerializedName("points")
    val points: String,

    @SerializedName("points_type")
    val pointsType: String,

    @SerializedName("redeemable_from")
    val redeemableFrom: String,

    @SerializedName("store")
    val store: String,

    @SerializedName("store_code")
    val storeCode: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("productDetails")
    val productDetails: String,

    @SerializedName("orderId")
    val orderId: String
)
