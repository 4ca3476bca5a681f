/* Stand-in for AltBeacon's BackgroundPowerSaver (stubs/altbeacon: beacons are a device; nothing is scanned). */
package org.altbeacon.beacon.powersave;

import android.content.Context;

public class BackgroundPowerSaver {
    public BackgroundPowerSaver(Context context) {
    }
}
