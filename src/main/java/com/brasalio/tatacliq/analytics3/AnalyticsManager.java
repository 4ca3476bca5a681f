package com.brasalio.tatacliq.analytics3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

/**
 * Holds the two URLs read from manifest meta-data. sendEvent refuses to send until both are
 * non-null.
 */
public class AnalyticsManager {
    public static String baseUrl;
    static String logUrl;

    public static Context getContext(){
        return CliqApplication.getAppContext();
    }


    public static boolean init(Context context){
        boolean flag = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data in the manifest, bundle is null and the next line throws. The
            // catch then leaves flag false.
            Bundle bundle = applicationInfo.metaData;
            baseUrl = bundle.getString("com.telrinor.baseUrl");
            logUrl = bundle.getString("com.telrinor.logUrl");
            if(!"".equalsIgnoreCase(baseUrl) && !"".equalsIgnoreCase(logUrl))
            {
                flag = true;
            }
            else {
                Logger.logDebug("url or logUrl is empty in manifest file", "");
            }

        } catch (Exception e) {
            Logger.logDebug("Exception occurred in init call. " , "" + e);
        }
        return flag;
    }

    static void sendEvent(final EventPayload event, final EventCallback callback){
        // Checked in this order. Each failure calls back at once on the caller's thread, first
        // with 105 and then with 101, both codes that ErrorMessages knows.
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

        // The request runs on the AsyncTask, and both callbacks arrive later on the main thread
        // through onPostExecute.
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
