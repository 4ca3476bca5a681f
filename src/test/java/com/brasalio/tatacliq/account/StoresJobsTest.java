package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.activities.StoresNearYouActivity;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * Stores near you as a customer opens it from the account tab's useful links, at a pincode typed or
 * at the device's location, an address added at the device's location by a store, and the rules of
 * the shop's stores that it and the store pickup screens rest on: the stores near a pincode, and the
 * store and pickup person that a bag's line takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class StoresJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.clearAll();
        // a customer who signed in on an earlier launch (the first launch wipes the preferences)
        preferences.putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        CliqApplication.tabBarPropertiesList.clear();
        System.clearProperty("gms.location");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Runs the main looper, giving background calls real time, until the condition holds (20 s at most). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // the condition is read once a pass, and that reading decides: a call that starts between two
        // readings can't fail a screen that got there
        boolean there = condition.getAsBoolean();
        for (long end = System.currentTimeMillis() + 20000; !there && System.currentTimeMillis() < end; there = condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the screen did not get there", there);
    }

    /** A tap as a user makes it: a while after the last one (the app ignores double taps). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(view);
    }

    /** The shown view with the text, once it is laid out with it, or null. */
    private static View find(View view, String text) {
        if (view.isShown() && !view.isLayoutRequested() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the nearest clickable view that holds the shown text. */
    private static void tapText(Activity activity, String text) throws InterruptedException {
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** From the launcher to the main screen's account tab. */
    private MainActivity openAccountTab() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) next(splash);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        return main;
    }

    /** From the launcher to the main screen's account tab, its useful links, then Stores near you. */
    private StoresNearYouActivity openStoresNearYou() throws Exception {
        MainActivity main = openAccountTab();
        until(() -> find(main.getWindow().getDecorView(), main.getString(R.string.text_useful_links)) != null);
        tapText(main, main.getString(R.string.text_useful_links));
        until(() -> main.findViewById(R.id.account_menu_store_near_yuou) != null && main.findViewById(R.id.account_menu_store_near_yuou).isShown());
        tap(main.findViewById(R.id.account_menu_store_near_yuou));
        return (StoresNearYouActivity) next(main);
    }

    /** The pin that the map shows for the store. */
    private static View pin(StoresNearYouActivity screen, String store) {
        ViewGroup map = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.stores_nearby_map)).getChildAt(0);
        for (int i = 0; i < map.getChildCount(); i++) {
            Marker marker = (Marker) map.getChildAt(i).getTag();
            if (store.equals(((StoreDetails) marker.getTag()).getDisplayName())) {
                return map.getChildAt(i);
            }
        }
        throw new AssertionError(store + " has no pin on the map");
    }

    /** Types the pincode into the screen's field and searches it, once its stores have come. */
    private static void search(StoresNearYouActivity screen, String pincode, String status) throws InterruptedException {
        Shown.type(screen.findViewById(R.id.stores_nearby_pin_code), pincode);
        tap(screen.findViewById(R.id.stores_nearby_search_button));
        status(screen, status);
    }

    @Test
    public void storesNearAPincodeAreFoundAndListedBySeller() throws Exception {
        StoresNearYouActivity screen = openStoresNearYou();
        assertEquals(screen.getString(R.string.title_activity_stores_nearby), Shown.read(screen.findViewById(R.id.toolbarTitle)));
        assertEquals(screen.getString(R.string.pincode_use_current_location), Shown.read(screen.findViewById(R.id.stores_nearby_gps_text)));

        search(screen, "560001", screen.getString(R.string.label_was_kya));
        assertEquals(screen.getString(R.string.label_was_kya), Shown.read(screen.findViewById(R.id.stores_nearby_status_text)));
        // the filter panel lists the sellers of the open stores near 560001, each once
        tap(screen.findViewById(R.id.stores_nearby_filter_layout));
        RecyclerView sellers = screen.findViewById(R.id.stores_nearby_list_view);
        until(() -> sellers.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sellers.getChildCount(); i++) {
            names.add(Shown.read(sellers.getChildAt(i).findViewById(R.id.stores_nearby_list_item_name))
                    + " " + Shown.read(sellers.getChildAt(i).findViewById(R.id.stores_nearby_list_item_initial)));
        }
        names.sort(null);
        assertEquals(List.of("Harbour (H)", "Northline (N)"), names);
        tap(screen.findViewById(R.id.stores_nearby_filter_apply_text));
        assertFalse(screen.findViewById(R.id.stores_nearby_list_layout).isShown());

        // a store's pin opens its details, and its directions the maps app at the store
        tap(pin(screen, "Northline MG Road"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Northline MG Road", Shown.read(screen.findViewById(R.id.store_details_brand)));
        assertEquals("14 MG Road", Shown.read(screen.findViewById(R.id.store_details_address1)));
        assertEquals("560001 - Bengaluru Karnataka", Shown.read(screen.findViewById(R.id.store_details_address3)));
        assertEquals("10:00 AM to 9:00 PM", Shown.read(screen.findViewById(R.id.store_details_timings)));
        assertEquals("Closed on Sunday", Shown.read(screen.findViewById(R.id.store_details_closed)));
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=12.9756,77.605"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.maps";
        app.activityInfo.name = "MapsActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(maps, app);
        tap(screen.findViewById(R.id.store_details_directions_link));
        assertEquals(maps.getData(), shadowOf(screen).getNextStartedActivity().getData());
        screen.onBackPressed();
        assertFalse(screen.findViewById(R.id.store_details_layout).isShown());

        // a pincode with no store near it
        search(screen, "799001", screen.getString(R.string.label_no_store_available));
        // Clear empties the field, and Search goes until six digits are typed again
        tap(screen.findViewById(R.id.stores_nearby_clear_pin_code_text));
        assertEquals("", ((TextView) screen.findViewById(R.id.stores_nearby_pin_code)).getText().toString());
        assertFalse(screen.findViewById(R.id.stores_nearby_search_button).isShown());
        assertFalse(screen.findViewById(R.id.stores_nearby_clear_pin_code_text).isShown());
    }

    /** The screen asks to read the device's location as it opens, and the user allows it. */
    private static void allowLocation(StoresNearYouActivity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** The status line reads the words, once the screen's calls are answered. */
    private static void status(StoresNearYouActivity screen, String words) throws InterruptedException {
        until(() -> !StartRunner.callsInFlight() && words.equals(((TextView) screen.findViewById(R.id.stores_nearby_status_text)).getText().toString()));
    }

    @Test
    public void useMyCurrentLocationFindsTheStoresNearTheDevice() throws Exception {
        // a device in Bengaluru: the location setting names its point and postcode
        System.setProperty("gms.location", "12.9719,77.6412,560001");
        StoresNearYouActivity screen = openStoresNearYou();
        allowLocation(screen);
        status(screen, screen.getString(R.string.label_was_kya));
        assertEquals("560001", Shown.read(screen.findViewById(R.id.stores_nearby_pin_code)));
        Shown.shown(pin(screen, "Northline MG Road"));

        // another pincode typed, then the device's again
        search(screen, "799001", screen.getString(R.string.label_no_store_available));
        tap(screen.findViewById(R.id.stores_nearby_gps_text));
        status(screen, screen.getString(R.string.label_was_kya));
        assertEquals("560001", Shown.read(screen.findViewById(R.id.stores_nearby_pin_code)));
        Shown.shown(pin(screen, "Northline Indiranagar"));
    }

    /** A geocoder that gives the device's address as one line only, without its postcode field. */
    @Implements(Geocoder.class)
    public static class AddressLineGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, "12 MG Road, Bengaluru, Karnataka 560001, India");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = AddressLineGeocoder.class)
    public void useMyCurrentLocationReadsThePincodeFromAOneLineAddress() throws Exception {
        // a device in Bengaluru whose geocoder knows its address only as one line
        System.setProperty("gms.location", "12.9719,77.6412");
        StoresNearYouActivity screen = openStoresNearYou();
        allowLocation(screen);
        status(screen, screen.getString(R.string.label_was_kya));
        assertEquals("560001", Shown.read(screen.findViewById(R.id.stores_nearby_pin_code)));
        Shown.shown(pin(screen, "Northline MG Road"));
    }

    @Test
    public void aDeviceWithNoLocationGivesNoPincode() throws Exception {
        // the location setting names no point: location is off
        StoresNearYouActivity screen = openStoresNearYou();
        allowLocation(screen);
        tap(screen.findViewById(R.id.stores_nearby_gps_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> !StartRunner.callsInFlight());
        assertEquals("", ((TextView) screen.findViewById(R.id.stores_nearby_pin_code)).getText().toString());
        assertEquals(0, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.stores_nearby_map)).getChildAt(0)).getChildCount());
    }

    @Test
    public void anAddressAddedAtTheDevicesLocationByAStoreTakesItsCityStateAndLandmark() throws Exception {
        // a device at the Kurla store, which lets the app read its location
        System.setProperty("gms.location", "19.0726,72.8845,400070");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openAccountTab();
        until(() -> main.findViewById(R.id.tv_address_book) != null && main.findViewById(R.id.tv_address_book).isShown());
        tap(main.findViewById(R.id.tv_address_book));
        Activity book = next(main);
        RecyclerView addresses = book.findViewById(R.id.recyclerview_address);
        until(() -> addresses.getChildCount() > 0);
        int before = addresses.getAdapter().getItemCount();
        tap(book.findViewById(R.id.add_address_button));
        Activity form = next(book);
        until(() -> ((Spinner) form.findViewById(R.id.state_dropdown)).getCount() > 0);

        // Use my current location: the pincode, then its city, state and landmarks
        tap(form.findViewById(R.id.toolbar_left_icon));
        until(() -> !StartRunner.callsInFlight() && "Mumbai".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        assertEquals("400070", Shown.read(form.findViewById(R.id.edit_pin_code_value)));
        Spinner state = form.findViewById(R.id.state_dropdown);
        assertEquals("Maharashtra", Shown.read(state.getSelectedView().findViewById(R.id.cliq_spinner_item_text)));
        CliqSpinner landmark = form.findViewById(R.id.landmark_dropdown);
        assertTrue(landmark.getItems().toString(), landmark.getItems().containsAll(List.of("Phoenix Marketcity", "LBS Marg")));
        Shown.shown(landmark).setSelection(landmark.getItems().indexOf("Phoenix Marketcity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phoenix Marketcity", Shown.read(landmark.getSelectedView().findViewById(R.id.cliq_spinner_item_text)));

        Shown.type(form.findViewById(R.id.edit_first_name), "Asha");
        Shown.type(form.findViewById(R.id.edit_last_name), "Rao");
        Shown.type(form.findViewById(R.id.edit_address), "3 Kamani Junction");
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9000000001");
        tap(form.findViewById(R.id.add_address_btn));
        until(form::isFinishing);
        for (ActivityController<?> c : started) {
            if (c.get() == book) {
                c.pause().resume();
            }
        }
        until(() -> addresses.findViewHolderForAdapterPosition(before) != null);
        assertEquals("Asha Rao, 3 Kamani Junction, Phoenix Marketcity, Mumbai, Maharashtra - 400070, India",
                Shown.read(addresses.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.address_text)));
    }

    /** What the backend answers a call (a form's fields for a POST). */
    private static JsonObject ask(String method, String path, String form) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        call.setRequestMethod(method);
        if (form != null) {
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = call.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = call.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static List<String> slaveIds(JsonArray stores, String key) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : stores) {
            ids.add(e.getAsJsonObject().get(key).getAsString());
        }
        return ids;
    }

    @Test
    public void theStoresNearAPincodeAreThoseOfItsDistrictAndOnlyOpenOnesThatTakePickupHoldAProduct() throws Exception {
        // near 560001: the Bengaluru stores, the closed one among them (the app leaves it out)
        assertEquals(List.of("BLR-MGR-01", "BLR-IND-02", "BLR-BRG-03", "BLR-JAY-04"),
                slaveIds(ask("GET", "v2/mpl/allStores/560001?isMDE=true", null).getAsJsonArray("stores"), "slaveId"));
        assertEquals(List.of("BOM-GHT-01", "BOM-KRL-02"), slaveIds(ask("GET", "v2/mpl/allStores/400070?isMDE=true", null).getAsJsonArray("stores"), "slaveId"));
        JsonObject none = ask("GET", "v2/mpl/allStores/799001?isMDE=true", null);
        assertEquals("Success", none.get("status").getAsString());
        assertEquals(0, none.getAsJsonArray("stores").size());

        // at 560001 the store-pickup mode names the open stores standing there that take pickup (not Indiranagar's, near it), each with the size's stock
        JsonObject served = ask("POST", "v2/mpl/users/anonymous/checkPincode?pin=560001&productCode=MP1000M", "");
        JsonObject response = served.getAsJsonArray("listOfDataList").get(0).getAsJsonObject().getAsJsonObject("value")
                .getAsJsonArray("pincodeListResponse").get(0).getAsJsonObject();
        JsonObject pickup = null;
        for (JsonElement mode : response.getAsJsonArray("validDeliveryModes")) {
            pickup = "CNC".equals(mode.getAsJsonObject().get("type").getAsString()) ? mode.getAsJsonObject() : pickup;
        }
        assertEquals(List.of("BLR-MGR-01"), slaveIds(pickup.getAsJsonArray("CNCServiceableSlavesData"), "storeId"));
        assertEquals(response.get("stockCount").getAsInt(), pickup.getAsJsonArray("CNCServiceableSlavesData").get(0).getAsJsonObject().get("qty").getAsInt());
    }

    @Test
    public void aLineIsPickedUpOnlyAtAStoreThatTakesPickupAndOnlyOnceAStoreIsChosenDoesSomeonePickItUp() throws Exception {
        String cart = "v2/mpl/users/asha@shop.example/carts/0012345678/";
        JsonObject early = ask("POST", cart + "addPickupPerson?isMDE=true", "personName=Asha+Rao&personMobile=9876543210");
        assertEquals("Select a store for pickup first", early.get("error").getAsString());
        assertEquals("This store does not take pickup orders",
                ask("POST", cart + "addStore?isMDE=true", "USSID=123653SHIRTBLU40&slaveId=BLR-BRG-03").get("error").getAsString());
        assertEquals("This store does not take pickup orders",
                ask("POST", cart + "addStore?isMDE=true", "USSID=123653SHIRTBLU40&slaveId=BLR-JAY-04").get("error").getAsString());
        assertEquals("No such item in the bag",
                ask("POST", cart + "addStore?isMDE=true", "USSID=S100MP1000L&slaveId=BLR-MGR-01").get("error").getAsString());

        JsonObject chosen = ask("POST", cart + "addStore?isMDE=true", "USSID=123653SHIRTBLU40&slaveId=BLR-MGR-01");
        assertEquals("Success", chosen.get("status").getAsString());
        JsonObject line = chosen.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("123653SHIRTBLU40", line.get("USSID").getAsString());
        assertEquals("Northline MG Road", line.getAsJsonObject("storeDetails").get("displayName").getAsString());
        assertFalse(chosen.getAsJsonArray("products").get(1).getAsJsonObject().has("storeDetails"));

        assertEquals("Enter the name and 10-digit mobile number of who picks up",
                ask("POST", cart + "addPickupPerson?isMDE=true", "personName=Asha+Rao&personMobile=98765").get("error").getAsString());
        assertEquals("Success", ask("POST", cart + "addPickupPerson?isMDE=true", "personName=Asha+Rao&personMobile=9876543210").get("status").getAsString());
    }
}
