/*
 * Gson maps a JSON reply's status and message onto strings, each defaulting to empty.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ApplianceExchangeResponse(
    @SerializedName("status")
    var status : String = "",
    @SerializedName("message")
    var message : String = ""
)
