/*
 * Runs the refund step of a return: it sends the chosen return reason, shows the return types the
 * server allows, fetches refund modes when the refund type is tapped, and submits the chosen
 * refund mode. Each step is a network call whose result feeds the next. submitReturnReason yields
 * returnId and the type list, updateReturnType yields refund modes plus a newer returnId,
 * typeOfRefund and delivery address id, and updateRefundMode2 hands those to the host through
 * ReturnProductListener. The fields returnType, selectedRefundMode and bankDetails, together with
 * the agree checkbox, decide whether submit is enabled. Choosing CLIQ_CASH checks the wallet
 * first, BANK_ACCOUNT needs bank details, and an Adobe Target request can add text before the
 * CLIQ_CASH callout.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddBankDetailsActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.ReturnProductListener;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.EGVProductInfoResponse;
import com.brasalio.tatacliq.model.RefundMode;
import com.brasalio.tatacliq.model.RefundOrReplacementType;
import com.brasalio.tatacliq.model.ReturnTypeModel;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.TypeOfReturn;
import com.brasalio.tatacliq.model.UpdateRefundModeRequest;
import com.brasalio.tatacliq.model.UpdateReturnReasonRequestModel;
import com.brasalio.tatacliq.model.UpdateReturnTypeRequestModel;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Expects the attached context to be a BaseActivity, since every progress, toast and error call
 * casts it; ReturnProductListener callbacks fire only when the host also implements that
 * interface.
 */
public class ReturnRefundFragment extends BaseProductFragment {
    private View rootView;
    private TextView reasonTextView;
    private TextView subReasonTextView;
    /**
     * This field and the six below it come from the fragment arguments in initViews; all but
     * orderId are sent by submitReturnReason, and orderId goes to the bank details screen and the
     * Target request.
     */
    private String orderId;
    private String transactionId;
    private String sellerOrderNumber;
    private String reasonCode;
    private String subReasonCode;
    private String comments;
    private String uploadedImageUrls;
    private String reverseSealAvailability;
    private TextView refundTypeTextView;
    private TextView refundCalloutView;
    private TextView replacementTypeTextView;
    private TextView replacementCalloutView;
    /**
     * Code of the return type the user tapped; non-empty means refund modes were requested for it,
     * and isActionEnabled treats that as a step that can be undone.
     */
    private String returnType;
    /**
     * Set first from the return-reason response and then replaced by the refund-mode response, so
     * updateRefundMode2 always sends the latest id the server returned.
     */
    private String returnId;
    private TextView submitButton;
    /**
     * The refund mode whose row was tapped; null until a row is tapped, and cleared again by a
     * failed wallet check or by isActionEnabled.
     */
    private RefundMode selectedRefundMode;
    /**
     * Held once loaded or entered so a later BANK_ACCOUNT selection can show it without another
     * request; isActionEnabled clears it.
     */
    private BankDetails bankDetails;
    private LinearLayout refundLayout;
    private LinearLayout replacementLayout;
    /**
     * This and deliveryAddressId are copied from the refund-mode response and passed unchanged to
     * onReturnValidated after a successful submit.
     */
    private String typeOfRefund;
    private String deliveryAddressId;
    private CliqCashActivationDialog walletOtpDialog;
    /**
     * Starts empty so the concatenation in populateRefundModes adds nothing unless
     * parseCliqCashExperiment has filled it, and it is read only at that point.
     */
    private String cliqCashText = "";

    /**
     * Opens AddBankDetailsActivity for the current order; existing details are passed along so the
     * screen can start from them, and the result comes back to onActivityResult.
     */
    private void openBankDetailsScreen() {
        Intent intent = new Intent(context, AddBankDetailsActivity.class);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "Return");
        if (bankDetails != null) {
            intent.putExtra("INTENT_PARAM_BANK_DETAILS_OBJECT", bankDetails);
        }

