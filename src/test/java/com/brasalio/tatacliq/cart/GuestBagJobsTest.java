package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.account.CliqCashJobsTest;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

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

import in.dortarix.services.HyperServices;
import stubs.backend.AccountArea;
import stubs.backend.Backend;

/**
 * A guest's own bag, from the launcher: empty on a first start, apart from another guest's, and
 * joined to the customer's bag at each log-in, which says so only when it took lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
public class GuestBagJobsTest {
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
    public void freshInstall() {
        backend.state.clear();
        ShadowToast.reset();
        newInstall();
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll(); // what follows starts with no data
    }

    /** The app's data cleared, as on a new install, but for the pincode where its product pages deliver. */
    private static void newInstall() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(screen);
        return screen.setup().get();
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The app from its launcher to the main screen. */
    private MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartRunner.awaitProperties();
        return (MainActivity) next(splash);
    }

    /** The product's page as a listing's tile opens it, once its saved pincode's check has come. */
    private ProductDetailActivity productPage(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
        ProductDetailActivity page = (ProductDetailActivity) open(intent);
        StartRunner.until(() -> StartRunner.texts(page).contains("New Delhi, 110001") && !StartRunner.callsInFlight());
        return page;
    }

    /** Adds the page's product to the bag, until the page's bag icon counts what is awaited. */
    private static void addToBag(ProductDetailActivity page, String count) throws Exception {
        Shown.tap(page.findViewById(R.id.add_to_bag_button));
        StartRunner.until(() -> page.findViewById(R.id.myBagCount).isShown() && count.equals(Shown.read(page.findViewById(R.id.myBagCount))));
    }

    /** The bag that the page's bag icon opens, once it shows the words awaited. */
    private MyBagActivity openBag(Activity page, String awaited) throws Exception {
        Shown.tap((View) page.findViewById(R.id.shopingBag).getParent());
        MyBagActivity bag = (MyBagActivity) next(page);
        StartRunner.until(() -> StartRunner.texts(bag).contains(awaited) && !StartRunner.callsInFlight());
        return bag;
    }

    /** The names of the bag's lines as its list shows them. */
    private static List<String> lines(MyBagActivity bag) {
        RecyclerView list = bag.findViewById(R.id.recyclerview_cart);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(Shown.read(list.getChildAt(i).findViewById(R.id.item_name)));
        }
        return names;
    }

    /** An empty bag: it says so and offers to go on shopping, and lists no line. */
    private static void assertEmpty(MyBagActivity bag) {
        assertEquals(bag.getString(R.string.continue_shopping), Shown.read(bag.findViewById(R.id.layout_to_homepage)));
        assertFalse(bag.findViewById(R.id.recyclerview_cart).isShown());
    }

    /** The main screen's account tab: the log-in screen by mobile number or by e-mail, as is_MPL_Android_MNL_Login_True_V1 sets it. */
    private Activity openAccountTab(MainActivity main, boolean mobileLogIn) throws Exception {
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", mobileLogIn);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        return next(main);
    }

    /** The mobile log-in screen, the number typed and sent: the screen of its OTP, once the OTP has been sent. */
    private static void sendNumber(Activity login, String number) throws Exception {
        Shown.tap(login.findViewById(R.id.txtSwitch)); // it opens on the e-mail address
        StartRunner.until(() -> login.findViewById(R.id.editTextMobile).getHeight() > 0);
        Shown.type(login.findViewById(R.id.editTextMobile), number);
        StartRunner.until(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        Shown.tap(login.findViewById(R.id.login_button));
        StartRunner.until(() -> login.findViewById(R.id.et_otp1) != null && AccountArea.sentOtp(backend, number) != null);
    }

    /** Asha's bag, from a product page, once it shows the line awaited. */
    private List<String> ashasBag(String awaited) throws Exception {
        return lines(openBag(productPage("MP2000"), awaited));
    }

    @Test
    public void eachGuestOnAFreshInstallHasABagOfHerOwnThatStartsEmpty() throws Exception {
        // a first start: the guest's bag is empty; she adds the Chelsea boots
        launch();
        ProductDetailActivity page = productPage("MP3107");
        assertFalse(page.findViewById(R.id.myBagCount).isShown());
        assertEmpty(openBag(page, page.getString(R.string.text_bag_is_empty)));
        addToBag(page, "1");

        // another guest, the app's data cleared as on another install: her bag is empty too, then holds only her headphones
        closeScreens();
        newInstall();
        launch();
        page = productPage("MP2000");
        assertEmpty(openBag(page, page.getString(R.string.text_bag_is_empty)));
        addToBag(page, "1");
        assertEquals(List.of("Wireless Over-Ear Headphones"), lines(openBag(page, "Wireless Over-Ear Headphones")));
    }

    /** Asha logs in by e-mail on this install and asks for a ₹500 top-up of her CLiQ Cash from the account tab: its payment, once its card row shows. */
    private CheckoutActivity topUp() throws Exception {
        MainActivity main = launch();
        Activity login = openAccountTab(main, false);
        Shown.type(login.findViewById(R.id.edtPhone), "asha@shop.example");
        Shown.type(login.findViewById(R.id.edtPassword), "asha-secret");
        Shown.tap(login.findViewById(R.id.txtVLogin));
        StartRunner.until(login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        StartRunner.until(() -> StartRunner.texts(main).contains("Asha Rao"));
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        StartRunner.until(() -> wallet.findViewById(R.id.btnTopup).isShown());
        Shown.tap(wallet.findViewById(R.id.btnTopup));
        Activity topUp = next(wallet);
        StartRunner.until(() -> String.valueOf(((TextInputLayout) topUp.findViewById(R.id.amount_input_layout)).getHint()).startsWith("Other amount"));
        Shown.type(topUp.findViewById(R.id.amount_input), "500");
        Shown.tap(topUp.findViewById(R.id.submit_button));
        CheckoutActivity payment = (CheckoutActivity) next(topUp);
        StartRunner.until(() -> CliqCashJobsTest.card(payment.findViewById(R.id.price_breakup_recycler_view)) != null);
        return payment;
    }

    @Test
    public void aNewGuestsBagHoldsNoEarlierGuestsLinesWhateverCartsWereMadeAndPaidBetween() throws Exception {
        // a customer asks for a CLiQ Cash top-up and leaves it unpaid
        topUp();
        // another install's guest adds the headphones
        closeScreens();
        newInstall();
        launch();
        addToBag(productPage("MP2000"), "1");
        // the customer tops up again, and pays by card
        closeScreens();
        newInstall();
        CheckoutActivity payment = topUp();
        View card = CliqCashJobsTest.card(payment.findViewById(R.id.price_breakup_recycler_view));
        Shown.tap(card.findViewById(R.id.action_layout));
        StartRunner.until(() -> card.findViewById(R.id.cardNumberField).getHeight() > 0);
        BagJobsTest.typeCard(payment, card, "4111111111111111");
        HyperServices.setPaymentStatus("CHARGED");
        try {
            Shown.tap(payment.findViewById(R.id.title_text));
            next(payment); // the top-up's confirmation
        } finally {
            HyperServices.setPaymentStatus(null);
        }
        // a third install's guest: her bag is empty
        closeScreens();
        newInstall();
        launch();
        ProductDetailActivity page = productPage("MP3107");
        assertEmpty(openBag(page, page.getString(R.string.text_bag_is_empty)));
    }

    @Test
    public void theEmailLogInBringsTheGuestsLinesIntoTheCustomersBagAndSaysSo() throws Exception {
        MainActivity main = launch();
        addToBag(productPage("MP2000"), "1");
        Activity login = openAccountTab(main, false);
        Shown.type(login.findViewById(R.id.edtPhone), "ravi@shop.example");
        Shown.type(login.findViewById(R.id.edtPassword), "ravi-secret");
        Shown.tap(login.findViewById(R.id.txtVLogin));
        StartRunner.until(login::isFinishing);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.toast_merging_with_old_cart)));
        // Ravi's two lines, then the guest's headphones
        List<String> lines = lines(openBag(productPage("MP2000"), "Wireless Over-Ear Headphones"));
        assertEquals(List.of("Men Slim Fit Cotton Shirt", "Galaxy Note Smartphone 128 GB", "Wireless Over-Ear Headphones"), lines);
    }

    @Test
    public void aLogInByNumberAndOtpFromAnEmptyGuestBagAddsNothingAndSaysNothing() throws Exception {
        MainActivity main = launch();
        ProductDetailActivity page = productPage("MP2000");
        assertEmpty(openBag(page, page.getString(R.string.text_bag_is_empty)));
        Activity login = openAccountTab(main, true);
        sendNumber(login, "9876543210");
        String otp = AccountArea.sentOtp(backend, "9876543210");
        for (int i = 0; i < 6; i++) {
            Shown.type(login.findViewById(new int[]{R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6}[i]), otp.substring(i, i + 1));
        }
        Shown.tap(login.findViewById(R.id.btn_continue));
        StartRunner.until(login::isFinishing);
        assertFalse(ShadowToast.showedToast(login.getString(R.string.text_express_buy_cart_merged)));
        assertEquals(List.of("Slim Fit Cotton Shirt", "Canvas Low-Top Sneakers"), ashasBag("Canvas Low-Top Sneakers"));
    }

    @Test
    public void aLogInByNumberAndPasswordBringsTheGuestsLinesIntoTheCustomersBagAndSaysSo() throws Exception {
        MainActivity main = launch();
        addToBag(productPage("MP2000"), "1");
        Activity login = openAccountTab(main, true);
        sendNumber(login, "9876543210");
        Shown.tap(login.findViewById(R.id.tv_use_password));
        StartRunner.until(() -> login.findViewById(R.id.edit_text_password) != null && login.findViewById(R.id.edit_text_password).isShown());
        Shown.type(login.findViewById(R.id.edit_text_password), "asha-secret");
        Shown.tap(login.findViewById(R.id.continue_button));
        StartRunner.until(login::isFinishing);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.text_express_buy_cart_merged)));
        assertEquals(List.of("Slim Fit Cotton Shirt", "Canvas Low-Top Sneakers", "Wireless Over-Ear Headphones"), ashasBag("Wireless Over-Ear Headphones"));
    }
}
