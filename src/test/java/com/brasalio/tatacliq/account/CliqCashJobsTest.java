package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapters.CliqCashFilterAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import in.dortarix.services.HyperServices;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.backend.Backend;

/**
 * CLiQ Cash's top-up, transactions and transaction detail, and the gift card page's cashback offers, from the launcher
 * as Asha (an active wallet), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CliqCashJobsTest {
    /** Asha's payment of her order 140000000101, as the transactions name it. */
    private static final String PAID = "Paid for Men Slim Fit Cotton Shirt, Slim Fit Chinos";
    /** The gift card's first cashback offer, as giftcards.json describes it. */
    private static final String TEN_PERCENT = "Get 10% cashback up to ₹500 on a gift card of ₹2,000 or more";
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** The app's main screen, which the launcher opened. */
    private ActivityController<?> home;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.state.clear();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @org.junit.After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(c);
        return c.setup().get();
    }

    /** From the launcher, Asha logs in from the account tab and opens CLiQ Cash, which shows her balance. */
    private Activity cliqCash() throws Exception {
        // 2,000 added and 499.50 refunded, 750 paid
        return wallet(loggedIn(), "1749.50");
    }

    /** From the launcher, Asha logs in from the account tab, which shows her name. */
    private MainActivity loggedIn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        StartRunner.startProviders(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        started.add(splash);
        splash.setup();
        StartRunner.awaitProperties();
        MainActivity main = (MainActivity) next(splash.get());
        home = started.get(started.size() - 1);
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", false);
        accountTab(main);
        LoginActivity login = (LoginActivity) next(main);
        Shown.type(login.findViewById(R.id.edtPhone), "asha@shop.example");
        Shown.type(login.findViewById(R.id.edtPassword), "asha-secret");
        Shown.tap(login.findViewById(R.id.txtVLogin));
        StartRunner.until(login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        StartRunner.until(() -> shows(main, "Asha Rao"));
        return main;
    }

    private static void accountTab(MainActivity main) {
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
    }

    /** CLiQ Cash from the account tab, once it shows that balance and its recent transactions. */
    private Activity wallet(MainActivity main, String balance) throws Exception {
        StartRunner.until(() -> shows(main, "Asha Rao"));
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        StartRunner.until(() -> shows(wallet, balance) && wallet.findViewById(R.id.viewAllTransactions).isShown());
        return wallet;
    }

    /** CLiQ Cash's transactions, from its View all, once they are listed. */
    private Activity transactions() throws Exception {
        Activity wallet = cliqCash();
        Shown.tap(wallet.findViewById(R.id.viewAllTransactions));
        Activity transactions = next(wallet);
        StartRunner.until(() -> shows(transactions, "Gift card added"));
        return transactions;
    }

    private static boolean shows(Activity a, String text) {
        return StartRunner.texts(a).toString().contains(text);
    }

    /** The item of a list that shows these words. */
    private static View item(ViewGroup list, String words) {
        for (int i = 0; i < Shown.shown(list).getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(words)) {
                return child;
            }
        }
        throw new AssertionError("no item of the list reads " + words + ": " + texts(list));
    }

    /** The words that a view shows, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : views(view, TextView.class)) {
            if (text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The words that a user reads on the line of that text: the shown texts level with it, left to right,
     * a space where a gap parts two of them.
     */
    private static String line(View text) {
        int top = at(Shown.shown(text))[1];
        List<TextView> level = new ArrayList<>();
        for (TextView t : views(text.getRootView(), TextView.class)) {
            if (t.isShown() && t.length() > 0 && at(t)[1] < top + text.getHeight() && top < at(t)[1] + t.getHeight()) {
                level.add(t);
            }
        }
        level.sort(Comparator.comparingInt(t -> at(t)[0]));
        StringBuilder words = new StringBuilder();
        int right = Integer.MAX_VALUE;
        for (TextView t : level) {
            words.append(at(t)[0] > right ? " " : "").append(Shown.read(t));
            right = at(t)[0] + t.getWidth();
        }
        return words.toString();
    }

    /** Where the view stands in its window. */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** The views of that type in a view, itself included, in layout order. */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> views = new ArrayList<>();
        if (type.isInstance(view)) {
            views.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return views;
    }

    /** CLiQ Cash's top-up, from its Top up, once its amount field says what it takes. */
    private Activity topUp() throws Exception {
        Activity wallet = cliqCash();
        // the page shows its Top up once its sections have come (it starts without them)
        StartRunner.until(() -> wallet.findViewById(R.id.btnTopup).isShown());
        Shown.tap(wallet.findViewById(R.id.btnTopup));
        Activity topUp = next(wallet);
        TextInputLayout amountLayout = topUp.findViewById(R.id.amount_input_layout);
        StartRunner.until(() -> String.valueOf(amountLayout.getHint()).startsWith("Other amount"));
        assertEquals("Other amount  ₹100 - ₹10,000", String.valueOf(Shown.shown(amountLayout).getHint()));
        // the top-up's own cashback offer, not a gift card's
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertEquals("Get 5% cashback up to ₹250 on top-up of ₹1,000 and above*", Shown.read(topUp.findViewById(R.id.giftcard_tv_offers)));
        return topUp;
    }

    /** The gift card page, from the account tab, once its cashback offers are listed. */
    private Activity giftCardOffers() throws Exception {
        MainActivity main = loggedIn();
        Shown.tap(main.findViewById(R.id.tv_gift_card));
        Activity giftCards = next(main);
        RecyclerView offers = giftCards.findViewById(R.id.recyclerViewOfferedCashbacks);
        StartRunner.until(() -> offers.getChildCount() > 0 && !StartRunner.callsInFlight());
        return giftCards;
    }

    /** A tap on the words of a text view's link, where the user reads them. */
    private static void tapLink(View view, String words) {
        TextView text = Shown.shown((TextView) view);
        int at = text.getText().toString().indexOf(words) + words.length() / 2;
        android.text.Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = text.getTotalPaddingTop() + (layout.getLineTop(layout.getLineForOffset(at)) + layout.getLineBottom(layout.getLineForOffset(at))) / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void theGiftCardPageListsItsCashbackOffersAndAnOffersTermsOpen() throws Exception {
        Activity giftCards = giftCardOffers();
        RecyclerView offers = giftCards.findViewById(R.id.recyclerViewOfferedCashbacks);
        // the gift card's two offers (the top-up's is the top-up page's), each with its terms link and its icon
        assertEquals(2, offers.getChildCount());
        assertEquals(List.of(TEN_PERCENT + "  T&C apply"), texts(Shown.shown(offers.getChildAt(0))));
        assertEquals(List.of("Get a flat ₹150 cashback on a gift card of ₹1,500 or more  T&C apply"), texts(Shown.shown(offers.getChildAt(1))));
        Shown.shown(offers.getChildAt(1).findViewById(R.id.actionIcon));
        tapLink(offers.getChildAt(0).findViewById(R.id.offerDesc), "T&C apply");
        android.app.Dialog terms = StartRunner.dialogWith(R.id.maxCashbackView);
        assertEquals(TEN_PERCENT, Shown.read(terms.findViewById(R.id.offerDescView)));
        assertEquals("Maximum cashback ₹500", line(terms.findViewById(R.id.maxCashbackView)));
        assertEquals("Offer ends on 31st Mar, 2030 | 11:59 AM", line(terms.findViewById(R.id.endDateView)));
        assertEquals("To know more refer to  Terms & Conditions", Shown.read(terms.findViewById(R.id.termsView)));
        tapLink(terms.findViewById(R.id.termsView), "Terms & Conditions");
        Intent page = shadowOf(giftCards).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "/cashback-offers-tnc", page.getStringExtra("INTENT_PARAM_URL"));
        try (java.io.InputStream text = new java.net.URL(page.getStringExtra("INTENT_PARAM_URL")).openStream()) {
            assertTrue(new String(text.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>Cashback offers: terms and conditions</h1>"));
        }
        Shown.tap(terms.findViewById(R.id.closeButton));
        assertFalse(terms.isShowing());
    }

    @Test
    public void aCheckBalanceTappedBeforeThePagesInfoHasComeOpensTheBalanceCheck() throws Exception {
        MainActivity main = loggedIn();
        Shown.tap(main.findViewById(R.id.tv_gift_card));
        // a slow network: the calls that the gift card page makes as it opens wait to be let through
        List<Runnable> held = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        Activity giftCards;
        try {
            giftCards = next(main);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // its cashback offers (its last call) come, its product info not yet
        held.get(held.size() - 1).run();
        RecyclerView offers = giftCards.findViewById(R.id.recyclerViewOfferedCashbacks);
        StartRunner.until(() -> offers.getChildCount() > 0 && !StartRunner.callsInFlight());
        Shown.tap(giftCards.findViewById(R.id.layoutGiftCardRedeem));
        // the balance check's dialog, or the top-up's
        StartRunner.until(() -> shownDialog() != null && (shownDialog().findViewById(R.id.checkButton) != null || shownDialog().findViewById(R.id.redem_button) != null));
        assertNotNull("the top-up opened", shownDialog().findViewById(R.id.checkButton));
        assertEquals("Check balance", Shown.read(shownDialog().findViewById(R.id.checkButton)));
    }

    /** The dialog shown last that still shows. */
    private static android.app.Dialog shownDialog() {
        android.app.Dialog shown = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            shown = dialog.isShowing() ? dialog : shown;
        }
        return shown;
    }

    /** The send page of the gift card page's first offer, from its icon, once its offer shows. */
    private Activity sendPage() throws Exception {
        Activity giftCards = giftCardOffers();
        RecyclerView offers = giftCards.findViewById(R.id.recyclerViewOfferedCashbacks);
        Shown.tap(offers.getChildAt(0).findViewById(R.id.actionIcon));
        Activity send = next(giftCards);
        StartRunner.until(() -> send.findViewById(R.id.cashback_offer_text).isShown());
        return send;
    }

    @Test
    public void anOffersIconOpensThePageOfItsGiftCardWithThatOffer() throws Exception {
        Activity send = sendPage();
        assertEquals("Get 10% cashback up to ₹500 on gift voucher of ₹2,000 and above*", Shown.read(send.findViewById(R.id.cashback_offer_text)));
    }

    @Test
    public void theSendPagesTermsLinkOpensTheCashbackOffersTerms() throws Exception {
        Activity send = sendPage();
        assertEquals("Cashback T&C apply", Shown.read(send.findViewById(R.id.cashback_offer_tnc)));
        tapLink(send.findViewById(R.id.cashback_offer_tnc), "T&C");
        Intent page = shadowOf(send).getNextStartedActivity();
        assertNotNull("a tap on T&C opens no page", page);
        assertEquals(backend.baseUrl() + "/cashback-offers-tnc", page.getStringExtra("INTENT_PARAM_URL"));
    }

    @Test
    public void aPriceCardOpensTheGiftCardsDetailsWithItsAmount() throws Exception {
        Activity giftCards = giftCardOffers();
        RecyclerView prices = giftCards.findViewById(R.id.egv_recycler_view);
        assertEquals(List.of("₹500", "₹1,000", "₹2,000"), texts(prices));
        Shown.tap(prices.getChildAt(0).findViewById(R.id.tv_price));
        Activity details = next(giftCards);
        assertEquals("₹500", Shown.read(details.findViewById(R.id.amount_layout).findViewById(R.id.amountInput)));
    }

    @Test
    public void aTopUpPaidByCardRaisesTheBalanceByItsAmount() throws Exception {
        Activity topUp = topUp();
        String balance = Shown.read(topUp.findViewById(R.id.btnBalanceText));
        assertTrue(balance, balance.contains("1749.50"));
        Shown.type(topUp.findViewById(R.id.amount_input), "500");
        assertEquals("Top up", Shown.read(topUp.findViewById(R.id.submit_button)));
        Shown.tap(topUp.findViewById(R.id.submit_button));
        Activity payment = next(topUp);
        // the payment of the top-up: its amount, the bag total of the price breakup
        StartRunner.until(() -> shows(payment, "Bag total") && payment.findViewById(R.id.layoutPriceBreakupContainer).getHeight() > 0);
        View total = item(payment.findViewById(R.id.layoutPriceBreakupContainer), payment.getString(R.string.label_price_breakup_bag_total));
        assertEquals("₹500", Shown.read(total.findViewById(R.id.mylist_item_name)));
        // paid by card, which the payment service charges
        RecyclerView modes = payment.findViewById(R.id.price_breakup_recycler_view);
        StartRunner.until(() -> card(modes) != null);
        View cardRow = card(modes);
        Shown.tap(cardRow.findViewById(R.id.action_layout));
        EditText number = cardRow.findViewById(R.id.cardNumberField);
        StartRunner.until(() -> number.isShown() && number.getHeight() > 0);
        number.requestFocus();
        Shown.type(number, "4111111111111111");
        cardRow.findViewById(R.id.expiryField).requestFocus();
        StartRunner.until(() -> ((PaymentModeAdapter) modes.getAdapter()).getBinValidationResponse() != null && !StartRunner.callsInFlight());
        Shown.type(cardRow.findViewById(R.id.expiryField), "Asha Rao");
        Shown.type(cardRow.findViewById(R.id.cvvField), "123");
        Shown.shown((Spinner) cardRow.findViewById(R.id.monthSpinner)).setSelection(12);
        Shown.shown((Spinner) cardRow.findViewById(R.id.yearSpinner)).setSelection(2);
        HyperServices.setPaymentStatus("CHARGED");
        Activity confirmation;
        try {
            Shown.tap(payment.findViewById(R.id.title_text));
            confirmation = next(payment);
        } finally {
            HyperServices.setPaymentStatus(null);
        }
        StartRunner.until(() -> shows(confirmation, confirmation.getString(R.string.egv_topup_order_placed)));
        // the amount reads once on its line, the amount paid on its own labelled line
        assertEquals("₹500", line(confirmation.findViewById(R.id.egvAmountText)));
        assertEquals("Amount paid 500", line(confirmation.findViewById(R.id.egvAmountFractionText)));
        // home from the confirmation, and CLiQ Cash again from the account tab: 500 more, the top-up its newest transaction
        Shown.tap(confirmation.findViewById(R.id.skipTextView));
        home.newIntent(shadowOf(confirmation).getNextStartedActivity());
        MainActivity main = (MainActivity) home.get();
        accountTab(main);
        Activity wallet = wallet(main, "2249.50");
        assertEquals("CLiQ Cash top-up", names(wallet.findViewById(R.id.transactionsHolderLayout)).get(0));
    }

    /** The card payment's row of the checkout's payment modes, once it shows. */
    public static View card(RecyclerView modes) {
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (modes.getChildViewHolder(modes.getChildAt(i)) instanceof CardPaymentHolder) {
                return modes.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTopUpsTermsLinkOpensTheCashbackOffersTerms() throws Exception {
        Activity topUp = topUp();
        assertEquals("*Terms & Conditions apply", Shown.read(topUp.findViewById(R.id.tv_tnc_cliq)));
        tapLink(topUp.findViewById(R.id.tv_tnc_cliq), "Terms & Conditions");
        Intent page = shadowOf(topUp).getNextStartedActivity();
        assertNotNull("a tap on Terms & Conditions opens no page", page);
        assertEquals(backend.baseUrl() + "/cashback-offers-tnc", page.getStringExtra("INTENT_PARAM_URL"));
    }

    @Test
    public void anAmountOutsideTheTopUpsRangeIsRefusedWithTheRange() throws Exception {
        Activity topUp = topUp();
        Shown.type(topUp.findViewById(R.id.amount_input), "50");
        TextInputLayout amountLayout = topUp.findViewById(R.id.amount_input_layout);
        assertEquals("Enter an amount between ₹100 - ₹10,000", String.valueOf(Shown.shown(amountLayout).getError()));
        assertFalse(topUp.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void theTransactionsAreFilteredByType() throws Exception {
        Activity transactions = transactions();
        RecyclerView list = transactions.findViewById(R.id.transaction_list);
        assertEquals(List.of(PAID, "Refund for your order", "Gift card added"), names(list));
        Shown.tap(item(transactions.findViewById(R.id.tab_list), "Money paid"));
        StartRunner.until(() -> !shows(transactions, "Gift card added"));
        assertEquals(List.of(PAID), names(list));
    }

    @Test
    public void aTapOnATypeTabHandsItsTypeToTheScreenOnce() throws Exception {
        Activity transactions = transactions();
        RecyclerView tabs = transactions.findViewById(R.id.tab_list);
        // the screen's own handling, watched
        List<String> handled = new ArrayList<>();
        CliqCashFilterAdapter.FilterTabListener screen = (CliqCashFilterAdapter.FilterTabListener) transactions;
        java.lang.reflect.Field listener = CliqCashFilterAdapter.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(tabs.getAdapter(), (CliqCashFilterAdapter.FilterTabListener) type -> {
            handled.add(type);
            screen.onTabSelected(type);
        });
        Shown.tap(item(tabs, "Money paid"));
        assertEquals(List.of("PAID"), handled);
    }

    /** The names of the transactions that a list shows. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.txt_trans_name);
            if (name != null && name.isShown()) {
                names.add(Shown.read(name));
            }
        }
        return names;
    }

    @Test
    public void theTransactionsOfADateRangeAreShownOnceItIsApplied() throws Exception {
        Activity transactions = transactions();
        // the last tab, swiped to
        RecyclerView tabs = transactions.findViewById(R.id.tab_list);
        tabs.scrollToPosition(tabs.getAdapter().getItemCount() - 1);
        StartRunner.until(() -> texts(tabs).contains("Date range"));
        Shown.tap(item(tabs, "Date range"));
        Activity dates = next(transactions);
        CalendarPickerView calendar = dates.findViewById(R.id.datePickerCalendarView);
        // the refund's month (the refund 64 days ago, as cliqcash.json dates it; the others over a month before and after), scrolled to
        LocalDate refund = LocalDate.now().minusDays(64);
        String month = refund.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
        String last = String.valueOf(refund.lengthOfMonth());
        calendar.scrollToDate(Date.from(refund.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        StartRunner.until(() -> day(calendar, month, last) != null);
        Shown.tap(day(calendar, month, "1"));
        Shown.tap(day(calendar, month, last));
        assertEquals(last, Shown.read(dates.findViewById(R.id.date_end_day_textview)));
        assertEquals("Apply now", Shown.read(dates.findViewById(R.id.apply_date_picker)));
        Shown.tap(dates.findViewById(R.id.apply_date_picker));
        assertTrue(dates.isFinishing());
        shadowOf(transactions).receiveResult(dates.getIntent(), shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        StartRunner.until(() -> !shows(transactions, "Gift card added"));
        assertEquals(List.of("Refund for your order"), names(transactions.findViewById(R.id.transaction_list)));
    }

    /** The day of that month (as its title reads) that the calendar shows, or null. */
    private static View day(CalendarPickerView calendar, String month, String day) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            MonthView monthView = (MonthView) calendar.getChildAt(i);
            if (!texts(monthView).contains(month)) {
                continue;
            }
            for (CalendarCellView cell : views(monthView, CalendarCellView.class)) {
                if (cell.isCurrentMonth() && cell.getDayOfMonthTextView().getText().toString().equals(day)) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void aPaymentOpenedFromTheTransactionsShowsItsOrdersProducts() throws Exception {
        Activity transactions = transactions();
        Shown.tap(item(transactions.findViewById(R.id.transaction_list), PAID));
        Activity detail = next(transactions);
        assertEquals("Amount paid", Shown.read(detail.findViewById(R.id.transaction_top_label)));
        assertEquals("CliQ Cash order: 140000000101", Shown.read(detail.findViewById(R.id.txt_single_order)));
        RecyclerView products = detail.findViewById(R.id.order_list);
        Shown.shown(item(products, "Men Slim Fit Cotton Shirt | Qty 1"));
        Shown.shown(item(products, "Slim Fit Chinos | Qty 1"));
        // what CLiQ Cash is for
        View feature = item(detail.findViewById(R.id.icon_list), detail.getResources().getStringArray(R.array.featureHeading)[0]);
        assertEquals(detail.getResources().getStringArray(R.array.featureSubText)[0], Shown.read(feature.findViewById(R.id.promoTxtID)));
    }
}
