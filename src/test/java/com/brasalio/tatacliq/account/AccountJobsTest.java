package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.adapters.FollowedBrandsAdapter;
import com.brasalio.tatacliq.adapters.ProductListingAdapter;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandList;
import com.brasalio.tatacliq.model.WishListProduct;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.AccountArea;
import stubs.backend.Backend;
import stubs.backend.StartArea;

/** The account jobs through the screens, as the user starts them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.state.clear();
        // AppPreferences keeps its first store for the JVM's life: each test starts as a guest
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @org.junit.After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        // the session would outlive the test class too (the store is a singleton): what follows starts as a guest
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Starts the app from the launcher (with these application properties) and follows it to its next screen. */
    private Activity launch(String... properties) throws Exception {
        java.util.Map<String, String> overrides = new java.util.HashMap<>();
        for (int i = 0; i < properties.length; i += 2) {
            overrides.put(properties[i], properties[i + 1]);
        }
        backend.state.put(StartArea.PROPERTY_OVERRIDES, overrides);
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartRunner.awaitProperties();
        return next(splash);
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Runs the main looper, with real time for background calls, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The hint a user reads on a field, or on its text input layout (the floating label), before typing. */
    private static String hint(View field) {
        return String.valueOf(field instanceof TextInputLayout ? ((TextInputLayout) Shown.shown(field)).getHint() : ((TextView) Shown.shown(field)).getHint());
    }

    private static boolean shows(Activity a, String text) {
        return StartRunner.texts(a).contains(text);
    }

    /** The first item shown by a list of the screen, or null. */
    private static View firstItem(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static void logIn(LoginActivity login, String user, String password) {
        Shown.type(login.findViewById(R.id.edtPhone), user);
        Shown.type(login.findViewById(R.id.edtPassword), password);
        Shown.tap(login.findViewById(R.id.txtVLogin));
    }

    /** From the launcher to MainActivity, then the account tab, which opens the log-in screen for a guest. */
    private LoginActivity openLogin(MainActivity main) throws Exception {
        return (LoginActivity) openAccountTab(main, false);
    }

    /** The account tab's log-in screen: by mobile number or by e-mail, as the application property is_MPL_Android_MNL_Login_True_V1 sets it. */
    private Activity openAccountTab(MainActivity main, boolean mobileLogIn) throws Exception {
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", mobileLogIn);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        return next(main);
    }

    /** Logs the registered customer in from the account tab: MainActivity then shows the account tab. */
    private MainActivity loggedInMain() throws Exception {
        return loggedInMain("asha@shop.example", "asha-secret", "Asha Rao");
    }

    private MainActivity loggedInMain(String user, String password, String name) throws Exception {
        MainActivity main = (MainActivity) launch();
        LoginActivity login = openLogin(main);
        logIn(login, user, password);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> shows(main, name));
        return main;
    }

    @Test
    public void registeredCustomerLogsInFromTheAccountTabAndOut() throws Exception {
        MainActivity main = loggedInMain();
        assertTrue(StartRunner.texts(main).toString(), shows(main, "Asha Rao"));

        View logout = main.findViewById(R.id.tv_logout);
        assertEquals(main.getString(R.string.account_logout), Shown.read(((android.view.ViewGroup) logout).getChildAt(0)));
        Shown.tap(logout);
        waitFor(main::isFinishing);
        assertNull(HttpService.getInstance().getAppCustomer());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static final int[] OTP_BOXES = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};

    /** Types the code into the OTP screen's six boxes and taps continue. */
    static void enterOtp(Activity login, String otp) {
        for (int i = 0; i < OTP_BOXES.length; i++) {
            Shown.type(login.findViewById(OTP_BOXES[i]), otp.substring(i, i + 1));
        }
        Shown.tap(login.findViewById(R.id.btn_continue));
    }

    /** A code other than the OTP sent is refused: its message shows under the boxes. */
    static void wrongOtpShowsItsMessage(Activity login, String otp) throws InterruptedException {
        enterOtp(login, otp.equals("000000") ? "111111" : "000000");
        View error = login.findViewById(R.id.tv_error);
        waitFor(error::isShown);
        assertEquals("The OTP you entered is incorrect", Shown.read(error));
        int[] box = new int[2];
        int[] below = new int[2];
        login.findViewById(OTP_BOXES[0]).getLocationOnScreen(box);
        error.getLocationOnScreen(below);
        assertTrue(below[1] >= box[1] + login.findViewById(OTP_BOXES[0]).getHeight());
    }

    @Test
    public void registeredCustomerLogsInByMobileNumberWithTheOtpSent() throws Exception {
        Activity login = openAccountTab((MainActivity) launch(), true);
        assertTrue(login instanceof com.brasalio.tatacliq.mnl.ActivityMobileLogin);
        Shown.tap(login.findViewById(R.id.txtSwitch)); // it opens on the e-mail address
        waitFor(() -> login.findViewById(R.id.editTextMobile).getHeight() > 0); // the number's field is laid out
        Shown.type(login.findViewById(R.id.editTextMobile), "9876543210");
        // the number is checked with the app's token, which the app fetches as it starts
        waitFor(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        assertEquals(login.getString(R.string.continue_txt), Shown.read(login.findViewById(R.id.login_button)));
        Shown.tap(login.findViewById(R.id.login_button));
        // the OTP screen sends the OTP as it opens: the customer types it once it has come
        waitFor(() -> login.findViewById(R.id.et_otp1) != null && AccountArea.sentOtp(backend, "9876543210") != null);
        String otp = AccountArea.sentOtp(backend, "9876543210");
        assertTrue(Shown.read(login.findViewById(R.id.tv_title_mobile_number)), Shown.read(login.findViewById(R.id.tv_title_mobile_number)).contains("9876543210"));
        assertNull(login.findViewById(R.id.btn_okay));
        // the six boxes stand in a row
        assertEquals(login.findViewById(OTP_BOXES[0]).getTop(), login.findViewById(OTP_BOXES[5]).getTop());
        wrongOtpShowsItsMessage(login, otp);
        enterOtp(login, otp);
        waitFor(() -> HttpService.getInstance().getAppCustomer() != null && login.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("asha@shop.example", HttpService.getInstance().getAppCustomer().getEmailId());
    }

    @Test
    public void aNewMobileNumberRegistersWithItsOtpAndIsLoggedIn() throws Exception {
        Activity login = openAccountTab((MainActivity) launch(), true);
        Shown.tap(login.findViewById(R.id.txtSwitch));
        waitFor(() -> login.findViewById(R.id.editTextMobile).getHeight() > 0);
        Shown.type(login.findViewById(R.id.editTextMobile), "9123456789");
        waitFor(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        Shown.tap(login.findViewById(R.id.login_button));
        waitFor(() -> login.findViewById(R.id.et_otp1) != null && AccountArea.sentOtp(backend, "9123456789") != null);
        String otp = AccountArea.sentOtp(backend, "9123456789");
        wrongOtpShowsItsMessage(login, otp);
        enterOtp(login, otp);
        // the new customer is asked for an e-mail address
        waitFor(() -> login.findViewById(R.id.edit_text_login_password) != null && login.findViewById(R.id.edit_text_login_password).getHeight() > 0);
        Shown.type(login.findViewById(R.id.edit_text_login_password), "kiran@shop.example");
        Shown.tap(login.findViewById(R.id.continue_button));
        waitFor(() -> HttpService.getInstance().getAppCustomer() != null && login.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("kiran@shop.example", HttpService.getInstance().getAppCustomer().getEmailId());
        assertEquals("9123456789", HttpService.getInstance().getCustomerProfile().blockingFirst().getMobileNumber());
    }

    @Test
    public void wrongPasswordShowsItsError() throws Exception {
        LoginActivity login = openLogin((MainActivity) launch());
        logIn(login, "asha@shop.example", "not-her-secret");
        waitFor(() -> ShadowToast.showedToast("The password you entered is incorrect"));
        assertTrue(ShadowToast.showedToast("The password you entered is incorrect"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLoginFormRefusesABadUserNameAndAShortPasswordWithoutAskingTheServer() throws Exception {
        LoginActivity login = openLogin((MainActivity) launch());
        TextInputLayout user = login.findViewById(R.id.inputLayoutPhone);
        TextInputLayout password = login.findViewById(R.id.inputLayoutPassword);
        assertEquals(login.getString(R.string.login_hint_user), String.valueOf(Shown.shown(user).getHint()));
        assertEquals(login.getString(R.string.login_hint_password), String.valueOf(Shown.shown(password).getHint()));
        logIn(login, "asha@shop", "short");
        assertEquals(login.getString(R.string.error_invalid_email_address), user.getError());
        assertEquals(login.getString(R.string.error_password_length), password.getError());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        logIn(login, "5800000001", "asha-secret");
        assertEquals(login.getString(R.string.error_mobile_number), user.getError());
        assertNull(password.getError());
    }

    @Test
    public void onboardingOnTheFirstLaunchFollowsTheChosenBrandAndEndsOnMain() throws Exception {
        Activity tour = launch("SHOW_ONBOARDING", "true");
        Shown.tap(tour.findViewById(R.id.next_layout));
        Activity gender = next(tour);
        Shown.tap(gender.findViewById(R.id.button_gender_female));
        Shown.tap(gender.findViewById(R.id.continue_button));
        Activity brands = next(gender);
        waitFor(() -> firstItem(brands, R.id.followed_brands_list) != null);
        // each brand's tile shows its own image, once it has come in place of the placeholder
        android.graphics.Bitmap placeholder = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable none = brands.getDrawable(R.drawable.home_product_image_placeholder);
        none.setBounds(0, 0, 1, 1);
        none.draw(new android.graphics.Canvas(placeholder));
        Integer waiting = placeholder.getPixel(0, 0);
        waitFor(() -> tileColour(brands, 0) != null && tileColour(brands, 1) != null
                && !waiting.equals(tileColour(brands, 0)) && !waiting.equals(tileColour(brands, 1)));
        assertFalse(waiting.equals(tileColour(brands, 1)));
        assertFalse(tileColour(brands, 0).equals(tileColour(brands, 1)));
        Shown.tap(firstItem(brands, R.id.followed_brands_list).findViewById(R.id.foreground_layout));
        Shown.tap(brands.findViewById(R.id.continue_button));

        assertTrue(next(brands) instanceof MainActivity);
        assertEquals(Collections.singleton("MBH11A00001"), AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()));
    }

    /** The colour in the middle of an onboarding brand tile's image as shown, or null while it is not shown. */
    private static Integer tileColour(Activity brands, int position) {
        RecyclerView.ViewHolder tile = ((RecyclerView) brands.findViewById(R.id.followed_brands_list)).findViewHolderForAdapterPosition(position);
        ImageView image = tile == null ? null : tile.itemView.findViewById(R.id.imv_item_followed_brands);
        if (image == null || !image.isShown() || image.getWidth() == 0) {
            return null;
        }
        Shown.shown(image);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(image.getWidth(), image.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        image.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static int shownCount(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The screen comes back to the front (onPause, onResume), as when the screen above it closes. */
    private void backTo(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
    }

    @Test
    public void addressIsAddedFromTheAccountTabAndDeleted() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_address_book));
        Activity book = next(main);
        waitFor(() -> firstItem(book, R.id.recyclerview_address) != null);
        int before = shownCount(book, R.id.recyclerview_address);

        Shown.tap(book.findViewById(R.id.add_address_button));
        Activity form = next(book);
        // the form looks a pincode up once it holds its states (fetched as it opens)
        waitFor(() -> ((android.widget.Spinner) form.findViewById(R.id.state_dropdown)).getCount() > 0);
        assertEquals(form.getString(R.string.hint_city_district), hint(form.findViewById(R.id.edit_city_value)));
        Shown.type(form.findViewById(R.id.edit_pin_code_value), "560001");
        waitFor(() -> "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        Shown.type(form.findViewById(R.id.edit_first_name), "Asha");
        Shown.type(form.findViewById(R.id.edit_last_name), "Rao");
        assertEquals(form.getString(R.string.hint_address), hint(form.findViewById(R.id.edit_address)));
        Shown.type(form.findViewById(R.id.edit_address), "4 MG Road, Ashok Nagar");
        assertEquals(form.getString(R.string.hint_phone_number), hint(form.findViewById(R.id.edit_phone_alt)));
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9000000001");
        Shown.tap(form.findViewById(R.id.add_address_btn));
        waitFor(form::isFinishing);
        backTo(book);
        RecyclerView list = book.findViewById(R.id.recyclerview_address);
        waitFor(() -> list.findViewHolderForAdapterPosition(before) != null);
        android.widget.TextView added = list.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.address_text);
        assertTrue(Shown.read(added), Shown.read(added).contains("4 MG Road, Ashok Nagar, Bengaluru, Karnataka - 560001"));

        Shown.tap(list.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.delete_button));
        waitFor(() -> shownCount(book, R.id.recyclerview_address) == before);
        backTo(book);
        waitFor(() -> shownCount(book, R.id.recyclerview_address) == before);
        assertEquals(before, shownCount(book, R.id.recyclerview_address));
    }

    @Test
    public void aWishlistedProductIsShownOnTheWishlistAndRemoved() throws Exception {
        MainActivity main = loggedInMain();
        // added as the product page and the listing add it (their screens are not started here)
        HttpService.getInstance().addProductToWishList("MP000000017601231", "123653SHIRTBLU40", null, null, false).blockingFirst();
        Shown.tap(main.findViewById(R.id.tv_wish_list));
        Activity wishlist = next(main);
        waitFor(() -> shows(wishlist, "Slim Fit Cotton Shirt"));
        assertTrue(StartRunner.texts(wishlist).toString(), shows(wishlist, "Slim Fit Cotton Shirt"));

        Shown.tap(firstItem(wishlist, R.id.recyclerView).findViewById(R.id.txtRemove));
        waitFor(() -> !shows(wishlist, "Slim Fit Cotton Shirt"));
        assertFalse(shows(wishlist, "Slim Fit Cotton Shirt"));
        assertEquals(0, HttpService.getInstance().getCustomerWishlistsOld(false, null).blockingFirst()
                .findWishListByName("MyWishList").getProducts().size());
    }

    @Test
    public void aWishlistedProductAlreadyRemovedElsewhereLeavesTheWishlistUsable() throws Exception {
        MainActivity main = loggedInMain();
        HttpService.getInstance().addProductToWishList("MP000000017601231", "123653SHIRTBLU40", null, null, false).blockingFirst();
        Shown.tap(main.findViewById(R.id.tv_wish_list));
        Activity wishlist = next(main);
        waitFor(() -> shows(wishlist, "Slim Fit Cotton Shirt"));
        // the same customer removes it on another device while this list is open
        HttpService.getInstance().removeProductFromWishList("123653SHIRTBLU40").blockingFirst();

        Shown.tap(firstItem(wishlist, R.id.recyclerView).findViewById(R.id.txtRemove));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the removal is refused: the loading overlay goes and the screen says so
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StartRunner.texts(wishlist).toString(), shows(wishlist, "Something went wrong"));
    }

    @Test
    public void aGiftCardsBalanceIsCheckedFromTheAccountTab() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_gift_card));
        Activity giftCards = next(main);
        waitFor(() -> shows(giftCards, "Gift cards can be redeemed into your CLiQ Cash"));
        Shown.tap(giftCards.findViewById(R.id.layoutGiftCardRedeem));
        android.app.Dialog dialog = StartRunner.dialogWith(R.id.cardNumberInput);
        assertEquals(main.getString(R.string.text_gift_card_number), hint(dialog.findViewById(R.id.cardNumberLayout)));
        Shown.type(dialog.findViewById(R.id.cardNumberInput), "3000123456781234");
        assertEquals(main.getString(R.string.text_gift_card_pin), hint(dialog.findViewById(R.id.pinLayout)));
        Shown.type(dialog.findViewById(R.id.pinInput), "482913");
        Shown.tap(dialog.findViewById(R.id.checkButton));

        Activity balance = next(giftCards);
        waitFor(() -> shows(balance, "(3000 1234 5678 1234)"));
        String shown = StartRunner.texts(balance).toString();
        assertTrue(shown, shown.replace(",", "").contains("1500.00") && shown.contains("Expiring on 31st of March 2027"));
    }

    @Test
    public void aNameChangedOnTheProfileShowsOnTheAccountTab() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_settings));
        Activity profile = next(main);
        EditText first = profile.findViewById(R.id.first_name_edit_text);
        assertEquals("Asha", Shown.read(first));
        Shown.type(first, "Ashwini");
        Shown.tap(profile.findViewById(R.id.save_text));
        // the screen tells once the profile is saved
        waitFor(() -> shows(profile, profile.getString(R.string.successfully_saved_customer_profile)));
        Shown.tap(profile.findViewById(R.id.back_text));
        backTo(main);
        waitFor(() -> shows(main, "Ashwini Rao"));
        assertTrue(StartRunner.texts(main).toString(), shows(main, "Ashwini Rao"));
    }

    @Test
    public void thePasswordIsChangedFromTheProfileAndTheOldOneIsRefused() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_settings));
        Activity profile = next(main);
        Shown.tap(profile.findViewById(R.id.change_password_text));
        Activity form = next(profile);
        assertEquals(form.getString(R.string.change_password_toolbar_title), Shown.read(form.findViewById(R.id.toolbarTitle)));
        EditText old = form.findViewById(R.id.txt_old_password);
        TextInputLayout oldLayout = form.findViewById(R.id.txt_input_layout_old_password);
        assertEquals(form.getString(R.string.old_password), hint(oldLayout));
        Shown.type(old, "not-her-secret");
        assertEquals(form.getString(R.string.new_password), hint(form.findViewById(R.id.txt_input_layout_new_password)));
        Shown.type(form.findViewById(R.id.txt_new_password), "asha-new-secret");
        assertEquals(form.getString(R.string.confirm_password), hint(form.findViewById(R.id.txt_input_layout_confirm_password)));
        Shown.type(form.findViewById(R.id.txt_confirm_password), "asha-new-secret");
        Shown.tap(form.findViewById(R.id.btn_submit));
        waitFor(() -> oldLayout.getError() != null);
        assertEquals("The current password you entered is incorrect", String.valueOf(oldLayout.getError()));

        Shown.type(old, "asha-secret");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        Shown.tap(form.findViewById(R.id.btn_submit));
        waitFor(() -> Shown.read(old).isEmpty());
        assertNull(oldLayout.getError());
        assertEquals("", Shown.read(old)); // the form is emptied once the password is changed
        // the fingerprint log-in reads the saved password back as LoginActivity does at its start
        assertEquals("asha-new-secret", GeneralUtils.decrypt(AppPreferences.getInstance(form).getString2("PREF_FP_KEY_PASS", "")));
        // the customer logs in with the new password, and no longer with the old one
        assertTrue(HttpService.getInstance().generateCustomerAccessToken("asha@shop.example", "asha-new-secret").blockingFirst().getAccessToken() != null);
        assertTrue(HttpService.getInstance().generateCustomerAccessToken("asha@shop.example", "asha-secret").map(t -> "token").onErrorReturnItem("refused").blockingFirst().equals("refused"));
    }

    @Test
    public void aSavedCardIsListedFromTheAccountTabAndRemoved() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_saved_cards));
        Activity payments = next(main);
        waitFor(() -> shows(payments, "411111xxxxxx1111") && shows(payments, "522222xxxxxx4242"));
        assertTrue(StartRunner.texts(payments).toString(), shows(payments, "411111xxxxxx1111") && shows(payments, "522222xxxxxx4242"));

        Shown.tap(firstItem(payments, R.id.my_profile_card_list).findViewById(R.id.removeTextv));
        waitFor(() -> !shows(payments, "411111xxxxxx1111"));
        assertFalse(shows(payments, "411111xxxxxx1111"));
        assertTrue(shows(payments, "522222xxxxxx4242"));
        assertEquals(Collections.singletonList("ctk-asha-2"), AccountArea.savedPayments(backend, "asha@shop.example", "savedCards"));

        // the UPI tab lists the saved UPI id, which is removed the same way
        Shown.shown((com.google.android.material.tabs.TabLayout) payments.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> shows(payments, "asha@okbank"));
        assertTrue(StartRunner.texts(payments).toString(), shows(payments, "asha@okbank"));
        Shown.tap(firstItem(payments, R.id.rv_upi_list).findViewById(R.id.btn_remove));
        waitFor(() -> !shows(payments, "asha@okbank"));
        assertFalse(shows(payments, "asha@okbank"));
        assertEquals(Collections.emptyList(), AccountArea.savedPayments(backend, "asha@shop.example", "savedUpis"));
    }

    @Test
    public void aUpiIdIsAddedFromTheEmptyUpiTab() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_saved_cards));
        Activity payments = next(main);
        waitFor(() -> shows(payments, "411111xxxxxx1111"));
        Shown.shown((com.google.android.material.tabs.TabLayout) payments.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> shows(payments, "asha@okbank"));
        Shown.tap(firstItem(payments, R.id.rv_upi_list).findViewById(R.id.btn_remove));
        waitFor(() -> !shows(payments, "asha@okbank"));

        // the empty tab offers to add one: she types her new UPI id and presses Go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(payments.findViewById(R.id.upi_empty_action_link));
        android.widget.EditText field = payments.findViewById(R.id.et_add_vpa);
        waitFor(() -> field.getHeight() > 0);
        Shown.type(field, "asha@new.bank");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        waitFor(() -> firstItem(payments, R.id.rv_upi_list) != null && firstItem(payments, R.id.rv_upi_list).isShown());
        assertEquals("asha@new.bank", Shown.read(firstItem(payments, R.id.rv_upi_list).findViewById(R.id.upi)));
        assertEquals(Collections.singletonList("asha@new.bank"), AccountArea.savedPayments(backend, "asha@shop.example", "savedUpis"));
    }

    @Test
    public void everySavedCardRemovedLeavesAContinueShoppingThatOpensTheHome() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_saved_cards));
        Activity payments = next(main);
        waitFor(() -> shows(payments, "411111xxxxxx1111") && shows(payments, "522222xxxxxx4242"));
        for (String card : new String[]{"411111xxxxxx1111", "522222xxxxxx4242"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Shown.tap(firstItem(payments, R.id.my_profile_card_list).findViewById(R.id.removeTextv));
            waitFor(() -> !shows(payments, card));
        }
        assertEquals(Collections.emptyList(), AccountArea.savedPayments(backend, "asha@shop.example", "savedCards"));

        // the empty state's button takes the customer back to the shop's home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(payments.findViewById(R.id.btn_shop_now));
        Intent home = shadowOf(payments).getNextStartedActivity();
        assertTrue("nothing opened", home != null);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("showHome", home.getAction());
    }

    @Test
    public void alertsAndCouponsListTheCustomersCouponsAndAnAlertForEachOrderedItem() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.fl_alerts));
        Activity coupons = next(main);
        waitFor(() -> shows(coupons, "SAVE10") && shows(coupons, "FLAT300"));
        String shown = StartRunner.texts(coupons).toString();
        assertTrue(shown, shows(coupons, "SAVE10") && shows(coupons, "300 off on a bag of 2,500 or more"));
        assertFalse(shown, shows(coupons, "BIGBAG")); // another customer's

        Shown.shown((com.google.android.material.tabs.TabLayout) coupons.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> shows(coupons, "Men Slim Fit Cotton Shirt: Delivered"));
        assertTrue(StartRunner.texts(coupons).toString(), shows(coupons, "Men Slim Fit Cotton Shirt: Delivered") && shows(coupons, "Slim Fit Chinos: Shipped"));
        // each alert says how long ago it came
        assertTrue(StartRunner.texts(coupons).toString(), StartRunner.texts(coupons).stream().anyMatch(t -> t.matches("\\d+ (minute|hour|day)s? ago")));
    }

    @Test
    public void anotherCustomerSeesNoneOfTheseOrdersAlerts() throws Exception {
        MainActivity main = loggedInMain("ravi@shop.example", "ravi-secret", "Ravi Sen");
        Shown.tap(main.findViewById(R.id.fl_alerts));
        Activity coupons = next(main);
        Shown.shown((com.google.android.material.tabs.TabLayout) coupons.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> shows(coupons, "Cotton Dupatta: Delivered")); // his own order's
        assertTrue(StartRunner.texts(coupons).toString(), shows(coupons, "Cotton Dupatta: Delivered"));
        assertFalse(shows(coupons, "Slim Fit Chinos: Shipped"));
    }

    @Test
    public void cliqCashShowsTheBalanceOfTheCustomersTransactions() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        // 2,000 added and 499.50 refunded, 750 paid
        waitFor(() -> shows(wallet, "1749.50") && shows(wallet, "Refund for your order"));
        String shown = StartRunner.texts(wallet).toString();
        assertTrue(shown, shows(wallet, "1749.50") && shows(wallet, "Refund for your order") && shows(wallet, "Gift card added"));
        // what CLiQ Cash is for
        View feature = firstItem(wallet, R.id.whatYouCanDoText);
        assertEquals(wallet.getResources().getStringArray(R.array.featureHeading)[0], Shown.read(feature.findViewById(R.id.merchandiseID)));
    }

    /** In the wallet activation dialog: Ravi Sen's name and mobile, submitted; the OTP sent to the mobile, typed and verified. */
    private android.app.Dialog activateWalletInItsDialog() throws Exception {
        android.app.Dialog dialog = StartRunner.dialogWith(R.id.first_name_field);
        Shown.type(dialog.findViewById(R.id.first_name_field), "Ravi");
        Shown.type(dialog.findViewById(R.id.last_name_field), "Sen");
        Shown.type(dialog.findViewById(R.id.mobile_number_field), "9800000001");
        Shown.tap(dialog.findViewById(R.id.submit_view));
        waitFor(() -> dialog.findViewById(R.id.otp_field).getHeight() > 0 && AccountArea.sentOtp(backend, "9800000001") != null);
        assertTrue(Shown.read(dialog.findViewById(R.id.message_view)).contains("9800000001"));
        Shown.type(dialog.findViewById(R.id.otp_field), AccountArea.sentOtp(backend, "9800000001"));
        Shown.tap(dialog.findViewById(R.id.verify_view));
        return dialog;
    }

    @Test
    public void aCustomerWithoutAWalletActivatesItThroughTheOtpSentAndItsTutorialLeadsToAddingAGiftCard() throws Exception {
        MainActivity main = loggedInMain("ravi@shop.example", "ravi-secret", "Ravi Sen");
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        // no wallet yet: the page asks to activate it
        android.app.Dialog dialog = activateWalletInItsDialog();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertFalse(wallet.isFinishing());
        assertTrue(HttpService.getInstance().getUserCliqCashDetails().blockingFirst().isWalletOtpVerified());

        // what the new wallet is for: its tutorial, from "Know more here"
        Shown.tap(wallet.findViewById(R.id.walletNotActivatedLearnMoreText));
        Activity tutorial = next(wallet);
        View title = tutorial.findViewById(R.id.cliq_cash_tutorial_title);
        assertEquals("What is CLiQ Cash?", Shown.read(title));
        assertEquals("One balance in your account for refunds, gift cards and top-ups", Shown.read(tutorial.findViewById(R.id.cliq_cash_tutorial_subtitle)));
        // the first step's page shows its image, from the application property's urls
        androidx.viewpager.widget.ViewPager pager = tutorial.findViewById(R.id.cliq_cash_tutorial_viewpager);
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertTrue(((ImageView) Shown.shown(pager.getChildAt(0))).getDrawable() != null);
        assertFalse(tutorial.findViewById(R.id.cliq_cash_tutorial_next_button).isShown());

        // the pages turn by themselves, one every 3 s, to the last step, which has the Next
        for (int turns = 0; turns < 12 && pager.getCurrentItem() < 10; turns++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("You are all set", Shown.read(title));
        Shown.tap(tutorial.findViewById(R.id.cliq_cash_tutorial_next_button));
        assertTrue(tutorial.isFinishing());
        shadowOf(wallet).receiveResult(tutorial.getIntent(), shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
        backTo(wallet);
        // back on the page, which opens the sheet to add a gift card
        Shown.shown(StartRunner.dialogWith(R.id.card_number_field).findViewById(R.id.card_number_field));
    }

    @Test
    public void aCustomerWhoActivatesHisWalletOnTheGiftCardPageThenChoosesAGiftCardsAmount() throws Exception {
        MainActivity main = loggedInMain("ravi@shop.example", "ravi-secret", "Ravi Sen");
        Shown.tap(main.findViewById(R.id.tv_gift_card));
        Activity giftCards = next(main);
        RecyclerView prices = giftCards.findViewById(R.id.egv_recycler_view);
        waitFor(() -> prices.getChildCount() > 0 && !StartRunner.callsInFlight());
        // no wallet yet: a price card asks to activate it
        Shown.tap(prices.getChildAt(0).findViewById(R.id.tv_price));
        android.app.Dialog dialog = activateWalletInItsDialog();
        waitFor(() -> !dialog.isShowing() && !StartRunner.callsInFlight());
        // the wallet active, the card opens the gift card's details with its amount
        Shown.tap(prices.getChildAt(0).findViewById(R.id.tv_price));
        waitFor(() -> shadowOf(giftCards).peekNextStartedActivity() != null);
        assertTrue("the page asks again to activate the wallet", shadowOf(giftCards).peekNextStartedActivity() != null);
        Activity details = next(giftCards);
        assertEquals("₹500", Shown.read(details.findViewById(R.id.amount_layout).findViewById(R.id.amountInput)));
    }

    @Test
    public void aGiftCardAddedToCliqCashRaisesTheBalanceOnce() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.fl_cliq_cash));
        Activity wallet = next(main);
        // the page shows the add row once its sections have come
        waitFor(() -> shows(wallet, "1749.50") && wallet.findViewById(R.id.giftCardsAddToWallet).isShown());
        Shown.tap(wallet.findViewById(R.id.giftCardsAddToWallet));
        android.app.Dialog dialog = StartRunner.dialogWith(R.id.card_number_field);
        assertEquals(main.getString(R.string.text_gift_card_number), hint(dialog.findViewById(R.id.card_number_layout)));
        Shown.type(dialog.findViewById(R.id.card_number_field), "3000123456781234");
        assertEquals(main.getString(R.string.text_gift_card_pin), hint(dialog.findViewById(R.id.pin_layout)));
        Shown.type(dialog.findViewById(R.id.pin_field), "482913");
        Shown.tap(dialog.findViewById(R.id.redem_button));
        // the card's 1,500 on top of 1,749.50
        waitFor(() -> shows(wallet, "3249.50"));
        assertTrue(StartRunner.texts(wallet).toString(), shows(wallet, "3249.50"));

        // the same card a second time adds nothing
        Shown.type(dialog.findViewById(R.id.card_number_field), "3000123456781234");
        Shown.type(dialog.findViewById(R.id.pin_field), "482913");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        Shown.tap(dialog.findViewById(R.id.redem_button));
        waitFor(() -> ShadowToast.showedToast("This gift card has already been added"));
        assertTrue(ShadowToast.showedToast("This gift card has already been added"));
        assertTrue(shows(wallet, "3249.50"));
    }

    @Test
    public void aMobileNumberThatIsNotTenDigitsIsAskedForOneAndThatNumberIsSentTheOtp() throws Exception {
        Activity login = openAccountTab((MainActivity) launch(), true);
        Shown.tap(login.findViewById(R.id.txtSwitch));
        waitFor(() -> login.findViewById(R.id.editTextMobile).getHeight() > 0);
        Shown.type(login.findViewById(R.id.editTextMobile), "98000123456");
        waitFor(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        Shown.tap(login.findViewById(R.id.login_button));
        // the server knows no customer by that name: the app asks for a mobile number to add
        waitFor(() -> login.findViewById(R.id.mobileNumberEditText) != null);
        Shown.type(login.findViewById(R.id.mobileNumberEditText), "9123456780");
        Shown.tap(login.findViewById(R.id.continueButton));
        waitFor(() -> login.findViewById(R.id.et_otp1) != null && AccountArea.sentOtp(backend, "98000123456") != null);
        assertTrue(StartRunner.texts(login).toString(), login.findViewById(R.id.et_otp1).isShown());
        assertTrue(AccountArea.sentOtp(backend, "98000123456") != null);
    }

    @Test
    public void aNewCustomerSignsUpFromTheAccountTabAndIsLoggedIn() throws Exception {
        MainActivity main = (MainActivity) launch();
        LoginActivity login = openLogin(main);
        Shown.tap(login.findViewById(R.id.txtSignUp));
        waitFor(() -> login.findViewById(R.id.scrollSignUpView).isShown());
        for (int field : new int[]{R.id.inputLayoutSignUpEmail, R.id.inputLayoutSignUpPassword, R.id.inputLayoutSignUpPhone}) {
            assertTrue(((TextInputLayout) Shown.shown(login.findViewById(field))).getHint().length() > 0);
        }
        Shown.type(login.findViewById(R.id.edtSignUpEmail), "meera@shop.example");
        Shown.type(login.findViewById(R.id.edtSignUpPassword), "meera-secret");
        Shown.tap(login.findViewById(R.id.txtVSignUp));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> shows(main, main.getString(R.string.frag_settings_anonymous)));
        // the account calls go as the new customer, with the customer's own token
        assertEquals("meera@shop.example", HttpService.getInstance().getCustomerProfile().blockingFirst().getEmailId());
        // no orders yet: the tab says where they will appear, and its continue shopping leads to the home tab
        waitFor(() -> shows(main, main.getString(R.string.your_order_will_appear)));
        View empty = main.findViewById(R.id.empty_orders_layout).isShown() ? main.findViewById(R.id.empty_orders_layout) : main.findViewById(R.id.empty_earlier_orders_layout);
        Shown.tap(empty.findViewById(R.id.btn_shop_now));
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Home", tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle().toString());
    }

    /**
     * Every word shown on the log-in screen, a link's own colour too, reads on the image of its panning
     * background (a contrast of 4.5:1 at least).
     */
    private static void assertReadable(LoginActivity login, View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            int background = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.kenBBg)).getDrawable()).getBitmap().getPixel(0, 0);
            List<Integer> colours = new ArrayList<>(List.of(text.getCurrentTextColor()));
            if (text.getText() instanceof Spanned) {
                for (ForegroundColorSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                    colours.add(link.getForegroundColor());
                }
            }
            for (int colour : colours) {
                assertTrue(text.getText() + ": " + Integer.toHexString(colour) + " on " + Integer.toHexString(background),
                        ColorUtils.calculateContrast(colour, background) >= 4.5);
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            assertReadable(login, ((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLogInScreenWithTheOtpSent() throws Exception {
        LoginActivity login = openLogin((MainActivity) launch());
        assertReadable(login, login.getWindow().getDecorView());
        Shown.tap(login.findViewById(R.id.txtVForgotPassword));
        assertTrue(login.findViewById(R.id.restorePasswordScreen).isShown());
        waitFor(() -> login.findViewById(R.id.edtEmailPhone).getHeight() > 0); // the screen is laid out
        assertReadable(login, login.getWindow().getDecorView());
        Shown.type(login.findViewById(R.id.edtEmailPhone), "asha@shop.example");
        Shown.tap(login.findViewById(R.id.txtVRestore));
        waitFor(() -> login.findViewById(R.id.otpVerifyScreen).isShown());
        String sentTo = Shown.read(login.findViewById(R.id.txtVerifyPw));
        assertTrue(sentTo, sentTo.contains("******3210")); // her mobile number's last digits
        // its links, white, read on the background: "Change number" in that line, and "Resend the OTP"
        assertTrue(sentTo, sentTo.endsWith(login.getString(R.string.link_otp)));
        assertEquals(login.getString(R.string.resend_otp), Shown.read(login.findViewById(R.id.txtResendOtp)));
        assertReadable(login, login.getWindow().getDecorView());
        String otp = AccountArea.sentOtp(backend, "asha@shop.example");
        Shown.type(login.findViewById(R.id.edtOtp), otp.equals("000000") ? "111111" : "000000");
        Shown.tap(login.findViewById(R.id.otpSubmitButton));
        waitFor(() -> shows(login, "The OTP you entered is incorrect"));
        assertTrue(StartRunner.texts(login).toString(), shows(login, "The OTP you entered is incorrect"));
        Shown.type(login.findViewById(R.id.edtOtp), otp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        Shown.tap(login.findViewById(R.id.otpSubmitButton));
        waitFor(() -> login.findViewById(R.id.resetPasswordScreen).isShown());
        Shown.type(login.findViewById(R.id.edtNewPassword), "NewPass#2025");
        Shown.type(login.findViewById(R.id.edtConfirmPassword), "NewPass#2025");
        Shown.tap(login.findViewById(R.id.resetPasswordButton));
        waitFor(() -> login.findViewById(R.id.scrollView).isShown());
        assertTrue(login.findViewById(R.id.scrollView).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        logIn(login, "asha@shop.example", "NewPass#2025");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theLogInScreensHelpAndFaqLinksOpenTheHelpPage() throws Exception {
        LoginActivity login = openLogin((MainActivity) launch());
        for (int link : new int[]{R.id.loginHelpLink, R.id.loginFaqLink}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
            Shown.tap(login.findViewById(link));
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals("com.brasalio.tatacliq.activities.WebViewActivity", page.getComponent().getClassName());
            assertEquals(backend.baseUrl() + "/help", page.getStringExtra("INTENT_PARAM_URL"));
        }
    }

    @Test
    public void anOrderHistoryThatFailsShowsItsErrorOnTheAccountTabUntilTheOrdersCome() throws Exception {
        String history = "v2/mpl/users/{email}/orderhistorylist_V1";
        backend.route("GET", history, r -> Backend.Response.json(java.util.Map.of("status", "Failure", "error", "Your orders cannot be shown now")));
        MainActivity main;
        try {
            main = loggedInMain();
            waitFor(() -> shows(main, "Your orders cannot be shown now"));
            assertTrue(StartRunner.texts(main).toString(), shows(main, "Your orders cannot be shown now"));
        } finally {
            new stubs.backend.OrdersArea().register(backend);
        }
        Shown.tap(main.findViewById(R.id.tv_logout));
        waitFor(main::isFinishing);
        // the next account tab of the process gets the orders
        MainActivity again = loggedInMain();
        RecyclerView orders = again.findViewById(R.id.order_list_my_account);
        waitFor(() -> orders.getAdapter().getItemCount() > 0 && !shows(again, "Your orders cannot be shown now"));
        assertFalse(StartRunner.texts(again).toString(), shows(again, "Your orders cannot be shown now"));
        assertTrue(orders.getAdapter().getItemCount() > 0);
    }

    @Test
    public void favouriteBrandsFromTheAccountTabListTheBrandsFollowed() throws Exception {
        MainActivity main = loggedInMain();
        Shown.tap(main.findViewById(R.id.tv_brands));
        Activity none = next(main);
        waitFor(() -> none.findViewById(R.id.empty_brands).isShown());
        assertTrue(StartRunner.texts(none).toString(), shows(none, "You follow no brands yet"));

        // followed as the product page's follow button does
        GeneralUtils.saveFollowedBrands(main, true, "MBH12A00001");
        waitFor(() -> AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()).contains("MBH12A00001"));
        Shown.tap(none.findViewById(R.id.back_text_button));
        backTo(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        Shown.tap(main.findViewById(R.id.tv_brands));
        Activity brands = next(main);
        waitFor(() -> firstItem(brands, R.id.brands_list) != null);
        assertEquals(1, shownCount(brands, R.id.brands_list));
        assertFalse(brands.findViewById(R.id.empty_brands).isShown());
    }

    @Test
    public void aFollowedBrandIsUnfollowedFromFavouriteBrands() throws Exception {
        MainActivity main = loggedInMain();
        // followed as the product page's follow button does; Aurelle has no products yet
        GeneralUtils.saveFollowedBrands(main, true, "MBH11A00001");
        waitFor(() -> AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()).contains("MBH11A00001"));
        Shown.tap(main.findViewById(R.id.tv_brands));
        Activity brands = next(main);
        waitFor(() -> firstItem(brands, R.id.brands_list) != null && firstItem(brands, R.id.brands_list).getHeight() > 0);
        assertEquals(1, shownCount(brands, R.id.brands_list));

        Shown.longPress(firstItem(brands, R.id.brands_list).findViewById(R.id.foreground_layout));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> menu.getContentView().findViewById(R.id.unfollow_text).getHeight() > 0);
        Shown.tap(menu.getContentView().findViewById(R.id.unfollow_text));
        waitFor(() -> shownCount(brands, R.id.brands_list) == 0);
        assertEquals(0, shownCount(brands, R.id.brands_list));
        assertFalse(AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()).contains("MBH11A00001"));
    }

    @Test
    public void theBrandsTabShowsTheBrandsTheVisitorFollows() throws Exception {
        MainActivity main = (MainActivity) launch();
        GeneralUtils.saveFollowedBrands(main, true, "MBH12A00001");
        waitFor(() -> AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()).contains("MBH12A00001"));
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Brands")));
        waitFor(() -> main.findViewById(R.id.followed_brands) != null && main.findViewById(R.id.followed_brands).isShown());
        String shown = StartRunner.texts(main).toString();
        assertTrue(shown, main.findViewById(R.id.followed_brands).isShown() && shows(main, "Northline"));
        assertFalse(shown, shows(main, main.getString(R.string.error_server_message)));
        // the brand's tile, once its image has come
        ImageView tile = main.findViewById(R.id.followed_brands).findViewById(R.id.brand_image);
        waitFor(() -> tile.getDrawable() != null);
        Shown.shown(tile);
    }

    @Test
    public void eachCustomerHasAnAddressBookOfTheirOwn() throws Exception {
        MainActivity main = loggedInMain("ravi@shop.example", "ravi-secret", "Ravi Sen");
        Shown.tap(main.findViewById(R.id.tv_address_book));
        Activity book = next(main);
        waitFor(() -> book.findViewById(R.id.layout_no_address).isShown());
        assertTrue(book.findViewById(R.id.layout_no_address).isShown());
        assertFalse(shows(book, "12 Lake View Road"));
    }

    @Test
    public void theWishlistDescribesAnyProductOfTheCatalogue() throws Exception {
        MainActivity main = loggedInMain();
        HttpService.getInstance().addProductToWishList("MP2000", "S200MP2000", null, null, false).blockingFirst();
        Shown.tap(main.findViewById(R.id.tv_wish_list));
        Activity wishlist = next(main);
        waitFor(() -> shows(wishlist, "Wireless Over-Ear Headphones"));
        assertTrue(StartRunner.texts(wishlist).toString(), shows(wishlist, "Wireless Over-Ear Headphones"));
        View bag = firstItem(wishlist, R.id.recyclerView).findViewById(R.id.txtWishlistAddToBag);
        assertTrue(bag.isEnabled());
        assertEquals(wishlist.getString(R.string.add_to_bag), Shown.read(bag));
        // its background underlines the words, and leaves them on the page's own colour
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bag.getWidth(), bag.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bag.draw(new android.graphics.Canvas(drawn));
        assertEquals(0, android.graphics.Color.alpha(drawn.getPixel(0, 0)));
    }

    /** The ussids of the customer's wishlist, as the backend holds it. */
    private static List<String> wishlist() {
        List<String> ussids = new ArrayList<>();
        for (WishListProduct product : HttpService.getInstance().getCustomerWishlistsOld(false, null).blockingFirst()
                .findWishListByName("MyWishList").getProducts()) {
            ussids.add(product.getUssid());
        }
        return ussids;
    }

    @Test
    public void rightAfterLogInOneHeartTapSavesTheProductAndNothingIsRemovedUnasked() throws Exception {
        loggedInMain("ravi@shop.example", "ravi-secret", "Ravi Sen");
        SearchActivity search = open(SearchActivity.class, null);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery("shirt", true);
        ProductListingActivity listing = (ProductListingActivity) next(search);
        ActivityController<?> listingScreen = started.get(started.size() - 1);
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        List<Product> products = new ArrayList<>();
        List<View> tiles = new ArrayList<>();
        waitFor(() -> listing.findViewById(R.id.contentContainer).isShown() && list.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = ((ProductListingAdapter) list.getAdapter()).getItems().get(list.getChildAdapterPosition(list.getChildAt(i)));
            if (item instanceof Product) {
                products.add((Product) item);
                tiles.add(list.getChildAt(i));
            }
        }

        // one tap on the first tile's heart saves its product
        Shown.tap(tiles.get(0).findViewById(R.id.wishlist_icon));
        waitFor(() -> wishlist().contains(products.get(0).getUssid()));
        assertEquals(List.of(products.get(0).getUssid()), wishlist());

        // the second is saved from its page; back on the listing, both stay saved
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        Shown.tap(tiles.get(1));
        listingScreen.pause();
        Activity page = next(listing);
        // the page takes the tap once its delivery line has come
        waitFor(() -> page.findViewById(R.id.bottom_button) != null && page.findViewById(R.id.bottom_button).isShown()
                && page.findViewById(R.id.pdp_delivery_label_text) != null
                && page.findViewById(R.id.pdp_delivery_label_text).isShown() && ((TextView) page.findViewById(R.id.pdp_delivery_label_text)).getText().toString().contains(", "));
        Shown.tap(page.findViewById(R.id.bottom_button));
        waitFor(() -> wishlist().size() == 2);
        List<String> saved = wishlist();
        page.finish();
        listingScreen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !StartRunner.callsInFlight());
        assertEquals(saved, wishlist());
    }

    @Test
    public void aCustomerLoggedInByMobileNumberSeesAndSavesIntoTheWishlistOfTheirEmail() throws Exception {
        // saved while logged in by e-mail
        java.net.HttpURLConnection saved = (java.net.HttpURLConnection) new java.net.URL(
                backend.baseUrl() + "/v2/mpl/users/asha@shop.example/addProductInWishlist?ussid=277401SNEAKWHT09").openConnection();
        saved.setRequestMethod("POST");
        assertEquals(200, saved.getResponseCode());
        MainActivity main = (MainActivity) launch();
        Activity login = openAccountTab(main, true);
        Shown.tap(login.findViewById(R.id.txtSwitch));
        waitFor(() -> login.findViewById(R.id.editTextMobile).getHeight() > 0);
        Shown.type(login.findViewById(R.id.editTextMobile), "9876543210");
        waitFor(() -> !AppPreferences.getInstance(login).getString2("app_access_token_object", "").isEmpty());
        Shown.tap(login.findViewById(R.id.login_button));
        waitFor(() -> login.findViewById(R.id.et_otp1) != null && AccountArea.sentOtp(backend, "9876543210") != null);
        enterOtp(login, AccountArea.sentOtp(backend, "9876543210"));
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> shows(main, "Asha Rao"));
        // saved by number, as the product page saves it: into the same wishlist
        HttpService.getInstance().addProductToWishList("MP000000017601231", "123653SHIRTBLU40", null, null, false).blockingFirst();
        Shown.tap(main.findViewById(R.id.tv_wish_list));
        Activity wishlist = next(main);
        waitFor(() -> shows(wishlist, "Canvas Low-Top Sneakers") && shows(wishlist, "Slim Fit Cotton Shirt"));
        assertTrue(StartRunner.texts(wishlist).toString(), shows(wishlist, "Canvas Low-Top Sneakers") && shows(wishlist, "Slim Fit Cotton Shirt"));
    }

    @Test
    public void openOnAFollowedBrandsTileOpensThatBrandsListing() throws Exception {
        MainActivity main = loggedInMain();
        GeneralUtils.saveFollowedBrands(main, true, "MBH11A00001");
        waitFor(() -> AccountArea.followedBrands(backend, GeneralUtils.getExperienceCloudId()).contains("MBH11A00001"));
        Shown.tap(main.findViewById(R.id.tv_brands));
        Activity brands = next(main);
        waitFor(() -> firstItem(brands, R.id.brands_list) != null);
        // the same brand, shown from a followed brands list (no MSD brands) with no selection going on
        FollowedBrandList followed = new FollowedBrandList();
        followed.setCode("MBH11A00001");
        ((RecyclerView) brands.findViewById(R.id.brands_list)).setAdapter(new FollowedBrandsAdapter(brands,
                new ArrayList<>(List.of(followed)), null, "my account: followed brands"));
        waitFor(() -> firstItem(brands, R.id.brands_list) != null && firstItem(brands, R.id.brands_list).getHeight() > 0);

        Shown.longPress(firstItem(brands, R.id.brands_list).findViewById(R.id.foreground_layout));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> menu.getContentView().findViewById(R.id.open_text).getHeight() > 0);
        Shown.tap(menu.getContentView().findViewById(R.id.open_text));
        Intent opened = shadowOf(brands).getNextStartedActivity();
        assertEquals(ProductListingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(":relevance:brand:MBH11A00001", opened.getStringExtra("INTENT_PARAM_SEARCH_QUERY"));
    }
}
