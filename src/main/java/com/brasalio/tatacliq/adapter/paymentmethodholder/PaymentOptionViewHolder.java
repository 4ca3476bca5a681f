/*
 * Renders one checkout payment row that works either as cash on delivery or as the isPayPal
 * netbanking option, chosen once by the constructor flag, and places the order for that mode.
 * bindView wires the row: a header tap toggles the row through the shared PaymentModeAdapter,
 * first checking COD eligibility when the COD row is collapsed; the checkbox drives the pay
 * button; and the title starts selectPaymentMode, which runs the inventory check. proceedToPayment
 * then sends a COD order or a netbanking order through HttpService, doing RxJava work on the io
 * scheduler and handling results on the main thread. The Context must be a CheckoutActivity,
 * because every path casts it to reach the HUD, cart, error reporting and navigation.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.CODEligibilityResponse;
import com.brasalio.tatacliq.model.CODOrderResponse;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Row views (rootLayout, titleView, iconView, actionLayout, cardLayout) and fields such as
 * context, paymentHelper and isGiftCardCheckout are not declared here, so they come from
 * PaymentMethodViewHolder; this subclass adds only the mode flag, the failure label and the
 * selection checkbox.
 */
public class PaymentOptionViewHolder extends PaymentMethodViewHolder {

    /**
     * Set at construction and never changed. It selects netbanking over COD everywhere in this
     * holder: the inventory-check mode, the order endpoint, the label, the icon and the header-tap
     * behaviour.
     */
    private boolean isPayPal = false;
    /**
     * Label passed as the payment mode with every trackOrderFailure call from this holder:
     * "PayPal" when isPayPal is set, otherwise "COD".
     */
    private final String paymentMode;

    /**
     * Assigned only in bindView, so it is null until bindView has run; the click listeners and
     * onPaymentSwitchChanged depend on that order.
     */
    private AppCompatCheckBox selectionCheckBox;

    public PaymentOptionViewHolder(Context context, View itemView, PaymentModeAdapter paymentHelper,
                                   boolean isGiftCardCheckout, boolean isPayPal) {
        super(context, itemView);
        this.context = context;
        this.isPayPal = isPayPal;
        this.paymentMode = this.isPayPal ? "PayPal" : "COD";
        this.paymentHelper = paymentHelper;
        this.isGiftCardCheckout = isGiftCardCheckout;
        // Both modes inflate the same COD layout into rootLayout; bindView later shows or hides
        // the charges text and the viewPayPal view inside it.
        rootLayout.addView(LayoutInflater.from(context).inflate(R.layout.layout_cod_payment_method, null));
        titleView = itemView.findViewById(R.id.tvPaytm);
    }

