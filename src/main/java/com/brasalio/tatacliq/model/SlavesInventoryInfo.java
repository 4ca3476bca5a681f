/*
 * Gives the stock quantity held by one slave under a logistics id, all three values as strings,
 * and also carries whatever BaseResponse parses.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlavesInventoryInfo extends BaseResponse {

    @SerializedName("logisticsId")
    @Expose
    private String logisticsId;
    /**
     * Text, not a number; a caller needing a count must parse it and handle a non-numeric value.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("slaveId")
    @Expose
    private String slaveId;

    public String getLogisticsId() {
        return logisticsId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSlaveId() {
        return slaveId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }
}
