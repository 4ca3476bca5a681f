package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * Facebook log-in and sign-up, from the launcher through the account tab's log-in
 * screen, with the Facebook account that the host's setting names, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FacebookLoginTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.state.clear();
        System.clearProperty("facebook.signin.account");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        System.clearProperty("facebook.signin.account");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Starts the app from the launcher and follows it to MainActivity. */
    private MainActivity launch() throws Exception {
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartRunner.awaitProperties();
        return (MainActivity) next(splash);
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    /** A second tap, not a double tap, for the screens' safe click listeners. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The account tab's log-in screen (by e-mail), for a guest, once the app has its token. */
    private LoginActivity accountTab(MainActivity main) throws Exception {
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", false);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        LoginActivity login = (LoginActivity) next(main);
        StartRunner.until(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        return login;
    }

    @Test
    public void aFacebookAccountOfANewEmailSignsUpAndIsLoggedIn() throws Exception {
        System.setProperty("facebook.signin.account", "mira@shop.example");
        LoginActivity login = accountTab(launch());
        Shown.tap(login.findViewById(R.id.llFacebook));
        StartRunner.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("mira@shop.example", HttpService.getInstance().getAppCustomer().getEmailId());
    }

    // ---- the rules the job rests on

    @Test
    public void aFacebookAccountOfAKnownEmailLogsThatCustomerInAndNoneCancels() throws Exception {
        LoginActivity login = accountTab(launch());
        Shown.tap(login.findViewById(R.id.llFacebook)); // no account on the device: cancelled, nobody logged in
        pause();
        assertFalse(login.isFinishing());
        assertEquals(null, HttpService.getInstance().getAppCustomer());

        System.setProperty("facebook.signin.account", "asha@shop.example");
        Shown.tap(login.findViewById(R.id.llFacebook));
        StartRunner.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("C1001", HttpService.getInstance().getAppCustomer().getCustomerId());
        assertEquals("Asha", HttpService.getInstance().getAppCustomer().getFirstName());
    }
}
