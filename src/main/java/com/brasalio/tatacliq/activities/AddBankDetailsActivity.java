/*
 * Collects and validates a bank account for refunds and, when an order extra is passed in, for
 * exchange cashback. init looks up the views, pre-fills the form from a BankDetails extra and
 * attaches listeners, and every field edit reruns validateForm to brighten or dim the submit
 * button. Submitting posts the details through updateBankDetails. Without an order the details go
 * back to the caller with RESULT_OK. With an order, loadExchangeAccountInfo replaces the form with
 * a masked saved-account card. The exchange button then sends selectedExchangePayment through
 * submitExchangeInfo, which returns a message and a masked number on success; that field is shared
 * state written by both the button handler and the load callback.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CollectAccountInfoExchange;
import com.brasalio.tatacliq.model.ExchangePaymentDetails;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddBankDetailsActivity extends BaseActivity {
  private TextInputLayout ifscLayout, accountNumberLayout, confirmAccountLayout, accountHolderLayout, bankNameLayout;
  private EditText ifscField, accountNumberField, confirmAccountField, accountHolderField, bankNameField;
  private RadioButton savingsRadio, currentRadio;
  /**
   * Filled from the launching intent in init; when non-null, its values pre-fill the form fields
   * and choose the account type radio.
   */
  BankDetails bankDetails = null;
  private TextView submitButton;
  ScrollView formScrollView;
  LinearLayout savedAccountLayout;
  private TextView holderNameView, bankNameView, ifscView, accountNumberView, exchangeButton, changeAccountButton;
  RadioButton savedAccountRadio, newAccountRadio;
  LinearLayout bankDetailsLayout;
  /**
   * True only when the launching intent carries an INTENT_PARAM_ORDER extra; after a successful
   * save it decides between returning a result and loading exchange account info.
   */
  boolean hasOrder;
  /**
   * Payment option that the exchange button sends. It stays null until the new-account branch of
   * the exchange button or loadExchangeAccountInfo assigns it.
   */
  ExchangePaymentDetails selectedExchangePayment;

  /**
   * Set only together with hasOrder; its order id is used by both exchange requests, and its
   * exchange details are scanned by the new-account branch of the exchange button.
   */
  OrderProduct orderProduct;

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_add_bank_details;
  }

  private void init() {

    ifscLayout = findViewById(R.id.til_ifsc);
    accountNumberLayout = findViewById(R.id.til_account_number);
    confirmAccountLayout = findViewById(R.id.til_confirm_account_number);
    accountHolderLayout = findViewById(R.id.til_account_holder_name);
    bankNameLayout = findViewById(R.id.til_bank_name);
    ifscField = findViewById(R.id.field_ifsc);
    accountNumberField = findViewById(R.id.field_account_number);
    confirmAccountField = findViewById(R.id.field_confirm_account_number);
    accountHolderField = findViewById(R.id.field_account_holder_name);
    bankNameField = findViewById(R.id.field_bank_name);
    savingsRadio = findViewById(R.id.radio_savings);
    currentRadio = findViewById(R.id.radio_current);
    // Each field gets its own watcher, and each watcher runs the full validateForm. The button
    // alpha therefore reflects the whole form, and the first failing field shows its error while
    // the user types.
    ifscField.addTextChangedListener(new BankFieldWatcher());
    accountNumberField.addTextChangedListener(new BankFieldWatcher());
    confirmAccountField.addTextChangedListener(new BankFieldWatcher());
    accountHolderField.addTextChangedListener(new BankFieldWatcher());
    bankNameField.addTextChangedListener(new BankFieldWatcher());
    formScrollView = findViewById(R.id.scroll);
    LinearLayout formLayout= findViewById(R.id.layout_form);
    savedAccountLayout = findViewById(R.id.layout_exchange_saved_account);
    LinearLayout newAccountLayout = findViewById(R.id.layout_exchage_new_account);
    savedAccountRadio = findViewById(R.id.radio_saved_account);
    newAccountRadio = findViewById(R.id.radio_new_account);
    holderNameView = findViewById(R.id.holder_name);
    bankNameView = findViewById(R.id.bank_name);
    ifscView = findViewById(R.id.ifsc_code);
    accountNumberView = findViewById(R.id.account_number);

    exchangeButton = findViewById(R.id.button_exchange);
    changeAccountButton = findViewById(R.id.holder_change_account);
    bankDetailsLayout=findViewById(R.id.layout_exchange_account_details);
    submitButton = findViewById(R.id.button_submit);
    if(getIntent() != null && getIntent().getExtras() != null) {
      bankDetails = (BankDetails) getIntent().getSerializableExtra("INTENT_PARAM_BANK_DETAILS_OBJECT");
    }
    // The order extra is checked on its own, so the intent can carry bank details, an order, both
    // or neither.
    if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("INTENT_PARAM_ORDER") != null) {
      hasOrder = true;
      orderProduct = (OrderProduct) getIntent().getExtras().getSerializable("INTENT_PARAM_ORDER");
    }
    if(bankDetails != null) {
      // These setText calls fire the watchers added above, so after pre-filling, the button alpha
      // already reflects the filled form.
      ifscField.setText(bankDetails.getIfscCode());
      accountNumberField.setText(bankDetails.getAccountNumber());
      // The confirmation field gets the same number so that the match check in validateForm passes
      // for a pre-filled form.
      confirmAccountField.setText(bankDetails.getAccountNumber());
      accountHolderField.setText(bankDetails.getAccountHolderName());
      bankNameField.setText(bankDetails.getBankName());
      // The title is compared case-insensitively with the savings and current labels; any other
      // title, including null, checks the NRI radio.
      if(getString(R.string.textview_bank_saving_acc).equalsIgnoreCase(bankDetails.getTitle())){
        savingsRadio.setChecked(true);
      }else if(getString(R.string.textview_bank_current_acc).equalsIgnoreCase(bankDetails.getTitle())){
        currentRadio.setChecked(true);
      }else {
        ((RadioButton)findViewById(R.id.radio_nri)).setChecked(true);
      }
    }
    // Hides the saved-account card and shows the form again, so a different account can be entered
    // and saved.
    changeAccountButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        savedAccountLayout.setVisibility(View.GONE);
        formScrollView.setVisibility(View.VISIBLE);
      }
    });
    submitButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View view) {
        // Submission goes ahead only if validateForm passes at click time, whatever the button
        // alpha shows; the analytics call uses the saved pin code from preferences or its default.
        if(validateForm()) {
          AnalyticsTracker.trackAddBankContinueClick(AddBankDetailsActivity.this,
              "Add Bank Details",
              "Return and Refund",
              AppPreferences.getInstance(AddBankDetailsActivity.this).getString2("saved_pin_code", "110001"),
              false);
          saveBankDetails();
        }
      }
    });
    exchangeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Among the order's exchange payment entries, the last whose mode contains CLIQ wins
        // because the loop does not break. If none match, selectedExchangePayment keeps whatever
        // value it already had, and no account number is returned.
        if(newAccountRadio.isChecked()){
          if (orderProduct.getExchangeDetails().getExchangePaymentDetails() != null) {
            for (ExchangePaymentDetails paymentDetails : orderProduct.getExchangeDetails().getExchangePaymentDetails()) {
              if (paymentDetails.getExchangePaymentMode().contains("CLIQ")) {
                selectedExchangePayment = paymentDetails;
              }
            }
          }
          submitExchangeInfo(selectedExchangePayment, "You will receive Exchange Cashback in CLiQ Cash wallet, post old phone pick up",null);
        }else {
          // Mask all but the last four digits of the account number
          String accountNumberLastDigit = "";
          // The shown number is already masked by loadExchangeAccountInfo, so re-masking keeps it
          // unchanged: "****5678" has length 8, gets four stars, then "5678", giving "****5678"
          // again.
          for (int i = 0; i < accountNumberView.getText().toString().length() - 4; i++) {
            accountNumberLastDigit = accountNumberLastDigit + "*";
          }
          accountNumberLastDigit = accountNumberLastDigit.concat(accountNumberView.getText().toString()
              .substring(accountNumberView.getText().toString().length() - 4));
          // The saved-account branch sends the entry picked by loadExchangeAccountInfo, and the
          // masked number goes both into the message and back to the caller.
          submitExchangeInfo(selectedExchangePayment,
              "You will receive Exchange Cashback in your a/c no <b>" + accountNumberLastDigit + "</b> within 48 hour ,post old phone pick up", accountNumberLastDigit);
        }
      }
    });
    // Each radio listener unchecks the other, so only one stays selected; choosing the saved
    // account shows its detail card and choosing a new account hides it.
    savedAccountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          newAccountRadio.setChecked(false);
          bankDetailsLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    newAccountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          savedAccountRadio.setChecked(false);
          bankDetailsLayout.setVisibility(View.GONE);
        }
      }
    });
    // Reset empties every field, dims the button and makes savings the default type; clearing the
    // text also fires the watchers, so validateForm runs on the empty form.
    findViewById(R.id.imageview_reset_form).setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View view) {

        ifscField.setText("");
        accountNumberField.setText("");
        confirmAccountField.setText("");
        accountHolderField.setText("");
        bankNameField.setText("");
        submitButton.setAlpha(0.4F);
        savingsRadio.setChecked(true);
      }
    });
  }

  /**
   * Builds a new BankDetails from the trimmed fields. The type falls to NRI when neither savings
   * nor current is checked, and it uses the same string resources that init compares against, so
   * returned details later pre-fill the same radio.
   */
  private void saveBankDetails() {
    final BankDetails details = new BankDetails();
    details.setIfscCode(ifscField.getText().toString().trim());
    details.setAccountHolderName(accountHolderField.getText().toString().trim());
    details.setAccountNumber(accountNumberField.getText().toString().trim());
    details.setBankName(bankNameField.getText().toString().trim());
    String accountType;
    if(savingsRadio.isChecked()) {
      accountType = getString(R.string.textview_bank_saving_acc);
    } else if (currentRadio.isChecked()) {
      accountType = getString(R.string.textview_bank_current_acc);
    } else {
      accountType = getString(R.string.textview_bank_NRI_acc);
    }
    details.setTitle(accountType);

    // The progress HUD covers the request; both onNext and onError hide it again.
    showProgressHUD(false);
    HttpService.getInstance()
        .updateBankDetails(details)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseResponse>() {

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseResponse baseResponse) {
            hideProgressHUD();
            if (baseResponse != null && baseResponse.isSuccess()) {
              // Without an order, the locally built details object goes back with RESULT_OK and
              // the activity closes. With an order, the flow stays open and moves on to fetching
              // the saved exchange account.
              if (!hasOrder) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_PARAM_BANK_DETAILS_OBJECT", details);
                if (getIntent().getSerializableExtra("INTENT_PARAM_ORDER") != null) {
                  intent.putExtra("INTENT_PARAM_ORDER", getIntent().getSerializableExtra("INTENT_PARAM_ORDER"));
                }
                setResult(RESULT_OK, intent);
                finish();
              } else {
                loadExchangeAccountInfo();
              }
            } else {
              // Failures show a generic toast and record the API name with the error code, or the
              // literal "null" when no response arrived.
              displayToastWithTrackErrorWithAPIName(getString(R.string.address_book_something_wrong), Toast.LENGTH_LONG, "",
                  false, true, "Return and Refund", "updateBankDetails",
                  baseResponse != null ? baseResponse.getErrorCode() : "null");
            }
          }

          @Override
          public void onError(Throwable e) {
            hideProgressHUD();
            handleRetrofitError(e, "", "Return and Refund");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Sends the chosen exchange payment for this order. On a successful response, the masked account number
   * (null for the CLiQ option) and the message are returned with RESULT_OK.
   */
  private void submitExchangeInfo(ExchangePaymentDetails exchangePaymentDetails,final String message ,final String accountNumber) {
    // Posts the order id with the chosen payment entry, passing null for the two middle arguments;
    // unlike saveBankDetails, no progress HUD wraps this request.
    HttpService.getInstance().submitExchangePaymentInfo(orderProduct.getOrderId(),null, null, exchangePaymentDetails)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseResponse>() {

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseResponse detailsList) {
            if (detailsList != null && detailsList.isSuccess()) {
              Intent intent = new Intent();
              // The masked number, or null for the CLIQ option, travels under the key that
              // saveBankDetails uses for a BankDetails object, so the caller receives a String
              // here.
              intent.putExtra("INTENT_PARAM_BANK_DETAILS_OBJECT", accountNumber);
              intent.putExtra("Message", message);
              setResult(RESULT_OK, intent);
              finish();
            } else {
              displayToastWithTrackErrorWithAPIName(getString(R.string.address_book_something_wrong), Toast.LENGTH_LONG, "",
                  false, true, "Return and Refund", "submitExchangePaymentInfo",
                  detailsList != null ? detailsList.getErrorCode() : "null");
            }
          }

          @Override
          public void onError(Throwable e) {
            handleRetrofitError(e, "", "Return and Refund");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Clears all five errors first so a corrected field loses its old message. It then checks IFSC,
   * account number, confirmation, holder name and bank name in that order, stopping at the first
   * failure, so at most one error shows.
   */
  private boolean validateForm() {
    // Reset errors.
    ifscLayout.setError(null);
    accountNumberLayout.setError(null);
    confirmAccountLayout.setError(null);
    accountHolderLayout.setError(null);
    bankNameLayout.setError(null);

    // The IFSC must be exactly 11 characters after trimming.
    if (TextUtils.isEmpty(ifscField.getText().toString().trim())) {
      ifscLayout.setError(getString(R.string.wish_list_error_ifsc_blank));
      return false;
    } else if (ifscField.getText().toString().trim().length() != 11) {
      ifscLayout.setError(getString(R.string.wish_list_error_ifsc_not_11_digits));
      return false;
    }
    // Always reached with a non-blank code, since blank input returned above. The pattern needs
    // four letters, a literal 0, then six letters or digits: "ABCD0X1Y2Z3" passes, "ABCD1X1Y2Z3"
    // fails at the fifth character.
    if (!TextUtils.isEmpty(ifscField.getText().toString().trim())) {
      String ifsc = ifscField.getText().toString().trim();
      Pattern pattern = Pattern.compile("[A-Za-z]{4}[0][a-zA-Z0-9]{6}");
      Matcher matcher = pattern.matcher(ifsc);
      if (!matcher.matches()) {
        ifscLayout.setError(getString(R.string.address_holder_invalid_ifsc));
        return false;
      }
    }
    // Only the trimmed length is checked, 9 to 18 inclusive; a 9-character number passes and a
    // 19-character one fails.
    if (TextUtils.isEmpty(accountNumberField.getText().toString().trim())) {
      accountNumberLayout.setError(getString(R.string.account_number_error));
      return false;
    }
    else if (accountNumberField.getText().toString().trim().length() < 9
        || accountNumberField.getText().toString().trim().length() > 18) {
      accountNumberLayout.setError(getString(R.string.account_number_invalid_error));
      return false;
    }

    if (TextUtils.isEmpty(confirmAccountField.getText().toString().trim())) {
      confirmAccountLayout.setError(getString(R.string.wish_list_confirm_account_number_error));
      return false;
    }
    else if (!accountNumberField.getText().toString().trim().equalsIgnoreCase(confirmAccountField.getText().toString().trim())) {
      confirmAccountLayout.setError(getString(R.string.account_number_do_not_match));
      return false;
    }

    // Holder name and bank name only need to be non-blank.
    if (TextUtils.isEmpty(accountHolderField.getText().toString().trim())) {
      accountHolderLayout.setError(getString(R.string.account_holder_name_error));
      return false;
    }
    else if (TextUtils.isEmpty(bankNameField.getText().toString().trim())) {
      bankNameLayout.setError(getString(R.string.bank_name_error));
      return false;
    }
    return true;
  }

  @Override
  protected void doOnOnlineTasks() {

  }

  @Override
  protected void doOnOfflineTasks() {

  }

  @Override
  protected String getTagName() {
    return this.getClass().getSimpleName();
  }

  /**
   * A screen name of "Return" in any case gives the account details title, and any other name
   * gives the order details title; the intent must carry extras with INTENT_PARAM_SCREEN_NAME.
   */
  @Override
  protected String getToolbarTitle() {
    String screenName = getIntent().getExtras().getString("INTENT_PARAM_SCREEN_NAME");
    if (screenName.equalsIgnoreCase("Return")) {
      return getString(R.string.account_details_title);
    } else {
      return getString(R.string.order_details_title);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    this.setupAsChild = true;
    super.onCreate(savedInstanceState);
    // init runs after super.onCreate so the view lookups follow the base class setup.
    init();
  }

  /**
   * Called after a successful save when an order is present. On a "Success" status it shows the
   * masked card for each non-CLIQ entry, and later entries overwrite earlier ones, so the last
   * bank entry is what stays shown and selected. Any other status leaves the form as it is.
   */
  public void loadExchangeAccountInfo() {
    HttpService.getInstance().getAccountInfoExchange(orderProduct.getOrderId(), "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CollectAccountInfoExchange>() {

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(CollectAccountInfoExchange collectAccountInfoExchange) {
           if(collectAccountInfoExchange.getStatus().equalsIgnoreCase("Success")) {
             // The loop does not break. A CLIQ entry becomes selectedExchangePayment only when
             // nothing has been selected yet, so it never replaces a bank account entry.
             for (ExchangePaymentDetails paymentDetails : collectAccountInfoExchange.getExchangePaymentDetails()) {
               if(!paymentDetails.getExchangePaymentMode().contains("CLIQ")){
                 selectedExchangePayment = paymentDetails;
                 formScrollView.setVisibility(View.GONE);
                 savedAccountLayout.setVisibility(View.VISIBLE);
                 bankDetailsLayout.setVisibility(View.VISIBLE);
                 savedAccountRadio.setChecked(true);
                 newAccountRadio.setChecked(false);
                 String accountNumberLastDigit = "";
                 for (int i = 0; i < selectedExchangePayment.getAccountNumber().length() - 4; i++) {
                   accountNumberLastDigit = accountNumberLastDigit + "*";
                 }
                 accountNumberLastDigit = accountNumberLastDigit.concat(selectedExchangePayment.getAccountNumber()
                     .substring(selectedExchangePayment.getAccountNumber().length() - 4));
                 savedAccountRadio.setText("Your Account");
                 // Seven stars replace everything before index 7, so an 11-character code keeps
                 // only its last four: "ABCD0X1Y2Z3" becomes "*******Y2Z3".
                 String ifsc_number = "*******" + selectedExchangePayment.getiFSCCode().substring(7);
                 ifscView.setText(ifsc_number);
                 String accountNumber = "";
                 // Every character except the last four becomes a star: "123456789012" (12
                 // characters) becomes eight stars followed by "9012".
                 for (int i = 0; i < selectedExchangePayment.getAccountNumber().length() - 4; i++) {
                   accountNumber = accountNumber + "*";
                 }
                 accountNumber = accountNumber.concat(selectedExchangePayment.getAccountNumber()
                     .substring(selectedExchangePayment.getAccountNumber().length() - 4));
                 accountNumberView.setText(accountNumber);
                 holderNameView.setText(selectedExchangePayment.getAccountHolderName());
                 bankNameView.setText(selectedExchangePayment.getBankName());
               }else if (selectedExchangePayment == null) {
                 selectedExchangePayment = paymentDetails;
               }
             }
           }
          }

          @Override
          public void onError(Throwable e) {
            handleRetrofitError(e, "", "Return and Refund");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Only afterTextChanged acts: alpha 1.0 marks a valid form and 0.4 an invalid one. The alpha
   * does not block clicks, and the submit handler validates again.
   */
  public class BankFieldWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if(validateForm()) {
        submitButton.setAlpha(1.0F);
      } else {
        submitButton.setAlpha(0.4F);
      }
    }
  }
}
