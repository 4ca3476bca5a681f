/*
 * Fetches offer data for a product and turns the typed result into UI output. fetchBestOffers runs
 * in viewModelScope. It calls useCase.l only when networkHelper.a() returns true, and otherwise
 * writes a value built by s into getErrorState(). A result of type i is stored in offerCallout and
 * then passed to q, inside a Bundle, on the object returned by getBundleEvent. Other result types
 * post a UI event instead.
 */
package com.brasalio.tatacliq.pdp

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.bh.s
import com.microsoft.clarity.dh.a
import com.microsoft.clarity.nh.g
import com.microsoft.clarity.nn.w
import com.microsoft.clarity.vi.h
import com.microsoft.clarity.vi.i
import com.brasalio.base.presentation.viewmodel.GeneralViewModel
import com.brasalio.tatacliq.pdp.model.OfferCallout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProductDetailViewModel(
    private val networkHelper: a,
    private val useCase: w
) : GeneralViewModel(networkHelper, useCase) {

    /**
     * This starts as null and is set only in the i branch of fetchBestOffers.
     */
    private val offerCallout = MutableStateFlow<OfferCallout?>(null)
    private var bundleEvent = g<Bundle>()

    fun fetchBestOffers(productCode: String?,categoryCode: String,brandCode:String?,storeCode: String?,manufacturer:String?) {
        viewModelScope.launch {
            if (networkHelper.a()) {
                when (val model = useCase.l(productCode, categoryCode,brandCode,storeCode,manufacturer)) {
                    is i -> {
                        // The cast to a non-null type throws if model.a holds null or any other
                        // type.
                        offerCallout.value = model.a as OfferCallout
                        val bundle = Bundle().apply {
                            // The value is read back from the flow right after it is set, so the
                            // Bundle carries the same OfferCallout under the key "offer_data".
                            putParcelable("offer_data",offerCallout.value)
                        }
                        setLoading(false)
                        getBundleEvent().q(bundle)
                    }
                    is h -> {
                        postUiEvent(com.microsoft.clarity.nh.a.b(null, model.b, model.a, false))
                        setLoading(false)
                    }
                    is com.microsoft.clarity.vi.a ->{
                        setLoading(false)
                        postUiEvent(
                            com.microsoft.clarity.nh.a.b(
                                null,
                                model.a?.message,
                                null,
                                false
                            )
                        )
                    }
                    else -> {
                        // Any other result type posts the fixed connectivity message. This is the
                        // only branch that passes true as the last argument.
                        postUiEvent(
                            com.microsoft.clarity.nh.a.b(
                                null,
                                "Please check your Internet connection.",
                                null,
                                true
                            )
                        )
                    }
                }
            } else {
                // This path posts no UI event and never calls setLoading. The message goes only to
                // the error state.
                getErrorState().value =
                    s(
                        0,
                        "Please check your Internet connection."
                    )
            }
        }
    }

    fun getBundleEvent(): g<Bundle> {
        return bundleEvent
    }

    companion object
}
