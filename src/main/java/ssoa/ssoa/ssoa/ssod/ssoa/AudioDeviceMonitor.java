/*
 * Watches for wired headset plug broadcasts and for Bluetooth ACL connect and disconnect
 * broadcasts. Each event is reported as an AudioDevice plus a connected flag to an optional
 * listener. register creates and registers both receivers, and unregister or stop removes them and
 * clears the fields, so those calls belong after a register on the same context. isSpeakerOnly
 * works on its own and asks AudioManager whether any external audio output is present.
 */
package ssoa.ssoa.ssoa.ssod.ssoa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AudioDeviceMonitor {
    /**
     * May be null. Each receiver checks it before calling, so events are dropped when no listener
     * was given.
     */
    @Nullable
    public final DeviceListener listener;
    public final Context context;

    /**
     * Null until register and again after unregister; unregister uses the null to skip receivers
     * that are not registered.
     */
    public HeadsetReceiver headsetReceiver;
    public BluetoothReceiver bluetoothReceiver;
    
    public AudioDeviceMonitor(@NotNull Context context, @Nullable DeviceListener deviceListener) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        this.listener = deviceListener;
    }

    public interface DeviceListener {
        /**
         * Called from onReceive, which for receivers registered as in register runs on the app's
         * main thread.
         */
        void onDeviceChanged(@Nullable AudioDevice device, boolean connected);
    }

    /**
     * Reports any ACL connection or disconnection as BLUETOOTH, whatever kind of Bluetooth device
     * caused it.
     */
    public final class BluetoothReceiver extends BroadcastReceiver {
        
        public BluetoothReceiver() {
        }

        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            if (action != null) {
                Intrinsics.checkNotNullExpressionValue(action, "intent.action ?: return");
                // The switch chooses a case by the action string's hash, and equals then confirms
                // the exact action. Another action that happens to share a hash therefore reaches
                // return without reporting.
                switch (action.hashCode()) {
                    case -301431627:
                        if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                            DeviceListener deviceListener = listener;
                            if (deviceListener != null) {
                                deviceListener.onDeviceChanged(AudioDevice.BLUETOOTH, true);
                                return;
                            }
                            return;
                        }
                        return;
                    case 1821585647:
                        if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                            DeviceListener deviceListener = listener;
                            if (deviceListener != null) {
                                deviceListener.onDeviceChanged(AudioDevice.BLUETOOTH, false);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    
    /**
     * Reports HEADPHONE events using the state extra of the headset plug broadcast.
     */
    public final class HeadsetReceiver extends BroadcastReceiver {
        public HeadsetReceiver() {
        }

        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            if (action != null) {
                Intrinsics.checkNotNullExpressionValue(action, "intent.action ?: return");
                if (Intrinsics.areEqual(action, "android.intent.action.HEADSET_PLUG")) {
                    // state 1 reports connected and 0 reports disconnected. A missing extra reads
                    // as -1 and, like any other value, reports nothing.
                    int state = intent.getIntExtra("state", -1);
                    if (state != 0) {
                        if (state == 1) {
                            DeviceListener deviceListener = listener;
                            if (deviceListener != null) {
                                deviceListener.onDeviceChanged(AudioDevice.HEADPHONE, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    DeviceListener deviceListener = listener;
                    if (deviceListener != null) {
                        deviceListener.onDeviceChanged(AudioDevice.HEADPHONE, false);
                    }
                }
            }
        }
    }

    
    /**
     * The receivers in this class report only BLUETOOTH and HEADPHONE; they never send UNKNOWN.
     */
    public enum AudioDevice {
        BLUETOOTH,
        HEADPHONE,
        UNKNOWN
    }

    /**
     * Returns true when no external output is found. Returns false when one is found or when
     * AudioManager is unavailable.
     */
    public final boolean isSpeakerOnly() {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(systemService instanceof AudioManager)) {
            systemService = null;
        }
        AudioManager audioManager = (AudioManager) systemService;
        boolean speakerOnly = false;
        if (audioManager != null) {
            // getDevices needs API 23, so older releases fall back to the two flag checks below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only output devices are checked.
                for (AudioDeviceInfo audioDeviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    Intrinsics.checkNotNullExpressionValue(audioDeviceInfo, "deviceInfo");
                    // Wired, line, HDMI, Bluetooth SCO, Bluetooth A2DP and USB headset outputs mean the speaker is not the only output
                    switch (audioDeviceInfo.getType()) {
                        case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                        case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                        case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        case AudioDeviceInfo.TYPE_HDMI:
                        case AudioDeviceInfo.TYPE_AUX_LINE:
                        case AudioDeviceInfo.TYPE_USB_HEADSET:
                        case AudioDeviceInfo.TYPE_LINE_ANALOG:
                        case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                            return false;
                        default:
                            continue;
                    }
                }
                // Reached when no output matched, including when the device list is empty.
                // Built-in speaker or earpiece outputs therefore count as speaker only.
                return true;
            }
            // Below API 23 only wired headsets and Bluetooth A2DP are checked, so HDMI, USB and
            // line outputs are not seen on this path.
            if (!(audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn())) {
                speakerOnly = true;
            }
        }
        return speakerOnly;
    }

    
    public final void stop() {
        unregister();
    }

    
    /**
     * Each call makes new receiver objects. The Bluetooth receiver is registered once for each
     * action, and the single unregisterReceiver call in unregister removes both registrations.
     */
    public final void register() {
        headsetReceiver = new HeadsetReceiver();
        bluetoothReceiver = new BluetoothReceiver();
        context.registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        context.registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
        context.registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
    }

    public final void unregister() {

        // Clearing each field after unregistering makes a repeated unregister or stop do nothing.
        // This matters because unregisterReceiver throws for a receiver that is not registered.
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

}
