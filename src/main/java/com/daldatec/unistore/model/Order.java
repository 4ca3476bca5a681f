/*
 * Models a placed order with three addresses, payment card details, a pickup contact, two dates,
 * money amounts and a product list, each behind a plain getter and setter. Amounts are strings
 * that no method combines, so each total is stored exactly as set. Only isPickupUpdatable carries
 * Gson annotations.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Java serialization also writes the non-null Address, Date and OrderProduct objects held here, so
 * those types must be Serializable or writeObject throws NotSerializableException.
 */
public class Order implements Serializable {

    private String accountHolderName;
    /**
     * Billing, delivery and shipping addresses are separate references; setting one never fills
     * the others, so any of them can be null while another is set.
     */
    private Address billingAddress;
    /**
     * Charges and totals are strings: totalOrderAmount, for example, is not computed from subTotal
     * plus deliveryCharge minus totalDiscounts, and nothing checks that they agree.
     */
    private String convenienceCharge;
    private Address deliveryAddress;
    private String deliveryCharge;
    private String deliveryTotal;
    private String discountPrice;
    private String finalAmount;
    private String giftWrapCharge;
    /**
     * placedDate and orderDate are independent, and nothing keeps them equal; their getters hand
     * back the stored Date, so mutating it changes this order.
     */
    private Date placedDate;
    private Address shippingAddress;
    private String pickupPersonName;
    private String pickupPersonMobile;
    @Expose
    @SerializedName("isPickupUpdatable")
    private Boolean isPickupUpdatable;

    private Date orderDate;
    private String orderId;
    private String orderRefNo;
    private String orderStatusMessage;
    /**
     * Card name, digits and expiry are separate strings with no format check, so each is shown as
     * received.
     */
    private String paymentCard;
    private String paymentCardDigit;
    private String paymentCardExpire;
    private String paymentMethod;
    private String recipientname;
    private String status;
    private String statusDisplay;
    private String subTotal;
    private String totalDiscounts;
    private String totalOrderAmount;
    /**
     * Starts empty, so getProducts is non-null until setProducts replaces the list.
     */
    private List<OrderProduct> products = new ArrayList<>(0);

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(String paymentCard) {
        this.paymentCard = paymentCard;
    }

    public String getPaymentCardDigit() {
        return paymentCardDigit;
    }

    public void setPaymentCardDigit(String paymentCardDigit) {
        this.paymentCardDigit = paymentCardDigit;
    }

    public String getPaymentCardExpire() {
        return paymentCardExpire;
    }

    public void setPaymentCardExpire(String paymentCardExpire) {
        this.paymentCardExpire = paymentCardExpire;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getRecipientname() {
        return recipientname;
    }

    public void setRecipientname(String recipientname) {
        this.recipientname = recipientname;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTotalDiscounts() {
        return totalDiscounts;
    }

    public void setTotalDiscounts(String totalDiscounts) {
        this.totalDiscounts = totalDiscounts;
    }

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * Returns the live list, so adding to it changes this order's products.
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show up in
     * this order.
     */
    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getGiftWrapCharge() {
        return giftWrapCharge;
    }

    public void setGiftWrapCharge(String giftWrapCharge) {
        this.giftWrapCharge = giftWrapCharge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public String getDeliveryTotal() {
        return deliveryTotal;
    }

    public void setDeliveryTotal(String deliveryTotal) {
        this.deliveryTotal = deliveryTotal;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getOrderRefNo() {
        return orderRefNo;
    }

    public void setOrderRefNo(String orderRefNo) {
        this.orderRefNo = orderRefNo;
    }

    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    public void setOrderStatusMessage(String orderStatusMessage) {
        this.orderStatusMessage = orderStatusMessage;
    }

    public Date getPlacedDate() {
        return placedDate;
    }

    public void setPlacedDate(Date placedDate) {
        this.placedDate = placedDate;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * Pickup name and mobile are kept apart from the addresses and are null unless set.
     */
    public String getPickupPersonName(){
        return this.pickupPersonName;
    }

    public void setPickupPersonName(String pickupPersonName) {
        this.pickupPersonName = pickupPersonName;
    }

    public String getPickupPersonMobile(){
        return this.pickupPersonMobile;
    }

    public void setPickupPersonMobile(String pickupPersonMobile) {
        this.pickupPersonMobile = pickupPersonMobile;
    }

    /**
     * Returns the boxed value as stored, so callers get null when the flag was never set.
     */
    public Boolean getIsPickupUpdatable() { return this.isPickupUpdatable; }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setIsPickupUpdatable(Boolean isPickupUpdatable) { this.isPickupUpdatable = isPickupUpdatable; }
}
