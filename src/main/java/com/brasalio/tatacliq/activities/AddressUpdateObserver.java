/*
 * RxJava observer for the Customer result of an address update on the profile screen. onNext and
 * onError first hide the progress HUD and then stop if the activity is finishing. A status other
 * than "Success" (case ignored) shows a toast. Success collapses the edit and verify layouts,
 * shows the display layout with the new text, and gives the save button a fresh
 * AddressSaveClickListener that points back at this observer. onSubscribe and onComplete are
 * empty, so the subscription is not kept here.
 */
package com.brasalio.tatacliq.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Customer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AddressUpdateObserver implements Observer<Customer> {

    final MyProfileActivity profileActivity;
    /**
     * Address line given at construction; shown in addressLineText on success and passed again by
     * the save listener.
     */
    final String addressLine;

    AddressUpdateObserver(MyProfileActivity profileActivity, String addressLine) {
        this.profileActivity = profileActivity;
        this.addressLine = addressLine;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Customer customer) {
        // Hidden before the finishing check so the HUD is dismissed even when the result is
        // otherwise ignored.
        profileActivity.hideProgressHUD();

        if (profileActivity.isFinishing()) {
            return;
        }

        // Success needs a non-empty status equal to "Success" in any letter case; "SUCCESS"
        // passes, "ok" or "" does not.
        if (customer == null || TextUtils.isEmpty(customer.getStatus())
                || !customer.getStatus().equalsIgnoreCase("Success")) {
            // With no server message the toast text is the empty string.
            String toastMsg = !TextUtils.isEmpty(customer.getMessage()) ? customer.getMessage() : "";
            Toast.makeText(profileActivity, toastMsg, Toast.LENGTH_SHORT).show();
        }

        else {
            profileActivity.addressEditLayout.setVisibility(View.GONE);
            profileActivity.addressEditButton.setText(profileActivity.getString(R.string.edit_layout_label));
            profileActivity.addressVerifyLayout.setVisibility(View.GONE);
            profileActivity.addressDisplayLayout.setVisibility(View.VISIBLE);
            // Falls back to the update_address_success string when the server sends no message.
            String message = !TextUtils.isEmpty(customer.getMessage()) ? customer.getMessage() : profileActivity.getString(R.string.update_address_success);
            Toast.makeText(profileActivity, message, Toast.LENGTH_SHORT).show();
            // The shown address comes from addressField on the screen, not from the returned
            // Customer.
            profileActivity.addressText.setText(profileActivity.getString(R.string.profile_ph_formatted, profileActivity.addressField.getText().toString().trim()));
            profileActivity.addressLineText.setText(profileActivity.getString(R.string.profile_ph_formatted, addressLine));

            // The button is disabled and made non-clickable here; only its listener is replaced,
            // so clicks reach the new AddressSaveClickListener once other code enables it again.
            profileActivity.addressSaveButton.setClickable(false);
            profileActivity.addressSaveButton.setEnabled(false);
            profileActivity.addressSaveButton.setOnClickListener(new AddressSaveClickListener(this));
        }
    }

    @Override
    public void onError(Throwable e) {
        profileActivity.hideProgressHUD();

        if (profileActivity.isFinishing()) {
            return;
        }
        // Errors go to the shared handler with this page's analytics name and label.
        profileActivity.handleRetrofitError(e, "my account: edit profile", "edit profile");
    }

    @Override
    public void onComplete() {

    }
}
