/*
 * Top of the order trail tree that Gson reads from JSON. It splits the trail into the forward
 * journey, under key forwardJourney, and the return side, under returnItems. Either part stays
 * null when its key is absent, and the accessors only read or assign the two fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailData implements Serializable {

    @Expose
    @SerializedName("forwardJourney")
    private OrderTrailForwardJourney orderTrailForwardJourney;

    @Expose
    @SerializedName("returnItems")
    private OrderTrailReturnItems returnItems;

    public OrderTrailForwardJourney getOrderTrailForwardJourney() {
        return orderTrailForwardJourney;
    }

    public OrderTrailReturnItems getReturnItems() {
        return returnItems;
    }

    public void setOrderTrailForwardJourney(OrderTrailForwardJourney orderTrailForwardJourney) {
        this.orderTrailForwardJourney = orderTrailForwardJourney;
    }

    public void setReturnItems(OrderTrailReturnItems returnItems) {
        this.returnItems = returnItems;
    }

}
