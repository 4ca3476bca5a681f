package com.brasalio.tatacliq.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.model.OfferCallout;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.Collections;

public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {
    /**
     * Static, so every instance of this fragment shares the same product and activity reference,
     * and the last assignment wins.
     */
    public static ProductDetail productDetail;
    static ProductDetailActivity productDetailActivity;
    private static String defaultText = "";

    private AppCompatImageView offerImage1;
    private AppCompatImageView shareIcon;
    private AppCompatImageView closeIcon;
    private RelativeLayout bundleContainer;
    private LinearLayout bundleRowFour;
    private RelativeLayout offerLayout0;
    private RelativeLayout detailsLayout;
    private AppCompatImageView bundleImageOne;
    private AppCompatImageView bundleImageThree;
    private AppCompatImageView disclaimerIcon;
    private LinearLayout bundleRowFive;
    private AppCompatTextView quantityText;
    private RecyclerView classificationRecyclerView;
    private TextView exchangeCashbackText;
    private TextView mrpText;
    private TextView primaryOfferTimer;
    private TextView nameText;
    private TextView offerTimer0;
    private TextView colorText;
    private boolean bundleDiscountApplied;
    private TextView offerDivider1;
    private TextView dimensionText;
    private TextView offerTimer1;
    private boolean imeiVerified;
    HorizontalScrollView imageScroll;
    private TextView materialText;
    private TextView countryText;
    FrameLayout bundleFrameOne;
    private LinearLayout offerContainer;
    FrameLayout container;
    private LinearLayout savingsContainer;
    TextView bundleTextNine;
    private TextView sizeGuideText;
    private LinearLayout exchangeOfferLayout;
    private TextView exchangeCashbackText2;
    private TextView savingsText;
    private LinearLayout exchangeCashbackLayout;
    private AppCompatImageView bannerImage1;
    private AppCompatImageView bannerImage2;
    final ArrayList<OtherSellers> otherSellers = new ArrayList<>(0);
    boolean hasExchangeOffer = false;
    boolean hasExchangePrice = false;
    private String pinCode = "";
    private String categoryLabel = "";
    private String colorLabel = "";
    private String pinCodeInput = "";


    /**
     * Formats the exchange prompt text as bold.
     */
    private void boldPromptText() {
        String text = exchangeCashbackText.getText().toString().trim();
        SpannableString spanString = new SpannableString(text);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The text is trimmed first, so surrounding
        // whitespace is dropped before bolding.
        spanString.setSpan(style, 0, spanString.length(), 18);
        exchangeCashbackText.setText(spanString);
    }

    /**
     * Fills the two offer slots, their timers and their click handlers from offerCallout,
     * replacing any handlers from a previous call. A null callout hides the offer container and
     * touches nothing else.
     */
    private void showOfferCallouts(OfferCallout offerCallout) {
        if(offerCallout == null) {
            offerContainer.setVisibility(View.GONE);
            return;
        }

        // Impulse offers take precedence, and only the first one's display text is shown.
        // Otherwise only the first PRODUCT_PROMOTION callout becomes primary and drives
        // primaryOfferTimer.
        if(!GeneralUtils.isNullOrEmpty(offerCallout.getImpulseOfferCalloutList())) {
            primaryOfferTimer.setText(offerCallout.getImpulseOfferCalloutList().get(0).getPromotionDisplayText());
            primaryOfferTimer.setVisibility(View.VISIBLE);
        } else if(!GeneralUtils.isNullOrEmpty(offerCallout.getOfferCalloutList())) {
            for(OfferCalloutList offerCalloutList : offerCallout.getOfferCalloutList()) {
                if("PRODUCT_PROMOTION".equalsIgnoreCase(offerCalloutList.getCouponType())) {
                    productDetailActivity.setSelectedSize(offerCalloutList.getVoucherIdentifier());
                    // The primary flag set here is checked by both slot timers below, so this
                    // callout never starts a second timer of its own. The flag lives on the
                    // callout object, so it survives the sort.
                    offerCalloutList.setPrimaryOffer(true);
                    productDetailActivity.showCutoffTimer(offerCalloutList.getEndDate(), offerCalloutList.getTimerStartTime(), primaryOfferTimer, "yyyy-MM-dd HH:mm:ss");
                    break;
                }
            }
        }

        boolean offerVisible = false;
        if (!GeneralUtils.isNullOrEmpty(offerCallout.getOfferCalloutList())) {

            // Orders callouts by ascending sequence, with null entries first. Slots 0 and 1 below
            // read the list after this ordering.
            Collections.sort(offerCallout.getOfferCalloutList(), (lhs, rhs) -> {
                if (lhs == null) {
                    return rhs == null ? 0 : -1;
                }
                if (rhs == null) {
                    return 1;
                }
                return lhs.getSequence()-rhs.getSequence();
            });
            offerContainer.setVisibility(View.VISIBLE);
            // Only two callouts get their own slot, so the all-offers link (countryText) appears
            // only from a third callout on. With a null or empty list it stays hidden.
            offerVisible = offerCallout.getOfferCalloutList().size() > 2;

            if (offerCallout.getOfferCalloutList().size() > 1) {
                offerDivider1.setVisibility(View.VISIBLE);
                offerLayout0.setVisibility(View.VISIBLE);

                // An empty URL is replaced with the bare string "http". A failed load lands in
                // onLoadFailed, which hides offerImage1 and shows shareIcon instead.
                String imgUrl = "http";
                if(!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getImageUrl())){
                    imgUrl = offerCallout.getOfferCalloutList().get(1).getImageUrl();
                }

                GlideImageLoader.loadDrawable(productDetailActivity, imgUrl, false, 0,new CustomTarget<Drawable>(){
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        offerImage1.setVisibility(View.GONE);
                        shareIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        offerImage1.setImageDrawable(resource);
                        offerImage1.setVisibility(View.VISIBLE);
                        shareIcon.setVisibility(View.GONE);
                    }

                    // Nothing is reset when the request is cleared, so the last drawable set stays
                    // on the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                GeneralUtils.setHtmlText(dimensionText, offerCallout.getOfferCalloutList().get(1).getName());
                // A slot timer starts only when both start time and end date are present and the
                // callout is not the primary one, which already feeds primaryOfferTimer.
                if (!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getTimerStartTime()) && !TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getEndDate())
                        && !offerCallout.getOfferCalloutList().get(1).isPrimaryOffer()) {

                    productDetailActivity.showCutoffTimer(offerCallout.getOfferCalloutList().get(1).getEndDate(), offerCallout.getOfferCalloutList().get(1).getTimerStartTime(), offerTimer1, "yyyy-MM-dd HH:mm:ss");
                }

            } else {
                offerDivider1.setVisibility(View.GONE);
                offerLayout0.setVisibility(View.GONE);

            }
            if (offerCallout.getOfferCalloutList().size() > 0) {
                String imgUrl = "http";
                if(!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getImageUrl())){
                    imgUrl = offerCallout.getOfferCalloutList().get(0).getImageUrl();
                }

                GlideImageLoader.loadDrawable(productDetailActivity, imgUrl, false, 0,new CustomTarget<Drawable>(){
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        bannerImage1.setVisibility(View.GONE);
                        bannerImage2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        bannerImage1.setImageDrawable(resource);
                        bannerImage1.setVisibility(View.VISIBLE);
                        bannerImage2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                GeneralUtils.setHtmlText(nameText, offerCallout.getOfferCalloutList().get(0).getName());
                if (!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getTimerStartTime()) && !TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getEndDate())
                        && !offerCallout.getOfferCalloutList().get(0).isPrimaryOffer()) {

                    productDetailActivity.showCutoffTimer(offerCallout.getOfferCalloutList().get(0).getEndDate(), offerCallout.getOfferCalloutList().get(0).getTimerStartTime(), offerTimer0, "yyyy-MM-dd HH:mm:ss");
                }
            }
        } else {
            offerContainer.setVisibility(View.GONE);
        }

        countryText.setVisibility(offerVisible ? View.VISIBLE : View.GONE);

        // Hides colorText when slot 0 is a bundled offer. Nothing in this method sets it back to
        // VISIBLE, so a hide persists across calls.
        if(offerCallout.getOfferCalloutList() != null && offerCallout.getOfferCalloutList().size() != 0) {
            if(offerCallout.getOfferCalloutList().get(0) != null) {
                if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText() != null) {
                    if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText().contains("bundledProduct=true")) {
                        colorText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Same check for slot 1, which needs at least two callouts.
        if(offerCallout.getOfferCalloutList() != null && offerCallout.getOfferCalloutList().size() != 0 && offerCallout.getOfferCalloutList().size() != 1) {
            if(offerCallout.getOfferCalloutList().get(1) != null) {
                if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText() != null) {
                    if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText().contains("bundledProduct=true")) {
                        materialText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // offerLayout0 is made visible only when at least two callouts exist. An all-out-of-stock
        // product always opens details at index 1. Otherwise a bundled callout goes to
        // handleOfferCallout instead.
        offerLayout0.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(productDetail.isAllOOStock()) {
                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                } else {
                    if(offerCallout.getOfferCalloutList().size() > 0) {
                        if(offerCallout.getOfferCalloutList().get(1) != null) {
                            if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText() != null) {
                                if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText().contains("bundledProduct=true")) {
                                    handleOfferCallout(offerCallout.getOfferCalloutList().get(1));
                                } else {
                                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                                }
                            } else {
                                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                            }
                        } else {
                            productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                        }
                    } else {
                        productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                    }
                }
            }
        });

        // Same rules as the second slot, applied to index 0.
        bundleContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(productDetail.isAllOOStock()) {
                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                } else {
                    if(offerCallout.getOfferCalloutList().size() > 0) {
                        if(offerCallout.getOfferCalloutList().get(0) != null) {
                            if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText() != null) {
                                if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText().contains("bundledProduct=true")) {
                                    handleOfferCallout(offerCallout.getOfferCalloutList().get(0));
                                } else {
                                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                                }
                            } else {
                                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                            }
                        } else {
                            productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                        }
                    } else {
                        productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                    }
                }
            }
        });

        // These text links open details for their slot regardless of the bundle flag.
        materialText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
            }
        });

        colorText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
            }
        });

        countryText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showAllOffers(offerCallout.getOfferCalloutList());
            }
        });
    }

    /**
     * Builds the sold-by section from the matched other sellers and the winning seller, and wires
     * its click to OtherSellerActivity.
     */
    private void showOtherSellers(PinCodeResponse pinCodeResponse, boolean showOtherSellersToast) {
        // Reset to plain white on every call, since the exchange branch below may replace the
        // background with a border drawable.
        detailsLayout.setBackgroundColor(ContextCompat.getColor(productDetailActivity, in.dortarix.hypersdk.R.color.white));

        // The section is hidden when there is no product, when there are neither other sellers nor
        // a winning seller name, or when the activity's pin code data lacks a list. The
        // pinCodeResponse parameter is not consulted here.
        if(productDetail == null || (GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers()) && (TextUtils.isEmpty(productDetail.getWinningSellerName()))) || productDetailActivity.getPinCodeResponse() == null || productDetailActivity.getPinCodeResponse().getListOfDataList() == null || productDetailActivity
                .getPinCodeResponse().getListOfDataList().get(0).getValue().getPincodeListResponse
                () == null) {
            productDetailActivity.setOtherSellerCount(0);
            detailsLayout.setVisibility(View.GONE);
        }else{
            // The medium typeface is loaded from assets on each call and is used for the seller
            // name.
            Typeface typefacebold = Typeface.createFromAsset(productDetailActivity.getAssets(), "medium.ttf");
            detailsLayout.setVisibility(View.VISIBLE);
            // otherSellers is final and refilled in place, so it is cleared first to keep repeated
            // calls from piling up entries.
            otherSellers.clear();

            if(!GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers())) {
                for (OtherSellers otherSeller : productDetail.getOtherSellers()) {
                    // Every seller is checked against every pin code entry. A seller is added once
                    // for each serviceable entry whose USSID matches case-insensitively, so two
                    // matching entries add the same seller twice.
                    for (PinCodeResponse response : productDetailActivity.getPinCodeResponse().getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                        // A non-numeric or null stock value, or a null serviceability or USSID
                        // field, throws inside this try. The error is logged and only that seller
                        // and entry pair is skipped.
                        try {
                            int maxQuantity = Integer.parseInt(otherSeller.getAvailableStock());
                            if (maxQuantity > 0 && response.getIsServicable().equalsIgnoreCase("Y") && response.getUssid().equalsIgnoreCase(otherSeller.getUSSID())) {
                                otherSellers.add(otherSeller);
                            }
                        } catch (Exception e) {
                            GeneralUtils.logError(productDetailActivity,e);
                        }
                    }
                }
                // Drops the first matched seller in productDetail order before the price sort, so
                // the removed seller is not necessarily the cheapest.
                if (showOtherSellersToast) {
                    otherSellers.remove(0);
                    productDetailActivity.displayToastWithTrackError(productDetailActivity.getString(R.string.prodDetail_nonWinningSellerFallback), 1, productDetailActivity.getScreenName(), false, false, "PDP");

                }
                productDetailActivity.sortSellersByPrice(otherSellers);

                if (otherSellers.size() > 0) {


                    closeIcon.setVisibility(View.GONE);

                    // hasExchangeOffer is a field that is only ever set to true. Once any matched
                    // seller offers exchange, it stays true on later calls and is passed on to
                    // OtherSellerActivity.
                    for(OtherSellers otherSeller : otherSellers) {
                        if(otherSeller.isExchangeAvailable()) {
                            hasExchangeOffer = true;
                        }
                    }
                    // The exchange prompt appears only when the product itself lacks exchange but
                    // some matched seller offers it. The amount comes from the first seller after
                    // the price sort.
                    if(!productDetail.isExchangeAvailable() && hasExchangeOffer) {

                        if (otherSellers != null && otherSellers.get(0) != null && otherSellers.get(0).getMaxExchangeAmount() != null) {
                            exchangeCashbackText2.setText("Get upto " + otherSellers.get(0).getMaxExchangeAmount().getFormattedValueNoDecimal() + " Exchange Cashback");
                            exchangeCashbackText.setText("Check other Sellers for Exchange");
                            boldPromptText();
                        }
                        productDetailActivity.setOtherSellerCount(otherSellers.size());

                        if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                            SpannableStringBuilder str = new SpannableStringBuilder();
                            SpannableString text1 = new SpannableString("Sold by ");
                            // "Sold by " is 8 characters, so the normal style covers exactly the
                            // prefix and the seller name gets the medium typeface.
                            text1.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, 0);
                            str.append(text1);
                            String sellerName = productDetail.getWinningSellerName();
                            SpannableString text = new SpannableString(sellerName);
                            text.setSpan(new CustomTypefaceSpan("", typefacebold), 0, sellerName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                            str.append(text);
                            if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                                str.append(productDetailActivity.buildBoldTitle());
                            }

                            sizeGuideText.setText(str);
                            quantityText.setVisibility(View.VISIBLE);
                            String bestPrice = productDetailActivity.getLowestSellerPrice(otherSellers);
                            // getMaxQuantity() both picks the plural form and fills the first
                            // format argument. The lowest seller price fills the second.
                            String quantityString = productDetailActivity.getResources().getQuantityString(R.plurals.tv_sold_directly_by, productDetailActivity.getMaxQuantity(), productDetailActivity.getMaxQuantity(), bestPrice);
                            quantityText.setText(quantityString);
                        } else {

                            // With no winning seller name, the text falls back to "Sold by" plus
                            // the offer-starts string filled with the max quantity.
                            sizeGuideText.setText("Sold by" + productDetailActivity.getResources().getString(R.string.tv_sold_by_offer_starts, productDetailActivity.getMaxQuantity()));

                        }

                        // Replaces the white background set at the start of the method.
                        detailsLayout.setBackground(ContextCompat.getDrawable(productDetailActivity,R.drawable.border_for_exchange_pdp));
                    }

                    // Set again here with the same count, so it holds whether or not the exchange
                    // branch ran.
                    productDetailActivity.setOtherSellerCount(otherSellers.size());

                    // This block runs after the exchange block above and sets sizeGuideText and
                    // quantityText again, so its text is what remains when both apply.
                    if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                        SpannableStringBuilder str = new SpannableStringBuilder();
                        SpannableString text1 = new SpannableString("Sold by ");
                        text1.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, 0);
                        str.append(text1);
                        String sellerName = productDetail.getWinningSellerName();
                        SpannableString text = new SpannableString(sellerName);
                        text.setSpan(new CustomTypefaceSpan("", typefacebold), 0, sellerName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                        str.append(text);
                        if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                            str.append(productDetailActivity.buildBoldTitle());
                        }

                        sizeGuideText.setText(str);
                        quantityText.setVisibility(View.VISIBLE);
                        String bestPrice = productDetailActivity.getLowestSellerPrice(otherSellers);
                        String quantityString = productDetailActivity.getResources().getQuantityString(R.plurals.tv_sold_directly_by, productDetailActivity.getMaxQuantity(), productDetailActivity.getMaxQuantity(), bestPrice);
                        quantityText.setText(quantityString);
                    } else {
                        productDetailActivity.setOtherSellerCount(0);

                        closeIcon.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                            quantityText.setVisibility(View.GONE);

                            SpannableStringBuilder str1 = new SpannableStringBuilder();
                            str1.append("Sold directly by ");
                            // startLength is 17, the length of "Sold directly by ". Characters 0
                            // to 16 stay normal and the appended name gets the medium typeface.
                            int startLength = str1.length();
                            str1.append(productDetail.getWinningSellerName());
                            str1.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                            str1.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, str1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                            if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                                str1.append(productDetailActivity.buildBoldTitle());
                            }
                            sizeGuideText.setText(str1);
                        }

                        sizeGuideText.setText("Sold by" + productDetailActivity.getResources().getString(R.string.tv_sold_by_offer_starts, productDetailActivity.getMaxQuantity()));

                    }
                }else {
                    productDetailActivity.setOtherSellerCount(0);

                    closeIcon.setVisibility(View.GONE);

                    quantityText.setVisibility(View.GONE);

                    SpannableStringBuilder str1 = new SpannableStringBuilder();
                    str1.append("Sold directly by ");
                    int startLength = str1.length();
                    str1.append(productDetail.getWinningSellerName());
                    str1.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                    str1.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, str1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                        str1.append(productDetailActivity.buildBoldTitle());
                    }
                    sizeGuideText.setText(str1);
                }
            }else {

                productDetailActivity.setOtherSellerCount(0);

                closeIcon.setVisibility(View.GONE);

                quantityText.setVisibility(View.GONE);

                SpannableStringBuilder str1 = new SpannableStringBuilder();
                str1.append("Sold directly by ");
                int startLength = str1.length();
                str1.append(productDetail.getWinningSellerName());
                str1.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                str1.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, str1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                    str1.append(productDetailActivity.buildBoldTitle());
                }
                sizeGuideText.setText(str1);
            }

        }


        // Registered on every path, even when detailsLayout is hidden. It opens the seller list
        // only when max quantity is above zero, and it marks the sold-by event before starting the
        // activity.
        detailsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (productDetailActivity.getMaxQuantity() > 0) {
                    ProductDetailEventsTrack eventsTrack = productDetailActivity.eventsTrack;
                    if (eventsTrack != null) {
                        eventsTrack.setSoldBy(true);
                    }
                    Intent intent = new Intent(productDetailActivity, OtherSellerActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                    intent.putExtra("buyNowProminentValue", productDetailActivity.getSizeLabel());
                    intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", productDetailActivity.getPinCodeResponse());
                    intent.putExtra("INTENT_PARAM_OTHER_SELLER_LIST", otherSellers);
                    intent.putExtra("INTENT_FLAG_OTHER_SELLER_EXCHANGE", hasExchangeOffer);
                    startActivity(intent);
                }
            }
        });

        // Runs on every path with the pinCodeResponse parameter. otherSellers is cleared only when
        // the section is shown, so on the hidden path it still holds whatever was last filled.
        productDetailActivity.updateCncStoreCount(productDetail, pinCodeResponse, "", categoryLabel, colorLabel, pinCodeInput, otherSellers);
    }

}
