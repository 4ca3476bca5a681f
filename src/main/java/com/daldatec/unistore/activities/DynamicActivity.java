/*
 * Shows a CMS page chosen by the type id and title in the launching intent, reusing the deals
 * layout. onCreate shows loading, sets the bar title to the type value and requests the page for
 * the type id. Success renders into discover_content and hides loading; failure hides loading and
 * calls handleError. A new intent finishes this instance and starts a fresh one with CLEAR_TOP, so
 * each intent's extras are loaded through onCreate.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.services.HttpService;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DynamicActivity extends BaseActivity {

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deals;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // CLEAR_TOP with finish and startActivity replaces this screen instead of reusing it,
        // because content is loaded only in onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.forceRefresh = true;
        super.onCreate(savedInstanceState);
        this.loadDynamicContent(getIntent());
    }

    private void loadDynamicContent(Intent intent) {
        setLoading(true, true);
        // typeId alone selects the page requested; typeValue only sets the bar title.
        String typeId = intent.getStringExtra("INTENT_PARAM_TYPE_ID");
        String typeValue = intent.getStringExtra("INTENT_PARAM_TYPE_VALUE");
        this.getSupportActionBar().setTitle(typeValue);
        HttpService.getInstance().getCMSDynamicData(typeId, new Callback<PageComponentData>() {
            @Override
            public void success(PageComponentData pageComponentData, Response response) {
                onPageLoaded(pageComponentData, response);
            }

            public void onPageLoaded(PageComponentData pageComponentData, Response response) {
                // render the components
                renderPageComponents(pageComponentData, (LinearLayout) findViewById(R.id.discover_content), DynamicActivity.this, false, null);
                // Loading is hidden only after rendering, so the indicator stays up until the
                // components are in place.
                hideLoading();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                handleError(retrofitError);
            }
        });
    }


}
