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
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.services.NotificationService;
import com.brasalio.tatacliq.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import stubs.backend.Backend;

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
    public void messageWithDeepLinkShowsNotificationThatOpensTheAppOnIt() throws Exception {
        // the user has used the app before the message arrives
        Backend backend = Backend.start();
        StartRunner.run(backend, null, new PrintStream(OutputStream.nullOutputStream()));
        ShadowNotificationManager notifications = receive("1234567890",
                "_mId", "42", "title", "Back in stock", "msg", "Your pick is available", "dld", "tatacliq://product/p-mp3005-9");

        Notification notification = notifications.getNotification(42);
        assertNotNull(notification);
        assertEquals("Back in stock", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Your pick is available", text(notification, Notification.EXTRA_TEXT));

        // the user taps it: the app opens on the linked product
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent opened = null;
        for (int i = 0; i < 50 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            opened = shadowOf(main.get()).getNextStartedActivity();
        }
        main.close();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ProductDetailActivity> product = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup();
        List<String> texts = StartRunner.texts(product.get());
        for (long end = System.currentTimeMillis() + 20000; !texts.contains("Men Leather Loafers") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            texts = StartRunner.texts(product.get());
        }
        product.close();
        backend.stop();
        assertTrue(texts.toString(), texts.contains("Men Leather Loafers"));
    }

    /** Clicks a view of the notification's expanded (carousel) view, as the user does in the shade. */
    private static void click(Notification notification, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        View shown = notification.bigContentView.apply(app, new FrameLayout(app));
        shown.findViewById(viewId).performClick();
    }

    @Test
    public void messageWithRichDataShowsCarouselWhoseArrowsTurnItsPages() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = receive("1234567890", "_mId", "43", "title", "New arrivals", "msg", "Swipe to see more",
                "richData", "[{\"imageUrl\":\"http://127.0.0.1:8089/img/1.jpg\",\"productUrl\":\"/p-mp2000\"},"
                        + "{\"imageUrl\":\"http://127.0.0.1:8089/img/2.jpg\",\"productUrl\":\"/p-mp3005-9\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New arrivals", text(notifications.getNotification(43), Notification.EXTRA_TITLE));

        // the right arrow turns to the second page; its picture opens that page's product
        click(notifications.getNotification(43), R.id.right_arrow);
        ServiceController<NotificationService> carousel = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(notifications.getNotification(43), R.id.img1);
        carousel.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MP3005-9", opened.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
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
