/*
 * Common base for loyalty responses, holding the status string that Gson reads from the "status"
 * key.
 */
package com.brasalio.tatacliq.loyalty.model;

import com.google.gson.annotations.SerializedName;

public class BaseLoyaltyResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
