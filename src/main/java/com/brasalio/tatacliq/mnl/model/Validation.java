/*
 * Holds the validation section of a response: three boxed Boolean flags plus the changed email id
 * and masked phone number as strings, all filled by Gson from their SerializedName keys. Flags
 * whose key is absent stay null, so the is... getters can return null.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Validation implements IModel {

    @SerializedName("validated")
    @Expose
    Boolean validated;

    /**
     * Mapped from otpSent but exposed as isOtp_sent and setOtp_sent, the same naming Customer
     * uses.
     */
    @SerializedName("otpSent")
    @Expose
    Boolean otpSent;

    @SerializedName("emailIdChanged")
    @Expose
    Boolean emailIdChanged;

    /**
     * The key is changedmailId with a lower-case m, while the flag beside it is emailIdChanged;
     * both strings must match the JSON exactly.
     */
    @SerializedName("changedmailId")
    @Expose
    String changedmailId;

    @SerializedName("maskedPhoneNumber")
    @Expose
    String maskedPhoneNumber;

    public String getChangedmailId() {
        return changedmailId;
    }

    public String getMaskedPhoneNumber() {
        return maskedPhoneNumber;
    }

    public Boolean isEmailIdChanged() {
        return emailIdChanged;
    }

    public Boolean isOtp_sent() {
        return otpSent;
    }

    public Boolean isValidated() {
        return validated;
    }

    public void setChangedmailId(String changedmailId) {
        this.changedmailId = changedmailId;
    }

    public void setEmailIdChanged(Boolean emailIdChanged) {
        this.emailIdChanged = emailIdChanged;
    }

    public void setMaskedPhoneNumber(String maskedPhoneNumber) {
        this.maskedPhoneNumber = maskedPhoneNumber;
    }

    public void setOtp_sent(Boolean otp_sent) {
        this.otpSent = otp_sent;
    }

    public void setValidated(Boolean validated) {
        this.validated = validated;
    }
}
