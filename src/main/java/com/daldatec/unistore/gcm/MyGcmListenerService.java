/*
 * Handles incoming GCM push messages. Only a message with a non-empty "_mId" is acted on. For such
 * a message it may store an order notification, reports the receipt through the Neolane async
 * runner, then either shows a system notification or sets review-dialog flags in shared
 * preferences. showNotification builds a notification whose tap opens HomeActivity with the
 * original bundle. It posts that notification right away, or from an image-loader callback when an
 * "img" URL is present. The numeric message id serves as both the notification id and the
 * PendingIntent request code.
 */
package com.daldatec.unistore.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.a.b.b_2;
import com.a.b.c;
import com.google.android.gms.gcm.GcmListenerService;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;
import com.daldatec.unistore.activities.HomeActivity;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.OrderNotification;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs. For Set of keys use
     *             data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Any of these fields may be null when the sender omits it; later checks use
        // TextUtils.isEmpty, so null and "" are handled alike.
        final String message = data.getString("msg");
        String dld = data.getString("dld");
        String title = data.getString("title");
        if (from != null && from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.

        }
        String mID = data.getString("_mId") ;

        String dId = data.getString("_dId");
        Logger.log("MyGcmListenerService", "mID " + mID + " dld " + dld+" Bundle: "+data);

        // A message without "_mId" is only logged: nothing is stored, reported, shown or tracked.
        if (!TextUtils.isEmpty(mID)) {
            // A failure while storing is printed and does not stop the receipt report or the
            // notification below.
            try{

                    String productId = data.getString("productId");
                    if(!TextUtils.isEmpty(productId)){
                    }else{
                        // Only messages without a productId are saved as order notifications,
                        // stamped with the current time in milliseconds.
                        OrderNotification orderNotification=new OrderNotification();
                        orderNotification.setTime(Calendar.getInstance().getTimeInMillis());
                        orderNotification.setTitle(title);
                        orderNotification.setDld(dld);
                        orderNotification.setMsg(message);
                        AppUtils.saveOrderNotification(orderNotification);
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                NeolaneAsyncRunner neolaneAsyncRunner = new NeolaneAsyncRunner(Neolane.getInstance());
                // Integer.valueOf throws NumberFormatException for an id such as "m42"; the
                // surrounding catch keeps that from skipping the notification steps.
                neolaneAsyncRunner.notifyReceive(Integer.valueOf(mID), dId, new NeolaneAsyncRunner.RequestListener() {
                    @Override
                    public void onComplete(String response, Object state) {
                    }
                    @Override
                    public void onIOException(IOException e, Object state) {
                    } @Override
                    public void onNeolaneException(NeolaneException e, Object state) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            // For mID "42" the id is 42, while "m42" keeps the fallback 1. Messages that share an
            // id replace each other's notification.
            int notfnId =1;
            if(!TextUtils.isEmpty(mID) && TextUtils.isDigitsOnly(mID)){
                 notfnId = Integer.parseInt(mID);
            }


            String productId = data.getString("productId");
            if(!TextUtils.isEmpty(productId)){
                // For a product message, when the boolean flag looked up by this name is true, no
                // notification is shown; the two preference entries mark that the
                // review-and-rating dialog should appear and for which product.
                if (HttpService.getInstance().getApptimizeBoolValue("Show hide Review & Rating Push Notification")) {
                    HttpService.getInstance().getSharedPreferencesEditor().putBoolean("APPTIMIZE_SHOW_REVIEW_AND_RATING_DIALOG", true).commit();
                    HttpService.getInstance().getSharedPreferencesEditor().putString("APPTIMIZE_REVIEW_AND_RATING_PRODUCT_ID", data.getString("productId")).commit();
                }else{
                    showNotification(notfnId,title, message,data);
                }
            }else{
                showNotification(notfnId,title, message,data);
            }


            // Tracked for every message with an mID, whether it produced a notification or only
            // set the review flags.
            AnalyticsTracker.track("Push Notification", new HashMap<String, String>() {{
                put("notification_type", "PushRecieved");
            }});        }
    }

    private void showNotification(final int id,final String title, final String message,final Bundle data) {
        Intent intent = new Intent(this, HomeActivity.class);
        // With request code id and FLAG_UPDATE_CURRENT, a newer message with the same id replaces
        // the pending intent's extras, so a tap delivers the latest bundle to HomeActivity under
        // ACTION_NOTIFY.
        intent.setAction("ACTION_NOTIFY");
            intent.putExtras(data);
        PendingIntent resultIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String mTitle= title;
        // A null or empty title falls back to the app name for both the collapsed and the expanded
        // title.
        if ( TextUtils.isEmpty(mTitle)){
            mTitle = getString(R.string.app_name);
        }

        NotificationCompat.BigTextStyle bigTextStyle  = new NotificationCompat.BigTextStyle()
                .bigText(message)
                .setBigContentTitle(mTitle);

            // The sound is set explicitly from the raw "notification" resource, which is why the
            // defaults below cover only vibration and lights.
            Uri alarmSound = Uri.parse("android.resource://"
                    + getPackageName() + "/" + R.raw.notification);


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this).
                setContentIntent(resultIntent).
                setAutoCancel(true).
                setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).
                setSmallIcon(R.drawable.ic_stat_notify).
                setColor(Color.parseColor("#a9163e")).
                setStyle(bigTextStyle).
                setSound(alarmSound).
                setContentTitle(mTitle).
                setContentText(message);

        // The "" default keeps length() from running on null when the key maps to null. With a
        // non-empty URL the notification is posted from the loader callback. Without one it is
        // posted immediately.
        if(data.containsKey("img") && data.getString("img","").length()>0) {
            String imageUrl = data.getString("img");
            if(imageUrl.length() > 0) {
                // Load the image and show it as a big picture before posting the notification
                com.a.a_2 loader = new com.a.a_2(getApplicationContext()).a((int) System.currentTimeMillis()).a(
                        new com.a.a.b_2("user@mail.example", "PASSWORD_PLACEHOLDER"));
                loader.a(imageUrl, Bitmap.class, 0L, new b_2<Bitmap>() {
                    @Override
                    public void a(String s, Bitmap bitmap, c status) {
                        // When the bitmap is null, the big-text style set earlier stays; when
                        // present, it is replaced by a big-picture style that keeps the message as
                        // summary text.
                        if(bitmap != null){
                            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
                        }
                        NotificationManager notificationManager = (NotificationManager) MyGcmListenerService.this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(id, builder.build());
                    }
                });
            }
        } else {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, builder.build());
        }
    }
}
