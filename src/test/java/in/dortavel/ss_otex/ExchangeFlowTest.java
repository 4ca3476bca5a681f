package in.dortavel.ss_otex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.activities.DetailCheckActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.google.gson.JsonObject;

import in.dortavel.ss_otex.ui.fragment.DiagnoseFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;
import stubs.backend.ExchangeArea;

/** The exchange jobs from the app's detail-check screen, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFlowTest {
    public static final String PHONE_IMEI = "356938035643809";

    Backend backend;
    Application app;
    ActivityController<DetailCheckActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).clearAll(); // what earlier tests stored outlives them (the store is a singleton)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, PHONE_IMEI);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        screen.close();
        backend.stop();
    }

    /** The SDK's manager inside the detail-check fragment, as AvailExchangeActivity opens the screen. */
    FragmentManager open(String productId, String imei) {
        Intent intent = new Intent(app, DetailCheckActivity.class).putExtra("product_id", productId).putExtra("imei", imei)
                .putExtra("listing_id", "MP000000011").putExtra("ussid", "USS1");
        screen = Robolectric.buildActivity(DetailCheckActivity.class, intent).setup();
        Fragment check = screen.get().getSupportFragmentManager().findFragmentByTag("Detail Check Fragment");
        return check.getChildFragmentManager();
    }

    public static Fragment manager(FragmentManager fm) {
        return fm.findFragmentByTag("ExchangeManager");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static DiagnoseFragment page(FragmentManager fm) {
        for (Fragment f : manager(fm).getChildFragmentManager().getFragments()) {
            if (f instanceof DiagnoseFragment && f.isResumed()) {
                return (DiagnoseFragment) f;
            }
        }
        return null;
    }

    public static List<String> shownTests(DiagnoseFragment page) {
        RecyclerView list = page.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_test_name)).getText().toString());
        }
        return names;
    }

    static Fragment errorDialog(FragmentManager fm) {
        return manager(fm).getChildFragmentManager().findFragmentByTag("ErrorDialogFragment");
    }

    static String dialogTitle(FragmentManager fm) {
        Fragment dialog = manager(fm).getChildFragmentManager().findFragmentByTag("ErrorDialogFragment");
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.tv_head)).getText().toString();
    }

    @Test
    public void registrationShowsTheProductsTestList() throws Exception {
        FragmentManager fm = open("MP2001", PHONE_IMEI);
        waitFor(() -> page(fm) != null);

        shownTests(page(fm));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(fm).getRecyclerView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(Shown.read(list.getChildAt(i).findViewById(R.id.tv_test_name)));
        }
        assertEquals(List.of("Battery", "Wi-Fi", "Bluetooth", "GPS"), names);
        assertEquals("Step 1/1", Shown.read(manager(fm).getView().findViewById(R.id.tv_steps)));
        Shown.shown(manager(fm).getView().findViewById(R.id.tv_start_test));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void automaticTestsRunAndTheirResultsArePricedIntoAQuote() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        FragmentManager fm = open("MP2001", PHONE_IMEI);
        waitFor(() -> page(fm) != null);

        Shown.tap(manager(fm).getView().findViewById(R.id.tv_start_test));
        waitFor(() -> {
            if (manager(fm) != null && page(fm) != null) {
                shownTests(page(fm)); // lays the list out, so that the active row binds and starts its check
            }
            return screen.get().isFinishing();
        });

        // Wi-Fi is off: 6000 less its 700; battery, Bluetooth (switched on by the test) and GPS pass.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        VerifyIMEI quote = (VerifyIMEI) shadowOf(screen.get()).getResultIntent().getSerializableExtra("exchangeDetails");
        assertEquals(5300.0, quote.getDetailedCheckPrice().getValue(), 0);
        assertTrue(quote.isAuto());
        JsonObject results = ((Map<String, JsonObject>) backend.state.get(ExchangeArea.QUOTES)).values().iterator().next().getAsJsonObject("results");
        assertEquals(0, results.get("wf").getAsInt());
        assertEquals(1, results.get("btd").getAsInt());
        assertEquals(1, results.get("otex_gps").getAsInt());
        assertEquals(1, results.get("btl").getAsInt());
    }

    @Test
    public void anImeiThatIsNotThePhonesShowsTheMismatchDialog() throws Exception {
        FragmentManager fm = open("MP2001", "111111111111111");
        waitFor(() -> dialogTitle(fm) != null);

        assertEquals(app.getString(R.string.device_details_do_not_match), Shown.read(errorDialog(fm).getView().findViewById(R.id.tv_head)));
        assertEquals(null, page(fm));
    }

    @Test
    public void aServerErrorOtherThanTheMismatchShowsTheServersMessage() throws Exception {
        FragmentManager fm = open("MP9999", PHONE_IMEI);
        waitFor(() -> dialogTitle(fm) != null);

        Fragment dialog = errorDialog(fm);
        assertEquals(app.getString(R.string.device_detection_fail), Shown.read(dialog.getView().findViewById(R.id.tv_head)));
        assertEquals("This phone model is not taken for exchange", Shown.read(dialog.getView().findViewById(R.id.tv_msg)));
    }

    @Test
    public void aServerErrorThatComesWhileTheScreenIsStoppedIsShownWhenTheUserComesBack() throws Exception {
        CountDownLatch userAway = new CountDownLatch(1);
        backend.route("POST", "v1/otex/uuid/automate/register", r -> {
            userAway.await(20, TimeUnit.SECONDS);
            return new Backend.Response(400, "{\"code\":\"1012\",\"message\":\"This phone model is not taken for exchange\"}", "application/json");
        });
        FragmentManager fm = open("MP9999", PHONE_IMEI);
        screen.pause().stop();
        userAway.countDown();
        waitFor(() -> errorDialog(fm) != null);

        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This phone model is not taken for exchange", Shown.read(errorDialog(fm).getView().findViewById(R.id.tv_msg)));
    }
}
