/*
 * Gson-mapped flexible-update prompt with a nullable title, description and recurrenceInterval,
 * plus version strings that default to an empty list.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class FlexibleUpdate(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("version")
    val version: ArrayList<String> = arrayListOf(),
    @SerializedName("recurrenceInterval")
    val recurrenceInterval: Int? = null
)
