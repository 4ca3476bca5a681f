package com.brasalio.tatacliq.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ai.welraro.commerce_iva.WelraroCommerceChatBot;
import ai.welraro.commerce_iva.interfaces.JsBridge;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ApplianceExchangeActivity;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.activities.DetailCheckActivity;
import com.brasalio.tatacliq.activities.EMIDetailsActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.ProductZoomActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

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

import java.time.Duration;
import java.util.List;

import in.dortavel.ss_otex.ExchangeFlowTest;
import stubs.backend.Backend;

/** The product page's jobs, opened as the listing opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductPageTest {

    private static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        // the app's preferences outlive a test: each test starts as a guest with the same saved pincode
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** The intent that a listing's product tile starts. */
    private static ActivityController<ProductDetailActivity> open(String productId) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search Results Page");
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
    }

    /** Runs the main looper, with real time for the backend calls, until the texts hold what is awaited. */
    private static List<String> settleUntil(ProductDetailActivity page, String awaited) throws InterruptedException {
        List<String> texts = StartRunner.texts(page);
        for (long end = System.currentTimeMillis() + 20000; !texts.contains(awaited) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            texts = StartRunner.texts(page);
        }
        return texts;
    }

    @Test
    public void productPageShowsNamePriceAndSizes() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        List<String> texts = settleUntil(page.get(), "Men Slim Fit Cotton Shirt");
        assertTrue(texts.toString(), texts.containsAll(List.of("Men Slim Fit Cotton Shirt", "\u20b91,199", "\u20b91,999", "(40%)", "S", "M", "L")));
        // the chosen colour's name shows beside its swatches
        assertEquals("Blue", Shown.read(page.get().findViewById(R.id.textColorNameSelected)));
        // the first screen holds the gallery, the product's name and its price
        View screen = page.get().getWindow().getDecorView();
        View gallery = page.get().findViewById(R.id.product_details_zoom_img);
        for (View onFirstScreen : List.of(Shown.shown(gallery), shown(screen, "Men Slim Fit Cotton Shirt"), shown(screen, "\u20b91,199"))) {
            int[] at = new int[2];
            onFirstScreen.getLocationInWindow(at);
            assertTrue(onFirstScreen + " at " + at[1], at[1] + onFirstScreen.getHeight() <= screen.getHeight());
        }
        page.close();
    }

    @Test
    public void productPageShowsTheAverageRatingAndRatingCount() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000S");
        settleUntil(page.get(), "3.7");

        // the backend holds three ratings of MP1000S (5, 2 and 4), two of them with a written review
        assertEquals("3.7", Shown.read(page.get().findViewById(R.id.pdp_buy_now_text)));
        assertEquals(" 3", Shown.read(page.get().findViewById(R.id.pdp_rating_count_text)));
        assertEquals("2", Shown.read(page.get().findViewById(R.id.pdp_review_count_text)));
        Shown.shown(page.get().findViewById(R.id.pdp_rating_layout));
        page.close();
    }

    /** The view a user taps to reach the text's row: the text or the nearest of its parents that takes a tap. */
    private static View tappable(View text) {
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view holding a text. */
    private static TextView shown(View view, String text) {
        return withText(view, text, true);
    }

    /** The text view holding a text, shown or (unless shownOnly) not. */
    private static TextView withText(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text, shownOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void noStruckPriceOrDiscountWhenTheSellerAsksTheMrp() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP2000");
        List<String> texts = settleUntil(page.get(), "Wireless Over-Ear Headphones");

        assertTrue(texts.toString(), texts.contains("\u20b94,999"));
        assertEquals(texts.toString(), 1, texts.stream().filter("\u20b94,999"::equals).count());
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("%)")));
        // the headphones come in one size and take no exchange: the size and exchange labels stay hidden
        assertFalse(page.get().findViewById(R.id.pdp_type_text).isShown());
        assertFalse(page.get().findViewById(R.id.pdp_know_more_text).isShown());
        page.close();
    }

    @Test
    public void onlySizesInStockCanBeChosen() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        settleUntil(page.get(), "Men Slim Fit Cotton Shirt");
        View root = page.get().findViewById(R.id.fl_product_details);

        assertTrue(shown(root, "S").isEnabled());
        assertTrue(shown(root, "M").isEnabled());
        assertFalse(shown(root, "L").isEnabled());
        page.close();
    }

    /** Opens the pincode sheet from the page, enters a pincode and checks it. */
    private static List<String> checkPincode(ProductDetailActivity page, String pincode, String awaited) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Shown.tap(page.findViewById(R.id.pdp_imei_input));
        Dialog sheet = StartRunner.dialogWith(R.id.et_pincode);
        Shown.type(sheet.findViewById(R.id.et_pincode), pincode);
        Shown.tap(sheet.findViewById(R.id.btn_check_pincode));
        return settleUntil(page, awaited);
    }

    @Test
    public void pincodeCheckTellsWhetherTheProductIsDeliverable() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        // another pincode is checked once the saved pincode's check has answered (its answer would replace it)
        settleUntil(page.get(), "New Delhi, 110001");

        List<String> served = checkPincode(page.get(), "400001", "Mumbai, 400001");
        assertTrue(served.toString(), served.contains("Mumbai, 400001"));
        assertTrue(served.toString(), served.stream().anyMatch(t -> t.startsWith("Delivery by ")));

        List<String> notServed = checkPincode(page.get(), "999999", "999999");
        assertTrue(notServed.toString(), notServed.contains("This item is not deliverable to the pincode you entered."));
        assertFalse(notServed.toString(), notServed.stream().anyMatch(t -> t.startsWith("Delivery by ")));
        page.close();
    }

    @Test
    public void addToBagRaisesTheBagCount() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP2000");
        // the bag takes the product once the saved pincode's delivery check has answered
        settleUntil(page.get(), "New Delhi, 110001");
        TextView badge = page.get().findViewById(R.id.myBagCount);
        // a guest's bag is empty: once the bag's count, which the page asks for apart, has answered, no count shows
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse(badge.isShown());

        Shown.tap(page.get().findViewById(R.id.add_to_bag_button));
        settleUntil(page.get(), "1");

        assertEquals("1", Shown.read(badge));
        page.close();
    }

    /** The customer's wishlist as the app keeps it for its screens: the ussids of PREF_USER_WISHLIST. */
    private static String keptWishlist() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString2("PREF_USER_WISHLIST", "");
    }

    /** Whether the image shows the drawable's art. */
    private static boolean showsArt(ImageView image, int drawable) {
        return ((BitmapDrawable) Shown.shown(image).getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), drawable)).getBitmap());
    }

    @Test
    public void aCustomerSeesTheBagCountAndSavesTheProductToTheWishlistAndRemovesIt() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        ActivityController<ProductDetailActivity> page = open("MP2000");
        settleUntil(page.get(), "New Delhi, 110001");
        // the page's bag count: the customer's bag holds two items
        StartRunner.until(() -> StartRunner.reads(page.get().findViewById(R.id.myBagCount), "2"));

        // the wishlist control shows its word, and its heart whether the product is saved
        View control = page.get().findViewById(R.id.bottom_button);
        ImageView heart = page.get().findViewById(R.id.wishlist_view);
        assertEquals("Wishlist", Shown.read(shown(control, "Wishlist")));
        Shown.tap(control);
        StartRunner.until(() -> showsArt(heart, R.drawable.ic_wish_list_selected));
        // kept for the screens that show the wishlist's hearts
        assertEquals("[\"" + page.get().product.getWinningUssID() + "\"]", keptWishlist());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(control);
        StartRunner.until(() -> showsArt(heart, R.drawable.ic_favorite_border_black_24dp));
        assertEquals("[]", keptWishlist());
        page.close();
    }

    @Test
    public void aGuestTappingTheWishlistControlIsAskedToLogIn() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP2000");
        settleUntil(page.get(), "New Delhi, 110001");

        Shown.tap(page.get().findViewById(R.id.bottom_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartRunner.texts(page.get()).toString(), StartRunner.texts(page.get()).contains(page.get().getString(R.string.login_heading)));
        assertEquals("", keptWishlist());
        page.close();
    }

    @Test
    public void aCustomerSavesAProductFromTheListingsHeartAndRemovesIt() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        // from the launcher, the app launched before: the splash learns the customer's wishlist (empty)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StartRunner.awaitProperties();
        StartRunner.until(() -> "[]".equals(keptWishlist()));
        splash.close();

        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.shown((SearchView) search.get().findViewById(R.id.action_search_view)).setQuery("headphones", true);
        StartRunner.until(() -> shadowOf(search.get()).peekNextStartedActivity() != null);
        ActivityController<ProductListingActivity> listing = Robolectric.buildActivity(ProductListingActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup();
        StartRunner.until(() -> withText(listing.get().findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones", true) != null);
        View tile = tile(withText(listing.get().findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones", true));
        ImageView heart = tile.findViewById(R.id.wishlist_icon);

        Shown.tap(heart);
        StartRunner.until(() -> showsArt(heart, R.drawable.ic_wishlist_filled));
        assertEquals(1, keptWishlist().split(",").length);
        assertTrue(keptWishlist(), keptWishlist().endsWith("MP2000\"]"));

        // tapped again, the heart removes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(heart);
        StartRunner.until(() -> showsArt(heart, R.drawable.ic_wishlist_unfilled));
        assertEquals("[]", keptWishlist());
        listing.close();
        search.close();
    }

    @Test
    public void aListingsHeartWhoseRemovalTheShopRefusedRemovesNothingWhenTheListingComesBack() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StartRunner.awaitProperties();
        StartRunner.until(() -> "[]".equals(keptWishlist()));
        splash.close();

        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.shown((SearchView) search.get().findViewById(R.id.action_search_view)).setQuery("headphones", true);
        StartRunner.until(() -> shadowOf(search.get()).peekNextStartedActivity() != null);
        ActivityController<ProductListingActivity> listing = Robolectric.buildActivity(ProductListingActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup();
        StartRunner.until(() -> withText(listing.get().findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones", true) != null);
        View tile = tile(withText(listing.get().findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones", true));
        ImageView heart = tile.findViewById(R.id.wishlist_icon);
        Shown.tap(heart);
        StartRunner.until(() -> showsArt(heart, R.drawable.ic_wishlist_filled));
        String kept = keptWishlist();
        String ussid = kept.substring(2, kept.length() - 2);

        // taken out on another device: the shop no longer holds it, this device still keeps it
        HttpService.getInstance().removeProductFromWishList(ussid).blockingFirst();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("PREF_USER_WISHLIST", kept);
        // the heart's removal is refused (not in the wishlist)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(heart);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // saved again, as its product page saves it, and the listing comes back
        HttpService.getInstance().addProductToWishList("MP2000", ussid, null, null, false).blockingFirst();
        listing.pause().resume();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(kept, keptWishlist());
        assertTrue(showsArt(heart, R.drawable.ic_wishlist_filled));
        listing.close();
        search.close();
    }

    /** The listing's tile (the row of its recycler) that holds the view. */
    private static View tile(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void galleryImageOpensTheZoomOnTheProductsImages() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        settleUntil(page.get(), "Men Slim Fit Cotton Shirt");

        Shown.tap(page.get().findViewById(R.id.product_details_zoom_img));
        Intent zoom = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ProductZoomActivity.class.getName(), zoom.getComponent().getClassName());
        ActivityController<ProductZoomActivity> zoomed = Robolectric.buildActivity(ProductZoomActivity.class, zoom).setup();
        ViewPager pager = zoomed.get().findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Men Slim Fit Cotton Shirt", zoomed.get().getTitle().toString());
        zoomed.close();
        page.close();
    }

    @Test
    public void choosingASizeMarksItsChip() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        settleUntil(page.get(), "New Delhi, 110001");
        View root = page.get().findViewById(R.id.fl_product_details);

        Shown.tap(shown(root, "S"));
        StartRunner.until(() -> page.get().product != null && "MP1000S".equals(page.get().product.getProductListingId())
                && shown(page.get().findViewById(R.id.fl_product_details), "S") != null
                && shown(page.get().findViewById(R.id.fl_product_details), "S").isSelected() && StartRunner.texts(page.get()).contains("New Delhi, 110001"));
        root = page.get().findViewById(R.id.fl_product_details);
        assertTrue(shown(root, "S").isSelected());
        assertFalse(shown(root, "M").isSelected());
        // the chosen letter reads on its chip, which looks unlike the others
        TextView chosen = shown(root, "S");
        assertTrue(ColorUtils.calculateContrast(chosen.getCurrentTextColor(), backgroundColour(chosen)) >= 4.5);
        assertTrue(backgroundColour(chosen) != backgroundColour(shown(root, "M")));
        // the out-of-stock L looks unlike an available chip, its faded letter still read, and takes no tap
        TextView outOfStock = Shown.shown(shown(root, "L"));
        assertFalse(outOfStock.isEnabled());
        assertFalse(outOfStock.isSelected());
        assertTrue(outOfStock.getCurrentTextColor() != shown(root, "M").getCurrentTextColor());
        assertTrue(backgroundColour(outOfStock) != backgroundColour(shown(root, "M")));
        assertTrue(ColorUtils.calculateContrast(outOfStock.getCurrentTextColor(), backgroundColour(outOfStock)) >= 2);
        page.close();
    }

    /** The colour that a view's background paints at its middle. */
    private static int backgroundColour(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getBackground().draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void ratingLinkOpensTheReviews() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP1000S");
        settleUntil(page.get(), "3.7");

        Shown.tap(page.get().findViewById(R.id.pdp_rating_layout));
        // the reviews page lists the product's written reviews, newest first
        List<String> texts = settleUntil(page.get(), "Colour faded");
        assertTrue(texts.toString(), texts.containsAll(List.of("Colour faded", "Fits well")));
        assertTrue(texts.toString(), texts.indexOf("Colour faded") < texts.indexOf("Fits well"));
        page.close();
    }

    @Test
    public void emiAndOtherSellersShowAndOpen() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP2000");
        // other sellers show once the pincode's check has answered for them too
        List<String> texts = settleUntil(page.get(), "Sold directly by 1 seller from 4799");
        View root = page.get().findViewById(R.id.fl_product_details);
        // EMI: the lowest standard installment over the banks and tenures of the data (Northbank, 13%, 9 months)
        assertTrue(texts.toString(), texts.contains("Standard EMI \u20b9586 month"));

        // the sellers' row opens their list once the stock of the pincode's answer has come
        StartRunner.until(() -> page.get().getMaxQuantity() > 0);
        Shown.tap(page.get().findViewById(R.id.layout_color));
        Intent sellers = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(OtherSellerActivity.class.getName(), sellers.getComponent().getClassName());
        ActivityController<OtherSellerActivity> list = Robolectric.buildActivity(OtherSellerActivity.class, sellers).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartRunner.texts(list.get()).toString(), StartRunner.texts(list.get()).contains("AudioHub"));
        list.close();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(page.get().findViewById(R.id.pdp_emi_label_three));
        Intent emi = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(EMIDetailsActivity.class.getName(), emi.getComponent().getClassName());
        ActivityController<EMIDetailsActivity> plans = Robolectric.buildActivity(EMIDetailsActivity.class, emi).setup();
        // the bank's row opens its installments at 13% over 3, 6 and 9 months
        StartRunner.until(() -> StartRunner.texts(plans.get()).contains("Northbank"));
        Shown.tap(tappable(shown(plans.get().getWindow().getDecorView(), "Northbank")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(StartRunner.texts(plans.get()).toString(), StartRunner.texts(plans.get()).containsAll(List.of("Northbank", "\u20b91,703", "\u20b9865", "\u20b9586")));
        plans.close();
        page.close();
    }

    @Test
    public void offersShowInTheirSlotsAndTheAllOffersLinkListsThemAll() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP2000");
        // the first two callouts, in their sequence, fill the two slots
        List<String> texts = settleUntil(page.get(), "Flat \u20b9300 off on orders above \u20b94,000");
        assertTrue(texts.toString(), texts.contains("10% off with Northbank cards"));
        assertFalse(texts.toString(), texts.contains("5% cashback with Cliq wallet"));

        // a third callout brings the all-offers link, which lists every callout
        Shown.tap(page.get().findViewById(R.id.viewMoreOffer));
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = StartRunner.dialogWith(R.id.recyclerviewData).getWindow().getDecorView();
        for (String offer : List.of("Flat \u20b9300 off on orders above \u20b94,000", "10% off with Northbank cards", "5% cashback with Cliq wallet")) {
            assertTrue(offer, shown(sheet, offer) != null);
        }
        page.close();
    }

    @Test
    public void bundleShowsItsProductWhichOpensItsOwnPage() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP3012");
        // once the pincode is found serviceable, the laptop's bundle shows the headphones at their price
        settleUntil(page.get(), "Wireless Over-Ear Headphones");
        // the page's recommendation rows may name the headphones first: the bundle's box, with their price, comes with the pincode's answer
        StartRunner.until(() -> page.get().findViewById(R.id.frequently_bought_together_box).isShown()
                && StartRunner.texts(page.get()).contains("\u20b94,999"));
        Shown.shown(page.get().findViewById(R.id.frequently_bought_together_box));

        Shown.tap(page.get().findViewById(R.id.textView238));
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MP2000", opened.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
        ActivityController<ProductDetailActivity> bundled = Robolectric.buildActivity(ProductDetailActivity.class, opened).setup();
        List<String> bundledTexts = settleUntil(bundled.get(), "Wireless Over-Ear Headphones");
        assertTrue(bundledTexts.toString(), bundledTexts.contains("Wireless Over-Ear Headphones"));
        bundled.close();
        page.close();
    }

    @Test
    public void aBundleProductIsAddedToTheBagThroughItsBundleSheet() throws Exception {
        // its bag takes it once the saved pincode's delivery check has answered and the bundle's box is drawn again
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();

        // add to bag opens the bundle sheet, which offers the laptop's suggested products with it
        Shown.tap(page.get().findViewById(R.id.add_to_bag_button));
        // the sheet, once its rows are laid out
        Dialog sheet = StartRunner.dialogWith(R.id.btn_apply);
        StartRunner.until(() -> shown(sheet.getWindow().getDecorView(), "Wireless Over-Ear Headphones") != null);
        assertTrue(shown(sheet.getWindow().getDecorView(), "Wireless Over-Ear Headphones") != null);
        assertTrue(shown(sheet.getWindow().getDecorView(), "Orbit Book 14 Laptop") != null);
        Shown.tap(sheet.findViewById(R.id.btn_apply));
        StartRunner.until(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent bagIntent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MyBagActivity.class.getName(), bagIntent.getComponent().getClassName());
        ActivityController<MyBagActivity> bag = Robolectric.buildActivity(MyBagActivity.class, bagIntent).setup();
        // the guest's bag holds the laptop, and no other guest's lines
        StartRunner.until(() -> StartRunner.texts(bag.get()).contains("Orbit Book 14 Laptop"));
        assertFalse(StartRunner.texts(bag.get()).toString(), StartRunner.texts(bag.get()).contains("Slim Fit Cotton Shirt"));
        bag.close();
        page.close();
    }

    @Test
    public void aCustomersBuyNowOnABundleProductOpensTheBundleSheet() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        // its bag takes it once the saved pincode's delivery check has answered and the bundle's box is drawn again
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();

        // with no suggested product chosen yet, buy now offers them first, under the page's own product
        Shown.tap(page.get().findViewById(R.id.add_to_bag_text));
        // the sheet, once its rows are laid out
        Dialog sheet = StartRunner.dialogWith(R.id.btn_apply);
        StartRunner.until(() -> shown(sheet.getWindow().getDecorView(), "Wireless Over-Ear Headphones") != null);
        assertTrue(shown(sheet.getWindow().getDecorView(), "Wireless Over-Ear Headphones") != null);
        assertFalse(sheet.findViewById(R.id.topLayout).isShown());
        Shown.shown(sheet.findViewById(R.id.btn_apply));
        page.close();
    }

    /** The laptop's page once the saved pincode's answer has drawn its bundle again (it draws it first with the details). */
    private static ActivityController<ProductDetailActivity> laptopWithItsBundle() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP3012");
        StartRunner.until(() -> StartRunner.texts(page.get()).containsAll(List.of("+", "New Delhi, 110001")) && !StartRunner.callsInFlight());
        return page;
    }

    @Test
    public void aBundleItemsPlusShowsTheTotalBarWhoseTapListsTheBundleWithItsPrices() throws Exception {
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();

        // "+" on the headphones: the bar totals them with the laptop
        Shown.tap(page.get().findViewById(R.id.textView75));
        StartRunner.until(() -> StartRunner.reads(page.get().findViewById(R.id.tv_total_bundle), "Total Payable (2 items):   "));
        assertEquals("\u20b959,998", Shown.read(page.get().findViewById(R.id.tv_bundle_total_amount)));

        // its tap opens the price sheet: the total, then each product with its price
        Shown.tap(page.get().findViewById(R.id.bundle_total_amount_container));
        Dialog sheet = StartRunner.dialogWith(R.id.payment_detail_recycler);
        View content = sheet.getWindow().getDecorView();
        StartRunner.until(() -> shown(content, "Wireless Over-Ear Headphones") != null);
        assertEquals("Total Payable (2 items): ", Shown.read(sheet.findViewById(R.id.item_count_label)));
        assertEquals("\u20b959,998", Shown.read(sheet.findViewById(R.id.total_price)));
        for (String words : List.of("Orbit Book 14 Laptop", "\u20b954,999", "Wireless Over-Ear Headphones", "\u20b94,999")) {
            assertTrue(words, shown(content, words) != null);
        }
        page.close();
    }

    @Test
    public void theBundlesRatedSecondItemShowsItsRatingAndCount() throws Exception {
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();
        // the speaker, the bundle's second item, is rated 5 and 4 by two customers
        assertEquals("4.5", Shown.read(page.get().findViewById(R.id.textView235)));
        assertEquals("(2)", Shown.read(page.get().findViewById(R.id.textView201)));
        // its row goes on below its rating: its price and its "+"
        assertEquals("\u20b96,499", Shown.read(page.get().findViewById(R.id.textView221)));
        Shown.shown(page.get().findViewById(R.id.textView80));
        page.close();
    }

    @Test
    public void theBundleTotalCountsEachChosenItemUntilItsAddedWordTakesItOut() throws Exception {
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();
        View count = page.get().findViewById(R.id.tv_total_bundle);
        View amount = page.get().findViewById(R.id.tv_bundle_total_amount);

        // both suggested items chosen: the laptop, the headphones and the speaker
        Shown.tap(page.get().findViewById(R.id.textView75));
        StartRunner.until(() -> StartRunner.reads(count, "Total Payable (2 items):   "));
        Shown.tap(page.get().findViewById(R.id.textView80));
        StartRunner.until(() -> StartRunner.reads(count, "Total Payable (3 items):   "));
        assertEquals("\u20b966,497", Shown.read(amount));

        // the headphones' "Added" takes them out, and the row offers its "+" again
        assertEquals("Added", Shown.read(page.get().findViewById(R.id.textView82)));
        Shown.tap(page.get().findViewById(R.id.textView82));
        StartRunner.until(() -> StartRunner.reads(count, "Total Payable (2 items):   "));
        assertEquals("\u20b961,498", Shown.read(amount));
        Shown.shown(page.get().findViewById(R.id.textView75));

        // with no item chosen the bar goes
        Shown.tap(page.get().findViewById(R.id.textView84));
        StartRunner.until(() -> !StartRunner.callsInFlight());
        assertFalse(page.get().findViewById(R.id.bundle_total_amount_container).isShown());
        page.close();
    }

    @Test
    public void theItemsChosenOnThePageGoToTheBagWithTheProductAtTheBarsTotal() throws Exception {
        ActivityController<ProductDetailActivity> page = laptopWithItsBundle();
        Shown.tap(page.get().findViewById(R.id.textView80));
        StartRunner.until(() -> StartRunner.reads(page.get().findViewById(R.id.tv_bundle_total_amount), "\u20b961,498"));

        // add to bag opens the bundle sheet, whose continue adds the speaker chosen on the page with the laptop
        Shown.tap(page.get().findViewById(R.id.add_to_bag_button));
        Dialog sheet = StartRunner.dialogWith(R.id.btn_apply);
        Shown.tap(sheet.findViewById(R.id.btn_apply));
        StartRunner.until(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        ActivityController<MyBagActivity> bag = Robolectric.buildActivity(MyBagActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        StartRunner.until(() -> StartRunner.texts(bag.get()).containsAll(List.of("Orbit Book 14 Laptop", "Aurora Smart Speaker")));
        List<String> lines = StartRunner.texts(bag.get());
        assertFalse(lines.toString(), lines.contains("Wireless Over-Ear Headphones"));
        assertEquals("\u20b961,498", lines.get(lines.indexOf("Amount payable") + 1));
        bag.close();
        page.close();
    }

    @Test
    public void applianceExchangeGoesFromTheOldAcsBrandToItsSummaryAndReachesTheBag() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP3013");
        // the pincode's appliance check finds the old AC picked up there, so the page offers the exchange config's title
        settleUntil(page.get(), "Exchange your old AC");
        StartRunner.until(() -> page.get().findViewById(R.id.exchange_layout_fragment_product_detail).getVisibility() == View.VISIBLE);

        Shown.tap(page.get().findViewById(R.id.pdp_details_link_text));
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ApplianceExchangeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ApplianceExchangeActivity> exchange = Robolectric.buildActivity(ApplianceExchangeActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the brands of the exchange config the page fetched
        assertTrue(StartRunner.texts(exchange.get()).toString(), StartRunner.texts(exchange.get()).containsAll(List.of("Frostline", "Polar")));

        // a brand's card lists its capacities
        Shown.tap(tappable(shown(exchange.get().getWindow().getDecorView(), "Frostline")));
        StartRunner.until(() -> StartRunner.texts(exchange.get()).contains("1.5 Ton"));
        // a capacity lists its conditions, each a card with its word; a tap on the card picks it
        Shown.tap(tappable(shown(exchange.get().getWindow().getDecorView(), "1.5 Ton")));
        StartRunner.until(() -> StartRunner.texts(exchange.get()).contains("Not working"));
        Shown.tap(exchange.get().findViewById(R.id.rv_state).findViewById(R.id.cardView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the summary: the old AC, its capacity, its condition and the amount with the bonus; the terms enable Apply
        assertEquals("Frostline Split AC", Shown.read(exchange.get().findViewById(R.id.tvBrandName)));
        assertEquals("1.5 Ton", Shown.read(exchange.get().findViewById(R.id.tvCapacity)));
        assertEquals("Working", Shown.read(exchange.get().findViewById(R.id.tvCondition)));
        assertEquals("\u20b94,500", Shown.read(exchange.get().findViewById(R.id.tvExchangeAmount)));
        View apply = exchange.get().findViewById(R.id.tvApplyExchange);
        assertFalse(Shown.shown(apply).isEnabled());
        Shown.tap(exchange.get().findViewById(R.id.cbTnc));
        assertTrue(apply.isEnabled());
        Shown.tap(apply);
        assertTrue(exchange.get().isFinishing());
        exchange.close();

        // back on the page, the exchange is carried to the bag with the AC
        StartRunner.until(() -> StartRunner.texts(page.get()).contains("Exchange your Frostline-Split AC"));
        Shown.tap(page.get().findViewById(R.id.add_to_bag_button));
        StartRunner.until(() -> ShadowToast.showedToast(page.get().getString(R.string.text_product_added_to_cart))
                && AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString2("APPLIANCE_EXCHANGE_PAYLOAD", "").contains("Frostline"));
        ActivityController<MyBagActivity> bag = Robolectric.buildActivity(MyBagActivity.class).setup();
        StartRunner.until(() -> StartRunner.texts(bag.get()).contains("for Frostline-Split AC"));
        assertTrue(StartRunner.texts(bag.get()).toString(), StartRunner.texts(bag.get()).contains("\u20b94,500"));
        bag.close();
        page.close();
    }

    @Test
    public void anAcsExchangeOpenedTwiceIsSavedOnce() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP3013");
        settleUntil(page.get(), "Exchange your old AC");
        StartRunner.until(() -> page.get().findViewById(R.id.exchange_layout_fragment_product_detail).getVisibility() == View.VISIBLE);

        // the exchange opened and left with back, then opened again
        Shown.tap(page.get().findViewById(R.id.pdp_details_link_text));
        ActivityController<ApplianceExchangeActivity> first = Robolectric.buildActivity(ApplianceExchangeActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        first.get().onBackPressed();
        first.close();
        Shown.tap(page.get().findViewById(R.id.pdp_details_link_text));
        ActivityController<ApplianceExchangeActivity> exchange = Robolectric.buildActivity(ApplianceExchangeActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.tap(tappable(shown(exchange.get().getWindow().getDecorView(), "Frostline")));
        StartRunner.until(() -> StartRunner.texts(exchange.get()).contains("1.5 Ton"));
        Shown.tap(tappable(shown(exchange.get().getWindow().getDecorView(), "1.5 Ton")));
        StartRunner.until(() -> StartRunner.texts(exchange.get()).contains("Not working"));
        Shown.tap(exchange.get().findViewById(R.id.rv_state).findViewById(R.id.cardView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(exchange.get().findViewById(R.id.cbTnc));

        // its apply tells once that the exchange is saved
        int toasts = ShadowToast.shownToastCount();
        Shown.tap(exchange.get().findViewById(R.id.tvApplyExchange));
        exchange.close();
        StartRunner.until(() -> StartRunner.texts(page.get()).contains("Exchange your Frostline-Split AC"));
        assertTrue(ShadowToast.showedToast("Exchange details has been saved."));
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        page.close();
    }

    @Test
    public void exchangeRowLeadsThroughModelImeiAndDeviceCheckToTheQuote() throws Exception {
        // the phone as the device check reads it: its IMEI, permissions, GPS on, Wi-Fi off
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, ExchangeFlowTest.PHONE_IMEI);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ActivityController<ProductDetailActivity> page = open("MP3010");
        // the exchange row shows the product's maximum exchange amount; its click needs the saved pincode's check answered
        List<String> texts = settleUntil(page.get(), "New Delhi, 110001");
        assertTrue(texts.toString(), texts.contains("Get upto \u20b910,000 Exchange Cashback"));
        // its pickup row: the truck, green where the old phone is picked up; no AC exchange link
        assertTrue(showsArt(page.get().findViewById(R.id.pdp_emi_icon), R.drawable.ic_delivery_truck_green));
        assertFalse(page.get().findViewById(R.id.pdp_amount_text).isShown());
        assertFalse(texts.toString(), texts.contains(page.get().getString(R.string.appliance_exchange_info_new)));
        assertFalse(page.get().findViewById(R.id.pdp_details_link_text).isShown());

        Shown.tap(page.get().findViewById(R.id.img_exchange_arrow));
        Dialog sheet = StartRunner.dialogWith(R.id.cd_btn_cancel);
        // entering the IMEI by hand
        Shown.tap(sheet.findViewById(R.id.cd_btn_cancel));
        Intent exchange = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(AvailExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        ActivityController<AvailExchangeActivity> models = Robolectric.buildActivity(AvailExchangeActivity.class, exchange).setup();
        StartRunner.until(() -> StartRunner.texts(models.get()).contains("Brasalio"));

        // the brand's header opens its models; the model, then its IMEI: a valid IMEI is verified, and
        // the model's price is quoted with the pickup charge
        assertTrue(withText(models.get().findViewById(R.id.model_list), "Brasalio Tab 8", false) == null
                || !withText(models.get().findViewById(R.id.model_list), "Brasalio Tab 8", false).isShown());
        Shown.tap(tappable(shown(models.get().findViewById(R.id.model_list), "Brasalio")));
        shadowOf(Looper.getMainLooper()).idle();
        Shown.tap(tappable(shown(models.get().findViewById(R.id.model_list), "Brasalio Tab 8")));
        shadowOf(Looper.getMainLooper()).idle();
        Shown.type(models.get().findViewById(R.id.imei_EditText), ExchangeFlowTest.PHONE_IMEI);
        Shown.tap(models.get().findViewById(R.id.verify));
        StartRunner.until(() -> StartRunner.texts(models.get()).contains("IMEI no. " + ExchangeFlowTest.PHONE_IMEI));
        assertTrue(StartRunner.texts(models.get()).toString(), StartRunner.texts(models.get()).containsAll(List.of("\u20b96,000", "\u20b999")));

        // the device check, opened on that quote, runs the model's checks and prices the phone from them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(models.get().findViewById(R.id.detail_check_layout));
        Intent checkIntent = shadowOf(models.get()).getNextStartedActivity();
        assertEquals(DetailCheckActivity.class.getName(), checkIntent.getComponent().getClassName());
        ActivityController<DetailCheckActivity> check = Robolectric.buildActivity(DetailCheckActivity.class, checkIntent).setup();
        FragmentManager sdk = check.get().getSupportFragmentManager().findFragmentByTag("Detail Check Fragment").getChildFragmentManager();
        ExchangeFlowTest.waitFor(() -> ExchangeFlowTest.page(sdk) != null);
        Shown.tap(ExchangeFlowTest.manager(sdk).getView().findViewById(in.dortavel.ss_otex.R.id.tv_start_test));
        ExchangeFlowTest.waitFor(() -> {
            if (ExchangeFlowTest.manager(sdk) != null && ExchangeFlowTest.page(sdk) != null) {
                ExchangeFlowTest.shownTests(ExchangeFlowTest.page(sdk));
            }
            return check.get().isFinishing();
        });

        // its quote comes back to the exchange page: 6,000 less the Wi-Fi check's 700, still picked up for 99
        shadowOf(models.get()).receiveResult(checkIntent, shadowOf(check.get()).getResultCode(), shadowOf(check.get()).getResultIntent());
        assertTrue(StartRunner.texts(models.get()).toString(), StartRunner.texts(models.get()).containsAll(List.of("\u20b95,300", "\u20b999")));
        assertEquals("\u20b999", Shown.read(models.get().findViewById(R.id.pickup_charge_val)));
        check.close();

        // the terms ticked, exchange adds the phone with the old one to the bag, whose line shows the exchange at that quote
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(models.get().findViewById(R.id.tnc_checkbox));
        assertTrue(((CheckBox) models.get().findViewById(R.id.tnc_checkbox)).isChecked());
        Shown.tap(models.get().findViewById(R.id.exchange));
        StartRunner.until(models.get()::isFinishing);
        Intent bagIntent = shadowOf(models.get()).getNextStartedActivity();
        assertEquals(MyBagActivity.class.getName(), bagIntent.getComponent().getClassName());
        ActivityController<MyBagActivity> bag = Robolectric.buildActivity(MyBagActivity.class, bagIntent).setup();
        StartRunner.until(() -> StartRunner.texts(bag.get()).contains("for Brasalio Tab 8"));
        assertTrue(StartRunner.texts(bag.get()).toString(), StartRunner.texts(bag.get()).containsAll(
                List.of("Galaxy Note Smartphone 128 GB", "\u20b95300", "Pick Up Charge: \u20b999", "\u20b95201")));
        // the bag's savings line names the exchange cashback: the quote less the pickup charge
        assertTrue(StartRunner.texts(bag.get()).toString(), StartRunner.texts(bag.get()).stream()
                .anyMatch(t -> t.contains("\u20b95201.00 Exchange Cashback on this order")));
        bag.close();
        models.close();
        page.close();
    }

    @Test
    public void aPhonesPickupRowTurnsRedWhereTheOldPhoneIsNotPickedUp() throws Exception {
        ActivityController<ProductDetailActivity> page = open("MP3010");
        settleUntil(page.get(), "New Delhi, 110001");
        // another pincode is checked once the saved pincode's check has answered (the truck green; its answer would replace it)
        StartRunner.until(() -> page.get().findViewById(R.id.pdp_emi_icon).isShown()
                && showsArt(page.get().findViewById(R.id.pdp_emi_icon), R.drawable.ic_delivery_truck_green));

        // where the phone is not delivered, the old one is not picked up: the truck turns red, with the row's text
        String notPickedUp = page.get().getString(R.string.exchange_pickup_not_available);
        checkPincode(page.get(), "999999", notPickedUp);
        assertTrue(showsArt(page.get().findViewById(R.id.pdp_emi_icon), R.drawable.ic_delivery_truck_red));
        assertEquals(notPickedUp, Shown.read(page.get().findViewById(R.id.pdp_amount_text)));
        page.close();
    }

    @Test
    public void chatAssistantOpensForTheProductAndItsEventsReachThePage() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("CHATBOT_WELRARO",
                "{\"chatEnabled\":true,\"list\":[{\"pageType\":\"PDP\",\"showBanner\":true,\"categoryCode\":\"MSH1234\"}]}");
        ActivityController<ProductDetailActivity> page = open("MP2000");
        settleUntil(page.get(), "Wireless Over-Ear Headphones");

        Shown.tap(page.get().findViewById(R.id.rl_chatbot));
        Intent chat = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(WelraroCommerceChatBot.class.getName(), chat.getComponent().getClassName());
        Uri url = Uri.parse(chat.getStringExtra("url").replace("?", "?x=&"));
        assertEquals("MP2000", url.getQueryParameter("productid"));
        assertEquals("Wireless Over-Ear Headphones", url.getQueryParameter("productname"));

        ActivityController<WelraroCommerceChatBot> bot = Robolectric.buildActivity(WelraroCommerceChatBot.class, chat).setup();
        WebView webView = bot.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.wv_welraro_main);
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("WelraroEvent");
        bridge.fireEvent("{\"event_name\":\"open_product_page\",\"product_id\":\"MP1000M\",\"extras\":{\"icid\":\"chat\"}}");

        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MP1000M", opened.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
        bot.close();
        page.close();
    }

    @Test
    public void chatBannerStaysHiddenWhereTheAssistantDoesNotCoverTheProduct() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("CHATBOT_WELRARO",
                "{\"chatEnabled\":true,\"list\":[{\"pageType\":\"PDP\",\"showBanner\":true,\"categoryCode\":\"MSH1234\"}]}");
        ActivityController<ProductDetailActivity> page = open("MP1000M");
        settleUntil(page.get(), "Men Slim Fit Cotton Shirt");

        assertFalse(page.get().findViewById(R.id.rl_chatbot).isShown());
        page.close();
    }
}
