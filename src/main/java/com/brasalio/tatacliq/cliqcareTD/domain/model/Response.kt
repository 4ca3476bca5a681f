/*
 * Pairs one customer with a list of transactions, both read from one JSON object.
 */
package com.brasalio.tatacliq.cliqcareTD.domain.model

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("customer")
    val customer: Customer,

    @SerializedName("transactions")
    val transactions: List<Transaction>
)
