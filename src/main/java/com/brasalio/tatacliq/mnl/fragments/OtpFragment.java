/*
 * Drives a six-box one-time-password (OTP) screen in a mobile login flow. It reads the login state
 * from its arguments, sends or resends the OTP through HttpLoginApiRequests, and submits the
 * entered code for validation or authentication. Replies come back through onDataReceived and
 * onDataError, which show an error, restart the resend countdown, or ask the hosting activity,
 * through MobileLoginScreenListener, to switch screens. The code can also arrive as a local
 * broadcast, which fills the boxes and submits at once. Fields carry the shared state, so getData
 * must run before init, and init before any request.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDEMAILSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.LOGINSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.OTPSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.PASSWORDSCREEN;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.mnl.constants.GeneralUtilsMobileLogin;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.interfaces.Retrofit.HttpLoginApiRequests;
import com.brasalio.tatacliq.mnl.model.Authentication;
import com.brasalio.tatacliq.mnl.model.Customer;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.mnl.model.UserData;
import com.brasalio.tatacliq.mnl.model.UserRequestBody;
import com.brasalio.tatacliq.mnl.model.Validation;
import com.brasalio.tatacliq.prefs.AppPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

/**
 * Passed as the callback to every HttpLoginApiRequests call, so all replies land in onDataReceived
 * or onDataError on this instance. Taps on the back icon, title, resend label, Continue button and
 * password link all go through onClick.
 */
public class OtpFragment extends Fragment implements View.OnClickListener, ImDataListener {


    ImageView mBackButton;
    TextView mErrorTextView;
    EditText mEditTextOtp1, mEditTextOtp2, mEditTextOtp3, mEditTextOtp4, mEditTextOtp5, mEditTextOtp6;
    Button mContinueButton;
    TextView mUsePassword, mResentOtp, mTitleMobileNumber;

    /**
     * Login reply from the "response" argument. init reads customer and validation from it, and
     * successful replies write validation or authentication back into it before it is handed to
     * the next screen.
     */
    LogRegResponse logRegResponse = null;
    Customer customer = null;
    /**
     * Validation block of the incoming reply, kept apart from the validation in later replies; its
     * otp_sent and emailIdChanged flags decide which request is sent.
     */
    Validation validationInit = null;

    /**
     * Filled from the "secondaryId" argument and returned by getSecondaryId; sent as the last body
     * field, with null or empty turned into "" in most calls.
     */
    String mPhoneNumber;
    String userName;
    /**
     * Set from "isAddMobile"; it keeps the plain title and makes "Edit Number" go back instead of
     * opening the login screen.
     */
    boolean isAddMobileScreen = false;

    /**
     * Set to the live instance in onCreateView; getInstance returns it when set, otherwise a new
     * fragment that is not stored here.
     */
    public static OtpFragment otpFragment;
    boolean isNumber = false;
    /**
     * Counts OTP sends. It starts at 1 and sendOtp only proceeds below 5, so at most four requests
     * go out (1→2, 2→3, 3→4, 4→5) before the retry toast; nothing shown resets it.
     */
    int otpCount = 1;

   public static OtpFragment getInstance() {
        if (otpFragment == null) {
            return new OtpFragment();
        }
        return otpFragment;
    }

    /**
     * The hosting activity, cast in onCreateView. Every screen change goes through displayScreen
     * with OTPSCREEN as the source and the same set of login state, or through backPressed.
     */
    MobileLoginScreenListener mobileLoginScreenListener;
    boolean isTimerRunning = false;
    /**
     * The single live countdown; showTimer cancels it before starting another, so two timers never
     * write the resend label at once.
     */
    CountDown timer;

    /**
     * Last value computed by getUserOTP; it is empty until all six boxes hold text.
     */
    String otp = "";
    /**
     * When non-empty, a successful authentication shows the dialog instead of moving straight to
     * the join success screen.
     */
    String changedEmailId = "";
    String password = "";
    /**
     * Starts from the "otp" argument and is replaced with the entered code only after a successful
     * reply; this is the value displayScreen receives.
     */
    String Otp = "";
    /**
     * Set from the "isValidateCall" argument; it steers sendOtp toward getDataValidated.
     */
    boolean isValidateCall = false;
    /**
     * Blocks repeated Continue taps while a submit is waiting. It is set on the first tap and
     * cleared by onDataReceived, onDataError or the empty-OTP check.
     */
    boolean isFirstClick = false;

