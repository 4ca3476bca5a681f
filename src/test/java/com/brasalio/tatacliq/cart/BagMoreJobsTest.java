package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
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

import stubs.backend.Backend;

/**
 * More of the bag's jobs as a logged-in customer does them from the bag that the tab bar opens: a
 * line opens its product's page, and a line's phone exchange shows its terms and is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class BagMoreJobsTest {
    private static final String PHONE = "Galaxy Note Smartphone 128 GB";
    private static Backend backend;
    private ActivityController<MyBagActivity> bag;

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
    public void closeBag() {
        if (bag != null) {
            bag.close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** The bag as the tab bar opens it, once it shows the line of that product and is validated for checkout. */
    private MyBagActivity openBag(String line) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        MyBagActivity activity = bag.setup().get();
        BagJobsTest.until(() -> StartRunner.texts(activity).contains(line) && ShadowToast.shownToastCount() > 0);
        return activity;
    }

    /** The row of the bag that shows the product. */
    private static View row(MyBagActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name0 = list.getChildAt(i).findViewById(R.id.item_name);
            if (name0 != null && name0.isShown() && name.equals(Shown.read(name0))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the bag");
    }

    /** What the backend answers the customer's call: its own record, not the screen's. */
    static String ask(String method, String path) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        call.setRequestMethod(method);
        try (InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
    public void aBagLineOpensItsProductsPage() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        MyBagActivity activity = openBag(PHONE);
        BagJobsTest.tap(row(activity, PHONE).findViewById(R.id.item_details_container));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup();
        BagJobsTest.until(() -> StartRunner.texts(page.get()).contains(PHONE));
        page.close();
    }

    @Test
    public void aLineOfAProductTheCatalogueHasNoPageForOpensNothing() throws Exception {
        MyBagActivity activity = openBag("Canvas Low-Top Sneakers");
        BagJobsTest.tap(row(activity, "Canvas Low-Top Sneakers").findViewById(R.id.item_details_container));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinesExchangeShowsItsTermsAndIsRemovedOnlyWhenTheCustomerSaysYes() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        MyBagActivity activity = openBag(PHONE);
        // the exchange's terms read as words
        BagJobsTest.tap(row(activity, PHONE).findViewById(R.id.tvExchangeTnc));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog terms = StartRunner.dialogWith(R.id.exchange_info_text);
        assertEquals(activity.getString(R.string.exchange_tnc), Shown.read(terms.findViewById(R.id.exchange_info_text)));
        assertTrue(!"exchange_tnc".equals(activity.getString(R.string.exchange_tnc)));
        BagJobsTest.tap(terms.findViewById(R.id.exchange_info_close));
        shadowOf(Looper.getMainLooper()).idle();

        // NO closes the sheet and the line keeps its exchange
        BagJobsTest.tap(row(activity, PHONE).findViewById(R.id.item_primary_action));
        Dialog sheet = StartRunner.dialogWith(R.id.tv_message);
        assertEquals("Are you sure you want to remove Exchange for this product?", Shown.read(sheet.findViewById(R.id.tv_message)));
        BagJobsTest.tap(sheet.findViewById(R.id.tv_secondary_action));
        assertTrue(!sheet.isShowing());
        assertTrue(ask("GET", "v2/mpl/users/ravi@shop.example/carts/0012345679/cartDetails").contains("356938035643809"));

        // YES takes the exchange off the line, in the bag and on the backend
        BagJobsTest.tap(row(activity, PHONE).findViewById(R.id.item_primary_action));
        Dialog again = StartRunner.dialogWith(R.id.tv_primary_action);
        assertEquals("YES", Shown.read(again.findViewById(R.id.tv_primary_action)));
        BagJobsTest.tap(again.findViewById(R.id.tv_primary_action));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && !row(activity, PHONE).findViewById(R.id.fl_exchange_container).isShown());
        String cart = ask("GET", "v2/mpl/users/ravi@shop.example/carts/0012345679/cartDetails");
        assertTrue(cart, cart.contains("S600MP3010") && !cart.contains("356938035643809"));
    }
}
