/*
 * Breakdown response mapped by Gson on top of BaseResponse: a tenure, an info string, three
 * top-level ProductPrice amounts and a list of NoCostEMIItemBreakupDetail lines. The class only
 * stores what the JSON carries. It does not check that the per-line values add up to the top-level
 * amounts, and it derives no amount from the tenure.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoCostEMIItemBreakUp extends BaseResponse {

    /**
     * Primitive int, so a missing key gives 0 rather than null, and a tenure of 0 cannot be told
     * apart from an absent one.
     */
    @SerializedName("tenure")
    @Expose
    private int tenure;
    @SerializedName("emiInfo")
    @Expose
    private String emiInfo;
    @SerializedName("cardBlockingAmount")
    @Expose
    private ProductPrice cardBlockingAmount;
    @SerializedName("noCostEMIDiscountValue")
    @Expose
    private ProductPrice noCostEMIDiscountValue;
    @SerializedName("noCostEMIPerMonthPayable")
    @Expose
    private ProductPrice noCostEMIPerMonthPayable;
    /**
     * Null when the key is missing. The getter returns the stored list itself, so edits made by a
     * caller show up here.
     */
    @SerializedName("itemBreakUpDetailList")
    @Expose
    private List<NoCostEMIItemBreakupDetail> itemBreakUpDetailList;

    public int getTenure() {
        return tenure;
    }

    public void setTenure(int tenure) {
        this.tenure = tenure;
    }

    public String getEmiInfo() {
        return emiInfo;
    }

    public void setEmiInfo(String emiInfo) {
        this.emiInfo = emiInfo;
    }

    public ProductPrice getCardBlockingAmount() {
        return cardBlockingAmount;
    }

    public void setCardBlockingAmount(ProductPrice cardBlockingAmount) {
        this.cardBlockingAmount = cardBlockingAmount;
    }

    public ProductPrice getNoCostEMIDiscountValue() {
        return noCostEMIDiscountValue;
    }

    public void setNoCostEMIDiscountValue(ProductPrice noCostEMIDiscountValue) {
        this.noCostEMIDiscountValue = noCostEMIDiscountValue;
    }

    public ProductPrice getNoCostEMIPerMonthPayable() {
        return noCostEMIPerMonthPayable;
    }

    public void setNoCostEMIPerMonthPayable(ProductPrice noCostEMIPerMonthPayable) {
        this.noCostEMIPerMonthPayable = noCostEMIPerMonthPayable;
    }

    public List<NoCostEMIItemBreakupDetail> getItemBreakUpDetailList() {
        return itemBreakUpDetailList;
    }

    public void setItemBreakUpDetailList(List<NoCostEMIItemBreakupDetail> itemBreakUpDetailList) {
        this.itemBreakUpDetailList = itemBreakUpDetailList;
    }


}
