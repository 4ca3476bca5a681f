/*
 * Extends BaseResponse with a list of ProductInfoData entries bound from the JSON key "results".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductInfo extends BaseResponse {


    /**
     * This is null, not empty, when "results" is absent from the response.
     */
    @SerializedName("results")
    @Expose
    private List<ProductInfoData> results = null;

    /**
     * @return The results
     */
    public List<ProductInfoData> getResults() {
        return results;
    }

    /**
     * @param results The results
     */
    public void setResults(List<ProductInfoData> results) {
        this.results = results;
    }
}
