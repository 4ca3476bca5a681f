package com.brasalio.tatacliq.util;

import com.brasalio.tatacliq.CliqApplication;

/**
 * Addresses of the shop's static web pages (help, policies, FAQs) that the account and help screens
 * open in a web view, on the environment's web root.
 */
public final class StaticPageUrls {

    private StaticPageUrls() {
    }

    private static String page(String path) {
        return CliqApplication.getInstance().environmentSettings.getWebBaseUrl() + path;
    }

    public static String getSupportPageUrl() {
        return page("/help");
    }

    public static String getFaqUrl() {
        return page("/help/faq.html");
    }

    public static String getReturnsFaqUrl() {
        return page("/help/faq-returns.html");
    }

    public static String getCancellationUrl() {
        return page("/help/cancellation-policy.html");
    }

    public static String getAboutUsUrl() {
        return page("/aboutus");
    }

    public static String getPrivacyPolicyUrl() {
        return page("/privacy-policy");
    }

    public static String getTncPaymentUrl() {
        return page("/terms-and-conditions-payment");
    }

    public static String getCashbackOffersTncUrl() {
        return page("/cashback-offers-tnc");
    }
}
