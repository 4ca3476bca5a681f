/*
 * Holds the wishlist screen state in a StateFlow that the UI reads through getUiState. Both the
 * add handler and the remove handler republish the held product list with isLoading set to true.
 */
package com.brasalio.base.presentation.viewmodel

import com.brasalio.base.data.model.WishlistProduct
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SampleViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val baseUseCase: com.microsoft.clarity.fh.a
) : BaseViewModel(networkHelper) {
    data class WishlistScreenInfo(
        val wishlistProduct: List<WishlistProduct>,
        val isLoading: Boolean = false
    )

    private var wishlistProducts = ArrayList<WishlistProduct>()
    /**
     * Starts with an empty list and isLoading false, so collectors first see an empty, idle
     * screen.
     */
    private val uiState = MutableStateFlow(WishlistScreenInfo(ArrayList()))

    private fun updateState(isLoading: Boolean) {
        /**
         * A new data class instance is built each time, and StateFlow skips values equal to the
         * current one. The first call after init turns (empty, false) into (empty, true) and
         * emits; a second identical call emits nothing.
         */
        uiState.value = WishlistScreenInfo(wishlistProducts, isLoading)
    }

    fun onWishlistAdd(product: WishlistProduct) {
        updateState(true)
    }

    fun getUiState(): StateFlow<WishlistScreenInfo> {
        return uiState
    }

    fun onWishlistRemove(product: WishlistProduct) {
        updateState(true)
    }
}
