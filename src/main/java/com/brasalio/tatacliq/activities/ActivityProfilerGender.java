/*
 * Onboarding screen that asks for a gender before brand selection. Tapping a gender card stores
 * "FEMALE" or "MALE" under PREF_GENDER_SELECTED_FOR_BRANDS and shows only that card's check mark,
 * which is what the continue button later tests. Continue, when online and with a selection, sends
 * the stored value to HttpService and opens ActivitySelectFavBrands with it as the "Gender" extra.
 * Skip sets is_launched and goes straight to MainActivity. Analytics are set up on resume and
 * reset on pause.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

public class ActivityProfilerGender extends BaseActivity
{

    private FrameLayout femaleButton;
    private FrameLayout maleButton;
    private ImageView maleCheck;
    private ImageView femaleCheck;
    private LinearLayout continueButton;
    private LinearLayout skipButton;
    /**
     * Set to "gender selection" in onCreate and reused as the screen label for every analytics
     * call and error snackbar here.
     */
    private String screenName;
    /**
     * Looked up at the end of initViews; the click handlers only read it when tapped, so it is
     * assigned by then.
     */
    private RelativeLayout snackbarAnchor;

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profiler_gender_selection;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any read of the flag during the base class's creation sees
        // false.
        hasToolbar = false;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend behind the status bar, applied only on Lollipop and later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        screenName = "gender selection";
        initViews();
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
        // Pairs with setupAnalytics in onResume, so the analytics setup spans only the time this
        // screen is in front.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        // Uses the saved pin code, falling back to the fixed default when none has been stored.
        AnalyticsTracker.trackCampaignLink(getBaseContext(), screenName, "onboarding", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        AnalyticsEvents.logScreenViewed(this, screenName, "onboarding");


    }

    private void initViews() {
        changeStatusBarColor();
        femaleButton = (FrameLayout) findViewById(R.id.button_gender_female);
        maleButton = (FrameLayout) findViewById(R.id.button_gender_male);
        maleCheck = (ImageView) findViewById(R.id.check_gender_male);
        femaleCheck = (ImageView) findViewById(R.id.check_gender_female);
        continueButton = (LinearLayout) findViewById(R.id.continue_button);
        skipButton = (LinearLayout) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Stores is_launched as true before leaving, the same flag the brand screen sets
                // when it finishes.
                AppPreferences.getInstance(getApplicationContext()).putBoolean2("is_launched", true);
                Intent intent1 = new Intent(ActivityProfilerGender.this, MainActivity.class);
                overridePendingTransition(R.anim.translate_right_to_left, R.anim.translate_left_to_right);
                startActivity(intent1);
                // Removes this screen, so back from MainActivity does not return to it.
                finish();
            }
        });

        continueButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Network is checked first, so an offline tap shows the generic error even when no
                // gender is chosen.
                if (GeneralUtils.isNetworkConnected(ActivityProfilerGender.this)) {
                    // The visible check mark is the only selection state the view keeps; setGender
                    // keeps it in step with the stored preference.
                    if (maleCheck.getVisibility() == View.VISIBLE || femaleCheck.getVisibility() == View.VISIBLE) {
                        // The gender passed on is read back from preferences, not from the views.
                        navigateToSelectFavBrands(AppPreferences.getInstance(ActivityProfilerGender.this).getString2("PREF_GENDER_SELECTED_FOR_BRANDS", ""));
                    } else {
                        showSnackBarWithTrackError(snackbarAnchor, getResources().getString(R.string.select_any_gender), Toast.LENGTH_SHORT, screenName, true, true, "onboarding");
                    }
                } else {
                    showSnackBarWithTrackError(snackbarAnchor, getResources().getString(R.string.error_oops), Toast.LENGTH_SHORT, screenName, true, true, "onboarding");
                }
            }
        });

        maleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setGender(false);
            }
        });

        femaleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setGender(true);
            }
        });

        snackbarAnchor = (RelativeLayout) findViewById(R.id.snackbar_anchor);


        KenBurnsView background = (KenBurnsView) findViewById(R.id.background);
        android.view.animation.LinearInterpolator linearInterpolator = new android.view.animation.LinearInterpolator();
        // Each random pan-and-zoom transition lasts 1500 ms and moves at constant speed.
        RandomTransitionGenerator generator = new RandomTransitionGenerator(1500L, linearInterpolator);
        background.setTransitionGenerator(generator);

        background.setTransitionListener(createTransitionListener());

    }

    /**
     * Both callbacks are empty, so the listener is installed but reacts to nothing.
     */
    private KenBurnsView.TransitionListener createTransitionListener() {
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }
        };
    }

    /**
     * Writes the preference and flips both check marks together, so at most one mark is visible;
     * tapping the same card again just rewrites the same value.
     */
    private void setGender(boolean isFemale) {
        if (isFemale) {
            AppPreferences.getInstance(ActivityProfilerGender.this).putString2("PREF_GENDER_SELECTED_FOR_BRANDS", "FEMALE");
            femaleCheck.setVisibility(View.VISIBLE);
            maleCheck.setVisibility(View.GONE);

        } else {
            AppPreferences.getInstance(ActivityProfilerGender.this).putString2("PREF_GENDER_SELECTED_FOR_BRANDS", "MALE");
            femaleCheck.setVisibility(View.GONE);
            maleCheck.setVisibility(View.VISIBLE);
        }
    }

    private void navigateToSelectFavBrands(String selectedGender) {
        // The update is fired before the next screen starts; this method neither waits for nor
        // checks any result.
        HttpService.getInstance().updateGenderToMsd(selectedGender);
        Intent intent = new Intent(ActivityProfilerGender.this, ActivitySelectFavBrands.class);
        intent.putExtra("Gender", selectedGender);
        startActivity(intent);
        finish();
    }
}
