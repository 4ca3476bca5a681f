/*
 * Shows one geofence zone: its name, its image, a two-column grid of up to four featured stores
 * and a horizontal list of the other stores, each with a follow toggle. The zone id comes in
 * through the fragment arguments. onViewCreated loads the zone details from StoreHelper, then
 * requests store data through StoreDataCallback, which binds the featured grid first and only then
 * fetches the full list and calls bindStoreList. That order matters because bindStoreList removes
 * stores already in the featured grid. Follow and unfollow taps go through StoreHelper, show the
 * host's progress HUD until a callback returns, and rebind the affected row.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.models.InventaStore;
import com.brasalio.tatacliq.inventa.models.StoreAttributes;
import com.brasalio.tatacliq.inventa.models.ZoneDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GeofenceZoneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GeofenceZoneFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the zone id and onCreate reads it back.
     */
    private static final String ARG_PARAM4 = "param4";

    /**
     * Zone id from the arguments. It is package-private because StoreDataCallback reads it to
     * request the full store list. It stays null when the fragment has no arguments.
     */
    String geoZoneId;
    /**
     * Parsed in onViewCreated; when parsing yields null, the host activity is finished and nothing
     * is bound.
     */
    private ZoneDetails zoneDetails;
    /**
     * Set in onAttach. It serves as the context for drawables, toasts, image loading and the
     * progress HUD.
     */
    private BaseActivity host;
    /**
     * Receives the zone name as the screen title. It is cleared in onDetach, so callers null-check
     * it.
     */
    private ZoneTitleListener callback;
    /**
     * Backing list of the all-stores adapter. Stores shown in the featured grid are removed from
     * it.
     */
    private List<InventaStore> stores;
    /**
     * Backing list of the featured grid, capped at four entries. bindStoreList also reads it to
     * drop duplicates, so the featured grid must be bound first.
     */
    private List<InventaStore> featuredStores;
    /**
     * True until the first tap on a featured logo. While it is true, a store already followed is
     * shown in its end state rather than replaying the animation. Nothing sets it back to true.
     */
    boolean initialLoad = true;

    public GeofenceZoneFragment() {
        // Required empty public constructor
    }

    /**
     * Returns to MainActivity with action "showHome". FLAG_ACTIVITY_CLEAR_TOP finishes any
     * activities above an existing MainActivity, and NO_ANIMATION suppresses the transition. The
     * analytics event gets the saved pin code, with "110001" passed as the fallback.
     */
    private void openHome(View view) {
        Intent intent = new Intent(host, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        startActivity(intent);

        AnalyticsTracker.trackGeoContinueShopping(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);
    }

    /**
     * Opens KnowMoreGeofenceActivity on top of this screen without clearing anything, then logs
     * the explore event.
     */
    private void openKnowMore(View view) {
        startActivity(new Intent(requireActivity(), KnowMoreGeofenceActivity.class));

        AnalyticsTracker.trackExploreCliqFence(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GeofenceZoneFragment.
     */
    public static GeofenceZoneFragment newInstance(String zoneId) {
        // The zone id goes into the arguments Bundle rather than a field, so it survives the
        // system recreating the fragment; onCreate reads it back.
        GeofenceZoneFragment fragment = new GeofenceZoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM4, zoneId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the full store list, puts followed stores first, drops any already in the featured
     * grid and binds the rest to a horizontal RecyclerView. If nothing remains, the stores header
     * is hidden and no adapter is set. StoreRefreshCallback calls this after bindTopStores has
     * run.
     */
    final void bindStoreList(View view, String jsonStoreList) {
        // TypeToken captures the generic ArrayList<InventaStore> type, which a class literal
        // cannot express, so Gson builds InventaStore elements.
        Type type = new TypeToken<ArrayList<InventaStore>>() {
        }.getType();
        // Gson returns null for null or empty JSON, and the check below treats that like an empty
        // list.
        stores = new Gson().fromJson(jsonStoreList, type);

        if (GeneralUtils.isNullOrEmpty(stores)) {
            view.findViewById(R.id.tv_stores_header).setVisibility(View.GONE);
        } else {
            // Comparing rhs to lhs sorts in descending Boolean order, so followed stores (true)
            // come first; for example [false, true, false] becomes [true, false, false].
            // Collections.sort is stable, so stores with the same state keep their parsed order.
            Collections.sort(stores, new Comparator<InventaStore>() {
                @Override
                public int compare(InventaStore lhs, InventaStore rhs) {
                    return (rhs.isSubscribed().compareTo(lhs.isSubscribed()));
                }
            });

            // Remove featured stores to avoid duplication
            if (featuredStores != null) {
                // removeAll relies on InventaStore.equals to recognise the same store.
                // featuredStores was trimmed to four, so stores cut from the grid are not removed
                // here and still appear in this list.
                stores.removeAll(featuredStores);
            }

            // Every store may have been featured, which leaves nothing for this section.
            if (GeneralUtils.isNullOrEmpty(stores)) {
                view.findViewById(R.id.tv_stores_header).setVisibility(View.GONE);
                return;
            }

            view.findViewById(R.id.tv_stores_header).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = view.findViewById(R.id.rv_stores_all);
            // setHasFixedSize tells RecyclerView that item changes do not change its own size.
            // Nested scrolling is turned off so the list does not take part in a parent's nested
            // scroll.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            // The anonymous adapter reads the stores field directly, so its count and bindings
            // follow whatever list that field holds.
            RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

                // Holds the logo and the follow/following text button of a card_normal_stores
                // item.
                class StoreViewHolder extends RecyclerView.ViewHolder {

                    AppCompatImageView logo;
                    AppCompatTextView subscribeButton;

                    public StoreViewHolder(View itemView) {
                        super(itemView);

                        logo = itemView.findViewById(R.id.img_store_icon);
                        subscribeButton = itemView.findViewById(R.id.tv_store_subscribe);
                    }
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_normal_stores, parent, false));
                }

                @Override
                public int getItemCount() {
                    return stores.size();
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

                    // Skips binding for an invalid adapter position.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    final InventaStore store = stores.get(position);
                    // Holders are recycled, so the placeholder set next replaces the previous
                    // store's logo until this store's image load completes.
                    final StoreViewHolder storeHolder = (StoreViewHolder) holder;

                    // Load default placeholder icon
                    storeHolder.logo.setImageDrawable(ContextCompat.getDrawable(host, R.drawable.ic_placeholder_store_icon));

                    if (!TextUtils.isEmpty(store.getSt_id())) {
                        // Subscription state is re-read from StoreHelper on every bind and written
                        // back to the store. The click handler therefore toggles from the current
                        // state, and a rebind after notifyItemChanged shows what StoreHelper now
                        // reports.
                        boolean subscribed = StoreHelper.getCurrentSubscriptionStateForStoreId(store.getSt_id());
                        store.setSubscribed(subscribed);
                        updateSubscribeButton(storeHolder.subscribeButton, subscribed);
                        storeHolder.subscribeButton.setVisibility(View.VISIBLE);
                        storeHolder.subscribeButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {

                                // Any exception from the StoreHelper calls is logged and the HUD
                                // is hidden, so the screen is not left blocked.
                                try {
                                    // When offline, a tap only shows a toast: the HUD is not shown
                                    // and no request is sent.
                                    if (!GeneralUtils.isNetworkConnected(host)) {
                                        Toast.makeText(host.getApplicationContext(), getString(R.string.toast_network_error), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The HUD stays up until one of the listener callbacks or the
                                    // catch block hides it.
                                    host.showProgressHUD(true);

                                    // Followed stores are unfollowed, and the others are followed.
                                    if (store.isSubscribed()) {
                                        StoreHelper.unSubscribeStore(store.getSt_id(), new StoreHelper.StoreUnSubscribeListener() {
                                            @Override
                                            public void onUnSubscribe(boolean isSubscribed) {
                                                // Only a true result flips the local flag and
                                                // rebinds the row; a false result or an error just
                                                // hides the HUD.
                                                if (isSubscribed) {
                                                    store.setSubscribed(false);
                                                    // The adapter is fetched from the RecyclerView at
                                                    // callback time, while position is the value
                                                    // captured when this row was bound.
                                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                                    if (adapter != null) {
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                }
                                                host.hideProgressHUD();
                                            }

                                            @Override
                                            public void onUnSubscribeError(String message) {
                                                host.hideProgressHUD();
                                            }
                                        });

                                        AnalyticsTracker.trackFollowClick(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);

                                    } else {
                                        StoreHelper.subscribeStore(store.getSt_id(), new StoreHelper.StoreSubscribeListener() {
                                            @Override
                                            public void onSubscribe(boolean isSubscribed) {
                                                // Same as the unsubscribe path: a true result marks
                                                // the store followed and rebinds its row.
                                                if (isSubscribed) {
                                                    store.setSubscribed(true);
                                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                                    if (adapter != null) {
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                }
                                                host.hideProgressHUD();
                                            }

                                            @Override
                                            public void onSubscribeError(String message) {
                                                host.hideProgressHUD();
                                            }
                                        });

                                        AnalyticsTracker.trackUnfollowClick(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);
                                    }
                                } catch (Exception e) {
                                    GeneralUtils.logError(host, e);
                                    host.hideProgressHUD();
                                }
                            }
                        });
                    } else {
                        // A store without an id cannot be followed, so its button is hidden.
                        storeHolder.subscribeButton.setVisibility(View.GONE);
                    }

                    // Without attributes, the placeholder logo stays.
                    if (GeneralUtils.isNullOrEmpty(store.getStore_attributes())) {
                        return;
                    }
                    for (StoreAttributes attributes : store.getStore_attributes()) {
                        // Only the store_logo_url attribute is used and other keys are ignored. If
                        // several logo attributes exist, whichever bitmap arrives last is shown.
                        switch (attributes.getKey()) {
                            case "store_logo_url":
                                // The bitmap loads asynchronously into a CustomTarget and is
                                // applied to this holder's logo when ready. onLoadCleared leaves
                                // the current image in place.
                                GlideImageLoader.loadBitmap(host, attributes.getValue(), false, new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        storeHolder.logo.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                                break;
                        }
                    }
                }
            };
            // Cards scroll horizontally. The decoration receives the same 4dp value, converted to
            // pixels, for all four of its spacing arguments.
            recyclerView.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
            int dpSpace = GeneralUtils.dipToPixels(host, 4);
            recyclerView.addItemDecoration(new GridSpacingDecoration(dpSpace, dpSpace, dpSpace, dpSpace));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Parses the featured store list, puts followed stores first, keeps at most four and shows
     * them in a two-column grid where a logo tap toggles following. It must run before
     * bindStoreList because it fills featuredStores, which that method subtracts from the full
     * list; StoreDataCallback keeps this order.
     */
    final void bindTopStores(View view, String jsonStoreList) {
        Type type = new TypeToken<ArrayList<InventaStore>>() {
        }.getType();
        featuredStores = new Gson().fromJson(jsonStoreList, type);
        if (GeneralUtils.isNullOrEmpty(featuredStores)) {
            // Hides the header shared with bindStoreList; that method runs later and makes it
            // visible again when it has stores to show.
            view.findViewById(R.id.tv_stores_header).setVisibility(View.GONE);
        } else {
            // Uses the same descending sort as bindStoreList, so followed stores fill the first
            // grid cells.
            Collections.sort(featuredStores, new Comparator<InventaStore>() {
                @Override
                public int compare(InventaStore lhs, InventaStore rhs) {
                    return (rhs.isSubscribed().compareTo(lhs.isSubscribed()));
                }
            });

            if (featuredStores.size() > 4) {
                // subList keeps a view of the first four sorted stores. For example, six parsed
                // stores give four cells in two rows of two; the other two are neither shown here
                // nor removed from the full list.
                featuredStores = featuredStores.subList(0, 4);
            }

            RecyclerView recyclerView = view.findViewById(R.id.rv_stores_top);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            // With two columns and at most four stores, the grid has at most two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(host, 2));

            recyclerView.setAdapter(new RecyclerView.Adapter() {

                // Holds the logo, which is the tap target, and the two Lottie views that signal
                // following.
                class TopStoreViewHolder extends RecyclerView.ViewHolder {

                    AppCompatImageView logo;
                    LottieAnimationView subscribedAnimation;
                    LottieAnimationView unsubscribedAnimation;

                    public TopStoreViewHolder(View itemView) {
                        super(itemView);

                        logo = itemView.findViewById(R.id.img_store_icon);
                        subscribedAnimation = itemView.findViewById(R.id.state_subscribed);
                        unsubscribedAnimation = itemView.findViewById(R.id.state_unsubscribed);
                    }
                }

                @NonNull
                @Override
                public TopStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new TopStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_featured_stores, parent, false));
                }

                @Override
                public int getItemCount() {
                    return featuredStores.size();
                }

                @Override
                public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    final InventaStore store = featuredStores.get(position);
                    final TopStoreViewHolder storeHolder = (TopStoreViewHolder) holder;

                    // Load default placeholder icon
                    storeHolder.logo.setImageDrawable(ContextCompat.getDrawable(host, R.drawable.ic_placeholder_store_icon));

                    // Stores without an id get no click listener and no animation update.
                    if (!TextUtils.isEmpty(store.getSt_id())) {
                        boolean subscribed = StoreHelper.getCurrentSubscriptionStateForStoreId(store.getSt_id());
                        store.setSubscribed(subscribed);
                        updateSubscribeAnimation(storeHolder.subscribedAnimation, storeHolder.unsubscribedAnimation, subscribed);
                        storeHolder.logo.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {

                                // From the first tap on, every featured card plays the follow
                                // animation when rebound instead of jumping to its end state, not
                                // just the tapped card.
                                initialLoad = false;

                                // The network check sits outside the try here, so the offline path
                                // shows only a toast and never the HUD.
                                if (!GeneralUtils.isNetworkConnected(host)) {
                                    Toast.makeText(host.getApplicationContext(), getString(R.string.toast_network_error), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                try {
                                    host.showProgressHUD(true);

                                    if (store.isSubscribed()) {
                                        StoreHelper.unSubscribeStore(store.getSt_id(), new StoreHelper.StoreUnSubscribeListener() {
                                            @Override
                                            public void onUnSubscribe(boolean isSubscribed) {
                                                // A true result flips the local flag and rebinds
                                                // this cell, which re-reads the state and updates
                                                // the animation.
                                                if (isSubscribed) {
                                                    store.setSubscribed(false);
                                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                                    if (adapter != null) {
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                }
                                                host.hideProgressHUD();
                                            }

                                            @Override
                                            public void onUnSubscribeError(String message) {
                                                host.hideProgressHUD();
                                            }
                                        });

                                        AnalyticsTracker.trackFollowClick(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);

                                    } else {
                                        StoreHelper.subscribeStore(store.getSt_id(), new StoreHelper.StoreSubscribeListener() {
                                            @Override
                                            public void onSubscribe(boolean isSubscribed) {
                                                // A true result marks the store followed and rebinds
                                                // its cell, which plays the follow animation.
                                                if (isSubscribed) {
                                                    store.setSubscribed(true);
                                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                                    if (adapter != null) {
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                }
                                                host.hideProgressHUD();
                                            }

                                            @Override
                                            public void onSubscribeError(String message) {
                                                host.hideProgressHUD();
                                            }
                                        });

                                        AnalyticsTracker.trackUnfollowClick(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false);
                                    }
                                } catch (Exception e) {
                                    GeneralUtils.logError(host, e);
                                    host.hideProgressHUD();
                                }
                            }
                        });
                    }
                    // Logo loading works as in the all-stores adapter: only store_logo_url is
                    // used, and the bitmap is applied when it arrives.
                    if (GeneralUtils.isNullOrEmpty(store.getStore_attributes())) {
                        return;
                    }
                    for (StoreAttributes attributes : store.getStore_attributes()) {
                        switch (attributes.getKey()) {
                            case "store_logo_url":
                                GlideImageLoader.loadBitmap(host, attributes.getValue(), false, new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        storeHolder.logo.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the "following" text with the subscribed background when subscribed, otherwise the
     * "follow" text with the follow background. Called on every bind of the all-stores list.
     */
    private void updateSubscribeButton(AppCompatTextView button, boolean subscribed) {

        if (subscribed) {
            button.setText(R.string.state_following);
            button.setBackgroundDrawable(ContextCompat.getDrawable(host, R.drawable.selector_store_subscribed));
        } else {
            button.setText(R.string.state_follow);
            button.setBackgroundDrawable(ContextCompat.getDrawable(host, R.drawable.selector_store_follow));
        }
    }

    /**
     * Sets the two Lottie views of a featured card from the subscription state and the initialLoad
     * flag.
     */
    private void updateSubscribeAnimation(LottieAnimationView subscribedAnimationView, LottieAnimationView unsubscribedAnimationView, boolean subscribed) {
        // Already subscribed on first load: show the end state without playing
        if (initialLoad && subscribed) {
            // On this path visibility is left unchanged, and only the progress of the subscribed
            // animation is set.
            subscribedAnimationView.setProgress(100);
            return;
        }
        // When followed, both views are shown and played together. When not followed, both are
        // hidden with INVISIBLE, so they keep their layout space.
        if (subscribed) {
            subscribedAnimationView.setVisibility(View.VISIBLE);
            unsubscribedAnimationView.setVisibility(View.VISIBLE);
            subscribedAnimationView.playAnimation();
            unsubscribedAnimationView.playAnimation();
        } else {
            subscribedAnimationView.setVisibility(View.INVISIBLE);
            unsubscribedAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The context is cast to BaseActivity before the listener check, so a host that is not a
     * BaseActivity fails with ClassCastException before reaching the RuntimeException. The host
     * must be both types.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
        if (!(context instanceof ZoneTitleListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentInteractionListener");
        }
        callback = (ZoneTitleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, geoZoneId stays null and is passed to StoreHelper as it is.
        if (getArguments() != null) {
            geoZoneId = getArguments().getString(ARG_PARAM4);
        }
    }

    /**
     * Only inflates the layout; all binding happens in onViewCreated once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_geofence_zone_v2, container, false);
    }

    /**
     * The callback is nulled here, which is why onViewCreated null-checks it; host keeps its
     * reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Zone details come from StoreHelper as JSON. Gson returns null for null or empty input,
        // and in that case the host activity is finished and nothing is bound.
        String json = StoreHelper.getGeoZoneDetailsByGeozoneId(geoZoneId);
        zoneDetails = new Gson().fromJson(json, ZoneDetails.class);
        if (zoneDetails == null) {
            host.finish();
            return;
        }

        // Being offline only triggers a warning; the store request below is still sent, and its
        // callbacks decide what gets bound.
        if (!GeneralUtils.isNetworkConnected(host)) {
            Toast.makeText(host.getApplicationContext(), getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
        }
        // Starts the loading chain: StoreDataCallback binds the featured grid, then requests the
        // full list, whose callback binds the all-stores list. Both callbacks keep this view and
        // bind into it when results arrive.
        StoreHelper.getMatchingStoreDataByGeoZoneId(geoZoneId, new StoreDataCallback(GeofenceZoneFragment.this, view));

        // A non-empty zone name is shown on screen and passed to the host as its title.
        if (!TextUtils.isEmpty(zoneDetails.getName())) {
            view.findViewById(R.id.tv_zone_name).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_zone_name)).setText(zoneDetails.getName());
            if (callback != null) {
                callback.setTitle(zoneDetails.getName());
            }
        } else {
            view.findViewById(R.id.tv_zone_name).setVisibility(View.GONE);
        }

        view.findViewById(R.id.layout_continue_shopping).setOnClickListener(v -> openHome(v));
        view.findViewById(R.id.layout_know_more).setOnClickListener(v -> openKnowMore(v));

        // The zone image loads with a placeholder; without a URL, the image view is hidden.
        if (!TextUtils.isEmpty(zoneDetails.getImg_url())) {
            GlideImageLoader.loadIntoView(host, view.findViewById(R.id.img_bottom_image), zoneDetails.getImg_url(), false, R.drawable.ic_geofence_zone_placeholder);
        } else {
            view.findViewById(R.id.img_bottom_image).setVisibility(View.GONE);
        }

        // The campaign name joins the zone name and id; for example, name "Mall" and id "z1" give
        // "pn:geofence:gZone_Entry:city:Mall_z1". A null name appears as "null" in the string.
        String deepLinkName = "pn:geofence:gZone_Entry:city:" + zoneDetails.getName() + "_" + geoZoneId;
        AnalyticsTracker.trackCampaignLink(getContext(), "geofence: G-Zone", "geofence", AppPreferences.getInstance(getContext()).getString2("saved_pin_code",  "110001"), false,
                deepLinkName);
    }
}
