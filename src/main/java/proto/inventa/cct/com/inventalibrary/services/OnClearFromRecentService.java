/*
 * Saves whether the Bluetooth adapter is on into shared preferences when the user removes the
 * app's task, then stops itself. Both onCreate and onTaskRemoved set InventaSdk.adapterCheck to
 * true. Binding yields no binder, so the service is used only in started form. The other lifecycle
 * callbacks only call through and log.
 */
package proto.inventa.cct.com.inventalibrary.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import proto.inventa.cct.com.inventalibrary.HedgeCodecFault;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothUtils;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Listen when the app is removed from recent
 */
public class OnClearFromRecentService extends Service {
    private final String logTag = "inventa " + OnClearFromRecentService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        try {
            LogHelper.d(logTag, "Service Destroyed");
            return null;
        } catch (HedgeCodecFault hedgeCodecFault) {
            return null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Set before the adapter state is saved, so the flag is already true when the preference
        // is written.
        InventaSdk.adapterCheck = true;
        // Saves the adapter state at the moment the task is removed under Constants.bleAdapter:
        // true if the adapter is on, false otherwise.
        if (BluetoothUtils.isBluetoothAdapterEnabled())
            InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.bleAdapter, true);
        else
            InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.bleAdapter, false);

        LogHelper.e(logTag, "END");
        // The service's work ends with the removed task, so it stops itself once the preference is
        // saved.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.d(logTag, "onCreate");
        InventaSdk.adapterCheck = true;
        // This is an equality test, so only API 26 goes to the foreground here, not API 27 or
        // later. The notification is a bare one with id 1.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogHelper.d(logTag, "startForeground");
            startForeground(1, new Notification());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.d(logTag, "onConfigurationChanged" + newConfig);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            LogHelper.d(logTag, "Service Destroyed");
        } catch (HedgeCodecFault hedgeCodecFault) {
        }
    }

    @Override
    public void onLowMemory() {
        try {
            super.onLowMemory();
            LogHelper.d(logTag, "onLowMemory");
        } catch (HedgeCodecFault hedgeCodecFault) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogHelper.d(logTag, "onTrimMemory" + level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            LogHelper.d(logTag, "onUnbind");
            // Returning false tells the system not to call onRebind when clients bind again.
            return false;
        } catch (HedgeCodecFault hedgeCodecFault) {
            return false;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        try {
            LogHelper.d(logTag, "onRebind");
        } catch (HedgeCodecFault hedgeCodecFault) {
        }
    }

}
