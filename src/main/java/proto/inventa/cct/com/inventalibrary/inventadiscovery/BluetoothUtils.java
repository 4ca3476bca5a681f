/*
 * Static helpers for the device's Bluetooth adapter: reading its MAC address with fallbacks,
 * turning Bluetooth or BLE on and off, and answering support questions. Some answers come from the
 * live adapter or from system settings. isBleSupported and isBleAdvertisementSupported instead
 * read the self device profile cached through InventaSdk's Realm helper, so they return false
 * until a profile with capabilities is stored. Hidden adapter members are reached by reflection,
 * and reflection failures are logged or swallowed, with false or an empty string returned.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class BluetoothUtils {

    private static final String TAG = "inventa " + BluetoothUtils.class.getSimpleName();

    public static final String HIDDEN_ACTION_BLE_STATE_CHANGED ="android.bluetooth.adapter.action.BLE_STATE_CHANGED";


    /**
     * Returns the bluetooth mac.
     * Falls back to reflection on the adapter's service and then to the "bluetooth_address"
     * secure setting when the adapter does not report a valid address.
     */
    public static String getBluetoothMac() {
        // getDefaultAdapter() returns null on devices without Bluetooth; then null is returned,
        // which isValidBleMac treats as invalid. Recent Android versions return 02:00:00:00:00:00 here instead of the
        // real address. isValidBleMac rejects that value, so the fallbacks run.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return null;
        String btMac = adapter.getAddress();
        if (!isValidBleMac(btMac))
            btMac = getBluetoothMacAddressViaReflection();
        if (!isValidBleMac(btMac))
            btMac = android.provider.Settings.Secure.getString(InventaSdk.getContext().getContentResolver(), "bluetooth_address");

        return btMac;
    }


    /**
     * Reads the adapter's hidden mService field and calls getAddress on it. It returns an empty
     * string when the service is null or any of the four caught reflection exceptions occurs, and
     * isValidBleMac rejects that, so getBluetoothMac moves on to the settings fallback.
     */
    private static String getBluetoothMacAddressViaReflection(){
        String localBluetoothName = "";
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Field mServiceField = mAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object bluetoothManagerService = mServiceField.get(mAdapter);

            if (bluetoothManagerService == null) {
                return "";
            }
            Method getAddressMethod = bluetoothManagerService.getClass().getMethod("getAddress");

            localBluetoothName = (String) getAddressMethod.invoke(bluetoothManagerService);
        } catch (NoSuchFieldException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
        return localBluetoothName;
    }




    /**
     * BluetoothAdapter.enable() is asynchronous: true means turning on has started, not that the
     * adapter is on. Returns false when no BluetoothManager or no adapter is available.
     */
    public static boolean enableBluetooth(Context context) {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            BluetoothAdapter mAdapter = mBluetoothManager.getAdapter();
            return mAdapter != null && mAdapter.enable();
        }
        return false;
    }

    /**
     * Invokes the hidden enableBLE method by reflection and returns that method's own boolean; it
     * returns false and logs the message when the method is missing, inaccessible or throws.
     */
    public static boolean enableBleViaReflection(Context context) {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        boolean result = false;
        if (mBluetoothManager != null) {
            BluetoothAdapter mAdapter = mBluetoothManager.getAdapter();
            try {
                Method enableBLEMethod = mAdapter.getClass().getMethod("enableBLE");
                enableBLEMethod.setAccessible(true);
                result = (Boolean) enableBLEMethod.invoke(mBluetoothManager.getAdapter());
            } catch (NoSuchMethodException | IllegalStateException | InvocationTargetException | IllegalAccessException e) {
                LogHelper.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    public static boolean disableBluetooth(Context context) {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            BluetoothAdapter mAdapter = mBluetoothManager.getAdapter();
            // disable() is asynchronous like enable(): true means turning off has started, not
            // that the adapter is off.
            return mAdapter.disable();
        }
        return false;
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case, so a null setting or
     * any other text yields false.
     */
    public static boolean isLeEnabled() {
        String stringMode = Settings.Global.getString(InventaSdk.getContext().getContentResolver(), "ble_scan_always_enabled");
        return Boolean.valueOf(stringMode);
    }

    /**
     * Answers from stored capabilities, not from hardware: it returns false when no self profile
     * or no capability object has been saved.
     */
    public static boolean isBleSupported() {
        DeviceProfileModel deviceProfile = InventaSdk.getRealmDataHelper().getSelfDeviceProfile();
        return deviceProfile != null && deviceProfile.getBluetoothCapabilities() != null && deviceProfile.getBluetoothCapabilities().isBluetoothLowEnergy();
    }

    /**
     * False when the device has no default adapter; otherwise the adapter's current enabled state.
     */
    public static boolean isBluetoothAdapterEnabled() {
        boolean bluetoothAdapterEnabled = false;
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            bluetoothAdapterEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return bluetoothAdapterEnabled;
    }

    /**
     * Performs the same stored-profile check as isBleSupported, but on the multiple-advertising
     * flag, and logs the result at debug level before returning.
     */
    public static boolean isBleAdvertisementSupported() {
        DeviceProfileModel deviceProfile = InventaSdk.getRealmDataHelper().getSelfDeviceProfile();
        boolean result = (deviceProfile != null && deviceProfile.getBluetoothCapabilities() != null
                && deviceProfile.getBluetoothCapabilities().isLeMultipleAdvertising());
        LogHelper.d(TAG," isBleAdvertisementSupported SELF: "  + result);
        return (deviceProfile != null && deviceProfile.getBluetoothCapabilities() != null
                && deviceProfile.getBluetoothCapabilities().isLeMultipleAdvertising());
    }


    /**
     * Queries the adapter directly, unlike isBleAdvertisementSupported, which reads the stored
     * profile; it returns false when no BluetoothManager is available.
     */
    public static boolean isMultipleAdvertisingSupported(Context context) {

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            return bluetoothAdapter.isMultipleAdvertisementSupported();
        }
        return false;
    }


    /**
     * Calls the hidden isLeEnabled adapter method by reflection, separately from the
     * settings-based isLeEnabled above, and returns false on any of the caught reflection
     * failures.
     */
    public static boolean getIsLeEnabledViaReflection(Context context) {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        boolean result = false;
        if (mBluetoothManager != null) {
            BluetoothAdapter mAdapter = mBluetoothManager.getAdapter();
            try {
                Method enableBLEMethod = mAdapter.getClass().getMethod("isLeEnabled");
                enableBLEMethod.setAccessible(true);
                result = (Boolean) enableBLEMethod.invoke(mBluetoothManager.getAdapter());
            } catch (NoSuchMethodException | IllegalStateException | InvocationTargetException | IllegalAccessException e) {
                LogHelper.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Rejects null, the empty string, the text reg_none in any case, and 02:00:00:00:00:00; any
     * other string counts as valid with no format check, so even aa passes.
     */
    public static boolean isValidBleMac(String bleMac) {
        if (bleMac == null || bleMac.isEmpty() || bleMac.equalsIgnoreCase("reg_none")
                || bleMac.equalsIgnoreCase("02:00:00:00:00:00")) {
            return false;
        }
        return true;
    }


}
