package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity object representing the wifi related capabilities of a device.
 */
public class WifiCapabilityModel extends RealmObject {

    /**
     * Realm persists these private fields. toJSONObject uses their exact names as JSON keys. Unset
     * strings stay null and unset booleans stay false.
     */
    private String wifiMac;
    private String wifiP2pMac;
    private boolean isWifi5Ghz;
    private boolean isWifi;
    private boolean isWifiAware;
    private boolean isWifiP2p;
    private boolean isWifiDeviceToApRtt;
    private boolean isWifiDirect;
    private boolean isWifiMulticast;
    private boolean isWifiEnhancedPowerReporting;
    private boolean isWifiPreferredNetworkOffload;
    private boolean isWifiTdls;
    private boolean isWifiP2pGOCoex;
    private boolean isWifiInfraHotspotCoex;
    private boolean isWifiP2pScanCoex;

    /**
     * Fetches the wifi mac address
     *
     * @return mac address
     */
    public String isWifiMac() {
        return wifiMac;
    }

    /**
     * Has wifi 5 GHz support.
     *
     * @return true if wifi 5 GHz is supported else false
     */
    public boolean isWifi5Ghz() {
        return isWifi5Ghz;
    }

    /**
     * Fetches the wifi p2p mac address
     *
     * @return mac address
     */
    public String isWifiP2pMac() {
        // This returns the P2P MAC string. It is null until setWifiP2pMac is called.
        return wifiP2pMac;
    }

    /**
     * Has wifi support.
     *
     * @return true if wifi is supported else false
     */
    public boolean isWifi() {
        return isWifi;
    }

    /**
     * Has wifi aware support.
     *
     * @return true if wifi aware is supported else false
     */
    public boolean isWifiAware() {
        return isWifiAware;
    }

    /**
     * Has wifi p2p support.
     *
     * @return true if wifi p2p is supported else false
     */
    public boolean isWifiP2p() {
        return isWifiP2p;
    }

    /**
     * Device supports wifi RTT.
     *
     * @return true if wifi RTT is supported else false
     */
    public boolean isWifiDeviceToApRtt() {
        return isWifiDeviceToApRtt;
    }

    /**
     * @return the isWifiDirect
     */
    public boolean isWifiDirect() {
        return isWifiDirect;
    }

    public boolean isWifiMulticast() {
        return isWifiMulticast;
    }

    /**
     * @return the isWifiEnhancedPowerReporting
     */
    public boolean isWifiEnhancedPowerReporting() {
        return isWifiEnhancedPowerReporting;
    }

    /**
     * @return the isWifiPreferredNetworkOffload
     */
    public boolean isWifiPreferredNetworkOffload() {
        return isWifiPreferredNetworkOffload;
    }

    /**
     * @return the isWifiTdls
     */
    public boolean isWifiTdls() {
        return isWifiTdls;
    }

    /**
     * @return the isWifiP2pGOCoex
     */
    public boolean isWifiP2pGOCoex() {
        return isWifiP2pGOCoex;
    }

    /**
     * @return the isWifiInfraHotspotCoex
     */
    public boolean isWifiInfraHotspotCoex() {
        return isWifiInfraHotspotCoex;
    }

    /**
     * @return the isWifiP2pScanCoex
     */
    public boolean isWifiP2pScanCoex() {
        return isWifiP2pScanCoex;
    }

