package com.brasalio.tatacliq.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandsActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.adapters.ProductListingAdapter;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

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
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import stubs.backend.Backend;
import stubs.backend.StartArea;

/**
 * More browse jobs from the launcher, against the stand-in backend: the brands screen that "View
 * all" opens when the tab bar has no Brands tab, and the home page's component kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrowseMoreJobsTest {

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

    /** The app from its launcher to the main screen, then a tap on the named tab. */
    private MainActivity mainTab(String tab) throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splash);
        StartRunner.awaitProperties();
        MainActivity main = open(MainActivity.class, next(splash.get()));
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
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

    /** The shown view with the text on the home tab's list, or null after scrolling it a step (from its top again at its end). */
    private static View homeRow(MainActivity main, String text) {
        RecyclerView home = main.findViewById(R.id.recyclerView);
        View found = find(home, text);
        if (found == null) {
            if (home.canScrollVertically(1)) {
                home.scrollBy(0, home.getHeight() / 3);
            } else {
                home.scrollToPosition(0);
            }
        }
        return found;
    }

    /**
     * The home tab's row of the component with the title, once its renderer's list shows its items:
     * its list (the home list is scrolled down to it, from its top again at its end, as its rows
     * are bound anew when their answers come).
     */
    private static RecyclerView componentList(MainActivity main, String title) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        StartRunner.until(() -> {
            View shown = homeRow(main, title);
            if (shown == null) {
                return false;
            }
            ViewGroup tiles = ((View) shown.getParent()).findViewById(R.id.componentTiles);
            list[0] = tiles.getChildCount() > 0 ? (RecyclerView) tiles.getChildAt(0) : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    @Test
    public void viewAllOfTheFollowedBrandsWithoutABrandsTabOpensTheBrandsScreen() throws Exception {
        // the backend's tab bar without its Brands tab
        JsonArray tabs = backend.data("start/tabbar.json").getAsJsonArray();
        tabs.remove(2);
        backend.state.put(StartArea.PROPERTY_OVERRIDES, Collections.singletonMap("APP_TABBAR_CONFIGURATION", tabs.toString()));
        MainActivity main = mainTab("Home");
        RecyclerView followed = componentList(main, "Brands You Follow");

        Shown.tap(followed.getChildAt(0).findViewById(R.id.view_all_button));
        Intent intent = next(main);
        assertEquals(BrandsActivity.class.getName(), intent.getComponent().getClassName());
        BrandsActivity brands = open(BrandsActivity.class, intent);

        StartRunner.until(() -> StartRunner.texts(brands).contains("Aurelle"));
        List<String> texts = StartRunner.texts(brands);
        assertTrue(texts.toString(), texts.containsAll(List.of("Women", "Men", "Aurelle", "Bloomwear")));
    }

    /** The view showing the text on the home tab's list, once the list is scrolled to it. */
    private static View homeText(MainActivity main, String text) throws InterruptedException {
        View[] found = new View[1];
        StartRunner.until(() -> (found[0] = homeRow(main, text)) != null);
        return found[0];
    }

    @Test
    public void theHomeTabShowsEachComponentKindWithItsTitleAndTiles() throws Exception {
        MainActivity main = mainTab("Home");
        String[][] kinds = {
                {"Offers of the Week", "Shirts from \u20b9799"},
                {"Bank Offers", "10% off with credit cards on footwear"},
                {"Quick Links", "Smartphones"},
                {"Watch and Shop", "Men Chelsea Boots"},
                {"Western Wear Edit", "Dresses and jackets"},
                {"Product Capsules", "Wireless Over-Ear Headphones"},
                {"New styles every week", "Shop men's fashion"},
                {"Shop by Store", "Electronics"}};
        for (String[] kind : kinds) {
            View title = Shown.shown(homeText(main, kind[0]));
            View row = (View) title.getParent();
            assertTrue(kind[1], find(row, kind[1]) != null);
        }

        // a tile opens what it links to: the quick link to laptops opens their listing
        View row = (View) homeText(main, "Quick Links").getParent();
        StartRunner.until(() -> find(row, "Laptops") != null);
        Shown.tap(find(row, "Laptops"));
        Intent intent = next(main);
        assertEquals(ProductListingActivity.class.getName(), intent.getComponent().getClassName());
        ProductListingActivity listing = open(ProductListingActivity.class, intent);
        StartRunner.until(() -> listing.findViewById(R.id.contentContainer).isShown());
        List<String> names = new ArrayList<>();
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        for (Object item : ((ProductListingAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Product) {
                names.add(((Product) item).getProductName());
            }
        }
        assertEquals(List.of("Orbit Book 14 Laptop"), names);
    }
}
