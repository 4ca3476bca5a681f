/*
 * Shows a bottom sheet where the user types a gift card number and PIN, checks their lengths
 * locally, then sends them to the redeem service on an IO thread and handles the reply on the main
 * thread. On success it notifies the hosting context if that context implements
 * VoucherRedeemListener, updates the balance text and resets the form. The form and balance
 * layouts are shown one at a time, switched by showVoucherForm and showBalanceResult. The context
 * is cast to BaseActivity for the progress HUD, toolbar, navigation and error reporting, so the
 * dialog has to be built from a BaseActivity or the constructor throws ClassCastException.
 */
package com.brasalio.tatacliq.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.model.cliqcash.RequestGiftCardCheckBalance;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CliqVoucherRedeemDialog extends BottomSheetDialog {

    /**
     * Kept from the constructor and used for strings, the input method service, the BaseActivity
     * casts and the VoucherRedeemListener check.
     */
    private Context context;
    private EditText cardNumberField;
    private EditText pinField;
    private TextView redeemButton;
    private TextView homeButton;
    /**
     * Only one of formLayout and balanceLayout is visible at a time: each show method sets one
     * VISIBLE and the other GONE.
     */
    private LinearLayout formLayout;
    private LinearLayout balanceLayout;
    /**
     * Validation errors are set on these TextInputLayout wrappers, not on the EditTexts, and both
     * show methods clear them.
     */
    private TextInputLayout cardNumberLayout;
    private TextInputLayout pinLayout;
    private TextView balanceView;

    public CliqVoucherRedeemDialog(Context context) {
        super(context);
        this.context = context;
        // The content view has to be set before the findViewById calls below, because they search
        // the dialog's content.
        setContentView(R.layout.dialog_cliq_voucher_redeem_new);
        formLayout = findViewById(R.id.form_layout);
        balanceLayout = findViewById(R.id.balance_layout);
        cardNumberLayout = findViewById(R.id.card_number_layout);
        pinLayout = findViewById(R.id.pin_layout);
        cardNumberField = findViewById(R.id.card_number_field);
        pinField = findViewById(R.id.pin_field);
        redeemButton = findViewById(R.id.redem_button);
        ImageView closeButton = findViewById(R.id.close_button);
        TextView balanceButton = findViewById(R.id.balance_button);
        homeButton = findViewById(R.id.home_button);
        balanceView = findViewById(R.id.balance_view);

        new RequestGiftCardCheckBalance();

        // The close and balance buttons are null-checked, so the layout may leave them out. The
        // redeem and home buttons are used without a check, so they must be present.
        if (closeButton != null) {
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dismiss();
                }
            });
        }

        // ADJUST_RESIZE makes the window resize when the soft keyboard opens, so the sheet is not
        // covered by it.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (balanceButton != null) {
            balanceButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    showBalanceResult();
                }
            });
        }

        redeemButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                redeemVoucher();
            }
        });

        homeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The sheet is dismissed before the activity navigates home.
                dismiss();
                ((BaseActivity) CliqVoucherRedeemDialog.this.context).goToHome();
            }
        });
        // Focuses the card field, then posts hideKeyboardDelayed 100 ms later on the toolbar's
        // handler, so the keyboard that focusing may open is closed after the dialog is on screen.
        cardNumberField.requestFocus();
        ((BaseActivity) context).mToolbar.postDelayed(this::hideKeyboardDelayed, 100);
    }

    /**
     * Stops at the first field that fails. A 15-character card number sets the card error and
     * sends no request, and the PIN is checked only once the card passes. Text is not trimmed, so
     * spaces count toward the 16 and 6 minimums.
     */
    private void redeemVoucher() {
        String cardNumber = cardNumberField.getText().toString();
        if (cardNumber.length() < 16) {
            cardNumberLayout.setError(context.getString(R.string.card_number_min_lenth_alert));
            cardNumberField.requestFocus();
            return;
        }
        String pin = pinField.getText().toString();
        if (pinField.getText().toString().length() < 6) {
            pinLayout.setError(context.getString(R.string.card_pin_min_lenth_alert));
            pinField.requestFocus();
            return;
        }

        // Both values go to the service as entered, with null as the third argument.
        HttpService.getInstance().redeemCliqVoucher(cardNumber, pin, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedeemCliqVoucherModel>() {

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
                        // The HUD is shown only when the context is a BaseActivity, but the other
                        // callbacks cast without this check.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showProgressHUD(true);
                        }
                    }

                    /**
                     * Provides the Observer with a new item to observe.
                     * <p>
                     * The {@link Observable} may call this method 0 or more times.
                     * <p>
                     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
                     * {@link #onError}.
                     *
                     * @param homepageResponse the item emitted by the Observable
                     */
                    @Override
                    public void onNext(RedeemCliqVoucherModel homepageResponse) {
                        // Skips the result if the activity is finishing. onComplete still runs
                        // afterwards and hides the HUD.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        if (homepageResponse != null && homepageResponse.isSuccess()) {

                            // The add-gift-card event is tracked only on a successful redeem.
                            AnalyticsTracker.trackAddGiftCardSubmit(context, "my account: cliq cash", "CliQ Cash", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                            // The listener gets the full response before the fields are cleared
                            // and the balance text is set.
                            if (context instanceof VoucherRedeemListener) {
                                ((VoucherRedeemListener) context).onVoucherRedeemed(homepageResponse);
                            }
                            cardNumberField.setText("");
                            pinField.setText("");
                            // The balance text changes only when the response has a total balance
                            // with a non-empty formatted value. Otherwise the earlier text stays.
                            if (homepageResponse.getTotalCliqCashBalance() != null && !TextUtils.isEmpty(homepageResponse.getTotalCliqCashBalance().getFormattedValue())) {
                                balanceView.setText(GeneralUtils.formatPrice(context, homepageResponse.getTotalCliqCashBalance().getFormattedValue()));
                            }

                            // After a successful redeem the form stays visible and is reset again,
                            // rather than switching to the balance layout.
                            showVoucherForm();
                            if (!TextUtils.isEmpty(homepageResponse.getAcknowledgement())) {
                                Toast.makeText(context.getApplicationContext(), homepageResponse.getAcknowledgement(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // A null response, or an empty or generic formatted error, becomes the
                            // unexpected-exception string. Any other server error is shown as
                            // sent. The error code reported is the text "null" when there is no
                            // response.
                            String errorMsg;
                            if (homepageResponse == null) {
                                errorMsg = CliqVoucherRedeemDialog.this.context.getString(R.string.unexpected_exception);
                            } else {
                                String formattedError = homepageResponse.getFormattedError();
                                errorMsg = TextUtils.isEmpty(formattedError) || GeneralUtils.isGenericErrorMessage(formattedError)
                                        ? CliqVoucherRedeemDialog.this.context.getString(R.string.unexpected_exception)
                                        : formattedError;
                            }
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(errorMsg, Toast.LENGTH_LONG,
                                    "my account: cliq cash",false,true,
                                    "My Account - Cliq Cash","redeemCliqVoucher",homepageResponse != null ? homepageResponse.getErrorCode() : "null" );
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
                        // onComplete is not called after onError, so the HUD has to be hidden
                        // here.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "my account: cliq cash", "My Account - Cliq Cash");
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
                     * <p>
                     * The {@link Observable} will not call this method if it calls {@link #onError}.
                     */
                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });

    }

    /**
     * Uses the toolbar's window token, so it needs the activity's toolbar to be attached.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((BaseActivity) context).mToolbar.getWindowToken(), 0);
        }
    }

    /**
     * Does the same as hideKeyboard and is the one posted from the constructor.
     */
    private void hideKeyboardDelayed() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((BaseActivity) context).mToolbar.getWindowToken(), 0);
        }
    }

    /**
     * Clears both fields and their errors each time, so switching back from the balance layout
     * always shows an empty form.
     */
    private void showVoucherForm() {
        formLayout.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.GONE);
        cardNumberField.setText("");
        pinField.setText("");
        cardNumberLayout.setError(null);
        pinLayout.setError(null);
        cardNumberField.requestFocus();
        ((BaseActivity) context).mToolbar.postDelayed(this::hideKeyboard, 100);
    }

    /**
     * Also clears the fields and errors, so no card number or PIN is kept while the balance layout
     * is shown.
     */
    private void showBalanceResult() {
        formLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.VISIBLE);
        cardNumberField.setText("");
        pinField.setText("");
        cardNumberLayout.setError(null);
        pinLayout.setError(null);
    }


    /**
     * Implemented by the hosting activity to receive a successful redeem result. The dialog checks
     * for it with instanceof, so implementing it is optional.
     */
    public interface VoucherRedeemListener {
        void onVoucherRedeemed(RedeemCliqVoucherModel result);
    }
}
