/*
 * Serializable Gson model pairing a UPI intent saving message with its list of UPI offers; both
 * fields are non-null in Kotlin.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class UpiIntentOffers(
    @Expose
    @SerializedName("upiIntentSavingMessage")
    val upiIntentSavingMessage: String,
    @Expose
    @SerializedName("offers")
    val offers: ArrayList<UpiOffer>
) : Serializable
