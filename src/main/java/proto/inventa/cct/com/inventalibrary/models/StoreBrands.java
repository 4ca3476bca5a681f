/*
 * One brand associated with a store, stored in Realm and read from JSON, with an id, a custom id,
 * a name and a weight.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class StoreBrands extends RealmObject {

    /**
     * Read from the JSON key uuid but held as brand_id, so code and JSON use different names for
     * the same value.
     */
    @SerializedName("uuid")
    private String brand_id;

    @SerializedName("custom_brand_id")
    private String custom_brand_id;

    @SerializedName("name")
    private String name;

    /**
     * Weight is kept as a string, so numeric use needs parsing.
     */
    @SerializedName("weight")
    private String weight;

    public String getBrand_id() {
        return brand_id;
    }

    public String getCustom_brand_id() {
        return custom_brand_id;
    }

    public String getName() {
        return name;
    }

    public String getWeight() {
        return weight;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setCustom_brand_id(String custom_brand_id) {
        this.custom_brand_id = custom_brand_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
