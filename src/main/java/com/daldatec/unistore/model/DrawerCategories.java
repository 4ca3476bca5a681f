/*
 * Carries a department category list with a modification time; Gson reads the list from the JSON
 * key shopbydepartment rather than from the field name.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawerCategories implements Serializable {

    private String                   modifiedTime;
    /**
     * Starts empty, so getShopByDepartment gives an empty list, not null, when the key is missing
     * and nothing sets null.
     */
    @SerializedName("shopbydepartment")
    private List<RootCategory> shopByDepartment = new ArrayList<>(0);


    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }


    public List<RootCategory> getShopByDepartment() {
        return shopByDepartment;
    }

    public void setShopByDepartment(List<RootCategory> shopByDepartment) {
        this.shopByDepartment = shopByDepartment;
    }

}
