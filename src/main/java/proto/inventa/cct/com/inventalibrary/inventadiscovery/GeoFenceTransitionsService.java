/*
 * Reacts to geofence transitions delivered as intents to a background IntentService. onCreate
 * first puts the service in the foreground on Android O and later. onHandleIntent then reads the
 * GeofencingEvent and splits each triggering fence's request id into a zone id and a zone type.
 * For each geozone or engagement zone it looks up the zone name, writes log events, notifies
 * InStoreUtil and, if the log_visibility resource is true, shows a toast on the main thread. It
 * then groups the zone ids by transition code and zone type and publishes them to the shared
 * transitions observable; an event that reports an error is recorded as an analytics event
 * instead.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.FernSignalFault;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.notification.NotificationDisplayHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * IntentService runs each onHandleIntent call in turn on one worker thread, so one geofence event
 * is processed at a time.
 */
public class GeoFenceTransitionsService extends IntentService {

    public GeoFenceTransitionsService() {
        super("GeoFenceTransitions");
        LogHelper.d("GeoFenceTransitions", "GeoFenceTransitionsService: Constructor");
    }

    /**
     * Maps the three Geofence transition constants to the words used in toasts and log events. Any
     * other code is logged and becomes "no transition". A FernSignalFault yields null, which
     * StringBuilder.append would print as "null".
     */
    private final String describeTransition(int geofenceTransition) {
        try {
            switch (geofenceTransition) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    return "entered";
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    return "exited";
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    return "dwelt";
                default:
                    LogHelper.e("GeoFenceTransitions", "***** geofence transition : transition");
                    return "no transition";
            }
        } catch (FernSignalFault fernSignalFault) {
            return null;
        }
    }

    /**
     * Builds the text "<zone name> <transition word>", for example "Lobby entered" for an enter
     * transition. onHandleIntent posts it to the main looper because a Toast needs a looper
     * thread.
     */
    private final void showGeoZoneToast(String geoZoneName, int geofenceTransition) {
        Context context = InventaSdk.getContext();
        StringBuilder appendGeoZoneName = new StringBuilder();
        appendGeoZoneName.append(geoZoneName);
        appendGeoZoneName.append(" ");
        Toast.makeText(context, appendGeoZoneName.append(describeTransition(geofenceTransition)).toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Engagement-zone copy of showGeoZoneToast; the two build the same text.
     */
    private final void showEngagementZoneToast(String geoZoneName, int geofenceTransition) {
        Context context = InventaSdk.getContext();
        StringBuilder appendGeoZoneName = new StringBuilder();
        appendGeoZoneName.append(geoZoneName);
        appendGeoZoneName.append(" ");
        Toast.makeText(context, appendGeoZoneName.append(describeTransition(geofenceTransition)).toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate() {
        Notification notification;
        super.onCreate();
        try {
            // API 27 and above gets a real notification from NotificationDisplayHelper on the
            // named channel. API 26 gets a bare Notification. Below 26 the early return skips
            // startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                String channelName = "Inventa Discovery Notifications";
                NotificationDisplayHelper notificationDisplayHelper = new NotificationDisplayHelper(InventaSdk.getContext(), channelName, true);
                notification = notificationDisplayHelper.getNotificationCompatBuilderForForeground("", "").build();
            } else {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    return;
                }
                notification = new Notification();
            }
            // The id comes from Constants, and stopForeground(true) in onHandleIntent later
            // removes this notification. Any exception here is only logged, so the service still
            // goes on to handle its intent.
            startForeground(Constants.GEOFENCE_FOREGROUND_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            LogHelper.d("GeoFenceTransitions", e.getMessage());
        }
    }

    @Override
    public void onHandleIntent(Intent inIntent) {
        GeofencingEvent geofencingEventname;
        try {
            LogHelper.d("GeoFenceTransitions", "onHandleIntent");
            geofencingEventname = GeofencingEvent.fromIntent(inIntent);
            Preconditions.checkNotNull(geofencingEventname);
            // Handles the transition only when the event has no error; otherwise control falls
            // through to the error logging below.
            if (geofencingEventname == null || !geofencingEventname.hasError()) {
                assert geofencingEventname != null;
                int geofenceTransition = geofencingEventname.getGeofenceTransition();
                List<Geofence> triggeringGeofences = geofencingEventname.getTriggeringGeofences();
                Location triggeringLocation = geofencingEventname.getTriggeringLocation();
                // Each map holds a single entry: the event's one transition code mapped to the
                // zone ids it triggered.
                HashMap<Integer, ArrayList<String>> geozoneMap = new HashMap<>();
                HashMap<Integer, ArrayList<String>> engagementzoneMap = new HashMap<>();
                ArrayList<String> geozoneList = new ArrayList<>();
                ArrayList<String> engagementzoneList = new ArrayList<>();
                for (Geofence geofence : triggeringGeofences) {
                    // request ids have the form "<zone id>_<zone type>"
                    String[] idStrings = geofence.getRequestId().split("_");
                    // For example, "12_geozone" splits to ["12", "geozone"], so the zone id is
                    // "12" and the type is "geozone".
                    String zoneType = idStrings[1];
                    String zoneId = idStrings[0];
                    // Request ids whose type is neither "geozone" nor "engagementzone" are
                    // skipped, and their ids are not published.
                    if (zoneType.equals("geozone")) {
                        geozoneList.add(zoneId);
                        String gzoneName = InventaSdk.getRealmDataHelper().getGeoZoneNameById(zoneId);
                        LogHelper.e("GeoFenceTransitions", "******** geofencingEventname gzone name : " + describeTransition(geofenceTransition));
                        if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                            // The lambda captures the zone name and transition code for the toast,
                            // which must run on the main thread.
                            new Handler(getMainLooper()).post(() -> showGeoZoneToast(gzoneName, geofenceTransition));
                        }
                        InStoreUtil.onInStoreEvent(describeTransition(geofenceTransition));
                        EventLogHelper.createGeoLogEvent(describeTransition(geofenceTransition), zoneId, gzoneName, triggeringLocation);
                        EventLogHelper.createUserProfilingGzoneEvent(describeTransition(geofenceTransition), zoneId, triggeringLocation);
                    } else if (zoneType.equals("engagementzone")) {
                        engagementzoneList.add(zoneId);
                        String ezoneName = InventaSdk.getRealmDataHelper().getEngagementZoneNameById(zoneId);
                        LogHelper.e("GeoFenceTransitions", "******** geofencingEventname ezone name : " + describeTransition(geofenceTransition));
                        if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                            new Handler(getMainLooper()).post(() -> showEngagementZoneToast(ezoneName, geofenceTransition));
                        }
                        EventLogHelper.createEzoneLogEvent(describeTransition(geofenceTransition), zoneId, ezoneName, triggeringLocation);
                        EventLogHelper.createUserProfilingEzoneEvent(describeTransition(geofenceTransition), zoneId, triggeringLocation);
                        InStoreUtil.onInStoreEvent(describeTransition(geofenceTransition));
                    }
                }
                // The discovery observer is registered before either setTransitions call, so it
                // can receive both publications that follow.
                HelperFactory.getGeoFenceTransitionsObservable().addObserver(DiscoveryAPIHelper.getGeoFenceTransitionsObserver());
                // Geozones and engagement zones are published in separate calls. For an enter
                // event (code 1) on "12_geozone" and "7_engagementzone", the first call sends
                // {"geozone": {1: ["12"]}} and the second sends {"engagementzone": {1: ["7"]}}. A
                // type with no zones is not published at all.
                if (geozoneList.size() > 0) {
                    geozoneMap.put(geofenceTransition, geozoneList);
                    HashMap<String, Serializable> hashMap = new HashMap<>();
                    hashMap.put("geozone", geozoneMap);
                    HelperFactory.getGeoFenceTransitionsObservable().setTransitions(hashMap);
                }
                if (engagementzoneList.size() > 0) {
                    engagementzoneMap.put(geofenceTransition, engagementzoneList);
                    HashMap<String, Serializable> hashMap_ezone = new HashMap<>();
                    hashMap_ezone.put("engagementzone", engagementzoneMap);
                    HelperFactory.getGeoFenceTransitionsObservable().setTransitions(hashMap_ezone);
                }
                // Removes the foreground notification from onCreate and stops the service once the
                // event has been handled.
                stopForeground(true);
                stopSelf();
                return;
            }
            // Reached only when the event reports an error. Its error code is logged twice and
            // then stored as a GEOFENCE_ERROR analytics event.
            String errorMsg = "onHandleIntent Error: " + String.valueOf(geofencingEventname.getErrorCode());
            LogHelper.e("GeoFenceTransitions", errorMsg);
            errorMsg = " geofencingEvent Error  " + String.valueOf(geofencingEventname.getErrorCode());
            LogHelper.e("GeoFenceTransitions", errorMsg);
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.GEOFENCE_ERROR), "GEOFENCE_ERROR : " + geofencingEventname.getErrorCode());
        } catch (FernSignalFault fernSignalFault2) {
        }
    }

}
