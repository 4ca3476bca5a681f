/*
 * Shows one product's details and lets the user add its winning seller's listing to the cart.
 * loadProduct fetches a ProductDetail by id through HttpService, stores it in both productDetail
 * and loadedProduct, reveals the detail sections, and may then add to the wish list or scroll
 * toward the size selector before recording a product view in the background. addToCart2 reads
 * that stored detail, together with productId, displayPrice and couponCode, so it does nothing but
 * show a snackbar until a product has loaded. The setup methods look views up by id, so the layout
 * holding them must already be set.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.model.CategoryForMap;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.DisplayUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the scroll callback in setupScrollView, so scroll events on the product page
 * reach this activity.
 */
public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {
    /**
     * Cleared after a product-details response has been handled in the success path.
     */
    private boolean isLoading;

    private RecyclerView similarProductsRecycler1;
    private RecyclerView secondaryRecommendationList;
    private RecyclerView dwhProductsList;
    private ObservableScrollView scrollView;

    private RelativeLayout coachMarksLayout;

    /**
     * Assigned together with loadedProduct from the same response in loadProduct; addToCart2 reads
     * prices from both.
     */
    public ProductDetail productDetail;
    private ProductDetail loadedProduct;

    /**
     * When non-empty and the product was opened with isSize set, a load scrolls the page down
     * toward the size area.
     */
    public String selectedSize = "";

    /**
     * While true, a load requested with addToWishListAfterLoad skips the wish-list add.
     */
    private boolean cncChecked = false;

    /**
     * Set by loadProduct only for a non-empty id, and used as the product id in the cart request.
     */
    private String productId;

    private boolean deliverable = false;
    private boolean homeDeliveryAvailable = false;

    /**
     * Stripped of the rupee sign before it is sent to Analytics on a successful add.
     */
    private String displayPrice = "";

    private String couponCode = "";
    private String pendingSearch = "";

    /**
     * Reset to false on every load outcome: found, not found, or request failure.
     */
    private Boolean isCoachMarksShown = false;

    /**
     * Image address loaded into the information bar by setupInformationBar.
     */
    private String productUrl = "";
    private boolean isInitialised = false;

    /**
     * With goToCart true, a successful add opens CartActivity; with it false, the user stays on
     * the page and the cart is refreshed. A missing detail or winning id, or a stock count of zero
     * or less, only shows a snackbar and sends no request.
     */
    private void addToCart2(final boolean goToCart) {
        if (productDetail != null && productDetail.getWinningUssID() != null) {
            if (productDetail.getWinningSellerAvailableStock() > 0) {
                // These controls are disabled while the request is in flight to block a second
                // add. They are re-enabled when the request completes, whether it succeeds or
                // fails.
                findViewById(R.id.button_add_to_cart).setEnabled(false);
                findViewById(R.id.button_buy_now).setEnabled(false);
                findViewById(R.id.layout_other_sellers).setClickable(false);
                findViewById(R.id.layout_other_sellers).setEnabled(false);
                showProgressDialog(true, false);
                // Sends the productId field rather than an id taken from productDetail, so
                // loadProduct must have stored it first.
                HttpService.getInstance().addProductToCart(productId, productDetail.getWinningUssID(), new Callback<GenericResponse>() {
                    @Override
                    public void success(final GenericResponse genericResponse, final Response response) {
                        // Progress and controls are restored before the body is read, so an
                        // exception inside the try below still leaves the page usable.
                        hideProgressDialog();
                        findViewById(R.id.button_add_to_cart).setEnabled(true);
                        findViewById(R.id.button_buy_now).setEnabled(true);
                        findViewById(R.id.layout_other_sellers).setClickable(true);
                        findViewById(R.id.layout_other_sellers).setEnabled(true);
                        try {
                            if (genericResponse.isSuccess()) {
                                AppUtils.logAddToCart(ProductDetailsActivity.this, productId, productDetail.getProductCategoryId(), ((TextView) findViewById(R.id.text_showing_price)).getText().toString());
                                // One-element arrays carry this single item's selling amount and
                                // reference amount to AnalyticsTracker.
                                String[] amts = new String[1];
                                String[] priamt = new String[1];
                                // Report the seller's price against the MRP only when the two differ
                                if (loadedProduct.getWinningSellerMOP() != null && !TextUtils.isEmpty(loadedProduct.getWinningSellerMOP()) && !loadedProduct.getMrp().equals(loadedProduct.getWinningSellerMOP())) {

                                    // For example, MRP "1999" and seller price "1499" give a
                                    // selling amount of 1499 against 1999.
                                    priamt[0] = productDetail.getWinningSellerMOP();
                                    amts[0] = productDetail.getMrp();

                                } else {
                                    // When there is no separate seller price, or it equals the
                                    // MRP, the MRP is the selling amount and the reference amount
                                    // is "0".
                                    priamt[0] = productDetail.getMrp();
                                    amts[0] = "0";
                                }
                                // A non-empty special price overrides the selling amount from
                                // either branch, for example "1299" replacing 1499.
                                if (productDetail.getWinningSellerSpecialPrice() != null && productDetail.getWinningSellerSpecialPrice().length() > 0) {
                                    priamt[0] = productDetail.getWinningSellerSpecialPrice();
                                }
                                // True only when the reported count is exactly "1"; a count of "2"
                                // gives false.
                                boolean isSingleItemAdded = genericResponse.getCount().equalsIgnoreCase("1");
                                AnalyticsTracker.trackAddToCart(productId, productDetail.getWinningUssID(), priamt, amts, isSingleItemAdded);
                                if (displayPrice != null) {
                                    // For example "₹1,299" becomes "1,299".
                                    displayPrice = displayPrice.replace("₹", "");
                                }
                                Analytics.trackAddToCart(ProductDetailsActivity.this, productDetail.getProductListingId(), productDetail.getWinningUssID(), productDetail.getProductCategoryId(), displayPrice, couponCode);
                                if (goToCart) {
                                    findViewById(R.id.button_add_to_cart).setEnabled(true);
                                    findViewById(R.id.button_buy_now).setEnabled(true);
                                    findViewById(R.id.layout_other_sellers).setClickable(true);
                                    findViewById(R.id.layout_other_sellers).setEnabled(true);
                                    Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Refreshes the cart state, then offers a View bag action in
                                    // the snackbar that opens CartActivity.
                                    refreshCart(true);
                                    Snackbar.make(rootView, getString(R.string.snackbar_item_added_to_bag), Snackbar.LENGTH_LONG)
                                            .setActionTextColor(ContextCompat.getColor(ProductDetailsActivity.this, R.color.colorAccent))
                                            .setAction(getString(R.string.view_bag), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).show();
                                }
                            } else {
                                // The server answered but rejected the add, so its own error text
                                // is shown.
                                Snackbar.make(rootView, genericResponse.getError(), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any exception while reading the response or tracking is only
                            // printed; the controls were already re-enabled above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        hideProgressDialog();

                        findViewById(R.id.button_add_to_cart).setEnabled(true);
                        findViewById(R.id.button_buy_now).setEnabled(true);
                        findViewById(R.id.layout_other_sellers).setClickable(true);
                        findViewById(R.id.layout_other_sellers).setEnabled(true);
                        // Network or HTTP errors go to the shared handler after the controls are
                        // unlocked.
                        handleRetrofitError(error);
                    }
                });
            } else {
                // The product loaded, but the winning seller reports no stock.
                Snackbar.make(rootView, getString(R.string.snackbar_stock_count_not_available), Snackbar.LENGTH_LONG).show();
            }
        } else {
            // No product is loaded or it has no winning id, so there is nothing to add.
            Snackbar.make(rootView, getString(R.string.snackbar_item_cant_be_added_to_bag), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * An image load error is only printed, so the bar is still sized. The bar spans the full width
     * at one eighth of the screen height, for example 240 px on a 1920 px screen, with a top
     * margin equal to the action bar height so it sits just below it.
     */
    private void setupInformationBar() {
        ImageView informationBarImage = (ImageView) findViewById(R.id.image_information_bar);
        try {
            new AQuery(informationBarImage).id(R.id.image_information_bar).auth(new BasicHandle("image-loader@host.example", "PASSWORD_PLACEHOLDER")).image(productUrl, false, true, 0, 0, null, -2, Float.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        coachMarksLayout = (RelativeLayout) findViewById(R.id.layout_information_bar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.screenHeight / 8);
        params.setMargins(0, getActionBarHeight(), 0, 0);
        coachMarksLayout.setLayoutParams(params);
    }

    /**
     * Routes the scroll view's events to this activity's ObservableScrollViewCallbacks methods.
     */
    private void setupScrollView() {
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(this);
    }

    /**
     * Applies the one FontUtils typeface to every listed view. Each id must resolve to a TextView
     * or Button in the current layout, or the cast or the call fails.
     */
    private void applyTypefaces() {
        ((TextView) findViewById(R.id.text_product_name)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_showing_price)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_cancelled_price)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_information_showing_price)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_information_cancelled_price)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_size)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_colour)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_sold_by)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_seller_name)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_summary_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_summary)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_key_features_header)).setTypeface(FontUtils.getTypeface(this));
        ((Button) findViewById(R.id.button_buy_now)).setTypeface(FontUtils.getTypeface(this));
        ((Button) findViewById(R.id.button_right_drawer_checkout)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_similar_products_header1)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_similar_products_header2)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_dwh_products_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_right_drawer_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_right_drawer_count)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_rating_value)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_in_stock_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_ship_to)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_ship_to_pincde)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_home_delivery_available)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_cnc_available)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_express_delivery_available)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_know_more)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_style_note_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_style_note)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_warranty_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_right_drawer_total)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_specifications_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_aplus_header)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.view_aplus)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_offer_detail)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_offer_title)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_offer_date)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_other_sellers)).setTypeface(FontUtils.getTypeface(this));
    }

    /**
     * Zero until the pager's first layout pass, then holds the height computed from its width.
     */
    private int pagerHeight;

    private ViewPager imagePager;

    /**
     * Sizes the image pager once it has a real width. Each of the three product lists gets its own
     * horizontal LinearLayoutManager, because a layout manager can be attached to only one
     * RecyclerView.
     */
    private void setupRecyclerViews() {
        imagePager = (ViewPager) findViewById(R.id.view_pager);
        // The width is zero before layout, so the size is computed in a global layout callback.
        imagePager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Size the image pager and its anchor to a fixed aspect ratio of the pager's width
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                float newHeight;
                int width = imagePager.getWidth();
                // For example, a width of 1080 px gives 1307.99, which is truncated to a height of
                // 1307.
                newHeight = (float) (width * 1.21111);
                params.width = width;
                params.height = (int) newHeight;
                imagePager.setLayoutParams(params);
                View anchor = findViewById(R.id.anchor);
                // The anchor shares the same params object, so it takes the pager's exact size.
                anchor.setLayoutParams(params);
                anchor.setMinimumHeight((int) newHeight);
                pagerHeight = (int) newHeight;

                // Removing the listener makes this run once; otherwise each setLayoutParams call
                // would request another layout and call it again.
                imagePager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        similarProductsRecycler1 = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        similarProductsRecycler1.setHasFixedSize(true);
        LinearLayoutManager similarProductsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarProductsRecycler1.setLayoutManager(similarProductsLayoutManager);
        secondaryRecommendationList = (RecyclerView) findViewById(R.id.similarProductsRecyclerView2);
        secondaryRecommendationList.setHasFixedSize(true);
        LinearLayoutManager hSimilarProductsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        secondaryRecommendationList.setLayoutManager(hSimilarProductsLayoutManager);
        dwhProductsList = (RecyclerView) findViewById(R.id.dwhProductsRecyclerView);
        dwhProductsList.setHasFixedSize(true);
        LinearLayoutManager dwhLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dwhProductsList.setLayoutManager(dwhLayoutManager);
    }

    /**
     * A null or empty id sends no request and shows the not-found state. addToWishListAfterLoad
     * and isSize decide what happens after a successful load.
     */
    private void loadProduct(final String productId, final boolean addToWishListAfterLoad, final boolean isSize) {
        if (!TextUtils.isEmpty(productId)) {
            // Stored before the request so that later cart calls use the id of the product being
            // shown.
            this.productId = productId;
            HttpService.getInstance().getProductDetails(productId, new Callback<ProductDetail>() {
                @Override
                public void success(final ProductDetail detail, final Response response) {
                    // A response without a listing id is treated the same as no product.
                    if (detail != null && detail.getProductListingId() != null) {
                        loadedProduct = detail;
                        productDetail = detail;
                        if (getSupportActionBar() != null) getSupportActionBar().setTitle("");
                        loadRatings();
                        findViewById(R.id.detailCardView).setVisibility(View.VISIBLE);
                        showProductDetails(detail, isSize);
                        findViewById(R.id.layout_key_features).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_know_more).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_in_stock).setVisibility(View.VISIBLE);

                        // The wish-list add runs only after the detail is stored, so it works on
                        // the product just loaded.
                        if (addToWishListAfterLoad && !cncChecked) {
                            addToWishList();
                        }
                        trackProductView(detail);
                        isCoachMarksShown = false;
                        // Scroll down to the size selector when the product was opened for a size
                        if (!addToWishListAfterLoad && isSize && !TextUtils.isEmpty(selectedSize)) {
                            // The target scrollY places the dots layout 60 px below the top of the
                            // scroll view; for example, a top of 900 animates to 840 over one
                            // second.
                            ObjectAnimator anim = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", new int[]{findViewById(R.id.dotsLayout).getTop() - 60});
                            anim.setDuration(1000);
                            anim.start();
                        }
                    } else {
                        // The not-found path also dismisses the progress dialog, which the found
                        // path leaves open here.
                        isCoachMarksShown = false;
                        hideProgressDialog();
                        showNoProductFound();
                    }
                    isLoading = false;
                }

                @Override
                public void failure(final RetrofitError error) {
                    // On a failed request the activity keeps whatever was shown before, and the
                    // shared handler reports the error.
                    isCoachMarksShown = false;
                    hideProgressDialog();
                    handleRetrofitError(error);
                }
            });
        } else {
            showNoProductFound();
            // The dialog is dismissed after the not-found view is shown, because no request was
            // sent.
            hideProgressDialog();
        }
    }

    /**
     * Looks up the category path on a background thread via AsyncTask. Nothing is tracked when the
     * product has no category id.
     */
    private void trackProductView(final ProductDetail detail) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                if (detail.getProductCategoryId() != null) {
                    ArrayList<CategoryForMap> categories = AppUtils.getCategoryPath(detail.getProductCategoryId());
                    if (categories != null && !categories.isEmpty()) {
                        // Each category name is prepended, so the list is joined in reverse order
                        String categoryString = "";
                        for (CategoryForMap category : categories) {
                            // Categories [A, B, C] build "C:B:A:", so the page name becomes
                            // "Product Details:C:B:A:" followed by the product name.
                            categoryString = category.getCategoryName() + ":" + categoryString;
                        }
                        // getStringExtra returns null when the launching intent carries no such
                        // extra, and that null is passed on as it is.
                        AnalyticsTracker.trackProductView(detail, loadedProduct, getIntent().getStringExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT"), "Product Details:" + categoryString + detail.getProductName());
                    } else {
                        // With no category path found, the page name is just "Product Details:"
                        // followed by the product name.
                        AnalyticsTracker.trackProductView(detail, loadedProduct, getIntent().getStringExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT"), "Product Details:" + detail.getProductName());
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Hides the scroll content, button bar and information bar and shows the not-found view.
     */
    private void showNoProductFound() {
        findViewById(R.id.scroll_view).setVisibility(View.GONE);
        findViewById(R.id.button_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_information_bar).setVisibility(View.GONE);
        findViewById(R.id.noProductFound).setVisibility(View.VISIBLE);
        // Share and wish-list menu items are hidden only when optionsMenu is not null at this
        // point.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_share).setVisible(false);
            optionsMenu.findItem(R.id.action_wishlist).setVisible(false);
        }
    }
}
