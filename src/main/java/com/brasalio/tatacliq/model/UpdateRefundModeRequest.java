/*
 * Request body naming a return by returnId together with the refund mode chosen for it. Gson
 * writes both under keys equal to the field names; they are plain Strings with no checks.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateRefundModeRequest implements Serializable {

    @SerializedName("refundMode")
    @Expose
    private String refundMode;
    @SerializedName("returnId")
    @Expose
    private String returnId;

    public String getRefundMode() {
        return refundMode;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setRefundMode(String refundMode) {
        this.refundMode = refundMode;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

}
