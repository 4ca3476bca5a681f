/*
 * Singleton that runs a fixed series of steps on each sync, but only for a logged-in user.
 * performSyncActions calls updateDeviceLocationToServer(false), then syncDataFromServer. It then
 * clears stale event data, re-registers fences, calls getMaxTimeForZoneVisit, uploads profiling
 * events and starts device profiling, in that order. The instance is built once in a static
 * initialiser, and getInstance returns that same object.
 */
package proto.inventa.cct.com.inventalibrary.sync;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.TalonSignalFault;
import proto.inventa.cct.com.inventalibrary.eventlog.AnalyticsUploader;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfiler;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.utils.EventsUtil;
import proto.inventa.cct.com.inventalibrary.utils.FenceUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Runs the actions performed on each sync.
 */
public class InventaSync {
    private static InventaSync instance;

    static {
        try {
            instance = new InventaSync();
        } catch (TalonSignalFault e) {
        }
    }

    private final String logTag = "inventa " + InventaSync.class.getSimpleName();


    private InventaSync() {
    }

    public static InventaSync getInstance() {
        return instance;
    }

    public void performSyncActions() {
        LogHelper.d(logTag, "=======================================InventaSync performSyncActions ");
        if (InventaSdk.isUserLoggedIn()) {
            ProfileAPIHelper profileAPIHelper;
            EventsUtil eventsUtil = null;
            // Integer.parseInt("0") is zero, so the else branch always runs and eventsUtil is
            // non-null when clearStaleEventsData is called.
            if (Integer.parseInt("0") != 0) {
                profileAPIHelper = null;
            } else {
                profileAPIHelper = InventaSdk.getProfileApiHelper();
                profileAPIHelper.updateDeviceLocationToServer(false);
                InventaSdk.syncDataFromServer();
                eventsUtil = EventsUtil.getInstance();
            }
            eventsUtil.clearStaleEventsData();

            FenceUtil.getInstance().reRegisterFences();

            InventaSdk.getDiscoveryApiHelper().getMaxTimeForZoneVisit();
            AnalyticsUploader.getInstance().uploadUserProfilingEvents();
            DeviceProfiler.startDeviceProfiling(InventaSdk.getContext());
        }
    }
}
