package com.brasalio.tatacliq.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubs.backend.Backend;

/**
 * The product page's recommendation rows other than its similar products, as the user reaches
 * them from a search, against the stand-in backend: the frequently bought row, the brand row and
 * their "view all" (over one style too, with its tile's heart), and a beauty page's brand name;
 * then the rules of the widget answers and the brands they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductRowsJobsTest {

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

    /** The product page of the product with the name, searched for and tapped in the listing. */
    private ProductDetailActivity productPage(String word, String name) throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery(word, true);
        ProductListingActivity listing = open(ProductListingActivity.class, next(search));
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        StartRunner.until(() -> find(list, name) != null);
        View view = find(list, name);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Shown.tap(view);
        settle(20);
        Intent intent = next(listing);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailActivity page = open(ProductDetailActivity.class, intent);
        StartRunner.until(() -> StartRunner.texts(page).contains(name));
        return page;
    }

    @Test
    public void theFrequentlyBoughtRowShowsTheProductsOtherCategoriesAndItsViewAllListsThem() throws Exception {
        ProductDetailActivity page = productPage("boots", "Men Chelsea Boots");
        View row = page.findViewById(R.id.frequently_bought);
        StartRunner.until(row::isShown);
        assertEquals(page.getString(R.string.also_bought_together), Shown.read(page.findViewById(R.id.also_bought_title)));
        RecyclerView bought = page.findViewById(R.id.also_bought_list);
        StartRunner.until(() -> !rowTitles(bought).isEmpty());
        // the men's shirts, none of the footwear
        assertTrue(rowTitles(bought).toString(), rowTitles(bought).contains("Men Slim Fit Cotton Shirt"));
        assertFalse(rowTitles(bought).contains("Men Running Shoes"));
        // the page scrolled to the row: its scroll listener looks at each row's list (as a device's next frame tells it)
        ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.scrollView).getViewTreeObserver(), "dispatchOnScrollChanged");

        Shown.tap(page.findViewById(R.id.showAll));
        Intent all = next(page);
        assertEquals(MSDDrivenPLPActivity.class.getName(), all.getComponent().getClassName());
        MSDDrivenPLPActivity listed = open(MSDDrivenPLPActivity.class, all);
        StartRunner.until(() -> StartRunner.texts(listed).contains("Men Slim Fit Cotton Shirt"));
        // the boots' bought-together styles, all of them: the four men's shirts and the chinos
        assertTrue(StartRunner.texts(listed).toString(), StartRunner.texts(listed).contains("5 products"));
        assertFalse(StartRunner.texts(listed).contains("Men Chelsea Boots"));
    }

    @Test
    public void theBrandRowShowsTheBrandsOtherStylesAndItsViewAllListsThem() throws Exception {
        ProductDetailActivity page = productPage("boots", "Men Chelsea Boots");
        View row = page.findViewById(R.id.brand_layout);
        StartRunner.until(row::isShown);
        assertEquals("7 styles by Urban Tread", Shown.read(page.findViewById(R.id.brand_description_layout)));
        assertEquals(page.getString(R.string.follow), Shown.read(page.findViewById(R.id.brand_follow_button)));
        RecyclerView styles = page.findViewById(R.id.brand_product_list);
        StartRunner.until(() -> !rowTitles(styles).isEmpty());
        // the brand's other styles, the boots left out
        assertEquals("Men Canvas Sneakers", rowTitles(styles).get(0));
        assertFalse(rowTitles(styles).contains("Men Chelsea Boots"));
        assertFalse(rowTitles(styles).contains("Men Running Shoes"));

        MSDDrivenPLPActivity listed = brandViewAll(page);
        StartRunner.until(() -> StartRunner.texts(listed).contains("Men Canvas Sneakers"));
        // all six other styles of Urban Tread
        assertTrue(StartRunner.texts(listed).toString(), StartRunner.texts(listed).contains("6 products"));
        assertFalse(StartRunner.texts(listed).contains("Men Chelsea Boots"));
    }

    /** The listing that the page's brand row's "view all" opens. */
    private MSDDrivenPLPActivity brandViewAll(ProductDetailActivity page) throws Exception {
        StartRunner.until(page.findViewById(R.id.brand_layout)::isShown);
        Shown.tap(page.findViewById(R.id.back_button_brand));
        Intent all = next(page);
        assertEquals(MSDDrivenPLPActivity.class.getName(), all.getComponent().getClassName());
        return open(MSDDrivenPLPActivity.class, all);
    }

    /** The first tile of the view-all listing, once it shows the product's name. */
    private static View firstTile(MSDDrivenPLPActivity listed, String name) throws InterruptedException {
        RecyclerView tiles = listed.findViewById(R.id.rv_list_common);
        StartRunner.until(() -> find(tiles, name) != null);
        return tiles.getChildAt(0);
    }

    @Test
    public void theBrandRowsViewAllOverItsOneOtherStyleShowsItsTileWhichOpensItsPage() throws Exception {
        ProductDetailActivity page = productPage("kurta", "Women Printed Cotton Kurta");
        assertEquals("2 styles by Saanjh", Shown.read(page.findViewById(R.id.brand_description_layout)));
        MSDDrivenPLPActivity listed = brandViewAll(page);
        // Saanjh's other style, fetched by its code: its picture, name and prices
        View tile = firstTile(listed, "Women Embroidered Kurta Set");
        assertEquals("\u20b92449", Shown.read(tile.findViewById(R.id.sellingPrice)));
        assertEquals("\u20b93499", Shown.read(tile.findViewById(R.id.mrpPrice)));
        ImageView picture = tile.findViewById(R.id.productImage);
        StartRunner.until(() -> picture.getDrawable() != null);
        Shown.shown(picture);

        Shown.tap(tile);
        Intent opened = next(listed);
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MP3007M", opened.getStringExtra("INTENT_PARAM_PRODUCT_ID"));
    }

    @Test
    public void aCustomerSavesTheViewAllsStyleToTheWishlistWithItsHeart() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        // the app launched before, so it knows her wishlist (empty)
        HttpService.getInstance().getCustomerWishlistsOld(false, null).blockingFirst();
        View tile = firstTile(brandViewAll(productPage("kurta", "Women Printed Cotton Kurta")), "Women Embroidered Kurta Set");
        ImageView heart = tile.findViewById(R.id.wishlistButton);
        Bitmap unsaved = ((BitmapDrawable) heart.getDrawable()).getBitmap();

        Shown.tap(heart);
        StartRunner.until(() -> AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString2("PREF_USER_WISHLIST", "").endsWith("MP3007M\"]"));
        // the heart shows that it is saved
        StartRunner.until(() -> !((BitmapDrawable) heart.getDrawable()).getBitmap().sameAs(unsaved));
    }

    @Test
    public void aCustomerWhoseWishlistTheAppHasNotYetSeenSavesTheViewAllsStyleWithItsHeart() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        // the app has kept no wishlist of hers yet
        View tile = firstTile(brandViewAll(productPage("kurta", "Women Printed Cotton Kurta")), "Women Embroidered Kurta Set");

        Shown.tap(tile.findViewById(R.id.wishlistButton));
        StartRunner.until(() -> AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString2("PREF_USER_WISHLIST", "").endsWith("MP3007M\"]"));
    }

    @Test
    public void theBeautyPagesBrandNameOpensTheBrandsListing() throws Exception {
        ProductDetailActivity page = productPage("serum", "Vitamin C Face Serum");
        StartRunner.until(() -> find(page.getWindow().getDecorView(), "Lumera") != null);

        Shown.tap(page.findViewById(R.id.layout_product_brand_brand_name));
        Intent opened = next(page);
        assertEquals(ProductListingActivity.class.getName(), opened.getComponent().getClassName());
        ProductListingActivity listing = open(ProductListingActivity.class, opened);
        StartRunner.until(() -> find(listing.findViewById(R.id.recyclerView), "Vitamin C Face Serum") != null);
        assertEquals(1, ((ProductListingAdapter) ((RecyclerView) listing.findViewById(R.id.recyclerView)).getAdapter()).getItems().stream()
                .filter(item -> item instanceof Product).count());
    }

    @Test
    public void everyBrandOfTheCatalogueHasItsCodeAndItsListingHoldsItsStyles() {
        for (JsonElement e : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            JsonObject style = e.getAsJsonObject();
            String code = style.getAsJsonArray("sizes").get(0).getAsJsonObject().get("productCode").getAsString();
            ProductDetail detail = HttpService.getInstance().getProductDetail(code, "110001").blockingFirst();
            // the brand name's link, and the brand listing it opens (as a brand link's route asks it)
            assertEquals(code, "/c-" + detail.getBrandID().toLowerCase(), detail.getBrandURL());
            List<String> names = new ArrayList<>();
            for (Product product : HttpService.getInstance().fetchSearchProducts(0, ":relevance:brand:" + detail.getBrandID(), false, false, false, false)
                    .blockingFirst().getProducts()) {
                names.add(product.getProductName());
            }
            assertTrue(code + " " + names, names.contains(style.get("productName").getAsString()));
        }
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private static List<String> ids(List<?> products) {
        List<String> ids = new ArrayList<>();
        for (Object product : products) {
            ids.add((String) ((Map<?, ?>) product).get("product_id"));
        }
        return ids;
    }

    /** The product ids that widget 1 answers for the product, as the page asks it (with widget 0). */
    private static List<String> boughtTogether(String productId) {
        MsdRecommendationResponse response = HttpService.getInstance().getMSDBrandInfoAndSimilarData(part(productId), part("[10]"), part("[0,1]"),
                null, false, true).blockingFirst();
        assertEquals(2, response.getData().size());
        return ids((List<?>) response.getData().get(1));
    }

    @Test
    public void boughtTogetherAreTheStylesOfTheProductsRootCategoryInItsOtherCategories() {
        // the boots: the men's shirts and chinos, not the other footwear nor the women's styles
        assertEquals(List.of("MP1000S", "MP3001S", "MP3002M", "MP3003M", "MP000000022222"), boughtTogether("MP3107"));
        // a phone: the other electronics, the other phone left out
        assertEquals(List.of("MP2000", "MP3013", "MP3012", "MP3201"), boughtTogether("MP3010"));
        assertEquals(List.of(), boughtTogether("MP9999"));
    }

    @Test
    public void theBrandWidgetIsTheProductsBrandWithItsOtherStylesUpToTheNumberAsked() {
        MsdRecommendationResponse response = HttpService.getInstance().getMSDBrandInfoAndSimilarData(part("MP3107"), part("[2]"), part("[3]"),
                null, false, true).blockingFirst();
        assertEquals(1, response.getData().size());
        Map<?, ?> brand = (Map<?, ?>) response.getData().get(0);
        assertEquals("Urban Tread", brand.get("brandName"));
        assertEquals(List.of("MP3100", "MP3101"), ids((List<?>) brand.get("itemIds")));
        // a product the catalogue lacks has no brand to show
        assertEquals(List.of(), HttpService.getInstance().getMSDBrandInfoAndSimilarData(part("MP9999"), part("[10]"), part("[3]"),
                null, false, true).blockingFirst().getData());
    }
}
