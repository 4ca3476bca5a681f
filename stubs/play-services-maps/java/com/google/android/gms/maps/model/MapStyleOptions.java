/*
 * Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps): this host
 * has no map renderer; the map keeps its markers and camera target in memory and reports each
 * camera move and load as done at once.
 */
package com.google.android.gms.maps.model;

import android.content.Context;

public final class MapStyleOptions {
    private MapStyleOptions() {
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        context.getResources().openRawResource(resourceId);
        return new MapStyleOptions();
    }
}
