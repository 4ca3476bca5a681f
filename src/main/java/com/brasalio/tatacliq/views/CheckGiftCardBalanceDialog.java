/*
 * Collects a gift card number and PIN in a bottom sheet and checks their minimum lengths. It then
 * posts a balance request through HttpService on the io scheduler and handles the reply on the
 * main thread. On success the sheet closes and CliqCashCheckBalancePhase3Activity starts with both
 * the response and the request as extras; on failure a tracked error toast is shown through the
 * host. The context is cast to BaseActivity for the progress HUD, toasts, error handling and the
 * toolbar used to post the keyboard hide, so the dialog must be opened from a BaseActivity.
 */
package com.brasalio.tatacliq.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCashCheckBalancePhase3Activity;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.cliqcash.GiftCardCheckBalanceResponse;
import com.brasalio.tatacliq.model.cliqcash.RequestGiftCardCheckBalance;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CheckGiftCardBalanceDialog extends BottomSheetDialog {

    private Context context;
    private EditText cardNumberInput, pinInput;
    private TextInputLayout cardNumberLayout,pinLayout;
    private TextView checkButton;
    private RequestGiftCardCheckBalance request;


    public CheckGiftCardBalanceDialog(Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.dialog_check_gift_card_balance);

        bindViews();
        // Created once per dialog; validateAndCheck overwrites its fields before each call, so a
        // retry sends the latest values.
        request = new RequestGiftCardCheckBalance();

        // Adjust soft input mode to push content up instead of overlapping
        if (getWindow() != null) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }



        checkButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                validateAndCheck();
            }
        });

        // The card field gets focus while the keyboard is hidden 100 ms later, posted through the
        // activity toolbar so it runs after the constructor returns.
        cardNumberInput.requestFocus();

        // Hide the keyboard after a short delay
        ((BaseActivity)context).mToolbar.postDelayed(() -> {
            hideKeyboard();
        }, 100);
    }

    private void bindViews() {
        cardNumberLayout = findViewById(R.id.cardNumberLayout);
        pinLayout = findViewById(R.id.pinLayout);
        cardNumberInput = findViewById(R.id.cardNumberInput);
        pinInput = findViewById(R.id.pinInput);
        checkButton = findViewById(R.id.checkButton);

    }


    private void validateAndCheck() {
        String cardNumber = cardNumberInput.getText().toString().trim();
        // Both errors are cleared first so a corrected field no longer shows its old message; only
        // the first failing field then gets a new error.
        cardNumberLayout.setError(null);
        pinLayout.setError(null);
        // Only a minimum length is checked, after trimming: a 15-character entry fails and 16 or
        // more passes, with no upper bound or digit check.
        if (cardNumber.length() < 16) {
            cardNumberLayout.setError(context.getString(R.string.valid_card_number));
            cardNumberInput.requestFocus();
            return;
        }

        String pin = pinInput.getText().toString().trim();
        // The same rule applies to the PIN: at least 6 characters after trimming.
        if (pin.length() < 6) {
            pinLayout.setError(context.getString(R.string.valid_pin));
            pinInput.requestFocus();
            return;
        }

        request.setCardNumber(cardNumber);
        request.setCardPin(pin);
        // Asks for recent transactions along with the balance.
        request.setSendRecentTransactions(true);

        checkBalance();
    }

    private void checkBalance() {
        // The HUD shown here is hidden again in onNext, onError or onComplete.
        showProgress();

        HttpService.getInstance()
                .giftCardCheckBalance(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftCardCheckBalanceResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GiftCardCheckBalanceResponse response) {
                        // Returns early when the host activity is finishing; onComplete still
                        // hides the HUD afterward.
                        if (context == null || ((BaseActivity) context).isFinishing()) return;

                        hideProgress();

                        if (response != null && response.isSuccess()) {
                            // The sheet is dismissed before the next activity starts; the request
                            // is passed too, so that screen gets the card number and PIN that were
                            // checked.
                            dismiss();
                            Intent intent = new Intent(context, CliqCashCheckBalancePhase3Activity.class);
                            intent.putExtra("INTENT_PARAM_CLIQ_CASH_CHECK_BAL_RES", response);
                            intent.putExtra("INTENT_PARAM_CLIQ_CASH_CHECK_BAL_REQ", request);
                            context.startActivity(intent);
                        } else {
                            String errorMessage;
                            // A null response, or a formatted error that GeneralUtils treats as
                            // generic, shows the generic error string; otherwise the server's
                            // formatted error is shown. With no response, the error code is
                            // tracked as the literal string "null".
                            if (response == null) {
                                errorMessage = context.getString(R.string.generic_error);
                            } else {
                                errorMessage = GeneralUtils.isGenericErrorMessage(response.getFormattedError())
                                        ? context.getString(R.string.generic_error) : response.getFormattedError();
                            }

                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(errorMessage, Toast.LENGTH_LONG, "my account: cliq cash", false, false, "My Account - Gift Card", "giftCardCheckBalance", response != null ? response.getErrorCode() : "null");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the call go to the host's Retrofit error handler under the
                        // same tracking page names as the failure toast.
                        hideProgress();
                        ((BaseActivity) context).handleRetrofitError(e, "my account: cliq cash", "My Account - Gift Card");
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void showProgress() {
            ((BaseActivity)context).showProgressHUD(true);
    }

    private void hideProgress() {
        ((BaseActivity)context).hideProgressHUD();
    }

    /**
     * Uses the card field's window token, which belongs to this dialog's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService can return null, so the hide is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    cardNumberInput.getWindowToken(), 0);
        }
    }

}
