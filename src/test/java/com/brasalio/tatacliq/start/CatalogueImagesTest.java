package com.brasalio.tatacliq.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/** The catalogue's images reach the screens that show them, from the backend that serves them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueImagesTest {
    private static Backend backend;
    private ActivityController<?> screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void close() {
        screen.close();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Waits for the image to load into the view: a bitmap of the served image's shape (no placeholder is set). */
    private static void awaitImage(ImageView image) throws InterruptedException {
        StartRunner.until(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        BitmapDrawable bitmap = (BitmapDrawable) image.getDrawable();
        // the served images are 120x160: scaled to fit, they keep that shape
        assertTrue(Math.abs(bitmap.getIntrinsicWidth() * 160 - bitmap.getIntrinsicHeight() * 120) < 160 * 2);
    }

    @Test
    public void aBagRowShowsItsProductsImageFromTheImageBaseUrl() throws Exception {
        StartRunner.startProviders(RuntimeEnvironment.getApplication());
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        ActivityController<MyBagActivity> bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        screen = bag;
        MyBagActivity activity = bag.setup().get();
        StartRunner.until(() -> StartRunner.texts(activity).contains("Canvas Low-Top Sneakers"));
        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        ImageView image = list.getChildAt(0).findViewById(R.id.item_image);
        awaitImage(image);
        Shown.shown(image);
    }
}
