/*
 * Describes a coupon offered to the user, on top of the shared BaseResponse fields: its code, type
 * and name, a bank code and bank name, and the lists of banks and payment modes it applies to.
 * Gson fills each field from its @SerializedName key.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCoupon extends BaseResponse {

    @SerializedName("bankCode")
    @Expose
    private String bankCode;

    @SerializedName("bankName")
    @Expose
    private String bankName;

    @SerializedName("couponCode")
    @Expose
    private String couponCode;

    @SerializedName("couponType")
    @Expose
    private String couponType;

    /**
     * Read from bankDetails, not eligibleBanks; the key in the annotation is what must match the
     * JSON.
     */
    @SerializedName("bankDetails")
    @Expose
    private List<EligibleBank> eligibleBanks;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Read from paymentModes. Like eligibleBanks, this list is null rather than empty when its key
     * is absent, so check it before iterating.
     */
    @SerializedName("paymentModes")
    @Expose
    private List<EligiblePaymentMode> eligiblePaymentModes;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public List<EligibleBank> getEligibleBanks() {
        return eligibleBanks;
    }

    public List<EligiblePaymentMode> getEligiblePaymentModes() {
        return eligiblePaymentModes;
    }

    public String getName() {
        return name;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setEligibleBanks(List<EligibleBank> eligibleBanks) {
        this.eligibleBanks = eligibleBanks;
    }

    public void setEligiblePaymentModes(List<EligiblePaymentMode> eligiblePaymentModes) {
        this.eligiblePaymentModes = eligiblePaymentModes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
