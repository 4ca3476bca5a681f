/*
 * Shows one bundled product slot in an expanded bottom sheet, where the user can switch colour,
 * size or purity variants, add the item to the bag, save it to the wishlist, open its size guide
 * and check pin code serviceability. The host activity is either MyBagActivity or
 * ProductDetailActivity, chosen in onAttach from the LAUNCH_FROM_MY_BAG argument, and that choice
 * decides whose product detail supplies the USS ID and listing ID and which activity gets the size
 * map, the scale animation and the dismissal callback. onCreate reads the slot from the arguments,
 * and onCreateView binds it and subscribes to six view model streams. Every variant pick calls the
 * view model's q, and a slot arriving on its p stream is stored, may trigger a pin code request
 * and is bound again. The bsInitiatedFirstTime flag is shared by the variant callbacks, the
 * receiver, setupSizeOptions and handleSlotResult, and it decides whether a returned slot is
 * checked for serviceability.
 */
package com.brasalio.tatacliq.fragments.lifestyle_bundling.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.microsoft.clarity.cm.c
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.ho.s0
import com.microsoft.clarity.sl.y2
import com.microsoft.clarity.tl.w
import com.microsoft.clarity.yj.b
import com.microsoft.clarity.yj.d
import com.microsoft.clarity.yj.f
import com.microsoft.clarity.yj.g
import com.brasalio.tatacliq.activities.LifestyleBundleSelectColorGridActivity
import com.brasalio.tatacliq.activities.MyBagActivity
import com.brasalio.tatacliq.activities.ProductDetailActivity
import com.brasalio.tatacliq.activities.TableLayoutActivity
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.CartCount
import com.brasalio.tatacliq.model.CustomerWishLists
import com.brasalio.tatacliq.model.PinCodeResponse
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList
import com.brasalio.tatacliq.model.ProductDetail
import com.brasalio.tatacliq.model.Sizelink
import com.brasalio.tatacliq.model.lifestylebundlingdata.CategoryHierarchy
import com.brasalio.tatacliq.model.lifestylebundlingdata.LifestyleVariantGroup.Companion.ColorLink
import com.brasalio.tatacliq.model.lifestylebundlingdata.LifestyleVariantGroup.Companion.DynamicVariant
import com.brasalio.tatacliq.model.lifestylebundlingdata.LifestyleVariantGroup.Companion.SizeOptions
import com.brasalio.tatacliq.model.lifestylebundlingdata.Slot
import com.brasalio.tatacliq.model.sizeChart.SizeChart
import com.brasalio.tatacliq.model.sizeguide.SizeGuide
import com.brasalio.tatacliq.services.HttpService
import com.brasalio.tatacliq.td.ActivitySingleLoginSSO
import com.brasalio.tatacliq.util.CustomTypefaceSpan
import com.brasalio.wishlist.presentation.ui.activities.WishListActivity
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale

/**
 * Bottom sheet that can only attach to MyBagActivity or ProductDetailActivity: onAttach casts the
 * context to one of them, so attaching it to any other activity throws ClassCastException.
 */
class LifestyleBundleBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; every setup and handler method goes through with(binding), so none of
     * them may run before the layout is inflated.
     */
    private lateinit var binding: y2
    /**
     * Current slot, first read from the arguments in onCreate and then replaced in
     * handleSlotResult. The pin code, size guide and serviceability code read this field rather
     * than bindSlot's parameter.
     */
    private var slot: Slot? = null
    /**
     * Set to true by a colour or purity pick and by the receiver, and to false by a size pick; the
     * arguments give it a default of true. handleSlotResult requests a pin code check only while
     * it is false, and setupSizeOptions uses it to choose between the size text and the red
     * prompt.
     */
    private  var bsInitiatedFirstTime: Boolean= false
    /**
     * Assigned only in setupSizeOptions' non-empty branch; populateSizeMap and the size click
     * callback read it only after that assignment.
     */
    private lateinit var allSizes: List<SizeOptions>
    /**
     * Assigned on every bindSlot of a non-null slot by setupColorOptions, before the colour grid
     * listener and the C check in bindSlot read it.
     */
    private lateinit var allColors: List<ColorLink>
    private lateinit var allPurity: List<DynamicVariant>
    /**
     * Each adapter is rebuilt on every bind, so a click callback always indexes into the list that
     * was current when it was created.
     */
    private lateinit var colorAdapter: b
    private lateinit var sizeAdapter: f
    private lateinit var purityAdapter: d
    /**
     * The host activity, stored at the end of onAttach; it is cast to BaseActivity for progress,
     * snackbar and error handling.
     */
    private lateinit var mContext: Context
    /**
     * Only one of these two host references is set, depending on launchedFromMyBag; the other
     * stays null, so calls made through it do nothing.
     */
    private var productDetailActivity: ProductDetailActivity? = null
    private var myBagActivity: MyBagActivity? = null
    /**
     * Recomputed in updateWishListIcon; addToBagFlow uses it to choose between submitSlot and
     * requestAddToBag and to skip the size and colour prompt.
     */
    private var isWishListed = false
    private var launchedFromMyBag: Boolean = false
    /**
     * Copied from the host in onAttach and passed to every snackbar and error handler, so failures
     * are reported against the host screen.
     */
    private var sourceScreen: String = ""
    private var sourceSection: String = ""
    /**
     * Created only when the sheet is launched from the bag; the isInitialized check in
     * handleSizeGuideResult guards the dismiss of an earlier instance.
     */
    private lateinit var sizeGuideDialog: w
    /**
     * Comes from the arguments and is handed to the size adapter with every rebuild; it does not
     * change when the user picks another size.
     */
    private var selectedSizeProdId: String = ""

    /**
     * Lazy, so the ViewModelProvider is first queried on the first getViewModel call. It is scoped
     * to this fragment and built through factory c.
     */
    private val viewModelHolder: Lazy<com.microsoft.clarity.em.a> = lazy {
        ViewModelProvider(this, c(com.microsoft.clarity.cm.b()))
            .get(com.microsoft.clarity.em.a::class.java)
    }

    /**
     * isAdded guards against starting an activity once the fragment is detached. The source extra
     * is the fixed "PDP" for both hosts, and isBuyNowCheckout is true only when called from
     * openBuyNow.
     */
    private fun openMyBag(isBuyNowCheckout: Boolean = false) {
        if (isAdded) {
            val intent = Intent(mContext, MyBagActivity::class.java)
            intent.putExtra("is_buy_now_checkout", isBuyNowCheckout)
            intent.putExtra("INTENT_SOURCE_TO_MY_BAG","PDP")
            mContext.startActivity(intent)
        }
    }
    /**
     * Receives the colour picked in the colour grid and loads that variant.
     */
    private val wishListReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Acts only when isColorSelected is false and productCode is non-empty. Setting
        // bsInitiatedFirstTime first makes handleSlotResult skip the pin code request for the
        // reloaded slot. Missing IDs on the host's product detail are sent as empty strings
        // instead of stopping the call, unlike in addProductToBag. It is registered in the colour
        // grid click listener and unregistered in onDestroy.
        override fun onReceive(context: Context, intent: Intent) {
            var isColorSelected = intent.getBooleanExtra("isColorSelected", false)
            val productCode = intent.getStringExtra("productCode")
            // The host decides which product detail the IDs are read from: bundleProductDetail on
            // the bag screen, productDetail on the product page.
            if (isLaunchedFromMyBag()) {
                if (!isColorSelected && !productCode.isNullOrEmpty()) {
                    bsInitiatedFirstTime = true
                    getViewModel()
                        .q(
                            productCode, myBagActivity?.bundleProductDetail?.getWinningUssID() ?: "",
                            myBagActivity?.bundleProductDetail?.getProductListingId() ?: ""
                        )
                }
            } else {
                if (!isColorSelected && !productCode.isNullOrEmpty()) {
                    bsInitiatedFirstTime = true
                    getViewModel()
                        .q(
                            productCode, productDetailActivity?.productDetail?.getWinningUssID() ?: "",
                            productDetailActivity?.productDetail?.getProductListingId() ?: ""
                        )
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty ID, or once the fragment is detached.
     */
    private fun openProductDetail(productId: String?) {
        if (!productId.isNullOrEmpty() && isAdded) {
            val intent = Intent(mContext, ProductDetailActivity::class.java)
            intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId)
            mContext.startActivity(intent)
        }
    }

    /**
     * Reached from addToBagFlow only when the item is already wishlisted; it passes the slot to
     * the view model's M.
     */
    private fun submitSlot(slot: Slot?) {
        getViewModel().M(slot)
    }

    /**
     * Reads the colours and sizes from the slot's variant group, and hides the colour row unless
     * there are at least two colours, or exactly one colour with more than one size.
     */
    private fun setupColorOptions(slot: Slot) {
        with(binding) {
            allColors = getViewModel().x(slot.getLifestyleVariantGroup())
            val allSize = getViewModel().z(slot.getLifestyleVariantGroup())

            // Examples: 0 colours hides; 1 colour with 1 size hides; 1 colour with 3 sizes shows;
            // 2 colours shows whatever the size count.
            if (allColors.isNullOrEmpty() || (allColors.size <=1 && !(allColors.size == 1 && allSize.size > 1))) {

                // G gets true in this branch and false in the else branch, following whether the
                // colour row is hidden.
                getViewModel().G(true)

                J.G.visibility = HIDDEN_VISIBILITY
                J.I.visibility = HIDDEN_VISIBILITY
                J.B.visibility = HIDDEN_VISIBILITY
                J.E.visibility= GONE
                O.visibility= GONE
            } else {
                getViewModel().G(false)
                // The colour text from O gets the medium.ttf typeface across its whole length (0
                // when it is null) and is appended after the plain "Colour" label, so only the
                // value looks bold.
                val colourText = getViewModel().O(allColors)
                val typeface = Typeface.createFromAsset(mContext.assets, "medium.ttf")
                val string = SpannableString(colourText)
                var builder = SpannableStringBuilder()
                string.setSpan(
                    CustomTypefaceSpan("", typeface), 0, colourText?.length ?: 0,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                builder.append(getString(com.brasalio.tatacliq.R.string.colour_value))
                builder.append(string)
                J.G.text = builder

                // The callback gets the tapped position, marks the change as user-initiated and
                // requests the variant whose productCode sits at that index in allColors.
                colorAdapter = b(mContext, allColors) { index ->
                    bsInitiatedFirstTime = true
                    addProductToBag(allColors[index].productCode)
                }
                J.B.adapter = colorAdapter
            }
        }
    }

    /**
     * Shows the product's gallery images.
     */
    private fun setupGalleryImages(imageList: List<String>?) {
        // With a null or empty list no adapter is set, so images left over from a previous bind
        // stay on screen.
        imageList?.let {
            if (it.isNotEmpty()) {
                with(binding) {
                    I.D.adapter = g(mContext, it)
                }

            }
        }
    }

    /**
     * No variant group hides O and J.A and passes true to H. A variant group with no purity
     * options hides only the purity views J.C, J.H and J.F.
     */
    private fun setupPurityOptions(slot: Slot) {
        with(binding) {
            if (slot.getLifestyleVariantGroup().isNullOrEmpty()) {
                getViewModel().H(true)
                O.visibility = HIDDEN_VISIBILITY
                J.A.visibility = HIDDEN_VISIBILITY
            } else {
                allPurity = getViewModel().y(slot.getLifestyleVariantGroup())
                if (allPurity.isNullOrEmpty()) {
                    getViewModel().H(true)
                    J.C.visibility = HIDDEN_VISIBILITY
                    J.H.visibility = HIDDEN_VISIBILITY
                    J.F.visibility = HIDDEN_VISIBILITY
                } else {
                    val typeface = Typeface.createFromAsset(mContext.assets, "medium.ttf")
                    // Like the colour row, the purity value from P gets the medium typeface and is
                    // appended after the uppercase "Purity:" label.
                    val purityText = getViewModel().P(allPurity)
                    val string = SpannableString(purityText)
                    string.setSpan(
                        CustomTypefaceSpan("", typeface), 0, purityText?.length ?: 0,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    val builder = SpannableStringBuilder()
                    builder.append(getString(com.brasalio.tatacliq.R.string.text_purity_colon_uppercase))
                    builder.append(string)
                    J.H.text = builder

                    val listOfPurity: MutableList<DynamicVariant> =
                        allPurity as MutableList<DynamicVariant>
                    // Through notifyMessage the adapter can reset the button label to "Add to bag"
                    // and show the size guide link when the slot allows it. The click callback
                    // also resets the label before it requests the picked purity variant, so a
                    // stale "Go to bag" label is not left behind.
                    purityAdapter = d(mContext, listOfPurity,
                        object : MessageListener {
                            override fun notifyMessage(message: String) {
                                Q.text = getString(com.brasalio.tatacliq.R.string.add_to_bag)
                                J.J.visibility = if (slot.getShowSizeGuide() == true) VISIBLE else GONE
                            }

                        }) { index ->
                        bsInitiatedFirstTime = true
                        Q.text = getString(com.brasalio.tatacliq.R.string.add_to_bag)
                        addProductToBag(allPurity[index].productCode)
                    }
                    J.C.adapter = purityAdapter
                }

            }
        }
    }

    /**
     * Shows the selected size, or a prompt to select one, and wires up the size list.
     */
    private fun setupSizeOptions(slot: Slot) {
        with(binding) {
            if (slot.getLifestyleVariantGroup()
                    .isNullOrEmpty()
            ) {
                getViewModel().I(true)
                O.visibility = HIDDEN_VISIBILITY
                J.A.visibility = HIDDEN_VISIBILITY
            } else {
                getViewModel().I(false)
                allSizes = getViewModel().z(slot.getLifestyleVariantGroup())
                if (allSizes.isNullOrEmpty()) {
                    getViewModel().I(true)
                    J.D.visibility = HIDDEN_VISIBILITY
                    J.F.visibility = HIDDEN_VISIBILITY
                    J.K.visibility = HIDDEN_VISIBILITY
                    J.J.visibility = HIDDEN_VISIBILITY
                } else {
                    // When the flag is false the result is always true. When it is true, the
                    // result is true only for a single size that is unavailable. Example: after a
                    // colour pick with sizes [S, M], the result is false, so the red prompt shows;
                    // after a size pick it is true and Q's size text is shown.
                    var availableSize =
                        if (bsInitiatedFirstTime) allSizes.size == 1 && allSizes[0].isAvailable == false
                        else true
                    val string: SpannableString
                    if (availableSize) {
                        val typeface = Typeface.createFromAsset(mContext.assets, "medium.ttf")
                        // Q builds the size text from the sizes and the slot's listing ID, and it
                        // gets the same medium typeface as the other variant values.
                        val sizeText = getViewModel().Q(allSizes, slot.getProductListingId())
                        string = SpannableString(sizeText)
                        string.setSpan(
                            CustomTypefaceSpan("", typeface), 0, sizeText?.length ?: 0,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else {
                        // S is passed an empty string before the red "Please select size" prompt
                        // is shown, and the prompt is coloured over its full length.
                        getViewModel().S("")
                        val sizeText = getString(com.brasalio.tatacliq.R.string.please_select_size)
                        string = SpannableString(sizeText)
                        string.setSpan(
                            ForegroundColorSpan(Color.RED),
                            0,
                            sizeText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    val builder = SpannableStringBuilder()
                    builder.append(getString(com.brasalio.tatacliq.R.string.size_caps_text))
                    builder.append(string)
                    J.K.text = builder
                   // Runs before the adapter is built, so the host's size map always matches the
                   // allSizes that were just read.
                   populateSizeMap()
                    val listOfSizes: MutableList<SizeOptions> =
                        allSizes as MutableList<SizeOptions>
                    // The adapter gets the availability result and the preselected size ID. A size
                    // tap clears the flag, so the slot returned for that size goes through the pin
                    // code check in handleSlotResult.
                    sizeAdapter = f(mContext, listOfSizes, availableSize,selectedSizeProdId) { index ->
                        bsInitiatedFirstTime = false
                        Q.text = getString(com.brasalio.tatacliq.R.string.add_to_bag)
                        addProductToBag(allSizes[index].productCode)
                    }
                    J.D.adapter = sizeAdapter
                }
            }
        }
    }

    /**
     * Reached from addToBagFlow when the item is not wishlisted; it passes the slot to the view
     * model's N.
     */
    private fun requestAddToBag(slot: Slot?) {
        getViewModel().N(slot)
    }

    /**
     * Wires up the colour grid, size guide, add-to-bag, product detail and wishlist buttons.
     */
    private fun setupClickListeners(c: Slot?) {
        with(binding) {
            // The receiver is registered for the "RECEIVER_LIFESTYLE_BUNDLE" action before the
            // grid opens, so a broadcast with that action and a productCode reaches onReceive. The
            // grid gets the full colour list, cast to Serializable, and the current colour text.
            J.I.setOnClickListener(object : s0() {
                override fun c(view: View?) {
                    com.microsoft.clarity.e5.a.b(mContext)
                        .c(wishListReceiver, IntentFilter("RECEIVER_LIFESTYLE_BUNDLE"))
                    val selectedColor = getViewModel().O(allColors)
                    val intent = Intent(
                        mContext,
                        LifestyleBundleSelectColorGridActivity::class.java
                    )
                    intent.putExtra("BUNDLE_LIFESTYLE_COLOR_LIST", allColors as Serializable)
                    intent.putExtra("selectedColor", selectedColor)
                    startActivity(intent)
                }

            })
            // Passes the slot's listing ID (an empty string when the slot is null) and its
            // category hierarchy to fetchProductVariants; the other parameters keep their empty
            // defaults.
            J.J.setOnClickListener(object : s0(){
                override fun c(view: View?) {
                    fetchProductVariants(c?.getProductListingId() ?: "", c?.getCategoryHierarchy())
                }

            })
            // A "Go to bag" label opens the bag. Otherwise, when K is false, the item is added
            // only if the slot is serviceable, and a not-available snackbar is shown if not. When
            // K is true, the label is reset and addToBagFlow runs without the serviceability
            // check.
            Q.setOnClickListener(object : s0() {
                override fun c(view: View?) {
                    if(Q.text == getString(com.brasalio.tatacliq.R.string.go_to_bag)){
                        openMyBag()
                    }else
                    if(!getViewModel().K()){
                            if (c?.getServiceable() == true) {
                                addToBagFlow(c)
                            } else {
                                (mContext as BaseActivity<*>).showSnackBarWithTrackError(
                                    this@LifestyleBundleBottomSheetDialogFragment.binding.A,
                                    getString(com.brasalio.tatacliq.R.string.snackbar_item_not_available),
                                    Snackbar.LENGTH_SHORT,
                                    this@LifestyleBundleBottomSheetDialogFragment.sourceScreen,
                                    false,
                                    true,
                                    this@LifestyleBundleBottomSheetDialogFragment.sourceSection
                                )
                            }
                        }else{
                            Q.text = getString(com.brasalio.tatacliq.R.string.add_to_bag)
                            addToBagFlow(c)
                        }
                    }

            })

                // Opens the slot's own product page; nothing happens when its listing ID is
                // missing.
                S.setOnClickListener(object : s0() {
                    override fun c(view: View?) {
                        openProductDetail(c?.getProductListingId())
                    }
                })

                 // B goes straight to addToBagFlow, without the label and serviceability checks
                 // that the main button makes.
                 B.setOnClickListener(object : s0() {
                    override fun c(view: View?) {
                        addToBagFlow(c)

                    }

                })
        }
    }

    /**
     * The c result carries the response, the a result carries a failure and the b result only
     * shows the loader M. A response with isSuccess false shows the server's error, or a generic
     * message, under the API name productAdditionToCart_V1.
     */
    private fun handleAddToCartResult(result: com.microsoft.clarity.cm.d<CartCount>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    M.visibility = View.GONE
                    if (result.a()?.isSuccess == true) {
                        // Only the product page host stores the new cart count; the bag host just
                        // gets the scale animation.
                        productDetailActivity?.cartCount = result.a()
                        z.y4(mContext, getString(com.brasalio.tatacliq.R.string.snackbar_item_added_to_bag))
                        // From the bag the sheet is dismissed before the bag's button animation
                        // runs; from the product page it stays open.
                        if (launchedFromMyBag) {
                            dismiss()
                            myBagActivity?.scaleView(Q)
                        } else {
                            productDetailActivity?.scaleView(Q)
                        }
                        // Once an item is added, the label becomes either ik.d.s() or "Go to bag",
                        // depending on ik.d.a, and the main button's first check then opens the
                        // bag when the label is "Go to bag".
                        Q.text = if (com.microsoft.clarity.ik.d.a) com.microsoft.clarity.ik.d.s()
                        else getString(com.brasalio.tatacliq.R.string.go_to_bag)
                    } else {
                        (mContext as BaseActivity<*>).showSnackBarWithTrackErrorWithAPIName(
                            binding.root.rootView,
                            result.a()?.error ?: getString(com.brasalio.tatacliq.R.string.snackbar_unexpected_error),
                            Snackbar.LENGTH_LONG,
                            sourceScreen,
                            false,
                            true,
                            sourceSection,
                            "productAdditionToCart_V1",
                            "Failure"
                        )
                    }
                }

                is com.microsoft.clarity.cm.d.a -> {
                    // On failure the server's error is shown if there is one, and otherwise the
                    // can't-be-added message.
                    M.visibility = View.GONE
                    (mContext as BaseActivity<*>).showSnackBarWithTrackErrorWithAPIName(
                        binding.root.rootView,
                        result.a()?.error ?: getString(com.brasalio.tatacliq.R.string.snackbar_item_cant_be_added_to_bag),
                        Snackbar.LENGTH_SHORT,
                        sourceScreen,
                        false,
                        true,
                        sourceSection,
                        "productAdditionToCart_V1",
                        "Failure"
                    )
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Fires on any emission of the k stream, whatever its value: the host closes its bottom sheet
     * and the bag opens with the buy-now flag set.
     */
    private fun openBuyNow() {
        (mContext as BaseActivity<*>).dismissBottomSheet()
        openMyBag(true)
    }

    /**
     * An empty data list shows the something-went-wrong message. A non-serviceability message
     * disables the button. Otherwise the first product's pin code entries are searched for the
     * slot's winning USS ID.
     */
    private fun handlePinCodeResult(result: com.microsoft.clarity.cm.d<PinCodeResponseListOfDataList>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    M.visibility = View.GONE
                    val dataList = result.a()?.getListOfDataList()
                    if(!dataList.isNullOrEmpty()){
                        val productsList = result.a()?.getListOfDataList()
                        // A non-empty non-serviceability message wins over any pin code entries: a
                        // toast shows it, the slot is marked unserviceable and the button is
                        // greyed out.
                        if(!result.a()?.getProductNotServiceabilityMessage().isNullOrEmpty()){
                                Toast.makeText(mContext, result.a()?.getProductNotServiceabilityMessage(), Toast.LENGTH_LONG).show()
                            slot?.setServiceable(false)
                            updateAddToBagButton(false)
                        }else {
                            val product =productsList?.firstOrNull()

                            val value = product?.getValue()
                            val pincodeList: kotlin.collections.List<PinCodeResponse>? = value?.getPincodeListResponse()
                            if (!pincodeList.isNullOrEmpty()) {
                                var serviceableFound = false

                                productsList?.firstOrNull()?.getValue()?.getPincodeListResponse()?.let {
                                    for (pinCodeResponse in it) {
                                        // The USS ID match ignores case. Only a matching entry for
                                        // which D returns true enables the button; if no entry
                                        // matches, the button keeps its current state.
                                        if (pinCodeResponse.getUssid()
                                                .equals(slot?.getWinningUssID(), ignoreCase = true)
                                        ) {
                                            serviceableFound = getViewModel().D(pinCodeResponse)

                                            if (serviceableFound) {

                                                slot?.setServiceable(true)
                                                updateAddToBagButton(true)
                                                // The let block is inlined, so this return leaves
                                                // handlePinCodeResult itself and skips the rest of
                                                // the loop.
                                                return
                                            }


                                        }
                                    }
                                }?: z.y4(mContext, getString(com.brasalio.tatacliq.R.string.something_went_wrong))


                            }

                        }
                    }else{
                        z.y4(mContext, getString(com.brasalio.tatacliq.R.string.something_went_wrong))
                    }

                }

                is com.microsoft.clarity.cm.d.a -> {
                    // A failed check disables the button before the error is passed to the host's
                    // Retrofit error handler.
                    M.visibility = View.GONE
                    updateAddToBagButton(false)
                    (mContext as BaseActivity<*>).handleRetrofitError(
                        result.b(),
                        sourceScreen,
                        sourceSection
                    )
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A c result hides the progress HUD, stores the new slot and binds it again. When that result
     * has no data, only the HUD is hidden. An a result hides the HUD and a b result shows it.
     */
    private fun handleSlotResult(result: com.microsoft.clarity.cm.d<Slot>) {
        when (result) {
            is com.microsoft.clarity.cm.d.c -> {
                (mContext as BaseActivity<*>).hideProgressHUD()
                result.a()?.let { newSlot ->
                    slot = newSlot
                    // The saved pin code is read from preferences, with a fixed default code when
                    // none is saved.
                    val pincode =
                        com.microsoft.clarity.rl.a.d(mContext).g("saved_pin_code", "110001")
                    // The pin code request is skipped while the flag is true, that is after a
                    // colour, purity or receiver-driven change. After a size pick it is sent, and
                    // its result comes back through the l stream into handlePinCodeResult.
                    if(!bsInitiatedFirstTime) {
                        getViewModel().h(
                            newSlot.getProductListingId(),
                            pincode
                        )
                    }
                    // The field slot is set first because bindSlot and updateAddToBagButton read
                    // serviceability from the field.
                    bindSlot(newSlot)
                }
            }

            is com.microsoft.clarity.cm.d.a -> (mContext as BaseActivity<*>).hideProgressHUD()
            is com.microsoft.clarity.cm.d.b -> (mContext as BaseActivity<*>).showProgressHUD(true)
        }
    }

    /**
     * Only a status equal to "SUCCESS", ignoring case, opens the chart. The bag host opens
     * TableLayoutActivity, and the product page host gets the selected size from u before
     * showSizeGuide.
     */
    private fun handleSizeChartResult(result: com.microsoft.clarity.cm.d<SizeChart>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    M.visibility = View.GONE
                    if (result.a()?.getStatus().equals("SUCCESS", ignoreCase = true)) {
                        if (launchedFromMyBag) {
                            openSizeChart(result.a())
                        } else {
                            productDetailActivity?.selectedSize =  getViewModel().u()
                            productDetailActivity?.showSizeGuide(result.a(), null, slot)
                        }
                    } else {
                        // A server error message is shown when there is one, and otherwise the
                        // fixed retry text.
                        val errorMsg =
                            if (!result.a()?.getError().isNullOrEmpty()) result.a()
                                ?.getError() else "Something went wrong, Please try again"
                        z.y4(mContext, errorMsg)
                    }
                }

                is com.microsoft.clarity.cm.d.a -> {
                    M.visibility = View.GONE
                    z.y4(mContext, "Something went wrong, Please try again")
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When F returns true for the slot's categories, the guide opens as a table. Otherwise any
     * size guide dialog still showing is dismissed, and a new one is built for the bag host or
     * handed to the product page host. Exceptions from that path go to z.c3.
     */
    private fun handleSizeGuideResult(result: com.microsoft.clarity.cm.d<SizeGuide>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    M.visibility = View.GONE
                    if (result.a()?.getStatus().equals("SUCCESS", ignoreCase = true)) {
                        if (getViewModel().F(slot?.getCategoryHierarchy())) {
                            openSizeChart(result.a())
                        } else {
                            try {
                                if (::sizeGuideDialog.isInitialized && sizeGuideDialog.isAdded()) {
                                    sizeGuideDialog.dismiss()
                                }
                                // The dialog is built only for the bag host, with the guide, the
                                // title T derives from the categories, and the root category.
                                if(launchedFromMyBag)sizeGuideDialog = w.L(
                                    result.a(),
                                    getViewModel().T(slot?.getCategoryHierarchy()),
                                    slot?.getRootCategory()
                                )
                                // It is shown only while the bag activity is not finishing, using
                                // its support FragmentManager; every other case goes to the
                                // product page host.
                                if (launchedFromMyBag && myBagActivity != null && !myBagActivity!!.isFinishing) {
                                    val fm: FragmentManager? = myBagActivity?.getSupportFragmentManager()
                                    val ft = fm?.beginTransaction()
                                    sizeGuideDialog.show(
                                        ft!!,
                                        sizeGuideDialog.tag
                                    )
                                } else {
                                    productDetailActivity?.selectedSize =  getViewModel().u()
                                    productDetailActivity?.showSizeGuide(null, result.a(), slot)
                                }


                            } catch (e: Exception) {
                                z.c3(mContext, e)
                            }
                        }
                    } else {
                        val errorMsg =
                            if (!result.a()?.getError().isNullOrEmpty()) result.a()
                                ?.getError() else "Something went wrong, Please try again"
                        z.y4(mContext, errorMsg)
                    }
                }

                is com.microsoft.clarity.cm.d.a -> {
                    M.visibility = View.GONE
                    z.y4(mContext, "Something went wrong, Please try again")
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A successful add refreshes the host's wishlist, recomputes the icon and then sets the filled
     * heart, so the icon is filled even if z.v has not caught up yet.
     */
    private fun handleWishListAddResult(result: com.microsoft.clarity.cm.d<CustomerWishLists>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    M.visibility = View.GONE
                    if (result.a()?.isSuccess == true) {
                        (mContext as BaseActivity<*>).fetchWishListItems()
                        updateWishListIcon(slot)
                        H.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                com.brasalio.tatacliq.R.drawable.ic_wishlist_heart_pink_filled
                            )
                        )
                        Snackbar.make(
                            A,
                            getString(com.brasalio.tatacliq.R.string.snackbar_item_added_to_wishlist),
                            Snackbar.LENGTH_LONG
                        ).show()
                    } else if ("Failure".equals(
                            result.a()?.status,
                            ignoreCase = true
                        )
                    ) {
                        // Error code B9207 gets the already-saved snackbar with a link to
                        // WishListActivity, B5059 gets the limit snackbar, and any other code gets
                        // the generic message.
                        when {
                            "B9207".equals(
                                result.a()?.errorCode,
                                ignoreCase = true
                            ) -> {
                                Snackbar.make(
                                    A,
                                    getString(com.brasalio.tatacliq.R.string.snackbar_wishlist_item_exist),
                                    Snackbar.LENGTH_LONG
                                )
                                    .setAction(getString(com.brasalio.tatacliq.R.string.view_saved_list)) {
                                        startActivity(Intent(mContext, WishListActivity::class.java))
                                    }
                                    .show()
                            }

                            "B5059".equals(
                                result.a()?.errorCode,
                                ignoreCase = true
                            ) -> {
                                Snackbar.make(
                                    A,
                                    getString(com.brasalio.tatacliq.R.string.snackbar_wishlist_item_limit_exceeds),
                                    Snackbar.LENGTH_LONG
                                )
                                    .show()
                            }

                            else -> z.y4(mContext, getString(com.brasalio.tatacliq.R.string.something_went_wrong))
                        }
                    }
                }

                is com.microsoft.clarity.cm.d.a -> {
                    M.visibility = View.GONE
                    (mContext as BaseActivity<*>).handleRetrofitError(
                        result.b(),
                        sourceScreen,
                        sourceSection
                    )
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every c result is treated as a removal: the wishlist is refreshed, the icon recomputed and
     * then set to the unfilled heart, and the removal snackbar is shown.
     */
    private fun handleWishListRemoveResult(result: com.microsoft.clarity.cm.d<CustomerWishLists>) {
        with(binding) {
            when (result) {
                is com.microsoft.clarity.cm.d.c -> {
                    (mContext as BaseActivity<*>).fetchWishListItems()
                    updateWishListIcon(slot)
                    M.visibility = View.GONE
                    H.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            com.brasalio.tatacliq.R.drawable.ic_wishlist_heart_black_unfilled
                        )
                    )
                    Snackbar.make(
                        A,
                        getString(com.brasalio.tatacliq.R.string.snackbar_item_removed_from_wishlist),
                        Snackbar.LENGTH_LONG
                    ).show()
                }

                is com.microsoft.clarity.cm.d.a -> {
                    M.visibility = View.GONE
                    (mContext as BaseActivity<*>).handleRetrofitError(
                        result.b(),
                        sourceScreen,
                        sourceSection
                    )
                }

                is com.microsoft.clarity.cm.d.b -> M.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A separate BottomSheetDialog with its own layout. Cancel goes to onExchangeDialogAction; the
     * go-to-bag button runs a serviceability check for the current slot and then closes the
     * dialog. A null message leaves the text view empty.
     */
    private fun showExchangeDialog(msg: String?) {
        val bottomSheetDialog =
            BottomSheetDialog(mContext, com.brasalio.tatacliq.R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(com.brasalio.tatacliq.R.layout.bottom_sheet_exchange_new)

        val textMain = bottomSheetDialog.findViewById<TextView>(com.brasalio.tatacliq.R.id.text_main)
        val btnCancel = bottomSheetDialog.findViewById<TextView>(com.brasalio.tatacliq.R.id.tv_cancel)
        val btnGoToBag = bottomSheetDialog.findViewById<TextView>(com.brasalio.tatacliq.R.id.tv_go_to_bag)

        btnCancel?.setOnClickListener {
            onExchangeDialogAction(
                bottomSheetDialog,
                this@LifestyleBundleBottomSheetDialogFragment,
                btnGoToBag,
                it
            )
        }
        btnGoToBag?.setOnClickListener(object : s0() {
            override fun c(view: View?) {
                fetchServiceability()
                bottomSheetDialog.dismiss()
            }

        })

        textMain?.text= msg

        bottomSheetDialog.show()
    }

    /**
     * On the bag screen the dialog's go-to-bag button is hidden and the bag's scale animation
     * runs. On the product page the main button is animated and relabelled "Go to bag", so the
     * next tap opens the bag.
     */
    private fun onExchangeDialogAction(
        dialog: BottomSheetDialog,
        fragment: LifestyleBundleBottomSheetDialogFragment,
        btnGoToBag: TextView?,
        view: View
    ) {
        dialog.dismiss()
        with(fragment.binding) {
            // Handle cancel action
            if (fragment.launchedFromMyBag) {
                btnGoToBag?.visibility= View.GONE
                fragment.myBagActivity?.scaleView(Q)
                dialog.dismiss()
            } else {
                fragment.productDetailActivity?.scaleView(Q)
                Q.text = fragment.getString(com.brasalio.tatacliq.R.string.go_to_bag)
            }
        }
    }

    /**
     * Sets the enabled and clickable state together with the colours, accent with white text or
     * light grey with darker grey text, so a disabled button looks disabled. The tint is applied
     * to the button's background drawable.
     */
    private fun updateAddToBagButton(serviceable : Boolean) {
        with(binding) {
            Q.isEnabled = serviceable
            Q.isClickable = serviceable
            if(serviceable) {
                Q.background.setTint(ContextCompat.getColor(mContext, com.brasalio.tatacliq.R.color.colorAccent))
                Q.setTextColor(ContextCompat.getColor(mContext, com.brasalio.tatacliq.R.color.white))
            } else{
                Q.background.setTint(ContextCompat.getColor(mContext, com.brasalio.tatacliq.R.color.colorGreyE9))
                Q.setTextColor(ContextCompat.getColor(mContext, com.brasalio.tatacliq.R.color.colorGrey97))
            }
        }

    }


    /**
     * Uses the same saved pin code and default as handleSlotResult, but passes the whole current
     * slot to g instead of only its listing ID.
     */
    private fun fetchServiceability() {
        val pinCode = com.microsoft.clarity.rl.a.d(mContext).g("saved_pin_code", "110001")
        getViewModel().g(slot, pinCode)
    }

    /**
     * z.v gets the base listing ID, the colour, the winning USS ID and z.x2 of the slot; its
     * result is stored in isWishListed as well as choosing the heart icon.
     */
    private fun updateWishListIcon(slot: Slot?) {
        isWishListed = z.v(
            slot?.getBaseProductListingId(),
            slot?.getProductColor(),
            slot?.getWinningUssID(),
            z.x2(slot)
        )
        with(binding) {
            if (isWishListed) {
                H.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        com.brasalio.tatacliq.R.drawable.ic_wishlist_heart_pink_filled
                    )
                )
            } else {
                H.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        com.brasalio.tatacliq.R.drawable.ic_wishlist_heart_black_unfilled
                    )
                )
            }
        }
    }

    /**
     * Replaces the host's sizeLinkMap with a new HashMap, then adds each size keyed by its size
     * string. Empty size strings are skipped, and for duplicate sizes the later one replaces the
     * earlier. Example: sizes "S", "M", "" and "M" give two entries, S and the second M.
     */
    private fun populateSizeMap() {
        if (launchedFromMyBag) {
            myBagActivity?.sizeLinkMap = HashMap()
            allSizes.forEach { sizelink ->
                val sizeLinked = sizelink.toSizeLink()
                if (sizeLinked.getSize().length > 0) {
                    myBagActivity?.sizeLinkMap!!.put(sizeLinked.getSize(), sizeLinked)
                }
            }
        } else {
            productDetailActivity?.sizeLinkMap = HashMap()
            allSizes.forEach { sizelink ->
                val sizeLinked: Sizelink = sizelink.toSizeLink()
                if (sizeLinked.getSize().length > 0) {
                    productDetailActivity?.sizeLinkMap!!.put(sizeLinked.getSize(), sizeLinked)
                }
            }
        }
    }

    /**
     * Stops before showing the progress HUD when the host's product detail lacks a winning USS ID
     * or a listing ID. Otherwise the HUD stays up until handleSlotResult gets a c or a result.
     */
    fun addProductToBag(productCode: String?) {
        if (launchedFromMyBag) {
            if (myBagActivity?.bundleProductDetail?.getWinningUssID().isNullOrEmpty() || myBagActivity?.bundleProductDetail?.getProductListingId()
                    .isNullOrEmpty()
            ) {
                return
            }
            (mContext as BaseActivity<*>).showProgressHUD(true)
            getViewModel().q(
                productCode, myBagActivity?.bundleProductDetail?.getWinningUssID() ?: "",
                myBagActivity?.bundleProductDetail?.getProductListingId() ?: ""
            )
        } else {
            if (productDetailActivity?.productDetail?.getWinningUssID()
                    .isNullOrEmpty() || productDetailActivity?.productDetail?.getProductListingId().isNullOrEmpty()
            ) {
                return
            }
            (mContext as BaseActivity<*>).showProgressHUD(true)
            getViewModel().q(
                productCode, productDetailActivity?.productDetail?.getWinningUssID() ?: "",
                productDetailActivity?.productDetail?.getProductListingId() ?: ""
            )
        }
    }

    /**
     * Read by the receiver to pick the host whose product detail supplies the IDs.
     */
    fun isLaunchedFromMyBag(): Boolean {
        return launchedFromMyBag
    }

    /**
     * The optional arguments default to empty strings, and all six are passed unchanged to the
     * view model's o.
     */
    fun fetchProductVariants(productId: String, categories: List<CategoryHierarchy?>?,vertical: String?="",mfcode: String?="",
                             wssId: String?="",entityId: String?="") {
        getViewModel().o(productId, categories,vertical,mfcode,wssId,entityId)
    }

    /**
     * The first call creates the view model through the lazy holder; later calls return that same
     * instance.
     */
    private fun getViewModel(): com.microsoft.clarity.em.a = viewModelHolder.value

    /**
     * Checks run in order: z.O2 on the context, then z.V2 on the app customer, then the size and
     * colour prompt, then the slot's winning USS ID. The first check that fails decides the
     * message. Only a slot with a non-empty winning USS ID reaches submitSlot or requestAddToBag.
     */
    private fun addToBagFlow(slot: Slot?) {
        if (z.O2(mContext)) {
            if (z.V2(HttpService.getInstance().appCustomer)) {
                // The select-size-and-colour prompt appears only when K is true, the item is not
                // wishlisted and z.x2 is false for the slot.
                if (getViewModel().K() && !isWishListed && !z.x2(slot)) {
                    z.y4(
                        mContext,
                        getString(
                            com.brasalio.tatacliq.R.string.select_size_color_text
                        )
                    )
                } else if (slot != null && !slot.winningUssID.isNullOrEmpty()) {
                    if (isWishListed) {
                        // m1 gets the slot's root category, listing ID, selected size from u and
                        // seller ID; its last flag is false for a wishlisted item and true
                        // otherwise.
                        com.microsoft.clarity.hk.a.m1(
                            mContext,
                            "style it with:modal", "PDP", "",
                            slot.rootCategory ?: "", slot.productListingId ?: "",
                            getViewModel().u()?:"",slot.winningSellerID?:"",true,false
                        )
                        submitSlot(slot)
                    } else {
                        com.microsoft.clarity.hk.a.m1(
                            mContext,
                            "style it with:modal", "PDP", "",
                            slot.rootCategory ?: "", slot.productListingId ?: "",
                            getViewModel().u()?:"",slot.winningSellerID?:"",true,true
                        )
                        requestAddToBag(slot)
                    }
                } else {
                    (mContext as BaseActivity<*>).showSnackBarWithTrackError(
                        view ?: binding.E,
                        mContext.getString(com.brasalio.tatacliq.R.string.snackbar_item_not_available),
                        Snackbar.LENGTH_LONG,
                        sourceScreen,
                        false,
                        true,
                        sourceSection
                    )
                }
            } else {
                // A failed z.V2 check shows the login snackbar, whose accent-coloured action opens
                // the login screen through onLoginClicked.
                Snackbar.make(
                    binding.root.rootView,
                    getString(com.brasalio.tatacliq.R.string.snackbar_login_to_add_to_wishlist),
                    Snackbar.LENGTH_LONG
                )
                    .setActionTextColor(ContextCompat.getColor(mContext, com.brasalio.tatacliq.R.color.colorAccent))
                    .setAction(getString(com.brasalio.tatacliq.R.string.text_nav_header_home_login)) { onLoginClicked(this@LifestyleBundleBottomSheetDialogFragment, it) }
                    .show()
            }
        } else {
            (mContext as BaseActivity<*>).showSnackBarWithTrackError(
                view ?: binding.E,
                mContext.getString(com.brasalio.tatacliq.R.string.snackbar_no_internet),
                Snackbar.LENGTH_LONG,
                sourceScreen,
                false,
                false,
                sourceSection
            )
        }
    }

    /**
     * Action of the login snackbar in addToBagFlow; it calls openLogin on the given fragment.
     */
    private fun onLoginClicked(fragment: LifestyleBundleBottomSheetDialogFragment, view: View) {

        fragment.openLogin()


    }

    /**
     * Wired to R in bindSlot; it dismisses the sheet, which also runs onDismiss.
     */
    private fun onCloseClicked(fragment: LifestyleBundleBottomSheetDialogFragment, view: View) {


        fragment.dismiss()


    }

    /**
     * Wired to G in bindSlot, with the same effect as the close action.
     */
    private fun onDismissClicked(fragment: LifestyleBundleBottomSheetDialogFragment, view: View) {


        fragment.dismiss()


    }

    /**
     * A SizeChart goes under "sizeChartResponse" and a SizeGuide under "sizeGuide"; any other
     * value adds neither extra. The title from T and the F flag, sent as "isEyeWear", are added
     * every time.
     */
    private fun openSizeChart(sizeChart: Any?) {
        val intent = Intent(mContext, TableLayoutActivity::class.java)
        if (sizeChart != null && sizeChart is SizeChart) {
            intent.putExtra(
                "sizeChartResponse",
                sizeChart as Serializable
            )
        } else if (sizeChart != null && sizeChart is SizeGuide) {
            intent.putExtra("sizeGuide", sizeChart as Serializable)
        }
        intent.putExtra("title", getViewModel().T(slot?.getCategoryHierarchy()))
        intent.putExtra(
            "isEyeWear",
            getViewModel().F(slot?.getCategoryHierarchy())
        )
        startActivity(intent)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again on the next onCreateView.
     */
    private fun observeViewModel() {
        val viewModel = getViewModel()

        viewModel.p().observe(viewLifecycleOwner) { handleSlotResult(it) }
        viewModel.t().observe(viewLifecycleOwner) { handleWishListAddResult(it) }
        viewModel.s().observe(viewLifecycleOwner) { handleWishListRemoveResult(it) }
        viewModel.l().observe(viewLifecycleOwner) { handlePinCodeResult(it) }
        viewModel.j().observe(viewLifecycleOwner) { handleAddToCartResult(it) }
        viewModel.k().observe(viewLifecycleOwner) { openBuyNow() }
    }
    /**
     * Opens the login screen, asked for when a signed-out user uses the wishlist.
     */
    private fun openLogin() {

        // The screen and section extras are both "product". The intent goes to z.t3 with the
        // product page host, binding.D, true and the request code 1009, so the call gets a null
        // activity when the sheet was opened from the bag.
        run {
            val firstIntent = Intent(mContext, ActivitySingleLoginSSO::class.java)
            firstIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "product")
            firstIntent.putExtra("INTENT_PARAM_SECTION_NAME", "product")
            z.t3(
                productDetailActivity,
                binding.D,
                true,
                1009,
                firstIntent
            )
        }
    }

    /**
     * onAttach runs before onCreate, so launchedFromMyBag, the host reference and mContext are
     * ready before onCreate writes into the host. A missing argument bundle means the product page
     * host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        launchedFromMyBag =
            arguments != null && requireArguments().getBoolean("LAUNCH_FROM_MY_BAG")
        if (launchedFromMyBag) {
            myBagActivity = context as MyBagActivity
            // The screen and section names are copied from the host here, so later errors are
            // reported against the screen that opened the sheet.
            sourceScreen = myBagActivity!!.screenName.toString()
            sourceSection = myBagActivity!!.sectionName.toString()
        } else {
            productDetailActivity = context as ProductDetailActivity
            sourceScreen = productDetailActivity!!.getScreenName().toString()
            sourceSection = productDetailActivity!!.getSectionName().toString()
        }
        this.mContext = context
    }

    /**
     * The BUNDLE_PRODUCT_DETAILS argument is written into the host's product detail field, where
     * addProductToBag and the receiver later read the USS and listing IDs. The cast to non-null
     * ProductDetail means callers must not pass null for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            slot = args.getSerializable("lifestyle_bundle_product") as Slot?
            if (launchedFromMyBag) {
                if (null != myBagActivity) {
                    myBagActivity?.bundleProductDetail = args.getSerializable("BUNDLE_PRODUCT_DETAILS") as ProductDetail
                }
            } else {
                if (null != productDetailActivity) {
                    productDetailActivity?.productDetail = args.getSerializable("BUNDLE_PRODUCT_DETAILS") as ProductDetail
                }
            }
            // Reads the same argument again and gives the same value that onAttach set.
            launchedFromMyBag = null != arguments && requireArguments().getBoolean("LAUNCH_FROM_MY_BAG")
            // Read back with a cast to String, which matches the non-null String that newInstance
            // stores.
            selectedSizeProdId= args.getSerializable("selectedSizeProdId") as String
            bsInitiatedFirstTime= args.getBoolean("bsInitiatedFirstTime",true)

        }
        // The style must be set here, before onCreateDialog builds the dialog, for the transparent
        // theme to apply.
        setStyle(STYLE_NORMAL, com.brasalio.tatacliq.R.style.TransparentDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The slot from the arguments is bound before the observers are added, so the sheet has
        // content before any view model result arrives.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            com.brasalio.tatacliq.R.layout.bottom_sheet_lifestyle_bundling_product_details,
            container,
            false
        )
        bindSlot(slot)
        observeViewModel()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop listening for colour selections
        mContext?.let { com.microsoft.clarity.e5.a.b(it).e(wishListReceiver) }
    }

    /**
     * Only the bag host is notified when the sheet closes; the product page host is not.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
       if(launchedFromMyBag) myBagActivity?.onLifestyleBundleSheetDismissed()
    }

    /**
     * The lifecycle owner lets data binding follow the view's lifecycle, and forcing
     * STATE_EXPANDED opens the sheet at full height instead of its peek height.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        dialog?.let {
            val bottomSheetDialog = it as BottomSheetDialog
            val behavior = bottomSheetDialog.behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Binds the slot's details to the sheet, or shows the empty state when there is no slot.
     */
    fun bindSlot(slot: Slot?) {
        // The close and dismiss listeners are set on every call. A null slot shows only L, with F
        // and C hidden, but still reports to h3 or o1 below with empty strings.
        with(binding) {
            R.setOnClickListener { onCloseClicked(this@LifestyleBundleBottomSheetDialogFragment, it) }
            G.setOnClickListener { onDismissClicked(this@LifestyleBundleBottomSheetDialogFragment, it) }

            if (slot == null) {
                F.visibility = View.GONE
                L.visibility = View.VISIBLE
                C.visibility = View.GONE
            } else {
                setupClickListeners(slot)
                I.E.text = if (slot.getBrandName()
                        .isNullOrEmpty()
                ) "" else slot.getBrandName()
                setupGalleryImages(slot.getGalleryImgs())
                I.J.text =
                    if (slot.getProductName().isNullOrEmpty()) "" else slot.getProductName()
                // The seller price is hidden when its formatted value is empty or "0", and
                // otherwise shown as is.
                if (slot.getWinningSellerPrice()?.getFormattedValueNoDecimal()
                        .isNullOrEmpty() || slot.getWinningSellerPrice()
                        .getFormattedValueNoDecimal().equals("0", ignoreCase = true)
                ) I.G.visibility = View.GONE else {
                    I.G.visibility = View.VISIBLE
                    I.G.text =
                        slot.getWinningSellerPrice().getFormattedValueNoDecimal()
                }

                J.J.visibility= if(slot.getShowSizeGuide() == true) VISIBLE else GONE

                // getBundlingDiscount must be non-null for any bound slot because of the !!.
                // Example: a discount of 10 with the callout "Save %d on this combo" shows "Save
                // 10 on this combo".
                if (slot.getBundlingDiscount()!! > 0 && !TextUtils.isEmpty(slot.getComboOfferCallout())) {
                    I.I.visibility = View.VISIBLE
                    I.I.text =
                        slot.getComboOfferCallout()?.replace("%d", slot.getBundlingDiscount().toString()) // "%d" is the placeholder in the string
                } else {
                    I.I.visibility = View.GONE
                }

                // The MRP is hidden when it is empty, "0" or the same text as the seller price, so
                // an undiscounted item shows a single price.
                if (slot.getMrpPrice()?.getFormattedValueNoDecimal()
                        .isNullOrEmpty() || slot.getMrpPrice().getFormattedValueNoDecimal()
                        .equals("0", ignoreCase = true)
                ) {
                    I.H.visibility = View.GONE
                } else {
                    if (slot.getMrpPrice().getFormattedValueNoDecimal()
                            .equals(
                                slot.getWinningSellerPrice()?.getFormattedValueNoDecimal(),
                                ignoreCase = true
                            )
                    ) {
                        I.H.visibility = View.GONE
                    } else {
                        I.H.visibility = View.VISIBLE
                        I.H.text = slot.getMrpPrice().getFormattedValueNoDecimal()
                        // The discount and the MRP strike-through appear only when the seller
                        // price is visible and the discount is not empty, "0" or "0%". Example:
                        // "25" becomes "25% Off".
                        if (I.G.visibility == View.VISIBLE) {
                            if (slot.getDiscount()
                                    .isNullOrEmpty() || slot.getDiscount()
                                    .equals("0") || slot.getDiscount().equals(("0%"))
                            ) {
                                I.F.visibility = View.GONE
                            } else {
                                I.H.paintFlags = I.H.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                I.F.visibility = View.VISIBLE
                               I.F.text = slot.getDiscount() + "% " + "Off"
                            }
                        } else {
                            I.F.visibility = View.GONE
                        }
                    }
                }

                if (slot.getAverageRating() != null) {
                    if (slot.getAverageRating()!! > 0.0) {
                        val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                        try {
                            //Value should be set for future reference
                            val s = df.format(slot.getAverageRating())
                            slot.setAverageRating(s.toDouble())
                        } catch (e: Exception) {
                            // If formatting or parsing fails, the error goes to z.d3 with the
                            // product ID, and the rating is reset to 0.0 and still shown.
                            z.d3(
                                mContext,
                                e,
                                slot.getProductListingId(),
                                "Product Id:"
                            )
                            slot.setAverageRating(0.0)
                        }
                        I.K.visibility = View.VISIBLE
                        I.K.text = slot.getAverageRating().toString()
                    } else I.K.visibility = View.GONE
                } else I.K.visibility = View.GONE

                // getRatingCount must be non-null because of the !!; a count of 12 shows "(12)".
                if (slot.getRatingCount()!! > 0) {
                    (slot.getRatingCount().toString() + "").also {
                       I.L.text = "($it)"
                    }
                    I.L.visibility = View.VISIBLE
                } else {
                    I.L.visibility = View.GONE
                }

                // The rating container C is hidden only when both the average and the count are
                // hidden.
                if (I.L.visibility == View.GONE && I.K.visibility == View.GONE) I.C.visibility =
                    View.GONE else I.C.visibility = View.VISIBLE

                P.visibility = View.GONE

                // The order matters: the size setup can hide the size guide link that was set
                // above, and the colour setup runs last so that allColors is ready for the C check
                // on the next line.
                setupSizeOptions(slot)
                setupPurityOptions(slot)
                setupColorOptions(slot)

                // When C returns true, the colour grid button J.I is shown even if
                // setupColorOptions hid it.
                if(getViewModel().C(allColors)) J.I.visibility = VISIBLE
                updateWishListIcon(slot)
                // Reads the field slot, which handleSlotResult sets before calling bindSlot, so
                // the button follows the stored serviceability.
                updateAddToBagButton(this@LifestyleBundleBottomSheetDialogFragment.slot?.getServiceable() == true)
            }

            // Every bind, including the empty state, reports the slot to h3 for the bag host or to
            // o1 for the product page host, with the selected size from u.
            if (launchedFromMyBag) {
                com.microsoft.clarity.hk.a.h3(
                    mContext,
                    "style it with:modal", "Cart", "",
                    slot?.getRootCategory()?:"",slot?.getProductListingId()?: "",
                    getViewModel().u()?:"",slot?.getWinningSellerID()?:"",false,null
                )
            } else {
                com.microsoft.clarity.hk.a.o1(
                    mContext,
                    "style it with:modal", "PDP", "",
                    slot?.getRootCategory()?:"",slot?.getProductListingId()?: "",
                    getViewModel().u()?:"",slot?.getWinningSellerID(),true)
            }

        }
    }

    companion object {
        /**
         * GONE rather than INVISIBLE, so hidden variant rows take up no layout space.
         */
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * Factory method to supply a product slot to the bottom sheet.  Arguments are persisted
         * across configuration changes.
         */
        fun newInstance(slot: Slot?,mBundleProductDetail: ProductDetail?,launchedFromMyBag: Boolean,
            bsInitiatedFirstTime: Boolean, selectedSizeProdId: String): LifestyleBundleBottomSheetDialogFragment {
            // The keys must match the ones read in onAttach and onCreate. The selected size ID is
            // stored with putSerializable and read back with a cast to String.
            val args = Bundle()
            args.putSerializable("lifestyle_bundle_product", slot)
            args.putSerializable("BUNDLE_PRODUCT_DETAILS", mBundleProductDetail)
            args.putSerializable("selectedSizeProdId", selectedSizeProdId)
            args.putBoolean("bsInitiatedFirstTime", bsInitiatedFirstTime)
            args.putBoolean("LAUNCH_FROM_MY_BAG", launchedFromMyBag)
            val fragment = LifestyleBundleBottomSheetDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
