/*
 * Schedules three reminder alarms timed from the moment the service is created. onCreate picks the
 * delays, gets the AlarmManager and cancels the alarms and notifications left from earlier. It
 * then sets one-shot RTC_WAKEUP alarms that deliver AlarmReceiver broadcasts with "pn_message_id"
 * 30, 45 and 52, and enables AlarmBootReceiver. The static manager and PendingIntent fields are
 * shared by the static methods. cancelAllAlarms and the startAlarm methods therefore do their work
 * only after initializeDelay has set manager in the current process.
 */
package com.brasalio.tatacliq.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.receiver.AlarmBootReceiver;
import com.brasalio.tatacliq.receiver.AlarmReceiver;
import com.brasalio.tatacliq.util.Logger;

public class CheckRecentLaunch extends Service {
    /**
     * Hold the PendingIntents from the last scheduling in this process; cancelAllAlarms skips any
     * that are still null.
     */
    private static PendingIntent pendingIntent1, pendingIntent2, pendingIntent3;

    private static AlarmManager manager;
    public static final String TAG = "CheckRecentLaunch";
    /**
     * The 1000L literal makes the product long: 86,400,000 ms per day.
     */
    public static Long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000L;
    public static Long MILLISECS_PER_MIN = 1 * 60 * 1000L;

    /**
     * 30 days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so these delays need
     * long arithmetic.
     */
    public static long delay1 = MILLISECS_PER_DAY * 30L;
    public static long delay2 = MILLISECS_PER_DAY * 45L;
    public static long delay3 = MILLISECS_PER_DAY * 52L;

    /**
     * In debug mode the delays shrink to 2, 5 and 8 minutes (120,000, 300,000 and 480,000 ms);
     * otherwise they are 30, 45 and 52 days. This method also fetches the AlarmManager that the
     * static methods depend on.
     */
    private void initializeDelay(){
        if (AppFlags.debugMode) {
            delay1 = MILLISECS_PER_MIN * 2;
            delay2 = MILLISECS_PER_MIN * 5;
            delay3 = MILLISECS_PER_MIN * 8;
        }
        else{
            delay1 = MILLISECS_PER_DAY  * 30L;
            delay2 = MILLISECS_PER_DAY * 45L;
            delay3 = MILLISECS_PER_DAY * 52L;
        }
        manager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void cancelAllAlarms(){
        try {
            if(manager!=null && pendingIntent1!=null){
                manager.cancel(pendingIntent1);
                Logger.logWarning(TAG, " cancel alarm 1");
            }
            if(manager!=null && pendingIntent2!=null){
                manager.cancel(pendingIntent2);
                Logger.logWarning(TAG,"cancel alarm 2");
            }
            if(manager!=null && pendingIntent3!=null){
                manager.cancel(pendingIntent3);
                Logger.logWarning(TAG,"cancel alarm 3");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * If manager is still null, the call throws a NullPointerException that is caught and printed,
     * and no alarm is set. Request code 5 and the AlarmReceiver intent identify the PendingIntent,
     * and extras are not part of that match. A repeat call therefore gets the same PendingIntent,
     * and AlarmManager.set moves the existing alarm to now plus delay1.
     */
    public static void startAlarm30Day(Context context) {
        try {
            Intent smsIntent = new Intent(context, AlarmReceiver.class);
            smsIntent.putExtra("pn_message_id", 30);
            pendingIntent1 = PendingIntent.getBroadcast(context, 5, smsIntent, PendingIntent.FLAG_IMMUTABLE);
            manager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay1, pendingIntent1 );
            Logger.logWarning(TAG," startAlarm30Day :alarm set");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void startAlarm45Day(Context context) {
        try {
            Intent smsIntent = new Intent(context, AlarmReceiver.class);
            smsIntent.putExtra("pn_message_id", 45);
            // Request codes 6 here and 7 below keep the three alarms separate, since their intents
            // differ only in extras.
            pendingIntent2 = PendingIntent.getBroadcast(context, 6, smsIntent, PendingIntent.FLAG_IMMUTABLE);
            manager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay2, pendingIntent2 );
            Logger.logWarning(TAG,"startAlarm45Day: alarm set");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void startAlarm52Day(Context context) {
        try {
            Intent smsIntent = new Intent(context, AlarmReceiver.class);
            smsIntent.putExtra("pn_message_id", 52);
            pendingIntent3 = PendingIntent.getBroadcast(context, 7, smsIntent, PendingIntent.FLAG_IMMUTABLE);
            manager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay3, pendingIntent3 );
            Logger.logWarning(TAG,"startAlarm52Day: alarm set");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Ids 30, 45 and 52 are the pn_message_id values AlarmReceiver posts under; any failure, such
     * as a null manager, is ignored.
     */
    public static void cancelNotification(Context context){
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(30);
            notificationManager.cancel(45);
            notificationManager.cancel(52);
        } catch (Exception e) {}
    }

    /**
     * DONT_KILL_APP applies the component state change without the system killing the app.
     */
    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All scheduling happens in onCreate, so a startService call on a running instance
        // schedules nothing new. START_NOT_STICKY also keeps the system from restarting the
        // service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeDelay();
        cancelAllAlarms();
        cancelNotification(this.getApplicationContext());
        startAlarm30Day(this.getApplicationContext());
        startAlarm45Day(this.getApplicationContext());
        startAlarm52Day(this.getApplicationContext());
        enableBootReceiver(this.getApplicationContext());
    }
}
