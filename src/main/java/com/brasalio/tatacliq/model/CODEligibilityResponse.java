/*
 * Extends BaseResponse with a convenience charge and a total price, both held as strings from the
 * JSON, so callers must parse them before any arithmetic.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CODEligibilityResponse extends BaseResponse {

    @SerializedName("convenienceCharge")
    @Expose
    private String convenienceCharge;
    /**
     * A JSON number here arrives as its text, so 499 becomes "499".
     */
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
