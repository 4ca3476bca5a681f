package proto.inventa.cct.com.inventalibrary.utils;

import android.os.Environment;

/**
 * The state of the device's shared (external) storage, where the event log is exported.
 */
public class StorageUtil {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
