/*
 * Lists states as image cards and reports the tapped one to the stateSelected callback. The data
 * is a plain list that updateStates replaces whole, which redraws every card. bind shows the
 * unselected image and look, and a tap switches that card to the selected image and look, then
 * calls the callback 200 ms later. Nothing stores which card was chosen, so a rebind returns a
 * tapped card to the unselected look.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.ImageCardLayoutBinding
import com.brasalio.tatacliq.model.ApplianceExchange

class StateAdapter(
    private var list: List<ApplianceExchange.Companion.State>,
    val stateSelected: (ApplianceExchange.Companion.State) -> Unit,
    val context: Context
) : RecyclerView.Adapter<StateAdapter.StateViewHolder>() {

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        val binding: ImageCardLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.image_card_layout, parent, false
        )
        return StateViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun updateStates(mList: List<ApplianceExchange.Companion.State>) {
        this.list = mList
        // Rebinds every card, because no per-item change is computed.
        notifyDataSetChanged()
    }

    inner class StateViewHolder(val binding: ImageCardLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ApplianceExchange.Companion.State) {
            binding.leftIcon.let {
                Glide.with(context).load(item.nonSelectedImageUrl).into(it)
            }
            binding.labelText.text = item.value
            // Resets the shape and hides the right icon, so a recycled card does not keep the look
            // from an earlier tap.
            binding.cardContainer.setShapeType(0)
            binding.rightIcon.visibility = View.GONE
            // Each tap changes only this card, does not reset other cards, and schedules another
            // callback. Handler() posts on the looper of the thread handling the click.
            binding.cardContainer.setOnClickListener {
                binding.cardContainer.setShapeType(1)
                binding.rightIcon.visibility = View.VISIBLE
                binding.leftIcon.let { leftIconView ->
                    Glide.with(context).load(item.selectedImageUrl).into(leftIconView)
                }

                // Notify the selection after a short delay
                Handler().postDelayed({
                    stateSelected.invoke(item) // Callback after selection
                }, 200)
            }
        }
    }
}
