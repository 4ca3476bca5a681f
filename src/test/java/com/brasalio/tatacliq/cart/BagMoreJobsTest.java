package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

import in.dortarix.services.HyperServices;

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
import java.util.List;

import stubs.backend.Backend;

/**
 * More of the bag's jobs as a logged-in customer does them from the bag that the tab bar opens: a
 * line opens its product's page, a line's phone exchange shows its terms and is removed, a coupon
 * reads apart from the product discounts, and the
 * placed order's info shows the exchange's effective price; and the bag that a failed payment's
 * retry opens from My Orders.
 */
@RunWith(RobolectricTestRunner.class)
public class BagMoreJobsTest {
    private static final String PHONE = "Galaxy Note Smartphone 128 GB";
    private static final String HEADPHONES = "Wireless Over-Ear Headphones";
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

    @Test
    public void aCouponInTheBagIsTakenOffOnceTheProductDiscountReadingWithoutIt() throws Exception {
        MyBagActivity activity = openBag("Canvas Low-Top Sneakers");
        BagJobsTest.applyCoupon(activity, "save10");
        BagJobsTest.until(() -> activity.findViewById(R.id.tvCouponDiscount).isShown() && !StartRunner.callsInFlight());
        // the MRP of \u20b94,998 less \u20b91,100 of product discounts and the \u20b9389.80 coupon
        assertEquals("-\u20b91,100", BagJobsTest.breakup(activity, R.string.total_you_save));
        assertEquals("-\u20b9389.80", BagJobsTest.breakup(activity, R.string.coupon_discount));
        assertEquals("\u20b93,508.20", BagJobsTest.breakup(activity, R.string.you_pay));
        assertTrue(StartRunner.texts(activity).contains("You will save \u20b91,489.80 on this order"));
    }

