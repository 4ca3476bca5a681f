/*
 * Turns a list of models, each holding several capacities, into one flat row per capacity. The
 * first row of each model also shows the model type and icon. Tapping a row marks it as chosen
 * and, after 200 ms, hands that capacity's state list, capacity text and model type to
 * capacitySelected. The flat list is built once in init and again in updateModelCapacityList, and
 * the adapter's count and binding read only that flat list.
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
import com.brasalio.tatacliq.binding.ProfileCardBaseBinding
import com.brasalio.tatacliq.model.ApplianceExchange

class CapacityAdapter(
    private var list: List<ApplianceExchange.Companion.ModelCapacityList>,
    val capacitySelected: (
        stateDetails: List<ApplianceExchange.Companion.State>,
        selectedCapacity: String,
        selectedModel: String,
    ) -> Unit,
    val context: Context,
) : RecyclerView.Adapter<CapacityAdapter.CapacityViewHolder>() {
    /**
     * For example, model A with capacities X and Y and model B with capacity Z become three rows,
     * X, Y and Z. A model with an empty capacity list adds no rows, so its header never appears.
     */
    private lateinit var modifiedList: MutableList<CapacityModel>

    init {
        // This must run at construction, since getItemCount reads modifiedList and a lateinit read
        // before assignment throws.
        buildCapacityModels()
    }

    // Flattens every model's capacities into one list; the first capacity of a model carries its header.
    private fun buildCapacityModels() {
        // A fresh list is created on each rebuild, so rows from a previous data set never survive
        // an update.
        modifiedList = mutableListOf()
        for ((mainIndex, modelCapacity) in list.withIndex()) {
            for ((subIndex, capacity) in modelCapacity.capacityList.withIndex()) {
                val capacityModel =
                    CapacityModel(
                        modelType = modelCapacity.modelType,
                        iconUrl = modelCapacity.iconUrl,
                        capacity = capacity.capacity,
                        mainIndex = mainIndex,
                        subIndex = subIndex,
                        state = capacity.state,
                    )
                // In the example, X and Z get holderType 1 because each is at subIndex 0, and Y
                // gets 2. Bind then shows the model header on X and Z only.
                if (subIndex == 0) {
                    capacityModel.holderType = 1
                } else {
                    capacityModel.holderType = 2
                }
                modifiedList.add(capacityModel)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CapacityViewHolder {
        val binding =
            DataBindingUtil.inflate<ProfileCardBaseBinding>(
                LayoutInflater.from(parent.context),
                R.layout.profile_card_base,
                parent,
                false,
            )
        return CapacityViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CapacityViewHolder,
        position: Int,
    ) {
        val capacity = modifiedList[position]
        holder.bind(capacity)
    }

    override fun getItemCount(): Int {
        return modifiedList.size
    }

    inner class CapacityViewHolder(val binding: ProfileCardBaseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CapacityModel) {
            binding.nameText.text = item.capacity
            binding.badgeImage.visibility = View.GONE
            binding.nameText.setTypeface(
                ResourcesCompat.getFont(context, R.font.futuramdbt_sb),
                Typeface.NORMAL,
            )
            // A reused holder may still be in its tapped state, so the shape, badge and font are
            // reset on every bind before the header choice.
            binding.cardView.setShapeType(0)
            if (item.holderType == 1) {
                binding.profileImage.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = item.modelType
                Glide.with(context)
                    .load(item.iconUrl)
                    .into(binding.profileImage)
            } else {
                // Header views are hidden on holderType 2 rows. Otherwise a holder last used for a
                // header row would keep showing that model's icon and name.
                binding.profileImage.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
            }

            binding.cardView.setOnClickListener {
                binding.nameText.setTypeface(
                    ResourcesCompat.getFont(context, R.font.futuramdbt_md),
                    Typeface.NORMAL,
                )
                binding.badgeImage.visibility = View.VISIBLE
                binding.cardView.setShapeType(1)
                // The delay lets the badge, medium font and selected shape show for 200 ms before
                // capacitySelected runs with this row's data.
                Handler().postDelayed({
                    capacitySelected(
                        item.state,
                        item.capacity,
                        item.modelType,
                    )
                }, 200)
            }
        }
    }

    fun updateModelCapacityList(mList: List<ApplianceExchange.Companion.ModelCapacityList>) {
        this.list = mList
        // The rebuild must come before the notify call, or the adapter would report the old row
        // count and bind rows from the old list.
        buildCapacityModels()
        notifyDataSetChanged()
    }

    /**
     * holderType is a var because buildCapacityModels sets it after construction. It stays at -1
     * only for instances made elsewhere, which bind treats like a non-header row.
     */
    data class CapacityModel(
        val modelType: String = "",
        val iconUrl: String = "",
        val capacity: String = "",
        var holderType: Int = -1,
        val mainIndex: Int = -1,
        val subIndex: Int = -1,
        val state: List<ApplianceExchange.Companion.State> = ArrayList(),
    )
}
