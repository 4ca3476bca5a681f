/*
 * Describes one return type of the order trail: a direct OrderTrailItem for the noPickup key plus
 * three OrderTrailReturnModeItem branches. Field names differ from the JSON keys, so the
 * @SerializedName values, not the field names, must match the payload.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailReturnTypeItem implements Serializable {
    @Expose
    @SerializedName("noPickup")
    private OrderTrailItem noPickUp;
    /**
     * Gson reads key quickdrop into rts, selfShipment into self, and schedule into tShip. The
     * accessors for tShip are named gettShip and settShip.
     */
    @Expose
    @SerializedName("quickdrop")
    private OrderTrailReturnModeItem rts;
    @Expose
    @SerializedName("selfShipment")
    private OrderTrailReturnModeItem self;
    @Expose
    @SerializedName("schedule")
    private OrderTrailReturnModeItem tShip;

    public OrderTrailItem getNoPickUp() {
        return noPickUp;
    }

    public OrderTrailReturnModeItem getRts() {
        return rts;
    }

    public OrderTrailReturnModeItem getSelf() {
        return self;
    }

    public OrderTrailReturnModeItem gettShip() {
        return tShip;
    }

    public void setNoPickUp(OrderTrailItem noPickUp) {
        this.noPickUp = noPickUp;
    }

    public void setRts(OrderTrailReturnModeItem rts) {
        this.rts = rts;
    }

    public void setSelf(OrderTrailReturnModeItem self) {
        this.self = self;
    }

    public void settShip(OrderTrailReturnModeItem tShip) {
        this.tShip = tShip;
    }
}
