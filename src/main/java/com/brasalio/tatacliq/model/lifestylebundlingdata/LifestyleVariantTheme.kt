/*
 * Gson-mapped, Serializable pairing of a product's colour options with a size link; both fields
 * may be null.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LifestyleVariantTheme(
    @SerializedName("colorOptions")
    val colorOptions: List<ColorOption>? = null,
    @SerializedName("sizelink")
    val sizelink: Sizelink? = null
) : Serializable
