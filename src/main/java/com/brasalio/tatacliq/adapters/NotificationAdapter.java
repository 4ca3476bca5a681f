package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.PushNotification;
import com.brasalio.tatacliq.model.alerts.Alerts;
import com.brasalio.tatacliq.model.alerts.OrderNotification;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows push notifications (view type 2) and order alerts (view type 1) in one list. After
 * updateItems, all push notifications come first, then the order alerts.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<Object> items = new ArrayList<>();
    private BaseActivity activity;

    public NotificationAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        final int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {  //order alerts
            final OrderNotification orderNotification = (OrderNotification) items.get(position);
            // An order alert is bound only when its status, detail status and date are all
            // non-null; otherwise the row is not filled in here.
            if (orderNotification != null && orderNotification.getOrderStatus() != null &&
                    orderNotification.getOrderDetailStatus() != null && orderNotification.getOrderNotificationPassDate() != null) {
                holder.icon.setImageResource(R.drawable.ic_order_alert);
                holder.titleText.setText(orderNotification.getOrderStatus());
                holder.timeText.setText(orderNotification.getOrderNotificationPassDate());
                holder.messageText.setText(orderNotification.getOrderDetailStatus());
                holder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        markNotificationRead(orderNotification);
                        Intent intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_ORDER_ID", orderNotification.getOrderID());
                        activity.startActivity(intent);
                    }
                });
                // Order alerts never show a thumbnail. Push rows make it visible only once their
                // bitmap arrives.
                holder.thumbnail.setVisibility(View.GONE);
            }
        } else if (itemViewType == 2) {  //cliqed alerts
            final PushNotification pushNotification = (PushNotification) items.get(position);
            holder.icon.setImageResource(R.drawable.ic_cliq_logo);
            holder.titleText.setText(pushNotification.getTitle());
            holder.timeText.setText(pushNotification.getLapsedTime());
            holder.messageText.setText(pushNotification.getMsg());
            GlideImageLoader.loadBitmapWithoutAnimation(activity, pushNotification.getImageUrl(), false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    holder.thumbnail.setImageBitmap(resource);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The badge is decremented only when it is non-zero and this notification is
                    // still unread. Marking it read and saving it stops a repeat tap from
                    // decrementing again, so this path never takes the badge below zero.
                    int unReadCount = AppPreferences.getInstance(activity).getInt("badgeValue", 0);
                    if (unReadCount != 0) {
                        if (!pushNotification.isRead()) {
                            unReadCount = unReadCount - 1;
                            pushNotification.setRead(true);
                            AppPreferences.getInstance(activity).putInt2("badgeValue", unReadCount);
                            GeneralUtils.savePushNotification(pushNotification, activity);
                        }
                    }
                    // A web URL takes precedence over the deep link, and the return skips
                    // deep-link handling.
                    if (pushNotification.getWurl() != null) {
                        GeneralUtils.showNotificationSimple(activity, pushNotification.getWurl(), "", "my account: alert and coupon", false, "", "", "");
                        return;
                    }
                    if (pushNotification.getDld() != null) {
                        Uri uri;
                        String showMoreLink = pushNotification.getDld();
                        Boolean isInAppLink = false;
                        // Links using the custom scheme are rewritten to https and opened in the
                        // app through showNotificationSimple. Other links are appended to the base
                        // URL string and passed to handleDeepLink.
                        if (showMoreLink.contains("comexamplestore://")) {
                            isInAppLink = true;
                            showMoreLink = showMoreLink.replace("comexamplestore://", "https://");
                        }
                        String deepLinkUrl = "https://www.store.example";
                        // An empty link leaves the base URL string on its own.
                        deepLinkUrl = !TextUtils.isEmpty(showMoreLink) ? deepLinkUrl + showMoreLink : deepLinkUrl;
                        uri = Uri.parse(deepLinkUrl);
                        if (isInAppLink) {
                            GeneralUtils.showNotificationSimple(activity, showMoreLink, "", "my account: alert and coupon", false, "", "", "");
                            return;
                        }
                        GeneralUtils.handleDeepLink(activity, uri, "my account: alert and coupon");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isNullOrEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a PushNotification is treated as an order alert, type 1.
        return items.get(position) instanceof PushNotification ? 2 : 1;
    }

    /**
     * Replaces the whole list. Push notifications are added first, then only order alerts with a
     * non-empty order ID; alerts without one are dropped. No change notification is sent from
     * here.
     */
    public void updateItems(Alerts alerts, List<PushNotification> pushNotifications) {
        items.clear();
        if (!GeneralUtils.isNullOrEmpty(pushNotifications)) {
            items.addAll(pushNotifications);
        }
        if (alerts != null && !GeneralUtils.isNullOrEmpty(alerts.getOrderNotifications())) {
            for (OrderNotification orderNotification : alerts.getOrderNotifications()) {
                if (!TextUtils.isEmpty(orderNotification.getOrderID())) {
                    items.add(orderNotification);
                }
            }
        }
    }

    /**
     * Asks the server to mark the alert read. On "success" the badge is overwritten with the
     * locally stored unread push count plus the server's unread count, e.g. 2 unread pushes and 3
     * from the server give 5.
     */
    private void markNotificationRead(OrderNotification mNotificationItem) {
        HttpService.getInstance().markReadNotification(mNotificationItem)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderNotification>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderNotification value) {
                        if (value.getStatus().equals("success")){
                            int unReadCountAfter = 0;
                            List<PushNotification> recentPushNotifications = GeneralUtils.getRecentPushNotifications(activity);
                            for (PushNotification pushNotification : recentPushNotifications) {
                                if (!pushNotification.isRead()) {
                                    unReadCountAfter = unReadCountAfter + 1;
                                }
                            }
                            Logger.logDebug("unReadCountBefore",value.getUnReadCount()+"check");
                            unReadCountAfter = unReadCountAfter + value.getUnReadCount();
                            AppPreferences.getInstance(activity).putInt2("badgeValue", unReadCountAfter);
                            Logger.logDebug("unReadCountAfter",unReadCountAfter+"check");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the badge value stays as it was.
                        Logger.logDebug("isError","check");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon, thumbnail;
        private AppCompatTextView titleText;
        private AppCompatTextView messageText, timeText;

        NotificationViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.titleText = itemView.findViewById(R.id.title_id);
            this.timeText = itemView.findViewById(R.id.text_time);
            this.messageText = itemView.findViewById(R.id.text_detail);
            this.thumbnail = itemView.findViewById(R.id.thumbnail_id);
        }
    }
}
