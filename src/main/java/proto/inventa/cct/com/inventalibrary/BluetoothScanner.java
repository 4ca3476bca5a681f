/*
 * Runs classic Bluetooth discovery on Android. It looks up the device's Bluetooth adapter,
 * registers one broadcast receiver for discovery and scan-mode events, and starts an inquiry only
 * when none is running. The context, adapter, receiver and discovering flag are all static, so
 * every instance shares them. Calls go in this order: construct, then initAndCheckEligibility or
 * enableBluetoothWithoutUserDialog to fetch the adapter and register the receiver, then
 * refreshBluetoothDiscovery; cancelBluetoothDiscovery stops the inquiry and drops the receiver.
 * Found devices go from the receiver to reportDevice and into the log, and the started and
 * finished broadcasts keep the discovering flag in step.
 */
package proto.inventa.cct.com.inventalibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import java.lang.reflect.Method;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothDiscoverer;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothUtils;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.ScannerException;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

/**
 * Manage discovery of Bluetooth devices
 */
public class BluetoothScanner implements BluetoothDiscoverer {
    /**
     * The application global context to be used for registering Broadcast
     * receiver
     */
    private static Context appContext;

    /**
     * Local Bluetooth adapter
     */
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * Broadcast receiver for Bluetooth discovery events
     */
    private static DiscoveryReceiver receiver;

    /**
     * Tag for logging messages
     */
    private static final String TAG = "inventa "
            + BluetoothScanner.class.getSimpleName();

    /**
     * Is discovery running
     */
    private static boolean discovering = false;

    /**
     * Instance count, logged on construction
     */
    private int instanceCount = 0;

    /**
     * @param appContext context used for registering the broadcast receiver
     */
    public BluetoothScanner(Context appContext) {

        // appContext is static, so each new instance replaces the context that every instance uses
        // to register and unregister the receiver.
        this.appContext = appContext;
        instanceCount++;
        LogHelper.d(TAG, "instanceCount " + instanceCount);
    }

    //region bluetooth

