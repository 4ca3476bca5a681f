/*
 * Shows the launch screen and, while it is visible, prepares the app and decides where to go next.
 * onCreate resets a few stored values, checks Play Services and then starts several jobs: a server
 * property request posted 100 ms later, Firebase setup, launcher shortcuts and a HyperServices
 * prefetch. After AppFlags.splashDuration it opens either the welcome tour or the main screen.
 * Server properties are written to AppPreferences for other screens to read, and a system-down or
 * forced-update answer sends the user to a different screen instead. The static showOnboarding
 * flag links the response handler to the screen choice, so a response counts only if it arrives
 * before that delay ends.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.MsdConfig;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.PLPFilterData;
import com.brasalio.tatacliq.model.category.AllCategories;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.AppUrlConfig;
import com.brasalio.tatacliq.util.EnvironmentSettings;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import in.dortarix.services.HyperServices;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch and Splash Screen for the application
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set by initFirebase on every launch; it is kept only as a field here and is not read again
     * in this class.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Kept so that onDestroy can dismiss the Play Services dialog if it is still showing when this
     * screen is destroyed.
     */
    private Dialog errorDialog;

    /**
     * Set from the server's SHOW_ONBOARDING value and read by openNextScreen. Because it is
     * static, a value from an earlier launch in the same process stays in effect until a new
     * response overwrites it.
     */
    private static boolean showOnboarding = false;

    /**
     * Builds the list of property names to request and posts the request 100 ms later on the main
     * thread's handler. The two lists are the same except that COLORS_SWATCH_MAP is requested only
     * when the stored colour map needs refreshing.
     */
    private void scheduleConfigFetch() {
        // for later version checks
        AppPreferences.getInstance(this).putBoolean2("PREF_SHOW_UPGRADE_APP_SCREEN", false);
        String[] appPropertySet ;
        boolean saveColourSwatchLastVersion = false;
        // The map is refreshed when none is stored, or when the stored server version is newer
        // than the version saved with the current map. Worked case: version 3.0 and last saved 2.0
        // means the map is fetched, and both values become 3.0, so the next launch skips it. If
        // the server later reports 4.0 on a launch without the map, only COLORS_SWATCH_VERSION
        // becomes 4.0, so the launch after that fetches the map again.
        if (TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getString2("COLORS_SWATCH_MAP", "")) ||
                AppPreferences.getInstance(getApplicationContext()).getFloat("COLORS_SWATCH_VERSION", 1f) > AppPreferences.getInstance(getApplicationContext()).getFloat
                        ("COLORS_SWATCH_LAST_SAVED_VERSION", 1f)) {
            // Tells the response handler to also record the incoming COLORS_SWATCH_VERSION as the
            // version saved with the map just fetched.
            saveColourSwatchLastVersion = true;
            appPropertySet = new String[]{"NETBANKING_PRIORITY_BANKS", "SYSTEM_DOWN_ANDROID", "LATEST_STABLE_APP_VERSION_ANDROID", "FORCE_UPDATE_APP_RANGE_ANDROID", "CUSTOMER_CARE_NUMBER",
                    "COLORS_SWATCH_VERSION", "COLORS_SWATCH_MAP", "CRM_SUCCESS_PART_MESSAGE", "SHOW_ONBOARDING", "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID", "PDP_BUY_NOW_HIGHLIGHTED",
                    "IS_BUY_NOW_EXPRESS_CHECKOUT", "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO", "HOME_PAGE_MBOX_1", "IS_RETRY_PAYMENT_ENABLED_V2", "IS_NO_REGISTER_SCREEN_ENABLED",
                    "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE", "STRIPE_PAYMENT_GATEWAY_ENABLED_V2", "PDP_BUNDLED_PRODUCT", "APP_TABBAR_CONFIGURATION", "ORDER_TRAIL_DATA",
                    "MP_EYEWEAR_TEMPLATES", "ANDROID_SAMSUNG_CHAT_ENABLED", "PLP_AUTO_FILTER_POSITION", "MP_ANDROID_PLP_CATEGORY_FILTER", "is_MPL_Android_MNL_Login_True_V1",
                    "is_ANDROID_MNL_EMAIL_HIDDEN", "DEFAULT_PLP_VIEW", "isCheckLtvEnabled", "MP_MOBILE_FILTER_FACET", "TRENDING_KEYWORD_ENABLED"};
        } else {
            // Same names minus COLORS_SWATCH_MAP. Any name added to one list must also be added to
            // the other, or it is requested only on some launches.
            appPropertySet = new String[]{"NETBANKING_PRIORITY_BANKS", "SYSTEM_DOWN_ANDROID", "LATEST_STABLE_APP_VERSION_ANDROID", "FORCE_UPDATE_APP_RANGE_ANDROID", "CUSTOMER_CARE_NUMBER",
                    "COLORS_SWATCH_VERSION", "CRM_SUCCESS_PART_MESSAGE", "SHOW_ONBOARDING", "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID", "PDP_BUY_NOW_HIGHLIGHTED",
                    "IS_BUY_NOW_EXPRESS_CHECKOUT", "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO", "HOME_PAGE_MBOX_1", "IS_RETRY_PAYMENT_ENABLED_V2", "IS_NO_REGISTER_SCREEN_ENABLED",
                    "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE", "STRIPE_PAYMENT_GATEWAY_ENABLED_V2", "PDP_BUNDLED_PRODUCT", "APP_TABBAR_CONFIGURATION", "ORDER_TRAIL_DATA",
                    "MP_EYEWEAR_TEMPLATES", "ANDROID_SAMSUNG_CHAT_ENABLED", "PLP_AUTO_FILTER_POSITION", "MP_ANDROID_PLP_CATEGORY_FILTER", "is_MPL_Android_MNL_Login_True_V1",
                    "is_ANDROID_MNL_EMAIL_HIDDEN", "DEFAULT_PLP_VIEW", "isCheckLtvEnabled", "MP_MOBILE_FILTER_FACET", "TRENDING_KEYWORD_ENABLED"};

        }

        // The lambda below can only capture effectively final locals, so the reassigned flag is
        // copied into a final variable first.
        boolean finalSaveColourSwatchLastVersion = saveColourSwatchLastVersion;
        new Handler().postDelayed(() -> fetchApplicationProperties(appPropertySet, finalSaveColourSwatchLastVersion), 100);

    }

    /**
     * Registers a success listener for the Firebase instance token, applies Remote Config settings
     * and in-app defaults, and then triggers the analytics config fetch. FirebaseApp.initializeApp
     * runs first in onCreate, which the getInstance calls here need.
     */
    private void initFirebase() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The token arrives asynchronously; it is logged and passed to the Facebook SDK as the
        // push registration id. A failed token request has no listener, so nothing happens in that
        // case.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(task -> {
            String deviceToken = task.getToken();
            Logger.logWarning("FireBaseRemoteConfig", "InstanceID " + deviceToken);
            AppEventsLogger.setPushNotificationsRegistrationId(deviceToken);
        });

        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        // Both setters are asynchronous and are not awaited, so the defaults may not be in place
        // yet when fetchRemoteConfig runs.
        remoteConfig.setConfigSettingsAsync(config);

        // Defaults from res/xml/default_remote_config are what Remote Config returns for keys the
        // server has not sent.
        remoteConfig.setDefaultsAsync(R.xml.default_remote_config);

        AnalyticsEvents.fetchRemoteConfig();
    }

    /**
     * Fires several independent network requests on the io scheduler and handles each result on
     * the main thread. Only the application property response can redirect the user. The others
     * store JSON in AppPreferences, and their failures are ignored apart from logging.
     */
    private void fetchApplicationProperties(final String[] appPropertySet, final boolean saveColourSwatchLastVersion) {
        HttpService.getInstance().getApplicationProperties(appPropertySet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplicationPropertyList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApplicationPropertyList applicationPropertyList) {
                        // These defaults apply when the server omits a property: version "0" never
                        // triggers the upgrade flag, systemDown stays false, and the range "0:0"
                        // matches only version code 0.
                        String latestVersion = "0";
                        boolean systemDown = false;
                        String forceVersionCode = "0:0";
                        // A null or empty property list skips both storing and the version checks,
                        // so the next screen is chosen as if every default applied.
                        if (applicationPropertyList != null && !GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {
                            for (ApplicationProperty applicationProperty : applicationPropertyList.getApplicationProperties()) {

                                // Each case copies one property into AppPreferences, often under a
                                // different key. Names not listed here are ignored, and a property
                                // appearing twice is handled twice, with the later value winning.
                                switch (applicationProperty.getName()) {
                                    case "NETBANKING_PRIORITY_BANKS":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("NETBANKING_PRIORITY_BANKS", applicationProperty.getValue());
                                        break;
                                    case "SYSTEM_DOWN_ANDROID":
                                        // Boolean.parseBoolean yields true only for "true" in any
                                        // letter case, so any other value, or null, counts as
                                        // false.
                                        systemDown = Boolean.parseBoolean(applicationProperty.getValue());
                                        break;
                                    case "LATEST_STABLE_APP_VERSION_ANDROID":
                                        latestVersion = applicationProperty.getValue();
                                        break;
                                    case "FORCE_UPDATE_APP_RANGE_ANDROID":
                                        forceVersionCode = applicationProperty.getValue();
                                        break;
                                    case "CRM_SUCCESS_PART_MESSAGE":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("CRM_SUCCESS_PART_MESSAGE", applicationProperty.getValue());
                                        break;
                                    case "CUSTOMER_CARE_NUMBER":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("CUSTOMER_CARE_NUMBER", applicationProperty.getValue());
                                        break;
                                    case "COLORS_SWATCH_VERSION":
                                        try {
                                            // Saving the last version together with
                                            // COLORS_SWATCH_VERSION marks the map fetched in the
                                            // same response as current for that version.
                                            if (saveColourSwatchLastVersion) {
                                                // A value that is not a number makes Float.valueOf
                                                // throw, so neither version is written and the
                                                // stored values stay as they were.
                                                AppPreferences.getInstance(getApplicationContext()).putFloat2("COLORS_SWATCH_LAST_SAVED_VERSION", Float.valueOf(applicationProperty.getValue()));
                                            }
                                            AppPreferences.getInstance(getApplicationContext()).putFloat2("COLORS_SWATCH_VERSION", Float.valueOf(applicationProperty.getValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "SHOW_ONBOARDING":
                                        // Only the text "true", in any letter case, turns
                                        // onboarding on. Any other value turns it off for this
                                        // process.
                                        showOnboarding = String.valueOf(true).equalsIgnoreCase(applicationProperty.getValue());
                                        break;
                                    case "APP_TABBAR_CONFIGURATION":
                                        // If the server's tab configuration cannot be applied, the
                                        // application's built-in default menu JSON is applied
                                        // instead, so some configuration is always attempted.
                                        if (!GeneralUtils.applyTabConfig(applicationProperty.getValue())) {
                                            GeneralUtils.applyTabConfig(CliqApplication.defaultMenuJson);
                                        }
                                        break;
                                    case "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID":
                                        try {
                                            AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREFERENCE_SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID", "true".equalsIgnoreCase(applicationProperty.getValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "PDP_BUY_NOW_HIGHLIGHTED":
                                        try{
                                            Gson gson = new Gson();
                                            // Gson parses into a raw Map, so the declared String
                                            // value type is not checked when the map is built.
                                            Map<String, String> getBuyNowType =  gson.fromJson(applicationProperty.getValue(), Map.class);
                                            Map<String, String> buyNowType = new HashMap<>();
                                            // Keys are lowercased before storing, so readers can
                                            // look them up in lowercase. If two keys differ only
                                            // in case, the one iterated later overwrites the
                                            // earlier one.
                                            for(String serviceability: getBuyNowType.keySet()){
                                                buyNowType.put(serviceability.toLowerCase(), getBuyNowType.get(serviceability));
                                            }
                                            AppPreferences.getInstance(getApplicationContext()).putString2("PDP_BUY_NOW_HIGHLIGHTED", gson.toJson(buyNowType));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "IS_NO_REGISTER_SCREEN_ENABLED":
                                        try {
                                            AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREFERENCE_IS_NO_REGISTER_SCREEN_ENABLED", "true".equalsIgnoreCase(applicationProperty.getValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE":
                                        try {
                                            AppPreferences.getInstance(SplashActivity.this).putString2("PREFERENCE_LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE", applicationProperty.getValue());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "is_MPL_Android_MNL_Login_True_V1":

                                        if (String.valueOf(true).equalsIgnoreCase(applicationProperty.getValue())) {
                                            AppPreferences.getInstance(SplashActivity.this.getApplicationContext()).putBoolean2("is_MPL_Android_MNL_Login_True_V1", true);
                                        } else {
                                            AppPreferences.getInstance(SplashActivity.this.getApplicationContext()).putBoolean2("is_MPL_Android_MNL_Login_True_V1", false);
                                        }
                                        break;

                                    case "is_ANDROID_MNL_EMAIL_HIDDEN":

                                        if (String.valueOf(true).equalsIgnoreCase(applicationProperty.getValue())) {
                                            AppPreferences.getInstance(SplashActivity.this.getApplicationContext()).putBoolean2("is_ANDROID_MNL_EMAIL_HIDDEN", true);
                                        } else {
                                            AppPreferences.getInstance(SplashActivity.this.getApplicationContext()).putBoolean2("is_ANDROID_MNL_EMAIL_HIDDEN", false);
                                        }
                                        break;

                                    case "COLORS_SWATCH_MAP":
                                        try {

                                            // Same lowercase-key normalisation as the buy-now map.
                                            // Invalid JSON throws, is caught and logged, and
                                            // leaves the previously stored map in place.
                                            Map<String, String> getColorSwatchMap = new Gson().fromJson(applicationProperty.getValue(), Map.class);

                                            Map<String, String> colorSwatchMap = new HashMap<>();
                                            for (String colorVariant : getColorSwatchMap.keySet()) {
                                                colorSwatchMap.put(colorVariant.toLowerCase(), getColorSwatchMap.get(colorVariant));
                                            }


                                            Gson gson = new Gson();

                                            AppPreferences.getInstance(getApplicationContext()).putString2("COLORS_SWATCH_MAP", gson.toJson(colorSwatchMap));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case "MP_ANDROID_PLP_CATEGORY_FILTER":
                                        AppPreferences.getInstance(getApplicationContext()).putBoolean2("PREF_MP_ANDROID_PLP_CATEGORY_FILTER",
                                                Boolean.parseBoolean(applicationProperty.getValue()));
                                        break;

                                    case "STRIPE_PAYMENT_GATEWAY_ENABLED_V2":
                                        AppPreferences.getInstance(getApplicationContext()).putBoolean2("STRIPE_PAYMENT_GATEWAY_ENABLED_V2",
                                                Boolean.parseBoolean(applicationProperty.getValue()));
                                        break;

                                    case "IS_RETRY_PAYMENT_ENABLED_V2":
                                        try {
                                            AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", "true".equalsIgnoreCase(applicationProperty.getValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case "HOME_PAGE_MBOX_1":
                                        // An empty value leaves the entry as onCreate reset it,
                                        // that is, an empty string for this launch.
                                        if (!TextUtils.isEmpty(applicationProperty.getValue())) {
                                            try {
                                                AppPreferences.getInstance(SplashActivity.this).putString2("HOME_PAGE_MBOX_1", applicationProperty.getValue());
                                            } catch (Exception e) {
                                                AppPreferences.getInstance(SplashActivity.this).putString2("HOME_PAGE_MBOX_1", "");
                                            }
                                        }
                                        break;
                                    case "IS_BUY_NOW_EXPRESS_CHECKOUT":
                                        if (String.valueOf(true).equalsIgnoreCase(applicationProperty.getValue())) {
                                            AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", true);
                                        } else {
                                            AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);
                                        }
                                        break;
                                    case "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO":
                                        try {
                                            // A missing or non-integer value makes parseInt throw,
                                            // and the stored scenario falls back to 1. For
                                            // example, "abc" stores 1 and "2" stores 2.
                                            AppPreferences.getInstance(SplashActivity.this).putInt2("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", Integer.parseInt(applicationProperty.getValue()));
                                        } catch (Exception e) {
                                            AppPreferences.getInstance(SplashActivity.this).putInt2("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 1);
                                        }
                                        break;
                                    case "PDP_BUNDLED_PRODUCT":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("PDP_BUNDLED_PRODUCT", applicationProperty.getValue());
                                        break;
                                    case "ORDER_TRAIL_DATA":
                                        AppPreferences.getInstance(SplashActivity.this).putString2("PREF_ORDER_TRAIL_DATA", applicationProperty.getValue());
                                        break;
                                    case "MP_EYEWEAR_TEMPLATES":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("MP_EYEWEAR_TEMPLATES", applicationProperty.getValue());
                                        break;
                                    case "ANDROID_SAMSUNG_CHAT_ENABLED":
                                        AppPreferences.getInstance(getApplicationContext()).putBoolean2("ANDROID_SAMSUNG_CHAT_ENABLED",
                                                Boolean.parseBoolean(applicationProperty.getValue()));
                                        break;
                                    case "PLP_AUTO_FILTER_POSITION":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("PREF_PLP_AUTO_FILTER_POSITION", applicationProperty.getValue());
                                        break;
                                    case "DEFAULT_PLP_VIEW":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("PREF_MP_ANDROID_PLP_DEFAULT_VIEW", applicationProperty.getValue());
                                        break;

                                    case "isCheckLtvEnabled":
                                        AppPreferences.getInstance(getApplicationContext()).putBoolean2("PREF_IS_CHECK_LTV_ENABLED",
                                                Boolean.parseBoolean(applicationProperty.getValue()));
                                        break;

                                    case "MP_MOBILE_FILTER_FACET":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("PREF_MP_ANDROID_PLP_FILTER_FACET", applicationProperty.getValue());
                                        break;

                                    case "TRENDING_KEYWORD_ENABLED":
                                        AppPreferences.getInstance(getApplicationContext()).putBoolean2("PREFERENCE_TRENDING_KEYWORD",
                                                Boolean.parseBoolean(applicationProperty.getValue()));
                                        break;

                                }
                            }

                            // Compared against the installed app's version code. The checks below
                            // are exclusive and run in priority order: system down, then forced
                            // update, then the optional upgrade flag.
                            int currentVersionCode = GeneralUtils.getPackageInfo2(SplashActivity.this).versionCode;
                            // The range is written as "low:high", and both ends are inclusive. For
                            // example, "100:120" forces an update for version codes 100 through
                            // 120, while 99 or 121 do not match.
                            String[] forceRange = forceVersionCode.split(":");
                            if (systemDown) {

                                // The extra 100 ms on top of splashDuration is passed so that this
                                // start is scheduled after the normal next-screen timer.
                                startActivityWithDelay(new Intent(SplashActivity.this, AppDownActivity.class), AppFlags.splashDuration + 100);

                            } else if(currentVersionCode >= Integer.parseInt(forceRange[0]) &&
                                    currentVersionCode <= Integer.parseInt(forceRange[1])){

                                // IS_FORCE_UPDATE marks this update as required for
                                // UpdateAppActivity.
                                Intent updateAppActivityIntent = new Intent(SplashActivity.this, UpdateAppActivity.class);
                                updateAppActivityIntent.putExtra("IS_FORCE_UPDATE", true);
                                startActivityWithDelay(updateAppActivityIntent, AppFlags.splashDuration + 100);

                            } else if (currentVersionCode < Integer.parseInt(latestVersion)) {
                                // Only sets a flag for later screens. scheduleConfigFetch reset it
                                // to false before the request, so it is true only when this
                                // response reports a newer stable version.
                                AppPreferences.getInstance(SplashActivity.this).putBoolean2("PREF_SHOW_UPGRADE_APP_SCREEN", true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The JSON path is appended to the current web base URL. Whatever the server returns is
        // serialised back to JSON as is and stored under DORTAVEL_PRODUCTS.
        HttpService.getInstance().getDortavelProducts(CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + "/adminstatic/js/dortavel_products.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object c) {
                        AppPreferences.getInstance(getApplicationContext()).putString2("DORTAVEL_PRODUCTS", new Gson().toJson(c));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getLocalizedMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Same pattern as the request above: it fetches a JSON file under the web base URL and
        // stores it re-serialised under CHATBOT_WELRARO.
        HttpService.getInstance().getChatbotWelraro(CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + "/adminstatic/js/mkt_android_chat_v1.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object c) {
                        AppPreferences.getInstance(getApplicationContext()).putString2("CHATBOT_WELRARO", new Gson().toJson(c));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getLocalizedMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The full category tree is stored as JSON under PREF_ALL_CATEGORIES. On failure, the
        // previously stored copy stays.
        HttpService.getInstance().getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllCategories>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllCategories c) {
                        AppPreferences.getInstance(getApplicationContext()).putString2("PREF_ALL_CATEGORIES", new Gson().toJson(c));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Only made when a user name is stored, meaning someone has logged in. The response is not
        // used here.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getString2("user_name", ""))) {
            HttpService.getInstance().getCustomerWishlistsNew(false, AppPreferences.getInstance(getApplicationContext()).getString2("user_name", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CustomerWishLists>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CustomerWishLists customerWishLists) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // The PLP filter map is refreshed only when no refresh date is stored or that date is more
        // than three days old, which limits this request to roughly once every three days.
        String previousDateString = AppPreferences.getInstance(getApplicationContext()).getString2("PREFERENCE_PLP_FILTER_INSTALLATION_DATE", "");
        if (TextUtils.isEmpty(previousDateString) || GeneralUtils.isOlderThanThreeDays(previousDateString)) {
            HttpService.getInstance().getPLPFilterMapCategory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PLPFilterData>>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<PLPFilterData> plpFilterData) {
                    // An empty or missing list stores nothing and leaves the date unchanged, so
                    // the next launch tries again.
                    if (plpFilterData != null && !GeneralUtils.isNullOrEmpty(plpFilterData)) {
                        AppPreferences.getInstance(getApplicationContext()).putString2("PREFERENCE_PLP_FILTER_MAP", new Gson().toJson(plpFilterData));
                        try {
                            String pattern = "dd MMM yyyy";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
                            String date = simpleDateFormat.format(new Date());
                            // Formatting today's date and parsing it back drops the time of day.
                            // formatDisplayDate then produces the text that isOlderThanThreeDays
                            // reads on later launches.
                            date = GeneralUtils.formatDisplayDate(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date));
                            AppPreferences.getInstance(getApplicationContext()).putString2("PREFERENCE_PLP_FILTER_INSTALLATION_DATE", date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * The welcome tour is shown only when this is the first launch and the server enabled
     * onboarding. Every other case goes to the main screen. Either way the app is marked as
     * started, so that the main screen the tour ends on builds its tabs too.
     */
    private void openNextScreen(boolean showWelcomeTour) {
        // The user left with back, or the device was found unsupported, before the delay ended.
        if (isFinishing()) {
            return;
        }
        // Both the welcome tour and the main screen receive the same forwarded extras below, so
        // deep links and notification data survive either route.
        Intent intent;
        CliqApplication.hasStartedOnce = true;
        // Both conditions must hold: the caller's first-launch flag and the server flag. If the
        // server response has not arrived yet, the static value from earlier in the process, or
        // false, decides.
        if (showWelcomeTour && showOnboarding) {
            intent = new Intent(this, WelcomeTourActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // An "_mId" extra makes the next screen handle this launch as a notification, and all of
        // its extras are copied over.
        if (getIntent().getExtras() != null && getIntent().getStringExtra("_mId") != null) {
            intent.setAction("ACTION_NOTIFY");
            intent.putExtras(getIntent().getExtras());
        } else {
            // Otherwise, shared text containing the marker string is forwarded as a VIEW action
            // together with its extras.
            if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("android.intent.extra.TEXT")) &&
                    getIntent().getExtras().getString("android.intent.extra.TEXT").contains("comtultatacliq")) {
                intent.setAction("android.intent.action.VIEW");
                intent.putExtras(getIntent().getExtras());
            }
        }
        // Sets a fade for the change from this screen to the next one.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so pressing back on the next
        // screen does not return here.
        finish();
    }

    /**
     * Posting with a delay of 0 still defers the call until the current handler message has
     * finished running.
     */
    private void openNextScreenWithDelay(final boolean showWelcomeTour) {
        new Handler().postDelayed(() -> openNextScreen(showWelcomeTour), 0);
    }

    /**
     * Builds the payload {"service": "in.dortarix.ec", "payload": {"clientId": base URL}} and
     * hands it to HyperServices.preFetch. If a put throws, the payload is passed on only partly
     * filled.
     */
    private void prefetchDortarix() {
        JSONObject fetchPayload = new JSONObject();
        JSONObject payloadInner = new JSONObject();
        try {
            payloadInner.put("clientId", AppUrlConfig.androidBaseUrl);
            fetchPayload.put("payload", payloadInner);
            fetchPayload.put("service", "in.dortarix.ec");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HyperServices.preFetch(this, fetchPayload);
    }

    /**
     * ShortcutManager exists only from API 25, which is why onCreate calls this method only on
     * that level or above.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void setupShortcuts() {
        ShortcutManager shortcutManager
                = getSystemService(ShortcutManager.class);
        // Builds four dynamic launcher shortcuts, each opening one screen with ACTION_VIEW. The
        // fixed ids mean each launch replaces the same four entries rather than adding new ones.
        ShortcutInfo searchShortcut = new ShortcutInfo.Builder(getApplicationContext(), "shortcut_search")
                .setIntent(new Intent(getApplicationContext(), SearchActivity.class)
                        .setAction(Intent.ACTION_VIEW))
                .setShortLabel(getString(R.string.shortcut_search))
                .setLongLabel(getString(R.string.shortcut_search))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_search))
                .build();
        ShortcutInfo wishlistShortcut = new ShortcutInfo.Builder(this, "shortcut_wishlist")
                .setIntent(new Intent(getApplicationContext(), WishListActivity.class)
                        .setAction(Intent.ACTION_VIEW))
                .setShortLabel(getString(R.string.shortcut_wishlist))
                .setLongLabel(getString(R.string.shortcut_wishlist))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_wishlist))
                .build();
        ShortcutInfo myOrdersShortcut = new ShortcutInfo.Builder(this, "shortcut_my_orders")
                .setIntent(new Intent(getApplicationContext(), OrderHistoryActivity.class)
                        .setAction(Intent.ACTION_VIEW))
                .setShortLabel(getString(R.string.shortcut_my_orders))
                .setLongLabel(getString(R.string.shortcut_my_orders))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_myorders))
                .build();
        ShortcutInfo bagShortcut = new ShortcutInfo.Builder(this, "shortcut_bag")
                .setIntent(new Intent(getApplicationContext(), MyBagActivity.class)
                        .setAction(Intent.ACTION_VIEW))
                .setShortLabel(getString(R.string.shortcut_mybag))
                .setLongLabel(getString(R.string.shortcut_mybag))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_bag))
                .build();
        if (shortcutManager != null) {
            try {
                // setDynamicShortcuts replaces the whole dynamic set. An IllegalStateException is
                // logged, and the app continues without shortcuts.
                shortcutManager.setDynamicShortcuts(Arrays.asList(searchShortcut, wishlistShortcut, myOrdersShortcut, bagShortcut));
            } catch (IllegalStateException e) {
                GeneralUtils.logError(this, e);
            }
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. For a resolvable problem it shows the
     * library's error dialog. For an unresolvable one it finishes the activity, which later makes
     * openNextScreen return early. Both failure paths return false.
     */
    public boolean checkPlayServices(Activity activity) {
        // Request code handed to the error dialog, and it would come back in the result of any
        // activity that dialog starts.
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 12;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                try {
                    // The dialog is kept in a field so that onDestroy can dismiss it.
                    errorDialog = googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST);

                    // Showing a dialog on a finishing activity fails, so the dialog is shown only
                    // while this activity is still alive.
                    if (activity != null && !activity.isFinishing() && errorDialog != null) {
                        errorDialog.show();
                    }
                } catch (Exception e) {
                    GeneralUtils.logError(activity, e);
                }
            } else if (!activity.isFinishing()) {
                // No dialog can help on this device, so the launch stops here.
                Logger.logInfo("isGooglePlayServicesAvailable", "This device is not supported: Out dated Play Services");
                activity.finish();
            }
            return false;
        }
        return true;
    }


    @Override
    protected String getToolbarTitle() {
        // Null because this screen has no toolbar; onCreate sets hasToolbar to false.
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void doOnOnlineTasks() {
        // Nothing to do
    }

    @Override
    protected void doOnOfflineTasks() {
        // Nothing to do
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Performs one-off resets, handles relaunches from the launcher icon, schedules the server
     * fetch and the next-screen timer, and then starts the SDK and shortcut setup. The timer is
     * posted before the rest, but it only fires after splashDuration, so the remaining setup in
     * this method runs first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the flag is already false when the base class's
        // onCreate runs.
        hasToolbar = false;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays the content out behind the status bar for a full-screen splash.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        TextView copyrightText = findViewById(R.id.copy_text);

        int year = Calendar.getInstance().get(Calendar.YEAR);

        String copyright_string = getString(R.string.copyright, year);

        copyrightText.setText(copyright_string);

        // The first launch that finds IS_V2_APP_LAUNCHED unset wipes all stored preferences once
        // and then sets the flag, so later launches keep their data. This runs before any
        // preference is read below, so the device id is regenerated after a wipe.
        if (!AppPreferences.getInstance(this).getBoolean("IS_V2_APP_LAUNCHED", false)) {
            AppPreferences.getInstance(this).clearAll();
            AppPreferences.getInstance(this).putBoolean2("IS_V2_APP_LAUNCHED", true);
        }

        // Cleared on every launch; the server response fills it again only with a non-empty value.
        AppPreferences.getInstance(this).putString2("HOME_PAGE_MBOX_1", "");

        // The boolean result is not used. An unsupported device finishes the activity, and the
        // scheduled work below then stops at openNextScreen's isFinishing check.
        checkPlayServices(SplashActivity.this);

        // A launcher start while the task already has activities means the app was brought back
        // from its icon. This screen then closes instead of restarting the flow, first handing a
        // notification id, if any, on to the main screen.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            // finish is called before startActivity. Both only take effect after onCreate returns,
            // so the main screen still opens.
            if (getIntent().getStringExtra("_mId") != null) {
                CliqApplication.hasStartedOnce = true;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("ACTION_NOTIFY");
                intent.putExtras(getIntent().getExtras());
                finish();
                startActivity(intent);
                return;
            } else {
                finish();
                return;
            }
        }

        // Must run after the relaunch check above, so that a closed relaunch makes no network
        // requests.
        scheduleConfigFetch();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Local variable that hides the static field. It means "first launch", judged by
                // the is_launched preference, and is passed as openNextScreen's showWelcomeTour.
                boolean showOnboarding = !AppPreferences.getInstance(getApplicationContext()).getBoolean("is_launched", false);

                openNextScreenWithDelay(showOnboarding);
            }
        }, AppFlags.splashDuration);

        // The device id is generated once and stored. Later launches reuse the stored value, until
        // the one-time preference wipe above clears it.
        String deviceUniqueId = AppPreferences.getInstance(getApplicationContext()).getString2("PREFERENCE_DEVICE_ID", "");

        if (deviceUniqueId.length() > 0) {
            deviceUniqueId = AppPreferences.getInstance(getApplicationContext()).getString2("PREFERENCE_DEVICE_ID", "");
        } else {
            deviceUniqueId = GeneralUtils.getDeviceUuid(this);
            AppPreferences.getInstance(getApplicationContext()).putString2("PREFERENCE_DEVICE_ID", deviceUniqueId);
        }

        try {
            EnvironmentSettings environmentSettings = CliqApplication.getInstance().environmentSettings;
            // Stores the MSD settings from the environment. A JSONException is only logged, and
            // the launch continues.
            MsdConfig.saveConfig(this, environmentSettings.getMsdAppId(), environmentSettings.getMsdAppSecret(), environmentSettings.getMsdHost(), environmentSettings.getMsdLogUrl());
        } catch (JSONException e) {
            Logger.logVerbose("ui", "JSON exception");
        }

        // Firebase is initialised before initFirebase, because its getInstance calls need the
        // default app to exist.
        FirebaseApp.initializeApp(this);
        initFirebase();

        // Shortcuts are set up only on API 25 and above, the level setupShortcuts is annotated
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupShortcuts();
        }

        // Badge markers for CliqCash and coupons are reset to empty on every launch.
        AppPreferences.getInstance(this).putString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "");
        AppPreferences.getInstance(this).putString2("PREFERENCE_COUPONS_SHOW_BADGE", "");
        prefetchDortarix();

        // Cleared on every launch, like the badge values above.
        AppPreferences.getInstance(this).putString2("APPLIANCE_EXCHANGE_API", "");
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away prevents Android
        // from reporting a leaked window.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Analytics are reset here and set up again in onResume, so the two calls happen in pairs over
     * this screen's visible time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

}
