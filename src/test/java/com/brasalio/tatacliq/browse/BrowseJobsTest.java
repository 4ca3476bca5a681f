package com.brasalio.tatacliq.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandStoryActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.adapters.ProductListingAdapter;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.IntStream;

import stubs.backend.Backend;
import stubs.backend.StartArea;

/**
 * The browse jobs through the screens, as the user starts them, against the stand-in backend:
 * search, filter and sort a listing; a category from the categories tab, with its banner; a brand from the brands tab;
 * the home tab's banners, hero pager and carousels and what they open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrowseJobsTest {

    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        // the user left the app with back before, after which the next main screen builds its home page anew
        CliqApplication.hasLoadedMenu = true;
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the app's preferences outlive a test (the bag's id among them)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        // and so does the tab bar the splash fetched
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
            loaded((ProductListingActivity) controller.get());
        }
        return controller.get();
    }

    /** The listing once its page has come: its content shows again in place of the loading shimmer. */
    private static void loaded(ProductListingActivity listing) throws InterruptedException {
        StartRunner.until(() -> listing.findViewById(R.id.contentContainer).isShown());
    }

    /** The activity that this one started, once it has started one (some start only when a call answers). */
    private static Intent next(Activity from) throws InterruptedException {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Gives the screen's background calls real time, idling the main looper between steps. */
    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The shown view with the text, once it is laid out with it (a text set since is measured at the next frame), or null. */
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
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Shown.tap(view);
        settle(40);
    }

    private static List<Product> shown(ProductListingActivity listing) {
        List<Product> products = new ArrayList<>();
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        for (Object item : ((ProductListingAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Product) {
                products.add((Product) item);
            }
        }
        return products;
    }

    /** Types the word in the search screen and submits it; the listing it opens. */
    private ProductListingActivity search(String word) throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery(word, true);
        Intent next = next(search);
        assertEquals(ProductListingActivity.class.getName(), next.getComponent().getClassName());
        return open(ProductListingActivity.class, next);
    }

    /** The app from its launcher to the main screen, then a tap on the named tab. */
    private MainActivity mainTab(String tab) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splash);
        StartRunner.awaitProperties();
        MainActivity main = open(MainActivity.class, next(splash.get()));
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        // the main screen's own properties have come: their tab bar opens the home tab anew (hasLoadedMenu), which would undo an earlier tap
        StartRunner.until(() -> !CliqApplication.hasLoadedMenu
                && IntStream.range(0, tabs.getMenu().size()).anyMatch(i -> tab.contentEquals(tabs.getMenu().getItem(i).getTitle())));
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            MenuItem item = tabs.getMenu().getItem(i);
            if (tab.contentEquals(item.getTitle())) {
                Shown.tap(main.findViewById(item.getItemId()));
            }
        }
        settle(40);
        return main;
    }

    /** Taps the listing's filter button; the filter screen it asks for. */
    private static ShadowActivity.IntentForResult openFilters(ProductListingActivity listing) {
        Shown.tap(listing.findViewById(R.id.linearLayoutSort));
        return shadowOf(listing).getNextStartedActivityForResult();
    }

    /** Opens the listing's filters, picks the value of the facet and applies; the count the value showed. */
    private int filter(ProductListingActivity listing, String facet, String value) throws Exception {
        ShadowActivity.IntentForResult request = openFilters(listing);
        FilterV2Activity filters = open(FilterV2Activity.class, request.intent);

        tap(filters.getWindow().getDecorView(), facet);
        StartRunner.until(() -> find(filters.findViewById(R.id.values_recycler_view), value) != null);
        View row = find(filters.findViewById(R.id.values_recycler_view), value);
        assertNotNull(StartRunner.texts(filters).toString(), row);
        int count = Integer.parseInt(Shown.read(((View) row.getParent()).findViewById(R.id.item_filter_value_count)));
        tap(filters.getWindow().getDecorView(), value);
        Shown.tap(filters.findViewById(R.id.products_count_view));
        shadowOf(listing).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        loaded(listing);

        return count;
    }

    @Test
    public void searchingAWordListsTheProductsInStockHoldingIt() throws Exception {
        ProductListingActivity listing = search("shirt");

        List<String> names = new ArrayList<>();
        for (Product product : shown(listing)) {
            names.add(product.getProductName());
        }
        assertEquals(List.of("Men Slim Fit Cotton Shirt", "Men Regular Fit Linen Shirt", "Men Checked Casual Shirt"), names);
        List<String> texts = StartRunner.texts(listing);
        assertTrue(texts.toString(), texts.contains("3 Products") && texts.contains("Men Slim Fit Cotton Shirt"));
        // the first screen shows the first tiles with their names and prices
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        for (String name : names.subList(0, 2)) {
            StartRunner.until(() -> find(list, name) != null);
            View price = ((View) Shown.shown(find(list, name)).getParent()).findViewById(R.id.selling_price);
            assertTrue(Shown.read(price), Shown.read(price).startsWith("\u20B9"));
            Rect onList = new Rect(0, 0, price.getWidth(), price.getHeight());
            list.offsetDescendantRectToMyCoords(price, onList);
            assertTrue(name + " " + onList, onList.bottom <= list.getHeight());
        }
    }

    @Test
    public void tappingACategorySuggestionListsThatCategorysMatches() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery("shir", false);
        settle(40);
        tap(search.findViewById(R.id.suggestSearch), "shir in Shirts");

        ProductListingActivity listing = open(ProductListingActivity.class, next(search));

        List<String> names = new ArrayList<>();
        for (Product product : shown(listing)) {
            names.add(product.getProductName());
        }
        assertEquals(List.of("Men Slim Fit Cotton Shirt", "Men Regular Fit Linen Shirt", "Men Checked Casual Shirt", "Men Denim Shirt"), names);
    }

    @Test
    public void aTrendingKeywordOnTheSearchScreenListsItsProducts() throws Exception {
        MainActivity main = mainTab("Home");
        // the search A/B test's version, which the main screen asks for as it starts, is kept for the search's events
        StartRunner.until(() -> AppPreferences.getInstance(main).getString2("testVersion", null) != null);
        assertTrue(List.of("v1", "v2").contains(AppPreferences.getInstance(main).getString2("testVersion", null)));
        Shown.tap(main.findViewById(R.id.action_search));
        SearchActivity search = open(SearchActivity.class, next(main));
        View trends = search.findViewById(R.id.trendListView);
        StartRunner.until(() -> find(trends, "running shoes") != null);
        for (String keyword : List.of("shirts", "kurta", "smartphone", "running shoes")) {
            assertNotNull(keyword, find(trends, keyword));
        }
        tap(trends, "kurta");

        ProductListingActivity listing = open(ProductListingActivity.class, next(search));

        List<String> names = new ArrayList<>();
        for (Product product : shown(listing)) {
            names.add(product.getProductName());
        }
        assertEquals(List.of("Women Printed Cotton Kurta", "Women Embroidered Kurta Set"), names);
    }

    @Test
    public void scrollingToTheEndOfAListingAppendsItsNextPageOnce() throws Exception {
        ProductListingActivity listing = search("men");
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        assertEquals(20, shown(listing).size());
        // the user scrolls down to the end, twice
        for (int i = 0; i < 2; i++) {
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight());
                settle(1);
            }
            settle(20);
        }
        StartRunner.until(() -> shown(listing).size() > 20);

        List<String> ids = new ArrayList<>();
        for (Product product : shown(listing)) {
            ids.add(product.getProductId());
        }
        assertEquals(21, ids.size());
        assertEquals(21, new HashSet<>(ids).size());
        assertTrue(StartRunner.texts(listing).toString(), StartRunner.texts(listing).contains("21 Products"));
    }

    @Test
    public void applyingAFilterShowsFewerProductsAsManyAsItsCount() throws Exception {
        ProductListingActivity listing = search("shirt");
        int count = filter(listing, "Brand", "Northline");

        List<Product> products = shown(listing);
        assertTrue(products.size() < 3);
        assertEquals(count, products.size());
        for (Product product : products) {
            assertEquals("Northline", product.getBrandname());
        }
        assertTrue(StartRunner.texts(listing).contains(count + " Products"));
    }

    @Test
    public void clearingTheFiltersBringsBackTheWholeListing() throws Exception {
        ProductListingActivity listing = search("shirt");
        int all = shown(listing).size();
        filter(listing, "Brand", "Northline");
        assertTrue(shown(listing).size() < all);

        ShadowActivity.IntentForResult request = openFilters(listing);
        FilterV2Activity filters = open(FilterV2Activity.class, request.intent);
        Shown.tap(filters.findViewById(R.id.atv_clear));
        shadowOf(listing).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        loaded(listing);

        assertEquals(all, shown(listing).size());
    }

    /** Picks the sort in the listing's sort sheet; the prices it then lists, in order. */
    private static List<Double> sort(ProductListingActivity listing, String sort) throws InterruptedException {
        Shown.tap(listing.findViewById(R.id.softButton));
        Dialog sheet = StartRunner.dialogWith(R.id.sort_linear_layout);
        tap(sheet.getWindow().getDecorView(), sort);
        loaded(listing);

        List<Double> prices = new ArrayList<>();
        for (Product product : shown(listing)) {
            prices.add(product.getPrice().getSellingPrice().getDoubleValue());
        }
        return prices;
    }

    @Test
    public void choosingASortReordersTheListing() throws Exception {
        ProductListingActivity listing = search("shirt");
        List<Double> prices = sort(listing, "Price High to Low");

        assertTrue(prices.size() > 1);
        List<Double> sorted = new ArrayList<>(prices);
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(sorted, prices);
        assertTrue(StartRunner.texts(listing).contains("Price"));
    }

    @Test
    public void aSortReordersTheListingSearchedFromAnotherListing() throws Exception {
        sort(search("boots"), "Price Low to High");
        // the next search, as from the boots listing's toolbar
        ProductListingActivity sandals = search("sandals");
        List<Double> prices = sort(sandals, "Price High to Low");

        List<String> names = new ArrayList<>();
        for (Product product : shown(sandals)) {
            names.add(product.getProductName());
        }
        assertEquals(List.of("Men Sports Sandals", "Men Slip-On Sandals"), names);
        assertEquals(List.of(1199.0, 799.0), prices);
    }

    @Test
    public void aCategoryFromTheCategoriesTabOpensItsListing() throws Exception {
        MainActivity main = mainTab("Categories");
        tap(main.getWindow().getDecorView(), "Men's Fashion");
        tap(main.getWindow().getDecorView(), "Shirts");

        ProductListingActivity listing = open(ProductListingActivity.class, next(main));

        List<Product> products = shown(listing);
        assertFalse(products.isEmpty());
        for (Product product : products) {
            assertTrue(product.getProductName(), product.getProductName().contains("Shirt"));
        }

        // the category's banner, a row of its own among the products: after the first row of two (its position, 1)
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        List<Object> items = ((ProductListingAdapter) list.getAdapter()).getItems();
        StartRunner.until(() -> items.stream().anyMatch(item -> item instanceof HeroBanners));
        int at = IntStream.range(0, items.size()).filter(i -> items.get(i) instanceof HeroBanners).findFirst().getAsInt();
        assertEquals(2, items.subList(0, at).stream().filter(item -> item instanceof Product).count());
        assertTrue(items.get(at + 1) instanceof Product);
        StartRunner.until(() -> list.findViewHolderForAdapterPosition(at) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.pop_icon)).getDrawable() != null);
        Shown.shown(list.findViewHolderForAdapterPosition(at).itemView);
    }

    @Test
    public void aFilterOnACategoryListingKeepsTheCategory() throws Exception {
        MainActivity main = mainTab("Categories");
        tap(main.getWindow().getDecorView(), "Women's Fashion");
        tap(main.getWindow().getDecorView(), "Western Wear");
        ProductListingActivity listing = open(ProductListingActivity.class, next(main));
        List<Product> before = shown(listing);

        int count = filter(listing, "Colour", "Blue");

        List<Product> products = shown(listing);
        assertEquals(count, products.size());
        assertTrue(products.size() < before.size());
        for (Product product : products) {
            assertTrue(product.getProductName(), before.stream().anyMatch(p -> p.getProductName().equals(product.getProductName())));
        }
    }

    @Test
    public void theBrandsTabListsEachBrandOfItsTab() throws Exception {
        MainActivity main = mainTab("Brands");
        StartRunner.until(() -> StartRunner.texts(main).contains("Aurelle"));

        List<String> texts = StartRunner.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Aurelle", "Bloomwear", "Indigo Loom")));
    }

    @Test
    public void aBrandFromTheBrandsTabOpensItsListing() throws Exception {
        MainActivity main = mainTab("Brands");
        tap(main.getWindow().getDecorView(), "Northline");

        ProductListingActivity listing = open(ProductListingActivity.class, next(main));

        List<Product> products = shown(listing);
        assertFalse(products.isEmpty());
        for (Product product : products) {
            assertEquals("Northline", product.getBrandname());
        }
    }

    @Test
    public void aCmsTabInTheTabBarShowsItsPagesComponents() throws Exception {
        // the backend's tab bar with its third tab a CMS page
        JsonArray tabs = backend.data("start/tabbar.json").getAsJsonArray();
        JsonObject offers = tabs.get(2).getAsJsonObject();
        offers.addProperty("name", "Offers");
        offers.addProperty("type", "wcms");
        offers.addProperty("tabIdentifier", "Offers");
        offers.addProperty("pageID", "weekend-offers");
        backend.state.put(StartArea.PROPERTY_OVERRIDES, Collections.singletonMap("APP_TABBAR_CONFIGURATION", tabs.toString()));

        MainActivity main = mainTab("Offers");
        StartRunner.until(() -> StartRunner.texts(main).contains("Flat 40% off on footwear"));

        List<String> texts = StartRunner.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Weekend Offers", "Flat 40% off on footwear")));
        assertFalse(texts.toString(), texts.contains("Festive Season Sale"));

        // the page's Brand Spotlight: each tile's title under its image, the first opening its brand
        View page = main.getWindow().getDecorView();
        StartRunner.until(() -> find(page, "Laptops for work") != null);
        assertEquals("Laptops for work", Shown.read(find(page, "Laptops for work")));
        tap(page, Shown.read(find(page, "Desert Boots Edit")));
        allOfBrand(listingFrom(main), "Urban Tread");
    }

    /**
     * The home tab's list, scrolled down until it shows the text (from its top again at its end: a row
     * whose answer came late may sit above); the view showing it.
     */
    private static View homeRow(MainActivity main, String text) throws InterruptedException {
        RecyclerView home = main.findViewById(R.id.recyclerView);
        StartRunner.until(() -> {
            if (find(home, text) == null) {
                if (home.canScrollVertically(1)) {
                    home.scrollBy(0, home.getHeight() / 3);
                } else {
                    home.scrollToPosition(0);
                }
            }
            return find(home, text) != null;
        });
        return find(home, text);
    }

    @Test
    public void theHomeTabShowsTheBackendsBannersHeroPagerAndCarousels() throws Exception {
        MainActivity main = mainTab("Home");

        // the hero banner: a pager of its two banners with a wrap-around page at each end, on the first
        View page = homeRow(main, "Up to 60% off on ethnic wear");
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ViewPager hero = (ViewPager) page.getParent();
        assertEquals(4, hero.getAdapter().getCount());
        assertEquals(1, hero.getCurrentItem());
        ImageView heroImage = page.findViewById(R.id.image_hero_banner);
        StartRunner.until(() -> heroImage.getDrawable() != null);

        View banner = homeRow(main, "Sandals and flip flops");
        ImageView bannerImage = ((View) banner.getParent()).findViewById(R.id.image);
        StartRunner.until(() -> bannerImage.getDrawable() != null);
        assertTrue(StartRunner.texts(main).contains("Summer picks from Urban Tread and Stride"));

        // the carousels of the MSD widgets: each brand of the catalogue with its styles
        homeRow(main, "New from Saanjh");
        homeRow(main, "New from Northline");
        homeRow(main, "2 styles by Saanjh");
        assertNotNull(homeRow(main, "Women Printed Cotton Kurta"));
    }

    @Test
    public void aBannerOnTheHomeTabOpensWhatItLinksTo() throws Exception {
        MainActivity main = mainTab("Home");
        homeRow(main, "Sandals and flip flops");
        tap(main.findViewById(R.id.recyclerView), "Sandals and flip flops");

        ProductListingActivity listing = open(ProductListingActivity.class, next(main));

        List<Product> products = shown(listing);
        assertFalse(products.isEmpty());
        for (Product product : products) {
            assertEquals("Urban Tread", product.getBrandname());
        }
    }

    @Test
    public void aCarouselItemOnTheHomeTabOpensItsProduct() throws Exception {
        MainActivity main = mainTab("Home");
        homeRow(main, "Women Printed Cotton Kurta");
        tap(main.findViewById(R.id.recyclerView), "Women Printed Cotton Kurta");

        Intent intent = next(main);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MP3006S", intent.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
    }

    @Test
    public void aBrandCarouselItemOnTheHomeTabOpensTheBrandStory() throws Exception {
        MainActivity main = mainTab("Home");
        homeRow(main, "New from Saanjh");
        tap(main.findViewById(R.id.recyclerView), "New from Saanjh");

        Intent intent = next(main);
        assertEquals(BrandStoryActivity.class.getName(), intent.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (ProductInfoData product : ((ProductInfo) intent.getSerializableExtra("productInfo")).getResults()) {
            names.add(product.getProductName());
        }
        assertEquals(List.of("Women Printed Cotton Kurta", "Women Embroidered Kurta Set"), names);
        BrandStoryActivity story = open(BrandStoryActivity.class, intent);
        assertEquals("Saanjh", Shown.read(story.findViewById(R.id.brand_name)));
        // the story's first product, whose page a tap opens
        View product = find(story.findViewById(R.id.viewpager), "Women Printed Cotton Kurta");
        assertNotNull(StartRunner.texts(story).toString(), product);
        Shown.shown(product);

        Shown.tap(story.findViewById(R.id.close));
        assertTrue(story.isFinishing());
    }

    /** The listing that the activity started, open once its page has come; it throws nothing on its way. */
    private ProductListingActivity listingFrom(Activity from) throws Exception {
        Intent intent = next(from);
        assertEquals(ProductListingActivity.class.getName(), intent.getComponent().getClassName());
        return open(ProductListingActivity.class, intent);
    }

    private static void allOfBrand(ProductListingActivity listing, String brand) {
        List<Product> products = shown(listing);
        assertFalse(products.isEmpty());
        for (Product product : products) {
            assertEquals(brand, product.getBrandname());
        }
    }

    @Test
    public void aBrandTileOfTheHomeTabsItemPagerOpensTheBrandsListing() throws Exception {
        MainActivity main = mainTab("Home");
        homeRow(main, "Top Brands");
        tap(main.findViewById(R.id.recyclerView), "Shop Stride");

        allOfBrand(listingFrom(main), "Stride");
    }

    /** The home tab's row of the component with the title: its renderer's list. */
    private static RecyclerView componentList(MainActivity main, String title) throws InterruptedException {
        View row = (View) homeRow(main, title).getParent();
        RecyclerView list = (RecyclerView) ((ViewGroup) row.findViewById(R.id.componentTiles)).getChildAt(0);
        StartRunner.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void theMultipleBannersTilesOpenTheirProductAndListing() throws Exception {
        MainActivity main = mainTab("Home");
        RecyclerView banners = componentList(main, "Picks for You");

        Shown.tap(banners.getChildAt(0));
        Intent product = next(main);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("MP3100", product.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
        ProductDetailActivity page = open(ProductDetailActivity.class, product);
        StartRunner.until(() -> StartRunner.texts(page).contains("Men Canvas Sneakers"));

        settle(10);
        Shown.tap(banners.getChildAt(1));
        allOfBrand(listingFrom(main), "Northline");
    }

    @Test
    public void aCarouselsViewAllAndItsStylesTextOpenTheBrandsListing() throws Exception {
        MainActivity main = mainTab("Home");
        View styles = homeRow(main, "2 styles by Saanjh");
        View carousel = (View) styles.getParent();
        Shown.tap(carousel.findViewById(R.id.actionBtn));
        allOfBrand(listingFrom(main), "Saanjh");

        settle(10);
        Shown.tap(styles);
        allOfBrand(listingFrom(main), "Saanjh");
    }

    @Test
    public void discoverMoreShowsEachBrandsProducts() throws Exception {
        MainActivity main = mainTab("Home");
        RecyclerView discover = componentList(main, "Discover More");
        StartRunner.until(() -> find(discover, "Women Embroidered Kurta Set") != null);

        View product = Shown.shown(find(discover, "Women Embroidered Kurta Set"));
        View card = (View) product.getParent();
        assertEquals(main.getString(R.string.price_sign) + "2449", Shown.read(card.findViewById(R.id.price_text)));
        assertEquals(main.getString(R.string.price_sign) + "3499", Shown.read(card.findViewById(R.id.mrp_text)));
    }

    @Test
    public void viewAllOfTheFollowedBrandsOpensTheBrandsPage() throws Exception {
        MainActivity main = mainTab("Home");
        RecyclerView followed = componentList(main, "Brands You Follow");

        Shown.tap(followed.getChildAt(0).findViewById(R.id.view_all_button));
        settle(40);
        StartRunner.until(() -> StartRunner.texts(main).contains("Aurelle"));
        assertTrue(StartRunner.texts(main).toString(), StartRunner.texts(main).containsAll(List.of("Women", "Men", "Aurelle", "Bloomwear")));
    }

    @Test
    public void aBrandWithNoProductsShowsTheEmptyListing() throws Exception {
        MainActivity main = mainTab("Brands");
        tap(main.getWindow().getDecorView(), "Aurelle");

        ProductListingActivity listing = listingFrom(main);

        assertTrue(shown(listing).isEmpty());
        assertEquals(listing.getString(R.string.bag_empty_message), Shown.read(listing.findViewById(R.id.text_empty)));
    }

    /** The values that the filter screen lists. */
    private static List<String> values(FilterV2Activity filters) {
        List<String> names = new ArrayList<>();
        RecyclerView list = filters.findViewById(R.id.values_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(Shown.read(list.getChildAt(i).findViewById(R.id.item_filter_value_name)));
        }
        return names;
    }

    @Test
    public void searchingTheFiltersValuesNarrowsTheList() throws Exception {
        ProductListingActivity listing = search("men");
        FilterV2Activity filters = open(FilterV2Activity.class, openFilters(listing).intent);
        tap(filters.getWindow().getDecorView(), "Brand");
        StartRunner.until(() -> values(filters).contains("Urban Tread"));
        assertTrue(values(filters).toString(), values(filters).containsAll(List.of("Stride", "Northline", "Urban Tread")));

        Shown.type(filters.findViewById(R.id.et_search), "urb");
        settle(2);
        assertEquals(List.of("Urban Tread"), values(filters));

        Shown.type(filters.findViewById(R.id.et_search), "zq");
        settle(2);
        assertEquals(List.of(), values(filters));

        // clearing the box brings every value back
        Shown.type(filters.findViewById(R.id.et_search), "");
        settle(2);
        assertTrue(values(filters).toString(), values(filters).containsAll(List.of("Stride", "Northline", "Urban Tread")));

        // each facet shows its own values, and a facet change clears the search
        Shown.type(filters.findViewById(R.id.et_search), "nor");
        settle(2);
        tap(filters.getWindow().getDecorView(), "Colour");
        StartRunner.until(() -> values(filters).contains("Blue"));
        assertFalse(values(filters).toString(), values(filters).contains("Northline"));
        assertEquals("", Shown.read(filters.findViewById(R.id.et_search)));
        tap(filters.getWindow().getDecorView(), "Brand");
        StartRunner.until(() -> values(filters).contains("Stride"));
        assertTrue(values(filters).toString(), values(filters).containsAll(List.of("Stride", "Northline", "Urban Tread")));
        assertFalse(values(filters).toString(), values(filters).contains("Blue"));
        assertTrue(StartRunner.texts(filters).toString(), StartRunner.texts(filters).contains("Department"));
    }

    /** Banners of these titles, as a home page component lists them. */
    private static List<SubItems> banners(String... titles) {
        List<SubItems> items = new ArrayList<>();
        for (String title : titles) {
            SubItems item = new SubItems();
            item.setTitle(title);
            items.add(item);
        }
        return items;
    }

    /** Made as the adapters package makes it (its constructor is not public). */
    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> made(Constructor<?> constructor, Object... arguments) throws Exception {
        constructor.setAccessible(true);
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) constructor.newInstance(arguments);
    }

    @Test
    public void bannerCarouselCountsItsBannersWhateverLengthItsJsonHas() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter<RecyclerView.ViewHolder> carousel = made(Class.forName("com.brasalio.tatacliq.adapters.BannerAdapter")
                .getDeclaredConstructor(Context.class, List.class, String.class, boolean.class, Item.class, JSONObject.class),
                app, banners("Festive Sale", "New Arrivals"), "home", false, null,
                new JSONObject("{\"singleBannerComponent\":{\"items\":[{\"webURL\":\"/c-msh10\"},{},{}]}}"));
        carousel.bindViewHolder(carousel.createViewHolder(new FrameLayout(app), 0), 0);
        assertEquals(2, carousel.getItemCount());
    }

    @Test
    public void recycledHomeBannerShowsItsOwnTitleWhereItsJsonEntryHasNone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter<RecyclerView.ViewHolder> carousel = made(Class.forName("com.brasalio.tatacliq.adapters.HomeBannerAdapter")
                .getDeclaredConstructor(Context.class, List.class, String.class, JSONObject.class),
                app, banners("Festive Sale", "New Arrivals"), "home",
                new JSONObject("{\"singleBannerComponent\":{\"items\":[{\"title\":\"Big Festive Deals\"},{\"title\":\"\"}]}}"));
        RecyclerView.ViewHolder cell = carousel.createViewHolder(new FrameLayout(app), 0);
        carousel.bindViewHolder(cell, 0);
        carousel.bindViewHolder(cell, 1); // the cell recycled for the next banner
        assertEquals("New Arrivals", ((TextView) cell.itemView.findViewById(R.id.txtTitle)).getText().toString());
    }
}
