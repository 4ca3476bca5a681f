/* Stand-in for AltBeacon's MonitorNotifier (stubs/altbeacon: beacons are a device; nothing is scanned). */
package org.altbeacon.beacon;

public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
