/*
 * Hosts the bottom-tab home screen. Tabs come from the tab configuration held in
 * CliqApplication.tabBarPropertiesList: setupTabs builds menu items from it, the select listener
 * maps each item id to a list position, and selectTab turns that entry into a fragment or an
 * activity. onCreate requests application properties, and the APP_TABBAR_CONFIGURATION entry in
 * the response feeds setupTabs; onCreate also starts the location permission flow, deferred app
 * links and launch-intent handling. Tab icons load one at a time through a Glide queue kept in
 * fields. Cart and account badges are refreshed from network calls in onResume.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.MobileCore;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.BrandFragment;
import com.brasalio.tatacliq.fragments.CategoryFragment;
import com.brasalio.tatacliq.fragments.CategoryListFragment;
import com.brasalio.tatacliq.fragments.HomeFragment;
import com.brasalio.tatacliq.fragments.HomeFragment2;
import com.brasalio.tatacliq.fragments.MyAccountFragment;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.listeners.IndexListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.SearchABResponse;
import com.brasalio.tatacliq.model.TabBarProperties;
import com.brasalio.tatacliq.model.category.Category;
import com.brasalio.tatacliq.model.mycoupons.CouponResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.receiver.NetworkStatusChangeReceiver;
import com.brasalio.tatacliq.services.CheckRecentLaunch;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.DeviceUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.HomeRedirect;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

/**
 * The activity acts as the category list's click callback (onCategoryClick adds a
 * CategoryFragment), as the drawer callback (openDrawer shows the category list) and as an index
 * listener (onIndexSelected turns a position into a bottom-navigation selection). The static
 * bottomNavigation and selectedTabId fields are language-level statics, so they keep the values
 * from the most recently created instance.
 */
public class MainActivity extends BaseActivity implements CategoryListFragment.CategoryClickListener, CategoryFragment.DrawerCallback, IndexListener {

