package com.brasalio.tatacliq.partners;

/**
 * Plain stand-in for the app's bridge to an advertising partner's conversion tracking, which is not
 * to be had here: the placed order's products, categories, prices, quantities and currencies (each
 * a '_' separated list) are reported by the order confirmation screen and sent nowhere.
 */
public final class ConversionTracker {

    private ConversionTracker() {
    }

    public static void trackConversion(String productIds, String categories, String prices, String quantities,
                                       String currencies) {
    }
}
