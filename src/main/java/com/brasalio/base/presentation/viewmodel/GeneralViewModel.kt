/*
 * Holds cart, wishlist and nudge state for wishlist screens and makes the calls that change it,
 * each running in viewModelScope and branching on an ApiSuccess, ApiError or ApiException result
 * from baseUseCase. Cart-changing paths (addToCart, mergeBuyNowCart) end by calling getBagCount,
 * which refreshes cartCount and bagCount, and isProductInCart then reads that cached cart.
 * Wishlist changes reset the inherited wishlist state to Loading and refresh the caller's
 * LazyPagingItems, which reload from the pages flow built on the search query. Failures go to a
 * state flow the caller passes in, to the inherited UI state or to a snackbar, depending on the
 * method.
 */
package com.brasalio.base.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import com.microsoft.clarity.apiresult.ApiError
import com.microsoft.clarity.apiresult.ApiException
import com.microsoft.clarity.apiresult.ApiSuccess
import com.microsoft.clarity.models.CartCount
import com.microsoft.clarity.models.CartNudge
import com.microsoft.clarity.models.CustomerCart
import com.microsoft.clarity.models.SnackbarState
import com.microsoft.clarity.models.WishlistCategories
import com.microsoft.clarity.models.WishlistCategory
import com.microsoft.clarity.models.WishlistResponse
import com.microsoft.clarity.network.NetworkHelper
import com.microsoft.clarity.nudge.NudgeAction
import com.microsoft.clarity.nudge.NudgeData
import com.microsoft.clarity.resources.Strings
import com.microsoft.clarity.uistate.WishlistUiState
import com.microsoft.clarity.usecase.BaseUseCase
import com.brasalio.base.data.model.WishlistProduct
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GeneralViewModel(
    private val networkHelper: NetworkHelper,
    private val baseUseCase: BaseUseCase
) : BaseViewModel(networkHelper) {
    private val placeholderState = MutableStateFlow<Any?>(null)
    val placeholder: StateFlow<Any?>
        get() = placeholderState

    /**
     * Replaced whole on each successful getBagCount and null until the first one, so
     * isProductInCart answers false before then.
     */
    private val cartCountState = MutableStateFlow<CartCount?>(null)
    private val cartNudgeState = MutableStateFlow<CartNudge?>(null)
    val bagCount: StateFlow<Int?>
        get() = bagCountState

    /**
     * Starts at 0 rather than null, unlike cartCountState, so observers see a count before any
     * fetch; it is set from the same response as cartCountState.
     */
    private val bagCountState = MutableStateFlow<Int?>(0)
    val cartCount: StateFlow<CartCount?>
        get() = cartCountState

    val cartNudge: StateFlow<CartNudge?>
        get() = cartNudgeState

    /**
     * Counts every getCartNudgeData call, including ones that return early when offline; only this
     * class can change it.
     */
    var nudgeCalls = 0
        private set

    /**
     * On success only the bag count is refreshed and addToCartState is left untouched; failures
     * write an Error into addToCartState, not into the inherited UI state. When removeFromWishlist
     * is true the wishlist state goes back to Loading and the paging list reloads, so the moved
     * item leaves the list.
     */
    fun addToCart(
        addToCartState: MutableStateFlow<WishlistUiState>,
        listingId: String?,
        ussId: String?,
        removeFromWishlist: Boolean,
        wishlistProduct: WishlistProduct,
        lazyPagingItems: LazyPagingItems<WishlistProduct>
    ) {
        viewModelScope.launch {
            val result = baseUseCase.addToCart(wishlistProduct, listingId, ussId)
            if (result is ApiSuccess) {
                // Passes false so that a CART001 response or a retryable exception can still
                // trigger one follow-up fetch.
                getBagCount(false)
                if (removeFromWishlist) {
                    resetWishlistState()
                    lazyPagingItems.refresh()
                }
            } else if (result is ApiError) {
                addToCartState.value = WishlistUiState.Error(null, result.message, result.uiErrorData, false)
            } else if (result is ApiException) {
                addToCartState.value = WishlistUiState.Error(null, result.throwable?.message, null, false)
            }
        }
    }

    /**
     * Compares ean with each product in the cart cached by the last successful getBagCount, and
     * returns false when no cart is cached or it is empty. A null ean matches any cart product
     * whose ean is also null.
     */
    fun isProductInCart(ean: String?): Boolean {
        if (cartCountState.value?.cartProducts.isNullOrEmpty() == false && cartCountState.value?.cartProducts?.size != null && cartCountState.value?.cartProducts?.size!! > 0) {
            return cartCountState.value?.cartProducts?.any { it.ean == ean } ?: false
        }
        return false // If no items or anyMatch fails, return false by default
    }

    /**
     * Publishes the merged categories into the given state, or fetchListData when the item list is
     * empty or missing. Loading is cleared on every path, including the offline early return.
     */
    fun fetchWishlistCategories(_wishListCategoryUIState: MutableStateFlow<WishlistUiState>) {
        viewModelScope.launch { // Use viewModelScope for ViewModels
            setLoading(true)

            // Offline returns before the request is made, and loading is cleared on this path.
            if (!networkHelper.isConnected) {
                setLoading(false)
                return@launch
            }

            val result = baseUseCase.getWishlistCategories() // Coroutine suspends until the API call is complete

            if (result is ApiSuccess) {
                // A null payload makes categories null and leads to the fetchListData branch.
                val categories = result.data as WishlistCategories?
                if (categories?.items?.isNotEmpty() == true) {
                    var updatedList: MutableList<WishlistCategory> = ArrayList()

                    // Categories sharing a name are merged, their codes joined with commas
                    var itemMap: MutableMap<String?, WishlistCategory?> = LinkedHashMap<String?, WishlistCategory?>()
                    val items = categories.items
                    if (items != null) {
                        // Worked case: items Shirts/1, Pants/2, Shirts/3 give Shirts with code
                        // "1,3" followed by Pants. A null name is a key like any other, so
                        // nameless categories are merged too.
                        for (item in items) {
                            val key = item.name
                            if (!itemMap.containsKey(key)) {
                                itemMap[key] = item
                                continue
                            }
                            val oldItem = itemMap[key]
                            if (oldItem != null) {
                                // Mutates the first category object from the response in place, so
                                // its code grows with each later duplicate.
                                oldItem.code = "${oldItem.code},${item.code}"
                            }
                            itemMap[key] = oldItem
                        }
                    }
                    // LinkedHashMap iteration follows the response order of each name's first
                    // appearance.
                    for (entry in itemMap.entries) {
                        val item = entry.value
                        if (item != null) {
                            updatedList.add(item)
                        }
                    }

                    _wishListCategoryUIState.value = WishlistUiState.Success(updatedList)
                } else {
                    _wishListCategoryUIState.value = WishlistUiState.fetchListData
                }
            } else if (result is ApiError) {
                _wishListCategoryUIState.value = WishlistUiState.Error(null, result.message, result.uiErrorData, false)
            } else if (result is ApiException) {
                _wishListCategoryUIState.value = WishlistUiState.Error(null, result.throwable?.message, null, false)
            }

            setLoading(false)
        }
    }

    /**
     * Does nothing when productCode is null or empty, not even showing a message. When offline a
     * snackbar is shown and no request is sent.
     */
    fun removeProductFromWishlist(
        productCode: String?,
        showNudge: Boolean,
        offerId: String?,
        sellerId: String?,
        productName: String?,
        lazyPagingItems: LazyPagingItems<WishlistProduct>
    ) {

        if (!productCode.isNullOrEmpty()) {

            viewModelScope.launch { // Use viewModelScope for ViewModels

                if (!networkHelper.isConnected) {
                    snackbarState().value = SnackbarState(
                        message = "Please check your Internet connection."
                    )
                    return@launch
                }

                var result = baseUseCase.removeProductFromWishlist(productCode, offerId, sellerId)

                if (result is ApiSuccess) {

                    var response: WishlistResponse = result.data as WishlistResponse

                    // Handle successful response
                    var status = response.status
                    // Only a status equal to Success, ignoring case, counts. Any other status,
                    // including null, leaves the list and nudges untouched and shows nothing.
                    if (!status.isNullOrEmpty() && status.equals(
                            "Success",
                            ignoreCase = true
                        )
                    ) {
                        // With showNudge the nudge carries an action that launches
                        // removeNudgeAction in viewModelScope when tapped; otherwise only a
                        // message nudge is shown.
                        val nudgeData =
                            if (showNudge) {
                                NudgeData(
                                    messageId = Strings.removedFromWishlistWithAction,
                                    actionNudgeData = NudgeAction(
                                        actionTextId = Strings.nudgeActionLabel,
                                        removeNudgeAction = {
                                            viewModelScope.launch { removeNudgeAction(removeLabel = "product from wishlist") }
                                        }
                                    )
                                )
                            } else {
                                NudgeData(messageId = Strings.removedFromWishlist)
                            }

                        showNudge(nudgeData)
                        // The state is set to Loading before the refresh, so the screen reloads
                        // instead of keeping the removed item.
                        resetWishlistState()
                        lazyPagingItems.refresh()
                    }
                } else if (result is ApiError) {
                    // Handle API error
                    snackbarState().value = SnackbarState(
                        message = if (result.message.isNullOrBlank()) "Something went wrong, Please try again later." else result.message
                    )
                } else if (result is ApiException) {
                    snackbarState().value = SnackbarState(
                        message = result.throwable?.message
                    )
                }
            }
        }
    }

    /**
     * Stores the cart and its count from the response. checkDirectCart marks a follow-up call: a
     * first call with false may fetch once more with true when the cart reports error code CART001
     * or shouldRetry accepts the exception, and a call with true never repeats, so at most two
     * requests go out. Loading is cleared on every result but is never set here.
     */
    fun getBagCount(checkDirectCart: Boolean) {

        viewModelScope.launch { // Use viewModelScope for ViewModels

            var result = baseUseCase.getBagCount()
            if (result is ApiSuccess) {
                cartCountState.value = result.data as CartCount
                bagCountState.value = (result.data as CartCount).count

                // Reads the public cartCount, which already holds the response stored just above;
                // the code comparison ignores case.
                if (!checkDirectCart && "CART001".equals(
                        cartCount?.value?.errorCode,
                        ignoreCase = true
                    )
                ) {
                    getBagCount(true)
                }
                setLoading(false)
            } else if (result is ApiError) {
                updateUiState(
                    WishlistUiState.Error(
                        null,
                        result.message,
                        result.uiErrorData,
                        false
                    )
                )
                setLoading(false)
            } else if (result is ApiException) {
                setLoading(false)
                updateUiState(
                    WishlistUiState.Error(
                        null,
                        result.throwable?.message,
                        null,
                        false
                    )
                )
                // A retry is made only when shouldRetry accepts this throwable with the given
                // labels and this call is not already the follow-up.
                if (shouldRetry(result.throwable, "my account: save list", "wishlist") && !checkDirectCart) {
                    getBagCount(true)
                }
            }
        }
    }

    /**
     * cacheOk is passed through to the use case. Only a success updates cartNudge, possibly to
     * null; offline or failed calls keep the previous nudge.
     */
    fun getCartNudgeData(cacheOk: Boolean) {
        nudgeCalls++
        viewModelScope.launch { // Use viewModelScope for ViewModels

            if (!networkHelper.isConnected) {
                return@launch
            }

            var result = baseUseCase.getCartNudgeData(cacheOk)

            if (result is ApiSuccess) {
                val nudge: CartNudge? = result.data as CartNudge?
                cartNudgeState.value = nudge
            }
        }
    }

    /**
     * Runs only when at least one flag is true. The bag count is fetched again only when the
     * response reports that the carts were merged.
     */
    fun mergeBuyNowCart(fromBuyNow: Boolean, fromLogin: Boolean) {
        if (fromLogin || fromBuyNow) {
            viewModelScope.launch {
                setLoading(true)

                val result = baseUseCase.mergeBuyNowCart()

                if (result is ApiSuccess) {
                    if ((result.data as CustomerCart).isMerged) {
                        getBagCount(false)
                    }
                    setLoading(false)
                } else if (result is ApiError) {
                    updateUiState(WishlistUiState.Error(null, result.message, result.uiErrorData, false))
                    setLoading(false)
                } else if (result is ApiException) {
                    updateUiState(WishlistUiState.Error(null, result.throwable?.message, null, false))
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Compose state that starts empty, so selectedKeys returns a list despite its nullable return
     * type.
     */
    private val selectedKeysState: MutableState<List<String>> = mutableStateOf(emptyList())

    fun selectedKeys(): List<String>? {
        return selectedKeysState.value
    }

    /**
     * A null key is never selected, since the list holds only non-null strings.
     */
    fun isSelectedKey(key: String?): Boolean {
        return selectedKeys()?.contains(key) ?: false
    }

    /**
     * Each distinct new value reaches pages through debouncedQuery and rebuilds the pager. Setting
     * the same value again emits nothing, because StateFlow skips equal values, and upstream
     * sharing stops while nothing collects.
     */
    private val searchQuery = MutableStateFlow("")
    private val debouncedQuery: StateFlow<String> = searchQuery.asStateFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    /**
     * The query value is not used: every emission builds a fresh Pager of AllProducts with 10
     * items per page, and flatMapLatest cancels the previous pager's flow. cachedIn keeps loaded
     * pages in viewModelScope, so collecting again does not reload them.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pages: Flow<PagingData<WishlistProduct>> = debouncedQuery.flatMapLatest { __ ->
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = { WishlistPagingSource(baseUseCase, WishlistQuery.AllProducts) }
        ).flow.cachedIn(viewModelScope)
    }

    private val wishlistProducts = MutableStateFlow<List<WishlistProduct>>(ArrayList())
    /**
     * A null query keeps the current query. Every call resets the wishlist state to Loading and
     * returns the same shared pages flow, not a new one.
     */
    fun wishlistFor(query: String?): Flow<PagingData<WishlistProduct>> {
        // Update the query
        if (query != null) {
            setQuery(query)
        }

        resetWishlistState()

        return pages
    }

    fun setQuery(query: String) {
        searchQuery.value = query
    }

    fun resetWishlistState() {
        wishlistState().value = WishlistUiState.Loading
    }

    /**
     * True only when the root category equals Clothing or Footwear, ignoring case; a null or empty
     * category gives false.
     */
    fun isClothingOrFootwear(product: WishlistProduct): Boolean {
        val rootCategory = product.rootCategory
        if (!rootCategory.isNullOrEmpty()) {
            val isClothing = rootCategory.equals("Clothing", ignoreCase = true)
            val isFootwear = rootCategory.equals("Footwear", ignoreCase = true)
            if (isClothing || isFootwear) {
                return true
            }
        }
        return false
    }

    /**
     * Holds fixed dp widths that are read through the functions below.
     */
    companion object {
        private val smallWidth = 372.dp
        private val mediumWidth = 392.dp
        private val largeWidth = 412.dp

        fun widthSmall() = smallWidth

        fun widthMedium() = mediumWidth

        fun widthLarge() = largeWidth

        /**
         * Turns a duration in hours into an epoch time in seconds, computed as now plus the
         * duration. Example: 2.0 hours gives 7,200,000 ms; with a current time of
         * 1,000,000,000,000 ms the result is (7,200,000 + 1,000,000,000,000) / 1000 =
         * 1,000,007,200. Zero, negative or NaN input returns 0.
         */
        fun thresholdTime(thresholdNudge: Float): Long {
            var thresholdTimeMillis: Long = 0

            if (thresholdNudge > 0) {
                try {

                    "Time in nudge middle layer GeneralViewModel : " + thresholdNudge

                    // Convert hours to milliseconds
                    val durationInMillis = (thresholdNudge * 60 * 60 * 1000).toLong()

                    "Time in ms coming from middle layer GeneralViewModel : " + durationInMillis

                    // Get current time in milliseconds
                    var currentTimeMillis = System.currentTimeMillis()
                    "Time in current ms GeneralViewModel : " + currentTimeMillis

                    // Calculate threshold time
                    thresholdTimeMillis =
                        (durationInMillis + currentTimeMillis) / 1000 // Convert milliseconds to seconds

                    "Time in threshold time in ms GeneralViewModel : " + thresholdTimeMillis
                } catch (e: Exception) {
                    // The assignment comes last in the try, so on any exception the stack trace is
                    // printed and 0 is returned.
                    e.printStackTrace()
                }
            }
            return thresholdTimeMillis
        }
    }
}
