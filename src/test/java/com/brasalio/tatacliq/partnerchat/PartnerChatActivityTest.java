package com.brasalio.tatacliq.partnerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PartnerChatActivityTest {

    @Test
    public void chatOpensForTheProductPageItCameFrom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnerChatActivity.class)
                .putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "/p-mp1000m");
        PartnerChatActivity activity = Robolectric.buildActivity(PartnerChatActivity.class, intent).setup().get();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PartnerChatFragment.TAG));
        WebView webView = activity.findViewById(R.id.webview);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals(CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + "/p-mp1000m",
                loaded.getQueryParameter("refurl"));
    }

    @Test
    public void theChatPageClosesTheChatThroughItsBridge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnerChatActivity.class)
                .putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "/p-mp1000m");
        PartnerChatActivity activity = Robolectric.buildActivity(PartnerChatActivity.class, intent).setup().get();
        PartnerChatFragment chat = (PartnerChatFragment) activity.getSupportFragmentManager().findFragmentByTag(PartnerChatFragment.TAG);

        // a WebView calls the page's bridge on its own thread, not on the main one
        AtomicReference<Throwable> fault = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                chat.hide();
            } catch (Throwable t) {
                fault.set(t);
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(fault.get());
        assertFalse(chat.isAdded());
    }

    @Test
    public void theChatPageOpensWebLinksButNoOtherAppsContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnerChatActivity.class)
                .putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "/p-mp1000m");
        PartnerChatActivity activity = Robolectric.buildActivity(PartnerChatActivity.class, intent).setup().get();
        PartnerChatFragment chat = (PartnerChatFragment) activity.getSupportFragmentManager().findFragmentByTag(PartnerChatFragment.TAG);

        chat.openExternalBrowser("content://com.android.contacts/contacts");
        assertNull(shadowOf(activity).getNextStartedActivity());
        chat.openExternalBrowser("https://www.samsung.com/in/support/");
        assertEquals("https://www.samsung.com/in/support/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
