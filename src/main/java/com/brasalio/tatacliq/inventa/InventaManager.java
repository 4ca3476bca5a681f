/*
 * Starts and manages the location SDK session: initialize turns it on once location permission is
 * granted, loginCurrentUser signs in with the customer id or anonymously, logOut ends the session
 * and runs initialize again, and updateProfile sends the customer's name. State is shared through
 * three AppPreferences flags, of which PREF_INVENTA_INIT_COMPLETE gates initialize,
 * loginCurrentUser and logOut. initialize has to succeed first, since loginCurrentUser does
 * nothing until that flag is set and updateProfile needs a logged-in SDK user. setNotificationUrl
 * points the SDK's notification inventory at the app's API base URL.
 */
package com.brasalio.tatacliq.inventa;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.discovery.DiscoveryHelper;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

public class InventaManager {
    /**
     * True from a successful initialize until a successful logOut; while set, initialize does
     * nothing.
     */
    public static final String PREF_INVENTA_INIT_COMPLETE = "PREF_INVENTA_INIT_COMPLETE";
    /**
     * Records whether the most recent login attempt failed; written by both login paths.
     */
    public static final String PREF_INVENTA_IS_LOGIN_FAILED = "PREF_INVENTA_IS_LOGIN_FAILED";
    /**
     * Set to true on every initialize and never cleared in this class, so it stays true after
     * logOut.
     */
    public static final String PREF_HAS_INVENTA_EVER_INITIALIZED = "PREF_HAS_INVENTA_EVER_INITIALIZED";
    /**
     * Action type the store list uses to ask only for entry notifications.
     */
    public static final String NOTIF_ACTION_TYPE_ENTRY = "Entry";

