/*
 * Shows the available-coupons list as a single page in a view pager, with the navigation drawer
 * disabled. The boolean coupon-code extra from the intent is passed to CouponsFragment. When it is
 * true, the drawer is also locked closed. A coupon-view event is logged once per creation, and the
 * screen view is tracked on every resume.
 */
package com.daldatec.unistore.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.daldatec.unistore.adapters.HomePagerAdapter;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.fragments.CouponsFragment;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.brasalio.tatacliq.R;

public class MyCouponsActivity extends BaseActivity {

  @Override
  protected String getTagName() {
    return getClass().getSimpleName();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_coupons;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    drawerEnabled = false;

    super.onCreate(savedInstanceState);

    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
    HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

    // Both branches add the same single fragment with the same flag. Only the true branch locks
    // the drawer closed as well.
    if (getIntent().getBooleanExtra("INTENT_PARAM_COUPON_CODE", false) == true) {
      adapter.addFragment(CouponsFragment.newInstance(
          getIntent().getBooleanExtra("INTENT_PARAM_COUPON_CODE", false)),
          getString(R.string.available_coupons));
      DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
      //Lock closed to prevent drawer opening
      drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      viewPager.setAdapter(adapter);
    } else {
      adapter.addFragment(CouponsFragment.newInstance(
          getIntent().getBooleanExtra("INTENT_PARAM_COUPON_CODE", false)),
          getString(R.string.available_coupons));
      viewPager.setAdapter(adapter);
    }
    Analytics.trackEvent(MyCouponsActivity.this, "af_coupon_view", "MyCouponsActivity");
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.trackCouponsScreen();
  }
}
