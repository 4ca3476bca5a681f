/* Stand-in for AltBeacon's BeaconParser (stubs/altbeacon: beacons are a device; nothing is scanned or sent). */
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        this.layout = layout;
        return this;
    }
}
