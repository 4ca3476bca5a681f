/*
 * Runs the cart screen's network-backed actions as coroutines in viewModelScope and publishes
 * their results to observable holders the UI reads. Every launching method except
 * getEligibleBankOffers first checks networkHelper.a() and, when it is false, writes a connection
 * message straight to errorState. Otherwise it calls one method on cartUseCase or wishlistUseCase
 * and branches on the result's type. An i result has its payload cast and stored in a LiveData,
 * StateFlow or Bundle event, while h and vi.a results and any other result are turned into an
 * error through nh.a.b and passed to updateState from CartCheckoutViewModel.
 */
package com.brasalio.cart.presentation.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.bh.d
import com.microsoft.clarity.bh.s
import com.microsoft.clarity.bi.b
import com.microsoft.clarity.dh.a
import com.microsoft.clarity.fh.h
import com.microsoft.clarity.nh.g
import com.microsoft.clarity.vi.i
import com.microsoft.clarity.z4.u
import com.brasalio.base.data.model.PincodeWithSellerAndPriceModel
import com.brasalio.cart.data.models.ProductVariants
import com.brasalio.common.viewmodel.CartCheckoutViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * networkHelper and cartCheckoutUseCase are also handed to CartCheckoutViewModel, which supplies
 * setLoading, updateState and errorState used throughout.
 */
