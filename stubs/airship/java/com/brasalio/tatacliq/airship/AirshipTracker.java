package com.brasalio.tatacliq.airship;

import com.brasalio.tatacliq.model.Cart;

/**
 * Plain stand-in for the app's bridge to the Urban Airship push/analytics service, which is not to
 * be had here: each call is the screen, checkout or product-view event the callers report, and it
 * is sent nowhere. The callers' "enabled" flag (PREFERENCE_URBAN_AIRSHIP_ENABLED) gates every call.
 */
public final class AirshipTracker {

    private AirshipTracker() {
    }

    public static void trackScreen(String screenName, boolean enabled) {
    }

    public static void trackEvent(String eventName, String pinCode, Cart cart, boolean enabled) {
    }

    public static void trackProductView(String pageSource, String productName, String brandName, String mrp,
                                        String price, String searchKey, String navigationState, String category,
                                        String subCategory, String pinCode, int listingCounter, boolean enabled) {
    }
}
