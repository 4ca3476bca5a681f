package com.brasalio.tatacliq.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.listeners.CartCountListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import it.sephiroth.android.library.xtooltip.Tooltip;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.p;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    /**
     * Request code shared by both login paths so the result can be matched to the buy-now flow.
     */
    public static final int USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO = 1006;

    TextView textView;

    public ProductVariantDialog detailFragment;

    private View overlayView;

    ShimmerFrameLayout bottomShimmer;
    private boolean isHiddenSectionFetched;


    /**
     * Static, so every instance of this activity sees the same product.
     */
    static public ProductDetail currentProduct = new ProductDetail();
    public ProductDetail product;
    public String categoryId = "";

    public boolean isLoadingA;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int bundleCount = 0;
    public int selectedIndex;
    public String category = "";
    public String referrer = "";
    public CartCount cartCount;
    BottomSheetDialog sizeSheet;
    public boolean buyNowMode;

    private ProductDetailFragment pdpFragment;
    public boolean isClickAndCollect = false;
    private ProductDetailFragment2 bundleFragment;
    private RatingReviewResponse ratingResponse;
    /**
     * Static list of bundle products shared across instances. Selection is read through
     * getSelected().
     */
    static public ArrayList<BundleProducts> bundleProducts = new ArrayList<BundleProducts>();

    private ApplianceExchangePincodeResponse applianceExchangePincode;
    private String pinCode;
    String pageSource;


    /**
     * Sends the product plus selected bundle items as a buy-now request. On success it closes the
     * size sheet and opens MyBagActivity in buy-now checkout mode. isBuyNow is only passed along
     * on retry.
     */
    private void addBundleBuyNow(boolean isBuyNow, boolean isFooter, RequestBundleAmount requestBundleAmount, String comingFrom) {
        HttpService.getInstance().buyNowBundled(isFooter, requestBundleAmount, comingFrom).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<CartCount>() {

            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(CartCount cartCount) {
                // Null results and results arriving while the activity finishes are dropped, so no
                // screen starts from a finishing activity.
                if (cartCount != null && !isFinishing()) {

                    if (cartCount.isSuccess()) {
                        if (sizeSheet != null) {
                            sizeSheet.dismiss();
                        }
                        setButtonsEnabled(true);
                        updateCartBadge(cartCount, pageSource, "PDP");
                        Intent i = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                        i.putExtra("is_buy_now_checkout", true);
                        i.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                        startActivity(i);
                    } else {
                        // The server's error text is used when present. A null or empty error
                        // falls back to the string resource.
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, TextUtils.isEmpty(cartCount.getError()) ? getString(2131887553) : cartCount.getError(), android.widget.Toast.LENGTH_SHORT,
                                pageSource, false, true, "PDP", "bundlingexpressBuy", "failure");
                    }
                }
            }

            @Override public void onError(Throwable e) {
                if (isFinishing())
                    return;

                boolean networkErr = handleRetrofitError(e, pageSource, "PDP");
                // A network error on the widget path (isFooter false) sends the same request again
                // with "PDP_WIDGET" as source. Footer calls and non-network errors instead close
                // the HUD and re-enable navigation.
                if (networkErr && !isFooter) {
                    addBundleBuyNow(isBuyNow, isFooter, requestBundleAmount, "PDP_WIDGET");
                } else {
                    hideProgressHUD();
                    refreshNavigationState(true);
                }
            }

            @Override public void onComplete() {
                if (isFinishing())
                    return;

                // On success the HUD is closed here, not in onNext.
                hideProgressHUD();
            }
        });
    }

    private void buyNowFromCart() {
        // Without a current product nothing is requested and no HUD is shown.
        if (currentProduct == null) {
            return;
        }

        showProgressHUD(true);
        HttpService.getInstance().getBuyNowCart(currentProduct.getProductListingId(), currentProduct.getWinningUssID(), null, null, null, null)
                .z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<CustomerCart>() {
            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(CustomerCart mCustomerCart) {
                if (ProductDetailActivity.this.isFinishing())
                    return;

                hideProgressHUD();

                if (mCustomerCart != null && mCustomerCart.isSuccess()) {

                    // Buy-now is tracked only after the server confirms the cart, so failed
                    // attempts are not counted.
                    trackProductView("buy_now", 1, referrer, categoryId, currentProduct);

                    // The exchange payload is updated before the bag screen starts.
                    updateApplianceExchangePayload();

                    Intent i = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                    i.putExtra("is_buy_now_checkout", true);
                    i.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(i);
                } else {
                    // A null response and an unsuccessful one show the same message.
                    displayToastWithTrackError(getString(2131888274), android.widget.Toast.LENGTH_SHORT, pageSource, false, false, "PDP");
                }
            }

            @Override public void onError(Throwable e) {
                if (isFinishing())
                    return;

                hideProgressHUD();
                handleRetrofitError(e, pageSource, "PDP");
            }

            @Override public void onComplete() {
            }
        });
    }

    /**
     * aspectRatio is height divided by width. For example, width 1080 at ratio 1.25 gives height
     * 1350. The work waits for a global layout because getWidth() is 0 before the first layout.
     */
    final void setPagerAspectRatio(double aspectRatio) {

        final ViewPager pager = findViewById(R.id.pdp_viewpager);
        ViewTreeObserver vto = pager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override public void onGlobalLayout() {
                // New params replace the pager's old ones, so RelativeLayout rules and margins set
                // on it are lost.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int width;
                width = pager.getWidth();
                float height = (float) (width * aspectRatio);

                lp.width = width;
                lp.height = (int) height;
                pager.setLayoutParams(lp);
                // The listener removes itself so that the layout pass triggered by setLayoutParams
                // does not resize again.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Tooltip dismiss callback that hides overlayView. It always returns null.
     */
    private p hideOverlayOnDismiss(Tooltip tooltip) {
        overlayView.setVisibility(View.GONE);
        return null;
    }

    private void loadPdpReviews(final ProductDetail currentProduct) {
        // Returns early for a missing product or an empty listing id.
        if (null == currentProduct || "".equals(currentProduct.getProductListingId()))
            return;
        // disposables is disposed only in onComplete. The error path leaves it as is.
        final io.reactivex.s.a disposables = new io.reactivex.s.a();
        HttpService.getInstance().getPdpReviews(currentProduct.getProductListingId()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a())
                .a(new Observer<RatingReviewResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.b(d);
                    }

                    @Override
                    public void onNext(RatingReviewResponse ratingReviewResponse) {
                        if (ratingReviewResponse != null) {
                            ratingResponse = ratingReviewResponse;
                            bindReviews(ratingReviewResponse, currentProduct);
                        }
                        // Success and error both mark the section fetched and stop the shimmer, so
                        // the placeholder never outlives the request. A null response keeps the
                        // earlier ratingResponse.
                        isHiddenSectionFetched = true;
                        bottomShimmer.setVisibility(View.GONE);
                        bottomShimmer.stopShimmer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isHiddenSectionFetched = true;
                        bottomShimmer.setVisibility(View.GONE);
                        bottomShimmer.stopShimmer();
                    }

                    @Override
                    public void onComplete() {
                        if (!disposables.isDisposed()) {
                            disposables.dispose();
                        }
                    }
                });
    }

    private void toggleLoadingViews(boolean b) {
        // The root container and the loading screen are never visible together. true shows the
        // loading screen.
        findViewById(R.id.pdp_root_container).setVisibility(b ? View.GONE : View.VISIBLE);
        findViewById(R.id.loading_screen_layout).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void loadRatingSummary(ProductDetail response) {
        if (null == response || "".equals(response.getProductListingId()))
            return;
        final io.reactivex.s.a disposables = new io.reactivex.s.a();
        // The final local shadows the static currentProduct. Ratings then bind to the product the
        // request was made for, even if the static field changes before the response arrives.
        final ProductDetail currentProduct = response;
        HttpService.getInstance().getRatingSummary(response.getProductListingId()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a())
                .a(new Observer<RatingReviewResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.b(d);
                    }

                    @Override
                    public void onNext(RatingReviewResponse ratingReviewResponse) {
                        if (ratingReviewResponse != null) {
                            bindRatings(ratingReviewResponse, currentProduct);
                        }
                    }

                    // Errors are ignored. The rating summary is simply not bound.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (!disposables.isDisposed()) {
                            disposables.dispose();
                        }

                    }
                });

    }

    /**
     * Enables or disables the footer buttons and the tap target of one fragment. Only a fragment
     * that is both added and currently visible is touched.
     */
    private void refreshNavigationState(boolean b) {
        setButtonsEnabled(b);
        Fragment visibleFragment = getVisibleFragment();
        if (null != pdpFragment && pdpFragment.isAdded() && visibleFragment instanceof ProductDetailFragment) {
            pdpFragment.getSellerRow().setClickable(b);
            pdpFragment.getSellerRow().setEnabled(b);
        } else if (null != bundleFragment && bundleFragment.isAdded() && visibleFragment instanceof ProductDetailFragment2) {
            bundleFragment.getDetailsLayout().setClickable(b);
            bundleFragment.getDetailsLayout().setEnabled(b);
        }
    }

    private void setSheetWishlistState(boolean isWision) {
        if (null != detailFragment)
            detailFragment.setWishlisted(isWision);
    }

    private void handleBuyNowClick() {
        // A customer who is not complete must log in first. The preference defaults to true, so
        // mobile login is used unless it is turned off.
        if (!GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (AppPreferences.getInstance(getApplicationContext())
                    .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                Intent loginCheckIntent = new Intent(this, ActivityMobileLogin.class);
                loginCheckIntent.setAction("action_login_for_buy_now");
                // The first child of the content frame hosts the join screen. If there is none,
                // the login activity is started for a result instead.
                ViewGroup contentView =
                        (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                if (contentView != null) {
                    GeneralUtils.showJoinScreenForActivity(this, contentView, true,
                            USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO, loginCheckIntent);
                } else {
                    startActivityForResult(loginCheckIntent, USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
                }
            } else {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.setAction("action_login_for_buy_now");
                startActivityForResult(loginIntent, USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
            }
        } else {
            // The bundle buy-now path needs bundling on the product and a non-empty fragment list.
            // Otherwise a plain buy-now is done through buyNowFromCart.
            if (product != null && product.isBundlingSuggestionAvailable() && null != ProductDetailFragment2.bundleProductList && ProductDetailFragment2.bundleProductList.size() != 0) {
                boolean atLeastOneBundlesSelected = false;
                for (BundleProducts fbundleProducts : ProductDetailFragment2.bundleProductList) {
                    if (fbundleProducts.getSelected()) {
                        atLeastOneBundlesSelected = true;
                    }
                }
                // With no bundle selected, the bundle sheet opens instead of buying.
                if (!atLeastOneBundlesSelected) {
                    showBundleSheet(true);
                } else {

                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // Quantity is sent as the string "1" for the base item and for each bundled
                    // item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected()) {
                            RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                            bundledItem.setQuantity("1");
                            bundledItem.setProductCode(fbundleProducts.getProductListingId());
                            bundledItem.setUssID(fbundleProducts.getWinningUssID());
                            bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                            bundledItemList.add(bundledItem);
                            // The same list is set on every selected item. When nothing is
                            // selected, associatedItems is never set on the request.
                            requestBundleAmount.setAssociatedItems(bundledItemList);
                        }
                    }
                    requestBundleAmount.setBaseItem(baseItem);
                    // isFooter is false, so network errors on this call are retried.
                    addBundleBuyNow(true, false, requestBundleAmount, "PDP_WIDGET");
                }
            } else {
                buyNowFromCart();
            }
        }
    }

    private void updateApplianceExchangeVisibility() {
        try {
            // Changes the bundle fragment only while it is added and visible. Any exception is
            // caught and printed so a visibility update cannot crash the screen.
            if (bundleFragment != null && bundleFragment.isAdded() && getVisibleFragment() != null && getVisibleFragment() instanceof ProductDetailFragment2) {
                if (applianceExchangePincode.getDataList() != null && applianceExchangePincode.getDataList().size() > 0) {
                    for (int i = 0; i < applianceExchangePincode.getDataList().size(); i++) {
                        // The matching entry's key is compared case-insensitively with the listing
                        // id. The amount text is hidden whenever an entry matches.
                        if (applianceExchangePincode.getDataList().get(i).getKey().equalsIgnoreCase(product.getProductListingId())) {
                            /* show pickup-order and exchange details*/

                            if (bundleFragment.getPickupLayout() == null || bundleFragment.getExchangeDetailsLayout() == null || bundleFragment.getAmountText() == null)
                                return;

                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            if (applianceExchangePincode.getDataList().get(i).getValue().isPickupAvailableForAppliance()) {

                                bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                                bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                                bundleFragment.refreshApplianceExchange();
                            } else {

                                bundleFragment.getPickupLayout().setVisibility(View.GONE);
                                bundleFragment.getExchangeDetailsLayout().setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Without a per-product list, the response-wide flag can only hide the pickup
                    // and exchange layouts, never show them.
                    if (!applianceExchangePincode.isPickupAvailableForAppliance()) {
                        if (bundleFragment.getPickupLayout() == null || bundleFragment.getExchangeDetailsLayout() == null)
                            return;
                        bundleFragment.getPickupLayout().setVisibility(View.GONE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scaleY shrinks to 20% over 160 ms, then returns over another 160 ms, for 320 ms in total.
     * The 500 ms vibration starts at the same time.
     */
    private void animateVibrateTap(View targetView) {
        final ObjectAnimator scaleDown = ObjectAnimator.ofFloat(targetView, "scaleY", 1.f, 0.2f);
        final ObjectAnimator scaleUp = ObjectAnimator.ofFloat(targetView, "scaleY", 0.2f, 1f);
        scaleDown.setInterpolator(new DecelerateInterpolator());
        scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown.setDuration(160);
        scaleUp.setDuration(160);
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Starting scaleUp from scaleDown's end makes the two run in sequence rather than
                // together.
                scaleUp.start();
            }
        });
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            // Vibrate for 500 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(500);
            }
        }
        scaleDown.start();
    }

    private void startCountdown(boolean fromPdp, boolean shouldShowTimerOnVariantLayout, Long time) {
        // fromPdp picks pdpFragment or bundleFragment. The flag then picks the variant layout or
        // the lense text on the PDP, and the stock text or the exchange value text on the bundle
        // fragment. The chosen fragment must not be null.
        GeneralUtils.startCountdownTimer(fromPdp ? shouldShowTimerOnVariantLayout ? pdpFragment.getVariantLayout() : pdpFragment.getLenseText() : shouldShowTimerOnVariantLayout
                ? bundleFragment.getStockText() : bundleFragment.getExchangeValueText(), time);
    }

    private void handleBundleAddToCart() {
        // The HUD is closed first, so the offline return below leaves no spinner behind.
        hideProgressHUD();

        if (!GeneralUtils.isNetworkConnected(this)) {
            return;
        }

        if (cartCount != null && product != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
            ArrayList<String> ussidList = new ArrayList<>();
            boolean isProductAlreadyInCart = false, isExchangeAdded = false;
            for (CartProduct cartProduct : cartCount.getProducts()) {
                // For the cart line of the winning USS ID, its bundled USS IDs are collected and
                // any exchange is noted.
                if (cartProduct.getUssid().equalsIgnoreCase(product.getWinningUssID())) {
                    if (cartProduct.getBundledItem() != null) {

                        for (CartProduct.BundledItem bundleitem : cartProduct.getBundledItem())
                            ussidList.add(bundleitem.getUssID());
                    }
                    // check if exchange is added or not.
                    if (cartProduct.getExchangeDetails() != null) {
                        isExchangeAdded = true;
                    }
                }
                // In-cart presence is tested against the static currentProduct, with a
                // case-sensitive match. The bundle scan above matches product case-insensitively.
                if (cartProduct.getUssid().equals(currentProduct.getWinningUssID())) {
                    isProductAlreadyInCart = true;
                }
            }
            // This branch has three outcomes. With nothing selected, a message is shown and
            // exchange carts are tracked. If some selected bundles are missing from the cart line,
            // only those are requested. If all selected bundles are already there, another message
            // is shown.
            if (isProductAlreadyInCart) {
                int addedbunedle = 0;
                int notAddedbunedle = 0;
                for (BundleProducts fbundleProducts : bundleProducts) {
                    // If the matching cart line has no bundled items, every selected bundle counts
                    // as not yet added.
                    if (ussidList.size() != 0) {
                        if (fbundleProducts.getSelected() && ussidList.contains(fbundleProducts.getWinningUssID())) {
                            addedbunedle++;
                        } else if (fbundleProducts.getSelected()) {
                            notAddedbunedle++;
                        }
                    } else {
                        if (fbundleProducts.getSelected()) {
                            notAddedbunedle++;
                        }
                    }
                }
                if (addedbunedle == 0 && notAddedbunedle == 0) {
                    if (isExchangeAdded) {
                        // The saved pin code falls back to the literal default when none is saved.
                        // The in-stock flag is the negation of isAllOOStock.
                        AnalyticsTracker.trackProductAddedToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), !product
                                .isAllOOStock());
                        showPinCodeOptions(getResources().getString(2131886842), true);
                    } else {
                        showPinCodeOptions(getString(2131886840), false);
                    }
                } else if (notAddedbunedle > 0) {
                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                    for (CartProduct cartProduct : cartCount.getProducts()) {
                        if (cartProduct.getUssid().equalsIgnoreCase(product.getWinningUssID())) {
                            for (BundleProducts fbundleProducts : bundleProducts) {
                                if (fbundleProducts.getSelected() && !ussidList.contains(fbundleProducts.getWinningUssID())) {
                                    RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                                    bundledItem.setQuantity("1");
                                    bundledItem.setProductCode(fbundleProducts.getProductListingId());
                                    bundledItem.setUssID(fbundleProducts.getWinningUssID());
                                    bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                                    bundledItemList.add(bundledItem);
                                    requestBundleAmount.setAssociatedItems(bundledItemList);
                                }
                            }
                        }
                    }

                    // A bundle request is sent only when at least one selected bundle is absent
                    // from the product's cart line.
                    if (bundledItemList.size() != 0) {
                        requestBundleAmount.setBaseItem(baseItem);

                        addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                    } else {
                        // without bundle products in the fragment the selection counts as made
                        boolean atLeastOneBundlesSelected = true;
                        // Without bundle products in the fragment, the selection counts as made
                        // and the pin code options are shown.
                        if (null != ProductDetailFragment2.bundleProductList && ProductDetailFragment2.bundleProductList.size() != 0) {
                            atLeastOneBundlesSelected = false;
                            for (BundleProducts fbundleProducts : bundleProducts) {
                                if (fbundleProducts.getSelected()) {
                                    atLeastOneBundlesSelected = true;
                                }
                            }
                        }
                        if (!atLeastOneBundlesSelected) {
                            showBundleSheet(false);
                        } else {
                            showPinCodeOptions(getString(2131886840), false);
                        }
                    }
                } else {
                    if (isExchangeAdded) {
                        AnalyticsTracker.trackProductAddedToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), !product
                                .isAllOOStock());
                        showPinCodeOptions(getResources().getString(2131886842), true);
                    } else {
                        showPinCodeOptions(getString(2131886841), false);
                    }
                }
            } else {
                RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                baseItem.setQuantity("1");
                baseItem.setProductCode(product.getProductListingId());
                baseItem.setUssID(product.getWinningUssID());
                ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                for (CartProduct cartProduct : cartCount.getProducts()) {
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected() && !ussidList.contains(fbundleProducts.getWinningUssID())) {
                            RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                            bundledItem.setQuantity("1");
                            bundledItem.setProductCode(fbundleProducts.getProductListingId());
                            bundledItem.setUssID(fbundleProducts.getWinningUssID());
                            bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                            bundledItemList.add(bundledItem);
                            requestBundleAmount.setAssociatedItems(bundledItemList);
                        }
                    }
                }
                if (bundledItemList.size() != 0) {
                    requestBundleAmount.setBaseItem(baseItem);
                    addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                } else {
                    boolean atLeastOneBundlesSelected = false;
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected()) {
                            atLeastOneBundlesSelected = true;
                        }
                    }
                    // With no bundle selected, the base product alone is added with quantity 1 and
                    // the stored pinCode.
                    if (!atLeastOneBundlesSelected) {
                        addToCart(1, pinCode, false, false, true, false);
                    } else {
                        showPinCodeOptions(getString(2131886840), false);
                    }
                }

            }
        } else {
            // A null or empty cart skips all bundle logic and adds the product directly.
            addProductToBag(false);
        }

    }

    /**
     * Runs 100 ms later and animates scrollY from 0 to the recycler height plus 1200 over 500 ms.
     * For example, height 800 ends at 2000. The height is read when the runnable runs, not when
     * this method is called.
     */
    private void scrollToTopDelayed(RecyclerView recyclerView) {
        findViewById(com.visa.R.id.scrollView).postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(com.visa.R.id.scrollView), "scrollY", new int[]{0, recyclerView.getHeight() +
                        1200});
                animator.setDuration(500).start();
            }
        }, 100);
    }
}
