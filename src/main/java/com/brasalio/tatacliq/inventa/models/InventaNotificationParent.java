/*
 * Groups a list of notification payloads with their brands, type lists and identifiers, filled
 * from JSON by Gson through @SerializedName. Identity rests on ntId alone: equals and hashCode
 * both use it, so two parents with the same ntId count as one entry in a HashSet or HashMap
 * whatever their other fields hold. Ordering rests on timestamp, which has no annotations and is
 * compared as text.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class InventaNotificationParent implements Serializable, Comparable<InventaNotificationParent> {

    @Expose
    @SerializedName("e_id")
    private String eId;

    @Expose
    @SerializedName("g_id")
    private String gId;

    @Expose
    @SerializedName("notif_key")
    private String notifKey;

    /**
     * Starts null, not empty, and stays null when the JSON omits the key, so callers of
     * getNotificationData must check before iterating.
     */
    @Expose
    @SerializedName("notification")
    private List<InventaNotificationData> notification = null;

    /**
     * Uses the same element type as notificationType.
     */
    @Expose
    @SerializedName("notification_action_type")
    private List<InventaNotificationType> notificationActionType = null;

    @Expose
    @SerializedName("notification_brands")
    private List<InventaNotificationBrand> notificationBrands = null;

    @Expose
    @SerializedName("notification_match_type")
    private String notificationMatchType;

    @Expose
    @SerializedName("notification_type")
    private List<InventaNotificationType> notificationType = null;

    @Expose
    @SerializedName("notification_zone_level")
    private String notificationZoneLevel;

    @Expose
    @SerializedName("nt_id")
    private String ntId;

    @Expose
    @SerializedName("st_id")
    private String stId;

    private String timestamp;

    /**
     * Compares only ntId. This object's ntId must be non-null, or getNtId().equals throws
     * NullPointerException; a null ntId on the other object just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InventaNotificationParent that = (InventaNotificationParent) o;
        return getNtId().equals(that.getNtId());
    }

    public String getEId() {
        return eId;
    }

    public String getGId() {
        return gId;
    }

    public String getNotifKey() {
        return notifKey;
    }

    public List<InventaNotificationType> getNotificationActionType() {
        return notificationActionType;
    }

    public List<InventaNotificationBrand> getNotificationBrands() {
        return notificationBrands;
    }

    public List<InventaNotificationData> getNotificationData() {
        return notification;
    }

    public String getNotificationMatchType() {
        return notificationMatchType;
    }

    public List<InventaNotificationType> getNotificationType() {
        return notificationType;
    }

    public String getNotificationZoneLevel() {
        return notificationZoneLevel;
    }

    public String getNtId() {
        return ntId;
    }

    public String getStId() {
        return stId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Hashes ntId alone to stay consistent with equals, and Objects.hash accepts a null ntId.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getNtId());
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setNotifKey(String notifKey) {
        this.notifKey = notifKey;
    }

    public void setNotification(List<InventaNotificationData> notification) {
        this.notification = notification;
    }

    public void setNotificationActionType(List<InventaNotificationType> notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setNotificationBrands(List<InventaNotificationBrand> notificationBrands) {
        this.notificationBrands = notificationBrands;
    }

    public void setNotificationMatchType(String notificationMatchType) {
        this.notificationMatchType = notificationMatchType;
    }

    public void setNotificationType(List<InventaNotificationType> notificationType) {
        this.notificationType = notificationType;
    }

    public void setNotificationZoneLevel(String notificationZoneLevel) {
        this.notificationZoneLevel = notificationZoneLevel;
    }

    public void setNtId(String ntId) {
        this.ntId = ntId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Orders by String.compareTo, character by character, not by numeric value. For example,
     * "1700" sorts before "999" because '1' is less than '9', while timestamps of equal length
     * sort as their numbers would. Both timestamps must be non-null. Two parents with equal
     * timestamps but different ntId compare as 0 yet are not equal.
     */
    @Override
    public int compareTo(InventaNotificationParent notificationData) {
        return this.timestamp.compareTo(notificationData.timestamp);
    }
}
