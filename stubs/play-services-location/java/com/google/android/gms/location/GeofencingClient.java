/*
 * Stand-in for Google Play services location: the geofencing client. Fences are kept (added and
 * removed); a fence added while the device's location (FusedLocationProviderClient.current, the
 * gms.location setting) lies inside it reports its initial trigger as a device would: entering at
 * once, dwelling after the fence's loitering delay, each sent through the fence's PendingIntent.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final Map<String, PendingIntent> FENCES = new LinkedHashMap<>();

    /** A kept circular fence. */
    static final class Fence implements Geofence {
        final String requestId;
        final double latitude;
        final double longitude;
        final float radius;
        final int transitionTypes;
        final int loiteringDelay;

        Fence(String requestId, double latitude, double longitude, float radius, int transitionTypes, int loiteringDelay) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.transitionTypes = transitionTypes;
            this.loiteringDelay = loiteringDelay;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        boolean holds(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= radius;
        }
    }

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        synchronized (FENCES) {
            for (Geofence geofence : request.getGeofences()) {
                FENCES.put(geofence.getRequestId(), intent);
            }
        }
        Location here = FusedLocationProviderClient.current();
        Handler main = new Handler(Looper.getMainLooper());
        for (Geofence geofence : request.getGeofences()) {
            Fence fence = (Fence) geofence;
            if (!fence.holds(here)) {
                continue;
            }
            if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0 && (fence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                main.post(() -> report(fence, Geofence.GEOFENCE_TRANSITION_ENTER, here));
            }
            if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0 && (fence.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) != 0) {
                main.postDelayed(() -> report(fence, Geofence.GEOFENCE_TRANSITION_DWELL, here), fence.loiteringDelay);
            }
        }
        return Tasks.forResult(null);
    }

    /** Sends the crossing through the fence's PendingIntent, while the fence is still kept. */
    private void report(Fence fence, int transition, Location location) {
        PendingIntent intent;
        synchronized (FENCES) {
            intent = FENCES.get(fence.requestId);
        }
        if (intent == null) {
            return;
        }
        try {
            intent.send(context, 0, GeofencingEvent.toIntent(transition, fence, location));
        } catch (PendingIntent.CanceledException ignored) {
        }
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
