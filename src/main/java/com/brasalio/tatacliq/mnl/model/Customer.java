/*
 * Carries the customer section of a response: four boxed Boolean flags plus loginVia and a masked
 * phone number, all read by Gson through their SerializedName keys. Because the flags are boxed,
 * any key missing from the JSON leaves its flag null, so callers must check for null before
 * unboxing an is... getter.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer implements IModel {

    @SerializedName("numberAdded")
    @Expose
    Boolean numberAdded;

    @SerializedName("newUser")
    @Expose
    Boolean newUser;

    /**
     * The JSON key is otpSent but the accessors are isOtp_sent and setOtp_sent. SerializedName
     * fixes the key, so renaming the field or its accessors does not change the mapping.
     */
    @SerializedName("otpSent")
    @Expose
    Boolean otpSent;

    @SerializedName("passwordSet")
    @Expose
    Boolean passwordSet;

    @SerializedName("loginVia")
    @Expose
    String loginVia;

    @SerializedName("maskedPhoneNumber")
    @Expose
    String maskedPhoneNumber;

    public String getLoginVia() {
        return loginVia;
    }

    public String getMaskedPhoneNumber() {
        return maskedPhoneNumber;
    }

    public Boolean isNewUser() {
        return newUser;
    }

    public Boolean isNumberAdded() {
        return numberAdded;
    }

    public Boolean isOtp_sent() {
        return otpSent;
    }

    public Boolean isPasswordSet() {
        return passwordSet;
    }

    public void setLoginVia(String loginVia) {
        this.loginVia = loginVia;
    }

    public void setMaskedPhoneNumber(String maskedPhoneNumber) {
        this.maskedPhoneNumber = maskedPhoneNumber;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    public void setNumberAdded(Boolean numberAdded) {
        this.numberAdded = numberAdded;
    }

    public void setOtp_sent(Boolean otp_sent) {
        this.otpSent = otp_sent;
    }

    public void setPasswordSet(Boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
