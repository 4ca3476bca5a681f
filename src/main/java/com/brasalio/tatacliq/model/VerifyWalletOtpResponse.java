/*
 * Adds wallet OTP results to BaseResponse as Gson reads them: two flags, a balance held as a
 * ProductPrice object and a cleared-as-of value kept as an unparsed String.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields inherited from BaseResponse are parsed together with these, because Gson also binds
 * superclass fields.
 */
public class VerifyWalletOtpResponse extends BaseResponse {

    /**
     * A primitive boolean, so a missing key reads as false, the same as an explicit false; the
     * same holds for isWalletCreated.
     */
    @SerializedName("isWalletOtpVerified")
    @Expose
    private boolean isWalletOtpVerified;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("balanceClearedAsOf")
    @Expose
    private String balanceClearedAsOf;
    /**
     * The balance must arrive as a JSON object matching ProductPrice, not as a bare number.
     */
    @SerializedName("totalCliqCashBalance")
    @Expose
    private ProductPrice totalCliqCashBalance;
    @SerializedName("isWalletCreated")
    @Expose
    private boolean isWalletCreated;

    public boolean isWalletOtpVerified() {
        return isWalletOtpVerified;
    }

    public void setWalletOtpVerified(boolean walletOtpVerified) {
        isWalletOtpVerified = walletOtpVerified;
    }

    public String getBalanceClearedAsOf() {
        return balanceClearedAsOf;
    }

    public void setBalanceClearedAsOf(String balanceClearedAsOf) {
        this.balanceClearedAsOf = balanceClearedAsOf;
    }

    public ProductPrice getTotalCliqCashBalance() {
        return totalCliqCashBalance;
    }

    public void setTotalCliqCashBalance(ProductPrice totalCliqCashBalance) {
        this.totalCliqCashBalance = totalCliqCashBalance;
    }

    public boolean isWalletCreated() {
        return isWalletCreated;
    }

    public void setWalletCreated(boolean walletCreated) {
        isWalletCreated = walletCreated;
    }
}
