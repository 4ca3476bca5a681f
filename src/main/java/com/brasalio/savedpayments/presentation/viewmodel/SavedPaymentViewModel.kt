/*
 * Backs the saved-payments screen. It loads saved payment data from savedPaymentUseCase into a
 * StateFlow for the UI, removes saved cards, UPI entries and wallets, and reads and records a
 * CleverTap display unit through the base tracker. All network actions run in viewModelScope.
 * Every one except the wallet removal brackets its work with setLoading and sends problems to
 * onFailure. Each removal whose result is an i refreshes the list by calling fetchSavedPayments
 * again, and construction itself starts the first load.
 */
package com.brasalio.savedpayments.presentation.viewmodel

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.microsoft.clarity.mj.b
import com.microsoft.clarity.mj.c
import com.microsoft.clarity.mj.e
import com.microsoft.clarity.vi.a
import com.microsoft.clarity.vi.h
import com.microsoft.clarity.vi.i
import com.brasalio.base.presentation.viewmodel.BaseViewModel
import com.brasalio.savedpayments.data.models.SavedWallet

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SavedPaymentViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val savedPaymentUseCase: com.microsoft.clarity.pj.a,
) : BaseViewModel(networkHelper) {

    /**
     * Holds null until the first i result arrives, so collectors must handle the empty state;
     * failures never reset it, so an earlier list stays visible.
     */
    private val paymentsFlow = MutableStateFlow<c?>(null)
    private var displayUnit: CleverTapDisplayUnit? = null

    init {
        fetchSavedPayments()
    }

    fun fetchDisplayUnit(): CleverTapDisplayUnit? {
        // Re-reads the unit on every call and overwrites the cached field, so the field always
        // holds whatever the provider returned last, including null.
        displayUnit = getTracker().getProviders().getCleverTap().getDisplayUnit()
        return displayUnit
    }

    fun recordDisplayUnitImpression() {
        // Passes a freshly fetched unit rather than the cached field, so the impression and the
        // click record the unit current at that moment.
        getTracker().getProviders().getCleverTap().recordDisplayUnitViewed(fetchDisplayUnit())
    }

    fun recordDisplayUnitClick() {
        getTracker().getProviders().getCleverTap().recordDisplayUnitClicked(fetchDisplayUnit())
    }

    fun getPaymentsFlow(): StateFlow<c?> = paymentsFlow

    fun fetchSavedPayments() {
        viewModelScope.launch {
            setLoading(true)
            // Loading is switched on before the connectivity check, so this early exit must clear
            // it itself. The final true argument is passed only on the early exits that use this
            // connection message.
            if (!networkHelper.a()) {
                setLoading(false)
                onFailure(
                    com.microsoft.clarity.nh.a.b(
                        null,
                        "Please check your Internet connection.",
                        null,
                        true
                    )
                )
                return@launch
            }

            when (val result = savedPaymentUseCase.l()) {
                is i -> {
                    // The value is cast to c, and the flow is set before loading is cleared, so
                    // observers already have the data when loading ends.
                    paymentsFlow.value = result.a() as c
                    setLoading(false)
                }

                is h -> {
                    // For h, both b() and a() are forwarded. For a below, only the message of
                    // result.a() is passed, or null when a() returns null.
                    setLoading(false)
                    onFailure(
                        com.microsoft.clarity.nh.a.b(
                            null, result.b(),
                            result.a(), false
                        )
                    )
                }

                is a -> {
                    setLoading(false)
                    onFailure(
                        com.microsoft.clarity.nh.a.b(
                            null, result.a()?.message,
                            null, false
                        )
                    )
                }
            }
        }
    }

    fun removeSavedCards(savedCard: b?) {
        viewModelScope.launch {
            setLoading(true)
            val id = savedCard?.d()
            // Cards need a non-blank id, while the UPI path below rejects only null or empty ids,
            // so a whitespace-only UPI id still reaches the use case.
            if (!networkHelper.a() || id.isNullOrBlank()) {
                setLoading(false)
                onFailure(
                    com.microsoft.clarity.nh.a.b(
                        null,
                        "Please check your Internet connection.",
                        null,
                        true
                    )
                )
                return@launch
            }

            when (val result = savedPaymentUseCase.n(id)) {
                is i -> {
                    // Loading stays on here. fetchSavedPayments sets it true again and clears it
                    // only when its own result arrives, so loading covers both the delete and the
                    // reload.
                    fetchSavedPayments()
                }

                is h -> {
                    setLoading(false)
                    onFailure(com.microsoft.clarity.nh.a.b(null, result.b(), result.a(), false))
                }

                is a -> {
                    setLoading(false)
                    onFailure(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            result.a()?.message,
                            null,
                            false
                        )
                    )
                }
            }
        }
    }

    fun removeSavedUPIS(upi: e?) {
        viewModelScope.launch {
            setLoading(true)

            val id = upi?.a()
            if (!networkHelper.a() || id.isNullOrEmpty()) {
                setLoading(false)
                onFailure(
                    com.microsoft.clarity.nh.a.b(
                        null,
                        "Please check your Internet connection.",
                        null,
                        true
                    )
                )
                return@launch
            }

            when (val result = savedPaymentUseCase.o(id)) {
                is i -> {
                    // As with cards, the refresh that follows is what turns loading off.
                    fetchSavedPayments()
                }

                is h -> {
                    setLoading(false)
                    onFailure(com.microsoft.clarity.nh.a.b(null, result.b(), result.a(), false))
                }

                is a -> {
                    setLoading(false)
                    onFailure(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            result.a()?.message,
                            null,
                            false
                        )
                    )
                }
            }
        }
    }

    fun delinkWallet(savedWallet: SavedWallet) {
        // Makes no request and changes no state; it only emits a delink_wallet event whose Bundle
        // carries the paymentType and the wallet as a Parcelable.
        emitEvent(
            viewModelScope,
            com.microsoft.clarity.nh.c.e(
                "delink_wallet", Bundle().apply {
                    putString("paymentType", "wallet")
                    putParcelable("data", savedWallet)
                })
        )
    }

    fun removeSavedWalletConfirmed(savedWallet: SavedWallet) {
        viewModelScope.launch {
            // Unlike the other removals, this sets no loading state and checks no connection. Only
            // an h or an a result is reported, as "delink_failed".
            when (val result = savedPaymentUseCase.p(savedWallet)) {
                is i -> {
                    fetchSavedPayments()
                }

                is h -> {
                    // emitEvent receives the launched coroutine's own scope here, whereas
                    // delinkWallet passes viewModelScope.
                    emitEvent(this, com.microsoft.clarity.nh.c.a("delink_failed", null))
                }

                is a -> {
                    emitEvent(this, com.microsoft.clarity.nh.c.a("delink_failed", null))
                }
            }
        }
    }

    fun logAnalyticsEvents() {
        viewModelScope.launch {
            // The result of m() is discarded: nothing is emitted, loading is untouched and no
            // failure is reported.
            savedPaymentUseCase.m()
        }
    }
}
