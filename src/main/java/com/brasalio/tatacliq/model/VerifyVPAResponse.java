package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to checking a UPI id: the id checked and its status, "VALID" for one that can be paid from.
 */
public class VerifyVPAResponse extends BaseResponse {
    @SerializedName("upiStatus")
    @Expose
    private String upiStatus;
    @SerializedName("upiId")
    @Expose
    private String upiId;

    public String getUpiStatus() {
        return upiStatus;
    }

    public String getUpiId() {
        return upiId;
    }
}
