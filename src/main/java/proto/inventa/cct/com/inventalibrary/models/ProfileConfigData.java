/*
 * Holds a profile configuration as Gson reads it from JSON: an app id, a name and the list of
 * profile attributes under the key profile_attributes, with plain getters and setters and no
 * validation.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileConfigData {

    @SerializedName("app_id")
    private String app_id;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key profile_attributes is read into StoreProfileAttributes objects, and the
     * constructor and setter store the given list reference directly with no null check.
     */
    @SerializedName("profile_attributes")
    private List<StoreProfileAttributes> storeProfileAttributes;


    public ProfileConfigData(String app_id, String name, List<StoreProfileAttributes> storeProfileAttributes) {
        this.app_id = app_id;
        this.name = name;
        this.storeProfileAttributes = storeProfileAttributes;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getName() {
        return name;
    }

    public List<StoreProfileAttributes> getStoreProfileAttributes() {
        return storeProfileAttributes;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreProfileAttributes(List<StoreProfileAttributes> storeProfileAttributes) {
        this.storeProfileAttributes = storeProfileAttributes;
    }
}
