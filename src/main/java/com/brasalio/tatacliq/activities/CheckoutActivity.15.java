package com.brasalio.tatacliq.activities;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.NonEmiProductAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.NoCostEMIEligibity;
import com.brasalio.tatacliq.model.NonEmiProduct;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

/**
 * Checkout screen that loads the order summary and shows the price breakup and payment modes. It
 * applies or removes coupons, CliqCash and loyalty points through a single coupon request.
 */
public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    /**
     * Static, so it is shared by every instance. In this class it is assigned only from the order
     * summary after net banking was selected.
     */
    public static Cart currentCart;
    Cart cart;
    String payableAmount;

    public boolean dotpEnabled = false;
    private boolean loyaltyPointsApplied;
    boolean isLoading = false;
    private boolean bankPromotionApplied,cliqCashApplied;
    private int pendingCouponType;
    private NoCostEMIEligibity noCostEmiEligibility;
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private PickUpPerson pickUpPerson;

    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;
    private boolean hasRemainingAmount = true;
    private boolean isNetBankingSelected;
    boolean addressListChanged;

    public UPIApp selectedUpiApp;
    private PaymentModes paymentModes;
    private RecyclerView recyclerView;
    private Address selectedAddress2;
    private String cardType;

    private int checkoutStep;

    private String appliedCouponCode;
    private BankCoupon bankCoupon;
    private TaskResultListener eligibilityCallback;
    private BankOffersFragment addressManager;
    private PaymentModeAdapter paymentModeAdapter;
    private String pendingPaymentId;

    private TextView addressHeaderText, selectedAddressTextView;
    private SwitchCompat cliqCashSwitch, loyaltySwitch;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private final HyperPaymentsCallbackAdapter hyperPaymentsCallback;

    /**
     * A null or empty list shows nothing. Otherwise a bottom sheet lists the items, with a choice
     * to move them to the wish list or to pick another payment mode. Picking another mode closes
     * the sheet and rebuilds the modes.
     */
    public void showNonEmiProducts(List<NonEmiProduct> nonEmiProducts) {
        if (!GeneralUtils.isNullOrEmpty(nonEmiProducts)) {
            ViewGroup viewGroup = this.findViewById(android.R.id.content);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_product_disabled_items, viewGroup, false);

            RecyclerView recyclerViewProducts = view.findViewById(R.id.recyclerViewProducts);
            recyclerViewProducts.setLayoutManager(new LinearLayoutManager(this));

            TextView addToWishList = view.findViewById(R.id.addToWishList);
            TextView changePayMode = view.findViewById(R.id.changePayMode);

            NonEmiProductAdapter productAdapter =
                new NonEmiProductAdapter(this, nonEmiProducts);
            recyclerViewProducts.setAdapter(productAdapter);

            addToWishList.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        addProductsToWishlist(nonEmiProducts);
                    }
                });

            changePayMode.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dismissBottomSheet();
                    applyPaymentModes(true);
                }
            });

            showBottomSheet(view);
        }
    }

    /**
     * On success, fromAddressChange refetches the payment modes. invoker adds a retry dialog on
     * failure and closes the bottom sheet on success.
     */
    public void displayOrderSummary(boolean fromAddressChange, boolean invoker) {
        HttpService.getInstance()
            .getOrderSummary(isBuyNowCheckout)
            .z(io.reactivex.w.a.b())
            .p(AndroidSchedulers.mainThread())
            .a(
                new Observer<Cart>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Cart cart) {
                        // A failed summary hides the progress and offers a retry only when invoker
                        // is set. A null cart matches neither branch and changes no state.
                        if ((cart != null && !cart.isSuccess())) {
                            hideProgressHUD();
                            if (invoker) {
                                showRetryDialog();
                            }
                        } else {
                            if (cart != null && cart.isSuccess()) {
                                bankPromotionApplied = cart.isBankPromotionApplied();
                                if (cart.getShippingAddress() != null &&
                                        !TextUtils.isEmpty(cart.getShippingAddress().getFirstName())) {
                                    cardType = cart.getShippingAddress().getFirstName();
                                }
                                // An empty product list ends checkout, returning RESULT_OK with
                                // whether the address list changed.
                                if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {

                                    // These values come from the previous cart rather than the
                                    // fetched one. They must be copied before the field is
                                    // replaced below, because after that
                                    // CheckoutActivity.this.cart is the new cart. The previous
                                    // cart must be non-null here.
                                    cart.setAddressDetailsList(CheckoutActivity.this.cart.getAddressDetailsList());
                                    cart.setAppliedCoupon(CheckoutActivity.this.cart.getAppliedCoupon());

                                    if(!GeneralUtils.isNullOrEmpty(cart.getProducts()) && !GeneralUtils.isNullOrEmpty(CheckoutActivity.this.cart.getProducts())) {
                                        // Products are matched on ussid, ignoring case. A new
                                        // product with no match keeps its own delivery mode and
                                        // pin code response. Every new product needs a non-null
                                        // ussid, and the cost is new products times previous
                                        // products.
                                        for (CartProduct product : cart.getProducts()) {
                                            for (CartProduct previousProduct : CheckoutActivity.this.cart.getProducts()) {
                                                if (product.getUssid().equalsIgnoreCase(previousProduct.getUssid())) {
                                                    product.setElligibleDeliveryMode(previousProduct.getElligibleDeliveryMode());
                                                    product.setPinCodeResponse(previousProduct.getPinCodeResponse());
                                                }
                                            }
                                        }
                                    }

                                    cart.setTotalExchangeAmount(CheckoutActivity.this.cart.getTotalExchangeAmount());

                                    CheckoutActivity.this.cart = cart;

                                    // The static currentCart follows only the first summary after
                                    // net banking was selected. The flag is cleared so later
                                    // refreshes leave it alone.
                                    if (CheckoutActivity.this.isNetBankingSelected) {
                                        currentCart = CheckoutActivity.this.cart;
                                        isNetBankingSelected = false;
                                    }

                                    if (cart.getCartAmount() != null) {
                                        // On this path the amount comes from getTotalPrice. The
                                        // coupon path instead stores the payable amount's double
                                        // as text.
                                        CheckoutActivity.this.payableAmount =
                                            cart.getTotalPrice();

                                        CartAmount cartAmount = cart.getCartAmount();
                                        // Missing optional amounts are passed as empty text. Bag
                                        // total and payable amount are read without a check, so
                                        // they must be present. The two blank arguments sit where
                                        // the coupon path passes the CliqCash and loyalty paid
                                        // amounts.
                                        showPriceBreakup(
                                            cartAmount.getBagTotal().getFormattedValue(),
                                            cartAmount.getTotalDiscountAmount() == null
                                                ? ""
                                                : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                                            cartAmount.getBagDiscount() == null
                                                ? ""
                                                : cartAmount.getBagDiscount().getFormattedValue(),
                                            cartAmount.getCouponDiscountAmount() == null
                                                ? ""
                                                : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                                            cartAmount.getShippingCharge() == null
                                                ? ""
                                                : cartAmount.getShippingCharge().getFormattedValue(),
                                            cartAmount.getAdditionalDiscount(),
                                            "",
                                            "",
                                            cartAmount.getCartDiscount() == null
                                                ? ""
                                                : cartAmount.getCartDiscount().getFormattedValue(), cartAmount.getNoCostEMIDiscountValue()==null?"":cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                                        cartAmount.getPaybleAmount().getFormattedValue(),
                                        cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue():"",
                                        cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue():""

                                        );
                                    }

                                    // After an address change, the payment modes are fetched
                                    // again. An invoked refresh rebuilds them and closes the
                                    // bottom sheet. Otherwise, when a coupon code is held and an
                                    // EMI row is selected, only that row is redrawn.
                                    if (fromAddressChange) {
                                        fetchPaymentModes(null, false);
                                    } else if (invoker) {
                                        hideProgressHUD();
                                        applyPaymentModes(true);
                                        dismissBottomSheet();
                                    } else {
                                        hideProgressHUD();

                                        // findViewHolderForAdapterPosition gives null for a row
                                        // not currently laid out. That fails the instanceof check
                                        // and falls back to a full rebuild.
                                        if (!TextUtils.isEmpty(couponCode) &&
                                            recyclerView != null && paymentModeAdapter != null &&
                                                (recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition()) instanceof EMIPaymentMethodHolder)) {
                                            ((EMIPaymentMethodHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).refreshDisplay();
                                        } else {

                                            applyPaymentModes(true);
                                        }
                                    }
                                } else {
                                    hideProgressHUD();

                                    Intent intent = new Intent();
                                    intent.putExtra("is_address_list_changed", addressListChanged);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // The toast appears only when handleRetrofitError returns true, but the
                        // retry dialog depends only on invoker.
                        if (handleRetrofitError(e, "checkout", "checkout")) {
                            displayToastWithTrackErrorWithAPIName(
                                    getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT,
                                    "checkout",
                                    false,
                                    false,
                                    "checkout", "displayOrderSummary", e.getMessage());
                        }
                        if (invoker) {
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    public void onAddressSelected(Address address) {
        selectedAddressTextView.setVisibility(View.VISIBLE);

        // The address is only stored here; this handler does not use it further.
        selectedAddress2 = address;
    }

    public PickUpPerson getPickUpPerson() {
        return this.pickUpPerson;
    }

    /**
     * The second argument is the code to remove and the third is the code to add. No bank coupon
     * is passed.
     */
    public void applyCoupon(
            final int couponType,
            final String couponCode,
            final String cliqVoucherCode,
            final String emiBank,
            final int emiPosition,
            final LinearLayout emiLayout,
            final String orderID, final boolean isTimer) {
        removeOrApplyCoupons(
                couponType, couponCode, cliqVoucherCode, emiBank, emiPosition, emiLayout, orderID, isTimer, null);
    }

    /**
     * couponType picks the follow-up after a successful response. The progress shown here is
     * hidden by the response handling, or left to a further call for types 5, 7, 8 and 9 and for
     * follow-up requests.
     */
    public void removeOrApplyCoupons(
            final int couponType,
            final String removeCouponCode,
            final String addCouponCode,
            final String emiBank,
            int emiPosition,
            LinearLayout emiLayout,
            String orderID,
            boolean isTimer,
            BankCoupon bankCoupon) {
        showProgressHUD(false);
        
        // True when at least two of the removed code, the added code and the EMI bank are
        // non-empty. For types 3, 7 and 8, a successful round then sends a follow-up request with
        // one of them dropped, so a combined change is spread over several requests.
        boolean multipleCouponsBeingRemoved = (!TextUtils.isEmpty(removeCouponCode) && !TextUtils.isEmpty(addCouponCode)) ||
                (!TextUtils.isEmpty(emiBank) && !TextUtils.isEmpty(addCouponCode)) ||
                (!TextUtils.isEmpty(removeCouponCode) && !TextUtils.isEmpty(emiBank));

        // For type 3, each request carries one kind of change: the EMI bank first, then the added
        // code, then the removed code. Example with remove "A", add "B" and bank "X": the first
        // request sends only "X", the follow-up sends only "B", and the third sends only "A".
        String couponCodeParam = (couponType == 3 && (!TextUtils.isEmpty(emiBank) ||
                !TextUtils.isEmpty(addCouponCode)))?null:removeCouponCode;
        String promoCodeParam = (couponType == 3 && (!TextUtils.isEmpty(emiBank)))?null:addCouponCode;

        // cart must be set before this runs, since its guid is sent with the request.
        HttpService.getInstance().removeCoupons(couponCodeParam, promoCodeParam, emiBank, cart.getCartGuid(), appliedCouponCode, isBuyNowCheckout)
                .z(io.reactivex.w.a.b())
                .p(AndroidSchedulers.mainThread())
                .h(applyCouponsResponse -> applyLoyaltyToCouponResponse(addCouponCode, applyCouponsResponse))
                .a(
                        new Observer<ApplyCouponsResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ApplyCouponsResponse response) {
                                if (response != null && response.isSuccess()) {
                                    bankPromotionApplied = response.isBankPromotionApplied();
                                    cliqCashApplied = response.isCliqCashApplied();
                                    loyaltyPointsApplied = response.isLoyaltyPointsApplied();
                                    updateCouponState(response);
                                    // This is the stored bank coupon, not the parameter of the
                                    // same name. Its selection follows the bank promotion flag in
                                    // the response.
                                    if (CheckoutActivity.this.bankCoupon != null) {
                                        CheckoutActivity.this.bankCoupon.setSelected(bankPromotionApplied);
                                    }

                                    if (paymentModes != null) {
                                        // A CliqCash holder is created when absent so the returned
                                        // balance has somewhere to go. The paid balance becomes
                                        // null when the response has no paid amount.
                                        if (paymentModes.getCliqCash() == null) {
                                            paymentModes.setCliqCash(new CliqCash());
                                        }
                                        CliqCash cliqCash = paymentModes.getCliqCash();
                                        cliqCash.setTotalCliqCashBalance(response.getCliqCashBalance());
                                        cliqCash.setPaidCliqCashBalance(response.getCliqCashPaidAmount() != null ?
                                                response.getCliqCashPaidAmount().getFormattedValue() : null);

                                        setupCliqCashSection();
                                    }

                                    // A timer call updates only the flags and the CliqCash
                                    // section. Switches, totals and the per-type follow-up are
                                    // skipped, and only the progress is hidden.
                                    if (!isTimer) {
                                        // The switch is toggled only when it disagrees with the
                                        // response, since toggling a matching switch would invert
                                        // it. The detail row shows while the switch is off.
                                        if (cliqCashSwitch != null && cliqCashSwitch.isChecked() != response.isCliqCashApplied()) {
                                            GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                                            findViewById(R.id.cliq_cash_detail_rl).setVisibility(cliqCashSwitch.isChecked() ?
                                                    View.GONE : View.VISIBLE);
                                        }

                                        // Unlike the toggle above, this sets the value outright,
                                        // so no comparison is needed.
                                        GeneralUtils.setCheckedSilently(response.isLoyaltyPointsApplied(), loyaltySwitch, switchListener);

                                        findViewById(R.id.loyalty_detail_ll).setVisibility(isLoyaltySelected()?View.VISIBLE:View.GONE);
                                        findViewById(R.id.loyalty_message_ll).setVisibility(isLoyaltySelected()?View.VISIBLE:View.GONE);

                                        hasRemainingAmount = response.isRemainingAmount();
                                        updateRemainingAmountView();

                                        if (response.getCartAmount() != null) {

                                            // The payable amount is stored as the text of its
                                            // double, so 1499.0 becomes "1499.0".
                                            if (response.getCartAmount().getPaybleAmount() != null) {
                                                CheckoutActivity.this.payableAmount =
                                                    String.valueOf(response.getCartAmount().getPaybleAmount().getDoubleValue());
                                            }
                                            // The cart takes the new amounts before they are
                                            // shown, so later reads agree with the display.
                                            cart.setCartAmount(response.getCartAmount());
                                            CartAmount cartAmount = response.getCartAmount();
                                            // CliqCash and loyalty amounts appear only when the
                                            // response marks them applied and supplies a value.
                                            showPriceBreakup(
                                                cartAmount.getBagTotal().getFormattedValue(),
                                                cartAmount.getTotalDiscountAmount() == null
                                                    ? ""
                                                    : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                                                cartAmount.getBagDiscount() == null
                                                    ? ""
                                                    : cartAmount.getBagDiscount().getFormattedValue(),
                                                cartAmount.getCouponDiscountAmount() == null
                                                    ? ""
                                                    : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                                                cartAmount.getShippingCharge() == null
                                                    ? ""
                                                    : cartAmount.getShippingCharge().getFormattedValue(),
                                                cartAmount.getAdditionalDiscount(),
                                                response.isCliqCashApplied() && response.getCliqCashPaidAmount() != null ?
                                                    response.getCliqCashPaidAmount().getFormattedValue() : "",
                                                response.isLoyaltyPointsApplied() && response.getLoyaltyPointsPaidAmount() != null ?
                                                    response.getLoyaltyPointsPaidAmount().getFormattedValue() : "",
                                                cartAmount.getCartDiscount() == null
                                                    ? ""
                                                    : cartAmount.getCartDiscount().getFormattedValue(), cartAmount.getNoCostEMIDiscountValue()==null?"":cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                                                cartAmount.getPaybleAmount().getFormattedValue(),
                                                cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue():"",
                                                cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue():""
                                            );
                                        }

                                        refreshPaymentOffers();

                                        // A plain add (type 0, nothing removed, no EMI bank)
                                        // confirms with a toast and rebuilds the payment modes.
                                        // Type 0 also reaches the last else below, which hides the
                                        // progress again. The literal 1 equals Toast.LENGTH_LONG.
                                        if (couponType == 0
                                            && TextUtils.isEmpty(removeCouponCode)
                                            && TextUtils.isEmpty(emiBank)
                                            && !TextUtils.isEmpty(addCouponCode)) {
                                            hideProgressHUD();
                                            displayToastWithTrackError(getString(R.string.coupon_applied), 1, "checkout", false, true, "checkout");

                                            applyPaymentModes(true);
                                        }

                                        // Types 2 and 1 drop EMI eligibility and the stored bank
                                        // coupon, then redraw the layout. The selected EMI row is
                                        // reset only when an EMI bank was sent. Type 2 also clears
                                        // isPaymentInProgress, and type 1 clears addressLoaded.
                                        if (couponType == 2) {
                                            hideProgressHUD();
                                            isPaymentInProgress = false;
                                            noCostEmiEligibility = null;
                                            CheckoutActivity.this.bankCoupon = null;
                                            refreshCheckoutLayout(false);

                                            // recyclerView is read without a check, so it must be
                                            // set whenever paymentModeAdapter is.
                                            if (paymentModeAdapter != null &&
                                                    (recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition()) instanceof EMIPaymentMethodHolder) &&
                                                    !TextUtils.isEmpty(emiBank))
                                            {
                                                ((EMIPaymentMethodHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).resetEmiSection();
                                            }
                                        } else if (couponType == 1) {
                                            hideProgressHUD();
                                            addressLoaded = false;
                                            noCostEmiEligibility = null;
                                            CheckoutActivity.this.bankCoupon = null;
                                            refreshCheckoutLayout(false);

                                            if (paymentModeAdapter != null &&
                                                (recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition()) instanceof EMIPaymentMethodHolder) &&
                                                !TextUtils.isEmpty(emiBank))
                                            {
                                                ((EMIPaymentMethodHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).resetEmiSection();
                                            }
                                        } else if (couponType == 4) {
                                            hideProgressHUD();
                                            // paymentModeAdapter must be set for type 4.
                                            paymentModeAdapter.togglePaymentMode(emiPosition, emiLayout, orderID);
                                        } else if (couponType != 3
                                                && couponType != 7
                                                && couponType != 8) {
                                            if (couponType == 5) {
                                                applyCliqCashCoupon();
                                            } else if (couponType == 9) {
                                                showLoyaltyDetails();
                                            } else if (couponType == 6) {
                                                hideProgressHUD();
                                                // Detach the field's focus listener while the payment modes are refreshed
                                                View.OnFocusChangeListener onFocusChangeListener;
                                                // The field is looked up by a fixed id inside
                                                // emiLayout. When it is absent, nothing is detached
                                                // or restored.
                                                if (emiLayout != null && emiLayout.findViewById(2131362486) != null) {
                                                    onFocusChangeListener = emiLayout.findViewById(2131362486).getOnFocusChangeListener();
                                                    emiLayout.findViewById(2131362486).setOnFocusChangeListener(null);
                                                } else {
                                                    onFocusChangeListener = null;
                                                }
                                                applyPaymentModes(true);
                                                if (emiLayout != null && emiLayout.findViewById(2131362486) != null) {
                                                    emiLayout.findViewById(2131362486).setOnFocusChangeListener(onFocusChangeListener);
                                                }
                                            } else {
                                                hideProgressHUD();
                                            }
                                        } else {
                                            // Types 3, 7 and 8 clear the chosen payment method and
                                            // the order note. The modes are rebuilt only after
                                            // adding a code without an EMI bank, and never for
                                            // type 8.
                                            setPaymentMethodSelected(false);
                                            setOrderNote("");
                                            if (couponType != 8 && TextUtils.isEmpty(emiBank) && !TextUtils.isEmpty(addCouponCode)) {
                                                applyPaymentModes(true);
                                            }
                                            if (getBottomSheetDialog() != null) {
                                                // Clearing the listener first keeps the dismissal
                                                // below from running the sheet's dismiss callback.
                                                getBottomSheetDialog().setOnDismissListener(null);
                                            }
                                            dismissBottomSheet();
                                            if (multipleCouponsBeingRemoved) {
                                                // The follow-up keeps the removed code only while a
                                                // bank or an added code remains, and keeps the added
                                                // code only while a bank remains. The bank itself is
                                                // always dropped, so each round carries one fewer
                                                // change and the chain ends once at most one is
                                                // left. It passes no bank coupon and a false
                                                // isTimer.
                                                applyCoupon(
                                                        couponType,
                                                        (TextUtils.isEmpty(emiBank) && TextUtils.isEmpty(addCouponCode))?null:removeCouponCode,
                                                        TextUtils.isEmpty(emiBank)?null:addCouponCode,
                                                        null,
                                                        -1,
                                                        null,
                                                        null,
                                                        false);
                                            } else {
                                                // Type 7 applies the bank coupon passed in, not the
                                                // stored one. When an EMI bank was sent, the held
                                                // coupon codes are cleared first.
                                                if (couponType == 7) {
                                                    if (!TextUtils.isEmpty(emiBank)) {
                                                        CheckoutActivity.this.couponCode = null;
                                                        emiPromoCodeAlt = null;
                                                    }

                                                    applyBankCoupon(true, bankCoupon);
                                                } else if (couponType == 8) {
                                                    // Type 8 applies the no-cost coupon through the
                                                    // selected EMI row. Without such a row, only the
                                                    // progress is hidden.
                                                    if (paymentModes != null &&
                                                            paymentModeAdapter != null &&
                                                            (recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition()) instanceof EMIPaymentMethodHolder)) {

                                                        ((EMIPaymentMethodHolder)recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).applyNoCostCouponAt(3);
                                                    } else {
                                                        hideProgressHUD();
                                                    }
                                                } else {
                                                    hideProgressHUD();
                                                }
                                            }

                                            // couponCode is read before the clearing below, so a
                                            // code held before this call still triggers a rebuild.
                                            if (!TextUtils.isEmpty(couponCode) &&
                                                    paymentModes != null &&
                                                    paymentModeAdapter != null &&
                                                    (recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition()) instanceof EMIPaymentMethodHolder)) {

                                                applyPaymentModes(true);
                                            }
                                        }

                                        // Held codes are cleared after any request that sent an
                                        // EMI bank or an added code, but only on the non-timer
                                        // path.
                                        if (!TextUtils.isEmpty(emiBank) || !TextUtils.isEmpty(addCouponCode)) {
                                            couponCode = null;
                                            emiPromoCodeAlt = null;
                                        }
                                    } else {
                                        hideProgressHUD();
                                    }
                                } else {
                                    hideProgressHUD();
                                    // On rejection, the CliqCash or loyalty switch is flipped back
                                    // to its prior state. Only a plain type 0 add shows a message,
                                    // and other types fail without one.
                                    if(couponType == 5) {
                                        displayToastWithTrackError(getString(R.string.coupon_could_not_be_applied), Toast.LENGTH_SHORT, "checkout", true, false, "checkout");
                                        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                                    } else if (couponType == 9) {
                                        displayToastWithTrackError(getString(R.string.coupon_could_not_be_applied), Toast.LENGTH_SHORT, "checkout", true, false, "checkout");
                                        GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                                    } else if (couponType == 0 &&
                                            TextUtils.isEmpty(removeCouponCode)
                                            && !TextUtils.isEmpty(addCouponCode)
                                            && TextUtils.isEmpty(emiBank)) {
                                        displayToastWithTrackError(getString(R.string.coupon_could_not_be_applied), Toast.LENGTH_SHORT, "checkout", true, false, "checkout");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The result of handleRetrofitError is ignored here. Only types 5
                                // and 9 revert their switch, with the same flip as on rejection.
                                // The literal 1 is Toast.LENGTH_LONG and 0 is Toast.LENGTH_SHORT.
                                hideProgressHUD();
                                handleRetrofitError(e, "checkout", "checkout");
                                if (couponType == 5) {
                                    displayToastWithTrackError(getString(R.string.could_not_be_applied), 1, "checkout", false, true, "checkout");
                                    GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                                } else if (couponType == 9) {
                                    displayToastWithTrackError(getString(R.string.loyalty_points_could_not_be_applied), 0, "checkout", true, false, "checkout");
                                    GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
    }

}
