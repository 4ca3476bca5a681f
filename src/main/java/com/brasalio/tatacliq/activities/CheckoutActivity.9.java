package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.CartAdapter2;
import com.brasalio.tatacliq.adapters.CartItemAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.FailedOrderPinCodeAndAddress;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.PaymentMode;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.address.PinCodeData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.ListDividerDecoration;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener,
        BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    public static Cart currentCart;

    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;

    private RecyclerView recyclerView;

    private CardView couponCard;
    private AppCompatTextView couponLabel;

    private BankOffersFragment addressManager;

    private EditText pinField;
    private EditText addressLineInput;
    private EditText addressInput;

    private CliqSpinner stateSpinner;
    private List<String> stateNames;

    private Address selectedAddress;
    private PaymentModes paymentModes;

    private SwitchCompat cliqCashSwitch;
    private TextView titleText;
    private TextView summaryText;
    private TextView cartSummaryText;
    private View bottomBar;
    private View emptyStateView;
    private boolean isGiftCardCheckout2 = false;
    private boolean isFailedCheckout;
    private RecyclerView addressRecyclerView;
    private RecyclerView deliveryRecyclerView;
    private CartItemAdapter cartAdapter;
    private TextView titleText2;
    private boolean addressFormVisible;
    private Address selectedAddress2;
    private boolean hasRemainingAmount = true;
    private CartAdapter2 couponAdapter;
    String payableAmount;
    Cart cart;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private boolean isCodAllowed = true;
    private String pendingPaymentId;
    private JustPayOrderResponse justPayOrder;
    private int checkoutStep;
    private int pendingCouponType;
    private String cardType;
    private CleverTapDisplayUnit displayUnit;
    private boolean cliqCashApplied2;
    private boolean bankPromotionApplied;
    private boolean cliqCashApplied;
    private BankCoupon bankCoupon;
    private boolean isOrderPlaced;

    /**
     * Updates the address with the city coming from the pincode data.
     */
    private Observable<BaseResponse> updateAddressWithCity(PinCodeData data) throws Exception {
        // The city is written to selectedAddress2 before the request is sent, so the local address
        // keeps the new city even if the update fails.
        selectedAddress2.setCity(data.getCityName());
        return HttpService.getInstance().updateAddress(
                selectedAddress2.getFirstName(),
                selectedAddress2.getLastName(),
                selectedAddress2.getLine1(),
                selectedAddress2.getLine2(),
                selectedAddress2.getLine3(),
                selectedAddress2.getPostalCode(),
                data.getCityName(),
                selectedAddress2.getLandmark(),
                selectedAddress2.getState(),
                selectedAddress2.getPhone(),
                String.valueOf(selectedAddress2.isDefaultAddress()),
                selectedAddress2.getAddressType(),
                selectedAddress2.getId());
    }

    /**
     * Every section is first reset to its default visibility and only then revealed for the
     * current state, so the branches below can assume a clean starting layout.
     */
    private void refreshCheckoutLayout(boolean scrollToPayment) {
        titleText.setText(getString(R.string.viewScreenTitleCdp));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.summaryContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.gatewayBanner).setVisibility(View.GONE);
        couponCard.setVisibility(View.GONE);
        findViewById(R.id.addressContainer).setVisibility(View.GONE);
        findViewById(R.id.selectedAddressLayout).setVisibility(View.GONE);
        findViewById(R.id.deliveryCard).setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        titleText2.setText(getString(R.string.deliveryAddress));
        addressFormVisible = false;
        ((TextView) findViewById(R.id.progressTitle)).setText(getString(R.string.checkoutTillPayment));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Gift card and failed-order checkouts skip the address step completely.
        if (!isGiftCardCheckout2 && !isFailedCheckout) {
            findViewById(R.id.addressContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.addAddressBtn).setVisibility(View.GONE);
            if (addressLoaded) {
                findViewById(R.id.addAddressFooter).setVisibility(View.GONE);
                findViewById(R.id.selectedAddressLayout).setVisibility(View.VISIBLE);
                // While payment is in progress the view is not scrolled back to the address.
                if (scrollToPayment && !isPaymentInProgress) {
                    ((NestedScrollView) findViewById(R.id.nestedScrollView)).H(0,
                            findViewById(R.id.selectedAddressLayout).getTop());
                }
                titleText2.setVisibility(View.VISIBLE);
                showSelectedAddress(selectedAddress);
                if (paymentModes != null && !GeneralUtils.isNullOrEmpty(paymentModes.getPaymentModes())) {
                    for (PaymentMode paymentMode : paymentModes.getPaymentModes()) {
                        // The CliqCash container is shown only for the first enabled "Cliq Cash"
                        // mode when a balance is available; the loop stops at that match.
                        if ("Cliq Cash".equals(paymentMode
                                .getKey()) && paymentMode.isValue() && isCliqCashAvailable()) {
                            findViewById(R.id.addCliqContainer).setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            } else {
                findViewById(R.id.addCliqContainer).setVisibility(View.GONE);
                findViewById(R.id.addAddressFooter).setVisibility(View.VISIBLE);
                if (scrollToPayment) {
                    ((NestedScrollView) findViewById(R.id.nestedScrollView)).H(0,
                            findViewById(R.id.addAddressFooter).getTop());
                }
                findViewById(R.id.selectedAddressLayout).setVisibility(View.GONE);
                titleText2.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                showAddresses();
            }
            // With a loaded address, a payment in progress shows the delivery list built from the
            // cart products; otherwise the address step is shown with the cart items and a reset
            // pay button.
            if (addressLoaded) {
                if (isPaymentInProgress) {
                    cartSummaryText.setVisibility(View.VISIBLE);
                    findViewById(R.id.deliveryHeaderLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.deliveryCard).setVisibility(View.VISIBLE);
                    // cartAdapter is only assigned in the address step further down this method,
                    // so this branch relies on an earlier refresh having run that step with
                    // isPaymentInProgress false.
                    couponAdapter = new CartAdapter2(this, cartAdapter.getCartProducts());
                    deliveryRecyclerView.setAdapter(couponAdapter);
                    emptyStateView.setVisibility(View.GONE);
                } else {
                    // The remaining amount is reset to true before the pay button is updated, so
                    // the button starts from the full-payment state.
                    hasRemainingAmount = true;
                    updatePayButtonState(true);
                    findViewById(R.id.addCliqContainer).setVisibility(View.GONE);
                    findViewById(R.id.deliveryHeaderLayout).setVisibility(View.GONE);
                    cartSummaryText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (addressLoaded) {
                        AnalyticsTracker.trackDeliveryCheckout(this, "checkout", "checkout",
                                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001")
                                , isCodAllowed, cart);
                        // The bottom bar is shown only when the cart has a shipping promo message.
                        if (!TextUtils.isEmpty(cart.getShippingPromoMessage())) {
                            GeneralUtils.setHtmlText(((TextView) findViewById(R.id.summary)),
                                    cart.getShippingPromoMessage());
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.deliveryCard).setVisibility(View.GONE);
                        emptyStateView.setVisibility(View.VISIBLE);
                        addressRecyclerView.addItemDecoration(new ListDividerDecoration(this, ContextCompat.d(this, R.color.black5), 1f));
                        cartAdapter = new CartItemAdapter(this,
                                cart.getProducts(), isBuyNowCheckout);
                        addressRecyclerView.setAdapter(cartAdapter);
                    } else {
                        findViewById(R.id.deliveryCard).setVisibility(View.VISIBLE);
                        emptyStateView.setVisibility(View.GONE);
                    }
                    if (scrollToPayment) {
                        ((NestedScrollView) findViewById(R.id.nestedScrollView)).H(0,
                                deliveryRecyclerView.getTop());
                    }
                }
            } else {
                cartSummaryText.setVisibility(View.GONE);
                findViewById(R.id.deliveryCard).setVisibility(View.VISIBLE);
                findViewById(R.id.deliveryHeaderLayout).setVisibility(View.GONE);
                emptyStateView.setVisibility(View.GONE);
            }
        }

        // The payment section is shown for gift card or failed-order checkouts, or once an address
        // is loaded and payment is in progress; in every other case the payment list and gateway
        // banner stay hidden.
        if (!isGiftCardCheckout2 && !isFailedCheckout && (!addressLoaded || !isPaymentInProgress)) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.gatewayBanner).setVisibility(View.GONE);
        } else {
            // Payment checkout is tracked only until the order has been placed.
            if (!isOrderPlaced) {
                AnalyticsTracker.trackPaymentCheckout(this, "checkout", "checkout",
                        AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), true, currentCart,
                        "", bankPromotionApplied);
            }

            boolean showWhatsApp =
                    AppPreferences.getInstance(this).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false);
            // The WhatsApp card needs the preference switched on, a non-gift-card checkout and a
            // non-empty coupon label.
            if (!isGiftCardCheckout2 && showWhatsApp && !TextUtils.isEmpty(couponLabel.getText())) {
                couponCard.setVisibility(View.VISIBLE);
            }
            // The address step uses pan mode, while the payment step resizes the window for the
            // soft keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // A failed payment modes response stops the refresh here, so the payable amount,
            // coupon section, bottom layout and remaining amount are not updated; a null
            // paymentModes continues.
            if (paymentModes != null && !paymentModes.isSuccess()) {
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.gatewayBanner).setVisibility(View.GONE);
                return;
            }

            // The payable amount container is shown only while CliqCash is applied.
            if (cliqCashApplied2) {
                findViewById(R.id.payableAmountContainer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.payableAmountContainer).setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (addressLoaded && isPaymentInProgress) {
                showDisplayUnit();
            }
            if (!isGiftCardCheckout2 && !isFailedCheckout) {
                findViewById(R.id.checkoutBottomLayout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.checkoutBottomLayout).setVisibility(View.GONE);
            }
            if (cliqCashApplied2) {
                disableWhatsAppSection();
            }
            refreshCouponSection();
            // While checkout is pending, the delivery title and cart summary are hidden.
            if (checkoutPending) {
                titleText2.setVisibility(View.GONE);
                cartSummaryText.setVisibility(View.GONE);
            } else {
                titleText2.setVisibility(View.VISIBLE);
                cartSummaryText.setVisibility(View.VISIBLE);
            }
            updateRemainingAmountView();
            if (!isGiftCardCheckout2 && !isFailedCheckout && scrollToPayment) {
                // The scroll is posted with a 100 ms delay so it runs after the visibility changes
                // above have been laid out.
                new Handler().postDelayed(this::scrollToPaymentSection, 100);
            }
        }
    }

    private void fetchPinCodeDetails(String pinCode) {
        // Number of extra attempts made before reporting the pincode as not serviceable
        pendingCouponType = 2;
        fetchPinCodeData(pinCode);
    }

    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.paymentTechErrorCdp)).setCancelable(false)
                .setPositiveButton(in.dortarix.hypersdk.R.string.retry, (dialog, which) -> onPaymentDialogDismissed(dialog, which))
                .setNegativeButton(2131886218, (dialog, which) -> onBackDialogConfirmed(dialog, which));
        // The dialog is not shown while the activity is finishing; it cannot be cancelled, so the
        // user has to pick retry or the other action.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void fetchPinCodeData(String pinCode) {
        HttpService.getInstance().getPinCodeData(pinCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinCodeData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PinCodeData data) {
                        hideProgressHUD();
                        // An empty state list is treated the same as a bad response, because the
                        // state name could not be matched to a spinner entry.
                        if (data == null || data.getState() == null || TextUtils
                                .isEmpty(data.getState().getName()) || GeneralUtils.isNullOrEmpty(stateNames)) {
                            // pendingCouponType counts the retries left; starting from 2, this
                            // gives one initial request plus two retries before the pincode is
                            // reported as not serviceable.
                            if (pendingCouponType == 0) {
                                // On the final failed attempt COD is turned off and the state,
                                // pinField, landmarks and addressInput are cleared, so none of
                                // them keep values from the previous pincode.
                                isCodAllowed = false;
                                showSnackBarWithTrackError(mToolbar, getString(R.string.ppsCdpNotServiceableHub1),
                                        0, "checkout", false, true, "checkout");
                                stateSpinner.setSelection(0);
                                pinField.setText("");
                                showLandmarks(null);
                                addressInput.setText("");
                            } else {
                                pendingCouponType--;
                                fetchPinCodeData(pinCode);
                            }
                            hideProgressHUD();
                            return;
                        }
                        isCodAllowed = true;
                        showLandmarks(data.getLandMarks());
                        if (stateNames.contains(data.getState().getName())) {
                            stateSpinner.setSelectItem(data.getState().getName());
                        }
                        if (!TextUtils.isEmpty(data.getCityName())) {
                            pinField.setText(data.getCityName());
                        }
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        isCodAllowed = false;
                        stateSpinner.setSelection(0);
                        pinField.setText("");
                        showLandmarks(null);
                        addressInput.setText("");
                        handleRetrofitError(e, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onAddressUpdated(BaseResponse baseResponse) throws Exception {
        // The address is re-selected only on success while the screen is alive; clearing
        // isPaymentInProgress first makes the refresh return to the address step.
        if (!isFinishing() && baseResponse != null && baseResponse.isSuccess()) {
            isPaymentInProgress = false;
            selectAddress(selectedAddress2, false);
        }
    }

    private void showDisplayUnit() {
        // Any exception thrown while rendering the display unit is swallowed, so the rest of the
        // layout refresh continues.
        try {
            if (displayUnit != null) {
                showDisplayUnit(displayUnit);
            }
        } catch (Exception e) {
        }
    }

    private void fetchFailedOrderAddress() {
        HttpService.getInstance().getFailedOrderPincodeAndAddress(cart.getCartGuid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FailedOrderPinCodeAndAddress>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(FailedOrderPinCodeAndAddress address) {
                        // The failed order is restored only when the pincode list, the products
                        // and a selected address are all present; any other response falls through
                        // to the error path.
                        if (address != null && !GeneralUtils.isNullOrEmpty(address.getPinCodeResponseList())
                                && !GeneralUtils.isNullOrEmpty(address.getProducts()) && address
                                .getSelectedAddress() != null) {
                            // cardType holds the first name of the failed order's selected
                            // address.
                            cardType = address.getSelectedAddress()
                                    .getFirstName();
                            applyFailedOrderAddress(address);
                            return;
                        }
                        hideProgressHUD();
                        displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(address.getError()) ? address
                                        .getError() : getString(R.string.paymentTechErrorCdp),
                                Toast.LENGTH_SHORT, "checkout", false, true, "checkout", "failedOrderPincodeAndAddressResponse", address != null ? address.getErrorCode() : "null");
                        // Both failure paths leave checkout and open the order history.
                        openOrderHistory();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "checkout", "checkout");
                        openOrderHistory();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void clearCliqCash() {
        // Passes -1 so that, after removal, only the default follow-up runs: payment modes are
        // reapplied with true and the HUD is hidden.
        openScreenForResult(-1);
    }

    private void showOrderPlacedSheet() {
        ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
        final View sheetView = LayoutInflater.from(this).inflate(R.layout.sheet_checkout, parentView, false);
        ((TextView) sheetView.findViewById(R.id.orderSummaryTitle)).setText(R.string.paymentOrderConfirmationPageTitleCdp);
        sheetView.findViewById(R.id.sheetPriceTitle).setVisibility(View.VISIBLE);
        sheetView.findViewById(R.id.sheetTrackOrderBtn).setVisibility(View.VISIBLE);
        sheetView.findViewById(R.id.sheetCancelBtn).setVisibility(View.GONE);
        sheetView.findViewById(R.id.header_close_icon).setVisibility(View.GONE);
        ((TextView) sheetView.findViewById(R.id.sheetPriceTitle))
                .setText(getString(R.string.paymentOrderConfirmationCdp));
        ((TextView) sheetView.findViewById(R.id.sheetProceedBtn)).setText(getString(R.string.proceedCdp));
        sheetView.findViewById(R.id.sheetProceedBtn).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
            }
        });
        sheetView.findViewById(R.id.sheetTrackOrderBtn).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
                Intent intent;
                // Track order opens the order details when an order id is known and falls back to
                // the order history otherwise; checkout is finished before the new screen starts.
                if (justPayOrder == null || TextUtils.isEmpty(justPayOrder.getOrderId())) {
                    intent = new Intent(CheckoutActivity.this, OrderHistoryActivity.class);
                } else {
                    intent = new Intent(CheckoutActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", justPayOrder.getOrderId());
                }
                CheckoutActivity.this.finish();
                startActivity(intent);
            }
        });
        showBottomSheet(sheetView);
        // Tapping outside does not close the sheet, so one of its buttons must be used.
        getBottomSheetDialog().setCanceledOnTouchOutside(false);
    }

    private void onUpdateAddressError(Throwable throwable) throws Exception {
        // Nothing is shown if the screen is finishing; any update failure produces the same
        // generic message.
        if (!isFinishing()) {
            hideProgressHUD();
            Toast.makeText(getApplicationContext(), getString(R.string.paymentTechErrorCdp),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes CliqCash from the cart, then refreshes balances, coupons and prices from the
     * response, and finally continues according to requestCode.
     */
    private void openScreenForResult(final int requestCode) {
        HttpService.getInstance().removeCliqCash(cart.getCartGuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyCliqCashResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        // The switch is flipped back with its listener detached, so undoing the
                        // toggle does not start another CliqCash request.
                        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                        hideProgressHUD();
                        handleRetrofitError(e, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUD(false);
                    }

                    @Override
                    public void onNext(ApplyCliqCashResponse applyCliqCashResponse) {
                        if (applyCliqCashResponse != null && applyCliqCashResponse.isSuccess()) {
                            notifySelectedPaymentHolder();
                            bankPromotionApplied = applyCliqCashResponse.isBankPromotionApplied();
                            cliqCashApplied = applyCliqCashResponse.isCliqCashApplied();
                            if (paymentModes != null) {
                                // A CliqCash holder is created when missing so the new balance and
                                // paid amount can be stored on paymentModes.
                                if (paymentModes.getCliqCash() == null) {
                                    paymentModes.setCliqCash(new CliqCash());
                                }
                                CliqCash cliqCash = paymentModes.getCliqCash();
                                cliqCash.setTotalCliqCashBalance(applyCliqCashResponse.getCliqCashBalance());
                                // The paid balance is set to null when the response has no paid
                                // amount.
                                cliqCash.setPaidCliqCashBalance((applyCliqCashResponse
                                        .getCliqCashPaidAmount() != null) ? applyCliqCashResponse
                                        .getCliqCashPaidAmount().getFormattedValue() : null);
                            }
                            findViewById(R.id.summaryLayout).setVisibility(View.VISIBLE);
                            if (bankCoupon != null) {
                                bankCoupon.setSelected(applyCliqCashResponse.isBankPromotionApplied());
                            }
                            refreshCouponSection();
                            hasRemainingAmount = applyCliqCashResponse.isRemainingAmount();
                            // The cart amount and price breakup are replaced only when the
                            // response has a payable amount; each missing part of the breakup is
                            // passed as an empty string.
                            if (applyCliqCashResponse.getCartAmount() != null && applyCliqCashResponse.getCartAmount()
                                    .getPaybleAmount() != null) {
                                cart.setCartAmount(applyCliqCashResponse.getCartAmount());
                                CartAmount cartAmount = applyCliqCashResponse.getCartAmount();
                                showPriceBreakup(cartAmount
                                                .getBagTotal().getFormattedValue(),
                                        cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount
                                                .getTotalDiscountAmount().getFormattedValue(),
                                        cartAmount.getBagDiscount() == null ? "" : cartAmount
                                                .getBagDiscount().getFormattedValue(),
                                        cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount
                                                .getCouponDiscountAmount().getFormattedValue(),
                                        cartAmount.getShippingCharge() == null ? "" : cartAmount
                                                .getShippingCharge().getFormattedValue(), cartAmount.getAdditionalDiscount(),
                                        applyCliqCashResponse.isCliqCashApplied() &&
                                                applyCliqCashResponse.getCliqCashPaidAmount() != null ?
                                                applyCliqCashResponse.getCliqCashPaidAmount().getFormattedValue() : "",
                                        applyCliqCashResponse.isLoyaltyPointsApplied() &&
                                                applyCliqCashResponse.getLoyaltyPointsPaidAmount() != null ?
                                                applyCliqCashResponse.getLoyaltyPointsPaidAmount().getFormattedValue()
                                                : "",
                                        cartAmount.getCartDiscount() == null ? "" : cartAmount
                                                .getCartDiscount().getFormattedValue(),
                                        cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount
                                                .getNoCostEMIDiscountValue()
                                                .getFormattedValue(),
                                        cartAmount.getPaybleAmount().getFormattedValue(),
                                        cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal()
                                                .getFormattedValue() :
                                                "",
                                        cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings()
                                                .getFormattedValue() :
                                                "");
                            }
                            if (applyCliqCashResponse.getCliqCashBalance() != null) {
                                setCliqCashBalanceText(String.valueOf(applyCliqCashResponse.getCliqCashBalance()
                                        .getDoubleValue()), String.valueOf(applyCliqCashResponse.getCliqCashPaidAmount()
                                        .getDoubleValue()));
                            }
                            updateRemainingAmountView();
                            // Request code 101 reapplies payment modes and refreshes the payment
                            // section, 205 shows loyalty details, and any other code, such as the
                            // -1 from clearCliqCash, reapplies payment modes with true. Only that
                            // last branch hides the progress HUD here.
                            if (requestCode == 101) {
                                applyPaymentModes(false);
                                refreshPaymentSection(true);
                            } else if (requestCode == 205) {
                                showLoyaltyDetails();
                            } else {
                                applyPaymentModes(true);
                                hideProgressHUD();
                            }
                        } else {
                            // On an unsuccessful response the switch is also reverted; the price
                            // breakup and error toast are shown only when the response carries a
                            // cart amount.
                            GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                            refreshCouponSection();
                            if (applyCliqCashResponse != null && applyCliqCashResponse.getCartAmount() != null) {
                                if (bankCoupon != null) {
                                    bankCoupon.setSelected(applyCliqCashResponse.isBankPromotionApplied());
                                }
                                cart.setCartAmount(applyCliqCashResponse.getCartAmount());
                                CartAmount cartAmount = applyCliqCashResponse.getCartAmount();
                                showPriceBreakup(cartAmount
                                                .getBagTotal().getFormattedValue(),
                                        cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount
                                                .getTotalDiscountAmount().getFormattedValue(),
                                        cartAmount.getBagDiscount() == null ? "" : cartAmount
                                                .getBagDiscount().getFormattedValue(),
                                        cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount
                                                .getCouponDiscountAmount().getFormattedValue(),
                                        cartAmount.getShippingCharge() == null ? "" : cartAmount
                                                .getShippingCharge().getFormattedValue(), cartAmount.getAdditionalDiscount(),
                                        applyCliqCashResponse.isCliqCashApplied() &&
                                                applyCliqCashResponse.getCliqCashPaidAmount() != null ?
                                                applyCliqCashResponse.getCliqCashPaidAmount().getFormattedValue() : "",
                                        applyCliqCashResponse.isLoyaltyPointsApplied() &&
                                                applyCliqCashResponse.getLoyaltyPointsPaidAmount() != null ?
                                                applyCliqCashResponse.getLoyaltyPointsPaidAmount().getFormattedValue()
                                                : "",
                                        cartAmount.getCartDiscount() == null ? "" : cartAmount
                                                .getCartDiscount().getFormattedValue(),
                                        cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount
                                                .getNoCostEMIDiscountValue().getFormattedValue(),
                                        cartAmount.getPaybleAmount().getFormattedValue(),
                                        cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal()
                                                .getFormattedValue() :
                                                "",
                                        cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings()
                                                .getFormattedValue() :
                                                "");
                                displayToastWithTrackError(applyCliqCashResponse.getFormattedError(), Toast.LENGTH_LONG,
                                        "checkout", false, true, "checkout");

                            }
                            hideProgressHUD();
                        }
                    }
                });
    }

}
