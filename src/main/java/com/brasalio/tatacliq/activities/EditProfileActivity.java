/*
 * Lets a signed-in user view and edit a profile (names, email, mobile, gender, date of birth) and
 * saves it through HttpService.updateProfile, adding an OTP step when the server asks for one.
 * onCreate takes the customer from the launching intent, initViews looks up the views and wires
 * the listeners, and populateFields fills the form, falling back to the customer JSON saved in
 * AppPreferences. Save, verify and resend all lead into updateProfile2. Its response handler does
 * one of four things: refreshes the form, opens the OTP panel with a 30-second resend timer, shows
 * an error, or logs the user out after an identifier change. The mobileChanged and emailChanged
 * flags and the visibility of otpLayout are the shared state that decides which of these happens.
 */
package com.brasalio.tatacliq.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Calendar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class EditProfileActivity extends BaseActivity {

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private TextView dobTextView;
    private CliqSpinner genderSpinner;
    private EditText emailEditText;
    private EditText mobileEditText;
    private LinearLayout dobLayout;
    private ImageView profileImage;
    private DatePickerDialog datePickerDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * The profile being edited. It is replaced by the server's reply after each successful save,
     * and updateProfile2 does nothing while it is null.
     */
    private Customer customer = null;

    private TextView changePasswordText;
    private TextView notificationsText;
    private TextView backText;
    private TextView saveText;
    /**
     * Set in updateProfile2 when the login identifier (mobile or email, chosen by the saved user
     * name) differs from the stored value. It stays true until onError or the OTP logout branch
     * clears it, so it carries over between save attempts.
     */
    private boolean mobileChanged;
    private boolean emailChanged;
    private String screenName = "my account: edit profile";
    /**
     * Holds the time of onCreate and then of each onResume. onResume reports the gap since the
     * last value as time spent.
     */
    private long startTime = 0;
    private TextView resendOtpText;
    private TextView resendTimerText;
    /**
     * At most one timer is live: startResendTimer cancels any earlier one, and onDestroy cancels
     * the last one so its callbacks stop writing to views.
     */
    private CountDownTimer resendTimer;
    private LinearLayout otpLayout;
    private TextView verifyOtpText;
    private EditText otpEditText;
    private TextView resendOtpLabelText;
    private TextView otpMessageText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.edit_profile_title);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open OTP panel and keeps the screen. Only a press made while the
        // panel is hidden runs the normal back handling.
        if(otpLayout.getVisibility() == View.VISIBLE){
            otpLayout.setVisibility(View.GONE);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    protected String getTagName() {
        // The simple class name, used as the log tag by the logging calls below.
        return this.getClass().getSimpleName(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both the flag and the customer extra are set before super.onCreate, so they are already
        // in place while the base class's onCreate runs.
        setupAsChild = true;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            customer = (Customer) bundle.getSerializable("customer_profile");
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // initViews must come before populateFields, which writes into the view fields that
        // initViews looks up.
        initViews();
        populateFields();
        AnalyticsTracker.trackCampaignLink(this, screenName, "My Account - Profile Edit",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),false,"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        long endTime = System.currentTimeMillis();
        // The first resume after onCreate measures from onCreate; later resumes measure from the
        // previous resume. For example, startTime 10,000 and endTime 14,500 report "4500".
        long timeSpent = endTime - startTime;
        startTime = endTime;
        AnalyticsTracker.trackPlpPageView(this, screenName,
                "My Account - Profile Edit", "My Account", "", "", "", "",
                String.valueOf(timeSpent),AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),false,null,"" ,false);
        AnalyticsEvents.logScreenViewed(this, screenName,"My Account - Profile Edit");
    }

    @Override
    protected void onDestroy() {
        if(resendTimer != null){
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    // Shows the verify action once a complete 6-digit OTP has been entered
    private class OtpTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.logVerbose(getTagName(), "*** ON TEXT CHANGED****");
            // Reads the field itself rather than s, and trims it. "123456" shows verify and hides
            // the keypad, while "12345" or a seventh digit hides verify again.
            if (otpEditText.getText().toString().trim().length() == 6) {
                hideSoftKeypad();
                verifyOtpText.setVisibility(View.VISIBLE);
            } else {
                verifyOtpText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.logVerbose(getTagName(), "*** AFTER TEXT CHANGED****");
        }
    }

    private void populateFields() {
        // With no customer from the intent, the copy that updateProfile2 stores under
        // customer_info_object after a successful save is parsed. If that still gives no customer,
        // every field below falls back to its hint.
        if(customer == null) {
            customer = new Gson().fromJson(AppPreferences.getInstance(this).getString("customer_info_object", ""), Customer.class);
        }
        // Spaces are stripped only for the emptiness test. A name of "  " counts as missing, while
        // a real name is shown as stored, spaces included.
        if(customer != null && customer.getFirstName() != null && !TextUtils.isEmpty(customer.getFirstName().replace(" ", ""))){
            firstNameEditText.setText(customer.getFirstName());
        } else
            firstNameEditText.setHint(getResources().getString(R.string.profile_first_name_label));

        if(customer != null && customer.getLastName() != null && !TextUtils.isEmpty(customer.getLastName().replace(" ", ""))){
            lastNameEditText.setText(customer.getLastName());
        } else
            lastNameEditText.setHint(getResources().getString(R.string.profile_last_name_label));

        if(customer != null && customer.getEmailId() != null && !TextUtils.isEmpty(customer.getEmailId().replace(" ", ""))){
            emailEditText.setText(customer.getEmailId());
        } else
            emailEditText.setHint(getResources().getString(R.string.profile_email_label));

        if(customer != null && !TextUtils.isEmpty(customer.getGender())) {
            // Spinner positions: 2 when the gender matches the female label ignoring case, 1 for
            // any other non-empty value, 0 when it is empty. For example, "FEMALE" selects 2 and
            // "Male" selects 1.
            genderSpinner.setSelection(customer.getGender().equalsIgnoreCase(getResources().getString(R.string.profile_gender_female_label)) ? 2 : 1);
        } else
            genderSpinner.setSelection(0);

        if(customer != null && customer.getDateOfBirth() != null && !TextUtils.isEmpty(customer.getDateOfBirth())) {
            dobTextView.setText(customer.getDateOfBirth());
        } else
            dobTextView.setHint(getResources().getString(R.string.profile_dob_label));

        if(customer != null && customer.getMobileNumber() != null && !TextUtils.isEmpty(customer.getMobileNumber().replace(" ", ""))) {
            mobileEditText.setText(customer.getMobileNumber());
        } else
            mobileEditText.setHint(getResources().getString(R.string.mobile_number));
    }

    private void toggleNotifications() {
        // Flips the stored flag and swaps the icon together. The mapping matches initViews, where
        // a false flag shows on_btn and a true flag shows off_btn; for example, true becomes false
        // and the icon turns to on_btn.
        if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_send_notifications", false)) {
            notificationsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.on_btn, 0, 0, 0);
            AppPreferences.getInstance(getApplicationContext()).putBoolean("is_send_notifications", false);
        } else {
            notificationsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.off_btn, 0, 0, 0);
            AppPreferences.getInstance(getApplicationContext()).putBoolean("is_send_notifications", true);
        }
    }

    private void openChangePassword(){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    private void initViews() {
        profileImage = findViewById(R.id.profile_image);
        firstNameEditText = findViewById(R.id.first_name_edit_text);
        lastNameEditText = findViewById(R.id.last_name_edit_text);
        emailEditText = findViewById(R.id.email_edit_text);
        mobileEditText= findViewById(R.id.mobile_edit_text);
        dobTextView = findViewById(R.id.date_of_birth_text);
        genderSpinner = findViewById(R.id.gender_spinner);
        dobLayout = findViewById(R.id.date_of_birth_layout);
        coordinatorLayout = findViewById(R.id.coordinator);
        LinearLayout changePasswordLayout = findViewById(R.id.change_password_layout);
        backText = findViewById(R.id.back_text);
        saveText = findViewById(R.id.save_text);
        // These three password fields are looked up only to get the focus underline below; nothing
        // else here reads them.
        EditText firstExtraEditText = findViewById(R.id.edtOldPassword);
        EditText secondExtraEditText = findViewById(R.id.edtConfirmPassword);
        EditText thirdExtraEditText = findViewById(R.id.edtNewPassword);
        changePasswordText  = findViewById(R.id.change_password_text);
        notificationsText = findViewById(R.id.notifications_text);
        resendOtpText = findViewById(R.id.resend_otp_text);
        resendTimerText = findViewById(R.id.timer_text);
        otpLayout = findViewById(R.id.otp_layout);
        verifyOtpText = findViewById(R.id.verify_otp_text);
        resendOtpLabelText = findViewById(R.id.resend_otp_label_text);
        otpMessageText = findViewById(R.id.caption_text);
        otpEditText = findViewById(R.id.otp_edit_text);

        changePasswordText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                openChangePassword();
            }
        });

        backText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                finish();
            }
        });

        saveText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                // Checks run in order and stop at the first failure. A non-empty email must pass
                // isValidEmail. The mobile number is validated only when it is non-empty and
                // differs from a non-empty stored number: stored "9876543210" and typed "98765" is
                // checked and rejected, while any edit made with no stored number skips this
                // check.
                if (!TextUtils.isEmpty(emailEditText.getText().toString().trim())
                        && !GeneralUtils.isValidEmail(emailEditText.getText().toString().trim(),true)) {
                    showSnackBarWithTrackError(coordinatorLayout, getString(R.string.invalid_email), Snackbar.LENGTH_LONG,
                                                screenName, true, true, "My Account - Profile Edit");
                    emailEditText.requestFocus();
                } else if(!TextUtils.isEmpty(mobileEditText.getText().toString().trim())
                        && customer != null && !TextUtils.isEmpty(customer.getMobileNumber())
                        && !mobileEditText.getText().toString().trim().equalsIgnoreCase(customer.getMobileNumber())) {
                    if(!GeneralUtils.isValidMobileNumber(mobileEditText.getText().toString().trim())){
                        showSnackBarWithTrackError(coordinatorLayout, getString(R.string.invalid_phone_msg), Snackbar.LENGTH_LONG,
                                      screenName, true, true, "My Account - Profile Edit");
                        mobileEditText.requestFocus();
                    } else{
                        updateProfile2();
                    }
                } else{
                    updateProfile2();
                }
            }
        });

        notificationsText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                toggleNotifications();
            }
        });

        // Drives whether verify is visible. receivedSms also triggers it, because it sets the OTP
        // text.
        otpEditText.addTextChangedListener(new OtpTextWatcher());

        verifyOtpText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Verify sends the whole form again through updateProfile2, which reads the typed
                // OTP and sends it along with the profile fields.
                updateProfile2();
            }
        });

        resendOtpText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Clearing the OTP first makes updateProfile2 send null as the OTP, so the
                // repeated request goes out without a code.
                otpEditText.setText("");
                updateProfile2();
            }
        });

        dobLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A new dialog is built on every click, so it opens on the date currently shown in
                // dobTextView.
                showDatePicker();
                datePickerDialog.show();
            }
        });

        // The array order must fit the indexes that populateFields and the save reply use: 0 when
        // no gender is stored, 1 for any non-female value, 2 for the female label.
        genderSpinner.setArrayData(getResources().getStringArray(R.array.gender_array));
        setupGenderSpinner();
        firstNameEditText.setHint(getResources().getString(R.string.profile_first_name_label));
        lastNameEditText.setHint(getResources().getString(R.string.profile_last_name_label));
        dobTextView.setHint(getResources().getString(R.string.profile_dob_label));
        mobileEditText.setHint(getResources().getString(R.string.mobile_number));

        KenBurnsView kv = findViewById(R.id.kenBurns);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Random pans and zooms, each lasting 1500 ms at constant speed. The listener attached
        // next ignores both of its callbacks.
        kv.setTransitionGenerator(new RandomTransitionGenerator(1500, interpolator));
        kv.setTransitionListener(createKenBurnsListener());

        setFocusBackground(emailEditText);
        setFocusBackground(mobileEditText);
        setFocusBackground(firstNameEditText);
        setFocusBackground(lastNameEditText);
        setFocusBackground(genderSpinner);
        setFocusBackground(dobLayout);
        setFocusBackground(firstExtraEditText);
        setFocusBackground(thirdExtraEditText);
        setFocusBackground(secondExtraEditText);

        // Social-login accounts cannot edit their email or reach the password change. Their
        // picture comes from the app-wide customer held by HttpService, not from the one being
        // edited. Other accounts get an editable email, the password section and the default icon.
        if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_social_login", false)) {
            changePasswordLayout.setVisibility(View.GONE);
            emailEditText.setClickable(false);
            emailEditText.setLongClickable(false);
            emailEditText.setEnabled(false);
            // This local shadows the customer field for the rest of the block.
            Customer customer = HttpService.getInstance().getAppCustomer();
            if(GeneralUtils.isCustomerComplete(customer) && !TextUtils.isEmpty(customer.getProfilePic())){
                // Glide loads the bitmap asynchronously and onResourceReady puts it into
                // profileImage. Nothing happens when the load is cleared.
                GlideImageLoader.loadBitmap(this, customer.getProfilePic(), false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        profileImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            } else{
                profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_icon));
            }
        } else {
            emailEditText.setClickable(true);
            emailEditText.setLongClickable(true);
            emailEditText.setEnabled(true);
            changePasswordLayout.setVisibility(View.VISIBLE);
            profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_icon));
        }

        // Sets the initial icon: a true flag shows off_btn, and a false or missing flag shows
        // on_btn, the same mapping toggleNotifications keeps.
        if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_send_notifications", false)) {
            notificationsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.off_btn, 0, 0, 0);
        } else {
            notificationsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.on_btn, 0, 0, 0);
        }
    }

    private void showDatePicker() {
        int yearInt,monthInt,dayInt;
        final int yearOfTheDay;
        final int monthOfTheDay;
        final int dayOfTheDay;
        // An empty field opens the picker on today's date. Otherwise the text must be
        // day/month/year, as onDateSet writes it.
        if(TextUtils.isEmpty(dobTextView.getText().toString())) {
            final Calendar calendar = Calendar.getInstance();
            yearInt = calendar.get(Calendar.YEAR);
            monthInt = calendar.get(Calendar.MONTH);
            dayInt = calendar.get(Calendar.DAY_OF_MONTH);
            yearOfTheDay = yearInt;
            monthOfTheDay = monthInt;
            dayOfTheDay = dayInt;
        }
        else{
            // For example, "5/11/1990" splits into "5", "11" and "1990", giving year 1990, month
            // index 10 (Calendar months start at 0) and day 5. Text without three numeric
            // slash-separated parts throws here.
            String[] dobParts = dobTextView.getText().toString().split("/");
            yearOfTheDay = Integer.valueOf(dobParts[2]);
            monthOfTheDay = (Integer.valueOf(dobParts[1]) - 1);
            dayOfTheDay = Integer.valueOf(dobParts[0]);
        }


        datePickerDialog = new DatePickerDialog(EditProfileActivity.this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth
                , (DatePickerDialog.OnDateSetListener) (view, year, month, dayOfMonth) ->{
                        onDateSet(view, year, month, dayOfMonth);}, yearOfTheDay, monthOfTheDay, dayOfTheDay);

        Window dateDialogWindow = datePickerDialog.getWindow();
        dateDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Dates after the current moment cannot be picked, so the chosen birth date is never in
        // the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }


    private void startResendTimer(){
        if(resendTimer != null){
            resendTimer.cancel();
        }
        // Runs for 30 s in 1 s ticks. The shown count uses integer division, so 12,400 ms left
        // shows "12". Resend stays unclickable on every tick and becomes clickable again only in
        // onFinish.
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = millisUntilFinished/1000 +" "+getString(R.string.login_screen_seconds);
                resendTimerText.setText(text);
                resendOtpText.setClickable(false);
            }

            @Override
            public void onFinish() {
                resendTimerText.setText(getString(R.string.login_screen_resend_otp));
                // Hiding the timer text also closes the window in which receivedSms will fill the
                // OTP field.
                resendTimerText.setVisibility(View.INVISIBLE);
                resendOtpText.setClickable(true);
                resendOtpText.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.colorPrimary));
                resendOtpLabelText.setText(getResources().getString(R.string.enter_resend_otp_text));
            }
        }.start();
    }

    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Uses no zero padding: year 1990, month index 0 and day 7 give "7/1/1990", the format
        // showDatePicker parses back.
        String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        dobTextView.setText(selectedDate);
        Calendar dateCal = Calendar.getInstance();
        dateCal.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
    }

    private void setupGenderSpinner() {
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                // Any gender choice resets the picture to the default icon, but only for
                // non-social accounts, whose picture is never loaded from the server here.
                if(!AppPreferences.getInstance(getApplicationContext()).getBoolean("is_social_login", false)) {
                    profileImage.setImageDrawable(ContextCompat.getDrawable(EditProfileActivity.this, R.drawable.profile_icon));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private KenBurnsView.TransitionListener createKenBurnsListener() {
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(com.flaviofaria.kenburnsview.Transition arg0) {

            }
            @Override
            public void onTransitionEnd(com.flaviofaria.kenburnsview.Transition arg0) {

            }

        };
    }

    private void setFocusBackground(final View view) {
        // Switches between the active and plain underline drawables as focus enters and leaves the
        // view.
        view.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.white_layout_underline_active);
            } else {
                view.setBackgroundResource(R.drawable.white_layout_underline);
            }
        });
    }

    private void updateProfile2() {

        // With no customer, nothing is sent and no progress HUD is shown.
        if(customer != null){
            showProgressHUD(true);
            String firstName = firstNameEditText.getText().toString().trim();
            String lastName = lastNameEditText.getText().toString().trim();
            String otp = otpEditText.getText().toString().trim();
            String email = emailEditText.getText().toString().trim();
            String mobileNumber = mobileEditText.getText().toString().trim();
            String userName = AppPreferences.getInstance(this).getString("user_name", "");
            // A digits-only saved user name is treated as a mobile login, so only a mobile change
            // is tracked; any other user name tracks only an email change. For example, user name
            // "9876543210" with the mobile edited away from the stored number sets mobileChanged.
            if(TextUtils.isDigitsOnly(userName)){
                if(!TextUtils.isEmpty(customer.getMobileNumber()) && !mobileNumber.equalsIgnoreCase(customer.getMobileNumber())){
                    mobileChanged = true;
                }
            } else {
                if(!TextUtils.isEmpty(customer.getEmailId()) && !email.equalsIgnoreCase(customer.getEmailId())){
                    emailChanged = true;
                }
            }

            // A value that was stored before cannot be cleared: emptying the mobile or email stops
            // here, hides the HUD shown above and sends nothing. Mobile is checked first, so only
            // one error shows at a time.
            if(!TextUtils.isEmpty(customer.getMobileNumber()) && TextUtils.isEmpty(mobileNumber)){
                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.mobile_number_mandatory_error), Snackbar.LENGTH_LONG,
                        screenName,true, true, "My Account - Profile Edit");
                mobileEditText.requestFocus();
                hideProgressHUD();
                return;
            } else if(!TextUtils.isEmpty(customer.getEmailId()) && TextUtils.isEmpty(email)){
                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.email_mandatory_error), Snackbar.LENGTH_LONG,
                        screenName,true, true, "My Account - Profile Edit");
                emailEditText.requestFocus();
                hideProgressHUD();
                return;
            }

            // The gender goes to a separate MSD update only when it differs from the stored one
            // (ignoring case) or none was stored. The full profile update follows either way.
            if(TextUtils.isEmpty(customer.getGender()) || !customer.getGender().equalsIgnoreCase(genderSpinner.getSelectedItem().toString())) {
                HttpService.getInstance().updateGenderToMsd(genderSpinner.getSelectedItem().toString());
            }

            // Runs the request on the io scheduler and delivers results on the main thread, so the
            // callbacks below may change views. An empty OTP is sent as null.
            HttpService.getInstance().updateProfile(firstName, lastName, genderSpinner.getSelectedItem().toString(),
                    dobTextView.getText().toString(),emailEditText.getText().toString().trim(), mobileEditText.getText().toString().trim(),
                    TextUtils.isEmpty(otp)?null:otp).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Customer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Customer customer) {
                    // Skips all UI work once the activity is finishing. The HUD is still hidden in
                    // onComplete.
                    if (!isFinishing()) {
                        if (customer != null && customer.isSuccess()) {
                            // Stored under the same key that populateFields reads, so a later
                            // launch without an intent extra shows the saved data.
                            AppPreferences.getInstance(getApplicationContext()).putString("customer_info_object", new Gson().toJson(customer));
                            EditProfileActivity.this.customer = customer;
                            CleverTapEvents.setUserProfile(customer);
                            InventaManager.updateProfile(customer.getFirstName(),customer.getLastName());
                            // Reached when the save carried an OTP. It confirms the save and
                            // clears the code, so a later save goes out without one.
                            if(!TextUtils.isEmpty(otp)){
                                Snackbar.make(coordinatorLayout, getResources().getString(R.string.successfully_saved_customer_profile), Snackbar.LENGTH_LONG).show();
                                otpEditText.setText("");
                            }
                            // A successful save with a changed email logs the user out. This runs
                            // only while the OTP panel is closed; with the panel open the OTP
                            // branch below handles the logout.
                            if(emailChanged && otpLayout.getVisibility() != View.VISIBLE){
                                AnalyticsTracker.trackLogoutSuccess(getApplicationContext(), screenName, screenName,
                                        customer!=null?customer.getCustomerId():"",
                                        customer!=null?customer.getLoginType():"",
                                        AppPreferences.getInstance(getApplicationContext()).getString("saved_pin_code", "110001"),
                                        false,"","");
                                GeneralUtils.logoutUser(EditProfileActivity.this, true, screenName);
                            }
                            // With the OTP panel open, a save that changed neither identifier just
                            // closes the panel. If the mobile or email changed, both flags are
                            // reset and the user is logged out.
                            if(otpLayout.getVisibility() == View.VISIBLE){
                                if(!mobileChanged && !emailChanged){
                                    otpLayout.setVisibility(View.GONE);
                                } else{
                                    mobileChanged = false;
                                    emailChanged = false;
                                    AnalyticsTracker.trackLogoutSuccess(getApplicationContext(), screenName, screenName,
                                            customer!=null?customer.getCustomerId():"",
                                            customer!=null?customer.getLoginType():"",
                                            AppPreferences.getInstance(getApplicationContext())
                                                .getString("saved_pin_code", "110001")
                                            ,false,"","");
                                    GeneralUtils.logoutUser(EditProfileActivity.this, true, screenName);
                                }
                            }else{

                                // With the panel closed, the confirmation is shown and each
                                // non-empty value from the reply replaces the form's text. Empty
                                // values keep what is shown, except email, which also gets its
                                // hint set.
                                Snackbar.make(coordinatorLayout, getResources().getString(R.string.successfully_saved_customer_profile), Snackbar.LENGTH_LONG).show();

                                if (customer.getFirstName() != null && !TextUtils.isEmpty(customer.getFirstName())) {
                                    firstNameEditText.setText(customer.getFirstName());

                                }
                                if (customer.getLastName() != null && !TextUtils.isEmpty(customer.getLastName())) {
                                    lastNameEditText.setText(customer.getLastName());
                                }
                                if (customer.getEmailId() != null && !TextUtils.isEmpty(customer.getEmailId())) {
                                    emailEditText.setText(customer.getEmailId());
                                } else
                                    emailEditText.setHint(getResources().getString(R.string.profile_email_label));
                                if (!TextUtils.isEmpty(customer.getGender())) {
                                    genderSpinner.setSelection(getString(R.string.profile_gender_female_label).equalsIgnoreCase(customer.getGender()) ? 2 : 1);
                                } else
                                    genderSpinner.setSelection(0);
                                if (customer.getDateOfBirth() != null && !TextUtils.isEmpty(customer.getDateOfBirth())) {
                                    dobTextView.setText(customer.getDateOfBirth());
                                }
                                if (customer.getMobileNumber() != null && !TextUtils.isEmpty(customer.getMobileNumber())) {
                                    mobileEditText.setText(customer.getMobileNumber());
                                }
                            }
                        } else if (customer != null && "Failure".equalsIgnoreCase(customer.getStatus())) {
                            // The server message is shown when present, otherwise a generic
                            // string. The API name and error code are passed along for tracking.
                            showSnackBarWithTrackErrorWithAPIName(coordinatorLayout,
                                    TextUtils.isEmpty(customer.getMessage()) ? getResources().getString(R.string.failed_to_save_wishlist) : customer.getMessage(),
                                    Snackbar.LENGTH_LONG, screenName, false, true, "My Account - Profile Edit", "updateProfile", customer.getErrorCode());
                        } else if (customer != null && "OTP SENT TO MOBILE NUMBER: PLEASE VALIDATE".equalsIgnoreCase(customer.getStatus())) {
                            // The status must equal this exact phrase, ignoring case. The OTP
                            // panel opens, its caption names the typed number, and the timer text
                            // becomes visible, which also lets receivedSms fill the code.
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.otp_sent_msg, mobileEditText.getText().toString().trim()), Snackbar.LENGTH_LONG).show();
                            otpLayout.setVisibility(View.VISIBLE);
                            String caption = getResources().getString(R.string.sign_up_caption)+" "
                                    + mobileEditText.getText().toString().trim() + ". " + getResources().getString(R.string.login_screen_change_number);
                            otpMessageText.setText(caption);
                            // Tapping the change-number part of the caption closes the panel,
                            // drops any typed code and returns focus to the mobile field, so the
                            // number can be edited and saved again.
                            ClickableSpan clickLogin = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    otpLayout.setVisibility(View.GONE);
                                    otpEditText.setText("");
                                    mobileEditText.requestFocus();
                                    
                                }
                            };

                            GeneralUtils.highlightText(EditProfileActivity.this, otpMessageText, getResources().getString(R.string.login_screen_change_number), clickLogin, getResources().getColor(in.dortarix.hypersdk.R.color.white));
                            resendTimerText.setVisibility(View.VISIBLE);
                            startResendTimer();
                        } else if (customer != null){
                            // Any other status is shown as the snackbar text itself.
                            showSnackBarWithTrackError(coordinatorLayout, customer.getStatus(),
                                    Snackbar.LENGTH_LONG, screenName,false, true, "My Account - Profile Edit");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isFinishing()) {
                        // A failed request clears both change flags so the next attempt starts
                        // fresh. It also hides the HUD here, because in RxJava onComplete never
                        // follows onError.
                        mobileChanged = false;
                        emailChanged = false;
                        hideProgressHUD();
                        handleRetrofitError(e, screenName, "My Account - Profile Edit");
                    }
                }

                @Override
                public void onComplete() {
                    // Hides the HUD once the stream completes. This callback is not guarded by
                    // isFinishing.
                    hideProgressHUD();
                }
            });
        }
    }

    /**
     * Public entry for an incoming SMS text. It is written into the OTP field only while the
     * resend timer text is visible, that is, from an OTP reply until the timer finishes. The whole
     * message is used, so only a text that trims to six characters makes OtpTextWatcher show
     * verify. Any exception from setting the text is logged and dropped.
     */
    public void receivedSms(String message){
        Logger.logVerbose(getTagName()," Message received");
        if(resendTimerText.getVisibility() == View.VISIBLE) {
            try {
                otpEditText.setText(message);
            }catch (Exception e) {
                Logger.logVerbose(getTagName()," SMS auto-read exception : "+e);
            }
        }
    }

}
