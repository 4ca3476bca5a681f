/*
 * Shared base for the checkout's payment-method rows in a RecyclerView. It wires the card number,
 * expiry and CVV fields, validates card details, and drives the network calls that lead to an
 * order. Card entry runs from the card-number watcher, which formats the digits and resets the CVV
 * limit, to focus loss, which takes a six-digit BIN and runs an EMI eligibility check before
 * handing it to the adapter's validateBin. Payment runs from checkInventoryForPayment, which
 * checks stock and then calls the subclass's proceedToPayment, to submitPrepaidOrder, which
 * creates the order and opens confirmation. The context must be a CheckoutActivity, because almost
 * every step casts it to one.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.OnlinePaymentActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.EMIEligibleBin;
import com.brasalio.tatacliq.model.InventoryCheckResponse;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    /**
     * Card input fields stay null until a subclass assigns them; bindCardFields does nothing while
     * any of the three is null.
     */
    protected EditText cardNumberField;
    protected EditText expiryField;
    protected EditText cvvField;
    PaymentModeAdapter paymentHelper;
    protected LinearLayout cardLayout;
    /**
     * Records the last card field that gained focus, set before each scheduled scroll.
     */
    EditText focusedField;
    protected TextView errorView, noteView;
    protected ConstraintLayout actionLayout;
    protected TextView iconView;
    protected TextView statusView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected RelativeLayout rootLayout;
    protected String bankName;
    protected Context context;
    protected String cardType;
    protected boolean isGiftCardCheckout;
    /**
     * Set by the EMI eligibility check to the message shown in errorView, and reset to null at the
     * start of each check.
     */
    protected String errorMessage;
    protected String cardBrand;
    /**
     * Set by checkEmiEligibility: false while a saved-card EMI check is pending or has failed,
     * true once the BIN passes or no check applies.
     */
    protected boolean emiEligible;
    /**
     * Mirrors the last value pushed to the activity's pay button through setContinueEnabled.
     */
    private boolean continueEnabled;

    PaymentMethodViewHolder(Context ctx, View itemView) {
        super(itemView);
        this.context = ctx;
        iconView = itemView.findViewById(R.id.text_next_icon);
        rootLayout = itemView.findViewById(R.id.root_layout);
        actionLayout = itemView.findViewById(R.id.action_layout);
        noteView = itemView.findViewById(R.id.store_credits_note);
        // The store-credits note starts hidden for every row; subclasses can show it again.
        noteView.setVisibility(View.GONE);

    }

    protected TextView getStatusView() {
        return statusView;
    }

    public abstract void proceedToPayment();

    /**
     * Creates the order on the server, then either finishes checkout and opens confirmation or
     * reopens the online payment screen in its failure state. The callbacks cast context to
     * CheckoutActivity, so it must be one.
     */
    protected void submitPrepaidOrder(String cartId, String authToken, String orderId, JustPayOrderResponse justPayOrderResponse) {
        // Stays null for non-prepaid orders, so the service call gets a null body and only the
        // cart, token and order ids.
        PrepaidOrderRequest prepaidOrderRequest = null;
        if (((CheckoutActivity) context).isPrepaidOrder()) {
            prepaidOrderRequest = new PrepaidOrderRequest();
            // The orderId parameter is sent as the cart GUID, while the payment provider's own
            // order id goes in the orderId field.
            prepaidOrderRequest.setCartGuid(orderId);
            prepaidOrderRequest.setOrderId(justPayOrderResponse.getOrderId());
            prepaidOrderRequest.setPspName(justPayOrderResponse.getPspName());
            prepaidOrderRequest.setPspAuditId(justPayOrderResponse.getPspAuditId());
            prepaidOrderRequest.setPspOrderId(justPayOrderResponse.getPspOrderId());
            // Marks the request as a retry when checkout was reopened after a failed payment.
            prepaidOrderRequest.setRetryFlag(((CheckoutActivity) context).isFailedCheckout() ? "true" : "false");
        }
        HttpService.getInstance().createPrepaidOrder(cartId, authToken, orderId,
                prepaidOrderRequest, ((CheckoutActivity) context).isPrepaidOrder()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PrepaidOrderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PrepaidOrderResponse value) {
                ((BaseActivity) context).hideProgressHUD();
                // A response counts as success when either isSuccess is set or paymentStatus
                // equals "Success" ignoring case.
                if (value != null && (value.isSuccess() || "Success".equalsIgnoreCase(value.getPaymentStatus()))) {
                    // Saved cart data is cleared only for a normal first attempt; gift-card
                    // checkouts and failed-checkout retries keep their stored carts.
                    if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                        if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                            // A regular cart checkout clears both the cart id and the stored user
                            // cart by writing empty strings.
                            AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                            AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                        } else {
                            // A buy-now checkout clears only the buy-now cart object and leaves
                            // the regular cart untouched.
                            AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                        }
                    }
                    Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: showOrderConfirmationActivity 326");
                    // The confirmation screen gets the provider's order id plus the checkout flags
                    // it needs to pick its mode.
                    Intent intent = new Intent(context, OrderConfirmationActivity.class);
                    intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", true);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", justPayOrderResponse.getOrderId());
                    intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout);
                    intent.putExtra("is_failed_checkout", ((CheckoutActivity) context).isFailedCheckout());
                    intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", ((CheckoutActivity) context).getRatingLimit());
                    intent.putExtra("is_buy_now_checkout", ((CheckoutActivity) context).isBuyNowCheckout());
                    ((CheckoutActivity) context).finish();
                    // Checkout is finished before the confirmation activity starts, so pressing
                    // back cannot return to the payment screen.
                    context.startActivity(intent);
                } else {
                    Intent intent;
                    if (((CheckoutActivity) context).isPrepaidOrder()) {
                        intent = new Intent(context, OnlinePaymentActivity.class);
                    } else {
                        intent = new Intent(context, OnlinePaymentActivity.class);
                    }
                    // Any non-success response, including a null one, opens the online payment
                    // screen with the failed-payment action and request code 13.
                    intent.setAction("action_stripe_flow_payment_failed");
                    ((CheckoutActivity) context).startActivityForResult(intent, 13);
                }
            }

            // Network errors only hide the progress indicator and pass the error to the activity's
            // common handler; no screen change happens here.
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
     * Shows the progress indicator, then either pays at once or first checks inventory on the
     * server. On success it calls the subclass's proceedToPayment and leaves the indicator shown
     * for that step.
     */
    protected void checkInventoryForPayment(String paymentMode, String customerid, String cartGuid) {
        ((BaseActivity) context).showProgressHUD(false);
        // Gift-card checkouts and failed-checkout retries skip the inventory check entirely.
        if (isGiftCardCheckout || ((CheckoutActivity) context).isFailedCheckout()) {
            proceedToPayment();
        } else {
            HttpService.getInstance().inventoryCheckForPayment("payment", paymentMode, customerid, cartGuid,
                    ((CheckoutActivity) context).serviceableSlaves, isGiftCardCheckout, ((CheckoutActivity) context).getCart().getCartGuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InventoryCheckResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(InventoryCheckResponse value) {
                    // isGiftCardCheckout cannot be true here because that case returned earlier,
                    // so in practice only a successful response proceeds.
                    if (isGiftCardCheckout || (value != null && value.isSuccess())) {
                        if (context != null) {
                            proceedToPayment();
                            return;
                        }
                    }
                    if (context != null) {
                        // The tracked message holds the server's error code and text only when
                        // both are non-empty, e.g. code "E1" and text "Out of stock" give
                        // "SoftReservationForPayment API : E1Out of stock".
                        String errorMessage = !TextUtils.isEmpty(value.getError()) && !TextUtils.isEmpty(value.getErrorCode()) ?
                                "SoftReservationForPayment API : " + value.getErrorCode() + value.getError() :
                                "SoftReservationForPayment API Failed";
                        // "110001" is used as the pin code when none has been saved.
                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                ((CheckoutActivity) context).getCart(), errorMessage, paymentMode, paymentHelper.getCheckoutToken());

                        ((BaseActivity) context).hideProgressHUD();
                        if (!isGiftCardCheckout) {
                            Intent intent = new Intent();
                            // The failed USSIDs are sent back only when the list is non-empty, so
                            // the caller can tell which items failed the check.
                            if (value.getFailedUSSIDs().size() > 0) {
                                intent.putStringArrayListExtra("INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST",
                                        (ArrayList<String>) value.getFailedUSSIDs());
                            }
                            // Result code 19 tells the launching screen that the inventory check
                            // failed; checkout then closes.
                            intent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                            ((CheckoutActivity) context).setResult(19, intent);
                            ((CheckoutActivity) context).finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ((BaseActivity) context).hideProgressHUD();
                    // Errors are tracked with the throwable's message and then handed to the
                    // shared error handler, without closing checkout.
                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                            AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                            ((CheckoutActivity) context).getCart(), "SoftReservationForPayment API Failed: " + e.getMessage(),
                            paymentMode, paymentHelper.getCheckoutToken());
                    ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Stores the flag and pushes the same value to the activity's pay button, keeping both in
     * step.
     */
    protected void setContinueEnabled(boolean value) {
        this.continueEnabled = value;
        ((CheckoutActivity) context).updatePayButtonState(value);
    }

    protected boolean getContinueEnabled() {
        return continueEnabled;
    }

    /**
     * Returns true only when every check passes. Otherwise it shows the first failing check's
     * message in a snackbar, in this order: card number, expiry text, expired month, month
     * missing, year missing, CVV.
     */
    boolean validateCardDetails(EditText cardNumber, EditText dateExp, CliqSpinner month, CliqSpinner year, EditText cvv) {
        String cvvString = cvv.getText().toString();
        // Spaces added by the card-number formatter are stripped before validation.
        String creditCardno = cardNumber.getText().toString().replaceAll(" ", "");
        String expirydate = dateExp.getText().toString();
        // Calendar.MONTH is zero-based, e.g. 2 in March.
        int Month = Calendar.getInstance().get(Calendar.MONTH);    //get Month
        // A card starting with 34 or 37 is treated as American Express, which needs a four-digit
        // CVV; all others need three.
        boolean isAmericanExpress = !TextUtils.isEmpty(creditCardno) && (creditCardno.startsWith("34") || creditCardno.startsWith("37"));
        if (!GeneralUtils.isValidCardNumber(creditCardno)) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.invalid_credit_card), 0, "checkout", true, true, "Payment Screen");
        } else if (TextUtils.isEmpty(expirydate) || TextUtils.isEmpty(expirydate.replace(" ", ""))) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.enter_expiry_date), 0, "checkout", true, true, "Payment Screen");
        } else if (month.getSelectedItemPosition() > 0 && (month.getSelectedItemPosition() <= Month) && (year.getSelectedItemPosition() == 1)) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.card_expired), 0, "checkout", true, true, "Payment Screen");
        } else if (month.getSelectedItemPosition() == 0) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.select_month), 0, "checkout", true, true, "Payment Screen");
        } else if (year.getSelectedItemPosition() == 0) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.select_year), 0, "checkout", true, true, "Payment Screen");
        } else if (TextUtils.isEmpty(cvvString) || (isAmericanExpress && cvvString.length() != 4) || (!isAmericanExpress && cvvString.length() != 3)) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(R.string.invalid_card_cvv), 0, "checkout", true, true, "Payment Screen");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Attaches focus and text listeners to the three card fields. The CVV field starts cleared,
     * disabled and limited to three characters until a card number is typed.
     */
    protected void bindCardFields(final String paymentMode, final boolean credit) {
        if (cardNumberField == null || expiryField == null || cvvField == null) {
            return;
        }
        resetInputField(cvvField, false, 3);
        // Losing focus on the card number triggers the BIN and EMI check; gaining focus schedules
        // a scroll.
        cardNumberField.setOnFocusChangeListener((v, hasFocus) -> onCardNumberFocusChanged(paymentMode, credit, v, hasFocus));

        expiryField.setOnFocusChangeListener((v, hasFocus) -> onExpiryFocusChanged(v, hasFocus));
        cvvField.setOnFocusChangeListener((v, hasFocus) -> onCvvFocusChanged(v, hasFocus));

        cvvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The CVV is complete when its length matches the brand: four for a number
                // starting with 34 or 37, three otherwise.
                if (!TextUtils.isEmpty(cvvField.getText().toString()) && !TextUtils.isEmpty(cardNumberField.getText().toString()) &&
                        (((cardNumberField.getText().toString().startsWith("37") || cardNumberField.getText().toString().startsWith("34")) &&
                                cvvField.getText().toString().length() == 4) || (!cardNumberField.getText().toString().startsWith("37") &&
                                !cardNumberField.getText().toString().startsWith("34") && cvvField.getText().toString().length() == 3))) {
                    // With a complete CVV and no visible error, the pay button is enabled only
                    // when net banking is not allowed; any visible error keeps it disabled.
                    if (!(errorView != null && errorView.getVisibility() != View.GONE)) {
                        ((CheckoutActivity) context).updatePayButtonState(!((CheckoutActivity) context).isNetBankingAllowed());
                    } else {
                        ((CheckoutActivity) context).updatePayButtonState(false);
                    }
                } else {
                    ((CheckoutActivity) context).updatePayButtonState(false);
                }
            }
        });

        cardNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remove all non digits characters
                // insert a space after all groups of 4 digits that are followed by another digit
                String cardNumber = s.toString();

                // Strips non-digits and puts a space after each full group of four that has a
                // digit after it, e.g. "4111111111111111" becomes "4111 1111 1111 1111".
                cardNumber = cardNumber.replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
                // set only new value to prevent infinite recursive call
                if (!s.toString().equals(cardNumber))
                    s.replace(0, s.length(), cardNumber);
                // Each card-number edit clears the CVV, since resetInputField empties the field.
                // An empty number also hides the error and disables the CVV.
                if (s.length() == 0) {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    resetInputField(cvvField, false, 3);
                } else if (!TextUtils.isEmpty(cardNumberField.getText().toString())) {
                    // Numbers starting with 34 or 37 allow a four-digit CVV; others allow three.
                    if (cardNumberField.getText().toString().startsWith("34") || cardNumberField.getText().toString().startsWith("37")) {
                        resetInputField(cvvField, true, 4);
                    } else {
                        resetInputField(cvvField, true, 3);
                    }
                } else {
                    resetInputField(cvvField, false, 3);
                }
            }
        });
    }

    /**
     * The CVV counts as focused only while it is enabled, which happens once a card number is
     * present.
     */
    private void onCvvFocusChanged(View v, boolean hasFocus) {
        if (hasFocus && cvvField.isEnabled()) {
            focusedField = cvvField;
            scheduleScroll();
        }
    }

    private void onExpiryFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedField = expiryField;
            scheduleScroll();
        }
    }

    /**
     * On focus loss the first six digits form the BIN, e.g. "4111 1122 33" becomes "411111". With
     * fewer than six digits nothing is checked and no progress indicator is shown.
     */
    private void onCardNumberFocusChanged(final String paymentMode, final boolean isDebit, View v, boolean hasFocus) {
        if (!hasFocus) {
            final String bin = !TextUtils.isEmpty(cardNumberField.getText()) && cardNumberField.getText().toString().replaceAll(" ", "").length() >= 6 ? cardNumberField.getText().toString().replaceAll(" ", "").substring(0, 6) : null;
            if (bin != null) {
                ((BaseActivity) context).showProgressHUD(false);
                checkEmiEligibility(paymentMode, bin, isDebit);
            }
        } else {
            focusedField = cardNumberField;
            scheduleScroll();
        }
    }

    /**
     * Clears the field, sets its enabled state and replaces every input filter with a single
     * length limit.
     */
    private void resetInputField(EditText view, boolean enabled, int maxLength) {
        view.setText("");
        view.setEnabled(enabled);
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Posts the scroll through a Handler on the current thread instead of scrolling inside the
     * focus callback.
     */
    private void scheduleScroll() {
        Handler handler = new Handler();
        handler.postAtTime(() -> scrollToEmiSection(), 100);
    }

    /**
     * The target offset adds the card details layout's top to this row's top; for EMI rows the
     * activity's selected position is also added.
     */
    private void scrollToEmiSection() {
        // Scrolls the checkout view so that the card details section of this item is visible
        ((CheckoutActivity) context).findViewById(R.id.nestedScrollView).scrollTo(0,
                ((CheckoutActivity) context).findViewById(R.id.card_details_layout).getTop() + itemView.getTop() +
                        (this instanceof EMIPaymentMethodHolder ? ((CheckoutActivity) context).getSelectedPosition() : 0));
    }

    /**
     * The server check runs only for EMI payments on a saved-card checkout. Every other case marks
     * the card eligible and goes straight to the adapter's validateBin.
     */
    private void checkEmiEligibility(final String paymentMode, final String cardbin, final boolean isDebit) {
        if ("EMI".equalsIgnoreCase(paymentMode) && ((CheckoutActivity) context).isSavedCardCheckout()) {
            emiEligible = false;
            errorMessage = null;
            HttpService.getInstance().emiCardBinEligibleCheck(cardbin, isDebit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EMIEligibleBin>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(EMIEligibleBin value) {
                    // A null response or a non-eligible BIN both count as ineligible.
                    emiEligible = value != null && value.isEMIEligibleBin();
                    if (emiEligible) {
                        // The bank must match this row's bankName in either direction, ignoring
                        // case, e.g. "Acme" and "Acme Bank" match. An empty bank in the response
                        // fails.
                        if (TextUtils.isEmpty(value.getBank()) || (!value.getBank().toLowerCase().contains(bankName.toLowerCase()) && !bankName.toLowerCase().contains(value.getBank().toLowerCase()))) {
                            emiEligible = false;
                            ((BaseActivity) context).hideProgressHUD();
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("* " + context.getString(R.string.emi_banner_text_invalid_bank, cardBrand));
                            }
                            errorMessage = context.getString(R.string.emi_banner_text_invalid_bank, cardBrand);
                        } else if (((CheckoutActivity) context).getCart() != null && ((CheckoutActivity) context).getCart().getCartAmount() != null && ((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount() != null) {
                            // check if cart value is more than the emiMinAmount
                            if (Double.parseDouble(value.getMinAmount()) > ((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount().getDoubleValue()) {
                                // The ineligible branches hide the progress indicator shown on
                                // focus loss and show the reason in errorView; the eligible
                                // branches hand off to submitCardDetails.
                                emiEligible = false;
                                ((BaseActivity) context).hideProgressHUD();
                                if (errorView != null) {
                                    errorView.setVisibility(View.VISIBLE);
                                    errorView.setText("* " + context.getString(R.string.emi_banner_text_invalid_amount));
                                }
                                errorMessage = context.getString(R.string.emi_banner_text_invalid_amount);
                            } else {
                                submitCardDetails(paymentMode, cardbin);
                            }
                        } else {
                            // Without cart amount data the minimum check is skipped and the card
                            // is accepted.
                            submitCardDetails(paymentMode, cardbin);
                        }
                    } else {
                        ((BaseActivity) context).hideProgressHUD();
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("* " + context.getString(R.string.emi_banner_text_invalid_bank, cardBrand));
                        }
                        errorMessage = context.getString(R.string.emi_banner_text_invalid_bank, cardBrand);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed eligibility request does not block payment: the card is treated as
                    // eligible and its BIN is still validated.
                    emiEligible = true;
                    paymentHelper.validateBin(paymentMode, "", cardbin, null, cardLayout, statusView);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            emiEligible = true;
            paymentHelper.validateBin(paymentMode, "", cardbin, null, cardLayout, statusView);
        }
    }

    /**
     * Marks the card eligible, clears any earlier EMI error from view, then asks the adapter to
     * validate the BIN with this row's card layout and status view.
     */
    private void submitCardDetails(String paymentMode, String cardbin) {
        emiEligible = true;
        if (errorView != null)
            errorView.setVisibility(View.GONE);
        paymentHelper.validateBin(paymentMode, "", cardbin, null, cardLayout, statusView);
    }

    protected void setCardType(String cardType) {
        this.cardType = cardType;
    }

    protected void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    /**
     * Keeps the icon's existing start drawable, sets a down arrow as its end drawable, dims the
     * action area to 30% opacity and routes its clicks to the given listener.
     */
    public void bindActionButton(View.OnClickListener listener) {
        iconView.setCompoundDrawablesWithIntrinsicBounds(iconView.getCompoundDrawables()[0], null,
                ContextCompat.getDrawable(context, R.drawable.ic_arrow_down), null);
        actionLayout.setAlpha(0.3f);
        actionLayout.setOnClickListener(listener);
    }
}
