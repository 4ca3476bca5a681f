/*
 * Shows an order's tracking history as a vertical list. onCreate reads the OrderStatus passed in
 * the intent, drops the first status message and hands the rest to the inner adapter. Each row
 * shows a reformatted date and time, the status description and the location, and only the final
 * row hides its separator.
 */
package com.daldatec.unistore.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldatec.unistore.adapters.BaseRecyclerAdapter;
import com.daldatec.unistore.model.OrderStatus;
import com.daldatec.unistore.model.StatusMessage;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderTrackingDetailsActivity extends BaseActivity {

	@Override
	protected String getSimpleClassName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_tracking_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showBackButton = true;
		isRoot = false;
		super.onCreate(savedInstanceState);
		// The extra is cast and used with no null check, so a missing OrderStatus under this key
		// makes the next line throw.
		OrderStatus orderStatus = (OrderStatus) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");
		List<StatusMessage> statusMessageList = orderStatus.getStatusMessageList();
		RecyclerView recyclerViewTracking = (RecyclerView) findViewById(R.id.recyclerViewTrackingDetails);

		// When the list is null or empty no layout manager or adapter is set, so the RecyclerView
		// stays blank. remove(0) changes the list held by orderStatus itself, and a list with a
		// single entry yields an empty adapter.
		if (statusMessageList != null && !statusMessageList.isEmpty()) {
            // Skip the first status entry
            statusMessageList.remove(0);

			recyclerViewTracking.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			recyclerViewTracking.setAdapter(new OrderTrackingAdapter(statusMessageList));
		}
	}

    /**
     * Joins the date and time strings with one space and parses them as dd-MM-yyyy HH:mm:ss. The
     * result is printed as short weekday, short month, day, year and a 12-hour time with an AM/PM
     * marker. Locale.ENGLISH keeps the day and month names English whatever the device locale is.
     * On a ParseException the stack trace is printed and an empty string is returned, so the row
     * shows no date instead of failing.
     */
    private String formatDateTime(StatusMessage statusMessage) {
        SimpleDateFormat inSdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outSdf = new SimpleDateFormat("EEE, MMM dd yyyy, hh:mm aaa", Locale.ENGLISH);

        Date date = null;
        try {
            date = inSdf.parse(statusMessage.getDate() + " " + statusMessage.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        return outSdf.format(date);
    }

	/**
	 * Adapter over the StatusMessage list. It overrides the BaseRecyclerAdapter hooks for the row
	 * layout, holder creation and the Object-typed bind, and narrows that bind to the typed
	 * overload below.
	 */
	private class OrderTrackingAdapter extends BaseRecyclerAdapter {

		OrderTrackingAdapter(List<StatusMessage> statusMessageList) {
			super(OrderTrackingDetailsActivity.this, statusMessageList);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_order_tracking_details;
		}

		protected TrackingViewHolder newHolder(View itemView) {
			return new TrackingViewHolder(itemView);
		}

		@Override
		protected void bindHolder(RecyclerView.ViewHolder viewHolder, final Object data, final int position) {
			// The casts hold only because createViewHolder returns a TrackingViewHolder and the
			// list passed in contains only StatusMessage objects.
			bindHolder((TrackingViewHolder) viewHolder, (StatusMessage) data, position);
		}

		protected void bindHolder(TrackingViewHolder holder, StatusMessage statusMessage, int pos) {

            holder.dateTime.setText(formatDateTime(statusMessage));
            holder.description.setText(statusMessage.getStatusDescription());
            holder.location.setText(statusMessage.getLocation());

            // Both branches set the visibility because a recycled holder keeps whatever visibility
            // an earlier binding gave it.
            if (pos == getItemCount() - 1) {
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }

			// Sets an empty listener on every row, so a tap on a row does nothing.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No action on tap.
				}
			});
		}

		@Override
		protected RecyclerView.ViewHolder createViewHolder(View view) {
			return newHolder(view);
		}

		class TrackingViewHolder extends RecyclerView.ViewHolder {
			TextView dateTime;
			TextView description;
            TextView location;
            TextView separator;

			public TrackingViewHolder(View itemView) {
				super(itemView);
				dateTime = (TextView) itemView.findViewById(R.id.textViewTrackingDateTime);
                description = (TextView) itemView.findViewById(R.id.textViewTrackingDescription);
                location = (TextView) itemView.findViewById(R.id.textViewTrackingLocation);
                separator = (TextView) itemView.findViewById(R.id.textViewSeparator);

                // Fonts are set once when the holder is created, not on each bind, so recycled
                // rows keep them.
                location.setTypeface(FontUtils.getBoldTypeface(OrderTrackingDetailsActivity.this), Typeface.BOLD);
                dateTime.setTypeface(FontUtils.getLightTypeface(OrderTrackingDetailsActivity.this), Typeface.NORMAL);
                description.setTypeface(FontUtils.getRegularTypeface(OrderTrackingDetailsActivity.this), Typeface.NORMAL);
			}
		}
	}
}
