/*
 * Holds one location fence record that Gson can fill from JSON, using the snake_case keys in the
 * @SerializedName annotations, and that Realm can store because the class extends RealmObject.
 * Every public getter and setter goes through a matching realmGet$ or realmSet$ accessor rather
 * than the field itself, so a subclass that overrides those accessors, such as a Realm proxy,
 * handles all reads and writes. Both constructors inject the proxy context first when the instance
 * is a RealmObjectProxy, before any field is touched.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class LocationFenceModel extends RealmObject {
    @SerializedName("location")
    private String location;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("name")
    private String name;

    @SerializedName("is_active")
    private Boolean is_active;

    @SerializedName("img_url")
    private String img_url;

    @SerializedName("radius")
    private float radius;

    @SerializedName("call_to_action_text")
    private String call_to_action_text;

    @SerializedName("loitering_delay")
    private int loitering_delay;

    @SerializedName("expiry_timestamp")
    private long expiry_timestamp;

    @SerializedName("state")
    private String state;

    @SerializedName("city")
    private String city;

    @SerializedName("g_id")
    private String g_id;

    @SerializedName("e_id")
    private String e_id;

    /**
     * Realm requires a public no-argument constructor; on a proxy it injects the object context so
     * the proxy's accessors can reach the stored object.
     */
    public LocationFenceModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets nine of the thirteen fields; img_url, call_to_action_text, state and city stay null
     * until set separately. Values go through realmSet$ so that on a proxy they reach the managed
     * object, not only the Java field.
     */
    public LocationFenceModel(String location, long timestamp, String name, Boolean is_active,
                              int radius, int loitering_delay, long expiry_timestamp, String g_id, String e_id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$location(location);
        realmSet$timestamp(timestamp);
        realmSet$name(name);
        realmSet$is_active(is_active);
        realmSet$radius(radius);
        realmSet$loitering_delay(loitering_delay);
        realmSet$expiry_timestamp(expiry_timestamp);
        realmSet$g_id(g_id);
        realmSet$e_id(e_id);
    }

    /**
     * Keep these wrappers calling realmGet$ and realmSet$ rather than the fields, or a proxy
     * instance would read and write only its unused Java fields.
     */
    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(final String location) {
        realmSet$location(location);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(final long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(final String name) {
        realmSet$name(name);
    }

    public Boolean getIs_active() {
        return realmGet$is_active();
    }

    public void setIs_active(final Boolean is_active) {
        realmSet$is_active(is_active);
    }

    public String getImg_url() {
        return realmGet$img_url();
    }

    public void setImg_url(final String img_url) {
        realmSet$img_url(img_url);
    }

    public float getRadius() {
        return realmGet$radius();
    }

    public void setRadius(final float radius) {
        realmSet$radius(radius);
    }

    public int getLoitering_delay() {
        return realmGet$loitering_delay();
    }

    public void setLoitering_delay(final int loitering_delay) {
        realmSet$loitering_delay(loitering_delay);
    }

    public long getExpiry_timestamp() {
        return realmGet$expiry_timestamp();
    }

    public void setExpiry_timestamp(final long expiry_timestamp) {
        realmSet$expiry_timestamp(expiry_timestamp);
    }

    public String getCall_to_action_text() {
        return realmGet$call_to_action_text();
    }

    public void setCall_to_action_text(final String call_to_action_text) {
        realmSet$call_to_action_text(call_to_action_text);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(final String state) {
        realmSet$state(state);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(final String city) {
        realmSet$city(city);
    }

    public String getG_id() {
        return realmGet$g_id();
    }

    public void setG_id(final String g_id) {
        realmSet$g_id(g_id);
    }

    public String getE_id() {
        return realmGet$e_id();
    }

    public void setE_id(final String e_id) {
        realmSet$e_id(e_id);
    }

    /**
     * On this base class these accessors touch the Java fields directly; a proxy subclass is where
     * they are redirected.
     */
    public String realmGet$location() {
        return location;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public Boolean realmGet$is_active() {
        return is_active;
    }

    public void realmSet$is_active(Boolean is_active) {
        this.is_active = is_active;
    }

    public String realmGet$img_url() {
        return img_url;
    }

    public void realmSet$img_url(String img_url) {
        this.img_url = img_url;
    }

    public float realmGet$radius() {
        return radius;
    }

    public void realmSet$radius(float radius) {
        this.radius = radius;
    }

    public int realmGet$loitering_delay() {
        return loitering_delay;
    }

    public void realmSet$loitering_delay(int loitering_delay) {
        this.loitering_delay = loitering_delay;
    }

    public long realmGet$expiry_timestamp() {
        return expiry_timestamp;
    }

    public void realmSet$expiry_timestamp(long expiry_timestamp) {
        this.expiry_timestamp = expiry_timestamp;
    }

    public String realmGet$call_to_action_text() {
        return call_to_action_text;
    }

    public void realmSet$call_to_action_text(String call_to_action_text) {
        this.call_to_action_text = call_to_action_text;
    }

    public String realmGet$state() {
        return state;
    }

    public void realmSet$state(String state) {
        this.state = state;
    }

    public String realmGet$city() {
        return city;
    }

    public void realmSet$city(String city) {
        this.city = city;
    }

    public String realmGet$g_id() {
        return g_id;
    }

    public void realmSet$g_id(String g_id) {
        this.g_id = g_id;
    }

    public String realmGet$e_id() {
        return e_id;
    }

    public void realmSet$e_id(String e_id) {
        this.e_id = e_id;
    }
}
