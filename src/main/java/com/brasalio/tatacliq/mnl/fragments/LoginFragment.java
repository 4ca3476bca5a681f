/*
 * Collects a mobile number or an e-mail address, checks it locally, sends it to a login-validation
 * request, and hands the reply to the hosting activity to choose the next screen. onCreateView
 * reads the "isNumber" and "userName" arguments and records the instance in a static field, then
 * onViewCreated calls init to bind views and set the starting mode. Typing in either field enables
 * or disables the continue button, and a tap on it validates the input and calls postData, which
 * passes this fragment as the ImDataListener for onDataReceived or onDataError. isFirstClick
 * blocks a second submission until one of those callbacks runs. A country-picker overlay loads a
 * JSON asset into CountryRecyclerAdapter, filters it from a search box and writes the chosen dial
 * code back through selectedCountry.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDPHONENUMBERSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.LOGINSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.OTPSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.PASSWORDSCREEN;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.mnl.CountryRecyclerAdapter;
import com.brasalio.tatacliq.mnl.constants.GeneralUtilsMobileLogin;
import com.brasalio.tatacliq.mnl.interfaces.CountryPickerInterface;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.interfaces.Retrofit.HttpLoginApiRequests;
import com.brasalio.tatacliq.mnl.model.CountryModel;
import com.brasalio.tatacliq.mnl.model.Customer;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Acts as its own click listener, as the shared text watcher for the e-mail and mobile fields, as
 * the request callback and as the country-picker callback, so one instance holds all screen state.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, TextWatcher, ImDataListener, CountryPickerInterface {

    LinearLayout mLinearLayoutMobile, mLinearLayoutSpinner, mBorderLayout;
    TextView mTextViewSwitch, mTextViewTitle,mTxtLabel;
    EditText mEditTextEmailId, mEditTextMobileNumber;
    TextView mErrorTextView, mTxtCountryCode;
    Button mContinueButton;
    ImageView mBackButton;
    LinearLayout mLinearLayoutEmail;
    String userName;
    String mPhoneNumber;
    MobileLoginScreenListener mobileLoginScreenListener;
    /**
     * Selects mobile mode when true and e-mail mode when false; onCreateView overwrites the
     * default from the "isNumber" argument, and the switch link flips it.
     */
    boolean isNumberLogin = true;
    LogRegResponse logRegResponse;
    /**
     * Neither password nor Otp is changed by the code here; both are forwarded as they are to
     * displayScreen and exposed through their getters.
     */
    String password = "";
    String Otp = "";
    /**
     * Set to the created instance in onCreateView and cleared in onDestroy only if it still points
     * to that same instance.
     */
    public static LoginFragment loginFragment;
    View mCountryPickerView;
    EditText mEditTextSearch;
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutLoginView;
    public static LoginFragment getInstance() {
        // Returns the fragment stored by the last onCreateView until it is destroyed, otherwise a new instance. A new
        // instance has no arguments, so the caller must set "isNumber" and "userName" before it is
        // shown.
        return loginFragment == null ? new LoginFragment() : loginFragment;
    }

    /**
     * Stays null until readJson parses at least one country, which is why the search watcher
     * checks it before filtering.
     */
    CountryRecyclerAdapter countryRecyclerAdapter;

    public LoginFragment() {
    }

    /**
     * Swaps the login layout and the picker overlay; each opening calls readJson again, so the
     * asset is re-parsed and a new adapter replaces the old one.
     */
    public void countryPickerData(boolean isVisible) {
        if(isVisible) {
            mRelativeLayoutLoginView.setVisibility(View.GONE);
            mCountryPickerView.setVisibility(View.VISIBLE);
            readJson();
        }else {
            mRelativeLayoutLoginView.setVisibility(View.VISIBLE);
            mCountryPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read before decoding it as
     * UTF-8; on IOException it prints the trace and returns null.
     */
    public String getJsonString() {

        String json = null;
        try {
            InputStream is = getContext().getAssets().open("country_code.json");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * This getter and the three below return "" in place of null, so callers always get a string.
     */
    public String getOtp() {
        if (Otp == null) {
            return "";
        } else {
            return Otp;
        }
    }

    public String getPassword() {
        if (password == null) {
            return "";
        } else {
            return password;
        }
    }

    public IModel getResponse() {
        return logRegResponse;
    }

    /**
     * Holds the entered number in mobile mode, "" after an e-mail submission, and null (reported
     * as "") before the first submission.
     */
    public String getSecondaryId() {
        if (mPhoneNumber == null) {
            return "";
        } else {
            return mPhoneNumber;
        }
    }

    public String getUserName() {
        if (userName == null) {
            return "";
        } else {
            return userName;
        }
    }

    /**
     * Must run after the layout is inflated, because every view is looked up in the given view and
     * the search box and list are looked up inside the picker overlay.
     */
    public void init(View view) {
        mLinearLayoutMobile = (LinearLayout) view.findViewById(R.id.linearLayoutMobile);
        mLinearLayoutEmail = (LinearLayout) view.findViewById(R.id.linearLayoutEmail);
        mTextViewTitle = (TextView) view.findViewById(R.id.txt_top);
        mEditTextEmailId = (EditText) view.findViewById(R.id.editTextEmail);
        mTextViewSwitch = (TextView) view.findViewById(R.id.txtSwitch);
        mEditTextMobileNumber = (EditText) view.findViewById(R.id.editTextMobile);
        mErrorTextView = (TextView) view.findViewById(R.id.errorTextView);
        mContinueButton = (Button) view.findViewById(R.id.login_button);
        mBackButton = (ImageView) view.findViewById(R.id.btnBack);
        mTxtCountryCode = view.findViewById(R.id.txt_country_code);
        mLinearLayoutSpinner = view.findViewById(R.id.linearLayoutSpinner);
        mCountryPickerView=view.findViewById(R.id.layout_country_picker);
        mRelativeLayoutLoginView=view.findViewById(R.id.cl_main_layout);
        mBorderLayout=view.findViewById(R.id.linearLayoutMobileBorder);
        mTxtLabel=view.findViewById(R.id.txt_label);
        mEditTextSearch=mCountryPickerView.findViewById(R.id.editText_search);
        mRecyclerView=mCountryPickerView.findViewById(R.id.recycler_view);

        mLinearLayoutSpinner.setOnClickListener(this);
        mTxtCountryCode.setOnClickListener(this);


        // Only mobile mode pre-fills its field from the "userName" argument; e-mail mode starts
        // with the field as inflated.
        if (isNumberLogin) {
            mLinearLayoutMobile.setVisibility(View.VISIBLE);
            mLinearLayoutEmail.setVisibility(View.GONE);
            mTextViewTitle.setText("Please enter your mobile number");
            mTextViewSwitch.setText("Use E-mail");
            mEditTextMobileNumber.requestFocus();
            if (!TextUtils.isEmpty(userName)) {
              mEditTextMobileNumber.setText(userName);
            }
        } else {
            mLinearLayoutMobile.setVisibility(View.GONE);
            mLinearLayoutEmail.setVisibility(View.VISIBLE);
            mTextViewTitle.setText("Please enter your e-mail address");
            mTextViewSwitch.setText("Use Mobile Number");
            mEditTextEmailId.requestFocus();
        }
        mContinueButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mTextViewSwitch.setOnClickListener(this);
        mEditTextEmailId.addTextChangedListener(this);
        mEditTextMobileNumber.addTextChangedListener(this);
        // A pre-filled value can enable the button at once: a ten-character number passes the
        // length > 9 rule, a nine-character one does not. Nothing here disables it, so otherwise
        // it keeps its layout state.
        if(isNumberLogin) {
            if (mEditTextMobileNumber.getText() != null && mEditTextMobileNumber.getText().length() >9) {
                mContinueButton.setEnabled(true);
            }
        }else {
            if (mEditTextEmailId.getText() != null && GeneralUtilsMobileLogin.isEmailValid(mEditTextEmailId.getText())) {
                mContinueButton.setEnabled(true);
            }
        }
        // Passes each search change to the adapter's filter, narrowing the country list; before
        // the picker has loaded there is no adapter and the text is ignored.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (countryRecyclerAdapter != null)
                countryRecyclerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Set true when a submission starts and reset on any validation failure and in both request
     * callbacks, so taps made while a request is pending are ignored.
     */
    boolean isFirstClick = false;

    @Override
    public void onClick(View v) {
        // Each failed check must reset isFirstClick before returning; otherwise the button would
        // stay locked with no request in flight.
        if (v.getId() == R.id.login_button) {
            if(isFirstClick) {
                return;
            }
            isFirstClick = true;
            new GeneralUtilsMobileLogin();
            if (isNumberLogin) {
                // The trimmed text must be non-empty and pass isMobileNumber; both failures show
                // the same message with the red error styling.
                userName = mEditTextMobileNumber.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    mErrorTextView.setText("Please enter valid mobile number");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    showError(true);
                    isFirstClick = false;
                    return;
                } else if (!GeneralUtilsMobileLogin.isMobileNumber(userName)) {
                    mErrorTextView.setText("Please enter valid mobile number");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    showError(true);
                    isFirstClick = false;
                    return;
                }
                // The number is kept as the secondary id so postData and displayScreen receive it.
                mPhoneNumber = userName;
            } else {
                userName = mEditTextEmailId.getText().toString().trim();
                // E-mail mode clears any earlier number so postData sends "" for the phone part.
                mPhoneNumber = "";
                if (TextUtils.isEmpty(userName)) {
                    mErrorTextView.setText("Please enter valid e-mail address");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    showError(true);
                    isFirstClick = false;
                    return;
                } else if (!GeneralUtilsMobileLogin.isEmailValid(userName)) {
                    mErrorTextView.setText("Please enter valid e-mail address");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    showError(true);
                    isFirstClick = false;
                    return;
                }
            }
            // userName is already trimmed, so this second trim leaves it unchanged.
            postData(userName.trim());
        } else if (v.getId() == R.id.linearLayoutSpinner || v.getId() == R.id.txt_country_code) {
            countryPickerData(true);
        } else if (v.getId() == R.id.btnBack) {
            mobileLoginScreenListener.backPressed(LOGINSCREEN, true);
        } else if (v.getId() == R.id.txtSwitch) {
            mErrorTextView.setVisibility(View.GONE);
            showError(false);
            isNumberLogin = !isNumberLogin;
            mTxtLabel.setText("");
            mTxtLabel.setText("");

            if (isNumberLogin) {
                mLinearLayoutMobile.setVisibility(View.VISIBLE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mEditTextMobileNumber.requestFocus();
                mTextViewTitle.setText("Please enter your mobile number");
                mTextViewSwitch.setText("Use E-mail");
                mEditTextEmailId.setText("");
                // The button is set explicitly in both directions here, since the mode change can
                // leave it enabled from the other field.
                if (mEditTextMobileNumber.getText() != null) {
                    if (mEditTextMobileNumber.getText().length()>9) {
                        mContinueButton.setEnabled(true);
                    }else {
                        mContinueButton.setEnabled(false);
                    }
                }
            } else {
                mEditTextMobileNumber.setText("");
                mLinearLayoutMobile.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.VISIBLE);
                mEditTextEmailId.requestFocus();
                mTextViewTitle.setText("Please enter your e-mail address");
                mTextViewSwitch.setText("Use Mobile Number");
                if (mEditTextEmailId.getText() != null) {
                    if (GeneralUtilsMobileLogin.isEmailValid(mEditTextEmailId.getText())) {
                        mContinueButton.setEnabled(true);
                    }else {
                        mContinueButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Needs an arguments Bundle holding "isNumber" and "userName", and a host activity that
     * implements MobileLoginScreenListener, since the cast fails otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginFragment = this;
        mobileLoginScreenListener = (MobileLoginScreenListener) getActivity();
        isNumberLogin = getArguments().getBoolean("isNumber");
        userName = getArguments().getString("userName");
        return inflater.inflate(R.layout.fragment_mobile_login, container, false);
    }

    /**
     * Unlocks submission and hides the progress indicator before reporting, so the user can try
     * again whatever the error code.
     */
    @Override
    public void onDataError(String message, int requestCode) {
        isFirstClick = false;
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }
        // Code 4002 shows the server message inline, except that a case-insensitive "Something
        // went wrong" is swapped for a hint that matches the current mode.
        if (requestCode == 4002) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setTextColor(Color.parseColor("#90112f"));
            showError(true);

            if (!message.equalsIgnoreCase("Something went wrong")) {
                mErrorTextView.setText(message);
            } else {
                if (isNumberLogin) {
                    mErrorTextView.setText("Please enter valid mobile number");
                } else {
                    mErrorTextView.setText("Please enter valid email address");
                }
            }

        } else if (requestCode == 4010) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setTextColor(Color.parseColor("#90112f"));
            showError(true);
            mErrorTextView.setText(message);

        } else if (requestCode == 1717) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            if (getContext() == null) {
                return;
            }
            if (message != null) {
                Toast.makeText(getContext(), message + requestCode, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Clears earlier errors, unlocks submission and hides the progress indicator before routing.
     * Only a LogRegResponse with non-null user data is acted on; any other model is ignored.
     */
    @Override
    public void onDataReceived(IModel model) {
        isFirstClick = false;
        mErrorTextView.setVisibility(View.GONE);
        showError(false);
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }

        if (model instanceof LogRegResponse) {
            LogRegResponse logRegResponse = (LogRegResponse) model;
            if (logRegResponse.getUserData() != null) {
                Customer customer = logRegResponse.getUserData().getCustomer();
                // Stored so getResponse and displayScreen both get the same response object.
                this.logRegResponse = logRegResponse;
                if (logRegResponse.getStatusCode() == 200) {
                    // A new user is counted as a signup start, using the saved pin code or
                    // "110001" when none is stored, and then goes to OTP entry if loginVia is
                    // "mobile", or to the add-phone screen otherwise.
                    if (customer.isNewUser()) {
                        //user logged in first time
                        if (getActivity() != null) {

                            AnalyticsTracker.trackSignupStart(
                                    getActivity()," login", "Login",
                                    AppPreferences.getInstance(getActivity()).getString2("saved_pin_code",  "110001"), false,
                                    "", String.valueOf(System.currentTimeMillis()));
                        }
                        if (customer.getLoginVia().equalsIgnoreCase("mobile")) {
                            //user registered through mobile no.
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, OTPSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                        } else {
                            //user registered through email id
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, ADDPHONENUMBERSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                        }
                    } else {
                        // For existing users the order of checks decides the screen. For example,
                        // a customer with a number added, no OTP sent and a password set reaches
                        // the password screen, because the password check comes before the
                        // number-without-OTP check.
                        if (customer.isNumberAdded() && customer.isOtp_sent()) {
                            //number added and otp sent
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, OTPSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                        } else if (customer.isPasswordSet()) {
                            //password is set by user
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, PASSWORDSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                        } else if (customer.isNumberAdded() && !customer.isOtp_sent()) {
                            //number added but otp not sent
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, OTPSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);

                        } else if (customer.isOtp_sent() && !customer.isNumberAdded() && !customer.isPasswordSet()) {
                            //otp sent but number is not yet added, handled as a new user
                            customer.setNewUser(true);
                            if (customer.getLoginVia().equalsIgnoreCase("mobile")) {
                                //user registered through mobile no.
                                mobileLoginScreenListener.displayScreen(LOGINSCREEN, OTPSCREEN, false, this.logRegResponse, userName,  mPhoneNumber, isNumberLogin, password, Otp);
                            } else {
                                //user registered through email id
                                mobileLoginScreenListener.displayScreen(LOGINSCREEN, ADDPHONENUMBERSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                            }
                        } else if (customer.isPasswordSet() == false && customer.isNumberAdded() == false && customer.getLoginVia().equalsIgnoreCase("email")) {
                            mobileLoginScreenListener.displayScreen(LOGINSCREEN, ADDPHONENUMBERSCREEN, false, this.logRegResponse, userName, mPhoneNumber, isNumberLogin, password, Otp);
                        } else {
                            // Reached only when no branch above matched, for example when no
                            // password is set, no number is added, no OTP was sent and loginVia is
                            // "mobile".
                            Toast.makeText(getContext(), "is New user", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Any status other than 200 shows the response message, or a fallback text
                    // when it has none.
                    Toast.makeText(getContext(), logRegResponse != null && logRegResponse.getMessage() != null ? this.logRegResponse.getMessage() : "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The casts here and in onStop need the host to be an AppCompatActivity. The action bar is
     * hidden while this screen is in front and shown again in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing the
        // reference to a newer one.
        if (loginFragment == this) {
            loginFragment = null;
        }
    }

    /**
     * Handles changes to both fields, with s holding the text of whichever field changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showError(false);
        // On empty text the label is hidden and the button disabled, then enabled again if the
        // field for the current mode still qualifies. This matters when the switch link clears the
        // field of the other mode.
        if (s.toString().isEmpty()) {
            mTxtLabel.setVisibility(View.GONE);
            //hide field label
            mContinueButton.setEnabled(false);
            if (isNumberLogin) {
                if (mEditTextMobileNumber.getText() != null && mEditTextMobileNumber.getText().length() >9) {
                    mContinueButton.setEnabled(true);
                }
            }else {
                if (mEditTextEmailId.getText() != null && GeneralUtilsMobileLogin.isEmailValid(mEditTextEmailId.getText().toString().trim())) {
                    mContinueButton.setEnabled(true);
                }
            }
        } else {
            if (isNumberLogin) {
                mTxtLabel.setText("Mobile Number");
                // Mobile mode enables the button at more than nine characters, e.g. 10 or more;
                // e-mail mode needs isEmailValid on the trimmed text.
                if (s.length()>9) {
                    mContinueButton.setEnabled(true);
                } else {
                    mContinueButton.setEnabled(false);
                }

            } else {
                mTxtLabel.setText("Email Address");
                if (GeneralUtilsMobileLogin.isEmailValid(s.toString().toString().trim())) {
                    mContinueButton.setEnabled(true);
                } else {
                    mContinueButton.setEnabled(false);
                }
            }
            // show field label
            mTxtLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here rather than in onCreateView so that findViewById works on the fully
        // inflated view.
        init(view);
    }

    /**
     * Shows the progress indicator before sending the request; this fragment is passed as the
     * listener that receives the reply.
     */
    public void postData(String trimmedUserName) {
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }
        HttpLoginApiRequests httpLoginApiRequests = new HttpLoginApiRequests(getContext());
        // Mobile mode sends "" in the first slot and the number in the last; e-mail mode sends the
        // e-mail first and "" as the phone, because mPhoneNumber was cleared in onClick.
        httpLoginApiRequests.getDataValidated(GeneralUtilsMobileLogin.getUserBody(isNumberLogin ? "" : trimmedUserName, "", "", "", mPhoneNumber == null ? "" : mPhoneNumber), false, isNumberLogin, this);
    }

    public void readJson() {

        String jsonFileString = getJsonString();
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List<CountryModel> type so Gson can
        // build CountryModel elements.
        Type listUserType = new TypeToken<List<CountryModel>>() {
        }.getType();

        List<CountryModel> countries = gson.fromJson(jsonFileString, listUserType);

        String size=""+countries.size();
        // A non-empty list fills the picker; an empty one closes the overlay again.
        if(countries.size()>0) {
            countryRecyclerAdapter=new CountryRecyclerAdapter(getActivity(), countries, this);
            mRecyclerView.setAdapter(countryRecyclerAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }else {
            countryPickerData(false);
        }
    }

    /**
     * Called by the adapter when a country is picked; it writes the dial code into the code view
     * and returns to the login layout.
     */
    @Override
    public void selectedCountry(CountryModel countryModel) {
        mTxtCountryCode.setText(countryModel.getDial_code());
        countryPickerData(false);
    }

    /**
     * Does nothing once detached, because the drawables come from the activity's resources. With
     * true it only recolours: callers set the error text and make it visible themselves. With
     * false it also hides the error text.
     */
    public void showError(boolean value) {
        if (getActivity() == null) {
            return;
        }
        if (value) {
            mBorderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_lightred_bg));
            mTxtLabel.setTextColor(Color.parseColor("#90112f"));
            mErrorTextView.setTextColor(Color.parseColor("#90112f"));
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mBorderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_bg_login));
            mTxtLabel.setTextColor(Color.parseColor("#212121"));
        }

    }
}
