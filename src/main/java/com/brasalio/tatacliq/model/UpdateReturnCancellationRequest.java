/*
 * Request body for cancelling a return, carrying a reason code and free-text comments under keys
 * equal to the field names.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateReturnCancellationRequest implements Serializable {

    @SerializedName("returnCancelComments")
    @Expose
    private String returnCancelComments;
    /**
     * The reason code and the comments are independent Strings, and nothing here requires either
     * one to be set. An unset field stays null, and Gson leaves null fields out of the JSON unless
     * serializeNulls is enabled.
     */
    @SerializedName("returnCancelReasonCode")
    @Expose
    private String returnCancelReasonCode;

    public String getReturnCancelComments() {
        return returnCancelComments;
    }

    public String getReturnCancelReasonCode() {
        return returnCancelReasonCode;
    }

    public void setReturnCancelComments(String returnCancelComments) {
        this.returnCancelComments = returnCancelComments;
    }

    public void setReturnCancelReasonCode(String returnCancelReasonCode) {
        this.returnCancelReasonCode = returnCancelReasonCode;
    }
}
