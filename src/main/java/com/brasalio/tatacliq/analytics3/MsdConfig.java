package com.brasalio.tatacliq.analytics3;

import android.content.Context;

import com.brasalio.tatacliq.prefs.AppPreferences;

import org.json.JSONException;

public class MsdConfig {

    // this function saves all the given configuration in the app preferences, then points the
    // event client at it.
    public static void saveConfig(Context context, String appId, String appSecret, String serverUrl, String logUrl, String ... otherParams) throws JSONException {
        // Values go under fixed preference keys. Readers must match the exact spelling and case,
        // as in "appID" and "logURL".
        AppPreferences.getInstance(context).putBoolean2("MSDinit",true);
        AppPreferences.getInstance(context).putString2("appID",appId);
        AppPreferences.getInstance(context).putString2("appSecret", appSecret);
        AppPreferences.getInstance(context).putString2("baseServerURL", serverUrl);
        AppPreferences.getInstance(context).putString2("logURL", logUrl);
        AnalyticsManager.init(context);
    }
}