  /**
   * Assigned in initViews. Many methods dereference it without a null check, so they must run
   * after initViews.
   */
  public static BottomNavigationView bottomNavigation;
  /**
   * Holds either a menu resource id such as R.id.menu_home or one of the plain ids 1 to 5 that
   * setupTabs gives to menu items. Both listeners accept both kinds as case labels. onResume
   * passes it to setSelectedItemId whenever it is not 0, and onBackPressed ignores back while it
   * is 0.
   */
  public static int selectedTabId = 0;
  public static int savedTabId;
  /**
   * Set only when an ACTION_VIEW intent is handled with isAppLaunch true, meaning from onCreate or
   * onNewIntent and not after a login result.
   */
  public boolean fromViewIntent;
  /**
   * Set by the touch listener on the first bottom item and cleared when the Home reselect scrolls
   * to top. A reselect without a prior touch does not scroll.
   */
  public boolean tabTouched = false;
  /**
   * Set by onNewIntent when it has already scrolled Home to the top. The next Home reselect then
   * skips its own scroll and clears the flag.
   */
  public boolean alreadyHome = false;
  public String pendingData;
  public String campaignId;
  /**
   * Copied from the fetchApplicationProperties argument. While it is true, setupTabs returns at
   * once, including the call made from the properties response.
   */
  boolean skipTabRefresh = false;
  /**
   * Becomes true once a properties response carries APP_TABBAR_CONFIGURATION. Without it, the
   * default menu JSON is applied after the response loop.
   */
  boolean tabConfigReceived = false;
  /**
   * Tracks the first tab-bar configuration so Home is shown only once and later
   * tab refreshes do not replace the visible fragment.
   */
  boolean initialTabPending = true;
  /**
   * Set after the bottom-navigation tabs have been populated at least once so
   * subsequent tab updates clear and rebuild them.
   */
  boolean tabsInitialized = false;
  /**
   * Incremented only when a position-0 tab is added to the menu. No other method in this class
   * reads it.
   */
  int menuItemCount = 1;
  /**
   * Tab icons are fetched asynchronously, so these fields keep a small queue of
   * icons while Glide loads each target drawable.
   */
  ArrayList<String> pendingIconUrls = new ArrayList<>();
  /**
   * Index into pendingIconUrls of the URL currently loading. It advances after each Glide callback
   * and goes back to 0 when the queue drains.
   */
  int iconLoadIndex = 0;
  /**
   * True while one Glide request is in flight, so loadTabIcon only queues new URLs instead of
   * starting parallel loads.
   */
  boolean iconLoading = false;
  /**
   * Tab list position whose menu item receives the drawable from the current load, resolved
   * through indexOfImageUrl before the load starts.
   */
  int iconTabIndex = 0;
  /**
   * Registered in onResume and unregistered in onStop.
   */
  private NetworkStatusChangeReceiver networkReceiver;
  /**
   * Set when login returns RESULT_OK with request code 10 or 22. The Account reselect handler
   * consumes it once, so later repeat taps on Account do nothing.
   */
  private boolean returnedFromLogin;
  /**
   * Set by the first back press; a second press before it is reset exits the app.
   */
  private boolean exitPending = false;
  /**
   * Menu ids are matched in both forms: the numeric ids assigned in setupTabs (1 for position 0, 4
   * for position 3) and the static menu resource ids.
   */
  private final BottomNavigationView.OnNavigationItemReselectedListener reselectListener =
      new BottomNavigationView.OnNavigationItemReselectedListener() {

        /**
         * Handles repeat taps on the current tab. Home scrolls to top; Account opens
         * the signed-in account or the login flow.
         */
        @Override
        public void onNavigationItemReselected(MenuItem item) {
          switch (item.getItemId()) {
            case 4:
            case R.id.menu_more:
              // Ignore reselections within a second of the last account tap.
              if (SystemClock.elapsedRealtime() - lastAccountClick < 1000) {
                return;
              }
              lastAccountClick = SystemClock.elapsedRealtime();
              // Account reselect only acts right after a login result. Every other reselect of
              // Account returns without changing the screen.
              if (returnedFromLogin) {
                returnedFromLogin = false;
                // The login screen came back but the customer is still incomplete, so login is
                // offered again. The preference flag chooses mobile login over LoginActivity and
                // defaults to mobile login.
                if (!GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                  if (AppPreferences.getInstance(getApplicationContext())
                      .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                    // The first child of the content view anchors the join screen. When it is
                    // absent, the mobile login activity starts directly with request code 22,
                    // which onActivityResult maps back to the Account tab.
                    ViewGroup childAt =
                        (ViewGroup) ((ViewGroup) MainActivity.this.findViewById(android.R.id.content))
                            .getChildAt(0);
                    Intent intent = new Intent(MainActivity.this, ActivityMobileLogin.class);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account");
                    intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
                    if (childAt != null) {
                      GeneralUtils.showJoinScreenForActivity(
                          MainActivity.this, childAt, true, 22, intent);
                    } else {
                      startActivityForResult(intent, 22);
                    }
                  } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account");
                    intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
                    startActivityForResult(intent, 22);
                  }
                } else {
                  // The customer is signed in, so the account page replaces the current fragment
                  // without a back-stack entry.
                  selectedTabId = R.id.menu_more;
                  MyAccountFragment fragment = MyAccountFragment.newInstance();
                  MainActivity.this.replaceFragment(fragment, false, false, true);
                }
              }
              return;
            case 1:
            case R.id.menu_home:
              // Only Home continues to the scroll-to-top logic below; every other reselected tab
              // is ignored.
              break;
            default:
              return;
          }

          // Home scrolls only when it is the selected tab, the first item was touched, onNewIntent
          // has not just scrolled, and at least 500 ms have passed. Example: a reselect at 1200 ms
          // after one at 1000 ms gives 200 < 500, so there is no scroll, but lastReselectTime
          // still moves to 1200.
          if (selectedTabId == R.id.menu_home) {
            if (!alreadyHome && tabTouched && SystemClock.elapsedRealtime() - lastReselectTime >= 500L) {
              HomeFragment.scrollToTop();
              tabTouched = false;
            }
            // Clearing alreadyHome here means the suppression set by onNewIntent covers exactly
            // one reselect.
            alreadyHome = false;
            lastReselectTime = SystemClock.elapsedRealtime();
          }
        }
      };
  /**
   * The boolean result tells BottomNavigationView whether to check the tapped item. Cart tabs
   * start MyBagActivity and signed-out Account taps start login, so both return false and the
   * previously checked item stays highlighted. Each case reads tabBarPropertiesList at a fixed
   * position 0 to 4, so the list needs an entry at every position whose item can be tapped.
   */
  private final BottomNavigationView.OnNavigationItemSelectedListener selectListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

      switch (item.getItemId()) {

        case 1:
        case R.id.menu_home: {
          // Non-account tab at position 0: queue every unselected icon, then the selected icon for
          // this tab, so the icon queue leaves this tab showing its selected image.
          if (!isAccountTab(CliqApplication.tabBarPropertiesList.get(0))) {
            MainActivity.this.loadAllTabIcons();
            MainActivity.this.loadTabIcon(
                CliqApplication.tabBarPropertiesList.get(0)
                    .getTabBarSelectedImage());
            MainActivity.this.selectTab(
                CliqApplication.tabBarPropertiesList.get(0), true);
            return true;
          }

          // selectTabAt decides between login and the account page for position 0.
          MainActivity.this.selectTabAt(0);
        }
        // An account tab at the previous position falls through to the next one.
        case 3:
        case R.id.menu_category: {

          if (!isAccountTab(CliqApplication.tabBarPropertiesList.get(1))) {

            // A Cart tab is opened through selectTab but returns false, so the bottom bar keeps
            // the previous item checked while the bag activity is in front.
            if (!CliqApplication.tabBarPropertiesList.get(1)
                .getTabIdentifier()
                .equalsIgnoreCase("Cart")) {
              MainActivity.this.loadAllTabIcons();
              MainActivity.this.loadTabIcon(
                  CliqApplication.tabBarPropertiesList.get(1)
                      .getTabBarSelectedImage());
              MainActivity.this.selectTab(
                  CliqApplication.tabBarPropertiesList.get(1), true);
              // Reset so onBackPressed does not treat the new screen as an open category detail.
              categoryOpen = false;
              MainActivity.selectedTabId = R.id.menu_category;
              return true;
            }

            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(1), true);
            return false;
          }

          MainActivity.this.selectTabAt(1);
        }
        // An account tab at the previous position falls through to the next one.
        case 2:
        case R.id.menu_trend: {

          if (!isAccountTab(CliqApplication.tabBarPropertiesList.get(2))) {

            // Same rule as position 1: Cart opens the bag activity without moving the checked
            // item, and any other tab is selected and recorded as menu_trend.
            if (!CliqApplication.tabBarPropertiesList.get(2)
                .getTabIdentifier()
                .equalsIgnoreCase("Cart")) {

              MainActivity.this.loadAllTabIcons();
              MainActivity.this.loadTabIcon(
                  CliqApplication.tabBarPropertiesList.get(2)
                      .getTabBarSelectedImage());
              MainActivity.this.selectTab(
                  CliqApplication.tabBarPropertiesList.get(2), true);
              selectedTabId = R.id.menu_trend;

              return true;

            }

            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(2), true);
            return false;
          }

          MainActivity.this.selectTabAt(2);
        }
        // An account tab at the previous position falls through to the next one.
        case 4:
        case R.id.menu_more: {

          // Position 3 has no account-identifier check: a signed-out user still gets selectTab for
          // this entry, but false keeps the item unchecked. When the entry is Account, selectTab
          // starts the login flow.
          if (!GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(3), true);
            return false;
          }

          // Signed in and not Cart: the tab is recorded as menu_more, icons are refreshed, and the
          // tab opens as a checked item.
          if (!CliqApplication.tabBarPropertiesList.get(3).getTabIdentifier().equalsIgnoreCase("Cart")) {
            MainActivity.selectedTabId = R.id.menu_more;
            MainActivity.this.loadAllTabIcons();
            MainActivity.this.loadTabIcon(CliqApplication.tabBarPropertiesList.get(3)
                .getTabBarSelectedImage());
            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(3), true);
            return true;
          }

          MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(3), true);
          return false;
        }
        case 5:
        case R.id.menu_cart: {

          // At position 4 the account check comes first. A signed-out account tap starts login and
          // returns false; a signed-in tap records menu_more and returns true.
          if (isAccountTab(CliqApplication.tabBarPropertiesList.get(4))) {

            if (!GeneralUtils.isCustomerComplete(
                HttpService.getInstance().getAppCustomer())) {
              MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(4), true);
              return false;
            }

            MainActivity.selectedTabId = R.id.menu_more;
            MainActivity.this.loadAllTabIcons();
            MainActivity.this.loadTabIcon(
                CliqApplication.tabBarPropertiesList.get(4)
                    .getTabBarSelectedImage());
            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(4), true);
            return true;
          }

          // A non-account, non-Cart last tab opens normally; Cart falls to the final branch, which
          // returns false.
          if (!CliqApplication.tabBarPropertiesList.get(4).getTabIdentifier().equalsIgnoreCase("Cart")) {
            MainActivity.this.loadAllTabIcons();
            MainActivity.this.loadTabIcon(
                CliqApplication.tabBarPropertiesList.get(4)
                    .getTabBarSelectedImage());
            MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(4), true);
            return true;
          }

          MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(4), true);
          return false;
        }
        default:
          // Ids that no menu item uses are rejected, so nothing is checked.
          return false;
      }
    }
  };
  /**
   * True after onCategoryClick adds a CategoryFragment over the list. A back press then rebuilds
   * the category list instead of leaving the tab.
   */
  private boolean categoryOpen;
  /**
   * Elapsed-realtime stamp of the last Account open. selectTab writes it and the reselect listener
   * reads it, so a reselect within 1000 ms of opening Account is ignored.
   */
  private long lastAccountClick = 0;
  /**
   * Time of the last Home reselect, used to ignore reselects within 500 ms.
   */
  private long lastReselectTime = 0L;

  /**
   * Intent from onCreate or, later, the newest onNewIntent. handleLaunchIntent reads it each time
   * it runs, including after a login result.
   */
  private Intent launchIntent;
  /**
   * Deep link held while the user logs in. It is replayed through handleRetryPayment when request
   * code 34 returns RESULT_OK.
   */
  private String pendingDeepLink;

  /**
   * Allows the exit-confirmation toast to show again after the delay expires.
   */
  private void resetExitFlag() {
    exitPending = false;
  }

  /**
   * Logs whether GPS is usable and then reads the last known location.
   */
  private void handleLocationSettings(LocationSettingsResponse response) {
    Logger.logVerbose("GPS Location",
        String.valueOf(response.getLocationSettingsStates().isGpsUsable()));
    // Reached only from the settings-check success callback, so the last location is read only
    // after the location settings check passes.
    fetchLastLocation();
  }

  /**
   * Shows the Google Play services resolution prompt when the device needs to enable location.
   */
  private void handleLocationException(Exception exception) {
    exception.printStackTrace();
    // Only a resolvable error can show the system prompt. Its result comes back to
    // onActivityResult as code 25, which reads the location on RESULT_OK.
    if (!(exception instanceof ResolvableApiException)) {
      return;
    }
    // If the prompt cannot be launched, the error is dropped and no location is read.
    try {
      ((ResolvableApiException) exception).startResolutionForResult(MainActivity.this, 25);
    } catch (IntentSender.SendIntentException ignored) {
    }
  }

  /**
   * Marks the deferred app-link fetch as done and opens the deep link built from
   * the returned target URI.
   */
  private void handleDeferredDeepLink(AppLinkData appLinkData) {
    // A null result leaves PREFERENCE_DEFERRED_DONE unset, so the next onCreate asks for deferred
    // link data again.
    if (appLinkData == null) {
      return;
    }

    try {
      // The done flag is written before parsing, so a link that fails to parse is not fetched
      // again on later launches.
      AppPreferences.getInstance(MainActivity.this)
          .putBoolean2("PREFERENCE_DEFERRED_DONE", true);
      String deepLinkURL;
      Uri targetUrl = appLinkData.getTargetUri();
      deepLinkURL = targetUrl.getScheme() +
          "://" +
          targetUrl.getHost() +
          "/post?" +
          targetUrl.getPath().replace("/", "") +
          (TextUtils.isEmpty(targetUrl.getFragment()) ? "" : targetUrl.getFragment());
      // Decoding runs after reassembly, so percent-escapes in the path or fragment become literal
      // characters in the final query; for example, %3D becomes '='.
      deepLinkURL = URLDecoder.decode(deepLinkURL, "UTF-8");
      Logger.logInfo("Deferred DeepLink String", deepLinkURL);
      GeneralUtils.handleDeepLink(null, Uri.parse(deepLinkURL), MainActivity.this, "facebook deferred deep link");
    } catch (Exception e) {
      GeneralUtils.logError(MainActivity.this, e);
    }
  }

  /**
   * Marks the first tab as touched so a reselect can scroll Home to the top.
   */
  private boolean onTabTouch(View view, MotionEvent event) {
    // Returning false leaves the touch unconsumed, so the item still performs its normal click and
    // selection.
    tabTouched = true;
    return false;
  }

  /**
   * Initializes Inventa when the user's location is in an active zone.
   */
  private void onActiveZoneChanged(boolean isAvailable) {
    Logger.logVerbose(getTagName(), "Active Zone : " + isAvailable);
    if (isAvailable) {
      InventaManager.initialize(MainActivity.this);
    }
  }

  /**
   * Saves the postal code of the location when none is stored yet and checks the
   * Inventa zone status while Inventa is not initialized.
   */
  private void handleLocation(Location location) {
    // Location is used only until Inventa initialization is recorded as complete. After that,
    // fetched locations are ignored here.
    if (!AppPreferences.getInstance(MainActivity.this)
        .getBoolean("PREF_INVENTA_INIT_COMPLETE", false)) {
      String pincode = GeneralUtils.getPostalCodeFromLocation(MainActivity.this, location);

      // Only the first known pin code is stored. A pin code that is already saved is never
      // overwritten from location here.
      if (TextUtils.isEmpty(AppPreferences.getInstance(MainActivity.this)
          .getString2("saved_pin_code", ""))) {
        AppPreferences.getInstance(MainActivity.this)
            .putString2("saved_pin_code", pincode);
      }

      // The zone check runs only for a six-digit postal code. Its callback initializes Inventa
      // when the zone is active.
      if (GeneralUtils.isSixDigits(pincode)) {
        ProfileHelper.checkActiveZonesStatusWithoutLogin(
            MainActivity.this::onActiveZoneChanged);
      }
    }
  }

  /**
   * Registers the connectivity receiver; it is unregistered in onStop.
   */
  private void registerNetworkReceiver() {
    // onStop sets the receiver to null after unregistering, so each resume after a stop registers
    // a fresh instance.
    if (networkReceiver == null) {
      networkReceiver = new NetworkStatusChangeReceiver();
    }
    // A registration rejected with IllegalArgumentException is logged instead of crashing the
    // resume.
    try {
      registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    } catch (IllegalArgumentException e) {
      Logger.logTrace(getTagName(), "Exception while registering network broadcast : " + e);

    }
  }

  /**
   * Processes notification, web, app-link, and push-link payloads that launched or
   * refreshed the tab bar host activity.
   */
  private void handleLaunchIntent(boolean isAppLaunch) {

    // Badges are recomputed here only when both availability flags are already set. refreshBadges
    // clears both before fetching again.
    if (isCouponsAvailable() && isCliqCashAvailable()) {
      refreshBadges();
    }
    // Without an intent there is no payload to route. The badge refresh above still runs.
    if (launchIntent == null) {
      return;
    }

    // The campaign id is kept on the public field for later use by the activity.
    campaignId = launchIntent.getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
    launchIntent.getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

    // An order-confirmation deep link is opened and ends the method, so no other branch below sees
    // this intent.
    if (!TextUtils.isEmpty(launchIntent.getStringExtra("deepLinkUrlFromOrderConfirm"))) {
      String clickUrl = launchIntent.getStringExtra("deepLinkUrlFromOrderConfirm");

      GeneralUtils.openDeepLink(this, clickUrl, "", "checkout: order confirmation", "", false, "", "", "");
      return;
    } else if (Intent.ACTION_VIEW.equals(launchIntent.getAction()) && isAppLaunch) {
      fromViewIntent = true;
    }
    // The branches are tried in order and only the first match runs: comtatacliq data, then
    // comtultatacliq data, then ACTION_NOTIFY, then EXTRA_TEXT links, and finally any other data
    // URI.
    if (launchIntent.getData() != null && Intent.ACTION_VIEW.equals(launchIntent.getAction()) && launchIntent.getData()
        .toString()
        .startsWith("comtatacliq")) {
      try {
        Uri uri = launchIntent.getData();
        String deepLinkURL =
            uri.getScheme() + "://" + uri.getHost() + "/post?" + uri.getPath().replace("/", "") + (uri.getFragment()
                == null ? "" : uri.getFragment());
        deepLinkURL = URLDecoder.decode(deepLinkURL, "UTF-8");
        GeneralUtils.handleDeepLink(null, Uri.parse(deepLinkURL), this, "facebook deferred deep link");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        GeneralUtils.logError(this, e);
      }

    } else if (launchIntent.getData() != null && Intent.ACTION_VIEW.equals(launchIntent.getAction()) && launchIntent.getData()
        .toString()
        .startsWith("comtultatacliq")) {
      try {
        GeneralUtils.showNotificationSimple(this,
            launchIntent.getDataString().replace("comtultatacliq", "https"), "", "push notification", false, "", "", "");
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if ("ACTION_NOTIFY".equals(launchIntent.getAction()) && launchIntent.getExtras() != null) {
      try {
        // _dId and _mId report the notification open. The open is reported only when both are
        // present, and a non-numeric message id throws inside the inner try, where it is printed
        // and skipped.
        String auth = launchIntent.getExtras()
            .getString("_dId");
        String messageId = launchIntent.getExtras()
            .getString("_mId");
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(auth)) {
          try {
            new NeolaneAsyncRunner(Neolane.getInstance())
                .notifyOpening(Integer.valueOf(messageId), auth,
                    new NeolaneAsyncRunner.RequestListener() {
                      @Override
                      public void onComplete(String s, Object o) {
                        Logger.logVerbose("NeolaneAsyncRunner onComplete", s + o);
                      }

                      @Override
                      public void onIOException(IOException e, Object o) {
                        Logger.logVerbose("NeolaneAsyncRunner onComplete", e + "" + o);
                      }

                      @Override
                      public void onNeolaneException(NeolaneException e,
                          Object o) {
                        Logger.logVerbose("NeolaneAsyncRunner onComplete", e + "" + o);

                      }
                    });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        GeneralUtils.logError(this, e);
      }
      // The auth web-view URL is stored whether or not the open report succeeded.
      if (launchIntent.getExtras()
          .getString("awvurl") != null) {
        AppPreferences.getInstance(this)
            .putString2("INTENT_PARAM_AUTH_WEBVIEW_URL",
                launchIntent.getExtras().getString("awvurl"));
      }
      // A web URL takes precedence over dld. A dld value is routed as a deep link only when wurl
      // is absent.
      if (launchIntent.getExtras()
          .getString("wurl") != null) {
        GeneralUtils.showNotificationSimple(this, launchIntent.getExtras()
            .getString("wurl"), "", "push notification", false, "", "", "");
      } else if (launchIntent.getExtras()
          .getString("dld") != null) {
        GeneralUtils.handleDeepLink(launchIntent, null, this, "push notification");
      }
    } else if (launchIntent.getExtras() != null && Intent.ACTION_VIEW.equals(launchIntent.getAction()) && !TextUtils.isEmpty(
        launchIntent.getExtras()
            .getString(Intent.EXTRA_TEXT)) && (launchIntent.getExtras()
        .getString(Intent.EXTRA_TEXT)
        .startsWith("comtultatacliq"))) {
      // The EXTRA_TEXT value is passed on unchanged, with its prefix intact and "home" as the
      // source, unlike the data-URI branch above, which swaps the prefix for https.
      try {
        GeneralUtils.showNotificationSimple(this, launchIntent.getExtras().getString(Intent.EXTRA_TEXT), "", "home", false, "",
            "", "");
      } catch (Exception e) {
        GeneralUtils.logError(this, e);
      }
    } else if (launchIntent.getData() != null) {

      // For any other VIEW data, an app-link bundle's target_url replaces the raw data string when
      // one is present. A failed lookup keeps the raw string.
      String dataString = launchIntent.getData().toString();
      try {
        if (launchIntent.getExtras() != null) {
          Bundle args = (Bundle) launchIntent.getExtras().get("al_applink_data");
          if (args != null) {
            dataString = (String) args.get("target_url");
          }
        }
      } catch (Exception e) {
        GeneralUtils.logError(this, e);
      }

      GeneralUtils.showNotificationSimple(this, dataString, "", "deep link", false, "", "", "");
    }
  }

  /**
   * Shows the account tab badge when coupons or cliq cash are available.
   */
  @SuppressLint("RestrictedApi")
  private void updateAccountBadge() {
    // Child 0 of the BottomNavigationView is its menu view. Reaching into it requires the
    // RestrictedApi suppression on this method.
    BottomNavigationMenuView bottomNavigationMenuView =
        (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
    // With no Account tab the index is 10. getChildAt returns null for an index out of range, so
    // no badge is attached.
    BottomNavigationItemView itemView =
        (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(
            indexOfTabIdentifier("Account"));
    View onlyOneBadge = LayoutInflater.from(this)
        .inflate(R.layout.item_account_badge, bottomNavigationMenuView, false);
    TextView accountTabTextView = onlyOneBadge.findViewById(R.id.textview_account_notification_badge);
    // A badge added by an earlier call is expected at child index 2. Removing it first keeps
    // repeated refreshes from stacking badges.
    if (itemView != null) {
      itemView.removeView(itemView.getChildAt(2));
    }
    if (isCouponsAvailable() || isCliqCashAvailable()) {
      accountTabTextView.setVisibility(View.VISIBLE);
      if (itemView != null) {
        itemView.addView(onlyOneBadge);
      }
      // When the account page is on screen, it is told to refresh its own badges as well.
      Fragment fragment =
          MainActivity.this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
      if (fragment instanceof MyAccountFragment) {
        ((MyAccountFragment) fragment).updateBadges();
      }
    } else {
      accountTabTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a full-width dialog asking for location. Enable requests fine location with code 12,
   * which onRequestPermissionsResult handles; Close postpones the next prompt by the configured
   * number of days.
   */
  private void showLocationDialog() {
    // Showing a dialog on a finishing activity can fail, so the dialog is skipped.
    if (isFinishing()) {
      return;
    }
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_ask_location);

    // The transparent window background lets the dialog layout's own shape show.
    Objects.requireNonNull(dialog.getWindow())
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(dialog.getWindow()
        .getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    // Width and height are applied after show(). The parameters were copied from the window first,
    // so only those two values change.
    dialog.show();
    dialog.getWindow()
        .setAttributes(params);

    dialog.findViewById(R.id.tv_btn_enable_location)
        .setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View view) {
            String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION
            };
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 12);
            AnalyticsTracker.trackEnableLocationClick(MainActivity.this,
                "Home Screen",
                "Home", AppPreferences.getInstance(MainActivity.this)
                    .getString2("saved_pin_code", "110001"), false);
            dialog.dismiss();
          }
        });
    dialog.findViewById(R.id.tv_btn_close)
        .setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            // The next allowed prompt time is the day start for the configured day count.
            // isLocationDialogDue compares the current time against this value.
            long showAt = InventaManager.getDayStartMillis(AppPreferences.getInstance(MainActivity.this)
                .getInt("PREF_INVENTA_NUMBER_OF_DAYS_COUNT", 0));
            AppPreferences.getInstance(MainActivity.this)
                .putLong2("PREF_INVENTA_DILOG_SHOW_DATE", showAt);
            AnalyticsTracker.trackCloseIconClick(MainActivity.this,
                "Home Screen",
                "Home", AppPreferences.getInstance(MainActivity.this)
                    .getString2("saved_pin_code", "110001"), false);
            dialog.dismiss();
          }
        });
  }

  /**
   * Returns true only when a postpone time is stored and the current time is past it. 0 means
   * never postponed, so only the launch-count rule in checkLocationPermission can show the dialog.
   */
  private boolean isLocationDialogDue() {
    if (AppPreferences.getInstance(MainActivity.this)
        .getLong("PREF_INVENTA_DILOG_SHOW_DATE", 0L) != 0L) {
      return new Date().compareTo(new Date(
          AppPreferences.getInstance(MainActivity.this)
              .getLong("PREF_INVENTA_DILOG_SHOW_DATE", 0L))) > 0;
    }
    return false;
  }

  /**
   * Replaces the container with a fresh CategoryListFragment without a back-stack entry and marks
   * no category as open.
   */
  private void showHomeFragment() {
    replaceFragment(new CategoryListFragment(), false, false, false);
    categoryOpen = false;
  }

  /**
   * Returns true only when fine location is already granted. Otherwise it advances the prompt
   * counter, may show the dialog, and returns false, so onCreate skips the settings check.
   */
  private boolean checkLocationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

      // The counter increases by one per call until it passes the configured launch count. Example
      // with a count of 3: calls store 1, 2 and 3, the third call shows the dialog, the fourth
      // stores 4, and after that it stays at 4. With a count of 0, the counter goes to 1 and the
      // count rule never fires.
      int counter = AppPreferences.getInstance(this)
          .getInt("PROPERTY_INVENTA_SHOW_LOCATION_RATIONALE_COUNT", 0);
      if (counter <= AppPreferences.getInstance(this)
          .getInt("PREF_INVENTA_LAUNCH_COUNT", 0)) {
        AppPreferences.getInstance(this)
            .putInt2("PROPERTY_INVENTA_SHOW_LOCATION_RATIONALE_COUNT", ++counter);
      }

      if (counter ==
          AppPreferences.getInstance(this)
              .getInt("PREF_INVENTA_LAUNCH_COUNT", 0)
          || isLocationDialogDue()) {
        showLocationDialog();
      }

      return false;
    }
    return true;
  }

  /**
   * 10 s interval, 5 s fastest, high accuracy. It is used only to build the settings check, not to
   * subscribe to updates.
   */
  private LocationRequest createLocationRequest() {
    LocationRequest locationRequest = LocationRequest.create();
    locationRequest.setInterval(10000);
    locationRequest.setFastestInterval(5000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    return locationRequest;
  }

  /**
   * A second back press within 2 s closes the whole task; the first only arms the exit and shows a
   * toast.
   */
  private void handleBackExit() {
    if (exitPending) {
      try {
        // Reset before finishing so that on the next launch setupTabs treats the first tab
        // configuration as a fresh start and opens Home.
        CliqApplication.hasLoadedMenu = true;
        initialTabPending = true;
        CliqApplication.hasStartedOnce = false;
        // finishAffinity closes this activity and every activity below it in the task.
        finishAffinity();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
      return;
    } else {
      exitPending = true;
    }

    // When the activity is already finishing, no toast is shown and the flags are reset as for an
    // exit.
    if (!isFinishing()) {
      CliqApplication.hasLoadedMenu = false;
      Toast.makeText(getApplicationContext(),
          getResources().getString(R.string.press_again_to_exit),
          Toast.LENGTH_LONG).show();
    } else {
      CliqApplication.hasLoadedMenu = true;
      initialTabPending = true;
      CliqApplication.hasStartedOnce = false;
    }

    // new Handler() binds to the calling thread's looper, here the main thread. After 2000 ms the
    // armed exit is cleared, so a later back press starts over.
    new Handler().postDelayed(() -> {
      resetExitFlag();
    }, 2000L);
  }

  /**
   * Checks the device location settings against the high-accuracy request. Success reads the last
   * location, and a resolvable failure shows the system prompt.
   */
  private void checkLocationSettings3() {
    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());

    SettingsClient client = LocationServices.getSettingsClient(this);
    Task<LocationSettingsResponse> task =
        client.checkLocationSettings(builder.build());

    task.addOnSuccessListener(MainActivity.this::handleLocationSettings);

    // The failure listener is activity-scoped, so the Tasks API removes it when the activity stops
    // and no prompt starts after that.
    task.addOnFailureListener(this, MainActivity.this::handleLocationException);
  }

  /**
   * Stores the search A/B test version.
   */
  private void fetchSearchAbVersion() {
    // Errors are ignored, so the previously stored testVersion stays in place.
    HttpService.getInstance().getSearchABVersion()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<SearchABResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(SearchABResponse searchABResponse) {
            AppPreferences.getInstance(getApplicationContext())
                .putString2("testVersion", searchABResponse.getTestVersion());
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
   * Pops entries off the fragment back stack and returns the remaining count used by onBackPressed.
   */
  private int clearFragmentBackStack() {
    // popBackStack only enqueues a pop, so the returned count comes from arithmetic, not from
    // re-reading the manager. Example: 3 entries pop twice and return 1. A count of 0 or 1 is
    // returned unchanged.
    FragmentManager fm = getSupportFragmentManager();
    int stackSize = fm.getBackStackEntryCount();

    if (stackSize > 1) {
      // The count shrinks with every pop, leaving one entry on the stack.
      for (int i = stackSize - 1; i > 0; stackSize--, i--) {
        fm.popBackStack();
      }
    }

    Logger.logVerbose(getTagName(), " FRAGMENT LIST COUNT--> " + stackSize);
    return stackSize;
  }

  /**
   * Reads the latest platform-provided location when location permission is available.
   */
  private void fetchLastLocation() {
    FusedLocationProviderClient fusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(this);


    // Either fine or coarse permission is enough. With neither, the method returns without
    // touching the location client.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
        PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;

    }
    // Only success is observed. A failed lookup leaves the saved pin code and Inventa state
    // unchanged.
    fusedLocationProviderClient.getLastLocation()
        .addOnSuccessListener(MainActivity.this::handleLocation);
  }

  /**
   * Resets the badge flags and, for signed-in users whose badge preferences are
   * empty, fetches coupons and cliq cash before updating the account badge.
   */
  private void refreshBadges() {
    // Both flags are cleared first, so the badge reflects only the results fetched here.
    setCouponsAvailable(false);
    setCliqCashAvailable(false);
    // A signed-out user gets the badge hidden, because both flags were just cleared.
    if (!GeneralUtils.isCustomerComplete(
        HttpService.getInstance().getAppCustomer())) {
      updateAccountBadge();
    } else {
      // onCreate empties both badge preferences, so the first refresh after each creation fetches.
      // When both already hold values, the badge is redrawn from the cleared flags without a
      // request.
      if (AppPreferences.getInstance(this)
          .getString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "")
          .equals("") ||
          AppPreferences.getInstance(this)
              .getString2("PREFERENCE_COUPONS_SHOW_BADGE", "")
              .equals("")) {


        if (AppPreferences.getInstance(this)
            .getString2("PREFERENCE_COUPONS_SHOW_BADGE", "")
            .equals("")) {
          // The coupon and cliq cash requests run independently. Each onComplete redraws the
          // badge, so the badge is drawn once per finished request, and a request that errors does
          // not redraw it.
          HttpService.getInstance().getCoupons(0, "N")
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Observer<CouponResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CouponResponse couponResponse) {
                  // A successful response with any unused coupon marks coupons available. A failed
                  // response leaves the flag false.
                  if (!isFinishing() && couponResponse != null && couponResponse.isSuccess()) {
                    setCouponsAvailable(!GeneralUtils.isNullOrEmpty(
                        couponResponse.getUnusedCouponsList()));
                  }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                  if (!isFinishing()) {
                    updateAccountBadge();
                  }
                }
              });
        }

        if (AppPreferences.getInstance(this)
            .getString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "")
            .equals("")) {
          HttpService.getInstance().getUserCliqCashDetails()
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Observer<CliqCash>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CliqCash cliqCash) {
                  // The formatted balance has the rupee sign removed and is trimmed before
                  // parsing. Example: "₹ 150" becomes "150", 150 > 0, so cliq cash is available.
                  // Text that does not parse as a float leaves the flag false.
                  if (!isFinishing() && cliqCash != null && cliqCash.isSuccess() && cliqCash.getTotalCliqCashBalance() != null) {
                    String cliqCashBalance = cliqCash.getTotalCliqCashBalance()
                        .getFormattedValue();
                    String cliqCashValue = GeneralUtils.formatPrice(MainActivity.this,
                        cliqCashBalance)
                        .replace("₹", "");
                    cliqCashValue = cliqCashValue.trim();
                    try {
                      Float clcCshValue = Float.parseFloat(cliqCashValue);
                      setCliqCashAvailable((clcCshValue > 0));
                    } catch (Exception e) {
                    }
                  }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                  if (!isFinishing()) {
                    updateAccountBadge();
                  }
                }
              });
        }
      } else {
        updateAccountBadge();
      }
    }
  }

  /**
   * Returns the position of the currently checked bottom-navigation item.
   */
  private int getCheckedTabIndex() {
    // Returns the position of the first checked item, or 0 when none is checked or the menu is
    // empty.
    Menu menu = bottomNavigation.getMenu();
    for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.isChecked()) {
        return i;
      }
    }

    return 0;
  }

  private void initViews() {
    // A receiver instance is ready before the first onResume registers it.
    networkReceiver = new NetworkStatusChangeReceiver();
    bottomNavigation = findViewById(R.id.tab_layout);
    // Each creation starts on Home, whatever tab an earlier instance left in the static field.
    selectedTabId = R.id.menu_home;
    // With no cached configuration, the default menu JSON fills the tab list, so tab code has
    // entries before any network response.
    if (CliqApplication.tabBarPropertiesList.isEmpty()) {
      GeneralUtils.applyTabConfig(CliqApplication.defaultMenuJson);
    }
  }

  public boolean isAccountTab(TabBarProperties tabBarProperties) {
    // Matching ignores case, so "account" and "ACCOUNT" both count as the account tab.
    return "Account".equalsIgnoreCase(tabBarProperties.getTabIdentifier());
  }

  @Override
  public void openDrawer() {

    // The drawer callback shows the category list in the container instead of opening a drawer.
    showHomeFragment();
  }

  @Override
  public void onCategoryClick(Category category) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("intent_extra_category", category);
    CategoryFragment fragment = new CategoryFragment();
    fragment.setArguments(bundle);
    // The fragment is added on top of the list with a back-stack entry, so back returns to the
    // list underneath. addFragment drops the transaction while the app is in the background.
    addFragment(fragment, true, false);
    categoryOpen = true;
  }

  /**
   * Opens the requested tab according to its configured type and identifier, using
   * the default home, category, brand, cart, account, or WCMS page template.
   */
  public void selectTab(TabBarProperties tabBarProperties, boolean boolFooterTabClick) {
    // A null entry, a type other than Default or wcms, or an unknown identifier under Default does
    // nothing.
    if (tabBarProperties != null) {
      if (tabBarProperties.getType()
          .equalsIgnoreCase("Default")) {
        if (tabBarProperties.getTabIdentifier()
            .equalsIgnoreCase("Home")) {
          replaceFragment(HomeFragment.getInstance(false), false, false, boolFooterTabClick);
          // Only Home and Account set selectedTabId here. For other tabs the select listener
          // records the id.
          selectedTabId = R.id.menu_home;
        } else if (tabBarProperties.getTabIdentifier()
            .equalsIgnoreCase("Categories")) {
          replaceFragment(new CategoryListFragment(), false, false, boolFooterTabClick);
        } else if (tabBarProperties.getTabIdentifier()
            .equalsIgnoreCase("Brands")) {
          replaceFragment(BrandFragment.newInstance("home"), false, false, boolFooterTabClick);
        } else if (tabBarProperties.getTabIdentifier()
            .equalsIgnoreCase("Cart")) {
          // Cart starts the bag activity and leaves the current fragment in place.
          Intent intent = new Intent(MainActivity.this, MyBagActivity.class);
          intent.putExtra("FOOTER_TAB_CLICK", boolFooterTabClick);
          MainActivity.this.startActivity(intent);
        } else if (tabBarProperties.getTabIdentifier()
            .equalsIgnoreCase("Account")) {
          // The stamp makes a reselect of Account within 1000 ms a no-op.
          lastAccountClick = SystemClock.elapsedRealtime();
          if (!GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (AppPreferences.getInstance(getApplicationContext())
                .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
              ViewGroup childAt = (ViewGroup) ((ViewGroup) MainActivity.this.findViewById(android.R.id.content))
                  .getChildAt(0);
              Intent intent = new Intent(MainActivity.this, ActivityMobileLogin.class);
              intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account");
              intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
              if (childAt != null) {
                GeneralUtils.showJoinScreenForActivity(MainActivity.this, childAt, true, 22, intent);
              } else {
                startActivityForResult(intent, 22);
              }
            } else {
              Intent intent = new Intent(MainActivity.this, LoginActivity.class);
              // Only the LoginActivity path passes FOOTER_TAB_CLICK, always true here.
              intent.putExtra("FOOTER_TAB_CLICK", true);
              intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account");
              intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
              startActivityForResult(intent, 22);
            }

          } else {
            MainActivity.selectedTabId = R.id.menu_more;
            Fragment fragment = MyAccountFragment.newInstance();
            MainActivity.this.replaceFragment(fragment, false, false, boolFooterTabClick);
          }
        }
      } else if (tabBarProperties.getType()
          .equalsIgnoreCase("wcms")) {
        // replaceFragment overwrites the fragment's arguments with its own Bundle, so the tab
        // properties reach HomeFragment2 only through this static setter, which runs before the
        // replace.
        HomeFragment2 fragment = HomeFragment2.getInstance(false);
        HomeFragment2.setTabBarProperties(tabBarProperties);
        replaceFragment(fragment, false, false, boolFooterTabClick);
      }
    }
  }

  /**
   * Glide loads bottom-tab icons through a callback, so we queue icon requests and
   * update MenuItem drawables in order.
   */
  public void loadTabIcon(String url) {
    // The queue holds unique URLs in request order. Glide delivers results through callbacks, and
    // each callback starts the next load.
    if (pendingIconUrls == null) {
      pendingIconUrls = new ArrayList<>();
    }

    // A URL already queued is not added again, so repeated refresh calls do not load an icon twice
    // within one cycle.
    if (!pendingIconUrls.contains(url)) {
      pendingIconUrls.add(url);
    }

    // While a load is in flight, the URL only waits in the queue. The callback chains to the next
    // one.
    if (!iconLoading) {

      // indexOfImageUrl returns 0 when no tab uses the URL, so an unmatched URL sets the first
      // tab's icon.
      if (!pendingIconUrls.isEmpty() && pendingIconUrls.size() >= iconLoadIndex) {
        iconTabIndex = indexOfImageUrl(pendingIconUrls.get(iconLoadIndex));
      }
      iconLoading = true;


      if (isFinishing()) {
        return;
      }


      // Example: the queue [a, b, c] loads a at index 0; its callback moves to 1 and loads b, then
      // c. After c the index is 3, the size 3 is not greater, so the queue clears and the index
      // returns to 0.
      GlideImageLoader.loadDrawable(MainActivity.this, pendingIconUrls.get(iconLoadIndex), false, 0,
          new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
              super.onLoadFailed(errorDrawable);
              // On failure the built-in drawable for the tab identifier is restored, and the queue
              // moves on as on success.
              setTabIcon(CliqApplication.tabBarPropertiesList.get(iconTabIndex).getTabIdentifier(),
                  bottomNavigation.getMenu().getItem(iconTabIndex));
              iconLoading = false;
              ++iconLoadIndex;
              if (pendingIconUrls.size() > iconLoadIndex) {
                loadTabIcon(pendingIconUrls.get(iconLoadIndex));
              } else {
                pendingIconUrls.clear();
                iconLoadIndex = 0;
              }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource,
                com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
              // The loaded drawable replaces the icon of the menu item at the resolved position.
              bottomNavigation.getMenu().getItem(iconTabIndex).setIcon(resource);
              iconLoading = false;
              ++iconLoadIndex;
              if (pendingIconUrls.size() > iconLoadIndex) {
                loadTabIcon(pendingIconUrls.get(iconLoadIndex));
              } else {
                pendingIconUrls.clear();
                iconLoadIndex = 0;
              }
            }
          });
    }
  }

  /**
   * Replaces whatever the container holds. The new fragment's arguments are replaced by a Bundle
   * carrying exchange_flag and FOOTER_TAB_CLICK. Exceptions, such as a commit after state was
   * saved, are logged instead of thrown.
   */
  public void replaceFragment(Fragment newFragment, boolean addToBackStack,
      boolean exchangeFlag, boolean boolFooterTabClick) {
    try {
      FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();

      FragmentTransaction transaction = fragmentManager.beginTransaction();

      Bundle bundle1 = new Bundle();
      bundle1.putBoolean("exchange_flag", exchangeFlag);
      bundle1.putBoolean("FOOTER_TAB_CLICK", boolFooterTabClick);
      newFragment.setArguments(bundle1);

      transaction.replace(R.id.frame_container, newFragment);

      // Commit the transaction
      if (addToBackStack) {
        transaction.addToBackStack(null);
      }
      transaction.commit();
    } catch (Exception ex) {
      GeneralUtils.logError(MainActivity.this, ex);
    }
  }

  /**
   * Adds on top of the current fragment instead of replacing it. While the application reports
   * being in the background, the transaction is dropped, not deferred.
   */
  public void addFragment(Fragment newFragment, boolean addToBackStack, boolean exchangeFlag) {
    try {
      if (!((com.brasalio.tatacliq.CliqApplication) this.getApplicationContext()).isAppInBackground()) {
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.frame_container, newFragment);
        // Commit the transaction
        if (addToBackStack) {
          transaction.addToBackStack(null);
        }
        transaction.commit();
      }
    } catch (Exception ex) {
      GeneralUtils.logError(MainActivity.this, ex);
    }
  }

  /**
   * A CART001 error or a handled network error retries once; any other failure
   * hides the progress HUD and clears the cart badge.
   */
  public void fetchBagCount(final boolean isRetry) {
    HttpService.getInstance().getBagCount(isRetry)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<CartCount>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(CartCount cartCount) {

            // A successful count draws the cart badge.
            if (cartCount != null && cartCount.isSuccess()) {
              updateCartBadge(cartCount);
            } else if (!isRetry && cartCount != null && !cartCount.isSuccess() &&
                "CART001".equalsIgnoreCase(cartCount.getErrorCode())) {
              fetchBagCount(true);
            } else {
              // Any other outcome hides the progress HUD and passes the failed or null count on,
              // which removes the badge.
              MainActivity.this.hideProgressHUD();
              updateCartBadge(cartCount);
            }
          }

          @Override
          public void onError(Throwable error) {
            // A network error retries only when handleRetrofitError reports it handled the error,
            // and only on the first attempt.
            if (handleRetrofitError(error,
                "home",
                "Home")) {
              if (!isRetry) {
                fetchBagCount(true);
              }
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Queues the unselected icon of every configured tab.
   */
  public void loadAllTabIcons() {
    // Before initViews has run there is no navigation view, and nothing is queued.
    if (bottomNavigation != null) {
      for (TabBarProperties tabBarProperties : CliqApplication.tabBarPropertiesList) {
        loadTabIcon(tabBarProperties.getImage_url());
      }
    }
  }

  /**
   * Built-in fallback icons keyed by identifier, ignoring case. Other identifiers keep their
   * current icon.
   */
  public void setTabIcon(String identifier, MenuItem item) {
    if (identifier.equalsIgnoreCase("Home")) {
      item.setIcon(R.drawable.ic_menu_home);
    } else if (identifier.equalsIgnoreCase("Brands")) {
      item.setIcon(R.drawable.ic_menu_trend);
    } else if (identifier.equalsIgnoreCase("Categories")) {
      item.setIcon(R.drawable.ic_menu_category);
    } else if (identifier.equalsIgnoreCase("Account")) {
      item.setIcon(R.drawable.ic_menu_more);
    } else if (identifier.equalsIgnoreCase("Cart")) {
      item.setIcon(R.drawable.ic_menu_cart);
    }
  }

  /**
   * Stores the link, then starts the mobile login or LoginActivity, as the preference flag
   * chooses, with code 34. onActivityResult replays the link after a successful login.
   */
  public void requestLoginForDeepLink(String data) {
    if (AppPreferences.getInstance(getApplicationContext())
        .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
      this.pendingDeepLink = data;
      ViewGroup childAt = (ViewGroup) ((ViewGroup) MainActivity.this.findViewById(android.R.id.content))
          .getChildAt(0);
      Intent intent = new Intent(MainActivity.this, ActivityMobileLogin.class);
      if (childAt != null) {
        GeneralUtils.showJoinScreenForActivity(MainActivity.this, childAt, true,
            34, intent);
      } else {
        startActivityForResult(intent, 34);
      }
    } else {
      this.pendingDeepLink = data;
      Intent intent = new Intent(this, LoginActivity.class);
      startActivityForResult(intent, 34);
    }
  }

  /**
   * Draws a numeric badge over the cart tab item when the item count is above
   * zero; otherwise the badge is removed.
   */
  @SuppressLint("RestrictedApi")
  public void updateCartBadge(CartCount cartCount) {
    // The cart item is found by identifier. A missing Cart tab gives index 10, a null item view,
    // and no badge.
    BottomNavigationMenuView bottomNavigationMenuView =
        (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
    BottomNavigationItemView itemView =
        (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(
            indexOfTabIdentifier("Cart"));
    View every = LayoutInflater.from(this)
        .inflate(R.layout.item_message_notification_badge, bottomNavigationMenuView, false);
    TextView numberTextView = every.findViewById(R.id.badge_textview);
    if (itemView != null) {
      itemView.removeView(itemView.getChildAt(2));
    }
    // A count above 0 shows its value. Example: 3 items gives "3". Zero or a null count leaves the
    // old badge removed and shows none.
    if (cartCount != null && cartCount.getCountInInteger() > 0) {
      numberTextView.setVisibility(View.VISIBLE);
      numberTextView.setText(String.valueOf(cartCount.getCount()));
      if (itemView != null) {
        itemView.addView(every);
      }
    } else {
      numberTextView.setVisibility(View.GONE);
    }
  }

  @Override
  protected String getTagName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public void onIndexSelected(int index) {
    // Index 0 first tries id 1, which setupTabs uses for position 0. If that does not take, it
    // falls back to the Home resource id.
    if (index == 0) {
      bottomNavigation.setSelectedItemId(1);
      if (bottomNavigation.getSelectedItemId() != 1) {
        bottomNavigation.setSelectedItemId(R.id.menu_home);
      }
    } else if (index == 1) {
      bottomNavigation.setSelectedItemId(R.id.menu_category);
    } else if (index == 2) {

      // 10 means no Brands tab exists. Then Home is selected, or id 1 when there is no Home tab
      // either, and the brands list opens as its own activity.
      if (indexOfTabIdentifier("Brands") != 10) {
        bottomNavigation.setSelectedItemId(mapTabIndexToId(indexOfTabIdentifier("Brands")));
      } else {
        if (indexOfTabIdentifier("home") != 10) {
          bottomNavigation.setSelectedItemId(mapTabIndexToId(indexOfTabIdentifier("home")));
        } else {
          bottomNavigation.setSelectedItemId(1);
        }
        startActivity(new Intent(getApplicationContext(), BrandsActivity.class));
      }
    } else if (index == 3) {

      bottomNavigation.setSelectedItemId(R.id.menu_more);

    } else if (index == 4) {

      bottomNavigation.setSelectedItemId(R.id.menu_cart);
    }
  }

  /**
   * Rebuilds the bottom-navigation menu from the tab configuration sorted by
   * position; before the menu is first built it only opens the Home tab.
   */
  public void setupTabs(ArrayList<TabBarProperties> tabBarProperties) {
    // An empty list, or a refresh blocked by skipTabRefresh, leaves the menu unchanged.
    if (tabBarProperties.isEmpty()) {
      return;
    }
    if (skipTabRefresh) {
      return;
    }
    // Once the menu is built and hasStartedOnce is false, the menu is not rebuilt. Home opens only
    // when a first tab is still pending or the menu was flagged for reload.
    if (!CliqApplication.hasStartedOnce && tabsInitialized) {
      if (initialTabPending || CliqApplication.hasLoadedMenu) {
        initialTabPending = false;
        CliqApplication.hasLoadedMenu = false;
        selectTab(CliqApplication.tabBarPropertiesList.get(indexOfTabIdentifier("Home")), true);
        loadTabIcon(CliqApplication.tabBarPropertiesList.get(indexOfTabIdentifier("Home"))
            .getTabBarSelectedImage());
      }

      return;
    }

    // Cleared so later calls take the early-return path above until something sets the flag again.
    CliqApplication.hasStartedOnce = false;

    // Menu items are added in ascending numeric position order.
    Collections.sort(tabBarProperties, new TabPositionComparator());
    // On a rebuild, the sorted list is stored in CliqApplication and the old items are cleared
    // before re-adding.
    if (tabsInitialized || bottomNavigation.getMenu()
        .size() != 0) {

      CliqApplication.setTabBarProperties(tabBarProperties);
      bottomNavigation.getMenu()
          .clear();
    }

    tabsInitialized = true;
    Menu menu = bottomNavigation.getMenu();

    for (TabBarProperties tabBarProp : tabBarProperties) {
      // Each position gets a fixed item id: 0→1, 1→3, 2→2, 3→4, 4→5, matching mapTabIndexToId and
      // the listener cases. Other positions add nothing. A non-numeric position throws
      // NumberFormatException.
      switch (Integer.parseInt(tabBarProp.getPosition())) {
        case 0:
          if (bottomNavigation.getMenu()
              .size() < bottomNavigation.getMaxItemCount() + 1) {
            menu.add(Menu.NONE, 1, Menu.NONE,
                tabBarProp.getName())
                .setIcon(R.drawable.ic_menu_home);
            loadTabIcon(tabBarProp.getImage_url());
            // Only position 0 opens its screen, and only on the first build. The false footer flag
            // marks it as not a user tap.
            if (initialTabPending) {
              initialTabPending = false;
              selectTab(tabBarProp, false);
              loadTabIcon(tabBarProp.getTabBarSelectedImage());
            }
            menuItemCount++;
          }
          break;
        case 1:
          if (bottomNavigation.getMenu()
              .size() < bottomNavigation.getMaxItemCount() + 1) {
            menu.add(Menu.NONE, 3, Menu.NONE, tabBarProp.getName())
                .setIcon(R.drawable.ic_menu_category);
            loadTabIcon(tabBarProp.getImage_url());
          }
          break;
        case 2:
          if (bottomNavigation.getMenu()
              .size() < bottomNavigation.getMaxItemCount() + 1) {
            menu.add(Menu.NONE, 2, Menu.NONE, tabBarProp.getName())
                .setIcon(R.drawable.ic_menu_trend);
            loadTabIcon(tabBarProp.getImage_url());
          }
          break;
        case 3:
          if (bottomNavigation.getMenu()
              .size() < bottomNavigation.getMaxItemCount() + 1) {
            menu.add(Menu.NONE, 4, Menu.NONE, tabBarProp.getName())
                .setIcon(R.drawable.ic_menu_more);
            loadTabIcon(tabBarProp.getImage_url());
          }
          break;
        case 4:
          if (bottomNavigation.getMenu()
              .size() < bottomNavigation.getMaxItemCount() + 1) {
            menu.add(Menu.NONE, 5, Menu.NONE, tabBarProp.getName())
                .setIcon(R.drawable.ic_menu_cart);
            loadTabIcon(tabBarProp.getImage_url());
          }
          break;
      }
    }
  }

  /**
   * Opens the tab at the given index; for signed-in users the account tab id is
   * marked as selected and the tab icons are refreshed first.
   */
  public void selectTabAt(int tabIndex) {
    // Both branches open the tab. A signed-in user also has menu_more recorded and the tab icons
    // refreshed first.
    if (!GeneralUtils.isCustomerComplete(
        HttpService.getInstance().getAppCustomer())) {
      MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(tabIndex),
          true);
    } else {

      MainActivity.selectedTabId = R.id.menu_more;
      MainActivity.this.loadAllTabIcons();
      MainActivity.this.loadTabIcon(
          CliqApplication.tabBarPropertiesList.get(tabIndex)
              .getTabBarSelectedImage());
      MainActivity.this.selectTab(CliqApplication.tabBarPropertiesList.get(tabIndex), true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes: 25 is the location settings prompt, 10 and 22 are login returns, and 34 is
    // login for a pending deep link.
    switch (requestCode) {
      case 25:
        if (resultCode == RESULT_OK) {
          fetchLastLocation();
        }
        break;
      case 10:
        if (resultCode == RESULT_OK) {
          returnedFromLogin = true;
          selectedTabId = R.id.menu_more;
          // The launch intent is replayed with isAppLaunch false, so fromViewIntent stays
          // unchanged.
          handleLaunchIntent(false);
        }
        break;
      case 34:
        if (resultCode == RESULT_OK) {
          if (!TextUtils.isEmpty(this.pendingDeepLink)) {
            GeneralUtils.handleRetryPayment(this, this.pendingDeepLink, "deep link");
          }
        }
        break;
      case 22:
        if (resultCode == RESULT_OK) {
          returnedFromLogin = true;
          // Selecting the Account item runs the select listener, which now sees a complete
          // customer. With no Account tab, the index is 10 and id 0 selects nothing.
          bottomNavigation.setSelectedItemId(mapTabIndexToId(indexOfTabIdentifier("Account")));
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // At most one back-stack entry survives. The count returned from that drives the rest of this
    // method.
    int count = clearFragmentBackStack();

    // An empty back stack means the user is at a root screen, so back goes through the
    // double-press exit.
    if (count == 0) {
      handleBackExit();
    } else {

      switch (selectedTabId) {
        case 0:
          // With no tab recorded, back is consumed without any action.
          return;
        case R.id.menu_category:
          // An open category detail returns to the list. Otherwise, when one entry remains, it is
          // popped and the double-press exit starts.
          if (categoryOpen) {
            showHomeFragment();
          } else if (count == 1) {
            getSupportFragmentManager().popBackStack();
            handleBackExit();
            return;
          }
          bottomNavigation.setSelectedItemId(selectedTabId);
          break;
        default:
          break;
      }

      // Reset so the next tab configuration opens Home again, before the default back handling
      // runs.
      initialTabPending = true;
      CliqApplication.hasStartedOnce = false;
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    hasToolbar = false;
    super.onCreate(savedInstanceState);
    // Kept so handleLaunchIntent can process the launch payload here and after login results.
    launchIntent = getIntent();
    startService(new Intent(this, CheckRecentLaunch.class));
    // Emptied badge preferences make refreshBadges fetch coupons and cliq cash on this run.
    AppPreferences.getInstance(MainActivity.this).putString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "");
    AppPreferences.getInstance(MainActivity.this).putString2("PREFERENCE_COUPONS_SHOW_BADGE", "");

    initViews();

    // false clears skipTabRefresh, so the properties response may rebuild the tabs.
    fetchApplicationProperties(false);

    // A previously failed Inventa login is retried only when initialization was recorded as
    // complete.
    if (AppPreferences.getInstance(this).getBoolean("PREF_INVENTA_INIT_COMPLETE", false) && AppPreferences.getInstance(this).getBoolean("PREF_INVENTA_IS_LOGIN_FAILED", false)) {
      InventaManager.loginCurrentUser(this);
    }
    try {
      // The settings check needs location permission and runs only while Inventa is not yet
      // initialized.
      if (checkLocationPermission()) {
        if (!AppPreferences.getInstance(this).getBoolean("PREF_INVENTA_INIT_COMPLETE", false)) {
          checkLocationSettings3();
        }
      }
    } catch (Exception ex) {
      GeneralUtils.logException(ex);
    }

    Logger.logInfo("GCM/FCM Token", AppPreferences.getInstance(MainActivity.this)
        .getString2("PREF_GCM_TOKEN", ""));

    try {
      if (AppFlags.debugMode) {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      }
      // Deferred app-link data is requested on every launch until a link has been handled.
      if (!AppPreferences.getInstance(MainActivity.this).getBoolean("PREFERENCE_DEFERRED_DONE", false)) {
        AppLinkData.fetchDeferredAppLinkData(
            MainActivity.this,
            MainActivity.this::handleDeferredDeepLink);
      }
      handleLaunchIntent(true);
    } catch (Exception ex) {
      GeneralUtils.logError(MainActivity.this, ex);
    }

    // A cached configuration builds the tabs at once. Offline with an empty list, the default menu
    // JSON is applied instead.
    if (!CliqApplication.tabBarPropertiesList.isEmpty()) {
      setupTabs(CliqApplication.tabBarPropertiesList);
    } else if (!GeneralUtils.isNetworkConnected(getApplicationContext())) {

      GeneralUtils.applyTabConfig(CliqApplication.defaultMenuJson);
    }

    if (bottomNavigation != null) {
      // Listeners are attached after the initial build, so the first tab opened inside setupTabs
      // does not go through them.
      bottomNavigation.setOnNavigationItemSelectedListener(selectListener);
      bottomNavigation.setOnNavigationItemReselectedListener(reselectListener);
      BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
      // Only the first item gets the touch listener, which feeds tabTouched for the Home
      // scroll-to-top.
      BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(0);
      if (itemView != null) {
        itemView.setOnTouchListener(MainActivity.this::onTabTouch);
      }
    }

    // The optional upgrade screen starts after the splash duration plus 100 ms.
    if (AppPreferences.getInstance(
            MainActivity.this).
        getBoolean("PREF_SHOW_UPGRADE_APP_SCREEN", false)) {
      Intent activityIntent = new Intent(this, UpdateAppActivity.class);
      activityIntent.putExtra("IS_FORCE_UPDATE", false);
      startActivityWithDelay(activityIntent, AppFlags.splashDuration + 100);
    }
    FirebaseInstanceId.getInstance()
        .getInstanceId()
        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
          @Override
          public void onComplete(Task<InstanceIdResult> task) {
            // The instance token is only logged. A failed task is ignored.
            if (!task.isSuccessful()) {
              return;
            }

            Logger.logWarning("HELPME",
                "token>>>>>>>>:    " + task.getResult().getToken());

          }
        });

    try {
      // A rooted device gets a toast and an analytics event. Any exception from the check is
      // ignored.
      if (DeviceUtils.isRooted()) {
        Toast.makeText(getApplicationContext(),
            getResources().getString(R.string.rooted_device),
            Toast.LENGTH_LONG).show();
        AnalyticsTracker.trackRootedDevice(this,
            "Home Screen",
            "Home",
            AppPreferences.getInstance(this).getString2(
                "saved_pin_code", "110001"), false);
      }
    } catch (Exception exp) {

    }

    fetchSearchAbVersion();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stored before routing so handleLaunchIntent below processes this intent.
    this.launchIntent = intent;
    if (intent != null && intent.getAction() != null && "showHome".equalsIgnoreCase(intent.getAction())) {
      // showHome selects whichever position holds the Home identifier, through its item id.
      bottomNavigation.setSelectedItemId(mapTabIndexToId(indexOfTabIdentifier("Home")));
    } else if (intent != null && intent.getAction() != null && "showMyBrands".equalsIgnoreCase(intent.getAction())) {
      try {
        this.onIndexSelected(2);
      } catch (Exception exp) {
        exp.printStackTrace();
      }
    }

    // Home scrolls to top here, and alreadyHome keeps the next reselect from scrolling again.
    if (intent != null && intent.getBooleanExtra("isAlreadyHome", false)) {
      alreadyHome = true;
      HomeFragment.scrollToTop();
    }

    // MY_ACC opens position 3 directly, whatever its identifier is.
    if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("MY_ACC")) {
      selectTab(CliqApplication.tabBarPropertiesList.get(3), true);
    }
    handleLaunchIntent(true);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Check requestCode matches the permission request just initiated
    if (requestCode == 12) {
      // Granted fine location triggers the settings check. A denial stores a postpone time, so the
      // dialog returns only after the configured number of days.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          checkLocationSettings3();
        }
      } else if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_DENIED) {
        // Permission denied.
        long showAfter = InventaManager.getDayStartMillis(AppPreferences.getInstance(this)
            .getInt("PREF_INVENTA_NUMBER_OF_DAYS_COUNT", 0));
        AppPreferences.getInstance(MainActivity.this)
            .putLong2("PREF_INVENTA_DILOG_SHOW_DATE", showAfter);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered on every resume and paired with the unregister in onStop.
    registerNetworkReceiver();
    MobileCore.setApplication(getApplication());
    MobileCore.lifecycleStart(null);
    // A signed-in user on the account tab, recognised by the recorded id or by the checked item's
    // identifier, may be sent to the additional-attachment screen. The size check keeps get()
    // within the list.
    if (GeneralUtils.isCustomerComplete(
        HttpService.getInstance().getAppCustomer()) && (MainActivity.selectedTabId == R.id.menu_more || (CliqApplication.tabBarPropertiesList.size() > getCheckedTabIndex() && isAccountTab(CliqApplication.tabBarPropertiesList.get(getCheckedTabIndex()))))) {

      if (GeneralUtils.isFeatureEnabled()) {
        startActivity(new Intent(MainActivity.this, AdditionalAttachmentActivity.class));

      } else {
        selectedTabId = R.id.menu_more;
      }

      selectedTabId = R.id.menu_more;
    } else if (HomeRedirect.State.requested && selectedTabId != R.id.menu_trend) {
      // 1 is the menu id of the first tab.
      selectedTabId = 1;
      HomeRedirect.State.requested = false;
    }
    // Selecting the recorded id runs the listeners again. For an already checked item this is a
    // reselect, so Home may scroll and Account may re-check login.
    if (selectedTabId != 0) {
      bottomNavigation.setSelectedItemId(selectedTabId);
    }

    // The cart count is fetched on every resume.
    fetchBagCount(false);
    // Badges are fetched only when neither availability flag is set.
    if (!isCouponsAvailable() && !isCliqCashAvailable()) {
      refreshBadges();
    }
    try {
      // Recent searches are refreshed and shared GeneralUtils state is reset on each resume. Any
      // exception from these calls is printed and ignored.
      if (!GeneralUtils.isNullOrEmpty(GeneralUtils.getRecentSearches())) {
        GeneralUtils.updateSearchHistory("", true);
      }
      GeneralUtils.setCategoryProducts(null);
      GeneralUtils.setDeviceToken("");
      GeneralUtils.setFlagSet(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The superclass writes into a separate Bundle, so outState receives nothing from it.
    Bundle ret = new Bundle();
    super.onSaveInstanceState(ret);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Setting the field to null makes registerNetworkReceiver create a fresh receiver on the next
    // resume.
    if (networkReceiver != null) {
      unregisterReceiver(networkReceiver);
      networkReceiver = null;
    }
  }

  /**
   * Fetches app config keys required by tab setup, payment availability, swatches,
   * checkout options, and update prompts.
   */
  public void fetchApplicationProperties(boolean isNetworkConnected) {
    // When true, setupTabs ignores both the tab configuration in this response and any other call
    // until the next fetch.
    skipTabRefresh = isNetworkConnected;
    String[] applicationKeys;
    boolean isNewVersion;
    // COLORS_SWATCH_MAP is requested only when no map is cached or the stored version is newer
    // than the last saved one. Example: 2.0 stored against 1.0 last saved gives 2.0 > 1.0, so the
    // map is requested and isNewVersion is true.
    if (!TextUtils.isEmpty(
        AppPreferences.getInstance(getApplicationContext())
            .getString2("COLORS_SWATCH_MAP", "")) &&
        !(AppPreferences.getInstance(getApplicationContext())
            .getFloat("COLORS_SWATCH_VERSION", 1.0f) > AppPreferences.getInstance(
                getApplicationContext())
            .getFloat("COLORS_SWATCH_LAST_SAVED_VERSION", 1.0f))) {
      // This list omits COLORS_SWATCH_MAP and IS_UPI_NEW, so a cached swatch map is kept.
      applicationKeys = new String[] {
          "NETBANKING_PRIORITY_BANKS", "SYSTEM_DOWN_ANDROID",
          "FORCE_UPDATE_APP_RANGE_ANDROID", "CUSTOMER_CARE_NUMBER",
          "COLORS_SWATCH_VERSION", "CRM_SUCCESS_PART_MESSAGE",
          "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID", "PDP_BUY_NOW_HIGHLIGHTED",
          "IS_BUY_NOW_EXPRESS_CHECKOUT", "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO",
          "HOME_PAGE_MBOX_1", "IS_RETRY_PAYMENT_ENABLED_V2",
          "IS_NO_REGISTER_SCREEN_ENABLED", "ORDER_CONFIRMATION_WARRENTY_BANNER",
          "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE", "STRIPE_PAYMENT_GATEWAY_ENABLED_V2",
          "APP_TABBAR_CONFIGURATION", "CHECKOUT_SCREEN_WHATSAPP_OPTION",
          "PDP_BUNDLED_PRODUCT", "ORDER_TRAIL_DATA",
          "MP_UPI_HOW_IT_WORKS_PAGEID", "MP_UPI_COMBINED_LOGO_URL",
          "MP_EYEWEAR_TEMPLATES", "SHOW_LOCATION_DIALOG_COUNT_ANDROID",
          "SHOW_LOCATION_DIALOG_AFTER_DAYS_ANDROID", "ANDROID_SAMSUNG_CHAT_ENABLED",
          "isCheckLtvEnabled"

      };
      isNewVersion = false;
    } else {
      applicationKeys = new String[] {
          "NETBANKING_PRIORITY_BANKS", "SYSTEM_DOWN_ANDROID",
          "FORCE_UPDATE_APP_RANGE_ANDROID", "CUSTOMER_CARE_NUMBER",
          "COLORS_SWATCH_VERSION", "COLORS_SWATCH_MAP",
          "CRM_SUCCESS_PART_MESSAGE", "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID",
          "PDP_BUY_NOW_HIGHLIGHTED", "IS_BUY_NOW_EXPRESS_CHECKOUT",
          "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO", "HOME_PAGE_MBOX_1",
          "IS_RETRY_PAYMENT_ENABLED_V2", "IS_NO_REGISTER_SCREEN_ENABLED",
          "ORDER_CONFIRMATION_WARRENTY_BANNER", "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE",
          "STRIPE_PAYMENT_GATEWAY_ENABLED_V2", "APP_TABBAR_CONFIGURATION",
          "CHECKOUT_SCREEN_WHATSAPP_OPTION", "PDP_BUNDLED_PRODUCT",
          "ORDER_TRAIL_DATA", "IS_UPI_NEW", "MP_UPI_HOW_IT_WORKS_PAGEID",
          "MP_UPI_COMBINED_LOGO_URL",
          "MP_EYEWEAR_TEMPLATES", "SHOW_LOCATION_DIALOG_COUNT_ANDROID",
          "SHOW_LOCATION_DIALOG_AFTER_DAYS_ANDROID", "ANDROID_SAMSUNG_CHAT_ENABLED",
          "isCheckLtvEnabled"

      };
      isNewVersion = true;
    }
    HttpService.getInstance()
        .getApplicationProperties(
            applicationKeys)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<ApplicationPropertyList>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(ApplicationPropertyList applicationPropertyList) {
            // A null or empty property list changes nothing, including the update and system-down
            // checks.
            if (applicationPropertyList != null && !GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {
              boolean isSystemDown = false;
              // The default "0:0" range forces an update only for version code 0.
              String versionRange = "0:0";
              for (ApplicationProperty applicationProperty : applicationPropertyList.getApplicationProperties()) {
                // Switching on a String throws NullPointerException if a property name is null.
                // Unknown names fall to the default case.
                switch (applicationProperty.getName()) {
                  case "FORCE_UPDATE_APP_RANGE_ANDROID":
                    versionRange = applicationProperty.getValue();
                    break;
                  case "SYSTEM_DOWN_ANDROID":
                    isSystemDown = Boolean.parseBoolean(applicationProperty.getValue());
                    break;
                  case "NETBANKING_PRIORITY_BANKS":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("NETBANKING_PRIORITY_BANKS",
                            applicationProperty.getValue());
                    break;
                  case "CUSTOMER_CARE_NUMBER":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("CUSTOMER_CARE_NUMBER",
                            applicationProperty.getValue());
                    break;
                  case "COLORS_SWATCH_VERSION":
                    try {
                      // The last-saved version advances only when the map was requested, so the
                      // cached map and its version stay paired.
                      if (isNewVersion) {
                        AppPreferences.getInstance(getApplicationContext())
                            .putFloat2("COLORS_SWATCH_LAST_SAVED_VERSION",
                                Float.valueOf(applicationProperty.getValue()));
                      }
                      AppPreferences.getInstance(getApplicationContext())
                          .putFloat2("COLORS_SWATCH_VERSION",
                              Float.valueOf(applicationProperty.getValue()));
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    break;
                  case "COLORS_SWATCH_MAP":
                    try {
                      // Keys are lowercased before storing. Example: {"Red": ...} is stored as
                      // {"red": ...}.
                      Map<String, String> colorsMap = new Gson().fromJson(applicationProperty.getValue(), Map.class);
                      Map<String, String> colorsMap1 = new HashMap<>();
                      for (String key : colorsMap.keySet()) {
                        colorsMap1.put(key.toLowerCase(), colorsMap.get(key));
                      }
                      AppPreferences.getInstance(getApplicationContext())
                          .putString2("COLORS_SWATCH_MAP", new Gson().toJson(colorsMap1));
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    break;
                  case "CRM_SUCCESS_PART_MESSAGE":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("CRM_SUCCESS_PART_MESSAGE",
                            applicationProperty.getValue());
                    break;
                  case "HOME_PAGE_MBOX_1":
                    // An empty value leaves the stored MBOX unchanged.
                    if (!TextUtils.isEmpty(applicationProperty.getValue())) {
                      try {
                        AppPreferences.getInstance(MainActivity.this)
                            .putString2("HOME_PAGE_MBOX_1",
                                applicationProperty.getValue());
                      } catch (Exception exp) {
                        AppPreferences.getInstance(MainActivity.this)
                            .putString2("HOME_PAGE_MBOX_1", "");
                      }
                    }
                    break;
                  case "SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putBoolean2("PREFERENCE_SHOW_REGISTER_DIALOG_FOR_LOGIN_ANDROID",
                              "true".equalsIgnoreCase(applicationProperty.getValue()));
                    } catch (Exception exp) {
                      exp.printStackTrace();
                    }
                    break;
                  case "PDP_BUY_NOW_HIGHLIGHTED":
                    try {
                      Map<String, String> buyNowColor = new Gson().fromJson(applicationProperty.getValue(), Map.class);
                      Map<String, String> buyNowColor1 = new HashMap<>();
                      for (String key : buyNowColor.keySet()) {
                        buyNowColor1.put(key.toLowerCase(), buyNowColor.get(key));
                      }
                      AppPreferences.getInstance(getApplicationContext())
                          .putString2("PDP_BUY_NOW_HIGHLIGHTED", new Gson().toJson(buyNowColor1));
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    break;
                  case "IS_BUY_NOW_EXPRESS_CHECKOUT":
                    AppPreferences.getInstance(MainActivity.this)
                        .putBoolean2("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE",
                            String.valueOf(true)
                                .equalsIgnoreCase(
                                    applicationProperty.getValue()));
                    break;
                  // A value that does not parse as an integer stores scenario 1.
                  case "CART_CHECKOUT_PRICE_BREAKUP_SCENARIO":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putInt2("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO",
                              Integer.parseInt(applicationProperty.getValue()));
                    } catch (Exception exp) {
                      AppPreferences.getInstance(MainActivity.this)
                          .putInt2("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 1);
                    }
                    break;
                  case "IS_RETRY_PAYMENT_ENABLED_V2":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putBoolean2("PREFERENCE_IS_RETRY_PAYMENT_ENABLED",
                              "true".equalsIgnoreCase(applicationProperty.getValue()));
                    } catch (Exception exp) {
                      exp.printStackTrace();
                    }
                    break;
                  case "IS_NO_REGISTER_SCREEN_ENABLED":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putBoolean2("PREFERENCE_IS_NO_REGISTER_SCREEN_ENABLED",
                              "true".equalsIgnoreCase(applicationProperty.getValue()));
                    } catch (Exception exp) {
                      exp.printStackTrace();
                    }
                    break;
                  case "ORDER_CONFIRMATION_WARRENTY_BANNER":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("ORDER_CONFIRMATION_WARRENTY_BANNER",
                            applicationProperty.getValue());
                    break;
                  case "LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putString2("PREFERENCE_LOGIN_USERNAME_NOT_EXIST_ERROR_MESSAGE",
                              applicationProperty.getValue());
                    } catch (Exception exp) {
                      exp.printStackTrace();
                    }
                    break;
                  case "STRIPE_PAYMENT_GATEWAY_ENABLED_V2":
                    AppPreferences.getInstance(getApplicationContext())
                        .putBoolean2("STRIPE_PAYMENT_GATEWAY_ENABLED_V2",
                            Boolean.parseBoolean(applicationProperty.getValue()));
                    break;
                  case "APP_TABBAR_CONFIGURATION":
                    // An invalid configuration falls back to the default menu JSON. setupTabs runs
                    // only when one of them applies.
                    tabConfigReceived = true;
                    if (!GeneralUtils.applyTabConfig(applicationProperty.getValue())) {
                      if (GeneralUtils.applyTabConfig(CliqApplication.defaultMenuJson)) {
                        MainActivity.this.setupTabs(CliqApplication.tabBarPropertiesList);
                      }

                    } else {
                      MainActivity.this.setupTabs(CliqApplication.tabBarPropertiesList);
                    }
                    break;
                  case "CHECKOUT_SCREEN_WHATSAPP_OPTION":
                    try {
                      AppPreferences.getInstance(MainActivity.this)
                          .putBoolean2("CHECKOUT_SCREEN_WHATSAPP_OPTION",
                              Boolean.parseBoolean(applicationProperty.getValue()));
                    } catch (Exception exception) {
                      exception.printStackTrace();
                    }
                    break;
                  case "PDP_BUNDLED_PRODUCT":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("PDP_BUNDLED_PRODUCT",
                            applicationProperty.getValue());
                    break;
                  case "ORDER_TRAIL_DATA":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("PREF_ORDER_TRAIL_DATA",
                            applicationProperty.getValue());
                    break;
                  case "MP_UPI_HOW_IT_WORKS_PAGEID":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("PREF_UPI_HOW_IT_WORKS_PAGEID",
                            applicationProperty.getValue());
                    break;
                  case "MP_UPI_COMBINED_LOGO_URL":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("PREF_UPI_COMBINED_LOGO_URL",
                            applicationProperty.getValue());
                    break;
                  case "MP_EYEWEAR_TEMPLATES":
                    AppPreferences.getInstance(getApplicationContext())
                        .putString2("MP_EYEWEAR_TEMPLATES",
                            applicationProperty.getValue());
                    break;
                  case "SHOW_LOCATION_DIALOG_COUNT_ANDROID":
                    // Number of launches before the location dialog first shows, read by
                    // checkLocationPermission.
                    int launchCount = Integer.parseInt(applicationProperty.getValue());
                    AppPreferences.getInstance(MainActivity.this)
                        .putInt2("PREF_INVENTA_LAUNCH_COUNT", launchCount);
                    break;
                  case "SHOW_LOCATION_DIALOG_AFTER_DAYS_ANDROID":
                    int GoalDaysCount = Integer.parseInt(applicationProperty.getValue());
                    AppPreferences.getInstance(MainActivity.this)
                        .putInt2("PREF_INVENTA_NUMBER_OF_DAYS_COUNT", GoalDaysCount);
                    break;
                  case "ANDROID_SAMSUNG_CHAT_ENABLED":
                    AppPreferences.getInstance(getApplicationContext())
                        .putBoolean2("ANDROID_SAMSUNG_CHAT_ENABLED",
                            Boolean.parseBoolean(applicationProperty.getValue()));
                    break;
                  case "isCheckLtvEnabled":
                    AppPreferences.getInstance(getApplicationContext())
                        .putBoolean2("PREF_IS_CHECK_LTV_ENABLED",
                            Boolean.parseBoolean(applicationProperty.getValue()));
                    // The lifetime-value check runs only for a customer with a customer id.
                    if (HttpService.getInstance()
                        .getAppCustomer() != null && !TextUtils.isEmpty(
                            HttpService.getInstance()
                                .getAppCustomer()
                                .getCustomerId())) {
                      GeneralUtils.checkLifetimeValue(getApplicationContext(),
                          MainActivity.this,
                          "Home",
                          "Home");
                    }
                    break;
                  default:
                    break;
                }
              }

              // A response without tab configuration applies the default menu when online, but
              // does not rebuild the tabs here.
              if (!MainActivity.this.tabConfigReceived && GeneralUtils.isNetworkConnected(getApplicationContext())) {
                GeneralUtils.applyTabConfig(CliqApplication.defaultMenuJson);
              }

              // The range is "min:max", both inclusive. Example: "100:120" with version code 110
              // forces an update. System down takes precedence over the forced update.
              int localVersion = GeneralUtils.getPackageInfo2(MainActivity.this).versionCode;
              String[] range = versionRange.split(":");
              if (isSystemDown) {
                Intent activityIntent = new Intent(MainActivity.this, AppDownActivity.class);
                startActivityWithDelay(activityIntent, AppFlags.splashDuration + 100);
              } else if (localVersion >= Integer.parseInt(range[0]) && localVersion <= Integer.parseInt(range[1])) {
                Intent activityIntent = new Intent(MainActivity.this, UpdateAppActivity.class);
                activityIntent.putExtra("IS_FORCE_UPDATE", true);
                startActivityWithDelay(activityIntent, AppFlags.splashDuration + 100);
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
  }

  /**
   * Sorts by numeric position, so "10" comes after "9", unlike a plain string sort.
   */
  static class TabPositionComparator implements Comparator<TabBarProperties> {
    @Override
    public int compare(TabBarProperties left, TabBarProperties right) {
      return Integer.parseInt(left.getPosition()) > Integer.parseInt(right.getPosition()) ? 1 : -1;
    }
  }

  /**
   * Matches the unselected or selected image, ignoring case. Returns 0 when no tab matches.
   */
  public int indexOfImageUrl(String imageUrl) {
    int index = 0;
    for (TabBarProperties tabBarProp : CliqApplication.tabBarPropertiesList) {
      if (tabBarProp.getImage_url()
          .equalsIgnoreCase(imageUrl) ||
          tabBarProp.getTabBarSelectedImage()
              .equalsIgnoreCase(imageUrl)) {
        return CliqApplication.tabBarPropertiesList.indexOf(tabBarProp);

      }
    }

    return index;
  }

  /**
   * Returns the first match, ignoring case. 10 means not found, a value callers test for and
   * mapTabIndexToId turns into 0.
   */
  public int indexOfTabIdentifier(String identifier) {
    int index = 10;
    for (TabBarProperties tabBarProp : CliqApplication.tabBarPropertiesList) {
      if (tabBarProp.getTabIdentifier()
          .equalsIgnoreCase(identifier)) {
        return CliqApplication.tabBarPropertiesList.indexOf(tabBarProp);

      }
    }
    return index;
  }

  @Override
  protected void doOnOfflineTasks() {
  }

  @Override
  protected void doOnOnlineTasks() {
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_layout;
  }

  @Override
  protected String getToolbarTitle() {
    return null;
  }

  /**
   * Converts a configured tab index into the menu item id assigned to it in setupTabs.
   */
  public int mapTabIndexToId(int tabIndex) {
    switch (tabIndex) {
      case 0:
        return 1;
      case 1:
        return 3;
      case 2:
        return 2;
      case 3:
        return 4;
      case 4:
        return 5;
      // Any other index, including the not-found 10, maps to 0, which no menu item uses.
      default:
        return 0;
    }
  }

}
