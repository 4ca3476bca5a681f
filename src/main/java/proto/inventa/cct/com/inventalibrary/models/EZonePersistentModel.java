/*
 * Stores per-zone state in Realm, keyed by e_id: whether the zone is registered, and a mute start
 * timestamp.
 */
package proto.inventa.cct.com.inventalibrary.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EZonePersistentModel extends RealmObject {

    private boolean zoneRegistered;
    /**
     * This is a boxed Long, but the constructor starts it at 0 rather than null.
     */
    private Long mute_start_timestamp;
    @PrimaryKey
    private String e_id;
    /**
     * Holds the name of the key field, for use in Realm queries.
     */
    public static final String KEY_EZONE_ID="e_id";

    /**
     * Realm builds objects through this public no-argument constructor, so new rows begin as not
     * registered with a timestamp of 0.
     */
    public EZonePersistentModel()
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

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }



    public Long getMute_start_timestamp() {
        return mute_start_timestamp;
    }

    public void setMute_start_timestamp(Long mute_start_timestamp) {
        this.mute_start_timestamp = mute_start_timestamp;
    }
}
