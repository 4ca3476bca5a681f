/*
 * Shows lifestyle bundle recommendations for one parent product inside either MyBagActivity or
 * ProductDetailActivity, chosen by the LAUNCH_MY_BAG argument. newInstance packs the product and
 * that flag. onAttach casts the host and copies its source id and name. onCreateView reads the
 * product, starts loading and observes the view model's two result streams. Recommendation results
 * toggle the F, D and B.b views, build the category and slot lists, and cache each category's
 * slots under selectedCategoryKey so reselecting it skips the request. Slot results from p() open
 * LifestyleBundleBottomSheetDialogFragment, and colorSelected, shared by the receiver and click
 * handlers, decides whether h is called and is passed to the sheet.
 */
package com.brasalio.tatacliq.fragments.lifestyle_bundling.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.pl.d
import com.microsoft.clarity.sl.s5
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.MyBagActivity
import com.brasalio.tatacliq.activities.ProductDetailActivity
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.base.BaseFragment
import com.brasalio.tatacliq.model.ProductDetail
import com.brasalio.tatacliq.model.lifestylebundlingdata.ComplementaryCategory
import com.brasalio.tatacliq.model.lifestylebundlingdata.LSBRecommendationCustumData
import com.brasalio.tatacliq.model.lifestylebundlingdata.LifestyleRecommendationData
import com.brasalio.tatacliq.model.lifestylebundlingdata.Slot
import java.util.Locale

/**
 * Must be created through newInstance, because onAttach and onCreateView read both arguments and
 * cast the host to the activity type the flag names; a host of the other type makes that cast
 * throw ClassCastException.
 */
class LifeStyleBundleFragment : BaseFragment() {

    // ==================================================
    // FACTORY
    // ==================================================

    companion object {

        /**
         * putSerializable needs ProductDetail to be Serializable, and both keys must match the
         * ones read back in onAttach and onCreateView.
         */
        fun newInstance(
            productDetail: ProductDetail,
            fromMyBag: Boolean
        ): LifeStyleBundleFragment {

            val bundle = Bundle().apply {
                putSerializable("BUNDLE_MAIN_PRODUCT_DETAILS", productDetail)
                putBoolean("LAUNCH_MY_BAG", fromMyBag)
            }

            return LifeStyleBundleFragment().apply { arguments = bundle }
        }
    }

    // ==================================================
    // CORE
    // ==================================================

    private lateinit var binding: s5
    /**
     * Set in onCreateView from the arguments; because it is lateinit, any read before that throws.
     */
    private lateinit var parentProductDetail: ProductDetail
    /**
     * Host context saved in onAttach; later code casts it to BaseActivity for the progress HUD and
     * uses it for preferences, adapters and analytics.
     */
    private lateinit var mContext: Context

    /**
     * Built on first use with a factory made from cm.c and cm.b and kept in this fragment's
     * ViewModelStore; loadRecommendations is the first code to touch it.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            com.microsoft.clarity.cm.c(
                com.microsoft.clarity.cm.b()
            )
        )[com.microsoft.clarity.em.a::class.java]
    }

    // ==================================================
    // STATE
    // ==================================================

    private var selectedSlot: Slot? = null

    /**
     * Chooses the host cast, the header styling, which analytics calls are made, and whether slot
     * results open the sheet directly on MyBagActivity.
     */
    private var launchedFromMyBag = false
    /**
     * onAttach sets only one of these two references and leaves the other null; fetchSlots and
     * notifyActivityRefresh rely on that.
     */
    private var myBagActivity: MyBagActivity? = null
    private var productDetailActivity: ProductDetailActivity? = null

    private var slotsList : List<Slot>? = null

    private var recoSource = ""
    /**
     * Set to true by a color broadcast, a slot click or fetchSlots. While it is true,
     * handleSlotResult skips viewModel.h, and the value is passed on to the sheet.
     */
    private var colorSelected = false

