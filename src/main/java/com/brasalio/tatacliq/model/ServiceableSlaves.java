/*
 * Describes one serviceable slave entry with its logistics id, priority and slave id, all kept as
 * strings, plus whether cash on delivery is allowed. A list of these sits inside each
 * ServiceableSlavesItem.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceableSlaves implements Serializable {

    @SerializedName("logisticsID")
    @Expose
    private String logisticsID;
    /**
     * Priority is text, so comparing entries numerically needs a parse by the caller; string
     * comparison would put "10" before "2".
     */
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("slaveId")
    @Expose
    private String slaveId;
    /**
     * Primitive, so a missing "codEligible" key reads as false, not eligible.
     */
    @SerializedName("codEligible")
    @Expose
    private boolean codEligible;

    public String getLogisticsID() {
        return logisticsID;
    }

    public void setLogisticsID(String logisticsID) {
        this.logisticsID = logisticsID;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getSlaveId() {
        return slaveId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public boolean isCodEligible() {
        return codEligible;
    }

    public void setCodEligible(boolean codEligible) {
        this.codEligible = codEligible;
    }

}
