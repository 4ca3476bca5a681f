/*
 * Response body that adds to BaseResponse one expiring amount as a ProductPrice and its expiry,
 * given as three separate strings: date, time and combined date-time. None of the three is derived
 * from the others here, so each holds only what its own JSON key supplied.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ProductPrice;

public class CliqCashExpiringResponse extends BaseResponse {

    /**
     * Nested type with no members; the amount field below uses ProductPrice, not this class.
     */
    public static class AmountModel {
    }

    @Expose
    @SerializedName("amount")
    private ProductPrice amount;
    @Expose
    @SerializedName("expiryDate")
    private String expiryDate;
    /**
     * The combined date-time is read independently of expiryDate and expiryTime, so the three can
     * disagree if the payload does, and nothing here reconciles them.
     */
    @Expose
    @SerializedName("expiryDateTime")
    private String expiryDateTime;
    @Expose
    @SerializedName("expiryTime")
    private String expiryTime;

    public ProductPrice getAmount() {
        return amount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getExpiryDateTime() {
        return expiryDateTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setAmount(ProductPrice amount) {
        this.amount = amount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryDateTime(String expiryDateTime) {
        this.expiryDateTime = expiryDateTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }
}
