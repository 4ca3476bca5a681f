package com.brasalio.tatacliq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CheckRecentLaunchTest {

    @Test
    public void reminderAlarmShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        // the user opens the app: its main screen starts the reminder service, then the user leaves
        Backend backend = Backend.start();
        StartRunner.run(backend, null, new PrintStream(OutputStream.nullOutputStream()));
        backend.stop();
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getComponent() == null || !CheckRecentLaunch.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CheckRecentLaunch.class, started).create();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(3, alarms.size());
        long day = 24 * 60 * 60 * 1000L;
        ShadowAlarmManager.ScheduledAlarm first = alarms.get(0);
        assertEquals(30, Math.round((first.triggerAtTime - before) / (double) day));

        // the app is not in the foreground when the alarm goes off
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(30);
        assertNotNull(reminder);
        assertEquals("We Miss You!", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Shop now and avail exciting offers", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderIsNotShownWhileTheAppIsInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(CheckRecentLaunch.class).create();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);

        shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
