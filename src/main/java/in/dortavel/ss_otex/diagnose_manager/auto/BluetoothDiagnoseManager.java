/*
 * Runs a Bluetooth hardware check and keeps its outcome for later reporting. startBluetoothTest
 * goes through a permission flow, then looks for the default adapter and records a "btd"
 * DiagnoseResult. When the adapter is already on, it also stores the adapter's name and state in
 * results and starts device discovery. The test item's enabled flag marks that a permission
 * request was already made. Its connected flag tracks whether the discovery receiver is
 * registered. startDiagnose later sends the stored result to the listener, and clearListeners
 * tears down discovery.
 */
package in.dortavel.ss_otex.diagnose_manager.auto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;

import java.util.HashMap;
import java.util.HashSet;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.hardware.BluetoothTest;
import diagnose.sdk.core.result.DiagnoseResult;

public final class BluetoothDiagnoseManager extends DiagnoseManager {
    @Nullable
    public final Context context;
    @Nullable
    public final BluetoothTest testItem;
    @Nullable
    public DiagnoseCallback resultListener;
    @Nullable
    public DurationCallback durationCallback;
    /**
     * Adapter facts that saveAdapterInfo stores under the keys "name" and "isEnable". They are
     * filled only on the path where the adapter was already on.
     */
    public HashMap<String, Object> results;
    /**
     * Names of devices reported during discovery. Because it is a HashSet, a device seen several
     * times, or two devices sharing a name, leave a single entry.
     */
    public HashSet<String> foundDevices;

    public BluetoothDiagnoseManager(@Nullable Context context,
                                    @Nullable BluetoothTest testItem,
                                    @Nullable DiagnoseCallback resultListener,
                                    @Nullable DurationCallback durationCallback) {
        super(context, testItem, resultListener, durationCallback);
        this.context = context;
        this.testItem = testItem;
        this.resultListener = resultListener;
        this.durationCallback = durationCallback;
        this.results = new HashMap<>();
        this.foundDevices = new HashSet<>();
    }

    @Nullable
    @Override
    public BluetoothTest getDiagnoseContext() {
        return testItem;
    }

    @Nullable
    public DurationCallback getDurationCallback() {
        return durationCallback;
    }

    @Override
    public void setResultListener(@Nullable DiagnoseCallback resultListener) {
        this.resultListener = resultListener;
    }

    @SuppressLint("MissingPermission")
    public final void saveAdapterInfo(BluetoothAdapter bluetoothAdapter) {
        // getName may return null, which HashMap accepts as a value.
        this.results.put("name", bluetoothAdapter.getName());
        this.results.put("isEnable", bluetoothAdapter.isEnabled());
    }

    @Override
    public void setOptions(@Nullable DurationCallback options) {
        this.durationCallback = options;
    }

    public final void requestBluetoothPermission() {
        // The request goes through the result listener, which also gets the test item so the
        // answer can be matched to this test. With no listener, nothing is requested.
        DiagnoseCallback result = this.getResultListener();
        if (result != null) {
            result.requestTestPermissions(new String[]{
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH},
                    getDiagnoseContext());
        }
    }

    @Override
    public void clearListeners() {
        // Also ends discovery, so the ACTION_FOUND receiver does not stay registered after the
        // manager's listeners are cleared.
        super.clearListeners();
        stopDiscovery();
    }

