/*
 * Request body that confirms how a return will be handed over: a pickup address, pickup date and
 * time slot, a return store, a self-courier flag and a fulfilment type, keyed by returnId. Gson
 * writes each field under its @SerializedName key, which differs from the field name for the
 * address.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateReturnConfirmationRequest implements Serializable {

    /**
     * Written under returnAddressData, not pickUpAddress. Renaming the field leaves the JSON
     * unchanged, while editing the annotation changes the key that is sent.
     */
    @SerializedName("returnAddressData")
    @Expose
    private Address pickUpAddress;

    /**
     * Despite the is prefix this is a String, so Gson writes whatever text is set rather than a
     * JSON boolean.
     */
    @SerializedName("isSelfCourier")
    @Expose
    private String isSelfCourier;

    @SerializedName("returnFullfillmentType")
    @Expose
    private String returnFullfillmentType;

    @SerializedName("pickupTimeSlot")
    @Expose
    private String pickupTimeSlot;

    @SerializedName("pickupDate")
    @Expose
    private String pickupDate;

    @SerializedName("returnStore")
    @Expose
    private StoreDetails returnStore;

    @SerializedName("returnId")
    @Expose
    private String returnId;

    public String getIsSelfCourier() {
        return isSelfCourier;
    }

    public Address getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTimeSlot() {
        return pickupTimeSlot;
    }

    public String getReturnFullfillmentType() {
        return returnFullfillmentType;
    }

    public String getReturnId() {
        return returnId;
    }

    public StoreDetails getReturnStore() {
        return returnStore;
    }

    public void setIsSelfCourier(String isSelfCourier) {
        this.isSelfCourier = isSelfCourier;
    }

    public void setPickUpAddress(Address pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setPickupTimeSlot(String pickupTimeSlot) {
        this.pickupTimeSlot = pickupTimeSlot;
    }

    public void setReturnFullfillmentType(String returnFullfillmentType) {
        this.returnFullfillmentType = returnFullfillmentType;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setReturnStore(StoreDetails returnStore) {
        this.returnStore = returnStore;
    }
}
