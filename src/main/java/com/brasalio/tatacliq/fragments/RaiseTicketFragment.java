/*
 * Lets a customer confirm their email and phone and submit a customer-care ticket. The ticket
 * combines those contact details with ticket and additional info taken from their getInstance
 * methods. onCreateView loads the app customer, and setupViews pre-fills the fields and wires the
 * submit button, which validates the email and then the phone before calling submitTicket.
 * submitTicket shows a non-cancelable progress dialog and starts both a 2000 ms timer and the
 * network request. The responseReceived flag makes whichever of the two finishes second call
 * handleTicketResponse, so the dialog stays up for at least two seconds. A usable reference number
 * switches the dialog to its message view, and the dialog is dismissed 2000 ms later.
 */
package com.brasalio.tatacliq.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CustomerCareSelfServeActivity;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.crm.SubmitWebFormTicket;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.CustomerInfo;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 */
public class RaiseTicketFragment extends Fragment
{
    private CustomerCareSelfServeActivity activity;
    private View rootView;
    private EditText emailEditText;
    private EditText phoneEditText;
    private AppCompatButton submitButton;
    /**
     * Set from HttpService in onCreateView before setupViews runs, because setupViews reads its
     * email and mobile number.
     */
    private Customer customer = null;
    private RaiseTicket ticket = new RaiseTicket();
    private CustomerInfo customerInfo = new CustomerInfo();
    /**
     * Taken from getInstance rather than built here, so their contents come from outside this
     * fragment; this class fills in only customerInfo.
     */
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    private AdditionalInfo additionalInfo = AdditionalInfo.getInstance();

    /**
     * Kept so the timer can handle a response that arrived before it fired.
     */
    private SubmitWebFormTicket ticketResponse;
    /**
     * False at submit. The first of the timer and the response to finish sets it to true, and the
     * second sees true and handles the result.
     */
    private boolean responseReceived = false;

