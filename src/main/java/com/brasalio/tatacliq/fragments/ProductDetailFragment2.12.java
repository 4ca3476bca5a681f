package com.brasalio.tatacliq.fragments;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ProductClassificationAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the product page's size chips, bundle offers and delivery info. Most state is
 * static, so every instance shares one bundle list, product, host activity and context.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    /**
     * Static and shared across instances. Indexes 0 to 3 belong to the four bundle rows, and each
     * row's views are checked before that index is read.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    private static String pinCode2 = "";
    public static ProductDetail productDetail;
    static Context appContext;
    static ProductDetailActivity activity;

    PinCodeResponse pinCodeResponse;
    

    FrameLayout bundleFrameOne;
    FrameLayout bundleFrameTwo;

    /**
     * TextViews
     */

    private TextView buyOnEmiText, returnDaysText, sellerNameText;
    private TextView emiInfoText, serviceText, couponText, bundleDiscountLabel;
    TextView bundleItemTwoLabel, bundleItemThreeLabel;

    TextView bundleItemOneTitle;
    TextView bundleItemFourTitle;

    private TextView addToBundleButton0;

    private TextView  comboOffersHeader, discountText;

    private LinearLayout bundleContainerOne,bundleRowSix;

    private RelativeLayout offerLayout, deliveryInfoLayout, bankOfferRow;
    /**
     * Layouts
     */
    private LinearLayout installLayout, addToBagLayout,bundleContainerFour,priceLayout,reviewSummaryLayout,certificationContainer;

    private AppCompatImageView bannerImage1, bannerImage2;

    /**
     * Animations
     */
    Animation slideAnimation;

    HorizontalScrollView imageScroll;
    ScrollView mainScroll;
    private boolean imeiVerified, loadWithinPdp, bundleDiscountApplied, showLargeLayout;

    boolean discountedItem0 = false, discountedItem2 = false;

    String bundlePrice = null;

    /**
     * variables
     */
    private String colorLabel = "", comboHeaderOverride = "";

    private RecyclerView classificationRecycler;
    private ProductClassificationAdapter classificationAdapter = null;



    /**
     * Marks bundle item 0 as selected, then builds a request from the page's product, item 0 and
     * any other visible, selected items. Needs at least one bundle product and the product's first
     * gallery image.
     */
    public void selectFirstBundleProduct() {
        bundleProducts.get(0).setSelected(true);
        discountedItem0 = true;
        activity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart_cca));
        activity.addToBagButton.setContentDescription(activity.addToBagButton.getText());
        bundleItemOneTitle.setVisibility(View.VISIBLE);
        addToBundleButton0.setVisibility(View.GONE);

        // The discount label shows if any visible row has a non-zero discount. Because of the
        // short-circuit, index 1 to 3 is read only when its label is visible. A value like "0.00"
        // parses to zero and counts as no discount; a non-numeric value throws
        // NumberFormatException.
        if ((bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0) ||
                (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0) ||
                (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0) ||
                (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0)) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        RequestBundleAmount bundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        // The base item is always the page's own product at quantity "1". Bundle items are added
        // to associated items, not here.
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        bundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> items = new ArrayList<>();
        ArrayList<TotalPayableItems> payableItemsArrayList = new ArrayList<>();
        TotalPayableItems totalPayableItems1 = new TotalPayableItems();
        // Throws if the product has no gallery group or its first group has no image.
        totalPayableItems1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        // bundlePrice may still be null here, and then the base entry carries no price.
        totalPayableItems1.setPrice(bundlePrice);
        totalPayableItems1.setProductName(productDetail.getProductName());
        payableItemsArrayList.add(totalPayableItems1);

        RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
        baseItem2.setQuantity("1");
        baseItem2.setProductCode(bundleProducts.get(0).getProductListingId());
        baseItem2.setUssID(bundleProducts.get(0).getWinningUssID());
        items.add(baseItem2);

        TotalPayableItems totalPayableItems2 = new TotalPayableItems();
        totalPayableItems2.setImageUrl(bundleProducts.get(0).getImageURL());
        // The winning seller price comes first and MRP second. If both are null the price stays
        // unset.
        if (bundleProducts.get(0).getWinningSellerPrice() != null)
            totalPayableItems2.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
        else if (bundleProducts.get(0).getMrpPrice() != null)
            totalPayableItems2.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
        totalPayableItems2.setProductName(bundleProducts.get(0).getProductName());
        payableItemsArrayList.add(totalPayableItems2);

        // Rows 1 to 3 are added only when visible and selected. Both lists keep the order base, 0,
        // 1, 2, 3, so their entries line up after the base entry.
        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem1 = new RequestBundleAmount.BaseItem();
            bundleItem1.setQuantity("1");
            bundleItem1.setProductCode(bundleProducts.get(1).getProductListingId());
            bundleItem1.setUssID(bundleProducts.get(1).getWinningUssID());
            items.add(bundleItem1);

            TotalPayableItems bundleItem1Payable = new TotalPayableItems();
            bundleItem1Payable.setImageUrl(bundleProducts.get(1).getImageURL());
            if (bundleProducts.get(1).getWinningSellerPrice() != null)
                bundleItem1Payable.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(1).getMrpPrice() != null)
                bundleItem1Payable.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem1Payable.setProductName(bundleProducts.get(1).getProductName());
            payableItemsArrayList.add(bundleItem1Payable);
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem2 = new RequestBundleAmount.BaseItem();
            bundleItem2.setQuantity("1");
            bundleItem2.setProductCode(bundleProducts.get(2).getProductListingId());
            bundleItem2.setUssID(bundleProducts.get(2).getWinningUssID());
            items.add(bundleItem2);

            TotalPayableItems bundleItem2Payable = new TotalPayableItems();
            bundleItem2Payable.setImageUrl(bundleProducts.get(2).getImageURL());
            if (bundleProducts.get(2).getWinningSellerPrice() != null)
                bundleItem2Payable.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(2).getMrpPrice() != null)
                bundleItem2Payable.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem2Payable.setProductName(bundleProducts.get(2).getProductName());
            payableItemsArrayList.add(bundleItem2Payable);
        }
        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem3 = new RequestBundleAmount.BaseItem();
            bundleItem3.setQuantity("1");
            bundleItem3.setProductCode(bundleProducts.get(3).getProductListingId());
            bundleItem3.setUssID(bundleProducts.get(3).getWinningUssID());
            items.add(bundleItem3);

            TotalPayableItems bundleItem3Payable = new TotalPayableItems();
            bundleItem3Payable.setImageUrl(bundleProducts.get(3).getImageURL());
            if (bundleProducts.get(3).getWinningSellerPrice() != null)
                bundleItem3Payable.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(3).getMrpPrice() != null)
                bundleItem3Payable.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem3Payable.setProductName(bundleProducts.get(3).getProductName());
            payableItemsArrayList.add(bundleItem3Payable);
        }
        bundleAmount.setAssociatedItems(items);
        // Tells the total lookup whether a bundle discount applies, using the label state set
        // above.
        fetchTotalPayableAmount2(bundleAmount, payableItemsArrayList, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     * Rebuilds the size chips. activity.categoryId holds the selected size value, and an empty
     * string means none is selected.
     */
    public void showSizes(ArrayList<Sizelink> sizelinkList, HashMap<String, Sizelink> sizelinkHashMap,
                          ProductDetail productDetail, LinearLayout sizesLayout, boolean inSheet, boolean popAllStack, boolean initialSize) {
        // Clears a selection that names a size no longer in the map.
        if (!sizelinkHashMap.containsKey(activity.categoryId) && !TextUtils.isEmpty(activity.categoryId)) {
            activity.categoryId = "";
        }
        // stays true only when no size is available
        activity.isLoading = true;
        for (Sizelink availableSize : sizelinkList) {
            if (availableSize.isAvailable()) {
                activity.isLoading = false;
                break;
            }
        }
        // With no size in stock, nothing may appear selected.
        if (activity.isLoading)
            activity.categoryId = "";
        if (!TextUtils.isEmpty(productDetail.getModelFit())) {
            returnDaysText.setVisibility(View.VISIBLE);
            returnDaysText.setText(productDetail.getModelFit());
        } else {
            returnDaysText.setVisibility(View.GONE);
        }
        // Hidden first; it is shown again below once an out-of-stock size is found.
        bundleContainerOne.setVisibility(View.GONE);
        // Old chips are removed so repeated calls don't stack duplicates.
        sizesLayout.removeAllViews();
        Drawable sizeDrawable = ContextCompat.getDrawable(activity, R.drawable.size_background);
        final ArrayList<String> outOfStockSizes = new ArrayList<>(0);
        for (final Sizelink size : sizelinkList) {
            final String sizeValue = size.getSize();
            boolean available = size.isAvailable();
            LinearLayout sizeLayoutWithCount = new LinearLayout(activity);
            sizeLayoutWithCount.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            sizeLayoutWithCount.setOrientation(LinearLayout.VERTICAL);
            TextView tvDynamic = new TextView(activity);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams.setMargins(2, 15, 25, 10);
            tvDynamic.setLayoutParams(LayoutParams);
            tvDynamic.setPadding(2, 2, 2, 2);
            tvDynamic.setMinimumWidth(activity.getResources().getDimensionPixelSize(R.dimen.dp_40));
            tvDynamic.setMinimumHeight(activity.getResources().getDimensionPixelSize(R.dimen.dp_40));
            tvDynamic.setText(size.getSize());
            tvDynamic.setElevation(5);
            tvDynamic.setSingleLine();
            tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvDynamic.setTypeface(TypefaceProvider.getPrimaryTypeface(activity));
            tvDynamic.setGravity(Gravity.CENTER);
            TextView tvDynamicForStockCount = new TextView(activity);
            LinearLayout.LayoutParams ooStockCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ooStockCountParams.gravity = Gravity.CENTER;
            ooStockCountParams.setMargins(2, 15, 15, 10);
            tvDynamicForStockCount.setLayoutParams(ooStockCountParams);
            // A null count would read "null left", but the view is hidden below for null or empty
            // counts. A count of "3" shows "3 left".
            tvDynamicForStockCount.setText(size.getOoStockCount() + " left");
            tvDynamicForStockCount.setElevation(2);
            tvDynamicForStockCount.setSingleLine();
            tvDynamicForStockCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvDynamicForStockCount.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));
            tvDynamicForStockCount.setGravity(Gravity.CENTER);
            tvDynamicForStockCount.setTextColor(ContextCompat.getColor(activity, R.color.marigold_color));
            if (!TextUtils.isEmpty(size.getOoStockCount())) {
                tvDynamicForStockCount.setVisibility(View.VISIBLE);
            } else {
                tvDynamicForStockCount.setVisibility(View.GONE);
            }
            // Sizes missing from the map are skipped: they are neither drawn nor listed as out of
            // stock.
            if (sizelinkHashMap.containsKey(sizeValue)) {

                if (available) {
                    tvDynamic.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (GeneralUtils.isNetworkAvailable(activity)) {
                                // Tapping the chip that is already selected does nothing.
                                if (!tvDynamic.isSelected()) {
                                    boolean shouldPop = false;
                                    // shouldPop is true only when the tap came from inside the
                                    // bottom sheet.
                                    if (inSheet) {
                                        activity.dismissBottomSheet();
                                        shouldPop = true;
                                    }
                                    activity.showProgressHUD(true);
                                    // Set before loading, so the next showSizes call marks this
                                    // chip as selected.
                                    activity.categoryId = sizeValue;
                                    activity.loadProductDetails(sizelinkHashMap.get(sizeValue).getProductCode().toUpperCase(),
                                            false, true, inSheet, popAllStack, initialSize, shouldPop);
                                }
                            } else {
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.no_internet_connection), 0, activity.getScreenName(), true, true, "PDP");
                            }
                        }
                    });
                    // categoryId must be non-null here. The checks above only ever set it to "" or
                    // to a size value.
                    if (activity.categoryId.equals(sizeValue)) {
                        tvDynamic.setSelected(true);
                        tvDynamic.setBackground(ContextCompat.getDrawable(activity, R.drawable.size_background_selected));
                        tvDynamic.setTextColor(ContextCompat.getColor(activity, in.dortarix.hypersdk.R.color.white));
                    } else {
                        tvDynamic.setSelected(false);
                        tvDynamic.setBackground(sizeDrawable);
                        tvDynamic.setTextColor(ContextCompat.getColor(activity, R.color.dark_black));
                    }
                } else {
                    // Disabled chips get no click listener and are collected for the
                    // similar-products action.
                    outOfStockSizes.add(size.getSize());
                    tvDynamic.setEnabled(false);
                    tvDynamic.setBackground(ContextCompat.getDrawable(activity, R.drawable.size_background_disable));
                    tvDynamic.setTextColor(ContextCompat.getColor(activity, R.color.black_37));
                }
                sizeLayoutWithCount.addView(tvDynamic);
                sizeLayoutWithCount.addView(tvDynamicForStockCount);
                sizesLayout.addView(sizeLayoutWithCount);
            }
            // Reassigned on every pass, so the last listener wins. It captures the same list, so
            // it sees every out-of-stock size.
            serviceText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Falls back to the literal default when no pin code is saved.
                    AnalyticsTracker.trackSimilarProductClick(activity, activity.getScreenName(), "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(),
                            productDetail.getProductCategoryName(), productDetail.getProductCategoryId(), productDetail.getProductListingId(), productDetail.getBrandName());
                    // Two or more out-of-stock sizes open the size sheet. Otherwise index 0 is
                    // read, which needs at least one out-of-stock size.
                    if (outOfStockSizes.size() > 1)
                        activity.showSizeDetailsSheet(outOfStockSizes, productDetail);
                    else
                        activity.showSimilarProductsSheet(null, outOfStockSizes.get(0), productDetail);
                }
            });
            if (outOfStockSizes.size() > 0)
                bundleContainerOne.setVisibility(View.VISIBLE);
        }
    }
    /**
     * If the host is not a ProductDetailActivity, the error is only printed and the static
     * activity keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activity = (ProductDetailActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Stored statically for fetchDeviceDetails, which runs on this context.
        appContext = getActivity();

        if (getArguments() != null) {
            // These values hold only until onResume, which replaces productDetail with the host's
            // product.
            productDetail = (ProductDetail) getArguments().getSerializable("BUNDLE_PRODUCT_DETAILS");
            pinCode2 = getArguments().getString("PIN_CODE");
            imeiVerified = getArguments().getBoolean("updateView", false);
            loadWithinPdp = getArguments().getBoolean("loadWithinPDP", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when both the host and the receiver exist.
        if (activity != null && localBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (slideAnimation != null)
            slideAnimation.cancel();
        // Re-reads the host and product on every resume and resets the shared selected-items list
        // before the delivery info refresh.
        activity = (ProductDetailActivity) getActivity();
        productDetail = activity.product;
        ProductDetailActivity.selectedItems = new ArrayList<>();
        AppPreferences.getInstance(activity).refresh();
        activity.findViewById(R.id.coordinator_layout).setVisibility(View.GONE);
        updateDeliveryAndPinCode(false, false, false, true, false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before restoreState touches them.
        initViews(view);
        restoreState(null);
    }

    /**
     * The chosen address's pin code is saved before the refresh, so the refresh reads the new
     * value. shouldCallPinCodeApi is passed through unchanged.
     */
    @Override
    public void onOptionSelected(String addressId, boolean shouldCallPinCodeApi) {
        activity.savePinCode(addressId);
        activity.showProgressHUD(true);
        updateDeliveryAndPinCode(false, false, false, true, true, shouldCallPinCodeApi);
    }

    /**
     * A null or empty value is stored but leaves the current header text as it is.
     */
    public void setComboOffersHeader(String value) {
        comboHeaderOverride = value;
        if (!TextUtils.isEmpty(comboHeaderOverride)) {
            comboOffersHeader.setText(comboHeaderOverride);
        }
    }

    /**
     * Exactly one of the bank offer row and the delivery info layout is visible after this call.
     */
    public void setShowLargeLayout(boolean showLarge) {
        showLargeLayout = showLarge;
        if (showLarge) {
            bankOfferRow.setVisibility(View.GONE);
            deliveryInfoLayout.setVisibility(View.VISIBLE);
        } else {
            bankOfferRow.setVisibility(View.VISIBLE);
            deliveryInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up brand and common name of a device in the saved Dortavel products, first by product code, then by
     * parent code. Returns {brand, commonName}.
     */
    public String[] fetchDeviceDetails(String productCode, String parentCode) {
        // Entries stay null when no match is found or the saved data can't be read.
        String[] deviceDetails = new String[2];
        try {
            Gson gson = new Gson();
            String savedJSonDevices = AppPreferences.getInstance(appContext).getString("DORTAVEL_PRODUCTS", "");
            // An empty saved string gives null from Gson, so both entries stay null. A top-level
            // JSON array fails the cast and is caught below.
            Map<String, LinkedTreeMap> savedDevicesMap = (Map<String, LinkedTreeMap>) gson.fromJson(savedJSonDevices, Object.class);
            if (savedDevicesMap != null) {
                LinkedTreeMap product = savedDevicesMap.get(productCode);
                // Both fields must be present. Otherwise the parent code is tried, even if the
                // product entry exists.
                if (product != null && !product.isEmpty() && product.get("commonName") != null && product.get("brand") != null) {
                    // Gson reads JSON numbers as Double, so a numeric value of 12 becomes "12.0".
                    deviceDetails[1] = String.valueOf(product.get("commonName"));
                    deviceDetails[0] = String.valueOf(product.get("brand"));
                } else {
                    LinkedTreeMap parentProduct = savedDevicesMap.get(parentCode);
                    if (parentProduct != null && !parentProduct.isEmpty() && parentProduct.get("commonName") != null && parentProduct.get("brand") != null) {
                        deviceDetails[1] = String.valueOf(parentProduct.get("commonName"));
                        deviceDetails[0] = String.valueOf(parentProduct.get("brand"));
                    }
                }
            }
        } catch (Exception e) {
            GeneralUtils.logCrash(appContext, e, "fetchDeviceDetails", "fetchDeviceDetails");
        }
        return deviceDetails;
    }

    /**
     * The flag is always stored. The classification list is rebuilt only when the flag is true and
     * an adapter exists. Setting the adapter again makes the list redraw with the new data.
     */
    public void setBundleDiscountApplied(boolean bundleDiscountResult) {
        bundleDiscountApplied = bundleDiscountResult;
        if (classificationAdapter != null) {
            if (bundleDiscountResult) {
                List<ClassificationList> listData = buildClassificationLists(productDetail);
                classificationAdapter.setClassificationLists(listData);
                classificationRecycler.setAdapter(classificationAdapter);
            }
        }
    }
}
