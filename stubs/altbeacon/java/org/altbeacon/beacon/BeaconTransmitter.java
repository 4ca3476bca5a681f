/* Stand-in for AltBeacon's BeaconTransmitter (stubs/altbeacon: beacons are a device; nothing is sent). */
package org.altbeacon.beacon;

import android.content.Context;

public class BeaconTransmitter {
    private Beacon beacon;
    private boolean started;

    public BeaconTransmitter(Context context, BeaconParser parser) {
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void startAdvertising() {
        if (beacon == null) {
            throw new NullPointerException("Beacon cannot be null.  Set beacon before starting advertising");
        }
        started = true;
    }

    public void stopAdvertising() {
        started = false;
    }
}
