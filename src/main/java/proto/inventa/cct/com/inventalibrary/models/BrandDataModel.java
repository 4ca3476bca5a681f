/*
 * Describes one brand, decoded from JSON and stored in Realm under its br_id key.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BrandDataModel extends RealmObject {

    @SerializedName("custom_brand_id")
    private String custom_brand_id;

    @SerializedName("name")
    private String name;

    @SerializedName("weight")

    private int weight;

    @PrimaryKey
    @SerializedName("br_id")
    private String br_id;
    /**
     * Holds the name of the key field, for use in Realm queries.
     */
    public static final String KEY_BRAND_ID="br_id";
    public String getBr_id() {
        return br_id;
    }

    public void setBr_id(String br_id) {
        this.br_id = br_id;
    }

    public String getCustom_brand_id() {
        return custom_brand_id;
    }

    public void setCustom_brand_id(String custom_brand_id) {
        this.custom_brand_id = custom_brand_id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
