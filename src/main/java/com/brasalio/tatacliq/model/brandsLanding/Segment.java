/*
 * Holds a named brand segment, its list of Category entries and an expanded flag. The name getter
 * falls back to an empty string, but getCategoryList can return null.
 */
package com.brasalio.tatacliq.model.brandsLanding;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Segment implements Serializable {

    @SerializedName("brandSegment")
    private String brandSegment;

    /**
     * Read from JSON as isExpanded, and setExpanded can change it after loading; a missing key
     * leaves it false.
     */
    @SerializedName("isExpanded")
    private boolean isExpanded;

    @SerializedName("categoryList")
    private List<Category> categoryList;

    public String getBrandSegment() {
        return brandSegment == null ? "" : brandSegment;
    }

    public void setBrandSegment(String brandSegment) {
        this.brandSegment = brandSegment;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
