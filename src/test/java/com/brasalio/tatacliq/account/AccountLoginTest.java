package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.fragments.FingerprintAuthenticationDialogFragment;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.AccountArea;
import stubs.backend.Backend;

/**
 * Log in by e-mail through the default log-in screen's password step, the forgotten password and a
 * new e-mail's mobile number, from the launcher; and the forgotten password's OTP rule, through the
 * app's HttpService against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountLoginTest {
    private static final String EMAIL = "asha@shop.example";
    private static final int[] OTP_BOXES = {R.id.editTextOtp1, R.id.editTextOtp2, R.id.editTextOtp3, R.id.editTextOtp4, R.id.editTextOtp5, R.id.editTextOtp6};

    private Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        // AppPreferences keeps its first store for the JVM's life: each test starts as a guest
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @After
    public void stopBackend() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
        backend.stop();
        System.clearProperty("cliq.baseUrl");
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(c);
        return c.setup().get();
    }

    /** From the launcher to the account tab's default log-in screen, which opens on the e-mail address; the user types one and continues. */
    private Activity logInWith(String email) throws Exception {
        return logInWith(email, false);
    }

    /** As logInWith; without the app's token stored when she continues (a first run's state) if noAppToken. */
    private Activity logInWith(String email, boolean noAppToken) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(Class.forName(app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName()).asSubclass(Activity.class));
        started.add(splash);
        splash.setup();
        StartRunner.awaitProperties();
        MainActivity main = (MainActivity) next(splash.get());
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", true);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        Activity login = next(main);
        assertTrue(login instanceof ActivityMobileLogin);
        StartRunner.until(() -> login.findViewById(R.id.editTextEmail).getHeight() > 0);
        Shown.type(login.findViewById(R.id.editTextEmail), email);
        // the user name is checked with the app's token, which the app fetches as it starts
        StartRunner.until(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        if (noAppToken) {
            AppPreferences.getInstance(login).putString2("app_access_token_object", "");
        }
        Shown.tap(login.findViewById(R.id.login_button));
        return login;
    }

    /** The screen's view once the user sees it. */
    private static View when(Activity a, int id) throws InterruptedException {
        StartRunner.until(() -> a.findViewById(id) != null && a.findViewById(id).isShown() && a.findViewById(id).getHeight() > 0);
        return a.findViewById(id);
    }

    private static String hint(View field) {
        return String.valueOf(((TextView) Shown.shown(field)).getHint());
    }

    private static void loggedInAs(Activity login, String email) throws InterruptedException {
        StartRunner.until(() -> HttpService.getInstance().getAppCustomer() != null && login.isFinishing());
        assertEquals(email, HttpService.getInstance().getAppCustomer().getEmailId());
    }

    @Test
    public void aRegisteredEmailLogsInWithItsPassword() throws Exception {
        Activity login = logInWith(EMAIL);
        View password = when(login, R.id.edit_text_password);
        assertTrue(StartRunner.texts(login).toString(), StartRunner.texts(login).contains(login.getString(R.string.title_password)));
        assertEquals(login.getString(R.string.login_hint_password), hint(password));
        assertEquals(login.getString(R.string.title_use_OTP), Shown.read(login.findViewById(R.id.txt_use_otp)));
        Shown.type(password, "asha-secret");
        assertEquals(login.getString(R.string.continue_txt), Shown.read(login.findViewById(R.id.continue_button)));
        Shown.tap(login.findViewById(R.id.continue_button));
        loggedInAs(login, EMAIL);
    }

    @Test
    public void thePasswordSavedWithHerFingerprintIsTheOneTheFingerprintLogInReadsBack() throws Exception {
        Activity login = logInWith(EMAIL);
        Shown.type(when(login, R.id.edit_text_password), "asha-secret");
        Shown.tap(login.findViewById(R.id.continue_button));
        loggedInAs(login, EMAIL);
        // the dialog that offers fingerprint log-in, as the screen configures it (its cipher's key
        // lives in a device's key store); she lays an enrolled finger on the sensor
        ShadowFingerprintManager sensor = Shadow.extract(login.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FingerprintAuthenticationDialogFragment offer = new FingerprintAuthenticationDialogFragment();
        offer.configure(null, null, EMAIL, "asha-secret", null, true, false, false, "Login");
        offer.show(((ActivityMobileLogin) login).getSupportFragmentManager(), "myFragment");
        StartRunner.dialogWith(R.id.fingerprint_status);
        sensor.authenticationSucceeds();
        assertEquals("asha-secret", GeneralUtils.decrypt(AppPreferences.getInstance(login).getString2("PREF_FP_KEY_PASS", "")));
    }

    @Test
    public void withNoAppTokenStoredYetTheEmailIsCheckedWithAFreshOneAndSheLogsIn() throws Exception {
        Activity login = logInWith(EMAIL, true);
        View password = when(login, R.id.edit_text_password);
        Shown.type(password, "asha-secret");
        Shown.tap(login.findViewById(R.id.continue_button));
        loggedInAs(login, EMAIL);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheOtpSentAndTheNewOneLogsIn() throws Exception {
        Activity login = logInWith(EMAIL);
        View forgot = when(login, R.id.txt_forgot_password);
        assertEquals(login.getString(R.string.join_forgot_password), Shown.read(forgot));
        Shown.tap(forgot);
        // the OTP is sent as the step opens: the user types it once it has come
        StartRunner.until(() -> AccountArea.sentOtp(backend, EMAIL) != null && login.findViewById(R.id.txtResendOtp) != null && login.findViewById(R.id.txtResendOtp).isShown());
        String otp = AccountArea.sentOtp(backend, EMAIL);
        assertEquals(login.getString(R.string.forgot_password_otp), Shown.read(login.findViewById(R.id.textTitle)));
        // the subtitle tells where the OTP went: her mobile number
        assertTrue(Shown.read(login.findViewById(R.id.textSubTitle)), Shown.read(login.findViewById(R.id.textSubTitle)).endsWith("******3210"));
        for (int box : OTP_BOXES) {
            assertEquals(login.getString(R.string.otp_digit_hint), hint(login.findViewById(box)));
        }
        assertEquals(login.findViewById(OTP_BOXES[0]).getTop(), login.findViewById(OTP_BOXES[5]).getTop());

        enterOtp(login, otp.equals("000000") ? "111111" : "000000");
        StartRunner.until(() -> ((TextView) login.findViewById(R.id.errorTextOTP)).length() > 0);
        assertEquals("The OTP you entered is incorrect", Shown.read(login.findViewById(R.id.errorTextOTP)));
        enterOtp(login, otp);

        View password = when(login, R.id.editTextPassword);
        assertEquals(login.getString(R.string.forgot_password), Shown.read(login.findViewById(R.id.textTitle)));
        // the step's subtitle asks for the new password
        assertTrue(Shown.read(login.findViewById(R.id.textSubTitle)), Shown.read(login.findViewById(R.id.textSubTitle)).contains("new password"));
        assertEquals(login.getString(R.string.new_password), hint(password));
        assertEquals(login.getString(R.string.error_password_length), Shown.read(login.findViewById(R.id.password_policy)));
        Shown.type(password, "NewPass#2025");
        Shown.tap(login.findViewById(R.id.continueButton));
        loggedInAs(login, EMAIL);
        assertTrue(HttpService.getInstance().customerLogin(EMAIL, "NewPass#2025", null).blockingFirst().isSuccess());
    }

    private static void enterOtp(Activity login, String otp) {
        for (int i = 0; i < OTP_BOXES.length; i++) {
            Shown.type(login.findViewById(OTP_BOXES[i]), otp.substring(i, i + 1));
        }
        Shown.tap(login.findViewById(R.id.continueButton));
    }

    @Test
    public void aNewEmailAddsItsMobileNumberWithTheOtpSentThereAndIsLoggedIn() throws Exception {
        Activity login = logInWith("neha@shop.example");
        View number = when(login, R.id.mobileNumberEditText);
        assertTrue(StartRunner.texts(login).toString(), StartRunner.texts(login).contains(login.getString(R.string.title_add_mobile)));
        assertEquals(login.getString(R.string.country_code_india), Shown.read(login.findViewById(R.id.countryCodeTextView)));
        assertEquals(login.getString(R.string.enter_mobile_number), hint(number));
        Shown.type(number, "9123456781");
        assertEquals("Mobile Number", Shown.read(when(login, R.id.textViewLabel)));
        Shown.tap(login.findViewById(R.id.continueButton));
        // the next step asks for the OTP sent to the number: a wrong one is refused, the one she reads there registers her
        when(login, R.id.et_otp1);
        assertTrue(Shown.read(login.findViewById(R.id.tv_title_mobile_number)), Shown.read(login.findViewById(R.id.tv_title_mobile_number)).contains("9123456781"));
        String otp = AccountArea.sentOtp(backend, "9123456781");
        assertNotNull("no OTP sent to the number", otp);
        AccountJobsTest.wrongOtpShowsItsMessage(login, otp);
        AccountJobsTest.enterOtp(login, otp);
        loggedInAs(login, "neha@shop.example");
        assertEquals("9123456781", HttpService.getInstance().getCustomerProfile().blockingFirst().getMobileNumber());
    }

    @Test
    public void forgottenPasswordIsResetOnlyOnceWithTheOtpSent() {
        HttpService http = HttpService.getInstance();
        assertTrue(http.forgotPassword(EMAIL).blockingFirst().isSuccess());
        String otp = AccountArea.sentOtp(backend, EMAIL);
        String wrong = otp.equals("000000") ? "111111" : "000000";

        assertFalse(http.forgotPasswordOTPVerification(EMAIL, wrong).blockingFirst().isSuccess());
        assertTrue(http.resetPassword(EMAIL, otp, "NewPass#2025").blockingFirst().isSuccess());

        assertTrue(http.customerLogin(EMAIL, "NewPass#2025", null).blockingFirst().isSuccess());
        assertFalse(http.customerLogin(EMAIL, "asha-secret", null).blockingFirst().isSuccess());
        assertFalse(http.resetPassword(EMAIL, otp, "Another#2025").blockingFirst().isSuccess());
    }
}
