package com.brasalio.tatacliq.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The beauty page (its template) from the launcher: toolbar search, the serum's tile, its page, whose delivery row
 * checks the pincode, so that its bottom bar's Add to your bag and Buy now go through to the bag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BeautyBagTest {

    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        // the user left the app with back before, after which the next main screen builds its home page anew
        CliqApplication.hasLoadedMenu = true;
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        CliqApplication.tabBarPropertiesList.clear();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity that this one started, once it has started one. */
    private static Intent next(Activity from) throws InterruptedException {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown text view holding the text, or null. */
    private static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view a user taps to reach the text's row: the text or the nearest of its parents that takes a tap. */
    private static View tappable(View text) {
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** From the launcher: the main screen's toolbar search for serum, and the serum's tile, which opens its template page. */
    private ProductDetailActivity serumPage() throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splash);
        StartRunner.awaitProperties();
        MainActivity main = open(MainActivity.class, next(splash.get()));
        StartRunner.until(() -> main.findViewById(R.id.action_search) != null && main.findViewById(R.id.action_search).isShown());
        Shown.tap(main.findViewById(R.id.action_search));
        SearchActivity search = open(SearchActivity.class, next(main));
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery("serum", true);
        ProductListingActivity listing = open(ProductListingActivity.class, next(search));
        RecyclerView tiles = listing.findViewById(R.id.recyclerView);
        StartRunner.until(() -> find(tiles, "Vitamin C Face Serum") != null);
        Shown.tap(tappable(find(tiles, "Vitamin C Face Serum")));
        ProductDetailActivity page = open(ProductDetailActivity.class, next(listing));
        // the template's components, with its delivery row once the pincode (the default one, as none is saved) is checked
        RecyclerView components = page.findViewById(R.id.component_recycler);
        StartRunner.until(() -> find(components, "New Delhi, 110001") != null);
        return page;
    }

    @Test
    public void theBeautyPagesAddToYourBagPutsTheSerumInTheBag() throws Exception {
        ProductDetailActivity page = serumPage();
        List<String> texts = StartRunner.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Vitamin C Face Serum", page.getString(R.string.beauty_delivery_options), "Sold by Lumera Beauty")));

        Shown.tap(page.findViewById(R.id.add_to_bag_button));
        StartRunner.until(() -> ShadowToast.showedToast(page.getString(R.string.text_product_added_to_cart))
                && StartRunner.reads(page.findViewById(R.id.myBagCount), "1"));
        // the toolbar's bag, now counting one item, opens the bag, which holds the serum
        Shown.tap(tappable(page.findViewById(R.id.myBagCount)));
        Intent bagIntent = next(page);
        assertEquals(MyBagActivity.class.getName(), bagIntent.getComponent().getClassName());
        MyBagActivity bag = open(MyBagActivity.class, bagIntent);
        StartRunner.until(() -> StartRunner.texts(bag).contains("Vitamin C Face Serum"));
    }

    @Test
    public void aCustomersBuyNowOnTheBeautyPageOpensTheBuyNowBagWithTheSerum() throws Exception {
        // a customer who logged in on an earlier launch of the app (its first launch clears what it keeps)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        ProductDetailActivity page = serumPage();

        Shown.tap(page.findViewById(R.id.add_to_bag_text));
        Intent bagIntent = next(page);
        assertEquals(MyBagActivity.class.getName(), bagIntent.getComponent().getClassName());
        assertTrue(bagIntent.getBooleanExtra("is_buy_now_checkout", false));
        MyBagActivity bag = open(MyBagActivity.class, bagIntent);
        StartRunner.until(() -> StartRunner.texts(bag).contains("Vitamin C Face Serum"));
        // the buy-now bag holds the serum alone, not her bag's own lines
        assertTrue(StartRunner.texts(bag).toString(), !StartRunner.texts(bag).contains("Slim Fit Cotton Shirt"));
    }

    @Test
    public void theDeliveryRowsChangeChecksAnotherPincodeAndOneNotServedTakesNothingToTheBag() throws Exception {
        ProductDetailActivity page = serumPage();
        RecyclerView components = page.findViewById(R.id.component_recycler);
        // Change opens the pincode sheet; the pincode typed there is checked and kept
        Shown.tap(tappable(find(components, page.getString(R.string.change_address))));
        View sheet = StartRunner.dialogWith(R.id.et_pincode).getWindow().getDecorView();
        Shown.type(sheet.findViewById(R.id.et_pincode), "400001");
        Shown.tap(sheet.findViewById(R.id.btn_check_pincode));
        StartRunner.until(() -> find(components, "Mumbai, 400001") != null);
        assertEquals("400001", AppPreferences.getInstance(page).getString("saved_pin_code", ""));
        // Mumbai has home delivery only
        List<String> texts = StartRunner.texts(page);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Home delivery by")) && texts.stream().noneMatch(t -> t.startsWith("Delivery by")));

        // a pincode the shop does not serve: the row says so, and Add to your bag takes nothing to the bag
        Shown.tap(tappable(find(components, page.getString(R.string.change_address))));
        sheet = StartRunner.dialogWith(R.id.et_pincode).getWindow().getDecorView();
        Shown.type(sheet.findViewById(R.id.et_pincode), "999999");
        Shown.tap(sheet.findViewById(R.id.btn_check_pincode));
        StartRunner.until(() -> find(components, page.getString(R.string.pincode_not_serviceable_text)) != null && !StartRunner.callsInFlight());
        Shown.tap(page.findViewById(R.id.add_to_bag_button));
        shadowOf(Looper.getMainLooper()).idle();
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse(ShadowToast.showedToast(page.getString(R.string.text_product_added_to_cart)));
        assertFalse(page.findViewById(R.id.myBagCount).isShown());
    }
}
