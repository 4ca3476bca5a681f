/*
 * Onboarding screen that loads brands for the gender given in the "Gender" extra, pages them nine
 * at a time in a ViewPager with dot indicators, and submits the brands the user marks. onCreate
 * binds the views, starts the load, then attaches the page listener. A non-empty response builds
 * the pages, an empty one skips to MainActivity, and a failure shows a retry snackbar that repeats
 * the load. Continue collects the selection from every page fragment, merges it into one feedback
 * record and saves it locally; a successful submit sets is_launched and opens MainActivity.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TabFragmentAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.FollowedBrandsFragment;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandList;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandsGender;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectFavBrands extends BaseActivity {
    /**
     * Number of pager pages; stays 0 until setupPages runs, and updateDots draws exactly this many
     * dots.
     */
    private int pageCount = 0;
    private LinearLayout dotsContainer;
    /**
     * Rebuilt from scratch on every updateDots call.
     */
    private TextView[] dots;
    private KenBurnsView background;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Holds the merged selection from all pages; replaced with a fresh list on each continue tap.
     */
    private List<FeedData> selectedFeeds;
    private RelativeLayout snackbarAnchor;

    /**
     * Only page selection is handled: it moves the highlighted dot to the new position.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Recreates every dot instead of recoloring, so the row always matches pageCount. All dots
     * start inactive and the one at currentPage is then highlighted, so currentPage must be below
     * pageCount. Example: pageCount 3 and currentPage 1 give three dots with the middle one
     * highlighted.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[pageCount];
        int activeColor = ContextCompat.getColor(getBaseContext(), in.dortarix.hypersdk.R.color.white);
        int inActiveColor = ContextCompat.getColor(this, R.color.secondary_text_color);
        int blockSize = GeneralUtils.dipToPixels(this, 15f);
        // The entity is parsed once, and the same text is reused for each dot.
        Spanned blockText = HtmlCompat.fromHtml("&#7036;", HtmlCompat.FROM_HTML_MODE_LEGACY);
        dotsContainer.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(blockText);
            dots[i].setTextSize(blockSize);
            // Negative top padding pulls the glyph up inside its TextView.
            dots[i].setPadding(0, -10, 0, 0);
            dots[i].setTextColor(inActiveColor);
            dotsContainer.addView(dots[i]);
        }
        // Guards the zero-page case, where there is no dot to highlight.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(activeColor);
        }
    }

    private void loadFollowedBrands() {
        // Null if the extra is missing; passed to the request as is.
        String gender = getIntent().getStringExtra("Gender");
        showProgressHUD(false);
        //noinspection unchecked
        HttpService.getInstance().getFollowedBrands(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowedBrandsGender>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FollowedBrandsGender followedBrandsGender) {
                        // A null or empty list is not treated as an error: the user goes straight
                        // to MainActivity.
                        if (followedBrandsGender != null && followedBrandsGender.getFollowedBrandList()!= null && !followedBrandsGender.getFollowedBrandList().isEmpty()) {
                            setupPages(followedBrandsGender.getFollowedBrandList());
                        } else {
                            launchMain();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress HUD is hidden here or in onComplete, the two terminal
                        // callbacks.
                        hideProgressHUD();
                        handleRetrofitError(e, "brands selection", "My Account - Followed Brands");
                        // The snackbar's retry action calls loadFollowedBrands again.
                        showLoadError();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Splits the list into pages of nine and consumes it as it goes. Each full page copies the
     * first nine items and then clears them from the caller's list, so the next page again starts
     * at index 0. totalItems tracks what remains, and the last page takes what is left, one to
     * nine items. Example: 20 brands give pageCount 3 and itemsInLastPage 2; two pages of nine are
     * cut, totalItems drops to 2, and 2 / 9 is 0, so the last page takes subList(0, 2).
     */
    private void setupPages(List<FollowedBrandList> followedBrandsGender) {
        int totalItems = followedBrandsGender.size();
        // Zero when the count is a multiple of nine.
        int itemsInLastPage = totalItems % 9;
        pageCount = (int) Math.ceil(followedBrandsGender.size() / 9.0);


        // Dots are drawn before the adapter is set, starting on the first page.
        updateDots(0);
        // Keeps every page retained, not only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(pageCount);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());

        // Each page shows up to 9 brands; the consumed items are removed from the list
        for (int i = 0; i < pageCount; i++) {
            ArrayList<FollowedBrandList> followedBrandList = new ArrayList<>();
            if (i != (pageCount - 1)) {
                // Copied before the clear below, because a subList view is invalid once its
                // backing range is removed.
                followedBrandList = new ArrayList<>(followedBrandsGender.subList(0, 9));
                totalItems = totalItems - 9;
                pagerAdapter.addFragment(FollowedBrandsFragment.newInstance(followedBrandList, 9, "brands selection"), "");
                Logger.logVerbose(getTagName(), "List before clearing top 9 items : " + followedBrandsGender);
                followedBrandsGender.subList(0, 9).clear();
                Logger.logVerbose(getTagName(), "List after clearing top 9 items : " + followedBrandsGender);
            } else {
                // True only when exactly nine items remain, which happens when the total is a
                // multiple of nine; itemsInLastPage is then 0 and all nine are taken. Example: 18
                // brands leave 9 after the first page.
                if ((totalItems / 9) == 1) {
                    if (itemsInLastPage == 0) {
                        followedBrandList = new ArrayList<>(followedBrandsGender.subList(0, totalItems));
                    } else {
                        followedBrandList = new ArrayList<>(followedBrandsGender.subList(0, 9));
                    }
                } else {
                    // Reached with fewer than nine remaining, when itemsInLastPage equals that
                    // count, so the whole remainder is taken.
                    if (itemsInLastPage != 0) {
                        followedBrandList = new ArrayList<>(followedBrandsGender.subList(0, totalItems));
                    } else {
                        followedBrandList = new ArrayList<>(followedBrandsGender.subList(0, 9));
                    }

                }
                // The second argument is the total modulo nine, for example 2 for 20 brands.
                pagerAdapter.addFragment(FollowedBrandsFragment.newInstance(followedBrandList, itemsInLastPage, "brands selection"), "");

            }
        }
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews() {
        // Starts non-null, so it is never null before the first continue tap.
        selectedFeeds = new ArrayList<>();
        changeStatusBarColor();
        findViewById(R.id.skip_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                launchMain();
            }
        });


        findViewById(R.id.continue_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Before the brands load there is no adapter, so the tap does nothing.
                if (pagerAdapter != null) {
                    selectedFeeds = new ArrayList<>();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        // Gathers the marked brands from every page fragment, in page order.
                        selectedFeeds.addAll(pagerAdapter.getFragment(i).getFeedData());
                    }
                    if (GeneralUtils.isNullOrEmpty(selectedFeeds)) {
                        showSnackBarWithTrackError(snackbarAnchor, getResources().getString(R.string.error_select_one_brand), Toast.LENGTH_SHORT, "brands selection", true, true, "My Account - Followed Brands");
                    } else {
                        List<String> markedBrands = new ArrayList<>(selectedFeeds.size());
                        for (FeedData feedData : selectedFeeds) {
                            // Only the first value of each selected record is kept as its brand.
                            markedBrands.add(feedData.getValues().get(0));
                        }
                        // Merges the selection into one record that reuses the first record's
                        // fields and action. Example: records with values [A], [B] and [C] become
                        // one record with values [A, B, C].
                        FeedData feedData = new FeedData(selectedFeeds.get(0).getFields(), selectedFeeds.get(0).getAction(), markedBrands);
                        List<FeedData> aRecord = new ArrayList<>(1);
                        aRecord.add(feedData);
                        submitFeedback(aRecord, true);
                        // Runs right after the request is started, so the brands are saved locally
                        // whether or not the server call succeeds.
                        GeneralUtils.saveFollowedBrands(ActivitySelectFavBrands.this, true, markedBrands.toArray(new String[markedBrands.size()]));
                    }
                }
            }
        });
        dotsContainer = (LinearLayout) findViewById(R.id.dots);
        background = (KenBurnsView) findViewById(R.id.background);
        android.view.animation.LinearInterpolator linearInterpolator = new android.view.animation.LinearInterpolator();
        RandomTransitionGenerator generator = new RandomTransitionGenerator(1500L, linearInterpolator);
        background.setTransitionGenerator(generator);
        background.setTransitionListener(createTransitionListener());
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Anchor for the error snackbars and the retry prompt.
        snackbarAnchor = (RelativeLayout) findViewById(R.id.brands_snackbar_anchor);
    }

    /**
     * Sets is_launched, then opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
     * activities above an existing MainActivity in the task, and closes this screen.
     */
    private void launchMain() {
        AppPreferences.getInstance(getApplicationContext()).putBoolean2("is_launched",true);
        Intent intent1 = new Intent(this, MainActivity.class);
        overridePendingTransition(R.anim.translate_right_to_left, R.anim.translate_left_to_right);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
    }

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

    private void showLoadError(){
        AnalyticsTracker.trackError(getApplicationContext(),"brands selection","My Account - Followed Brands", AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001"),false, "client side", getResources().getString(R.string.error_oops));
        // Indefinite length keeps the message up until the user retries or it is replaced.
        Snackbar.make(snackbarAnchor, getResources().getString(R.string.error_oops), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(in.dortarix.hypersdk.R.string.retry), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadFollowedBrands();
            }
        }).show();
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_follow_brand_selection;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Posts the records to the feedback endpoint with the experience cloud ID from GeneralUtils;
     * the flag decides whether a successful reply leaves for MainActivity.
     */
    public void submitFeedback(final List<FeedData> feedData, final boolean isSelectFavBrands) {
        showProgressHUD(false);
        MsdFeedBackRequest feedBackRequest = new MsdFeedBackRequest("YOUR_MSD_API_KEY", GeneralUtils.getExperienceCloudId(), feedData);
        //noinspection unchecked

        HttpService.getInstance().msdFeedBack(feedBackRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse msdOfferResponse) {
                        // A null reply is ignored, a failure reply shows its message, and success
                        // navigates only when isSelectFavBrands is set.
                        if (msdOfferResponse != null) {
                            if (!msdOfferResponse.isSuccess()) {
                                showSnackBarWithTrackError(mToolbar, msdOfferResponse.getMessage(), Toast.LENGTH_SHORT, "brands selection", false, true, "My Account - Followed Brands");
                            } else if (isSelectFavBrands) {
                                displayToastWithTrackError(getString(R.string.key_feedback_recorded), Toast.LENGTH_SHORT, "", false, false, "My Account - Followed Brands");
                                AppPreferences.getInstance(getApplicationContext()).putBoolean2("is_launched", true);
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                overridePendingTransition(R.anim.translate_right_to_left, R.anim.translate_left_to_right);
                                // Same exit as launchMain, with a confirmation toast shown first.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        Logger.logVerbose(getClass().getSimpleName(), " EXCEPTION : " + e);
                        // No retry is offered here; the user can tap continue again.
                        handleRetrofitError(e, "brands selection", "My Account - Followed Brands");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any read of the flag during the base class's creation sees
        // false.
        hasToolbar = false;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Views must be bound before loading, because the callbacks use viewPager, dotsContainer
        // and snackbarAnchor. Results arrive on the main thread only after onCreate returns, so
        // the listener added next is in place before any page exists.
        initViews();
        loadFollowedBrands();
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        // Uses the saved pin code, falling back to the fixed default when none has been stored.
        AnalyticsTracker.trackCampaignLink(ActivitySelectFavBrands.this, "brands selection", "onboarding", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        AnalyticsEvents.logScreenViewed(ActivitySelectFavBrands.this, "brands selection", "onboarding");

    }
}
