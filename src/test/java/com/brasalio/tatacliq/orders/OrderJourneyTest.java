package com.brasalio.tatacliq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.OtherIssuesActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.adapters.OrderListAdapter;
import com.brasalio.tatacliq.adapters.ReviewsAdapter;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import stubs.backend.AccountArea;
import stubs.backend.Backend;

/**
 * The order jobs through the screens, as the customer starts them, against the stand-in backend:
 * the order list and details, cancelling an item, returning one with a pickup slot, reviewing an
 * ordered product, raising a care ticket from the self-serve form; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJourneyTest {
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
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
    }

    @After
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    Activity start(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        T activity = controller.setup().get();
        settle(activity);
        return activity;
    }

    /** Lets the screen's calls to the backend come back (real threads) until none is out and its texts stay still. */
    static List<String> settle(Activity activity) throws InterruptedException {
        List<String> texts = StartRunner.texts(activity);
        for (int step = 0, quiet = 0; step < 300 && quiet < 15; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            List<String> now = StartRunner.texts(activity);
            quiet = now.equals(texts) && !StartRunner.callsInFlight() ? quiet + 1 : 0;
            texts = now;
        }
        return texts;
    }

    /** A tap as a user makes it, on a view the user sees: a while after the last one (the app ignores double taps). */
    static void userTaps(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(view);
    }

    @Test
    public void orderShowsInTheListAndItsDetails() throws Exception {
        OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class));
        List<String> texts = StartRunner.texts(history);
        assertTrue(texts.toString(), texts.contains("Order ID: 140000000102"));
        assertTrue(texts.toString(), texts.contains("Linen Kurta"));
        assertEquals(history.getString(R.string.title_order_history), Shown.read(history.findViewById(R.id.toolbarTitle)));
        List<Order> orders = ((OrderListAdapter) ((RecyclerView) history.findViewById(R.id.order_list_my_account)).getAdapter()).getOrders();
        assertEquals("[140000000102, 140000000103, 140000000101]", orders.stream().map(Order::getOrderId).collect(Collectors.toList()).toString()); // hers, not Ravi's
        // an item's five stars stand apart in one row
        int[] stars = {R.id.ivStarOne, R.id.ivStarTwo, R.id.ivStarThree, R.id.ivStarFour, R.id.ivStarFive};
        for (int i = 1; i < stars.length; i++) {
            View before = Shown.shown(history.findViewById(stars[i - 1])), star = Shown.shown(history.findViewById(stars[i]));
            int[] beforeAt = new int[2], starAt = new int[2];
            before.getLocationInWindow(beforeAt);
            star.getLocationInWindow(starAt);
            assertEquals(beforeAt[1], starAt[1]);
            assertTrue(starAt[0] > beforeAt[0] + before.getWidth());
        }

        userTaps(history.findViewById(R.id.tv_return_refund));
        Activity details = start(shadowOf(history).getNextStartedActivity());
        texts = StartRunner.texts(details);
        assertTrue(texts.toString(), texts.contains("Linen Kurta"));
        assertTrue(texts.toString(), texts.contains("09:30 AM |  10th Dec 2026"));
        assertTrue(texts.toString(), texts.contains("Order placed: 10 Dec 2026"));
    }

    @Test
    public void returnRefundedToAnUnverifiedCliqCashWalletAsksForItsActivation() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        returnToCliqCash();
        Dialog activation = StartRunner.dialogWith(R.id.form_layout);
        assertTrue(activation instanceof CliqCashActivationDialog);
        assertEquals(View.GONE, activation.findViewById(R.id.otp_layout).getVisibility());
    }

    private Intent details(String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("INTENT_PARAM_ORDER_ID", orderId);
    }

    @Test
    public void itemCancelledWithAReasonTurnsCancelled() throws Exception {
        Activity details = start(details("140000000102"));
        userTaps(details.findViewById(R.id.cancel_layout));
        Activity reason = start(shadowOf(details).getNextStartedActivity());
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(1);
        settle(reason);
        userTaps(reason.findViewById(R.id.submit_reason));
        settle(reason);
        // the cancel step shows alone over the reason form: its reason line is read, and its Cancel tapped, on it
        showsAlone(reason);
        ViewGroup steps = reason.findViewById(R.id.container);
        View step = steps.getChildAt(steps.getChildCount() - 1);
        assertEquals("Reason: Ordered by mistake", Shown.read(step.findViewById(R.id.selected_reason_text)));
        userTaps(step.findViewById(R.id.tv_proceed));
        settle(reason);
        assertTrue(reason.isFinishing());

        List<String> texts = StartRunner.texts(start(details("140000000102")));
        assertTrue(texts.toString(), texts.contains("Cancelled"));
    }

    /** The delivered item's return, from its details: a reason without issues, a refund, refunded to CLiQ Cash. */
    private Activity returnToCliqCash() throws Exception {
        return returnRefundedTo("140000000101", R.id.cliq_cash_header_layout);
    }

    /** A delivered item's return, from its order's details: a reason without issues, then the refund mode with the header. */
    private Activity returnRefundedTo(String orderId, int refundHeader) throws Exception {
        Activity details = start(details(orderId));
        userTaps(details.findViewById(R.id.return_layout));
        Activity reason = start(shadowOf(details).getNextStartedActivity());
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(3);
        settle(reason);
        userTaps(reason.findViewById(R.id.submit_reason));
        settle(reason);
        userTaps(reason.findViewById(R.id.refund_layout));
        settle(reason);
        userTaps(reason.findViewById(refundHeader));
        settle(reason);
        return reason;
    }

    /** The top step shows alone: an opaque page over the whole reason form, taking the taps made on it. */
    private static void showsAlone(Activity reason) {
        ViewGroup steps = reason.findViewById(R.id.container);
        View step = Shown.shown(steps.getChildAt(steps.getChildCount() - 1)), form = steps.getChildAt(0);
        Rect over = new Rect(), under = new Rect();
        assertTrue(step.getBackground() != null && step.getBackground().getOpacity() == PixelFormat.OPAQUE && step.isClickable());
        assertTrue(step.getGlobalVisibleRect(over) && form.getGlobalVisibleRect(under) && over.contains(under));
    }

    @Test
    public void deliveredItemReturnsWithAPickupSlot() throws Exception {
        Activity reason = returnToCliqCash();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CliqCashActivationDialog && d.isShowing())); // her wallet is verified
        showsAlone(reason);
        userTaps(reason.findViewById(R.id.agree_layout));
        userTaps(reason.findViewById(R.id.proceed_button));
        settle(reason);
        showsAlone(reason);
        assertTrue(Shown.read(reason.findViewById(R.id.delivery_address)).contains("12 Lake View Road"));
        // "Edit address" opens the pickup address step over the others; back returns to the pickup step
        userTaps(reason.findViewById(R.id.continue_button));
        settle(reason);
        showsAlone(reason);
        reason.onBackPressed();
        settle(reason);
        // she picks up from another address: added on the address step, chosen there, then read on the pickup step
        userTaps(reason.findViewById(R.id.continue_button));
        settle(reason);
        userTaps(reason.findViewById(R.id.add_address));
        Intent add = shadowOf(reason).getNextStartedActivity();
        Activity form = start(add);
        Shown.type(form.findViewById(R.id.edit_pin_code_value), "400001");
        StartRunner.until(() -> StartRunner.reads(form.findViewById(R.id.edit_city_value), "Mumbai"));
        Shown.type(form.findViewById(R.id.edit_first_name), "Asha");
        Shown.type(form.findViewById(R.id.edit_last_name), "Rao");
        Shown.type(form.findViewById(R.id.edit_address), "3 Colaba Causeway");
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9000000001");
        userTaps(form.findViewById(R.id.add_address_btn));
        settle(form);
        assertTrue(form.isFinishing());
        shadowOf(reason).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle(reason);
        RecyclerView book = reason.findViewById(R.id.address_list3);
        assertTrue(Shown.read(Shown.shown(book.getChildAt(0)).findViewById(R.id.address_text)).contains("12 Lake View Road"));
        View added = Shown.shown(book.getChildAt(1)).findViewById(R.id.address_text); // both rows show, one under the other
        assertTrue(Shown.read(added).contains("3 Colaba Causeway"));
        userTaps(added);
        userTaps(reason.findViewById(R.id.add_another_address));
        settle(reason);
        showsAlone(reason);
        String pickup = Shown.read(reason.findViewById(R.id.delivery_address));
        assertTrue(pickup, pickup.contains("3 Colaba Causeway, Mumbai"));
        userTaps(((RecyclerView) reason.findViewById(R.id.pickup_date_list)).getChildAt(0));
        userTaps(((RecyclerView) reason.findViewById(R.id.pickup_time_slot_list)).getChildAt(1));
        userTaps(reason.findViewById(R.id.submit_button));
        settle(reason);
        // the confirmation screen shows the return's summary: the pickup slot chosen, and the product returned from the address chosen
        Activity confirmation = start(shadowOf(reason).getNextStartedActivity());
        List<String> texts = StartRunner.texts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("Pickup on [0-9-]+, 1:00 PM - 4:00 PM")));
        View returned = ((RecyclerView) confirmation.findViewById(R.id.return_selected_products_list)).getChildAt(0);
        assertEquals("Men Slim Fit Cotton Shirt", Shown.read(returned.findViewById(R.id.product_name)));
        String confirmed = Shown.read(returned.findViewById(R.id.address_text));
        assertTrue(confirmed, confirmed.contains("3 Colaba Causeway, Mumbai"));
    }

    @Test
    public void cliqCashRefundChosenAfterAgreeingGoesOnOnceItsWalletIsActivated() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        Activity details = start(details("140000000101"));
        userTaps(details.findViewById(R.id.return_layout));
        Activity reason = start(shadowOf(details).getNextStartedActivity());
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(3);
        settle(reason);
        userTaps(reason.findViewById(R.id.submit_reason));
        settle(reason);
        userTaps(reason.findViewById(R.id.refund_layout));
        settle(reason);
        // he agrees first, then picks CLiQ Cash and activates his wallet in the dialog that comes up
        userTaps(reason.findViewById(R.id.agree_layout));
        userTaps(reason.findViewById(R.id.cliq_cash_header_layout));
        settle(reason);
        Dialog activation = StartRunner.dialogWith(R.id.first_name_field);
        Shown.type(activation.findViewById(R.id.first_name_field), "Ravi");
        Shown.type(activation.findViewById(R.id.last_name_field), "Sen");
        Shown.type(activation.findViewById(R.id.mobile_number_field), "9800000001");
        userTaps(activation.findViewById(R.id.submit_view));
        StartRunner.until(() -> activation.findViewById(R.id.otp_field).getHeight() > 0 && AccountArea.sentOtp(backend, "9800000001") != null);
        Shown.type(activation.findViewById(R.id.otp_field), AccountArea.sentOtp(backend, "9800000001"));
        userTaps(activation.findViewById(R.id.verify_view));
        settle(reason);
        assertTrue(!activation.isShowing());
        userTaps(reason.findViewById(R.id.proceed_button));
        settle(reason);
        showsAlone(reason);
        Shown.shown(reason.findViewById(R.id.continue_button)); // on to the pickup step
    }

    @Test
    public void reviewWrittenFromTheOrderIsListedOnTheProduct() throws Exception {
        Activity details = start(details("140000000101"));
        Shown.tap(details.findViewById(R.id.button_write_review));
        Activity review = start(shadowOf(details).getNextStartedActivity());
        Shown.tap(review.findViewById(R.id.imgStar4));
        settle(review); // the star is posted on its own; the form stays for the title and comment
        Shown.type(review.findViewById(R.id.reviewTitle), "Soft and true to size");
        Shown.type(review.findViewById(R.id.reviewEdit), "Washed it five times and the cotton still feels soft, no shrinking.");
        Shown.tap(review.findViewById(R.id.submitView));
        settle(review);

        // the product's reviews, as its review screen lists them below its form
        Activity product = start(new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class)
                .putExtra("INTENT_PARAM_PRODUCT_ID", "MP1000M"));
        RecyclerView list = product.findViewById(R.id.activity_product_detail_reviews_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Soft and true to size", Shown.read(list.getChildAt(1).findViewById(R.id.item_review_headline)));
    }

    @Test
    public void aSecondPageOfReviewsIsAddedBelowTheFirst() throws Exception {
        List<JsonObject> written = new ArrayList<>();
        for (int day = 1; day <= 25; day++) {
            JsonObject review = new JsonObject();
            review.addProperty("userName", "buyer" + day + "@shop.example");
            review.addProperty("rating", 4);
            review.addProperty("date", String.format("2026-11-%02dT10:00:00", day));
            review.addProperty("headline", "Fits well, day " + day);
            review.addProperty("comment", "Kept its shape and colour after many washes, and the size was right.");
            written.add(review);
        }
        backend.state.put("reviews.byProduct", new ConcurrentHashMap<>(Map.of("MP1000M", written)));
        Activity product = start(new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class)
                .putExtra("INTENT_PARAM_PRODUCT_ID", "MP1000M"));
        RecyclerView list = product.findViewById(R.id.activity_product_detail_reviews_recycler_view);
        List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        });
        // the user scrolls down the first 20 until the other 5 come
        for (int step = 0; step < 10 && ((ReviewsAdapter) list.getAdapter()).getReviews().size() < 25; step++) {
            list.scrollBy(0, list.getHeight());
            settle(product);
        }
        assertEquals(List.of("inserted 21+5"), told);
    }

    /** Care's more-help screen for the first issue not about an order, as the care home reaches it. */
    private Activity moreHelp() throws Exception {
        Activity care = start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class));
        assertEquals("Customer care", Shown.read(care.findViewById(R.id.toolbarTitle)));
        Shown.tap(care.findViewById(R.id.othertext));
        Activity issues = start(shadowOf(care).getNextStartedActivity());
        Shown.tap(((RecyclerView) issues.findViewById(R.id.rv_care_parent_recycler)).getChildAt(0));
        Activity subIssues = start(shadowOf(issues).getNextStartedActivity());
        // the sub-issues' words name the topic chosen ("Payment related")
        assertEquals("Tell us more about your Payment issue", Shown.read(subIssues.findViewById(R.id.txt_order_parent_issue_description)));
        Shown.tap(((RecyclerView) subIssues.findViewById(R.id.list_sub_issues)).getChildAt(0));
        Activity solution = start(shadowOf(subIssues).getNextStartedActivity());
        Shown.tap(solution.findViewById(R.id.call_to_action_layout));
        return start(shadowOf(solution).getNextStartedActivity());
    }

    @Test
    public void ticketRaisedFromTheSelfServeFormShowsInAllTickets() throws Exception {
        Activity help = moreHelp();
        Shown.tap(help.findViewById(R.id.layout_webform));
        fillTheCareForm(help, "Paid 1,299 by card on 12 Dec, no order placed");

        assertTrue(allTickets().contains("Money debited but no order placed"));
    }

    /** The care form's three pages, from the screen that opened it: the template's fields, the attachment, the contact details. */
    private void fillTheCareForm(Activity from, String comment) throws Exception {
        Activity form = start(shadowOf(from).getNextStartedActivity());
        Shown.type(((ViewGroup) form.findViewById(R.id.layout_content)).getChildAt(1), comment);
        Shown.tap(form.findViewById(R.id.button_submit));
        Activity attachment = start(shadowOf(form).getNextStartedActivity());
        Shown.tap(attachment.findViewById(R.id.btn_submit));
        Activity contact = start(shadowOf(attachment).getNextStartedActivity());
        Shown.type(contact.findViewById(R.id.res_mob), "9000000001");
        Shown.tap(contact.findViewById(R.id.submit_button));
        // while it is raised, a dialog shows its progress and nothing else
        List<Dialog> submitting = new ArrayList<>();
        StartRunner.until(() -> {
            ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.progressBarSectionTwo) != null
                    && d.findViewById(R.id.progressBarSectionTwo).getWidth() > 0).forEach(submitting::add);
            return !submitting.isEmpty();
        });
        ViewGroup progress = submitting.get(0).findViewById(R.id.progressBarSectionTwo);
        assertEquals(contact.getString(R.string.please_wait), Shown.read(progress.getChildAt(1)));
        assertEquals(View.GONE, submitting.get(0).findViewById(R.id.doneBarSectionTwo).getVisibility());
        settle(contact);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the screen shows the reference for a while
    }

    /** The texts of all tickets, as the care home's link to them lists them. */
    private List<String> allTickets() throws Exception {
        Activity care = start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class));
        Shown.tap(care.findViewById(R.id.viewAllTickets));
        return StartRunner.texts(start(shadowOf(care).getNextStartedActivity()));
    }

    @Test
    public void issueOfAnOrderRaisedFromTheCareHomesOrdersShowsInAllTickets() throws Exception {
        Activity care = start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class));
        RecyclerView orders = care.findViewById(R.id.ordersList);
        Shown.tap(row(orders, "Linen Kurta"));
        Activity summary = start(shadowOf(care).getNextStartedActivity());
        assertEquals(summary.getString(R.string.cliq_care_track_orders), Shown.read(summary.findViewById(R.id.toolbarTitle)));
        View back = back(summary.findViewById(R.id.toolbar));
        // the confirmed item's questions
        Shown.tap(row(summary.findViewById(R.id.questionsRecycler), "When will my order ship?"));
        Activity question = start(shadowOf(summary).getNextStartedActivity());
        Shown.tap(question.findViewById(R.id.raise_complaint_layout));
        Activity help = start(shadowOf(question).getNextStartedActivity());
        Shown.tap(help.findViewById(R.id.layout_webform));
        fillTheCareForm(help, "It is a gift for the 20th; will it come by then?");

        assertTrue(allTickets().contains("When will my order ship?"));
        Shown.tap(back);
        assertTrue(summary.isFinishing());
    }

    /** The toolbar's back control. */
    private static View back(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no back control");
    }

    /** The shown row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void guestReadsTheCareFaqWithoutAnError() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll(); // logged out
        Activity care = start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class));
        RecyclerView faq = care.findViewById(R.id.faqlist);
        Shown.shown(row(faq, "Returns & Refunds"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void careShowsEachCustomerOnlyTheirOwnTicketsAndOrders() throws Exception {
        Activity help = moreHelp();
        Shown.tap(help.findViewById(R.id.layout_webform));
        fillTheCareForm(help, "Paid 1,299 by card on 12 Dec, no order placed");
        close();

        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        List<String> tickets = allTickets();
        assertTrue(tickets.toString(), !tickets.contains("Money debited but no order placed"));
        List<String> care = StartRunner.texts(start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class)));
        assertTrue(care.toString(), !care.contains("Men Leather Loafers") && !care.contains("Linen Kurta"));
    }

    @Test
    public void careFaqTopicShowsItsQuestionsAndAnAnswer() throws Exception {
        Activity care = start(CRMPhaseTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CRMPhaseTwoActivity.class));
        Shown.tap(row(care.findViewById(R.id.faqlist), "Returns & Refunds"));
        Activity faq = start(shadowOf(care).getNextStartedActivity());
        List<String> texts = StartRunner.texts(faq);
        assertTrue(texts.toString(), texts.contains("How do I return an item?") && texts.contains("When will I get my refund?"));
        Shown.tap(((RecyclerView) faq.findViewById(R.id.faq_list)).getChildAt(1).findViewById(R.id.question_text));
        assertTrue(settle(faq).contains("A refund to CLiQ Cash is instant once the item is picked up; one to the bank takes 5 to 7 working days."));
    }

    /** Asks care for a call back from the more-help screen: the call-back sheet that comes up, once it holds the view. */
    private Dialog askForACallBack(Activity help, int viewId) throws InterruptedException {
        Shown.tap(help.findViewById(R.id.tv_click_to_call));
        return StartRunner.dialogWith(viewId);
    }

    @Test
    public void callBackRequestedFromCareIsPlacedAndThenShownAsPlaced() throws Exception {
        Activity help = moreHelp();
        Dialog offer = askForACallBack(help, R.id.tv_callback);
        // the wait of a call now: one call's minutes (callback.json), as the string's own example says
        assertEquals(help.getString(R.string.calling_slot_later), Shown.read(offer.findViewById(R.id.tv_callback)));
        assertTrue(!offer.findViewById(R.id.layoutStatus1Callback).isShown()); // a call now only: no booking for later beside it
        Shown.tap(offer.findViewById(R.id.layoutStatus2Callback));
        Activity call = start(shadowOf(help).getNextStartedActivity());
        Shown.type(call.findViewById(R.id.et_phone), "9876543210");
        Shown.tap(call.findViewById(R.id.llSubmit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the screen says it is placing the request for a while
        settle(call);

        Dialog placed = askForACallBack(help, R.id.tv_callback_refresh);
        assertEquals(help.getString(R.string.request_placed), Shown.read(placed.findViewById(R.id.tv_callback_refresh)));
    }

    @Test
    public void onlyADeliveredItemOffersAReturnAndOnlyAConfirmedOneACancel() throws Exception {
        Activity delivered = start(details("140000000101"));
        Shown.shown(delivered.findViewById(R.id.return_layout));
        assertEquals(View.GONE, delivered.findViewById(R.id.cancel_layout).getVisibility());
        Activity confirmed = start(details("140000000102"));
        assertEquals(View.GONE, confirmed.findViewById(R.id.return_layout).getVisibility());
        Shown.shown(confirmed.findViewById(R.id.cancel_layout));
    }

    @Test
    public void cashOnDeliveryReturnIsRefundedToTheBankAccountTheCustomerAdds() throws Exception {
        Activity reason = ravisReturnRefundedToTheBankAccountHeAdds();
        assertEquals("HDFC Bank", Shown.read(reason.findViewById(R.id.branch_name_text_view)));
    }

    @Test
    public void pickupAddressStepOfAnEmptyAddressBookOpensTheFormForTheFirstAddress() throws Exception {
        Activity reason = ravisReturnRefundedToTheBankAccountHeAdds();
        userTaps(reason.findViewById(R.id.agree_layout));
        userTaps(reason.findViewById(R.id.proceed_button));
        settle(reason);
        userTaps(reason.findViewById(R.id.continue_button));
        settle(reason);
        showsAlone(reason);
        assertEquals("No address found", Shown.read(reason.findViewById(R.id.empty_message)));
        assertEquals("Add your first address", Shown.read(reason.findViewById(R.id.empty_message_subtitle)));
        userTaps(reason.findViewById(R.id.empty_message_subtitle));
        assertEquals(AddNewAddressActivity.class.getName(), shadowOf(reason).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ravi's return of his cash-on-delivery order (he has no address in his book), refunded to the bank account he adds on the way. */
    private Activity ravisReturnRefundedToTheBankAccountHeAdds() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        Activity reason = returnRefundedTo("140000000100", R.id.bank_account_header_layout);
        userTaps(reason.findViewById(R.id.bank_not_added_view));
        Intent add = shadowOf(reason).getNextStartedActivity();
        Activity bank = start(add);
        Shown.type(bank.findViewById(R.id.field_account_holder_name), "Asha Rao");
        Shown.type(bank.findViewById(R.id.field_bank_name), "HDFC Bank");
        Shown.type(bank.findViewById(R.id.field_ifsc), "HDFC0001234");
        Shown.type(bank.findViewById(R.id.field_account_number), "123456789012");
        Shown.type(bank.findViewById(R.id.field_confirm_account_number), "123456789012");
        userTaps(bank.findViewById(R.id.button_submit));
        settle(bank);
        assertTrue(bank.isFinishing());
        shadowOf(reason).receiveResult(add, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        settle(reason);
        return reason;
    }

    @Test
    public void returnReasonWithIssuesNeedsAnIssueChosen() throws Exception {
        Activity details = start(details("140000000101"));
        userTaps(details.findViewById(R.id.return_layout));
        Activity reason = start(shadowOf(details).getNextStartedActivity());
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(1);
        settle(reason);
        userTaps(reason.findViewById(R.id.submit_reason));
        settle(reason);
        assertEquals(reason.getString(R.string.choose_sub_reason), ShadowToast.getTextOfLatestToast());
        assertNull(reason.findViewById(R.id.refund_layout));
    }

    @Test
    public void shortReviewIsRefusedAndNothingIsPosted() throws Exception {
        Activity review = start(new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class)
                .putExtra("INTENT_PARAM_PRODUCT_ID", "MP1000M"));
        Shown.tap(review.findViewById(R.id.imgStar5));
        Shown.type(review.findViewById(R.id.reviewTitle), "Great");
        EditText comment = review.findViewById(R.id.reviewEdit);
        Shown.type(comment, "Nice shirt.");
        Shown.tap(review.findViewById(R.id.submitView));
        settle(review);
        assertEquals(review.getString(R.string.review_min_comment_err), comment.getError().toString());
        assertTrue(((ReviewsAdapter) ((RecyclerView) review.findViewById(R.id.activity_product_detail_reviews_recycler_view)).getAdapter()).getReviews().isEmpty());
    }

    @Test
    public void careTopicWithAShortPageIdOpensThatPage() throws Exception {
        // the topics as the care home hands them to its other-issues screen: icon|title|subtitle|page id
        HomePageMBoxComponents topics = new Gson().fromJson("{\"items\":[{\"cmsParagraphComponent\":"
                + "{\"content\":\"orders.svg|Orders|Track, change or find an order|faq\"}}]}", HomePageMBoxComponents.class);
        Activity issues = start(new Intent(RuntimeEnvironment.getApplication(), OtherIssuesActivity.class).putExtra("ALLHELP_TOPIC", topics));
        Shown.tap(((RecyclerView) issues.findViewById(R.id.rv_care_main_recycler)).getChildAt(0).findViewById(R.id.card));
        assertEquals("faq", shadowOf(issues).getNextStartedActivity().getStringExtra("pageID"));
    }
}
