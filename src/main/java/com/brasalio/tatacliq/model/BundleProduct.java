/*
 * Holds one bundle-suggestion response: a product code, a USSID string and the list of suggested
 * items, which Gson reads from JSON through the annotated keys. It also holds a status value kept
 * in the inherited field, which the overridden accessors read and write.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BundleProduct extends BaseResponse {
    @SerializedName("productCode")
    @Expose
    private String productCode;

    @SerializedName("suggestionList")
    @Expose
    private ArrayList<BundleProducts> suggestionList;

    @SerializedName("USSID")
    @Expose
    private String USSID;

    public String getProductCode() {
        return productCode;
    }

    /**
     * Reads the inherited status field directly, so calls made through a BaseResponse reference
     * land here too.
     */
    @Override
    public String getStatus() {
        return status;
    }

    public ArrayList<BundleProducts> getSuggestionList() {
        return suggestionList;
    }

    public String getUSSID() {
        return USSID;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuggestionList(ArrayList<BundleProducts> suggestionList) {
        this.suggestionList = suggestionList;
    }

    public void setUSSID(String USSID) {
        this.USSID = USSID;
    }

}
