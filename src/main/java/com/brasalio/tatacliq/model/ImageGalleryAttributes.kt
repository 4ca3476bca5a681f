/*
 * Gson model for an image gallery section, holding a list of Attributes, a count, a position and a
 * title.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Because it implements Serializable, Java serialization succeeds only when every stored
 * Attributes entry is serializable too.
 */
data class ImageGalleryAttributes(
    @SerializedName("attributes")
    var attributes: ArrayList<Attributes>? = ArrayList(),

    @SerializedName("count")
    var count: Int? = null,

    @SerializedName("position")
    var position: Int? = null,

    @SerializedName("title")
    var title: String? = null
) : Serializable
