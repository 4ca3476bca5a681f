/*
 * Renders Review items as review_section rows that show the brand name, product title and product
 * image. Each row has five star views, and tapping one passes the item and that star's number,
 * from 1 to 5, to openRatingReviewJourney. Lists come in through ListAdapter's submitList, and
 * ReviewDiffCallback decides which rows are added, moved or rebound, so this adapter keeps no list
 * of its own.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.ReviewSectionBinding
import com.brasalio.tatacliq.model.Review
import com.brasalio.tatacliq.util.GlideImageLoader

class ReviewProductAdapter(
    val context: Context,
    val openRatingReviewJourney: (Review, mode: Int) -> Unit
) : ListAdapter<Review, ReviewProductAdapter.ReviewProductViewHolder>(ReviewDiffCallback) {

    override fun onBindViewHolder(holder: ReviewProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The view type i is not used, so every row inflates review_section.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): ReviewProductViewHolder {
        val binding = DataBindingUtil.inflate<ReviewSectionBinding>(
            LayoutInflater.from(parent.context),
            R.layout.review_section,
            parent,
            false
        )
        return ReviewProductViewHolder(binding)
    }

    /**
     * The holder is an inner class so that bind can reach the adapter's context and its
     * openRatingReviewJourney callback.
     */
    inner class ReviewProductViewHolder(private val binding: ReviewSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: Review
        ) {
            binding.apply {
                tvProductBrandName.text = item.brandName
                tvProductDescription.text = item.productTitle
                GlideImageLoader.loadIntoView(
                    context,
                    starIcon,
                    item.productImageUrl,
                    true,
                    0
                )
                // The listeners are replaced on every bind, so a recycled row calls back with the
                // item it now shows, not the item it first showed.
                ratingBinding.starOne.setOnClickListener {
                    openRatingReviewJourney(item, 1)
                }
                ratingBinding.starTwo.setOnClickListener {
                    openRatingReviewJourney(item, 2)
                }

                ratingBinding.starThree.setOnClickListener {
                    openRatingReviewJourney(item, 3)
                }

                ratingBinding.starFour.setOnClickListener {
                    openRatingReviewJourney(item, 4)
                }
                ratingBinding.starFive.setOnClickListener {
                    openRatingReviewJourney(item, 5)
                }
            }
        }
    }
}
