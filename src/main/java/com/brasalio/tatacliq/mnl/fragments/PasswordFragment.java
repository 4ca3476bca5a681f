/*
 * Password step of the mobile login flow. It reads the earlier screen's response and user
 * identifiers from its arguments, checks the typed password through HttpLoginApiRequests, and acts
 * as its own ImDataListener. On continue it sends either an authenticate request or a validate
 * request, and records which one is pending in the isValidation/isAuthentication flags so
 * onDataReceived knows how to read the reply. On success it merges the returned validation or
 * authentication into the stored response and asks the host activity, used as a
 * MobileLoginScreenListener, to show the next screen. isFirstClick blocks repeat submits until a
 * callback clears it, and a static field points at the live instance between onCreateView and
 * onDestroy.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDPHONENUMBERSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.FORGOTPASSWORDSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.OTPSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.PASSWORDSCREEN;

import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import com.brasalio.tatacliq.mnl.model.UserData;
import com.brasalio.tatacliq.mnl.model.UserRequestBody;
import com.brasalio.tatacliq.mnl.model.Validation;

public class PasswordFragment extends Fragment implements View.OnClickListener, TextWatcher, ImDataListener {
    /**
     * pass and password both receive the typed text on continue; password, like Otp, is forwarded
     * unchanged to whichever screen displayScreen opens next.
     */
    String pass = "", password = "",Otp="";
    /**
     * Registered in onCreateView and cleared in onDestroy only by the same instance.
     */
    public static PasswordFragment passwordFragment;
    ImageView mBackButton,mShowPassword;
    EditText mEditTextPassword;
    MobileLoginScreenListener mobileLoginScreenListener;
    Button mContinueButton;
    TextView mUseOTP, mErrorText, mForgotPassword;
    String userName, mPhoneNumber;
    LogRegResponse logRegResponse = null;
    Customer customer = null;
    boolean isPasswordVisible = false;
    /**
     * isNumber comes from the arguments. The validation and authentication flags select the branch
     * in onDataReceived, and isFirstClick is true while a request is in flight.
     */
    boolean isNumber = false, isValidation = false, isAuthentication = false,isSendOtp = false, isFirstClick = false;
    /**
     * Returns the instance whose view is currently alive; otherwise it builds a fresh one that is
     * not stored until its onCreateView runs.
     */
    public static PasswordFragment getInstance(){
        if (passwordFragment == null){
            return new PasswordFragment();
        } else {
            return passwordFragment;
        }
    }

    /**
     * Reads the keys response, userName, secondaryId, password, isNumber and otp. The getters
     * below turn a missing string into "" so later screens never receive null.
     */
    public void getData(Bundle bundle){
        logRegResponse = (LogRegResponse) bundle.getSerializable("response");
        userName = bundle.getString("userName");
        mPhoneNumber = bundle.getString("secondaryId");
        password = bundle.getString("password");
        isNumber = bundle.getBoolean("isNumber");
        Otp = bundle.getString("otp");
    }
    public String getOtp(){
        return Otp == null ? "" : Otp;
    }
    public String getPassword(){
        return password == null ? "" : password;
    }
    /**
     * Null when no "response" argument was supplied.
     */
    public IModel getResponse() {
        return logRegResponse;
    }

    public String getSecondaryId() {
        return mPhoneNumber == null ? "" : mPhoneNumber;
    }

    public String getUserName(){
        return userName == null ? "" : userName;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        passwordFragment = this;
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        getData(getArguments());
        // The host activity has to implement MobileLoginScreenListener, otherwise this cast throws
        // ClassCastException.
        mobileLoginScreenListener = (MobileLoginScreenListener) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        mEditTextPassword.requestFocus();
    }


    public void showError(boolean hasError){
        // Resources are read through the activity, so this does nothing while the fragment is
        // detached.
        if (getActivity() == null)return;
        if (hasError){
            mErrorText.setTextColor(Color.parseColor("#90112f"));
            mErrorText.setVisibility(View.VISIBLE);
            mEditTextPassword.setBackground(getActivity().getResources().getDrawable(R.drawable.edit_text_error));

        } else {
            mErrorText.setVisibility(View.GONE);
            mEditTextPassword.setBackground(getActivity().getResources().getDrawable(R.drawable.edit_text_backgroud));
        }
    }
    public void init(View view){
        mBackButton = view.findViewById(R.id.back_button);
        mEditTextPassword = view.findViewById(R.id.edit_text_password);
        mContinueButton = view.findViewById(R.id.continue_button);
        mShowPassword = view.findViewById(R.id.show_password);
        mUseOTP = view.findViewById(R.id.txt_use_otp);
        mErrorText = view.findViewById(R.id.txt_error);
        mForgotPassword = view.findViewById(R.id.txt_forgot_password);

        // The customer decides which controls appear and which request continue sends.
        if (logRegResponse != null && logRegResponse.getUserData() != null)
        customer = logRegResponse.getUserData().getCustomer();

        // Returning here skips all listener wiring, so without a customer neither the buttons nor
        // the text watcher respond.
        if (customer == null) return;

        // With no phone number on the account, the OTP link keeps its space (INVISIBLE rather than
        // GONE) but cannot be tapped.
        if (!customer.isNumberAdded()){
            mUseOTP.setVisibility(View.INVISIBLE);
            mUseOTP.setClickable(false);
        }

        mEditTextPassword.addTextChangedListener(this);
        mUseOTP.setOnClickListener(this);

        mContinueButton.setOnClickListener(this);
        mShowPassword.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        // Forgot password stays visible only when userName passes isEmailValid; a phone-number
        // user name hides it.
        if (!GeneralUtilsMobileLogin.isEmailValid(userName)){
            mForgotPassword.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.back_button:
                mobileLoginScreenListener.backPressed(PASSWORDSCREEN,true);
                break;
            case R.id.show_password:
                if (isPasswordVisible) {
                    mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mShowPassword.setImageResource(R.drawable.ic_view);
                    isPasswordVisible = false;
                } else {
                    mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowPassword.setImageResource(R.drawable.ic_hide_password);
                    isPasswordVisible = true;
                }
                break;

            case R.id.txt_forgot_password:
                mobileLoginScreenListener.displayScreen(PASSWORDSCREEN, FORGOTPASSWORDSCREEN, false, logRegResponse,userName, mPhoneNumber,isNumber,password,Otp);
                break;
            case R.id.continue_button:
                // Blocks double submits; the flag is cleared on empty input and in both callbacks,
                // so a request that never calls back leaves continue disabled.
                if (isFirstClick) return;
                isFirstClick = true;
                if (mEditTextPassword.getText().toString().isEmpty()){
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText("Please enter password");
                    showError(true);
                    isFirstClick = false;
                } else {
                    pass = mEditTextPassword.getText().toString();
                    password = mEditTextPassword.getText().toString();
                    mErrorText.setVisibility(View.GONE);
                    showError(false);
                    if (getActivity() instanceof ActivityMobileLogin){
                        ((ActivityMobileLogin)getActivity()).showProgressBar(true);
                    }
                    HttpLoginApiRequests httpLoginApiRequests = new HttpLoginApiRequests(getContext());
                    new GeneralUtilsMobileLogin();
                    // A user name that is itself a mobile number authenticates directly and sends
                    // userName as the last field of the body.
                    if (GeneralUtilsMobileLogin.isMobileNumber(userName)){
                        isValidation = false;
                        isAuthentication = true;
                        isSendOtp = false;
                        UserRequestBody body = GeneralUtilsMobileLogin.getUserBody("", customer!=null ? customer.getMaskedPhoneNumber(): "", "", mEditTextPassword.getText().toString(),  userName);
                        httpLoginApiRequests.getAuthenticate(body,"password",false, isNumber, this, customer!=null ? customer.isNewUser(): false);
                    } else if (customer.isNumberAdded()) {
                        isValidation = false;
                        isAuthentication = true;
                        isSendOtp = false;
                        // Example: with isNumber true, the body carries an empty user name and
                        // only mPhoneNumber identifies the account.
                        String mUserName = isNumber ? "" : userName;
                        UserRequestBody body = GeneralUtilsMobileLogin.getUserBody(mUserName, customer!=null ? customer.getMaskedPhoneNumber(): "", "", mEditTextPassword.getText().toString(),  mPhoneNumber);
                        httpLoginApiRequests.getAuthenticate(body,"password",false, isNumber, this, customer!=null ? customer.isNewUser(): false);
                    } else {
                        // An account with no phone number first has its password validated, which
                        // leads to the add-phone screen on success.
                        isValidation = true;
                        isAuthentication = false;
                        isSendOtp = false;
                        httpLoginApiRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody(userName, "", "", mEditTextPassword.getText().toString(),  ""),false, isNumber, this);
                    }
                }
                break;
            case R.id.txt_use_otp:
                // Clears otp_sent on the shared response before it is handed to the OTP screen.
                if (logRegResponse != null && logRegResponse.getUserData() != null && logRegResponse.getUserData().getCustomer() != null)
                    logRegResponse.getUserData().getCustomer().setOtp_sent(false);
                mobileLoginScreenListener.displayScreen(PASSWORDSCREEN, OTPSCREEN, false,logRegResponse, userName, mPhoneNumber,isNumber,password,Otp);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showError(false);
        if (s.toString().isEmpty()) {
            mContinueButton.setEnabled(false);
        } else {
            mContinueButton.setEnabled(true);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is hidden while this step is resumed and restored in onStop; both casts
        // assume the host is an AppCompatActivity.
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destroy from clearing a newer instance that
        // has already registered itself.
        if (passwordFragment == this) passwordFragment = null;
    }

    @Override
    public void onDataReceived(IModel response) {
        // Re-enables continue and hides the progress indicator before the reply is examined.
        isFirstClick = false;
        if (getActivity() instanceof ActivityMobileLogin){
            ((ActivityMobileLogin)getActivity()).hideProgressHUD();
        }
        if (response != null){

            // This local shadows the field. Only the validation or authentication part of the
            // reply is copied into this.logRegResponse, the response from the arguments, which is
            // then passed to the next screen.
            LogRegResponse logRegResponse = (LogRegResponse) response;
            UserData userData = logRegResponse.getUserData();
            if (userData == null){
                Toast.makeText(getActivity(), "Something Went Wrong : user Data null", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isValidation){
                Validation validation = userData.getValidation();
                // A missing validation object is treated the same as a failed one and shows the
                // wrong-password message.
                if (validation != null && validation.isValidated()){
                    UserData storedUserData = this.logRegResponse.getUserData();
                    storedUserData.setValidation(validation);
                    this.logRegResponse.setUserData(storedUserData);
                    password = pass;
                    mobileLoginScreenListener.displayScreen(PASSWORDSCREEN, ADDPHONENUMBERSCREEN, false, this.logRegResponse, userName, mPhoneNumber,isNumber,password,Otp);
                } else {
                    mErrorText.setVisibility(View.VISIBLE);
                    showError(true);
                    mErrorText.setText("Please enter correct password");
                }
            } else if (isAuthentication){
                Authentication authentication = userData.getAuthentication();
                // Authentication counts as failed when it is missing or has an empty access token;
                // the server's message is then shown as a toast.
                if (authentication == null || TextUtils.isEmpty(authentication.getAccessToken())){
                    Toast.makeText(getActivity(), logRegResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    UserData storedUserData = this.logRegResponse.getUserData();
                    storedUserData.setAuthentication(authentication);
                    this.logRegResponse.setUserData(storedUserData);
                    password = pass;
                    mobileLoginScreenListener.displayScreen(OTPSCREEN, JOINSUCCESSSCREEN, false, this.logRegResponse, userName, mPhoneNumber,isNumber,password,Otp);
                }
            } else {
                // Reached only when neither request flag is set, since each branch of continue
                // sets exactly one of them.
                Toast.makeText(getActivity(), "Something Went Wrong : Response", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "Something Went Wrong : Response null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataError(String error, int code) {
        isFirstClick = false;
        if (getActivity() instanceof ActivityMobileLogin){
            ((ActivityMobileLogin)getActivity()).hideProgressHUD();
        }
        // The error styling is applied first and the message is chosen afterwards: 401 shows a
        // fixed wrong-password text, 1717 shows the server text as a long toast, and any other
        // code, for example 500, puts the server text under the field.
        showError(true);
        if (code== 401) {
            mErrorText.setVisibility(View.VISIBLE);
            mErrorText.setText("Please enter correct password");
        } else if (code== 1717){
            if (getActivity() != null)
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        } else {
            mErrorText.setText(error);
            mErrorText.setVisibility(View.VISIBLE);
        }
    }
}
