package com.brasalio.tatacliq.util;

import com.brasalio.tatacliq.CliqApplication;

/**
 * Addresses of the shop's static web pages (help, FAQs, policies), on the web host that the
 * environment settings name; read at call time.
 */
public final class StaticPageUrls {

    private StaticPageUrls() {
    }

    private static String page(String path) {
        return CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + path;
    }

    public static String getAboutUsUrl() {
        return page("/aboutus");
    }

    public static String getFaqUrl() {
        return page("/faq");
    }

    public static String getReturnsFaqUrl() {
        return page("/faq/returns");
    }

    public static String getCancellationUrl() {
        return page("/faq/cancellations");
    }

    public static String getPrivacyPolicyUrl() {
        return page("/privacy-policy");
    }

    public static String getTncPaymentUrl() {
        return page("/terms-of-use/payments");
    }

    public static String getSupportPageUrl() {
        return page("/support");
    }
}
