package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.checkout.CouponSelectionFragment;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {
    private static Backend backend;
    private ActivityController<MyBagActivity> bag;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void logIn() {
        backend.state.clear();
        HttpService http = HttpService.getInstance();
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        CliqAccessToken token = http.generateCustomerAccessToken("asha@shop.example", "asha-secret").blockingFirst();
        token.setIssuedOn("" + System.currentTimeMillis());
        preferences.putString2("customer_access_token_object", new Gson().toJson(token));
        Customer customer = new Customer();
        customer.setCustomerId("C1001");
        customer.setEmailId("asha@shop.example");
        preferences.putString2("customer_info_object", new Gson().toJson(customer));
        preferences.putString2("user_name", "asha@shop.example");
    }

    @After
    public void closeBag() {
        if (bag != null) {
            bag.close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Runs the main looper, giving background calls time, until the screen's texts pass the check. */
    static List<String> until(Activity activity, Predicate<List<String>> check) throws InterruptedException {
        List<String> texts = StartRunner.texts(activity);
        for (int step = 0; step < 200 && !check.test(texts); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            texts = StartRunner.texts(activity);
        }
        return texts;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private MyBagActivity openBag() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class);
        intent.putExtra("FOOTER_TAB_CLICK", true);
        bag = Robolectric.buildActivity(MyBagActivity.class, intent);
        MyBagActivity activity = bag.setup().get();
        System.out.println(until(activity, t -> t.contains("Slim Fit Cotton Shirt")));
        return activity;
    }

    @Test
    public void changingAQuantityRecomputesTheTotals() throws Exception {
        MyBagActivity activity = openBag();
        TextView payable = activity.findViewById(R.id.tv_info_display);
        assertEquals("\u20b93,898", payable.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerview_cart);
        Spinner quantity = list.getChildAt(0).findViewById(R.id.spinner_quantity);
        quantity.setSelection(1);
        List<String> texts = until(activity, t -> !payable.getText().toString().equals("\u20b93,898"));
        System.out.println(texts);
        assertEquals("\u20b95,297", payable.getText().toString());
    }

    /** Opens the bag's coupon sheet, types the code and applies it. */
    private void applyCoupon(MyBagActivity activity, String code) throws InterruptedException {
        activity.findViewById(R.id.coupon_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CouponSelectionFragment sheet = (CouponSelectionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponSelectionFragment).findFirst().get();
        until(activity, t -> sheet.getView() != null && texts(sheet.getDialog().getWindow().getDecorView()).size() > 3);
        System.out.println(texts(sheet.getDialog().getWindow().getDecorView()));
        sheet.getCouponCodeInput().setText(code);
        sheet.getView().findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void aValidCouponShowsItsDiscountAndAnInvalidOneItsError() throws Exception {
        MyBagActivity activity = openBag();
        ShadowToast.reset();
        applyCoupon(activity, "NOSUCH");
        until(activity, t -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This coupon code is not valid", ShadowToast.getTextOfLatestToast());

        applyCoupon(activity, "save10");
        TextView discount = activity.findViewById(R.id.tvCouponDiscount);
        System.out.println(until(activity, t -> discount.isShown()));
        assertEquals("Coupon applied \u20b9389.80", discount.getText().toString());
        assertEquals("\u20b93,508.20", ((TextView) activity.findViewById(R.id.tv_info_display)).getText().toString());
    }

    @Test
    public void checkoutWithCashOnDelivery() throws Exception {
        MyBagActivity activity = openBag();
        until(activity, t -> false);
        activity.findViewById(R.id.banner_text).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println(started);
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, started);
        CheckoutActivity screen = checkout.setup().get();
        System.out.println(until(screen, t -> false));
        checkout.close();
    }
}
