/*
 * Outermost Gson model; its only field holds the nested "response" object.
 */
package com.brasalio.tatacliq.cliqcareTD.domain.model

import com.google.gson.annotations.SerializedName

data class TDTransactionHistory(
    @SerializedName("response")
    val response: Response
)
