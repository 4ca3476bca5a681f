/* Stand-in for AltBeacon's BeaconManager (stubs/altbeacon: beacons are a device; nothing is scanned). */
package org.altbeacon.beacon;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static BeaconManager instance;
    private final List<BeaconParser> beaconParsers = new ArrayList<>();
    private boolean backgroundMode;

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    /** No scanning service runs here, so no consumer is ever bound. */
    public boolean isAnyConsumerBound() {
        return false;
    }

    public void enableForegroundServiceScanning(Notification notification, int notificationId) {
    }

    public void setEnableScheduledScanJobs(boolean enabled) {
    }

    public void setBackgroundBetweenScanPeriod(long period) {
    }

    public void setBackgroundScanPeriod(long period) {
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }
}
