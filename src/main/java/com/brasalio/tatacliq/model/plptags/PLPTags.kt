/*
 * Holds one tag that Gson reads from the JSON keys of the same names; isSelected has no JSON key
 * and starts false when built in Kotlin without it.
 */
package com.brasalio.tatacliq.model.plptags

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PLPTags(
    @SerializedName("enable")
    val enable: Boolean,
    @SerializedName("facet")
    val facet: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("productLabel")
    val productLabel: Boolean,
    var isSelected: Boolean = false
) : Serializable
