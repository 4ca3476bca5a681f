/*
 * Backs a wishlist screen: it supplies paged wishlist products, forwards wishlist updates and
 * analytics to the use case, and drives the flow that opens a wishlist modal. In that flow,
 * getWlModalDetails stores the modal response in wishlistModalState and then calls
 * checkPincodeWithWinningSeller. That method stores the pincode response and, only when the stored
 * modal has size options, sends an event whose bundle carries both responses. Network failures and
 * error results become UI or error state through inherited helpers. Opening product detail goes
 * through launcher, which must be assigned first.
 */
package com.brasalio.wishlist.presentation.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.google.gson.Gson
import com.microsoft.clarity.bh.s
import com.microsoft.clarity.fh.h
import com.brasalio.base.data.model.Nudge
import com.brasalio.base.data.model.PincodeWithSellerAndPriceModel
import com.brasalio.base.data.model.WishlistModal
import com.brasalio.base.data.model.WishlistProduct
import com.brasalio.base.presentation.viewmodel.GeneralViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WishlistViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val wishlistUseCase: h,
) : GeneralViewModel(networkHelper, wishlistUseCase) {

    /**
     * Passed to the inherited updateWishlist by updateWishlistProduct; no getter in this class
     * exposes it.
     */
    private val productActionState =
        MutableStateFlow<com.microsoft.clarity.nh.a>(com.microsoft.clarity.nh.a.a)
    /**
     * Read by observers through getWishlistStateFlow and put back to its starting state by
     * resetWishlistState.
     */
    private val wishlistActionState =
        MutableStateFlow<com.microsoft.clarity.nh.a>(com.microsoft.clarity.nh.a.c)
    /**
     * Holds the last modal response from getWlModalDetails; it stays null until that call
     * succeeds, which keeps checkPincodeWithWinningSeller from sending the modal event.
     */
    private val wishlistModalState = MutableStateFlow<WishlistModal?>(null)
    private val pincodeState = MutableStateFlow<PincodeWithSellerAndPriceModel?>(null)
    private val secondaryState =
        MutableStateFlow<com.microsoft.clarity.nh.a>(com.microsoft.clarity.nh.a.a)
    /**
     * The same list instance is handed to the use case by both nudge analytics methods and
     * returned by getPendingProductIds, so callers share one mutable list.
     */
    private val pendingProductIds: ArrayList<String> = arrayListOf()
    /**
     * Must be assigned before openProductDetail runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var launcher: com.microsoft.clarity.hh.a
    private var displayUnit: CleverTapDisplayUnit? = null

    companion object

    fun getWishlistStateFlow(): StateFlow<com.microsoft.clarity.nh.a> = wishlistActionState
    fun resetWishlistState() {
        resetState(wishlistActionState)
    }

    fun getPincodeFlow(): StateFlow<PincodeWithSellerAndPriceModel?> = pincodeState

    fun getPendingProductIds() = pendingProductIds
    /**
     * Forwards the product's productCode and ussid, the product itself and the visible paging
     * items to the inherited updateWishlist, with productActionState as the state to update.
     */
    fun updateWishlistProduct(
        wishlistProduct: WishlistProduct,
        lazyPagingItems: LazyPagingItems<WishlistProduct>,
    ) {
        updateWishlist(
            productActionState,
            wishlistProduct.productCode,
            wishlistProduct.ussid,
            false,
            wishlistProduct,
            lazyPagingItems,
        )
    }

    fun getPagingData(rootCategory: String?): Flow<PagingData<WishlistProduct>> =
        getWishlistPagingData(rootCategory)

    fun sendAnalyticsForNudge() {
        viewModelScope.launch {
            wishlistUseCase.s(pendingProductIds)
        }
    }

    fun sendNudgeAnalytics(product: WishlistProduct, nudgeList: List<Nudge>, position: Int) {
        viewModelScope.launch {
            wishlistUseCase.t(product, nudgeList, position, pendingProductIds)
        }
    }

    fun setWishlistTutorialCount() {
        viewModelScope.launch {
            wishlistUseCase.u()
        }
    }

    fun logAnalyticsEventsForSearchClick() {
        viewModelScope.launch {
            wishlistUseCase.r()
        }
    }

    /**
     * Sets loading, then checks connectivity and asks the use case about productCode. A success
     * result is stored in pincodeState, and on the non-login path it can open the modal; failures
     * are mapped to UI or error state.
     */
    fun checkPincodeWithWinningSeller(
        productCode: String?,
        isLogin: Boolean,
        baseProductId: String?,
        productColor: String?,
        allOOSStock: Boolean,
        rootCategory: String?,
    ) {
        viewModelScope.launch {
            setLoading(true)
            if (networkHelper.a()) {
                val result = wishlistUseCase.m(productCode)
                "Winning Seller : $result"
                when (result) {
                    is com.microsoft.clarity.vi.i<*> -> {
                        setLoading(false)
                        // The cast throws ClassCastException if the success payload is not a
                        // PincodeWithSellerAndPriceModel.
                        pincodeState.value = result.a() as PincodeWithSellerAndPriceModel
                        // getWlModalDetails always passes false, so the modal event can follow its
                        // chained call.
                        if (!isLogin) {
                            val bundle = Bundle()
                            // Open the wishlist modal only when the first variant group has size options
                            wishlistModalState.value?.variantGroups?.getOrNull(0)?.sizeOptions
                                ?.let {
                                    if (it.isNotEmpty()) {
                                        bundle.putString("productCode", productCode)
                                        bundle.putString("baseProductId", baseProductId)
                                        bundle.putString("productColor", productColor)
                                        bundle.putBoolean("allOOSStock", allOOSStock)
                                        // Both parcelables are read back from the state flows, so
                                        // the bundle carries the response just stored and the
                                        // modal stored earlier.
                                        bundle.putParcelable(
                                            "checkPincodeResponse",
                                            pincodeState.value,
                                        )
                                        bundle.putParcelable(
                                            "wishlistModalResponse",
                                            wishlistModalState.value,
                                        )
                                        bundle.putString("rootCategory", rootCategory)
                                        sendEvent(
                                            this,
                                            com.microsoft.clarity.nh.c.e("_open_wl_modal", bundle),
                                        )
                                    }

                                }

                        }
                    }
                    is com.microsoft.clarity.vi.h<*> -> {
                        // Builds the UI state from the two values the error result carries, with
                        // false as the last flag.
                        setUiState(com.microsoft.clarity.nh.a.b(null, result.b(), result.a(), false))
                        setLoading(false)
                    }
                    is com.microsoft.clarity.vi.a -> {
                        setLoading(false)
                        setUiState(com.microsoft.clarity.nh.a.b(null, result.a()?.message, null, false))
                    }
                    else -> {
                        setUiState(
                            com.microsoft.clarity.nh.a.b(null, "Please check your Internet connection.", null, true),
                        )
                    }
                }
            } else {
                setLoading(false)
                // Offline: loading is cleared and the shared error state gets the connection
                // message instead of a UI state.
                getErrorState().value = s(message = "Please check your Internet connection.")
            }
        }
    }

    /**
     * runBlocking blocks the calling thread until the suspending use-case call returns, then hands
     * back its value; the empty string is only the starting value before that assignment.
     */
    fun getPincode(): String {
        var pincode = ""
        runBlocking {
            pincode = wishlistUseCase.n()
        }
        return pincode
    }

    /**
     * Same connectivity check and error mapping as checkPincodeWithWinningSeller, but a success
     * result stores the modal and then chains into that method with isLogin false.
     */
    fun getWlModalDetails(
        productCode: String?,
        baseProductId: String?,
        productColor: String?,
        allOOSStock: Boolean,
        rootCategory: String?,
    ) {
        viewModelScope.launch {
            setLoading(true)
            if (networkHelper.a()) {
                val result = wishlistUseCase.o(productCode)
                "Wishlist Modal : $result"
                when (result) {
                    is com.microsoft.clarity.vi.i<*> -> {
                        // Must be stored before the chained call, because that call's modal event
                        // reads variantGroups from this state.
                        wishlistModalState.value = result.a() as WishlistModal
                        checkPincodeWithWinningSeller(
                            productCode,
                            false,
                            baseProductId,
                            productColor,
                            allOOSStock,
                            rootCategory,
                        )
                        setLoading(false)
                    }
                    is com.microsoft.clarity.vi.h<*> -> {
                        setUiState(com.microsoft.clarity.nh.a.b(null, result.b(), result.a(), false))
                        setLoading(false)
                    }
                    is com.microsoft.clarity.vi.a -> {
                        setLoading(false)
                        setUiState(com.microsoft.clarity.nh.a.b(null, result.a()?.message, null, false))
                    }
                    else -> {
                        setUiState(
                            com.microsoft.clarity.nh.a.b(null, "Please check your Internet connection.", null, true),
                        )
                    }
                }
            } else {
                setLoading(false)
                getErrorState().value = s(message = "Please check your Internet connection.")
            }
        }
    }

    fun logAnalyticsEvents(additionalCTAMapJson: String, externalCampaignID: String) {
        viewModelScope.launch {
            wishlistUseCase.p(additionalCTAMapJson, externalCampaignID)
        }
    }

    /**
     * Builds tracking extras and opens product detail. For example, rowPosition "2" and i 3 give
     * recoWidget "InHouse_Wishlist:Horizontal:2:3".
     */
    fun openProductDetail(activity: Activity, pid: String?, rowPosition: String, i: Int) {
        val additionalCTAMap = HashMap<String, String>()
        additionalCTAMap["recoWidget"] = "InHouse_Wishlist:Horizontal:$rowPosition:$i"
        additionalCTAMap["tul.event.recoprodview"] = "1"
        additionalCTAMap["previousProd"] = "NA"
        val gson = Gson()
        // Gson turns the three-entry map into a JSON object string that travels as one intent
        // extra.
        val additionalCTAMapJson = gson.toJsonTree(additionalCTAMap).asJsonObject.toString()
        val intent = Intent()
        if (!TextUtils.isEmpty(additionalCTAMapJson)) {
            intent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson)
        }
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", pid)
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "")
        // The target is passed by the name "ProductDetailActivity" together with the prepared
        // intent.
        launcher.b(activity).a("ProductDetailActivity", intent)
    }

    fun logAnalyticsEventsForCategoryTagClick(rootCategory: String?) {
        viewModelScope.launch {
            // A null rootCategory skips the use-case call, though the coroutine is still launched.
            rootCategory?.let { wishlistUseCase.q(it) }
        }
    }

    /**
     * Caches the unit read through the base use case in displayUnit and also returns it; the
     * result may be null.
     */
    fun fetchDisplayUnit(): CleverTapDisplayUnit? {
        displayUnit = getBaseUseCase().a().c().a()
        return displayUnit
    }
}
