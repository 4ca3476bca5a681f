/*
 * An EMI-capable bank with its list of per-term rates, read from "emitermsrate".
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EMIBankList extends BaseBank {

    @Expose
    @SerializedName("emitermsrate")
    private List<EmiTermsRate> emiTermsRates = new ArrayList<>(0);

    public List<EmiTermsRate> getEmiTermsRates() {
        return emiTermsRates;
    }

    public void setEmiTermsRates(List<EmiTermsRate> emiTermsRates) {
        this.emiTermsRates = emiTermsRates;
    }

    /**
     * Turns the parent's "" into null, so callers need only a null check. A non-empty URL passes
     * through unchanged.
     */
    @Override
    public String getBankImageURL() {

        if (!TextUtils.isEmpty(super.getBankImageURL())) {

            return super.getBankImageURL();
        }

        return null;
    }
}
