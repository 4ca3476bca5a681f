/*
 * Shows the confirmation screen for cancelling one ordered product and submits the cancellation.
 * newInstance packs the order, product, return details, reason and automation flag into the
 * arguments. initViews unpacks them, fills the product list, the reason and issue text (automation
 * flow only) and the payment summary, and wires up the proceed and close buttons. Proceed checks
 * connectivity and calls cancelOrder2, which sends the cancel request on an io thread and handles
 * the reply on the main thread. On success the host activity sets RESULT_OK and finishes, and the
 * cancellation is reported to several analytics trackers.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OrderProductAdapter3;
import com.brasalio.tatacliq.adapters.OrderProductAdapter4;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;

public class CancelOrderFragment extends ToolbarFragment {

    /**
     * Product being cancelled. Its seller order number, transaction id and ussid make up the
     * cancel request, and its code, category and price feed analytics.
     */
    private OrderProduct orderProduct;
    /**
     * Host cast in onAttach. It provides the toolbar title, progress HUD, error handling and the
     * activity result.
     */
    private BaseActivity hostActivity;

    private TextView cancelButton;
    private ImageView paymentCardIcon;
    private LinearLayout paymentLayout;
    private RecyclerView productRecyclerView;
    private AppCompatTextView paymentCardDigitText;
    private AppCompatTextView closeButton;

    /**
     * Inflated layout. initViews and updatePaymentDetails find views in it, and the no-network
     * Snackbar is anchored to it.
     */
    private View rootView = null;
    private Order order;

    /**
     * The reason code is the value sent to the server. The description is shown on screen and
     * passed to analytics. The issue details are only shown.
     */
    private String selectedReasonCode,selectedReasonDesc,issueDetails;
    private boolean isAutomationFlow; // used for return automation

    /**
     * Supplies the products shown in the list; when it is null the list gets no adapter.
     */
    private ReturnProductDetailResponse returnProductDetail;


    /**
     * The argument keys used here must match the ones initViews reads.
     */
    public static CancelOrderFragment newInstance(Order order,
                                                  OrderProduct orderProduct,
                                                  ReturnProductDetailResponse returnProductDetail,
                                                  String selectedReasonCode,
                                                  String selectedReasonDesc,
                                                  String issueDetails,
                                                  boolean isAutomationFlow) {
        CancelOrderFragment fragment = new CancelOrderFragment();
        Bundle data = new Bundle();
        data.putSerializable("INTENT_PARAM_RETURN_ORDER",order);
        data.putSerializable("INTENT_PARAM_ORDER_PRODUCT",orderProduct);
        data.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS",returnProductDetail);
        // The boolean is boxed and stored through putSerializable; initViews reads it with
        // getBoolean, which returns the Boolean stored under that key.
        data.putSerializable("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW",isAutomationFlow);
        data.putString("INTENT_PARAM_SELECTED_REASON_CODE",selectedReasonCode);
        data.putString("INTENT_PARAM_SELECTED_REASON_DESC",selectedReasonDesc);
        data.putString("INTENT_PARAM_SELECTED_REASON_ISSUE_DETAILS",issueDetails);
        fragment.setArguments(data);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException on any host that is not a BaseActivity.
        hostActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancel_order, container, false);
        initViews();
        // The title string comes from another package's R class, not this app's.
        hostActivity.setToolBarTitle(getString(in.dortarix.hypersdk.R.string.cancel));
        return rootView;
    }

    /**
     * Must run after rootView is inflated. It reads every argument, so getArguments() must be
     * non-null, which newInstance ensures.
     */
    private void initViews() {
        cancelButton = rootView.findViewById(R.id.tv_proceed);
        paymentCardIcon = rootView.findViewById(R.id.tv_card_icon);
        paymentLayout = rootView.findViewById(R.id.ll_payment_detail);
        paymentCardDigitText = rootView.findViewById(R.id.tv_card_digits);
        closeButton = rootView.findViewById(R.id.tv_close);


        TextView reasonTitleText = rootView.findViewById(R.id.return_textview);
        reasonTitleText.setText(getString(R.string.order_cancel_reason_placeholder));

        // get Order Product Entry
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");

        // get order
        if((Order) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER")!=null){
            order = (Order) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER");
        }

        selectedReasonCode = getArguments().getString("INTENT_PARAM_SELECTED_REASON_CODE");
        selectedReasonDesc = getArguments().getString("INTENT_PARAM_SELECTED_REASON_DESC");
        isAutomationFlow = getArguments().getBoolean("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW",false);
        issueDetails = getArguments().getString("INTENT_PARAM_SELECTED_REASON_ISSUE_DETAILS");

        returnProductDetail = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        ReturnRequestResponse returnRequestResponse = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");

        // set data
        productRecyclerView = rootView.findViewById(R.id.rv_cancel_products);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        // Both the response and its product list must be present; otherwise no adapter is set and
        // the list stays empty. The automation flow uses OrderProductAdapter3, which also gets the
        // bundled items and the discount-bundling cancel flag, and the other flow uses
        // OrderProductAdapter4 with the product list only.
        if (returnProductDetail != null && returnProductDetail.getOrderProductList() != null){
            if(isAutomationFlow)
            productRecyclerView.setAdapter(new OrderProductAdapter3(hostActivity, returnProductDetail.getOrderProductList(), returnProductDetail.getBundledAssociatedItems(), false, returnProductDetail.isDiscountBundlingCancelable()));
            else
            productRecyclerView.setAdapter(new OrderProductAdapter4(hostActivity, returnProductDetail.getOrderProductList()));
        }

        // The reason and issue rows are set up only in the automation flow; otherwise their
        // visibility stays as the layout defines it.
        if(isAutomationFlow){
            // show reason
            if(!TextUtils.isEmpty(selectedReasonDesc)){
                rootView.findViewById(R.id.return_reason_container).setVisibility(View.VISIBLE);

                // Joins the label and description with a space, then splits at ':' so the text
                // before the first colon gets the medium font and the text after it the regular
                // font. For example, with "Label: abc" (10 characters) subStr[0] is "Label", so
                // medium covers 0 to 5 and regular 6 to 10, and the colon itself stays unstyled.
                // Colons inside the description fall in the regular span.
                String selectedReasonStr = hostActivity.getResources().getString(R.string.reason_text)+" "+selectedReasonDesc;
                String [] subStr = selectedReasonStr.split(":");
                Typeface mediumTypeface = ResourcesCompat.getFont(hostActivity, R.font.hind_medium);
                Typeface regularTypeface = ResourcesCompat.getFont(hostActivity, R.font.hind_regular);
                SpannableStringBuilder spanText = new SpannableStringBuilder(selectedReasonStr);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes its font and
                // text inserted at its start does not.
                spanText.setSpan(new CustomTypefaceSpan("", mediumTypeface), 0, subStr[0].length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanText.setSpan( new CustomTypefaceSpan("", regularTypeface),
                        subStr[0].length()+1, selectedReasonStr.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ((TextView)rootView.findViewById(R.id.selected_reason_text)).setText(spanText);

                // show Issue Details
                if(!TextUtils.isEmpty(issueDetails)){
                    rootView.findViewById(R.id.return_issue_text).setVisibility(View.VISIBLE);

                    // Uses the same split-at-colon styling as the reason, except that the label
                    // part gets the semibold font.
                    String issueDetailsStr = hostActivity.getResources().getString(R.string.issue_text)+" "+issueDetails;
                    String [] issueDetail = issueDetailsStr.split(":");
                    Typeface mediumTypefaceOne = ResourcesCompat.getFont(hostActivity, R.font.hind_semibold);
                    Typeface regularTypefaceOne = ResourcesCompat.getFont(hostActivity, R.font.hind_regular);
                    SpannableStringBuilder spanTextOne = new SpannableStringBuilder(issueDetailsStr);
                    spanTextOne.setSpan(new CustomTypefaceSpan("", mediumTypefaceOne), 0, issueDetail[0].length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spanTextOne.setSpan( new CustomTypefaceSpan("", regularTypefaceOne),
                            issueDetail[0].length()+1, issueDetailsStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ((TextView)rootView.findViewById(R.id.return_issue_text)).setText(spanTextOne);
                }else{
                    // With no issue details the issue line is hidden while the reason stays
                    // visible.
                    rootView.findViewById(R.id.return_issue_text).setVisibility(View.GONE);
                }

            }else{
                rootView.findViewById(R.id.return_reason_container).setVisibility(View.GONE);
            }
        }

        // Must come after order is read above, because the payment section depends on it.
        updatePaymentDetails();

        // set click listeners
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Checks connectivity before sending; an offline tap only shows a Snackbar and
                // sends nothing.
                if (GeneralUtils.isNetworkConnected(hostActivity)) {
                    cancelOrder2();
                } else {
                    Snackbar.make(rootView, getString(R.string.error_network), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Closes the whole host activity without setting a result here.
                hostActivity.finish();
            }
        });

    }

    /**
     * COD orders hide the payment section, and other orders show it. With no card digits, the card
     * block and name line are hidden and the method label uses the plain payment-method string.
     * With digits, the card block shows them, the card icon appears only when a card type is
     * known, and the labels switch to the card strings.
     */
    private void updatePaymentDetails() {
        if (order != null) {
            if (order.getPaymentMethod().equals("COD")) {
                paymentLayout.setVisibility(View.GONE);
            } else {
                paymentLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(order.getPaymentCardDigit())) {
                    rootView.findViewById(R.id.cl_card_detail).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.tv_bank_detail)).setText(hostActivity.getString(R.string.payment_detail_payment_method));
                    ((TextView) rootView.findViewById(R.id.tv_name_detail)).setText(hostActivity.getString(R.string.netbanking));
                    rootView.findViewById(R.id.tv_name_detail).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.cl_card_detail).setVisibility(View.VISIBLE);
                    paymentCardDigitText.setText(order.getPaymentCardDigit());
                    paymentCardIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(order.getPaymentCard())) {
                        paymentCardIcon.setVisibility(View.VISIBLE);
                        paymentCardIcon.setImageDrawable(GeneralUtils.getCardIcon(hostActivity, order.getPaymentCard()));
                    }
                    ((TextView) rootView.findViewById(R.id.tv_bank_detail)).setText(hostActivity.getString(R.string.payment_detail_payment_method1));
                    ((TextView) rootView.findViewById(R.id.tv_name_detail)).setText(hostActivity.getString(R.string.debitCard));
                    rootView.findViewById(R.id.tv_name_detail).setVisibility(View.VISIBLE);
                }
            }
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
    }
    private void cancelOrder2() {
        // Shows the progress HUD; each reply path below hides it again while the activity is still
        // open.
        hostActivity.showProgressHUD(false);

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the callbacks where views and the activity can be touched.
        HttpService.getInstance().
                cancelOrder(orderProduct.getSellerOrderNo(),
                        orderProduct.getTransactionId(),
                        orderProduct.getUssid(),
                        selectedReasonCode).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        // A reply that arrives after the activity has started finishing is
                        // dropped, so nothing is shown on a closing screen.
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            hostActivity.hideProgressHUD();

                            if (value.isSuccess()) {

                                // Uses the application context so the toast can still appear after
                                // the finish() below.
                                Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.cancel_order_success_message), Toast.LENGTH_LONG).show();
                                hostActivity.setResult(Activity.RESULT_OK);
                                hostActivity.finish();

                                // finish() does not end this method, so the analytics calls below
                                // still run. The pin code comes from the saved_pin_code preference
                                // with a fixed fallback.
                                AnalyticsTracker.trackOrderCancellation(orderProduct.getProductCode(),
                                        orderProduct.getProductCategory(),
                                        selectedReasonDesc,
                                        hostActivity,
                                        "Order Cancellation",
                                        "Cancellation Screen",
                                        AppPreferences.getInstance(hostActivity).
                                                getString2("saved_pin_code", "110001"), false);

                                CleverTapEvents.trackItemCancelled(orderProduct, selectedReasonDesc);
                                AnalyticsEvents.logItemCancelled(hostActivity, orderProduct, selectedReasonDesc);
                                // Reports the price string when it is non-empty, and the price
                                // value field otherwise.
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackCancellation(hostActivity,
                                        orderProduct.getTransactionId(),
                                        orderProduct.getProductCode(),
                                        !TextUtils.isEmpty(orderProduct.getPrice()) ?
                                                orderProduct.getPrice() :
                                                orderProduct.getPriceValue(),
                                        orderProduct.getProductCategoryId());
                            } else {
                                // On failure, shows the cancel-failed message and reports it with
                                // the screen and API names and the server's error code.
                                hostActivity.displayToastWithTrackErrorWithAPIName(hostActivity.getString(R.string.cancel_order_fail_message), Toast.LENGTH_LONG, "my account: cancel order", false, true, "Cancellation Screen", "initiateRefund", value != null ? value.getErrorCode() : "null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            hostActivity.hideProgressHUD();
                            // Network and HTTP errors go to the activity's shared Retrofit error
                            // handler, with the same screen names the failure toast uses.
                            hostActivity.handleRetrofitError(e, "my account: cancel order", "Cancellation Screen");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
