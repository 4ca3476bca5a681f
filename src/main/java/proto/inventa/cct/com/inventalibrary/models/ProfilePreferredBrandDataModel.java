/*
 * Links one profile to one preferred brand as a Realm object read from JSON, holding the profile
 * id, brand id and brand name; no field is a primary key.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ProfilePreferredBrandDataModel extends RealmObject {

    @SerializedName("br_id")
    private String br_id;

    @SerializedName("p_id")
    private String p_id;

    @SerializedName("name")
    private String name;


    /**
     * Keys
     */
    public static final String KEY_PROFILE_ID = "p_id";
    /**
     * Like KEY_PROFILE_ID, this constant equals the Java field name, which is also the JSON key,
     * and field names are what Realm queries filter by.
     */
    public static final String KEY_BRAND_ID = "br_id";

    public String getBr_id() {
        return br_id;
    }

    public String getName() {
        return name;
    }

    public String getP_id() {
        return p_id;
    }

    public void setBr_id(String br_id) {
        this.br_id = br_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }
}
