/*
 * Holds one store-profile attribute record that Gson fills from JSON and that Realm can persist.
 * Each public getter and setter delegates to a matching realmGet$ or realmSet$ method. That pair
 * is the only code that reads or writes the backing fields, so a Realm proxy subclass that
 * overrides it takes over all field access. The constructor injects the object context when the
 * instance is a proxy, before any accessor can run.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class StoreProfileAttributes extends RealmObject {
    /**
     * Every field starts as null, so a key absent from the JSON reads back as null rather than as
     * an empty string or false.
     */
    @SerializedName("composite")
    private String composite= null;
    @SerializedName("display_name")
    private String display_name= null;
    @SerializedName("key")
    private String key= null;
    @SerializedName("privacy_level")
    private String privacy_level= null;
    /**
     * This is a boxed Boolean, so it has three states: true, false, or null when the key was
     * missing. Unboxing it without a check can throw NullPointerException.
     */
    @SerializedName("required")
    private Boolean required= null;
    @SerializedName("value")
    private String value= null;
    @SerializedName("value_type")
    private String value_type= null;

    /**
     * Instances made with new are not proxies, so they skip the injection and keep plain unmanaged
     * fields.
     */
    public StoreProfileAttributes() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The setters never assign fields directly. Going through realmSet$ lets an overriding proxy
     * persist the change instead.
     */
    public void setComposite(String composite) {
        realmSet$composite(composite);
    }

    public void setDisplay_name(String display_name) {
        realmSet$display_name(display_name);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setPrivacy_level(String privacy_level) {
        realmSet$privacy_level(privacy_level);
    }

    public void setRequired(Boolean required) {
        realmSet$required(required);
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public void setValue_type(String value_type) {
        realmSet$value_type(value_type);
    }

    public String getComposite() {
        return realmGet$composite();
    }

    public String getDisplay_name() {
        return realmGet$display_name();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getPrivacy_level() {
        return realmGet$privacy_level();
    }

    public Boolean getRequired() {
        return realmGet$required();
    }

    public String getValue() {
        return realmGet$value();
    }

    public String getValue_type() {
        return realmGet$value_type();
    }

    /**
     * The realmGet$ and realmSet$ methods below are the only members that touch the fields. Every
     * public accessor above depends on them, so renaming one breaks its getter or setter.
     */
    public String realmGet$composite() {
        return composite;
    }

    public String realmGet$display_name() {
        return display_name;
    }

    public String realmGet$key() {
        return key;
    }

    public String realmGet$privacy_level() {
        return privacy_level;
    }

    public Boolean realmGet$required() {
        return required;
    }

    public String realmGet$value() {
        return value;
    }

    public String realmGet$value_type() {
        return value_type;
    }

    public void realmSet$composite(String composite) {
        this.composite = composite;
    }

    public void realmSet$display_name(String display_name) {
        this.display_name = display_name;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$privacy_level(String privacy_level) {
        this.privacy_level = privacy_level;
    }

    public void realmSet$required(Boolean required) {
        this.required = required;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    public void realmSet$value_type(String value_type) {
        this.value_type = value_type;
    }
}
