/*
 * Gates event sending on the URLs that init loads from preferences and on network access. init
 * copies both URLs into package-visible statics, which DeviceIdentity.isInitialized and
 * HttpRequestTask.postEvent read. sendEvent then starts one background SendEventTask per event and
 * relays its result to the caller's callback.
 */
package com.brasalio.tatacliq.analytics3;

import android.content.Context;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

/**
 * Holds the two URLs that MsdConfig saved (the MSD host and its log URL). sendEvent refuses to
 * send until both are non-null.
 */
public class AnalyticsManager {
    public static String baseUrl;
    static String logUrl;

    public static Context getContext(){
        return CliqApplication.getAppContext();
    }


    /**
     * Overwrites both fields on every call, even when the stored values are empty. A true result
     * means both are non-null and non-empty, but the fields are set either way.
     */
    public static boolean init(Context context){
        boolean flag = false;
        try {
            // The MSD host and log URL that MsdConfig.saveConfig stored.
            baseUrl = AppPreferences.getInstance(context).getString2("baseServerURL", null);
            logUrl = AppPreferences.getInstance(context).getString2("logURL", null);
            if(baseUrl != null && logUrl != null && !"".equalsIgnoreCase(baseUrl) && !"".equalsIgnoreCase(logUrl))
            {
                flag = true;
            }
            else {
                Logger.logDebug("url or logUrl is empty in the MSD config", "");
            }

        } catch (Exception e) {
            // A failure while reading preferences leaves flag false, with the fields holding
            // whatever was assigned before the failure.
            Logger.logDebug("Exception occurred in init call. " , "" + e);
        }
        return flag;
    }

    /**
     * Checks run in this order: setup first (105), then network (101). Either failure calls back
     * synchronously and sends nothing. An event that passes is sent by an AsyncTask, so its
     * callback runs later.
     */
    static void sendEvent(final EventPayload event, final EventCallback callback){
        if(!DeviceIdentity.isInitialized()){
            Logger.logDebug("Please call init, before calling any other function", "");
            if(callback != null)
                callback.onFailure(105, "Please provide api_key, url and log_url as <meta-data> in manifest");
            return;
        }

        if(!GeneralUtils.isNetworkConnected(getContext())){
            Logger.logDebug("The device is not connected to internet", "");
            if(callback != null)
                callback.onFailure(101, "No internet connection.");
            return;
        }

        new HttpRequestTask.SendEventTask(getContext(), event, new HttpRequestTask.ResponseCallback(){
            @Override
            public void onFailure(int statusCode, String response){
                Logger.logDebug("onFailure in logging the event. ErrorCode: " ,statusCode + " Result: "+response);
                if(callback != null){
                    callback.onFailure(statusCode, response);
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger.logWarning("Success in logging event", "");
                if(callback != null){
                    callback.onSuccess(response);
                }
            }
        }).execute();
    }
}