    public final void startBluetoothTest() {
        // Permission flow in two passes. The first call without BLUETOOTH asks for it and sets the
        // test item's enabled flag. A later call that still lacks it finds the flag set, records a
        // failed result with code 4002 and reports the maximum duration instead of asking again.
        if (!isPermissionGranted(Manifest.permission.BLUETOOTH)) {
            if (getDiagnoseContext() != null &&
                    getDiagnoseContext().isEnabled()) {
                DiagnoseResult results = new DiagnoseResult("btd", 4002, false);
                this.setDiagnoseResult(results);
                DurationCallback duration = this.getDurationCallback();
                if (duration != null) {
                    duration.setDuration(getDiagnoseContext().getMaxDuration());
                }
            } else {
                requestBluetoothPermission();
                if (getDiagnoseContext() != null) {
                    getDiagnoseContext().setEnabled(true);
                }
            }
            return;
        }
        // Same once-only pattern for app op 39: when the check fails and the enabled flag is still
        // clear, the permission screen opens and the flag is set, so the next run skips this step.
        if (!checkOpPermission(this.getContext(), 39)
                && getDiagnoseContext() != null && !getDiagnoseContext().isEnabled()) {
            openPermissionScreen();
            getDiagnoseContext().setEnabled(true);
            return;
        }
        BluetoothAdapter bluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();

        // With no default adapter there is no hardware to test, so the result is failure code 4003
        // with the minimum duration.
        if (bluetoothAdapter == null) {
            DiagnoseResult error = new DiagnoseResult("btd", 4003, false);
            setDiagnoseResult(error);
            DurationCallback duration = getDurationCallback();
            if (duration != null) {
                duration.setDuration(getDiagnoseContext() != null
                        ? getDiagnoseContext().getMinDuration() : null);
            }
        } else {
            DurationCallback duration = getDurationCallback();
            if (duration != null) {
                duration.setDuration(getDiagnoseContext() != null
                        ? getDiagnoseContext().getMaxDuration() : null);
            }
            // Adapter off. With BLUETOOTH_ADMIN the test toggles it directly. The result code is 1
            // when enable() returns true and 0 otherwise, and the adapter is switched off again
            // right after.
            if (!bluetoothAdapter.isEnabled()) {
                if (isPermissionGranted(Manifest.permission.BLUETOOTH_ADMIN)) {
                    boolean test = bluetoothAdapter.enable();
                    DiagnoseResult results = new DiagnoseResult("btd",
                            (test ? 1 : 0), test);
                    this.setDiagnoseResult(results);
                    bluetoothAdapter.disable();
                } else {
                    if (getDiagnoseContext() != null
                            && getDiagnoseContext().isInteractive()
                            && !getDiagnoseContext().isEnableRequested()) {
                        // An interactive run that has not yet asked the user shows the system
                        // enable dialog, started through the listener with request code 1. No
                        // result is set on this path.
                        Intent enableBtIntent =
                                new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        DiagnoseCallback callback = getResultListener();
                        if (callback != null) {
                            callback.startTestActivity(enableBtIntent,
                                    getDiagnoseContext(), 1);
                        }
                    } else {
                        // For a non-interactive run, or one that already asked, the result is
                        // failure code 0, reported at once rather than waiting for startDiagnose.
                        DiagnoseResult results = new DiagnoseResult("btd",
                                0, false);
                        this.setDiagnoseResult(results);
                        DiagnoseCallback callback = getResultListener();
                        if (callback != null) {
                            callback.onReportSaved(getDiagnoseContext()
                                    != null ? getDiagnoseContext().getTestId() : null,
                                    this.getDiagnoseResult());
                        }
                    }
                }
            } else {
                // Adapter on: the pass result is set before discovery starts, so it does not
                // depend on any device being found.
                saveAdapterInfo(bluetoothAdapter);
                DiagnoseResult results = new DiagnoseResult("btd",
                        1, true);
                this.setDiagnoseResult(results);
                startDiscovery(bluetoothAdapter);
            }
        }
    }

    @Override
    @Nullable
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public DiagnoseCallback getResultListener() {
        return resultListener;
    }

    @Override
    public void startDiagnose() {
        // Reads the stored result and does not rerun the check. It passes the test id, or null
        // when there is no test item.
        DiagnoseCallback callback = getResultListener();
        if (callback != null) {
            callback.onReportSaved(getDiagnoseContext()
                            != null ? getDiagnoseContext().getTestId() : null,
                    getDiagnoseResult());
        }
    }

    @SuppressLint("MissingPermission")
    public final void startDiscovery(BluetoothAdapter bluetoothAdapter) {
        // The receiver is registered before startDiscovery so no ACTION_FOUND broadcast is missed.
        // The connected flag then records the registration for stopDiscovery.
        IntentFilter filter = new
                IntentFilter(BluetoothDevice.ACTION_FOUND);
        Context context = getContext();
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
        if (getDiagnoseContext() != null) {
            getDiagnoseContext().setConnected(true);
        }
        bluetoothAdapter.startDiscovery();
    }

    public final void stopDiscovery() {
        // Unregisters only while the connected flag is set. A second call, or a call when
        // discovery never started, therefore does not hit unregisterReceiver for a receiver that
        // isn't registered.
        if (getDiagnoseContext() != null && getDiagnoseContext().isConnected()) {
            getDiagnoseContext().setConnected(false);
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    // Collects the names of devices found during discovery
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(@NotNull Context context,
                              @NotNull Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, and devices without a name are skipped, so foundDevices
            // holds only non-null names.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice intentDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (intentDevice != null) {
                    String name = intentDevice.getName();
                    if (name != null) {
                        foundDevices.add(name);
                    }
                }
            }
        }
    };
}
