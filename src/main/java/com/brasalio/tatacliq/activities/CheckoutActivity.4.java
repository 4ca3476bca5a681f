package com.brasalio.tatacliq.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.DeliveryMode;
import com.brasalio.tatacliq.model.InventoryCheckResponse;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.model.ServiceableSlavesItem;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.WrapperItems;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {
    Cart cart;
    private SwitchCompat cliqCashSwitch;
    private BankOffersFragment addressManager;
    private boolean addressLoaded = false;
    private PickUpPerson pickUpPerson;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    private boolean isPaymentInProgress = false;
    private String pendingPaymentId;
    public static Cart currentCart;
    private boolean isFailedCheckout;
    private boolean isPaymentDisabled = false;
    private boolean isPrepaidOrder;
    private boolean checkoutPending;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private PaymentModes paymentModes;
    private TaskResultListener otpCallback;
    private int checkoutStep;
    private int giftItemCount;
    boolean addressListChanged;
    private CliqSpinner stateSpinner;
    private CliqSpinner titleSpinner;
    private EditText addressLineInput;
    private EditText addressLineField;
    private EditText nameField;
    private EditText addressLine1Field;
    private EditText pinField;
    private EditText addressLine2Input;
    private EditText addressInput;
    private AppCompatImageView iconImage;
    private Address selectedAddress;

    /**
     * Result of delivery option validation. getSelected returns the valid flag, and message is
     * empty when valid.
     */
    private class CheckoutOption {
        private String message;
        private boolean valid;

        CheckoutOption(int position, String message, boolean valid) {
            this.message = message;
            this.valid = valid;
        }

        public String getMessage() {
            return message;
        }

        public boolean getSelected() {
            return valid;
        }
    }

    /**
     * Handles the payment SDK result for orderId. A null payload is treated as a failure.
     */
    private void handlePaymentResponse(final JSONObject payLoad, final String orderId) {
        if (payLoad != null) {
            if (payLoad.optBoolean("error")) {
                String message = "";
                // The message stays empty when the nested "payload" object is absent, even if a
                // top-level errorMessage exists. bankErrorMessage takes priority over
                // errorMessage.
                if (payLoad.optJSONObject("payload") != null) {
                    if (!TextUtils.isEmpty(payLoad.optJSONObject("payload").optString("bankErrorMessage"))) {
                        message = payLoad.optJSONObject("payload").optString("bankErrorMessage");
                    } else {
                        message = payLoad.optString("errorMessage");
                    }
                }
                // Hidden before the switch so every error code, known or not, ends with the
                // spinner gone.
                hideProgressHUD();
                String errorCode = payLoad.optString("errorCode");

                // JP_006, JP_003 and JP_001 report a failed TaskResult to otpCallback when one is
                // registered, and otherwise toast the message. JP_002 reveals the payments
                // container without any toast.
                switch (errorCode) {
                    case "JP_006":
                        showOrderPlacedSheet();
                        // falls through to the JP_003 handling
                    case "JP_003":
                        if (otpCallback != null) {
                            otpCallback.onTaskResult(new TaskResult(false, "", ""));
                        } else {
                            Toast.makeText(CheckoutActivity.this, getString(R.string.txn_failure) + "" + message, Toast.LENGTH_LONG).show();
                        }

                        break;
                    case "JP_001":
                        if (otpCallback != null) {
                            otpCallback.onTaskResult(new TaskResult(false, "", ""));
                        } else {
                            Toast.makeText(CheckoutActivity.this, getString(R.string.txn_failure) + "" + message, Toast.LENGTH_LONG).show();

                        }
                        break;
                    case "JP_002":
                        View paymentsFragmentContainer = findViewById(R.id.paymentsFragmentContainer);
                        paymentsFragmentContainer.setVisibility(View.VISIBLE);
                        // The 330 ms delay lets the newly visible container be laid out before
                        // scrolling to its top.
                        new Handler().postDelayed(() -> scrollToViewTop(paymentsFragmentContainer), 330);
                        break;
                    default:
                        Toast.makeText(CheckoutActivity.this, getString(R.string.txn_failure) + "" + message, Toast.LENGTH_LONG).show();
                        break;
                }
                // Every error code, including unknown ones, is tracked with the full payload text.
                trackCheckoutScreen(orderId, "HyperSDK cardTxn " + payLoad.optString("errorCode") + ": " + payLoad.toString());
            } else {
                JSONObject payload1 = payLoad.optJSONObject("payload");
                // Only a nested status of "CHARGED" (ignoring case) submits the prepaid order. Any
                // other status, or a missing payload, toasts and stops.
                if (payload1 != null && "CHARGED".equalsIgnoreCase(payload1.optString("status"))) {
                    submitPrepaidOrder(orderId);
                } else {
                    Toast.makeText(CheckoutActivity.this, 2131886949, Toast.LENGTH_LONG).show();
                    hideProgressHUD();
                }
            }
        } else {
            Toast.makeText(CheckoutActivity.this, 2131886949, Toast.LENGTH_LONG).show();
            hideProgressHUD();

        }
    }


    private void syncInventory() {
        new AsyncTask<Void, Void, ServiceableSlavesItemList>() {
            @Override
            protected ServiceableSlavesItemList doInBackground(Void... params) {
                // This is the shared field itself, not a fresh list. An empty or null cart returns
                // it with whatever items it already held.
                ServiceableSlavesItemList items = serviceableSlaves;
                if (cart != null && cart.getProducts() != null && !cart.getProducts().isEmpty()) {
                    List<ServiceableSlavesItem> itemsList = new ArrayList<>();
                    for (CartProduct product : cart.getProducts()) {
                        ServiceableSlavesItem item = new ServiceableSlavesItem();
                        // Products without a pincode response, and giveaways marked "Y", are left
                        // out of the inventory request entirely.
                        if (product.getPinCodeResponse() != null) {
                            if (!"Y".equalsIgnoreCase(product.getIsGiveAway())) {
                                // This assumes every non-giveaway product with a pincode response
                                // has a selected delivery mode.
                                item.setDeliveryMode(product.getSelectedDeliveryMode().getType());
                                item.setQuantity(product.getQtySelectedByUser());
                                item.setUssId(product.getPinCodeResponse().getUssid());
                                boolean isVailableDeliveryForItem = false;
                                if (!GeneralUtils.isNullOrEmpty(product.getPinCodeResponse().getValidDeliveryModes())) {
                                    for (ValidDeliveryMode validDeliveryMode : product.getPinCodeResponse().getValidDeliveryModes()) {
                                        if (validDeliveryMode.getType().equalsIgnoreCase(item.getDeliveryMode())) {
                                            if ("CNC".equalsIgnoreCase(item.getDeliveryMode())) {
                                                // Of the CNC slave data, only entries whose storeId
                                                // equals the product store's slaveId (ignoring case)
                                                // are used. If several match, the last one wins.
                                                for (CNCServiceableSlavesData cncServiceableSlavesData : validDeliveryMode.getCNCServiceableSlavesData()) {
                                                    if (product.getStoreDetails() != null && cncServiceableSlavesData.getStoreId().equalsIgnoreCase(product.getStoreDetails().getSlaveId())) {
                                                        item.setFulfilmentType(cncServiceableSlavesData.getFulfillmentType());
                                                        item.setServiceableSlaves(cncServiceableSlavesData.getServiceableSlaves());
                                                        item.setStoreId(cncServiceableSlavesData.getStoreId());
                                                    }
                                                }
                                            } else {
                                                item.setFulfilmentType(validDeliveryMode.getFulfilmentType());
                                                item.setServiceableSlaves(validDeliveryMode.getServiceableSlaves());
                                            }
                                            // A type match alone marks the item deliverable. For
                                            // CNC, the store match only fills in the fulfilment,
                                            // slaves and store fields, so a CNC item is still
                                            // added when no store matched.
                                            isVailableDeliveryForItem = true;
                                        }
                                    }
                                }

                                // A bundled digital item gets its own entry in the slaves list
                                if (product.getBundledDigitalItems() != null) {
                                    ServiceableSlavesItem digitalItem = new ServiceableSlavesItem();

                                    if (product.getBundledDigitalItems().get(0).getPinCodeResponse() != null) {

                                        if (!"Y".equalsIgnoreCase(product.getBundledDigitalItems().get(0).getIsGiveAway())) {
                                            digitalItem.setDeliveryMode(product.getSelectedDeliveryMode().getType());
                                            digitalItem.setQuantity("1");
                                            digitalItem.setUssId(product.getBundledDigitalItems().get(0).getPinCodeResponse().getUssid());
                                            if (!GeneralUtils.isNullOrEmpty(product.getBundledDigitalItems().get(0).getPinCodeResponse().getValidDeliveryModes())) {
                                                for (ValidDeliveryMode validDeliveryMode : product.getBundledDigitalItems().get(0).getPinCodeResponse().getValidDeliveryModes()) {
                                                    if (validDeliveryMode.getType().equalsIgnoreCase(digitalItem.getDeliveryMode())) {
                                                        if ("CNC".equalsIgnoreCase(digitalItem.getDeliveryMode())) {

                                                            for (CNCServiceableSlavesData cncServiceableSlavesData : validDeliveryMode.getCNCServiceableSlavesData()) {

                                                                if (product.getBundledDigitalItems().get(0).getStoreDetails() != null
                                                                        && cncServiceableSlavesData.getStoreId().equalsIgnoreCase(product.getBundledDigitalItems().get(0).getStoreDetails().getSlaveId())) {
                                                                    digitalItem.setFulfilmentType(cncServiceableSlavesData.getFulfillmentType());
                                                                    digitalItem.setServiceableSlaves(cncServiceableSlavesData.getServiceableSlaves());
                                                                    digitalItem.setStoreId(cncServiceableSlavesData.getStoreId());
                                                                }
                                                            }
                                                        } else {
                                                            digitalItem.setFulfilmentType(validDeliveryMode.getFulfilmentType());
                                                            digitalItem.setServiceableSlaves(validDeliveryMode.getServiceableSlaves());
                                                        }
                                                    }
                                                }
                                            }
                                            itemsList.add(digitalItem);
                                        }
                                    }

                                }
                                // Only add the item when a matching delivery mode was found
                                if (isVailableDeliveryForItem) {
                                    itemsList.add(item);
                                }
                            }
                        }
                    }
                    // Replaces the item list on the shared field object each run.
                    items.setItem(itemsList);
                }
                return items;
            }

            @Override
            protected void onPostExecute(ServiceableSlavesItemList serviceableSlaves) {
                super.onPostExecute(serviceableSlaves);
                // With nothing deliverable, the spinner is hidden and no inventory check is made.
                if (serviceableSlaves == null || GeneralUtils.isNullOrEmpty(serviceableSlaves.getItem())) {
                    hideProgressHUD();

                } else {
                    List<ServiceableSlavesItemList> itemList = new ArrayList<>();
                    itemList.add(serviceableSlaves);
                    // The single slaves list is wrapped into the first wrapper item, so
                    // wrapperItems must already hold at least one entry here.
                    collectPaymentRequest.getWrapperItems().get(0).setWrapperInventoryItems(itemList);

                    HttpService.getInstance()
                            .inventoryCheck("cart", serviceableSlaves, false, isBuyNowCheckout)
                            .z(io.reactivex.w.a.b())
                            .p(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<InventoryCheckResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(InventoryCheckResponse inventoryCheckResponse) {
                                    if (inventoryCheckResponse != null) {
                                        if (inventoryCheckResponse.isSuccess()) {
                                            // After a successful check, EDD info is fetched first.
                                            // Payment modes are then fetched only when the cart
                                            // has a GUID; otherwise the order summary is shown
                                            // directly.
                                            fetchEddInfo(inventoryCheckResponse);
                                            // Fetch payment modes only if the cart GUID is present
                                            if (cart != null && (!TextUtils.isEmpty(cart.getCartGuid()))) {
                                                fetchPaymentModes(null, true);
                                            } else {
                                                displayOrderSummary(true, false);
                                            }
                                        } else {
                                            hideProgressHUD();
                                            // On a failed check, result code 19 is returned. The
                                            // failed USSIDs are attached only when there are any,
                                            // along with the address-changed flag, and the screen
                                            // closes.
                                            Intent intent = new Intent();
                                            if (inventoryCheckResponse != null && inventoryCheckResponse.getFailedUSSIDs().size() > 0)
                                                intent.putStringArrayListExtra("INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST", (ArrayList<String>) inventoryCheckResponse.getFailedUSSIDs());
                                            intent.putExtra("is_address_list_changed", addressListChanged);
                                            setResult(19, intent);
                                            finish();
                                        }
                                    } else {
                                        hideProgressHUD();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideProgressHUD();
                                    // The generic toast appears only when handleRetrofitError
                                    // returns true.
                                    if (handleRetrofitError(e, "checkout", "checkout"))
                                        displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_SHORT, "checkout", false, false, "checkout", "softReservation", e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shaped as a dialog click callback. The dialog is dismissed first, then the chosen text goes
     * into addressLineInput.
     */
    private void applyTextAndDismiss(String s, DialogInterface dialog, int w) {
        dialog.dismiss();
        addressLineInput.setText(s);
    }

    /**
     * The icon's tag holds the selection state as "selected" or "unselected". It must be set
     * before the first toggle, since equals is called on it.
     */
    private void toggleSelection() {
        if (iconImage.getTag().equals("selected")) {
            showWhatsAppOption(false);
            iconImage.setImageResource(R.drawable.tickemptypurple);
            iconImage.setTag("unselected");
        } else {
            showWhatsAppOption(true);
            iconImage.setImageResource(R.drawable.tickredfilledpurple);
            iconImage.setTag("selected");
        }
    }

    /**
     * Runs the fraud check for the cart before accepting the address. Success records the address
     * and rebuilds the checkout. Anything else finishes with RESULT_OK and the error message as an
     * extra.
     */
    private void validateAddress(Address address) {

        HttpService.getInstance().checkFraudCaseExchange(cart.getCartId())
                .z(io.reactivex.w.a.b())
                .p(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            hideProgressHUD();
                            // Both flags are set before the payment address request is built and
                            // the layout is refreshed.
                            addressLoaded = true;
                            selectedAddress = address;
                            buildPaymentAddressRequest();
                            refreshCheckoutLayout(false);
                        } else {
                            hideProgressHUD();
                            Intent intent = new Intent();
                            intent.putExtra("", baseResponse.getErrorMessage());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        if (handleRetrofitError(e, "checkout", "checkout"))
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_SHORT, "checkout", false, false, "checkout", "addPickupPerson", e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Resets and recounts checkoutStep (click-and-collect items) and giftItemCount (giveaways) on
     * each call. It returns at the first product missing a mode, store or pick-up person, so both
     * counts then stop at that product. An empty or null cart is valid.
     */
    private CheckoutOption validateDeliveryOptions() {
        checkoutStep = 0;
        giftItemCount = 0;
        List<CartProduct> products = cart != null ? cart.getProducts() : new ArrayList<>();
        int position = 0;
        for (CartProduct cartProduct : products) {
            if (!"Y".equalsIgnoreCase(cartProduct.getIsGiveAway())) {
                if (cartProduct.getSelectedDeliveryMode() == null) {
                    //Product Delivery Mode not set
                    return new CheckoutOption(position, getString(R.string.delivery_mode_missing, cartProduct.getProductName()), false);
                } else if (cartProduct.getSelectedDeliveryMode() != null && "click-and-collect".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                    checkoutStep++;
                    // The store is checked before the pick-up person. A single pickUpPerson covers
                    // every click-and-collect item.
                    if (cartProduct.getStoreDetails() == null) {
                        //Product Pickup Store not set
                        return new CheckoutOption(position, getString(R.string.delivery_store_missing, cartProduct.getProductName()), false);
                    } else if (pickUpPerson == null) {
                        //Product Pickup Person not set
                        return new CheckoutOption(position, getString(R.string.delivery_person_missing, cartProduct.getProductName()), false);
                    }
                }
            } else {
                giftItemCount++;
            }
            // Giveaways also advance the position, so it indexes the full product list.
            position++;
        }
        Logger.logInfo("isAllDeliveryOptionSelected", "All Delivery Option Selected");
        // A valid result carries an empty message and a position equal to the product count.
        return new CheckoutOption(position, "", true);
    }

   

    /**
     * When the saved pin already matches this address and the cart has an id, each product resets
     * to its first delivery mode for that pin and drops its store before continuing. Otherwise the
     * new pin is saved before the cart is refetched for it, so it stays saved even if that request
     * fails. The observer then takes over.
     */
    final void selectAddress(final Address selectedAddress, final boolean result) {
        if ((AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "")).equalsIgnoreCase(selectedAddress.getPostalCode())
                && cart != null && !TextUtils.isEmpty(cart.getCartId())) {
            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                for (CartProduct cartProduct : cart.getProducts()) {
                    if (!GeneralUtils.isNullOrEmpty(cartProduct.getDeliveryModesForPincodeAndQuantity())) {
                        // Products with no modes for the pin keep their current mode and store.
                        cartProduct.setSelectedDeliveryMode(cartProduct.getDeliveryModesForPincodeAndQuantity().get(0));
                        cartProduct.setStoreDetails(null);
                    }
                }
            }
            proceedWithAddress(selectedAddress, false);
        } else {
            AppPreferences.getInstance(getApplicationContext()).putString("saved_pin_code", selectedAddress.getPostalCode());
            HttpService.getInstance()
                    .getCartDetailsCNC(selectedAddress.getPostalCode(), result, isBuyNowCheckout)
                    .z(io.reactivex.w.a.b())
                    .p(AndroidSchedulers.mainThread())
                    .subscribe(new CartResponseObserver(this, selectedAddress, result));
        }
    }

  
    /**
     * Returns the address form to its defaults: empty fields, male title radio, first state and
     * title entries, and focus on the first field.
     */
    private void resetForm() {
        addressLineInput.setText("");
        addressLineField.setText("");
        nameField.setText("");
        addressLine1Field.setText("");
        pinField.setText("");
        addressLine2Input.setText("");
        addressInput.setText("");
        AppCompatRadioButton male = (AppCompatRadioButton) findViewById(R.id.maleRadioBtn);
        male.setChecked(true);
        stateSpinner.setSelection(0);
        titleSpinner.setSelection(0);
        addressLineInput.requestFocus();
    }

    /**
     * Acts only on IME Done from an enabled view. The field text must parse as a double, or
     * Double.parseDouble throws on empty or non-numeric input. Always returns true, so the key
     * event is consumed.
     */
    private boolean onEditorAction(TextView v, EditText editText, TextView textViewError, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && v.isEnabled()) {
            dismissBottomSheet();
            double loyaltyAmount = Double.parseDouble(editText.getText().toString());
            applyLoyaltyRedemption(loyaltyAmount, 201);
            // The analytics pin falls back to a default when none is saved.
            AnalyticsTracker.trackLoyaltyPointsApply(this, "checkout", "checkout", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), true, currentCart, "", paymentModes.getLoyaltyDetails(), isLoyaltySelected());

        }
        return true;
    }

  
    /**
     * The retry flag is sent as the strings "true" or "false" from isFailedCheckout. The payment
     * label is "Loyalty" when loyalty is selected, otherwise "Cliq Cash".
     */
    private void createPrepaidOrder(String cartId, JustPayOrderResponse justPayOrderResponse) {

        PrepaidOrderRequest orderRequest = new PrepaidOrderRequest();
        orderRequest.setCartGuid(cartId);
        orderRequest.setOrderId(justPayOrderResponse.getOrderId());
        orderRequest.setPspAuditId(justPayOrderResponse.getPspAuditId());
        orderRequest.setPspName(justPayOrderResponse.getPspName());
        orderRequest.setPspOrderId(justPayOrderResponse.getPspOrderId());
        orderRequest.setRetryFlag(isFailedCheckout ? "true" : "false");

        HttpService.getInstance()
                .createPrepaidOrder(isLoyaltySelected() ? "Loyalty" : "Cliq Cash", justPayOrderResponse.getPspOrderId(), cartId, orderRequest, isPrepaidOrder)
                .z(io.reactivex.w.a.b()).p(AndroidSchedulers.mainThread()).subscribe(new Observer<PrepaidOrderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PrepaidOrderResponse cliqCashResultResponse) {
                // Only a "Success" status (ignoring case) confirms the appliance exchange and
                // completes the order. Any other status, including a null response, opens
                // OnlinePaymentActivity with the failed action under request code 13.
                if (cliqCashResultResponse != null && "Success".equalsIgnoreCase(cliqCashResultResponse.getPaymentStatus())) {
                    new ApplianceExchangeDetailsAPI("confirmed",
                            justPayOrderResponse.getOrderId(), CheckoutActivity.this);
                    handleCliqCashOrder(justPayOrderResponse.getOrderId());
                } else {
                    hideProgressHUD();
                    final Intent intent;
                    if (checkoutPending)
                        intent = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
                    else
                        intent = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
                    intent.setAction("action_stripe_flow_payment_failed");
                    startActivityForResult(intent, 13);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, "checkout", "checkout");
            }

            @Override
            public void onComplete() {

            }

        });
    }

    private void onRemoveLoyaltyConfirmed(DialogInterface dialog, int which) {
        // Flips the switch without firing cliqCashListener, so the removal doesn't trigger the
        // normal toggle handling. The screen for request 205 then opens.
        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
        openScreenForResult(205);
        dialog.dismiss();
    }

}
