/*
 * Holds a customer purchase summary as Gson reads it from JSON: an id, an order count, the last
 * purchase date and a days-since figure with a companion code. Dates and day counts stay strings,
 * so no date parsing or arithmetic happens here. The class is Serializable, so it can be passed
 * whole between components that use Java serialization.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDPResponse implements Serializable {
    @SerializedName("custId")
    @Expose
    private String custId;

    /**
     * Integer wrapper, so a missing count is null, not 0; unbox it only after a null check.
     */
    @SerializedName("totalOrders")
    @Expose
    private Integer totalOrders;

    @SerializedName("lastPurchaseDate")
    @Expose
    private String lastPurchaseDate;

    @SerializedName("daysSinceLastPurchase")
    @Expose
    private String daysSinceLastPurchase;

    @SerializedName("daysSinceLastPurchaseCode")
    @Expose
    private String daysSinceLastPurchaseCode;

    public String getCustId() {
        return custId;
    }

    public String getDaysSinceLastPurchase() {
        return daysSinceLastPurchase;
    }

    public String getDaysSinceLastPurchaseCode() {
        return daysSinceLastPurchaseCode;
    }

    public String getLastPurchaseDate() {
        return lastPurchaseDate;
    }

    public Integer getTotalOrders() {
        return totalOrders;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setDaysSinceLastPurchase(String daysSinceLastPurchase) {
        this.daysSinceLastPurchase = daysSinceLastPurchase;
    }

    public void setDaysSinceLastPurchaseCode(String daysSinceLastPurchaseCode) {
        this.daysSinceLastPurchaseCode = daysSinceLastPurchaseCode;
    }

    public void setLastPurchaseDate(String lastPurchaseDate) {
        this.lastPurchaseDate = lastPurchaseDate;
    }

    public void setTotalOrders(Integer totalOrders) {
        this.totalOrders = totalOrders;
    }
}
