/*
 * Stand-in for Google Play services location: the fused location client. The host has no
 * location provider, so the last known location is always null (as on a device that never had a
 * fix).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(null);
    }
}
