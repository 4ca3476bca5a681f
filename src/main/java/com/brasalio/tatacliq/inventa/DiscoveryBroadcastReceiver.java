/*
 * Routes notification-click broadcasts from the location library to screens in the app. onReceive
 * matches the intent action without regard to case. Geo-zone and engagement-zone clicks record a
 * tray-click event and hand every extra to GeoFencedActivity. The in-store click records the same
 * event and opens the action URL through handleInStoreClick, and the two broadcast-zone clicks
 * open the action URL directly with a tracking id. Discovery broadcasts and unmatched actions end
 * without effect, and each tracking call reads the saved pin code from AppPreferences, with a
 * fixed default when none is stored.
 */
package com.brasalio.tatacliq.inventa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import java.util.Objects;

import proto.inventa.cct.com.inventalibrary.discovery.DiscoveryHelper;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;

public class DiscoveryBroadcastReceiver extends BroadcastReceiver {
    /**
     * Class name plus a marker word, so log lines from onReceive, handleInStoreClick and the
     * static openGeoFenceActivity share one prefix.
     */
    public static final String LOG_TAG = DiscoveryBroadcastReceiver.class.getSimpleName() + " InventaNotification ";

    /**
     * Thin wrapper over GeneralUtils.openDeepLink. There, extras is passed before trackAction, the
     * reverse of this method's own parameter order, and the last three arguments are always empty
     * strings.
     */
    private void openNotificationUrl(Context context, String actionUrl, String params, String pageName, boolean trackAction, String extras) {
        GeneralUtils.openDeepLink(context, actionUrl, params, pageName, extras, trackAction,"","","");
    }

    /**
     * Handles an in-store notification click after onReceive has already tracked the click itself.
     * Nothing opens and no campaign link is tracked when the action URL is null or empty.
     */
    private void handleInStoreClick(Context context, Intent intent) {
        String ezoneId = intent.getStringExtra("NOTIFICATION_EZONE_ID");
        String storeId = intent.getStringExtra("NOTIFICATION_STORE_ID");
        String actionUrl = intent.getStringExtra("NOTIFICATION_ACTION_URL");
        String notificationId = intent.getStringExtra("NOTIFICATION_ID");
        Logger.logVerbose(LOG_TAG,
                "  ACTION_NOTIFICATION_CLICK_INSTORE eZoneId  " + ezoneId + " actionUrl " + actionUrl + " notification_id " + notificationId
                        + " storeId " + storeId);
        if (!TextUtils.isEmpty(actionUrl)) {
            // Example: eZone "E1" and store "S9" give pn:geofence:InStore_Entry:city:E1_S9. A
            // missing extra appears as the text null, because string concatenation renders null
            // that way. The same id goes to both the deep link and the campaign tracker.
            String trackingId = "pn:geofence:InStore_Entry:city:" + ezoneId + "_" + storeId;
            openNotificationUrl(context, actionUrl, "", "my account: alert and coupon: geo notification", false, trackingId);
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackCampaignLink(context, "geofence: InStore", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false, trackingId);
        }
    }