    /**
     * Maps a category key to its slots and combo callout; hasCachedSlots counts a key as cached
     * only when its slot list is non-empty.
     */
    private var slotDataCache: MutableMap<String, LSBRecommendationCustumData> = mutableMapOf()
    /**
     * Set from the first category in setupCategoryList and from the clicked category in
     * hasCachedSlots, before any request is made, so the response that arrives is cached under the
     * key of the last category chosen; it also prefixes slot analytics names.
     */
    private var selectedCategoryKey = ""
    /**
     * Exposed through getSourceId and getSourceName and sent with every analytics call in this
     * class.
     */
    private var sourceId: String = ""
    private var sourceName: String  = ""

    // ==================================================
    // BROADCAST
    // ==================================================

    private val colorReceiver = object : BroadcastReceiver() {

        // Ignores intents whose isColorSelected extra is true or that carry no productCode.
        // Otherwise it marks colorSelected and calls q with the code and the parent's winningUssID
        // and productListingId, the same call fetchSlots makes but without its finishing check or
        // progress HUD.
        override fun onReceive(context: Context, intent: Intent) {

            val called = intent.getBooleanExtra("isColorSelected", false)

            val productCode = intent.getStringExtra("productCode").orEmpty()

            if (called || productCode.isEmpty()) return

            colorSelected = true

            viewModel.q(
                productCode,
                parentProductDetail.winningUssID,
                parentProductDetail.productListingId
            )
        }
    }

    // ==================================================
    // LIFECYCLE
    // ==================================================

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // The flag is read here, before any view exists, because it decides which activity type
        // the context is cast to.
        launchedFromMyBag =
            arguments?.getBoolean("LAUNCH_MY_BAG") == true

        if (launchedFromMyBag) {
            myBagActivity = context as MyBagActivity
            sourceId = myBagActivity?.sourceId.toString()
            sourceName = myBagActivity?.sourceName.toString()
        } else {
            productDetailActivity = context as ProductDetailActivity
            sourceId = productDetailActivity?.sourceId.toString()
            sourceName = productDetailActivity?.sourceName.toString()
        }

