package com.brasalio.tatacliq.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.brasalio.tatacliq.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Hands the service one push message: "from" and then data pairs. */
    private ShadowNotificationManager receive(String from, String... data) {
        Intent message = new Intent();
        message.putExtra("from", from);
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void messageWithDeepLinkShowsNotificationThatOpensTheAppOnIt() {
        ShadowNotificationManager notifications = receive("1234567890",
                "_mId", "42", "title", "Your order is on its way", "msg", "Track it here", "dld", "tatacliq://my-account/orders");

        Notification notification = notifications.getNotification(42);
        assertNotNull(notification);
        assertEquals("Your order is on its way", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Track it here", text(notification, Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ACTION_NOTIFY", tap.getAction());
        assertEquals("tatacliq://my-account/orders", tap.getStringExtra("dld"));
        assertEquals("42", tap.getStringExtra("_mId"));
    }

    @Test
    public void messageWithoutIdThatIsNotCleverTapsIsDropped() {
        ShadowNotificationManager notifications = receive("1234567890", "title", "Hello", "msg", "No id");

        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void messageWhoseIdIsNotANumberTakesNotificationOne() {
        ShadowNotificationManager notifications = receive("1234567890", "mId", "abc", "title", "Offer", "msg", "Today only");

        assertEquals("Offer", text(notifications.getNotification(1), Notification.EXTRA_TITLE));
    }

    @Test
    public void cleverTapMessageIsRenderedByCleverTap() {
        ShadowNotificationManager notifications = receive("1234567890",
                "wzrk_pn", "true", "nt", "Back in stock", "nm", "Your wishlist item is back", "wzrk_dl", "tatacliq://p-mp000000001");

        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Back in stock", text(notification, Notification.EXTRA_TITLE));
        assertEquals(Uri.parse("tatacliq://p-mp000000001"), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void storeSdkMessageIsLeftToTheStoreSdk() {
        ShadowNotificationManager notifications = receive("YOUR_FCM_SENDER_ID", "_mId", "7", "title", "Store nearby");

        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
