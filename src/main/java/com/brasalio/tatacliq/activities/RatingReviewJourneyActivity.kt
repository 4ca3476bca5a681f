/*
 * Runs a step-by-step rating journey for one product: a star rating, then ratings for individual
 * quality parameters, then a written review with a title, and finally a thank-you state with a
 * list of more products to rate. onCreate reads the intent extras into state fields, wires the
 * click listeners and text watchers, subscribes to the ViewModel's LiveData, and then asks for the
 * user's existing review. Every network request goes through the ViewModel. Its result comes back
 * through an observer that decides which panel to open next, so control moves back and forth
 * between click handlers and observers. Flags such as showSubmit, isEdit, paramConfigured,
 * paramEligible, qualityLiked and writeReviewShown carry decisions between those callbacks. Panels
 * are switched only through hideViews and makeVisible, which toggle GONE and VISIBLE.
 */
package com.brasalio.tatacliq.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.adapters.ReviewProductAdapter
import com.brasalio.tatacliq.analytics.AnalyticsTracker
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.binding.OrderDetailsBinding
import com.brasalio.tatacliq.model.ParameterRatingRequestBody
import com.brasalio.tatacliq.model.Review
import com.brasalio.tatacliq.review.ReviewRepository
import com.brasalio.tatacliq.reviews.ReviewsViewModel
import com.brasalio.tatacliq.reviews.ReviewsViewModelFactory
import com.brasalio.tatacliq.util.GeneralUtils
import com.brasalio.tatacliq.util.GlideImageLoader
import com.brasalio.tatacliq.util.GuidelinesDialogFragment

/**
 * Drives every widget through the binding field that onCreate assigns. getLayoutResource names the
 * same order_details layout that onCreate inflates.
 */
class RatingReviewJourneyActivity : BaseActivity<OrderDetailsBinding>() {

    /**
     * Assigned in onCreate before any other setup runs. The layout listener, click listeners and
     * observers all read it, so none of them may be registered before that assignment.
     */
    private lateinit var binding: OrderDetailsBinding

    // ViewModel — init with lazy
    private val viewModel: ReviewsViewModel by lazy {
        // Created on first access, which can happen as early as initFromIntent through
        // fetchProductDetails. The factory wraps a new ReviewRepository. ViewModelProvider returns
        // the instance already held in this activity's store if one exists.
        ViewModelProvider(
            this,
            ReviewsViewModelFactory(ReviewRepository())
        )[ReviewsViewModel::class.java]
    }

    // ── State variables ───────────────────────────────
    private var starRating       = 0
    /**
     * Set from the "isEdit" extra. applyStarRating uses it to skip auto-submitting the first star
     * click and then clears it, so it only affects that first click.
     */
    private var isEdit           = false
    /**
     * Decides the first panel in onCreate. A value of 1 opens the parameter panel, 2 opens the
     * write-review panel, and any other value, including the default -1, leaves the star picker in
     * place.
     */
    private var openScreen       = -1
    /**
     * Stays empty until the submittedRating observer stores a non-empty id. It is sent with both
     * the star submission and the review-text submission.
     */
    private var reviewId         = ""
    /**
     * Filled from the "productCode" extra and sent with every request this screen makes. It is
     * also embedded in each analytics product string.
     */
    private var productCode      = ""
    /**
     * Falls back to "unknown". It prefixes each analytics event name and is passed on when the
     * screen reopens itself for another product.
     */
    private var fromScreen       = ""
    private var screenType       = ""
    /**
     * Set to true by the parameter submit button and to false by skip. It decides whether the
     * parameter strip shows the tick icon or the error icon when the review panel opens or the
     * keyboard closes.
     */
    private var qualityLiked     = false
    /**
     * While true, tapping a star submits the rating at once. Once false, the star panel's own
     * submit button is shown and taps only change the selection.
     */
    private var showSubmit       = true
    /**
     * Cleared whenever the server reports a failure or returns fewer than four usable parameters.
     * While false, the parameter strip is kept hidden after the review panel is shown.
     */
    private var paramConfigured  = true
    /**
     * Set to true only after stored parameter ratings have been restored from the existing review.
     * While true, tapping the parameter strip reopens the panel without requesting the list again.
     */
    private var paramEligible    = false

    /**
     * Holds one flag per visible parameter row. It starts with four slots and is replaced with
     * min(count, 5) slots when a list arrives. updateSubmitState enables the parameter submit
     * button only when every slot is true.
     */
    private var ratedParams      = BooleanArray(4) { false }
    /**
     * Maps each parameter name to its latest rating value. A row rated twice overwrites its own
     * entry. The submit handler turns each entry into one ParamterRating.
     */
    private var ratingsMap       = HashMap<String, Int>()

    /**
     * Three one-shot guards, so each of these analytics events is sent at most once per activity
     * instance even when its panel is opened repeatedly.
     */
    private var productRateLogged   = false
    private var qualityLikedLogged  = false
    private var writeReviewLogged   = false

    /**
     * Gates taps on the review strip. It becomes true once the review panel has been shown or the
     * parameter step has been submitted or skipped.
     */
    private var writeReviewShown    = false

    /**
     * A new adapter is built each time the allReviews observer receives a non-empty list.
     */
    private var unratedAdapter: ReviewProductAdapter? = null

    override fun getLayoutResource(): Int =
        R.layout.order_details

    override fun getToolbarTitle(): String {
        return "Ratings & Reviews"
    }

    override fun doOnOnlineTasks() {
    }

    override fun doOnOfflineTasks() {
    }

    /**
     * Uses the class's fully qualified name as the tag.
     */
    override fun getTagName(): String {
        return RatingReviewJourneyActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before initFromIntent, because every helper below reads views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.order_details)

        // Must run first: it sets starRating, openScreen, isEdit and productCode, which the
        // routing, triggerStarClick and fetchUserReviews all read.
        initFromIntent()
        setupLayoutListener()
        setupClickListeners()

        // openScreen routing
        when (openScreen) {
            // Requests the parameter list and shows the panel right away. The rating observer
            // fills in the rows later and calls showParameterWidget again.
            1 -> {
                loadParameters()
                showParameterWidget()
            }
            // Requests title suggestions and opens the review panel. The titleSuggestions observer
            // then fills the suggestion chips and reapplies the panel state.
            2 -> {
                fetchRatedParams()
                showWriteReview()
            }
            else -> {
                // In the default route the product-rate event is logged once, with the description
                // text as it stands after initFromIntent.
                if (!productRateLogged) {
                    productRateLogged = true
                    AnalyticsTracker.trackRateReview(
                        "${fromScreen}:Product Rate:${binding.tvProductDescription.text.toString()}",
                        fromScreen, screenType, "",
                        -1, ";$productCode;;; "
                    )
                }
            }
        }

