/*
 * Lets the user pick an address, then either hands it back to the caller or changes an order's
 * delivery address behind an OTP check. onCreate reads the address list, order, mode flag and
 * action from the intent. For the return change-address action it loads addresses from the server;
 * otherwise it shows the passed list, or opens the add-address screen first when that list is
 * empty. The adapter reports the pick into selectedAddress, which the continue button,
 * changeAddress, verifyOtp and resendOtp all read. A server change sends an OTP, shows a sheet
 * with a 30-second resend timer and verifies as soon as six characters are typed. Results from the
 * add and edit screens reload the list.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressAdapter3;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.EDDInfo;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.ValidateOTP;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import androidx.core.content.ContextCompat;

public class ChangeDeliveryAddressActivity extends BaseActivity implements AddressAdapter3.AddressListener {

    private AddressAdapter3 addressAdapter;

    private AppCompatTextView confirmButton;

    private RecyclerView addressList;

    private RelativeLayout addressContainer;

    private TextView selectButton;

    private TextView sheetMessage;

    private TextView sheetTitle;

    private AppCompatEditText otpEditText;

    private TextView otpHint;

    private TextView timerText;

    private TextView resendButton;

    private List<Address> addresses;

    /**
     * At most one countdown is kept here: startResendTimer cancels the previous one before
     * replacing it, and onDestroy cancels the last.
     */
    private CountDownTimer resendTimer;

    /**
     * Set by the adapter callback or by loadAddresses matching the default or previously chosen
     * address. It stays null until then, and the continue button refuses to proceed while it is
     * null.
     */
    private Address selectedAddress = null;

    /**
     * Serves as the screen label for analytics and error tracking, and is passed to the
     * add-address screen.
     */
    private String screenName = "my account: add address";

    private String action = "";

    private Order order;

    /**
     * When true, the chosen address is returned as the activity result with no server call.
     */
    private boolean changeDeliveryMode = false;

    private AddressDetailsList addressDetails = null;

    /**
     * Set in onCreate and used in onResume to report the time elapsed since creation.
     */
    private long startTime = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_delivery_address;
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        // The title depends only on whether an order came with the intent.
        if (order != null) {
            return getString(R.string.change_delivery_mode_title);
        } else {
            return getString(R.string.title_address_book);
        }
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    public void onAddressSelected(Address addresses) {
        selectedAddress = addresses;
    }

    @Override
    public void onAddressDeleted() {
        // Opens the editor for the current selectedAddress under request 116, whose result reloads
        // the list through onActivityResult.
        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra("address_key", selectedAddress);
        intent.putExtra("editable_flag", true);
        intent.putExtra("coming_from_address_book", true);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: edit address");
        startActivityForResult(intent, 116);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 (add) and 116 (edit) refresh the existing adapter, or build one if none exists yet. 119 builds the list
        // anew, because it can follow the empty-address path where setupAddressList never ran.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 114:
                case 116:
                    showProgressHUD(true);
                    loadAddresses(false);
                    break;

                case 119:
                    showProgressHUD(true);
                    loadAddresses(true);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && null != data) {
            // A child screen can close this one as well by cancelling with a true "finish" extra.
            boolean finish = data.getBooleanExtra("finish", false);
            if (finish) finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the flag already holds when the base onCreate
        // runs.
        setupAsChild = true;
        // Extras are read before super.onCreate so the checks below can stop the screen before any
        // views are set up.
        if (getIntent() != null && getIntent().getExtras() != null) {
            addressDetails = (AddressDetailsList) getIntent().getSerializableExtra("addressDetailsList");
            order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_ORDER");
            changeDeliveryMode = getIntent().getBooleanExtra("CHANGE_DELIVERY_MODE", false);
            action = getIntent().getAction();

            // Without an address list there is nothing to show, unless the addresses are loaded for a return
            if (!(!TextUtils.isEmpty(action) && action.equalsIgnoreCase("action_return_change_address")) && addressDetails == null) {
                // super.onCreate still runs before finish, because an Activity must call through
                // to it and throws if it does not.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }

        super.onCreate(savedInstanceState);

        // Start of the load-time measurement that onResume reports.
        startTime = System.currentTimeMillis();
        confirmButton = findViewById(R.id.confirm_button);
        addressContainer = findViewById(R.id.address_container);
        addressList = findViewById(R.id.address_lists);
        selectButton = findViewById(R.id.buttonTextView);

        selectButton.setText(R.string.continue_title);

        findViewById(R.id.star_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.typeOp).setVisibility(View.INVISIBLE);

        selectButton.setTypeface(TypefaceProvider.getPrimaryTypeface(this));
        selectButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A hidden list container makes this button open the add-address screen under
                // request 119 instead of confirming a selection.
                if (addressContainer.getVisibility() == View.GONE) {
                    Intent intent = new Intent(ChangeDeliveryAddressActivity.this, AddNewAddressActivity.class);
                    intent.putExtra("coming_from_address_book", true);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                    startActivityForResult(intent, 119);
                } else {
                    if (selectedAddress == null) {
                        displayToastWithTrackError(getString(R.string.select_address_instruction), Toast.LENGTH_LONG, screenName, true, true, "My Account - Edit Address");
                        return;
                    }
                    if (changeDeliveryMode) {
                        // In change-delivery-mode the selection is returned under SELECTED_ADDRESS
                        // and nothing is sent to the server.
                        Intent data = new Intent();
                        data.putExtra("SELECTED_ADDRESS", selectedAddress);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        // Outside that mode the change goes to the server, which reads the order,
                        // so this branch needs an order in the intent.
                        changeAddress(selectedAddress);
                    }
                }
            }
        });

        findViewById(R.id.fanPlace).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The add-address result under request 114 reloads the list into the existing
                // adapter.
                Intent intent = new Intent(ChangeDeliveryAddressActivity.this, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", true);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                startActivityForResult(intent, 114);
            }
        });

        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("action_return_change_address")) {
            // The return flow always fetches the list from the server and builds a fresh adapter,
            // with no HUD shown first.
            loadAddresses(true);
        } else {
            if (GeneralUtils.isNullOrEmpty(addressDetails.getAddresses())) {
                // With no saved addresses, the add screen opens at once with the nonBackable
                // action. Its result under request 119 builds the list from the server.
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", true);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                intent.setAction("nonBackable");
                startActivityForResult(intent, 119);
            } else {
                setupAddressList(addressDetails);
            }
        }
    }

    /**
     * Fetches every address and shows it. isSet true builds a new adapter; false refreshes the
     * current one. The other callers show the HUD first, and onNext hides it. The selection is
     * re-resolved against the fresh objects.
     */
    private void loadAddresses(final boolean isSet) {
        HttpService.getInstance().getAllAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDetailsList>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AddressDetailsList addressDetailsList) {
                        hideProgressHUD();
                        addressContainer.setVisibility(View.VISIBLE);
                        confirmButton.setText("Confirm address");

                        // An empty or null response swaps the coordinator root for mainLayout, so
                        // no list is shown.
                        if (addressDetailsList == null || GeneralUtils.isNullOrEmpty(addressDetailsList.getAddresses())) {
                            findViewById(R.id.coordinator_root_view).setVisibility(View.GONE);
                            findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
                        } else {
                            // Selection rule: with nothing chosen, the first default address is
                            // taken. Otherwise the address with the same id, compared
                            // case-insensitively, replaces the old object. For example, after
                            // editing address "A", the reloaded "A" becomes selectedAddress, so
                            // later requests send the edited data. With no match, or no default,
                            // the previous value stays.
                            for (Address address : addressDetailsList.getAddresses()) {
                                if (address != null) {
                                    if (selectedAddress == null) {
                                        if (address.isDefaultAddress()) {
                                            selectedAddress = address;
                                            break;
                                        }
                                    } else {
                                        if (address.getId().equalsIgnoreCase(selectedAddress.getId())) {
                                            selectedAddress = address;
                                            break;
                                        }
                                    }
                                }
                            }

                            // When isSet is false, updateAdapter reuses the existing adapter; if
                            // there is none yet, setupAddressList builds it.
                            if (isSet || addressAdapter == null) {
                                setupAddressList(addressDetailsList);
                            } else {
                                updateAdapter(addressDetailsList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressHUD();
                        handleRetrofitError(throwable, screenName, "My Account - Edit Address");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the countdown stops ticking into the views of a destroyed activity.
        if (null != resendTimer) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.onScreenPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measured from onCreate on every resume, so it grows on later resumes. Created at 1000 ms
        // and resumed at 1800 ms gives "800".
        long loadTime = (System.currentTimeMillis() - startTime);

        GeneralUtils.onScreenResumed();
        // The saved pin code is reported, with "110001" used when none is stored.
        AnalyticsTracker.trackPlpPageView(this, screenName, "My Account - Edit Address", "Order Details", "", "", "",
                "", String.valueOf(loadTime), AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, null, "", false);

        AnalyticsEvents.logScreenViewed(this, "my account: change delivery address", "my account");
    }

    /**
     * Sends the chosen address as the order's new delivery address. The passed object is changed
     * in place to carry billing and shipping flags that say whether the order has those addresses.
     * A response of ADDRESS_NOT_CHANGED only shows a message. A serviceable pincode opens the OTP
     * sheet for the address's phone number, and any other result reports the pincode as not
     * serviceable.
     */
    public void changeAddress(Address address) {
        showProgressHUD(false);
        address.setBillingAddress(order.getBillingAddress() != null);
        address.setShippingAddress(order.getShippingAddress() != null);
        HttpService.getInstance().changeDeliveryAddress(address, order.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EDDInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EDDInfo eddInfo) {
                        // A null response or a finishing activity ends the callback here, before
                        // any UI work.
                        if (eddInfo == null || isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        if ("ADDRESS_NOT_CHANGED".equalsIgnoreCase(eddInfo.getStatus())) {
                            displayToastWithTrackError(getString(R.string.toast_change_address_not_changed), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");
                        } else {
                            if (eddInfo.isPincodeServiceable()) {
                                displayToastWithTrackError(getString(R.string.text_otp_sent), Toast.LENGTH_SHORT, "", false, false, "My Account - Edit Address");
                                showOtpSheet(address.getPhone());
                            } else {
                                displayToastWithTrackError(getString(R.string.toast_pincode_not_serviceable), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        handleRetrofitError(throwable, screenName, "My Account - Edit Address");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a new adapter on every call, replacing any earlier one, then fills it through
     * updateAdapter, which needs an adapter to exist.
     */
    private void setupAddressList(AddressDetailsList addressDetailsList) {
        addressAdapter = new AddressAdapter3(this, "isCDA");
        addressAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        addressList.setLayoutManager(layoutManager);
        addressList.setItemAnimator(new DefaultItemAnimator());
        addressList.setHasFixedSize(true);
        addressList.setAdapter(addressAdapter);
        updateAdapter(addressDetailsList);
    }

    private void updateAdapter(AddressDetailsList addressDetailsList) {
        // The list is kept in the addresses field and handed to the adapter, which then redraws in
        // full.
        addresses = addressDetailsList.getAddresses();
        addressAdapter.setAddresses(addresses);
        addressAdapter.notifyDataSetChanged();
    }

    private void showOtpSheet(final String number) {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        // Inflated with the content view as parent only for layout parameters, not attached;
        // showBottomSheet displays it.
        View view = LayoutInflater.from(this).inflate(R.layout.sheet_change_address_otp, parent, false);
        // The sheet views are stored in fields because the timer, resendOtp and receivedSms use
        // them after this method returns. They stay null until the sheet is first shown.
        sheetTitle = view.findViewById(R.id.title);
        sheetMessage = view.findViewById(R.id.message);
        otpEditText = view.findViewById(R.id.otp_edit_text);
        otpHint = view.findViewById(R.id.otp_hint);
        timerText = view.findViewById(R.id.timer_text);
        resendButton = view.findViewById(R.id.resend_button);

        // The title joins the verify text, the phone number and the "edit" label, which
        // makeTextClickable turns into a link that dismisses the sheet.
        String span = getResources().getString(R.string.verify_pw_text) + " " + number + ". " + getResources().getString(R.string.edit);
        sheetTitle.setText(span);

        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                dismissBottomSheet();
            }
        };
        // Each opening of the sheet shows the countdown and restarts it from 30 seconds.
        timerText.setVisibility(View.VISIBLE);
        startResendTimer();

        GeneralUtils.makeTextClickable(this, sheetTitle, getResources().getString(R.string.edit), textClick, ContextCompat.getColor(this, R.color.link_text_color));

        resendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                resendOtp();
            }
        });

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A complete 6-digit OTP is verified right away
                if (otpEditText.length() == 6) {
                    hideSoftKeypad();
                    verifyOtp();
                    otpHint.setVisibility(View.INVISIBLE);
                } else {
                    otpHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showBottomSheet(view);
    }

    private void startResendTimer() {
        if (null != resendTimer) {
            resendTimer.cancel();
        }
        // Counts 30000 ms in 1000 ms steps. The label uses integer seconds, so 29,987 ms remaining
        // shows "29 sec". When the count ends the label is hidden, resend is enabled and the
        // message asks for manual entry.
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(millisUntilFinished / 1000 + " sec");
                // Disabled on every tick, so resend stays off until onFinish turns it back on.
                resendButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                timerText.setText("0 sec");
                timerText.setVisibility(View.INVISIBLE);
                resendButton.setClickable(true);
                sheetMessage.setText(getResources().getString(R.string.enter_otp_manually));
            }
        }.start();
    }

    private void verifyOtp() {
        showProgressHUD(false);
        ValidateOTP validateOTP = new ValidateOTP();
        // The trimmed OTP is sent together with the selected address it confirms, keyed by the
        // order id.
        validateOTP.setOtpNumber(otpEditText.getText().toString().trim());
        validateOTP.setChangedAddress(selectedAddress);
        HttpService.getInstance().validateOtpPostOrder(order.getOrderId(), validateOTP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();

                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                // On success the caller gets RESULT_OK, the sheet closes and the
                                // screen finishes; the confirmation message is shown after finish
                                // is called.
                                setResult(RESULT_OK);
                                dismissBottomSheet();
                                finish();
                                displayToastWithTrackError(getString(R.string.toast_order_address_change_successfully), Toast.LENGTH_LONG, "", false, false, "My Account - Edit Address");
                            } else {
                                // Statuses are matched case-insensitively. Any other status, or a
                                // null response, falls back to the generic failure message.
                                if ("EXPIRED".equalsIgnoreCase(baseResponse.getStatus())) {
                                    displayToastWithTrackError(getString(R.string.toast_order_expired_otp_for_address_change), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");

                                } else if ("INVALID".equalsIgnoreCase(baseResponse.getStatus())) {
                                    displayToastWithTrackError(getString(R.string.toast_order_invalid_otp_for_address_change), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");

                                } else if ("isNotChangable".equalsIgnoreCase(baseResponse.getStatus())) {
                                    displayToastWithTrackError(getString(R.string.toast_order_uneligible_for_address_change), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");

                                } else {
                                    displayToastWithTrackError(getString(R.string.toast_unable_to_go_through), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");
                                }
                            }
                        } else {
                            displayToastWithTrackError(getString(R.string.toast_unable_to_go_through), Toast.LENGTH_LONG, screenName, false, true, "My Account - Edit Address");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        handleRetrofitError(throwable, screenName, "My Account - Edit Address");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void resendOtp() {
        // Requests a new OTP for the selected address's phone, the number the sheet shows. The
        // countdown restarts only when a response arrives, and no HUD is shown.
        HttpService.getInstance().newOTPRequest(order.getOrderId(), selectedAddress.getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        displayToastWithTrackError(getString(R.string.toast_order_otp_resent), Toast.LENGTH_SHORT, screenName, false, false, "My Account - Edit Address");
                        timerText.setVisibility(View.VISIBLE);
                        startResendTimer();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleRetrofitError(throwable, screenName, "My Account - Edit Address");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts an SMS into the OTP field while the countdown label is visible, which covers the
     * 30-second window after sending or resending. The digit check tests the typed text if the
     * field holds any, otherwise the message itself, but the whole message is always written.
     */
    public void receivedSms(String msg) {
        Logger.logVerbose(getTagName(), " Message : " + msg);
        String message = TextUtils.isEmpty(otpEditText.getText().toString().trim()) ? msg : otpEditText.getText().toString().trim();
        if (TextUtils.isDigitsOnly(message) && timerText.getVisibility() == View.VISIBLE) {
            try {
                // Setting the text fires the TextWatcher, so a six-character message starts
                // verification at once.
                otpEditText.setText(msg);
            } catch (Exception ex) {
                Logger.logVerbose(getTagName(), " SMS auto-read exception : " + ex);
            }
        }
    }
}
