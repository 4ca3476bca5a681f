/*
 * Describes one fulfilment entry: its type, a quantity, a store id and a list of
 * ServiceableSlaves, filled by Gson from the annotated JSON keys.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CNCServiceableSlavesData implements Serializable {

    @SerializedName("fulfillmentType")
    @Expose
    private String fulfillmentType;
    @SerializedName("qty")
    @Expose
    private Integer qty;
    /**
     * The explicit null matches the default. When the key is present, Gson supplies an ArrayList
     * for this List field, and Java serialization of this object needs that list's elements to be
     * serializable too.
     */
    @SerializedName("serviceableSlaves")
    @Expose
    private List<ServiceableSlaves> serviceableSlaves = null;
    @SerializedName("storeId")
    @Expose
    private String storeId;

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public Integer getQty() {
        return qty;
    }

    public List<ServiceableSlaves> getServiceableSlaves() {
        return serviceableSlaves;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setFulfillmentType(String fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public void setServiceableSlaves(List<ServiceableSlaves> serviceableSlaves) {
        this.serviceableSlaves = serviceableSlaves;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
