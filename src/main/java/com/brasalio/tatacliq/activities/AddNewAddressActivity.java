/*
 * Shows a form for adding a new delivery address or editing one passed in the intent, and sends it
 * to the server. onCreate reads the intent extras and the cached customer, then initViews binds
 * the views, wires the listeners and calls loadStates. loadStates fills the state list from the
 * cache or the network, and only then attaches the pincode watcher. From then on, a six-digit
 * pincode triggers a lookup that fills the city, state and landmark choices. On submit the form is
 * validated and the pincode must not have failed its lookup; a customer with no email is asked for
 * one first. The address is then added or updated, and the activity finishes with RESULT_OK.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.address.Landmark;
import com.brasalio.tatacliq.model.address.PinCodeData;
import com.brasalio.tatacliq.model.address.State;
import com.brasalio.tatacliq.model.address.StateResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.SmoothCheckBox;
import com.visa.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * Progress HUD, toasts, snackbars, bottom sheets, error handling and location fetching all come
 * from the base activity chain; a resolved location arrives in onPincodeResolved.
 */
public class AddNewAddressActivity extends LocationActivity {

    /**
     * Stays null until populateStates runs. fetchPinCodeData treats a null or empty list as a
     * failed lookup, so lookups made before states load take the retry or failure path.
     */
    private ArrayList<String> stateNames = null;
    /**
     * Rebuilt by populateLandmarks, which always appends the "other" label as the last entry.
     */
    private ArrayList<String> landmarkNames = new ArrayList<String>();

    /**
     * Read from the "address_key" extra; the edit-mode paths dereference it whenever editable is
     * true.
     */
    private Address savedAddress = null;
    /**
     * Chooses the update call over the add call, and the edit footer over the add footer.
     */
    private boolean editable = false;
    /**
     * Set only when the launching intent carries a non-empty action; onBackPressed then reports
     * RESULT_CANCELED.
     */
    private String intentAction = null;
    private boolean comingFromAddressBook;
    /**
     * When true, the default checkbox is forced on and cannot be toggled from the box, the label,
     * a form reset or a refill.
     */
    private boolean lockedDefault;
    /**
     * Parsed from the stored customer JSON in onCreate; it is null when nothing parseable is
     * stored.
     */
    private Customer customer = null;
    private NestedScrollView scrollView;
    /**
     * Landmark text sent to the server. It is taken from the spinner selection, or from the
     * free-text field when that field is visible at submit time.
     */
    private String otherLandmark = "";
    /**
     * Starts empty and is replaced by the cached or fetched state list; a failed fetch leaves it
     * empty.
     */
    private StateResponse stateResponse = new StateResponse();
    /**
     * Starts true, so a form whose pincode was never looked up is not blocked. Only a failed
     * lookup or a network error sets it false.
     */
    private boolean pinCodeValid = true;
    private String screenName;
    /**
     * Retries still allowed for the current lookup. lookupPinCode sets it to 2, so one lookup
     * sends at most three requests.
     */
    private int lookupRetries = 0;
    /**
     * Holds a timestamp after creation or pause, and the elapsed milliseconds after onResume.
     */
    private long startTime = 0;
    /**
     * Used only as the page name in the page-view event sent from onResume.
     */
    private String screenTitle = "Add New Address";
    EditText pinCodeField;
    EditText firstNameField;
    EditText lastNameField;
    EditText addressField;
    EditText phoneField;
    EditText cityField;
    EditText otherLandmarkField;
    CliqSpinner landmarkSpinner;
    CliqSpinner stateSpinner;
    AppCompatRadioButton homeRadio;
    AppCompatRadioButton workRadio;
    SmoothCheckBox defaultCheckBox;
    ImageView backButton;
    TextView addButton;
    TextView cancelButton;
    TextView saveButton;
    TextView clearButton;
    TextView defaultLabel;
    RelativeLayout editFooter;
    LinearLayout addFooter;
    View editContainer;

