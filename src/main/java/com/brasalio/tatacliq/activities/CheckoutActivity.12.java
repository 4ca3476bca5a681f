package com.brasalio.tatacliq.activities;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.AppUrlConfig;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.dortarix.services.HyperServices;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    public static Cart currentCart;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    public List<UPIApp> upiApps;
    public UPIApp selectedUpiApp;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    Cart cart;
    String payableAmount;
    private RecyclerView addressRecyclerView2;
    private EditText nameField;

    private AddressListAdapter addressAdapter;
    private CliqSpinner stateSpinner;
    private TextView addressHeaderText;
    private TextView titleText2;
    private int checkoutStep;
    private List<Address> addressList;
    private Address selectedAddress2;
    private boolean addressFormVisible;
    private BankCoupon bankCoupon;
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;
    private boolean hasRemainingAmount = true;
    private boolean cliqCashApplied;
    private boolean loyaltyPointsApplied;
    private boolean bankPromotionApplied;
    private BankOffersFragment addressManager;
    private SwitchCompat cliqCashSwitch;
    private SwitchCompat loyaltySwitch;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private PaymentModes paymentModes;
    boolean addressListChanged;
    private boolean isCartInvalid;
    private String cartErrorMessage;
    private boolean googlePayAvailable;

    private HyperServices hyperServices;
    private Boolean hyperCardEnabled;
    private final HyperPaymentsCallbackAdapter hyperEventCallback;
    private JustPayOrderResponse justPayOrder;
    private String pendingPaymentId;
    private TaskResultListener otpCallback;


    private void showAddresses(){
        addressFormVisible = false;
        setHeaderTitle(getString(R.string.label_selected_delivery_address));
        titleText2.setText(getString(R.string.add_delivery_address));
        TextView textView = findViewById(R.id.label_accept_terms_and_privacy);
        textView.setText(getString(R.string.label_login_new_tnc2));
        findViewById(R.id.button_next).setVisibility(View.GONE);

        // A null or empty list goes straight to the new address form.
        if(!GeneralUtils.isNullOrEmpty(addressList)){
            // A new adapter is built on every call so it reflects the current addressList.
            addressAdapter = new AddressListAdapter(this, addressList);
            addressRecyclerView2.setAdapter(addressAdapter);
            // The header is shown only when an address is already selected. It is never hidden
            // here.
            if (selectedAddress2 != null) {
                addressHeaderText.setVisibility(View.VISIBLE);
            }
            refreshAddressAdapter();
        } else {
            setupNewAddressForm();
        }
    }




    /**
     * Switches the payment area between "amount still due" and "fully covered" using
     * hasRemainingAmount.
     */
    private void updateRemainingAmountView() {
        // The warning is hidden only when nothing remains to pay. While an amount is still due, a
        // visible warning stays.
        if ((findViewById(R.id.no_payment_methods_warning)).getVisibility() == View.VISIBLE && !hasRemainingAmount) {
            findViewById(R.id.no_payment_methods_warning).setVisibility(View.GONE);
        }
        setHeaderTitle(hasRemainingAmount ? getString(R.string.label_select_payment_option2) : getString(R.string.label_selected_delivery_address));

        // With the whole amount covered, the pay button is enabled without any payment method
        // being chosen.
        if (!hasRemainingAmount) {
            updatePayButtonState(true);
        }

        // Payment methods are shown only while an amount remains.
        findViewById(R.id.payment_method_accordion).setVisibility(hasRemainingAmount ? View.VISIBLE : View.GONE);
    }

    public void setOrderNote(String message) {
        cartErrorMessage = message;
    }

    private void applyCoupon(BankCoupon bankCoupon2) {
        // The offer code sent is the argument's when it is non-null and non-empty. Otherwise it is
        // the current bankCoupon's, which must then be non-null.
        HttpService.getInstance().applyCartCoupons(this.cart.getCartGuid(), !(bankCoupon2 == null || TextUtils.isEmpty(bankCoupon2.getOfferCode())) ? bankCoupon2.getOfferCode() : this.bankCoupon.getOfferCode()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).h(applyCouponsResponse -> applyLoyaltyBalance(applyCouponsResponse)).a(new Observer<ApplyCouponsResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ApplyCouponsResponse applyCouponsResponse) {
                // A null response falls through both checks below and returns without a toast,
                // tracking or any state change, because the message check needs a non-null
                // response.
                if (applyCouponsResponse == null || !applyCouponsResponse.isSuccess()) {
                    // Every unsuccessful response whose error code is not this one goes on to the
                    // message check. Only the matching code opens the payment error sheet below.
                    if (applyCouponsResponse == null || !"B9599".equalsIgnoreCase(applyCouponsResponse.getErrorCode())) {
                        // An unsuccessful response that carries a coupon message still updates the
                        // flags, payment modes and price breakup. One with an empty message is
                        // dropped with no visible effect.
                        if (!(applyCouponsResponse == null || TextUtils.isEmpty(applyCouponsResponse.getCouponMessage()))) {
                            CheckoutActivity.this.displayToastWithTrackError(applyCouponsResponse.getCouponMessage(), 1, "checkout", false, true, "checkout");
                            AnalyticsTracker.trackCouponApplied(CheckoutActivity.this, "checkout", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, false, bankCoupon.getOfferCode());
                            CleverTapEvents.trackPromotionApplied(bankCoupon.getOfferCode(), "Yes");
                            AnalyticsEvents.logPromotionApplied(CheckoutActivity.this, bankCoupon.getOfferCode(), "Yes");
                            CheckoutActivity.this.bankPromotionApplied = applyCouponsResponse.isBankPromotionApplied();
                            CheckoutActivity.this.cliqCashApplied = applyCouponsResponse.isCliqCashApplied();
                            CheckoutActivity.this.loyaltyPointsApplied = applyCouponsResponse.isLoyaltyPointsApplied();
                            CheckoutActivity.this.updateCouponState(applyCouponsResponse);
                            CheckoutActivity.this.applyPaymentModes(true);
                            if (applyCouponsResponse.getCartAmount() != null) {
                                if (applyCouponsResponse.getCartAmount().getPaybleAmount() != null) {
                                    // payableAmount holds the raw double as text. For example,
                                    // 1499.5 becomes "1499.5" and 1499 becomes "1499.0".
                                    CheckoutActivity.this.payableAmount = String.valueOf(applyCouponsResponse.getCartAmount().getPaybleAmount().getDoubleValue());
                                }
                                CheckoutActivity.this.cart.setCartAmount(applyCouponsResponse.getCartAmount());
                                CartAmount cartAmount = applyCouponsResponse.getCartAmount();
                                // Optional amounts missing from the response are passed as empty
                                // strings. The CliqCash and loyalty amounts are also blank unless
                                // their applied flags are set.
                                CheckoutActivity.this.showPriceBreakup(cartAmount.getBagTotal().getFormattedValue(), cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(), cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(), cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(), cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(), cartAmount.getAdditionalDiscount(), (!applyCouponsResponse.isCliqCashApplied() || applyCouponsResponse.getCliqCashPaidAmount() == null) ? "" : applyCouponsResponse.getCliqCashPaidAmount().getFormattedValue(), (!applyCouponsResponse.isLoyaltyPointsApplied() || applyCouponsResponse.getLoyaltyPointsPaidAmount() == null) ? "" : applyCouponsResponse.getLoyaltyPointsPaidAmount().getFormattedValue(), cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(), cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(), cartAmount.getPaybleAmount().getFormattedValue(), cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "", cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue():"");
                            }
                            CheckoutActivity.this.refreshCartSummary();
                            return;
                        }
                        return;
                    }
                    // The coupon requires a different payment method
                    CheckoutActivity.this.showPaymentErrorSheet(applyCouponsResponse, bankCoupon2, null, null);
                    return;
                }
                // Every offered coupon is deselected first, so that after bankCoupon.setSelected
                // below at most the coupon just applied shows as selected.
                if (!(CheckoutActivity.this.paymentModes == null || CheckoutActivity.this.paymentModes.getPaymentOffers() == null || GeneralUtils.isNullOrEmpty(CheckoutActivity.this.paymentModes.getPaymentOffers().getCoupons()))) {
                    for (BankCoupon offer : CheckoutActivity.this.paymentModes.getPaymentOffers().getCoupons()) {
                        offer.setSelected(false);
                    }
                }
                // A null argument keeps the previous bankCoupon, whose offer code was the one sent
                // in the request.
                if (bankCoupon2 != null) {
                    CheckoutActivity.this.bankCoupon = bankCoupon2;
                }
                CheckoutActivity.this.notifySelectedPaymentHolder();
                CheckoutActivity.this.bankPromotionApplied = applyCouponsResponse.isBankPromotionApplied();
                CheckoutActivity.this.cliqCashApplied = applyCouponsResponse.isCliqCashApplied();
                CheckoutActivity.this.loyaltyPointsApplied = applyCouponsResponse.isLoyaltyPointsApplied();
                CheckoutActivity.this.updateCouponState(applyCouponsResponse);
                if (CheckoutActivity.this.paymentModes != null) {
                    // A missing CliqCash holder is created so the server's balance and paid amount
                    // always have a place to go.
                    if (CheckoutActivity.this.paymentModes.getCliqCash() == null) {
                        CheckoutActivity.this.paymentModes.setCliqCash(new CliqCash());
                    }
                    CliqCash cliqCash = CheckoutActivity.this.paymentModes.getCliqCash();
                    cliqCash.setTotalCliqCashBalance(applyCouponsResponse.getCliqCashBalance());
                    // The paid amount is kept as formatted text, or null when the server sent
                    // none.
                    cliqCash.setPaidCliqCashBalance(applyCouponsResponse.getCliqCashPaidAmount() != null ? applyCouponsResponse.getCliqCashPaidAmount().getFormattedValue() : null);
                }
                // The switch is flipped only when its state differs from the server's CliqCash
                // flag. It is flipped silently so its listener does not fire and send another
                // request.
                if (!(CheckoutActivity.this.cliqCashSwitch == null || CheckoutActivity.this.cliqCashSwitch.isChecked() == applyCouponsResponse.isCliqCashApplied())) {
                    GeneralUtils.toggleSwitchSilently(CheckoutActivity.this.cliqCashSwitch, CheckoutActivity.this.cliqCashListener);
                    // The payment option area is hidden while CliqCash is on (8 is View.GONE, 0 is
                    // View.VISIBLE).
                    CheckoutActivity.this.findViewById(R.id.payment_option_select_area).setVisibility(CheckoutActivity.this.cliqCashSwitch.isChecked() ? 8 : 0);
                }
                // The loyalty switch follows the server flag without firing switchListener, for
                // the same reason as the CliqCash switch.
                GeneralUtils.setCheckedSilently(applyCouponsResponse.isLoyaltyPointsApplied(), CheckoutActivity.this.loyaltySwitch, CheckoutActivity.this.switchListener);
                CheckoutActivity.this.findViewById(R.id.loyalty_area_inner).setVisibility(CheckoutActivity.this.isLoyaltySelected() ? 0 : 8);
                CheckoutActivity.this.findViewById(R.id.loyalty_area).setVisibility(!CheckoutActivity.this.isLoyaltySelected() ? 8 : 0);
                if (CheckoutActivity.this.bankCoupon != null) {
                    CheckoutActivity.this.bankCoupon.setSelected(applyCouponsResponse.isBankPromotionApplied());
                }
                // This must be set before applyPaymentModes and updateRemainingAmountView, which
                // both read hasRemainingAmount.
                CheckoutActivity.this.hasRemainingAmount = applyCouponsResponse.isRemainingAmount();
                CheckoutActivity.this.applyPaymentModes(true);
                // Pending coupon codes are cleared only on success. Failed attempts leave them as
                // they were.
                CheckoutActivity.this.couponCode = null;
                CheckoutActivity.this.emiPromoCodeAlt = null;
                CheckoutActivity.this.updateRemainingAmountView();
                if (applyCouponsResponse.getCartAmount() != null) {
                    if (applyCouponsResponse.getCartAmount().getPaybleAmount() != null) {
                        CheckoutActivity.this.payableAmount = String.valueOf(applyCouponsResponse.getCartAmount().getPaybleAmount().getDoubleValue());
                    }
                    CheckoutActivity.this.cart.setCartAmount(applyCouponsResponse.getCartAmount());
                    CartAmount cartAmount = applyCouponsResponse.getCartAmount();
                    CheckoutActivity.this.showPriceBreakup(cartAmount.getBagTotal().getFormattedValue(), cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(), cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(), cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(), cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(), cartAmount.getAdditionalDiscount(), (!applyCouponsResponse.isCliqCashApplied() || applyCouponsResponse.getCliqCashPaidAmount() == null) ? "" : applyCouponsResponse.getCliqCashPaidAmount().getFormattedValue(), (!applyCouponsResponse.isLoyaltyPointsApplied() || applyCouponsResponse.getLoyaltyPointsPaidAmount() == null) ? "" : applyCouponsResponse.getLoyaltyPointsPaidAmount().getFormattedValue(), cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(), cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(), cartAmount.getPaybleAmount().getFormattedValue(), cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "", cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue():"");
                }
                CheckoutActivity.this.refreshCartSummary();
                CleverTapEvents.trackPromotionApplied(CheckoutActivity.this.bankCoupon.getOfferCode(), "Yes");
                AnalyticsEvents.logPromotionApplied(CheckoutActivity.this, CheckoutActivity.this.bankCoupon.getOfferCode(), "Yes");
                AnalyticsTracker.trackCouponApplied(CheckoutActivity.this, "checkout", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, true, CheckoutActivity.this.bankCoupon.getOfferCode());
            }

            @Override
            public void onError(Throwable th) {
                // The progress indicator is hidden here as well as in onComplete, since an Rx
                // stream that ends in onError never calls onComplete.
                CheckoutActivity.this.hideProgressHUD();
                CheckoutActivity.this.handleRetrofitError(th, "checkout", "checkout");
                CleverTapEvents.trackPromotionApplied(CheckoutActivity.this.bankCoupon.getOfferCode(), "Yes");
                AnalyticsEvents.logPromotionApplied(CheckoutActivity.this, CheckoutActivity.this.bankCoupon.getOfferCode(), "Yes");
                AnalyticsTracker.trackCouponApplied(CheckoutActivity.this, "checkout", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, true, CheckoutActivity.this.bankCoupon.getOfferCode());
            }

            @Override
            public void onComplete() {
                CheckoutActivity.this.hideProgressHUD();
            }
        });
    }

    public void setPaymentMethodSelected(boolean z) {
        this.isCartInvalid = z;
    }

    /**
     * This does nothing until a UPI app has been selected.
     */
    public void retryUpiPayment() {
        if (selectedUpiApp != null) {
            placeOrder();
        }
    }

    /**
     * The SDK object is created once per activity. Initiate is sent only while the SDK is not
     * initialised, so repeated calls send no second initiate.
     */
    private void initHyperServices() {
        if (this.hyperServices == null) {
            this.hyperServices = new HyperServices(this, (ViewGroup) findViewById(R.id.sdk_container));
        }
        if (!this.hyperServices.isInitialised()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("requestId", "2250ecbc-9927-456a-893a-f47cde1f0163");
                jsonObject.put("service", "in.dortarix.ec");
                JSONObject payload = new JSONObject();
                payload.put("action", "initiate");
                payload.put("merchantId", AppUrlConfig.baseUrl);
                payload.put("clientId", AppUrlConfig.androidBaseUrl);
                payload.put("customerId", HttpService.getInstance().getAppCustomer().getCustomerId());
                payload.put("environment", AppUrlConfig.environment);
                jsonObject.put("payload", payload);
            } catch (JSONException e) {
                GeneralUtils.logException(e);
            }
            Logger.logInfo("HyperSdkInitiate", "Request: " + jsonObject.toString());
            this.hyperServices.initiate(jsonObject, this.hyperEventCallback);
        }
    }

    /**
     * selectedUpiApp must be set before this is called, because both branches use it.
     */
    public void onJustPayResponse(JustPayOrderResponse justPayOrderResponse) {
        this.justPayOrder = justPayOrderResponse;
        // Google Pay goes through checkDeviceReady first only when googlePayAvailable is set.
        // Otherwise every app, Google Pay included, starts the UPI transaction directly.
        if (this.googlePayAvailable && this.selectedUpiApp.isGooglePay()) {
            checkDeviceReady(true);
        } else {
            // The display note is "Acme Order " followed by the order id, e.g. "Acme Order 123".
            startUpiTransaction(justPayOrderResponse.getClientAuthToken(), false, justPayOrderResponse.getPspOrderId(), "Acme Order " + this.justPayOrder.getOrderId());
        }
    }

    /**
     * Applies a coupon response received elsewhere. It updates the same flags, CliqCash values and
     * price breakup as the success path of applyCoupon. The switches, coupon selection and
     * remaining amount are left unchanged.
     */
    public void applyCouponResponse(ApplyCouponsResponse applyCouponsResponse) {
        this.cliqCashApplied = applyCouponsResponse.isCliqCashApplied();
        this.loyaltyPointsApplied = applyCouponsResponse.isLoyaltyPointsApplied();
        updateCouponState(applyCouponsResponse);
        this.bankPromotionApplied = applyCouponsResponse.isBankPromotionApplied();
        if (this.paymentModes != null) {
            if (this.paymentModes.getCliqCash() == null) {
                this.paymentModes.setCliqCash(new CliqCash());
            }
            CliqCash cliqCash = this.paymentModes.getCliqCash();
            cliqCash.setTotalCliqCashBalance(applyCouponsResponse.getCliqCashBalance());
            cliqCash.setPaidCliqCashBalance(applyCouponsResponse.getCliqCashPaidAmount() != null ? applyCouponsResponse.getCliqCashPaidAmount().getFormattedValue() : null);
        }
        if (applyCouponsResponse.getCartAmount() != null) {
            if (applyCouponsResponse.getCartAmount().getPaybleAmount() != null) {
                this.payableAmount = String.valueOf(applyCouponsResponse.getCartAmount().getPaybleAmount().getDoubleValue());
            }
            this.cart.setCartAmount(applyCouponsResponse.getCartAmount());
            CartAmount cartAmount = applyCouponsResponse.getCartAmount();
            showPriceBreakup(cartAmount.getBagTotal().getFormattedValue(), cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(), cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(), cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(), cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(), cartAmount.getAdditionalDiscount(), (!applyCouponsResponse.isCliqCashApplied() || applyCouponsResponse.getCliqCashPaidAmount() == null) ? "" : applyCouponsResponse.getCliqCashPaidAmount().getFormattedValue(), (!applyCouponsResponse.isLoyaltyPointsApplied() || applyCouponsResponse.getLoyaltyPointsPaidAmount() == null) ? "" : applyCouponsResponse.getLoyaltyPointsPaidAmount().getFormattedValue(), cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(), cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(), cartAmount.getPaybleAmount().getFormattedValue(), cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "", cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue():"");
        }
    }

    /**
     * str is the client auth token, z is passed to getPaymentMethod, str2 is the order id and str3
     * is the display note.
     */
    public void startUpiTransaction(String str, boolean z, String str2, String str3) {
        // The SDK must exist and be initiated before process is called.
        initHyperServices();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", "dbd20506-e1d3-414e-bd11-b7c8afc4930b");
            jsonObject.put("service", "in.dortarix.ec");
            JSONObject payload = new JSONObject();
            payload.put("action", "upiTxn");
            payload.put("orderId", str2);
            payload.put("paymentMethod", this.selectedUpiApp.getPaymentMethod(z));
            payload.put("displayNote", str3);
            payload.put("clientAuthToken", str);
            payload.put("endUrls", AppUrlConfig.getPaymentUrlPatterns());
            payload.put("upiSdkPresent", true);
            payload.put("payWithApp", this.selectedUpiApp.getPackageName());
            jsonObject.put("payload", payload);
        } catch (JSONException e) {
            GeneralUtils.logException(e);
        }
        Logger.logInfo("initiateUPITxn", "Request: " + jsonObject.toString());
        this.hyperServices.process(jsonObject);
        // The progress indicator is hidden once the request is handed to the SDK, not when the
        // payment finishes.
        hideProgressHUD();
    }

    /**
     * Sends the card payment through the SDK only when hyperCardEnabled is true. Otherwise the
     * listener gets a failed result at once.
     */
    public void processCardTransaction(String str, JustPayOrderResponse justPayOrderResponse, JSONObject jSONObject, TaskResultListener taskResultListener) {
        if (this.hyperCardEnabled.booleanValue()) {
            initHyperServices();
            this.pendingPaymentId = str;
            this.justPayOrder = justPayOrderResponse;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("requestId", "11c83a5c-139f-4954-b6dc-11d13ca2f109");
                jsonObject.put("service", "in.dortarix.ec");
                // The caller's JSON object is changed in place and becomes the payload.
                jSONObject.put("action", "cardTxn");
                jSONObject.put("endUrls", AppUrlConfig.getPaymentUrlPatterns());
                jsonObject.put("payload", jSONObject);
                // The listener is kept only when no JSONException occurred. The request is
                // processed either way.
                this.otpCallback = taskResultListener;
            } catch (JSONException e) {
                GeneralUtils.logCrash(this, e, "initiateHyperCardTxn Payload", "HyperSDK_cardTxn");
            }
            Logger.logVerbose("HyperCardTxn", jsonObject.toString());
            this.hyperServices.process(jsonObject);
            hideProgressHUD();
            return;
        }
        // A failed result with empty strings for both texts.
        taskResultListener.onTaskResult(new TaskResult(false, "", ""));
    }

    /**
     * Ends checkout with result code 19 when the saved pincode cannot take pickup of an appliance
     * in the cart.
     */
    public void checkAppliancePincode2(Cart cart2){
        StringBuilder appliancePincode = ApplianceExchangeUtils.getApplianceProductCodes(cart2,this);
        // No appliance product codes means no request is made.
        if(appliancePincode.length() == 0)
         return;
        CompositeDisposable autoDisposable = new CompositeDisposable();
        AppPreferences preferences = AppPreferences.getInstance(this);
        // The saved pincode is used, with this fallback when none is stored.
        String pinnCode = preferences.getString2("saved_pin_code", "110001");
        HttpService.getInstance().checkAppliancePincode(pinnCode,appliancePincode.toString()).z(io.reactivex.w.a.b()).p(io.reactivex.r.b.a.a()).a(new Observer<ApplianceExchangePincodeResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is held so onComplete can dispose it.
                autoDisposable.b(disposable);
            }

            @Override
            public void onNext(ApplianceExchangePincodeResponse applianceExchangePincodeResponse) {
                if(applianceExchangePincodeResponse != null){
                    if(applianceExchangePincodeResponse.getDataList() != null && applianceExchangePincodeResponse.getDataList().size() >0){
                        // Leave checkout as soon as one appliance cannot be picked up at this pincode
                        for(int j = 0; j < applianceExchangePincodeResponse.getDataList().size();j++){
                            ApplianceExchangePincodeResponse.ListOfData listOfData = (ApplianceExchangePincodeResponse.ListOfData)applianceExchangePincodeResponse.getDataList().get(j);
                            if(!listOfData.getValue().isPickupAvailableForAppliance()) {
                                hideProgressHUD();
                                Intent intent = new Intent();
                                intent.putExtra("is_address_list_changed", CheckoutActivity.this.addressListChanged);
                                // The caller receives result code 19 together with whether the
                                // address list changed.
                                CheckoutActivity.this.setResult(19, intent);
                                CheckoutActivity.this.finish();
                                // The loop stops at the first such appliance, so setResult and
                                // finish run once.
                                break;
                            }
                        }
                    } else {
                        // Without a per-item list, the response's own pickup flag decides.
                        if(!applianceExchangePincodeResponse.isPickupAvailableForAppliance()) {
                            hideProgressHUD();
                            Intent intent = new Intent();
                            intent.putExtra("is_address_list_changed", addressListChanged);
                            CheckoutActivity.this.setResult(19, intent);
                            CheckoutActivity.this.finish();
                        }
                    }


                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (!autoDisposable.isDisposed()) {
                    autoDisposable.dispose();
                }
            }
        });
    }

}
