/*
 * Shows the self-courier return step for one order product, where the user can open the
 * self-courier form link in WebViewActivity or confirm and submit the return. newInstance packs
 * the order, product, return details and a ReturnInitiate into the arguments. onCreateView reads
 * them back in setupViews, which then fills the refund and order fields of the ReturnInitiate. On
 * confirmation that object is sent through HttpService on an IO thread, and the result is handled
 * on the main thread. Success logs analytics and finishes the host CancelOrReturnActivity with
 * RESULT_OK, while failure shows the error through the activity.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.activities.WebViewActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnInitiateResponse;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The type Return self courier fragment.
 */
public class ReturnSelfCourierFragment extends ToolbarFragment {
    /**
     * Host activity, set in onAttach; used for the dialog, progress HUD, snackbars, toasts and for
     * finishing the flow.
     */
    private CancelOrReturnActivity activity;
    private View rootView = null;
    private Order order;
    private OrderProduct orderProduct;
    private ReturnRequestResponse returnRequestResponse;
    /**
     * Request body sent on confirmation; prepareReturnInitiate fills it from order and
     * orderProduct.
     */
    private ReturnInitiate returnInitiate;

    /**
     * Reads the arguments written by newInstance, so the fragment must be created through it or
     * getArguments() returns null here. Wires the download, initiate and back buttons, then
     * prepares the request.
     */
    private void setupViews() {
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
        order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        ReturnProductDetailResponse productDetailResponse = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequestResponse = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        returnInitiate = (ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE");
        ((TextView) rootView.findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.return_order));
        rootView.findViewById(R.id.btn_download_form).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // An offline tap shows a tracked snackbar instead of opening the form.
                if (GeneralUtils.isNetworkConnected(activity)) {
                    openWebView(returnRequestResponse.getSelfCourierDocumentLink(), getString(R.string.downloadForm));
                } else
                    activity.showSnackBarWithTrackError(activity.findViewById(android.R.id.content), getString(R.string.no_network_msg), 0, "my account: return mode select", true, true, "Return to Store");
            }
        });
        rootView.findViewById(R.id.btn_place_initiate_return).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The network is checked before the dialog appears, and the request itself runs
                // only after the user confirms.
                if (GeneralUtils.isNetworkConnected(activity))
                    showConfirmDialog();
                else
                    activity.showSnackBarWithTrackError(activity.findViewById(android.R.id.content), getString(R.string.no_network_msg), 0, "my account: return mode select", true, true, "Return to Store");
            }
        });
        rootView.findViewById(R.id.iv_toolbar_back_btn).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        prepareReturnInitiate();
    }

    /**
     * New instance return self courier fragment.
     *
     * @param orderProduct          the order product
     * @param order                 the order
     * @param productDetailResponse the product detail response
     * @param returnRequestResponse the return request response
     * @param returnInitiate        the return initiate
     * @return the return self courier fragment
     */
    public static ReturnSelfCourierFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetailResponse, ReturnRequestResponse returnRequestResponse, ReturnInitiate returnInitiate) {
        // These argument keys must match the ones read in setupViews.
        ReturnSelfCourierFragment returnCourierFragmentFragment = new ReturnSelfCourierFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        bundle.putSerializable("INTENT_PARAM_ORDER", order);
        bundle.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetailResponse);
        bundle.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequestResponse);
        bundle.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);
        returnCourierFragmentFragment.setArguments(bundle);
        return returnCourierFragmentFragment;
    }

    /**
     * Needs order to be non-null whenever returnInitiate is set. With a payment method and a
     * product, it copies the seller order number, transaction id and ussid and sets fixed refund
     * and transaction type codes. It marks COD with Y and anything else with N, using a
     * case-insensitive match, so CoD also gives Y.
     */
    private void prepareReturnInitiate() {
        if (returnInitiate != null) {
            if (!TextUtils.isEmpty(order.getPaymentMethod()) && orderProduct != null) {
                returnInitiate.setRefundType("R");
                returnInitiate.setIsCODorder("COD".equalsIgnoreCase(order.getPaymentMethod()) ? "Y" : "N");
                returnInitiate.setOrderCode(orderProduct.getSellerOrderNo());
                returnInitiate.setTransactionId(orderProduct.getTransactionId());
                returnInitiate.setUssid(orderProduct.getUssid());
                returnInitiate.setTransactionType("01");
            }
            // For COD orders the transaction id and order code are copied from orderProduct again,
            // so orderProduct must be set for those orders.
            if (!TextUtils.isEmpty(order.getPaymentMethod()) && "COD".equalsIgnoreCase(order.getPaymentMethod())) {
                returnInitiate.setAccountNumber(returnInitiate.getAccountNumber());
                returnInitiate.setReEnterAccountNumber(returnInitiate.getReEnterAccountNumber());
                returnInitiate.setRefundMode(returnInitiate.getRefundMode());
                returnInitiate.setAccountHolderName(returnInitiate.getAccountHolderName());
                returnInitiate.setBankName(returnInitiate.getBankName());
                returnInitiate.setIFSCCode(returnInitiate.getIFSCCode());
                returnInitiate.setTitle(returnInitiate.getTitle());
                returnInitiate.setTransactionId(orderProduct.getTransactionId());
                returnInitiate.setOrderCode(orderProduct.getSellerOrderNo());
            }
        }
    }

    /**
     * The dialog is shown only while the activity is alive. Yes schedules the request 200 ms later
     * and closes the dialog right away; No just closes it.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.return_confirmation).setTitle(R.string.confirm)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        // new Handler() binds to the calling thread's looper, which is the main
                        // thread for a dialog click, so the runnable can show the HUD.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.showProgressHUD(false);
                                // The HTTP call runs on the IO scheduler, and its callbacks come
                                // back on the main thread so they can touch views.
                                HttpService.getInstance().returnInitiate(returnInitiate).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ReturnInitiateResponse>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ReturnInitiateResponse returnInitiateResponse) {

                                        // Skips all UI work if the activity is gone or finishing
                                        // when the response arrives.
                                        if (activity == null || activity.isFinishing())
                                            return;
                                        activity.hideProgressHUD();
                                        // On success it confirms with a toast, makes three
                                        // analytics calls, and finishes with RESULT_OK so the
                                        // caller can react.
                                        if (returnInitiateResponse.isSuccess()) {
                                            Logger.logDebug("status", returnInitiateResponse.getStatus() + "check");
                                            Toast.makeText(activity.getApplicationContext(),
                                                    R.string.return_order_placed, Toast.LENGTH_LONG).show();
                                            AnalyticsTracker.trackOrderReturn(orderProduct.getProductCode(), orderProduct.getProductCategory(), activity.comment, returnInitiate.getReturnMethod(), activity, "Self Courier", "Return to Store", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);
                                            CleverTapEvents.trackItemReturned(orderProduct);
                                            AnalyticsEvents.logItemReturned(activity, orderProduct);
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        } else {
                                            // A non-success response keeps the user on this page
                                            // and shows the server's error message.
                                            activity.displayToastWithTrackError(returnInitiateResponse.getErrorMessage(), Toast.LENGTH_LONG, "my account: return mode select", false, true, "Return to Store");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Errors from the call hide the HUD and go to the
                                        // activity's shared Retrofit error handling.
                                        activity.hideProgressHUD();
                                        activity.handleRetrofitError(e, "my account: return mode select", "Return to Store");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        }, 200);
                        // The dialog closes at once, and the request starts after the delay.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        if (activity != null && !activity.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Open web view.
     *
     * @param url   the url
     * @param title the title
     */
    public void openWebView(String url, String title) {
        // Does nothing when offline, so callers that want feedback check the network first, as the
        // download button does. The intent carries the URL, the title, a Download Form flag, and a
        // data URI built from the URL by GeneralUtils.getAdobeIdentity.
        if (GeneralUtils.isNetworkConnected(activity)) {
            Intent webViewIntent = new Intent(activity, WebViewActivity.class);
            webViewIntent.putExtra("INTENT_PARAM_URL", url);
            webViewIntent.putExtra("INTENT_PARAM_TITLE", title);
            webViewIntent.putExtra("Download Form", true);
            webViewIntent.setData(Uri.parse(GeneralUtils.getAdobeIdentity(url)));
            startActivity(webViewIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CancelOrReturnActivity; any other context fails this cast.
        activity = (CancelOrReturnActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.return_self_courier_fragment, container, false);
        // The layout must be inflated first, because setupViews looks up its buttons in rootView.
        setupViews();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the page view once the view exists, using the saved pin code or 110001.
        AnalyticsTracker.trackCampaignLink(activity, "my account: return self courier info", "Return to Store", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false, "");
    }
}
