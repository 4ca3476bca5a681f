/*
 * Holds a Gson-mapped, Serializable description of a product's variant choices: an optional colour
 * link, a list of dynamic variants that each carry their own size options, and a top-level list of
 * size options. Every field is nullable, so callers must handle absent data. SizeOptions can be
 * turned into the app's Sizelink model for code that works with that type.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LifestyleVariantGroup(
    @SerializedName("colorLink")
    val colorLink: ColorLink? = null,
    @SerializedName("dynamicVariant")
    val dynamicVariant: List<DynamicVariant>? = null,
    @SerializedName("sizeOptions")
    val sizeOptions: List<SizeOptions>? = null
) : Serializable {
    /**
     * The nested types sit inside the companion object, so their qualified names pass through
     * Companion, as in LifestyleVariantGroup.Companion.SizeOptions.
     */
    companion object{

        data class ColorLink(
            @SerializedName("color")
            val color: String? = "",
            @SerializedName("colorHexCode")
            val colorHexCode: String? = "",
            @SerializedName("colorImageUrl")
            val colorImageUrl: String? = "",
            @SerializedName("isAvailable")
            val isAvailable: Boolean? =false,
            @SerializedName("productCode")
            val productCode: String? = "",
            @SerializedName("selected")
            var selected: Boolean? = false,
            @SerializedName("url")
            val url: String? = ""
        ): Serializable

        data class SizeOptions(
            @SerializedName("isAvailable")

            val isAvailable: Boolean? =false,
            @SerializedName("productCode")
            val productCode: String? = "",
            @SerializedName("selected")
            var selected: Boolean? = false,
            @SerializedName("size")
            val size: String? = "",
            @SerializedName("url")
            val url: String? = ""
        ): Serializable {
            fun toSizeLink(): com.brasalio.tatacliq.model.Sizelink {
                return com.brasalio.tatacliq.model.Sizelink().apply {
                    // The !! operators on isAvailable and selected throw NullPointerException when
                    // either value is null, which an explicit JSON null can produce; the other
                    // three values are passed on as they are, nulls included.
                    setAvailable(this@SizeOptions.isAvailable!!)
                    setProductCode(this@SizeOptions.productCode)
                    setSelected(this@SizeOptions.selected!!)
                    setSize(this@SizeOptions.size)
                    setUrl(this@SizeOptions.url)
                }
            }
        }

        data class DynamicVariant(
            @SerializedName("dynamicVariantName")
            val name: String? = null,
            @SerializedName("dynamicVariantValue")
            val value: String? = null,
            @SerializedName("isAvailable")
            val isAvailable: Boolean? = null,
            @SerializedName("productCode")
            val productCode: String? = null,
            @SerializedName("selected")
            val selected: Boolean? = null,
            @SerializedName("url")
            val url: String? = null,
            @SerializedName("sizeOptions")
            val sizeOptions: List<SizeOptions>? = mutableListOf()
        ) : Serializable
    }
}
