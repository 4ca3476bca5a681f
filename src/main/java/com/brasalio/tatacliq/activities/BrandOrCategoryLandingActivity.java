/*
 * Shows a brand or category landing page by placing a CategoryLandingFragment in the container.
 * The fragment gets the page id, screen name and type, and a components object, all taken from the
 * launching intent. onResume records analytics for the screen, including any extra CTA parameters
 * passed as JSON. onPause reports the accumulated breadcrumb and then resets analytics. The
 * activity also registers itself with CleverTap as the display unit listener.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.CategoryLandingFragment;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import in.dortarix.hypersdk.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BrandOrCategoryLandingActivity extends BaseActivity implements DisplayUnitListener {
    /**
     * Static, so one breadcrumb is shared by every instance and outlives a single screen. onPause
     * trims one trailing "|" before reporting it.
     */
    public static String breadcrumb = "";
    private String pageId;
    private String title;
    private String screenName;
    private String screenType;
    /**
     * A JSON object of extra analytics parameters. It is cleared after the first onResume, so
     * later resumes send an empty map.
     */
    private String ctaMapJson = "";

    private void addLandingFragment() {
        try {
            // The fragment is added only while the app is in the foreground; otherwise nothing is
            // added and the container stays empty. Any exception from the cast or the transaction
            // is logged instead of propagating.
            if (!((CliqApplication) getApplicationContext()).isAppInBackground()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                HomePageMBoxComponents components = (HomePageMBoxComponents) getIntent().getSerializableExtra("INTENT_PARAM_COMPONENTS");

                // R.id.container here comes from the imported library R, while the layout resource
                // comes from the app's own R.
                ft.replace(R.id.container, CategoryLandingFragment.newInstance(pageId, components, false, screenName, screenType));
                ft.commit();
            }
        }
        catch(Exception ex){
            GeneralUtils.logError(this,ex);
        }
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    protected int getLayoutResource() {
        return com.brasalio.tatacliq.R.layout.activity_brand_or_category_landing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        showToolbarIcon = false;
        pageId = getIntent().getStringExtra("INTENT_PARAM_PAGE_ID");
        title = getIntent().getStringExtra("INTENT_PARAM_TITLE");
        screenName = getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME");
        screenType = getIntent().getStringExtra("INTENT_PARAM_SCREEN_TYPE");
        ctaMapJson = getIntent().getStringExtra("ADDITIONAL_CTA_MAP_JSON");
        super.onCreate(savedInstanceState);
        addLandingFragment();
        CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the trim depends on this check; the tracking and analytics reset below run on every
        // pause. For example, "Home|Shoes|" becomes "Home|Shoes".
        if (breadcrumb.endsWith("|") && breadcrumb.length() > 0)
            breadcrumb = breadcrumb.substring(0, breadcrumb.length() - 1);
            AnalyticsTracker.validateNotEmpty(breadcrumb,this, screenName, screenType, AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),false);

            GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String camId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        String gclId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        GeneralUtils.setupAnalytics();
        LinkedHashMap<String, String> additionalCTAMapData = new LinkedHashMap<>();
        // Parsing into a LinkedHashMap keeps the JSON key order in the map passed to tracking.
        if (!TextUtils.isEmpty(ctaMapJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            additionalCTAMapData = gson.fromJson(ctaMapJson, type);
            ctaMapJson = "";
        }
        AnalyticsTracker.trackCampaignWithParams(this, screenName, screenType, AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),false,camId, additionalCTAMapData);
        AnalyticsEvents.logScreenViewed(this, screenName, screenType);
    }

    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> list) {
        for(int messageIndex = 0; messageIndex < list.size(); messageIndex++){
            CleverTapDisplayUnit notification = list.get(messageIndex);

        }
    }
}
