/*
 * Gson model of a pincode check that returns per-product entries in listOfDataList, alongside
 * city, exchange pickup availability and charge, and two failure messages. getFormattedError
 * merges the two messages into a single string for display. Everything else is a plain getter or
 * setter.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PinCodeResponseListOfDataList implements Serializable {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("isPickupAvailableForExchange")
    @Expose
    private boolean isPickupAvailableForExchange;
    /**
     * Null when the key is missing. Each element holds one product's result.
     */
    @SerializedName("listOfDataList")
    @Expose
    private List<PinCodeResponseListProduct> listOfDataList;
    @SerializedName("pickupCharge")
    @Expose
    private MaxExchangeAmount pickupCharge;
    @SerializedName("productNotServiceabilityMessage")
    @Expose
    private String productNotServiceabilityMessage;
    @SerializedName("productOutOfStockMessage")
    @Expose
    private String productOutOfStockMessage;

    public String getCity() {
        return city;
    }

    /**
     * Prefers the not-serviceable message, then the out-of-stock message, and returns "" when both
     * are empty. It never returns null. When both messages are set, for example, only the
     * not-serviceable text comes back.
     */
    public String getFormattedError() {
        return !TextUtils.isEmpty(getProductNotServiceabilityMessage()) ? getProductNotServiceabilityMessage()
                : !TextUtils.isEmpty(getProductOutOfStockMessage()) ? getProductOutOfStockMessage() : "";
    }

    public List<PinCodeResponseListProduct> getListOfDataList() {
        return listOfDataList;
    }

    public MaxExchangeAmount getPickupCharge() {
        return pickupCharge;
    }

    public String getProductNotServiceabilityMessage() {
        return productNotServiceabilityMessage;
    }

    public String getProductOutOfStockMessage() {
        return productOutOfStockMessage;
    }

    public boolean isPickupAvailableForExchange() {
        return isPickupAvailableForExchange;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setListOfDataList(List<PinCodeResponseListProduct> listOfDataList) {
        this.listOfDataList = listOfDataList;
    }

    public void setPickupAvailableForExchange(boolean pickupAvailableForExchange) {
        isPickupAvailableForExchange = pickupAvailableForExchange;
    }

    public void setPickupCharge(MaxExchangeAmount pickupCharge) {
        this.pickupCharge = pickupCharge;
    }

    public void setProductNotServiceabilityMessage(String productNotServiceabilityMessage) {
        this.productNotServiceabilityMessage = productNotServiceabilityMessage;
    }

    public void setProductOutOfStockMessage(String productOutOfStockMessage) {
        this.productOutOfStockMessage = productOutOfStockMessage;
    }
}
