/*
 * Serializable Gson model for visual filters: the filter list, a flag read from the JSON key
 * visualFilterpage that marks a visual filter page, and the currently selected filter.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VisualFilter(
        @Expose
        @SerializedName("visualFilterList")
        var visualFilterList: List<VisualFilterList>?,

        @Expose
        @SerializedName("visualFilterpage")
        var isVisualFilterPage: Boolean?,

        @Expose
        @SerializedName("selectedVisualFilter")
        val selectedVisualFilter: String?) : Serializable
