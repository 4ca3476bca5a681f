/*
 * Shows a list of order notifications that combines locally cached entries with the ones fetched
 * from the server. onCreate sets up the list and starts the fetch. On success, the list gets a
 * layout manager that keeps a running count in shared preferences. Cached entries older than a
 * configured number of days are then dropped, and the survivors are placed ahead of the fetched
 * ones. An empty result swaps the list for an empty-state view, and a failed request goes to the
 * base class error handling.
 */
package com.daldatec.unistore.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldatec.unistore.adapters.NotificationAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.OrderNotification;
import com.daldatec.unistore.model.OrderNotifications;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected String getActivityName() {
        return NotificationActivity.this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds whenever the base onCreate
        // runs.
        trackScreen = true;
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.notificationListRecyclerView);
        // A plain vertical manager lets the list lay out before data arrives; the success callback
        // replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        loadNotifications();
    }

    /**
     * Loads notifications from the server
     */
    private void loadNotifications() {
        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress(true, true);
        HttpService.getInstance().getOrderNotifications(new Callback<OrderNotifications>() {
            @Override
            public void success(OrderNotifications orderNotifications, Response response) {
                hideProgress();
                // This replacement manager writes to the stored "totalChild" count after every
                // layout pass.
                recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false) {
                    // Read once when this manager is created, so each layout pass writes this
                    // starting value plus the current visible count, instead of adding to the
                    // previous write.
                    private final int baseTotal = HttpService.getInstance().getSharedPreferences().getInt("totalChild", 0);

                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // Inclusive count of visible positions: first 3 and last 7 give 7 - 3 + 1
                        // = 5, so with a base of 10 the value stored is 15.
                        int visibleItemsCount = linearLayoutManager.findLastVisibleItemPosition() - firstVisiblePosition + 1;
                        SharedPreferences sp = HttpService.getInstance().getSharedPreferences();
                        final int totalItems = visibleItemsCount + baseTotal;
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("totalChild", totalItems).apply();
                    }
                });

                // The retention period in days is stored as a string; an empty or non-numeric
                // value falls back to 1 day.
                String noOfDays = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PUSH_NOTIFICATION_CACHING_DAYS", "");
                int cachePeriod = 0;
                if (!noOfDays.isEmpty()) {
                    try {
                        cachePeriod = Integer.parseInt(noOfDays);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cachePeriod = Integer.parseInt("1");
                    }
                } else {
                    cachePeriod = Integer.parseInt("1");
                }

                ArrayList<OrderNotification> cachedNotifications = AppUtils.getCachedNotifications();
                if (cachedNotifications != null && !cachedNotifications.isEmpty()) {
                    for (OrderNotification notification : cachedNotifications) {
                        Calendar calendar = Calendar.getInstance();
                        final long now = calendar.getTimeInMillis();
                        // Whole days since the notification time, taken as epoch milliseconds and
                        // truncated by integer division: 36 hours gives 1 and 49 hours gives 2.
                        long timedifference = ((now - notification.getTime()) / (24 * 60 * 60 * 1000));

                        // Only a difference strictly greater than the period counts, so with the
                        // default of 1 a 36-hour-old entry stays and a 49-hour-old one is removed.
                        if (timedifference > cachePeriod) {
                            AppUtils.removeCachedNotification(notification);
                            // The for-each keeps walking the list it started with; this
                            // reassignment only decides which list is merged after the loop.
                            cachedNotifications = AppUtils.getCachedNotifications();
                        }
                    }

                    // Cached entries come first in the merged list, followed by the fetched ones.
                    if (cachedNotifications != null) {
                        cachedNotifications.addAll(orderNotifications.getOrderNotifications());
                    }

                    // Only reached when the cache held entries; otherwise the fetched list is
                    // shown as it came.
                    orderNotifications.setOrderNotifications(cachedNotifications);
                }

                // When nothing remains, the list is hidden and the empty-state view is shown, with
                // the app typeface applied to its text.
                if (orderNotifications.getOrderNotifications().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.emptyText)).setTypeface(FontUtils.getTypeface(NotificationActivity.this));
                } else {
                    NotificationAdapter adapter = new NotificationAdapter(NotificationActivity.this, orderNotifications.getOrderNotifications());
                    recyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                handleError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on first creation.
        AnalyticsTracker.trackNotificationScreen();
    }
}
