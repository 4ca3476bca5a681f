/*
 * Static helpers that gate and build loyalty request auth. Both gate checks return false here, so
 * getClientId returns an empty string and getAuthorizationHeader returns just "Bearer ".
 */
package com.brasalio.tatacliq.loyalty;

public class AuthUtils {

    public static String getClientId() {
        return (isSessionActive() && isLoyaltyEnabled()) ? "<access-token>" : "";
    }

    public static String getAuthorizationHeader() {
        return "Bearer " + getClientId();
    }

    public static boolean isLoyaltyEnabled() {
        return false;
    }

    public static boolean isSessionActive() {
        return false;
    }
}
