/*
 * Holds one event log record as a Realm object that also carries Gson @SerializedName keys and
 * implements Serializable. A record has string identifiers, zone and notification details, a
 * latitude/longitude pair, timestamps and a synced flag. The constructor sets most string fields
 * to "", the location to 0.0, client_mobile to "ANDROID" and synced to false. It leaves eventType,
 * logText, the ezone/gzone type and category fields and client_timestamp null. Every public getter
 * and setter, and the constructor through those setters, reaches a field only through its
 * realmGet$ or realmSet$ pair.
 */
package proto.inventa.cct.com.inventalibrary.eventlog.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Model class for Realm Database to store logs on devices internally.
 */

public class EventLogModel extends RealmObject implements Serializable {

    /**
     * Each KEY_ value is spelled exactly like a field below; KEY_SYNC, for instance, names the
     * boolean field synced. Renaming a field means updating its key as well.
     */
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_TIMESTAMP = "client_timestamp";
    public static final String KEY_GID = "gid";
    public static final String KEY_SYNC = "synced";
    public static final String KEY_PEER_ID = "peer_pid";
    public static final String KEY_CATEGORY = "event_category";
    public static final String KEY_EID = "eid";

    /**
     * Set to false by the constructor.
     */
    private boolean synced;
    @SerializedName("eid")
    private String eid;
    @SerializedName("eventType")
    private String eventType;
    private String st_id;
    private String gid;
    /**
     * Latitude and longitude are boxed Doubles, so they can be null. The constructor sets both to
     * 0.0, and the adapter checks latitude for null before showing the pair.
     */
    private Double longitude;
    private Double latitude;
    /**
     * A boxed Long that stays null until one of the three timestamp setters is called.
     */
    @SerializedName("client_timestamp")
    private Long client_timestamp;
    private String pid;
    private String deviceToken;
    private String logText;
    private String sdk_version;
    private String actionDone;
    /**
     * eventid and eid are separate fields, and the constructor defaults each to "".
     */
    private String eventid;
    private String zone_name;
    private String ezone_type;
    private String ezone_category;
    private String gzone_type;
    private String gzone_category;
    private String notif_text;
    private String notif_key;
    private String appid;
    /**
     * duration, client_timestamp_exit and client_timestamp_entry are primitive longs, so they read
     * 0 until set. Nothing in this class links them to each other or to client_timestamp.
     */
    private long duration;
    private String peer_pid;
    private long client_timestamp_exit;
    private long client_timestamp_entry;
    @SerializedName("event_category")
    private String event_category;
    private String nid;
    private String client_mobile;

    public EventLogModel() {
        super();
        // The empty-string defaults keep these getters from returning null on a fresh record.
        // Callers can then use TextUtils.isEmpty checks or concatenation without printing "null".
        this.setActionDone("");
        this.setEventid("");
        this.setZone_name("");
        this.setNotif_text("");
        this.setGid("");
        this.setNid("");
        this.setNotif_key("");
        this.setPid("");
        this.setEid("");
        this.setSt_id("");
        this.setAppid("");
        // 00.0 is just 0.0, so a default record reports a location of 0.0, 0.0 rather than none.
        this.setLatitude(00.0);
        this.setLongitude(00.0);
        // client_mobile is the only string field given a non-empty default.
        this.setClient_mobile("ANDROID");
        this.setSynced(false);
        this.setDeviceToken("");
        this.setPeer_pid("");
        this.setSdk_version("");
        this.setEvent_category("");

    }

    public String getActionDone() {
        return realmGet$actionDone();
    }

    public String getAppid() {
        return realmGet$appid();
    }

    public String getClient_mobile() {
        return realmGet$client_mobile();
    }

    /**
     * May return null, since the constructor does not set client_timestamp.
     */
    public Long getClient_timestamp() {
        return realmGet$client_timestamp();
    }

    /**
     * setClient_timestamp(Long), setTimestamp(Long) and setClient_timestamp(long) all write the
     * same field. A primitive argument picks the long overload and is boxed on its way to
     * realmSet$. A literal null can only bind to the Long overload.
     */
    public void setClient_timestamp(Long tmp) {
        realmSet$client_timestamp(tmp);
    }

    /**
     * Has the same effect as setClient_timestamp(Long), under a different name.
     */
    public void setTimestamp(Long timestamp) {
        realmSet$client_timestamp(timestamp);
    }

    public void setClient_timestamp(long client_timestamp) {
        realmSet$client_timestamp(client_timestamp);
    }

    /**
     * Returns 0 rather than null when never set, because the field is a primitive long.
     */
    public long getClient_timestamp_entry() {
        return realmGet$client_timestamp_entry();
    }


    public long getClient_timestamp_exit() {
        return realmGet$client_timestamp_exit();
    }


    public String getDeviceToken() {
        return realmGet$deviceToken();
    }


    public long getDuration() {
        return realmGet$duration();
    }


