package com.brasalio.tatacliq.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.prefs.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by the user's touches: the splash, the main
 * screen's tabs (home, categories, brands; my account, which opens a guest's log-in screen), the search
 * screen from the toolbar, a searched word's listing, a product's page and its "All offers" sheet. On each
 * screen every shown control (a view that takes clicks, or a field) must be larger than 0 px, lie inside
 * the window unless it scrolls, and be (or hold, or sit in) the view drawn on top at its middle, unless
 * that view is a bar over the list that scrolls the control out from under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void everyControlOnTheWayInIsShownAndReachedByATouch() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearUserSession();
        CliqApplication.hasLoadedMenu = true;
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        StartRunner.awaitProperties();
        check("SplashActivity", splash.getWindow().getDecorView());
        Activity main = next(splash);
        // the main screen's own tab bar comes with its properties and opens the home tab anew
        Menu tabs = ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.tab_layout)).getMenu();
        StartRunner.until(() -> !CliqApplication.hasLoadedMenu && tabs.size() > 3);
        for (int i = 0; i < tabs.size(); i++) {
            Shown.tap(main.findViewById(tabs.getItem(i).getItemId()));
            settle();
            Activity shown = shadowOf(main).peekNextStartedActivity() != null ? next(main) : main;
            check(main.getClass().getSimpleName() + " tab " + tabs.getItem(i).getTitle() + " > " + shown.getClass().getSimpleName(), shown.getWindow().getDecorView());
        }
        StartRunner.until(() -> main.findViewById(R.id.action_search) != null && main.findViewById(R.id.action_search).isShown());
        Shown.tap(main.findViewById(R.id.action_search));
        Activity search = next(main);
        check("SearchActivity", search.getWindow().getDecorView());
        // no popular search lists a product with offers: the user types the word
        Shown.shown((SearchView) search.findViewById(R.id.action_search_view)).setQuery("headphones", true);
        Activity listing = next(search);
        StartRunner.until(() -> withText(listing.findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones") != null);
        check("ProductListingActivity", listing.getWindow().getDecorView());
        View tile = withText(listing.findViewById(R.id.recyclerView), "Wireless Over-Ear Headphones");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        Shown.tap(tile);
        Activity page = next(listing);
        StartRunner.until(() -> page.findViewById(R.id.viewMoreOffer) != null && page.findViewById(R.id.viewMoreOffer).isShown());
        check("ProductDetailActivity", page.getWindow().getDecorView());
        Shown.tap(page.findViewById(R.id.viewMoreOffer));
        check("ProductDetailActivity's All offers sheet", StartRunner.dialogWith(R.id.recyclerviewData).getWindow().getDecorView());
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(c);
        return c.setup().get();
    }

    /** The activity that this one started, once it started one, opened and settled. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity next = open(shadowOf(from).getNextStartedActivity());
        settle();
        return next;
    }

    /** Gives the screens' background calls real time, idling the main looper between steps. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View withText(View v, String text) {
        View found = v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = withText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Fails, naming the screen, on each shown control of the window that is 0 px, off the window or under another view. */
    private static void check(String screen, View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        if (!faults.isEmpty()) {
            throw new AssertionError(screen + ": " + String.join("; ", faults));
        }
    }

    /** A control is a view that takes clicks, or a field; the bottom sheet's touch_outside is the framework's own. */
    private static void check(View root, View v, List<String> faults) {
        Rect r = place(v);
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        View top = topAt(root, r.centerX(), r.centerY());
        if (!v.isShown() || !(v.hasOnClickListeners() || v instanceof EditText) || name(v).startsWith("touch_outside(")) {
            // not a control
        } else if (v.getWidth() == 0 || v.getHeight() == 0) {
            faults.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
        } else if (!window.contains(r) && !within(v, SCROLLERS)) {
            faults.add(name(v) + " at " + r.toShortString() + " lies off the window " + window.toShortString());
        } else if (window.contains(r.centerX(), r.centerY()) && top != null && !within(top, List.of(v)) && !within(v, List.of(top))
                && (scroller(v) == null || within(top, List.of(scroller(v))))) {
            faults.add(name(v) + " at " + r.toShortString() + " is under " + name(top) + " at its middle");
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(root, ((ViewGroup) v).getChildAt(i), faults);
        }
    }

    /** The view drawn on top at that point (later and higher children over earlier) that paints content or a background. */
    private static View topAt(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f || !place(v).contains(x, y)) {
            return null;
        }
        List<View> kids = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            kids.add(((ViewGroup) v).getChildAt(i));
        }
        kids.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
        for (int i = kids.size() - 1; i >= 0; i--) {
            View top = topAt(kids.get(i), x, y);
            if (top != null) {
                return top;
            }
        }
        Drawable bg = v.getBackground();
        boolean content = v instanceof TextView ? ((TextView) v).getText().length() > 0
                : v instanceof ImageView ? ((ImageView) v).getDrawable() != null : !(v instanceof ViewGroup) && v.getClass() != View.class;
        return content || (bg != null && !(bg instanceof ColorDrawable && Color.alpha(((ColorDrawable) bg).getColor()) == 0)) ? v : null;
    }

    private static final List<Object> SCROLLERS = List.of(ScrollView.class, NestedScrollView.class, HorizontalScrollView.class,
            RecyclerView.class, AbsListView.class, ViewPager.class);

    /** The nearest parent of the view that scrolls it up and down, or null. */
    private static View scroller(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            for (Object type : List.of(ScrollView.class, NestedScrollView.class, RecyclerView.class, AbsListView.class)) {
                if (((Class<?>) type).isInstance(p)) {
                    return (View) p;
                }
            }
        }
        return null;
    }

    /** Whether a parent of the view (or the view itself) is one of those views, or of one of those classes. */
    private static boolean within(View v, List<?> groups) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            for (Object g : groups) {
                if (p == g || p != v && g instanceof Class && ((Class<?>) g).isInstance(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String name(View v) {
        try {
            return (v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())) + "(" + v.getClass().getSimpleName() + ")";
        } catch (RuntimeException generated) {
            return "(" + v.getClass().getSimpleName() + ")";
        }
    }
}
