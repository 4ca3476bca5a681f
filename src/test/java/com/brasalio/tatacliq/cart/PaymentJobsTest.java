package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * The checkout's payment step as a logged-in customer reaches it from the tab bar's bag: bank
 * offers, CLiQ Cash (and the order it partly paid, as its order info shows it), debit card and no
 * cost EMI, the items that take no EMI and the saved cards and UPI ids, a store pickup order's person
 * changed from its order info; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private static Backend backend;
    private ActivityController<MyBagActivity> bag;
    private ActivityController<CheckoutActivity> checkout;
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        if (checkout != null) {
            checkout.close();
        }
        if (bag != null) {
            bag.close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        BagJobsTest.until(condition);
    }

    static void tap(View view) {
        BagJobsTest.tap(view);
    }

    /** The customer's bag as the tab bar opens it, once it shows the line of that product and is validated for checkout. */
    private MyBagActivity openBag(String line) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        MyBagActivity activity = bag.setup().get();
        until(() -> StartRunner.texts(activity).contains(line) && ShadowToast.shownToastCount() > 0);
        return activity;
    }

    /** From the bag's checkout button to the payment step: the customer's address of that line, the items' delivery modes, then the payment modes. */
    private CheckoutActivity payment(MyBagActivity activity, String address) throws InterruptedException {
        return payment(activity, address, false);
    }

    /** The same, the first item by express delivery if asked. */
    private CheckoutActivity payment(MyBagActivity activity, String address, boolean express) throws InterruptedException {
        tap(activity.findViewById(R.id.banner_text));
        checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(activity).getNextStartedActivity());
        CheckoutActivity screen = checkout.setup().get();
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        until(() -> addressRow(addresses, address) != null);
        tap(addressRow(addresses, address));
        tap(screen.findViewById(R.id.title_text));
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        until(() -> items.getChildCount() > 0);
        if (express) {
            tap(items.getChildAt(0).findViewById(R.id.express_delivery_container));
        }
        tap(screen.findViewById(R.id.title_text));
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        until(() -> modes.getChildCount() > 3 && !StartRunner.callsInFlight());
        return screen;
    }

    private static View addressRow(RecyclerView addresses, String line) {
        for (int i = 0; i < addresses.getChildCount(); i++) {
            View text = addresses.getChildAt(i).findViewById(R.id.text_view_address_delivery_info);
            if (text.isShown() && Shown.read(text).contains(line)) {
                return addresses.getChildAt(i);
            }
        }
        return null;
    }

    /** What the backend answers a call: its own record, not the screen's. */
    private static String ask(String method, String path) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        call.setRequestMethod(method);
        try (InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The customer's shown texts of the checkout, joined. */
    private static String shown(CheckoutActivity screen) {
        return String.join("|", StartRunner.texts(screen));
    }

    @Test
    public void aBankOfferAppliedAtPaymentTakesItsDiscountOffTheBagAndRemovedGivesItBack() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = payment(openBag("Canvas Low-Top Sneakers"), "12 Lake View Road");
        assertEquals("Bank offer: 10% instant discount with HDFC Bank credit cards", Shown.read(screen.findViewById(R.id.bank_promotion_title2)));
        TextView apply = screen.findViewById(R.id.bank_promotion_view_details2);
        assertEquals(screen.getString(R.string.apply), Shown.read(apply));
        tap(apply);
        until(() -> screen.getString(R.string.remove).equals(Shown.read(apply)) && !StartRunner.callsInFlight());
        // 10% of the \u20b93,898 bag comes off its amounts
        assertTrue(shown(screen), shown(screen).contains("-\u20b9389.80") && shown(screen).contains("\u20b93,508.20"));
        assertTrue(ask("GET", "v2/mpl/users/asha@shop.example/carts/0012345678/cartDetails").contains("\"paybleAmount\":{\"currencyIso\":\"INR\",\"currencySymbol\":\"\u20b9\",\"doubleValue\":3508.2"));

        tap(apply);
        tap(StartRunner.dialogWith(android.R.id.button1).findViewById(android.R.id.button1));
        until(() -> screen.getString(R.string.apply).equals(Shown.read(apply)) && !StartRunner.callsInFlight());
        assertTrue(shown(screen), !shown(screen).contains("\u20b93,508.20"));
        assertTrue(ask("GET", "v2/mpl/users/asha@shop.example/carts/0012345678/cartDetails").contains("\"doubleValue\":3898.0"));
    }

    @Test
    public void theOffersTermsAndAllOffersOpenFromThePaymentStep() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = payment(openBag("Canvas Low-Top Sneakers"), "12 Lake View Road");
        tap(screen.findViewById(R.id.offerCta2));
        RecyclerView terms = StartRunner.dialogWith(R.id.rv_bank_offer_terms_and_condition).findViewById(R.id.rv_bank_offer_terms_and_condition);
        until(() -> terms.getChildCount() == 3);
        View first = terms.getChildAt(0);
        assertEquals("10% instant discount", Shown.read(first.findViewById(R.id.offer_title)));
        tap(first.findViewById(R.id.offer_info_container));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shown.read(first.findViewById(R.id.offers_tc_value)).contains("up to \u20b9750, on bags of \u20b93,000 or more"));
        StartRunner.dialogWith(R.id.rv_bank_offer_terms_and_condition).dismiss();

        tap(screen.findViewById(R.id.btnViewAllCoupons2));
        RecyclerView all = StartRunner.dialogWith(R.id.coupons_list).findViewById(R.id.coupons_list);
        until(() -> all.getChildCount() == 3);
        View third = all.getChildAt(2);
        assertEquals("Flat \u20b9200 off", Shown.read(third.findViewById(R.id.coupon_title)));
        assertEquals("\u20b95,000", Shown.read(third.findViewById(R.id.offer_min_cart_value)));
        tap(all.getChildAt(1).findViewById(R.id.apply));
        until(() -> Shown.read(screen.findViewById(R.id.bank_promotion_title2)).contains("ICICI") && !StartRunner.callsInFlight());
        assertTrue(shown(screen), shown(screen).contains("-\u20b9194.90"));
    }

    @Test
    public void cliqCashPaysPartOfTheBagFromTheWalletAndSwitchedOffGoesBackToIt() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = payment(openBag("Canvas Low-Top Sneakers"), "12 Lake View Road");
        assertEquals("CliQ Cash available: \u20b91,749.50", Shown.read(screen.findViewById(R.id.cliq_cash_amount_text)));
        tap(screen.findViewById(R.id.switch_cliq_cash));
        until(() -> shown(screen).contains("\u20b92,148.50") && !StartRunner.callsInFlight());
        assertEquals("CliQ Cash available: \u20b90", Shown.read(screen.findViewById(R.id.cliq_cash_amount_text)));
        assertTrue(wallet("asha@shop.example").contains("\"totalCliqCashBalance\":{\"currencyIso\":\"INR\",\"currencySymbol\":\"\u20b9\",\"doubleValue\":0.0"));
        // the rest by cash on delivery: choosing it keeps the wallet's part
        View cod = mode(screen, "Cash on delivery");
        tap(cod.findViewById(R.id.action_layout));
        until(() -> cod.findViewById(R.id.dropDownLayout).isShown());
        tap(cod.findViewById(R.id.buttonLayout));
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        until(() -> ((com.brasalio.tatacliq.adapters.PaymentModeAdapter) modes.getAdapter()).getBinValidationResponse() != null && !StartRunner.callsInFlight());
        assertTrue(((android.widget.CompoundButton) screen.findViewById(R.id.switch_cliq_cash)).isChecked());

        tap(screen.findViewById(R.id.switch_cliq_cash));
        until(() -> !shown(screen).contains("\u20b92,148.50") && !StartRunner.callsInFlight());
        assertEquals("CliQ Cash available: \u20b91,749.50", Shown.read(screen.findViewById(R.id.cliq_cash_amount_text)));
        assertTrue(wallet("asha@shop.example").contains("\"doubleValue\":1749.5"));
    }

    @Test
    public void anOrderPaidPartlyByCliqCashShowsItsAddressDeliveryChargeAndCliqCashInItsOrderInfo() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = payment(openBag("Canvas Low-Top Sneakers"), "12 Lake View Road", true);
        tap(screen.findViewById(R.id.switch_cliq_cash));
        until(() -> shown(screen).contains("\u20b92,247.50") && !StartRunner.callsInFlight()); // \u20b93,898 and \u20b999 express, \u20b91,749.50 from the wallet
        View summary = summary(orderInfo(screen));
        assertTrue(Shown.read(summary.findViewById(R.id.address_text)).startsWith("Asha Rao, 12 Lake View Road"));
        assertEquals(screen.getString(R.string.change_delivery_address), Shown.read(summary.findViewById(R.id.change_address_text)));
        assertEquals("COD | CLiQ Cash", Shown.read(summary.findViewById(R.id.payment_method_text)));
        assertEquals("\u20b94,998", Shown.read(summary.findViewById(R.id.bag_total_text)));
        assertEquals("-\u20b91,100", Shown.read(summary.findViewById(R.id.total_discount_text)));
        assertEquals("\u20b999", Shown.read(summary.findViewById(R.id.delivery_charge_text)));
        assertEquals("-\u20b91,749.50", Shown.read(summary.findViewById(R.id.cliq_cash_text)));
        assertEquals("\u20b92,247.50", Shown.read(summary.findViewById(R.id.order_total_text)));
    }

    /** The rest paid by cash on delivery, the order placed: its Order info, as the confirmation's order details open it. */
    private OrderDetailsActivity orderInfo(CheckoutActivity screen) throws InterruptedException {
        View cod = mode(screen, "Cash on delivery");
        tap(cod.findViewById(R.id.action_layout));
        until(() -> cod.findViewById(R.id.dropDownLayout).isShown());
        tap(cod.findViewById(R.id.buttonLayout));
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        until(() -> ((com.brasalio.tatacliq.adapters.PaymentModeAdapter) modes.getAdapter()).getBinValidationResponse() != null && !StartRunner.callsInFlight());
        tap(screen.findViewById(R.id.title_text));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        OrderConfirmationActivity confirmed = open(OrderConfirmationActivity.class, shadowOf(screen).getNextStartedActivity());
        until(() -> confirmed.findViewById(R.id.orderDetailsLayout).isShown() && !StartRunner.callsInFlight());
        tap(confirmed.findViewById(R.id.orderDetailsLayout));
        OrderDetailsActivity info = open(OrderDetailsActivity.class, shadowOf(confirmed).getNextStartedActivity());
        RecyclerView rows = info.findViewById(R.id.orderProductsList);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2 && !StartRunner.callsInFlight());
        return info;
    }

    /** The Order info's last row: the order's address, payment and amounts. */
    private static View summary(OrderDetailsActivity info) {
        RecyclerView rows = info.findViewById(R.id.orderProductsList);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void aStorePickupOrdersPersonGivenAtCheckoutIsChangedFromItsOrderInfo() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        MyBagActivity activity = openBag("Slim Fit Cotton Shirt");
        tap(activity.findViewById(R.id.banner_text));
        checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(activity).getNextStartedActivity());
        CheckoutActivity screen = checkout.setup().get();
        // a new address at 560001, whose stores take pickup
        until(() -> shown(screen).contains("12 Lake View Road"));
        BagJobsTest.addAddress(screen);
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        until(() -> addressRow(addresses, "4 MG Road") != null);
        tap(addressRow(addresses, "4 MG Road"));
        tap(screen.findViewById(R.id.title_text));
        // the shirt picked up at Northline MG Road by Asha
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        until(() -> items.getChildCount() > 0 && items.getChildAt(0).findViewById(R.id.click_and_collect_container).isShown());
        tap(items.getChildAt(0).findViewById(R.id.click_and_collect_container));
        Intent choose = shadowOf(screen).peekNextStartedActivity();
        SelectStoreActivity picker = open(SelectStoreActivity.class, shadowOf(screen).getNextStartedActivity());
        androidx.viewpager.widget.ViewPager stores = picker.findViewById(R.id.pager_stores);
        until(() -> !StartRunner.callsInFlight() && stores.getChildCount() > 0);
        View store = stores.getChildAt(0);
        assertEquals("Northline MG Road", Shown.read(store.findViewById(R.id.store_row_name)));
        tap(store.findViewById(R.id.select_button));
        until(() -> picker.findViewById(R.id.form_pick_up_name_number).isShown());
        Shown.type(picker.findViewById(R.id.ed_pick_up_person), "Asha Rao");
        Shown.type(picker.findViewById(R.id.ed_pick_up_person_number), "9876543210");
        tap(picker.findViewById(R.id.form_pick_up_name_number));
        until(picker::isFinishing);
        shadowOf(screen).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        tap(screen.findViewById(R.id.title_text));
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        until(() -> modes.getChildCount() > 3 && !StartRunner.callsInFlight());

        OrderDetailsActivity info = orderInfo(screen);
        tap(summary(info).findViewById(R.id.edit_pickup_person_details));
        android.app.Dialog sheet = StartRunner.dialogWith(R.id.et_pickup_person_name);
        assertEquals("Asha Rao", Shown.read(sheet.findViewById(R.id.et_pickup_person_name)));
        assertEquals("9876543210", Shown.read(sheet.findViewById(R.id.et_pickup_number)));
        Shown.type(sheet.findViewById(R.id.et_pickup_person_name), "Meera Sen");
        Shown.type(sheet.findViewById(R.id.et_pickup_number), "9811100001");
        tap(sheet.findViewById(R.id.btnDone));
        until(() -> !sheet.isShowing() && !StartRunner.callsInFlight());
        String order = ask("GET", ASHA + "getSelectedOrder_V1/" + info.getIntent().getStringExtra("INTENT_PARAM_ORDER_ID"));
        assertTrue(order, order.contains("\"pickupPersonName\":\"Meera Sen\"") && order.contains("\"pickupPersonMobile\":\"9811100001\""));
    }

    /** The customer's CLiQ Cash as the backend keeps it, asked with the app's customer token. */
    private static String wallet(String email) throws Exception {
        String token = com.google.gson.JsonParser.parseString(AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .getString2("customer_access_token_object", "")).getAsJsonObject().get("access_token").getAsString();
        return ask("POST", "v2/mpl/users/" + email + "/cliqcash/getUserCliqCashDetails?access_token=" + token);
    }

    /** The row of the payment modes that reads that mode's name. */
    private static View mode(CheckoutActivity screen, String name) {
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView title = modes.getChildAt(i).findViewById(R.id.text_next_icon);
            if (title != null && name.equals(Shown.read(title))) {
                return modes.getChildAt(i);
            }
        }
        throw new AssertionError("no payment mode " + name);
    }

    /** The EMI row of the payment step, opened: its card types once the bag's EMI eligibility has come. */
    private static View openEmi(CheckoutActivity screen) throws InterruptedException {
        View emi = mode(screen, "EMI");
        tap(emi.findViewById(R.id.action_layout));
        until(() -> !StartRunner.callsInFlight());
        return emi;
    }

    @Test
    public void debitCardEmiListsTheBanksThatTakeItWithEachTenuresInstalment() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        MyBagActivity activity = openBag("Canvas Low-Top Sneakers");
        // two shirts bring the bag to \u20b95,297, over debit card EMI's minimum
        RecyclerView lines = activity.findViewById(R.id.recyclerview_cart);
        Shown.shown((android.widget.Spinner) lines.getChildAt(0).findViewById(R.id.spinner_quantity)).setSelection(1);
        until(() -> "\u20b95,297".equals(Shown.read(activity.findViewById(R.id.tv_info_display))));
        View emi = openEmi(payment(activity, "12 Lake View Road"));
        until(() -> emi.findViewById(R.id.iv_dc_emi_offer).isShown());
        tap(emi.findViewById(R.id.iv_dc_emi_offer));
        until(() -> emi.findViewById(R.id.rv_banks) != null && ((RecyclerView) emi.findViewById(R.id.rv_banks)).getChildCount() == 2);
        RecyclerView banks = emi.findViewById(R.id.rv_banks);
        assertEquals("ICICI Bank", Shown.read(banks.getChildAt(0).findViewById(R.id.tv_bank_name)));
        assertEquals("Axis Bank", Shown.read(banks.getChildAt(1).findViewById(R.id.tv_bank_name)));
        tap(banks.getChildAt(1));
        RecyclerView tenures = emi.findViewById(R.id.rv_tenures);
        until(() -> tenures.isShown() && tenures.getChildCount() == 3);
        tap(tenures.getChildAt(0));
        until(() -> emi.findViewById(R.id.tv_emi_amount).isShown() && emi.findViewById(R.id.tv_emi_amount).getWidth() > 0);
        assertEquals("\u20b91,811.47", Shown.read(emi.findViewById(R.id.tv_emi_amount))); // \u20b95,297 over 3 months at Axis Bank's 15.5% a year
    }

    @Test
    public void itemsThatTakeNoEmiAreShownAndMovedToTheWishlist() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004");
        CheckoutActivity screen = payment(openBag("Analog Steel Watch"), "7 Brigade Road");
        tap(mode(screen, "EMI").findViewById(R.id.action_layout));
        View sheet = StartRunner.dialogWith(R.id.recyclerViewProducts).findViewById(R.id.recyclerViewProducts).getRootView();
        RecyclerView products = sheet.findViewById(R.id.recyclerViewProducts);
        until(() -> products.getChildCount() == 1);
        assertEquals("Analog Steel Watch", Shown.read(products.getChildAt(0).findViewById(R.id.productTitle)));
        assertEquals("\u20b95,495", Shown.read(products.getChildAt(0).findViewById(R.id.offerPrice)));
        assertEquals(screen.getString(R.string.change_payment_mode), Shown.read(sheet.findViewById(R.id.changePayMode)));
        assertTrue(shown(screen), shown(screen).contains("\u20b910,494"));
        tap(sheet.findViewById(R.id.addToWishList));
        // the order summary comes back without the watch: \u20b94,999 to pay, and the sheet closes
        until(() -> !shown(screen).contains("\u20b910,494") && !StartRunner.callsInFlight());
        assertTrue(shown(screen), shown(screen).contains("\u20b94,999"));
        assertTrue(!sheet.isShown());
        assertTrue(ask("POST", "v2/mpl/users/kiran.das@shop.example/getAllWishlist").contains("309112WATCHBLK00"));
        String cart = ask("GET", "v2/mpl/users/kiran.das@shop.example/carts/0012345680/cartDetails");
        assertTrue(cart, !cart.contains("309112WATCHBLK00") && cart.contains("S200MP2000"));
    }

    /** Kiran logs in, takes the Analog Steel Watch out of the bag and goes to payment at 7 Brigade Road. */
    private CheckoutActivity kiranPaysWithoutTheWatch() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004");
        MyBagActivity activity = openBag("Analog Steel Watch");
        RecyclerView lines = activity.findViewById(R.id.recyclerview_cart);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if ("Analog Steel Watch".equals(Shown.read(lines.getChildAt(i).findViewById(R.id.item_name)))) {
                tap(lines.getChildAt(i).findViewById(R.id.cart_remove_button));
            }
        }
        until(() -> !StartRunner.texts(activity).contains("Analog Steel Watch") && !StartRunner.callsInFlight());
        return payment(activity, "7 Brigade Road");
    }

    @Test
    public void noCostEmiOnTheEligibleItemTakesTheInterestOffWithItsBreakupAndTerms() throws Exception {
        CheckoutActivity screen = kiranPaysWithoutTheWatch();
        View emi = openEmi(screen);
        until(() -> emi.findViewById(R.id.iv_cc_emi_offer).isShown());
        assertEquals(screen.getString(R.string.no_cost_emi_cc), Shown.read(emi.findViewById(R.id.iv_cc_emi_offer)));
        tap(emi.findViewById(R.id.iv_cc_emi_offer));
        until(() -> emi.findViewById(R.id.rv_banks) != null && ((RecyclerView) emi.findViewById(R.id.rv_banks)).getChildCount() == 2);
        RecyclerView banks = emi.findViewById(R.id.rv_banks);
        assertEquals("HDFC Bank", Shown.read(banks.getChildAt(0).findViewById(R.id.tv_bank_name)));
        tap(banks.getChildAt(0));
        RecyclerView tenures = emi.findViewById(R.id.rv_tenures);
        until(() -> tenures.isShown() && tenures.getChildCount() == 2);
        tap(tenures.getChildAt(0));
        until(() -> emi.findViewById(R.id.tv_no_cost_amount).isShown() && !StartRunner.callsInFlight());
        // the interest of 3 months at HDFC Bank's 13% on the \u20b94,999 headphones comes off: the instalments add up to their price
        assertEquals("\u20b9-106.39", Shown.read(emi.findViewById(R.id.tv_no_cost_amount)));
        assertEquals("\u20b94,999", Shown.read(emi.findViewById(R.id.tv_you_will_pay)));
        assertEquals("\u20b91,666.33", Shown.read(emi.findViewById(R.id.tv_emi_amount)));
        assertTrue(shown(screen), shown(screen).contains("\u20b94,892.61"));
        tap(emi.findViewById(R.id.tv_view_breakup));
        RecyclerView breakup = StartRunner.dialogWith(R.id.recyclerViewBreakUp).findViewById(R.id.recyclerViewBreakUp);
        until(() -> breakup.getChildCount() == 1);
        android.app.Dialog sheet = StartRunner.dialogWith(R.id.recyclerViewBreakUp);
        assertEquals("HDFC Bank EMI for 3 months", Shown.read(sheet.findViewById(R.id.text_no_cost_tenure)));
        assertEquals("\u20b9-106.39", Shown.read(breakup.getChildAt(0).findViewById(R.id.text_no_cost_discount)));
        assertEquals("\u20b94,999", Shown.read(breakup.getChildAt(0).findViewById(R.id.text_no_cost_item_total)));
        sheet.dismiss();
        tap(emi.findViewById(R.id.tv_conditions_apply));
        TextView terms = StartRunner.dialogWith(R.id.text_no_cost_terms).findViewById(R.id.text_no_cost_terms);
        assertTrue(Shown.read(terms), Shown.read(terms).contains("given back as an instant discount"));
    }

    @Test
    public void noCostEmiChosenAfterARegularEmiTenureStillOpensItsBreakup() throws Exception {
        View emi = openEmi(kiranPaysWithoutTheWatch());
        until(() -> emi.findViewById(R.id.iv_cc_emi_offer).isShown());
        tap(emi.findViewById(R.id.iv_cc_emi_offer));
        until(() -> emi.findViewById(R.id.rv_banks) != null && ((RecyclerView) emi.findViewById(R.id.rv_banks)).getChildCount() == 2);

        // a regular EMI tenure first
        tap(emi.findViewById(R.id.tv_emi_type_special));
        until(() -> emi.findViewById(R.id.tv_emi_type_special).isSelected() && !StartRunner.callsInFlight());
        tap(((RecyclerView) emi.findViewById(R.id.rv_banks)).getChildAt(0));
        RecyclerView tenures = emi.findViewById(R.id.rv_tenures);
        until(() -> tenures.isShown() && tenures.getChildCount() > 0);
        tap(tenures.getChildAt(0));
        until(() -> emi.findViewById(R.id.layout_interest_rate).isShown() && !StartRunner.callsInFlight());

        // then no cost EMI's, whose break-up opens
        tap(emi.findViewById(R.id.tv_emi_type_nce));
        until(() -> emi.findViewById(R.id.tv_emi_type_nce).isSelected() && !StartRunner.callsInFlight());
        RecyclerView banks = emi.findViewById(R.id.rv_banks);
        assertEquals("HDFC Bank", Shown.read(banks.getChildAt(0).findViewById(R.id.tv_bank_name)));
        tap(banks.getChildAt(0));
        until(() -> tenures.isShown() && tenures.getChildCount() == 2);
        tap(tenures.getChildAt(0));
        until(() -> emi.findViewById(R.id.tv_no_cost_amount).isShown() && !StartRunner.callsInFlight());
        tap(emi.findViewById(R.id.tv_view_breakup));
        RecyclerView breakup = StartRunner.dialogWith(R.id.recyclerViewBreakUp).findViewById(R.id.recyclerViewBreakUp);
        until(() -> breakup.getChildCount() == 1);
        assertEquals("\u20b94,999", Shown.read(breakup.getChildAt(0).findViewById(R.id.text_no_cost_item_total)));
    }

    @Test
    public void theCustomersSavedCardAndUpiIdAreOfferedAtPayment() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004");
        CheckoutActivity screen = payment(openBag("Analog Steel Watch"), "7 Brigade Road");
        View saved = mode(screen, "Saved card");
        RecyclerView cards = saved.findViewById(R.id.cardsContainer);
        until(() -> cards.isShown() && cards.getChildCount() == 1);
        assertEquals("XXXX XXXX XXXX 2346", Shown.read(cards.getChildAt(0).findViewById(R.id.cardNumberView)));
        View upi = mode(screen, "Pay using UPI");
        tap(upi.findViewById(R.id.action_layout));
        until(() -> shown(screen).contains("kiran@okbank"));
    }

    @Test
    public void aGiftCardAddedAtPaymentTopsUpTheCliqCashThatPays() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CheckoutActivity screen = payment(openBag("Canvas Low-Top Sneakers"), "12 Lake View Road");
        TextView add = screen.findViewById(R.id.layout_add_gift_card);
        assertEquals(screen.getString(R.string.cliq_cash_add_gift_card), Shown.read(add));
        tap(add);
        View sheet = StartRunner.dialogWith(R.id.cliq_voucher_number).findViewById(R.id.cliq_voucher_number).getRootView();
        Shown.type(sheet.findViewById(R.id.cliq_voucher_number), "3000123456781234");
        Shown.type(sheet.findViewById(R.id.cliq_voucher_pin), "482913");
        tap(sheet.findViewById(R.id.btn_confirm));
        until(() -> "CliQ Cash available: \u20b93,249.50".equals(Shown.read(screen.findViewById(R.id.cliq_cash_amount_text))));
        assertTrue(wallet("asha@shop.example").contains("\"doubleValue\":3249.5"));
    }

    @Test
    public void aCustomerWithoutCliqCashActivatesItFromThePaymentStep() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004");
        CheckoutActivity screen = payment(openBag("Analog Steel Watch"), "7 Brigade Road");
        assertTrue(!screen.findViewById(R.id.switch_cliq_cash).isShown());
        TextView activate = screen.findViewById(R.id.layout_otp_verified);
        assertEquals(screen.getString(R.string.cliq_cash_activate_wallet), Shown.read(activate));
        tap(activate);
        android.app.Dialog activation = StartRunner.dialogWith(R.id.mobile_number_field);
        assertEquals("Kiran", Shown.read(activation.findViewById(R.id.first_name_field)));
        assertEquals("9811111111", Shown.read(activation.findViewById(R.id.mobile_number_field)));
        tap(activation.findViewById(R.id.submit_view));
        until(() -> activation.findViewById(R.id.otp_field).isShown() && stubs.backend.AccountArea.sentOtp(backend, "9811111111") != null);
        Shown.type(activation.findViewById(R.id.otp_field), stubs.backend.AccountArea.sentOtp(backend, "9811111111"));
        tap(activation.findViewById(R.id.verify_view));
        // an active wallet with nothing in it: its row leads to adding a gift card
        TextView empty = screen.findViewById(R.id.llCliqCashBalance);
        until(() -> empty.isShown() && !StartRunner.callsInFlight());
        assertEquals(screen.getString(R.string.cliq_cash_empty_balance), Shown.read(empty));
        tap(empty);
        StartRunner.dialogWith(R.id.cliq_voucher_number);
    }

    private static final String ASHA = "v2/mpl/users/asha@shop.example/";
    private static final String RAVI = "v2/mpl/users/ravi@shop.example/";
    private static final String KIRAN = "v2/mpl/users/kiran.das@shop.example/";
    private static final String ASHA_BAG = "cartGuid=b7d2c1a4-6f0e-4f5a-9c33-2f1e8a7d5c10";
    private static final String RAVI_BAG = "cartGuid=4e1f9a20-3b7c-4d8e-a5f6-9c0b1d2e3f41";
    private static final String KIRAN_BAG = "cartGuid=9a3c5e71-2b8d-4f06-b1e4-7d2c9f0a6b52";

    private static com.google.gson.JsonObject json(String answer) {
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject();
    }

    private static double payable(String answer) {
        return json(answer).getAsJsonObject("cartAmount").getAsJsonObject("paybleAmount").get("doubleValue").getAsDouble();
    }

    @Test
    public void aBankOfferIsCappedRefusedUnderItsMinimumAndTakesThePlaceOfAnother() throws Exception {
        // 10% of Ravi's \u20b921,198 bag is capped at \u20b9750
        String capped = ask("POST", RAVI + "carts/applyBankCoupons?" + RAVI_BAG + "&couponCode=HDFC10");
        assertEquals(750.0, json(capped).getAsJsonObject("cartAmount").getAsJsonObject("cartDiscount").get("doubleValue").getAsDouble(), 0.001);
        assertEquals(21198 - 750, payable(capped), 0.001);
        // a flat offer in its place
        assertEquals(21198 - 200, payable(ask("POST", RAVI + "carts/applyBankCoupons?" + RAVI_BAG + "&couponCode=SBI200")), 0.001);
        // Asha's \u20b93,898 bag is under the flat offer's \u20b95,000: refused with its words, the bag as it was
        String refused = ask("POST", ASHA + "carts/applyBankCoupons?" + ASHA_BAG + "&couponCode=SBI200");
        assertEquals("This offer needs a bag of \u20b95,000 or more", json(refused).get("couponMessage").getAsString());
        assertEquals(3898, payable(refused), 0.001);
        assertTrue(!json(refused).get("isBankPromotionApplied").getAsBoolean());
        // releasing an offer that is not applied leaves the bag's own
        assertEquals(21198 - 200, payable(ask("POST", RAVI + "carts/releaseCartCoupons?" + RAVI_BAG + "&couponCode=HDFC10")), 0.001);
    }

    @Test
    public void cliqCashIsDebitedOnceKeptByThePlacedOrderAndRefusedWithoutAWallet() throws Exception {
        String paid = ask("POST", ASHA + "applyCliqCash?" + ASHA_BAG);
        assertEquals(1749.5, json(paid).getAsJsonObject("cliqCashPaidAmount").get("doubleValue").getAsDouble(), 0.001);
        // applied again, the wallet is not debited twice
        String again = ask("POST", ASHA + "applyCliqCash?" + ASHA_BAG);
        assertEquals(0, json(again).getAsJsonObject("cliqCashBalance").get("doubleValue").getAsDouble(), 0.001);
        assertEquals(3898 - 1749.5, payable(again), 0.001);
        // the rest by cash on delivery: the order keeps what the wallet paid
        String order = json(ask("POST", ASHA + "payments/updateTransactionDetailsforCOD?" + ASHA_BAG)).get("orderId").getAsString();
        assertEquals("2148.50", json(ask("GET", ASHA + "orderConfirmation/" + order)).get("finalAmount").getAsString());
        String restored = ask("POST", ASHA + "removeCliqCash?" + ASHA_BAG);
        assertEquals(0, json(restored).getAsJsonObject("cliqCashBalance").get("doubleValue").getAsDouble(), 0.001);
        // Kiran has no wallet to pay with
        String none = ask("POST", KIRAN + "applyCliqCash?" + KIRAN_BAG);
        assertEquals("Failure", json(none).get("status").getAsString());
        assertEquals(10494, payable(none), 0.001);
    }

    @Test
    public void emiEligibilityListsTheItemsThatTakeNoEmiAndNoCostEmiFollowsItsItemsAndCardMinimum() throws Exception {
        com.google.gson.JsonObject withWatch = json(ask("GET", KIRAN + "payments/getEmiEligibility?" + KIRAN_BAG));
        assertEquals("Failure", withWatch.get("status").getAsString());
        assertEquals("309112WATCHBLK00", withWatch.getAsJsonArray("nonEmiProducts").get(0).getAsJsonObject().get("USSID").getAsString());
        ask("POST", KIRAN + "addAllToWishList?guid=9a3c5e71-2b8d-4f06-b1e4-7d2c9f0a6b52&ussids=309112WATCHBLK00");
        // the \u20b94,999 headphones: no cost on credit cards (from \u20b93,000); debit card EMI starts at \u20b95,000
        com.google.gson.JsonObject headphones = json(ask("GET", KIRAN + "payments/getEmiEligibility?" + KIRAN_BAG));
        assertTrue(headphones.get("isCCNoCostEMIEligible").getAsBoolean());
        assertTrue(!headphones.get("isDCNoCostEMIEligible").getAsBoolean());
        assertEquals("Failure", json(ask("POST", KIRAN + "payments/noCostEmiTenureList?" + KIRAN_BAG + "&isFromDebitCard=true")).get("status").getAsString());
        // Asha's bag holds nothing that no cost EMI covers, and a plan no bank offers is refused
        assertTrue(!json(ask("GET", ASHA + "payments/getEmiEligibility?" + ASHA_BAG)).get("isCCNoCostEMIEligible").getAsBoolean());
        assertEquals("Failure", json(ask("POST", KIRAN + "carts/0012345680/applyNoCostEMI?" + KIRAN_BAG + "&couponCode=NCE-CC-HDFC-9")).get("status").getAsString());
        // the 6 months' plan: the instalments on what is left come to the headphones' price
        String applied = ask("POST", KIRAN + "carts/0012345680/applyNoCostEMI?" + KIRAN_BAG + "&couponCode=NCE-CC-HDFC-6");
        com.google.gson.JsonObject amount = json(applied).getAsJsonObject("cartAmount");
        assertEquals(4999, amount.getAsJsonObject("noCostEMITotalPayable").get("doubleValue").getAsDouble(), 0.01);
        assertEquals(4999 - amount.getAsJsonObject("noCostEMIDiscountValue").get("doubleValue").getAsDouble(), payable(applied), 0.001);
        assertEquals(4999, payable(ask("POST", KIRAN + "carts/0012345680/releaseNoCostEMI?" + KIRAN_BAG + "&couponCode=NCE-CC-HDFC-6")), 0.001);
    }
}
