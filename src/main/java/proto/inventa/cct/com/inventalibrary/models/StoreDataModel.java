/*
 * Stores a store's full record in Realm and is what Gson fills for each entry of StoreApiResponse
 * data. It joins ids, attributes, staff, associated brands, location, the Store entry and token
 * parameters from JSON with local fields for subscription, mute start and last update time. Both
 * constructors set the same defaults before any other value is applied.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class StoreDataModel extends RealmObject {

    @SerializedName("st_id")
    private String st_id;

    @SerializedName("store_attributes")
    private RealmList<StoreProfileAttributes> attributes;


    @SerializedName("g_id")
    private String g_id;

    @SerializedName("e_id")
    private String e_id;

    @SerializedName("staff")
    private RealmList<String> staff;

    @SerializedName("associated_brands")
    private RealmList<StoreBrands> associated_brands;

    @SerializedName("location")
    private StoreLocation storeLocation;

    @SerializedName("store")
    private Store store;

    @SerializedName("tokenParams")
    private TokenRefreshModel tokenRefreshModel;

    private Boolean subscribed;

    private long updatedTimestamp;

    private Long mute_start_timestamp;


    /**
     * Keys
     */
    public static final String KEY_STORE_ID = "st_id";
    public static final String KEY_G_ID = "g_id";
    public static final String KEY_E_ID = "e_id";
    public static final String KEY_STORE_UPDATED_TIMESTAMP = "updatedTimestamp";


    /**
     * Gson calls a no-argument constructor when one exists, so a store parsed from JSON lacking
     * these keys keeps an empty e_id, subscribed false, and both timestamps at 0.
     */
    public StoreDataModel() {
        this.e_id = "";
        this.subscribed = false;
        this.mute_start_timestamp = 0L;
        this.updatedTimestamp = 0;
    }

    /**
     * Applies the same defaults as the no-argument constructor, then sets st_id and e_id; e_id
     * therefore ends as the argument, even when that is null.
     */
    public StoreDataModel(String st_id, String e_id) {
        this.e_id = "";
        this.subscribed = false;
        this.mute_start_timestamp = 0L;
        this.updatedTimestamp = 0;
        this.st_id = st_id;
        this.e_id = e_id;
    }

    public RealmList<StoreBrands> getAssociated_brands() {
        return associated_brands;
    }

    public RealmList<StoreProfileAttributes> getAttributes() {
        return attributes;
    }

    public String getE_id() {
        return e_id;
    }

    public String getG_id() {
        return g_id;
    }

    public Long getMute_start_timestamp() {
        return mute_start_timestamp;
    }

    public String getSt_id() {
        return st_id;
    }

    public RealmList<String> getStaff() {
        return staff;
    }

    public Store getStore() {
        return store;
    }

    public StoreLocation getStoreLocation() {
        return storeLocation;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public TokenRefreshModel getTokenRefreshModel() {
        return tokenRefreshModel;
    }

    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setAssociated_brands(RealmList<StoreBrands> associated_brands) {
        this.associated_brands = associated_brands;
    }

    public void setAttributes(RealmList<StoreProfileAttributes> attributes) {
        this.attributes = attributes;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setMute_start_timestamp(Long mute_start_timestamp) {
        this.mute_start_timestamp = mute_start_timestamp;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public void setStaff(RealmList<String> staff) {
        this.staff = staff;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setStoreLocation(StoreLocation storeLocation) {
        this.storeLocation = storeLocation;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setTokenRefreshModel(TokenRefreshModel tokenRefreshModel) {
        this.tokenRefreshModel = tokenRefreshModel;
    }

    public void setUpdatedTimestamp(long updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }
}
