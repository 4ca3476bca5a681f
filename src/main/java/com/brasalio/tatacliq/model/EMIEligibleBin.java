/*
 * Gson response saying whether a card BIN qualifies for EMI, with the bank and the minimum amount.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EMIEligibleBin extends BaseResponse {

    @Expose
    @SerializedName("isEMIEligibleBin")
    private boolean isEMIEligibleBin;

    @Expose
    @SerializedName("bank")
    private String bank;

    /**
     * Kept as a string. Callers must parse it before comparing it with an order total.
     */
    @Expose
    @SerializedName("minAmount")
    private String minAmount;

    public boolean isEMIEligibleBin() {
        return isEMIEligibleBin;
    }

    public void setEMIEligibleBin(boolean isEMIEligibleBin) {
        this.isEMIEligibleBin = isEMIEligibleBin;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

}
