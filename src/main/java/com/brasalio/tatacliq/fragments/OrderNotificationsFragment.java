/*
 * Shows order-tracking alerts and recent push notifications together in one list, or an
 * empty-state panel that leads back to the home screen. onViewCreated first fills the list from
 * the alerts last cached as JSON in AppPreferences, plus the recent push notifications, so content
 * can appear before the network answers. Whenever the fragment becomes the visible page,
 * loadOrderNotifications requests fresh alerts. AlertsObserver handles them on the main thread,
 * caches them for the next view and updates the adapter. Its subscriptions collect in a
 * CompositeDisposable that onDestroyView clears.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.NotificationAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.PushNotification;
import com.brasalio.tatacliq.model.alerts.Alerts;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.GridSpacingItemDecoration;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderNotificationsFragment extends Fragment
{
    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private BaseActivity activity;
    private LinearLayout emptyStateLayout;
    private boolean menuVisible;
    private boolean showEmptyInCenter = false;

    /**
     * Only ever increases: each alerts response whose recent push notifications include at least
     * one unread entry adds one.
     */
    private int unreadCount = 0;

    /**
     * Collects every AlertsObserver subscription so that all pending loads are cancelled together
     * when the view is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * alerts may be null here when only push notifications exist. The adapter receives both
     * sources, and the whole list is redrawn.
     */
    private void updateAlerts(Alerts alerts, List<PushNotification> pushNotifications)
    {
        adapter.updateItems(alerts, pushNotifications);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        scrollView = view.findViewById(R.id.scrollView);

        recyclerView.setHasFixedSize(true);

        // Adds 16dp of spacing between list items, converted to pixels for the device's screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(GeneralUtils.dipToPixels(activity, 16.0F), GridLayoutManager.VERTICAL));
        adapter =  new NotificationAdapter(activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        // The same flag sets the scroll view's visibility in onNext, so the chosen empty layout
        // and the scroll view stay consistent.
        emptyStateLayout = view.findViewById(showEmptyInCenter ? R.id.emptyStateLayoutCenter : R.id.emptyStateLayout);

        recyclerView.setAdapter(adapter);

        // The whole empty-state panel is the click target here, while the coupons screen wires
        // only its button.
        emptyStateLayout.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                // Returns to an existing MainActivity and finishes the activities above it,
                // passing the showHome action with no transition animation.
                startActivity(intent);
            }
        });
    }

    /**
     * Only the layout flag is passed. It is stored in the arguments so it is restored when the
     * system recreates the fragment.
     */
    public static OrderNotificationsFragment newInstance(boolean showEmptyInCenter)
    {
        OrderNotificationsFragment fragment = new OrderNotificationsFragment();

        Bundle args = new Bundle();
        args.putBoolean("showEmptyInCenter", showEmptyInCenter);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            activity = (BaseActivity) context;
        } catch (ClassCastException exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            showEmptyInCenter = getArguments().getBoolean("showEmptyInCenter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_notifications, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Reads the JSON cached by the last onNext that showed the list. With nothing cached, the
        // default empty string is parsed, so alerts can be null here.
        String alertsString = AppPreferences.getInstance(activity).getString2("alerts_order_notifications", "");
        Alerts alerts = new Gson().fromJson(alertsString, Alerts.class);

        List<PushNotification> pushNotifications = GeneralUtils.getRecentPushNotifications(activity);
        // The cached data is shown when either the cached alerts or the recent push notifications
        // have entries. Otherwise the layout's initial state stays until the network answers.
        if((alerts != null && !GeneralUtils.isNullOrEmpty(alerts.getOrderNotifications())) || !GeneralUtils.isNullOrEmpty(pushNotifications))
        {
            updateAlerts(alerts, pushNotifications);
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending loads but leaves the container usable, so loads started after
        // the view is recreated are still tracked. The HUD is hidden because a cancelled load
        // never reaches onComplete or onError.
        disposables.clear();
        if (activity != null)
        {
            activity.hideProgressHUD();
        }
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        this.menuVisible = menuVisible;

        if (menuVisible) {
            // Sends a new request each time the page becomes visible; hiding the page starts
            // nothing.
            loadOrderNotifications();
        }
    }

    public void loadOrderNotifications()
    {

        if (activity != null)
        {
            // The HUD is hidden again by onComplete, onError or onDestroyView.
            activity.showProgressHUD(true);
        }
        HttpService.getInstance().getOrderTrackingNotifications().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlertsObserver());
    }

    /**
     * A non-static inner class, so it can reach the fragment's views, activity, disposables and
     * unreadCount.
     */
    class AlertsObserver implements Observer<Alerts> {

        @Override
        public void onSubscribe(Disposable d) {
            // Registered so that onDestroyView can cancel this request.
            disposables.add(d);
        }

        @Override
        public void onNext(final Alerts alerts)
        {
            // Push notifications are read again on every response, so the list also picks up ones
            // that arrived after the view was created.
            List<PushNotification> pushNotifications = GeneralUtils.getRecentPushNotifications(activity);
            // The empty state appears only when both sources are empty. For example, a response
            // with no order notifications but two recent push notifications still shows the list.
            if((alerts == null || GeneralUtils.isNullOrEmpty(alerts.getOrderNotifications())) && GeneralUtils.isNullOrEmpty(pushNotifications))
            {
                if(showEmptyInCenter)
                {
                    scrollView.setVisibility(View.GONE);
                }else
                {
                    scrollView.setVisibility(View.VISIBLE);
                }

                emptyStateLayout.setVisibility(View.VISIBLE);

                TextView emptyView = emptyStateLayout.findViewById(R.id.txtEmptyMsg);
                emptyView.setText(activity.getString(R.string.no_order_notifications));
                recyclerView.setVisibility(View.GONE);
            }else
            {
                // counted once when any recent push notification is unread
                if(!GeneralUtils.isNullOrEmpty(pushNotifications))
                {
                    for(PushNotification pushNotification : pushNotifications)
                    {
                        if(!pushNotification.isRead())
                        {
                            unreadCount++;
                            break;
                        }
                    }
                }

                recyclerView.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

                // Caches the alerts whenever the list is shown, even if they contain no order
                // notifications. The empty branch leaves the previous cache untouched for the next
                // onViewCreated.
                AppPreferences.getInstance(activity).putString2("alerts_order_notifications", new Gson().toJson(alerts));

                updateAlerts(alerts, pushNotifications);
                return;
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (activity != null)
            {
                // The error is only logged and the HUD hidden; the list or empty state stays as it
                // was.
                Logger.logDebug(AlertsObserver.class.getName(), e.getMessage());
                activity.hideProgressHUD();
            }
        }

        @Override
        public void onComplete()
        {
            if(activity != null)
            {
                activity.hideProgressHUD();
            }
        }
    }
}
