/*
 * Confirmation screen shown after a return or cancellation, reporting its outcome back to the
 * screen that started it. onCreate reads the order ids and the isReturn flag from intent extras,
 * then initViews wires a home button and a bag button. It then either shows a fixed
 * cancelled-return message, when the intent action marks a cancellation, or fetches the return
 * summary from HttpService on an IO thread and renders it on the main thread. The caller learns
 * where to go next from setResult: back returns RESULT_OK with no data, and the other paths add a
 * target screen name and ids.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ReturnProductsAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ReturnTransactionSummary;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.widget.Toast;

public class ReturnOrCancelConfirmationActivity extends BaseActivity {

    /**
     * Chooses between the return and the cancel toolbar titles; false when the extra is missing.
     */
    private boolean isReturn;
    private String orderId, sellerOrderNumber, transactionId;
    private String returnId;
    private ReturnTransactionSummary summary;
    private TextView calloutText, cartButton, goHomeButton;

    @Override
    protected String getTagName() {
        return getClass().getName();
    }

    @Override
    protected String getToolbarTitle() {
        return isReturn ? getString(R.string.home_title_returned_text) : getString(in.dortarix.hypersdk.R.string.cancel);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK without a data intent, unlike returnToOrderScreen, which also names the target
        // screen and order id.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so isReturn, which getToolbarTitle uses, already
        // holds its value while the base class's onCreate runs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isReturn = getIntent().getBooleanExtra("INTENT_PARAM_IS_RETURN", false);
            orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
            sellerOrderNumber = getIntent().getStringExtra("INTENT_PARAM_SELLER_ORDER_NUMBER");
            transactionId = getIntent().getStringExtra("INTENT_PARAM_TRANSACTION_ID");
            returnId = getIntent().getStringExtra("INTENT_PARAM_RETURN_ID");
        }
        super.onCreate(savedInstanceState);

        initViews();

        // Both events name the screen "Return Success Screen" whatever the value of isReturn.
        AnalyticsTracker.trackRefundSuccess(this,
                "Return Success Screen",
                "Return success screen",
                AppPreferences.getInstance(this).getString2("saved_pin_code",
                        "110001"), false);

        AnalyticsEvents.logScreenViewed(this, "Return Success Screen",
                "Return success screen");

    }

    private void initViews() {
        goHomeButton = (TextView) findViewById(R.id.go_to_home_button);
        cartButton = (TextView) findViewById(R.id.go_to_bag_button);
        TextView deliveryMode = (TextView) findViewById(R.id.delivery_mode_textview);
        TextView deliveryAddress = (TextView) findViewById(R.id.delivery_address);
        ImageView statusIcon = (ImageView) findViewById(R.id.status_icon);
        calloutText = (TextView) findViewById(R.id.totalRefundText);
        TextView refundText = (TextView) findViewById(R.id.txt_refund_for_all_items);

        // Logs the event, opens the home screen of MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and
        // finishes this screen so it does not stay behind.
        goHomeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackGoToHome(ReturnOrCancelConfirmationActivity.this,
                        "Return Success Screen",
                        "Return success screen",
                        AppPreferences.getInstance(ReturnOrCancelConfirmationActivity.this).
                                getString2("saved_pin_code",
                                        "110001"), false);
                Intent intent = new Intent(ReturnOrCancelConfirmationActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);
                ReturnOrCancelConfirmationActivity.this.finish();
            }
        });
        // Logs an order-detail view event, then hands control back to the caller with the
        // "order_screen" result.
        cartButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackViewOrderDetail(ReturnOrCancelConfirmationActivity.this,
                        "Return Success Screen", "Cart",
                        AppPreferences.getInstance(ReturnOrCancelConfirmationActivity.this).
                                getString2("saved_pin_code",
                                        "110001"), false);
                returnToOrderScreen();
            }
        });

        // The action is compared ignoring case; in this branch no summary is fetched, the status
        // text says the return was cancelled, the restock status view is hidden and the separator
        // shown.
        if (getIntent() != null
                && "action_order_product_cancel_return_confirmation".equalsIgnoreCase(getIntent().getAction())) {
            TextView returnCancelTextview = (TextView) findViewById(R.id.return_cancelled_status_text);
            returnCancelTextview.setText(getString(R.string.return_confirmation_cancelled_text));
            View statusSeperator = findViewById(R.id.txt_status_restock_completed);
            statusSeperator.setVisibility(View.GONE);
            View separator = findViewById(R.id.view3);
            separator.setVisibility(View.VISIBLE);
        } else {
            fetchReturnSummary();
        }
    }

    /**
     * The progress HUD shown here is hidden in onNext or onError. The request uses
     * sellerOrderNumber, transactionId and returnId as read from the intent, any of which may be
     * null.
     */
    private void fetchReturnSummary() {
        showProgressHUD(false);
        HttpService.getInstance().getReturnTransactionSummary(sellerOrderNumber, transactionId, returnId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnTransactionSummary>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReturnTransactionSummary returnTransactionSummary) {
                        hideProgressHUD();
                        // A summary counts only when non-null and isSuccess() is true; a failed
                        // response leads to an error toast that logs the error code, or the text
                        // "null" when there is no response.
                        if (returnTransactionSummary != null && returnTransactionSummary.isSuccess()) {
                            View separator = findViewById(R.id.view3);
                            separator.setVisibility(View.VISIBLE);
                            // Kept in a field so showSummary can read it.
                            summary = returnTransactionSummary;
                            showSummary();
                        } else {
                            displayToastWithTrackErrorWithAPIName(
                                    getString(R.string.request_error),
                                    Toast.LENGTH_LONG,
                                    "", false, true,
                                    "Return success screen",
                                    "getReturnTransactionSummary",
                                    returnTransactionSummary != null ? returnTransactionSummary.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // Network or parsing errors go to the base class's handleRetrofitError
                        // under this screen's name.
                        handleRetrofitError(e, "",
                                "Return success screen");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Tells the caller to go to the order screen for orderId, then closes.
     */
    private void returnToOrderScreen() {
        Intent result = new Intent();
        result.putExtra("INTENT_PARAM_SELECTED_REASON_DESC", "order_screen");
        result.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Builds the returned-products list from the whole summary and fills the refund callout; does
     * nothing when no summary has been stored.
     */
    private void showSummary() {
        if (summary != null) {
            RecyclerView productsList = (RecyclerView) findViewById(R.id.return_selected_products_list);
            ReturnProductsAdapter adapter = new ReturnProductsAdapter(this, summary);
            productsList.setAdapter(adapter);
            calloutText.setText(summary.getTransactionSummaryCallout());
        }
    }

    /**
     * Like returnToOrderScreen, but names the transaction screen and also passes transactionId.
     */
    public void returnToTransactionScreen() {
        Intent result = new Intent();
        result.putExtra("INTENT_PARAM_SELECTED_REASON_DESC", "transaction_screen");
        result.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        result.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_return_cancel_confirmation;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }
}
