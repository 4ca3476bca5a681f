/*
 * Stand-in for Google Play services location: what a caller of requestLocationUpdates is told.
 * The host has no location provider, so it is never called.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
