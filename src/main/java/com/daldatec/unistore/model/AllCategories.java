/*
 * Gson-mapped container that pairs a modification time string with the category list read from the
 * "shopbydepartment" JSON key, exposed through plain getters and setters.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCategories implements Serializable {
    private String modifiedTime;
    @SerializedName("shopbydepartment")
    private List<Category> shopByDepartment;

    public AllCategories() {
        // Defaults to an empty list so getShopByDepartment can be iterated before any data is set.
        this.shopByDepartment = new ArrayList<Category>(0);
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<Category> getShopByDepartment() {
        return shopByDepartment;
    }

    public void setShopByDepartment(List<Category> shopByDepartment) {
        this.shopByDepartment = shopByDepartment;
    }
}
