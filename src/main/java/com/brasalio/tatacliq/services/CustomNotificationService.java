/*
 * Runs in one of two modes, chosen by the intent action. Without the "push_notification" action it
 * fetches all addresses through HttpService on the io scheduler, then on the main thread shows a
 * toast and sets five alarms. Each alarm reaches CustomNotificationAlarmReceiver, which restarts
 * this service with the same intent and so selects the second mode. That mode reads the "position"
 * extra and posts a notification titled after it, with the position as notification id.
 */
package com.brasalio.tatacliq.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.receiver.CustomNotificationAlarmReceiver;
import com.brasalio.tatacliq.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import com.brasalio.tatacliq.R;

public class CustomNotificationService extends Service {
    public CustomNotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, an empty action or any other action selects the fetch-and-schedule
        // branch.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || !intent.getAction().equalsIgnoreCase("push_notification")) {
            HttpService.getInstance().getAllAddresses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressDetailsList>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AddressDetailsList value) {
                    // Runs for every list the Observable emits, and each run reschedules all five
                    // alarms.
                    Toast.makeText(getApplicationContext(), "Call completed", Toast.LENGTH_SHORT).show();
                    // schedules five alarms, 30 seconds apart
                    for (int i = 0; i < 5; i++) {
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Calendar cal = Calendar.getInstance();
                        // Offsets are 30, 60, 90, 120 and 150 seconds for i from 0 to 4; clearing
                        // the milliseconds puts each alarm on a whole second.
                        cal.add(Calendar.SECOND, (i + 1) * 30);
                        cal.set(Calendar.MILLISECOND, 0);
                        Intent pushNotificationIntent = new Intent(CustomNotificationService.this, CustomNotificationAlarmReceiver.class);
                        pushNotificationIntent.setAction("push_notification");
                        pushNotificationIntent.putExtra("position", i + 1);
                        // Intents that differ only in extras count as one PendingIntent, so the
                        // distinct request codes 1 to 5 keep five alarms apart.
                        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same code,
                        // so the new extras take effect.
                        PendingIntent pi = PendingIntent.getBroadcast(CustomNotificationService.this, i + 1, pushNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logDebug("DEVTAG", e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });

        } else {
            Uri alertSound = Uri.parse("android.resource://" + getPackageName()
                    + "/2131820549");
            // Defaults to 0, which maps to an empty title. For position 3 the title is "Third
            // notification" and the text "Here is your Third notification".
            int position = intent.getIntExtra("position", 0);
            String title = "";
            switch (position) {
                case 1:
                    title = "First";
                    break;
                case 2:
                    title = "Second";
                    break;
                case 3:
                    title = "Third";
                    break;
                case 4:
                    title = "Fourth";
                    break;
                case 5:
                    title = "Fifth";
                    break;
                default:
                    title = "";
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.ic_notify_white);
            mBuilder.setColor(Color.parseColor("#A9143C"));
            mBuilder.setSound(alertSound);
            mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
            mBuilder.setContentTitle(title + " notification");
            mBuilder.setContentText("Here is your " + title + " notification");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id includes the title, so each position gets its own channel,
                // "channelIDFirst" through "channelIDFifth", plus "channelID" for any other
                // position.
                NotificationChannel mChannel = new NotificationChannel("channelID" + title,getString(R.string.text_channel_promotional_name),NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(mChannel.getId());
            }
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            // With position as the id, a later notification for the same position replaces the
            // earlier one instead of stacking.
            mNotificationManager.notify(position, notification);
        }

        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
