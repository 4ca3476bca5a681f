/*
 * Stand-in for Google Play services base (see GoogleApiAvailability): the connection callback that
 * screens implement; the stand-in APIs never fail to connect.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
