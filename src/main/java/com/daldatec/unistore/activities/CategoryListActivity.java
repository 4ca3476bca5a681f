/*
 * Shows one shop department's sub-categories, chosen by the drawer title and id carried in the
 * launching intent. On create, or on a repeat intent for the same id, loadCategoryPage sets the
 * bar title and resets the scroll view. It then builds the department tree through
 * loadAllCategories and prepareCategories and binds it to a CategoryAdapter. Next it asks for CMS
 * page data for the id: if page components come back for the current id, they are rendered in
 * place of the list; otherwise the list is bound again. Last, it starts a background product
 * request to the recommendations client.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.recommendations.sdk.client.ApiClient;
import com.recommendations.sdk.client.ApiClientInfo;
import com.recommendations.sdk.client.ApiEndpoint;
import com.recommendations.sdk.client.ApiMethod;
import com.recommendations.sdk.client.ApiRequestParams;
import com.google.gson.Gson;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.adapters.CategoryAdapter;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.AllCategories;
import com.daldatec.unistore.model.Category;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoryListActivity extends BaseActivity {

    /**
     * Read from the intent extras in onCreate and onNewIntent; categoryName picks the department
     * by exact name match, and categoryId is what CMS responses are checked against.
     */
    private String categoryId;
    private String categoryName;

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_list;
    }

    /**
     * A new intent whose child id equals the current categoryId, ignoring case, reloads this page
     * in place with the new extras. Any other id finishes this instance and restarts it with
     * CLEAR_TOP, so the new extras go through onCreate. The intent must carry the child id extra,
     * since equalsIgnoreCase is called on it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Set before the super call so forceRefresh is already true while the base handling runs.
        this.forceRefresh = true;
        super.onNewIntent(intent);
        if (intent.getStringExtra("INTENT_PARAM_DRAWER_CHILD_ID").equalsIgnoreCase(categoryId)) {
            categoryName = intent.getStringExtra("INTENT_PARAM_DRAWER_CHILD_TITLE");
            categoryId = intent.getStringExtra("INTENT_PARAM_DRAWER_CHILD_ID");
            if (AppConfig.DEBUG) Log.d(getLogTag(), "categoryName " + categoryName);
            loadCategoryPage();
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate for the same reason as in onNewIntent.
        this.forceRefresh = true;
        super.onCreate(savedInstanceState);
        categoryName = this.getIntent().getStringExtra("INTENT_PARAM_DRAWER_CHILD_TITLE");
        categoryId = this.getIntent().getStringExtra("INTENT_PARAM_DRAWER_CHILD_ID");
        if (AppConfig.DEBUG) Log.d(getLogTag(), "categoryName " + categoryName);
        loadCategoryPage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so each return to this screen is
        // tracked again.
        AnalyticsTracker.trackCategory(categoryName, categoryId);
        Analytics.trackEvent(this, "af_category_view", "CategoryListActivity");
    }

    /**
     * Returns the department matching categoryName. With no cached PREFERENCE_ALL_CATEGORIES
     * string, it parses the bundled categories JSON read by HttpService and prepares it before any
     * network call. It always also asks HttpService for all categories. When a cache existed, only
     * that callback fills the holder, so the return value is whatever the holder holds when this
     * method returns.
     */
    private Category loadAllCategories() {
        // One-slot array so the anonymous callback can write the result, since captured locals
        // must be final.
        final Category[] holder = new Category[1];

        SharedPreferences preferences = HttpService.getInstance().getSharedPreferences();
        final String cached = preferences.getString("PREFERENCE_ALL_CATEGORIES", "");
        if (TextUtils.isEmpty(cached)) {
            String json = HttpService.getInstance().readCategoriesJsonFile();
            AllCategories allCategories = new Gson().fromJson(json, AllCategories.class);
            holder[0] = prepareCategories(allCategories, holder);
        }
        HttpService.getInstance().getAllCategories(false, new Callback<AllCategories>() {
            @Override
            public void success(AllCategories allCategories, Response response) {
                onCategoriesLoaded(allCategories, response);
            }

            public void onCategoriesLoaded(AllCategories allCategories, Response response) {
                // Only updates when a cache existed; with an empty cache the bundled JSON already
                // filled the holder.
                if (!TextUtils.isEmpty(cached)) {
                    holder[0] = prepareCategories(allCategories, holder);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
        return holder[0];
    }

    /**
     * Finds the department named categoryName and rewrites its sub-categories in place. Each one
     * gets an all-products entry at the front of its children that carries its id and deep link,
     * and any entry with neither is hidden with setShowCat(false). Null allCategories returns the
     * holder's existing value; an unmatched name stores and returns null.
     */
    private Category prepareCategories(AllCategories allCategories, Category[] holder) {
        if (allCategories != null) {
            holder[0] = this.findDepartment(categoryName, allCategories);

            if (holder[0] != null) {
                for (Category currentCategory : holder[0].getSubCategories()) {

                    Category allProductsCategory = new Category();

                    // Example: a sub-category with an id and no deep link stays visible, and its
                    // new first child copies the id. One with neither is hidden, and its new
                    // child, left with no id or link, is hidden too by the loop below.
                    if (TextUtils.isEmpty(currentCategory.getDeepLinkUrl()) &&
                            TextUtils.isEmpty(currentCategory.getCategoryId())) {
                        currentCategory.setShowCat(false);
                    } else {
                        if (currentCategory.getCategoryId() != null) {
                            allProductsCategory.setCategoryId(currentCategory.getCategoryId());
                        }
                        if (currentCategory.getDeepLinkUrl() != null) {
                            allProductsCategory.setDeepLinkUrl(currentCategory.getDeepLinkUrl());
                        }
                    }
                    // The label is the all_in string resource followed directly by the
                    // sub-category name; no separator is added here.
                    allProductsCategory.setName(getString(R.string.all_in) + currentCategory.getName());
                    currentCategory.getSubCategories().add(0, allProductsCategory);

                    // Runs after the insert, so the new first entry is checked along with the
                    // original children.
                    for (Category category : currentCategory.getSubCategories()) {
                        if (TextUtils.isEmpty(category.getDeepLinkUrl()) &&
                                TextUtils.isEmpty(category.getCategoryId())) {
                            category.setShowCat(false);
                        }
                    }

                }
                holder[0].getSubCategories().addAll(new ArrayList<Category>(0));
            }
        }
        return holder[0];
    }

    /**
     * Called from onCreate and from a same-id onNewIntent. It rebuilds the layout manager and
     * adapter each time and hides the CMS layout until a matching page arrives.
     */
    public void loadCategoryPage() {

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(categoryName);
        }

        ((NestedScrollView) findViewById(R.id.scrollView)).fullScroll(View.FOCUS_UP);
        ((NestedScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
        findViewById(R.id.scrollView).setFocusable(false);
        findViewById(R.id.wcms_prods_layout).setVisibility(View.GONE);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.categoryListRecyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        final CategoryAdapter categoryAdapter = new CategoryAdapter(this);

        // Null when no department matches categoryName or the holder is not yet filled; then no
        // adapter is set at this point.
        final Category department = loadAllCategories();
        if (department != null) {
            categoryAdapter.setCategory(department);
            recyclerView.setAdapter(categoryAdapter);
        }
        // A null categoryId sends an empty string; otherwise the id is upper-cased for the
        // request.
        HttpService.getInstance().getCMSCategoryData(categoryId != null ? categoryId.toUpperCase() : "", new Callback<PageComponentData>() {

            @Override
            public void success(PageComponentData pageComponentData, Response response) {
                onPageLoaded(pageComponentData, response);
            }

            public void onPageLoaded(PageComponentData pageComponentData, Response response) {
                // Acts only when the response's request id equals categoryId as stored, not the
                // upper-cased form sent, and a department was found. Responses for any other id
                // are ignored.
                if (categoryId != null && categoryId.equals(pageComponentData.getRequestCategoryId()) && department != null) {
                    if (pageComponentData.getPageComponent() != null) {
                        // With components, the list adapter is removed, the components fill
                        // wcms_prods_layout instead, and nested scrolling on the list is turned
                        // off.
                        recyclerView.setAdapter(null);
                        LinearLayout layout = (LinearLayout) findViewById(R.id.wcms_prods_layout);
                        // render the components
                        renderPageComponents(pageComponentData, layout, CategoryListActivity.this, false, department);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        categoryAdapter.setCategory(department);
                        // Without components, the adapter is detached and attached again so the
                        // list is rebound to the department.
                        recyclerView.setAdapter(null);
                        recyclerView.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                handleError(retrofitError);
            }
        });
        fetchCategoryProducts();
    }

    /**
     * Linear search of the shop-by-department list for an exact, case-sensitive name match. The
     * first match wins, and an empty or null name returns null.
     */
    private Category findDepartment(String name, AllCategories allCategories) {
        for (Category category : allCategories.getShopByDepartment()) {
            if (!TextUtils.isEmpty(name) && name.equals(category.getName())) {
                return category;
            }
        }
        return null;
    }

    /**
     * Skipped entirely when AppUtils reports no network. The request runs in doInBackground off
     * the main thread, and onPostExecute hands the parsed result to onProductsLoaded on the main
     * thread.
     */
    private void fetchCategoryProducts() {
        if (AppUtils.isNetworkAvailable(this)) {
            new AsyncTask<Void, Void, GenericResponse>() {
                @Override
                protected GenericResponse doInBackground(Void... params) {
                    return fetchProducts(params);
                }

                @Override
                protected void onPostExecute(GenericResponse products) {
                    onProductsLoaded(products);
                }

                protected GenericResponse fetchProducts(Void... params) {
                    ApiEndpoint apiEndpoint = new ApiEndpoint("http://recommendations.example", "store.example");
                    // With no stored device id, the empty string is used; it also becomes the
                    // customer id for guests below.
                    String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                    ApiClientInfo apiClientInfo = new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");
                    ApiClient apiClient = new ApiClient(apiEndpoint, apiClientInfo);
                    boolean isSocialLogin = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                    Customer customer = HttpService.getInstance().getAppCustomer();
                    String loginSubType;
                    String customerId;
                    // A valid customer is sent by customer id, with subtype facebook or site_user
                    // taken from the social-login flag. Otherwise the request is a session one
                    // keyed by the device id.
                    if (AppUtils.isValidCustomer(customer)) {
                        loginSubType = isSocialLogin ? "facebook" : "site_user";
                        customerId = customer.getCustomerId();
                    } else {
                        loginSubType = "session";
                        customerId = deviceId;
                    }

                    // Only the exact name Electronics maps to electronics; every other department,
                    // including a differently cased one, is sent as apparel.
                    String category = categoryName.equals("Electronics") ? "electronics" : "apparel";
                    ApiRequestParams apiRequestParams = new ApiRequestParams(customerId, loginSubType, "category_landing_page", category);
                    apiRequestParams.setCategoryId(categoryId);
                    apiRequestParams.setSortOrder("");
                    apiRequestParams.setCustomerId(customerId);
                    apiRequestParams.setPage("0");
                    GenericResponse rawResponse = new GenericResponse();
                    Gson gson = new Gson();
                    // Any exception from the call or the parsing is printed, and the empty
                    // GenericResponse created above is returned instead.
                    try {
                        rawResponse = gson.fromJson(apiClient.execute(ApiMethod.PRODUCTS, apiRequestParams), GenericResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return rawResponse;
                }

                protected void onProductsLoaded(GenericResponse products) {

                }
            }.execute();
        }
    }
}
