package com.brasalio.tatacliq.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BundleProductsAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.config.AppConfig;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BundleItems;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.a0;
import okhttp3.e0;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    public static ProductDetail productDetail = new ProductDetail();
    public AppCompatTextView addToBagButton;
    public CartCount cartCount;
    String customerId;
    String listingSource;
    String pageSource;
    public boolean isLoading;
    public boolean hasMoreRecommendations;
    View footerView;
    public int selectedIndex;
    public ProductDetail product;
    public String categoryId = "";
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int bundleCount2 = 0;
    public String category = "";
    public String referrer = "";
    public boolean isHomeDelivery = false;
    public boolean isExpressDelivery2 = false;
    public boolean isClickAndCollect = false;
    public boolean isAvailable = false;
    public ProductVariantDialog detailFragment;
    private AppBarLayout appBar;
    private boolean shouldChangeViewColor = false;
    private Boolean isExpressDelivery;
    private Boolean isApplianceExchangeAvailable;
    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;
    private String deliveryMessage;
    public boolean sizeNotAvailable;
    public OfferCalloutFragment dataListener;
    public ExchangeInfoSheet actionListener;
    private String pageSource2;
    BottomSheetDialog sizeSheet;
    ArrayList<ProductDetail> bundleList = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private Integer discountAmount;
    private int screen_load_type;
    boolean isBundleAdded = false;
    TextView primaryButton;
    private ImageView wishListIcon;
    LinearLayout bundleLayout;
    TextView bundleSavingsText, bundlePriceText, bundleSubtitleText;
    private boolean isWishListed;

    public void addToBag(boolean startEgiftCardCheckout, boolean isCartEdit) {
        if (GeneralUtils.isNetworkConnected(this)) {

            // productDetail is static, so it holds whatever any instance last assigned. If it is
            // null, the tap does nothing.
            if (productDetail != null) {
                // The button label also acts as state. Once it reads the go-to-bag text (the
                // remote-config value if fetched, else the string resource), a plain tap opens the
                // bag instead of adding again. Buy-now and cart-edit calls skip this check.
                if (!startEgiftCardCheckout && !isCartEdit && addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.product_detail_go_to_bag))) {
                    final Intent intent = new Intent(this, MyBagActivity.class);
                    intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(intent);
                    return;
                }

                // Variant checks run only when the product has variant options and selectedIndex
                // is above zero. Otherwise the flow goes straight to the availability check. In
                // both branches an empty categoryId blocks the add.
                if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantOptions()) && selectedIndex > 0) {
                    if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory())) {

                        Fragment fragment = getVisibleFragment();
                        // These isLoading cases come first so that, while loading, only a message
                        // is shown and no spinner gets highlighted. The message is choose-color if
                        // sizeNotAvailable is set, else the generic error.
                        if (sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.rich_message_choose_color), 0, pageSource, false, true, "PDP");
                            return;
                        } else if (!sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.generic_err_msg), 0, pageSource, false, true, "PDP");
                            return;
                        } else if (TextUtils.isEmpty(categoryId) && bundleCount2 == 0) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment) {
                                styleSpinner(true, pdpFragment.getSizeSpinner());
                                styleSpinner(true, pdpFragment.getColorSpinner());

                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getColorSpinner());
                                styleSpinner(true, bundleFragment.getSizeSpinner());
                            }
                            // The lens and length prompts apply only when click-and-collect is
                            // enabled and getIsSizeOrLength matches the resource text, ignoring
                            // case. Anything else gets the default prompt.
                            if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.sight_age_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_lens_prompt), 0, pageSource, true, true, "PDP");
                            } else if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.length_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_length_prompt_pdp), 0, pageSource, true, true, "PDP");
                            } else {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_choose_color_prompt), 0, pageSource, true, true, "PDP");
                            }

                            return;

                        } else if (TextUtils.isEmpty(categoryId)) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment) {
                                styleSpinner(true, pdpFragment.getSizeSpinner());
                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getColorSpinner());
                            }
                            if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.sight_age_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_power_prompt), 0, pageSource, true, true, "PDP");
                            } else if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.length_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_variation_prompt_pdp), 0, pageSource, true, true, "PDP");
                            } else {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_variation_prompt), 0, pageSource, true, true, "PDP");
                            }
                            return;
                        } else if (bundleCount2 == 0) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment) {
                                styleSpinner(true, pdpFragment.getColorSpinner());
                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getSizeSpinner());
                            }
                            showSnackBarWithTrackError(mToolbar, getString(R.string.select_size), 0, pageSource, true, true, "PDP");
                            return;
                        }


                    } else {
                        // Outside HomeFurnishing there is no spinner highlighting. An empty
                        // categoryId opens the size guide instead.
                        if (sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.rich_message_choose_color), 0, pageSource, false, true, "PDP");
                            return;
                        } else if (!sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.generic_err_msg), 0, pageSource, false, true, "PDP");
                            return;
                        } else if (TextUtils.isEmpty(categoryId)) {
                            showSizeGuide(false, startEgiftCardCheckout);
                            return;

                        }
                    }
                }

                // Stock is checked first, then at least one delivery mode must be true. Both
                // refusal paths hide the progress HUD before showing their message.
                if(isAvailable) {
                    if (isHomeDelivery || isExpressDelivery2 || isClickAndCollect) {

                        //For Express Checkout
                        boolean isBuyNowEnable = AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);
                        if (startEgiftCardCheckout && isBuyNowEnable) {
                            // For Electronics with a bundle added, bundleList is emptied before
                            // the items are loaded again. Each call gets its index and the total
                            // count. With no bundle items, buy-now runs on its own.
                            if (isBundleAdded && "Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                                bundleList.clear();
                                ArrayList<BundleItems> bundleItems = getBundleItems();
                                if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                    for (int i = 0; i < bundleItems.size(); i++) {
                                        loadBundleItemDetail(bundleItems.get(i), "", "bundle", "", startEgiftCardCheckout, i, bundleItems.size());
                                    }
                                } else {
                                    buyNow();
                                }

                            } else {
                                buyNow();
                            }

                        } else if (startEgiftCardCheckout) {
                            buyNow();
                        } else {
                            if (isBundleAdded && "Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                                bundleList.clear();
                                ArrayList<BundleItems> bundleItems = getBundleItems();
                                if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                    for (int i = 0; i < bundleItems.size(); i++) {
                                        loadBundleItemDetail(bundleItems.get(i), "", "bundle", "", startEgiftCardCheckout, i, bundleItems.size());
                                    }
                                } else {
                                    addProductToBag(startEgiftCardCheckout);
                                }


                            } else if (product != null && product.isBundlingSuggestionAvailable() && ProductDetailFragment2.bundleProducts.size() != 0) {
                                showBundlePopup();
                            } else {
                                addProductToBag(startEgiftCardCheckout);
                            }
                        }


                    } else {
                        hideProgressHUD();
                        showSnackBarWithTrackError(mToolbar, getString(R.string.selected_pincode_item_not_deliverable), 0, pageSource, false, true, "PDP");
                    }
                }else{
                    hideProgressHUD();
                    // The snackbar is anchored to the variant dialog's view while that view
                    // exists, else to the toolbar.
                    showSnackBarWithTrackError(detailFragment != null && detailFragment.getView() != null ? detailFragment.getView():mToolbar, getString(R.string.out_of_stock_text), 0, pageSource, false, true, "PDP");
                }
            }
        } else {

            showSnackBarWithTrackError(detailFragment != null && detailFragment.getView() != null ? detailFragment.getView() : mToolbar, getString(R.string.no_internet_connection_error), 0, pageSource, true, true, "PDP");
        }


    }

    /**
     * For each seller the special price is used over the MRP, and the value is truncated to int.
     * Zero marks "no minimum yet", so the first priced seller seeds it. For example, 1299.5 then
     * 1100.0 returns "1100". An empty list, or no priced seller, returns "0". otherSellers must be
     * non-null.
     */
    public String getLowestSellerPrice(ArrayList<OtherSellers> otherSellers) {
        int minAmount = 0;
        for (OtherSellers otherSeller : otherSellers) {
            if (otherSeller.getMrpSeller() != null || otherSeller.getSpecialPriceSeller() != null) {
                try {
                    double currentVal;
                    if (otherSeller.getSpecialPriceSeller() != null) {
                        currentVal = otherSeller.getSpecialPriceSeller().getDoubleValue();
                    } else {
                        currentVal = otherSeller.getMrpSeller().getDoubleValue();
                    }

                    if (minAmount == 0) {
                        minAmount = (int) currentVal;
                    }
                    if (currentVal < minAmount) {
                        minAmount = (int) currentVal;
                    }
                } catch (Exception e) {

                }
            }
        }
        return minAmount + "";
    }

    /**
     * An empty winning USS ID shows an error and sends no request.
     */
    public void addToWishList(ProductDetail product1) {
        if (TextUtils.isEmpty(product1.getWinningUssID())) {
            displayToastWithTrackError(getString(R.string.wishlist_error_msg), 0, pageSource, false, true, "PDP");
        } else {
            // screen_load_type is set to 1 before the request goes out.
            screen_load_type = 1;
            // The HUD shown here is hidden in onError or onComplete.
            showProgressHUD(true);
            HttpService.getInstance().addProductToWishList(customerId, product1.getWinningUssID(), "", "", false)
                    .z(io.reactivex.w.a.b())
                    .p(io.reactivex.r.b.a.a()).a(new Observer<CustomerWishLists>() {

                private void openWishList(View v) {
                    Intent intent = new Intent(ProductDetailActivity.this, WishListActivity.class);
                    ProductDetailActivity.this.startActivity(intent);

                }

                private void openWishListOnError(View v) {
                    Intent intent = new Intent(ProductDetailActivity.this, WishListActivity.class);
                    ProductDetailActivity.this.startActivity(intent);
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(CustomerWishLists response) {
                    // Nothing is updated once the activity is finishing.
                    if (response != null && !isFinishing()) {


                        // On success the flag, icon and state are updated before the snackbar and
                        // the three analytics calls.
                        if (response.isSuccess()) {
                            isWishListed = true;
                            wishListIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.drawable.ic_wish_list_selected));
                            updateWishListState(true);
                            Fragment fragment1 = detailFragment;
                            Snackbar mSnackbar =
                                    Snackbar.make(fragment1 != null && fragment1.getView() != null ? detailFragment.getView() : mToolbar, getString(R.string.success_product_saved), Snackbar.LENGTH_LONG);

                            mSnackbar.setAction(getString(R.string.view_text), v -> openWishList(v));
                            mSnackbar.show();
                            GeneralUtils.logFacebookEvent(ProductDetailActivity.this, category, customerId, "fb_mobile_add_to_wishlist", product1.getCategoryHierarchy(), product1.getBrandName(), product1.getRootCategory());
                            AnalyticsEvents.logAddToWishlist(ProductDetailActivity.this, product1.getProductListingId(), product1.getProductName(), listingSource, category, product1);
                            CleverTapEvents.trackAddToWishlist(product1, referrer, categoryId);
                        } else if ("Failure".equalsIgnoreCase(response.getStatus()) && "B9207".equalsIgnoreCase(response.getErrorCode())) {
                            // The saved pincode falls back to a fixed default when none is stored.
                            AnalyticsTracker.trackError(getApplicationContext(), pageSource, "PDP", AppPreferences.getInstance(getApplicationContext()).getStringValue("saved_pin_code", "110001"), false, "server side", getString(R.string.rich_message_product_save_error));

                            Fragment fragment = detailFragment;
                            Snackbar mSnackbar =
                                    Snackbar.make(fragment != null && fragment.getView() != null ? detailFragment.getView() : coordinatorLayout, getString(R.string.rich_message_product_save_error), Snackbar.LENGTH_LONG);
                            mSnackbar.setAction(getString(R.string.view_text), v2 -> openWishListOnError(v2));
                            mSnackbar.show();

                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // When the activity is finishing, the HUD is left as it is.
                    if (isFinishing()) {
                        return;
                    }
                    hideProgressHUD();
                    handleRetrofitError(e, pageSource, "PDP");

                }

                @Override
                public void onComplete() {
                    hideProgressHUD();
                }
            });
        }
    }



    /**
     * Every call builds a new dialog and replaces sizeSheet. The price, savings and subtitle views
     * and the button are kept in fields, unlike the rest.
     */
    public void showBundleSheet(final boolean hasBulkVariant) {
        sizeSheet = new BottomSheetDialog(this, R.style.PdpBottomSheetDialog);
        sizeSheet.setContentView(R.layout.size_confirmation_bottom_sheet);
        BottomSheetBehavior behavior = sizeSheet.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_SETTLING);
        final RecyclerView bundleRecycler = sizeSheet.findViewById(R.id.bundleRecyclerView);
        final ImageView productImageIcon = sizeSheet.findViewById(R.id.productImage);
        final TextView productName = sizeSheet.findViewById(R.id.productName);
        final LinearLayout bundleHeader = sizeSheet.findViewById(R.id.topLayout);
        final ImageView bundleCloseButton = sizeSheet.findViewById(R.id.close);
        bundlePriceText = sizeSheet.findViewById(R.id.bundlePrice);
        final TextView newTitle = sizeSheet.findViewById(R.id.bundleTopText);
        bundleSubtitleText = sizeSheet.findViewById(R.id.bundleSubtext);
        final TextView bundleSubtext = sizeSheet.findViewById(R.id.bundlePriceDetail);
        bundleSavingsText = sizeSheet.findViewById(R.id.bundleDiscount);
        primaryButton = sizeSheet.findViewById(R.id.btn_apply);
        bundleLayout = sizeSheet.findViewById(R.id.bundleCheckoutLayout);

        boolean showBundleHeading = false;

        //finds if combo discount available or not
        if (ProductDetailFragment2.bundleProducts.size() > 0) {
            for (int i = 0; i < ProductDetailFragment2.bundleProducts.size(); i++) {
                if (ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount() != null && Double.parseDouble(ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount()) != 0) {
                    showBundleHeading = true;
                }
            }
        }

        if (showBundleHeading) {
            newTitle.setText("Combo Offers");
        }

        // With a bulk variant the product header is hidden.
        if (hasBulkVariant) {
            bundleHeader.setVisibility(View.GONE);
        } else {
            bundleHeader.setVisibility(View.VISIBLE);
        }

        // product must be non-null here, since it is dereferenced before the null check below.
        productName.setText(product.getProductName());

        // The icon is loaded only when the first gallery group has a first image with a non-empty
        // value.
        if (product != null && !GeneralUtils.isNullOrEmpty(product.getGalleryImagesList()) &&
                GeneralUtils.isLessThan(0, product.getGalleryImagesList().size()) && !GeneralUtils.isNullOrEmpty(product.getGalleryImagesList().get(0).getGalleryImages()) &&
                GeneralUtils.isLessThan(0, product.getGalleryImagesList().get(0).getGalleryImages().size()) && !TextUtils.isEmpty(product.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue()))

            GlideImageLoader.loadBitmapWithoutAnimation(this, product.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue(), false, new com.bumptech.glide.request.h.c<Bitmap>() {
                @Override
                public void d(Bitmap resource, com.bumptech.glide.request.i.b<? super Bitmap> transition) {
                    productImageIcon.setImageBitmap(resource);
                }

                @Override
                public void c(Drawable placeholder) {

                }
            });

        bundleRecycler.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bundleRecycler.setLayoutManager(layoutManager);

        BundleProductsAdapter bundleProductsAdapter = new BundleProductsAdapter(this, ProductDetailFragment2.bundleProducts, cartCount, product, this);
        bundleRecycler.setAdapter(bundleProductsAdapter);

        // The click listeners are attached after show() but in the same UI-thread pass, so no
        // click can arrive before they are set.
        sizeSheet.show();

        bundleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sizeSheet.dismiss();
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The path is chosen by the button label: any text containing "Skip" dismisses the
                // sheet and opens the bag.
                if (primaryButton.getText().toString().contains("Skip")) {
                    sizeSheet.dismiss();
                    AnalyticsTracker.trackSkipAndBuy(bundleProducts, ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getStringValue("saved_pin_code", "110001"), true);
                    final Intent intent = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                    // The bulk-variant skip is handled before the bag is opened.
                    if (hasBulkVariant) {
                        handleBulkVariantSkip();
                    }
                    intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(intent);

                } else {
                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // Quantities are sent as the string "1" for the base item and for each
                    // associated item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                    ArrayList<BundleProducts> selectedProducts = new ArrayList<>();

                    //looping to find selected products
                    for (BundleProducts junitProduct : bundleProducts) {
                        if (junitProduct.getSelected()) {
                            RequestBundleAmount.BaseItem associatedSubItem = new RequestBundleAmount.BaseItem();
                            associatedSubItem.setQuantity("1");
                            associatedSubItem.setProductCode(junitProduct.getProductListingId());
                            associatedSubItem.setUssID(junitProduct.getWinningUssID());
                            associatedSubItem.setRecommendationType(junitProduct.getRecommendationType());
                            associatedItems.add(associatedSubItem);
                            // Associated items are attached only when at least one product is
                            // selected. With none selected, the request carries only the base
                            // item.
                            requestBundleAmount.setAssociatedItems(associatedItems);
                            selectedProducts.add(junitProduct);
                        }
                    }

                    requestBundleAmount.setBaseItem(baseItem);
                    AnalyticsTracker.trackAddAndBuyBundle(selectedProducts, ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getStringValue("saved_pin_code", "110001"), true);
                    // The bulk path and the normal path pass different flags and the same
                    // "PDP_MODAL" source.
                    if (hasBulkVariant) {
                        addBulkBundleToCart(true, false, requestBundleAmount, "PDP_MODAL");
                    } else {
                        addBundleToCart(false, false, requestBundleAmount, true, "PDP_MODAL");
                    }
                }


            }
        });

    }

    /**
     * Returns true if any level of the category hierarchy has exactly this ID. product and its
     * hierarchy must be non-null.
     */
    public boolean isInSpecialCategory() {
        for (CategoryHierarchy child : product.getCategoryHierarchy()) {
            if ("MSH1230".equals(child.getCategoryId())) {
                return true;
            }
        }
        return false;
    }

    public void loadRecentlyViewed() {


        // Each multipart body is a single number in square brackets, so this first one is the text
        // "[10]".
        e0 similarBody = e0.d('[' + String.valueOf(10) + ']', a0.g("multipart/form-data"));
        e0 recentlyViewBody = e0.d('[' + String.valueOf(AppConfig.MSD_RECENTLY_VIEWED_ID) + ']', a0.g("multipart/form-data"));

        // The last argument is the current time in whole seconds, sent as a string.
        HttpService.getInstance().getMSDRecentlyViewed(null, similarBody, recentlyViewBody, null,
                "" + System.currentTimeMillis() / 1000).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MsdRecommendationResponse response) {

                if (isFinishing()) {
                    return;
                }
                try {
                    if (response != null) {
                        // Each entry in getData() gets its own slot starting at 4, and the index
                        // advances even for entries that are skipped (not a List, or empty), so
                        // positions stay fixed. For example, with three entries the second is
                        // always slot 5, even if the first was empty.
                        int index = 4;
                        for (Object list : response.getData()) {
                            if (list instanceof List && !GeneralUtils.isNullOrEmpty((List) list)) {
                                // dedupeList is used only when its result is non-empty; otherwise
                                // the raw list is parsed as is. It is called twice on the same
                                // input.
                                List listToParse = !GeneralUtils.isNullOrEmpty(dedupeList((List) list)) ? dedupeList((List) list) : (List) list;

                                Type type = new TypeToken<ArrayList<Object>>() {
                                }.getType();

                                // The list goes through Gson and back into a JSONArray so each
                                // element can be passed on as a JSONObject. getJSONObject throws
                                // if an element is not an object, and the outer catch then drops
                                // this entry and every entry after it.
                                String json = new Gson().toJson(listToParse, type);
                                JSONArray jsonArray = new JSONArray(json);
                                List<JSONObject> jsonObjects = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjects.add(jsonArray.getJSONObject(i));
                                }

                                // If the pincode has not loaded yet, the parsed list is thrown
                                // away rather than kept for later.
                                if (isPincodeLoaded()) {
                                    updateProductLists(jsonObjects, index, null, false, footerView, product, 10);
                                }
                            }
                            index = index + 1;
                        }

                        // Only an empty list in the second entry clears hasMoreRecommendations.
                        // Nothing in this method sets it back to true.
                        if (!GeneralUtils.isNullOrEmpty(response.getData()) && response.getData().size() > 1 && response.getData().get(1) instanceof List && GeneralUtils.isNullOrEmpty((List) response.getData().get(1))) {
                            hasMoreRecommendations = false;

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GeneralUtils.logError(ProductDetailActivity.this, e);
                }
            }


            @Override
            public void onError(Throwable e) {
                // Errors are ignored apart from the finishing check. The recommendation state is
                // left as it was.
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete() {


            }
        });


    }

}
