/*
 * Groups SelectBrand entries under a category name, which Gson reads from the "brandsCategoryName"
 * and "brands" JSON keys.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrandCategory implements Serializable{
    @SerializedName("brandsCategoryName")
    private String category;
    @SerializedName("brands")
    private List<SelectBrand> selectBrands;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<SelectBrand> getSelectBrands() {
        return selectBrands;
    }

    public void setSelectBrands(List<SelectBrand> selectBrands) {
        this.selectBrands = selectBrands;
    }
}
