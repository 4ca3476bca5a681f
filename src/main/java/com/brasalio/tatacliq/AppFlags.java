package com.brasalio.tatacliq;

/**
 * Build-wide switches: debugMode turns on debug toasts, HTTP body logging and SDK debug logs;
 * splashDuration is how long the splash screen stays, in milliseconds.
 */
public final class AppFlags {
    public static Boolean debugMode = false;
    public static int splashDuration = 2000;

    private AppFlags() {
    }
}
