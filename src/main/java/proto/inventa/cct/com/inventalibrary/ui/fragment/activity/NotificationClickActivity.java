/*
 * Turns a notification tap into a broadcast that the host app can handle, then closes at once
 * without showing any layout. onCreate reads the zone, store and notification ids from the
 * launching intent and passes them to sendClickNotificationToApp. That method picks a click action
 * by the identifier extra, logs an "opened" event through EventLogHelper, and builds an intent
 * carrying the ids for that case. passNotifIntentToApp then adds the action URL, notification id
 * and action type and sends the intent. On API 26 and later it sends one explicit copy to each
 * matching receiver; on older versions it sends one implicit broadcast.
 */
package proto.inventa.cct.com.inventalibrary.ui.fragment.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/*
* Activity that handles click action from notifications and notifies user registered receivers with proper parameters
* */
public class NotificationClickActivity extends AppCompatActivity {

    /**
     * Built per instance as the shared "inventa " prefix plus the simple class name, so log lines
     * read "inventa NotificationClickActivity".
     */
    private final String LOG_TAG = Constants.LOG_TAG + NotificationClickActivity.class.getSimpleName() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for any missing key, so each of these ids may be null and is
        // forwarded as null.
        String geoZoneId = getIntent().getStringExtra("NOTIFICATION_GEOZONE_ID");
        String eid = getIntent().getStringExtra("NOTIFICATION_EZONE_ID");
        String stid = getIntent().getStringExtra("NOTIFICATION_STORE_ID");
        String notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        String identifier  = getIntent().getStringExtra("NOTIFICATION_IDENTIFIER");
        String notif_key = getIntent().getStringExtra("NOTIFICATION_NOTIF_KEY");

