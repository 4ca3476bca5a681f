package com.daldatec.unistore.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.daldatec.unistore.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    protected static final String TAG = "location-updates";
    protected Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    @Override
    public void onCreate()
    {
        super.onCreate();

        if (AppConfig.debugEnabled)
            System.out.println("LocationService.. onCreate()");

        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Create the LocationRequest object
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setSmallestDisplacement(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (AppConfig.debugEnabled)
            System.out.println("LocationService.. onDestroy()");

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        if (AppConfig.debugEnabled)
            System.out.println("LocationService.. onStartCommand()");

        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        if (AppConfig.debugEnabled)
            System.out.println("LocationService.onConnected bundle = " + bundle);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        if (AppConfig.debugEnabled)
            System.out.println("LocationService.onConnectionSuspended i = " + i);

        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if (AppConfig.debugEnabled)
            System.out.println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (AppConfig.debugEnabled)
            System.out.println("LocationService.onLocationChanged i = " + location);

        mCurrentLocation = location;

        SharedPreferences.Editor editor = HttpService.getInstance().getSharedPreferences().edit();
        editor.putString("PREFERENCE_CURRENT_LAT", String.valueOf(mCurrentLocation.getLatitude()));
        editor.putString("PREFERENCE_CURRENT_LNG", String.valueOf(mCurrentLocation.getLongitude()));
        editor.apply();

        getAddress(mCurrentLocation);
    }

    private void getAddress(Location location)
    {
        if (location == null) {
            if (AppConfig.debugEnabled)
                Log.wtf("LocationService", "errorMessage");
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        }

        catch (IOException e) {
            if (AppConfig.debugEnabled)
                Log.e("LocationService", "service_not_available", e);
        }

        catch (IllegalArgumentException e) {
            if (AppConfig.debugEnabled)
                Log.e("LocationService",
                        "invalid_lat_long_used. Latitude = " + location.getLatitude() + ", Longitude = " +
                                location.getLongitude(), e);
        }

        String errorMessage = "";

        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty() && AppConfig.debugEnabled)
                Log.e("LocationService", "no_address_found");
        }
        else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            if (TextUtils.isEmpty(address.getPostalCode())) {

                // If Address Line does not have Pin CODE then trying to parse it from the Full Address Details
                if (AppConfig.debugEnabled)
                    Log.i("LocationService", String.valueOf(addressFragments));

                Pattern p = Pattern.compile("[0-9]{6}");
                Matcher m = p.matcher(String.valueOf(addressFragments));

                if (m.find()) {

                    if (AppConfig.debugEnabled)
                        Log.i("PREFERENCE_PIN_CODE: ", m.group(0).trim());

                    HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_PIN_CODE", m.group(0).trim()).apply();
                    onDestroy(); // Stopping Location Services
                }
                else
                    // If not found then storing as EMPTY
                    HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_PIN_CODE", "").apply();
            }
            else {
                if (AppConfig.debugEnabled)
                    Log.i("PREFERENCE_PIN_CODE: ", address.getPostalCode());

                HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_PIN_CODE", address.getPostalCode()).apply();
                onDestroy(); // Stopping Location Services
            }
        }
    }
}
