/*
 * Stand-in for Google Play services location: a geofence crossing read from the intent it came
 * with (the extras GeofencingClient puts on it); an intent without one gives null.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.Collections;
import java.util.List;

public class GeofencingEvent {
    private static final String TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String FENCE = "com.google.android.location.intent.extra.geofence_id";
    private static final String LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int transition, List<Geofence> geofences, Location location) {
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    static Intent toIntent(int transition, GeofencingClient.Fence fence, Location location) {
        return new Intent().putExtra(TRANSITION, transition)
                .putExtra(FENCE, fence.requestId)
                .putExtra(LOCATION, location);
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(TRANSITION)) {
            return null;
        }
        String requestId = intent.getStringExtra(FENCE);
        Geofence fence = () -> requestId;
        return new GeofencingEvent(intent.getIntExtra(TRANSITION, -1), Collections.singletonList(fence), intent.getParcelableExtra(LOCATION));
    }

    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
