/*
 * Lets a signed-in customer view and edit their profile and change their password on one screen.
 * onCreate styles and finds every view, then requests the customer record through HttpService;
 * only when that request succeeds are the fields filled and the profile save button given its
 * listener, so saving is impossible before data arrives. The password section works on its own and
 * is hidden when the stored social-login flag is true. The date of birth is picked through managed
 * dialog 111, and the fields mYear, mMonth and mDay carry the chosen date between onCreate, the
 * date listener and onCreateDialog.
 */
package com.daldatec.unistore.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;

public class EditCustomerActivity extends BaseActivity {

    /**
     * Read-only date-of-birth field, kept as a member so the date listener can write the picked
     * date into it.
     */
    private AppCompatEditText dobField;
    /**
     * Date the picker opens on, with the month 0-based as Calendar and DatePicker use it (0 =
     * January); set in onCreate and overwritten by each pick.
     */
    private int mYear, mMonth, mDay;

    /**
     * Returns the simple class name, which also serves as the log tag for the debug gender log in
     * the save handler.
     */
    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so any use of them during the base class
        // setup sees these values.
        isToolbarEnabled = true;
        isNavigationEnabled = false;
        super.onCreate(savedInstanceState);
        // The progress indicator stays up until the customer-details callback below calls
        // hideProgress, on success or on failure.
        showProgress(true, false);

        Typeface baseTypeFace = FontUtils.getBaseTypeface(this);
        Typeface baseTypeFaceRegular = FontUtils.getRegularTypeface(this);

        final AppCompatEditText firstNameEt = (AppCompatEditText) findViewById(R.id.fnameET);
        firstNameEt.setTypeface(baseTypeFaceRegular);
        // Every name, password and email field gets a filter from AppUtils, which screens typed
        // characters before they reach the text.
        firstNameEt.setFilters(new InputFilter[]{AppUtils.nameFilter});
        final AppCompatEditText lastNameEt = (AppCompatEditText) findViewById(R.id.lnameET);
        lastNameEt.setTypeface(baseTypeFaceRegular);
        lastNameEt.setFilters(new InputFilter[]{AppUtils.nameFilter});
        final AppCompatEditText oldPasswordEt = (AppCompatEditText) findViewById(R.id.oldPassET);
        oldPasswordEt.setTypeface(baseTypeFaceRegular);
        oldPasswordEt.setFilters(new InputFilter[]{AppUtils.passwordFilter});
        final AppCompatEditText newPasswordEt = (AppCompatEditText) findViewById(R.id.newPassET);
        newPasswordEt.setTypeface(baseTypeFaceRegular);
        newPasswordEt.setFilters(new InputFilter[]{AppUtils.passwordFilter});
        final AppCompatEditText confirmPasswordEt = (AppCompatEditText) findViewById(R.id.confPass);
        confirmPasswordEt.setTypeface(baseTypeFaceRegular);
        confirmPasswordEt.setFilters(new InputFilter[]{AppUtils.passwordFilter});

        final AppCompatEditText emailEt = (AppCompatEditText) findViewById(R.id.emailID);
        emailEt.setTypeface(baseTypeFaceRegular);
        emailEt.setFilters(new InputFilter[]{AppUtils.passwordFilter});
        final AppCompatEditText phoneEt = (AppCompatEditText) findViewById(R.id.phoneET);
        phoneEt.setTypeface(baseTypeFaceRegular);
        dobField = (AppCompatEditText) findViewById(R.id.dobET);
        dobField.setTypeface(baseTypeFaceRegular);
        // Removing the key listener stops keyboard editing, so the date can only change through
        // the picker dialog opened by the touch listener further down.
        dobField.setKeyListener(null);

