/*
 * Groups the forward-journey entries of an order trail into three OrderTrailItem slots, which Gson
 * reads from the keys cnc, nonCnc and refund. A missing key leaves its slot null, so code that
 * reads names through a slot needs a null check first.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailForwardJourney implements Serializable {

    @Expose
    @SerializedName("cnc")
    private OrderTrailItem cnc;
    @Expose
    @SerializedName("nonCnc")
    private OrderTrailItem nonCnc;
    @Expose
    @SerializedName("refund")
    private OrderTrailItem refund;

    public OrderTrailItem getCnc() {
        return cnc;
    }

    public OrderTrailItem getNonCnc() {
        return nonCnc;
    }

    public OrderTrailItem getRefund() {
        return refund;
    }

    public void setCnc(OrderTrailItem cnc) {
        this.cnc = cnc;
    }

    public void setNonCnc(OrderTrailItem nonCnc) {
        this.nonCnc = nonCnc;
    }

    public void setRefund(OrderTrailItem refund) {
        this.refund = refund;
    }

}
