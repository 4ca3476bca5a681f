/*
 * Redeems a CLiQ voucher from a bottom sheet with three panes: the entry card, the voucher form
 * and the success view. showEntryForm, showVoucherForm and showSuccessView each make exactly one
 * of them visible. Two paths call HttpService.redeemCliqVoucher on the io scheduler and handle the
 * reply on the main thread. The redeem button sends the card number and PIN passed to the
 * constructor, and the submit button sends what the user typed. On success both paths record
 * analytics, notify the host, update the balance text and switch to the success pane; the context
 * must be a BaseActivity.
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

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RedeemVoucherDialog extends BottomSheetDialog {

    private Context context;
    private EditText cardNumberInput, pinInput;
    private LinearLayout successLayout;
    private LinearLayout voucherLayout;
    private TextInputLayout cardNumberLayout, pinLayout;
    private TextView submitButton, redeemButton, closeButton, goHomeButton, balanceText;
    /**
     * Package-private, unlike the other views; the entry card is hidden whenever another pane
     * shows.
     */
    CardView formCard;
    /**
     * The voucher supplied by the caller; only redeemStoredVoucher sends these, and they get no
     * length check like typed input does.
     */
    String cardNumber, cardPin;
    public RedeemVoucherDialog(Context context, String cardNumber, String cardPin) {
        super(context);
        this.context = context;
        this.cardNumber = cardNumber;
        this.cardPin = cardPin;
        // Inflated before any findViewById; every lookup below depends on it.
        setContentView(R.layout.dialog_redeem_voucher);

        successLayout = findViewById(R.id.successLayout);
        formCard = findViewById(R.id.formLayout);
        redeemButton = findViewById(R.id.redeemButton);
        closeButton = findViewById(R.id.closeButton);
        voucherLayout = findViewById(R.id.voucherLayout);
        cardNumberLayout = findViewById(R.id.cardNumberLayout);
        pinLayout = findViewById(R.id.pinLayout);
        cardNumberInput = findViewById(R.id.cardNumberInput);
        pinInput = findViewById(R.id.pinInput);
        submitButton = findViewById(R.id.submitButton);
        // These two are locals and are null-checked below, so the layout may omit them; the other
        // views are used unchecked and must exist.
        ImageView closeIcon = findViewById(R.id.closeIcon);
        TextView voucherFormLink = findViewById(R.id.voucherFormLink);
        goHomeButton = findViewById(R.id.goHomeButton);
        balanceText = findViewById(R.id.balance);

        // The dialog always opens on the entry card.
        showEntryForm();

        // 🔒 Close dialog
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dismiss();
                }
            });
        }
        // Resize mode shrinks the window for the keyboard so the input fields stay reachable.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    );
        }

        // 👉 Show voucher form
        if (voucherFormLink != null) {
            voucherFormLink.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showVoucherForm();
                }
            });
        }

        // ✅ Submit form → success screen
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitVoucherForm();
            }
        });

        // ✅ Redeem the voucher passed to the dialog
        redeemButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                redeemStoredVoucher();
            }
        });

        // ✅ Close dialog
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        goHomeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Dismisses first, then asks the host activity to navigate home.
                dismiss();
                ((BaseActivity)context).goToHome();
            }
        });

        ((BaseActivity)context).mToolbar.postDelayed(() -> hideKeyboardOnOpen(), 100);

    }

    /**
     * Redeems the constructor's voucher. Unlike submitVoucherForm, it neither validates nor clears
     * inputs, and it notifies VoucherRedeemedListener. On failure it maps generic error text to
     * the generic string.
     */
    private void redeemStoredVoucher() {

        HttpService.getInstance()
                .redeemCliqVoucher(cardNumber, cardPin, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedeemCliqVoucherModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        // The HUD is shown only when the host is a BaseActivity.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showProgressHUD(true);
                        }
                    }

                    @Override
                    public void onNext(RedeemCliqVoucherModel response) {

                        // Returns early when the host is finishing; the HUD is then hidden by
                        // onComplete, which has no such check.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;

                        if (response != null && response.isSuccess()) {

                            // Analytics
                            String pinCode = AppPreferences.getInstance(context)
                                    .getString2("saved_pin_code",
                                            "110001");

                            AnalyticsTracker.trackCampaignLink(
                                    context,
                                    "my account: cliq cash",
                                    "CliQ Cash",
                                    pinCode,
                                    false,
                                    ""
                            );

                            // Notify listener
                            if (context instanceof VoucherRedeemedListener) {
                                ((VoucherRedeemedListener) context)
                                        .onVoucherRedeemed(response);
                            }

                            // ✅ Update balance
                            if (response.getTotalCliqCashBalance() != null
                                    && !TextUtils.isEmpty(response.getTotalCliqCashBalance().getFormattedValue())) {

                                // The balance text changes only when the response carries a
                                // non-empty formatted total; otherwise it keeps its previous text.
                                balanceText.setText(
                                        GeneralUtils.formatPrice(
                                                context,
                                                response.getTotalCliqCashBalance().getFormattedValue()));
                            }



                            // ✅ Switch UI to success screen
                            showSuccessView();

                            // The acknowledgement toast is built from the application context and
                            // is skipped when the text is empty.
                            if (!TextUtils.isEmpty(response.getAcknowledgement())) {
                                Toast.makeText(
                                        context.getApplicationContext(),
                                        response.getAcknowledgement(),
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {

                            // With no response, or an empty or generic formatted error, a generic
                            // message is shown. The error code is reported as the string "null"
                            // when there is no response.
                            String errorMessage;
                            if (response == null) {
                                errorMessage = context.getString(R.string.generic_error);
                            } else {
                                errorMessage = GeneralUtils.isGenericErrorMessage(response.getFormattedError())
                                        ? context.getString(R.string.generic_error) : response.getFormattedError();
                            }

                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(errorMessage, Toast.LENGTH_LONG, "my account: cliq cash", false, true, "My Account - Gift Card", "redeemCliqVoucher", response != null ? response.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // When the host is finishing, all error handling is skipped, including
                        // hiding the HUD.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;

                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(
                                e,
                                "my account: cliq cash",
                                "My Account - Gift Card");
                    }

                    // On normal completion the HUD is hidden here; after an error it was already
                    // hidden in onError.
                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Validates the typed card number and PIN, then redeems them through the same service call as
     * the stored path.
     */
    private void submitVoucherForm() {

        String cardNo = cardNumberInput.getText().toString();
        // Length is counted on the raw text without trimming, so spaces count toward the
        // 16-character minimum, and longer values pass.
        if (cardNo.length() < 16) {
            cardNumberLayout.setError(context.getString(R.string.valid_card_number));
            cardNumberInput.requestFocus();
            return;
        }

        String pinVal = pinInput.getText().toString();
        // The PIN needs at least 6 characters, again counted on the untrimmed text.
        if (pinInput.getText().toString().length() < 6) {
            pinLayout.setError(context.getString(R.string.valid_pin));
            pinInput.requestFocus();
            return;
        }

        HttpService.getInstance()
                .redeemCliqVoucher(cardNo, pinVal, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedeemCliqVoucherModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showProgressHUD(true);
                        }
                    }

                    @Override
                    public void onNext(RedeemCliqVoucherModel response) {

                        if (context == null || ((BaseActivity) context).isFinishing()) return;

                        // A failed or missing response goes to the else branch. There the
                        // formatted error is shown as returned, without the generic-message
                        // mapping of the stored path; a null response still shows the generic
                        // string.
                        if (response != null && response.isSuccess()) {

                            // Analytics
                            String pinCode = AppPreferences.getInstance(context)
                                    .getString2("saved_pin_code",
                                            "110001");

                            // This is the same analytics call as the stored path; the listener
                            // notified next is CliqVoucherRedeemDialog.VoucherRedeemListener, not
                            // this dialog's interface.
                            AnalyticsTracker.trackCampaignLink(
                                    context,
                                    "my account: cliq cash",
                                    "CliQ Cash",
                                    pinCode,
                                    false,
                                    ""
                            );

                            // Notify listener
                            if (context instanceof CliqVoucherRedeemDialog.VoucherRedeemListener) {
                                ((CliqVoucherRedeemDialog.VoucherRedeemListener) context)
                                        .onVoucherRedeemed(response);
                            }

                            // Reset inputs
                            cardNumberInput.setText("");
                            // Both fields are emptied after success, so the form is blank if it is
                            // shown again.
                            pinInput.setText("");

                            // ✅ Update balance
                            if (response.getTotalCliqCashBalance() != null
                                    && !TextUtils.isEmpty(response.getTotalCliqCashBalance().getFormattedValue())) {

                                // The balance updates under the same non-empty rule as the stored
                                // path.
                                balanceText.setText(
                                        GeneralUtils.formatPrice(
                                                context,
                                                response.getTotalCliqCashBalance().getFormattedValue()));
                            }

                            // ✅ Switch UI to success screen
                            showSuccessView();

                            if (!TextUtils.isEmpty(response.getAcknowledgement())) {
                                Toast.makeText(
                                        context.getApplicationContext(),
                                        response.getAcknowledgement(),
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response == null ? context.getString(R.string.generic_error) : response.getFormattedError(), Toast.LENGTH_LONG, "my account: cliq cash", false, true, "My Account - Gift Card", "redeemCliqVoucher", response != null ? response.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (context == null || ((BaseActivity) context).isFinishing()) return;

                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(
                                e,
                                "my account: cliq cash",
                                "My Account - Gift Card");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * The four keyboard-hiding methods are identical: each hides the soft keyboard using the
     * window token of the host activity's toolbar, not of a view inside this dialog.
     */
    private void hideKeyboardAfterSuccess() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    (((BaseActivity) context).mToolbar.getWindowToken()), 0);
        }
    }
    private void hideKeyboardOnOpen() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    (((BaseActivity) context).mToolbar.getWindowToken()), 0);
        }
    }

    private void hideKeyboardOnPinScreen() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    (((BaseActivity) context).mToolbar.getWindowToken()), 0);
        }
    }
    private void hideKeyboardOnEntry() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    (((BaseActivity) context).mToolbar.getWindowToken()), 0);
        }
    }

    /**
     * Shows only the success pane and hides the keyboard 100 ms later, posted through the host
     * toolbar.
     */
    private void showSuccessView() {
        successLayout.setVisibility(View.VISIBLE);
        formCard.setVisibility(View.GONE);
        voucherLayout.setVisibility(View.GONE);

        ((BaseActivity)context).mToolbar.postDelayed(() -> hideKeyboardAfterSuccess(), 100);
    }

    /**
     * Reached from the form link; it hides both other panes, including the entry card.
     */
    private void showVoucherForm() {
        successLayout.setVisibility(View.GONE);
        formCard.setVisibility(View.GONE);
        voucherLayout.setVisibility(View.VISIBLE);

        ((BaseActivity)context).mToolbar.postDelayed(() -> hideKeyboardOnPinScreen(), 100);
    }

    /**
     * Called from the constructor, so the host toolbar must already exist for the delayed keyboard
     * hide.
     */
    private void showEntryForm() {
        successLayout.setVisibility(View.GONE);
        formCard.setVisibility(View.VISIBLE);
        voucherLayout.setVisibility(View.GONE);

        ((BaseActivity)context).mToolbar.postDelayed(() -> hideKeyboardOnEntry(), 100);
    }

    /**
     * Hosts implement this to receive a successful result from redeemStoredVoucher;
     * submitVoucherForm uses CliqVoucherRedeemDialog.VoucherRedeemListener instead.
     */
    public interface VoucherRedeemedListener {
        void onVoucherRedeemed(RedeemCliqVoucherModel result);
    }

}
