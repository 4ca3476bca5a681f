/*
 * Extends BaseResponse with one extra JSON value, successCallout, which Gson reads and writes as a
 * plain String; the other response fields come from BaseResponse.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnForHOTC extends BaseResponse{

    @SerializedName("successCallout")
    @Expose
    private String successCallout;

    /**
     * 
     * @return
     *     The successCallout
     */
    public String getSuccessCallout() {
        return successCallout;
    }

    /**
     * 
     * @param successCallout
     *     The successCallout
     */
    public void setSuccessCallout(String successCallout) {
        this.successCallout = successCallout;
    }

}
