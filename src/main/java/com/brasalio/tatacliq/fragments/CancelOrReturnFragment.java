/*
 * Collects the cancellation or return reason for one order product, then hands off to the next
 * screen in the host CancelOrReturnActivity. newInstance packs the inputs as arguments, and
 * bindViews reads them back during onCreateView and fills the parent reason spinner. The spinner
 * listeners keep parentReasonCode, subReasonCode and selectedReasonMap current, and the
 * reverse-seal radios keep selectedRadioId. On submit those fields are checked; a cancel then
 * opens CancelOrderFragment, while a return builds a ReturnInitiate and opens the COD, return-mode
 * or customer-care screen. onAttach must run before onCreateView, because bindViews uses
 * hostActivity.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.adapters.OrderProductAdapter4;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnReasonMap;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.SubReturnReason;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;

/**
 * The fragment is itself the checked-change listener, so the yes and no reverse-seal radios share
 * one handler.
 */
public class CancelOrReturnFragment extends ToolbarFragment implements CompoundButton.OnCheckedChangeListener{

    private AppCompatTextView titleText;
    private View rootView = null;
    private CancelOrReturnActivity hostActivity;
    private EditText commentField;
    private AppCompatTextView closeText;
    private RecyclerView productList;
    private ReturnProductDetailResponse productDetails;
    private TextView submitText;
    private OrderProduct orderProduct;
    private Order order = null;
    /**
     * parentReasonCode stays null until a spinner label matches a reason entry, and submit reads
     * null as no reason chosen. parentReason holds the matching label, which becomes the activity
     * comment on a return.
     */
    private String parentReasonCode = null,subReasonCode=null,parentReason = "";
    /**
     * The reason entry whose sub reasons the sub spinner lists; the sub listener searches it to
     * turn a label into a code.
     */
    private ReturnReasonMap selectedReasonMap = null;
    private CardView reverseSealCard;
    private AppCompatRadioButton yesRadio,noRadio;
    /**
     * -1 means no radio has been picked and no sub reason position is waiting to be restored.
     */
    private int selectedRadioId = -1,selectedSubPosition=-1;
    private boolean returnAutomationFlow;
    /**
     * When non-null, reasons come from getReturnReasonMap and can carry sub reasons. When null,
     * they come from getReturnReasonDetailsList with no sub reasons.
     */
    private ReturnRequestResponse returnRequest;
    private CliqSpinner parentReasonSpinner,subReasonSpinner;
    private ArrayList<String> parentReasons,subReasons;

