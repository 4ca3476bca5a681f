/*
 * Fetches the GCM registration token from InstanceID and stores it under PREFERENCE_GCM_TOKEN. It
 * uploads the token through HttpService when the PREFERENCE_SENT_TOKEN_TO_SERVER flag is false and
 * the customer is logged in. Only a successful upload sets that flag to true, while a failure to
 * get the token clears it. MyInstanceIDListenerService clears the flag and starts this service on
 * token refresh. The work runs on the IntentService worker thread, where the blocking getToken
 * call is allowed.
 */
package com.daldatec.unistore.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();

        String token;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Blocks until InstanceID returns a token scoped for GCM and authorized for the
            // google_appid string resource; any failure goes to the catch below.
            token = instanceID.getToken(getString(R.string.google_appid), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if (AppConfig.DEBUG) {
                Log.d(TAG, "GCM Registration Token: " + token);
            }

            // Save the GCM token
            sharedPreferences.edit().putString("PREFERENCE_GCM_TOKEN", token).apply();

            // Pass along this data
            sendTokenToServer(token);
        } catch (Exception e) {
            // Exceptions thrown synchronously by sendTokenToServer also end up here and clear the
            // flag.
            if (AppConfig.DEBUG) {
                Log.d(TAG, "Failed to complete token refresh", e);
            }
            // If an exception happens while fetching the new token or updating our registration data
            // on the server, this ensures that we'll attempt the update at a later time.
            sharedPreferences.edit().putBoolean("PREFERENCE_SENT_TOKEN_TO_SERVER", false).apply();
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("PREFERENCE_REGISTRATION_COMPLETE");
        // Broadcast on success and failure alike, so a receiver must read the preferences to learn
        // the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendTokenToServer(String token) {
        // A true flag skips the upload. A token fetched while the flag is still true is saved
        // locally but not uploaded.
        boolean sent = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SENT_TOKEN_TO_SERVER", false);
        AppUtils.init(getApplicationContext());
        // A logged-out customer's token stays local until a later run of this service finds the
        // customer logged in.
        if(!sent && AppUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())){
            if (AppConfig.DEBUG) {
                Log.d(TAG, "GCM Registration Token (sending to server): " + token);
            }
            HttpService.getInstance().saveDeviceInfo(token, true,
                    new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            // The success payload is cast to GenericResponse; onTokenSaved does
                            // not inspect it.
                            onTokenSaved((GenericResponse)o, response);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // The flag stays false, so the next run of this service retries the
                            // upload.
                            retrofitError.printStackTrace();
                        }

                        public void onTokenSaved(GenericResponse genericResponse, Response response){
                            // Setting the flag here, and only here, makes later runs skip the
                            // upload.
                            HttpService.getInstance().getSharedPreferencesEditor().putBoolean("PREFERENCE_SENT_TOKEN_TO_SERVER", true).apply();
                            if (AppConfig.DEBUG) {
                                Log.d(TAG, "GCM Registration Token sent and saved successfully");
                            }
                        }
                    });

        }else{
            if (AppConfig.DEBUG) {
                Log.d(TAG, "GCM Registration Token (already sent to server or customer not logged in): " + token);
            }
        }
    }
}
