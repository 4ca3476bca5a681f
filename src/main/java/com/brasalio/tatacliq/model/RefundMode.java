/*
 * Holds one mode entry, made up of its name, code and callout text, as Gson binds it from JSON.
 * The accessors add no logic, and the class does not implement Serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundMode {

    @SerializedName("callout")
    @Expose
    private String callout;
    /**
     * The JSON key is "refundMode", but the field and its accessors are named mode. Renaming the
     * field is harmless only while this annotation keeps the key.
     */
    @SerializedName("refundMode")
    @Expose
    private String mode;
    @SerializedName("refundModeCode")
    @Expose
    private String refundModeCode;

    /**
     *
     * @return
     * The callout
     */
    public String getCallout() {
        return callout;
    }

    /**
     *
     * @param callout
     * The callout
     */
    public void setCallout(String callout) {
        this.callout = callout;
    }

    /**
     *
     * @return
     * The mode
     */
    public String getMode() {
        return mode;
    }

    /**
     *
     * @param mode
     * The refundMode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     *
     * @return
     * The refundModeCode
     */
    public String getRefundModeCode() {
        return refundModeCode;
    }

    /**
     *
     * @param refundModeCode
     * The refundModeCode
     */
    public void setRefundModeCode(String refundModeCode) {
        this.refundModeCode = refundModeCode;
    }

}
