/*
 * Location of a store as a Realm object, read from JSON under the location key of StoreDataModel,
 * with timestamp, latitude and longitude.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class StoreLocation extends RealmObject {

    /**
     * All three values are kept as strings exactly as received, so any numeric or time use must
     * parse them first.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
