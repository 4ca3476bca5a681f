/*
 * Posts a high-importance marketing notification when an alarm broadcast arrives, but only while
 * no foreground process of the app is found. onReceive first runs ForegroundCheckTask on the
 * thread pool and blocks on its result. It then copies the "pn_message_id" extra into the static
 * messageId and calls showNotification. That method builds the notification, registers the
 * "MARKETING" channel on Android O and later, stores the system NotificationManager in a static
 * field and hands off to postNotification. The posted id is messageId, so each distinct id keeps
 * its own notification slot.
 */
package com.brasalio.tatacliq.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.util.Logger;

import com.brasalio.tatacliq.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set only by showNotification; until then postNotification does nothing.
     */
    public static NotificationManager notificationManager;
    /**
     * If this is set to an empty string, showNotification falls back to the app_name string
     * resource.
     */
    public static String defaultTitle = "We Miss You!";
    public static String defaultText = "Shop now and avail exciting offers";

    /**
     * Doubles as the notification id and keeps the last value received. It starts at 30 and
     * afterwards holds whatever the latest alarm carried, e.g. 45 or 52 from CheckRecentLaunch.
     * Extras that lack the key give 0.
     */
    public static int messageId = 30;

    public static void showNotification(Context context){
        Logger.logWarning("CheckRecentLaunch","Notification sent");
        Uri alertSound = Uri.parse("android.resource://" + context.getPackageName()
                + "/2131820549");
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ACTION_NOTIFY");
        // Fixed request code with FLAG_UPDATE_CURRENT, so repeated calls reuse one PendingIntent
        // that opens MainActivity with the "ACTION_NOTIFY" action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 131314, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = defaultTitle;
        if (TextUtils.isEmpty(defaultTitle)) {
            title = context.getString(R.string.app_name);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(defaultText);
        bigTextStyle.setBigContentTitle(title);
        // This channel id must match the NotificationChannel created below, or on Android O and
        // later the notification has no channel to post to.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MARKETING")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(6)
                .setSmallIcon(R.drawable.ic_notify_white)
                .setColor(Color.parseColor("#A9143C"))
                .setStyle(bigTextStyle)
                .setSound(alertSound)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(defaultText);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating an existing channel keeps the sound and importance it was first created
        // with; only its name and description update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel("MARKETING",
                    context.getString(R.string.text_channel_promotional_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.text_channel_promotional_description));
            channel.setSound(alertSound, audioAttributes);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        postNotification(messageId, builder.build());
    }

    private static void postNotification(int fireId, Notification notification) {
        if(notificationManager != null) {
            notificationManager.notify(fireId, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logWarning("CheckRecentLaunch"," alarm received:");
        boolean isForeground = false;

        try{
            // get() blocks the receiver's thread until the background check finishes. If anything
            // throws, isForeground stays false and messageId keeps its previous value, so a
            // notification is still shown.
            isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context).get();
            if(intent!=null && intent.getExtras()!=null)
                messageId = intent.getExtras().getInt("pn_message_id");

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logWarning("CheckRecentLaunch", " is app in foregroud: "+isForeground);

        if (!isForeground){
            Logger.logWarning("CheckRecentLaunch"," pn sent msgid: "+messageId);
            showNotification(context);
        }
    }


    /**
     * Inner task whose single parameter is the Context to check with.
     */
    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        private boolean isForeground(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null list counts as not in the foreground. Only a process whose name equals the
            // package name can match, so secondary processes named "package:suffix" never count.
            List< ActivityManager.RunningAppProcessInfo > runningProcesses = am.getRunningAppProcesses();
            if(runningProcesses== null)
                return false;
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&  processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            // Only the first parameter is used, converted to the application context for the
            // system service lookup.
            final Context context = params[0].getApplicationContext();
            return isForeground(context);
        }
    }
}
