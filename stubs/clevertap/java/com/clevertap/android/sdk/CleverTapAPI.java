/*
 * Stand-in for the CleverTap Android SDK (com.clevertap.android.sdk), which no registry here
 * serves: only the members the app calls. There is no CleverTap server: events and profile updates
 * are written to the log, no display unit is ever delivered, and a CleverTap push payload (keys
 * "wzrk_*") is rendered as a plain notification.
 */
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;

import java.util.Map;

public class CleverTapAPI {
    private static final String TAG = "CleverTap";
    private static CleverTapAPI defaultInstance;
    private static LogLevel debugLevel = LogLevel.INFO;

    private final Context context;
    private DisplayUnitListener displayUnitListener;

    public enum LogLevel {
        OFF, INFO, DEBUG, VERBOSE
    }

    private CleverTapAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null && context != null) {
            defaultInstance = new CleverTapAPI(context);
        }
        return defaultInstance;
    }

    public static void setDebugLevel(LogLevel level) {
        debugLevel = level;
    }

    private static void log(String message) {
        if (debugLevel != LogLevel.OFF) {
            Log.d(TAG, message);
        }
    }

    public void pushEvent(String eventName) {
        log("event " + eventName);
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        log("event " + eventName + " " + eventActions);
    }

    public void pushProfile(Map<String, Object> profile) {
        log("profile " + profile);
    }

    public void pushFcmRegistrationId(String token, boolean register) {
        log("fcm token " + (register ? "registered" : "unregistered"));
    }

    public void pushNotificationViewedEvent(Bundle extras) {
        log("notification viewed " + extras);
    }

    public void enableDeviceNetworkInfoReporting(boolean enable) {
        log("device network info reporting " + enable);
    }

    public void setDisplayUnitListener(DisplayUnitListener listener) {
        displayUnitListener = listener;
    }

    public void pushDisplayUnitClickedEventForID(String unitId) {
        log("display unit clicked " + unitId);
    }

    public void pushDisplayUnitViewedEventForID(String unitId) {
        log("display unit viewed " + unitId);
    }

    /** A payload is CleverTap's when it carries its "wzrk_" keys. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean fromCleverTap = false;
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith("wzrk_")) {
                    fromCleverTap = true;
                    break;
                }
            }
        }
        return new NotificationInfo(fromCleverTap, fromCleverTap && extras.containsKey("nm"));
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName, String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /** Shows the payload's title ("nt") and text ("nm"); a tap opens its deep link ("wzrk_dl"). */
    public static void createNotification(Context context, Bundle extras) {
        if (context == null || extras == null || !getNotificationInfo(extras).shouldRender) {
            return;
        }
        Intent open;
        String deepLink = extras.getString("wzrk_dl");
        if (!TextUtils.isEmpty(deepLink)) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            open.setPackage(context.getPackageName());
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open == null) {
            return;
        }
        open.putExtras(extras);
        String channelId = TextUtils.isEmpty(extras.getString("wzrk_cid")) ? "default" : extras.getString("wzrk_cid");
        int id = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(TextUtils.isEmpty(extras.getString("nt")) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : extras.getString("nt"))
                .setContentText(extras.getString("nm"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
