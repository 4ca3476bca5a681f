/*
 * Stand-in for AltBeacon's RegionBootstrap (stubs/altbeacon: beacons are a device; nothing is
 * scanned, so the notifier is never told of a region).
 */
package org.altbeacon.beacon.startup;

import android.content.Context;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

import java.util.Collections;
import java.util.List;

public class RegionBootstrap {
    private List<Region> regions;

    public RegionBootstrap(Context context, MonitorNotifier notifier, Region region) {
        this(context, notifier, Collections.singletonList(region));
    }

    public RegionBootstrap(Context context, MonitorNotifier notifier, List<Region> regions) {
        this.regions = regions;
    }

    public void disable() {
        regions = Collections.emptyList();
    }
}
