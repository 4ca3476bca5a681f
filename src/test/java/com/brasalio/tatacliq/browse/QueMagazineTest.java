package com.brasalio.tatacliq.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.QueMagazineActivity;
import com.brasalio.tatacliq.activities.QueMagazineExpandActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.fragments.QueMagazineFragment;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import se.emilsjolander.flipview.FlipView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;
import stubs.backend.QueArea;

/** The Que magazine as a signed-in customer reads it: from the account tab to a post made a favourite; a guest asked to log in; tags searched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QueMagazineTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("cliq.baseUrl", backend.baseUrl());
        }
        backend.state.clear();
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.clearAll();
        // a customer who signed in on an earlier launch (the first launch wipes the preferences)
        preferences.putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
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

    /** Runs the main looper, giving background calls real time, until the condition holds (20 s at most). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // the condition is read once a pass, and that reading decides: a call that starts between two
        // readings can't fail a screen that got there
        boolean there = condition.getAsBoolean();
        for (long end = System.currentTimeMillis() + 20000; !there && System.currentTimeMillis() < end; there = condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the screen did not get there", there);
    }

    private static boolean shows(Activity activity, String text) {
        return StartRunner.texts(activity).contains(text);
    }

    /** A tap as a user makes it: a while after the last one (the app ignores double taps). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(view);
    }

    /** The shown view with the text, once it is laid out with it (a text set since is measured at the next frame), or null. */
    private static View find(View view, String text) {
        if (view.isShown() && !view.isLayoutRequested() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Opens the activity that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the nearest clickable view that holds the shown text. */
    private static void tapText(Activity activity, String text) throws InterruptedException {
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text + " in " + StartRunner.texts(activity), view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The text shown right after the given one (a post's count of favourites after its title). */
    private static String after(Activity activity, String text) {
        List<String> texts = StartRunner.texts(activity);
        int at = texts.indexOf(text);
        return at < 0 || at + 1 >= texts.size() ? null : texts.get(at + 1);
    }

    /** The third post's card of the magazine's page header that shows the title. */
    private static View thirdCard(Activity magazine, String title) {
        View card = find(magazine.getWindow().getDecorView(), title);
        while (card.getId() != R.id.container_3) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** The colour at the centre of the post's image as the backend serves it: its shape's colour. */
    private static int servedColour(String postId) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get("stubs/backend/data/img/que-" + postId + ".jpg"));
        Bitmap served = BitmapFactory.decodeByteArray(file, 0, file.length);
        return served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
    }

    /** Whether the image view shows an image of about that colour at its centre. */
    private static boolean shows(ImageView image, int colour) {
        if (!image.isShown() || !(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) Shown.shown(image).getDrawable()).getBitmap();
        int at = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Math.abs(Color.red(at) - Color.red(colour)) + Math.abs(Color.green(at) - Color.green(colour)) + Math.abs(Color.blue(at) - Color.blue(colour)) < 24;
    }

    /** From the launcher to the main screen's account tab, its useful links, then their magazine row. */
    private QueMagazineActivity openMagazine() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) next(splash);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        until(() -> find(main.getWindow().getDecorView(), main.getString(R.string.text_useful_links)) != null);
        tapText(main, main.getString(R.string.text_useful_links));
        until(() -> main.findViewById(R.id.acount_menu_que_magazine) != null && main.findViewById(R.id.acount_menu_que_magazine).isShown());
        tap(main.findViewById(R.id.acount_menu_que_magazine));
        return (QueMagazineActivity) next(main);
    }

    @Test
    public void aCategorysPostOpensAndBecomesAFavourite() throws Exception {
        QueMagazineActivity magazine = openMagazine();
        until(() -> find(magazine.findViewById(R.id.tabs), "Style") != null);
        // the tab's label reads clearly on the bar behind it
        View tabs = magazine.findViewById(R.id.tabs);
        View appBar = (View) tabs.getParent();
        Bitmap drawn = Bitmap.createBitmap(appBar.getWidth(), appBar.getHeight(), Bitmap.Config.ARGB_8888);
        appBar.draw(new Canvas(drawn));
        int label = ((TextView) find(tabs, "Style")).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(label, drawn.getPixel(tabs.getLeft() + 1, tabs.getTop() + 1)) >= 4.5);
        tapText(magazine, "Style");
        until(() -> "5".equals(after(magazine, "Layering for Office Air-Con")));
        ViewPager pager = magazine.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // its card, the third of the header, shows the post's image
        ImageView cardImage = thirdCard(magazine, "Layering for Office Air-Con").findViewById(R.id.img_post_3);
        int image = servedColour("504");
        until(() -> shows(cardImage, image));

        tapText(magazine, "Layering for Office Air-Con");
        QueMagazineExpandActivity post = (QueMagazineExpandActivity) next(magazine);
        TextView favourites = post.findViewById(R.id.id_fav_count);
        until(() -> shows(post, "Layering for Office Air-Con") && shows(post, "Meera Iyer") && !favourites.isLayoutRequested());
        assertEquals("5", Shown.read(favourites));
        until(() -> shows((ImageView) post.findViewById(R.id.blog_detail_image), image));

        tap(favourites);
        until(() -> "6".equals(Shown.read(favourites)));
        assertTrue(QueArea.favourites(backend, "asha@shop.example").contains("504"));

        // back on the magazine, which fetches its pages again: the post counts the customer's favourite
        post.onBackPressed();
        shadowOf(magazine).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        until(() -> "6".equals(after(magazine, "Layering for Office Air-Con")));

        // and taken back from the magazine's page, where the post is the third of the header
        tap(thirdCard(magazine, "Layering for Office Air-Con").findViewById(R.id.img_fav_3));
        until(() -> "5".equals(after(magazine, "Layering for Office Air-Con")));
        assertTrue(QueArea.favourites(backend, "asha@shop.example").isEmpty());
    }

    @Test
    public void aFavouriteTappedAgainAfterItsProgressWasCancelledCountsOnce() throws Exception {
        // a favourite call that takes a while to answer
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        backend.route("POST", "qmagazine/addFavPost.json", r -> {
            calls.incrementAndGet();
            Thread.sleep(1500);
            answered.incrementAndGet();
            return Backend.Response.json("{\"status\":\"Success\"}");
        });
        try {
            QueMagazineActivity magazine = open(QueMagazineActivity.class, null);
            until(() -> "12".equals(after(magazine, "Five Monsoon Wardrobe Fixes")));
            tapText(magazine, "Five Monsoon Wardrobe Fixes");
            QueMagazineExpandActivity post = (QueMagazineExpandActivity) next(magazine);
            TextView favourites = post.findViewById(R.id.id_fav_count);
            until(() -> shows(post, "Five Monsoon Wardrobe Fixes") && !favourites.isLayoutRequested());
            assertEquals("12", Shown.read(favourites));

            tap(favourites);
            ShadowDialog.getLatestDialog().onBackPressed();
            tap(favourites);
            until(() -> answered.get() == calls.get() && !StartRunner.callsInFlight());

            assertEquals("13", Shown.read(favourites));
            assertEquals(1, calls.get());
        } finally {
            new QueArea().register(backend);
        }
    }

    @Test
    public void aGuestsFavouriteTapAsksToLogInAndStoresNothing() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
        QueMagazineActivity magazine = open(QueMagazineActivity.class, null);
        until(() -> "12".equals(after(magazine, "Five Monsoon Wardrobe Fixes")));
        tapText(magazine, "12");
        until(() -> shows(magazine, "Log in to save your favourite posts"));
        assertEquals(null, backend.state.get(QueArea.FAVOURITES));

        tapText(magazine, "Login");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityMobileLogin.class.getName(), shadowOf(magazine).getNextStartedActivity().getComponent().getClassName());
    }


    private static void words(View view, List<String> texts) {
        if (view.isShown() && !view.isLayoutRequested() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(Shown.read(view));
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The words on the magazine's first page (the pager's other pages aside). */
    private static List<String> firstPage(QueMagazineActivity magazine) {
        List<String> texts = new ArrayList<>();
        ViewPager pager = magazine.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                words(pager.getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The words on the magazine's page of that position, wherever the pager has scrolled. */
    private static List<String> page(QueMagazineActivity magazine, int position) {
        List<String> texts = new ArrayList<>();
        for (Fragment fragment : magazine.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QueMagazineFragment && fragment.isAdded() && fragment.getView() != null
                    && fragment.requireArguments().getInt("position") == position) {
                words(fragment.getView(), texts);
            }
        }
        return texts;
    }

    /**
     * Opens the magazine's search with the control (the toolbar's search icon, then the search
     * field's own icon), types the text and picks the first tag it suggests.
     */
    private static void pickTag(QueMagazineActivity magazine, View search, String text) throws InterruptedException {
        tap(search);
        until(() -> magazine.searchViewQueMag.isShown() && magazine.searchViewQueMag.getWidth() > 0);
        Shown.type(magazine.searchViewQueMag.findViewById(R.id.search_src_text), text);
        until(() -> magazine.searchViewQueMag.getSuggestionsAdapter() != null);
        magazine.onSuggestionClick(0);
    }

    @Test
    public void aTagPickedInTheSearchShowsItsPostsOnTheFirstPage() throws Exception {
        QueMagazineActivity magazine = open(QueMagazineActivity.class, null);
        until(() -> "30".equals(after(magazine, "The Sneaker Edit")));
        pickTag(magazine, magazine.findViewById(R.id.action_search_que_magazine), "monso");
        // the tag's posts: 501, 503 and 509 (The Sneaker Edit, 502, holds no such tag)
        until(() -> firstPage(magazine).contains("Hair Care in Humid Weather"));
        assertEquals(List.of("Five Monsoon Wardrobe Fixes", "12", "A Ten-Minute Skincare Routine", "8", "Hair Care in Humid Weather", "6"),
                firstPage(magazine));

        // the next tag's posts take the first page: 502 and 506, the first of them shown
        pickTag(magazine, magazine.searchViewQueMag.findViewById(R.id.search_button), "sneak");
        until(() -> firstPage(magazine).contains("The Sneaker Edit"));
        assertFalse(firstPage(magazine).toString(), firstPage(magazine).contains("Five Monsoon Wardrobe Fixes"));
        // and the second post a flip further
        Shown.shown(flipView(magazine)).flipTo(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        until(() -> firstPage(magazine).contains("Caring for Leather Shoes"));
    }

    @Test
    public void aTagPickedOnTheThirdPageShowsItsPostsOnTheFirstPage() throws Exception {
        // a magazine of four categories, whose pages a page change takes back from a tag's posts
        backend.route("GET", "qmagazine/categories.json", r -> Backend.Response.json("[{\"id\":\"10\",\"name\":\"Latest\",\"postCount\":\"9\"},"
                + "{\"id\":\"11\",\"name\":\"Style\",\"postCount\":\"5\"},{\"id\":\"12\",\"name\":\"Beauty\",\"postCount\":\"4\"},"
                + "{\"id\":\"13\",\"name\":\"Travel\",\"postCount\":\"0\"}]"));
        try {
            QueMagazineActivity magazine = open(QueMagazineActivity.class, null);
            until(() -> "30".equals(after(magazine, "The Sneaker Edit")));
            pickTag(magazine, magazine.findViewById(R.id.action_search_que_magazine), "monso");
            until(() -> firstPage(magazine).contains("Hair Care in Humid Weather"));
            tapText(magazine, "Beauty");
            ViewPager pager = magazine.findViewById(R.id.viewPager);
            until(() -> pager.getCurrentItem() == 2);

            // the next tag's posts take the first page, which the magazine goes back to
            pickTag(magazine, magazine.searchViewQueMag.findViewById(R.id.search_button), "sneak");
            until(() -> page(magazine, 0).contains("The Sneaker Edit"));
            assertFalse(page(magazine, 0).toString(), page(magazine, 0).contains("Five Monsoon Wardrobe Fixes"));
        } finally {
            new QueArea().register(backend);
        }
    }

    @Test
    public void aTagPickedWhileTheCategoriesFailedToComeLeavesTheMagazineOpen() throws Exception {
        backend.route("GET", "qmagazine/categories.json", r -> Backend.Response.error(500, "categories are down"));
        try {
            QueMagazineActivity magazine = open(QueMagazineActivity.class, null);
            until(() -> !StartRunner.callsInFlight());
            pickTag(magazine, magazine.findViewById(R.id.action_search_que_magazine), "monso");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(magazine.isFinishing());
        } finally {
            new QueArea().register(backend);
        }
    }

    /** The flip view of the magazine's first page. */
    private static FlipView flipView(QueMagazineActivity magazine) {
        ViewPager pager = magazine.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i).findViewById(R.id.flipView);
            }
        }
        return null;
    }
}
