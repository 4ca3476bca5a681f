/*
 * Runs the add-new-card row of checkout. It reads card number, expiry month and year, CVV and a
 * name from its inflated form, builds a CardObject, and turns it into a payment order and then a
 * card transaction. submitCardDetails validates the input, settles the card type from BIN
 * validation and calls checkInventoryForPayment. proceedToPayment works out the billing country
 * and postal code and calls createPaymentOrder, which relies on the cardDetails that
 * submitCardDetails stored. createPaymentOrder sends the order on an IO thread and handles the
 * reply on the main thread, choosing a Stripe redirect, a prepaid submit, a CheckoutActivity card
 * transaction, or initiateCardPayment as the fallback. The context is cast to CheckoutActivity or
 * BaseActivity throughout, so any other host throws ClassCastException.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.CardObject;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/**
 * Card-entry row, used for either credit or debit cards. The mutable cardType field decides the
 * label and icon and is sent with the order, and cardDetails carries the entered card from
 * submission to payment.
 */
public class CardPaymentHolder extends PaymentMethodViewHolder {

    private final CliqSpinner monthSpinner;
    private final CliqSpinner yearSpinner;
    /**
     * Expiry-year labels, filled once in the constructor and handed to yearSpinner in bindViews.
     */
    private final ArrayList<String> years = new ArrayList<>();
    /**
     * Null until submitCardDetails passes validation; proceedToPayment passes it straight to
     * createPaymentOrder, which dereferences it.
     */
    private CardObject cardDetails;
    /**
     * Starts as the constructor argument and can be replaced with "Credit Card" or "Debit Card"
     * once the BIN validation result is known.
     */
    private String cardType;

    /**
     * Wires the shared row views, inflates the card form and prepares the spinners; nothing is
     * bound to data until bindViews runs.
     */
    public CardPaymentHolder(Context context, PaymentModeAdapter paymentHelper, View itemView, String cardType, boolean isGiftCardCheckout) {
        super(context, itemView);
        this.paymentHelper = paymentHelper;
        this.cardType = cardType;
        this.isGiftCardCheckout = isGiftCardCheckout;

        // Inflated without a parent, so it is attached by hand below; the child-count check keeps
        // a second copy of the form out of a rootLayout that already has content.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_add_card_content, null);
        if (mView != null && rootLayout.getChildCount()==0)
            rootLayout.addView(mView);

        setStatusView(itemView.findViewById(R.id.statusView));
        this.cardLayout = itemView.findViewById(R.id.cardDetailsViewSubPaymentOnline);
        this.titleView = itemView.findViewById(R.id.titleView);
        cardNumberField = mView.findViewById(R.id.cardNumberField);
        cvvField = mView.findViewById(R.id.cvvField);
        expiryField = mView.findViewById(R.id.expiryField);
        monthSpinner = mView.findViewById(R.id.monthSpinner);
        yearSpinner = mView.findViewById(R.id.yearSpinner);

        // The spinners get the context here because the card form is inflated outside the normal
        // view hierarchy.
        monthSpinner.setContext(context);
        yearSpinner.setContext(context);

        // expiry years offered: the current year and the 19 following
        Calendar now = Calendar.getInstance();
        // Worked example: if the clock says 2030 the list is "2030" through "2049", so index 0 is
        // always the current year, which is what clearFields and the reset click select.
        for ( int i = 0; i < 20; years.add(String.valueOf(now.get(Calendar.YEAR))), now.add(Calendar.YEAR, 1), i++ );
    }

