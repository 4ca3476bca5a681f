/*
 * Maps the SdEmi JSON object: an isSdEmi flag and a starting price. Both are primitives, so absent
 * keys read as false and 0.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdEmi implements Serializable
{
    @SerializedName("isSdEmi")
    @Expose
    private boolean isSdEmi;

    /**
     * Held as a float, with the same precision limits as the prices in NcEmi.
     */
    @SerializedName("seStartingPrice")
    @Expose
    private float seStartingPrice;

    public boolean getIsSdEmi() {
        return isSdEmi;
    }

    public void setIsSdEmi(boolean isSdEmi) {
        this.isSdEmi = isSdEmi;
    }

    public float getSeStartingPrice() {
        return seStartingPrice;
    }

    public void setSeStartingPrice(float seStartingPrice) {
        this.seStartingPrice = seStartingPrice;
    }
}
