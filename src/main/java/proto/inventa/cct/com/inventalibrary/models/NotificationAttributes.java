/*
 * Holds the content and targeting of one notification as Gson reads it from JSON and Realm stores
 * it: display text, a validity window, action and image URLs, location and active-day filters, and
 * inventory request parameters. Each annotated field takes the JSON key named in its
 * @SerializedName. The class does no work of its own; callers read and write it through plain
 * getters and setters.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class NotificationAttributes extends RealmObject {

    @SerializedName("text")
    private String text;
    @SerializedName("sub_text")
    private String sub_text;
    /**
     * validity_start and validity_end are boxed Longs with no default, so either can be null, and
     * unboxing a null into a long throws NullPointerException.
     */
    @SerializedName("validity_start")
    private Long validity_start;
    @SerializedName("validity_end")
    private Long validity_end;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("action_url")
    private String action_url;
    @SerializedName("isActive")
    private Boolean isActive;
    @SerializedName("notification_match_type")
    private String notification_match_type;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("active_days")
    private String active_days;
    @SerializedName("nt_id")
    private String nt_id;
    @SerializedName("image_url")
    private String image_url;
    private String text_resolved;
    private String sub_text_resolved;

    /**
     * The getter returns null until the JSON carries "inventory_request_params" or the setter
     * runs, since the constructor leaves this field unset.
     */
    public String getInventory_request_params() {
        return inventory_request_params;
    }

    public void setInventory_request_params(String inventory_request_params) {
        this.inventory_request_params = inventory_request_params;
    }

    @SerializedName("inventory_request_params")
    private String inventory_request_params;


    /**
     * Gson builds instances through this no-args constructor, so any of these eight strings whose
     * key is absent from the JSON stays "" rather than null. The validity window, uuid, isActive,
     * match type, state, nt_id and inventory parameters get no default and stay null.
     */
    public NotificationAttributes() {
        this.text="";
        this.sub_text="";
        this.text_resolved="";
        this.sub_text_resolved="";
        this.action_url="";
        this.city="";
        this.image_url="";
        this.active_days="";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public String getText_resolved() {
        return text_resolved;
    }

    public void setText_resolved(String text_resolved) {
        this.text_resolved = text_resolved;
    }

    public String getSub_text_resolved() {
        return sub_text_resolved;
    }

    public void setSub_text_resolved(String sub_text_resolved) {
        this.sub_text_resolved = sub_text_resolved;
    }

    public Long getValidity_start() {
        return validity_start;
    }

    public void setValidity_start(Long validityStart) {
        this.validity_start = validityStart;
    }

    public Long getValidity_end() {
        return validity_end;
    }

    public void setValidity_end(Long validityEnd) {
        this.validity_end = validityEnd;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String actionUrl) {
        this.action_url = actionUrl;
    }

    /**
     * The JSON key is "isActive" but the accessors are getActive and setActive. The result is a
     * boxed Boolean that is null when the key was absent.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getNotification_match_type() {
        return notification_match_type;
    }

    public void setNotification_match_type(String notification_match_type) {
        this.notification_match_type = notification_match_type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getActive_days() {
        return active_days;
    }

    public void setActive_days(String active_days) {
        this.active_days = active_days;
    }

    public String getNt_id() {
        return nt_id;
    }

    public void setNt_id(String nt_id) {
        this.nt_id = nt_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
