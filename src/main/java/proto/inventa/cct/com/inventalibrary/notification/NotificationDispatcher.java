/*
 * Turns zone-discovery intents into on-screen notifications and keeps the related event log and
 * stored notification records up to date. sendTriggersForNotifications routes geozone,
 * engagement-zone and in-store broadcasts to handlers. The handlers check mute periods,
 * subscriptions and earlier displays before asking NotificationApiHelper for matching
 * notifications. Its asynchronous callbacks feed dispatchNotifications, which builds a
 * NotificationClickActivity intent per model with zone-specific extras and hands it to a fresh
 * NotificationDisplayHelper. Broadcast and store-manager notifications skip the lookup: they build
 * the intent and a NotificationModel themselves and persist the model through the SDK's Realm data
 * helper.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.discovery.DiscoveryHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.InStoreUtil;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.ui.fragment.activity.NotificationClickActivity;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class NotificationDispatcher {

    private static final String TAG = "inventa " + NotificationDispatcher.class.getSimpleName();
    private static  String cachedValue = null;

    /**
     * Scans the stored subscriptions in order and returns true at the first whose store id equals
     * storeId ignoring case. An empty subscription list gives false.
     */
    private static boolean hasSubscriptionForStore(String storeId) {
        for (SubscriptionModel subscriptionModel : InventaSdk.getRealmDataHelper().getSubscriptionModels()) {
            if (subscriptionModel.getSt_id().equalsIgnoreCase(storeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new non-P2P display helper on each call and forwards every argument positionally.
     * The resolved sub-text goes in the fourth slot, right after the intent.
     */
    private static void sendZoneNotification(String zoneText, String subText, String subTextResolved, Intent intent, String notif_id,
                                             String event_Type_String, String notificationKey, String store_id, String geozone_id, String notifkey) {
        LogHelper.d(TAG, " sendNotificationForZone : text = " + zoneText);
        NotificationDisplayHelper mNotificationHelper = new NotificationDisplayHelper(InventaSdk.getContext(), "Inventa Match Notifications", false);
        mNotificationHelper.createNotification(zoneText, subText, intent, subTextResolved, notif_id, event_Type_String, notificationKey, store_id, geozone_id, notifkey);
    }


    /**
     * Unlike the zone paths, the helper is created with the flag set to true. A builder is
     * returned rather than a notification being shown, so the caller decides when to post it.
     */
    public static NotificationCompat.Builder getNotificationForP2P(String toRead, boolean isOutgoing) {
        LogHelper.d(TAG, " sendNotificationForP2P : text = " + toRead);
        NotificationDisplayHelper mNotificationHelper = new NotificationDisplayHelper(InventaSdk.getContext(), "Inventa Match Notifications", true);
        return mNotificationHelper.getNotificationCompatBuilderForP2P(toRead, isOutgoing);
    }

    /**
     * notifKeyId serves as the model's notification key, its nt_id and the attribute uuid.
     * notificationType is matched ignoring case. Any value other than GZONE or EZONE leaves the
     * event type empty and adds no identifier or zone-id extras, but the notification is still
     * shown and stored.
     */
    public static void sendBroadcastNotificationForZone(String subText, String notif_text, String imageUrl, String actionUrl, boolean isShowNotifDetailRequired, String notificationType, String geozoneEzoneId, String notifKeyId) {
        String event_Type_String = "";
        LogHelper.d("inventa0000", "  sendBroadcastNotification : text = " + notif_text + " zoneid : " + geozoneEzoneId + " nt_id = " + notifKeyId);
        Intent intent = null;
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setNotif_key(notifKeyId);
        notificationModel.setNt_id(notifKeyId);
        intent = new Intent(InventaSdk.getContext(), NotificationClickActivity.class);
        if ("GZONE".equalsIgnoreCase(notificationType)) {
            event_Type_String = String.valueOf(EventLogHelper.EventType.BROADCAST_NOTIF_GZONE_DISPLAY);
            intent.putExtra("NOTIFICATION_IDENTIFIER", "NOTIFICATION_IDENTIFIER_GEOZONE_BROADCAST");
            intent.putExtra("NOTIFICATION_GEOZONE_ID", geozoneEzoneId);
            notificationModel.setG_id(geozoneEzoneId);
            notificationModel.setNotification_zone_level("ZONE_LEVEL_GZONE_BROADCAST");
        } else if ("EZONE".equalsIgnoreCase(notificationType)) {
            event_Type_String = String.valueOf(EventLogHelper.EventType.BROADCAST_NOTIF_EZONE_DISPLAY);
            intent.putExtra("NOTIFICATION_IDENTIFIER", "NOTIFICATION_IDENTIFIER_EZONE_BROADCAST");
            intent.putExtra("NOTIFICATION_EZONE_ID", geozoneEzoneId);
            notificationModel.setNotification_zone_level("ZONE_LEVEL_EZONE_BROADCAST");
            notificationModel.setE_id(geozoneEzoneId);
        }
        // These extras are added after the type branch, so they are present whatever
        // notificationType was.
        intent.putExtra("NOTIFICATION_ID", notifKeyId);
        intent.putExtra("NOTIFICATION_NOTIF_KEY", notifKeyId);
        intent.putExtra("NOTIFICATION_ACTION_URL", actionUrl);
        // A single attribute entry is built, and the same text fills both the raw and the resolved
        // fields.
        RealmList<NotificationAttributes> notificationAttributesRealmList = new RealmList<>();
        NotificationAttributes notificationAttributes = new NotificationAttributes();
        notificationAttributes.setAction_url(actionUrl);
        notificationAttributes.setText(notif_text);
        notificationAttributes.setText_resolved(notif_text);
        notificationAttributes.setSub_text(subText);
        notificationAttributes.setSub_text_resolved(subText);
        notificationAttributes.setUuid(notifKeyId);
        notificationAttributesRealmList.add(notificationAttributes);
        notificationModel.setNotification(notificationAttributesRealmList);
        LogHelper.d(TAG, "NOTIIFCATION BROADCAST DISPLAY = " + notif_text);
        NotificationDisplayHelper mNotificationHelper = new NotificationDisplayHelper(InventaSdk.getContext(), "Inventa Match Notifications", false);
        // The image URL is passed in the fourth slot and the zone id in the store-id slot, with
        // the last two arguments left empty.
        mNotificationHelper.createNotification(notif_text, subText, intent, imageUrl, notifKeyId, event_Type_String, notifKeyId, geozoneEzoneId, "", "");
        // The model is persisted only after createNotification returns, so an exception thrown
        // while displaying leaves nothing stored.
        InventaSdk.getRealmDataHelper().storeOrUpdateNotificationModel(notificationModel);
    }

    /**
     * Resolves the store's engagement zone through its e_id and needs both zone records plus a
     * non-empty mute duration. The start time checked is the store model's own
     * mute_start_timestamp; the persistent zone model's timestamp is only logged. An unknown store
     * id returns false.
     */
    private static boolean isStoreMuted(String store_id) {
        StoreDataModel storeDataModel = InventaSdk.getRealmDataHelper().getStoreDataModelById(store_id);
        if (storeDataModel != null) {
            EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEZoneModelById(storeDataModel.getE_id());
            EZonePersistentModel eZonePersistentModel = InventaSdk.getRealmDataHelper().geteZonePersistentModelById(storeDataModel.getE_id());
            if (eZonePersistentModel != null && engagementZoneModel != null) {
                if (!TextUtils.isEmpty(engagementZoneModel.getMute_duration())) {
                    LogHelper.d(TAG, "  engagementZoneModel.getMute_start_timestamp() " + eZonePersistentModel.getMute_start_timestamp());
                    if (isMuteActive(storeDataModel.getMute_start_timestamp(), engagementZoneModel.getMute_duration())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only NotificationDispatchException is swallowed here. Any other runtime exception from
     * processing reaches whoever invoked the API callback. The event type is "store", "instore" or
     * "gzone" depending on which lookup produced the list.
     */
    public static void dispatchNotifications(List<NotificationModel> notificationModels, String event_Type, String notiCategory) {
        try {
            processNotifications(notificationModels, event_Type, notiCategory);
        } catch (NotificationDispatchException e) {
        }
    }

    /**
     * A null or empty list does nothing. Each model is turned into one displayed notification, in
     * list order.
     */
    private static void processNotifications(List<NotificationModel> notificationModels, String event_Type, String notiCategory) {
        LogHelper.d(TAG, " processNotification  = " + notificationModels);
        if (null != notificationModels && notificationModels.size() > 0) {
            LogHelper.d(TAG, " processNotification size = " + notificationModels.size());
            for (NotificationModel notificationModel : notificationModels) {
                String nt_id = notificationModel.getNt_id();

                String g_id = notificationModel.getG_id();

                String e_id = notificationModel.getE_id();
                String st_id = notificationModel.getSt_id();
                String notif_key = notificationModel.getNotif_key();

                // Only the first action type is used, so each model is expected to carry at least
                // one action type entry.
                String actionType = notificationModel.getNotification_action_type().get(0).getName();

                // This defaults to the raw event type, and each recognised branch below replaces
                // it with a display event name.
                String event_Type_String = event_Type;
                LogHelper.d(TAG, "  notif dispatcher : notifkey = " + notif_key + " zonelevel = " + notificationModel.getNotification_zone_level() + "  notifZoneLevel = " + event_Type);

                String notificationDeleteActionUrl = "";
                String notificationImage="";
                String sub_text_resolved="";
                String text_resolved="";
                // Only the first attribute entry supplies the display fields. When the list is
                // null, the action URL, image and texts all stay empty strings.
                if (null != notificationModel.getNotification() && (notificationModel.getNotification().get(0) != null)) {
                    if (notificationModel.getNotification().get(0) != null)
                        notificationDeleteActionUrl = notificationModel.getNotification().get(0).getAction_url();
                    notificationImage = notificationModel.getNotification().get(0).getImage_url();
                    text_resolved = notificationModel.getNotification().get(0).getText_resolved();
                    sub_text_resolved = notificationModel.getNotification().get(0).getSub_text_resolved();
                }
                // Zone id handed on as the notification's store id, depending on the zone level
                String notifZoneId = "";
                Intent intent = null;
                intent = new Intent(InventaSdk.getContext(), NotificationClickActivity.class);
                // event_Type is compared ignoring case, and it decides the event name, the intent
                // extras and which id becomes notifZoneId.
                if (event_Type.equalsIgnoreCase("gzone")) {
                    LogHelper.d(TAG, "  show geozne notif  : text =" + text_resolved + " geozone id = " + g_id);
                    event_Type_String = String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_DISPLAY);
                    intent.putExtra("NOTIFICATION_GEOZONE_ID", g_id);
                    intent.putExtra("NOTIFICATION_IDENTIFIER", "geozone");
                    notifZoneId = g_id;
                } else if (event_Type.equalsIgnoreCase("store")) {
                    LogHelper.d(TAG, "   ***** show Ezone notif  : text =" + text_resolved + " eid = " + e_id);
                    event_Type_String = String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_DISPLAY);
                    // The mute period is started against the notification key, and only when the
                    // configuration enables loyalty notifications.
                    if(Config.getInstance().showLoyaltyNotifications())
                        InventaSdk.getRealmDataHelper().startMuteTime(notif_key);
                    intent.putExtra("NOTIFICATION_EZONE_ID", e_id);
                    intent.putExtra("NOTIFICATION_STORE_ID", st_id);
                    intent.putExtra("NOTIFICATION_IDENTIFIER", "ezone");
                    String ezoneCategory = "ezone";
                    // Visit extras are added only for a consumer profile. Because ezoneCategory is
                    // fixed to "ezone", they are filled only for an Exit action type; otherwise
                    // they are false and "".
                    if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId())) {
                        boolean instore_visited = isInstoreVisitedBeforeEzoneExit2(e_id, actionType, ezoneCategory);
                        String instore_visited_List = getInstoreVisitedListBeforeExit(e_id, actionType, ezoneCategory);
                        LogHelper.d(TAG, "checkForInstoreVisitedOnEzoneExit instore_visited = " + instore_visited);
                        intent.putExtra("NOTIFICATION_IS_INSTORE_VISITED", instore_visited);
                        intent.putExtra("NOTIFICATION_IS_INSTORE_VISITED_LIST", instore_visited_List);
                    }
                    notifZoneId = e_id;
                } else if (event_Type.equalsIgnoreCase("instore")) {
                    LogHelper.d(TAG, "    show store notif  : text =" + text_resolved + " eid = " + e_id);
                    event_Type_String = String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISPLAY);
                    intent.putExtra("NOTIFICATION_STORE_ID", st_id);
                    intent.putExtra("NOTIFICATION_IDENTIFIER", "instore");

                    // The store id is recorded in InStoreUtil, which makes handleInstoreBroadcast
                    // skip this store on later discoveries. e_id is then re-derived from the store
                    // so the display helper receives it.
                    if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId())) {
                        InStoreUtil.addInstoreProfileId(st_id);
                        e_id = InventaSdk.getRealmDataHelper().getEidFromStoreId(st_id);
                        // For in-store dispatches, notiCategory carries the discovered peer
                        // profile id passed in by findInStoreNotification, so it is logged as both
                        // category and peer.
                        EventLogHelper.createInStoreLogEventConsumer(String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER), notiCategory, st_id, " In Store Found for Storeid: " + st_id + " ,peerId  " + notiCategory);
                    }
                    notifZoneId = st_id;
                } else {
                    // An unrecognised event type adds no zone extras, keeps the raw event type as
                    // the event name and leaves notifZoneId empty, but the notification is still
                    // sent.
                    LogHelper.d(TAG, "   show  notif  NOT FOUND : text =" + text_resolved);
                }

                // nt_id fills both the ID and NOTIF_KEY extras, while the model's notif_key is
                // passed separately to the display helper below.
                intent.putExtra("NOTIFICATION_ID", nt_id);
                intent.putExtra("NOTIFICATION_NOTIF_KEY", nt_id);
                intent.putExtra("NOTIFICATION_ACTION_URL", notificationDeleteActionUrl);
                intent.putExtra("NOTIFICATION_ACTION_TYPE", actionType);

                LogHelper.d(TAG, "   NOTIIFCATION DISPLAY = " + g_id + " eid : " + e_id + " stid " + st_id);

                // The global Inventa-notification flag is set before each display call, not after
                // it.
                NotificationHelper.setInventaNotificationStatus(true);

                // notifZoneId is passed in the store-id slot and g_id in the geozone slot. e_id
                // here may be the value re-derived in the in-store branch.
                sendNotificationWithAction(text_resolved, sub_text_resolved, notificationImage, intent, nt_id, event_Type_String, notif_key, notifZoneId, g_id, e_id, actionType, notiCategory);
            }
        }

    }


    /**
     * Delegates to the event log helper. Only a NotificationDispatchException is turned into
     * false; other exceptions propagate.
     */
    private static boolean hasEzoneEntryOrInstoreNotifShown(String E_id) {
        try {
            return HelperFactory.getEventLogHelper().isEzoneEntryOrInstoreNotifShownAlready(E_id);
        } catch (NotificationDispatchException e) {
            return false;
        }
    }

    /**
     * When the zone is not muted, the lookup runs asynchronously and its results are dispatched as
     * "store" with an empty category. An API error is ignored. When the zone is muted, only a
     * muted event is logged.
     */
    public static void findNotificationForEngagementZone(String EngagementZoneId, String eventype) {
        if (!isEngagementZoneMuted(EngagementZoneId)) {
            LogHelper.d(TAG, " findNotificationFor EZone  EZoneId =" + EngagementZoneId + "  eventype = " + eventype);
            NotificationApiHelper mNotificationApiHelper = InventaSdk.getNotificationApiHelper();
            mNotificationApiHelper.getMatchingNotificationByEngagementZoneId(EngagementZoneId, eventype, new NotificationHelper.onMatchingNotificationsFound() {
                @Override
                public void onNotificationsFound(List<NotificationModel> notificationModels) {
                    LogHelper.d(TAG, " findNotificationForEngagementZone  onNotificationsFound =" + EngagementZoneId + "  eventype = " + eventype + " notificationModels " + notificationModels);
                    dispatchNotifications(notificationModels, "store", "");
                }

                @Override
                public void onNotificationsError(String errMsg) {
                }
            });
        } else {
            // The zone id is passed both as the subject and as the final argument of the event.
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.EZONE_NOTIF_WAS_MUTED),
                    "", "EZONE_NOTIF_WAS_MUTED ezoneId : " + EngagementZoneId, EngagementZoneId, "", "", EngagementZoneId);

        }
    }

    /**
     * Reports a mute only when both the zone model and its persistent model exist and a mute
     * duration is set. The start time comes from the persistent model.
     */
    private static boolean isEngagementZoneMuted(String engagementZoneId) {
        EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEZoneModelById(engagementZoneId);
        EZonePersistentModel eZonePersistentModel = InventaSdk.getRealmDataHelper().geteZonePersistentModelById(engagementZoneId);

        if (eZonePersistentModel != null && engagementZoneModel != null) {
            if (!TextUtils.isEmpty(engagementZoneModel.getMute_duration())) {
                LogHelper.d(TAG, "  engagementZoneModel.getMute_start_timestamp() " + eZonePersistentModel.getMute_start_timestamp());
                if (isMuteActive(eZonePersistentModel.getMute_start_timestamp(), engagementZoneModel.getMute_duration())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A zero start timestamp means no mute. Otherwise the start-minus-now difference is divided by
     * 86,400,000 ms; integer division truncates toward zero, and abs turns the result into whole
     * days. For example, a start 2.5 days ago gives -216,000,000 / 86,400,000 = -2, so 2 < "3" is
     * muted, while 3.2 days ago gives 3, not muted. A future start counts the same way. A
     * non-numeric duration makes parseInt throw NumberFormatException, which escapes because only
     * NotificationDispatchException is caught.
     */
    private static boolean isMuteActive(long muteStartTimeStamp, String muteDuration) {
        try {
            if (muteStartTimeStamp != 0) {
                long curr_timestamp = System.currentTimeMillis();
                long timeDiffwithMute = muteStartTimeStamp - curr_timestamp;
                int muteDays = Integer.parseInt(muteDuration);
                long diffDays = Math.abs(timeDiffwithMute / (1000 * 60 * 60 * 24));
                LogHelper.d(TAG, "  isMuteActive  mute_period" + muteDuration + " total time diff =" + timeDiffwithMute + " diffdays with mute : " + diffDays);
                if (diffDays < muteDays) {
                    LogHelper.d(TAG, " Mute found on zone  isMuteActive :  " + "yes");
                    return true;
                }

            } else {
                LogHelper.d(TAG, "  Mute not started on zone");
            }
        } catch (NotificationDispatchException e) {
        }
        return false;
    }


    /**
     * Same rule as the engagement-zone check, applied to the geozone model's duration and the
     * persistent geozone model's start timestamp.
     */
    private static boolean isGeoZoneMuted(String geoZoneId) {
        GeoZonePersistentModel geoZonePersistentModel = InventaSdk.getRealmDataHelper().getGeoZonePersistentModelById(geoZoneId);
        GeoZoneModel geoZoneModel = InventaSdk.getRealmDataHelper().getGeoZoneModelById(geoZoneId);
        if (geoZoneModel != null && geoZonePersistentModel != null) {
            if (!TextUtils.isEmpty(geoZoneModel.getMute_duration())) {
                LogHelper.d(TAG, "  geoZoneModel.getMute_start_timestamp() " + geoZonePersistentModel.getMute_start_timestamp());
                if (isMuteActive(geoZonePersistentModel.getMute_start_timestamp(), geoZoneModel.getMute_duration())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queries the API only when the action type is "Exit" and the category is "ezone" (both
     * ignoring case), logging an analytics event. In every other case it returns false.
     */
    private static boolean isInstoreVisitedBeforeEzoneExit2(String eid, String actionType, String notiCategory) {
        boolean instore_visited = false;
        try {
            // A null actionType or notiCategory throws here. That exception is not the caught
            // type, so it propagates.
            if (actionType.equalsIgnoreCase("Exit") && notiCategory.equalsIgnoreCase("ezone")) {
                instore_visited = InventaSdk.getNotificationApiHelper().isInstoreVisitedBeforeEzoneExit(eid);
                LogHelper.d(TAG, " ***************  NOTIIFCATION isInstoreVisitedForEzoneExit =" + instore_visited + " for eid = " + eid);
                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.INSTORE_VISITED), "INSTORE_VISITED: " + instore_visited + " for e_id" + eid);
            }
        } catch (NotificationDispatchException e) {
        }
        return instore_visited;
    }

    /**
     * A new non-P2P display helper is created per notification and all arguments are forwarded
     * positionally, including the action type and category.
     */
    private static void sendNotificationWithAction(String zone_text, String sub_display_text, String notificationImage, Intent intent, String notif_id, String event_Type, String notificationKey, String store_id, String geozone_id, String eid, String actionType, String notiCategory) {
        LogHelper.d(TAG, " sendNotificationForZone : text = " + zone_text);
        NotificationDisplayHelper mNotificationHelper = new NotificationDisplayHelper(InventaSdk.getContext(), "Inventa Match Notifications", false);
        mNotificationHelper.createNotificationWithAction(zone_text, sub_display_text, intent, notificationImage, notif_id, event_Type, notificationKey, store_id, geozone_id, eid, actionType, notiCategory);
    }


    /**
     * Uses the same Exit/ezone gate as the boolean variant and returns "" when the gate fails. It
     * has no try/catch, so API exceptions propagate to processNotifications.
     */
    private static String getInstoreVisitedListBeforeExit(String eid, String actionType, String notiCategory) {
        String instore_visited_List = "";
        if (actionType.equalsIgnoreCase("Exit") && notiCategory.equalsIgnoreCase("ezone")) {
            instore_visited_List = InventaSdk.getNotificationApiHelper().getInstoreVisitedListBeforeEzoneExit(eid);
            LogHelper.d(TAG, " ***************  NOTIIFCATION isInstoreVisitedForEzoneExit =" + instore_visited_List + " for eid = " + eid);
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.INSTORE_VISITED_LIST), "** INSTORE_VISITED_list: " + instore_visited_List + " for e_id" + eid);
        }
        return instore_visited_List;
    }

    /**
     * Intents with no action are ignored, and actions are matched ignoring case. Geozone and
     * engagement-zone broadcasts are handled only for a consumer-role self profile. In-store
     * broadcasts are always forwarded, and that handler applies the consumer check itself.
     */
    public static void sendTriggersForNotifications(Intent intent) {
        LogHelper.d(TAG, "NotificationDispatcher  intent.getAction() " + intent.getAction());
        if (null != intent.getAction()) {
            if (intent.getAction().equalsIgnoreCase(DiscoveryHelper.ACTION_DISCOVERY_GEOZONES_BROADCAST)) {
                if (ProfileHelper.isSelfProfileConsumerRoleProfile()) {
                    handleGeoZonesBroadcast(intent);
                } else {
                    LogHelper.d(TAG, "NotificationDispatcher gzone I AM STORE MANAGER : Don't show notification");
                }
            } else if (intent.getAction().equalsIgnoreCase(DiscoveryHelper.ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST)) {
                if (ProfileHelper.isSelfProfileConsumerRoleProfile()) {
                    handleEngagementZonesBroadcast(intent);
                } else {
                    LogHelper.d(TAG, "NotificationDispatcher gzone I AM STORE MANAGER");
                }
            } else if (intent.getAction().equalsIgnoreCase(DiscoveryHelper.ACION_DISCOVERY_INSTORE_BROADCAST)) {
                handleInstoreBroadcast(intent);
            }
        }
    }

    /**
     * Expects the KEY_INSTORE_LIST extra to be present. A missing extra is null and fails at the
     * toString call below.
     */
    private static void handleInstoreBroadcast(Intent intent) {
        ArrayList<String> instoreStoreList = (ArrayList<String>) intent.getSerializableExtra("KEY_INSTORE_LIST");

        LogHelper.d(TAG, " In Store List " + instoreStoreList.toString());
        if (instoreStoreList.size() > 0) {
            if (ProfileHelper.isSelfProfileConsumerRoleProfile()) {
                // Each discovered profile id is mapped to a store id. An empty result logs an
                // invalid-instore event, and a store already recorded by InStoreUtil is skipped so
                // its notification is not requested twice.
                for (String instoreProfileIds : instoreStoreList) {
                    NotificationApiHelper mNotificationApiHelper = InventaSdk.getNotificationApiHelper();
                    String storeId = mNotificationApiHelper.findStoreIdForInstoreProfileDiscovered(instoreProfileIds);
                    LogHelper.d(TAG, "    Storeid found for instore = " + storeId);
                    if (!TextUtils.isEmpty(storeId)) {
                        LogHelper.d(TAG, " findInStoreNotification" + storeId);
                        if (!InStoreUtil.isInstoreProfileIdAlreadyAdded(storeId)) {
                            LogHelper.d(TAG, " In Store NOT displayed ");
                            findInStoreNotification(storeId, instoreProfileIds);
                        } else {
                            LogHelper.d(TAG, " In Store already added, dont show again ");
                        }
                    } else {
                        LogHelper.d(TAG, " In Store Found but Profileid is not store manager: " + instoreProfileIds);
                        EventLogHelper.createInStoreLogEventConsumer(String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_INVALID), instoreProfileIds, "", " In Store Found but Profileid is not store manager: " + instoreProfileIds);
                    }
                }
            }
        }
    }


    /**
     * The checks run in order: mute first, then subscription. A muted store logs an event on every
     * discovery, while an unsubscribed store is logged only once per store thanks to the
     * InStoreUtil guard.
     */
    private static void findInStoreNotification(String storeId, String profileId) {
        if (!isStoreMuted(storeId)) {
            if (InventaSdk.getRealmDataHelper().isStoreSubscribed(storeId)) {
                LogHelper.d(TAG, "  findInStoreNotification  storeid =" + storeId);
                NotificationApiHelper mNotificationApiHelper = InventaSdk.getNotificationApiHelper();
                mNotificationApiHelper.getInStoreNotificationByStoreId(storeId, new NotificationHelper.onMatchingNotificationsFound() {
                    @Override
                    public void onNotificationsFound(List<NotificationModel> notificationModels) {
                        LogHelper.d(TAG, " findInStoreNotification  onNotificationsFound =" + storeId + " notificationModels " + notificationModels.size());
                        // profileId travels as the notification category, which
                        // processNotifications logs as the peer id.
                        dispatchNotifications(notificationModels, "instore", profileId);
                    }

                    @Override
                    public void onNotificationsError(String errMsg) {
                        // The error message is not used; a fixed text is logged against the store
                        // id.
                        EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_NOT_MATCHED)
                                , "", "Null pointer Error", storeId, "", "", "");
                    }
                });
            } else {
                if (!InStoreUtil.isStoreNotSubScribedEventLogged(storeId)) {
                    InStoreUtil.putStoreNotSubscribedEvent(storeId);
                    EventLogHelper.createInStoreLogEventConsumer(String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER)
                            , profileId, storeId, " In Store Found for Storeid: " + storeId + " ,peerId  " + profileId);
                    EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.STORE_NOT_SUBSCRIBED)
                            , "", "STORE_NOT_SUBSCRIBED : storeId : " + storeId, storeId, "", "", "");
                }
            }
        } else {
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.INSTORE_NOTIF_WAS_MUTED),
                    "", "INSTORE_NOTIF_WAS_MUTED : storeId : " + storeId, storeId, "", "", "");
        }
    }

    /**
     * Each transition key is checked on its own, so one map can trigger both dwell and exit
     * handling. A null map does nothing.
     */
    private static void handleEngagementZonesBroadcast(Intent intent) {
        HashMap<Integer, ArrayList<String>> ezoneMap = (HashMap<Integer, ArrayList<String>>) intent.getSerializableExtra("KEY_ENGAGEMENTZONES_MAP");
        LogHelper.d(TAG, "ENGAGEMENTZONES_MAP received : " + ezoneMap);
        if (ezoneMap != null) {
            if (ezoneMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_ENTER)) {
                // Already inside the zone: no notification
            }
            // Dwell, not enter, triggers the "Entry" lookup. The local eventType is only logged,
            // and the literal is passed.
            if (ezoneMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                for (String s : ezoneMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                    String eventType = "Entry";
                    LogHelper.d(TAG, "find EZonesNotification  eventType : " + eventType);
                    findNotificationForEngagementZone(s, "Entry");
                }
            }
            // Exits go through showEzoneExitNotification, which requires an earlier entry or
            // in-store display.
            if (ezoneMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                for (String s : ezoneMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                    showEzoneExitNotification(s);
                }
            }
        }
    }

    /**
     * Appends " is in the store" unless the text already contains "visited the store", so "Visitor
     * 7" becomes "Visitor 7 is in the store". A null subText throws. The persisted model is
     * created first because its UUID becomes the notification key, while profileId serves as both
     * the sub-text and the notification id.
     */
    public static void showNotificationForStoreManager(String subText, String storeId, String profileId, String notifKey) {
        if (!subText.contains("visited the store")) {
            subText = subText + " is in the store";

        }
        Intent intent = new Intent(InventaSdk.getContext(), NotificationClickActivity.class);
        intent.putExtra("NOTIFICATION_STORE_ID", storeId);
        intent.putExtra("NOTIFICATION_IDENTIFIER", "instore");
        LogHelper.d(TAG, " NOTIFCATION DISPLAY INSTORE = " + storeId);
        InStoreUtil.addInstoreProfileId(profileId);
        String notify_eid = createInstoreNotificationModel(storeId, profileId, subText);

        sendZoneNotification(subText, profileId, "", intent, profileId, String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISPLAY), notify_eid, storeId, "", notifKey);
    }

    /**
     * A random UUID is used as the notification key, the nt_id and the attribute's nt_id and uuid.
     * The display text goes in the text fields and the profile id in the sub-text fields, with the
     * entry marked active. The model is persisted before the UUID is returned.
     */
    private static String createInstoreNotificationModel(String storeId, String profileId, String subText) {
        NotificationModel notificationModel = new NotificationModel();
        String uuid = UUID.randomUUID().toString();
        LogHelper.d(TAG, " uuid = " + uuid);
        notificationModel.setSt_id(storeId);
        notificationModel.setNotif_key(uuid);
        notificationModel.setNt_id(uuid);
        notificationModel.setNotification_zone_level("instore");

        NotificationAttributes notificationAttributes = new NotificationAttributes();
        RealmList<NotificationAttributes> notificationAttributesRealmList = new RealmList<>();
        notificationAttributes.setText(subText);
        notificationAttributes.setSub_text(profileId);
        notificationAttributes.setText_resolved(subText);
        notificationAttributes.setSub_text_resolved(profileId);
        notificationAttributes.setActive(Boolean.TRUE);
        notificationAttributes.setNt_id(uuid);
        notificationAttributes.setUuid(uuid);
        notificationAttributesRealmList.add(notificationAttributes);

        notificationModel.setNotification(notificationAttributesRealmList);
        InventaSdk.getRealmDataHelper().storeOrUpdateNotificationModel(notificationModel);
        return uuid;
    }


    /**
     * An exit notification is looked up only if an entry or in-store notification was already
     * shown for this zone. Otherwise only an event explaining the skip is logged.
     */
    public static void showEzoneExitNotification(String ezoneId) {
        if (hasEzoneEntryOrInstoreNotifShown(ezoneId)) {
            findNotificationForEngagementZone(ezoneId, "Exit");
        } else {
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.EZONE_EXIT_NOTIF_ENTRY_NOT_SHOWN),
                    "", "EZONE_EXITNOTIF_ENTRY_NOT_SHOWN, Dont show exit notif, since entry was not displayed. ezoneId : " + ezoneId, ezoneId, "", "", ezoneId);
        }
    }

    private static void handleGeoZonesBroadcast(Intent intent) {


        // A Hashmap map composed by integer which consists the type of geofence change
        // followed by the ArrayList of geofence(s) that changed
        HashMap<Integer, ArrayList<String>> geoZonesMap = (HashMap<Integer, ArrayList<String>>) intent.getSerializableExtra("KEY_GEOZONES_MAP");
        // Unlike engagement zones, geozone exits are looked up directly, with no check for an
        // earlier entry notification.
        LogHelper.d(TAG, "KEY_GEOZONES_MAP received : " + geoZonesMap);
        if (geoZonesMap != null) {
            // Enter transitions are only logged; dwell maps to the "Entry" lookup and exit to the
            // "Exit" lookup.
            if (geoZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_ENTER)) {
                LogHelper.d(TAG, "GEOFENCE_TRANSITION_ENTER");
            }
            if (geoZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                for (String s : geoZonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                    String eventType = "Entry";
                    LogHelper.d(TAG, "find GeoZonesNotification  eventType : " + eventType);
                    findNotificationForGeoZone(s, eventType);
                }
            }
            if (geoZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                for (String s : geoZonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                    String eventType = "Exit";
                    LogHelper.d(TAG, "find GeoZonesNotification  eventType : " + eventType);
                    findNotificationForGeoZone(s, eventType);

                }
            }

        }
    }

    /**
     * When the geozone is not muted, matches are dispatched as "gzone" with an empty category, and
     * API errors are ignored. When it is muted, an event is logged with the zone id in the subject
     * slot and in the second-to-last slot.
     */
    private static void findNotificationForGeoZone(String geoZoneId, String eventType) {
        if (!isGeoZoneMuted(geoZoneId)) {

            LogHelper.d(TAG, " findNotificationForGeoZone  geoZoneId =" + geoZoneId + "  eventype = " + eventType);

            NotificationApiHelper mNotificationApiHelper = InventaSdk.getNotificationApiHelper();
            mNotificationApiHelper.getMatchingNotificationByGeoZoneId(geoZoneId, eventType, new NotificationHelper.onMatchingNotificationsFound() {
                @Override
                public void onNotificationsFound(List<NotificationModel> notificationModels) {
                    LogHelper.d(TAG, " findNotificationForGeoZone  onNotificationsFound =" + geoZoneId + "  eventype = " + eventType + " notificationModels " + notificationModels);
                    dispatchNotifications(notificationModels, "gzone", "");
                }

                @Override
                public void onNotificationsError(String errMsg) {
                }
            });
        } else {
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.GZONE_NOTIF_WAS_MUTED),
                    "", "GZONE_NOTIF_WAS_MUTED:geoZoneId :" + geoZoneId, geoZoneId, "", geoZoneId, "");
        }
    }

}
