/*
 * Holds one filter group from a product listing search response, mapped from JSON by Gson through
 * the SerializedName keys.
 */
package com.brasalio.tatacliq.model.searchProduct

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key "values" feeds the mutable value list, while every other property is read-only.
 */
data class PLPHeaderData(
    @Expose
    @SerializedName("name")
    val name: String?,

    @Expose
    @SerializedName("key")
    val key: String?,

    @Expose
    @SerializedName("multiSelect")
    val multiSelect: Boolean? = false,

    @Expose
    @SerializedName("values")
    var value: List<FilterValue>?,

    @Expose
    @SerializedName("selectedFilterCount")
    val selectedFilterCount: Int?,

    @Expose
    @SerializedName("popularValues")
    val popularValues: List<FilterValue>?

    ):Serializable{
}
