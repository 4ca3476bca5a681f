package com.brasalio.tatacliq.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiMessageReceiverTest {

    private List<Notification> deliver(String content) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        push.putExtra("content", content);
        new XiaomiMessageReceiver().onReceive(app, push);
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void campaignMessageShowsItsNotificationThatOpensItsDeepLink() {
        List<Notification> shown = deliver("{\"wzrk_pn\":\"true\",\"nt\":\"Weekend sale\",\"nm\":\"Up to 50% off\",\"wzrk_dl\":\"tatacliq://c-msh1216\"}");

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Weekend sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Up to 50% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("tatacliq://c-msh1216"), tap.getData());
    }

    @Test
    public void messageThatIsNoJsonShowsNothing() {
        assertTrue(deliver("not a payload").isEmpty());
    }
}
