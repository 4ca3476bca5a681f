package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.content.Context;

import proto.inventa.cct.com.inventalibrary.BleAdvertiserScannerManager;
import proto.inventa.cct.com.inventalibrary.BluetoothScanner;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.WifiAdvertiserScannerImpl;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Starts and stops the peer-to-peer discovery: BLE advertising and scanning, Wi-Fi advertising
 * and scanning, and Bluetooth classic discovery. A scanner whose eligibility check fails
 * (permission, support, radio off) is left out of the run.
 */
public class P2PHelper {

    private static final String TAG = P2PHelper.class.getSimpleName();

    private static BleAdvertiserScannerManager bleScanner;
    private static WifiAdvertiserScannerImpl wifiScanner;
    private static BluetoothScanner bluetoothScanner;

    /**
     * Starts the discovery; the first run of the process (the job counts it as 1) also switches
     * Bluetooth on.
     */
    public static synchronized void startDiscovery(int runCount) {
        Context context = InventaSdk.getContext();
        if (context == null || Config.getInstance() == null || !Config.getInstance().isP2PEnabled()) {
            return;
        }
        try {
            if (bleScanner == null) {
                bleScanner = new BleAdvertiserScannerManager(context);
            }
            bleScanner.initAndCheckEligibility();
            bleScanner.startBleAdvertisement();
        } catch (ScannerException e) {
            LogHelper.d(TAG, "BLE not started: " + e.getMessage());
        }
        try {
            if (wifiScanner == null) {
                wifiScanner = new WifiAdvertiserScannerImpl(context);
            }
            wifiScanner.initAndCheckEligibility();
            wifiScanner.startAdvertising();
        } catch (ScannerException e) {
            LogHelper.d(TAG, "Wi-Fi not started: " + e.getMessage());
        }
        try {
            if (bluetoothScanner == null) {
                bluetoothScanner = new BluetoothScanner(context);
            }
            bluetoothScanner.initAndCheckEligibility();
            bluetoothScanner.refreshBluetoothDiscovery(runCount == 1);
        } catch (ScannerException e) {
            LogHelper.d(TAG, "Bluetooth not started: " + e.getMessage());
        }
    }

    /** Stops every running discovery; with release the scanners are dropped as well. */
    public static synchronized void stopAllP2p(boolean release) {
        if (bleScanner != null) {
            bleScanner.stopAdvertsAndScan();
        }
        if (wifiScanner != null) {
            wifiScanner.stopAdvertsAndScan();
        }
        if (bluetoothScanner != null) {
            bluetoothScanner.cancelBluetoothDiscovery();
        }
        if (release) {
            bleScanner = null;
            wifiScanner = null;
            bluetoothScanner = null;
        }
    }
}
