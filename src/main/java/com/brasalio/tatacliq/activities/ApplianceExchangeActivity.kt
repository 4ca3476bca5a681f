/*
 * Guides the user through picking an old air conditioner to exchange, one step at a time: brand
 * (with an optional text search), capacity, working condition, then a summary with terms and an
 * apply button. The exchange catalogue is parsed once from a JSON preference. Each step swaps
 * which of the binding's containers and lists are visible, and adapter callbacks carry the picked
 * values into the next step. currentStep records which screen is showing, so back presses undo one
 * step at a time. On apply, the chosen item is saved as JSON in preferences and a local broadcast
 * is sent before the activity finishes.
 */
package com.brasalio.tatacliq.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.adapters.BrandAdapter
import com.brasalio.tatacliq.adapters.CapacityAdapter
import com.brasalio.tatacliq.adapters.StateAdapter
import com.brasalio.tatacliq.analytics.AnalyticsTracker
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.binding.SearchLayoutBinding
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet
import com.brasalio.tatacliq.model.ApplianceExchange
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails
import com.brasalio.tatacliq.prefs.AppPreferences
import com.brasalio.tatacliq.util.GridSpacingDecoration
import soup.neumorphism.NeumorphButton

class ApplianceExchangeActivity : BaseActivity<SearchLayoutBinding>() {
    private lateinit var binding: SearchLayoutBinding
    // 1 = brand, 2 = brand search, 3 = capacity, 4 = condition, 5 = summary
    private var currentStep = -1
    private var brandAdapter: BrandAdapter? = null
    private var capacityAdapter: CapacityAdapter? = null
    private var stateAdapter: StateAdapter? = null
    private var exchangeData: ApplianceExchange? = null
    /**
     * These picks from earlier steps are combined by showExchangeSummary into the summary labels
     * and into itemDetails.
     */
    private var selectedBrand = ""
    private var selectedCapacity = ""
    private var selectedType = ""
    private var bonusAmount = ""
    private var exchangeAmount = ""
    /**
     * Points at binding.divider, the summary container. Every findViewById through it searches
     * only that subtree, so any view not inside it is silently skipped by the ?. calls.
     */
    private var rootView: View? = null
    /**
     * Rebuilt on each visit to the summary, and written to preferences only when apply is tapped
     * with the terms box checked.
     */
    private var itemDetails: RecentApplianceExchangeItemDetails? = null

