package in.dortavel.ss_otex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.dortavel.ss_otex.config.ExchangeSetup;
import in.dortavel.ss_otex.ui.fragment.DiagnoseFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;
import stubs.backend.ExchangeArea;

/** The exchange SDK's jobs, from the host's register call, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFlowTest {
    static final String PHONE_IMEI = "356938035643809";

    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, PHONE_IMEI);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    ExchangeHost open(String productId, String imei) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ExchangeHost host = new ExchangeHost();
        host.baseUrl = backend.baseUrl();
        host.setup = new ExchangeSetup.Builder().pincode(110001).uniqueId("device-1").appVersion("9.1")
                .imei(imei).productId(productId).build();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        return host;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static DiagnoseFragment page(ExchangeHost host) {
        for (Fragment f : host.manager().getChildFragmentManager().getFragments()) {
            if (f instanceof DiagnoseFragment && f.isResumed()) {
                return (DiagnoseFragment) f;
            }
        }
        return null;
    }

    static List<String> shownTests(DiagnoseFragment page) {
        RecyclerView list = page.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_test_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void registrationShowsTheProductsTestList() throws Exception {
        ExchangeHost host = open("MP2001", PHONE_IMEI);
        waitFor(() -> page(host) != null);

        assertEquals(List.of("Battery", "Wi-Fi", "Bluetooth", "GPS"), shownTests(page(host)));
        TextView steps = host.manager().getView().findViewById(R.id.tv_steps);
        assertEquals("Step 1/1", steps.getText().toString());
        assertEquals(View.VISIBLE, host.manager().getView().findViewById(R.id.tv_start_test).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void automaticTestsRunAndTheirResultsArePricedIntoAQuote() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ExchangeHost host = open("MP2001", PHONE_IMEI);
        waitFor(() -> page(host) != null);

        host.manager().getView().findViewById(R.id.tv_start_test).performClick();
        waitFor(() -> {
            DiagnoseFragment page = page(host);
            if (page != null) {
                shownTests(page); // lays the list out, so that the active row binds and starts its check
            }
            return host.quote != null;
        });

        // Wi-Fi is off: 6000 less its 700; battery, Bluetooth (switched on by the test) and GPS pass.
        assertEquals("5300", host.quote.getString("quote_price"));
        JsonObject stored = ((Map<String, JsonObject>) backend.state.get(ExchangeArea.QUOTES)).get(host.quote.getString("quote_id"));
        JsonObject results = stored.getAsJsonObject("results");
        assertEquals(0, results.get("wf").getAsInt());
        assertEquals(1, results.get("btd").getAsInt());
        assertEquals(1, results.get("otex_gps").getAsInt());
        assertEquals(1, results.get("btl").getAsInt());
    }

    @Test
    public void anImeiThatIsNotThePhonesShowsTheMismatchDialog() throws Exception {
        ExchangeHost host = open("MP2001", "111111111111111");
        waitFor(() -> host.manager().getChildFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);

        Fragment dialog = host.manager().getChildFragmentManager().findFragmentByTag("ErrorDialogFragment");
        TextView title = dialog.getView().findViewById(R.id.tv_head);
        assertEquals(app.getString(R.string.device_details_do_not_match), title.getText().toString());
        assertEquals(null, page(host));
    }

    @Test
    public void aServerErrorOtherThanTheMismatchShowsTheServersMessage() throws Exception {
        ExchangeHost host = open("MP9999", "356938035643809");
        waitFor(() -> host.manager().getChildFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);

        Fragment dialog = host.manager().getChildFragmentManager().findFragmentByTag("ErrorDialogFragment");
        assertEquals(app.getString(R.string.device_detection_fail), ((TextView) dialog.getView().findViewById(R.id.tv_head)).getText().toString());
        assertEquals("This phone model is not taken for exchange", ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
    }
}
