/*
 * Leaf of the order trail tree: a pair of strings, middleName and finalName, that Gson binds from
 * keys with the same names. Every branch of the other order trail classes ends in one of these.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrailItem implements Serializable {
    @Expose
    @SerializedName("finalName")
    private String finalName;
    @Expose
    @SerializedName("middleName")
    private String middleName;

    public String getFinalName() {
        return finalName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setFinalName(String finalName) {
        this.finalName = finalName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }



}
