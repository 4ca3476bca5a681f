/*
 * Gson-mapped container that pairs a modification time string with the brand list read from the
 * "shopbybrand" JSON key, through plain getters and setters.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllBrands implements Serializable {
    private String modifiedTime;
    @SerializedName("shopbybrand")
    private List<Brand> shopByBrand;

    public AllBrands() {
        // Empty by default, so callers can iterate before any brands are set.
        this.shopByBrand = new ArrayList<Brand>(0);
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<Brand> getShopByBrand() {
        return shopByBrand;
    }

    public void setShopByBrand(List<Brand> shopByBrand) {
        this.shopByBrand = shopByBrand;
    }
}
