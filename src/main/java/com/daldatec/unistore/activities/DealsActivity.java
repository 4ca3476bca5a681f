/*
 * Shows the deals page as CMS components fetched through HttpService and rendered into
 * discover_content. onCreate and each new intent run loadDealsBanner, which shows the loading
 * state, scrolls to the top and requests the banner data with the flag false. Failures hide
 * loading and go to handleError. Every onResume, including the first, runs refreshDealsBanner,
 * which repeats the request with the flag true and leaves the view as it is.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.services.HttpService;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DealsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deals;
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadDealsBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.forceRefresh = true;
        super.onCreate(savedInstanceState);
        loadDealsBanner();
    }

    /**
     * Each call scrolls back to the top and requests the banner again, so a new intent redraws the
     * page from fresh data.
     */
    private void loadDealsBanner() {
        setLoading(true, true);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0,0);
        scrollView.setFocusable(false);
        HttpService.getInstance().getCMSDealsBannerData(false, new Callback<PageComponentData>() {
            @Override
            public void success(PageComponentData pageComponentData, Response response) {
                onPageLoaded(pageComponentData, response);
            }

            public void onPageLoaded(PageComponentData pageComponentData, Response response) {
                // render the components
                renderPageComponents(pageComponentData, (LinearLayout) findViewById(R.id.discover_content), DealsActivity.this, true, null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                handleError(retrofitError);
            }
        });
    }

    private void refreshDealsBanner() {

        // Posted through a Handler built on the calling thread, so the request starts only after
        // the current onResume work finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The response is not rendered, so this call's result does not change what is on
                // screen.
                HttpService.getInstance().getCMSDealsBannerData(true, new Callback<PageComponentData>() {
                    @Override
                    public void success(PageComponentData pageComponentData, Response response) {
                        onPageLoaded(pageComponentData, response);
                    }

                    public void onPageLoaded(PageComponentData pageComponentData, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a first start makes both the false-flag request from onCreate
        // and this true-flag one.
        this.refreshDealsBanner();
        AnalyticsTracker.trackDeals();
    }
}
