/*
 * Wraps the list of UPI offer callouts returned under upiOfferCalloutList.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpiOffers {

    @SerializedName("upiOfferCalloutList")
    @Expose
    private List<UpiOfferCalloutList> upiOfferCalloutList = null;

    public List<UpiOfferCalloutList> getUpiOfferCalloutList() {
        return upiOfferCalloutList;
    }

    public void setUpiOfferCalloutList(List<UpiOfferCalloutList> upiOfferCalloutList) {
        this.upiOfferCalloutList = upiOfferCalloutList;
    }
}
