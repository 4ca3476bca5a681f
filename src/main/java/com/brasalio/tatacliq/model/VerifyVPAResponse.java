package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to checking a UPI id: its status, "VALID" for one that can be paid from.
 */
public class VerifyVPAResponse extends BaseResponse {
    @SerializedName("upiStatus")
    @Expose
    private String upiStatus;

    public String getUpiStatus() {
        return upiStatus;
    }
}
