package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The OTP that confirms changing the delivery address of a placed order, with the new address.
 */
public class ValidateOTP {
    @SerializedName("otpNumber")
    @Expose
    private String otpNumber;
    @SerializedName("changedAddress")
    @Expose
    private Address changedAddress;

    public void setOtpNumber(String otpNumber) {
        this.otpNumber = otpNumber;
    }

    public void setChangedAddress(Address changedAddress) {
        this.changedAddress = changedAddress;
    }
}
