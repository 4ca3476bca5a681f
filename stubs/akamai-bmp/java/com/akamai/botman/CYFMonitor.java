/*
 * Stand-in for the Akamai Bot Manager SDK (com.akamai.botman), which no registry here serves: only
 * the members the app calls. It collects no device sensor data, so the sensor data is empty.
 */
package com.akamai.botman;

import android.app.Application;

public final class CYFMonitor {
    private static Application application;
    private static int logLevel;

    private CYFMonitor() {
    }

    public static synchronized void initialize(Application app) {
        application = app;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized String getSensorData() {
        return "";
    }
}
