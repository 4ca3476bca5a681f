/*
 * Shows a bottom sheet after joining and logs the user in at once, using the authentication held
 * in the LogRegResponse given at construction. The constructor keeps the credentials, then
 * initiateDialog inflates the sheet, binds its views through init and calls loginUser. loginUser
 * saves the access token and sends a customer login request with this object as its
 * ImDataListener. The reply lands in onDataReceived or onDataError, which write customer data to
 * AppPreferences, log analytics and report to MobileLoginScreenListener. The two sheet buttons
 * either open the add-email screen or collapse the sheet to a plain logged-in message.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDEMAILSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.mnl.constants.GeneralUtilsMobileLogin;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.interfaces.Retrofit.HttpLoginApiRequests;
import com.brasalio.tatacliq.mnl.model.Authentication;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;

import java.security.KeyStore;
import java.util.Calendar;

public class JoinSuccessDialog implements View.OnClickListener, ImDataListener {


    BaseActivity context;
    /**
     * When true, userName holds the mobile number and secondaryId the email; when false the roles
     * swap, as mapped in initiateDialog.
     */
    boolean isNumber = false;
    String screenName = "JoinSuccessDialog";
    ViewGroup viewGroup;
    MobileLoginScreenListener mobileLoginScreenListener;
    IModel iModel;
    LogRegResponse logRegResponseCommon = null;
    private KeyStore mKeyStore;
    /**
     * Set once in the constructor and sent to every analytics call as a millisecond string.
     */
    private long screenLoadTime = 0;
    String mobileNumber;
    String emailId;
    boolean isFromCheckout;
    /**
     * These views belong to this instance. hideButtons acts on the views bound by this instance's
     * init call.
     */
    TextView mTextMessage;
    String userName;
    String secondaryId;
    String password;
    String Otp;
    Button mDoItLater;
    Button mContinue;
    TextView mTextMessage2;
    BottomSheetDialog bottomSheetDialog;

    public JoinSuccessDialog(BaseActivity context, ViewGroup viewGroup, MobileLoginScreenListener mobileLoginScreenListener,
                             IModel iModel, String userName, String secondaryId,
                             String password, String Otp, boolean isFromCheckout, boolean isNumber) {

        this.context = context;
        this.viewGroup = viewGroup;
        this.isNumber = isNumber;
        this.userName = userName;
        this.isFromCheckout = isFromCheckout;
        this.password = password;
        this.Otp = Otp;
        this.secondaryId = secondaryId;
        this.iModel = iModel;
        // The cast makes iModel a LogRegResponse or null; any other IModel type throws
        // ClassCastException here.
        logRegResponseCommon = (LogRegResponse) iModel;
        this.mobileLoginScreenListener = mobileLoginScreenListener;
        screenLoadTime = System.currentTimeMillis();
    }

    /**
     * Copies the token fields into a CliqAccessToken and saves it as JSON under
     * "customer_access_token_object". The issue time is the current epoch milliseconds as text,
     * for example "1700000000000".
     */
    private void storeAccessToken(Authentication authentication) {
        CliqAccessToken accessToken = new CliqAccessToken();
        accessToken.setAccessToken(authentication.getAccessToken());
        accessToken.setExpiresIn(authentication.getExpiresIn());
        accessToken.setRefreshToken(authentication.getRefreshToken());
        accessToken.setScope(authentication.getScope());
        accessToken.setTokenType(authentication.getTokenType());
        accessToken.setIssuedOn("" + Calendar.getInstance().getTimeInMillis());
        AppPreferences.getInstance(context).putString("customer_access_token_object", new Gson().toJson(accessToken));
    }


    /**
     * Does nothing before initiateDialog has created the sheet, or once it is no longer showing.
     */
    public void closeDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Needs init to have bound the views first; before that these fields are null and the calls
     * throw.
     */
    public void hideButtons() {
        mTextMessage.setText("You're Successfully Logged in");
        mTextMessage2.setText("Start CLiQing");
        mContinue.setVisibility(View.GONE);
        mDoItLater.setVisibility(View.GONE);
    }


    public void init(View view) {
        mTextMessage = (TextView) view.findViewById(R.id.textmsg);
        mTextMessage2 = (TextView) view.findViewById(R.id.textmsg1);
        mContinue = (Button) view.findViewById(R.id.continue_join);
        mDoItLater = (Button) view.findViewById(R.id.do_it_lter);
        mContinue.setOnClickListener(this);
        mDoItLater.setOnClickListener(this);

        // The join prompt and both buttons are made visible only when secondaryId is non-empty and
        // passes neither the email check nor the mobile-number check.
        if (!GeneralUtilsMobileLogin.isEmailValid(secondaryId) && !GeneralUtilsMobileLogin.isMobileNumber(secondaryId) && !secondaryId.isEmpty()) {
            mTextMessage.setText(context.getResources().getString(R.string.want_you_to_join));
            mTextMessage.setVisibility(View.VISIBLE);
            mContinue.setVisibility(View.VISIBLE);
            mDoItLater.setVisibility(View.VISIBLE);
        }

    }


    public void initiateDialog() {
        // init runs before setContentView, so the view passed to the sheet already has its click
        // listeners bound.
        View view = LayoutInflater.from(context).inflate(R.layout.mnl_bottom_join_success_dialog, viewGroup, false);
        init(view);
        bottomSheetDialog = new BottomSheetDialog(context, R.style.NewDialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        // For example, with isNumber true, userName is the mobile number, secondaryId becomes
        // emailId, and the login is sent as a non-email login.
        emailId = isNumber ? secondaryId : userName;
        mobileNumber = isNumber ? userName : secondaryId;
        loginUser(emailId, mobileNumber, password, Otp, isNumber ? false : true);

        bottomSheetDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the hosting activity before dismissing the sheet. Returning true
                // for every key marks all key events as handled, so the sheet never closes itself
                // on back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    context.finish();
                    closeDialog();
                }
                return true;
            }
        });

    }


    /**
     * The progress HUD is shown first; it is hidden either here on a missing field or later by the
     * reply handlers.
     */
    public void loginUser(String emailId, String mobileNumber, String password, String otp, boolean isEmailLogin) {
        context.showProgressHUD(true);
        HttpLoginApiRequests httpLoginApiRequests = new HttpLoginApiRequests(context);
        // Login proceeds only when the response, its user data and its authentication are all
        // present. On any other path the progress HUD shown above is hidden.
        if (logRegResponseCommon != null) {
            if (logRegResponseCommon.getUserData() != null) {
                if (logRegResponseCommon.getUserData().getAuthentication() != null) {
                    // The token is saved before the login request is sent, so it stays stored even
                    // if the login later fails.
                    storeAccessToken(logRegResponseCommon.getUserData().getAuthentication());
                    httpLoginApiRequests.customerLogin(logRegResponseCommon.getUserData().getAuthentication().getAccessToken(), emailId, mobileNumber, password, otp, isEmailLogin, this);
                } else {
                    context.hideProgressHUD();
                    Toast.makeText(context, "Something went wrong 1", Toast.LENGTH_LONG).show();
                }
            }else {
                context.hideProgressHUD();
                Toast.makeText(context, "Something went wrong 1", Toast.LENGTH_LONG).show();
            }
        }
        else{
            context.hideProgressHUD();
            Toast.makeText(context, "Something went wrong 1", Toast.LENGTH_LONG).show();
        }

    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_join:
                // Hands the same credentials to the listener so the add-email screen can continue
                // the flow; this dialog stays open.
                mobileLoginScreenListener.displayScreen(JOINSUCCESSSCREEN, ADDEMAILSCREEN, false,null,userName,secondaryId,isNumber,password,Otp);
                break;
            case R.id.do_it_lter:
                hideButtons();
                break;
        }
    }

    @Override
    public void onDataReceived(IModel iModel) {
        // Replies that are not a LoginResponse take the else branch and are reported to the
        // listener as a failed login.
        if (iModel instanceof LoginResponse) {
            LoginResponse response = (LoginResponse) iModel;
            if (response != null) {
                if (response.isSuccess()) {
                    Customer customer = response.getCustomer();
                    // The customer id comes from the response root and is copied onto the customer
                    // before it is serialized.
                    customer.setCustomerId(response.getCustomerId());
                    customer.setLoginType(isNumber ? "mobileNumber" : "emailAddress");
                    AppPreferences.getInstance(context).putBoolean("is_social_login", false);
                    AppPreferences.getInstance(context).putString("customer_info_object", new Gson().toJson(customer));
                    // When userName matches this fixed address, ignoring case, the mobile number
                    // is stored and reported as the user name instead.
                    if (userName.equalsIgnoreCase("changedmailid@store.example")) {
                        userName = mobileNumber;
                    }
                    // All preferences are written before the listener is notified, so the listener
                    // can read the stored values.
                    AppPreferences.getInstance(context).putString("user_name", userName);
                    AppPreferences.getInstance(context).putString("user_mobile_number", mobileNumber);
                    AppPreferences.getInstance(context).putString("user_email", emailId);

                    if (context != null) {
                        AnalyticsTracker.trackLoginSuccess(" login success", "Login", response.getCustomerId(),
                                isNumber ? "mobileNumber" : "emailAddress", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                                false, "", String.valueOf(screenLoadTime), isFromCheckout, context);
                    }
                    // Success and failure both go through onLoginSuccess; a null response marks
                    // the failure.
                    mobileLoginScreenListener.onLoginSuccess(response, userName,password);
                    closeDialog();
                } else {
                    if (context != null) {
                        AnalyticsTracker.trackLoginFailure(context, " login success", "Login",
                                isNumber ? "mobileNumber" : "emailAddress", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "", String.valueOf(screenLoadTime));
                    }
                    Toast.makeText(context, "Something went wrong. Please try after sometime.", Toast.LENGTH_LONG).show();
                    mobileLoginScreenListener.onLoginSuccess(null, userName,password);
                    closeDialog();

                }
            }
        } else {
            if (context != null) {
                Toast.makeText(context, "Something went wrong. Please try after sometime.", Toast.LENGTH_LONG).show();
                mobileLoginScreenListener.onLoginSuccess(null, userName,password);
            }

            closeDialog();
        }

    }

    @Override
    public void onDataError(String error, int errorCode) {
        // The analytics failure event is logged for every error code before the code is checked.
        String failureMessage = "error : login failure" + errorCode;
        if (context != null) {
            AnalyticsTracker.trackLoginFailure(context, " login success", "Login",
                    isNumber ? "mobileNumber" : "emailAddress", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "", String.valueOf(screenLoadTime));
        }
        // Code 1717 shows the server's error text and hides the progress HUD. Every
        // other code hides the HUD without a message.
        if (errorCode == 1717) {
            context.hideProgressHUD();
            if (context != null) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        } else {
            context.hideProgressHUD();
        }
    }
}
