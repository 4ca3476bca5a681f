/*
 * Holds one Boolean flag each for call, mail, email, sms and pushNotification, plus dndFlag, all
 * filled by Gson from the matching JSON keys.
 */
package com.brasalio.tatacliq.td.model.FetchCustomerResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be put in an Intent or Bundle as a serializable
 * extra. All of its fields are Booleans, which are themselves Serializable.
 */
public class MarketingCommunication implements Serializable {

    /**
     * Every flag is a boxed Boolean that stays null when its key is missing, so null means "not
     * sent" and is distinct from false. Unbox a flag only after a null check.
     */
    @SerializedName("call")
    @Expose
    private Boolean call;

    @SerializedName("dndFlag")
    @Expose
    private Boolean dndFlag;

    @SerializedName("email")
    @Expose
    private Boolean email;

    @SerializedName("mail")
    @Expose
    private Boolean mail;

    @SerializedName("pushNotification")
    @Expose
    private Boolean pushNotification;

    @SerializedName("sms")
    @Expose
    private Boolean sms;

    public Boolean getCall() {
        return call;
    }

    public Boolean getDndFlag() {
        return dndFlag;
    }

    public Boolean getEmail() {
        return email;
    }

    public Boolean getMail() {
        return mail;
    }

    public Boolean getPushNotification() {
        return pushNotification;
    }

    public Boolean getSms() {
        return sms;
    }

    public void setCall(Boolean call) {
        this.call = call;
    }

    public void setDndFlag(Boolean dndFlag) {
        this.dndFlag = dndFlag;
    }

    public void setEmail(Boolean email) {
        this.email = email;
    }

    public void setMail(Boolean mail) {
        this.mail = mail;
    }

    public void setPushNotification(Boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    public void setSms(Boolean sms) {
        this.sms = sms;
    }
}
