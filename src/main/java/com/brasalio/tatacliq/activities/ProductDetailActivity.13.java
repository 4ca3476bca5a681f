package com.brasalio.tatacliq.activities;


import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OfferAdapter;
import com.brasalio.tatacliq.adapters.ProductAdapter2;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.model.sizeChart.SizeChart;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener,CartCountListener,
        DisplayUnitListener {

    public ProductDetail product;
    public static ProductDetail currentProduct = new ProductDetail();

    String pageSource;

    public CartCount cartCount;

    private PinCodeResponseListOfDataList pinCodeData;

    public String eyewearType;
    public void showOfferCallouts(List<OfferCalloutList> offerCalloutLists, Integer position) {
        if (!getSupportFragmentManager().N0() && currentProduct != null) {
            // Any callout sheet still attached is dismissed first, so at most one is on screen.
            if (dataListener != null && dataListener.isAdded())
                dataListener.dismiss();
            dataListener = OfferCalloutFragment.newInstance(offerCalloutLists, position);
            // The sheet is not shown while the activity is finishing, since a transaction then may
            // fail.
            if (!isFinishing())
                dataListener.show(getSupportFragmentManager().beginTransaction(), dataListener.getTag());
        }
        if(eventsTrack != null){
            if (offerCalloutLists != null && offerCalloutLists.size() > 0) {
                // position is unboxed and used as an index into offerCalloutLists. It must be
                // non-null and within the list's range, or this throws. The voucher is stored
                // under that position, so opening the same callout again overwrites its entry.
                eventsTrack.getOffersMap().put(position,offerCalloutLists.get(position).getVoucherIdentifier());
                eventsTrack.setOffers(true);
            }
        }
    }
    /** Follows or unfollows the brand, then updates the button text and the follow tracking (follow flag + brand name) */
    public void toggleBrandFollow(MsdDataNew msdDataNew, Button button) {
        List<FeedData> feedDataList = new ArrayList<>(1);
        List<String> ids = new ArrayList<>(1);
        ids.add(msdDataNew.getId());
        String sourceIdentifier = "YOUR_MSD_API_KEY";
        getString(R.string.following).equals(button.getText().toString());
        // The action is taken from the current label. "Following" means the user is unfollowing;
        // any other text sends "follow".
        feedDataList.add(new FeedData("brand", getString(R.string.following).equals(button.getText().toString()) ? "unfollow" : "follow", ids));
        MsdFeedBackRequest request = new MsdFeedBackRequest(sourceIdentifier, GeneralUtils.getExperienceCloudId(), feedDataList);
        HttpService.getInstance().msdFeedBack(request).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(BaseResponse response) {
                // Results that arrive after the activity starts finishing are dropped, so no views
                // are touched.
                if (isFinishing())
                    return;
                if (response != null && response.isSuccess()) {

                    // The brands-modified flag is set only after the server accepts the change.
                    AppPreferences.getInstance(ProductDetailActivity.this).putBoolean2("IS_MY_BRANDS_MODIFY", true);

                    // The label flips only on success. The follow flag is 1 after a follow and 2
                    // after an unfollow. A missing brand name is tracked as an empty string.
                    if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                        button.setText(getString(R.string.following));
                        if(eventsTrack != null) {
                            eventsTrack.setFollowFlag(1);
                            eventsTrack.setFollowBrandName(!TextUtils.isEmpty(msdDataNew.getBrandName()) ? msdDataNew.getBrandName() : "");
                        }
                    } else {
                        button.setText(getString(R.string.follow));
                        if(eventsTrack != null) {
                            eventsTrack.setFollowFlag(2);
                            eventsTrack.setFollowBrandName(!TextUtils.isEmpty(msdDataNew.getBrandName()) ? msdDataNew.getBrandName() : "");
                        }
                    }

                } else {
                    // On an unsuccessful response the label is set back to its current value, so
                    // the button does not change.
                    if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                        button.setText(getString(R.string.follow));
                    } else {
                        button.setText(getString(R.string.following));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isFinishing())
                    return;

                // A network error leaves the label as it was, the same as an unsuccessful
                // response.
                if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                    button.setText(getString(R.string.follow));
                } else {
                    button.setText(getString(R.string.following));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected String getTagName() {
        // The tag is the simple class name.
        return this.getClass().getSimpleName();
    }


    public void showOfferBottomSheet(List<OfferCalloutList> productResults) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.offer_layout, viewGroup, false);
        AppCompatImageView close_btn = dialogView.findViewById(R.id.imageClose);
        close_btn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
            }
        });
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerviewData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // product must be non-null here, since its listing id is read to build the adapter.
        recyclerView.setAdapter(new OfferAdapter(this, productResults, product.getProductListingId()));
        showBottomSheet(dialogView);
    }

    public AppCompatTextView addToBagButton;

    int bundleCount = 1;
    TextView totalLabel;
    TextView buyLabel;
    TextView extraLabel;

    public ProductVariantDialog detailFragment;

    public ExchangeInfoSheet actionListener;

    public OfferCalloutFragment dataListener;

    public void setHasPendingOffers(boolean hasOffers) {
        this.hasPendingOffers = hasOffers;
    }

    private boolean hasPendingOffers;
    double lastScrollRatio;

    LinearLayout addBundleLayout;
    LinearLayout buyNowLayout;

    public boolean buyNowMode;
    private int reviewPage;
    public HashMap<String, Sizelink> sizeLinkMap = null;


    public void setReviewPage(int reviewPage) {
        this.reviewPage = reviewPage;
    }

    private String appliedFilter;

    public boolean isLoading;

    private String deliveryMessage;

    public String getDeliveryMessage() {
        return deliveryMessage;
    }

    public void setFreeShipping(Boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    /**
     * val1 is cast to float before dividing, so integer truncation does not happen. For example,
     * 25 and 200 give 12.5, which rounds to 13. With val2 of zero the float result is infinite or
     * NaN. Math.round then returns Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    public int calcPercent(int val1, int val2) {
        float percent = (float) val1 / val2 * 100;
        return Math.round(percent);
    }

    public void setExpressDelivery(Boolean expressDelivery) {
        isExpressDelivery = expressDelivery;
    }

    public int getDetailStockCount() {
        // Returns 0 when no variant dialog has been created yet.
        if (detailFragment != null)
            return detailFragment.getStockCount();
        return 0;
    }

    public void setApplianceExchangeAvailable(Boolean applianceExchangeAvailable) {
        isApplianceExchangeAvailable = applianceExchangeAvailable;
    }

    public void setDefaultItemCount2(int defaultItemCount2) {
        this.defaultItemCount2 = defaultItemCount2;
    }

    public void openSizeGuide(String categoryCode, boolean isEyewearType) {
        // Eyewear uses the sizing-details call and passes the result as "sizeGuide". Other
        // categories use the size chart and pass "sizeChartResponse". Both open
        // TableLayoutActivity, and only when a non-null result arrives before the activity
        // finishes.
        if (isEyewearType) {
            HttpService.getInstance().getProductSizingDetails(product.getProductListingId()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<SizeGuide>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(SizeGuide sizeChart) {
                    if (sizeChart != null && !isFinishing()) {
                        Intent intent = new Intent(ProductDetailActivity.this, TableLayoutActivity.class);
                        intent.putExtra("sizeGuide", sizeChart);
                        intent.putExtra("title", categoryCode);
                        intent.putExtra("isEyeWear", isEyewearType);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            HttpService.getInstance().getSizeChartForProduct(product.getProductListingId()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<SizeChart>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(SizeChart sizeChart) {
                    if (sizeChart != null && !isFinishing()) {
                        Intent intent = new Intent(ProductDetailActivity.this, TableLayoutActivity.class);
                        intent.putExtra("sizeChartResponse", sizeChart);
                        intent.putExtra("title", categoryCode);
                        intent.putExtra("isEyeWear", isEyewearType);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isFinishing())
                        return;
                    // The progress HUD is hidden on both error and completion of the size-chart
                    // call, so it cannot stay on screen.
                    hideProgressHUD();
                    handleRetrofitError(e, getScreenName(), "PDP");
                }

                @Override
                public void onComplete() {
                    if (isFinishing())
                        return;
                    hideProgressHUD();

                }
            });
        }
    }

    public ProductDetailEventsTrack eventsTrack;
    private Boolean isExchangeable;

    public void setExchangeable(Boolean exchangeable) {
        isExchangeable = exchangeable;
    }

    private Boolean isFreeShipping;
    private Boolean isExpressDelivery;
    private Boolean isApplianceExchangeAvailable;
    public ArrayList<Sizelink> sizeLinks = null;
    public ArrayList<Colorlink> colorLinks = null;
    public int selectedIndex = 0;
    public boolean isLoaded = false;
    private boolean isRecommendationsReady;
    ArrayList<ProductDetail> bundleList = new ArrayList<>();
    ArrayList<ProductDetail> bundleItems = new ArrayList<>();
    public int bundleCount2;
    View footerView;
    HashMap<String, ProductDetail> productCache = new HashMap<>();
    private int defaultItemCount;
    private int defaultItemCount2;
    private boolean cncEnabled;
    private boolean isErrorShown;
    private int badgeCount;

    public void setRecommendationsReady(Boolean recommendationsReady) {
        isRecommendationsReady = recommendationsReady;
    }

    public void setDefaultItemCount(int defaultItemCount) {
        this.defaultItemCount = defaultItemCount;
    }

    public void showProductListSheet(ArrayList<ProductDetail> productDetails, String title, String successMsg,
                                     String screenName, boolean isQuickBuy) {
        hideProgressHUD();
        // The bundle count and product cache are reset each time the sheet opens, so nothing
        // carries over from an earlier sheet.
        bundleCount = 1;
        productCache = new HashMap<>();
        // The winning seller price is preferred, with the MRP as fallback. If both are null,
        // lastScrollRatio keeps its previous value.
        if (currentProduct != null) {
            if (currentProduct.getWinningSellerPrice() != null) {
                lastScrollRatio = currentProduct.getWinningSellerPrice().getDoubleValue();
            } else {
                if (currentProduct.getMrpPrice() != null) {
                    lastScrollRatio = currentProduct.getMrpPrice().getDoubleValue();
                }
            }
        }
        ViewGroup viewGroup = findViewById(android.R.id.content);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, viewGroup, false);
        RecyclerView recyclerView = footerView.findViewById(R.id.recyclerviewProducts);
        TextView headingTextView = footerView.findViewById(R.id.headingTextView);
        TextView subtextTextView = footerView.findViewById(R.id.subtextTextView);
        headingTextView.setText(title);
        TextView viewOffers = footerView.findViewById(R.id.viewOffers);
        totalLabel = footerView.findViewById(R.id.txtTotal);
        buyLabel = footerView.findViewById(R.id.buy_now_label);
        addBundleLayout = footerView.findViewById(R.id.addBundleLayout);
        buyNowLayout = footerView.findViewById(R.id.buyNowLayout);
        // "discount" is matched ignoring case and shows only the view-offers action. Every other
        // screen name shows the one-item total and both bundle actions, and replaces the heading
        // with the deal title.
        if (screenName.equalsIgnoreCase("discount")) {
            viewOffers.setVisibility(View.VISIBLE);
        } else {
            viewOffers.setVisibility(View.GONE);
            if (currentProduct != null) {
                if (currentProduct.getWinningSellerPrice() != null)
                    totalLabel.setText(currentProduct.getWinningSellerPrice().getFormattedValueNoDecimal() + " (1 item)");
                else if (currentProduct.getMrpPrice() != null)
                    totalLabel.setText(currentProduct.getMrpPrice().getFormattedValueNoDecimal() + " (1 item)");
            }
            addBundleLayout.setVisibility(View.VISIBLE);
            buyNowLayout.setVisibility(View.VISIBLE);
            headingTextView.setText(getResources().getString(R.string.buy_with_deal));
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ProductAdapter2(this, productDetails, screenName));
        viewOffers.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackAddBothProductsToCart(bundleList, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), product != null && !product.isAllOOStock());
                bundleItems.clear();
                // Only bundle products not already in the cart are queued. The first queued item
                // is passed with index 0.
                for (int i = 0; i < bundleList.size(); i++) {
                    if (!isProductInCart(bundleList.get(i))) {
                        bundleItems.add(bundleList.get(i));
                    }
                }
                if (bundleItems.size() > 0) {
                    dismissBottomSheet();
                    addProductsToCart(bundleItems.get(0), successMsg, 0, isQuickBuy);
                } else {
                    dismissBottomSheet();
                    hideProgressHUD();
                    Toast.makeText(ProductDetailActivity.this.getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }

        });
        buyLabel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackAddAndContinueProducts(bundleList, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), product != null && !product.isAllOOStock());
                bundleItems.clear();
                for (int i = 0; i < bundleList.size(); i++) {
                    if (!isProductInCart(bundleList.get(i))) {
                        bundleItems.add(bundleList.get(i));
                    }
                }
                if (bundleItems.size() > 0) {
                    dismissBottomSheet();
                    addProductsToCart(bundleItems.get(0), "Success", 0, isQuickBuy);
                } else {
                    dismissBottomSheet();
                    hideProgressHUD();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }
        });
        addBundleLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackSkipAndBuy(currentProduct, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), currentProduct != null && !currentProduct.isAllOOStock());

                dismissBottomSheet();
                // Quick buy skips the cart check entirely. Otherwise the current product is added
                // only when it is not already in the cart, and the bag opens when it is.
                if (isQuickBuy) {
                    proceedWithQuickBuy();
                } else if (!isProductInCart(currentProduct)) {
                    addProductsToCart(currentProduct, "Success", 9, isQuickBuy);
                } else if (!isProductInCart(currentProduct)) {
                    addProductsToCart(currentProduct, "Success", 9, isQuickBuy);
                } else {
                    hideProgressHUD();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }
        });
        showBottomSheet(footerView);
    }

    public void setCncEnabled(boolean cncEnabled) {
        this.cncEnabled = cncEnabled;
    }

    @Override
    public void onCartCountChanged(CartCount cartCount) {
        if (cartCount != null) {
            this.cartCount = cartCount;
            // The button state is only re-checked while it shows the go-to-bag label. The label
            // comes from remote config once that has been fetched, otherwise from the string
            // resource. The check and every setText below must use the same source, or the
            // comparison never matches.
            if (addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_bag))) {
                if (product != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
                    boolean isSame = false;
                    for (CartProduct cartProduct1 : cartCount.getProducts()) {
                        // The page product counts as in the cart only when a cart line's ussid
                        // equals the product's winning ussid. A match on product code alone is not
                        // enough.
                        if (cartProduct1.getUssid().equals(product.getWinningUssID())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_bag));
                    } else {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                    }
                } else {
                    addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                }
                // The content description is copied from the final label so screen readers
                // announce what is shown.
                addToBagButton.setContentDescription(addToBagButton.getText());
            }
        }
    }

    public void setErrorShown(boolean errorShown) {
        isErrorShown = errorShown;
    }

    /**
     * Shows the exchange info bottom sheet.
     * A sheet that is already open is dismissed before the new one is shown.
     */
    public void showExchangeInfo(String message) {
        if (getSupportFragmentManager().N0()) {
            return;
        }
        if (actionListener != null && actionListener.isAdded()) {
            actionListener.dismiss();
        }
        actionListener = ExchangeInfoSheet.newInstance(message);
        // The new sheet is created even while finishing but is shown only when the activity is not
        // finishing.
        if (!isFinishing())
            actionListener.show(getSupportFragmentManager().beginTransaction(), actionListener.getTag());
    }

    private ProductDetailFragment2 bundleFragment;

    /** Scrolls the page so the top of the bundle fragment's pickup layout is in view */
    public void scrollToDetailSection() {
        // The scroll is posted so it runs after layout, when the pickup layout's getTop() holds
        // its laid-out position. bundleFragment must be set by then.
        findViewById(com.visa.R.id.scrollView).post(new Runnable() {
            @Override
            public void run() {
                findViewById(com.visa.R.id.scrollView).scrollTo(0, bundleFragment.getPickupLayout().getTop());
            }
        });
    }

    public String getAppliedFilter() {
        return appliedFilter;
    }

    public PinCodeResponseListOfDataList getPinCodeData() {
        return pinCodeData;
    }

    public void getBagCount(final boolean isRetrying) {
        // isRetrying is also passed to the service, so the retried call can be told apart from the
        // first one.
        HttpService.getInstance().getBagCount(isRetrying).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<CartCount>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CartCount cartCount) {

                if (isFinishing())
                    return;

                if (cartCount != null && cartCount.isSuccess()) {

                    if (cartCount.getProducts() != null) {

                        for (CartProduct cartProduct : cartCount.getProducts()) {

                            if (cartProduct != null) {
                                if (product != null && product.getWinningUssID() != null && !product.getWinningUssID().equalsIgnoreCase(cartProduct.getUssid())) {
                                    addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                                    addToBagButton.setContentDescription(addToBagButton.getText());
                                }
                            }
                        }
                    } else {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                        addToBagButton.setContentDescription(addToBagButton.getText());
                    }
                    // The new cart count is stored before the badge and cart state are refreshed,
                    // so both read the latest products.
                    ProductDetailActivity.this.cartCount = cartCount;
                    updateCartBadge(cartCount, pageSource, "PDP");
                    refreshCartState(true);
                } else if (!isRetrying && (cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode()))) {
                    getBagCount(true);
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isFinishing())
                    return;

                // A failed request is retried once, only when handleRetrofitError returns true.
                // Otherwise, and always on the retry, the cart state is refreshed from what is
                // already held.
                if (handleRetrofitError(e, pageSource, "PDP") && !isRetrying)
                    getBagCount(true);
                else
                    refreshCartState(true);
            }

            @Override
            public void onComplete() {

            }

        });
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
