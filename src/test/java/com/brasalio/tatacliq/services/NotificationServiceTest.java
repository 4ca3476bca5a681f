package com.brasalio.tatacliq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.brasalio.tatacliq.model.NotificationDataModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /** The product that a tap on the picture of the carousel of notification id would open. */
    private static String shownProduct(Application app, int id) {
        Intent tap = new Intent(app, NotificationService.class).setAction("intent_extra_notification_data");
        PendingIntent pending = PendingIntent.getService(app, id, tap, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return shadowOf(pending).getSavedIntent().getStringExtra("intent_extra_notification_data");
    }

    @Test
    public void leftArrowOnTheFirstPageWrapsToTheLastAndRightArrowBackToTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationDataModel model = new Gson().fromJson("{\"_mId\":77,\"title\":\"New arrivals\",\"msg\":\"Swipe to see more\","
                + "\"richData\":[{\"productUrl\":\"/p-mp2000\"},{\"productUrl\":\"/p-mp3010\"},{\"productUrl\":\"/p-mp3011\"}]}",
                NotificationDataModel.class);
        Intent left = new Intent(app, NotificationService.class).setAction("INTENT_ACTION_CAROUSAL_LEFT_KEY_PRESSED")
                .putExtra("intent_extra_notification_object", model);
        ServiceController<NotificationService> carousel = Robolectric.buildService(NotificationService.class, left).create();

        carousel.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(77);
        assertNotNull(shown);
        assertEquals("New arrivals", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("/p-mp3011", shownProduct(app, 77));

        carousel.withIntent(new Intent(left).setAction("INTENT_ACTION_CAROUSAL_RIGHT_KEY_PRESSED")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/p-mp2000", shownProduct(app, 77));
    }

    @Test
    public void scheduledPushIsPostedOnTheChannelItCreates() {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(app, CustomNotificationService.class).setAction("push_notification").putExtra("position", 1);

        Robolectric.buildService(CustomNotificationService.class, alarm).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        assertNotNull(shown);
        assertEquals("First notification", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(manager.getNotificationChannel("channelIDFirst"));
        assertEquals("channelIDFirst", shown.getChannelId());
    }
}
