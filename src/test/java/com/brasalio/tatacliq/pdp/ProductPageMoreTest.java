package com.brasalio.tatacliq.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ManufacturingDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.activities.TableLayoutActivity;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * More of the product page's jobs, from the launcher (the toolbar's search, a listing's tile, the
 * product's page), against the stand-in backend: the gallery's video, the size guide, the
 * manufacturer's details, the specifications, a jewellery page with its price breakup, share, the
 * brand's listing and a second colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductPageMoreTest {

    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        // each test starts as a guest with the same saved pincode, who launched the app before
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        CliqApplication.hasLoadedMenu = true;
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        CliqApplication.tabBarPropertiesList.clear();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Intent next(Activity from) throws InterruptedException {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * From the launcher: the main screen's toolbar search, the word searched, then the listing's
     * tile of the product, whose page opens once its details and the saved pincode's check have come.
     */
    private ProductDetailActivity fromLauncher(String word, String product) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        SplashActivity splash = open(SplashActivity.class, null);
        StartRunner.awaitProperties();
        MainActivity main = open(MainActivity.class, next(splash));
        StartRunner.until(() -> main.findViewById(R.id.action_search) != null && main.findViewById(R.id.action_search).isShown());
        Shown.tap(main.findViewById(R.id.action_search));
        SearchActivity search = open(SearchActivity.class, next(main));
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery(word, true);
        ProductListingActivity listing = open(ProductListingActivity.class, next(search));
        StartRunner.until(() -> withText(listing.findViewById(R.id.recyclerView), product) != null);
        Shown.tap(tile(withText(listing.findViewById(R.id.recyclerView), product)));
        Intent page = next(listing);
        assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
        return loaded(open(ProductDetailActivity.class, page), product);
    }

    /** The product's page opened as a listing opens it, once its details and the saved pincode's check have come. */
    private ProductDetailActivity page(String productId, String product) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search Results Page");
        return loaded(open(ProductDetailActivity.class, intent), product);
    }

    private static ProductDetailActivity loaded(ProductDetailActivity page, String product) throws InterruptedException {
        try {
            StartRunner.until(() -> StartRunner.texts(page).containsAll(List.of(product, "New Delhi, 110001")) && !StartRunner.callsInFlight());
        } catch (AssertionError e) {
            throw new AssertionError(StartRunner.texts(page) + " calls " + StartRunner.callsInFlight(), e);
        }
        return page;
    }

    /** The listing's tile (the row of its recycler) that holds the view. */
    private static View tile(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view holding the text, or null. */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view a user taps to reach the text's row: the text or the nearest of its parents that takes a tap. */
    private static View tappable(View text) {
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theGallerysVideoPlaysUnderTheProductsName() throws Exception {
        ProductDetailActivity page = fromLauncher("linen", "Men Regular Fit Linen Shirt");

        // the gallery's second page is the video's, with its play button
        ViewPager gallery = page.findViewById(R.id.gallery_img);
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View play = null;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View button = gallery.getChildAt(i).findViewById(R.id.video_play_btn);
            play = button.getVisibility() == View.VISIBLE ? button : play;
        }
        Shown.tap(play);

        Intent video = next(page);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoUrl"), video.getStringExtra("videoUrl").endsWith("/img/shirt-white.mp4"));
        VideoViewActivity player = open(VideoViewActivity.class, video);
        assertEquals("Men Regular Fit Linen Shirt", Shown.read(player.findViewById(R.id.toolbarTitle)));
        Shown.shown(player.findViewById(R.id.sample_video));
    }

    /** The rows of the size chart's table as its cells read. */
    private static List<List<String>> rows(TableLayoutActivity chart) throws InterruptedException {
        TableLayout table = Shown.shown(chart.findViewById(R.id.size_chart_table));
        // its rows, drawn anew for the unit chosen, once laid out
        StartRunner.until(() -> table.getChildCount() > 0 && table.getChildAt(table.getChildCount() - 1).getHeight() > 0);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                cells.add(Shown.read(row.getChildAt(j).findViewById(R.id.size_chart_cell_text)));
            }
            rows.add(cells);
        }
        return rows;
    }

    @Test
    public void theSizeGuideShowsTheProductsSizesInInchesAndCentimetres() throws Exception {
        ProductDetailActivity page = fromLauncher("checked", "Men Checked Casual Shirt");

        Shown.tap(page.findViewById(R.id.sizeGuideLink));
        Intent guide = next(page);
        assertEquals(TableLayoutActivity.class.getName(), guide.getComponent().getClassName());
        TableLayoutActivity chart = open(TableLayoutActivity.class, guide);

        // the shirt's sizes M and L, first in inches (the chart's centimetres / 2.54)
        assertTrue(Shown.shown(chart.findViewById(R.id.test1_button)).isSelected());
        assertEquals(List.of(List.of("SIZE", "CHEST", "WAIST", "LENGTH"), List.of("M", "40", "36", "28.9"), List.of("L", "41.9", "38", "29.9")), rows(chart));
        assertEquals("Tip: Measure your chest at its fullest, under the arms.", Shown.read(chart.findViewById(R.id.size_chart_tip_two)));

        Shown.tap(chart.findViewById(R.id.test2_button));
        assertTrue(chart.findViewById(R.id.test2_button).isSelected());
        assertFalse(chart.findViewById(R.id.test1_button).isSelected());
        assertEquals(List.of(List.of("SIZE", "CHEST", "WAIST", "LENGTH"), List.of("M", "101.5", "91.5", "73.5"), List.of("L", "106.5", "96.5", "76")), rows(chart));
    }

    private static JsonObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer.addProperty("httpStatus", connection.getResponseCode());
            return answer;
        }
    }

    @Test
    public void aSizeChartHoldsOnlyTheProductsOwnSizesAndNoneForACategoryWithoutAChart() throws Exception {
        // the running shoes come in 8 and 9 of the footwear chart's sizes
        JsonArray units = get("v2/mpl/products/MP3004-8/sizeGuideChart?isPwa=true")
                .getAsJsonObject("sizeGuideTabularWsData").getAsJsonArray("unitList");
        List<String> read = new ArrayList<>();
        for (JsonElement unit : units) {
            for (JsonElement row : unit.getAsJsonObject().getAsJsonArray("sizeGuideList")) {
                JsonObject cell = row.getAsJsonObject().getAsJsonArray("dimensionList").get(0).getAsJsonObject();
                read.add(unit.getAsJsonObject().get("unit").getAsString() + " " + row.getAsJsonObject().get("dimensionSize").getAsString()
                        + " " + cell.get("dimension").getAsString() + " " + cell.get("dimensionValue").getAsString());
            }
        }
        assertEquals(List.of("Inches 8 Foot length 10.3", "Inches 9 Foot length 10.6", "Cm 8 Foot length 26.2", "Cm 9 Foot length 27"), read);
        // headphones have no size chart
        assertEquals(404, get("v2/mpl/products/MP2000/sizeGuideChart?isPwa=true").get("httpStatus").getAsInt());
    }

    @Test
    public void manufacturerDetailsOpenFromTheirRow() throws Exception {
        ProductDetailActivity page = fromLauncher("headphones", "Wireless Over-Ear Headphones");

        Shown.tap(page.findViewById(R.id.maufacturing_details_link));
        Intent opened = next(page);
        assertEquals(ManufacturingDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ManufacturingDetailsActivity details = open(ManufacturingDetailsActivity.class, opened);
        List<String> texts = StartRunner.texts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Manufacturer details", "Product type", "Headphones",
                "Country of manufacture", "China", "Manufacturer", "1. Sonora Audio Manufacturing Ltd., 8 Harbour Road, Shenzhen 518000",
                "Importer", "1. Sonora Electronics India Pvt. Ltd., 41 Industrial Area, Gurugram 122001", "2. Cliq Imports LLP, 7 Port Road, Chennai 600001")));
    }

    @Test
    public void theManufacturerRowStaysHiddenWithoutTheBrandsDetails() throws Exception {
        // a brand of the shop without manufacturing details: the answer's error code
        ProductDetailActivity phone = page("MP3011", "Pixelon 5G Smartphone 256 GB");
        assertFalse(phone.findViewById(R.id.maufacturing_details_link).isShown());
        // a brand with its details shows the row
        ProductDetailActivity laptop = page("MP3012", "Orbit Book 14 Laptop");
        StartRunner.until(() -> laptop.findViewById(R.id.maufacturing_details_link).isShown());
    }

    @Test
    public void specificationsOpenUnderTheirHeading() throws Exception {
        ProductDetailActivity page = fromLauncher("jacket", "Women Denim Jacket");
        View root = page.getWindow().getDecorView();
        assertNull(withText(root, "Cotton denim"));

        Shown.tap(tappable(withText(root, page.getString(R.string.specifications))));
        shadowOf(Looper.getMainLooper()).idle();
        StartRunner.until(() -> withText(root, "Cotton denim") != null);
        for (String spec : List.of("Fabric", "Cotton denim", "Fit", "Cropped", "Closure", "Buttons")) {
            Shown.shown(withText(root, spec));
        }
    }

    @Test
    public void aJewelleryPageShowsItsStyleNoteAndItsPriceBreakup() throws Exception {
        ProductDetailActivity page = fromLauncher("earrings", "Gold Plated Hoop Earrings");

        // the style note, cut after 80 characters with a link to read the rest
        String note = Shown.read(page.findViewById(R.id.txtStyleNote));
        assertEquals("Light hoops in gold plated sterling silver with a hinged clasp, polished to a high," + page.getString(R.string.read_more), note);

        Shown.tap(page.findViewById(R.id.pdp_final_price_text));
        Dialog breakup = StartRunner.dialogWith(R.id.price_title);
        View sheet = breakup.getWindow().getDecorView();
        // silver at its weight and rate a gram, the plating and the making at their amounts
        for (String line : List.of("Price Breakup", "Silver", "4.5 g\n\u20b9120/g", "\u20b9540", "Gold plating", "\u20b92,500", "Making charges", "\u20b9920")) {
            assertNotNull(line, withText(sheet, line));
        }
    }

    @Test
    public void shareSendsTheProductsText() throws Exception {
        ProductDetailActivity page = fromLauncher("wrap dress", "Women Floral Wrap Dress");

        Shown.tap(page.findViewById(R.id.pdp_share_icon));
        Intent chooser = next(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Women Floral Wrap Dress by Harbour Lane at \u20b91,679: " + backend.baseUrl() + "/p-mp3008s",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theBrandsNameOpensItsListing() throws Exception {
        ProductDetailActivity page = fromLauncher("wrap dress", "Women Floral Wrap Dress");

        Shown.tap(page.findViewById(R.id.pdp_header_text));
        Intent opened = next(page);
        assertEquals(ProductListingActivity.class.getName(), opened.getComponent().getClassName());
        ProductListingActivity listing = open(ProductListingActivity.class, opened);
        // Harbour Lane's styles, and no other brand's
        StartRunner.until(() -> withText(listing.findViewById(R.id.recyclerView), "Men Checked Casual Shirt") != null);
        for (String style : List.of("Men Checked Casual Shirt", "Women Floral Wrap Dress")) {
            assertNotNull(style, withText(listing.findViewById(R.id.recyclerView), style));
        }
        assertNull(withText(listing.findViewById(R.id.recyclerView), "Women Denim Jacket"));
    }

    @Test
    public void aSecondColourOpensAndIsNamedAndTheColourNameOpensNoOffer() throws Exception {
        ProductDetailActivity page = fromLauncher("wrap dress", "Women Floral Wrap Dress");
        assertEquals("Red", Shown.read(page.findViewById(R.id.textColorNameSelected)));
        ViewGroup swatches = page.findViewById(R.id.layout_colour_options);
        assertEquals(2, swatches.getChildCount());

        // the colour's name and the delivery date take no tap
        assertFalse(page.findViewById(R.id.textColorNameSelected).hasOnClickListeners());
        assertFalse(page.findViewById(R.id.pdp_color_text).hasOnClickListeners());

        // the navy swatch opens the navy dress in the chosen size's stock (S; its M is sold out)
        Shown.tap(((ViewGroup) swatches.getChildAt(1)).getChildAt(0));
        StartRunner.until(() -> page.product != null && "MP3008NS".equals(page.product.getProductListingId())
                && StartRunner.reads(page.findViewById(R.id.textColorNameSelected), "Navy"));
        assertEquals("Navy", Shown.read(page.findViewById(R.id.textColorNameSelected)));
    }
}
