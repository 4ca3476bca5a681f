/*
 * Lets the user cancel one ordered item. The Order and OrderProduct come from intent extras and
 * fill the product card and the order header, then the cancellation reasons (type "C") are fetched
 * into a spinner. Button listeners are attached only after that fetch succeeds, so cancelOrder2
 * can index reasonsData. Spinner position 0 is a "select" prompt, and position n maps to reason
 * n-1. A successful cancel hides the cancel form and shows the cancelled message.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.a_2;
import com.a.a.b_2;
import com.daldatec.unistore.adapters.ReasonSpinnerAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.OrderProduct;
import com.daldatec.unistore.model.Reason;
import com.daldatec.unistore.model.ReasonsData;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to Cancel an order item.
 */
public class CancelOrderActivity extends BaseActivity {

    /**
     * Supplies the order date for the header.
     */
    Order order;
    /**
     * Supplies the seller order number, transaction id and USSID sent with the cancel request.
     */
    OrderProduct orderProduct;
    /**
     * Null until loadReasons succeeds; holds the reasons in the same order as the spinner entries
     * after the prompt.
     */
    ReasonsData reasonsData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so both flags are in place while the base class's onCreate
        // runs.
        showHomeAsUp = true;
        showOptionsMenu = false;
        super.onCreate(savedInstanceState);

        // Both extras are used without null checks, so callers must pass them.
        order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_ORDER");
        orderProduct = (OrderProduct) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");

        setToolbarTitle(getString(R.string.text_activity_help_cancellation));

        TextView productName = (TextView)findViewById(R.id.orderProductName);
        TextView productAttributes = (TextView)findViewById(R.id.orderProductAttributes);
        TextView productPrice = (TextView)findViewById(R.id.orderProductPrice);

        //Apply fonts
        productName.setTypeface(FontUtils.getTitleTypeface(CancelOrderActivity.this));
        productPrice.setTypeface(FontUtils.getBodyTypeface(CancelOrderActivity.this));
        productAttributes.setTypeface(FontUtils.getSubtitleTypeface(CancelOrderActivity.this));

        // Hides the soft keyboard on any touch of the base layout; returning false leaves the
        // touch unconsumed so it still reaches other handlers.
        findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        a_2 imageLoader = new a_2(findViewById(R.id.orderProductImage));
        imageLoader.a(R.id.orderProductImage).a(new b_2("user@mail.example", "PASSWORD_PLACEHOLDER")).a("https:" +  orderProduct.getImageURL(), false, true, 0, 0, null, -2, Float.MAX_VALUE);

         productName.setText(orderProduct.getProductName());
         // The rupee sign is prefixed to the price value as returned.
         productPrice.setText(String.valueOf("\u20b9" + orderProduct.getPrice()));

        // TextUtils.isEmpty treats null and "" alike, so a missing attribute string hides the
        // line.
        if (TextUtils.isEmpty(orderProduct.getAttributeString())) {
            productAttributes.setVisibility(View.GONE);
        } else {
            productAttributes.setVisibility(View.VISIBLE);
            productAttributes.setText(orderProduct.getAttributeString());
        }

        findViewById(R.id.divider).setVisibility(View.GONE);

        //Populate header info
        TextView orderNumber = (TextView)findViewById(R.id.text_order_number);
        orderNumber.setText(String.valueOf(getString(R.string.text_cancelorderactivity_order_no) + orderProduct.getSellerOrderNo()));

        // Uses the English locale and a 12-hour clock with an AM/PM marker, so day and month names
        // stay English whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        TextView deliveryTime = (TextView)findViewById(R.id.text_delivery_time);
        deliveryTime.setText(String.valueOf(getString(R.string.text_cancelorderactivity_placed_on) + simpleDateFormat.format(order.getOrderDate())));

        loadReasons();