        // Apply star click
        triggerStarClick()

        // Observe ViewModel LiveData
        observeViewModel()

        // Fetch user's existing review for this product
        viewModel.fetchUserReviews(productCode)
    }

    // ─────────────────────────────────────────────────
    // Initialization
    // ─────────────────────────────────────────────────

    private fun initFromIntent() {
        // hide rating label
        binding.layoutStarRating.tvRating.visibility = View.INVISIBLE
        // The review submit button stays disabled until the text watchers see a non-empty title
        // and a review of at least 50 characters.
        binding.layoutReview.tvSubmit.isEnabled = false

        // All three step strips start hidden. showParameterWidget, showWriteReview or the layout
        // listener reveal them later.
        hideViews(
            binding.llParameterRatingWidget,
            binding.llReviewWidget,
            binding.llStarRatingWidget
        )

        // read intent extras
        intent?.let {
            // If there are no extras, every state field keeps its default: starRating 0,
            // openScreen -1 and an empty productCode.
            it.extras?.let { bundle ->
                starRating   = bundle.getInt("StarClicked", 0)
                isEdit       = bundle.getBoolean("isEdit", false)
                openScreen   = bundle.getInt("openScreen", -1)

                // A missing brand or description becomes an empty string, which triggers
                // fetchProductDetails further down.
                binding.tvProductBrandName.text   = it.getStringExtra("BrandName") ?: ""
                binding.tvProductDescription.text = it.getStringExtra("ProductDescription") ?: ""

                fromScreen  = it.getStringExtra("mFrom") ?: "unknown"
                screenType  = it.getStringExtra("screenType") ?: "unknown"
                // The "productCode" extra is required whenever extras are present. If it is
                // absent, the !! throws a NullPointerException while the screen is being created.
                productCode = it.getStringExtra("productCode")!!

                // A missing URL becomes an empty string and is still passed to the image loader.
                // The productDetail observer can replace the image later.
                val imageUrl = it.getStringExtra("ImageUrl") ?: ""
                GlideImageLoader.loadIntoView(this, binding.ivProduct, imageUrl, true, 0)
            }
        }

        // Decision table: a positive star value with isEdit hides auto-submit and shows the
        // explicit submit button; every other case keeps auto-submit. For example, StarClicked=4
        // with isEdit=true replays the click without submitting, and later taps also do not
        // submit, because showSubmit is false.
        if (starRating > 0) {
            if (isEdit) {
                showSubmit = false
                binding.layoutStarRating.tvSubmit.visibility = View.VISIBLE
            } else {
                showSubmit = true
                binding.layoutStarRating.tvSubmit.visibility = View.GONE
            }
        } else {
            showSubmit = true
            binding.layoutStarRating.tvSubmit.visibility = View.GONE
        }

        // fetch product detail if data was not passed
        if (binding.tvProductBrandName.text.toString() == "" ||
            binding.tvProductDescription.text.toString() == ""
        ) {
            // Runs if either text is empty. The productDetail observer later overwrites the brand,
            // description and image.
            fetchProductDetails()
        }
    }

    // ─────────────────────────────────────────────────
    // LiveData Observers
    // ─────────────────────────────────────────────────

    private fun observeViewModel() {

        // PRODUCT DETAIL
        viewModel.productDetail.observe(this) { product ->
            product ?: return@observe
            // A null product is ignored. A null brand or description clears that label instead of
            // keeping the intent value.
            binding.tvProductBrandName.text   = product.brandName ?: ""
            binding.tvProductDescription.text = product.productDescription ?: ""
            // Takes the first image of the first gallery entry. getOrNull returns null for an
            // empty list at either level, so nothing is loaded. Any exception is printed and
            // swallowed, so the text fields set above still stay.
            try {
                val urlList = product.galleryImagesList
                    ?.getOrNull(0)?.galleryImages
                val imageUrl = urlList?.getOrNull(0)?.value
                imageUrl?.let {
                    GlideImageLoader.loadIntoView(this, binding.ivProduct, it, true, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // QUALITY PARAMETERS
        viewModel.rating.observe(this) { response ->
            when {
                // All five rows are hidden first, so rows left over from an earlier response do
                // not stay visible when fewer parameters arrive.
                response != null && response.status == "SUCCESS" -> {
                    hideViews(
                        binding.layoutParameterRating.layoutParameterOne,
                        binding.layoutParameterRating.layoutParameterTwo,
                        binding.layoutParameterRating.layoutParameterThree,
                        binding.layoutParameterRating.layoutParameterFour,
                        binding.layoutParameterRating.layoutParameterFive
                    )
                    // Needs at least four entries in the raw list, and then at least four entries
                    // that are both captured and named. For example, six entries with only three
                    // captured fall back to title suggestions and mark parameters as unconfigured.
                    if (response.parameterList != null &&
                        response.parameterList.isNotEmpty() &&
                        response.parameterList.size >= 4
                    ) {
                        val captured = response.parameterList
                            .filter { it.parameterCapture && it.parameterName != null }
                        if (captured.size < 4) {
                            fetchRatedParams()
                            paramConfigured = false
                        } else {
                            // The slot count follows the visible rows, so submit waits for exactly
                            // those rows to be rated. For example, seven captured entries give
                            // five rows and five slots, and entries after index 4 match no branch.
                            ratedParams = BooleanArray(captured.size.coerceAtMost(5))
                            ratedParams.fill(false)
                            captured.forEachIndexed { i, param ->
                                when (i) {
                                    0 -> { binding.layoutParameterRating.layoutParameterOne.visibility    = View.VISIBLE; binding.layoutParameterRating.layoutParameterOne.parameterName    = param.parameterName!! }
                                    1 -> { binding.layoutParameterRating.layoutParameterTwo.visibility    = View.VISIBLE; binding.layoutParameterRating.layoutParameterTwo.parameterName    = param.parameterName!! }
                                    2 -> { binding.layoutParameterRating.layoutParameterThree.visibility  = View.VISIBLE; binding.layoutParameterRating.layoutParameterThree.parameterName  = param.parameterName!! }
                                    3 -> { binding.layoutParameterRating.layoutParameterFour.visibility   = View.VISIBLE; binding.layoutParameterRating.layoutParameterFour.parameterName   = param.parameterName!! }
                                    4 -> { binding.layoutParameterRating.layoutParameterFive.visibility   = View.VISIBLE; binding.layoutParameterRating.layoutParameterFive.parameterName   = param.parameterName!! }
                                }
                            }
                            // Shows the panel and attaches one observer per row, which records
                            // ratings into ratingsMap and ratedParams.
                            showParameterWidget()
                        }
                    } else {
                        fetchRatedParams()
                        paramConfigured = false
                    }
                }
                // On failure the parameter step is skipped and the flow moves straight to the
                // review panel through title suggestions. A null response or any other status
                // changes nothing.
                response != null && response.status == "FAILURE" -> {
                    fetchRatedParams()
                    paramConfigured = false
                }
            }
        }

        // TITLE SUGGESTIONS
        viewModel.titleSuggestions.observe(this) { response ->
            when {
                // Shows one chip per suggestion, up to four. Suggestions after the fourth match no
                // branch and are dropped.
                response != null && response.status == "SUCCESS" &&
                response.titleSuggestionList != null &&
                response.titleSuggestionList.isNotEmpty() -> {
                    binding.layoutReview.tvChooseTitle.text = "PiQ a Title"
                    hideViews(
                        binding.layoutReview.tvTitle1,
                        binding.layoutReview.tvTitle2,
                        binding.layoutReview.tvTitle3,
                        binding.layoutReview.tvTitle4
                    )
                    response.titleSuggestionList.forEachIndexed { i, suggestion ->
                        when (i) {
                            0 -> { binding.layoutReview.tvTitle1.visibility = View.VISIBLE; binding.layoutReview.tvTitle1.text = suggestion.titleSuggestion }
                            1 -> { binding.layoutReview.tvTitle2.visibility = View.VISIBLE; binding.layoutReview.tvTitle2.text = suggestion.titleSuggestion }
                            2 -> { binding.layoutReview.tvTitle3.visibility = View.VISIBLE; binding.layoutReview.tvTitle3.text = suggestion.titleSuggestion }
                            3 -> { binding.layoutReview.tvTitle4.visibility = View.VISIBLE; binding.layoutReview.tvTitle4.text = suggestion.titleSuggestion }
                        }
                    }
                }
                else -> {
                    // Also covers a null response or failure: the chips stay hidden and only the
                    // prompt changes, so the user types a title.
                    binding.layoutReview.tvChooseTitle.text = "Type a Title"
                    hideViews(
                        binding.layoutReview.tvTitle1,
                        binding.layoutReview.tvTitle2,
                        binding.layoutReview.tvTitle3,
                        binding.layoutReview.tvTitle4
                    )
                }
            }
            // Runs for every outcome. This is how each fallback path, including parameter failures
            // and the skip button, reaches the review step.
            showWriteReview()
            // showWriteReview has just made the parameter strip visible, so it must be hidden
            // again here when parameters are unconfigured.
            if (!paramConfigured) {
                hideViews(
                    binding.llParameterRatingWidget,
                    binding.ivParameterRatingWidgetTick,
                    binding.ivParameterRatingWidgetError
                )
            }
        }

        // RATING REVIEWS
        viewModel.ratingReviews.observe(this) { response ->
            response ?: return@observe
            // Only a response that is not "FAILURE" continues. It requests title suggestions,
            // whose observer opens the review panel.
            if (response.status == "FAILURE") {
                Toast.makeText(this, response.errorMessage, Toast.LENGTH_SHORT).show()
                return@observe
            }
            fetchRatedParams()
        }

        // SUBMIT REVIEW TEXT  (updateRating response)
        viewModel.updatedReview.observe(this) { response ->
            response ?: return@observe
            // A failure keeps the review panel open and shows the server message. The timed
            // transitions below run only on success.
            if (response.status == "FAILURE") {
                Toast.makeText(this, response.errorMessage, Toast.LENGTH_SHORT).show()
                return@observe
            }
            // mark the review step as done
            android.os.Handler().postDelayed({
                // After 200 ms the review strip switches to its done state with a tick, and the
                // text panel closes.
                makeVisible(binding.llReviewWidgetUnselected, binding.ivReviewWidgetTick)
                hideViews(binding.llReviewWidgetSelected, binding.layoutReview.constraintReview, binding.ivReviewWidgetError)
            }, 200)

            // final state
            android.os.Handler().postDelayed({
                // After 1000 ms, later than the 200 ms step, the thank-you views replace every
                // strip and icon. Because of that ordering, the tick appears before the final
                // state.
                makeVisible(binding.tvRatingReviewSubmitted, binding.ivThanksForSubmitting, binding.tvThanksForSubmitting)
                hideViews(
                    binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
                    binding.ivStarRatingWidgetTick, binding.ivParameterRatingWidgetTick, binding.ivReviewWidgetTick,
                    binding.ivParameterRatingWidgetError, binding.ivReviewWidgetError
                )
                binding.tvRatingReviewSubmitted.text = "Rating and Review Submitted"
                // Requests the user's reviews so that the allReviews observer can offer the next
                // products to rate.
                loadAllReviews()
            }, 1000)

            // notify other screens
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("rating-submitted"))
        }

        // REPORTED REVIEWS (existing user review for this product)
        viewModel.reportedReviews.observe(this) { response ->
            response ?: return@observe
            // A failure shows the message and leaves the fields empty. The rest of the flow then
            // depends only on the intent extras.
            if (response.status == "FAILURE") {
                Toast.makeText(this, response.errorMessage, Toast.LENGTH_SHORT).show()
                return@observe
            }
            // Prefills the existing title and review. Setting the text fires both text watchers,
            // which can enable the review submit button straight away.
            binding.layoutReview.etTitle.setText(response.headline)
            binding.layoutReview.etReview.setText(response.comment)

            // An existing review switches star taps from auto-submit to the explicit submit
            // button. The check runs only once, because showSubmit is cleared here.
            if (showSubmit) {
                showSubmit = false
                binding.layoutStarRating.tvSubmit.visibility = View.VISIBLE
            }
            // Rows are hidden before being shown again, so restored rows come only from this
            // response.
            hideViews(
                binding.layoutParameterRating.layoutParameterOne,
                binding.layoutParameterRating.layoutParameterTwo,
                binding.layoutParameterRating.layoutParameterThree,
                binding.layoutParameterRating.layoutParameterFour,
                binding.layoutParameterRating.layoutParameterFive
            )

            // Three cases. If parameters are unconfigured, skip to the review step. If they are
            // configured but not yet rated, load the list. If ratings are stored, restore the rows
            // with their values.
            if (response.isParamConfigured) {
                paramConfigured = true
                if (!response.isParamRatingPresent) {
                    // load the parameter list
                    paramEligible = false
                    // Keeps paramEligible false, so a later tap on the parameter strip requests
                    // the list again.
                    loadParameters()
                } else {
                    // restore param state from eligibleParamsList
                    if (response.eligibleParamsList != null &&
                        response.eligibleParamsList.isNotEmpty() &&
                        response.eligibleParamsList.size >= 4
                    ) {
                        // Keeps the entries that are visible and named, and requires at least
                        // four. For example, five eligible entries with three visible take the
                        // fallback and stop this observer early.
                        val visibleParams = response.eligibleParamsList
                            .filter { it.paramVisibility && it.parameterName != null }
                        if (visibleParams.size < 4) {
                            fetchRatedParams()
                            paramConfigured = false
                            return@observe
                        }
                        // Marks the restored state, so tapping the parameter strip later does not
                        // reload the list.
                        paramEligible = true
                        // Starts with all slots false, even though each row is given its stored
                        // rating. The slots only become true through the row observers attached by
                        // showParameterWidget.
                        ratedParams = BooleanArray(visibleParams.size.coerceAtMost(5))
                        visibleParams.forEachIndexed { i, param ->
                            val rating = param.parameterRating
                            when (i) {
                                0 -> { binding.layoutParameterRating.layoutParameterOne.visibility    = View.VISIBLE; binding.layoutParameterRating.layoutParameterOne.parameterName    = param.parameterName!!; binding.layoutParameterRating.layoutParameterOne.parameterRating    = rating }
                                1 -> { binding.layoutParameterRating.layoutParameterTwo.visibility    = View.VISIBLE; binding.layoutParameterRating.layoutParameterTwo.parameterName    = param.parameterName!!; binding.layoutParameterRating.layoutParameterTwo.parameterRating    = rating }
                                2 -> { binding.layoutParameterRating.layoutParameterThree.visibility  = View.VISIBLE; binding.layoutParameterRating.layoutParameterThree.parameterName  = param.parameterName!!; binding.layoutParameterRating.layoutParameterThree.parameterRating  = rating }
                                3 -> { binding.layoutParameterRating.layoutParameterFour.visibility   = View.VISIBLE; binding.layoutParameterRating.layoutParameterFour.parameterName   = param.parameterName!!; binding.layoutParameterRating.layoutParameterFour.parameterRating   = rating }
                                4 -> { binding.layoutParameterRating.layoutParameterFive.visibility   = View.VISIBLE; binding.layoutParameterRating.layoutParameterFive.parameterName   = param.parameterName!!; binding.layoutParameterRating.layoutParameterFive.parameterRating   = rating }
                            }
                        }
                        // Opens the parameter panel with the restored rows and attaches the row
                        // observers.
                        showParameterWidget()
                    } else {
                        fetchRatedParams()
                        paramConfigured = false
                    }
                }
            } else {
                paramConfigured = false
                fetchRatedParams()
            }
        }

        // SUBMITTED STAR RATING → remember its review id
        viewModel.submittedRating.observe(this) { response ->
            val id = response?.id
            // A null or empty id keeps the previous reviewId, so later submissions keep using the
            // last id that was actually received.
            if (id != null && id != "") {
                reviewId = id
            }
        }

        // ALL USER REVIEWS
        viewModel.allReviews.observe(this) { response ->
            if (response?.reviews != null && response.reviews.isNotEmpty()) {
                // The adapter's callback is openRatingFor, so picking a product in the list
                // restarts this screen for that product.
                unratedAdapter = ReviewProductAdapter(
                    this,
                    ::openRatingFor      // callback — navigate to this screen with new params
                )

                binding.rvUnratedProducts.setHasFixedSize(true)
                binding.rvUnratedProducts.adapter = unratedAdapter
                // The list is handed over as received, and the adapter renders it.
                unratedAdapter?.submitList(response.reviews)

                // The rate-next section is shown only when at least one review came back.
                // Otherwise the separator, heading and list are hidden.
                makeVisible(
                    binding.vSeparator,
                    binding.tvRateNextProducts,
                    binding.rvUnratedProducts
                )
            } else {
                hideViews(
                    binding.vSeparator,
                    binding.tvRateNextProducts,
                    binding.rvUnratedProducts
                )
            }
        }
    }

    /**
     * Closes this instance and starts a fresh one. In the new instance isEdit is false and
     * showSubmit is true, so for a rating of 1 to 5, triggerStarClick submits at once. For
     * example, a rating of 3 clicks the third star, and applyStarRating(3) calls submitStarRating.
     * A rating of 0 clicks nothing.
     */
    private fun openRatingFor(product: Review, rating: Int) {
        finish()
        val intent = Intent(this, RatingReviewJourneyActivity::class.java).apply {
            putExtra("StarClicked", rating)
            putExtra("isEdit", false)
            putExtra("openScreen", -1)
            putExtra("mFrom", fromScreen)
            putExtra("screenType", screenType)
            putExtra("BrandName", product.brandName)
            putExtra("ProductDescription", product.productTitle)
            putExtra("ImageUrl", product.productImageUrl)
            // The new instance requires productCode, so listingId must be non-null for the restart
            // to work.
            putExtra("productCode", product.listingId)
        }
        startActivity(intent)
    }

    // ─────────────────────────────────────────────────
    // Keyboard / UI helpers
    // ─────────────────────────────────────────────────

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the input method for the window that holds the review field. That is the same
        // window as the title field, so either field's keyboard closes.
        imm.hideSoftInputFromWindow(binding.layoutReview.etReview.windowToken, 0)
    }

    /**
     * GONE removes the views from layout, so their neighbours reflow. INVISIBLE is used only for
     * the rating label.
     */
    private fun hideViews(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    private fun makeVisible(vararg views: View) {
        for (view in views) {
            view.visibility = View.VISIBLE
        }
    }

    private fun setupLayoutListener() {
        // Runs after every layout pass and infers the keyboard from the visible display frame. For
        // example, with a root height of 2000 px and a visible bottom of 1200 px, 800 exceeds 300
        // (15%), so the keyboard counts as open.
        binding.mainLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.mainLayout.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.mainLayout.rootView.height
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15) {
                // Only while the review panel is open: the header, product details and step strips
                // are hidden so the text fields have room.
                if (binding.layoutReview.constraintReview.visibility == View.VISIBLE) {
                    hideViews(
                        binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
                        binding.ivStarRatingWidgetTick, binding.llParameterRatingWidgetUnselected, binding.llReviewWidgetSelected,
                        binding.ivParameterRatingWidgetError, binding.ivProduct, binding.tvProductBrandName,
                        binding.tvProductDescription, binding.vDivider2, binding.ivParameterRatingWidgetTick
                    )
                }
            } else {
                if (binding.layoutReview.constraintReview.visibility == View.VISIBLE) {
                    // When the keyboard closes, the strips and header come back. The tick or error
                    // icon is then chosen from qualityLiked.
                    makeVisible(
                        binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
                        binding.ivStarRatingWidgetTick, binding.llParameterRatingWidgetUnselected, binding.llReviewWidgetSelected,
                        binding.ivProduct, binding.tvProductBrandName, binding.tvProductDescription,
                        binding.vDivider2
                    )
                    if (qualityLiked) {
                        binding.ivParameterRatingWidgetTick.visibility = View.VISIBLE
                    } else {
                        binding.ivParameterRatingWidgetError.visibility = View.VISIBLE
                    }
                    // Reapplies the rule that the parameter strip stays hidden when parameters are
                    // unconfigured, because makeVisible above showed it.
                    if (!paramConfigured) {
                        hideViews(binding.llParameterRatingWidget, binding.ivParameterRatingWidgetTick, binding.ivParameterRatingWidgetError)
                    }
                }
            }
        }
    }

    private fun focusTitleInput() {
        // Moves the cursor to the end of the title and forces the keyboard open, so the user can
        // keep typing after a suggestion is inserted.
        binding.layoutReview.etTitle.requestFocus()
        binding.layoutReview.etTitle.setSelection(
            binding.layoutReview.etTitle.text.toString().length
        )
        binding.layoutReview.etTitle.isFocusableInTouchMode = true
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.layoutReview.etTitle, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Resets all four chips first, so only the chosen one keeps the selected style. The chip's
     * text then replaces the title, which fires the title watcher.
     */
    private fun selectTitleSuggestion(view: TextView) {
        styleTitleSuggestions()
        view.background = ResourcesCompat.getDrawable(resources, R.drawable.rating_black_background_rounded_corners, null)
        view.setTextColor(Color.parseColor("#ffffff"))
        binding.layoutReview.etTitle.setText(view.text.toString())
        // The title now holds exactly the chip's text, so the chip's length is a valid cursor
        // position.
        binding.layoutReview.etTitle.setSelection(view.text.length)
        focusTitleInput()
    }

    /**
     * Puts every chip back in its unselected background and text colour.
     */
    private fun styleTitleSuggestions() {
        binding.layoutReview.tvTitle1.background = ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_ratings, null)
        binding.layoutReview.tvTitle2.background = ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_ratings, null)
        binding.layoutReview.tvTitle3.background = ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_ratings, null)
        binding.layoutReview.tvTitle4.background = ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_ratings, null)
        binding.layoutReview.tvTitle1.setTextColor(Color.parseColor("#212121"))
        binding.layoutReview.tvTitle2.setTextColor(Color.parseColor("#212121"))
        binding.layoutReview.tvTitle3.setTextColor(Color.parseColor("#212121"))
        binding.layoutReview.tvTitle4.setTextColor(Color.parseColor("#212121"))
    }

    // ─────────────────────────────────────────────────
    // Layout State Helpers
    // ─────────────────────────────────────────────────

    private fun showParameterWidget() {
        // Opens the parameter panel in place of the star picker and review panel. The tick and
        // error icons are hidden until the user submits or skips.
        makeVisible(
            binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
            binding.ivStarRatingWidgetTick, binding.layoutParameterRating.constraintParameterRating,
            binding.llParameterRatingWidgetSelected, binding.llReviewWidgetUnselected
        )
        hideViews(
            binding.layoutStarRating.constraintStarRating,
            binding.llParameterRatingWidgetUnselected, binding.llReviewWidgetSelected,
            binding.layoutReview.constraintReview,
            binding.ivParameterRatingWidgetTick, binding.ivParameterRatingWidgetError
        )
        // The quality analytics event is logged only on the first opening.
        if (!qualityLikedLogged) {
            qualityLikedLogged = true
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:Quality liked:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "", -1, ";$productCode;;; "
            )
        }
        // Disabled on every opening. updateSubmitState enables it again once all slots are true.
        binding.layoutParameterRating.tvSubmit.isEnabled = false

        // wire ratedState observers for each of 5 views
        binding.layoutParameterRating.layoutParameterOne.ratedState().observe(this) { rated ->
            if (rated) {
                // Each row observer acts only when the row reports rated. It then stores that
                // row's value under its name, sets the matching slot and rechecks the submit
                // state. Every call to showParameterWidget registers another set of observers.
                // Their writes are identical, so repeats only redo the same update.
                ratingsMap[binding.layoutParameterRating.layoutParameterOne.parameterName] =
                    binding.layoutParameterRating.layoutParameterOne.ratingValue()
                ratedParams[0] = rated
                updateSubmitState()
            }
        }
        binding.layoutParameterRating.layoutParameterTwo.ratedState().observe(this) { rated ->
            if (rated) {
                // Same as row one, for slot 1.
                ratedParams[1] = rated
                ratingsMap[binding.layoutParameterRating.layoutParameterTwo.parameterName] =
                    binding.layoutParameterRating.layoutParameterTwo.ratingValue()
                updateSubmitState()
            }
        }
        binding.layoutParameterRating.layoutParameterThree.ratedState().observe(this) { rated ->
            if (rated) {
                // Same as row one, for slot 2.
                ratedParams[2] = rated
                ratingsMap[binding.layoutParameterRating.layoutParameterThree.parameterName] =
                    binding.layoutParameterRating.layoutParameterThree.ratingValue()
                updateSubmitState()
            }
        }
        binding.layoutParameterRating.layoutParameterFour.ratedState().observe(this) { rated ->
            if (rated) {
                // Same as row one, for slot 3.
                ratedParams[3] = rated
                ratingsMap[binding.layoutParameterRating.layoutParameterFour.parameterName] =
                    binding.layoutParameterRating.layoutParameterFour.ratingValue()
                updateSubmitState()
            }
        }
        binding.layoutParameterRating.layoutParameterFive.ratedState().observe(this) { rated ->
            if (rated) {
                // Row five is made visible only when five parameters arrive, and that is also the
                // case in which ratedParams gets a fifth slot.
                ratedParams[4] = rated
                ratingsMap[binding.layoutParameterRating.layoutParameterFive.parameterName] =
                    binding.layoutParameterRating.layoutParameterFive.ratingValue()
                updateSubmitState()
            }
        }
    }

    private fun updateSubmitState() {
        binding.starOne.setImageResource(R.drawable.box)
        binding.starFour.setImageResource(R.drawable.box)
        // Enables submit once every slot is true. For example, with four rows, rating three of
        // them leaves submit disabled, and rating the fourth enables it. Nothing here disables it
        // again.
        if (ratedParams.all { it }) {
            binding.layoutParameterRating.tvSubmit.isEnabled = true
            binding.layoutParameterRating.tvSubmit.background =
                ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_cancel, null)
            binding.layoutParameterRating.tvSubmit.setTextColor(Color.parseColor("#DA1C5C"))
        }
    }

    private fun showWriteReview() {
        // Opens the review panel, collapses the parameter panel into its strip and keeps the star
        // step marked done.
        makeVisible(
            binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
            binding.ivStarRatingWidgetTick, binding.llParameterRatingWidgetUnselected, binding.llReviewWidgetSelected,
            binding.layoutReview.constraintReview
        )
        hideViews(
            binding.llParameterRatingWidgetSelected, binding.llReviewWidgetUnselected,
            binding.layoutParameterRating.constraintParameterRating
        )
        // The write-review analytics event is logged only on the first opening.
        if (!writeReviewLogged) {
            writeReviewLogged = true
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:writeReview:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "", -1, ";$productCode;;; "
            )
        }
        binding.layoutStarRating.constraintStarRating.visibility = View.GONE
        // Unlocks taps on the review strip from now on.
        writeReviewShown = true
    }

    private fun applyCardColor(color: String) {
        // Color.parseColor throws IllegalArgumentException on a malformed string. The only callers
        // pass fixed literals.
        val parsedColor = Color.parseColor(color)
        binding.ratingCard.setCardBackgroundColor(parsedColor)
        binding.reviewCard.setCardBackgroundColor(parsedColor)
        binding.photoCard.setCardBackgroundColor(parsedColor)
        binding.detailCard.setCardBackgroundColor(parsedColor)
    }

    /**
     * Resets all five stars to the inactive tint first, then applies the active tint to the stars
     * passed in. Reversing the order would leave every star inactive.
     */
    private fun highlightStars(vararg stars: ImageView) {
        val activeColor = PorterDuffColorFilter(
            resources.getColor(R.color.app_bg),
            PorterDuff.Mode.SRC_IN
        )
        binding.layoutStarRating.tvRating.visibility = View.VISIBLE
        // Every star click handler sets this heading again right after this call, so in those
        // paths this text is replaced at once.
        binding.layoutStarRating.tvStarLayoutHeading.text = "Thank you for Rating\nthis product!"
        tintStars(
            binding.layoutStarRating.ivOneStar,
            binding.layoutStarRating.ivTwoStar,
            binding.layoutStarRating.ivThreeStar,
            binding.layoutStarRating.ivFourStar,
            binding.layoutStarRating.ivFiveStar
        )
        stars.forEach { it.colorFilter = activeColor }
    }

    private fun tintStars(vararg stars: ImageView) {
        val inactiveColor = PorterDuffColorFilter(
            resources.getColor(R.color.ui_quarternary_text_grey),
            PorterDuff.Mode.SRC_IN
        )
        // Applies one shared inactive filter to every star passed in.
        stars.forEach { it.colorFilter = inactiveColor }
    }

    private fun triggerStarClick() {
        // Replays the incoming star value through the real click listener, so the display and the
        // submit decision match a user tap. A value of 0 or one outside 1 to 5 clicks nothing.
        when (starRating) {
            1 -> binding.layoutStarRating.ivOneStar.performClick()
            2 -> binding.layoutStarRating.ivTwoStar.performClick()
            3 -> binding.layoutStarRating.ivThreeStar.performClick()
            4 -> binding.layoutStarRating.ivFourStar.performClick()
            5 -> binding.layoutStarRating.ivFiveStar.performClick()
        }
    }

    private fun applyStarRating(rating: Int) {
        starRating = rating
        // Ratings of 3 to 5 choose one set of headings and the closing image, and ratings of 1 or
        // 2 choose the other. These texts stay in place until the next star tap.
        if (rating > 2) {
            binding.layoutParameterRating.tvHeading.text = "Tell us what CLiQed\nfor you"
            binding.layoutReview.tvHeading.text          = "Did this order make you\necstatiQ?"
            binding.tvThanksForSubmitting.text           = "Looks like we really CLiQed!"
            binding.ivThanksForSubmitting.setImageResource(R.drawable.lovely)
            binding.tvStarRating.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.facebook_hd, 0)
        } else {
            binding.layoutParameterRating.tvHeading.text = "Tell us what worked\nfor you"
            binding.layoutReview.tvHeading.text          = "Tell us how you felt\nabout your order"
            binding.tvThanksForSubmitting.text           = "Thank you for your honest\nfeedback."
            binding.ivThanksForSubmitting.setImageResource(R.drawable.happy)
            binding.tvStarRating.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.facebook, 0)
        }
        // Submits only when this is not the first click of an edit and auto-submit is still on.
        // Clearing isEdit afterwards limits the edit exception to that one replayed click.
        if (!isEdit && showSubmit) submitStarRating()
        isEdit = false
    }

    // ─────────────────────────────────────────────────
    // Star tap handlers (one per star)
    // ─────────────────────────────────────────────────

    private fun setupClickListeners() {
        // Each star handler highlights all stars up to itself, then sets the label, the number
        // shown on the strip, the heading and the image, and finally applies the rating. For
        // example, tapping the second star tints two stars and calls applyStarRating(2).
        binding.layoutStarRating.ivOneStar.setOnClickListener {
            highlightStars(binding.layoutStarRating.ivOneStar)
            binding.layoutStarRating.tvRating.text = "Below expectations!"
            binding.tvStarRating.text = "1"
            binding.layoutStarRating.tvStarLayoutHeading.text = "We've noted your\nfeedback"
            binding.layoutStarRating.starImage.setImageResource(R.drawable.angry)
            applyStarRating(1)
        }
        binding.layoutStarRating.ivTwoStar.setOnClickListener {
            highlightStars(binding.layoutStarRating.ivOneStar, binding.layoutStarRating.ivTwoStar)
            binding.layoutStarRating.tvRating.text = "Missed the mark"
            binding.tvStarRating.text = "2"
            binding.layoutStarRating.tvStarLayoutHeading.text = "We've noted your\nfeedback"
            binding.layoutStarRating.starImage.setImageResource(R.drawable.sad_stary)
            applyStarRating(2)
        }
        binding.layoutStarRating.ivThreeStar.setOnClickListener {
            highlightStars(binding.layoutStarRating.ivOneStar, binding.layoutStarRating.ivTwoStar, binding.layoutStarRating.ivThreeStar)
            binding.layoutStarRating.tvRating.text = "Good Enough"
            binding.tvStarRating.text = "3"
            binding.layoutStarRating.tvStarLayoutHeading.text = "Looks like we hit\nthe spot!"
            binding.layoutStarRating.starImage.setImageResource(R.drawable.happy)
            applyStarRating(3)
        }
        binding.layoutStarRating.ivFourStar.setOnClickListener {
            highlightStars(binding.layoutStarRating.ivOneStar, binding.layoutStarRating.ivTwoStar, binding.layoutStarRating.ivThreeStar, binding.layoutStarRating.ivFourStar)
            binding.layoutStarRating.tvRating.text = "Like it!"
            binding.tvStarRating.text = "4"
            binding.layoutStarRating.tvStarLayoutHeading.text = "It's great that we\nCLiQed!"
            binding.layoutStarRating.starImage.setImageResource(R.drawable.wow)
            applyStarRating(4)
        }
        binding.layoutStarRating.ivFiveStar.setOnClickListener {
            highlightStars(binding.layoutStarRating.ivOneStar, binding.layoutStarRating.ivTwoStar, binding.layoutStarRating.ivThreeStar, binding.layoutStarRating.ivFourStar, binding.layoutStarRating.ivFiveStar)
            binding.layoutStarRating.tvRating.text = "Love it!"
            binding.tvStarRating.text = "5"
            binding.layoutStarRating.tvStarLayoutHeading.text = "We're thrilled that we\nCLiQed!"
            binding.layoutStarRating.starImage.setImageResource(R.drawable.lovely)
            applyStarRating(5)
        }

        // Section tap handlers

        // tap on the star rating widget → go back to star picker
        binding.llStarRatingWidget.setOnClickListener {
            // Tapping the star strip goes back to the star picker. All strips, icons and the other
            // two panels are hidden until the next transition.
            hideViews(
                binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
                binding.ivParameterRatingWidgetError, binding.ivParameterRatingWidgetTick, binding.ivStarRatingWidgetTick,
                binding.layoutParameterRating.constraintParameterRating,
                binding.layoutReview.constraintReview
            )
            makeVisible(binding.layoutStarRating.constraintStarRating)
        }

        // star rating submit
        binding.layoutStarRating.tvSubmit.setOnClickListener {
            // Used when auto-submit is off: it sends the currently selected stars.
            submitStarRating()
        }

        // parameter rating widget tap → show parameter panel
        binding.llParameterRatingWidget.setOnClickListener {
            // Acts only when the parameter panel is collapsed. The list is requested again unless
            // restored ratings are already in place.
            hideKeyboard()
            if (binding.layoutParameterRating.constraintParameterRating.visibility == View.GONE) {
                if (!paramEligible) {
                    loadParameters()
                }
                showParameterWidget()
            }
        }

        // close/back arrow → notify other screens
        binding.leftArrow.setOnClickListener {
            // Sends the same broadcast as a completed submission before closing, so listeners
            // refresh even when the user leaves early.
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("rating-submitted"))
            finish()
        }

        // Param rating submit
        binding.layoutParameterRating.tvSubmit.setOnClickListener {
            // Marks the parameter step as done and unlocks the review strip. The button is
            // disabled after the tap, and updateSubmitState can enable it again if any row reports
            // rated.
            binding.ivParameterRatingWidgetTick.visibility = View.VISIBLE
            binding.ivParameterRatingWidgetError.visibility = View.GONE
            qualityLiked = true
            writeReviewShown = true
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:Quality liked:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "${fromScreen}:Quality Liked:Submit",
                -1, ";$productCode;;; "
            )
            binding.layoutParameterRating.tvSubmit.isEnabled = false
            val params = ArrayList<ParameterRatingRequestBody.Companion.ParamterRating>()
            // Builds one entry per rated parameter name. HashMap gives no fixed iteration order,
            // so the order of entries in the request is not defined.
            for ((k, v) in ratingsMap) {
                params.add(ParameterRatingRequestBody.Companion.ParamterRating(v, k))
            }
            // The body carries the current star rating together with the parameter ratings.
            val body = ParameterRatingRequestBody(starRating, params)
            submitParameterRatings(body)
        }

        // Param rating skip
        binding.layoutParameterRating.tvSkip.setOnClickListener {
            // Skip marks the step with the error icon and goes straight to title suggestions,
            // which open the review panel without sending any parameter ratings.
            binding.ivParameterRatingWidgetError.visibility = View.VISIBLE
            binding.ivParameterRatingWidgetTick.visibility = View.GONE
            qualityLiked = false
            writeReviewShown = true
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:Quality liked:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "${fromScreen}:Quality Liked:Skip",
                -1, ";$productCode;;; "
            )
            fetchRatedParams()
        }

        // WRITE REVIEW tap → open the review text panel
        binding.llReviewWidget.setOnClickListener {
            // Taps do nothing until the review step has been unlocked by showWriteReview or by
            // submitting or skipping the parameter step.
            if (!writeReviewShown) return@setOnClickListener
            hideKeyboard()
            // When the panel is collapsed, the parameter strip icon is restored from qualityLiked
            // and suggestions are requested again. Their observer reopens the review panel.
            if (binding.layoutReview.constraintReview.visibility == View.GONE) {
                if (qualityLiked) {
                    binding.ivParameterRatingWidgetTick.visibility = View.VISIBLE
                    binding.ivParameterRatingWidgetError.visibility = View.GONE
                } else {
                    binding.ivParameterRatingWidgetError.visibility = View.VISIBLE
                    binding.ivParameterRatingWidgetTick.visibility = View.GONE
                }
                fetchRatedParams()
            }
        }

        // Review text submit
        binding.layoutReview.tvSubmit.setOnClickListener {
            // Sends the review text and title as they are typed. The button can only be tapped
            // once the watchers have enabled it.
            hideKeyboard()
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:writeReview:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "${fromScreen}:write totalReview:Submit",
                -1, ";$productCode;;; "
            )
            val reviewText = binding.layoutReview.etReview.text.toString()
            val title      = binding.layoutReview.etTitle.text.toString()
            submitReviewText(reviewText, title)
        }

        // Review text skip
        binding.layoutReview.tvSkip.setOnClickListener {
            // Uses the same two-step timed transition as a successful submit, but with the error
            // icon and a ratings-only message. Nothing is sent to the server, and the broadcast
            // goes out before the delays run.
            hideKeyboard()
            AnalyticsTracker.trackRateReview(
                "${fromScreen}:writeReview:${binding.tvProductDescription.text.toString()}",
                fromScreen, screenType, "${fromScreen}:write totalReview:Skip",
                -1, ";$productCode;;; "
            )
            android.os.Handler().postDelayed({
                makeVisible(binding.llReviewWidgetUnselected, binding.ivReviewWidgetError)
                hideViews(binding.ivReviewWidgetTick, binding.layoutReview.constraintReview, binding.llReviewWidgetSelected)
            }, 200)
            android.os.Handler().postDelayed({
                makeVisible(binding.tvRatingReviewSubmitted, binding.ivThanksForSubmitting, binding.tvThanksForSubmitting)
                hideViews(
                    binding.llParameterRatingWidget, binding.llReviewWidget, binding.llStarRatingWidget,
                    binding.ivStarRatingWidgetTick, binding.ivParameterRatingWidgetTick, binding.ivReviewWidgetTick,
                    binding.ivParameterRatingWidgetError, binding.ivReviewWidgetError
                )
                binding.tvRatingReviewSubmitted.text = "Rating Submitted"
                loadAllReviews()
            }, 1000)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("rating-submitted"))
        }

        // TITLE SUGGESTIONS tap → fill EditText
        binding.layoutReview.tvTitle1.setOnClickListener {
            // Each chip copies its text into the title field and gets the selected style.
            selectTitleSuggestion(binding.layoutReview.tvTitle1)
        }
        binding.layoutReview.tvTitle2.setOnClickListener {
            selectTitleSuggestion(binding.layoutReview.tvTitle2)
        }
        binding.layoutReview.tvTitle3.setOnClickListener {
            selectTitleSuggestion(binding.layoutReview.tvTitle3)
        }
        binding.layoutReview.tvTitle4.setOnClickListener {
            selectTitleSuggestion(binding.layoutReview.tvTitle4)
        }

        // TITLE EDITTEXT watcher → enable/disable submit
        binding.layoutReview.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Resets the card colour, then tints it when the title is non-empty. Submit requires
            // the review to have at least 50 characters as well. For example, a title with a
            // 49-character review leaves submit disabled, and a 50-character review enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both watchers recolour the same four cards, so whichever field changed last
                // decides the colour. For example, a typed title tints the cards even if the
                // review is still short.
                applyCardColor("#d5d5d5")
                if (s != null && s.isNotEmpty()) {
                    applyCardColor("#ddf4ed")
                    if (binding.layoutReview.etReview.text.toString().isNotEmpty() &&
                        binding.layoutReview.etReview.text.toString().length >= 50
                    ) {
                        binding.layoutReview.tvSubmit.isEnabled = true
                        binding.layoutReview.tvSubmit.background =
                            ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_cancel, null)
                        binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#DA1C5C"))
                    } else {
                        binding.layoutReview.tvSubmit.isEnabled = false
                        binding.layoutReview.tvSubmit.background =
                            ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
                        binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#8d8d8d"))
                    }
                } else {
                    binding.layoutReview.tvSubmit.isEnabled = false
                    binding.layoutReview.tvSubmit.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
                    binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#8d8d8d"))
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // REVIEW EDITTEXT watcher → character count + enable/disable submit
        binding.layoutReview.etReview.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Mirrors the title watcher: the review must have at least 50 characters and the title
            // must be non-empty for submit to be enabled. The card tint depends only on the review
            // length.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                applyCardColor("#d5d5d5")
                if (s != null && s.isNotEmpty() && s.length >= 50) {
                    applyCardColor("#ddf4ed")
                    if (binding.layoutReview.etTitle.text.toString().isNotEmpty()) {
                        binding.layoutReview.tvSubmit.isEnabled = true
                        binding.layoutReview.tvSubmit.background =
                            ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_cancel, null)
                        binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#DA1C5C"))
                    } else {
                        binding.layoutReview.tvSubmit.isEnabled = false
                        binding.layoutReview.tvSubmit.background =
                            ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
                        binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#8d8d8d"))
                    }
                } else {
                    binding.layoutReview.tvSubmit.isEnabled = false
                    binding.layoutReview.tvSubmit.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
                    binding.layoutReview.tvSubmit.setTextColor(Color.parseColor("#8d8d8d"))
                }
                // Shows the current review length on every change, including after the prefill
                // from the existing review.
                binding.layoutReview.tvReviewCount.text = s?.length.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // FOCUS CHANGE on EditTexts → change border drawable
        binding.layoutReview.etTitle.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // A focused field gets the highlighted border, and an unfocused one gets the grey
                // border.
                binding.layoutReview.etTitle.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_writereview, null)
            } else {
                binding.layoutReview.etTitle.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
            }
        }
        binding.layoutReview.etReview.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Same focus rule as the title field.
                binding.layoutReview.etReview.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.button_brdr_writereview, null)
            } else {
                binding.layoutReview.etReview.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.button_border_grey30, null)
            }
        }

        // GUIDELINE button → open guidelines dialog
        binding.layoutReview.guidelineButton.setOnClickListener {
            // Shows the guidelines as a dialog fragment. It does not change any state on this
            // screen.
            val fragment = GuidelinesDialogFragment.newInstance()
            fragment.show(supportFragmentManager, "Review Guideline")
        }

        // dismiss keyboard when tapping review layout
        binding.layoutReview.constraintReview.setOnClickListener {
            // Tapping an empty part of the review panel closes the keyboard. The layout listener
            // then restores the hidden strips.
            hideKeyboard()
        }
    }
    // ─────────────────────────────────────────────────
    // API Calls
    // ─────────────────────────────────────────────────

    private fun fetchProductDetails() {
        // The productDetail observer applies the result.
        viewModel.fetchProductDetail(productCode)
    }

    // quality parameter list
    private fun loadParameters() {
        // Requests the parameter list. The rating observer shows the rows or falls back to the
        // review step.
        viewModel.fetchRating(productCode)
    }

    // title suggestions
    private fun fetchRatedParams() {
        // Requests title suggestions for the current star value, so suggestions can differ by
        // rating. The titleSuggestions observer always ends by opening the review panel.
        viewModel.fetchTitleSuggestions(starRating, productCode)
    }

    private fun submitStarRating() {
        AnalyticsTracker.trackRateReview(
            "${fromScreen}:Product Rate:${binding.tvProductDescription.text.toString()}",
            fromScreen, screenType, "${fromScreen}:Rating Submitted",
            starRating, ";$productCode;;; "
        )
        // Logs the submission with the star count, then sends the stars with the app version and
        // the current reviewId, which is empty before any id has been received.
        viewModel.reportReview(starRating, productCode, GeneralUtils.getVersionInfo(this), reviewId)
    }

    private fun submitParameterRatings(body: ParameterRatingRequestBody) {
        // Sends the parameter ratings body for this product with the app version.
        viewModel.submitRating(productCode, GeneralUtils.getVersionInfo(this), body)
    }

    private fun submitReviewText(reviewText: String, title: String) {
        // Sends the stars, the review text and title, and the current reviewId with the app
        // version. The result is handled by an observer registered in observeViewModel.
        viewModel.updateReview(starRating, productCode, GeneralUtils.getVersionInfo(this), reviewId, reviewText, title)
    }

    // all reviews of the user
    private fun loadAllReviews() {
        // The allReviews observer fills or hides the rate-next list.
        viewModel.fetchAllReviews()
    }
}
