package com.brasalio.tatacliq.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brasalio.tatacliq.util.EnvironmentSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubs.backend.AnalyticsArea;
import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MsdEventsTest {
    private Backend backend;

    @Before
    public void configure() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.server", backend.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // as the splash screen does
        EnvironmentSettings settings = new EnvironmentSettings();
        MsdConfig.saveConfig(context, settings.getMsdAppId(), settings.getMsdAppSecret(), settings.getMsdHost(), settings.getMsdLogUrl());
    }

    @After
    public void stop() {
        System.clearProperty("cliq.server");
        backend.stop();
    }

    private List<AnalyticsArea.MsdEvent> awaitEvents(int count) throws InterruptedException {
        List<AnalyticsArea.MsdEvent> events = AnalyticsArea.events(backend);
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void addToCartReachesTheBackendWithItsFields() throws Exception {
        AnalyticsEvents.logAddToCart("MP000000001", "MSH1216", "\u20b91,299", AnalyticsKeys.pageTypePdp);

        List<AnalyticsArea.MsdEvent> events = awaitEvents(1);
        assertEquals(1, events.size());
        AnalyticsArea.MsdEvent event = events.get(0);
        assertEquals("addToCart", event.name);
        Map<String, String> fields = event.fields;
        assertEquals("MP000000001", fields.get("sourceProdID"));
        assertEquals("MSH1216", fields.get("sourceCatgID"));
        assertEquals("1,299", fields.get("prodPrice"));
        assertEquals("1", fields.get("prodQty"));
        assertEquals("INR", fields.get("currency"));
        assertEquals("pdp", fields.get("pageType"));
        assertEquals("app", fields.get("referrer"));
        assertEquals(backend.baseUrl() + "/", fields.get("url"));
        // seconds, not the milliseconds that the client writes first
        long clicked = Long.parseLong(fields.get("clicked"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - clicked) < 60);
    }

    @Test
    public void pageViewSendsOnlyTheFieldsItHas() throws Exception {
        AnalyticsEvents.logPageView(null, "MSH1216", "", AnalyticsKeys.pageTypePlp);

        AnalyticsArea.MsdEvent event = awaitEvents(1).get(0);
        assertEquals("pageView", event.name);
        assertEquals("MSH1216", event.fields.get("sourceCatgID"));
        assertEquals("plp", event.fields.get("pageType"));
        assertFalse(event.fields.containsKey("sourceProdID"));
        assertFalse(event.fields.containsKey("prodPrice"));
    }
}
