/*
 * Holds a template name and a list of product content entries, mapped to JSON by Gson through the
 * annotated field names. It has no logic beyond getters and setters.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class APlusContent implements Serializable{
    @Expose
    @SerializedName("temlateName")
    private String temlateName;
    @Expose
    @SerializedName("productContent")
    private List<ProductContent> productContent;

    public APlusContent() {
        // Starts with an empty list so getProductContent returns a list rather than null until a
        // setter or deserialization replaces it.
        this.productContent = new ArrayList<>(0);
    }

    public List<ProductContent> getProductContent() {
        return productContent;
    }

    public void setProductContent(ArrayList<ProductContent> productContent) {
        this.productContent = productContent;
    }

    public String getTemlateName() {
        return temlateName;
    }

    public void setTemlateName(String temlateName) {
        this.temlateName = temlateName;
    }
}