    /**
     * Builds a non-cancellable dialog from the email-login layout, so only its OK button closes
     * it. That button also moves the flow to the join success screen with the current login state.
     * The transparent window background lets the inflated layout supply its own look.
     */
    private void showCustomDialog(String message) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_email_login, viewGroup, false);

        TextView dialog = dialogView.findViewById(R.id.tv_logged_in);
        dialog.setText(message);
        Button btn = dialogView.findViewById(R.id.btn_okay);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                mobileLoginScreenListener.displayScreen(OTPSCREEN, JOINSUCCESSSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
            }
        });
    }
    /**
     * Binds views and listeners, then uses the incoming reply to decide three things: whether to
     * start the countdown or send a fresh OTP, what the title says, and what the secondary link
     * reads. When the reply has no customer, it returns right after setup, which leaves the
     * layout's default title and link and sends nothing.
     */
    public void init(View view) {
        mBackButton = view.findViewById(R.id.iv_back);
        mErrorTextView = view.findViewById(R.id.tv_error);
        mEditTextOtp1 = view.findViewById(R.id.et_otp1);
        mEditTextOtp2 = view.findViewById(R.id.et_otp2);
        mEditTextOtp3 = view.findViewById(R.id.et_otp3);
        mEditTextOtp4 = view.findViewById(R.id.et_otp4);
        mEditTextOtp5 = view.findViewById(R.id.et_otp5);
        mEditTextOtp6 = view.findViewById(R.id.et_otp6);
        mContinueButton = view.findViewById(R.id.btn_continue);
        mUsePassword = view.findViewById(R.id.tv_use_password);
        mResentOtp = view.findViewById(R.id.tv_resent_otp);
        mTitleMobileNumber = view.findViewById(R.id.tv_title_mobile_number);

        mContinueButton.setOnClickListener(this);
        mTitleMobileNumber.setOnClickListener(this);
        mUsePassword.setOnClickListener(this);
        mResentOtp.setOnClickListener(this);
        // Hidden at the start; only showError or the empty-OTP check in onClick shows it.
        mErrorTextView.setVisibility(View.GONE);

        // One watcher per box moves focus forward on a typed character and back on a delete, then
        // checks whether all six are filled to enable Continue.
        mEditTextOtp1.addTextChangedListener(new GenericTextWatcher(mEditTextOtp1));
        mEditTextOtp2.addTextChangedListener(new GenericTextWatcher(mEditTextOtp2));
        mEditTextOtp3.addTextChangedListener(new GenericTextWatcher(mEditTextOtp3));
        mEditTextOtp4.addTextChangedListener(new GenericTextWatcher(mEditTextOtp4));
        mEditTextOtp5.addTextChangedListener(new GenericTextWatcher(mEditTextOtp5));
        mEditTextOtp6.addTextChangedListener(new GenericTextWatcher(mEditTextOtp6));

        mEditTextOtp1.requestFocus();
        mBackButton.setOnClickListener(this);

        // customer and validationInit stay null when the reply or its user data is missing, and
        // the check below then ends init.
        if (logRegResponse != null && logRegResponse.getUserData() != null) {
            customer = logRegResponse.getUserData().getCustomer();
            validationInit = logRegResponse.getUserData().getValidation();
        }
        if (customer == null) return;

        // Returning users with no number added lose the password link here; the chain at the end
        // of init may show it again with new text.
        if (!customer.isNewUser() && !customer.isNumberAdded()) {
            mUsePassword.setVisibility(View.INVISIBLE);
        }


        // If either the customer or the validation flag says an OTP was already sent, only the
        // 60-second countdown starts. Otherwise a send is requested, and the showTimer(false,
        // false) after it cancels the countdown sendOtp just started, so the label shows the
        // tappable "Resend OTP" at once.
        if (customer.isOtp_sent()) {
            showTimer(true, true);
        } else if (validationInit != null) {

            if (validationInit.isOtp_sent()) {
                showTimer(true, true);
            } else {
                sendOtp(false);
                showTimer(false, false);
            }
        } else {
            sendOtp(false);
            showTimer(false, false);
        }

        new GeneralUtilsMobileLogin();
        // A mobile-number user name is shown as typed. Other user names fall back to the masked
        // phone number, then to the secondary id. The HTML form with a highlighted "Edit Number"
        // is used only when a password is set, which matches onClick, where the title opens the
        // login screen only in that case.
        if (GeneralUtilsMobileLogin.isMobileNumber(getUserName())) {
            if (!customer.isPasswordSet()) {
                mTitleMobileNumber.setText(getActivity().getResources().getString(R.string.otp_msg) + " " + userName);
            } else {
                String titleHtml = "<font color=#9d9e9f>Please enter the 6 digit otp that we just sent on " + userName + "</font> <b><font color=#DA1C5C>Edit Number</font></b>";
                mTitleMobileNumber.setText(Html.fromHtml(titleHtml));
            }
        } else {
            if (!customer.getMaskedPhoneNumber().isEmpty()) {
                mTitleMobileNumber.setText(getActivity().getResources().getString(R.string.otp_msg) + " " + (customer != null ? customer.getMaskedPhoneNumber() : ""));
            } else {
                if (!customer.isPasswordSet()) {
                    mTitleMobileNumber.setText(getActivity().getResources().getString(R.string.otp_msg) + " " + getSecondaryId());
                } else {
                    // On the add-mobile screen the plain title is kept even when a password is
                    // set.
                    if (isAddMobileScreen) {
                        mTitleMobileNumber.setText(getActivity().getResources().getString(R.string.otp_msg) + " " + getSecondaryId());
                    } else {
                        String titleHtml = "<font color=#9d9e9f>Please enter the 6 digit otp that we just sent on " + getSecondaryId() + "</font> <b><font color=#DA1C5C>Edit Number</font></b>";
                        mTitleMobileNumber.setText(Html.fromHtml(titleHtml));
                    }
                }
            }
        }

        // Hidden when no password is set; the chain below can make it visible again with other
        // text.
        if (customer != null && !customer.isPasswordSet()) {
            mUsePassword.setVisibility(View.INVISIBLE);
        }

        // How the chain resolves. New customers always get "Edit Number". Otherwise, a set
        // password gives "Use Password" away from the add-mobile screen and "Edit Number" on it.
        // No password but isNumber gives "Edit Number". Any other case keeps the layout text and
        // the visibility set above. onClick compares against the text chosen here.
        if (customer.isNewUser()) {
            mUsePassword.setText("Edit Number");
            mUsePassword.setVisibility(View.VISIBLE);
        } else if (!isNumber && !isAddMobileScreen && customer.isPasswordSet()) {
            mUsePassword.setText("Use Password");
            mUsePassword.setVisibility(View.VISIBLE);
        } else if (customer.isPasswordSet() && !isAddMobileScreen) {
            mUsePassword.setText("Use Password");
            mUsePassword.setVisibility(View.VISIBLE);
        } else if (customer.isPasswordSet() || isNumber) {
            mUsePassword.setText("Edit Number");
            mUsePassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a new OTP or a validation call, then restarts the countdown, with otpCount as the
     * gate. Every branch sends the same body: user name blanked when isNumber, the customer's
     * masked phone number, an empty OTP slot, and the secondary id or "". Only the endpoint
     * differs: getDataValidated when isValidateCall is set and sendOtp otherwise. The exception is
     * the case where no validation block exists and the customer has no OTP sent.
     */
    public void sendOtp(boolean isFromResendButton) {
        // Example: a first call with otpCount 1 passes and leaves it at 2; a call that finds it at
        // 5 shows the toast instead and starts no timer.
        if (otpCount < 5) {
            otpCount++;
            if (getActivity() instanceof ActivityMobileLogin) {
                ((ActivityMobileLogin) getActivity()).showProgressBar(true);
            }
            // A new request helper is built for each call with the current context.
            HttpLoginApiRequests httpLoginRequests = new HttpLoginApiRequests(getContext());

            if (customer != null) {
                if (!customer.isOtp_sent()) {
                    if (validationInit != null) {
                        if (validationInit.isOtp_sent()) {
                            if (isValidateCall) {
                                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            } else {
                                httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            }
                        } else {
                            if (isValidateCall) {
                                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            } else {
                                httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            }
                        }
                    } else {
                        // With no validation block, isValidateCall or isNumber chooses the
                        // endpoint by user name: a valid email address still goes to sendOtp, and
                        // anything else goes to getDataValidated. Without either flag the request
                        // always goes to sendOtp.
                        if (isValidateCall || isNumber) {
                            if (GeneralUtilsMobileLogin.isEmailValid(userName) && !customer.isOtp_sent()) {
                                httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            } else {
                                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                            }
                        } else {
                            httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                        }
                    }
                } else {
                    if (isValidateCall) {
                        httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                    } else {
                        httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                    }
                }
            } else {
                if (isValidateCall) {
                    httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                } else {
                    httpLoginRequests.sendOtp(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), "", "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), isFromResendButton, isNumber, this);
                }
            }
            // Restarts the countdown as soon as the request goes out, before any reply; a later
            // otp_sent reply restarts it again.
            showTimer(true, true);
        } else {
            Toast.makeText(getActivity(), "Try after sometime.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mobileLoginScreenListener.backPressed(OTPSCREEN, true);
                break;

            // Calls sendOtp whatever the countdown label shows; otpCount is the only limit
            // applied.
            case R.id.tv_resent_otp:
                sendOtp(true);
                break;

            case R.id.btn_continue:

                // Ignores taps while an earlier submit is waiting; the flag is cleared by a reply,
                // an error or the empty check below.
                if (isFirstClick) return;

                isFirstClick = true;

                // getUserOTP returns "" unless all six boxes hold text, so a partly filled code
                // lands here, shows the error styling and re-arms the button.
                if (getUserOTP().isEmpty()) {
                    mErrorTextView.setText("Please enter OTP First");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    showError(true);
                    isFirstClick = false;
                    break;
                }
                // New customers skip verifyOTP. With a validation block they are authenticated,
                // and the new-user flag is forced false when the email id was changed. Without a
                // validation block, isNumber logins go to getDataValidated with an empty masked
                // phone and the rest go to getAuthenticate. Existing customers and a missing
                // customer both use verifyOTP.
                if (customer != null)
                    if (customer.isNewUser()) {
                        HttpLoginApiRequests httpLoginRequests = new HttpLoginApiRequests(getContext());
                        if (validationInit != null) {
                            if (validationInit.isEmailIdChanged()) {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, this, false);
                            } else {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, this, customer != null ? customer.isNewUser().booleanValue() : false);
                            }

                        } else {
                            if (isNumber) {
                                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody(isNumber ? "" : userName, "", getUserOTP(), "", TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber), false, isNumber, this);
                            } else {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, this, customer != null ? customer.isNewUser().booleanValue() : false);
                            }
                        }
                    } else {
                        verifyOTP();
                    }
                else {
                    verifyOTP();
                }

                break;

            // Acts only when a password is set, the same condition that gave the title its "Edit
            // Number" markup in init.
            case R.id.tv_title_mobile_number:
                if (customer != null && customer.isPasswordSet()) {
                    mobileLoginScreenListener.displayScreen(OTPSCREEN, LOGINSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
                }
                break;

            // Branches on the text init gave the link. "Edit Number" goes back from the add-mobile
            // screen or opens login. Any other text opens the password screen, unless the link is
            // invisible.
            case R.id.tv_use_password:
                if (mUsePassword.getText().toString().equalsIgnoreCase("Edit Number")) {
                    if (isAddMobileScreen) {
                        mobileLoginScreenListener.backPressed(OTPSCREEN, false);
                    } else {
                        mobileLoginScreenListener.displayScreen(OTPSCREEN, LOGINSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
                    }
                } else {
                    if (mUsePassword.getVisibility() == View.INVISIBLE) return;
                    mobileLoginScreenListener.displayScreen(OTPSCREEN, PASSWORDSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
                }
                break;
        }
    }

    /**
     * Reads the arguments before inflating, so every field init needs is filled by the time
     * onViewCreated runs. The hosting activity must implement MobileLoginScreenListener, or the
     * cast throws a ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Publishes this instance for getInstance.
        otpFragment = this;
        getData(getArguments());
        mobileLoginScreenListener = (MobileLoginScreenListener) getActivity();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // receiver is registered here, again after the permission result and on each start, and
        // released in onStop.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.tatacliq.otp"));
        return inflater.inflate(R.layout.fragment_otp_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the permission request, so the OTP send and countdown do not wait for
        // the user's answer.
        init(view);
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.RECEIVE_SMS},
                MY_PERMISSIONS_REQUEST_SMS_RECEIVE
        );
    }

    /**
     * Matches the request code used in onViewCreated and registers the receiver again whatever the
     * grant results hold.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_SMS_RECEIVE) {
            localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.tatacliq.otp"));
        }
    }


    /**
     * Hides the action bar while this screen is visible; onStop shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    /**
     * Re-arms Continue and hides the progress view, then chooses how to show the message by code.
     * 404, 4007 and 4010 use the inline error text and error backgrounds. 1717 shows the message
     * alone in a long toast. Any other code shows the message followed by the code in a short
     * toast, and for those codes a null message shows nothing.
     */
    @Override
    public void onDataError(String errorMessage, int requestType) {
        isFirstClick = false;

        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }
        if (requestType == 404 || requestType == 4007 || requestType == 4010) {
            mErrorTextView.setText(errorMessage);
            mErrorTextView.setVisibility(View.VISIBLE);
            showError(true);
        } else if (requestType == 1717) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            if (errorMessage != null) {
                if (getContext() != null) {
                    Toast toast = Toast.makeText(getContext(), errorMessage + " " + requestType, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (getContext() != null) {
                    Toast toast = Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * Re-arms Continue and hides the progress view for every reply. It then casts the reply to
     * LogRegResponse and acts on the first block present: validation, then authentication, then a
     * check for a customer. A null reply does nothing further.
     */
    @Override
    public void onDataReceived(IModel data) {
        isFirstClick = false;
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }

        Validation validation;
        Authentication authentication;
        Customer replyCustomer;
        if (data != null) {
            UserData userData = ((LogRegResponse) data).getUserData();


            if (userData != null) {
                validation = userData.getValidation();
                authentication = userData.getAuthentication();
                replyCustomer = userData.getCustomer();
                // otp_sent restarts the countdown. validated stores this validation in the kept
                // response and hands the entered code to the add-email screen. With neither flag a
                // resend is tried while otpCount is below 6, though sendOtp applies its own limit
                // of 5.
                if (validation != null) {
                    if (validation.isOtp_sent()) {
                        showTimer(true, true);
                    } else if (validation.isValidated()) {
                        logRegResponse.getUserData().setValidation(validation);
                        logRegResponse.setUserData(logRegResponse.getUserData());
                        String enteredOtp = getUserOTP();
                        Otp = enteredOtp;
                        mobileLoginScreenListener.displayScreen(OTPSCREEN, ADDEMAILSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, enteredOtp);
                    } else {

                        if (otpCount < 6) {
                            sendOtp(true);
                        }
                    }
                } else if (authentication != null) {
                    // An authentication block with an empty or null access token shows the reply's
                    // message and goes no further.
                    if (TextUtils.isEmpty(authentication.getAccessToken())) {
                        // The message shown comes from the new reply.
                        Toast.makeText(getActivity(), ((LogRegResponse) data).getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // TextUtils.isEmpty treats a null or empty changed id alike. In that case
                        // the reply's authentication is merged into the kept response, or the
                        // reply itself is kept if none was passed in, and the flow goes to join
                        // success. New customers also log a signup event with the saved pin code,
                        // or "110001" when none is stored.
                        if (TextUtils.isEmpty(changedEmailId)) {
                            String enteredOtp = getUserOTP();
                            otp = enteredOtp;
                            Otp = enteredOtp;
                            if (logRegResponse == null) logRegResponse = (LogRegResponse) data;
                            else if (logRegResponse.getUserData() == null) logRegResponse.setUserData(userData);
                            logRegResponse.getUserData().setAuthentication(authentication);
                            logRegResponse.setUserData(logRegResponse.getUserData());
                            if (customer != null && customer.isNewUser()) {
                                if (getActivity() != null) {
                                    AnalyticsTracker.trackSignupSuccessSecondary(getActivity(), " login", "Login", AppPreferences.getInstance(getActivity()).getString2("saved_pin_code", "110001"), false, "", String.valueOf(System.currentTimeMillis()));
                                }
                            }
                            mobileLoginScreenListener.displayScreen(OTPSCREEN, JOINSUCCESSSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
                        } else {
                            // With a changed email id, authentication is stored and the dialog
                            // names the phone number when the id equals the fixed address below,
                            // and the changed id otherwise. The dialog's OK then moves to join
                            // success.
                            String enteredOtp = getUserOTP();
                            otp = enteredOtp;
                            Otp = enteredOtp;
                            logRegResponse.getUserData().setAuthentication(authentication);
                            logRegResponse.setUserData(logRegResponse.getUserData());
                            if (changedEmailId.equalsIgnoreCase("changedmailid@shop.example")) {
                                showCustomDialog("You've been logged in into " + mPhoneNumber + ". You can update your email address in the My Profile section ");
                            } else {
                                showCustomDialog("You've been logged in into " + changedEmailId + ". You can update your email address in the My Profile section ");

                            }
                        }
                    }
                } else if (replyCustomer == null) {
                    Toast toast = Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // Reply with no user data at all.
                Toast toast = Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Unregistering first removes every registration of this receiver, so the register call after
     * it leaves exactly one, even though onCreateView and the permission callback each registered
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();
        localBroadcastManager.unregisterReceiver(receiver);
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.tatacliq.otp"));
    }

    /**
     * Stops OTP broadcasts while the screen is not visible and restores the action bar hidden in
     * onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(receiver);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }

    }

    /**
     * Copies the navigation arguments into fields. Missing strings come back null and missing
     * booleans false, so changedEmailId, password and Otp may be null. getPassword covers null for
     * password, and TextUtils.isEmpty covers it for changedEmailId.
     */
    public void getData(Bundle bundle) {
        logRegResponse = (LogRegResponse) bundle.getSerializable("response");
        userName = bundle.getString("userName");
        mPhoneNumber = bundle.getString("secondaryId");
        isNumber = bundle.getBoolean("isNumber");
        changedEmailId = bundle.getString("changedEmailId");
        password = bundle.getString("password");
        Otp = bundle.getString("otp");
        isValidateCall = bundle.getBoolean("isValidateCall");
        isAddMobileScreen = bundle.getBoolean("isAddMobile");
    }

    /**
     * Joins the six boxes in order only when every box has text; a single empty box yields "".
     * Example: 4, 8, 1, 9, 0 with an empty sixth box give "", and typing 2 into the sixth gives
     * "481902". The result also overwrites otp, so any call refreshes the value getOtp returns.
     */
    public String getUserOTP() {
        String otp = "";
        if (mEditTextOtp1 != null && mEditTextOtp2 != null && mEditTextOtp3 != null && mEditTextOtp4 != null && mEditTextOtp5 != null && mEditTextOtp6 != null && !mEditTextOtp1.getText().toString().isEmpty() && !mEditTextOtp2.getText().toString().isEmpty() && !mEditTextOtp3.getText().toString().isEmpty() && !mEditTextOtp4.getText().toString().isEmpty() && !mEditTextOtp5.getText().toString().isEmpty() && !mEditTextOtp6.getText().toString().isEmpty()) {
            otp = mEditTextOtp1.getText().toString() + mEditTextOtp2.getText().toString() + mEditTextOtp3.getText().toString() + mEditTextOtp4.getText().toString() + mEditTextOtp5.getText().toString() + mEditTextOtp6.getText().toString();
        }
        this.otp = otp;
        return this.otp;
    }

    public String getSecondaryId() {
        return mPhoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public IModel getResponse() {
        return logRegResponse;
    }

    /**
     * Returns the cached code and recomputes it only when the cache is empty.
     */
    public String getOtp() {
        return otp.isEmpty() ? getUserOTP() : otp;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    /**
     * With isRun true it resets and greys the label and starts a new 60-second countdown at
     * one-second ticks, cancelling any earlier one. With isRun false it stops the countdown and
     * shows the active "Resend OTP" label.
     */
    public void showTimer(boolean isRun, boolean isEdit) {

        if (isRun) {
            mResentOtp.setText("Resend OTP in 00:00");
            mResentOtp.setTextColor(Color.parseColor("#9d9e9f"));
            isTimerRunning = true;
            if (timer != null)
                timer.cancel();
            timer = new CountDown(60000, 1000);
            timer.start();
        } else {
            isTimerRunning = false;
            mResentOtp.setText("Resend OTP");
            mResentOtp.setTextColor(Color.parseColor("#DA1C5C"));
            if (timer != null)
                timer.cancel();
        }
    }


    /**
     * Submits the entered code and picks the endpoint by user name. A valid email address is
     * authenticated. A mobile number that belongs to a new customer goes to getDataValidated with
     * an empty masked phone. Anything else is authenticated. The code read into otp here is empty
     * if any box is blank.
     */
    public void verifyOTP() {

        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }

        otp = getUserOTP();
        HttpLoginApiRequests httpLoginRequests = new HttpLoginApiRequests(getContext());


        new GeneralUtilsMobileLogin();
        if (GeneralUtilsMobileLogin.isEmailValid(userName)) {
            httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), otp, "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), "password", false, isNumber, this, customer != null ? customer.isNewUser().booleanValue() : false);
        } else {
            new GeneralUtilsMobileLogin();
            if (GeneralUtilsMobileLogin.isMobileNumber(userName) && customer != null && customer.isNewUser()) {
                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), "", otp, "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), false, isNumber, this);

            } else {
                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody((isNumber ? "" : userName), (customer != null ? customer.getMaskedPhoneNumber() : ""), otp, "", (TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber)), "password", false, isNumber, this, customer != null ? customer.isNewUser().booleanValue() : false);
            }
        }
    }

    /**
     * Inner class, so its callbacks can write the resend label and call showTimer on the fragment;
     * onFinish switches the label back to its tappable state.
     */
    public class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showTimer(false, false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Strips whole hours, then whole minutes, to get mm:ss. Example: 65000 ms gives 1
            // minute and 65 − 60 = 5 seconds, so "01:05". The 60-second timer starts at "01:00" or
            // just under it and counts down to "00:01".
            String raw = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            mResentOtp.setText("Resend OTP in " + raw);


        }
    }

    /**
     * Only whether the argument is empty matters: any non-empty string enables Continue, and ""
     * disables it.
     */
    public void changeBg(String s) {
        if (s.isEmpty()) {
            mContinueButton.setEnabled(false);
        } else {
            mContinueButton.setEnabled(true);
        }
    }

    /**
     * One watcher per box; it remembers which box it watches so afterTextChanged can move focus to
     * the right neighbour.
     */
    class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit clears the error styling first, so a shown error disappears once typing
            // resumes.
            String text = editable.toString();
            showError(false);
            switch (view.getId()) {

                // The first box only moves forward and the sixth only moves back; the middle boxes
                // do both.
                case R.id.et_otp1:
                    if (text.length() == 1)
                        mEditTextOtp2.requestFocus();
                    break;
                case R.id.et_otp2:
                    if (text.length() == 1)
                        mEditTextOtp3.requestFocus();
                    else if (text.length() == 0)
                        mEditTextOtp1.requestFocus();
                    break;
                case R.id.et_otp3:
                    if (text.length() == 1)
                        mEditTextOtp4.requestFocus();
                    else if (text.length() == 0)
                        mEditTextOtp2.requestFocus();
                    break;
                case R.id.et_otp4:
                    if (text.length() == 1)
                        mEditTextOtp5.requestFocus();
                    else if (text.length() == 0)
                        mEditTextOtp3.requestFocus();
                    break;
                case R.id.et_otp5:
                    if (text.length() == 1)
                        mEditTextOtp6.requestFocus();
                    else if (text.length() == 0)
                        mEditTextOtp4.requestFocus();
                    break;

                case R.id.et_otp6:
                    if (text.length() == 0) {
                        mEditTextOtp5.requestFocus();
                    }
                    break;
            }

            // Rechecks the full code after each edit. Six characters enable Continue; the literal
            // passed only serves as a non-empty marker for changeBg.
            if (getUserOTP().length() == 6) {
                changeBg("123456");
            } else {
                changeBg("");
            }
        }
    }

    /**
     * Does nothing when no activity is attached, since the drawables come from its resources.
     * Otherwise it shows the label in the error colour with error backgrounds on all six boxes, or
     * hides the label and restores the normal backgrounds.
     */
    public void showError(boolean isEnabled) {
        if (getActivity() != null) {
            if (isEnabled) {
                mErrorTextView.setVisibility(View.VISIBLE);
                mErrorTextView.setTextColor(Color.parseColor("#90112f"));
                mEditTextOtp1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
                mEditTextOtp2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
                mEditTextOtp3.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
                mEditTextOtp4.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
                mEditTextOtp5.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
                mEditTextOtp6.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_error));
            } else {
                mErrorTextView.setVisibility(View.GONE);

                mEditTextOtp1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
                mEditTextOtp2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
                mEditTextOtp3.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
                mEditTextOtp4.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
                mEditTextOtp5.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
                mEditTextOtp6.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_edittext_normal));
            }
        }
    }

    /**
     * Takes the code from the "message" extra and writes one character per box; each setText fires
     * that box's watcher. It then submits using the same new-user logic as the Continue button,
     * but without the isFirstClick guard. A null message throws before any box is written. A
     * message shorter than six characters throws at the first missing index, so earlier boxes stay
     * filled and nothing is submitted.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String otp = intent.getStringExtra("message");
            try {
                mEditTextOtp1.setText("" + otp.charAt(0));
                mEditTextOtp2.setText("" + otp.charAt(1));
                mEditTextOtp3.setText("" + otp.charAt(2));
                mEditTextOtp4.setText("" + otp.charAt(3));
                mEditTextOtp5.setText("" + otp.charAt(4));
                mEditTextOtp6.setText("" + otp.charAt(5));

                if (customer != null) {
                    if (customer.isNewUser()) {
                        HttpLoginApiRequests httpLoginRequests = new HttpLoginApiRequests(getContext());
                        if (validationInit != null) {
                            if (validationInit.isEmailIdChanged()) {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, OtpFragment.this, false);
                            } else {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, OtpFragment.this, customer != null ? customer.isNewUser().booleanValue() : false);
                            }

                        } else {
                            if (isNumber) {
                                httpLoginRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody(isNumber ? "" : userName, "", getUserOTP(), "", TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber), false, isNumber, OtpFragment.this);
                            } else {
                                httpLoginRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(userName, (customer != null ? customer.getMaskedPhoneNumber() : ""), getUserOTP(), "", mPhoneNumber), "password", false, isNumber, OtpFragment.this, customer != null ? customer.isNewUser().booleanValue() : false);
                            }
                        }
                    } else {
                        verifyOTP();
                    }
                } else {
                    verifyOTP();
                }
            } catch (Exception e) {

                String s = "" + e.getMessage();
            }
        }
    };
    /**
     * Fetched in onCreateView, so onStart, onStop and the permission callback depend on that
     * having run first.
     */
    LocalBroadcastManager localBroadcastManager;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10;

}
