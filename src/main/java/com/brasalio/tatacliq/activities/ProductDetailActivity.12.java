package com.brasalio.tatacliq.activities;

import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent.Key;
import ai.welraro.commerce_iva.enums.WelraroEvent.Value;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.airship.AirshipTracker;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BundleItems;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends LocationActivity implements
        AppBarLayout.OnOffsetChangedListener,
        CartCountListener,
        DisplayUnitListener {

    private String additionalCtaMapJson;
    private ImageView wishListIcon;
    public ProductDetail product;
    TextView titleText;
    public AppCompatTextView addToBagButton;
    private AppBarLayout appBar;
    private AppCompatImageView backButton;
    boolean collapsedToolbar;


    private boolean isWishListed;
    public String currentCurrency;
    public boolean buyNowMode;
    private ProductDetailFragment pdpFragment;

    String pageSource;
    private int carouselIndex;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;

    public static ProductDetail productDetail = new ProductDetail();
    private String pinCode;
    public CartCount cartCount;

    private Integer discountAmount;
    private Integer fallbackPosition;
    private int impressionCount;//selected quantity

    private Boolean isReturnable;

    public int bundleCount2 = 0;

    ArrayList<ProductDetail> bundleList = new ArrayList<>();
    private int bundleMax;
    boolean isBundleAdded = false;
    public int selectedIndex;
    private boolean isBundleValid;
    private boolean hasPendingOffers;

    public OfferCalloutFragment dataListener;
    public ExchangeInfoSheet actionListener;
    public boolean isHomeDelivery = false;
    public boolean isExpressDelivery2 = false;
    public boolean isClickAndCollect = false;

    String productUrl;
    String listingSource;
    String productSource;

    private boolean refreshFlag;
    /**
     * Add the current product in Cart
     */
    public void addItemToCartAfterPinCheck(final String productListingId, final String selectedUSSID) {

        // Checks deliverability at the saved pin code before adding; the preference default is
        // used when none was saved. Only the first entry of the response's data list is consulted.
        HttpService.getInstance().checkPinCodeForProductAtPinCode(
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), productListingId, false)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<PinCodeResponseListOfDataList>() {
                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onNext(final PinCodeResponseListOfDataList pinCodeResponseListData) {

                        boolean isUSSIDFound = false;

                        if (pinCodeResponseListData != null && (pinCodeResponseListData.getListOfDataList().get(0)).getValue()!=null &&
                                (pinCodeResponseListData.getListOfDataList().get(0)).getValue().getPincodeListResponse() != null) {

                            // A seller entry counts only if its USSID contains the selected one
                            // and its serviceable flag is "Y" in any case. The loop keeps scanning
                            // after a match, which does not change the result.
                            for (final PinCodeResponse pinCodeResponse : (pinCodeResponseListData.getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                                if (pinCodeResponse.getUssid().contains(selectedUSSID) && pinCodeResponse.getIsServicable().equalsIgnoreCase("Y")) {
                                    isUSSIDFound = true;
                                }
                            }
                        }

                        if (isUSSIDFound) {

                            boolean isProductAlreadyExists = false;
                            // Uses an exact USSID match against the last known cart, unlike the
                            // substring match above, so an item already in the bag is reported as
                            // a failure instead of being added twice.
                            if (cartCount != null && product != null && cartCount.getProducts() != null &&
                                    cartCount.getProducts().size() > 0) {
                                for (final CartProduct product1 : cartCount.getProducts()) {
                                    if (product1.getUssid().equals(selectedUSSID)) {
                                        isProductAlreadyExists = true;
                                        break;
                                    }
                                }
                            }

                            if(isProductAlreadyExists){

                                try {
                                    final JSONObject eventData = new JSONObject()
                                            .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                    eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                    eventData.put(Key.STATUS.getValue(), "failed");
                                    eventData.put("failure_message", "Already added in cart");
                                    WelraroConfig.g(ProductDetailActivity.this, eventData);
                                } catch (final JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                            }else {

                                // Adds exactly one unit of the selected seller's listing at the
                                // saved pin code.
                                HttpService.getInstance().addItemToCart(productListingId,
                                        selectedUSSID, 1, null, null, null,
                                        AppPreferences.getInstance(ProductDetailActivity.this).getString(
                                                "saved_pin_code", "110001"), false)
                                        .z(io.reactivex.w.a.b())
                                        .p(io.reactivex.r.b.a.a())
                                        .a(new Observer<CartCount>() {
                                            @Override
                                            public void onSubscribe(final Disposable d) {
                                                // Do Nothing
                                            }

                                            @Override
                                            public void onNext(final CartCount cartCount1) {
                                                // The activity may be finishing when the response
                                                // arrives, so nothing is updated on a closing
                                                // screen.
                                                if (cartCount1 != null && !isFinishing()) {
                                                    if (cartCount1.isSuccess()) {

                                                        // Keeps the returned cart so a later add of the same
                                                        // USSID is caught by the duplicate check.
                                                        ProductDetailActivity.this.cartCount = cartCount1;
                                                        // Home delivery wins over express, and express wins
                                                        // over click-and-collect. With no flag set, the
                                                        // empty string is sent.
                                                        String fulfillmentType = isHomeDelivery?"HD":isExpressDelivery2?"ED":isClickAndCollect?"CNC":"" ;
                                                        String currency;
                                                        if (currentCurrency != null && !currentCurrency.isEmpty()) {
                                                            currency = currentCurrency;
                                                        } else if (ProductDetailFragment2.productListingId != null && !ProductDetailFragment2.productListingId.isEmpty()) {
                                                            currency = ProductDetailFragment2.productListingId;
                                                        } else {
                                                            currency = "";
                                                        }
                                                        // Category levels 0 to 2 come from the hierarchy
                                                        // only when that index exists and has a name.
                                                        // Otherwise "" is sent, so short or missing
                                                        // hierarchies never index out of range.
                                                        AnalyticsTracker.trackAddToCart(ProductDetailActivity.this, getScreenName(), "PDP",
                                                                AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"),
                                                                !product.isAllOOStock(), product.getProductCategoryName(), product.getProductCategoryId(), product.getProductListingId(),
                                                                String.valueOf(product.getDiscount()),
                                                                product.getProdColor(), product.getProdSizeOnPageLoad(), product.getWinningSellerID(), fulfillmentType, cartCount1 != null && cartCount1.getCountInInteger() == 0,
                                                                product.getBrandName(),
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(2).getCategoryName() : "", "", currency);

                                                        try {
                                                            final JSONObject eventData = new JSONObject()
                                                                    .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                                            eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                                            eventData.put(Key.STATUS.getValue(), "added");
                                                            WelraroConfig.g(ProductDetailActivity.this, eventData);

                                                        } catch (final JSONException jsonException) {
                                                            jsonException.printStackTrace();
                                                        }

                                                    } else {

                                                        try {
                                                            final JSONObject eventData = new JSONObject()
                                                                    .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                                            eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                                            eventData.put(Key.STATUS.getValue(), "failed");
                                                            // The cart response's own error message is passed
                                                            // through as the failure reason.
                                                            eventData.put("failure_message", cartCount1.getErrorMessage());
                                                            WelraroConfig.g(ProductDetailActivity.this, eventData);
                                                        } catch (final JSONException jsonException) {
                                                            jsonException.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(final Throwable e) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                // The progress HUD is not hidden here; onComplete is
                                                // not called after onError, so the error handler is
                                                // the only cleanup on this path.
                                                handleRetrofitError(e, getScreenName(), "PDP");
                                            }

                                            @Override
                                            public void onComplete() {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                hideProgressHUD();
                                            }
                                        });
                            }
                        } else {
                            // Reached both when no serviceable seller matched and when the
                            // response had no pin code list.
                            hideProgressHUD();

                            try {
                                final JSONObject eventData = new JSONObject()
                                        .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                eventData.put(Key.STATUS.getValue(), "failed");
                                eventData.put("failure_message", "Not deliverable to pincode");
                                WelraroConfig.g(ProductDetailActivity.this, eventData);
                            } catch (final JSONException jsonException) {
                                jsonException.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Errors are ignored once the activity is finishing, since the HUD and
                        // error UI belong to a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        handleRetrofitError(e, getScreenName(), "PDP");
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                        }
                    }
                });

    }

    /* Get Bundle Valid flag */
    public boolean isExpanded(){
        // Returns the bundle-valid flag despite the method name.
        return isBundleValid;
    }

    /*
    Get Notify Flag
     */
    public Boolean getNotifyFlag(){
        // Returns isReturnable, which is boxed and stays null until assigned. Callers must check
        // for null before unboxing.
        return isReturnable;
    }

    /**
     * Get the current product Url.
     */
    public String getSelectedProductUrl() {
        // Never returns null; an unset or empty URL becomes "".
        if (productUrl != null && !TextUtils.isEmpty(productUrl)) {
            return productUrl;
        }
        return "";
    }

    public void sortSellersByPrice(ArrayList<OtherSellers> otherSellers)
    {
        Collections.sort(otherSellers, (o1, o2) -> (int) (o1.price() - o2.price()));
    }

    /**
     * Based on the wish list state, update the icon
     */
    public void updateWishlistIcon() {
        // The preference holds the wishlist as a JSON array of USSIDs. An empty value skips the
        // update and leaves the icon as it was.
        final String prodArray = AppPreferences.getInstance(this).getString(
                "PREF_USER_WISHLIST", "");
        if (productDetail != null && !TextUtils.isEmpty(prodArray)) {
            try {
                // Gson parses into a raw List, so matching relies on the stored entries being
                // strings equal to the winning USSID.
                final List<String> wishListArray = new Gson()
                        .fromJson(prodArray, List.class);
                if (wishListArray != null) {
                    if (wishListArray.contains(productDetail
                            .getWinningUssID())) {
                        isWishListed = true;
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.ic_full_wishlist));
                        setWishListIcon(true);
                    } else {
                        isWishListed = false;
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.ic_empty_wishlist));
                        setWishListIcon(false);
                    }
                }
            } catch (final Exception e) {
                GeneralUtils.logError(this, e);
            }
        }
    }

    public void loadBundleItemDetail( final BundleItems data, String pin, String productListingId, String currency,
                                      boolean buyNow, int indexOfTheItem, int  maxItemValue) {
        // Each call clears bundleList, so it only ever holds what this load adds.
        showProgressHUD(true);
        bundleList.clear();
        HttpService.getInstance().getProductDetail(data.getProductCode(), null)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<ProductDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final ProductDetail product) {
                        if (isFinishing()) {
                            return;
                        }
                        // A failed or id-less response, or a product that is fully out of stock,
                        // marks the bundle as not added instead of running the pin check.
                        if( product.isSuccess() && product.getProductListingId()!=null){
                            if(!product.isAllOOStock()){
                                checkPinCodeAndLoad(product,data.getUssid(), currency, pin, productListingId, buyNow, indexOfTheItem, maxItemValue);
                            }else{
                                hideProgressHUD();
                                isBundleAdded=false;
                            }
                        }else {
                            hideProgressHUD();
                            isBundleAdded=false;
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        isBundleAdded = false;
                        // When the bundle item cannot be fetched, the main product is still added
                        // to the bag, without the bundle.
                        addToBag(buyNow, false);
                    }

                    @Override
                    public void onComplete() {

                        if (isFinishing()) {
                            return;
                        }

                        // Adds to bag after the last bundle item when no bundle item was added
                        if (!isBundleAdded && indexOfTheItem == maxItemValue-1) {
                            addToBag(buyNow, false);
                        }
                    }
                });

    }

    /**
     * Opens the store selection for the product.
     */
    public void openSelectStore(final PinCodeResponse pinCodeResponse, final ProductDetail product) {
        if(product ==null){return;}

        AnalyticsTracker.trackPickupOptions(true, this, pageSource, "PDP",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false);
        final Intent intent = new Intent(this, SelectStoreActivity.class);
        intent.putExtra("INTENT_PARAM_PIN_CODE", pinCode);
        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", product);
        intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", pinCodeResponse);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product details: view cnc store");
        intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
        startActivity(intent);
    }

    /**
     * Collapses the app bar and, when the product fragment is visible, scrolls to its list.
     */
    public void animateAppBarOffset(boolean fromDeepLinkImageCarouselIndex) {
        final Fragment visibleFragment = getVisibleFragment();
        // The app bar's behavior is null unless one is set on its coordinator layout params. In
        // that case no animation runs, but the scroll below still happens.
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams())
                .getBehavior();
        if (behavior != null) {
            final ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Negative offsets push the bar up. requestLayout applies each frame's offset
                    // immediately.
                    behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    appBar.requestLayout();
                }
            });
            // Drives the offset from 0 to -1500 px over 400 ms, slowing down toward the end.
            valueAnimator.setIntValues(0, -1500);
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }
        // Scrolls only while the product fragment is attached and is the one on screen, so the
        // spec list is never scrolled in a hidden fragment.
        if (pdpFragment != null && pdpFragment.isAdded() && visibleFragment instanceof ProductDetailFragment) {
            if (pdpFragment.getSpecRecycler() != null) {
                scrollToRecycler(pdpFragment.getSpecRecycler());
            }
        }

    }

    /**
     * Loads an electronics product and passes it on to the pin code check.
     */
    public void loadElectronicsProduct(final String productListingId, final String pdpFragURL, final String listingifFromListing,
                                       final String ListingViewIndex, final String source, final boolean buyNow) {
        bundleList.clear();
        // source must be non-null. A "discount" source keeps the current product at the head of
        // the cleared bundle list.
        if(source.equalsIgnoreCase("discount")){
            //Add existing product detail
            bundleList.add(productDetail);
        }
        // The check reads the static productDetail, not the id passed in. Non-electronics products
        // make no request and leave the HUD untouched.
        if ("Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
            showProgressHUD(true);
            HttpService.getInstance().getProductDetail(productListingId, null)
                    .z(io.reactivex.w.a.b())
                    .p(io.reactivex.r.b.a.a())
                    .a(new Observer<ProductDetail>() {
                        @Override
                        public void onSubscribe(Disposable d) {
//                        Do Nothing
                        }

                        @Override
                        public void onNext(final ProductDetail productDet) {
                            if (isFinishing()) {
                                return;
                            }
                            findViewById(com.visa.R.id.scrollView).setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this,R.color.white));

                            // Replaces the activity's product before the validity check, so a
                            // failed response still overwrites it.
                            product = productDet;
                            listingSource = "";

                            if( productDet !=null && productDet.isSuccess() && productDet.getProductListingId()!=null){
                                // Only an in-stock product whose own root category is still
                                // Electronics goes on to the pin check. Anything else just hides
                                // the HUD.
                                if(!productDet.isAllOOStock()
                                        && "Electronics".equalsIgnoreCase(productDet.getRootCategory())){
                                    checkPinCodeAndLoad(productDet, listingifFromListing, pdpFragURL, ListingViewIndex, source,
                                            buyNow, 9, 9);
                                }else {
                                    hideProgressHUD();
                                }
                            }else {
                                hideProgressHUD();
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressHUD();
                            handleRetrofitError(e, pageSource, "PDP");
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    public void loadProductDetails(final String productListingId,
                                   final boolean isOnCreate,
                                   final boolean fromProductListing,
                                   final boolean isFromDeepLink,
                                   final boolean fromCart,
                                   final boolean fromWishList,
                                   final boolean fromBundle) {
        // Resets the toolbar state and button label first, so a reload never shows the previous
        // product's state.
        collapsedToolbar = false;
        // The remote-config label is used only after remote config has been fetched; before that,
        // the bundled string resource is shown.
        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText(): getString(R.string.add_to_bag));
        addToBagButton.setContentDescription(addToBagButton.getText());
        if (!TextUtils.isEmpty(productListingId)) {
            // Clears source, URL and selected variant before the request, so nothing from the
            // previous product survives into the new one.
            productSource = "";
            productUrl = "";
            setSelectedVariant(null);

            HttpService.getInstance().getProductDetail(productListingId, null)
                    .z(io.reactivex.w.a.b())
                    .p(io.reactivex.r.b.a.a())
                    .a(new ProductDetailObserver(this, fromProductListing, isOnCreate, fromBundle, fromCart, fromWishList, isFromDeepLink));

        } else {
            // An empty id shows the error view in place of the content and stops the progress bar
            // at 0.
            collapsedToolbar = true;
            setProgressValue(0.0);
            findViewById(R.id.error).setVisibility(View.VISIBLE);
            findViewById(com.visa.R.id.scrollView).setVisibility(View.GONE);
            findViewById(R.id.transparentProgressBar).setVisibility(View.GONE);
        }
    }

    public void trackProductView(String pageSource, int listingCounter, String searchKey,String navigationState, ProductDetail product) {
        if (isFinishing() || null == product) {
            return;
        }
        String size = "";
        // Only the first two entries of the category path are used; an empty one is reported as
        // "NA".
        String[] categoryPath = getCategoryPath();
        String productClickCategory = categoryPath[0];
        String productClickSubCategory = categoryPath[1];
        if (TextUtils.isEmpty(productClickCategory)) {
            productClickCategory = "NA";
        }
        if (TextUtils.isEmpty(productClickSubCategory)) {
            productClickSubCategory = "NA";
        }

        if(null != product.getMrpPrice() && !TextUtils.isEmpty(product.getMrpPrice().getFormattedValue())){
            // size carries the MRP text with the rupee sign stripped, e.g. "₹1,299" becomes
            // "1,299". A missing price becomes "NA".
            size = product.getMrpPrice().getFormattedValue().replace("₹", "");
        } else {
            size = "NA";
        }

        AirshipTracker.trackProductView(pageSource,
                product.getProductName(),
                product.getBrandName(),
                size,
                product.getWinningSellerPrice() != null && !TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? product.getWinningSellerPrice().getFormattedValue().replace("₹", "") : "NA",
                searchKey,
                navigationState,
                productClickCategory,
                productClickSubCategory,
                pinCode,
                listingCounter,
                AppPreferences.getInstance(this).getBoolean("PREFERENCE_URBAN_AIRSHIP_ENABLED", false));
    }

    public String getProductListingIdSafe(){
        // Returns "" rather than null when no product or id is loaded.
        return (product!=null && !TextUtils.isEmpty(product.getProductListingId()))? product.getProductListingId():"";
    }

    public void setSelectedSize(String newSize) {
        // The selected size is stored in additionalCtaMapJson.
        additionalCtaMapJson = newSize;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.impressionCount = selectedQuantity;
    }

    public void setCarouselIndex(final int carouselIndex) {
        this.carouselIndex = carouselIndex;
    }

    /**
     * To avoid duplicacy of product ID's in the list
     */
    public List<Object> dedupeList(List<Object> links){
        // Keeps the first occurrence of each item, in input order, comparing with equals. The cost
        // is quadratic in list size.
        List<Object> list = new ArrayList<>();
        for (Object link: links){
            boolean isDupe = false;
            for (Object item: list){

                if (item.equals(link)){
                    isDupe = true;
                    break;
                }
            }

            if (!isDupe){
                list.add(link);
            }
        }

        try {
            //Remove main product if the links includes it.
            if (list.size() > 0 && product != null &&
                    product.getProductListingId().equalsIgnoreCase(list.get(0).toString())
                    || list.get(0).toString().contains(product.getProductListingId()) ) {
                list.remove(0);
            }
        }catch(Exception e){

        }

        return list;
    }

    public String getDiscountPercent(){
        String discount = "";
        try {
            // Clamps the discount to the fallback amount first, so the result never exceeds 100.
            // The clamp also overwrites discountAmount.
            if (discountAmount > fallbackPosition) {
                discountAmount = fallbackPosition;
            }
            // A zero base returns "" instead of dividing by zero. A null field throws on unboxing
            // and also yields "".
            if(fallbackPosition == 0)
                return "";
            // Integer division truncates, e.g. 333 * 100 / 1000 gives "33".
            discount = String.valueOf(((discountAmount * 100) / fallbackPosition));
        } catch (Exception e) {

        }
        return discount;
    }

    /**
     * Stores the pin code into preference
     *
     * @param currentPinCode Pin Code which needs to be stored.
     */
    public void savePinCode(final String currentPinCode) {
        // Only a non-empty, exactly six-character code is saved, e.g. "5600" is rejected. On
        // rejection, the in-memory pin code is restored from preferences instead.
        if (!TextUtils.isEmpty(currentPinCode) && currentPinCode.length() == 6) {
            pinCode = currentPinCode;
            AppPreferences.getInstance(ProductDetailActivity.this).putString("saved_pin_code", pinCode);
        } else {
            pinCode = AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001");
        }
    }

    public String getScreenName() {
        return pageSource;
    }

    public void applyPendingOffers(List<OfferCalloutList> offerCalloutList) {
        // Shows the callouts only while an offer load is pending, and only once per pending flag.
        if (hasPendingOffers) {
            showOfferCallouts(offerCalloutList);
            hasPendingOffers = false;
        }
    }

    public void setRefreshFlag(Boolean flag){
        refreshFlag = flag;
    }

    public int getDisplayIndex() {
        return bundleMax;
    }
}
