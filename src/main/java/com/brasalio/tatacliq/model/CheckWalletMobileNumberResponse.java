/*
 * Extends BaseResponse with one extra field, the OTP expiry time, kept as the raw string from the
 * otpExpiryTime JSON key.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckWalletMobileNumberResponse extends BaseResponse {

    @SerializedName("otpExpiryTime")
    @Expose
    private String otpExpiryTime;


    public String getOtpExpiryTime() {
        return otpExpiryTime;
    }


    public void setOtpExpiryTime(String otpExpiryTime) {
        this.otpExpiryTime = otpExpiryTime;
    }

}
