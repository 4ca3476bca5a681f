/*
 * Describes the JSON shape Gson parses for a listing entry: brand, rating summary and variant
 * options, each pairing one colour link with one size link. Fields are matched by their
 * SerializedName keys, so renaming a Kotlin property does not change parsing.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class PLPModalModel(
    @SerializedName("brandName")
    val brandName: String,
    @SerializedName("rating")
    val rating: Double,
    @SerializedName("status")
    val status: String,
    @SerializedName("totalRatings")
    val totalRatings: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("variantOption")
    val variantOption: List<VariantOption>
) {

    /**
     * Each variant holds exactly one colour and one size, and both are required.
     */
    data class VariantOption(
        @SerializedName("colorlink")
        val colorlink: Colorlink,
        @SerializedName("sizelink")
        val sizelink: Sizelink
    ) {

        /**
         * selected is a var, so it can be toggled in place; data-class equality includes it, so
         * toggling changes equals and hashCode.
         */
        data class Colorlink(
            @SerializedName("color")
            val color: String,
            @SerializedName("colorHexCode")
            val colorHexCode: String,
            @SerializedName("colorurl")
            val colorurl: String,
            @SerializedName("galleryImagesList")
            val galleryImagesList: List<String>,
            @SerializedName("productName")
            val productName: String,
            @SerializedName("selected")
            var selected: Boolean,
            @SerializedName("thumbnailImage")
            val thumbnailImage: String
        )

        /**
         * The stockCount default of 0 applies when the class is built from Kotlin without that
         * argument.
         */
        data class Sizelink(
            @SerializedName("isAvailable")
            val isAvailable: Boolean,
            @SerializedName("productCode")
            val productCode: String,
            @SerializedName("size")
            val size: String,
            @SerializedName("stockCount")
            var stockCount: Int = 0,
            @SerializedName("url")
            val url: String
        )
    }
}
