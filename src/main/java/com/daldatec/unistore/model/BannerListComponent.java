/*
 * Pairs a component type string with a list of banner components that Gson reads from the
 * "bannerslist" JSON key.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerListComponent implements Serializable {

    @SerializedName("bannerslist")
    private List<BannerComponent> bannersList = null;
    private String componentType;

    public List<BannerComponent> getBannersList() {
        return bannersList;
    }

    public void setBannersList(List<BannerComponent> bannersList) {
        this.bannersList = bannersList;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

}
