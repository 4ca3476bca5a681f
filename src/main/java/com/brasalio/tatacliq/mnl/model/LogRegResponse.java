package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the mnl login/registration calls: statusCode and message, and the userData sections.
 */
public class LogRegResponse implements IModel {

    @SerializedName("statusCode")
    @Expose
    int statusCode;

    @SerializedName("message")
    @Expose
    String message;

    @SerializedName("userData")
    @Expose
    UserData userData;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
