/*
 * Describes one item in a serviceability result: its ids, store, quantity, delivery mode,
 * fulfillment type, freebie marker and the list of ServiceableSlaves that can serve it. Each entry
 * of ServiceableSlavesItemList.item is one of these. Every scalar value, including quantity and
 * the freebie marker, is kept as text exactly as the JSON gives it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceableSlavesItem implements Serializable {

    @SerializedName("ussId")
    @Expose
    private String ussId;
    @SerializedName("parentUssId")
    @Expose
    private String parentUssId;
    @SerializedName("storeId")
    @Expose
    private String storeId;
    /**
     * Quantity is a string, so arithmetic on it needs a parse by the caller, and a non-numeric
     * value will fail there rather than here.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("deliveryMode")
    @Expose
    private String deliveryMode;
    @SerializedName("fulfillmentType")
    @Expose
    private String fulfillmentType;
    /**
     * Stored as text, not a boolean, so callers compare strings such as "true" rather than testing
     * a flag.
     */
    @SerializedName("isAFreebie")
    @Expose
    private String isAFreebie;


    /**
     * Starts as an empty list so a fresh object, or one whose JSON lacks this key, gives an empty
     * loop instead of null; setServiceableSlaves or an explicit JSON null can still make it null.
     */
    @SerializedName("serviceableSlaves")
    @Expose
    private List<ServiceableSlaves> serviceableSlaves = new ArrayList<>();

    public String getDeliveryMode() {
        return deliveryMode;
    }

    /**
     * Spelled with one "l" while the field and JSON key use "fulfillment"; both names refer to the
     * same value.
     */
    public String getFulfilmentType() {
        return fulfillmentType;
    }

    public String getIsAFreebie() {
        return isAFreebie;
    }

    public String getParentUssId() {
        return parentUssId;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this item.
     */
    public List<ServiceableSlaves> getServiceableSlaves() {
        return serviceableSlaves;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUssId() {
        return ussId;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setFulfilmentType(String fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public void setIsAFreebie(String isAFreebie) {
        this.isAFreebie = isAFreebie;
    }

    public void setParentUssId(String parentUssId) {
        this.parentUssId = parentUssId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setServiceableSlaves(List<ServiceableSlaves> serviceableSlaves) {
        this.serviceableSlaves = serviceableSlaves;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUssId(String ussId) {
        this.ussId = ussId;
    }
}
