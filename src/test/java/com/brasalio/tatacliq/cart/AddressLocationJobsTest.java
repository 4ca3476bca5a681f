package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The address form that a customer fills at checkout, filled from the device's location by its "use
 * my current location" control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class AddressLocationJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void locateInBengaluru() throws Exception {
        backend.state.clear();
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
        // a device in Bengaluru (the location setting names its postcode) that lets the app read its location
        System.setProperty("gms.location", "12.9719,77.6412,560001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        System.clearProperty("gms.location");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** The customer's checkout, from the bag once it is validated. */
    private CheckoutActivity checkout(String email, String password, String customerId) throws InterruptedException {
        StartRunner.logIn(email, password, customerId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        MyBagActivity bag = open(MyBagActivity.class, intent);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && ShadowToast.shownToastCount() > 0);
        BagJobsTest.tap(bag.findViewById(R.id.banner_text));
        return open(CheckoutActivity.class, shadowOf(bag).getNextStartedActivity());
    }

    @Test
    public void theAddressFormFillsFromTheDevicesLocation() throws Exception {
        CheckoutActivity checkout = checkout("asha@shop.example", "asha-secret", "C1001");
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && checkout.findViewById(R.id.tv_add_new_address).isShown());
        BagJobsTest.tap(checkout.findViewById(R.id.tv_add_new_address));
        AddNewAddressActivity form = open(AddNewAddressActivity.class, shadowOf(checkout).getNextStartedActivity());
        Spinner state = form.findViewById(R.id.state_dropdown);
        BagJobsTest.until(() -> state.getCount() > 0);

        BagJobsTest.tap(form.findViewById(R.id.toolbar_left_icon));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        assertEquals("560001", Shown.read(form.findViewById(R.id.edit_pin_code_value)));
        assertTrue(StartRunner.texts(form).contains("Karnataka"));
    }
}