        // The request code must match the one checked in onActivityResult, otherwise entered bank
        // details would be ignored.
        startActivityForResult(intent, 1067);
    }

    /**
     * Enables submit only when a return type is chosen, a refund mode is selected, bank details
     * exist if that mode is BANK_ACCOUNT, and the agree box is ticked; for example BACK_TO_SOURCE
     * with the box ticked is enough, while BANK_ACCOUNT with bankDetails still null stays
     * disabled.
     */
    private void updateSubmitButtonState() {
        if (!TextUtils.isEmpty(returnType) && selectedRefundMode != null
                && (!"BANK_ACCOUNT".equalsIgnoreCase(selectedRefundMode.getRefundModeCode()) || "BANK_ACCOUNT".equalsIgnoreCase(selectedRefundMode.getRefundModeCode()) && bankDetails != null)
                && ((CheckBox) rootView.findViewById(R.id.agree_checkbox)).isChecked()) {
            submitButton.setEnabled(true);
            // A disabled button is also faded to 0.4 alpha so its state is visible;
            // selectRefundMode uses the same pair of values directly.
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.4f);
        }
    }

    /**
     * Fetches the customer's saved bank details; success shows them, while failure or an error
     * shows bank_not_added_view, whose click listener from populateRefundModes opens the entry
     * screen.
     */
    private void loadBankDetails() {
        ((BaseActivity) context).showProgressHUD(false);

        // Work runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks may touch views directly; the other requests here follow the same pattern.
        HttpService.getInstance().getCustomerBankDetails()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankDetails>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BankDetails response) {
                        ((BaseActivity) context).hideProgressHUD();

                        if (response != null && response.isSuccess()) {
                            bankDetails = response;
                            showBankDetails();
                        } else {
                            rootView.findViewById(R.id.bank_not_added_view).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        rootView.findViewById(R.id.bank_not_added_view).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the Target payload as JSON; only when CliqCashRefundExp.visible parses as true is
     * additionalText stored with a trailing space, so "Get extra" becomes "Get extra " before the
     * callout. Any parse error, including a missing additionalText, is caught and leaves
     * cliqCashText as it was.
     */
    private void parseCliqCashExperiment(String value) {
        if (value != null && !TextUtils.isEmpty(value)) {
            try {

                JSONObject jsonObject = new JSONObject(value);
                if (jsonObject.has("CliqCashRefundExp") && jsonObject.getJSONObject("CliqCashRefundExp") != null && jsonObject.getJSONObject("CliqCashRefundExp").has("visible")) {
                    boolean showCliqCash=Boolean.parseBoolean(jsonObject.getJSONObject("CliqCashRefundExp").get("visible").toString());
                    if(showCliqCash){
                        cliqCashText = jsonObject.getJSONObject("CliqCashRefundExp")
                                .get("additionalText").toString() + " ";
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the reason, sub-reason, comments, image URLs and seal flag, and receives the allowed
     * return types; this is the first server step and also the retry target of the error view.
     */
    private void submitReturnReason() {
        UpdateReturnReasonRequestModel requestModel = new UpdateReturnReasonRequestModel();
        requestModel.setComments(comments);
        requestModel.setReturnReasonCode(reasonCode);
        requestModel.setReturnSubReasonCode(subReasonCode);
        requestModel.setUploadedImageURLs(uploadedImageUrls);
        requestModel.setReverseSealAvailability(reverseSealAvailability);
        ((BaseActivity) context).showProgressHUD(false);
        HttpService.getInstance().updateReturnReasonGetReturnType(sellerOrderNumber, transactionId, requestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnTypeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReturnTypeModel response) {
                        ((BaseActivity) context).hideProgressHUD();
                        // A successful reply hides the error view that an earlier failure may have
                        // shown.
                        rootView.findViewById(R.id.error_view).setVisibility(View.GONE);

                        // A reply with no return types changes nothing on screen; otherwise its
                        // returnId is kept for the next two requests.
                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getTypeOfReturn())) {
                            returnId = response.getReturnId();
                            populateReturnType(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error view, whose error_text_view click calls
                        // submitReturnReason again.
                        rootView.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "Replace and Refunds screen","Return and Refund");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks Adobe Target for the cliqCashRefundmBox location with the order id as a parameter; the
     * callback runs whenever the content arrives, independently of the return calls.
     */
    private void fetchTargetContent() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("OrderId", orderId);

            TargetParameters targetParams = (new TargetParameters.Builder()).parameters(params).build();
            TargetRequest request = new TargetRequest("cliqCashRefundmBox", targetParams, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {

                    // Target returns the supplied default string when no offer applies, so that
                    // value means there is no experiment text to parse.
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }

                    parseCliqCashExperiment(value);
                }
            });
            List<TargetRequest> requests = new ArrayList<TargetRequest>();
            requests.add(request);
            TargetParameters defaultParameters = new TargetParameters.Builder().profileParameters(new HashMap<String, String>()).build();
            Target.retrieveLocationContent(requests, defaultParameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the user's wallet exists and is OTP-verified before the CLIQ_CASH mode can be
     * submitted; the progress HUD is shown from onSubscribe rather than before subscribing.
     */
    private void loadEgvProductInfo() {
        HttpService.getInstance()
                .egvProductInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EGVProductInfoResponse>() {

                    @Override
                    public void onSubscribe(Disposable s) {
                        ((BaseActivity) context).showProgressHUD(false);
                    }

                    @Override
                    public void onNext(EGVProductInfoResponse response) {

                        ((BaseActivity) context).hideProgressHUD();

                        if (response != null && response.isSuccess()) {
                            // If either wallet check fails the OTP dialog is shown and the submit
                            // button stays disabled as selectRefundMode left it; only a fully
                            // ready wallet re-evaluates the button.
                            if (!response.isWalletCreated()
                                    || !response.isWalletOtpVerified()) {
                                showWalletOtpDialog(response);
                            } else {
                                updateSubmitButtonState();
                            }
                        } else {
                            ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(false);
                            ((BaseActivity) context)
                                    .displayToastWithTrackErrorWithAPIName(response != null && !TextUtils.isEmpty(response.getFailureMessage()) ? response.getFailureMessage() :
                                                    context.getString(R.string.something_went_wrong),
                                            Toast.LENGTH_LONG,
                                            "Replace and Refunds screen",
                                            true,
                                            true,
                                            "Return and Refund",
                                            "egvProductInfo",
                                            response != null ? response.getErrorCode() : "null"
                                    );
                        }
                    }

                    // A failed request also unticks the CLIQ_CASH radio; selectedRefundMode is
                    // left as it was, but submit stays disabled because only the success path
                    // re-enables it.
                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(false);
                        ((BaseActivity) context).handleRetrofitError(e, "Replace and Refunds screen", "Return and Refund");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Must run after rootView is inflated, since it looks up every view through it and starts the
     * first request before returning.
     */
    private void initViews() {
        refundLayout = rootView.findViewById(R.id.refund_layout);
        replacementLayout = rootView.findViewById(R.id.replacement_layout);
        reasonTextView = rootView.findViewById(R.id.return_reason_view);
        subReasonTextView = rootView.findViewById(R.id.return_sub_reason_view);
        TextView cliqCashTextView = rootView.findViewById(R.id.cliq_cash_info_view);
        refundTypeTextView = rootView.findViewById(R.id.refund_type_view);
        refundCalloutView = rootView.findViewById(R.id.refund_callout_view);
        replacementTypeTextView = rootView.findViewById(R.id.replacement_type_view);
        replacementCalloutView = rootView.findViewById(R.id.replacement_callout_view);
        submitButton = rootView.findViewById(R.id.proceed_button);
        Bundle bundle = getArguments();
        // The whole agree row toggles the checkbox, so a tap anywhere on it flips the state and
        // re-checks the submit rule.
        rootView.findViewById(R.id.agree_layout).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((CheckBox) rootView.findViewById(R.id.agree_checkbox)).setChecked(
                        !((CheckBox) rootView.findViewById(R.id.agree_checkbox)).isChecked());
                updateSubmitButtonState();
            }
        });

        // Without arguments all these fields stay null, and the requests below are sent with null
        // values.
        if (bundle != null) {
            orderId = bundle.getString("INTENT_PARAM_ORDER_ID");
            transactionId = bundle.getString("INTENT_PARAM_TRANSACTION_ID");
            sellerOrderNumber = bundle.getString("INTENT_PARAM_SELLER_ORDER_NUMBER");
            reasonCode = bundle.getString("INTENT_PARAM_SELECTED_REASON_CODE");
            subReasonCode = bundle.getString("INTENT_PARAM_SELECTED_SUB_REASON_CODE");
            comments = bundle.getString("INTENT_PARAM_RETURN_COMMENT");
            uploadedImageUrls = bundle.getString("INTENT_PARAM_RETURN_UPLOADED_URLS");
            reverseSealAvailability = bundle.getString("INTENT_PARAM_RETURN_REVERSE_SEAL_AVAILABILITY");
        }

        rootView.findViewById(R.id.error_text_view).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitReturnReason();
            }
        });

        // Starts the return-type request right away; the Target request at the end of this method
        // runs alongside it.
        submitReturnReason();
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                validateAndProceed();
            }
        });

        // The experiment text is only used when refund modes are drawn, which happens after the
        // user taps the refund type, so it normally has time to arrive.
        fetchTargetContent();
    }

    /**
     * Builds the OTP dialog from the product info reply and routes its result to
     * onWalletOtpResult.
     */
    private void showWalletOtpDialog(EGVProductInfoResponse productInfoResponse) {
        walletOtpDialog = new CliqCashActivationDialog((BaseActivity) context, productInfoResponse, taskResult -> onWalletOtpResult(taskResult));
        walletOtpDialog.setCanceledOnTouchOutside(true);
        walletOtpDialog.show();
    }

    private void onWalletOtpResult(TaskResult taskResult) {
        // On failure, or when the wallet is still not created or verified, the CliQ Cash choice is
        // undone. On success the button state is checked again.
        if (!taskResult.isSuccessful()
                || !((VerifyWalletOtpResponse) taskResult.getData()).isWalletCreated()
                || !((VerifyWalletOtpResponse) taskResult.getData()).isWalletOtpVerified()) {
            ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(false);
            // Clearing the mode makes updateSubmitButtonState disable submit, so the user must
            // pick a refund mode again.
            selectedRefundMode = null;
            updateSubmitButtonState();
        } else {
            updateSubmitButtonState();
        }
    }

    /**
     * Repeats the submit rule check by check in the same order, showing a specific toast for the
     * first missing piece; only when all pass is the refund mode sent.
     */
    private void validateAndProceed() {
        if (TextUtils.isEmpty(returnType)) {
            ((BaseActivity) context).displayToastWithTrackError(
                    context.getString(R.string.return_type_not_selected_error),
                    Toast.LENGTH_LONG, "Replace and Refunds screen", false, false, "Return and Refund");
        } else if (selectedRefundMode == null) {
            ((BaseActivity) context).displayToastWithTrackError(
                    context.getString(R.string.refund_mode_not_selected_error),
                    Toast.LENGTH_LONG, "Replace and Refunds screen", false, false, "Return and Refund");
        } else if ("BANK_ACCOUNT".equalsIgnoreCase(selectedRefundMode.getRefundModeCode()) && bankDetails == null) {
            ((BaseActivity) context).displayToastWithTrackError(
                    context.getString(R.string.bank_detail_empty_error),
                    Toast.LENGTH_LONG, "Replace and Refunds screen", false, false, "Return and Refund");
        } else if (!((CheckBox) rootView.findViewById(R.id.agree_checkbox)).isChecked()) {
            ((BaseActivity) context).displayToastWithTrackError(
                    context.getString(R.string.select_agree_checkbox_error),
                    Toast.LENGTH_LONG, "Replace and Refunds screen", false, false, "Return and Refund");
        } else {
            // All preconditions hold here, so updateRefundMode2 can use selectedRefundMode without
            // a null check.
            updateRefundMode2();
        }
    }

    /**
     * Draws the reply from submitReturnReason: products, optional mediation callout, reason,
     * sub-reason, comments and the refund type row, then re-checks the submit button.
     */
    private void populateReturnType(ReturnTypeModel returnTypeModel) {

        if (returnTypeModel == null) {
            return;
        }

        showOrderProducts(returnTypeModel.getProducts(),
                returnTypeModel.getBundledAssociatedItems(),
                (CardView) rootView.findViewById(R.id.card_view), true);

        // The mediation callout is shown only when the server sent one; populateRefundModes hides
        // it later and isActionEnabled brings it back.
        if (!TextUtils.isEmpty(returnTypeModel.getMediationCallout())) {
            rootView.findViewById(R.id.mediation_info_view_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.mediation_info_view)).setText(returnTypeModel.getMediationCallout());
        }

        setHighlightedLabel(returnTypeModel.getReturnReason(), reasonTextView);
        setBoldLabel(returnTypeModel.getReturnSubReason(), subReasonTextView);
        setExpandableText(returnTypeModel.getComments(),
                (LinearLayout) rootView.findViewById(R.id.comment_layout),
                false);

        // Replacement is not offered on this screen; keep only the other return types
        if (!GeneralUtils.isNullOrEmpty(returnTypeModel.getTypeOfReturn())) {
            // Builds a new list and writes it back into the model, so the loops below see only the
            // non-replacement types.
            List<TypeOfReturn> typeOfReturns = new ArrayList<>();
            for (TypeOfReturn typeOfReturn : returnTypeModel.getTypeOfReturn()
            ) {
                if (!"REPLACEMENT".equalsIgnoreCase(typeOfReturn.getTypeOfReturnCode())) {
                    typeOfReturns.add(typeOfReturn);
                }
            }

            returnTypeModel.setTypeOfReturn(typeOfReturns);
        }

        // If filtering emptied the list, for example a reply holding only a REPLACEMENT entry, the
        // host is asked to refresh instead of showing an empty section.
        if (!GeneralUtils.isNullOrEmpty(returnTypeModel.getTypeOfReturn())) {

            rootView.findViewById(R.id.return_type_section_view).setVisibility(View.VISIBLE);

            for (final TypeOfReturn typeOfReturn : returnTypeModel.getTypeOfReturn()
            ) {
                if (typeOfReturn != null && "REPLACEMENT".equalsIgnoreCase(typeOfReturn.getTypeOfReturnCode())) {
                    replacementLayout.setVisibility(View.VISIBLE);

                    replacementTypeTextView.setText(returnTypeModel.getTypeOfReturn().get(1).getTypeOfReturn());
                    replacementCalloutView.setText(returnTypeModel.getTypeOfReturn().get(1).getCallout());
                }

                // The refund row shows the server's label and callout, and a tap on it requests
                // refund modes for that type.
                if (typeOfReturn != null && "REFUND".equalsIgnoreCase(typeOfReturn.getTypeOfReturnCode())) {
                    refundLayout.setVisibility(View.VISIBLE);

                    refundTypeTextView.setText(typeOfReturn.getTypeOfReturn());
                    refundCalloutView.setText(typeOfReturn.getCallout());

                    refundLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {

                            AnalyticsTracker.trackRefundTypeClick(context, "Replace and Refunds screen",

                                    "Refund type screen", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                            // Removing the compound drawable marks the row as chosen;
                            // isActionEnabled puts the arrow drawable back when the choice is
                            // undone.
                            refundTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                            updateReturnType(typeOfReturn.getTypeOfReturnCode());
                        }
                    });
                }
            }

            // The bank_account_options_layout is shown only when more than one return type remains
            // after filtering.
            if (returnTypeModel.getTypeOfReturn().size() > 1) {
                rootView.findViewById(R.id.bank_account_options_layout).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.bank_account_options_layout).setVisibility(View.GONE);
            }
        } else if (context instanceof ReturnProductListener) {
            ((ReturnProductListener) context).onRefresh();
        }

        updateSubmitButtonState();
    }

    /**
     * Fills the refund mode section from the refund-mode reply: disclaimer, agree row and one row
     * each for the CLIQ_CASH and bank-type modes, each selecting its mode on tap.
     */
    private void populateRefundModes(RefundOrReplacementType refundOrReplacementType) {
        boolean isVisible = false;

        if (refundOrReplacementType != null) {
            // Once refund modes are shown the mediation callout is hidden so the disclaimer and
            // options take its place.
            rootView.findViewById(R.id.mediation_info_view_layout).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.disclaimer_text_view)).setText(refundOrReplacementType.getDisclaimer());
            rootView.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);

            if (!GeneralUtils.isNullOrEmpty(refundOrReplacementType.getRefundModes())) {
                isVisible = true;
                // The refund callout gives way to the options layout; isActionEnabled reverses
                // both changes.
                rootView.findViewById(R.id.refund_callout_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.refund_options_layout).setVisibility(View.VISIBLE);

                for (final RefundMode refundMode : refundOrReplacementType.getRefundModes()
                ) {
                    if (refundMode != null) {
                        if ("CLIQ_CASH".equalsIgnoreCase((refundMode.getRefundModeCode()))) {
                            ((TextView) rootView.findViewById(R.id.cliq_cash_header_text_view)).setText(refundMode.getMode());
                            rootView.findViewById(R.id.cliq_cash_header_layout).setVisibility(View.VISIBLE);
                            // cliqCashText already ends with a space when set, so for example
                            // "Extra " plus the callout reads as one sentence, and an empty prefix
                            // leaves the callout unchanged.
                            String additional=cliqCashText + refundMode.getCallout();
                            ((TextView) rootView.findViewById(R.id.cliq_cash_callout_text_view)).setText(additional);
                            rootView.findViewById(R.id.cliq_cash_header_layout).setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    selectedRefundMode = refundMode;
                                    selectRefundMode();
                                }
                            });
                        } else if ("BANK_ACCOUNT".equalsIgnoreCase(refundMode.getRefundModeCode())
                                || "BACK_TO_SOURCE".equalsIgnoreCase(refundMode.getRefundModeCode())) {
                            ((TextView) rootView.findViewById(R.id.bank_account_header_text_view)).setText(refundMode.getMode());
                            rootView.findViewById(R.id.bank_account_header_layout).setVisibility(View.VISIBLE);

                            ((TextView) rootView.findViewById(R.id.bank_account_callout_text_view)).setText(refundMode.getCallout());
                            rootView.findViewById(R.id.bank_account_header_layout).setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    selectedRefundMode = refundMode;
                                    selectRefundMode();
                                }
                            });
                        }
                    }
                }

                // This view is shown by loadBankDetails when no details exist, and tapping it
                // tracks the click and opens the bank entry screen.
                rootView.findViewById(R.id.bank_not_added_view).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        AnalyticsTracker.trackAddBankDetailsClick(context, "Replace and Refunds screen",

                                "Returns Add Bank details Page", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                        openBankDetailsScreen();
                    }
                });
            }
        }

        // When the reply carried no refund modes, the host is asked to refresh the flow.
        if (!isVisible && context instanceof ReturnProductListener) {
            ((ReturnProductListener) context).onRefresh();
        }
    }

    /**
     * Shows masked bank details, wires the edit link to the entry screen and re-checks the submit
     * button, which can now be enabled for BANK_ACCOUNT.
     */
    private void showBankDetails() {

        if (bankDetails != null) {
            rootView.findViewById(R.id.bank_not_added_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_refund_bank_details).setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.bank_name_text_view)).setText(bankDetails.getTitle() + " " + bankDetails.getAccountHolderName());
            ((TextView) rootView.findViewById(R.id.branch_name_text_view)).setText(bankDetails.getBankName());

            // Keeps the IFSC code from index 7 onward behind seven stars; for "ABCD0123456" the
            // shown value is "*******3456".
            String ifscCode = "*******" + bankDetails.getIfscCode().substring(7);
            ((TextView) rootView.findViewById(R.id.ifsc_code_text_view)).setText(ifscCode);

            // Mask all but the last four digits of the account number
            String accountNumber = "";
            for (int i = 0; i < bankDetails.getAccountNumber().length() - 4; i++) {
                accountNumber += "*";
            }
            // For a 12-digit number "123456789012" the loop adds 8 stars and this line adds
            // "9012", giving "********9012".
            accountNumber += bankDetails.getAccountNumber().substring(bankDetails.getAccountNumber().length() - 4);
            ((TextView) rootView.findViewById(R.id.account_number_text_view)).setText(accountNumber);

            rootView.findViewById(R.id.edit_text_view).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openBankDetailsScreen();
                }
            });

            updateSubmitButtonState();
        }
    }

    /**
     * Sends the selected refund mode code with the current returnId; on success the host receives
     * typeOfRefund, returnId and deliveryAddressId to move past this screen.
     */
    private void updateRefundMode2() {

        // The analytics event takes the displayed mode name and the saved pin code preference,
        // falling back to the fixed default string when none is saved.
        AnalyticsTracker.trackRefundModeSubmit(selectedRefundMode.getMode(), context, "Replace and Refunds screen",

                "Return and Refund", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);

        ((BaseActivity) context).showProgressHUD(false);
        UpdateRefundModeRequest requestModel = new UpdateRefundModeRequest();
        // The server receives the mode code such as BANK_ACCOUNT, not the label shown to the user.
        requestModel.setRefundMode(selectedRefundMode.getRefundModeCode());
        requestModel.setReturnId(returnId);

        HttpService.getInstance().updateRefundMode(sellerOrderNumber, transactionId, requestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {

                        ((BaseActivity) context).hideProgressHUD();

                        // A failed reply leaves every selection in place so the user can submit
                        // again after the toast.
                        if (response != null && response.isSuccess()) {
                            if (context instanceof ReturnProductListener) {
                                ((ReturnProductListener) context).onReturnValidated(typeOfRefund, returnId, deliveryAddressId);
                            }
                        } else {
                            ((BaseActivity) context)
                                    .displayToastWithTrackErrorWithAPIName(response != null && !TextUtils.isEmpty(response.getError()) ? response.getError() :
                                                    getString(R.string.something_went_wrong),
                                            Toast.LENGTH_LONG,
                                            "Replace and Refunds screen",
                                            false,
                                            true,
                                            "Return and Refund",
                                            "updateRefundMode",
                                            response != null ? response.getErrorCode() : "null"
                                    );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "Replace and Refunds screen", "Return and Refund");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tapping the refund type again when it is already the chosen type sends nothing; a new or
     * first choice is stored before the request so the submit rule already sees it.
     */
    private void updateReturnType(String typeOfReturn) {
        if (TextUtils.isEmpty(returnType)) {
            returnType = typeOfReturn;
        } else if (!returnType.equalsIgnoreCase(typeOfReturn)) {
            returnType = typeOfReturn;
        } else {
            return;
        }

        // The request uses the returnId from the return-reason reply and asks for refund modes for
        // this type.
        UpdateReturnTypeRequestModel requestModel = new UpdateReturnTypeRequestModel();
        requestModel.setReturnId(returnId);
        requestModel.setTypeOfReturn(returnType);

        ((BaseActivity) context).showProgressHUD(false);
        HttpService.getInstance().updateReturnTypeGetRefundMode(sellerOrderNumber, transactionId, requestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefundOrReplacementType>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RefundOrReplacementType response) {

                        ((BaseActivity) context).hideProgressHUD();

                        // Only a reply with at least one refund mode is accepted; its returnId,
                        // refund type and delivery address id replace the stored values before the
                        // modes are drawn.
                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getRefundModes())) {
                            returnId = response.getReturnId();
                            typeOfRefund = response.getTypeofRefund();
                            if (response.getDeliveryAddress() != null) {
                                deliveryAddressId = response.getDeliveryAddress().getId();
                            }
                            populateRefundModes(response);
                        } else {
                            // Clearing returnType on failure lets the next tap on the refund row
                            // send the request again instead of returning early.
                            returnType = null;
                            ((BaseActivity) context)
                                    .displayToastWithTrackErrorWithAPIName(response != null && !TextUtils.isEmpty(response.getError()) ? response.getError() :
                                                    context.getString(R.string.something_went_wrong),
                                            Toast.LENGTH_LONG,
                                            "Replace and Refunds screen",
                                            false,
                                            true,
                                            "Return and Refund",
                                            "updateReturnTypeGetRefundMode",
                                            response != null ? response.getErrorCode() : "null"
                                    );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e,"Replace and Refunds screen", "Return and Refund");
                        // Same reset as for an unsuccessful reply, so a network error can also be
                        // retried by tapping the row.
                        returnType = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requires selectedRefundMode to be set by the caller; it clears both radios and the bank
     * views, then shows only the chosen mode's views.
     */
    public void selectRefundMode() {
        ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(false);
        ((RadioButton) rootView.findViewById(R.id.bank_account_radio_button)).setChecked(false);

        rootView.findViewById(R.id.bank_not_added_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_refund_bank_details).setVisibility(View.GONE);

        // CLIQ_CASH disables submit until loadEgvProductInfo or the OTP dialog confirms a created
        // and verified wallet.
        if ("CLIQ_CASH".equalsIgnoreCase(selectedRefundMode.getRefundModeCode())) {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.4f);

            ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(true);
            rootView.findViewById(R.id.cliq_cash_header_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cliq_cash_callout_text_view).setVisibility(View.VISIBLE);

            loadEgvProductInfo();
        } else if ("BANK_ACCOUNT".equalsIgnoreCase(selectedRefundMode.getRefundModeCode())
                || "BACK_TO_SOURCE".equalsIgnoreCase(selectedRefundMode.getRefundModeCode())) {
            ((RadioButton) rootView.findViewById(R.id.bank_account_radio_button)).setChecked(true);

            rootView.findViewById(R.id.bank_account_header_layout).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.bank_account_callout_text_view).setVisibility(View.VISIBLE);

            // Only BANK_ACCOUNT needs bank details; BACK_TO_SOURCE can be submitted without them
            // under the submit rule.
            if ("BANK_ACCOUNT".equalsIgnoreCase(selectedRefundMode.getRefundModeCode())) {
                if (bankDetails == null) {
                    loadBankDetails();
                } else {
                    showBankDetails();
                }
            }

            // For BANK_ACCOUNT still loading its details this leaves submit disabled, and
            // showBankDetails re-checks it once they arrive.
            updateSubmitButtonState();
        }
    }

    /**
     * Undoes a chosen return type by resetting the mode selection, bank details, agree box and
     * layout to the state before the refund row was tapped, returning true; returns false when
     * nothing was chosen.
     */
    @Override
    public boolean isActionEnabled() {

        if (!TextUtils.isEmpty(returnType)) {
            if (!TextUtils.isEmpty(((TextView) rootView.findViewById(R.id.mediation_info_view)).getText())) {
                rootView.findViewById(R.id.mediation_info_view_layout).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.agree_layout).setVisibility(View.GONE);

            // Clearing bankDetails means the next BANK_ACCOUNT selection fetches them from the
            // server again.
            selectedRefundMode = null;
            returnType = null;
            bankDetails = null;

            ((RadioButton) rootView.findViewById(R.id.cliq_cash_radio_button)).setChecked(false);
            ((RadioButton) rootView.findViewById(R.id.bank_account_radio_button)).setChecked(false);
            refundTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.return_view_exp_arrow,0);
            ((CheckBox) rootView.findViewById(R.id.agree_checkbox)).setChecked(false);

            rootView.findViewById(R.id.refund_callout_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.refund_options_layout).setVisibility(View.GONE);

            // With returnType now null this always disables submit.
            updateSubmitButtonState();

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the bank details request code is handled; a cancelled result or one without extras
        // keeps the current details.
        if (requestCode == 1067) {
            if (resultCode == Activity.RESULT_OK
                    && data != null
                    && data.getExtras() != null) {
                // The returned details replace any earlier ones and are shown right away, which
                // also re-checks the submit button.
                bankDetails = (BankDetails) data.getSerializableExtra("INTENT_PARAM_BANK_DETAILS_OBJECT");
                showBankDetails();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the host context in the inherited field; the rest of the fragment casts it to
        // BaseActivity and checks it for ReturnProductListener.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up views through it and starts the
        // first request.
        rootView = inflater.inflate(R.layout.fragment_return_refund, container, false);
        initViews();
        return rootView;
    }
}
