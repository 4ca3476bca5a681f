/*
 * Holds a template name and a list of ProductContent entries, both read by Gson from their keys.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class APlusContent implements Serializable {

    /**
     * Starts as an empty list, so getProductContent returns an empty list rather than null when
     * the key is missing. An explicit JSON null or the setter can still replace it.
     */
    @SerializedName("productContent")
    @Expose
    private List<ProductContent> productContent = new ArrayList<ProductContent>(0);
    /**
     * The field and its key both spell temlateName, so the JSON must use exactly that spelling for
     * the value to be read.
     */
    @SerializedName("temlateName")
    @Expose
    private String temlateName;

    /**
     * @return The productContent
     */
    public List<ProductContent> getProductContent() {
        return productContent;
    }

    public String getTemlateName() {
        return temlateName;
    }

    /**
     * @param productContent The productContent
     */
    public void setProductContent(ArrayList<ProductContent> productContent) {
        this.productContent = productContent;
    }

    public void setTemlateName(String temlateName) {
        this.temlateName = temlateName;
    }

}
