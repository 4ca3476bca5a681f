/*
 * Holds the coupon-listing reply that Gson fills from JSON. It adds a total count and six separate
 * coupon lists to the error fields inherited from BaseResponse. Each field is bound by its
 * @SerializedName key, so renaming a Java field is harmless, but changing a key string breaks the
 * mapping. Every list starts null and stays null when its key is missing from the reply, so
 * callers must null-check each list before iterating.
 */
package com.brasalio.tatacliq.model.mycoupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class CouponResponse extends BaseResponse
{
    /**
     * Kept as a String exactly as the server sends it, so any numeric use needs parsing first, and
     * it is null when the key is absent.
     */
    @SerializedName("totalCount")
    @Expose
    private String totalCount;



    /**
     * The six lists are independent and all hold the same Coupons type, and nothing here checks
     * that a coupon appears in only one of them.
     */
    @SerializedName("opencouponsList")
    @Expose
    private List<Coupons> opencouponsList = null;
    @SerializedName("closedcouponsList")
    @Expose
    private List<Coupons> closedcouponsList = null;
    @SerializedName("unusedCouponsList")
    @Expose
    private List<Coupons> unusedCouponsList = null;
    @SerializedName("activeEligibleCouponList")
    @Expose
    private List<Coupons> activeEligibleCouponList = null;
    @SerializedName("activeNonEligibleCouponList")
    @Expose
    private List<Coupons> activeNonEligibleCouponList = null;
    @SerializedName("activeEligibleBankCouponList")
    @Expose
    private List<Coupons> activeEligibleBankCouponList = null;

    public List<Coupons> getActiveEligibleBankCouponList() {
        return activeEligibleBankCouponList;
    }

    public void setActiveEligibleBankCouponList(List<Coupons> activeEligibleBankCouponList) {
        this.activeEligibleBankCouponList = activeEligibleBankCouponList;
    }

    public List<Coupons> getActiveEligibleCouponList() {
        return activeEligibleCouponList;
    }

    public void setActiveEligibleCouponList(List<Coupons> activeEligibleCouponList) {
        this.activeEligibleCouponList = activeEligibleCouponList;
    }

    public List<Coupons> getActiveNonEligibleCouponList() {
        return activeNonEligibleCouponList;
    }

    public void setActiveNonEligibleCouponList(List<Coupons> activeNonEligibleCouponList) {
        this.activeNonEligibleCouponList = activeNonEligibleCouponList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<Coupons> getOpencouponsList() {
        return opencouponsList;
    }

    public void setOpencouponsList(List<Coupons> opencouponsList) {
        this.opencouponsList = opencouponsList;
    }

    public List<Coupons> getClosedcouponsList() {
        return closedcouponsList;
    }

    public void setClosedcouponsList(List<Coupons> closedcouponsList) {
        this.closedcouponsList = closedcouponsList;
    }

    public List<Coupons> getUnusedCouponsList() {
        return unusedCouponsList;
    }

    public void setUnusedCouponsList(List<Coupons> unusedCouponsList) {
        this.unusedCouponsList = unusedCouponsList;
    }

    /**
     * These overrides only read and write the error and errorCode fields declared in BaseResponse,
     * so both fields must stay visible to this subclass.
     */
    @Override
    public String getError() {
        return error;
    }

    @Override
    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
