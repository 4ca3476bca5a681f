/*
 * Holds shared static values: two upper-case string lists filled once by the static initializer,
 * an email-matching regex, several non-final label strings, two retry counters that start at zero,
 * and a nested holder with a category name and a boolean flag. All fields except the lists and
 * pattern are non-final, so any caller can reassign them.
 */
package com.brasalio.tatacliq.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppConstants {

    public static final List<String> netBankingBanks = new ArrayList<>(6);
    public static final List<String> successMessages = new ArrayList<>(3);
    public static final Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    public static String endToEndFlag = "endToEnd";
    public static String brandName = "samsung";
    public static String freeLabel = "FREE";
    public static String applyAction = "apply";
    public static String removeAction = "remove";

    public static int retryCount;
    public static int maxRetries;

    static {
        // Entries are stored upper-case, e.g. "SUCCESS", so a plain contains() lookup matches only
        // upper-cased input.
        successMessages.add("success".toUpperCase());
        successMessages.add("VALID");
        successMessages.add("product added successfully to the wishlist".toUpperCase());
        successMessages.add("eligible for cod".toUpperCase());
        netBankingBanks.add("NB_AXIS".toUpperCase());
        netBankingBanks.add("NB_HDFC".toUpperCase());
        netBankingBanks.add("NB_ICICI".toUpperCase());
        netBankingBanks.add("NB_INDUS".toUpperCase());
        netBankingBanks.add("NB_KOTAK".toUpperCase());
        netBankingBanks.add("NB_SBI".toUpperCase());
    }

    public static class ProductFlags{
        public static String category = "EYEGLASSES";
        public static boolean enabled= false;
    }

}
