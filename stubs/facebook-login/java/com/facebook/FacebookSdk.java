/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-core, -applinks, -login): its sign-in
 * and Graph API reach Facebook's own servers, which cannot be reached here, so the app's calls go
 * to this stand-in instead (only the members the app calls). The SDK's settings: the app id the
 * log-in screen sets, which the stand-in's access tokens carry; the stand-in writes its app events
 * to the log whatever the debug settings.
 */
package com.facebook;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
