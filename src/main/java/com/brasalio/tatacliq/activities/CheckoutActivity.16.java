package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.NetBankingPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.SavedCardHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.UpiPaymentHolder;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.CartItemAdapter;
import com.brasalio.tatacliq.adapters.CartProductAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankCouponsFragment;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.checkout.NoCostEmiBreakupFragment;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;
import in.dortarix.services.HyperServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    private PickUpPerson pickUpPerson;
    private CartItemAdapter cartItemAdapter;
    private CartProductAdapter cartProductAdapter;
    private boolean isFailedCheckout;
    Cart cart;
    private RecyclerView recyclerView;
    private PaymentModeAdapter paymentModeAdapter;
    private HyperServices hyperServices;
    private String transactionId;
    private TaskResultListener eligibilityCallback;
    private EditText addressLineInput;
    private EditText couponCodeInput;
    private int selectedPosition;
    String cartId;
    private boolean cliqCashApplied;
    private boolean addressAdded;
    private BankCoupon bankCoupon;
    private String appliedCouponCode;
    private BankOffersFragment bottomSheetDialog;
    private BankCouponsFragment addressManager;
    public ServiceableSlavesItemList serviceableSlavesItemList = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentOrderRequest = new CollectPaymentOrderRequest();
    public boolean dotpEnabled = false;
    private String couponCode = null;
    private boolean paymentStarted = false;
    private boolean checkoutPending = false;
    private boolean cliqCashSectionDisabled = false;
    private boolean addressEditPending = false;
    private int keyboardHeight;
    boolean addressListChanged;
    private boolean isStripeGatewayEnabled;
    private Boolean eligibilityStatus;
    private String ctActionUrl;
    private String ctUnitId;
    private long checkoutStartTime;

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
            cartProductAdapter.getSelectedProduct().setStoreDetails(storeDetails);
            cartProductAdapter.notifyDataSetChanged();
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
                sv.H(0, findViewById(R.id.tv_shipping_details).getTop());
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
        addressLineInput.setText(pinCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isStripeGatewayEnabled = AppPreferences.getInstance(this).getBoolean("STRIPE_PAYMENT_GATEWAY_ENABLED_V2", true);

        GeneralUtils.setupAnalytics();
        checkoutStartTime = System.currentTimeMillis() - checkoutStartTime;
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
        JSONObject jSONObject = new JSONObject();
        // A JSONException is only logged, and processing continues with whatever part of the
        // request was built.
        try {
            jSONObject.put("requestId", "cfccb1b2-8474-4581-a16b-159780ee54ab");
            jSONObject.put("service", "in.dortarix.ec");
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("action", "eligibility");
            // This reads the payable amount from cart, so cart must be set before any eligibility
            // check.
            jSONObject3.put("amount", this.cart.getCartAmount().getPaybleAmount());
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("cardBin", bin);
            jSONObject4.put("cardAlias", cardAlias);
            // The request asks for the "otp" check on exactly one card.
            JSONArray jSONArray = new JSONArray();
            jSONArray.put("otp");
            jSONObject4.put("checkType", jSONArray);
            JSONObject jSONObject5 = new JSONObject();
            JSONArray jSONArray2 = new JSONArray();
            jSONArray2.put(jSONObject4);
            jSONObject5.put("cards", jSONArray2);
            jSONObject3.put("data", jSONObject5);
            jSONObject.put("payload", jSONObject3);
        } catch (JSONException e) {
            GeneralUtils.logException(e);
        }
        // The listener is stored before the request is sent, so the response can reach it. A newer
        // eligibility check replaces any earlier listener.
        this.eligibilityCallback = taskResultListener;
        Logger.logInfo("initiateWalletTxn", "Request: " + jSONObject);
        this.hyperServices.process(jSONObject);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_checkout;
    }

    /**
     * This holds a message together with a validity flag for one checkout choice.
     */
    private class CheckoutOption {
        private String message;
        private boolean valid;

        CheckoutOption(int i, String str, boolean z) {
            this.message = str;
            this.valid = z;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isValid() {
            return this.valid;
        }
    }
}
