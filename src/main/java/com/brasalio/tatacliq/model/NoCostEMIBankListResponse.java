/*
 * Response mapped by Gson on top of BaseResponse, carrying a count of eligible products and the
 * NoCostEMIBank list read from the "bankList" key.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoCostEMIBankListResponse extends BaseResponse {

    /**
     * Primitive int, so it reads 0 when the key is missing, while noCostEMIBanks stays null in
     * that case.
     */
    @SerializedName("numEligibleProducts")
    @Expose
    private int numEligibleProducts;

    @SerializedName("bankList")
    @Expose
    private List<NoCostEMIBank> noCostEMIBanks;


    public int getNumEligibleProducts() {
        return numEligibleProducts;
    }

    public void setNumEligibleProducts(int numEligibleProducts) {
        this.numEligibleProducts = numEligibleProducts;
    }

    public List<NoCostEMIBank> getNoCostEMIBanks() {
        return noCostEMIBanks;
    }

    public void setNoCostEMIBanks(List<NoCostEMIBank> noCostEMIBanks) {
        this.noCostEMIBanks = noCostEMIBanks;
    }
}
