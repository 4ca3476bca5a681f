/*
 * Adds loyalty details to the shared response type: a redemption-blocked status and its reason, a
 * list of group loyalty program entries, and two balances with no JSON annotation. The getters for
 * the two status strings turn null into "", which lets isRedemptionBlocked compare without a null
 * check.
 */
package com.brasalio.tatacliq.td.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.microsoft.clarity.fo.z;

import java.util.List;

public class LoyaltyDetailsResponse extends TDBaseResponse {

    public static final String BLOCKED = "Blocked";
    public static final String NOT_BLOCKED = "Not Blocked";
    /**
     * When reading, Gson accepts either key, "blockedRedeemption" or "blockedRedemption". When
     * writing, it uses the first one.
     */
    @SerializedName(value="blockedRedeemption",alternate = {"blockedRedemption"})
    private String blockedRedemption;
    @SerializedName("blockedRedemptionReason")
    private String blockedRedemptionReason;

    @SerializedName("groupLoyaltyProgramDetails")
    private List<GroupLoyaltyProgramDetailsModel> groupLoyaltyProgramDetails;

    private Double loyaltyPointsBalance = null;
    private Double loyaltyPointsPaidAmount = null;


    public String getBlockedRedemptionReason() {
        return TextUtils.isEmpty(blockedRedemptionReason) ? "":blockedRedemptionReason;
    }

    public void setBlockedRedemptionReason(String blockedRedemptionReason) {
        this.blockedRedemptionReason = blockedRedemptionReason;
    }

    public List<GroupLoyaltyProgramDetailsModel> getGroupLoyaltyProgramDetails() {
        return groupLoyaltyProgramDetails;
    }

    public void setGroupLoyaltyProgramDetails(List<GroupLoyaltyProgramDetailsModel> groupLoyaltyProgramDetails) {
        this.groupLoyaltyProgramDetails = groupLoyaltyProgramDetails;
    }

    public Double getLoyaltyPointsBalance() {
        return loyaltyPointsBalance;
    }

    /**
     * Reads only the first group entry. For example, the list [{loyaltyPoints: 250.0},
     * {loyaltyPoints: 80.0}] gives 250.0. It returns -1.0 when z.M2 reports true for the list or
     * when the first entry's points are null. It never reads the loyaltyPointsBalance field.
     */
    public Double getAbsoluteLoyaltyPointsBalance() {
        if(z.M2(getGroupLoyaltyProgramDetails())
                || getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints() == null) {
            return -1D;
        }
        else {
            return getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints();
        }
    }

    public void setLoyaltyPointsBalance(Double loyaltyPointsBalance) {
        this.loyaltyPointsBalance = loyaltyPointsBalance;
    }

    public Double getLoyaltyPointsPaidAmount() {
        return loyaltyPointsPaidAmount;
    }

    public void setLoyaltyPointsPaidAmount(Double loyaltyPointsPaidAmount) {
        this.loyaltyPointsPaidAmount = loyaltyPointsPaidAmount;
    }

    public String getBlockedRedemption() {
        return TextUtils.isEmpty(blockedRedemption) ? "" : blockedRedemption;
    }

    public void setBlockedRedemption(String blockedRedemption) {
        this.blockedRedemption = blockedRedemption;
    }


    /**
     * The comparison ignores case: "Blocked" or "BLOCKED" give true, while "Not Blocked", null or
     * empty give false.
     */
    public boolean isRedemptionBlocked() {
        return getBlockedRedemption().equalsIgnoreCase(BLOCKED);
    }
}