    /**
     * Copies all of the click intent's extras into a new GeoFencedActivity intent, which picks its
     * fragment from them. The intent must carry extras, since requireNonNull throws if getExtras
     * returns null.
     */
    public static void openGeoFenceActivity(Context context, Intent intent) {
        String gId = intent.getStringExtra("NOTIFICATION_GEOZONE_ID");
        String eId = intent.getStringExtra("NOTIFICATION_EZONE_ID");
        String storeId = intent.getStringExtra("NOTIFICATION_STORE_ID");
        String aUrl = intent.getStringExtra("NOTIFICATION_ACTION_URL");
        String nId = intent.getStringExtra("NOTIFICATION_ID");
        Logger.logVerbose(LOG_TAG, "  ZONE_NOTIFICATION_RECEIVED gId  " + gId + " eId " + eId + " storeId " +
                storeId + " aUrl " + aUrl + " nId " + nId);
        Intent geoIntent = new Intent(context, GeoFencedActivity.class);
        // A receiver's Context is not an activity, so starting an activity from it needs the
        // new-task flag.
        geoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        geoIntent.putExtras(Objects.requireNonNull(intent.getExtras()));
        context.startActivity(geoIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logVerbose(LOG_TAG, " intent.getAction() " + action);
        // Without an action there is nothing to match, and the equalsIgnoreCase calls below would
        // throw on null.
        if (action == null) return;
        // Gzone and ezone clicks run identical steps; GeoFencedActivity tells them apart by which
        // id extra is set.
        if (action.equalsIgnoreCase(NotificationHelper.ACTION_NOTIFICATION_CLICK_GZONE)) {
            Logger.logVerbose("inventa123456", "  ACTION_NOTIFICATION_CLICK_GZONE ");
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackNotificationClick(context, "geofence: Notifications Tray", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false);
            openGeoFenceActivity(context, intent);
        } else if (action.equalsIgnoreCase(NotificationHelper.ACTION_NOTIFICATION_CLICK_EZONE)) {
            Logger.logVerbose("inventa123456", "  ACTION_NOTIFICATION_CLICK_EZONE ");
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackNotificationClick(context, "geofence: Notifications Tray", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false);
            openGeoFenceActivity(context, intent);
        } else if (action.equalsIgnoreCase(NotificationHelper.ACTION_NOTIFICATION_CLICK_INSTORE)) {
            Logger.logVerbose("inventa123456", "  ACTION_NOTIFICATION_CLICK_INSTORE ");
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackNotificationClick(context, "geofence: Notifications Tray", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false);
            handleInStoreClick(context, intent);
        } else if (action.equalsIgnoreCase(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE)) {
            Logger.logVerbose(LOG_TAG, "  ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE ");
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackNotificationClick(context, "geofence: Notifications Tray", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false);
            String actionUrl = intent.getStringExtra("NOTIFICATION_ACTION_URL");
            if (!TextUtils.isEmpty(actionUrl)) {
                // Only the geozone id is used here, prefixed with broadcast_, so id "G7" gives
                // pn:geofence:gZone_Entry:city:broadcast_G7. The page name passed is "deep link"
                // rather than the in-store page name.
                String trackingId = "pn:geofence:gZone_Entry:city:" + "broadcast_" + intent.getStringExtra("NOTIFICATION_GEOZONE_ID");
                openNotificationUrl(context, actionUrl, "", "deep link", false, trackingId);
            }
        } else if (action.equalsIgnoreCase(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE)) {
            Logger.logVerbose(LOG_TAG, "  ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE ");
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            AnalyticsTracker.trackNotificationClick(context, "geofence: Notifications Tray", "geofence",
                    appPreferences.getString2("saved_pin_code", "110001"), false);
            String actionUrl = intent.getStringExtra("NOTIFICATION_ACTION_URL");
            if (!TextUtils.isEmpty(actionUrl)) {
                // This suffix is built from the eZone ID in NOTIFICATION_EZONE_ID.
                String trackingId = "pn:geofence:eZone_Entry:city:" + "broadcast_" + intent.getStringExtra("NOTIFICATION_EZONE_ID");
                openNotificationUrl(context, actionUrl, "", "deep link", false, trackingId);
            }
        } else if (action.equalsIgnoreCase(DiscoveryHelper.ACTION_DISCOVERY_GEOZONES_BROADCAST)) {
            // discovery geozones broadcast, do nothing
        } else if (action.equalsIgnoreCase(DiscoveryHelper.ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST)) {
            // discovery engagement zones broadcast, do nothing
        } else if (action.equalsIgnoreCase(DiscoveryHelper.ACION_DISCOVERY_INSTORE_BROADCAST)) {
            // discovery instore broadcast, do nothing
        }
    }
}
