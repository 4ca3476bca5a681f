/*
 * Bank entry mapped by Gson on top of BaseBank, adding its list of NoCostEMICoupon entries read
 * from the "noCostEMICouponList" key.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoCostEMIBank extends BaseBank {

    @SerializedName("noCostEMICouponList")
    @Expose
    private List<NoCostEMICoupon> noCostEMICoupons;

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty image URL becomes null: "" gives
     * null, and "logo.png" is returned as is.
     */
    @Override
    public String getBankImageURL() {

        return TextUtils.isEmpty(super.getBankImageURL()) ? null : super.getBankImageURL();
    }

    public List<NoCostEMICoupon> getNoCostEMICoupons() {
        return noCostEMICoupons;
    }

    public void setNoCostEMICoupons(List<NoCostEMICoupon> noCostEMICoupons) {
        this.noCostEMICoupons = noCostEMICoupons;
    }
}
