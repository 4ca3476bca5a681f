/*
 * Response mapped by Gson on top of BaseResponse that carries a code and a termsAndCondition
 * string. Both pass through unchanged and are null when their keys are missing.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoCostEMITermsAndCondition extends BaseResponse {
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("termsAndCondition")
    @Expose
    private String termsAndCondition;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }

    public void setTermsAndCondition(String termsAndCondition) {
        this.termsAndCondition = termsAndCondition;
    }

}
