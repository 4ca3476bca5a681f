/*
 * Runs the checkout payment row for the "PAYTM" mode: it inflates the row's content, shows a
 * one-option radio list and turns taps into checkout calls. setupListeners must run after
 * construction, because it sets the adapter and click handlers on views the constructor looks up.
 * A title tap starts the inventory check. proceedToPayment needs a bin validation response already
 * stored on the adapter helper; it creates the order on an io thread and handles the result on the
 * main thread. There it launches online payment, submits a prepaid order, or reports failure
 * through analytics and a toast, snackbar, dialog or closing the activity. The payment methods
 * cast the context to CheckoutActivity and BaseActivity, so it must be a checkout activity.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The nested option adapter is an inner class, so it reads and writes this holder's selection
 * state and context directly.
 */
public class PaytmPaymentHolder extends PaymentMethodViewHolder {

    /**
     * Shows the single option; it gets its adapter and layout manager in setupListeners, not in
     * the constructor.
     */
    private RecyclerView recyclerView;
    /**
     * Index of the highlighted option. It starts at 0, and since the adapter reports one item,
     * every tap also stores 0.
     */
    private int selectedPosition = 0;
    /**
     * Page label passed, together with screenName, to every analytics and error-reporting call in
     * this class.
     */
    private String pageName = "checkout";
    private String screenName = "Payment Screen";

    /**
     * isGiftCardCheckout later decides which address is sent, whether carts are cleared and
     * whether one error code closes the activity.
     */
    public PaytmPaymentHolder(Context context, View itemView, PaymentModeAdapter paymentHelper, boolean isGiftCardCheckout) {
        super(context, itemView);

        this.context = context;
        this.paymentHelper = paymentHelper;

        this.isGiftCardCheckout = isGiftCardCheckout;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout params are not applied at
        // this point.
        View view = inflater.inflate(R.layout.layout_paytm_payment_item, null);

        // Adds the content only when the container is still empty, so the row never holds two
        // copies of it.
        if (view != null && rootLayout.getChildCount() == 0) {
            rootLayout.addView(view);
        }

        // Both views are looked up on itemView after the content is added, so ids from the
        // inflated layout can resolve here.
        titleView = itemView.findViewById(R.id.titleView);
        recyclerView = itemView.findViewById(R.id.recyclerView);


    }

    /**
     * Has no data of its own; each row is drawn from the outer holder's selectedPosition.
     */
    public class PaytmOptionAdapter extends RecyclerView.Adapter<PaytmOptionAdapter.OptionViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_paytm_payment_option_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // Always one row, so position is 0 in every bind.
            return 1;
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {

            private AppCompatCheckBox checkBox;

            private OptionViewHolder(View itemView) {
                super(itemView);

                ImageView logoView = itemView.findViewById(R.id.logoView);
                checkBox = itemView.findViewById(R.id.checkBox);
            }

            /**
             * Picks the filled radio drawable when this row's position equals selectedPosition.
             * With one row at position 0 and selectedPosition starting at 0, the row shows filled
             * from the first bind.
             */
            public void bind(int position) {
                checkBox.setBackground(ContextCompat.getDrawable(context,
                        selectedPosition == position ? R.drawable.ic_radio_button_filled_checkout :
                                R.drawable.ic_radio_button_checkout));

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Stores the tapped position on the outer holder and rebinds all rows, so
                        // the drawables follow the new selection.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Shows the progress HUD and logs the add-payment-info event for the activity's cart. It then
     * starts the inventory check with this mode's code and two empty strings.
     */
    public void proceedWithPaytm() {
        ((BaseActivity) context).showProgressHUD(false);
        AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity) context).getCart());

