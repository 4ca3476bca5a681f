/*
 * Stand-in for the Facebook SDK's app events (see com.facebook.FacebookSdk): there is no Facebook
 * server to send them to, so the app's events and purchases are written to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
        Log.i(TAG, "push registration id set");
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, AppEventsConstants.EVENT_NAME_PURCHASED + " " + purchaseAmount + " " + currency.getCurrencyCode() + " " + parameters);
    }
}
