/*
 * Wraps the JSON array bannerslist as a list of BannerList entries, one of the component lists a
 * page section in MplPageComponent can carry.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannersListComponent implements Serializable
{
    /**
     * Starts as null and stays null when the response has no bannerslist key, so callers must
     * check before iterating.
     */
    @SerializedName("bannerslist")
    @Expose
    private List<BannerList> bannerslist = null;

    public List<BannerList> getBannerslist() {
        return bannerslist;
    }

    public void setBannerslist(List<BannerList> bannerslist) {
        this.bannerslist = bannerslist;
    }
}
