/*
 * Holds a token response that Gson fills from the JSON keys named in the annotations. Each value
 * has a plain getter and setter, and the one derived value is the bearer string built from the
 * access token.
 */
package com.brasalio.tatacliq.td.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.mnl.model.IModel;

public class AccessTokenResponse implements IModel {

    @SerializedName("accessToken")
    @Expose
    String accessToken;

    @SerializedName("idToken")
    @Expose
    idToken idToken;

    @Expose
    @SerializedName("message")
    String message;

    @SerializedName("refreshToken")
    @Expose
    String refreshToken;

    /**
     * This is a primitive long, so a response without "ttl" leaves it at 0 rather than null, and
     * callers cannot tell a missing value from an explicit zero.
     */
    @Expose
    @SerializedName("ttl")
    long ttl;

    public String getAccessToken() {
        return accessToken;
    }


    public idToken getIdToken() {
        return idToken;
    }

    public String getMessage() {
        return message;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Example: accessToken "xyz" gives "Bearer xyz". A null or empty token gives "" instead of
     * "Bearer " or "Bearer null", so callers can test the result for emptiness.
     */
    public String getTDAccessTokenWithBearer() {
        if (TextUtils.isEmpty(accessToken)) {
            return "";
        }
        return "Bearer " + accessToken;
    }

    public long getTtl() {
        return ttl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(idToken idToken) {
        this.idToken = idToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }
}
