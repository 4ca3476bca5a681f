package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.CartAdapter2;
import com.brasalio.tatacliq.adapters.CartItemAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankCouponsFragment;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.NoCostEMIEligibity;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.CliqSpinner;

import in.dortarix.hypersdk.data.DortarixResponseHandler;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.dortarix.services.HyperServices;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Checkout screen. It reacts to address picks, bank coupon actions and display unit updates, and
 * routes Dortarix HyperSDK results back into the order flow.
 */
public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {
    /**
     * Static, so this cart and payment mode outlive a single instance of the screen and are shared
     * by every instance; paymentMode starts as "COD" until something sets it.
     */
    public static Cart currentCart;
    public static String paymentMode = "COD";
    private boolean isCliqCashAvailable;
    private PickUpPerson pickUpPerson;
    private boolean cardEmiEligible;
    private TextView cartSummaryText;
    private NoCostEMIEligibity noCostEmiEligibility;
    private View bottomBar;
    private View emptyStateView;
    private RecyclerView addressRecyclerView;
    private boolean bankPromotionApplied;
    private RecyclerView deliveryRecyclerView;
    private CartAdapter2 couponAdapter;
    private int inAppRatingLimit;
    private CartItemAdapter cartAdapter;
    private boolean isFailedCheckout;
    Cart cart;
    private boolean isLoyaltyApplicable;
    private boolean hasRemainingAmount;
    private CreateEGVCartGuidResponse giftCardCartResponse;
    private RecyclerView recyclerView;
    private RecyclerView addressRecyclerView2;
    private TextView addressLineText;
    private TextView amountText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView cliqCashView;
    private TextView payableView;
    private SwitchCompat cliqCashSwitch;
    private SwitchCompat loyaltySwitch;
    private CardView couponCard;
    private AppCompatImageView iconImage;
    private CliqCashActivationDialog bankSpinner;
    private AppCompatTextView couponLabel;
    private PaymentModeAdapter paymentModeAdapter;
    private PaymentModes paymentModes;
    private boolean loyaltyPointsApplied;
    private Address selectedAddress;
    private String addressId;
    private Address selectedAddress2;
    private AddressListAdapter addressAdapter;
    private TextView titleText2;
    private TextView addressHeaderText;
    private List<Address> addressList;
    private HyperServices hyperServices;
    public UPIApp selectedUpiApp;
    private Map<String, String> hyperParams;
    public List<UPIApp> upiApps;
    private List<String> stateNames;
    private JustPayOrderResponse justPayOrder;
    private CliqSpinner titleSpinner;
    private CliqSpinner stateSpinner;
    private TaskResultListener otpCallback;
    private boolean addressFormVisible;
    private String pendingPaymentId;
    private TaskResultListener eligibilityCallback;
    private EditText addressLineInput;
    private EditText addressLineField;
    private EditText nameField;
    private EditText addressLine2Input;
    private EditText addressInput;
    private int checkoutStep;
    private EditText addressLine1Field;
    private int giftItemCount;
    private EditText pinField;
    String checkoutSource;
    private boolean paymentOptionsLoaded;
    private boolean isCartRefreshed;
    private BankCoupon bankCoupon;
    private String selectedBankName;
    private BankCouponsFragment bankCouponsFragment;
    private BankOffersFragment bankOffersFragment;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    public int activeTab = 2;
    public boolean appCtaEnabled = false;
    public boolean dotpEnabled = false;
    boolean isLoading = false;
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    private boolean checkoutPending = false;
    private boolean isGiftCardCheckout2 = false;
    private boolean hasRemainingAmountDefault = true;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private boolean isDiscountApplied = false;
    private boolean isCodAllowed = true;
    private Boolean isCliqCashEligible = Boolean.TRUE;
    private int keyboardHeight = 0;
    private boolean cliqCashEnabled = true;
    private boolean isPaymentDisabled = false;
    private boolean retryPending = true;
    boolean addressListChanged = false;
    /**
     * Kept in a final field so the same listener instance can be passed to toggleCheckedSilently
     * for the loyalty switch and restored afterwards.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            handleSwitchToggle(compoundButton, checked);
        }
    };
    private int pendingCouponType = 0;
    private boolean isCartInvalid2 = false;
    private String cartErrorMessage = null;
    private boolean isPrepaidOrder = true;
    private boolean isPaymentAllowed = false;
    private Boolean cliqCashUsed = null;
    private Boolean isCouponApplicable = Boolean.TRUE;
    private Boolean isCodSelected2 = Boolean.FALSE;
    private Boolean hyperCardEnabled = Boolean.FALSE;
    private String cardType = "";
    private boolean isOrderPlaced = false;
    private boolean isNetBankingSelected = false;
    private String ctActionUrl = "";
    private String ctUnitId = "";
    private CleverTapDisplayUnit displayUnit = null;
    private long checkoutStartTime = 0L;
    private boolean googlePayAvailable = false;
    /**
     * Receives every HyperSDK event by its "event" name. Loader events are only logged, and
     * unknown names are ignored.
     */
    private final HyperPaymentsCallbackAdapter hyperEventCallback = new HyperPaymentsCallbackAdapter() {
        @Override
        public void onEvent(JSONObject event, DortarixResponseHandler handler) {
            try {
                switch (event.getString("event")) {
                    case "show_loader":
                        Logger.log("HyperSdkEVENT", "show_loader");
                        break;
                    case "hide_loader":
                        Logger.log("HyperSdkEVENT", "hide_loader");
                        break;
                    case "initiate_result":
                        Logger.d("HyperSdkEVENT", "initiate_result" + event);
                        // Only an empty or absent "error" counts as success, so a failed initiate
                        // never calls onHyperSdkInitiated.
                        if (TextUtils.isEmpty(event.optString("error"))) {
                            CheckoutActivity.this.onHyperSdkInitiated();
                        }
                        break;
                    case "process_result":
                        Logger.d("HyperSdkEVENT", "process_result" + event.optJSONObject("payload"));
                        if (TextUtils.isEmpty(event.optString("error"))) {
                            JSONObject payload = event.optJSONObject("payload");
                            // Each request id belongs to the process call that produced this result
                            switch (payload.optString("requestId")) {
                                case "06dbed0f-98f9-45f1-918d-c59caf99d133":
                                    // The nested payload's "status" picks the path. true goes to
                                    // startEligiblePayment and false to startFallbackPayment. Both
                                    // read justPayOrder, so it must be set before the process call
                                    // that carries this id.
                                    if (payload.optJSONObject("payload").optBoolean("status")) {
                                        CheckoutActivity.this.startEligiblePayment(justPayOrder.getClientAuthToken(), true,
                                                justPayOrder.getPspOrderId(),
                                                "Example Store Order " + justPayOrder.getOrderId());
                                    } else {
                                        CheckoutActivity.this.startFallbackPayment(justPayOrder.getClientAuthToken(), false,
                                                justPayOrder.getPspOrderId(),
                                                "Example Store Order " + justPayOrder.getOrderId());
                                    }
                                    break;
                                case "cd0141d4-8d15-4d1a-a458-7ae86162fe6e":
                                    CheckoutActivity.this.handleDortarixProcessPayload(payload);
                                    break;
                                case "cfccb1b2-8474-4581-a16b-159780ee54ab":
                                    // The result starts as unsuccessful and only becomes
                                    // successful when the first card's checkType.otp.eligible is
                                    // true. A missing key or an empty "cards" array throws inside
                                    // the outer try, so the error is logged and the callback gets
                                    // no result.
                                    if (eligibilityCallback != null) {
                                        TaskResult result = new TaskResult(false, "", "");
                                        JSONObject cardsPayload = payload.optJSONObject("payload");
                                        if (cardsPayload != null && cardsPayload.optJSONArray("cards") != null
                                                && cardsPayload.optJSONArray("cards").getJSONObject(0)
                                                .getJSONObject("checkType").getJSONObject("otp")
                                                .getBoolean("eligible")) {
                                            result.setSuccessful(true);
                                        }
                                        eligibilityCallback.onTaskResult(result);
                                    }
                                    break;
                                case "11c83a5c-139f-4954-b6dc-11d13ca2f109":
                                    // Uses pendingPaymentId as it stands when the result arrives,
                                    // so it must be set before the matching process call is made.
                                    CheckoutActivity.this.handleDortarixTransactionResult(payload, pendingPaymentId);
                                    break;
                                case "dbd20506-e1d3-414e-bd11-b7c8afc4930b":
                                    // Both ids go to the same handler, and the boolean tells the
                                    // two flows apart: false here, true below.
                                    CheckoutActivity.this.handleDortarixPaymentResult(payload, false);
                                    break;
                                case "b88d2b4f-24b8-4626-a91f-b9cdadd8ca41":
                                    CheckoutActivity.this.handleDortarixPaymentResult(payload, true);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // On a process error the HUD is closed first so the spinner does not
                            // stay over the toast showing the raw event.
                            CheckoutActivity.this.hideProgressHUD();
                            Toast.makeText(CheckoutActivity.this, event.toString(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                GeneralUtils.logException(e);
            }
        }
    };

    /**
     * Asks the server to apply CliqCash to the current cart. The progress HUD opens on subscribe,
     * and every terminal path closes it.
     */
    private void applyCliqCashCoupon() {
        HttpService.getInstance().applyCliqCash(cart.getCartGuid())
                .z(io.reactivex.w.a.b())
                .p(io.reactivex.r.b.a.a())
                .a(new Observer<ApplyCliqCashResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        CheckoutActivity.this.showProgressHUD(false);
                    }

                    @Override
                    public void onNext(ApplyCliqCashResponse response) {
                        // Only a non-null response with isSuccess() counts as applied. Anything
                        // else goes down the rollback path.
                        if (response != null && response.isSuccess()) {
                            CheckoutActivity.this.hideProgressHUD();
                            CheckoutActivity.this.applyCliqCashResponse(response);
                            // A successful apply can still carry bank offer error "WBO01", and in
                            // that case the unavailable-items sheet is shown as well.
                            if (response.getBankOfferError() != null
                                    && "WBO01".equalsIgnoreCase(response.getBankOfferError().getErrorCode())) {
                                CheckoutActivity.this.showUnavailableItemsSheet();
                            }
                        } else {
                            // Flips the switch back without firing cliqCashListener. The UI then
                            // matches the server again, and no new apply request is sent in a
                            // loop.
                            GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                            if (bankCoupon != null) {
                                // Re-syncs the bank coupon's selected state to the server's bank
                                // promotion flag before refreshBankCouponSelection redraws it.
                                bankCoupon.setSelected(response.isBankPromotionApplied());
                            }
                            refreshBankCouponSelection();
                            if (response != null && response.getCartAmount() != null) {
                                // The cart takes the amounts the server returned even though the
                                // apply failed, so the price breakup below shows what will
                                // actually be charged.
                                CheckoutActivity.this.cart.setCartAmount(response.getCartAmount());
                                CartAmount amount = response.getCartAmount();
                                // Optional parts that are null are passed as "". Bag total and
                                // payable amount are read without null checks, so they must be
                                // present in the response.
                                CheckoutActivity.this.showPriceBreakup(
                                        amount.getBagTotal().getFormattedValue(),
                                        amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue(),
                                        amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue(),
                                        amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue(),
                                        amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue(),
                                        amount.getAdditionalDiscount(),
                                        (response.isCliqCashApplied() && response.getCliqCashPaidAmount() != null) ? response.getCliqCashPaidAmount().getFormattedValue() : "",
                                        (response.isLoyaltyPointsApplied() && response.getLoyaltyPointsPaidAmount() != null) ? response.getLoyaltyPointsPaidAmount().getFormattedValue() : "",
                                        amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue(),
                                        amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                                        amount.getPaybleAmount().getFormattedValue(),
                                        (amount.getBagSubTotal() != null) ? amount.getBagSubTotal().getFormattedValue() : "",
                                        (amount.getTotalSavings() != null) ? amount.getTotalSavings().getFormattedValue() : ""
                                );
                            }
                            // The server's formatted error is preferred, and the string resource
                            // is used only when that is empty.
                            CheckoutActivity.this.displayToastWithTrackError(
                                    !TextUtils.isEmpty(response.getFormattedError()) ? response.getFormattedError() : CheckoutActivity.this.getString(2131886341),
                                    1, "checkout", false, true, "checkout");
                            CheckoutActivity.this.hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport error rolls the switch back silently in the same way as a
                        // rejected response.
                        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                        CheckoutActivity.this.hideProgressHUD();
                        CheckoutActivity.this.handleRetrofitError(throwable, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Silently resets whichever switch is active. It uses the loyalty switch with switchListener
     * when loyalty is selected, otherwise the CliqCash switch with cliqCashListener.
     */
    private void resetSwitchListeners(DialogInterface dialog) {
        GeneralUtils.toggleCheckedSilently(
                isLoyaltySelected() ? loyaltySwitch : cliqCashSwitch,
                isLoyaltySelected() ? switchListener : cliqCashListener
        );
    }
}
