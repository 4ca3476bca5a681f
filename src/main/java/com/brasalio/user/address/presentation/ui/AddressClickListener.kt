/*
 * Maps a click type string and an address of type b to an action: "_edit" navigates to
 * AddNewAddressActivity with createAddressIntent(address, true), "_delete" and "_default" call the
 * view model, and any other string does nothing. Implementing the function type lets the object be
 * passed wherever a (String, b) -> Unit is expected.
 */
package com.brasalio.user.address.presentation.ui

import com.microsoft.clarity.bh.b
import com.brasalio.user.address.presentation.viewmodel.AddressBookViewModel

class AddressClickListener(
    private val viewModel: AddressBookViewModel,
    private val activity: AddressBookActivity,
) : (String, b) -> Unit {
    fun onAddressClick(
        clickType: String,
        address: b,
    ) {
        when (clickType) {
            "_edit" -> activity.navigateTo("AddNewAddressActivity", viewModel.createAddressIntent(address, true))
            "_delete" -> viewModel.onDeleteAddress(address)
            "_default" -> viewModel.setDefaultAddress(address)
        }
    }

    /**
     * Forwards to onAddressClick, so both entry points behave the same.
     */
    override fun invoke(
        clickType: String,
        address: b,
    ) {
        onAddressClick(clickType, address)
    }
}
