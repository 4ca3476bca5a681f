/*
 * Holds one rating entry parsed by Gson: a display name, a hexCode string and a list of integers,
 * with every field null when its key is absent.
 */
package com.brasalio.tatacliq.model.npsmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Rating {

    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("hexCode")
    @Expose
    private String hexCode;
    /**
     * Elements are boxed Integers, so a JSON null inside the array arrives as a null entry, and
     * unboxing it throws NullPointerException.
     */
    @SerializedName("ratingList")
    @Expose
    private List<Integer> ratingList = null;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public List<Integer> getRatingList() {
        return ratingList;
    }

    public void setRatingList(List<Integer> ratingList) {
        this.ratingList = ratingList;
    }

}
