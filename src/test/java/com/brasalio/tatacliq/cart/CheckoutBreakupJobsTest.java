package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The checkout's price breakup and its summary as a customer reads them at the payment step, and
 * the address form that a customer without an address gets at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutBreakupJobsTest {
    private static Backend backend;
    private ActivityController<MyBagActivity> bag;
    private ActivityController<CheckoutActivity> checkout;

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
    public void start() throws Exception {
        backend.state.clear();
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
    }

    @After
    public void close() {
        if (checkout != null) {
            checkout.close();
        }
        if (bag != null) {
            bag.close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** The checkout as the tab bar's bag opens it, once the bag shows the line. */
    private CheckoutActivity checkout(String line) throws InterruptedException {
        return checkout(line, null);
    }

    /** The same, the coupon applied in the bag first when one is given. */
    private CheckoutActivity checkout(String line, String coupon) throws InterruptedException {
        // the breakup's order, as the app's start stores the backend's CART_CHECKOUT_PRICE_BREAKUP_SCENARIO
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt2("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        MyBagActivity activity = bag.setup().get();
        BagJobsTest.until(() -> StartRunner.texts(activity).contains(line) && ShadowToast.shownToastCount() > 0);
        RecyclerView lines = activity.findViewById(R.id.recyclerview_cart);
        for (int i = 0; i < lines.getChildCount(); i++) { // a size that has run out leaves the bag, so that it can be checked out
            View remove = lines.getChildAt(i).findViewById(R.id.button_primary);
            if (remove != null && remove.isShown()) {
                BagJobsTest.tap(remove);
                BagJobsTest.until(() -> !StartRunner.callsInFlight() && lines.getChildCount() == 1);
            }
        }
        if (coupon != null) {
            BagJobsTest.applyCoupon(activity, coupon);
            BagJobsTest.until(() -> activity.findViewById(R.id.tvCouponDiscount).isShown() && !StartRunner.callsInFlight());
        }
        BagJobsTest.tap(activity.findViewById(R.id.banner_text));
        checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(activity).getNextStartedActivity());
        return checkout.setup().get();
    }

    /** From the address step to the payment step (the first address, then the items' delivery): the first bank offer's apply, once shown. */
    private static TextView bankOffer(CheckoutActivity screen) throws InterruptedException {
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        BagJobsTest.until(() -> addresses.getChildCount() > 0);
        BagJobsTest.tap(addresses.getChildAt(0));
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0);
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        TextView apply = screen.findViewById(R.id.bank_promotion_view_details2);
        BagJobsTest.until(() -> apply.isShown() && !StartRunner.callsInFlight());
        return apply;
    }

    /** A label and its amount as the user reads them: both shown, on one line, the label first. */
    private static String oneLine(View label, View amount) {
        int[] l = new int[2];
        int[] a = new int[2];
        Shown.shown(label).getLocationOnScreen(l);
        Shown.shown(amount).getLocationOnScreen(a);
        assertTrue("the amount stands beside its label", l[1] < a[1] + amount.getHeight() && a[1] < l[1] + label.getHeight()
                && l[0] + label.getWidth() <= a[0]);
        return Shown.read(label) + " " + Shown.read(amount);
    }

    /** The breakup's rows, each its label and amount on one line. */
    private static List<String> rows(CheckoutActivity screen) {
        ViewGroup breakup = screen.findViewById(R.id.layoutPriceBreakupContainer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < breakup.getChildCount(); i++) {
            View row = breakup.getChildAt(i);
            rows.add(oneLine(row.findViewById(R.id.mylist_item_selected_text), row.findViewById(R.id.mylist_item_name)));
        }
        return rows;
    }

    /** A line of the breakup's summary: its amount's view, by its label. */
    private static String summary(CheckoutActivity screen, int amount) {
        View shown = screen.findViewById(amount);
        return oneLine(((ViewGroup) shown.getParent()).getChildAt(0), shown);
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    /** The shown field that the user finds by its hint. */
    private static EditText field(View view, String hint) {
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withABankOfferEachBreakupRowReadsItsLabelAndAmountOnOneLineAndTheSummaryStandsOnce() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = checkout("Canvas Low-Top Sneakers");
        TextView apply = bankOffer(screen);
        BagJobsTest.tap(apply);
        BagJobsTest.until(() -> screen.getString(R.string.remove).equals(Shown.read(apply)) && !StartRunner.callsInFlight());

        ViewGroup breakup = screen.findViewById(R.id.layoutPriceBreakupContainer);
        List<String> rows = rows(screen);
        // the rows in the order showPriceBreakup adds them, each amount in the position its caller passes it
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < breakup.getChildCount(); i++) {
            labels.add(Shown.read(breakup.getChildAt(i).findViewById(R.id.mylist_item_selected_text)));
        }
        assertEquals(List.of("Bag total", "Product discount", "Order total", "Exchange benefit",
                "Shipping charges", "Wallet cash applied"), labels);
        assertTrue(rows.toString(), rows.contains("Exchange benefit -\u20b9389.80") && rows.contains("Wallet cash applied \u20b93,508.20"));

        // the summary, once on the screen and under the breakup, by its labels
        for (int id : new int[] {R.id.textViewBagTotal, R.id.textViewProductDiscount, R.id.textViewCliqCashApplied, R.id.textViewTotalSavings}) {
            assertEquals(1, count(screen.getWindow().getDecorView(), id));
        }
        assertEquals(rows.get(0), summary(screen, R.id.textViewBagTotal));
        assertEquals("Product discount \u20b91,100", summary(screen, R.id.textViewProductDiscount)); // the products' own, the bank offer apart
        assertEquals(rows.get(5), summary(screen, R.id.textViewCliqCashApplied));
        assertEquals("Total savings: \u20b91,489.80", Shown.read(screen.findViewById(R.id.textViewTotalSavings)));
        assertTrue(!screen.findViewById(R.id.layoutCliqSavings).isShown()); // no loyalty discount
    }

    @Test
    public void aBankOfferBesideTheBagsCouponIsAppliedOnContinueAndTakenOffOnce() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004");
        CheckoutActivity screen = checkout("Analog Steel Watch", "SAVE10");
        TextView apply = bankOffer(screen);
        assertTrue(Shown.read(screen.findViewById(R.id.bank_promotion_title2)).contains("HDFC"));
        BagJobsTest.tap(apply);
        android.app.Dialog sheet = StartRunner.dialogWith(R.id.btn_left);
        assertEquals(screen.getString(R.string.apply_bank_coupon_assoicated_coupon), Shown.read(sheet.findViewById(R.id.tv_title)));
        BagJobsTest.tap(sheet.findViewById(R.id.btn_left));
        BagJobsTest.until(() -> screen.getString(R.string.remove).equals(Shown.read(apply)) && !StartRunner.callsInFlight());

        List<String> rows = rows(screen);
        // SAVE10 takes \u20b9500 (its cap) off the \u20b910,494 bag, HDFC's 10% of the \u20b99,994 left \u20b9750 (its cap): each once
        assertEquals(List.of("Bag total \u20b910,494", "Order total \u20b910,494", "Loyalty discount -\u20b9500", "Exchange benefit -\u20b9750",
                "Shipping charges \u20b90", "Wallet cash applied \u20b99,244"), rows);
        assertEquals("Total savings: \u20b91,250", Shown.read(screen.findViewById(R.id.textViewTotalSavings)));
    }

    @Test
    public void aCustomerWithoutAnAddressTicksOffTheDefaultAddressRowAndIsOfferedTheCurrentLocation() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        CheckoutActivity screen = checkout("Galaxy Note Smartphone 128 GB");
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && screen.findViewById(R.id.tv_add_new_address).isShown());
        assertEquals(screen.getString(R.string.pincode_use_current_location), Shown.read(screen.findViewById(R.id.location_icon)));
        CheckBox makeDefault = screen.findViewById(R.id.checkbox_default_address);
        assertTrue(Shown.shown(makeDefault).isChecked());
        View row = screen.findViewById(R.id.layout_default_address);
        assertTrue(StartRunner.texts(screen).contains(screen.getString(R.string.address_make_default)));
        BagJobsTest.tap(row);
        assertTrue(!makeDefault.isChecked());
        BagJobsTest.tap(row);
        assertTrue(makeDefault.isChecked());
    }

    @Test
    public void aCustomerWithoutAnAddressAddsOneOnCheckoutsFormAndTheItemsGoThere() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        CheckoutActivity screen = checkout("Galaxy Note Smartphone 128 GB");
        View form = screen.findViewById(R.id.panel_address_form);
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && form.isShown());
        // an empty form is not saved: its pincode asks for one
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        EditText pincode = field(form, screen.getString(R.string.your_pincode));
        assertEquals(screen.getString(R.string.zipcode_not_empty_error), String.valueOf(pincode.getError()));
        assertTrue(form.isShown());

        // a pincode whose city has six letters: the city fills its own field, the pincode stays
        Shown.type(pincode, "400070");
        EditText lookup = field(form, screen.getString(R.string.checkoutform_hint_city_pincode));
        Shown.type(lookup, "400070");
        EditText city = field(form, screen.getString(R.string.hint_city_district));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && "Mumbai".equals(Shown.read(city)));
        assertEquals("400070", Shown.read(lookup));
        assertTrue(!city.isEnabled());
        Shown.type(field(form, screen.getString(R.string.hint_first_name)), "Ravi");
        Shown.type(field(form, screen.getString(R.string.hint_last_name)), "Sen");
        Shown.type(field(form, screen.getString(R.string.hint_address)), "3 Kamani Junction, Kurla West");
        Shown.type(field(form, screen.getString(R.string.hint_phone_number)), "9800000001");
        BagJobsTest.tap(screen.findViewById(R.id.title_text));

        // the address saved is the one chosen, and the delivery step shows the items, the form gone
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0 && !StartRunner.callsInFlight());
        assertEquals("3 Kamani Junction, Kurla West, Mumbai, Maharashtra, 400070", Shown.read(screen.findViewById(R.id.cart_product_address_text)));
        assertTrue(StartRunner.texts(screen).contains("Galaxy Note Smartphone 128 GB"));
        assertTrue(!form.isShown());
    }
}
