/*
 * Creates an Android notification channel for each notification type and builds and posts the
 * SDK's notifications. On API 26 and later, the constructor registers the channel and stores its
 * id and the NotificationManager; every builder then uses that id with the shared icon and colour.
 * createNotification and createNotificationWithAction wrap an Intent in a PendingIntent. They then
 * either start an AsyncTask that downloads a .jpg and posts a big-picture notification, or post a
 * big-text notification directly, and finally log an event. Every post goes through notify, which
 * attaches a dismissal broadcast and posts under a tag with the fixed id from getID.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.services.P2PNotificationForegroundService;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;

/**
 * Helper class to manage notification channels, and create notifications.
 * <p>
 */
public class NotificationDisplayHelper extends ContextWrapper {


    /**
     * Fallback small icon that getIconResId uses when no icon id has been persisted.
     */
    public final int SMALL_ICON = R.drawable.ic_inventa_logo;
    public static final String KEY_NOTIFICATION_TAG = "tag";
    /**
     * Extra key under which createNotification stores the notification id in the content intent,
     * and under which createOnDismissedIntent stores the tag in the dismissal intent.
     */
    public static final String KEY_NOTIFICATION_ID = "id";
    public static final String KEY_NOTIFICATION_NOTIF_KEY = "tag";
    public final String CHANNEL_DESCRIPTION = "Channel description";
    private static final AtomicInteger requestCodeCounter = new AtomicInteger(100);
    private final String logTag = "inventa " + NotificationDisplayHelper.class.getSimpleName();


    /**
     * Marker for the notificationType parameter; with SOURCE retention it is dropped at compile
     * time and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CHANNELS {}

    /**
     * Same string as CHANNEL_DISCOVERY_FENCE_NOTIFICATIONS, so passing either one to the
     * constructor takes the low-importance, suffixed channel branch.
     */
    public static final String CHANNEL_DISCOVERY_NOTIFICATIONS = "Inventa Discovery Notifications";
    public static final String CHANNEL_MATCH_NOTIFICATIONS = "Inventa Match Notifications";
    public static final String CHANNEL_DISCOVERY_FENCE_NOTIFICATIONS = "Inventa Discovery Notifications";
    public static final String CHANNEL_DISCOVERY = "Discovery Notifications";
    public static final String CHANNEL_MATCH = "Match Notifications";
    public static final String CHANNEL_CHAT = "Chat Notifications";

    /**
     * Set only on API 26 and later; below that it stays null, so builders there are created with a
     * null channel id.
     */
    private String channelId;
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager;


    /**
     * Wraps the application context rather than the context passed in. Below API 26 nothing else
     * happens, and getNotificationManager fetches the manager lazily.
     */
    public NotificationDisplayHelper(Context base, @CHANNELS String notificationType, boolean silent) {
        super(base.getApplicationContext());
        LogHelper.d(logTag, " NotificationDisplayHelper initiliaze ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogHelper.d(logTag, " NotificationDisplayHelper found oreo ");
            NotificationChannel channel;
            // Example: type "Inventa Discovery Notifications" gives channel id "Inventa Discovery
            // Notificationsinventa", named "Inventa Discovery Notifications", at low importance;
            // "Chat Notifications" gives id and name "Chat Notifications" at default importance.
            if(notificationType.equalsIgnoreCase(CHANNEL_DISCOVERY_FENCE_NOTIFICATIONS)){
                // The channel id gets a suffix, the visible name stays the channel type
                String channelName = notificationType;
                notificationType = notificationType+"inventa";
                setChannelId(notificationType);
                channel = new NotificationChannel(notificationType,
                        channelName,
                        NotificationManager.IMPORTANCE_LOW);
            } else {
                channel = new NotificationChannel(notificationType,
                        notificationType,
                        NotificationManager.IMPORTANCE_DEFAULT);
                setChannelId(notificationType);
            }
            // Android keeps a channel's sound and vibration once the channel exists, so
            // re-creating an existing id with a different silent flag does not change them; only
            // the name and description are updated.
            if(!silent) {
                LogHelper.d(logTag, " NotificationDisplayHelper Configure the notification channel. ");
                // Configure the notification channel.
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                // Pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
                channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            } else{
                // A null sound makes the channel silent regardless of the notification's own
                // sound.
                channel.setSound(null,null);
            }

            channel.setDescription(CHANNEL_DESCRIPTION);
            // Registering an id that already exists does not fail, so a new helper can be
            // constructed for each notification.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            setChannel(channel);
            // With the manager stored here, getNotificationManager returns it directly and does
            // not register the channel again on this instance.
            setManager(manager);
            setChannelId(notificationType);
            LogHelper.d(logTag, " NotificationDisplayHelper createNotificationChannel set ");
        }
    }


