/*
 * Shows a product's rating summary and a paged, sortable, filterable list of its reviews, with a
 * button that leads to writing a review. onCreateView binds the arguments, wires the clicks and
 * observes ProductRatingViewModel. Each value of the rating LiveData then updates the filter
 * options, the review list, the star bars and the parameter ratings. The reviews LiveData decides
 * whether writing a review is offered. Sort and color/size choices come back through
 * onActivityResult from dialogs that target this fragment, and resetReviews tells the next list
 * update to rebuild the list instead of appending to it.
 */
package com.brasalio.tatacliq.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.LoginActivity
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity
import com.brasalio.tatacliq.adapters.RatingReviewAdapter
import com.brasalio.tatacliq.analytics.AnalyticsTracker
import com.brasalio.tatacliq.base.ToolbarFragment
import com.brasalio.tatacliq.binding.ProductDetailsBinding
import com.brasalio.tatacliq.mnl.ActivityMobileLogin
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel
import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse
import com.brasalio.tatacliq.model.SaveRatingFilterData
import com.brasalio.tatacliq.prefs.AppPreferences
import com.brasalio.tatacliq.review.ReviewListRepository
import com.brasalio.tatacliq.reviews.ProductRatingViewModel
import com.brasalio.tatacliq.reviews.ProductRatingViewModelFactory
import com.brasalio.tatacliq.services.HttpService
import com.brasalio.tatacliq.util.GeneralUtils
import com.brasalio.tatacliq.util.GlideImageLoader
import com.brasalio.tatacliq.util.RatingColorSizeFilterDialog
import com.brasalio.tatacliq.util.RatingSortDialogFragment
import java.util.Locale

/**
 * Ratings & Review Fragment
 */
class RatingReviewFragment : ToolbarFragment() {
    /**
     * Stores the context in the lateinit mContext. onCreateView, the click handlers and
     * onDestroyView all use it, so none of them may run before attachment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Product code of the reviewed product
     */
    private var productCode: String = ""

    /**
     * Set only in onAttach; because it is lateinit, reading it earlier throws.
     */
    private lateinit var mContext: Context

    /**
     * Sort state sent with every loadReviews call. It starts as newest first by date, and
     * applySort replaces all three values together.
     */
    private var sortOrder: String = "desc"
    private var sortBy: String = "byDate"
    /**
     * Used only as the label in tvSortType and in analytics; the request itself uses sortBy and
     * sortOrder.
     */
    private var sortType: String = "Most Recent"
    private lateinit var binding: ProductDetailsBinding

    /**
     * Set by a sort or filter change, so that the next updateReviewList drops the adapter and
     * rebuilds the list instead of appending.
     */
    private var resetReviews = false
    /**
     * Created on first access with whatever productCode holds at that moment, and never rebuilt
     * afterwards. productCode must therefore be assigned before anything touches viewModel, or the
     * factory gets the empty default.
     */
    private val viewModel: ProductRatingViewModel by lazy {
        ViewModelProvider(
            this,
            ProductRatingViewModelFactory(ReviewListRepository(), productCode)
        )[ProductRatingViewModel::class.java]
    }
    /**
     * Starts false and changes only through a Success response of the reviews LiveData.
     * bindProductDetails reuses the held value when the view is recreated.
     */
    private var canWriteReview = false
    /**
     * ratingCount comes from the "RatingCount" argument; reviewTotal comes from the rating
     * response and stays 0 until the first one arrives.
     */
    private var ratingCount = 0
    private var reviewTotal = 0
    private var reviewsAdapter: RatingReviewAdapter? = null

    /**
     * Maps "colorHexCode@size" to the upper-cased product code of that size variant, for example
     * "#1A2B3C@M" to "AB12". It is handed to the filter dialog.
     */
    private var sizeProductCodes = HashMap<String, String>()
    /**
     * Color models are keyed by hex code and size models by size text; updateFilterOptions
     * rebuilds both on every rating response.
     */
    private var colorModels =
        HashMap<String, RatingColorSizeFilterModel.Companion.ColorModel>()
    private var sizeModels = HashMap<String, RatingColorSizeFilterModel.Companion.SizeModel>()

