/*
 * Adds order-result flags and an OTP status string to DifferentPaymentMethodError, each mapped by
 * Gson from the key in its annotation.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CODOrderResponse extends DifferentPaymentMethodError {
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("cliqCashApplied")
    @Expose
    private boolean cliqCashApplied;

    @SerializedName("isWalletCreated")
    @Expose
    private boolean isWalletCreated;

    @SerializedName("otpStatus")
    @Expose
    private String otpStatus;

    /**
     * Boxed Boolean with an is-style getter: when the key is missing, isWhatsapp returns null, and
     * a bare if on it throws NullPointerException.
     */
    @SerializedName("whatsapp")
    @Expose
    private Boolean whatsapp;

    public String getOtpStatus() {
        return otpStatus;
    }

    public boolean isCliqCashApplied() {
        return cliqCashApplied;
    }

    public boolean isWalletCreated() {
        return isWalletCreated;
    }

    public Boolean isWhatsapp() {
        return whatsapp;
    }

    public void setCliqCashApplied(boolean cliqCashApplied) {
        this.cliqCashApplied = cliqCashApplied;
    }

    public void setOtpStatus(String otpStatus) {
        this.otpStatus = otpStatus;
    }

    public void setWalletCreated(boolean walletCreated) {
        isWalletCreated = walletCreated;
    }

    public void setWhatsapp(Boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
