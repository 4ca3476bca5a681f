/*
 * Handles the result of a login request for LoginActivity, reading and writing that activity's
 * fields directly. A successful response refreshes a shared token manager, marks the activity as
 * logged in and starts a second request for a customer access token. That request's result goes to
 * TokenObserver, which gets this observer and the login response and reuses the email and password
 * kept here. Failure responses pick one message source and report a failed login to analytics.
 * Errors on the stream do the same after hiding the progress indicator.
 */
package com.brasalio.tatacliq.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.botman.BotmanTokenManager;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.google.android.material.snackbar.Snackbar;

class LoginObserver implements Observer<LoginResponse> {
    final LoginActivity loginActivity;
    final String email;
    final String password;
    /**
     * Optional text. When it is non-empty, it replaces the server's error text on a Failure
     * response.
     */
    final String toastMessage;

    LoginObserver(final LoginActivity loginActivity, final String email, final String password, final String toastMessage) {
        this.loginActivity = loginActivity;
        this.email = email;
        this.password = password;
        this.toastMessage = toastMessage;
    }

    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onNext(final LoginResponse loginResponse) {

        if (loginResponse != null) {

            // Success needs a non-null status as well as isSuccess(). A response with a null
            // status fails the Failure test too, so it falls through to the error-code check.
            if (loginResponse.getStatus() != null && loginResponse.isSuccess()) {

                // The refresh is requested before the token request starts. The token request runs
                // on an IO thread, and its result comes back on the main thread.
                BotmanTokenManager.getInstance2(loginActivity.getApplication()).refreshToken();

                loginActivity.loginSucceeded = true;
                loginActivity.skipFingerprintSave = false;
                // Fetching customer access token
                HttpService.getInstance().generateCustomerAccessToken(email, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TokenObserver(this, loginResponse));

            } else if ("Failure".equalsIgnoreCase(loginResponse.getStatus())) {
                // A caller-supplied toast wins over the server text and returns early, so this
                // path records no trackLoginFailure event.
                if (!TextUtils.isEmpty(toastMessage)) {
                    loginActivity.displayToastWithTrackError(toastMessage, Toast.LENGTH_LONG, loginActivity.screenName, false, false, "Login");
                    return;
                } else if (loginResponse.getError() != null) {
                    // The server's error text is preferred when present.
                    loginActivity.showSnackBarWithTrackError(loginActivity.signUpScreen, loginResponse.getError(), Snackbar.LENGTH_LONG, loginActivity.screenName, false, true, "Login");
                    AnalyticsTracker.trackLoginFailure(loginActivity, "Login Screen",
                            "Login", AppPreferences.getInstance(loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(loginActivity.elapsedTime), "standard");
                } else {
                    // There is no error text, so the general message from the response is shown
                    // instead.
                    loginActivity.showSnackBarWithTrackError(loginActivity.signUpScreen, loginResponse.getMessage(), Snackbar.LENGTH_LONG, loginActivity.screenName, false, true, "Login");
                    AnalyticsTracker.trackLoginFailure(loginActivity, "Login Screen",
                            "Login", AppPreferences.getInstance(loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(loginActivity.elapsedTime), "standard");
                }
            }  else if ("E0000".equals(loginResponse.getErrorCode())) {
                // A status other than success or Failure, but with code E0000, is still shown as
                // an error. Any other unsuccessful response is dropped with no message and no
                // tracking.
                loginActivity.showSnackBarWithTrackError(loginActivity.signUpScreen, loginResponse.getError(), Snackbar.LENGTH_LONG, loginActivity.screenName, false, true, "Login");
                AnalyticsTracker.trackLoginFailure(loginActivity, "Login Screen",
                        "Login", AppPreferences.getInstance(loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(loginActivity.elapsedTime), "standard");
            }
        } else {
            // A null response shows nothing to the user but is still counted as a failed login.
            AnalyticsTracker.trackLoginFailure(loginActivity, "Login Screen",
                    "Login", AppPreferences.getInstance(loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(loginActivity.elapsedTime), "standard");
        }
    }

    @Override
    public void onError(final Throwable e) {
        // RxJava never calls onComplete after onError, so the indicator has to be hidden here as
        // well.
        loginActivity.hideProgressHUD();
        loginActivity.handleRetrofitError(e, loginActivity.screenName, "Login");
        AnalyticsTracker.trackLoginFailure(loginActivity, "Login Screen",
                "Login", AppPreferences.getInstance(loginActivity).getString("saved_pin_code", "110001"), false, "", String.valueOf(loginActivity.elapsedTime), "standard");
    }

    @Override
    public void onComplete() {
        // This runs when the login stream ends normally. The token request started in onNext runs
        // separately and ends in TokenObserver.
        loginActivity.hideProgressHUD();
    }

}
