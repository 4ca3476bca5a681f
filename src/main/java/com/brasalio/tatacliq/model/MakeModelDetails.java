/*
 * Holds one brand entry from a JSON payload mapped by Gson: the brand id and name, the list of
 * VerifyIMEI entries under that brand, a MaxExchangeAmount read from the "TULBump" key, and an
 * expanded flag. Each getter returns the stored reference itself, so a caller that edits the
 * returned list changes this object's list.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MakeModelDetails {
    @Expose
    @SerializedName("exchangeBrandId")
    private String exchangeBrandId;

    @Expose
    @SerializedName("exchangeBrandName")
    private String exchangeBrandName;

    @Expose
    @SerializedName("exchangeModelList")
    private ArrayList<VerifyIMEI> exchangeModelList;

    @Expose
    @SerializedName("TULBump")
    private MaxExchangeAmount TULBump;

    /**
     * Read from and written to the "expanded" key, and reached through isExpended and setExpended.
     * As a primitive boolean it is false when the key is missing.
     */
    @Expose
    @SerializedName("expanded")
    private boolean expanded;

    public String getExchangeBrandId() {
        return exchangeBrandId;
    }

    public void setExchangeBrandId(String exchangeBrandId) {
        this.exchangeBrandId = exchangeBrandId;
    }

    public String getExchangeBrandName() {
        return exchangeBrandName;
    }

    public void setExchangeBrandName(String exchangeBrandName) {
        this.exchangeBrandName = exchangeBrandName;
    }

    public ArrayList<VerifyIMEI> getExchangeModelList() {
        return exchangeModelList;
    }

    public void setExchangeModelList(ArrayList<VerifyIMEI> exchangeModelList) {
        this.exchangeModelList = exchangeModelList;
    }

    public MaxExchangeAmount getTULBump() {
        return TULBump;
    }

    public void setTULBump(MaxExchangeAmount TULBump) {
        this.TULBump = TULBump;
    }
    
    public boolean isExpended() {
        return expanded;
    }

    public void setExpended(boolean expanded) {
        this.expanded = expanded;
    }
}
