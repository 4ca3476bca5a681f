package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The account tab's other jobs: notification settings, Help & Services, the shop's own
 * web pages, published reviews, sending a gift card, promotional CLiQ Cash and Google sign-in, from
 * the launcher through the account tab, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountLinksJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.state.clear();
        System.clearProperty("gms.signin.account");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        System.clearProperty("gms.signin.account");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Starts the app from the launcher and follows it to MainActivity. */
    private MainActivity launch() throws Exception {
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartRunner.awaitProperties();
        return (MainActivity) next(splash);
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    private static boolean shows(Activity a, String text) {
        return StartRunner.texts(a).contains(text);
    }

    /** A second tap, not a double tap, for the screens' safe click listeners. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The account tab's log-in screen (by e-mail), for a guest. */
    private LoginActivity accountTab(MainActivity main) throws Exception {
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", false);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        return (LoginActivity) next(main);
    }

    /** From the launcher, the customer logs in from the account tab, which then shows her name. */
    private MainActivity loggedIn(String user, String password, String name) throws Exception {
        MainActivity main = launch();
        LoginActivity login = accountTab(main);
        Shown.type(login.findViewById(R.id.edtPhone), user);
        Shown.type(login.findViewById(R.id.edtPassword), password);
        Shown.tap(login.findViewById(R.id.txtVLogin));
        StartRunner.until(login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        StartRunner.until(() -> shows(main, name));
        return main;
    }

    /** The account tab's tab of that title (Useful links, Reviews...), tapped. */
    private static void tab(MainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.tl_my_account);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                Shown.tap(tabs.getTabAt(i).view);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The page a web screen opened, as the stand-in serves it: its status, then its text. */
    private static String[] page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[]{String.valueOf(status), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    /** Opens the web screen that this one started and gives the title of the page its web view loaded, as served. */
    private String webPageTitle(Activity from) throws Exception {
        Activity web = next(from);
        assertEquals("com.brasalio.tatacliq.activities.WebViewActivity", web.getClass().getName());
        WebView view = findWebView(web.getWindow().getDecorView());
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.baseUrl() + "/"));
        String[] served = page(url);
        assertEquals(url, "200", served[0]);
        return served[1].replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1");
    }

    /** The text view under v that reads those words, or null. */
    private static TextView findText(View v, String words) {
        if (v instanceof TextView && words.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Useful links → Notification settings, once the server's settings have come. */
    private Activity notificationSettings(MainActivity main) throws Exception {
        tab(main, main.getString(R.string.text_useful_links));
        Shown.tap(main.findViewById(R.id.account_menu_manage_notification));
        Activity settings = next(main);
        StartRunner.until(() -> settings.findViewById(R.id.smsContainer).isShown());
        return settings;
    }

    // ---- the jobs, from the account tab

    @Test
    public void notificationSettingsShowTheMessageAndKeepTheSmsChoice() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        Activity settings = notificationSettings(main);
        assertTrue(Shown.read(settings.findViewById(R.id.msgTv)).startsWith("We send your order's updates"));
        assertTrue(shows(settings, settings.getString(R.string.notification_channel_sms)));
        SwitchCompat sms = settings.findViewById(R.id.smsSwitch);
        assertTrue(Shown.shown(sms).isChecked());
        Shown.tap(settings.findViewById(R.id.smsContainer));
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse(sms.isChecked());

        // the screen opened again reads the choice kept
        settings.finish();
        pause();
        Activity again = notificationSettings(main);
        assertFalse(((SwitchCompat) again.findViewById(R.id.smsSwitch)).isChecked());
    }

    @Test
    public void helpAndServicesRowsOpenTheirPagesAndOrders() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        tab(main, main.getString(R.string.text_useful_links));
        Shown.tap(main.findViewById(R.id.account_menu_help_n_services));
        Activity help = next(main);
        assertEquals(help.getString(R.string.help_and_service), Shown.read(help.findViewById(R.id.toolbarTitle)));
        int[] rows = {R.id.layout_help_about_us, R.id.layout_help_faq_returns_exchanges, R.id.layout_help_faq, R.id.layout_help_faq_cancellations};
        String[] pages = {"About us", "Returns and exchanges", "Frequently asked questions", "Cancellation policy"};
        for (int i = 0; i < rows.length; i++) {
            pause();
            Shown.tap(help.findViewById(rows[i]));
            assertEquals(pages[i], webPageTitle(help));
        }
        pause();
        assertEquals(help.getString(R.string.help_order_status), Shown.read(help.findViewById(R.id.layout_help_order_status).findViewById(R.id.menuTitle)));
        Shown.tap(help.findViewById(R.id.layout_help_order_status));
        assertEquals("com.brasalio.tatacliq.activities.OrderHistoryActivity", shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertEquals(help.getString(R.string.customerCare), Shown.read(help.findViewById(R.id.layout_help_customer_care).findViewById(R.id.helpTitle)));
        pause();
        Shown.tap(help.findViewById(R.id.layout_help_customer_care));
        android.app.Dialog care = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(care.isShowing());
        StartRunner.until(() -> care.findViewById(android.R.id.message).getHeight() > 0);
        assertEquals(help.getString(R.string.customer_care_number), Shown.read(care.findViewById(android.R.id.message)));
    }

    @Test
    public void usefulLinksOpenTheShopsOwnPages() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        tab(main, main.getString(R.string.text_useful_links));
        int[] links = {R.id.account_menu_about_us, R.id.acc_menu_privacy_policy, R.id.account_menu_terms_cod};
        String[] pages = {"About us", "Privacy policy", "Terms of payment"};
        for (int i = 0; i < links.length; i++) {
            pause();
            Shown.tap(main.findViewById(links[i]));
            assertEquals(pages[i], webPageTitle(main));
        }
    }

    @Test
    public void theLogInScreensHelpLinkOpensTheHelpPage() throws Exception {
        LoginActivity login = accountTab(launch());
        Shown.tap(login.findViewById(R.id.loginHelpLink));
        assertEquals("Help & Support", webPageTitle(login));
    }

    @Test
    public void publishedReviewsListTheReviewsTheCustomerWrote() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        // written as the rating journey's review form writes it
        HttpService.getInstance().submitReviews("MP1000M", "1", null, "Soft cotton, true to size", "Good fit", 4).blockingFirst();
        tab(main, main.getString(R.string.lbl_my_account_my_reviews));
        StartRunner.until(() -> !StartRunner.callsInFlight()); // the tab's pending reviews have come
        Shown.tap(main.findViewById(R.id.ll_published));
        RecyclerView list = main.findViewById(R.id.review_recycler_view);
        StartRunner.until(() -> shows(main, "Soft cotton, true to size"));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Men Slim Fit Cotton Shirt", Shown.read(findText(row, "Men Slim Fit Cotton Shirt")));
        assertEquals("Good fit", Shown.read(row.findViewById(R.id.mRDValueText)));
        assertEquals("Soft cotton, true to size", Shown.read(findText(row, "Soft cotton, true to size")));
        assertEquals("4", Shown.read(row.findViewById(R.id.ratingText)));
        assertEquals(main.getString(R.string.review_edit), Shown.read(row.findViewById(R.id.specialPriceParamerText)));
        assertEquals(1, list.getAdapter().getItemCount() - 1); // her one review, and the list's footer
        // which offers no more reviews: there are none
        assertFalse(StartRunner.texts(main).toString(), shows(main, main.getString(R.string.message_load_more_initial)));
        assertFalse(ShadowToast.showedToast("Something went wrong"));
    }

    @Test
    public void publishedReviewsThatFailedToComeAreListedOnRetry() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        HttpService.getInstance().submitReviews("MP1000M", "1", null, "Soft cotton, true to size", "Good fit", 4).blockingFirst();
        tab(main, main.getString(R.string.lbl_my_account_my_reviews));
        StartRunner.until(() -> shows(main, "Men Leather Loafers") && !StartRunner.callsInFlight()); // the tab's pending reviews have come
        TextView retry = main.findViewById(R.id.review_empty_action);
        backend.route("GET", "v2/mpl/users/{username}/viewApprovedUserReview", r -> Backend.Response.error(500, "reviews are down"));
        try {
            Shown.tap(main.findViewById(R.id.ll_published));
            StartRunner.until(() -> retry.isShown() && main.getString(R.string.text_retry).contentEquals(retry.getText()));
        } finally {
            new stubs.backend.ReviewsArea().register(backend);
        }
        // the published tab, still chosen, lists her review once it comes
        pause();
        Shown.tap(retry);
        StartRunner.until(() -> !StartRunner.callsInFlight() && main.findViewById(R.id.review_recycler_view).isShown());
        assertTrue(StartRunner.texts(main).toString(), shows(main, "Soft cotton, true to size"));
    }

    /** Gift card → Send a gift card, for someone else, as Asha. */
    private Activity sendGiftCardToSomeoneElse() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        Shown.tap(main.findViewById(R.id.tv_gift_card));
        Activity giftCards = next(main);
        // the page takes the tap once it knows the wallet is active (its gift card info, fetched as it opens)
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertEquals(giftCards.getString(R.string.gift_card), Shown.read(giftCards.findViewById(R.id.viewGiftCardBalance)));
        Shown.tap(giftCards.findViewById(R.id.viewGiftCardBalance));
        Activity form = next(giftCards);
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertEquals("Asha Rao", Shown.read(form.findViewById(R.id.sender_name_text)));
        Shown.tap(form.findViewById(R.id.other_option_layout));
        StartRunner.until(() -> form.findViewById(R.id.recipient_name_layout).getHeight() > 0);
        assertEquals(form.getString(R.string.send_gift_card_recipient_name), String.valueOf(((TextInputLayout) Shown.shown(form.findViewById(R.id.recipient_name_layout))).getHint()));
        return form;
    }

    @Test
    public void aGiftCardIsSentToSomeoneElseFromTheGiftCardPage() throws Exception {
        Activity form = sendGiftCardToSomeoneElse();
        Shown.type(form.findViewById(R.id.recipientNameInput), "Kiran");
        Shown.type(form.findViewById(R.id.recipientEmailInput), "kiran@shop.example");
        Shown.type(form.findViewById(R.id.confirmEmailInput), "kiran@shop.example");
        Shown.type(form.findViewById(R.id.messageInput), "Happy birthday!");
        RecyclerView amounts = form.findViewById(R.id.amount_list);
        StartRunner.until(() -> amounts.findViewHolderForAdapterPosition(0) != null);
        Shown.tap(amounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtPrice));
        assertEquals(form.getString(R.string.continue_txt), Shown.read(form.findViewById(R.id.continue_button)));
        Shown.tap(form.findViewById(R.id.continue_button));
        Activity checkout = next(form);
        assertEquals("com.brasalio.tatacliq.activities.CheckoutActivity", checkout.getClass().getName());
    }

    @Test
    public void promotionalCliqCashShowsItsCardAndListsTheCredits() throws Exception {
        MainActivity main = loggedIn("tara@shop.example", "tara-secret", "Tara Das");
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        StartRunner.until(() -> wallet.findViewById(R.id.promoCliqCard).isShown());
        assertTrue(shows(wallet, wallet.getString(R.string.promo_cliq_cash_title)));
        Shown.tap(wallet.findViewById(R.id.promoCliqCard));
        Activity promo = next(wallet);
        assertEquals("₹350.00", Shown.read(promo.findViewById(R.id.cliq_cash_promotional_amount_text)).replace(",", ""));
        RecyclerView credits = promo.findViewById(R.id.cliq_cash_promo_cash_transaction_recycler_view);
        StartRunner.until(() -> credits.getAdapter() != null && credits.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, credits.getAdapter().getItemCount());
        String first = Shown.read(credits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amountText));
        assertTrue(first, first.contains("250"));
        assertTrue(Shown.read(credits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dateText)).startsWith("Expiring on: "));
    }

    @Test
    public void aGoogleAccountOfANewEmailSignsUpAndIsLoggedIn() throws Exception {
        System.setProperty("gms.signin.account", "dev@shop.example");
        LoginActivity login = accountTab(launch());
        googleSignIn(login);
        StartRunner.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("dev@shop.example", HttpService.getInstance().getAppCustomer().getEmailId());
    }

    /** Taps Google on the log-in screen; the sign-in screen (the host's, as the system's) answers with the device's account. */
    private static void googleSignIn(LoginActivity login) throws Exception {
        StartRunner.until(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        Shown.tap(login.findViewById(R.id.llGoogle));
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
    }

    // ---- the rules the jobs rest on

    @Test
    public void aGoogleAccountOfAKnownEmailLogsThatCustomerInAndNoneCancels() throws Exception {
        LoginActivity login = accountTab(launch());
        googleSignIn(login); // no account on the device: cancelled, nobody logged in
        pause();
        assertFalse(login.isFinishing());
        assertEquals(null, HttpService.getInstance().getAppCustomer());

        System.setProperty("gms.signin.account", "asha@shop.example");
        pause();
        googleSignIn(login);
        StartRunner.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("C1001", HttpService.getInstance().getAppCustomer().getCustomerId());
        assertEquals("Asha", HttpService.getInstance().getAppCustomer().getFirstName());
    }

    @Test
    public void pastTheToggleLimitTheSmsChoiceIsRevertedAndNotSent() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        Activity settings = notificationSettings(main);
        SwitchCompat sms = settings.findViewById(R.id.smsSwitch);
        // three toggles are allowed (numberOfClicks): on, off, on, off
        for (int i = 0; i < 3; i++) {
            pause();
            Shown.tap(settings.findViewById(R.id.smsContainer));
            StartRunner.until(() -> !StartRunner.callsInFlight());
        }
        assertFalse(sms.isChecked());
        pause();
        Shown.tap(settings.findViewById(R.id.smsContainer));
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse("the fourth toggle is reverted", sms.isChecked());
        assertEquals("You have changed your SMS setting too often. Try again in 2 minutes", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences("asha@shop.example", "asha-secret").get("sms").getAsBoolean());
    }

    @Test
    public void theToggleLimitHoldsForTheMinutesItNamesAndTellsTheSecondsLeft() throws Exception {
        MainActivity main = loggedIn("asha@shop.example", "asha-secret", "Asha Rao");
        Activity settings = notificationSettings(main);
        SwitchCompat sms = settings.findViewById(R.id.smsSwitch);
        // three toggles are allowed, the fourth is refused
        for (int i = 0; i < 4; i++) {
            pause();
            Shown.tap(settings.findViewById(R.id.smsContainer));
            StartRunner.until(() -> !StartRunner.callsInFlight());
        }
        // half a minute later, within the two minutes (numberOfMinutes), the limit still holds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Shown.tap(settings.findViewById(R.id.smsContainer));
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse("the toggle is reverted", sms.isChecked());
        // about a minute and a half left
        String said = ShadowToast.getTextOfLatestToast();
        assertTrue(said, said.matches("You have changed your SMS setting too often\\. Try again in [6-9]\\d seconds"));
        assertFalse(preferences("asha@shop.example", "asha-secret").get("sms").getAsBoolean());
    }

    @Test
    public void aGiftCardsConfirmationEmailMustMatchBeforeItCanContinue() throws Exception {
        Activity form = sendGiftCardToSomeoneElse();
        Shown.type(form.findViewById(R.id.recipientNameInput), "Kiran");
        Shown.type(form.findViewById(R.id.amount_layout).findViewById(R.id.amountInput), "500");
        Shown.type(form.findViewById(R.id.recipientEmailInput), "kiran@shop.example");
        Shown.type(form.findViewById(R.id.confirmEmailInput), "kiran@shop.exampel");
        TextInputLayout confirm = form.findViewById(R.id.confirm_email_layout);
        assertEquals("Please enter same email ID for confirmation", String.valueOf(Shown.shown(confirm).getError()));
        assertFalse(form.findViewById(R.id.continue_button).isEnabled());
        Shown.type(form.findViewById(R.id.confirmEmailInput), "kiran@shop.example");
        assertEquals(null, confirm.getError());
        assertTrue(form.findViewById(R.id.continue_button).isEnabled());
    }

    @Test
    public void publishedReviewsAreTheCustomersOwnWrittenOnes() throws Exception {
        String asha = token("asha@shop.example", "asha-secret");
        post("/v2/mpl/reviews/MP1000M/reviews_V1?access_token=" + asha + "&rating=4&headline=Good%20fit&comment=Soft%20cotton");
        post("/v2/mpl/reviews/MP1000L/reviews_V1?access_token=" + asha + "&rating=3"); // a star alone: no review written
        JsonObject hers = JsonParser.parseString(page(backend.baseUrl() + "/v2/mpl/users/asha@shop.example/viewApprovedUserReview?page=0&pageSize=10&access_token=" + asha)[1]).getAsJsonObject();
        assertEquals(1, hers.get("totalNoOfReviews").getAsInt());
        assertEquals("MP1000M", hers.getAsJsonArray("reviews").get(0).getAsJsonObject().get("listingId").getAsString());
        String ravi = token("ravi@shop.example", "ravi-secret");
        JsonObject his = JsonParser.parseString(page(backend.baseUrl() + "/v2/mpl/users/ravi@shop.example/viewApprovedUserReview?page=0&pageSize=10&access_token=" + ravi)[1]).getAsJsonObject();
        assertEquals(0, his.get("totalNoOfReviews").getAsInt());
    }

    @Test
    public void thePromotionalCardIsOfferedOnlyToACustomerWithAPromotionalCredit() throws Exception {
        for (String[] customer : new String[][]{{"asha@shop.example", "asha-secret", "false"}, {"tara@shop.example", "tara-secret", "true"}}) {
            String path = "/v2/mpl/users/" + customer[0] + "/getCliqCashPageActions?access_token=" + token(customer[0], customer[1]);
            assertEquals(customer[0], customer[2], JsonParser.parseString(page(backend.baseUrl() + path)[1]).getAsJsonObject().get("promoCliqCash").getAsString());
        }
    }

    /** A customer's access token from the stand-in's token endpoint. */
    private static String token(String user, String password) throws Exception {
        return post("/oauth/token?grant_type=password&client_id=app&client_secret=s&username=" + user + "&password=" + password).get("access_token").getAsString();
    }

    private static JsonObject post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The customer's notification settings, as the stand-in keeps them. */
    private static JsonObject preferences(String user, String password) throws Exception {
        String token = token(user, password);
        return JsonParser.parseString(page(backend.baseUrl() + "/v2/mpl/users/" + user + "/getUserPreferences?access_token=" + token)[1]).getAsJsonObject();
    }
}
