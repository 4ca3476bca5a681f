package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.content.Context;

import proto.inventa.cct.com.inventalibrary.DeviceProfilingManager;
import proto.inventa.cct.com.inventalibrary.InventaProfilingError;

public class DeviceProfiler {


    /**
     * Any InventaProfilingError from the manager is swallowed, so callers cannot tell whether
     * profiling started.
     */
    public static void startDeviceProfiling(Context applicationContext) {

        try {
            DeviceProfilingManager
                    .getInstance()
                    .startDeviceProfiling(applicationContext);
        } catch (InventaProfilingError profilingError) {
        }

    }
}
