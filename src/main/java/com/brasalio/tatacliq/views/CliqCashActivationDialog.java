package com.brasalio.tatacliq.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.CheckWalletMobileNumberResponse;
import com.brasalio.tatacliq.model.CliqCashWalletInfoResponse;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet that collects first name, last name and mobile number, requests an OTP for that
 * number, then verifies it. The host must be a BaseActivity, because progress, error handling and
 * finishing checks cast the context to it.
 */
public class CliqCashActivationDialog extends BottomSheetDialog {

    private TextView closeView;
    private TextView submitView;
    private TextView resendView;
    private EditText otpField;
    private TextView verifyView;
    private TextView messageView;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText mobileNumberField;

    private LinearLayout formLayout;
    private LinearLayout otpLayout;

    private String screenName;
    private JsonObject requestBody;

    private Context context;

    private TaskResultListener callback;

    /**
     * Starts as an empty TaskResult, so closing before a successful verification reports this
     * empty result. Only a successful OTP check replaces it.
     */
    private TaskResult taskResult = new TaskResult();
    private CliqCashWalletInfoResponse walletInfo;

    public CliqCashActivationDialog(Activity activity, CliqCashWalletInfoResponse walletInfoResponse, TaskResultListener callback) {
        super(activity);
        context = activity;
        this.callback = callback;
        this.walletInfo = walletInfoResponse;
        // The content view is passed only so the inflated root gets layout params. attachToRoot is
        // false, and the sheet owns the view through setContentView.
        ViewGroup rootView = ((Activity) context).findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cliq_cash_activation_new, rootView, false);
        bindViews(view);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Taps outside the sheet do not close it, so the close view is the only visible way to
        // leave the form.
        setCanceledOnTouchOutside(false);
        // The analytics screen name depends on whether the host is the checkout screen.
        if (activity instanceof CheckoutActivity) {
            screenName = "checkout: activate cliq cash";
        } else {
            screenName = "my account: activate cliq cash";
        }
        // Falls back to a fixed pin code when none is saved in preferences.
        AnalyticsTracker.trackCampaignLink(activity, screenName, "floating widget", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false, "");
    }

    /**
     * Validates the three fields in order and stops at the first failure, focusing that field and
     * showing a toast. requestBody is recreated on every call, so a failed run leaves it holding
     * only the fields that passed, while verifyOtp needs all three.
     */
    private void checkMobileNumber() {
        requestBody = new JsonObject();
        String firstName = firstNameField.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.enter_first_name), Toast.LENGTH_LONG).show();
            firstNameField.requestFocus();
            return;
        }

        if (firstName.length() < 3) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.enter_min_3_characters), Toast.LENGTH_LONG).show();
            firstNameField.requestFocus();
            return;
        }
        requestBody.addProperty("firstName", firstName);

        // The firstName local is reused from here on for the last name and then the mobile number.
        firstName = lastNameField.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.enter_last_name), Toast.LENGTH_LONG).show();
            lastNameField.requestFocus();
            return;
        }


        if (firstName.length() < 3) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.enter_min_3_characters_last_name), Toast.LENGTH_LONG).show();
            lastNameField.requestFocus();
            return;
        }
        requestBody.addProperty("lastName", firstName);

        firstName = mobileNumberField.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.enter_mobile_number), Toast.LENGTH_LONG).show();
            mobileNumberField.requestFocus();
            return;
        }

        // Length is checked before the pattern so a short number gets its own message. For
        // example, nine digits fail here and never reach isValidMobileNumber.
        if (firstName.length() < 10) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.invalid_mobile_number), Toast.LENGTH_LONG).show();
            mobileNumberField.requestFocus();
            return;
        }

        if (!GeneralUtils.isValidMobileNumber(firstName)) {
            Toast.makeText(context.getApplicationContext(), getStringRes(R.string.invalid_mobile_number_entered), Toast.LENGTH_LONG).show();
            mobileNumberField.requestFocus();
            return;
        }
        requestBody.addProperty("mobileNumber", firstName);

        firstNameField.setError(null);
        lastNameField.setError(null);
        mobileNumberField.setError(null);

        ((BaseActivity) context).showProgressHUD(true);
        // The progress HUD is shown before subscribing and hidden in onComplete or onError. onNext
        // leaves it up.
        HttpService.getInstance().checkWalletMobileNumber(false, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckWalletMobileNumberResponse>() {

                    /**
                     * Provides the Observer with the means of cancelling (disposing) the
                     * connection (channel) with the Observable in both
                     * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
                     *
                     * @param d the Disposable instance whose {@link Disposable#dispose()} can
                     *          be called anytime to cancel the connection
                     */
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    /**
                     * Provides the Observer with a new item to observe.
                     * <p>
                     * The {@link Observable} may call this method 0 or more times.
                     * <p>
                     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
                     * {@link #onError}.
                     *
                     * @param value the item emitted by the Observable
                     */
                    @Override
                    public void onNext(CheckWalletMobileNumberResponse value) {
                        // Responses that arrive after the host started finishing are dropped, so
                        // no toast or view update touches a closing activity.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        if (value.isSuccess()) {
                            Toast.makeText(context.getApplicationContext(), R.string.enter_the_otp_sent_below, Toast.LENGTH_LONG).show();

                            SpannableStringBuilder ssb = new SpannableStringBuilder(
                                    context.getString(R.string.otp_sent_message, mobileNumberField.getText()));
                            ForegroundColorSpan fcsGreen = new ForegroundColorSpan(ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimaryDark));
                            // Both offsets count back from the end of the formatted message,
                            // before the change-number text is appended. For a message of length
                            // 50, green covers indices 38 to 47 (ten characters) and bold covers
                            // 38 to 48 (eleven). The message must end so these ranges land on the
                            // number, and a message shorter than 12 characters makes setSpan
                            // throw.
                            ssb.setSpan(fcsGreen, ssb.length() - 12, ssb.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ssb.setSpan(boldSpan, ssb.length() - 12, ssb.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            String text = getStringRes(R.string.change_number);
                            ssb.append(text);

                            ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                            // The red color and the click target cover exactly the appended
                            // change-number text.
                            ssb.setSpan(fcsRed, ssb.length() - text.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            // Tapping the appended text returns to the form step; the entered
                            // values are only hidden, not cleared.
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    showOtpStep(false);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    // super is not called, so the default link color and underline
                                    // are not applied. The red ForegroundColorSpan supplies the
                                    // color.
                                    ds.setUnderlineText(false);
                                }
                            };
                            ssb.setSpan(clickableSpan, ssb.length() - text.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Without LinkMovementMethod the ClickableSpan would not receive taps.
                            messageView.setMovementMethod(LinkMovementMethod.getInstance());
                            messageView.setText(ssb);
                            showOtpStep(true);
                        } else {
                            Toast.makeText(context.getApplicationContext(), value.getFormattedError(), Toast.LENGTH_LONG).show();
                        }
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has experienced an error condition.
                     * <p>
                     * If the {@link Observable} calls this method, it will not thereafter call {@link #onNext} or
                     * {@link #onComplete}.
                     *
                     * @param e the exception encountered by the Observable
                     */
                    @Override
                    public void onError(Throwable e) {
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        hideProgress();
                        ((BaseActivity) context).handleRetrofitError(e, screenName, "floating widget");
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
                     * <p>
                     * The {@link Observable} will not call this method if it calls {@link #onError}.
                     */
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Shorthand for context.getString with a string resource id.
     */
    private String getStringRes(int requestSentPhoneNo) {
        return context.getString(requestSentPhoneNo);
    }

    private void hideProgress() {
        ((BaseActivity) context).hideProgressHUD();
    }

    private void bindViews(View view) {
        firstNameField = view.findViewById(R.id.first_name_field);
        lastNameField = view.findViewById(R.id.last_name_field);
        mobileNumberField = view.findViewById(R.id.mobile_number_field);
        otpField = view.findViewById(R.id.otp_field);
        closeView = view.findViewById(R.id.close_view);
        submitView = view.findViewById(R.id.submit_view);
        messageView = view.findViewById(R.id.message_view);
        resendView = view.findViewById(R.id.resend_view);
        verifyView = view.findViewById(R.id.verify_view);
        formLayout = view.findViewById(R.id.form_layout);
        otpLayout = view.findViewById(R.id.otp_layout);

        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // dismiss is overridden, so closing here also reports taskResult to the callback.
                dismiss();
            }
        });

        submitView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                checkMobileNumber();
            }
        });

        resendView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Resend repeats the full validation and request using the values in the hidden
                // form fields, which rebuilds requestBody.
                checkMobileNumber();
            }
        });

        verifyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (otpField != null) {
                    verifyOtp();
                }
            }
        });

        // The IME go action on the mobile field submits the form, just like the submit view.
        mobileNumberField.setOnEditorActionListener(this::onEditorAction);

        // Prefills only non-empty values. A null walletInfo leaves every field as inflated.
        if (walletInfo != null) {
            if (!TextUtils.isEmpty(walletInfo.getFirstName())) {
                firstNameField.setText(walletInfo.getFirstName());
            }
            if (!TextUtils.isEmpty(walletInfo.getLastName())) {
                lastNameField.setText(walletInfo.getLastName());
            }
            if (!TextUtils.isEmpty(walletInfo.getMobileNumber())) {
                mobileNumberField.setText(walletInfo.getMobileNumber());
            }
        }
    }

    /**
     * Returns true only for IME_ACTION_GO, so other actions keep their default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            checkMobileNumber();
            return true;
        }
        return false;
    }

    /**
     * Switches between the two steps; exactly one of the OTP and form layouts is visible
     * afterwards.
     */
    private void showOtpStep(boolean show) {
        otpLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        formLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            mobileNumberField.requestFocus();
        }
    }

    /**
     * Precondition: requestBody holds firstName, lastName and mobileNumber from a full pass
     * through checkMobileNumber. A missing property makes Gson's get return null, and the chained
     * getAsString then throws. The OTP text is sent untrimmed and unchecked.
     */
    private void verifyOtp() {
        HttpService.getInstance().verifyWalletOtp(otpField.getText().toString(),
                requestBody.get("firstName").getAsString(),
                requestBody.get("lastName").getAsString(),
                requestBody.get("mobileNumber").getAsString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyWalletOtpResponse>() {

                    /**
                     * Provides the Observer with the means of cancelling (disposing) the
                     * connection (channel) with the Observable in both
                     * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
                     *
                     * @param d the Disposable instance whose {@link Disposable#dispose()} can
                     *          be called anytime to cancel the connection
                     */
                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseActivity) context).showProgressHUD(true);
                    }

                    /**
                     * Provides the Observer with a new item to observe.
                     * <p>
                     * The {@link Observable} may call this method 0 or more times.
                     * <p>
                     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
                     * {@link #onError}.
                     *
                     * @param value the item emitted by the Observable
                     */
                    @Override
                    public void onNext(VerifyWalletOtpResponse value) {
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        if (value.isSuccess()) {
                            // Reported once here; the base dismiss is used so the overridden
                            // dismiss does not report this successful result again.
                            taskResult = new TaskResult(value);
                            callback.onTaskResult(taskResult);
                            CliqCashActivationDialog.super.dismiss();
                            Toast.makeText(context.getApplicationContext(), value.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context.getApplicationContext(), value.getFormattedError(), Toast.LENGTH_LONG).show();
                        }
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has experienced an error condition.
                     * <p>
                     * If the {@link Observable} calls this method, it will not thereafter call {@link #onNext} or
                     * {@link #onComplete}.
                     *
                     * @param e the exception encountered by the Observable
                     */
                    @Override
                    public void onError(Throwable e) {
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        hideProgress();
                        ((BaseActivity) context).handleRetrofitError(e, screenName, "floating widget");
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
                     * <p>
                     * The {@link Observable} will not call this method if it calls {@link #onError}.
                     */
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Runs on every close path except a successful verification, including the close view, so the
     * callback also receives the empty result when the sheet is closed early.
     */
    @Override
    public void dismiss() {
        callback.onTaskResult(taskResult);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set again before super.onCreate so the resize mode is in place while the window is set
        // up.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onCreate(savedInstanceState);
    }
}
