/*
 * Shows the stores of one geofence e-zone as a vertical list, with each row built from the store's
 * key/value attributes and its entry notifications. The zone id comes in through newInstance and
 * onCreate; onViewCreated looks up the zone JSON, passes its name to the host through
 * ZoneTitleListener, records a campaign event and then calls loadStores. loadStores asks
 * StoreHelper for the zone's stores, keeps the subscribed ones in the shared storeList field and
 * attaches StoreAdapter, which reads that same list. Each bound row then fetches its own
 * notifications, so those sections fill in after the list first appears.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.models.InventaNotificationData;
import com.brasalio.tatacliq.inventa.models.InventaNotificationParent;
import com.brasalio.tatacliq.inventa.models.InventaStore;
import com.brasalio.tatacliq.inventa.models.StoreAttributes;
import com.brasalio.tatacliq.inventa.models.ZoneDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.chat.view.ChatActivity;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

public class GeoStoreListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Host set in onAttach; used for the progress HUD, image loading, starting activities and
     * finishing when the zone is unknown.
     */
    private BaseActivity hostActivity;
    /**
     * E-zone id read from the arguments in onCreate; stays null when no arguments were set, and is
     * then passed as is to the StoreHelper lookups.
     */
    private String ezoneId;
    /**
     * Receives the zone name; cleared in onDetach, which is why onViewCreated checks it for null
     * before use.
     */
    private ZoneTitleListener listener;
    /**
     * Filled by loadStores before the adapter is attached; the adapter indexes it by position, so
     * it must hold exactly the subscribed stores being shown.
     */
    private List<InventaStore> storeList;

    public GeoStoreListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the e-zone id under ARG_PARAM1 so it survives fragment recreation and is read back in
     * onCreate.
     */
    public static GeoStoreListFragment newInstance(String param1) {
        GeoStoreListFragment fragment = new GeoStoreListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast comes before the listener check, so a host that is not a BaseActivity fails
        // here with ClassCastException.
        hostActivity = (BaseActivity) context;
        // Hosts that do not implement ZoneTitleListener are rejected at attach time rather than
        // when the title is set.
        if (context instanceof ZoneTitleListener) {
            listener = (ZoneTitleListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ezoneId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_geo_store_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null result from the parse is treated as an unknown zone and the host activity is
        // closed, since there is no name for the title and no zone to load.
        String ezoneDetails = StoreHelper.getEzoneDetailsByEzoneId(ezoneId);
        ZoneDetails zoneDetails = new Gson().fromJson(ezoneDetails, ZoneDetails.class);
        if (zoneDetails == null) {
            hostActivity.finish();
            return;
        } else {
            if (listener != null) {
                listener.setTitle(zoneDetails.getName());
            }
        }

        // Example: zone name Central and id 42 give pn:geofence:eZone_Entry:city:Central_42.
        String campaignId = "pn:geofence:eZone_Entry:city:" + zoneDetails.getName() + "_" + ezoneId;
        String medium = "geofence";
        // The saved pin code is sent with the event, or a fixed default when none was saved.
        AnalyticsTracker.trackCampaignLink(hostActivity, "geofence: E-Zone", medium, AppPreferences.getInstance(hostActivity).getString("saved_pin_code", "110001"), false, campaignId);

        // Store loading starts only after the zone is known, so an unknown zone never reaches
        // StoreHelper's store lookup.
        loadStores(view);
    }

    /**
     * Fetches the zone's stores asynchronously and shows either the list or the no-data label.
     */
    private void loadStores(View rootView) {
        // Hidden again in both branches of onStores and in onStoresError.
        hostActivity.showProgressHUD(true);
        StoreHelper.getMatchingStoreDataByEzoneId(ezoneId, new StoreHelper.StoreDataListener() {
            @Override
            public void onStores(String stores) {
                Logger.logVerbose("GZ:storesJson", stores);
                Type type = new TypeToken<List<InventaStore>>() {
                }.getType();
                // An empty or null response becomes an empty list so the filter below always gets
                // a list; otherwise the JSON array is parsed into InventaStore objects.
                storeList = TextUtils.isEmpty(stores) ? new ArrayList<>() : new Gson().fromJson(stores, type);
                // Filtering happens before the emptiness check, so a zone whose stores are all
                // unsubscribed also shows the no-data label.
                removeUnsubscribedStores(storeList);
                if (GeneralUtils.isNullOrEmpty(storeList)) {
                    rootView.findViewById(R.id.noDataLabel).setVisibility(View.VISIBLE);
                    hostActivity.hideProgressHUD();
                } else {
                    rootView.findViewById(R.id.noDataLabel).setVisibility(View.GONE);
                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewSuggestions);
                    recyclerView.setHasFixedSize(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
                    // Five dp converted to pixels for the current screen density, used as the gap
                    // on all four sides of each row.
                    int spacing = GeneralUtils.dipToPixels(hostActivity, 5.0f);
                    recyclerView.addItemDecoration(
                            new GridSpacingDecoration(spacing, spacing, spacing, spacing));
                    // The adapter keeps no list of its own; it reads the storeList field, which is
                    // complete by this point.
                    recyclerView.setAdapter(new StoreAdapter());
                    hostActivity.hideProgressHUD();
                }
            }

            @Override
            public void onStoresError(String e) {
                // Errors show the same no-data label as an empty result; the error message itself
                // is not displayed.
                rootView.findViewById(R.id.noDataLabel).setVisibility(View.VISIBLE);
                hostActivity.hideProgressHUD();
            }
        });
    }


    /**
     * Unsubscribed stores are gathered first and removed in one removeAll call, because removing
     * inside the for-each loop would throw ConcurrentModificationException. The given list is
     * changed in place.
     */
    private void removeUnsubscribedStores(List<InventaStore> list) {
        List<InventaStore> removeList = new ArrayList<>();
        for (InventaStore store : list) {
            if (!store.isSubscribed()) {
                removeList.add(store);
            }
        }
        list.removeAll(removeList);
    }

    /**
     * Binds each entry of storeList to a store_item_geo row. Rows are recycled, which is why click
     * listeners and visibilities are also set in the else branches below.
     */
    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

        /**
         * Looks up the row's child views once per inflated row so binding does not repeat the
         * lookups.
         */
        class StoreViewHolder extends RecyclerView.ViewHolder {

            private ImageView logo;
            private AppCompatTextView addressText;
            private AppCompatTextView statusText;
            private AppCompatTextView timingText;
            private AppCompatTextView notif1Text;
            private AppCompatTextView notif1SubText;
            private ImageView notif1Image;
            private AppCompatTextView notif2Text;
            private AppCompatTextView notif2SubText;
            private ImageView notif2Image;
            private View notifContainer;
            private AppCompatTextView chatIcon;
            private View notif1Container;
            private View notif2Container;
            private View viewAllContainer;

            public StoreViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.logo);
                addressText = itemView.findViewById(R.id.addressTextView);
                statusText = itemView.findViewById(R.id.statusTextView);
                timingText = itemView.findViewById(R.id.timingTextView);
                notif1Text = itemView.findViewById(R.id.notif1Text);
                notif1SubText = itemView.findViewById(R.id.notif1SubText);
                notif1Image = itemView.findViewById(R.id.notif1Image);
                notif2Text = itemView.findViewById(R.id.notif2Text);
                notif2SubText = itemView.findViewById(R.id.notif2SubText);
                notif2Image = itemView.findViewById(R.id.notif2Image);
                notifContainer = itemView.findViewById(R.id.notifsContainer);
                chatIcon = itemView.findViewById(R.id.chatIcon);
                itemView.findViewById(R.id.divider);
                notif1Container = itemView.findViewById(R.id.notif1Container);
                notif2Container = itemView.findViewById(R.id.notif2Container);
                viewAllContainer = itemView.findViewById(R.id.viewAllContainer);
            }
        }

        /**
         * Walks the store's attribute list once, applying each known key to the row and ignoring
         * unknown keys. Nothing is bound when the store is null or has no attributes.
         */
        private void bindStore(StoreViewHolder holder, InventaStore store) {
            if (store != null && !GeneralUtils.isNullOrEmpty(store.getStore_attributes())) {
                // Defaults used when the store has no opening or closing attribute; if a key
                // appears twice, the later value wins.
                String openTime = "10:00";
                String closeTime = "22:00";

                // Cleared first so a recycled row does not keep the previous store's logo action
                // when this store has no action URL.
                holder.logo.setOnClickListener(null);
                for (StoreAttributes attribute : store.getStore_attributes()) {
                    String key = attribute.getKey();
                    // Every attribute needs a non-null key: switching on a null String throws
                    // NullPointerException.
                    switch (key) {
                        case "store_logo_url_square": {
                            GlideImageLoader.loadIntoView(hostActivity, holder.logo, attribute.getValue(), false, R.drawable.bg_white_grey_border);
                            break;
                        }
                        case "store_logo_action_url": {
                            if (!TextUtils.isEmpty(attribute.getValue())) {
                                holder.logo.setOnClickListener(new SafeClickListener() {
                                    @Override
                                    public void onSafeClick(View v) {
                                        GeneralUtils.showNotificationSimple(hostActivity, attribute.getValue(), "", "geofence: E-Zone", false, "", "", "");
                                    }
                                });
                            }
                            break;
                        }
                        case "store_address": {
                            holder.addressText.setText(attribute.getValue());
                            break;
                        }
                        case "is_chat_active": {
                            // Boolean.parseBoolean is true only for true in any letter case; any
                            // other value, including null, dims the icon and removes its click.
                            boolean isActive = Boolean.parseBoolean(attribute.getValue());
                            if (isActive) {
                                holder.chatIcon.setAlpha(1.0f);
                                holder.chatIcon.setOnClickListener(new SafeClickListener() {
                                    @Override
                                    public void onSafeClick(View v) {
                                        // The store id is read at click time; an empty id shows a
                                        // toast instead of opening chat.
                                        String stId = store.getSt_id();
                                        if (!TextUtils.isEmpty(stId)) {
                                            Intent intent = new Intent(hostActivity, ChatActivity.class);
                                            intent.putExtra("st_id", stId);
                                            hostActivity.startActivity(intent);
                                            AnalyticsTracker.trackChatClick(getContext(), "geofence: E-Zone", "geofence", AppPreferences.getInstance(getContext()).getString("saved_pin_code", "110001"), false);
                                        } else {
                                            Toast.makeText(hostActivity.getApplicationContext(), "Chat is unavailable for this store right now.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                holder.chatIcon.setAlpha(0.4f);
                                holder.chatIcon.setOnClickListener(null);
                            }
                            break;
                        }
                        case "store_open_timing": {
                            // Times are expected as HH:mm; the colon is stripped before
                            // getStoreStatus parses them.
                            openTime = attribute.getValue();
                            break;
                        }
                        case "store_closing_timing": {
                            closeTime = attribute.getValue();
                            break;
                        }
                    }
                }

                // Example: 10:00 and 22:00 become 1000 and 2200, which getStoreStatus compares
                // with the current time in the same HHmm form.
                holder.statusText.setText(getStoreStatus(openTime.replace(":", ""), closeTime.replace(":", "")));
                // Shows the open and close strings as given, whether defaults or attribute values.
                holder.timingText.setText(getString(R.string.opening_hours, openTime, closeTime));

                // Notifications are fetched on every bind, so scrolling a row back into view
                // fetches them again.
                loadNotifications(holder, store);
            }
        }

        /**
         * Requests the store's notifications with the entry action type, then fills up to two
         * notification slots and a view-all link from the callback.
         */
        private void loadNotifications(StoreViewHolder holder, InventaStore store) {
            NotificationHelper.getNotificationsDetailsByStoreIdFilteredByActionType(store.getSt_id(), InventaManager.NOTIF_ACTION_TYPE_ENTRY, new NotificationHelper.onNotificationsListFound() {
                @Override
                public void onNotificationsFound(String s) {
                    Type type = new TypeToken<List<InventaNotificationParent>>() {
                    }.getType();
                    // Each parent contributes only the first item of its notification data.
                    List<InventaNotificationParent> notifs = new Gson().fromJson(s, type);
                    if (GeneralUtils.isNullOrEmpty(notifs)) {
                        //hide notif section
                        holder.notifContainer.setVisibility(View.GONE);
                    } else {
                        //show notif section
                        holder.notifContainer.setVisibility(View.VISIBLE);

                        //notification 1
                        List<InventaNotificationData> data = notifs.get(0).getNotificationData();
                        // Slot one comes from the first parent; its text, sub-text and image are
                        // each shown only when present.
                        if (!GeneralUtils.isNullOrEmpty(data)) {
                            InventaNotificationData notification1 = data.get(0);
                            if (!TextUtils.isEmpty(notification1.getTextResolved())) {
                                holder.notif1Text.setVisibility(View.VISIBLE);
                                holder.notif1Text.setText(notification1.getTextResolved());
                            } else {
                                holder.notif1Text.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(notification1.getSubTextResolved())) {
                                holder.notif1SubText.setVisibility(View.VISIBLE);
                                holder.notif1SubText.setText(notification1.getSubTextResolved());
                            } else {
                                holder.notif1SubText.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(notification1.getImageUrl())) {
                                holder.notif1Image.setVisibility(View.VISIBLE);
                                GlideImageLoader.loadIntoView(hostActivity, holder.notif1Image, notification1.getImageUrl(), false, 0);
                            } else {
                                holder.notif1Image.setVisibility(View.GONE);
                            }
                            // Tapping the slot opens the notification's action URL through the
                            // shared notification handler, labelled as a deep link.
                            holder.notif1Container.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    GeneralUtils.showNotificationSimple(hostActivity, notification1.getActionUrl(), "", "deep link", false, "", "", "");
                                }
                            });
                        } else {
                            holder.notif1Text.setVisibility(View.GONE);
                            holder.notif1SubText.setVisibility(View.GONE);
                            holder.notif1Image.setVisibility(View.GONE);
                            holder.notif1Container.setOnClickListener(null);
                        }

                        //notification 2
                        if (notifs.size() > 1) {
                            List<InventaNotificationData> data2 = notifs.get(1).getNotificationData();
                            if (!GeneralUtils.isNullOrEmpty(data2)) {
                                InventaNotificationData notification2 = data2.get(0);
                                if (!TextUtils.isEmpty(notification2.getTextResolved())) {
                                    holder.notif2Text.setVisibility(View.VISIBLE);
                                    holder.notif2Text.setText(notification2.getTextResolved());
                                } else {
                                    holder.notif2Text.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(notification2.getSubTextResolved())) {
                                    holder.notif2SubText.setVisibility(View.VISIBLE);
                                    holder.notif2SubText.setText(notification2.getSubTextResolved());
                                } else {
                                    holder.notif2SubText.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(notification2.getImageUrl())) {
                                    holder.notif2Image.setVisibility(View.VISIBLE);
                                    GlideImageLoader.loadIntoView(hostActivity, holder.notif2Image, notification2.getImageUrl(), false, 0);
                                } else {
                                    holder.notif2Image.setVisibility(View.GONE);
                                }
                                holder.notif2Container.setOnClickListener(new SafeClickListener() {
                                    @Override
                                    public void onSafeClick(View v) {
                                        GeneralUtils.showNotificationSimple(hostActivity, notification2.getActionUrl(), "", "deep link", false, "", "", "");
                                    }
                                });
                            } else {
                                holder.notif2Text.setVisibility(View.GONE);
                                holder.notif2SubText.setVisibility(View.GONE);
                                holder.notif2Image.setVisibility(View.GONE);
                            }
                        } else {
                            holder.notif2Text.setVisibility(View.GONE);
                            holder.notif2SubText.setVisibility(View.GONE);
                            holder.notif2Image.setVisibility(View.GONE);
                        }

                        // The view-all link appears only with more than two parents, since two are
                        // already shown inline; it hands the store and the full parsed list to
                        // ViewAllGeoStoreNotificationActivity inside one bundle.
                        if (notifs.size() > 2) {
                            holder.viewAllContainer.setVisibility(View.VISIBLE);
                            holder.viewAllContainer.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    Intent intent = new Intent(hostActivity, ViewAllGeoStoreNotificationActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("INTENT_PARAM_ZONE_STORE_DETAILS", store);
                                    bundle.putSerializable("INTENT_PARAM_ZONE_STORE_NOTIFS", (Serializable) notifs);
                                    intent.putExtra("INTENT_PARAM_ZONE_STORE_BUNDLE", bundle);
                                    hostActivity.startActivity(intent);
                                }
                            });
                        } else {
                            holder.viewAllContainer.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String s) {
                    // Any error hides the whole notification section for this row.
                    holder.notifContainer.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Returns the open or closed string for the current device time, given open and close
         * times as HHmm digits. When end is after start the store is open within start to end
         * inclusive; when end is before start the hours cross midnight and it is open from start
         * onward or up to end. Example: open 2200, close 200, at 01:30 timeNow is 130, at most
         * 200, so open. Equal times give closed; any exception, such as unparseable times, falls
         * through to the literal Open.
         */
        private String getStoreStatus(String openTime, String closeTime) {
            try {
                int start = Integer.parseInt(openTime);
                int end = Integer.parseInt(closeTime);

                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Example: 21:05 gives 21 * 100 + 5 = 2105, the same HHmm form as the parsed
                // times.
                int timeNow = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                boolean isOpen = false;
                if (end > start) {
                    isOpen = (timeNow >= start && timeNow <= end);
                } else if (end < start) {
                    isOpen = (timeNow >= start || timeNow <= end);
                }
                return isOpen ? getString(R.string.open) : getString(R.string.closed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Open";
        }

        @NonNull
        @Override
        public StoreAdapter.StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_item_geo, parent, false);
            return new StoreViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
            // Position maps straight into storeList, which holds only subscribed stores after
            // loadStores.
            InventaStore item = storeList.get(position);
            bindStore(holder, item);
        }

        @Override
        public int getItemCount() {
            // Called only once the adapter is attached in loadStores, by which point storeList has
            // been assigned.
            return storeList.size();
        }
    }
}
