/*
 * Runs a two-page introduction in a swipeable pager with two indicator dots, and lets the user
 * skip out of it. Skipping records in shared preferences that onboarding was shown. It then opens
 * brand selection when the brand personalization flag is set, and the home screen otherwise. This
 * activity is finished in both cases, so back does not return to it. Page changes swap which dot
 * is drawn solid.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatec.unistore.fragments.OnBoardingFragmentFactory;
import com.daldatec.unistore.services.HttpService;
import com.brasalio.tatacliq.R;

public class OnBoardingActivity extends AppCompatActivity {

    private ImageView firstDotImage;

    private ImageView secondDotImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        final ViewPager pagerView = (ViewPager) findViewById(R.id.onBoardingViewPager);
        firstDotImage = (ImageView) findViewById(R.id.dot1);
        secondDotImage = (ImageView)  findViewById(R.id.dot2);

        TextView skipButton = (TextView) findViewById(R.id.textViewSkip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigating, so the flag is stored whichever screen opens next;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                HttpService.getInstance().getSharedPreferences().edit().putBoolean("PREFERENCE_IS_ONBOARDING_SHOWN", true).apply();
                // Defaults to false, so a missing flag leads to the home screen.
                if (HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_BRAND_PERSONALIZATION",false)) {
                    Intent intent = new Intent(OnBoardingActivity.this, SelectBrandActivity.class);
                    OnBoardingActivity.this.startActivity(intent);
                    OnBoardingActivity.this.finish();

                } else {
                    Intent intent = new Intent(OnBoardingActivity.this, HomeActivity.class);
                    OnBoardingActivity.this.startActivity(intent);
                    OnBoardingActivity.this.finish();
                }
            }
        });


        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built by the factory from its index, 0 or 1.
                return OnBoardingFragmentFactory.create(position);
            }

            @Override
            public int getCount() {
                // Must agree with the dot handling below, which knows only two dots and two
                // positions.
                return 2;
            }
        };
        pagerView.setAdapter(fragmentPagerAdapter);

        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 fills the first dot and rings the second. Any other position, which with
                // two pages can only be 1, reverses them.
                if (position == 0) {
                    firstDotImage.setImageResource(R.drawable.shape_drawable_solid_white);
                    secondDotImage.setImageResource(R.drawable.shape_drawable_ring_white_border_transparent_inner);
                } else {
                    firstDotImage.setImageResource(R.drawable.shape_drawable_ring_white_border_transparent_inner);
                    secondDotImage.setImageResource(R.drawable.shape_drawable_solid_white);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
