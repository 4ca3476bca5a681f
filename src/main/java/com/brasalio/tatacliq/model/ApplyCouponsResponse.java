package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to applying or releasing a coupon: the same amounts as applying CLiQ Cash, with the
 * coupon's message.
 */
public class ApplyCouponsResponse extends ApplyCliqCashResponse {
    @SerializedName("couponMessage")
    @Expose
    private String couponMessage;

    public String getCouponMessage() {
        return couponMessage;
    }
}
