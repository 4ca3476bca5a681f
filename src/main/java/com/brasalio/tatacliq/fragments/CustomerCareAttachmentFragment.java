package com.brasalio.tatacliq.fragments;

import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;

/**
 * Attachment page (page 1) of CustomerCareSelfServeActivity's self-serve form. The activity hands
 * it the AdditionalInfo that the form page collected.
 */
public class CustomerCareAttachmentFragment extends Fragment {

    private AdditionalInfo additionalInfo;

    public void onAdditionalInfoLoaded(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
