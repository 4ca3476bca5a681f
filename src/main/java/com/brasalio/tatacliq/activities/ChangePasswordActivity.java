/*
 * Lets the user change the account password. onCreate marks the activity as a child screen, finds
 * the views, starts the animated background and logs a screen view. The submit button clears old
 * errors and runs validateInputs. Only if the inputs pass does it call the change-password service
 * on an IO thread, with results delivered on the main thread. The Disposable saved in onSubscribe
 * is disposed in onDestroy so no callback reaches a destroyed activity. On success the new
 * password is stored in encrypted form in preferences and the fields are cleared; failures appear
 * as a field error or a snackbar.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChangePasswordActivity extends BaseActivity {

    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private RelativeLayout rootLayout;
    private KenBurnsView backgroundImage;
    /**
     * Set in onSubscribe of the change request and disposed in onDestroy; stays null until the
     * first submit.
     */
    private Disposable changePasswordDisposable;

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.change_password_toolbar_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the flag is already in place when the base setup
        // runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        initViews();

        // Reads the saved pin code from preferences, falling back to a fixed default when none is
        // stored, and passes it with the screen names to the campaign tracker.
        AnalyticsTracker.trackCampaignLink(this, "my account: update password", "My Account - Change Password",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        AnalyticsEvents.logScreenViewed(this, "my account: update password", "My Account - Change Password");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are reset here and set up again in onResume, so the two calls pair around each
        // period the screen is visible.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels an in-flight change request so its callbacks do not run after the
        // activity is gone; a null disposable means no request was ever made.
        if (changePasswordDisposable != null && !changePasswordDisposable.isDisposed()) {
            changePasswordDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        oldPasswordLayout = findViewById(R.id.txt_input_layout_old_password);
        newPasswordLayout = findViewById(R.id.txt_input_layout_new_password);
        confirmPasswordLayout = findViewById(R.id.txt_input_layout_confirm_password);
        oldPasswordField = findViewById(R.id.txt_old_password);
        newPasswordField = findViewById(R.id.txt_new_password);
        confirmPasswordField = findViewById(R.id.txt_confirm_password);
        rootLayout = findViewById(R.id.layout_change_password_root_container);
        backgroundImage = findViewById(R.id.iv_change_password_background);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Each Ken Burns pan lasts 1500 ms and moves at constant speed because of the linear
        // interpolator.
        RandomTransitionGenerator transitionGenerator = new RandomTransitionGenerator(1500L,
                linearInterpolator);
        backgroundImage.setTransitionGenerator(transitionGenerator);
        backgroundImage.setTransitionListener(createKenBurnsListener());

        // Errors from a previous attempt are cleared first, so only the result of the current
        // validation is shown.
        findViewById(R.id.btn_submit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                oldPasswordLayout.setError(null);
                newPasswordLayout.setError(null);
                confirmPasswordLayout.setError(null);
                if (validateInputs()) {
                    submitPasswordChange();
                }
            }
        });
    }

    private KenBurnsView.TransitionListener createKenBurnsListener() {
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }
        };
    }

    /**
     * Checks run in order and stop at the first failure, which gets its error text and focus;
     * returns true only when every check passes. Example: old, new and confirm all "12345678" pass
     * the length and match checks but fail the last one, which reports the new password as equal
     * to the current one.
     */
    private boolean validateInputs() {
        // Values are trimmed, so leading or trailing spaces count neither toward the 8-character
        // minimum nor toward the match.
        String oldPassword = oldPasswordField.getText().toString().trim();
        String newPassword = newPasswordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 8) {
            oldPasswordLayout.setError(getResources().getString(R.string.password_must_be_mix_of_alphabets_and_atleast_eight_characters_in_length));
            oldPasswordField.requestFocus();
        } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 8) {
            newPasswordLayout.setError(getResources().getString(R.string.password_must_be_mix_of_alphabets_and_atleast_eight_characters_in_length));
            newPasswordField.requestFocus();
        } else if (TextUtils.isEmpty(confirmPassword) || !confirmPassword.equals(newPassword)) {
            confirmPasswordLayout.setError(getResources().getString(R.string.passwords_dont_match));
            confirmPasswordField.requestFocus();
        } else if (!TextUtils.isEmpty(oldPassword) && oldPassword.equals(newPassword)) {
            newPasswordLayout.setError(getResources().getString(R.string.new_password_cannot_be_same_as_current_password));
            newPasswordField.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void submitPasswordChange() {
        showProgressHUD(false);
        // The request is subscribed on the IO scheduler and observed on the main thread, so the
        // callbacks below may touch views directly.
        HttpService.getInstance().changePassword(oldPasswordField.getText().toString().trim(), newPasswordField.getText().toString().trim()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        changePasswordDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        oldPasswordLayout.setError(null);
                        newPasswordLayout.setError(null);
                        confirmPasswordLayout.setError(null);
                        // The new-password field is read before the fields are cleared, so the
                        // value encrypted and stored is the password just sent.
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            Snackbar.make(rootLayout, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                            String encodedPassword = GeneralUtils.encrypt(newPasswordField.getText().toString().trim());
                            AppPreferences.getInstance(ChangePasswordActivity.this).putString2("PREF_FP_KEY_PASS", encodedPassword);
                            oldPasswordField.setText("");
                            newPasswordField.setText("");
                            confirmPasswordField.setText("");
                        } else if (baseResponse != null && "Failure".equalsIgnoreCase(baseResponse.getStatus())) {
                            if ("NU008".equalsIgnoreCase(baseResponse.getErrorCode())) {
                                oldPasswordField.requestFocus();
                                oldPasswordLayout.setError(baseResponse.getError());
                            } else {
                                showSnackBarWithTrackError(rootLayout, baseResponse.getError(),
                                        Snackbar.LENGTH_LONG, "my account: update password", false, true,
                                        "My Account - Change Password");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The HUD is hidden on both error and completion, since one of the two
                        // ends each request.
                        hideProgressHUD();
                        handleRetrofitError(e, "my account: update password", "My Account - Change Password");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }
}
