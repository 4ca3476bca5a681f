/*
 * Runs the geozone geofence setup from HelperFactory on an AsyncTask background thread and returns
 * no result.
 */
package proto.inventa.cct.com.inventalibrary;

import android.os.AsyncTask;

import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;

public final class SetupGeofencesTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        HelperFactory.getGeoFencer().setupAllGeoFencesGeozone();
        return null;
    }
}
