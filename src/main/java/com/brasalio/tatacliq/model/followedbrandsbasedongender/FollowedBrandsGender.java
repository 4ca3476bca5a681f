/*
 * Wraps a followed-brands result. It extends BaseResponse and adds one list of FollowedBrandList
 * entries, which Gson reads from the followedBrandList key.
 */
package com.brasalio.tatacliq.model.followedbrandsbasedongender;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class FollowedBrandsGender extends BaseResponse {

    /**
     * Starts as null and stays null when the key is absent, so check it before iterating. The
     * getter returns the stored list itself.
     */
    @SerializedName("followedBrandList")
    @Expose
    private List<FollowedBrandList> followedBrandList = null;

    public List<FollowedBrandList> getFollowedBrandList() {
        return followedBrandList;
    }

    public void setFollowedBrandList(List<FollowedBrandList> followedBrandList) {
        this.followedBrandList = followedBrandList;
    }

}
