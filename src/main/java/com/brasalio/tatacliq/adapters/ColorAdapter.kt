/*
 * Shows color filter options as cards, each with a swatch, name and review count, and lets a tap
 * toggle an option on or off. Lists go through submitList, which copies them before ListAdapter
 * diffs them with ColorDiffCallback. onCreateViewHolder inflates a card, and onBindViewHolder
 * hands the item at that position to the holder's bind. Selection is kept in two places: each
 * model's isSelected flag, which bind reads to style the card, and the caller's selectedColorList
 * set of color codes, which only the click handler updates.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.CardItemLayoutBinding
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel
import java.util.HashSet

// Adapter for color filter options
class ColorAdapter(val context: Context,val selectedColorList: HashSet<String>) : ListAdapter<RatingColorSizeFilterModel.Companion.ColorModel, ColorAdapter.ColorViewHolder>(ColorDiffCallback) {

    override fun submitList(list: List<RatingColorSizeFilterModel.Companion.ColorModel>?) {
        // Wrapping the list in a new ArrayList gives ListAdapter a fresh instance, because it
        // skips a submit of the same instance it already holds. The items inside are still the
        // same objects. A null list passes through as null and clears the adapter.
        val newList = list?.let { ArrayList(it) }
        super.submitList(newList)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = getItem(position)
        holder.bind(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding: CardItemLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.card_item_layout, parent, false
        )
        return ColorViewHolder(binding)
    }

    inner class ColorViewHolder(val binding: CardItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: RatingColorSizeFilterModel.Companion.ColorModel) {
            // Set card background color
            binding.cvColorShade.setCardBackgroundColor(Color.parseColor(item.colorCode))
            binding.cvColorShade.radius = 8f

            // Set color name and review count
            binding.tvColorName.text = item.colorName
            binding.tvCount.text = item.reviewCount.toString()

            // Set selected state
            if (item.isSelected) {
                // Both branches set the background, tick and font, so a recycled holder never
                // keeps the previous item's look.
                binding.rlColorShade.background = context.resources.getDrawable(R.drawable.shade_background)
                binding.ivSelectionTick.visibility = View.VISIBLE
                binding.tvColorName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_bold), Typeface.NORMAL)
            } else {
                binding.rlColorShade.background = null
                binding.ivSelectionTick.visibility = View.GONE
                binding.tvColorName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_light), Typeface.NORMAL)
            }

            // Handle click events for selection
            binding.rootLayout.setOnClickListener {
                // Toggles the captured item in place and restyles the views directly instead of
                // resubmitting the list. The set is keyed by colorCode, so two options that share
                // a code also share one entry.
                if (item.isSelected) {
                    item.isSelected = false
                    binding.rlColorShade.background = null
                    binding.ivSelectionTick.visibility = View.GONE
                    binding.tvColorName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_light), Typeface.NORMAL)
                    selectedColorList.remove(item.colorCode)
                } else {
                    item.isSelected = true
                    binding.rlColorShade.background = context.resources.getDrawable(R.drawable.shade_background)
                    binding.ivSelectionTick.visibility = View.VISIBLE
                    binding.tvColorName.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_bold), Typeface.NORMAL)
                    selectedColorList.add(item.colorCode)
                }
            }
        }
    }
}
