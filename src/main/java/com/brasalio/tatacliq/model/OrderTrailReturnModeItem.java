/*
 * Holds four OrderTrailItem entries, one per refund key, for a single return mode of the order
 * trail. OrderTrailReturnTypeItem uses this class for its quickdrop, selfShipment and schedule
 * branches. Gson binds each field from the key named in its @SerializedName, and the accessors
 * only read or assign fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailReturnModeItem implements Serializable {
    /**
     * Both the JSON key and the field name begin with a capital R, unlike the other keys here. The
     * accessors still use the usual names getRefundAndNOPickUp and setRefundAndNOPickUp.
     */
    @Expose
    @SerializedName("RefundAndNOPickUp")
    private OrderTrailItem RefundAndNOPickUp;
    @Expose
    @SerializedName("refundOnQC")
    private OrderTrailItem refundOnQC;
    @Expose
    @SerializedName("refundOnReversePickUp")
    private OrderTrailItem refundOnReversePickUp;
    @Expose
    @SerializedName("refundThenPickUp")
    private OrderTrailItem refundThenPickUp;

    public OrderTrailItem getRefundAndNOPickUp() {
        return RefundAndNOPickUp;
    }

    public OrderTrailItem getRefundOnQC() {
        return refundOnQC;
    }

    public OrderTrailItem getRefundOnReversePickUp() {
        return refundOnReversePickUp;
    }

    public OrderTrailItem getRefundThenPickUp() {
        return refundThenPickUp;
    }

    public void setRefundAndNOPickUp(OrderTrailItem RefundAndNOPickUp) {
        this.RefundAndNOPickUp = RefundAndNOPickUp;
    }

    public void setRefundOnQC(OrderTrailItem refundOnQC) {
        this.refundOnQC = refundOnQC;
    }

    public void setRefundOnReversePickUp(OrderTrailItem refundOnReversePickUp) {
        this.refundOnReversePickUp = refundOnReversePickUp;
    }

    public void setRefundThenPickUp(OrderTrailItem refundThenPickUp) {
        this.refundThenPickUp = refundThenPickUp;
    }

}
