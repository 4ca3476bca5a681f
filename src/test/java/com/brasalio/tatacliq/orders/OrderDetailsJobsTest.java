package com.brasalio.tatacliq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ChangeDeliveryAddressActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderSummeryActivity;
import com.brasalio.tatacliq.activities.OrderTrackingDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ReviewGuideLineActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.ReturnModeSelection;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.model.UpdateReturnConfirmationRequest;
import com.brasalio.tatacliq.model.UpdateReturnReasonRequestModel;
import com.brasalio.tatacliq.model.UpdateReturnTypeRequestModel;
import com.brasalio.tatacliq.model.ValidateOTP;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.AccountArea;
import stubs.backend.Backend;
import stubs.backend.OrdersArea;

/**
 * The controls of an order's row in My Orders and of its details, as a customer reaches them from
 * the launcher (My Account, My Orders, an order, its details), against the stand-in backend: a gift
 * card order's card and its resend, a failed payment's retry, no orders and "Continue shopping", a new order listed on the account tab once the app is opened again, the account tab's orders listed once by its Try again after they failed, a year
 * without orders and its year filter, a year's orders, the last six months' orders, an order older than them reached through the empty state's year filter, the invoice, a change of delivery
 * address confirmed with the OTP sent to the new address's number, a store order's pickup person,
 * the return of an item handed over to the courier, a return request withdrawn, a courier's tracking, a
 * review written on an item's review sheet (and the next customer's My Orders after it), an item's Help &
 * Support and its product details; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderDetailsJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @Before
    public void logIn() {
        backend.state.clear();
        // a customer who logged in on an earlier launch of the app (its first launch clears what it keeps)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.logIn("kavya@shop.example", "kavya-secret", "C1005");
    }

    @After
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(controller);
        Activity activity = controller.setup().get();
        OrderJourneyTest.settle(activity);
        return activity;
    }

    /** The screen that this one started last, opened. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** From the launcher to the account tab of the logged-in customer, then its My Orders. */
    private Activity myOrders() throws Exception {
        MainActivity main = accountTab();
        OrderJourneyTest.userTaps(main.findViewById(R.id.tv_orders));
        return next(main);
    }

    /** From the launcher to the account tab of the logged-in customer. */
    private MainActivity accountTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        started.add(splash);
        splash.setup();
        StartRunner.awaitProperties();
        MainActivity main = (MainActivity) next(splash.get());
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        OrderJourneyTest.settle(main);
        return main;
    }

    /** The row of My Orders that shows the order, scrolled to as the user scrolls the list. */
    private static View row(Activity orders, String orderId) {
        RecyclerView list = orders.findViewById(R.id.order_list_my_account);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView id = holder == null ? null : holder.itemView.findViewById(R.id.tv_order_id);
            if (id != null && id.isShown() && ("Order ID: " + orderId).contentEquals(id.getText())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("My Orders shows no order " + orderId);
    }

    /** The year chosen in a year filter of My Orders. */
    private static void chooseYear(Spinner years, String year) {
        for (int position = 0; position < years.getCount(); position++) {
            if (year.equals(years.getItemAtPosition(position))) {
                years.setSelection(position);
            }
        }
    }

    /** My Orders, then the order's details from its row. */
    private Activity details(String orderId) throws Exception {
        Activity orders = myOrders();
        OrderJourneyTest.userTaps(row(orders, orderId).findViewById(R.id.tv_return_refund));
        return next(orders);
    }

    /** The row of the order's details at the position (header, items, summary), scrolled to as the user scrolls. */
    private static View detailsRow(Activity details, int position) {
        RecyclerView rows = details.findViewById(R.id.orderProductsList);
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The order summary of the details, under the order's items. */
    private static View summary(Activity details) {
        return detailsRow(details, ((RecyclerView) details.findViewById(R.id.orderProductsList)).getAdapter().getItemCount() - 1);
    }

    @Test
    public void giftCardOrderRowShowsItsCardAndSendsItAgain() throws Exception {
        Activity orders = myOrders();
        View card = row(orders, "140000000113");
        StartRunner.until(() -> ((ImageView) card.findViewById(R.id.egv_card_img)).getDrawable() != null);
        Shown.shown(card.findViewById(R.id.egv_card_img));
        assertEquals("Gift Card 3000 4455 6677 8899", Shown.read(card.findViewById(R.id.egv_product_name)));
        assertEquals("Active", Shown.read(card.findViewById(R.id.tv_status)));
        assertTrue(Shown.read(card.findViewById(R.id.tv_card_expiry_date)).startsWith("Expires on 2nd December 2027"));
        OrderJourneyTest.userTaps(card.findViewById(R.id.tv_resend));
        StartRunner.until(() -> orders.getString(R.string.code_send_message).equals(ShadowToast.getTextOfLatestToast()));
        // an order of products shows no gift card's block, though its row may be one a gift card used
        View products = row(orders, "140000000112");
        assertFalse(products.findViewById(R.id.ll_card).isShown());
        assertFalse(products.findViewById(R.id.tv_status).isShown());
        Shown.shown(products.findViewById(R.id.rv_order_product));
    }

    @Test
    public void failedPaymentsRowSaysSoAndItsRetryOpensTheBag() throws Exception {
        Activity orders = myOrders();
        View failed = row(orders, "140000000110");
        assertEquals("Your payment did not go through. Retry it from your bag to place the order.", Shown.read(failed.findViewById(R.id.tv_callout_text)));
        OrderJourneyTest.userTaps(failed.findViewById(R.id.tv_order_retry));
        assertEquals(MyBagActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemsHelpToTrackItOpensItsDetailsWhereItCanBeTracked() throws Exception {
        Activity orders = myOrders();
        View shoes = ((RecyclerView) row(orders, "140000000115").findViewById(R.id.rv_order_product)).getChildAt(0);
        assertEquals(orders.getString(R.string.text_help_track_order), Shown.read(shoes.findViewById(R.id.trackOrTransactionButton)));
        OrderJourneyTest.userTaps(shoes.findViewById(R.id.trackOrTransactionButton));
        Intent item = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("140000000115-1", item.getStringExtra("INTENT_PARAM_TRANSACTION_ID"));
        // an item handed over to the courier has no tracking to help with
        View sneakers = ((RecyclerView) row(orders, "140000000114").findViewById(R.id.rv_order_product)).getChildAt(0);
        assertFalse(sneakers.findViewById(R.id.trackOrTransactionButton).isShown());
    }

    @Test
    public void customerWithNoOrdersIsToldWhereTheyWillAppearAndContinuesShoppingOnTheHomeTab() throws Exception {
        StartRunner.logIn("tara@shop.example", "tara-secret", "C1003"); // who has placed no order
        MainActivity main = accountTab();
        OrderJourneyTest.userTaps(main.findViewById(R.id.tv_orders));
        Activity orders = next(main);
        View empty = orders.findViewById(R.id.empty_orders_layout);
        assertEquals(orders.getString(R.string.your_order_will_appear), Shown.read(empty.findViewById(R.id.empty_error_txt)));
        assertFalse(orders.findViewById(R.id.sp_select_years).isShown()); // no year holds an order of hers
        OrderJourneyTest.userTaps(empty.findViewById(R.id.btn_shop_now));
        assertTrue(orders.isFinishing());
        shadowOf(main).receiveResult(orders.getIntent(), shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        OrderJourneyTest.settle(main);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Home", tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle().toString());
    }

    @Test
    public void yearWithoutOrdersKeepsItsYearFilterWhichListsTheLastSixMonthsAgain() throws Exception {
        Activity orders = myOrders();
        RecyclerView list = orders.findViewById(R.id.order_list_my_account);
        Spinner header = Shown.shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_year));
        header.setSelection(header.getCount() - 1); // 2016
        OrderJourneyTest.settle(orders);
        assertEquals(orders.getString(R.string.your_order_will_appear), Shown.read(orders.findViewById(R.id.empty_orders_layout).findViewById(R.id.empty_error_txt)));
        Spinner years = Shown.shown(orders.findViewById(R.id.sp_select_years));
        assertEquals("2016", years.getSelectedItem());
        years.setSelection(0);
        OrderJourneyTest.settle(orders);
        assertFalse(orders.findViewById(R.id.empty_orders_layout).isShown());
        assertFalse(years.isShown());
        Shown.shown(row(orders, "140000000110"));
    }

    @Test
    public void yearFilterListsTheOrdersOfThatYear() throws Exception {
        Activity orders = myOrders();
        RecyclerView list = orders.findViewById(R.id.order_list_my_account);
        chooseYear(Shown.shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_year)), "2026"); // all her orders are from 2026
        OrderJourneyTest.settle(orders);
        assertFalse(orders.findViewById(R.id.empty_orders_layout).isShown());
        Shown.shown(row(orders, "140000000110"));
    }

    @Test
    public void myOrdersOpenOnTheLastSixMonthsWithoutHerOrderFromMarch() throws Exception {
        Activity orders = myOrders();
        RecyclerView list = orders.findViewById(R.id.order_list_my_account);
        Spinner header = Shown.shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_year));
        assertEquals("Last 6 months", header.getSelectedItem());
        Shown.shown(row(orders, "140000000112"));
        assertThrows(AssertionError.class, () -> row(orders, "140000000117"));
    }

    @Test
    public void customerWhoseOnlyOrderIsOlderThanSixMonthsReachesItThroughTheYearFilter() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004"); // whose only order is of April 2026
        Activity orders = myOrders();
        assertEquals(orders.getString(R.string.your_order_will_appear), Shown.read(orders.findViewById(R.id.empty_orders_layout).findViewById(R.id.empty_error_txt)));
        Shown.shown(orders.findViewById(R.id.btn_shop_now_section));
        chooseYear(Shown.shown(orders.findViewById(R.id.sp_select_years)), "2026");
        OrderJourneyTest.settle(orders);
        Shown.shown(row(orders, "140000000118"));
    }

    @Test
    public void orderPlacedUnderTheAccountTabsEmptyStateIsListedThereWithoutItWhenTheAppIsOpenedAgain() throws Exception {
        StartRunner.logIn("kiran.das@shop.example", "kiran-secret", "C1004"); // whose only order is of April 2026
        MainActivity main = accountTab();
        View empty = main.findViewById(R.id.empty_earlier_orders_layout);
        assertEquals(main.getString(R.string.your_order_will_appear), Shown.read(empty.findViewById(R.id.empty_error_txt)));
        // he continues shopping: a search for shirts, whose listing's bag icon opens his bag; without the watch (over cash on delivery's limit), the headphones are paid on delivery at 7 Brigade Road
        OrderJourneyTest.userTaps(empty.findViewById(R.id.btn_shop_now));
        StartRunner.until(() -> main.findViewById(R.id.action_search) != null && main.findViewById(R.id.action_search).isShown());
        OrderJourneyTest.userTaps(main.findViewById(R.id.action_search));
        Activity search = next(main);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery("shirt", true);
        Activity listing = next(search);
        OrderJourneyTest.userTaps((View) listing.findViewById(R.id.shopingBag).getParent());
        Activity bag = next(listing);
        View watch = ((RecyclerView) bag.findViewById(R.id.recyclerview_cart)).getChildAt(1);
        assertEquals("Analog Steel Watch", Shown.read(watch.findViewById(R.id.item_name)));
        OrderJourneyTest.userTaps(watch.findViewById(R.id.cart_remove_button));
        OrderJourneyTest.settle(bag);
        OrderJourneyTest.userTaps(bag.findViewById(R.id.banner_text));
        Activity checkout = next(bag);
        View address = ((RecyclerView) checkout.findViewById(R.id.address_list_recycler_view2)).getChildAt(0);
        assertTrue(Shown.read(address.findViewById(R.id.text_view_address_delivery_info)).contains("7 Brigade Road"));
        OrderJourneyTest.userTaps(address);
        OrderJourneyTest.userTaps(checkout.findViewById(R.id.title_text));
        OrderJourneyTest.settle(checkout);
        OrderJourneyTest.userTaps(checkout.findViewById(R.id.title_text));
        OrderJourneyTest.settle(checkout);
        RecyclerView modes = checkout.findViewById(R.id.price_breakup_recycler_view);
        View cod = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView title = modes.getChildAt(i).findViewById(R.id.text_next_icon);
            cod = title != null && title.isShown() && "Cash on delivery".contentEquals(title.getText()) ? modes.getChildAt(i) : cod;
        }
        OrderJourneyTest.userTaps(cod.findViewById(R.id.action_layout));
        OrderJourneyTest.settle(checkout);
        OrderJourneyTest.userTaps(cod.findViewById(R.id.buttonLayout));
        OrderJourneyTest.settle(checkout);
        OrderJourneyTest.userTaps(checkout.findViewById(R.id.title_text));
        next(checkout); // the order's confirmation
        // he leaves the app and opens it again from the launcher; the process stays
        MainActivity again = accountTab();
        Shown.shown(row(again, "140000000001"));
        assertFalse("the empty state is shown under the order", again.findViewById(R.id.empty_earlier_orders_layout).isShown());
    }

    @Test
    public void accountTabsTryAgainAfterItsOrdersFailedListsEachOrderOnce() throws Exception {
        MainActivity main = accountTab();
        Shown.shown(row(main, "140000000110"));
        // she goes to Home; the connection drops and she opens My Account again
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Home")));
        OrderJourneyTest.settle(main);
        backend.route("GET", "v2/mpl/users/{email}/orderhistorylist_V1", r -> Backend.Response.error(503, "Service Unavailable"));
        try {
            Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
            OrderJourneyTest.settle(main);
            assertEquals(main.getString(R.string.unexpected_error), Shown.read(main.findViewById(R.id.error_screen_txt_view_earlier_order)));
            assertEquals(main.getString(R.string.retry), Shown.read(main.findViewById(R.id.tv_view_earlier_orders)));
        } finally {
            new OrdersArea().register(backend);
        }
        OrderJourneyTest.userTaps(main.findViewById(R.id.tv_view_earlier_orders));
        OrderJourneyTest.settle(main);
        RecyclerView list = main.findViewById(R.id.order_list_my_account);
        List<String> ids = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView id = holder == null ? null : holder.itemView.findViewById(R.id.tv_order_id);
            if (id != null && id.isShown()) {
                ids.add(Shown.read(id));
            }
        }
        ids.sort(null);
        assertEquals(List.of("Order ID: 140000000110", "Order ID: 140000000111", "Order ID: 140000000112", "Order ID: 140000000113",
                "Order ID: 140000000114", "Order ID: 140000000115", "Order ID: 140000000116"), ids);
    }

    @Test
    public void deliveredItemsInvoiceIsSentFromItsDetails() throws Exception {
        Activity details = details("140000000112");
        assertEquals(details.getString(R.string.order_details), Shown.read(details.findViewById(R.id.toolbarTitle)));
        OrderJourneyTest.userTaps(detailsRow(details, 1).findViewById(R.id.send_invoice));
        StartRunner.until(() -> details.getString(R.string.text_invoice_send).equals(ShadowToast.getTextOfLatestToast()));
        // help with this order, under its summary, opens the item's care page
        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.error_cta));
        assertEquals(OrderSummeryActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemsProductDetailsOpenOnItsSizeAndCloseAgain() throws Exception {
        Activity details = details("140000000112");
        View jacket = detailsRow(details, 1);
        assertFalse(jacket.findViewById(R.id.product_size).isShown());
        OrderJourneyTest.userTaps(jacket.findViewById(R.id.linearLayoutHeader));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("M", Shown.read(jacket.findViewById(R.id.product_size)));
        OrderJourneyTest.userTaps(jacket.findViewById(R.id.linearLayoutHeader));
        assertFalse(jacket.findViewById(R.id.product_size).isShown());
    }

    @Test
    public void itemsNameOpensItsProductPage() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        Activity details = details("140000000101");
        OrderJourneyTest.userTaps(detailsRow(details, 1).findViewById(R.id.product_name_ll));
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("MP1000M", page.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
    }

    @Test
    public void returnRequestIsWithdrawnOnceTheCustomerConfirmsIt() throws Exception {
        HttpService http = HttpService.getInstance();
        String order = "140000000112", transaction = order + "-1";
        UpdateReturnReasonRequestModel reason = new UpdateReturnReasonRequestModel();
        reason.setReturnReasonCode("R03");
        String returnId = http.updateReturnReasonGetReturnType(order, transaction, reason).blockingFirst().getReturnId();
        UpdateReturnTypeRequestModel type = new UpdateReturnTypeRequestModel();
        type.setReturnId(returnId);
        type.setTypeOfReturn("REFUND");
        http.updateReturnTypeGetRefundMode(order, transaction, type).blockingFirst();
        ReturnModeSelection modes = http.getPickupAddressReturnPincodeServiceability(order, transaction, returnId, "").blockingFirst();
        UpdateReturnConfirmationRequest confirm = new UpdateReturnConfirmationRequest();
        confirm.setReturnId(returnId);
        confirm.setPickupDate(modes.getReturnDates().get(0));
        confirm.setPickupTimeSlot(modes.getReturnTimeSlots().get(0));
        assertTrue(http.updateReturnConfirmation(order, transaction, confirm).blockingFirst().isSuccess());

        Activity details = details(order);
        OrderJourneyTest.userTaps(detailsRow(details, 1).findViewById(R.id.return_cancel_layout));
        Intent withdraw = shadowOf(details).getNextStartedActivity();
        Activity reasons = start(withdraw);
        Shown.shown((Spinner) reasons.findViewById(R.id.return_reason_spinner)).setSelection(1);
        OrderJourneyTest.settle(reasons);
        OrderJourneyTest.userTaps(reasons.findViewById(R.id.submit_reason));
        Dialog asked = StartRunner.dialogWith(R.id.action_submit);
        assertEquals(details.getString(R.string.delete_reorder), Shown.read(asked.findViewById(R.id.des)));
        OrderJourneyTest.userTaps(asked.findViewById(R.id.action_submit));
        StartRunner.until(reasons::isFinishing);
        shadowOf(details).receiveResult(withdraw, shadowOf(reasons).getResultCode(), null);
        OrderJourneyTest.settle(details);
        Shown.shown(detailsRow(details, 1).findViewById(R.id.return_layout)); // delivered, and returnable again
        assertFalse(detailsRow(details, 1).findViewById(R.id.return_cancel_layout).isShown());
    }

    @Test
    public void deliveryAddressChangesToTheOneChosenOnceItsOtpIsGiven() throws Exception {
        Activity details = details("140000000111");
        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.change_address_text));
        StartRunner.until(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent change = shadowOf(details).getNextStartedActivity();
        Activity book = start(change);
        assertTrue(book instanceof ChangeDeliveryAddressActivity);
        RecyclerView addresses = book.findViewById(R.id.address_lists);
        View work = Shown.shown(addresses.getChildAt(1)).findViewById(R.id.address_text);
        assertTrue(Shown.read(work).contains("21 Marine Drive"));
        OrderJourneyTest.userTaps(work);
        OrderJourneyTest.userTaps(book.findViewById(R.id.buttonTextView));
        Dialog sheet = StartRunner.dialogWith(R.id.otp_edit_text);
        assertTrue(Shown.read(sheet.findViewById(R.id.title)).contains("9811100003"));
        String otp = AccountArea.sentOtp(backend, "9811100003"); // the SMS to the new address's number
        assertNotNull(otp);
        Shown.type(sheet.findViewById(R.id.otp_edit_text), otp);
        StartRunner.until(book::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        shadowOf(details).receiveResult(change, Activity.RESULT_OK, null);
        OrderJourneyTest.settle(details);
        String address = Shown.read(summary(details).findViewById(R.id.address_text));
        assertTrue(address, address.contains("21 Marine Drive"));
    }

    /** The colour of the box of an address row's choice, at its corner (its word is in the middle). */
    private static int box(View check) {
        Bitmap drawn = Bitmap.createBitmap(check.getWidth(), check.getHeight(), Bitmap.Config.ARGB_8888);
        check.draw(new Canvas(drawn));
        return drawn.getPixel(1, 1);
    }

    @Test
    public void addressChosenByItsCheckStandsOutAndTakesTheOtp() throws Exception {
        Activity details = details("140000000111");
        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.change_address_text));
        Activity book = next(details);
        RecyclerView addresses = book.findViewById(R.id.address_lists);
        int chosen = box(addresses.getChildAt(0).findViewById(R.id.address_selection_check)); // the default address, chosen at first
        assertEquals(book.getString(R.string.use_this_address), Shown.read(addresses.getChildAt(1).findViewById(R.id.address_selection_check)));
        assertTrue(box(addresses.getChildAt(1).findViewById(R.id.address_selection_check)) != chosen);
        OrderJourneyTest.userTaps(addresses.getChildAt(1).findViewById(R.id.address_selection_check));
        OrderJourneyTest.settle(book);
        assertEquals(chosen, box(addresses.getChildAt(1).findViewById(R.id.address_selection_check)));
        OrderJourneyTest.userTaps(book.findViewById(R.id.buttonTextView));
        assertTrue(Shown.read(StartRunner.dialogWith(R.id.otp_edit_text).findViewById(R.id.title)).contains("9811100003")); // the work address's number
    }

    @Test
    public void storeOrdersPickupPersonIsChangedAndShownWhenTheSheetOpensAgain() throws Exception {
        Activity details = details("140000000116");
        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.edit_pickup_person_details));
        Dialog sheet = StartRunner.dialogWith(R.id.et_pickup_person_name);
        assertEquals("Kavya Iyer", Shown.read(sheet.findViewById(R.id.et_pickup_person_name)));
        Shown.type(sheet.findViewById(R.id.et_pickup_person_name), "Meera Sen");
        Shown.type(sheet.findViewById(R.id.et_pickup_number), "9811100001");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.btnDone));
        OrderJourneyTest.settle(details);
        assertFalse(sheet.isShowing());

        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.edit_pickup_person_details));
        Dialog again = StartRunner.dialogWith(R.id.et_pickup_person_name);
        assertEquals("Meera Sen", Shown.read(again.findViewById(R.id.et_pickup_person_name)));
        assertEquals("9811100001", Shown.read(again.findViewById(R.id.et_pickup_number)));
        // closing the sheet leaves the details as they were
        OrderJourneyTest.userTaps(again.findViewById(R.id.imgCross));
        OrderJourneyTest.settle(details);
        assertFalse(again.isShowing());
        assertFalse(details.isFinishing());
    }

    @Test
    public void storeOrdersPickupPersonWithAShortNameIsAskedForTheNameOfWhoPicksUp() throws Exception {
        Activity details = details("140000000116");
        OrderJourneyTest.userTaps(summary(details).findViewById(R.id.edit_pickup_person_details));
        Dialog sheet = StartRunner.dialogWith(R.id.et_pickup_person_name);
        TextView name = sheet.findViewById(R.id.et_pickup_person_name);
        Shown.type(name, "Ann");
        Shown.type(sheet.findViewById(R.id.et_pickup_number), "9811100001");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.btnDone));
        OrderJourneyTest.settle(details);
        assertTrue(sheet.isShowing());
        assertEquals(details.getString(R.string.blank_pick_up_name), String.valueOf(name.getError()));
    }

    @Test
    public void itemHandedOverToTheCourierIsReturnedOnceTheCustomerSaysItCame() throws Exception {
        Activity details = details("140000000114");
        OrderJourneyTest.userTaps(detailsRow(details, 1).findViewById(R.id.return_layout));
        Dialog asked = StartRunner.dialogWith(R.id.action_submit);
        assertEquals(details.getString(R.string.confirm_delivery), Shown.read(asked.findViewById(R.id.des)));
        OrderJourneyTest.userTaps(asked.findViewById(R.id.action_submit));
        StartRunner.until(() -> !asked.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the details come again a while later
        Dialog done = StartRunner.dialogWith(R.id.createMessage);
        assertEquals("Your return request is placed: the courier takes the item back to the seller", Shown.read(done.findViewById(R.id.createMessage)));
        OrderJourneyTest.userTaps(done.findViewById(R.id.gotItButton));
        OrderJourneyTest.settle(details);
        assertTrue(StartRunner.texts(details).toString(), StartRunner.texts(details).contains("Return Requested"));
    }

    @Test
    public void itemOutForDeliveryIsTrackedWithItsCourier() throws Exception {
        Activity details = details("140000000115");
        View outForDelivery = detailsRow(details, 1);
        assertEquals("Out For Delivery", Shown.read(outForDelivery.findViewById(R.id.text_status_title_2)));
        assertEquals("Courier partner: Swift Couriers", Shown.read(outForDelivery.findViewById(R.id.logistics_name_txt)));
        assertEquals("Tracking number: SC7781230045", Shown.read(outForDelivery.findViewById(R.id.text_consignment_no)));
        View undelivered = detailsRow(details, 2);
        assertEquals("Undelivered", Shown.read(undelivered.findViewById(R.id.text_status_title_2)));
        Shown.shown(undelivered.findViewById(R.id.ll_track_order));
        OrderJourneyTest.userTaps(detailsRow(details, 1).findViewById(R.id.ll_track_order));
        Activity tracking = next(details);
        assertTrue(tracking instanceof OrderTrackingDetailsActivity);
        assertEquals(tracking.getString(R.string.header_title_order_details, "140000000115"), Shown.read(tracking.findViewById(R.id.toolbarTitle)));
        View scan = ((RecyclerView) tracking.findViewById(R.id.rv_status_list)).getChildAt(0);
        assertEquals("Out For Delivery", Shown.read(scan.findViewById(R.id.tv_status_desc)));
    }

    @Test
    public void itemsStatusStepsReadTheirNamesAndTheDatesReached() throws Exception {
        View shoes = detailsRow(details("140000000115"), 1);
        assertEquals("Order Confirmed", Shown.read(shoes.findViewById(R.id.text_status_title_1)));
        assertEquals("08:10 AM |  9th Dec 2026", Shown.read(shoes.findViewById(R.id.text_status_date_1)));
        assertEquals("08:10 AM |  12th Dec 2026", Shown.read(shoes.findViewById(R.id.text_status_date_2))); // out for delivery, three steps on
        assertEquals("Delivered", Shown.read(shoes.findViewById(R.id.text_status_title_3))); // the step still to come
    }

    /** My Orders → the order's row → its item's "Write a review": the review sheet. */
    private static Dialog reviewSheet(Activity orders, String orderId) throws Exception {
        OrderJourneyTest.userTaps(row(orders, orderId).findViewById(R.id.write_review));
        Dialog sheet = StartRunner.dialogWith(R.id.submit_btn);
        OrderJourneyTest.settle(orders);
        return sheet;
    }

    /** The customer's written reviews of the product, newest first, as the review sheet asks for them. */
    private static List<Review> reviews(String productCode) {
        List<Review> reviews = HttpService.getInstance().getAllReviews(productCode, "C1005", 0, 20, "desc", "byDate").blockingFirst().getReviews();
        return reviews == null ? new ArrayList<>() : reviews;
    }

    @Test
    public void reviewWrittenFromMyOrdersSheetIsStoredWithItsStars() throws Exception {
        Activity orders = myOrders();
        Dialog sheet = reviewSheet(orders, "140000000111");
        assertEquals("Floral Dress", Shown.read(sheet.findViewById(R.id.product_name)));
        StartRunner.until(() -> ((ImageView) sheet.findViewById(R.id.pd_product_img)).getDrawable() != null);
        Shown.shown(sheet.findViewById(R.id.pd_product_img));
        // the guidelines open over the sheet, which stays
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.close_btn));
        assertEquals(ReviewGuideLineActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet.isShowing());

        OrderJourneyTest.userTaps(sheet.findViewById(R.id.star_4));
        Shown.type(sheet.findViewById(R.id.title_edittext), "Light and flowing");
        Shown.type(sheet.findViewById(R.id.comment_edittext), "Short");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/50 Characters", Shown.read(sheet.findViewById(R.id.char_count_text)));
        Shown.type(sheet.findViewById(R.id.comment_edittext), "The print is bright, the cotton is soft and the length is right for me.");
        assertFalse(sheet.findViewById(R.id.char_count_text).isShown());
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.submit_btn));
        StartRunner.until(() -> !sheet.isShowing());
        assertEquals(orders.getString(R.string.review_submitted), ShadowToast.getTextOfLatestToast());
        Review stored = reviews("MP000000011111").get(0);
        assertEquals("Light and flowing", stored.getHeadline());
        assertEquals(4, (int) stored.getRating());
    }

    @Test
    public void myOrdersOfTheNextCustomerAfterAReviewHoldNoneOfTheReviewersOrders() throws Exception {
        Activity orders = myOrders();
        Dialog sheet = reviewSheet(orders, "140000000110");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.star_4));
        Shown.type(sheet.findViewById(R.id.title_edittext), "Crisp and well cut");
        Shown.type(sheet.findViewById(R.id.comment_edittext), "The denim is soft, the stitching is neat and the fit is right for me.");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.submit_btn));
        StartRunner.until(() -> !sheet.isShowing());
        OrderJourneyTest.settle(orders);
        StartRunner.logIn("tara@shop.example", "tara-secret", "C1003"); // Kavya logs out; Tara, who has placed no order, logs in
        Activity taras = myOrders();
        assertEquals(taras.getString(R.string.your_order_will_appear), Shown.read(taras.findViewById(R.id.empty_orders_layout).findViewById(R.id.empty_error_txt)));
    }

    @Test
    public void itemDetailsHelpAndSupportOpensTheItemsCareSummary() throws Exception {
        Activity orders = myOrders();
        RecyclerView items = row(orders, "140000000112").findViewById(R.id.rv_order_product);
        OrderJourneyTest.userTaps(items.getChildAt(0));
        Activity item = next(orders);
        OrderJourneyTest.userTaps(detailsRow(item, 0).findViewById(R.id.error_cta));
        Activity summary = next(item);
        assertTrue(summary instanceof OrderSummeryActivity);
        RecyclerView questions = summary.findViewById(R.id.questionsRecycler);
        StartRunner.until(() -> CareMoreJobsTest.row(questions, "Item received is damaged") != null);
        assertTrue(StartRunner.texts(summary).contains("Denim Jacket"));
    }

    // ---- the rules these rest on ----

    private static Address workAddress() {
        for (Address address : HttpService.getInstance().getAllAddresses().blockingFirst().getAddresses()) {
            if ("8800233302".equals(address.getId())) {
                return address;
            }
        }
        throw new AssertionError("no work address");
    }

    @Test
    public void addressChangeTakesOnlyTheOtpSentToTheNewNumberAndOnlyOnce() {
        HttpService http = HttpService.getInstance();
        ValidateOTP none = new ValidateOTP();
        none.setOtpNumber("123456");
        assertFalse(http.validateOtpPostOrder("140000000111", none).blockingFirst().isSuccess()); // no change asked for
        Address work = workAddress();
        assertTrue(http.changeDeliveryAddress(work, "140000000111").blockingFirst().isPincodeServiceable());
        String first = AccountArea.sentOtp(backend, "9811100003");
        assertTrue(http.newOTPRequest("140000000111", "9811100003").blockingFirst().isSuccess());
        String sent = AccountArea.sentOtp(backend, "9811100003");
        assertFalse(http.newOTPRequest("140000000111", "9811100002").blockingFirst().isSuccess()); // not the new address's number

        ValidateOTP wrong = new ValidateOTP();
        wrong.setOtpNumber(sent.equals("000000") ? "111111" : "000000");
        wrong.setChangedAddress(work);
        assertEquals("invalid", http.validateOtpPostOrder("140000000111", wrong).blockingFirst().getStatus()); // as the app reads it

        assertEquals("4 Palm Grove", http.getOrderDetails("140000000111").blockingFirst().getDeliveryAddress().getLine1());
        if (!sent.equals(first)) {
            ValidateOTP earlier = new ValidateOTP();
            earlier.setOtpNumber(first);
            assertFalse(http.validateOtpPostOrder("140000000111", earlier).blockingFirst().isSuccess()); // the one sent again replaced it
        }

        ValidateOTP right = new ValidateOTP();
        right.setOtpNumber(sent);
        right.setChangedAddress(work);
        assertTrue(http.validateOtpPostOrder("140000000111", right).blockingFirst().isSuccess());
        assertEquals("21 Marine Drive", http.getOrderDetails("140000000111").blockingFirst().getDeliveryAddress().getLine1());
        assertFalse(http.validateOtpPostOrder("140000000111", right).blockingFirst().isSuccess()); // used up
        assertEquals("address_not_changed", http.changeDeliveryAddress(work, "140000000111").blockingFirst().getStatus());
    }

    @Test
    public void addressChangeIsRefusedWhereTheOrderDoesNotAllowIt() {
        HttpService http = HttpService.getInstance();
        assertFalse(http.changeDeliveryAddress(workAddress(), "140000000112").blockingFirst().isSuccess()); // no isCDA
        Address unserved = workAddress();
        unserved.setPostalCode("999999");
        assertFalse(http.changeDeliveryAddress(unserved, "140000000111").blockingFirst().isPincodeServiceable());
        assertEquals(null, AccountArea.sentOtp(backend, "9811100003"));
    }

    @Test
    public void pickupPersonIsSentAsOrderNameAndNumber() {
        HttpService http = HttpService.getInstance();
        assertTrue(http.updatePickupPersonDetails("140000000116", "Meera Sen", "9811100001").blockingFirst().isSuccess());
        Order order = http.getOrderDetails("140000000116").blockingFirst();
        assertEquals("Meera Sen", order.getPickupPersonName());
        assertEquals("9811100001", order.getPickupPersonMobile());
        assertFalse(http.updatePickupPersonDetails("140000000116", "Meera Sen", "98111").blockingFirst().isSuccess());
        assertFalse(http.updatePickupPersonDetails("140000000111", "Meera Sen", "9811100001").blockingFirst().isSuccess()); // not a store order
    }

    @Test
    public void reviewSheetSendsNoReviewWithoutATitleOrFiftyCharactersAndSaysWhy() throws Exception {
        Activity orders = myOrders();
        Dialog sheet = reviewSheet(orders, "140000000116");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.star_5));
        Shown.type(sheet.findViewById(R.id.comment_edittext), "Too short to tell");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.submit_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sheet.getContext().getString(R.string.review_enter_title_err), Shown.read(sheet.findViewById(R.id.title_error_text)));
        assertEquals("*Minimum 50 characters required", Shown.read(sheet.findViewById(R.id.min_chars_error_text)));
        Shown.type(sheet.findViewById(R.id.title_edittext), "Nice");
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.submit_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.findViewById(R.id.title_error_text).isShown());
        Shown.shown(sheet.findViewById(R.id.min_chars_error_text));
        OrderJourneyTest.settle(orders);
        assertTrue(sheet.isShowing());
        assertTrue(reviews("MP000000099999").isEmpty()); // the star alone is kept, with no words
    }

    @Test
    public void onlyAnAvailableInvoiceAndAGiftCardOrderAreSentAgain() {
        HttpService http = HttpService.getInstance();
        assertFalse(http.requestInvoice("S140000000111", "140000000111-1").blockingFirst().isSuccess()); // not delivered, no invoice
        assertTrue(http.requestInvoice("S140000000112", "140000000112-1").blockingFirst().isSuccess());
        assertFalse(http.resendEGV("140000000112").blockingFirst().isSuccess());
        assertTrue(http.resendEGV("140000000113").blockingFirst().isSuccess());
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        assertFalse(http.resendEGV("140000000113").blockingFirst().isSuccess()); // not hers
    }
}
