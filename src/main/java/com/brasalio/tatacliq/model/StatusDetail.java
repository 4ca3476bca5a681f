/*
 * Describes one status stage with a current flag, a response code, a shipment status text and a
 * list of dated status messages. Gson fills it through the explicit no-arg constructor, so the
 * message list starts empty and stays so unless the JSON or a setter replaces it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusDetail implements Serializable {

    /**
     * Primitive, so a missing "currentFlag" key reads as false.
     */
    @SerializedName("currentFlag")
    @Expose
    private boolean currentFlag;

    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    /**
     * The Java name differs from the JSON key: the "shipmentStatus" value is what getCallout and
     * setCallout read and write.
     */
    @SerializedName("shipmentStatus")
    @Expose
    private String callout;

    /**
     * Created with capacity 0 so an absent key gives an empty list instead of null;
     * setStatusMessageList or an explicit JSON null can still make it null.
     */
    @SerializedName("statusMessageList")
    @Expose
    private List<StatusMessage> statusMessageList = new ArrayList<>(0);


    /**
     * An explicit no-arg constructor lets Gson build the object through it, so field initializers
     * such as the empty message list run.
     */
    public StatusDetail() {

    }

    public String getCallout() {
        return callout;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public List<StatusMessage> getStatusMessageList() {
        return statusMessageList;
    }

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCallout(String callout) {
        this.callout = callout;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatusMessageList(List<StatusMessage> statusMessageList) {
        this.statusMessageList = statusMessageList;
    }
}
