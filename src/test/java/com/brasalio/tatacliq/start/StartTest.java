package com.brasalio.tatacliq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerProperties;
import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.adapters.ProductCarouselAdapter;
import com.brasalio.tatacliq.adapters.ProductListAdapter3;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.google.gson.JsonArray;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;
import stubs.backend.StartArea;

/**
 * The start job from the launcher, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class StartTest {

    /** One backend for the class: the app keeps the server it first reached for its lifetime. */
    private static Backend backend;
    private final PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.state.clear();
        // the user left the app with back before (earlier tests' main screens), after which the next
        // main screen builds its home page anew
        CliqApplication.hasLoadedMenu = true;
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    private static String name(StartRunner.Screen screen) {
        return screen.activity.getClass().getSimpleName();
    }

    @Test
    public void launcherLeadsToTheHomeTabWithTheHomePageComponents() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("CHATBOT_WELRARO", "");
        List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);

        assertEquals("SplashActivity", name(screens.get(0)));
        StartRunner.Screen main = screens.get(screens.size() - 1);
        assertEquals("MainActivity", name(main));
        assertTrue(main.texts.toString(), main.texts.containsAll(List.of("Festive Season Sale", "Shop by Category", "Trending Now")));
        assertTrue(main.texts.toString(), main.texts.contains("Up to 60% off on ethnic wear"));
        // the splash keeps the chat assistant's settings from the app's web server
        assertTrue(AppPreferences.getInstance(main.activity).getString("CHATBOT_WELRARO", "").contains("\"chatEnabled\":true"));
        // the application set up AppsFlyer with the app's key
        assertEquals(main.activity.getString(R.string.apps_flyer_token), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
    }

    @Test
    public void backOnTheSplashLeavesTheApp() throws Exception {
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StartRunner.awaitProperties();

        splash.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.close();
    }

    @Test
    public void aHomePageOfOneStoreTitleShowsItsTitleAndStores() throws Exception {
        String home = "{\"status\":\"Success\",\"pageType\":\"home\",\"pageName\":\"Home\",\"items\":[{\"componentName\":\"landingPageTitleComponent\","
                + "\"landingPageTitleComponent\":{\"title\":\"Shop by Store\",\"items\":[{\"title\":\"Women's Fashion\",\"webURL\":\"/women/c-msh10\"}]}}]}";
        for (String prefix : List.of("", "marketplacewebservices/")) {
            backend.route("GET", prefix + "v2/mpl/cms/defaultpage", r -> "defaulthomepage".equals(r.param("pageId", ""))
                    ? Backend.Response.json(home) : Backend.Response.error(404, "no page"));
        }
        try {
            List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);

            StartRunner.Screen main = screens.get(screens.size() - 1);
            assertEquals("MainActivity", name(main));
            assertTrue(main.texts.toString(), main.texts.containsAll(List.of("Shop by Store", "Women's Fashion")));
        } finally {
            new StartArea().register(backend);
        }
    }

    @Test
    public void aCuratedProductWhoseMrpHasNoAmountShowsItsPrice() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SubItems shirt = new Gson().fromJson("{\"title\":\"Men Slim Fit Cotton Shirt\",\"mrpPrice\":{\"currencySymbol\":\"\u20b9\",\"formattedValue\":\"1999\"},"
                + "\"discountedPrice\":{\"currencySymbol\":\"\u20b9\",\"doubleValue\":1199.0,\"formattedValue\":\"1199\"}}", SubItems.class);
        Constructor<ProductCarouselAdapter> make = ProductCarouselAdapter.class.getDeclaredConstructor(Context.class, List.class, List.class,
                String.class, boolean.class, String.class, String.class, boolean.class, int.class);
        make.setAccessible(true);
        ProductCarouselAdapter adapter = make.newInstance(home, List.of(shirt), null, "curatedProductsComponent", false, "home", "Curated", false, 0);
        // the row's views that a curated product binds, in the types the holder reads them as
        LinearLayout row = new LinearLayout(home);
        for (int id : new int[]{R.id.selling_price_text, R.id.mrp_text, R.id.description_text, R.id.title_text, R.id.discount_text, R.id.question_title}) {
            TextView text = new TextView(home);
            text.setId(id);
            row.addView(text);
        }
        RelativeLayout container = new RelativeLayout(home);
        container.setId(R.id.container_layout);
        row.addView(container);
        ImageView frame = new ImageView(home);
        frame.setId(R.id.frame_image);
        row.addView(frame);
        Constructor<ProductCarouselAdapter.ProductViewHolder> holder = ProductCarouselAdapter.ProductViewHolder.class.getDeclaredConstructor(ProductCarouselAdapter.class, View.class);
        holder.setAccessible(true);
        adapter.bindViewHolder(holder.newInstance(adapter, row), 0);
        assertEquals("\u20b91199", ((TextView) row.findViewById(R.id.selling_price_text)).getText().toString());
    }

    /** A compact home product list of the products. */
    private static ProductListAdapter3 homeProductList(Activity home, List<ProductInfoData> products) throws Exception {
        Constructor<ProductListAdapter3> make = ProductListAdapter3.class.getDeclaredConstructor(Context.class, List.class, boolean.class,
                String.class, String.class, String.class, boolean.class, int.class);
        make.setAccessible(true);
        return make.newInstance(home, products, true, "multiClickComponent", "home", "home", false, 0);
    }

    /** A cell of the list, with the views that a product binds, in the types the holder reads them as. */
    private static RecyclerView.ViewHolder homeProductCell(Activity home, ProductListAdapter3 adapter) throws Exception {
        LinearLayout row = new LinearLayout(home);
        for (int id : new int[]{R.id.imageTitle, R.id.tv_actual_price, R.id.tv_actual_price_multi, R.id.tv_full_price_multi}) {
            TextView text = new TextView(home);
            text.setId(id);
            row.addView(text);
        }
        for (int id : new int[]{R.id.lay_prices, R.id.lay_prices_multi}) {
            LinearLayout prices = new LinearLayout(home);
            prices.setId(id);
            row.addView(prices);
        }
        ImageView poster = new ImageView(home);
        poster.setId(R.id.poster_image);
        row.addView(poster);
        Constructor<?> holder = Class.forName(ProductListAdapter3.class.getName() + "$ProductViewHolder").getDeclaredConstructor(ProductListAdapter3.class, View.class);
        holder.setAccessible(true);
        return (RecyclerView.ViewHolder) holder.newInstance(adapter, row);
    }

    @Test
    public void aRecycledHomeProductCellDropsTheStruckMrpOfItsEarlierProduct() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<ProductInfoData> products = List.of(
                new Gson().fromJson("{\"productName\":\"Men Slim Fit Cotton Shirt\",\"mrp\":\"1999\",\"winningSellerMOP\":\"1199\"}", ProductInfoData.class),
                new Gson().fromJson("{\"productName\":\"Men Regular Fit Linen Shirt\",\"mrp\":\"1499\",\"winningSellerMOP\":\"1499\"}", ProductInfoData.class));
        ProductListAdapter3 adapter = homeProductList(home, products);
        RecyclerView.ViewHolder cell = homeProductCell(home, adapter);
        View row = cell.itemView;
        adapter.bindViewHolder(cell, 0);
        assertEquals("1999", ((TextView) row.findViewById(R.id.tv_actual_price_multi)).getText().toString());
        // recycled for the linen shirt, sold at its MRP
        adapter.bindViewHolder(cell, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_actual_price_multi)).getText().toString());
    }

    @Test
    public void aRecycledHomeProductCellDropsTheImageOfItsEarlierProduct() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<ProductInfoData> products = List.of(
                new Gson().fromJson("{\"productName\":\"Men Slim Fit Cotton Shirt\",\"mrp\":\"1999\",\"winningSellerMOP\":\"1199\",\"imageUrl\":\""
                        + backend.imagesUrl() + "/shirt-blue.jpg\"}", ProductInfoData.class),
                new Gson().fromJson("{\"productName\":\"Men Regular Fit Linen Shirt\",\"mrp\":\"1499\",\"winningSellerMOP\":\"1499\"}", ProductInfoData.class));
        ProductListAdapter3 adapter = homeProductList(home, products);
        RecyclerView.ViewHolder cell = homeProductCell(home, adapter);
        ImageView poster = cell.itemView.findViewById(R.id.poster_image);
        adapter.bindViewHolder(cell, 0);
        StartRunner.until(() -> poster.getDrawable() != null);
        // recycled for the linen shirt, whose listing has no image
        adapter.bindViewHolder(cell, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the cell still shows the cotton shirt's image", poster.getDrawable());
    }

    @Test
    public void systemDownLeadsToTheAppDownScreen() throws Exception {
        backend.state.put(StartArea.PROPERTY_OVERRIDES, Collections.singletonMap("SYSTEM_DOWN_ANDROID", "true"));

        List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);

        StartRunner.Screen last = screens.get(screens.size() - 1);
        assertEquals("AppDownActivity", name(last));
        assertTrue(last.texts.toString(), last.texts.contains(RuntimeEnvironment.getApplication().getString(R.string.app_down_title)));
    }

    @Test
    public void theLogInSwitchPropertyKeepsTheServersTabBar() throws Exception {
        // the server's tab bar without its Brands tab, with the mobile log-in switch among the properties
        JsonArray tabs = backend.data("start/tabbar.json").getAsJsonArray();
        tabs.remove(2);
        backend.state.put(StartArea.PROPERTY_OVERRIDES, Map.of("APP_TABBAR_CONFIGURATION", tabs.toString(), "is_MPL_Android_MNL_Login_True_V1", "false"));

        List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);

        StartRunner.Screen main = screens.get(screens.size() - 1);
        assertEquals("MainActivity", name(main));
        assertTrue(main.texts.toString(), main.texts.containsAll(List.of("Home", "Categories", "My Account")));
        assertFalse(main.texts.toString(), main.texts.contains("Brands"));
    }

    @Test
    public void versionInTheForcedRangeLeadsToTheForcedUpdateScreen() throws Exception {
        // the manifest's versionCode is 1
        backend.state.put(StartArea.PROPERTY_OVERRIDES, Collections.singletonMap("FORCE_UPDATE_APP_RANGE_ANDROID", "1:3"));

        List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);

        StartRunner.Screen last = screens.get(screens.size() - 1);
        assertEquals("UpdateAppActivity", name(last));
        assertTrue(last.texts.toString(), last.texts.contains(RuntimeEnvironment.getApplication().getString(R.string.force_update_title)));
        assertFalse(last.texts.toString(), last.texts.contains(RuntimeEnvironment.getApplication().getString(R.string.update_skip)));
    }

    @Test
    public void theLocationSettingsPostcodeBecomesTheSavedPincode() throws Exception {
        // a device in Bengaluru (the setting names its postcode) that lets the app read its location
        System.setProperty("gms.location", "12.9719,77.6412,560001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.putString2("saved_pin_code", "");
        try {
            List<StartRunner.Screen> screens = StartRunner.run(backend, null, quiet);
            assertEquals("MainActivity", name(screens.get(screens.size() - 1)));
            assertEquals("560001", preferences.getString2("saved_pin_code", ""));
        } finally {
            System.clearProperty("gms.location");
        }
    }
}
