/*
 * Describes one size option of a product (its code, link, availability and selection flags) as
 * Gson reads it from JSON.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable despite its non-null default, so callers must still null-check.
 */
data class Sizelink(
    @SerializedName("isAvailable")
    val isAvailable: Boolean? = false,
    @SerializedName("productCode")
    val productCode: String? = "",
    @SerializedName("selected")
    val selected: Boolean? = false,
    @SerializedName("size")
    val size: String? = "",
    @SerializedName("url")
    val url: String? = ""
) : Serializable {

}
