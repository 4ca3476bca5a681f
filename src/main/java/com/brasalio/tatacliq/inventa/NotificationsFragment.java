/*
 * Shows the customer's recent location-based notifications alongside a greeting, a know-more card
 * and a home button. onViewCreated binds the views and, only if the SDK is initialized, makes two
 * asynchronous NotificationHelper requests. The first, getLastGeoZoneNotification, fills
 * geoNotifications, which the know-more link uses and which serves as a fallback list. The second,
 * for a period of 1 with type HISTORY_TYPE_DAYS, fills the shared notifications list. Entries
 * whose first action type is "Exit" are dropped, the rest are sorted in reverse order and shown
 * through NotificationAdapter, and tapping one routes by zone level to GeoFencedActivity or to the
 * notification's action URL.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.models.InventaNotificationData;
import com.brasalio.tatacliq.inventa.models.InventaNotificationParent;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.ListDividerDecoration2;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;

@SuppressWarnings("Convert2Lambda")
public class NotificationsFragment extends Fragment {
    /**
     * Bundle key for the flag that picks where the empty state is shown.
     */
    private static final String ARG_PARAM_SHOW_CENTER = "showEmptyInCenter";
    private RecyclerView recyclerView;
    private TextView headerText;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    /**
     * Picks the centered or top empty layout in bindViews; it defaults to false when no arguments
     * are given.
     */
    private boolean showEmptyInCenter = false;
    /**
     * Null until the history callback runs; the adapter indexes it directly. When the fallback
     * applies it is the same list object as geoNotifications, so the Exit filter removes items
     * from both.
     */
    private List<InventaNotificationParent> notifications;
    /**
     * Stays null if the host is not a BaseActivity, because onAttach swallows the
     * ClassCastException.
     */
    private BaseActivity activity;
    private CardView cardFirst;
    private CardView cardSecond;
    private TextView greetingView;
    private Button actionButton;
    /**
     * Filled by the getLastGeoZoneNotification callback; read by the know-more click and by the
     * history fallback.
     */
    private List<InventaNotificationParent> geoNotifications;

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventa_notification, parent, false);
            return new NotificationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, final int position) {
            // Only the first data entry of each notification is shown.
            final InventaNotificationParent parent = notifications.get(position);
            final InventaNotificationData data = parent.getNotificationData().get(0);
            setTextOrHide(holder.titleView, data.getTextResolved());
            setTextOrHide(holder.subtitleView, data.getSubTextResolved());
            CharSequence relativeTimeStamp = "";
            try {
                // The timestamp is parsed as epoch milliseconds, e.g. a value two hours old
                // renders as a relative span like "2 hours ago"; a non-numeric value leaves "",
                // which hides the time view.
                relativeTimeStamp = DateUtils.getRelativeTimeSpanString(Long.parseLong(parent.getTimestamp()));
            } catch (NumberFormatException ne) {
                //Eat the error
            }
            setTextOrHide(holder.timeView, relativeTimeStamp);
            // The clicked notification object is passed on, so routing does not depend on the
            // row's later position.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onNotificationClick(parent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        class NotificationViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView titleView;
            private AppCompatTextView timeView;
            private AppCompatTextView subtitleView;

            NotificationViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_notification_title);
                timeView = itemView.findViewById(R.id.tv_notification_date);
                subtitleView = itemView.findViewById(R.id.tv_notification_subtitle);
            }
        }
    }

    /**
     * Both cards and the home button are forced visible, and the empty layout is chosen by
     * showEmptyInCenter.
     */
    private void bindViews(View view) {
        cardFirst = view.findViewById(R.id.card_first);
        cardFirst.setVisibility(View.VISIBLE);
        cardSecond = view.findViewById(R.id.card_second);
        cardSecond.setVisibility(View.VISIBLE);

        headerText = view.findViewById(R.id.tv_send_feedback);
        emptyText = view.findViewById(R.id.tv_empty_layout_text);
        greetingView = view.findViewById(R.id.tv_hello);
        Customer customer = HttpService.getInstance().getAppCustomer();
        Logger.logVerbose(getTag(), customer.toString());
        // The greeting is "Hi " followed by the customer's first name from HttpService.
        greetingView.setText(String.format("Hi %s", customer.getFirstName()));
        recyclerView = view.findViewById(R.id.rv_notifications);

        view.findViewById(R.id.button_know_more).setOnClickListener(this::onKnowMoreClick);
        actionButton = view.findViewById(R.id.button_default_page);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this::onHomeClick);

        recyclerView = view.findViewById(R.id.rv_notifications);
        emptyLayout = view.findViewById(showEmptyInCenter ? R.id.ll_empty_layout_center : R.id.ll_empty_layout_top);
    }

    /**
     * Builds a new adapter over the current notifications field and makes the list visible; it is
     * called from the history callback once the list is non-empty.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration2(getActivity(), DividerItemDecoration.VERTICAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        NotificationAdapter adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the trimmed G id of the first geo notification, or "" when that callback has not
     * supplied any.
     */
    private void onKnowMoreClick(View view) {
        Intent intent = new Intent(requireActivity(), KnowMoreGeofenceActivity.class);
        intent.putExtra("NOTIFICATION_GEOZONE_ID",
                GeneralUtils.isNullOrEmpty(geoNotifications) ? "" : geoNotifications.get(0).getGId().trim());
        startActivity(intent);
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity instance; the "showHome" action
     * is set on the intent before the continue-shopping event is tracked.
     */
    private void onHomeClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        startActivity(intent);
        AnalyticsTracker.trackGeoCfContinueShopping(
                getContext(),
                "geofence: Notifications Tray",
                "geofence",
                AppPreferences.getInstance(getContext()).
                        getString2("saved_pin_code", "110001"),
                false
        );
    }

    /**
     * Stores the empty-state placement flag, which onCreate reads back.
     */
    public static NotificationsFragment newInstance(boolean emptyInCenter) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_SHOW_CENTER, emptyInCenter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tracks the click first, then routes on zone level. "store" opens GeoFencedActivity with the
     * E id unless its first action is "Exit", "gzone" opens it with the G id, and the broadcast
     * and instore levels open the action URL. Any other level does nothing after tracking.
     */
    private void onNotificationClick(InventaNotificationParent parent) {
        AnalyticsTracker.trackNotificationClick(activity,
                "geofence: Notifications Tray",
                "geofence",
                AppPreferences.getInstance(activity).
                        getString2("saved_pin_code", "110001"),
                false);
        switch (parent.getNotificationZoneLevel()) {
            case "store":
                if ("Exit".equals(parent.getNotificationActionType().get(0).getName())) {
                    return;
                }
                Intent intent = new Intent(activity, GeoFencedActivity.class);
                intent.putExtra("NOTIFICATION_EZONE_ID", parent.getEId());
                activity.startActivity(intent);
                break;
            case "gzone":
                intent = new Intent(activity, GeoFencedActivity.class);
                intent.putExtra("NOTIFICATION_GEOZONE_ID", parent.getGId());
                activity.startActivity(intent);
                break;
            case "ZONE_LEVEL_GZONE_BROADCAST":
            case "ZONE_LEVEL_EZONE_BROADCAST":
            case "instore":
                final InventaNotificationData data = parent.getNotificationData().get(0);
                openActionUrl(data);
                break;
        }
    }

    /**
     * An empty or missing action URL is ignored, so the tap only records analytics.
     */
    private void openActionUrl(InventaNotificationData data) {
        if (!TextUtils.isEmpty(data.getActionUrl())) {
            GeneralUtils.showNotificationSimple(activity, data.getActionUrl(), "", "my account: alert and coupon: geo notification", false, "", "", "");
        }
    }

    /**
     * Null or empty text hides the view; otherwise it is made visible again, which matters for
     * recycled rows.
     */
    private void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * A host that is not a BaseActivity leaves activity null instead of failing here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            activity = (BaseActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showEmptyInCenter = getArguments().getBoolean(ARG_PARAM_SHOW_CENTER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inventa_notification, container, false);
    }

    /**
     * bindViews runs before the SDK check, so the greeting, cards and buttons appear even when no
     * notifications are requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        if (!InventaSdk.isSdkInitialized()) {
            return;
        }
        // An error here is ignored and geoNotifications stays null.
        NotificationHelper.getLastGeoZoneNotification(new NotificationHelper.onNotificationsListFound() {
            @Override
            public void onNotificationsFound(String notificationsList) {
                Type listType = new TypeToken<List<InventaNotificationParent>>() {
                }.getType();
                geoNotifications = new Gson().fromJson(notificationsList, listType);
            }

            @Override
            public void onError(String error) {

            }
        });
        // Whether the fallback applies depends on whether the geo callback has already run by the
        // time this one does.
        NotificationHelper.getNotificationsDetailsByTimePeriod(1, "HISTORY_TYPE_DAYS", new NotificationHelper.onNotificationsListFound() {
            @Override
            public void onNotificationsFound(String notificationsList) {
                Type listType = new TypeToken<List<InventaNotificationParent>>() {
                }.getType();
                notifications = new Gson().fromJson(notificationsList, listType);
                // If the history list is null or empty and geo notifications have arrived, they
                // are shown instead.
                if (GeneralUtils.isNullOrEmpty(notifications) && geoNotifications != null) {
                    notifications = geoNotifications;
                }
                // Collects matching entries first and removes them afterwards, which avoids
                // changing the list while iterating it. Entries with no action types are kept.
                if (!GeneralUtils.isNullOrEmpty(notifications)) {
                    // Zone exit notifications are not listed
                    List<InventaNotificationParent> expiredNotifications = new ArrayList<>(notifications.size());
                    for (InventaNotificationParent parentNotification : notifications) {
                        if (!GeneralUtils.isNullOrEmpty(parentNotification.getNotificationActionType())
                                && "Exit".equals(parentNotification.getNotificationActionType().get(0).getName())) {
                            expiredNotifications.add(parentNotification);
                        }
                    }
                    notifications.removeAll(expiredNotifications);
                }
                if (!GeneralUtils.isNullOrEmpty(notifications)) {
                    emptyText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Sorts in the reverse of the ordering that InventaNotificationParent defines.
                    Collections.sort(notifications, Collections.reverseOrder());
                    setupRecyclerView();

                } else {
                    // The empty case uses emptyText, while the error case below uses emptyLayout.
                    recyclerView.setVisibility(View.GONE);
                    headerText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                Logger.logVerbose("Inventa: getNotificationsDetailsByTimePeriod ",
                        " getNotificationsDetailsByDisplayEventInDrawer =  " +
                                notificationsList);
            }

            // On error the list is hidden and the chosen empty layout appears; tapping it opens
            // MainActivity with the same flags and action as onHomeClick.
            @Override
            public void onError(String error) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("showHome");
                        startActivity(intent);
                    }
                });
                Logger.logVerbose("Inventa: getNotificationsDetailsByTimePeriod ",
                        " getNotificationsDetailsByDisplayEventInDrawer " + "onError " +
                                error);
            }
        });
        // Logged only when the SDK is initialized, since the early return above skips it.
        AnalyticsTracker.trackCampaignLink(activity,
                "geofence: Notifications",
                "geofence",
                AppPreferences.getInstance(activity).
                        getString2("saved_pin_code", "110001"),
                false,
                "");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

}
