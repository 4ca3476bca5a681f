package com.brasalio.tatacliq.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.PDPInnerModalActivity;
import com.brasalio.tatacliq.activities.ProductAPlusContentActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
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
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The product page's extras, from the launcher (toolbar search, a listing's tile, the product page), against the
 * stand-in backend: the beauty page built from its template, the brand's A+ content and the page's own reviews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductTemplateTest {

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
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("saved_pin_code", "110001");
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
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity that this one started, once it has started one. */
    private static Intent next(Activity from) throws InterruptedException {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown text view holding the text, or null. */
    private static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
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

    /** The user's finger drags the view's content up by most of the screen's height. */
    private static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = view.getWidth() / 2f;
        float from = view.getRootView().getHeight() * 0.7f - at[1];
        float to = view.getRootView().getHeight() * 0.1f - at[1];
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the next frame tells the window's scroll listeners, as a device's view root does when it draws (the host draws none)
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /**
     * From the launcher: the main screen's toolbar search, the word searched, and the listing's tile of the product,
     * which opens its page; the page once it shows the product's name.
     */
    private ProductDetailActivity productPage(String word, String productName) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splash);
        StartRunner.awaitProperties();
        MainActivity main = open(MainActivity.class, next(splash.get()));
        StartRunner.until(() -> main.findViewById(R.id.action_search) != null && main.findViewById(R.id.action_search).isShown());
        Shown.tap(main.findViewById(R.id.action_search));
        SearchActivity search = open(SearchActivity.class, next(main));
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery(word, true);
        ProductListingActivity listing = open(ProductListingActivity.class, next(search));
        RecyclerView tiles = listing.findViewById(R.id.recyclerView);
        StartRunner.until(() -> find(tiles, productName) != null);
        Shown.tap(tappable(find(tiles, productName)));
        Intent opened = next(listing);
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        ProductDetailActivity page = open(ProductDetailActivity.class, opened);
        StartRunner.until(() -> find(page.getWindow().getDecorView(), productName) != null);
        return page;
    }

    @Test
    public void scrolledToItsEndThePageListsItsNewestReviewsAndSeeAll() throws Exception {
        ProductDetailActivity page = productPage("shirt", "Men Slim Fit Cotton Shirt");
        // the rating summary shows the product's reviews section
        StartRunner.until(() -> page.findViewById(R.id.reviewsLL).isShown());
        RecyclerView rows = page.findViewById(R.id.review_rv);
        assertTrue(rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0);

        // the user scrolls to the end of the page: its own reviews load, newest first, with the link to all of them
        NestedScrollView scroll = page.findViewById(R.id.scrollView);
        for (int i = 0; i < 4; i++) {
            swipeUp(scroll);
        }
        StartRunner.until(() -> find(rows, "Fits well") != null);
        List<String> texts = StartRunner.texts(page);
        assertTrue(texts.toString(), texts.indexOf("Colour faded") < texts.indexOf("Fits well"));
        assertEquals(2, rows.getAdapter().getItemCount());
        Shown.tap(page.findViewById(R.id.viewAllRating));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.rating_layout).isShown());
    }

    @Test
    public void theBrandsAPlusRowOpensTheBrandsContentForTheProduct() throws Exception {
        ProductDetailActivity page = productPage("speaker", "Aurora Smart Speaker");
        // the lookup of the speaker's model number finds the brand's content: its row shows
        StartRunner.until(() -> find(page.getWindow().getDecorView(), page.getString(R.string.pdp_from_the_brand)) != null);
        Shown.tap(tappable(find(page.getWindow().getDecorView(), page.getString(R.string.pdp_from_the_brand))));

        Intent opened = next(page);
        assertEquals(ProductAPlusContentActivity.class.getName(), opened.getComponent().getClassName());
        ProductAPlusContentActivity content = open(ProductAPlusContentActivity.class, opened);
        WebView web = content.findViewById(R.id.webview_flix);
        StartRunner.until(() -> shadowOf(web).getLastLoadData() != null);
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Room-filling 360 degree sound"));
        // the page shows in the web view (the host's web view renders nothing and measures no size)
        assertTrue(web.isShown());
        assertFalse(content.findViewById(R.id.list_aplus_content).isShown());
        assertEquals("Aurora Smart Speaker", Shown.read(content.findViewById(R.id.toolbarTitle)));
    }

    @Test
    public void aBeautyProductOpensItsTemplatePageWhoseIngredientsOpenTheProductsModal() throws Exception {
        ProductDetailActivity page = productPage("serum", "Vitamin C Face Serum");
        RecyclerView components = page.findViewById(R.id.component_recycler);
        // the skin care template's components, in their positions: gallery, brand and name, price, details, ingredients
        StartRunner.until(() -> find(components, "Free from") != null);
        List<String> texts = StartRunner.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Lumera", "Vitamin C Face Serum", "\u20b9699", "\u20b9899", "Style notes", "Key ingredient", "Vitamin C (10%)", "Parabens and sulphates")));
        assertTrue(texts.toString(), texts.indexOf("Style notes") < texts.indexOf("Key ingredient"));
        Shown.shown(page.findViewById(R.id.product_view_pager));

        // the ingredients row opens the product's modal on its ingredients
        Shown.tap(tappable(find(components, "Key ingredient")));
        Intent opened = next(page);
        assertEquals(PDPInnerModalActivity.class.getName(), opened.getComponent().getClassName());
        PDPInnerModalActivity modal = open(PDPInnerModalActivity.class, opened);
        StartRunner.until(() -> find(modal.findViewById(R.id.content), "Other ingredients") != null);
        List<String> ingredients = StartRunner.texts(modal);
        assertTrue(ingredients.toString(), ingredients.containsAll(List.of("Free from", "Parabens and sulphates", "Water\nGlycerin\nHyaluronic Acid\nVitamin E")));
        // the key ingredient's group: its name and what it does, with its picture
        StartRunner.until(() -> find(modal.findViewById(R.id.content), "Vitamin C") != null);
        assertTrue(StartRunner.texts(modal).toString(), StartRunner.texts(modal).containsAll(List.of("Key ingredients", "Vitamin C", "10%, for brighter, even skin")));
        ImageView picture = modal.findViewById(R.id.image_text_item_image);
        StartRunner.until(() -> picture.getDrawable() != null);
        Shown.shown(picture);
        // no A+ content: no tab for it; the details tab shows the style note and the details
        assertFalse(modal.findViewById(R.id.vtv_from_brand_tab).isShown());
        Shown.tap(modal.findViewById(R.id.vtv_details_tab));
        StartRunner.until(() -> find(modal.findViewById(R.id.content), "Style note") != null);
        List<String> details = StartRunner.texts(modal);
        assertTrue(details.toString(), details.containsAll(List.of("Style note", "A light serum that brightens and evens the skin tone, for day and night.",
                "Skin type:", "All skin types", "Volume:", "30 ml")));
    }

    @Test
    public void aBeautyBrandWithoutAnAboutPageLeavesNoRowInItsPlace() throws Exception {
        ProductDetailActivity page = productPage("serum", "Vitamin C Face Serum");
        RecyclerView components = page.findViewById(R.id.component_recycler);
        // the skin care template ends with the brand's about row, whose page the shop has not got: once the page has
        // settled the row is gone, and the template's other six rows are all that the page shows
        StartRunner.until(() -> find(components, "New Delhi, 110001") != null && !StartRunner.callsInFlight());
        StartRunner.until(() -> find(components, page.getString(R.string.about_brand_text)) == null && !components.isAnimating());
        assertEquals(6, components.getChildCount());
    }

    /** The page as a listing's tile opens it, for the rules below. */
    private ProductDetailActivity open(String productId, String productName) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Search Results Page");
        ProductDetailActivity page = open(ProductDetailActivity.class, intent);
        StartRunner.until(() -> find(page.getWindow().getDecorView(), productName) != null);
        return page;
    }

    @Test
    public void aProductWithOneReviewListsItWithoutSeeAll() throws Exception {
        ProductDetailActivity page = open("MP1000L", "Men Slim Fit Cotton Shirt");
        StartRunner.until(() -> page.findViewById(R.id.reviewsLL).isShown());
        for (int i = 0; i < 4; i++) {
            swipeUp(page.findViewById(R.id.scrollView));
        }
        RecyclerView rows = page.findViewById(R.id.review_rv);
        StartRunner.until(() -> find(rows, "Roomy in L") != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse(page.findViewById(R.id.viewAllRating).isShown());
    }

    @Test
    public void aProductWithoutTheBrandsContentShowsNoAPlusRow() throws Exception {
        ProductDetailActivity page = open("MP2000", "Wireless Over-Ear Headphones");
        // once the page has settled (its calls answered), no row leads to the brand's content
        StartRunner.until(() -> StartRunner.texts(page).contains("New Delhi, 110001") && !StartRunner.callsInFlight());
        assertFalse(page.findViewById(R.id.pdp_review_layout).isShown());
        assertTrue(find(page.getWindow().getDecorView(), page.getString(R.string.pdp_from_the_brand)) == null);
    }
}
