/*
 * Maps the NcEmi JSON object: a channels string, four date strings, an isNoCostEmi flag, and two
 * starting prices as floats. Gson fills each field from the key of the same name. The dates are
 * stored as plain strings and are never parsed here.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NcEmi implements Serializable
{
    /**
     * A single string, not a list; any splitting into separate channels is left to the reader.
     */
    @SerializedName("channels")
    @Expose
    private String channels;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * The getter and setter are named getIsNoCostEmi and setIsNoCostEmi rather than isNoCostEmi. A
     * missing key reads as false.
     */
    @SerializedName("isNoCostEmi")
    @Expose
    private boolean isNoCostEmi;
    /**
     * Stored as a float, so large or fractional amounts are rounded to float precision. A missing
     * key reads as 0.
     */
    @SerializedName("nceStartingPrice")
    @Expose
    private float nceStartingPrice;
    /**
     * Filled from its own JSON key, separate from nceStartingPrice and with the same float
     * precision.
     */
    @SerializedName("nceStartingPriceMobile")
    @Expose
    private float nceStartingPriceMobile;
    /**
     * offerStartDate and offerEndDate are kept apart from startDate and endDate; all four are
     * copied as they arrive.
     */
    @SerializedName("offerEndDate")
    @Expose
    private String offerEndDate;
    @SerializedName("offerStartDate")
    @Expose
    private String offerStartDate;
    @SerializedName("startDate")
    @Expose
    private String startDate;

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean getIsNoCostEmi() {
        return isNoCostEmi;
    }

    public void setIsNoCostEmi(boolean isNoCostEmi) {
        this.isNoCostEmi = isNoCostEmi;
    }

    public float getNceStartingPrice() {
        return nceStartingPrice;
    }

    public void setNceStartingPrice(float nceStartingPrice) {
        this.nceStartingPrice = nceStartingPrice;
    }

    public float getNceStartingPriceMobile() {
        return nceStartingPriceMobile;
    }

    public void setNceStartingPriceMobile(float nceStartingPriceMobile) {
        this.nceStartingPriceMobile = nceStartingPriceMobile;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
