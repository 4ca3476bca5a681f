/*
 * Holds a status string, a type string and an ArrayList of ExchangePaymentDetails read from JSON.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectAccountInfoExchange implements Serializable
{
    /**
     * No field has an initializer, so keys absent from the JSON leave the getters returning null.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList here. Any setter
     * argument must also be an ArrayList.
     */
    @Expose
    @SerializedName("exchangePaymentDetails")
    private ArrayList<ExchangePaymentDetails> exchangePaymentDetails;

    /**
     * The explicit no-argument constructor lets Gson create instances through it.
     */
    public CollectAccountInfoExchange() {
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public ArrayList<ExchangePaymentDetails> getExchangePaymentDetails() {
        return exchangePaymentDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExchangePaymentDetails(ArrayList<ExchangePaymentDetails> exchangePaymentDetails) {
        this.exchangePaymentDetails = exchangePaymentDetails;
    }
}
