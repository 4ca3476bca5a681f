/*
 * Collects a contact email and mobile number for a customer-care ticket and submits it to the
 * server. On creation it reads the launching intent, which carries either an order-related
 * selection (product, question list, positions) or a non-order issue selection. It shows either a
 * product summary or an issue card, and prefills the contact fields from the app customer.
 * Submitting validates the email and then the phone, and fills raiseTicket from customerInfo and
 * the instances returned by TicketInfo.getInstance() and AdditionalInfo.getInstance().
 * submitTicket then races a 2-second timer against the network reply, and whichever finishes
 * second calls handleTicketResponse. Success shows a done state for 2 more seconds before
 * navigateToResult passes all selection state to CliqCallDialogHelper.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.crm.SubmitWebFormTicket;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.CustomerInfo;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CliqCallDialogHelper;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import com.google.android.material.snackbar.Snackbar;

/**
 * Screen whose layout and toolbar title come from the BaseActivity hooks at the bottom; onCreate
 * drives all setup through initViews.
 */
public class WCMSCommunicationDetailsActivity extends BaseActivity {

    private EditText emailField;
    private EditText phoneField;
    private AppCompatButton submitButton;
    private ImageView productImage;
    private TextView productName;
    private TextView productStatus;
    private TextView parentIssueText;
    private TextView subIssueText;
    private LinearLayout productLayout;
    private Context context;
    private  CardView issueCard;
    private TextView detailsLabel;
    private TextView deliveryText;
    private ImageView backButton;
    private OrderProduct orderProduct;
    private OrderRelatedQuestions orderQuestions;
    private boolean isOrderRelated;
    /**
     * Assigned in onCreate before initViews, which reads its name, email and mobile number without
     * further checks, so it must be non-null by then.
     */
    private Customer customer = null;
    /**
     * Position in orderQuestions' issue list; stays 0 unless the intent supplies SELECTEDPOS.
     */
    private int selectedIndex = 0;
    private Dialog loadingDialog;
    private LinearLayout progressContainer;
    private LinearLayout doneContainer;
    private ConstraintLayout dialogLayout;
    /**
     * Request body rebuilt on each valid submit from customerInfo, ticketInfo and additionalInfo.
     */
    private RaiseTicket raiseTicket = new RaiseTicket();
    private CustomerInfo customerInfo = new CustomerInfo();
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    private AdditionalInfo additionalInfo = AdditionalInfo.getInstance();
    private SubmitWebFormTicket responseTicket;
    /**
     * Handshake between the 2-second timer and onNext in submitTicket: the first of the two to
     * finish sets it, and the second sees it set and handles responseTicket.
     */
    private boolean ticketResponseReceived = false;
    private List<ParentIssueList> parentIssues;
    /**
     * These four values are only read from the intent in the non-order branch and are passed on
     * unchanged to navigateToResult.
     */
    private int selectedIssuePos;
    private int issueIndex;
    private int selectedOrderPos;
    private String selectedSubIssue;

