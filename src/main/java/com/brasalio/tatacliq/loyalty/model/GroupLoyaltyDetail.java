/*
 * One entry of the groupLoyaltyProgramDetails array. Its boxed points value stays null when the
 * JSON omits the key.
 */
package com.brasalio.tatacliq.loyalty.model;

import com.google.gson.annotations.SerializedName;

public class GroupLoyaltyDetail {

    @SerializedName("loyaltyPoints")
    private Double loyaltyPoints;

    public Double getLoyaltyPoints() {
        return loyaltyPoints;
    }
}
