/*
 * Builds a brand landing page from intent extras: a category id, a display name and serialized
 * page component data. Setup fetches two application properties; their values decide whether the
 * "view all" link is hidden and whether a horizontal widget is filled from a top-selling listing
 * or from a recommendation API. Whether that property call succeeds or fails, a present pageData
 * is rendered, the view-all link is wired to ProductListActivity and a brand product request is
 * sent. Both widget loaders write into the one similarProductsRecycler, which setupPage configures
 * before any request starts.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.recommendation.client.api.ApiClient;
import com.recommendation.client.api.ApiClientInfo;
import com.recommendation.client.api.ApiEndpoint;
import com.recommendation.client.api.ApiMethod;
import com.recommendation.client.api.IaRequest;
import com.google.gson.Gson;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.adapters.SimilarProductsAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.ApplicationProperty;
import com.daldatec.unistore.model.ApplicationPropertyList;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.model.RecommendedProduct;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandPageActivity extends BaseActivity {

    /**
     * Trimmed name from the intent, reused as the toolbar title, the link text, the top-selling
     * query and the analytics label.
     */
    private String categoryName;

    /**
     * Horizontal list shared by the top-selling and recommendation widgets; whichever loader runs
     * sets its adapter.
     */
    private RecyclerView similarProductsRecycler;

    @Override protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override protected int getLayoutId() {
        return R.layout.brand_page;
    }

    /**
     * Rather than updating this instance, the page is finished and relaunched with CLEAR_TOP,
     * because extras are read only through onCreate and setupPage.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        showHomeAsUp = true;
        super.onCreate(savedInstanceState);
        setupPage(getIntent());
    }

    /**
     * Wires the recycler, reads the extras and starts the property request; all later page
     * building happens in that request's callbacks.
     */
    private void setupPage(Intent intent) {
        similarProductsRecycler = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
        similarProductsRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarProductsRecycler.setLayoutManager(llm);

        final String categoryId = intent.getStringExtra("INTENT_PARAM_CATEGORY_ID");
        // The name extra must be present, since trim() is called on it directly.
        categoryName = intent.getStringExtra("INTENT_PARAM_CATEGORY_NAME").trim();
        ((ScrollView) findViewById(in.dortarix.godel.R.id.scrollView)).fullScroll(View.FOCUS_UP);
        ((ScrollView) findViewById(in.dortarix.godel.R.id.scrollView)).smoothScrollTo(0,0);
        findViewById(in.dortarix.godel.R.id.scrollView).setFocusable(false);
        final TextView viewAllLink = (TextView)findViewById(R.id.viewAllLink);
        // Dismissed in both the success and failure callbacks of the property request.
        showProgressDialog(true, true);
        getSupportActionBar().setTitle(categoryName);

        final PageComponentData pageData = (PageComponentData) intent.getSerializableExtra("INTENT_PARAM_PAGECOMPONENT_DATA");
        // Only these two property names are requested; the loop below ignores any other name
        // returned.
        String[] commaSeparatedProperties = new String[]{"DISABLE_ALL_PRODUCTS_FOR_BRANDS", "IA_BRAND_PAGE_WIDGET_ENABLED"};
        HttpService.getInstance().getApplicationProperties(new Callback<ApplicationPropertyList>() {
            @Override public void success(ApplicationPropertyList applicationPropertyList, Response response) {
                hideProgressDialog();

                // A null or empty list skips all property handling: the link stays visible and no
                // widget loads, but the page is still rendered below.
                if (applicationPropertyList != null && !applicationPropertyList.getApplicationProperties().isEmpty()) {
                    for (ApplicationProperty applicationProperty : applicationPropertyList.getApplicationProperties()) {
                        SharedPreferences mSharedPreferences = HttpService.getInstance().getSharedPreferences();
                        // Boolean.valueOf yields true only for "true" in any case; null or any
                        // other text gives false.
                        Boolean flag = Boolean.valueOf(applicationProperty.getValue());
                        if ("DISABLE_ALL_PRODUCTS_FOR_BRANDS".equalsIgnoreCase(applicationProperty.getName()) && (applicationProperty.getValue() != null && !applicationProperty.getValue().isEmpty())) {
                            // A value of "true" hides the link for every brand. Otherwise the link
                            // is hidden when one comma-separated entry equals categoryId ignoring
                            // case, e.g. "abc,MBH11" or "MBH11" hides it for "mbh11".
                            // Entries are compared untrimmed.
                            if (applicationProperty.getValue().equalsIgnoreCase("true")) {
                                viewAllLink.setVisibility(View.GONE);
                            } else {
                                for (Iterator iterator = Arrays.asList(applicationProperty.getValue().split(",")).iterator(); iterator.hasNext(); ) {
                                    if (((String) iterator.next()).equalsIgnoreCase(categoryId))
                                        viewAllLink.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The flag is saved for later reads, but loading here is gated by
                        // PREFERENCE_TRENDING_KEYWORD (false when unset), not by the value just
                        // stored.
                        if ("IA_BRAND_PAGE_WIDGET_ENABLED".equalsIgnoreCase(applicationProperty.getName())) {
                            mSharedPreferences.edit().putBoolean("PREFERENCE_IA_BRAND_PAGE_WIDGET", flag).apply();
                            if (mSharedPreferences.getBoolean("PREFERENCE_TRENDING_KEYWORD", false)) {
                                // The experiment value picks the source: true loads the
                                // top-selling listing, false asks the recommendation API for this
                                // categoryId.
                                if (HttpService.getInstance().getApptimizeBoolValue("BrandPage Top Selling IA or DWH widgets")) {
                                    loadTopSellingWidget();
                                } else {
                                    loadIaRecommendations(categoryId);
                                }
                            }
                        }
                    }
                }
                // Without pageData the main layout is not made visible, the link is not wired and
                // no brand products are requested.
                if (pageData != null) {
                    findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
                    populatePageComponents(pageData, (LinearLayout) findViewById(R.id.discover_content), BrandPageActivity.this, true, null);
                    // For example, a name of "Puma" gives "All Puma Products".
                    viewAllLink.setText("All " + categoryName + " Products");
                    viewAllLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BrandPageActivity.this, ProductListActivity.class);
                            // The id is upper-cased for the listing, e.g. "mbh11" becomes "MBH11",
                            // and the brand flag tells the list screen to treat it as a brand.
                            intent.putExtra("INTENT_PARAM_CATEGORY_ID", categoryId.toUpperCase());
                            intent.putExtra("INTENT_PARAM_IS_A_BRAND", true);
                            intent.putExtra("INTENT_PARAM_CATEGORY_NAME", categoryName);
                            startActivity(intent);
                            AnalyticsTracker.trackBrandViewAll(categoryId);
                        }
                    });
                    loadBrandProducts(categoryId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // No property is applied on failure, so the link stays visible and no widget
                // loads, yet the page is built exactly as on success.
                hideProgressDialog();
                if (pageData != null) {
                    findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
                    LinearLayout layout = (LinearLayout) findViewById(R.id.discover_content);
                    populatePageComponents(pageData, layout, BrandPageActivity.this, true, null);
                    viewAllLink.setText("All " + categoryName + " Products");
                    viewAllLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BrandPageActivity.this, ProductListActivity.class);
                            intent.putExtra("INTENT_PARAM_CATEGORY_ID", categoryId.toUpperCase());
                            intent.putExtra("INTENT_PARAM_IS_A_BRAND", true);
                            intent.putExtra("INTENT_PARAM_CATEGORY_NAME", categoryName);
                            startActivity(intent);
                            AnalyticsTracker.trackBrandViewAll(categoryId);
                        }
                    });
                    loadBrandProducts(categoryId);
                }
            }
        }, commaSeparatedProperties);
    }

    /**
     * Requests "Listing" data for categoryName and shows the section only when the status is
     * "Success" (any case) and there are at least five results; with four results the section
     * stays hidden. Analytics records true on any HTTP success, even when the section stays
     * hidden, and false on failure.
     */
    private void loadTopSellingWidget() {
        HttpService.getInstance().getStwDataWareHouseData("Listing", null, null, categoryName, true, new Callback<ProductInfo>() {
            @Override public void success(ProductInfo productInfo, Response response) {
                if ((productInfo != null) && ("Success".equalsIgnoreCase(productInfo.getStatus())) && (productInfo.getResults().size() >= 5)) {
                    findViewById(R.id.layout_similar_products_parent).setVisibility(View.VISIBLE);
                    // The adapter receives the fetched results plus two string resources used as
                    // its labels.
                    SimilarProductsAdapter similarProductsAdapter = new SimilarProductsAdapter(
                            BrandPageActivity.this,
                            productInfo.getResults(),
                            getString(R.string.text_activity_cart_complete_the_look),
                            getString(R.string.brandpage_topselling));
                    similarProductsRecycler.setAdapter(similarProductsAdapter);
                }
                AnalyticsTracker.trackBrandTopSelling(categoryName, true);
            }

            @Override public void failure(RetrofitError error) {
                AnalyticsTracker.trackBrandTopSelling(categoryName, false);
            }
        });
    }
    /**
     * The API call runs in doInBackground off the main thread; onPostExecute runs back on the main
     * thread and may touch views.
     */
    private void loadIaRecommendations(final String categoryId) {
        new AsyncTask<Void, Void, IAResponse>() {

            @Override protected IAResponse doInBackground(Void... params) {
                ApiEndpoint endpoint =
                        new ApiEndpoint("http://recommender.example", "catalog.example");
                // The stored device id serves as the session id, or "" when none is saved.
                String sessionId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                Logger.debug(getScreenName(), "IA SessionID: " + sessionId);
                ApiClientInfo clientInfo = new ApiClientInfo(sessionId, "android_app", "Android 4.1", "");
                ApiClient apiClient = new ApiClient(endpoint, clientInfo);
                boolean isSocialLogin =
                    HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                String id = sessionId;
                String idType = "session";
                Customer customer = HttpService.getInstance().getAppCustomer();
                // A logged-in customer is identified by customer id, with the id type taken from
                // the social-login preference; otherwise the device id is sent as type "session".
                if(AppUtils.isLoggedIn(customer)){
                    idType = (isSocialLogin)?"facebook":"site_user";
                    id = customer.getCustomerId();
                }
                // Sent with page type "homepage" and the category set to the brand's categoryId.
                IaRequest request =
                        new IaRequest(id, idType, "homepage", "");
                    request.setCategory(categoryId);
                // This empty response is returned when fetch or parsing throws. Gson returns null
                // for empty input, hence the null check in onPostExecute.
                IAResponse response = new IAResponse();
                Gson gson = new Gson();
                try{
                    response = gson.fromJson(apiClient.fetch(ApiMethod.PRODUCTS_HOT, request), IAResponse.class);
                } catch(Exception e){
                    e.printStackTrace();
                }
                return response;
            }

            @Override protected void onPostExecute(IAResponse response) {
                hideProgressDialog();
                if(response != null) showIaRecommendations(response);
            }
        }.execute();
    }

    /**
     * Any exception while reading the response, such as a null recommendation data object, is
     * caught and hides the section. The finally block reports to analytics whether a list was
     * shown on every path.
     */
    private void showIaRecommendations(IAResponse response) {
            boolean recommendationsReceived = false;
            try {
                List<RecommendedProduct> recommendationList = response.getRecommendationData().getRecommendations();
                // Only a non-empty list is shown; null or zero items hide both the section and the
                // recycler.
                if (recommendationList != null && recommendationList.size() > 0) {
                    RecommendationAdapter adapter = new RecommendationAdapter(BrandPageActivity.this, getString(R.string.text_activity_cart_complete_the_look));
                    adapter.setProducts(recommendationList);
                    adapter.setTitle(getString(R.string.brandpage_topselling));
                    // The response's request id is handed to the adapter together with the
                    // products.
                    adapter.setRequestId(response.getRequestId());
                    similarProductsRecycler.setAdapter(adapter);
                    similarProductsRecycler.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_similar_products_parent).setVisibility(View.VISIBLE);
                    recommendationsReceived = true;
                } else {
                    findViewById(R.id.layout_similar_products_parent).setVisibility(View.GONE);
                    similarProductsRecycler.setVisibility(View.GONE);
                }
            } catch (Exception se) {
                findViewById(R.id.layout_similar_products_parent).setVisibility(View.GONE);
                similarProductsRecycler.setVisibility(View.GONE);
                se.printStackTrace();
                recommendationsReceived = false;
            } finally {
                AnalyticsTracker.trackBrandTopSelling(categoryName, recommendationsReceived);
            }
    }

    /**
     * Runs only when the network is available. The request uses page type "brand", an empty
     * keyword, offset "0" and the brand code as category, with the same id selection as the
     * recommendation request. A failed fetch or parse is caught and yields an empty
     * GenericResponse.
     */
    private void loadBrandProducts(final String brandCode) {
        if (AppUtils.isNetworkAvailable(BrandPageActivity.this)) {
            new AsyncTask<Void, Void, GenericResponse>(){

                @Override protected GenericResponse doInBackground(Void... params) {
                    ApiEndpoint endpoint =
                            new ApiEndpoint("http://recommender.example", "catalog.example");
                    String sessionId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                    ApiClientInfo clientInfo = new ApiClientInfo(sessionId, "android_app", "Android 4.1", "");
                    ApiClient apiClient = new ApiClient(endpoint, clientInfo);
                    boolean isSocialLogin =
                        HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                    String id = sessionId;
                    String idType = "session";
                    Customer customer = HttpService.getInstance().getAppCustomer();
                    if(AppUtils.isLoggedIn(customer)){
                        idType = (isSocialLogin)?"facebook":"site_user";
                        id = customer.getCustomerId();
                    }
                    IaRequest request =
                            new IaRequest(id, idType, "brand", "");
                        request.setKeyword("");
                        request.setOffset("0");
                        request.setCategory(brandCode);
                    GenericResponse response = new GenericResponse();
                    Gson gson = new Gson();
                    try{
                        response = gson.fromJson(apiClient.fetch(ApiMethod.PRODUCTS, request), GenericResponse.class);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    return response;
                }

                @Override protected void onPostExecute(GenericResponse aVoid) {
                }
            }.execute();
        }
    }

}
