/*
 * Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps): this host
 * has no map renderer; the map keeps its markers and camera target in memory and reports each
 * camera move and load as done at once.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
