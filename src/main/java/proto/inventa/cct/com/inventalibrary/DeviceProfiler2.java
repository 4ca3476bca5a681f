/*
 * Builds this device's self profile from four parts (Bluetooth, Wi-Fi, build properties and
 * location) and saves each part through the SDK's data helper as its own partial
 * DeviceProfileModel. startDeviceProfiling checks the profile loaded once at class load and
 * collects only the parts that are missing. Bluetooth and Wi-Fi are read on the SDK executor,
 * while build properties and location are read on the calling thread. Wi-Fi collection registers
 * the builder's P2pDeviceReceiver, which fills in the P2P address and the Wi-Fi MAC derived from
 * it, while WifiCapabilityBuilder.build waits up to five seconds on the shared wifiMacLock for
 * them. WifiStateReceiver feeds Wi-Fi state broadcasts into processWifiState, which starts Wi-Fi
 * collection when Wi-Fi turns on and, if waitForWifiDisable is set, waits on the same lock and
 * then switches Wi-Fi off.
 */
package proto.inventa.cct.com.inventalibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothUtils;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BuildPropModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiCapabilityModel;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class DeviceProfiler2 {
    /**
     * Log tag used by every log call in this class, built from the simple class name in the static
     * initializer.
     */
    private static String tag;
    private static boolean ready;
    /**
     * Read by processWifiState: when true, an enabled Wi-Fi state is followed by a wait on
     * wifiMacLock and then a call to disable Wi-Fi. The static initializer sets it to false.
     */
    private static boolean waitForWifiDisable;
    /**
     * Created lazily by getInstance on its first call.
     */
    private static DeviceProfiler2 instance;

    /**
     * Monitor for the MAC handoff: build() and processWifiState wait on it, and P2pDeviceReceiver
     * calls notifyAll on it once the P2P address arrives.
     */
    private static Object wifiMacLock;
    /**
     * Monitor that collectBluetoothCapabilities notifies once it has read the Bluetooth
     * capabilities. It is handed out through getBluetoothLock.
     */
    private static Object bluetoothLock;

    /**
     * Stored profile read once at class load. Only the static initializer assigns it, so profiles
     * saved later by this class do not change what the is*Missing checks see.
     */
    private static DeviceProfileModel selfProfile;

    static {
        // The tag, flags and locks are assigned before the data helper is called. A
        // ProfilingException from that lookup therefore leaves only selfProfile null, and a null
        // selfProfile makes every is*Missing check report its part as missing.
        try {
            tag = "inventa " + DeviceProfiler2.class.getSimpleName();
            ready = false;
            waitForWifiDisable = false;
            wifiMacLock = new Object();
            bluetoothLock = new Object();
            selfProfile = InventaSdk.getRealmDataHelper().getSelfDeviceProfile();
        } catch (ProfilingException e) {
        }
    }

    public DeviceProfiler2() {
    }

    /**
     * Registers the builder's own P2pDeviceReceiver on the given context. A ProfilingException is
     * swallowed, in which case build() can only end its MAC wait by timeout.
     */
    public static void registerDeviceReceiver(WifiCapabilityBuilder builder, Context context) {
        try {
            registerP2pReceiver(builder, context);
        } catch (ProfilingException e) {
        }
    }

    /**
     * Treats the Wi-Fi part as present only when the wifiMacSaved preference is true and the
     * stored profile's Wi-Fi capabilities return a non-null value from isWifiP2pMac. If the
     * preference is false, the stored profile is not consulted. A ProfilingException counts as
     * present, so no Wi-Fi collection starts in that case.
     */
    private final boolean isWifiMacMissing() {
        boolean missing;
        try {
            // Only trust the stored profile once the wifi MAC has been saved before
            if (InventaSharedPreferences.getInstance().getPrefBoolVal("wifiMacSaved", false)) {
                if (DeviceProfiler2.selfProfile != null
                        && DeviceProfiler2.selfProfile.getWifiCapabilities() != null
                        && DeviceProfiler2.selfProfile.getWifiCapabilities().isWifiP2pMac() != null) {
                    missing = false;
                    return missing;
                }
            }
            missing = true;

        } catch (ProfilingException e) {
            missing = false;
        }
        return missing;
    }

    /**
     * Gives the nested builder and receiver access to the shared MAC monitor.
     */
    public static Object getWifiMacLock() {
        return wifiMacLock;
    }

    /**
     * Schedules one Wi-Fi collection on the SDK executor. It creates a fresh builder, registers
     * the builder's P2P receiver, fills the capability flags from PackageManager features and
     * WifiManager, then calls build(), which may block up to five seconds for the MAC. Finally it
     * saves a profile that carries only the Wi-Fi part.
     */
    private static void saveWifiCapabilities(final Context context) {
        try {
            InventaSdk.getExecutor().execute(new Runnable() {
                public void run() {
                    DeviceProfileModel savedProfile = null;
                    WifiCapabilityBuilder wifiCapabilityBuilder = new WifiCapabilityBuilder();
                    if (Integer.parseInt("0") != 0) {
                        wifiCapabilityBuilder = null;
                    } else {
                        // The receiver must be registered before build() waits, because only that
                        // receiver sets the MAC fields and notifies wifiMacLock.
                        DeviceProfiler2.registerDeviceReceiver(wifiCapabilityBuilder, context);
                    }
                    int i = 15;
                    // Without FEATURE_WIFI, only the wifi flag is set to false; the 5 GHz, P2P,
                    // TDLS, RTT, power-reporting and offload flags keep the builder's false
                    // defaults. The same defaults apply when WIFI_SERVICE is null.
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                        wifiCapabilityBuilder.setWifi(true);
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager == null) {
                            LogHelper.e(DeviceProfiler2.getTag(), "WIFI_SERVICE does not exist");
                        } else {
                            wifiCapabilityBuilder.setWifi5Ghz(wifiManager.is5GHzBandSupported());
                            wifiCapabilityBuilder.setWifiP2p(wifiManager.isP2pSupported());
                            // Multicast is set to true without querying the manager.
                            wifiCapabilityBuilder.setWifiMulticast(true);
                            wifiCapabilityBuilder.setWifiTdls(wifiManager.isTdlsSupported());
                            wifiCapabilityBuilder
                                    .setWifiDeviceToApRtt(wifiManager.isDeviceToApRttSupported());
                            wifiCapabilityBuilder.setWifiEnhancedPowerReporting(
                                    wifiManager.isEnhancedPowerReportingSupported());
                            wifiCapabilityBuilder.setWifiPreferredNetworkOffload(
                                    wifiManager.isPreferredNetworkOffloadSupported());
                        }
                    } else {
                        wifiCapabilityBuilder.setWifi(false);
                    }
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)) {
                        wifiCapabilityBuilder.setWifiDirect(true);
                    } else {
                        wifiCapabilityBuilder.setWifiDirect(false);
                    }
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_AWARE)) {
                        wifiCapabilityBuilder.setWifiAware(true);
                    } else {
                        wifiCapabilityBuilder.setWifiAware(false);
                    }
                    // This new model receives only the Wi-Fi capabilities and its Wi-Fi flag. The
                    // other parts stay unset on it.
                    DeviceProfileModel wifiProfile = new DeviceProfileModel();
                    if (Integer.parseInt("0") != 0) {
                        i = 7;
                    } else {
                        wifiProfile.setWifiCapabilityModel(true);
                        savedProfile = wifiProfile;
                    }
                    if (i != 0) {
                        // build() can block for up to five seconds, so the not-main-thread check
                        // is made before calling it.
                        Preconditions.checkNotMainThread();
                        savedProfile.setWifiCapabilities(wifiCapabilityBuilder.build());
                        try {
                            // Unregisters the receiver in case no non-empty address ever arrived.
                            // If the receiver already unregistered itself, Android throws
                            // IllegalArgumentException, and that is ignored here.
                            context.unregisterReceiver(
                                    WifiCapabilityBuilder.getP2pReceiver(wifiCapabilityBuilder));
                        } catch (IllegalArgumentException e) {
                        }
                    }
                    LogHelper.d(DeviceProfiler2.getTag(), "Saving wifi Capabilities");
                    // Saving happens after build() returns, so the stored Wi-Fi MACs are whatever
                    // had arrived by the end of the wait, possibly null.
                    DeviceProfiler2.saveDeviceProfile(savedProfile);
                }
            });
        } catch (ProfilingException e) {
        }
    }

    /**
     * Public delegate to persistDeviceProfile, used by the Wi-Fi and Bluetooth executor tasks.
     */
    public static void saveDeviceProfile(DeviceProfileModel selfProfile) {
        DeviceProfiler2.persistDeviceProfile(selfProfile);
    }

    /**
     * Returns true only when Wi-Fi became enabled, waitForWifiDisable was set, and the
     * wait-and-disable path ran. WifiStateReceiver uses that true result to unregister itself.
     */
    public static boolean handleWifiState(int state) {
        return DeviceProfiler2.processWifiState(state);
    }

    /**
     * Lazily creates the shared instance on its first call and returns the same object afterwards.
     */
    public static DeviceProfiler2 getInstance() {
        if (instance == null) {
            instance = new DeviceProfiler2();
        }
        return instance;
    }

    /**
     * Works out the number of phone slots from the API level, reads one ID per slot, and joins
     * them through cleanListString. For example, slots reading 111 and 222 give the list text
     * [111, 222], which becomes 111,222. It returns null when TELEPHONY_SERVICE is missing or any
     * call throws.
     */
    private static String readImeis(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LogHelper.e(DeviceProfiler2.tag, "TELEPHONY_SERVICE does not exist");
                return null;
            }
            int simCount = 0;
            // The slot count depends on the API level. M and up ask TelephonyManager for the phone
            // count. LOLLIPOP_MR1 uses the maximum active subscription count, or 0 if the
            // subscription service is missing. Older releases assume one slot. With 0 slots the
            // list stays empty and the result is an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                simCount = telephonyManager.getPhoneCount();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager == null) {
                    LogHelper.e(DeviceProfiler2.tag, "TELEPHONY_SUBSCRIPTION_SERVICE does not exist");
                } else {
                    simCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
                }
            } else {
                simCount = 1;
            }
            ArrayList imeiList = new ArrayList();
            for (int ii = 0; ii < simCount; ii++) {
                String imei;
                // Above P the per-slot read is skipped for every slot, so on those releases the
                // result is always an empty string rather than null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        LogHelper.d(DeviceProfiler2.tag, "Restricted Method in Q and above");
                        continue;
                    }
                    imei = telephonyManager.getImei(ii);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei = telephonyManager.getDeviceId(ii);
                } else {
                    // Below M there is no per-slot getter, so every pass of the loop reads the
                    // same single device ID.
                    imei = telephonyManager.getDeviceId();
                }
                // A null ID is still added, and ArrayList.toString renders it as null, so one null
                // slot out of two gives text such as null,222.
                imeiList.add(imei);
            }
            LogHelper.d(DeviceProfiler2.tag, new StringBuilder().append("Imei(s) list - ")
                    .append(DeviceProfiler2.cleanListString(imeiList.toString()))
                    .toString());
            return DeviceProfiler2.cleanListString(imeiList.toString());
        } catch (Exception exception) {
            // Any exception, for example a SecurityException when the phone-state permission is
            // missing, is printed, and the method falls through to return null.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * The Bluetooth part counts as missing when there is no stored profile or it has no Bluetooth
     * capabilities. A ProfilingException counts as present, so no collection starts in that case.
     */
    private final boolean isBluetoothMissing() {
        boolean missing;
        try {
            if (DeviceProfiler2.selfProfile != null
                    && DeviceProfiler2.selfProfile.getBluetoothCapabilities() != null) {
                missing = false;
                return missing;
            }
            missing = true;
        } catch (ProfilingException e) {
            missing = false;
        }
        return missing;
    }

    // Turns "[a, b]" into "a,b"
    private static String cleanListString(String list) {
        // Every space is removed, including spaces inside an element, so [a b, c] becomes ab,c.
        String s_brace =
                list.replace("[", "");
        if (Integer.parseInt("0") == 0) {
            s_brace = s_brace.replace("]", "");
        }
        return s_brace.replace(" ", "");
    }

    public static String getTag() {
        return DeviceProfiler2.tag;
    }

    /**
     * Maps the three location PackageManager feature checks one-to-one onto the model's flags.
     * These feature checks report what the hardware declares; they do not report whether location
     * is currently switched on.
     */
    private static LocationCapabilityModel readLocationCapabilities(Context context) {
        LocationCapabilityModel locationCapabilityModel = new LocationCapabilityModel();
        String tag = null;
        if (Integer.parseInt("0") != 0) {
            locationCapabilityModel = null;
        } else {
            tag = DeviceProfiler2.tag;
        }
        LogHelper.d(tag, "checkLocationCapabilities");
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            locationCapabilityModel.setLocation(true);
        } else {
            locationCapabilityModel.setLocation(false);
        }
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            locationCapabilityModel.setLocationProviderGPS(true);
        } else {
            locationCapabilityModel.setLocationProviderGPS(false);
        }
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
            locationCapabilityModel.setLocationProviderNetwork(true);
        } else {
            locationCapabilityModel.setLocationProviderNetwork(false);
        }
        return locationCapabilityModel;
    }

    /**
     * Copies android.os.Build fields into a new model in a fixed order, then adds the radio
     * version. The serial and IMEIs are added only when the app holds READ_PHONE_STATE.
     */
    private static BuildPropModel readBuildProp(Context context) {
        BuildPropModel buildPropModel = new BuildPropModel();
        String tag = null;
        String s_zero = "0";
        int tmp = 0;
        if (Integer.parseInt("0") != 0) {
            s_zero = "0";
            buildPropModel = null;
        } else {
            tag = DeviceProfiler2.tag;
            tmp = 14;
            s_zero = "14";
            tmp = 6;
        }
        // Trace of tmp and s_zero: after each setter they alternate between tmp 0 with s_zero "0"
        // and tmp non-zero with s_zero "14", so every following test picks its setter branch. All
        // sixteen fields, from board through supported ABIs, are therefore copied.
        if (tmp != 0) {
            LogHelper.d(tag, "readBuildProp");
            buildPropModel.setBoard(Build.BOARD);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 10;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 5;
        } else {
            buildPropModel.setBootloader(Build.BOOTLOADER);
            tmp += 2;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setBrand(Build.BRAND);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 6;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 5;
        } else {
            buildPropModel.setDevice(Build.DEVICE);
            tmp += 8;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setProduct(Build.PRODUCT);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 5;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 7;
        } else {
            buildPropModel.setHardwareName(Build.HARDWARE);
            tmp += 12;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setDisplayId(Build.DISPLAY);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 5;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 5;
        } else {
            buildPropModel.setiD(Build.ID);
            tmp += 7;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setManufacturer(Build.MANUFACTURER);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 13;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 7;
        } else {
            buildPropModel.setModel(Build.MODEL);
            tmp += 12;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setSdkInt(Build.VERSION.SDK_INT);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 9;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 4;
        } else {
            buildPropModel.setFingerprint(Build.FINGERPRINT);
            tmp += 14;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setHost(Build.HOST);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 4;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 12;
        } else {
            buildPropModel.setTags(Build.TAGS);
            tmp += 6;
            s_zero = "14";
        }
        if (tmp != 0) {
            buildPropModel.setType(Build.TYPE);
            tmp = 0;
            s_zero = "0";
        } else {
            tmp += 12;
        }
        if (Integer.parseInt(s_zero) != 0) {
            tmp += 7;
        } else {
            // Arrays.toString stores the ABI array in bracketed form such as [a, b], unlike the
            // IMEIs, which are passed through cleanListString.
            buildPropModel.setSupportedAbis(Arrays.toString(Build.SUPPORTED_ABIS));
            tmp += 14;
        }
        buildPropModel.setRadioVersion(Build.getRadioVersion());
        // The serial and IMEIs both need READ_PHONE_STATE. Without that permission both fields
        // stay unset and the rest of the model is still returned.
        if (Preconditions.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                // O through P read the serial with Build.getSerial, above P the read is skipped,
                // and below O the Build.SERIAL field is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        LogHelper.d(DeviceProfiler2.tag, "Restricted Method in Q and above");
                    } else {
                        buildPropModel.setSerial(Build.getSerial());
                    }
                } else {
                    buildPropModel.setSerial(Build.SERIAL);
                }
                // readImeis catches its own exceptions, so this catch only handles failures from
                // the serial read. Such a failure also skips the IMEI read, because the IMEI call
                // comes after it in the same try.
                buildPropModel.setImei(DeviceProfiler2.readImeis(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buildPropModel;

    }

    public static Object getBluetoothLock() {
        return bluetoothLock;
    }

    /**
     * Schedules one Bluetooth collection on the SDK executor. It reads the classic and LE feature
     * flags and, while the adapter is on, the advertising support and the MAC. It then wakes any
     * threads waiting on bluetoothLock and saves a profile that carries only the Bluetooth part.
     */
    private static void collectBluetoothCapabilities(final Context context) {
        try {
            InventaSdk.getExecutor().execute(new Runnable() {
                public void run() {
                    BluetoothCapabilityModel bluetoothCapabilityModel;
                    String tag = DeviceProfiler2.getTag();
                    if (Integer.parseInt("0") != 0) {
                        bluetoothCapabilityModel = null;
                    } else {
                        LogHelper.d(tag, "checkBluetoothCapabilities");
                        bluetoothCapabilityModel = new BluetoothCapabilityModel();
                    }
                    if (context.getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
                        bluetoothCapabilityModel.setBluetoothClassic(true);
                    } else {
                        bluetoothCapabilityModel.setBluetoothClassic(false);
                    }
                    if (context.getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        bluetoothCapabilityModel.setBluetoothLowEnergy(true);
                    } else {
                        bluetoothCapabilityModel.setBluetoothLowEnergy(false);
                    }
                    // Advertising support and the MAC are read only while the adapter is enabled.
                    // Otherwise those model fields are left unset.
                    if (BluetoothUtils.isBluetoothAdapterEnabled()) {
                        boolean bleMulAdvSupport = BluetoothUtils.isMultipleAdvertisingSupported(context);
                        bluetoothCapabilityModel.setLeMultipleAdvertising(bleMulAdvSupport);
                        LogHelper.d(DeviceProfiler2.getTag(),
                                new StringBuilder().append("Advertising support - ")
                                        .append(bleMulAdvSupport)
                                        .toString());
                        // The MAC is stored even when it fails validation, and the availability
                        // flag records whether it passed.
                        String blueMac = BluetoothUtils.getBluetoothMac();
                        boolean blueMacValid = BluetoothUtils.isValidBleMac(blueMac);
                        bluetoothCapabilityModel.setBluetoothMac(blueMac);
                        bluetoothCapabilityModel.setBluetoothMacAvailable(blueMacValid);
                        LogHelper.e(DeviceProfiler2.getTag(),
                                new StringBuilder().append("Bluetooth Mac - ")
                                        .append(blueMac)
                                        .append(" is valid - ")
                                        .append(blueMacValid)
                                        .toString());
                        // A MAC that fails validation sets a persistent preference flag; nothing
                        // in this class clears it when a later MAC validates.
                        if (!blueMacValid) {
                            InventaSharedPreferences.getInstance()
                                    .addPrefBoolVal("bluetoothMacRequiresDevice", true);
                        }
                    }
                    // Waiters are woken before the profile is saved, so they may resume before the
                    // Bluetooth part has been persisted.
                    synchronized (DeviceProfiler2.getBluetoothLock()) {
                        DeviceProfiler2.getBluetoothLock().notifyAll();
                    }
                    // The saved model carries only the Bluetooth capabilities and its Bluetooth
                    // flag.
                    DeviceProfileModel deviceProfileModel = new DeviceProfileModel();
                    if (Integer.parseInt("0") != 0) {
                        deviceProfileModel = null;
                    } else {
                        deviceProfileModel.setBluetoothCapabilityModel(true);
                    }
                    deviceProfileModel.setBluetoothCapabilities(bluetoothCapabilityModel);
                    DeviceProfiler2.saveDeviceProfile(deviceProfileModel);
                }
            });
        } catch (ProfilingException profilingException) {
        }
    }

    /**
     * Every save in this class ends here. A ProfilingException from the data helper is swallowed,
     * so a failed save leaves no trace beyond the helper itself.
     */
    private static void persistDeviceProfile(DeviceProfileModel deviceProfileModel) {
        try {
            InventaSdk.getRealmDataHelper().saveSelfDeviceProfileModel(deviceProfileModel);
        } catch (ProfilingException e) {
        }
    }

    /**
     * Listens only for THIS_DEVICE_CHANGED. The receiver unregisters itself after the first
     * non-empty address; saveWifiCapabilities unregisters it once build() has returned.
     */
    private static void registerP2pReceiver(WifiCapabilityBuilder wifiCapabilityBuilder,
            Context context) {
        IntentFilter intentFilter = new IntentFilter();
        if (Integer.parseInt("0") != 0) {
            intentFilter = null;
        } else {
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        }
        // The receiver object belongs to the builder, so the same instance must later be passed to
        // unregisterReceiver.
        context.registerReceiver(WifiCapabilityBuilder
                .getP2pReceiver(wifiCapabilityBuilder), intentFilter);
    }

    /**
     * When the state is ENABLED, it starts Wi-Fi collection. If waitForWifiDisable is also set, it
     * blocks up to five seconds on wifiMacLock, disables Wi-Fi and returns true. Every other
     * state, including DISABLED and UNKNOWN, returns false.
     */
    private static boolean processWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
                LogHelper.d(DeviceProfiler2.tag, "onReceive: Wifi enabled");
                DeviceProfiler2.saveWifiCapabilities(InventaSdk.getContext());
                if (DeviceProfiler2.waitForWifiDisable) {
                    // When reached from WifiStateReceiver, this runs on an executor thread, so the
                    // blocking wait does not hold up the main thread.
                    synchronized (DeviceProfiler2.wifiMacLock) {
                        try {
                            // The wait ends on the receiver's notifyAll, on the five-second
                            // timeout or on interruption. Wi-Fi is disabled in every one of these
                            // cases.
                            DeviceProfiler2.wifiMacLock.wait(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Collection is still running on its own executor task at this point, so
                        // Wi-Fi can be switched off before build() has finished waiting.
                        WifiUtils.disableWifi(InventaSdk.getContext());
                        LogHelper.d(DeviceProfiler2.tag, "Wifi disable called");
                        return true;
                    }
                }
                return false;
            // A disabled state is only logged.
            case WifiManager.WIFI_STATE_DISABLED:
                LogHelper.d(DeviceProfiler2.tag, "onReceive: Wifi disabled");
                break;
        }
        return false;
    }

    /**
     * The location part counts as missing when there is no stored profile or it has no location
     * capabilities.
     */
    private final boolean isLocationMissing() {
        boolean missing;
        if (DeviceProfiler2.selfProfile != null
                && DeviceProfiler2.selfProfile.getLocationCapabilities() != null) {
            missing = false;
        } else {
            missing = true;
        }
        return missing;
    }

    /**
     * The build properties part counts as missing when there is no stored profile or it has no
     * build properties.
     */
    private final boolean isBuildPropMissing() {
        boolean missing;
        if (DeviceProfiler2.selfProfile != null
                && DeviceProfiler2.selfProfile.getBuildPropCapabilities() != null) {
            missing = false;
        } else {
            missing = true;
        }
        return missing;
    }

    /**
     * Collects each part that the stored profile lacks, and each collected part is saved as its
     * own partial profile. Bluetooth and Wi-Fi are only started here and finish later on the
     * executor. Build properties and location are read and saved before this method returns.
     */
    public void startDeviceProfiling(final Context context) {
        String tag = null;
        if (Integer.parseInt("0") != 0) {
        } else {
            tag = DeviceProfiler2.tag;
        }
        LogHelper.d(tag, "startDeviceProfiling");
        // Bluetooth is collected here only while the adapter is on, because the MAC and
        // advertising reads depend on it.
        if (isBluetoothMissing() && BluetoothUtils.isBluetoothAdapterEnabled()) {
            DeviceProfiler2.collectBluetoothCapabilities(context);
        }
        // With Wi-Fi off nothing is started here; processWifiState starts Wi-Fi collection when an
        // enabled state arrives through WifiStateReceiver.
        if (isWifiMacMissing() && WifiUtils.isWifiEnabled(context)) {
            saveWifiCapabilities(context);
        }
        if (isBuildPropMissing()) {
            DeviceProfileModel deviceProfileModel = new DeviceProfileModel();
            if (Integer.parseInt("0") != 0) {
            } else {
                // The device type and OS type are fixed strings, not values read from the device.
                deviceProfileModel.setDeviceType("Phone");
                deviceProfileModel.setOsType("Android");
                deviceProfileModel.setManufacturer(Build.MANUFACTURER);
                deviceProfileModel.setModel(Build.MODEL);
                deviceProfileModel.setBuildPropCapabilities(DeviceProfiler2.readBuildProp(context));
                deviceProfileModel.setBuildPropCapabilityModel(true);
            }
            if (Integer.parseInt("0") == 0) {
                // Manufacturer and model are overwritten with the copies held in the build
                // properties. readBuildProp reads these from the same Build fields, so the values
                // stay the same.
                deviceProfileModel
                        .setManufacturer(deviceProfileModel.getBuildPropCapabilities().getManufacturer());
            }
            deviceProfileModel
                    .setModel(deviceProfileModel.getBuildPropCapabilities().getModel());
            DeviceProfiler2.persistDeviceProfile(deviceProfileModel);

        }
        // Location is read synchronously and needs no runtime permission, since only feature
        // declarations are checked.
        if (isLocationMissing()) {
            DeviceProfileModel deviceProfileModel = new DeviceProfileModel();
            if (Integer.parseInt("0") != 0) {
                deviceProfileModel = null;
            } else {
                deviceProfileModel.setLocationCapabilities(DeviceProfiler2.readLocationCapabilities(context));
            }
            deviceProfileModel.setLocationCapabilityModel(true);
            DeviceProfiler2.persistDeviceProfile(deviceProfileModel);
        }
    }

    /**
     * Mutable holder of Wi-Fi flags and MACs, with one instance per collection.
     * saveWifiCapabilities fills the flags on the executor, and its P2pDeviceReceiver fills the
     * MACs from a broadcast. wifiMacLock coordinates the handoff between the two threads.
     */
    static class WifiCapabilityBuilder {
        /**
         * Handles Wi-Fi state broadcasts off the main thread and unregisters itself once
         * handleWifiState reports that Wi-Fi was disabled.
         */
        static class WifiStateReceiver extends BroadcastReceiver {
            public void onReceive(final Context context, final Intent intent) {
                try {
                    final WifiStateReceiver wifiStateReceiver = this;
                    // The work is moved to the executor because handleWifiState can block for up
                    // to five seconds on wifiMacLock, and onReceive is called on the main thread.
                    InventaSdk.getExecutor().execute(new Runnable() {
                        public void run() {
                            Preconditions.checkNotMainThread("");
                            String initialAction = null;
                            if (Integer.parseInt("0") != 0) {
                            } else {
                                initialAction = intent.getAction();
                                // A broadcast without an action fails this check, and the switch
                                // is never reached.
                                Preconditions.checkNotNull(initialAction);
                                initialAction = intent.getAction();
                            }
                            switch (initialAction) {
                                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                                    // A missing extra defaults to
                                    // WifiManager.WIFI_STATE_UNKNOWN, which processWifiState
                                    // ignores.
                                    if (DeviceProfiler2.handleWifiState(
                                            Integer.parseInt("0") != 0 ? 1
                                                    : intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))) {
                                        try {
                                            // The receiver unregisters only after the
                                            // wait-and-disable path has run. A repeated unregister
                                            // throws IllegalArgumentException, which is logged
                                            // rather than rethrown.
                                            context.unregisterReceiver(wifiStateReceiver);
                                            LogHelper.d(DeviceProfiler2.getTag(),
                                                    "unregister - WifiStateReceiver");
                                        } catch (IllegalArgumentException e) {
                                            LogHelper.e(DeviceProfiler2.getTag(), e.getMessage());
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                } catch (ExecutorException e) {
                }
            }
        }

        /**
         * All flags start false and both MACs start null until a setter runs, and build() copies
         * whatever values are present when it is called.
         */
        private boolean wifiP2p;
        private boolean wifiDirect;
        /**
         * Filled by P2pDeviceReceiver with the result of WifiUtils.parseMac applied to the P2P
         * device address.
         */
        private String wifiMac;
        /**
         * Filled by P2pDeviceReceiver with the first non-empty P2P device address it receives.
         */
        private String wifiP2pMac;
        private boolean wifiAware;
        private boolean wifi;
        private boolean wifi5Ghz;
        private boolean wifiMulticast;
        private boolean wifiTdls;
        private boolean wifiP2pScanCoex;
        private boolean wifiP2pGOCoex;
        private boolean wifiInfraHotspotCoex;
        private boolean wifiDeviceToApRtt;
        private boolean wifiEnhancedPowerReporting;
        private boolean wifiPreferredNetworkOffload;

        /**
         * Each builder creates its own receiver. Registering and unregistering must both use this
         * same instance, obtained through getP2pReceiver.
         */
        private WifiCapabilityBuilder() {
            this.p2pReceiver = new P2pDeviceReceiver();
        }

        private P2pDeviceReceiver p2pReceiver;

        /**
         * Static accessor used both for registering and for unregistering the builder's receiver.
         */
        public static P2pDeviceReceiver getP2pReceiver(WifiCapabilityBuilder wifiCapabilityBuilder) {
            return wifiCapabilityBuilder.p2pReceiver;
        }

        public static String getWifiMac(WifiCapabilityBuilder wifiCapabilityBuilder) {
            return wifiCapabilityBuilder.wifiMac;
        }

        public static String getWifiP2pMac(WifiCapabilityBuilder wifiCapabilityBuilder) {
            return wifiCapabilityBuilder.wifiP2pMac;
        }

        /**
         * Copies every flag into a new model and logs when P2P and Wi-Fi Direct support disagree.
         * If either MAC is still null, it waits up to five seconds on wifiMacLock. It then copies
         * both MACs again, so values that arrived during the wait are kept.
         */
        public WifiCapabilityModel build() {
            WifiCapabilityModel wifiCapabilityModel = new WifiCapabilityModel();
            // The log fires only when the two flags differ. For example, P2P true with Direct
            // false is logged, while both true or both false are not.
            if ((this.wifiP2p && !this.wifiDirect) || (this.wifiDirect && !this.wifiP2p)) {
                String tag = DeviceProfiler2.getTag();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Serious device dependency. Make a note of this: Wifi Direct Support - ");
                stringBuilder.append(this.wifiDirect);
                LogHelper.e(tag, stringBuilder.append(" Wifi P2P Support - ")
                        .append(this.wifiP2p)
                        .toString());
            }
            wifiCapabilityModel.setWifi(this.wifi);
            wifiCapabilityModel.setWifiMac(this.wifiMac);
            wifiCapabilityModel.setWifiP2pMac(this.wifiP2pMac);
            wifiCapabilityModel.setWifi5Ghz(this.wifi5Ghz);
            wifiCapabilityModel.setWifiP2p(this.wifiP2p);
            wifiCapabilityModel.setWifiDirect(this.wifiDirect);
            wifiCapabilityModel.setWifiAware(this.wifiAware);
            wifiCapabilityModel.setWifiMulticast(this.wifiMulticast);
            wifiCapabilityModel.setWifiTdls(this.wifiTdls);
            wifiCapabilityModel.setWifiP2pScanCoex(this.wifiP2pScanCoex);
            wifiCapabilityModel.setWifiP2pGOCoex(this.wifiP2pGOCoex);
            wifiCapabilityModel.setWifiInfraHotspotCoex(this.wifiInfraHotspotCoex);
            wifiCapabilityModel.setWifiDeviceToApRtt(this.wifiDeviceToApRtt);
            wifiCapabilityModel.setWifiEnhancedPowerReporting(this.wifiEnhancedPowerReporting);
            wifiCapabilityModel.setWifiPreferredNetworkOffload(this.wifiPreferredNetworkOffload);
            // Give the P2P receiver up to five seconds to deliver the MAC addresses
            if (this.wifiMac == null || this.wifiP2pMac == null) {
                try {
                    synchronized (DeviceProfiler2.getWifiMacLock()) {
                        LogHelper.d(DeviceProfiler2.getTag(), "wait for wifimac");
                        // wait releases the monitor so the receiver's synchronized notifyAll can
                        // run. It returns on notify, on timeout or spuriously, and the MACs are
                        // simply read again afterwards.
                        DeviceProfiler2.getWifiMacLock().wait(5000);
                        LogHelper.d(DeviceProfiler2.getTag(), "wait-release for wifimac");
                    }
                } catch (InterruptedException e) {
                    LogHelper.e(DeviceProfiler2.getTag(), new StringBuilder().append("wifimac wait interrupted ")
                            .append(e.getLocalizedMessage())
                            .toString());
                }
            }
            LogHelper.d(DeviceProfiler2.getTag(), "Back to builder from notify");
            // The MACs are set again because the first copy may have been taken before the
            // receiver filled them. If the wait timed out, they remain null.
            wifiCapabilityModel.setWifiMac(wifiMac);
            wifiCapabilityModel.setWifiP2pMac(wifiP2pMac);
            return wifiCapabilityModel;
        }

        /**
         * Each setter only assigns its field; the catch clauses around the assignments never
         * change the result.
         */
        public void setWifi(boolean wifi) {
            try {
                this.wifi = wifi;
            } catch (ProfilingException e) {
            }
        }

        public void setWifi5Ghz(boolean wifi5Ghz) {
            try {
                this.wifi5Ghz = wifi5Ghz;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiAware(boolean wifiAware) {
            try {
                this.wifiAware = wifiAware;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiDeviceToApRtt(boolean wifiDeviceToApRtt) {
            try {
                this.wifiDeviceToApRtt = wifiDeviceToApRtt;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiDirect(boolean wifiDirect) {
            try {
                this.wifiDirect = wifiDirect;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiEnhancedPowerReporting(boolean wifiEnhancedPowerReporting) {
            try {
                this.wifiEnhancedPowerReporting = wifiEnhancedPowerReporting;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiInfraHotspotCoex(boolean wifiInfraHotspotCoex) {
            try {
                this.wifiInfraHotspotCoex = wifiInfraHotspotCoex;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiMac(String wifiMac) {
            try {
                this.wifiMac = wifiMac;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiMulticast(boolean wifiMulticast) {
            try {
                this.wifiMulticast = wifiMulticast;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiP2p(boolean wifiP2p) {
            try {
                this.wifiP2p = wifiP2p;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiP2pGOCoex(boolean wifiP2pGOCoex) {
            try {
                this.wifiP2pGOCoex = wifiP2pGOCoex;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiP2pMac(String wifiP2pMac) {
            try {
                this.wifiP2pMac = wifiP2pMac;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiP2pScanCoex(boolean wifiP2pScanCoex) {
            try {
                this.wifiP2pScanCoex = wifiP2pScanCoex;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiPreferredNetworkOffload(boolean wifiPreferredNetworkOffload) {
            try {
                this.wifiPreferredNetworkOffload = wifiPreferredNetworkOffload;
            } catch (ProfilingException e) {
            }
        }

        public void setWifiTdls(boolean wifiTdls) {
            try {
                this.wifiTdls = wifiTdls;
            } catch (ProfilingException e) {
            }
        }

        /**
         * An inner class, so it writes into the builder that created it. On THIS_DEVICE_CHANGED it
         * stores the P2P address, derives the Wi-Fi MAC, sets wifiMacSaved and wakes the threads
         * waiting on wifiMacLock.
         */
        private class P2pDeviceReceiver extends BroadcastReceiver {
            public void onReceive(Context context, Intent intent) {
                if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(intent.getAction())) {
                    // The extra key is the value of WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, which
                    // carries this device's own P2P details.
                    WifiP2pDevice wifiP2pDevice = (WifiP2pDevice) intent
                            .getParcelableExtra("wifiP2pDevice");
                    // A null or empty address only logs and returns, leaving the receiver
                    // registered so a later broadcast can still supply the address. Meanwhile
                    // build() keeps waiting until it times out.
                    if (wifiP2pDevice.deviceAddress == null || wifiP2pDevice.deviceAddress.isEmpty()) {
                        LogHelper.e(DeviceProfiler2.getTag(),
                                new StringBuilder().append("Wifi Mac ").append(Integer.parseInt("0") != 0 ? null
                                        : wifiP2pDevice.deviceAddress)
                                        .toString());
                        return;
                    }
                    // The P2P MAC is set before the receiver unregisters and before the notify, so
                    // a woken build() sees it.
                    WifiCapabilityBuilder.this.setWifiP2pMac(wifiP2pDevice.deviceAddress);
                    try {
                        // The receiver unregisters itself after the first usable address. The
                        // later unregister in saveWifiCapabilities then throws
                        // IllegalArgumentException, which that code ignores.
                        context
                                .unregisterReceiver(WifiCapabilityBuilder.getP2pReceiver(WifiCapabilityBuilder.this));
                        LogHelper.d(DeviceProfiler2.getTag(), "unregister - WfdSearcherReceiver");
                    } catch (IllegalArgumentException e) {
                        LogHelper.e(DeviceProfiler2.getTag(), e.getMessage());
                    }
                    LogHelper.d(DeviceProfiler2.getTag(),
                            Integer.parseInt("0") != 0 ? null
                                    : new StringBuilder().append("Device WiFi P2p MAC Address: ")
                                            .append(WifiCapabilityBuilder
                                                    .getWifiP2pMac(WifiCapabilityBuilder.this))
                                            .toString());
                    // The wifi MAC is derived from the P2P device address
                    WifiCapabilityBuilder wifiCapabilityBuilder = Integer.parseInt("0") != 0 ? null
                            : WifiCapabilityBuilder.this;
                    // Both MAC fields are filled before the notify below, so build() reads both
                    // values after it wakes.
                    wifiCapabilityBuilder
                            .setWifiMac(WifiUtils.parseMac(wifiP2pDevice.deviceAddress));
                    LogHelper.d(DeviceProfiler2.getTag(),
                            new StringBuilder().append("Converted Mac - ").append(Integer
                                    .parseInt("0") != 0 ? null
                                            : WifiCapabilityBuilder.getWifiMac(WifiCapabilityBuilder.this))
                                    .toString());
                    (Integer.parseInt("0") != 0 ? null
                            : InventaSharedPreferences.getInstance()).addPrefBoolVal("wifiMacSaved", true);
                    // wifiMacSaved is set before the waiters are woken. isWifiMacMissing requires
                    // this preference before it trusts the stored profile's Wi-Fi capabilities.
                    synchronized (DeviceProfiler2.getWifiMacLock()) {
                        LogHelper.d(DeviceProfiler2.getTag(),
                                Integer.parseInt("0") != 0 ? null
                                        : "received wifimac. Notify");
                        // notifyAll wakes every thread waiting on this lock: build() and, when
                        // waitForWifiDisable is set, processWifiState.
                        DeviceProfiler2.getWifiMacLock().notifyAll();
                    }
                }
            }
        }

    }
}
