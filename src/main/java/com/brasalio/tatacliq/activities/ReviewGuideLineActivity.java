/*
 * Shows the fixed review-guidelines layout under its own toolbar title; onCreate marks the screen
 * as a child before base setup, then logs a screen-view event. The offline and online hooks do
 * nothing.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;

public class ReviewGuideLineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        AnalyticsEvents.logScreenViewed(this, "Review Guideline", "Review");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_review_guideline;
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
        return getResources().getString(R.string.screen_review_guidelines);
    }
}
