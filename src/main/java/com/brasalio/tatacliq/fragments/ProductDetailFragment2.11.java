package com.brasalio.tatacliq.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.checkout.SizeGuideFragment;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    /**
     * These static fields are shared by every instance of the fragment. restoreState overwrites
     * productDetail from the saved bundle.
     */
    public static ProductDetail productDetail;
    static Context context;
    private SizeGuide sizeGuide;
    private SizeGuideFragment sizeGuideSheet;
    /**
     * Holds the device id read after READ_PHONE_STATE is granted. verifyImei sends it as the IMEI
     * number and forwards it as "imeiNo".
     */
    static String productDiscoverOrient = "";
    static PinCodeResponseListOfDataList pinCodeResponseListOfData;
    private boolean loadWithinPDP;

	//region PDP UI Updates

    /**
     * Checks connectivity, the variant selection and the login state, then adds the product
     * to or removes it from the wish list.
     */
    public void validateAndProceed() {
        // Before details have loaded there is nothing to act on, so the call returns without
        // feedback.
        if (productDetail == null) return;

        if (GeneralUtils.isNetworkConnected(productDetailActivity)) {
            // The variant and category checks apply only when the product has variant options, a
            // variant is picked, no load is running, and some variant is in stock. selectedIndex 0
            // counts as nothing picked. When any of these fails, control goes straight to the
            // login check.
            if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantOptions()) && (productDetailActivity.selectedIndex > 0
                    && !productDetailActivity.isLoading)
                    && !productDetail.isAllOOStock()) {

                // HomeFurnishing without a categoryId marks sizeSpinner as an error and stops.
                // Other categories open the size guide only for a complete customer, so guests
                // fall through to the login snackbar instead.
                if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory())) {
                    if (TextUtils.isEmpty(productDetailActivity.categoryId)) {
                        productDetailActivity.styleSpinner(true, sizeSpinner);
                        productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.some_error_occurred), Snackbar.LENGTH_LONG, productDetailActivity.getScreenName(), true,true,"PDP");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(productDetailActivity.categoryId)
                            && GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                        productDetailActivity.showSizeGuide(true, false);
                        return;
                    }
                }
            }

            // Only a complete customer reaches the wish list. Everyone else gets a snackbar whose
            // action opens login.
            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                // Without a winning USS ID there is no offer to save, so the not-available message
                // is shown instead.
                if (productDetail.getWinningUssID() != null) {
                    // A deep-linked session removes the product from the wish list, and every
                    // other session adds it. The boolean given to logWishlistUpdate follows the
                    // same split: false for removal, true for addition.
                    if (productDetailActivity.isDeepLinked()) {
                        AnalyticsEvents.logWishlistUpdate(productDetail.getProductListingId(),
                                productDetail.getProductCategoryId(), productDetailActivity.sourceScreen, false, AnalyticsKeys.pageTypePdp);
                        productDetailActivity.removeFromWishList(productDetail);
                    } else {
                        AnalyticsEvents.logWishlistUpdate(productDetail.getProductListingId(),
                                productDetail.getProductCategoryId(), productDetailActivity.sourceScreen, true, AnalyticsKeys.pageTypePdp);
                        productDetailActivity.addToWishList(productDetail);
                    }
                } else {
                    productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar,
                            productDetailActivity.getString(R.string.product_not_available), Snackbar.LENGTH_LONG, productDetailActivity.getScreenName(), false,true,"PDP");
                }
            } else {
                Snackbar.make(mainScroll, productDetailActivity.getString(R.string.login_heading),
                        Snackbar.LENGTH_LONG).setActionTextColor(
                        ContextCompat.getColor(productDetailActivity,
                                in.dortarix.hypersdk.R.color.colorAccent)).setAction(
                        productDetailActivity.getString(R.string.login_caps),
                        this::openLogin).show();
            }
        } else {
            productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG
                    , productDetailActivity.getScreenName(), true,true,"PDP");
        }
    }

    public void showSizeGuide() {
        if (productDetail == null) return;

        // The pin code falls back to the fixed default when none has been saved. Every analytics
        // call in this class uses the same default.
        AnalyticsTracker.trackSizeGuideClick(
                productDetailActivity,
                productDetailActivity.getScreenName(),
                "PDP",
                AppPreferences.getInstance(productDetailActivity).getString2("saved_pin_code", "110001"),
                false,
                productDetail.getProductCategoryName(),
                productDetail.getProductCategoryId(),
                productDetail.getProductListingId(),
                "Home Screen",
                "",
                "",
                "",
                String.valueOf(productDetailActivity.productPosition)
        );
        String title;
        // Builds the sheet title, e.g. brand "Zed" and category "Shirts" give "Zed Shirts Size
        // Guide", and an empty brand gives "Shirts Size Guide". Any exception falls back to the
        // brand-only title or plain "Size Guide".
        try {
            if (!TextUtils.isEmpty(productDetail.getBrandName()))
                title = productDetail.getBrandName() + " " + productDetail.getProductCategoryName() + " Size Guide";
            else title = productDetail.getProductCategoryName() + " Size Guide";
        } catch (Exception e) {
            if (!TextUtils.isEmpty(productDetail.getBrandName()))
                title = productDetail.getBrandName() + " Size Guide";
            else
                title = "Size Guide";
        }

        // Only these two top level categories have a size guide served by the API
        if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy())
                && ("MSH13".equals(productDetail.getCategoryHierarchy().get(0).getCategoryId())
                || "MSH16".equals(productDetail.getCategoryHierarchy().get(0).getCategoryId()))) {
            // The anonymous observer needs an effectively final copy of title.
            String finalTitle = title;
            // After the first successful fetch, later taps reuse the cached sizeGuide and make no
            // network call.
            if (sizeGuide == null) {
                HttpService.getInstance().getProductSizingDetails(productDetail.getProductListingId())
                        .z(Schedulers.io()).p(AndroidSchedulers.mainThread())
                        .a(new Observer<SizeGuide>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(SizeGuide s) {
                                // The activity may have finished before the reply arrives, so it
                                // is checked before any UI work.
                                if (productDetailActivity == null || productDetailActivity.isFinishing())
                                    return;
                                try {
                                    // The reply is cached before the background check, so a reply
                                    // that arrives while the app is in the background is kept for
                                    // the next tap even though no sheet is shown now.
                                    sizeGuide = s;
                                    if (productDetailActivity == null || ((CliqApplication) productDetailActivity.getApplicationContext()).isAppInBackground()) {
                                        return;
                                    }
                                    // Any sheet already showing is dismissed first, so at most one
                                    // size guide sheet is open.
                                    if (sizeGuideSheet != null && sizeGuideSheet.isAdded())
                                        sizeGuideSheet.dismiss();
                                    sizeGuideSheet = SizeGuideFragment.newInstance(s, finalTitle, productDetail.getRootCategory());
                                    // The sheet is shown only when the fragment manager's N0()
                                    // check is false and the activity is not finishing. Otherwise
                                    // the guide stays cached and is not displayed.
                                    if (!productDetailActivity.getSupportFragmentManager().N0() && !productDetailActivity.isFinishing()) {
                                        FragmentTransaction ft = productDetailActivity.getSupportFragmentManager().m();
                                        sizeGuideSheet.show(ft, sizeGuideSheet.getTag());
                                    }
                                } catch (Exception e) {
                                    GeneralUtils.logError(productDetailActivity, e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (productDetailActivity == null || productDetailActivity.isFinishing())
                                    return;
                                productDetailActivity.hideProgressHUD();
                                productDetailActivity.handleRetrofitError(e,productDetailActivity.getScreenName(),"PDP");
                            }

                            @Override
                            public void onComplete() {
                                productDetailActivity.hideProgressHUD();
                            }
                        });
            } else {
                if (!productDetailActivity.getSupportFragmentManager().N0()) {
                    if (sizeGuideSheet != null && sizeGuideSheet.isAdded())
                        sizeGuideSheet.dismiss();
                    sizeGuideSheet = SizeGuideFragment.newInstance(sizeGuide, finalTitle, productDetail.getRootCategory());
                    if (!productDetailActivity.isFinishing()) {
                        FragmentTransaction ft = productDetailActivity.getSupportFragmentManager().m();
                        sizeGuideSheet.show(ft, sizeGuideSheet.getTag());
                    }
                }
            }
        } else {
                // Categories without a size guide from the API use the activity's size chart with
                // the same title.
                productDetailActivity.showSizeChart(title, false);
        }
    }

    //endregion

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @SuppressLint("MissingPermission")
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Context con) {
        // Request code 0 matches the READ_PHONE_STATE request sent from the sheet's ok button. A
        // cancelled request arrives with empty grantResults and is treated as a denial, which
        // shows the imei_failed sheet.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                    productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Allow");
            // getDeviceId is only read below Android Q. On Q and later productDiscoverOrient keeps
            // whatever it already held, starting as the empty string, and verifyImei still sends
            // that value as the IMEI number.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                productDiscoverOrient = ((TelephonyManager) con.getSystemService("phone")).getDeviceId();
            // The pickup charge defaults to 0.0 when there is no pin-code result or the result has
            // no charge. This path reads the static pinCodeResponseListOfData.
            Double pickupCharge = 0.0;
            if (pinCodeResponseListOfData != null && pinCodeResponseListOfData.getPickupCharge() != null) {
                pickupCharge = pinCodeResponseListOfData.getPickupCharge().getValue();
            }
            // Exchange details are fetched only when the product has a max exchange amount.
            // Otherwise a grant ends after the analytics call.
            if (productDetail.getMaxExchangeAmount() != null) {
                fetchExchangeDetails(productDetail.getProductListingId(), productDetail.getWinningUssID(), productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
            }
        } else {
            AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                    productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Deny");
            showAvailExchangeSheet("imei_failed");
        }
    }

    boolean hasExchangeOffer = false;

    Gson gson = new Gson();

    /**
     * bottomSheetType is matched case-insensitively against "auto", "imei_failed" and "imei_used".
     * Any other value leaves the layout's default texts and shows both buttons.
     */
    public void showAvailExchangeSheet(String bottomSheetType) {
        BottomSheetDialog dialog = new BottomSheetDialog(productDetailActivity, R.style.MyTransparentBottomSheetDialogTheme);
        dialog.setContentView(R.layout.layout_common_bottom_sheet_bottom);
        TextView cancel = dialog.findViewById(R.id.cd_btn_cancel);
        TextView title = dialog.findViewById(R.id.cd_sheet_title);
        TextView message = dialog.findViewById(R.id.cd_sheet_message);
        ImageView icon = dialog.findViewById(R.id.cd_sheet_icon);
        TextView ok = dialog.findViewById(R.id.cd_btn_ok);
        if (bottomSheetType.equalsIgnoreCase("auto")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_bottom_sheet_rupee_icon));
            title.setText(productDetailActivity.getResources().getString(R.string.get_exchange_rates));
            message.setText(productDetailActivity.getResources().getString(R.string.enter_imei_auto_bottomsheet_text));
            ok.setText(productDetailActivity.getResources().getString(R.string.enable_access));
        }
        if (bottomSheetType.equalsIgnoreCase("imei_failed")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_info_verification_failed));
            title.setText(productDetailActivity.getResources().getString(R.string.imei_info_title));
            message.setText(productDetailActivity.getResources().getString(R.string.imei_info_text));
            ok.setText("Enter Manually");
            // Without a cancel button, manual entry is the only way forward from a failed IMEI
            // read.
            cancel.setVisibility(View.GONE);
        }
        if (bottomSheetType.equalsIgnoreCase("imei_used")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_info_verification_failed));
            title.setText(productDetailActivity.getResources().getString(R.string.imei_used_title));
            message.setText(productDetailActivity.getResources().getString(R.string.imei_used_info_text));
            ok.setText(productDetailActivity.getResources().getString(R.string.exchange_info));
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For "auto" and "imei_used", ok asks for READ_PHONE_STATE. If the permission is
                // already granted, it does the same work as the grant branch of
                // handlePermissionResult inline. For "imei_failed", ok opens AvailExchangeActivity
                // directly for manual entry with imei "no".
                if (!bottomSheetType.equalsIgnoreCase("imei_failed")) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Requires the static context to be a ProductDetailActivity; the cast
                        // throws otherwise. Request code 0 must stay equal to the one
                        // handlePermissionResult checks.
                        ActivityCompat.requestPermissions((ProductDetailActivity) context,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

                    } else {
                        AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                                productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Allow");

                        Double pickupCharge = 0.0;
                        if (pinCodeResponse != null && pinCodeResponse.getPickupCharge() != null) {
                            pickupCharge = pinCodeResponse.getPickupCharge().getValue();
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                            productDiscoverOrient = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                        if (productDetail.getMaxExchangeAmount() != null) {
                            fetchExchangeDetails(productDetail.getProductListingId(), productDetail.getWinningUssID(), productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
                        }
                    }
                } else {
                    Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                    in.putExtra("flagAuto", false);
                    in.putExtra("direct", false);
                    in.putExtra("pincode", brandSectionCode);
                    in.putExtra("imei", "no");
                    in.putExtra("product_detail", productDetailActivity.product);
                    in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                    if (productDetailActivity.getPinCodeResponse().getPickupCharge() != null) {
                        in.putExtra("pickUpCharge", productDetailActivity.getPinCodeResponse().getPickupCharge().getDoubleValue());
                    } else {
                        in.putExtra("pickUpCharge", 0);
                    }
                    in.putExtra("auto", false);
                    context.startActivity(in);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AnalyticsTracker.trackEnterManually(productDetailActivity,
                        "PDP",
                        "PDP",
                        AppPreferences.getInstance(productDetailActivity).getString2("saved_pin_code", "110001"),
                        productDetail != null && !productDetail.isAllOOStock());
                dialog.dismiss();
                Intent inte = new Intent(productDetailActivity, AvailExchangeActivity.class);
                inte.putExtra("product_detail", productDetailActivity.product);
                inte.putExtra("flagAuto", false);
                inte.putExtra("direct", false);
                inte.putExtra("pincode", brandSectionCode);
                // maxExchangeAmount is put only when the amount and its formatted value both
                // exist, so the receiving screen may get no such extra.
                if (productDetail.getMaxExchangeAmount() != null && productDetail.getMaxExchangeAmount().getFormattedValueNoDecimal() != null) {
                    inte.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                }
                if (productDetailActivity.getPinCodeResponse() != null && productDetailActivity.getPinCodeResponse().getPickupCharge() != null) {
                    inte.putExtra("pickUpCharge", productDetailActivity.getPinCodeResponse().getPickupCharge().getDoubleValue());
                } else {
                    inte.putExtra("pickUpCharge", 0.0);
                }
                inte.putExtra("auto", false);
                context.startActivity(inte);
            }
        });
        // Skipping show on a finishing activity avoids attaching a dialog window to an activity
        // that is going away.
        if (!productDetailActivity.isFinishing())
            dialog.show();
    }

    static ProductDetailActivity productDetailActivity;
    private static String brandSectionCode = "";

    /**
     * Builds the verification request from the given quote plus productDiscoverOrient. TULBump and
     * the pickup charge default to 0.0 when absent. The progress HUD shown here is hidden on
     * error, on completion, and before the verified hand-off.
     */
    public void verifyImei(final VerifyIMEI verifyIMEI, String listingID, String winningUssId) {
        productDetailActivity.showProgressHUD(true);

        VerifyIMEINew imeinew = new VerifyIMEINew();
        imeinew.setUssid(winningUssId);
        imeinew.setListingId(listingID);
        imeinew.setIMEINumber(productDiscoverOrient);
        imeinew.setDetailCheckNotAllowed(verifyIMEI.isDetailCheckNotAllowed());
        imeinew.setExchangeProductId(verifyIMEI.getExchangeProductId());
        imeinew.setExchangeAmountDortavel(verifyIMEI.getExchangeAmountDortavel().getValue());

        Double tulbump = 0.0;
        Double pickupCharge = 0.0;

        if (verifyIMEI.getTULBump() != null) {

            tulbump = verifyIMEI.getTULBump().getValue();
        }
        if (verifyIMEI.getPickupCharge() != null) {
            pickupCharge = verifyIMEI.getPickupCharge().getValue();
        }

        imeinew.setTULBump(tulbump);
        imeinew.setPickUpCharge(pickupCharge);

        HttpService.getInstance()
                .verifyIMEI(imeinew, GeneralUtils.getAppVersionName(context))
                .z(Schedulers.io())
                .p(AndroidSchedulers.mainThread())
                .a(new Observer<VerifyIMEI>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VerifyIMEI verifyIMEI1) {
                        // A verified reply is stored with auto set to true and passed on with its
                        // quote fields. An unverified reply instead stores the quote this method
                        // was called with, with auto set to false, and starts the screen with imei
                        // "no" and no quote extras.
                        if (verifyIMEI1.isIMEIVerified()) {

                            productDetailActivity.hideProgressHUD();

                            verifyIMEI1.setAuto(true);
                            HashMap<String, VerifyIMEI> user = new HashMap<>();
                            // Both branches store the same shape under "exchange_details": a JSON
                            // map with one entry keyed "0", such as {"0": {...quote...}}. Each
                            // call replaces the previous value.
                            user.put("0", verifyIMEI1);

                            // Convert that object into String
                            // using Gson-library
                            String empJSONString = gson.toJson(user);

                            AppPreferences.getInstance(productDetailActivity).putString2("exchange_details", empJSONString);

                            Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                            in.putExtra("flagAuto", true);
                            in.putExtra("direct", false);
                            in.putExtra("pincode", brandSectionCode);
                            in.putExtra("imei", "yes");
                            in.putExtra("imeiNo", productDiscoverOrient);
                            in.putExtra("quoteExpiryDate", verifyIMEI1.getQuoteExpiryDate());
                            in.putExtra("requestId", verifyIMEI1.getRequestId());
                            in.putExtra("exchangeAmountDortavel", verifyIMEI1.getExchangeAmountDortavel().getDoubleValue());
                            in.putExtra("exchangeId", verifyIMEI1.getExchangeProductId());
                            in.putExtra("exchange_id", verifyIMEI1.getExchangeProductId());
                            in.putExtra("product_detail", productDetailActivity.product);
                            in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                            if (productDetailActivity.getPinCodeResponse().getPickupCharge() != null) {
                                in.putExtra("pickUpCharge", productDetailActivity.getPinCodeResponse().getPickupCharge().getDoubleValue());
                            } else {
                                in.putExtra("pickUpCharge", 0);
                            }
                            in.putExtra("auto", true);
                            context.startActivity(in);

                        } else {
                            verifyIMEI.setAuto(false);
                            HashMap<String, VerifyIMEI> user = new HashMap<>();
                            user.put("0", verifyIMEI);

                            // Convert that object into String
                            // using Gson-library
                            String empJSONString = gson.toJson(user);

                            AppPreferences.getInstance(productDetailActivity).putString2("exchange_details", empJSONString);
                            Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                            in.putExtra("flagAuto", true);
                            in.putExtra("direct", false);
                            in.putExtra("pincode", brandSectionCode);
                            in.putExtra("imei", "no");

                            in.putExtra("product_detail", productDetailActivity.product);
                            in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                            if (productDetailActivity.getPinCodeResponse().getPickupCharge() != null) {
                                in.putExtra("pickUpCharge", productDetailActivity.getPinCodeResponse().getPickupCharge().getDoubleValue());
                            } else {
                                in.putExtra("pickUpCharge", 0);
                            }
                            in.putExtra("auto", false);
                            context.startActivity(in);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        productDetailActivity.hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        productDetailActivity.hideProgressHUD();
                    }
                });
    }

    private RelativeLayout detailsLayout;
    private TextView detailsText;
    private TextView sellerDivider;
    private AppCompatImageView arrowIcon;
    private TextView brandText2;
    private TextView sellerCountText;
    private TextView nameText;
    private TextView discount1;
    private TextView amountText;
    private View colorDivider;
    private View amountDivider;
    private View priceDivider;
    private LinearLayout exchangeLayout;
    private TextView exchangeText2;
    private TextView deliveryText;
    private TextView emiDetailsText;
    private TextView cashbackText;
    private TextView statusText;
    private TextView emiLabelOne;
    private TextView emiLabelTwo;
    private TextView emiLabelThree;
    private TextView emiLabelFour;
    private LinearLayout bundleRowFour;
    private LinearLayout bundleRowSix;
    private LinearLayout bundleRowSeven;
    private LinearLayout offersLayout;
    private RelativeLayout bundleLayout2;
    private TextView bundleTextNine;
    private LinearLayout addToBagLayout;
    private CliqSpinner sizeSpinner;
    private CliqSpinner quantitySpinner;
    private EditText imeiInput;
    private boolean autoCheck;
    private boolean imeiVerified;
    private TextView codLabel;
    private TextView bundleDiscountLabel;
    HorizontalScrollView variantScroll;
    ScrollView mainScroll;
    FrameLayout imageContainer;
    FrameLayout videoContainer;
    PinCodeResponse pinCodeResponse;
    TextView infoTextOne;
    TextView infoTextTwo;
    boolean exchangeChecked;
    boolean pinCodeChecked;
    boolean offersLoaded = false;
    boolean emiLoaded = false;
    boolean bundleLoaded = false;
    boolean reviewsLoaded = false;
    boolean sellersLoaded = false;
    private String selectedSizeText = "";
    private String selectedColorText = "";
    private String selectedSellerId = "";
    private String selectedUssId = "";
    private String selectedPinCode = "";

    public TextView getExchangeText() {
        return exchangeText2;
    }


    public RelativeLayout getDetailsLayout() {
        return detailsLayout;
    }


    public EditText getImeiInput() {
        return imeiInput;
    }


    public void animateArrow() {
        arrowIcon.startAnimation(AnimationUtils
                .loadAnimation(getActivity(), R.anim.anim_rotate));

    }
    /**
     * With a bundle, productDetail and loadWithinPDP are replaced from it. Without one, the
     * current static productDetail is kept. Offers, variant selection and the activity refresh
     * then run in that order on whichever product results.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            productDetail = (ProductDetail) savedInstanceState.getSerializable("BUNDLE_PRODUCT_DETAILS");

            loadWithinPDP = savedInstanceState.getBoolean("loadWithinPDP");
        }
        loadOfferCallouts(productDetail);

        selectVariantAndShow(productDetail);

        productDetailActivity.refreshProductDetails();

    }
    public TextView getStatusText() {
        return statusText;
    }

    public TextView getStockText() {
        return sellerCountText;
    }

    public TextView getBrandText() {
        return brandText2;
    }

    public LinearLayout getVariantLayout() {
        return bundleRowSeven;
    }

    public View getSizeDivider() {
        return sellerDivider;
    }

    public View getColorDivider() {
        return colorDivider;
    }

    public CliqSpinner getSizeSpinner() {
        return quantitySpinner;
    }

    /**
     * sizeSpinner is also the view validateAndProceed marks as an error for HomeFurnishing
     * products without a category.
     */
    public CliqSpinner getColorSpinner() {
        return sizeSpinner;
    }

}
