/*
 * Runs a three-page swipe tutorial, with a row of dot indicators that follows the current page and
 * a skip button that leaves for TinderGrabActivity. The ViewPager's adapter builds one
 * TutorialFragment per position, and a page-change listener keeps the dots in step with the pager.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.fragments.TutorialFragment;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

public class TutorialActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_tutorial);


        ViewPager vp = (ViewPager) findViewById(R.id.tutorialViewPager);

        // A state pager adapter keeps only nearby fragments alive and recreates the others from
        // their position through TutorialFragment.newInstance.
        final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // The page count is fixed here, and it also sets how many indicator dots are built
                // below, so both always agree.
                return 3;
            }
        };
        vp.setAdapter(adapter);
        Typeface myFont = FontUtils.getTypeface(this, "Montserrat-Regular.otf");
        final TextView skipButton =
                (TextView) findViewById(R.id.skipBtn);
        skipButton.setTypeface(myFont);
        final LinearLayout pageIndicators = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        // The dot array is sized from the adapter, so changing getCount changes the number of dots
        // with no other edit.
        final int count = adapter.getCount();
        final ImageView[] imageViewDots = new ImageView[count];

        for (int i = 0; i < count; i++) {
            imageViewDots[i] = new ImageView(getBaseContext());
            imageViewDots[i].setImageResource(R.drawable.product_details_indicator_disabled);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Only dots after the first get a left margin, which spaces them 25px apart without an
            // extra gap before the first dot.
            if (i > 0)
                lp.setMargins(25, 0, 0, 0);
            imageViewDots[i].setLayoutParams(lp);
            pageIndicators.addView(imageViewDots[i]);
        }
        // The pager opens on page 0, so that dot starts enabled before any page-change event
        // fires.
        imageViewDots[0].setImageResource(R.drawable.product_details_indicator_enabled);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), TinderGrabActivity.class));
                // Finishing here removes the tutorial from the back stack, so Back from the next
                // screen does not return to it.
                TutorialActivity.this.finish();
            }
        });
        vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is enabled, so exactly one dot is lit
                // after each page change.
                for (int i = 0; i < count; i++) {
                    imageViewDots[i].setImageResource(R.drawable.product_details_indicator_disabled);
                }

                imageViewDots[position].setImageResource(R.drawable.product_details_indicator_enabled);

                if (position == 3) {
                    skipButton.setVisibility(View.GONE);
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                }
            }


        });
    }


}
