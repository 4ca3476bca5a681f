package com.brasalio.tatacliq.util;

import android.net.Uri;

/**
 * The app's environment settings: the servers it talks to (shop API, web pages, images, MSD
 * recommendations), the OAuth client and the optional Basic auth of a staging server. Each value is
 * read when asked for, from the system property "cliq.<name>", so a runner or a test can point the
 * app at another server ("cliq.baseUrl" moves them all, the others defaulting to its host); by
 * default every server is the stand-in backend on 127.0.0.1.
 */
public class EnvironmentSettings {

    private static final String LOCAL_SERVER = "http://127.0.0.1:8089";

    /** The Basic auth that a staging server asks of every request. */
    public final BasicAuthConfig basicAuthConfig = new BasicAuthConfig();

    private static String setting(String name, String fallback) {
        return System.getProperty("cliq." + name, fallback);
    }

    /** Shop API root (the web services), without a trailing slash. */
    public String getBaseUrl() {
        return setting("baseUrl", LOCAL_SERVER + "/marketplacewebservices");
    }

    /** Scheme and host of the shop API: the other servers default to it. */
    private String server() {
        Uri base = Uri.parse(getBaseUrl());
        return base.getScheme() + "://" + base.getEncodedAuthority();
    }

    /** Root of the other APIs (middle layer, payment, content), with a trailing slash. */
    public String getApiBaseUrl() {
        return setting("apiBaseUrl", server() + "/");
    }

    public String getWebBaseUrl() {
        return setting("webBaseUrl", server());
    }

    public String getImageBaseUrl() {
        return setting("imageBaseUrl", server());
    }

    /** Host of the web pages, as the payment page patterns match it. */
    public String getDomain() {
        return getHost();
    }

    /** "http:" or "https:" of the web pages. */
    public String getScheme() {
        return Uri.parse(getWebBaseUrl()).getScheme() + ":";
    }

    /** Host (and port) of the web pages. */
    public String getHost() {
        return Uri.parse(getWebBaseUrl()).getEncodedAuthority();
    }

    public String getClientId() {
        return setting("clientId", "cliq-android");
    }

    public String getClientSecret() {
        return setting("clientSecret", "");
    }

    public boolean isBasicAuthEnabled() {
        return Boolean.parseBoolean(setting("basicAuth", "false"));
    }

    public String getBasicAuthUsername() {
        return setting("basicAuthUsername", "");
    }

    public String getBasicAuthPassword() {
        return setting("basicAuthPassword", "");
    }

    /** Name of the environment the app runs against ("production", "stage", "local"...). */
    public String getCurrentState() {
        return setting("environment", "local");
    }

    public boolean isProduction() {
        return "production".equalsIgnoreCase(getCurrentState());
    }

    /** CMS page shown on the home tab when the tab configuration names none. */
    public String getDefaultHomePageMbox() {
        return setting("defaultHomePage", "defaulthomepage");
    }

    public String getMsdHost() {
        return setting("msdHost", server() + "/");
    }

    public String getMsdAppId() {
        return setting("msdAppId", "cliq-android");
    }

    public String getMsdAppSecret() {
        return setting("msdAppSecret", "");
    }

    public String getMsdLogUrl() {
        return setting("msdLogUrl", getMsdHost() + "log");
    }

    /** Merchant of the payment gateway whose payment methods the checkout offers. */
    public String getPaymentMerchantId() {
        return setting("paymentMerchantId", "cliq");
    }

    public class BasicAuthConfig {
        public boolean isEnabled() {
            return isBasicAuthEnabled();
        }

        public String getUserName() {
            return getBasicAuthUsername();
        }

        public String getPassword() {
            return getBasicAuthPassword();
        }
    }
}
