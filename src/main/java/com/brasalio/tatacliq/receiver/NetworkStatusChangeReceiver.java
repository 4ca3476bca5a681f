/*
 * Turns each connectivity broadcast into an in-process LocalBroadcastManager broadcast with action
 * "com.brasalio.tatacliq.receiver.NetworkStatus" and a boolean "IS_NETWORK_CONNECTED" extra, so
 * listeners inside the app get a ready yes or no.
 */
package com.brasalio.tatacliq.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brasalio.tatacliq.util.Logger;

public class NetworkStatusChangeReceiver extends BroadcastReceiver {

    /**
     * Gives false in several cases: a null context, no ConnectivityManager, ACCESS_NETWORK_STATE
     * not granted, no active network, or an active network that is not connected. A
     * NullPointerException is logged and also gives false.
     */
    private boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            if (connectivityManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (NullPointerException e) {
            Logger.logDebug("NetworkStatusChangeBroadcastReceiver", e.getMessage());
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent updatedIntent = new Intent("com.brasalio.tatacliq.receiver.NetworkStatus");
            boolean isNetworkConnected = isNetworkConnected(context);
            updatedIntent.putExtra("IS_NETWORK_CONNECTED", isNetworkConnected);
            // The value is sent whether it is true or false, so listeners hear about both connects
            // and disconnects.
            LocalBroadcastManager.getInstance(context).sendBroadcast(updatedIntent);
        } catch (NullPointerException e) {
            Logger.logDebug("NetworkStatusChangeBroadcastReceiver", e.getMessage());
        }
    }

}
