package com.brasalio.tatacliq.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasalio.tatacliq.start.StartRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import stubs.backend.AnalyticsArea;
import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MsdEventsTest {
    private Backend backend;

    @Before
    public void launch() throws Exception {
        // the app is started from the launcher: its splash screen configures the event client
        backend = Backend.start();
        StartRunner.run(backend, null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void stop() {
        backend.stop();
    }

    private AnalyticsArea.MsdEvent awaitEvent(String name) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (AnalyticsArea.MsdEvent event : AnalyticsArea.events(backend)) {
                if (event.name.equals(name)) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + " event among " + AnalyticsArea.events(backend).size());
    }

    @Test
    public void homeScreenViewReachesTheBackendWithItsFields() throws Exception {
        Map<String, String> fields = awaitEvent("pageView").fields;

        assertEquals("home", fields.get("pageType"));
        assertEquals("app", fields.get("referrer"));
        assertEquals(backend.baseUrl() + "/", fields.get("url"));
        assertFalse(fields.containsKey("sourceProdID"));
        // seconds, not the milliseconds that the client writes first
        long clicked = Long.parseLong(fields.get("clicked"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - clicked) < 60);
    }

    @Test
    public void addToCartSendsThePriceWithoutItsCurrencySign() throws Exception {
        AnalyticsEvents.logAddToCart("MP2000", "MSH1216", "\u20b91,299", AnalyticsKeys.pageTypePdp);

        Map<String, String> fields = awaitEvent("addToCart").fields;
        assertEquals("MP2000", fields.get("sourceProdID"));
        assertEquals("MSH1216", fields.get("sourceCatgID"));
        assertEquals("1,299", fields.get("prodPrice"));
        assertEquals("1", fields.get("prodQty"));
        assertEquals("INR", fields.get("currency"));
        assertEquals("pdp", fields.get("pageType"));
    }
}
