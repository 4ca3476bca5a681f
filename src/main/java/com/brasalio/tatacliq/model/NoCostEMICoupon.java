/*
 * Coupon mapped by Gson on top of BaseTenureModel, with its code, name, numeric value, an
 * isPercentage flag and a description.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoCostEMICoupon extends BaseTenureModel {

    @SerializedName("emicouponCode")
    @Expose
    private String emicouponCode;

    @SerializedName("emicouponName")
    @Expose
    private String emicouponName;

    /**
     * Primitive double, 0.0 when the key is missing. Nothing in this class combines it with
     * isPercentage, so this class applies neither reading of it, as a percentage or as an amount.
     */
    @SerializedName("value")
    @Expose
    private double value;

    /**
     * The field keeps the JSON key name, while its accessors drop the prefix (isPercentage,
     * setPercentage). It is false when the key is missing.
     */
    @SerializedName("isPercentage")
    @Expose
    private boolean isPercentage;

    @SerializedName("description")
    @Expose
    private String description;


    public String getEmicouponCode() {
        return emicouponCode;
    }

    public void setEmicouponCode(String emicouponCode) {
        this.emicouponCode = emicouponCode;
    }

    public String getEmicouponName() {
        return emicouponName;
    }

    public void setEmicouponName(String emicouponName) {
        this.emicouponName = emicouponName;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isPercentage() {
        return isPercentage;
    }

    public void setPercentage(boolean percentage) {
        isPercentage = percentage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
