/*
 * Shows a four-page swipeable introduction to the geofence feature, with a row of dots marking the
 * current page. The page count comes only from the length of pageCount. GeofencePagerAdapter
 * inflates one slide per position and bindPageContent fills it, while the page-change listener
 * redraws the dots and shows the get-started button only on the last page. Get started either
 * opens GeoFencedActivity for the geozone id from this activity's intent or just closes, recording
 * an analytics event either way; the close button simply finishes.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;

public class KnowMoreGeofenceActivity extends BaseActivity {

    /**
     * Set when the instance is constructed; the page listener and updateIndicator use it to load
     * dimensions and drawables.
     */
    Context context = this;
    ImageView closeButton;
    private LinearLayout indicatorLayout;
    /**
     * Only the length, 4, is read. It sets the number of pages, the number of dots and which
     * position counts as last; the int values themselves are never used.
     */
    private int[] pageCount = new int[4];
    Button getStartedButton;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position, context);
            // With four pages the last position is 3. Every other position hides the button, so
            // swiping back from the end removes it again.
            if (position == pageCount.length -1){
                getStartedButton.setVisibility(View.VISIBLE);
            }else {
                getStartedButton.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Rebuilds every dot on each call: the row is cleared, one default dot per page is added, then
     * the dot at position gets the selected drawable. position must be below the page count, or
     * the array index throws.
     */
    private void updateIndicator(int position, Context context) {
        int no_of_indicatorDots = pageCount.length;
        TextView[] dotsTextView = new TextView[no_of_indicatorDots];
        int[] selected_color = getResources().getIntArray(R.array.ongoing_array_dot_active);
        int[] default_color = getResources().getIntArray(R.array.ongoing_array_dot_inactive);
        // Clearing first keeps exactly one dot per page instead of adding another row on every
        // page change.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < no_of_indicatorDots; i++) {
            dotsTextView[i] = new TextView(this);
            dotsTextView[i].setHeight(context.getResources().getDimensionPixelSize(R.dimen.height_default));
            dotsTextView[i].setWidth(context.getResources().getDimensionPixelSize(R.dimen.width_default));
            dotsTextView[i].setBackground(ContextCompat.getDrawable(context, R.drawable.geofence_slide_default_dot));
            dotsTextView[i].setPadding(8,4,8,4);

            indicatorLayout.addView(dotsTextView[i]);
        }

        // Guards the index for a zero-length page array, where there is no dot to select.
        if (no_of_indicatorDots > 0) {
            dotsTextView[position].setBackground(ContextCompat.getDrawable(context, R.drawable.geofence_slide_selected_dot));
        }
    }

    /**
     * Example: an intent with NOTIFICATION_GEOZONE_ID "G7" starts GeoFencedActivity carrying only
     * that extra. With no action type, that activity shows the zone fragment for G7. Without the
     * id, the screen just closes.
     */
    private void onGetStartedClick(View view) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("NOTIFICATION_GEOZONE_ID"))) {
            Intent intent = new Intent(this, GeoFencedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("NOTIFICATION_GEOZONE_ID",getIntent().getStringExtra(
                             "NOTIFICATION_GEOZONE_ID"));
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        // finish only schedules the close, so this tracking call still runs on both paths.
        AppPreferences appPreferences = AppPreferences.getInstance(CliqApplication.getAppContext());
        AnalyticsTracker.trackFollowYourBrands(CliqApplication.getAppContext(), "geofence: Know More",
                "geofence", appPreferences.getString2("saved_pin_code", "110001"), false);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Fills a freshly inflated slide by position. Slide 0 sets the end message and hides next and
     * skip, while slides 1 to 3 hide the end message and set next and skip text. Positions outside
     * 0 to 3 keep the layout's defaults.
     */
    private void bindPageContent(View rootView, int position) {
        TextView headingTextView = rootView.findViewById(R.id.heading_text_view);
        TextView bodyTextView = rootView.findViewById(R.id.body_text_view);
        TextView afterGetStartedTextView = rootView.findViewById(R.id.slide_end_message_text_view);
        TextView nextTextView = rootView.findViewById(R.id.text_next);
        TextView skipTextView = rootView.findViewById(R.id.Text_skip);
        ImageView landingScreenImage = rootView.findViewById(R.id.landing_screen_image);

        switch (position) {
            case 0:
                headingTextView.setText(getString(R.string.geofence_slide1_heading));
                bodyTextView.setText(getString(R.string.geofence_slide1_body));
                afterGetStartedTextView.setText(getString(R.string.geofence_slide1_end_text));
                nextTextView.setVisibility(View.INVISIBLE);
                skipTextView.setVisibility(View.INVISIBLE);
                landingScreenImage.setImageResource(R.drawable.ic_geofence_slide1);
                break;
            case 1:
                headingTextView.setText(getString(R.string.geofence_slide2_heading));
                bodyTextView.setText(getString(R.string.geofence_slide2_body));
                afterGetStartedTextView.setVisibility(View.INVISIBLE);
                nextTextView.setText(getString(R.string.geofence_slide2_next_text));
                skipTextView.setText(getString(R.string.geofence_slide2_skip_text));
                landingScreenImage.setImageResource(R.drawable.geofence_ic_slide2);
                break;
            case 2:
                headingTextView.setText(getString(R.string.geofence_slide3_heading));
                bodyTextView.setText(getString(R.string.geofence_slide3_body));
                afterGetStartedTextView.setVisibility(View.INVISIBLE);
                nextTextView.setText(getString(R.string.geofence_slide3_next_text));
                skipTextView.setText(getString(R.string.geofence_slide3_skip_text));
                landingScreenImage.setImageResource(R.drawable.geofence_ic_slide3);
                break;
            case 3:
                headingTextView.setText(getString(R.string.geofence_slide4_heading));
                bodyTextView.setText(getString(R.string.geofence_slide4_body));
                afterGetStartedTextView.setVisibility(View.INVISIBLE);
                nextTextView.setText(getString(R.string.geofence_slide4_next_text));
                skipTextView.setText(getString(R.string.geofence_slide4_skip_text));
                landingScreenImage.setImageResource(R.drawable.geofence_ic_slide4);
                break;
        }
    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_know_more_geofence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = findViewById(R.id.viewpager_screens);
        closeButton = findViewById(R.id.close_button_geofence);
        getStartedButton = findViewById(R.id.get_started_button);
        indicatorLayout = findViewById(R.id.number_indicator_layout);
        // onPageSelected does not fire for the initial page, so the dots for page 0 are drawn
        // here.
        updateIndicator(0, context);
        viewPager.setAdapter(new GeofencePagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        getStartedButton.setOnClickListener(view -> onGetStartedClick(view));
        closeButton.setOnClickListener(view -> onCloseClick(view));

    }

    @Override
    protected void doOnOfflineTasks() {
        // do nothing
    }

    @Override
    protected void doOnOnlineTasks() {
        // no operation
    }

    /**
     * Pages are plain views: instantiateItem returns the inflated view itself as the page key.
     * That is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * View to remove it.
     */
    class GeofencePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(KnowMoreGeofenceActivity.this);
            // attachToRoot is false so the view is added explicitly on the next line and can then
            // be returned as the key.
            View layout = inflater.inflate(R.layout.slide_layout_geofence, container, false);
            container.addView(layout);
            bindPageContent(layout, position);
            return layout;
        }
    }
}
