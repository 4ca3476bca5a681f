/*
 * Turns SDK activity (zone entry and exit, notifications, fence registration, login, chat,
 * subscriptions, feedback and exceptions) into stored analytics records. Each public static create
 * method fills a HashMap keyed by the constants below, and createEvent copies the known keys into
 * an EventLogModel, stamps it with time, current location, user id, app id and SDK tags, then
 * saves it through EventLogDao. The instance methods are thin queries on the EventLogDao
 * singleton, and getInstance requires the SDK to be initialized first. Visit profiling is
 * two-step: an entry creates a visit record with an entry timestamp, and a later exit finds that
 * record and fills in the exit time and duration. Store ids for zone-linked events come from
 * NotificationResolver's store lists, filtered to subscribed stores and comma-joined.
 */
package proto.inventa.cct.com.inventalibrary.eventlog;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.chat.util.DateUtil;
import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.ZoneTagsModel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationResolver;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class EventLogHelper {

    private static final String LOG_TAG = "inventa " + EventLogHelper.class.getSimpleName();
    public static String EVENT_LOG_FILENAME = "EventLogs.txt";
    private static String P2P_EVENT_LOG_FILENAME = "P2pEventLogs.txt";
    /**
     * Lazily created singleton, assigned only by getInstance.
     */
    private static EventLogHelper instance;
    /**
     * These keys label values in the per-event map and in the file output. createEvent never reads
     * LATITUDE or LONGITUDE from the map; it takes coordinates from InventaSdk.getLocationData().
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String TIMESTAMP = "timestamp";
    /**
     * createEvent reads this key with a cast to Long, so any value stored under it must be a boxed
     * long or the cast fails.
     */
    public static final String TIMESTAMP_ZONE_ENTRY = "TIMESTAMP_ZONE_ENTRY";
    public static final String TIMESTAMP_ZONE_EXIT = "TIMESTAMP_ZONE_EXIT";
    public static final String TIMESTAMP_ZONE_DURATION = "TIMESTAMP_ZONE_DURATION";
    public static final String GZONE_CATEGORY = "GZONE_CATEGORY";
    public static final String EZONE_CATEGORY = "EZONE_CATEGORY";
    public static final String GZONE_TYPE = "GZONE_TYPE";
    public static final String EZONE_TYPE = "EZONE_TYPE";

    public static final String GID = "gid";
    public static final String EID = "eid";
    public static final String NID = "nid";
    public static final String ACTION_DONE = "action_done";
    public static final String ZONE_NAME = "zone_name";
    public static final String NOTIF_TYPE = "notif_type";


    /**
     * Category value given to GZONE_VISIT and EZONE_VISIT profiling records in place of the
     * default category.
     */
    public static final String ZONE_INTERACTION = "ZONE_INTERACTION";
    /**
     * Used both as the map key for an event's category and as the default category value when that
     * key is absent.
     */
    public static final String EVENT_CATEGORY_FENCES = "EVENT_CATEGORY_FENCES";
    public static final String EVENT_CATEGORY_P2P = "EVENT_CATEGORY_P2P";
    public static final String EVENT_CATEGORY_EXCEPTION = "EVENT_CATEGORY_EXCEPTION";
    /**
     * Map key and file label for the peer id; createEvent copies it to peer_pid.
     */
    private static final String PEER_ID = "peer_pid";
    public static final String ST_ID = "st_id";
    public static final String EVENT_TEXT = "EventText";
    public static final String LOG_TEXT = "LogText";
    public static final String EVENT_TYPE = "EventType";

    /**
     * Private map keys; createEvent copies DEVICE_TOKEN to deviceToken and NOTIFICATION_KEY to
     * notif_key.
     */
    private static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";

    /**
     * Holds no state; every instance method forwards to the EventLogDao singleton.
     */
    public EventLogHelper() {

    }


    public void clearStaleEventData() {

        EventLogDao.getInstance().clearStaleEventData();
    }


    /**
     * Passes store_id straight to EventLogDao and returns its Long unchanged, so null and empty
     * ids are handled by the DAO.
     */
    public Long getInStoreEventListByStoreId(String store_id) {

        return EventLogDao.getInstance().getInStoreEventListByStoreId(store_id);
    }

    public List<EventLogModel> getInStoreEventListByEzoneId(String eid) {

        return EventLogDao.getInstance().getInStoreEventListByEzoneId(eid);
    }

    public List<EventLogModel> getNotificationsDetailsByDisplayEventInDrawer(String type) {
        return EventLogDao.getInstance().getNotificationsDetailsByDisplayEventInDrawer();
    }


    public EventLogModel getLatGeoZoneNotificationFromRealm() {
        return EventLogDao.getInstance().getLatGeoZoneNotificationFromRealm();
    }

    public List<EventLogModel> getNotificationsDetailsByDisplayEventInDrawerForInStoreNotifs(String type) {
        return EventLogDao.getInstance().getNotificationsDetailsByDisplayEventInDrawerForInStoreNotifs();
    }

    /**
     * The answer comes entirely from the DAO's stored events for this e-zone id.
     */
    public boolean isEzoneEntryOrInstoreNotifShownAlready(String ezone_id) {
        return EventLogDao.getInstance().isEzoneEntryOrInstoreNotifShownAlready(ezone_id);
    }

    public EventLogModel getLastEventByEzoneEntry( String eid) {

        return EventLogDao.getInstance().getLastEventByEzoneEntry(eid);
    }





    /**
     * Saves a modified visit record through the same DAO call used for new events, so the DAO
     * decides whether this inserts or updates.
     */
    private static void updateUserProfilingEvent(EventLogModel model){
        EventLogDao.storeOrUpdateLogDataList(model);
    }

    /**
     * Notification-matching event. It records nid, text, notification key, notif_type and
     * action_done, then resolves zone ids. A non-empty gid or eid is kept, an empty gid falls back
     * to zone_id, and the event type may then overwrite GID or EID with zone_id and add subscribed
     * store ids. Because notif_type is non-empty here, createEvent stores it as the model's nid.
     */
    public static void createGzoneEzoneMatchingEvent(String event_type, String nid, String event_text,
                                                     String zone_id, String notif_key,String gid,
                                                     String eid, String action_done,String notif_type){


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,event_type);
        map.put(NID,nid);
        map.put(EVENT_TEXT, event_text);
        map.put(NOTIFICATION_KEY,notif_key);
        map.put(NOTIF_TYPE, notif_type);

        map.put(ACTION_DONE,action_done);

        if (!TextUtils.isEmpty(gid)) {
            map.put(GID, gid);
        }
        if (!TextUtils.isEmpty(eid)) {
            map.put(EID, eid);
        }



        // Fallback when no gid was given. For e-zone types this leaves zone_id under both GID and
        // EID; for example, NOTIF_EZONE_DISPLAY with gid "" and zone_id "z1" ends with GID "z1"
        // and EID "z1".
        if (TextUtils.isEmpty(gid)) {
            map.put(GID, zone_id);
        }

        List<String> store_id_list;

        // valueOf needs the exact enum constant name. Any other string throws
        // IllegalArgumentException and a null throws NullPointerException, so no event is stored
        // in either case.
        switch (EventType.valueOf(event_type)) {
            case NOTIF_GZONE_DISPLAY:
            case NOTIF_OPENED_GZONE:
            case NOTIF_GZONE_DISMISSED:
                map.put(GID, zone_id);
                if (zone_id != null && !zone_id.isEmpty()) {
                    // Subscribed stores are joined with commas, so ["s1","s2"] becomes "s1,s2". An
                    // empty list leaves ST_ID unset rather than storing an empty string.
                    store_id_list = getSubscribedGZoneStoresId(zone_id);
                    if(store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case NOTIF_EZONE_DISPLAY:
            case NOTIF_OPENED_EZONE:
            case NOTIF_EZONE_DISMISSED:
                // The e-zone branch always sets EID to zone_id, replacing any eid copied in
                // earlier.
                store_id_list = getSubscribedStoresId(zone_id);
                map.put(EID, zone_id);
                if (store_id_list != null && store_id_list.size() > 0) {
                    map.put(ST_ID, StringUtils.join(store_id_list, ","));
                }
                break;

            default:
                break;
        }

        createEvent(map,String.valueOf(event_type));
    }

    /**
     * Health-check event. The category is stored under the EVENT_CATEGORY_FENCES key, so
     * createEvent uses it as the record's event_category, and a null category falls back to the
     * default constant. st_id and peer_id are stored as given, nulls included, while gid and eid
     * are stored only when non-empty.
     */
    public static void createHealthCheckEvent(String event_type, String nid, String gid,
                                                     String eid,String event_category, String st_id,
                                                     String peer_id,String action_done){


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,event_type);
        map.put(NID,nid);
        map.put(EVENT_CATEGORY_FENCES, event_category);
        map.put(ST_ID,st_id);
        map.put(PEER_ID,peer_id);

        map.put(ACTION_DONE,action_done);

        if (!TextUtils.isEmpty(gid)) {
            map.put(GID, gid);
        }
        if (!TextUtils.isEmpty(eid)) {
            map.put(EID, eid);
        }



        createEvent(map,String.valueOf(event_type));
    }
    /**
     * Records only the type and text; time, location, user and app fields are filled in by
     * createEvent from SDK state.
     */
    public static void createAnalyticsEvent(String eventType, String notificationText) {

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(EVENT_TEXT, notificationText);


        createEvent(map,eventType);
    }


    /**
     * The latitude and longitude put in the map are not copied by createEvent, which sets the
     * model's coordinates from the same InventaSdk location source on its own.
     */
    public static void createLoginEvent(String eventType, String notificationText) {

        LogHelper.d(LOG_TAG, " createLoginEvent =  " + eventType + "   eventext = " + notificationText);


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);
        map.put(EVENT_TEXT, notificationText);
        if (InventaSdk.getLocationData() != null) {
            map.put(LATITUDE, InventaSdk.getLocationData().getLatitude());
            map.put(LONGITUDE, InventaSdk.getLocationData().getLongitude());

        }
        createEvent(map,eventType);
    }

    /**
     * Chat event carrying a store id and text; other ids stay null on the record.
     */
    public static void createChatEvent(String eventType, String store_id, String notificationText) {

        LogHelper.d(LOG_TAG, " createChatEvent =  " + eventType + " stid = " + store_id + "  eventext = " + notificationText);


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);
        map.put(ST_ID, store_id);
        map.put(EVENT_TEXT, notificationText);


        createEvent(map,eventType);
    }

    /**
     * The token goes under DEVICE_TOKEN, which createEvent copies to the model's deviceToken
     * field.
     */
    public static void createFCMDeviceTokenEvent(String eventType, String token, String notificationText) {

        LogHelper.d(LOG_TAG, " createFCMDeviceTokenEvent =  " + eventType + " stid = " + token + "  eventext = " + notificationText);


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);
        map.put(DEVICE_TOKEN, token);
        map.put(EVENT_TEXT, notificationText);

        createEvent(map,eventType);
    }

    /**
     * The store id is stored as both ST_ID and ZONE_NAME, so the record's zone name is the id, not
     * a looked-up store name.
     */
    public static void createSubscriptionEvent(String eventType, String storeId, String eventText) {

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);
        map.put(ST_ID, storeId);
        map.put(EVENT_TEXT, eventText);

        map.put(ZONE_NAME, storeId);

        if (InventaSdk.getLocationData() != null) {
            map.put(LATITUDE, InventaSdk.getLocationData().getLatitude());
            map.put(LONGITUDE, InventaSdk.getLocationData().getLongitude());
        }

        createEvent(map,eventType);

    }

    /**
     * feedbackType chooses which id key receives value: "FEEDBACK_GZONE_ID" gives GID,
     * "FEEDBACK_EZONE_ID" gives EID and "FEEDBACK_STORE_ID" gives ST_ID. Any other string records
     * no id. A null feedbackType throws NullPointerException at the switch.
     */
    public static void createFeedbackEvent(String eventType, String notificationText, String feedbackType, String value) {

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);
        map.put(EVENT_TEXT, notificationText);

        switch (feedbackType) {
            case "FEEDBACK_GZONE_ID":
                map.put(GID, value);
                break;
            case "FEEDBACK_EZONE_ID":
                map.put(EID, value);
                break;
            case "FEEDBACK_STORE_ID":
                map.put(ST_ID, value);
                break;
            default:
                break;
        }

        createEvent(map, eventType);

    }

    /**
     * Notification event without the gid fallback, notif_type or action_done used by the matching
     * variant. The event type decides where zone_id goes: in-store types put it under ST_ID,
     * geo-zone types under GID and e-zone types under EID. Display, open and dismiss types also
     * attach subscribed store ids. For example, NOTIF_INSTORE_DISPLAY with zone_id "st9" stores
     * ST_ID "st9". Types not listed keep only the gid and eid arguments.
     */
    public static void createNotificationEvent(String eventType, String nid, String event_text,
                                               String zone_id, String notif_key,String gid,String eid) {


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(NID,nid);
        map.put(EVENT_TEXT, event_text);
        map.put(NOTIFICATION_KEY,notif_key);
        if (!TextUtils.isEmpty(gid)) {
            map.put(GID, gid);
        }
        if (!TextUtils.isEmpty(eid)) {
            map.put(EID, eid);
        }



        List<String> store_id_list;

        switch (EventType.valueOf(eventType)) {
            case NOTIF_GZONE_DISPLAY:
            case NOTIF_OPENED_GZONE:
            case NOTIF_GZONE_DISMISSED:
                map.put(GID, zone_id);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedGZoneStoresId(zone_id);
                    if(store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case NOTIF_EZONE_DISPLAY:
            case NOTIF_OPENED_EZONE:
            case NOTIF_EZONE_DISMISSED:
                // With an empty or null zone_id, this branch leaves EID as the eid argument (if
                // non-empty) and adds no store ids.
                if (zone_id != null && !zone_id.isEmpty()) {
                store_id_list = getSubscribedStoresId(zone_id);
                map.put(EID, zone_id);
                if (store_id_list != null && store_id_list.size() > 0) {
                    map.put(ST_ID, StringUtils.join(store_id_list, ","));
                }
                }
                break;
            case NOTIF_INSTORE_DISPLAY:
            case NOTIF_INSTORE_DISMISSED:
            case NOTIF_INSTORE_NOT_MATCHED:
            case INSTORE_NOTIF_WAS_MUTED:
            case NOTIF_OPENED_INSTORE:
                map.put(ST_ID, zone_id);
                break;
            case NOTIF_GZONE_NOT_MATCHED:
            case BROADCAST_NOTIF_GZONE_DISPLAY:
            case GZONE_NOTIF_WAS_MUTED:
            case NOTIF_BROADCAST_GZONE_DISMISSED:
            case NOTIF_OPENED_GZONE_BROADCAST:
                map.put(GID, zone_id);
                break;
            case NOTIF_EZONE_NOT_MATCHED:
            case BROADCAST_NOTIF_EZONE_DISPLAY:
            case EZONE_NOTIF_WAS_MUTED:
            case NOTIF_BROADCAST_EZONE_DISMISSED:
            case NOTIF_OPENED_EZONE_BROADCAST:
                map.put(EID, zone_id);
                break;
            default:
                break;
        }

        createEvent(map,String.valueOf(eventType));
    }

    /**
     * Overrides the default category with EVENT_CATEGORY_EXCEPTION through the category key, so
     * exception records can be told apart from fence events.
     */
    public static void createExceptionEvent(String eventType, String event_text) {

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(EVENT_TEXT,  event_text);

        map.put(EVENT_CATEGORY_FENCES,EVENT_CATEGORY_EXCEPTION);



        createEvent(map,eventType);
    }


    /**
     * Display-notification event. event_id is stored as NID and the gid fallback to zone_id
     * applies as in createGzoneEzoneMatchingEvent. NOTIF_INSTORE_DISPLAY additionally stores
     * zone_id as the store id and pid as the peer id. notif_type is not put in the map, so
     * createEvent keeps event_id as the nid.
     */
    public static void  createDisplayNotifications(String eventType,  String event_id,
                                               String event_text,String zone_id, String notif_key,String gid, String eid,String action_done,String notif_type,String pid){


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(NID, event_id);
        map.put(EVENT_TEXT, event_text);
        map.put(NOTIFICATION_KEY,notif_key);
        map.put(ACTION_DONE,action_done);



        if (!TextUtils.isEmpty(gid)) {
            map.put(GID, gid);
        }
        if (!TextUtils.isEmpty(eid)) {
            map.put(EID, eid);
        }


        if (TextUtils.isEmpty(gid)) {
            map.put(GID, zone_id);
        }

        List<String> store_id_list;

        switch (EventType.valueOf(eventType)) {
            case NOTIF_GZONE_DISPLAY:
            case NOTIF_OPENED_GZONE:
            case NOTIF_GZONE_DISMISSED:
                map.put(GID, zone_id);
                if (zone_id != null && !zone_id.isEmpty()) {
                store_id_list = getSubscribedGZoneStoresId(zone_id);
                if(store_id_list != null && store_id_list.size() > 0) {
                    map.put(ST_ID, StringUtils.join(store_id_list, ","));
                }
                }
                break;
            case NOTIF_EZONE_DISPLAY:
            case NOTIF_OPENED_EZONE:
            case NOTIF_EZONE_DISMISSED:
                store_id_list = getSubscribedStoresId(zone_id);
                map.put(EID, zone_id);
                if (store_id_list != null && store_id_list.size() > 0) {
                    map.put(ST_ID, StringUtils.join(store_id_list, ","));
                }
                break;
            case NOTIF_INSTORE_DISPLAY:
                map.put(ST_ID, zone_id);
                map.put(PEER_ID, pid);
                break;

            default:
                break;
        }

        createEvent(map,String.valueOf(eventType));
    }

    /**
     * The zone name is the store name looked up by store id through
     * InventaSdk.getRealmDataHelper().
     */
    public static void createInStoreLogEventStoreMgr(String eventType, String  pid,
                                               String store_id, String notif_text){


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(ST_ID, store_id);
        map.put(PEER_ID, pid);
        map.put(EVENT_TEXT,  notif_text);
        map.put(ZONE_NAME,InventaSdk.getRealmDataHelper().getStoreNameByStoreId(store_id));



        createEvent(map,eventType);
    }
    public static void createInStoreLogEventConsumer(String eventType, String  pid,
                                                  String store_id, String notif_text){


        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE,eventType);
        map.put(ST_ID, store_id);
        map.put(PEER_ID, pid);
        map.put(EVENT_TEXT,  notif_text);
        // When the realm helper is null the event is still stored, just without ZONE_NAME.
        if(InventaSdk.getRealmDataHelper() != null) {
            map.put(ZONE_NAME, InventaSdk.getRealmDataHelper().getStoreNameByStoreId(store_id));
        }


        createEvent(map,eventType);
    }

    /**
     * The boolean picks the event type: true gives "EZONE_FENCE_REGISTERED_SUCCESS" and false
     * gives "EZONE_FENCE_REGISTERED_FAILURE". zone_name is stored as both text and zone name.
     */
    public static void createEZoneFenceRegisterEvent(String zone_name, String eid, boolean registerSuccessful) {

        String eventType  = String.valueOf(registerSuccessful ? EventType.EZONE_FENCE_REGISTERED_SUCCESS : EventType.EZONE_FENCE_REGISTERED_FAILURE);

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);

        map.put(EVENT_TEXT, zone_name);
        map.put(ZONE_NAME, zone_name);
        map.put(EID, eid);

        createEvent(map, eventType);
    }

    /**
     * Same shape as the register event, with the type chosen from the unregister outcome.
     */
    public static void createEZoneFenceUnRegisterEvent(String zone_name, String eid, boolean unregisterSuccessful) {

        String eventType  = String.valueOf(unregisterSuccessful ? EventType.EZONE_FENCE_UNREGISTERED_SUCCESS : EventType.EZONE_FENCE_UNREGISTERED_FAILURE);

        HashMap<String, Object> map = new HashMap<>();

        map.put(EVENT_TYPE, eventType);

        map.put(EVENT_TEXT, zone_name);
        map.put(ZONE_NAME, zone_name);
        map.put(EID, eid);

        createEvent(map, eventType);
    }

    /**
     * Geo-zone counterpart of the e-zone register event, storing the id under GID.
     */
    public static void createGeoZoneFenceRegisterEvent(String zone_name, String gid, boolean registerSuccessful) {

        HashMap<String, Object> map = new HashMap<>();

        String eventType = String.valueOf(registerSuccessful ? EventType.GZONE_FENCE_REGISTERED_SUCCESS : EventType.GZONE_FENCE_REGISTERED_FAILURE);

        map.put(EVENT_TYPE, eventType);

        map.put(EVENT_TEXT, zone_name);
        map.put(ZONE_NAME, zone_name);
        map.put(GID, gid);

        createEvent(map,eventType);
    }

    /**
     * Geo-zone counterpart of the e-zone unregister event.
     */
    public static void createGeoZoneFenceUnRegisterEvent(String zone_name, String gid, boolean unregisterSuccessful) {

        HashMap<String, Object> map = new HashMap<>();

        String eventType  = String.valueOf(unregisterSuccessful ? EventType.GZONE_FENCE_UNREGISTERED_SUCCESS : EventType.GZONE_FENCE_UNREGISTERED_FAILURE);

        map.put(EVENT_TYPE, eventType);

        map.put(EVENT_TEXT, zone_name);
        map.put(ZONE_NAME, zone_name);
        map.put(GID, gid);

        createEvent(map,eventType);
    }


    /**
     * Geo-zone transition event. type "entered", "exited" or "dwelt" maps to GZONE_ENTERED,
     * GZONE_EXIT or GZONE_DWELLED and attaches subscribed store ids. "dwell_time" maps to
     * GZONE_DWELL_TIME_SET without store ids. GID is always zone_id, even when null, and the zone
     * name is looked up by id.
     */
    public static void createGeoLogEvent(String type, String zone_id, String event_text, Location location) {
        HashMap<String, Object> map = new HashMap<>();

        List<String> store_id_list = null;
        // Stays empty for an unrecognised type string, so such a record is stored with an empty
        // event type.
        String eventType = "";

        // Switching on a null type throws NullPointerException before anything is stored.
        switch (type) {
            case "entered":
                eventType = String.valueOf(EventType.GZONE_ENTERED);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedGZoneStoresId(zone_id);
                    if(store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }

                break;
            case "exited":
                eventType = String.valueOf(EventType.GZONE_EXIT);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedGZoneStoresId(zone_id);
                    if(store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case "dwelt":
                eventType = String.valueOf(EventType.GZONE_DWELLED);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedGZoneStoresId(zone_id);
                    if(store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case "dwell_time":
                eventType = String.valueOf(EventType.GZONE_DWELL_TIME_SET);
                break;
        }

        map.put(EVENT_TYPE, eventType);
        map.put(GID, zone_id);
        map.put(EVENT_TEXT, event_text);
        // These map coordinates are not read by createEvent; the stored record uses the SDK's
        // current location instead.
        if(location != null) {
            map.put(LATITUDE, location.getLatitude());
            map.put(LONGITUDE, location.getLongitude());
        }

         map.put(ZONE_NAME, InventaSdk.getRealmDataHelper().getGeoZoneNameById(zone_id));

        createEvent(map,eventType);

    }


    /**
     * E-zone transition event with the same type mapping as createGeoLogEvent, using the EZONE_
     * constants. EID is set to zone_id unconditionally after the switch. The zone_name argument
     * becomes the event text, while ZONE_NAME is looked up by id, so the two can differ.
     */
    public static void createEzoneLogEvent(String type, String zone_id, String zone_name, Location location) {
        HashMap<String, Object> map = new HashMap<>();

        List<String> store_id_list;
        String eventType = "";

        switch (type) {
            case "entered":
                eventType = String.valueOf(EventType.EZONE_ENTERED);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedStoresId(zone_id);
                    map.put(EID, zone_id);
                    if (store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case "exited":
                eventType = String.valueOf(EventType.EZONE_EXIT);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedStoresId(zone_id);
                    map.put(EID, zone_id);
                    if (store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case "dwelt":
                eventType = String.valueOf(EventType.EZONE_DWELLED);
                if (zone_id != null && !zone_id.isEmpty()) {
                    store_id_list = getSubscribedStoresId(zone_id);
                    map.put(EID, zone_id);
                    if (store_id_list != null && store_id_list.size() > 0) {
                        map.put(ST_ID, StringUtils.join(store_id_list, ","));
                    }
                }
                break;
            case "dwell_time":
                eventType = String.valueOf(EventType.EZONE_DWELL_TIME_SET);
                break;
        }

        map.put(EVENT_TYPE,eventType);
        map.put(EID, zone_id);
        map.put(EVENT_TEXT, zone_name);
        if(location != null) {
            map.put(LATITUDE, location.getLatitude());
            map.put(LONGITUDE, location.getLongitude());
        }


        map.put(ZONE_NAME, InventaSdk.getRealmDataHelper().getEngagementZoneNameById(zone_id));

        createEvent(map,eventType);

    }


    /**
     * Builds and saves the record. Each string field is read with a cast to String, so a
     * non-String value under any of these keys throws ClassCastException, and an absent key leaves
     * the field null. The event type is taken from the map, not from the eventType argument.
     */
    private static void createEvent(HashMap<String, Object> map, String eventType) {

        EventLogModel eventLogModel = new EventLogModel();

        eventLogModel.setEventType(((String) map.get(EVENT_TYPE)));

        eventLogModel.setNid(((String) map.get(NID)));
        eventLogModel.setNotif_key(((String) map.get(NOTIFICATION_KEY)));

        eventLogModel.setZone_name(((String) map.get(ZONE_NAME)));
        eventLogModel.setGid(((String) map.get(GID)));
        eventLogModel.setEid(((String) map.get(EID)));
        eventLogModel.setSt_id(((String) map.get(ST_ID)));
        eventLogModel.setPeer_pid(((String) map.get(PEER_ID)));
        eventLogModel.setNotif_text(((String) map.get(EVENT_TEXT)));
        eventLogModel.setDeviceToken(((String) map.get(DEVICE_TOKEN)));

        // Stamped at save time, so client_timestamp comes from a separate clock read than any
        // TIMESTAMP_ZONE_ENTRY taken earlier by the caller.
        eventLogModel.setClient_timestamp(System.currentTimeMillis());
        eventLogModel.setGzone_type(((String) map.get(GZONE_TYPE)));
        eventLogModel.setEzone_type(((String) map.get(EZONE_TYPE)));
        eventLogModel.setGzone_category(((String) map.get(GZONE_CATEGORY)));
        eventLogModel.setEzone_category(((String) map.get(EZONE_CATEGORY)));
        if(map.get(TIMESTAMP_ZONE_ENTRY) != null) {
            eventLogModel.setClient_timestamp_entry(((Long) map.get(TIMESTAMP_ZONE_ENTRY)));
        }
        // An explicit category in the map wins; otherwise the record gets the literal
        // "EVENT_CATEGORY_FENCES".
        eventLogModel.setEvent_category(((String) map.get(EVENT_CATEGORY_FENCES)) != null ? ((String) map.get(EVENT_CATEGORY_FENCES)) : EVENT_CATEGORY_FENCES);

        eventLogModel.setActionDone(((String) map.get(ACTION_DONE)));

        // A non-empty notif_type replaces the nid set above. For example, nid "n1" with notif_type
        // "t2" stores nid "t2"; a null or empty notif_type keeps "n1".
        if(((String) map.get(NOTIF_TYPE) != null) && !((String) map.get(NOTIF_TYPE)).isEmpty()) {
            eventLogModel.setNid((String) map.get(NOTIF_TYPE));
        }
        // Coordinates come from the SDK's current location at save time. Without a location,
        // latitude and longitude keep the model's defaults.
        if (InventaSdk.getLocationData() != null) {
            eventLogModel.setLatitude(InventaSdk.getLocationData().getLatitude());
            eventLogModel.setLongitude(InventaSdk.getLocationData().getLongitude());
        }


        eventLogModel.setPid(ProfileHelper.getUserId());
        // Combines the platform API level with a fixed tag; on API level 29 this gives
        // "android_OS_29_Inventa_1.5.2.tc". The tag matches sdk_version below.
        eventLogModel.setClient_mobile("android_OS_" + Build.VERSION.SDK_INT + "_Inventa_1.5.2.tc");
        eventLogModel.setAppid(InventaSdk.getApp_id());
        eventLogModel.setSdk_version("1.5.2.tc");

        LogHelper.d(LOG_TAG," Event Log EVENT_TYPE " + ((String) map.get(EVENT_TYPE)) + " EVENT_TEXT " + ((String) map.get(EVENT_TEXT)));

        addEventToDatabase(eventLogModel, false);

    }



    /**
     * E-zone visit profiling. On "entered" it stores an EZONE_VISIT record with category
     * ZONE_INTERACTION, the e-zone type, the parent geo-zone id, tag ids of the e-zone and its
     * geo-zone, and the entry time. On "exited" it completes the most recent visit for the zone.
     * Dwell types and unknown types do nothing, and a null type throws NullPointerException.
     */
    public static void createUserProfilingEzoneEvent(String type, String zone_id,  Location location) {
        HashMap<String, Object> map = new HashMap<>();

        EventLogModel eventToBeUpdate = null;

        switch (type) {
            case "entered":
                String eventType = String.valueOf(EventType.EZONE_VISIT);
                map.put(EVENT_TYPE,eventType);
                map.put(EVENT_CATEGORY_FENCES, ZONE_INTERACTION);
                map.put(EID, zone_id);
                if(location != null) {
                    map.put(LATITUDE, location.getLatitude());
                    map.put(LONGITUDE, location.getLongitude());
                }
                map.put(ZONE_NAME, InventaSdk.getRealmDataHelper().getEngagementZoneNameById(zone_id));

                EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(zone_id);
                if (engagementZoneModel != null) {
                    map.put(EZONE_TYPE, engagementZoneModel.getZone_type());
                    map.put(GID, engagementZoneModel.getG_id());
                    List<ZoneTagsModel> tagsList = engagementZoneModel.getTags();
                    if (tagsList != null && tagsList.size() > 0) {
                        List<String> tagIds = getZoneCategoryIds(tagsList);
                        if (tagIds.size() > 0) {
                            map.put(EZONE_CATEGORY, StringUtils.join(tagIds, ","));
                        }
                    }
                }
                // The parent geo-zone is looked up only when the e-zone is known, using its G_id.
                // Without it, GZONE_TYPE and GZONE_CATEGORY stay unset.
                GeoZoneModel geoZoneModel = engagementZoneModel != null
                        ? InventaSdk.getRealmDataHelper().getGeoZoneById(engagementZoneModel.getG_id()) : null;
                if (geoZoneModel != null) {
                    List<ZoneTagsModel> tagsList = geoZoneModel.getTags();
                    if (tagsList != null && tagsList.size() > 0) {
                        List<String> tagIds = getZoneCategoryIds(tagsList);
                        if (tagIds.size() > 0) {
                            map.put(GZONE_CATEGORY, StringUtils.join(tagIds, ","));
                        }
                    }
                    map.put(GZONE_TYPE, geoZoneModel.getZone_type());
                }
                // Stored as a boxed long to match the Long cast in createEvent; exit handling
                // later reads it back as the visit's entry time.
                map.put(TIMESTAMP_ZONE_ENTRY, System.currentTimeMillis());
                createEvent(map, eventType);
                break;
            case "dwelt":
            case "dwell_time":
                break;
            case "exited":
                // Exit only updates an existing visit; with no prior EZONE_VISIT for this zone, no
                // record is created or changed.
                eventToBeUpdate = EventLogDao.getInstance().getLastEZoneVisit(zone_id);
                if(eventToBeUpdate != null) {

                    // The exit time is written only once. A visit already closed keeps its first
                    // exit time, so a repeated exit recomputes the same duration instead of
                    // extending it.
                    if(eventToBeUpdate.getClient_timestamp_exit() == 0) {
                        eventToBeUpdate.setClient_timestamp_exit(System.currentTimeMillis());
                    }
                    // Duration in milliseconds from the stored timestamps; for example, entry 1000
                    // and exit 61000 give 60000.
                    long duration = eventToBeUpdate.getClient_timestamp_exit() - eventToBeUpdate.getClient_timestamp_entry();
                    eventToBeUpdate.setDuration(duration);
                    updateUserProfilingEvent(eventToBeUpdate);
                }

                break;
        }
    }

    /**
     * Geo-zone version of the visit profiling. The entry record carries the geo-zone's own type
     * and tag ids with no parent lookup, and exit completes the latest GZONE_VISIT for the zone
     * the same way.
     */
    public static void createUserProfilingGzoneEvent(String type, String zone_id,  Location location) {
        HashMap<String, Object> map = new HashMap<>();

        EventLogModel eventToBeUpdate = null;



        switch (type) {
            case "entered":
                String eventType = String.valueOf(EventType.GZONE_VISIT);
                map.put(EVENT_TYPE,eventType);
                map.put(EVENT_CATEGORY_FENCES, ZONE_INTERACTION);
                map.put(GID, zone_id);
                if(location != null) {
                    map.put(LATITUDE, location.getLatitude());
                    map.put(LONGITUDE, location.getLongitude());
                }
                map.put(ZONE_NAME, InventaSdk.getRealmDataHelper().getGeoZoneNameById(zone_id));

                GeoZoneModel geoZoneModel = InventaSdk.getRealmDataHelper().getGeoZoneById(zone_id);
                if(geoZoneModel != null) {
                    map.put(GZONE_TYPE, geoZoneModel.getZone_type());
                    List<ZoneTagsModel> tagsList = geoZoneModel.getTags();
                    if (tagsList != null && tagsList.size() > 0) {
                        List<String> tagIds = getZoneCategoryIds(tagsList);
                        if (tagIds.size() > 0) {
                            map.put(GZONE_CATEGORY, StringUtils.join(tagIds, ","));
                        }
                    }
                }
                map.put(TIMESTAMP_ZONE_ENTRY, System.currentTimeMillis());
                createEvent(map, eventType);
                break;
            case "dwelt":
            case "dwell_time":
                break;
            case "exited":
                // With no earlier GZONE_VISIT for zone_id, the exit is ignored.
                eventToBeUpdate = EventLogDao.getInstance().getLastGzoneVisit(zone_id);
                if (eventToBeUpdate != null) {

                    if(eventToBeUpdate.getClient_timestamp_exit() == 0) {
                        eventToBeUpdate.setClient_timestamp_exit(System.currentTimeMillis());
                    }
                    long duration = eventToBeUpdate.getClient_timestamp_exit() - eventToBeUpdate.getClient_timestamp_entry();
                    eventToBeUpdate.setDuration(duration);
                    updateUserProfilingEvent(eventToBeUpdate);
                }
                break;
        }
    }

    /**
     * Collects tag uuids in list order, keeping duplicates. When joined with StringUtils.join, a
     * null uuid becomes an empty slot, so ["a", null, "b"] gives "a,,b".
     */
    private static List<String> getZoneCategoryIds(List<ZoneTagsModel> tagsList) {
        List<String> tagIds = new ArrayList<>();
        for (ZoneTagsModel tagsModel : tagsList) {
            tagIds.add(tagsModel.getUuid());
        }
        return tagIds;
    }

    /**
     * New events and profiling updates both go through this one DAO call; the boolean is not
     * passed on.
     */
    private static void addEventToDatabase(EventLogModel model, boolean synchedWithBackend) {
        EventLogDao.storeOrUpdateLogDataList(model);
    }




    /**
     * The state check runs on every call, before the lazy creation, so getInstance fails whenever
     * InventaSdk.isSdkInitialized() is false, even after the instance exists. The message is the
     * SDK_NOT_INITIALIZED type name.
     */
    public static EventLogHelper getInstance() {
        Preconditions.checkState(InventaSdk.isSdkInitialized(), String.valueOf(APIException.Type.SDK_NOT_INITIALIZED));
        if (instance == null) {
            instance = new EventLogHelper();
        }
        return instance;
    }

    /**
     * Constant names are what gets stored as event types (through String.valueOf) and what valueOf
     * expects from callers. Renaming a constant changes stored strings and makes callers passing
     * the old name throw, while reordering constants has no effect.
     */
    public enum EventType {
        GZONE_ENTERED,
        GZONE_DWELLED,
        GZONE_EXIT,
        EZONE_ENTERED,
        EZONE_DWELLED,
        EZONE_EXIT,
        EZONE_DWELL_TIME_SET,
        GZONE_DWELL_TIME_SET,
        NOTIF_DISPLAYED,
        NOTIF_GZONE_DISPLAY,
        NOTIF_EZONE_DISPLAY,
        NOTIF_INSTORE_DISPLAY,
        BROADCAST_NOTIF_EZONE_DISPLAY,
        BROADCAST_NOTIF_GZONE_DISPLAY,
        NOTIF_GZONE_NOT_MATCHED,
        NOTIF_EZONE_NOT_MATCHED,
        NOTIF_INSTORE_NOT_MATCHED,
        GZONE_FENCE_REGISTERED_SUCCESS,
        GZONE_FENCE_REGISTERED_FAILURE,
        EZONE_FENCE_REGISTERED_SUCCESS,
        EZONE_FENCE_REGISTERED_FAILURE,
        GZONE_FENCE_UNREGISTERED_SUCCESS,
        GZONE_FENCE_UNREGISTERED_FAILURE,
        EZONE_FENCE_UNREGISTERED_SUCCESS,
        EZONE_FENCE_UNREGISTERED_FAILURE,
        STORE_SUBSCRIBE_SUCCESS,
        STORE_UNSUBSCRIBE_SUCCESS,
        STORE_SUBSCRIBE_FAILED,
        STORE_UNSUBSCRIBE_FAILED,
        INSTORE_FOUND_INVALID,
        GZONE_NOTIF_WAS_MUTED,
        EZONE_NOTIF_WAS_MUTED,
        GZONE_MUTE_STARTED,
        INSTORE_MUTE_STARTED,
        INSTORE_NOTIF_WAS_MUTED,
        EZONE_MUTE_STARTED,
        INVENTORY_CHECK_COMPLETED,
        LOCATION_UPDATE_FAILED,
        LOCATION_UPDATE_STARTED,
        LOCATION_UPDATE_SUCCESS,
        ANALYTICS_DATA_SYNC_SUCCESS,
        ANALYTICS_DATA_SYNC_FAILED,
        ANALYTICS_DATA_SYNC_EMPTY,
        FEEDBACK_GZONE,
        FEEDBACK_EZONE,
        FEEDBACK_STORE,
        CHAT_INITIATED,
        CHAT_DISCONNECTED,
        CHAT_CONNECT_ERROR,
        CHAT_RECEIVED,
        CHAT_SENT,
        INSTORE_VISITED,
        PUSH_RECEIVED,
        LOGIN_CUSTOMERID_SUCCESS,
        LOGIN_CUSTOMERID_FAILED,
        LOGIN_ANONYMOUS_SUCCESS,
        LOGIN_ANONYMOUS_FAILED,
        PROFILE_UPDATED_ANONYMOUS_SUCCESS,
        PROFILE_UPDATED_ANONYMOUS_FAILED,
        SCANNING_STARTED,
        SCANNING_STOP,
        ADVERTISING_STARTED,
        LOGIN_FAILED,
        ADVERTISING_FAILED,
        ADVERTISING_NOT_SUPPORTED,
        FEEDBACK_FAILED,
        ADVERTISING_STOP,
        NOTIF_OPENED_GZONE,
        NOTIF_OPENED_EZONE,
        NOTIF_OPENED_INSTORE,
        NOTIF_OPENED_EZONE_BROADCAST,
        NOTIF_OPENED_GZONE_BROADCAST,
        NOTIF_GZONE_DISMISSED,
        NOTIF_EZONE_DISMISSED,
        NOTIF_INSTORE_DISMISSED,
        NOTIF_BROADCAST_GZONE_DISMISSED,
        NOTIF_BROADCAST_EZONE_DISMISSED,
        NOTIF_DISMISSED,
        FCM_TOKEN_SET_FAILED,
        PUSH_RECEIVED_BROADCAST,
        PUSH_RECEIVED_CHAT,
        PUSH_RECEIVED_LOCATION_UPDATE,
        LOCATION_NOT_AVAILABLE,
        LOCATION_UPDATE_TO_SERVER_FAILED,
        RE_REGISTER_FENCES_FAILED,
        GEOFENCE_ERROR,
        RE_REGISTER_FENCES_SUCCESS,
        BACKEND_DATA_SYNCED,
        BACKEND_DATA_SYNC_FAIL_NO_NETWORK,
        P2P_RESTARTED_STOREMGR,
        P2P_RESTART_NOT_REQUIRED_CONSUMER,
        P2P_RESTART_NOT_REQUIRED_STORE_MGR,
        P2P_RESTARTED_CONSUMER,
        GZONES_DELETED,
        EZONES_DELETED,
        STORE_DELETED,
        NOTIF_DELETED,
        TOTAL_SUBSCRIBED_STORES,
        TOTAL_PREFERRED_BRANDS,
        INSTORE_FOUND_CONSUMER,
        INSTORE_FOUND_STORE_MGR,
        INSTORE_EXIT,
        EZONE_EXIT_NOTIF_ENTRY_NOT_SHOWN,
        GZONE_NOTIF_DONT_SHOW_STOREMGR,
        EZONE_NOTIF_DONT_SHOW_STOREMGR,
        GZONE_NOT_ACTIVE_DONT_REGISTER,
        EZONE_NOT_ACTIVE_DONT_REGISTER,
        P2P_STARTED,
        P2P_STOPPED,
        STORE_RE_ENTERED,
        STORE_EXITED,
        WIFI_RSSI,
        ANALYTICS_DATA_PURGED,
        SCANNING_STOP_FAILED,
        INSTORE_VISITED_LIST,
        ALL_FENCES_UNREGISTER_SUCCESS,
        ALL_FENCES_UNREGISTER_FAILED,
        LOGOUT_SUCCESS,
        LOGOUT_FAILED,
        RETRY_FENCE_REGISTRATIONS,
        DEVICE_RESTARTED,
        LOCATION_FOUND,
        START_FOREGROUND_P2P_ACTION,
        STOP_FOREGROUND_P2P_ACTION,
        STOP_FOREGROUND_P2P_SERVICE,
        START_FOREGROUND_P2P_SERVICE,
        SNS_DEVICE_TOKEN_REGISTERED_SUCCESS,
        SNS_DEVICE_TOKEN_REGISTERED_FAILURE,
        SNS_DEVICE_TOKEN_UPDATED,
        SNS_DEVICE_TOKEN_UPDATED_FAILED,
        SNS_DEVICE_TOKEN_UPDATED_SUCCESS,
        TOTAL_MATCHING_SUBSCRIBED_STORES_NOTIFICATION,
        P2P_DISABLED,
        USER_LOYALTY_LEVEL,
        APP_NAME,
        GEOZONE_DISABLED,
        SYNC_SERVICE,
        TOTAL_STORE_NOTIFICATIONS,
        STORE_NOT_SUBSCRIBED,
        DB_MIGRATION_SUCCESS,
        DB_MIGRATION_FAILED,
        INSTORE_NOTIF_NOT_DISPLAYED_STORENOTSUBSCRIBED,
        FIREBASE_SILENT_PUSH,
        HEALTHCHECK,
        PUSH_RECEIVED_SDK_HIBERNATE,
        GET_SDK_ACTIVATION_STATUS,
        GET_CACHED_SDK_ACTIVATION_STATUS,
        GZONE_VISIT,
        EZONE_VISIT
    }




    /**
     * Returns ids of subscribed stores linked to the geo-zone, in NotificationResolver's order. An
     * empty list means none are subscribed, and callers then omit ST_ID. The returned store list
     * is iterated directly.
     */
    public static List<String> getSubscribedGZoneStoresId(String g_id) {
        List<StoreDataModel> gzoneStoreList = NotificationResolver.getGzoneIdStoresList(g_id);
        List<String> subscribedStores = new ArrayList<>();
        for (StoreDataModel storeDataModel : gzoneStoreList) {
            if (storeDataModel.getSubscribed()) {
                subscribedStores.add(storeDataModel.getSt_id());
            }
        }
        return subscribedStores;
    }

    /**
     * E-zone counterpart of getSubscribedGZoneStoresId, reading the e-zone store list from
     * NotificationResolver.
     */
    public static List<String> getSubscribedStoresId(String e_id) {
        List<StoreDataModel> ezoneStoreList = NotificationResolver.getEzoneIdStoresList(e_id);
        List<String> subscribedStores = new ArrayList<>();
        for (StoreDataModel storeDataModel : ezoneStoreList) {
            if (storeDataModel.getSubscribed()) {
                subscribedStores.add(storeDataModel.getSt_id());
            }
        }
        return subscribedStores;
    }

    /**
     * Appends a human-readable dump of the records to the given writer: a header, then "Key :
     * value" lines with CRLF endings for each non-empty field, and a "========" marker after each
     * record. The writer is flushed but not closed, so the caller owns it. An IOException stops
     * the dump and is only logged.
     */
    private static void writeLogDataToFile(List<EventLogModel> list, FileWriter writer, boolean writeToConsumer) {

        try {
            if(writer != null){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("\r\n").append("Event : ").append("\r\n");
                writer.append(stringBuilder.toString());
                for (EventLogModel model : list) {

                        if (!TextUtils.isEmpty(model.getEventType())) {
                            writer.append(EVENT_TYPE).append(" : ").append(model.getEventType()).append("\r\n");
                        }

                        if (!TextUtils.isEmpty(model.getNotif_text())) {
                            writer.append(EVENT_TEXT).append(" : ").append(model.getNotif_text()).append("\r\n");
                        }

                        if (!TextUtils.isEmpty(model.getZone_name())) {
                            writer.append(ZONE_NAME).append(" : ").append( model.getZone_name()).append("\r\n");
                        }
                        // writeToConsumer chooses the time format: the context-aware date-time
                        // with seconds for consumer output, and getDateTimeMinSeconds otherwise.
                        if (!TextUtils.isEmpty(model.getClient_timestamp().toString())) {
                            String timeText;
                            if(writeToConsumer) {
                                timeText = DateUtil.getDateTimeWithSeconds(InventaSdk.getContext(), model.getClient_timestamp());
                            } else {
                                timeText = DateUtil.getDateTimeMinSeconds(model.getClient_timestamp());
                            }
                            writer.append(TIMESTAMP).append(" : ").append(timeText).append("\r\n");
                        }
                        if (!TextUtils.isEmpty(model.getNid())) {
                            writer.append(NID).append(" : ").append(model.getNid()).append( "\r\n");
                        }
                    // Flushing here pushes the first fields of each record out before the id and
                    // location fields are appended.
                    writer.flush();




                        if (!TextUtils.isEmpty(model.getGid())) {
                            writer.append(GID).append(" : ").append(model.getGid()).append( "\r\n");
                        }

                        if (!TextUtils.isEmpty(model.getEid())) {
                            writer.append(EID).append(" : ").append( model.getEid()).append( "\r\n");
                        }
                        if (!TextUtils.isEmpty(model.getSt_id())) {
                            writer.append(ST_ID).append(" : ").append( model.getSt_id()).append( "\r\n");
                        }
                        if (!TextUtils.isEmpty(model.getLogText())) {
                            writer.append(LOG_TEXT).append(" : ").append(model.getLogText()).append( "\r\n");
                        }
                        // Latitude and longitude are boxed here, so a null marks them as absent
                        // and they are skipped.
                        if (model.getLatitude() != null) {
                            writer.append(LATITUDE).append(" : ").append( String.valueOf(model.getLatitude())).append( "\r\n");
                        }
                        if (model.getLongitude() != null) {
                            writer.append(LONGITUDE).append(" : ").append(String.valueOf(model.getLongitude())).append( "\r\n");
                        }
                        writer.append( "========");
                        writer.flush();

                }
                writer.flush();
            }

        } catch (IOException e) {
            LogHelper.d(LOG_TAG," File write error = " + e.getLocalizedMessage());
            e.printStackTrace();
        }




    }




}
