package proto.inventa.cct.com.inventalibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Argument, state and permission checks of the SDK: a failed check throws before any work starts.
 */
public class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static int checkNotZero(int value) {
        if (value == 0) {
            throw new IllegalArgumentException("Given value is zero");
        }
        return value;
    }

    public static int checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Given value is negative");
        }
        return value;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /** A location is "latitude,longitude", both numbers within their ranges. */
    public static String checkValidLocation(String location) {
        checkNotEmpty(location);
        String[] latLng = location.split(",");
        if (latLng.length != 2) {
            throw new IllegalArgumentException("Location is not \"latitude,longitude\": " + location);
        }
        try {
            double latitude = Double.parseDouble(latLng[0].trim());
            double longitude = Double.parseDouble(latLng[1].trim());
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                throw new IllegalArgumentException("Location out of range: " + location);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Location is not \"latitude,longitude\": " + location, e);
        }
        return location;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void checkNotMainThread() {
        checkNotMainThread("Must not be called on the main thread");
    }

    public static void checkNotMainThread(String errorMessage) {
        if (isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasBluetoothPermission(Context context) {
        return hasPermission(context, Manifest.permission.BLUETOOTH) && hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static boolean hasWiFiPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) && hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE);
    }
}
