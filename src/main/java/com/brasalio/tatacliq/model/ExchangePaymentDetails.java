package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the exchange amount of an order is paid: the mode and the bank account.
 */
public class ExchangePaymentDetails implements Serializable {
    @SerializedName("exchangePaymentMode")
    @Expose
    private String exchangePaymentMode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("accountHolderName")
    @Expose
    private String accountHolderName;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("IFSCCode")
    @Expose
    private String iFSCCode;
    @SerializedName("bankName")
    @Expose
    private String bankName;

    public String getExchangePaymentMode() {
        return exchangePaymentMode;
    }

    public String getTitle() {
        return title;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getiFSCCode() {
        return iFSCCode;
    }

    public String getBankName() {
        return bankName;
    }
}
