package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentOptionViewHolder;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * Store pickup as a logged-in customer does it: a store chosen for a line of the bag at a pincode
 * whose store-pickup mode names its stores, the order placed at checkout for pickup at the chosen
 * store, and the product page's count of the stores that hold the product, which opens the picker;
 * the picker and the address forms also take the pincode of the device's location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class StorePickupJobsTest {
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
    public void logIn() throws Exception {
        backend.state.clear();
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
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

    /** The bag as the tab bar opens it, once it shows the line and is validated for checkout. */
    private MyBagActivity openBag(String line) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        MyBagActivity bag = open(MyBagActivity.class, intent);
        BagJobsTest.until(() -> StartRunner.texts(bag).contains(line) && ShadowToast.shownToastCount() > 0);
        return bag;
    }

    /** Asha's bag. */
    private MyBagActivity openBag() throws InterruptedException {
        return openBag("Canvas Low-Top Sneakers");
    }

    /** Checkout, as the bag's button opens it. */
    private CheckoutActivity checkout(MyBagActivity bag) throws InterruptedException {
        BagJobsTest.tap(bag.findViewById(R.id.banner_text));
        return open(CheckoutActivity.class, shadowOf(bag).getNextStartedActivity());
    }

    /** A device in Bengaluru (the location setting names its postcode) that lets the app read its location. */
    private static void locatedInBengaluru() {
        System.setProperty("gms.location", "12.9719,77.6412,560001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The row of the bag that shows the product. */
    private static View row(MyBagActivity bag, String name) {
        RecyclerView list = bag.findViewById(R.id.recyclerview_cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(Shown.read(list.getChildAt(i).findViewById(R.id.item_name)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the bag");
    }

    /** The store picker that the activity started, once it shows its stores. */
    private SelectStoreActivity picker(Activity from, int stores) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectStoreActivity.class.getName(), intent.getComponent().getClassName());
        SelectStoreActivity picker = open(SelectStoreActivity.class, intent);
        ViewPager pager = picker.findViewById(R.id.pager_stores);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && pager.getAdapter() != null && pager.getAdapter().getCount() == stores
                && pager.getChildCount() > 0);
        return picker;
    }

    /** The store card of the picker's pager that shows the store's name. */
    private static View card(SelectStoreActivity picker, String name) {
        ViewPager pager = picker.findViewById(R.id.pager_stores);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (StartRunner.reads(pager.getChildAt(i).findViewById(R.id.store_row_name), name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the picker");
    }

    /** Picks the store on its card, then confirms its pickup by Asha, her name and number typed. */
    private static void pick(SelectStoreActivity picker, String store) throws InterruptedException {
        BagJobsTest.tap(card(picker, store).findViewById(R.id.select_button));
        BagJobsTest.until(() -> picker.findViewById(R.id.form_pick_up_name_number).isShown());
        assertEquals(store, Shown.read(picker.findViewById(R.id.tv_store_name)));
        Shown.type(picker.findViewById(R.id.ed_pick_up_person), "Asha Rao");
        Shown.type(picker.findViewById(R.id.ed_pick_up_person_number), "9876543210");
        BagJobsTest.tap(picker.findViewById(R.id.form_pick_up_name_number));
        BagJobsTest.until(picker::isFinishing);
    }

    /** What the backend answers the customer's call: its own record, not the screen's. */
    private static String ask(String path) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        try (InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Changes the bag's pincode through its sheet, once the bag has come back for it. */
    private static void changePincode(MyBagActivity bag, String pincode) throws InterruptedException {
        BagJobsTest.tap(bag.findViewById(R.id.layout_select_address));
        View sheet = StartRunner.dialogWith(R.id.et_pincode).getWindow().getDecorView();
        Shown.type(sheet.findViewById(R.id.et_pincode), pincode);
        BagJobsTest.tap(sheet.findViewById(R.id.btn_check_pincode));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && Shown.read(bag.findViewById(R.id.textview_ship_text)).contains(pincode));
    }

    @Test
    public void theBagAtAPincodeWithPickupStoresShowsThemInThePicker() throws Exception {
        MyBagActivity bag = openBag();
        changePincode(bag, "560001");

        View pickup = row(bag, "Slim Fit Cotton Shirt").findViewById(R.id.layout_cnc_delivery);
        assertEquals(bag.getString(R.string.cnc_select_store, 1), Shown.read(pickup.findViewById(R.id.text_view_cnc_delivery)));
        BagJobsTest.tap(pickup);
        SelectStoreActivity picker = picker(bag, 1);
        assertEquals(bag.getString(R.string.title_cliq_and_piq), Shown.read(picker.findViewById(R.id.toolbarTitle)));
        // the open store at 560001 that takes pickup, numbered as on the map, with its address and hours
        View first = card(picker, "Northline MG Road");
        assertEquals("1", Shown.read(first.findViewById(R.id.store_position_index)));
        assertTrue(Shown.read(first.findViewById(R.id.store_row_address)).contains("14 MG Road"));
        assertEquals("10:00 AM - 9:00 PM,", Shown.read(first.findViewById(R.id.open_time_text)));
        // from the bag the picker only shows them: the store is chosen at checkout
        assertTrue(!first.findViewById(R.id.select_button).isShown());
    }

    /** Searches the pincode typed into the picker, until it shows that no store near it takes pickup. */
    private static void searchNone(SelectStoreActivity picker, String pincode) throws InterruptedException {
        EditText field = picker.findViewById(R.id.ed_pin_code);
        Shown.type(field, pincode);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && picker.findViewById(R.id.group_no_stores).isShown());
    }

    /** The shown row of the checkout's saved addresses that holds the line. */
    private static View addressRow(RecyclerView addresses, String line) {
        for (int i = 0; i < addresses.getChildCount(); i++) {
            View text = addresses.getChildAt(i).findViewById(R.id.text_view_address_delivery_info);
            if (text.isShown() && Shown.read(text).contains(line)) {
                return addresses.getChildAt(i);
            }
        }
        return null;
    }

    /** The address form that checkout's Add address opens, once it holds its states (fetched as it opens). */
    private AddNewAddressActivity addressForm(CheckoutActivity checkout) throws InterruptedException {
        BagJobsTest.until(() -> String.join("|", StartRunner.texts(checkout)).contains("12 Lake View Road"));
        BagJobsTest.tap(checkout.findViewById(R.id.tv_add_new_address));
        AddNewAddressActivity form = open(AddNewAddressActivity.class, shadowOf(checkout).getNextStartedActivity());
        BagJobsTest.until(() -> ((Spinner) form.findViewById(R.id.state_dropdown)).getCount() > 0);
        return form;
    }

    /** From the store chosen at checkout on to its payment modes, where cash on delivery places the order: the confirmation's intent. */
    private static Intent placeByCod(CheckoutActivity checkout) throws InterruptedException {
        BagJobsTest.tap(checkout.findViewById(R.id.title_text));
        RecyclerView modes = checkout.findViewById(R.id.price_breakup_recycler_view);
        BagJobsTest.until(() -> modes.getChildCount() > 4);
        View cod = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            cod = modes.getChildViewHolder(modes.getChildAt(i)) instanceof PaymentOptionViewHolder ? modes.getChildAt(i) : cod;
        }
        View codRow = cod;
        BagJobsTest.tap(codRow.findViewById(R.id.action_layout));
        BagJobsTest.until(() -> codRow.findViewById(R.id.dropDownLayout).getVisibility() == View.VISIBLE);
        BagJobsTest.tap(codRow.findViewById(R.id.buttonLayout));
        BagJobsTest.until(() -> ((PaymentModeAdapter) modes.getAdapter()).getBinValidationResponse() != null);
        BagJobsTest.tap(checkout.findViewById(R.id.title_text));
        BagJobsTest.until(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        return shadowOf(checkout).getNextStartedActivity();
    }

    @Test
    public void anOrderPickedUpFromAStoreChosenAtCheckoutIsPlacedForPickupThere() throws Exception {
        CheckoutActivity checkout = checkout(openBag());
        // an address at 560001, where a store that takes pickup stands
        AddNewAddressActivity form = addressForm(checkout);
        Shown.type(form.findViewById(R.id.edit_pin_code_value), "560001");
        BagJobsTest.until(() -> "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        Shown.type(form.findViewById(R.id.edit_first_name), "Asha");
        Shown.type(form.findViewById(R.id.edit_last_name), "Rao");
        Shown.type(form.findViewById(R.id.edit_address), "4 MG Road, Ashok Nagar");
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9000000001");
        BagJobsTest.tap(form.findViewById(R.id.add_address_btn));
        BagJobsTest.until(form::isFinishing);
        shadowOf(checkout).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        RecyclerView addresses = checkout.findViewById(R.id.address_list_recycler_view2);
        BagJobsTest.until(() -> addressRow(addresses, "4 MG Road, Ashok Nagar") != null);
        BagJobsTest.tap(addressRow(addresses, "4 MG Road, Ashok Nagar"));
        BagJobsTest.tap(checkout.findViewById(R.id.title_text));
        RecyclerView items = checkout.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0 && items.getChildAt(0).findViewById(R.id.click_and_collect_container).isShown());

        // Pick up from store, at the first store of the picker
        View pickup = items.getChildAt(0).findViewById(R.id.click_and_collect_container);
        assertEquals(checkout.getString(R.string.pickup_at_store_label), Shown.read(pickup.findViewById(R.id.pick_up_store_text)));
        BagJobsTest.tap(pickup);
        Intent choose = shadowOf(checkout).peekNextStartedActivity();
        SelectStoreActivity picker = picker(checkout, 1);
        pick(picker, "Northline MG Road");
        shadowOf(checkout).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent placed = placeByCod(checkout);

        OrderConfirmationActivity confirmed = open(OrderConfirmationActivity.class, placed);
        BagJobsTest.until(() -> StartRunner.texts(confirmed).contains(placed.getStringExtra("INTENT_PARAM_ORDER_ID")));
        assertTrue(Shown.read(confirmed.findViewById(R.id.pickupDetailsTxt)).startsWith("Order will be picked by Asha Rao"));
        String orders = ask("v2/mpl/users/asha@shop.example/orderConfirmation/" + placed.getStringExtra("INTENT_PARAM_ORDER_ID"));
        // the line picked up there carries its store, the one delivered home none
        assertEquals(orders, 1, orders.split("\"storeDetails\"", -1).length - 1);
        assertTrue(orders, orders.contains("\"slaveId\":\"BLR-MGR-01\""));
    }

    @Test
    public void checkoutAtHerSavedIndiranagarAddressPlacesPickupAtTheStoreThereWhichItsOrderInfoShows() throws Exception {
        CheckoutActivity checkout = checkout(openBag());
        // her saved address at 560038, where Northline Indiranagar stands
        RecyclerView addresses = checkout.findViewById(R.id.address_list_recycler_view2);
        BagJobsTest.until(() -> addressRow(addresses, "12 Lake View Road") != null);
        BagJobsTest.tap(addressRow(addresses, "12 Lake View Road"));
        BagJobsTest.tap(checkout.findViewById(R.id.title_text));
        RecyclerView items = checkout.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0 && items.getChildAt(0).findViewById(R.id.click_and_collect_container).isShown());

        BagJobsTest.tap(items.getChildAt(0).findViewById(R.id.click_and_collect_container));
        Intent choose = shadowOf(checkout).peekNextStartedActivity();
        SelectStoreActivity picker = picker(checkout, 1);
        assertTrue(Shown.read(card(picker, "Northline Indiranagar").findViewById(R.id.store_row_address)).contains("220 100 Feet Road"));
        pick(picker, "Northline Indiranagar");
        shadowOf(checkout).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // placed with cash on delivery, its Order info shows the shirt picked up there, in the steps of a pickup
        OrderConfirmationActivity confirmed = open(OrderConfirmationActivity.class, placeByCod(checkout));
        BagJobsTest.until(() -> confirmed.findViewById(R.id.orderDetailsLayout).isShown() && !StartRunner.callsInFlight());
        BagJobsTest.tap(confirmed.findViewById(R.id.orderDetailsLayout));
        OrderDetailsActivity info = open(OrderDetailsActivity.class, shadowOf(confirmed).getNextStartedActivity());
        RecyclerView rows = info.findViewById(R.id.orderProductsList);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        View shirt = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            shirt = StartRunner.reads(rows.getChildAt(i).findViewById(R.id.product_name), "Slim Fit Cotton Shirt") ? rows.getChildAt(i) : shirt;
        }
        assertTrue(Shown.read(shirt.findViewById(R.id.store_address_txt)).startsWith("Northline Indiranagar\n220 100 Feet Road"));
        assertEquals("QUiQ PiQ", Shown.read(shirt.findViewById(R.id.txt_delivery_mode)));
        assertEquals("Order Collected", Shown.read(shirt.findViewById(R.id.text_status_title_3)));
    }

    @Test
    public void theProductPageAtAPincodeWithPickupStoresCountsThemAndOpensThePicker() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", "MP1000M");
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search Results Page");
        ProductDetailActivity page = open(ProductDetailActivity.class, intent);
        BagJobsTest.until(() -> StartRunner.texts(page).contains("New Delhi, 110001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Shown.tap(page.findViewById(R.id.pdp_imei_input));
        android.app.Dialog sheet = StartRunner.dialogWith(R.id.et_pincode);
        Shown.type(sheet.findViewById(R.id.et_pincode), "560001");
        Shown.tap(sheet.findViewById(R.id.btn_check_pincode));
        String count = page.getResources().getQuantityString(R.plurals.store_text, 1, 1);
        BagJobsTest.until(() -> StartRunner.texts(page).contains("Bengaluru, 560001") && StartRunner.texts(page).contains(count));

        View stores = page.findViewById(R.id.pdp_seller_text_view);
        assertEquals(count, Shown.read(stores));
        BagJobsTest.tap(stores);
        SelectStoreActivity picker = picker(page, 1);
        assertEquals("Men Slim Fit Cotton Shirt", Shown.read(picker.findViewById(R.id.tv_product_name)));
        Shown.shown(card(picker, "Northline MG Road"));

        // another pincode typed in the picker, where no store takes pickup
        searchNone(picker, "400001");
        assertEquals(picker.getString(R.string.text_no_store_found), Shown.read(picker.findViewById(R.id.group_no_stores)));
        assertEquals(0, ((ViewPager) picker.findViewById(R.id.pager_stores)).getChildCount());
    }

    @Test
    public void thePickersUseMyCurrentLocationShowsTheStoresNearTheDevice() throws Exception {
        locatedInBengaluru();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "560001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", "MP1000M");
        ProductDetailActivity page = open(ProductDetailActivity.class, intent);
        String count = page.getResources().getQuantityString(R.plurals.store_text, 1, 1);
        BagJobsTest.until(() -> StartRunner.texts(page).contains(count));
        BagJobsTest.tap(page.findViewById(R.id.pdp_seller_text_view));
        SelectStoreActivity picker = picker(page, 1);
        searchNone(picker, "400001");

        BagJobsTest.tap(picker.findViewById(R.id.btn_filter));
        ViewPager pager = picker.findViewById(R.id.pager_stores);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && pager.getChildCount() == 1);
        assertEquals("560001", Shown.read(picker.findViewById(R.id.ed_pin_code)));
        Shown.shown(card(picker, "Northline MG Road"));
    }

    @Test
    public void theAddressFormsUseMyCurrentLocationFillsItsPincodeCityAndState() throws Exception {
        locatedInBengaluru();
        AddNewAddressActivity form = addressForm(checkout(openBag()));

        BagJobsTest.tap(form.findViewById(R.id.toolbar_left_icon));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        assertEquals("560001", Shown.read(form.findViewById(R.id.edit_pin_code_value)));
        assertTrue(StartRunner.texts(form).contains("Karnataka"));
    }

    @Test
    public void checkoutsNewAddressFormsUseMyCurrentLocationFillsItsPincode() throws Exception {
        locatedInBengaluru();
        // Ravi has no saved address: his checkout opens on its own new-address form
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        CheckoutActivity checkout = checkout(openBag("Men Slim Fit Cotton Shirt"));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && checkout.findViewById(R.id.panel_address_form).isShown());

        BagJobsTest.tap(checkout.findViewById(R.id.location_icon));
        // the form's pincode field, which the screen looks up by its number
        BagJobsTest.until(() -> "560001".equals(Shown.read(checkout.findViewById(2131362541))));
    }
}