    /**
     * Returns true only when the trimmed email is non-empty and passes GeneralUtils.isValidEmail;
     * otherwise it shows the matching error on the TextInputLayout, focuses the field and returns
     * false.
     */
    private boolean validateEmail() {

        final TextInputLayout emaillayout = (TextInputLayout) findViewById(R.id.input_layout_user_email);
        // Clears any earlier error first, so a stale message never survives a later check.
        emaillayout.setError(null);

        if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
            emaillayout.setError(context.getResources().getString(R.string.enter_email));
            emailField.requestFocus();
            return false;
        } else if (emailField.getText().toString().trim().length() > 0 && !GeneralUtils.isValidEmail(emailField.getText(), false)) {
            emaillayout.setError(context.getResources().getString(R.string.invalid_email));
            emailField.requestFocus();
            return false;
        } else {
            emaillayout.setErrorEnabled(false); //Clear the error
        }
        return true;
    }

    /**
     * Same pattern as validateEmail, but the text is not trimmed, so spaces alone count as
     * non-empty and go on to GeneralUtils.isValidMobile.
     */
    private boolean validatePhone() {

        final TextInputLayout phoneNumberLayout = (TextInputLayout) findViewById(R.id.input_layout_resPhN);
        phoneNumberLayout.setError(null);

        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneNumberLayout.setError(getString(R.string.error_msg_empty));
            phoneField.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(phoneField.getText().toString()) && !GeneralUtils.isValidMobile(phoneField.getText().toString())) {
            phoneNumberLayout.setError(getString(R.string.invalid_mobile));
            phoneField.requestFocus();
            return false;
        } else {
            phoneNumberLayout.setErrorEnabled(false); //Clear the error
        }

        return true;
    }

    /**
     * Keeps the enabled state and the background drawable in step, so a disabled button always
     * looks inactive.
     */
    @SuppressLint("ResourceAsColor")
    private void setSubmitEnabled(boolean isEnabled) {
        if (isEnabled) {
            submitButton.setEnabled(isEnabled);
            submitButton.setBackgroundResource(R.drawable.button);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.inactive_button);
        }
    }

    /**
     * Closes the loading dialog first, so it is closed even when the activity is finishing and no
     * result dialog follows.
     */
    private void navigateToResult(boolean isSuccess, SubmitWebFormTicket ticket){
        dismissLoading();
        if (isFinishing()) {
            return;
        }
        // Every selection field is forwarded whichever branch set it; fields from the other branch
        // keep their defaults (null or 0).
        CliqCallDialogHelper.showCallDialog(isSuccess,ticket,"WCMSCommunicationDetailsActivity",null,
                false,false,null,this.orderProduct,false,"",this.isOrderRelated,this.orderQuestions,this.selectedIndex,
                this.selectedOrderPos,this.parentIssues,this.issueIndex,this.selectedIssuePos, this.selectedSubIssue,"",this.context);
    }

    /**
     * Guards against a dialog that was never created (no submit yet) or is already dismissed, so
     * it can be called more than once per submission.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Order matters: views are bound, then intent extras are read, then views are filled, then
     * listeners are attached, and last the customer's details are prefilled.
     */
    private void initViews(){
        emailField = findViewById(R.id.user_email);
        phoneField = findViewById(R.id.res_mob);
        submitButton = findViewById(R.id.submit_button);
        productImage = findViewById(R.id.productImage_cliq);
        productName = findViewById(R.id.productName_cliq);
        productStatus = findViewById(R.id.order_status_cliq);
        parentIssueText = findViewById(R.id.area_of_issue_text);
        subIssueText = findViewById(R.id.sub_issue_text);
        productLayout = findViewById(R.id.product_layout);
        issueCard = findViewById(R.id.card_view);
        detailsLabel = findViewById(R.id.details_label);
        deliveryText = findViewById(R.id.delivery_text_cliq);
        backButton = findViewById(R.id.back_icon);

        Intent i = getIntent();
        if(i!=null){
            // The extras read next depend on this flag; a missing flag is treated as a non-order
            // issue.
            this.isOrderRelated = i.getBooleanExtra("IS_ORDER_RELATED",false);
            if (this.isOrderRelated) {
                this.orderProduct = (OrderProduct) i.getSerializableExtra("SELECTED_PRODUCT");
                this.orderQuestions = (OrderRelatedQuestions) i.getSerializableExtra("QUESTION_DETAILS");
                this.selectedIndex = i.getIntExtra("SELECTEDPOS",0);
                this.selectedOrderPos = i.getIntExtra("SELECTED_ORDER_POS",0);
                //AnalyticTracking
                if(this.orderProduct!=null&&!GeneralUtils.isNullOrEmpty(this.orderQuestions.getListofIssues())&&GeneralUtils.isValidIndex(selectedIndex,this.orderQuestions.getListofIssues().size())){
                    AnalyticsTracker.trackSelfservePageLoad(context, "1", this.orderProduct.getStatusDisplay(), this.orderProduct.getTransactionId(), this.orderProduct.getProductCode(), "Care_Order_Webform_3", "Cliq Care", AppPreferences.getInstance(this.context).getString("saved_pin_code", "110001"), true,"",this.orderQuestions.getListofIssues().get(selectedIndex).getIssueType());
                }
            }else {
                // Non-order flow: the parent issue list, the chosen index and the sub-issue text
                // come from the intent.
                this.parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("INTENT_LIST");
                this.issueIndex = i.getIntExtra("index",0);
                this.selectedIssuePos = i.getIntExtra("SELECTED_ISSUE_POS",0);
                this.selectedSubIssue = i.getStringExtra("SELECTED_SUB_ISSUE");
                // The tracking call reads parentIssues.get(issueIndex), so it runs only when the
                // index is inside the list.
                if(!GeneralUtils.isNullOrEmpty(this.parentIssues)&&GeneralUtils.isValidIndex(issueIndex,this.parentIssues.size())){
                    AnalyticsTracker.trackSelfServeArPageLoad(context,"1",this.selectedSubIssue,this.parentIssues.get(issueIndex).getParentIssueType(),"Care_Other_Webform_3", "Cliq Care", AppPreferences.getInstance(this.context).getString("saved_pin_code", "110001"), true);
                }
            }
        }

        if(isOrderRelated){
            // With no product, none of these views are touched and the layout keeps its default
            // visibility.
            if(this.orderProduct!=null){
                GlideImageLoader.loadIntoView(context,this.productImage,this.orderProduct.getImageURL(),true,0);
                this.productName.setText(this.orderProduct.getProductName());
                this.productStatus.setText(this.orderProduct.getStatusDisplay());
                // Must run after orderProduct is set, because setDeliveryText reads its dates and
                // status.
                setDeliveryText();
                this.productLayout.setVisibility(View.VISIBLE);
                this.issueCard.setVisibility(View.GONE);
                this.detailsLabel.setVisibility(View.VISIBLE);
            }
        }else {
            if (this.parentIssues != null) {
                this.parentIssueText.setText(this.parentIssues.get(this.issueIndex).getParentIssueType());
                this.subIssueText.setText(this.selectedSubIssue);
                this.productLayout.setVisibility(View.GONE);
                this.issueCard.setVisibility(View.VISIBLE);
                this.detailsLabel.setVisibility(View.VISIBLE);
            }
        }

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The submit analytics event fires on every tap, before validation, so invalid taps are
        // counted too.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               //AnalyticTracking
                if(isOrderRelated) {
                    AnalyticsTracker.trackSelfServeSubmit(context, "1", "Care_Order_Webform_3", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                }else{
                    AnalyticsTracker.trackSelfServeSubmit(context, "1", "Care_Other_Webform_3", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                }
                // Short-circuit: the phone is checked only once the email passes, so at most one
                // new error appears per tap.
                if (validateEmail() && validatePhone()) {
                    customerInfo.setContactEmail(emailField.getText().toString());
                    customerInfo.setContactPhn(phoneField.getText().toString());
                    additionalInfo.setAppVersion(GeneralUtils.getAppVersion(context));
                    additionalInfo.setWebformChannel("android");
                    raiseTicket.setAdditionalInfo(additionalInfo);
                    raiseTicket.setCustomerInfo(customerInfo);
                    raiseTicket.setTicketInfo(ticketInfo);
                    // The attachment page's template item is not sent; the uploaded files' urls
                    // travel in the field that the template names (additionalInfo.attachment, ...).
                    raiseTicket.getAdditionalInfo().setAttachmentItem(null);
                    raiseTicket.getAdditionalInfo().setAttachmentPOS(0);
                    // Runs before the request is sent; no activity is started in this listener.
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_in);
                    submitTicket();
                }
            }
        });

        // Builds the contact name from first and last name: first "A" and last "B" gives "A B"; an
        // empty first name with last name "B" gives " B" with a leading space.
        String name = "";
        String mobileNum = "";
        if (!TextUtils.isEmpty(customer.getFirstName())) {
            name = customer.getFirstName();
        }
        if (!TextUtils.isEmpty(customer.getLastName())) {
            name += " " + customer.getLastName();
        }
        // A known email is filled in and locked; without one the field stays editable and
        // validateEmail requires an entry.
        if(!TextUtils.isEmpty(customer.getEmailId())){
            emailField.setText(customer.getEmailId());
            emailField.setEnabled(false);
        }else{
            emailField.setText("");
            emailField.setEnabled(true);
        }

        //set user details
        customerInfo.setContactName(name);

        // A known mobile number is prefilled but stays editable, and submit starts enabled only in
        // that case.
        if(!TextUtils.isEmpty(customer.getMobileNumber())){
            mobileNum = customer.getMobileNumber();
            phoneField.setText(mobileNum);
            phoneField.setFocusableInTouchMode(true);
            setSubmitEnabled(true);
        }else{
            phoneField.setText("");
            phoneField.setEnabled(true);
            setSubmitEnabled(false);
        }
        // Turns submit on whenever the phone field has any text and off when it is empty; the
        // number's format is checked only on submit.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length()>0){
                    setSubmitEnabled(true);
                }else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Needs showLoading to have run in this submission, since it uses the progress and done
     * sections cached there.
     */
    private void showSuccess(final SubmitWebFormTicket ticket) {
        progressContainer.setVisibility(View.GONE);
        doneContainer.setVisibility(View.VISIBLE);
        dialogLayout.setBackgroundColor(Color.parseColor("#da1c5c"));
        Handler handle = new Handler();
        // Keeps the done state on screen for 2000 ms before opening the result dialog as a
        // success.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
               navigateToResult(true, ticket);
            }
        }, 2000);
    }
    /**
     * Picks one message by priority: a pickup date (shown only for two statuses), then a delivery
     * date, then the status with its expected date. Each date string is split on spaces; token 0
     * must parse as an int for formatDay, token 1 is replaced by the full month name ("MMMM") from
     * GeneralUtils.parseDate, and token 2 is shown as is.
     */
    private void setDeliveryText(){
        String pickUpDate = this.orderProduct.getPickUpDateCNC();
        String deliveryDate = this.orderProduct.getDeliveryDate();
        String status = this.orderProduct.getStatusDisplay();
        // A null expected date becomes "", so the status branch below skips the text rather than
        // splitting null.
        String eddCheck = (null != this.orderProduct.geteDD() ? this.orderProduct.geteDD() : "");
        // With a pickup date present but any other status, the text is left unchanged and the
        // delivery date is not consulted, because the branches are chained with else-if.
        if (null != pickUpDate && !TextUtils.isEmpty(pickUpDate)) {
            if (status.equalsIgnoreCase("Ready for Collection") || status
                    .equalsIgnoreCase("Order in Process")) {
                CharSequence format = DateFormat.format("MMMM", GeneralUtils.parseDate(pickUpDate));
                String[] splitPickUpDate = pickUpDate.split(" ");
                deliveryText.setText(Html.fromHtml(getString(R.string.expected_delivery_status_cnc)
                        + " " + "<b>"
                        + GeneralUtils.formatDay(Integer.parseInt(splitPickUpDate[0])) + " " + format + " "
                        + splitPickUpDate[2]
                        + "</b>"));
            }
        } else if (null != deliveryDate && !TextUtils.isEmpty(deliveryDate)) {
            // Both branches show the same label; the not-passed branch only writes the text when
            // parseDate returns a date.
            if (GeneralUtils.isDatePassed(deliveryDate)) {
                CharSequence format = DateFormat.format("MMMM", GeneralUtils.parseDate(deliveryDate));
                String[] splitDeliveryDate = deliveryDate.split(" ");
                deliveryText.setText(Html.fromHtml(getString(R.string.expected_delivery) + " " + "<b>"
                        + GeneralUtils.formatDay(Integer.parseInt(splitDeliveryDate[0])) + " " + format + " "
                        + splitDeliveryDate[2]
                        + "</b>"));

            } else {
                Date date = GeneralUtils.parseDate(deliveryDate);
                if (null != date) {
                    CharSequence format = DateFormat.format("MMMM", date);
                    String[] splitDeliveryDate = deliveryDate.split(" ");
                    deliveryText.setText((Html.fromHtml(getString(R.string.expected_delivery) + " " + "<b>"
                            + GeneralUtils.formatDay(Integer.parseInt(splitDeliveryDate[0])) + " " + format + " "
                            + splitDeliveryDate[2]
                            + "</b>")));
                }
            }
        } else if (null != status && !TextUtils.isEmpty(status)) {
            // Unlike the pickup check above, these labels must match exactly, including case; any
            // other status hides the delivery text.
            switch (status) {
                case "Order Confirmed":
                case "Ready for Collection":
                case "Shipped":
                case "Out For Delivery":
                case "Item Packed":
                case "Order in Process":
                    // An empty expected date leaves the text unchanged for these statuses.
                    if (!TextUtils.isEmpty(eddCheck)) {
                        // A passed expected date gets " (Delayed)" inside the bold part.
                        if (GeneralUtils.isDatePassed(eddCheck)) {
                            CharSequence format = DateFormat.format("MMMM", GeneralUtils.parseDate(eddCheck));
                            String[] splitDeliveryDate = eddCheck.split(" ");
                            deliveryText.setText(Html.fromHtml(getString(R.string.estimated_delivery) + " " + "<b>"
                                    + GeneralUtils.formatDay(Integer.parseInt(splitDeliveryDate[0])) + " " + format + " "
                                    + splitDeliveryDate[2]
                                    + " (Delayed)</b>"));

                        } else {
                            Date date1 = GeneralUtils.parseDate(eddCheck);
                            if (null != date1) {
                                CharSequence format = DateFormat.format("MMMM", GeneralUtils.parseDate(eddCheck));
                                String[] splitDeliveryDate = eddCheck.split(" ");
                                deliveryText.setText(Html.fromHtml(getString(R.string.estimated_delivery) + " " + "<b>"
                                        + GeneralUtils.formatDay(Integer.parseInt(splitDeliveryDate[0])) + " " + format + " "
                                        + splitDeliveryDate[2]
                                        + "</b>"));
                            }
                        }
                    }
                    break;
                default:
                    deliveryText.setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * Each call builds a new full-screen, untitled dialog and replaces the previous reference. It
     * is not cancelable, so back cannot close it while the request is pending.
     */
    private void showLoading() {
        loadingDialog = new Dialog(context, android.R.style.Theme_Light);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loding_dialog);
        loadingDialog.setCancelable(false);
        // Cached for showSuccess, which swaps the progress section for the done section.
        progressContainer =  loadingDialog.findViewById(R.id.progressBarSectionTwo);
        doneContainer = loadingDialog.findViewById(R.id.doneBarSectionTwo);
        dialogLayout = loadingDialog.findViewById(R.id.loading_layout);
        loadingDialog.show();
    }

    /**
     * A null ticket is ignored. Success needs both isSuccess and a non-null reference number.
     */
    private void handleTicketResponse(SubmitWebFormTicket ticket) {
        if (ticket != null) {
            if (ticket.isSuccess() && (null != ticket.getReferenceNum())) {
                // Only the exact spellings "Duplicate" and "duplicate" go to the failure result,
                // with a null ticket.
                if (ticket.getReferenceNum().equals("Duplicate") || ticket.getReferenceNum().equals("duplicate")) {
                    navigateToResult(false, null);
                } else {
                    showSuccess(ticket);
                }
            } else {
               //AnalyticTracking
                if(this.isOrderRelated){
                    AnalyticsTracker.trackSelfServeError(this.context,"1",this.context.getResources().getString(R.string.something_went_wrong_error_msg), "Care_Order_Webform_Error", "Cliq Care", AppPreferences.getInstance(this.context).getString("saved_pin_code", "110001"), true);
                }else {
                    AnalyticsTracker.trackSelfServeError(this.context, "1", this.context.getResources().getString(R.string.something_went_wrong_error_msg), "Care_Other_Webform_Error", "Cliq Care", AppPreferences.getInstance(this.context).getString("saved_pin_code", "110001"), true);
                }
                dismissLoading();
                showSnackBarWithTrackError(mToolbar, this.context.getResources().getString(R.string.something_went_wrong_error_msg), Snackbar.LENGTH_LONG, "my account: customer care", false, true, "my account: customer care");
            }
        }
    }

    /**
     * Resets the handshake so each submission starts fresh. Example: a reply at 800 ms sets the
     * flag in onNext, and the timer at 2000 ms handles the stored ticket; a reply at 3000 ms finds
     * the flag set by the timer and handles it at once. Either way the loading dialog stays up at
     * least 2 seconds.
     */
    private void submitTicket() {
        ticketResponseReceived = false;
        responseTicket = null;
        showLoading();
        // proceed only once both the delay and the response have completed
        Handler handle = new Handler();
        // Both this runnable and the observer callbacks run on the main thread, so the flag and
        // responseTicket are never touched concurrently.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ticketResponseReceived) {
                    handleTicketResponse(responseTicket);
                } else {
                    ticketResponseReceived = true;
                }
            }
        }, 2000);
        new Gson().toJson(raiseTicket);
        // The request runs on the io scheduler, and results are delivered on the Android main
        // thread so they can update views.
        HttpService.getInstance().raiseTicket(raiseTicket).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<SubmitWebFormTicket>() {
            @Override
            public void onError(Throwable e) {
                // After an error the timer still fires and only sets the flag, so no result dialog
                // opens.
                dismissLoading();
                handleRetrofitError(e, "my account: customer care" , "my account: customer care");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(final SubmitWebFormTicket ticket) {
                // Calls clear() on the shared AdditionalInfo once a reply arrives, before the
                // ticket is stored for the handshake.
                additionalInfo.clear();
                responseTicket = ticket;
                if (ticketResponseReceived) {
                    handleTicketResponse(ticket);
                } else {
                    ticketResponseReceived = true;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.choose_user_details;
    }

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.your_details);
    }

    /**
     * setupAsChild is set before super.onCreate. context and customer are assigned before
     * initViews, because initViews and the validators use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        this.context = this;
        customer = HttpService.getInstance().getAppCustomer();
        initViews();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {


    }
}