        this.mContext = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_lifestyle_bundling,
            container,
            false
        )

        // Casting a missing argument to the non-null ProductDetail type throws, so the product
        // must have been supplied through newInstance.
        parentProductDetail = arguments?.getSerializable(
            "BUNDLE_MAIN_PRODUCT_DETAILS"
        ) as ProductDetail

        launchedFromMyBag = arguments?.getBoolean("LAUNCH_MY_BAG") ?: false

        // The request starts before observeViewModel attaches the observers, so the first result
        // appears only if the streams hand their latest value to a new observer.
        loadRecommendations()
        observeViewModel()

        return binding.root
    }

    /**
     * mContext is lateinit and is assigned in onAttach, which runs before this.
     */
    override fun onDestroy() {
        super.onDestroy()

        com.microsoft.clarity.e5.a
            .b(mContext)
            .e(colorReceiver)
    }

     /**
      * Read by the category click handler for analytics; the values come from onAttach.
      */
     fun getSourceId(): String = sourceId
     fun getSourceName(): String = sourceName
    // ==================================================
    // DATA LOADING
    // ==================================================

    private fun loadRecommendations() {
        // R receives true here and false from onCategorySelected, which separates the first load
        // from category switches.
        viewModel.R(true)
        // With a null category, hasCachedSlots leaves the key unchanged; on first creation that
        // key is empty, so the request branch runs.
        loadSlotsForCategory(category = null)
    }

    /**
     * A cache hit hides F and B.b, shows D and rebuilds the slot adapter from a new holder holding
     * the cached slots and callout. A miss either issues a request or shows B.b.
     */
    private fun loadSlotsForCategory(category: ComplementaryCategory?) {

        if (hasCachedSlots(category)) {
            binding.F.visibility = View.GONE
            binding.F.stopShimmer()
            binding.B.b.visibility = View.GONE
            binding.D.visibility = View.VISIBLE
            val cached = slotDataCache[selectedCategoryKey]
            setupSlotList(LSBRecommendationCustumData(cached?.slots, cached?.comboOfferCallout))
        } else {

            // The pin code comes from stored preferences under saved_pin_code, with the literal as
            // the fallback when none is saved.
            val pincode = com.microsoft.clarity.rl.a.d(mContext)
                .g("saved_pin_code", "110001")
            val sortStrategy = viewModel.r()
            // When L returns false for this product and category, no request is made and B.b
            // replaces D.
            val hasCategoryData =
                viewModel.L(parentProductDetail, category)
            if (hasCategoryData) {
                // Uses the category's value when it is present and otherwise the parent's
                // categoryL4Code. Null strings become empty, and the category key goes last, which
                // is empty on the first load.
                viewModel.n(
                    parentProductDetail.productListingId,
                    if (category != null && !category.value.isNullOrEmpty()) category.value else parentProductDetail.categoryL4Code,
                    parentProductDetail.brandID?:"",
                    pincode,
                    parentProductDetail.winningUssID?:"",
                    sortStrategy?:"",
                    category?.key?:""
                )
            }
            else {
                binding.F.visibility = View.GONE
                binding.F.stopShimmer()
                binding.D.visibility = View.GONE
                binding.B.b.visibility = View.VISIBLE
            }
        }

    }

    // ==================================================
    // OBSERVERS
    // ==================================================

    private fun observeViewModel() {

        // Both observers are tied to viewLifecycleOwner rather than to the fragment, and a new
        // pair is added each time onCreateView runs.
        viewModel.m().observe(viewLifecycleOwner) {
            handleRecommendationResult(it)
        }

        viewModel.p().observe(viewLifecycleOwner) {
            handleSlotResult(it)
        }
    }

    /**
     * Maps the three cm.d subclasses onto the views: c hides F and usually shows D, a shows B.b,
     * and b shows F with its shimmer running.
     */
    private fun handleRecommendationResult(
        resource: com.microsoft.clarity.cm.d<LifestyleRecommendationData>
        ) {

        when (resource) {

            is com.microsoft.clarity.cm.d.c -> {
                binding.F.visibility = View.GONE
                binding.F.stopShimmer()
                binding.B.b.visibility = View.GONE
                binding.D.visibility = View.VISIBLE
                val data =
                    resource.a()

                val categories =
                    data?.complementaryCategories

                val slots =
                    data?.slots
                // With both categories and slots, the full binding builds the category tabs. With
                // slots only, the slot list is shown and cached while the category adapter is left
                // untouched. With no slots, the else branch runs.
                when {
                    !categories.isNullOrEmpty() && !slots.isNullOrEmpty() -> {
                        data?.let { bindRecommendation(it) }
                    }

                    // On MyBagActivity this applies the same bordered header styling that
                    // bindRecommendation uses.
                    categories.isNullOrEmpty() && !slots.isNullOrEmpty() -> {
                        if(launchedFromMyBag) {
                            binding.C.background = ContextCompat.getDrawable(
                                mContext,
                                R.drawable.white_background_grey_border_corner_rectangle
                            )
                            binding.H.visibility = View.GONE

                            binding.I.visibility = View.VISIBLE
                            binding.I.text =
                                resources.getString(R.string.style_header_text)
                        }
                        val data = LSBRecommendationCustumData(resource.a()?.slots, resource.a()?.comboOfferCallout)

                        // Stored under selectedCategoryKey as it stands when the response arrives,
                        // which hasCachedSlots set when the category was clicked.
                        slotDataCache?.set(selectedCategoryKey, data)
                        setupSlotList(data)
                    }
                    else -> {
                        // nothing to show: let the activity refresh if the view model asks for it, else show the empty state
                        if (viewModel.J()) {
                            notifyActivityRefresh()
                        } else {
                            binding.B.b.visibility = View.VISIBLE
                            binding.D.visibility = View.GONE
                        }
                    }
                }
            }


            is com.microsoft.clarity.cm.d.a -> {
                // The error state shows B.b first, so the empty view stays up even when J makes
                // the host refresh instead.
                binding.F.visibility = View.GONE
                binding.F.stopShimmer()
                binding.D.visibility = View.GONE
                binding.B.b.visibility = View.VISIBLE
                if (viewModel.J()) {
                    notifyActivityRefresh()
                } else {
                    binding.B.b.visibility = View.VISIBLE
                    binding.D.visibility = View.GONE
                }
            }

            is com.microsoft.clarity.cm.d.b -> {
                // F stays visible with its shimmer running, and both D and B.b stay hidden, until
                // a c or a result arrives.
                binding.F.visibility = View.VISIBLE
                binding.F.startShimmer()
                binding.D.visibility = View.GONE
                binding.B.b.visibility = View.GONE
            }
        }
    }

    /**
     * b shows the host's progress HUD, and c and a hide it. On MyBagActivity the sheet is built
     * here with an empty source string; on ProductDetailActivity it goes through showBottomSheet,
     * which passes recoSource.
     */
    private fun handleSlotResult(
        resource: com.microsoft.clarity.cm.d<Slot>
    ) {

        when (resource) {

            is com.microsoft.clarity.cm.d.c -> {

                (mContext as BaseActivity).hideProgressHUD()

                val slot = resource.a()

                if (launchedFromMyBag) {

                    slot?.let {

                        selectedSlot =it

                        val pin = com.microsoft.clarity.rl.a.d(mContext)
                            .g("saved_pin_code", "110001")

                        // colorSelected is not reset in this method, so once set it keeps h
                        // skipped for later slot results too.
                        if (!colorSelected) {
                            viewModel.h(
                                it.productListingId,
                                pin
                            )
                        }

                        // The return inside this inline let leaves handleSlotResult entirely when
                        // the bag activity is finishing.
                        myBagActivity?.let { activity ->
                            if (activity.isFinishing) return

                            val sheet =
                                LifestyleBundleBottomSheetDialogFragment.newInstance2(
                                    it,
                                    parentProductDetail,
                                    true,
                                    colorSelected,
                                    ""
                                )
                            sheet.show(
                                activity.supportFragmentManager,
                                "lifestyle_bundle"
                            )
                        }
                    }

                } else {

                    slot?.let {
                        selectedSlot = it

                        val pin = com.microsoft.clarity.rl.a
                            .d(mContext)
                            .g(
                                "saved_pin_code",
                                "110001"
                            )

                        if (!colorSelected) {
                            viewModel.h(
                                it.productListingId,
                                pin
                            )
                        }

                        showBottomSheet(it, colorSelected)
                    }
                }
            }

            is com.microsoft.clarity.cm.d.a -> {

                (mContext as BaseActivity).hideProgressHUD()

                // On error only ProductDetailActivity gets a sheet, with a null slot; on
                // MyBagActivity nothing is shown.
                if (!launchedFromMyBag) {
                    showBottomSheet(null, colorSelected)
                }
            }

            is com.microsoft.clarity.cm.d.b -> {

                (mContext as BaseActivity)
                    .showProgressHUD(true)
            }
        }
    }

    // ==================================================
    // UI BINDING
    // ==================================================

    private fun bindRecommendation(
        data: LifestyleRecommendationData
    ) {

        if(launchedFromMyBag) {
            binding.C.background = ContextCompat.getDrawable(mContext, R.drawable.white_background_grey_border_corner_rectangle)
            binding.H.visibility = View.GONE
            binding.I.visibility = View.VISIBLE
            binding.I.text = resources.getString(R.string.style_header_text)

        } else {
            binding.H.visibility = View.VISIBLE
            binding.I.visibility = View.GONE
            binding.H.text = if (!data.headerMessage.isNullOrEmpty()) data.headerMessage else resources.getString(R.string.style_it_with_text)
        }

        // Repeats the check made by the caller, so a call with partial data changes only the
        // header.
        if (!data.complementaryCategories.isNullOrEmpty() && !data.slots.isNullOrEmpty()) {
            slotsList = data.slots

            setupCategoryList(data.complementaryCategories)

            // setupCategoryList has just set selectedCategoryKey to the first category's key, so
            // this data is cached under that key.
            val data = LSBRecommendationCustumData(slotsList, data.comboOfferCallout)
            setupSlotList(data)
            slotDataCache?.set(selectedCategoryKey, data)
        }
    }

    private fun setupCategoryList(
        categories: List<ComplementaryCategory>
    ) {

        // Needs a non-empty list. The first category is always marked selected, and its key
        // replaces any earlier selectedCategoryKey.
        categories[0].selected = true
        selectedCategoryKey = categories[0].key?.d("_").toString()
        binding.E.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        binding.E.adapter =
            com.microsoft.clarity.yj.l(mContext, categories, launchedFromMyBag) { index ->
                binding.F.visibility = View.VISIBLE
                binding.F.startShimmer()

                // U receives the whole list and the clicked index, and then the adapter is
                // redrawn.
                viewModel.U(categories, index)
                binding.E.adapter?.notifyDataSetChanged()

                binding.D.visibility = View.GONE
                binding.B.b.visibility = View.GONE
                // Example: for index 2, if the key's d("_") result is "Tops", recoKey becomes
                // "tops:3" and recoName becomes "tops".
                var recoKey = categories[index].key?.d("_")?.lowercase(Locale.ROOT)
                recoKey = "$recoKey:${index+1}"
                var recoName = categories[index].key?.d("_")?.lowercase(Locale.ROOT)
                // MyBagActivity sends h3 with the Cart page and null product fields;
                // ProductDetailActivity sends n1 with the source name.
                if(isFromMyBag()) {
                    com.microsoft.clarity.hk.a.h3(
                        mContext,
                        getSourceId(),
                        "Cart",
                        recoKey,
                        null,
                        null,
                        null,
                        null,
                        false,
                        "style it with:${recoName} click"
                    )
                } else com.microsoft.clarity.hk.a.n1(mContext,getSourceId(),getSourceName(),"$recoKey", "${recoName} click")
                // Called after analytics. The shimmer started above ends through the cache branch,
                // the no-data branch or a later result.
                onCategorySelected(categories[index])
            }
    }

    /**
     * Rebuilds the slot adapter on every call, cache hits included, and also redraws the category
     * adapter.
     */
    private fun setupSlotList(data : LSBRecommendationCustumData) {

        val combo = data.comboOfferCallout
        val slots = data.slots
        binding.E
            .adapter?.notifyDataSetChanged()

        binding.D.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        binding.D.adapter =
            com.microsoft.clarity.yj.h(mContext, combo, launchedFromMyBag, slots) { position, type ->

                // 5: add-to-cart click on a slot
                if (type == 5) {
                    // Type 5 marks colorSelected and fetches the slot by its productListingId.
                    // With key "Tops" and position 1, the event is named "Tops:add to cart:2".
                    slots?.get(position)?.let {
                        colorSelected = true
                        fetchSlots(it.productListingId)
                        var recoName = selectedCategoryKey + ":add to cart:${position + 1}"
                        trackEvent( recoName,  it.rootCategory.orEmpty(), it.productListingId.orEmpty(),  it.size.orEmpty(),  it.winningSellerID.orEmpty(), true)
                    }

                // 7: click on the slot itself
                } else if (type == 7) {
                    // On MyBagActivity, type 7 is logged with the add to cart label and fetches
                    // the slot as type 5 does. On ProductDetailActivity it is logged as a product
                    // click and opens the product page. If there is no slot at that position, the
                    // event is still sent with empty fields.
                    var click = if(isFromMyBag()) "add to cart:" else "product click:"
                    var recoName = selectedCategoryKey + ":$click${position + 1}"
                    slots?.get(position)?.let {
                        trackEvent( recoName,  it.rootCategory.orEmpty(), it.productListingId.orEmpty(),  it.size.orEmpty(),  it.winningSellerID.orEmpty(), false)
                    }?: trackEvent( recoName,  "", "",  "", "", false)
                    if(isFromMyBag()) {
                        slots?.get(position)?.let {
                            colorSelected = true
                            fetchSlots(it.productListingId)
                        }
                    } else {
                        openProductDetail(slots?.get(position)?.productListingId)
                    }
                }
            }
    }

    /**
     * On MyBagActivity, h3 is used for both flags with the Cart page and the same label. On
     * ProductDetailActivity, l1 handles add-to-cart and o1 handles clicks, both with sourceName.
     */
    private fun trackEvent(recoName: String, rootCategory: String, productListingId: String, size: String, winningSellerID: String, isAddToCart: Boolean) {
        if(isAddToCart) {
            if(launchedFromMyBag) {
                com.microsoft.clarity.hk.a.h3(
                    mContext,
                    sourceId,
                    "Cart",
                    "$recoName",
                    rootCategory,
                    productListingId,
                    size,
                    winningSellerID,
                    false,
                    "style it with:add to cart"
                )
            } else {
                com.microsoft.clarity.hk.a.l1(mContext, sourceId, sourceName, "$recoName", rootCategory, productListingId, size, winningSellerID, false)
            }
        } else {
            if(launchedFromMyBag) {
                com.microsoft.clarity.hk.a.h3(
                    mContext,
                    sourceId,
                    "Cart",
                    "$recoName",
                    rootCategory,
                    productListingId,
                    size,
                    winningSellerID,
                    false,
                    "style it with:add to cart"
                )
            } else {
                com.microsoft.clarity.hk.a.o1(
                    mContext,
                    sourceId,
                    sourceName,
                    "$recoName",
                    rootCategory,
                    productListingId,
                    size,
                    winningSellerID,
                    false
                )
            }
        }
    }

    // ==================================================
    // ACTIONS
    // ==================================================

    private fun onCategorySelected(
        category: ComplementaryCategory
    ) {
        viewModel.R(false)
        loadSlotsForCategory(category)
    }

    /**
     * Sets colorSelected from the argument, which defaults to true, shows the host's progress HUD
     * and calls q with the parent's winningUssID and listing id.
     */
    fun fetchSlots(
        primaryProductCode: String,
        selected: Boolean = true
    ) {

        // A null reference is not equal to false, so this returns unless the host set in onAttach
        // exists and is not finishing. From ProductDetailActivity, myBagActivity is null and
        // passes the first test.
        if (myBagActivity?.isFinishing != false &&
            productDetailActivity?.isFinishing != false
        ) return

        colorSelected = selected
        recoSource = recoSource

        (mContext as BaseActivity)
            .showProgressHUD(true)

        viewModel.q(
            primaryProductCode,
            parentProductDetail.winningUssID,
            parentProductDetail.productListingId
        )
    }

    private fun openProductDetail(primaryProductCode: String?) {

        // Returns when the code is null or empty or when the fragment is detached, so
        // startActivity never runs without a product id.
        if (primaryProductCode.isNullOrEmpty() || !isAdded) return

        mContext.startActivity(
            Intent(mContext, ProductDetailActivity::class.java).apply {

                putExtra(
                    "INTENT_PARAM_PRODUCT_ID",
                    primaryProductCode
                )
            }
        )
    }

    /**
     * Only a ProductDetailActivity host gets a sheet here. It is stored in the activity's
     * lifestyleBundleSheet before being shown, and colorSelected takes the passed value.
     */
    fun showBottomSheet(
        slot: Slot?,
        selected: Boolean
    ) {

        colorSelected = selected

        productDetailActivity?.let { activity ->

            if (!activity.isFinishing) {

               activity.lifestyleBundleSheet =
                    LifestyleBundleBottomSheetDialogFragment.newInstance2(
                        slot,
                        parentProductDetail,
                        false,
                        selected,
                        recoSource
                    )
                activity.lifestyleBundleSheet?.show(activity.supportFragmentManager,"lifestyle_bundle")
            }
        }
    }

    fun isFromMyBag() : Boolean {
        return launchedFromMyBag
    }

    // ==================================================
    // NOTIFY REFRESH
    // ==================================================

    fun notifyActivityRefresh() {

        // onAttach sets only one host reference, so only that activity is asked to refresh.
        if (launchedFromMyBag) myBagActivity?.refreshBag()
        else productDetailActivity?.refreshProduct()
    }

    /**
     * Side effect: a non-null category sets selectedCategoryKey before the lookup, so later
     * results and analytics use the new key even on a miss. Returns true only for a non-empty key
     * whose cached slot list is non-empty.
     */
    private fun hasCachedSlots(category: ComplementaryCategory?) : Boolean {

        if (category != null) {
            selectedCategoryKey = category.key?.d("_").toString()
        }
        if (!TextUtils.isEmpty(selectedCategoryKey) && slotDataCache?.containsKey(selectedCategoryKey)!!
        ) {
            return slotDataCache?.get(selectedCategoryKey)?.slots?.isNotEmpty()!!
        }
        return false
    }
}
