/*
 * Carries a validation result made of a bank name, a card type, binCheck and ebsDown flags, and a
 * set of ProductPrice amounts such as subtotal, discount, delivery cost and totals with and
 * without convenience charges. No field has a JSON annotation, so a name-based mapper matches the
 * field names exactly as written. The class only stores values and computes or validates nothing.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class BinValidationResponse implements Serializable {
    private String bankName;
    /**
     * Primitive flags default to false, so a missing value reads exactly like an explicit false.
     */
    private boolean binCheck;
    private String cardType;
    private boolean ebsDown;
    /**
     * Each ProductPrice field starts as null and stays null unless set, so callers reading any of
     * them must handle null.
     */
    private ProductPrice convCharges;
    private ProductPrice deliveryCost;
    private ProductPrice subTotal;
    private ProductPrice totalDiscount;
    private ProductPrice totalPrice;
    private ProductPrice totalPriceInclConv;

    /**
     * Explicit no-arg constructor that leaves every field at its default, null for objects and
     * false for the flags.
     */
    public BinValidationResponse() {
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isBinCheck() {
        return binCheck;
    }

    public void setBinCheck(boolean binCheck) {
        this.binCheck = binCheck;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isEbsDown() {
        return ebsDown;
    }

    public void setEbsDown(boolean ebsDown) {
        this.ebsDown = ebsDown;
    }

    public ProductPrice getConvCharges() {
        return convCharges;
    }

    public void setConvCharges(ProductPrice convCharges) {
        this.convCharges = convCharges;
    }

    public ProductPrice getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(ProductPrice deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public ProductPrice getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(ProductPrice subTotal) {
        this.subTotal = subTotal;
    }

    public ProductPrice getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(ProductPrice totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public ProductPrice getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(ProductPrice totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ProductPrice getTotalPriceInclConv() {
        return totalPriceInclConv;
    }

    public void setTotalPriceInclConv(ProductPrice totalPriceInclConv) {
        this.totalPriceInclConv = totalPriceInclConv;
    }
}