        applyTypefaces();
    }

    private void applyTypefaces(){
        ((TextView) findViewById(R.id.text_cancellation_header)).setTypeface(FontUtils.getHeaderTypeface(CancelOrderActivity.this));
        ((TextView) findViewById(R.id.text_order_number)).setTypeface(FontUtils.getRegularTypeface(CancelOrderActivity.this));
        ((TextView)findViewById(R.id.text_delivery_type_header)).setTypeface(FontUtils.getRegularTypeface(CancelOrderActivity.this), Typeface.BOLD);
        ((TextView) findViewById(R.id.text_delivery_type)).setTypeface(FontUtils.getBodyTypeface(CancelOrderActivity.this));
        ((TextView)findViewById(R.id.text_delivery_time)).setTypeface(FontUtils.getRegularTypeface(CancelOrderActivity.this));
        ((TextView)findViewById(R.id.text_reason_header_1)).setTypeface(FontUtils.getHeaderTypeface(CancelOrderActivity.this));
        ((TextView) findViewById(R.id.text_reason_header_2)).setTypeface(FontUtils.getBodyTypeface(CancelOrderActivity.this));
        ((TextView)findViewById(R.id.edit_text_reason)).setTypeface(FontUtils.getBodyTypeface(CancelOrderActivity.this));
        ((TextView)findViewById(R.id.text_order_cancelled)).setTypeface(FontUtils.getBodyTypeface(CancelOrderActivity.this));
        ((Button)findViewById(R.id.button_keep_shopping)).setTypeface(FontUtils.getRegularTypeface(CancelOrderActivity.this));
    }

    /**
     * Called only from the reasons success callback, so both buttons stay without listeners if the
     * reasons fetch fails.
     */
    private void setupListeners() {
        //Setup click listeners
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the prompt entry; any real reason proceeds, otherwise focus moves
                // to the spinner and a snackbar asks for a reason.
                if (((Spinner) findViewById(R.id.spinner_reason)).getSelectedItemPosition() != 0) {
                    cancelOrder2();
                } else {
                    findViewById(R.id.spinner_reason).requestFocus();
                    Snackbar snackbar = Snackbar.make(rootView, getString(R.string.snackbar_select_reason_for_cancellation), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

        findViewById(R.id.button_keep_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to HomeActivity, clearing any activities above it, and opens it in
                // discover mode through both the action and the extra.
                Intent intent = new Intent(CancelOrderActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
                intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
                startActivity(intent);
            }
        });
    }

    /**
     * The reason code comes from position minus one, e.g. spinner position 2 selects reasonsData
     * entry 1, because the prompt occupies position 0.
     */
    private void cancelOrder2() {
        showProgressDialog(false, false);
        HttpService.getInstance().cancelOrder(orderProduct.getSellerOrderNo(),
                orderProduct.getTransactionId(),
                orderProduct.getUssid(),
                reasonsData.getReturnReasonDetailsList().get(((Spinner) findViewById(R.id.spinner_reason)).getSelectedItemPosition() - 1).getCode(),
                new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {
                hideProgressDialog();
                // A null or unsuccessful body shows a failure snackbar, while network and HTTP
                // errors go to the base class handler.
                if (genericResponse != null && genericResponse.isSuccess()) {
                    CancelOrderActivity.this.setToolbarTitle(getString(R.string.text_item_order_detail_product_cancelled));
                    findViewById(R.id.layout_cancel).setVisibility(View.GONE);
                    findViewById(R.id.text_order_cancelled).setVisibility(View.VISIBLE);
                } else {
                    Snackbar snackbar = Snackbar.make(rootView, getString(R.string.snackbar_cancel_order_failure), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                handleRetrofitError(error);
            }
        });
    }

    /**
     * Fetches reasons of type "C" and builds the spinner list with the prompt first, then
     * descriptions in server order, keeping every index one ahead of reasonsData.
     */
    private void loadReasons() {
        HttpService.getInstance().getReasons("C",
                    new Callback<ReasonsData>() {
                @Override
                public void success(ReasonsData reasonsData, Response response) {
                    CancelOrderActivity.this.reasonsData = reasonsData;
                    ArrayList<String> reasons = new ArrayList<>();
                    reasons.add(getString(R.string.select));
                    for (Reason reason : reasonsData.getReturnReasonDetailsList()) {
                        reasons.add(reason.getReasonDescription());
                    }
                    ReasonSpinnerAdapter reasonSpinnerAdapter = new ReasonSpinnerAdapter(CancelOrderActivity.this, R.layout.item_spinner, reasons);
                    reasonSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    ((Spinner) findViewById(R.id.spinner_reason)).setAdapter(reasonSpinnerAdapter);
                    hideProgressDialog();
                    setupListeners();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog(); //Dismiss progress dialog
                    handleRetrofitError(error);
                }
            });
    }

    /**
     * Tracks the screen on every resume, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackCancelOrderScreen();
    }

}
