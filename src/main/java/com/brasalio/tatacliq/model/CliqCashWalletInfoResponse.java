package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's CLiQ Cash wallet: whether it exists and its OTP was verified, and the name and
 * number it is held under.
 */
public class CliqCashWalletInfoResponse extends BaseResponse {
    @Expose
    @SerializedName("isWalletCreated")
    private boolean isWalletCreated;
    @Expose
    @SerializedName("isWalletOtpVerified")
    private boolean isWalletOtpVerified;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("mobileNumber")
    private String mobileNumber;

    public boolean isWalletCreated() {
        return isWalletCreated;
    }

    public void setWalletCreated(boolean walletCreated) {
        isWalletCreated = walletCreated;
    }

    public boolean isWalletOtpVerified() {
        return isWalletOtpVerified;
    }

    public void setWalletOtpVerified(boolean walletOtpVerified) {
        isWalletOtpVerified = walletOtpVerified;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