        final AppCompatButton saveButton = (AppCompatButton) findViewById(R.id.saveBtn);
        saveButton.setTypeface(baseTypeFaceRegular);
        final AppCompatButton savePasswordButton = (AppCompatButton) findViewById(R.id.savePassBtn);
        savePasswordButton.setTypeface(baseTypeFaceRegular);
        final TextView profileNameView = (TextView) findViewById(R.id.profileName);
        profileNameView.setTypeface(baseTypeFace, Typeface.BOLD);
        final TextView contactView = (TextView) findViewById(R.id.contact);
        contactView.setTypeface(baseTypeFaceRegular);
        final ImageView showOldPasswordIcon = (ImageView) findViewById(R.id.showOldPassword);
        final ImageView showNewPasswordIcon = (ImageView) findViewById(R.id.showNewPassword);
        final ImageView showConfPasswordIcon = (ImageView) findViewById(R.id.showConfPassword);
        // Each eye icon flips its own field between masked and plain. A field that is masked
        // becomes single-line plain text with the dark icon; any other state is masked again with
        // the black icon.
        showOldPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Hidden / Show Password
                if (oldPasswordEt.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    oldPasswordEt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    showOldPasswordIcon.setImageResource(R.drawable.icon_eye_dark);
                    // Changing the transformation can move the cursor, so it is put back at the
                    // end of the text in both branches.
                    Selection.setSelection(oldPasswordEt.getText(), oldPasswordEt.getText().length());
                } else {
                    oldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showOldPasswordIcon.setImageResource(R.drawable.icon_eye_black);
                    Selection.setSelection(oldPasswordEt.getText(), oldPasswordEt.getText().length());
                }
            }
        });
        showNewPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Hidden / Show Password
                if (newPasswordEt.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    newPasswordEt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    showNewPasswordIcon.setImageResource(R.drawable.icon_eye_dark);
                    Selection.setSelection(newPasswordEt.getText(), newPasswordEt.getText().length());
                } else {
                    newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showNewPasswordIcon.setImageResource(R.drawable.icon_eye_black);
                    Selection.setSelection(newPasswordEt.getText(), newPasswordEt.getText().length());
                }
            }
        });
        showConfPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Hidden / Show Password
                if (confirmPasswordEt.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    confirmPasswordEt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    showConfPasswordIcon.setImageResource(R.drawable.icon_eye_dark);
                    Selection.setSelection(confirmPasswordEt.getText(), confirmPasswordEt.getText().length());
                } else {
                    confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showConfPasswordIcon.setImageResource(R.drawable.icon_eye_black);
                    Selection.setSelection(confirmPasswordEt.getText(), confirmPasswordEt.getText().length());
                }
            }
        });

        // Any touch on the background hides the soft keyboard from whichever view has focus.
        // Returning false leaves the event unconsumed, so child views still receive it.
        findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        LinearLayout changePasswordLayout = (LinearLayout) findViewById(R.id.changePassword);
        // Accounts that signed in through a social provider have no password to change here, so
        // the flag, default false, decides whether the password section is shown.
        Boolean socialLogin = HttpService.getInstance().getSharedPreferences().getBoolean(
                "PREFERENCE_SOCIAL_LOGIN", false);
        if (!socialLogin) {
            changePasswordLayout.setVisibility(View.VISIBLE);
        } else{
            changePasswordLayout.setVisibility(View.GONE);
        }

        final RadioGroup genderGroup = (RadioGroup) findViewById(R.id.gender_group);
        final RadioButton maleRadio = (RadioButton) findViewById(R.id.radio0);
        final RadioButton femaleRadio = (RadioButton) findViewById(R.id.radio1);
        // With an empty field the picker opens on today's date. Otherwise the text is split as
        // day/month/year on "/" and each part is trimmed, so "5/03/1990 " gives day 5, month 3,
        // year 1990.
        if (TextUtils.isEmpty(dobField.getText())) {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String date[] = dobField.getText().toString().split("/");
            mDay = Integer.parseInt(date[0].trim());
            mMonth = Integer.parseInt(date[1].trim());
            mYear = Integer.parseInt(date[2].trim());
        }
        final ImageView profileImageView = (ImageView) findViewById(R.id.editProfileBackImage);
        String profileUrl = HttpService.getInstance().getSharedPreferences().getString(
                "PREFERENCE_USER_PIC", "");
        // An empty stored value or a value equal to the key name counts as no picture and shows
        // the placeholder icon.
        if (profileUrl.equalsIgnoreCase("PREFERENCE_USER_PIC") || profileUrl.equalsIgnoreCase("")) {
            profileImageView.setImageResource(R.drawable.icon_user_profile);
        } else {
            // Glide decodes the picture as a 200 by 200 bitmap, and it is shown through a circular
            // rounded drawable instead of the raw bitmap.
            Glide.with(this).load(profileUrl).asBitmap().override(200, 200).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(
                        Bitmap bitmap, GlideAnimation<? super Bitmap> animator) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    drawable.setCircular(true);
                    profileImageView.setImageDrawable(drawable);
                }
            });
        }

        dobField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                // Any finger release on the field opens date dialog 111, wherever it lands, and
                // returning true consumes it; other actions return false and pass through.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (dobField.getRight() - dobField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        showDialog(111);
                    } else {
                        showDialog(111);
                    }
                    return true;
                }
                return false;
            }
        });

        // The profile fields and the save button listener are set up only inside the success
        // callback, so they depend on the server record; on failure the fields stay empty and the
        // save button has no listener.
        HttpService.getInstance().getCustomerDetails(new Callback<Customer>() {
            @Override
            public void success(Customer customer, retrofit.client.Response response) {
                hideProgress();
                contactView.setText(customer.getMobilenumber());
                String fName = customer.getFirstName();
                String lName = customer.getLastName();
                // Builds the header name from whichever parts are present: both present gives
                // "First Last", one present gives that part alone, none gives an empty header.
                if (TextUtils.isEmpty(fName) && TextUtils.isEmpty(lName)) {
                    profileNameView.setText("");
                } else if (!TextUtils.isEmpty(fName) && TextUtils.isEmpty(lName)) {
                    profileNameView.setText(fName);
                } else if (TextUtils.isEmpty(fName) && !TextUtils.isEmpty(lName)) {
                    profileNameView.setText(lName);
                } else {
                    profileNameView.setText(fName + " " + lName);
                }

                // The date of birth is shown exactly as the server sends it; the picker's start
                // date was already fixed earlier in onCreate.
                dobField.setText(customer.getDateOfBirth());
                firstNameEt.setText(customer.getFirstName());
                lastNameEt.setText(customer.getLastName());
                phoneEt.setText(customer.getMobilenumber());
                emailEt.setText(customer.getEmailId());
                // Any gender other than "male", ignoring case, checks the female button; a null
                // gender leaves both buttons as the layout set them.
                if (customer.getGender() != null) {
                    if (customer.getGender().equalsIgnoreCase("male")) {
                        maleRadio.setChecked(true);
                        femaleRadio.setChecked(false);
                    } else {
                        maleRadio.setChecked(false);
                        femaleRadio.setChecked(true);
                    }
                }
                // Every check below runs even after one fails, so each bad field shows its own
                // error at once, and cancel blocks the request if any of them failed.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean cancel = false;
                        // The gender sent to the server is the label text of whichever radio
                        // button is checked in the group.
                        final int selectedId = genderGroup.getCheckedRadioButtonId();
                        final RadioButton radioButton = (RadioButton) findViewById(selectedId);
                        if (AppConfig.DEBUG)
                            Log.i(getScreenName(), radioButton.getText().toString());

                        //Phone number
                        if (phoneEt.getText().toString().length() > 0
                                && phoneEt.getText().toString().length() != 10) {
                            phoneEt.setError(getString(R.string.snackbar_phone_no_min_10));
                            cancel = true;
                        }

                        //first name
                        if (TextUtils.isEmpty(firstNameEt.getText())) {
                            firstNameEt.setError(getResources()
                                    .getString(R.string.mandatory_text));
                            cancel = true;
                        } else if (!Pattern
                                .compile("^[a-zA-Z ]+")
                                .matcher(firstNameEt.getText().toString())
                                .matches()) {
                            firstNameEt.setError(getResources().getString(
                                    R.string.first_name_validity_text));
                            cancel = true;
                        }

                        //last name
                        if (TextUtils.isEmpty(lastNameEt.getText())) {
                            lastNameEt.setError(getResources()
                                    .getString(R.string.mandatory_text));
                            cancel = true;
                        } else if (!Pattern
                                .compile("^[a-zA-Z ]+")
                                .matcher(lastNameEt.getText().toString())
                                .matches()) {
                            lastNameEt.setError(getResources().getString(
                                    R.string.last_name_validity_text));
                            cancel = true;
                        }

                        if (!cancel) {
                            showProgress(false, false);
                            // Sends first name, last name, gender label, the date text as shown
                            // and the phone number. The email field is filled above but is not
                            // part of this update.
                            HttpService.getInstance().updateCustomer(
                                    firstNameEt.getText().toString(),
                                    lastNameEt.getText().toString(),
                                    radioButton.getText().toString(),
                                    dobField.getText().toString(),
                                    phoneEt.getText().toString(), new Callback<Customer>() {
                                        @Override
                                        public void success(Customer customer, retrofit.client.Response response) {
                                            hideProgress();
                                            Snackbar.make(rootView, getString(R.string.persional_info_update_msg), Snackbar.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            try {
                                                hideProgress();
                                                // Network failures get a snackbar with an
                                                // accent-coloured RETRY action; any other kind of
                                                // failure goes to the shared handleError.
                                                if (RetrofitError.Kind.NETWORK.equals(error.getKind())) {
                                                    Snackbar.make(rootView, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG)
                                                            .setActionTextColor(ContextCompat.getColor(EditCustomerActivity.this, R.color.colorAccent))
                                                            .setAction("RETRY", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                }
                                                            }).show();
                                                } else {
                                                    hideProgress();
                                                    handleError(error);
                                                }
                                            } catch (Exception e) {
                                                // Any exception thrown while reporting the failure
                                                // goes to AppUtils.handleException instead of
                                                // reaching the caller.
                                                AppUtils.handleException(EditCustomerActivity.this, e);
                                            }
                                        }
                                    });
                        }
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgress();
                handleError(retrofitError);
            }
        });

        // Password change is set up at once and does not wait for the customer details. Every
        // check runs so each field shows its own error, and any failure sets cancel.
        savePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cancel = false;
                String oldPassword = oldPasswordEt.getText().toString();
                String newPassword = newPasswordEt.getText().toString();
                String confirmPassword = confirmPasswordEt.getText().toString();

                // Only the old password has a minimum length: empty gives the required error, and
                // "abc" gives the 8-character error. The new and confirm fields are only checked
                // for being non-empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    oldPasswordEt.setError(getResources()
                            .getString(R.string.err_text_password_req));
                    cancel = true;
                } else if (oldPassword.length() < 8) {
                    oldPasswordEt.setError(getResources()
                            .getString(R.string.password_req_text));
                    cancel = true;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    newPasswordEt.setError(getResources()
                            .getString(R.string.err_text_password_req));
                    cancel = true;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    confirmPasswordEt.setError(getResources()
                            .getString(R.string.err_text_password_req));
                    cancel = true;
                }
                // The confirm field gets the mismatch error whenever the two new entries differ,
                // even if one of them already has the required error.
                if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordEt.setError(getResources()
                            .getString(R.string.err_text_passwords_not_match));
                    cancel = true;
                }
                // Reusing the old password is reported in a snackbar instead of on a field. Two
                // empty values also count as equal here, alongside the required errors.
                if (newPassword.equals(oldPassword)) {
                    Snackbar.make(rootView, getString(R.string.err_text_new_passwords_cannot_be_same), Snackbar.LENGTH_LONG).show();
                    cancel = true;
                }
                if (!cancel) {
                    showProgress(false, false);
                    // The text is read again from the fields here; it holds the same values that
                    // were just checked.
                    HttpService.getInstance().changePassword(
                            oldPasswordEt.getText().toString(),
                            newPasswordEt.getText().toString(),
                            new Callback<GenericResponse>() {
                                @Override
                                public void success(GenericResponse response, retrofit.client.Response response2) {
                                    hideProgress();
                                    // A normal HTTP response can still carry a refusal, so
                                    // isSuccess decides between clearing all three fields and
                                    // showing the server's error text.
                                    if (response.isSuccess()) {
                                        Snackbar.make(rootView, getString(R.string.snackbar_password_changed_successfully), Snackbar.LENGTH_LONG).show();
                                        oldPasswordEt.setText("");
                                        newPasswordEt.setText("");
                                        confirmPasswordEt.setText("");
                                    } else {
                                        Snackbar.make(rootView, response.getError(), Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    hideProgress();
                                    handleError(retrofitError);
                                }
                            });
                }
                // The event is tracked on every tap, whether or not validation stopped the
                // request.
                AnalyticsTracker.trackEvent("Change Password");
            }
        });

        setupExpandableSections();
    }

    /**
     * Turns the two section titles into an accordion: one shared listener swaps which section is
     * open and points the title arrows to match.
     */
    private void setupExpandableSections() {
        final TextView editProfileTitle = (TextView) findViewById(R.id.text_edit_profile);
        final LinearLayout editProfileLayout = (LinearLayout) findViewById(R.id.layout_expand_edit_profile);
        final TextView changePasswordTitle = (TextView) findViewById(R.id.text_change_password);
        final LinearLayout changePasswordLayout = (LinearLayout) findViewById(R.id.layout_expand_change_password);

        editProfileTitle.setTypeface(FontUtils.getRegularTypeface(this));
        changePasswordTitle.setTypeface(FontUtils.getRegularTypeface(this));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is read again on every tap, so for social-login accounts taps on either
                // title do nothing.
                Boolean socialLogin = HttpService.getInstance().getSharedPreferences().getBoolean(
                        "PREFERENCE_SOCIAL_LOGIN", false);
                if (!socialLogin) {
                    // The result depends only on the profile section's current state, not on which
                    // title was tapped: a hidden profile section opens and the password section
                    // closes, and otherwise the reverse.
                    if (editProfileLayout.getVisibility() == View.GONE) {
                        editProfileTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_header_icon_up, 0);
                        editProfileLayout.setVisibility(View.VISIBLE);
                        changePasswordTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_header_icon_down, 0);
                        changePasswordLayout.setVisibility(View.GONE);
                    } else {
                        editProfileTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_header_icon_down, 0);
                        editProfileLayout.setVisibility(View.GONE);
                        changePasswordTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_header_icon_up, 0);
                        changePasswordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        editProfileTitle.setOnClickListener(listener);
        changePasswordTitle.setOnClickListener(listener);
    }

    /**
     * Stores the picked date for later dialog use and writes it as day/month/year. The picker's
     * month is 0-based, so 1 is added, and only the month is zero-padded. For example year 1990,
     * month 2, day 5 gives "5/03/1990 " with a trailing space, which the trim in onCreate's
     * parsing handles.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            if (mMonth + 1 < 10) {
                dobField.setText(mDay + "/0" + (mMonth + 1) + "/" + mYear + " ");
            } else {
                dobField.setText(mDay + "/" + (mMonth + 1) + "/" + mYear + " ");
            }
        }
    };

    /**
     * Managed dialogs are created once per id through showDialog and then reused, so mYear, mMonth
     * and mDay set the start date only the first time dialog 111 is built. Any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
            case 111:
                dialog = new DatePickerDialog(this, dateSetListener, mYear, mMonth, mDay);
                // The maximum date is the current moment, so no date after today can be picked as
                // a birth date.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                break;
        }
        return dialog;
    }

    /**
     * The screen is reported to analytics on every resume, including returns from other screens,
     * not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen();
    }
}
