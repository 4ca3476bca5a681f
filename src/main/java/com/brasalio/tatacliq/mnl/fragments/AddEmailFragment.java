/*
 * Screen of the mobile login flow that collects an email address and sends it to the
 * authentication request along with the OTP and phone ID handed over in the fragment arguments.
 * getData runs in onCreateView, so the stored response, customer, OTP and phone ID are ready
 * before init wires the views and any click can reach addEmail. Results come back through the
 * ImDataListener callbacks. On success the new authentication is merged into the stored response
 * and the flow moves to the join-success screen. On failure the screen shows inline error text, a
 * dialog that restarts the activity, or a toast. A static field holds the live instance between
 * onCreateView and onDestroy.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDEMAILSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.JOINSUCCESSSCREEN;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import com.brasalio.tatacliq.prefs.AppPreferences;

public class AddEmailFragment extends Fragment implements View.OnClickListener, TextWatcher, ImDataListener {

    /**
     * Set to the fragment in onCreateView and cleared in onDestroy only while it still points to
     * this fragment, so an older instance's teardown cannot clear a newer one.
     */
    public static AddEmailFragment addEmailFragment;
    TextView mDoItLater;
    EditText mEditTextEmailAddress;
    ImageView mBackButton;
    TextView mTxtLabel;
    TextView mErrorText;
    String userName, mPhoneNumber, password;
    String Otp;
    /**
     * isNumber, the OTP, phone ID and password are filled from the arguments in getData and passed
     * on unchanged to displayScreen.
     */
    boolean isNumber;
    boolean isNewUser;
    MobileLoginScreenListener mobileLoginScreenListener;
    /**
     * Response from the previous step; onDataReceived dereferences it and its user data, so a
     * success callback relies on getData having received both.
     */
    LogRegResponse logRegResponse = null;
    Customer customer = null;
    Button mContinueButton;
    /**
     * True hides the do-it-later link; init reads it from preferences, with true as the default
     * when the key is absent.
     */
    boolean enableDoItLater;
    /**
     * Blocks repeat continue clicks while a request is pending; cleared on a validation failure
     * and at the start of both response callbacks.
     */
    boolean isFirstClick;

    public AddEmailFragment() {
        isNumber = false;
        password = "";
        isNewUser = false;
        enableDoItLater = false;
        isFirstClick = false;
    }

    /**
     * Returns the live instance if there is one; otherwise a fresh fragment, which becomes the
     * stored instance only once its view is created.
     */
    public static AddEmailFragment getInstance() {
        return (addEmailFragment == null) ? new AddEmailFragment() : addEmailFragment;
    }

    private void showCustomDialog(String mResponseMsg) {

        // The content container only supplies layout parameters; attachToRoot is false, so the
        // dialog view is not added to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.mnl_dialogue_layout, viewGroup, false);


        final TextView textMessage = (TextView) dialogView.findViewById(R.id.message);
        textMessage.setText(mResponseMsg);
        final Button buttonClose = (Button) dialogView.findViewById(R.id.buttonClose);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so the close button is the only way to dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        //close dialog and restart the activity on close button click
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();


                    // Finishing and then starting the activity's own intent, with transitions set
                    // to 0, 0 around both steps, reloads the flow without animation; any exception
                    // here is ignored.
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                    startActivity(getActivity().getIntent());
                    getActivity().overridePendingTransition(0, 0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the activity's progress indicator and sends the request; the outcome arrives later
     * through onDataReceived or onDataError on this fragment, and both hide the indicator again.
     */
    public void addEmail(String value) {

        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).showProgressBar(true);
        }

        HttpLoginApiRequests loginApiRequests = new HttpLoginApiRequests(getContext());
        // The body gets the given email, the customer's masked phone or "" when there is no
        // customer, the stored OTP, an empty password and the phone ID; the do-it-later link
        // passes an empty email.
        loginApiRequests.getAuthenticate(GeneralUtilsMobileLogin.getUserBody(value, customer != null ? customer.getMaskedPhoneNumber() : "", Otp, "", mPhoneNumber), "password", false, isNumber, this, isNewUser);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Reads the arguments stored under the keys response, userName, secondaryId, otp, isNumber and
     * password; isNewUser stays false unless the response carries a customer.
     */
    public void getData(Bundle bundle) {
        logRegResponse = (LogRegResponse) bundle.getSerializable("response");
        userName = bundle.getString("userName");
        mPhoneNumber = bundle.getString("secondaryId");
        Otp = bundle.getString("otp");
        isNumber = bundle.getBoolean("isNumber");
        password = bundle.getString("password");
        if (logRegResponse != null && logRegResponse.getUserData() != null) {
            customer = logRegResponse.getUserData().getCustomer();
        }
        if (customer == null) {
            return;
        }
        isNewUser = customer.isNewUser();
    }

    /**
     * Returns "" rather than null when no OTP was passed in; getPassword does the same for the
     * password.
     */
    public String getOtp() {
        return (Otp == null) ? "" : Otp;
    }

    public String getPassword() {
        return password == null ? "" : password;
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

    public void init(View view) {
        mEditTextEmailAddress = view.findViewById(R.id.edit_text_login_password);
        mContinueButton = view.findViewById(R.id.continue_button);
        mBackButton = view.findViewById(R.id.back_button);
        mDoItLater = view.findViewById(R.id.txt_other_id);
        mErrorText = view.findViewById(R.id.error_text);
        mTxtLabel = view.findViewById(R.id.text_label);
        mDoItLater.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mContinueButton.setOnClickListener(this);
        mEditTextEmailAddress.addTextChangedListener(this);
        mEditTextEmailAddress.requestFocus();

        // If there is no context or the preference read throws, enableDoItLater keeps its initial
        // false, so the link stays visible.
        try {
            if (getContext() != null) {
                enableDoItLater = AppPreferences.getInstance(getContext()).getBoolean("is_ANDROID_MNL_EMAIL_HIDDEN", true);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (!enableDoItLater) {
            mDoItLater.setVisibility(View.VISIBLE);
            mDoItLater.setClickable(true);
        } else {
            mDoItLater.setVisibility(View.GONE);
            mDoItLater.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_button:
                // Ignores the click while an earlier one is still being handled.
                if (isFirstClick) {
                    return;
                }
                isFirstClick = true;
                // Empty input and an invalid address show different messages; both paths clear
                // isFirstClick so the user can try again.
                if (!mEditTextEmailAddress.getText().toString().isEmpty()) {
                    mErrorText.setVisibility(View.GONE);
                    showError(false);
                    GeneralUtilsMobileLogin generalMethods = new GeneralUtilsMobileLogin();
                    // Validation runs on the trimmed text; for example "abc" has no @, so it
                    // fails, shows the error and allows clicks again.
                    if (generalMethods.isEmailValid(mEditTextEmailAddress.getText().toString().trim())) {
                        addEmail(mEditTextEmailAddress.getText().toString());

                    } else {
                        showError(true);
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText("Please enter valid email address");
                        isFirstClick = false;
                    }
                } else {
                    showError(true);
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText("Please enter valid email address or mobile number");
                    isFirstClick = false;
                }
                break;

            case R.id.txt_other_id:
                // Submits an empty email so the flow can go on without one; this branch neither
                // checks nor sets isFirstClick.
                addEmail("");
                break;

            case R.id.back_button:
                // Passes this screen's ID and true to the activity's backPressed.
                mobileLoginScreenListener.backPressed(ADDEMAILSCREEN, true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        addEmailFragment = this;
        getData(getArguments());
        // The hosting activity must implement MobileLoginScreenListener, or this cast throws.
        mobileLoginScreenListener = ((MobileLoginScreenListener) getActivity());
        return layoutInflater.inflate(R.layout.mnl_add_email_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addEmailFragment == this) {
            addEmailFragment = null;
        }
    }

    @Override
    public void onDataError(String errorMessage, int errorCode) {
        isFirstClick = false;
        if (errorCode == 4001) {
            if (getActivity() != null) {
                mErrorText.setText(errorMessage);
                mErrorText.setVisibility(View.VISIBLE);
                showError(true);
            }
        } else if (errorCode == 404) {
            showCustomDialog(errorMessage);
        } else if (errorCode == 1717) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        } else if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }
    }

    @Override
    public void onDataReceived(IModel responseModel) {
        isFirstClick = false;
        if (responseModel instanceof LogRegResponse) {
            LogRegResponse responseLR = ((LogRegResponse) responseModel);
            UserData userData = responseLR.getUserData();
            if (responseLR != null) {
                if (userData != null) {
                    userData.getValidation();
                    Authentication authentication = userData.getAuthentication();
                    userData.getCustomer();
                    if (authentication != null) {
                        if (!TextUtils.isEmpty(authentication.getAccessToken())) {
                            // Only the new authentication is taken from this response; it is
                            // written into the stored response so that the customer and other data
                            // from the earlier step go on to the success screen.
                            logRegResponse.getUserData().setAuthentication(authentication);
                            logRegResponse.setUserData(logRegResponse.getUserData());
                            if (getActivity() != null) {
                                // Sends the saved pin code preference, with its fallback value,
                                // and the current time in milliseconds as a string.
                                AnalyticsTracker.trackSignupSuccessSecondary(getActivity(), " login", "Login", AppPreferences.getInstance(getActivity()).getString("saved_pin_code", "110001"), false, "", "" + System.currentTimeMillis());
                            }
                            mobileLoginScreenListener.displayScreen(ADDEMAILSCREEN, JOINSUCCESSSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);
                        } else {
                            // The numbered messages tell apart a missing access token, missing
                            // authentication and missing user data.
                            Toast.makeText(getContext(), "Something went wrong 1", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Something went wrong 2", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Something went wrong 3", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Something went wrong 4", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for any response model, including ones that are not a LogRegResponse, so the
        // indicator is hidden after every success callback.
        if (getActivity() instanceof ActivityMobileLogin) {
            ((ActivityMobileLogin) getActivity()).hideProgressHUD();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is hidden while this screen is resumed and shown again in onStop.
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
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Each keystroke clears the error styling. The email check below overrides the emptiness
        // check: "abc" is non-empty and first enables continue, but it fails validation, so the
        // button ends up disabled; the label only follows whether the field is empty.
        showError(false);
        if (s.toString().isEmpty()) {
            mTxtLabel.setVisibility(View.GONE);
            mContinueButton.setEnabled(false);
        } else {
            mTxtLabel.setText("Email Address");
            mTxtLabel.setVisibility(View.VISIBLE);
            mContinueButton.setEnabled(true);
        }
        if (GeneralUtilsMobileLogin.isEmailValid(s.toString())) {
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.setEnabled(false);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * True applies the error color to the label and error text, shows the error text and sets the
     * error background; false restores the label color, hides the error text and sets the focused
     * background. Both need an attached activity to load the drawables.
     */
    public void showError(boolean isReroted) {
        if (isReroted == true) {
            mTxtLabel.setTextColor(Color.parseColor("#90112f"));
            mErrorText.setTextColor(Color.parseColor("#90112f"));
            mErrorText.setVisibility(View.VISIBLE);
            mEditTextEmailAddress.setBackground(getActivity().getResources().getDrawable(R.drawable.mnl_edittext_error));
        } else {
            mTxtLabel.setTextColor(Color.parseColor("#212121"));
            mErrorText.setVisibility(View.GONE);
            mEditTextEmailAddress.setBackground(getActivity().getResources().getDrawable(R.drawable.mnl_edittext_focused));
        }
    }
}
