/*
 * Stand-in for the Facebook SDK (see FacebookSdk): the access token of a Facebook log-in, for the
 * account it was issued to (its user id, and its e-mail when the log-in was allowed to read it),
 * and the token of the current log-in, until it logs out.
 */
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final String email;

    public AccessToken(String token, String applicationId, String userId, String email) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    /** The account's e-mail, or null when the log-in did not ask for it. */
    String getEmail() {
        return email;
    }
}
