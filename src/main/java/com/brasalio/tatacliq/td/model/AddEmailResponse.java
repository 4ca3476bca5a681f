/*
 * Carries a response that Gson fills from the annotated JSON keys: a code, a message, status and
 * display texts, old and new email, OTP and reference identifiers, a token, the user type and a
 * nested customerInfo object. Every field is package-private and paired with a trivial getter and
 * setter, so the class holds no logic of its own.
 */
package com.brasalio.tatacliq.td.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.microsoft.clarity.tn.b;
import com.brasalio.tatacliq.mnl.model.IModel;

public class AddEmailResponse implements IModel{

    @SerializedName("code")
    @Expose
    String code;
    @SerializedName("customerInfo")
    @Expose
    b customerInfo;
    @SerializedName("email")
    @Expose
    String email;

    /**
     * This is a boxed Boolean that stays null when the key is absent. Unboxing getEmailEnrolled()
     * straight into a boolean would then throw a NullPointerException, so check for null first.
     */
    @SerializedName("emailEnrolled")
    @Expose
    Boolean emailEnrolled;

    @SerializedName("message")
    @Expose
    String message;

    public Boolean getEmailEnrolled() {
        return emailEnrolled;
    }

    @SerializedName("newEmail")
    @Expose
    String newEmail;

    /**
     * otp, refId, referenceNum and tdToken are all kept as Strings, so callers compare and pass
     * them as text rather than as numbers.
     */
    @SerializedName("otp")
    @Expose
    String otp;

    @SerializedName("refId")
    @Expose
    String refId;

    @SerializedName("referenceNum")
    @Expose
    String referenceNum;

    /**
     * The JSON key is "success", but the field is a String named SUCCESS. Its accessors are
     * therefore getSUCCESS and setSUCCESS, and any check against it is a string comparison, not a
     * boolean test.
     */
    @SerializedName("success")
    @Expose
    String SUCCESS;

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("statusImgUrl")
    @Expose
    String statusImgUrl;

    @SerializedName("subTitle")
    @Expose
    String subTitle;

    @SerializedName("tdToken")
    @Expose
    String tdToken;

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("userType")
    @Expose
    String userType;


    public String getCode() {
        return code;
    }

    public b getCustomerInfo() {
        return customerInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public String getOtp() {
        return otp;
    }

    public String getRefId() {
        return refId;
    }

    public String getReferenceNum() {
        return referenceNum;
    }

    public String getSUCCESS() {
        return SUCCESS;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusImgUrl() {
        return statusImgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTdToken() {
        return tdToken;
    }

    public String getTitle() {
        return title;
    }

    public String getUserType() {
        return userType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomerInfo(b customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailEnrolled(Boolean emailEnrolled) {
        this.emailEnrolled = emailEnrolled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setReferenceNum(String referenceNum) {
        this.referenceNum = referenceNum;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusImgUrl(String statusImgUrl) {
        this.statusImgUrl = statusImgUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTdToken(String tdToken) {
        this.tdToken = tdToken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