    @Test
    public void anOrderWithAPhoneExchangePassesItsCheckAtTheAddressStepAndItsOrderInfoShowsTheExchangesEffectivePrice() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        MyBagActivity activity = openBag(PHONE);
        // the shirt whose size has run out leaves the bag, so that it can be checked out
        BagJobsTest.tap(row(activity, "Men Slim Fit Cotton Shirt").findViewById(R.id.button_primary));
        BagJobsTest.until(() -> !StartRunner.texts(activity).contains("Men Slim Fit Cotton Shirt") && !StartRunner.callsInFlight());
        BagJobsTest.tap(activity.findViewById(R.id.banner_text));
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(activity).getNextStartedActivity());
        CheckoutActivity screen = checkout.setup().get();
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && screen.findViewById(R.id.tv_add_new_address).isShown());
        // his first address, added on the way
        BagJobsTest.tap(screen.findViewById(R.id.tv_add_new_address));
        Intent add = shadowOf(screen).getNextStartedActivity();
        ActivityController<AddNewAddressActivity> adding = Robolectric.buildActivity(AddNewAddressActivity.class, add);
        AddNewAddressActivity form = adding.setup().get();
        BagJobsTest.until(() -> ((Spinner) form.findViewById(R.id.state_dropdown)).getCount() > 0);
        Shown.type(form.findViewById(R.id.edit_pin_code_value), "560001");
        BagJobsTest.until(() -> "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        Shown.type(form.findViewById(R.id.edit_first_name), "Ravi");
        Shown.type(form.findViewById(R.id.edit_last_name), "Sen");
        Shown.type(form.findViewById(R.id.edit_address), "4 MG Road, Ashok Nagar");
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9800000001");
        BagJobsTest.tap(form.findViewById(R.id.add_address_btn));
        BagJobsTest.until(form::isFinishing);
        shadowOf(screen).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        adding.close();
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        BagJobsTest.until(() -> addressRow(addresses, "4 MG Road, Ashok Nagar") != null);
        BagJobsTest.tap(addressRow(addresses, "4 MG Road, Ashok Nagar"));
        // the address step moves on once the exchange has passed its check: the items, then the payment modes
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0 && !StartRunner.callsInFlight());
        assertTrue(!screen.isFinishing());
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        BagJobsTest.until(() -> modes.getChildCount() > 4);
        View cardRow = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            cardRow = modes.getChildViewHolder(modes.getChildAt(i)) instanceof CardPaymentHolder ? modes.getChildAt(i) : cardRow;
        }
        BagJobsTest.tap(cardRow.findViewById(R.id.action_layout));
        shadowOf(Looper.getMainLooper()).idle();
        HyperServices.setPaymentStatus("CHARGED");
        try {
            BagJobsTest.typeCard(screen, cardRow, "4111111111111111");
            BagJobsTest.tap(screen.findViewById(R.id.title_text));
            BagJobsTest.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            HyperServices.setPaymentStatus(null);
        }
        Intent placed = shadowOf(screen).getNextStartedActivity();
        checkout.close();
        assertEquals(OrderConfirmationActivity.class.getName(), placed.getComponent().getClassName());
        String order = ask("GET", "v2/mpl/users/ravi@shop.example/orderConfirmation/" + placed.getStringExtra("INTENT_PARAM_ORDER_ID"));
        assertTrue(order, order.contains("S600MP3010") && order.contains("356938035643809"));

        // the confirmation's order info opens the order: the phone's exchange and its effective price, \u20b919,999 less the \u20b98,901 cash-back
        ActivityController<OrderConfirmationActivity> confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, placed);
        OrderConfirmationActivity confirmed = confirmation.setup().get();
        BagJobsTest.until(() -> confirmed.findViewById(R.id.orderDetailsLayout).isShown() && !StartRunner.callsInFlight());
        BagJobsTest.tap(confirmed.findViewById(R.id.orderDetailsLayout));
        ActivityController<OrderDetailsActivity> info = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(confirmed).getNextStartedActivity());
        OrderDetailsActivity details = info.setup().get();
        BagJobsTest.until(() -> StartRunner.texts(details).contains("\u20b911098"));
        RecyclerView rows = details.findViewById(R.id.orderProductsList);
        View phone = rows.getChildAt(1);
        assertEquals("\u20b98901", Shown.read(phone.findViewById(R.id.text_cashback)));
        assertEquals("\u20b911098", Shown.read(phone.findViewById(R.id.text_effective_price)));
        // under the items, the order's bag total is the phone's MRP, its discount taken off for the order total
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View summary = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
        assertEquals("\u20b924,999", Shown.read(summary.findViewById(R.id.bag_total_text)));
        assertEquals("\u20b919,999", Shown.read(summary.findViewById(R.id.order_total_text)));
        info.close();
        confirmation.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // My Orders' screen, as OrderDetailsJobsTest opens it
    public void aFailedPaymentsRetryInMyOrdersOpensTheBagThatHoldsItsLines() throws Exception {
        StartRunner.logIn("kavya@shop.example", "kavya-secret", "C1005");
        ActivityController<OrderHistoryActivity> history = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class)).setup();
        BagJobsTest.until(() -> history.get().findViewById(R.id.order_list_my_account) != null && !StartRunner.callsInFlight()
                && ((RecyclerView) history.get().findViewById(R.id.order_list_my_account)).getAdapter() != null
                && ((RecyclerView) history.get().findViewById(R.id.order_list_my_account)).getAdapter().getItemCount() > 0);
        RecyclerView orders = history.get().findViewById(R.id.order_list_my_account);
        View failed = null;
        for (int position = 0; failed == null && position < orders.getAdapter().getItemCount(); position++) { // scrolled to as the user scrolls
            orders.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = orders.findViewHolderForAdapterPosition(position);
            failed = holder != null && StartRunner.reads(holder.itemView.findViewById(R.id.tv_order_id), "Order ID: 140000000110") ? holder.itemView : null;
        }
        BagJobsTest.tap(failed.findViewById(R.id.tv_order_retry));
        bag = Robolectric.buildActivity(MyBagActivity.class, shadowOf(history.get()).getNextStartedActivity());
        history.close();
        MyBagActivity activity = bag.setup().get();
        BagJobsTest.until(() -> StartRunner.texts(activity).contains("Denim Shirt") && !StartRunner.callsInFlight());
        assertEquals("\u20b91,599", Shown.read(activity.findViewById(R.id.tv_info_display)));
        Shown.shown(activity.findViewById(R.id.banner_text)); // to pay again
    }

    @Test
    public void aCustomersBagHoldsTheLinesOfHerOrderWhosePaymentFailedAndNoneOfHerPlacedOnes() throws Exception {
        String kavya = ask("GET", "v2/mpl/users/kavya@shop.example/carts/0/cartDetails");
        com.google.gson.JsonArray lines = com.google.gson.JsonParser.parseString(kavya).getAsJsonObject().getAsJsonArray("products");
        assertEquals(kavya, 1, lines.size()); // of her eight orders, the one whose payment failed
        assertEquals("1234562223", lines.get(0).getAsJsonObject().get("USSID").getAsString());
    }

    @Test
    public void aGstinIsVerifiedKeptForTheBagAndRemoved() throws Exception {
        MyBagActivity activity = openBag("Canvas Low-Top Sneakers");
        BagJobsTest.tap(row(activity, "Canvas Low-Top Sneakers").findViewById(R.id.tv_add_gst_invoice_exchange_container));
        assertTrue(!row(activity, "Slim Fit Cotton Shirt").findViewById(R.id.tv_add_gst_invoice_exchange_container).isShown());
        Shown.type(activity.findViewById(R.id.edt_gstin), "29ABCDE1234F1Z5");
        Shown.type(activity.findViewById(R.id.edt_company_name), "Rao Traders");
        assertEquals(activity.getString(R.string.verify), Shown.read(activity.findViewById(R.id.btn_submit_gst_details)));
        BagJobsTest.tap(activity.findViewById(R.id.btn_submit_gst_details));
        BagJobsTest.until(() -> StartRunner.reads(activity.findViewById(R.id.tv_invoice_state), "Karnataka"));
        assertTrue(!activity.findViewById(R.id.btn_submit_gst_details).isShown() && !activity.findViewById(R.id.edt_gstin).isEnabled());
        // the bag keeps it: opened again, it shows the GSTIN and its state
        bag.close();
        ShadowToast.reset();
        MyBagActivity again = openBag("Canvas Low-Top Sneakers");
        BagJobsTest.until(() -> StartRunner.reads(again.findViewById(R.id.tv_invoice_state), "Karnataka"));
        assertEquals("29ABCDE1234F1Z5", Shown.read(again.findViewById(R.id.edt_gstin)));
        assertEquals("Rao Traders", Shown.read(again.findViewById(R.id.edt_company_name)));
        // removed, the form is offered again
        BagJobsTest.tap(again.findViewById(R.id.iv_remove_gst_details));
        BagJobsTest.until(() -> again.findViewById(R.id.btn_submit_gst_details).isShown() && !StartRunner.callsInFlight());
        assertEquals("", Shown.read(again.findViewById(R.id.edt_gstin)));
        assertTrue(!again.findViewById(R.id.ll_gstnote).isShown());
    }

    @Test
    public void aGstinOfNoStateIsRefusedWithItsMessage() throws Exception {
        MyBagActivity activity = openBag("Canvas Low-Top Sneakers");
        Shown.type(activity.findViewById(R.id.edt_gstin), "99ABCDE1234F1Z5");
        Shown.type(activity.findViewById(R.id.edt_company_name), "Rao Traders");
        BagJobsTest.tap(activity.findViewById(R.id.btn_submit_gst_details));
        com.google.android.material.textfield.TextInputLayout field = activity.findViewById(R.id.input_layout_gstin);
        BagJobsTest.until(() -> field.getError() != null && !StartRunner.callsInFlight());
        assertEquals("Please enter a valid GSTIN", field.getError().toString());
        assertTrue(activity.findViewById(R.id.btn_submit_gst_details).isShown() && !activity.findViewById(R.id.ll_gstnote).isShown());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
    public void neelsSavedAddressChosenInTheBagsShipToIsServedAndCheckoutGoesOnToHisItemsDelivery() throws Exception {
        StartRunner.logIn("neel@shop.example", "neel-secret", "C1006");
        // the headphones added from their page to his empty bag
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("INTENT_PARAM_PRODUCT_ID", "MP2000");
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, product).setup();
        BagJobsTest.until(() -> StartRunner.texts(page.get()).contains("New Delhi, 110001") && !StartRunner.callsInFlight());
        BagJobsTest.tap(page.get().findViewById(R.id.add_to_bag_button));
        BagJobsTest.until(() -> StartRunner.reads(page.get().findViewById(R.id.myBagCount), "1"));
        page.close();
        // Ship to: his only saved address, 9 Residency Road, 560025, where his orders go
        MyBagActivity activity = openBag(HEADPHONES);
        BagJobsTest.tap(activity.findViewById(R.id.layout_select_address));
        RecyclerView saved = StartRunner.dialogWith(R.id.rv_addresses).findViewById(R.id.rv_addresses);
        BagJobsTest.until(() -> saved.getChildCount() == 1);
        BagJobsTest.tap(saved.getChildAt(0));
        BagJobsTest.until(() -> !StartRunner.callsInFlight() && Shown.read(activity.findViewById(R.id.textview_ship_text)).contains("560025"));
        assertTrue(!StartRunner.texts(activity).contains(activity.getString(R.string.item_not_serviceable)));
        // Checkout opens, and its address step goes on to the headphones' delivery
        BagJobsTest.tap(activity.findViewById(R.id.banner_text));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(ShadowToast.getTextOfLatestToast(), opened != null);
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, opened);
        CheckoutActivity screen = checkout.setup().get();
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        BagJobsTest.until(() -> addressRow(addresses, "9 Residency Road") != null);
        BagJobsTest.tap(addressRow(addresses, "9 Residency Road"));
        BagJobsTest.tap(screen.findViewById(R.id.title_text));
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        BagJobsTest.until(() -> items.getChildCount() > 0 && !StartRunner.callsInFlight());
        List<String> texts = StartRunner.texts(screen);
        assertTrue(texts.toString(), texts.contains(HEADPHONES) && !texts.contains(screen.getString(R.string.item_not_serviceable)));
        checkout.close();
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
}
