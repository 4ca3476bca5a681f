/*
 * Screen where the user picks favourite brands, grouped by category, before moving on to the home
 * screen. On create it asks HttpService for the category-wise brand list, keeps the full list in
 * brandCategories, and shows it through BrandAdapter. A search box filters that list by brand name
 * on every keystroke and puts the full list back when the text is cleared. Next sends the codes in
 * selectedBrandCodes to the server, stores them in shared preferences on success, and opens
 * HomeActivity. Skip opens HomeActivity without sending anything, and any request failure is shown
 * through handleError.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.BrandAdapter;
import com.daldatec.unistore.model.BrandCategory;
import com.daldatec.unistore.model.BrandPersonalize;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.SelectBrand;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.daldatec.unistore.views.LoadingDialog;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectBrandActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BrandAdapter brandAdapter;
    private LoadingDialog progressDialog;
    /**
     * Codes of the brands the user has picked. Nothing in this class adds to it; the Next button
     * and submitBrands only read it.
     */
    public List<String> selectedBrandCodes = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Full unfiltered list from the server, used to restore the adapter when the search text is
     * cleared. It starts empty, so a search before the response arrives finds nothing.
     */
    private List<BrandCategory> brandCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewBrands);
        LinearLayoutManager linearLayoutManagerBrands = new LinearLayoutManager(SelectBrandActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManagerBrands);
        recyclerView.setNestedScrollingEnabled(false);
        brandAdapter = new BrandAdapter(SelectBrandActivity.this);

        // Shown as cancellable and not full screen. Both callbacks of the request below hide it
        // again.
        showProgress(true, false);

        HttpService.getInstance().getBrandsCategoryWise(new Callback<BrandPersonalize>() {
            @Override
            public void success(BrandPersonalize brands, Response response) {
                hideProgress();

                // A null or empty category list leaves the adapter unattached, so the screen shows
                // no list.
                if (brands.getBrandCategories() != null && brands.getBrandCategories().size() > 0) {
                    List<BrandCategory> brandCategoriesTemp = brands.getBrandCategories();
                    // The same list is both shown and kept as the master copy; filtering builds
                    // new lists, so this copy stays whole.
                    brandCategories = brands.getBrandCategories();
                    brandAdapter.setItems(brandCategoriesTemp);
                    recyclerView.setAdapter(brandAdapter);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgress();
                handleError(retrofitError);
            }
        });

        findViewById(R.id.skipBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count defaults to 0 when never stored. Only at 4 or more does skipping set
                // the skip flag; below that, skipping just moves on.
                int categoryScreenCount = HttpService.getInstance().getSharedPreferences().getInt("PREFERENCE_PERSONALIZE_SCREEN_COUNT", 0);
                if (categoryScreenCount >= 4) {
                    HttpService.getInstance().getSharedPreferences().edit().putBoolean("PREFERENCE_PERSONALIZE_SCREEN_SKIP", true).apply();
                }
                startActivity(new Intent(SelectBrandActivity.this, HomeActivity.class));
                finish();
            }
        });

        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(SelectBrandActivity.this)) {
                    // With no codes selected the request is not sent; a short snackbar asks the
                    // user to pick a brand instead.
                    if (selectedBrandCodes != null && selectedBrandCodes.size() > 0) {
                        submitBrands();
                    } else {
                        Snackbar.make(view, getString(R.string.snackbar_select_a_brands), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(view, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(SelectBrandActivity.this, R.color.colorAccent)).setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry restarts this screen with its own launching intent.
                            // Transitions are set to zero on both finish and start, so the reload
                            // does not animate.
                            Intent mIntent = getIntent();
                            overridePendingTransition(0, 0);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(mIntent);
                        }
                    }).show();
                }
            }
        });

        SearchView brandSearchView = (SearchView) findViewById(R.id.brandSearchView);
        // Reaches the search text field through fixed child positions: the first child, then its
        // third child, then that one's second child, then its first child. Each cast depends on
        // the SearchView having that layout.
        LinearLayout l1 = (LinearLayout) brandSearchView.getChildAt(0);
        LinearLayout l2 = (LinearLayout) l1.getChildAt(2);
        LinearLayout l3 = (LinearLayout) l2.getChildAt(1);
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) l3.getChildAt(0);
        autoComplete.setTextColor(ContextCompat.getColor(this, R.color.white));
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // The same input filter from AppUtils is applied to every character typed into the search
        // box.
        autoComplete.setFilters(new InputFilter[]{AppUtils.textFilter});

        brandSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A null result means the text is empty. A non-empty query with no matches returns
                // an empty list, so the screen goes blank instead of showing everything.
                List<BrandCategory> searchInputBrands = filterBrands(newText);
                if (searchInputBrands != null) {
                    // The adapter is detached before its items are swapped and attached again
                    // afterwards, so the RecyclerView rebinds from the new list.
                    recyclerView.setAdapter(null);
                    brandAdapter.setItems(searchInputBrands);
                    recyclerView.setAdapter(brandAdapter);
                    brandAdapter.notifyDataSetChanged();
                    return true;
                } else {
                    // Empty text: the full stored list comes back and false is returned, so the
                    // SearchView handles the change itself.
                    recyclerView.setAdapter(null);
                    brandAdapter.setItems(brandCategories);
                    recyclerView.setAdapter(brandAdapter);
                    brandAdapter.notifyDataSetChanged();
                    return false;
                }
            }
        });

        View baseView = findViewById(R.id.baseLayout);
        baseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hide Keyboard On Touch Of Screen Outside EditText
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the touch carry on to other handlers after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    /**
     * Builds a new list of categories holding only the brands whose name contains the text,
     * ignoring case. For example, "Ni" becomes "ni" and matches "Nike". A category with brands
     * Nike and Puma gives a new category with only Nike. The original categories are not changed,
     * but the brand objects are shared. Returns null for empty text.
     */
    private List<BrandCategory> filterBrands(String text) {
        String allObj = text.toLowerCase();
        if (!TextUtils.isEmpty(allObj)) {
            List<BrandCategory> brandCategoriesTemp = new ArrayList<>();
            BrandCategory brandCategory;
            if (brandCategories != null) {
                for (BrandCategory category : brandCategories) {
                    List<SelectBrand> temp = new ArrayList<>();
                    brandCategory = new BrandCategory();
                    // Only a category with at least one matching brand adds an entry. Its
                    // category and brand list are set only once a match is found.
                    if (category.getSelectBrands().size() > 0) {
                        for (SelectBrand brand : category.getSelectBrands()) {
                            // A brand with no name is treated as an empty string. Since the query
                            // here is never empty, such a brand never matches.
                            String code = brand.getName() != null ? brand.getName().toLowerCase() : "";
                            if (code.contains(allObj)) {
                                temp.add(brand);
                                brandCategory.setCategory(category.getCategory());
                                brandCategory.setSelectBrands(temp);
                            }
                        }
                        if (!temp.isEmpty()) {
                            brandCategoriesTemp.add(brandCategory);
                        }
                    }
                }
                return brandCategoriesTemp;
            }
        }
        return null;

    }

    /**
     * Cancelling the dialog, for example with back when it is cancellable, routes through
     * hideProgress so the dialog is dismissed the same way as after a request.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            hideProgress();
        }
    };

    /**
     * A dialog that is not full screen is always rebuilt: any existing one is dismissed and
     * dropped first. A full-screen request reuses an existing dialog, applies the new cancel
     * settings and shows it again. Nothing is shown while the activity is finishing.
     */
    public void showProgress(boolean cancellable, boolean fullScreen) {
        try {
            if (isFinishing()) {
                if (AppConfig.debug)
                    Log.d("", "Activity is Finishing.... NOT SHOWING HUD");
            } else {
                if (progressDialog != null && !fullScreen) {
                    hideProgress();
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    if (fullScreen) {
                        progressDialog = LoadingDialog.create(SelectBrandActivity.this,
                                cancellable, cancelListener, true);
                    } else {
                        progressDialog = LoadingDialog.create(SelectBrandActivity.this,
                                cancellable, cancelListener, false);
                    }

                } else {
                    progressDialog.setCancelable(cancellable);
                    progressDialog.setOnCancelListener(cancelListener);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            // Safe to call more than once: it only dismisses a dialog that exists and is showing,
            // and the reference is kept for later reuse.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a message by failure kind. A network failure gives a snackbar with a retry that
     * reloads the screen. A failure with a response body shows the first error's message from that
     * body. Anything else shows a generic error and, outside debug builds, reports the error to
     * Crashlytics.
     */
    public void handleError(RetrofitError error) {
        try {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(toolbar, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent)).setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = getIntent();
                        overridePendingTransition(0, 0);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(mIntent);
                    }
                }).show();
            } else if (error.getResponse() != null && error.getResponse().getBody() != null) {
                // Reading the body can throw if it does not fit GenericResponse; the outer catch
                // then shows the generic message.
                GenericResponse genericResponse = (GenericResponse) error.getBodyAs(GenericResponse.class);
                if (genericResponse.getErrors() != null && !genericResponse.getErrors().isEmpty()) {
                    // Only the first error in the list is shown, even when the server sends
                    // several.
                    com.daldatec.unistore.model.Error errorVo = (com.daldatec.unistore.model.Error) genericResponse.getErrors().get(0);
                    if (errorVo.getMessage() != null) {
                        Snackbar.make(toolbar, errorVo.getMessage(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(toolbar, getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
                    }
                }
            } else {
                Snackbar.make(toolbar, getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
                if (!AppConfig.debug) {
                    try {
                        Crashlytics.logException(error);
                    } catch (Exception e1) {
                        // Caught a potential crash, do nothing
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(toolbar, getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
            if (!AppConfig.debug) {
                try {
                    Crashlytics.logException(e);
                } catch (Exception e1) {
                    // Caught a potential crash, do nothing
                }
            }
        }
    }

    /**
     * Sends the selected codes as one comma-separated string with the type "brand". For example,
     * ["A", "B", "C"] gives "A,B,C", and a single code "A" gives "A". The last code gets no comma
     * after it.
     */
    public void submitBrands() {
        showProgress(true, false);

        int size = selectedBrandCodes.size();
        String finalList = "";
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                finalList = finalList + selectedBrandCodes.get(i);
            } else {
                finalList = finalList + selectedBrandCodes.get(i) + ",";
            }
        }
        Logger.debug("SelectBrandActivity", "brandCodes : " + finalList);
        HttpService.getInstance().addFavCategoriesBrands(finalList, "brand", new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {
                hideProgress();
                // The status is compared ignoring case, so "success" and "SUCCESS" also count. Any
                // other status keeps the user here with a generic error.
                if (genericResponse.getStatus().equalsIgnoreCase("Success")) {
                    Gson gson = new Gson();
                    SharedPreferences.Editor sharedPreferencesEditor = HttpService.getInstance().getSharedPreferences().edit();
                    // The codes are stored as a JSON array, and the saved flag is set, both on the
                    // same editor. Only after that does the screen move on to HomeActivity.
                    sharedPreferencesEditor.putString("PREFERENCE_SELECTED_BRANDS", gson.toJson(selectedBrandCodes)).apply();
                    sharedPreferencesEditor.putBoolean("PREFERENCE_SELECTED_BRANDS_SAVED", true).apply();  // This is to save user selected brands
                    Logger.info("SelectBrandActivity", "selectedBrands: " + selectedBrandCodes.toString());
                    Logger.debug("SelectBrandActivity", "genericResponse : " + genericResponse.getStatus());
                    startActivity(new Intent(SelectBrandActivity.this, HomeActivity.class));
                    finish();
                    // The toast uses the activity's context after finish() has been called.
                    Toast.makeText(SelectBrandActivity.this, getString(R.string.toast_brand_favourite_successfull), Toast.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(toolbar, getString(R.string.snackbar_unexpected_error), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The dialog is hidden before the error is shown, so the user can press Next again
                // after a failure.
                hideProgress();
                handleError(retrofitError);
            }
        });
    }
}