    /**
     * Sends a profile update that keeps the cached customer's other fields and adds the new email.
     * customer must be non-null here. On success it caches the returned profile and goes straight
     * to submitAddress, leaving the HUD from the email sheet up until the address call ends. On
     * failure it hides the HUD and shows an error toast.
     */
    private void saveEmail(String email) {
        final Observer<Customer> observer = new Observer<Customer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Customer profile) {
                // Success means the profile is non-null and reports success; any other case takes
                // the error branch.
                if (!(profile == null || !profile.isSuccess())) {
                    // Replaces the cached customer JSON that onCreate reads.
                    AppPreferences.getInstance(getApplicationContext()).putString2("customer_info_object", new Gson().toJson(profile));
                    submitAddress();
                } else {
                    hideProgressHUD();
                    // Shows the server's error text, or a generic message when the profile is null
                    // or has no error text. The error code becomes the literal "null" when there
                    // is no profile.
                    displayToastWithTrackErrorWithAPIName((profile == null || TextUtils.isEmpty(profile.getError())) ? getString(com.brasalio.tatacliq.R.string.snackbar_unexpected_error) : profile.getError(), Toast.LENGTH_SHORT, screenName, false, true, "My Account - Add new address", "updateProfile", profile != null ? profile.getErrorCode() : "null");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, screenName, "My Account - Add new address");
            }

