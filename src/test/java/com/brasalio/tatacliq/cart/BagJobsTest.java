package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;


import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.OnlinePaymentActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentOptionViewHolder;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.checkout.CouponSelectionFragment;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.NetBankingPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.UpiPaymentHolder;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.util.LoadingDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend;
import stubs.backend.CartArea;

/**
 * The bag jobs as a logged-in customer does them: the bag opened from the tab bar with the bag the
 * backend holds, a quantity changed, coupons applied, and the checkout paid by cash on delivery
 * through to the order confirmation, or by card through the payment service, which answers that
 * the payment was not completed.
 */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {
    private static Backend backend;
    private ActivityController<MyBagActivity> bag;
    private ActivityController<CheckoutActivity> checkout;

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
        bag.close();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Runs the main looper, giving background calls real time, until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // the condition is read once a pass, and that reading decides: a call that starts between two
        // readings can't fail a screen that got there
        boolean there = condition.getAsBoolean();
        for (long end = System.currentTimeMillis() + 20000; !there && System.currentTimeMillis() < end; there = condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the screen did not get there", there);
    }

    /** A tap as a user makes it: a while after the last one (the app ignores double taps). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(view);
    }

    static String text(Activity activity, int id) {
        return Shown.read(activity.findViewById(id));
    }

    /** The bag as the tab bar opens it, once it is shown and validated for checkout. */
    private MyBagActivity openBag() throws InterruptedException {
        return openBag("Canvas Low-Top Sneakers");
    }

    /** The bag as the tab bar opens it, once it shows the line of that product and is validated for checkout. */
    private MyBagActivity openBag(String line) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        MyBagActivity activity = bag.setup().get();
        until(() -> StartRunner.texts(activity).contains(line) && ShadowToast.shownToastCount() > 0);
        return activity;
    }

    @Test
    public void changingAQuantityRecomputesTheTotals() throws Exception {
        MyBagActivity activity = openBag();
        assertEquals("\u20b93,898", text(activity, R.id.tv_info_display));

        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        Shown.shown((Spinner) list.getChildAt(0).findViewById(R.id.spinner_quantity)).setSelection(1);
        until(() -> !text(activity, R.id.tv_info_display).equals("\u20b93,898"));
        assertEquals("\u20b95,297", text(activity, R.id.tv_info_display));
        assertTrue(StartRunner.texts(activity).contains("You will save \u20b91,700 on this order"));
    }

    @Test
    public void loweringAQuantityBackToOneRecomputesTheTotals() throws Exception {
        MyBagActivity activity = openBag();
        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        Shown.shown((Spinner) list.getChildAt(0).findViewById(R.id.spinner_quantity)).setSelection(1);
        until(() -> text(activity, R.id.tv_info_display).equals("\u20b95,297"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.shown((Spinner) list.getChildAt(0).findViewById(R.id.spinner_quantity)).setSelection(0);
        until(() -> !text(activity, R.id.tv_info_display).equals("\u20b95,297"));
        assertEquals("\u20b93,898", text(activity, R.id.tv_info_display));
    }

    @Test
    public void thePriceBreakupReadsTheBagsMrpThenItsTotalAfterProductDiscounts() throws Exception {
        MyBagActivity activity = openBag();
        assertEquals("\u20b94,998", breakup(activity, R.string.marked_price)); // \u20b91,999 and \u20b92,999
        assertEquals("\u20b93,898", breakup(activity, R.string.sub_total));
        assertEquals("\u20b94,998", text(activity, R.id.tv_mrp));
    }

    /** The price on the bag's price breakup row of that label. */
    static String breakup(MyBagActivity activity, int label) {
        ViewGroup rows = activity.findViewById(R.id.layout_price_breakup);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (activity.getString(label).equals(Shown.read(rows.getChildAt(i).findViewById(R.id.textview_text)))) {
                return Shown.read(rows.getChildAt(i).findViewById(R.id.textview_price));
            }
        }
        throw new AssertionError("the price breakup has no row " + activity.getString(label));
    }

    /** The row of the bag that shows the product. */
    private static View row(MyBagActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(Shown.read(list.getChildAt(i).findViewById(R.id.item_name)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the bag");
    }

    /** What the backend answers the customer's call: its own record, not the screen's. */
    private static String ask(String method, String path) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        call.setRequestMethod(method);
        try (InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void removingAnItemTakesItOutOfTheBagAndItsTotals() throws Exception {
        MyBagActivity activity = openBag();
        tap(row(activity, "Slim Fit Cotton Shirt").findViewById(R.id.cart_remove_button));
        until(() -> !StartRunner.texts(activity).contains("Slim Fit Cotton Shirt") && !StartRunner.texts(activity).contains("\u20b93,898"));
        assertEquals("\u20b92,499", text(activity, R.id.tv_info_display));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview_cart)).getAdapter().getItemCount());
        String cart = ask("GET", "v2/mpl/users/asha@shop.example/carts/0012345678/cartDetails");
        assertTrue(cart, !cart.contains("123653SHIRTBLU40") && cart.contains("277401SNEAKWHT09"));
    }

    @Test
    public void movingAnItemToTheWishlistTakesItFromTheBagIntoTheWishlist() throws Exception {
        MyBagActivity activity = openBag();
        tap(row(activity, "Canvas Low-Top Sneakers").findViewById(R.id.cart_wishlist_button));
        until(() -> !StartRunner.texts(activity).contains("Canvas Low-Top Sneakers") && !StartRunner.texts(activity).contains("\u20b93,898"));
        assertEquals("\u20b91,399", text(activity, R.id.tv_info_display));
        assertTrue(ask("POST", "v2/mpl/users/asha@shop.example/getAllWishlist").contains("277401SNEAKWHT09"));
    }

    /** Opens the bag's coupon sheet, types the code and applies it. */
    static void applyCoupon(MyBagActivity activity, String code) throws InterruptedException {
        tap(activity.findViewById(R.id.coupon_layout));
        shadowOf(Looper.getMainLooper()).idle();
        CouponSelectionFragment sheet = (CouponSelectionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponSelectionFragment).reduce((first, last) -> last).get();
        until(() -> sheet.getCouponCodeInput() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.type(sheet.getCouponCodeInput(), code);
        tap(sheet.getDialog().findViewById(R.id.btn_apply));
    }

    @Test
    public void aValidCouponShowsItsDiscountAndAnInvalidOneItsError() throws Exception {
        MyBagActivity activity = openBag();
        ShadowToast.reset();
        applyCoupon(activity, "NOSUCH");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This coupon code is not valid", ShadowToast.getTextOfLatestToast());

        applyCoupon(activity, "save10");
        until(() -> activity.findViewById(R.id.tvCouponDiscount).isShown());
        assertEquals("Coupon applied \u20b9389.80", text(activity, R.id.tvCouponDiscount));
        assertEquals("\u20b93,508.20", text(activity, R.id.tv_info_display));
    }

    @Test
    public void theCouponSheetShowsItsCouponsWithoutItsProgressOverThem() throws Exception {
        MyBagActivity activity = openBag();
        tap(activity.findViewById(R.id.coupon_layout));
        shadowOf(Looper.getMainLooper()).idle();
        CouponSelectionFragment sheet = (CouponSelectionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponSelectionFragment).reduce((first, last) -> last).get();
        until(() -> sheet.getDialog() != null && ((RecyclerView) sheet.getDialog().findViewById(R.id.eligible_coupons_list)).getChildCount() > 0);
        assertTrue("the progress still covers the coupons", !sheet.getDialog().findViewById(R.id.progress_layout).isShown());
    }

    /** Checkout from the bag to its payment modes: the row of the last holder of that type. */
    private View checkoutTo(MyBagActivity activity, Class<?> holder) throws InterruptedException {
        return checkoutTo(activity, holder, "12 Lake View Road", false);
    }

    /** The same, delivering to the saved address of that line, the first item by express delivery if asked. */
    private View checkoutTo(MyBagActivity activity, Class<?> holder, String line, boolean express) throws InterruptedException {
        return deliverTo(openCheckout(activity), holder, line, express);
    }

    /** The checkout as the bag's checkout button opens it, once it shows the customer's address. */
    private CheckoutActivity openCheckout(MyBagActivity activity) throws InterruptedException {
        tap(activity.findViewById(R.id.banner_text));
        checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(activity).getNextStartedActivity());
        CheckoutActivity screen = checkout.setup().get();
        until(() -> String.join("|", StartRunner.texts(screen)).contains("12 Lake View Road"));
        return screen;
    }

    /** From the address step: the saved address of that line, then the items' delivery modes, then the payment modes. */
    private View deliverTo(CheckoutActivity screen, Class<?> holder, String line, boolean express) throws InterruptedException {
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        until(() -> addressRow(addresses, line) != null);
        tap(addressRow(addresses, line));
        tap(screen.findViewById(R.id.title_text));
        RecyclerView items = screen.findViewById(R.id.address_list_recycler_view);
        until(() -> items.getChildCount() > 0);
        if (express) {
            tap(items.getChildAt(0).findViewById(R.id.express_delivery_container));
        }
        tap(screen.findViewById(R.id.title_text));
        until(() -> modes.getChildCount() > 4); // cash on delivery the sixth, where the bag may be paid so
        View row = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            row = holder.isInstance(modes.getChildViewHolder(modes.getChildAt(i))) ? modes.getChildAt(i) : row;
        }
        return row;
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

    /** Whether the checkout holds the payment mode's validation (asked for when a mode is chosen). */
    private static boolean binValidated(CheckoutActivity screen) {
        RecyclerView modes = screen.findViewById(R.id.price_breakup_recycler_view);
        return ((PaymentModeAdapter) modes.getAdapter()).getBinValidationResponse() != null;
    }

    @Test
    public void checkoutWithCashOnDeliveryPlacesTheOrderAndConfirmsIt() throws Exception {
        payByCod(checkoutTo(openBag(), PaymentOptionViewHolder.class), "12 Lake View Road");
    }

    @Test
    public void expressDeliveryChosenAtCheckoutAddsItsChargeToTheTotals() throws Exception {
        checkoutTo(openBag(), PaymentOptionViewHolder.class, "12 Lake View Road", true);
        CheckoutActivity screen = checkout.get();
        until(() -> StartRunner.texts(screen).contains("\u20b93,997"));
        View shipping = ((ViewGroup) screen.findViewById(R.id.layoutPriceBreakupContainer)).getChildAt(1);
        assertEquals(screen.getString(R.string.lbl_disp_checkout_shipping), Shown.read(shipping.findViewById(R.id.mylist_item_selected_text)));
        assertEquals("\u20b999", Shown.read(shipping.findViewById(R.id.mylist_item_name)));
        checkout.close();
    }

    @Test
    public void anAddressAddedDuringCheckoutIsWhereTheOrderGoes() throws Exception {
        CheckoutActivity screen = openCheckout(openBag());
        addAddress(screen);
        // of her two addresses, the one she picks has a box that stands out from the other's (3:1, as a control's look needs)
        RecyclerView addresses = screen.findViewById(R.id.address_list_recycler_view2);
        until(() -> addressRow(addresses, "12 Lake View Road") != null && addressRow(addresses, "4 MG Road, Ashok Nagar") != null);
        tap(addressRow(addresses, "4 MG Road, Ashok Nagar"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ColorUtils.calculateContrast(Shown.drawn(addressRow(addresses, "4 MG Road, Ashok Nagar").findViewById(R.id.check_box)),
                Shown.drawn(addressRow(addresses, "12 Lake View Road").findViewById(R.id.check_box))) >= 3);
        payByCod(deliverTo(screen, PaymentOptionViewHolder.class, "4 MG Road, Ashok Nagar", false), "4 MG Road, Ashok Nagar");
    }

    /** Asha's new address at 4 MG Road, Bengaluru 560001, added through checkout's Add address form. */
    static void addAddress(CheckoutActivity screen) throws InterruptedException {
        tap(screen.findViewById(R.id.tv_add_new_address));
        Intent add = shadowOf(screen).getNextStartedActivity();
        ActivityController<AddNewAddressActivity> adding = Robolectric.buildActivity(AddNewAddressActivity.class, add);
        AddNewAddressActivity form = adding.setup().get();
        until(() -> ((Spinner) form.findViewById(R.id.state_dropdown)).getCount() > 0);
        Shown.type(form.findViewById(R.id.edit_pin_code_value), "560001");
        until(() -> "Bengaluru".equals(Shown.read(form.findViewById(R.id.edit_city_value))));
        Shown.type(form.findViewById(R.id.edit_first_name), "Asha");
        Shown.type(form.findViewById(R.id.edit_last_name), "Rao");
        Shown.type(form.findViewById(R.id.edit_address), "4 MG Road, Ashok Nagar");
        Shown.type(form.findViewById(R.id.edit_phone_alt), "9000000001");
        tap(form.findViewById(R.id.add_address_btn));
        until(form::isFinishing);
        shadowOf(screen).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        adding.close();
    }

    /** Pays by cash on delivery, through to the confirmation of the order, which shows its address. */
    private void payByCod(View codRow, String line) throws Exception {
        CheckoutActivity screen = checkout.get();
        tap(codRow.findViewById(R.id.action_layout));
        until(() -> codRow.findViewById(R.id.dropDownLayout).getVisibility() == View.VISIBLE);
        tap(codRow.findViewById(R.id.buttonLayout));
        until(() -> binValidated(screen)); // COD is placed only after the bin validation (a background call) has answered
        tap(screen.findViewById(R.id.title_text));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent placed = shadowOf(screen).getNextStartedActivity();
        checkout.close();

        String orderId = placed.getStringExtra("INTENT_PARAM_ORDER_ID");
        assertEquals("140000000001", orderId);
        ActivityController<OrderConfirmationActivity> confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, placed);
        OrderConfirmationActivity confirmed = confirmation.setup().get();
        until(() -> StartRunner.texts(confirmed).contains(orderId));
        // each line of the order, and its total
        assertTrue(StartRunner.texts(confirmed).toString(), StartRunner.texts(confirmed).containsAll(List.of("Slim Fit Cotton Shirt", "Canvas Low-Top Sneakers")));
        assertEquals("\u20b93,898", text(confirmed, R.id.amountText));
        assertTrue(text(confirmed, R.id.deliveryAddressTxt), text(confirmed, R.id.deliveryAddressTxt).startsWith("Asha Rao, " + line));
        confirmation.close();
    }

    /** Types the card's number (its bin validated as it is left), the name on it, the CVV and an expiry to come. */
    static void typeCard(CheckoutActivity screen, View cardRow, String card) throws InterruptedException {
        EditText number = cardRow.findViewById(R.id.cardNumberField);
        number.requestFocus();
        Shown.type(number, card);
        ShadowToast.reset();
        cardRow.findViewById(R.id.expiryField).requestFocus();
        until(() -> binValidated(screen) && !StartRunner.callsInFlight());
        Shown.type(cardRow.findViewById(R.id.expiryField), "Asha Rao");
        Shown.type(cardRow.findViewById(R.id.cvvField), "123");
        Shown.shown((Spinner) cardRow.findViewById(R.id.monthSpinner)).setSelection(12);
        Shown.shown((Spinner) cardRow.findViewById(R.id.yearSpinner)).setSelection(2);
    }

    /** Checkout from the bag to its card payment, the card form opened: the form's row. */
    private View openCardForm() throws InterruptedException {
        View cardRow = checkoutTo(openBag(), CardPaymentHolder.class);
        tap(cardRow.findViewById(R.id.action_layout));
        shadowOf(Looper.getMainLooper()).idle();
        return cardRow;
    }

    @Test
    public void payingByCardEndsNotCompletedAsThePaymentServiceAnswers() throws Exception {
        View cardRow = openCardForm();
        CheckoutActivity screen = checkout.get();
        typeCard(screen, cardRow, "4111111111111111");
        tap(screen.findViewById(R.id.title_text));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Payment not completed"));
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        checkout.close();
    }

    /** Pays by a good card, which the payment service charges (this test's own call sets it), to the screen it opens. */
    private Intent payCharged(CheckoutActivity screen, View cardRow) throws Exception {
        HyperServices.setPaymentStatus("CHARGED");
        try {
            typeCard(screen, cardRow, "4111111111111111");
            tap(screen.findViewById(R.id.title_text));
            until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            HyperServices.setPaymentStatus(null);
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aBadCardNumberShowsItsMessageAndAGoodOnePlacesTheOrder() throws Exception {
        View cardRow = openCardForm();
        CheckoutActivity screen = checkout.get();
        typeCard(screen, cardRow, "5555555555554445");
        tap(screen.findViewById(R.id.title_text));
        until(() -> StartRunner.texts(screen).contains(screen.getString(R.string.invalid_credit_card)));
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        Intent placed = payCharged(screen, cardRow);
        checkout.close();
        assertEquals(OrderConfirmationActivity.class.getName(), placed.getComponent().getClassName());
        String orderId = placed.getStringExtra("INTENT_PARAM_ORDER_ID");
        String order = ask("GET", "v2/mpl/users/asha@shop.example/orderConfirmation/" + orderId);
        assertTrue(order, order.contains("277401SNEAKWHT09"));
        String cart = ask("GET", "v2/mpl/users/asha@shop.example/carts/0012345678/cartDetails");
        assertTrue(cart, !cart.contains("277401SNEAKWHT09"));

        ActivityController<OrderConfirmationActivity> confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, placed);
        OrderConfirmationActivity confirmed = confirmation.setup().get();
        List<String> words = StartRunner.texts(confirmed); // an exchange's and a gift card's words are not the loafers'
        assertTrue(words.toString(), !words.contains(confirmed.getString(R.string.get_ready_with_goexchange)) && !words.contains(confirmed.getString(R.string.you_will_receive)));
        // under its heading and beside the skip, the rating's five stars stand apart: five stars to tap, not one bar
        assertTrue(words.toString(), words.contains(confirmed.getString(R.string.rate_us_order_confirmation_heading)));
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 1; i < stars.length; i++) {
            assertTrue(Shown.shown(confirmed.findViewById(stars[i])).getLeft() > Shown.shown(confirmed.findViewById(stars[i - 1])).getRight());
        }
        // the 4th star rates the order: the row folds away, the answer's message shows and the order keeps the rating
        tap(confirmed.findViewById(R.id.star4));
        until(() -> confirmed.findViewById(R.id.step3Layout).getVisibility() == View.GONE && StartRunner.texts(confirmed).contains("Thank you for rating your order"));
        String rated = ask("GET", "v2/mpl/users/asha@shop.example/getSelectedOrder_V1/" + orderId);
        assertTrue(rated, rated.contains("\"orderExperience\":4.0"));
        tap(confirmed.findViewById(R.id.helpTextView));
        assertEquals(OrderHistoryActivity.class.getName(), shadowOf(confirmed).getNextStartedActivity().getComponent().getClassName());
        confirmation.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
    public void aBundleProductBoughtNowIsPaidInItsOwnCartAndTheBagKeepsItsLines() throws Exception {
        ActivityController<ProductDetailActivity> page = productPage("MP3012");
        // once the saved pincode's answer has drawn the laptop's bundle again (recommendation rows may name the headphones first)
        until(() -> StartRunner.texts(page.get()).containsAll(List.of("+", "New Delhi, 110001")) && !StartRunner.callsInFlight());
        // buy now opens the bundle sheet; its continue buys the laptop now, in a buy-now cart of its own
        until(() -> page.get().findViewById(R.id.add_to_bag_text).isShown());
        tap(page.get().findViewById(R.id.add_to_bag_text));
        tap(StartRunner.dialogWith(R.id.btn_apply).findViewById(R.id.btn_apply));
        until(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent buyNow = shadowOf(page.get()).getNextStartedActivity();
        page.close();
        ShadowToast.reset();
        bag = Robolectric.buildActivity(MyBagActivity.class, buyNow);
        MyBagActivity activity = bag.setup().get();
        until(() -> StartRunner.texts(activity).contains("Orbit Book 14 Laptop") && ShadowToast.shownToastCount() > 0);
        assertTrue(StartRunner.texts(activity).toString(), !StartRunner.texts(activity).contains("Canvas Low-Top Sneakers"));

        // the laptop is over the cash-on-delivery limit: paid by card, which the payment service charges
        View cardRow = checkoutTo(activity, CardPaymentHolder.class);
        tap(cardRow.findViewById(R.id.action_layout));
        shadowOf(Looper.getMainLooper()).idle();
        CheckoutActivity screen = checkout.get();
        Intent placed = payCharged(screen, cardRow);
        checkout.close();
        assertEquals(OrderConfirmationActivity.class.getName(), placed.getComponent().getClassName());
        String order = ask("GET", "v2/mpl/users/asha@shop.example/orderConfirmation/" + placed.getStringExtra("INTENT_PARAM_ORDER_ID"));
        assertTrue(order, order.contains("MP3012") && !order.contains("277401SNEAKWHT09"));
        // the bag, as the tab bar opens it, keeps its own lines
        bag.close();
        ShadowToast.reset();
        List<String> lines = StartRunner.texts(openBag());
        assertTrue(lines.toString(), lines.contains("Slim Fit Cotton Shirt") && !lines.contains("Orbit Book 14 Laptop"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
    public void leavingABuyNowBagPutsItsLineInTheBagAndTheCountFollows() throws Exception {
        ActivityController<ProductDetailActivity> page = productPage("MP2000");
        until(() -> StartRunner.texts(page.get()).contains("New Delhi, 110001") && StartRunner.reads(page.get().findViewById(R.id.myBagCount), "2"));
        // buy now: the headphones alone in the buy-now bag
        tap(page.get().findViewById(R.id.add_to_bag_text));
        until(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        page.pause().stop();
        bag = Robolectric.buildActivity(MyBagActivity.class, shadowOf(page.get()).getNextStartedActivity());
        MyBagActivity activity = bag.setup().get();
        until(() -> StartRunner.texts(activity).contains("Wireless Over-Ear Headphones") && !StartRunner.callsInFlight());
        // back on the product page, her bag holds them with her own two items
        activity.finish(); // what a device's back does (Robolectric's back only marks the screen finished, not calling its finish)
        bag.close();
        page.restart().resume();
        until(() -> StartRunner.reads(page.get().findViewById(R.id.myBagCount), "3"));
        page.close();
        List<String> lines = StartRunner.texts(openBag("Wireless Over-Ear Headphones"));
        assertTrue(lines.toString(), lines.containsAll(List.of("Slim Fit Cotton Shirt", "Canvas Low-Top Sneakers")));
    }

    /** The product's page, opened and set up. */
    private static ActivityController<ProductDetailActivity> productPage(String productId) {
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        product.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
        return Robolectric.buildActivity(ProductDetailActivity.class, product).setup();
    }

    /** Changes the bag's pincode through its sheet, once the bag has come back for it. */
    private void changePincode(MyBagActivity activity, String pincode) throws InterruptedException {
        tap(activity.findViewById(R.id.layout_select_address));
        View sheet = StartRunner.dialogWith(R.id.et_pincode).getWindow().getDecorView();
        Shown.type(sheet.findViewById(R.id.et_pincode), pincode);
        tap(sheet.findViewById(R.id.btn_check_pincode));
        until(() -> !StartRunner.callsInFlight() && Shown.read(activity.findViewById(R.id.textview_ship_text)).contains(pincode));
    }

    /** The words of the overlay laid over a line of the bag, once it is there. */
    private static String overlay(MyBagActivity activity, String name) throws InterruptedException {
        until(() -> row(activity, name).findViewById(R.id.text_view_message) != null);
        return Shown.read(row(activity, name).findViewById(R.id.text_view_message));
    }

    @Test
    public void aPincodeWhereTheBagIsNotServedShowsEachLineNotServiceable() throws Exception {
        MyBagActivity activity = openBag();
        assertEquals(activity.getString(R.string.my_bag_header), text(activity, R.id.toolbarTitle));
        changePincode(activity, "799001");
        assertEquals(activity.getString(R.string.item_not_serviceable), overlay(activity, "Canvas Low-Top Sneakers"));
        assertEquals(activity.getString(R.string.item_not_serviceable), overlay(activity, "Slim Fit Cotton Shirt"));
    }

    @Test
    public void eachCustomerHasHisOwnBagWhereARunOutSizeAndAnExchangeNotPickedUpShowTheirOverlays() throws Exception {
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        MyBagActivity activity = openBag("Men Slim Fit Cotton Shirt");
        assertTrue(!StartRunner.texts(activity).contains("Canvas Low-Top Sneakers"));
        assertEquals(activity.getString(R.string.item_out_of_stock), overlay(activity, "Men Slim Fit Cotton Shirt"));
        View outOfStock = row(activity, "Men Slim Fit Cotton Shirt");
        assertEquals(activity.getString(R.string.remove), Shown.read(outOfStock.findViewById(R.id.button_primary)));
        assertEquals(activity.getString(R.string.label_move_to_wishlist), Shown.read(outOfStock.findViewById(R.id.button_secondary)));

        changePincode(activity, "799001");
        assertEquals(activity.getString(R.string.out_of_exchange_pickup_will_remove), overlay(activity, "Galaxy Note Smartphone 128 GB"));
        String asha = ask("GET", "v2/mpl/users/asha@shop.example/carts/0012345678/cartDetails");
        assertTrue(asha, asha.contains("277401SNEAKWHT09") && !asha.contains("S100MP1000L"));
    }

    /** Checkout from the bag as the tab bar opens it to net banking at the second bank: the payment page that the pay opens. */
    private Intent payByNetBanking() throws Exception {
        View row = checkoutTo(openBag(), NetBankingPaymentHolder.class);
        tap(row.findViewById(R.id.action_layout));
        RecyclerView banks = row.findViewById(R.id.bank_list);
        until(() -> banks.getChildCount() > 0);
        assertEquals("AXIS", Shown.read(banks.getChildAt(0).findViewById(R.id.bank_name)));
        tap(banks.getChildAt(1));
        CheckoutActivity screen = checkout.get();
        tap(screen.findViewById(R.id.title_text));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent bank = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlinePaymentActivity.class.getName(), bank.getComponent().getClassName());
        checkout.close();
        return bank;
    }

    /**
     * The payer's answer at the bank's page that the payment page shows: the page's form sent by
     * its button of that word, and the page it answers followed back to the shop, as the web view does.
     */
    private static String answerBank(OnlinePaymentActivity page, String button) throws Exception {
        WebView web = page.findViewById(R.id.wv_payment);
        String shown = ask("GET", shadowOf(web).getLastLoadedUrl().substring(backend.baseUrl().length() + 1));
        Matcher form = Pattern.compile("action=\"/([^\"]+)\".*?<button name=\"([^\"]+)\" value=\"([^\"]+)\">" + button + "<").matcher(shown);
        assertTrue(shown, form.find());
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/" + form.group(1)).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        call.getOutputStream().write((form.group(2) + "=" + form.group(3)).getBytes(StandardCharsets.UTF_8));
        String answered;
        try (InputStream in = call.getInputStream()) {
            answered = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher back = Pattern.compile("url=([^\"]+)\"").matcher(answered);
        assertTrue(answered, back.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1));
        return back.group(1);
    }

    /** The way the order of the payment page's confirmation was paid, as the backend keeps it. */
    private static String paidBy(Intent placed) throws Exception {
        assertEquals(OrderConfirmationActivity.class.getName(), placed.getComponent().getClassName());
        String order = ask("GET", "v2/mpl/users/asha@shop.example/orderConfirmation/" + placed.getStringExtra("INTENT_PARAM_ORDER_ID"));
        assertTrue(order, order.contains("277401SNEAKWHT09"));
        return com.google.gson.JsonParser.parseString(order).getAsJsonObject().get("paymentMethod").getAsString();
    }

    @Test
    public void netBankingPaysAtTheChosenBanksPageAndADeclineThereKeepsTheBag() throws Exception {
        // the bank's page; its close asks before leaving the payment, and the payer declines there
        Intent bank = payByNetBanking();
        ActivityController<OnlinePaymentActivity> paying = Robolectric.buildActivity(OnlinePaymentActivity.class, bank);
        OnlinePaymentActivity page = paying.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page.findViewById(R.id.iv_close));
        android.app.Dialog asked = StartRunner.dialogWith(android.R.id.message);
        assertEquals(page.getString(R.string.message_erase_cart), Shown.read(asked.findViewById(android.R.id.message)));
        tap(asked.findViewById(android.R.id.button2));
        answerBank(page, "Decline");
        until(() -> page.findViewById(R.id.tv_message).isShown());
        assertEquals(page.getString(R.string.text_activity_webview_order_creation_failed), Shown.read(page.findViewById(R.id.tv_message)));
        assertEquals(page.getString(R.string.payment_failed), text(page, R.id.toolbarTitle));
        tap(page.findViewById(R.id.btn_cancel));
        assertTrue(page.isFinishing());
        paying.close();

        // the bag keeps its lines; paid at the bank this time, the order is placed, paid by net banking
        bag.close();
        ShadowToast.reset();
        paying = Robolectric.buildActivity(OnlinePaymentActivity.class, payByNetBanking());
        OnlinePaymentActivity paid = paying.setup().get();
        answerBank(paid, "Pay");
        until(() -> shadowOf(paid).peekNextStartedActivity() != null);
        Intent placed = shadowOf(paid).getNextStartedActivity();
        paying.close();
        assertEquals("Netbanking", paidBy(placed));
    }

    @Test
    public void aBankPageReturningTwiceBeforeTheOrderIsPlacedPlacesItOnce() throws Exception {
        ActivityController<OnlinePaymentActivity> paying = Robolectric.buildActivity(OnlinePaymentActivity.class, payByNetBanking());
        OnlinePaymentActivity page = paying.setup().get();
        WebView web = page.findViewById(R.id.wv_payment);
        String back = answerBank(page, "Pay");
        // the bank's page returns to the shop a second time before the order's answer has come
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("Netbanking", paidBy(shadowOf(page).getNextStartedActivity()));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // the paid order shows no failure
        assertEquals(View.GONE, page.findViewById(R.id.tv_order_failure).getVisibility());
        paying.close();
    }

    @Test
    public void upiPaysFromAVerifiedIdAndTheBankPlacesTheOrder() throws Exception {
        View row = checkoutTo(openBag(), UpiPaymentHolder.class);
        CheckoutActivity screen = checkout.get();
        tap(row.findViewById(R.id.action_layout));
        until(() -> row.findViewById(R.id.upi_edit_text) != null && row.findViewById(R.id.upi_edit_text).isShown());
        Shown.type(row.findViewById(R.id.upi_edit_text), "asha+shop@upi.in");
        tap(row.findViewById(R.id.verify_upi_btn));
        until(() -> row.findViewById(R.id.error_text).isShown());
        assertEquals("asha+shop@upi.in is not a valid UPI ID", Shown.read(row.findViewById(R.id.error_text)));
        Shown.type(row.findViewById(R.id.upi_edit_text), "asha.rao@upi.in");
        tap(row.findViewById(R.id.verify_upi_btn));
        until(() -> row.findViewById(R.id.verify_btn).isShown());
        tap(screen.findViewById(R.id.title_text));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent bank = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlinePaymentActivity.class.getName(), bank.getComponent().getClassName());
        checkout.close();

        // the customer approves the collect request at the bank's page, which returns to the shop, charged
        ActivityController<OnlinePaymentActivity> paying = Robolectric.buildActivity(OnlinePaymentActivity.class, bank);
        OnlinePaymentActivity page = paying.setup().get();
        answerBank(page, "Pay");
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent placed = shadowOf(page).getNextStartedActivity();
        paying.close();
        assertEquals("UPI", paidBy(placed));
    }

    @Test
    public void aUpiIdCheckThatFailsToComeLeavesThePaymentStepUsable() throws Exception {
        View row = checkoutTo(openBag(), UpiPaymentHolder.class);
        tap(row.findViewById(R.id.action_layout));
        until(() -> row.findViewById(R.id.upi_edit_text) != null && row.findViewById(R.id.upi_edit_text).isShown());
        backend.route("POST", "v2/mpl/users/{email}/payments/upiValidation", r -> Backend.Response.error(500, "UPI check is down"));
        try {
            Shown.type(row.findViewById(R.id.upi_edit_text), "asha.rao@upi.in");
            tap(row.findViewById(R.id.verify_upi_btn));
            until(() -> !StartRunner.callsInFlight());
            shadowOf(Looper.getMainLooper()).idle();
            // the progress shown while it was asked goes, so the screen takes taps again
            assertTrue("the progress still covers the screen", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        } finally {
            new CartArea().register(backend);
        }
    }

    @Test
    public void emiPaysByCardOverATenureOfTheChosenBank() throws Exception {
        View row = checkoutTo(openBag(), EMIPaymentMethodHolder.class);
        CheckoutActivity screen = checkout.get();
        tap(row.findViewById(R.id.action_layout));
        until(() -> row.findViewById(R.id.iv_cc_emi_offer).isShown());
        assertEquals(screen.getString(R.string.zero_cost_emi_cc), Shown.read(row.findViewById(R.id.iv_cc_emi_offer)));
        assertEquals(View.GONE, row.findViewById(R.id.iv_dc_emi_offer).getVisibility()); // debit card EMI starts at \u20b95,000

        tap(row.findViewById(R.id.iv_cc_emi_offer));
        until(() -> row.findViewById(R.id.rv_banks) != null && ((RecyclerView) row.findViewById(R.id.rv_banks)).getChildCount() == 3); // those with a logo; the spinner holds the rest
        RecyclerView banks = row.findViewById(R.id.rv_banks);
        assertEquals("HDFC Bank", Shown.read(banks.getChildAt(0).findViewById(R.id.tv_bank_name)));
        tap(banks.getChildAt(0));
        RecyclerView tenures = row.findViewById(R.id.rv_tenures);
        until(() -> tenures.isShown() && tenures.getChildCount() == 4);
        tap(tenures.getChildAt(1));
        until(() -> row.findViewById(R.id.tv_emi_amount).isShown() && row.findViewById(R.id.tv_emi_amount).getWidth() > 0);
        assertEquals("\u20b9676.45", Shown.read(row.findViewById(R.id.tv_emi_amount))); // \u20b93,898 over 6 months at 14% a year

        tap(screen.findViewById(R.id.title_text));
        until(() -> row.findViewById(R.id.et_credit_card_number) != null && row.findViewById(R.id.et_credit_card_number).getWidth() > 0);
        assertEquals("6 months | 14% p.a.", Shown.read(row.findViewById(R.id.tv_selected_tenure_months)));
        EditText number = row.findViewById(R.id.et_credit_card_number);
        number.requestFocus();
        Shown.type(number, "4111111111111111");
        row.findViewById(R.id.et_name_on_card).requestFocus();
        until(() -> binValidated(screen) && !StartRunner.callsInFlight());
        Shown.type(row.findViewById(R.id.et_name_on_card), "Asha Rao");
        Shown.shown((Spinner) row.findViewById(R.id.spinner_month)).setSelection(12);
        Shown.shown((Spinner) row.findViewById(R.id.spinner_year)).setSelection(2);
        Shown.type(row.findViewById(R.id.et_credit_card_cvv), "123");
        HyperServices.setPaymentStatus("CHARGED");
        try {
            tap(screen.findViewById(R.id.title_text));
            until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            HyperServices.setPaymentStatus(null);
        }
        Intent placed = shadowOf(screen).getNextStartedActivity();
        checkout.close();
        assertEquals("EMI", paidBy(placed));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the product page's screen, as ProductPageTest opens it
    public void aGuestsBagIsInTheCustomersBagOnceSheLogsInFromItsPlaceOrder() throws Exception {
        // a guest (whose bag is empty) adds the headphones from their page
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
        ActivityController<ProductDetailActivity> page = productPage("MP2000");
        until(() -> StartRunner.texts(page.get()).contains("New Delhi, 110001") && !StartRunner.callsInFlight());
        tap(page.get().findViewById(R.id.add_to_bag_button));
        until(() -> page.get().findViewById(R.id.myBagCount).isShown() && "1".equals(Shown.read(page.get().findViewById(R.id.myBagCount))));
        page.close();
        // the bag's place order leads the guest to log in, where Asha logs in by e-mail
        MyBagActivity activity = openBag("Wireless Over-Ear Headphones");
        tap(activity.findViewById(R.id.banner_text));
        bag.pause().stop();
        ActivityController<ActivityMobileLogin> logIn = Robolectric.buildActivity(ActivityMobileLogin.class, shadowOf(activity).getNextStartedActivity());
        ActivityMobileLogin login = logIn.setup().get();
        until(() -> login.findViewById(R.id.editTextEmail).isShown());
        Shown.type(login.findViewById(R.id.editTextEmail), "asha@shop.example");
        tap(login.findViewById(R.id.login_button));
        until(() -> login.findViewById(R.id.edit_text_password) != null && login.findViewById(R.id.edit_text_password).isShown());
        Shown.type(login.findViewById(R.id.edit_text_password), "asha-secret");
        tap(login.findViewById(R.id.continue_button));
        until(login::isFinishing);
        shadowOf(activity).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        logIn.close();
        bag.restart().resume();
        // her bag holds the guest's line with her own: \u20b93,898 of hers and the \u20b94,999 headphones of the guest's
        until(() -> "\u20b98,897".equals(text(activity, R.id.tv_info_display)));
        assertTrue(StartRunner.texts(activity).toString(), StartRunner.texts(activity).contains("Wireless Over-Ear Headphones"));
    }
}