    /**
     * Asks the server whether the current cart, identified by its cart GUID, may be paid by cash
     * on delivery, and shows the progress HUD while waiting. On success the row is expanded
     * through togglePaymentMode and the flow continues into validateBinWithoutLayout with mode
     * "COD" and empty values. On a failed response the title is hidden, so this row can no longer
     * start selectPaymentMode. Only the header click calls this, and only while rootLayout is
     * collapsed.
     */
    private void fetchCodEligibility() {
        ((BaseActivity) context).showProgressHUD(false);
        HttpService.getInstance()
            .getCODEligibility(((CheckoutActivity) context).getCart().getCartGuid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CODEligibilityResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CODEligibilityResponse response) {
                    // A null response skips the charge message and the error snackbar, but it
                    // still hides the HUD and the title.
                    if (response != null && response.isSuccess()) {
                        TextView convenienceChargesView = itemView.findViewById(R.id.tvCodCharges);
                        convenienceChargesView.setText(R.string.txt_cod_charges_end);
                        paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "COD");
                        // An empty charge or exactly "0" shows nothing. For example, a charge of
                        // "49" is placed between the your_cart_includes text and " has been
                        // applied." in a long snackbar.
                        if (!TextUtils.isEmpty(response.getConvenienceCharge()) && !response.getConvenienceCharge().equals("0")) {
                            if (context != null) {
                                Snackbar.make(((BaseActivity) context).mToolbar, context.getString(R.string.your_cart_includes) + response.getConvenienceCharge() + " has been applied.",
                                        Snackbar.LENGTH_LONG).show();
                            }
                        }
                        // This branch does not hide the HUD itself; the bin validation step
                        // carries the COD flow on from here.
                        paymentHelper.validateBinWithoutLayout("COD", "", "", null, null);
                    } else {
                        ((BaseActivity) context).hideProgressHUD();
                        if (response != null) {
                            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, response.getError(), Snackbar.LENGTH_LONG,
                                    "checkout", false, true, "Payment Screen");
                        }
                        // Hiding the title removes the tap target that calls selectPaymentMode for
                        // this row.
                        titleView.setVisibility(View.GONE);
                    }
                }

                // Transport or parsing failures hide the HUD and go to handleRetrofitError with
                // the checkout screen tags. The title stays visible in this case.
                @Override
                public void onError(Throwable e) {
                    ((BaseActivity) context).hideProgressHUD();
                    ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Places a cash-on-delivery order for the cart GUID and passes the activity's COD eligibility
     * value. A bin validation response must already exist on paymentHelper; without one, no
     * request is sent, and the method hides the HUD, shows a retry toast and toggles the COD row.
     * On success it clears the stored cart, opens OrderConfirmationActivity and records checkout
     * analytics. Every failure is first tracked with trackOrderFailure and then routed by error
     * code.
     */
    private void placeCodOrder() {
        if (paymentHelper.getBinValidationResponse() != null) {
            // The showWhatsAppOption prompt appears only outside gift card checkouts, only with
            // the preference flag on, and only when the activity holds no COD eligibility value
            // yet.
            if (!isGiftCardCheckout && AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) &&
                    ((CheckoutActivity) context).getCodEligible() == null) {
                ((CheckoutActivity) context).showWhatsAppOption(Boolean.TRUE);
            }
            // The first argument is an empty string. The eligibility value is passed as the
            // activity holds it, so it can be null, as the check above allows.
            HttpService.getInstance().createCODOrder("", ((CheckoutActivity) context).getCart().getCartGuid(), ((CheckoutActivity) context).getCodEligible())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CODOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CODOrderResponse response) {
                        // A null response is tracked, reported and hides the HUD here. On success
                        // the HUD is hidden in onComplete, and the COD checkout analytics are
                        // recorded in the success branch below.
                        if (response != null) {
                            // Success needs both the success flag and a non-empty order id. A
                            // successful response without an id falls into the failure branch and
                            // is reported as a failed COD update.
                            if (response.isSuccess() && !TextUtils.isEmpty(response.getOrderId())) {
                                // The object is created and not stored; it receives the
                                // "confirmed" status and the new order id.
                                new ApplianceExchangeDetailsAPI("confirmed", response.getOrderId(), context);
                                ((CheckoutActivity) context).setDisplayNote(response.getOrderId());
                                // The payment refresh and cart cleanup are skipped for gift card
                                // checkouts and for failed-checkout retries. Buy-now checkouts
                                // clear only their saved buy-now cart object, while normal
                                // checkouts clear both the cart id and the saved user cart.
                                if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                    ((CheckoutActivity) context).refreshPayment(true);
                                    // The order is placed, so the stored cart is no longer needed
                                    if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                                        AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                        AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                    } else {
                                        AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                    }
                                }

                                Logger.logDebug("PaymentOptionsFragment", "Starting OrderConfirmationActivity: COD PaymentMode " + 3248);

                                // The confirmation screen receives a false prepaid flag, the order
                                // id, the gift card and failed-checkout flags, and the activity's
                                // rating limit. Checkout analytics are recorded only after
                                // startActivity has been called.
                                Intent intent = new Intent(context, OrderConfirmationActivity.class);
                                intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", false);
                                intent.putExtra("INTENT_PARAM_ORDER_ID", response.getOrderId());
                                intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout);
                                intent.putExtra("is_failed_checkout", ((CheckoutActivity) context).isFailedCheckout());
                                intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", ((CheckoutActivity) context).getRatingLimit());
                                context.startActivity(intent);
                                ((CheckoutActivity) context).trackCheckoutAnalytics("COD");
                            } else {
                                // The saved pin code falls back to a fixed default when none is
                                // stored; the same lookup is used in every failure report in this
                                // class.
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                        AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                        true, ((CheckoutActivity) context).getCart(), "Update Transaction Details for COD API Failed", paymentMode, paymentHelper.getCheckoutToken());
                                // Routing by error code: B9078 with a message opens the COD error
                                // dialog. B9064, outside gift card checkouts, finishes the
                                // activity with RESULT_OK. B6009 with a message shows a short
                                // toast. Anything else shows the server error, or the generic
                                // payment-failed text when that error is empty.
                                if ("B9078".equalsIgnoreCase(response.getErrorCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                                    // Marks the response so showCodErrorDialog receives it flagged
                                    // as coming from the COD order call.
                                    response.setFromCOD(true);
                                    ((CheckoutActivity) context).showCodErrorDialog(response, cardLayout);
                                } else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(response.getErrorCode())) {
                                    // The result intent carries the activity's
                                    // address-list-changed flag back to the caller before this
                                    // screen finishes.
                                    Intent intent = new Intent();
                                    intent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                    ((CheckoutActivity) context).setResult(Activity.RESULT_OK, intent);
                                    ((CheckoutActivity) context).finish();
                                } else if ("B6009".equalsIgnoreCase(response.getErrorCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                                    ((BaseActivity) context).displayToastWithTrackError(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen");
                                } else {
                                    ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, !TextUtils.isEmpty(response.getError()) ? response.getError() : context.getString(R.string.txt_payment_failed),
                                            Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                                }
                            }
                        } else {
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                    true, ((CheckoutActivity) context).getCart(), "Update Transaction Details for COD API Failed", paymentMode, paymentHelper.getCheckoutToken());
                            ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.txt_unable_to_place_error),
                                    Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception message is added to the failure reason; for example,
                        // "timeout" becomes "Update Transaction Details for COD API Failed :
                        // timeout".
                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                true, ((CheckoutActivity) context).getCart(), "Update Transaction Details for COD API Failed : " + e.getMessage(), paymentMode, paymentHelper.getCheckoutToken());
                        if (context != null) {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        }
                    }

                    // For a non-null response, onNext hides the HUD on neither the success nor the
                    // failure path, so it is hidden here once the stream completes.
                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
        } else {
            ((CheckoutActivity) context).hideProgressHUD();
            ((CheckoutActivity) context).displayToastWithTrackError(context.getString(R.string.txt_error_please_retry), Toast.LENGTH_LONG, "checkout", false, true, "Payment Screen");
            // Toggles the COD row through the adapter after the retry message; no server call is
            // made on this path.
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "COD");
        }
    }

    /**
     * Creates a netbanking order for the isPayPal row, then starts the payment flow from the
     * response. The shipping address comes from paymentHelper, or from
     * GeneralUtils.getGiftCardAddress for gift card checkouts, and only its postal code is sent.
     * On success the id used next is the PSP order id for prepaid orders and the dortarix order id
     * otherwise. That id and the PSP return URL must both be non-empty before anything is
     * launched.
     */
    private void placeNetbankingOrder() {
        Address shippingAddress = paymentHelper.getAddress();
        // In gift card checkouts the showWhatsAppOption check below is skipped entirely.
        if (isGiftCardCheckout) {
            shippingAddress = GeneralUtils.getGiftCardAddress();
        } else if (AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false)
                && ((CheckoutActivity) context).getCodEligible() == null) {
            ((CheckoutActivity) context).showWhatsAppOption(Boolean.TRUE);
        }
        // Both the address and the first order address item are tagged for PayPal netbanking
        shippingAddress.setFirstName("NB_PAYPAL");
        // This is the same collectPaymentRequest field that is passed to createJustPayOrder below,
        // read after the first-name tag is applied.
        CollectPaymentOrderRequest orderRequest = ((CheckoutActivity) context).collectPaymentRequest;
        // Every level of the nested lists is checked before it is indexed. An absent or empty
        // wrapper list, address wrapper list or address list skips the tag instead of throwing.
        if(orderRequest != null && !GeneralUtils.isNullOrEmpty(orderRequest.getWrapperItems())
                && !GeneralUtils.isNullOrEmpty(orderRequest.getWrapperItems().get(0).getWrapperAddressItems())
                && !GeneralUtils.isNullOrEmpty(orderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems())
                && orderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0) != null) {
            orderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0)
                    .setFirstName("NB_PAYPAL");
        }
        // Sends the postal code, the string "true", the collect payment request, the cart GUID,
        // the mode "Netbanking", the prepaid flag and the COD eligibility; every other position is
        // null, empty or false.
        HttpService.getInstance().createJustPayOrder(null, "",
                shippingAddress.getPostalCode(), false,  "true"
                , null, ((CheckoutActivity) context).collectPaymentRequest, null, null, ((CheckoutActivity) context).getCart().getCartGuid(), "Netbanking",
                null, null,((CheckoutActivity) context).isPrepaidOrder(), ((CheckoutActivity) context).getCodEligible())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JustPayOrderResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JustPayOrderResponse justPayOrderResponse) {
                        ((CheckoutActivity) context).setPaymentLoading(false);
                        // A null response, or one without the success flag, goes to the error-code
                        // branch further down.
                        if (justPayOrderResponse != null && justPayOrderResponse.isSuccess()) {
                            final String dortarixOrderId;
                            // Example: for a prepaid order the PSP order id becomes
                            // dortarixOrderId and is also set as the display note; otherwise the
                            // response's dortarix order id plays both roles.
                            if (((CheckoutActivity) context).isPrepaidOrder()) {
                                dortarixOrderId = justPayOrderResponse.getPspOrderId();
                            } else {
                                dortarixOrderId = justPayOrderResponse.getDortarixOrderId();
                            }
                            ((CheckoutActivity) context).setDisplayNote(dortarixOrderId);
                            final String dortarixMerchantId = justPayOrderResponse.getDortarixMerchantId();
                            final String redirectUrl = justPayOrderResponse.getPspReturnUrl();
                            // Without both an id and a return URL, nothing is launched. The
                            // failure is then tracked and reported only while the activity still
                            // has a cart.
                            if (!TextUtils.isEmpty(dortarixOrderId) && !TextUtils.isEmpty(redirectUrl)) {
                                // Receives the "processing" status and the response's own order
                                // id, not dortarixOrderId.
                                new ApplianceExchangeDetailsAPI("processing", justPayOrderResponse.getOrderId(), context);
                                // Same payment refresh and cart cleanup rules as the COD success
                                // path.
                                if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                    ((CheckoutActivity) context).refreshPayment(true);
                                    // The order is placed, so the stored cart is no longer needed
                                    if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                                        AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                        AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                    } else {
                                        AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                    }
                                }

                                // The provider-name match is case-insensitive. For this provider,
                                // a non-empty PSP redirect URL is opened directly with mode
                                // "PAYPAL". Without a redirect URL the order goes to
                                // submitPrepaidOrder instead. Every other provider first starts a
                                // wallet transaction.
                                if("Stripe".equalsIgnoreCase(justPayOrderResponse.getPspName())) {
                                    if(!TextUtils.isEmpty(justPayOrderResponse.getPspRedirectUrl())) {
                                        // Built locally so that launchOnlinePayment gets the same
                                        // response type that initiateWalletTransaction returns on
                                        // the other branch, with a GET authentication pointing at
                                        // the redirect URL.
                                        JustPayTxnResponse txnResponse = new JustPayTxnResponse();
                                        Payment payment = new Payment();
                                        Authentication authentication = new Authentication();
                                        authentication.setMethod("GET");
                                        authentication.setUrl(justPayOrderResponse.getPspRedirectUrl());
                                        payment.setAuthentication(authentication);
                                        txnResponse.setPayment(payment);
                                        ((BaseActivity) context).hideProgressHUD();
                                        ((CheckoutActivity) context).launchOnlinePayment(txnResponse, dortarixOrderId, redirectUrl, dortarixMerchantId,
                                                "PAYPAL", justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(), justPayOrderResponse.getPspAuditId(),
                                                justPayOrderResponse.getOrderId());
                                    } else {
                                        // Passes mode "PAYPAL", the chosen order id, the cart GUID
                                        // and the full order response.
                                        submitPrepaidOrder("PAYPAL", dortarixOrderId, ((CheckoutActivity) context).getCart().getCartGuid(), justPayOrderResponse);
                                    }
                                } else {
                                    // The wallet transaction is started with mode "PAYPAL", but
                                    // its result is launched with mode "Netbanking", together with
                                    // the same ids and URL as the direct branch.
                                    HttpService.getInstance().initiateWalletTransaction(dortarixOrderId, dortarixMerchantId, "PAYPAL")
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<JustPayTxnResponse>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(JustPayTxnResponse response) {
                                                    // The HUD is hidden only after launchOnlinePayment
                                                    // has been called.
                                                    if (context != null) {
                                                        ((CheckoutActivity) context).launchOnlinePayment(response, dortarixOrderId, redirectUrl, dortarixMerchantId,
                                                                "Netbanking", justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(), justPayOrderResponse.getPspAuditId(),
                                                                justPayOrderResponse.getOrderId());
                                                        ((BaseActivity) context).hideProgressHUD();
                                                    } else {
                                                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                                                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                                                true, ((CheckoutActivity) context).getCart(), "Initiate Wallet Transaction Failed", paymentMode, paymentHelper.getCheckoutToken());
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Failures are tracked with the exception message
                                                    // added, then the HUD is hidden and the error is
                                                    // passed to handleRetrofitError.
                                                    if (context != null) {
                                                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                                                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                                                true, ((CheckoutActivity) context).getCart(), "Initiate Wallet Transaction Failed : " + e.getMessage(), paymentMode, paymentHelper.getCheckoutToken());
                                                        ((BaseActivity) context).hideProgressHUD();
                                                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                }
                            } else {
                                if (((CheckoutActivity) context).getCart() != null) {
                                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                            AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                            true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", paymentMode, paymentHelper.getCheckoutToken());
                                    ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.txt_unable_to_place_error),
                                            Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                                    ((BaseActivity) context).hideProgressHUD();
                                }
                            }
                        } else {
                            if (context != null) {
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                        AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                        true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", paymentMode, paymentHelper.getCheckoutToken());
                                // Same routing as the COD failure path, with two additions: E0056
                                // and E0057 both mark the response as coming from the
                                // order-creation call and open showPaymentErrorDialog. Here B9078
                                // needs no message. The HUD is hidden after any of these branches.
                                if ("B9078".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                    ((CheckoutActivity) context).showCodErrorDialog(justPayOrderResponse, cardLayout);
                                } else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                    ((CheckoutActivity) context).setResult(Activity.RESULT_OK, intent);
                                    ((CheckoutActivity) context).finish();
                                } else if ("B6009".equalsIgnoreCase(justPayOrderResponse.getErrorCode()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorMessage())) {
                                    ((BaseActivity) context).displayToastWithTrackError(justPayOrderResponse.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen");
                                } else if ("E0056".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                    justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                } else if ("E0057".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                    justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                } else {
                                    ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.txt_unable_to_place_error),
                                            Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                                }
                                ((BaseActivity) context).hideProgressHUD();
                            }
                        }
                    }

                    // Clears the activity's payment loading state first, as onNext does, and then
                    // tracks the failure with the exception message.
                    @Override
                    public void onError(Throwable e) {
                        ((CheckoutActivity) context).setPaymentLoading(false);
                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed : " + e.getMessage(), paymentMode, paymentHelper.getCheckoutToken());
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps the checkbox background and the activity's pay button in step with the checked state.
     */
    private void onPaymentSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        selectionCheckBox.setBackground(ContextCompat.getDrawable(context, isChecked ? R.drawable.payment_option_selected : R.drawable.payment_option_unselected));
        ((CheckoutActivity) context).updatePayButtonState(isChecked);
    }

    /**
     * Shows a bottom sheet explaining that this method is disabled, built from the loyalty-disable
     * layout with fixed message and address texts. The close icon dismisses the sheet, and touches
     * outside it also cancel it. The event is tracked with the static
     * CheckoutActivity.currentCart, cardType and the loyalty selection.
     */
    private void showInfoBottomSheet(View v) {
        ViewGroup decor = ((CheckoutActivity) context).findViewById(android.R.id.content);
        // Inflated with the content view as parent for its layout params but not attached, so
        // showBottomSheet is what puts it on screen.
        View shield = LayoutInflater.from(context).inflate(R.layout.layout_loyalty_disable, decor, false);

        TextView txtMessage = shield.findViewById(R.id.txtMessage);
        TextView txtAddress = shield.findViewById(R.id.txtAddress);
        txtMessage.setText(context.getText(R.string.loyalty_disable_msg));
        txtAddress.setText(context.getText(R.string.loyalty_disable_address));

        shield.findViewById(R.id.imgClose).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((CheckoutActivity) context).dismissBottomSheet();
            }
        });
        ((CheckoutActivity) context).showBottomSheet(shield);
        ((CheckoutActivity) context).getBottomSheetDialog().setCanceledOnTouchOutside(true);

        AnalyticsTracker.trackPaymentMethodDisabledInfo(context, "checkout", "checkout",
                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                true, CheckoutActivity.currentCart, cardType, ((CheckoutActivity) context).isLoyaltySelected());
    }

    /**
     * Starts checkout for this row: it hides the keyboard, shows the HUD, logs add-payment-info
     * for the cart, stores the mode and runs checkInventoryForPayment with that mode and empty
     * extra values. For example, the COD row uses "COD" and the isPayPal row uses "Netbanking" in
     * both places.
     */
    public void selectPaymentMode() {
        ((BaseActivity) context).hideSoftKeypad();
        ((BaseActivity) context).showProgressHUD(false);
        AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity) context).getCart());
        // This is a static field, so the most recent row to call this sets the mode seen through
        // the CheckoutActivity class.
        CheckoutActivity.paymentMode = isPayPal ? "Netbanking" : "COD";
        checkInventoryForPayment(!isPayPal ?
                "COD" : "Netbanking", "", "");
    }

    public boolean isPayPalEnabled() {
        return isPayPal;
    }

    /**
     * Fills the row and attaches its listeners. It must run before any tap, because it is the only
     * place selectionCheckBox is assigned. Both modes set the card type to "COD"; only the label,
     * the icon and which of the charges text and the viewPayPal view is visible differ.
     */
    public void bindView() {
        setCardType("COD");
        iconView.setText(isPayPal ? context.getString(R.string.text_paypal) : context.getString(R.string.txt_cod));
        iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, isPayPal ? R.drawable.payment_paypal : R.drawable.payment_cod), null, null, null);

        if(isPayPal) {
            itemView.findViewById(R.id.viewPayPal).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tvCodCharges).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.tvCodCharges).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.viewPayPal).setVisibility(View.GONE);
        }

        selectionCheckBox = itemView.findViewById(R.id.checkbox);

        // Header tap always unchecks the box first. For COD, a collapsed row checks eligibility,
        // which expands it on success, while an expanded row is toggled directly. For the isPayPal
        // row, a collapsed row is toggled and then validated with mode "Netbanking" and sub-type
        // "PAYPAL"; an expanded row is only toggled.
        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // If the box was checked, unchecking fires onPaymentSwitchChanged, which disables
                // the pay button through updatePayButtonState(false).
                selectionCheckBox.setChecked(false);
                // Set directly because setChecked(false) on a box that is already unchecked fires
                // no change listener.
                selectionCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.payment_option_unselected));
                if (!isPayPal) {
                    if(rootLayout!= null && rootLayout.getVisibility() == View.GONE) {
                        fetchCodEligibility();
                    } else {
                        paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "COD");
                    }
                } else {
                    if(rootLayout!= null && rootLayout.getVisibility() == View.GONE) {
                        paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "PayPal");
                        paymentHelper.validateBinWithoutLayout("Netbanking", "PAYPAL", "", null, null);
                    }else {
                        paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "PayPal");
                    }
                }
            }
        });

        // Tapping the button area flips the checkbox, and the flip reaches the activity through
        // onPaymentSwitchChanged.
        itemView.findViewById(R.id.buttonLayout).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectionCheckBox.setChecked(!selectionCheckBox.isChecked());
            }
        });

        // Registered after the header listener is created, but before any tap can run, so every
        // checkbox change from either click path updates the background and the pay button.
        selectionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->  onPaymentSwitchChanged(buttonView, isChecked));

        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectPaymentMode();
            }
        });

        // Only the COD row gets the info action, and only when the activity reports a card
        // checkout, a loyalty selection or a COD selection; the action opens showInfoBottomSheet.
        if (!isPayPal && (((CheckoutActivity) context).isCardCheckout() || ((CheckoutActivity) context).isLoyaltySelected() || ((CheckoutActivity) context).isCodSelected()))
            bindActionButton((v)-> showInfoBottomSheet(v));
    }

    /**
     * Entry point for placing the order. The isPayPal flag sends the netbanking request; otherwise
     * the COD order is placed, and that path first needs a stored bin validation response.
     */
    @Override
    public void proceedToPayment() {
        if (!isPayPal) {
            placeCodOrder();
        } else {
            placeNetbankingOrder();
        }
    }

}
