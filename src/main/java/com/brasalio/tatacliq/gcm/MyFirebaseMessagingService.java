/*
 * Receives Firebase Cloud Messaging token refreshes and data messages and acts on each one. A new
 * token is stored, its sent flag is cleared, and it is handed to Neolane, CleverTap and AppsFlyer.
 * A data message from the Inventa sender goes straight to that library. Any other data message is
 * saved as a PushNotification, reported to Neolane as received, then shown through CleverTap, as
 * an image slider, as a product carousel or as a plain notification, and finally tracked as
 * viewed. The show methods set the shared notificationManager field that postNotification reads,
 * so posting can only work after one of them has run.
 */
package com.brasalio.tatacliq.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.model.NotificationDataModel;
import com.brasalio.tatacliq.model.PushNotification;
import com.brasalio.tatacliq.model.RichDataModel;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.NotificationHelper2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set by showSimpleNotification and showSliderNotification each time they run;
     * postNotification does nothing while it is still null.
     */
    private NotificationManager notificationManager;

    @Override
    public void onNewToken(final String s) {
        super.onNewToken(s);
        // The sent flag is cleared before registerToken runs, so its check treats the new token as
        // not yet sent to the server.
        AppPreferences.getInstance(this).putBoolean2("IS_TOKEN_SENT_TO_SERVER", false);
        Logger.logVerbose("MyFcmListenerService", "Refreshed token received");
        // The token is stored under PREF_GCM_TOKEN before any of the registration calls below run.
        saveToken(s);
        registerToken(s);
        CleverTapEvents.registerFcmToken(s);
        Logger.logWarning("HELPME", "MyFirebaseMessagingService | new token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logWarning("HELPME", " >>>>remoteMessage received " + remoteMessage.getData().size());
        // A message with a notification payload but no data pairs is ignored here.
        if (remoteMessage.getData().size() > 0) {
            // Messages from this sender are displayed by the Inventa library
            if ("YOUR_FCM_SENDER_ID".equalsIgnoreCase(remoteMessage.getFrom())) {
                NotificationHelper.getFireBaseNotificationDisplay(remoteMessage);
                return;
            }
            Map<String, String> map = remoteMessage.getData();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Logger.logDebug("HELPME", "key:" + entry.getKey());
                Logger.logDebug("HELPME : ", "Value:" + entry.getValue());
            }
            String msg = map.get("msg");
            String dld = map.get("dld");
            String title = map.get("title");
            String bigPictureUrl = map.get("img");
            // The underscored key wins; the plain mId key is read only when _mId is missing or
            // empty.
            String mId = TextUtils.isEmpty(map.get("_mId")) ? map.get("mId") : map.get("_mId");
            String dId = map.get("_dId");
            // A message without a channelId goes to the MARKETING channel, which the display code
            // below creates on demand.
            String channelId = TextUtils.isEmpty(map.get("channelId")) ? "MARKETING" : map.get("channelId");

            Logger.logVerbose("MyFcmListenerService", "mID " + mId + " dld " + dld + " Bundle: " + map);
            // Only an all-digit mId becomes the notification id. For example, mId "4021" gives id
            // 4021, while "promo7" or a missing mId keeps 1, so such messages share one slot and
            // replace each other.
            int notificationId = 1;
            if (!TextUtils.isEmpty(mId) && TextUtils.isDigitsOnly(mId))
                notificationId = Integer.parseInt(mId);

            // Every data pair is copied into a Bundle because the CleverTap calls and the
            // MainActivity intent extras all take a Bundle.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
                Logger.logDebug("Key : ", entry.getKey());
                Logger.logDebug("Value : ", entry.getValue());
            }
            NotificationInfo info = CleverTapAPI.getNotificationInfo(bundle);
            // A message with no message id is dropped here unless CleverTap sent it, in which case
            // it takes the id "1". A dropped message is not saved, reported or shown.
            if (TextUtils.isEmpty(mId)) {
                if (info.fromCleverTap) {
                    mId = String.valueOf(1);
                } else {
                    return;

                }
            }


            // Any failure while saving is printed and ignored, so the notification is still shown.
            try {
                PushNotification pushNotification = new PushNotification();
                pushNotification.setTime(Calendar.getInstance().getTimeInMillis());
                pushNotification.setTitle(title);
                pushNotification.setMsg(msg);
                pushNotification.setDld(dld);
                pushNotification.setWurl(map.get("wurl"));
                pushNotification.setImageUrl(bigPictureUrl);
                // For CleverTap messages the title, text, deep link and image come from its own
                // keys instead. The text uses nm and falls back to wzrk_nms when nm is empty.
                if(info.fromCleverTap) {
                    pushNotification.setTitle(bundle.getString("nt"));
                    pushNotification.setMsg(!TextUtils.isEmpty(bundle.getString("nm")) ? bundle.getString("nm") : bundle.getString("wzrk_nms"));
                    pushNotification.setDld(bundle.getString("wzrk_dl"));
                    pushNotification.setImageUrl(bundle.getString("wzrk_bp"));
                }
                GeneralUtils.savePushNotification(pushNotification, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Integer.valueOf throws on a non-numeric mId such as "promo7". The catch below
                // absorbs that, so the delivery report is skipped but the message is still shown.
                new NeolaneAsyncRunner(Neolane.getInstance()).notifyReceive(Integer.valueOf(mId), dId, new NeolaneAsyncRunner.RequestListener() {
                    @Override
                    public void onComplete(final String response, final Object state) {
                        Logger.logVerbose("NeolaneAsyncRunner onComplete 1 ", response + " " + state);
                    }

                    @Override
                    public void onIOException(final IOException e, final Object state) {
                        Logger.logVerbose("NeolaneAsyncRunner onIOException 1 ", e + " " + state);
                    }

                    @Override
                    public void onNeolaneException(final NeolaneException e, final Object state) {
                        Logger.logVerbose("NeolaneAsyncRunner onNeolaneException 1 ", e + " " + state);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (info.fromCleverTap) {
                // The channel id and message id are written back so that CleverTap posts on the
                // same channel and the tap intent carries the id under _mId.
                bundle.putString("wzrk_cid", channelId);
                bundle.putString("_mId", mId);
                // The generic img picture becomes CleverTap's big picture only when the message
                // has none of its own.
                if(!TextUtils.isEmpty(bigPictureUrl) && TextUtils.isEmpty(bundle.getString("wzrk_bp"))){
                    bundle.putString("wzrk_bp", bigPictureUrl);
                }
                // A non-empty sliderImgUrl selects the custom slider. Its title prefers nt over
                // title, and its text prefers nm, then wzrk_nms, then msg.
                if (bundle.containsKey("sliderImgUrl") && bundle.getString("sliderImgUrl", "").length() > 0)
                    showSliderNotification(notificationId, !TextUtils.isEmpty(bundle.getString("nt")) ? bundle.getString("nt") : title, !TextUtils.isEmpty(bundle.getString("nm")) ? bundle.getString("nm") : !TextUtils.isEmpty(bundle.getString("wzrk_nms")) ? bundle.getString("wzrk_nms") : msg, bundle, channelId);
                else {
                    // The channel is created first so CleverTap can post on channelId even the
                    // first time that id is used.
                    CleverTapAPI.createNotificationChannel(getApplicationContext(), channelId, getString(R.string.channel_name), "", NotificationManager.IMPORTANCE_HIGH, true);
                    CleverTapAPI.createNotification(getApplicationContext(), bundle);
                }

            } else {
                // A "richData" list (JSON) of pictures and product links makes the carousel
                // notification, whose arrows NotificationService turns; otherwise a plain one.
                NotificationDataModel model = new NotificationDataModel();
                model.setId(notificationId);
                model.setTitle(title);
                model.setMsg(msg);
                // Gson returns null when richData is absent, so both a missing list and an empty
                // list fall through to the plain notification.
                model.setRichData(new Gson().fromJson(map.get("richData"), new TypeToken<List<RichDataModel>>() {}.getType()));
                if (model.getRichData() != null && !model.getRichData().isEmpty()) {
                    NotificationHelper2.showRichNotification(this, 0, model);
                } else {
                    showSimpleNotification(notificationId, title, msg, bundle, channelId);
                }
            }

            // Runs for every display branch, including the plain one whose image version is posted
            // later from the main thread. The view is therefore tracked when display starts, not
            // when it finishes.
            CleverTapEvents.trackNotificationViewed(bundle,this);

        }
    }

    /**
     * Loads the picture at bigImageUrl and posts the builder once the load ends. On success the
     * picture replaces the big-text style and contentText becomes its summary. On failure the
     * notification is posted unchanged with its big text. Nothing is posted if the load is cleared
     * first or the call throws.
     */
    private void loadLargeIconAndShow(String bigImageUrl, final NotificationCompat.Builder mBuilder, final String contentText, final int notificationId) {
        try {
            GlideImageLoader.loadBitmapWithoutAnimation(getApplicationContext(), bigImageUrl, true, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(resource);
                    bigPictureStyle.setSummaryText(contentText);
                    mBuilder.setStyle(bigPictureStyle);
                    postNotification(notificationId, mBuilder.build());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                    postNotification(notificationId, mBuilder.build());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a big-text notification that opens MainActivity with every message field as extras.
     * It posts the notification at once or, when the img key holds a URL, only after that picture
     * has loaded.
     */
    private void showSimpleNotification(int notificationId, String title, String message, Bundle bundle, String channelId) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("ACTION_NOTIFY");
        notificationIntent.putExtras(bundle);
        // The request code is the notification id, so messages with different ids keep separate
        // intents. A message that reuses an id replaces the earlier intent's extras through
        // FLAG_UPDATE_CURRENT.
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An empty or null title falls back to the app name.
        title = !TextUtils.isEmpty(title) ? title : this.getString(R.string.app_name);

        NotificationCompat.BigTextStyle notifStyle = new NotificationCompat.BigTextStyle();
        notifStyle.bigText(message);
        notifStyle.setBigContentTitle(title);

        String packageName = this.getPackageName();
        // The sound is addressed by the package name and the raw resource id. It is set on the
        // builder for releases before Android O and on the channel from Android O on.
        Uri alarmSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.notification_sound);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setContentIntent(intent);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(6);
        mBuilder.setSmallIcon(R.drawable.ic_notification_material);
        mBuilder.setColor(Color.parseColor("#A9143C"));
        mBuilder.setStyle(notifStyle);
        mBuilder.setSound(alarmSound);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);

        // This must be assigned before postNotification runs, including the deferred call made
        // after the image load.
        notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Android keeps a channel's sound from its first creation, so repeating this call for
            // an existing channelId does not change that sound.
            NotificationChannel channel = new NotificationChannel(channelId, this.getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(this.getString(R.string.channel_description));
            channel.setSound(alarmSound, attributes);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // The bundle holds every data key of the message, so img here is the same value as
        // bigPictureUrl in onMessageReceived.
        if (bundle.containsKey("img") && bundle.getString("img", "").length() > 0) {
            String bigImageUrl = bundle.getString("img");
            if (bigImageUrl != null && bigImageUrl.length() > 0) {
                final String contentText = message;
                // The image load starts from a task posted to the main looper, so this method
                // returns before the notification appears.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadLargeIconAndShow(bigImageUrl, mBuilder, contentText, notificationId);
                    }
                });
            } else {
                postNotification(notificationId, mBuilder.build());
            }
        } else {
            postNotification(notificationId, mBuilder.build());
        }
    }

    /**
     * Builds a notification whose custom expanded view holds a flipper of pictures. The pictures
     * are downloaded one by one on the calling thread before the notification is posted. Any
     * exception along the way falls back to showSimpleNotification with the same arguments.
     */
    private void showSliderNotification(int notificationId, String title, String message, Bundle bundle, String channelId) {

        try {

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction("ACTION_NOTIFY");
            notificationIntent.putExtras(bundle);
            PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_text, message);

            RemoteViews imageView;
            if (bundle.containsKey("sliderImgUrl") && bundle.getString("sliderImgUrl", "").length() > 0) {
                String images = bundle.getString("sliderImgUrl", "");
                // "a.jpg,,b.jpg" gives three items, the middle one the default banner.
                // "a.jpg,b.jpg," gives two, because split drops trailing empty strings. A single
                // URL has length 1 and adds no picture at all.
                String[] urls = images.split(",");
                if (urls.length > 1) {
                    for (int i = 0; i < urls.length; i++) {
                        imageView = new RemoteViews(getPackageName(), R.layout.flip_item);
                        if (TextUtils.isEmpty(urls[i])) {
                            imageView.setImageViewResource(R.id.flip_image, R.drawable.default_banner);
                        } else {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // RGB_565 stores two bytes per pixel, half of the default
                                // ARGB_8888, which halves each bitmap held by the RemoteViews but
                                // drops transparency.
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                // The stream is closed after decoding; a failed fetch or decode
                                // shows the placeholder image instead.
                                try (InputStream imageStream = (InputStream) FirebasePerfUrlConnection.getContent(new URL(urls[i]))) {
                                    imageView.setImageViewBitmap(R.id.flip_image, BitmapFactory.decodeStream(imageStream, null, options));
                                }

                            } catch (Exception e) {
                                imageView.setImageViewResource(R.id.flip_image, R.mipmap.notification_slider_placeholder);
                            }
                        }
                        contentView.addView(R.id.flipper, imageView);
                    }


                }
            }else if(!TextUtils.isEmpty(bundle.getString("wzrk_bp"))){
                imageView = new RemoteViews(getPackageName(), R.layout.flip_item);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    imageView.setImageViewBitmap(R.id.flip_image, BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(new URL(bundle.getString("wzrk_bp"))), null, options));

                } catch (Exception e) {
                    imageView.setImageViewResource(R.id.flip_image, R.mipmap.notification_slider_placeholder);
                }
                contentView.addView(R.id.flipper, imageView);
            }

            // The fallback is applied after the image downloads, so a failure above passes the
            // original, possibly empty, title to showSimpleNotification, which applies the same
            // fallback.
            title = !TextUtils.isEmpty(title) ? title : this.getString(R.string.app_name);

            NotificationCompat.BigTextStyle notifStyle = new NotificationCompat.BigTextStyle();
            notifStyle.bigText(message);
            notifStyle.setBigContentTitle(title);

            String packageName = this.getPackageName();
            Uri alarmSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.notification_sound);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setContentIntent(intent);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(6);
            mBuilder.setSmallIcon(R.drawable.ic_notification_material);
            mBuilder.setColor(Color.parseColor("#A9143C"));
            mBuilder.setStyle(notifStyle);
            mBuilder.setSound(alarmSound);
            mBuilder.setContentTitle(title);
            mBuilder.setCustomBigContentView(contentView);
            mBuilder.setContentText(message);

            notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                NotificationChannel channel = new NotificationChannel(channelId, this.getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(this.getString(R.string.channel_description));
                channel.setSound(alarmSound, attributes);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            postNotification(notificationId, mBuilder.build());
        } catch (Exception ex) {
            // showSimpleNotification repeats the channel setup and fetches the manager itself, so
            // this fallback works even if the failure came before either step.
            showSimpleNotification(notificationId, title, message, bundle, channelId);
        }
    }

    /**
     * Registers the token with Neolane and with AppsFlyer's uninstall tracking. The sent-flag
     * check in between only chooses a log line and sends nothing itself.
     */
    private void registerToken(final String token) {
        GeneralUtils.registerGcmTokenWithNeolane(this);

        AppPreferences pref = AppPreferences.getInstance(this);
        // Right after onNewToken the flag reads false, because onNewToken clears it first; the
        // branch also needs a complete customer from HttpService.
        if (!pref.getBoolean("IS_TOKEN_SENT_TO_SERVER", false) && GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            Logger.logVerbose("MyFcmListenerService", "GCM Registration Token (sending to server)");
        } else {
            Logger.logVerbose("MyFcmListenerService", "GCM Registration Token (already sent to server or customer not logged in)");
        }
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    /**
     * Does nothing until showSimpleNotification or showSliderNotification has fetched the manager.
     */
    private void postNotification(int notificationId, Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    private void saveToken(String token) {
        // clearUserSession removes this key on logout, together with the sent flag.
        AppPreferences.getInstance(this).putString2("PREF_GCM_TOKEN", token);
    }
}