    public String getEid() {
        return realmGet$eid();
    }


    /**
     * Null unless set, because the constructor leaves eventType alone.
     */
    public String getEventType() {
        return realmGet$eventType();
    }


    public String getEvent_category() {
        return realmGet$event_category();
    }


    public String getEventid() {
        return realmGet$eventid();
    }


    public String getEzone_category() {
        return realmGet$ezone_category();
    }


    public String getEzone_type() {
        return realmGet$ezone_type();
    }


    public String getGid() {
        return realmGet$gid();
    }

    public String getGzone_category() {
        return realmGet$gzone_category();
    }


    public String getGzone_type() {
        return realmGet$gzone_type();
    }


    /**
     * Can return null after setLatitude(null), so callers that unbox it to double must check
     * first.
     */
    public Double getLatitude() {
        return realmGet$latitude();
    }


    public String getLogText() {
        return realmGet$logText();
    }


    public Double getLongitude() {
        return realmGet$longitude();
    }


    /**
     * Defaults to "", like the other identifier strings.
     */
    public String getNid() {
        return realmGet$nid();
    }


    public String getNotif_key() {
        return realmGet$notif_key();
    }


    public String getNotif_text() {
        return realmGet$notif_text();
    }


    public String getPeer_pid() {
        return realmGet$peer_pid();
    }


    public String getPid() {
        return realmGet$pid();
    }


    public String getSdk_version() {
        return realmGet$sdk_version();
    }


    public String getSt_id() {
        return realmGet$st_id();
    }


    /**
     * Defaults to "". The adapter shows this value when it is non-empty and falls back to getNid
     * otherwise.
     */
    public String getZone_name() {
        return realmGet$zone_name();
    }


    /**
     * Reads a primitive boolean, which is false for a freshly constructed record.
     */
    public boolean isSynced() {
        return realmGet$synced();
    }


    public void setActionDone(String actionDone) {
        realmSet$actionDone(actionDone);
    }


    public void setAppid(String appid) {
        realmSet$appid(appid);
    }


    public void setClient_mobile(String client_mobile) {
        realmSet$client_mobile(client_mobile);
    }


    /**
     * Entry and exit times are stored independently, and setting either one does not update
     * duration.
     */
    public void setClient_timestamp_entry(long client_timestamp_entry) {
        realmSet$client_timestamp_entry(client_timestamp_entry);
    }


    public void setClient_timestamp_exit(long client_timestamp_exit) {
        realmSet$client_timestamp_exit(client_timestamp_exit);
    }


    public void setDeviceToken(String deviceToken) {
        realmSet$deviceToken(deviceToken);
    }


    /**
     * Stored as given, with no check against the entry and exit times.
     */
    public void setDuration(long duration) {
        realmSet$duration(duration);
    }


    public void setEid(String eid) {
        realmSet$eid(eid);
    }


    public void setEventType(String eventType) {
        realmSet$eventType(eventType);
    }


    public void setEvent_category(String event_category) {
        realmSet$event_category(event_category);
    }


    public void setEventid(String eventid) {
        realmSet$eventid(eventid);
    }


    public void setEzone_category(String ezone_category) {
        realmSet$ezone_category(ezone_category);
    }


    public void setEzone_type(String ezone_type) {
        realmSet$ezone_type(ezone_type);
    }


    public void setGid(String gid) {
        realmSet$gid(gid);
    }


    public void setGzone_category(String gzone_category) {
        realmSet$gzone_category(gzone_category);
    }


    public void setGzone_type(String gzone_type) {
        realmSet$gzone_type(gzone_type);
    }


    /**
     * Accepts null, and a later getLatitude returns it unchanged.
     */
    public void setLatitude(Double latitude) {
        realmSet$latitude(latitude);
    }


    public void setLogText(String logText) {
        realmSet$logText(logText);
    }


    /**
     * Like setLatitude, this accepts null. The adapter prints getLongitude next to a non-null
     * latitude, so a null longitude shows as "null".
     */
    public void setLongitude(Double longitude) {
        realmSet$longitude(longitude);
    }


    public void setNid(String nid) {
        realmSet$nid(nid);
    }


    public void setNotif_key(String notif_key) {
        realmSet$notif_key(notif_key);
    }


    public void setNotif_text(String notif_text) {
        realmSet$notif_text(notif_text);
    }


    public void setPeer_pid(String peer_pid) {
        realmSet$peer_pid(peer_pid);
    }


    public void setPid(String pid) {
        realmSet$pid(pid);
    }


    public void setSdk_version(String sdk_version) {
        realmSet$sdk_version(sdk_version);
    }


    public void setSt_id(String st_id) {
        realmSet$st_id(st_id);
    }

    public void setZone_name(String zone_name) {
        realmSet$zone_name(zone_name);
    }


    public void setSynced(boolean synced) {
        realmSet$synced(synced);
    }


