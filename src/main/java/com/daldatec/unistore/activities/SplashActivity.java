/*
 * Shows the launch screen, prepares shared app state and then routes to the first real screen.
 * onCreate closes duplicate launcher entries, keeps a persistent device ID and asks for location,
 * SMS and phone-state permissions. startLoading then runs either straight from onCreate or, when a
 * request was made, from onRequestPermissionsResult. startLoading posts two delayed tasks: after
 * 100 ms it fires network fetches and writes the returned properties into the SharedPreferences
 * from HttpService, and after 1500 ms it reads those preferences to choose the downtime,
 * brand-selection or home screen and finishes itself. The two tasks are not chained, so navigation
 * uses whatever values are stored at 1500 ms, which may be values saved on an earlier launch.
 */
package com.daldatec.unistore.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.gcm.RegistrationIntentService;
import com.daldatec.unistore.model.AllCategories;
import com.daldatec.unistore.model.ApplicationProperty;
import com.daldatec.unistore.model.ApplicationPropertyList;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.model.WishList;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.services.LocationService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.DisplayUtils;
import com.daldatec.unistore.analytics.Analytics;
import com.brasalio.tatacliq.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;


/**
 * Holds no fields of its own; all state that outlives a launch lives in the SharedPreferences
 * returned by HttpService.getInstance(), which this activity both writes and reads.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // check if the activity is not root
        if(!isTaskRoot()) {
            //check if the activity has main category, launcher category as well main action
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                // A launcher tap that lands on top of an existing task finishes at once, so the
                // screens already open come forward instead of a second splash starting over.
                finish();
                return;
            }
        }
        DisplayUtils.fullScreenEnabled = false;
        if (AppConfig.isDebug) {
            printSignatureHashes();
        }

        // getIdentifier returns 0 when the platform has no such dimension, so the guard below
        // keeps DisplayUtils.statusBarHeight unchanged in that case.
        int statusBarHeightID = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightID > 0) {
            DisplayUtils.statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightID);
        }

        try {
            com.telrinor.sdk.g.a(this,
                    "YOUR_MSD_CLIENT_ID",
                    "YOUR_MSD_CLIENT_SECRET",
                    "https://recommendations.example/",
                    "http://cdn.example");
        } catch (JSONException e) {
            // A JSONException from this setup call is only logged in debug builds, and startup
            // carries on.
            if (AppConfig.isDebug) {
                Log.d("ui", "JSON exception");
            }
        }
        String uniqueID = "";
        // The device ID is created once: the first launch stores a random UUID under
        // PREFERENCE_DEVICE_ID and later launches read it back, so the value stays the same until
        // the app's data is cleared.
        if (HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "").length() > 0) {
            uniqueID = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
        } else {
            uniqueID = UUID.randomUUID().toString();
            HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_DEVICE_ID", uniqueID).apply();
        }
        if (AppConfig.isDebug) {
            Log.v("Debug", "uniqueID:  " + uniqueID);
        }

        // Request location, SMS and phone state permissions
        if (Build.VERSION.SDK_INT >= 23) {
            int accessFineLocation = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int accessCoarseLocation = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int readSms = this.checkSelfPermission(Manifest.permission.READ_SMS);
            int readPhoneState = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            List<String> listPermissionsNeeded = new ArrayList<>();

            // Fine location is requested only when neither location permission is held; with
            // coarse location alone granted, the location service starts now and nothing is asked.
            if (accessFineLocation != PackageManager.PERMISSION_GRANTED &&
                    accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                startService(new Intent(this, LocationService.class));
            }

            if (readSms != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_SMS);
            } else {
                AppUtils.startSmsListener(this);
            }

            if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            // When anything is requested, onCreate returns without loading and the result callback
            // for code 1100 calls startLoading instead, so loading starts from one path or the
            // other, not both.
            if (!listPermissionsNeeded.isEmpty()) {
                this.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1100);
                return;
            }
        } else {
            // Below API 23 permissions are granted at install time, so both listeners start
            // without asking.
            startService(new Intent(this, LocationService.class));
            AppUtils.startSmsListener(this);
        }

        startLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1100: {
                // startLoading runs after the loop whether or not anything was granted, and also
                // when grantResults is empty because the request was interrupted, so a denial
                // never stops the app from moving on.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Each granted entry starts its matching component and records an
                            // analytics event; a granted READ_PHONE_STATE has no branch and starts
                            // nothing here.
                            if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                    permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                startService(new Intent(this, LocationService.class));
                                Analytics.trackLocationPermission(this);
                            } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_SMS)) {
                                AppUtils.startSmsListener(this);
                                Analytics.trackSmsPermission(this);
                            }
                        }
                }
                startLoading();
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Schedules the startup work on a Handler bound to the calling thread's looper. The fetch task
     * runs 100 ms and the navigation task 1500 ms after this call, while the Play Services check
     * between them runs at once.
     */
    private void startLoading() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Only the names in the array passed below are requested; the callback stores each
                // returned one under a matching PREFERENCE_ key.
                HttpService.getInstance().getApplicationProperties(new Callback<ApplicationPropertyList>() {
                    @Override
                    public void success(ApplicationPropertyList applicationProperties, Response response) {
                        handleProperties(applicationProperties, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }

                    public void handleProperties(ApplicationPropertyList properties,
                                                  Response response) {
                        // A null or empty list leaves every stored flag as it was, so the screens
                        // fall back to values saved on an earlier launch.
                        if (properties == null || properties.getApplicationProperties().isEmpty()) {
                            return;
                        }
                        // Each property opens its own editor and applies it at once; names without
                        // a case are ignored. Boolean.valueOf gives true only for the text "true"
                        // in any letter case, so a value such as "1" or null is stored as false.
                        for (ApplicationProperty property : properties.getApplicationProperties()) {
                            SharedPreferences.Editor editor = HttpService.getInstance()
                                    .getSharedPreferences().edit();
                            switch (property.getName()) {
                                case "SYSTEM_DOWN":
                                    editor.putBoolean("PREFERENCE_SYSTEM_DOWN",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "REFER_AND_EARN_ENABLED":
                                    editor.putBoolean("PREFERENCE_REFER_AND_EARN",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "REFERRAL_AMOUNT":
                                    // Amount, day-count and category values are stored as raw
                                    // strings, without parsing.
                                    editor.putString("PREFERENCE_REFERRAL_AMOUNT",
                                            property.getValue()).apply();
                                    break;

                                case "PUSH_NOTIFICATION_CACHING_DAYS":
                                    editor.putString("PREFERENCE_PUSH_NOTIFICATION_CACHING_DAYS",
                                            property.getValue()).apply();
                                    break;

                                case "BRAND_PERSONALIZATION_ENABLED":
                                    editor.putBoolean("PREFERENCE_BRAND_PERSONALIZATION",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_NEW_IN_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_NEW_IN_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_HOT_NOW_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_HOT_NOW_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_HOT_NOW_CATEGORIES":
                                    editor.putString("PREFERENCE_IA_HOT_NOW_CATEGORIES",
                                            property.getValue()).apply();
                                    break;

                                case "IA_RECENTLY_VIEWED_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_RECENTLY_VIEWED_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_THINGS_THAT_GO_WITH_THIS_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_THINGS_THAT_GO_WITH_THIS_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "MSD_YOU_MIGHT_ALSO_LIKE_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_MSD_YOU_MIGHT_ALSO_LIKE_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_MORE_STUFF_LIKE_THIS_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_MORE_STUFF_LIKE_THIS_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_COMPLETE_THE_LOOK_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_COMPLETE_THE_LOOK_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_SIMILAR_PRODUCTS_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_MAGIC_WAND_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_MAGIC_WAND",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "IA_YOU_KNOW_YOU_WANT_THIS_WIDGET_ENABLED":
                                    editor.putBoolean("PREFERENCE_IA_YOU_KNOW_YOU_WANT_THIS_WIDGET",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;

                                case "TRENDING_KEYWORD_ENABLED":
                                    editor.putBoolean("PREFERENCE_TRENDING_KEYWORD",
                                            Boolean.valueOf(property.getValue())).apply();
                                    break;
                            }
                        }
                    }
                }, new String[]{"SYSTEM_DOWN", "REFER_AND_EARN_ENABLED", "REFERRAL_AMOUNT",
                        "IA_NEW_IN_WIDGET_ENABLED", "IA_HOT_NOW_WIDGET_ENABLED",
                        "IA_RECENTLY_VIEWED_WIDGET_ENABLED", "IA_THINGS_THAT_GO_WITH_THIS_WIDGET_ENABLED",
                        "IA_HOT_NOW_CATEGORIES", "IA_MORE_STUFF_LIKE_THIS_WIDGET_ENABLED", "IA_COMPLETE_THE_LOOK_WIDGET_ENABLED"
                        , "IA_SIMILAR_PRODUCTS_WIDGET_ENABLED", "IA_MAGIC_WAND_ENABLED", "IA_YOU_KNOW_YOU_WANT_THIS_WIDGET_ENABLED"
                        , "BRAND_PERSONALIZATION_ENABLED", "TRENDING_KEYWORD_ENABLED", "PUSH_NOTIFICATION_CACHING_DAYS", "MSD_YOU_MIGHT_ALSO_LIKE_WIDGET_ENABLED"});
                // Runs right after the property request is queued, not after its answer arrives.
                AppUtils.refreshAppState(SplashActivity.this);
                // Only a customer that AppUtils.isCustomerValid accepts has the default wish list
                // fetched; otherwise the user type is saved as guest_user.
                if (AppUtils.isCustomerValid(HttpService.getInstance().getAppCustomer())) {
                    HttpService.getInstance().getDefaultWishListOfCustomer(new Callback<WishList>() {
                        @Override
                        public void success(WishList wishList, Response response) {
                            handleWishList(wishList, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                        }

                        public void handleWishList(WishList wishList, Response response) {
                        }
                    });
                } else {
                    HttpService.getInstance().getSharedPreferences().edit()
                            .putString("PREFERENCE_APP_USER_TYPE",
                                    "guest_user").apply();
                }

                // This and the next two fetches start one after another without waiting on each
                // other, and the navigation task below does not wait for any of them.
                HttpService.getInstance().getCMSDiscoverData(true, new Callback<PageComponentData>() {
                    @Override
                    public void success(PageComponentData pageComponentData, Response response) {
                        handlePageData(pageComponentData, response);
                    }

                    public void handlePageData(PageComponentData pageComponentData, retrofit.client.Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                    }
                });
                HttpService.getInstance().getAllCategories(true, new Callback<AllCategories>() {
                    @Override
                    public void success(AllCategories categories, Response response) {
                        handleCategories(categories, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }

                    public void handleCategories(AllCategories categories, retrofit.client.Response response) {

                    }
                });
                HttpService.getInstance().getCMSDealsBannerData(true, new Callback<PageComponentData>() {
                    @Override
                    public void success(PageComponentData pageComponentData, Response response) {
                        handleDealsBanner(pageComponentData, response);
                    }

                    public void handleDealsBanner(PageComponentData pageComponentData, retrofit.client.Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                    }
                });
            }
        }, 100);


        // Runs right after the fetch task is posted, so it completes before that task starts;
        // without Play Services, registration is skipped and the splash still navigates unless
        // checkPlayServices finished the activity.
        if (checkPlayServices()) {
            startService(new Intent(this, RegistrationIntentService.class));
        } else {
            if (AppConfig.isDebug) {
                Log.i(getClass().getSimpleName(), "No valid Google Play Services APK found.");
            }
        }

        Handler loadingHandler = new Handler();
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This guard is what stops navigation after finish() has been called elsewhere
                // during the 1500 ms wait.
                if (SplashActivity.this.isFinishing()) {
                    return;
                }
                SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
                boolean isSelectedBrandsSaved = sharedPreferences.getBoolean("PREFERENCE_SELECTED_BRANDS_SAVED", false);
                int screenCount = sharedPreferences.getInt("PREFERENCE_PERSONALIZE_SCREEN_COUNT", 0);
                boolean isPersonSkip = sharedPreferences.getBoolean("PREFERENCE_PERSONALIZE_SCREEN_SKIP", false);
                sharedPreferences.getBoolean("PREFERENCE_IS_ONBOARDING_SHOWN", false);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Intent intent;

                // Personalization counts as done once the user skipped it or saved brands; then
                // only SYSTEM_DOWN chooses between the downtime and home screens.
                if (isPersonSkip || isSelectedBrandsSaved) {
                    intent = new Intent(SplashActivity.this, sharedPreferences.getBoolean("PREFERENCE_SYSTEM_DOWN", false) ?
                            AppDowntimeActivity.class : HomeActivity.class);
                } else {
                    // Every launch that reaches this branch adds one to the counter, so a stored 2
                    // becomes 3, even when the downtime screen is then chosen.
                    screenCount = screenCount + 1;
                    editor.putInt("PREFERENCE_PERSONALIZE_SCREEN_COUNT", screenCount);
                    editor.apply();
                    // The brand screen appears only when the stored BRAND_PERSONALIZATION flag is
                    // true, and SYSTEM_DOWN takes precedence in every branch.
                    if (sharedPreferences.getBoolean("PREFERENCE_BRAND_PERSONALIZATION", false)) {
                        intent = new Intent(SplashActivity.this, sharedPreferences.getBoolean("PREFERENCE_SYSTEM_DOWN", false) ?
                                AppDowntimeActivity.class : SelectBrandActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, sharedPreferences.getBoolean("PREFERENCE_SYSTEM_DOWN", false) ?
                                AppDowntimeActivity.class : HomeActivity.class);
                    }
                }
                // Finishing right after starting removes the splash from the back stack, so Back
                // from the next screen does not return here.
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download/enable
     * the APK from the Google Play Store or enable it in the device's system
     * settings.
     */
    protected boolean checkPlayServices() {
        // In debug builds the check is skipped and true is returned, so registration always starts
        // there.
        boolean isSuccess = true;
        if (!AppConfig.isDebug) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            // Any result other than SUCCESS returns false, whether the problem can be fixed by the
            // user or not.
            if (resultCode != ConnectionResult.SUCCESS) {
                isSuccess = false;
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    // Request code 9000 tags this dialog; even if the user fixes Play Services
                    // through it, this launch has already skipped registration.
                    apiAvailability.getErrorDialog(this, resultCode, 9000).show();
                } else {
                    if (AppConfig.isDebug) {
                        Log.i(getClass().getSimpleName(), "This device is not supported.");
                    }
                    // When the error cannot be resolved the activity finishes. The fetches posted
                    // before still run, but the delayed start of the next screen does nothing.
                    finish();
                }

            }
        }
        return isSuccess;
    }


    /**
     * Logs a Base64 SHA-1 digest of every signing certificate of the package
     * com.brasalio.tatacliq; onCreate calls it only in debug builds.
     */
    private void printSignatureHashes() {
        try {
            // get all package signatures for the app package
            PackageInfo packageInfo;
            Signature[] signatures;
            packageInfo = getPackageManager().getPackageInfo(
                    "com.brasalio.tatacliq",
                    PackageManager.GET_SIGNATURES);

            signatures = packageInfo.signatures;
            // for each signature generate a hash
            for (Signature signature : signatures) {

                // "SHA" resolves to SHA-1 in the standard Java security providers, which gives a
                // 20-byte digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the text with a newline, so each logged
                // hash is 28 characters followed by a line break.
                String hash = new String(Base64.encode(md.digest(), 0));

                if (AppConfig.isDebug) {
                    // print the hash
                    Log.d("", "***************************");
                    Log.d("hash key", hash);
                    Log.d("", "***************************");
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            if (AppConfig.isDebug) {
                Log.e("name not found", e.toString());
            }

        } catch (NoSuchAlgorithmException e) {
            if (AppConfig.isDebug) {
                Log.e("no such an algorithm", e.toString());
            }
        } catch (Exception e) {
            // Any other exception is caught as well, so a hashing problem never stops the launch.
            if (AppConfig.isDebug) {
                Log.e("exception", e.toString());
            }
        }
    }
}
