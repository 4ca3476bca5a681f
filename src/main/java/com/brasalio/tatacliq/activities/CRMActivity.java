/*
 * Hosts customer care as two tabs, each a SelfServeFormFragment2: one built with true under the
 * users title and one with false under the guests title. setupTabs runs once from onCreate. It
 * fills a TabPagerAdapter and ties the TabLayout to the ViewPager so tabs and pages stay in step.
 * Analytics start in onResume under the customer care screen name and are reset in onPause.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TabPagerAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.SelfServeFormFragment2;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

public class CRMActivity extends BaseActivity {

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.customerCare);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_crm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base implementation; this activity adds no handling of
        // its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        setupTabs();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the setupAnalytics call in onResume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        String camId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        // The campaign id, if any, comes from the launching intent; the pin code falls back to a
        // fixed default when none is saved.
        AnalyticsTracker.trackCampaignLink(
                this,"my account: customer care","my account",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),false,camId);
        AnalyticsEvents.logScreenViewed(this,
                "my account: customer care", "my account");

    }

    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragmentContainer);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        // Tab order follows the addFragment order: the true instance is the first tab, the false
        // one the second.
        adapter.addFragment(SelfServeFormFragment2.newInstance(true), getResources().getString(R.string.usersAck));
        adapter.addFragment(SelfServeFormFragment2.newInstance(false), getResources().getString(R.string.guestsAck));
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab layout can build one tab per adapter page, using the
        // title given with each fragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the base implementation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
