/*
 * Shows coupons and alerts as swipeable tabs and reports the screen to analytics. setupTabs builds
 * the pager in order: coupons, order alerts and, only when the notification SDK is initialized and
 * the user is logged in, app alerts. onResume starts analytics and logs a campaign link and a
 * screen view, and onPause resets analytics, so the two calls pair up around each visible period.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TabPagerAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.CouponsFragment;
import com.brasalio.tatacliq.fragments.OrderNotificationsFragment;
import com.brasalio.tatacliq.inventa.NotificationsFragment;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import proto.inventa.cct.com.inventalibrary.InventaSdk;

public class MyCliqAlertsCouponsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.my_cliq_alerts_coupons);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_cliq_alerts_coupons;
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        setupTabs();
    }

    /**
     * Tab order follows the order of addFragment calls, so index 0 is coupons, and index 2 exists
     * only when the third fragment was added.
     */
    @SuppressLint("ResourceType")
    private void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addFragment(CouponsFragment.newInstance("my account: alert and coupon", true), getResources().getString(R.string.my_cliq_alerts_coupons_coupons));
        pagerAdapter.addFragment(OrderNotificationsFragment.newInstance(true), getResources().getString(R.string.title_order_alerts));
        if (InventaSdk.isSdkInitialized() && InventaSdk.isUserLoggedIn()) {
            pagerAdapter.addFragment(NotificationsFragment.newInstance(true), getResources().getString(R.string.app_alerts));
            // With three tabs the layout switches to scrollable mode; with two, the default mode
            // is kept.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setVisibility(View.VISIBLE);
        // The adapter is set before setupWithViewPager so the tabs are created from its pages. The
        // getTabAt calls below depend on that order.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps two pages loaded on each side of the current one, so with at most
        // three tabs every page stays in memory while swiping.
        viewPager.setOffscreenPageLimit(2);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            // Only the first tab gets a custom view built by the adapter here; the middle tab
            // keeps the default one.
            tab.setCustomView(pagerAdapter.createTabView(0, true, 0));
        }

        // Repeats the check used when adding the third page, since tab 2 exists only in that case.
        if (InventaSdk.isSdkInitialized() && InventaSdk.isUserLoggedIn()) {
            tabLayout.getTabAt(2).setCustomView(pagerAdapter.createTabView(2, false, 0));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void  onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Either extra may be absent, in which case null is passed on to the tracker.
        String campaignID = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        String campaignGoogleClickId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        // Analytics is set up on every resume and reset again in onPause.
        GeneralUtils.setupAnalytics();
        AnalyticsTracker.trackCampaignLink(this, "my account: alert and coupon", "My Account - Coupons & Alerts", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false, campaignID);
        AnalyticsEvents.logScreenViewed(this, "my account: alert and coupon", "My Account - Coupons & Alerts");

    }

}
