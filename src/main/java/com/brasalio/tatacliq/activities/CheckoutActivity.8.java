package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.helpers.CheckoutHelper;
import com.brasalio.tatacliq.loyalty.LoyaltyRepository;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.EDDInfo;
import com.brasalio.tatacliq.model.InventoryCheckResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    public static Cart currentCart;
    private boolean isFailedCheckout;
    Cart cart;
    private TextView summaryView;
    private SwitchCompat toggleSwitch;
    private PaymentModes paymentModes;
    private Map<String, String> upiAppNames;
    public List<UPIApp> upiApps;
    private String selectedText;
    private int itemCount;
    String selectedPaymentMode;
    private CheckoutHelper checkoutHelper;
    private String couponCode = null;
    private boolean isCliqCash = false;
    private boolean isCashOnDelivery = false;
    private boolean isGiftCardCheckout = false;
    private boolean isCodAllowed = true;
    private int selectedPosition;
    boolean addressListChanged;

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
        String state = "";
        // The free-text state is used while that field is visible. Otherwise the spinner counts
        // only from position 2, so positions 0 and 1 send an empty state.
        if (addressInput.getVisibility() == View.VISIBLE) {
            state = addressInput.getText().toString().trim();
        } else {
            final int selectedStatePosition = stateSpinner.getSelectedItemPosition();
            if (selectedStatePosition > 1) {
                state = stateSpinner.getSelectedItem().toString().trim();
            }
        }
        addNewAddress(addressLineInput.getText().toString().trim(), addressLineField.getText().toString().trim(),
                nameField.getText().toString().trim(), addressLine2Input.getText().toString().trim(), pinField.getText().toString().trim(), addressLine1Field.getText().toString().trim(),
                addressType, "true", state, titleSpinner.getSelectedItem().toString().trim());
    }

    private EditText addressLineInput;
    private EditText addressLineField;
    private EditText nameField;
    private EditText addressLine2Input;
    private EditText addressInput;
    private EditText addressLine1Field;
    private EditText pinField;
    private List<String> stateNames;
    private CliqSpinner stateSpinner;
    private CliqSpinner titleSpinner;
    public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
    public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();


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
        LoyaltyRepository.getInstance().getLoyaltyDetails()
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
                            updatePaymentModes(paymentModes, false);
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
            findViewById(2131363968).scrollTo(0, findViewById(2131365426).getTop());
        }
    }

    private void checkInventoryForPayment() {
        showProgressHUD(false);
        AnalyticsEvents.logAddPaymentInfo(this, cart);
        // A failed checkout goes straight to payment without the soft-reservation call.
        // Add-payment-info analytics is logged on both paths.
        if (isFailedCheckout) {
            proceedToPayment();
        } else {
            // The payment mode sent is "Loyalty" when loyalty is selected and "Cliq Cash"
            // otherwise. An empty slave list and empty strings go with every call.
            HttpService.getInstance().inventoryCheckForPayment("payment", isLoyaltySelected() ? "Loyalty" : "Cliq Cash", "", "", new ServiceableSlavesItemList(), isGiftCardCheckout, cart.getCartGuid())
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
                            if (isGiftCardCheckout) {
                                result = true;
                            } else if (response == null || !response.isSuccess()) {
                                result = false;
                            }
                            if (result) {
                                proceedToPayment();
                            } else {
                                // The server's error code and message go into the failure text
                                // only when both are non-empty, and they are joined with no
                                // separator.
                                AnalyticsTracker.trackOrderFailure(CheckoutActivity.this, "checkout", "Checkout Screen", AppPreferences.getInstance(CheckoutActivity.this).getString("saved_pin_code", "110001"), isCodAllowed, cart, TextUtils.isEmpty(response.getError()) || TextUtils.isEmpty(response.getErrorCode()) ? "SoftReservationForPayment API Failed" : "SoftReservationForPayment API : " + response.getErrorCode() + response.getError(), isLoyaltySelected() ? "Loyalty" : "Cliq Cash", getCheckoutStartTime());
                                hideProgressHUD();
                                if (isGiftCardCheckout) {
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
                        // A null response gets a generic voucher error. Otherwise the server's
                        // formatted error is shown, and the API error code is reported as the
                        // string "null".
                        if (response == null) {
                            errorMessage = getString(R.string.verify_voucher_error);
                        } else {
                            GeneralUtils.isGenericErrorMessage(response.getFormattedError());
                            errorMessage = response.getFormattedError();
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
}
