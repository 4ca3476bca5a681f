/*
 * Gson-mapped order count reply; orderCount stays -1 unless the JSON supplies it.
 */
package com.brasalio.tatacliq.model.profile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomerOrderCountResponse(
    @SerializedName("type") var type: String? = null,
    @SerializedName("orderCount") var orderCount: Int? = -1,
) : Serializable
