/*
 * Runs this device's Wi-Fi side of discovery: it advertises by creating a Wi-Fi Direct group and
 * scans nearby access points, logging what it finds. All state is static, so every instance shares
 * one context, one set of managers, one channel, the receivers and one wifi lock.
 * initAndCheckEligibility checks permission, capability and Wi-Fi state before it starts scanning.
 * startAdvertising sets up the Wi-Fi Direct channel and creates the group, and the result comes
 * back through GroupCreationListener into notifyGroupCreated or restartAdvertising. Scan
 * broadcasts go from WifiStateReceiver through the serial executor into processScanResults, and
 * stopAdvertsAndScan undoes both halves by clearing the static references that the null checks
 * elsewhere test.
 */
package proto.inventa.cct.com.inventalibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.ScannerException;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiAdvertiserScanner;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

public class WifiAdvertiserScannerImpl implements WifiAdvertiserScanner {

    /**
     * Built from the interface's simple name, not this class's; it tags every log line here and
     * also names the wifi lock.
     */
    private static final String LOG_TAG = "inventa " + WifiAdvertiserScanner.class.getSimpleName();

    /**
     * Static, so each construction overwrites it: every instance and every static callback uses
     * the context given to the most recent constructor.
     */
    private static Context context;

    private static P2pStateReceiver p2pReceiver;
    private static WifiStateReceiver wifiReceiver;

    private static WifiManager wifiManager;
    private static WifiP2pManager p2pManager;
    private static WifiP2pManager.Channel channel;

    private static WifiManager.WifiLock wifiLock;

    /**
     * Null until startAdvertising stores the main looper; showToastAndScheduleInfo falls back to
     * the main looper while it is null.
     */
    private static Looper looper;

    /**
     * Counts constructions only for the log; nothing else reads it.
     */
    private static int instanceCount;

    public WifiAdvertiserScannerImpl(Context context) {

        this.context = InventaSdk.getContext();
        this.context = context;
        instanceCount++;
        LogHelper.d(LOG_TAG, "instanceCount " + instanceCount);
    }

    /**
     * Only logs Wi-Fi Direct broadcasts; no state here changes in response.
     */
    private static class P2pStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Preconditions.checkNotNull(intent.getAction());
            LogHelper.e(getLogTag(), intent.getAction());