    /**
     * Null below API 26; on API 26 and later getNotificationManager passes it to
     * createNotificationChannel when it has to fetch the manager itself.
     */
    public NotificationChannel getChannel() {
        return notificationChannel;
    }

    public String getChannelId() {
        return channelId;
    }

    private void setChannelId(String channelId) {
        try {
            this.channelId = channelId;
        } catch (NotificationDisplayException e) {
        }
    }

    /**
     * Fetches the manager lazily. On API 26 and later it also registers getChannel(); below 26 it
     * asks InventaSdk's context rather than this wrapper.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(getChannel());
            } else {
                notificationManager = (NotificationManager) InventaSdk.getContext().getSystemService(NOTIFICATION_SERVICE);
            }
        }
        return notificationManager;
    }

    /**
     * Reports whether a notification with exactly this tag and id is showing.
     * getActiveNotifications needs API 23, so older devices always get false. TextUtils.equals
     * treats two null tags as equal.
     */
    public boolean isNotificationActive(String tag, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = getNotificationManager();
            StatusBarNotification[] activeNotifications =
                    notificationManager.getActiveNotifications();

            for (StatusBarNotification notification : activeNotifications) {
                if (TextUtils.equals(notification.getTag(), tag) && notification.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Public, so callers can substitute the manager; setting null makes the next
     * getNotificationManager call fetch one again.
     */
    public void setManager(NotificationManager manager) {

        try {
            this.notificationManager = manager;
        } catch (NotificationDisplayException e) {
        }
    }

    /**
     * Big-text builder for callers that post it themselves, for example through notify. It is
     * cancelled on tap and alerts only when not already showing.
     */
    public NotificationCompat.Builder getNotificationCompatBuilder(String title, String body) {
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(InventaSdk.getContext(), getChannelId());
        notificationCompatBuilder.setContentTitle(title).setContentText(body);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        notificationCompatBuilder.setStyle(bigTextStyle);

        notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationCompatBuilder.setSmallIcon(getIconResId());

        notificationCompatBuilder.setColor(InventaSdk.getContext().getResources().getColor(R.color.colorInventaNotification));

        notificationCompatBuilder.setAutoCancel(true);
        notificationCompatBuilder.setOnlyAlertOnce(true);
        notificationCompatBuilder.setOngoing(false);
        return notificationCompatBuilder;
    }

    /**
     * Ongoing, max-priority builder whose button targets P2PNotificationForegroundService: a
     * non-producer gets a Start action (USER_ACTION_START), a producer gets a Stop action
     * (ACTION_STOP).
     */
    public NotificationCompat.Builder getNotificationCompatBuilderForP2P(String title, boolean isProducer) {
        NotificationCompat.Builder notificationCompatBuilder = null;
        Intent notificationIntent = new Intent();
        // An empty intent wrapped as the full-screen intent; request code 0 means repeated calls
        // resolve to the same PendingIntent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notificationCompatBuilder = new NotificationCompat.Builder(InventaSdk.getContext(), getChannelId());
        notificationCompatBuilder.setContentTitle(title).setSmallIcon(getIconResId());

        notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationCompatBuilder.setFullScreenIntent(pendingIntent, true);
        notificationCompatBuilder.setColor(InventaSdk.getContext().getResources().getColor(R.color.colorInventaNotification));
        notificationCompatBuilder.setAutoCancel(false);
        notificationCompatBuilder.setOngoing(true);
        notificationCompatBuilder.setOnlyAlertOnce(true);

        if (!isProducer) {
            Intent startIntent = new Intent(this, P2PNotificationForegroundService.class);
            startIntent.setAction("USER_ACTION_START");
            // Request code 0 is shared with the stop intent, but the differing actions keep the
            // two PendingIntents distinct.
            PendingIntent startPendingIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action startAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Start", startPendingIntent);
            notificationCompatBuilder.addAction(startAction);
        } else {
            Intent stopIntent = new Intent(this, P2PNotificationForegroundService.class);
            stopIntent.setAction("ACTION_STOP");
            PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action stopAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Stop", stopPendingIntent);
            notificationCompatBuilder.addAction(stopAction);
        }
        return notificationCompatBuilder;
    }

    /**
     * Variant of getNotificationCompatBuilder with low priority and no sound set on the
     * notification itself.
     */
    public NotificationCompat.Builder getNotificationCompatBuilderForForeground(String title, String body) {
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(InventaSdk.getContext(), getChannelId());
        notificationCompatBuilder.setContentTitle(title).setContentText(body);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        notificationCompatBuilder.setStyle(bigTextStyle);

        // PRIORITY_LOW keeps the foreground notice quiet before API 26.
        notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationCompatBuilder.setSound(null);
        notificationCompatBuilder.setSmallIcon(getIconResId());

        notificationCompatBuilder.setColor(InventaSdk.getContext().getResources().getColor(R.color.colorInventaNotification));

        notificationCompatBuilder.setAutoCancel(true);
        notificationCompatBuilder.setOnlyAlertOnce(true);
        notificationCompatBuilder.setOngoing(false);
        return notificationCompatBuilder;
    }

    /**
     * Every notification posted through buildAndNotify uses this id, so those notifications differ
     * only by tag; posting again with the same tag replaces the one shown.
     */
    public static int getID() {
        return 110;
    }

    /**
     * Builds the delete intent that reaches InventaNotificationDismissedReceiver when the
     * notification is dismissed; the id argument is not put into the extras.
     */
    private PendingIntent createOnDismissedIntent(String tag, int id, String notif_key) {
        Intent intent = new Intent(InventaSdk.getContext(), InventaNotificationDismissedReceiver.class);
        LogHelper.d(logTag,"createOnDismissedIntent : KEY_NOTIFICATION_NOTIF_KEY " +notif_key);
        intent.putExtra(KEY_NOTIFICATION_TAG, tag);
        intent.putExtra(KEY_NOTIFICATION_ID, tag);
        // KEY_NOTIFICATION_NOTIF_KEY shares the "tag" key, so the notification key replaces the tag
        intent.putExtra(KEY_NOTIFICATION_NOTIF_KEY, notif_key);
        long timeSeed = System.currentTimeMillis();
        // Masking with 0xfffffff keeps the low 28 bits of the time, giving a non-negative code
        // that repeats every 2^28 ms (about 74.6 hours); for example, millis 0x18F2A3B4C5D yields
        // 0xA3B4C5D.
        int requestCode = (int) (timeSeed & 0xfffffff);
        return PendingIntent.getBroadcast(InventaSdk.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Here logTag is a parameter that shadows the field and serves as the notification tag; the
     * (tag, id) pair identifies the posted notification for replacement and for
     * isNotificationActive.
     */
    public void notify(String logTag, int id, NotificationCompat.Builder notification, String notif_key) {
        notification.setDeleteIntent(createOnDismissedIntent(logTag, id,notif_key));

        getNotificationManager().notify(logTag, id, notification.build());
    }

    /**
     * Reads the icon resource id persisted under ICON_RESOURCE_IDENTIFIER, defaulting to
     * SMALL_ICON; it stays 0 only if the lookup throws NotificationDisplayException.
     */
    private int getIconResId() {
        int icon= 0;
        try {
            icon = InventaSharedPreferences.getInstance().getPrefPersistentIntVal("ICON_RESOURCE_IDENTIFIER",SMALL_ICON);
        } catch (NotificationDisplayException e) {
        }
        return icon;
    }

    /**
     * Static entry point used by the download task; it swallows only NotificationDisplayException,
     * so other runtime exceptions still reach the caller.
     */
    public static void buildNotificationSafely(NotificationDisplayHelper cxt, String title, String text, PendingIntent pendingIntent, Bitmap bitmap, String notificationId, String notificationKey) {
        try {
            cxt.buildAndNotify(title, text, pendingIntent, bitmap, notificationId, notificationKey);
        } catch (NotificationDisplayException e) {
        }
    }

    private void setChannel(NotificationChannel notificationChannel) {

        try {
            this.notificationChannel = notificationChannel;
        } catch (NotificationDisplayException e) {
        }
    }

    /**
     * A null or empty notificationId falls back to the tag "210"; the id is always getID().
     */
    private void buildAndNotify(String title, String text, PendingIntent pendingIntent, Bitmap bitmap, String notificationId, String notificationKey) {
        NotificationCompat.Builder notificationBuilder = buildNotificationCompat(title, text, pendingIntent, bitmap);
        LogHelper.d(logTag, "buildNotification = " + title + "  nid =" + notificationId);
        notify(TextUtils.isEmpty(notificationId) ? "210" : notificationId, getID(), notificationBuilder, notificationKey);
    }

    /**
     * The sound, lights and vibration set here apply only below API 26, where there is no channel;
     * on newer devices the channel's settings take over.
     */
    private NotificationCompat.Builder buildNotificationCompat(String title, String text, PendingIntent contentIntent, Bitmap bitmap) {
        NotificationCompat.Builder notification = null;
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification = new NotificationCompat.Builder(InventaSdk.getContext(), getChannelId());
        notification.setContentTitle(title).setContentText(text);
        notification.setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE);

            notification.setSmallIcon(getIconResId());
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification.setColor(InventaSdk.getContext().getResources().getColor(R.color.colorInventaNotification));
        notification.setAutoCancel(true);
        notification.setOngoing(false);
        notification.setSound(alarmSound);
        notification.setOnlyAlertOnce(true);
        notification.setContentIntent(contentIntent);

        // A downloaded image selects BigPictureStyle. A null bitmap selects BigTextStyle so long
        // text can expand; it comes from a failed or undecodable download or from the text path.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            notification.setStyle(bigPictureStyle);
        } else {
            notification.setContentText(text);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            notification.setStyle(bigTextStyle);

        }
        return notification;
    }

    /**
     * A non-static inner AsyncTask, so it holds the outer helper and calls back into it. The image
     * URL comes from the field, not from the arguments passed to execute.
     */
    public class generatePictureStyleNotification extends AsyncTask {
        private String notificationId;
        private final String notificationKey;
        private String text;
        private String title;
        private String imgUrl;
        private final PendingIntent pendingIntent;

        /**
         * The context argument is accepted but not stored.
         */
        private generatePictureStyleNotification(Context context, String text, String title, String imgUrl, PendingIntent pendingIntent, String notificationId, String notificationKey) {
            this.text = text;
            this.title = title;
            this.imgUrl = imgUrl;
            this.pendingIntent = pendingIntent;
            this.notificationId = notificationId;
            this.notificationKey = notificationKey;
            LogHelper.d(logTag, "  onstart generatePictureStyleNotification : text =  " + text);
        }

        /**
         * Gets an image from a URL over the network.
         *
         * @return Bitmap of image.
         */

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // execute(new String[0]) passes the String[] itself as the varargs array, so this
                // cast succeeds; the array is empty, and downloadBitmap does not read it.
                return downloadBitmap((String[]) objects);
            } catch (NotificationDisplayException e) {
                return null;
            }
        }

        /**
         * Returns the decoded image, or null on a malformed URL, an IO error or data BitmapFactory
         * cannot decode. The stream is closed before the connection is disconnected.
         */
        public Bitmap downloadBitmap(String... id) {
            try {
                URL url = new URL(imgUrl);
                HttpURLConnection connection = (HttpURLConnection)
                        FirebasePerfUrlConnection.instrument(url.openConnection());
                try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
                } finally {
                    connection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {

                // Runs on the main thread after the download; a null result still posts a
                // notification, just in text style.
                Bitmap resultBitmap = (Bitmap) result;
                onBitmapDecoded(resultBitmap);
            } catch (NotificationDisplayException e) {
            }
        }

        public void onBitmapDecoded(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            LogHelper.d(logTag, "generatePictureStyleNotification : onpostexcute text = " + text);
            try {
                // This argument order maps the caller's text to the notification title and title
                // to the body, the same mapping createTextNotification produces.
                buildNotificationSafely((NotificationDisplayHelper) (NotificationDisplayHelper.this), text, title, pendingIntent, bitmap, notificationId, notificationKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AsyncTask.execute must be called on the main thread. The notification appears only after the
     * download finishes, while createNotification returns at once.
     */
    private void showImageNotification(String text, String title, String imgUrl, PendingIntent pendingIntent, String notificationId, String notificationKey) {
        LogHelper.d(logTag, " displayImageNotification : text =  " + text + " IMAGURL = " + imgUrl);
        new generatePictureStyleNotification(InventaSdk.getContext(), text, title, imgUrl, pendingIntent, notificationId, notificationKey).execute(new String[0]);
    }


    /**
     * Uses the same 28-bit time-based request code as createOnDismissedIntent; with
     * FLAG_UPDATE_CURRENT, a match with an existing PendingIntent takes this intent's extras.
     */
    public PendingIntent setupPendingIntent(Intent intent) {
        long timeSeed = System.currentTimeMillis();
        int requestCode = (int) (timeSeed & 0xfffffff);
        return PendingIntent.getActivity(InventaSdk.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void createTextNotification(String text, String title, PendingIntent pendingIntent, String notificationId, String notificationKey) {
        // The arguments fill buildAndNotify's (title, text) slots, so text becomes the content
        // title.
        buildAndNotify(text, title, pendingIntent, null, notificationId, notificationKey);
        LogHelper.d(logTag, " NotificationDisplayHelper create TEXT Notification : text =" + text + " nid = " + notificationId);
    }

    public void createNotification(String text, String title, Intent intent, String imgUrl, String notificationId, String eventType,String notifKey,String campaignId ,String dripNodeId, String missionId) {
        // Keep the notification id in the intent when any of the content is missing
        if (TextUtils.isEmpty(text)|| TextUtils.isEmpty(title) || TextUtils.isEmpty(imgUrl)){
            intent.putExtra(KEY_NOTIFICATION_ID,notificationId);
        }

        PendingIntent pendingIntent = setupPendingIntent(intent);

        LogHelper.d(logTag, " NotificationDisplayHelper createNotification : text =" + text + " url = " + imgUrl + " nit_id = " + notificationId+ " notif key = "+notifKey);
        // The image path needs a non-empty URL ending exactly in ".jpg" plus connectivity. The
        // check is case-sensitive, so ".JPG" or ".png" take the text path. It runs even when text
        // is empty.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(".jpg") && NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            showImageNotification(text, title, imgUrl, pendingIntent, notificationId,notifKey);
        } else if (TextUtils.isEmpty(text)){
            // With no image and no text, nothing is shown and no event is logged.
            return;
        } else {
            createTextNotification(text, title, pendingIntent, notificationId, notifKey);
        }
        // Log the display event
        String logMessage = text + " || " + title;
        // On the image path this event is logged before the download finishes, and it is logged
        // even if the notification is never shown.
        if(eventType!=null && !eventType.isEmpty()) {
            EventLogHelper.createNotificationEvent(eventType, notificationId, logMessage+" || notif_composite_key : "+notifKey,campaignId,notifKey,dripNodeId,missionId);
        }
    }

    /**
     * Same display flow as createNotification; only the event call differs, passing category and
     * eid and logging through createDisplayNotifications.
     */
    public void createNotificationWithAction(String text, String title, Intent intent, String imgUrl, String notificationId, String eventType,String notifKey,String category, String eid, String campaignId, String dripNodeId, String missionId) {
        // Keep the notification id in the intent when any of the content is missing
        if (TextUtils.isEmpty(text)|| TextUtils.isEmpty(title) || TextUtils.isEmpty(imgUrl)){
            intent.putExtra(KEY_NOTIFICATION_ID,notificationId);
        }

        PendingIntent pendingIntent = setupPendingIntent(intent);

        LogHelper.d(logTag, " NotificationDisplayHelper createNotification : text =" + text + " url = " + imgUrl + " nit_id = " + notificationId+ " notif key = "+notifKey);
        // Same case-sensitive ".jpg" and connectivity rule as createNotification; an empty text
        // still takes the image path.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(".jpg") && NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            showImageNotification(text, title, imgUrl, pendingIntent, notificationId,notifKey);
        } else if (TextUtils.isEmpty(text)){
            return;
        } else {
            createTextNotification(text, title, pendingIntent, notificationId, notifKey);
        }

        // Log the display event
        String logMessage = text + " || " + title;
        if(eventType!=null && !eventType.isEmpty()) {
            EventLogHelper.createDisplayNotifications(eventType, notificationId, logMessage+" || notif_composite_key : "+notifKey,category,notifKey,eid,campaignId,dripNodeId,"",missionId);
        }
    }
}
