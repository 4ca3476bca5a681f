/*
 * Wraps the plpTagData JSON array as a Serializable list of PLPTags.
 */
package com.brasalio.tatacliq.model.plptags

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PLPTagsDataList(
    @SerializedName("plpTagData")
    val plpTagData: List<PLPTags>
) : Serializable
