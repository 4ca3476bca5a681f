/*
 * Runs the product search screen: it shows trending keywords, fetches live suggestions as the user
 * types, and sends a submitted or voice query to ProductListActivity. setupMenu builds the
 * SearchView and adds camera and QR icons to it. The camera icon opens visual search. QR results
 * come back through onActivityResult, either from the external scanner intent or through
 * ScanHelper, and become a product code for ProductDetailsActivity. The trends field is filled by
 * the trending request in onCreate and is the list restored when the query is cleared. Suggestion
 * responses are applied only while they still match the text in the SearchView.
 */
package com.daldatec.unistore.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.adapters.SuggestionAdapter;
import com.daldatec.unistore.adapters.TrendingAdapter;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.SuggestedBrandOrCategory;
import com.daldatec.unistore.model.Suggestions;
import com.daldatec.unistore.model.TrendingKeyword;
import com.daldatec.unistore.model.Trends;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.daldatec.unistore.util.ScanHelper;
import com.daldatec.unistore.util.ScanResult;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Text changes and submits arrive through the SearchView listener methods. The two a callbacks
 * either open VisualSearchListActivity with a response string or log an error code and message.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener,com.telrinor.sdk.f.b_2{
    /**
     * Stays null until setupMenu runs, so performSearch and the suggestion callback check it
     * before use.
     */
    private SearchView searchView;
    private RecyclerView trendingList;
    /**
     * Looked up again on every text change. The success callback reads this field through
     * SearchActivity.this because a local list of the same name shadows it there.
     */
    private RecyclerView suggestionList;
    private TrendingAdapter trendingAdapter;
    /**
     * Replaced with a new adapter on each text change. The callback reads the field when the
     * response arrives, so it fills the adapter from the latest keystroke.
     */
    private SuggestionAdapter suggestionAdapter;
    /**
     * Tags results from the external scanner intent so onActivityResult can tell them apart from
     * scans started through ScanHelper.
     */
    private final int QR_REQUEST_CODE = 1007;
    /**
     * Only the first submit passes true to performSearch; every later submit passes false.
     */
    private boolean firstQuery;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_search;

    }

    /**
     * Holds the trending list as last fetched, with the header entry at index 0. It stays empty if
     * the fetch is disabled or fails, and the empty-query branch of onQueryTextChange restores it.
     */
    private List<Trends> trends;

    public SearchActivity() {

        firstQuery = true;
        trends = new ArrayList<>();

    }

    @Override
    protected String getScreenName() {

        // Uses the runtime class's simple name, which here also serves as the log tag for scan
        // messages.
        return this.getClass().getSimpleName();

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Set before the super call, so the base class sees search mode for the new intent as
        // well.
        isSearchMode = true;
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    private void handleIntent(Intent intent) {

        // Only ACTION_SEARCH intents with a non-empty query start a search; any other intent is
        // ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            String q = intent.getStringExtra(SearchManager.QUERY);

            if (!TextUtils.isEmpty(q)) {

                performSearch(q,true);
                // A search started through this intent path is counted as "Voice Search".
                AnalyticsTracker.trackEvent("Voice Search");

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so any base-class setup that reads them during
        // creation gets these values.
        isSearchMode = true;
        showHomeUp = false;
        super.onCreate(savedInstanceState);

        findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so views under the layout still get
                // the event after the keyboard is hidden.
                return false;
            }
        });

        trendingList = (RecyclerView) findViewById(R.id.trendListView);
        trendingList.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        trendingList.setNestedScrollingEnabled(false);
        trendingList.setHasFixedSize(true);
        trendingList.setLayoutManager(linearLayoutManager);
        trendingAdapter = new TrendingAdapter(this);

        SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();

        // The trending request runs only when this preference is true; otherwise the trending list
        // stays visible but has no adapter.
        boolean fetchtrendingkeywords = prefs.getBoolean("PREFERENCE_TRENDING_KEYWORD", false);
        if (fetchtrendingkeywords) {
            showLoading(true, true);
            HttpService.getInstance().getTrendingKeywords(new Callback<TrendingKeyword>() {
                @Override
                public void success(TrendingKeyword trendingKeyword, Response response) {
                    hideProgress();
                    if (trendingKeyword.getTrendsList() != null) {
                        // A Trends item that carries only header text goes first. filterTrends
                        // skips such items because their header text is non-null.
                        Trends headerTrends = new Trends();
                        headerTrends.setHeaderText(getString(R.string.popular_searches_text));
                        List<Trends> trendsList = new ArrayList<>();
                        trendsList.add(headerTrends);
                        trendsList.addAll(trendingKeyword.getTrendsList());
                        // The header-prefixed list is kept in the field, so clearing the query
                        // later shows the same list, header included.
                        trends = trendsList;
                        trendingAdapter.setItems(trendsList);
                        trendingList.setAdapter(trendingAdapter);
                    } else {
                        trendingList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    SearchActivity.this.handleError(error);
                }
            });
        }

        // Runs after both lists are set up, so a search intent that launched the activity is
        // handled at once. searchView may still be null at this point.
        handleIntent(getIntent());
    }

    @Override
    protected void setupMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_search_view);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change drops the SearchView's built-in suggestion dropdown;
                // suggestions are shown in the RecyclerView instead.
                searchView.setSuggestionsAdapter(null);
            }
        });

        searchView.setQueryHint(getString(R.string.action_search));
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        if (autoComplete != null) {
            // The shared input filter from AppUtils limits what can be typed into the query field.
            autoComplete.setFilters(new InputFilter[]{AppUtils.inputFilter});
            autoComplete.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));
        }

        item.setVisible(true);

        menu.findItem(R.id.action_search_icon).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_bag).setVisible(false);
        menu.findItem(R.id.action_search_que_mag).setVisible(false);

        searchView.setSubmitButtonEnabled(false);
        // The camera icon is appended before the QR icon, so the QR icon ends up rightmost in the
        // search bar.
        addCameraIcon();
        addQrIcon();
    }

    private void addCameraIcon() {
        // Assumes the SearchView's first child is a LinearLayout; the cast throws if the widget's
        // layout differs.
        LinearLayout ll = (LinearLayout) searchView.getChildAt(0);
        ImageView mSearchIconIv = new ImageView(this);
        mSearchIconIv.setImageResource(R.drawable.icon_vs_notification_camera);
        mSearchIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SearchActivity.this, VisualSearchActivity.class);
                SearchActivity.this.startActivity(intent);
                AnalyticsTracker.trackEvent("Image Search");

            }

        });
        LinearLayout.LayoutParams cameraIconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraIconParams.gravity = Gravity.CENTER;
        mSearchIconIv.setLayoutParams(cameraIconParams);
        // Padding is in raw pixels, so the spacing changes with screen density.
        mSearchIconIv.setPadding(20, 10, 40, 10);
        ll.addView(mSearchIconIv);
    }

    private AlertDialog showQrDownloadDialog() {


        String title = getString(R.string.alert_title_download_qr);
        String message = getString(R.string.alert_message_download_qr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                // Opens the store listing for the scanner package named in the QR fallback. If no
                // activity can handle the market URI, the failure is only logged.
                Uri uri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(downloadIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(getScreenName(), "Google Play is not installed; cannot install com.google.zxing.client.android");
                }

            }
        });
        builder.setNegativeButton("No", null);
        builder.setCancelable(true);
        // builder.show() both creates and displays the dialog. "No" and the back button just
        // dismiss it.
        AlertDialog dialog = builder.show();
        return dialog;

    }

    private void addQrIcon() {

        LinearLayout ll = (LinearLayout) searchView.getChildAt(0);
        ImageView mSearchQrIv = new ImageView(this);
        mSearchQrIv.setImageResource(R.drawable.icon_qr_search);
        mSearchQrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScanHelper scanHelper = new ScanHelper(SearchActivity.this);
                // Fall back to the external ZXing scanner app
                if (!scanHelper.isAvailable()) {

                    // The scan intent is sent with QR_REQUEST_CODE, so its result comes back in
                    // the first branch of onActivityResult.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    try {
                        startActivityForResult(intent, QR_REQUEST_CODE);
                        AnalyticsTracker.trackEvent("QR Code");
                    } catch (ActivityNotFoundException |SecurityException e) {
                        e.printStackTrace();

                        // The download dialog appears when no scanner app can take the intent or
                        // starting it is refused.
                        showQrDownloadDialog();
                    }

                } else {
                    scanHelper.initiateScan();
                }

            }
        });

        LinearLayout.LayoutParams cameraIconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraIconParams.gravity = Gravity.CENTER;
        mSearchQrIv.setLayoutParams(cameraIconParams);
        mSearchQrIv.setPadding(5, 10, 40, 10);
        ll.addView(mSearchQrIv);

    }

    private void openProductDetails(String productCode) {

        Intent intent = new Intent(SearchActivity.this, ProductDetailsActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productCode);
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search result");
        startActivity(intent);

    }

    private void handleQrResult(String string) {

        // Codes that do not start with the store's http or https prefix only show a snackbar;
        // nothing is opened.
        if (!string.startsWith("https://www.store.example") && !string.startsWith("http://www.store.example")) {

            Snackbar.make(rootView, getString(R.string.snackbar_unknown_qr_code), Snackbar.LENGTH_LONG).show();

        } else {

            Logger.debug("QR Reader Result", string);

            // The product code is the last path segment. String.split drops trailing empty parts,
            // so a trailing slash still leaves that segment last. For example, a path ending
            // "/shoes/p-ab12c" gives "p-ab12c", which becomes "AB12C".
            String[] str = string.split("/");
            String str1 = str[str.length - 1];
            // A "p-" prefix is removed before upper-casing; a segment without it is upper-cased as
            // it is.
            if (str1 != null && str1.startsWith("p-")) {
                openProductDetails(str1.substring(2).toUpperCase());
            } else if (str1 != null) {
                openProductDetails(str1.toUpperCase());
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == QR_REQUEST_CODE) {

            // Only RESULT_OK reads the extras. Other result codes are logged when cancelled and
            // ignored otherwise.
            if (resultCode == RESULT_OK) {

                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                Logger.info(getScreenName(),"scan string=" + contents +" scan format=" + format);

                handleQrResult(contents);


            } else if (resultCode == RESULT_CANCELED) {

                Logger.info(getScreenName(),"user cancelled qr code reading request");

            }

        } else {

            // Results of scans started through ScanHelper
            ScanResult scanResult = ScanHelper.parseResult(requestCode, resultCode, intent);
            // parseResult returns null for results that are not its own. Those fall through to the
            // base class along with ScanHelper results that were handled.
            if (scanResult != null) {
                if (resultCode == RESULT_OK) {
                    String contents = scanResult.getContents();

                    // A scan with no contents shows an error snackbar. The early return then skips
                    // the super call for that result.
                    if (contents == null) {

                        Snackbar.make(rootView, getString(R.string.snackbar_qr_read_error), Snackbar.LENGTH_LONG).show();

                        return;

                    } else {

                        handleQrResult(contents);

                    }

                }
            }

            super.onActivityResult(requestCode, resultCode, intent);

        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        if (AppConfig.isDebug)
            Log.d(BaseActivity.class.getSimpleName(), "onQueryTextSubmit q= " + query.trim());
        searchView.clearFocus();
        // Clears the dropdown again, since submitting can happen without a focus change.
        searchView.setSuggestionsAdapter(null);
        // A query that is empty after trimming is not searched, yet the method still returns true,
        // so the SearchView runs no default action.
        if (!TextUtils.isEmpty(query.trim())) {

            if (firstQuery) {
                performSearch(query.trim(),true);
                firstQuery = false;
            } else {
                performSearch(query.trim(),false);
            }
        }
        return true;

    }

    private void performSearch(String query,boolean isKeyboardEntry) {

        // The trimmed query is written back to the view when the menu has made it, and the extra
        // below is then read from the view.
        String searchQuery = query.trim();
        if (searchView != null) {
            // Passing false means setQuery does not submit again, so performSearch is not
            // re-entered.
            searchView.setQuery(searchQuery, false);
            searchQuery = searchView.getQuery().toString().trim();
        }

        // getBaseContext() starts the list screen; the isKeyboardEntry flag is not read here.
        Intent intent = new Intent(getBaseContext(), ProductListActivity.class);
        intent.putExtra("INTENT_PARAM_SEARCH_QUERY", searchQuery);
        startActivity(intent);

    }

    @Override
    public boolean onQueryTextChange(final String query1) {

        final String query = query1.trim();
        if (AppConfig.isDebug) {
            Log.d(BaseActivity.class.getSimpleName(), "onQueryTextChange q= " + query);
        }

        // The view lookup, layout manager and a new adapter are redone on every keystroke before
        // the length is checked.
        suggestionList = (RecyclerView) findViewById(R.id.suggestSearch);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        suggestionList.setNestedScrollingEnabled(false);
        suggestionList.setHasFixedSize(true);
        suggestionList.setLayoutManager(linearLayoutManager);
        suggestionAdapter = new SuggestionAdapter(this);

        // One or two characters only detach the suggestion adapter; the visibility of both lists
        // is left as it was.
        if (query.length() == 1 || query.length() == 2) {
            suggestionList.setAdapter(null);
        }
        // Suggestions are fetched only past two characters, and each change sends its own request.
        if (query.length() > 2) {
            trendingList.setVisibility(View.GONE);
            suggestionList.setVisibility(View.VISIBLE);
            HttpService.getInstance().getSuggestions(query, new Callback<Suggestions>() {
                @Override
                public void success(Suggestions suggestions, Response response) {

                    // Drops a response when its query no longer matches the current trimmed text.
                    // This stops a slow reply to "sho" from replacing the results for "shoe".
                    if (searchView == null || !query.equals(searchView.getQuery().toString().trim())) {
                        return;
                    }

                    List<Object> suggets = new ArrayList<>();
                    List<String> brands = new ArrayList<>();
                    List<String> cats = new ArrayList<>();
                    List<Object> freshSuggets = new ArrayList<>();
                    List<String> realTime = suggestions.getSuggestionText();

                    // Decides how much of the first suggestion is passed to the adapter as text.
                    // If the query has a space, the whole first suggestion is used; otherwise only
                    // its first word. For a first suggestion "red shoes", query "red" gives "red",
                    // while "red s" gives "red shoes".
                    boolean space = Pattern.compile(" ").matcher(query).find();

                    String text = null;
                    if (realTime.size() > 0) {
                        if (space) {
                            text = realTime.get(0);
                        } else {
                            text = firstWord(realTime.get(0).trim());
                        }
                    }
                    List<String> suggestionList = new ArrayList<>(suggestions.getSuggestionText());
                    if (suggestionList.size() > 0) {
                        // The first suggestion is used only as the text above, so it is removed
                        // from the copy before the rest become rows.
                        suggestionList.remove(0);
                    }
                    for (String s : suggestionList) {
                        SuggestedBrandOrCategory suggestedBrandOrCategory = new SuggestedBrandOrCategory();
                        suggestedBrandOrCategory.setSuggestText(s);
                        suggestedBrandOrCategory.setBrand(false);
                        // Plain text suggestions go first, marked as not brands. Categories
                        // follow, then brands, in that order.
                        freshSuggets.add(suggestedBrandOrCategory);
                    }


                    List<SuggestedBrandOrCategory> brandsList = suggestions.getTopBrands();
                    for (SuggestedBrandOrCategory suggestedBrandOrCategory : brandsList) {
                        // Brand rows are told apart from category rows only by this flag, since
                        // both lists hold the same type.
                        suggestedBrandOrCategory.setBrand(true);
                        suggestedBrandOrCategory.setCategoryCode(suggestedBrandOrCategory.getCategoryCode());
                        suggestedBrandOrCategory.setCategoryName(suggestedBrandOrCategory.getCategoryName());
                    }
                    freshSuggets.addAll(suggestions.getTopCategories());
                    freshSuggets.addAll(brandsList);
                    // The search is tracked as having results when any of the three lists is
                    // non-empty.
                    if (suggestions.getTopCategories().size() > 0 || suggestions.getTopBrands().size() > 0 || suggestions.getSuggestionText().size() > 0) {
                        Analytics.trackSearch(SearchActivity.this, query, true);
                    } else {
                        Analytics.trackSearch(SearchActivity.this, query, false);
                    }

                    suggestionAdapter.setItems(freshSuggets, text);
                    // Hidden again here in case the trending list was shown after the request was
                    // sent.
                    trendingList.setVisibility(View.GONE);
                    SearchActivity.this.suggestionList.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the base-class error handling runs, and the lists are left as
                    // they were.
                    hideProgress();
                    SearchActivity.this.handleError(error);
                }
            });
        } else if (query.length() == 0) {

            suggestionList.setVisibility(View.GONE);
            trendingList.setVisibility(View.VISIBLE);

            // With an empty query filterTrends returns null, so this path ends in the else branch,
            // which restores the stored trends list.
            List<Trends> trendsList = filterTrends(query);

            if (trendsList != null) {

                if (trendsList.size() == 0) {

                    trendingList.setAdapter(null);
                } else {

                    trendingList.setAdapter(null);

                    Trends headerTrends = new Trends();
                    headerTrends.setHeaderText(getString(R.string.popular_searches_text));
                    List<Trends> temptrends = new ArrayList<>();

                    temptrends.add(headerTrends);
                    temptrends.addAll(trendsList);

                    // The filtered list gets a fresh header, because filterTrends leaves header
                    // items out.
                    trendingAdapter.setItems(temptrends);
                    trendingList.setAdapter(trendingAdapter);
                    trendingAdapter.notifyDataSetChanged();
                }

                // True is returned only when a filtered list was applied. Every other path returns
                // false, so the SearchView may apply its own default handling.
                return true;

            } else {

                // Detaching the adapter before setting it again makes the RecyclerView rebind all
                // rows to the restored list.
                trendingList.setAdapter(null);
                trendingAdapter.setItems(trends);
                trendingList.setAdapter(trendingAdapter);
                trendingAdapter.notifyDataSetChanged();

            }
        }

        return false;

    }

    private String firstWord(String answer) {

        String fristWord;
        // Cuts at the first space: "red shoes" gives "red", and text without a space comes back
        // whole.
        int split = answer.indexOf(' ');
        if (split > -1) {
            fristWord = answer.substring(0, answer.indexOf(' '));
        } else {
            fristWord = answer;
        }
        return fristWord;

    }

    private List<Trends> filterTrends(String query) {

        final List<Trends> filteredList;

        // An empty query gives null rather than an empty list; callers use null to mean "show the
        // full stored list".
        if (!TextUtils.isEmpty(query)) {
            filteredList = new ArrayList<>();
            // The loop variable shadows the trends field, but the loop still walks the stored
            // list.
            for (Trends trends : trends) {
                // Header entries have non-null header text and are skipped, so only keyword items
                // are matched.
                if (trends.getHeaderText() == null) {
                    final String text = trends.getTrendingKeywordsName().toLowerCase();
                    // Matching is a case-insensitive substring test, so "Sho" matches "running
                    // shoes".
                    if (text.contains(query.toLowerCase())) {
                        filteredList.add(trends);
                    }
                }
            }
        } else {
            filteredList = null;
        }
        return filteredList;

    }

    @Override
    public void a(String response) {
        // The response string is passed unchanged to VisualSearchListActivity under the extra
        // "response".
        Intent intent = new Intent(SearchActivity.this, VisualSearchListActivity.class);
        intent.putExtra("response", response);
        startActivity(intent);
    }

    @Override
    public void a(int errCode, String errMsg) {
        // The error code and message are logged as one string under the tag "ui"; nothing is shown
        // to the user.
        com.telrinor.sdk.d.a("ui", "failure " + errMsg + " Error code: " + errCode);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume so the screen resume is tracked once base-class resume work
        // is done.
        AnalyticsTracker.trackScreenResume();
    }
}
