package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressItems;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentAddress;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.FailedOrder;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.WrapperItems;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import in.dortarix.services.HyperServices;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen. It listens for address selection, bank coupon actions and display units, and
 * drives the address, delivery mode and payment steps.
 */
public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    private static final String INTENT_PARAM_GIFT_CARD_CHECKOUT = "INTENT_PARAM_GIFT_CARD_CHECKOUT";
    private static final String INTENT_PARAM_COUPON_CODE = "INTENT_PARAM_COUPON_CODE";
    public static final String INTENT_PARAM_GIFT_CARD_CART = "INTENT_PARAM_GIFT_CARD_CART";
    private static final String INTENT_PARAM_ADDRESS_ID = "INTENT_PARAM_ADDRESS_ID";
    private static final String GOOGLE_PAY_REQUEST_ID = "06dbed0f-98f9-45f1-918d-c59caf99d133";
    private static final String PHONEPE_REQUEST_ID = "ce2312e6-6ada-4888-92a3-390f033625b8";
    private static final String PHONEPE_GET_UPI_APPS_REQUEST_ID = "cd0141d4-8d15-4d1a-a458-7ae86162fe6e";
    private static final String EXTRA_FAILED_CART_GUID = "failed_cart_guid";
    private static final String EXTRA_FAILED_ORDER = "failed_order_detail_object";
    private static final String EXTRA_IS_FAILED_CHECKOUT= "is_failed_checkout";
    private static final String EXTRA_IS_ADDRESS_LIST_CHANGED = "is_address_list_changed";

    public static Cart currentCart;

    private PickUpPerson pickUpPerson;

    private List<Address> addressList;

    private PaymentModes paymentModes;

    private BankOffersFragment bankCouponFragment;
    private boolean addressAdded;
    private boolean isFailedCheckout;

    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();

    private int giftItemCount;

    private int checkoutStep;

    private View bottomBar;
    private boolean retryFlagDcEmi;
    private boolean isGiftCardCheckout2 = false;
    private boolean cliqCashEnabled;
    private boolean isPaymentInProgress = false;
    private boolean isAddressListExpanded = false;

    private boolean retryFlagEmiCoupon;
    private TextView payableView;
    private CardView couponCard;
    private AppCompatImageView iconImage;
    private AppCompatTextView couponLabel;
    boolean addressListChanged;
    private String paymentReference;

    private void showSelectedAddress(Address selectedAddress) {
        findViewById(R.id.location_setup_header_layout).setVisibility(View.GONE);

        findViewById(R.id.location_setup_summary_layout).setVisibility(View.VISIBLE);

        TextView headerText = findViewById(R.id.cart_product_header_text);
        headerText.setText(getString(R.string.your_pincode));

        if (selectedAddress != null) {
            // Only non-empty parts are joined with ", ". For example, line1 "12 Park St", an empty
            // city, state "Delhi" and pincode "110001" give "12 Park St, Delhi, 110001".
            String add = "";
            if (!TextUtils.isEmpty(selectedAddress.getLine1())) {
                add += selectedAddress.getLine1();
            }
            if (!TextUtils.isEmpty(selectedAddress.getCity())) {
                add += ", " + selectedAddress.getCity();
            }
            if (!TextUtils.isEmpty(selectedAddress.getState())) {
                add += ", " + selectedAddress.getState();
            }
            if (!TextUtils.isEmpty(selectedAddress.getPostalCode())) {
                add += ", " + selectedAddress.getPostalCode();
            }
            TextView addressTypeLabel = findViewById(R.id.address_type_label);
            int addresslbl;
            if (!TextUtils.isEmpty(selectedAddress.getAddressType())) {
                addresslbl = R.string.address_home;
                // The label is Home only when the address type matches the home string, ignoring
                // case. Every other or empty type shows Office.
                if (!getString(R.string.address_home).equalsIgnoreCase(selectedAddress.getAddressType())) {
                    addresslbl = R.string.address_office;
                }
            } else {
                addresslbl = R.string.address_office;
            }
            addressTypeLabel.setText(getString(addresslbl));

            addressLineText.setText(add);
        }

        titleText2.setVisibility(View.VISIBLE);
        changeAddressText.setText(getString(R.string.change_address));

        // Collapsing first makes refreshAddressAdapter take its three-item branch.
        if (isAddressListExpanded) {
            isAddressListExpanded = false;
        }

        refreshAddressAdapter();

        // The checkout layout is rebuilt only when the newly shown address differs by id from
        // selectedAddress2. Picking the same address again keeps the current delivery and payment
        // state.
        if (selectedAddress2 != null && !selectedAddress2.getId().equals(selectedAddress.getId())) {
            addressLoaded = false;
            isPaymentInProgress = false;
            refreshCheckoutLayout(false);
        }

    }

    // Moves the selected address to the top and shows at most three addresses unless the list is expanded.
    private void refreshAddressAdapter(){

        if (!GeneralUtils.isNullOrEmpty(addressList)) {
            // The change-address link appears only when there are more than three addresses.
            if (addressList.size() > 3) {
                changeAddressText.setVisibility(View.VISIBLE);
                findViewById(R.id.change_address_layout).setVisibility(View.VISIBLE);
            }
            if (addressAdapter != null) {
                // The selected address is moved to index 0 and the rest keep their order, so the
                // adapter selection can always be set to 0. For example, [A, B, C, D] with C
                // selected (position 2) becomes [C, A, B, D].
                int selectedPosition = addressAdapter.getSelectedPosition();
                // The selection is reset to 0 even when nothing was selected (-1). The list is
                // then left unreordered.
                addressAdapter.setSelectedPosition(0);

                if(selectedPosition != -1) {
                    List<Address> list = new ArrayList<>();
                    list.add(addressList.get(selectedPosition));
                    for (int i = 0; i < addressList.size(); i++) {
                        if (i != selectedPosition) {
                            list.add(addressList.get(i));
                        }
                    }
                    addressList = list;
                    addressAdapter.setSelectedPosition(0);
                }
                if (isAddressListExpanded) {
                    List<Address> addresses = addressList;
                    // Only the first three entries are compared with selectedAddress2, so the list
                    // must hold at least three addresses when it is expanded.
                    for (int i = 0; i < 3; i++) {
                        if (selectedAddress2 != null && addresses.get(i).getId().equals(selectedAddress2.getId())) {
                            addressAdapter.setSelectedPosition(i);
                        }
                    }
                    addressAdapter.setAddresses(addresses);
                    addressAdapter.notifyDataSetChanged();

                } else {
                    List<Address> addresses = new ArrayList<>();
                    for (int i = 0; i < addressList.size(); i++) {
                        if (i < 3) {
                            addresses.add(addressList.get(i));
                            // A match with selectedAddress2 overrides the position 0 set above.
                            // The last match among the first three wins.
                            if (selectedAddress2 != null && addresses.get(i).getId().equals(selectedAddress2.getId())) {
                                addressAdapter.setSelectedPosition(i);
                            }
                        } else
                            break;
                    }
                    addressAdapter.setAddresses(addresses);

                    addressAdapter.notifyDataSetChanged();

                }

            }
        }
    }

    private void addNewAddress3(String nickName, String firstName, String lastName, String address1, String saveAs, String city, String emailId, String pinCode, String phoneNumber, String addressType) {
        // Two empty strings are passed between address1 and nickName.
        HttpService.getInstance().addNewAddress(firstName, lastName, address1, "", "", nickName, saveAs, phoneNumber, addressType, city, pinCode, emailId)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse s) {
                        // A saved address flags the list as changed for the caller and reloads the
                        // cart. The HUD is left for loadCart to handle.
                        if (s != null && s.isSuccess()) {
                            addressAdded = true;
                            addressListChanged = true;
                            loadCart(false);
                            AnalyticsEvents.logAddedDeliveryAddress(CheckoutActivity.this);
                        } else {
                            hideProgressHUD();
                            // A null response is reported with the error code "null".
                            String errCode = s != null ? s.getErrorCode() : "null";
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), 1,
                                    "checkout", false, true, "checkout", "addAddress", errCode);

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

    private void checkDeviceReady(final boolean isGooglePay) {
        // hyperServices is initialised before use, so process is never called on an uninitialised
        // field from here.
        initHyperServices();
        JSONObject payload = new JSONObject();
        JSONObject hSRequest = new JSONObject();
        try {
            // Each kind of HyperServices request always reuses the same fixed requestId. The id
            // depends only on the chosen app.
            hSRequest.put("requestId", (isGooglePay ? GOOGLE_PAY_REQUEST_ID : PHONEPE_REQUEST_ID));
            hSRequest.put("service", "in.dortarix.ec");
            payload.put("action", "isDeviceReady");
            payload.put("sdkPresent", (isGooglePay ? "ANDROID_GOOGLEPAY" : "ANDROID_PHONEPE"));
            hSRequest.put("payload", payload);
        } catch (JSONException exception) {
            GeneralUtils.logException(exception);
        }
        Logger.d("HyperSdkIsDeviceReady", "Request: " + hSRequest);
        hyperServices.process(hSRequest);
    }

    private void requestUpiApps() {
        initHyperServices();
        JSONObject payload = new JSONObject();
        JSONObject hSRequest = new JSONObject();
        try {
            hSRequest.put("requestId", PHONEPE_GET_UPI_APPS_REQUEST_ID);
            hSRequest.put("service", "in.dortarix.ec");
            // With getAvailableApps this upiTxn request asks for the installed UPI apps. That is
            // why a fixed orderId is sent and the SDK loader is turned off.
            payload.put("action", "upiTxn");
            payload.put("orderId", "Default-1");
            payload.put("getAvailableApps", true);
            payload.put("showLoader", false);
            hSRequest.put("payload", payload);
        } catch (JSONException exception) {
            GeneralUtils.logException(exception);
        }
        Logger.d("HyperSdkGetUPIApps", "Request: " + hSRequest);
        hyperServices.process(hSRequest);
    }

    private boolean addressLoaded = false;

    private boolean checkoutPending = false;

    private TextView cartSummaryText;

    private View emptyCartLayout;

    private RecyclerView addressRecyclerView;

    private RecyclerView deliveryRecyclerView;

    private AddressListAdapter addressAdapter;

    private String addressId;

    private TextView titleText, titleText2;
    private TextView cliqCashView;
    String amount;
    private HyperServices hyperServices;

    Cart cart;

    private CreateEGVCartGuidResponse giftCardCartResponse;

    private TextView addressLineText, amountText, addressHeaderText;

    private RecyclerView recyclerView, addressRecyclerView2;

    private TextView changeAddressText;

    private SwitchCompat loyaltySwitch;

    private SwitchCompat cliqCashSwitch;

    private void proceedToPayment(final String deliveryModeCode) {
        // This is the last step when checkoutStep equals the count of non-gift products. For
        // example, 3 products with 1 gift item make step 2 the last. Only then is the exchange
        // check made.
        if (checkoutStep == cart.getProducts().size() - giftItemCount) {
            // looks for an exchange product that is serviceable at the selected pincode
            boolean isProductExchangable = false;
            for (CartProduct product : cart.getProducts()) {
                if (!TextUtils.isEmpty(product.getExchangeId()) && product.getPinCodeResponse() != null
                        && product.getPinCodeResponse().getExchangeServiceable()) {
                    isProductExchangable = true;
                    break;
                }
            }
            // OK resends the delivery mode with isAlways set to TRUE. No leaves the user on the
            // current step without a request.
            if (isProductExchangable) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.address_valid_exchange_flow_msg)).setTitle("")
                        .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgressHUD(false);
                                selectDeliveryMode2(deliveryModeCode, Boolean.TRUE);
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // Showing a dialog for an activity that is finishing fails with a window token
                // error, so the dialog is skipped then.
                if (!this.isFinishing()) {
                    builder.create().show();
                }
            } else {
                selectDeliveryMode2(deliveryModeCode, null);
            }
        } else {
            selectDeliveryMode2(deliveryModeCode, null);
        }
    }

    private void trackCheckoutScreen(String orderId, String message) {
        AnalyticsTracker.trackOrderFailure(this, "checkout",
                "Checkout Screen", AppPreferences.getInstance(this).
                        getString("saved_pin_code", "110001"), true, cart, message, orderId, getCheckoutStartTime());
    }

    private void bindViews() {
        addressLineText = findViewById(R.id.cart_product_address_text);
        amountText = findViewById(R.id.cliq_cash_amount_text);
        titleText2 = findViewById(R.id.title_text2);
        addressHeaderText = findViewById(R.id.address_header_text);
        recyclerView = findViewById(R.id.price_breakup_recycler_view);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayout addressListLayout = findViewById(R.id.address_list_layout);
        titleText = findViewById(R.id.title_text);
        titleText.setText(getString(R.string.choose_product));
        addressRecyclerView2 = findViewById(R.id.address_list_recycler_view2);
        addressRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        changeAddressText = findViewById(R.id.change_address_text);
        cartSummaryText = findViewById(R.id.cart_summary_text);
        bottomBar = findViewById(R.id.bottom_bar);
        emptyCartLayout = findViewById(R.id.empty_cart_layout);
        addressRecyclerView = findViewById(R.id.address_list_recycler_view);
        deliveryRecyclerView = findViewById(R.id.delivery_mode_recycler_view);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cliqCashView = findViewById(R.id.cliq_cash_text);
        TextView totalBagAmountView = findViewById(R.id.text_total_bag_amount);
        TextView discountsView = findViewById(R.id.text_discount);
        TextView couponDiscountAmountView = findViewById(R.id.text_coupon_discount);
        TextView cartDiscountAmountView = findViewById(R.id.text_cart_discount);
        TextView deliveryAmountView = findViewById(R.id.text_delivery_amt);
        payableView = findViewById(R.id.text_total_payable);
        couponCard = findViewById(R.id.coupon_card);
        iconImage = findViewById(R.id.coupon_chevron_right);
        iconImage.getImageMatrix();
        couponLabel = findViewById(R.id.coupon_label);

        if (getIntent() != null && getIntent().getExtras() != null) {
            isGiftCardCheckout2 = getIntent().getBooleanExtra(INTENT_PARAM_GIFT_CARD_CHECKOUT, false);
            getIntent().getStringExtra(INTENT_PARAM_COUPON_CODE);
            addressId = getIntent().getStringExtra(INTENT_PARAM_ADDRESS_ID);
            isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);
            isFailedCheckout = getIntent().getBooleanExtra(EXTRA_IS_FAILED_CHECKOUT, false);
        }
        fetchApplicationProperties();
        initCheckoutState();
        // A failed-order retry rebuilds a minimal Cart from the intent: the cart guid and the
        // amounts only. The address and payment-in-progress flags are set so those steps count as
        // done. This path returns before updateHeaderStyle and the normal gift card or cart flow.
        if (isFailedCheckout) {
            FailedOrder order;
            order = (FailedOrder) getIntent().getSerializableExtra(EXTRA_FAILED_ORDER);
            if (order != null) {
                addressLoaded = true;
                checkoutPending = true;
                isPaymentInProgress = true;
                retryFlagEmiCoupon = order.isRetryFlagEmiCoupon();
                retryFlagDcEmi = order.isRetryFlagDCEmi();
                cliqCashEnabled = false;
                cart = new Cart();
                // The CliqCash section is shown again only for a retry that carries an EMI coupon
                // or a debit card EMI. cliqCashEnabled still starts off.
                if (retryFlagEmiCoupon || retryFlagDcEmi) {
                    findViewById(R.id.cliq_cash_section).setVisibility(View.VISIBLE);
                }
                String cartGuid = getIntent().getStringExtra(EXTRA_FAILED_CART_GUID);
                cart.setCartGuid(cartGuid);
                cart.setCartAmount(order.getCartAmount());
                if (cart.getCartAmount() != null) {
                    // This keeps the plain double text of the payable amount, for example 1499.0
                    // becomes "1499.0", not the formatted value. getPaybleAmount and getBagTotal
                    // must be non-null here, because they are not checked.
                    amount = String.valueOf(cart.getCartAmount().getPaybleAmount().getDoubleValue());
                    CartAmount cartAmount = cart.getCartAmount();

                    String totalBagAmount = cartAmount.getBagTotal().getFormattedValue();
                    // Missing amounts become empty strings for showPriceBreakup. netPay and fee
                    // are always empty on this path.
                    String discount = cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue();
                    String bagDiscountAmount = cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue();
                    String couponDiscountAmount = cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue();
                    String deliveryAmt = cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue();
                    String netPay = "";
                    String fee = "";
                    String bagDiscAmt = cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue();
                    String noCostEmiDiscountAmount = cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue();
                    String paybleAmount = cartAmount.getPaybleAmount().getFormattedValue();

                    String bagSubTotal = cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "";
                    String ctPaymentOffersSavings = cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue() : "";

                    showPriceBreakup(totalBagAmount, discount, bagDiscountAmount, couponDiscountAmount, deliveryAmt, cartAmount.getAdditionalDiscount(), netPay, fee, bagDiscAmt, noCostEmiDiscountAmount, paybleAmount,bagSubTotal, ctPaymentOffersSavings);
                }

                showProgressHUD(false);
                fetchFailedOrderAddress();
                return;
            }
        }
        updateHeaderStyle();

        // A gift card checkout uses the fixed gift card address. The payment request is built
        // before payment modes are fetched. Both checkout kinds load further only for a complete
        // customer.
        if (isGiftCardCheckout2) {
            selectedAddress = GeneralUtils.getGiftCardAddress();
            buildPaymentAddressRequest();
            giftCardCartResponse = (CreateEGVCartGuidResponse) getIntent().getSerializableExtra(INTENT_PARAM_GIFT_CARD_CART);

            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                showProgressHUD(false);
                fetchPaymentModes(giftCardCartResponse, false);
            }
        } else {
            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                showProgressHUD(false);
                hideCouponSection(false);
            }
        }

    }

    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;

    private final CompoundButton.OnCheckedChangeListener loyaltySwitchListener;

    private void resetWalletSwitch(DialogInterface dialog) {
        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
    }

    private void resetLoyaltySwitch(DialogInterface dialog) {
        GeneralUtils.toggleCheckedSilently(loyaltySwitch, loyaltySwitchListener);
    }

    private Address selectedAddress;
    private Address selectedAddress2;

    // Addresses without a city are completed from the pincode lookup and saved before selection.
    private void onAddressChanged() {
        // selectedAddress2 must be non-null here. An address with a city is selected at once, and
        // the pincode lookup runs only when the city is empty.
        if (!TextUtils.isEmpty(selectedAddress2.getCity())) {
            isPaymentInProgress = false;
            showProgressHUD(false);
            selectAddress(selectedAddress2, false);
        } else {
            showProgressHUD(false);

            HttpService.getInstance().getPinCodeData(selectedAddress2.getPostalCode())
                    .h(response ->
                            updateAddressWithCity(response)
                    )
                    .z(io.reactivex.w.a.b())
                    .p(io.reactivex.r.b.a.a())
                    .w(
                            response -> onAddressUpdated(response),
                            throwable -> onUpdateAddressError(throwable)
                    );
        }
    }

    private void setCliqCashBalanceText(String cliqCashEnabledText, String cliqCashAvailable) {
        // The "available" text is formatted from cliqCashEnabledText, not cliqCashAvailable.
        amountText.setText(getString(R.string.cliq_cash_available_amount, GeneralUtils.formatPrice(CheckoutActivity.this, cliqCashEnabledText)));
        boolean allowCliqAndPiq = true;
        if (checkoutPending) {
            allowCliqAndPiq = false;
        }
        // The switch is clickable when the available balance is above zero, even while
        // checkoutPending. The enabled amount counts only when checkout is not pending. For
        // example, enabled "0" with available "250" is clickable. Both strings must parse as
        // doubles, or parseDouble throws NumberFormatException.
        boolean toEnable = (allowCliqAndPiq && (Double.parseDouble(cliqCashEnabledText) > 0.0)) || (Double.parseDouble(cliqCashAvailable) > 0.0);
        cliqCashSwitch.setClickable(toEnable);
    }

    private void addPickupPersonAndContinue() {
        // pickUpPerson must be non-null before this call.
        HttpService.getInstance()
                .addPickupPerson(this.pickUpPerson.getPickUpPersonName(), this.pickUpPerson.getPickUpPersonNumber(), false, isBuyNowCheckout)
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<Cart>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Cart updatedCart) {
                        if (updatedCart != null && updatedCart.isSuccess()) {
                            if (!GeneralUtils.isNullOrEmpty(updatedCart.getProducts())) {
                                // The flow stops here, with the HUD hidden, when the step count
                                // differs from the product count and the cart has no saved
                                // addresses. Otherwise inventory is synced before payment.
                                if (checkoutStep != updatedCart.getProducts().size() &&
                                        (updatedCart.getAddressDetailsList() == null || updatedCart.getAddressDetailsList().getAddresses().size() <= 0)) {
                                    hideProgressHUD();
                                } else {
                                    syncInventory();
                                }
                            } else {
                                // An updated cart with no products ends checkout. The caller gets
                                // RESULT_OK plus whether the address list changed.
                                Intent data = new Intent();
                                data.putExtra(EXTRA_IS_ADDRESS_LIST_CHANGED, addressListChanged);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        } else {
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // The generic toast is shown only when handleRetrofitError returns true.
                        if (handleRetrofitError(e, "checkout", "checkout")) {
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), 0,
                                    "checkout", false, false, "checkout", "addPickupPerson", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * isAlways is either null or TRUE. TRUE is passed only after the user accepts the exchange
     * dialog.
     */
    private void selectDeliveryMode2(String deliveryModeCode, Boolean isAlways) {
        showProgressHUD(false);
        HttpService.getInstance().selectDeliveryMode(deliveryModeCode, isAlways, false, isBuyNowCheckout).z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            // Past the first step, the flow continues only through the pickup
                            // person. With pickUpPerson null, no further request is made here.
                            if (checkoutStep > 0) {
                                if (pickUpPerson != null) {
                                    addPickupPersonAndContinue();
                                }
                            } else if (checkoutStep != cart.getProducts().size() && (cart.getAddressDetailsList() == null
                                    || cart.getAddressDetailsList().getAddresses().size() <= 0)) {
                                hideProgressHUD();
                            } else {
                                syncInventory();
                            }
                        } else {
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        if (handleRetrofitError(e, "checkout", "checkout")) {
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), 0,
                                    "checkout", false, false, "checkout", "selectDeliveryMode", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void buildPaymentAddressRequest() {
        if (collectPaymentRequest == null) {
            collectPaymentRequest = new CollectPaymentOrderRequest();
        }
        // The request is filled in only once. A wrapper item and its address are created only when
        // absent, so later calls keep the first address unless the items are cleared.
        // selectedAddress must be non-null when the address is built.
        if (GeneralUtils.isNullOrEmpty(collectPaymentRequest.getWrapperItems())) {
            List<WrapperItems> wrapperItemsList = new ArrayList<>();
            WrapperItems wrapperItems = new WrapperItems();
            wrapperItemsList.add(wrapperItems);
            collectPaymentRequest.setWrapperItems(wrapperItemsList);
        }
        if (GeneralUtils.isNullOrEmpty(collectPaymentRequest.getWrapperItems().get(0).getWrapperAddressItems())) {
            List<AddressItems> addressItemsList = new ArrayList<>();
            AddressItems addressItems = new AddressItems();
            List<CollectPaymentAddress> collectPaymentAddressList = new ArrayList<>();
            CollectPaymentAddress collectPaymentAddress = new CollectPaymentAddress();
            collectPaymentAddress.setFirstName(selectedAddress.getFirstName());
            collectPaymentAddress.setLastName(selectedAddress.getLastName());
            // The collect-payment address is always sent as type "Shipping", whatever the saved
            // address type is.
            collectPaymentAddress.setAddressType("Shipping");
            collectPaymentAddress.setLine1(selectedAddress.getLine1());
            collectPaymentAddress.setLine2(selectedAddress.getLine2());
            collectPaymentAddress.setLine3(selectedAddress.getLine3());
            collectPaymentAddress.setPhone(selectedAddress.getPhone());
            collectPaymentAddress.setCity(selectedAddress.getCity());
            collectPaymentAddress.setState(selectedAddress.getState());
            // gift card addresses carry the country as text, saved addresses as a map holding "isocode"
            String country = isGiftCardCheckout2 ? selectedAddress.getCountry().toString() : null;
            if (!isGiftCardCheckout2) {
                // A saved address country is expected as a Gson LinkedTreeMap. If the cast or
                // lookup fails, the exception is logged and the country is sent as null.
                try {
                    country = (String) ((LinkedTreeMap) selectedAddress.getCountry()).get("isocode");
                } catch (Exception exception) {
                    GeneralUtils.logException(exception);
                }
            }
            collectPaymentAddress.setCountry(country);
            collectPaymentAddress.setId(selectedAddress.getId());
            collectPaymentAddress.setLandmark(selectedAddress.getLandmark());
            collectPaymentAddress.setPostalCode(selectedAddress.getPostalCode());
            collectPaymentAddressList.add(collectPaymentAddress);
            addressItems.setAddressItems(collectPaymentAddressList);
            addressItemsList.add(addressItems);
            (collectPaymentRequest.getWrapperItems().get(0)).setWrapperAddressItems(addressItemsList);
        }
    }

    private void showLoyaltyPoints() {
        PaymentModes modes = paymentModes;
        if (modes != null && modes.getLoyaltyDetails() != null) {
            ((TextView) findViewById(R.id.loyalty_points_balance_text))
                    .setText(getString(R.string.loyalty_points_balance, GeneralUtils.formatAmount(this, "" + paymentModes.getLoyaltyDetails().getAvailablePoints())));
            ((TextView) findViewById(R.id.loyalty_points_max_text))
                    .setText(getString(R.string.loyalty_points_max, GeneralUtils.formatAmount(this, "" + paymentModes.getLoyaltyDetails().getMaxRedeemablePoints())));
        }
    }
}
