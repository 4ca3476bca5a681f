/*
 * Carries the cost figures of one EMI tenure on top of what BaseTenureModel holds: convenience
 * charge, interest rate and interest payable, monthly installment, no-cost discount and overall
 * cost. Every figure is a String exactly as received, so this class does no arithmetic and callers
 * must parse a value before computing with it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmiTermsRate extends BaseTenureModel {
    @Expose
    @SerializedName("emiConvCharge")
    private String emiConvCharge;
    @Expose
    @SerializedName("interestPayable")
    private String interestPayable;
    @Expose
    @SerializedName("interestRate")
    private String interestRate;
    @Expose
    @SerializedName("monthlyInstallment")
    private String monthlyInstallment;
    @Expose
    @SerializedName("noCostEMIDiscount")
    private String noCostEMIDiscount;
    @Expose
    @SerializedName("overallCost")
    private String overallCost;

    public String getEmiConvCharge() {
        return this.emiConvCharge;
    }

    public String getInterestPayable() {
        return this.interestPayable;
    }

    public String getInterestRate() {
        return this.interestRate;
    }

    public String getMonthlyInstallment() {
        return this.monthlyInstallment;
    }

    public String getNoCostEMIDiscount() {
        return this.noCostEMIDiscount;
    }

    public String getOverallCost() {
        return this.overallCost;
    }

    public void setEmiConvCharge(String emiConvCharge) {
        this.emiConvCharge = emiConvCharge;
    }

    public void setInterestPayable(String interestPayable) {
        this.interestPayable = interestPayable;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setMonthlyInstallment(String monthlyInstallment) {
        this.monthlyInstallment = monthlyInstallment;
    }

    public void setNoCostEMIDiscount(String noCostEMIDiscount) {
        this.noCostEMIDiscount = noCostEMIDiscount;
    }

    public void setOverallCost(String overallCost) {
        this.overallCost = overallCost;
    }
}
