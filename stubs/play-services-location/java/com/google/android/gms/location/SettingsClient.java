/*
 * Stand-in for Google Play services location: checks the device's location settings. The host
 * has no location sources, and no settings dialog could turn one on, so the check succeeds with
 * every source reported unusable.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient(Context context) {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(false, false)));
    }
}
