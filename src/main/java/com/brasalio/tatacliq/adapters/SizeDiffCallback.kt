/*
 * Tells the size ListAdapter which SizeModel entries match across lists, and when a matched one
 * needs rebinding.
 */
package com.brasalio.tatacliq.adapters

import androidx.recyclerview.widget.DiffUtil
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel

class SizeDiffCallback : DiffUtil.ItemCallback<RatingColorSizeFilterModel.Companion.SizeModel>() {
    override fun areItemsTheSame(
        oldItem: RatingColorSizeFilterModel.Companion.SizeModel,
        newItem: RatingColorSizeFilterModel.Companion.SizeModel
    ): Boolean {
        // Uses the model's equals, so only the pairs it accepts reach the content check.
        return oldItem == newItem
    }

    /**
     * Compares the three fields the holder shows. When the same object is on both sides, as after
     * an in-place toggle, the check always passes.
     */
    override fun areContentsTheSame(
        oldItem: RatingColorSizeFilterModel.Companion.SizeModel,
        newItem: RatingColorSizeFilterModel.Companion.SizeModel
    ): Boolean {
        // Compare all relevant properties of SizeModel
        return oldItem.reviewCount == newItem.reviewCount &&
                oldItem.size == newItem.size &&
                oldItem.isSelected == newItem.isSelected
    }
}