    /**
     * Unregister broadcast receiver and stop discovery
     */
    @Override
    public  void cancelBluetoothDiscovery() {
        // The adapter is null until initializeBluetoothClassic finds one, so cancelling before
        // initialization only touches the receiver.
        if (bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
        if (receiver != null) {
            try {
                // Android throws IllegalArgumentException when the receiver is not registered with
                // this context, for example if appContext was replaced after registration; the
                // error is logged and cleanup goes on.
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
            // Clearing the field lets a later registerReceiver create and register a fresh
            // receiver; the discovering flag is reset only when a receiver existed.
            receiver = null;
            setDiscovering(false);

        }
    }

    /**
     * Initialize broadcast receiver
     */
    @SuppressLint("MissingPermission")
    private void registerReceiver() {
        // The receiver is created and registered only while the static field is null;
        // cancelBluetoothDiscovery clears it.
        if (receiver == null) {
            receiver = new DiscoveryReceiver();

            // Besides found devices and start and finish events, the filter takes scan-mode
            // changes, which drive the discoverability warning in DiscoveryReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothUtils.HIDDEN_ACTION_BLE_STATE_CHANGED);

            // Uses the context stored by the constructor, so construction must come before any
            // initialization.
            appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Log discovered bluetooth device details
     */
    @SuppressLint("MissingPermission")
    private static void logDevice(BluetoothDevice device, int rssiDbm) {
        StringBuilder builder = new StringBuilder();
        // getName can return null, and StringBuilder then appends the text "null", so unnamed
        // devices still get logged with their address.
        builder.append("Device ").append(device.getName());
        builder.append(" mac - ").append(device.getAddress());
        // rssiDbm is -32768 when the broadcast carried no RSSI extra, because of the default in
        // DiscoveryReceiver.
        builder.append(" rssi - ").append(rssiDbm);
        LogHelper.d(BluetoothScanner.getTag(), builder.toString());
    }

    /**
     * Log discovered bluetooth device
     */
    public static void reportDevice(BluetoothDevice device,
                                     int rssiDbm) {
        try{
            logDevice(device, rssiDbm);
        }catch (InventaFault exception){}

    }

    /**
     * Broadcast receiver, to receive asynchronous response of the discovery
     */
    private static class DiscoveryReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is logged under the class tag first; only then is the variable reused to
            // hold the action for the null check.
            String actionTag = BluetoothScanner.getTag();
            LogHelper.d(actionTag, intent.getAction());
            actionTag = intent.getAction();
            Preconditions.checkNotNull(actionTag);
            // A switch on a null String throws NullPointerException, which is why the action is
            // checked just before.
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Short.MIN_VALUE marks a missing RSSI; the short is widened to int when
                    // passed to reportDevice.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                            Short.MIN_VALUE);
                    reportDevice(device, rssi);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    // Keeping this flag in step with the system broadcasts lets
                    // startDiscoveryIfIdle skip a new inquiry while one runs.
                    setDiscovering(true);
                    LogHelper.d(BluetoothScanner.getTag(), "Bluetooth discovery started");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    setDiscovering(false);
                    LogHelper.d(BluetoothScanner.getTag(), "Bluetooth discovery finished");
                    break;
                // Registered in the filter but given no handling, so this broadcast is only
                // logged.
                case BluetoothUtils.HIDDEN_ACTION_BLE_STATE_CHANGED:
                    break;
                case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED:
                    // Missing extras default to Integer.MIN_VALUE, which never equals a real scan
                    // mode, so a broadcast without a previous mode never raises the warning.
                    int scanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
                            Integer.MIN_VALUE);
                    int previousScanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE,
                            Integer.MIN_VALUE);
                    // Fires only when discoverability is lost. Example: previous
                    // CONNECTABLE_DISCOVERABLE, new CONNECTABLE gives an error log and a short
                    // toast; a change from CONNECTABLE to CONNECTABLE_DISCOVERABLE does nothing.
                    if (scanMode != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
                            && previousScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
                    ) {
                        LogHelper.e(BluetoothScanner.getTag(), "Enquiry scan probably timed out");
                        ToastHelper.makeText(
                                context,
                                "Enquiry scan probably timed out",
                                Toast.LENGTH_SHORT
                        );
                    }
                    break;
                default:
                    break;
            }
        }
    }//DiscoveryReceiver

    private final void initializeBluetoothClassic() {
        boolean hasAdapter = true;
        // The system service comes from InventaSdk's context, not appContext, while registration
        // later uses appContext.
        BluetoothManager bluetoothManager = (BluetoothManager) InventaSdk.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            hasAdapter = false;
            LogHelper.d(BluetoothScanner.getTag(), "mBluetoothManager null");
        }else {

            // If the manager is null this line is skipped and bluetoothAdapter keeps any value
            // from an earlier call.
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                hasAdapter = false;
                LogHelper.d(BluetoothScanner.getTag(), "mBluetoothAdapter null");
            }
        }
        if (hasAdapter) {
            // The receiver is registered only once an adapter exists; registerReceiver does
            // nothing if one is already registered.
            registerReceiver();
            LogHelper.i(TAG, "initializeBluetoothClassic: Initialized");
        }


    }//InitializeBluetoothClassic

    /**
     * Set discovering
     *
     * @param currently whether discovery is running
     * @return the new state
     */
    public static boolean setDiscovering(boolean currently) {
        try {
            // Returns the value just stored, so the result always equals the argument.
            discovering = currently;
            return currently;
        } catch (InventaFault exception) {
            return false;
        }
    }




    private final void startDiscoveryIfIdle() {
        // startDiscoveryIfIdle relies on an earlier initialization having set the adapter.
        Preconditions.checkNotNull(bluetoothAdapter);

        // Both the adapter's own state and the broadcast-driven flag must show no discovery before
        // a new inquiry starts, so a running inquiry is not restarted.
        if (!bluetoothAdapter.isDiscovering() && !discovering)
            bluetoothAdapter.startDiscovery();

    }


    /**
     * Get tag for logging
     */
    public static String getTag(){
        return TAG;
    }

    /**
     * Make bluetooth discoverable by invoking setScanMode through reflection
     */
    @Override
    public boolean makeBluetoothDiscoverable() {
        Object scanModeResult;
        int scanMode = BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
        // The duration is in seconds, so 3600 asks for one hour of discoverability.
        int duration = 3600;
        try {
            Class[] paramTypes = new Class[2];
            Object[] params = new Object[2];
            paramTypes[0] = int.class;
            paramTypes[1] = int.class;
            params[0] = scanMode;
            params[1] = duration;
            // setScanMode(int, int) is looked up at runtime; if it is absent, inaccessible or
            // fails, the exception is caught below and false is returned.
            Method method = BluetoothAdapter.class
                    .getMethod("setScanMode", paramTypes);
            method.setAccessible(true);
            // This call runs on BluetoothAdapter.getDefaultAdapter(), not on the stored
            // bluetoothAdapter; a null default adapter makes invoke throw, which is caught.
            scanModeResult = method.invoke(
                    BluetoothAdapter.getDefaultAdapter(), params);
            // A null or non-Boolean return makes unboxing or the cast throw, and that also ends in
            // the catch and a false result.
            boolean result = (Boolean) scanModeResult;
            LogHelper.d(BluetoothScanner.getTag(),
                    "Result - " + result + " makeBluetoothDiscoverable secs - "
                            + duration);
            return result;
        } catch (Exception e) {
            // Every failure is logged with only its message and reported as false, not thrown.
            LogHelper.e(BluetoothScanner.getTag(), e.getMessage());
        }
        return false;
    }

    /**
     * Enable Bluetooth without dialog , if possible
     */
    @Override
    public boolean enableBluetoothWithoutUserDialog() {
        // Initializes lazily. If no adapter exists, bluetoothAdapter stays null and this returns
        // false.
        if (bluetoothAdapter == null)
            initializeBluetoothClassic();
        // The && short-circuits, so enable() is called only when an adapter exists, and its own
        // result is returned.
        return bluetoothAdapter != null && bluetoothAdapter.enable();

    }


    /**
     * Check Bluetooth permission and initialize Bluetooth classic discovery.
     */
    @Override
    public void initAndCheckEligibility() throws ScannerException{
        try {
            // Without Bluetooth permission a PERMISSION_DENIED ScannerException is thrown and no
            // initialization happens; a device without a Bluetooth adapter gets NOT_SUPPORTED.
            if(!Preconditions.hasBluetoothPermission(InventaSdk.getContext())){
                throw new ScannerException(ScannerException.Type.PERMISSION_DENIED);
            }else {
                // Creates the adapter and registers the receiver when an adapter is present.
                initializeBluetoothClassic();
                if (bluetoothAdapter == null)
                    throw new ScannerException(ScannerException.Type.NOT_SUPPORTED);
            }
        }catch (InventaFault exception){}

    }//initAndCheckEligibility

    /**
     * Refresh Bluetooth discovery
     *
     * @param originatedfromOnCreate whether to enable Bluetooth first
     */

    @Override
    public void refreshBluetoothDiscovery(boolean originatedfromOnCreate) {
        // Only calls from the creation path try to switch Bluetooth on; their result is ignored.
        if (originatedfromOnCreate) {
            // Enable Bluetooth
            enableBluetoothWithoutUserDialog();
        }
        // Discoverability is requested whether or not enabling worked, and its result is ignored
        // too.
        makeBluetoothDiscoverable();

        // Runs last; the adapter must already be set by initAndCheckEligibility or
        // enableBluetoothWithoutUserDialog.
        startDiscoveryIfIdle();
    }

    //endregion


}//BluetoothScanner
