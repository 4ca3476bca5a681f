/*
 * Adds one UPI payment eligibility flag to the shared BaseResponse fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPIEligibilityResponse extends BaseResponse {

    @SerializedName("isUpiPaymentEligible")
    @Expose
    private Boolean isUpiPaymentEligible;

    /**
     * Returns null when the key was absent, and unboxing that into a boolean throws
     * NullPointerException.
     */
    public Boolean isUpiPaymentEligible() {
        return isUpiPaymentEligible;
    }

    public void setUpiPaymentEligible(Boolean upiPaymentEligible) {
        isUpiPaymentEligible = upiPaymentEligible;
    }
}
