/*
 * Stores per-zone state in Realm, keyed by g_id: a registration flag and a mute start timestamp.
 * It is built the same way as EZonePersistentModel.
 */
package proto.inventa.cct.com.inventalibrary.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GeoZonePersistentModel extends RealmObject {

    private boolean zoneRegistered;
    /**
     * This is a boxed Long, set to 0 by the constructor, so a fresh row does not read null.
     */
    private Long mute_start_timestamp;
    @PrimaryKey
    private String g_id;

    /**
     * Holds the name of the key field, for use in Realm queries.
     */
    public final static String KEY_GEOZONE_ID="g_id";

    /**
     * Realm uses this no-argument constructor, so every new row starts as not registered with a
     * timestamp of 0.
     */
    public GeoZonePersistentModel()
    {
        zoneRegistered=false;
        mute_start_timestamp=0L;
    }

    public boolean isZoneRegistered() {
        return zoneRegistered;
    }

    public void setZoneRegistered(boolean zoneRegistered) {
        this.zoneRegistered = zoneRegistered;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public Long getMute_start_timestamp() {
        return mute_start_timestamp;
    }

    public void setMute_start_timestamp(Long mute_start_timestamp) {
        this.mute_start_timestamp = mute_start_timestamp;
    }
}