    /**
     * address1 and address3 receive the billing country ISO code and postal code from
     * proceedToPayment. Without a BIN validation result nothing is sent: the user sees the card
     * error toast and the row is toggled.
     */
    private void createPaymentOrder(String paymentMode, CardObject cardObject, String address1, String address3) {
        BinValidationResponse mBinValidationResponse =paymentHelper.getBinValidationResponse();
        if(mBinValidationResponse!=null){
                // The WhatsApp option is shown only for normal checkouts, when the preference flag
                // is on and COD eligibility has not been set yet.
                if(!isGiftCardCheckout && AppPreferences.getInstance(this.context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) && ((CheckoutActivity)context).getCodEligible() == null){
                    ((CheckoutActivity)context).showWhatsAppOption(true);
                }
            final String cartId = ((CheckoutActivity)context).getCart().getCartGuid();
            // Each level of the nested request is checked for null or emptiness before the first
            // address item gets the checkout's first name. If anything is missing, the request is
            // sent without that name change.
            if(((CheckoutActivity)context).collectPaymentRequest != null && !GeneralUtils.isNullOrEmpty(((CheckoutActivity)context).collectPaymentRequest.getWrapperItems())){
                if(!GeneralUtils.isNullOrEmpty(((CheckoutActivity)context).collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems()) && !GeneralUtils.isNullOrEmpty(((CheckoutActivity)context).collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems())){
                    if(((CheckoutActivity)context).collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0) != null)
                        ((CheckoutActivity) context).collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0).setFirstName(((CheckoutActivity)context).getFirstName2());
                }
            }
            // The card network detected from the number, upper-cased; it is sent as the PSP name
            // and later decides whether the CheckoutActivity card-transaction path is tried.
            final String pspName = GeneralUtils.getCardType(cardObject.getCard_number()).toUpperCase();
            // The BIN sent with the order is the first six digits of the card number; substring(0,
            // 6) throws StringIndexOutOfBoundsException for shorter numbers.
            HttpService.getInstance().createJustPayOrder(cardObject, address1, address3, true, "true",paymentHelper.getBinValidationResponse().getBankName(),((CheckoutActivity)context).collectPaymentRequest,
                    cardObject.getCard_number().substring(0, 6), pspName, cartId, cardType, null, null, ((CheckoutActivity)context).isPrepaidOrder(), ((CheckoutActivity)context).getCodEligible())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JustPayOrderResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final JustPayOrderResponse justPayOrderResponse) {
                            ((CheckoutActivity)context).setPaymentLoading(false);
                            // A null or unsuccessful response goes to the error-code dispatch in
                            // the outer else branch.
                            if (justPayOrderResponse != null && justPayOrderResponse.isSuccess()) {
                                String orderId;

                                // Prepaid orders are tracked by the PSP order id. All others use
                                // the Dortarix order id.
                                if(((CheckoutActivity)context).isPrepaidOrder()){
                                    orderId = justPayOrderResponse.getPspOrderId();
                                }
                                else{
                                    orderId = justPayOrderResponse.getDortarixOrderId();
                                }
                                ((CheckoutActivity)context).setDisplayNote(orderId);
                                // merchantId and returnUrl are captured here so every payment path
                                // below launches with the same values.
                                String merchantId = justPayOrderResponse.getDortarixMerchantId();
                                String returnUrl = justPayOrderResponse.getPspReturnUrl();
                                // The order can only go ahead with both an order id and a return
                                // URL. If either is empty, the failure is tracked and a generic
                                // snackbar is shown instead.
                                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(returnUrl)) {
                                    // Built with the "processing" status and the order id from the
                                    // response, which is not always the same value as orderId
                                    // above.
                                    new ApplianceExchangeDetailsAPI("processing", justPayOrderResponse.getOrderId(), context);
                                    // The stored cart is cleared as soon as the order exists,
                                    // before the payment itself finishes. Gift-card and
                                    // failed-checkout retries keep their stored cart.
                                    if(!isGiftCardCheckout && !((CheckoutActivity)context).isFailedCheckout()) {
                                        ((CheckoutActivity) context).refreshPayment(true);
                                        if(!((CheckoutActivity)context).isBuyNowCheckout()) {
                                            // A normal cart checkout blanks both the cart id and
                                            // the saved user cart; a buy-now checkout blanks only
                                            // its own cart object.
                                            AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                            AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                        }else{
                                            AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                        }
                                    }
                                    // Stripe (matched case-insensitively) with a redirect URL
                                    // skips the card transaction APIs. A transaction response is
                                    // built locally with a GET authentication to that URL, which
                                    // is the same shape launchOnlinePayment gets from
                                    // initiateCardPayment.
                                    if("Stripe".equalsIgnoreCase(justPayOrderResponse.getPspName())){
                                        if(!TextUtils.isEmpty(justPayOrderResponse.getPspRedirectUrl())){

                                            JustPayTxnResponse justPayTxnResponse = new JustPayTxnResponse();

                                            Payment payment = new Payment();

                                            Authentication authentication = new Authentication();
                                            authentication.setUrl(justPayOrderResponse.getPspRedirectUrl());
                                            authentication.setMethod("GET");
                                            payment.setAuthentication(authentication);

                                            justPayTxnResponse.setPayment(payment);
                                            ((BaseActivity)context).hideProgressHUD();
                                            ((CheckoutActivity)context).launchOnlinePayment(justPayTxnResponse,orderId,returnUrl,merchantId,paymentMode,  justPayOrderResponse.getPspName(),justPayOrderResponse.getPspOrderId(),justPayOrderResponse.getPspAuditId(),justPayOrderResponse.getOrderId());
                                        }else{
                                            // Stripe without a redirect URL is handed to
                                            // submitPrepaidOrder.
                                            submitPrepaidOrder(paymentMode, orderId, cartId, justPayOrderResponse);
                                        }
                                    }else{
                                        // With a known network, eligibility is checked on the BIN
                                        // first. An empty network goes straight to
                                        // initiateCardPayment.
                                        if(!TextUtils.isEmpty(pspName)) {
                                            ((CheckoutActivity) context).checkCardEligibility(cardObject.getCard_number().substring(0, 6), "", result -> {
                                                // Payload for
                                                // CheckoutActivity.processCardTransaction, holding
                                                // the full card data plus the order's client auth
                                                // token; saveToLocker is always true.
                                                JSONObject cardPayload = new JSONObject();
                                                try {
                                                    cardPayload.put("orderId", orderId);
                                                    cardPayload.put("paymentMethod", pspName);
                                                    cardPayload.put("nameOnCard", cardObject.getName_on_card());
                                                    cardPayload.put("cardNumber", cardObject.getCard_number());
                                                    cardPayload.put("cardExpMonth", cardObject.getCard_exp_month());
                                                    cardPayload.put("cardExpYear", cardObject.getCard_exp_year());
                                                    cardPayload.put("cardSecurityCode", cardObject.getCard_security_code());
                                                    cardPayload.put("saveToLocker", true);
                                                    cardPayload.put("clientAuthToken", justPayOrderResponse.getClientAuthToken());
                                                    // Only an eligible card gets OTP auth and an
                                                    // explicit amount. For example, a payable amount of
                                                    // 1499.0 is sent as the string "1499.0", because
                                                    // Double.toString keeps the trailing ".0".
                                                    if (result.isSuccessful()) {
                                                        cardPayload.put("authType", "OTP");
                                                        cardPayload.put("amount", ((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount().getDoubleValue().toString());
                                                    }
                                                    // fall back to the card transaction API when this payment does not go through
                                                    ((CheckoutActivity) context).processCardTransaction(paymentMode, justPayOrderResponse, cardPayload, txnResult -> {
                                                        // A successful transaction needs nothing more here.
                                                        // Any failure retries the same order through
                                                        // initiateCardPayment.
                                                        if (!txnResult.isSuccessful()) {
                                                            initiateCardPayment(justPayOrderResponse, orderId, merchantId, returnUrl, cardObject, paymentMode);
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    // If the payload cannot be built, the error is
                                                    // logged and the flow still falls back to
                                                    // initiateCardPayment, so the user is not left on a
                                                    // loading screen.
                                                    GeneralUtils.logException(context, e, "CCDCHolder freshCardPayload", "HyperSDK_cardTxn");
                                                    initiateCardPayment(justPayOrderResponse, orderId, merchantId, returnUrl, cardObject, paymentMode);
                                                }
                                            });
                                        }else{
                                            initiateCardPayment(justPayOrderResponse, orderId, merchantId, returnUrl, cardObject, paymentMode);
                                        }
                                    }

                                } else {
                                    // Reached when the order succeeded but orderId or returnUrl is
                                    // empty. The message the server sent is passed to the
                                    // snackbar's tracking.
                                    if(context!=null){
                                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity)(context)).getCart(),"Create Dortarix Order API Failed",paymentMode,paymentHelper.getCheckoutToken());
                                        ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity)context).mToolbar, context.getString(R.string.error_message), 0, "checkout", false, true, "Payment Screen", "createDortarixOrder", justPayOrderResponse.getErrorMessage());
                                        ((BaseActivity) context).hideProgressHUD();
                                    }
                                }
                            } else {

                                // Order failure: the failure is always tracked, then the error
                                // code picks what the user sees; the progress HUD is hidden after
                                // every case.
                                if(context!=null){
                                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity)(context)).getCart(),"Create Dortarix Order API Failed",paymentMode,paymentHelper.getCheckoutToken());
                                    // B9078 and B9064 are handled this way only outside gift-card
                                    // checkout; in gift-card checkout they fall through to the
                                    // generic snackbar.
                                    if (!isGiftCardCheckout && "B9078".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showCodErrorDialog(justPayOrderResponse, cardLayout);
                                    } else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        // This ends checkout with RESULT_OK. The
                                        // is_address_list_changed extra carries whether the
                                        // address list changed.
                                        Intent resultIntent=new Intent();
                                        // Lets the screen that started checkout know whether it
                                        // has to reload addresses after this exit.
                                        resultIntent.putExtra("is_address_list_changed",((CheckoutActivity)context).isAddressListChanged());
                                        ((CheckoutActivity)context).setResult(Activity.RESULT_OK,resultIntent);
                                        ((CheckoutActivity)context).finish();

                                    } else if (!isGiftCardCheckout && "B6009".equalsIgnoreCase(justPayOrderResponse.getErrorCode()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorMessage())) {
                                        ((BaseActivity)context).displayToastWithTrackErrorWithAPIName(justPayOrderResponse.getErrorMessage(),Toast.LENGTH_SHORT,"checkout",false,true,"Payment Screen","createDortarixOrder","B6009");
                                    } else if ("E0056".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        // E0056 and E0057 behave the same: the response is marked
                                        // as coming from the create-order call, then shown in the
                                        // payment error dialog. Unlike the B codes, this applies
                                        // to gift-card checkout too.
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                    } else if ("E0057".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                    } else if ("E0025".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(justPayOrderResponse.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "createJustPayOrder", "E0025");
                                    } else {
                                        ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity)context).mToolbar, context.getString(R.string.error_message), 0, "checkout", false, true, "Payment Screen", "createDortarixOrder", "failure");
                                    }
                                    ((BaseActivity) context).hideProgressHUD();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            ((CheckoutActivity)context).setPaymentLoading(false);
                            // The thrown error's message is added to the tracked reason so network
                            // failures can be told apart from API rejections.
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity)(context)).getCart(),"Create Dortarix Order API Failed : "+error.getMessage(),paymentMode,paymentHelper.getCheckoutToken());
                            if (context != null) {
                                ((BaseActivity) context).hideProgressHUD();
                                ((BaseActivity) context).handleRetrofitError(error, "checkout", "Payment Screen");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else{
            ((CheckoutActivity)context).hideProgressHUD();
            ((CheckoutActivity)context).displayToastWithTrackError(context.getString(R.string.card_error_message),Toast.LENGTH_LONG,"checkout",false,true,"Payment Screen");
            // Collapses or switches this row through the adapter, using the row's current adapter
            // position.
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView,cardType);
        }
    }

    /**
     * Fallback transaction call. The merchant id comes from the adapter's payment modes, or an
     * empty string when the helper or its modes are null. A reply counts as usable only when
     * payment, authentication and the URL are all present; otherwise the failure is tracked and a
     * snackbar shown.
     */
    private void initiateCardPayment(JustPayOrderResponse justPayOrderResponse, String orderId, String merchantId, String returnUrl, CardObject cardObject, String paymentMode) {
        HttpService.getInstance().initiateCardTransaction(orderId, paymentHelper != null && paymentHelper.getPaymentModes() != null ? paymentHelper.getPaymentModes().getMerchantId() : "", cardObject.getCard_number(), cardObject.getName_on_card(), cardObject.getCard_exp_year(), cardObject.getCard_exp_month(), cardObject.getCard_security_code(),true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JustPayTxnResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JustPayTxnResponse justPayTxnResponse) {
                        if (context != null) {
                            // The same order, PSP and audit ids from the original order response
                            // are passed on, so the launched payment stays linked to that order.
                            if (justPayTxnResponse != null && justPayTxnResponse.getPayment() != null && justPayTxnResponse.getPayment().getAuthentication() != null && justPayTxnResponse.getPayment().getAuthentication().getUrl() != null) {
                                ((CheckoutActivity)context).launchOnlinePayment(justPayTxnResponse, orderId, returnUrl, merchantId, paymentMode,  justPayOrderResponse.getPspName(),justPayOrderResponse.getPspOrderId(),justPayOrderResponse.getPspAuditId(),justPayOrderResponse.getOrderId());
                            } else {
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity)(context)).getCart(),"Initiate Card Transaction API Failed",paymentMode,paymentHelper.getCheckoutToken());
                                ((BaseActivity)context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity)context).mToolbar, context.getString(R.string.error_message), 0, "checkout", false, true, "Payment Screen", "initiateCardTransaction", "");
                                ((BaseActivity)context).hideProgressHUD();
                            }
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null) {
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity)(context)).getCart(),"Initiate Card Transaction API Failed : "+e.getMessage(),paymentMode,paymentHelper.getCheckoutToken());
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        }
                    }

                    // Reached after onNext, so hiding the HUD again here has no further effect.
                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Entry point for the submit click. It does nothing if validation fails. On success it stores
     * a new cardDetails, shows the progress HUD and continues through checkInventoryForPayment, or
     * shows the card error when no BIN result is available.
     */
    public void submitCardDetails() {
        ((BaseActivity) context).hideSoftKeypad();
        if (validateCardDetails(cardNumberField, expiryField, monthSpinner, yearSpinner, cvvField)) {
            // Spaces are stripped so a number shown in groups, such as "4111 1111 1111 1111", is
            // stored and split into a BIN as plain digits.
            String cardNumber = cardNumberField.getText().toString().replaceAll(" ", "");
            this.cardDetails = new CardObject();
            cardDetails.setCard_number(cardNumber);
            cardDetails.setMerchant_id(this.paymentHelper.getPaymentModes().getMerchantId());
            cardDetails.setCard_exp_month(monthSpinner.getSelectedItem().toString());
            cardDetails.setCard_exp_year(yearSpinner.getSelectedItem().toString());
            cardDetails.setCard_security_code(cvvField.getText().toString());
            cardDetails.setName_on_card(expiryField.getText().toString());
            // The BIN passed to the inventory check; like the order request, it needs at least six
            // digits.
            String binNumber = cardDetails.getCard_number().substring(0, 6);
            ((BaseActivity) context).showProgressHUD(false);
            AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity)context).getCart());
            // The card type reported by BIN validation overrides cardType and the static
            // CheckoutActivity.paymentMode. Only an exact "CREDIT" means credit; any other
            // non-blank value means debit; a blank or null type keeps the current value.
            if(paymentHelper!=null && paymentHelper.getBinValidationResponse()!=null){
                if (paymentHelper.getBinValidationResponse().getCardType()!=null && paymentHelper.getBinValidationResponse().getCardType().trim().length() > 0) {
                    if ("CREDIT".equals(paymentHelper.getBinValidationResponse().getCardType())) {
                        cardType = "Credit Card";
                        CheckoutActivity.paymentMode = "Credit Card";
                    } else {
                        cardType = "Debit Card";
                        CheckoutActivity.paymentMode = "Debit Card";
                    }
                }
                // Called for any BIN result, whether or not its card type changed cardType above.
                checkInventoryForPayment(cardType, binNumber, paymentHelper.getBinValidationResponse().getBankName());
            }else{
                ((CheckoutActivity)context).hideProgressHUD();
                ((CheckoutActivity)context).displayToastWithTrackError(context.getString(R.string.card_error_message),Toast.LENGTH_LONG,"checkout",false,true,"Payment Screen");
                paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView,cardType);
            }
        }
    }

    /**
     * The response argument is not read. After 100 ms the field that last had focus gets it back
     * and the soft keyboard is asked to show it. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void onBinValidated(BinValidationResponse paymentResponse) {
        if(this.expiryField!=null){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(focusedField!=null){
                        focusedField.requestFocus();
                        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system
                        // may decline.
                        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(focusedField, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 100);
        }
    }

    /**
     * Resets the form to its first state; spinner index 0 is the first month entry and the current
     * year.
     */
    public void clearFields() {
        cardNumberField.setText("");
        expiryField.setText("");
        cvvField.setText("");
        monthSpinner.setSelection(0);
        yearSpinner.setSelection(0);
    }

    /**
     * Binds the row. Besides label and icon, it fills the year spinner, applies the shared
     * card-field setup with the current cardType, and sets up the reset and submit clicks.
     */
    public void bindViews() {
        // cardType must be non-null. Values other than "Credit Card" and "Debit Card" leave the
        // icon and label unchanged.
        if(cardType.equals("Credit Card")){
            iconView.setText(context.getString(R.string.cardCredit));
            iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_credit_card_black_24dp), null, null, null);
        }else if(cardType.equals("Debit Card")){
            iconView.setText(context.getString(R.string.cardDebit));
            iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_debit_card_black_24dp), null, null, null);
        }
        yearSpinner.setData(years);
        bindCardFields(cardType, false);
        // The action area works as reset and close: it clears every input and the status message,
        // then asks the adapter to toggle this row.
        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                cardNumberField.setText("");
                cvvField.setText("");
                expiryField.setText("");
                monthSpinner.setSelection(0);
                yearSpinner.setSelection(0);
                if (getStatusView() != null) {
                    getStatusView().setText("");
                    getStatusView().setVisibility(View.GONE);
                }
                // Uses the position at click time rather than at bind time, so the adapter toggles
                // the row that is on screen now.
                paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, cardType);

            }
        });

        // Tapping the title submits the entered card.
        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitCardDetails();
            }
        });
    }

    /**
     * Builds the billing data for the order from the current cardDetails, so submitCardDetails
     * must have run first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void proceedToPayment() {
        Address billingAddress = paymentHelper.getAddress();
        String billingAddressCountry;
        try {
            // A Gson-parsed address can hold its country as a LinkedTreeMap; the ISO code is read
            // from its "isocode" key.
            LinkedTreeMap<String, Object> contryMap = (LinkedTreeMap<String, Object>) billingAddress.getCountry();
            billingAddressCountry = (String) contryMap.get("isocode");

        } catch (Exception e) {
            // Any failure here, for example a country that is not a map, leaves the country null,
            // and the order is still created.
            e.printStackTrace();
            billingAddressCountry = null;
        }

        // Gift-card checkout ignores the adapter address and uses the fixed gift-card address,
        // whose country is read directly as a String.
        if(isGiftCardCheckout) {
            billingAddress = GeneralUtils.getGiftCardAddress();
            billingAddressCountry = (String) billingAddress.getCountry();
        }
        // cardType is sent as the payment mode, and the country and postal code go in as address1
        // and address3.
        createPaymentOrder(cardType,cardDetails, billingAddressCountry, billingAddress.getPostalCode());
    }

}
