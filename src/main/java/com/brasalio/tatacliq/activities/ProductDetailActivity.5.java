package com.brasalio.tatacliq.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Product detail screen. It listens for app bar offset changes, cart count updates and
 * display-unit callbacks, and holds the bundle and pin-code state shared by the methods below.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener  , DisplayUnitListener {

    private int appBarOffset;
    private ProductImageAdapter bundleAdapter;
    public OfferCalloutFragment dataListener;
    public boolean isClickAndCollect;
    public int selectedIndex;
    public ProductDetail product;
  public   String categoryId = "";
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
     public int bundleCount2=0;
     public boolean buyNowMode = false;
     /**
      * Filled across repeated pin-code checks. Its size decides whether a bundle sheet is shown or
      * the item goes straight to the bag.
      */
     ArrayList<ProductDetail> bundleList = new ArrayList<>();


     /**
      * Reset to false on every failure path of the pin-code check, so a later attempt is not
      * blocked.
      */
     boolean isBundleAdded = false;
    private String pinCode;
    private List<PinCodeResponse> pinCodeResponses;

    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;
    private Integer selectedVariantPosition;

    public ProductDetailEventsTrack eventsTrack;
    private boolean eventsTracked;
    private int bundleMin;

    /**
     * Sends the PDP description analytics at most once per activity instance. The flag is set only
     * after the tracker call returns, so a throw there leaves it unset and a later call retries.
     */
    private void sendPdpAnalytics() {

        if (!eventsTracked) {
            int position = getNextSearchPosition();
            // The position goes to the tracker as a string.
            String sPosition = "" + position;
            // Every label ends with " | ". For Share plus COD the string is "Share | COD Available
            // | ", trailing separator included. With a null eventsTrack an empty string and empty
            // map are still sent.
            StringBuilder stringBuilder = new StringBuilder();
            HashMap<String, String> additionalMap = new HashMap<>();
            if (eventsTrack != null) {
                if (eventsTrack.isShare()) {
                    stringBuilder.append("Share").append(" | ");
                    additionalMap.put("tul.booking.pdpShareClicks", "1");
                }

                if (eventsTrack.isSimilarProductIcon()) {
                    stringBuilder.append("Similar Icon").append(" | ");
                    additionalMap.put("tul.event.pdpSimilarProducts", "1");
                }

                if (eventsTrack.isBuyOnEmi()) {
                    stringBuilder.append("Buy On Emi").append(" | ");
                }

                if (eventsTrack.isNoCostEmi()) {
                    stringBuilder.append("No Cost Emi").append(" | ");
                }

                if (eventsTrack.isStandardEmi()) {
                    stringBuilder.append("Standard Emi").append(" | ");
                }

                if (eventsTrack.isExchangeAvailable()) {
                    stringBuilder.append("Exchange Available").append(" | ");
                    additionalMap.put("tul.event.mobileExchange", "1");
                }

                if (eventsTrack.isCodAvailable()) {
                    stringBuilder.append("COD Available").append(" | ");
                }

                if (eventsTrack.isOffers()) {
                    HashMap<Integer, String> offersMap = eventsTrack.getOffersMap();
                    if (offersMap != null && offersMap.size() > 0) {
                        // Entries come in HashMap order, not offer order. For two offers A and B
                        // this gives "Offers: A, B,  | ".
                        stringBuilder.append("Offers").append(": ");
                        for (Map.Entry<Integer, String> entry : offersMap.entrySet()) {
                            String value = entry.getValue();
                            stringBuilder.append(value).append(", ");
                        }
                    }
                    // Appended even when the offers map is null or empty, leaving a bare " | ".
                    stringBuilder.append(" | ");
                }

                if (eventsTrack.isProductDetails()) {
                    stringBuilder.append("Product Details").append(" | ");
                    additionalMap.put("tul.event.pdp.APlusProdView", "1");
                }

                if (eventsTrack.isSoldBy()) {
                    stringBuilder.append("Sold By Seller").append(" | ");
                }

                if (eventsTrack.getProductDescription() != null && !eventsTrack.getProductDescription().isEmpty()) {
                    stringBuilder.append(eventsTrack.getProductDescription()).append(" | ");
                }

                if (eventsTrack.isManufacturingInfo()) {
                    stringBuilder.append("Manufacturing, Packaging and Import Info").append(" | ");
                }

                if (eventsTrack.isRateNReview()) {
                    stringBuilder.append("Rate & Review").append(" | ");
                    additionalMap.put("tul.booking.productCheck Review", "1");
                }

                // Zero means no follow action. 1 reports "Following" under the follow-brands key,
                // and any other non-zero value reports "Follow" under the unfollow key. The brand
                // name is sent in both cases.
                if (eventsTrack.getFollowFlag() != 0) {

                    if (eventsTrack.getFollowFlag() == 1) {
                        stringBuilder.append("Following").append(" | ");
                        additionalMap.put("tul.booking.productFollowBrands", "1");
                    } else {
                        stringBuilder.append("Follow").append(" | ");
                        additionalMap.put("tul.booking.productUnFollowBrands", "1");
                    }
                    additionalMap.put("tul.brand.brandName", eventsTrack.getFollowBrandName());
                }

                if (eventsTrack.isVisitBrandStore()) {
                    stringBuilder.append("Visit Brand Store").append(" | ");
                }

            }

            // Falls back to a fixed default pin code when none has been saved.
            AnalyticsTracker.trackProductDescriptionClick(this, getScreenName(), "PDP",
                    AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                    !isAllOutOfStock(), stringBuilder.toString(), getDiscountPercent(), sPosition,
                    bundleMin, getSelectedProductUrl(), getSelectedSize(), getProductListingIdSafe(), additionalMap);
            eventsTracked = true;
        }

    }

    /**
     * Checks serviceability of the listing at the current pinCode and feeds bundleList. loop is
     * this call's index among innerIdx calls, and only the call with loop == innerIdx - 1 finishes
     * the flow.
     */
    private void checkPinCodeAndLoad(final ProductDetail detail, final String productCode, final String productName, final String offer, final String bundleText, final boolean isThroughProductBundle, final int loop, final int innerIdx) {

        HttpService.getInstance().checkPinCodeForProductAtPinCode(pinCode, detail.getProductListingId(), false)
                .z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a())
                .a(new Observer<PinCodeResponseListOfDataList>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PinCodeResponseListOfDataList pinCodeResponseListOfDataList) {
                        // The response can arrive after the screen closes. Every callback returns
                        // early then, so no UI is touched on a finishing activity.
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            // Only Electronics root categories (case-insensitive) add sellers. For
                            // any other category onNext does nothing and onComplete sees whatever
                            // bundleList already holds.
                            if ("Electronics".equalsIgnoreCase(detail.getRootCategory())) {
                                addServiceableSeller(detail, pinCodeResponseListOfDataList, productCode, productName, offer, bundleText, loop,innerIdx, isThroughProductBundle);

                            }
                        } catch (Exception e) {
                            // A failure while adding a seller hides the progress HUD and clears
                            // isBundleAdded so the user can try again.
                            e.printStackTrace();
                            hideProgressHUD();
                            isBundleAdded = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }

                        hideProgressHUD();
                        isBundleAdded = false;
                        handleRetrofitError(e, getScreenName(), "PDP");


                    }

                    @Override
                    public void onComplete() {
                        if(isFinishing()) {
                            return ;
                        }

                        // The discount flow shows its sheet right away, but only when more than
                        // one product was collected.
                        if (bundleText.equalsIgnoreCase("discount")) {
                            hideProgressHUD();
                            if (bundleList.size() > 1) {
                                showBundleSheet(bundleList, productName, offer, bundleText, isThroughProductBundle);

                            }
                        }

                        // Non-empty list: the sheet opens after a 3000 ms delay, presumably to let
                        // the other pin-code calls add their items. Empty list on the last call:
                        // the sheet is skipped and the product goes to the bag.
                        if(bundleList.size()>0) {

                            // Handler() binds to the looper of the thread running onComplete.
                            new Handler().postDelayed(() -> {

                                // Re-checks isFinishing because the activity may close during the
                                // 3 s delay.
                                if (loop == innerIdx - 1 && !isFinishing()) {

                                    // Case-sensitive contains, unlike the equalsIgnoreCase check
                                    // for "discount". A text holding neither shows nothing here.
                                    if (bundleText.contains("bundle")) {
                                        hideProgressHUD();

                                        showBundleSheet(bundleList, productName, offer, bundleText, isThroughProductBundle);
                                    }
                                }

                            }, 3000);}else if (loop == innerIdx - 1) {

                            isBundleAdded = false;
                            addToBag(isThroughProductBundle, false);
                        }

                    }
                });
    }

    /**
     * Applies server JSON styling to an image or text view on the UI thread. obj.get throws for a
     * missing key, so each key below is required in order. The first missing or bad key skips
     * every later one, visibility included.
     */
    private void applyJsonViewProps(final JSONObject obj, final View textView, boolean isIMageView, int pos) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (isIMageView) {
                        // For image views a missing "source" key also skips the "visible"
                        // handling.
                        if (!TextUtils.isEmpty(obj.get("source").toString())) {
                            GlideImageLoader.loadDrawable(ProductDetailActivity.this, obj.get("source").toString(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
                                @Override
                                public void c(Drawable drawable) {

                                }

                                @Override
                                public void d(Drawable resource, com.bumptech.glide.request.i.b<? super Drawable> transition) {

                                    ((ImageView) textView).setImageDrawable(resource);
                                    // Position 4 is forced to 140 x 140 raw pixels, not dp, once
                                    // the drawable arrives.
                                    if (pos == 4) {
                                        ViewGroup.LayoutParams params = ((ImageView) textView).getLayoutParams();
                                        params.width = 140;// your desired width.
                                        params.height = 140;// your desired height.
                                        ((ImageView) textView).setLayoutParams(params);


                                    }
                                }
                            });


                        }
                        if (!TextUtils.isEmpty(obj.get("visible").toString())) {
                            if (obj.get("visible").toString().equalsIgnoreCase("yes")) {

                                textView.setVisibility(View.VISIBLE);
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // only read, so a missing "text" key still ends in the catch below
                        TextUtils.isEmpty(obj.get("text").toString());
                        // Font is set before style so the bold or italic style is applied on top
                        // of the chosen family.
                        if (!TextUtils.isEmpty(obj.get("font").toString())) {
                            ((TextView) textView).setTypeface(Typeface.create(obj.get("font").toString(), Typeface.NORMAL));
                        }
                        // Parsed as a float in the default setTextSize unit (sp). A non-numeric
                        // value throws and skips color and visibility.
                        if (!TextUtils.isEmpty(obj.get("size").toString())) {

                            ((TextView) textView).setTextSize(Float.parseFloat(obj.get("size").toString()));
                        }
                        if (!TextUtils.isEmpty(obj.get("style").toString())) {
                            if (obj.get("style").toString().equalsIgnoreCase("bold")) {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.BOLD);
                            } else if (obj.get("style").toString().equalsIgnoreCase("italic")) {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.ITALIC);

                            } else {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.NORMAL);

                            }

                        }
                        // Color.parseColor throws on an unknown format. The catch swallows it,
                        // leaving visibility unchanged.
                        if (!TextUtils.isEmpty(obj.get("color").toString())) {
                            ((TextView) textView).setTextColor(Color.parseColor(obj.get("color").toString()));

                        }
                        // Only "yes" (case-insensitive) shows the view. Any other non-empty value
                        // hides it, and an empty value leaves it as is.
                        if (!TextUtils.isEmpty(obj.get("visible").toString())) {
                            if (obj.get("visible").toString().equalsIgnoreCase("yes")) {
                                textView.setVisibility(View.VISIBLE);

                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one chip per size to detailsLayout, so an empty list adds nothing. Margins and padding
     * are raw pixels, and the minimum size comes from dimen_40.
     */
    private void addSizeChips(ArrayList<String> variantOptionSwatch, LinearLayout detailsLayout , ProductDetail _product) {
        for (final String size : variantOptionSwatch) {
            TextView tvSize = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(2, 15, 25, 10);
            tvSize.setLayoutParams(params);
            tvSize.setPadding(2, 2, 2, 2);
            tvSize.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.dimen_40));
            tvSize.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen_40));
            tvSize.setText(size);
            tvSize.setElevation(5);
            tvSize.setSingleLine();
            tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvSize.setTypeface(TypefaceProvider.getSecondaryTypeface(this));
            tvSize.setGravity(Gravity.CENTER);
            tvSize.setSelected(true);
            tvSize.setBackground(ContextCompat.getDrawable(ProductDetailActivity.this, R.drawable.size_chip_bg_normal));
            tvSize.setTextColor(ContextCompat.getColor(this, R.color.colorDefaultTextLightGray));
            tvSize.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {

                    // The open sheet is dismissed before the similar-products sheet for this size
                    // opens, so the two are never stacked.
                    dismissBottomSheet();
                    showSimilarProductsSheet(null, size,_product);

                }
            });

            detailsLayout.addView(tvSize);
        }

    }

    /**
     * Shows the view for "yes" or "true" (case-insensitive) and hides it for any other non-empty
     * value. An empty value or null message changes nothing. A missing key or null view is caught
     * and ignored.
     */
    private void applyViewVisibility(final JSONObject message, final View dimenTextView) {
        // When already on the UI thread, runOnUiThread runs at once, so the calls nested in
        // applyVisibilityConfig apply in order.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (message != null) {
                        if (!TextUtils.isEmpty(message.get("visible").toString())) {
                            if (message.get("visible").toString().equalsIgnoreCase("yes") || message.get("visible").toString().equalsIgnoreCase("true")) {
                                dimenTextView.setVisibility(View.VISIBLE);

                            } else {
                                dimenTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies per-key visibility from a config message. Each key is optional, but all share one
     * try. A key whose value is not an object throws and skips every key after it, so key order
     * matters.
     */
    private void applyVisibilityConfig(final JSONObject message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (message != null) {

                        if (message.has("KPUS")) {
                            if (message.getJSONObject("KPUS") != null) {
                                applyViewVisibility(message.getJSONObject("KPUS"), findViewById(R.id.tv_selected_size));

                            }
                        }
                        if (message.has("IFBT")) {
                            if (message.getJSONObject("IFBT") != null) {
                                applyViewVisibility(message.getJSONObject("IFBT"), findViewById(R.id.tv_product_details));
                            }
                        }

                        if (message.has("HSPW")) {
                            if (message.getJSONObject("HSPW") != null) {
                                applyViewVisibility(message.getJSONObject("HSPW"), findViewById(R.id.tv_ratings_count));

                            }
                        }

                        if (message.has("GMFB")) {
                            if (message.getJSONObject("GMFB") != null) {
                                applyViewVisibility(message.getJSONObject("GMFB"), findViewById(R.id.layout_offers));

                            }
                        }

                        if (message.has("FRVW")) {
                            if (message.getJSONObject("FRVW") != null) {
                                applyViewVisibility(message.getJSONObject("FRVW"), findViewById(R.id.tv_product_name));
                                // The bundle fragment takes priority when it is added and is the
                                // visible fragment. Next comes the plain PDP fragment, else views
                                // are looked up in the activity layout.
                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("FRVW"), bundleFragment.getView().findViewById(R.id.rvSizes));
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                                    applyViewVisibility(message.getJSONObject("FRVW"), pdpFragment.getView().findViewById(R.id.rvSizes));
                                }else {
                                    applyViewVisibility(message.getJSONObject("FRVW"), findViewById(R.id.rvSizes));
                                }

                            }
                        }
                        if (message.has("EPMD")) {
                            if (message.getJSONObject("EPMD") != null) {


                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getView().findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.tvReadMore));



                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getView().findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.tvReadMore));

                                }else {

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tvReadMore));

                                }

                            }
                        }

                        if (message.has("DWSN")) {
                            if (message.getJSONObject("DWSN") != null) {


                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getDetailsLayout());


                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getSellerRow());


                                }else {
                                    applyViewVisibility(message.getJSONObject("DWSN"), findViewById(R.id.tv_wishlist));

                                }
                            }
                        }


                        if (message.has("CPIN")) {
                            if (message.getJSONObject("CPIN") != null) {

                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {

                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getStandardEmiLayout());
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getSpecLayout());

                                }else {
                                    applyViewVisibility(message.getJSONObject("CPIN"), findViewById(R.id.line1));

                                }

                            }
                        }
                        if (message.has("BPDT")) {
                            if (message.getJSONObject("BPDT") != null) {
                                applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.relativeLayout2));
                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {


                                    applyViewVisibility(message.getJSONObject("BPDT"), bundleFragment.getView().findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), bundleFragment.getView().findViewById(R.id.material));
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {


                                    applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.material));
                                    // These two rows are only ever hidden by this key, never
                                    // shown. That happens when the value is non-empty and is
                                    // neither "yes" nor "true".
                                    if (!TextUtils.isEmpty(message.getJSONObject("BPDT").get("visible").toString()) && !message.getJSONObject("BPDT").get("visible").toString().equalsIgnoreCase("yes") && !message.getJSONObject("BPDT").get("visible").toString().equalsIgnoreCase("true")) {

                                        applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.manufactured_by));
                                        applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.mCountry));

                                    }
                                }else {

                                    applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.material));

                                }
                            }
                        }
                        if (message.has("APIM")) {
                            if (message.getJSONObject("APIM") != null) {
                                applyViewVisibility(message.getJSONObject("APIM"), findViewById(R.id.ivMoreLess));

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drives the recently viewed section. A show value triggers a load only when the section is
     * not already visible, which avoids reloading it. Any other non-empty value hides it at once,
     * and an empty value changes nothing.
     */
    private void updateVisibilityFromJson(final JSONObject message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (message != null) {
                        if (!TextUtils.isEmpty(message.get("visible").toString())) {
                            if (message.get("visible").toString().equalsIgnoreCase("yes") || message.get("visible").toString().equalsIgnoreCase("true")) {
                                if (findViewById(R.id.ll_recently_viewed).getVisibility() != View.VISIBLE) {
                                    loadRecentlyViewed();

                                }
                            } else {
                                findViewById(R.id.ll_recently_viewed).setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
