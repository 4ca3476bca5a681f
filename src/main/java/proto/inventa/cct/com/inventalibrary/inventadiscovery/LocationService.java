/*
 * Contract for prompting the user to enable location settings and starting location updates.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.app.Activity;

public interface LocationService {
    void displayLocationSettingsRequest(final Activity activity,final int requestCode);
    void initAndCheckEligibility() throws SecurityException;
}
