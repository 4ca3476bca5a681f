/*
 * Lists the keys of a request payload, each constant holding the exact wire string that getValue
 * returns; the casing varies, for example PROFILE_PARAMETERS maps to "profileParameters" and
 * AT_PROPERTY to "at_property".
 */
package com.adobe.target.mobile;

/**
 * Request payload keys.
 */
enum RequestKey {
    ID("id"),
    VIEW("view"),
    PARAMETERS("parameters"),
    PROFILE_PARAMETERS("profileParameters"),
    PRODUCT("product"),
    ORDER("order"),
    TYPE("type"),
    TOKENS("tokens"),
    TIMESTAMP("timestamp"),
    HTTPS("https"),
    PAYLOAD("payload"),
    AT_PROPERTY("at_property"),
    CATEGORY_ID("categoryId"),
    TOTAL("total"),
    PURCHASED_PRODUCT_IDS("purchasedProductIds");

    private String value;

    RequestKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
