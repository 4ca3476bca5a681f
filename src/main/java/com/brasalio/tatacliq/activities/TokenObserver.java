/*
 * Finishes an email login once the customer access token request returns. It uses the
 * LoginObserver that started the request for the activity, email and password, and the login
 * response for the customer ID. onNext stores the token with its issue time. onComplete, which
 * RxJava calls only if no error came, saves customer data, chooses the fingerprint or plain
 * completion path and sends sign-up events. onError reports the failure and hides the progress
 * indicator, so none of the completion steps run.
 */
package com.brasalio.tatacliq.activities;

import com.google.gson.Gson;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

class TokenObserver implements Observer<CliqAccessToken> {
    final LoginObserver observer;
    final LoginResponse response;

    TokenObserver(final LoginObserver observer, final LoginResponse response) {
        this.observer = observer;
        this.response = response;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onNext(final CliqAccessToken cliqAccessToken) {

        // The issue time is stored as a decimal string of the current epoch milliseconds. The
        // whole token object is then serialized with Gson and saved under one preference key.
        cliqAccessToken.setIssuedOn("" + Calendar.getInstance().getTimeInMillis());
        final String customerInfo = new Gson().toJson(cliqAccessToken);
        AppPreferences.getInstance(observer.loginActivity.getApplicationContext()).putString("customer_access_token_object", customerInfo);
    }

    @Override
    public void onError(final Throwable e) {
        observer.loginActivity.handleRetrofitError(e, observer.loginActivity.screenName, "Login");
        observer.loginActivity.hideProgressHUD();

    }

    @Override
    public void onComplete() {

        observer.loginActivity.hideProgressHUD();
        // The customer saved here holds only the ID from the login response and the email the user
        // entered.
        final Customer customer = new Customer();
        customer.setCustomerId(response.getCustomerId());
        customer.setEmailId(observer.email);
        AppPreferences.getInstance(observer.loginActivity.getApplicationContext()).putBoolean("is_social_login", false);
        final String customerInfo = new Gson().toJson(customer);

        AppPreferences.getInstance(observer.loginActivity.getApplicationContext()).putString("customer_info_object", customerInfo);
        AppPreferences.getInstance(observer.loginActivity.getApplicationContext()).putString("user_name", observer.email);
        // When fingerprint support is available, the activity also gets the password and both
        // flags set to true; otherwise the customer and response go to addMcvIdToCustomer.
        if (GeneralUtils.isFingerprintAvailable(observer.loginActivity)) {
            observer.loginActivity.checkSettingsAndSetFingerprintView(customer, response, observer.email, observer.password, true, true);
        } else {
            observer.loginActivity.addMcvIdToCustomer(customer, response);
        }
        // The SDK login and the tracking calls run on either path, after the customer data has
        // been saved.
        InventaManager.loginCurrentUser(observer.loginActivity);
        AnalyticsTracker.trackSignupSuccess(observer.loginActivity, "Sign up",
                "Login", AppPreferences.getInstance(observer.loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(observer.loginActivity.elapsedTime));
        com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackCompleteRegistration(observer.email, observer.loginActivity);
        AnalyticsEvents.logSignUp(observer.loginActivity, "Email");
        CleverTapEvents.trackRegistration("Email");

    }
}