        checkInventoryForPayment("PAYTM", "", "");
    }

    /**
     * Sets the row label and leading icon, attaches the option list, and wires the title and
     * action taps. Call it once the holder is constructed.
     */
    public void setupListeners() {
        iconView.setText(context.getString(R.string.paytm));
        iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_paytm), null, null, null);

        PaytmOptionAdapter adapter = new PaytmOptionAdapter();
        recyclerView.setAdapter(adapter);
        // A LinearLayoutManager built from a context alone lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A title tap goes straight to the payment flow through proceedWithPaytm.
        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                proceedWithPaytm();
            }
        });

        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A hidden content container means the row is collapsed, so the tap first asks the
                // helper to validate the bin for this mode with no layout, then toggles.
                if (rootLayout.getVisibility() == View.GONE) {
                    paymentHelper.validateBinWithoutLayout("PAYTM", "", "", null, null);
                }

                // Toggles the row at this adapter position under the "WALLET" mode string, whether
                // the row was collapsed or expanded.
                paymentHelper.togglePaymentMode(getAdapterPosition(), ((LinearLayout)itemView),
                        "WALLET");
            }
        });
    }

    /**
     * Creates the Dortarix order for PAYTM and then launches the payment page, submits a prepaid
     * order, or shows an error. Requires a bin validation response and a CheckoutActivity context.
     */
    @Override
    public void proceedToPayment() {

        // Gift card checkout replaces the helper's address with the gift card address; its postal
        // code is what the order request sends.
        Address currentAddress = paymentHelper.getAddress();
        if (isGiftCardCheckout) {
            currentAddress = GeneralUtils.getGiftCardAddress();
        }

        // The stored bin validation response is required because its bank name goes into the order
        // request. Without it, the else branch shows a validation error and toggles the row.
        if (paymentHelper.getBinValidationResponse() != null) {
            // The WhatsApp option is shown only outside gift card checkout, with the preference
            // flag on, while COD eligibility is still null.
            if (!isGiftCardCheckout &&
                    AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false)
                    && ((CheckoutActivity) context).getCodEligible() == null) {
                ((CheckoutActivity) context).showWhatsAppOption(true);
            }

            CollectPaymentOrderRequest collectPaymentOrderRequest = ((CheckoutActivity) context).collectPaymentRequest;
            // Each level of the nested request is checked before it is indexed. The first name is
            // written only when the first wrapper, its first address wrapper and its first address
            // item all exist; any missing level skips the write.
            if (collectPaymentOrderRequest != null && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems())
                    && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems())
                    && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems())
                    && collectPaymentOrderRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0) != null) {
                collectPaymentOrderRequest.getWrapperItems().get(0).
                        getWrapperAddressItems().get(0).getAddressItems().get(0).setFirstName(((CheckoutActivity) context).getFirstName2());
            }

            // Builds the order from the request prepared above, the cart guid and the prepaid and
            // COD flags. The call runs on an io thread, and its callbacks run on the main thread.
            HttpService.getInstance().createJustPayOrder(null, "", currentAddress.getPostalCode(), true,
                    "true", paymentHelper.getBinValidationResponse().getBankName(),
                    ((CheckoutActivity) context).collectPaymentRequest, null, null, ((CheckoutActivity) context).getCart().getCartGuid(), "PAYTM", null, null,
                            ((CheckoutActivity) context).isPrepaidOrder(), ((CheckoutActivity) context).getCodEligible())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JustPayOrderResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Clears the payment-loading flag first, so every outcome below leaves it
                        // off.
                        @Override
                        public void onNext(JustPayOrderResponse justPayOrderResponse) {
                            ((CheckoutActivity) context).setPaymentLoading(false);

                            if (justPayOrderResponse != null && justPayOrderResponse.isSuccess()) {
                                // Prepaid orders use the PSP order id, others the Dortarix order id.
                                // This id becomes the display note and is passed on to the
                                // transaction and launch calls.
                                String txnOrderId = ((CheckoutActivity) context).isPrepaidOrder() ? justPayOrderResponse.getPspOrderId() :
                                        justPayOrderResponse.getDortarixOrderId();
                                ((CheckoutActivity) context).setDisplayNote(txnOrderId);
                                // The merchant id and PSP return URL go with the order id to the
                                // transaction and launch calls.
                                String merchantId = justPayOrderResponse.getDortarixMerchantId();
                                String redirectionUrl = justPayOrderResponse.getPspReturnUrl();
                                // Both the order id and the return URL must be non-empty. If
                                // either is empty, the else branch reports a failed order instead
                                // of paying.
                                if (!TextUtils.isEmpty(txnOrderId) && !TextUtils.isEmpty(redirectionUrl)) {
                                    // Constructs the exchange-details API object with the
                                    // "processing" status and the order id; the instance is not
                                    // kept.
                                    new ApplianceExchangeDetailsAPI("processing", justPayOrderResponse.getOrderId(), context);
                                    // Carts are cleared only for regular checkouts that are not a
                                    // failed-checkout retry, and only after the order was created.
                                    if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                        ((CheckoutActivity) context).refreshPayment(true);
                                        // Clear the regular cart, or only the buy-now cart when checking out via buy now
                                        if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                                            AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                            AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                        }else{
                                            // Buy-now checkouts clear only the buy-now cart object
                                            // and leave the regular cart keys as they are.
                                            AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                        }
                                    }
                                    // The PSP name is compared ignoring case. A match skips the
                                    // transaction call and either launches with the response's
                                    // redirect URL or submits a prepaid order.
                                    if ("Stripe".equalsIgnoreCase(justPayOrderResponse.getPspName())) {
                                        if (!TextUtils.isEmpty(justPayOrderResponse.getPspRedirectUrl())) {
                                            // Builds a local transaction response that holds only
                                            // a GET authentication for the redirect URL. This lets
                                            // the path pass launchOnlinePayment the same type as
                                            // the transaction path below.
                                            JustPayTxnResponse justPayTxnResponse = new JustPayTxnResponse();
                                            Payment payment = new Payment();
                                            Authentication authentication = new Authentication();
                                            authentication.setMethod("GET");
                                            authentication.setUrl(justPayOrderResponse.getPspRedirectUrl());
                                            payment.setAuthentication(authentication);
                                            justPayTxnResponse.setPayment(payment);
                                            ((BaseActivity) context).hideProgressHUD();
                                            ((CheckoutActivity) context).launchOnlinePayment(justPayTxnResponse, txnOrderId, redirectionUrl, merchantId, "PAYTM",
                                                    justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(),
                                                    justPayOrderResponse.getPspAuditId(), justPayOrderResponse.getOrderId());
                                        } else {
                                            // Without a redirect URL, the order goes to
                                            // submitPrepaidOrder with the cart guid and the full
                                            // order response.
                                            submitPrepaidOrder("PAYTM", txnOrderId, ((CheckoutActivity) context).getCart().getCartGuid(), justPayOrderResponse);
                                        }
                                    } else {
                                        // For any other PSP name, a "WALLET" transaction is
                                        // started for the order, and its response decides between
                                        // launching payment and reporting failure.
                                        HttpService.getInstance().initiateNetbankingTransaction("WALLET", txnOrderId, merchantId, "PAYTM")
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<JustPayTxnResponse>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                    }

                                                    @Override
                                                    public void onNext(JustPayTxnResponse justPayTxnResponse) {
                                                        // The context is checked again because this callback
                                                        // arrives only after a second network call.
                                                        if (context != null) {
                                                            ((BaseActivity) context).hideProgressHUD();
                                                            // Launching needs the full chain of payment,
                                                            // authentication and a non-null URL. For example, a
                                                            // response whose payment has no authentication falls
                                                            // to the failure branch.
                                                            if (justPayTxnResponse != null && justPayTxnResponse.getPayment() != null
                                                                    && justPayTxnResponse.getPayment().getAuthentication() != null
                                                                    && justPayTxnResponse.getPayment().getAuthentication().getUrl() != null) {
                                                                ((CheckoutActivity) context).launchOnlinePayment(justPayTxnResponse, txnOrderId, redirectionUrl, merchantId, "PAYTM",
                                                                        justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(),
                                                                        justPayOrderResponse.getPspAuditId(), justPayOrderResponse.getOrderId());
                                                            } else {
                                                                // Failure tracking reads the saved pin code, falling
                                                                // back to the given default when none is stored, and
                                                                // sends the helper's checkout token.
                                                                AnalyticsTracker.trackOrderFailure(context, pageName, screenName,AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                                                        ((CheckoutActivity)context).getCart(),"Initiate Netbanking Transaction Failed", "PAYTM",
                                                                        paymentHelper.getCheckoutToken());
                                                                ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity) context).mToolbar,
                                                                        context.getString(R.string.some_error_occurred),
                                                                        Toast.LENGTH_SHORT, pageName, false, true,
                                                                        screenName, "initiateNetbankingTransaction", "null");
                                                            }
                                                            ((BaseActivity) context).hideProgressHUD();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Transport errors on the transaction call are
                                                        // tracked with the exception message appended. The
                                                        // HUD is then hidden and the error goes to the
                                                        // activity's retrofit error handling.
                                                        if (context != null) {
                                                            AnalyticsTracker.trackOrderFailure(context, pageName, screenName,AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                                                    ((CheckoutActivity)context).getCart(), "Initiate Netbanking Transaction Failed : " + e.getMessage(), "PAYTM",
                                                                    paymentHelper.getCheckoutToken());
                                                            ((BaseActivity) context).hideProgressHUD();
                                                            ((BaseActivity) context).handleRetrofitError(e, pageName, screenName);
                                                        }
                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });
                                    }
                                } else {
                                    // This branch tracks the failure, shows the snackbar and hides
                                    // the HUD only when a cart exists; with no cart it does
                                    // nothing.
                                    if (((CheckoutActivity)context).getCart() != null) {
                                        AnalyticsTracker.trackOrderFailure(context, pageName, screenName,AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                                ((CheckoutActivity)context).getCart(), "Create Dortarix Order API Failed", "PAYTM",
                                                paymentHelper.getCheckoutToken());

                                        ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity) context).mToolbar,
                                                context.getString(R.string.some_error_occurred),
                                                Toast.LENGTH_SHORT, pageName, false, true,
                                                screenName, "createJustPayOrder", "Create Dortarix Order API Failed");
                                        ((BaseActivity) context).hideProgressHUD();
                                    }
                                }
                            } else {
                                // Reached when the response is null or not successful. The failure
                                // is tracked before the error code is examined.
                                if(context!=null) {
                                    AnalyticsTracker.trackOrderFailure(context, pageName, screenName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                            ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", "PAYTM",
                                            paymentHelper.getCheckoutToken());
                                    // Each error code gets its own UI.
                                    // setFromCreateDortaRixOrder(true) marks the response as coming
                                    // from the create-order call before it is handed to a dialog.
                                    // Any code not matched below gets the generic snackbar.
                                    if ("B9078".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        // Code "B9078" goes to the COD error dialog, anchored on
                                        // the card layout.
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showCodErrorDialog(justPayOrderResponse, cardLayout);
                                    }
                                    else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        // For B9064 outside gift card checkout, the activity
                                        // closes with RESULT_OK. The "is_address_list_changed"
                                        // extra carries whether the address list changed.
                                        Intent intent = new Intent();
                                        intent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                        ((CheckoutActivity) context).setResult(Activity.RESULT_OK, intent);
                                        ((CheckoutActivity) context).finish();
                                    }
                                    else if ("B6009".equalsIgnoreCase(justPayOrderResponse.getErrorCode()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorMessage())) {
                                        ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(justPayOrderResponse.getErrorMessage(), Toast.LENGTH_SHORT,pageName,
                                                false, true, screenName, "createJustPayOrder", "B6009");
                                    }
                                    else if ("E0056".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        // "E0056" and "E0057" take the same path: the response is
                                        // flagged and shown in the payment error dialog.
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                    }
                                    else if ("E0057".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(justPayOrderResponse, cardLayout);
                                    }
                                    else {
                                        ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity) context).mToolbar,
                                                context.getString(R.string.some_error_occurred),
                                                Toast.LENGTH_SHORT, pageName, false, true,
                                                screenName, "createJustPayOrder", "");
                                    }
                                    ((BaseActivity) context).hideProgressHUD();
                                }
                            }
                        }

                        // A failed order call clears loading, tracks the failure with the
                        // exception message and hides the HUD. Showing the error is left to the
                        // activity's retrofit handler.
                        @Override
                        public void onError(Throwable e) {
                            ((CheckoutActivity) context).setPaymentLoading(false);
                            AnalyticsTracker.trackOrderFailure(context, pageName, screenName,AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true,
                                    ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed : " + e.getMessage(), "PAYTM",
                                    paymentHelper.getCheckoutToken());
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, pageName, screenName);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            ((CheckoutActivity) context).hideProgressHUD();
            ((CheckoutActivity) context).displayToastWithTrackError(context.getString(R.string.err_card_validation_failed), Toast.LENGTH_LONG,pageName,
                    false, true, screenName);
            // Toggles under the "PAYTM" mode string, unlike the "WALLET" string used by the
            // action-layout tap.
            paymentHelper.togglePaymentMode(getAdapterPosition(), ((LinearLayout) itemView),
                    "PAYTM");
        }
    }
}
