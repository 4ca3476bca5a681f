/*
 * Gson model for the loyalty-points reply: the inherited status, the program details list, and
 * point and balance fields that callers fill through setters. Several getters read fields under
 * other names. getAvailablePoints returns balancePoints, getMaxRedeemablePoints returns the same
 * field as getRedeemablePoints, and getCliqCashBalance returns loyaltyPointsBalance.
 */
package com.brasalio.tatacliq.loyalty.model;

import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class LoyaltyResponse extends BaseLoyaltyResponse {
    @SerializedName("groupLoyaltyProgramDetails")
    private List<GroupLoyaltyDetail> groupLoyaltyProgramDetails;

    /**
     * Gson maps unannotated fields by their own name, so a JSON key "totalPoints" would also fill
     * this field.
     */
    private Double totalPoints=null;

    private Double redeemablePoints=null;

    /** Points still available, and the points and money already applied to the bag. */
    private Double balancePoints;

    /**
     * This is a primitive, so it reads as 0.0 until set, never null.
     */
    private double appliedPoints;

    private Double loyaltyPointsBalance;

    private Double loyaltyPointsPaidAmount;

    public Double getLoyaltyPoints() {
        // Reads only the first program entry. With no details it returns the sentinel -1.0, and if
        // the first entry lacks loyaltyPoints it can still return null.
        return GeneralUtils.isNullOrEmpty(getGroupLoyaltyProgramDetails())?Double.valueOf(-1.0):getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints();
    }

    public List<GroupLoyaltyDetail> getGroupLoyaltyProgramDetails() {
        return groupLoyaltyProgramDetails;
    }

    public Double getTotalPoints() {
        return totalPoints;
    }

    public Double getRedeemablePoints() {
        return redeemablePoints;
    }

    public void setTotalPoints(Double totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setRedeemablePoints(Double redeemablePoints) {
        this.redeemablePoints = redeemablePoints;
    }

    public Double getAvailablePoints() {
        return balancePoints;
    }

    public void setBalancePoints(Double balancePoints) {
        this.balancePoints = balancePoints;
    }

    public void setAppliedPoints(double appliedPoints) {
        this.appliedPoints = appliedPoints;
    }

    /**
     * Returns the same field as getRedeemablePoints.
     */
    public Double getMaxRedeemablePoints() {
        return redeemablePoints;
    }

    public Double getCliqCashBalance() {
        return loyaltyPointsBalance;
    }

    public void setLoyaltyPointsBalance(Double loyaltyPointsBalance) {
        this.loyaltyPointsBalance = loyaltyPointsBalance;
    }

    public void setLoyaltyPointsPaidAmount(Double loyaltyPointsPaidAmount) {
        this.loyaltyPointsPaidAmount = loyaltyPointsPaidAmount;
    }
}
