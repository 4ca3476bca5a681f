/*
 * Collects the bank account details needed to refund a cash-on-delivery return, then passes them
 * on to the next step of the return flow. newInstance packs the order, product, return details and
 * a ReturnInitiate into the fragment arguments. onCreateView inflates the form, and initViews
 * reads those arguments back, binds the inputs, fills both spinners and prefills any bank data
 * already stored on the return request. Spinner listeners keep the chosen refund mode and title in
 * fields. The submit button or the keyboard Go action runs submitRefund, which validates every
 * input, writes the values into the shared ReturnInitiate and opens the next screen.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CodReturnFragment extends ToolbarFragment {

    CliqSpinner titleSpinner;
    private View rootView = null;
    private CancelOrReturnActivity hostActivity;
    private OrderProduct orderProduct;
    private Order order = null;
    private ReturnProductDetailResponse productDetails;
    /**
     * Received through the arguments; submitRefund fills it with the form values before handing it
     * to ReturnModeFragment.newInstance.
     */
    private ReturnRequestResponse returnRequest;
    private ReturnInitiate returnInitiate;
    private TextView submitButton;
    private List<String> paymentModes;
    private List<String> titles;
    private EditText accountNumberInput, ifscInput, bankNameInput, reEnterAccountInput, accountHolderInput;
    /**
     * Stays empty until the title spinner's listener reports a selection, and is sent as is by
     * submitRefund.
     */
    private String title = "";
    private CliqSpinner paymentModeSpinner;
    /**
     * Null until the payment-mode listener reports a selection; submitRefund calls equals on it,
     * so a selection must have been reported before submitting.
     */
    private String refundMode = null;

    /**
     * Sets or clears an error on each input, then derives the result only by reading those errors
     * back, so later checks can overwrite an earlier message on the same field. For the re-entered
     * number the order is emptiness, then length, then equality with the first number, and the
     * last applicable check decides what the user sees.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(accountNumberInput.getText().toString().trim())) {
            accountNumberInput.setError(getString(R.string.error_null_account_number));
        } else {
            accountNumberInput.setError(null);
        }
        if (TextUtils.isEmpty(reEnterAccountInput.getText().toString().trim())) {
            reEnterAccountInput.setError(getString(R.string.error_null_account_number_re));
        } else {
            reEnterAccountInput.setError(null);
        }
        if (TextUtils.isEmpty(accountHolderInput.getText().toString().trim())) {
            accountHolderInput.setError(getString(R.string.error_null_account_holder));
        } else {
            accountHolderInput.setError(null);
        }
        if (TextUtils.isEmpty(reEnterAccountInput.getText().toString().trim())) {
            reEnterAccountInput.setError(getString(R.string.error_null_account_number));
        } else if (!TextUtils.isEmpty(accountNumberInput.getText().toString().trim())) {
            // Lengths are measured on trimmed text and 11 to 16 characters pass, so "12345678901"
            // (11) passes and "1234567890" (10) fails.
            if (reEnterAccountInput.getText().toString().trim().length() < 11 || reEnterAccountInput.getText().toString().trim().length() > 16) {
                reEnterAccountInput.setError(getString(R.string.error_valid_account_number));
            } else {
                reEnterAccountInput.setError(null);
            }
            if (accountNumberInput.getText().toString().trim().length() < 11 || accountNumberInput.getText().toString().trim().length() > 16) {
                accountNumberInput.setError(getString(R.string.error_valid_account_number));
            } else {
                accountNumberInput.setError(null);
            }
        } else {
            // Reached when the first account number is empty but the re-entry is not: the error
            // goes on the first field and the re-entry error is cleared.
            accountNumberInput.setError(getString(R.string.error_null_account_number));
            reEnterAccountInput.setError(null);
        }
        // Runs after the length checks, so a mismatch replaces any earlier result on the
        // re-entered field; for example, "12345678901" and "12345678902" both pass the length test
        // but fail here.
        if (!TextUtils.isEmpty(accountNumberInput.getText().toString().trim())
                && !TextUtils.isEmpty(reEnterAccountInput.getText().toString().trim())) {
            if (!accountNumberInput.getText().toString().trim().equals(reEnterAccountInput.getText().toString().trim())) {
                reEnterAccountInput.setError(getString(R.string.error_no_match_account_number));
            }
        }
        if (TextUtils.isEmpty(bankNameInput.getText().toString().trim())) {
            bankNameInput.setError(getString(R.string.error_null_bank_name));
        } else {
            bankNameInput.setError(null);
        }
        if (TextUtils.isEmpty(ifscInput.getText().toString().trim())) {
            ifscInput.setError(getString(R.string.error_null_ifsc));
        } else {
            ifscInput.setError(null);
        }


        // validateIfsc can replace the empty-field error set just above with the invalid-format
        // message; its boolean is also folded into the result.
        boolean isValidIfsc = validateIfsc();

        // Because validity is read from getError, every check above must leave a null error on
        // success, or a stale message would block submission.
        return accountNumberInput.getError() == null && reEnterAccountInput.getError() == null && accountHolderInput.getError() == null && bankNameInput.getError() == null && ifscInput.getError() == null && isValidIfsc;
    }


    /**
     * Requires four letters, a literal zero, then six letters or digits, 11 characters in all. For
     * example, "ABCD0123456" passes and "ABCD1123456" fails on the fifth character; matches()
     * tests the whole string, so trailing characters also fail.
     */
    private boolean validateIfsc() {
        String ifscCode = ifscInput.getText().toString().trim();
        if (TextUtils.isEmpty(ifscCode)) {
            ifscInput.setError(getString(R.string.error_null_ifsc));
            return false;
        } else {
            Pattern pattern = Pattern.compile("[A-Za-z]{4}[0][a-zA-Z0-9]{6}");
            if (pattern.matcher(ifscCode).matches() && ifscCode.length() == 11) {
                ifscInput.setError(null);
                return true;
            } else {
                ifscInput.setError(getString(R.string.error_invalid_ifsc));
                return false;
            }
        }
    }

    private void initViews() {

        // The order argument may be null; it is read only when present, leaving the field null
        // otherwise.
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
        if (getArguments().getSerializable("INTENT_PARAM_ORDER") != null) {
            order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        }
        productDetails = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        returnInitiate = (ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE");

        submitButton = rootView.findViewById(R.id.tv_cod_return_submit);
        accountNumberInput = rootView.findViewById(R.id.et_account_number);
        reEnterAccountInput = rootView.findViewById(R.id.et_re_enter_account_number);
        accountHolderInput = rootView.findViewById(R.id.et_account_holder_name);
        bankNameInput = rootView.findViewById(R.id.et_bank_name);
        ifscInput = rootView.findViewById(R.id.et_ifsc_code);
        titleSpinner = rootView.findViewById(R.id.spinner_title);
        paymentModeSpinner = rootView.findViewById(R.id.spinner_payment_mode);
        // Both spinners must be set up before prefillBankDetails, which looks up the saved payment
        // mode and title in the lists these setups create.
        setupPaymentModeSpinner();
        setupSubmitButton();
        setupTitleSpinner();
        prefillBankDetails();

        // The Go action on the IFSC field, the last input, submits the same way as the button; any
        // other action returns false so the default editor handling still runs.
        ifscInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    hostActivity.hideSoftKeypad();
                    submitRefund();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Stores all five objects as Serializable values under the fixed keys that initViews reads
     * back.
     */
    public static CodReturnFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetails, ReturnRequestResponse returnRequest, ReturnInitiate returnInitiate) {
        CodReturnFragment fragment = new CodReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        bundle.putSerializable("INTENT_PARAM_ORDER", order);
        bundle.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetails);
        bundle.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
        bundle.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Proceeds only if validateFields passes and the refund mode is not the default placeholder
     * string. validateFields runs first, so inline field errors appear even when only the refund
     * mode is missing.
     */
    private void submitRefund() {
        String accountHolderName = accountHolderInput.getText().toString().trim();
        String accountNumber = accountNumberInput.getText().toString().trim();
        String accountNumberRe = reEnterAccountInput.getText().toString().trim();
        String bankName = bankNameInput.getText().toString().trim();
        String ifscCode = ifscInput.getText().toString().trim();

        if (validateFields() && !refundMode.equals(getString(R.string.default_value))) {
            returnInitiate.setAccountHolderName(accountHolderName);
            returnInitiate.setAccountNumber(accountNumber);
            returnInitiate.setReEnterAccountNumber(accountNumberRe);
            returnInitiate.setBankName(bankName);
            returnInitiate.setIFSCCode(ifscCode);
            returnInitiate.setRefundMode(refundMode);
            returnInitiate.setTitle(title);
            // When self courier, quick drop or schedule pickup is offered, the user goes on to
            // choose a return mode; with none of them offered, the flow goes to the customer-care
            // screen instead.
            if (productDetails.getReturnModes().isSelfCourier() || productDetails.getReturnModes().isQuickDrop() || productDetails.getReturnModes().isSchedulePickup()) {
                ReturnModeFragment returnModeFragment = ReturnModeFragment.newInstance(orderProduct, order, productDetails, returnRequest, returnInitiate);
                hostActivity.showFragment(returnModeFragment, true);
            } else {
                CustomerCareFragment fragment = CustomerCareFragment.newInstance();
                hostActivity.showFragment(fragment, true);
            }

        } else {
            // Only a missing refund mode raises a toast; field problems are already shown inline
            // by validateFields.
            if (refundMode.equals(getString(R.string.default_value)))
                hostActivity.displayToastWithTrackError(getString(R.string.error_mode_of_refund_title), Toast.LENGTH_LONG, "my account: return bank detail", true, true, "Refund type screen");
        }
    }

    /**
     * Fills the form only when the stored self-ship data has a non-empty account number. The same
     * number goes into both account fields so the match check passes. A saved payment mode or
     * title is selected only if it appears in the loaded list, using its index there; that index
     * matches the spinner position because the same list was passed to setData.
     */
    private void prefillBankDetails() {
        if (returnRequest != null) {
            if (returnRequest.getCodSelfShipData() != null) {
                if (!TextUtils.isEmpty(returnRequest.getCodSelfShipData().getBankAccount())) {
                    bankNameInput.setText(returnRequest.getCodSelfShipData().getBankName());
                    accountNumberInput.setText(returnRequest.getCodSelfShipData().getBankAccount());
                    reEnterAccountInput.setText(returnRequest.getCodSelfShipData().getBankAccount());
                    accountHolderInput.setText(returnRequest.getCodSelfShipData().getName());
                    ifscInput.setText(returnRequest.getCodSelfShipData().getBankKey());
                    if (!GeneralUtils.isNullOrEmpty(paymentModes) && paymentModes.contains(returnRequest.getCodSelfShipData().getPaymentMode())) {
                        int position = paymentModes.indexOf(returnRequest.getCodSelfShipData().getPaymentMode());
                        paymentModeSpinner.setSelection(position);
                    }
                    if (!GeneralUtils.isNullOrEmpty(titles) && titles.contains(returnRequest.getCodSelfShipData().getTitle())) {
                        int position = titles.indexOf(returnRequest.getCodSelfShipData().getTitle());
                        titleSpinner.setSelection(position);
                    }
                }
            }
        }
    }

    /**
     * Copies the resource array into a list kept in titles, so the listener and prefillBankDetails
     * can map between text and position.
     */
    private void setupTitleSpinner() {
        String[] titlesArray = getResources().getStringArray(R.array.title);
        titles = new ArrayList<>();
        titles.addAll(Arrays.asList(titlesArray));

        titleSpinner.setData(titles);
        setupTitleListener();
    }

    private void setupSubmitButton() {
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                hostActivity.hideSoftKeypad();
                submitRefund();
            }
        });
    }

    private void setupPaymentModeListener() {
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the list entry equal to the selected text; if no entry matches, refundMode
                // keeps its previous value.
                for (int position = 0; position < paymentModes.size(); position++) {
                    if (paymentModeSpinner.getSelectedItem().toString().equals(paymentModes.get(position))) {
                        refundMode = paymentModes.get(position);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupPaymentModeSpinner() {
        String[] locations = getResources().getStringArray(R.array.mode_of_payment);
        paymentModes = new ArrayList<>();
        paymentModes.addAll(Arrays.asList(locations));

        paymentModeSpinner.setData(paymentModes);

        setupPaymentModeListener();
    }

    private void setupTitleListener() {
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                for (int position = 0; position < titles.size(); position++) {
                    if (titleSpinner.getSelectedItem().toString().equals(titles.get(position))) {
                        title = titles.get(position);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Casting here makes attaching to any host other than CancelOrReturnActivity throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        hostActivity = (CancelOrReturnActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cod_bank_details, container, false);
        initViews();

        return rootView;
    }

    /**
     * Logs an analytics page view each time the fragment's menu becomes visible, using the saved
     * pin code or a fixed fallback when none is stored.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            AnalyticsTracker.trackCampaignLink(hostActivity, "my account: return bank detail", "Refund type screen", AppPreferences.getInstance(hostActivity).getString("saved_pin_code", "110001"), false, "");
        }
    }

}
