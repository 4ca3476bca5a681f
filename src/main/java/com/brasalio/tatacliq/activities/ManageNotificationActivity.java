/*
 * Lets the user switch SMS and email notifications on or off, sends each change to the server and
 * rate-limits toggles. loadUserPreferences fetches the current settings along with a click limit,
 * a cooldown length and an error text. onCheckedChanged then either sends a toggle through
 * updatePreference or reverts it and shows a toast. The smsTouched and emailTouched flags separate
 * user toggles from setChecked calls made by code: a checked change does something only while one
 * of them is set, and both are cleared before the code changes a switch. clickCount,
 * cooldownActive and remainingSeconds are shared with a CountDownTimer that lifts the limit when
 * the cooldown ends.
 */
package com.brasalio.tatacliq.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.NarvarUserPreference;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ManageNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    SwitchCompat smsSwitch, emailSwitch;
    RelativeLayout smsContainer, emailContainer;

    /**
     * Set by touches and row clicks, and cleared once a change is handled. While both are false,
     * checked changes are ignored, so responses that set the switches do not call the server
     * again.
     */
    Boolean emailTouched = false, smsTouched = false;
    /**
     * clickCount counts SMS toggles since the last cooldown. maxClicks is the server's limit and
     * stays 0 if it was never parsed. cooldownSeconds is the cooldown length in seconds.
     */
    int clickCount, maxClicks, cooldownSeconds;
    boolean cooldownActive;
    /**
     * Seconds left in the running cooldown, read when the toast text is built.
     */
    long remainingSeconds;
    String numberOfMinutes;
    String errorMessage;

    /**
     * The states are matched in order and the first match wins, each paired with the colour at the
     * same index in trackColors. For example, a pressed unchecked switch matches the first entry
     * and gets the unchecked colour.
     */
    int[][] trackStates = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}, {android.R.attr.state_pressed}};
    int[] trackColors = null;

    /**
     * Starts a one-shot countdown that ticks each second. cooldownActive stays true until
     * onFinish, which keeps onCheckedChanged from starting a second timer.
     */
    private void startCooldownTimer(long milliSeconds) {
        cooldownActive = true;

        new CountDownTimer(milliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                // Keeps the total seconds left. For example, 90000 ms left gives 90.
                remainingSeconds = millisUntilFinished / 1000;
            }

            public void onFinish() {
                remainingSeconds = cooldownSeconds;//  update timer with default values in case cooldown is over
                cooldownActive = false;
                // Resetting the count lets the user toggle up to maxClicks times again.
                clickCount = 0;
            }

        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        emailContainer = findViewById(R.id.emailContainer);
        smsContainer = findViewById(R.id.smsContainer);
        emailSwitch = findViewById(R.id.emailSwitch);
        smsSwitch = findViewById(R.id.smsSwitch);
        // Index-matched to trackStates: grey when off, and the same on-colour when checked or
        // pressed.
        trackColors = new int[]{getApplicationContext().getResources().getColor(R.color.gray_cc), getApplicationContext().getResources().getColor(R.color.switch_track_on), getApplicationContext().getResources().getColor(R.color.switch_track_on)};
        smsSwitch.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        emailSwitch.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ColorStateList colorStateList = new ColorStateList(trackStates, trackColors);
        smsSwitch.setTrackTintList(colorStateList);
        emailSwitch.setTrackTintList(colorStateList);

        // Tapping the row flips the switch. The flag is set only after setChecked, so the listener
        // call that setChecked triggers normally sees both flags false and does nothing. The
        // explicit onCheckedChanged call that follows is the one that counts and sends the update.
        smsContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                smsSwitch.setChecked(!smsSwitch.isChecked());
                smsTouched = true;
                onCheckedChanged(smsSwitch, smsSwitch.isChecked());
            }
        });

        emailContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                emailSwitch.setChecked(!emailSwitch.isChecked());
                emailTouched = true;
                onCheckedChanged(emailSwitch, emailSwitch.isChecked());
            }
        });

        // A touch only marks the switch as changed by the user. Returning false leaves the touch
        // to the switch, so it still toggles and fires onCheckedChanged.
        smsSwitch.setOnTouchListener((view, motionEvent) -> {
            return onSmsSwitchTouch(view, motionEvent);
        });
        emailSwitch.setOnTouchListener((view, motionEvent) -> {
            return onEmailSwitchTouch(view, motionEvent);
        });
        smsSwitch.setOnCheckedChangeListener(this);
        emailSwitch.setOnCheckedChangeListener(this);
        loadUserPreferences();
    }


    private void loadUserPreferences() {
        TextView msg = findViewById(R.id.msgTv);
        showProgressHUD(true);
        // The request runs on an IO thread, and the result is handled on the main thread, where
        // the views can be updated.
        HttpService.getInstance().getUserPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NarvarUserPreference>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NarvarUserPreference narvarUserPreference) {
                        // Skipped while the activity is finishing; the progress indicator is still
                        // hidden afterwards.
                        if (!isFinishing() && narvarUserPreference != null) {
                            errorMessage = narvarUserPreference.getErrorMessage();
                            numberOfMinutes = narvarUserPreference.getNumberOfMinutes();
                            try {
                                // A missing or non-numeric value leaves maxClicks unchanged, which
                                // is 0 on the first load.
                                maxClicks = Integer.parseInt(narvarUserPreference.getNumberOfClicks());
                            } catch (Exception e) {
                            }
                            try {
                                // Non-digits are stripped, so "2 min" gives 2 minutes, kept as 120
                                // seconds. startCooldownTimer later multiplies this value by 1000.
                                cooldownSeconds = Integer.parseInt(numberOfMinutes.replaceAll("[^0-9]", "")) * 60;
                            } catch (Exception e) {
                            }
                            msg.setVisibility(View.VISIBLE);
                            msg.setText(narvarUserPreference.getMessage());
                            // The SMS row is shown only when the response carries an SMS setting.
                            // Setting the switch here fires onCheckedChanged, which ignores it
                            // because no touch flag is set.
                            if (narvarUserPreference.getSms() != null) {
                                smsContainer.setVisibility(View.VISIBLE);
                                smsSwitch.setChecked(narvarUserPreference.getSms());
                            }
                        }
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRetrofitError(e, getToolbarTitle(), "Manage Notification");
                        hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean onSmsSwitchTouch(View view, MotionEvent motionEvent) {
        smsTouched = true;
        return false;
    }

    private boolean onEmailSwitchTouch(View view, MotionEvent motionEvent) {
        emailTouched = true;
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.manage_notifications);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_manage_notification;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The view IDs decide which channel the update is sent for.
        boolean isSMS = buttonView.getId() == R.id.smsSwitch;
        boolean isEmail = buttonView.getId() == R.id.emailSwitch;

        // Ignores changes made by code, such as the initial load or a revert.
        if (emailTouched || smsTouched) {
            if (isSMS) {
                // Only SMS toggles are counted, so email toggles are checked against the current
                // SMS count. With maxClicks 3, SMS toggles one to three give counts 1 to 3 and are
                // sent. The fourth gives 4, which is over the limit, so it is reverted.
                clickCount = clickCount + 1;
            }
            if (maxClicks >= clickCount) {
                updatePreference(isChecked, isSMS, isEmail);
            } else {
                if (isSMS || isEmail) {
                    // the revert is the code's, not the user's: its listener call must not count as a toggle
                    smsTouched = emailTouched = false;
                    buttonView.setChecked(!isChecked);
                }
                // Starts the cooldown only if none is running and a positive length was parsed.
                // With cooldownSeconds 0, no timer runs, so clickCount is not reset while this
                // screen stays open.
                if (!cooldownActive && cooldownSeconds > 0) {
                    startCooldownTimer(cooldownSeconds * 1000);
                }
                // The timer's first tick arrives later through its handler, so right after a start
                // this still holds its old value. That is zero the first time, or cooldownSeconds
                // after an earlier cooldown has ended. With zero, the server text is shown
                // unchanged.
                if (remainingSeconds > 0) {
                    // Keeps the text before the first digit and appends the live count. For
                    // example, "Try again after 2 minutes" with 75 seconds left becomes "Try again
                    // after 75 seconds". The result is stored back, and since its prefix has no
                    // digits, later toasts reuse the same prefix.
                    String[] parts = errorMessage.split("\\d");
                    errorMessage = parts[0] + remainingSeconds + " seconds";
                }
                displayToastWithTrackError(errorMessage, Toast.LENGTH_SHORT, "", true, false, " Manage Notification ");
            }
        }
    }

    /**
     * Sends only the channel that changed, with null for the other one. Clearing the flags first
     * means the setChecked calls in the response handlers do not loop back into another update.
     */
    private void updatePreference(boolean isChecked, boolean isSMS, boolean isEmail) {
        showProgressHUD(true);
        smsTouched = emailTouched = false;
        HttpService.getInstance().updateUserPreference(isSMS ? isChecked : null,
                isEmail ? isChecked : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NarvarUserPreference>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NarvarUserPreference narvarUserPreference) {
                        if (!isFinishing()) {
                            if (narvarUserPreference != null) {
                                // On success, only the SMS switch is synced from the server value.
                                // On a failed response, the switch that was toggled is put back.
                                if (narvarUserPreference.isSuccess()) {
                                    if (narvarUserPreference.getSms() != null) {
                                        smsSwitch.setChecked(narvarUserPreference.getSms());
                                    }
                                } else if (isSMS) {
                                    smsSwitch.setChecked(!isChecked);
                                } else if (isEmail) {
                                    emailSwitch.setChecked(!isChecked);
                                }
                            } else {
                                // A null response reverts only an SMS toggle.
                                if (isSMS) {
                                    smsSwitch.setChecked(!isChecked);
                                }
                            }
                            // Hidden only while the activity is still alive; a finishing activity
                            // skips this step.
                            hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRetrofitError(e, getToolbarTitle(), "Manage Notification");
                        // A failed request puts back whichever switch was toggled.
                        if (isSMS) {
                            smsSwitch.setChecked(!isChecked);
                        } else if (isEmail) {
                            emailSwitch.setChecked(!isChecked);
                        }
                        hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
