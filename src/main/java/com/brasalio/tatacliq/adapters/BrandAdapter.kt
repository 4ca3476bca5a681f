/*
 * Shows one tappable card per brand, with its name and a Glide-loaded image. Each bind resets the
 * card to its unselected look. A tap marks the card as chosen, then waits 200 ms before passing
 * the brand's model-capacity list and name to the callback given by the caller. updateBrandList
 * swaps in a new list and redraws every row.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.CardBinding
import com.brasalio.tatacliq.model.ApplianceExchange

class BrandAdapter(
    private var list: List<ApplianceExchange.Companion.BrandDetails>,
    val callback: (
        capacityDetails: List<ApplianceExchange.Companion.ModelCapacityList>,
        brandName: String,
    ) -> Unit,
    val context: Context,
) : RecyclerView.Adapter<BrandAdapter.BrandViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BrandViewHolder {
        val binding =
            DataBindingUtil.inflate<CardBinding>(
                LayoutInflater.from(parent.context),
                R.layout.card,
                parent,
                false,
            )
        // The binding is kept on the holder so that bind and onViewRecycled can reach the card's
        // views without looking them up again.
        return BrandViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BrandViewHolder,
        position: Int,
    ) {
        val brand = list[position]
        holder.bind(brand)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onViewRecycled(holder: BrandViewHolder) {
        // Clearing the Glide request stops a load still in flight for the old brand from landing
        // in this image view after the holder is reused for another row.
        Glide.with(context).clear(holder.binding.leftImage)
        super.onViewRecycled(holder)
    }

    inner class BrandViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ApplianceExchange.Companion.BrandDetails) {
            binding.titleText.text = item.brandName
            // A holder may still show the pressed card, tick and bold text from an earlier tap, so
            // all are reset on every bind.
            binding.cardView.setShapeType(0)
            binding.rightImage.visibility = View.GONE
            binding.titleText.setTypeface(
                ResourcesCompat.getFont(context, R.font.futuramdbt_sb),
                Typeface.NORMAL,
            )
            Glide.with(context)
                .load(item.imageUrl)
                .into(binding.leftImage)

            // The listener is set again on each bind, so it always captures the item this holder
            // currently shows rather than one from an earlier position.
            binding.cardView.setOnClickListener {
                binding.cardView.setShapeType(1)
                binding.rightImage.visibility = View.VISIBLE
                binding.titleText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.futuramdbt_sb),
                    Typeface.BOLD,
                )
                // The callback runs 200 ms after the tap, so the card shows its selected shape,
                // tick and bold title before the caller reacts.
                Handler().postDelayed({
                    callback(
                        item.modelCapacityList,
                        item.brandName,
                    )
                }, 200)
            }
        }
    }

    /**
     * Only the reference is replaced, so later changes to the caller's list are seen on the next
     * full redraw, which also returns every card to its unselected look.
     */
    fun updateBrandList(mList: List<ApplianceExchange.Companion.BrandDetails>) {
        list = mList
        notifyDataSetChanged()
    }
}
