package com.brasalio.tatacliq.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.NoCostEMIEligibity;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.model.address.Landmark;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    public static Cart currentCart;
    private TextView continueButton;
    private NoCostEMIEligibity noCostEmiEligibility;
    private boolean bankPromotionApplied;
    private boolean isFailedCheckout;
    Cart cart;
    private TextView placeOrderButton;
    private TextView showMoreAddressesText;
    private SwitchCompat cliqCashSwitch;
    private SwitchCompat loyaltySwitch;
    private CardView couponCard;
    private AppCompatImageView iconImage;
    private PaymentModes paymentModes;
    private Address selectedAddress;
    private Address selectedAddress2;
    private TextView changeAddressText;
    private TextView editAddressText;
    public List<UPIApp> upiApps;
    private JustPayOrderResponse justPayOrder;
    private CliqSpinner titleSpinner;
    private boolean addressFormVisible;
    private String pendingPaymentId;
    private EditText addressLineInput;
    private EditText addressLineField;
    private EditText nameField;
    private EditText addressLine2Input;
    private int checkoutStep;
    private EditText addressLine1Field;
    private EditText pinField;
    String payableAmount;
    private BankCoupon bankCoupon;
    private BankOffersFragment addressManager;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    private String couponCode = null;
    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;
    private boolean isGiftCardCheckout2 = false;
    private boolean hasRemainingAmount = true;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private boolean showAllAddresses = false;
    private boolean isPaymentDisabled;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private boolean addressChanged;

    /**
     * Redeems loyalty points against the cart. With no payment modes or loyalty details, no
     * request is sent. On a rejected response, the loyalty switch is flipped back unless errorCode
     * is 201. On a transport error it is always flipped back.
     */
    private void applyLoyaltyRedemption(double requestedAmount, int errorCode) {
        if (paymentModes == null || paymentModes.getLoyaltyDetails() == null)
            return;
        HttpService.getInstance().applyLoyaltyPoints(cart.getCartGuid(), paymentModes.getLoyaltyDetails().getLoyaltyId(), requestedAmount)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<ApplyCliqCashResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUD(false);
                    }

                    @Override
                    public void onNext(ApplyCliqCashResponse response) {
                        hideProgressHUD();
                        if (response != null && response.isSuccess()) {
                            hideProgressHUD();
                            applyLoyaltyResponse(response);

                            // A successful response can still carry a bank offer error. The
                            // "WBO01" code opens the retry payment sheet as well as applying the
                            // loyalty result.
                            if (response.getBankOfferError() != null && "WBO01".equalsIgnoreCase(response.getBankOfferError().getErrorCode())) {
                                showRetryPaymentSheet();
                            }
                            AnalyticsTracker.trackLoyaltyPointToggle(CheckoutActivity.this, "checkout",
                                    "checkout", AppPreferences.getInstance(CheckoutActivity.this)
                                            .getString2("saved_pin_code", "110001"), true, currentCart, "", paymentModes.getLoyaltyDetails(), isLoyaltySelected());

                        } else {
                            // Callers passing 201 keep the switch as toggled when the server
                            // rejects the request. Any other value reverts it through
                            // GeneralUtils.toggleCheckedSilently.
                            if (errorCode != 201) {
                                GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                            }

                            if (bankCoupon != null)
                                bankCoupon.setSelected(response.isBankPromotionApplied());
                            refreshBankOffers();

                            // A rejected response may still carry a recomputed cart amount. It
                            // replaces the cart's amount and redraws the price breakup. Missing
                            // optional amounts become empty strings. Paid CliqCash and loyalty
                            // amounts appear only when flagged as applied. Bag total and payable
                            // amount are read without null checks, so they must be present
                            // whenever a cart amount is returned.
                            if (response != null && response.getCartAmount() != null) {
                                cart.setCartAmount(response.getCartAmount());
                                CartAmount cartAmount = response.getCartAmount();
                                showPriceBreakup(cartAmount.getBagTotal().getFormattedValue(),
                                        cartAmount.getTotalDiscountAmount() == null ? ""
                                                : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                                        cartAmount.getBagDiscount() == null ? ""
                                                : cartAmount.getBagDiscount().getFormattedValue(),
                                        cartAmount.getCouponDiscountAmount() == null ? ""
                                                : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                                        cartAmount.getShippingCharge() == null ? ""
                                                : cartAmount.getShippingCharge().getFormattedValue(),
                                        cartAmount.getAdditionalDiscount(),
                                        response.isCliqCashApplied() && response.getCliqCashPaidAmount() != null
                                                ? response.getCliqCashPaidAmount().getFormattedValue() : "",
                                        response.isLoyaltyPointsApplied() && response.getLoyaltyPointsPaidAmount() != null
                                                ? response.getLoyaltyPointsPaidAmount().getFormattedValue() : "",
                                        cartAmount.getCartDiscount() == null ? ""
                                                : cartAmount.getCartDiscount().getFormattedValue(),
                                        cartAmount.getNoCostEMIDiscountValue() == null ? ""
                                                : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                                        cartAmount.getPaybleAmount().getFormattedValue(),
                                        cartAmount.getBagSubTotal() != null
                                                ? cartAmount.getBagSubTotal().getFormattedValue() : "",
                                        cartAmount.getTotalSavings() != null
                                                ? cartAmount.getTotalSavings().getFormattedValue() : "");
                            }
                            // Falls back to a fixed string resource when the server sent no
                            // formatted error.
                            displayToastWithTrackError(!TextUtils.isEmpty(response.getFormattedError()) ? response.getFormattedError() : getString(2131887014), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reverts the switch regardless of errorCode, unlike the rejected-response
                        // path.
                        GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                        hideProgressHUD();
                        handleRetrofitError(e, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Confirm handler of the change dialog. It flips the loyalty switch back, hides both address
     * sections, and opens the payment screen with 206 before dismissing.
     */
    private void onChangeAddressConfirmed(DialogInterface dialog, int which) {
        GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
        findViewById(R.id.select_address_layout).setVisibility(View.GONE);
        findViewById(R.id.address_section).setVisibility(View.GONE);
        openPaymentScreen(206);
        dialog.dismiss();
    }

    /**
     * Draws the bank offer section. It is hidden for a gift-card checkout, a failed checkout, when
     * nothing remains to pay, or when there are no coupons. Otherwise the section is shown and
     * both offer rows are rebuilt from paymentModes.
     */
    private void refreshBankOffers() {
        if (isGiftCardCheckout2 || isFailedCheckout || !hasRemainingAmount
                || paymentModes == null || paymentModes.getPaymentOffers() == null
                || GeneralUtils.isNullOrEmpty(paymentModes.getPaymentOffers().getCoupons())) {
            findViewById(R.id.bank_promotion_section).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.bank_promotion_section).setVisibility(View.VISIBLE);
        // The first coupon becomes bankCoupon only once. After that the same coupon stays the
        // primary offer across redraws, and only its selected flag is synced from
        // bankPromotionApplied.
        if (bankCoupon == null) {
            bankCoupon = paymentModes.getPaymentOffers().getCoupons().get(0);
        } else {
            bankCoupon.setSelected(bankPromotionApplied);
        }

        TextView amazonOfferText = (TextView) findViewById(R.id.bank_promotion_title2);

        GeneralUtils.setHtmlText(amazonOfferText, getString(2131887761,
                bankCoupon.getOfferTitle(), TextUtils.isEmpty(bankCoupon.getOfferDescription()) ?
                        "" : bankCoupon.getOfferDescription()));

        AppCompatCheckBox se = (AppCompatCheckBox) findViewById(R.id.bank_promotion_checkbox);

        TextView amazonVIewDetails = (TextView) findViewById(R.id.bank_promotion_view_details2);
        if (bankPromotionApplied) {
            amazonVIewDetails.setText(getResources().getString(2131887351));
            amazonVIewDetails.setTextColor(androidx.core.content.a.d(this, 2131099784));
        } else {
            amazonVIewDetails.setText(getResources().getString(2131886187));
            amazonVIewDetails.setTextColor(androidx.core.content.a.d(this, 2131100080));
        }
        se.setChecked(bankPromotionApplied);

        se.setBackground(bankPromotionApplied ? androidx.core.content.a.f(this, 2131231228)
                : androidx.core.content.a.f(this, 2131231230));

        // The second row is hidden first, so it stays hidden unless the search below finds a
        // distinct coupon.
        findViewById(R.id.bank_promotion_layout2).setVisibility(View.GONE);
        if (paymentModes.getPaymentOffers().getCoupons().size() > 1) {
            //Find second coupon
            BankCoupon priceLessThanFiftyLacs = null;
            // Takes the first coupon that is not selected and whose offer code differs from the
            // primary's. For example, with A as primary, B selected and C unselected, C is shown.
            for (BankCoupon c : paymentModes.getPaymentOffers().getCoupons()) {
                if (!c.isSelected() && !c.getOfferCode().equals(bankCoupon.getOfferCode())) {
                    priceLessThanFiftyLacs = c;
                    break;
                }
            }
            if (priceLessThanFiftyLacs != null) {
                // Final copy so the click listener below can capture it.
                final BankCoupon selectedCoupon = priceLessThanFiftyLacs;
                findViewById(R.id.bank_promotion_layout2).setVisibility(View.VISIBLE);

                GeneralUtils.setHtmlText((TextView) findViewById(R.id.bank_promotion_title),
                        getString(2131887761, selectedCoupon.getOfferTitle(),
                                TextUtils.isEmpty(selectedCoupon.getOfferDescription()) ?
                                        "" : selectedCoupon.getOfferDescription()));

                AppCompatCheckBox priceLessThanFiftyLacsCheckbox = (AppCompatCheckBox) findViewById(R.id.bank_promotion_checkbox2);

                TextView secondOfferDetails = (TextView) findViewById(R.id.bank_promotion_view_details);
                secondOfferDetails.setText(getResources().getString(2131886187));
                secondOfferDetails.setTextColor(androidx.core.content.a.d(this, 2131100080));
                priceLessThanFiftyLacsCheckbox.setBackground(androidx.core.content.a.f(this, 2131231230));
                secondOfferDetails.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Taps on an already selected second offer do nothing.
                        if (!selectedCoupon.isSelected())
                            applyBankCoupon(true, selectedCoupon);
                    }
                });
            }
        }

        amazonVIewDetails.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // On the primary offer, the details link applies the offer when it is unselected.
                // Otherwise it opens that coupon's dialog.
                if (!bankCoupon.isSelected()) {
                    toggleBankPromotion(true);
                } else {
                    showBankCouponDialog(bankCoupon);
                }
            }
        });
        // "View all" appears only with more than two coupons, since the primary and second rows
        // already show two.
        findViewById(R.id.btnViewAllCoupons2)
                .setVisibility(paymentModes.getPaymentOffers().getCoupons().size() > 2 ?
                        View.VISIBLE : View.GONE);
        findViewById(R.id.btnViewAllCoupons2).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showCouponsDialog();
            }
        });
        findViewById(R.id.offerCta2).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showOffersDialog();
            }
        });
    }

    /**
     * Attaches the address to the order. When loadCart is true, the cart is reloaded for this
     * address. Otherwise a cart holding any exchange product goes through validateAddress. Only a
     * cart without exchange products commits the address here. The progress HUD is not hidden on
     * the reload and validate paths.
     */
    final void attachAddress(Address address, boolean loadCart) {
        HttpService.getInstance().attachAddressToOrder(address.getId(), cart.getCartId(), loadCart)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            if (loadCart) {
                                loadCartForAddress(address, false);
                            } else {
                                boolean hasExchange = false;
                                // No early break, but the result is the same: true if any product
                                // has exchange details.
                                for (CartProduct product : cart.getProducts()) {
                                    if (product.getExchangeDetails() != null) {
                                        hasExchange = true;
                                    }
                                }
                                if (hasExchange) {
                                    validateAddress(address);
                                } else {
                                    // addressLoaded and selectedAddress are set before
                                    // buildPaymentAddressRequest and refreshCheckoutLayout run.
                                    hideProgressHUD();
                                    addressLoaded = true;
                                    selectedAddress = address;
                                    buildPaymentAddressRequest();
                                    refreshCheckoutLayout(false);
                                }
                            }
                        } else {
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // The generic toast, with the API name and exception message, appears only
                        // when handleRetrofitError returns true.
                        if (handleRetrofitError(e, "checkout", "checkout")) {
                            displayToastWithTrackErrorWithAPIName(getString(2131887553), Toast.LENGTH_SHORT, "checkout", false,
                                    true, "checkout", "attachAddressToOrder", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Wires the checkout buttons and resets addressChanged.
     */
    private void initClickListeners() {
        addressChanged = false;
        findViewById(2131366179).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showProgressHUD(false);
                // In a failed checkout, this fetches the failed order's address instead of hiding
                // the coupon section.
                if (!isFailedCheckout) {
                    hideCouponSection(false);
                } else {
                    fetchFailedOrderAddress();
                }
            }
        });
        editAddressText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent intent = new Intent(CheckoutActivity.this, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", false);
                intent.putExtra("editable_flag", true);
                // Edit uses selectedAddress2 and request code 11, while add uses 10, so the two
                // launches can be told apart.
                intent.putExtra("address_key", selectedAddress2);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout: edit address");
                intent.setAction("intent_action_add_address_for_checkout");
                startActivityForResult(intent, 11);
            }
        });
        couponCard.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                toggleSelection();
            }
        });
        iconImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                toggleSelection();
            }
        });
        placeOrderButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                placeOrder();
            }
        });
        continueButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                hideSoftKeypad();
                // With no text coupon and no selected bank coupon, continue proceeds directly. It
                // clears EMI eligibility and the payment flag, then reselects selectedAddress2, or
                // refreshes the layout if there is none. Otherwise it goes through applyCoupon
                // with 2. The bank offer code is passed only while the bank coupon is selected.
                if (TextUtils.isEmpty(couponCode) && (bankCoupon == null || !bankCoupon.isSelected())) {
                    noCostEmiEligibility = null;
                    isPaymentInProgress = false;
                    if (selectedAddress2 != null) {
                        selectAddress(selectedAddress2, false);
                    } else {
                        refreshCheckoutLayout(false);
                    }
                } else {
                    applyCoupon(2, null,
                            bankCoupon != null && bankCoupon.isSelected() ? bankCoupon.getOfferCode() : null,
                            couponCode, -1, null, null, false);
                }
            }
        });
        changeAddressText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                updatePayButtonState(true);
                // When the inline address form is open, this only resets the form.
                if (addressFormVisible) {
                    resetForm();
                } else {
                    hideSoftKeypad();
                    // Same coupon check as continue, but applyCoupon gets 1 instead of 2.
                    if (TextUtils.isEmpty(couponCode) && (bankCoupon == null || !bankCoupon.isSelected())) {
                        noCostEmiEligibility = null;
                        addressLoaded = false;
                        refreshCheckoutLayout(false);
                    } else {
                        applyCoupon(1, null,
                                bankCoupon != null && bankCoupon.isSelected() ? bankCoupon.getOfferCode() : null,
                                couponCode, -1, null, null, false);
                    }
                }
            }
        });
        findViewById(2131365096).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent intent = new Intent(CheckoutActivity.this, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", false);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout: add address");
                intent.setAction("intent_action_add_address_for_checkout");
                startActivityForResult(intent, 10);
            }
        });
        showMoreAddressesText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The label is chosen from the state before the flip, then the flag toggles and
                // the list redraws.
                if (!showAllAddresses) {
                    showMoreAddressesText.setText(getString(2131887916));
                } else {
                    showMoreAddressesText.setText(getString(2131887984));
                }
                showAllAddresses = !showAllAddresses;
                refreshAddressAdapter();
            }
        });
    }

    /**
     * Validates the inline address form. Errors are cleared first so messages from an earlier pass
     * do not linger. Every check runs, so all failing fields are marked, and focus ends on the
     * last failing field in check order. addressLineInput must be non-empty and at least 6
     * characters. addressLineField and nameField must be non-blank after trimming.
     * addressLine2Input must be at least 10 characters after trimming. addressLine1Field must pass
     * isValidMobileNumber.
     */
    private boolean isAddressFormValid() {
        addressLineInput.setError(null);
        addressLineField.setError(null);
        nameField.setError(null);
        pinField.setError(null);
        addressLine2Input.setError(null);
        addressLine1Field.setError(null);
        boolean valid = true;

        if (TextUtils.isEmpty(addressLineInput.getText().toString())) {
            addressLineInput.setError(getString(2131888601));
            addressLineInput.requestFocus();
            valid = false;
        }
        // Untrimmed length, so spaces count: "12 34" (5) fails, "1234  " (6) passes.
        if (!TextUtils.isEmpty(addressLineInput.getText().toString()) && addressLineInput.getText().toString().length() < 6) {
            addressLineInput.setError(getString(2131887166));
            addressLineInput.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(addressLineField.getText().toString().trim())) {
            addressLineField.setError(getString(2131886668));
            addressLineField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
            nameField.setError(getString(2131886870));
            nameField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(addressLine2Input.getText().toString().trim())) {
            addressLine2Input.setError(getString(2131886154));
            addressLine2Input.requestFocus();
            valid = false;
        } else if (addressLine2Input.getText().toString().trim().length() < 10) {
            addressLine2Input.setError(getString(2131886153));
            addressLine2Input.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(addressLine1Field.getText().toString())) {
            addressLine1Field.setError(getString(2131887148));
            addressLine1Field.requestFocus();
            valid = false;
        }
        if (!TextUtils.isEmpty(addressLine1Field.getText().toString()) &&
                !GeneralUtils.isValidMobileNumber(addressLine1Field.getText().toString())) {
            addressLine1Field.setError(getString(2131886829));
            addressLine1Field.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * The cancel handler reverts the CliqCash switch, not the loyalty switch.
     */
    private void onChangeAddressCancelled(DialogInterface dialog, int which) {
        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
        dialog.dismiss();
    }

    /**
     * Copies the loyalty balance and paid amount into the loyalty details. Each is copied only
     * when present, so a missing value keeps the previous one.
     */
    private void applyLoyaltyBalances(ApplyCouponsResponse response) {
        if (response == null) {
            return;
        }
        if (paymentModes == null || paymentModes.getLoyaltyDetails() == null)
            return;
        if (response.getLoyaltyPointsBalance() != null) {
            paymentModes.getLoyaltyDetails().setLoyaltyPointsBalance(response.getLoyaltyPointsBalance().getDoubleValue());
        }
        if (response.getLoyaltyPointsPaidAmount() != null) {
            paymentModes.getLoyaltyDetails().setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
        }
    }

    /**
     * Handles the HyperSDK result. The error path hides the HUD and branches on errorCode. On
     * success, the prepaid order is submitted only when the payload status is "CHARGED", ignoring
     * case. Any other status, or null data, shows a toast and hides the HUD.
     */
    private void handleJustPayResult(JSONObject data, boolean isWallet) {
        if (data != null) {
            if (data.optBoolean("error")) {
                hideProgressHUD();
                switch (data.optString("errorCode")) {
                    case "JP_001":
                        if (isWallet) {
                            // For a wallet, JP_001 retries as a UPI transaction with the same
                            // order's token and PSP order id. Otherwise it shows the message.
                            startUpiTransaction(justPayOrder.getClientAuthToken(),
                                    false, justPayOrder.getPspOrderId(),
                                    "Example Store Order " + justPayOrder.getOrderId());
                        } else {
                            Toast.makeText(CheckoutActivity.this, TextUtils.isEmpty(data.optString("errorMessage")) ?
                                    getString(2131887553) : data.optString("errorMessage"), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "JP_002":
                        View divider = findViewById(R.id.payment_issue_layout);
                        divider.setVisibility(View.VISIBLE);
                        // The 330 ms delay lets a layout pass run after the visibility change
                        // before scrolling.
                        new Handler().postDelayed(() -> scrollToView(divider), 330);
                        break;
                    case "JP_006":
                        showOrderPlacedSheet();
                        break;
                    default:
                        Toast.makeText(CheckoutActivity.this, TextUtils.isEmpty(data.optString("errorMessage")) ?
                                getString(2131887553) : data.optString("errorMessage"),
                                Toast.LENGTH_LONG).show();
                        break;
                }

                // Every error code is tracked with the full JSON, including the ones handled
                // above.
                trackCheckoutScreen("UPI", "HyperSDK " + (isWallet ? "walletTxn" : "upiTxn") + ": " + data.optString("errorCode") + data.toString());
            } else {
                JSONObject payload = data.optJSONObject("payload");
                if (payload != null && "CHARGED".equalsIgnoreCase(payload.optString("status"))) {
                    // Returns so the toast below is skipped. The HUD is not hidden on this path.
                    submitPrepaidOrder("UPI");
                    return;
                }
                Toast.makeText(CheckoutActivity.this, 2131886949, Toast.LENGTH_LONG).show();
                hideProgressHUD();
            }
        } else {
            Toast.makeText(CheckoutActivity.this, 2131886949, Toast.LENGTH_LONG).show();
            hideProgressHUD();
        }
    }

    /**
     * Applies or removes the primary offer, passing null as the coupon.
     */
    private void toggleBankPromotion(boolean select) {
        CheckoutActivity.this.applyBankCoupon(select, null);
    }

    private void populateLandmarks(List<Landmark> landmarkDataList) {
        List<String> landmarklist = new ArrayList<>();
        if (!GeneralUtils.isNullOrEmpty(landmarkDataList)) {
            for (Landmark landmark : landmarkDataList) {
                landmarklist.add(landmark.getLandmark());
            }
        }
        // Appended last, this fixed entry means the spinner always has at least one item, even for
        // a null or empty list.
        landmarklist.add(getResources().getString(2131887098));
        titleSpinner.setData(landmarklist);
    }

}
