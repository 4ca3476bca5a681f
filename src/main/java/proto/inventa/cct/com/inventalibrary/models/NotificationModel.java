/*
 * Holds one notification record as Gson reads it from JSON and Realm stores it, keyed by
 * notif_key. It carries lists of brands, types, attribute sets, action types and labels, plus the
 * zone, store and id fields that place it. String constants give field names and zone-level values
 * for callers to use. The constructor gives the scalar fields non-null defaults, while every
 * RealmList field and inventoryModel start null.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabel;

public class NotificationModel extends RealmObject {

    public final static String ZONE_LEVEL_GZONE_BROADCAST = "ZONE_LEVEL_GZONE_BROADCAST";
    public final static String ZONE_LEVEL_EZONE_BROADCAST = "ZONE_LEVEL_EZONE_BROADCAST";

    /**
     * Each KEY_ value equals the name of a field declared below, so it can name that field in a
     * Realm query. Renaming a field without changing its constant would make such a query name a
     * field that no longer exists.
     */
    public final static String KEY_NOTIF_ID = "nt_id";
    public final static String KEY_GID = "g_id";
    public final static String KEY_STORE_ID = "st_id";
    public final static String KEY_EID = "e_id";
    public final static String KEY_NOTIF_COMPOSITE = "notif_key";
    public final static String KEY_ZONE_LEVEL = "notification_zone_level";
    public final static String KEY_NOTIF_UPDATED_TIMESTAMP = "updatedTimestamp";

    public final static String ZONE_LEVEL_GZONE = "gzone";
    public final static String ZONE_LEVEL_STORE = "store";
    public final static String ZONE_LEVEL_INSTORE = "instore";

    public final static String NOTIF_COMPOSITE_SEPERATOR = "-";

    /**
     * The RealmList fields have no default and stay null until Gson finds their key or a setter
     * runs, so callers must check for null before iterating.
     */
    @SerializedName("notification_brands")
    private RealmList<NotificationBrands> notification_brands;
    @SerializedName("notification_type")
    private RealmList<NotificationType> notification_type;
    @SerializedName("notification")
    private RealmList<NotificationAttributes> notification;
    /**
     * The primary key, which the DAOs' upserts match on. Gson reads it from a "notif_key" key;
     * without that key it stays "" from the constructor.
     */
    @PrimaryKey
    private String notif_key;

    @SerializedName("notification_match_type")
    private String notification_match_type;

    public String getNotification_zone_level() {
        return notification_zone_level;
    }

    public void setNotification_zone_level(String notification_zone_level) {
        this.notification_zone_level = notification_zone_level;
    }

    @SerializedName("notification_zone_level")
    private String notification_zone_level;


    @SerializedName("e_id")
    private String e_id;
    @SerializedName("st_id")
    private String st_id;
    @SerializedName("notification_action_type")
    private RealmList<NotificationActionType> notification_action_type;
    /**
     * g_ids and st_ids hold many ids read from "g_ids" and "st_ids", apart from the single g_id
     * and st_id strings. Nothing here keeps the two forms in agreement.
     */
    @SerializedName("g_ids")
    private RealmList<String> g_ids;
    @SerializedName("st_ids")
    private RealmList<String> st_ids;
    @SerializedName("nt_id")
    private String nt_id;
    @SerializedName("g_id")
    private String g_id;

    public RealmList<LoyaltyLabel> getNotificationLabels() {
        return notificationLabels;
    }

    public void setNotificationLabels(RealmList<LoyaltyLabel> notificationLabels) {
        this.notificationLabels = notificationLabels;
    }



    @SerializedName("notification_labels")
    private RealmList<LoyaltyLabel>notificationLabels;
    /**
     * A boxed Long read from "timestamp", left at 0L from the constructor when the key is missing.
     */
    @SerializedName("timestamp")
    private Long timestamp;

    /**
     * A primitive long with no annotation on the field, so Gson maps it by the field name
     * "updatedTimestamp" under default naming. It starts at 0 and cannot be null.
     */
    private long updatedTimestamp;

    private InventoryModel inventoryModel;

    /**
     * These defaults matter because Gson uses this constructor and overwrites only keys present in
     * the JSON. notif_key, the ids, and the match and zone strings start as "", and both
     * timestamps start as 0. notificationLabels is set to null explicitly, like the other lists
     * that are never assigned.
     */
    public NotificationModel() {
        this.nt_id="";
        this.notif_key="";
        this.g_id="";
        this.st_id="";
        this.e_id="";
        this.timestamp=0L;
        this.notification_match_type="";
        this.updatedTimestamp= 0L;
        this.notification_zone_level = "";
        this.notificationLabels = null;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public InventoryModel getInventoryModel() {
        return inventoryModel;
    }

    public void setInventoryModel(InventoryModel inventoryModel) {
        this.inventoryModel = inventoryModel;
    }

    public RealmList<NotificationActionType> getNotification_action_type() {
        return notification_action_type;
    }

    public String getNotif_key() {
        return notif_key;
    }

    public void setNotif_key(String notif_key) {
        this.notif_key = notif_key;
    }

    public void setNotification_action_type(RealmList<NotificationActionType> notification_action_type) {
        this.notification_action_type = notification_action_type;
    }

    public RealmList<String> getG_ids() {
        return g_ids;
    }

    public void setG_ids(RealmList<String> g_ids) {
        this.g_ids = g_ids;
    }

    public RealmList<String> getSt_ids() {
        return st_ids;
    }

    public void setSt_ids(RealmList<String> st_ids) {
        this.st_ids = st_ids;
    }

    public String getNt_id() {
        return nt_id;
    }

    public void setNt_id(String nt_id) {
        this.nt_id = nt_id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @SerializedName("updatedTimestamp")
    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    @SerializedName("updatedTimestamp")
    public void setUpdatedTimestamp(long updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }


    public RealmList<NotificationBrands> getNotification_brands() {
        return notification_brands;
    }

    public void setNotification_brands(RealmList<NotificationBrands> notification_brands) {
        this.notification_brands = notification_brands;
    }

    public String getNotification_match_type() {
        return notification_match_type;
    }

    public void setNotification_match_type(String notification_match_type) {
        this.notification_match_type = notification_match_type;
    }

    public RealmList<NotificationType> getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(RealmList<NotificationType> notification_type) {
        this.notification_type = notification_type;
    }

    public RealmList<NotificationAttributes> getNotification() {
        return notification;
    }

    public void setNotification(RealmList<NotificationAttributes> notification) {
        this.notification = notification;
    }

}
