/*
 * Carries the customer and bank details sent as JSON: title, name, customer number, payment mode,
 * bank name, bank account and bank key, each a String under a key of the same name. Nothing is
 * derived or checked, so any key absent from the JSON leaves its getter returning null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodSelfShipData implements Serializable {


    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("customerNumber")
    private String customerNumber;
    @Expose
    @SerializedName("paymentMode")
    private String paymentMode;
    @Expose
    @SerializedName("bankName")
    private String bankName;
    @Expose
    @SerializedName("bankAccount")
    private String bankAccount;
    @Expose
    @SerializedName("bankKey")
    private String bankKey;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankKey() {
        return bankKey;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getName() {
        return name;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTitle() {
        return title;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankKey(String bankKey) {
        this.bankKey = bankKey;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
