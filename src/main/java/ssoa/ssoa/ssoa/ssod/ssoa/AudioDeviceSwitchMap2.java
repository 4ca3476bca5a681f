/*
 * Builds the same ordinal table as the other maps: BLUETOOTH gives 1, HEADPHONE gives 2, and
 * UNKNOWN stays 0 because that slot is never assigned.
 */
package ssoa.ssoa.ssoa.ssod.ssoa;

public final class AudioDeviceSwitchMap2 {
    public static final int[] $SwitchMap$diagnostics$sdk$core$device$audio$AudioDeviceMonitor$AudioDevice = new int[AudioDeviceMonitor.AudioDevice.values().length];

    static {
        $SwitchMap$diagnostics$sdk$core$device$audio$AudioDeviceMonitor$AudioDevice[AudioDeviceMonitor.AudioDevice.BLUETOOTH.ordinal()] = 1;
        $SwitchMap$diagnostics$sdk$core$device$audio$AudioDeviceMonitor$AudioDevice[AudioDeviceMonitor.AudioDevice.HEADPHONE.ordinal()] = 2;
    }
}
