package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery mode that serves the checked pincode (HD, ED, SDD or CNC), with its date, cut-off time and stock.
 */
public class ValidDeliveryMode implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("cutoffTime")
    @Expose
    private Long cutoffTime;
    @SerializedName("inventory")
    @Expose
    private String inventory;
    @SerializedName("fulfilmentType")
    @Expose
    private String fulfilmentType;
    @SerializedName("serviceableSlaves")
    @Expose
    private List<ServiceableSlaves> serviceableSlaves;
    @SerializedName("CNCServiceableSlavesData")
    @Expose
    private List<CNCServiceableSlavesData> cncServiceableSlavesData;

    public String getType() {
        return type;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public Long getCutoffTime() {
        return cutoffTime;
    }

    public String getInventory() {
        return inventory;
    }

    public String getFulfilmentType() {
        return fulfilmentType;
    }

    public List<ServiceableSlaves> getServiceableSlaves() {
        return serviceableSlaves;
    }

    public List<CNCServiceableSlavesData> getCNCServiceableSlavesData() {
        return cncServiceableSlavesData;
    }
}
