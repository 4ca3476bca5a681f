/*
 * RxJava observer for the Customer result of a contact number update on the profile screen. After
 * hiding the progress HUD, and only if the activity is not finishing, the messageOnly flag picks
 * one of two paths. With messageOnly set, success and failure only toast the server message or a
 * fallback. Without it, failure hides the keyboard and calls the activity's failure handler.
 * Success swaps to the display layout, opens the keyboard on contactCodeField and installs a
 * ContactSaveClickListener built from this observer.
 */
package com.brasalio.tatacliq.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Customer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ContactUpdateObserver implements Observer<Customer> {

    final MyProfileActivity profileActivity;
    /**
     * Set once at construction; chooses between toast-only handling and layout changes in onNext.
     */
    final boolean messageOnly;

    ContactUpdateObserver(MyProfileActivity profileActivity, boolean messageOnly) {
        this.profileActivity = profileActivity;
        this.messageOnly = messageOnly;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Customer customer) {
        profileActivity.hideProgressHUD();

        if (profileActivity.isFinishing()) {
            return;
        }

        // Success needs a non-empty status equal to "Success" ignoring case.
        if (customer == null || TextUtils.isEmpty(customer.getStatus())
                || !customer.getStatus().equalsIgnoreCase("Success")) {
            if (messageOnly) {
                // With no server message the toast is empty.
                String toastMsg = !TextUtils.isEmpty(customer.getMessage()) ? customer.getMessage() : "";
                Toast.makeText(profileActivity, toastMsg, Toast.LENGTH_SHORT).show();
            } else {
                // Keyboard is hidden on contactField before the activity's failure handler runs.
                profileActivity.hideKeyboard(profileActivity.contactField);
                profileActivity.onContactUpdateFailed();
            }
        }
        else {
            if (messageOnly) {
                // Falls back to the update_mobile_success string when no message is returned.
                String message = !TextUtils.isEmpty(customer.getMessage()) ? customer.getMessage() : profileActivity.getString(R.string.update_mobile_success);
                Toast.makeText(profileActivity, message, Toast.LENGTH_SHORT).show();
            } else {
                profileActivity.contactVerifyLayout.setVisibility(View.GONE);
                profileActivity.contactDisplayLayout.setVisibility(View.VISIBLE);
                profileActivity.contactEditButton.setText(profileActivity.getString(R.string.edit_layout_label));
                // The shown contact number is read from contactField, not from the returned
                // Customer.
                profileActivity.contactText.setText(profileActivity.getString(R.string.profile_ph_formatted, profileActivity.contactField.getText().toString().trim()));
                // Focus moves to contactCodeField with the keyboard open for the next input.
                profileActivity.showKeyboard(profileActivity.contactCodeField);

                // The new listener carries this observer, so its next submit also uses messageOnly
                // false.
                profileActivity.contactSaveButton.setOnClickListener(new ContactSaveClickListener(this));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The HUD is hidden before the finishing check so it never stays on screen.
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
