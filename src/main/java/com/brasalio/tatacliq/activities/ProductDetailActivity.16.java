package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BundleItems;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.GalleryImagesList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.sephiroth.android.library.xtooltip.Tooltip;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProductDetailActivity extends LocationActivity implements
        AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener{

    /**
     * Static, so one value is shared by every instance of this activity; getBundleItems and the
     * tooltip read it.
     */
    public static ProductDetail productDetail = new ProductDetail();
    public static String pinErrorMessage = "";
    private boolean cncLoaded;
    private PinCodeResponseListOfDataList pinCodeData;
    public AppCompatTextView addToBagButton;
    public CartCount cartCount;
    private String pinCode;
    private String sellerId;
    private int selectedSizeIndex;
    private String buyNowHighlight;
    private Tooltip mToolTip;
    String pageSource;
    public String currentCurrency;
    private AppCompatTextView addToBagText;
    private AppBarLayout appBar;
    public ExchangeInfoSheet actionListener;
    public OfferCalloutFragment dataListener;
    private AppCompatImageView backButton;
    boolean cartAdded;
    public boolean buyNowMode;
    private View overlayView;
    public int currentPosition;
    private String pageSource2;
    private ProductDetailAdapter componentAdapter;
    public ProductDetail product;
    private int carouselImageCount;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int bundleCount = 0;
    public boolean isHomeDelivery = false;
    public boolean isExpressDelivery2 = false;
    public boolean isClickAndCollect = false;
    public boolean isAvailable = false;
    ArrayList<ProductDetail> bundleItems = new ArrayList<>();
    boolean isBundleSectionTracked = false;
    private boolean isErrorShown = false;
    private Boolean deliverable;
    private boolean isSwatchesVisible;
    private boolean isReturnable;
    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;
    private boolean isBundleAdded;
    private boolean cncEnabled;
    private Integer lastPosition;
    public ProductDetailEventsTrack eventsTrack;
    private int displayMode;
    private boolean isFirstShown;

    public void updatePincodeText() {
        String pincodeText;
        if (getPinCodeData() != null && !TextUtils.isEmpty(getPinCodeData().getCity())) {
            // Prefixes the city when known, for example city "Pune" and pin "411001" give "Pune,
            // 411001".
            pincodeText = String.format("%s, %s", getPinCodeData().getCity(), pinCode);
        } else {
            pincodeText = pinCode;
        }
        // A fragment is updated only if it is both added and the visible one; otherwise no text
        // changes.
        Fragment Visiblefragment = getVisibleFragment();
        if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment) {
            pdpFragment.getPincodeTextView().setText(pincodeText);
        } else if (bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {
            bundleFragment.getPincodeTextView().setText(pincodeText);
        }
    }

    public ArrayList<BundleItems> getBundleItems() {
        ArrayList<BundleItems> bundleItemList;
        LinkedTreeMap object = new LinkedTreeMap<>();
        try {
            Gson gson1 = new Gson();
            String json_items = AppPreferences.getInstance(this).getString("PDP_BUNDLED_PRODUCT", "");
            // An empty stored string makes Gson return null, so the Map lookup throws and control
            // goes to the fallback with the empty map from the declaration, which returns an empty
            // list.
            ArrayList book = (ArrayList) ((Map) gson1.fromJson(json_items, Object.class)).get("bundledItems");
            // Stays null unless some entry's primaryProductCode matches, so callers get null
            // rather than an empty list when nothing matches.
            bundleItemList = null;
            if (book != null) {
                for (Object item : book) {
                    object = (LinkedTreeMap) item;
                    // The product code is compared case-insensitively with the shared static
                    // productDetail, not with the product field. A missing code throws here and
                    // falls into the fallback.
                    if (object.get("primaryProductCode").toString().equalsIgnoreCase(productDetail.getProductListingId())) {
                        // If "bundleItems" is a single object rather than an array, this cast
                        // throws, and the fallback reads it as one item from the entry being
                        // processed.
                        ArrayList<LinkedTreeMap> book2 = (ArrayList<LinkedTreeMap>) object.get("bundleItems");
                        // The list is recreated for each matching entry, so when several entries
                        // match, the last one wins.
                        bundleItemList = new ArrayList<>();
                        if (null != book2) {
                            for (LinkedTreeMap object2 : book2) {
                                BundleItems bundleItems2 = new BundleItems();
                                bundleItems2.setUssid(object2.get("ussid").toString());
                                bundleItems2.setProductCode(object2.get("productCode").toString());
                                bundleItemList.add(bundleItems2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            Logger.logWarning("Error",e.getLocalizedMessage());
            // Fall back to reading a single bundle item from the last parsed entry
            LinkedTreeMap book = (LinkedTreeMap) object.get("bundleItems");
            bundleItemList = new ArrayList<>();
            BundleItems bundleItems2 = new BundleItems();
            if (null != book) {
                bundleItems2.setUssid(book.get("ussid").toString());
                bundleItems2.setProductCode(book.get("productCode").toString());
                bundleItemList.add(bundleItems2);
            }
        }
        return bundleItemList;
    }

    public boolean isShowingBundle() {
        return isBundleAdded;
    }

    /**
     * Only pageSource2 is stored; no size state changes.
     */
    public void setSelectedSize(String pageSource2) {
        this.pageSource2 = pageSource2;
    }

    public String getSelectedSellerId() {
        return sellerId;
    }

    public boolean isCncEnabled() {
        return cncEnabled;
    }

    public void tooltipDialogBox(View view) {
        // && binds tighter than ||, so the tooltip opens either when pdpFragment is added or when
        // details are non-empty, whatever the fragment state.
        if (pdpFragment != null && pdpFragment.isAdded() || !GeneralUtils.isNullOrEmpty(productDetail.getDetails())) {
            // Analytics reads the product field, while the tooltip text below reads the static
            // productDetail.
            AnalyticsTracker.trackProductInfoTooltip(product.getProductCategoryName(), product.getProductCategoryId(),
                    product.getProductListingId(), product.getBrandName(), this, pageSource, "PDP",
                    AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false);
            String modelFit = productDetail.getModelFit();
            String fabric = productDetail.getFabric();
            String washCare = productDetail.getWashCare();
            // True when at least one of fabric and washCare is non-empty.
            boolean hasMaterialInfo = !(TextUtils.isEmpty(fabric) && TextUtils.isEmpty(washCare));
            String sizeAndFit = "<b>Size &amp; fit</b><br>" + modelFit + "</br>";
            String materialAndCare = fabric + "</br><br>" + washCare + "</br>";
            String body;
            if (!TextUtils.isEmpty(modelFit) && hasMaterialInfo) {
                body = "<b>Size &amp; fit</b><br>" + modelFit
                        + "</br><b><br>    </br><br>Material &amp; Care</br></b><br>" + materialAndCare;
            } else if (!TextUtils.isEmpty(modelFit)) {
                body = sizeAndFit;
            } else if (hasMaterialInfo) {
                body = "<b>Material &amp; Care</b><br>" + materialAndCare;
            } else {
                body = "";
            }
            String tooltipText = "<font color='#212121'>" + body + "</font>";
            // The combined length is zero only when all three are empty strings. The overlay then
            // stays hidden and no tooltip is built.
            if ((modelFit + fabric + washCare).length() == 0) {
                return;
            }
            // The overlay is made visible before the tooltip opens, so a tap on it can close both.
            overlayView.setVisibility(View.VISIBLE);
            Tooltip.d builder = new Tooltip.d(this);
            builder.b(view, 0, 0, false);
            builder.a(700L);
            builder.d(it.sephiroth.android.library.xtooltip.c.d.a());
            builder.z(0L);
            builder.c(true);
            builder.x(900);
            builder.A(2131952298);
            builder.B(tooltipText);
            builder.y(false);
            mToolTip = builder.e();
            mToolTip.x(tooltip -> onTooltipHidden(tooltip));
            mToolTip.K(view, Tooltip.Gravity.TOP, true);
            // Tapping the overlay hides it together with the tooltip
            overlayView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The visibility check makes taps after the overlay is gone do nothing.
                    if (overlayView.getVisibility() == View.VISIBLE) {
                        overlayView.setVisibility(View.GONE);
                        if (mToolTip != null) {
                            mToolTip.w();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPincodeResolved(String pincode) {
        // An empty pin code is reported as an error
        if (TextUtils.isEmpty(pincode)) {
            displayToastWithTrackError(getString(R.string.please_select_a_pin_code),Toast.LENGTH_LONG, pageSource,true, true, "PDP");
            // The message is static, so it is shared by all instances.
            pinErrorMessage = getString(R.string.please_select_a_pin_code);
        } else {
            Fragment Visiblefragment =getVisibleFragment();

            // The pin code goes to pdpFragment when it is added and visible, otherwise to
            // bundleFragment under the same rule, otherwise to the adapter. With no adapter it is
            // dropped.
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment) {

                pdpFragment.checkPincode(pincode, true);
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {

                bundleFragment.checkPincode(pincode, true);

            } else {
                if (componentAdapter != null) {
                    componentAdapter.checkPincode(pincode, true);
                }

            }
        }
    }

    public void updateCncStoreCount(ProductDetail productDetail, PinCodeResponse pinCodeResponse, String pageSource, String sellerId, String productId,
                                    String campaignID, ArrayList<OtherSellers> otherSellers) {
        // The count of the last CNC delivery mode is used
        int cncStoresCount = 0;
        // Only modes of type "CNC" count, and a store counts only with quantity 1 or more. For
        // example, stores with quantities 2, 0 and 1 give a count of 2.
        if ((pinCodeResponse != null) && (pinCodeResponse.getValidDeliveryModes() != null) && (pinCodeResponse.getValidDeliveryModes().size() > 0)) {
            for (ValidDeliveryMode mode : pinCodeResponse.getValidDeliveryModes()) {
                if ("CNC".equalsIgnoreCase(mode.getType())) {
                    // The count is reset for each CNC mode, so counts never add up across modes.
                    cncStoresCount = 0;
                    if (!(GeneralUtils.isNullOrEmpty(mode.getCNCServiceableSlavesData()))) {
                        for (CNCServiceableSlavesData slaves : mode.getCNCServiceableSlavesData()) {
                            if (slaves.getQty() >= 1) {
                                cncStoresCount++;
                            }
                        }
                        Logger.logDebug("store count", String.valueOf(cncStoresCount));
                    }
                }
            }
        }
        // With a zero count the store view keeps its previous text and listener.
        if (cncStoresCount > 0) {
            Fragment Visiblefragment =getVisibleFragment();
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment) {


                pdpFragment.getStoreCountView().setText(this.getResources().getQuantityString(R.plurals.store_text, cncStoresCount, cncStoresCount));
                pdpFragment.getStoreCountView().setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The listener keeps this call's response and product; a later call
                        // replaces it.
                        openSelectStore(pinCodeResponse, productDetail);
                    }
                });
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {
                bundleFragment.getStoreCountView().setText(this.getResources().getQuantityString(R.plurals.store_text, cncStoresCount, cncStoresCount));
                bundleFragment.getStoreCountView().setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        openSelectStore(pinCodeResponse, productDetail);
                    }
                });
            }
        } else {
            Fragment Visiblefragment =getVisibleFragment();
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment) {
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {
            }
        }
        // Delivery options are refreshed whatever the store count, after the store view.
        updateDeliveryOptions(productDetail, pinCodeResponse, pageSource, sellerId, productId, campaignID, otherSellers);
    }

    /**
     * Returns isErrorShown.
     */
    public boolean isNotifyEnabled() {
        return isErrorShown;
    }

    /**
     * The Boolean is unboxed into a primitive, so null throws a NullPointerException.
     */
    public void setPendingStatus(Boolean status) {

        isReturnable = status;
    }

    /**
     * Returns isFirstShown.
     */
    public boolean isReviewsLoaded() {
        return isFirstShown;
    }

    /**
     * Returns buyNowHighlight.
     */
    public String getSizeLabel() {
        return buyNowHighlight;
    }

    public void updateRatingView(final TextView ratingCount, RelativeLayout ratingLayout, final ProductDetail product, TextView ratingText, TextView viewAllText, TextView totalRatingCount, TextView totalCommentCount) {

        if (product == null)
            return;

        try {
            // Disabled ratings hide the views and return before any click listener is attached.
            if (!product.isDisplayRatingReview()) {
                ratingLayout.setVisibility(View.GONE);
                // These views are looked up in the activity's own layout, not taken from the
                // parameters.
                findViewById(R.id.ratingText).setVisibility(View.GONE);
                findViewById(R.id.nameCount).setVisibility(View.GONE);
                findViewById(R.id.viewAllRating).setVisibility(View.GONE);
                return;
            }

            if (product.getAverageRating() > 0) {
                // Locale.ENGLISH keeps '.' as the decimal separator so Float.parseFloat can read
                // the text back. For example, 4.26 formats to "4.3" and is stored as 4.3f.
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                try {
                    product.setAverageRating(Float.parseFloat(df.format(product.getAverageRating())));
                } catch (Exception e) {
                    GeneralUtils.logCrash(this, e, product.getProductListingId(),"Product Id:");
                    // A zero average later hides both ratingText and ratingLayout.
                    product.setAverageRating(0f);
                }

                ratingCount.setText(" " + product.getRatingCount());
                viewAllText.setText(getApplicationContext().getResources().getString(R.string.rating));
                totalRatingCount.setText("" + product.getNumberOfReviews());
                totalCommentCount.setText(getApplicationContext().getResources().getString(R.string.comments));
                totalRatingCount.setVisibility(View.VISIBLE);
                totalCommentCount.setVisibility(View.VISIBLE);

                if (ratingText != null) {
                    // Averages below 3 use the low_rating tint; 3.0 and above use green.
                    if (product.getAverageRating() < 3) {
                        ratingText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.low_rating));
                    } else {
                        ratingText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.scan_frame_green_filled));
                    }
                    ratingText.setText("" + product.getAverageRating());
                    ratingText.setVisibility(View.VISIBLE);
                    // Rounding can bring a tiny average down to zero, for example 0.04 to 0.0. The
                    // badge is then hidden even though the outer check passed.
                    if (product.getAverageRating() == 0) {
                        ratingText.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ratingText != null) {
                    ratingText.setText("" + 0);
                    ratingText.setVisibility(View.GONE);
                }
            }

            // The layout is shown whenever the rounded average is above zero; the rating count
            // does not change the outcome.
            if (product.getRatingCount() > 0 && product.getAverageRating() > 0) {
                ratingLayout.setVisibility(View.VISIBLE);
                showRatingStars(product);
            } else if (product.getAverageRating() > 0) {
                ratingLayout.setVisibility(View.VISIBLE);
                showRatingStars(product);
            } else {

                ratingLayout.setVisibility(View.GONE);

                if (ratingText != null) {
                    ratingText.setText("" + 0);
                    ratingText.setVisibility(View.GONE);
                }
            }

            ratingLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (eventsTrack != null) {
                        eventsTrack.setRateNReview(true);
                    }
                    showRatingFragment(product);

                }
            });
            findViewById(R.id.viewAllRating).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (eventsTrack != null) {
                        eventsTrack.setRateNReview(true);
                    }
                    showRatingFragment(product);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getSelectedSizeIndex() {
        return selectedSizeIndex;
    }

    /**
     * addToBagButton and addToBagText must both be set before this is called.
     */
    public void setAddToBagEnabled(boolean enabled) {
        addToBagButton.setClickable(enabled);
        addToBagButton.setEnabled(enabled);
        addToBagText.setClickable(enabled);
        addToBagText.setEnabled(enabled);
    }

    public ArrayList<String> getGalleryImageUrls(ProductDetail prodDetail)
    {
        ArrayList<String> imageUrls = new ArrayList<>(8);
        Map<String , String> galleryMap ;
        String key, value, selectedUrl;
        for (GalleryImagesList imagesList : prodDetail.getGalleryImagesList()) {
            if("Video".equalsIgnoreCase(imagesList.getMediaType())){
                for (Classification2 classification : imagesList.getGalleryImages()) {
                    key = classification.getKey();

                    if("thumbnail".equals(key)){
                        value = classification.getValue();
                        // Video thumbnails carry a "Video" prefix and no "https:" prefix, so
                        // consumers can tell them from image URLs.
                        imageUrls.add("Video"+value);
                    }
                }
            }
            else {
                galleryMap = new HashMap<>(10);
                for (Classification2 img : imagesList.getGalleryImages()) {
                    key = img.getKey();
                    value = img.getValue();
                    if ((key != null) && (value != null)) {
                        // "https:" is prepended to every image value. Entries with a null key or
                        // value are skipped.
                        galleryMap.put(key, "https:" + value);
                    }
                }

                // "product" is preferred over "luxuryProduct".
                if (galleryMap.get("product") != null) {

                    selectedUrl = galleryMap.get("product");

                } else if (galleryMap.get("luxuryProduct") != null) {

                    selectedUrl = galleryMap.get("luxuryProduct");

                } else {

                    selectedUrl = "";

                }

                // selectedUrl is never null here, so every non-video item adds exactly one entry,
                // empty when neither key exists. The output keeps gallery order.
                if (selectedUrl != null) {
                    imageUrls.add(selectedUrl);
                }
            }
        }
        return imageUrls;
    }

    /**
     * Only isSwatchesVisible is set.
     */
    public void setLoading(Boolean status) {

        isSwatchesVisible = status;
    }

    public void addProductsToCart(final ProductDetail productDetail, final String message, final int count1, boolean isBuyNow) {
        showProgressHUD(true);
        // Each call adds quantity 1 of the product's winning USSID for the current pin code.
        HttpService.getInstance().addItemToCart(productDetail.getProductListingId(), productDetail.getWinningUssID(), 1,
                null, null, null, pinCode, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final CartCount cartCount2) {
                        // The response is ignored once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        cartCount = cartCount2;
                        if (cartCount.isSuccess()) {

                            if (isFinishing()) {
                                return;
                            }
                            // Priority is home delivery, then express, then click-and-collect. The
                            // mode is empty when no flag is set.
                            String deliveryMode = "";
                            if (isHomeDelivery) {
                                deliveryMode = "HD";
                            } else if (isExpressDelivery2) {
                                deliveryMode = "ED";
                            } else if (isClickAndCollect) {
                                deliveryMode = "CNC";
                            }
                            if (!isBuyNow) {
                                String currency;

                                // Currency falls back to the static value in
                                // ProductDetailFragment2, then to an empty string.
                                if (currentCurrency != null && !currentCurrency.isEmpty()) {
                                    currency = currentCurrency;
                                } else if (ProductDetailFragment2.currentCurrency != null && !ProductDetailFragment2.currentCurrency.isEmpty()) {
                                    currency = ProductDetailFragment2.currentCurrency;
                                } else {
                                    currency = "";
                                }

                                AnalyticsTracker.trackAddToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), String.valueOf(productDetail.getDiscount()), (productDetail.getProdColor()),
                                        productDetail.getProdSizeOnPageLoad(), productDetail.getWinningSellerID(), deliveryMode, cartCount != null && (cartCount.getCountInInteger()) == 0, productDetail.getBrandName(),
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName())) ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName())) ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName())) ? product.getCategoryHierarchy().get(2).getCategoryName() : "",
                                        "",
                                        currency);

                            } else {
                                AnalyticsTracker.trackBuyNow(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), String.valueOf(productDetail.getDiscount()), (productDetail.getProdColor()),
                                        productDetail.getProdSizeOnPageLoad(), productDetail.getWinningSellerID(), deliveryMode, productDetail.getBrandName(),
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName())) ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName())) ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName())) ? product.getCategoryHierarchy().get(2).getCategoryName() : "",
                                        "");

                            }
                            cartAdded = true;
                            // Bundle items are added one after another; the last one opens the bag
                            if (count1 != 9) {
                                // count1 is an index into bundleItems, and each success queues the
                                // next item. With three bundle items, adds run for 0, 1 and 2, and
                                // only the add at index 2 shows the toast and opens the bag.
                                if (count1 == (bundleItems.size() - 1)) {
                                    hideProgressHUD();
                                    dismissBottomSheet();
                                    hideProgressHUD();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                                } else {
                                    addProductsToCart(bundleItems.get(count1 + 1), message, count1 + 1, isBuyNow);
                                }
                            }
                            // When count1 is 9, this add does not chain to another item. The HUD
                            // is hidden and the bag opens after this single add.
                            if (count1 == 9) {
                                hideProgressHUD();
                                startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isFinishing()) {
                            return;
                        }
                        // When handleRetrofitError returns true, the same item is requested again
                        // with message "Success" and the same index. Retries repeat for as long as
                        // it keeps returning true.
                        if (handleRetrofitError(t, pageSource, "PDP")) {
                            hideProgressHUD();
                            addProductsToCart(productDetail, "Success", count1, isBuyNow);
                        } else {
                            hideProgressHUD();
                            showErrorLayout(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns displayMode.
     */
    public int getSelectedTabIndex() {
        return displayMode;
    }

    /**
     * deliverable is a Boolean field, so null is kept as is.
     */
    public void setDeliverable(Boolean status) {

        deliverable = status;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {
    }
}
