/*
 * Collects a mobile number to add to an account and sends an OTP request for it, then hands the
 * result to the host activity so it can show the OTP screen. onCreateView reads the login response
 * and credentials from the arguments and casts the activity to MobileLoginScreenListener, and
 * onViewCreated then binds the views. Continue calls addNumber, whose request reports back through
 * onDataReceived or onDataError. A country picker panel swaps places with the entry form, lists
 * countries parsed from an asset JSON file in a filterable adapter, and writes the chosen dial
 * code back into the form.
 */
package com.brasalio.tatacliq.mnl.fragments;

import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.ADDPHONENUMBERSCREEN;
import static com.brasalio.tatacliq.mnl.constants.MobileNumberConstant.OTPSCREEN;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.brasalio.tatacliq.mnl.CountryRecyclerAdapter;
import com.brasalio.tatacliq.mnl.constants.GeneralUtilsMobileLogin;
import com.brasalio.tatacliq.mnl.interfaces.CountryPickerInterface;
import com.brasalio.tatacliq.mnl.interfaces.ImDataListener;
import com.brasalio.tatacliq.mnl.interfaces.MobileLoginScreenListener;
import com.brasalio.tatacliq.mnl.interfaces.Retrofit.HttpLoginApiRequests;
import com.brasalio.tatacliq.mnl.model.Authentication;
import com.brasalio.tatacliq.mnl.model.CountryModel;
import com.brasalio.tatacliq.mnl.model.Customer;
import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.mnl.model.LogRegResponse;
import com.brasalio.tatacliq.mnl.model.UserData;
import com.brasalio.tatacliq.mnl.model.Validation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Acts as its own click listener, text watcher for the number field, API result listener
 * (ImDataListener) and country selection callback, so all UI and network events for the screen
 * arrive here.
 */
public class AddMobileFragment extends Fragment implements View.OnClickListener, TextWatcher, ImDataListener, CountryPickerInterface {
    /**
     * Assigned in onCreateView, so it holds the last instance whose view was created, and
     * getInstance returns that instance once it is set.
     */
    public static AddMobileFragment addMobileFragment;
    EditText mEditTextMobileNumber;
    CountryRecyclerAdapter countryRecyclerAdapter;
    LinearLayout mSpinnerLayout;
    RelativeLayout mRelativeLayoutLoginView;
    View mCountryPickerView;
    EditText mEditTextSearch;
    RecyclerView mRecyclerView;
    TextView mTxtLabel;
    LinearLayout mBorderLayout;
    Button mContinueButton;
    ImageView mBackButton;
    TextView mTextViewCountryCode, mErrorText;
    /**
     * Filled from the "response" argument; onDataReceived writes the new validation into this
     * response's user data, so it needs a response that carries user data.
     */
    LogRegResponse logRegResponse = null;
    MobileLoginScreenListener mobileLoginScreenListener;
    /**
     * Set to false before each handoff to the OTP screen and passed to displayScreen.
     */
    boolean isNumber = false;
    String password = "";
    String changedEmailId = "";
    String Otp = "";
    Customer customer = null;
    UserData userData = null;
    Validation validation = null;
    Authentication authentication = null;
    String userName;
    String mPhoneNumber;
    /**
     * Blocks repeat Continue taps while a request is in flight; it is cleared on an empty input,
     * in onDataError and in onDataReceived.
     */
    boolean isFirstClick=false;

    public AddMobileFragment() {
    }

    /**
     * When no view has been created yet, a new fragment is returned but not stored, so a second
     * call returns another new instance.
     */
    public static AddMobileFragment getInstance() {
        if (null == addMobileFragment) {
            return new AddMobileFragment();
        }
        return addMobileFragment;
    }

    /**
     * mobileLogin is passed straight through to sendOtpAddNumber, and this fragment receives the
     * result. profilePrimary becomes true only when the stored response has user data with a
     * non-null profile update, e.g. a response without user data sends false.
     */
    public void addNumber(String number, boolean mobileLogin) {
        HttpLoginApiRequests httpLoginApiRequests = new HttpLoginApiRequests(getContext());
        boolean profilePrimary = false;
        if (logRegResponse != null && logRegResponse.getUserData() != null && logRegResponse.getUserData().getProfileUpdate() != null) {
            profilePrimary = true;
        }

        httpLoginApiRequests.sendOtpAddNumber(GeneralUtilsMobileLogin.getUserBody(userName, "", "", password, number), mobileLogin, false, this, profilePrimary);
    }

    /**
     * This method is to display country list.
     *
     * @param isCountryPickerVisible: to show the list of countries.
     */
    public void countryPickerData(boolean isCountryPickerVisible) {
        // Opening the picker calls readJson each time, so the country list is parsed again and a
        // new adapter replaces the old one.
        if (isCountryPickerVisible) {
            mRelativeLayoutLoginView.setVisibility(View.GONE);
            mCountryPickerView.setVisibility(View.VISIBLE);
            readJson();
        } else {
            mRelativeLayoutLoginView.setVisibility(View.VISIBLE);
            mCountryPickerView.setVisibility(View.GONE);
        }
    }

