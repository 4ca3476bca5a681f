/*
 * Lets ListAdapter diff Review lists by matching rows on id and rebinding them when equals reports
 * different contents.
 */
package com.brasalio.tatacliq.adapters

import androidx.recyclerview.widget.DiffUtil
import com.brasalio.tatacliq.model.Review

object ReviewDiffCallback : DiffUtil.ItemCallback<Review>() {

    override fun areItemsTheSame(oldItem: Review, newItem: Review) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Review, newItem: Review) = oldItem == newItem
}
