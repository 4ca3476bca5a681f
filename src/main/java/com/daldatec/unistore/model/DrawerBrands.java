/*
 * Carries a brand list together with a modification time, both filled by setters or by Gson, which
 * reads the list from the JSON key shopbybrand.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawerBrands implements Serializable {

    private String               modifiedTime;
    /**
     * Starts empty, so a JSON payload without that key still leaves a non-null list.
     */
    @SerializedName("shopbybrand")
    private List<RootBrand> shopByBrand = new ArrayList<>(0);

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<RootBrand> getShopByBrand() {
        return shopByBrand;
    }

    public void setShopByBrand(List<RootBrand> shopByBrand) {
        this.shopByBrand = shopByBrand;
    }

}
