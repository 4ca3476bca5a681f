/*
 * Groups three lists Gson reads from JSON: inventory items, address items and PSP items, each
 * under its own key.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WrapperItems implements Serializable {

    /**
     * The empty-list initializers run because Gson builds the object through the implicit
     * no-argument constructor, so a missing key leaves an empty list here and in
     * wrapperAddressItems.
     */
    @SerializedName("wrapperInventoryItems")
    @Expose
    private List<ServiceableSlavesItemList> wrapperInventoryItems = new ArrayList<ServiceableSlavesItemList>();
    @SerializedName("wrapperAddressItems")
    @Expose
    private List<AddressItems> wrapperAddressItems = new ArrayList<AddressItems>();
    /**
     * This field has no initializer, so it stays null when the key is absent.
     */
    @SerializedName("wrapperPspItems")
    @Expose
    private List<WrapperPspItems> wrapperPspItems;

    public List<AddressItems> getWrapperAddressItems() {
        return wrapperAddressItems;
    }

    public void setWrapperAddressItems(List<AddressItems> wrapperAddressItems) {
        this.wrapperAddressItems = wrapperAddressItems;
    }


    public List<ServiceableSlavesItemList> getWrapperInventoryItems() {
        return wrapperInventoryItems;
    }

    public void setWrapperInventoryItems(List<ServiceableSlavesItemList> wrapperInventoryItems) {
        this.wrapperInventoryItems = wrapperInventoryItems;
    }

    /**
     * May return null when the key is absent, unlike the other two getters in that case.
     */
    public List<WrapperPspItems> getWrapperPspItems() {
        return wrapperPspItems;
    }

    public void setWrapperPspItems(List<WrapperPspItems> wrapperPspItems) {
        this.wrapperPspItems = wrapperPspItems;
    }
}