    public String getChangedEmailId() {
        return changedEmailId;
    }

    /**
     * Reads the login response and user details from the arguments bundle.
     *
     * @param bundle: arguments of the fragment.
     */
    public void getData(Bundle bundle) {
        // The arguments bundle must be set, because it is dereferenced without a null check;
        // missing keys leave these fields null.
        logRegResponse = (LogRegResponse) bundle.getSerializable("response");
        userName = bundle.getString("userName");
        mPhoneNumber = bundle.getString("secondaryId");
        password = bundle.getString("password");
        Otp = bundle.getString("otp");
    }

    /**
     * It gets json string from assets folder
     *
     * @return json string
     */
    public String getJsonString() {
        String json = null;
        try {
            // Reads the whole asset in one call, using available() as the buffer size, decodes it
            // as UTF-8 and returns null if opening or reading throws.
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

    public String getOtp() {
        // Gives callers an empty string in place of a missing "otp" argument.
        if (Otp == null) {
            return "";
        }

        return Otp;
    }

    public String getPassword() {
        return password;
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
     * initialize views of layout which is defined in fragment.
     *
     * @param view : object of view on which all views are displayed.
     */
    public void init(View view) {

        mEditTextMobileNumber = view.findViewById(R.id.mobileNumberEditText);
        mContinueButton = view.findViewById(R.id.continueButton);
        mBackButton = view.findViewById(R.id.backButtonImg);
        mTextViewCountryCode = view.findViewById(R.id.countryCodeTextView);
        mErrorText = view.findViewById(R.id.textViewError);
        mCountryPickerView = view.findViewById(R.id.countryPickerView);

        mRelativeLayoutLoginView = view.findViewById(R.id.relativeLayout);
        mSpinnerLayout = view.findViewById(R.id.spinnerLayout);
        // The search box and country list are looked up inside the picker panel, not the root
        // view.
        mEditTextSearch = mCountryPickerView.findViewById(R.id.editTextSearch);
        mRecyclerView = mCountryPickerView.findViewById(R.id.recyclerViewCountry);
        mBorderLayout = view.findViewById(R.id.borderLayout);
        mTxtLabel = view.findViewById(R.id.textViewLabel);


        mEditTextMobileNumber.addTextChangedListener(this);
        mContinueButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mSpinnerLayout.setOnClickListener(this);

        mEditTextMobileNumber.requestFocus();

        // Each keystroke in the search box filters the country list.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering only happens after the picker has been opened once, since readJson
                // creates the adapter.
                if (countryRecyclerAdapter != null)
                    countryRecyclerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continueButton:

                // Ignores taps while an earlier request is still pending.
                if(isFirstClick){
                   return ;
                }
                isFirstClick = true;
                if (!mEditTextMobileNumber.getText().toString().isEmpty()) {
                    addNumber(mEditTextMobileNumber.getText().toString(), false);
                } else {
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText("Please enter mobile number");
                    showError(true);
                    // An empty field sends no request, so the guard is cleared here to allow
                    // another try.
                    isFirstClick = false;
                }
                break;

            case R.id.backButtonImg:
                // Lets the host activity handle going back from the add number screen.
                mobileLoginScreenListener.backPressed(ADDPHONENUMBERSCREEN, true);
                break;

            case R.id.spinnerLayout:
                countryPickerData(true);
                break;

        }
    }

    /**
     * This method contains all the functionalities which required for fragment to display initially
     *
     * @param inflater           : object of layout inflater to inflate on which layout are placed
     * @param container          : object of ViewGroup which is fragment container in which fragment to set
     * @param savedInstanceState : already saved instance which saved in previous state of fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records this instance for getInstance.
        addMobileFragment = this;

        View view = inflater.inflate(R.layout.fragment_add_mobile, container, false);

        getData(getArguments());
        // The host activity must implement MobileLoginScreenListener, or this cast throws
        // ClassCastException.
        mobileLoginScreenListener = (MobileLoginScreenListener) getActivity();
        return view;
    }

    /**
     * on data error if any error came the method invoked.
     *
     * @param message  : message string which is response message.
     * @param errorKey : error code of the API request.
     */
    @Override
    public void onDataError(String message, int errorKey) {
        isFirstClick = false;
        // Codes 404 and 4002 show an inline error with the red border; 404 uses a fixed text and
        // 4002 shows the server message. Code 1717 shows the message in a long toast, and any
        // other code, e.g. 500, in a short toast.
        if (errorKey == 404) {
            mErrorText.setText("Please enter valid Mobile number");
            mErrorText.setVisibility(View.VISIBLE);
            showError(true);
        }else if (errorKey == 4002) {
            mErrorText.setText(message);
            mErrorText.setVisibility(View.VISIBLE);
            showError(true);
        } else if (errorKey == 1717) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } else {
            if (getContext() != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * on data received if api returns some response this method invoked.
     *
     * @param data : shared interface of response.
     */
    @Override
    public void onDataReceived(IModel data) {

        // Any response clears the double tap guard and the inline error styling before the payload
        // is checked.
        isFirstClick=false;
        mErrorText.setVisibility(View.GONE);
        showError(false);

        LogRegResponse receivedResponse = (LogRegResponse) data;
        UserData receivedUserData = receivedResponse.getUserData();

        Validation validation = receivedUserData != null ? receivedUserData.getValidation() : null;
        Authentication authentication = receivedUserData != null ? receivedUserData.getAuthentication() : null;
        Customer customer = receivedUserData != null ? receivedUserData.getCustomer() : null;

        // Stops before the stored response is touched, so a response without user data leaves the
        // screen unchanged apart from the toast.
        if (receivedUserData == null) {
            Toast.makeText(getContext(), "Something went wrong : userData null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored response keeps its own customer and authentication, but its validation is
        // replaced by the one just received.
        UserData storedUserData = logRegResponse.getUserData();
        storedUserData.setValidation(validation);

        Validation receivedValidation = receivedUserData.getValidation();
        changedEmailId = receivedValidation.getChangedmailId();

        // When an OTP was sent and the email did not change, the typed number becomes the
        // secondary id and the user name stays the same; the branch below instead switches
        // userName to the changed email id before the OTP screen opens.
        if (receivedValidation.isOtp_sent() && !receivedValidation.isEmailIdChanged()) {

            mPhoneNumber = mEditTextMobileNumber.getText().toString();

            isNumber = false;

            Customer storedCustomer = storedUserData.getCustomer();

            logRegResponse.setUserData(storedUserData);

            mobileLoginScreenListener.displayScreen(ADDPHONENUMBERSCREEN, OTPSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);

        } else if (receivedValidation.isOtp_sent() && receivedValidation.isEmailIdChanged()) {

            userName = receivedValidation.getChangedmailId();

            mPhoneNumber = mEditTextMobileNumber.getText().toString();

            isNumber = false;

            Customer storedCustomer = storedUserData.getCustomer();

            logRegResponse.setUserData(storedUserData);

            mobileLoginScreenListener.displayScreen(ADDPHONENUMBERSCREEN, OTPSCREEN, false, logRegResponse, userName, mPhoneNumber, isNumber, password, Otp);

        } else {
            // Reached when the response says no OTP was sent.
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the action bar while the fragment is active.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Hides the action bar while this screen is showing; onStop shows it again, and both casts
        // assume an AppCompatActivity host.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    /**
     * Shows the action bar again when the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void afterTextChanged(Editable edString) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * It checks the mobile number length and enables or disables the continue button accordingly
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Shows the floating label whenever the field has text. The enabled state set here is then
        // overridden by the length rule below.
        if (s.toString().isEmpty()) {
            mTxtLabel.setVisibility(View.GONE);
            mContinueButton.setEnabled(false);
        } else {
            mTxtLabel.setText("Mobile Number");
            mTxtLabel.setVisibility(View.VISIBLE);
            mContinueButton.setEnabled(true);
        }
        // Continue is enabled only for more than 9 characters: "98765" shows the label but leaves
        // the button disabled, while "9876543210" (10 characters) enables it.
        if (s.length() > 9) {
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.setEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * This method is used to read json string converted to json array object and reads all its contents.
     */
    public void readJson() {

        String jsonString = getJsonString();

        String string = "";

        Gson gson = new Gson();
        Type type = new TypeToken<List<CountryModel>>() {
        }.getType();
        // Parses the asset into a list of CountryModel through a generic TypeToken, because a
        // plain class literal cannot express List<CountryModel>.
        List<CountryModel> countryArr = gson.fromJson(jsonString, type);

        string += countryArr.size();

        // An empty list closes the picker right away and brings back the entry form.
        if (countryArr.size() > 0) {
            countryRecyclerAdapter = new CountryRecyclerAdapter(getActivity(), countryArr, this);
            mRecyclerView.setAdapter(countryRecyclerAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            countryPickerData(false);
        }
    }

    /**
     * Receives the selected item from the Recycler view to update in the UI.
     *
     * @param countryModel: value of country.
     */
    @Override
    public void selectedCountry(CountryModel countryModel) {
        // Shows the dial code of the chosen country and returns to the entry form.
        mTextViewCountryCode.setText(countryModel.getDial_code());
        countryPickerData(false);
    }

    public void showError(boolean isShow) {
        // Without an attached activity the drawables cannot be loaded, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (isShow) {
            // Error state swaps in the error border drawable and tints the label; the error text
            // itself is made visible by the callers.
            mBorderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_bg_line_error));
            mTxtLabel.setTextColor(Color.parseColor("#90112f"));
        } else {
            // Clearing the error also hides the error text and restores the normal border and
            // label colour.
            mErrorText.setVisibility(View.GONE);
            mBorderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_bg_line));
            mTxtLabel.setTextColor(Color.parseColor("#212121"));
        }

    }
}
