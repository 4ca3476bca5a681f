/*
 * Models one order status entry that Gson binds from JSON and that can also go through Java
 * serialization. The type is recursive: orderStatuses holds further OrderStatus objects, so a
 * status can carry sub-statuses to any depth, next to its list of StatusMessage entries. Accessors
 * only read or assign fields, and a missing list key leaves that list null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderStatus implements Serializable {

    @Expose
    @SerializedName("callout")
    private String callout;
    @Expose
    @SerializedName("customerFacingName")
    private String customerFacingName;
    @Expose
    @SerializedName("dateTime")
    private String dateTime;
    /**
     * The field is a primitive boolean, so it reads false when the JSON omits enabled. An explicit
     * JSON null is not stored and also leaves it false.
     */
    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("orderStatuses")
    private List<OrderStatus> orderStatuses;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("statusMessageList")
    private List<StatusMessage> statusMessageList;

    public String getCallout() {
        return callout;
    }

    public String getCustomerFacingName() {
        return customerFacingName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderStatus> getOrderStatuses() {
        return orderStatuses;
    }

    public String getStatus() {
        return status;
    }

    public List<StatusMessage> getStatusMessageList() {
        return statusMessageList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCallout(String callout) {
        this.callout = callout;
    }

    public void setCustomerFacingName(String customerFacingName) {
        this.customerFacingName = customerFacingName;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderStatuses(List<OrderStatus> orderStatuses) {
        this.orderStatuses = orderStatuses;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessageList(List<StatusMessage> statusMessageList) {
        this.statusMessageList = statusMessageList;
    }

}
