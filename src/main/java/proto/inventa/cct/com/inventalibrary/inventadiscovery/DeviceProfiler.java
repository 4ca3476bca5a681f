package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.content.Context;

import proto.inventa.cct.com.inventalibrary.DeviceProfiler2;
import proto.inventa.cct.com.inventalibrary.InventaProfilingError;

public class DeviceProfiler {


    /**
     * Any InventaProfilingError from the manager is swallowed, so callers cannot tell whether
     * profiling started.
     */
    public static void startDeviceProfiling(Context applicationContext) {

        try {
            DeviceProfiler2
                    .getInstance()
                    .startDeviceProfiling(applicationContext);
        } catch (InventaProfilingError profilingError) {
        }

    }
}
