/*
 * Shows EMI plans for a product passed in the intent. onCreate uses the winning seller price,
 * falling back to MRP; with no product or no price it stops and no request is made. Otherwise it
 * requests EMI details for that price, seller ussid, listing id and no-cost flag. On a response it
 * logs a page view with the load time, then shows one or two EmiDetailsFragment pages, or an empty
 * message when there are no plans. The request's Disposable is cancelled in onDestroy.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TabPagerAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.EmiDetailsFragment;
import com.brasalio.tatacliq.model.EmiDetailResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EMIDetailsActivity extends BaseActivity {


    /**
     * Screen name from the intent; it can be null, in which case getScreenNameOrDefault
     * substitutes the default.
     */
    private String screenName = "";
    /**
     * Holds the start timestamp; onNext overwrites it with the elapsed milliseconds.
     */
    private long startTime = 0;
    private Disposable emiDisposable;

    public String getScreenNameOrDefault() {
        return !TextUtils.isEmpty(screenName) ? screenName : "EMI Details Screen";
    }

    /**
     * method to get layout resource
     *
     * @return layout resource
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_emi_details;
    }

    /**
     * method to provide toolbar title string
     *
     * @return toolbar title string
     */
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.emi_details);

    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's onCreate sees these toolbar flags.
        setupAsChild = true;
        backCrossIcon = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();

        screenName = getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME");
        final ProductDetail productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");

        // Without product details the screen keeps only its layout: no progress dialog and no
        // request.
        if (productDetail == null) {
            return;
        }

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        final ViewPager viewPager = findViewById(R.id.view_pager);
        final View viewTabDivider = findViewById(R.id.view_tab_divider);
        final TextView emptyTextView = findViewById(R.id.text_empty);

        String productPrice;

        // String.valueOf on a double adds a decimal part, for example 24999 becomes "24999.0".
        if (productDetail.getWinningSellerPrice() != null) {
            productPrice = String.valueOf(productDetail.getWinningSellerPrice().getDoubleValue());
        } else if (productDetail.getMrpPrice() != null) {
            productPrice = String.valueOf(productDetail.getMrpPrice().getDoubleValue());
        } else {
            productPrice = "";
        }

        // Empty only when neither the seller price nor the MRP exists.
        if (TextUtils.isEmpty(productPrice)) {
            return;
        }

        showProgressHUD(true);

        HttpService mServices = HttpService.getInstance();

        mServices.getEMIDetailsAtPdp(productPrice, productDetail.getWinningUssID(), productDetail.getProductListingId(), productDetail.isNoCostEmiAvailable()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EmiDetailResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                emiDisposable = disposable;


            }

            @Override
            public void onNext(EmiDetailResponse emiDetailsList) {
                hideProgressHUD();
                // Example: started at 1000 and answered at 1850, so 850 is sent to analytics as
                // "850".
                startTime = System.currentTimeMillis() - startTime;
                // The saved pincode is used, or "110001" when none is saved.
                AnalyticsTracker.trackPlpPageView(EMIDetailsActivity.this, "EMI Details Screen",
                        "emi details", screenName, "", "", "", "", String.valueOf(startTime), AppPreferences.getInstance(EMIDetailsActivity.this).getSavedString("saved_pin_code", "110001"), false, null, "", Boolean.FALSE);


                if (emiDetailsList != null) {
                    if (!GeneralUtils.isNullOrEmpty(emiDetailsList.getEmiList())) {
                        viewPager.setVisibility(View.VISIBLE);
                        emptyTextView.setVisibility(View.GONE);

                        try {

                            // While the app is in the background no adapter is set, and the
                            // visible pager stays empty.
                            if (!((CliqApplication) getApplicationContext()).isAppInBackground()) {
                                final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), EMIDetailsActivity.this);

                                // With more than one plan group, tabs appear and only entries 0
                                // and 1 become pages; later entries are not shown.
                                if (emiDetailsList.getEmiList().size() > 1) {
                                    tabLayout.setVisibility(View.VISIBLE);
                                    viewTabDivider.setVisibility(View.VISIBLE);

                                    adapter.addFragment(EmiDetailsFragment.newInstance(true, emiDetailsList.getEmiList().get(0), productDetail), emiDetailsList.getEmiList().get(0).getHeading());
                                    adapter.addFragment(EmiDetailsFragment.newInstance(true, emiDetailsList.getEmiList().get(1), productDetail), emiDetailsList.getEmiList().get(1).getHeading());
                                    viewPager.setAdapter(adapter);
                                    Bundle extras = getIntent().getExtras();
                                    if (extras != null) {
                                        // PAGE_NO defaults to 0 when that key is absent.
                                        int pageNo = extras.getInt("PAGE_NO");
                                        viewPager.setCurrentItem(pageNo);
                                    }

                                    // Attached after the adapter is set so the tabs take their
                                    // titles from each group's heading.
                                    tabLayout.setupWithViewPager(viewPager);
                                } else {
                                    // With a single group no tabs are shown, and the fragment is
                                    // created with false as its first argument.
                                    adapter.addFragment(EmiDetailsFragment.newInstance(false, emiDetailsList.getEmiList().get(0), productDetail), emiDetailsList.getEmiList().get(0).getHeading());

                                    viewPager.setAdapter(adapter);
                                    Bundle extras = getIntent().getExtras();
                                    if (extras != null) {
                                        int pageNo = extras.getInt("PAGE_NO");
                                        viewPager.setCurrentItem(pageNo);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // A failure while building the pages is logged and the screen is left
                            // as it is.
                            GeneralUtils.logError(EMIDetailsActivity.this, e);
                        }

                    } else {
                        // An empty plan list and a null response both show the empty text.
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                // Passes the error to handleRetrofitError with the screen name and the label "emi
                // details".
                handleRetrofitError(e, screenName, "emi details");


            }

            @Override
            public void onComplete() {

            }
        });

        // All three listener methods are empty, so page changes trigger nothing here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the EMI request if it is still pending.
        if (emiDisposable != null) {
            emiDisposable.dispose();
        }
        super.onDestroy();
    }
}
