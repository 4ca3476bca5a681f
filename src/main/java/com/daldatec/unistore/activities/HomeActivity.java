/*
 * Hosts a two-tab home screen, with Discover at position 0 and Showcase at 1, and a bottom panel
 * of related products that slides up over a dimming overlay. loadStwSimilarProducts and
 * showSimilarProductsDelayed open the panel. Both show a spinner, wait 300 ms, then either fill
 * the list from a network call or show an empty message; hideSimilarProductsPanel, a tap on the
 * overlay or the back key closes it. Incoming intents go to AppUtils.processIntent on creation and
 * on reuse. On resume, a stored flag can trigger a product rating dialog.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.a.b_2;
import com.c.a.a.f;
import com.c.a.a.g;
import com.c.a.a.h;
import com.c.a.a.i;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.daldatec.unistore.adapters.HomePagerAdapter;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.adapters.SimilarProductsAdapter;
import com.daldatec.unistore.fragments.DiscoverFragment;
import com.daldatec.unistore.fragments.RefreshableFragment;
import com.daldatec.unistore.fragments.ShowcaseFragment;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import it.sephiroth.android.library.tooltip.Tooltip;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("ConstantConditions")
public class HomeActivity extends BaseActivity {

    /**
     * onNewIntent is the only place here that writes these flags: a true discover extra sets
     * discoverMode and clears showcaseMode.
     */
    public boolean showcaseMode;
    public boolean discoverMode;
    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    boolean backPressedOnce = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Dimming overlay behind the similar-products panel; onBackPressed uses its visibility to
     * decide whether the panel is open.
     */
    private View transparentLayer;
    private RecyclerView similarProductsRecyclerView;
    /**
     * Action of the latest intent delivered through onNewIntent; null until then, because onCreate
     * never sets it.
     */
    private String action;
    /**
     * Set in onCreate and onStart and cleared in onStop. isActive() reports it.
     */
    private boolean active;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The action must be stored before selectDiscoverTabIfRequested, which compares it with
     * INTENT_PARAM_HOME_MODE_DISCOVER. The category-notify extra is forced to false before
     * AppUtils.processIntent receives the intent, as onCreate does with the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.action = intent.getAction();

        if (intent.getBooleanExtra("INTENT_PARAM_HOME_MODE_DISCOVER", false)) {
            discoverMode = true;
            showcaseMode = false;
        }

        // The cart is cleared only when the extra is explicitly true; a missing extra defaults to
        // false.
        if (intent.getBooleanExtra("INTENT_PARAM_HOME_CLEAR_CART", false))
            clearCart();

        selectDiscoverTabIfRequested();
        intent.putExtra("INTENT_PARAM_IS_FROM_CATEGORY_NOTIFY", false);
        AppUtils.processIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class fields and active are assigned before super.onCreate, so they already
        // hold their values while the base setup runs.
        isRefreshing = false;
        showToolbar = true;
        isBackEnabled = true;
        active = true;
        super.onCreate(savedInstanceState);

        getIntent().putExtra("INTENT_PARAM_IS_FROM_CATEGORY_NOTIFY", false);

        AppUtils.processIntent(getIntent(), this);

        transparentLayer = findViewById(R.id.transparentLayer2);
        // Tapping the dimmed area outside the panel closes it, the same way the back key does.
        transparentLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSimilarProductsPanel();
            }
        });

        similarProductsRecyclerView = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
        similarProductsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarProductsRecyclerView.setLayoutManager(linearLayoutManager);
        // An empty adapter is attached at once so the list has one before any data arrives; each
        // later load replaces it with a new adapter.
        RecommendationAdapter adapter = new RecommendationAdapter(this, "");
        similarProductsRecyclerView.setAdapter(adapter);

        ((TextView) findViewById(R.id.homeDiscoverCoachText)).setTypeface(FontUtils.getBoldTypeface(this));
        ((TextView) findViewById(R.id.homeShowcaseCoachText)).setTypeface(FontUtils.getBoldTypeface(this));

        viewPager = (ViewPager) findViewById(R.id.homeViewPager);
        tabLayout = (TabLayout) findViewById(R.id.homeTabLayout);
        // Kept hidden until setupViewPager has linked it to the pager, which makes it visible
        // again.
        tabLayout.setVisibility(View.GONE);
        setupViewPager();
    }

    private void setupViewPager() {
        // Tab positions follow insertion order: Discover is 0 and Showcase is 1, which
        // selectDiscoverTabIfRequested and showShowcaseTab rely on.
        final HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(DiscoverFragment.newInstance(), getString(R.string.discover));
        adapter.addFragment(ShowcaseFragment.newInstance(), getString(R.string.showcase));
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem hands back the fragment the adapter holds for that position, so
                // every tab selection refreshes that page. The cast requires every page to
                // implement RefreshableFragment.
                RefreshableFragment fragment = (RefreshableFragment) adapter.instantiateItem(viewPager, position);
                if (fragment != null)
                    fragment.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        final SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
        // Read from HttpService's shared preferences; the default false means the coach marks have
        // not been closed yet.
        final Boolean coachMarksShown = sharedPreferences.getBoolean("PREFERENCE_HOME_COACH_MARKS_SHOWN", false);
        final LinearLayout coachMarkLayout = (LinearLayout) findViewById(R.id.homeLayoutCoachMark);

        if (!coachMarksShown) {
            // Both tooltips share the same timing, style and width limit, and with
            // TOUCH_ANYWHERE_CONSUME a touch anywhere closes a tooltip without being passed on.
            Tooltip.Builder builder = new Tooltip.Builder(101)
                    .anchor(findViewById(R.id.coach_discover), Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                    .activateDelay(700)
                    .showDelay(200)
                    .withStyleId(R.style.ToolTipLayoutCustomStyle)
                    .text(getString(R.string.homeDiscoverCoachText))
                    .maxWidth((int) getResources().getDimension(R.dimen.tooltip_width))
                    .withArrow(true)
                    .withOverlay(true)
                    .withCallback(new Tooltip.Callback() {
                        @Override
                        public void onTooltipShown(Tooltip.TooltipView tooltipView) {

                        }

                        @Override
                        public void onTooltipHidden(Tooltip.TooltipView tooltipView) {

                        }

                        @Override
                        public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
                            // Only closing this first tooltip writes the flag. Once it has been
                            // closed, later launches take the else branch and show no marks.
                            sharedPreferences.edit().putBoolean("PREFERENCE_HOME_COACH_MARKS_SHOWN", true).apply();
                        }

                        @Override
                        public void onTooltipFailed(Tooltip.TooltipView tooltipView) {
                        }
                    });

            Tooltip.make(this, builder.build()).show();

            Tooltip.Builder builder2 = new Tooltip.Builder(101)
                    .anchor(findViewById(R.id.coach_showcase), Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                    .activateDelay(700)
                    .showDelay(200)
                    .withStyleId(R.style.ToolTipLayoutCustomStyle)
                    .text(getString(R.string.homeShowcaseCoachText))
                    .maxWidth((int) getResources().getDimension(R.dimen.tooltip_width))
                    .withArrow(true)
                    .withOverlay(true)
                    .withCallback(new Tooltip.Callback() {
                        @Override
                        public void onTooltipShown(Tooltip.TooltipView tooltipView) {

                        }

                        @Override
                        public void onTooltipHidden(Tooltip.TooltipView tooltipView) {

                        }

                        // Closing the second tooltip stores nothing.
                        @Override
                        public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
                        }

                        @Override
                        public void onTooltipFailed(Tooltip.TooltipView tooltipView) {

                        }
                    });

            Tooltip.make(this, builder2.build()).show();
        } else {
            // The coach-mark layout is hidden only in this branch; on a first run it stays visible
            // alongside the tooltips.
            coachMarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, back only closes the panel and does not start the exit
        // countdown.
        if (transparentLayer.getVisibility() == View.VISIBLE) {
            hideSimilarProductsPanel();
            return;
        }

        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            // Example: a press at 0 ms shows the toast, and a second press at 1500 ms calls
            // super.onBackPressed. A second press at 2500 ms finds the flag already reset and
            // starts a new window.
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.tap_back_button_again_to_exit), Toast.LENGTH_LONG).show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with deactivateApp in onPause, so each foreground period is bracketed by the two
        // calls.
        AppEventsLogger.activateApp(this);

        // A stored flag plus a non-empty product id trigger one product lookup per resume. The
        // flag is cleared with commit only after the dialog is shown for a detail with a listing
        // id. A null detail, a missing listing id or a failed request leaves it set, and the
        // lookup repeats on the next resume.
        if (HttpService.getInstance().getSharedPreferences().getBoolean("APPTIMIZE_SHOW_REVIEW_AND_RATING_DIALOG", false)) {
            String productId = HttpService.getInstance().getSharedPreferences().getString("APPTIMIZE_REVIEW_AND_RATING_PRODUCT_ID", "");
            if (!TextUtils.isEmpty(productId)) {
                HttpService.getInstance().getProductDetails(productId, new retrofit.Callback<ProductDetail>() {
                    @Override
                    public void success(ProductDetail productDetail, Response response) {
                        handleProductDetail(productDetail, response);
                    }

                    public void handleProductDetail(ProductDetail productDetail, Response response) {
                        if (productDetail != null && productDetail.getProductListingId() != null) {
                            showRatingDialog(HomeActivity.this, productDetail);
                            HttpService.getInstance().getSharedPreferencesEditor().putBoolean("APPTIMIZE_SHOW_REVIEW_AND_RATING_DIALOG", false).commit();

                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Failure dismisses any progress indicator and passes the error to
                        // handleError; the flag stays set.
                        dismissProgress();
                        handleError(retrofitError);
                    }
                });
            }
        }
    }

    private void selectDiscoverTabIfRequested() {
        // Compared ignoring case; any other action, or none, leaves the current tab unchanged.
        if (action != null && action.equalsIgnoreCase("INTENT_PARAM_HOME_MODE_DISCOVER"))
            viewPager.setCurrentItem(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Opens the panel and, 300 ms later (the length of the overlay fade), requests similar
     * listings for the product and category. The spinner shows while waiting, and both the list
     * and the empty message stay hidden until a result decides which one appears.
     */
    public void loadStwSimilarProducts(final String productId, final String categoryCode) {
        transparentLayer.setVisibility(View.VISIBLE);
        transparentLayer.animate().alpha(0.6f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();

        final View similarProductsRecycler = findViewById(R.id.similarProductsLayout);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        similarProductsRecycler.startAnimation(anim);
        similarProductsRecycler.setVisibility(View.VISIBLE);
        findViewById(R.id.cpb).setVisibility(View.VISIBLE);
        similarProductsRecyclerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpService.getInstance().getStwDataWareHouseData("Listing", productId, categoryCode, null, true, new retrofit.Callback<ProductInfo>() {
                    @Override
                    public void success(ProductInfo productInfo, Response response) {
                        handleSimilarProducts(productInfo, response);
                    }

                    public void handleSimilarProducts(ProductInfo productInfo, Response response) {
                        // The spinner is removed on every outcome, both here and in failure.
                        findViewById(R.id.cpb).setVisibility(View.GONE);

                        if (productInfo != null) {
                            // The list is shown only when the status equals Success, ignoring
                            // case, and there are at least 5 results. With 5 results the adapter
                            // is filled; with 4 the empty message appears, just as for a failure
                            // or a null body.
                            if ("Success".equalsIgnoreCase(productInfo.getStatus()) && productInfo.getResults().size() >= 5) {
                                findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
                                similarProductsRecyclerView.setVisibility(View.VISIBLE);
                                SimilarProductsAdapter adapter = new SimilarProductsAdapter(HomeActivity.this, productInfo.getResults(), getString(R.string.text_productdetailsactivity_similar_items), getString(R.string.hot_now));
                                similarProductsRecyclerView.setAdapter(adapter);
                            } else {
                                findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                                similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                            similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        findViewById(R.id.cpb).setVisibility(View.GONE);
                        findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                        similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 300);
    }

    /**
     * Same opening sequence as loadStwSimilarProducts, but the delayed step runs
     * loadRecommendedProducts, which also takes the title shown above the list.
     */
    public void showSimilarProductsDelayed(final String productId, final String title) {
        transparentLayer.setVisibility(View.VISIBLE);
        transparentLayer.animate().alpha(0.6f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();

        final View similarProductsRecycler = findViewById(R.id.similarProductsLayout);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        similarProductsRecycler.startAnimation(anim);
        similarProductsRecycler.setVisibility(View.VISIBLE);
        findViewById(R.id.cpb).setVisibility(View.VISIBLE);
        similarProductsRecyclerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecommendedProducts(productId, title);
            }
        }, 300);
    }

    private void loadRecommendedProducts(final String productId, final String title) {
        // The request runs on a background thread in doInBackground, and the views are changed
        // only in onPostExecute on the main thread.
        new AsyncTask<Void, Void, IAResponse>() {

            @Override
            protected IAResponse doInBackground(Void... params) {
                // Stays null when the PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET switch is off, which
                // makes onPostExecute show the empty message.
                IAResponse iaResponse = null;
                if (HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET", false)) {
                    i apiEndpoint = new i("http://recommendations.example", "prod.shop.example");
                    // Defaults to an empty string when no device id was stored, and is reused
                    // below as the session token.
                    String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                    b_2 apiEndpointInfo = new b_2(deviceId, "android_app", "Android 4.1", "");
                    h ac = new h(apiEndpoint, apiEndpointInfo);

                    String userType;
                    String authToken = "";

                    boolean is_social_profile = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                    Customer customer = HttpService.getInstance().getAppCustomer();
                    // A valid customer is identified by customer id, with one of two user types
                    // chosen by PREFERENCE_SOCIAL_LOGIN. Anyone else is a session user keyed by
                    // device id.
                    if (AppUtils.isCustomerValid(customer)) {
                        userType = is_social_profile ? "facebook" : "site_user";
                        authToken = customer.getCustomerId();
                    } else {
                        userType = "session";
                        authToken = deviceId;
                    }

                    f req = new f(authToken, userType, "homepage", "");
                    req.b(productId);
                    // Assigned before the try, so if the call or the parsing throws, the method
                    // returns this new object instead of null. onPostExecute then shows the empty
                    // message unless that object carries recommendations.
                    iaResponse = new IAResponse();
                    Gson gson = new Gson();
                    try {
                        String info = ac.a(g.PRODUCTS_COMPLEMENTS, req);
                        // Gson returns null for a null string, and onPostExecute also treats that
                        // as no result.
                        iaResponse = gson.fromJson(info, IAResponse.class);
                        return iaResponse;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return iaResponse;
            }

            @Override
            protected void onPostExecute(IAResponse iaResponse) {
                findViewById(R.id.cpb).setVisibility(View.GONE);
                // Each nested level is checked for null, and an empty recommendation list also
                // counts as no result.
                if (iaResponse != null && iaResponse.getRecommendationData() != null && iaResponse.getRecommendationData().getRecommendations() != null && !iaResponse.getRecommendationData().getRecommendations().isEmpty()) {
                    findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
                    similarProductsRecyclerView.setVisibility(View.VISIBLE);
                    // A new adapter per load carries the title, product id and request id along
                    // with the items.
                    RecommendationAdapter adapter = new RecommendationAdapter(HomeActivity.this, "");
                    adapter.setTitle(title);
                    adapter.setItems(iaResponse.getRecommendationData().getRecommendations());
                    adapter.setProductId(productId);
                    adapter.setRequestId(iaResponse.getRequestId());
                    similarProductsRecyclerView.setAdapter(adapter);
                } else {
                    findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                    similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    private void hideSimilarProductsPanel() {

        // The overlay becomes GONE only when its 300 ms fade-out ends, so a back press during the
        // fade still finds it visible and runs this method again.
        transparentLayer.animate().alpha(0.0f).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                transparentLayer.setVisibility(View.GONE);
            }
        }).start();

        final View similarProductsRecycler = findViewById(R.id.similarProductsLayout);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only at the end of the slide-down animation, so it stays
                // drawn while it moves out.
                similarProductsRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        similarProductsRecycler.startAnimation(anim2);
    }

    public void showShowcaseTab() {
        // Position 1 is the Showcase page added second in setupViewPager; the page change is
        // animated.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so isActive already reports false while the base class stop
        // logic runs.
        active = false;
        super.onStop();
    }

    public boolean isActive() {
        return active;
    }
}
