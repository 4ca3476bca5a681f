/*
 * Shows one store's details and its list of notifications, both taken from a serialized bundle in
 * the starting intent. onCreate unpacks the store and the notification list, then calls
 * bindStoreDetails. That method walks the store's key-value attributes to fill the toolbar,
 * address, logo, chat button and opening hours, then attaches NotificationAdapter to the recycler
 * view. The adapter reads the notifications field directly, so that list must be set before
 * binding, and a campaign-link event is tracked once per creation.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.models.InventaNotificationData;
import com.brasalio.tatacliq.inventa.models.InventaNotificationParent;
import com.brasalio.tatacliq.inventa.models.InventaStore;
import com.brasalio.tatacliq.inventa.models.StoreAttributes;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.chat.view.ChatActivity;

public class ViewAllGeoStoreNotificationActivity extends BaseActivity {

    private InventaStore store;
    private List<InventaNotificationParent> notifications;

    private void bindStoreDetails() {
        // Defaults used when the store has no timing attributes. Each value must keep the HH:mm
        // shape, because the colon is stripped and the rest parsed as an int: 10:00 becomes 1000
        // for the status check, while the colon form is shown in the time range.
        String openTimeStr = "10:00", closeTimeStr = "22:00";

        // Attributes are matched by key and unknown keys are ignored. If a key repeats, its later
        // value replaces the earlier text, time or listener.
        for (StoreAttributes attribute : store.getStore_attributes()) {
            switch (attribute.getKey()) {
                case "name":
                    setToolBarTitle(attribute.getValue());
                    break;
                case "store_address":
                    ((TextView) findViewById(R.id.store_info_address)).setText(attribute.getValue());
                    break;
                case "is_chat_active":
                    // Any value other than true, ignoring case, including null, dims the chat
                    // button and removes its listener.
                    if (Boolean.parseBoolean(attribute.getValue())) {
                        findViewById(R.id.store_info_chat).setAlpha(1.0f);
                        findViewById(R.id.store_info_chat).setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                String st_id = store.getSt_id();
                                // Without a store id a chat cannot be opened, so an error toast is
                                // shown and nothing is tracked.
                                if (!TextUtils.isEmpty(st_id)) {
                                    Intent intent = new Intent(ViewAllGeoStoreNotificationActivity.this, ChatActivity.class);
                                    intent.putExtra("st_id", st_id);
                                    startActivity(intent);

                                    AppPreferences appPreferences = AppPreferences.getInstance(getBaseContext());
                                    AnalyticsTracker.trackChatClick(getBaseContext(), "geofence: StoreNotifications",
                                            "geofence", appPreferences.getString2("saved_pin_code", "110001"), false);

                                } else {
                                    Toast.makeText(getApplicationContext(),R.string.unable_to_connect_error,Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    } else {
                        findViewById(R.id.store_info_chat).setAlpha(0.4f);
                        findViewById(R.id.store_info_chat).setOnClickListener(null);
                    }
                    break;
                case "store_logo_action_url":
                    findViewById(R.id.store_logo).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // The enhanced-for variable is a new binding on each iteration, so
                            // this listener keeps the logo URL attribute from its own iteration.
                            GeneralUtils.showNotificationSimple(ViewAllGeoStoreNotificationActivity.this, attribute.getValue(),
                                    "", "geofence: E-Zone", false, "","","");
                        }
                    });
                    break;
                case "store_open_timing":
                    openTimeStr = attribute.getValue();
                    break;
                case "store_closing_timing":
                    closeTimeStr = attribute.getValue();
                    break;
                case "store_logo_url_square":
                    GlideImageLoader.loadIntoView(this, findViewById(R.id.store_logo),
                            attribute.getValue(), false, R.drawable.ic_cliq_icon);
                    break;
            }
        }
        ((TextView) findViewById(R.id.store_info_status)).setText(getStoreOpenStatus(openTimeStr.replace(":", ""),
                closeTimeStr.replace(":", "")));
        ((TextView) findViewById(R.id.store_info_time)).setText(getString(R.string.store_open_time_format,
                openTimeStr, closeTimeStr));

        RecyclerView recyclerView = findViewById(R.id.store_notif_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NotificationAdapter());
    }

    /**
     * Compares the current time, as hour times 100 plus minute, against the HHmm range with both
     * ends inclusive. A same-day range of 1000 to 2200 is open at 1435. An overnight range of 2200
     * to 0600 (parsed as 600) is open at 2330 or 0515 but closed at 1200. Equal start and end fail
     * both tests and read as closed, and a parse failure is caught, returning the literal Open
     * instead of a resource string.
     */
    private String getStoreOpenStatus(String startTimeStr, String endTimeStr) {
        String statusStr = "Open";
        try {
            int startTime = Integer.parseInt(startTimeStr), endTime = Integer.parseInt(endTimeStr);

            Date dateObj = new Date();
            Calendar calObj = Calendar.getInstance();
            calObj.setTime(dateObj);
            int currentTime = calObj.get(Calendar.HOUR_OF_DAY) * 100 + calObj.get(Calendar.MINUTE);

            if ((endTime > startTime && currentTime >= startTime && currentTime <= endTime) ||
                    (endTime < startTime && (currentTime >= startTime || currentTime <= endTime))) {
                statusStr = getString(R.string.store_opened);
            } else {
                statusStr = getString(R.string.store_closed);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);

        // The bundle extra must be present, and its serializable entries are cast without checks,
        // so their types must match the casts.
        Bundle intentParam = getIntent().getBundleExtra("INTENT_PARAM_ZONE_STORE_BUNDLE");
        // Assigned before bindStoreDetails, which reads store at once and creates the adapter that
        // reads notifications.
        store = (InventaStore) intentParam.getSerializable("INTENT_PARAM_ZONE_STORE_DETAILS");
        notifications = (List<InventaNotificationParent>) intentParam.getSerializable("INTENT_PARAM_ZONE_STORE_NOTIFS");
        bindStoreDetails();
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        AnalyticsTracker.trackCampaignLink(getBaseContext(), "geofence: StoreNotifications", "geofence",
                appPreferences.getString2("saved_pin_code", "110001"), false, "");
    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_all_geo_store_notifications;
    }

    @Override
    protected void doOnOfflineTasks() {
        //no operation
    }

    @Override
    protected void doOnOnlineTasks() {
        //no operation
    }

    /**
     * Reads the enclosing activity's notifications field, one row per parent notification.
     */
    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        class NotificationViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailView;
            private AppCompatTextView titleView, subtitleView;

            public NotificationViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.notif_image);
                titleView = itemView.findViewById(R.id.notif_title);
                subtitleView = itemView.findViewById(R.id.notif_description);
            }
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            // Only the first data entry of each parent is shown, so a parent with an empty data
            // list would throw here.
            InventaNotificationData notificationData = notifications.get(position).getNotificationData().get(0);

            // Each field sets visibility on both branches because rows are recycled and would
            // otherwise keep the previous item's state.
            if (!TextUtils.isEmpty(notificationData.getTextResolved())) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(notificationData.getTextResolved());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(notificationData.getSubTextResolved())) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(notificationData.getSubTextResolved());
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(notificationData.getImageUrl())) {
                holder.thumbnailView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadIntoView(ViewAllGeoStoreNotificationActivity.this, holder.thumbnailView,
                        notificationData.getImageUrl(), false, 0);
            } else {
                holder.thumbnailView.setVisibility(View.GONE);
            }

            // notificationData is captured per bind, so a recycled row gets a new listener for its
            // current item.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    GeneralUtils.showNotificationSimple(ViewAllGeoStoreNotificationActivity.this,
                            notificationData.getActionUrl(), "", "deep link", false,
                            "","","");
                }
            });
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ViewAllGeoStoreNotificationActivity.this)
                    .inflate(R.layout.item_geo_store_notif, parent, false);
            return new NotificationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

    }

}
