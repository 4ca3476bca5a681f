package in.dortavel.udid_core.otp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import in.dortavel.udid_core.CoreDeviceInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The exchange SDK's OTP screens, started with a secret key and a refresh period: each shows the time-based code. */
@RunWith(RobolectricTestRunner.class)
public class OtpScreensTest {

    private static Intent start(Class<? extends Activity> screen) {
        // the SDK reads the device (and keeps the application context) before it shows an OTP
        CoreDeviceInfoProvider.getInstance().getDeviceInfo(RuntimeEnvironment.getApplication());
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
        TextView otp = screen.findViewById(otpView);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (otp.getText().toString().equals(String.valueOf(generator.generate("otex-shared-secret", 0)))) {
                return otp.getText().toString();
            }
            Thread.sleep(100);
        }
        return "not the current code: " + otp.getText();
    }

    @Test
    public void otpGeneratorShowsTheCurrentCode() throws Exception {
        ActivityController<OtpGeneratorActivity> screen = Robolectric.buildActivity(OtpGeneratorActivity.class, start(OtpGeneratorActivity.class)).setup();
        String shown = awaitCurrentOtp(screen.get(), in.dortavel.udid_core.R.id.tv_otp);
        assertTrue(shown, shown.matches("\\d{6}"));
        screen.close();
    }

    @Test
    public void otpManagerShowsTheCodeInItsFragment() throws Exception {
        ActivityController<OtpManagerActivity> screen = Robolectric.buildActivity(OtpManagerActivity.class, start(OtpManagerActivity.class)).setup();
        String shown = awaitCurrentOtp(screen.get(), in.dortavel.udid_core.R.id.tv_otp);
        assertTrue(shown, shown.matches("\\d{6}"));
        screen.close();
    }
}
