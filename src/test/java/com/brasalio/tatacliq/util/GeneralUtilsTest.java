package com.brasalio.tatacliq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.brasalio.tatacliq.model.PushNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {

    private static String inDays(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void pricesUseIndianGroupingAndShowPaiseOnlyWhenThereAreAny() {
        assertEquals("₹12,34,567.50", GeneralUtils.formatPrice(null, "₹1234567.5"));
        assertEquals("₹1,00,000", GeneralUtils.formatPrice(null, "100000.0"));
        assertEquals("₹999", GeneralUtils.formatPrice(null, "₹999"));
        assertEquals("₹1,000.00", GeneralUtils.formatPrice(null, "₹1000", true));
        assertEquals("₹-150", GeneralUtils.formatPrice(null, "-150.0"));
    }

    @Test
    public void deliveryDatesReadTodayTomorrowOrTheDayWithItsOrdinal() {
        String pattern = "MM-dd-yyyy HH:mm:ss";
        assertEquals("Today", GeneralUtils.formatDayLabel(inDays(0, pattern), pattern, true, false, false));
        assertEquals("Tomorrow", GeneralUtils.formatDayLabel(inDays(1, pattern), pattern, true, false, false));
        assertEquals("Wed, 2nd Jan", GeneralUtils.formatDayLabel("01-02-2030 18:00:00", pattern, true, false, false));
        assertEquals("", GeneralUtils.formatDayLabel("not a date", pattern, true, false, false));
    }

    @Test
    public void ordinalsFollowEnglishRulesIncludingTheTeens() {
        assertEquals("1st", GeneralUtils.getOrdinalSuffix(1));
        assertEquals("22nd", GeneralUtils.getOrdinalSuffix(22));
        assertEquals("3rd", GeneralUtils.getOrdinalSuffix(3));
        assertEquals("11th", GeneralUtils.getOrdinalSuffix(11));
        assertEquals("12th", GeneralUtils.getOrdinalSuffix(12));
        assertEquals("13th", GeneralUtils.getOrdinalSuffix(13));
        assertEquals("24th", GeneralUtils.getOrdinalSuffix(24));
    }

    @Test
    public void theReturnWindowEndsTheGivenDaysAfterDeliveryAndPastDatesAreBeforeToday() {
        assertEquals("Jan 09 2027", GeneralUtils.addDaysToDate("10 Dec 2026", "30", "dd MMM yyyy", "MMM dd yyyy"));
        assertTrue(GeneralUtils.isDateBeforeToday(inDays(-1, "dd MMM yyyy")));
        assertFalse(GeneralUtils.isDateBeforeToday(inDays(0, "dd MMM yyyy")));
    }

    @Test
    public void anIndexIsReadableOnlyInsideTheList() {
        assertTrue(GeneralUtils.isLessThan(0, 1));
        assertFalse(GeneralUtils.isLessThan(1, 1));
        assertFalse(GeneralUtils.isLessThan(-1, 1));
    }

    @Test
    public void shopLinksOpenTheScreenThatShowsThem() {
        Context context = RuntimeEnvironment.getApplication();
        Intent product = GeneralUtils.routeFor(context, "/p-mp000000001", "home");
        assertEquals("com.brasalio.tatacliq.activities.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("MP000000001", product.getStringExtra("INTENT_PARAM_PRODUCT_ID"));

        assertEquals(":relevance:category:MSH11",
                GeneralUtils.routeFor(context, "/men/c-msh11", "home").getStringExtra("INTENT_PARAM_SEARCH_QUERY"));
        assertEquals(":relevance:brand:MBH11A00001",
                GeneralUtils.routeFor(context, "/aurelle/c-mbh11a00001", "home").getStringExtra("INTENT_PARAM_SEARCH_QUERY"));
        assertEquals("shoes:relevance",
                GeneralUtils.routeFor(context, "https://shop.test/search/?text=shoes", "home").getStringExtra("INTENT_PARAM_SEARCH_QUERY"));

        Intent page = GeneralUtils.routeFor(context, "https://shop.test/help/faq.html", "home");
        assertEquals("com.brasalio.tatacliq.activities.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://shop.test/help/faq.html", page.getStringExtra("INTENT_PARAM_URL"));
    }

    @Test
    public void aPushMarkedReadReplacesItsStoredCopyNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        PushNotification older = push(1000L, "older");
        PushNotification newer = push(2000L, "newer");
        GeneralUtils.savePushNotification(older, context);
        GeneralUtils.savePushNotification(newer, context);
        older.setRead(true);
        GeneralUtils.savePushNotification(older, context);

        List<PushNotification> saved = GeneralUtils.getRecentPushNotifications(context);
        assertEquals(2, saved.size());
        assertEquals("newer", saved.get(0).getTitle());
        assertTrue(saved.get(1).isRead());
    }

    private static PushNotification push(long time, String title) {
        PushNotification notification = new PushNotification();
        notification.setTime(time);
        notification.setTitle(title);
        return notification;
    }
}
