package com.brasalio.tatacliq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brasalio.tatacliq.analytics2.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.model.TabBarProperties;
import com.brasalio.tatacliq.util.EnvironmentSettings;

import java.util.ArrayList;

import in.dortavel.udid_core.CoreDeviceInfoProvider;

import proto.inventa.cct.com.inventalibrary.InventaSdk;

/**
 * The application: holds the environment settings the app talks to its servers with, the tab bar
 * configuration that the splash and the main screen share, and whether the app is in the
 * foreground; it starts the store SDK's base.
 */
public class CliqApplication extends Application {

    private static CliqApplication instance;

    /** Tabs of the bottom navigation, as the tab configuration gave them. */
    public static ArrayList<TabBarProperties> tabBarPropertiesList = new ArrayList<>();
    /** The bundled tab configuration, used when the server's can't be applied. */
    public static String defaultMenuJson;
    public static boolean hasStartedOnce;
    public static boolean hasLoadedMenu;
    public static boolean isExitRequested;
    public static boolean isAppActive;
    public static boolean loginStateChanged;

    public final EnvironmentSettings environmentSettings = new EnvironmentSettings();
    public final EnvironmentSettings appLifecycleState = environmentSettings;
    public final EnvironmentSettings config = environmentSettings;
    public final EnvironmentSettings appConfig = environmentSettings;
    public final EnvironmentSettings.BasicAuthConfig basicAuthConfig = environmentSettings.basicAuthConfig;

    private int startedActivities;

    public static CliqApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static void setTabBarProperties(ArrayList<TabBarProperties> tabBarProperties) {
        tabBarPropertiesList = tabBarProperties;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isAppActive = true;
        defaultMenuJson = getString(R.string.default_tab_menu);
        CleverTapEvents.init(this);
        AnalyticsTracker.init(this);
        // The store SDK gets its context and services here; MainActivity's zone check asks through them.
        InventaSdk.initializeInventaSdk(this);
        // the exchange SDK's OTP screens keep their preferences through its provider's context
        CoreDeviceInfoProvider.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** True while none of the app's activities is started (visible). */
    public boolean isAppInBackground() {
        return startedActivities <= 0;
    }
}