    override fun getLayoutResource(): Int = R.layout.activity_appliance_exchange
    override fun getToolbarTitle(): String = "Exchange Details of Old AC"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, layoutResource)

        // Must be set before setupListeners, because almost every listener there is attached
        // through rootView.
        rootView = binding.divider
        val json = AppPreferences.getInstance(this).getString2(
            "APPLIANCE_EXCHANGE_API", ""
        )
        // exchangeData can end up null. Every later use goes through ?., and setupBrandList then
        // returns before showing any step.
        exchangeData = Gson().fromJson(json, ApplianceExchange::class.java)
        setupListeners()
        setupBrandList()
    }

    override fun getTagName(): String = ApplianceExchangeActivity::class.java.name

    override fun onBackPressed() {
        // Back presses reuse the step-back logic in searchButton's click listener instead of
        // finishing directly.
        binding.searchButton.performClick()
    }

    override fun doOnOnlineTasks() {}

    override fun doOnOfflineTasks() {}

    private fun setupBrandList() {
        // Read before the brands check, so the bonus is kept even when the catalogue has no brand
        // list.
        bonusAmount = exchangeData?.bonusExchangeAmount ?: ""
        val brands = exchangeData?.brands ?: return
        updateProgress(1)
        showViews(binding.cardContainer, binding.subtitleText, binding.resultsList)
        hideViews(binding.searchInput, binding.suggestionsList, binding.historyList)
        setScreenHeading(R.string.select_appliance_exchange_brand, 1)
        
        // Built once only. A second pass (from tvChangeDevice) would otherwise stack another
        // GridSpacingDecoration on resultsList and widen the gaps each time.
        if (brandAdapter==null) {
            brandAdapter = BrandAdapter(brands, ::showCapacityStep, this).apply {
                binding.resultsList.layoutManager = GridLayoutManager(this@ApplianceExchangeActivity, 3, RecyclerView.VERTICAL, false)
                binding.resultsList.setHasFixedSize(true)
                binding.resultsList.addItemDecoration(GridSpacingDecoration(
                    7, 0,7, 14))
                binding.resultsList.adapter = this
            }
        }
    }

    /**
     * Called by BrandAdapter when a brand is tapped. It receives that brand's capacities and its
     * name.
     */
    private fun showCapacityStep(capacities: List<ApplianceExchange.Companion.ModelCapacityList>, brandName: String) {
        selectedBrand = brandName
        showViews(binding.subtitleText, binding.suggestionsList)
        hideViews(binding.cardContainer, binding.searchInput, binding.resultsList, binding.historyList)
        // Clearing the input fires the TextWatcher with an empty string, which resets the brand
        // adapter to the full list for the next visit.
        binding.searchInput.setText("")
        hideKeyboard()
        // The progress bar counts capacity as 2, while currentStep becomes 3 through
        // setScreenHeading. Back handling is keyed on the step number, not the progress value.
        updateProgress(2)
        setScreenHeading(R.string.select_capacity, 3)
        if (capacityAdapter == null) {
            capacityAdapter = CapacityAdapter(capacities, ::showStateStep,this).apply {
                binding.suggestionsList.setHasFixedSize(true)
                binding.suggestionsList.adapter = this
            }
        } else capacityAdapter?.updateModelCapacityList(capacities)
    }

    /**
     * Called by CapacityAdapter with the condition options for the chosen capacity, plus the
     * capacity label and AC type.
     */
    private fun showStateStep(states: List<ApplianceExchange.Companion.State>, capacity: String, type: String) {
        selectedCapacity = capacity
        selectedType = type
        updateProgress(3)
        hideViews(binding.cardContainer, binding.resultsList, binding.suggestionsList)
        setScreenHeading(R.string.select_working_condition, 4)
        showViews(binding.historyList)

        if (stateAdapter == null) {
            stateAdapter = StateAdapter(states, { showExchangeSummary(it) }, this).apply {
                binding.historyList.setHasFixedSize(true)
                // Added only when the adapter is first created, for the same reason as the brand
                // grid: repeated calls would stack the bottom spacing.
                binding.historyList.addItemDecoration(GridSpacingDecoration(0, 0, 0, 55))
                binding.historyList.adapter = this
            }
        } else {
            stateAdapter?.updateStates(states)
        }
    }

    private fun showExchangeSummary(state: ApplianceExchange.Companion.State) {
        hideViews(binding.subtitleText, binding.resultsList, binding.cardContainer, binding.suggestionsList, binding.historyList)
        showViews(binding.divider)
        // Set directly because the subtitle is hidden here, so setScreenHeading is not needed.
        currentStep = 5
        AnalyticsTracker.trackGlobalJourney(
            this, "PDP", "PDP",
            AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
            true, selectedType, selectedBrand
        )

        setupBulletPoints()
        updateProgress(3)
        hideTooltip()
        // Unchecking the box fires the checkbox listener, which disables the apply button. The
        // user must accept the terms again on every visit to the summary.
        rootView?.findViewById<CheckBox>(R.id.cbTnc)?.isChecked = false
        // Kept for the tooltip, which shows this base amount next to bonusAmount.
        exchangeAmount = state.exchangeAmount
        binding.divider.apply {
            findViewById<TextView>(R.id.tvBrandName)?.text = "$selectedBrand $selectedType AC"
            findViewById<TextView>(R.id.tvCapacity)?.text = selectedCapacity
            findViewById<TextView>(R.id.tvCondition)?.text = state.value
            findViewById<TextView>(R.id.tvExchangeAmount)?.text =state.totalExchangeAmount
        }
        // Stores the condition's base exchange amount and its total separately, together with
        // bonusAmount, so whoever reads the saved JSON gets the full breakdown.
        itemDetails = RecentApplianceExchangeItemDetails(
            state.value,
            selectedBrand,
            selectedCapacity,
            state.exchangeAmount,
            selectedType,
            true,
            bonusAmount,
            state.totalExchangeAmount
        )
    }

    private fun setupBulletPoints() {
        // toString drops any span added on an earlier visit, so re-running this wraps the text in
        // a single bullet, not nested ones.
        val pointOne = SpannableString(rootView?.findViewById<TextView>(R.id.tvSubHeading4Point1)?.text.toString()).apply {
            setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        rootView?.findViewById<TextView>(R.id.tvSubHeading4Point1)?.text = pointOne
        val pointTwo = SpannableString(rootView?.findViewById<TextView>(R.id.tvSubHeading4Point2)?.text.toString()).apply {
            setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        rootView?.findViewById<TextView>(R.id.tvSubHeading4Point2)?.text = pointTwo
        val pointNoted = SpannableString(rootView?.findViewById<TextView>(R.id.tvPointNoted)?.text.toString()).apply {
            // Bolds the first 20 characters. The tvPointNoted text must be at least 20 characters
            // long, or setSpan throws.
            setSpan(StyleSpan(Typeface.BOLD), 0, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        rootView?.findViewById<TextView>(R.id.tvPointNoted)?.text = pointNoted
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        rootView?.findViewById<TextView>(R.id.tvApplyExchange)?.setOnClickListener {
            // The tap does nothing unless the terms box is checked, even if the button's enabled
            // state has drifted.
            if (rootView?.findViewById<CheckBox>(R.id.cbTnc)?.isChecked==true) {
                val mPreferences = AppPreferences.getInstance(this)
                mPreferences.putString2(
                    "APPLIANCE_EXCHANGE_ITEM_SELECTED", Gson().toJson(itemDetails)
                )
                // The broadcast carries no extras. Receivers must read
                // APPLIANCE_EXCHANGE_ITEM_SELECTED from preferences, so the putString2 call has to
                // come first.
                val intent = Intent("appliance-exchange-details")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                finish()
            }
        }
        // Switches the apply button's enabled state and background colour together, so its look
        // matches whether it can be used.
        rootView?.findViewById<CheckBox>(R.id.cbTnc)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rootView?.findViewById<TextView>(R.id.tvApplyExchange)?.isEnabled = true
                rootView?.findViewById<TextView>(R.id.tvApplyExchange)?.setBackgroundColor(
                    resources.getColor(R.color.pdp_action_text_color)
                )
            }
            else {
                rootView?.findViewById<TextView>(R.id.tvApplyExchange)?.isEnabled = false
                rootView?.findViewById<TextView>(R.id.tvApplyExchange)?.setBackgroundColor(
                    resources.getColor(R.color.offer_applied_text_color)
                )}
        }
        rootView?.findViewById<TextView>(R.id.tvTnc)?.setOnClickListener {
            showHowExchangeWorksDialog("appliance_exchange_tnc")
        }
        rootView?.findViewById<NeumorphButton>(R.id.btKnowMore)?.setOnClickListener {
            showHowExchangeWorksDialog("appliance_know_more")
        }
        rootView?.findViewById<ImageView>(R.id.ivInfo)?.setOnClickListener {
            showTooltip()
        }
        // Leaves the summary and restarts at the brand step. setupBrandList resets the progress to
        // 1 and currentStep to 1.
        rootView?.findViewById<TextView>(R.id.tvChangeDevice)?.setOnClickListener {
            showViews(binding.cardContainer,binding.subtitleText, binding.resultsList)
            hideViews(binding.divider)
            setupBrandList()
        }
        // Navigates one step back from the current screen
        binding.searchButton.setOnClickListener {
            // Steps 2 and 3 both return to the brand grid, step 4 returns to capacity, step 5
            // returns to condition, and step 1 closes the screen. The notifyDataSetChanged calls
            // redraw the lists that were kept while hidden.
            when (currentStep) {
                1 -> {hideKeyboard();finish() }
                2 -> {hideKeyboard();showBrandStep() }
                3 -> showBrandStep()
                4 ->  {
                    updateProgress(2)
                    setScreenHeading(R.string.select_capacity, 3)
                    showViews(binding.subtitleText, binding.suggestionsList)
                    hideViews(binding.cardContainer,binding.searchInput, binding.resultsList, binding.historyList)
                    capacityAdapter?.notifyDataSetChanged()
                }
                // Leaving the summary runs setScreenHeading with 4, so a second back press goes on
                // to the capacity step.
                5 -> {
                    showViews(binding.subtitleText, binding.historyList)
                    hideViews(binding.divider, binding.resultsList,binding.suggestionsList)
                    updateProgress(3)
                    setScreenHeading(R.string.select_working_condition, 4)
                    stateAdapter?.notifyDataSetChanged()
                }
            }
        }

        binding.clearButton.setOnClickListener {
            hideKeyboard();finish() }
        // Enters brand search mode. currentStep 2 makes the next back press return to the plain
        // brand grid.
        binding.titleText.setOnClickListener {
            updateProgress(1)
            currentStep = 2
            showViews(binding.searchInput, binding.resultsList)
            hideViews(binding.cardContainer, binding.historyList, binding.suggestionsList)
            // INVISIBLE rather than GONE, so the subtitle keeps its space and the layout below
            // does not jump.
            binding.subtitleText.visibility = View.INVISIBLE
            binding.searchInput.apply {
                setText("")
                requestFocus()
                isFocusableInTouchMode = true
            }
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                binding.searchInput, InputMethodManager.SHOW_FORCED
            )
        }
        rootView?.findViewById<ConstraintLayout>(R.id.clMain)?.setOnClickListener {
            if (rootView?.findViewById<View>(R.id.layoutTooltip)?.visibility == View.VISIBLE) {
                hideTooltip()
            }
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString() != "") {
                    // Case-insensitive substring match on the trimmed query. For example, "sam"
                    // keeps every brand containing "sam", and a query of only spaces trims to ""
                    // and so keeps every brand.
                    val brands = exchangeData?.brands?.filter { it.brandName.contains(s.toString().trim(), true) }?.toMutableList()
                    // "others" stays in the results unless the query already matches it
                    if (!"others".contains(s.toString().trim(), true)) brands?.addAll(exchangeData?.brands?.filter { it.brandName.equals("others", true) } ?: emptyList())
                    // With exchangeData null, brands is null and the adapter is left unchanged.
                    brands?.let { brandAdapter?.updateBrandList(it) }
                } else {
                    exchangeData?.brands?.let { brandAdapter?.updateBrandList(it) }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // A tap on the end drawable clears and closes the brand search
        binding.searchInput.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                // right-side drawable.
                val drawableRight = 2
                // A tap counts as hitting the icon when its x lies within the drawable's width
                // plus 60 pixels of slack from the field's right edge.
                if (event.rawX >= (binding.searchInput.right - binding.searchInput.compoundDrawables[drawableRight].bounds.width() - 60)) {
                    binding.searchInput.setText("")
                    // Only hides the search. currentStep stays 2, so back still returns to the
                    // brand step.
                    binding.searchInput.visibility = View.GONE
                    showViews(binding.subtitleText, binding.cardContainer)
                    hideKeyboard()
                }
            }
            // Returning false lets the EditText handle the touch as usual, for cursor placement
            // and focus.
            false
        }
    }

    /**
     * Every step screen sets its heading and its currentStep together, so back handling always
     * matches the heading shown.
     */
    private fun setScreenHeading(titleRes: Int, step: Int) {
        binding.subtitleText.text = resources.getString(titleRes)
        currentStep = step
    }

    private fun showTooltip() {
        rootView?.findViewById<View>(R.id.layoutTooltip)?.visibility = View.VISIBLE
        rootView?.findViewById<ImageView>(R.id.ivTooltipTriangle)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.layoutTooltip)?.apply {
            findViewById<TextView>(R.id.tvAmount)?.text = exchangeAmount
            findViewById<TextView>(R.id.tvBonusExchangeAmount)?.text = bonusAmount
            // Set again on each show, replacing the earlier listener, not adding to it.
            findViewById<ImageView>(R.id.ivDismissTooltip)?.setOnClickListener {
                hideTooltip()
            }
        }
    }

    private fun showHowExchangeWorksDialog(sheetType: String) {
        // Showing a fragment after the state has been saved throws an IllegalStateException, so
        // taps that arrive then are ignored.
        if(!supportFragmentManager.isStateSaved){
            val bottomSheetFragment = ExchangeInfoSheet.newInstance(sheetType)
            if (bottomSheetFragment != null && bottomSheetFragment.isAdded) {
                bottomSheetFragment.dismiss()
            }
            // Avoids adding a sheet to an activity that is already closing, for example right
            // after apply.
            if (!isFinishing) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                bottomSheetFragment.show(fragmentTransaction, bottomSheetFragment.tag)
            }
        }

    }

    private fun updateProgress(index: Int) {
        // Values used here are 1 for brand, 2 for capacity, and 3 for condition and summary.
        binding.progressBar.progress = index
    }

    /**
     * Unlike setupBrandList, this always refreshes the adapter with the full brand list, undoing
     * any search filter.
     */
    private fun showBrandStep() {
        updateProgress(1)
        showViews(binding.cardContainer, binding.subtitleText, binding.resultsList)
        hideViews(binding.searchInput, binding.suggestionsList, binding.historyList)
        setScreenHeading(R.string.select_appliance_exchange_brand, 1)
        exchangeData?.brands?.let { brandAdapter?.updateBrandList(it) }
    }

    /**
     * Uses GONE, so hidden views give up their layout space.
     */
    private fun hideViews(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    private fun showViews(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }


    /**
     * Any view's window token works here. The search field is used because it is always part of
     * the binding.
     */
    private fun hideKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            binding.searchInput.windowToken,
            0
        )
    }

    /**
     * Hides the triangle together with the box, so no stray pointer is left on screen.
     */
    private fun hideTooltip() {
        rootView?.findViewById<View>(R.id.layoutTooltip)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(R.id.ivTooltipTriangle)?.visibility = View.GONE
    }
}
