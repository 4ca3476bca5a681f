/*
 * Runs location tracking through the fused location provider and hands each fix to InventaSdk as
 * LocationData. A caller either uses displayLocationSettingsRequest, which starts updates once
 * settings are satisfied, or calls initAndCheckEligibility directly; both paths check permission,
 * create the client and callback, and begin updates on the main looper with a timer that stops
 * them after three minutes. The request, callback, timer and listener are static, so all instances
 * share them, and InventaSdk.locUpdateStarted records whether updates are running. When the
 * provider reports no fix, the cached network-provider location is tried instead.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.gsm.GsmCellLocation;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import proto.inventa.cct.com.inventalibrary.InventaFault572;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

public class LocationServiceImpl implements LocationService {

    private static final String TAG = "LocationServiceImpl";
    /**
     * Zero intervals and zero displacement ask for updates as often as the provider can give them,
     * with no minimum distance between fixes; only the timeout below bounds how long this runs.
     */
    private static final long UPDATE_INTERVAL = 0L;
    private static final long FAST_UPDATE_INTERVAL = 0L;
    private static final float LOCATION_DISPLACEMENT = 0.0F;
    private static final int LOCATION_ACCURACY = LocationRequest.PRIORITY_HIGH_ACCURACY;
    /**
     * Updates are removed 180000 ms (three minutes) after they start; the timer ticks every 60000
     * ms, but onTick does nothing.
     */
    private static final long LOC_UPDATE_TIMEOUT_MS = 180000L;
    private static final long LOC_UPDATE_INTERVAL_MS = 60000L;

    private FusedLocationProviderClient fusedClient;
    /**
     * Shared by all instances: createLocationRequest changes this one object in place, so settings
     * checks and update requests use the same request.
     */
    private static LocationRequest locationRequest;
    /**
     * Created once by the first initLocationApi call; as an inner-class instance it holds the
     * LocationServiceImpl that created it, so all later results go to that instance even if
     * another one starts updates.
     */
    private static LocationCallback locationCallback;
    /**
     * When null, availability changes are only stored in InventaSdk.isLocationAvailable and no
     * listener is called.
     */
    private static LocationDataAvailability availabilityListener;
    /**
     * Holds the running timeout so a new start can cancel it first; only one timeout is live at a
     * time.
     */
    private static LocationTimeoutTimer locationTimer;

    /**
     * Counts calls to initAndCheckEligibility that pass the permission check, across all
     * instances; it is only logged.
     */
    private static int instanceCount = 0;

    static {
        try {
            locationRequest = new LocationRequest();
        } catch (InventaFault572 InventaFault572) {
        }
    }

    /**
     * Reapplies the constants to the shared request and returns that same object, not a new one.
     */
    private static LocationRequest createLocationRequest() {
        locationRequest
                .setInterval(UPDATE_INTERVAL);
        locationRequest
                .setFastestInterval(FAST_UPDATE_INTERVAL);
        locationRequest
                .setSmallestDisplacement(LOCATION_DISPLACEMENT);
        locationRequest
                .setPriority(LOCATION_ACCURACY);
        return locationRequest;
    }

    /**
     * Static bridge the inner callback uses to reach the private requestLastKnownLocation of the
     * given instance.
     */
    public static void fallbackToLastKnownLocation(LocationServiceImpl locationService) {
        locationService.requestLastKnownLocation();
    }

    /**
     * Returns false if there is no LocationManager, the GPS provider is off, or the lookup throws
     * InventaFault572.
     */
    public static boolean isGPSProviderAvailable() {
        boolean available = false;
        try {
            final LocationManager manager = (LocationManager) InventaSdk.getContext().getSystemService(
                    Context.LOCATION_SERVICE);
            if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                available = true;
            }
        } catch (final InventaFault572 e) {

        }
        return available;
    }

    /**
     * Same check for the network provider, but with no try block, so anything the context or
     * manager throws reaches the caller.
     */
    public static boolean isNetworkProviderAvailable() {
        boolean available = false;
        final LocationManager manager = (LocationManager) InventaSdk.getContext().getSystemService(
                Context.LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            available = true;
        }
        return available;
    }

    public static LocationDataAvailability getAvailabilityListener() {
        return availabilityListener;
    }

    @Override
    public void initAndCheckEligibility() throws SecurityException {
        if (!Preconditions.hasLocationPermission(InventaSdk.getContext())) {
            throw new SecurityException();
        }
        instanceCount++;
        LogHelper.d(TAG, "instanceCount " + instanceCount);
        initLocationApi();
    }

    @Override
    public void displayLocationSettingsRequest(final Activity activity, final int requestCode) {
        final Task<LocationSettingsResponse> result = checkLocationSettings(activity);
        LogHelper.d(TAG, "displayLocationSettingsRequest: setResultCallback");
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(final Task<LocationSettingsResponse> task) {
                try {
                    // getResult(ApiException.class) rethrows a settings failure as ApiException,
                    // routing it to the status-code switch below.
                    final LocationSettingsResponse response = task.getResult(ApiException.class);

                    LogHelper.d(TAG, "All location settings are satisfied " + response.toString());
                    // Starts updates only if none are running; a permission failure is logged, not
                    // thrown, because this runs inside a task callback.
                    if (!InventaSdk.locUpdateStarted) {
                        try {
                            initAndCheckEligibility();
                        } catch (SecurityException se) {
                            LogHelper.e(TAG, se.getMessage());
                        }
                    }
                } catch (final ApiException exception) {
                    // Status codes other than the two handled cases are ignored.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            LogHelper.e(TAG, "Can't show high accuracy dialog " + result.toString());
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Shows the system dialog; the user's choice comes back to the
                                // activity's onActivityResult with requestCode, and nothing here
                                // starts updates after that.
                                resolvable.startResolutionForResult(
                                        activity,
                                        requestCode);
                            } catch (final IntentSender.SendIntentException ise) {
                                // can't do anything about this
                            } catch (final ClassCastException cce) {
                                // can't do anything about this
                            }
                            break;
                    }
                }
            }
        });
        LogHelper.d(TAG, "displayLocationSettingsRequest");
    }

    private static Task<LocationSettingsResponse> checkLocationSettings(final Context context) {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        // Also asks that Bluetooth Low Energy be enabled, so the check can fail on BLE alone.
        builder.setNeedBle(true);

        // Marks location as required for the app to continue when the settings dialog is shown.
        builder.setAlwaysShow(true);
        builder.addLocationRequest(createLocationRequest());

        final LocationSettingsRequest request = builder.build();

        final SettingsClient result = LocationServices.getSettingsClient(context);

        return result.checkLocationSettings(request);
    }

    /**
     * Static bridge the inner callback uses to reach the private publishLocation of the given
     * instance.
     */
    public static void deliverLocation(LocationServiceImpl locationService, Location location) {
        try {
            locationService.publishLocation(location);
        } catch (InventaFault572 InventaFault572) {
        }
    }

    private void initLocationApi() {
        try {
            LogHelper.d(TAG, "initializeLocationApi");
            // Set before anything else so a settings callback arriving meanwhile sees updates as
            // started; removeUpdates clears it.
            InventaSdk.locUpdateStarted = true;

            // The client and the callback are created once and reused; the request is reconfigured
            // on every call.
            if (fusedClient == null) {
                fusedClient = LocationServices.getFusedLocationProviderClient(InventaSdk.getContext());
            }

            if (locationCallback == null) {
                locationCallback = new LocationUpdateCallback();
            }
            locationRequest = createLocationRequest();
            startLocationUpdates();
        } catch (InventaFault572 InventaFault572) {
            // TODO: Handle exception
        }
    }

    /**
     * Requires initLocationApi to have set the client, request and callback. Passing the same
     * callback again replaces its earlier request rather than adding a second one.
     */
    private void startLocationUpdates() {
        Preconditions.checkNotNull(fusedClient);
        Preconditions.checkNotNull(locationRequest);
        Preconditions.checkNotNull(locationCallback);
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        LogHelper.d(TAG, "requestLocationUpdates");
        // This availability result is only logged; the changes that matter arrive through
        // LocationUpdateCallback.
        Task<LocationAvailability> task = fusedClient.getLocationAvailability();
        task.addOnCompleteListener(new OnCompleteListener<LocationAvailability>() {
            @Override
            public void onComplete(final Task<LocationAvailability> task) {
                try {
                    LocationAvailability locationAvailability = task.getResult();
                    LogHelper.d(TAG, locationAvailability.toString());
                } catch (InventaFault572 InventaFault572) {
                    // TODO: Handle exception
                }
            }
        });

        //removeUpdates after 3mins
        if (locationTimer != null) {
            // Cancelling first stops an older timer from ending updates early after a restart:
            // starting at 0 s and again at 120 s gives a stop at 300 s, not 180 s.
            locationTimer.cancel();
        }
        locationTimer = new LocationTimeoutTimer(LOC_UPDATE_TIMEOUT_MS, LOC_UPDATE_INTERVAL_MS);
        locationTimer.start();
    }

    private final void publishLocation(final Location location) {
        try {
            // Converts with LocationData.fromLocation and stores the result in InventaSdk; no
            // listener is called here.
            InventaSdk.setLocationData(LocationData.fromLocation(location));
        } catch (InventaFault572 InventaFault572) {
            // TODO: Handle exception
        }
    }

    /**
     * Uses only the network provider's cached fix, which may be old. With no fix and a listener
     * set, it marks location unavailable and tells the listener; with no listener the flag is left
     * as it was. A missing permission ends in a printed SecurityException.
     */
    private final void requestLastKnownLocation() {
        LocationManager locationManager = (LocationManager) InventaSdk.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        LogHelper.d(TAG, "getLastKnownLocation - NETWORK_PROVIDER");
        if (locationManager != null) {
            try {
                final Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                LogHelper.d(TAG, "Lastlocation " + location);
                if (location != null) {
                    publishLocation(location);
                } else if (getAvailabilityListener() != null) {
                    InventaSdk.isLocationAvailable = false;
                    getAvailabilityListener().isLocationAvailable(false);
                }
            } catch (final SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocationUpdates() {
        removeUpdates();
    }

    private final void removeUpdates() {
        // Requires fusedClient to be set, so this must follow initLocationApi. Clearing
        // locUpdateStarted lets the next satisfied settings check start updates again.
        Preconditions.checkNotNull(fusedClient);
        fusedClient.removeLocationUpdates(locationCallback);
        LogHelper.d(TAG, "removeLocationUpdates");
        InventaSdk.locUpdateStarted = false;
    }

    private class LocationTimeoutTimer extends CountDownTimer {
        public LocationTimeoutTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            try {
                stopLocationUpdates();
            } catch (InventaFault572 se) {
                // TODO: Handle exception
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // not needed
        }

    }

    private class LocationUpdateCallback extends LocationCallback {
        @Override
        public void onLocationResult(final LocationResult locationResult) {
            // There are no sanity checks done here. You are responsible for doing them!
            LogHelper.d(TAG, "onLocationResult: " + locationResult);
            // Only the newest fix in the batch is published, with no accuracy or age check.
            deliverLocation(outer(), locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            // When fused location reports no fix, the cached
            // network fix is tried. That fallback may set isLocationAvailable to false, so the
            // listener is notified only afterwards, with the final value.
            InventaSdk.isLocationAvailable = availability.isLocationAvailable();
            LogHelper.d(TAG, "onLocationAvailability: isLocationAvailable =  " + InventaSdk.isLocationAvailable);
            // If the cached fix is also missing, the listener hears false twice: once inside
            // requestLastKnownLocation and once below.
            if (!InventaSdk.isLocationAvailable)
                    fallbackToLastKnownLocation(outer());
            LogHelper.d(TAG, "onLocationAvailability: isLocationAvailable =  " + InventaSdk.isLocationAvailable);

            if (getAvailabilityListener() != null) {
                getAvailabilityListener().isLocationAvailable(InventaSdk.isLocationAvailable);
            }
        }

        /**
         * Gives the enclosing instance to the static bridge methods.
         */
        private LocationServiceImpl outer() {
            return LocationServiceImpl.this;
        }
    }

    /**
     * Called with the availability flag after any fallback to the cached network fix has run.
     */
    public interface LocationDataAvailability {
        void isLocationAvailable(boolean isAvailable);
    }

    private class CellLocationListener extends PhoneStateListener {
        @Override
        public void onCellLocationChanged(CellLocation cellLocation) {
            super.onCellLocationChanged(cellLocation);
            if (cellLocation instanceof GsmCellLocation) {
                ((GsmCellLocation) cellLocation).getLac();
            }
        }
    }
}