    /**
     * The enabled state and the background drawable always change together, so the button looks
     * disabled whenever it cannot be pressed.
     */
    @SuppressLint("ResourceAsColor")
    private void setSubmitButtonEnabled(boolean enabled) {

        if (enabled) {
            submitButton.setEnabled(enabled);
            submitButton.setBackgroundResource(R.drawable.tata_clique_gradient);
        }
        else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_disabled_button);
        }

    }

    /**
     * Ends the submission by dismissing the progress dialog. It is called after the message delay
     * and for a duplicate reference.
     */
    private void onDelayedResult(boolean isSuccess, String message) {
        dismissDialog();
    }

    private void dismissDialog() {
        // Guards against calls made before showProgressDialog has ever run.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setupViews() {
        emailEditText = rootView.findViewById(R.id.et_email);
        phoneEditText = rootView.findViewById(R.id.et_phone);

        submitButton = rootView.findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first failed check, so the phone is validated and flagged only
                // after the email passes.
                if (validateEmail() && validatePhone()) {
                    // The contact fields are copied only after both checks pass, so the ticket is
                    // sent with the values shown on screen.
                    customerInfo.setContactEmail(emailEditText.getText().toString());
                    customerInfo.setContactPhn(phoneEditText.getText().toString());
                    ticket.setAdditionalInfo(additionalInfo);
                    ticket.setCustomerInfo(customerInfo);
                    ticket.setTicketInfo(ticketInfo);
                    submitTicket();
                }
            }
        });

        if (!TextUtils.isEmpty(customer.getEmailId())) {
            emailEditText.setText(customer.getEmailId());
            // A known email is shown and locked. An empty one leaves the field editable so the
            // customer can enter an address.
            emailEditText.setEnabled(false);
        } else {
            emailEditText.setText("");
            emailEditText.setEnabled(true);
        }
        if (!TextUtils.isEmpty(customer.getMobileNumber())) {
            phoneEditText.setText(customer.getMobileNumber());
            // The phone field stays editable even when pre-filled, so the customer can change the
            // number.
            phoneEditText.setFocusableInTouchMode(true);
            setSubmitButtonEnabled(true);
        } else {
            phoneEditText.setText("");
            phoneEditText.setEnabled(true);
            // With no stored mobile number the button starts disabled; the watcher below enables
            // it once any text is typed.
            setSubmitButtonEnabled(false);
        }

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks only that the field is not empty and leaves the format to validatePhone
                // on click. For example, typing one digit enables the button, and a tap then shows
                // the please_enter_10_digit_mobile_number error.
                if (s.toString().length() > 0)
                    setSubmitButtonEnabled(true);
                else
                    setSubmitButtonEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Created anew by each showProgressDialog call; dismissDialog and the delayed handlers act on
     * the latest dialog.
     */
    private Dialog progressDialog;

    private LinearLayout dialogContentLayout;
    private LinearLayout dialogMessageLayout;
    private ConstraintLayout dialogRootLayout;

    /**
     * Uses the layouts found in showProgressDialog, so it can run only after that method. It hides
     * the dialog's content, shows its message area and recolours the root. It then dismisses the
     * dialog 2000 ms later through onDelayedResult.
     */
    private void showErrorState(final String referenceNum)
    {
        dialogContentLayout.setVisibility(View.GONE);
        dialogMessageLayout.setVisibility(View.VISIBLE);

        dialogRootLayout.setBackgroundColor(Color.parseColor("#da1c5c"));

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onDelayedResult(true, referenceNum);
            }
        }, 2000);

    }

    private void showProgressDialog() {
        // setCancelable(false) below keeps a back press from closing the dialog while the ticket
        // is pending.
        progressDialog = new Dialog(activity, android.R.style.Theme_Light);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        // These three views are looked up once here and reused by showErrorState for the same
        // dialog.
        dialogContentLayout = (LinearLayout) progressDialog.findViewById(R.id.dialog_content_layout);
        dialogMessageLayout = (LinearLayout) progressDialog.findViewById(R.id.dialog_message_layout);
        dialogRootLayout = (ConstraintLayout) progressDialog.findViewById(R.id.root_layout);

        progressDialog.show();
    }

    private void handleTicketResponse(SubmitWebFormTicket response)
    {
        // Only a non-null response is acted on.
        if(response != null)
        {
            // A successful response without a reference number is treated as a failure: the dialog
            // closes and a generic error snackbar is shown.
            if(response.isSuccess() && response.getReferenceNum() != null)
            {
                // A reference of Duplicate or duplicate closes the dialog at once, without the
                // message view. Any other value gets the message view and the 2000 ms delay. For
                // example, "Duplicate" dismisses immediately, while another reference shows the
                // message and is dismissed two seconds later.
                if(!response.getReferenceNum().equals("Duplicate") && !response.getReferenceNum().equals("duplicate"))
                {
                    showErrorState(response.getReferenceNum().toString());

                }
                else
                {
                    onDelayedResult(false,"");
                }
            }
            else
            {
                dismissDialog();
                // The snackbar is anchored to the activity's toolbar and carries the customer-care
                // screen label for error tracking.
                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getResources().getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG, "my account: customer care", false, true, "my account: customer care");
            }
        }
    }

    private void submitTicket() {

        showProgressDialog();
        // Reset so that a flag left by a previous submission cannot make this submission's first
        // finisher act as the second.
        responseReceived = false;

        // the result is shown only after both the delay and the response are done
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // For example, if the response arrives at 500 ms it sets the flag, so the timer at
                // 2000 ms handles the stored ticketResponse. If the response comes at 3000 ms, the
                // timer only sets the flag and onNext handles the result.
                if(responseReceived)
                {
                    handleTicketResponse(ticketResponse);
                }
                else
                {
                    responseReceived = true;
                }
            }
        }, 2000);

        Gson gson = new Gson();
        String json = gson.toJson(ticket);

        // The request runs on the io scheduler and its results arrive on the main thread. The
        // Handler also runs there, being created on the main thread by the click, so the shared
        // flag is never touched by two threads at once.
        HttpService.getInstance().raiseTicket(ticket).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SubmitWebFormTicket>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(SubmitWebFormTicket response)
            {
                // Stored before the flag check so the timer can use it if the timer fires later.
                ticketResponse = response;
                if(responseReceived)
                {
                    handleTicketResponse(response);
                }else
                {
                    responseReceived = true;
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // An error closes the dialog at once, without waiting for the timer, and goes to
                // the activity's shared error handling.
                dismissDialog();
                activity.handleRetrofitError(e, "my account: customer care", "my account: customer care");
            }

            @Override
            public void onComplete()
            {

            }
        });


    }

    private boolean validateEmail() {
        TextInputLayout textInputLayout = rootView.findViewById(R.id.tip_email);
        textInputLayout.setError(null);

        // Whitespace-only input counts as empty and gets the invalid-address message. Non-empty
        // input is then checked for format and gets a different message if it fails.
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            textInputLayout.setError(activity.getResources().getString(R.string.invalid_email_address));
            emailEditText.requestFocus();
            return false;
        }
        if (emailEditText.getText().toString().trim().length() > 0) {
            if (!GeneralUtils.isValidEmail(emailEditText.getText(), false)) {
                textInputLayout.setError(activity.getResources().getString(R.string.please_enter_a_valid_email));
                emailEditText.requestFocus();
                return false;
            }
        }
        // Clearing the error and disabling the error area removes any message left by an earlier
        // failed attempt.
        textInputLayout.setErrorEnabled(false);
        return true;

    }

    private boolean validatePhone() {
        TextInputLayout textInputLayout = rootView.findViewById(R.id.tip_phone);
        textInputLayout.setError(null);

        // Unlike the email check, the text is not trimmed before this emptiness test.
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            textInputLayout.setError(getString(R.string.please_enter_a_valid_mobile_number));
            phoneEditText.requestFocus();
            return false;
        }
        if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
            // Non-empty text must pass GeneralUtils.isValidMobileNumber, or the
            // please_enter_10_digit_mobile_number message is shown.
            if (!GeneralUtils.isValidMobileNumber(phoneEditText.getText().toString())) {
                textInputLayout.setError(getString(R.string.please_enter_10_digit_mobile_number));
                phoneEditText.requestFocus();
                return false;
            }
        }
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host other than CustomerCareSelfServeActivity leaves activity null, and the
            // exception is only printed.
            activity = (CustomerCareSelfServeActivity) context;
        } catch (ClassCastException exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and customer loaded before setupViews, which finds its views under
        // rootView and reads customer.
        rootView = inflater.inflate(R.layout.fragment_raise_ticket, container, false);
        customer = HttpService.getInstance().getAppCustomer();
        setupViews();
        return rootView;
    }
}
