/*
 * Runs the forgot-password flow of the mobile login screens. On creation it reads the stored login
 * response and user name from its arguments, asks the server to send an OTP, and shows a six-box
 * OTP panel with a 60-second resend countdown. Each server reply comes back through onDataReceived
 * or onDataError, which picks the next panel from the parts present in the reply. The chain runs
 * OTP sent, OTP validated, new password saved, then password authentication, after which the host
 * listener opens the join-success or add-phone-number screen. While the fragment is started, an
 * "otp" local broadcast can fill the boxes and verify at once.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDPHONENUMBERSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.FORGOTPASSWORDSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.mnl.constants.GeneralUtilsMobileLogin;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.interfaces.Retrofit.HttpLoginApiRequests;
import com.brasalio.tatacliq.mnl.model.Authentication;
import com.brasalio.tatacliq.mnl.model.Customer;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.mnl.model.ProfileUpdate;
import com.brasalio.tatacliq.mnl.model.UserData;
import com.brasalio.tatacliq.mnl.model.Validation;

import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener, as the password field's text watcher and as the data listener
 * for every request it sends, so all server replies for this flow land in onDataReceived or
 * onDataError.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener, TextWatcher, ImDataListener {

    RelativeLayout mForgotPassword;
    LinearLayout mSuccess;
    EditText mEditTextPassword, mEditTextOtp1, mEditTextOtp2, mEditTextOtp3, mEditTextOtp4, mEditTextOtp5, mEditTextOtp6;
    Button mContinueButton;
    ImageView mBackButton;
    ImageView mShowPassword;
    TextView mErrorTextOTP;
    TextView mErrorTextPassword;

    LinearLayout mOtpScreen;
    LinearLayout mPasswordScreen;

    TextView mTxtResendOtp;
    TextView mTitle;
    TextView mSubTitle;

    TextView mPasswordPolicyHint;

    /**
     * Login response passed in by the previous screen; it is updated in place with authentication
     * or profile-update data before being handed to the next screen.
     */
    LogRegResponse logRegResponse = null;
    Customer customer = null;
    String userName;
    String mPhoneNumber;
    boolean isSuccess = false;
    /**
     * True while the OTP panel is showing; it decides whether Continue verifies the OTP or saves
     * the password, and which error text a failure goes to.
     */
    boolean isOTPScreen = false;
    boolean isNumber = false;
    boolean isPasswordVisible = false;
    boolean isOtpVerified = false;
    /**
     * Starts at 1 and is raised before each send while below 5, so at most four OTP requests go
     * out per instance: 1→2 on the first send, then 3, 4 and 5 on resends, after which a toast is
     * shown instead.
     */
    int otpCount = 1;
    MobileLoginScreenListener mobileLoginScreenListener;
    boolean isTimerRunning = false;
    boolean isTimerToShow = false;

    /**
     * Set in onCreateView, so getInstance hands back the last created fragment.
     */
    public static ForgotPasswordFragment forgotPassword;

    /**
     * Returns a fresh fragment without storing it when none has been created yet; the static field
     * is filled only once the view is created.
     */
    public static ForgotPasswordFragment getInstance() {
        return (forgotPassword == null) ? new ForgotPasswordFragment() : forgotPassword;
    }
    /**
     * OTP last sent for validation; updatePassword sends this value, so verifyOTP must have run
     * first.
     */
    String otp = "";
    private int MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10;

    /**
     * Attached only to the password field; on the OTP panel the per-box watchers set the button
     * state instead.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!isOTPScreen) {
            changeBg(s.toString());
        }
    }

    /**
     * Drives the resend label while a resend is blocked, rewriting it once per tick and restoring
     * the clickable label when time runs out.
     */
    public class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows remaining minutes within the hour and seconds within the minute, e.g. 59500 ms
            // gives 0 minutes and 59 seconds, so "00:59"; 60000 ms gives "01:00".
            String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes((TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            mTxtResendOtp.setText("Resend OTP in " + hms);
        }

        @Override
        public void onFinish() {
            showTimer(false, false);
        }
    }

    /**
     * Only one countdown is kept; showTimer cancels the old one before replacing it, and
     * onDestroyView cancels it so ticks stop touching the label.
     */
    CountDown timer;

    /**
     * Enables Continue for any non-empty text and disables it for an empty string.
     */
    public void changeBg(String userName) {
        if (userName.isEmpty()) {
            mContinueButton.setEnabled(false);
        } else {
            mContinueButton.setEnabled(true);
        }
    }

    /**
     * The phone argument is not sent; the request body is built from the user name alone, and the
     * reply arrives through this fragment's data listener methods.
     */
    public void forgotPasswordSendOtpEmail(String userName, boolean isResend, String phone) {
        // A new send clears the verified flag so Continue can submit the next OTP.
        isTimerToShow = true;
        isOtpVerified = false;
        if (otpCount < 5) {
            otpCount++;
            if (getActivity() instanceof ActivityMobileLogin) {
                ((ActivityMobileLogin) getActivity()).showProgressBar(true);
            }
            new HttpLoginApiRequests(getContext()).sendOtpForgotPassword(GeneralUtilsMobileLogin.getUserBody(userName, "", "", "", ""), isResend, isNumber, this);
        } else {
            Toast.makeText(getContext(), "Try after sometime", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a serialized LogRegResponse under "response"; the user name and secondaryId are read
     * only when that response carries a customer.
     */
    public void getData(Bundle bundle) {
        logRegResponse = (LogRegResponse) bundle.getSerializable("response");
        if(logRegResponse != null && logRegResponse.getUserData() != null) {
            customer = logRegResponse.getUserData().getCustomer();
        }
        if (customer == null) {
            return;
        }
        userName = bundle.getString("userName");
        mPhoneNumber = bundle.getString("secondaryId");
    }

    public String getOtp() {
        return otp;
    }

    public IModel getResponse() {
        return logRegResponse;
    }

    public String getSecondaryId() {
        return mPhoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the six boxes joined in order, or an empty string if any box is empty, so a partly
     * filled code is never returned.
     */
    public String getUserOTP() {
        String otp = "";

        if (!mEditTextOtp1.getText().toString().isEmpty() && !mEditTextOtp2.getText().toString().isEmpty() && !mEditTextOtp3.getText().toString().isEmpty() && !mEditTextOtp4.getText().toString().isEmpty() && !mEditTextOtp5.getText().toString().isEmpty() && !mEditTextOtp6.getText().toString().isEmpty()) {
            otp = mEditTextOtp1.getText().toString() + mEditTextOtp2.getText().toString() + mEditTextOtp3.getText().toString() + mEditTextOtp4.getText().toString() + mEditTextOtp5.getText().toString() + mEditTextOtp6.getText().toString();
        }

        return otp;
    }

    /**
     * Binds the views and listeners; it runs after the first OTP request is sent in onViewCreated.
     */
    public void init(View view) {
        mEditTextPassword = view.findViewById(R.id.editTextPassword);

        mContinueButton = view.findViewById(R.id.continueButton);
        mTxtResendOtp = view.findViewById(R.id.txtResendOtp);
        mBackButton = view.findViewById(R.id.leftButton);
        mShowPassword = view.findViewById(R.id.showPassword);

        mErrorTextOTP = view.findViewById(R.id.errorTextOTP);
        mPasswordPolicyHint = view.findViewById(R.id.password_policy);
        mErrorTextPassword = view.findViewById(R.id.errorTextPassword);

        mOtpScreen = view.findViewById(R.id.otpScreen);
        mPasswordScreen = view.findViewById(R.id.passwordScreen);

        mTitle = view.findViewById(R.id.textTitle);
        mSubTitle = view.findViewById(R.id.textSubTitle);

        mEditTextOtp1 = view.findViewById(R.id.editTextOtp1);
        mEditTextOtp2 = view.findViewById(R.id.editTextOtp2);
        mEditTextOtp3 = view.findViewById(R.id.editTextOtp3);
        mEditTextOtp4 = view.findViewById(R.id.editTextOtp4);
        mEditTextOtp5 = view.findViewById(R.id.editTextOtp5);
        mEditTextOtp6 = view.findViewById(R.id.editTextOtp6);
        mTxtResendOtp.setOnClickListener(this);

        mEditTextPassword.addTextChangedListener(this);

        mForgotPassword = view.findViewById(R.id.forgotPassword);
        mSuccess = view.findViewById(R.id.success);

        // The resend label stays hidden until the server confirms an OTP was sent.
        mTxtResendOtp.setVisibility(View.GONE);
        mContinueButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mShowPassword.setOnClickListener(this);
        // Each box gets its own watcher so it knows which neighbour to move focus to.
        mEditTextOtp1.addTextChangedListener(new GenericTextWatcher(mEditTextOtp1));
        mEditTextOtp2.addTextChangedListener(new GenericTextWatcher(mEditTextOtp2));
        mEditTextOtp3.addTextChangedListener(new GenericTextWatcher(mEditTextOtp3));
        mEditTextOtp4.addTextChangedListener(new GenericTextWatcher(mEditTextOtp4));
        mEditTextOtp5.addTextChangedListener(new GenericTextWatcher(mEditTextOtp5));
        mEditTextOtp6.addTextChangedListener(new GenericTextWatcher(mEditTextOtp6));

        mEditTextOtp1.requestFocus();

        // The fragment starts on the OTP panel.
        isOTPScreen = true;
    }

    /**
     * Handles resend, Continue, back and the show-password toggle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtResendOtp:
                forgotPasswordSendOtpEmail(userName, true, customer.getMaskedPhoneNumber());
                break;

            case R.id.continueButton:

                // On the OTP panel an incomplete code only shows a message; a complete one is sent
                // unless isOtpVerified is already set.
                if(isOTPScreen){
                    String otp = getUserOTP();

                    if (otp.isEmpty()) {
                        mErrorTextOTP.setText("Please enter OTP first");
                    } else {
                        if(!isOtpVerified) {
                            verifyOTP();
                        }
                    }
                } else {
                    // On the password panel an empty field shows an error; otherwise the new
                    // password is saved with the OTP from verifyOTP.
                    if (mEditTextPassword.getText().toString().isEmpty()) {
                        mErrorTextPassword.setText("Please enter Otp");
                        mErrorTextPassword.setVisibility(View.VISIBLE);
                    } else {
                        updatePassword(mEditTextPassword.getText().toString());
                    }
                }

                break;

            case R.id.leftButton:
                // Back from the OTP panel resets the panel and tells the host to leave this
                // screen; back from the password panel returns to the OTP panel instead.
                if(isOTPScreen){
                    setUpView(true, "");
                    mobileLoginScreenListener.backPressed(FORGOTPASSWORDSCREEN, false);
                } else {
                    mOtpScreen.setVisibility(View.VISIBLE);
                    mPasswordScreen.setVisibility(View.GONE);
                    setUpView(true, "");
                }
                break;

            case R.id.showPassword:

                // Flips between masked and plain text and swaps the eye icon to match.
                if (isPasswordVisible) {
                    mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mShowPassword.setImageResource(R.drawable.eye_icon);
                    isPasswordVisible = false;
                } else {
                    mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowPassword.setImageResource(R.drawable.ic_pass_show);
                    isPasswordVisible = true;
                }

                break;
        }
    }

    /**
     * Publishes this instance, reads the arguments and takes the host activity as the screen
     * listener, so the host must implement MobileLoginScreenListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        forgotPassword = this;
        getData(getArguments());
        mobileLoginScreenListener = (MobileLoginScreenListener) getActivity();
        isOtpVerified = false;
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    /**
     * Each error path first hides the progress indicator shown before the request.
     */
    @Override
    public void onDataError(String error, int code) {
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }

        // Code 1717 is reported only as a toast, and only while attached to an activity, leaving
        // the panel errors untouched.
        if(code == 1717) {
            if(getActivity() != null) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Other errors go under the OTP boxes or under the password field, depending on which
        // panel is showing.
        if (isOTPScreen) {
            mErrorTextOTP.setText(error);
            mErrorTextOTP.setVisibility(View.VISIBLE);
        } else {

            // Code 5005 hides the password policy hint; any other code on the password panel shows
            // it.
            if(code == 5005) {
                mPasswordPolicyHint.setVisibility(View.GONE);
            } else {
                mPasswordPolicyHint.setVisibility(View.VISIBLE);
            }

            mErrorTextPassword.setText(error);
            mErrorTextPassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the next step from which part of the reply's user data is present, checked in this
     * order: validation, then authentication, then profile update when no customer is present.
     */
    @Override
    public void onDataReceived(IModel response) {
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }

        if (response != null) {
            // These locals hide the fields of the same names; the stored response and customer are
            // reached through this.
            LogRegResponse logRegResponse = (LogRegResponse) response;
            UserData userData = logRegResponse.getUserData();

            if (logRegResponse != null && userData != null) {

                Validation validation = userData.getValidation();
                Authentication authentication = userData.getAuthentication();
                Customer customer = userData.getCustomer();
                ProfileUpdate profileUpdate = userData.getProfileUpdate();
                if (validation != null) {
                    // OTP sent: show the OTP panel with the server message as subtitle, start the
                    // 60-second resend block and reveal the resend label.
                    if (validation.isOtp_sent()) {
                        setUpView(true, logRegResponse.getMessage());
                        isOTPScreen = true;
                        showTimer(true, true);
                        mTxtResendOtp.setVisibility(View.VISIBLE);
                    } else if (validation.isValidated()) {
                        setUpView(false, "");
                        isOTPScreen = false;
                    } else {
                        mErrorTextOTP.setText("Please enter valid OTP");
                    }
                } else if (authentication != null) {
                    // A non-empty access token is copied into the stored response, which then goes
                    // to the join-success screen with the user name and phone number.
                    if (!authentication.getAccessToken().isEmpty()) {
                        UserData storedUserData = this.logRegResponse.getUserData();
                        storedUserData.setAuthentication(authentication);
                        this.logRegResponse.setUserData(storedUserData);
                        mobileLoginScreenListener.displayScreen(FORGOTPASSWORDSCREEN, JOINSUCCESSSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumber, "", "");
                    } else {
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else if (customer == null) {
                    // A successful profile update means the new password was saved; it is then
                    // checked by logging in with it, or, when the stored customer has no number,
                    // the add-phone-number screen opens.
                    if (profileUpdate != null) {
                        if (profileUpdate.isUpdated()) {

                            // When isNumber is set or the stored customer already has a number,
                            // the password just entered is authenticated.
                            if(isNumber) {
                                verifyPassword(mEditTextPassword.getText().toString());
                            } else if(this.customer.isNumberAdded()){
                                verifyPassword(mEditTextPassword.getText().toString());
                            } else {
                                // The profile-update result is stored in the response before it is
                                // handed on, with an empty phone number.
                                UserData storedUserData = this.logRegResponse.getUserData();
                                storedUserData.setProfileUpdate(profileUpdate);
                                this.logRegResponse.setUserData(storedUserData);
                                mobileLoginScreenListener.displayScreen(FORGOTPASSWORDSCREEN, ADDPHONENUMBERSCREEN, false, this.logRegResponse, userName, "", isNumber, "", "");
                            }
                        } else {
                            Toast.makeText(getContext(), "Something went wrong update", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Something went wrong 1", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getContext(), "Something went wrong 2", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "Something went wrong 3", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides the action bar while this screen is visible; onStop shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        }

    }

    // Fills the OTP fields from an "otp" broadcast and submits them for verification.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Only "otp" actions are handled; the message's first six characters go one per box.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // A null or short message throws here, and the catch ends filling without
                // verifying, so boxes set so far keep their digits.
                try {
                    mEditTextOtp1.setText("" + message.charAt(0));
                    mEditTextOtp2.setText("" + message.charAt(1));
                    mEditTextOtp3.setText("" + message.charAt(2));
                    mEditTextOtp4.setText("" + message.charAt(3));
                    mEditTextOtp5.setText("" + message.charAt(4));
                    mEditTextOtp6.setText("" + message.charAt(5));
                    verifyOTP();
                } catch (Exception e) {
                    String message1 = "" + e.getMessage();
                }
            }
        }
    };

    /**
     * Registers the OTP receiver with the local broadcast manager only while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("otp"));
    }

    /**
     * Unregisters the receiver that onStart registered and restores the action bar hidden in
     * onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if(((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the first OTP request and then binds the views, reading the customer's masked phone
     * number on the way.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        forgotPasswordSendOtpEmail(userName, false, customer.getMaskedPhoneNumber());
        isOtpVerified = false;
        init(view);
    }

    /**
     * true shows the OTP panel, false the new-password panel; the isOTPScreen flag is kept in step
     * with the visible panel.
     */
    public void setUpView(boolean isOtpScreen, String message) {
        if (isOtpScreen) {
            mTitle.setText(getContext().getResources().getString(R.string.forgot_password_otp));
            // With no server message, the subtitle is the default OTP text followed by the user
            // name.
            if(TextUtils.isEmpty(message)) {
                mSubTitle.setText(getContext().getResources().getString(R.string.enter_password_sent_subject) + " " + userName);
            } else {
                mSubTitle.setText(message);
            }
            mOtpScreen.setVisibility(View.VISIBLE);
            mPasswordScreen.setVisibility(View.GONE);
            isOTPScreen = true;

        } else {
            mTitle.setText(getContext().getResources().getString(R.string.forgot_password));
            mSubTitle.setText(getContext().getResources().getString(R.string.forgot_password_sub));
            mOtpScreen.setVisibility(View.GONE);
            mPasswordScreen.setVisibility(View.VISIBLE);
            isOTPScreen = false;
            mEditTextPassword.requestFocus();
        }
    }

    /**
     * true starts a fresh 60-second countdown with one-second ticks and a grey label; false shows
     * the clickable "Resend OTP" label and cancels any countdown.
     */
    public void showTimer(boolean toshow, boolean isResend) {
        if (toshow) {
            mTxtResendOtp.setText("Resend OTP in 00:00");
            mTxtResendOtp.setTextColor(Color.parseColor("#9d9e9f"));
            isTimerRunning = true;

            if (timer != null){
                timer.cancel();
            }

            // 60 * 1000 ms with 1000 ms ticks gives about sixty label updates before onFinish.
            timer = new CountDown(60 * 1000, 1000);
            timer.start();
        } else {
            isTimerRunning = false;
            mTxtResendOtp.setText("Resend OTP");
            mTxtResendOtp.setTextColor(Color.parseColor("#DA1C5C"));
            if (timer != null){
                timer.cancel();
            }
        }
    }

    /**
     * Sends the new password with the stored OTP and user name; success returns as a profile
     * update in onDataReceived.
     */
    public void updatePassword(String password) {
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }
        new HttpLoginApiRequests(getContext()).updateForgotPassword(password, otp, userName, this);
    }

    /**
     * Stores the entered code in otp before sending, which updatePassword later reuses.
     */
    public void verifyOTP() {

        otp = getUserOTP();

        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }

        // The user name is blanked when isNumber is set, and a null or empty secondaryId is sent
        // as an empty string.
        new HttpLoginApiRequests(getContext()).getDataValidated(GeneralUtilsMobileLogin.getUserBody(isNumber ? "" : userName, "", otp, "", TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber), false, isNumber, this);
    }

    /**
     * Logs in with the new password; a reply carrying an access token leads to the join-success
     * screen.
     */
    public void verifyPassword(String pass) {
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }
        // Uses the stored customer's masked phone number and the secondaryId along with the
        // password.
        new HttpLoginApiRequests(getContext()).getAuthenticate(GeneralUtilsMobileLogin.getUserBody(isNumber ? "" : userName, customer.getMaskedPhoneNumber(), "", pass, mPhoneNumber), "password", false, false, this, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Moves focus between the six OTP boxes and keeps Continue enabled only while all six are
     * filled.
     */
    class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * One character moves focus forward and an empty box moves it back, except that the last
         * box only moves back and the first only forward.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Move focus forward on input and backward on delete
            switch (view.getId()) {
                case R.id.editTextOtp1:
                    if (text.length() == 1) mEditTextOtp2.requestFocus();
                    break;
                case R.id.editTextOtp2:
                    if (text.length() == 1) mEditTextOtp3.requestFocus();
                    else if (text.length() == 0) mEditTextOtp1.requestFocus();
                    break;
                case R.id.editTextOtp3:
                    if (text.length() == 1) mEditTextOtp4.requestFocus();
                    else if (text.length() == 0) mEditTextOtp2.requestFocus();
                    break;
                case R.id.editTextOtp4:
                    if (text.length() == 1) mEditTextOtp5.requestFocus();
                    else if (text.length() == 0) mEditTextOtp3.requestFocus();
                    break;
                case R.id.editTextOtp5:
                    if (text.length() == 1) mEditTextOtp6.requestFocus();
                    else if (text.length() == 0) mEditTextOtp4.requestFocus();
                    break;
                case R.id.editTextOtp6:
                    if (text.length() == 0) mEditTextOtp5.requestFocus();
                    break;
            }

            // Any non-empty string enables the button through changeBg, so a full six-character
            // code enables Continue and anything shorter disables it.
            if (getUserOTP().length() == 6) {
                changeBg("123456");
            } else {
                changeBg("");
            }
        }
    }
}
