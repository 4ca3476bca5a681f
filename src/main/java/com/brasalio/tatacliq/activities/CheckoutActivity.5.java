package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.CartItemAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseList;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.SmoothCheckBox;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {
    private static final String HYPERPESONALIZATION_FOR_BUYNOW = "checkout";
    private static final String EMPTY_STRING = "";
    private static final String IS_ADDRESS_CHANGED = "is_address_list_changed";
    private static final String LOYALTY_STRING = "Loyalty";
    private static final String GIFT_CARD_STRING = "Cliq Cash";
    private static final String APPLIANCE_FAILED = "failed";
    private static final String APPLIANCE_CONFIRMED = "confirmed";
    private static final String CHECKOUT_ERROR_KEY = "checkout";
    private static final String CREATE_DORTARIX_ORDER = "CreateDortarixOrder API Failed";
    private static final String DEFAULT_PIN_CODE = "110001";
    Cart cart;
    String payableAmount;
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    boolean addressListChanged;
    private int checkoutStep;
    private EditText pinCodeField;
    private EditText addressLine1Field;
    private EditText addressLineField;
    private EditText cityField;
    private EditText addressLine2Input;
    private Address selectedAddress;
    private BankOffersFragment addressManager;
    private CliqSpinner titleSpinner;
    private CliqSpinner stateSpinner;
    private TextView titleText2;
    private JustPayOrderResponse justPayOrder;
    private String cartErrorMessage;
    private boolean cliqCashApplied;
    private CartItemAdapter cartAdapter;
    private String pendingPaymentId = null;
    private PaymentModes paymentModes;
    public static Cart currentCart;
    private boolean addressFormVisible;
    private Boolean cliqCashUsed;
    private SwitchCompat cliqCashSwitch;
    private SwitchCompat loyaltySwitch;
    private boolean isOrderPlaced;
    private String couponCode;
    public List<UPIApp> upiApps;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    private boolean isFailedCheckout;
    private boolean isPrepaidOrder;
    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;
    private boolean isGiftCardCheckout = false;
    private boolean hasRemainingAmount = true;
    private EditText addressInput;
    private EditText addressLineInput;
    private String appliedCouponCode;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private boolean isDiscountApplied = false;
    private boolean isCodAllowed = true;
    private Address selectedAddress2;
    private class CheckoutOption {
        private boolean valid;
        private String message;

        CheckoutOption(int type, String message, boolean valid) {
            this.message = message;
            this.valid = valid;
        }

        public String getMessage2() {
            return message;
        }

        public boolean getSelected() {
            return valid;
        }
    }

    /**
     * Places the order once the payment order exists. With no justPayOrder it shows an error,
     * hides the HUD and closes the screen without making a request.
     */
    private void submitPrepaidOrder(final String pinCode) {
        if (justPayOrder == null) {
            Toast.makeText(this, R.string.msg_something_went_wrong, Toast.LENGTH_LONG).show();
            hideProgressHUD();
            finish();
            return;
        }
        String orderId = justPayOrder.getOrderId();
        PrepaidOrderRequest prepaidOrderRequest = null;
        // A request body is built only for prepaid orders; otherwise null is sent and the order
        // id, cart guid and pin code go as plain arguments.
        if (isPrepaidOrder) {
            prepaidOrderRequest = new PrepaidOrderRequest();
            prepaidOrderRequest.setCartGuid(cart.getCartGuid());
            prepaidOrderRequest.setOrderId(orderId);
            prepaidOrderRequest.setPspAuditId(justPayOrder.getPspAuditId());
            prepaidOrderRequest.setPspName(justPayOrder.getPspName());
            prepaidOrderRequest.setPspOrderId(justPayOrder.getPspOrderId());
            // A retry of a failed checkout is marked with "true" so the server can tell it apart
            // from a first attempt.
            prepaidOrderRequest.setRetryFlag(isFailedCheckout ? "true" : "false");
        }
        // Kept as the fallback confirmation id for when the response carries no order id of its
        // own.
        final String finalOrderId = orderId;

        String cartGuid = cart.getCartGuid();

        HttpService.getInstance().createPrepaidOrder(pinCode, orderId, cartGuid, prepaidOrderRequest, isPrepaidOrder)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<PrepaidOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUD(false);
                    }

                    @Override
                    public void onNext(PrepaidOrderResponse prepaidOrderResponse) {

                        hideProgressHUD();
                        // Success is accepted either from the success flag or from a payment
                        // status of "Success", ignoring case.
                        if (prepaidOrderResponse != null
                                && (prepaidOrderResponse.isSuccess() || "Success".equalsIgnoreCase(prepaidOrderResponse.getPaymentStatus()))) {
                            Logger.logDebug("OnlinePaymentActivity", "Starting OrderConfirmationActivity: createPrepaidOrder 120");

                            // Stored carts are cleared only for a normal first-time checkout. Gift
                            // card and retry checkouts keep them. Buy-now clears only the buy-now
                            // cart object, so the regular cart survives.
                            if (!(isGiftCardCheckout || isFailedCheckout)) {
                                if (!isBuyNowCheckout) {
                                    AppPreferences.getInstance(CheckoutActivity.this).putString("pref_cart_id", EMPTY_STRING);
                                    AppPreferences.getInstance(CheckoutActivity.this).putString("PREFERENCE_USER_CART", EMPTY_STRING);
                                } else {
                                    AppPreferences.getInstance(CheckoutActivity.this).putString("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", EMPTY_STRING);
                                }
                            }
                            new ApplianceExchangeDetailsAPI(APPLIANCE_CONFIRMED, prepaidOrderResponse.getOrderId(), CheckoutActivity.this);

                            // Confirmation id falls back in order: response order id, then the
                            // requested order id, then the applied coupon code.
                            openOrderConfirmation(!TextUtils.isEmpty(prepaidOrderResponse.getOrderId()) ? prepaidOrderResponse.getOrderId() :
                                    (!TextUtils.isEmpty(finalOrderId) ? finalOrderId : appliedCouponCode));

                        }else{
                            new ApplianceExchangeDetailsAPI(APPLIANCE_FAILED, prepaidOrderResponse.getOrderId(), CheckoutActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRetrofitError(e, HYPERPESONALIZATION_FOR_BUYNOW, "Checkout - Online Payment Window");
                        hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Cleared as soon as the request is sent, not when it finishes. A later call without a new
        // payment order takes the null branch above and finishes the screen.
        justPayOrder = null;

    }




    /**
     * Returns null when there is no cart or it has no products. Only products that already carry a
     * pin code response are included.
     */
    final PinCodeResponseList buildPinCodeList() {
        if (cart == null) {
            return null;
        }
        if (GeneralUtils.isNullOrEmpty(cart.getProducts())) {
            return null;
        }

        // Sized to the product count, which is the most entries the list can hold.
        List<PinCodeResponse> excludeExchangeProdPinCodeResponseList = new ArrayList<>(cart.getProducts().size());

        for (CartProduct entry : cart.getProducts()) {
            if (entry.getPinCodeResponse() != null) {
                PinCodeResponse pinCodeResponse = entry.getPinCodeResponse();
                // Marks each entry as an exchange product when its cart product has a non-empty
                // exchange id.
                pinCodeResponse.setExChangeProduct(!TextUtils.isEmpty(entry.getExchangeId()));
                excludeExchangeProdPinCodeResponseList.add(pinCodeResponse);
            }
        }

        PinCodeResponseList pinCodeResponseList = new PinCodeResponseList();
        pinCodeResponseList.setPinCodeResponseList(excludeExchangeProdPinCodeResponseList);
        return pinCodeResponseList;
    }

    // Moves the checkout on by one step: address, then delivery options, then payment.
    private void placeOrder() {
        // Address step runs until addressLoaded is set; the later branches are reached only after
        // that.
        if (!addressLoaded) {
            if (addressFormVisible) {
                if (isAddressFormValid()) {
                    if (isCodAllowed) {
                        proceedWithCheckout();
                    } else {
                        showSnackBarWithTrackError(mToolbar, this.getString(R.string.err_order_prepaid), Toast.LENGTH_SHORT,HYPERPESONALIZATION_FOR_BUYNOW,false,true,HYPERPESONALIZATION_FOR_BUYNOW);
                    }
                }
            } else if (selectedAddress2 != null) {
                // The chosen saved address is taken as confirmed only when both its id and postal
                // code match the earlier one. Any difference goes through onAddressChanged
                // instead.
                if ((selectedAddress!=null)&&(selectedAddress.getId().equals(selectedAddress2.getId()))&&(selectedAddress.getPostalCode().equals(selectedAddress2.getPostalCode()))) {
                    addressLoaded = true;
                    if (paymentModes != null) applyPaymentModes(false);
                    refreshCheckoutLayout(true);
                } else {

                    onAddressChanged();

                }
            } else {
                showSnackBarWithTrackError(mToolbar, this.getString(2131886316), Toast.LENGTH_LONG,HYPERPESONALIZATION_FOR_BUYNOW,true,true,HYPERPESONALIZATION_FOR_BUYNOW);
            }
            // Tracked on every address-step attempt, including ones that fail validation or show
            // an error.
            AnalyticsTracker.trackCheckoutAddressConfirmation(this, HYPERPESONALIZATION_FOR_BUYNOW, HYPERPESONALIZATION_FOR_BUYNOW, AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart);

        } else if (!isPaymentInProgress){
            // Copies the adapter's products back into the cart first, so validation sees the
            // delivery choices made in the list.
            cart.setProducts(cartAdapter.getCartProducts());


            CheckoutOption option = validateDeliveryOptions();
            if (!option.getSelected()) {
                showSnackBarWithTrackError(mToolbar, option.getMessage2(), Toast.LENGTH_SHORT,HYPERPESONALIZATION_FOR_BUYNOW,false,true,HYPERPESONALIZATION_FOR_BUYNOW);
            } else {
                proceedToPayment(getDeliveryModesJson());
            }
        } else if (!hasRemainingAmount) {
            checkInventoryForPayment();
            String pincode = AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE);
            boolean isCodEligible = isCodAllowed;
            Cart cart = currentCart;
            Boolean cliqCashUsed2 = cliqCashUsed;
            // cliqCashUsed may still be null here; null is reported as false.
            AnalyticsTracker.trackPlaceOrder(this, HYPERPESONALIZATION_FOR_BUYNOW, HYPERPESONALIZATION_FOR_BUYNOW, pincode, isCodEligible, cart, cliqCashUsed2 != null ? cliqCashUsed2 : false);
            // Set as soon as placing is started, not when the order succeeds.
            isOrderPlaced = true;
        } else {
            prepareCliqCashOtp();
            String pincode = AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE);
            boolean isCodEligible = isCodAllowed;
            Cart cart = currentCart;
            Boolean cliqCashUsed2 = cliqCashUsed;
            AnalyticsTracker.trackPlaceOrder(this, HYPERPESONALIZATION_FOR_BUYNOW, HYPERPESONALIZATION_FOR_BUYNOW, pincode, isCodEligible, cart, cliqCashUsed2 != null ? cliqCashUsed2 : false);
            isOrderPlaced = true;
        }
    }
    /**
     * Flips the loyalty switch back without firing switchListener, so cancelling does not start
     * another toggle.
     */
    private void onRemoveLoyaltyCancelled(DialogInterface dialog, int which) {
        GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
        dialog.dismiss();
    }
    private void createDortarixOrder() {
        final String cartGuid = cart.getCartGuid();

        if (isGiftCardCheckout) {
            // Gift card checkouts replace the selected address with the gift card address and
            // rebuild the payment address before the pin code is picked below.
            selectedAddress = GeneralUtils.getGiftCardAddress();
            buildPaymentAddressRequest();
        } else {
            if (AppPreferences.getInstance(this).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) && getCodEligible() == null) {
                showWhatsAppOption(true);
            }
        }


        // Pin code comes from the selected address, else the saved pin, else DEFAULT_PIN_CODE.
        String pinCode = selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getPostalCode()) ? selectedAddress.getPostalCode() : AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE);

        // First name is written only when the whole chain down to the first address item exists.
        // Only the first entry of each list is touched.
        if (collectPaymentRequest != null && !GeneralUtils.isNullOrEmpty(collectPaymentRequest.getWrapperItems()) && !GeneralUtils.isNullOrEmpty(collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems())
                && !GeneralUtils.isNullOrEmpty(collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems()) && collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0) != null) {
            collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0).setFirstName(getFirstName2());
        }
        // Payment mode label is "Loyalty" when loyalty is selected, else "Cliq Cash".
        HttpService.getInstance().createJustPayOrder(null, "", pinCode,
                false, "true", "", collectPaymentRequest, null, null, cartGuid
                , isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, null, null, isPrepaidOrder,getCodEligible()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<JustPayOrderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(JustPayOrderResponse justPayOrderResponse) {

                // Loading state is cleared before any branch, so both success and failure paths
                // leave it off.
                setPaymentLoading(false);

                if (justPayOrderResponse != null && justPayOrderResponse.isSuccess()) {
                    // Prepaid orders continue in createPrepaidOrder2, and the HUD is not hidden on
                    // this path.
                    if (isPrepaidOrder) {
                        createPrepaidOrder2(cartGuid,justPayOrderResponse);
                    }else{
                        hideProgressHUD();
                        // A non-prepaid success is confirmed only when CliqCash was selected and
                        // an order id came back. Anything else is tracked and shown as a payment
                        // failure.
                        if (justPayOrderResponse.isCliqcashSelected() && !TextUtils.isEmpty(justPayOrderResponse.getOrderId())) {
                            new ApplianceExchangeDetailsAPI(APPLIANCE_CONFIRMED, justPayOrderResponse.getOrderId(), CheckoutActivity.this);
                            handleCliqCashOrder(justPayOrderResponse.getOrderId());
                        } else {
                            AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPESONALIZATION_FOR_BUYNOW, "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart,
                                    !TextUtils.isEmpty(justPayOrderResponse.getError()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorCode()) ? "CreateDortarixOrder API : " + justPayOrderResponse.getErrorCode() + justPayOrderResponse.getError() : CREATE_DORTARIX_ORDER, isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, getCheckoutStartTime()
                            );
                            showSnackBarWithTrackError(mToolbar, getString(R.string.err_payment_error), Toast.LENGTH_LONG,HYPERPESONALIZATION_FOR_BUYNOW,false,true,CHECKOUT_ERROR_KEY);
                            new ApplianceExchangeDetailsAPI(APPLIANCE_FAILED, justPayOrderResponse.getOrderId(), CheckoutActivity.this);
                        }
                    }
                } else {
                    AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPESONALIZATION_FOR_BUYNOW
                            , "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart,
                            !TextUtils.isEmpty(justPayOrderResponse.getError()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorCode()) ? "CreateDortarixOrder API : " + justPayOrderResponse.getErrorCode() + justPayOrderResponse.getError() : CREATE_DORTARIX_ORDER, isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, getCheckoutStartTime());
                    hideProgressHUD();


                     // Error codes are matched ignoring case. Codes not listed here fall through
                     // to the generic payment error snackbar.
                     if ("B9078".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                        justPayOrderResponse.setFromCOD(true);
                        showCodErrorDialog(justPayOrderResponse,null);
                    }else if(!isGiftCardCheckout && "B9064".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        // This code sends the caller back with RESULT_OK and the address-changed
                        // flag instead of showing an error. It does not apply to gift card
                        // checkouts.
                        final Intent intent = new Intent();
                        intent.putExtra(IS_ADDRESS_CHANGED, addressListChanged);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(( "B6009".equalsIgnoreCase(justPayOrderResponse.getErrorCode()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorMessage()) )){
                        displayToastWithTrackError(justPayOrderResponse.getErrorMessage(), Toast.LENGTH_SHORT, HYPERPESONALIZATION_FOR_BUYNOW, false, true,HYPERPESONALIZATION_FOR_BUYNOW);
                    }else if("E0056".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                        showPaymentErrorDialog(justPayOrderResponse,null);
                    }else if("E0057".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                        showPaymentErrorDialog(justPayOrderResponse,null);
                    }
                     else {
                        showSnackBarWithTrackError(mToolbar, getString(R.string.err_payment_error), Toast.LENGTH_SHORT,HYPERPESONALIZATION_FOR_BUYNOW,false,true,HYPERPESONALIZATION_FOR_BUYNOW);

                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Request failures clear loading and the HUD before the error is handled and
                // tracked.
                setPaymentLoading(false);
                hideProgressHUD();
                handleRetrofitError(e, HYPERPESONALIZATION_FOR_BUYNOW, HYPERPESONALIZATION_FOR_BUYNOW);
                AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPESONALIZATION_FOR_BUYNOW
                        , "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart, "CreateDortarixOrder API Failed: " + e.getMessage(), isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, getCheckoutStartTime());

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Switches the screen into new-address mode and wires the form fields.
     */
    private void setupNewAddressForm() {

        addressFormVisible = true;
        titleText2.setVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.title_new_address));
        titleText2.setText(getString(R.string.title_new_address_form));
        ((TextView) findViewById(2131365838)).setText(getString(R.string.label_edit_address));
        findViewById(2131364627).setVisibility(View.GONE);
        findViewById(R.id.panel_address_form).setVisibility(View.VISIBLE);

        pinCodeField = (EditText) findViewById(2131362542);
        addressLineField = (EditText) findViewById(2131362573);
        addressLine1Field = (EditText)findViewById(2131362519);
        addressLine2Input = (EditText)findViewById(2131362493);
        addressInput = (EditText) findViewById(2131362518);
        titleSpinner = (CliqSpinner) findViewById(R.id.spinner_title);
        stateSpinner = (CliqSpinner)  findViewById(2131364750);
        addressLineInput = (EditText)findViewById(2131362541);
        cityField = (EditText) findViewById(2131362502);
        // City and state cannot be edited by hand; only the pin code lookup path is left to supply
        // them.
        cityField.setEnabled(false);
        stateSpinner.setEnabled(false);
        SmoothCheckBox checkBox = findViewById(2131362207);
        // Starts checked. Tapping the row toggles it, so the whole row acts as the checkbox.
        checkBox.setChecked(true);

        findViewById(2131363850).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
               onAddressToggleClicked();
            }
        });

        findViewById(2131364274).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                checkBox.setChecked(!checkBox.isChecked(), true);
            }
        });

        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String selectedItemText = titleSpinner.getSelectedItem().toString();

                // Only the "Other" title shows the extra text field; every other choice hides it.
                if(selectedItemText.equals(getResources().getString(R.string.label_other))) {
                    addressInput.setVisibility(View.VISIBLE);
                }
                else
                {
                    addressInput.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        pinCodeField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {
                // Lookup fires when the length reaches exactly 6. For example, "11000" shows the
                // invalid-pin error and "110001" shows the HUD and fetches details. Longer text
                // does neither.
                if (s.length() == 6) {
                    showProgressHUD(true);
                    fetchPinCodeDetails(pinCodeField.getText().toString().trim());
                }
                else if(s.length() < 6)
                {
                    pinCodeField.setError(getString(R.string.err_invalid_pin));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void  onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        fetchStates();
        addressLine2Input.setOnTouchListener((v, event) -> handleEditTextTouch(v,event));

        setupSavedAddressList();
    }
    /**
     * Shows the HUD before redrawing the order summary.
     */
    private void onPaymentDialogDismissed(DialogInterface dialog, int which) {
        showProgressHUD(false);
        dialog.dismiss();
        displayOrderSummary(false, true);
    }


    /**
     * Needs paymentModes to be set, because it is read before any null check.
     */
    private void setupCliqCashSection() {
        findViewById(R.id.section_cliq_cash).setVisibility(View.VISIBLE);
        cliqCashSwitch = (SwitchCompat) findViewById(R.id.switch_cliq_cash);
        // Without a wallet only the verify layout is shown, and the method returns before the
        // switch and balance are set up.
        if (!paymentModes.isWalletCreated()) {
            findViewById(2131363565).setVisibility(View.GONE);
            findViewById(2131364010).setVisibility(View.GONE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setOnClickListener(new SafeClickListener() { @Override public void onSingleClick(View v) { showPaymentOptionsDialog(); } });
            return;
        }
        // The switch row is shown when there is a positive balance or CliqCash is already applied.
        // Otherwise the add-card row is shown, which opens the add sheet once OTP is verified and
        // the options dialog before that.
        if (paymentModes.getCliqCash() != null && paymentModes.getCliqCash().getTotalCliqCashBalance() != null && paymentModes.getCliqCash().getTotalCliqCashBalance().getDoubleValue() > 0) {
            findViewById(2131363565).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(2131364010).setVisibility(View.GONE);
        } else if (cliqCashApplied) {
            findViewById(2131363565).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(2131364010).setVisibility(View.GONE);
        } else {
            findViewById(2131364010).setVisibility(View.VISIBLE);
            findViewById(2131363565).setVisibility(View.GONE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(2131364010).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (paymentModes.isWalletOtpVerified()) {
                        showAddGiftCardSheet();
                    } else {
                        showPaymentOptionsDialog();
                    }
                }
            });
        }

        // Balance text is set only when no checkout is pending; otherwise the switch is made
        // non-clickable.
        if (!checkoutPending && paymentModes != null && paymentModes.getCliqCash() != null && paymentModes.getCliqCash().getTotalCliqCashBalance() != null) {
            String hardLimit = String.valueOf(paymentModes.getCliqCash().getTotalCliqCashBalance().getDoubleValue());
            // Strips the rupee sign; an empty paid balance becomes "0".
            String paidBalance = !TextUtils.isEmpty(paymentModes.getCliqCash().getPaidCliqCashBalance()) ? paymentModes.getCliqCash().getPaidCliqCashBalance().replace("\u20b9","") : "0";
            setCliqCashBalanceText(hardLimit,paidBalance);
        }else {
            cliqCashSwitch.setClickable(false);
        }

        findViewById(R.id.layout_add_gift_card).setVisibility(cliqCashApplied ? View.GONE : View.VISIBLE);

        // Listener is removed before setChecked so restoring the saved state does not call
        // onCliqCashToggled. It is attached again afterwards.
        cliqCashSwitch.setOnCheckedChangeListener(null);
        cliqCashSwitch.setChecked(cliqCashApplied);
        cliqCashListener = (button, isChecked) -> onCliqCashToggled(button, isChecked);
        cliqCashSwitch.setOnCheckedChangeListener(cliqCashListener);

        findViewById(R.id.layout_add_gift_card).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (paymentModes.isWalletOtpVerified()) {
                    showAddGiftCardSheet();
                } else {
                    showPaymentOptionsDialog();
                }
            }
        });

        // A retry of a failed checkout leaves the section visible but locked.
        if (isFailedCheckout) disableCliqCashSection();
    }

    private void disableCliqCashSection() {
        if (cliqCashSwitch != null) {
            cliqCashSwitch.setClickable(false);
        }
        // Locked parts are dimmed to 0.3 alpha as well as disabled.
        findViewById(R.id.layout_add_gift_card).setEnabled(false);
        findViewById(R.id.layout_otp_verified).setEnabled(false);
        findViewById(R.id.layout_otp_verified).setAlpha(0.3F);
        findViewById(R.id.layout_add_gift_card).setAlpha(0.3F);
    }
    private void disableWhatsAppSection() {
        // The loyalty switch is locked together with the WhatsApp rows.
        if (loyaltySwitch != null ) {
            loyaltySwitch.setClickable(false);
        }
        findViewById(R.id.layout_enabel_whatsapp_order).setClickable(false);
        findViewById(R.id.layout_enabel_whatsapp_order).setAlpha(0.3F);
        findViewById(R.id.checkbox_enable_whatsapp_order).setClickable(false);
        findViewById(R.id.checkbox_enable_whatsapp_order).setAlpha(0.3F);
    }

    private void onBackDialogConfirmed(DialogInterface dialog, int which) {
        // The sheet and the dialog are dismissed before going back, so neither is left over the
        // previous screen.
        dismissBottomSheet();
        dialog.dismiss();
        onBackPressed();
    }
}
