/*
 * Resolves a six-digit pincode for subclasses, either from the device's location or from a pincode
 * typed or picked in a bottom sheet. startLocationFetch is the entry point. Without fine-location
 * permission it requests it under code 23 and re-enters after a grant. With it, it builds a
 * high-accuracy request and callback, then checks device location settings, which may prompt the
 * user under code 25 and re-enter after OK. A usable setting leads to the last known location, or
 * to live updates when none is cached; applyLocation then stops updates, geocodes and hands the
 * result to onPincodeResolved, while sheet input reports through the AddressSelectionListener.
 */
package com.brasalio.tatacliq.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import in.dortarix.hypersdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base activity that resolves the user's pincode from the device location
 * or from a pincode entered in a bottom sheet.
 */
public abstract class LocationActivity extends BaseActivity {

    /**
     * Created in requestLastLocation, so stopLocationUpdates and startLocationUpdates rely on that
     * having run first.
     */
    private FusedLocationProviderClient locationClient;
    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, since
     * removal is matched by callback.
     */
    private LocationCallback locationCallback;
    /**
     * Written by either the last-known lookup or the update callback, then read by applyLocation.
     */
    private Location lastLocation;
    private LocationRequest locationRequest;
    /**
     * Holds the last value from the GPS path; it can be null when geocoding finds nothing.
     */
    private String pincode = "";

    private void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for fixes every 2000 ms, accepting them as often as every 1000 ms, at high accuracy.
     * The settings check and startLocationUpdates both read this request, so it must be built
     * before either runs.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Checks device settings against locationRequest; success goes to onLocationSettingsOk and
     * failure to handleSettingsError, the failure listener being bound to this activity.
     */
    private void checkLocationSettings2() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> settingTask = settingsClient.checkLocationSettings(builder.build());

