/*
 * Holds one profile attribute as Gson reads it from JSON and Realm stores it: a key and its value,
 * a display name, a value type, a privacy level and a required flag. With no constructor, every
 * field starts null. required is a boxed Boolean that must be null-checked before unboxing.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ProfileAttributes  extends RealmObject {

    @SerializedName("display_name")
    private String display_name;
    /**
     * value is a String whatever value_type says; nothing here converts it or checks it against
     * that type.
     */
    @SerializedName("value")
    private String value;
    @SerializedName("required")
    private Boolean required;
    @SerializedName("value_type")
    private String value_type;
    @SerializedName("privacy_level")
    private String privacy_level;
    @SerializedName("key")
    private String key;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getValue_type() {
        return value_type;
    }

    public void setValue_type(String value_type) {
        this.value_type = value_type;
    }

    public String getPrivacy_level() {
        return privacy_level;
    }

    public void setPrivacy_level(String privacy_level) {
        this.privacy_level = privacy_level;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
