/*
 * Click handler for saving the contact number: it joins the text of six contact input boxes on the
 * profile activity and submits it. The messageOnly flag of the observer that created it is passed
 * along. That observer creates it only when messageOnly is false, so the resubmitted update also
 * runs with false.
 */
package com.brasalio.tatacliq.activities;

import android.view.View;

import com.brasalio.tatacliq.views.SafeClickListener;

/**
 * Extends SafeClickListener, so the work happens in onSafeClick.
 */
class ContactSaveClickListener extends SafeClickListener {

    final ContactUpdateObserver observer;

    ContactSaveClickListener(ContactUpdateObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void onSafeClick(View v) {
        observer.profileActivity.hideKeyboard(observer.profileActivity.contactSaveButton);
        // Each box is trimmed and joined with no separator; boxes holding "9", "8", "", "7", "6",
        // "5" give "98765".
        String contactNum = observer.profileActivity.contactInput1.getText().toString().trim()+
                observer.profileActivity.contactInput2.getText().toString().trim()+
                observer.profileActivity.contactInput3.getText().toString().trim()+
                observer.profileActivity.contactInput4.getText().toString().trim()+
                observer.profileActivity.contactInput5.getText().toString().trim()+
                observer.profileActivity.contactInput6.getText().toString().trim();
        observer.profileActivity.submitContactUpdate(observer.messageOnly, contactNum);
    }
}
