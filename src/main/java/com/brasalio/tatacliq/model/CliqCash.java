/*
 * Adds CliqCash balance fields to the wallet-info response it extends: a call-out text, a
 * balance-cleared date string, and the total balance as a ProductPrice.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CliqCash extends CliqCashWalletInfoResponse
{
    private String paidCliqCashBalance;
    @Expose
    @SerializedName("keyCallOutCliqCash")
    private String keyCallOutCliqCash;
    @Expose
    @SerializedName("balanceClearedAsOf")
    private String balanceClearedAsOf;
    @Expose
    @SerializedName("totalCliqCashBalance")
    private ProductPrice totalCliqCashBalance;

    /**
     * TextUtils.isEmpty treats null and "" alike, so this getter never returns null. The other
     * getters here can.
     */
    public String getBalanceClearedAsOf() {
        return TextUtils.isEmpty(balanceClearedAsOf)?"":balanceClearedAsOf;
    }

    public String getKeyCallOutCliqCash() {
        return keyCallOutCliqCash;
    }

    public String getPaidCliqCashBalance() {
        return paidCliqCashBalance;
    }

    public ProductPrice getTotalCliqCashBalance() {
        return totalCliqCashBalance;
    }

    public void setBalanceClearedAsOf(String balanceClearedAsOf) {
        this.balanceClearedAsOf = balanceClearedAsOf;
    }

    public void setKeyCallOutCliqCash(String keyCallOutCliqCash) {
        this.keyCallOutCliqCash = keyCallOutCliqCash;
    }

    public void setPaidCliqCashBalance(String paidCliqCashBalance) {
        this.paidCliqCashBalance = paidCliqCashBalance;
    }

    public void setTotalCliqCashBalance(ProductPrice totalCliqCashBalance) {
        this.totalCliqCashBalance = totalCliqCashBalance;
    }
}