            @Override
            public void onComplete() {

            }
        };

        // Runs the request on the IO scheduler and delivers the result on the main thread, so the
        // callbacks can touch views.
        HttpService.getInstance().updateProfile(customer.getFirstName(), customer.getLastName(), customer.getGender(), customer.getDateOfBirth(), email, customer.getMobileNumber(), null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Runs every check instead of stopping at the first failure, so all bad fields show errors at
     * once. Each failing field requests focus, so the last one failing in check order keeps it.
     * For example, an empty first name together with a bad phone number leaves the phone field
     * focused. City and state are not checked here; pinCodeValid covers the pincode lookup.
     */
    private boolean validateForm() {
        clearErrors();
        boolean valid = true;
        if (TextUtils.isEmpty(pinCodeField.getText().toString())) {
            pinCodeField.setError(getString(com.brasalio.tatacliq.R.string.zipcode_not_empty_error));
            pinCodeField.requestFocus();
            valid = false;
        }
        // Only one of the two pincode errors can fire: the empty case above, or this case of one
        // to five characters.
        if (!TextUtils.isEmpty(pinCodeField.getText().toString()) && pinCodeField.getText().toString().length() < 6) {
            pinCodeField.setError(getString(com.brasalio.tatacliq.R.string.pincode_length_six));
            pinCodeField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            firstNameField.setError(getString(com.brasalio.tatacliq.R.string.first_name_not_empty_error));
            firstNameField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            lastNameField.setError(getString(com.brasalio.tatacliq.R.string.last_name_not_empty_error));
            lastNameField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
            addressField.setError(getString(com.brasalio.tatacliq.R.string.address_not_empty_error));
            addressField.requestFocus();
            valid = false;
        } else if (addressField.getText().toString().trim().length() < 10) {
            addressField.setError(getString(com.brasalio.tatacliq.R.string.address_field_min_character_error));
            addressField.requestFocus();
            valid = false;
        }
        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneField.setError(getString(com.brasalio.tatacliq.R.string.phone_number_not_empty_error));
            phoneField.requestFocus();
            valid = false;
        }
        // Runs only for a non-empty number, so an empty phone field shows just the "not empty"
        // error. The format rule itself lives in GeneralUtils.
        if (!TextUtils.isEmpty(phoneField.getText().toString()) && !GeneralUtils.isValidMobileNumber(phoneField.getText().toString())) {
            phoneField.setError(getString(com.brasalio.tatacliq.R.string.invalid_mobile_no));
            phoneField.requestFocus();
            valid = false;
        }
        return valid;
    }


    /**
     * Posts a new address and finishes with RESULT_OK when the response reports success. A
     * response that is null or unsuccessful only hides the HUD, and the form stays open. The
     * caller must show the HUD first, because every outcome here hides it.
     */
    private void addNewAddress2(String pinCode, String name, String lastName, String address, String city, String phone, String type, String setDefault, String otherLandmark, String state) {
        final Observer<BaseResponse> observer = new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse success) {
                hideProgressHUD();
                if (success != null && success.isSuccess()) {
                    displayToastWithTrackError(getString(com.brasalio.tatacliq.R.string.new_address_added), Toast.LENGTH_LONG, screenName, false, false, "My Account - Add new address");
                    AddNewAddressActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, screenName, "My Account - Add new address");
            }

            @Override
            public void onComplete() {

            }
        };

        // The arguments go in a different order from this method's parameters: names, then the
        // address line, then two empty strings, pincode, city, landmark, state, phone, default
        // flag and type.
        HttpService.getInstance().addNewAddress(name, lastName, address, "", "", pinCode, city, otherLandmark, state, phone, setDefault, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * Clears the text fields, selects Home again, unchecks the default box unless it is locked,
     * and empties the city, state and landmark choices.
     */
    private void resetForm() {
        // Emptying the pincode fires the watcher, which sets the six-digit error; clearErrors runs
        // last to remove it.
        pinCodeField.setText("");
        firstNameField.setText("");
        lastNameField.setText("");
        addressField.setText("");
        phoneField.setText("");

        if (!lockedDefault) {
            defaultCheckBox.setChecked(false, true);
        }
        homeRadio.setChecked(true);
        resetCity();
        landmarkSpinner.setData(null);
        clearErrors();
    }

    /**
     * A parseable cached state list is used straight away. Otherwise the list is fetched, cached
     * and then applied. In every case populateStates runs before addPinCodeWatcher, so a fetch
     * that fails still attaches the watcher, with an empty state list.
     */
    private void loadStates() {
        Gson gson = new Gson();
        StateResponse response = gson.fromJson(AppPreferences.getInstance(this).getString2("PREF_ALL_STATES", ""), StateResponse.class);
        if (response == null || GeneralUtils.isNullOrEmpty(response.getStates())) {
            showProgressHUD(true);
            final Observer<StateResponse> observer = new Observer<StateResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(StateResponse stateResponse) {
                    // Skips view updates when the activity is already finishing by the time the
                    // response arrives.
                    if (!isFinishing()) {
                        hideProgressHUD();
                        AppPreferences.getInstance(AddNewAddressActivity.this).putString2("PREF_ALL_STATES", new Gson().toJson(stateResponse));
                        AddNewAddressActivity.this.stateResponse = stateResponse;
                        populateStates();
                        addPinCodeWatcher();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isFinishing()) {
                        hideProgressHUD();
                        handleRetrofitError(e, screenName, "My Account - Add new address");
                        // stateResponse still holds its earlier value here, usually the empty
                        // initial one, so the state spinner gets no data.
                        populateStates();
                        addPinCodeWatcher();
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            HttpService.getInstance().getState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        } else {
            // On the cached path everything runs synchronously inside initViews, so the watcher
            // exists before onCreate shows the pincode dialog.
            stateResponse = response;
            populateStates();
            addPinCodeWatcher();
        }
    }


    /**
     * Resets the retry budget before the first request so each new lookup starts with two retries.
     */
    private void lookupPinCode(String pinCode, boolean silent) {
        lookupRetries = 2;
        fetchPinCodeData(pinCode, silent);
    }

    /**
     * Does one lookup attempt and shows the HUD for it. A usable response fills the landmarks,
     * city and state and marks the pincode valid. An unusable response is retried while retries
     * remain; after that it clears those fields and marks the pincode invalid. Example: the budget
     * goes 2 → 1 → 0 over three unusable responses, and the third shows the "not available"
     * snackbar. Network errors are not retried.
     */
    private void fetchPinCodeData(final String pinCode, final boolean silent) {
        showProgressHUD(true);
        final Observer<PinCodeData> observer = new Observer<PinCodeData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PinCodeData response) {
                hideProgressHUD();
                // Usable means a non-null response whose state has a non-empty name, while the
                // state list is already loaded.
                if (!(response == null || response.getState() == null || TextUtils.isEmpty(response.getState().getName())) && !GeneralUtils.isNullOrEmpty(stateNames)) {
                    populateLandmarks(response.getLandMarks(), silent);
                    pinCodeValid = true;
                    if (!TextUtils.isEmpty(response.getCityName())) {
                        cityField.setText(response.getCityName());
                    }
                    // The state is matched to a spinner entry by exact name; an unknown name
                    // leaves the current selection unchanged.
                    if (stateNames.contains(response.getState().getName())) {
                        int index = stateNames.indexOf(response.getState().getName());
                        stateSpinner.setSelection(index);
                    }

                    // In edit mode, when the field still holds the saved pincode, the saved values
                    // are applied again so they override what the lookup just filled in, such as
                    // the saved landmark.
                    if (editable && savedAddress.getPostalCode().equals(pinCodeField.getText().toString().trim())) {
                        fillFormFromAddress();
                    }
                } else if (lookupRetries == 0) {
                    showSnackBarWithTrackError(scrollView, getString(com.brasalio.tatacliq.R.string.snackbar_pincode_not_available), Snackbar.LENGTH_LONG, screenName, false, true, "My Account - Add new address");
                    pinCodeValid = false;
                    stateSpinner.setSelection(0);
                    cityField.setText("");
                    // Leaves only the "other" entry in the landmark spinner.
                    populateLandmarks(null, silent);
                    otherLandmarkField.setText("");
                    if (editable && savedAddress.getPostalCode().equals(pinCodeField.getText().toString().trim())) {
                        fillFormFromAddress();
                    }
                } else {
                    lookupRetries--;
                    fetchPinCodeData(pinCode, silent);
                }
                hideProgressHUD();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, screenName, "My Account - Add new address");
                pinCodeValid = false;
                // Silent lookups, which prefill edit mode, keep the prefilled state, city and
                // landmark when the request fails; pinCodeValid still becomes false.
                if (!silent) {
                    stateSpinner.setSelection(0);
                    cityField.setText("");
                    populateLandmarks(null, false);
                    otherLandmarkField.setText("");
                }
            }

            @Override
            public void onComplete() {

            }
        };

        HttpService.getInstance().getPinCodeData(pinCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Binds the views and wires the listeners, then starts loadStates. updateVisibility reads
     * editable, so onCreate must set it from the intent before calling this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction()))
            intentAction = getIntent().getAction();
        scrollView = findViewById(R.id.scrollView);

        backButton = findViewById(R.id.toolbar_left_icon);

        pinCodeField = findViewById(R.id.edit_pin_code_value);

        firstNameField = findViewById(R.id.edit_first_name);
        lastNameField = findViewById(R.id.edit_last_name);
        addressField = findViewById(R.id.edit_address);
        otherLandmarkField = findViewById(R.id.other_landmark_field);
        landmarkSpinner = findViewById(R.id.landmark_dropdown);
        stateSpinner = findViewById(R.id.state_dropdown);
        // State and city come only from the pincode lookup or the saved address, so the user
        // cannot edit them.
        stateSpinner.setEnabled(false);
        phoneField = findViewById(R.id.edit_phone_alt);
        cityField = findViewById(R.id.edit_city_value);
        cityField.setEnabled(false);
        addButton = findViewById(R.id.add_address_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        clearButton = findViewById(R.id.clear_btn);
        saveButton = findViewById(R.id.save_address_btn);
        defaultLabel = findViewById(R.id.default_text_label);

        editFooter = findViewById(R.id.edit_bottom_section);
        addFooter = findViewById(R.id.add_bottom_section);
        editContainer = findViewById(R.id.edit_container);
        updateVisibility();

        homeRadio = findViewById(R.id.type_home);
        workRadio = findViewById(R.id.type_work);

        defaultCheckBox = findViewById(R.id.default_checkbox);

        homeRadio.setChecked(true);

        // A locked default is checked here and made unclickable; the label listener and resetForm
        // also respect the lock.
        if (lockedDefault) {
            defaultCheckBox.setChecked(true);
            defaultCheckBox.setClickable(false);
        }

        // Letting the scroll view take focus before its children allows the touch listener below
        // to pull focus away from the text fields.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        // Touching the scroll area takes the focus and hides the keyboard.
        scrollView.setOnTouchListener((View v, MotionEvent event) -> {
            v.requestFocusFromTouch();
            v.requestFocus();
            hideSoftKeypad();
            // Returning false lets the touch continue to scroll the view.
            return false;
        });
        addressField.setOnTouchListener((v, event) -> {
            // Beyond five lines the address field scrolls itself instead of the parent.
            if (addressField.getLineCount() > 5) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_UP) != 0 && (event.getActionMasked() & MotionEvent.ACTION_UP) != 0) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        // With cached states this completes immediately. In edit mode it fills the form and starts
        // a silent pincode lookup.
        loadStates();
        setupLandmarkListener();

        // Add and Save run the same flow; submitAddress picks the add or update call from
        // editable. A complete customer with no email is sent to the email sheet, which submits
        // after saving the email. A pincode whose lookup failed blocks submission with a snackbar.
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (validateForm()) {
                    if (pinCodeValid) {
                        if (GeneralUtils.isCustomerComplete(customer) && TextUtils.isEmpty(customer.getEmailId())) {
                            showEmailSheet();
                        } else {
                            showProgressHUD(true);
                            submitAddress();
                        }
                    } else {
                        showSnackBarWithTrackError(scrollView, getString(com.brasalio.tatacliq.R.string.snackbar_pincode_not_available), Snackbar.LENGTH_LONG, screenName, false, true, "My Account - Add new address");
                    }
                }
            }
        });

        saveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (validateForm()) {
                    if (pinCodeValid) {
                        if (GeneralUtils.isCustomerComplete(customer) && TextUtils.isEmpty(customer.getEmailId())) {
                            showEmailSheet();
                        } else {
                            showProgressHUD(true);
                            submitAddress();
                        }
                    } else {
                        showSnackBarWithTrackError(scrollView, getString(com.brasalio.tatacliq.R.string.snackbar_pincode_not_available), Snackbar.LENGTH_LONG, screenName, false, true, "My Account - Add new address");
                    }
                }

            }
        });

        // Tapping the label toggles the checkbox unless the default is locked.
        defaultLabel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!lockedDefault) {
                    defaultCheckBox.setChecked(!defaultCheckBox.isChecked(), true);
                }
            }
        });

        clearButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                resetForm();
            }
        });

        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                finish();
            }
        });

        // The toolbar's left icon starts a location fetch in the base activity; the resolved
        // pincode arrives in onPincodeResolved.
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startLocationFetch();
            }
        });
    }

    /**
     * Choosing the "other" label shows the free-text field. Choosing any other entry past the
     * first stores it in otherLandmark and hides the field. Position 0 hides the field and leaves
     * otherLandmark unchanged. Example: with the list Park, Mall, Other, picking Mall sets
     * otherLandmark to "Mall".
     */
    private void setupLandmarkListener() {
        landmarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // True only when a selection exists and its text equals the "other" label.
                if (!(landmarkSpinner.getSelectedItem() == null || !landmarkSpinner.getSelectedItem().toString().equals(getResources().getString(com.brasalio.tatacliq.R.string.other_landmark)))) {
                    otherLandmarkField.setVisibility(View.VISIBLE);
                } else {
                    if (!(landmarkSpinner.getSelectedItemPosition() == 0 || landmarkSpinner.getSelectedItem() == null)) {
                        otherLandmark = landmarkSpinner.getSelectedItem().toString().trim();
                    }
                    otherLandmarkField.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the landmark list and always appends the "other" label, so the list is never empty.
     * In edit mode it also picks a selection. A saved landmark that is in the list is selected. On
     * a silent call, a saved landmark missing from the list selects "other" and puts the saved
     * text in the free-text field. Otherwise the first entry is selected and the free text is
     * cleared. Example: saved "Temple" with a silent list of Park and Other selects index 1 and
     * fills in "Temple".
     */
    private void populateLandmarks(List<Landmark> response, boolean silent) {
        landmarkNames = new ArrayList<>();
        if (!GeneralUtils.isNullOrEmpty(response)) {
            for (Landmark landmark : response) {
                landmarkNames.add(landmark.getLandmark());
            }
        }

        landmarkNames.add(getResources().getString(com.brasalio.tatacliq.R.string.other_landmark));
        landmarkSpinner.setData(landmarkNames);

        if (editable) {
            if (!TextUtils.isEmpty(savedAddress.getLandmark()) && landmarkNames.contains(savedAddress.getLandmark())) {
                int index = landmarkNames.indexOf(savedAddress.getLandmark());
                landmarkSpinner.setSelection(index);
            } else if (silent && !TextUtils.isEmpty(savedAddress.getLandmark()) && !landmarkNames.contains(savedAddress.getLandmark())) {
                landmarkSpinner.setSelection(landmarkNames.size() - 1);
                otherLandmarkField.setText(savedAddress.getLandmark());
            } else {
                landmarkSpinner.setSelection(0);
                otherLandmarkField.setText("");
                otherLandmark = "";
            }
        }

    }

    /**
     * Applies the saved address again after a lookup. The pincode field is left alone, so no new
     * lookup starts. The state is matched by exact name, and the address type is compared with the
     * Home string ignoring case, with anything else selecting Work. A landmark not in the current
     * list shows the free-text field holding the saved landmark, even when that is empty.
     */
    private void fillFormFromAddress() {
        if (savedAddress != null) {
            firstNameField.setText(savedAddress.getFirstName().trim());
            lastNameField.setText(savedAddress.getLastName());
            addressField.setText(savedAddress.getLine1());
            cityField.setText(savedAddress.getCity());
            phoneField.setText(savedAddress.getPhone());
            if (stateNames != null && stateNames.contains(savedAddress.getState())) {
                int index = stateNames.indexOf(savedAddress.getState());
                stateSpinner.setSelection(index);
            }
            if (getString(com.brasalio.tatacliq.R.string.home).equalsIgnoreCase(savedAddress.getAddressType()))
                homeRadio.setChecked(true);
            else
                workRadio.setChecked(true);

            if (!lockedDefault)
                defaultCheckBox.setChecked(savedAddress.isDefaultAddress(), true);

            if (!TextUtils.isEmpty(savedAddress.getLandmark()) && landmarkNames.contains(savedAddress.getLandmark())) {
                int index = landmarkNames.indexOf(savedAddress.getLandmark());
                landmarkSpinner.setSelection(index);
                otherLandmarkField.setVisibility(View.GONE);
            } else {
                otherLandmarkField.setVisibility(View.VISIBLE);
                otherLandmarkField.setText(savedAddress.getLandmark());
            }
        }
    }

    /**
     * Rebuilds the state names from stateResponse. Only a non-empty list reaches the spinner and,
     * in edit mode, fills the form; with no states, stateNames ends up as an empty list rather
     * than null.
     */
    private void populateStates() {
        stateNames = new ArrayList<>();
        if (stateResponse != null && !GeneralUtils.isNullOrEmpty(stateResponse.getStates())) {
            for (State state : stateResponse.getStates()) {
                stateNames.add(state.getName());
            }
            stateSpinner.setData(stateNames);
            if (editable) {
                fillEditForm();
            }
        }
    }

    /**
     * Prefills the form from the saved address before any lookup. The landmark spinner is seeded
     * with the saved landmark plus "other", so it shows at once. A silent lookup then fetches the
     * server data, and fillFormFromAddress applies the saved values again. The pincode text is set
     * before loadStates attaches the watcher, so only the explicit silent lookup below runs.
     */
    private void fillEditForm() {
        if (savedAddress != null) {
            pinCodeField.setText(savedAddress.getPostalCode());
            firstNameField.setText(savedAddress.getFirstName());
            lastNameField.setText(savedAddress.getLastName());
            addressField.setText(savedAddress.getLine1());
            cityField.setText(savedAddress.getCity());
            List<Landmark> response = new ArrayList<>();
            Landmark landmark = new Landmark();
            landmark.setLandmark(savedAddress.getLandmark());
            response.add(landmark);
            populateLandmarks(response, true);
            stateSpinner.setSelectItem(savedAddress.getState());
            if (getString(com.brasalio.tatacliq.R.string.home).equalsIgnoreCase(savedAddress.getAddressType()))
                homeRadio.setChecked(true);
            else
                workRadio.setChecked(true);
            phoneField.setText(savedAddress.getPhone());
            // Checked when the default is locked or the saved address is marked default.
            defaultCheckBox.setChecked(lockedDefault || savedAddress.isDefaultAddress());
            lookupPinCode(savedAddress.getPostalCode(), true);
        }
    }

    /**
     * Edit mode shows the edit container and footer; add mode shows the add button and footer
     * instead.
     */
    private void updateVisibility() {
        if (editable) {
            editContainer.setVisibility(View.VISIBLE);
            editFooter.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            addFooter.setVisibility(View.GONE);
        } else {
            editContainer.setVisibility(View.GONE);
            editFooter.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addFooter.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Offers the stored pincode, or a fixed fallback when none is stored, as the starting value.
     * Answering Yes writes it into the pincode field; a lookup follows only if loadStates has
     * already attached the watcher.
     */
    private void showPincodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String pinCode = AppPreferences.getInstance(this).getString2("saved_pin_code", "110001");
        SpannableStringBuilder dlgMessage = new SpannableStringBuilder("Would you like to continue with ");
        // Only the pincode itself is bold.
        dlgMessage.append(pinCode, new StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dlgMessage.append(" as your pincode?");
        builder.setMessage(dlgMessage);
        builder.setPositiveButton("Yes", (dialog, which) -> applyPinCode(pinCode, dialog, which));
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Dismisses the dialog before writing the pincode, which starts the watcher's lookup.
     */
    private void applyPinCode(String pinCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        pinCodeField.setText(pinCode);
    }

    /**
     * Exactly six characters start a non-silent lookup, and fewer show the length error. Any
     * six-character change starts a lookup, whether typed, set by the dialog or set by the
     * location callback.
     */
    private void addPinCodeWatcher() {
        pinCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6)
                    lookupPinCode(pinCodeField.getText().toString().trim(), false);
                else if (s.length() < 6)
                    pinCodeField.setError(getString(com.brasalio.tatacliq.R.string.pincode_length_six));
            }
        });
    }

    /**
     * Also clears the city error, although validateForm never sets one.
     */
    private void clearErrors() {
        pinCodeField.setError(null);
        firstNameField.setError(null);
        lastNameField.setError(null);
        addressField.setError(null);
        phoneField.setError(null);
        cityField.setError(null);
    }

    /**
     * Selects the first state entry instead of leaving the state blank.
     */
    private void resetCity() {
        cityField.setText("");
        stateSpinner.setSelection(0);
    }

    /**
     * Sends every field trimmed, with the address type as the Home or Office string and the
     * default flag as "true" or "false". The state is the selected spinner item. The caller has
     * already shown the HUD, which the request callbacks hide.
     */
    private void submitAddress() {
        // The free-text landmark wins only while its field is visible; otherwise the value stored
        // by the spinner listener is kept.
        if (otherLandmarkField.getVisibility() == View.VISIBLE)
            otherLandmark = otherLandmarkField.getText().toString().trim();
        if (editable) {
            updateAddress2(pinCodeField.getText().toString().trim(), firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), addressField.getText().toString().trim(), cityField.getText().toString().trim(), phoneField.getText().toString().trim(), homeRadio.isChecked() ? getString(com.brasalio.tatacliq.R.string.home) : getString(com.brasalio.tatacliq.R.string.office), String.valueOf(defaultCheckBox.isChecked()), otherLandmark, (String) stateSpinner.getSelectedItem());
        } else {
            addNewAddress2(pinCodeField.getText().toString().trim(), firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), addressField.getText().toString().trim(), cityField.getText().toString().trim(), phoneField.getText().toString().trim(), homeRadio.isChecked() ? getString(com.brasalio.tatacliq.R.string.home) : getString(com.brasalio.tatacliq.R.string.office), String.valueOf(defaultCheckBox.isChecked()), otherLandmark, (String) stateSpinner.getSelectedItem());
        }
        // Any exception from the analytics call is swallowed, so the click handler finishes
        // normally after the request has started.
        try {
            AnalyticsTracker.trackAddressType(this, "my account: update email address", "My Account - Add new address", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, homeRadio.isChecked());
        } catch (Exception e) {
        }
    }

    @Override
    protected String getTagName() {
        // Reports the runtime class's simple name as the tag.
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return com.brasalio.tatacliq.R.layout.activity_add_new_address;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(com.brasalio.tatacliq.R.string.title_new_address);
    }

    /**
     * Any non-empty intent action reports RESULT_CANCELED. A "nonBackable" action sets
     * RESULT_CANCELED again, replacing the first result, this time with an intent carrying
     * finish=true. The keyboard is hidden before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(intentAction))
            setResult(Activity.RESULT_CANCELED);
        if (getIntent() != null && "nonBackable".equalsIgnoreCase(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("finish", true);
            setResult(Activity.RESULT_CANCELED, intent);
        }
        hideSoftKeypad();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, which runs the base setup; checkout launches
        // get no toolbar icon.
        setupAsChild = true;
        if (getIntent() != null && "intent_action_add_address_for_checkout".equals(getIntent().getAction())) {
            showToolbarIcon = false;
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The extras must be read before initViews, because updateVisibility and the edit-mode
        // fill depend on editable and savedAddress.
        savedAddress = (Address) getIntent().getSerializableExtra("address_key");
        editable = getIntent().getBooleanExtra("editable_flag", false);
        comingFromAddressBook = getIntent().getBooleanExtra("coming_from_address_book", false);
        screenName = getIntent().getStringExtra("INTENT_PARAM_SCREEN_NAME");
        // customer stays null when the stored string is empty or missing.
        customer = new Gson().fromJson(AppPreferences.getInstance(this).getString2("customer_info_object", ""), Customer.class);
        initViews();
        if (editable) {
            setToolBarTitle(getString(com.brasalio.tatacliq.R.string.edit_address_title));
        } else {
            setToolBarTitle(getString(com.brasalio.tatacliq.R.string.title_new_address));
            // Only new addresses offer the stored pincode; edit mode already has one from the
            // saved address.
            showPincodeDialog();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
        // Records the pause time so onResume can turn it into the time until the next resume.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startTime holds the creation or pause time until this point and then holds the elapsed
        // milliseconds. For example, created at 1000 and resumed at 1350 gives 350.
        startTime = System.currentTimeMillis() - startTime;
        GeneralUtils.setupAnalytics();
        // Sends the elapsed time as a string with the page-view event.
        AnalyticsTracker.trackPlpPageView(AddNewAddressActivity.this, screenTitle, "My Account - Add new address", screenName, "", "", "", "", String.valueOf(startTime), AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, null, "", Boolean.FALSE);
        if (editable) {
            boolean fromAddressBook = comingFromAddressBook;
        }
    }

    @Override
    public void onPincodeResolved(String pincode) {
        pinCodeField.setText(pincode);
    }

    /**
     * Builds and shows a bottom sheet asking for an email, with the first part of its title and
     * footer in bold. Continue rejects an empty address and an invalid one by setting an error on
     * the field. A valid one closes the sheet, shows the HUD and calls saveEmail, which then
     * submits the address. Screen analytics are logged around showing the sheet.
     */
    private void showEmailSheet() {
        final ViewGroup parent = findViewById(android.R.id.content);
        View mView = LayoutInflater.from(this).inflate(com.brasalio.tatacliq.R.layout.sheet_add_email, parent, false);
        final EditText emailField = mView.findViewById(R.id.edit_mail_sheet_value);
        TextView collectEmailTitle = mView.findViewById(R.id.add_email_title);
        TextView footer = mView.findViewById(R.id.text2);
        String part1 = getString(com.brasalio.tatacliq.R.string.need_emailId_text1);
        String part2 = getString(com.brasalio.tatacliq.R.string.need_emailId_text2);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(part1);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), 0);
        int index = part2.length();
        builder.append(part2);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), index, builder.length(), 0);
        collectEmailTitle.setText(builder);

        String part3 = getString(com.brasalio.tatacliq.R.string.note_emailId_text1);
        String part4 = getString(com.brasalio.tatacliq.R.string.note_emailId_text2);
        builder = new SpannableStringBuilder();
        builder.append(part3);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), 0);
        index = part4.length();
        builder.append(part4);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), index, builder.length(), 0);
        footer.setText(builder);

        View continueButton = mView.findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
                    emailField.setError(getString(com.brasalio.tatacliq.R.string.email_id_not_empty_error));
                } else if (!TextUtils.isEmpty(emailField.getText().toString().trim()) && !GeneralUtils.isValidEmail(emailField.getText(), true)) {
                    emailField.setError(getString(com.brasalio.tatacliq.R.string.email_id_not_valid));
                } else {
                    dismissBottomSheet();
                    showProgressHUD(true);
                    saveEmail(emailField.getText().toString());
                }
            }
        });
        AnalyticsTracker.trackCampaignLink(this, "my account: update email address", "My Account - Add new address", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        showBottomSheet(mView);
        AnalyticsEvents.logScreenViewed(this, "my account: update email address", "My Account - Add new address");
    }

    /**
     * Works like addNewAddress2, but calls the update endpoint with the saved address's id as the
     * last argument. savedAddress must be non-null, which holds in edit mode.
     */
    private void updateAddress2(String pinCode, String name, String lastName, String address, String city, String phone, String type, String setDefault, String otherLandmark, String state) {
        final Observer<BaseResponse> observer = new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse success) {
                hideProgressHUD();
                if (success != null && success.isSuccess()) {
                    displayToastWithTrackError(getString(com.brasalio.tatacliq.R.string.address_updated), Toast.LENGTH_LONG, screenName, false, false, "My Account - Add new address");
                    AddNewAddressActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, screenName, "My Account - Add new address");
            }

            @Override
            public void onComplete() {

            }
        };

        HttpService.getInstance().updateAddress(name, lastName, address, "", "", pinCode, city, otherLandmark, state, phone, setDefault, type, savedAddress.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

}
