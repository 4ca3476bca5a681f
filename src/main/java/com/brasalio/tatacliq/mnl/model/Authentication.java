package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer token that a login, registration or OTP step hands back; stored as the app's
 * CliqAccessToken (expiresIn in seconds).
 */
public class Authentication implements IModel {

    @SerializedName("accessToken")
    @Expose
    String accessToken;

    @SerializedName("tokenType")
    @Expose
    String tokenType;

    @SerializedName("refreshToken")
    @Expose
    String refreshToken;

    @SerializedName("expiresIn")
    @Expose
    long expiresIn;

    @SerializedName("scope")
    @Expose
    String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }
}
