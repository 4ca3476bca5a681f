/*
 * Store record kept in Realm under its uuid primary key, with a nullable active flag read from the
 * JSON key isActive.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Store extends RealmObject {

    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;

    @SerializedName("isActive")
    private Boolean isActive;

    /**
     * Keys
     */
    public static final String KEY_STORE_ID = "uuid";

    public Boolean getIsActive() {
        return isActive;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Writes isActive; the setter name drops the is prefix that the getter keeps.
     */
    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
