/*
 * Gson model for a force-update payload: an optional title and description, plus a list of version
 * strings.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ForceUpdate(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("version")
    val version: ArrayList<String> = arrayListOf()
)
