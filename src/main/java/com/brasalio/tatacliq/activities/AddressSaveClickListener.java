/*
 * Click handler for saving the address: it reads six address input boxes and six pin-code input
 * boxes from the profile activity reached through its observer. It joins each group into one
 * string and passes both, with the observer's address line, to the activity's address submit call.
 * AddressUpdateObserver installs it after a successful update, so each click starts another update
 * through the same observer.
 */
package com.brasalio.tatacliq.activities;

import android.view.View;

import com.brasalio.tatacliq.views.SafeClickListener;

/**
 * SafeClickListener subclass; clicks arrive in onSafeClick rather than onClick.
 */
class AddressSaveClickListener extends SafeClickListener {

    /**
     * Gives access to the profile activity and to the address line used for the update this
     * observer handled.
     */
    final AddressUpdateObserver observer;

    AddressSaveClickListener(AddressUpdateObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void onSafeClick(View v) {
        // Hides the keyboard before the request so it does not cover the progress HUD or result
        // toast.
        observer.profileActivity.hideKeyboard(observer.profileActivity.addressSaveButton);
        // Each box is trimmed and the six values are joined with no separator, so boxes holding "
        // a", "b ", "", "c", "", "" give "abc".
        String address = observer.profileActivity.addressInput1.getText().toString().trim()+
                observer.profileActivity.addressInput2.getText().toString().trim()+
                observer.profileActivity.addressInput3.getText().toString().trim()+
                observer.profileActivity.addressInput4.getText().toString().trim()+
                observer.profileActivity.addressInput5.getText().toString().trim()+
                observer.profileActivity.addressInput6.getText().toString().trim();
        // Joined the same way, so boxes holding "1" to "6" give "123456".
        String pinCode = observer.profileActivity.pinCodeInput1.getText().toString().trim()+
                observer.profileActivity.pinCodeInput2.getText().toString().trim()+
                observer.profileActivity.pinCodeInput3.getText().toString().trim()+
                observer.profileActivity.pinCodeInput4.getText().toString().trim()+
                observer.profileActivity.pinCodeInput5.getText().toString().trim()+
                observer.profileActivity.pinCodeInput6.getText().toString().trim();
        observer.profileActivity.submitAddressUpdate(address, pinCode, observer.addressLine);
    }
}
