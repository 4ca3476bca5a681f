/*
 * Stores a device's build properties as a Realm-persisted object and turns them into a flat JSON
 * object. Every public getter and setter goes through a matching realmGet$ or realmSet$ accessor
 * instead of touching the field directly. toJSONObject walks the declared fields by reflection and
 * pairs each one by name with its realmGet$ accessor, so the field names and accessor names must
 * stay in step. DeviceProfileModel merges this JSON with the output of the other capability
 * models.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildPropModel extends RealmObject {

    /**
     * This is the only primitive field, so it reads as 0 until set and its key is present in the
     * JSON even then. A String field left null is dropped from the JSON, because org.json's put
     * removes a key when given a null value.
     */
    private int sdkInt;
    private String radioVersion;
    private String serial;
    /**
     * Its accessors are getiD, setiD and realmGet$iD, and its JSON key is "iD", taken from this
     * field name.
     */
    private String iD;
    private String board;
    private String brand;
    private String bootloader;
    private String device;
    private String displayId;
    private String fingerprint;
    private String hardwareName;
    private String host;
    private String model;
    private String manufacturer;
    private String imei;
    private String product;
    private String supportedAbis;
    private String tags;
    private String type;

    /**
     * On a plain instance the proxy check is false and nothing runs, so the strings start as null
     * and sdkInt starts as 0.
     */
    public BuildPropModel() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public getter and setter delegates to its realmGet$ or realmSet$ accessor. A proxy that
     * overrides those accessors therefore also changes what these methods read and write, and a
     * new property needs the same pair of methods to behave the same way.
     */
    public String getBoard() {
        return realmGet$board();
    }

    public void setBoard(String board) {
        realmSet$board(board);
    }

    public String getBootloader() {
        return realmGet$bootloader();
    }

    public void setBootloader(String bootloader) {
        realmSet$bootloader(bootloader);
    }

    public String getBrand() {
        return realmGet$brand();
    }

    public void setBrand(String brand) {
        realmSet$brand(brand);
    }

    public String getDevice() {
        return realmGet$device();
    }

    public void setDevice(String device) {
        realmSet$device(device);
    }

    public String getDisplayId() {
        return realmGet$displayId();
    }

    public void setDisplayId(String displayId) {
        realmSet$displayId(displayId);
    }

    public String getFingerprint() {
        return realmGet$fingerprint();
    }

    public void setFingerprint(String fingerprint) {
        realmSet$fingerprint(fingerprint);
    }

    public String getHardwareName() {
        return realmGet$hardwareName();
    }

    public void setHardwareName(String hardwareName) {
        realmSet$hardwareName(hardwareName);
    }

    public String getHost() {
        return realmGet$host();
    }

    public void setHost(String host) {
        realmSet$host(host);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public String getManufacturer() {
        return realmGet$manufacturer();
    }

    public void setManufacturer(String manufacturer) {
        realmSet$manufacturer(manufacturer);
    }

    public String getImei() {
        return realmGet$imei();
    }

    public void setImei(String imei) {
        realmSet$imei(imei);
    }

    public String getProduct() {
        return realmGet$product();
    }

    public void setProduct(String product) {
        realmSet$product(product);
    }

    public int getSdkInt() {
        return realmGet$sdkInt();
    }

    public void setSdkInt(int sdkInt) {
        realmSet$sdkInt(sdkInt);
    }

    public String getRadioVersion() {
        return realmGet$radioVersion();
    }

    public void setRadioVersion(String radioVersion) {
        realmSet$radioVersion(radioVersion);
    }

    public String getSupportedAbis() {
        return realmGet$supportedAbis();
    }

    public void setSupportedAbis(String supportedAbis) {
        realmSet$supportedAbis(supportedAbis);
    }

    public String getSerial() {
        return realmGet$serial();
    }

    public void setSerial(String serial) {
        realmSet$serial(serial);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getiD() {
        return realmGet$iD();
    }

    public void setiD(String iD) {
        realmSet$iD(iD);
    }

    /**
     * These accessors read the backing field directly. toJSONObject finds each one as "realmGet$"
     * plus the exact field name, so renaming a field without renaming its accessor silently drops
     * that field from the JSON.
     */
    public String realmGet$board() {
        return board;
    }

    public String realmGet$bootloader() {
        return bootloader;
    }

    public String realmGet$brand() {
        return brand;
    }

    public String realmGet$device() {
        return device;
    }

    public String realmGet$displayId() {
        return displayId;
    }

    public String realmGet$fingerprint() {
        return fingerprint;
    }

    public String realmGet$hardwareName() {
        return hardwareName;
    }

    public String realmGet$host() {
        return host;
    }

    public String realmGet$model() {
        return model;
    }

    public String realmGet$manufacturer() {
        return manufacturer;
    }

    public String realmGet$imei() {
        return imei;
    }

    public String realmGet$product() {
        return product;
    }

    /**
     * Method.invoke boxes this int to an Integer before it is put into the JSONObject.
     */
    public int realmGet$sdkInt() {
        return sdkInt;
    }

    public String realmGet$radioVersion() {
        return radioVersion;
    }

    public String realmGet$supportedAbis() {
        return supportedAbis;
    }

    public String realmGet$serial() {
        return serial;
    }

    public String realmGet$tags() {
        return tags;
    }

    public String realmGet$type() {
        return type;
    }

    public String realmGet$iD() {
        return iD;
    }

    /**
     * These setters store the value as given, with no null check. Storing null later removes that
     * key from the toJSONObject output.
     */
    public void realmSet$board(String board) {
        this.board = board;
    }

    public void realmSet$bootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    public void realmSet$device(String device) {
        this.device = device;
    }

    public void realmSet$displayId(String displayId) {
        this.displayId = displayId;
    }

    public void realmSet$fingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void realmSet$hardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
    }

    public void realmSet$host(String host) {
        this.host = host;
    }

    public void realmSet$model(String model) {
        this.model = model;
    }

    public void realmSet$manufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void realmSet$imei(String imei) {
        this.imei = imei;
    }

    public void realmSet$product(String product) {
        this.product = product;
    }

    public void realmSet$sdkInt(int sdkInt) {
        this.sdkInt = sdkInt;

    }

    public void realmSet$radioVersion(String radioVersion) {
        this.radioVersion = radioVersion;
    }

    public void realmSet$supportedAbis(String supportedAbis) {
        this.supportedAbis = supportedAbis;
    }

    public void realmSet$serial(String serial) {
        this.serial = serial;
    }

    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$iD(String iD) {
        this.iD = iD;
    }

    /**
     * Builds a new object on each call, keyed by field name. For example, with brand set, model
     * null and sdkInt never set, the result has a brand key, an sdkInt key of 0 and no model key.
     * Key order follows getDeclaredFields, whose order Java does not guarantee.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();
        // The fields named are the ones declared on this model class, static ones included; each
        // value is read through its realmGet$ accessor so a Realm proxy returns its stored data.
        for (Field field : BuildPropModel.class.getDeclaredFields()) {
            // Every field is private, so access to it is opened first.
            field.setAccessible(true);

            // Each field gets its own try, so a failure on one field loses only that key and the
            // loop moves on to the next field.
            try {

                // getMethod finds only public methods, so every realmGet$ accessor must stay
                // public. The call is invoked on this, so a proxy instance answers through its own
                // override.
                jsonObject.put(field.getName(),
                        BuildPropModel.class.getMethod("realmGet$" + field.getName()).invoke(this));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                // A field with no matching public realmGet$ method ends up here. The error is
                // printed and swallowed, and the caller gets no other sign that the key is
                // missing.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;

    }

}
