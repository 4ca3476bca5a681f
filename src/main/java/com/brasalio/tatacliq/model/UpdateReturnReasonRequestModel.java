/*
 * Request body that sets why an item is returned: a reason code, a sub-reason code, comments, a
 * seal availability value and uploaded image URLs. Each is a String under a key equal to its field
 * name.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, so passing it to Java serialization throws
 * NotSerializableException.
 */
public class UpdateReturnReasonRequestModel {

    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("returnReasonCode")
    @Expose
    private String returnReasonCode;
    @SerializedName("returnSubReasonCode")
    @Expose
    private String returnSubReasonCode;
    @SerializedName("reverseSealAvailability")
    @Expose
    private String reverseSealAvailability;
    /**
     * A single String rather than a list, so several images have to be combined into it by the
     * caller.
     */
    @SerializedName("uploadedImageURLs")
    @Expose
    private String uploadedImageURLs;

    public String getComments() {
        return comments;
    }

    public String getReturnReasonCode() {
        return returnReasonCode;
    }

    public String getReturnSubReasonCode() {
        return returnSubReasonCode;
    }

    public String getReverseSealAvailability() {
        return reverseSealAvailability;
    }

    public String getUploadedImageURLs() {
        return uploadedImageURLs;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setReturnReasonCode(String returnReasonCode) {
        this.returnReasonCode = returnReasonCode;
    }

    public void setReturnSubReasonCode(String returnSubReasonCode) {
        this.returnSubReasonCode = returnSubReasonCode;
    }

    public void setReverseSealAvailability(String reverseSealAvailability) {
        this.reverseSealAvailability = reverseSealAvailability;
    }

    public void setUploadedImageURLs(String uploadedImageURLs) {
        this.uploadedImageURLs = uploadedImageURLs;
    }
}
