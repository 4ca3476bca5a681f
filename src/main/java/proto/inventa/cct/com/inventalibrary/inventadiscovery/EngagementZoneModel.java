/*
 * Realm-persisted record of an engagement zone: ids, name, location, radius, loitering delay,
 * activity flag, timestamps, mute duration, tags and type. fromJsonObject builds one from a JSON
 * object by reading each key under its own try, so a missing or mistyped key leaves only that
 * field at its default. It then runs Preconditions checks on the ids, location and radius. Public
 * getters and setters go through realmGet$ and realmSet$ accessors, which here read and write the
 * fields directly. Several setters are private, leaving fromJsonObject and the public realmSet$
 * methods as the ways to write those fields.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.models.ZoneTagsModel;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class EngagementZoneModel extends RealmObject {

    public static final int REGISTER_ALL_engagementZONES = 0;
    public static final int KEY_engagementZONE_TYPE = 1;
    public static final int KEY_ENGAGEMENT_ZONE_TYPE = 2;

    public static final String ENGAGEMENTZONE_IDENTIFIER = "engagementzone";

    /**
     * These are the JSON key names read by fromJsonObject. KEY_EZONE_UPDATED_TIMESTAMP is not
     * among them, so updatedTimestamp keeps the 0 the constructor sets.
     */
    public static final String KEY_GEOZONE_ID = "g_id";
    public static final String KEY_engagementZONE_ID = "e_id";
    public static final String KEY_engagementZONE_NAME = "name";
    public static final String KEY_engagementZONE_LOCATION = "location";
    public static final String KEY_engagementZONE_RADIUS = "radius";
    public static final String KEY_engagementZONE_LOITERINGDELAY = "loitering_delay";
    public static final String KEY_EZONE_UPDATED_TIMESTAMP = "updatedTimestamp";
    public  static final String KEY_engagementZONE_ENABLED = "is_active";
    public static final String KEY_engagementZONE_EXPIRYTIMESTAMP = "expiry_timestamp";
    public static final String KEY_engagementZONE_CREATIONTIMESTAMP = "timestamp";
    public static final String KEY_GEOZONE_MUTE_DURATION = "mute_duration";

    private String g_id;
    private String e_id;
    private String name;
    private String location;
    private int loitering_delay;
    private int radius;
    /**
     * zoneRegistered has no JSON key. It starts false and changes only through setZoneRegistered
     * or realmSet$zoneRegistered.
     */
    private boolean zoneRegistered;
    private boolean is_active;
    /**
     * Zero when the JSON has no expiry_timestamp, since that key is optional.
     */
    private long expiry_timestamp;
    private long timestamp;
    /**
     * tags is the only field with a Gson name annotation. fromJsonObject never fills it, so a
     * parsed zone has null tags.
     */
    @SerializedName("tags")
    private RealmList<ZoneTagsModel> tags;
    private String mute_duration;
    private long updatedTimestamp;
    /**
     * Not read by fromJsonObject, so it stays null on parsed zones.
     */
    private String zone_type;

    /**
     * Passes the object through checkNotNull before reading anything. Each read is isolated, so
     * one absent key leaves that field at its default (e_id, name or location null; radius,
     * loitering delay or timestamp 0; is_active false) while later keys are still read. Errors are
     * printed, except for the optional expiry.
     */
    public static EngagementZoneModel fromJsonObject(JSONObject jsonObject){
        Preconditions.checkNotNull(jsonObject);
        EngagementZoneModel engagementZoneModel = new EngagementZoneModel();

        String mute_duration;

        try {
            engagementZoneModel.setengagementZoneId(jsonObject.getString(KEY_engagementZONE_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            engagementZoneModel.setG_id(jsonObject.getString(KEY_GEOZONE_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            engagementZoneModel.setengagementZoneName(jsonObject.getString(KEY_engagementZONE_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            engagementZoneModel.setengagementZoneLocation(jsonObject.getString(KEY_engagementZONE_LOCATION));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // getInt converts numbers and numeric strings and truncates a fraction, so a radius of
            // 12.7 or "12.7" becomes 12.
            engagementZoneModel.setengagementZoneRadius(jsonObject.getInt(KEY_engagementZONE_RADIUS));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            engagementZoneModel.setengagementZoneLoiteringDelay(jsonObject.getInt(KEY_engagementZONE_LOITERINGDELAY));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            engagementZoneModel.setengagementZoneExpiryTimestamp(jsonObject.getLong(KEY_engagementZONE_EXPIRYTIMESTAMP));
        } catch (JSONException e) {
            // the expiry timestamp is optional
        }

        try {
            // A missing or non-boolean is_active leaves the zone inactive, since the field
            // defaults to false.
            engagementZoneModel.setIs_active(jsonObject.getBoolean(KEY_engagementZONE_ENABLED));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            engagementZoneModel.setTimestamp(jsonObject.getLong(KEY_engagementZONE_CREATIONTIMESTAMP));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other keys, an absent mute_duration raises nothing and yields the given
        // default of an empty string, the same value the constructor sets.
        mute_duration = jsonObject.optString(KEY_GEOZONE_MUTE_DURATION, "");
        engagementZoneModel.setMute_duration(mute_duration);

        // These checks run only after every key has been tried, on the values actually stored. A
        // missing radius reaches checkNotZero as 0, and a missing e_id reaches checkNotEmpty as
        // null.
        Preconditions.checkNotEmpty(engagementZoneModel.getengagementZoneId());
        Preconditions.checkNotEmpty(engagementZoneModel.getG_id());
        Preconditions.checkValidLocation(engagementZoneModel.getengagementZoneLocation());
        Preconditions.checkNotZero(engagementZoneModel.getengagementZoneRadius());

        return engagementZoneModel;
    }

    /**
     * Source-retention annotation with no members. It leaves nothing in the compiled class for
     * runtime code to see.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface  engagementZONE_KEYS {

    }

    /**
     * Presets the registration flag, mute duration and update time, so a zone made here or by
     * fromJsonObject starts unregistered, with an empty mute duration and update time 0.
     */
    public EngagementZoneModel() {
        setZoneRegistered(false);
        setMute_duration("");
        setUpdatedTimestamp(0);
    }

    public String getG_id() {
        return realmGet$g_id();
    }

    /**
     * Named getIs_Active with a capital A, while its private setter is setIs_active.
     */
    public boolean getIs_Active() {
        return realmGet$is_active();
    }

    public String getMute_duration() {
        return realmGet$mute_duration();
    }

    /**
     * Returns the raw RealmList from realmGet$tags as List<ZoneTagsModel> through an unchecked
     * conversion. It is null until setTags is called.
     */
    public List<ZoneTagsModel> getTags() {
        return realmGet$tags();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public long getUpdatedTimestamp() {
        return realmGet$updatedTimestamp();
    }

    public String getZone_type() {
        return realmGet$zone_type();
    }

    public long getengagementZoneExpiryTimestamp() {
        return realmGet$expiry_timestamp();
    }

    public String getengagementZoneId() {
        return realmGet$e_id();
    }

    public String getengagementZoneLocation() {
        return realmGet$location();
    }

    public int getengagementZoneLoiteringDelay() {
        return realmGet$loitering_delay();
    }

    public String getengagementZoneName() {
        return realmGet$name();
    }

    public int getengagementZoneRadius() {
        return realmGet$radius();
    }

    public boolean isZoneRegistered() {
        return realmGet$zoneRegistered();
    }

    /**
     * Writes e_id, the same field setengagementZoneId writes.
     */
    private void setEid(String eId) {
        realmSet$e_id(eId);
    }

    /**
     * Private, like the other setters down to setengagementZoneRadius. Outside this class, the
     * public realmSet$ methods are the way to change these fields.
     */
    private void setIs_active(boolean is_active) {
        realmSet$is_active(is_active);
    }

    private void setengagementZoneExpiryTimestamp(long expiryTimestamp) {
        realmSet$expiry_timestamp(expiryTimestamp);
    }

    private void setengagementZoneId(String engagementZoneId) {
        realmSet$e_id(engagementZoneId);
    }

    private void setengagementZoneLoiteringDelay(int loiteringDelay) {
        realmSet$loitering_delay(loiteringDelay);
    }

    private void setengagementZoneRadius(int radius) {
        realmSet$radius(radius);
    }


    public void setG_id(String g_id) {
        realmSet$g_id(g_id);
    }

    public void setMute_duration(String mute_duration) {
        realmSet$mute_duration(mute_duration);
    }

    public void setTags(RealmList<ZoneTagsModel> tags) {
        realmSet$tags(tags);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setUpdatedTimestamp(long updatedTimestamp) {
        realmSet$updatedTimestamp(updatedTimestamp);
    }

    public void setZoneRegistered(boolean zoneRegistered) {
        realmSet$zoneRegistered(zoneRegistered);
    }

    public void setZone_type(String zone_type) {
        realmSet$zone_type(zone_type);
    }

    public void setengagementZoneLocation(String engagementZoneLocation) {
        realmSet$location(engagementZoneLocation);
    }

    public void setengagementZoneName(String name) {
        realmSet$name(name);
    }

    /**
     * The realmGet$ and realmSet$ accessors are plain field reads and writes, and every public
     * getter and setter above delegates to them.
     */
    public String realmGet$e_id() {
        return e_id;
    }

    public long realmGet$expiry_timestamp() {
        return expiry_timestamp;
    }

    public String realmGet$g_id() {
        return g_id;
    }

    public boolean realmGet$is_active() {
        return is_active;
    }

    public String realmGet$location() {
        return location;
    }

    public int realmGet$loitering_delay() {
        return loitering_delay;
    }

    public String realmGet$mute_duration() {
        return mute_duration;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$radius() {
        return radius;
    }

    /**
     * Typed as a raw RealmList, so its element type is not checked here.
     */
    public RealmList realmGet$tags() {
        return tags;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public long realmGet$updatedTimestamp() {
        return updatedTimestamp;
    }

    public boolean realmGet$zoneRegistered() {
        return zoneRegistered;
    }

    public String realmGet$zone_type() {
        return zone_type;
    }

    public void realmSet$e_id(String eId) {
        e_id = eId;
    }

    public void realmSet$expiry_timestamp(long value) {
        expiry_timestamp = value;
    }

    public void realmSet$g_id(String id) {
        g_id = id;
    }

    public void realmSet$is_active(boolean value) {
        is_active = value;
    }

    public void realmSet$location(String string) {
        location = string;
    }

    public void realmSet$loitering_delay(int value) {
        loitering_delay = value;
    }

    public void realmSet$mute_duration(String string) {
        mute_duration = string;
    }

    public void realmSet$name(String string) {
        name = string;
    }

    public void realmSet$radius(int value) {
        radius = value;
    }

    /**
     * Stores the given list reference as is, so the caller keeps sharing it with this model.
     */
    public void realmSet$tags(RealmList value) {
        tags = value;
    }

    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    public void realmSet$updatedTimestamp(long value) {
        updatedTimestamp = value;
    }

    public void realmSet$zoneRegistered(boolean value) {
        zoneRegistered = value;
    }

    public void realmSet$zone_type(String string) {
        zone_type = string;
    }
}
