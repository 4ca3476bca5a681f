/*
 * Describes one status entry: a response code, shipment status text, a current flag and a list of
 * StatusMessage entries. The message list starts empty, so iterating it needs no null check unless
 * a setter has stored null.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusDetail implements Serializable{

    private String responseCode;
    private String shipmentStatus;
    /**
     * Defaults to false. Nothing here ensures that only one entry in a StatusValue list is marked
     * current.
     */
    private boolean currentFlag;
    private List<StatusMessage> statusMessageList = new ArrayList<>(0);

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getShipmentStatus() {
        return shipmentStatus;
    }

    public void setShipmentStatus(String shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public List<StatusMessage> getStatusMessageList() {
        return statusMessageList;
    }

    public void setStatusMessageList(List<StatusMessage> statusMessageList) {
        this.statusMessageList = statusMessageList;
    }

}
