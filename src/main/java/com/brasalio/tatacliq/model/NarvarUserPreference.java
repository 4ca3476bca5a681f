/*
 * Preference payload mapped by Gson on top of BaseResponse. It pairs a customerId with device
 * details and an fcmToken, three channel switches (push, sms, whatsapp), two counters and an optin
 * string. Every member is a getter and setter with no checks or conversion, so values pass between
 * the JSON and callers unchanged.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NarvarUserPreference extends BaseResponse {

    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("deviceOS")
    @Expose
    private String deviceOS;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("fcmToken")
    @Expose
    private String fcmToken;
    /**
     * Boxed Boolean like sms and whatsapp, so a missing key leaves null, which lets a caller tell
     * "not sent" apart from false. Unboxing such a null into a boolean throws
     * NullPointerException.
     */
    @SerializedName("push")
    @Expose
    private Boolean push;
    /**
     * Held as strings like numberOfMinutes, so any numeric use needs parsing by the caller, and a
     * missing key gives null, not zero.
     */
    @SerializedName("numberOfClicks")
    @Expose
    private String numberOfClicks;
    @SerializedName("numberOfMinutes")
    @Expose
    private String numberOfMinutes;
    @SerializedName("sms")
    @Expose
    private Boolean sms;
    @SerializedName("whatsapp")
    @Expose
    private Boolean whatsapp;
    /**
     * A string kept apart from the three Boolean switches; nothing here derives it from them or
     * them from it.
     */
    @SerializedName("optin")
    @Expose
    private String optin;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public Boolean getPush() {
        return push;
    }

    public void setPush(Boolean push) {
        this.push = push;
    }

    public String getNumberOfClicks() {
        return numberOfClicks;
    }

    public void setNumberOfClicks(String numberOfClicks) {
        this.numberOfClicks = numberOfClicks;
    }

    public String getNumberOfMinutes() {
        return numberOfMinutes;
    }

    public void setNumberOfMinutes(String numberOfMinutes) {
        this.numberOfMinutes = numberOfMinutes;
    }

    public Boolean getSms() {
        return sms;
    }

    public void setSms(Boolean sms) {
        this.sms = sms;
    }

    public Boolean getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(Boolean whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getOptin() {
        return optin;
    }

    public void setOptin(String optin) {
        this.optin = optin;
    }
}