        sendClickNotificationToApp(geoZoneId,eid,stid,notificationId,identifier,notif_key);
        // Runs right after the broadcast is sent, including when the identifier matched no case,
        // so the activity never stays on screen.
        finish();
    }

    /**
     * Each recognised identifier leads to exactly one event log call and one passNotifIntentToApp
     * call; an identifier matching no case does neither.
     */
    private void sendClickNotificationToApp(String geoZoneId,String eid,String stid,String notificationId,String identifier,String notif_key) {
        String actionUrl = getIntent().getStringExtra("NOTIFICATION_ACTION_URL");
        String mNotifactionActionType = getIntent().getStringExtra("NOTIFICATION_ACTION_TYPE");

        LogHelper.d(LOG_TAG," NOTIIFCATION Click sent intent.getAction() " + identifier + ": gid = "+geoZoneId + " eid : "+ eid +" stid " + stid);
        // TextUtils.isEmpty also covers null, which keeps a null identifier away from the string
        // switch, where it would throw a NullPointerException.
        if(!TextUtils.isEmpty(identifier)){
            Intent mIntent;
            switch (identifier) {
                case "geozone":
                    // The key is passed twice and the geozone id fills both the zone slot and the
                    // geozone slot; the ezone slot stays empty and the action type is recorded.
                    EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_OPENED_GZONE),notif_key, "NOTIF_CLICKED_GZONE",geoZoneId, notif_key, geoZoneId, "",mNotifactionActionType,"");

                    mIntent = new Intent(NotificationHelper.ACTION_NOTIFICATION_CLICK_GZONE);
                    mIntent.putExtra("NOTIFICATION_GEOZONE_ID", geoZoneId);
                    mIntent.putExtra("NOTIFICATION_IDENTIFIER", identifier);
                    passNotifIntentToApp( mIntent,actionUrl,notificationId,mNotifactionActionType);
                    break;
                case "ezone":

                    // Same event shape as the geozone case, but the ezone id fills the zone and
                    // ezone slots and the geozone slot stays empty.
                    EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_OPENED_EZONE), notif_key, "NOTIF_CLICKED_EZONE",eid, notif_key, "", eid,mNotifactionActionType,"");

                    mIntent = new Intent(NotificationHelper.ACTION_NOTIFICATION_CLICK_EZONE);
                    mIntent.putExtra("NOTIFICATION_EZONE_ID", eid);
                    mIntent.putExtra("NOTIFICATION_STORE_ID", stid);
                    mIntent.putExtra("NOTIFICATION_IDENTIFIER", identifier);
                    // Defaults to false when the launching intent lacks this flag, so receivers
                    // always get a boolean.
                    mIntent.putExtra("NOTIFICATION_IS_INSTORE_VISITED", getIntent().getBooleanExtra("NOTIFICATION_IS_INSTORE_VISITED",false) );
                    mIntent.putExtra("NOTIFICATION_IS_INSTORE_VISITED_LIST", getIntent().getStringExtra("NOTIFICATION_IS_INSTORE_VISITED_LIST"));

                    passNotifIntentToApp( mIntent,actionUrl,notificationId,mNotifactionActionType);

                    break;
                case "instore":

                    // The in-store event uses the store id as its zone id and puts the ezone id in
                    // the last slot, through createNotificationEvent, which takes no action type.
                    EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_OPENED_INSTORE), notif_key, "NOTIF_CLICKED_INSTORE", stid, notif_key, "", eid);
                    mIntent = new Intent(NotificationHelper.ACTION_NOTIFICATION_CLICK_INSTORE);
                    mIntent.putExtra("NOTIFICATION_STORE_ID", stid);
                    mIntent.putExtra("NOTIFICATION_IDENTIFIER", identifier);
                    passNotifIntentToApp( mIntent,actionUrl,notificationId,mNotifactionActionType);
                    break;
                // Broadcast identifiers are matched as whole literal strings, unlike the short
                // "geozone", "ezone" and "instore" keys above.
                case "NOTIFICATION_IDENTIFIER_GEOZONE_BROADCAST":

                    EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_OPENED_GZONE_BROADCAST), notif_key, "NOTIF_CLICKED_GZONE", geoZoneId, notif_key, geoZoneId, "");
                    mIntent = new Intent(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE);
                    mIntent.putExtra("NOTIFICATION_GEOZONE_ID", geoZoneId);
                    mIntent.putExtra("NOTIFICATION_IDENTIFIER", identifier);
                    passNotifIntentToApp( mIntent,actionUrl,notificationId,mNotifactionActionType);
                    break;
                case "NOTIFICATION_IDENTIFIER_EZONE_BROADCAST":

                    EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_OPENED_EZONE_BROADCAST), notif_key, "NOTIF_CLICKED_EZONE", eid, notif_key, "", eid);

                    mIntent = new Intent(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE);
                    mIntent.putExtra("NOTIFICATION_EZONE_ID", eid);
                    mIntent.putExtra("NOTIFICATION_STORE_ID", stid);
                    mIntent.putExtra("NOTIFICATION_IDENTIFIER", identifier);
                    passNotifIntentToApp( mIntent,actionUrl,notificationId,mNotifactionActionType);
                    break;
            }
        }
    }

    /**
     * App should handle click action once notification is clicked, so create intent specific to identifier
     * and passes or broadcasts it to eligible receiver within app
     *
     * @param mIntent intent to broadcast
     */
    private void passNotifIntentToApp(Intent mIntent,String actionUrl,String notif_id,String action_mode) {
        LogHelper.d(LOG_TAG," pass notification click to app ");
        // Extras shared by every case are added here, before any copy is made, so each explicit
        // copy below carries them.
        mIntent.putExtra("NOTIFICATION_ACTION_URL",actionUrl);
        mIntent.putExtra("NOTIFICATION_ID",notif_id);
        mIntent.putExtra("NOTIFICATION_ACTION_TYPE",action_mode);

        // From API 26, send an explicit broadcast to each matching receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = InventaSdk.getContext().getPackageManager();
            // Flags 0 means no extra filtering; when no receiver matches, the list is empty and
            // nothing is sent.
            List<ResolveInfo> broadcastReceivers = pm.queryBroadcastReceivers(mIntent, 0);
            for (ResolveInfo resolveInfo : broadcastReceivers) {
                // The copy constructor duplicates the action and extras, so setting a component on
                // one copy leaves mIntent and the other copies untouched.
                Intent explicitIntent = new Intent(mIntent);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName name;

                // Targeting the receiver's package and class makes the broadcast explicit, because
                // from Android 8.0 implicit broadcasts do not reach receivers declared in the
                // manifest.
                name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                explicitIntent.setComponent(name);
                InventaSdk.getContext().sendBroadcast(explicitIntent);
            }
        } else {
            // Before API 26 a single implicit broadcast reaches every matching receiver.
            InventaSdk.getContext().sendBroadcast(mIntent);
        }
    }
}
