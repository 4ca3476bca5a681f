/*
 * Stand-in for Google Play services location: the fused location client. The host has no
 * location provider: the device's location is the one the system property gms.location gives
 * ("latitude,longitude"; by default a point inside the stand-in backend's zone gz-1), and it is
 * the last known location and the one location update each request gets.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {

    FusedLocationProviderClient(Context context) {
    }

    /** The device's location, from the gms.location setting. */
    static Location current() {
        String[] latLng = System.getProperty("gms.location", "19.0870,72.8890").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(current());
    }

    /** The callback gets the device's location once, on the given looper (the main one when null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        new Handler(looper != null ? looper : Looper.getMainLooper())
                .post(() -> callback.onLocationResult(new LocationResult(Collections.singletonList(current()))));
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(new LocationAvailability(true));
    }
}
