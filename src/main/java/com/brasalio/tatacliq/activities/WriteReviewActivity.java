/*
 * Shows a product's reviews in a paged list and keeps the cart badge and analytics in step with
 * the screen. onCreate reads the product details and id from the intent and builds the list. The
 * list's adapter calls back for the next page when it needs more. getBagCount fetches the cart
 * count on an IO thread, updates the badge on the main thread, and retries at most once. onResume
 * starts analytics and logs the screen view and campaign link, and onPause resets them, so each
 * visible period is tracked on its own.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ReviewsAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WriteReviewActivity extends BaseActivity implements CartCountListener {
    private ReviewsAdapter reviewAdapter;

    public ProductDetail productDetail = null;
    public String productId;
    public String pageName = "product details: rating and review";
    private long pageStartTime = 0;

    // Requests the next page of reviews, 20 reviews per page.
    private void loadMoreReviews() {
        // Integer division turns the loaded count into the next page index, counting from 0. With
        // 40 reviews loaded, 40 / 20 = 2, so page 2 is asked for. A partial page also rounds down:
        // 45 reviews still gives page 2.
        reviewAdapter.loadReviews(reviewAdapter.getReviews().size() / 20, false);
    }

    public void setupRecyclerView() {
        RecyclerView reviewRecyclerView = findViewById(R.id.activity_product_detail_reviews_recycler_view);
        reviewAdapter = new ReviewsAdapter(this);
        reviewRecyclerView.setAdapter(reviewAdapter);
        reviewRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // reviewAdapter must already be assigned before this hook fires, because loadMoreReviews
        // reads its review list to pick the page.
        reviewAdapter.setLoadMoreListener(this::loadMoreReviews);
    }

    public void getBagCount(boolean isResend) {
        // The request runs on an IO thread and the result is observed on the main thread, so
        // updateCartBadge can touch views safely.
        HttpService.getInstance().getBagCount(isResend).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CartCount cartCount) {
                // A successful count updates the badge. A failure with error code CART001 triggers
                // a retry only when this call was not itself a retry, so there are never more than
                // two requests.
                if (cartCount != null && cartCount.isSuccess()) {
                    updateCartBadge(cartCount, pageName, "Ratings form");
                } else if (!isResend && cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode())) {
                    // Retry once when the cart lookup fails with this error code.
                    getBagCount(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A retry happens only when handleRetrofitError returns true and isResend is
                // false, which caps the retry at one.
                if (handleRetrofitError(e, pageName, "Ratings form")) {
                    if (!isResend) {
                        getBagCount(true);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onCartCountChanged(CartCount cartCount) {

    }

    @Override
    protected String getTagName() {
        // The runtime class name is used, so a subclass reports its own name rather than
        // WriteReviewActivity.
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.write_review_layout;
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_without_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags and the cart listener are set before super.onCreate, so they are already in
        // place while the base class runs its setup.
        setupAsChild = true;
        isPdpMenu = true;
        setOnCartLoadListener(this);
        super.onCreate(savedInstanceState);
        pageStartTime = System.currentTimeMillis();
        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.tata_cliq_dark_grey));
        toolbarTitle.setText("");

        // Either extra is null when the caller did not supply it. The cast throws
        // ClassCastException if the extra holds another Serializable type.
        productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
        productId = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_ID");
        AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
        setupRecyclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This undoes what onResume set up with setupAnalytics, pairing the two calls for each
        // visible period.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The elapsed time is written back into pageStartTime. For example, onCreate at 1000 ms
        // and onResume at 1500 ms leave pageStartTime at 500.
        long timeDiff = System.currentTimeMillis() - pageStartTime;
        pageStartTime = timeDiff;
        GeneralUtils.setupAnalytics();

        String cliqCampaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

        // The saved pin code falls back to "110001" when none is stored, and the campaign id may
        // be null if the intent lacks it.
        AnalyticsTracker.trackCampaignLink(this, pageName, "Ratings form", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                false, cliqCampaignId);
        AnalyticsEvents.logScreenViewed(this, pageName, "Ratings form");
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void doOnOfflineTasks() {
    }
}
