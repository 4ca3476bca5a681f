/*
 * Hosts the account area as three swipeable tabs (overview, wishlist, brands) plus a bottom sheet
 * of similar or recommended products shown above a dimmed overlay. onCreate wires the pager and
 * tabs, and the intent's wishlist flag picks the starting tab both at launch and in onNewIntent.
 * The public methods let callers badge the wishlist tab or open the sheet. Opening the sheet dims
 * the overlay and shows a spinner, then after 300 ms fetches product details over HTTP or
 * recommendations on a background task. Tapping the overlay or pressing back closes the sheet
 * through hideSimilarProductsLayer.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.gson.Gson;
import com.recommend.client.api.ApiClientInfo;
import com.recommend.client.api.ApiEndpoint;
import com.recommend.client.api.RecommendationClient;
import com.recommend.client.api.RecommendationRequest;
import com.recommend.client.api.RecommendationType;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.HomePagerAdapter;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.adapters.SimilarProductsAdapter;
import com.daldatec.unistore.fragments.BrandsFragment;
import com.daldatec.unistore.fragments.OverviewFragment;
import com.daldatec.unistore.fragments.WishlistFragment;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.views.CustomTabLayout;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAccountActivity extends BaseActivity {

  @Override
  protected String getTagName() {
    return getClass().getSimpleName();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_account;
  }

  /**
   * Full-screen dimming view behind the sheet; its VISIBLE state is what onBackPressed reads to
   * decide whether the sheet is open.
   */
  private View transparentLayer;
  private RecyclerView similarProductsRecyclerView;
  /**
   * Tab index 1 is assumed to be the wishlist throughout this class, matching the order fragments
   * are added in onCreate.
   */
  private CustomTabLayout tabLayout;

  /**
   * Reuses the running activity when a new intent arrives, so the tab must be re-chosen from the
   * new extra; tabLayout is already set because onCreate ran first.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    boolean whishListFlag = intent.getBooleanExtra("INTENT_PARAM_VIEW_WISHLIST", false);
    if (AppConfig.DEBUG) {
      Log.d(getTagName(), "MyAccountActivity.onNewIntent whishListFlag: " + whishListFlag);
    }
    if (whishListFlag) {
      tabLayout.getTabAt(1).select();
    } else {
      tabLayout.getTabAt(0).select();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Both flags are assigned before super.onCreate, so the base class's creation code already
    // sees them.
    accountSection = true;
    hasTabs = true;

    super.onCreate(savedInstanceState);

    transparentLayer = findViewById(R.id.transparentLayer2);
    transparentLayer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideSimilarProductsLayer();
      }
    });

    similarProductsRecyclerView = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
    similarProductsRecyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyAccountActivity.this,
        LinearLayoutManager.HORIZONTAL, false);
    similarProductsRecyclerView.setLayoutManager(linearLayoutManager);
    // Starts with an empty recommendation adapter so the list has an adapter before any fetch
    // replaces it.
    similarProductsRecyclerView.setAdapter(new RecommendationAdapter(MyAccountActivity.this, ""));

    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
    HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

    // Order here fixes the tab indices: 0 overview, 1 wishlist, 2 brands.
    adapter.addFragment(OverviewFragment.newInstance(), getString(R.string.overview));
    adapter.addFragment(WishlistFragment.newInstance(), getString(R.string.wishlist));
    adapter.addFragment(BrandsFragment.newInstance(), getString(R.string.my_brands));

    viewPager.setAdapter(adapter);
    tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
    tabLayout.setupWithViewPager(viewPager);

    // Opening straight on the wishlist also calls updateWishlistCount(0), which inflates the
    // custom wishlist tab view early with its badge hidden.
    if (getIntent().getBooleanExtra("INTENT_PARAM_VIEW_WISHLIST", false)) {
      tabLayout.getTabAt(1).select();
      updateWishlistCount(0);
    } else {
      tabLayout.getTabAt(0).select();
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Colours only the wishlist label, from scroll position. Example: dragging from overview
        // with offset 0.6 gives position 0 and offset ≥ 0.5, so the label turns selected. Resting
        // on the wishlist gives position 1 and offset 0, so it stays selected. Heading toward
        // brands at offset 0.7 fails both tests and turns it back to normal.
        if ((position == 0 && positionOffset >= 0.5)
            || (position == 1 && positionOffset <= 0.5)) {
          View tabView = tabLayout.getTabAt(1).getCustomView();
          // The custom view exists only after updateWishlistCount has run; until then there is no
          // label to recolour.
          if (tabView != null) {
            TextView tabLabel = ((TextView) tabView.findViewById(R.id.title));
            tabLabel.setTextColor(
                ContextCompat.getColor(MyAccountActivity.this, R.color.tabUserAccountSelectedText));
          }
        } else {
          View tabView = tabLayout.getTabAt(1).getCustomView();
          if (tabView != null) {
            TextView tabLabel = ((TextView) tabView.findViewById(R.id.title));
            tabLabel.setTextColor(
                ContextCompat.getColor(MyAccountActivity.this, R.color.tabUserAccountNormalText));
          }
        }
      }

      @Override
      public void onPageSelected(int position) {
        //Nothing to do
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        //Nothing to do
      }
    });
  }

  /**
   * Shows count in a badge on the wishlist tab, creating the tab's custom view on the first call
   * and reusing it afterwards.
   */
  public void updateWishlistCount(int count) {
    TabLayout.Tab wishlistTab = tabLayout.getTabAt(1);
    View tabView = wishlistTab.getCustomView();
    // First call only: inflate the wishlist tab layout and give it the tab font and the unselected
    // colour. Later calls find the view already set.
    if (tabView == null) {
      tabView = LayoutInflater.from(this).inflate(R.layout.tab_wishlist, tabLayout, false);
      ((TextView) tabView.findViewById(R.id.title)).setTypeface(FontUtils.getTabTypeface(this));
      ((TextView) tabView.findViewById(R.id.title)).setTextColor(
          ContextCompat.getColor(MyAccountActivity.this, R.color.tabUserAccountNormalText));
      wishlistTab.setCustomView(tabView);
    }

    TextView countView = (TextView) tabView.findViewById(R.id.count);
    countView.setText(String.valueOf(count));
    // Zero removes the badge entirely; any other value, negative included, is shown as text.
    if (count == 0) {
      countView.setVisibility(View.GONE);
    } else {
      countView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Opens the sheet and fills it from product details for productId. Overlay fade and slide-up
   * both run immediately, with a spinner in place of the list.
   */
  public void loadSimilarProducts(final String productId) {
    transparentLayer.setVisibility(View.VISIBLE);
    transparentLayer.animate()
        .alpha(0.6f)
        .setDuration(300)
        .setInterpolator(new DecelerateInterpolator())
        .start();
    View similarProductsLayout = findViewById(R.id.similarProductsLayout);
    similarProductsLayout.startAnimation(
        AnimationUtils.loadAnimation(MyAccountActivity.this, R.anim.bottom_up));
    similarProductsLayout.setVisibility(View.VISIBLE);
    findViewById(R.id.cpb).setVisibility(View.VISIBLE);
    similarProductsRecyclerView.setVisibility(View.INVISIBLE);
    findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

    // The request is posted 300 ms later, the same length as the overlay fade. The Handler is
    // bound to the thread calling this method.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        HttpService.getInstance()
            .getStwDataWareHouseData("Product_Details", productId, null,
                null, true, new Callback<ProductInfo>() {
                  @Override
                  public void success(ProductInfo productInfo, Response response) {
                    showSimilarProductsResult(productInfo, response);
                  }

                  private void showSimilarProductsResult(ProductInfo productInfo,
                      Response response) {
                    findViewById(R.id.cpb).setVisibility(View.GONE);
                    if (productInfo != null) {
                      // The list is shown only when status equals "Success" ignoring case and
                      // there are at least five results. For example, four results still shows the
                      // "no similar products" message.
                      if ("Success".equalsIgnoreCase(
                          productInfo.getStatus()) && productInfo.getResults().size() >= 5) {
                        findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
                        similarProductsRecyclerView.setVisibility(View.VISIBLE);
                        SimilarProductsAdapter similarProductsAdapter =
                            new SimilarProductsAdapter(MyAccountActivity.this,
                                productInfo.getResults(), getString(
                                R.string.text_productdetailsactivity_similar_items),
                                getString(R.string.wishlist));
                        similarProductsRecyclerView.setAdapter(similarProductsAdapter);
                      } else {
                        findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                        similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                      }
                    } else {
                      findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                      similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                    }
                  }

                  // A failed request ends in the same empty state as a poor result: spinner
                  // hidden, message shown, list hidden.
                  @Override
                  public void failure(RetrofitError error) {
                    findViewById(R.id.cpb).setVisibility(View.GONE);
                    findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
                    similarProductsRecyclerView.setVisibility(View.INVISIBLE);
                  }
                });
      }
    }, 300);
  }

  /**
   * Same sheet opening as loadSimilarProducts, but the content comes from the recommendation
   * service via fetchIaSimilarProducts.
   */
  public void showSimilarProducts(final String productId) {
    if (AppConfig.DEBUG) {
      Log.d(getTagName(), "ProductListActivity.showSimilarProducts");
    }
    transparentLayer.setVisibility(View.VISIBLE);
    transparentLayer.animate()
        .alpha(0.6f)
        .setDuration(300)
        .setInterpolator(new DecelerateInterpolator())
        .start();
    View similarProductsLayout = findViewById(R.id.similarProductsLayout);
    similarProductsLayout.startAnimation(
        AnimationUtils.loadAnimation(MyAccountActivity.this, R.anim.bottom_up));
    similarProductsLayout.setVisibility(View.VISIBLE);
    findViewById(R.id.cpb).setVisibility(View.VISIBLE);
    similarProductsRecyclerView.setVisibility(View.INVISIBLE);
    findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        fetchIaSimilarProducts(productId);
      }
    }, 300);
  }

  private void fetchIaSimilarProducts(final String productId) {
    // Network work runs in doInBackground off the UI thread. onPostExecute brings the result back
    // to the UI thread for view updates.
    new AsyncTask<Void, Void, IAResponse>() {
      @Override
      protected IAResponse doInBackground(Void... params) {
        IAResponse iaResponse = null;

        boolean isIntelligentAreaEnabled = HttpService.getInstance()
            .getSharedPreferences()
            .getBoolean("PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET", false);
        // With the preference off, nothing is requested and null is returned, which
        // displayRecommendations turns into the empty message.
        if (isIntelligentAreaEnabled) {
          ApiEndpoint endPoint =
              new ApiEndpoint("http://recommend.example", "store.example");
          String deviceId = HttpService.getInstance()
              .getSharedPreferences()
              .getString("PREFERENCE_DEVICE_ID", "");
          ApiClientInfo clientInfo =
              new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");
          RecommendationClient recommend = new RecommendationClient(endPoint, clientInfo);

          RecommendationRequest request = null;

          boolean socialLogin = HttpService.getInstance()
              .getSharedPreferences()
              .getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
          Customer loggedUser = HttpService.getInstance().getAppCustomer();
          String address;
          // A logged-in customer is identified by customer id, typed by whether the social-login
          // preference is set. Otherwise the stored device id is sent as a session identity.
          if (AppUtils.isLoggedIn(loggedUser)) {
            String customerType;
            if (socialLogin) {
              customerType = "facebook";
            } else {
              customerType = "site_user";
            }
            address = loggedUser.getCustomerId();
            request = new RecommendationRequest(address, customerType, "wishlist", "");
          } else {
            address = deviceId;
            request =
                new RecommendationRequest(address, "session", "wishlist",
                    "");
          }
          request.setProductId(productId);

          // Seeded with an empty response so that a throwing request or parse still returns a
          // non-null object. The null checks in displayRecommendations cover whatever it lacks.
          iaResponse = new IAResponse();
          Gson gson = new Gson();
          try {
            String recommendationsResponse =
                recommend.getRecommendations(RecommendationType.PRODUCTS_COMPLEMENTS, request);
            iaResponse = gson.fromJson(recommendationsResponse, IAResponse.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        return iaResponse;
      }

      @Override protected void onPostExecute(IAResponse iaResponse) {
        displayRecommendations(iaResponse);
      }

      protected void displayRecommendations(IAResponse iaResponse) {
        findViewById(R.id.cpb).setVisibility(View.GONE);
        // Each step of the chain may be null; only a non-empty recommendation list reaches the
        // adapter, and everything else shows the empty message.
        if (iaResponse != null
            && iaResponse.getRecommendationData() != null
            && iaResponse.getRecommendationData().getRecommendations() != null
            && !iaResponse.getRecommendationData().getRecommendations().isEmpty()) {
          findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
          similarProductsRecyclerView.setVisibility(View.VISIBLE);

          RecommendationAdapter recommendationAdapter =
              new RecommendationAdapter(MyAccountActivity.this, "");
          recommendationAdapter.setRecommendations(
              iaResponse.getRecommendationData().getRecommendations());
          recommendationAdapter.setPageName(getString(R.string.wishlist));
          similarProductsRecyclerView.setAdapter(recommendationAdapter);
        } else {
          findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
          similarProductsRecyclerView.setVisibility(View.INVISIBLE);
        }
      }
    }.execute();
  }

  /**
   * Closes the sheet. The overlay stays VISIBLE until its 300 ms fade ends, so a back press during
   * the fade calls this again.
   */
  private void hideSimilarProductsLayer() {
    transparentLayer.animate()
        .alpha(0f)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .withEndAction(new Runnable() {
          @Override public void run() {
            transparentLayer.setVisibility(View.GONE);
          }
        })
        .start();

    final View similarProductsLayout = findViewById(R.id.similarProductsLayout);
    Animation bottomDown =
        AnimationUtils.loadAnimation(MyAccountActivity.this, R.anim.bottom_down);
    bottomDown.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      // Hidden only after the slide-down finishes, so the sheet stays on screen while it animates
      // out.
      @Override public void onAnimationEnd(Animation animation) {
        similarProductsLayout.setVisibility(View.GONE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    similarProductsLayout.startAnimation(bottomDown);
  }

  /**
   * While the sheet is open, back only closes it and the activity stays.
   */
  @Override public void onBackPressed() {
    if (transparentLayer.getVisibility() == View.VISIBLE) {
      hideSimilarProductsLayer();
    } else {
      // When reached from a deep link, home is started before finishing so back lands on the home
      // screen instead of leaving the app.
      if (getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED", false)) {
        startActivity(new Intent(MyAccountActivity.this, HomeActivity.class));
      }
      super.onBackPressed();
    }
  }
}
