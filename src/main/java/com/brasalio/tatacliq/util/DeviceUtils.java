package com.brasalio.tatacliq.util;

import android.os.Build;

import java.io.File;

/**
 * Checks on the device the app runs on.
 */
public final class DeviceUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    private DeviceUtils() {
    }

    /** True on a build signed with test keys or where a su binary or Superuser app is installed. */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
