package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankCouponsFragment;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.NonEmiProduct;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.network.model.LoyaltyDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutActivity extends LocationActivity implements BankCouponAdapter.CouponActionListener,
        AddressListAdapter.AddressSelectionListener, DisplayUnitListener
{
    /**
     * Shared across instances and kept equal to cart whenever a cart with products loads.
     */
    public static Cart currentCart;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();

    private Address selectedAddress;
    private Address selectedAddress2;
    private SwitchCompat loyaltySwitch;
    private BankOffersFragment addressManager;
    private BankCouponsFragment bottomSheetDialog;

    Cart cart;
    String payableAmount;

    private int inAppRatingLimit;
    private boolean isPrepaidOrder;
    private PaymentModes paymentModes;
    private boolean isCliqCashAvailable;

    private int checkoutStep;
    private String addressId;
    private List<Address> addressList;
    private boolean addressLoaded = false;
    private boolean checkoutPending = false;
    private boolean cardEmiEligible;
    public List<UPIApp> upiApps;

    private boolean cliqCashEnabled;
    private String pendingPaymentId;
    private boolean isPaymentDisabled;
    private Boolean isCodSelected2, isCouponApplicable;
    public int activeTab = 2;
    private TextView titleText;
    private String couponCode = null;
    boolean addressListChanged;
    private boolean addressAdded;
    private boolean isPaymentInProgress = false;
    private boolean cliqCashApplied;
    private Boolean hyperCardEnabled;

    private final CompoundButton.OnCheckedChangeListener switchListener;

    private void loadCartForAddress(Address address, boolean retryIfFailed) {
        HttpService.getInstance().getCartDetailsCNC(address.getPostalCode(), retryIfFailed, isBuyNowCheckout)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Cart>() {
                    @Override
                    public void onNext(Cart cart) {

                        if (cart != null) {

                            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                                // selectedAddress changes only when the cart for that address has
                                // products. The payment address request is built after the cart
                                // fields are set.
                                CheckoutActivity.this.cart = cart;
                                currentCart = cart;
                                payableAmount = cart.getTotalPrice();
                                addressLoaded = true;
                                selectedAddress = address;
                                buildPaymentAddressRequest();
                                refreshCheckoutLayout(false);
                            }
                            else {
                                Intent data = new Intent();
                                data.putExtra("is_address_list_changed", addressListChanged);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        }
                        else {
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), 0, "checkout", false, true, "checkout", "cartDetailsCNC", "null");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Same single-retry rule as loadCart. On success the HUD is hidden in
                        // onComplete, except on the empty-cart path, which finishes the activity.
                        if (handleRetrofitError(throwable, "checkout", "checkout") &&
                                !retryIfFailed) {
                            loadCartForAddress(address, true);
                        }
                        else {
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * getTop is measured from the target's own parent, so the scroll lands correctly only for
     * direct children of the scrolled content.
     */
    private void scrollToView(View targetView) {
        ((NestedScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, targetView.getTop());
    }

    /**
     * Asks for confirmation before switching the loyalty option on while a coupon is applied
     */
    private void showCouponSheet() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bottom_heading_button, null);

        ((TextView) dialogView.findViewById(R.id.tv_header)).setText(getString(R.string.your_changes_title));

        dialogView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.img_title_icon).setVisibility(View.GONE);

        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(R.string.your_changes_body));

        ((TextView) dialogView.findViewById(R.id.btn_left)).setText(getString(R.string.crop_wheel_cancel));
        ((TextView) dialogView.findViewById(R.id.btn_right)).setText(getString(R.string.proceed_with_changes));

        dialogView.findViewById(R.id.btn_left).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismissBottomSheet();
            }
        });

        dialogView.findViewById(R.id.btn_right).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Sends the coupon change together with the current couponCode.
                applyCoupon(9, null, null, couponCode, -1, null,
                        null, false);
                // Flips the switch without firing switchListener, so handleSwitchToggle is not
                // entered again for this change.
                GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                dismissBottomSheet();
            }
        });

        // Dismissing the sheet any other way goes through resetWalletSwitch.
        showBottomSheet(dialogView, dialog -> resetWalletSwitch(dialog), -1);
    }

    /**
     * Hides the coupon section and reloads the cart
     */
    private void hideCouponSection(boolean ignoreCacheForStockQuickCheck)
    {
        findViewById(R.id.btn_remove_coupon).setVisibility(View.GONE);
        // The flag is passed on as the retry flag of loadCart.
        loadCart(ignoreCacheForStockQuickCheck);
    }

    /**
     * Fills in the remaining loyalty balance only when the server left it empty; for example 500
     * points with 120.0 paid from them gives a balance of 380.0. The same response object is
     * changed in place and then re-emitted.
     */
    private ObservableSource applyLoyaltyBalance(ApplyCouponsResponse response) throws Exception
    {
        if (paymentModes.getLoyaltyDetails() != null &&
                response.getLoyaltyPointsPaidAmount() != null &&
                response.getLoyaltyPointsBalance() == null)
        {
            double balance = paymentModes.getLoyaltyDetails().getLoyaltyPoints()
                    - response.getLoyaltyPointsPaidAmount().getDoubleValue();
            response.setLoyaltyPointsBalance(new ProductPrice(balance));
        }

        return Observable.just(response);
    }

    /**
     * Method used to show coupon dialog fragment
     */
    private void showCouponsDialog()
    {
        AnalyticsTracker.trackBankOffersClick(this, "checkout", "checkout", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false);
        // Closes any sheet still showing, so only one coupon sheet is open at a time.
        if (bottomSheetDialog != null && bottomSheetDialog.isAdded()) {
            bottomSheetDialog.dismiss();
        }

        bottomSheetDialog = new BankCouponsFragment();
        // Requires paymentModes and its payment offers to be loaded before this is called.
        bottomSheetDialog.setCoupons(paymentModes.getPaymentOffers().getCoupons(), this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A finishing activity does not get a new sheet committed.
        if (!this.isFinishing()) {
            bottomSheetDialog.show(transaction, bottomSheetDialog.getTag());
        }
    }

    private void loadCart(boolean retryIfFailed)
    {
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        // Falls back to a fixed pincode when none has been saved.
        String localPincode = AppPreferences.getInstance(getApplicationContext())
                .getString2("saved_pin_code", "110001");

        HttpService.getInstance().getCartDetailsCNC(localPincode, retryIfFailed, isBuyNowCheckout)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Cart>() {
                    @Override
                    public void onNext(Cart cart) {

                        if (cart != null) {

                            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                                CheckoutActivity.this.cart = cart;
                                currentCart = cart;
                                payableAmount = cart.getTotalPrice();

                                if (cart.getAddressDetailsList() != null) {

                                    addressList = cart.getAddressDetailsList().getAddresses();

                                    if (!GeneralUtils.isNullOrEmpty(addressList)) {

                                        final String savedPincode = AppPreferences.getInstance(CheckoutActivity.this)
                                                .getString2("saved_pin_code", "110001");

                                        int selectedIndex = -1, defaultIndex = -1, samePincode = -1, pincodeDefault = -1;

                                        // The loop stops at the first address whose id equals
                                        // addressId, so the other indexes are only complete when
                                        // there is no such address. For the saved pincode, a later
                                        // match overwrites an earlier one, so samePincode and
                                        // pincodeDefault hold the last match.
                                        for (int i = 0; i < addressList.size(); i++) {

                                            Address address = addressList.get(i);

                                            if (address.getId().equals(addressId)) {
                                                selectedIndex = i;
                                                break;
                                            }

                                            if (savedPincode.equals(address.getPostalCode())) {

                                                if (address.isDefaultAddress()) {
                                                    samePincode = pincodeDefault = i;
                                                } else {
                                                    samePincode = i;
                                                }
                                            }

                                            if (address.isDefaultAddress()) {
                                                defaultIndex = i;
                                            }
                                        }

                                        // Move the preferred address to the top: the chosen one, else a default one
                                        // at the saved pincode, else any at that pincode, else the default one
                                        if (selectedIndex > -1) {

                                            if (selectedIndex != 0) {
                                                // This is a swap, not a move: the old first address
                                                // takes the chosen address's old slot. For example,
                                                // with [A@110001, B@110001 default, C default] and
                                                // saved pincode 110001, pincodeDefault is 1, so the
                                                // list becomes [B, A, C].
                                                Collections.swap(addressList, selectedIndex, 0);
                                            }
                                        }
                                        else if (pincodeDefault > -1) {

                                            if (pincodeDefault != 0) {
                                                Collections.swap(addressList, pincodeDefault, 0);
                                            }
                                        }
                                        else if (samePincode > -1) {

                                            if (samePincode != 0) {
                                                Collections.swap(addressList, samePincode, 0);
                                            }
                                        }
                                        else if (defaultIndex > -1) {

                                            if (defaultIndex != 0) {
                                                Collections.swap(addressList, defaultIndex, 0);
                                            }
                                        }

                                        // After reordering, the first entry is the preferred
                                        // address. If no rule matched, the server's order is kept
                                        // and its first entry is used.
                                        selectedAddress2 = addressList.get(0);
                                    }

                                    CartAmount amount = cart.getCartAmount();

                                    if (amount != null) {
                                        // This replaces the total price set above with the payable
                                        // amount as a double string; for example, 1499 becomes
                                        // "1499.0". getPaybleAmount and getBagTotal are read
                                        // without null checks, so a CartAmount is expected to
                                        // carry both.
                                        payableAmount = String.valueOf(amount.getPaybleAmount().getDoubleValue());

                                        CheckoutActivity.this.showPriceBreakup(amount.getBagTotal().getFormattedValue(),
                                                amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue(),
                                                amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue(),
                                                amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue(),
                                                amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue(), amount.getAdditionalDiscount(),
                                                "", "", amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue(),
                                                amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                                                amount.getPaybleAmount().getFormattedValue(), (amount.getBagSubTotal() != null ? amount.getBagSubTotal().getFormattedValue() : ""),
                                                (amount.getTotalSavings() != null ? amount.getTotalSavings().getFormattedValue() : ""));
                                    }

                                    // The remove-coupon button is shown only after a cart that
                                    // carries address details has loaded. The error path below
                                    // relies on this visibility to decide whether to offer a
                                    // refresh.
                                    findViewById(R.id.btn_remove_coupon).setVisibility(View.VISIBLE);
                                }

                                if (addressAdded && cart.getAddressDetailsList() != null &&
                                        !GeneralUtils.isNullOrEmpty(cart.getAddressDetailsList().getAddresses())) {

                                    // A freshly added address that is the only one is selected
                                    // right away, and the flag is cleared so this happens once.
                                    // The progress HUD is not hidden here and stays up while the
                                    // selection runs.
                                    if (cart.getAddressDetailsList().getAddresses().size() == 1) {
                                        addressAdded = false;
                                        selectAddress(cart.getAddressDetailsList().getAddresses().get(0), false);
                                    }
                                    else {
                                        hideProgressHUD();
                                        refreshCheckoutLayout(false);
                                    }
                                }
                                else {
                                    hideProgressHUD();
                                    refreshCheckoutLayout(false);
                                }
                            }
                            else {
                                hideProgressHUD();

                                // A cart with no products leaves checkout. The caller gets
                                // RESULT_OK together with whether the address list changed.
                                Intent data = new Intent();
                                data.putExtra("is_address_list_changed", addressListChanged);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        }
                        else {
                            hideProgressHUD();
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), 0,
                                    "checkout", false, true, "checkout", "cartDetailsCNC", "null");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Retries once: the second call passes true, so a repeated failure falls
                        // through to the else branch instead of looping.
                        if (handleRetrofitError(throwable, "checkout", "checkout") && !retryIfFailed) {
                            loadCart(true);
                        }
                        else {
                            hideProgressHUD();
                            // The refresh button is offered only when no cart has been shown.
                            // hideCouponSection hides the coupon button before reloading, so a
                            // failed reload after it also shows refresh.
                            if(findViewById(R.id.btn_remove_coupon).getVisibility()==View.GONE){
                                findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void scrollToViewTop(View targetView) {
        ((NestedScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, targetView.getTop());
    }

    /**
     * Asks the user to confirm applying or removing a bank coupon
     */
    private void showBankCouponSheet(boolean isApply, final BankCoupon bankCoupon)
    {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bottom_heading_button, rootView, false);

        ((TextView) dialogView.findViewById(R.id.tv_header)).setText(getString(R.string.bank_coupon));

        dialogView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.img_title_icon).setVisibility(View.GONE);

        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(isApply ? R.string.apply_bank_coupon_assoicated_coupon : R.string.remove_bank_coupon_associated_coupon));

        ((TextView) dialogView.findViewById(R.id.btn_left)).setText(getString(isApply ? R.string.proceed : R.string.yes_sign_out));
        ((TextView) dialogView.findViewById(R.id.btn_right)).setText(getString(R.string.remain_logged_in));

        // The left button carries the action: apply the bank coupon, or remove it by offer code.
        // The right button only closes the sheet.
        dialogView.findViewById(R.id.btn_left).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismissBottomSheet();
                showProgressHUD(false);

                if (isApply) {
                    applyBankCoupon(bankCoupon);
                } else {
                    showProgressHUD(false);
                    applyCoupon(0, null, bankCoupon.getOfferCode(), null,
                            -1, null, null, false);
                }
            }
        });

        dialogView.findViewById(R.id.btn_right).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismissBottomSheet();
            }
        });

        showBottomSheet(dialogView);
    }

    private void fetchApplicationProperties()
    {
        // Defaults are set before the request, so an error or a missing key leaves cash and card
        // EMI allowed and payment enabled. Within one fetch, isPaymentDisabled can only be
        // switched on and cardEmiEligible can only be switched off.
        cliqCashEnabled = true;
        isPaymentDisabled = false;
        isCliqCashAvailable = true;
        cardEmiEligible = true;
        String[] KEYS = new String[] {"PAYMENT_MODE_CLIQ_AND_CASH_ENABLED_V2",
                "PAYMENT_THROUGH_JUSPAYSAFE_ENABLED_V2",
                "IN_APP_RATING_ABOVE_LIMIT",
                "PAYMENT_MODE_PAYPAL_ENABLED",
                "STRIPE_PAYMENT_GATEWAY_ENABLED_V2",
                "CARD_EMI_ELIGIBILITY_ENABLED_V2",
                "IS_UPI_NEW",
                "MP_AN_NEW",
                "ORDER_CONFIRMATION_WARRENTY_BANNER",
                "CHECKOUT_SCREEN_WHATSAPP_OPTION",
                "PROPERTY_IS_HYPER_CARD_TXN_ENABLED",
        };

        HttpService.getInstance().getApplicationProperties(KEYS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<ApplicationPropertyList>() {
                    @Override
                    public void onNext(ApplicationPropertyList applicationPropertyList) {

                        if (applicationPropertyList != null &&
                                !GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {

                            for (ApplicationProperty property : applicationPropertyList.getApplicationProperties()) {

                                // Keys that are not returned leave isCouponApplicable,
                                // isCodSelected2 and hyperCardEnabled as they were, which is null
                                // on a first fetch. Boolean.parseBoolean gives false for anything
                                // other than "true" in any case.
                                switch (property.getName()) {
                                    case "MP_AN_NEW":
                                        isCouponApplicable = Boolean.parseBoolean(property.getValue());
                                        break;
                                    case "ORDER_CONFIRMATION_WARRENTY_BANNER":
                                        AppPreferences.getInstance(getApplicationContext()).putString2("ORDER_CONFIRMATION_WARRENTY_BANNER", property.getValue());
                                        break;
                                    case "CHECKOUT_SCREEN_WHATSAPP_OPTION":
                                        try {
                                            AppPreferences.getInstance(getApplicationContext()).putBoolean2("CHECKOUT_SCREEN_WHATSAPP_OPTION", Boolean.parseBoolean(property.getValue()));
                                        }catch (Exception e){
                                            GeneralUtils.logException(e);
                                        }
                                        break;
                                    case "PAYMENT_THROUGH_JUSPAYSAFE_ENABLED_V2":
                                        if ("true".equalsIgnoreCase(property.getValue())) {
                                            isPaymentDisabled = true;
                                        }
                                        break;
                                    case "IN_APP_RATING_ABOVE_LIMIT":
                                        // A non-numeric value makes Integer.valueOf throw, and the
                                        // properties after it in the list are then not read.
                                        inAppRatingLimit = Integer.valueOf(property.getValue());
                                        break;
                                    case "PAYMENT_MODE_PAYPAL_ENABLED":
                                        // PAYMENT_MODE_PAYPAL_ENABLED sets isCliqCashAvailable.
                                        isCliqCashAvailable = "true".equalsIgnoreCase(property.getValue());
                                        break;
                                    case "STRIPE_PAYMENT_GATEWAY_ENABLED_V2":
                                        isPrepaidOrder = "true".equalsIgnoreCase(property.getValue());
                                        // Also persisted, so the value outlives this screen.
                                        AppPreferences.getInstance(CheckoutActivity.this).putBoolean2("STRIPE_PAYMENT_GATEWAY_ENABLED_V2", isPrepaidOrder);
                                        break;
                                    case "CARD_EMI_ELIGIBILITY_ENABLED_V2":
                                        if (!"true".equalsIgnoreCase(property.getValue())) {
                                            cardEmiEligible = false;
                                        }
                                        break;
                                    case "IS_UPI_NEW":
                                        isCodSelected2 = Boolean.parseBoolean(property.getValue());
                                        break;
                                    case "PAYMENT_MODE_CLIQ_AND_CASH_ENABLED_V2":
                                        try {
                                            cliqCashEnabled = Boolean.parseBoolean(property.getValue());
                                        }catch (Exception e){
                                            GeneralUtils.logException(e);
                                        }
                                        break;
                                    case "PROPERTY_IS_HYPER_CARD_TXN_ENABLED":
                                        hyperCardEnabled = Boolean.parseBoolean(property.getValue());
                                }
                            }
                        }
                    }

                    // Failures are ignored, and the defaults set above stay in effect.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void showOffersDialog() {

        // Same single-instance and finishing guard as the coupon sheet.
        if (addressManager != null && addressManager.isAdded()) {
            addressManager.dismiss();
        }

        addressManager = new BankOffersFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!this.isFinishing()) {
            addressManager.show(transaction, addressManager.getTag());
        }
    }

    // Moves the available loyalty points into the payment modes with nothing paid from them yet
    static PaymentModes attachLoyaltyDetails(LoyaltyDetails loyaltyDetails, PaymentModes modes) throws Exception {
        // Nothing changes when modes, details or the points balance is null, and modes is returned
        // as given. Otherwise all loyalty points start as remaining, with 0.0 already paid.
        if (modes != null && loyaltyDetails != null && loyaltyDetails.getPointsBalance() != null) {
            loyaltyDetails.setRemainingPoints(loyaltyDetails.getLoyaltyPoints());
            loyaltyDetails.setPaidAmount(0.0);
            modes.setLoyaltyDetails(loyaltyDetails);
        }
        return modes;
    }

    /*Returning the Json format of Selected Delivery options*/
    private String getDeliveryModesJson() {
        Map<String, String> selectedDeliveryModes = new HashMap<String, String>();
        // Only products marked "N" for giveaway and having a selected delivery mode are included.
        // Each is keyed by its ussid, so a repeated ussid keeps the last mode.
        for (CartProduct cartProduct : cart.getProducts()) {
            if ("N".equalsIgnoreCase(cartProduct.getIsGiveAway())) {
                if (cartProduct.getSelectedDeliveryMode() != null) {
                    selectedDeliveryModes.put(cartProduct.getUssid(), cartProduct.getSelectedDeliveryMode().getCode());
                    // Only the first bundled digital item is added, and it gets the same delivery
                    // mode as its parent product.
                    if (cartProduct.getBundledDigitalItems() != null && cartProduct.getBundledDigitalItems().size() != 0)
                        selectedDeliveryModes.put(cartProduct.getBundledDigitalItems().get(0).getUssid(), cartProduct.getSelectedDeliveryMode().getCode());
                }
            }
        }
        Logger.logVerbose("SelectDeliveryOptions", "CheckoutActivity.checkAndSelectDefaultDeliveryMode " + selectedDeliveryModes);
        // Produces a flat JSON object from ussid to delivery mode code, or "{}" when no product
        // qualifies.
        return new Gson().toJson(selectedDeliveryModes);
    }

    private void handleSwitchToggle(CompoundButton compoundButton, boolean isEnabled)
    {
        // Checks run in order: an applied coupon must be confirmed first, then loyalty already
        // applied asks for removal, and otherwise the loyalty details are shown. Switching off
        // always releases the points.
        if (isEnabled) {

            if (!TextUtils.isEmpty(couponCode)) {
                showCouponSheet();
            }
            else
                if (cliqCashApplied)
                {
                    showLoyaltyRemoveDialog();
                }
                else
                {
                    showLoyaltyDetails();
                }
        }
        else {
            releaseLoyaltyPoints2();
        }
    }

    private void addProductsToWishlist(List<NonEmiProduct> products) {
        showProgressHUD(false);

        // Joins ussids with commas; for example, [A, B, C] gives "A,B,C", and an empty list gives
        // "".
        String ussIds = "";
        boolean first = true;

        for (NonEmiProduct product : products) {

            if (!first) {
                ussIds += ",";
            }

            ussIds += product.getUssid();
            first = false;
        }

        HttpService.getInstance().addAllProductsToWishlist(cart.getCartGuid(), ussIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            // On success the HUD stays up while the order summary reloads.
                            displayOrderSummary(false, true);
                        } else {
                            hideProgressHUD();

                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), 0,
                                    "checkout", false, false, "checkout", "addAllToWishList", response != null ? response.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A wishlist failure is reported but not retried.
                        hideProgressHUD();
                        handleRetrofitError(throwable, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