    /**
     * Each realmGet$/realmSet$ method below is public and reads or writes its field directly. The
     * getters and setters above add nothing on top, so a change to how a field is read or written
     * belongs in its pair here.
     */
    public String realmGet$actionDone() {
        return this.actionDone;
    }

    public void realmSet$actionDone(String actionDone) {
        this.actionDone = actionDone;
    }

    public String realmGet$appid() {
        return this.appid;
    }

    public void realmSet$appid(String appid) {
        this.appid = appid;
    }

    public String realmGet$client_mobile() {
        return this.client_mobile;
    }

    public void realmSet$client_mobile(String client_mobile) {
        this.client_mobile = client_mobile;
    }

    /**
     * Returns the boxed Long as stored, including null.
     */
    public Long realmGet$client_timestamp() {
        return this.client_timestamp;
    }

    public void realmSet$client_timestamp(Long client_timestamp) {
        this.client_timestamp = client_timestamp;
    }

    public long realmGet$client_timestamp_entry() {
        return this.client_timestamp_entry;
    }

    public void realmSet$client_timestamp_entry(long client_timestamp_entry) {
        this.client_timestamp_entry = client_timestamp_entry;
    }

    public long realmGet$client_timestamp_exit() {
        return this.client_timestamp_exit;
    }

    public void realmSet$client_timestamp_exit(long client_timestamp_exit) {
        this.client_timestamp_exit = client_timestamp_exit;
    }

    public String realmGet$deviceToken() {
        return this.deviceToken;
    }

    public void realmSet$deviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public long realmGet$duration() {
        return this.duration;
    }

    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    public String realmGet$eid() {
        return this.eid;
    }

    public void realmSet$eid(String eid) {
        this.eid = eid;
    }

    public String realmGet$eventType() {
        return this.eventType;
    }

    /**
     * Stores any string, including null. Gson fills this field from the "eventType" key.
     */
    public void realmSet$eventType(String eventType) {
        this.eventType = eventType;
    }

    public String realmGet$event_category() {
        return this.event_category;
    }

    public void realmSet$event_category(String event_category) {
        this.event_category = event_category;
    }

    public String realmGet$eventid() {
        return this.eventid;
    }

    public void realmSet$eventid(String eventid) {
        this.eventid = eventid;
    }

    public String realmGet$ezone_category() {
        return this.ezone_category;
    }

    public void realmSet$ezone_category(String ezone_category) {
        this.ezone_category = ezone_category;
    }

    public String realmGet$ezone_type() {
        return this.ezone_type;
    }

    public void realmSet$ezone_type(String ezone_type) {
        this.ezone_type = ezone_type;
    }

    public String realmGet$gid() {
        return this.gid;
    }

    public void realmSet$gid(String gid) {
        this.gid = gid;
    }

    public String realmGet$gzone_category() {
        return this.gzone_category;
    }

    public void realmSet$gzone_category(String gzone_category) {
        this.gzone_category = gzone_category;
    }

    public String realmGet$gzone_type() {
        return this.gzone_type;
    }

    public void realmSet$gzone_type(String gzone_type) {
        this.gzone_type = gzone_type;
    }

    /**
     * Returns the stored Double, which may be null.
     */
    public Double realmGet$latitude() {
        return this.latitude;
    }

    public void realmSet$latitude(Double latitude) {
        this.latitude = latitude;
    }

    public String realmGet$logText() {
        return this.logText;
    }

    public void realmSet$logText(String logText) {
        this.logText = logText;
    }

    public Double realmGet$longitude() {
        return this.longitude;
    }

    public void realmSet$longitude(Double longitude) {
        this.longitude = longitude;
    }

    public String realmGet$nid() {
        return this.nid;
    }

    public void realmSet$nid(String nid) {
        this.nid = nid;
    }

    public String realmGet$notif_key() {
        return this.notif_key;
    }

    public void realmSet$notif_key(String notif_key) {
        this.notif_key = notif_key;
    }

    public String realmGet$notif_text() {
        return this.notif_text;
    }

    public void realmSet$notif_text(String notif_text) {
        this.notif_text = notif_text;
    }

    public String realmGet$peer_pid() {
        return this.peer_pid;
    }

    public void realmSet$peer_pid(String peer_pid) {
        this.peer_pid = peer_pid;
    }

    public String realmGet$pid() {
        return this.pid;
    }

    public void realmSet$pid(String pid) {
        this.pid = pid;
    }

    public String realmGet$sdk_version() {
        return this.sdk_version;
    }

    public void realmSet$sdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String realmGet$st_id() {
        return this.st_id;
    }

    public void realmSet$st_id(String st_id) {
        this.st_id = st_id;
    }

    public String realmGet$zone_name() {
        return this.zone_name;
    }

    public void realmSet$zone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    /**
     * Reads a primitive field, so unlike the boxed location and timestamp fields there is no null
     * case.
     */
    public boolean realmGet$synced() {
        return this.synced;
    }

    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }
}
