/*
 * Response mapped by Gson on top of BaseResponse with a single flag read from
 * "isNoCostEMIEligible", which is false whenever the key is missing.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoCostEMIEligibity extends BaseResponse {

    @SerializedName("isNoCostEMIEligible")
    @Expose
    private boolean isNoCostEMIEligible;

    public boolean isNoCostEMIEligible() {
        return isNoCostEMIEligible;
    }

    public void setNoCostEMIEligible(boolean noCostEMIEligible) {
        isNoCostEMIEligible = noCostEMIEligible;
    }
}
