/*
 * Lets a customer ask for a customer-care callback: it picks the call language, confirms the phone
 * number and optionally a preferred time slot, then posts a lead through the Genesys client from
 * HttpService. Its starting state comes from intent extras in onCreate. The same state can later
 * be replaced through onProductSelected, and bindContent redraws the screen from it each time.
 * Submitting shows a full-screen dialog and starts a 2-second timer. The dialogReady flag makes
 * whichever finishes second, the timer or the network response, switch the dialog to its success
 * view. Two seconds after that, the dialog closes and the result bottom sheet opens.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.CareWebFormBottomSheet;
import com.brasalio.tatacliq.listeners.ProductActionListener;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.GenesysModel;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.fragments.schedule.ReturnSlotSheet;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import in.dortarix.hypersdk.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CliqCallLanguageActivity extends BaseActivity implements ProductActionListener {
    /**
     * Pieces of slotDates split on "@". Index 0 is shown as the slot label, and index 1 is the
     * date joined to each time when preferred slots are converted to epoch seconds.
     */
    private String[] slotOptions;
    private String timeSlot;
    private CMSParagraphComponentContent cmsContent;
    TextView titleText;
    TextView subtitleText;
    TextView optionOneText;
    TextView optionTwoText;
    TextView editPhoneLink;
    TextView slotLabel;
    TextView scheduleLink;
    private EditText phoneNumberField;
    private LinearLayout submitButton;
    private LinearLayout slotLayout;
    private Context context;
    private RadioButton englishRadio;
    private RadioButton hindiRadio;
    private RadioGroup languageGroup;
    private Dialog loadingDialog;
    private LinearLayout dialogContentLayout;
    private LinearLayout dialogSuccessLayout;
    private ConstraintLayout dialogRoot;
    private GenesysModel genesysResponse;
    private OrderProduct orderProduct;
    private String issueType;
    private String genesysUrl;
    private String slotDates;
    private Customer customer = null;
    /**
     * Sent as the lead's language. It is only changed by selectEnglish and selectHindi, so it
     * always holds "English" or "Hindi".
     */
    private String language = "English";
    /**
     * Handshake flag shared by the delayed Runnable and onNext in submitRequest. The first of the
     * two to run sets it, and the second sees it set and calls showSuccess.
     */
    private boolean dialogReady = false;
    private boolean isOrderRelated = false;
    /**
     * When true the slot row is hidden and the lead is sent as a "Now" callback. A non-null
     * cmsContent overrides it in bindContent.
     */
    private boolean isCallMeNow = true;
    private String selectedItem = "";

    public CliqCallLanguageActivity() {
        NewSelfServeWebForm.getInstance();
    }

    @Override
    protected int getLayoutResource() { return R.layout.activity_cliq_call_language; }

    @Override
    protected String getTagName() { return getLocalClassName(); }

    @Override
    protected void doOnOnlineTasks() { }

    @Override
    protected void doOnOfflineTasks() { }

    @Override
    protected String getToolbarTitle() { return getResources().getString(R.string.set_preferences); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        customer = HttpService.getInstance().getAppCustomer();
        Intent secondIntent = getIntent();
        if (secondIntent != null) {
            issueType = secondIntent.getStringExtra("SELECTED_ISSUE");
            isCallMeNow = secondIntent.getBooleanExtra("IS_CALL_ME_NOW", true);
            genesysUrl = secondIntent.getStringExtra("GENESYS_URL");
            orderProduct = (OrderProduct) secondIntent.getSerializableExtra("SELECTED_PRODUCT");
            isOrderRelated = secondIntent.getBooleanExtra("IS_ORDER_RELATED", false);
            slotDates = secondIntent.getStringExtra("SELECTED_CURRENT_DATE");
            // The split is skipped for null or empty input, which leaves slotOptions null.
            // bindContent checks for that before reading index 0.
            if (!TextUtils.isEmpty(slotDates)) {
                slotOptions = slotDates.split("@");
            }
            cmsContent = secondIntent.getParcelableExtra("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT");
            timeSlot = secondIntent.getStringExtra("SELECTED_TIME_SLOT");
            selectedItem = secondIntent.getStringExtra("SelctedITEM");
        }
        // initViews ends by calling bindContent, so all the extras read above must be stored
        // before this call.
        initViews();
    }

    @SuppressLint("ResourceAsColor")
    private void updateSubmitButton(boolean enable) {
        // The button stays disabled while the slot row is visible and its label still reads the
        // schedule header string, even when the phone check passes. If the slot row is hidden,
        // only the enable argument decides.
        if (enable && slotLayout.getVisibility() == View.VISIBLE) {
            if(!slotLabel.getText().equals(getResources().getString(R.string.schedule_header_text))) {
                submitButton.setEnabled(enable);
                submitButton.setBackgroundResource(R.drawable.button__gradient);
            }
            else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.button__gradient__inactive);
            }
        } else {
            if(enable){
                submitButton.setEnabled(enable);
                submitButton.setBackgroundResource(R.drawable.button__gradient);
            } else{
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.button__gradient__inactive);
            }
        }
    }

    private void submitRequest() {
        // Nothing is sent without a logged-in customer, because the request below needs the
        // customer id and name.
        if (HttpService.getInstance().getAppCustomer() == null) return;
        // Both values are reset so a result left from an earlier submit cannot trigger showSuccess
        // or the result sheet.
        dialogReady = false;
        genesysResponse = null;
        showLoadingDialog();
        // Minimum 2-second display of the loading dialog. If the response arrived first,
        // dialogReady is already true and this shows success. Otherwise it sets the flag and
        // leaves onNext to finish.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if(dialogReady) {
                    showSuccess();
                } else dialogReady = true;
            }
        }, 2000);

        String slotStart = "";
        if (!TextUtils.isEmpty(timeSlot)) {
            // timeSlot holds times separated by "@". Each time is paired with the date in
            // slotOptions[1] and converted by GeneralUtils.toEpochSeconds. For example,
            // "10:00@12:00" builds "-E1-E2", which becomes "E1-E2" once the leading dash is
            // removed below.
            String[] times = timeSlot.split("@");
            boolean status = GeneralUtils.isLessThan(1, times.length);
            if (!status) {
                slotStart = "";
            } else {
                for (int slotCount = 0; slotCount < times.length; slotCount++) {
                    String epochDate = GeneralUtils.toEpochSeconds(slotOptions[1] + " " + times[slotCount]);
                    slotStart += ("-" + epochDate);
                }
            }
        } else {
            slotStart = "";
        }
        GenesysModel request = new GenesysModel();
        request.setCustomerId(HttpService.getInstance().getAppCustomer().getCustomerId());
        request.setLanguage(language);
        request.setMobileNo(phoneNumberField.getText().toString());

        // An empty slotStart means no slot was converted, so the lead becomes an immediate "Now"
        // callback with an empty preferred slot.
        if (!TextUtils.isEmpty(slotStart)) {
            request.setCallbackType("Later");
            request.setPreferredSlot(slotStart.replaceFirst("-", "").trim());
        }
        else {
            request.setCallbackType("Now");
            request.setPreferredSlot("");
        }
        request.setIssueType(issueType);
        request.setSource("Zgjei@$Pu");
        request.setCustomerName(HttpService.getInstance().getAppCustomer().getFirstName()+" "+HttpService.getInstance().getAppCustomer().getLastName());

        // Order and transaction ids are sent only for order-related issues. If orderProduct is
        // null in that case they are simply not set, whereas non-order issues send them as empty
        // strings.
        if (isOrderRelated) {
            if (orderProduct != null) {
                request.setOrderId(orderProduct.getOrderId());
                request.setTransactionId(orderProduct.getTransactionId());
            }
        }
        else {
            request.setOrderId("");
            request.setTransactionId("");
        }

        request.setRequestSource("MPL-AndroidApp");
        // The post runs on the io scheduler and its callbacks run on the main thread, which is why
        // onNext and onError can touch views and the dialog directly.
        HttpService.getInstance().getGenesysClient(genesysUrl).postLead(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<GenesysModel>() {
            @Override public void onNext(GenesysModel data) {
                genesysResponse = data;
                if(dialogReady) {
                    showSuccess();
                } else dialogReady = true;
            }

            // On failure the loading dialog is closed and the error goes to handleRetrofitError.
            // dialogReady is left as it is, so the pending timer may still call showSuccess.
            @Override public void onError(Throwable e) { hideProgressHUD(); dismissDialog(); handleRetrofitError(e, "my account: customer care", "my account: customer care"); }

            @Override public void onComplete() { }

            @Override public void onSubscribe(Disposable d) { }
        });
    }

    private void dismissDialog() { if(loadingDialog != null) loadingDialog.dismiss();}

    private void initViews() {
        phoneNumberField = findViewById(R.id.et_phone);
        submitButton = (LinearLayout) findViewById(R.id.llSubmit);
        englishRadio = findViewById(R.id.rbEnglish);
        hindiRadio = findViewById(R.id.rbHindi);
        languageGroup = findViewById(R.id.rgNumber);
        editPhoneLink = findViewById(R.id.tvEdit);
        slotLayout = (LinearLayout) findViewById(R.id.ll_slot);
        slotLabel = findViewById(R.id.tvSlot);
        scheduleLink = findViewById(R.id.tvSchedule);

        // English is the default, and its check icon is set by hand because the radio buttons use
        // right-side drawables, not the usual button marks.
        englishRadio.setChecked(true);
        englishRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked_circle, 0);
        hindiRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_bcg, 0);

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbEnglish: selectEnglish(); break;
                    case R.id.rbHindi: selectHindi(); break;
                    default: break;
                }
            }
        });

        bindContent();
        editPhoneLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the phone field editable and puts the cursor after the last character, so
                // the user can change the number that was filled in.
                phoneNumberField.setClickable(true);
                phoneNumberField.requestFocus();
                phoneNumberField.setCursorVisible(true);
                phoneNumberField.setTextIsSelectable(true);
                phoneNumberField.setSelection(phoneNumberField.getText().length());
            }
        });

        phoneNumberField.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Ten or more characters enable the button. Full validation only happens on submit
                // in validatePhone.
                if(s.toString().length()>9){
                    updateSubmitButton(true);
                }else{
                    updateSubmitButton(false);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (validatePhone())
                    submitRequest();
            }
        });

        // The schedule link and the slot label both open the same slot sheet.
        scheduleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCmsSheet();
            }
        });

        slotLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCmsSheet();
            }
        });
    }

    private void showResultSheet() {
        dismissDialog();
        // With no response, for example after an error, only the dialog is dismissed. The
        // isFinishing check avoids showing a fragment after the activity is closing.
        if (genesysResponse != null) {
            if (isFinishing()) return;
            CareWebFormBottomSheet bottomFragmentDialog = CareWebFormBottomSheet.newInstance(false, "", "CliqCallLanguageActivity", null, false, false, genesysResponse, orderProduct, false, "",true,null,0,0,null,0,0,null,"");
            bottomFragmentDialog.show(getSupportFragmentManager(), "bottomsheet");
        }
    }

    /**
     * The current phone, language and selected item are stored on cmsContent before the sheet
     * opens. bindContent reads the phone and language back from it if this object returns through
     * onProductSelected.
     */
    private void openCmsSheet(){
        if(cmsContent!=null) {
            cmsContent.setAddedPhoneNo(phoneNumberField.getText().toString());
            cmsContent.setSelectedRadioButton(language);
            cmsContent.setSelectedItem(selectedItem);
            ReturnSlotSheet bottomFragmentDialog = ReturnSlotSheet.newInstance(cmsContent, issueType, genesysUrl, orderProduct, isOrderRelated);
            bottomFragmentDialog.show(getSupportFragmentManager(), "bottomsheet");
        }
    }

    /**
     * Redraws the screen from the current fields. It runs once from initViews and again after each
     * onProductSelected call.
     */
    private void bindContent(){
        if(!TextUtils.isEmpty(slotDates)) {
            slotOptions = slotDates.split("@");
        }
        if(cmsContent!=null){
            isCallMeNow = cmsContent.getiSCallMeNow();
        }

        if(isCallMeNow){
            slotLayout.setVisibility(View.GONE);
        }else{
            // The slot label is shown only when there is at least one date piece. Otherwise the
            // label keeps its existing text and only its colour and the schedule link change.
            if(slotOptions!=null && GeneralUtils.isLessThan(0, slotOptions.length)){
                slotLabel.setText(slotOptions[0]);
                slotLayout.setVisibility(View.VISIBLE);
                scheduleLink.setVisibility(View.VISIBLE);
                slotLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                slotLabel.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else{
                scheduleLink.setVisibility(View.GONE);
                slotLabel.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        // Phone source priority: the number stored on cmsContent comes first, then the customer's
        // mobile number, and otherwise the field is left empty with the button disabled.
        if(cmsContent!=null && !TextUtils.isEmpty(cmsContent.getAddedPhoneNo())){
            phoneNumberField.setText(cmsContent.getAddedPhoneNo());
            phoneNumberField.setFocusableInTouchMode(true);
            updateSubmitButton(true);
        }else if(customer != null && !TextUtils.isEmpty(customer.getMobileNumber())){
            phoneNumberField.setText(customer.getMobileNumber());
            phoneNumberField.setFocusableInTouchMode(true);
            updateSubmitButton(true);
        }else{
            phoneNumberField.setText("");
            phoneNumberField.setEnabled(true);
            updateSubmitButton(false);
        }

        // The language is restored only when cmsContent carries a value. Any value other than
        // "Hindi", ignoring case, falls back to English.
        if(cmsContent !=null && cmsContent.getSelectedRadioButton()!=null ) {
            if(cmsContent.getSelectedRadioButton().equalsIgnoreCase("Hindi")) {
                hindiRadio.setChecked(true);
                selectHindi();
            }else{
                englishRadio.setChecked(true);
                selectEnglish();
            }
        }
    }

    /**
     * Replaces every piece of request state with the values passed in, then rebinds. Null slot
     * dates or a null component are stored as given.
     */
    @Override
    public void onProductSelected(String issueType, boolean status, String genesysUrl, OrderProduct orderProduct, boolean isOrderRelated, String strSelectedDate, CMSParagraphComponentContent callMeNowComponent, String bindslot, String selectedDropDownItem) {
        this.issueType = issueType;
        isCallMeNow = status;
        this.genesysUrl = genesysUrl;
        this.orderProduct = orderProduct;
        this.isOrderRelated = isOrderRelated;
        slotDates = strSelectedDate;
        cmsContent = callMeNowComponent;
        timeSlot = bindslot;
        selectedItem = selectedDropDownItem;
        bindContent();
    }

    @Override
    public void onSelectionChanged(boolean listVisible) {
        // The slot row is hidden while the other list is visible so the two do not overlap.
        if(listVisible) {
            slotLayout.setVisibility(View.GONE);
        } else {
            slotLayout.setVisibility(View.VISIBLE);
        }
    }

    private void selectEnglish() {
        language = "English";
        hindiRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_bcg, 0);
        englishRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked_circle, 0);
    }

    private void selectHindi() {
        language = "Hindi";
        englishRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_bcg, 0);
        hindiRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked_circle, 0);
    }

    /**
     * Uses the dialog views captured in showLoadingDialog, so it may only run after that method.
     */
    private void showSuccess() {
        dialogContentLayout.setVisibility(View.GONE);
        dialogSuccessLayout.setVisibility(View.VISIBLE);
        dialogRoot.setBackgroundColor(Color.parseColor("#da1c5c"));
        new Handler().postDelayed(new Runnable() { @Override public void run() { showResultSheet(); } }, 2000);
    }

    private void showLoadingDialog() {
        // A full-screen, non-cancelable dialog, so the back key cannot close it while the request
        // is pending. Its views are stored in fields for showSuccess.
        loadingDialog = new Dialog(context, android.R.style.Theme_Light);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_dialog);
        loadingDialog.setCancelable(false);
        dialogContentLayout = loadingDialog.findViewById(R.id.llContent);
        dialogSuccessLayout = loadingDialog.findViewById(R.id.llSuccess);
        dialogRoot = loadingDialog.findViewById(R.id.rootLayout);
        titleText = loadingDialog.findViewById(R.id.tvTitle);
        subtitleText = loadingDialog.findViewById(R.id.tvSubTitle);
        optionOneText = loadingDialog.findViewById(R.id.tvOptionOne);;
        optionTwoText = loadingDialog.findViewById(R.id.tvOptionTwo);
        titleText.setText(context.getResources().getString(R.string.call_soon));
        subtitleText.setText(context.getResources().getString(R.string.you_can_call));
        optionOneText.setText(context.getResources().getString(R.string.less_than_5_mins));
        optionTwoText.setText(context.getResources().getString(R.string.less_than_10_mins));
        loadingDialog.show();
    }

    private boolean validatePhone() {
        // The old error is cleared first, so only the current problem is shown. An empty field and
        // a number rejected by GeneralUtils.isValidMobileNumber each show their own message.
        phoneNumberField.setError(null);
        if (TextUtils.isEmpty(phoneNumberField.getText().toString())) {
            phoneNumberField.setError(getString(R.string.mobile_number));
            phoneNumberField.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(phoneNumberField.getText().toString()) && !GeneralUtils.isValidMobileNumber(phoneNumberField.getText().toString())) {
            phoneNumberField.setError(getString(R.string.error_invalid_phone_number_length));
            phoneNumberField.requestFocus();
            return false;
        }
        return true;
    }
}
