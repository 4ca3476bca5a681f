/*
 * Represents one chat message as a Realm object that Gson can also fill from server JSON. Each
 * @SerializedName maps a JSON key onto a field whose name can differ. Every public getter and
 * setter goes through a realmGet$/realmSet$ accessor, so a Realm proxy subclass can override that
 * accessor to reach stored data, while a plain instance reads and writes its own fields.
 */
package proto.inventa.cct.com.inventalibrary.chat.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import proto.inventa.cct.com.inventalibrary.models.Store;

public class ChatDataModel extends RealmObject {
    /**
     * JSON key "_id" fills chat_id, the field name that KEY_CHAT_ID holds.
     */
    @SerializedName("_id")
    private String chat_id;
    /**
     * JSON key "userUUID" fills sender_pid.
     */
    @SerializedName("userUUID")
    private String sender_pid;
    /**
     * JSON key "user" fills name.
     */
    @SerializedName("user")
    private String name;
    @SerializedName("chat_date")
    private String chat_date;
    @SerializedName("userType")
    private String userType;
    @SerializedName("storeId")
    private String storeId;
    @SerializedName("admin_id")
    private String admin_id;
    @SerializedName("message")
    private String message;
    @SerializedName("image_url")
    private String image_url;
    /**
     * The nested JSON object under "store" is deserialized into the Store model.
     */
    @SerializedName("store")
    private Store store;
    /**
     * Boxed Long, so a message without this key keeps null rather than 0.
     */
    @SerializedName("createdTimestampServer")
    private Long createdTimestampServer;

    /**
     * Each constant equals a Java field name, the form Realm field queries use, not the JSON key;
     * for chat_id the JSON key is "_id", so the two differ.
     */
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_TIMESTAMP = "createdTimestampServer";

    /**
     * A plain new ChatDataModel() fails the instanceof check and stays unmanaged, holding its
     * values in the fields of this class.
     */
    public ChatDataModel() {
        // Realm proxy subclasses set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through the accessor instead of the field is what lets an overriding proxy return
     * stored data; every getter and setter below keeps this pattern.
     */
    public String getChat_id() {
        return realmGet$chat_id();
    }

    public void setChat_id(String chat_id) {
        this.realmSet$chat_id(chat_id);
    }

    public String getSender_pid() {
        return realmGet$sender_pid();
    }

    public void setSender_pid(String sender_pid) {
        this.realmSet$sender_pid(sender_pid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String getChat_date() {
        return realmGet$chat_date();
    }

    public void setChat_date(String chat_date) {
        this.realmSet$chat_date(chat_date);
    }

    public String getUserType() {
        return realmGet$userType();
    }

    public void setUserType(String userType) {
        this.realmSet$userType(userType);
    }

    public String getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(String storeId) {
        this.realmSet$storeId(storeId);
    }

    public String getAdmin_id() {
        return realmGet$admin_id();
    }

    public void setAdmin_id(String admin_id) {
        this.realmSet$admin_id(admin_id);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        this.realmSet$message(message);
    }

    public String getImage_url() {
        return realmGet$image_url();
    }

    public void setImage_url(String image_url) {
        this.realmSet$image_url(image_url);
    }

    /**
     * Returns the Store model from the nested "store" object.
     */
    public Store getStore() {
        return realmGet$store();
    }

    public void setStore(Store store) {
        this.realmSet$store(store);
    }

    /**
     * Can be null when the JSON carried no createdTimestampServer.
     */
    public Long getCreatedTimestampServer() {
        return realmGet$createdTimestampServer();
    }

    public void setCreatedTimestampServer(Long createdTimestampServer) {
        this.realmSet$createdTimestampServer(createdTimestampServer);
    }

    /**
     * Plain field accessors used on unmanaged instances; a proxy subclass can override each one to
     * read or write the managed object.
     */
    public String realmGet$chat_id() {
        return chat_id;
    }

    public void realmSet$chat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String realmGet$sender_pid() {
        return sender_pid;
    }

    public void realmSet$sender_pid(String sender_pid) {
        this.sender_pid = sender_pid;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$chat_date() {
        return chat_date;
    }

    public void realmSet$chat_date(String chat_date) {
        this.chat_date = chat_date;
    }

    public String realmGet$userType() {
        return userType;
    }

    public void realmSet$userType(String userType) {
        this.userType = userType;
    }

    public String realmGet$storeId() {
        return storeId;
    }

    public void realmSet$storeId(String storeId) {
        this.storeId = storeId;
    }

    public String realmGet$admin_id() {
        return admin_id;
    }

    public void realmSet$admin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public String realmGet$image_url() {
        return image_url;
    }

    public void realmSet$image_url(String image_url) {
        this.image_url = image_url;
    }

    public Store realmGet$store() {
        return store;
    }

    public void realmSet$store(Store store) {
        this.store = store;
    }

    /**
     * Returns the boxed value as held, with no default, so a missing timestamp reaches callers as
     * null, not 0.
     */
    public Long realmGet$createdTimestampServer() {
        return createdTimestampServer;
    }

    public void realmSet$createdTimestampServer(Long createdTimestampServer) {
        this.createdTimestampServer = createdTimestampServer;
    }
}
