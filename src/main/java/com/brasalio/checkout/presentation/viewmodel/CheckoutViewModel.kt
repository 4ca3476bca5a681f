/*
 * Runs UPI ID validation through the checkout use case in a coroutine launched on viewModelScope,
 * and publishes error text through errorMessage, which starts empty. A result of type h clears the
 * message. A result of type i supplies a response whose errorMsg is used.
 */
package com.brasalio.checkout.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.microsoft.clarity.vi.h
import com.microsoft.clarity.vi.i
import com.microsoft.clarity.z4.u
import com.brasalio.checkout.data.models.UpiValidationResponse
import com.brasalio.common.viewmodel.CartCheckoutViewModel

import kotlinx.coroutines.launch

class CheckoutViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val checkoutUseCase: com.microsoft.clarity.xh.a,
    private val cartCheckoutUseCase: com.microsoft.clarity.ei.a
) : CartCheckoutViewModel(networkHelper, cartCheckoutUseCase) {

    val errorMessage = u("")
    var upiInputValid = false
    var enabled = true

    fun upiValidation(upiId: String?, customerName: String?) {
        viewModelScope.launch {
            val result = checkoutUseCase.m(upiId, customerName)
            when (result) {
                is h -> {
                    errorMessage.q("")
                }

                is i -> {
                    // The cast allows null, so a null payload or a null errorMsg both end in an
                    // empty string.
                    val response = result.a() as UpiValidationResponse?
                    errorMessage.q(response?.errorMsg ?: "")
                }
            }
        }
    }

    /**
     * True only when both flags hold; both are plain vars set from outside this class.
     */
    fun isEnabled(): Boolean = upiInputValid && enabled
}
