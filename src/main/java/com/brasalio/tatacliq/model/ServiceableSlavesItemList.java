/*
 * Wraps the "item" array of a serviceability response; the list starts empty, so a missing key
 * yields no items rather than null, and the getter hands back the live list.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceableSlavesItemList implements Serializable {

    @SerializedName("item")
    @Expose
    private List<ServiceableSlavesItem> item = new ArrayList<ServiceableSlavesItem>();

    public List<ServiceableSlavesItem> getItem() {
        return item;
    }

    public void setItem(List<ServiceableSlavesItem> item) {
        this.item = item;
    }

}
