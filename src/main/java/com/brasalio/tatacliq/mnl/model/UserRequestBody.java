/*
 * Request payload that the LoginInterface body methods post; a caller sets only the fields a given
 * call needs. With default settings, Gson leaves null fields out of the output, so unset fields
 * are not sent at all. Each set field is written under its SerializedName key.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRequestBody implements IModel {

    @SerializedName("maskedPhoneNumber")
    @Expose
    String maskedPhoneNumber;

    @SerializedName("otp")
    @Expose
    String otp;

    /**
     * The JSON key is pass, not password; changing this string changes the key the receiving side
     * gets.
     */
    @SerializedName("pass")
    @Expose
    String pass;

    @SerializedName("email")
    @Expose
    String email;

    @SerializedName("phoneNumber")
    @Expose
    String phoneNumber;

    public String getEmail() {
        return email;
    }

    public String getMaskedPhoneNumber() {
        return maskedPhoneNumber;
    }

    public String getOtp() {
        return otp;
    }

    public String getPass() {
        return pass;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMaskedPhoneNumber(String maskedPhoneNumber) {
        this.maskedPhoneNumber = maskedPhoneNumber;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
