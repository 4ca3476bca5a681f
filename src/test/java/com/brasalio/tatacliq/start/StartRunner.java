package com.brasalio.tatacliq.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * The host's part of starting the app under Robolectric: points the app's servers at the stand-in
 * backend, launches the manifest's launcher activity, lets each screen run (its timers, its calls
 * to the backend) until it settles, follows the activities it starts, and reports each screen's
 * activity and visible texts (and a PNG of it when a folder is given). Its geocoder (DeviceGeocoder)
 * gives the postcode of the location setting, as the location stand-in gives the location.
 */
public final class StartRunner {

    /** One screen that the run reached. */
    public static final class Screen {
        public final Activity activity;
        public final List<String> texts;

        Screen(Activity activity, List<String> texts) {
            this.activity = activity;
            this.texts = texts;
        }
    }

    /**
     * The host's geocoder (a test or the start command names it in its Config's shadows): the device's
     * location, which the location setting gives (gms.location, "latitude,longitude[,postcode]"; see the
     * play-services-location stand-in), lies in the setting's postcode, by default 400070, where the
     * setting's default point (inside the backend's zone gz-1) lies.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            String[] setting = System.getProperty("gms.location", "").split(",");
            Address address = new Address(Locale.ENGLISH);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setPostalCode(setting.length > 2 ? setting[2].trim() : "400070");
            return Collections.singletonList(address);
        }
    }

    private static final int MAX_SCREENS = 8;
    private static final int MAX_STEPS = 300;
    private static final int QUIET_STEPS = 15;

    private StartRunner() {
    }

    public static List<Screen> run(Backend backend, File screenshotDir, PrintStream out) throws Exception {
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        startProviders(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        Deque<Intent> pending = new ArrayDeque<>();
        pending.add(launch);
        List<Screen> screens = new ArrayList<>();
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        while (!pending.isEmpty() && screens.size() < MAX_SCREENS) {
            Intent intent = pending.poll();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            started.add(controller);
            Activity activity = controller.setup().get();
            if (screens.isEmpty()) {
                awaitProperties();
            }
            List<String> texts = settle(activity, pending);
            Screen screen = new Screen(activity, texts);
            screens.add(screen);
            out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : texts) {
                out.println("   " + text);
            }
            if (screenshotDir != null) {
                File png = new File(screenshotDir, String.format("%02d-%s.png", screens.size(), type.getSimpleName()));
                screenshot(activity, png);
                out.println("   screenshot: " + png);
            }
        }
        // the app is closed at the end of the run, as when its user leaves it; the process (its statics) stays
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screens;
    }

    /** A customer logged in as the app keeps one: the customer token and profile in its preferences. */
    public static void logIn(String email, String password, String customerId) {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        CliqAccessToken token = HttpService.getInstance().generateCustomerAccessToken(email, password).blockingFirst();
        token.setIssuedOn("" + System.currentTimeMillis());
        preferences.putString2("customer_access_token_object", new Gson().toJson(token));
        Customer customer = new Customer();
        customer.setCustomerId(customerId);
        customer.setEmailId(email);
        preferences.putString2("customer_info_object", new Gson().toJson(customer));
        preferences.putString2("user_name", email);
    }

    /**
     * The splash, just started, once its application properties have come: it asks for them 100 ms
     * after it starts and opens the next screen after 2 s, which on a phone is real time that the
     * answer comes well within. The main looper runs what is due, its clock held, until the answer
     * has been applied (HOME_PAGE_MBOX_1, emptied when the splash starts, is set again).
     */
    public static void awaitProperties() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        for (long end = System.currentTimeMillis() + 20000; preferences.getString2("HOME_PAGE_MBOX_1", "").isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper in steps of 100 ms, giving background calls real time, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // the condition is read once a pass, and that reading decides: a call that starts between two
        // readings can't fail a screen that got there
        boolean there = condition.getAsBoolean();
        for (long end = System.currentTimeMillis() + 20000; !there && System.currentTimeMillis() < end; there = condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!there) {
            throw new AssertionError("the screen did not get there");
        }
    }

    /**
     * The host creates the manifest's content providers with the app (Robolectric does so lazily).
     * It is a device without Google Play services, where binding their advertising-id service fails
     * (Robolectric would report it bound and never hand a binder: the Facebook SDK's lookup of the id,
     * on AsyncTask's pool at each MainActivity start, would wait for it forever and fill the pool).
     */
    public static void startProviders(Application app) throws Exception {
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Runs the main looper in steps of 100 ms, giving background calls real time between steps,
     * until nothing is scheduled, no call of the app is out and the visible texts have not changed
     * for a while. Activities started meanwhile are queued in the order they were started.
     */
    private static List<String> settle(Activity activity, Deque<Intent> pending) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> texts = texts(activity);
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && quiet < QUIET_STEPS; step++) {
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            looper.idle();
            Intent started;
            boolean changed = false;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                pending.add(started);
                changed = true;
            }
            List<String> now = texts(activity);
            changed |= !now.equals(texts);
            texts = now;
            quiet = changed || callsInFlight() || !looper.isIdle() || looper.getNextScheduledTaskTime().toMillis() != 0 ? 0 : quiet + 1;
        }
        return texts;
    }

    /**
     * Whether a call of the app to its servers is out (its calls share one client): queued or
     * running, its answer not yet read (its connection still in use), or an answer waiting on the main
     * looper to be applied.
     */
    public static boolean callsInFlight() {
        OkHttpClient client = (OkHttpClient) HttpService.getInstance().cliqRetrofit.callFactory();
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                || client.connectionPool().connectionCount() > client.connectionPool().idleConnectionCount()
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Whether the user reads those words on the text view, which is shown. */
    public static boolean reads(View text, String words) {
        return text != null && text.isShown() && words.equals(((TextView) text).getText().toString());
    }

    /**
     * The last shown dialog that holds the view of that id, once the user sees that view in it (a
     * later call's progress dialog may show over it, and the one shown before a tap may be another).
     */
    public static Dialog dialogWith(int viewId) throws InterruptedException {
        until(() -> dialogHolding(viewId) != null && dialogHolding(viewId).findViewById(viewId).isShown()
                && dialogHolding(viewId).findViewById(viewId).getHeight() > 0);
        return dialogHolding(viewId);
    }

    private static Dialog dialogHolding(int viewId) {
        Dialog holding = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            holding = dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : holding;
        }
        return holding;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
