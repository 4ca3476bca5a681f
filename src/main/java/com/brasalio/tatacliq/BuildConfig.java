package com.brasalio.tatacliq;

/**
 * Build constants, as the Android build would generate them for a release build of the app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
