/*
 * Shows size filter options as rows with a size label, a review count and a check or empty-box
 * image, and lets a tap toggle each one. submitList copies lists before ListAdapter diffs them
 * with a new SizeDiffCallback, and onBindViewHolder hands each item to the holder's bind.
 * Selection lives in two places: each model's isSelected flag, which bind reads, and the caller's
 * selectedSizeList set of size strings, which the click handler keeps in step with the flag.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.InfoCardLayoutBinding
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel
import java.util.HashSet

// Adapter for size filter options
class SizeAdapter(val context: Context,val selectedSizeList: HashSet<String>) : ListAdapter<RatingColorSizeFilterModel.Companion.SizeModel, SizeAdapter.SizeViewHolder>(SizeDiffCallback()) {

    override fun submitList(list: List<RatingColorSizeFilterModel.Companion.SizeModel>?) {
        // A fresh ArrayList makes ListAdapter diff even when the caller resubmits the same list
        // instance. A null list clears the adapter.
        val newList = list?.let { ArrayList(it) }
        super.submitList(newList)
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        val size = getItem(position)
        holder.bind(size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val binding: InfoCardLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.info_card_layout, parent, false
        )
        return SizeViewHolder(binding)
    }

    inner class SizeViewHolder(val binding: InfoCardLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: RatingColorSizeFilterModel.Companion.SizeModel) {
            // Set size name and review count
            binding.tvSizeName.text = item.size
            binding.tvReviewCount.text = item.reviewCount.toString()

            // Set image view based on selection state
            if (item.isSelected) {
                // Both branches set the image and font, so a recycled row never keeps the previous
                // item's state.
                binding.imageView.setImageResource(R.drawable.ic_baseline_check_circle_outline_24)
                binding.tvSizeName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_bold), Typeface.NORMAL)
            } else {
                binding.imageView.setImageResource(R.drawable.ic_rectangle_2854)
                binding.tvSizeName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_light), Typeface.NORMAL)
            }

            // Handle click events for selection
            binding.rootLayout.setOnClickListener {
                // Flips the captured item's flag in place and updates the views and the set
                // together. Sizes that repeat share one set entry, so deselecting either one
                // removes it.
                if (item.isSelected) {
                    item.isSelected = false
                    binding.imageView.setImageResource(R.drawable.ic_rectangle_2854)
                    binding.tvSizeName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_light), Typeface.NORMAL)
                    selectedSizeList.remove(item.size)
                } else {
                    item.isSelected = true
                    binding.imageView.setImageResource(R.drawable.ic_baseline_check_circle_outline_24)
                    binding.tvSizeName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_bold), Typeface.NORMAL)
                    selectedSizeList.add(item.size)
                }
            }
        }
    }
}
