package com.brasalio.tatacliq.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ProductClassificationAdapter;
import com.brasalio.tatacliq.adapters.TotalPayableAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Classification;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.Classifications;
import com.brasalio.tatacliq.model.HomeClassification;
import com.brasalio.tatacliq.model.JewelleryClassificationObject;
import com.brasalio.tatacliq.model.KnowMoreItem;
import com.brasalio.tatacliq.model.OfferCallout;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.StringObject;
import com.brasalio.tatacliq.model.TotalBundlingAmount;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.partnerchat.PartnerChatActivity;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

// Product detail fragment: specification and classification lists, the bundle price sheet,
// offer callouts, manufacturing details and the pin code check that updates delivery and pricing.
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    /**
     * These fields are static, so they are shared by every instance of this fragment and outlive
     * any single view.
     */
    public static ProductDetail productDetail;
    static PinCodeResponseListOfDataList pinCodeResponseListOfData;
    static ProductDetailActivity productDetailActivity;
    private AppCompatImageView arrowImage;
    private AppCompatImageView exchangeImage;
    private AppCompatImageView exchangeIcon;
    private LinearLayout exchangeDetailsLayout;
    private AppCompatImageView closeIcon;
    private AppCompatImageView emiIcon;
    private LinearLayout pickupLayout;
    private AppCompatTextView pinCodeText;
    private CliqSpinner colorSpinner;
    private RecyclerView bundleList;
    private View bundleDivider;
    private RecyclerView recommendedList;
    private View selectSizeLink;
    private TextView availabilityText;
    private boolean bundleDiscountApplied;
    private TextView soldByText;
    private TextView mrpText;
    private boolean autoCheck;
    private TextView emiText;
    private boolean checkoutInProgress;
    HorizontalScrollView horizontalScrollView;
    ScrollView mainLayout;
    FrameLayout container;
    private TextView cashbackText;
    PinCodeResponse pinCodeResponse;
    private LinearLayout offerCountLayout;
    private TextView couponText;
    private TextView deliveryModeText;
    private LinearLayout deliveryLayout;
    private LinearLayout emiRowLayout;
    private RelativeLayout bundleLayout1;
    private LinearLayout sizeRowLayout;
    boolean anyBundleDiscount = false;
    boolean secureViewVisible = false;
    private String pinCode = "";
    private String categoryLabel = "";
    private String colorLabel = "";
    private String pinCodeInput = "";
    private ManufacturingDetails manufacturingDetails = null;

    /**
     * Only Watches and Electronics show this list; every other category hides it. For those two
     * categories an empty result leaves the list's visibility unchanged.
     */
    private void populateSpecifications(ProductDetail detail) {
        boolean shouldShow = false;

        if ("Watches".equalsIgnoreCase(detail.getRootCategory()) ||
                "Electronics".equalsIgnoreCase(detail.getRootCategory())) {
            shouldShow = true;
        }

        if (!shouldShow) {
            recommendedList.setVisibility(View.GONE);
            return;
        }

        List<ClassificationList> list = new ArrayList<>();
        if ("Watches".equalsIgnoreCase(detail.getRootCategory())) {
            if (!GeneralUtils.isNullOrEmpty(detail.getDetails())) {
                ClassificationList entry = new ClassificationList();
                entry.setShowleftRight(true);
                entry.setTitle(productDetailActivity.getString(R.string.specifications));
                entry.setClassifications(detail.getDetails());
                list.add(entry);
            }

            if (!GeneralUtils.isNullOrEmpty(detail.getWarranty())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.warranty));

                StringBuilder warrantyText = new StringBuilder();
                // Each line becomes a bullet followed by a blank line, and trim drops the trailing
                // one. For example, ["A", "B"] gives "• A\n\n• B".
                for (String warning : detail.getWarranty()) {
                    warrantyText.append("• ").append(warning).append("\n\n");
                }

                entry.setDefaultOpen(false);
                entry.setDetails(warrantyText.toString().trim());
                list.add(entry);
            }
        } else {
            // Electronics gets one section per classification group, titled with the group name.
            if (!GeneralUtils.isNullOrEmpty(detail.getClassifications())) {
                for (Classifications classification : detail.getClassifications()) {
                    ClassificationList entry = new ClassificationList();
                    entry.setTitle(classification.getGroupName());
                    entry.setClassifications(classification.getSpecifications());
                    list.add(entry);
                }
            }
        }

        if (list.size() > 0) {
            ProductClassificationAdapter adapter = new ProductClassificationAdapter(productDetailActivity, list, false, false, false);
            recommendedList.setAdapter(adapter);
            recommendedList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fullText must be non-null because its length is read unconditionally. The text is shown
     * collapsed when truncated is false and in full when it is true.
     */
    private void setTruncatedText(final boolean truncated, final String fullText, final TextView textView) {
        String leftText = "";
        String rightText = "";
        String content = "";
        int charLimit = 80;
        if(fullText.length()> charLimit){
            int index = fullText.indexOf(' ',charLimit);
            if(index>=0){
                leftText = fullText.substring(0,index)+",";
                rightText = fullText.substring(index);
            }
        }else{
            content = fullText;
        }

        if(rightText.length()>0){
            if(!truncated){
                content = leftText + productDetailActivity.getString(R.string.read_more);
            }else{
                content = fullText;
            }
        }else{
            if(TextUtils.isEmpty(content)){
                content = fullText;
            }
        }

        SpannableString ss = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping re-renders with truncated=true, which shows the full text and sets no
                // span, so expansion is one-way.
                if (!truncated) {
                    setTruncatedText(true, fullText, textView);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The clickable span covers only the last 10 characters of the collapsed text, which end
        // with the appended read-more string. It is set only while collapsed, so the expanded text
        // has no link.
        if (rightText.length() > 0) {
            if(!truncated){
                ss.setSpan(clickableSpan, content.length() - 10, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // This method only ever makes the view visible. With empty text the view keeps whatever
        // visibility it already had.
        if(ss.length()>0)
            textView.setVisibility(View.VISIBLE);
    }

    private void loadManufacturingDetails() {
        // Only the brand id is checked. The category id is uppercased without a check, so it must
        // be non-null whenever a brand id is present.
        if (TextUtils.isEmpty(productDetail.getBrandID())) return;
        String brandId   = productDetail.getBrandID().toUpperCase();
        String categoryId = productDetail.getProductCategoryId().toUpperCase();
        HttpService.getInstance().getManufacturingDetails(categoryId, brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ManufacturingDetails>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ManufacturingDetails details) {
                        // Late responses are dropped once the activity is gone, so no views are
                        // touched after finish.
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) return;
                        // An error code in the response means there are no details to show.
                        if (details.getErrorCode() != null) {
                            // A response carrying an error code is treated like no details, which
                            // hides the row.
                            manufacturingDetails = null;
                        } else {
                            manufacturingDetails = details;
                        }
                        if (manufacturingDetails != null) {
                            emiRowLayout.setVisibility(View.VISIBLE);
                        } else {
                            emiRowLayout.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, so the row keeps its previous visibility.
                    @Override public void onError(Throwable e) {}
                    @Override public void onComplete() {}
                });
    }

    final void showBundlePriceSheet(final ArrayList<TotalPayableItems> items, final TotalBundlingAmount.TotalBundling bundlingAmount, boolean saveMessageVisible) {
        ViewGroup viewGroup = productDetailActivity.findViewById(android.R.id.content);
        // The layout is inflated against the content root without attaching, so it gets layout
        // params but is handed to the bottom sheet instead.
        View dialogView = LayoutInflater.from(productDetailActivity).inflate(R.layout.dialog_bundle_price_layout, viewGroup, false);

        RecyclerView recyclerSheet = dialogView.findViewById(R.id.payment_detail_recycler);
        recyclerSheet.setLayoutManager(new LinearLayoutManager(productDetailActivity));

        TextView itemCountLabel = dialogView.findViewById(R.id.item_count_label);
        TextView totalPriceText = dialogView.findViewById(R.id.total_price);
        TextView saveLabel = dialogView.findViewById(R.id.savings_text);

        itemCountLabel.setText("Total Payable (" + bundlingAmount.getBundlingItemcount() + " items): ");
        totalPriceText.setText(bundlingAmount.getPaybleAmount().getFormattedValueNoDecimal());
        // The savings label is only ever made visible here. When saveMessageVisible is false it
        // keeps the layout's own visibility.
        if (saveMessageVisible) {
            saveLabel.setText("You will receive the final discount in bag");
            saveLabel.setVisibility(View.VISIBLE);
        }
        TotalPayableAdapter totalPayableAdapter = new TotalPayableAdapter(productDetailActivity, items);
        recyclerSheet.setAdapter(totalPayableAdapter);
        productDetailActivity.showBottomSheet(dialogView);
    }


    private void loadOfferCallouts(final ProductDetail detail) {
        HttpService.getInstance().getOfferCalloutList(detail.getProductListingId(), detail.getWinningSellerID(), detail.getProductCategoryId(), detail.getBrandID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OfferCallout>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OfferCallout offerCallout) {
                        // Offers are shown only while this fragment is still attached and the
                        // activity is not finishing. productDetailActivity itself must be non-null
                        // here.
                        if (!productDetailActivity.isFinishing() && isAdded()) {
                            showOfferCallouts(offerCallout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void openPartnerChat() {
        Intent intent = new Intent(productDetailActivity, PartnerChatActivity.class);
        intent.putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "");
        startActivity(intent);
    }

    /**
     * Sections are added in display order: description and specifications, jewellery or home
     * highlights, returns, know-more, then brand information.
     */
    private List<ClassificationList> buildClassificationLists(ProductDetail data) {
        List<ClassificationList> list = new ArrayList<>();

        if (!"Electronics".equalsIgnoreCase(data.getRootCategory()) &&
                !"FineJewellery".equalsIgnoreCase(data.getRootCategory()) &&
                !"FashionJewellery".equalsIgnoreCase(data.getRootCategory())) {
            if (!TextUtils.isEmpty(data.getProductDescription())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.description));
                entry.setDefaultOpen(true);
                entry.setDetails(data.getProductDescription());
                list.add(entry);
            }

            if (!GeneralUtils.isNullOrEmpty(data.getClassifications())) {
                // For Watches, every group's specifications are flattened into a single section.
                // Other categories with classifications add no specification section here. Details
                // are used only when classifications are empty.
                if ("Watches".equalsIgnoreCase(data.getRootCategory())) {
                    ClassificationList entry = new ClassificationList();
                    List<Classification2> specList = new ArrayList<>();

                    entry.setShowleftRight(true);
                    entry.setTitle(productDetailActivity.getResources().getString(R.string.specifications_title));
                    for (Classifications classification : data.getClassifications()) {
                        specList.addAll(classification.getSpecifications());
                    }
                    entry.setClassifications(specList);
                    list.add(entry);
                }
            } else if (!GeneralUtils.isNullOrEmpty(data.getDetails())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.specifications));
                entry.setClassifications(data.getDetails());
                list.add(entry);
            }
        } else {
            if (!TextUtils.isEmpty(data.getProductDescription())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.description));
                entry.setDefaultOpen(true);
                entry.setDetails(data.getProductDescription());
                list.add(entry);

                // For these categories, details attach to the description section and appear only
                // when a description exists.
                if (!GeneralUtils.isNullOrEmpty(data.getDetails())) {
                    entry.setClassifications(data.getDetails());
                }
            }
        }

        if ("FineJewellery".equalsIgnoreCase(data.getRootCategory()) ||
                "FashionJewellery".equalsIgnoreCase(data.getRootCategory())) {
            // The jewellery list is iterated without a null check, so it must be non-null for both
            // jewellery categories. Items with a null value or an empty inner list are skipped.
            for (JewelleryClassificationObject item : data.getFineJewelleryClassificationList()) {
                if (item.getValue() != null &&
                        !GeneralUtils.isNullOrEmpty(item.getValue().getClassificationListJwlry()) &&
                        !GeneralUtils.isNullOrEmpty(item.getValue().getClassificationListJwlry())) {

                    ClassificationList entry = new ClassificationList();
                    entry.setTitle(item.getKey());

                    List<Classification2> specList = new ArrayList<>();
                    for (JewelleryClassificationObject classification : item.getValue().getClassificationListJwlry()) {
                        Classification2 spec = new Classification2();
                        spec.setKey(classification.getKey());
                        // Each inner classification must have a non-null value, because it is read
                        // as a comma-separated string.
                        spec.setValue(classification.getValue().getCommaSeparatedValue());
                        specList.add(spec);
                    }

                    entry.setClassifications(specList);
                    list.add(entry);
                }
            }

            // The price breakup appears only when the flag equals the localized "yes" string,
            // compared case-insensitively, and the map is non-empty.
            if (productDetailActivity.getString(R.string.yes).equalsIgnoreCase(data.getShowPriceBrkUpPDP()) &&
                    !GeneralUtils.isNullOrEmpty(data.getPriceBreakUpDetailsMap())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.price_breakup));
                entry.setPriceBreakups(data.getPriceBreakUpDetailsMap());
                list.add(entry);
            }
        } else if ("HomeFurnishing".equalsIgnoreCase(data.getRootCategory())) {
            if (!GeneralUtils.isNullOrEmpty(data.getClassificationList())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.highlights));
                List<HomeClassification> homeClassifications = new ArrayList<>(data.getClassificationList().size());

                for (Classification classification : data.getClassificationList()) {
                    HomeClassification homeClass = new HomeClassification();
                    homeClass.setTitle(classification.getKey());
                    homeClass.setClassificationValue(classification.getValue());
                    homeClassifications.add(homeClass);
                }

                entry.setHomeClassifications(homeClassifications);
                list.add(entry);
            }
        }

        if (!GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies()) ||
                !GeneralUtils.isNullOrEmpty(data.getReturnAndRefund()) ||
                !GeneralUtils.isNullOrEmpty(data.getReturns())) {
            ClassificationList entry = new ClassificationList();

            // The precedence is policies, then refund, then returns. The title and the bullet
            // items are taken from the same source.
            if (!GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies())) {
                entry.setTitle(productDetailActivity.getString(R.string.return_refund_policies));
            } else if (!GeneralUtils.isNullOrEmpty(data.getReturnAndRefund())) {
                entry.setTitle(productDetailActivity.getString(R.string.return_and_refund));
            } else if (!GeneralUtils.isNullOrEmpty(data.getReturns())) {
                entry.setTitle(productDetailActivity.getString(R.string.returns));
            }

            StringBuilder returnText = new StringBuilder();
            List<StringObject> items = !GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies()) ?
                    data.getReturnAndPolicies() :
                    (!GeneralUtils.isNullOrEmpty(data.getReturnAndRefund()) ?
                            data.getReturnAndRefund() :
                            data.getReturns());

            for (StringObject item : items) {
                returnText.append("• ").append(item.getRefundReturnItem()).append("\n\n");
            }

            entry.setDefaultOpen(false);
            entry.setDetails(returnText.toString().trim());
            list.add(entry);
        }

        if (!GeneralUtils.isNullOrEmpty(data.getKnowMore())) {
            ClassificationList entry = new ClassificationList();
            // The L1 category id "MSH12" gets the shorter title, and every other id gets "other
            // details".
            if (!TextUtils.isEmpty(data.getProductCategoryIdL1()) && data.getProductCategoryIdL1().equalsIgnoreCase("MSH12")) {
                entry.setTitle(productDetailActivity.getString(R.string.details));
            } else {
                entry.setTitle(productDetailActivity.getString(R.string.other_details));
            }

            StringBuilder detailsText = new StringBuilder();
            for (KnowMoreItem item : data.getKnowMore()) {
                // Empty know-more items are skipped. If all are empty, the section is still added
                // with empty details.
                if (!TextUtils.isEmpty(item.getKnowMoreItem())) {
                    detailsText.append("• ").append(item.getKnowMoreItem()).append("\n\n");
                }
            }

            entry.setDefaultOpen(false);
            entry.setDetails(detailsText.toString().trim());
            list.add(entry);
        }

        // Brand information is left out while a bundle discount is applied.
        if (!bundleDiscountApplied && !TextUtils.isEmpty(data.getBrandInfo())) {
            ClassificationList entry = new ClassificationList();
            entry.setTitle(productDetailActivity.getString(R.string.brand_information));
            entry.setDefaultOpen(false);
            entry.setDetails(data.getBrandInfo());
            list.add(entry);
        }
        return list;
    }

    /**
     * Refreshes delivery modes and seller fields, then checks serviceability for the current pin
     * code. The flags decide whether offers are reloaded, analytics are logged and a follow-up
     * action runs.
     */
    private void updateDeliveryAndPinCode(final boolean forceRefresh, final boolean validateOnly, final boolean proceedAfterValidation, final boolean reloadOffers, final boolean logAnalytics, final boolean isBuyNow) {
        if (productDetail == null) {
            productDetailActivity.hideProgressHUD();
            return;
        }

        // Delivery-mode values are stored by key into the fields named here. If a key appears
        // twice, the later value overwrites the earlier one.
        if (!GeneralUtils.isNullOrEmpty(productDetail.getDeliveryModesATP())) {
            for (Classification2 item : productDetail.getDeliveryModesATP()) {
                if ("same-day-delivery".equalsIgnoreCase(item.getKey())) {
                    pinCodeInput = item.getValue();
                } else if ("express-delivery".equalsIgnoreCase(item.getKey())) {
                    colorLabel = item.getValue();
                } else if ("home-delivery".equalsIgnoreCase(item.getKey())) {
                    categoryLabel = item.getValue();
                }
            }
        }

        // The second set of seller, price and stock values is copied onto the primary fields
        // before the request. The USSID match and the analytics call below read these copied
        // values.
        productDetail.setIsCOD(productDetail.getIsCOD2());
        productDetail.setIsEMIEligible(productDetail.getIsEMIEligible2());
        productDetail.setMrpPrice(productDetail.getMrpPrice2());
        productDetail.setWinningSellerPrice(productDetail.getWinningSellerPrice2());
        productDetail.setWinningSellerID(productDetail.getWinningSellerID2());
        productDetail.setWinningUssID(productDetail.getWinningUssID2());
        productDetail.setWinningSellerAvailableStock(productDetail.getWinningSellerAvailableStock2());
        productDetail.setWinningSellerName(productDetail.getWinningSellerName2());

        // Price, EMI and offers are rebound only when both reloadOffers and autoCheck are set.
        // autoCheck is cleared as soon as a response is handled below.
        if (reloadOffers && autoCheck) {
            bindPriceAndEmi(productDetail);
            loadOfferCallouts(productDetail);
        }

        // The pin code check state is reset to 0 before the request is sent.
        productDetailActivity.setPinCodeCheckState(0);
        HttpService.getInstance()
                .checkPinCodeForProductAtPinCode(productDetailActivity.getProductCode(), productDetail.getProductListingId(), productDetail.isExchangeAvailable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinCodeResponseListOfDataList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull PinCodeResponseListOfDataList pincodeResponse) {
                        // The response is stored in the static field before the liveness check, so
                        // it is kept even when the activity is finishing.
                        pinCodeResponseListOfData = pincodeResponse;
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) {
                            // If the activity has gone away, bundle selections in the shared
                            // static list are reset and nothing else is touched.
                            for (BundleProducts bundleProduct : ProductDetailActivity.bundleProducts) {
                                bundleProduct.setSelected(false);
                            }

                            return;
                        }

                        try {
                            autoCheck = false;
                            productDetailActivity.setPinCodeList(pincodeResponse);
                            if (productDetailActivity.isInSpecialCategory()) {
                                getPickupLayout().setVisibility(View.GONE);
                                getExchangeDetailsLayout().setVisibility(View.GONE);
                            }

                            if (pincodeResponse != null && pincodeResponse.getListOfDataList() != null) {
                                if (!TextUtils.isEmpty(pincodeResponse.getProductNotServiceabilityMessage())) {
                                    productDetailActivity.setPendingSizeCode(pincodeResponse.getProductNotServiceabilityMessage());
                                }
                                // Only the first element of the outer list is read. An empty list
                                // throws here, and the catch below then clears sellers and hides
                                // the bundle list.
                                if (pincodeResponse.getListOfDataList().get(0).getValue().getPincodeListResponse() != null) {
                                    for (final PinCodeResponse pinCodeResponseTemp : pincodeResponse.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                                        if (pinCodeResponseTemp.getUssid().equals(productDetail.getWinningUssID())) {

                                            if (pinCodeResponseTemp.getIsServicable() != null) {
                                                productDetailActivity.setPageVisible(pinCodeResponseTemp.getIsServicable().equalsIgnoreCase("Y"));
                                            }

                                            pinCodeResponseTemp.setExchangeServiceable(productDetailActivity.getExchangeDetails().isPickupAvailableForExchange());

                                            pinCodeResponse = pinCodeResponseTemp;
                                            pinCodeResponse.setCheckPinCodeErrorString(pincodeResponse.getFormattedError());
                                        }

                                    }
                                    // This runs whether or not an entry matched above, using the
                                    // current pinCodeResponse field.
                                    showOtherSellers(pinCodeResponse, false);
                                    // A serviceable answer is "Y", compared case-insensitively.
                                    // Only then are bundling suggestions or appliance exchange
                                    // checks considered.
                                    if (pinCodeResponse.getIsServicable().equalsIgnoreCase("Y")) {

                                        if (productDetail != null && productDetail.isBundlingSuggestionAvailable()) {
                                            showBundlingSuggestions(productDetail);
                                        } else {
                                            // This replaces the shared static bundle list with an
                                            // empty one, which drops any previous selections.
                                            ProductDetailActivity.bundleProducts = new ArrayList<>();
                                            mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                        }

                                        if (productDetailActivity.isInSpecialCategory()) {
                                            productDetailActivity.checkApplianceExchangePincode();
                                        }
                                    } else {
                                        mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                    }
                                } else {
                                    showOtherSellers(null, false);
                                    mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                }
                            } else {
                                showOtherSellers(null, false);
                                mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                            }
                            if (logAnalytics) {
                                // The saved pin code falls back to the given default when none is
                                // stored.
                                AnalyticsTracker.trackPinCodeChangeCompleted(productDetailActivity, productDetailActivity.getScreenName(), "PDP",
                                        AppPreferences.getInstance(productDetailActivity).getString("saved_pin_code", "110001"),
                                        !productDetail.isAllOOStock() && productDetailActivity.isShowingBundle(), productDetailActivity.getCategoryName2(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), null, isBuyNow, ProductDetailActivity.deliveryErrorMessage);
                            }
                            // With forceRefresh, the pending action follows the check:
                            // validateOnly runs validation, otherwise the item is added to the
                            // bag.
                            if (forceRefresh) {
                                if (validateOnly) {
                                    validateAndProceed();
                                } else {
                                    productDetailActivity.addToBag(proceedAfterValidation, false);
                                }
                            }
                            productDetailActivity.refreshPinCodeDisplay();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showOtherSellers(null, false);
                            mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                        }
                        // The progress HUD is hidden here only when no follow-up action was
                        // started above. It is hidden even if the try block threw.
                        if (!forceRefresh) {
                            productDetailActivity.hideProgressHUD();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error, a finishing activity is left alone. Otherwise the HUD is
                        // always hidden, whatever forceRefresh was.
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) {
                            return;
                        }
                        productDetailActivity.hideProgressHUD();
                        mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                        showOtherSellers(null, false);
                        productDetailActivity.handleRetrofitError(e, productDetailActivity.getScreenName(), "PDP");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