class CartViewModel(
    private val networkHelper: a,
    private val cartUseCase: com.microsoft.clarity.rh.a,
    private val cartCheckoutUseCase: com.microsoft.clarity.ei.a,
    private val wishlistUseCase: h
) : CartCheckoutViewModel(networkHelper,cartCheckoutUseCase) {

    /**
     * Written only by getEligibleBankOffers and read by observers through the read-only bankOffers
     * view below.
     */
    private val _bankOffers = u<b>()
    val bankOffers: LiveData<b> = _bankOffers

    /**
     * Holds the last fetched variants; it is not exposed and is only read back while building the
     * Bundle in getProductVariants.
     */
    private val productVariants = MutableStateFlow<ProductVariants?>(null)

    /**
     * Carries the Bundle built in getProductVariants; callers reach it only through
     * getBundleEvent.
     */
    private var bundleEvent = g<Bundle>()


    /**
     * Shared by updateProductVariants and updateQuantity, so an observer of baseResponse cannot
     * tell from the value alone which of the two calls produced it.
     */
    private val mutableBaseResponse = u<d>()
    val baseResponse: LiveData<d> = mutableBaseResponse


    /**
     * Stays null until the first successful pincode lookup and is exposed read-only through
     * getPincodeWithSellerAndPrice.
     */
    private val _pincodeWithSellerAndPrice= MutableStateFlow<PincodeWithSellerAndPriceModel?>(null)



    /**
     * Looks up seller and price data for a pincode through wishlistUseCase.m and stores the result
     * for observers.
     */
    fun checkWinningSellerWithPrice(pincode: String?) {
        viewModelScope.launch {
            // Loading is raised before the network check, so both the online and offline branches
            // are able to clear it.
            setLoading(true)
            when {
                networkHelper.a() -> {
                    val response =
                        wishlistUseCase.m(pincode)
                    when (response) {
                        is i -> {
                            setLoading(false)
                            // The cast throws if the success payload is not a
                            // PincodeWithSellerAndPriceModel.
                            _pincodeWithSellerAndPrice.value = response.a() as PincodeWithSellerAndPriceModel


                            // Comparing with true also covers a null value, so the follow-up call
                            // runs only when the flag is explicitly true; a null pincode is passed
                            // as an empty string.
                            if (_pincodeWithSellerAndPrice.value?.isNotServiceable == true) {
                                cartUseCase.o(
                                    pincode ?: "", ""
                                )
                            }
                        }

                        is com.microsoft.clarity.vi.h -> {
                            // The h result's b() is shown as the message and its a() is passed as
                            // the retry action, with no forced logout.
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.b(),
                                    retryAction = response.a(),
                                    forceLogOut = false
                                )
                            )
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.a -> {
                            // The vi.a result's a() may be null, in which case the message is null
                            // too; no retry action is offered.
                            setLoading(false)
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.a()?.message,
                                    retryAction = null,
                                    forceLogOut = false
                                )
                            )
                        }

                        else -> {
                            // Any other result type is reported as a connection problem with
                            // forceLogOut set to true.
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = "Please check your Internet connection.",
                                    retryAction = null,
                                    forceLogOut = true
                                )
                            )
                        }
                    }
                }

                else -> {
                    setLoading(false)
                    // Offline, the error bypasses updateState and is written directly to
                    // errorState.
                    errorState.value = s(message = "Please check your Internet connection.")
                }
            }
        }
    }
    /**
     * Returning the MutableStateFlow typed as StateFlow keeps assignment of its value inside this
     * class.
     */
    fun getPincodeWithSellerAndPrice(): StateFlow<PincodeWithSellerAndPriceModel?> {
        return _pincodeWithSellerAndPrice
    }
    /**
     * Fetches bank offers through cartUseCase.l without a network check or loading changes; the
     * success payload is cast to b and handed to _bankOffers through n.
     */
    fun getEligibleBankOffers(isEligible: Boolean) {
        viewModelScope.launch {
            val response = cartUseCase.l(isEligible)
            when (response) {
                is i -> {
                    val bankOfferResponse = response.a() as b
                    _bankOffers.n(bankOfferResponse)
                }

                is com.microsoft.clarity.vi.h -> {
                    updateState(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            message = response.b(),
                            retryAction = response.a(),
                            forceLogOut = false
                        )
                    )
                }

                is com.microsoft.clarity.vi.a -> {
                    updateState(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            message = response.a()?.message,
                            retryAction = null,
                            forceLogOut = false
                        )
                    )
                }

                else -> {
                    updateState(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            message = "Please check your Internet connection.",
                            retryAction = null,
                            forceLogOut = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Fetches variants for productId and, on success, packages them with the caller's entry,
     * quantity, size and stock values into a Bundle for the UI.
     */
    fun getProductVariants(productId:String?,entryToBeRemoved: String?,quantity:Int,size: String?,availableStockCount:Int) {
        viewModelScope.launch {
            when {
                networkHelper.a() -> {
                    val response =
                        cartUseCase.n(productId)
                    when (response) {
                        is i -> {
                            // The stored value is read back on the next lines, so the Bundle
                            // carries exactly what was just cast.
                            productVariants.value = response.a() as ProductVariants
                            // For example, productId "P1", quantity 2 and availableStockCount 5
                            // yield a Bundle with quantity=2, availableStockCount=5,
                            // productId="P1" and the variants under "variants_data".
                            val bundle: Bundle = Bundle()
                            bundle.putParcelable("variants_data", productVariants.value)
                            bundle.putInt("quantity",quantity)
                            bundle.putString("entryToBeRemoved",entryToBeRemoved)
                            bundle.putString("productId", productId)
                            bundle.putInt("availableStockCount",availableStockCount)
                            bundle.putString("size", size)

                            setLoading(false)

                            // The Bundle is emitted only after loading is cleared.
                            bundleEvent.q(bundle)
                        }

                        is com.microsoft.clarity.vi.h -> {
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.b(),
                                    retryAction = response.a(),
                                    forceLogOut = false
                                )
                            )
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.a -> {
                            setLoading(false)
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.a()?.message,
                                    retryAction = null,
                                    forceLogOut = false
                                )
                            )
                        }

                        else -> {
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = "Please check your Internet connection.",
                                    retryAction = null,
                                    forceLogOut = true
                                )
                            )
                        }
                    }
                }

                else -> {
                    // No network call is made here, so the previous productVariants value remains
                    // unchanged.
                    errorState.value = s(message = "Please check your Internet connection.")
                }
            }
        }
    }

    /**
     * Exposes the same holder instance for the lifetime of this view model.
     */
    fun getBundleEvent(): g<Bundle> {
        return bundleEvent
    }

    /**
     * Answers synchronously from cartUseCase.m without launching a coroutine.
     */
    fun isCartFlagEnabled(): Boolean {
        return cartUseCase.m()
    }

    /**
     * Sends the variant change through cartUseCase.p and, on success, publishes the cast d payload
     * to baseResponse.
     */
    fun updateProductVariants(isEnabled: Boolean,request: com.microsoft.clarity.oh.a?) {
        viewModelScope.launch {
            when {
                networkHelper.a() -> {


                    val response =
                        cartUseCase.p(
                            isEnabled, request
                        )

                    when (response) {

                        is i -> {
                            // The payload is published before loading is cleared.
                            mutableBaseResponse.q(response.a() as d)
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.h -> {
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.b(),
                                    retryAction = response.a(),
                                    forceLogOut = false
                                )
                            )
                            // Loading is cleared after the error is reported, whereas the vi.a
                            // branch clears it first.
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.a -> {
                            setLoading(false)
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.a()?.message,
                                    retryAction = null,
                                    forceLogOut = false
                                )
                            )
                        }

                        else -> updateState(
                            com.microsoft.clarity.nh.a.b(
                                null,
                                message = "Please check your Internet connection.",
                                retryAction = null,
                                forceLogOut = true
                            )
                        )


                    }
                }

                else -> {
                    // Offline, request is never sent and baseResponse keeps its last value.
                    errorState.value = s(message = "Please check your Internet connection.")
                }
            }
        }
    }
    /**
     * Mirrors updateProductVariants but sends the change through cartUseCase.q; both write to the
     * same baseResponse holder.
     */
    fun updateQuantity(isEnabled: Boolean,request: com.microsoft.clarity.oh.a?) {
        viewModelScope.launch {
            when {
                networkHelper.a() -> {


                    val response =
                        cartUseCase.q(
                            isEnabled, request
                        )

                    when (response) {

                        is i -> {
                            // The success payload must be a d or the cast throws.
                            mutableBaseResponse.q(response.a() as d)
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.h -> {
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.b(),
                                    retryAction = response.a(),
                                    forceLogOut = false
                                )
                            )
                            // The retry action comes from the h result's a(), letting the UI
                            // repeat the call.
                            setLoading(false)
                        }

                        is com.microsoft.clarity.vi.a -> {
                            setLoading(false)
                            updateState(
                                com.microsoft.clarity.nh.a.b(
                                    null,
                                    message = response.a()?.message,
                                    retryAction = null,
                                    forceLogOut = false
                                )
                            )
                        }

                        else -> updateState(
                            com.microsoft.clarity.nh.a.b(
                                null,
                                message = "Please check your Internet connection.",
                                retryAction = null,
                                forceLogOut = true
                            )
                        )


                    }
                }

                else -> {
                    // The offline message is identical to the one used by the other
                    // network-checked actions.
                    errorState.value = s(message = "Please check your Internet connection.")
                }
            }
        }
    }

}
