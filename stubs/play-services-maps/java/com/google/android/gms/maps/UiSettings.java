/*
 * Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps): this host
 * has no map renderer; the map keeps its markers and camera target in memory and reports each
 * camera move and load as done at once.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
