/* Stand-in for AltBeacon's StartupBroadcastReceiver (stubs/altbeacon: beacons are a device; nothing is scanned). */
package org.altbeacon.beacon.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
