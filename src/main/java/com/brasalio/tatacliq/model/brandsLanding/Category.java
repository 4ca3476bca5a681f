/*
 * Holds one brand category name read from the brandCategory JSON key, and its getter returns an
 * empty string instead of null.
 */
package com.brasalio.tatacliq.model.brandsLanding;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("brandCategory")
    private String brandCategory;

    public String getBrandCategory() {
        return brandCategory == null ? "" : brandCategory;
    }

    public void setBrandCategory(String brandCategory) {
        this.brandCategory = brandCategory;
    }
}
