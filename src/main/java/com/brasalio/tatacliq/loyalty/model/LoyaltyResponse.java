package com.brasalio.tatacliq.loyalty.model;

import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class LoyaltyResponse extends BaseLoyaltyResponse {
    @SerializedName("groupLoyaltyProgramDetails")
    private List<GroupLoyaltyDetail> groupLoyaltyProgramDetails;

    private Double totalPoints=null;

    private Double redeemablePoints=null;

    public Double getLoyaltyPoints() {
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
}
