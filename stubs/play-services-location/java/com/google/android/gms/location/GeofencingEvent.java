/*
 * Stand-in for Google Play services location: a geofence crossing read from the intent it came
 * with. No crossing is ever sent on this host, so an intent holds none and fromIntent gives null.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

public class GeofencingEvent {
    private GeofencingEvent() {
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return null;
    }

    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return -1;
    }

    public List<Geofence> getTriggeringGeofences() {
        return null;
    }

    public Location getTriggeringLocation() {
        return null;
    }
}
