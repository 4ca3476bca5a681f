package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.content.Context;
import android.util.Log;

import proto.inventa.cct.com.inventalibrary.DeviceProfiler2;
import proto.inventa.cct.com.inventalibrary.InventaProfilingError;

public class DeviceProfiler {


    /**
     * Any InventaProfilingError from the manager is logged but not rethrown, so callers cannot tell whether
     * profiling started.
     */
    public static void startDeviceProfiling(Context applicationContext) {

        try {
            DeviceProfiler2
                    .getInstance()
                    .startDeviceProfiling(applicationContext);
        } catch (InventaProfilingError profilingError) {
            Log.e("DeviceProfiler", "Device profiling failed to start", profilingError);
        }

    }
}
