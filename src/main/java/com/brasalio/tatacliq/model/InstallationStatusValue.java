package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Part of an answer of the app's servers: one step of an item's installation, as the order details show it. */
public class InstallationStatusValue implements Serializable {

    @SerializedName("customerFacingName")
    private String customerFacingName;
    @SerializedName("status")
    private String status;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("callOut")
    private String callOut;

    public String getCustomerFacingName() {
        return customerFacingName;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCallOut() {
        return callOut;
    }
}
