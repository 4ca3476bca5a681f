package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery mode that serves a bag entry at the chosen pincode.
 */
public class ValidDeliveryMode implements Serializable {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("inventory")
    @Expose
    private String inventory;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("cutoffTime")
    @Expose
    private Long cutoffTime;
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

    public String getInventory() {
        return inventory;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public Long getCutoffTime() {
        return cutoffTime;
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
