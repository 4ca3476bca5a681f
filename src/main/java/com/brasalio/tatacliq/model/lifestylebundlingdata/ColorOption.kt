/*
 * Holds one colour choice that Gson maps from the serialized names; each field is nullable,
 * defaults to empty or false, and the class is Java Serializable.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ColorOption(
    @SerializedName("color")
    val color: String? = "",
    @SerializedName("colorHexCode")
    val colorHexCode: String? = "",
    @SerializedName("isAvailable")
    val isAvailable: Boolean? = false,
    @SerializedName("productCode")
    val productCode: String? = "",
    @SerializedName("selected")
    val selected: Boolean? = false,
    @SerializedName("url")
    val url: String? = ""
): Serializable
