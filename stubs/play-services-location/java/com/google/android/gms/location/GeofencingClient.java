/*
 * Stand-in for Google Play services location: the geofencing client. The host has no location
 * provider, so the fences are only kept (added and removed); no crossing is ever reported.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final Map<String, PendingIntent> FENCES = new LinkedHashMap<>();

    GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        synchronized (FENCES) {
            for (Geofence geofence : request.getGeofences()) {
                FENCES.put(geofence.getRequestId(), intent);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (FENCES) {
            FENCES.keySet().removeAll(requestIds);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        synchronized (FENCES) {
            FENCES.values().removeIf(intent::equals);
        }
        return Tasks.forResult(null);
    }
}
