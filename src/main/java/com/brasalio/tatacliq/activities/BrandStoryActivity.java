/*
 * Shows a full-screen brand story. A header is built from an MsdData extra (image, brand name,
 * title). When a ProductInfo extra has results, an auto-scrolling pager is added with one
 * BrandStoryProductFragment per result. A ProgressCountDownTimer fills the progress bar from 0 to
 * 400 over four seconds, and each page change cancels the running timer and starts a fresh one, so
 * the bar tracks the current page. pageCount is shared: setupContent sets it, and the pager
 * adapter reports it as its page count.
 */
package com.brasalio.tatacliq.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.BrandStoryProductFragment;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.AutoScrollViewPager;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BrandStoryActivity extends BaseActivity {
    public AutoScrollViewPager viewPager;
    ProgressBar progressBar;
    /**
     * The one live countdown; onPageSelected cancels it before replacing it, so only one timer
     * drives the bar at a time.
     */
    ProgressCountDownTimer timer;
    /**
     * Set from the result list size before the adapter is created. The adapter's getCount returns
     * it, so it must match the list handed to the adapter, or getItem would be asked for a
     * position past the list's end.
     */
    public int pageCount;

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return null;

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_brand_story;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        hasToolbar = false;
        super.onCreate(savedInstanceState);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        // Runs after progressBar is bound, since setupContent resets the bar and starts the timer.
        setupContent();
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
        // Undoes the setupAnalytics call made in onResume, keeping the two paired across each
        // pause and resume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();

        String camId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        // Reports the screen with the campaign id from the launching intent, if any, and the saved
        // pin code, or a fixed default when none is stored.
        AnalyticsTracker.trackCampaignLink(
                this,"brand story","Brand Search Page",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),false,camId);
        AnalyticsEvents.logScreenViewed(this, "brand story", "Brand Search Page");


    }

    private void setupContent(){
        MsdData msdData =(MsdData)getIntent().getSerializableExtra("MsdData");
        ProductInfo productInfo=(ProductInfo)getIntent().getSerializableExtra("productInfo");
        TextView brand_name=(TextView)findViewById(R.id.brand_name);
        TextView brand_desc=(TextView)findViewById(R.id.brand_desc);
        if(msdData!=null){
            // The bitmap arrives asynchronously, so the image view is looked up and filled only
            // when Glide delivers it, while the name and title are set at once.
            GlideImageLoader.loadBitmapWithoutAnimation(this,msdData.getImageURL(),true,new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ImageView imageView=(ImageView)findViewById(R.id.image);
                    imageView.setImageBitmap(resource);
                }

                // Nothing is released here, so a cleared load leaves the last bitmap in the view.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            brand_name.setText(msdData.getBrandName());
            brand_desc.setText(msdData.getTitle());
        }
        if(productInfo!=null){
            // With no productInfo or no results, the pager is never set up, viewPager stays null,
            // and no timer or page listener is created.
            if(!GeneralUtils.isNullOrEmpty(productInfo.getResults())){

                pageCount=productInfo.getResults().size();
                // Guards against building a second adapter and timer; setupContent is only called
                // from onCreate, so on that run the field is still null.
                if(viewPager == null) {
                    viewPager = findViewById(R.id.viewpager);
                    viewPager.setAdapter(new BrandStoryPagerAdapter(getSupportFragmentManager(), productInfo.getResults()));
                    viewPager.setViewCanStopOnTouch(false);
                    viewPager.startAutoScroll();
                    progressBar.setProgress(0);
                    // One page's run: 4000 ms in 10 ms ticks, matching the 0 to 400 scale used by
                    // the tick handler.
                    timer=new ProgressCountDownTimer(4000,10);
                    timer.start();
                }
            }
        }
        findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        // The listener is attached only when the pager was created above.
        if(viewPager!=null){
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // restart the story progress for the newly shown page
                    if(timer!=null)
                        timer.cancel();
                    timer=new ProgressCountDownTimer(4000,10);
                    timer.start();
                    // Reset to 0 so the bar restarts at once for the new page; the next tick
                    // recomputes it from the new timer's remaining time.
                    progressBar.setProgress(0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


    }
    class BrandStoryPagerAdapter extends FragmentStatePagerAdapter {
        List<ProductInfoData> products;

        BrandStoryPagerAdapter(FragmentManager fm, List<ProductInfoData> products) {
            super(fm);
            this.products = products;
        }

        @Override
        public int getCount() {
            // Reports pageCount rather than products.size(); the two agree because setupContent
            // sets pageCount from the same list it passes here.
            return pageCount;
        }

        // POSITION_NONE, so pages are always recreated on data changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment for the position; with a state pager adapter, pages that
            // leave the retained range are destroyed and later rebuilt through this call.
            return BrandStoryProductFragment.newInstance(position,products.get(position));
        }
    }
    public class ProgressCountDownTimer extends CountDownTimer {
        ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips the update once the activity is finishing, since nothing here stops the
            // countdown itself.
            if(!isFinishing()) {
                // Pins the bar at its full 400, so it ends full even if the last tick landed short
                // of it.
                progressBar.setProgress(400);

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(!isFinishing()) {
                // progress runs from 0 to 400 over the 4000 ms countdown
                long progress = millisUntilFinished / 10;
                progressBar.setProgress((int) (400 - progress));
            }
        }
    }

}
