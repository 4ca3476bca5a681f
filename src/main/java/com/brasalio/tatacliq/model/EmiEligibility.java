package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which EMI kinds the bag can be paid with, with the bag items that take no EMI.
 */
public class EmiEligibility extends BaseResponse {
    @SerializedName("isCCEMIEligible")
    @Expose
    private boolean isCCEMIEligible;
    @SerializedName("isDCEMIEligible")
    @Expose
    private boolean isDCEMIEligible;
    @SerializedName("isCCNoCostEMIEligible")
    @Expose
    private boolean isCCNoCostEMIEligible;
    @SerializedName("isDCNoCostEMIEligible")
    @Expose
    private boolean isDCNoCostEMIEligible;
    @SerializedName("DCEMIEligibleMessage")
    @Expose
    private String DCEMIEligibleMessage;
    @SerializedName("dcwPageId")
    @Expose
    private String dcwPageId;
    @SerializedName("nonEmiProducts")
    @Expose
    private List<NonEmiProduct> nonEmiProducts;

    public boolean isCCEMIEligible() {
        return isCCEMIEligible;
    }

    public boolean isDCEMIEligible() {
        return isDCEMIEligible;
    }

    public boolean isCCNoCostEMIEligible() {
        return isCCNoCostEMIEligible;
    }

    public boolean isDCNoCostEMIEligible() {
        return isDCNoCostEMIEligible;
    }

    public String getDCEMIEligibleMessage() {
        return DCEMIEligibleMessage;
    }

    public String getDcwPageId() {
        return dcwPageId;
    }

    public List<NonEmiProduct> getNonEmiProducts() {
        return nonEmiProducts;
    }
}
