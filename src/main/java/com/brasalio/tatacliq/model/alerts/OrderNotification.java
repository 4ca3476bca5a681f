/*
 * Holds one order notification: order and consignment identifiers, several status strings, two
 * time-related strings and a read flag, all mapped from JSON keys of the same names. Only
 * getOrderNotificationPassDate changes its value on the way out; every other getter returns the
 * field as stored. The class is Serializable, so a notification object can be serialized whole.
 */
package com.brasalio.tatacliq.model.alerts;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderNotification implements Serializable {

    /**
     * Kept apart from orderDetailStatus; each comes from its own JSON key, and nothing here links
     * the two.
     */
    @SerializedName("actualOrderDetailStatus")
    @Expose
    private String actualOrderDetailStatus;
    @SerializedName("consignmentId")
    @Expose
    private String consignmentId;
    /**
     * Kept as the received string; nothing here parses it as a time, so any sorting or formatting
     * is up to callers.
     */
    @SerializedName("notificationCreationTime")
    @Expose
    private String notificationCreationTime;
    @SerializedName("orderDetailStatus")
    @Expose
    private String orderDetailStatus;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    /**
     * Stored raw, because the getter rather than the setter adds the suffix; setting a value and
     * reading it back therefore gives a longer string.
     */
    @SerializedName("orderNotificationPassDate")
    @Expose
    private String orderNotificationPassDate;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    /**
     * This is a boxed Boolean, null when the key is absent, so unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("readStatus")
    @Expose
    private Boolean readStatus;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is a primitive int, unlike the Integer count in Alerts, so a missing key leaves 0
     * rather than null.
     */
    @SerializedName("unReadCount")
    @Expose
    private int unReadCount;

    /**
     * @return The actualOrderDetailStatus
     */
    public String getActualOrderDetailStatus() {
        return actualOrderDetailStatus;
    }

    /**
     * @return The consignmentId
     */
    public String getConsignmentId() {
        return consignmentId;
    }

    /**
     * @return The notificationCreationTime
     */
    public String getNotificationCreationTime() {
        return notificationCreationTime;
    }

    /**
     * @return The orderDetailStatus
     */
    public String getOrderDetailStatus() {
        return orderDetailStatus;
    }

    /**
     * @return The orderID
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * @return The orderNotificationPassDate
     */
    public String getOrderNotificationPassDate() {
        // Returns an empty string instead of null when the stored value is null or has length
        // zero, because TextUtils.isEmpty checks both. Otherwise it appends a space and "ago": a
        // stored "2 hours" reads back as "2 hours ago". TextUtils is an Android class, so this
        // getter runs only where android.text.TextUtils is available.
        return TextUtils.isEmpty(orderNotificationPassDate) ? "" : orderNotificationPassDate + " ago";
    }

    /**
     * @return The orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * @return The readStatus
     */
    public Boolean getReadStatus() {
        return readStatus;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The unReadCount
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * @param actualOrderDetailStatus The actualOrderDetailStatus
     */
    public void setActualOrderDetailStatus(String actualOrderDetailStatus) {
        this.actualOrderDetailStatus = actualOrderDetailStatus;
    }

    /**
     * @param consignmentId The consignmentId
     */
    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    /**
     * @param notificationCreationTime The notificationCreationTime
     */
    public void setNotificationCreationTime(String notificationCreationTime) {
        this.notificationCreationTime = notificationCreationTime;
    }

    /**
     * @param orderDetailStatus The orderDetailStatus
     */
    public void setOrderDetailStatus(String orderDetailStatus) {
        this.orderDetailStatus = orderDetailStatus;
    }

    /**
     * @param orderID The orderID
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * @param orderNotificationPassDate The orderNotificationPassDate
     */
    public void setOrderNotificationPassDate(String orderNotificationPassDate) {
        this.orderNotificationPassDate = orderNotificationPassDate;
    }

    /**
     * @param orderStatus The orderStatus
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * @param readStatus The readStatus
     */
    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param unReadCount The unReadCount
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

}
