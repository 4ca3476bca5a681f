package com.brasalio.tatacliq.pdp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.PrintWriter;
import java.time.Duration;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PdpDump {
    static void dump(PrintWriter out, View v, int depth) {
        String id = "";
        try { if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = "" + v.getId(); }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace("\n", "\\n") : "";
        if (text.length() > 60) text = text.substring(0, 60);
        String img = v instanceof ImageView ? (((ImageView) v).getDrawable() != null ? " [img]" : " [noimg]") : "";
        String vis = v.getVisibility() == View.VISIBLE ? "V" : v.getVisibility() == View.GONE ? "G" : "I";
        out.println("  ".repeat(depth) + vis + " " + id + " " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " @" + v.getTop()
                + (v.hasOnClickListeners() ? " CLICK" : "") + img + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(out, ((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    @Test
    public void dumpAll() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        for (String pid : System.getProperty("pdp.ids", "MP1000M,MP3010,MP2000,MP3013").split(",")) {
            AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
            AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
            StartRunner.startProviders(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
            intent.putExtra("INTENT_PARAM_PRODUCT_ID", pid);
            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search Results Page");
            ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
            for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            try (PrintWriter out = new PrintWriter("target/dump-" + pid + ".txt")) {
                dump(out, page.get().getWindow().getDecorView(), 0);
            }
            page.close();
        }
        backend.stop();
    }
}
