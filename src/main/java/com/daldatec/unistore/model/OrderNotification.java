/*
 * Holds order status fields, coupon fields, message text, a read status and an unread count, all
 * behind plain getters and setters. Order and coupon fields sit side by side with no field here
 * marking which group is filled, so any of them may be null. Dates and messages are strings; only
 * time is numeric.
 */
package com.daldatec.unistore.model;

/**
 * Does not implement Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
public class OrderNotification {

    /**
     * actualCouponMessage and displayCouponMessage are separate strings; neither is derived from
     * the other here.
     */
    private String actualCouponMessage;
    /**
     * actualOrderDetailStatus and orderDetailStatus are kept separately; no code here maps one to
     * the other.
     */
    private String actualOrderDetailStatus;
    private String consignmentId;
    private String couponCode;
    /**
     * Pass dates are strings with no parsing here, so their format is whatever the sender uses.
     */
    private String couponNotificationPassDate;
    private String displayCouponMessage;
    private String dld;
    private String msg;
    /**
     * notificationCreationTime is text while time is a long; nothing keeps the two in step.
     */
    private String notificationCreationTime;
    private String orderDetailStatus;
    private String orderID;
    private String orderNotificationPassDate;
    private String orderStatus;
    /**
     * readStatus is text rather than a boolean, so comparisons must match the exact string the
     * source sends.
     */
    private String readStatus;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real zero.
     */
    private long time;
    private String title;
    /**
     * Also defaults to 0, so an unset count reads the same as no unread items.
     */
    private int unReadCount;

    public String getActualOrderDetailStatus() {
        return actualOrderDetailStatus;
    }

    public void setActualOrderDetailStatus(String actualOrderDetailStatus) {
        this.actualOrderDetailStatus = actualOrderDetailStatus;
    }

    public String getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    public String getNotificationCreationTime() {
        return notificationCreationTime;
    }

    public void setNotificationCreationTime(String notificationCreationTime) {
        this.notificationCreationTime = notificationCreationTime;
    }

    public String getOrderDetailStatus() {
        return orderDetailStatus;
    }

    public void setOrderDetailStatus(String orderDetailStatus) {
        this.orderDetailStatus = orderDetailStatus;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNotificationPassDate() {
        return orderNotificationPassDate;
    }

    public void setOrderNotificationPassDate(String orderNotificationPassDate) {
        this.orderNotificationPassDate = orderNotificationPassDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getActualCouponMessage() {
        return actualCouponMessage;
    }

    public void setActualCouponMessage(String actualCouponMessage) {
        this.actualCouponMessage = actualCouponMessage;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponNotificationPassDate() {
        return couponNotificationPassDate;
    }

    public void setCouponNotificationPassDate(String couponNotificationPassDate) {
        this.couponNotificationPassDate = couponNotificationPassDate;
    }

    public String getDisplayCouponMessage() {
        return displayCouponMessage;
    }

    public void setDisplayCouponMessage(String displayCouponMessage) {
        this.displayCouponMessage = displayCouponMessage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDld() {
        return dld;
    }

    public void setDld(String dld) {
        this.dld = dld;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
