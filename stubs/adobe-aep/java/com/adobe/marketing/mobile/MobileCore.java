/*
 * Stand-in for the Adobe Experience Platform mobile core (com.adobe.marketing.mobile), which no
 * registry here serves: only the members the app calls. Actions and states are written to the log;
 * there is no collection server.
 */
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public final class MobileCore {
    private static final String TAG = "AdobeMobileCore";
    private static Application application;
    private static boolean lifecycleRunning;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.d(TAG, "action " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.d(TAG, "state " + state + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
        Log.d(TAG, "lifecycle start " + additionalContextData);
    }

    public static void lifecyclePause() {
        if (lifecycleRunning) {
            lifecycleRunning = false;
            Log.d(TAG, "lifecycle pause");
        }
    }

    public static boolean registerExtension(Class<? extends Extension> extensionClass, ExtensionErrorCallback<ExtensionError> errorCallback) {
        if (extensionClass == null) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.UNEXPECTED_ERROR);
            }
            return false;
        }
        Log.d(TAG, "extension registered " + extensionClass.getName());
        return true;
    }

    /** With no event hub behind it, an event is written to the log. */
    public static boolean dispatchEvent(Event event, ExtensionErrorCallback<ExtensionError> errorCallback) {
        if (event == null) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.EVENT_NULL);
            }
            return false;
        }
        Log.d(TAG, "event " + event.getName() + " " + event.getType() + " " + event.getSource() + " " + event.getEventData());
        return true;
    }
}
