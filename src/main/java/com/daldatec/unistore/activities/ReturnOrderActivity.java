/*
 * Lets the customer return one product of an order. onCreate fills the product and order summary
 * from two intent extras, then loads return reasons into a spinner. The buttons are wired only
 * once the reasons arrive, so the submit action always finds reasonsData set. Submitting sends the
 * code of the chosen reason and, on success, swaps the cancel layout for a confirmation text. A
 * second button goes back to the home screen in discover mode.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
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

public class ReturnOrderActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent and read again when the return is submitted.
     */
    private OrderProduct orderProduct;
    /**
     * Reasons as the server returned them; spinner position p maps to index p-1 of this list
     * because a placeholder entry comes first.
     */
    private ReasonsData reasonsData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_return_order;
    }

    @Override
    protected String getActionBarTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isBackEnabled = true;
        isMenuEnabled = false;
        super.onCreate(savedInstanceState);
        // onCreate dereferences both extras, so callers must pass both the order and the product.
        Order order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_ORDER");
        orderProduct = (OrderProduct) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");
        setToolbarTitle(String.valueOf(getString(R.string.return_otder) + orderProduct.getSellerOrderNo()));
        TextView orderProductName = (TextView) findViewById(R.id.orderProductName);
        TextView orderProductAttributes = (TextView) findViewById(R.id.orderProductAttributes);
        TextView orderProductPrice = (TextView) findViewById(R.id.orderProductPrice);

        orderProductName.setTypeface(FontUtils.getTitleTypeface(this));
        orderProductPrice.setTypeface(FontUtils.getEmphasisTypeface(this));
        orderProductAttributes.setTypeface(FontUtils.getSecondaryTypeface(this));
        new AQuery(this).id(R.id.orderProductImage)
                .auth(new BasicHandle("image.user@mail.example", "YOUR_PASSWORD"))
                .image("https:" + orderProduct.getImageURL(),
                        false,
                        true,
                        0,
                        0,
                        null,
                        -2,
                        Float.MAX_VALUE);
        orderProductName.setText(orderProduct.getProductName());
        orderProductPrice.setText(String.valueOf("\u20B9" + orderProduct.getPrice()));
        // The attributes line is hidden when there is no attribute text.
        if (TextUtils.isEmpty(orderProduct.getAttributeString()))
            orderProductAttributes.setVisibility(View.GONE);
        else {
            orderProductAttributes.setVisibility(View.VISIBLE);
            orderProductAttributes.setText(orderProduct.getAttributeString());
        }
        findViewById(R.id.divider).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_order_number))
                .setText(String.valueOf(getString(R.string.text_cancelorderactivity_order_no) + orderProduct.getSellerOrderNo()));
        // The English locale keeps day and month names in English whatever the device language.
        // The pattern gives the weekday, day, month name, year, and a 12-hour time with AM/PM.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        ((TextView) findViewById(R.id.text_delivery_time)).setText(String.valueOf(getString(R.string.text_cancelorderactivity_placed_on) + format.format(order.getOrderDate())));
        // The reasons load asynchronously, and the typefaces are applied straight away without
        // waiting for them.
        loadReturnReasons();
        applyTypefaces();
    }

    private void applyTypefaces() {
        ((TextView) findViewById(R.id.text_cancellation_header)).setTypeface(FontUtils.getHeaderTypeface(this));
        ((TextView) findViewById(R.id.text_order_number)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_delivery_type_header)).setTypeface(FontUtils.getBodyTypeface(this), Typeface.BOLD);
        ((TextView) findViewById(R.id.text_delivery_type)).setTypeface(FontUtils.getEmphasisTypeface(this));
        ((TextView) findViewById(R.id.text_delivery_time)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_reason_header_1)).setTypeface(FontUtils.getHeaderTypeface(this));
        ((TextView) findViewById(R.id.text_reason_header_2)).setTypeface(FontUtils.getEmphasisTypeface(this));
        ((TextView) findViewById(R.id.edit_text_reason)).setTypeface(FontUtils.getEmphasisTypeface(this));
        ((TextView) findViewById(R.id.text_refund)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_order_cancelled)).setTypeface(FontUtils.getEmphasisTypeface(this));
        ((Button) findViewById(R.id.button_keep_shopping)).setTypeface(FontUtils.getBodyTypeface(this));
    }

    /**
     * Called from the reasons callback, not from onCreate, so taps on these buttons do nothing
     * until the reasons have loaded.
     */
    private void setupButtons() {
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "Select" placeholder
                if (((Spinner) findViewById(R.id.spinner_reason)).getSelectedItemPosition() != 0) {
                    submitReturnOrder();
                } else {
                    findViewById(R.id.spinner_reason).requestFocus();
                    Snackbar.make(rootView, getString(R.string.snackbar_select_reason_for_cancellation), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.button_keep_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP finishes the activities above an existing HomeActivity in the task.
                // The discover flag is sent both as the action and as a boolean extra.
                Intent intent = new Intent(ReturnOrderActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
                intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the seller order number, transaction id, ussid and the reason code taken at index
     * position-1: choosing spinner position 2 sends the second reason's code, at index 1. Success
     * hides the cancel layout and shows the confirmation text; failure goes to
     * handleRetrofitError.
     */
    private void submitReturnOrder() {
        showProgress(false, true);
        HttpService.getInstance().returnOrder(orderProduct.getSellerOrderNo(),
                orderProduct.getTransactionId(),
                orderProduct.getUssid(),
                reasonsData.getReturnReasonDetailsList().get(((Spinner) findViewById(R.id.spinner_reason)).getSelectedItemPosition() - 1).getCode(),
                new Callback<GenericResponse>() {
                    @Override
                    public void success(GenericResponse genericResponse, Response response) {
                        ReturnOrderActivity.this.hideProgress();
                        ReturnOrderActivity.this.findViewById(R.id.layout_cancel).setVisibility(View.GONE);
                        ReturnOrderActivity.this.findViewById(R.id.text_order_cancelled).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ReturnOrderActivity.this.hideProgress();
                        ReturnOrderActivity.this.handleRetrofitError(error);
                    }
                });

    }

    /**
     * Requests the reason list and builds the spinner labels as a "Select" placeholder followed by
     * each reason's description in server order, so three reasons give four entries. reasonsData
     * is stored before the buttons are wired.
     */
    private void loadReturnReasons() {
        showProgress(true, false);
        HttpService.getInstance().getReasons("R", new Callback<ReasonsData>() {
            @Override
            public void success(ReasonsData reasonsData, Response response) {
                ReturnOrderActivity.this.reasonsData = reasonsData;
                ArrayList<String> reasonsList = new ArrayList<>();
                reasonsList.add("Select");
                for (Reason reason : reasonsData.getReturnReasonDetailsList()) {
                    reasonsList.add(reason.getReasonDescription());
                }
                ReasonSpinnerAdapter spinnerArrayAdapter = new ReasonSpinnerAdapter(ReturnOrderActivity.this,
                        R.layout.item_spinner, reasonsList);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                ((Spinner) findViewById(R.id.spinner_reason)).setAdapter(spinnerArrayAdapter);
                ReturnOrderActivity.this.hideProgress();
                setupButtons();
            }

            @Override
            public void failure(RetrofitError error) {
                ReturnOrderActivity.this.hideProgress();
                handleRetrofitError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only when the activity is first created.
        AnalyticsTracker.trackReturnOrderScreen();
    }
}