    /**
     * Reads the arguments, finds the views and wires the listeners, assuming the order product and
     * product-details arguments are present. It runs from onCreateView, so the radios found here
     * exist by the time onViewCreated attaches their listener.
     */
    private void bindViews()
    {
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");

        // order stays null when that argument is absent, which is why submit null-checks it before
        // reading the payment method.
        if((Order) getArguments().getSerializable("INTENT_PARAM_ORDER")!=null)
        {
            order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        }
        returnAutomationFlow=getArguments().getBoolean("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW",false);
        productDetails = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        parentReasonSpinner = (CliqSpinner) rootView.findViewById(R.id.parentReasonSpinner);
        subReasonSpinner = (CliqSpinner) rootView.findViewById(R.id.subReasonSpinner);
        titleText = rootView.findViewById(R.id.title_text);
        reverseSealCard = rootView.findViewById(R.id.reverse_seal_card);

        // The card's visibility also decides whether submit demands a yes or no answer.
        if(productDetails.isShowReverseSealFrJwlry()){
            reverseSealCard.setVisibility(View.VISIBLE);
        }else
            reverseSealCard.setVisibility(View.GONE);

        yesRadio = rootView.findViewById(R.id.reverse_seal_yes);
        noRadio = rootView.findViewById(R.id.reverse_seal_no);
        closeText = rootView.findViewById(R.id.close_text);
        productList = rootView.findViewById(R.id.product_list);
        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        productList.setAdapter(new OrderProductAdapter4(hostActivity, productDetails.getOrderProductList()));
        submitText = rootView.findViewById(R.id.submit_text);
        commentField = rootView.findViewById(R.id.comment_field);
        // Cancel sets the toolbar title and cancel hint, while a return only sets the return hint.
        // Each branch logs its screen with the saved pin code.
        if(orderProduct.isCancel())
        {
            hostActivity.setToolBarTitle(getString(R.string.cancel));
            titleText.setText(getString(R.string.cancel_hint_text));
            AnalyticsTracker.trackCampaignLink(hostActivity, "my account: cancel order", "Cancellation Screen", AppPreferences.getInstance(hostActivity.getBaseContext()).getString2("saved_pin_code", "110001"), false, "");
        }
        else
        {
            titleText.setText(getString(R.string.return_hint_text));
            AnalyticsTracker.trackCampaignLink(hostActivity, "my account: return order", "Return reason screen", AppPreferences.getInstance(hostActivity).getString2("saved_pin_code", "110001"), false, "");
        }

        // The comment field is only offered when a return request is present
        if(returnRequest == null){
            commentField.setVisibility(View.GONE);
        }else
            commentField.setVisibility(View.VISIBLE);
        // Listeners go on only after submitText and closeText are found, and populateReasons reads
        // the productDetails set above.
        setClickListeners();
        populateReasons(productDetails);

        // The keyboard's go action on the comment field submits in the same way as the submit
        // button.
        commentField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitCancelOrReturn();
                return true;
            }
            return false;
        });
    }

    /**
     * The boolean is stored as a serializable and read back with getBoolean in bindViews, which
     * defaults to false when it is missing.
     */
    public static CancelOrReturnFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetails, ReturnRequestResponse returnRequest, boolean returnAutomation) {
        CancelOrReturnFragment fragment = new CancelOrReturnFragment();
        Bundle args = new Bundle();

        args.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        args.putSerializable("INTENT_PARAM_ORDER", order);
        args.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetails);
        args.putSerializable("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW", returnAutomation);
        args.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
        fragment.setArguments(args);

        return fragment;
    }

    private void submitCancelOrReturn() {
        hostActivity.hideSoftKeypad();
        hostActivity.comment = "";
        // Checks run in order: a missing parent reason is reported before a missing reverse-seal
        // answer. Nothing opens while either check fails.
        if(parentReasonCode == null)
        {
            hostActivity.displayToastWithTrackError(getString(R.string.select_cancel_reason), Toast.LENGTH_LONG, "my account: cancel order", true, true,"Cancellation Screen");
        }else if(reverseSealCard.getVisibility() == View.VISIBLE && selectedRadioId == -1){
            hostActivity.displayToastWithTrackError(getString(R.string.select_reverse_seal_option),Toast.LENGTH_LONG, "my account: cancel order", true, true,"Cancellation Screen");
        }else{
            // A yes pick sends the reverse-seal yes value. Any other state, including -1 when the
            // card was hidden, takes the no value. Both stay null when the response has no
            // reverse-seal data.
            String reverseSealValue=null;

            if(selectedRadioId == R.id.reverse_seal_yes){
                if(productDetails.getReverseSealFrJwlry()!=null){
                    reverseSealValue = productDetails.getReverseSealFrJwlry().getYes();
                }
            }else{
                if(productDetails.getReverseSealFrJwlry()!=null){
                    reverseSealValue = productDetails.getReverseSealFrJwlry().getNo();
                }
            }

            // Cancel and return are two separate checks on the order product's flags.
            if(orderProduct.isCancel())
            {
                CancelOrderFragment cancelOrderFragment = CancelOrderFragment.newInstance(order, orderProduct, productDetails,parentReasonCode,parentReason,null,returnAutomationFlow);
                hostActivity.showFragment(cancelOrderFragment, true);
            }
            if(orderProduct.isReturned())
            {
                ReturnInitiate returnInitiate=new ReturnInitiate();
                returnInitiate.setReturnReasonCode(parentReasonCode);
                // The parent reason label becomes the activity comment only on this path; each
                // submit first clears it to empty.
                hostActivity.comment = parentReason;
                returnInitiate.setReverseSealAvailable(reverseSealValue);
                // A parent without sub reasons sends an empty code instead of null.
                if(subReasonCode==null){
                    subReasonCode = "";
                }
                returnInitiate.setSubReasonCode(subReasonCode);

                // Only a non-blank comment is attached, and it is trimmed first. For example, "
                // damaged  " is sent as "damaged", while "   " leaves the comment unset.
                if(commentField.getText().toString().length()>0 && commentField.getText().toString().trim().length()>0){
                    returnInitiate.setComment(commentField.getText().toString().trim());
                }

                // COD orders go to the COD return step whatever return modes are offered.
                if(order != null && "COD".equals(order.getPaymentMethod())){
                    CodReturnFragment codReturnFragment = CodReturnFragment.newInstance(orderProduct,order,productDetails,returnRequest,returnInitiate);
                    hostActivity.showFragment(codReturnFragment, true);
                }else{
                    // Otherwise the return-mode screen opens when at least one of self courier,
                    // quick drop or schedule pickup is offered, and customer care opens when none
                    // is.
                    if(productDetails.getReturnModes().isSelfCourier() || productDetails.getReturnModes().isQuickDrop() || productDetails.getReturnModes().isSchedulePickup()){
                        ReturnModeFragment returnModeFragment = ReturnModeFragment.newInstance(orderProduct,order,productDetails,returnRequest,returnInitiate);
                        hostActivity.showFragment(returnModeFragment, true);
                    }else{
                        CustomerCareFragment defaultReturnFragment = CustomerCareFragment.newInstance();
                        hostActivity.showFragment(defaultReturnFragment, true);
                    }
                }
            }
        }
    }

    private void setClickListeners() {
        submitText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitCancelOrReturn();
            }
        });
        closeText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Close ends the whole host activity, not just this fragment.
                hostActivity.finish();
            }
        });
    }

    /**
     * Re-registered each time a parent reason with sub reasons is chosen. It maps the chosen label
     * back to its code by scanning selectedReasonMap, and the first matching label wins. If no
     * label matches, subReasonCode keeps its previous value.
     */
    private void setSubReasonListener(){
        subReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSubPosition=position;
                if( selectedReasonMap!=null){
                    for(SubReturnReason subReason:selectedReasonMap.getSubReasons()){
                        if(subReason.getSubReturnReason().equals(subReasonSpinner.getSelectedItem().toString())){
                            subReasonCode=subReason.getSubReasonCode();
                            break;
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Turns the chosen parent label into a code by scanning whichever reason list matches
     * returnRequest.
     */
    private void setParentReasonListener(){
        parentReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(returnRequest!=null){
                    for(ReturnReasonMap reasonMap:productDetails.getReturnReasonMap()){
                        if(reasonMap.getParentReturnReason().equals(parentReasonSpinner.getSelectedItem().toString())){
                            // Picking a different parent clears the sub code and position. Picking
                            // the same parent again keeps them so the sub reason can be restored
                            // below. For example, parent A with sub position 2 chosen again keeps
                            // 2 and reselects it, while switching to B resets it to -1.
                            if(parentReasonCode == null || !parentReasonCode.equals(reasonMap.getParentReasonCode())){
                                subReasonCode = null;
                                selectedSubPosition = -1;
                            }
                            parentReasonCode = reasonMap.getParentReasonCode();
                            parentReason = reasonMap.getParentReturnReason();
                            // Only parents with at least one sub reason update selectedReasonMap
                            // and show the sub spinner. Others leave both as they were.
                            if(reasonMap.getSubReasons()!=null && reasonMap.getSubReasons().size()>0){
                                selectedReasonMap=reasonMap;
                                subReasonSpinner.setVisibility(View.VISIBLE);
                                subReasons=new ArrayList<String>();
                                for(SubReturnReason subReason:reasonMap.getSubReasons()){
                                    subReasons.add(subReason.getSubReturnReason());
                                }
                                subReasonSpinner.setData(subReasons);
                                setSubReasonListener();

                                // Restore the previously chosen sub reason
                                if(selectedSubPosition!=-1){
                                    subReasonSpinner.setSelection(selectedSubPosition);
                                }
                            }
                            break;
                        }
                    }
                }else{
                    // This loop does not break, so when labels repeat, the last matching entry's
                    // code is kept.
                    for(ReturnReasonMap reasonMap:productDetails.getReturnReasonDetailsList()){
                        if(reasonMap.getParentReturnReason().equals(parentReasonSpinner.getSelectedItem().toString())){
                            selectedReasonMap=reasonMap;
                            parentReasonCode = reasonMap.getParentReasonCode();
                            parentReason = reasonMap.getParentReturnReason();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the parent spinner with labels in list order and attaches the listener after setData.
     * A null or empty list leaves the spinner empty, so parentReasonCode stays null and submit
     * shows the select-reason toast.
     */
    private void populateReasons(ReturnProductDetailResponse attachedData){
        parentReasonSpinner.setSpinnerHintText(getResources().getString(R.string.select_reason_hint));
        subReasonSpinner.setSpinnerHintText(getResources().getString(R.string.select_sub_reason_hint));

        parentReasonSpinner.setEnabled(true);
        parentReasonSpinner.setSelection(0);
        productDetails=attachedData;
        parentReasons=new ArrayList<>();
        if(returnRequest!=null){
            if (attachedData != null && !GeneralUtils.isNullOrEmpty(attachedData.getReturnReasonMap())) {
                for (ReturnReasonMap reasonMap : attachedData.getReturnReasonMap()) {
                    parentReasons.add(reasonMap.getParentReturnReason());
                }
            }
        }else{
            if (attachedData != null && !GeneralUtils.isNullOrEmpty(attachedData.getReturnReasonDetailsList())) {
                for (ReturnReasonMap reasonMap : attachedData.getReturnReasonDetailsList()) {
                    parentReasons.add(reasonMap.getParentReturnReason());
                }
            }
        }
        parentReasonSpinner.setData(parentReasons);
        setParentReasonListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CancelOrReturnActivity, or this cast throws ClassCastException.
        hostActivity = (CancelOrReturnActivity) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While offline, any radio change clears both radios and the stored choice and shows a
        // connectivity snackbar, so no answer can be recorded.
        if(GeneralUtils.isNetworkConnected(hostActivity)) {
            // Yes and No act as a single choice
            switch (buttonView.getId()) {
                case R.id.reverse_seal_yes:
                    // isPressed limits updates to user taps. The setChecked(false) call on the
                    // other radio re-enters this method with isChecked false and changes nothing.
                    if (isChecked && buttonView.isPressed()) {
                        noRadio.setChecked(false);
                        selectedRadioId = buttonView.getId();
                    }
                    break;
                case R.id.reverse_seal_no:
                    if (isChecked && buttonView.isPressed()) {
                        yesRadio.setChecked(false);
                        selectedRadioId = buttonView.getId();
                    }
                    break;
            }
        }else{
            selectedRadioId = -1;
            noRadio.setChecked(false);
            yesRadio.setChecked(false);
            Snackbar.make(hostActivity.findViewById(android.R.id.content), getString(R.string.error_connectivity),Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews needs rootView set before it calls findViewById, so inflation comes first.
        rootView = inflater.inflate(R.layout.fragment_cancel_return, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Radio listeners are always attached. onCheckedChanged checks the connection on each tap.
        noRadio.setOnCheckedChangeListener(this);
        yesRadio.setOnCheckedChangeListener(this);
        // The connectivity snackbar also appears once when the view is created offline, before any
        // tap.
        if(!GeneralUtils.isNetworkConnected(hostActivity)) {
            Snackbar.make(hostActivity.findViewById(android.R.id.content), getString(R.string.error_connectivity),Snackbar.LENGTH_LONG).show();
        }
    }
}