    /**
     * Runs only when fine location is granted and the init flag is unset; otherwise it returns
     * silently, so repeated calls start the SDK at most once per session.
     */
    public static void initialize(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                !AppPreferences.getInstance(activity).getBoolean(PREF_INVENTA_INIT_COMPLETE, false)) {
            // The SDK gets the application context; the activity is used only for the permission
            // check, preferences and toasts.
            InventaSdk.initializeInventaSdk(CliqApplication.getAppContext());

            DiscoveryHelper.setDiscoveryTransitionsReceiver(new DiscoveryBroadcastReceiver());
            // The flag is set before login begins, because loginCurrentUser checks it and would
            // otherwise return without logging in.
            AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_INIT_COMPLETE, true);
            AppPreferences.getInstance(activity).putBoolean(PREF_HAS_INVENTA_EVER_INITIALIZED, true);
            GeneralUtils.showDebugToast(activity, "Geofence: Initialized");
            Logger.logInfo("Inventa init: ", "Success");
            loginCurrentUser(activity);
            // Also called after an anonymous login succeeds.
            setNotificationUrl();
        }
    }

    /**
     * Package-private wrapper so other classes in this package can set the notification URL.
     */
    static void setupNotifications() {
        setNotificationUrl();
    }

    private static void loginAnonymously(LoginAuth.LoginListener loginListener) {
        LoginAuth.getInstance().doLoginAnonymous(loginListener);
    }

    /**
     * The login request is started from onSubscribe of a single-item Observable; the emitted
     * value, errors and completion are ignored, so the outcome arrives only through loginListener.
     */
    private static void loginWithCustomerId(String custId, LoginAuth.LoginListener loginListener) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        LoginAuth.getInstance().doLoginWithCustomerId(custId, loginListener);
                    }

                    @Override
                    public void onNext(String integer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uses customer login when the cached app customer is complete and anonymous login otherwise;
     * both record the outcome in PREF_INVENTA_IS_LOGIN_FAILED. Only the anonymous success path
     * also sets the notification URL.
     */
    public static void loginCurrentUser(Activity activity) {
        if (AppPreferences.getInstance(activity).getBoolean(PREF_INVENTA_INIT_COMPLETE, false)) {
            Customer appCustomer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(appCustomer)) {
                loginWithCustomerId(appCustomer.getCustomerId(), new LoginAuth.LoginListener() {
                    @Override
                    public void onLoginFailure(APIException apiException) {
                        Logger.logVerbose("Geofence:", " Customer Login Failed " + apiException);
                        // Debug toast carrying the SDK error code.
                        GeneralUtils.showDebugToast(activity, "Geofence: customer Login failed, " + apiException.errorCode);
                        AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_IS_LOGIN_FAILED, true);
                    }

                    @Override
                    public void onLoginSuccess() {
                        Logger.logVerbose("Geofence:", " Customer Login Success Customer upgraded to Inventa ");
                        GeneralUtils.showDebugToast(activity, "Geofence: customer Login Success");
                        AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_IS_LOGIN_FAILED, false);
                    }
                });
            } else {
                loginAnonymously(new LoginAuth.LoginListener() {
                    @Override
                    public void onLoginFailure(APIException apiException) {
                        Logger.logVerbose("Geofence:", " Anonymous Login Failure " + apiException);
                        GeneralUtils.showDebugToast(activity, "Geofence: Anonymous Login Failed");
                        AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_IS_LOGIN_FAILED, true);
                    }

                    @Override
                    public void onLoginSuccess() {
                        Logger.logVerbose("Geofence:", " Anonymous Login Success");
                        GeneralUtils.showDebugToast(activity, "Geofence: Anonymous Login Success");
                        setupNotifications();
                        AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_IS_LOGIN_FAILED, false);
                    }
                });
            }
        }
    }

    /**
     * Logs out only when the SDK is initialized and the init flag is set. On success the flag is
     * cleared and initialize runs again, restarting the SDK and logging in anew if location
     * permission is still granted; on failure the flag stays set.
     */
    public static void logOut(Activity activity) {
        if (InventaSdk.isSdkInitialized()) {
            if (AppPreferences.getInstance(activity).getBoolean(PREF_INVENTA_INIT_COMPLETE, false)) {
                InventaSdk.logOut(new ProfileHelper.LogoutListener() {
                    @Override
                    public void onFailure(String msg) {
                        Logger.logVerbose("Inventa Logout:", "Failure " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        GeneralUtils.showDebugToast(activity, "Inventa Logout: Success");
                        Logger.logVerbose("Inventa Logout:", "Success");
                        AppPreferences.getInstance(activity).putBoolean(PREF_INVENTA_INIT_COMPLETE, false);
                        initialize(activity);
                    }
                });
            }
        }
    }

    /**
     * Sends the name only when the SDK is initialized and a user is logged in; otherwise the call
     * is dropped without notice.
     */
    public static void updateProfile(final String firstName, final String lastName) {
        if (InventaSdk.isSdkInitialized() && InventaSdk.isUserLoggedIn()) {
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Example: X and Y give X Y, and X with an empty last name gives
                                // X. Empty parts are sent as empty strings.
                                String name = TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
                                jsonObject.put("name", TextUtils.isEmpty(name) ? "" : name);
                                jsonObject.put("first_name", TextUtils.isEmpty(firstName) ? "" : firstName);
                                jsonObject.put("last_name", TextUtils.isEmpty(lastName) ? "" : lastName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.logVerbose("Inventa updateProfile Json", new Gson().toJson(jsonObject));
                            try {

                                // Exceptions from the SDK call are logged and swallowed, as are
                                // failures reported to the listener.
                                ProfileHelper.updateProfile(jsonObject, new ProfileHelper.ProfileUpdateListener() {
                                    @Override
                                    public void onProfileUpdateSuccess(String s) {
                                        Logger.logVerbose("Inventa updateProfile", " Success");
                                    }

                                    @Override
                                    public void onProfileUpdateFailure(String msg) {
                                        Logger.logVerbose("Inventa updateProfile", " Failure: " + msg);
                                    }
                                });

                            } catch (Exception e) {
                                Logger.logVerbose("Inventa updateProfile", " Exception: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Returns epoch milliseconds for the day that lies daysOffset days from today in the default
     * time zone, with hour, minute and second set to zero. Example: 0 gives today, -1 yesterday, 1
     * tomorrow; Calendar rolls across month and year ends.
     */
    public static long getDayStartMillis(int daysOffset) {
        Date currentDate = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DATE, daysOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    /**
     * Sets the SDK notification inventory URL to the API base URL plus inventa/inventory/, only
     * when the SDK is initialized; any exception is discarded and leaves the URL unchanged.
     */
    private static void setNotificationUrl() {
        try {
            if (InventaSdk.isSdkInitialized()) {
                NotificationHelper.setNotificationInventoryUrl(CliqApplication.getInstance().environmentSettings.getApiBaseUrl() + "inventa/inventory/");
            }
        } catch (Exception ignore) {
        }
    }
}
