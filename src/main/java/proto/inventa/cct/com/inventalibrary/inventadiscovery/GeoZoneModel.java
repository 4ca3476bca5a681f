/*
 * Holds one geographic zone as a Realm record and builds it from a JSON object. fromJsonObject
 * reads each required key in its own try block, so a missing or mistyped key leaves only that
 * field at its default and parsing continues. Optional text fields fall back to empty strings, and
 * three Preconditions checks run on the finished model. Every public getter and setter goes
 * through a matching realmGet$ or realmSet$ method that reads or writes the backing field, and the
 * constructor uses the same path.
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

public class GeoZoneModel extends RealmObject {

    /**
     * Zone identifier read from the "g_id" key; fromJsonObject passes it to checkNotEmpty once
     * parsing is done.
     */
    private String g_id;
    /**
     * Kept as the raw string from the "location" key; its accepted format is whatever
     * Preconditions.checkValidLocation accepts.
     */
    private String location;
    private int radius;
    private int loitering_delay;
    /**
     * Stays 0 when the key is absent, because fromJsonObject ignores that parse failure without
     * printing anything.
     */
    private long expiry_timestamp;
    private boolean is_active;
    private long timestamp;
    private String name;
    private String call_to_action_text;
    private String img_url;
    private String city;
    private String state;
    private long updatedTimestamp;
    private String mute_duration;
    /**
     * Public, unlike the other fields, and never filled from JSON; the constructor starts it at
     * 0.0, and it can be changed directly or through setDistanceFromCurrentLocation.
     */
    public double distanceFromCurrentLocation;
    /**
     * The Gson annotation names the JSON key for Gson deserialization; fromJsonObject does not
     * read tags, so a model built there has tags null.
     */
    @SerializedName("tags")
    private RealmList<ZoneTagsModel> tags;
    /**
     * Not set by fromJsonObject either, so it stays null unless setZone_type is called.
     */
    private String zone_type;

    /**
     * Sets the two defaults through the realmSet$ methods rather than the fields, the same path
     * every public setter takes.
     */
    public GeoZoneModel() {
        realmSet$distanceFromCurrentLocation(0.0);
        realmSet$updatedTimestamp(0);
    }

    /**
     * checkNotNull runs before any key is read. Example:
     * {"g_id":"z1","location":"...","radius":50} with no "is_active" and no "expiry_timestamp"
     * yields is_active false with a printed stack trace and expiry_timestamp 0 with nothing
     * printed; the final checks then see "z1", the location string and 50.
     */
    public static GeoZoneModel fromJsonObject(JSONObject jsonObject) {
        Preconditions.checkNotNull(jsonObject);
        GeoZoneModel geoZoneModel = new GeoZoneModel();
        try {
            geoZoneModel.setG_id(jsonObject.getString(KEY_GEOZONE_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            geoZoneModel.setName(jsonObject.getString(KEY_GEOZONE_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            geoZoneModel.setLocation(jsonObject.getString(KEY_GEOZONE_LOCATION));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            geoZoneModel.setRadius(jsonObject.getInt(KEY_GEOZONE_RADIUS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            geoZoneModel.setLoitering_delay(jsonObject.getInt(KEY_GEOZONE_LOITERINGDELAY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other required keys, a missing expiry prints no stack trace; the field keeps
        // 0.
        try {
            geoZoneModel.setExpiry_timestamp(jsonObject.getLong(KEY_GEOZONE_EXPIRYTIMESTAMP));
        } catch (JSONException ignored) {
        }
        try {
            geoZoneModel.setIs_active(jsonObject.getBoolean(KEY_GEOZONE_ENABLED));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            geoZoneModel.setTimestamp(jsonObject.getLong(KEY_GEOZONE_CREATIONTIMESTAMP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optional fields
        geoZoneModel.setCall_to_action_text(jsonObject.optString("call_to_action_text", ""));
        // optString with a "" fallback never returns null, so these five text fields are non-null
        // after this method.
        geoZoneModel.setImg_url(jsonObject.optString("img_url", ""));
        geoZoneModel.setCity(jsonObject.optString("city", ""));
        geoZoneModel.setState(jsonObject.optString("state", ""));
        geoZoneModel.setMute_duration(jsonObject.optString("mute_duration", ""));
        // The checks run only after every field is read, so an earlier parse failure reaches them
        // as the field default: null for g_id and location, 0 for radius.
        Preconditions.checkNotEmpty(geoZoneModel.getG_id());
        Preconditions.checkValidLocation(geoZoneModel.getLocation());
        Preconditions.checkNotZero(geoZoneModel.getRadius());
        return geoZoneModel;
    }

    public String getCall_to_action_text() {
        return realmGet$call_to_action_text();
    }

    public String getCity() {
        return realmGet$city();
    }

    public double getDistanceFromCurrentLocation() {
        return realmGet$distanceFromCurrentLocation();
    }

    public long getExpiry_timestamp() {
        return realmGet$expiry_timestamp();
    }

    public String getG_id() {
        return realmGet$g_id();
    }

    public String getImg_url() {
        return realmGet$img_url();
    }

    public String getLocation() {
        return realmGet$location();
    }

    public int getLoitering_delay() {
        return realmGet$loitering_delay();
    }

    public String getMute_duration() {
        return realmGet$mute_duration();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getRadius() {
        return realmGet$radius();
    }

    public String getState() {
        return realmGet$state();
    }

    /**
     * Returns the RealmList from realmGet$tags as a plain List; for a model from fromJsonObject it
     * is null until setTags is called.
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

    public boolean isIs_active() {
        return realmGet$is_active();
    }

    /**
     * The realmGet$ and realmSet$ pairs below are the only methods that touch the backing fields;
     * the named getters above and setters below delegate to them.
     */
    public String realmGet$call_to_action_text() {
        return this.call_to_action_text;
    }

    public String realmGet$city() {
        return this.city;
    }

    public double realmGet$distanceFromCurrentLocation() {
        return this.distanceFromCurrentLocation;
    }

    public long realmGet$expiry_timestamp() {
        return this.expiry_timestamp;
    }

    public String realmGet$g_id() {
        return this.g_id;
    }

    public String realmGet$img_url() {
        return this.img_url;
    }

    public boolean realmGet$is_active() {
        return this.is_active;
    }

    public String realmGet$location() {
        return this.location;
    }

    public int realmGet$loitering_delay() {
        return this.loitering_delay;
    }

    public String realmGet$mute_duration() {
        return this.mute_duration;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$radius() {
        return this.radius;
    }

    public String realmGet$state() {
        return this.state;
    }

    /**
     * Returns the raw RealmList type, so the ZoneTagsModel element type is only stated by setTags
     * and getTags.
     */
    public RealmList realmGet$tags() {
        return this.tags;
    }

    public long realmGet$timestamp() {
        return this.timestamp;
    }

    public long realmGet$updatedTimestamp() {
        return this.updatedTimestamp;
    }

    public String realmGet$zone_type() {
        return this.zone_type;
    }

    public void realmSet$call_to_action_text(String value) {
        this.call_to_action_text = value;
    }

    public void realmSet$city(String value) {
        this.city = value;
    }

    public void realmSet$distanceFromCurrentLocation(double value) {
        this.distanceFromCurrentLocation = value;
    }

    public void realmSet$expiry_timestamp(long value) {
        this.expiry_timestamp = value;
    }

    public void realmSet$g_id(String value) {
        this.g_id = value;
    }

    public void realmSet$img_url(String value) {
        this.img_url = value;
    }

    public void realmSet$is_active(boolean value) {
        this.is_active = value;
    }

    public void realmSet$location(String value) {
        this.location = value;
    }

    public void realmSet$loitering_delay(int value) {
        this.loitering_delay = value;
    }

    public void realmSet$mute_duration(String value) {
        this.mute_duration = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$radius(int value) {
        this.radius = value;
    }

    public void realmSet$state(String value) {
        this.state = value;
    }

    public void realmSet$tags(RealmList realmList) {
        this.tags = realmList;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    public void realmSet$updatedTimestamp(long value) {
        this.updatedTimestamp = value;
    }

    public void realmSet$zone_type(String value) {
        this.zone_type = value;
    }

    /**
     * Each public setter forwards unchanged to its realmSet$ method with no validation, so values
     * set here do not pass through the checks in fromJsonObject.
     */
    public void setCall_to_action_text(String call_to_action_text) {
        realmSet$call_to_action_text(call_to_action_text);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setDistanceFromCurrentLocation(double distanceFromCurrentLocation) {
        realmSet$distanceFromCurrentLocation(distanceFromCurrentLocation);
    }

    public void setExpiry_timestamp(long expiry_timestamp) {
        realmSet$expiry_timestamp(expiry_timestamp);
    }

    public void setG_id(String g_id) {
        realmSet$g_id(g_id);
    }

    public void setImg_url(String img_url) {
        realmSet$img_url(img_url);
    }

    public void setIs_active(boolean is_active) {
        realmSet$is_active(is_active);
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public void setLoitering_delay(int loitering_delay) {
        realmSet$loitering_delay(loitering_delay);
    }

    public void setMute_duration(String mute_duration) {
        realmSet$mute_duration(mute_duration);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setRadius(int radius) {
        realmSet$radius(radius);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setTags(RealmList<ZoneTagsModel> tags) {
        realmSet$tags(tags);
    }

    public void setTimestamp(long timeStamp) {
        realmSet$timestamp(timeStamp);
    }

    public void setUpdatedTimestamp(long timeStamp) {
        realmSet$updatedTimestamp(timeStamp);
    }

    public void setZone_type(String zone_type) {
        realmSet$zone_type(zone_type);
    }

    /**
     * Source retention means this annotation is discarded at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GEOZONE_KEYS {
    }

    /**
     * The KEY_ strings are the JSON key names fromJsonObject reads, except
     * KEY_GEOZONE_MUTE_DURATION and KEY_GEOZONE_UPDATED_TIMESTAMP, which it does not use;
     * mute_duration is read through an equal literal instead.
     */
    public static final String GEOZONE_IDENTIFIER = "geozone";
    public static final String KEY_GEOZONE_ID = "g_id";
    public static final String KEY_GEOZONE_NAME = "name";
    public static final String KEY_GEOZONE_LOCATION = "location";
    public static final String KEY_GEOZONE_RADIUS = "radius";
    public static final String KEY_GEOZONE_LOITERINGDELAY = "loitering_delay";
    public static final String KEY_GEOZONE_EXPIRYTIMESTAMP = "expiry_timestamp";
    public static final String KEY_GEOZONE_ENABLED = "is_active";
    public static final String KEY_GEOZONE_CREATIONTIMESTAMP = "timestamp";
    public static final String KEY_GEOZONE_MUTE_DURATION = "mute_duration";
    public static final String KEY_GEOZONE_UPDATED_TIMESTAMP = "updatedTimestamp";
    /**
     * Integer constants, separate from the string keys above; nothing in this class reads them.
     */
    public static final int KEY_GEOZONE_TYPE = 1;
    public static final int KEY_ENGAGEMENT_ZONE_TYPE = 2;
    public static final int REGISTER_ALL_GEOZONES = 0;
}
