package in.dortavel.udid_core.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brasalio.tatacliq.start.Shown;

import in.dortavel.udid_core.CoreDeviceInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The exchange SDK's OTP screens, started in a fresh process (the application has started, nothing
 * has read the device yet) with a secret key and a refresh period: each shows the time-based code,
 * and asks the host's listener for a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpScreensTest {

    private final List<ConnectivityAware> syncs = new ArrayList<>();

    @After
    public void dropListener() {
        CoreDeviceInfoProvider.getInstance().setSyncRequestListener(null);
    }

    private Intent start(Class<? extends Activity> screen) {
        CoreDeviceInfoProvider.getInstance().setSyncRequestListener(syncs::add);
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("secret_key", "otex-shared-secret")
                .putExtra("time_to_refresh", 2L);
    }

    /**
     * Runs the screen's timer (its ticks on the looper, the codes on the wall clock) until it shows
     * the key's code of the current 2 s time step, as the generator computes it.
     */
    private static String awaitCurrentOtp(Activity screen, int otpView) throws Exception {
        OtpGenerator generator = new OtpGenerator(2);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String shown = Shown.read(screen.findViewById(otpView));
            if (shown.equals(String.valueOf(generator.generate("otex-shared-secret", 0)))) {
                return shown;
            }
            Thread.sleep(100);
        }
        return "not the current code";
    }

    @Test
    public void otpGeneratorShowsTheCurrentCodeAndSyncsWhenTheNetworkComesBack() throws Exception {
        ActivityController<OtpGeneratorActivity> screen = Robolectric.buildActivity(OtpGeneratorActivity.class, start(OtpGeneratorActivity.class)).setup();
        String shown = awaitCurrentOtp(screen.get(), in.dortavel.udid_core.R.id.tv_otp);
        assertTrue(shown, shown.matches("\\d{6}"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(screen.get()), syncs);
        screen.close();
    }

    @Test
    public void otpManagerShowsTheCodeInItsFragmentAndSyncsOnTap() throws Exception {
        ActivityController<OtpManagerActivity> screen = Robolectric.buildActivity(OtpManagerActivity.class, start(OtpManagerActivity.class)).setup();
        String shown = awaitCurrentOtp(screen.get(), in.dortavel.udid_core.R.id.tv_otp);
        assertTrue(shown, shown.matches("\\d{6}"));

        Shown.tap(screen.get().findViewById(in.dortavel.udid_core.R.id.syncNowBtn));
        assertEquals(1, syncs.size());
        screen.close();
    }
}
