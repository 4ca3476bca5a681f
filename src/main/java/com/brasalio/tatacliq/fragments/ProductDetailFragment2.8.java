package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ApplianceExchangeActivity;
import com.brasalio.tatacliq.activities.ProductAPlusContentActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.ApplianceExchange;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The product, bundle list, context and activity are static. Every instance and every listener
 * here read the same values, and a new instance sees whatever was stored last.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    public static ProductDetail productDetail;
    /**
     * Indexes 0 to 3 pair with the bundle item views one to four, in the checks in
     * updateBundleTotal.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    static Context context;
    static ProductDetailActivity activity;
    private LinearLayout bundleRowOne;
    private TextView bundleTitleView;
    private LinearLayout bundleRowTwo;
    private LinearLayout bundleRowThree;
    private AppCompatImageView bundleImageOne;
    private LinearLayout bundleRowFour;
    private AppCompatImageView arrowIcon;
    private LinearLayout offerLayout;
    private AppCompatImageView emiIcon;
    private LinearLayout fourthItemLayout;
    private RelativeLayout aPlusLayout;
    private AppCompatImageView bundleImageThree;
    private AppCompatImageView applianceExchangeIcon;
    private LinearLayout bundleRowFive;
    private CliqSpinner sizeSpinner;
    private CliqSpinner quantitySpinner;
    private TextView exchangeCashbackText;
    private TextView emiInfoText;
    private TextView applianceExchangeInfo;
    private TextView mrpPrice2;
    private boolean bundleDiscountApplied;
    private boolean imeiVerified;
    HorizontalScrollView imageScroll;
    FrameLayout bundleFrameOne;
    private TextView addToBundleButton0;
    FrameLayout container;
    private TextView addToBundleButton1;
    private TextView addToBundleButton2;
    PinCodeResponse pinCodeResponse;
    TextView bundleItemOneTitle;
    private TextView cartText;
    TextView bundleItemTwoLabel;
    private TextView buyingGuideText;
    TextView bundleItemThreeLabel;
    private LinearLayout bundleRowSix;
    TextView bundleItemFourTitle;
    private LinearLayout bundleRowSeven;
    private TextView bundleTextEight;
    boolean anyBundleDiscount = false;
    boolean discountedItem0 = false;
    boolean discountedItem2 = false;
    String bundlePrice = null;
    private String pinCode = "";
    private List<Address> addressList = new ArrayList<>(0);
    private boolean colorTouched = false;
    private boolean quantityChangedByUser = false;
    private LinearLayout mediaLayout;
    private TextView exchangeCashbackText2;
    private TextView bundleTextNine;
    private LinearLayout priceLayout;
    private TextView bundleDiscountLabel;
    private LinearLayout emiRowLayout;
    private LinearLayout bottomLayout;
    private LinearLayout reviewSummaryLayout;
    private LinearLayout bundleRowEight;
    private TextView amountText;
    private LinearLayout bundleContainerFour;
    private RelativeLayout bundleLayout2;
    private LinearLayout addressRowLayout;
    private AppCompatImageView bannerImage2;

    private void setupSizeOptions(ArrayList<Sizelink> sizelinks, HashMap<String, Sizelink> sizesMap) {
        // A stored size that is not a key of sizesMap belongs to another product, so it is cleared
        // rather than restored.
        if (!sizesMap.containsKey(activity.categoryId) && !TextUtils.isEmpty(activity.categoryId)) {
            activity.categoryId = "";
        }
        List<String> data = new ArrayList<>();

        // One quantity option is made per allowed unit: a maximum of 3 gives "1", "2", "3". A
        // maximum of zero or less still offers "1".
        if (productDetail.getMaxQuantityAllowed() > 0) {
            for (int i = 1; i <= productDetail.getMaxQuantityAllowed(); i++) {
                data.add(String.valueOf(i));
            }
        } else
            data.add("1");

        this.quantitySpinner.setData(data);

        // activity.bundleCount2 holds a spinner position, not a quantity. Zero means nothing is
        // stored yet, so position 1 is selected and saved. A failed selection is logged and falls
        // back to position 0.
        if (activity.bundleCount2 == 0) {
            try {
                this.quantitySpinner.setSelection(1, true);
                activity.bundleCount2 = this.quantitySpinner.getSelectedItemPosition();
                activity.styleSpinner(false, this.quantitySpinner);
            } catch (Exception e) {
                GeneralUtils.logError(activity, e);
                this.quantitySpinner.setSelection(0, true);
            }
        } else
            this.quantitySpinner.setSelection(activity.bundleCount2, true);

        this.quantitySpinner.setOnTouchListener((v, event) -> {
            return onSizeTouch(v, event);
        });

        this.quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (quantityChangedByUser) {
                    activity.bundleCount2 = quantitySpinner.getSelectedItemPosition();
                    activity.styleSpinner(false, quantitySpinner);
                } else {
                    activity.bundleCount2 = quantitySpinner.getSelectedItemPosition();
                    activity.styleSpinner(false, quantitySpinner);
                }
                // The flag is cleared after every selection, so the next programmatic selection is
                // not taken as a user change.
                quantityChangedByUser = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // activity.isLoading is used here as "no size is available". It starts true and is cleared
        // by the first available size link. When no size is available, any stored size is dropped.
        activity.isLoading = true;
        data = new ArrayList<>(0);
        int sizelinksSize = sizelinks.size();
        for (int i = 0; i < sizelinksSize; i++) {
            data.add(sizelinks.get(i).getSize());
        }

        for (Sizelink sizelink : sizelinks) {
            if (sizelink.isAvailable()) {
                activity.isLoading = false;
                break;
            }
        }
        if (activity.isLoading) {
            activity.categoryId = "";
        }

        buyingGuideText.setVisibility(TextUtils.isEmpty(productDetail.getBuyingGuideUrl()) ? View.GONE : View.VISIBLE);
        buyingGuideText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.openPageWithDefaults(activity, productDetail.getBuyingGuideUrl(), buyingGuideText.getText().toString(), false, "", "", "");
            }
        });

        cartText.setVisibility(TextUtils.isEmpty(productDetail.getCustomizationInfoText()) ? View.GONE : View.VISIBLE);
        cartText.setText(productDetail.getCustomizationInfoText());

        this.sizeSpinner.setData(data);
        // Spinner positions are one more than the sizelinks index, so position 0 is never a size,
        // and falling back to 0 leaves no size chosen. The restore matches size names ignoring
        // case. If nothing matches, no selection is made.
        if (!TextUtils.isEmpty(activity.categoryId)) {
            //restore the size that is already chosen
            for (int i = 0; i < sizelinks.size(); i++) {
                if (activity.categoryId.equalsIgnoreCase(sizelinks.get(i).getSize())) {
                    this.sizeSpinner.setSelection(i + 1, true);
                    break;
                }
            }
        } else {
            //dealing with size pre-selection
            int selectedSizePosition = -1;
            // Pre-selects the available size whose product code equals the current listing id,
            // ignoring case. With no match, position 0 is kept.
            if (!GeneralUtils.isNullOrEmpty(sizelinks)) {
                for (Sizelink sizelink : sizelinks) {
                    if (productDetail != null && !TextUtils.isEmpty(productDetail.getProductListingId()) && null != sizelink &&
                            !TextUtils.isEmpty(sizelink.getProductCode())
                            && productDetail.getProductListingId().equalsIgnoreCase(sizelink.getProductCode())
                            && sizelink.isAvailable()) {
                        selectedSizePosition = sizelinks.indexOf(sizelink);
                        break;
                    }
                }
            }

            try {
                if (selectedSizePosition > -1) {
                    this.sizeSpinner.setSelection(selectedSizePosition + 1, true);
                    activity.styleSpinner(false, this.sizeSpinner);
                    // The chosen size name is stored so it can be restored when the options are
                    // rebuilt.
                    activity.categoryId = (String) this.sizeSpinner.getSelectedItem();
                } else {
                    this.sizeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                GeneralUtils.logError(activity, e);
                this.sizeSpinner.setSelection(0, true);
            }
        }

        this.sizeSpinner.setOnTouchListener((v, event) -> {
            return onColorTouch(v, event);
        });

        this.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // colorTouched is reset after every selection. So the programmatic setSelection
                // calls in this method only restyle nothing and load nothing; a product reload
                // happens only when a selection follows the flag being set by the touch handler.
                if (colorTouched) {
                    activity.styleSpinner(false, sizeSpinner);
                    String selectedSize = (String) sizeSpinner.getSelectedItem();
                    if (selectedSize != null) {
                        Sizelink selectedSizeLink = null;
                        for (Sizelink sizelink : sizelinks) {
                            if (selectedSize.equalsIgnoreCase(sizelink.getSize())) {
                                selectedSizeLink = sizelink;
                                break;
                            }
                        }
                        //load product detail for selected size
                        if (sizesMap.containsKey(selectedSize) && null != selectedSizeLink &&
                                selectedSizeLink.isAvailable()) {
                            activity.showProgressHUD(true);
                            activity.categoryId = selectedSize;
                            String productCode = sizesMap.get(selectedSize).getProductCode();
                            activity.loadProductDetails(productCode.toUpperCase(), false, true, false, false, false, false);
                        } else {
                            if (activity.buyNowMode && TextUtils.isEmpty(activity.categoryId) && activity.isLoading)
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.please_select_size_to_buy), 0, activity.getScreenName(), false, true, "PDP");
                            else if (!activity.buyNowMode && TextUtils.isEmpty(activity.categoryId) && activity.isLoading)
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.please_select_size_to_add), 0, activity.getScreenName(), false, true, "PDP");
                        }
                    }
                }
                colorTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Marks bundle item 2 as chosen and asks the server for the bundle total. The request's base
     * item is the current product. Item 2 is always added as an associated item, then items 0, 1
     * and 3 if their view is visible and they are selected. The payable list follows the same
     * order: product, 2, 0, 1, 3. This needs at least three bundle entries, and four when item
     * four's view is visible.
     */
    private void updateBundleTotal() {
        // Item 2's label is made visible first, so item 2 always takes part in the discount check
        // below.
        bundleItemThreeLabel.setVisibility(View.VISIBLE);
        addToBundleButton2.setVisibility(View.GONE);

        // the discount label shows when any visible bundle item carries a bundling discount
        if ((bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0)
                || (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0)
                || (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0)
                || (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0)) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }

        bundleProducts.get(2).setSelected(true);
        discountedItem2 = true;

        activity.addToBagButton.setText(AnalyticsEvents.isRemoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag_new));
        activity.addToBagButton.setContentDescription(activity.addToBagButton.getText());

        RequestBundleAmount requestBundleAmount2 = new RequestBundleAmount();
        ArrayList<TotalPayableItems> payableItems2 = new ArrayList<>();

        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount2.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> associatedItems2 = new ArrayList<>();


        TotalPayableItems payableItem = new TotalPayableItems();
        // Uses the first image of the first gallery, so at least one gallery with one image is
        // assumed.
        payableItem.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        payableItem.setPrice(bundlePrice);
        payableItem.setProductName(productDetail.getProductName());
        payableItems2.add(payableItem);

        baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(bundleProducts.get(2).getProductListingId());
        baseItem.setUssID(bundleProducts.get(2).getWinningUssID());
        associatedItems2.add(baseItem);


        payableItem = new TotalPayableItems();
        payableItem.setImageUrl(bundleProducts.get(2).getImageURL());

        // Winning seller price is preferred over MRP. If both are null, this item has no price
        // set.
        if (bundleProducts.get(2).getWinningSellerPrice() != null)
            payableItem.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
        else if (bundleProducts.get(2).getMrpPrice() != null) {
            payableItem.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
        }
        payableItem.setProductName(bundleProducts.get(2).getProductName());
        payableItems2.add(payableItem);

        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(0).getProductListingId());
            baseItem.setUssID(bundleProducts.get(0).getWinningUssID());
            associatedItems2.add(baseItem);


            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(0).getImageURL());

            if (bundleProducts.get(0).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(0).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(0).getProductName());
            payableItems2.add(payableItem);
        }

        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(1).getProductListingId());
            baseItem.setUssID(bundleProducts.get(1).getWinningUssID());
            associatedItems2.add(baseItem);

            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(1).getImageURL());

            if (bundleProducts.get(1).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(1).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(1).getProductName());
            payableItems2.add(payableItem);
        }

        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(3).getProductListingId());
            baseItem.setUssID(bundleProducts.get(3).getWinningUssID());
            associatedItems2.add(baseItem);


            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(3).getImageURL());

            if (bundleProducts.get(3).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(3).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(3).getProductName());
            payableItems2.add(payableItem);
        }

        requestBundleAmount2.setAssociatedItems(associatedItems2);
        // The discount label's visibility is passed on as whether an offer applies.
        fetchTotalPayableAmount2(requestBundleAmount2, payableItems2, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     * The receiver is registered before the exchange screen starts, so a broadcast sent with the
     * "appliance-exchange-details" action while that screen is open is received.
     */
    private void openApplianceExchange(View view) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(applianceExchangeReceiver,
                new IntentFilter("appliance-exchange-details"));
        Intent applianceExchangeIntent = new Intent(activity, ApplianceExchangeActivity.class);
        startActivity(applianceExchangeIntent);
    }

    /**
     * A non-null flixEan takes precedence over A+ content. A+ content is sent only when it has
     * product content. The product name is always sent.
     */
    private void setupAPlusContent(String flixEan) {
        aPlusLayout.setVisibility(View.VISIBLE);
        aPlusLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(activity, ProductAPlusContentActivity.class);

                if (flixEan != null) {
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_FLIX_EAN", flixEan);
                } else if (productDetail.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(productDetail.getAPlusContent().getProductContent())) {
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT", productDetail.getAPlusContent());
                }
                intent.putExtra("INTENT_PARAM_PRODUCT_NAME", productDetail.getProductName());
                startActivity(intent);
                ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) context).eventsTrack;
                if (eventsTrack != null)
                    eventsTrack.setProductDetails(true);
            }
        });
    }

    private void onBundleRefreshClick(View view) {
        openPartnerChat();
    }

    /**
     * A logged-in customer with no cached addresses gets a fetch. Cached addresses are shown
     * directly. Without a login, the list is set to null and the selection is shown with null.
     */
    private void loadAddressesIfLoggedIn() {
        //check for user logged in
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (GeneralUtils.isNullOrEmpty(this.addressList)) {
                activity.showProgressHUD(true);
                fetchAddresses();
            } else
                activity.showAddressSelection(1, this.addressList, this);
        } else {
            this.addressList = null;
            activity.showAddressSelection(1, this.addressList, this);
        }
    }

    private void onBundleRetryClick(View view) {
        openPartnerChat();
    }

    /**
     * Type codes: 1 is no cost EMI, 2 standard EMI, 3 exchange, 4 COD. Any other value is ignored,
     * as is a missing events tracker.
     */
    private void trackOfferType(int type) {
        ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) context).eventsTrack;
        if (eventsTrack != null) {
            if (type == 1)//no cost
                eventsTrack.setNoCostEmi(true);
            else if (type == 2)//standard
                eventsTrack.setStandardEmi(true);
            else if (type == 3)//exchange
                eventsTrack.setExchangeAvailable(true);
            else if (type == 4)//cod
                eventsTrack.setCodAvailable(true);
        }
    }

    /**
     * Case-sensitive substring checks, tried in order. The first match wins, so text containing
     * both "No Cost" and "Standard" counts as no cost.
     */
    private void trackOfferView(TextView textView) {
        if (textView.getText().toString().contains("No Cost"))//no cost
            trackOfferType(1);
        else if (textView.getText().toString().contains("Standard"))//standard
            trackOfferType(2);
        else if (textView.getText().toString().contains("Exchange"))//exchange
            trackOfferType(3);
        else if (textView.getText().toString().contains("COD"))//cod
            trackOfferType(4);
    }

    /**
     * These argument keys are the contract with whoever reads the arguments.
     */
    public static ProductDetailFragment2 newInstance(ProductDetail productDetail, String pinCode, boolean loadProductInPdp) {
        ProductDetailFragment2 productDetailFragment = new ProductDetailFragment2();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", productDetail);
        bundle.putString("PIN_CODE", pinCode);
        bundle.putBoolean("loadWithinPDP", loadProductInPdp);
        productDetailFragment.setArguments(bundle);

        return productDetailFragment;
    }

    private void fetchTotalPayableAmount2(RequestBundleAmount requestBundleAmount, ArrayList<TotalPayableItems> payableItems, boolean offerApplied) {
        activity.showProgressHUD(false);
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        HttpService.getInstance().fetchTotalPayableAmount(requestBundleAmount, "widget").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalBundlingObserver(this, payableItems, offerApplied));
    }

    private void fetchAddresses() {

        Observable<AddressDetailsList> addressDetailsListObservable = HttpService.getInstance().getAllAddresses();
        addressDetailsListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDetailsList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddressDetailsList addressDetailsList) {
                        if (null != activity && !activity.isFinishing()) {
                            activity.hideProgressHUD();
                            if (null != addressDetailsList && !GeneralUtils.isNullOrEmpty(addressDetailsList.getAddresses())) {
                                addressList = addressDetailsList.getAddresses();
                            }
                            activity.showAddressSelection(1, addressList, ProductDetailFragment2.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != activity && !activity.isFinishing()) {
                            activity.hideProgressHUD();
                            activity.handleRetrofitError(e, activity.getScreenName(), "PDP");
                            activity.showAddressSelection(1, null, ProductDetailFragment2.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }
                });
    }

    /**
     * Takes the text after the first '?' as a query, HTML-decodes it and splits it on '&'. Fields
     * are read by position: 0 is ignored, 1 is the pin, 2 the option code, 3 the buying option and
     * 4 the offer type. Each '$' in the pin and offer type becomes a space. At least five fields,
     * each with an '=', are needed. Example: "x?a=0&pin=A$B&code=C1&opt=D&type=E$F" gives pin "A
     * B", option code "C1", buying option "D" and offer type "E F".
     */
    private void handleOfferCallout(OfferCalloutList offerCalloutList) {
        String query = offerCalloutList.getPromotionDisplayText().split("\\?")[1];
        String mQuery2 = String.valueOf(HtmlCompat.fromHtml(query, HtmlCompat.FROM_HTML_MODE_LEGACY));
        String[] mQuery3 = mQuery2.split("&");
        String pin = mQuery3[1].split("=")[1].replace("$", " ");
        String optionCode = mQuery3[2] != null ? mQuery3[2].split("=")[1] : "";
        String buyingOption = mQuery3[3] != null ? mQuery3[3].split("=")[1] : "";
        String offerType = mQuery3[4] != null ? mQuery3[4].split("=")[1].replace("$", " ") : "";
        // Uses the saved pin code, with "110001" when none is saved.
        com.brasalio.tatacliq.analytics.AnalyticsTracker.trackProductBundleOfferClick(activity, activity.getScreenName(), "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity.product != null && !activity.product.isAllOOStock());
        activity.loadElectronicsProduct(optionCode, pin, buyingOption, offerType, "discount", false);
    }

    /**
     * Returns mediaLayout.
     */
    public View getOfferRowLayout() {
        return mediaLayout;
    }

    public TextView getEmiTextView() {
        return emiInfoText;
    }

    /**
     * Returns priceLayout.
     */
    public View getEmiLayout() {
        return priceLayout;
    }

    /**
     * A stored exchange selection is shown only when it has a non-empty brand name and total
     * amount. Otherwise the general exchange title and description are shown instead.
     */
    public void refreshApplianceExchange() {
        Gson gson = new Gson();
        String json = AppPreferences.getInstance(this.getContext()).getString("APPLIANCE_EXCHANGE_ITEM_SELECTED", "");
        RecentApplianceExchangeItemDetails exchangeItemDetails = gson.fromJson(json, RecentApplianceExchangeItemDetails.class);
        if (activity != null && exchangeItemDetails != null && !exchangeItemDetails.getBrandName().equals("") && !exchangeItemDetails.getTotalExchangeAmount().equals("")) {
            bindApplianceExchange(exchangeItemDetails);
            // shouldVisible drives both the product's exchange flag and which icon is shown.
            if (exchangeItemDetails.getShouldVisible()) {
                productDetail.setApplianceExchangeAvailable(true);
                applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdp_accepted_appliance_exchange));
            } else {
                productDetail.setApplianceExchangeAvailable(false);
                applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdp_eligible_appliance_exchange));
            }
        } else {
            ApplianceExchange applianceExchange = gson.fromJson(AppPreferences.getInstance(getActivity()).getString("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
            exchangeCashbackText2.setText(applianceExchange.getExchangeTitle());
            exchangeCashbackText.setText(applianceExchange.getExchangedescription());
            boldPromptText();
            GeneralUtils.setHtmlText(this.applianceExchangeInfo, getResources().getString(R.string.appliance_exchange_info_new));
            emiIcon.setImageDrawable(getResources().getDrawable(2131231455));
        }
    }

    /**
     * Returns reviewSummaryLayout.
     */
    public LinearLayout getStandardEmiLayout() {
        return reviewSummaryLayout;
    }

    public TextView getBundleTitleView() {
        return bundleTitleView;
    }
}