        settingTask.addOnSuccessListener(response -> onLocationSettingsOk(response));
        settingTask.addOnFailureListener(this, e -> handleSettingsError(e));
    }

    /**
     * The permission lint is suppressed because this is reached only after hasLocationPermission
     * passed or a grant arrived. The HUD shown here is hidden by applyLocation once a pincode is
     * resolved.
     */
    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        showProgressHUD(true);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationClient.getLastLocation().addOnSuccessListener(location -> onLastLocation(location));
    }

    /**
     * Takes latitude and longitude as strings, plus an optional third address string. A six-digit
     * match in that third string wins. Otherwise the Geocoder is asked for up to five addresses,
     * and for each in turn a non-empty postal code is returned, else its joined address lines are
     * scanned for six digits. An I/O error, invalid coordinates or no match all end in null.
     */
    private String resolvePincode(String... lat_long) {
        String pincode = null;

        if ((lat_long.length == 3) && (!TextUtils.isEmpty(lat_long[2]))) {
            pincode = extractPincode(lat_long[2]);
            if (pincode != null && pincode.length() == 6)
                return pincode;
        }

        Geocoder geoCoder = new Geocoder(LocationActivity.this, Locale.getDefault());
        List<Address> addressList = null;
        try {
            // Parsing sits inside the try, so a non-numeric string throws NumberFormatException, a
            // subclass of IllegalArgumentException, and lands in the second catch.
            addressList = geoCoder.getFromLocation(
                    Double.parseDouble(lat_long[0]),
                    Double.parseDouble(lat_long[1]), 5);

        } catch (IOException e2) {
            Logger.logDebug("LocationService", "service_not_available" + e2.getMessage());
        } catch (IllegalArgumentException e) {
            // Catch invalid latitude or longitude values
            Logger.logError("LocationService", "invalid_lat_long_used. Latitude = " + lat_long[0]
                            + ", Longitude = " + lat_long[1],
                    e);
        }

        if (GeneralUtils.isNullOrEmpty(addressList))
            return null;

        for (Address address : addressList) {
            if (!TextUtils.isEmpty(address.getPostalCode())) {
                return address.getPostalCode();
            }
            ArrayList<String> addressFragments = new ArrayList<>();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            Logger.logInfo("User Address", String.valueOf(addressFragments));
            // The list's toString renders as "[line0, line1]", so six digits in any line of the
            // address are found.
            String addressPincode = extractPincode(addressFragments.toString());
            if (addressPincode != null && addressPincode.length() == 6)
                return addressPincode;
        }
        return pincode;
    }

    /**
     * Returns the first run of six consecutive digits, or null when none exists, because the loop
     * breaks after one find. "MG Road, 560001" gives "560001"; within a longer run such as
     * "1234567" it gives "123456".
     */
    private String extractPincode(String addressInString) {
        String pincode = null;
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(addressInString);
        while (m.find()) {
            pincode = m.group(1);
            break;
        }

        return pincode;
    }

    /**
     * Only a usable location setting continues the flow; otherwise nothing further happens and no
     * HUD is shown.
     */
    private void onLocationSettingsOk(LocationSettingsResponse response) {
        LocationSettingsStates state = response.getLocationSettingsStates();
        if (state.isLocationUsable()) {
            requestLastLocation();
        }
    }

    /**
     * A resolvable failure opens the system settings dialog under request code 25, answered in
     * onActivityResult; any other failure is only printed.
     */
    private void handleSettingsError(Exception e) {
        e.printStackTrace();
        if (e instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) e;
                resolvable.startResolutionForResult(this, 25);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }
    }

    /**
     * A null last location means none is cached, so live updates start and the callback supplies
     * the fix instead.
     */
    private void onLastLocation(Location location) {
        if (location == null) {
            startLocationUpdates();
            return;
        }

        lastLocation = location;
        applyLocation();
    }

    /**
     * Runs from the delayed post in onActivityResult; the finishing check skips work if the
     * activity closed during the delay.
     */
    private void onSettingsResolved() {
        if (isFinishing()) {
            return;
        }

        requestLastLocation();
    }

    /**
     * Inflates the pincode sheet with a horizontal list of saved addresses. With no saved
     * addresses the pincode field takes focus and the separator is hidden. Button type 1 adds a
     * check button, IME Go handling, a live hint and a current-location button; any other type
     * shows just the list and field. A typed pincode is accepted only at exactly six characters
     * and goes to the listener with false as the second argument.
     */
    public void showPincodeSheet(int buttonType, List<com.brasalio.tatacliq.model.Address> addressList, AddressAdapter.AddressSelectionListener addressSelectionListener) {
        if (isFinishing()) {
            return;
        }
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_pincode_bottom_sheet, viewGroup, false);

        RecyclerView addressRecyclerView = dialogView.findViewById(R.id.rv_addresses);
        addressRecyclerView.setHasFixedSize(true);
        addressRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        addressRecyclerView.setLayoutManager(layoutManager);
        AddressAdapter addressAdapter = new AddressAdapter(this, addressList, buttonType, addressSelectionListener);
        addressRecyclerView.setAdapter(addressAdapter);

        EditText pincodeEditText = dialogView.findViewById(R.id.et_pincode);
        View saperator1 = dialogView.findViewById(R.id.saperator1);
        if (GeneralUtils.isNullOrEmpty(addressList)) {
            pincodeEditText.setFocusableInTouchMode(true);
            pincodeEditText.setFocusable(true);
            pincodeEditText.requestFocus();
            saperator1.setVisibility(View.GONE);
        }

        if (buttonType == 1) {
            TextView hintText = dialogView.findViewById(R.id.tv_check_pincode_hint);

            View checkPincodeButton = dialogView.findViewById(R.id.btn_check_pincode);
            checkPincodeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (pincodeEditText.getText().toString().length() == 6) {
                        dismissBottomSheet();
                        hideProgressHUD();
                        addressSelectionListener.onOptionSelected(pincodeEditText.getText().toString(),
                                false);
                    }

                }
            });

            pincodeEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> onPincodeEntered(pincodeEditText, addressSelectionListener, textView, actionId, keyEvent));

            // update the hint while the pincode is typed
            pincodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Under six characters the hint shows the accent-coloured error and the same
                    // message is stored in ProductDetailActivity.deliveryErrorMessage; at six or
                    // more the hint turns green and that static field is left as it was.
                    if (s.length() < 6) {
                        hintText.setText(getString(R.string.select_item_error));
                        hintText.setTextColor(ContextCompat.getColor(LocationActivity.this, R.color.colorAccent));
                        ProductDetailActivity.deliveryErrorMessage = getString(R.string.select_item_error);
                    } else {
                        hintText.setText(getString(R.string.available_items));
                        hintText.setTextColor(ContextCompat.getColor(LocationActivity.this, R.color.green_900));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            View currentLocationButton = dialogView.findViewById(R.id.btn_current_location);
            currentLocationButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Starts the GPS path, so the resolved pincode arrives through
                    // onPincodeResolved rather than through the listener.
                    startLocationFetch();
                }
            });

        } else {
            Logger.logInfo(getTagName() == null ? "" : getTagName(),
                    "BottomSheet without GPS");
        }
        showBottomSheet(dialogView);
    }

    /**
     * Acts only on IME_ACTION_GO with six characters, but returns true for every action, so the
     * editor treats all actions as consumed.
     */
    private boolean onPincodeEntered(EditText pincodeEditText, AddressAdapter.AddressSelectionListener addressSelectionListener, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (pincodeEditText.getText().toString().length() == 6) {
                dismissBottomSheet();
                hideProgressHUD();
                addressSelectionListener.onOptionSelected(pincodeEditText.getText().toString(), false);
            }
        }
        return true;
    }

    /**
     * Updates are stopped before geocoding so later callbacks do not resolve again; then the sheet
     * and HUD close and the result, possibly null, is reported.
     */
    private void applyLocation() {
        if (lastLocation != null) {

            stopLocationUpdates();

            pincode = resolvePincode(String.valueOf(lastLocation.getLatitude()),
                    String.valueOf(lastLocation.getLongitude()));
            dismissBottomSheet();
            hideProgressHUD();
            onPincodeResolved(pincode);
        } else {
            // guards against the app being destroyed before a location arrives
            if (getApplicationContext() != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.location_could_not_fetched), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestLocationPermission() {
        // Request code 23 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);
    }

    /**
     * Runs from the delayed post in onRequestPermissionsResult and re-enters startLocationFetch,
     * which now passes the permission check.
     */
    private void onPermissionGranted() {

        if (isFinishing()) {
            return;
        }

        startLocationFetch();
    }

    /**
     * Each result supplies its first location; a null result is ignored.
     */
    private void createLocationCallback() {
        // Initialize the location callback.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                lastLocation = locationResult.getLocations().get(0);
                applyLocation();
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Callbacks are delivered on the calling thread's looper, and applyLocation removes them
        // after the first fix.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Request and callback are built before the settings check because later steps in the chain
     * read both.
     */
    protected void startLocationFetch() {
        if (hasLocationPermission()) {
            createLocationRequest();
            createLocationCallback();
            checkLocationSettings2();
        } else {
            requestLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Both must be set, since locationClient exists only once a last location has been
        // requested.
        if (locationClient != null && locationCallback != null) {
            stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted settings dialog continues, after a 1000 ms delay.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(() -> onSettingsResolved(), 1000L);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is inspected, matching the single permission requested.
        if (requestCode == 23) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(() -> onPermissionGranted(), 330L);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives the pincode from the GPS path, which is null when geocoding found nothing.
     */
    protected abstract void onPincodeResolved(String pincode);

}
