/*
 * Splits the return side of an order trail into two OrderTrailReturnTypeItem branches, which Gson
 * reads from the keys withMediation and withoutMediation. Both branches have the same shape, so
 * one piece of code can walk either one. A missing key leaves its branch null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailReturnItems implements Serializable {

    @Expose
    @SerializedName("withMediation")
    private OrderTrailReturnTypeItem withMediation;
    @Expose
    @SerializedName("withoutMediation")
    private OrderTrailReturnTypeItem withoutMediation;

    public OrderTrailReturnTypeItem getWithMediation() {
        return withMediation;
    }

    public OrderTrailReturnTypeItem getWithoutMediation() {
        return withoutMediation;
    }

    public void setWithMediation(OrderTrailReturnTypeItem withMediation) {
        this.withMediation = withMediation;
    }

    public void setWithoutMediation(OrderTrailReturnTypeItem withoutMediation) {
        this.withoutMediation = withoutMediation;
    }
}
