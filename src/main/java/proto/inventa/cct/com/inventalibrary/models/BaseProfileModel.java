/*
 * Stores one profile row in Realm, keyed by uuid, and also decodes it from JSON through Gson.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BaseProfileModel extends RealmObject {
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;
    @SerializedName("username")
    private String username;
    @SerializedName("mcvid")
    private String mcvid;
    /**
     * Holds the field name, so Realm queries can filter on the key without repeating the literal.
     */
    public static final String KEY_BASEPROFILE_ID="uuid";

    public String getMcvid() {
        return mcvid;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMcvid(String mcvid) {
        this.mcvid = mcvid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
