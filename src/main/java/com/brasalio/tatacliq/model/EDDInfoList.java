/*
 * One product's delivery-estimate entry, made up of product code, ussId and a list of date
 * estimates. codEligible and isScheduled are kept as raw strings and never parsed here. Getters
 * and setters pass values through unchanged.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EDDInfoList implements Serializable {

    @Expose
    @SerializedName("productCode")
    private String productCode;

    @Expose
    @SerializedName("ussId")
    private String ussId;

    /**
     * Starts as an empty list. JSON null or the setter can replace it with null.
     */
    @Expose
    @SerializedName("estimateDeliveryDateList")
    private List<EstimateDeliveryDateList> estimateDeliveryDateList = new ArrayList<>();

    /**
     * Stored as text, so callers compare string values rather than reading a boolean.
     */
    @Expose
    @SerializedName("codEligible")
    private String codEligible;

    /**
     * A String, unlike the boolean read from the same key in EDDInfo.
     */
    @Expose
    @SerializedName("isScheduled")
    private String isScheduled;

    public String getCodEligible() {
        return codEligible;
    }

    public void setCodEligible(String codEligible) {
        this.codEligible = codEligible;
    }

    public String getIsScheduled() {
        return isScheduled;
    }

    public void setIsScheduled(String isScheduled) {
        this.isScheduled = isScheduled;
    }

    /**
     *
     * @return
     * The productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     *
     * @param productCode
     * The productCode
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     *
     * @return
     * The ussId
     */
    public String getUssId() {
        return ussId;
    }

    /**
     *
     * @param ussId
     * The ussId
     */
    public void setUssId(String ussId) {
        this.ussId = ussId;
    }

    /**
     *
     * @return
     * The estimateDeliveryDateList
     */
    public List<EstimateDeliveryDateList> getEstimateDeliveryDateList() {
        return estimateDeliveryDateList;
    }

    /**
     *
     * @param estimateDeliveryDateList
     * The estimateDeliveryDateList
     */
    public void setEstimateDeliveryDateList(List<EstimateDeliveryDateList> estimateDeliveryDateList) {
        this.estimateDeliveryDateList = estimateDeliveryDateList;
    }

}
