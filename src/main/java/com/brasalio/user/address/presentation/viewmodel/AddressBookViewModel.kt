/*
 * Exposes an address list and a loading flag as StateFlows for an address book screen, and runs
 * delete, refresh and set-default requests through useCase inside viewModelScope. Each result is
 * matched on three types. For i, the payload is cast and checked. For h and a, the same message is
 * pushed to messageFlow and the failing action is reported through useCase.a with the screen name
 * and title.
 */
package com.brasalio.user.address.presentation.viewmodel

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.bh.b
import com.microsoft.clarity.bh.d
import com.microsoft.clarity.bh.s
import com.microsoft.clarity.vi.a
import com.microsoft.clarity.vi.h
import com.microsoft.clarity.vi.i
import com.brasalio.base.presentation.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AddressBookViewModel(
    networkHelper: com.microsoft.clarity.dh.a,
    private val useCase: com.microsoft.clarity.mo.a
):BaseViewModel(networkHelper) {

    val screenName: String = "my account: address list"
    val screenTitle: String = "My Account - Address list"

    private val _addresses = MutableStateFlow<List<b>>(emptyList())
    val addresses : StateFlow<List<b>> = _addresses

    private val _loading = MutableStateFlow(false)
    val loading : StateFlow<Boolean> = _loading


    /**
     * Edit mode carries the address and the editable flag, while add mode carries only its screen
     * name and ignores the address argument. Both modes set coming_from_address_book.
     */
    fun createAddressIntent(address: b? = null,editModeFlag: Boolean = false): Intent =
        Intent().apply {
            if (editModeFlag) {
                putExtra("address_key", address)
                putExtra("editable_flag", true)
                putExtra("INTENT_PARAM_SCREEN_NAME", "my account: edit address")
            } else {
                putExtra("INTENT_PARAM_SCREEN_NAME", "my account: add address")
            }
            putExtra("coming_from_address_book", true)
        }
    fun onDeleteAddress(address: b) {
        val addressId = address.l()
        // When l() returns null, no coroutine is launched and the loading flag is left untouched.
        addressId?.let {
            viewModelScope.launch {
                _loading.value = true
                val result = useCase.b(it)
                // Loading is cleared before the result is handled, and refreshAddress sets it
                // again on its own.
                _loading.value = false
                when(result){
                    is i ->{
                        val baseResponse = result.a() as d?
                        if(baseResponse?.f() == true){
                            showAlert(com.microsoft.clarity.ki.c(null, com.microsoft.clarity.jo.c.E))
                            // When address.i() is true, the whole list is reloaded. Otherwise the
                            // entry is dropped locally, and minus finds it by equality with the
                            // address that was passed in.
                            if (address.i()==true) {
                                refreshAddress()
                            } else{
                                _addresses.value = _addresses.value.minus(address)
                            }
                        }else{
                            // A payload that is null or fails f() is reported as a failed
                            // removeAddress with code 200.
                            messageFlow().value = s(com.microsoft.clarity.zg.c.n)
                            useCase.a(null, screenName, screenTitle, false, "removeAddress", "200")

                        }
                    }
                    is h ->{
                        messageFlow().value = s(com.microsoft.clarity.zg.c.n)
                        // A null payload from h is reported with the code string 200.
                        useCase.a(null, screenName, screenTitle, false, "removeAddress", result.a() ?: "200")
                    }
                    is a ->{
                        messageFlow().value = s(com.microsoft.clarity.zg.c.n)
                        // For a, the payload goes in the first argument and the code stays 200.
                        useCase.a(result.a(), screenName, screenTitle, false, "removeAddress", "200")

                    }
                }
            }
        }
    }

    fun refreshAddress() {
        viewModelScope.launch {
            _loading.value = true
            val result = useCase.c()
            // Only an i result with a non-null list replaces the addresses. Any other outcome
            // keeps the current list, and loading is cleared in every case.
            when(result){
                is i ->{
                    val addressBase = result.a() as com.microsoft.clarity.bh.c?
                    addressBase?.a()?.let {
                        _addresses.value = it

                    }
                }
            }
            _loading.value = false
        }
    }


    fun setDefaultAddress(address: b) {
        viewModelScope.launch {
            _loading.value = true
            // The copy with i set to true is what gets sent. The instance held in the list is
            // unchanged until refreshAddress replaces the list.
            val addressDTO = address.copy(i =  true)
            val result = useCase.d(addressDTO)
            when(result){
                is i ->{
                    val baseResponse = result.a() as d?
                    if(baseResponse?.f() == true){
                        showAlert(com.microsoft.clarity.ki.c(null, com.microsoft.clarity.jo.c.F))
                        // refreshAddress launches its own coroutine and sets and clears the
                        // loading flag itself.
                        refreshAddress()
                    }
                }
                is h ->{
                    messageFlow().value = s(com.microsoft.clarity.zg.c.n)
                    // A null payload from h is reported as a failed editAddress with code 200.
                    useCase.a(null, screenName, screenTitle, false, "editAddress", result.a() ?: "200")


                }
                is a ->{
                    messageFlow().value = s(com.microsoft.clarity.zg.c.n)
                    useCase.a(result.a(), screenName, screenTitle, false, "editAddress", "200")

                }
            }
            _loading.value = false
        }
    }
}
