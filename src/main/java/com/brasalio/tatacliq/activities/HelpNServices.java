/*
 * Shows the help and services menu. It binds the profile menu layout and gives it one click
 * handler that dispatches on the clicked view's id: to static help pages, the customer care dialog
 * or order history. The campaign link and a screen view are logged once, in onCreate.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.binding.ProfileMenuLayoutBinding;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.StaticPageUrls;
import com.brasalio.tatacliq.views.SafeClickListener;

public class HelpNServices extends BaseActivity {

    ProfileMenuLayoutBinding helpView;

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.help_and_service);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.profile_menu_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupAsChild = true;
        super.onCreate(savedInstanceState);
        // Binds the same layout that getLayoutResource returns, giving typed access to its views.
        helpView = (ProfileMenuLayoutBinding) bindView(R.layout.profile_menu_layout);

        // One handler serves every menu row through the binding's view model; ids not listed in
        // the switch do nothing.
        helpView.setViewModel(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_help_about_us:
                        GeneralUtils.openPageWithDefaults(HelpNServices.this, StaticPageUrls.getAboutUsUrl(),
                                getString(R.string.about_us), false, "", "", "");
                        break;
                    case R.id.layout_help_faq_returns_exchanges:
                        GeneralUtils.openPageWithDefaults(HelpNServices.this, StaticPageUrls.getReturnsFaqUrl(),
                                getString(R.string.faq_title_returns), false, "", "", "");
                        break;
                    case R.id.layout_help_faq:
                        GeneralUtils.openPageWithDefaults(HelpNServices.this, StaticPageUrls.getFaqUrl(),
                                getString(R.string.faq_title), false, "", "", "");
                        break;
                    case R.id.layout_help_faq_cancellations:
                        GeneralUtils.openPageWithDefaults(HelpNServices.this, StaticPageUrls.getCancellationUrl(),
                                getString(R.string.faq_title_cancel_my_order), false, "", "", "");
                        break;
                    case R.id.layout_help_customer_care:
                        // Customer care opens a dialog in place rather than a page.
                        GeneralUtils.showCustomerCareDialog(HelpNServices.this);
                        break;
                    case R.id.layout_help_order_status:
                        // Order status opens the order history screen instead of a static page.
                        startActivity(new Intent(HelpNServices.this, OrderHistoryActivity.class));
                        break;

                }
            }
        }
        );

        String exTrackingCampid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        String exTrackingGclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        // Logged only in onCreate, so returning to this screen does not log again.
        AnalyticsTracker.trackCampaignLink(HelpNServices.this, "my account: help and services", "FAQ Page", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false, exTrackingCampid);
        AnalyticsEvents.logScreenViewed(HelpNServices.this,
                "my account: help and services", "FAQ Page");
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with setupAnalytics in onResume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        GeneralUtils.setupAnalytics();
    }
}
