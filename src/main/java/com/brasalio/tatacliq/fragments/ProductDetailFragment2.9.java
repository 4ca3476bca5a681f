package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.MakeModelDetails;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Product detail fragment that binds price, EMI, offer and delivery views and drives the phone
 * exchange flow. It takes address picks from AddressAdapter.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    /**
     * The Activity
     */
    static ProductDetailActivity activity;
    /**
     * Static, so this is shared across instances and replaced by each applyArguments call that has
     * arguments.
     */
    public static ProductDetail productDetail;
    /**
     * Application's context
     * will be used to start activities
     */
    static Context appContext;
    FrameLayout container;
    HorizontalScrollView imageScroll;
    ScrollView mainScroll;
    private LinearLayout bottomLayout;
    private TextView addToBundleButton1;
    private TextView deliveryChargeText;
    private TextView bundleTextNine;
    private TextView deliveryDetailsText;
    private AppCompatImageView closeImage;
    private AppCompatImageView arrowImage;
    private AppCompatImageView applianceExchangeIcon;
    private AppCompatImageView emiIcon;
    private TextView emiDetailsText;
    private TextView discountText;
    private View colorDivider;
    private LinearLayout exchangeLayout2;
    private LinearLayout bundleRowFive;
    private LinearLayout exchangeLayout;
    private RelativeLayout bundleLayout2;
    private LinearLayout tipsLayout3;
    private LinearLayout addressRowLayout;
    private LinearLayout priceLayout;
    private LinearLayout bundleContainerFour;
    private LinearLayout imeiLayout;
    private LinearLayout deviceLayout;
    private LinearLayout reviewSummaryLayout;
    private LinearLayout deliveryLayout;
    private LinearLayout actionsLayout;
    boolean anyBundleDiscount = false, discountedItem0 = false, discountedItem2 = false;
    /**
     * Static, so it outlives the instance. It is read as the exchange pin code.
     */
    private static String pinCode2 = "";
    private String pinCodeInput = "";
    private boolean imeiVerified;
    private boolean loadWithinPdp;
    private boolean autoCheck;
    PinCodeResponse pinCodeResponse;

    /**
     * Returns the delivery charge text view, the same view that getPriceView returns.
     */
    public TextView getPriceText() {
        return deliveryChargeText;
    }

    public View getPriceView() {
        return deliveryChargeText;
    }

    /**
     * Returns the bundle container layout.
     */
    public LinearLayout getExchangeDetailsLayout() {
        return bundleContainerFour;
    }

    /**
     * If args is null, the previous static productDetail and pinCode2 stay in use. autoCheck is
     * set either way.
     */
    public void applyArguments(Bundle args) {

        if (args != null) {
            productDetail = (ProductDetail) args.getSerializable("BUNDLE_PRODUCT_DETAILS");
            // Yields null when the bundle lacks the key.
            pinCode2 = args.getString("PIN_CODE");
            imeiVerified = args.getBoolean("updateView");
            loadWithinPdp = args.getBoolean("loadWithinPDP");
        }
        autoCheck = true;
        bindPriceAndEmi(productDetail);
        loadOfferCallouts(productDetail);
        // Action buttons stay disabled from this point.
        activity.setButtonsEnabled(false);

        if (activity.getPinCodeCheckResponse() != null && activity.getPinCodeCheckResponse().getListOfDataList() != null) {
            // Only the first entry of the list is read, so the list must hold at least one
            // element.
            if (((PinCodeResponseListProduct) activity.getPinCodeCheckResponse().getListOfDataList().get(0)).getValue().getPincodeListResponse() != null) {
                for (PinCodeResponse responses : ((PinCodeResponseListProduct) activity.getPinCodeCheckResponse().getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                    // There is no break, so if several entries share the winning USSID, the last
                    // one is kept.
                    if (responses.getUssid().equals(productDetail.getWinningUssID())) {
                        responses.setExchangeServiceable(activity.getPinCodeCheckResponse().isPickupAvailableForExchange());
                        pinCodeResponse = responses;
                        pinCodeResponse.setCheckPinCodeErrorString(activity.getPinCodeCheckResponse().getFormattedError());
                    }
                }
                // If no entry matches, pinCodeResponse keeps whatever it held before this call and
                // that value is passed on.
                showOtherSellers(pinCodeResponse, true);
            } else {
                showOtherSellers(null, false);
            }
        } else {
            showOtherSellers(null, false);
        }

    }

    /**
     * Returns the EMI icon view.
     */
    public ImageView getProductImage() {
        return emiIcon;
    }

    public void fetchExchangeDetails(final String cartGUID, final String upgradeModelID, Double lat, Double lng) {
        // The HUD shown here is hidden in onNext, onError and onComplete, so every outcome clears
        // it.
        activity.showProgressHUD(true);

        HttpService.getInstance().getExchangeDetails(cartGUID, upgradeModelID, lat, lng)
                .z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a())
                .a(new Observer<VerifyIMEI>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final VerifyIMEI verifyIMEI) {
                        // This placeholder never reaches verifyImei, because find turns true only
                        // together with a reassignment.
                        VerifyIMEI verifyIMEI1 = new VerifyIMEI();
                        activity.hideProgressHUD();
                        // Both strings are lowercased and stripped of spaces, so "SM G991B"
                        // becomes "smg991b". Index 0 is then matched as the brand and index 1 as
                        // the model.
                        String[] phoneModels = getBrandAndModel(Build.PRODUCT.toLowerCase().replace(" ", "").trim(), Build.MODEL.toLowerCase().replace(" ", "").trim());
                        boolean find = false;
                        if (verifyIMEI.getMakeModelDetails() != null) {
                            for (MakeModelDetails makeModelDetails : verifyIMEI.getMakeModelDetails()) {
                                // A model matches on either its exchange name or its effective
                                // name. The break leaves only the model loop, so a later brand
                                // entry can still replace verifyIMEI1.
                                if (makeModelDetails.getExchangeBrandName().equalsIgnoreCase(phoneModels[0])) {
                                    for (VerifyIMEI verifyIMEI2 : makeModelDetails.getExchangeModelList()) {
                                        if (verifyIMEI2.getExchangeModelName().equalsIgnoreCase(phoneModels[1]) || verifyIMEI2.getEffectiveModelName().equalsIgnoreCase(phoneModels[1])) {
                                            find = true;
                                            verifyIMEI2.setAuto(true);
                                            verifyIMEI2.setTULBump(verifyIMEI.getTULBump());
                                            verifyIMEI2.setPickupCharge(verifyIMEI.getPickUpCharge());
                                            verifyIMEI1 = verifyIMEI2;
                                            break;
                                        } else if (verifyIMEI2.getExchangeAmountDortavel().getValue() > productDetail.getWinningSellerPrice().getValue()) {
                                            activity.displayToastWithTrackError("Kindly select exchange phone details manually", 1, activity.getPageName(), false, false, "PDP");
                                            Intent intentAvailExchange22 = new Intent(activity, AvailExchangeActivity.class);
                                            intentAvailExchange22.putExtra("flagAuto", true);
                                            intentAvailExchange22.putExtra("direct", false);
                                            intentAvailExchange22.putExtra("pincode", pinCode2);
                                            intentAvailExchange22.putExtra("imei", "yes");
                                            intentAvailExchange22.putExtra("product_detail", activity.product);
                                            intentAvailExchange22.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                                            if (activity.getPinCodeCheckResponse().getPickupCharge() != null) {
                                                intentAvailExchange22.putExtra("pickUpCharge", activity.getPinCodeCheckResponse().getPickupCharge().getDoubleValue());
                                            } else {
                                                intentAvailExchange22.putExtra("pickUpCharge", 0);
                                            }
                                            intentAvailExchange22.putExtra("auto", false);
                                            appContext.startActivity(intentAvailExchange22);
                                        }
                                    }
                                }
                            }
                            if (find) {
                                verifyImei(verifyIMEI1, cartGUID, upgradeModelID);
                            } else {
                                // When no pin code has been saved, the literal default is sent to
                                // analytics.
                                AnalyticsTracker.trackAllowAccess(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), Build.BRAND + " | " + Build.MODEL);
                                activity.displayToastWithTrackError("Kindly select exchange phone details manually", 1, activity.getPageName(), false, false, "PDP");

                                Intent intentAvailExchange2 = new Intent(activity, AvailExchangeActivity.class);
                                intentAvailExchange2.putExtra("flagAuto", false);
                                intentAvailExchange2.putExtra("direct", false);
                                intentAvailExchange2.putExtra("pincode", pinCode2);
                                intentAvailExchange2.putExtra("product_detail", activity.product);
                                intentAvailExchange2.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                                if (activity.getPinCodeCheckResponse().getPickupCharge() != null) {
                                    intentAvailExchange2.putExtra("pickUpCharge", activity.getPinCodeCheckResponse().getPickupCharge().getDoubleValue());
                                } else {
                                    intentAvailExchange2.putExtra("pickUpCharge", 0);
                                }
                                intentAvailExchange2.putExtra("auto", false);
                                appContext.startActivity(intentAvailExchange2);
                            }
                        } else {
                            // A null make and model list only shows a toast and opens no screen.
                            Toast.makeText(appContext, "No make and Models found", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Errors only clear the progress HUD and show nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();

                    }
                });

    }

    /**
     * Returns the address row layout.
     */
    public LinearLayout getPickupLayout() {
        return addressRowLayout;
    }

    @Override
    public void onAddressSelected(Address address) {
        // The HUD is shown and the chosen address's postal code is saved before the delivery
        // refresh is requested.
        activity.showProgressHUD(true);
        activity.savePinCode(address.getPostalCode());
        updateDeliveryAndPinCode(false, false, false, true, true, false);

    }


    public android.widget.LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Returns the EMI details text view.
     */
    public TextView getExchangeValueText() {
        return emiDetailsText;
    }

}
