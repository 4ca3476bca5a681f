/*
 * Color and size filter entries, each with a review count and an isSelected flag.
 */
package com.brasalio.tatacliq.model

data class RatingColorSizeFilterModel(val xyz: String) {

    companion object{
        /**
         * colorCode alone has no default, so every ColorModel must be given one.
         */
        data class ColorModel(
            var colorName: String = "",
            var colorCode: String,
            var reviewCount: Int = 0,
            var isSelected: Boolean = false
        )

        data class SizeModel(
            var size: String = "",
            var reviewCount: Int = 0,
            var isSelected: Boolean = false
        )
    }
}