    /**
     * Set the wifi support property.
     *
     * @param wifi flag for wifi support of a peer
     */
    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }

    /**
     * Set Wifi 5Ghz support property.
     *
     * @param wifi flag for wifi 5 GHz support
     */
    public void setWifi5Ghz(boolean wifi) {
        isWifi5Ghz = wifi;
    }

    /**
     * Set the wifi aware support property.
     *
     * @param wifiAware flag for wifi aware support of a peer
     */
    public void setWifiAware(boolean wifiAware) {
        isWifiAware = wifiAware;
    }

    /**
     * Set the wifi p2p feature support property.
     *
     * @param wifiP2p flag for wifi p2p feature support
     */
    public void setWifiP2p(boolean wifiP2p) {
        isWifiP2p = wifiP2p;
    }

    /**
     * Set the wifi RTT feature support property.
     *
     * @param wifiRtt flag for wifi RTT feature support
     */
    public void setWifiDeviceToApRtt(boolean wifiRtt) {
        isWifiDeviceToApRtt = wifiRtt;
    }

    public void setWifiDirect(boolean wifiDirect) {
        isWifiDirect = wifiDirect;
    }

    public void setWifiMulticast(boolean wifiMulticast) {
        isWifiMulticast = wifiMulticast;
    }

    public void setWifiEnhancedPowerReporting(boolean wifiEnhancedPowerReporting) {
        isWifiEnhancedPowerReporting = wifiEnhancedPowerReporting;
    }

    public void setWifiPreferredNetworkOffload(boolean wifiPreferredNetworkOffload) {
        isWifiPreferredNetworkOffload = wifiPreferredNetworkOffload;
    }

    public void setWifiTdls(boolean wifiTdls) {
        isWifiTdls = wifiTdls;
    }

    public void setWifiP2pGOCoex(boolean wifiP2pGOCoex) {
        isWifiP2pGOCoex = wifiP2pGOCoex;
    }

    public void setWifiInfraHotspotCoex(boolean wifiInfraHotspotCoex) {
        isWifiInfraHotspotCoex = wifiInfraHotspotCoex;
    }

    public void setWifiP2pScanCoex(boolean wifiP2pScanCoex) {
        isWifiP2pScanCoex = wifiP2pScanCoex;
    }

    /**
     * Set the mac of the device
     *
     * @param mac mac address
     */
    public void setWifiMac(String mac) {
        wifiMac = mac;
    }

    /**
     * Set the p2p mac of the device
     *
     * @param mac mac address
     */
    public void setWifiP2pMac(String mac) {
        wifiP2pMac = mac;
    }

    /**
     * Converts the model to JSON object format.
     *
     * @return Json object
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields lists only fields declared by this model class, static ones included,
        // in no guaranteed order. Fields inherited from a superclass are not listed.
        for (Field field : WifiCapabilityModel.class.getDeclaredFields()) {
            // Every field is private. Values are read through the matching public getter, which
            // also returns the stored data when this instance is a managed Realm object.
            field.setAccessible(true);
            try {
                // Keys are the raw field names, so isWifiTdls becomes "isWifiTdls" and wifiMac
                // becomes "wifiMac". Boolean values are boxed. A null value, such as an unset MAC,
                // removes the key instead of storing null.
                jsonObject.put(field.getName(), getterFor(field).invoke(this));
            } catch (JSONException e) {
                // A failing field is only logged. The loop carries on, and the returned object
                // simply lacks that key.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private static Method getterFor(Field field) throws NoSuchMethodException {
        String name = field.getName();
        if (!name.startsWith("is")) {
            name = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
        return WifiCapabilityModel.class.getMethod(name);
    }

    /**
     * toJSONObject does not read these constants. The boolean keys here drop the is prefix that
     * its field-name keys carry, for example "wifiTdls" here versus "isWifiTdls" there.
     */
    public interface WifiCapabilityKeys {
        String WIFI_5GHZ_SUPPORT = "wifi5Ghz";
        String WIFI_SUPPORT = "wifi";
        String WIFI_AWARE_SUPPORT = "wifiAware";
        String WIFI_MAC = "wifiMac";
        String WIFI_P2P_MAC = "wifiP2pMac";
        String WIFI_P2P_SUPPORT = "wifiP2p";
        String WIFI_DEVICE_TO_AP_RTT_SUPPORT = "wifiDeviceToApRtt";
        String WIFI_DIRECT_SUPPORT = "wifiDirect";
        String WIFI_MULTICAST_SUPPORT = "wifiMulticast";
        String WIFI_ENHANCED_POWER_REPORTING = "wifiEnhancedPowerReporting";
        String WIFI_PREFERRED_NETWORK_OFFLOAD_SUPPORT = "wifiPreferredNetworkOffload";
        String WIFI_TDLS_SUPPORT = "wifiTdls";
        String WIFI_P2P_GO_COEX_SUPPORT = "wifiP2pGOCoex";
        String WIFI_INFRASTRUCTURE_HOTSPOT_COEX_SUPPORT = "wifiInfraHotspotCoex";
        String WIFI_P2P_SCAN_COEX_SUPPORT = "wifiP2pScanCoex";
    }
}