    /**
     * selectedColors and selectedSizes hold what the last updateFilterOptions run marked as
     * selected and are passed back into the filter dialog. selectedFilters is the saved
     * product-code set they were matched against.
     */
    private var selectedColors = HashSet<String>()
    private var selectedSizes = HashSet<String>()
    private var selectedFilters = HashSet<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.product_details, container, false)

        // The order matters: bindProductDetails assigns productCode before observeViewModel runs.
        // observeViewModel is the first access to viewModel whenever the customer check skips
        // fetchReviews.
        bindProductDetails()
        setClickListeners()
        observeViewModel()

        return binding.root
    }

    /**
     * Writes 2 under RATING_SORTING_FILTER and clears RATING_COLOR_SIZE_FILTER, so a later
     * loadReviews finds no saved color/size filter and sends an empty productIds. The back button
     * listener writes the same two values.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppPreferences.getInstance(mContext)
            .putInt2(
                "RATING_SORTING_FILTER",
                2
            )
        AppPreferences.getInstance(mContext).putString2(
            "RATING_COLOR_SIZE_FILTER",
            ""
        )
    }

    /**
     * This is to update Reviews
     */
    private fun updateReviewList(response: RatingReviewResponse?) {
        // Captured before the flag is cleared, so the empty-response branch below can still tell
        // that this update follows a sort or filter change.
        val reset = resetReviews
        // Dropping the adapter sends this response into the rebuild branch even though a list is
        // already showing.
        if (resetReviews) {
            reviewsAdapter = null
            resetReviews = false
        }
        // The first non-empty response builds the adapter. Later responses are treated as further
        // pages and appended. An empty first response hides the list, and hides the filter bar
        // unless it follows a sort or filter change, so that choice can still be changed.
        if (reviewsAdapter == null) {
            if (response == null || response.reviews == null || response.reviews.isEmpty()) {
                binding.rvReviews.visibility = View.GONE
                binding.clFilter.visibility = if (reset) View.VISIBLE else View.GONE
            } else {
                binding.rvReviews.visibility = View.VISIBLE
                binding.clFilter.visibility = View.VISIBLE
                val list: List<RatingReviewResponse.Companion.Reviews> = response.reviews
                // The adapter starts at page 1 and calls loadMore with the page it needs. Each
                // response that follows arrives here while reviewsAdapter is set, so it is
                // appended.
                reviewsAdapter =
                    RatingReviewAdapter(
                        mContext,
                        1,
                        { page -> loadMore(page) },
                        list.toMutableList()
                    )
                binding.rvReviews.setHasFixedSize(true)
                binding.rvReviews.layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.VERTICAL,
                    false
                )
                binding.rvReviews.adapter = reviewsAdapter
            }
        } else {
            // A null or empty later page is ignored, leaving the current list and its visibility
            // unchanged.
            if (response != null && response.reviews != null && !response.reviews.isEmpty()) {
                reviewsAdapter?.addReviews(response.reviews)
                // Redraws the whole list after addReviews has extended it.
                reviewsAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Update star ratings
     */
    private fun updateStarRatings(response: RatingReviewResponse) {
        // Without per-star counts, the bars and the divider are hidden, but the header is still
        // built from ratingCount and the response total, for example "12 Ratings & 8 Reviews".
        if (response.totalCountOfEachStarRating == null || response.totalCountOfEachStarRating.isEmpty()) {
            binding.layoutRating.llStarRatingCounts.visibility = View.GONE
            binding.layoutRating.vDivider.visibility = View.GONE
            binding.layoutRating.tvRatingReviewCount.text =
                ratingCount.toString() + " Ratings & " + response.totalNoOfReviews + " Reviews"
        } else {
            binding.layoutRating.llStarRatingCounts.visibility = View.VISIBLE
            binding.layoutRating.vDivider.visibility = View.VISIBLE
            // The sum of all star counts is the denominator for every bar. Example: counts 6, 3
            // and 1 give a total of 10, so the bar with 6 gets (6/10)*100 = 60 and the bar with 1
            // gets 10.
            var total = 0
            for (ratingReview: RatingReviewResponse.Companion.TotalCountOfEachStarRating in response.totalCountOfEachStarRating) {
                total += ratingReview.totalRatingCount
            }
            for (ratingReview: RatingReviewResponse.Companion.TotalCountOfEachStarRating in response.totalCountOfEachStarRating) {
                val rating = ratingReview.starRating
                // Float division, then truncation, so 1 of 3 gives 33. If every count is 0, 0/0 is
                // NaN and toInt turns it into 0, so every bar shows 0.
                val progress =
                    ((ratingReview.totalRatingCount.toFloat() / total) * 100).toInt()
                // Only star values 1 to 5 have a bar. Any other value is skipped, although its
                // count was already added to total.
                when (rating) {
                    1 -> {
                        binding.layoutRating.pbOneStar.progress = progress
                        binding.layoutRating.tvOneStarCount.text =
                            ratingReview.totalRatingCount.toString()
                    }
                    2 -> {
                        binding.layoutRating.pbTwoStar.progress = progress
                        binding.layoutRating.tvTwoStarCount.text =
                            ratingReview.totalRatingCount.toString()
                    }
                    3 -> {
                        binding.layoutRating.pbThreeStar.progress = progress
                        binding.layoutRating.tvThreeStarCount.text =
                            ratingReview.totalRatingCount.toString()
                    }
                    4 -> {
                        binding.layoutRating.pbFourStar.progress = progress
                        binding.layoutRating.tvFourStarCount.text =
                            ratingReview.totalRatingCount.toString()
                    }
                    5 -> {
                        binding.layoutRating.pbFiveStar.progress = progress
                        binding.layoutRating.tvFiveStarCount.text =
                            ratingReview.totalRatingCount.toString()
                    }
                }
            }
            binding.layoutRating.tvRatingReviewCount.text =
                ratingCount.toString() + " Ratings & " + response.totalNoOfReviews + " Reviews"
        }
    }

    /**
     * Set click listeners
     */
    private fun setClickListeners() {
        // Sends a local "rating-review" broadcast and resets the same preference values as
        // onDestroyView. This listener does not itself close the fragment.
        binding.backImage.setOnClickListener {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("rating-review"))
            AppPreferences.getInstance(mContext)
                .putInt2(
                    "RATING_SORTING_FILTER",
                    2
                )
            AppPreferences.getInstance(mContext).putString2(
                "RATING_COLOR_SIZE_FILTER",
                ""
            )
        }
        binding.tvWriteAReview.setOnClickListener {
            val httpService = HttpService.getInstance()
            // Customers who are not complete are sent to log in first. The preference flag
            // defaults to true, which picks ActivityMobileLogin; only an explicit false picks
            // LoginActivity.
            if (!GeneralUtils.isCustomerComplete(httpService.appCustomer)) {
                val intent = if (!AppPreferences.getInstance(mContext)
                        .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)
                ) Intent(
                    mContext,
                    LoginActivity::class.java
                ) else Intent(
                    mContext,
                    ActivityMobileLogin::class.java
                )
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout")
                intent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout")
                // The result returns to onActivityResult with code 32, which reaches the else
                // branch and opens the write-review screen on RESULT_OK.
                startActivityForResult(intent, 32)
            } else {
                startWriteReview()
            }
        }
        binding.llSort.setOnClickListener {
            val fragment = RatingSortDialogFragment.newInstance()
            // Request code 100 routes the dialog's result to the sort branch of onActivityResult.
            fragment.setTargetFragment(this, 100)
            activity?.supportFragmentManager?.let { fragment.show(it, "Sorting") }
        }
        binding.tvFilter.setOnClickListener {
            // The dialog receives the maps and selection sets from the last updateFilterOptions
            // run; before any rating response they are empty.
            val fragment = RatingColorSizeFilterDialog.newInstance(
                sizeProductCodes,
                ArrayList(colorModels.values),
                ArrayList(sizeModels.values),
                selectedColors,
                selectedSizes
            )
            // Request code 101 routes the result to the filter branch of onActivityResult.
            fragment.setTargetFragment(this, 101)
            activity?.supportFragmentManager?.let { fragment.show(it, "Filter") }
        }
    }

    /**
     * Update parameter ratings
     */
    private fun updateParameterRatings(response: RatingReviewResponse) {
        // When a response has no parameterized ratings, the parameter views keep whatever state
        // they had.
        if (response.parameterizedRating == null || response.parameterizedRating.isEmpty()) {
        } else {
            // Only entries flagged paramVisibility are kept, in response order, and that order
            // decides which of the five slots each entry fills.
            val list: MutableList<RatingReviewResponse.Companion.ParameterizedRating> =
                ArrayList()
            for (rating: RatingReviewResponse.Companion.ParameterizedRating in response.parameterizedRating!!) {
                if (rating.paramVisibility) {
                    list.add(rating)
                }
            }
            // With fewer than four visible parameters, none are shown. With exactly four, slot
            // five keeps its previous state. Entries past the fifth are ignored.
            if (list.size < 4) {
                return
            }
            for ((index, rating) in list.withIndex()) {
                when (index) {
                    0 -> {
                        binding.layoutRating.parameterOne.visibility = View.VISIBLE
                        binding.layoutRating.parameterOne.setParameterName(rating.parameterName)
                        binding.layoutRating.parameterOne.setParameterRating(rating.parameterAvgRating)
                    }
                    1 -> {
                        binding.layoutRating.parameterTwo.visibility = View.VISIBLE
                        binding.layoutRating.parameterTwo.setParameterName(rating.parameterName)
                        binding.layoutRating.parameterTwo.setParameterRating(rating.parameterAvgRating)
                    }
                    2 -> {
                        binding.layoutRating.parameterThree.visibility = View.VISIBLE
                        binding.layoutRating.parameterThree.setParameterName(rating.parameterName)
                        binding.layoutRating.parameterThree.setParameterRating(rating.parameterAvgRating)
                    }
                    3 -> {
                        binding.layoutRating.parameterFour.visibility = View.VISIBLE
                        binding.layoutRating.parameterFour.setParameterName(rating.parameterName)
                        binding.layoutRating.parameterFour.setParameterRating(rating.parameterAvgRating)
                    }
                    4 -> {
                        binding.layoutRating.parameterFive.visibility = View.VISIBLE
                        binding.layoutRating.parameterFive.setParameterName(rating.parameterName)
                        binding.layoutRating.parameterFive.setParameterRating(rating.parameterAvgRating)
                    }
                }
            }
        }
    }

    /**
     * Attaches [R.id.titleBorderView] to the right edge of the filter bar
     */
    private fun adjustFilterLayout() {
        // Clones the current constraints of cl_filter, pins titleBorderView's right side to the
        // parent's right with no margin, and applies them back. Only updateFilterOptions calls it,
        // each time after hiding the filter button.
        val constraintLayout = binding.root.findViewById<ConstraintLayout>(R.id.cl_filter)
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(
            R.id.titleBorderView,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            0
        )
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Apply sorting
     */
    private fun applySort(sortBy: String, sortOrder: String, sortType: String) {
        // resetReviews is set before loadReviews, so the first page in the new order replaces the
        // list instead of being appended to it.
        this.sortOrder = sortOrder
        this.sortBy = sortBy
        resetReviews = true
        this.sortType = sortType
        binding.tvSortType.text = sortType
        loadReviews()
    }

    /**
     * Loads reviews using selected sorting and filters
     */
    private fun loadReviews(page: Int = 0) {
        // Parses the saved SaveRatingFilterData JSON from preferences. filtersObject may be null;
        // the safe call below covers that case, and then no productIds are sent.
        val gson = Gson()
        val filtersObject = gson.fromJson(
            AppPreferences.getInstance(mContext)
                .getString2(
                    "RATING_COLOR_SIZE_FILTER",
                    ""
                ), SaveRatingFilterData::class.java
        )
        // Joins the saved product codes with commas, then removes the trailing comma. Example: a
        // set holding "P1" and "P2" becomes "P1,P2", in the set's iteration order. An empty set
        // leaves the builder empty.
        val builder = StringBuilder("")
        if (filtersObject?.set != null && filtersObject.set.size > 0) {
            for (item: String? in filtersObject.set) {
                builder.append(item)
                builder.append(",")
            }
            builder.setLength(builder.length - 1)
        }
        // The badge is visible exactly when some filter product code is being sent.
        if (builder.toString() == "") {
            binding.ivFilterBadge.visibility = View.GONE
        } else {
            binding.ivFilterBadge.visibility = View.VISIBLE
        }
        // page defaults to 0 for sort and filter changes, while loadMore passes the adapter's
        // page. Results come back through viewModel.rating, not as a return value.
        viewModel.fetchRatingReviews(page, orderBy = sortOrder, sortBy = sortBy, productIds = builder.toString())
    }

    /**
     * Builds the color and size filter options from the variants of the response
     */
    private fun updateFilterOptions(response: RatingReviewResponse) {
        // Any exception while parsing or building is printed and swallowed. That can leave the
        // maps partly filled and the filter bar visibility unchanged.
        try {
            // With no variants, the sort button stays visible, the filter button and its divider
            // are hidden, and the border view is re-pinned.
            if (response.variantOptions == null || response.variantOptions
                    .isEmpty()
            ) {
                binding.llSort.visibility = View.VISIBLE
                binding.tvFilter.visibility = View.GONE
                binding.vDivider5.visibility = View.GONE
                adjustFilterLayout()
                return
            }
            val gson = Gson()
            val filtersObject = gson.fromJson(
                AppPreferences.getInstance(mContext).getString2(
                    "RATING_COLOR_SIZE_FILTER",
                    ""
                ),
                SaveRatingFilterData::class.java
            )
            // When no saved filter parses, selectedFilters keeps its previous set.
            if (filtersObject != null) {
                this.selectedFilters = filtersObject.set
            }
            // Fresh collections on every response, so review counts are summed only across this
            // response's variants and never accumulate from earlier responses.
            sizeProductCodes = HashMap()
            colorModels =
                HashMap()
            sizeModels =
                HashMap()
            selectedColors = HashSet()
            selectedSizes = HashSet<String>()
            for (variantColorSize: RatingReviewResponse.Companion.VariantOptions? in response.variantOptions) {
                variantColorSize?.let {
                    val color = it.colorlink?.color
                    val colorHexCode = it.colorlink?.colorHexCode
                    val size = it.sizelink?.size
                    // A variant counts toward the color list only when it has a non-blank color
                    // name and hex code. Its size is handled separately below, so a variant with a
                    // size but no color still adds a size option.
                    if (color != null && colorHexCode != null && !color.isBlank() && !colorHexCode.isBlank()) {
                        if (size != null && !size.isBlank()) {
                            // Example: hex "#1A2B3C", size "M" and product code "ab12" store
                            // "#1A2B3C@M" mapped to "AB12".
                            it.sizelink?.productCode?.let { code -> sizeProductCodes[colorHexCode + "@" + size] = code.uppercase(Locale.getDefault()) }
                        }
                        // Variants that share a hex code merge into one model whose reviewCount is
                        // the sum. Example: two variants of one color with colorlink counts 3 and
                        // 2 give a single model with 5.
                        val colorModel: RatingColorSizeFilterModel.Companion.ColorModel =
                            when {
                                !colorModels.containsKey(colorHexCode) -> {
                                    RatingColorSizeFilterModel.Companion.ColorModel(
                                        color,
                                        colorHexCode,
                                        it.colorlink!!.reviewCount
                                    )
                                }
                                else -> {
                                    val savedColorModel: RatingColorSizeFilterModel.Companion.ColorModel =
                                        colorModels[colorHexCode]!!
                                    savedColorModel.reviewCount =
                                        savedColorModel.reviewCount + it.colorlink!!.reviewCount
                                    savedColorModel
                                }
                            }
                        // A color is marked selected when the saved product-code set contains this
                        // variant's size product code.
                        if (it.sizelink != null && it.sizelink?.productCode != null && selectedFilters
                                .contains(it.sizelink?.productCode)
                        ) {
                            colorModel.isSelected = true
                            selectedColors.add(colorHexCode)
                        }
                        colorModels[colorHexCode] = colorModel
                    }
                    // Sizes merge by their text in the same way, summing sizelink review counts,
                    // and are marked selected by the same product-code match.
                    if (size != null && !size.isBlank()) {
                        val sizeModel: RatingColorSizeFilterModel.Companion.SizeModel
                        if (!sizeModels.containsKey(size)) {
                            sizeModel =
                                RatingColorSizeFilterModel.Companion.SizeModel(
                                    size,
                                    it.sizelink!!.reviewCount
                                )
                        } else {
                            val savedSizeModel: RatingColorSizeFilterModel.Companion.SizeModel =
                                sizeModels[size]!!
                            savedSizeModel.reviewCount =
                                savedSizeModel.reviewCount + it.sizelink!!.reviewCount
                            sizeModel = savedSizeModel
                        }
                        if (selectedFilters
                                .contains(it.sizelink?.productCode)
                        ) {
                            sizeModel.isSelected = true
                            selectedSizes.add(size)
                        }
                        sizeModels[size] = sizeModel
                    }
                }

            }
            // The filter button is shown only when at least one color or size option was built;
            // otherwise the layout matches the no-variants case.
            if (colorModels.size <= 0 && sizeModels.size <= 0) {
                binding.llSort.visibility = View.VISIBLE
                binding.tvFilter.visibility = View.GONE
                binding.vDivider5.visibility = View.GONE
                adjustFilterLayout()
            } else {
                binding.llSort.visibility = View.VISIBLE
                binding.tvFilter.visibility = View.VISIBLE
                binding.vDivider5.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the product details passed in the arguments
     */
    private fun bindProductDetails() {
        // Without arguments, the product header is not bound and productCode keeps its initial
        // value, but the visibility setup and the fetch below still run.
        if (arguments != null) {
            binding.tvProductBrandName.text =
                requireArguments().getString("BrandName")
            binding.tvProductDescription.text =
                requireArguments().getString("ProductDescription")
            // Descriptions longer than 20 characters are cut to 17 characters plus "...", so the
            // compact text never exceeds 20 characters. A 25-character description shows its first
            // 17; one of exactly 20 is kept whole.
            if (requireArguments().getString("ProductDescription") != null && requireArguments().getString(
                    "ProductDescription"
                )!!.length > 20
            ) {
                binding.tvDesc.text =
                    requireArguments().getString("ProductDescription")!!
                        .substring(0, 17) + "..."
            } else {
                binding.tvDesc.text =
                    requireArguments().getString("ProductDescription")
            }
            // Calling toString on a missing string yields the text "null".
            productCode =
                requireArguments().getString("productCode").toString()
            if (!TextUtils.isEmpty(requireArguments().getString("ImageUrl"))) {
                GlideImageLoader.loadIntoView(
                    mContext,
                    binding.favoriteImage,
                    requireArguments().getString("ImageUrl"),
                    true,
                    0
                )
            }
            ratingCount = requireArguments().getInt("RatingCount", 0)
            try {
                val rating: Float = requireArguments().getFloat("Rating", 0.0f)
                // Whole ratings drop the decimal part: 4.0 shows "4", while 4.3 shows "4.3".
                if (rating == rating.toInt().toFloat()) {
                    binding.tvRate.text = rating.toInt().toString()
                    binding.layoutRating.tvRating.text = rating.toInt().toString()
                } else {
                    binding.tvRate.text = rating.toString()
                    binding.layoutRating.tvRating.text = rating.toString()
                }
                when {
                    // rating*10 < 30 means a rating below 3. So 2.9 gets the red stars, and 3.0 or
                    // higher gets the green ones.
                    rating * 10 < 30f -> {
                        binding.tvRate.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.red_star_filled,
                            0
                        )
                        binding.layoutRating.tvRating.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.red_overall_star,
                            0
                        )
                    }
                    else -> {
                        binding.tvRate.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.green_star_filled,
                            0
                        )
                        binding.layoutRating.tvRating.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.green_overall_star,
                            0
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            try {
                // reviewTotal is set only by the rating observer, so on the first creation of the
                // view this event reports 0 for it.
                AnalyticsTracker.trackReviewRating(
                    "productReview",
                    "productReview",
                    "product details:",
                    "PDP",
                    binding.layoutRating.tvRating.text.toString(),
                    reviewTotal.toString(),
                    ratingCount.toString(),
                    "",
                    ";$productCode;;; "
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The sort/filter bar and the rating summary start hidden until the rating observer fills
        // them. From here on, the app bar offset drives tvDesc, vDiv and tvRate.
        binding.llSort.visibility = View.GONE
        binding.tvFilter.visibility = View.GONE
        binding.vDivider5.visibility = View.GONE
        binding.tvDesc.visibility = View.GONE
        binding.vDiv.visibility = View.GONE
        binding.tvRate.visibility = View.GONE
        binding.layoutRating.clRatingMain.visibility = View.GONE
        // On a new instance canWriteReview is still false here; the reviews observer updates it
        // later.
        if (canWriteReview) {
            binding.tvWriteAReview.visibility = View.VISIBLE
        } else {
            binding.tvWriteAReview.visibility = View.GONE
        }
        try {
            val httpService = HttpService.getInstance()
            // Write-review eligibility is fetched only for a customer that GeneralUtils accepts as
            // complete. Otherwise the button keeps the visibility set just above.
            if (GeneralUtils.isCustomerComplete(httpService.appCustomer)) {
                viewModel.fetchReviews(productCode)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The compact header shows whenever the bar is collapsed at all. Example with
        // totalScrollRange 300: offset 0 hides it, while -150 and -300 show it. If the range is 0,
        // offset 0 matches the first test, so the header is shown.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = Math.abs(verticalOffset)
            if (scrollRange == appBarLayout.totalScrollRange) {
                binding.tvDesc.visibility = View.VISIBLE
                binding.vDiv.visibility = View.VISIBLE
                binding.tvRate.visibility = View.VISIBLE
            } else if (verticalOffset == 0) {
                binding.tvDesc.visibility = View.GONE
                binding.vDiv.visibility = View.GONE
                binding.tvRate.visibility = View.GONE
            } else {
                binding.tvDesc.visibility = View.VISIBLE
                binding.vDiv.visibility = View.VISIBLE
                binding.tvRate.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Loads the given page of reviews
     */
    private fun loadMore(page: Int) {
        // Called by the adapter with the page number it needs. The request uses the current sort
        // and the saved filter.
        loadReviews(page)
    }

    /**
     * Observe ViewModel
     */
    private fun observeViewModel() {
        // Every rating response runs these steps, whether it is a first page, a later page or
        // follows a sort or filter change. updateFilterOptions runs before updateReviewList, and
        // both read the same response.
        viewModel.rating.observe(viewLifecycleOwner) { response ->
            binding.layoutRating.clRatingMain.visibility = View.VISIBLE
            // Going through toString and toIntOrNull turns any value that is not a plain integer
            // into 0.
            reviewTotal = response.totalNoOfReviews.toString().toIntOrNull() ?: 0
            updateFilterOptions(response)
            updateReviewList(response)
            // Rewritten on each response so the label matches the active sort.
            binding.tvSortType.text = sortType
            binding.layoutRating.tvHeading.visibility = View.GONE
            updateStarRatings(response)
            updateParameterRatings(response)
        }
        // canWriteReview changes only on a "Success" status. Other statuses keep the old value,
        // but the button visibility is still reapplied from it. A null response changes nothing.
        viewModel.reviews.observe(viewLifecycleOwner) { onProductPageResponse: ReviewsOnProductPageResponse? ->
            if (onProductPageResponse != null) {
                if (onProductPageResponse.status != null && "Success" == onProductPageResponse.status) {
                    canWriteReview = onProductPageResponse.writeReviewEnabled
                }
                if (canWriteReview) {
                    binding.tvWriteAReview.visibility = View.VISIBLE
                } else {
                    binding.tvWriteAReview.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Start write review screen
     */
    private fun startWriteReview() {
        try {
            // Sends the same fields as the other review analytics calls, with
            // "productReview:WriteReview" as the action.
            AnalyticsTracker.trackReviewRating(
                "productReview",
                "productReview",
                "product details:",
                "PDP",
                binding.layoutRating.tvRating.text.toString(),
                reviewTotal.toString(),
                ratingCount.toString(),
                "productReview:WriteReview",
                ";$productCode;;; "
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Passes on the four product strings this fragment received, unchanged; missing arguments
        // become null extras.
        val intent = Intent(mContext, RatingReviewJourneyActivity::class.java)
        intent.putExtra(
            "BrandName",
            arguments?.getString("BrandName")
        )
        intent.putExtra(
            "ProductDescription",
            arguments?.getString("ProductDescription")
        )
        intent.putExtra(
            "ImageUrl",
            arguments?.getString("ImageUrl")
        )
        intent.putExtra(
            "productCode",
            arguments?.getString("productCode")
        )
        intent.putExtra(
            "mFrom",
            "productReview"
        )
        intent.putExtra(
            "screenType",
            "productReview"
        )
        startActivity(intent)
    }

    /**
     * Request code 100 comes from the sort dialog and 101 from the filter dialog, both set through
     * setTargetFragment. Code 32 is the login started for writing a review.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (data != null) {
                    // Expects sortBy, orderBy and sortType in the result; orderBy becomes
                    // sortOrder.
                    val sortBy = data.getStringExtra("sortBy")
                    val orderBy = data.getStringExtra("orderBy")
                    val sortType = data.getStringExtra("sortType")
                    applySort(sortBy!!, orderBy!!, sortType!!)
                    try {
                        // Sent after applySort, so this.sortType already holds the new label.
                        AnalyticsTracker.trackReviewRating(
                            "productReview",
                            "productReview",
                            "product details:",
                            "PDP",
                            binding.layoutRating.tvRating.text.toString(),
                            reviewTotal.toString(),
                            ratingCount.toString(),
                            "productReview:sortBy:" + this.sortType + ":Apply",
                            ";$productCode;;; "
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            101 -> {
                // Nothing is read from the result intent; loadReviews uses whatever
                // RATING_COLOR_SIZE_FILTER holds in preferences. resetReviews is set afterwards
                // and applies to the next rating update that reaches updateReviewList.
                loadReviews()
                resetReviews = true
                try {
                    AnalyticsTracker.trackReviewRating(
                        "productReview",
                        "productReview",
                        "product details:",
                        "PDP",
                        binding.layoutRating.tvRating.text.toString(),
                        reviewTotal.toString(),
                        ratingCount.toString(),
                        "productReview:filter:Apply",
                        ";$productCode;;; "
                    )
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // Any other request, including the login with code 32, continues to the
                // write-review screen only when it returns RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    startWriteReview()
                }
            }
        }
    }
}
