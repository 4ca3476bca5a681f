package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An OAuth token of the shop API (app token or customer token). issuedOn is the local time in
 * epoch milliseconds, as text, set when the token is stored; expiresIn is in seconds.
 */
public class CliqAccessToken implements Serializable {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("scope")
    private String scope;
    @SerializedName("issuedOn")
    private String issuedOn;
    /** The OAuth error code of a refused grant (e.g. invalid_grant). */
    @SerializedName("error")
    private String errorCode;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The token as an Authorization header value. */
    public String getAccessTokenWithBearer() {
        return "Bearer " + accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getIssuedOn() {
        return issuedOn;
    }

    public void setIssuedOn(String issuedOn) {
        this.issuedOn = issuedOn;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