            switch (intent.getAction()) {
                case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION:
                    // A missing extra gives -1, which matches neither case, so nothing beyond the
                    // action name is logged.
                    int wifiState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                    switch (wifiState) {
                        case WifiP2pManager.WIFI_P2P_STATE_ENABLED:
                            LogHelper.e(getLogTag(), "WIFI_P2P_STATE_ENABLED");
                            break;
                        case WifiP2pManager.WIFI_P2P_STATE_DISABLED:
                            LogHelper.e(getLogTag(), "WIFI_P2P_STATE_DISABLED");
                            break;
                    }
                    break;
                case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION:

                    break;
                case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                    LogHelper.e(getLogTag(), "Peer list - " + intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST));
                    break;
                case WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION:
                    int discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, -1);
                    switch (discoveryState) {
                        case WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED:
                            LogHelper.e(getLogTag(), "WIFI_P2P_DISCOVERY_STARTED");
                            break;
                        case WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED:
                            LogHelper.e(getLogTag(), "WIFI_P2P_DISCOVERY_STOPPED");
                            break;
                    }
                    break;
                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                    LogHelper.e(getLogTag(), "" + intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO));
                    break;
            }

        }

    }

    /**
     * Routes Wi-Fi broadcasts: state changes go to handleWifiState, supplicant changes are only
     * logged, and scan results start processing.
     */
    private static class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            Preconditions.checkNotNull(intent.getAction());
            LogHelper.e(getLogTag(), intent.getAction());

            switch (intent.getAction()) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    WifiAdvertiserScannerImpl.dispatchWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
                    break;

                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:

                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // A default of -2 on both extras lets the log tell a missing extra apart from
                    // a real code.
                    int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -2);

                    int errorCode = intent.getIntExtra("supplicantErrorReason", -2);

                    LogHelper.d(getLogTag(), "SUPPLICANT_STATE_CHANGED_ACTION - " + state + " " + supl_error + " " + errorCode);
                    break;

                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // EXTRA_RESULTS_UPDATED exists only from API 23, hence the version guard;
                    // processing below runs whether or not the update succeeded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean updateSuccess = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                        LogHelper.d(getLogTag(), "Scan results updated - " + updateSuccess);
                    }
                    // Processing goes to InventaSdk's serial executor, so onReceive returns
                    // without reading results itself.
                    InventaSdk.getSerialExecutor().execute(() -> dispatchScanResults());
                    break;
            }

        }

        private static void dispatchScanResults() {

            WifiAdvertiserScannerImpl.onScanResultsUpdated();
        }

    }

    /**
     * The first call after construction or stopAdvertsAndScan sets up scanning; later calls only
     * request a new scan.
     */
    @Override
    public void checkWifiStates() {

        if (wifiManager == null) {
            startWifiScanning();
        } else {
            wifiManager.startScan();
        }

    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Only the enabled and disabled states are logged; enabling, disabling and unknown states fall
     * through silently.
     */
    private static void handleWifiState(int state) {

        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                LogHelper.d(LOG_TAG, "onReceive: Wifi Adapter Enabled");
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                LogHelper.d(LOG_TAG, "onReceive: Wifi disabled");
                break;
        }
    }

    /**
     * Callback from requestGroupInfo; a null group means no group exists on the channel, and after
     * logging that there is nothing more to show.
     */
    private static void onGroupInfoAvailable(WifiP2pGroup group) {

        LogHelper.e(LOG_TAG, "onGroupInfoAvailable: Details - " + group);
        if (group == null) return;

        // The group passphrase itself is kept out of the log
        LogHelper.e(LOG_TAG, "onGroupInfoAvailable: Details - passphrase set: " + (group.getPassphrase() != null));

        // The toast shows the interface name taken from the group details.
        ToastHelper.makeText(context, "Interface - " + group.getInterface(), Toast.LENGTH_LONG);

        group.getInterface().contains("-");

    }

    /**
     * Entry point for both GroupCreationListener and restartGroup after a successful createGroup.
     */
    public static void notifyGroupCreated() {

        showToastAndScheduleInfo();
    }

    /**
     * Group info is requested 3 seconds after creation rather than at once; a null looper falls
     * back to the main looper, since a Handler cannot be built on a null looper.
     */
    private static void showToastAndScheduleInfo() {

        LogHelper.d(LOG_TAG, "createGroup - onSuccess: ");
        ToastHelper.makeText(context, "Started Software-AP", Toast.LENGTH_SHORT);

        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        handler.postDelayed(() -> requestGroupInfo(), 3000L);

    }

    /**
     * Runs 3 seconds after creation, so stopAdvertsAndScan may have cleared p2pManager in the
     * meantime; the null check then turns the request into a log line.
     */
    private static void requestGroupInfo() {
        if (p2pManager != null) {
            p2pManager.requestGroupInfo(channel, WifiAdvertiserScannerImpl::onGroupInfoAvailable);
        } else {
            LogHelper.e(LOG_TAG, "WifiP2pManager is null");
        }
    }

    /**
     * A new group is created only after the old one is removed successfully; either failure shows
     * a toast whose text depends on whether Wi-Fi is on. Without a manager and channel (none set
     * up, or teardown has cleared them) there is no group to restart and this does nothing.
     */
    private static void restartGroup() {

        if (!isP2pReady()) return;
        // Runs asynchronously; the inner callbacks read the manager, channel and context through
        // the static getters, so they see whatever values are current when they fire.
        p2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                getP2pManager().createGroup(getChannel(), new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        notifyGroupCreated();
                    }

                    @Override
                    public void onFailure(int i) {
                        ToastHelper.makeText(getContext(), WifiUtils.isWifiEnabled(getContext())
                                        ? "Wifi Advertising start failed. Turn Wifi ON " + i
                                        : "Enable Wifi to use distance measurement " + i,
                                Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onFailure(int i) {
                ToastHelper.makeText(getContext(), WifiUtils.isWifiEnabled(getContext())
                                ? "Wifi Advertising stop failed. Turn Wifi ON " + i
                                : "Enable Wifi to use distance measurement " + i,
                        Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Sets up Wi-Fi Direct and creates the group that advertises this device; GroupCreationListener
     * takes the result. Once the manager and channel are set up, later calls leave the group alone
     * until stopAdvertsAndScan tears it down.
     */
    public void startAdvertising() {

        // Returns early while a manager and channel exist, so repeated calls neither re-register
        // p2pReceiver nor create a second group.
        if (isP2pReady()) return;
        p2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Stored so that the delayed group-info request can post to the same looper the channel
        // was created on.
        looper = context.getMainLooper();
        // Passing null means no listener is told if the channel is lost.
        channel = p2pManager.initialize(context, looper, null);
        p2pReceiver = new P2pStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

        // Registered before createGroup, so broadcasts caused by group creation reach the
        // receiver.
        context.registerReceiver(p2pReceiver, filter);

        p2pManager.createGroup(channel, new GroupCreationListener());
    }

    /**
     * Takes WifiManager from the application context, replaces the scan receiver, takes the wifi
     * lock and requests the first scan. The reflection loop after that only logs.
     */
    private final void startWifiScanning() {

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Unregistering an earlier receiver first means a repeat call, from
        // initAndCheckEligibility and then checkWifiStates, leaves exactly one receiver
        // registered.
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = new WifiStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        context.registerReceiver(wifiReceiver, filter);

        // startScan returns false when the system refuses the request; the user is then told scans
        // will be slower, and later broadcasts are still handled.
        if (!requestScan(true)) {

            LogHelper.e(LOG_TAG, "Scan slower");
            ToastHelper.makeText(context, "Scan slower", Toast.LENGTH_LONG);
        }

        // Logs the result of the hidden isAdditionalStaSupported method, if present
        Method[] methods = wifiManager.getClass().getDeclaredMethods();

        int len = methods.length;
        for (int i = 0; i < len; i++) {

            Method method = methods[i];

            if (method.getName().equals("isAdditionalStaSupported")) {

                LogHelper.e(LOG_TAG, "Method name - " + method.getName());
                try {
                    method.setAccessible(true);
                    // The cast assumes the method returns a boolean; only access and invocation
                    // failures are caught, and they just print the stack trace.
                    boolean aSupported = (boolean) method.invoke(wifiManager);

                    LogHelper.e(LOG_TAG, "" + method.getName() + " - " + aSupported);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * With waitForWifiLock true, the high-performance lock is held before the scan starts; the
     * return value is WifiManager.startScan's answer.
     */
    private final boolean requestScan(boolean waitForWifiLock) {

        if(waitForWifiLock) {
            acquireWifiLock();
        }

        return wifiManager.startScan();
    }

    /**
     * Creates the lock once and keeps it, since clearWifiReferences leaves wifiLock alone, so
     * teardown and restart reuse the same object. Skipping acquire while it is held keeps one
     * acquisition outstanding, so the single release in unregisterWifiReceiver frees it.
     */
    private final void acquireWifiLock() {

        if(wifiLock == null) {

            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, LOG_TAG);
        } else if(wifiLock.isHeld()) {
            return;
        }

        wifiLock.acquire();
    }

    /**
     * Called from the serial executor task queued by WifiStateReceiver.
     */
    public static void onScanResultsUpdated() {
        processScanResults();
    }

    /**
     * Results that arrive after stopAdvertsAndScan has cleared wifiManager are dropped. Every result
     * is logged, and advertiser SSIDs additionally log RSSI (level, in dBm) with both MAC forms.
     */
    private static void processScanResults() {

        // A local copy means that a teardown clearing wifiManager between the null check and
        // getScanResults cannot cause a null dereference.
        WifiManager manager = wifiManager;
        if (manager == null) return;
        List<ScanResult> scanResults = manager.getScanResults();

        if(scanResults.size() == 0) {
            LogHelper.e(LOG_TAG, "Empty Scan results list");
        } else {
            LogHelper.d(LOG_TAG, "Scan results present");
        }

        for(ScanResult result : scanResults) {

            LogHelper.d(LOG_TAG,"Scan result - " + result.toString());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // is80211mcResponder exists from API 23; responders get a toast as well as a log
                // line.
                if (result.is80211mcResponder()) {

                    ToastHelper.makeText(InventaSdk.getContext(), "Rtt supported on - " + result.SSID, Toast.LENGTH_LONG);
                    LogHelper.e(LOG_TAG, "calculateDistanceFromWifiScan: Rtt support - " + result.toString());
                }

            }

            // Advertiser SSIDs are recognised by WifiUtils.isWifiDirectName, and every other SSID
            // takes the else branch, which only logs.
            if(WifiUtils.isWifiDirectName(result.SSID)) {

                String macs = result.BSSID;

                // The log line shows the raw BSSID and the form returned by WifiUtils.parseMac
                // next to each other.
                String parsedMac = WifiUtils.parseMac(result.BSSID);
                macs = WifiUtils.joinWithComma(macs, parsedMac);

                int rssi = result.level;
                LogHelper.d(LOG_TAG, "Wifi rssi: R - " + rssi + " mac(s) - " + result.BSSID + " " + parsedMac);
            } else {
                LogHelper.d(LOG_TAG, "Ambient wifi results save. UI Thread - " + Preconditions.isMainThread());
            }
        }

    }

    /**
     * These getters let the anonymous callbacks in restartGroup read the current static values at
     * the time they run.
     */
    public static WifiP2pManager getP2pManager() {
        return p2pManager;
    }

    public static WifiP2pManager.Channel getChannel() {
        return channel;
    }

    public static Context getContext() { return context;

    }

    /**
     * {@inheritDoc}
     *
     * @throws ScannerException PERMISSION_DENIED if app has not been granted the Wifi permission.
     *                          NOT_SUPPORTED if the device lacks the required Wifi capability.
     *                          DISABLED if Wifi is off and scanning is not always available.
     */
    @Override
    public void initAndCheckEligibility() throws ScannerException {

        // check permissions
        if (!Preconditions.hasWiFiPermission(context)) {
            throw new ScannerException(ScannerException.Type.PERMISSION_DENIED);
        }

        // check support
        if (!WifiUtils.hasWifiDirectCapability()) {
            throw new ScannerException(ScannerException.Type.NOT_SUPPORTED);
        }

        // Scanning can still work when Wi-Fi is off if always-available scanning is on, so only
        // both being off counts as disabled.
        if (!WifiUtils.isWifiEnabled(context) && !WifiUtils.isWifiScanAlwaysAvailable(context)) {
            throw new ScannerException(ScannerException.Type.DISABLED);
        }

        // Reached only after all three checks pass.
        startWifiScanning();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopAdvertsAndScan() {
        // Order matters: clearWifiReferences also nulls p2pManager, so running it first would make
        // tearDownP2p see no manager, skip removeGroup and leave the group up.
        tearDownP2p();
        unregisterWifiReceiver();

    }

    private final void tearDownP2p() {

        if (isP2pReady()) {

            // removeGroup is asynchronous and its callbacks only log; the references are cleared
            // below without waiting for the result.
            p2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    LogHelper.d(getLogTag(), "removeGroup: onSuccess");
                }

                @Override
                public void onFailure(int i) {
                    LogHelper.e(getLogTag(), "removeGroup: onSuccess");
                }
            });
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; clearP2pReferences drops the receiver once unregistered, so a receiver
        // object that exists is still registered.
        if (p2pReceiver != null) {
            context.unregisterReceiver(p2pReceiver);
        }

        // Once these are cleared, isP2pReady is false, so a later requestGroupInfo or restartGroup
        // does nothing and startAdvertising sets everything up again.
        clearP2pReferences();

    }

    private final void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
        // The isHeld check avoids releasing a lock that was never acquired or was already
        // released.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Clearing wifiManager makes the next checkWifiStates run the full startWifiScanning setup
        // and makes processScanResults drop late results.
        clearWifiReferences();

    }

    /**
     * Entry point for WifiStateReceiver.
     */
    public static void dispatchWifiState(int wifiState) {
        handleWifiState(wifiState);
    }

    /**
     * Entry point for GroupCreationListener after createGroup fails.
     */
    public static void restartAdvertising() {
        restartGroup();
    }

    /**
     * Both are needed because every Wi-Fi Direct call here takes the manager and the channel
     * together.
     */
    private static boolean isP2pReady()  {
        return p2pManager != null && channel != null;
    }

    private final void clearWifiReferences() {
        wifiReceiver = null;
        wifiManager = null;
        // Clearing p2pManager here is enough on its own to make isP2pReady false, even while
        // channel is still set.
        p2pManager = null;
    }

    private final void clearP2pReferences() {
        p2pManager = null;
        channel = null;
        p2pReceiver = null;
    }
}
