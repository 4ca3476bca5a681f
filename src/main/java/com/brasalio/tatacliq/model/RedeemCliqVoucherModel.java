/*
 * Extends BaseResponse with five fields that Gson binds from a response: an acknowledgement text,
 * a nested ApplyCliqCashResponse, a wallet-limit flag, a total balance held as a ProductPrice, and
 * a voucher value held as text. The accessors only read and write the fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemCliqVoucherModel extends BaseResponse {


    @SerializedName("acknowledgement")
    @Expose
    private String acknowledgement;
    @SerializedName("applyCliqCash")
    @Expose
    private ApplyCliqCashResponse applyCliqCash;
    /**
     * This is a primitive boolean, so an absent key reads as false. The getter is
     * getIsWalletLimitReached, not isWalletLimitReached.
     */
    @SerializedName("isWalletLimitReached")
    @Expose
    private boolean isWalletLimitReached;
    /**
     * Gson fills this ProductPrice straight from the nested JSON object without running its
     * constructors. Its comma-formatted strings therefore come only from that JSON and are not
     * recomputed from the amount.
     */
    @SerializedName("totalCliqCashBalance")
    @Expose
    private ProductPrice totalCliqCashBalance;
    /**
     * This is kept as text, unlike the balance, so it carries no currency or numeric fields.
     */
    @SerializedName("voucherValue")
    @Expose
    private String voucherValue;

    /**
     * @return The acknowledgement
     */
    public String getAcknowledgement() {
        return acknowledgement;
    }

    /**
     * @param acknowledgement The acknowledgement
     */
    public void setAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    /**
     * @return The applyCliqCash
     */
    public ApplyCliqCashResponse getApplyCliqCash() {
        return applyCliqCash;
    }

    /**
     * @param applyCliqCash The applyCliqCash
     */
    public void setApplyCliqCash(ApplyCliqCashResponse applyCliqCash) {
        this.applyCliqCash = applyCliqCash;
    }

    /**
     * @return The isWalletLimitReached
     */
    public boolean getIsWalletLimitReached() {
        return isWalletLimitReached;
    }

    /**
     * @param isWalletLimitReached The isWalletLimitReached
     */
    public void setIsWalletLimitReached(boolean isWalletLimitReached) {
        this.isWalletLimitReached = isWalletLimitReached;
    }

    /**
     * @return The totalCliqCashBalance
     */
    public ProductPrice getTotalCliqCashBalance() {
        return totalCliqCashBalance;
    }

    /**
     * @param totalCliqCashBalance The totalCliqCashBalance
     */
    public void setTotalCliqCashBalance(ProductPrice totalCliqCashBalance) {
        this.totalCliqCashBalance = totalCliqCashBalance;
    }

    /**
     * @return The voucherValue
     */
    public String getVoucherValue() {
        return voucherValue;
    }

    /**
     * @param voucherValue The voucherValue
     */
    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

}
