/*
 * Shows the customer's orders in a single-page pager, first sending the user to a login screen
 * when GeneralUtils.isCustomerComplete rejects the current app customer. onCreate either calls
 * loadOrders at once or starts login with request code 24, and onActivityResult continues with
 * loadOrders on success or closes the screen otherwise. loadOrders reuses an OrderListData passed
 * in the intent; without one, fetchOrders pulls it from HttpService, and showTabs hands it to a
 * MyAccountFragment2. A local "rating-submitted" broadcast triggers a refetch, and the
 * fragment-facing refreshOrders callback marks ordersChanged so that a back press returns
 * RESULT_OK to the caller.
 */
package com.brasalio.tatacliq.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TabPagerAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.MyAccountFragment2;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrderHistoryActivity extends BaseActivity implements MyAccountFragment2.OrderRefreshListener {


    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Set only by refreshOrders and read only in onBackPressed, where it decides whether the
     * caller receives RESULT_OK.
     */
    private boolean ordersChanged = false;
    private String campaignId;
    /**
     * Holds either the list passed in the intent or the latest fetch result; while it is null,
     * loadOrders goes to the network.
     */
    private OrderListData orderListData;
    private long startTime = 0;
    /**
     * Collects each fetch subscription so that onDestroy can dispose all of them at once,
     * including the extra fetches started by rating broadcasts.
     */
    private final CompositeDisposable orderDisposables = new CompositeDisposable();

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {

        return getString(R.string.title_order_history);
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 24 is the request code of the login screen
        if (requestCode == 24) {

            if (resultCode == RESULT_OK) {
                loadOrders();
            } else {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_history;
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_my_account;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the screen, but RESULT_OK is set only after a change was flagged;
        // otherwise no result is set here.
        if (ordersChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The campaign id is kept only for the next onResume, which reports it and then clears it.
        campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");

        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        // A list supplied by the caller lets loadOrders skip the network call entirely.
        orderListData = (OrderListData) getIntent().getSerializableExtra("my_cliq_recent_orders");
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            loadOrders();
        } else {
            // This preference defaults to true and chooses between ActivityMobileLogin and
            // LoginActivity. Every path starts the login screen with request code 24, so
            // onActivityResult can resume loading afterwards.
            if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                // The first child of the content frame is the root of this activity's inflated
                // layout. If it exists, the login intent and request code 24 are passed to
                // GeneralUtils.showJoinScreenForActivity together with that view. Otherwise, the
                // login activity is started directly.
                ViewGroup parentViewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(
                        0);
                Intent intent = new Intent(OrderHistoryActivity.this, ActivityMobileLogin.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my orders");
                intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
                if (parentViewGroup != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_PARAM_SCREEN_NAME", "my orders");
                    bundle.putString("INTENT_PARAM_SECTION_NAME", "my account");

                    GeneralUtils.showJoinScreenForActivity(OrderHistoryActivity.this, parentViewGroup, true,
                            24, intent);
                } else {
                    startActivityForResult(intent, 24);
                }
            } else {
                Intent intent = new Intent(OrderHistoryActivity.this, LoginActivity.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my orders");
                intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
                startActivityForResult(intent, 24);
            }
        }
        // The receiver is registered on every path, including before login finishes, and is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(ratingReceiver, new IntentFilter("rating-submitted"));
    }

    private void loadOrders() {
        if (orderListData == null) {
            fetchOrders();
        } else {
            showTabs();
        }
    }

    /**
     * Requests all orders with arguments 0, 0 and null, doing the work on an IO thread and
     * delivering the result on the main thread. The progress HUD is shown on subscribe and hidden
     * in onError or onComplete.
     */
    private void fetchOrders() {
        HttpService.getInstance().getAllOrders(0, 0, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                orderDisposables.add(d);
                showProgressHUD(true);
            }

            @Override
            public void onNext(OrderListData orderListData2) {
                // A null result leaves the current tabs untouched and instead shows a toast and
                // tracks the failure under the "EmptyList" label.
                if (orderListData2 != null) {
                    // Replacing the field means a later showTabs builds the page from this fresh
                    // list.
                    orderListData = orderListData2;
                    showTabs();
                } else {
                    displayToastWithTrackErrorWithAPIName("Something went wrong, Please try again", Toast.LENGTH_LONG,
                            "my account: my orders", false, true,
                            "My Account - Order History", "orderhistorylist_V1",
                            "EmptyList");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, "my account: my orders",
                        "My Account - Order History");
            }

            @Override
            public void onComplete() {
                hideProgressHUD();

            }
        });
    }

    /**
     * Each run creates a new adapter holding one MyAccountFragment2, so a refetch after a rating
     * swaps in a new page instead of updating the existing one.
     */
    private void showTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        try {
            CliqApplication cliqApplication = (CliqApplication) getApplicationContext();
            // While the app reports itself in the background, no page is built, although the
            // fetched list stays in orderListData.
            if (!cliqApplication.isAppInBackground()) {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
                MyAccountFragment2 ordersFragment = new MyAccountFragment2();
                ordersFragment.setOrderListData(orderListData);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pagination_enabled", true);
                ordersFragment.setArguments(bundle);
                pagerAdapter.addFragment(ordersFragment, getResources().getString(R.string.all_orders));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // With only one page, the tab strip is hidden and the pager acts as a plain
                // container.
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure here, including the cast of the application context, is logged rather
            // than allowed to crash the screen.
            GeneralUtils.logError(this, e);
        }
    }

    private BroadcastReceiver ratingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchOrders();
        }
    };

    @Override
    protected void onDestroy() {
        // Disposal comes first so that pending fetch callbacks do not reach views while the
        // activity is being torn down.
        orderDisposables.dispose();
        super.onDestroy();
        if (ratingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ratingReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are reset on pause and set up again in onResume, bracketing the time the
        // screen is visible.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis() - startTime;
        GeneralUtils.setupAnalytics();
        AnalyticsTracker.trackCampaignLink(this, "my account: my orders",
                "My Account - Order History",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false,
                campaignId);
        CleverTapEvents.trackPageViewed("my account: my orders",
                "order history");
        AnalyticsEvents.logScreenViewed(this, "my account: my orders",
                "My Account - Order History");
        // After clearing, later resumes report the campaign link with an empty id, so the intent's
        // campaign is sent only once.
        campaignId = "";
    }

    @Override
    public void refreshOrders() {
        ordersChanged = true;
    }
}
