/*
 * Shows the saved-card payment option on the checkout screen: a nested RecyclerView lists the
 * saved cards taken from the payment helper, masks each number and collects a CVV for the card the
 * user taps. Tapping a row records selectedPosition, points the status view at that row's warning
 * text and asks the helper to validate the card's BIN; onBinValidated then rebinds the list.
 * validateAndPay needs a selected card whose CVV the text watcher has stored, then sets the
 * payment mode and starts the inherited inventory check. proceedToPayment creates the order and,
 * depending on the response, launches online payment, submits a prepaid order, or checks card
 * eligibility and runs a card transaction that falls back to initiating a saved-card transaction.
 * selectedPosition, the CVV kept on each SavedCardDetailsMap and the helper's BIN validation
 * response are the state these steps share.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressItems;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.CollectPaymentAddress;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.PSPItems;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.WrapperItems;
import com.brasalio.tatacliq.model.WrapperPspItems;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCardDetailsMap;
import com.brasalio.tatacliq.model.savedcarddetails.Value;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SavedCardHolder extends PaymentMethodViewHolder {
    private final RecyclerView recyclerView;
    /**
     * Index into savedCards of the chosen card, or -1 for none; bind, validateAndPay and
     * clearSelection all compare against -1, and item clicks set it through outerHolder().
     */
    public int selectedPosition = -1;
    /**
     * May be null or empty, which getItemCount turns into zero rows; it is reloaded from the
     * helper when the collapsed row is expanded.
     */
    private List<SavedCardDetailsMap> savedCards;
    private SavedCardAdapter adapter;
    /**
     * Filled by validateAndPay only after its CVV check passes, and read later by
     * proceedToPayment.
     */
    private SavedCardDetailsMap selectedCard = null;
    /**
     * Assigned only when the card type is CREDIT or DEBIT, ignoring case; any other type leaves
     * the earlier value, which starts as null.
     */
    private String selectedCardType = null;

    public SavedCardHolder(Context context, PaymentModeAdapter paymentHelper,
                           View itemView, boolean isGiftCardCheckout) {
        super(context, itemView);
        this.paymentHelper = paymentHelper;
        this.context = context;
        this.isGiftCardCheckout = isGiftCardCheckout;
        // A recycled itemView already holds the inflated input layout, so it is inflated only when
        // rootLayout is empty, which avoids a second copy.
        if (rootLayout.getChildCount() == 0) {
            rootLayout.addView(LayoutInflater.from(context).inflate(R.layout.layout_check_input_field, null));
        }
        titleView = itemView.findViewById(R.id.check_out_title);
        // cardsContainer lives inside the inflated layout, so this lookup must come after the
        // inflate above.
        recyclerView = rootLayout.findViewById(R.id.cardsContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        paymentHelper.setSelectedLayout((LinearLayout) itemView);
        // Needs the helper's payment modes to carry a saved-card response; the list it returns may
        // still be null or empty.
        savedCards = paymentHelper.getPaymentModes().getSavedCardResponse().getSavedCardDetailsMap();
        // selectedPosition is still -1 here, so no card is reselected while the adapter is being
        // set up.
        setupAdapter();
        rootLayout.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.dropDownLayout).setVisibility(View.VISIBLE);
        ((ImageView) itemView.findViewById(R.id.radioBtn)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selected_radio_btn));
    }

    /**
     * Turns the card type into the label the helper expects, passing null for any type other than
     * CREDIT or DEBIT, and hands over the card's ISIN, the row position and this holder's status
     * view for BIN validation.
     */
    private void selectCard(SavedCardDetailsMap card, int position) {
        String type = null;
        if ("CREDIT".equalsIgnoreCase(card.getValue().getCardType()))
            type = "Credit Card";
        else if ("DEBIT".equalsIgnoreCase(card.getValue().getCardType()))
            type = "Debit Card";
        paymentHelper.validateBinWithoutLayout(type, "", card.getValue().getCardISIN(), position, statusView);


    }

    /**
     * Builds a fresh adapter on each call, so focusedCvvInput and the per-row watchers of the
     * previous adapter are dropped.
     */
    private void setupAdapter() {
        adapter = new SavedCardAdapter();
        recyclerView.setAdapter(adapter);
        if (selectedPosition != -1) {
            selectCard(savedCards.get(selectedPosition), 0);
        }
    }

    /**
     * Example: a 3-digit card whose field holds "123" has cvvValue "123" set by the watcher and
     * passes; with "12" the watcher has stored "", so the CVV toast is shown and nothing is sent.
     */
    public void validateAndPay() {
        if (selectedPosition != -1) {
            selectedCard = savedCards.get(selectedPosition);
            boolean isValid = true;
            //cvv is mandatory
            if (selectedCard == null || TextUtils.isEmpty(selectedCard.getCvvValue())) {
                ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.cvv_validation_msg), Toast.LENGTH_LONG, "checkout", true, true, "Payment Screen");
                isValid = false;
            }
            if (isValid) {

                // The same CREDIT/DEBIT mapping as selectCard, but the result is kept in the field
                // so that proceedToPayment and the order request can use it.
                if ("CREDIT".equalsIgnoreCase(selectedCard.getValue().getCardType()))
                    selectedCardType = "Credit Card";
                else if ("DEBIT".equalsIgnoreCase(selectedCard.getValue().getCardType()))
                    selectedCardType = "Debit Card";

                AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity) context).getCart());
                // The static payment mode on the activity is set before the inventory check
                // starts.
                CheckoutActivity.paymentMode = selectedCardType;
                checkInventoryForPayment(selectedCardType, selectedCard.getValue().getCardISIN(), "");

            }
        } else {
            ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.card_selection_error_msg), Toast.LENGTH_LONG, "checkout", true, true, "Payment Screen");
        }
    }

    /**
     * A null response is ignored; otherwise every row is rebound, which applies the CVV length
     * filter, focus and scroll to the selected row and empties each CVV field.
     */
    public void onBinValidated(BinValidationResponse binResp) {
        if (binResp != null) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        // The previously selected card's stored CVV is wiped before the index is reset, so a later
        // validateAndPay cannot reuse it.
        if (selectedPosition != -1) savedCards.get(selectedPosition).setCvvValue("");
        selectedPosition = -1;
        // Assumes the adapter exists, which the constructor ensures through setupAdapter.
        adapter.notifyDataSetChanged();
    }

    public void setupClickListeners() {
        setCardType("Saved Card");
        iconView.setText(context.getString(R.string.saved_card_label));
        iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_visa_master_icon), null, null, null);
        // A tap on the title runs the whole validate-and-pay sequence.
        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                validateAndPay();
            }
        });
        // Clears any earlier warning, then toggles the row; when the card list is hidden (GONE)
        // the selection is reset and the list reloaded first, so reopening starts with no card
        // chosen.
        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (getStatusView() != null) {
                    getStatusView().setText("");
                    getStatusView().setVisibility(View.GONE);
                }
                if (rootLayout != null && rootLayout.getVisibility() == View.GONE) {
                    selectedPosition = -1;
                    savedCards = paymentHelper.getPaymentModes().getSavedCardResponse().getSavedCardDetailsMap();
                    setupAdapter();
                    // Both branches pass the "Credit Card" label to togglePaymentMode, whichever
                    // card type is stored.
                    paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "Credit Card");
                } else {
                    paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "Credit Card");
                }

            }
        });
    }

    @Override
    public void proceedToPayment() {
        // Relies on selectedCard and selectedCardType having been set by validateAndPay; a
        // gift-card checkout replaces the helper's address with the gift-card address.
        Address mAddress = paymentHelper.getAddress();
        if (isGiftCardCheckout) {
            mAddress = GeneralUtils.getGiftCardAddress();
        }

        createDortarixOrder(selectedCardType, selectedCard, mAddress);
    }

    /**
     * Runs only when the helper holds a BIN validation response, whose bank name goes into the
     * order; without one, the else branch at the end hides the progress, shows a toast and toggles
     * the mode back.
     */
    private void createDortarixOrder(final String selectedCardType, final SavedCardDetailsMap selectedCard, Address mAddress) {
        if (paymentHelper.getBinValidationResponse() != null) {
            if (!isGiftCardCheckout) {
                // The WhatsApp option is shown only outside gift-card checkout, when the
                // preference is on and the COD eligibility value is null.
                if (AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) && ((CheckoutActivity) context).getCodEligible() == null) {
                    ((CheckoutActivity) context).showWhatsAppOption(true);
                }
            }
            // One PSP item carries the card fingerprint and reference number so the order is tied
            // to this saved card.
            PSPItems pspItems = new PSPItems();
            pspItems.setPspName("Dortarix");
            pspItems.setCardFingerprint(selectedCard.getValue().getCardFingerprint());
            pspItems.setCardRefernceNumber(selectedCard.getValue().getCardReferenceNumber());
            // This is the activity's own request object, changed in place; the same object is sent
            // in the call below.
            CollectPaymentOrderRequest collectPaymentOrderRequest = ((CheckoutActivity) context).collectPaymentRequest;
            List<WrapperPspItems> wrapperPspItems = new ArrayList<>();
            WrapperPspItems wrapperPspItem = new WrapperPspItems();
            // The wrapper is added to the list before its PSP item is added, which works because
            // the list holds the same object.
            wrapperPspItems.add(wrapperPspItem);
            wrapperPspItem.getPspItems().add(pspItems);
            // Replaces the first wrapper item's PSP items with this single-card list.
            collectPaymentOrderRequest.getWrapperItems().get(0).setWrapperPspItems(wrapperPspItems);
            // The first name is set only when every level of the chain exists: first wrapper item,
            // first address wrapper, and a non-null first address item.
            if (collectPaymentOrderRequest != null && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems()) && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems()) && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems()) && collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0) != null) {
                collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0).setFirstName(((CheckoutActivity) context).getFirstName2());
            }
            // The postal code is empty when no address is available, and the bank name comes from
            // the BIN response; the call runs on the io scheduler and its callbacks on the main
            // thread, so they may touch views.
            HttpService.getInstance().createJustPayOrder(null, "", mAddress != null ? mAddress.getPostalCode() : "", false, "null", paymentHelper.getBinValidationResponse().getBankName(), ((CheckoutActivity) context).collectPaymentRequest, null, null, ((CheckoutActivity) context).getCart().getCartGuid(), selectedCardType, null, null,((CheckoutActivity) context).isPrepaidOrder(),((CheckoutActivity) context).getCodEligible()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JustPayOrderResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(JustPayOrderResponse response) {
                    ((CheckoutActivity) context).setPaymentLoading(false);
                    if (response != null && response.isSuccess()) {
                        // A prepaid order uses the PSP order id, otherwise the Dortarix order id;
                        // that same id is shown as the display note and used for the rest of the
                        // payment.
                        String orderId = (((CheckoutActivity) context).isPrepaidOrder() ? response.getPspOrderId() : response.getDortarixOrderId());
                        ((CheckoutActivity) context).setDisplayNote(orderId);
                        String merchantId = response.getDortarixMerchantId();
                        String returnUrl = response.getPspReturnUrl();
                        // A missing order id or return URL counts as a failed order: it is tracked
                        // with the saved pin code (or the default given here) and a generic
                        // snackbar is shown.
                        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(returnUrl)) {
                            if (context != null) {
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", selectedCardType, paymentHelper.getCheckoutToken());
                                ((BaseActivity) context).hideProgressHUD();
                                ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.error_msg_generic_v2), Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                            }
                        } else {
                            // Created with status "processing" and the response's getOrderId, not
                            // the orderId chosen above.
                            new ApplianceExchangeDetailsAPI("processing", response.getOrderId(), context);
                            // Stored cart references are cleared only after an order was created,
                            // and only outside gift-card checkout and when isFailedCheckout is
                            // false. A buy-now flow clears only its own cart object, so the
                            // regular cart is kept.
                            if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                ((CheckoutActivity) context).refreshPayment(true);
                                // A buy-now checkout clears only its own cart object, while a
                                // normal checkout clears the stored cart id and user cart.
                                if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                                    AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                    AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                } else {
                                    AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                }
                            }
                            // The PSP name is compared without case; only this PSP goes through
                            // the redirect-or-prepaid path, and every other PSP goes through the
                            // card eligibility check.
                            if ("Stripe".equalsIgnoreCase(response.getPspName())) {
                                if (!TextUtils.isEmpty(response.getPspRedirectUrl())) {
                                    // Builds a transaction response with a GET authentication to
                                    // the redirect URL, so launchOnlinePayment gets the same shape
                                    // that initiateSavedCardTransaction2 passes it.
                                    JustPayTxnResponse justPayTxnResponse = new JustPayTxnResponse();
                                    Payment payment = new Payment();
                                    Authentication authentication = new Authentication();
                                    authentication.setMethod("GET");
                                    authentication.setUrl(response.getPspRedirectUrl());
                                    payment.setAuthentication(authentication);
                                    justPayTxnResponse.setPayment(payment);
                                    ((BaseActivity) context).hideProgressHUD();
                                    ((CheckoutActivity) context).launchOnlinePayment(justPayTxnResponse, orderId, returnUrl, merchantId, selectedCardType, response.getPspName(), response.getPspOrderId(), response.getPspAuditId(), response.getOrderId());
                                } else {
                                    // With no redirect URL the order is submitted as prepaid using
                                    // the activity's cart GUID.
                                    submitPrepaidOrder(selectedCardType, orderId, ((CheckoutActivity) SavedCardHolder.this.context).getCart().getCartGuid(), response);
                                }
                            } else {
                                ((CheckoutActivity) context).checkCardEligibility(selectedCard.getValue().getCardISIN(), selectedCard.getValue().getCardFingerprint(),
                                        result -> {
                                            // The eligibility result decides, inside
                                            // processCardPayload, whether the OTP fields are added
                                            // to the payload.
                                            processCardPayload(orderId, selectedCard, response, selectedCardType, merchantId, returnUrl, result);
                                        });
                            }
                        }
                    } else {
                        if (context != null) {
                            // Every failed response is tracked before the error code picks which
                            // message to show.
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", selectedCardType, paymentHelper.getCheckoutToken());
                            // Example: code "B9078" shows the COD error dialog; outside gift-card
                            // checkout "B9064" closes checkout with RESULT_OK; in gift-card
                            // checkout "B9064" drops into the inner chain and ends at the generic
                            // snackbar.
                            if ("B9078".equalsIgnoreCase(response.getErrorCode())) {
                                response.setFromCreateDortaRixOrder(true);
                                ((CheckoutActivity) context).showCodErrorDialog(response, cardLayout);
                            } else if (SavedCardHolder.this.isGiftCardCheckout || !"B9064".equalsIgnoreCase(response.getErrorCode())) {
                                // The server's own message is shown for "B6009" only when it is
                                // not empty; an empty message falls through to the generic
                                // snackbar.
                                if("B6009".equalsIgnoreCase(response.getErrorCode())&& !TextUtils.isEmpty(response.getErrorMessage())){
                                    ((BaseActivity) context).displayToastWithTrackError(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen");
                                }else if("E0056"
                                        .equalsIgnoreCase(response.getErrorCode())) {
                                    // "E0056" and "E0057" both flag the response as coming from
                                    // order creation and open the same payment error dialog.
                                    response.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                }else if("E0057"
                                        .equalsIgnoreCase(response.getErrorCode())) {
                                    response.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                }else if("E0025".equalsIgnoreCase(response.getErrorCode())) {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "createJustPayOrder", "E0025");
                                }else{
                                    ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.error_msg_generic_v2), Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                                }
                            } else {
                                // The result passes back whether the address list changed before
                                // the activity finishes.
                                Intent backIntent = new Intent();
                                backIntent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                ((CheckoutActivity) context).setResult(Activity.RESULT_OK, backIntent);
                                ((CheckoutActivity) context).finish();
                            }
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ((CheckoutActivity) context).setPaymentLoading(false);
                    // The exception message is appended to the failure reason, and then the shared
                    // Retrofit error handling shows the error.
                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed : " + e.getMessage(), selectedCardType, paymentHelper.getCheckoutToken());
                    ((BaseActivity) context).hideProgressHUD();
                    ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            ((CheckoutActivity) context).hideProgressHUD();
            ((CheckoutActivity) context).displayToastWithTrackError(context.getString(R.string.binvalidation_empty_error_message), Toast.LENGTH_LONG, "checkout", false, true, "Payment Screen");
            // Toggles the payment mode with the stored card type, unlike the action click, which
            // always passes "Credit Card".
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, selectedCardType);
        }
    }

    /**
     * The payload always holds the order id, brand, name, card token, the CVV from the watcher and
     * the client auth token; the BIN, "OTP" auth type and amount are added only when the
     * eligibility result succeeded.
     */
    private void processCardPayload(String orderId, SavedCardDetailsMap selectedCard, JustPayOrderResponse response,
                                    String selectedCardType, String mechantId, String returnUrl, TaskResult result) {

        JSONObject cardPayload = new JSONObject();
        try {
            cardPayload.put("orderId", orderId);
            cardPayload.put("paymentMethod", selectedCard.getValue().getCardBrand());
            // First and last names are joined with no separator, so first name "A" and last name
            // "B" give "AB".
            cardPayload.put("nameOnCard", selectedCard.getValue().getFirstName() + selectedCard.getValue().getLastName());
            cardPayload.put("cardToken", selectedCard.getValue().getCardToken());
            cardPayload.put("cardSecurityCode", selectedCard.getCvvValue());
            cardPayload.put("clientAuthToken", response.getClientAuthToken());
            if (result.isSuccessful()) {
                cardPayload.put("cardBin", selectedCard.getValue().getCardISIN());
                cardPayload.put("authType", "OTP");
                // The payable amount is sent as the Double's string form, so 1499 becomes
                // "1499.0".
                cardPayload.put("amount", ((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount().getDoubleValue().toString());

            }

            ((CheckoutActivity) context).processCardTransaction(selectedCardType, response, cardPayload, result1 -> {

                // An unsuccessful card transaction falls back to initiating the saved-card
                // transaction with the token and CVV.
                if (!result1.isSuccessful()) {
                    initiateSavedCardTransaction2(response, orderId, mechantId, returnUrl, selectedCard, selectedCardType);
                }
            });

        } catch (JSONException e) {
            // A JSON failure is logged as a crash and then takes the same fallback, so the user
            // still gets a payment attempt.
            GeneralUtils.logCrash(context, e, "CCDCHolder freshCardPayload", "HyperSDK_cardTxn");
            initiateSavedCardTransaction2(response, orderId, mechantId, returnUrl, selectedCard, selectedCardType);
        }
    }

    private void initiateSavedCardTransaction2(JustPayOrderResponse justPayOrderResponse, String orderId, String merchantId, String returnUrl, SavedCardDetailsMap savedCardDetailsMap, String selectedCardType) {
        // Sends the order id, merchant id, card token and stored CVV; callbacks run on the main
        // thread.
        HttpService.getInstance().initiateSavedCardTransaction(orderId, merchantId, savedCardDetailsMap.getValue().getCardToken(), savedCardDetailsMap.getCvvValue()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JustPayTxnResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JustPayTxnResponse response) {
                if (context != null) {
                    // Online payment starts only when the response has a payment with an
                    // authentication URL; the PSP ids come from the earlier order response, not
                    // from this one.
                    if (response != null && response.getPayment() != null && response.getPayment().getAuthentication() != null && response.getPayment().getAuthentication().getUrl() != null) {
                        ((CheckoutActivity) context).launchOnlinePayment(response, orderId, returnUrl, merchantId, selectedCardType, justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(), justPayOrderResponse.getPspAuditId(), justPayOrderResponse.getOrderId());
                    } else {
                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Initiate Saved Card Transaction Failed", selectedCardType, paymentHelper.getCheckoutToken());
                        ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.error_msg_generic_v2), Snackbar.LENGTH_LONG, "checkout", false, true, "Payment Screen");
                    }
                    ((BaseActivity) context).hideProgressHUD();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (context != null) {
                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Initiate Saved Card Transaction Failed : " + e.getMessage(), selectedCardType, paymentHelper.getCheckoutToken());
                    ((BaseActivity) context).hideProgressHUD();
                    ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * As an inner class it reads savedCards, selectedPosition and context of the enclosing holder
     * directly, so changes to them show up on the next bind.
     */
    private class SavedCardAdapter extends RecyclerView.Adapter<SavedCardAdapter.SavedCardItemHolder> {
        /**
         * Set to the tapped row's CVV field when a card is selected.
         */
        public EditText focusedCvvInput;

        @Override
        public void onBindViewHolder(@NonNull SavedCardAdapter.SavedCardItemHolder holder, int
                position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public SavedCardAdapter.SavedCardItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new SavedCardItemHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_card_details, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows, so bind is never called on an empty list.
            return (!GeneralUtils.isNullOrEmpty(savedCards) ? savedCards.size() : 0);
        }

        public class SavedCardItemHolder extends RecyclerView.ViewHolder {
            private final TextView cardNumberView;
            private final EditText cvvInput;
            private final ImageView cardBrandIcon;
            private final AppCompatCheckBox selectionIndicator;
            private final View cvvLayout;
            /**
             * Kept so the next bind of this recycled row can remove its old watcher; otherwise old
             * watchers would write CVVs into cards shown earlier in this row.
             */
            private TextWatcher cvvWatcher;

            private SavedCardItemHolder(@NonNull View itemView) {
                super(itemView);
                cardNumberView = itemView.findViewById(R.id.cardNumberView);
                cvvInput = itemView.findViewById(R.id.cvvInput);
                cardBrandIcon = itemView.findViewById(R.id.cardBrandIcon);
                selectionIndicator = itemView.findViewById(R.id.selectionIndicator);
                cvvLayout = itemView.findViewById(R.id.cvvContainer);
            }

            // Shows the card number with all but the ending digits masked
            private void maskCardNumber(Value cardDetails, TextView valueView) {
                String cardISIN = cardDetails.getCardISIN();
                // Makes the cardAction view visible each time the number is drawn.
                itemView.findViewById(R.id.cardAction).setVisibility(View.VISIBLE);
                // Six zeros are placed between the ISIN and the ending digits to build a
                // full-length digit string for display.
                cardISIN = cardISIN + "000000";
                cardISIN = cardISIN + cardDetails.getCardEndingDigits();
                // Drops every non-digit and puts a space after each group of four digits that has
                // another digit after it; example: ISIN "411111" and ending "1234" give
                // "4111110000001234", then "4111 1100 0000 1234".
                String displayNumber = cardISIN.replaceAll("\\D", "")
                        .replaceAll("(\\d{4})(?=\\d)", "$1 ");
                String finalString = "";
                for (int i = 0; i < displayNumber.length(); i++) {
                    // Every character before the last ending-digit count is masked except spaces;
                    // in the 19-character example the first 15 positions are masked or spaced and
                    // "1234" stays readable.
                    if (i < displayNumber.length() - cardDetails.getCardEndingDigits().length()) {
                        if (displayNumber.charAt(i) == ' ') {
                            finalString = finalString + ' ';
                        } else finalString = finalString + context.getString(R.string.mask_character);
                    } else {
                        finalString = finalString + displayNumber.charAt(i);
                    }
                }
                SpannableString maskedNumber = new SpannableString(finalString);
                // Both spans cover only the masked part, coloring it and doubling its size, and
                // leave the ending digits unstyled.
                maskedNumber.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.card_number_masking_color)), 0, finalString.length() - cardDetails.getCardEndingDigits().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                maskedNumber.setSpan(new RelativeSizeSpan(2f), 0, finalString.length() - cardDetails.getCardEndingDigits().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueView.setText(maskedNumber);
                valueView.setHighlightColor(Color.TRANSPARENT);
                ((TextView) itemView.findViewById(R.id.actionBtn)).setText(cardDetails.getCardEndingDigits());
            }

            private void focusCvvField() {
                cvvInput.requestFocus();
                // Focus is requested first so that the implicit soft-keyboard request targets the
                // CVV field.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cvvInput, InputMethodManager.SHOW_IMPLICIT);
            }

            private void scrollToItem(int position) {
                View scrollView = ((CheckoutActivity) context).findViewById(R.id.nestedScrollView);
                // The scroll offset is the price breakup view's top plus the top of this row's
                // child view inside recyclerView.
                scrollView.scrollTo(0,
                        ((CheckoutActivity) context).findViewById(R.id.price_breakup_recycler_view).getTop() + recyclerView.getChildAt(position).getTop());
            }

            public void bind(final int position) {
                if (!GeneralUtils.isNullOrEmpty(savedCards)) {
                    SavedCardDetailsMap savedCardDetails = savedCards.get(position);
                    if (savedCardDetails != null) {
                        // The brand icon is cleared before the null check so a recycled row never
                        // keeps another card's icon.
                        Value cardDetails = savedCardDetails.getValue();
                        //reset to default
                        cardBrandIcon.setImageDrawable(null);

                        if (cardDetails != null) {
                            cvvInput.setFocusable(true);
                            cvvInput.setFocusableInTouchMode(true);
                            maskCardNumber(cardDetails, cardNumberView);
                            cardBrandIcon.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(cardDetails.getCardBrand())) {
                                cardBrandIcon.setVisibility(View.VISIBLE);
                                cardBrandIcon.setImageDrawable(GeneralUtils.getCardIcon(context, cardDetails.getCardBrand()));
                            }

                            //CVV Length based on Card
                            if (position == selectedPosition) {
                                if (!TextUtils.isEmpty(cardDetails.getCardISIN())) {
                                    // An ISIN starting with 34 or 37 allows a 4-digit CVV, and
                                    // every other ISIN, including an empty one, allows 3; only the
                                    // selected row gets a filter.
                                    if (cardDetails.getCardISIN().startsWith("34") || cardDetails.getCardISIN().startsWith("37")) {
                                        cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    } else cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                                } else cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                            } else {
                                //adjust view based on selection
                                cvvInput.setClickable(false);
                                // The cvvContainer stays visible on unselected rows, and its click
                                // listener below forwards taps to the row.
                                cvvLayout.setVisibility(View.VISIBLE);
                            }
                            if (position == selectedPosition) {
                                cvvInput.requestFocus();
                                // Keyboard and scroll are posted so they run after this bind
                                // returns; the scroll at 200 ms follows the keyboard request at
                                // 100 ms.
                                new Handler().postDelayed(() -> {
                                    focusCvvField();
                                }, 100);
                                new Handler().postDelayed(() -> {
                                    scrollToItem(position);
                                }, 200);
                                selectionIndicator.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_cool_checkbox_selected));
                            } else {
                                cvvInput.clearFocus();
                                selectionIndicator.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_cool_checkbox_unselected));
                            }
                            // The field is emptied while the old watcher is still attached; that
                            // watcher ignores empty text, so no CVV is stored or cleared by the
                            // reset.
                            cvvInput.setText("");
                            cvvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            if (cvvWatcher != null) cvvInput.removeTextChangedListener(cvvWatcher);
                            // Acts only on non-empty text for a card with a non-empty ISIN, so a
                            // card without an ISIN never stores a CVV and validateAndPay keeps
                            // rejecting it.
                            cvvWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    if (!TextUtils.isEmpty(cvvInput.getText().toString())) {
                                        if (!TextUtils.isEmpty(cardDetails.getCardISIN())) {
                                            if (cardDetails.getCardISIN().startsWith("34") || cardDetails.getCardISIN().startsWith("37")) {
                                                // At exactly the allowed length the CVV is stored, a
                                                // check icon is shown and the pay button is enabled
                                                // unless net banking is allowed; any other length
                                                // clears the stored CVV and disables the button, so
                                                // "12" stores "" while "123" stores "123".
                                                if (cvvInput.getText().toString().length() == 4) {
                                                    ((CheckoutActivity) context).updatePayButtonState(!((CheckoutActivity) context).isNetBankingAllowed());
                                                    cvvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_completed_green), null);
                                                    savedCardDetails.setCvvValue(cvvInput.getText().toString());

                                                } else {
                                                    ((CheckoutActivity) context).updatePayButtonState(false);
                                                    cvvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                    savedCardDetails.setCvvValue("");

                                                }
                                            } else {
                                                if (cvvInput.getText().toString().length() == 3) {
                                                    ((CheckoutActivity) context).updatePayButtonState(!((CheckoutActivity) context).isNetBankingAllowed());
                                                    cvvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_completed_green), null);
                                                    savedCardDetails.setCvvValue(cvvInput.getText().toString());

                                                } else {
                                                    ((CheckoutActivity) context).updatePayButtonState(false);
                                                    cvvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                    savedCardDetails.setCvvValue("");
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            };
                            cvvInput.addTextChangedListener(cvvWatcher);

                            selectionIndicator.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    // Taps on the checkbox go through the row's own click
                                    // listener, so all selection logic stays in one place.
                                    itemView.performClick();
                                }
                            });
                            cvvLayout.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    // The CVV container forwards taps the same way, which is how
                                    // an unselected row is chosen by tapping its CVV area.
                                    itemView.performClick();
                                }
                            });

                            itemView.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    //ignore clicks on the already selected card
                                    if (position == selectedPosition) {
                                        // Returning here keeps the CVV already entered for the
                                        // selected card.
                                        return;
                                    }

                                    if (savedCardDetails != null) {
                                        // The tapped card's stored CVV is wiped, and the pay
                                        // button is disabled until the watcher accepts a new CVV.
                                        savedCardDetails.setCvvValue("");
                                    }
                                    ((CheckoutActivity) context).updatePayButtonState(false);
                                    // Opens the CVV field on this row: the container is hidden and
                                    // the field made clickable.
                                    outerAdapter().focusedCvvInput = cvvInput;
                                    cvvLayout.setVisibility(View.GONE);
                                    cvvInput.setClickable(true);
                                    // The selection is written on the enclosing holder, its status
                                    // view is moved to this row's warning text, and then BIN
                                    // validation starts; this listener itself does not rebind the
                                    // other rows.
                                    SavedCardHolder holder = outerAdapter().outerHolder();
                                    holder.selectedPosition = position;
                                    holder.setStatusView((TextView) itemView.findViewById(R.id.tv_warn_create_order));
                                    selectCard(savedCardDetails, position);

                                }
                            });
                        }
                    }
                }
            }

            /**
             * Gives nested code access to the enclosing adapter, used to set focusedCvvInput.
             */
            final SavedCardAdapter outerAdapter() {
                return SavedCardAdapter.this;
            }
        }

        /**
         * Gives nested code the enclosing SavedCardHolder so a row click can set selectedPosition
         * and the status view.
         */
        final SavedCardHolder outerHolder() {
            return SavedCardHolder.this;
        }
    }
}
