package com.brasalio.tatacliq.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.adapters.ProductListingAdapter;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubs.backend.Backend;
import stubs.backend.RecommendationArea;

/**
 * The recommendation jobs of browsing, as the user starts them, against the stand-in backend: a
 * listing tile's similar products, the product page's similar products (its gallery's icon, its
 * row and the row's "view all", with its layout button), an empty listing's recommendations, the
 * listing's "Ideal For"; then the rules of the answers they rest on (similar styles, the ideal-for facet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecommendationJobsTest {

    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        CliqApplication.hasLoadedMenu = true;
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        CliqApplication.tabBarPropertiesList.clear();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle(40);
        if (controller.get() instanceof ProductListingActivity) {
            ProductListingActivity listing = (ProductListingActivity) controller.get();
            StartRunner.until(() -> listing.findViewById(R.id.contentContainer).isShown());
        }
        return controller.get();
    }

    private static Intent next(Activity from) throws InterruptedException {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The shown view with the text, once it is laid out with it, or null. */
    private static View find(View view, String text) {
        if (view.isShown() && !view.isLayoutRequested() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable view) that shows the text. */
    private static void tap(View root, String text) throws InterruptedException {
        StartRunner.until(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Shown.tap(view);
        settle(20);
    }

    private ProductListingActivity search(String word) throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery(word, true);
        Intent next = next(search);
        assertEquals(ProductListingActivity.class.getName(), next.getComponent().getClassName());
        return open(ProductListingActivity.class, next);
    }

    private static List<String> names(ProductListingActivity listing) {
        List<String> names = new ArrayList<>();
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        for (Object item : ((ProductListingAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Product) {
                names.add(((Product) item).getProductName());
            }
        }
        return names;
    }

    /** The names that the shown rows of the list read (their title views). */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_text);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aListingTilesEyeShowsItsSimilarProductsWhichOpenTheirPage() throws Exception {
        ProductListingActivity listing = search("boots");
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        StartRunner.until(() -> find(list, "Men Suede Desert Boots") != null);
        View tile = find(list, "Men Suede Desert Boots");
        while (tile.getParent() != list) {
            tile = (View) tile.getParent();
        }
        Shown.tap(tile.findViewById(R.id.quickview_icon));

        Dialog sheet = StartRunner.dialogWith(R.id.bottom_sheet_list);
        RecyclerView similar = sheet.findViewById(R.id.bottom_sheet_list);
        StartRunner.until(() -> similar.getChildCount() > 0);
        assertFalse(sheet.findViewById(R.id.bottom_sheet_loader).isShown());
        List<String> titles = new ArrayList<>();
        StartRunner.until(() -> {
            titles.clear();
            titles.addAll(rowTitles(similar));
            return !titles.isEmpty();
        });
        // the other footwear of the catalogue, the boots themselves left out
        assertEquals("Men Running Shoes", titles.get(0));
        assertFalse(titles.toString(), titles.contains("Men Suede Desert Boots"));

        tap(similar, "Men Running Shoes");
        Intent page = next(listing);
        assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("MP3004-8", page.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
    }

    /** The product page of the listing's tile with the name, as a tap on the tile opens it. */
    private ProductDetailActivity productPage(ProductListingActivity listing, String name) throws Exception {
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        tap(list, name);
        Intent intent = next(listing);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailActivity page = open(ProductDetailActivity.class, intent);
        StartRunner.until(() -> StartRunner.texts(page).contains(name));
        return page;
    }

    @Test
    public void theProductPagesSimilarIconShowsItsSimilarProducts() throws Exception {
        ProductDetailActivity page = productPage(search("boots"), "Men Chelsea Boots");
        StartRunner.until(() -> page.findViewById(R.id.pdp_back_button).isShown());
        Shown.tap(page.findViewById(R.id.pdp_back_button));

        Dialog sheet = StartRunner.dialogWith(R.id.recommendation_recycler);
        RecyclerView similar = sheet.findViewById(R.id.recommendation_recycler);
        StartRunner.until(() -> !rowTitles(similar).isEmpty());
        assertFalse(sheet.findViewById(R.id.loading_bar).isShown());
        List<String> titles = rowTitles(similar);
        assertEquals("Men Running Shoes", titles.get(0));
        assertFalse(titles.toString(), titles.contains("Men Chelsea Boots"));

        tap(similar, "Men Running Shoes");
        Intent next = next(page);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MP3004-8", next.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
    }

    /** The boots' page's similar products row, once it shows them, and the listing its "view all" opens. */
    private MSDDrivenPLPActivity similarViewAll() throws Exception {
        ProductDetailActivity page = productPage(search("boots"), "Men Chelsea Boots");
        View row = page.findViewById(R.id.can_buy);
        StartRunner.until(row::isShown);
        assertEquals(page.getString(R.string.msd_similiar), Shown.read(page.findViewById(R.id.other_offers_headingl)));
        RecyclerView similar = page.findViewById(R.id.offer_list);
        StartRunner.until(() -> !rowTitles(similar).isEmpty());
        assertEquals("Men Running Shoes", rowTitles(similar).get(0));
        assertFalse(rowTitles(similar).contains("Men Chelsea Boots"));

        Shown.tap(page.findViewById(R.id.showAll2));
        Intent all = next(page);
        assertEquals(MSDDrivenPLPActivity.class.getName(), all.getComponent().getClassName());
        MSDDrivenPLPActivity listed = open(MSDDrivenPLPActivity.class, all);
        StartRunner.until(() -> StartRunner.texts(listed).contains("Men Running Shoes"));
        return listed;
    }

    /** Whether the whole view is drawn on the screen: shown, and neither cut by a parent nor below the screen's edge. */
    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        return Shown.shown(view).getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    @Test
    public void theProductPagesSimilarProductsRowShowsThemAndItsViewAllListsThem() throws Exception {
        MSDDrivenPLPActivity listed = similarViewAll();
        // the boots' similar products, all of them: the other footwear of the catalogue
        assertTrue(StartRunner.texts(listed).toString(), StartRunner.texts(listed).contains("13 products"));
        assertFalse(StartRunner.texts(listed).contains("Men Chelsea Boots"));
        // the first tile on the first screen: its picture, name and price
        View first = ((RecyclerView) listed.findViewById(R.id.rv_list_common)).getChildAt(0);
        assertTrue(onScreen(first.findViewById(R.id.cell_product_image)));
        assertTrue(onScreen(find(first, "Men Running Shoes")));
        assertEquals("\u20b92799", Shown.read(first.findViewById(R.id.product_offer_text)));
        assertTrue(onScreen(first.findViewById(R.id.product_offer_text)));
    }

    @Test
    public void theViewAllsLayoutButtonListsTheProductsOneToARowAndBackTwo() throws Exception {
        MSDDrivenPLPActivity listed = similarViewAll();
        RecyclerView tiles = listed.findViewById(R.id.rv_list_common);
        StartRunner.until(() -> tiles.getChildCount() > 1 && tiles.getChildAt(1).getTop() == tiles.getChildAt(0).getTop());

        Shown.tap(listed.findViewById(R.id.reco_change_layout_container));
        StartRunner.until(() -> find(tiles, "Men Leather Loafers") != null && tiles.getChildAt(1).getTop() >= tiles.getChildAt(0).getBottom());
        assertEquals(tiles.getWidth(), tiles.getChildAt(0).getWidth(), 8);
        assertTrue(onScreen(find(tiles.getChildAt(0), "Men Running Shoes")));

        Shown.tap(listed.findViewById(R.id.reco_change_layout_container));
        StartRunner.until(() -> find(tiles, "Men Leather Loafers") != null && tiles.getChildAt(1).getTop() == tiles.getChildAt(0).getTop());
    }

    @Test
    public void anEmptyListingShowsCategoriesToBrowseWhichOpenTheirListing() throws Exception {
        ProductListingActivity listing = search("zzq");
        assertTrue(names(listing).isEmpty());
        View recommended = listing.findViewById(R.id.msdContainer);
        StartRunner.until(() -> find(recommended, "Shirts") != null);
        // the words above the categories' row, not under it
        View none = listing.findViewById(R.id.text_empty);
        assertEquals(listing.getString(R.string.bag_empty_message), Shown.read(none));
        assertTrue(none.getBottom() + " " + recommended.getTop(), none.getBottom() <= recommended.getTop());
        assertTrue(StartRunner.texts(listing).toString(), StartRunner.texts(listing).containsAll(List.of("Shirts", "Headphones", "Footwear")));

        tap(recommended, "Shirts");
        ProductListingActivity shirts = open(ProductListingActivity.class, next(listing));
        assertTrue(names(shirts).toString(), names(shirts).containsAll(List.of("Men Slim Fit Cotton Shirt", "Men Regular Fit Linen Shirt", "Men Checked Casual Shirt")));
        assertTrue(names(shirts).toString(), names(shirts).stream().allMatch(name -> name.contains("Shirt")));
    }

    @Test
    public void anEmptyListingsSuggestedProductWithoutASellingPriceOpensItsPage() throws Exception {
        // the suggestions' widgets answer one product that has its price and no mop
        String shirt = "{\"status\":\"Success\",\"data\":[[{\"product_id\":\"MP1000S\",\"title\":\"Men Slim Fit Cotton Shirt\","
                + "\"image_link\":\"" + backend.imagesUrl() + "/shirt-blue.jpg\",\"price\":\"1999\"}],[],[]]}";
        backend.route("POST", "widgets", r -> Backend.Response.json(r.body.contains("[5,5,10]") ? shirt : "{\"status\":\"Success\",\"data\":[[]]}"));
        try {
            ProductListingActivity listing = search("zzq");
            tap(listing.findViewById(R.id.suggested_items), "Men Slim Fit Cotton Shirt");
            Intent page = next(listing);
            assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("MP1000S", page.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
        } finally {
            new RecommendationArea().register(backend);
        }
    }

    @Test
    public void idealForListsWhomTheStylesAreForAndAChoiceFiltersTheListing() throws Exception {
        ProductListingActivity listing = search("cotton");
        assertEquals(List.of("Men Slim Fit Cotton Shirt", "Women Printed Cotton Kurta"), names(listing));

        Shown.tap(listing.findViewById(R.id.linearLayoutIdealFor));
        Dialog sheet = StartRunner.dialogWith(R.id.idealfor_linear_layout);
        View values = sheet.findViewById(R.id.idealfor_linear_layout);
        assertNotNull(find(values, "Men"));
        tap(values, "Women");
        StartRunner.until(() -> names(listing).size() == 1);

        assertEquals(List.of("Women Printed Cotton Kurta"), names(listing));
        assertEquals("Women", Shown.read(listing.findViewById(R.id.text_ideal_for_filter)));
    }

    private static RequestBody part(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /** The product ids that the similar products widget (0) answers for the product, as the listing asks it. */
    private static List<String> similar(String productId, String sizeFilter) {
        MsdRecommendationResponse response = HttpService.getInstance().getMSDBrandInfoAndSimilarData(part(productId), part("[20]"), part("[0]"),
                part(sizeFilter == null ? null : "[{\"field\":\"size\",\"type\":\"exact\",\"value\":\"" + sizeFilter + "\"}]"), false, true).blockingFirst();
        assertEquals(1, response.getData().size());
        List<String> ids = new ArrayList<>();
        for (Object product : (List<?>) response.getData().get(0)) {
            ids.add((String) ((Map<?, ?>) product).get("product_id"));
        }
        return ids;
    }

    @Test
    public void similarProductsAreTheOtherStylesOfTheProductsCategoryInTheSizeAsked() {
        // the desert boots: the other footwear, not the shirts or the phones
        assertEquals(List.of("MP3004-8", "MP3005-9", "MP3100", "MP3102", "MP3103", "MP3104", "MP3105", "MP3106", "MP3107",
                "MP3108", "MP3109", "MP3110", "MP3111"), similar("MP3101", null));
        // a shirt asked by another of its sizes' codes is left out too
        assertEquals(List.of("MP3001S", "MP3002M", "MP3003M"), similar("MP1000M", null));
        // in a size: the other shirts that come in S
        assertEquals(List.of("MP3001S"), similar("MP1000M", "S"));
    }

    /** What the similar products widget (0) answers for the product as a row's "view all" asks it (with details). */
    private static List<?> viewAll(String productId) {
        return (List<?>) HttpService.getInstance().getMSDdrivenPlpList(part("[30]"), part("[0]"), part(productId), true, "", "0").blockingFirst().getData().get(0);
    }

    @Test
    public void aLoneSimilarProductIsItsCodeToTheViewAllAndAProductToTheRow() {
        // the wrap dress's category holds the denim jacket besides it
        assertEquals(List.of("MP3009M"), viewAll("MP3008S"));
        assertEquals(List.of("MP3009M"), similar("MP3008S", null));
        // more than one stay products
        assertEquals("MP3004-8", ((Map<?, ?>) viewAll("MP3107").get(0)).get("product_id"));
    }

    @Test
    public void aProductTheCatalogueLacksOrAloneInItsCategoryHasNoSimilarProducts() {
        assertEquals(List.of(), similar("MP9999", null));
        assertEquals(List.of(), similar("MP2000", null));
    }

    /** The ideal-for facet's values of a search, name to count (empty without the facet). */
    private static Map<String, Integer> idealFor(CategoryProducts products) {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (Filter filter : products.getFilters()) {
            if ("IDEAL FOR".equals(filter.getName())) {
                assertEquals("gender", filter.getKey());
                for (FilterValue value : filter.getValues()) {
                    values.put(value.getName(), value.getCount());
                }
            }
        }
        return values;
    }

    @Test
    public void idealForCountsTheStylesOfEachRootCategoryAndFiltersToOne() {
        CategoryProducts all = HttpService.getInstance().fetchSearchProducts(0, ":relevance", false, false, false, false).blockingFirst();
        CategoryProducts men = HttpService.getInstance().fetchSearchProducts(0, ":relevance:gender:Men", false, false, false, false).blockingFirst();
        CategoryProducts phones = HttpService.getInstance().fetchSearchProducts(0, "smartphone:relevance", false, false, false, false).blockingFirst();

        CategoryProducts women = HttpService.getInstance().fetchSearchProducts(0, ":relevance:gender:Women", false, false, false, false).blockingFirst();

        assertEquals(Map.of("Men", 19, "Women", 6), idealFor(all));
        assertEquals(19, men.getProducts().size());
        assertEquals(6, women.getProducts().size());
        List<String> womens = new ArrayList<>();
        for (Product product : women.getProducts()) {
            womens.add(product.getProductName());
        }
        for (Product product : men.getProducts()) {
            assertFalse(product.getProductName(), womens.contains(product.getProductName()));
        }
        // the chosen value is selected, the other still offered with its count
        assertEquals(Map.of("Men", 19, "Women", 6), idealFor(men));
        for (Filter filter : men.getFilters()) {
            for (FilterValue value : "IDEAL FOR".equals(filter.getName()) ? filter.getValues() : List.<FilterValue>of()) {
                assertEquals(value.getName(), "Men".equals(value.getName()), value.isSelected());
            }
        }
        // the catalogue's electronics are for no one in particular
        assertEquals(Map.of(), idealFor(phones));
    }
}
