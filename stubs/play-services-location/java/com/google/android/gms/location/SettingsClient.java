/*
 * Stand-in for Google Play services location: checks the device's location settings. The host
 * has no location sources, and no settings dialog could turn one on: the check succeeds, with GPS
 * and network location usable when the gms.location setting names the device's point (see
 * FusedLocationProviderClient), and every source unusable when it names none.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient(Context context) {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean located = !System.getProperty("gms.location", "").trim().isEmpty();
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(located, located)));
    }
}
