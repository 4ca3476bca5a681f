/*
 * Holds one brand attached to a notification, as Gson reads it from JSON and Realm stores it: a
 * custom id, a name, a weight and a uuid.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class NotificationBrands extends RealmObject{


    @SerializedName("custom_brand_id")
    public String custom_brand_id;

    public String getCustom_brand_id() {
        return custom_brand_id;
    }

    public void setCustom_brand_id(String custom_brand_id) {
        this.custom_brand_id = custom_brand_id;
    }


    @SerializedName("name")
    public String name;

    @SerializedName("weight")
    public String weight;



    /**
     * The JSON key "uuid" fills brand_id. The constructor starts brand_id as a single space, not
     * empty, while weight starts as "" and name and custom_brand_id stay null.
     */
    @SerializedName("uuid")
    public String brand_id;

    public NotificationBrands() {
        this.brand_id=" ";
        this.weight="";
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
