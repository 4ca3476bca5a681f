/*
 * Lets the user pick one color of a lifestyle bundle item from a grid built from the color list in
 * the intent. Tapping a grid cell updates the selection through the view model, refreshes the
 * adapter and keeps that color's product code. A click on binding.D broadcasts the result locally
 * under RECEIVER_LIFESTYLE_BUNDLE and closes the screen, while binding.A closes it without sending
 * anything.
 */
package com.brasalio.tatacliq.activities

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.microsoft.clarity.em.b
import com.microsoft.clarity.sl.w
import com.microsoft.clarity.yj.j
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.lifestylebundlingdata.LifestyleVariantGroup

class LifestyleBundleSelectColorGridActivity : BaseActivity<w>() {

    private lateinit var binding: w
    private lateinit var allColorsList: List<LifestyleVariantGroup.Companion.ColorLink>
    /**
     * Starts as the selectedColor extra, which may be null, and nothing here changes it after
     * onCreate.
     */
    private var selectedColor: String? = ""
    private var selectedProductCode = ""
    /**
     * Created on first use and scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel: b by lazy {
        ViewModelProvider(this)[b::class.java]
    }
    private lateinit var colorGridAdapter: j

    override fun getTagName(): String {
        return LifestyleBundleSelectColorGridActivity::class.java.name
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_lifestyle_bundle_select_color
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun doOnOnlineTasks() {
        // Not used in this Activity
    }

    override fun doOnOfflineTasks() {
        // Not used in this Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lifestyle_bundle_select_color)

        // The color list extra must be present, because allColorsList is lateinit and is read
        // right after this block.
        intent?.extras?.let { args ->
            @Suppress("UNCHECKED_CAST")
            allColorsList = args.getSerializable("BUNDLE_LIFESTYLE_COLOR_LIST") as List<LifestyleVariantGroup.Companion.ColorLink>
            selectedColor = args.getString("selectedColor")
        }

        initializeColorList()
        setupClickListeners()
    }

    private fun initializeColorList() {
        setupColorGrid()
    }

    private fun setupColorGrid() {
        // With no colors the adapter is never created and no tap can happen, so a confirm sends an
        // empty productCode.
        if (allColorsList.isEmpty()) return
        colorGridAdapter = j(this, allColorsList, { position ->
            updateSelectedColor(position, allColorsList)
            // A color without a product code is stored as an empty string.
            selectedProductCode = allColorsList[position].productCode ?: ""
        })
        binding.C.adapter = colorGridAdapter
    }

    private fun setupClickListeners() {
        binding.D.setOnClickListener {
            val confirmIntent = Intent("RECEIVER_LIFESTYLE_BUNDLE").apply {
                // Sends viewModel.g's result for the full list and the color passed in at launch,
                // along with the code of the last tapped color.
                putExtra("isColorSelected", viewModel.g(allColorsList, selectedColor))
                putExtra("productCode", selectedProductCode)
            }
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent(confirmIntent))
            finish()
        }
        binding.A.setOnClickListener { finish() }
    }

    private fun updateSelectedColor(
        position: Int,
        list: List<LifestyleVariantGroup.Companion.ColorLink>
    ) {
        viewModel.h(position, list)
        colorGridAdapter.h()
    }
}
