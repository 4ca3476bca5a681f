/*
 * Thank-you screen with no toolbar that only runs an animated background. onCreate starts a Ken
 * Burns animation of random 1500 ms transitions at constant speed. Analytics are set up on resume
 * and reset on pause, and no screen-view event is logged.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.util.GeneralUtils;

public class ActivityUpdatedBrandsThanks extends BaseActivity {

    private KenBurnsView background;

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_updated_brands_thanks;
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
        startBackgroundAnimation();
    }

    private void startBackgroundAnimation() {
        background = (KenBurnsView) findViewById(R.id.background);
        android.view.animation.LinearInterpolator linearInterpolator = new android.view.animation.LinearInterpolator();
        RandomTransitionGenerator generator = new RandomTransitionGenerator(1500L, linearInterpolator);
        background.setTransitionGenerator(generator);
        background.setTransitionListener(createTransitionListener());
    }

    /**
     * Both callbacks are empty, so the listener reacts to nothing.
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

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with setupAnalytics in onResume, so analytics setup spans only the time this
        // screen is in front.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }
}
