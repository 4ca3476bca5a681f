/*
 * Copies one Android Location fix into a Realm record keyed by a string primary key. fromLocation
 * checks the Location and the user ID with Preconditions, then copies position, accuracy, speed,
 * bearing and time, and fills the three extra accuracy fields only on Android O and later. The
 * public getters and setters pass through realmGet$ and realmSet$ methods that read and write the
 * backing fields.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class LocationData extends RealmObject {

    public static final String KEY_LOCATIONDATA_ID = "locationDataId";

    private double altitude;
    private double latitude;
    private double longitude;

    /**
     * Wall-clock fix time from Location.getTime, in milliseconds since the epoch.
     */
    private long timestamp;

    /**
     * Holds the fix age in whole seconds, since fromLocation computes it with toSeconds.
     */
    private long ageMillis;
    /**
     * Primary key; fromLocation leaves it null, and it is only assigned through setUid.
     */
    @PrimaryKey
    private String uid;
    private String provider;
    /**
     * Horizontal accuracy from getAccuracy; the vertical, speed and bearing accuracies below stay
     * 0 before Android O.
     */
    private float hAccuracy;
    private float vAccuracy;
    private float sAccuracy;
    private float bAccuracy;
    private float bearing;
    private float speed;

    public LocationData() {
    }

    public static LocationData fromJsonObject(JSONObject json) {
        return null;
    }

    public static LocationData fromLocation(Location l) {
        Preconditions.checkNotNull(l);
        // The user ID is checked here but not stored on the record.
        Preconditions.checkNotEmpty(ProfileHelper.getUserId());

        // This reading and getElapsedRealtimeNanos both use the time-since-boot clock, so their
        // difference is the fix age regardless of wall-clock changes.
        final long nowNanos = SystemClock.elapsedRealtimeNanos();

        LocationData locationData = new LocationData();
        locationData.setProvider(l.getProvider());
        locationData.setLatitude(l.getLatitude());
        locationData.setLongitude(l.getLongitude());
        locationData.setAltitude(l.getAltitude());
        locationData.sethAccuracy(l.getAccuracy());
        locationData.setSpeed(l.getSpeed());
        locationData.setBearing(l.getBearing());
        locationData.setTimeStamp(l.getTime());
        // Example: now 7,400,000,000 ns and the fix at 4,900,000,000 ns gives 2,500,000,000 ns,
        // which toSeconds truncates to 2.
        locationData.setAgeMillis(TimeUnit.NANOSECONDS.toSeconds(nowNanos -
                l.getElapsedRealtimeNanos()));

        // The three accuracy getters used here exist only from API level 26, so older devices keep
        // the default 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            locationData.setvAccuracy(l.getVerticalAccuracyMeters());
            locationData.setsAccuracy(l.getSpeedAccuracyMetersPerSecond());
            locationData.setbAccuracy(l.getBearingAccuracyDegrees());
        }

        return locationData;
    }

    public long getAgeMillis() {
        return realmGet$ageMillis();
    }

    public double getAltitude() {
        return realmGet$altitude();
    }

    public float getBearing() {
        return realmGet$bearing();
    }

    /**
     * Latitude and longitude are stored as primitive doubles, boxed to Double here and unboxed by
     * the matching setters.
     */
    public Double getLatitude() {
        return realmGet$latitude();
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public String getProvider() {
        return realmGet$provider();
    }

    public float getSpeed() {
        return realmGet$speed();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public String getUid() {
        return realmGet$uid();
    }

    public float getbAccuracy() {
        return realmGet$bAccuracy();
    }

    public float gethAccuracy() {
        return realmGet$hAccuracy();
    }

    public float getsAccuracy() {
        return realmGet$sAccuracy();
    }

    public float getvAccuracy() {
        return realmGet$vAccuracy();
    }

    public long realmGet$ageMillis() {
        return this.ageMillis;
    }

    public double realmGet$altitude() {
        return this.altitude;
    }

    public float realmGet$bAccuracy() {
        return this.bAccuracy;
    }

    public float realmGet$bearing() {
        return this.bearing;
    }

    public float realmGet$hAccuracy() {
        return this.hAccuracy;
    }

    public double realmGet$latitude() {
        return this.latitude;
    }

    public double realmGet$longitude() {
        return this.longitude;
    }

    public String realmGet$provider() {
        return this.provider;
    }

    public float realmGet$sAccuracy() {
        return this.sAccuracy;
    }

    public float realmGet$speed() {
        return this.speed;
    }

    public long realmGet$timestamp() {
        return this.timestamp;
    }

    public String realmGet$uid() {
        return this.uid;
    }

    public float realmGet$vAccuracy() {
        return this.vAccuracy;
    }

    public void realmSet$ageMillis(long value) {
        this.ageMillis = value;
    }

    public void realmSet$altitude(double value) {
        this.altitude = value;
    }

    public void realmSet$bAccuracy(float value) {
        this.bAccuracy = value;
    }

    public void realmSet$bearing(float value) {
        this.bearing = value;
    }

    public void realmSet$hAccuracy(float value) {
        this.hAccuracy = value;
    }

    public void realmSet$latitude(double value) {
        this.latitude = value;
    }

    public void realmSet$longitude(double value) {
        this.longitude = value;
    }

    public void realmSet$provider(String value) {
        this.provider = value;
    }

    public void realmSet$sAccuracy(float value) {
        this.sAccuracy = value;
    }

    public void realmSet$speed(float value) {
        this.speed = value;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    public void realmSet$uid(String value) {
        this.uid = value;
    }

    public void realmSet$vAccuracy(float value) {
        this.vAccuracy = value;
    }

    /**
     * fromLocation passes a value in seconds here.
     */
    public void setAgeMillis(long ageMillis) {
        realmSet$ageMillis(ageMillis);
    }

    public void setAltitude(double altitude) {
        realmSet$altitude(altitude);
    }

    public void setBearing(float bearing) {
        realmSet$bearing(bearing);
    }

    public void setLatitude(Double latitude) {
        realmSet$latitude(latitude);
    }

    public void setLongitude(Double longitude) {
        realmSet$longitude(longitude);
    }

    public void setProvider(String provider) {
        realmSet$provider(provider);
    }

    public void setSpeed(float speed) {
        realmSet$speed(speed);
    }

    /**
     * Note the capital S; it sets the field that getTimestamp reads.
     */
    public void setTimeStamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public void setbAccuracy(float bAccuracy) {
        realmSet$bAccuracy(bAccuracy);
    }

    public void sethAccuracy(float hAccuracy) {
        realmSet$hAccuracy(hAccuracy);
    }

    public void setsAccuracy(float sAccuracy) {
        realmSet$sAccuracy(sAccuracy);
    }

    public void setvAccuracy(float vAccuracy) {
        realmSet$vAccuracy(vAccuracy);
    }

}
