/*
 * Gson-mapped variant option carrying a product code, a URL, availability and selection flags, and
 * size options that default to an empty list.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DynamicVariant (
    @Expose
    @SerializedName("dynamicVariantName") val name: String,
    @Expose
    @SerializedName("dynamicVariantValue") val value: String,
    @Expose
    @SerializedName("isAvailable") val isAvailable: Boolean,
    @Expose
    @SerializedName("productCode") val productCode: String,
    @Expose
    @SerializedName("selected") val selected: Boolean,
    @Expose
    @SerializedName("url") val url: String,
    @Expose
    @SerializedName("sizeOptions") val sizeOptions: List<Sizelink> = ArrayList()
):Serializable
