/*
 * Wraps the list of WrapperItems sent for a collect-payment order. getServicableSlaves reaches
 * into it for the first inventory item of the first wrapper item.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectPaymentOrderRequest implements Serializable {
    @Expose
    @SerializedName("wrapperItems")
    private List<WrapperItems> wrapperItems = new ArrayList<>();

    public ServiceableSlavesItemList getServicableSlaves() {
        // The empty instance is built first, so it is what comes back when either list is empty or
        // null. Each such call creates a new object, so changes made to it are not kept inside
        // this request.
        ServiceableSlavesItemList mServicableSlavesItemList = new ServiceableSlavesItemList();
        try {
            // A null first element in the inventory list is returned as null, since no exception
            // is thrown in that case.
            mServicableSlavesItemList = getWrapperItems().get(0).getWrapperInventoryItems().get(0);
        } catch (IndexOutOfBoundsException ex) {
            // no items: fall back to the empty list
        } catch (NullPointerException ex) {
            // missing items: fall back to the empty list
        }
        return mServicableSlavesItemList;
    }

    public List<WrapperItems> getWrapperItems() {
        return wrapperItems;
    }

    public void setWrapperItems(List<WrapperItems> wrapperItems) {
        this.wrapperItems = wrapperItems;
    }
}
