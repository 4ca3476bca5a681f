/*
 * Request body for a gift card balance check that carries the card number, the card PIN and a flag
 * asking for recent transactions. Gson writes these fields under the key names given in
 * @SerializedName.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestGiftCardCheckBalance implements Serializable {
    @Expose
    @SerializedName("cardNumber")
    private String cardNumber;
    @Expose
    @SerializedName("cardPin")
    private String cardPin;
    /**
     * A primitive boolean, so it defaults to false and is always present in the serialized body,
     * unlike the two string fields, which can be null.
     */
    @Expose
    @SerializedName("sendRecentTransactions")
    private boolean sendRecentTransactions;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPin() {
        return cardPin;
    }

    public boolean isSendRecentTransactions() {
        return sendRecentTransactions;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
    }

    public void setSendRecentTransactions(boolean sendRecentTransactions) {
        this.sendRecentTransactions = sendRecentTransactions;
    }
}
