/*
 * A Realm-persistable zone tag record that Gson deserializes: text identifiers, a name, a
 * description, a weight and two long stamps. Every field carries Expose as well as SerializedName,
 * so it still maps when Gson is configured to skip fields that lack Expose. The public accessors
 * call the realmGet$/realmSet$ pair, which alone reads or writes the fields, so a Realm proxy can
 * override that pair.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ZoneTagsModel extends RealmObject {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("custom_tag_id")
    @Expose
    private String custom_tag_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * This is a primitive long, so a missing key leaves 0 instead of null. A zero stored here
     * cannot be told apart from a key that was absent.
     */
    @SerializedName("createdAt")
    @Expose
    private long createdAt;

    @SerializedName("updatedAt")
    @Expose
    private long updatedAt;

    /**
     * Kept as a String, so any numeric use needs the caller to parse it and handle null.
     */
    @SerializedName("weight")
    @Expose
    private String weight;

    /**
     * Injection happens only for proxy instances. Objects built with new remain standalone.
     */
    public ZoneTagsModel() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * The getter returns a primitive long, so it needs no null check, unlike the String accessors.
     */
    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public long getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(long updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getWeight() {
        return realmGet$weight();
    }

    public void setWeight(String weight) {
        realmSet$weight(weight);
    }

    public String getCustom_tag_id() {
        return realmGet$custom_tag_id();
    }

    public void setCustom_tag_id(String custom_tag_id) {
        realmSet$custom_tag_id(custom_tag_id);
    }

    public long realmGet$createdAt() {
        return createdAt;
    }

    public String realmGet$custom_tag_id() {
        return custom_tag_id;
    }

    public String realmGet$description() {
        return description;
    }

    public String realmGet$name() {
        return name;
    }

    public long realmGet$updatedAt() {
        return updatedAt;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public String realmGet$weight() {
        return weight;
    }

    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void realmSet$custom_tag_id(String custom_tag_id) {
        this.custom_tag_id = custom_tag_id;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$updatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public void realmSet$weight(String weight) {
        this.weight = weight;
    }
}
