package com.brasalio.tatacliq.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Writes whole rupee amounts with Indian digit grouping, e.g. 149999 as "1,49,999".
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String format(int amount) {
        return NumberFormat.getIntegerInstance(new Locale("en", "IN")).format(amount);
    }
}
