/*
 * Top-level reply for a form request, mapped by Gson from flat JSON keys into string fields plus
 * one nested Data object. All fields are independent, and any key missing from the reply leaves
 * its field null. That includes data, so it should be null-checked before use.
 */
package com.brasalio.tatacliq.model.npsmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NPSFormData {
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("deliveryMode")
    @Expose
    private String deliveryMode;
    /**
     * errorCode, message and status are kept as raw strings, and nothing here interprets or
     * validates them.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("originalUid")
    @Expose
    private String originalUid;
    /**
     * Here returnType is a plain String, unlike the ReturnType object held by Product.
     */
    @SerializedName("returnType")
    @Expose
    private String returnType;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    /**
     * Returns the nested object as Gson built it, or null if the reply had no data key.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOriginalUid() {
        return originalUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
