/*
 * Describes one coupon as delivered in the coupon lists, mapped field by field from JSON by Gson.
 * It is also Serializable, so a whole instance can be passed through Java serialization. Most
 * members are plain accessors, and the only logic is getCouponExpiryDate, which merges two
 * possible expiry keys into one value. The isSelected flag has no JSON key of its own and is state
 * kept on the object alongside the server data.
 */
package com.brasalio.tatacliq.model.mycoupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.io.Serializable;

/**
 * Serializable reaches every field, so ProductPrice must also be Serializable, or writing an
 * instance with a non-null eligibleCartThreshold throws NotSerializableException.
 */
public class Coupons implements Serializable
{

    @SerializedName("couponName")
    @Expose
    private String couponName;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * Numeric and boolean fields are primitives, so a missing key leaves 0.0 or false rather than
     * null, and callers cannot tell an absent value from zero or false.
     */
    @SerializedName("maxDiscount")
    @Expose
    private double maxDiscount;
    /**
     * Gson binds by field, not by accessor, so this field keeps the JSON key isPercentage even
     * though its accessors are isPercentage and setPercentage.
     */
    @SerializedName("isPercentage")
    @Expose
    private boolean isPercentage;
    @SerializedName("value")
    @Expose
    private double value;
    @SerializedName("couponCreationDate")
    @Expose
    private String couponCreationDate;
    @SerializedName("couponExpiryDate")
    @Expose
    private String couponExpiryDate;
    @SerializedName("couponType")
    @Expose
    private String couponType;
    @SerializedName("isUserRestricted")
    @Expose
    private boolean isUserRestricted;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("tnc")
    @Expose
    private String tnc;
    private boolean isSelected;
    @SerializedName("eligibleCartThreshold")
    @Expose
    private ProductPrice eligibleCartThreshold;
    @SerializedName("marketIndicator")
    @Expose
    private String marketIndicator;
    @SerializedName("redemptionQtyLimitPerUser")
    @Expose
    private String redemptionQtyLimitPerUser;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * orderDate and orderNo are declared after their accessors, and this declaration order has no
     * effect on reading them from JSON.
     */
    @SerializedName("orderDate")
    @Expose
    private String orderDate;

    @SerializedName("orderNo")
    @Expose
    private String orderNo;

    /**
     * Second source for the expiry date, read by getCouponExpiryDate when couponExpiryDate is
     * null.
     */
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;

    public ProductPrice getEligibleCartThreshold() {
        return eligibleCartThreshold;
    }

    public void setEligibleCartThreshold(ProductPrice eligibleCartThreshold) {
        this.eligibleCartThreshold = eligibleCartThreshold;
    }

    public String getMarketIndicator() {
        return marketIndicator;
    }

    public void setMarketIndicator(String marketIndicator) {
        this.marketIndicator = marketIndicator;
    }

    public String getRedemptionQtyLimitPerUser() {
        return redemptionQtyLimitPerUser;
    }

    public void setRedemptionQtyLimitPerUser(String redemptionQtyLimitPerUser) {
        this.redemptionQtyLimitPerUser = redemptionQtyLimitPerUser;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public boolean isPercentage() {
        return isPercentage;
    }

    public void setPercentage(boolean percentage) {
        isPercentage = percentage;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getCouponCreationDate() {
        return couponCreationDate;
    }

    public void setCouponCreationDate(String couponCreationDate) {
        this.couponCreationDate = couponCreationDate;
    }

    public String getCouponExpiryDate()
    {

        // Prefers couponExpiryDate and falls back to expiryDate only when it is null. A reply with
        // just "expiryDate":"D" yields "D", while an empty couponExpiryDate string is returned as
        // is and hides expiryDate.
        return couponExpiryDate==null?expiryDate:couponExpiryDate;
    }

    public void setCouponExpiryDate(String couponExpiryDate) {
        this.couponExpiryDate = couponExpiryDate;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public boolean isUserRestricted() {
        return isUserRestricted;
    }

    public void setUserRestricted(boolean userRestricted) {
        isUserRestricted = userRestricted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
