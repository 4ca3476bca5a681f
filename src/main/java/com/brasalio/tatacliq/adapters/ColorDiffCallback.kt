/*
 * Tells the color ListAdapter which old and new ColorModel entries are the same option, and when a
 * matched one needs rebinding.
 */
package com.brasalio.tatacliq.adapters

import androidx.recyclerview.widget.DiffUtil
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel

object ColorDiffCallback : DiffUtil.ItemCallback<RatingColorSizeFilterModel.Companion.ColorModel>() {
    override fun areItemsTheSame(oldItem: RatingColorSizeFilterModel.Companion.ColorModel, newItem: RatingColorSizeFilterModel.Companion.ColorModel): Boolean {
        // Matching relies on the model's own equals, so contents are compared only for pairs that
        // equals already accepts.
        return oldItem == newItem  // Items are the same when they are equal
    }

    override fun areContentsTheSame(oldItem: RatingColorSizeFilterModel.Companion.ColorModel, newItem: RatingColorSizeFilterModel.Companion.ColorModel): Boolean {
        // Checks the fields the holder displays or styles. When the old and new entries are the
        // same object, as after an in-place toggle, this is always true and nothing rebinds.
        return oldItem.colorCode == newItem.colorCode &&
                oldItem.colorName == newItem.colorName &&
                oldItem.reviewCount == newItem.reviewCount &&
                oldItem.isSelected == newItem.isSelected  // Includes selection state in the comparison
    }
}
