package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentMethodViewHolder;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.loyalty.AuthUtils;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.config.RemoteConfigHelper;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.DifferentPaymentMethodError;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.tracking.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.util.AppUrlConfig;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import in.dortarix.services.HyperServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    /**
     * This is static, so every CheckoutActivity instance shares it, and it outlives any single
     * instance.
     */
    public static Cart currentCart;
    private boolean loyaltyApplicable;
    private boolean savedCardCheckout;
    private boolean codSelected;
    private boolean cardCheckout;
    private int inAppRatingLimit;
    private boolean failedCheckout;
    Cart cart;
    private boolean loyaltyEnabled;
    private boolean partiallyPrepaidOrder;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView subtitleText;
    private SwitchCompat loyaltySwitch;
    private PaymentModeAdapter paymentModeAdapter;
    private PaymentModes paymentModes;
    private boolean loyaltyPointsApplied;
    private HyperServices hyperServices;
    public UPIApp selectedUpiApp;
    private Map<String, String> hyperParams;
    public List<UPIApp> upiApps;
    private String pendingPaymentId;
    String payableAmount;
    private BankCoupon bankCoupon;
    private String appliedCouponCode;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
    public boolean appCtaEnabled = false;
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private boolean paymentInProgress = false;
    private boolean updatePaymentMode = false;
    private boolean giftCardCheckout = false;
    private boolean isCodAllowed = true;
    private Boolean isCliqCashEligible;
    private boolean cliqCashApplied;
    private boolean loyaltyRedeemed;
    boolean emiEnabled;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private boolean netBankingAllowed;
    private boolean prepaidOrder;
    private boolean isPaymentAllowed;
    private Boolean whatsappSelected;
    private Boolean couponApplicable;
    private Boolean walletAllowed;
    private String cardType;

    public void startWalletTransaction(String clientAuthToken, boolean isSavedCard, String orderID, String displayNote) {
        initHyperSdk();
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
        if (loyaltyRedeemed && (!prepaidOrder || "Dortarix".equalsIgnoreCase(pspName))) {
            i = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
        } else {
            i = new Intent(CheckoutActivity.this, OnlinePaymentActivity.class);
        }
        i.putExtra("INTENT_PARAM_JUST_PAY_AUTH", authentication);
        i.putExtra("INTENT_PARAM_PAYMENT_MODE", paymentMode);
        i.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", prepaidOrder);
        i.putExtra("is_failed_checkout", failedCheckout);
        i.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", giftCardCheckout);
        i.putExtra("INTENT_PARAM_IS_STRIPE_ENABLED", prepaidOrder);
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
                applyBankOffer(bankCoupon);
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
        return codSelected;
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
            titleText.setText(RemoteConfigHelper.remoteConfigFetched.booleanValue() ? RemoteConfigHelper.checkoutContinueBtnText() : title);
        } else if (title.equals(getString(R.string.pay_now))) {
            titleText.setText(RemoteConfigHelper.remoteConfigFetched.booleanValue() ? RemoteConfigHelper.checkoutPayNowBtnText() : title);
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
        if (giftCardCheckout) {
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
        if (prepaidOrder && !isPaymentAllowed) {
            isPaymentAllowed = true;
            proceedWithSelectedPaymentMode();
        }
    }

    public boolean isFailedCheckout() {
        return failedCheckout;
    }

    public boolean isGiftCardCheckout() {
        return giftCardCheckout;
    }

    public void setupLoyaltyViews() {
        // On a failed checkout the loyalty section is hidden and loyaltySwitch is never assigned
        // here.
        if (this.failedCheckout) {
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
                        loadLoyaltyDetails();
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
        return loyaltyRedeemed;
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
        return prepaidOrder;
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
        return couponApplicable;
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
        if (hyperParams != null && hyperParams.size() > 0) {
            upiApps = new ArrayList<>();
            // This sorts the list held by paymentModes in place. The full lines are compared, so
            // the chooser order follows the text before the "|".
            Collections.sort(paymentModes.getUpiAppPackageList());
            for (String upiPackageLine : paymentModes.getUpiAppPackageList()) {
                // Each entry must contain a "|". The package name is the trimmed text after the
                // first one: "Pay | com.example" gives "com.example". An entry without "|" throws
                // ArrayIndexOutOfBoundsException.
                String packageName = upiPackageLine.split("\\|")[1].trim();
                // Only packages that hyperParams knows are listed. Their hyperParams value becomes
                // the second UPIApp argument.
                if (hyperParams.containsKey(packageName)) {
                    UPIApp upiApp;
                    // Only these two packages get a fixed identifier; every other app gets an
                    // empty one.
                    switch (packageName) {
                        case "com.google.android.apps.nbu.paisa.user":
                            upiApp = new UPIApp(packageName, hyperParams.get(packageName), "", "ANDROID_GOOGLEPAY");
                            break;
                        case "com.phonepe.app":
                            upiApp = new UPIApp(packageName, hyperParams.get(packageName), "", "ANDROID_PHONEPE");
                            break;
                        default:
                            upiApp = new UPIApp(packageName, hyperParams.get(packageName), "", "");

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
                    releaseLoyaltyPoints();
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
            AnalyticsEvents.logPlaceOrder(comboProductId.substring(0, comboProductId.length() - 1), comboCatgoryId.substring(0, comboCatgoryId.length() - 1),
                    comboProductPrice.substring(0, comboProductPrice.length() - 1), comboProductQuantity.substring(0, comboProductQuantity.length() - 1),
                    comboCurrencyCode.substring(0, comboCurrencyCode.length() - 1),paymentMode
            );
        } catch (Exception e) {
            GeneralUtils.logException(e);
        }
    }

    public String getCardType() {
        // Gift card checkout always reports "Gift", whatever cardType holds.
        return giftCardCheckout ? "Gift" : cardType;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public int getRatingLimit() {
        return inAppRatingLimit;
    }
}
