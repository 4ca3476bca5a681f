package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.loyalty.LoyaltyRepository;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.NoCostEMIEligibity;
import com.brasalio.tatacliq.model.PaymentMethodDortarix;
import com.brasalio.tatacliq.model.PaymentMethodDortarixResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.model.address.State;
import com.brasalio.tatacliq.model.address.StateResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Checkout screen: loads payment modes and loyalty details, applies CliqCash, loyalty points and
 * coupons, and redraws the price breakup from each server response.
 */
public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener,
        DisplayUnitListener {
    private TextView titleText;
    private TextView payableView;
    private RecyclerView recyclerView;
    private AppCompatTextView couponLabel;
    private SwitchCompat cliqCashSwitch;
    private View emptyStateView;
    private PaymentModes paymentModes;
    private PaymentModeAdapter paymentModeAdapter;
    private List<String> stateNames;
    private CliqSpinner stateSpinner;
    private Address selectedAddress;
    private BankOffersFragment addressManager;
    private CreateEGVCartGuidResponse giftCardCartResponse;
    private PickUpPerson pickUpPerson;
    public static Cart currentCart;
    Cart cart;
    public List<UPIApp> upiApps;
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    private NoCostEMIEligibity noCostEmiEligibility;
    private int checkoutStep;
    private boolean retryPending;
    private String pendingPaymentId;
    private boolean bankPromotionApplied;
    private boolean loyaltyPointsApplied;
    /**
     * Default count, replaced by promotedUPIAppsCount from the Target response when that key is
     * present.
     */
    public int activeTab = 2;
    public boolean appCtaEnabled = false;
    public boolean dotpEnabled = false;
    private BankCoupon bankCoupon;
    String payableAmount;
    private boolean cliqCashApplied,addressLoaded=false,isPaymentInProgress=false,checkoutPending=false;
    private boolean isGiftCardCheckout2=false,isPrepaidOrder,isLoyaltyApplicable,isFailedCheckout,isPaymentAllowed;
    private boolean googlePayAvailable;
    private String couponCode = null;
    /**
     * Starts true, so the remaining-amount header shows until a CliqCash or loyalty response
     * reports otherwise.
     */
    private boolean hasRemainingAmount = true;
    private CompoundButton.OnCheckedChangeListener cliqCashListener= null;

    private void applyPaymentModes(PaymentModes paymentModes, boolean isRetry) {
        this.paymentModes = paymentModes;
        // An eligibility stored earlier by fetchPaymentModes overrides whatever the server sent,
        // so it must be set before this runs to take effect.
        if(noCostEmiEligibility!=null) {
            this.paymentModes.setNoCostEMIEligible(noCostEmiEligibility.isNoCostEMIEligible());
        }
        couponLabel.setText(paymentModes.getWhatsappText()!=null?paymentModes.getWhatsappText():"");
        cliqCashApplied = paymentModes.isCliqCashApplied();
        isPaymentInProgress=true;
        loadUpiApps();
        // Gift card checkout has no real cart, so one is built from the EGV response. The price
        // breakup then shows only the total, the discount and the payable amount, with every other
        // row blank.
        if (isGiftCardCheckout2 && giftCardCartResponse != null) {
            addressLoaded = true;
            isPaymentInProgress = true;
            cart = new Cart();
            cart.setCartGuid(giftCardCartResponse.getEgvCartGuid());
            cart.setTotalPrice(giftCardCartResponse.getTotalPrice().toString());
            cart.setSubtotalPrice(giftCardCartResponse.getPaybleAmount().toString());
            cart.setDiscountPrice(giftCardCartResponse.getDiscounts().toString());
            showPriceBreakup(cart.getTotalPrice(), (cart.getDiscountPrice() == null ? "" : cart.getDiscountPrice()), "","","",null,"","","","",cart.getSubtotalPrice(), null, null);
        }
        // Gift card and failed checkouts always show the price breakup, even without a cart
        // amount.
        if(isGiftCardCheckout2 || isFailedCheckout){
            findViewById(R.id.layout_price_breakup).setVisibility(View.VISIBLE);
            refreshCheckoutLayout(true);
        }
        // A retry shows the order summary instead of rebuilding the list. The first load shows the
        // payment section only when both the payment mode and price containers are already
        // visible.
        if(isRetry){
            displayOrderSummary(false,false);
        }else {
            bindPaymentModeAdapter(true);
            setPaymentSectionVisibility(findViewById(R.id.payment_mode_container).getVisibility() == View.VISIBLE && findViewById(R.id.price_container).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            hideProgressHUD();
        }
    }

    private void updateHeaderStyle() {
        // Header styling only applies when AnalyticsEvents is enabled; otherwise the layout
        // defaults stay.
        if (!AnalyticsEvents.enabled)
            return;
        if (hasRemainingAmount) {
            titleText.setText(AnalyticsEvents.getRemainingAmountText());
            // Color.parseColor throws IllegalArgumentException for text that is not a colour, so
            // the configured colours must be valid.
            titleText.setTextColor(Color.parseColor(AnalyticsEvents.getRemainingAmountTextColor()));

            // An empty background keeps the current one. A value starting with "#" is parsed as a
            // colour, for example "#FF0000". Anything else is looked up as a drawable name, so
            // "bg_pill" resolves drawable/bg_pill. An unknown name gives id 0, which clears the
            // background.
            if (!AnalyticsEvents.getRemainingAmountBackground().isEmpty()) {
                if (AnalyticsEvents.getRemainingAmountBackground().startsWith("#")) {
                    titleText.setBackgroundColor(Color.parseColor(AnalyticsEvents.getRemainingAmountBackground()));
                } else {
                    int id = getResources().getIdentifier("drawable/" + AnalyticsEvents.getRemainingAmountBackground(), null, getPackageName());
                    titleText.setBackgroundResource(id);
                }
            }
        } else {
            titleText.setText(AnalyticsEvents.getPaidText());
            titleText.setTextColor(Color.parseColor(AnalyticsEvents.getPaidTextColor()));

            if (!AnalyticsEvents.getPaidBackground().isEmpty()) {
                if (AnalyticsEvents.getPaidBackground().startsWith("#")) {
                    titleText.setBackgroundColor(Color.parseColor(AnalyticsEvents.getPaidBackground()));
                } else {
                    int id = getResources().getIdentifier("drawable/" + AnalyticsEvents.getPaidBackground(), null, getPackageName());
                    titleText.setBackgroundResource(id);
                }
            }

        }
        payableView.setText(AnalyticsEvents.getSubtitleText());
    }

    /**
     * A new adapter is built from the current paymentModes, cart and selectedAddress. Update those
     * before calling this, or the list shows stale data.
     */
    private void bindPaymentModeAdapter(boolean isRetry) {
        paymentModeAdapter = new PaymentModeAdapter(this, paymentModes, isGiftCardCheckout2, this.cart,selectedAddress);
        recyclerView.setAdapter(paymentModeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshCheckoutLayout(isRetry);
    }

    private void fetchPaymentModes(CreateEGVCartGuidResponse response, boolean isRetry) {
        // Gift card checkout needs a non-null response here; a normal checkout needs this.cart to
        // be set.
        String egvCodeGuid = "";
        if (isGiftCardCheckout2) {
            egvCodeGuid = response.getEgvCartGuid();
        } else {
            egvCodeGuid = this.cart.getCartGuid();
        }
        retryPending=false;
        HttpService.getInstance().getPaymentMethodsDortarix()
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<PaymentMethodDortarixResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PaymentMethodDortarixResponse response) {
                        // Only the first method that is both GOOGLEPAY and of type WALLET counts,
                        // compared case-insensitively. An error only logs and leaves
                        // googlePayAvailable as it was.
                        for (PaymentMethodDortarix dortarix : response.getPaymentMethods()) {
                            if ("GOOGLEPAY".equalsIgnoreCase(dortarix.getPaymentMethod()) && "WALLET".equalsIgnoreCase(dortarix.getPaymentMethodType())) {
                                googlePayAvailable=true;
                                break;
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("paymentModes",e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // loyalty details are loaded alongside the payment modes; a failed or slow loyalty call falls back to an empty response
        Observable.E(LoyaltyRepository.getInstance().fetchLoyaltyPoints().B(1L, TimeUnit.SECONDS).z(io.reactivex.w.a.b()).s(error -> new LoyaltyResponse()), HttpService.getInstance().getPaymentModes(egvCodeGuid).z(io.reactivex.w.a.b()), (loyaltyResponse, paymentModeResponse) -> {
            paymentModeResponse.setLoyaltyDetails(loyaltyResponse);
            return paymentModeResponse;
        }).p(io.reactivex.r.b.a.a()).a(new Observer<PaymentModes>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaymentModes response) {
                // A null or unsuccessful response shows the server message when there is one, else
                // a generic error. The error code is tracked as the text "null" when the response
                // itself is null.
                if (response == null || !response.isSuccess()) {
                    hideProgressHUD();
                    displayToastWithTrackErrorWithAPIName(response != null && !TextUtils.isEmpty(response.getErrorMessage()) ? response.getErrorMessage() : getString(R.string.some_error_occurred), 1,
                            "checkout",
                            false,
                            true, "checkout",
                            "getPaymentModes",
                            response != null ? response.getErrorCode():"null");

                    // A failed checkout has no checkout screen to fall back to, so any load error
                    // sends the user to order history.
                    if (isFailedCheckout) {
                        openOrderHistory();
                    }
                    return;
                }
                applyPaymentModes(response, isRetry);

            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, "checkout", "checkout");

                if (isFailedCheckout) {
                    openOrderHistory();

                }
            }

            @Override
            public void onComplete() {

            }
        });

        // This is set as soon as the requests are started, not when they succeed, so a failed
        // payment-mode call still leaves payment allowed.
        isPaymentAllowed=true;
        // Failed checkouts store no-cost EMI eligibility taken from isLoyaltyApplicable. It is
        // pushed into paymentModes now if they are already loaded. Otherwise it is kept so
        // applyPaymentModes applies it when the response lands, whichever arrives first.
        if(isFailedCheckout){
            noCostEmiEligibility = new NoCostEMIEligibity();
            noCostEmiEligibility.setNoCostEMIEligible(isLoyaltyApplicable);
            if(paymentModes!=null)
                paymentModes.setNoCostEMIEligible(isLoyaltyApplicable);
        }else if(retryPending) {
            bindPaymentModeAdapter(true);
        }

    }

    /**
     * Always returns true, so the editor action is consumed and the keyboard's default action does
     * not run.
     */
    private boolean handleEditorAction(View editText, TextView v, int actionId, KeyEvent event) {
        submitCliqVoucher(editText);
        return true;
    }

    private void applyCliqCashResponse(ApplyCliqCashResponse response) {
        notifySelectedPaymentHolder();
        cliqCashApplied = response.isCliqCashApplied();
        bankPromotionApplied = response.isBankPromotionApplied();
        findViewById(R.id.tv_cliqcash_error).setVisibility(View.GONE);
        displayToastWithTrackError(getString(R.string.cliqcash_success), 1, "checkout", false, false, "checkout");

        // The CliqCash balance is written into paymentModes before the adapter is rebuilt below,
        // so the new list reflects it. A missing CliqCash object is created first.
        if (paymentModes != null) {
            if (paymentModes.getCliqCash() == null) {
                paymentModes.setCliqCash(new CliqCash());
            }
            CliqCash cliqCash = paymentModes.getCliqCash();
            cliqCash.setTotalCliqCashBalance(response.getCliqCashBalance());
            cliqCash.setPaidCliqCashBalance(response.getCliqCashPaidAmount() != null ? response.getCliqCashPaidAmount().getFormattedValue() : null);
        }
       if(bankCoupon!=null)
        bankCoupon.setSelected(response.isBankPromotionApplied());
        resetAppliedDiscounts();
        // hasRemainingAmount must be updated before rebinding and before
        // updateRemainingAmountView, which both depend on it.
        hasRemainingAmount = response.isRemainingAmount();
        bindPaymentModeAdapter(true);

        if (response.getCartAmount() != null && response.getCartAmount().getPaybleAmount() != null) {
            cart.setCartAmount(response.getCartAmount());
            CartAmount amount = response.getCartAmount();
            // The CliqCash and loyalty rows are blank unless that payment is applied and its
            // amount is present. Every other optional amount is shown as an empty string when
            // null.
            showPriceBreakup(amount.getBagTotal().getFormattedValue(), (amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue()), (amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue()), (amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue()), (amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue()), amount.getAdditionalDiscount(),
                    (!response.isCliqCashApplied() || response.getCliqCashPaidAmount() == null) ? "" : response.getCliqCashPaidAmount().getFormattedValue(),
                    (!response.isLoyaltyPointsApplied() || response.getLoyaltyPointsPaidAmount() == null) ? "" : response.getLoyaltyPointsPaidAmount().getFormattedValue(),
                    (amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue()), (amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue()), amount.getPaybleAmount().getFormattedValue(),

                    amount.getBagSubTotal()!=null?amount.getBagSubTotal().getFormattedValue():"", amount.getTotalSavings()!=null?amount.getTotalSavings().getFormattedValue():"");
        }
        if (response.getCliqCashBalance() != null) {
            setCliqCashBalanceText(String.valueOf(response.getCliqCashBalance().getDoubleValue()), String.valueOf(response.getCliqCashPaidAmount().getDoubleValue()));
        }
        updateRemainingAmountView();
        // With nothing left to pay, the pay button is updated without another payment mode being
        // chosen.
        if (!hasRemainingAmount) {
            updatePayButtonState(true);
        }
    }

    private void loadTargetContent() {
        // Target failures are printed and swallowed so checkout still loads with the default
        // settings.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("pagetype", "Checkout Screen");
            TargetParameters parameters = new TargetParameters.Builder().g(params).build();
            TargetRequest tl = new TargetRequest("paymentConstsProd", parameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        // The callback receives "defaultContent" when the mbox has no offer, so
                        // the current defaults are kept.
                        if (content.toString().equalsIgnoreCase("defaultContent")) {
                            return; // no content for mbox
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Each key is optional: a missing key keeps the field default
                            // (activeTab 2, both flags false). Invalid JSON stops at the first bad
                            // value, and fields parsed before it stay set.
                            if (jsonObject.has("promotedUPIAppsCount"))
                                activeTab = jsonObject.getInt("promotedUPIAppsCount");
                            if (jsonObject.has("enableAppCTA"))
                                appCtaEnabled = jsonObject.getBoolean("enableAppCTA");
                             if (jsonObject.has("isDOTPEnabled"))
                                dotpEnabled = jsonObject.getBoolean("isDOTPEnabled");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            List<TargetRequest> targetRequests = new ArrayList<>();
            targetRequests.add(tl);
            HashMap<String, String> pdpGlobalMbox = new HashMap<String, String>();
            parameters = new TargetParameters.Builder().i(pdpGlobalMbox).build();
            Target.retrieveLocationContent(targetRequests, parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLoyaltyResponse(ApplyCliqCashResponse response) {

        loyaltyPointsApplied = response.isLoyaltyPointsApplied();
        bankPromotionApplied = response.isBankPromotionApplied();
        this.hasRemainingAmount= response.isRemainingAmount();

        // Loyalty balances are copied only when loyalty details were loaded with the payment
        // modes.
        if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
            paymentModes.getLoyaltyDetails().setLoyaltyPointsBalance(response.getLoyaltyPointsBalance().getDoubleValue());
            paymentModes.getLoyaltyDetails().setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
        }

        notifySelectedPaymentHolder();
        if(bankCoupon!=null)
            bankCoupon.setSelected(response.isBankPromotionApplied());
        resetAppliedDiscounts();
        bindPaymentModeAdapter(true);

        if (response.getCartAmount() != null && response.getCartAmount().getPaybleAmount() != null) {
            cart.setCartAmount(response.getCartAmount());
            CartAmount amount = response.getCartAmount();
            showPriceBreakup(amount.getBagTotal().getFormattedValue(), (amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue()), (amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue()), (amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue()), (amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue()), amount.getAdditionalDiscount(),
                    (!response.isCliqCashApplied() || response.getCliqCashPaidAmount() == null) ? "" : response.getCliqCashPaidAmount().getFormattedValue(),
                    (!response.isLoyaltyPointsApplied() || response.getLoyaltyPointsPaidAmount() == null) ? "" : response.getLoyaltyPointsPaidAmount().getFormattedValue(),
                    (amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue()), (amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue()), amount.getPaybleAmount().getFormattedValue(),

                    ( amount.getBagSubTotal()!=null?amount.getBagSubTotal().getFormattedValue():""), amount.getTotalSavings()!=null?amount.getTotalSavings().getFormattedValue():"");
        }

        showLoyaltyPoints();
        updateRemainingAmountView();
        if(!hasRemainingAmount){
            updatePayButtonState(true);
        }

    }

    /**
     * Per the log message, this opens confirmation directly for orders paid through CliqCash or
     * loyalty points. Keep the extra keys in step with what OrderConfirmationActivity reads.
     */
    private void handleCliqCashOrder(String orderId) {
        Logger.logDebug("PaymentOptionsFragment", "Starting OrderConfirmationActivity: CliqCash/LP PaymentMode 424");
        Intent intent = new Intent(CheckoutActivity.this, OrderConfirmationActivity.class);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", isPrepaidOrder);
        intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout2);
        intent.putExtra("is_failed_checkout", isFailedCheckout);
        intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", getRatingLimit());
        startActivity(intent);
    }

    /**
     * Failure is only logged and leaves the wallet state unchanged. Success needs paymentModes to
     * be loaded already.
     */
    private void handleWalletOtpResult(TaskResult result) {
        if(result.isSuccessful()) {
            VerifyWalletOtpResponse verifyWalletOtpResponse = (VerifyWalletOtpResponse) result.getData();

            if (paymentModes.getCliqCash() == null) {
                paymentModes.setCliqCash(new CliqCash());
            }
            paymentModes.getCliqCash().setBalanceClearedAsOf(verifyWalletOtpResponse.getBalanceClearedAsOf());
            paymentModes.getCliqCash().setTotalCliqCashBalance(verifyWalletOtpResponse.getTotalCliqCashBalance());
            paymentModes.setWalletCreated(verifyWalletOtpResponse.isWalletCreated());
            paymentModes.setWalletOtpVerified(verifyWalletOtpResponse.isWalletOtpVerified());
            setupCliqCashSection();
            // Gift card checkout keeps its scroll position; otherwise the view scrolls to the
            // bottom of the single divider.
            if (!isGiftCardCheckout2) {
                ((NestedScrollView) findViewById(R.id.scroll_view_payment_options)).H(0, findViewById(R.id.divider_single_bottom).getBottom());
            }
        }else{
            Logger.logInfo(getTagName(), result.toString());
        }
    }

    private void fetchStates(){
        showProgressHUD(false);
        HttpService.getInstance().getState()
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<StateResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StateResponse response) {
                        // The spinner is filled only for a successful, non-empty state list;
                        // otherwise the previous list stays. The progress HUD is then hidden by
                        // onComplete, not here.
                        if(response==null||!response.isSuccess()||GeneralUtils.isNullOrEmpty(response.getStates()))
                            return;
                        stateNames = new ArrayList<>();
                        for(State state : response.getStates()){
                            stateNames.add(state.getName());
                        }
                        stateSpinner.setData(stateNames);

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }


    private void showConfirmationSheet() {
        View bottomSheet = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_cancel_order_sheet, null);
        ((TextView)bottomSheet.findViewById(R.id.text_blocking_code_desc)).setText(getString(R.string.discard_other_coupons_text));
        bottomSheet.findViewById(R.id.text_blocking_code_divider).setVisibility(View.VISIBLE);
        bottomSheet.findViewById(R.id.text_submit_ticket).setVisibility(View.GONE);
        ((TextView)bottomSheet.findViewById(R.id.text_blocking_code_divider)).setText(getString(R.string.want_to_use_code));
        ((TextView)bottomSheet.findViewById(R.id.button_store_no)).setText(getString(R.string.ok_btn));
        ((TextView)bottomSheet.findViewById(R.id.button_store_yes)).setText(getString(R.string.yes_dialog));

        // The "no" button, relabelled OK, only closes the sheet and applies nothing.
        bottomSheet.findViewById(R.id.button_store_no).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismissBottomSheet();
            }
        });

        bottomSheet.findViewById(R.id.button_store_yes).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Confirming applies the stored couponCode with type 5 and flips the CliqCash
                // switch through its listener helper. The sheet text says other coupons are
                // discarded when the code is used.
                applyCoupon(5, null,null, couponCode,-1,null,null,false);
                GeneralUtils.toggleCheckedSilently(cliqCashSwitch,cliqCashListener);
                dismissBottomSheet();
            }
        });
        showBottomSheet(bottomSheet, dialog -> onBottomSheetDismissed(dialog), -1);
    }


}
