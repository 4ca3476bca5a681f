package com.daldatec.unistore.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.daldatec.unistore.services.HttpService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Mark the token as not sent and fetch it again.
        HttpService.getInstance().getSharedPreferences().edit().putBoolean("PREFERENCE_SENT_TOKEN_TO_SERVER", false).apply();
        // The sent flag is cleared first, so the service uploads the new token instead of skipping
        // it as already sent.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
