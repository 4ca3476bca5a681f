/*
 * Stores one device's profile as a Realm object keyed by deviceId. The profile holds OS type and
 * version, manufacturer, model, device type, a list of DeviceSpcification entries and up to four
 * capability models (location, Wi-Fi, Bluetooth and build properties), each paired with a boolean
 * flag. As in BuildPropModel, every public accessor goes through a realmGet$ or realmSet$ method.
 * getJsonStringOfSpec flattens the four capability models into one JSON object by copying each
 * model's toJSONObject keys in a fixed order. It does not read the boolean flags, which are set
 * separately from the models.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfileModel extends RealmObject {

    public DeviceProfileModel() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static final String KEY_BASEPROFILE_QUERY_ID = "deviceId";
    public static final String KEY_BASEPROFILE_ID = "p_id";

    public static final String OS_TYPE_IOS = "iOS";

    public static final String OS_TYPE_ANDROID = "Android";

    public static final String OS_TYPE_CHROMEEXT = "chromeExt";

    public static final String DEVICE_TYPE_PHONE = "Phone";

    public static final String DEVICE_TYPE_PC = "Pc";

    public static final String DEVICE_TYPE_WEARABLE = "Wearable";

    public static final String DEVICE_TYPE_BEACON = "HwBeacon";

    public static final String THIS_DEVICE_OS_VERSION_PREFIX = "A";

    /**
     * As the Realm primary key, deviceId identifies one stored record per device, so two profiles
     * with the same id refer to the same record. Gson uses the same name for its JSON key.
     */
    @SerializedName("deviceId")
    @PrimaryKey
    private String deviceId;


    private String osType;

    private String osVersion;

    @SerializedName("manufacturer")
    private String manufacturer;

    @SerializedName("model")
    private String model;

    /**
     * These flags default to false. Nothing in this class ties a flag to whether its capability
     * model is set, so a flag and its model can disagree.
     */
    private boolean isLocationCapabilityModel;

    private boolean isWifiCapabilityModel;

    private boolean isBuildPropCapabilityModel;

    private String deviceType;

    private WifiCapabilityModel wifiCapabilities;

    /**
     * The JSON key keeps the same spelling as the field, so renaming the field on only one side
     * breaks the mapping.
     */
    @SerializedName("deviceSpcification")
    private RealmList<DeviceSpcification> deviceSpcification;

    private BluetoothCapabilityModel bluetoothCapabilities;

    private LocationCapabilityModel locationCapabilities;

    private boolean isBluetoothCapabilityModel;

    /**
     * Public code reaches this field through getBuildPropCapabilities and
     * setBuildPropCapabilities. Its Realm accessors and its Gson key use the field name
     * buildPropModel.
     */
    private BuildPropModel buildPropModel;

    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public String getOsType() {
        return realmGet$osType();
    }

    public void setOsType(String osType) {
        realmSet$osType(osType);
    }

    public String getOsVersion() {
        return realmGet$osVersion();
    }

    public void setOsVersion(String osVersion) {
        realmSet$osVersion(osVersion);
    }

    public String getManufacturer() {
        return realmGet$manufacturer();
    }

    public void setManufacturer(String manufacturer) {
        realmSet$manufacturer(manufacturer);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public boolean isLocationCapabilityModel() {
        return realmGet$isLocationCapabilityModel();
    }

    public void setLocationCapabilityModel(boolean locationCapabilityModel) {
        realmSet$isLocationCapabilityModel(locationCapabilityModel);
    }

    public boolean isWifiCapabilityModel() {
        return realmGet$isWifiCapabilityModel();
    }

    public void setWifiCapabilityModel(boolean wifiCapabilityModel) {
        realmSet$isWifiCapabilityModel(wifiCapabilityModel);
    }

    public boolean isBluetoothCapabilityModel() {
        return realmGet$isBluetoothCapabilityModel();
    }

    public void setBluetoothCapabilityModel(boolean bluetoothCapabilityModel) {
        realmSet$isBluetoothCapabilityModel(bluetoothCapabilityModel);
    }

    public boolean isBuildPropCapabilityModel() {
        return realmGet$isBuildPropCapabilityModel();
    }

    public void setBuildPropCapabilityModel(boolean buildPropCapabilityModel) {
        realmSet$isBuildPropCapabilityModel(buildPropCapabilityModel);
    }

    public String getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    public BuildPropModel getBuildPropCapabilities() {
        return realmGet$buildPropModel();
    }

    public void setBuildPropCapabilities(BuildPropModel buildPropCapabilities) {
        realmSet$buildPropModel(buildPropCapabilities);
    }

    public WifiCapabilityModel getWifiCapabilities() {
        return realmGet$wifiCapabilities();
    }

    public void setWifiCapabilities(WifiCapabilityModel wifiCapabilities) {
        realmSet$wifiCapabilities(wifiCapabilities);
    }

    public BluetoothCapabilityModel getBluetoothCapabilities() {
        return realmGet$bluetoothCapabilities();
    }

    public void setBluetoothCapabilities(BluetoothCapabilityModel bluetoothCapabilities) {
        realmSet$bluetoothCapabilities(bluetoothCapabilities);
    }

    public LocationCapabilityModel getLocationCapabilities() {
        return realmGet$locationCapabilities();
    }

    public void setLocationCapabilities(LocationCapabilityModel locationCapabilities) {
        realmSet$locationCapabilities(locationCapabilities);
    }

    public RealmList<DeviceSpcification> getDeviceSpcification() {
        return realmGet$deviceSpcification();
    }

    public void setDeviceSpcification(RealmList<DeviceSpcification> deviceSpcification) {
        realmSet$deviceSpcification(deviceSpcification);
    }

    /**
     * Copies keys into one flat object in the order location, Wi-Fi, Bluetooth, build properties,
     * and skips any model that is null. When two models share a key, the later one wins because
     * put overwrites. For example, a key in both the Wi-Fi and the build-property JSON ends up
     * with the build-property value. The profile's own fields are not included, and with all four
     * models null the result is empty.
     */
    public  JSONObject getJsonStringOfSpec()
    {
        JSONObject deviceSpecModel = new JSONObject();
        if(getLocationCapabilities()!= null)
        {
            JSONObject locationObjectModel = getLocationCapabilities().toJSONObject();
            Iterator<String> locationKey = locationObjectModel.keys();
            while (locationKey.hasNext())
            {
                String key = locationKey.next();
                // Filters out a serialVersionUID key in each model's output, since reflective
                // field walks such as BuildPropModel's include static fields.
                if(key.equals("serialVersionUID"))
                    continue;
                try {
                    // If this put fails, the error is printed and only this key is lost, and the
                    // merge continues with the next key.
                    deviceSpecModel.put(key,locationObjectModel.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // This block reuses the locationObjectModel and locationKey names for the Wi-Fi data and
        // does the same filtered copy as the block above.
        if(getWifiCapabilities()!= null)
        {
            JSONObject locationObjectModel = getWifiCapabilities().toJSONObject();
            Iterator<String> locationKey = locationObjectModel.keys();
            while (locationKey.hasNext())
            {
                String key = locationKey.next();
                if(key.equals("serialVersionUID"))
                    continue;
                try {
                    deviceSpecModel.put(key,locationObjectModel.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if(getBluetoothCapabilities()!= null)
        {
            JSONObject locationObjectModel = getBluetoothCapabilities().toJSONObject();
            Iterator<String> locationKey = locationObjectModel.keys();
            while (locationKey.hasNext())
            {
                String key = locationKey.next();
                if(key.equals("serialVersionUID"))
                    continue;
                try {
                    deviceSpecModel.put(key,locationObjectModel.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Build properties are merged last, so their manufacturer and model keys replace any
        // same-named keys from the earlier models.
        if(getBuildPropCapabilities()!= null)
        {
            JSONObject locationObjectModel = getBuildPropCapabilities().toJSONObject();
            Iterator<String> locationKey = locationObjectModel.keys();
            while (locationKey.hasNext())
            {
                String key = locationKey.next();
                if(key.equals("serialVersionUID"))
                    continue;
                try {
                    deviceSpecModel.put(key,locationObjectModel.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return deviceSpecModel ;
    }

    /**
     * These accessors return this profile's own fields. manufacturer and model here are separate
     * from the same-named values inside buildPropModel, and nothing in this class keeps the two in
     * sync.
     */
    public String realmGet$deviceId() {
        return deviceId;
    }

    public String realmGet$osType() {
        return osType;
    }

    public String realmGet$osVersion() {
        return osVersion;
    }

    public String realmGet$manufacturer(){ return manufacturer; }

    public String realmGet$model(){
        return model;
    }

    public boolean realmGet$isLocationCapabilityModel(){
        return isLocationCapabilityModel;
    }

    public boolean realmGet$isWifiCapabilityModel(){
        return isWifiCapabilityModel;
    }

    public boolean realmGet$isBuildPropCapabilityModel(){
        return isBuildPropCapabilityModel;
    }

    public boolean realmGet$isBluetoothCapabilityModel(){
        return isBluetoothCapabilityModel;
    }

    public String realmGet$deviceType() {
        return deviceType;
    }

    public WifiCapabilityModel realmGet$wifiCapabilities() {
        return wifiCapabilities;
    }

    public RealmList realmGet$deviceSpcification() {
        return deviceSpcification;
    }

    public BluetoothCapabilityModel realmGet$bluetoothCapabilities() {
        return bluetoothCapabilities;
    }

    public LocationCapabilityModel realmGet$locationCapabilities() {
        return locationCapabilities;
    }

    public BuildPropModel realmGet$buildPropModel() {
        return buildPropModel;
    }

    /**
     * These setters store references as given. Assigning a capability model does not update its
     * boolean flag, and assigning null makes getJsonStringOfSpec skip that model.
     */
    public void realmSet$bluetoothCapabilities(BluetoothCapabilityModel bluetoothCapabilityModel) {
        this.bluetoothCapabilities = bluetoothCapabilityModel;
    }

    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void realmSet$isLocationCapabilityModel(boolean locationCapabilityModel) {
        this.isLocationCapabilityModel = locationCapabilityModel;
    }

    public void realmSet$isWifiCapabilityModel(boolean wifiCapabilityModel) {
        this.isWifiCapabilityModel = wifiCapabilityModel;
    }

    public void realmSet$isBuildPropCapabilityModel(boolean isBuildPropCapabilityModel){ this.isBuildPropCapabilityModel = isBuildPropCapabilityModel; }

    public void realmSet$isBluetoothCapabilityModel(boolean bluetoothCapabilityModel) {
        this.isBluetoothCapabilityModel = bluetoothCapabilityModel;
    }

    public void realmSet$locationCapabilities(LocationCapabilityModel locationCapabilities) {
        this.locationCapabilities = locationCapabilities;
    }

    public void realmSet$manufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void realmSet$model(String model) {
        this.model = model;
    }

    public void realmSet$buildPropModel(BuildPropModel buildPropModel) {
        this.buildPropModel = buildPropModel;
    }

    public void realmSet$osType(String osType) {
        this.osType = osType;
    }

    public void realmSet$osVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void realmSet$deviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void realmSet$wifiCapabilities(WifiCapabilityModel wifiCapabilities) {
        this.wifiCapabilities = wifiCapabilities;
    }

    public void realmSet$deviceSpcification(RealmList deviceSpcification) {
        this.deviceSpcification = deviceSpcification;
    }

}
