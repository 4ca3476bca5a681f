/*
 * Shows a carousel-style notification built from a NotificationDataModel, and cancels
 * notifications by id. showRichNotification fills a custom expanded layout with a title, a
 * message, two arrows and one product image. Arrow and image taps start NotificationService with
 * the model, while tapping the body opens MainActivity. The notification is posted on the main
 * thread under model.getId(), and the image arrives later through Glide, which redraws the same
 * notification. The static manager is filled only by cancelNotification; showing uses a manager
 * fetched on each call.
 */
package com.brasalio.tatacliq.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.model.NotificationDataModel;
import com.brasalio.tatacliq.services.NotificationService;
import com.brasalio.tatacliq.R;

public class NotificationHelper2 {

    /**
     * Cached on first use from whichever context first reaches cancelNotification, then reused for
     * all later cancels.
     */
    private static NotificationManager notificationManager;

    public static void cancelNotification(final Context context, final int id) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(id);
        // Sent after the cancel, asking the system to close open system dialogs such as the
        // notification shade.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    /**
     * position indexes model.getRichData() and must be in range; an out-of-range value throws at
     * the product URL lookup before anything is posted.
     */
    public static void showRichNotification(final Context context, final int position, final NotificationDataModel model) {


        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_carousel);

        contentView.setImageViewResource(com.brasalio.tatacliq.R.id.left_arrow, R.drawable.ic_arrow_left);
        contentView.setImageViewResource(com.brasalio.tatacliq.R.id.right_arrow, R.drawable.ic_arrow_right);
        contentView.setTextViewText(R.id.title, model.getTitle());
        contentView.setTextViewText(R.id.content, model.getMsg());

        Intent leftArrow = new Intent(context, NotificationService.class);
        leftArrow.setAction("INTENT_ACTION_CAROUSAL_LEFT_KEY_PRESSED");
        leftArrow.putExtra("intent_extra_notification_object", model);
        // All three service PendingIntents use the model id as request code and differ only by action; giving
        // two of them the same action makes them one PendingIntent. With FLAG_UPDATE_CURRENT, each
        // call also replaces the extras that earlier notifications with the same id carry.
        PendingIntent leftPendingArrowSelectIntent2 = PendingIntent.getService(context, model.getId(), leftArrow, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(com.brasalio.tatacliq.R.id.left_arrow, leftPendingArrowSelectIntent2);

        Intent rightarrow = new Intent(context, NotificationService.class);
        rightarrow.setAction("INTENT_ACTION_CAROUSAL_RIGHT_KEY_PRESSED");
        rightarrow.putExtra("intent_extra_notification_object", model);
        PendingIntent rightPendingArrowSelectIntent2 = PendingIntent.getService(context, model.getId(),
                rightarrow, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(com.brasalio.tatacliq.R.id.right_arrow, rightPendingArrowSelectIntent2);


        Intent img1 = new Intent(context, NotificationService.class);
        img1.setAction("intent_extra_notification_data");
        // A tap on the image hands the service the product URL of the item at position.
        img1.putExtra("intent_extra_notification_data", model.getRichData().get(position).getProductUrl());
        img1.putExtra("intent_extra_notification_object", model);
        PendingIntent img1PendingSelectIntent = PendingIntent.getService(context, model.getId(),
                img1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(com.brasalio.tatacliq.R.id.img1, img1PendingSelectIntent);


        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // The Bitmap cast picks the Bitmap overload; a null bitmap hides the large icon while the
        // notification is expanded.
        style.bigLargeIcon((Bitmap) null);

        // With exactly one item the arrows are hidden; with two or more they stay visible.
        if (model != null && model.getRichData() != null && model.getRichData().size() == 1) {
            contentView.setViewVisibility(com.brasalio.tatacliq.R.id.left_arrow, View.GONE);
            contentView.setViewVisibility(com.brasalio.tatacliq.R.id.right_arrow, View.GONE);
        }

        final Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820549");


        // Created without a channel id; on API 26 and later the channel is attached inside the
        // posted runnable.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_notify_white);
        mBuilder.setColor(Color.parseColor("#A9143C"));
        mBuilder.setSound(soundUri);
        mBuilder.setContentTitle(model.getTitle());
        mBuilder.setContentText(model.getMsg());
        Intent intent = new Intent(context, MainActivity.class);
        // Uses request code 0 and no extras, so this one PendingIntent is shared by every
        // notification from this method.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setCustomBigContentView(contentView);
        mBuilder.setStyle(style);

        // Posted to the main looper because Glide requires into() to be called on the main thread;
        // this also lets the method be called from a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {

                    NotificationManager separateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = context.getString(R.string.text_channel_promotional_name);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // Re-creating a channel whose id already exists does not duplicate it, so
                        // this runs on every call.
                        NotificationChannel notificationChannel = new NotificationChannel("channelID", name, importance);
                        separateNotificationManager.createNotificationChannel(notificationChannel);
                        mBuilder.setChannelId(notificationChannel.getId());
                    }

                    // Built before the image load because NotificationTarget needs the
                    // Notification object to re-post it once the bitmap is ready.
                    Notification notification = mBuilder.build();
                    NotificationTarget imageTarget = new NotificationTarget(context,
                            com.brasalio.tatacliq.R.id.img1, contentView,
                            notification, model.getId());
                    Glide.with(context)
                            .asBitmap()
                            .load(model.getRichData().get(position).getImageUrl())
                            .into(imageTarget);
                    // Adds to the flags the builder set; ONLY_ALERT_ONCE stops sound
                    // and vibration repeating when the same id is notified again.
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    // This first post shows the text and arrows; the image appears when the target
                    // re-posts under the same id.
                    separateNotificationManager.notify(model.getId(), notification);
                } catch (Exception e) {
                    // Any exception before the final notify is printed, and the notification is
                    // not shown.
                    e.printStackTrace();
                }
            }
        });

    }
}
