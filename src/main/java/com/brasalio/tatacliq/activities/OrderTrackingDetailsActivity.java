/*
 * Shows the tracking timeline of one ordered product as a vertical list of status messages.
 * onCreate reads the order id for the toolbar title, then takes the status list from the
 * OrderStatus extra. It binds that list through the inner StatusAdapter only when the list is
 * non-empty. Each row shows a reformatted date and time, a description and a location, and blanks
 * any field that is missing. formatDate accepts either of two input patterns and renders both in
 * one display pattern.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.OrderStatus;
import com.brasalio.tatacliq.model.StatusMessage;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderTrackingDetailsActivity extends BaseActivity {

    private String orderId;

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.header_title_order_details, orderId);
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_tracking_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The order id is read ahead of super.onCreate so that it is already set whenever
            // getToolbarTitle formats the header.
            orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
        }
        super.onCreate(savedInstanceState);
        List<StatusMessage> statusMessageList = null;
        // The OrderStatus extra must be present, because it is cast and dereferenced here before
        // its list is checked.
        if (((OrderStatus) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT")).getStatusMessageList() != null) {
            statusMessageList = ((OrderStatus) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT")).getStatusMessageList();
        }


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_status_list);
        // With no messages, the RecyclerView gets neither an adapter nor a layout manager and
        // shows nothing.
        if (statusMessageList != null && !statusMessageList.isEmpty()) {
            StatusAdapter statusAdapter = new StatusAdapter(statusMessageList);
            recyclerView.setAdapter(statusAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        // The page view is tracked with the saved pin code, falling back to "110001", and with an
        // empty campaign id.
        AnalyticsTracker.trackCampaignLink(this, "my account: track order detail", "My Account - Order Details", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        AnalyticsEvents.logScreenViewed(this, "my account: track order detail", "My Account - Order Details");
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

        /**
         * Stored by reference from onCreate, which guarantees it is non-null and non-empty before
         * the adapter is created.
         */
        private List<StatusMessage> statusMessages;


        StatusAdapter(List<StatusMessage> statusMessageList) {
            this.statusMessages = statusMessageList;
        }

        public class StatusViewHolder extends RecyclerView.ViewHolder {

            private TextView dateView;
            private TextView descriptionView;
            private TextView locationView;

            public StatusViewHolder(View view) {
                super(view);
                locationView = (TextView) view.findViewById(R.id.tv_location);
                dateView = (TextView) view.findViewById(R.id.tv_date);
                descriptionView = (TextView) view.findViewById(R.id.tv_status_desc);
            }

            /**
             * For a non-null message, each of the three text views is set on every bind, with an
             * empty string when data is missing, so a recycled holder never keeps an earlier row's
             * text.
             */
            public void bindStatus(int pos) {
                if (!GeneralUtils.isNullOrEmpty(statusMessages)) {
                    final StatusMessage statusMessage = statusMessages.get(pos);
                    if (statusMessage != null) {
                        // Formatting requires both date and time; even then, formatDate returns an
                        // empty string when neither input pattern parses.
                        if (!TextUtils.isEmpty(statusMessage.getDate()) && !TextUtils.isEmpty(statusMessage.getTime())) {
                            dateView.setText(formatDate(statusMessage));
                        } else {
                            dateView.setText("");
                        }
                        if (!TextUtils.isEmpty(statusMessage.getStatusDescription())) {
                            descriptionView.setText(statusMessage.getStatusDescription());
                        } else {
                            descriptionView.setText("");
                        }
                        if (!TextUtils.isEmpty(statusMessage.getLocation())) {
                            locationView.setText(statusMessage.getLocation());
                        } else {
                            locationView.setText("");
                        }
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(StatusViewHolder holder, int pos) {
            holder.bindStatus(pos);
        }

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(OrderTrackingDetailsActivity.this);
            return new StatusViewHolder(inflater.inflate(R.layout.item_order_tracking_status, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count comes directly from the list supplied in the constructor.
            return statusMessages.size();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    /**
     * Joins the date and time with a space and tries the "dd MMM yyyy hh:mm aaa" pattern first. On
     * a ParseException, it retries with "dd-MM-yyyy HH:mm:ss", and it prints any parsed value as
     * "EEE, MMM dd yyyy, hh:mm aaa". For example, a dd-MM-yyyy date with the time 14:30:00 fails
     * the first pattern, parses with the second, and comes out with the 12-hour time "02:30 PM"
     * after the weekday and date.
     */
    private String formatDate(StatusMessage statusMessage) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aaa", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat_input2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat desiredFormat = new SimpleDateFormat("EEE, MMM dd yyyy, hh:mm aaa", Locale.ENGLISH);
        Date date = null;
        try {
            date = simpleDateFormat.parse(statusMessage.getDate() + " " + statusMessage.getTime());
        } catch (ParseException pe) {
            // fall back to the numeric date format
            try {
                date = simpleDateFormat_input2.parse(statusMessage.getDate() + " " + statusMessage.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            pe.printStackTrace();
        }
        // A pair that neither pattern can parse yields an empty string, which matches the blank
        // shown for missing fields.
        return date == null ? "" : desiredFormat.format(date);
    }
}
