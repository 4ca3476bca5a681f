/*
 * Response to placing a prepaid order. It extends BaseResponse with the order id, payment status,
 * a retry flag, a saved-account-details flag and exchange data. Gson fills the fields from the
 * annotated keys, and the class adds no logic beyond getters and setters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrepaidOrderResponse extends BaseResponse {

    /**
     * Typed as VerifyIMEI, so the exchange details reuse that model's shape.
     */
    @SerializedName("exchangeDetails")
    @Expose
    private VerifyIMEI exchangeDetails;
    /**
     * A concrete ArrayList that stays null when the key is absent.
     */
    @SerializedName("exchangePaymentDetails")
    @Expose
    private ArrayList<ExchangePaymentDetails> exchangePaymentDetails;
    /**
     * The field name includes "is", so the setter is setAccountDetailsSaved. It defaults to false
     * when the key is missing.
     */
    @SerializedName("isAccountDetailsSaved")
    @Expose
    private boolean isAccountDetailsSaved;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * False unless the JSON sets it, so a missing key reads the same as no retry.
     */
    @SerializedName("paymentRetry")
    @Expose
    private boolean paymentRetry;
    /**
     * Kept as sent. Nothing in this class interprets the status values.
     */
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;

    public VerifyIMEI getExchangeDetails() {
        return exchangeDetails;
    }

    public ArrayList<ExchangePaymentDetails> getExchangePaymentDetails() {
        return exchangePaymentDetails;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public boolean isAccountDetailsSaved() {
        return isAccountDetailsSaved;
    }

    public boolean isPaymentRetry() {
        return paymentRetry;
    }

    public void setAccountDetailsSaved(boolean accountDetailsSaved) {
        isAccountDetailsSaved = accountDetailsSaved;
    }

    public void setExchangeDetails(VerifyIMEI exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
    }

    public void setExchangePaymentDetails(ArrayList<ExchangePaymentDetails> exchangePaymentDetails) {
        this.exchangePaymentDetails = exchangePaymentDetails;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentRetry(boolean paymentRetry) {
        this.paymentRetry = paymentRetry;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
