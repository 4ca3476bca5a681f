/*
 * Keeps bag and wishlist counts as StateFlows that start at 0. Each count is filled once, at
 * construction, by a coroutine in viewModelScope that queries toolbarUseCase. The bag load retries
 * at most once: when the result is of type a, or when the response code matches CART001. The
 * wishlist load makes a single attempt. The search-click method only forwards its two strings to
 * the use case.
 */
package com.brasalio.base.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.bh.e
import com.microsoft.clarity.bh.x
import com.microsoft.clarity.fh.f
import com.microsoft.clarity.vi.a
import com.microsoft.clarity.vi.i
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ToolbarViewModel(private val toolbarUseCase: f) : ViewModel() {

    // State flows for counts
    private val bagCount = MutableStateFlow(0)
    private val wishlistCount = MutableStateFlow(0)


    /**
     * Both loads start here, so the counts are fetched only when the ViewModel is created.
     */
    init {
        getBagCount(false)
        getWishlistCount()
    }

    /**
     * Loads the current bag item count.
     */
    private fun getBagCount(isRetrying: Boolean) {
        viewModelScope.launch {
            when (val result = toolbarUseCase.b()) {
                is i -> {
                    // A null payload or a null m() keeps the previous count, for example 0 before
                    // any load succeeds.
                    val cartData = result.a() as e?
                    bagCount.value = cartData?.m() ?: bagCount.value
                    // The flag caps the chain at two calls: the retry passes true, so neither
                    // branch launches a third.
                    if (!isRetrying) {
                        // Reload when the response code is CART001
                        if ("CART001".equals((result.a() as e?)?.b(), true)) {
                            getBagCount(true)
                        }
                    }
                }

                is a -> {
                    if (!isRetrying) {
                        getBagCount(true)
                    }
                }
            }
        }
    }

    /**
     * Loads the current wishlist item count.
     */
    private fun getWishlistCount() {
        viewModelScope.launch {
            // Results that are not of type i are ignored, so the count stays at its last value.
            when (val result = toolbarUseCase.a()) {
                is i -> {
                    val wishlistData = result.a() as x?
                    wishlistCount.value = wishlistData?.h()?:wishlistCount.value
                }
            }
        }
    }

    // Public getters for counts
    fun getBagCountFlow(): StateFlow<Int> = bagCount

    fun getWishlistCountFlow(): StateFlow<Int> = wishlistCount

    fun logAnalyticsEventsForSearchClick(screenName: String,screenType: String){
        viewModelScope.launch {
            toolbarUseCase.c(screenName,screenType)
        }

    }
}
