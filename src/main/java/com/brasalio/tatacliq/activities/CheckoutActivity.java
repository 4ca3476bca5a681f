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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.AdditionalDiscount;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.TypefaceProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatCheckBox;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.address.Landmark;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.DeliveryMode;
import com.brasalio.tatacliq.model.InventoryCheckResponse;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.model.ServiceableSlavesItem;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.WrapperItems;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseList;
import com.brasalio.tatacliq.views.SmoothCheckBox;
import android.graphics.Color;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.loyalty.LoyaltyRepository;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.PaymentMethodDortarix;
import com.brasalio.tatacliq.model.PaymentMethodDortarixResponse;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.model.address.State;
import com.brasalio.tatacliq.model.address.StateResponse;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import androidx.fragment.app.FragmentTransaction;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.NonEmiProduct;
import com.brasalio.tatacliq.model.ProductPrice;
import io.reactivex.ObservableSource;
import java.util.Collections;
import android.graphics.Typeface;
import android.text.Html;
import android.text.style.StyleSpan;
import androidx.appcompat.app.AlertDialog;
import com.brasalio.tatacliq.model.EDDInfo;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import org.json.JSONArray;
import org.json.JSONException;
import android.view.WindowManager;
import com.brasalio.tatacliq.model.FailedOrderPinCodeAndAddress;
import com.brasalio.tatacliq.model.PaymentMode;
import com.brasalio.tatacliq.model.address.PinCodeData;
import com.brasalio.tatacliq.util.ListDividerDecoration;
import android.view.MotionEvent;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.NetBankingPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentOptionViewHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaytmPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.SavedCardHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.UpiPaymentHolder;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment2;
import com.brasalio.tatacliq.model.CollectPaymentAddress;
import com.brasalio.tatacliq.model.NoCostEMITermsAndCondition;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.model.AddressItems;
import com.brasalio.tatacliq.model.FailedOrder;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.util.AppUrlConfig;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import io.reactivex.disposables.CompositeDisposable;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentMethodViewHolder;
import com.brasalio.tatacliq.loyalty.AuthUtils;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.DifferentPaymentMethodError;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.clevertap.android.sdk.CleverTapAPI;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.DifferentPaymentMethodError.ParentAPI;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.adapters.NonEmiProductAdapter;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import androidx.fragment.app.Fragment;
import com.brasalio.tatacliq.checkout.NoCostEmiBreakupFragment;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment;
import com.brasalio.tatacliq.model.StoreDetails;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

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
    /**
   * Shared across instances and defaults to "COD". Only the Netbanking, EMI, Paytm and UPI
   * branches of proceedWithSelectedPaymentMode overwrite it.
   */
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
    /**
     * Starts true, so the remaining-amount header shows until a CliqCash or loyalty response
     * reports otherwise.
     */
    private boolean hasRemainingAmount = true;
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
    public List<UPIApp> upiApps;
    private List<String> stateNames;
    private JustPayOrderResponse justPayOrder;
    private CliqSpinner landmarkSpinner;
    private CliqSpinner stateSpinner;
    private TaskResultListener otpCallback;
    private boolean addressFormVisible;
    private String pendingPaymentId = null;
    private TaskResultListener eligibilityCallback;
    private EditText pinCodeInput;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private EditText landmarkField;
    private int checkoutStep;
    private EditText phoneField;
    private int giftItemCount;
    String checkoutSource;
    private boolean paymentOptionsLoaded;
    private boolean isCartRefreshed;
    private BankCoupon bankCoupon;
    private String selectedBankName;
    private BankCouponsFragment bankCouponsFragment;
    private BankOffersFragment bankOffersFragment;
    /**
   * Created eagerly so the background task and onPostExecute never see a null list holder.
   */
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    /**
     * Default count, replaced by promotedUPIAppsCount from the Target response when that key is
     * present.
     */
    public int activeTab = 2;
    public boolean appCtaEnabled = false;
    public boolean dotpEnabled = false;
    boolean isLoading = false;
    /**
     * Returned by getNoCostEmiCode and retried from the error sheet actions.
     */
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private boolean addressLoaded = false;
    private boolean isPaymentInProgress = false;
    /**
     * While set, the COD error action does not release CliQ Cash or loyalty points.
     */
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
    private boolean checkoutTimed = false;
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
                        
                        
                        if (TextUtils.isEmpty(event.optString("error"))) {
                            CheckoutActivity.this.requestUpiApps();
                        }
                        break;
                    case "process_result":
                        Logger.d("HyperSdkEVENT", "process_result" + event.optJSONObject("payload"));
                        if (TextUtils.isEmpty(event.optString("error"))) {
                            JSONObject payload = event.optJSONObject("payload");
                            
                            switch (payload.optString("requestId")) {
                                case "06dbed0f-98f9-45f1-918d-c59caf99d133":
                                    
                                    
                                    
                                    
                                    if (payload.optJSONObject("payload").optBoolean("status")) {
                                        CheckoutActivity.this.startWalletTransaction(justPayOrder.getClientAuthToken(), true,
                                                justPayOrder.getPspOrderId(),
                                                "Example Store Order " + justPayOrder.getOrderId());
                                    } else {
                                        CheckoutActivity.this.startUpiTransaction(justPayOrder.getClientAuthToken(), false,
                                                justPayOrder.getPspOrderId(),
                                                "Example Store Order " + justPayOrder.getOrderId());
                                    }
                                    break;
                                case "cd0141d4-8d15-4d1a-a458-7ae86162fe6e":
                                    CheckoutActivity.this.loadUpiAppNames(payload);
                                    break;
                                case "cfccb1b2-8474-4581-a16b-159780ee54ab":
                                    
                                    
                                    
                                    
                                    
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
                                    
                                    
                                    CheckoutActivity.this.handlePaymentResponse(payload, pendingPaymentId);
                                    break;
                                case "dbd20506-e1d3-414e-bd11-b7c8afc4930b":
                                    
                                    
                                    CheckoutActivity.this.handleJustPayResult(payload, false);
                                    break;
                                case "b88d2b4f-24b8-4626-a91f-b9cdadd8ca41":
                                    CheckoutActivity.this.handleJustPayResult(payload, true);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            
                            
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
    private BankOffersFragment addressManager;
    private TextView continueButton;
    private TextView showMoreAddressesText;
    private TextView changeAddressText;
    private TextView editAddressText;
    String payableAmount;
    private boolean showAllAddresses = false;
    private boolean addressChanged;
    private static final String HYPERPERSONALIZATION_FOR_BUYNOW = "checkout";
    private static final String EMPTY_STRING = "";
    private static final String IS_ADDRESS_CHANGED = "is_address_list_changed";
    private static final String LOYALTY_STRING = "Loyalty";
    private static final String GIFT_CARD_STRING = "Cliq Cash";
    private static final String APPLIANCE_FAILED = "failed";
    private static final String APPLIANCE_CONFIRMED = "confirmed";
    private static final String CHECKOUT_ERROR_KEY = "checkout";
    private static final String CREATE_DORTARIX_ORDER = "CreateDortarixOrder API Failed";
    private static final String DEFAULT_PIN_CODE = "110001";
    private EditText pinCodeField;
    private EditText cityField;
    private boolean cliqCashApplied;
    private String appliedCouponCode;
    private BankCouponsFragment bottomSheetDialog;
    private boolean addressAdded;
    private TextView summaryView;
    private SwitchCompat toggleSwitch;
    private Map<String, String> upiAppNames;
    private String selectedText;
    private int itemCount;
    String selectedPaymentMode;
    private boolean isCliqCash = false;
    private boolean isCashOnDelivery = false;
    private int selectedPosition;
    private TextView summaryText;
    private boolean cliqCashApplied2;
    private boolean isCartInvalid;
    private static final String INTENT_PARAM_GIFT_CARD_CHECKOUT = "INTENT_PARAM_GIFT_CARD_CHECKOUT";
    private static final String INTENT_PARAM_COUPON_CODE = "INTENT_PARAM_COUPON_CODE";
    public static final String INTENT_PARAM_GIFT_CARD_CART = "INTENT_PARAM_GIFT_CARD_CART";
    private static final String INTENT_PARAM_ADDRESS_ID = "INTENT_PARAM_ADDRESS_ID";
    private static final String GOOGLE_PAY_REQUEST_ID = "06dbed0f-98f9-45f1-918d-c59caf99d133";
    private static final String PHONEPE_REQUEST_ID = "ce2312e6-6ada-4888-92a3-390f033625b8";
    private static final String PHONEPE_GET_UPI_APPS_REQUEST_ID = "cd0141d4-8d15-4d1a-a458-7ae86162fe6e";
    private static final String EXTRA_FAILED_CART_GUID = "failed_cart_guid";
    private static final String EXTRA_FAILED_ORDER = "failed_order_detail_object";
    private static final String EXTRA_IS_FAILED_CHECKOUT = "is_failed_checkout";
    private static final String EXTRA_IS_ADDRESS_LIST_CHANGED = "is_address_list_changed";
    private BankOffersFragment bankCouponFragment;
    private boolean retryFlagDcEmi;
    private boolean isAddressListExpanded = false;
    private boolean retryFlagEmiCoupon;
    private String paymentReference;
    String amount;
    private boolean loyaltyApplicable;
    private boolean savedCardCheckout;
    private boolean cardCheckout;
    private boolean loyaltyEnabled;
    private boolean partiallyPrepaidOrder;
    private boolean paymentInProgress = false;
    private boolean updatePaymentMode = false;
    boolean emiEnabled;
    private boolean netBankingAllowed;
    private Boolean whatsappSelected;
    private Boolean walletAllowed = false;
    private TextView textView;
    private TextView selectedAddressTextView;
    private CartItemAdapter cartItemAdapter;
    private String transactionId;
    private EditText couponCodeInput;
    String cartId;
    public ServiceableSlavesItemList serviceableSlavesItemList = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentOrderRequest = new CollectPaymentOrderRequest();
    private boolean paymentStarted = false;
    private boolean cliqCashSectionDisabled = false;
    private boolean addressEditPending = false;
    private boolean isStripeGatewayEnabled;
    private Boolean eligibilityStatus;

    /**
     * Asks the server to apply CliqCash to the current cart. The progress HUD opens on subscribe,
     * and every terminal path closes it.
     */
    private void applyCliqCashCoupon() {
        HttpService.getInstance().applyCliqCash(cart.getCartGuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyCliqCashResponse>() {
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
                                // promotion flag before refreshBankOffers redraws it.
                                bankCoupon.setSelected(response.isBankPromotionApplied());
                            }
                            refreshBankOffers();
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
                                    !TextUtils.isEmpty(response.getFormattedError()) ? response.getFormattedError() : CheckoutActivity.this.getString(R.string.cliq_cash_apply_error_message),
                                    Toast.LENGTH_LONG, "checkout", false, true, "checkout");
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

	/**
	 * Rebuilds the price breakup list and the summary text views from amount strings that may
	 * carry a leading rupee sign. An empty or null argument means the row is absent, and a
	 * discount row appears only when its value parses above zero. Any amount that gets parsed must
	 * be a plain decimal once the rupee sign is stripped, or Double.parseDouble throws.
	 */
	final void showPriceBreakup(String bagTotal, String productDiscount,
			String tierDiscount, String loyaltyDiscount,
			String shppingCharge, AdditionalDiscount additionalDiscount,
			String giftGardDiscount,String walletAmount,String exchangeAmount,
			String discountedAmount,String cliqCash,String payableAmount,String totalSavings) {

		// The layout variant comes from preferences and defaults to 2. Scenario 1 shows order
		// total (bag minus product discount) after the product discount and moves shipping further
		// down; any other value shows shipping and payable amount right after the bag total. The
		// container is emptied first so repeated calls rebuild the list rather than append to it.
		int scenario = AppPreferences.getInstance(CheckoutActivity.this).getInt("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 2);
		((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).removeAllViews();

		// Bag Total
		if (!TextUtils.isEmpty(bagTotal)) {
			// Inflated with attachToRoot false so the container's layout params apply; the view is
			// then added explicitly in this block's order.
			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_bag_total);
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)walletView.findViewById(R.id.mylist_item_name)), bagTotal);
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
			// The bag total is also mirrored into the separate summary view outside the breakup
			// list.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewBagTotal)), bagTotal);
		}

		// Shipping Charges
		if (scenario != 1) {
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			// The FREE label depends on the cart's own shipping charge being exactly zero. The
			// amount shown otherwise comes from the shppingCharge argument, with "0" when that is
			// empty.
			if (cart != null && cart.getCartAmount()!=null && cart.getCartAmount().getShippingCharge()!=null && cart.getCartAmount().getShippingCharge().getDoubleValue() == 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(AppConstants.freeLabel);
				builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)), 0,
						builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setTypeface(TypefaceProvider.getSecondaryTypeface(this));
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setText(builder);
			} else {
				GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
						!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}

		// Payable Amount
		if (scenario != 1) {
			View payableAmountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) payableAmountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_order_total);
			String priceValue;
			if(TextUtils.isEmpty(payableAmount)){
				// With no payable amount from the caller, it is bag total plus shipping. For
				// example "₹1299" and "₹99" give "1398.0". This path needs a non-empty bagTotal.
				priceValue = String.valueOf(Double.parseDouble(bagTotal.replace("\u20b9", "")) + (!TextUtils.isEmpty(shppingCharge) ? Double.parseDouble(shppingCharge.replace("\u20b9", "")) : 0));
			}
			else {
				priceValue = payableAmount;
			}
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) payableAmountView.findViewById(R.id.mylist_item_name)),
					priceValue);
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(payableAmountView);
		}

		// Product Discount
		if (!TextUtils.isEmpty(productDiscount) && Double.parseDouble(productDiscount.replace("\u20b9", "")) > 0) {
			View prodcutDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_product_discount);
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, productDiscount)));
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(prodcutDiscountView);
			// Only the product discount and loyalty discount also fill dedicated summary views;
			// tier discount does not.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewProductDiscount)), productDiscount);
		}

		// Order Total
		if (scenario == 1) {
			View orderTotalView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) orderTotalView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_order_total);
			String orderTotalAmount = payableAmount;
			if(TextUtils.isEmpty(orderTotalAmount)){
				// Scenario 1 fallback: bag total minus product discount. For example "₹1299" and
				// "₹300" give "999.0", the default double formatting of String.valueOf.
				orderTotalAmount =String.valueOf(Double.parseDouble(bagTotal.replace("\u20b9", "")) - (!TextUtils.isEmpty(productDiscount) ? Double.parseDouble(productDiscount.replace("\u20b9", "")) : 0));
			}
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) orderTotalView.findViewById(R.id.mylist_item_name)),
					orderTotalAmount);
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(orderTotalView);
		}

		// Tier discounts
		if (!TextUtils.isEmpty(tierDiscount) && Double.parseDouble(tierDiscount.replace("\u20b9", "")) > 0) {
			View tierDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_tier_disocunt);
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, tierDiscount)));
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(tierDiscountView);
		}
		if (!TextUtils.isEmpty(loyaltyDiscount) && Double.parseDouble(loyaltyDiscount.replace("\u20b9", "")) > 0) {
			View loyaltyDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_loyalty_disocunt);
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, loyaltyDiscount)));
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(loyaltyDiscountView);
			// The CliqCash savings section is visible only while a positive loyalty discount
			// exists and is hidden on every other call.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewLoyaltyDiscount)), loyaltyDiscount);
			findViewById(R.id.layoutCliqSavings).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.layoutCliqSavings).setVisibility(View.GONE);
		}

		// In scenario 1 exactly one shipping row is added. It goes here when there is neither an
		// exchange amount nor a bank offer amount, otherwise at the block further down, whose
		// condition is the complement of this one.
		if (scenario == 1 && TextUtils.isEmpty(exchangeAmount) &&
				TextUtils.isEmpty(discountedAmount)) {
			// Shipping Charges
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			if (cart != null && cart.getCartAmount()!=null && cart.getCartAmount().getShippingCharge()!=null && cart.getCartAmount().getShippingCharge().getDoubleValue() == 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(AppConstants.freeLabel);
				builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)), 0,
						builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setTypeface(TypefaceProvider.getSecondaryTypeface(this));
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setText(builder);
			} else {
				GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
						!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}
		// The additional discount row goes here, before the wallet and exchange rows, unless a
		// selected bank coupon has produced a discounted amount. In that case the block further
		// down adds it after the bank offer row. The two conditions exclude each other, so the row
		// appears at most once.
		if (bankCoupon == null || !bankCoupon.isSelected() ||
				TextUtils.isEmpty(discountedAmount)) {
			if(additionalDiscount !=null && additionalDiscount.getTotalAdditionalDiscount() != null && additionalDiscount.getTotalAdditionalDiscount().getDoubleValue()>0) {
				View additionalDiscountView = LayoutInflater.from(CheckoutActivity.this)
						.inflate(R.layout.layout_price_breakup_item_expandable, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
								false);
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_selected_text)).setText(R.string.additional_offer_title);
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getTotalAdditionalDiscount().getFormattedValue())));
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
				// The shipping part of the additional discount is nested inside the expandable
				// row's own container, not added to the main list.
				if(additionalDiscount.getShippingDiscount()!=null && additionalDiscount.getShippingDiscount().getDoubleValue()>0){
					View additionalDiscountExpandView = LayoutInflater.from(CheckoutActivity.this)
							.inflate(R.layout.layout_price_breakup_item, (ViewGroup) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer),
									false);
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_additional_offer_desc);
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getShippingDiscount().getFormattedValue())));
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
					(((LinearLayout) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer)))
							.addView(additionalDiscountExpandView);
				}
				((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(additionalDiscountView);
			}

		}


		// SIP Wallet
		if (!TextUtils.isEmpty(giftGardDiscount) && Double.parseDouble(giftGardDiscount.replace("\u20b9", "")) > 0) {
			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.gift_card_sales_sip_wallet_value);
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, giftGardDiscount)));
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
		}
		if(!TextUtils.isEmpty(walletAmount) && Double.parseDouble(walletAmount.replace("\u20b9", "")) > 0) {

			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_wallet_benefit);
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, walletAmount)));
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
		}
		if(!TextUtils.isEmpty(exchangeAmount) && Double.parseDouble(exchangeAmount.replace("\u20b9", "")) > 0) {
			View exchangeDiscoutView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_exchange_benefit);
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, exchangeAmount)));
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(exchangeDiscoutView);
		}
		if(!TextUtils.isEmpty(discountedAmount) && Double.parseDouble(discountedAmount.replace("\u20b9", "")) > 0) {
			View bankOfferDiscountview = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_selected_text)).setText(R.string.checkout_additional_bank_offer);
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, discountedAmount)));
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(bankOfferDiscountview);
		}

		if (scenario == 1 && (!TextUtils.isEmpty(exchangeAmount) ||
				!TextUtils.isEmpty(discountedAmount))) {
			// Shipping Charges
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			// This later scenario 1 shipping row always shows a price and never the FREE label,
			// unlike the earlier placement.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
					!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}

		// Same row as the earlier additional discount block, placed after the bank offer and
		// shipping rows when a selected bank coupon applied a discount.
		if (bankCoupon != null && bankCoupon.isSelected() && !TextUtils.isEmpty(discountedAmount)
				&& (additionalDiscount != null && additionalDiscount.getTotalAdditionalDiscount() != null && additionalDiscount.getTotalAdditionalDiscount().getDoubleValue()>0)) {
			View additionalDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item_expandable, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_selected_text)).setText(R.string.additional_offer_title);
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getTotalAdditionalDiscount().getFormattedValue())));
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			if(additionalDiscount.getShippingDiscount()!=null && additionalDiscount.getShippingDiscount().getDoubleValue()>0){
				View additionalDiscountExpandView = LayoutInflater.from(CheckoutActivity.this)
						.inflate(R.layout.layout_price_breakup_item, (ViewGroup) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer),
								false);
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_additional_offer_desc);
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getShippingDiscount().getFormattedValue())));
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
				((LinearLayout) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer))
						.addView(additionalDiscountExpandView);
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(additionalDiscountView);
		}

		// Unlike the discount rows, CliqCash has no greater-than-zero check. Any non-empty value
		// is shown, including zero.
		if(!TextUtils.isEmpty(cliqCash)) {
			View cliqCashView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.cliqcash_applied);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_selected_text)).setTypeface(ResourcesCompat.getFont(this, R.font.bold));
			GeneralUtils.setPriceText(this, (TextView)cliqCashView.findViewById(R.id.mylist_item_name), cliqCash);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_name)).setTypeface(ResourcesCompat.getFont(this, R.font.bold));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(cliqCashView);
			// The local cliqCashView shadows the field, so "this." is required to update the
			// activity's CliqCash label rather than the row just inflated.
			GeneralUtils.setPriceText(CheckoutActivity.this, this.cliqCashView, cliqCash);
			GeneralUtils.setPriceText(CheckoutActivity.this, (TextView) findViewById(R.id.textViewCliqCashApplied), cliqCash);
		}
		
		String totalSavingsDetails;
		// Fallback total savings sums product, tier, loyalty, exchange and bank offer discounts
		// plus the additional discount. Gift card, wallet, CliqCash and shipping are not included.
		// For example a product discount of "₹300", a tier discount of "₹50" and an additional
		// discount of 100 give "450.0".
		if (TextUtils.isEmpty(totalSavings)) {
			double totalSavingsValue = 0;
			if (!TextUtils.isEmpty(productDiscount)) {
				totalSavingsValue += Double.parseDouble(productDiscount.replace("\u20b9", ""));
			}
			if(!TextUtils.isEmpty(tierDiscount))
				totalSavingsValue += Double.parseDouble(tierDiscount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(loyaltyDiscount))
				totalSavingsValue += Double.parseDouble(loyaltyDiscount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(exchangeAmount))
				totalSavingsValue += Double.parseDouble(exchangeAmount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(discountedAmount))
				totalSavingsValue += Double.parseDouble(discountedAmount.replace("\u20b9", ""));
			// The additional discount is counted here whether or not its row was shown above.
			if (additionalDiscount != null && additionalDiscount.getTotalAdditionalDiscount()!=null)
				totalSavingsValue += additionalDiscount.getTotalAdditionalDiscount().getDoubleValue();
			
			totalSavingsDetails = String.valueOf(totalSavingsValue);
		}
		else {
			totalSavingsDetails = totalSavings;
		}

		// A non-zero exchange amount switches the savings line to a sentence that also names the
		// exchange cashback. Otherwise the format_total_savings string is used.
		if (cart.getTotalExchangeAmount() != null && cart.getTotalExchangeAmount().getDoubleValue()!=0
				) {
			TextView totalSavingsTextView = (TextView) findViewById(R.id.textViewTotalSavings);
			String sb = "You will save " + GeneralUtils.formatPrice(CheckoutActivity.this, totalSavingsDetails) + " and get" +
					" " + cart.getTotalExchangeAmount().getFormattedValue()
					+ " Exchange Cashback on this order ";

			totalSavingsTextView.setText(sb);
		}
		else {
			((TextView) findViewById(R.id.textViewTotalSavings)).setText(getString(R.string.format_total_savings, GeneralUtils.formatPrice(CheckoutActivity.this, totalSavingsDetails)));
		}
	}

	/**
	 * Does nothing until payment modes with loyalty details have been loaded.
	 */
	private void showLoyaltyDetails() {
		if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
			applyLoyaltyRedemption(paymentModes.getLoyaltyDetails().getCliqCashBalance(),-1);
		}
	}

	/**
	 * Updates only the email, resending the other profile fields from the cached app customer. On
	 * success it stores the returned customer and then submits the address form.
	 */
	private void updateCustomerProfile(final String email) {
		Customer customer = HttpService.getInstance().getAppCustomer();
		HttpService.getInstance().updateProfile(customer.getFirstName(), customer.getLastName(), customer.getGender(),
				customer.getDateOfBirth(), email, customer.getMobileNumber(),null)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Customer>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Customer customer) {
						// The returned customer is cached as JSON under "customer_info_object"
						// before the address call, so the stored profile already holds the new
						// email.
						if (customer != null && customer.isSuccess()) {
							AppPreferences.getInstance(getApplicationContext()).putString(
									"customer_info_object",
									new Gson().toJson(customer));
							// Any state other than the male radio button checked sends the female
							// label. The address type is taken from the free-text field when it is
							// visible, otherwise from the spinner, where positions 0 and 1 send an
							// empty string.
							addNewAddress3(
									pinCodeInput.getText().toString().trim(),
									firstNameField.getText().toString().trim(),
									lastNameField.getText().toString().trim(),
									addressField.getText().toString().trim(),
									cityField.getText().toString().trim(), phoneField.getText().toString().trim(),
									((AppCompatRadioButton) findViewById(R.id.radioButtonMale)).isChecked()
											? getString(R.string.lbl_disp_gender_male)
											: getString(R.string.lbl_disp_gender_female),
									"true",
									landmarkField.getVisibility() == View.VISIBLE
											? landmarkField.getText().toString().trim()
											: (landmarkSpinner.getSelectedItemPosition() <= 1) ? ""
											: landmarkSpinner.getSelectedItem().toString().trim(),
									stateSpinner.getSelectedItem().toString().trim());
						} else {
							// The progress HUD is hidden only on failure. On success it stays up
							// for the address request that follows.
							hideProgressHUD();
							displayToastWithTrackErrorWithAPIName(
									TextUtils.isEmpty(customer.getError()) ? getString(R.string.err_email_update)
											: customer.getError(),
									Toast.LENGTH_SHORT, "checkout", false, true, "checkout","updateProfile",customer != null ? customer.getErrorCode(): "null");
						}
					}

					@Override
					public void onError(Throwable e) {
						// Network and parsing errors end the flow here: the HUD is dismissed and
						// no address is submitted.
						hideProgressHUD();
						handleRetrofitError(e, "checkout", "checkout");
					}
				});
	}

    /**
     * Redeems loyalty points against the cart. With no payment modes or loyalty details, no
     * request is sent. On a rejected response, the loyalty switch is flipped back unless errorCode
     * is 201. On a transport error it is always flipped back.
     */
    private void applyLoyaltyRedemption(double requestedAmount, int errorCode) {
        if (paymentModes == null || paymentModes.getLoyaltyDetails() == null)
            return;
        HttpService.getInstance().applyLoyaltyPoints(cart.getCartGuid(), paymentModes.getLoyaltyDetails().getLoyaltyPoints(), requestedAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyCliqCashResponse>() {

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
                            displayToastWithTrackError(!TextUtils.isEmpty(response.getFormattedError()) ? response.getFormattedError() : getString(R.string.no_cost_emi_apply_error_for_apply_lp), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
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

        GeneralUtils.setHtmlText(amazonOfferText, getString(R.string.text_checkout_bank_offer,
                bankCoupon.getOfferTitle(), TextUtils.isEmpty(bankCoupon.getOfferDescription()) ?
                        "" : bankCoupon.getOfferDescription()));

        AppCompatCheckBox se = (AppCompatCheckBox) findViewById(R.id.bank_promotion_checkbox);

        TextView amazonViewDetails = (TextView) findViewById(R.id.bank_promotion_view_details2);
        if (bankPromotionApplied) {
            amazonViewDetails.setText(getResources().getString(R.string.remove));
            amazonViewDetails.setTextColor(ContextCompat.getColor(this, R.color.offer_applied_text_color));
        } else {
            amazonViewDetails.setText(getResources().getString(R.string.apply));
            amazonViewDetails.setTextColor(ContextCompat.getColor(this, R.color.offer_details_text_color));
        }
        se.setChecked(bankPromotionApplied);

        se.setBackground(bankPromotionApplied ? ContextCompat.getDrawable(this, R.drawable.ic_checkbox_checked)
                : ContextCompat.getDrawable(this, R.drawable.ic_checkbox_unchecked));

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
                        getString(R.string.text_checkout_bank_offer, selectedCoupon.getOfferTitle(),
                                TextUtils.isEmpty(selectedCoupon.getOfferDescription()) ?
                                        "" : selectedCoupon.getOfferDescription()));

                AppCompatCheckBox priceLessThanFiftyLacsCheckbox = (AppCompatCheckBox) findViewById(R.id.bank_promotion_checkbox2);

                TextView secondOfferDetails = (TextView) findViewById(R.id.bank_promotion_view_details);
                secondOfferDetails.setText(getResources().getString(R.string.apply));
                secondOfferDetails.setTextColor(ContextCompat.getColor(this, R.color.offer_details_text_color));
                priceLessThanFiftyLacsCheckbox.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_unchecked));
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

        amazonViewDetails.setOnClickListener(new SafeClickListener() {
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_SHORT, "checkout", false,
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
        findViewById(R.id.txtRetry).setOnClickListener(new SafeClickListener() {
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
        titleText.setOnClickListener(new SafeClickListener() {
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
        findViewById(R.id.tv_add_new_address).setOnClickListener(new SafeClickListener() {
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
                    showMoreAddressesText.setText(getString(R.string.text_hide));
                } else {
                    showMoreAddressesText.setText(getString(R.string.text_more));
                }
                showAllAddresses = !showAllAddresses;
                refreshAddressAdapter();
            }
        });
    }

    /**
     * Validates the inline address form. Errors are cleared first so messages from an earlier pass
     * do not linger. Every check runs, so all failing fields are marked, and focus ends on the
     * last failing field in check order. pinCodeInput must be non-empty and at least 6
     * characters. firstNameField and lastNameField must be non-blank after trimming.
     * addressField must be at least 10 characters after trimming. phoneField must pass
     * isValidMobileNumber.
     */
    private boolean isAddressFormValid() {
        pinCodeInput.setError(null);
        firstNameField.setError(null);
        lastNameField.setError(null);
        cityField.setError(null);
        addressField.setError(null);
        phoneField.setError(null);
        boolean valid = true;

        if (TextUtils.isEmpty(pinCodeInput.getText().toString())) {
            pinCodeInput.setError(getString(R.string.zipcode_not_empty_error));
            pinCodeInput.requestFocus();
            valid = false;
        }
        // Untrimmed length, so spaces count: "12 34" (5) fails, "1234  " (6) passes.
        if (!TextUtils.isEmpty(pinCodeInput.getText().toString()) && pinCodeInput.getText().toString().length() < 6) {
            pinCodeInput.setError(getString(R.string.pincode_length_six));
            pinCodeInput.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            firstNameField.setError(getString(R.string.first_name_not_empty_error));
            firstNameField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            lastNameField.setError(getString(R.string.last_name_not_empty_error));
            lastNameField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
            addressField.setError(getString(R.string.address_not_empty_error));
            addressField.requestFocus();
            valid = false;
        } else if (addressField.getText().toString().trim().length() < 10) {
            addressField.setError(getString(R.string.address_field_min_character_error));
            addressField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneField.setError(getString(R.string.phone_number_not_empty_error));
            phoneField.requestFocus();
            valid = false;
        }
        if (!TextUtils.isEmpty(phoneField.getText().toString()) &&
                !GeneralUtils.isValidMobileNumber(phoneField.getText().toString())) {
            phoneField.setError(getString(R.string.invalid_mobile_no));
            phoneField.requestFocus();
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
                                    getString(R.string.snackbar_unexpected_error) : data.optString("errorMessage"), Toast.LENGTH_LONG).show();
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
                                getString(R.string.snackbar_unexpected_error) : data.optString("errorMessage"),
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
                Toast.makeText(CheckoutActivity.this, R.string.msg_payment_verificaction_failed, Toast.LENGTH_LONG).show();
                hideProgressHUD();
            }
        } else {
            Toast.makeText(CheckoutActivity.this, R.string.msg_payment_verificaction_failed, Toast.LENGTH_LONG).show();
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
        landmarklist.add(getResources().getString(R.string.other_landmark));
        landmarkSpinner.setData(landmarklist);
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
                    Toast.makeText(CheckoutActivity.this, R.string.msg_payment_verificaction_failed, Toast.LENGTH_LONG).show();
                    hideProgressHUD();
                }
            }
        } else {
            Toast.makeText(CheckoutActivity.this, R.string.msg_payment_verificaction_failed, Toast.LENGTH_LONG).show();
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
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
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
     * into pinCodeInput.
     */
    private void applyTextAndDismiss(String text, DialogInterface dialog, int which) {
        dialog.dismiss();
        pinCodeInput.setText(text);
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
            attachAddress(selectedAddress, false);
        } else {
            AppPreferences.getInstance(getApplicationContext()).putString("saved_pin_code", selectedAddress.getPostalCode());
            HttpService.getInstance()
                    .getCartDetailsCNC(selectedAddress.getPostalCode(), result, isBuyNowCheckout)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CartResponseObserver(this, selectedAddress, result));
        }
    }

  
    /**
     * Returns the address form to its defaults: empty fields, male title radio, first state and
     * landmark entries, and focus on the first field.
     */
    private void resetForm() {
        pinCodeInput.setText("");
        firstNameField.setText("");
        lastNameField.setText("");
        phoneField.setText("");
        cityField.setText("");
        addressField.setText("");
        landmarkField.setText("");
        AppCompatRadioButton male = (AppCompatRadioButton) findViewById(R.id.maleRadioBtn);
        male.setChecked(true);
        stateSpinner.setSelection(0);
        landmarkSpinner.setSelection(0);
        pinCodeInput.requestFocus();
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PrepaidOrderResponse>() {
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

    /**
     * Result of delivery option validation. getSelected returns the valid flag, and the message is
     * empty when valid.
     */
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PrepaidOrderResponse>() {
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
                            if (!(isGiftCardCheckout2 || isFailedCheckout)) {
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
                        handleRetrofitError(e, HYPERPERSONALIZATION_FOR_BUYNOW, "Checkout - Online Payment Window");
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
                        showSnackBarWithTrackError(mToolbar, this.getString(R.string.err_order_prepaid), Toast.LENGTH_SHORT,HYPERPERSONALIZATION_FOR_BUYNOW,false,true,HYPERPERSONALIZATION_FOR_BUYNOW);
                    }
                }
            } else if (selectedAddress2 != null) {
                // The chosen saved address is taken as confirmed only when both its id and postal
                // code match the earlier one. Any difference goes through onAddressChanged
                // instead.
                if ((selectedAddress!=null)&&(selectedAddress.getId().equals(selectedAddress2.getId()))&&(selectedAddress.getPostalCode().equals(selectedAddress2.getPostalCode()))) {
                    addressLoaded = true;
                    if (paymentModes != null) bindPaymentModeAdapter(false);
                    refreshCheckoutLayout(true);
                } else {

                    onAddressChanged();

                }
            } else {
                showSnackBarWithTrackError(mToolbar, this.getString(R.string.checkout_no_address_select_for_delivery), Toast.LENGTH_LONG,HYPERPERSONALIZATION_FOR_BUYNOW,true,true,HYPERPERSONALIZATION_FOR_BUYNOW);
            }
            // Tracked on every address-step attempt, including ones that fail validation or show
            // an error.
            AnalyticsTracker.trackCheckoutAddressConfirmation(this, HYPERPERSONALIZATION_FOR_BUYNOW, HYPERPERSONALIZATION_FOR_BUYNOW, AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart);

        } else if (!isPaymentInProgress){
            // Copies the adapter's products back into the cart first, so validation sees the
            // delivery choices made in the list.
            cart.setProducts(cartAdapter.getCartProducts());


            CheckoutOption option = validateDeliveryOptions();
            if (!option.getSelected()) {
                showSnackBarWithTrackError(mToolbar, option.getMessage2(), Toast.LENGTH_SHORT,HYPERPERSONALIZATION_FOR_BUYNOW,false,true,HYPERPERSONALIZATION_FOR_BUYNOW);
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
            AnalyticsTracker.trackPlaceOrder(this, HYPERPERSONALIZATION_FOR_BUYNOW, HYPERPERSONALIZATION_FOR_BUYNOW, pincode, isCodEligible, cart, cliqCashUsed2 != null ? cliqCashUsed2 : false);
            // Set as soon as placing is started, not when the order succeeds.
            isOrderPlaced = true;
        } else {
            prepareCollectPayment();
            String pincode = AppPreferences.getInstance(this).getString("saved_pin_code", DEFAULT_PIN_CODE);
            boolean isCodEligible = isCodAllowed;
            Cart cart = currentCart;
            Boolean cliqCashUsed2 = cliqCashUsed;
            AnalyticsTracker.trackPlaceOrder(this, HYPERPERSONALIZATION_FOR_BUYNOW, HYPERPERSONALIZATION_FOR_BUYNOW, pincode, isCodEligible, cart, cliqCashUsed2 != null ? cliqCashUsed2 : false);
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

        if (isGiftCardCheckout2) {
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
                , isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, null, null, isPrepaidOrder,getCodEligible()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JustPayOrderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(JustPayOrderResponse justPayOrderResponse) {

                // Loading state is cleared before any branch, so both success and failure paths
                // leave it off.
                setPaymentLoading(false);

                if (justPayOrderResponse != null && justPayOrderResponse.isSuccess()) {
                    // Prepaid orders continue in createPrepaidOrder, and the HUD is not hidden on
                    // this path.
                    if (isPrepaidOrder) {
                        createPrepaidOrder(cartGuid,justPayOrderResponse);
                    }else{
                        hideProgressHUD();
                        // A non-prepaid success is confirmed only when CliqCash was selected and
                        // an order id came back. Anything else is tracked and shown as a payment
                        // failure.
                        if (justPayOrderResponse.isCliqcashSelected() && !TextUtils.isEmpty(justPayOrderResponse.getOrderId())) {
                            new ApplianceExchangeDetailsAPI(APPLIANCE_CONFIRMED, justPayOrderResponse.getOrderId(), CheckoutActivity.this);
                            handleCliqCashOrder(justPayOrderResponse.getOrderId());
                        } else {
                            AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPERSONALIZATION_FOR_BUYNOW, "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart,
                                    !TextUtils.isEmpty(justPayOrderResponse.getError()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorCode()) ? "CreateDortarixOrder API : " + justPayOrderResponse.getErrorCode() + justPayOrderResponse.getError() : CREATE_DORTARIX_ORDER, isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, getCheckoutStartTime()
                            );
                            showSnackBarWithTrackError(mToolbar, getString(R.string.err_payment_error), Toast.LENGTH_LONG,HYPERPERSONALIZATION_FOR_BUYNOW,false,true,CHECKOUT_ERROR_KEY);
                            new ApplianceExchangeDetailsAPI(APPLIANCE_FAILED, justPayOrderResponse.getOrderId(), CheckoutActivity.this);
                        }
                    }
                } else {
                    AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPERSONALIZATION_FOR_BUYNOW
                            , "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", DEFAULT_PIN_CODE), isCodAllowed, cart,
                            !TextUtils.isEmpty(justPayOrderResponse.getError()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorCode()) ? "CreateDortarixOrder API : " + justPayOrderResponse.getErrorCode() + justPayOrderResponse.getError() : CREATE_DORTARIX_ORDER, isLoyaltySelected() ? LOYALTY_STRING : GIFT_CARD_STRING, getCheckoutStartTime());
                    hideProgressHUD();


                     // Error codes are matched ignoring case. Codes not listed here fall through
                     // to the generic payment error snackbar.
                     if ("B9078".equalsIgnoreCase(justPayOrderResponse.getErrorCode())) {
                        justPayOrderResponse.setFromCOD(true);
                        showCodErrorDialog(justPayOrderResponse,null);
                    }else if(!isGiftCardCheckout2 && "B9064".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        // This code sends the caller back with RESULT_OK and the address-changed
                        // flag instead of showing an error. It does not apply to gift card
                        // checkouts.
                        final Intent intent = new Intent();
                        intent.putExtra(IS_ADDRESS_CHANGED, addressListChanged);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(( "B6009".equalsIgnoreCase(justPayOrderResponse.getErrorCode()) && !TextUtils.isEmpty(justPayOrderResponse.getErrorMessage()) )){
                        displayToastWithTrackError(justPayOrderResponse.getErrorMessage(), Toast.LENGTH_SHORT, HYPERPERSONALIZATION_FOR_BUYNOW, false, true,HYPERPERSONALIZATION_FOR_BUYNOW);
                    }else if("E0056".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                        showPaymentErrorDialog(justPayOrderResponse,null);
                    }else if("E0057".equalsIgnoreCase(justPayOrderResponse.getErrorCode())){
                        justPayOrderResponse.setFromCreateDortaRixOrder(true);
                        showPaymentErrorDialog(justPayOrderResponse,null);
                    }
                     else {
                        showSnackBarWithTrackError(mToolbar, getString(R.string.err_payment_error), Toast.LENGTH_SHORT,HYPERPERSONALIZATION_FOR_BUYNOW,false,true,HYPERPERSONALIZATION_FOR_BUYNOW);

                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Request failures clear loading and the HUD before the error is handled and
                // tracked.
                setPaymentLoading(false);
                hideProgressHUD();
                handleRetrofitError(e, HYPERPERSONALIZATION_FOR_BUYNOW, HYPERPERSONALIZATION_FOR_BUYNOW);
                AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, HYPERPERSONALIZATION_FOR_BUYNOW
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
        ((TextView) findViewById(R.id.tv_address_form_title)).setText(getString(R.string.label_edit_address));
        findViewById(R.id.selection_checkout_address_view).setVisibility(View.GONE);
        findViewById(R.id.panel_address_form).setVisibility(View.VISIBLE);

        pinCodeField = (EditText) findViewById(R.id.edtPincode);
        firstNameField = (EditText) findViewById(R.id.edtfirstName);
        phoneField = (EditText)findViewById(R.id.edtLastName);
        addressField = (EditText)findViewById(R.id.edtAddress);
        landmarkField = (EditText) findViewById(R.id.edtLandmark);
        landmarkSpinner = (CliqSpinner) findViewById(R.id.spinner_title);
        stateSpinner = (CliqSpinner)  findViewById(R.id.spinnerState);
        pinCodeInput = (EditText)findViewById(R.id.edtPhoneNumber);
        cityField = (EditText) findViewById(R.id.edtDistrict);
        lastNameField = (EditText) findViewById(R.id.edt_address_last_name);
        // City and state cannot be edited by hand; only the pin code lookup path is left to supply
        // them.
        cityField.setEnabled(false);
        stateSpinner.setEnabled(false);
        SmoothCheckBox checkBox = findViewById(R.id.checkbox_default_address);
        // Starts checked. Tapping the row toggles it, so the whole row acts as the checkbox.
        checkBox.setChecked(true);

        findViewById(R.id.location_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
               startLocationFetch();
            }
        });

        findViewById(R.id.layout_default_address).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                checkBox.setChecked(!checkBox.isChecked(), true);
            }
        });

        landmarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String selectedItemText = landmarkSpinner.getSelectedItem().toString();

                // Only the "Other" title shows the extra text field; every other choice hides it.
                if(selectedItemText.equals(getResources().getString(R.string.label_other))) {
                    landmarkField.setVisibility(View.VISIBLE);
                }
                else
                {
                    landmarkField.setVisibility(View.GONE);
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
        addressField.setOnTouchListener((v, event) -> handleEditTextTouch(v,event));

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
            findViewById(R.id.llCliqCashView).setVisibility(View.GONE);
            findViewById(R.id.llCliqCashBalance).setVisibility(View.GONE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setOnClickListener(new SafeClickListener() { @Override public void onSafeClick(View v) { showPaymentOptionsDialog(); } });
            return;
        }
        // The switch row is shown when there is a positive balance or CliqCash is already applied.
        // Otherwise the add-card row is shown, which opens the add sheet once OTP is verified and
        // the options dialog before that.
        if (paymentModes.getCliqCash() != null && paymentModes.getCliqCash().getTotalCliqCashBalance() != null && paymentModes.getCliqCash().getTotalCliqCashBalance().getDoubleValue() > 0) {
            findViewById(R.id.llCliqCashView).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(R.id.llCliqCashBalance).setVisibility(View.GONE);
        } else if (cliqCashApplied) {
            findViewById(R.id.llCliqCashView).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(R.id.llCliqCashBalance).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llCliqCashBalance).setVisibility(View.VISIBLE);
            findViewById(R.id.llCliqCashView).setVisibility(View.GONE);
            findViewById(R.id.layout_otp_verified).setVisibility(View.GONE);
            findViewById(R.id.llCliqCashBalance).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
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
            public void onSafeClick(View v) {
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

    private void applyPaymentModes(PaymentModes paymentModes, boolean isRetry) {
        this.paymentModes = paymentModes;
        // An eligibility stored earlier by fetchPaymentModes overrides whatever the server sent,
        // so it must be set before this runs to take effect.
        if(noCostEmiEligibility!=null) {
            this.paymentModes.setNoCostEMIEligible(noCostEmiEligibility.isNoCostEMIEligible());
        }
        couponLabel.setText(paymentModes.getWhatsappText()!=null?paymentModes.getWhatsappText():"");
        cliqCashApplied = paymentModes.isCliqCashApplied();
        isPaymentInProgress=true;
        loadUpiApps();
        // Gift card checkout has no real cart, so one is built from the EGV response. The price
        // breakup then shows only the total, the discount and the payable amount, with every other
        // row blank.
        if (isGiftCardCheckout2 && giftCardCartResponse != null) {
            addressLoaded = true;
            isPaymentInProgress = true;
            cart = new Cart();
            cart.setCartGuid(giftCardCartResponse.getEgvCartGuid());
            cart.setTotalPrice(giftCardCartResponse.getTotalPrice().toString());
            cart.setSubtotalPrice(giftCardCartResponse.getPaybleAmount().toString());
            cart.setDiscountPrice(giftCardCartResponse.getDiscounts().toString());
            showPriceBreakup(cart.getTotalPrice(), (cart.getDiscountPrice() == null ? "" : cart.getDiscountPrice()), "","","",null,"","","","",cart.getSubtotalPrice(), null, null);
        }
        // Gift card and failed checkouts always show the price breakup, even without a cart
        // amount.
        if(isGiftCardCheckout2 || isFailedCheckout){
            findViewById(R.id.layout_price_breakup).setVisibility(View.VISIBLE);
            refreshCheckoutLayout(true);
        }
        // A retry shows the order summary instead of rebuilding the list. The first load shows the
        // payment section only when both the payment mode and price containers are already
        // visible.
        if(isRetry){
            displayOrderSummary(false,false);
        }else {
            bindPaymentModeAdapter(true);
            setPaymentSectionVisibility(findViewById(R.id.payment_mode_container).getVisibility() == View.VISIBLE && findViewById(R.id.price_container).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            hideProgressHUD();
        }
    }

    private void updateHeaderStyle() {
        // Header styling only applies once the remote config is fetched; otherwise the layout
        // defaults stay.
        if (!AnalyticsEvents.remoteConfigFetched)
            return;
        if (hasRemainingAmount) {
            titleText.setText(AnalyticsEvents.checkoutPayNowBtnText());
            // Color.parseColor throws IllegalArgumentException for text that is not a colour, so
            // the configured colours must be valid.
            titleText.setTextColor(Color.parseColor(AnalyticsEvents.checkoutPayNowBtnTextColor()));

            // An empty background keeps the current one. A value starting with "#" is parsed as a
            // colour, for example "#FF0000". Anything else is looked up as a drawable name, so
            // "bg_pill" resolves drawable/bg_pill. An unknown name gives id 0, which clears the
            // background.
            if (!AnalyticsEvents.checkoutPayNowBtnTextBackgroundColor().isEmpty()) {
                if (AnalyticsEvents.checkoutPayNowBtnTextBackgroundColor().startsWith("#")) {
                    titleText.setBackgroundColor(Color.parseColor(AnalyticsEvents.checkoutPayNowBtnTextBackgroundColor()));
                } else {
                    int id = getResources().getIdentifier("drawable/" + AnalyticsEvents.checkoutPayNowBtnTextBackgroundColor(), null, getPackageName());
                    titleText.setBackgroundResource(id);
                }
            }
        } else {
            titleText.setText(AnalyticsEvents.checkoutContinueBtnText());
            titleText.setTextColor(Color.parseColor(AnalyticsEvents.checkoutContinueBtnTextColor()));

            if (!AnalyticsEvents.checkoutContinueBtnTextBackgroundColor().isEmpty()) {
                if (AnalyticsEvents.checkoutContinueBtnTextBackgroundColor().startsWith("#")) {
                    titleText.setBackgroundColor(Color.parseColor(AnalyticsEvents.checkoutContinueBtnTextBackgroundColor()));
                } else {
                    int id = getResources().getIdentifier("drawable/" + AnalyticsEvents.checkoutContinueBtnTextBackgroundColor(), null, getPackageName());
                    titleText.setBackgroundResource(id);
                }
            }

        }
        payableView.setText(AnalyticsEvents.checkoutMakePaymentText());
    }

    /**
     * A new adapter is built from the current paymentModes, cart and selectedAddress. Update those
     * before calling this, or the list shows stale data.
     */
    private void bindPaymentModeAdapter(boolean isRetry) {
        paymentModeAdapter = new PaymentModeAdapter(this, paymentModes, isGiftCardCheckout2, this.cart,selectedAddress);
        recyclerView.setAdapter(paymentModeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshCheckoutLayout(isRetry);
    }

    private void fetchPaymentModes(CreateEGVCartGuidResponse response, boolean isRetry) {
        // Gift card checkout needs a non-null response here; a normal checkout needs this.cart to
        // be set.
        String egvCodeGuid = "";
        if (isGiftCardCheckout2) {
            egvCodeGuid = response.getEgvCartGuid();
        } else {
            egvCodeGuid = this.cart.getCartGuid();
        }
        retryPending=false;
        HttpService.getInstance().getPaymentMethodsDortarix()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentMethodDortarixResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PaymentMethodDortarixResponse response) {
                        // Only the first method that is both GOOGLEPAY and of type WALLET counts,
                        // compared case-insensitively. An error only logs and leaves
                        // googlePayAvailable as it was.
                        for (PaymentMethodDortarix dortarix : response.getPaymentMethods()) {
                            if ("GOOGLEPAY".equalsIgnoreCase(dortarix.getPaymentMethod()) && "WALLET".equalsIgnoreCase(dortarix.getPaymentMethodType())) {
                                googlePayAvailable=true;
                                break;
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("paymentModes",e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // loyalty details are loaded alongside the payment modes; a failed or slow loyalty call falls back to an empty response
        Observable.zip(LoyaltyRepository.getInstance().fetchLoyaltyPoints().timeout(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).onErrorReturn(error -> new LoyaltyResponse()), HttpService.getInstance().getPaymentModes(egvCodeGuid).subscribeOn(Schedulers.io()), PaymentModesMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PaymentModes>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaymentModes response) {
                // A null or unsuccessful response shows the server message when there is one, else
                // a generic error. The error code is tracked as the text "null" when the response
                // itself is null.
                if (response == null || !response.isSuccess()) {
                    hideProgressHUD();
                    displayToastWithTrackErrorWithAPIName(response != null && !TextUtils.isEmpty(response.getErrorMessage()) ? response.getErrorMessage() : getString(R.string.some_error_occurred), Toast.LENGTH_LONG,
                            "checkout",
                            false,
                            true, "checkout",
                            "getPaymentModes",
                            response != null ? response.getErrorCode():"null");

                    // A failed checkout has no checkout screen to fall back to, so any load error
                    // sends the user to order history.
                    if (isFailedCheckout) {
                        openOrderHistory();
                    }
                    return;
                }
                applyPaymentModes(response, isRetry);

            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, "checkout", "checkout");

                if (isFailedCheckout) {
                    openOrderHistory();

                }
            }

            @Override
            public void onComplete() {

            }
        });

        // This is set as soon as the requests are started, not when they succeed, so a failed
        // payment-mode call still leaves payment allowed.
        isPaymentAllowed=true;
        // Failed checkouts store no-cost EMI eligibility taken from isLoyaltyApplicable. It is
        // pushed into paymentModes now if they are already loaded. Otherwise it is kept so
        // applyPaymentModes applies it when the response lands, whichever arrives first.
        if(isFailedCheckout){
            noCostEmiEligibility = new NoCostEMIEligibity();
            noCostEmiEligibility.setNoCostEMIEligible(isLoyaltyApplicable);
            if(paymentModes!=null)
                paymentModes.setNoCostEMIEligible(isLoyaltyApplicable);
        }else if(retryPending) {
            bindPaymentModeAdapter(true);
        }

    }

    /**
     * Always returns true, so the editor action is consumed and the keyboard's default action does
     * not run.
     */
    private boolean handleEditorAction(View editText, TextView v, int actionId, KeyEvent event) {
        submitCliqVoucher(editText);
        return true;
    }

    private void applyCliqCashResponse(ApplyCliqCashResponse response) {
        notifySelectedPaymentHolder();
        cliqCashApplied = response.isCliqCashApplied();
        bankPromotionApplied = response.isBankPromotionApplied();
        findViewById(R.id.tv_cliqcash_error).setVisibility(View.GONE);
        displayToastWithTrackError(getString(R.string.cliqcash_success), Toast.LENGTH_LONG, "checkout", false, false, "checkout");

        // The CliqCash balance is written into paymentModes before the adapter is rebuilt below,
        // so the new list reflects it. A missing CliqCash object is created first.
        if (paymentModes != null) {
            if (paymentModes.getCliqCash() == null) {
                paymentModes.setCliqCash(new CliqCash());
            }
            CliqCash cliqCash = paymentModes.getCliqCash();
            cliqCash.setTotalCliqCashBalance(response.getCliqCashBalance());
            cliqCash.setPaidCliqCashBalance(response.getCliqCashPaidAmount() != null ? response.getCliqCashPaidAmount().getFormattedValue() : null);
        }
       if(bankCoupon!=null)
        bankCoupon.setSelected(response.isBankPromotionApplied());
        refreshBankOffers();
        // hasRemainingAmount must be updated before rebinding and before
        // updateRemainingAmountView, which both depend on it.
        hasRemainingAmount = response.isRemainingAmount();
        bindPaymentModeAdapter(true);

        if (response.getCartAmount() != null && response.getCartAmount().getPaybleAmount() != null) {
            cart.setCartAmount(response.getCartAmount());
            CartAmount amount = response.getCartAmount();
            // The CliqCash and loyalty rows are blank unless that payment is applied and its
            // amount is present. Every other optional amount is shown as an empty string when
            // null.
            showPriceBreakup(amount.getBagTotal().getFormattedValue(), (amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue()), (amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue()), (amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue()), (amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue()), amount.getAdditionalDiscount(),
                    (!response.isCliqCashApplied() || response.getCliqCashPaidAmount() == null) ? "" : response.getCliqCashPaidAmount().getFormattedValue(),
                    (!response.isLoyaltyPointsApplied() || response.getLoyaltyPointsPaidAmount() == null) ? "" : response.getLoyaltyPointsPaidAmount().getFormattedValue(),
                    (amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue()), (amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue()), amount.getPaybleAmount().getFormattedValue(),

                    amount.getBagSubTotal()!=null?amount.getBagSubTotal().getFormattedValue():"", amount.getTotalSavings()!=null?amount.getTotalSavings().getFormattedValue():"");
        }
        if (response.getCliqCashBalance() != null) {
            setCliqCashBalanceText(String.valueOf(response.getCliqCashBalance().getDoubleValue()), String.valueOf(response.getCliqCashPaidAmount().getDoubleValue()));
        }
        updateRemainingAmountView();
        // With nothing left to pay, the pay button is updated without another payment mode being
        // chosen.
        if (!hasRemainingAmount) {
            updatePayButtonState(true);
        }
    }

    private void loadTargetContent() {
        // Target failures are printed and swallowed so checkout still loads with the default
        // settings.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("pagetype", "Checkout Screen");
            TargetParameters parameters = new TargetParameters.Builder().parameters(params).build();
            TargetRequest tl = new TargetRequest("paymentConstsProd", parameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        // The callback receives "defaultContent" when the mbox has no offer, so
                        // the current defaults are kept.
                        if (content.toString().equalsIgnoreCase("defaultContent")) {
                            return; // no content for mbox
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Each key is optional: a missing key keeps the field default
                            // (activeTab 2, both flags false). Invalid JSON stops at the first bad
                            // value, and fields parsed before it stay set.
                            if (jsonObject.has("promotedUPIAppsCount"))
                                activeTab = jsonObject.getInt("promotedUPIAppsCount");
                            if (jsonObject.has("enableAppCTA"))
                                appCtaEnabled = jsonObject.getBoolean("enableAppCTA");
                             if (jsonObject.has("isDOTPEnabled"))
                                dotpEnabled = jsonObject.getBoolean("isDOTPEnabled");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            List<TargetRequest> targetRequests = new ArrayList<>();
            targetRequests.add(tl);
            HashMap<String, String> pdpGlobalMbox = new HashMap<String, String>();
            parameters = new TargetParameters.Builder().profileParameters(pdpGlobalMbox).build();
            Target.retrieveLocationContent(targetRequests, parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLoyaltyResponse(ApplyCliqCashResponse response) {

        loyaltyPointsApplied = response.isLoyaltyPointsApplied();
        bankPromotionApplied = response.isBankPromotionApplied();
        this.hasRemainingAmount= response.isRemainingAmount();

        // Loyalty balances are copied only when loyalty details were loaded with the payment
        // modes.
        if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
            paymentModes.getLoyaltyDetails().setLoyaltyPointsBalance(response.getLoyaltyPointsBalance().getDoubleValue());
            paymentModes.getLoyaltyDetails().setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
        }

        notifySelectedPaymentHolder();
        if(bankCoupon!=null)
            bankCoupon.setSelected(response.isBankPromotionApplied());
        refreshBankOffers();
        bindPaymentModeAdapter(true);

        if (response.getCartAmount() != null && response.getCartAmount().getPaybleAmount() != null) {
            cart.setCartAmount(response.getCartAmount());
            CartAmount amount = response.getCartAmount();
            showPriceBreakup(amount.getBagTotal().getFormattedValue(), (amount.getTotalDiscountAmount() == null ? "" : amount.getTotalDiscountAmount().getFormattedValue()), (amount.getBagDiscount() == null ? "" : amount.getBagDiscount().getFormattedValue()), (amount.getCouponDiscountAmount() == null ? "" : amount.getCouponDiscountAmount().getFormattedValue()), (amount.getShippingCharge() == null ? "" : amount.getShippingCharge().getFormattedValue()), amount.getAdditionalDiscount(),
                    (!response.isCliqCashApplied() || response.getCliqCashPaidAmount() == null) ? "" : response.getCliqCashPaidAmount().getFormattedValue(),
                    (!response.isLoyaltyPointsApplied() || response.getLoyaltyPointsPaidAmount() == null) ? "" : response.getLoyaltyPointsPaidAmount().getFormattedValue(),
                    (amount.getCartDiscount() == null ? "" : amount.getCartDiscount().getFormattedValue()), (amount.getNoCostEMIDiscountValue() == null ? "" : amount.getNoCostEMIDiscountValue().getFormattedValue()), amount.getPaybleAmount().getFormattedValue(),

                    ( amount.getBagSubTotal()!=null?amount.getBagSubTotal().getFormattedValue():""), amount.getTotalSavings()!=null?amount.getTotalSavings().getFormattedValue():"");
        }

        showLoyaltyPoints();
        updateRemainingAmountView();
        if(!hasRemainingAmount){
            updatePayButtonState(true);
        }

    }

    /**
     * Per the log message, this opens confirmation directly for orders paid through CliqCash or
     * loyalty points. Keep the extra keys in step with what OrderConfirmationActivity reads.
     */
    private void handleCliqCashOrder(String orderId) {
        Logger.logDebug("PaymentOptionsFragment", "Starting OrderConfirmationActivity: CliqCash/LP PaymentMode 424");
        Intent intent = new Intent(CheckoutActivity.this, OrderConfirmationActivity.class);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", isPrepaidOrder);
        intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout2);
        intent.putExtra("is_failed_checkout", isFailedCheckout);
        intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", getRatingLimit());
        startActivity(intent);
    }

    /**
     * Failure is only logged and leaves the wallet state unchanged. Success needs paymentModes to
     * be loaded already.
     */
    private void handleWalletOtpResult(TaskResult result) {
        if(result.isSuccessful()) {
            VerifyWalletOtpResponse verifyWalletOtpResponse = (VerifyWalletOtpResponse) result.getData();

            if (paymentModes.getCliqCash() == null) {
                paymentModes.setCliqCash(new CliqCash());
            }
            paymentModes.getCliqCash().setBalanceClearedAsOf(verifyWalletOtpResponse.getBalanceClearedAsOf());
            paymentModes.getCliqCash().setTotalCliqCashBalance(verifyWalletOtpResponse.getTotalCliqCashBalance());
            paymentModes.setWalletCreated(verifyWalletOtpResponse.isWalletCreated());
            paymentModes.setWalletOtpVerified(verifyWalletOtpResponse.isWalletOtpVerified());
            setupCliqCashSection();
            // Gift card checkout keeps its scroll position; otherwise the view scrolls to the
            // bottom of the single divider.
            if (!isGiftCardCheckout2) {
                ((NestedScrollView) findViewById(R.id.scroll_view_payment_options)).smoothScrollTo(0, findViewById(R.id.divider_single_bottom).getBottom());
            }
        }else{
            Logger.logInfo(getTagName(), result.toString());
        }
    }

    private void fetchStates(){
        showProgressHUD(false);
        HttpService.getInstance().getState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StateResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StateResponse response) {
                        // The spinner is filled only for a successful, non-empty state list;
                        // otherwise the previous list stays. The progress HUD is then hidden by
                        // onComplete, not here.
                        if(response==null||!response.isSuccess()||GeneralUtils.isNullOrEmpty(response.getStates()))
                            return;
                        stateNames = new ArrayList<>();
                        for(State state : response.getStates()){
                            stateNames.add(state.getName());
                        }
                        stateSpinner.setData(stateNames);

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "checkout", "checkout");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    private void showConfirmationSheet() {
        View bottomSheet = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_cancel_order_sheet, null);
        ((TextView)bottomSheet.findViewById(R.id.text_blocking_code_desc)).setText(getString(R.string.discard_other_coupons_text));
        bottomSheet.findViewById(R.id.text_blocking_code_divider).setVisibility(View.VISIBLE);
        bottomSheet.findViewById(R.id.text_submit_ticket).setVisibility(View.GONE);
        ((TextView)bottomSheet.findViewById(R.id.text_blocking_code_divider)).setText(getString(R.string.want_to_use_code));
        ((TextView)bottomSheet.findViewById(R.id.button_store_no)).setText(getString(R.string.ok_btn));
        ((TextView)bottomSheet.findViewById(R.id.button_store_yes)).setText(getString(R.string.yes_dialog));

        // The "no" button, relabelled OK, only closes the sheet and applies nothing.
        bottomSheet.findViewById(R.id.button_store_no).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismissBottomSheet();
            }
        });

        bottomSheet.findViewById(R.id.button_store_yes).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Confirming applies the stored couponCode with type 5 and flips the CliqCash
                // switch through its listener helper. The sheet text says other coupons are
                // discarded when the code is used.
                applyCoupon(5, null,null, couponCode,-1,null,null,false);
                GeneralUtils.toggleCheckedSilently(cliqCashSwitch,cliqCashListener);
                dismissBottomSheet();
            }
        });
        showBottomSheet(bottomSheet, dialog -> resetSwitchListeners(dialog), -1);
    }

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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), Toast.LENGTH_SHORT, "checkout", false, true, "checkout", "cartDetailsCNC", "null");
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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), Toast.LENGTH_SHORT,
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
                    applyCoupon(bankCoupon);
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

                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_load_address), Toast.LENGTH_SHORT,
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

    /**
     * The positive button closes the sheet, shows the HUD and opens a screen with request code
     * 101. The negative button only closes the sheet.
     */
    private void showUnavailableItemsSheet() {
        final ViewGroup container = findViewById(android.R.id.content);
        final View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.checkout_bottom_sheet_layout, container, false);
        final TextView titleText = bottomSheetView.findViewById(R.id.title_text);
        titleText.setText(getString(R.string.unavailable));
        final TextView errorText = bottomSheetView.findViewById(R.id.error_text);
        bottomSheetView.findViewById(R.id.error_text).setVisibility(View.VISIBLE);
        bottomSheetView.findViewById(R.id.instruction_text).setVisibility(View.GONE);
        errorText.setText(getString(R.string.unavailable_items));
        final TextView changeNowBtn = bottomSheetView.findViewById(R.id.positive_btn);
        changeNowBtn.setText(getString(R.string.change_cart));
        final TextView cancelBtn = bottomSheetView.findViewById(R.id.negative_btn);
        cancelBtn.setText(getString(R.string.not_now));

        changeNowBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                dismissBottomSheet();
                showProgressHUD(false);
                openScreenForResult(101);
            }
        });
        cancelBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                dismissBottomSheet();
            }
        });
        showBottomSheet(bottomSheetView);
    }

    private void fetchEddInfo(InventoryCheckResponse inventoryCheckResponse) {
        AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
        // Falls back to the same default pin code used elsewhere on this screen when none is
        // saved.
        final String defaultPinCode = appPreferences.getString("saved_pin_code", "110001");
        // The response is not used here.
        HttpService.getInstance().getEDD(false, isBuyNowCheckout, inventoryCheckResponse, defaultPinCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EDDInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EDDInfo info) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose CHANGE or CANCEL and one of the two
     * handlers always runs.
     */
    private void showChangeAddressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<font color='#99000000'>" + getString(R.string.alert_change_address) + "</font>"));
        builder.setPositiveButton(Html.fromHtml("<font color='#6200ee'>CHANGE</font>"), (dialogInterface, i) -> {
            onChangeAddressConfirmed(dialogInterface, i);
        });
        builder.setNegativeButton(Html.fromHtml("<font color='#6200ee'>CANCEL</font>"), (dialogInterface, i) -> {
            onChangeAddressCancelled(dialogInterface, i);
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Errors from clearing exchange data or merging the buy-now cart are swallowed, so the screen
     * always closes and home is always opened. Exchange data is cleared before the merge.
     */
    private void onCartResetConfirmed(final DialogInterface dialogInterface, final int i) {
        try {
            AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
            appPreferences.removeExchangeData();
            mergeBuyNowCart();
        } catch (Exception e) {
        }
        finish();
        goToHome();
    }

    private void submitAddress() {
        // Any address not marked home is sent with the office key.
        final String addressType = ((AppCompatRadioButton) findViewById(R.id.rb_home)).isChecked() ? getString(R.string.home_with_pip) : getString(R.string.addressType_office_key);
        String landmark = "";
        // The free-text landmark is used while that field is visible. Otherwise the landmark spinner
        // counts only from position 2, so positions 0 and 1 send an empty landmark.
        if (landmarkField.getVisibility() == View.VISIBLE) {
            landmark = landmarkField.getText().toString().trim();
        } else {
            final int selectedLandmarkPosition = landmarkSpinner.getSelectedItemPosition();
            if (selectedLandmarkPosition > 1) {
                landmark = landmarkSpinner.getSelectedItem().toString().trim();
            }
        }
        addNewAddress3(pinCodeInput.getText().toString().trim(), firstNameField.getText().toString().trim(),
                lastNameField.getText().toString().trim(), addressField.getText().toString().trim(), cityField.getText().toString().trim(), phoneField.getText().toString().trim(),
                addressType, "true", landmark, stateSpinner.getSelectedItem().toString().trim());
    }

    private void setupSavedAddressList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The saved pin code is used, or the fixed default when none is saved. It is shown in bold
        // and passed on if the user answers yes.
        final String pincode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
        final SpannableStringBuilder msg = new SpannableStringBuilder("Would you like to continue with ");
        msg.append(pincode, new StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msg.append(" as your pincode?");
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", (dialogInterface, which) -> {
            applyTextAndDismiss(pincode, dialogInterface, which);
        });

        builder.setNegativeButton("No", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.show();
    }

    // Maps each available UPI app's package name to its display name.
    private void loadUpiAppNames(final JSONObject response) {
        // The map is replaced at the start of each run and filled on a background thread. A
        // missing payload or app array is logged and leaves the map empty. A bad entry is logged
        // and skipped. A repeated package name keeps the last app name. Missing keys become empty
        // strings through optString.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                upiAppNames = new HashMap<>();
                try {
                    JSONArray availableApps = response.getJSONObject("payload").getJSONArray("availableApps");
                    for (int index = 0; index < availableApps.length(); index++) {
                        try {
                            JSONObject app = availableApps.getJSONObject(index);
                            upiAppNames.put(app.optString("packageName"), app.optString("appName"));
                        } catch (JSONException e) {
                            GeneralUtils.logException(e);
                        }
                    }
                } catch (JSONException e) {
                    GeneralUtils.logException(e);
                }
                // The returned value is not used.
                return "";
            }
        }.execute(new Void[0]);
    }

    private void fetchLoyaltyDetails() {
        showProgressHUD(true);
        LoyaltyRepository.getInstance().fetchLoyaltyPoints()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoyaltyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LoyaltyResponse response) {
                        // Only a response with a non-empty status is applied. Balance points start
                        // from the full loyalty points and applied points reset to 0.0, so each
                        // fetch starts with nothing applied.
                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getStatus())) {
                            response.setBalancePoints(response.getLoyaltyPoints());
                            response.setAppliedPoints(0.0);
                            paymentModes.setLoyaltyDetails(response);
                            applyPaymentModes(paymentModes, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The HUD is hidden on both error and completion, so a response without a
                        // status still clears it.
                        hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    private void scrollToSection() {
        if (!isFinishing()) {
            findViewById(R.id.nSVCheckout).scrollTo(0, findViewById(R.id.payment_section_top).getTop());
        }
    }

    private void checkInventoryForPayment() {
        showProgressHUD(false);
        AnalyticsEvents.logAddPaymentInfo(this, cart);
        // A failed checkout goes straight to payment without the soft-reservation call.
        // Add-payment-info analytics is logged on both paths.
        if (isFailedCheckout) {
            createDortarixOrder();
        } else {
            // The payment mode sent is "Loyalty" when loyalty is selected and "Cliq Cash"
            // otherwise. An empty slave list and empty strings go with every call.
            HttpService.getInstance().inventoryCheckForPayment("payment", isLoyaltySelected() ? "Loyalty" : "Cliq Cash", "", "", new ServiceableSlavesItemList(), isGiftCardCheckout2, cart.getCartGuid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<InventoryCheckResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(InventoryCheckResponse response) {
                            // A gift card checkout proceeds even when the reservation fails.
                            boolean result = true;
                            if (isGiftCardCheckout2) {
                                result = true;
                            } else if (response == null || !response.isSuccess()) {
                                result = false;
                            }
                            if (result) {
                                createDortarixOrder();
                            } else {
                                // The server's error code and message go into the failure text
                                // only when both are non-empty, and they are joined with no
                                // separator.
                                AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, "checkout", "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), isCodAllowed, cart, TextUtils.isEmpty(response.getError()) || TextUtils.isEmpty(response.getErrorCode()) ? "SoftReservationForPayment API Failed" : "SoftReservationForPayment API : " + response.getErrorCode() + response.getError(), isLoyaltySelected() ? "Loyalty" : "Cliq Cash", getCheckoutStartTime());
                                hideProgressHUD();
                                if (isGiftCardCheckout2) {
                                    return;
                                }
                                final Intent intent = new Intent();
                                // The failed USSID list is attached only when it has entries, so
                                // the caller must handle the extra being absent.
                                if (response != null && response.getFailedUSSIDs().size() > 0) {
                                    intent.putStringArrayListExtra("INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST", (ArrayList<String>) response.getFailedUSSIDs());
                                }
                                // The address-list flag is always returned, so the caller can tell
                                // whether addresses were edited here.
                                intent.putExtra("is_address_list_changed", addressListChanged);
                                setResult(19, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            // A network error hides the HUD and records the exception message
                            // before the shared error handling runs.
                            AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, "checkout", "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), isCodAllowed, cart, "SoftReservationForPayment API Failed: " + e.getMessage(), "Cliq Cash", getCheckoutStartTime());
                            handleRetrofitError(e,"checkout","checkout");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void showUpdateEmailSheet() {
        final ViewGroup container = findViewById(android.R.id.content);
        final View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.checkout_bottom_update_email_sheet_layout, container, false);
        final EditText emailTxt = bottomSheetView.findViewById(R.id.cliq_cash_amount);
        final TextView headerText = bottomSheetView.findViewById(R.id.header_text);
        final TextView headerTextSmall = bottomSheetView.findViewById(com.visa.R.id.text2);

        String text = getString(R.string.enter_correct_email_id);
        String textnote = getString(R.string.note_your_order_will_be_send_to_email_provided_below);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 0);
        int lenf = textnote.length();
        span.append(textnote);
        span.setSpan(new StyleSpan(Typeface.NORMAL), lenf, span.length(), 0);
        headerText.setText(span);

        String text2 = getString(R.string.order_will_be_send_here);
        String text2note = getString(R.string.note_you_can_still_change_your_email_later);
        SpannableStringBuilder span2 = new SpannableStringBuilder();
        span2.append(text2);
        span2.setSpan(new StyleSpan(Typeface.BOLD), 0, span2.length(), 0);
        int lenf2 = text2note.length();
        span2.append(text2note);
        span2.setSpan(new StyleSpan(Typeface.NORMAL), lenf2, span2.length(), 0);
        headerTextSmall.setText(span2);

        final TextView confirmBtn = bottomSheetView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // An empty address gets error_empty_email and an invalid one gets
                // enter_valid_email. Only a valid address closes the sheet, and it is sent
                // untrimmed to the profile update.
                if (TextUtils.isEmpty(emailTxt.getText().toString().trim())) {
                    emailTxt.setError(getString(R.string.error_empty_email));
                } else if (!TextUtils.isEmpty(emailTxt.getText().toString().trim()) && !GeneralUtils.isValidEmail(emailTxt.getText(), true)) {
                    emailTxt.setError(getString(R.string.enter_valid_email));
                } else {
                    dismissBottomSheet();
                    showProgressHUD(false);
                    updateCustomerProfile(emailTxt.getText().toString());
                }
            }
        });
        // The campaign event is logged when the sheet is shown, not when the email is confirmed.
        AnalyticsTracker.trackCampaignLink(this, "checkout: update email address", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), false, "");
        showBottomSheet(bottomSheetView);
    }

    /**
     * The button labelled change_cart opens the payment screen with request code 108. The one
     * labelled retry only closes the sheet.
     */
    private void showRetryPaymentSheet() {
        final ViewGroup container = findViewById(android.R.id.content);
        final View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.checkout_bottom_sheet_layout, container, false);
        final TextView titleText = bottomSheetView.findViewById(R.id.title_text);
        titleText.setText(getString(R.string.payment_unavailable));
        final TextView errorText = bottomSheetView.findViewById(R.id.error_text);
        bottomSheetView.findViewById(R.id.error_text).setVisibility(View.VISIBLE);
        bottomSheetView.findViewById(R.id.instruction_text).setVisibility(View.GONE);
        errorText.setText(getString(R.string.retry_remaining_payment));
        final TextView changeNowBtn = bottomSheetView.findViewById(R.id.positive_btn);
        changeNowBtn.setText(getString(R.string.change_cart));
        final TextView cancelBtn = bottomSheetView.findViewById(R.id.negative_btn);
        cancelBtn.setText(getString(R.string.retry));

        changeNowBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                dismissBottomSheet();
                showProgressHUD(false);
                openPaymentScreen(108);
            }
        });
        cancelBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                dismissBottomSheet();
            }
        });
        showBottomSheet(bottomSheetView);
    }

    /**
     * Fills in the loyalty balance only when a code is given, loyalty details are loaded, the
     * response has a paid amount and the server sent no balance of its own, so a server value is
     * never overwritten. For example, 500 points with 120 paid gives a balance of 380. The
     * response is always passed on as a single-item Observable, changed or not.
     */
    private ObservableSource applyLoyaltyToCouponResponse(String code, ApplyCouponsResponse response) throws Exception{
        if(!TextUtils.isEmpty(code) && paymentModes.getLoyaltyDetails() != null && response.getLoyaltyPointsPaidAmount() != null && response.getLoyaltyPointsBalance() == null){
            double balancePoints = paymentModes.getLoyaltyDetails().getLoyaltyPoints() - response.getLoyaltyPointsPaidAmount().getDoubleValue();
            response.setLoyaltyPointsBalance(new ProductPrice(balancePoints));
        }
        return Observable.just(response);
    }

    private void showLoyaltyAmountDialog(final double loyaltyBalance) {
        final ViewGroup container = findViewById(android.R.id.content);
        final View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.layout_loyalty_points_apply, container, false);
        final TextView text_loyalty_apply_title = bottomSheetView.findViewById(R.id.text_loyalty_apply_title);
        final TextView text_loyalty_apply_btn = bottomSheetView.findViewById(R.id.text_loyalty_apply_btn);
        final View view_loyalty_topline = bottomSheetView.findViewById(R.id.view_loyalty_topline);
        final TextView text_loyalty_apply_amount_info = bottomSheetView.findViewById(R.id.text_loyalty_apply_amount_info);
        final TextView text_error = bottomSheetView.findViewById(R.id.error_text);
        final EditText edit_loyalty_amount = bottomSheetView.findViewById(R.id.edit_loyalty_amount);
        text_loyalty_apply_amount_info.setText(getString(R.string.text_loyalty_enter_total_redeem));
        text_loyalty_apply_title.setText(getString(R.string.text_loyalty_current_balance, GeneralUtils.formatAmount(this, "" + loyaltyBalance)));
        text_error.setText(getString(R.string.text_loyalty_invalid_amount));
        edit_loyalty_amount.requestFocus();
        edit_loyalty_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int i, int i1, int i2) {

            }

            // Rules for the apply button: empty text disables it and hides the info line. An
            // amount above the balance disables it and turns the line red. Zero disables it.
            // Anything from just above zero up to the full balance enables it. For example, with a
            // balance of 250, "300" shows the error, "250" enables the button and "0" does not.
            // Text that does not parse, such as ".", lands in the catch and disables the button.
            @Override
            public void onTextChanged(CharSequence seq, int i, int i1, int i2) {
                try {
                    if (seq.length() > 0) {
                        text_loyalty_apply_amount_info.setVisibility(View.VISIBLE);
                        double amount = Double.parseDouble(seq.toString());
                        if (amount > loyaltyBalance) {
                            text_loyalty_apply_btn.setEnabled(false);
                            text_error.setVisibility(View.VISIBLE);
                            view_loyalty_topline.setBackground(getResources().getDrawable(R.drawable.topline_red));
                            text_loyalty_apply_amount_info.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.color_donot_like_red));
                            text_error.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.color_donot_like_red));
                        } else {
                            text_loyalty_apply_btn.setEnabled(amount != 0);
                            text_error.setVisibility(View.GONE);
                            view_loyalty_topline.setBackground(getResources().getDrawable(R.drawable.topline_gray));
                            text_loyalty_apply_amount_info.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.color_main_text));
                        }
                    } else {
                        text_loyalty_apply_btn.setEnabled(false);
                        text_loyalty_apply_amount_info.setVisibility(View.GONE);
                        text_error.setVisibility(View.GONE);
                        view_loyalty_topline.setBackground(getResources().getDrawable(R.drawable.topline_gray));
                    }
                } catch (Exception ex) {
                    GeneralUtils.logError(CheckoutActivity.this, ex);
                    text_loyalty_apply_btn.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable seq) {

            }
        });
        text_loyalty_apply_btn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
                // The text is parsed again here; the button is only enabled after the watcher has
                // parsed a non-zero amount within the balance.
                applyLoyaltyRedemption(Double.parseDouble(edit_loyalty_amount.getText().toString()), 201);
                AnalyticsTracker.trackLoyaltyPointsApply(CheckoutActivity.this, "checkout", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), true, currentCart, "", paymentModes.getLoyaltyDetails(), isLoyaltySelected());
            }
        });

        edit_loyalty_amount.setOnEditorActionListener((v, actionId, event) -> onEditorAction(text_loyalty_apply_btn, edit_loyalty_amount, v, actionId, event));
        showBottomSheet(bottomSheetView, null, R.style.BottomSheetDialog2);
    }

    private void submitCliqVoucher(View bottomSheetView) {
        EditText cardNo = bottomSheetView.findViewById(R.id.cliq_voucher_number);
        Editable cardNoStr = cardNo.getText();
        // Only minimum lengths are checked: at least 16 characters for the card and 6 for the PIN.
        // The card is checked first, focus moves to the field that failed, and no request is sent
        // until both pass.
        if (cardNoStr.length() < 16) {
            displayToastWithTrackError(getString(R.string.error_empty_cardno), Toast.LENGTH_LONG, "checkout", true, true, "checkout");
            cardNo.requestFocus();
            return;
        }

        EditText pinNo = bottomSheetView.findViewById(R.id.cliq_voucher_pin);
        Editable pinNoStr = pinNo.getText();
        if (pinNoStr.length() < 6) {
            displayToastWithTrackError(getString(R.string.error_empty_pinno), Toast.LENGTH_LONG, "checkout", true, true, "checkout");
            pinNo.requestFocus();
            return;
        }
        HttpService.getInstance().redeemCliqVoucher(cardNoStr.toString(), pinNoStr.toString(), cart.getCartGuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RedeemCliqVoucherModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The HUD is shown when the request starts. Completion hides it even if the screen
                // is finishing, while the error path does so only when the screen is still open.
                showProgressHUD(true);
            }

            @Override
            public void onNext(RedeemCliqVoucherModel response) {
                // UI updates are skipped once the activity is finishing.
                if (!isFinishing()) {
                    if (response != null && response.isSuccess()) {
                        paymentModes.getCliqCash().setTotalCliqCashBalance(response.getTotalCliqCashBalance());
                        if (paymentModes.getCliqCash() != null && paymentModes.getCliqCash().getTotalCliqCashBalance() != null) {
                            // The paid amount has the rupee sign removed, and "0" is used when it
                            // is empty.
                            setCliqCashBalanceText(String.valueOf(paymentModes.getCliqCash().getTotalCliqCashBalance().getDoubleValue()), !TextUtils.isEmpty(paymentModes.getCliqCash().getPaidCliqCashBalance()) ? paymentModes.getCliqCash().getPaidCliqCashBalance().replace("₹", "") : "0");
                        }
                        displayToastWithTrackError(response.getAcknowledgement(), Toast.LENGTH_LONG, "", false, false, "checkout");
                        dismissBottomSheet();
                    } else {
                        final String errorMessage;
                        // A null response, or an empty or generic formatted error, gets a generic
                        // voucher error. Otherwise the server's formatted error is shown. With no
                        // response the API error code is reported as the string "null".
                        if (response == null) {
                            errorMessage = getString(R.string.verify_voucher_error);
                        } else {
                            errorMessage = GeneralUtils.isGenericErrorMessage(response.getFormattedError())
                                    ? getString(R.string.verify_voucher_error) : response.getFormattedError();
                        }
                        displayToastWithTrackErrorWithAPIName(errorMessage, Toast.LENGTH_LONG, "checkout", false, true, "checkout", "redeemCliqVoucher", response != null ? response.getErrorCode() : "null");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing()) {
                    hideProgressHUD();
                    handleRetrofitError(e,"checkout","checkout");
                }
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so one of the two removal handlers always runs.
     */
    private void showLoyaltyRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<font color='#99000000'>" + getString(R.string.text_loyalty_remove_points_msg) + "</font>"));
        builder.setPositiveButton(Html.fromHtml("<font color='#6200ee'>CHANGE</font>"), (dialogInterface, i) -> {
            onRemoveLoyaltyConfirmed(dialogInterface, i);
        });
        builder.setNegativeButton(Html.fromHtml("<font color='#6200ee'>CANCEL</font>"), (dialogInterface, i) -> {
            onRemoveLoyaltyCancelled(dialogInterface, i);
        });
        builder.setCancelable(false);
        builder.show();
    }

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
                    ((NestedScrollView) findViewById(R.id.nestedScrollView)).smoothScrollTo(0,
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
                    ((NestedScrollView) findViewById(R.id.nestedScrollView)).smoothScrollTo(0,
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
                        addressRecyclerView.addItemDecoration(new ListDividerDecoration(this, ContextCompat.getColor(this, R.color.black5), 1f));
                        cartAdapter = new CartItemAdapter(this,
                                cart.getProducts(), isBuyNowCheckout);
                        addressRecyclerView.setAdapter(cartAdapter);
                    } else {
                        findViewById(R.id.deliveryCard).setVisibility(View.VISIBLE);
                        emptyStateView.setVisibility(View.GONE);
                    }
                    if (scrollToPayment) {
                        ((NestedScrollView) findViewById(R.id.nestedScrollView)).smoothScrollTo(0,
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
            refreshBankOffers();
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
                new Handler().postDelayed(this::scrollToSection, 100);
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
                .setNegativeButton(R.string.back_to_bag, (dialog, which) -> onBackDialogConfirmed(dialog, which));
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
                                // cityField, landmarks and landmarkField are cleared, so none of
                                // them keep values from the previous pincode.
                                isCodAllowed = false;
                                showSnackBarWithTrackError(mToolbar, getString(R.string.ppsCdpNotServiceableHub1),
                                        Snackbar.LENGTH_LONG, "checkout", false, true, "checkout");
                                stateSpinner.setSelection(0);
                                cityField.setText("");
                                populateLandmarks(null);
                                landmarkField.setText("");
                            } else {
                                pendingCouponType--;
                                fetchPinCodeData(pinCode);
                            }
                            hideProgressHUD();
                            return;
                        }
                        isCodAllowed = true;
                        populateLandmarks(data.getLandMarks());
                        if (stateNames.contains(data.getState().getName())) {
                            stateSpinner.setSelectItem(data.getState().getName());
                        }
                        if (!TextUtils.isEmpty(data.getCityName())) {
                            cityField.setText(data.getCityName());
                        }
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        isCodAllowed = false;
                        stateSpinner.setSelection(0);
                        cityField.setText("");
                        populateLandmarks(null);
                        landmarkField.setText("");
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
                            refreshBankOffers();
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
                                bindPaymentModeAdapter(false);
                                refreshCheckoutLayout(true);
                            } else if (requestCode == 205) {
                                showLoyaltyDetails();
                            } else {
                                bindPaymentModeAdapter(true);
                                hideProgressHUD();
                            }
                        } else {
                            // On an unsuccessful response the switch is also reverted; the price
                            // breakup and error toast are shown only when the response carries a
                            // cart amount.
                            GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                            refreshBankOffers();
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

  private void showAddGiftCardSheet() {
    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);

    // Inflated against the content root for layout params but not attached; showBottomSheet
    // displays it.
    View bottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_add_gift_card, root, false);

    ((EditText) bottomSheet.findViewById(R.id.cliq_voucher_pin))
        .setOnEditorActionListener(
            (view, actionId, event) -> handleEditorAction(bottomSheet, view, actionId, event));

    bottomSheet.findViewById(R.id.btn_confirm).setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        submitCliqVoucher(bottomSheet);
      }
    });

    AnalyticsTracker.trackCampaignLink(
        this,
        "checkout: add gift card",
        "checkout",
        AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
        false,
        "");

    showBottomSheet(bottomSheet);
  }

  /**
   * Attaches each product's pin code response by matching ussid, ignoring case, with the first
   * match winning. The cart's products are replaced only when both lists are non-empty.
   */
  private void applyFailedOrderAddress(FailedOrderPinCodeAndAddress addressResponse) {
    this.selectedAddress = addressResponse.getSelectedAddress();
    // Runs before the background task, whose result is written into collectPaymentRequest.
    buildPaymentAddressRequest();
    List<CartProduct> products = addressResponse.getProducts();
    List<PinCodeResponse> pinCodeResponses = addressResponse.getPinCodeResponseList();
    if (!GeneralUtils.isNullOrEmpty(pinCodeResponses)
        && !GeneralUtils.isNullOrEmpty(products)) {
      for (CartProduct cartProduct : products) {
        for (PinCodeResponse pinCodeResponse : pinCodeResponses) {
          if (pinCodeResponse.getUssid() != null
              && pinCodeResponse.getUssid().equalsIgnoreCase(cartProduct.getUssid())) {
            cartProduct.setPinCodeResponse(pinCodeResponse);
            break;
          }
        }
      }
      cart.setProducts(addressResponse.getProducts());
    }
    AsyncTask<Void, Void, ServiceableSlavesItemList> asyncTask =
        new AsyncTask<Void, Void, ServiceableSlavesItemList>() {
          @Override
          protected ServiceableSlavesItemList doInBackground(Void... voids) {
            // For a null or empty cart, the shared serviceableSlaves is returned without its item
            // list being replaced.
            if (cart != null
                && cart.getProducts() != null
                && !cart.getProducts().isEmpty()) {
              ArrayList<ServiceableSlavesItem> cartItemsList =
                  new ArrayList<ServiceableSlavesItem>();
              for (CartProduct product : cart.getProducts()) {
                ServiceableSlavesItem serviceableSlavesItem = new ServiceableSlavesItem();
                // Products without a pin code response, and those flagged "Y" as giveaways, are
                // skipped. They are neither added nor allowed to empty the list.
                if (product.getPinCodeResponse() != null
                    && !"Y".equalsIgnoreCase(product.getIsGiveAway())) {
                  serviceableSlavesItem.setDeliveryMode(product.getSelectedDeliveryModeCode());
                  serviceableSlavesItem.setQuantity(product.getQtySelectedByUser());
                  serviceableSlavesItem.setUssId(product.getPinCodeResponse().getUssid());
                  boolean productPresent = false;
                  if (!GeneralUtils.isNullOrEmpty(
                      product.getPinCodeResponse().getValidDeliveryModes())) {
                    for (ValidDeliveryMode deliveryMode :
                        product.getPinCodeResponse().getValidDeliveryModes()) {
                      // A product counts as present once any valid delivery mode type matches its
                      // selected mode, ignoring case. Each mode's type must be non-null because
                      // equalsIgnoreCase is called on it.
                      if (deliveryMode
                          .getType()
                          .equalsIgnoreCase(serviceableSlavesItem.getDeliveryMode())) {
                        if ("CNC".equalsIgnoreCase(serviceableSlavesItem.getDeliveryMode())) {
                          for (CNCServiceableSlavesData cncServiceableSlavesData :
                              deliveryMode.getCNCServiceableSlavesData()) {
                            // There is no break, so every store whose id matches the selected CNC
                            // store overwrites these fields and the last match wins. If no store
                            // matches, the item is still added with its store fields unset.
                            if (cncServiceableSlavesData
                                .getStoreId()
                                .equalsIgnoreCase(product.getSelectedStoreCNC())) {
                              serviceableSlavesItem.setFulfilmentType(
                                  cncServiceableSlavesData.getFulfillmentType());
                              serviceableSlavesItem.setServiceableSlaves(
                                  cncServiceableSlavesData.getServiceableSlaves());
                              serviceableSlavesItem.setStoreId(product.getSelectedStoreCNC());
                            }
                          }
                        } else {
                          serviceableSlavesItem.setFulfilmentType(
                              deliveryMode.getFulfilmentType());
                          serviceableSlavesItem.setServiceableSlaves(
                              deliveryMode.getServiceableSlaves());
                        }
                        productPresent = true;
                      }
                    }
                  }
                  // A product without a matching delivery mode invalidates the whole list
                  if (!productPresent) {
                    cartItemsList.clear();
                    break;
                  } else {
                    cartItemsList.add(serviceableSlavesItem);
                  }
                }
              }
              // An empty list here makes onPostExecute show the failure toast and open order
              // history instead of fetching payment modes.
              serviceableSlaves.setItem(cartItemsList);
            }
            return serviceableSlaves;
          }

          @Override
          protected void onPostExecute(ServiceableSlavesItemList serviceablePincode) {
            super.onPostExecute(serviceablePincode);
            List<ServiceableSlavesItemList> serviceableSlavesItemList = new ArrayList<>();
            serviceableSlavesItemList.add(serviceablePincode);
            ((WrapperItems) collectPaymentRequest.getWrapperItems().get(0))
                .setWrapperInventoryItems(serviceableSlavesItemList);
            if (serviceablePincode != null
                && !(GeneralUtils.isNullOrEmpty(serviceablePincode.getItem()))) {
              fetchPaymentModes(null, false);
              isNetBankingSelected = true;
            } else {
              hideProgressHUD();
              displayToastWithTrackError(
                  getString(R.string.payment_order_failed), Toast.LENGTH_SHORT, "checkout", false, false, "checkout");
              openOrderHistory();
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
        };
    // This runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
    // default serial executor. The cart is read off the main thread here.
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * -1 matches none of the special result codes, so a successful release applies payment modes
   * with refresh.
   */
  private void releaseLoyaltyPoints2() {
    openPaymentScreen(-1);
  }

  private void prepareCollectPayment() {
    // An invalid cart stops here, and the toast appears only when an error message is present.
    if (isCartInvalid) {
      if (!TextUtils.isEmpty(cartErrorMessage)) {
        displayToastWithTrackError(
            cartErrorMessage, Toast.LENGTH_LONG, "checkout", false, false, "checkout");
      }
      return;
    }
    if (recyclerView == null || paymentModeAdapter == null) {
      return;
    }

    if (this.collectPaymentRequest != null
        && !GeneralUtils.isNullOrEmpty(this.collectPaymentRequest.getWrapperItems())) {
      if (isPrepaidOrder) {
        // Only the wrapper item list is checked for emptiness. For prepaid orders, the nested
        // address lists must each hold at least one element.
        CollectPaymentAddress address =
            this.collectPaymentRequest
                .getWrapperItems()
                .get(0)
                .getWrapperAddressItems()
                .get(0)
                .getAddressItems()
                .get(0);

        address.setAddressType("Shipping");
      }
      // PSP items are reset on every attempt before the selected mode runs.
      this.collectPaymentRequest.getWrapperItems().get(0).setWrapperPspItems(null);
    }
    proceedWithSelectedPaymentMode();
  }

  private void fetchTermsAndConditions(String tnCUrl) {
    showProgressHUD(true);
    HttpService.getInstance()
        .getTncData(tnCUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<NoCostEMITermsAndCondition>() {
              @Override
              public void onSubscribe(Disposable d) {}

              @Override
              public void onNext(NoCostEMITermsAndCondition noCostEMITermsAndCondition) {
                // A null or unsuccessful response shows nothing. The progress HUD is still hidden
                // in onComplete.
                if (noCostEMITermsAndCondition != null && noCostEMITermsAndCondition.isSuccess()) {
                  // show commits a fragment transaction, which can throw if the activity state is
                  // already saved. The exception is logged rather than crashing checkout.
                  try {
                    NoCostEmiTermsFragment2 noCostEmiTermsFragment2 =
                        new NoCostEmiTermsFragment2();
                    noCostEmiTermsFragment2.setTermsAndTitle(
                        noCostEMITermsAndCondition.getTermsAndCondition(),
                        "Sample Loyalty Programme");
                    noCostEmiTermsFragment2.show(getSupportFragmentManager().beginTransaction(), "");
                  } catch (Exception exception) {
                    GeneralUtils.logError(CheckoutActivity.this, exception);
                  }
                }
              }

              @Override
              public void onError(Throwable exception) {
                hideProgressHUD();
                handleRetrofitError(exception, "checkout", "Checkout Screen");
              }

              @Override
              public void onComplete() {
                hideProgressHUD();
              }
            });
  }

  /**
   * Once the field grows past 5 lines, the parent is asked not to intercept touches so the field
   * can scroll itself. Returning false lets the EditText still handle the event.
   */
  private boolean handleEditTextTouch(View v, MotionEvent event) {

    if (addressField.getLineCount() > 5) {
      v.getParent().requestDisallowInterceptTouchEvent(true);
      // Both tests check only the low bit of the action. ACTION_UP (1) passes, and so does
      // ACTION_CANCEL (3), so the parent gets the touch back on either.
      if ((event.getAction() & MotionEvent.ACTION_UP) != 0
          && (event.getActionMasked() & MotionEvent.ACTION_UP) != 0) {
        v.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    return false;
  }

  /**
   * Does nothing unless payment modes with loyalty details are loaded. resultCode picks the
   * follow-up on success: 108 applies payment modes without refresh and shows the payment step,
   * 206 applies CliqCash, and any other value, such as -1, applies them with refresh. On a failed
   * response, 201 leaves the switch as it is.
   */
  private void openPaymentScreen(int resultCode) {
    if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {

      HttpService.getInstance()
          .releaseLoyaltyPoints(
              cart.getCartGuid(),
              paymentModes.getLoyaltyDetails().getLoyaltyPoints(),
              paymentModes.getLoyaltyDetails().getLoyaltyPoints())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new Observer<ApplyCliqCashResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                  showProgressHUD(false);
                }

                @Override
                public void onNext(ApplyCliqCashResponse response) {
                  hideProgressHUD();
                  if (response == null || !response.isSuccess()) {
                    // A null or unsuccessful response flips the loyalty switch back unless
                    // resultCode is 201. A network error at onError flips it back for every code.
                    if (resultCode != 201) {
                      GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                    }
                    refreshBankOffers();

                    if (response != null && response.getCartAmount() != null) {
                      if (bankCoupon != null) {
                        bankCoupon.setSelected(response.isBankPromotionApplied());
                      }
                      cart.setCartAmount(response.getCartAmount());

                      CartAmount amount = response.getCartAmount();

                      // Optional amounts are sent as "" when null. Bag total and payable amount
                      // are dereferenced directly, so the response's cart amount must carry both.
                      showPriceBreakup(
                          amount.getBagTotal().getFormattedValue(),
                          amount.getTotalDiscountAmount() == null
                              ? ""
                              : amount.getTotalDiscountAmount().getFormattedValue(),
                          amount.getBagDiscount() == null
                              ? ""
                              : amount.getBagDiscount().getFormattedValue(),
                          amount.getCouponDiscountAmount() == null
                              ? ""
                              : amount.getCouponDiscountAmount().getFormattedValue(),
                          amount.getShippingCharge() == null
                              ? ""
                              : amount.getShippingCharge().getFormattedValue(),
                          amount.getAdditionalDiscount(),
                          (response.isCliqCashApplied()
                                  && response.getCliqCashPaidAmount() != null)
                              ? response.getCliqCashPaidAmount().getFormattedValue()
                              : "",
                          (response.isLoyaltyPointsApplied()
                                  && response.getLoyaltyPointsPaidAmount() != null)
                              ? response.getLoyaltyPointsPaidAmount().getFormattedValue()
                              : "",
                          amount.getCartDiscount() == null
                              ? ""
                              : amount.getCartDiscount().getFormattedValue(),
                          amount.getNoCostEMIDiscountValue() == null
                              ? ""
                              : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                          amount.getPaybleAmount().getFormattedValue(),
                          amount.getBagSubTotal() != null
                              ? amount.getBagSubTotal().getFormattedValue()
                              : "",
                          amount.getTotalSavings() != null
                              ? amount.getTotalSavings().getFormattedValue()
                              : "");
                      displayToastWithTrackError(
                          response.getFormattedError(), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                    }

                    hideProgressHUD();
                  } else {
                    notifySelectedPaymentHolder();

                    bankPromotionApplied = response.isBankPromotionApplied();
                    loyaltyPointsApplied = response.isLoyaltyPointsApplied();

                    if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
                      // Both the balance and the paid amount are read without null checks, so a
                      // successful response must include them.
                      paymentModes
                          .getLoyaltyDetails()
                          .setLoyaltyPointsBalance(response.getLoyaltyPointsBalance().getDoubleValue());
                      paymentModes
                          .getLoyaltyDetails()
                          .setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
                    }
                    if (bankCoupon != null) {
                      bankCoupon.setSelected(response.isBankPromotionApplied());
                    }

                    refreshBankOffers();

                    // Must be stored before updateRemainingAmountView runs below, since that view
                    // reads the new state.
                    hasRemainingAmount = response.isRemainingAmount();

                    if (response.getCartAmount() != null
                        && response.getCartAmount().getPaybleAmount() != null) {
                      cart.setCartAmount(response.getCartAmount());
                      CartAmount amount = response.getCartAmount();

                      showPriceBreakup(
                          amount.getBagTotal().getFormattedValue(),
                          amount.getTotalDiscountAmount() == null
                              ? ""
                              : amount.getTotalDiscountAmount().getFormattedValue(),
                          amount.getBagDiscount() == null
                              ? ""
                              : amount.getBagDiscount().getFormattedValue(),
                          amount.getCouponDiscountAmount() == null
                              ? ""
                              : amount.getCouponDiscountAmount().getFormattedValue(),
                          amount.getShippingCharge() == null
                              ? ""
                              : amount.getShippingCharge().getFormattedValue(),
                          amount.getAdditionalDiscount(),
                          (response.isCliqCashApplied()
                                  && response.getCliqCashPaidAmount() != null)
                              ? response.getCliqCashPaidAmount().getFormattedValue()
                              : "",
                          (response.isLoyaltyPointsApplied()
                                  && response.getLoyaltyPointsPaidAmount() != null)
                              ? response.getLoyaltyPointsPaidAmount().getFormattedValue()
                              : "",
                          amount.getCartDiscount() == null
                              ? ""
                              : amount.getCartDiscount().getFormattedValue(),
                          amount.getNoCostEMIDiscountValue() == null
                              ? ""
                              : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                          amount.getPaybleAmount().getFormattedValue(),
                          amount.getBagSubTotal() != null
                              ? amount.getBagSubTotal().getFormattedValue()
                              : "",
                          amount.getTotalSavings() != null
                              ? amount.getTotalSavings().getFormattedValue()
                              : "");
                    }

                    showLoyaltyPoints();
                    updateRemainingAmountView();

                    if (resultCode == 108) {
                      bindPaymentModeAdapter(false);
                      setPaymentSectionVisibility(View.VISIBLE);
                    } else if (resultCode == 206) {
                      applyCliqCashCoupon();
                    } else {
                      bindPaymentModeAdapter(true);
                      hideProgressHUD();
                    }
                    // Analytics tracking for the loyalty points toggle
                    AnalyticsTracker.trackLoyaltyPointToggle(
                        CheckoutActivity.this,
                        "checkout",
                        "checkout",
                        AppPreferences.getInstance(CheckoutActivity.this)
                            .getString2("saved_pin_code", "110001"),
                        true,
                            currentCart,
                        "",
                        paymentModes.getLoyaltyDetails(),
                        isLoyaltySelected());
                  }
                }

                @Override
                public void onError(Throwable exception) {
                  GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                  hideProgressHUD();
                  handleRetrofitError(exception, "checkout", "checkout");
                }

                @Override
                public void onComplete() {}
              });
    }
  }

  private void openOrderConfirmation(String orderSolrIds) {
    Logger.logDebug(
        "OnlinePaymentActivity", "Starting OrderConfirmationActivity: showOrderConfirmationActivity");
    GeneralUtils.showDebugToast(
        this,
        "OrderId: "
            + orderSolrIds
            + ", isCollectFlow: "
            + isPrepaidOrder
            + ",isGiftCardFlow: "
            + isGiftCardCheckout2
            + ", isFailedPayment: "
            + isFailedCheckout
            + ", Rating Above Limit: "
            + getRatingLimit()
            + ",isBuyNow: "
            + isBuyNowCheckout);
    Intent intent = new Intent(this, OrderConfirmationActivity.class);
    intent.putExtra("INTENT_PARAM_ORDER_ID", orderSolrIds);
    intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", isPrepaidOrder);
    intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout2);
    intent.putExtra("is_failed_checkout", isFailedCheckout);
    intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", getRatingLimit());
    intent.putExtra("is_buy_now_checkout", isBuyNowCheckout);
    startActivity(intent);
    // The HUD is hidden after the confirmation screen has been started.
    hideProgressHUD();
  }

  private void proceedWithSelectedPaymentMode() {
    RecyclerView.ViewHolder viewHolder =
        recyclerView.findViewHolderForAdapterPosition(
            paymentModeAdapter.getSelectedPosition());

    // isCliqCashEligible is a Boolean and is unboxed here, so it must be set before this runs.
    // Dispatch continues only when CliqCash is eligible or a UPI app is chosen. Otherwise a toast
    // is shown: the card message if no holder is laid out at the selected position, the general
    // message if one is.
    if (isCliqCashEligible || selectedUpiApp != null) {

    } else if (viewHolder == null) {
      displayToastWithTrackError(
          getString(R.string.text_card_payment_validation_msg),
          Toast.LENGTH_LONG,
          "checkout", true, true, "checkout");
      return;
    } else {
      displayToastWithTrackError(
          getString(R.string.text_payment_validation_msg),
          Toast.LENGTH_LONG,
          "checkout", true, true, "checkout");
      return;
    }

    // In each branch, a prepaid order that is not yet allowed to pay goes to onPrepaidCheckout
    // instead. EMI and generic options also require the holder's needsPrepaidCheckout. If the
    // holder is null or of another type, nothing happens.
    if (viewHolder instanceof CardPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((CardPaymentHolder) viewHolder).submitCardDetails();
      }
    } else if (viewHolder instanceof SavedCardHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((SavedCardHolder) viewHolder).validateAndPay();
      }
    } else if (viewHolder instanceof NetBankingPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((NetBankingPaymentHolder) viewHolder).onPayClicked();

        // paymentMode is set only after the holder call. Card, saved card and generic options
        // leave the previous value in place.
        CheckoutActivity.paymentMode = "Netbanking";
      }
    } else if (viewHolder instanceof EMIPaymentMethodHolder) {
      if (isPrepaidOrder && ((EMIPaymentMethodHolder) viewHolder).isDetailsShown2() && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((EMIPaymentMethodHolder) viewHolder).onPayClick();

        CheckoutActivity.paymentMode = "EMI";
      }
    } else if (viewHolder instanceof PaytmPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((PaytmPaymentHolder) viewHolder).proceedWithPaytm();
        CheckoutActivity.paymentMode = "Paytm";
      }
    } else if (viewHolder instanceof PaymentOptionViewHolder) {
      if (isPrepaidOrder && !isPaymentAllowed && ((PaymentOptionViewHolder) viewHolder).isPayPalEnabled()) {
        onPrepaidCheckout();
      } else {
        ((PaymentOptionViewHolder) viewHolder).proceedToPayment();

      }
    } else if (viewHolder instanceof UpiPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((UpiPaymentHolder) viewHolder).startPaymentFlow();
        CheckoutActivity.paymentMode = "UPI";
      }
    }
  }

  private void setPaymentSectionVisibility(int visibility) {
    View paymentSection = findViewById(R.id.section_payment);
    paymentSection.setVisibility(visibility);
  }

  private void onCliqCashToggled(CompoundButton buttonView, boolean isChecked) {

    // The toggle is tracked before any branch, so both checking and unchecking are recorded.
    AnalyticsTracker.trackMyCliqBalanceToggle(
        isChecked,
        CheckoutActivity.this,
        "checkout",
        "Checkout Screen",
        AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"),
        false);

    // A coupon code, empty or null counting as none, takes priority over applied loyalty points.
    // Only when neither is set is CliqCash applied directly.
    if (isChecked) {
      if (!TextUtils.isEmpty(couponCode)) {
        showConfirmationSheet();
      } else if (loyaltyPointsApplied) {
        showChangeAddressDialog();
      } else {
        applyCliqCashCoupon();
      }
    } else {
      clearCliqCash();
    }
  }

  private void showPaymentOptionsDialog() {
    // Only one dialog is kept. A new one is built on each call and is not shown once the activity
    // is finishing, since a dialog cannot attach to a finishing window.
    if (bankSpinner != null && bankSpinner.isShowing()) return;
    bankSpinner =
        new CliqCashActivationDialog(
            this, paymentModes, result -> handleWalletOtpResult(result));
    bankSpinner.setCanceledOnTouchOutside(true);
    bankSpinner.setOnDismissListener(dialog -> {});
    if (!isFinishing()) bankSpinner.show();
  }

  private void proceedWithCheckout() {
    Customer customer = HttpService.getInstance().getAppCustomer();
    // A complete customer with no email must update it first. Address submission starts only on
    // the other path.
    if (GeneralUtils.isCustomerComplete(customer) && TextUtils.isEmpty(customer.getEmailId())) {
      showUpdateEmailSheet();
    } else {
      showProgressHUD(true);
      submitAddress();
    }
  }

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

    private void addNewAddress3(String postalCode, String firstName, String lastName, String address1, String town, String phone, String addressType, String defaultFlag, String landmark, String state) {
        // Two empty strings are passed between address1 and postalCode.
        HttpService.getInstance().addNewAddress(firstName, lastName, address1, "", "", postalCode, town, landmark, state, phone, defaultFlag, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), Toast.LENGTH_LONG,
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
        emptyStateView = findViewById(R.id.empty_cart_layout);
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
        editAddressText = findViewById(R.id.edit_address);
        continueButton = findViewById(R.id.buttonContinue);
        showMoreAddressesText = findViewById(R.id.show_more_address);
        selectedAddressTextView = findViewById(R.id.selected_address_view);

        if (getIntent() != null && getIntent().getExtras() != null) {
            isGiftCardCheckout2 = getIntent().getBooleanExtra(INTENT_PARAM_GIFT_CARD_CHECKOUT, false);
            couponCode = getIntent().getStringExtra(INTENT_PARAM_COUPON_CODE);
            addressId = getIntent().getStringExtra(INTENT_PARAM_ADDRESS_ID);
            isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);
            isFailedCheckout = getIntent().getBooleanExtra(EXTRA_IS_FAILED_CHECKOUT, false);
        }
        fetchApplicationProperties();
        initClickListeners();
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

    private void resetWalletSwitch(DialogInterface dialog) {
        GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
    }

    private void resetLoyaltySwitch(DialogInterface dialog) {
        GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
    }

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
                    .flatMap(response ->
                            updateAddressWithCity(response)
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Cart>() {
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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), Toast.LENGTH_SHORT,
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
        HttpService.getInstance().selectDeliveryMode(deliveryModeCode, isAlways, false, isBuyNowCheckout).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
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
                            displayToastWithTrackErrorWithAPIName(getString(R.string.error_msg_generic), Toast.LENGTH_SHORT,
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
        HttpService.getInstance().applyCartCoupons(this.cart.getCartGuid(), !(bankCoupon2 == null || TextUtils.isEmpty(bankCoupon2.getOfferCode())) ? bankCoupon2.getOfferCode() : this.bankCoupon.getOfferCode()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(applyCouponsResponse -> applyLoyaltyBalance(applyCouponsResponse)).subscribe(new Observer<ApplyCouponsResponse>() {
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
                            CheckoutActivity.this.displayToastWithTrackError(applyCouponsResponse.getCouponMessage(), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                            AnalyticsTracker.trackCouponApplied(CheckoutActivity.this, "checkout", "checkout", AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, false, bankCoupon.getOfferCode());
                            CleverTapEvents.trackPromotionApplied(bankCoupon.getOfferCode(), "Yes");
                            AnalyticsEvents.logPromotionApplied(CheckoutActivity.this, bankCoupon.getOfferCode(), "Yes");
                            CheckoutActivity.this.bankPromotionApplied = applyCouponsResponse.isBankPromotionApplied();
                            CheckoutActivity.this.cliqCashApplied = applyCouponsResponse.isCliqCashApplied();
                            CheckoutActivity.this.loyaltyPointsApplied = applyCouponsResponse.isLoyaltyPointsApplied();
                            CheckoutActivity.this.applyLoyaltyBalances(applyCouponsResponse);
                            CheckoutActivity.this.bindPaymentModeAdapter(true);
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
                            CheckoutActivity.this.refreshBankOffers();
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
                CheckoutActivity.this.applyLoyaltyBalances(applyCouponsResponse);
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
                CheckoutActivity.this.bindPaymentModeAdapter(true);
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
                CheckoutActivity.this.refreshBankOffers();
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

    public void setPaymentMethodSelected(boolean cartInvalid) {
        this.isCartInvalid = cartInvalid;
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
        applyLoyaltyBalances(applyCouponsResponse);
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
     * clientAuthToken, orderId and displayNote go into the payload as they are; isGooglePay is
     * passed to getPaymentMethod.
     */
    public void startUpiTransaction(String clientAuthToken, boolean isGooglePay, String orderId, String displayNote) {
        // The SDK must exist and be initiated before process is called.
        initHyperServices();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", "dbd20506-e1d3-414e-bd11-b7c8afc4930b");
            jsonObject.put("service", "in.dortarix.ec");
            JSONObject payload = new JSONObject();
            payload.put("action", "upiTxn");
            payload.put("orderId", orderId);
            payload.put("paymentMethod", this.selectedUpiApp.getPaymentMethod(isGooglePay));
            payload.put("displayNote", displayNote);
            payload.put("clientAuthToken", clientAuthToken);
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
    public void processCardTransaction(String paymentId, JustPayOrderResponse justPayOrderResponse, JSONObject payload, TaskResultListener taskResultListener) {
        if (this.hyperCardEnabled.booleanValue()) {
            initHyperServices();
            this.pendingPaymentId = paymentId;
            this.justPayOrder = justPayOrderResponse;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("requestId", "11c83a5c-139f-4954-b6dc-11d13ca2f109");
                jsonObject.put("service", "in.dortarix.ec");
                // The caller's JSON object is changed in place and becomes the payload.
                payload.put("action", "cardTxn");
                payload.put("endUrls", AppUrlConfig.getPaymentUrlPatterns());
                jsonObject.put("payload", payload);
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
        String pinCode = preferences.getString2("saved_pin_code", "110001");
        HttpService.getInstance().checkAppliancePincode(pinCode,appliancePincode.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApplianceExchangePincodeResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is held so onComplete can dispose it.
                autoDisposable.add(disposable);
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

    public void startWalletTransaction(String clientAuthToken, boolean isSavedCard, String orderID, String displayNote) {
        initHyperServices();
        org.json.JSONObject godelPayload = new org.json.JSONObject();
        try {
            godelPayload.put("requestId", "b88d2b4f-24b8-4626-a91f-b9cdadd8ca41");
            godelPayload.put("service", "in.dortarix.ec");
            org.json.JSONObject innerPayload = new org.json.JSONObject();
            innerPayload.put("action", "walletTxn");
            innerPayload.put("orderId", orderID);
            // selectedUpiApp must already be set, normally by the UPI chooser, or this line
            // throws.
            innerPayload.put("paymentMethod", selectedUpiApp.getPaymentMethod(isSavedCard));
            innerPayload.put("displayNote", displayNote);
            innerPayload.put("clientAuthToken", clientAuthToken);
            innerPayload.put("endUrls", AppUrlConfig.getPaymentUrlPatterns());
            innerPayload.put("sdkPresent", selectedUpiApp.getSdkPresentName());
            godelPayload.put("payload", innerPayload);
        } catch (org.json.JSONException e) {
            GeneralUtils.logException(e);
        }

        // The request carries the client auth token, so only the order id is logged.
        Logger.logInfo("initiateWalletTxn", "Request: orderId=" + orderID);
        hyperServices.process(godelPayload);
        // The HUD is hidden once the request has been handed to the SDK.
        hideProgressHUD();
    }

    public void launchOnlinePayment(JustPayTxnResponse response, String justPayOrderId, String successUrl, String dortarixMerchantId, String paymentMode, String pspName, String pspOrderId, String pspAuditId, String orderId) {
        Authentication authentication = response.getPayment().getAuthentication();
        Intent i;
        if (loyaltyPointsApplied && (!isPrepaidOrder || "Dortarix".equalsIgnoreCase(pspName))) {
            i = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
        } else {
            i = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
        }
        i.putExtra("INTENT_PARAM_JUST_PAY_AUTH", authentication);
        i.putExtra("INTENT_PARAM_PAYMENT_MODE", paymentMode);
        i.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", isPrepaidOrder);
        i.putExtra("is_failed_checkout", isFailedCheckout);
        i.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout2);
        i.putExtra("INTENT_PARAM_IS_STRIPE_ENABLED", isPrepaidOrder);
        i.putExtra("INTENT_PARAM_JUST_PAY_ORDER_ID", justPayOrderId);
        i.putExtra("INTENT_PARAM_PSP_AUDIT_ID", pspAuditId);
        i.putExtra("INTENT_PARAM_PSP_NAME", pspName);
        i.putExtra("INTENT_PARAM_PSP_ORDER_ID", pspOrderId);
        i.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        i.putExtra("INTENT_PARAM_PAYMENT_DORTARIX_MERCHANT_ID", dortarixMerchantId);
        i.putExtra("is_buy_now_checkout", isBuyNowCheckout);
        i.putExtra("INTENT_PARAM_PAYMENT_SUCCESS_URL", successUrl);
        i.putExtra("INTENT_PARAM_PAYMENT_TOTAL", payableAmount);
        i.putExtra("IN_APP_RATING_ABOVE_LIMIT", getRatingLimit());
        // The cart is passed as a Gson JSON string rather than as a parcelable.
        i.putExtra("INTENT_PARAM_CART", new Gson().toJson(cart));
        // Request code 13 identifies this launch when the result comes back.
        startActivityForResult(i, 13);
        trackCheckoutAnalytics(paymentMode);
    }

    public void applyBankCoupon(boolean isBankOffer, BankCoupon bankCoupon) {
        // A bank coupon is applied directly only while no coupon code is held. Otherwise the sheet
        // lets the user decide between the two.
        if (TextUtils.isEmpty(couponCode)) {
            if (isBankOffer) {
                showProgressHUD(false);
                applyCoupon(bankCoupon);
            } else {
                showProgressHUD(false);
                applyCoupon(0, null, bankCoupon.getOfferCode(), null, -1, null, null, false);
            }
        } else  {
            hideProgressHUD();
            showBankCouponSheet(isBankOffer, bankCoupon);
        }
    }

    public void setOrderId(String orderId) {
        // The order id is kept in emiPromoCodeAlt, the same field setCouponCodeAndOrderId writes.
        emiPromoCodeAlt = orderId;
    }

    public void setCouponCodeAndOrderId(String couponCode, String orderId) {
        this.couponCode = couponCode;
        this.emiPromoCodeAlt = orderId;
    }

    public boolean isEmiEnabled() {
        return emiEnabled;
    }

    public void setPaymentAllowed(boolean isAllowed) {
        this.isPaymentAllowed = isAllowed;
    }

    public boolean isNetBankingAllowed() {
        return netBankingAllowed;
    }

    public void setDisplayNote(String displayNote) {
        // The display note is stored in appliedCouponCode.
        this.appliedCouponCode = displayNote;
    }

    public boolean isCodSelected() {
        return isCodSelected2;
    }

    public void updatePayButtonState(boolean isEnabled) {
        // Restyling happens only when the state changes. isCliqCashEligible holds the last state
        // applied to the button.
        if (isCliqCashEligible.booleanValue() != isEnabled) {
            isCliqCashEligible = isEnabled;
            titleText.setBackgroundTintList(ContextCompat.getColorStateList(this, isEnabled ? R.color.black : R.color.payment_disabled_btn_color));
            // The enabled text colour comes from the HyperSDK resources, not the app's own.
            int textColor = isEnabled ? in.dortarix.hypersdk.R.color.white : R.color.payment_disabled_text_color;
            titleText.setTextColor(ContextCompat.getColorStateList(this, textColor));
        }
    }

    public void showBankCouponDialog(BankCoupon bankCoupon) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CheckoutActivity.this)
                .setTitle(getString(R.string.error_incomplete_item_name))
                .setMessage(R.string.bank_details_mismatch_despcription)
                .setCancelable(false).setPositiveButton(R.string.continue_txt, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Continuing after the mismatch re-enters applyBankCoupon as a plain coupon,
                    // with isBankOffer false.
                    applyBankCoupon(false, bankCoupon);
                }).setNegativeButton(in.dortarix.hypersdk.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());

        // A dialog shown on a finishing activity has no valid window to attach to.
        if (!isFinishing()) {
            dialogBuilder.create().show();
        }
    }

    public boolean isBuyNowCheckout() {
        return isBuyNowCheckout;
    }

    public void setHeaderTitle(String title) {
        // The title is compared against localized strings. Remote texts replace them only once
        // remote config has been fetched; otherwise the given title is shown.
        if (title.equals(getString(R.string.place_order))) {
            titleText.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.checkoutContinueBtnText() : title);
        } else if (title.equals(getString(R.string.pay_now))) {
            titleText.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.checkoutPayNowBtnText() : title);
        } else {
            titleText.setText(title);
        }
    }

    public boolean isSavedCardCheckout() {
        return savedCardCheckout;
    }

    public boolean isCardCheckout() {
        return cardCheckout;
    }

    public void refreshPayment(boolean updatePaymentMode) {
        // Gift card checkout keeps its layout, and the updatePaymentMode argument is not stored.
        if (isGiftCardCheckout2) {
            return;
        }
        this.updatePaymentMode = updatePaymentMode;
        disableCliqCashSection();
        refreshCheckoutLayout(true);
        disableWhatsAppSection();
    }

    public boolean isPartiallyPrepaidOrder() {
        return partiallyPrepaidOrder;
    }

    public void onPrepaidCheckout() {
        // isPaymentAllowed is set before proceeding, so repeated calls proceed at most once per
        // prepaid order.
        if (isPrepaidOrder && !isPaymentAllowed) {
            isPaymentAllowed = true;
            proceedWithSelectedPaymentMode();
        }
    }

    public Boolean getCodEligible() {
        return whatsappSelected;
    }

    public String getFirstName2() {
        return selectedAddress.getFirstName();
    }

    public void setPaymentLoading(boolean loading) {
        paymentInProgress = loading;
    }

    public boolean isK0Enabled() {
        return retryFlagEmiCoupon;
    }

    public boolean isK0Enabled2() {
        return retryFlagDcEmi;
    }

    public boolean isEmiOnlyMode() {
        return retryFlagEmiCoupon || retryFlagDcEmi;
    }

    public boolean isCliqCashEnabled() {
        return cliqCashEnabled;
    }

    public boolean isAddressListChanged() {
        return addressListChanged;
    }

    public void setSelectedBankName(String selectedBankName) {
        this.selectedBankName = selectedBankName;
    }

    public boolean isFailedCheckout() {
        return isFailedCheckout;
    }

    public boolean isGiftCardCheckout() {
        return isGiftCardCheckout2;
    }

    public void setupLoyaltyViews() {
        // On a failed checkout the loyalty section is hidden and loyaltySwitch is never assigned
        // here.
        if (this.isFailedCheckout) {
            findViewById(R.id.loyalty_points_container).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.loyalty_points_container).setVisibility(View.VISIBLE);
        }
        loyaltySwitch = findViewById(R.id.switch_loyalty);
        findViewById(R.id.btn_loyalty_points_tnc).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                fetchTermsAndConditions("loyaltyTnc");
                AnalyticsTracker.trackLoyaltyPointInfo(CheckoutActivity.this, "checkout", "checkout",
                        AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), true, currentCart, "", isLoyaltySelected());
            }
        });
        if (AuthUtils.isLoyaltyEnabled() && AuthUtils.isSessionActive()) {
            // No loyalty details means the fetch failed. Only the retry row stays visible, and
            // tapping it reloads the details.
            if (paymentModes.getLoyaltyDetails() == null) {
                findViewById(R.id.loyalty_label_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_load_loyalty_points).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.loyalty_label_layout)).setText(R.string.unable_to_fetch_loyalty_details);
                findViewById(R.id.loyalty_points_layout).setVisibility(View.GONE);
                findViewById(R.id.loyalty_advice_text).setVisibility(View.GONE);
                findViewById(R.id.btn_edit_loyalty_points).setVisibility(View.GONE);
                findViewById(R.id.switch_loyalty).setVisibility(View.GONE);
                findViewById(R.id.layout_load_loyalty_points).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        fetchLoyaltyDetails();
                    }
                });
            } else if (paymentModes.getLoyaltyDetails().getAvailablePoints() < paymentModes.getMinimumLoyaltyThreshold()) {
                findViewById(R.id.loyalty_label_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.loyalty_label_layout)).setText(R.string.not_enough_loyalty_points);
                findViewById(R.id.loyalty_points_layout).setVisibility(View.GONE);
                findViewById(R.id.loyalty_advice_text).setVisibility(View.GONE);
                findViewById(R.id.btn_edit_loyalty_points).setVisibility(View.GONE);
                findViewById(R.id.switch_loyalty).setVisibility(View.GONE);
                findViewById(R.id.layout_load_loyalty_points).setVisibility(View.GONE);
            } else {
                findViewById(R.id.loyalty_points_layout).setVisibility(isLoyaltySelected() ? View.VISIBLE : View.GONE);
                findViewById(R.id.loyalty_advice_text).setVisibility(isLoyaltySelected() ? View.VISIBLE : View.GONE);
                findViewById(R.id.loyalty_label_layout).setVisibility(View.GONE);
                findViewById(R.id.layout_load_loyalty_points).setVisibility(View.GONE);
                findViewById(R.id.btn_edit_loyalty_points).setVisibility(View.VISIBLE);
                findViewById(R.id.switch_loyalty).setVisibility(View.VISIBLE);
                findViewById(R.id.loyalty_advice_text).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        showLoyaltyAmountDialog(paymentModes.getLoyaltyDetails().getAvailablePoints());
                        AnalyticsTracker.trackEditLoyaltyPoints(CheckoutActivity.this, "checkout", "checkout",
                                AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), true,
                                currentCart, "", paymentModes.getLoyaltyDetails(),
                                isLoyaltySelected());
                    }
                });
                // The switch is set to the applied state through GeneralUtils.setCheckedSilently,
                // which is given switchListener.
                GeneralUtils.setCheckedSilently(isLoyaltySelected(), loyaltySwitch, switchListener);
                showLoyaltyPoints();
            }
        }
    }

    public boolean isLoyaltySelected() {
        return loyaltyPointsApplied;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public boolean isLoyaltyApplicable() {
        return loyaltyApplicable;
    }

    public boolean isLoyaltyRedeemed() {
        return loyaltyPointsApplied;
    }

    public boolean isCliqCashApplied() {
        return cliqCashApplied;
    }

    public void showWhatsAppOption(Boolean codAllowed) {
        // The argument is stored as given, and the uncheck event is tracked only when it is false.
        whatsappSelected = codAllowed;
        if (!codAllowed) {
            AnalyticsTracker.trackWhatsappUncheck(CheckoutActivity.this, "checkout", "checkout",
                    AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), isCodAllowed);
        }
    }

    public boolean isPrepaidOrder() {
        return isPrepaidOrder;
    }

    public void showUpiAppChooser() {
        ViewGroup bottomSheetRoot = findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_select_app_
                , bottomSheetRoot, false);
        RecyclerView upiAppsRV = contentView.findViewById(R.id.upiAppsListView);
        upiAppsRV.setLayoutManager(new LinearLayoutManager(this));
        upiAppsRV.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // upiApps is read directly and must be filled by loadUpiApps before the sheet
                // opens.
                return upiApps.size();
            }

            @Override
            public UpiAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UpiAppViewHolder(LayoutInflater.from(CheckoutActivity.this)
                        .inflate(R.layout.item_upi_app_list_, parent, false));
            }

            private void onUpiAppSelected(UPIApp upiApp, View view) {
                selectedUpiApp = upiApp;
                // With the app CTA enabled, picking an app places the order at once. Otherwise the
                // list is redrawn so the check mark moves to the new choice.
                if (appCtaEnabled) {
                    dismissBottomSheet();
                    placeOrder();
                } else {
                    notifyDataSetChanged();
                }
            }

            private void onDismissClick(View view) {
                dismissBottomSheet();
                placeOrder();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                UPIApp finalUpiApp = upiApps.get(position);
                try {
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(finalUpiApp.getPackageName(), 0);
                    Drawable appIcon = applicationInfo.loadIcon(packageManager);
                    ((UpiAppViewHolder) holder).iconView.setImageDrawable(appIcon);
                } catch (PackageManager.NameNotFoundException e) {
                    GeneralUtils.logError(CheckoutActivity.this, e);
                }

                ((UpiAppViewHolder) holder).nameView.setText(finalUpiApp.getAppName());
                ((UpiAppViewHolder) holder).iconView.setSelected(selectedUpiApp != null && finalUpiApp.getPackageName().equals(selectedUpiApp.getPackageName()));
                ((UpiAppViewHolder) holder).checkView.setVisibility((selectedUpiApp != null && !appCtaEnabled && finalUpiApp.getPackageName().equals(selectedUpiApp.getPackageName())) ? View.VISIBLE : View.GONE);
                ((UpiAppViewHolder) holder).checkView.setOnClickListener(v -> onDismissClick(v));
                holder.itemView.setOnClickListener(v -> onUpiAppSelected(finalUpiApp, v));
            }

            class UpiAppViewHolder extends RecyclerView.ViewHolder {
                final ImageView iconView;
                final TextView nameView;
                final TextView checkView;

                public UpiAppViewHolder(View itemView) {
                    super(itemView);
                    this.iconView = itemView.findViewById(R.id.appBannerImage);
                    this.nameView = itemView.findViewById(R.id.appNameTextView);
                    this.checkView = itemView.findViewById(R.id.selectedAppSign);
                }
            }

        });
        showBottomSheet(contentView);
        // The title is hidden after the sheet is shown, so this sheet has no coupon heading.
        contentView.findViewById(R.id.couponCodeTitle).setVisibility(View.GONE);
    }

    public Cart getCart() {
        return cart;
    }

    public boolean isCouponApplicable() {
        return isCouponApplicable;
    }

    public boolean isWalletAllowed() {
        return walletAllowed;
    }

    public PaymentMethodViewHolder getSelectedUpiViewHolder() {
        // Both are null until the payment list is set up.
        if (recyclerView == null || paymentModeAdapter == null) {
            return null;
        }
        // findViewHolderForAdapterPosition returns null when that row is not currently laid out,
        // so callers must handle null.
        return (PaymentMethodViewHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition());
    }

    public void loadUpiApps() {
        // With no hyper params, upiApps keeps its previous value. The chooser's getItemCount reads
        // that value directly, so it must be non-null before showUpiAppChooser runs.
        if (upiAppNames != null && upiAppNames.size() > 0) {
            upiApps = new ArrayList<>();
            // This sorts the list held by paymentModes in place. The full lines are compared, so
            // the chooser order follows the text before the "|".
            Collections.sort(paymentModes.getUpiAppPackageList());
            for (String upiPackageLine : paymentModes.getUpiAppPackageList()) {
                // Each entry must contain a "|". The package name is the trimmed text after the
                // first one: "Pay | com.example" gives "com.example". An entry without "|" throws
                // ArrayIndexOutOfBoundsException.
                String packageName = upiPackageLine.split("\\|")[1].trim();
                // Only packages that upiAppNames knows are listed. Their upiAppNames value becomes
                // the second UPIApp argument.
                if (upiAppNames.containsKey(packageName)) {
                    UPIApp upiApp;
                    // Only these two packages get a fixed identifier; every other app gets an
                    // empty one.
                    switch (packageName) {
                        case "com.google.android.apps.nbu.paisa.user":
                            upiApp = new UPIApp(packageName, upiAppNames.get(packageName), "", "ANDROID_GOOGLEPAY");
                            break;
                        case "com.phonepe.app":
                            upiApp = new UPIApp(packageName, upiAppNames.get(packageName), "", "ANDROID_PHONEPE");
                            break;
                        default:
                            upiApp = new UPIApp(packageName, upiAppNames.get(packageName), "", "");

                    }
                    upiApps.add(upiApp);
                }
            }
        }
    }

    public void showPaymentErrorDialog(DifferentPaymentMethodError pError, LinearLayout linearLayout) {
        // With no error there is nothing to explain, so no sheet is shown.
        if (pError == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_unserviceable_pincode, null);
        ((TextView) contentView.findViewById(R.id.label1)).setText(getString(R.string.unable_serve_pincode_heading));
        contentView.findViewById(R.id.label2).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.label3).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.label2)).setText(pError.getErrorMessage() != null ? pError.getErrorMessage() : "");
        ((TextView) contentView.findViewById(R.id.cancel_btn_)).setText(getString(isLoyaltySelected() ? R.string.remove_loyalty : R.string.remove_gift_card));
        ((TextView) contentView.findViewById(R.id.retry_btn_)).setText(getString(R.string.revert_coupon));

        contentView.findViewById(R.id.cancel_btn_).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
                showProgressHUD(true);
                if (isLoyaltySelected()) {
                    releaseLoyaltyPoints2();
                } else {
                    clearCliqCash();
                }
            }
        });
        contentView.findViewById(R.id.retry_btn_).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Reverting passes the applied coupon and the selected bank offer code, or "" when
                // no bank offer is selected.
                applyCoupon(3, cart.getAppliedCoupon(),
                        bankCoupon!= null && bankCoupon.isSelected() ? bankCoupon.getOfferCode() : "", couponCode, -1 , null, null, false);
                dismissBottomSheet();
            }
        });
        // Dismissing the sheet in any way resets the switch listeners.
        showBottomSheet(contentView, dialog -> resetSwitchListeners(dialog), -1);
    }

    /**
     * Tracks the ordered products together with the payment mode used.
     *
     * @param paymentMode Payment mode which used for payment transaction.
     */
    public void trackCheckoutAnalytics(String paymentMode) {
        StringBuilder comboProductId = new StringBuilder();
        StringBuilder comboCatgoryId = new StringBuilder();
        StringBuilder comboProductPrice = new StringBuilder();
        StringBuilder comboProductQuantity = new StringBuilder();
        StringBuilder comboCurrencyCode = new StringBuilder();

        // The parameter is reassigned, so the prefixed value is the one passed to logPlaceOrder.
        paymentMode = AnalyticsKeys.paymentPrefix + paymentMode;

        try {
            if (null != cart && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                List<CartProduct> cartProducts = cart.getProducts();
                for (CartProduct cartProduct : cartProducts) {
                    comboProductId.append(cartProduct.getProductCode()).append("_");
                    comboCatgoryId.append(cartProduct.getProductCategoryId()).append("_");
                    // The rupee sign is stripped so the price field holds only the number. A null
                    // price still appends "_", which keeps the five lists lined up entry for
                    // entry.
                    comboProductPrice.append(cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("\u20b9", "") : "").append("_");
                    comboProductQuantity.append(cartProduct.getQtySelectedByUser()).append("_");
                    comboCurrencyCode.append("INR_");
                }
            }
            // Each builder ends with a trailing "_", and substring drops that last character. For
            // two products coded "A" and "B", "A_B_" becomes "A_B". With no products the builders
            // are empty, so substring(0, -1) throws, the catch below logs it, and no place-order
            // event is sent.
            com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPlaceOrder(comboProductId.substring(0, comboProductId.length() - 1), comboCatgoryId.substring(0, comboCatgoryId.length() - 1),
                    comboProductPrice.substring(0, comboProductPrice.length() - 1), comboProductQuantity.substring(0, comboProductQuantity.length() - 1),
                    comboCurrencyCode.substring(0, comboCurrencyCode.length() - 1),paymentMode
            );
        } catch (Exception e) {
            GeneralUtils.logException(e);
        }
    }

    public String getCardType() {
        // Gift card checkout always reports "Gift", whatever cardType holds.
        return isGiftCardCheckout2 ? "Gift" : cardType;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public int getRatingLimit() {
        return inAppRatingLimit;
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.order_summary);
    }

    /**
     * Does nothing unless both the response and its cart amount are present. It updates the wallet
     * flags, the switches, the payable amount and the cart totals from the server result.
     */
    public void applyBinValidation(BinValidationResponse response) {
        if (response != null && response.getCartAmount() != null) {
            cliqCashApplied = response.isCliqCashApplied();
            loyaltyPointsApplied = response.isLoyaltyPointsApplied();
            if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
                paymentModes.getLoyaltyDetails().setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
            }
            // Flip the switch only when it disagrees with the server result. The
            // insufficient-balance note shows whenever CliQ Cash ends up off.
            if (null != cliqCashSwitch && cliqCashSwitch.isChecked() != response.isCliqCashApplied()) {
                GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                findViewById(R.id.checkout_cliq_cash_insufficent).setVisibility(cliqCashSwitch.isChecked() ? View.GONE : View.VISIBLE);
            }
            GeneralUtils.setCheckedSilently(response.isLoyaltyPointsApplied(), loyaltySwitch, switchListener);
            findViewById(R.id.checkout_loyalty_points_credit).setVisibility(isLoyaltySelected() ? View.VISIBLE : View.GONE);
            findViewById(R.id.checkout_Insufficient).setVisibility(isLoyaltySelected()?View.VISIBLE:View.GONE);
            // Stays true until the first bin validation response replaces it.
            hasRemainingAmount = response.isRemainingAmount();
            payableAmount = String.valueOf(response.getTotalPrice().getDoubleValue());
            cart.setCartAmount(response.getCartAmount());
            CartAmount cartAmount = response.getCartAmount();
            // Optional amounts become "" when absent. Bag total and payable amount are read
            // without a null check, so the response must carry them. Wallet amounts are passed
            // only when that wallet is applied.
            showPriceBreakup(
                    cartAmount.getBagTotal().getFormattedValue(),
                    cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                    cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(),
                    cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                    cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(),
                    cartAmount.getAdditionalDiscount(),
                    response.isCliqCashApplied() && response.getCliqCashPaidAmount() != null ? response.getCliqCashPaidAmount().getFormattedValue() : "",
                    response.isLoyaltyPointsApplied() && response.getLoyaltyPointsPaidAmount() != null ? response.getLoyaltyPointsPaidAmount().getFormattedValue() : "",
                    cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(),
                    cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                    cartAmount.getPaybleAmount().getFormattedValue(),
                    cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "",
                    cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue() : "");
            try {
                AnalyticsTracker.trackBankOfferOnPaymentCheckout(
                        this,
                        "checkout",
                        "checkout",
                        AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                        true,
                        currentCart,
                        bankPromotionApplied, (null != response.getBankName() && !TextUtils.isEmpty(response.getBankName())) ? response.getBankName() : "");
            } catch (Exception ex) {

            }
        }
    }

    /**
     * COD errors reuse the payment error sheet with no bank coupon and no dismiss listener.
     */
    public void showCodErrorDialog(DifferentPaymentMethodError error, LinearLayout container) {
        showPaymentErrorSheet(error, null, null, container);
    }

    /**
     * Does nothing for a null error. Otherwise it builds the sheet from the error and wires its
     * two actions differently for COD and non-COD errors.
     */
    public void showPaymentErrorSheet(DifferentPaymentMethodError error, BankCoupon bankCoupon, DialogInterface.OnDismissListener onDismissListener, LinearLayout container) {
        if (error != null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_different_payment_method_selected, contentView, false);
            // APPLY_CART_COUPON errors must be ApplyCouponsResponse instances, because they are
            // cast to read the coupon message. For CREATE_JUS_PAY_ORDER the detail text is left as
            // the layout sets it.
            if(error.getCurrentAPI()!= ParentAPI.CREATE_JUS_PAY_ORDER)
                ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_textview_error_detail)).setText(error.getCurrentAPI()== ParentAPI.APPLY_CART_COUPON? ((ApplyCouponsResponse)error).getCouponMessage():error.getError());
            ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_textview_header)).setText(error.getErrorHeader(this));
            ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_action_one)).setText(error.getFirstActionText(this));
            ((TextView) view.findViewById(R.id.action2)).setText(error.getSecondActionText(this));
            // Hidden by default. It is shown only for a cart coupon error with a bank coupon,
            // where the argument wins over the field, or for a no-cost EMI error with an alternate
            // EMI code.
            view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.GONE);
            if (error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON && (bankCoupon != null || this.bankCoupon!=null)) {
                view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_coupon_eligibility)).setText(getString(R.string.bank_coupon_eligibility,
                        bankCoupon!=null?bankCoupon.getOfferTitle():this.bankCoupon.getOfferTitle(),
                GeneralUtils.getEligiblePaymentSummary(bankCoupon!=null?bankCoupon.getEligibleBanks():this.bankCoupon.getEligibleBanks(),
                        bankCoupon!=null?bankCoupon.getEligiblePaymentModes():this.bankCoupon.getEligiblePaymentModes())));
            } else if(error.getCurrentAPI()== ParentAPI.APPLY_NO_COST_EMI && !TextUtils.isEmpty(emiPromoCodeAlt)) {
                view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_coupon_eligibility)).setText(getString(R.string.eligible_emi, emiPromoCodeAlt));
            }
            // For non-COD errors, each error and success line is shown only when its text is
            // non-empty.
            if (!error.isFromCOD()) {
                boolean userCouponError = error.getUserCoupon() != null && !error.getUserCoupon().isSuccess();
                boolean bankOfferError = error.getBankOffer() != null && !error.getBankOffer().isSuccess();
                boolean noCostEmiError = error.getNoCostEMICoupon() != null && !error.getNoCostEMICoupon().isSuccess();
                view.findViewById(R.id.tv_first_error).setVisibility(!TextUtils.isEmpty(error.getFirstError(this)) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_first_error)).setText(error.getFirstError(this));
                view.findViewById(R.id.tv_second_error).setVisibility(!TextUtils.isEmpty(error.getSecondError(this)) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_second_error)).setText(error.getSecondError(this));
                view.findViewById(R.id.tv_third_error).setVisibility(!TextUtils.isEmpty(error.getThirdError(this) ) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_third_error)).setText(error.getThirdError(this));
                // The success container is shown only when at least one success line has text.
                if (!TextUtils.isEmpty(error.getFirstSuccess(this)) || !TextUtils.isEmpty(error.getSecondSuccess(this))) {
                    view.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_first_success).setVisibility(!TextUtils.isEmpty(error.getFirstSuccess(this)) ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.tv_first_success)).setText(error.getFirstSuccess(this));
                    view.findViewById(R.id.tv_second_success).setVisibility(!TextUtils.isEmpty(error.getSecondSuccess(this)) ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.tv_second_success)).setText(error.getSecondSuccess(this));
                }
                view.findViewById(R.id.action2).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // The first argument depends on the parent API: 7 for cart coupon, 8 for
                        // no-cost EMI, 3 for anything else. For no-cost EMI the activity's own
                        // couponCode is sent, not a code from the error.
                        removeOrApplyCoupons(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON ? 7 : error.getCurrentAPI() == ParentAPI.APPLY_NO_COST_EMI ? 8 : 3,
                                error.getUserCoupon() != null && !TextUtils.isEmpty(error.getUserCoupon().getCouponCode()) ? error.getUserCoupon().getCouponCode() : null,
                                error.getBankOffer() != null && !TextUtils.isEmpty(error.getBankOffer().getCouponCode()) ? error.getBankOffer().getCouponCode() : null,
                                error.getNoCostEMICoupon() != null ? couponCode : null, -1,
                                null, null, false, bankCoupon);
                    }
                });

                // Hide the failure block when none of the three coupon results failed. That
                // includes the case where all three are absent.
                if (!userCouponError && !bankOfferError && !noCostEmiError) {
                    view.findViewById(R.id.rl_failed_org).setVisibility(View.GONE);
                }

                view.findViewById(R.id.layout_different_payment_method_selected_action_one).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Detach the coupon field's focus listener while the sheet closes, then restore it
                        View.OnFocusChangeListener focusListener = null;
                        // focusListener stays null when the container or field is missing. The
                        // restore below is then skipped as well.
                        if(container!= null && container.findViewById(R.id.checkout_coupon_text_input)!=null) {
                            focusListener = container.findViewById(R.id.checkout_coupon_text_input).getOnFocusChangeListener();
                            container.findViewById(R.id.checkout_coupon_text_input).setOnFocusChangeListener(null);
                        }
                        dismissBottomSheet();
                        // A no-cost EMI error only closes the sheet; a cart coupon error reopens
                        // the coupons dialog.
                        if(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON || error.getCurrentAPI()==ParentAPI.APPLY_NO_COST_EMI) {
                            if(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON)
                                showCouponsDialog();
                        } else if (!TextUtils.isEmpty(couponCode)) {
                            // Retry the stored no-cost EMI code before falling back to reapplying
                            // payment modes.
                            applyCoupon(6, null, null, couponCode, -1,container,null,false);
                        } else {
                            bindPaymentModeAdapter(true);
                        }
                        if(container!= null && container.findViewById(R.id.checkout_coupon_text_input)!=null){
                            container.findViewById(R.id.checkout_coupon_text_input).setOnFocusChangeListener(focusListener);
                        }
                    }
                });
            } else {
                // COD errors show one persistent message and never the per-coupon failure block.
                view.findViewById(R.id.persistent_error).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.persistent_error)).setText(error.getErrorMessage());
                view.findViewById(R.id.rl_failed_org).setVisibility(View.GONE);
                view.findViewById(R.id.layout_different_payment_method_selected_action_one).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Priority is the no-cost EMI code, then CliQ Cash, then loyalty points,
                        // then payment modes. Wallet releases are skipped while checkoutPending is
                        // set. Here the sheet closes after the action runs; in the other branch it
                        // closes before.
                        if (!TextUtils.isEmpty(couponCode)) {
                            applyCoupon(6, null, null , couponCode, -1,null,null,false);
                        } else if (cliqCashApplied && !checkoutPending) {
                            clearCliqCash();
                        } else if (isLoyaltySelected() && !checkoutPending) {
                            releaseLoyaltyPoints2();
                        } else {
                            bindPaymentModeAdapter(true);
                        }
                        dismissBottomSheet();
                    }

                });


                view.findViewById(R.id.action2).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // An empty string, not null, is sent for the bank offer when no bank
                        // coupon is selected.
                        applyCoupon(3, cart.getAppliedCoupon(), CheckoutActivity.this.bankCoupon != null && CheckoutActivity.this.bankCoupon.isSelected() ? CheckoutActivity.this.bankCoupon.getOfferCode() : "", couponCode, -1,null,null,false);
                    }
                });
            }

            // Set after both branches so a failed checkout always hides the second action,
            // whatever a branch configured.
            view.findViewById(R.id.action2).setVisibility(isFailedCheckout ? View.GONE : View.VISIBLE);

            // Shown last, after every view and listener on the sheet is set.
            showBottomSheet(view, onDismissListener, -1);
        }
    }

    public int getSelectedPosition() {
        return keyboardHeight;
    }

    public String getNoCostEmiCode() {return couponCode;}

    /**
     * The CliQ Cash section is always refreshed first; the scroll call is skipped for gift card
     * checkout.
     */
    public void scrollToBottomIfNeeded() {
        setupCliqCashSection();
        if (!isGiftCardCheckout2)
            ((NestedScrollView) findViewById(R.id.checkout_scrollview)).smoothScrollTo(0, findViewById(R.id.checkout_first_content_layout).getBottom());
    }

    public String getPaymentToken() {
        return appliedCouponCode;
    }

    public void showDisplayUnit(CleverTapDisplayUnit cleverTapDisplayUnit) {

        // Returns before touching any field when there is no content. Only the first content item
        // is used.
        if (cleverTapDisplayUnit.getContents() == null || cleverTapDisplayUnit.getContents().size() <= 0) {
            return;
        }
        ctActionUrl = cleverTapDisplayUnit.getContents().get(0).getActionUrl();
        ctUnitId = cleverTapDisplayUnit.getUnitID();
        // Stored before the images load, so callers see the unit even if a load never completes.
        displayUnit = cleverTapDisplayUnit;
        // Each field is applied only when non-empty, so earlier text, colours and images stay
        // otherwise.
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMedia()))
            GlideImageLoader.loadDrawable(this, cleverTapDisplayUnit.getContents().get(0).getMedia(), false, 0, new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    ((ImageView) findViewById(R.id.checkout_max_cashback_feature_image)).setImageDrawable(drawable);

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getIcon()))
            GlideImageLoader.loadDrawable(this, cleverTapDisplayUnit.getContents().get(0).getIcon(), false, 0, new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    ((ImageView) findViewById(R.id.checkout_max_cashback_logo)).setImageDrawable(drawable);
                    // The logo becomes visible only once its icon has loaded.
                    findViewById(R.id.checkout_max_cashback_logo).setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessage()))
            ((TextView) findViewById(R.id.checkout_max_cashback_title)).setText(cleverTapDisplayUnit.getContents().get(0).getMessage());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessageColor()))
            ((TextView) findViewById(R.id.checkout_max_cashback_title)).setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getMessageColor()));
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitle()))
            ((TextView) findViewById(R.id.checkout_max_cashback_info)).setText(cleverTapDisplayUnit.getContents().get(0).getTitle());
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitleColor()))
            ((TextView) findViewById(R.id.checkout_max_cashback_info)).setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getTitleColor()));
        // The banner is shown and the viewed event pushed only while the recycler view is visible.
        // Otherwise the content is filled in but no view is recorded.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.checkout_max_cashback).setVisibility(View.VISIBLE);
            CleverTapAPI.getDefaultInstance(this).pushDisplayUnitViewedEventForID(cleverTapDisplayUnit.getUnitID());
        }
    }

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
                    bindPaymentModeAdapter(true);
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
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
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
                                        bindPaymentModeAdapter(true);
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

                                            bindPaymentModeAdapter(true);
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(applyCouponsResponse -> applyLoyaltyToCouponResponse(addCouponCode, applyCouponsResponse))
                .subscribe(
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
                                    applyLoyaltyBalances(response);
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

                                        refreshBankOffers();

                                        // A plain add (type 0, nothing removed, no EMI bank)
                                        // confirms with a toast and rebuilds the payment modes.
                                        // Type 0 also reaches the last else below, which hides the
                                        // progress again. The literal 1 equals Toast.LENGTH_LONG.
                                        if (couponType == 0
                                            && TextUtils.isEmpty(removeCouponCode)
                                            && TextUtils.isEmpty(emiBank)
                                            && !TextUtils.isEmpty(addCouponCode)) {
                                            hideProgressHUD();
                                            displayToastWithTrackError(getString(R.string.coupon_applied), Toast.LENGTH_LONG, "checkout", false, true, "checkout");

                                            bindPaymentModeAdapter(true);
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
                                                ((EMIPaymentMethodHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).resetAndShowNoCostBanks();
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
                                                ((EMIPaymentMethodHolder) recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).resetAndShowNoCostBanks();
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
                                                if (emiLayout != null && emiLayout.findViewById(R.id.edit_text_card_number) != null) {
                                                    onFocusChangeListener = emiLayout.findViewById(R.id.edit_text_card_number).getOnFocusChangeListener();
                                                    emiLayout.findViewById(R.id.edit_text_card_number).setOnFocusChangeListener(null);
                                                } else {
                                                    onFocusChangeListener = null;
                                                }
                                                bindPaymentModeAdapter(true);
                                                if (emiLayout != null && emiLayout.findViewById(R.id.edit_text_card_number) != null) {
                                                    emiLayout.findViewById(R.id.edit_text_card_number).setOnFocusChangeListener(onFocusChangeListener);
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
                                                bindPaymentModeAdapter(true);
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

                                                        ((EMIPaymentMethodHolder)recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition())).reapplyNoCostCoupon(3);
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

                                                bindPaymentModeAdapter(true);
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
                                    displayToastWithTrackError(getString(R.string.could_not_be_applied), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                                    GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                                } else if (couponType == 9) {
                                    displayToastWithTrackError(getString(R.string.loyalty_points_could_not_be_applied), Toast.LENGTH_SHORT, "checkout", true, false, "checkout");
                                    GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
    }

    /**
     * If the selected payment row is not currently bound, findViewHolderForAdapterPosition gives
     * null, none of the branches match and nothing is cleared.
     */
    public void notifySelectedPaymentHolder() {
        RecyclerView.ViewHolder viewHolderForAdapterPosition = this.recyclerView.findViewHolderForAdapterPosition(this.paymentModeAdapter.getSelectedPosition());
        if (viewHolderForAdapterPosition instanceof CardPaymentHolder) {
            ((CardPaymentHolder) viewHolderForAdapterPosition).clearFields();
        } else if (viewHolderForAdapterPosition instanceof SavedCardHolder) {
            ((SavedCardHolder) viewHolderForAdapterPosition).clearSelection();
        } else if (viewHolderForAdapterPosition instanceof NetBankingPaymentHolder) {
            ((NetBankingPaymentHolder) viewHolderForAdapterPosition).resetBankSelection();
        } else if (viewHolderForAdapterPosition instanceof EMIPaymentMethodHolder) {
            ((EMIPaymentMethodHolder) viewHolderForAdapterPosition).clearInputs();
        }
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 11 are handled the same way, and only with RESULT_OK.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            addressEditPending = false;
            addressListChanged = true;
            showProgressHUD(false);
            hideCouponSection(false);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            addressEditPending = false;
            addressListChanged = true;
            showProgressHUD(false);
            hideCouponSection(false);
        } else if (requestCode == 13 && resultCode == 19) {
            if (!cliqCashSectionDisabled) {
                checkoutPending = true;
                disableCliqCashSection();
            }
            addressAdded = true;
            refreshCheckoutLayout(true);
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            // The intent data and the selected product are both used without null checks.
            pickUpPerson = (PickUpPerson) data.getSerializableExtra("INTENT_PARAM_PICKUP_PERSON");
            StoreDetails storeDetails = (StoreDetails) data.getSerializableExtra("INTENT_PARAM_SELECTED_STORE");
            cartAdapter.getSelectedProduct().setStoreDetails(storeDetails);
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Dortarix gets the first chance at the back press. If it reports the press as handled, the
        // checkout screen stays as it is.
        if (this.hyperServices != null) {
            if (this.hyperServices.onBackPressed()) {
                return;
            }
        }

        // A pending checkout that has not failed asks for confirmation instead of closing. Only
        // "Yes" reaches onCartResetConfirmed, and the screen stays open whichever button is
        // chosen.
        if (this.checkoutPending && !this.isFailedCheckout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.checkoutSaveDetailToastMessage)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    CheckoutActivity.this.onCartResetConfirmed(dialog, id);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            // A dialog is never shown on an activity that is already finishing.
            if (!isFinishing()) {
                builder.show().show();
            }
            return;
        }

        // Every normal exit returns RESULT_OK, with a flag telling the caller whether the address
        // list changed.
        Intent intent = new Intent();
        intent.putExtra("is_address_list_changed", this.addressListChanged);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // An enter animation of 0 means none. Only the slide-down exit runs.
        overridePendingTransition(0, R.anim.slide_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate runs, so its setup already sees
        // them.
        setupAsChild = true;
        backCrossIcon = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);

        // When the preference is absent, this defaults to true. It is read again in onResume so
        // that a change made while paused takes effect.
        isStripeGatewayEnabled = AppPreferences.getInstance(this)
                .getBoolean("STRIPE_PAYMENT_GATEWAY_ENABLED_V2", true);

        checkoutStartTime = System.currentTimeMillis();
        bindViews();

        // Scroll to the shipping details on tap
        findViewById(R.id.ll_address).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                NestedScrollView sv = (NestedScrollView) findViewById(R.id.nested_scroll_view);
                sv.smoothScrollTo(0, findViewById(R.id.tv_shipping_details).getTop());
            }
        });

        // calculate keyboard height to avoid scroll.
        findViewById(R.id.scrollView).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This is the root height minus the scroll view height, recomputed on
                        // every layout pass. For example, a root of 2000 px and a scroll view of
                        // 1200 px gives 800. Anything laid out outside the scroll view is counted
                        // too.
                        int heightDiff = findViewById(R.id.scrollView).getRootView().getHeight()
                                - findViewById(R.id.scrollView).getHeight();
                        keyboardHeight = heightDiff;
                    }
                });

        findViewById(R.id.rl_cliq_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until a display unit has supplied an action URL. The click
                // event for ctUnitId is pushed before the deep link opens.
                if (!TextUtils.isEmpty(ctActionUrl)) {
                    CleverTapAPI cleverTap= CleverTapAPI.getDefaultInstance(CheckoutActivity.this);
                    cleverTap.pushDisplayUnitClickedEventForID(ctUnitId);
                    GeneralUtils.openDeepLink(CheckoutActivity.this, ctActionUrl, "", "checkout", false, "", "", "");
                }
            }
        });

        // This runs again before each eligibility check.
        initHyperServices();

        loadTargetContent();

        CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);
        CleverTapEvents.trackPageViewed("checkout", "checkout");
        AnalyticsEvents.logScreenViewed(this, "checkout", "Checkout Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The SDK is terminated only if it finished initialising.
        if (hyperServices != null && hyperServices.isInitialised())
            hyperServices.terminate();
        // The coupon is re-applied on teardown only when no coupon code is recorded as applied and
        // checkout has not failed. The bank offer code is passed only if the bank coupon is
        // selected and its offer code is non-empty; otherwise null goes in its place, alongside
        // the typed couponCode.
        if (TextUtils.isEmpty(appliedCouponCode) && !isFailedCheckout) {
            if (bankCoupon != null && bankCoupon.isSelected() && !TextUtils.isEmpty(bankCoupon.getOfferCode()) ||
                    !TextUtils.isEmpty(couponCode)) {
                applyCoupon(0, null, bankCoupon != null && bankCoupon.isSelected() && !TextUtils.isEmpty(bankCoupon.getOfferCode()) ? bankCoupon.getOfferCode() : null,
                                couponCode, -1, null, null, true);
            }
        }

        // Only sheets still attached to a fragment manager are dismissed.
        Fragment offersFragment = bottomSheetDialog;
        if (offersFragment != null && offersFragment.isAdded()) {
            bottomSheetDialog.dismiss();
        }

        Fragment couponsFragment = addressManager;
        if (couponsFragment != null && couponsFragment.isAdded()) {
            addressManager.dismiss();
        }

        // Only sheets owned by the selected payment row are dismissed, and only if that row is
        // bound right now.
        if (recyclerView != null && paymentModeAdapter != null) {
            RecyclerView.ViewHolder curHolder = recyclerView.findViewHolderForAdapterPosition(paymentModeAdapter.getSelectedPosition());
            if (curHolder instanceof EMIPaymentMethodHolder) {
                NoCostEmiBreakupFragment emiBreakUpFragment = ((EMIPaymentMethodHolder) curHolder).getEmiBreakUpFragment();
                if (emiBreakUpFragment != null && emiBreakUpFragment.isAdded()) {
                    emiBreakUpFragment.dismiss();
                }

                NoCostEmiTermsFragment termsFragment = ((EMIPaymentMethodHolder) curHolder).getTermsFragment();
                if (termsFragment != null && termsFragment.isAdded()) {
                    termsFragment.dismiss();
                }
            } else if (curHolder instanceof UpiPaymentHolder) {
                NoCostEmiTermsFragment termsSheet = ((UpiPaymentHolder) curHolder).getTermsSheet();
                if (termsSheet != null && termsSheet.isAdded()) {
                    termsSheet.dismiss();
                }
            }
        }

    }

    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
        // Units are shown in delivery order, and an empty list shows nothing.
        for (int i = 0; i < units.size(); i++) {
            showDisplayUnit(units.get(i));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Pause Screen Analytics
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onPincodeResolved(String pinCode) {
        // An empty pin code raises the error toast and is still written into the input, which
        // clears it.
        if (TextUtils.isEmpty(pinCode)) {
            displayToastWithTrackError(getString(R.string.message_location_error), Toast.LENGTH_LONG, "checkout: my bag", true, true, "checkout");
        }
        pinCodeInput.setText(pinCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isStripeGatewayEnabled = AppPreferences.getInstance(this).getBoolean("STRIPE_PAYMENT_GATEWAY_ENABLED_V2", true);

        GeneralUtils.setupAnalytics();
        if (!checkoutTimed) {
            checkoutStartTime = System.currentTimeMillis() - checkoutStartTime;
            checkoutTimed = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "110001" is used when no pin code has been saved.
        AnalyticsTracker.trackCampaignLink(this, "checkout",
                "checkout", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false, "");
    }

    public String getCheckoutStartTime() {
        return String.valueOf(checkoutStartTime);
    }

    /**
     * The value is boxed, so it is null until it is assigned.
     */
    public Boolean getEligibilityStatus() {
        return eligibilityStatus;
    }

    /**
     * The checkout screen finishes before order history starts, so back does not return to
     * checkout.
     */
    public void openOrderHistory() {
        CheckoutActivity.this.finish();
        Intent intent = new Intent(CheckoutActivity.this, OrderHistoryActivity.class);
        CheckoutActivity.this.startActivity(intent);
    }

    public void checkCardEligibility(String bin, String cardAlias, TaskResultListener taskResultListener) {
        // With dotp disabled, the listener is answered at once with a false result, and no SDK
        // request is made.
        if (!this.dotpEnabled) {
            taskResultListener.onTaskResult(new TaskResult(false, "", ""));
            return;
        }
        showProgressHUD(false);
        initHyperServices();
        JSONObject request = new JSONObject();
        // A JSONException is only logged, and processing continues with whatever part of the
        // request was built.
        try {
            request.put("requestId", "cfccb1b2-8474-4581-a16b-159780ee54ab");
            request.put("service", "in.dortarix.ec");
            JSONObject payload = new JSONObject();
            payload.put("action", "eligibility");
            // This reads the payable amount from cart, so cart must be set before any eligibility
            // check.
            payload.put("amount", this.cart.getCartAmount().getPaybleAmount());
            JSONObject card = new JSONObject();
            card.put("cardBin", bin);
            card.put("cardAlias", cardAlias);
            // The request asks for the "otp" check on exactly one card.
            JSONArray checkTypes = new JSONArray();
            checkTypes.put("otp");
            card.put("checkType", checkTypes);
            JSONObject data = new JSONObject();
            JSONArray cards = new JSONArray();
            cards.put(card);
            data.put("cards", cards);
            payload.put("data", data);
            request.put("payload", payload);
        } catch (JSONException e) {
            GeneralUtils.logException(e);
        }
        // The listener is stored before the request is sent, so the response can reach it. A newer
        // eligibility check replaces any earlier listener.
        this.eligibilityCallback = taskResultListener;
        Logger.logInfo("initiateWalletTxn", "Request: " + request);
        this.hyperServices.process(request);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_checkout;
    }
}
