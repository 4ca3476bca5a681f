/*
 * Holds URL settings derived from the application's lifecycle state. The three static fields are
 * computed once, when the class is first loaded, and keep those values afterwards.
 * getPaymentUrlPatterns instead reads the current domain and builds a new four-entry regex array
 * on each call.
 */
package com.brasalio.tatacliq.util;

import com.brasalio.tatacliq.CliqApplication;

import org.json.JSONArray;

public class AppUrlConfig {
    public static final String environment = CliqApplication.getInstance().appLifecycleState.isProduction() ? "prod" : "sandbox";
    public static final String baseUrl = CliqApplication.getInstance().appLifecycleState.getBaseUrl();
    public static final String androidBaseUrl = baseUrl + "_android";

    public static JSONArray getPaymentUrlPatterns() {
    	JSONArray jsonArray = new JSONArray();
    	jsonArray.put(".*"+ CliqApplication.getInstance().appLifecycleState.getDomain() +"\\/checkout\\/multi\\/payment-method\\/newCardPayment.*");
		// Because newCar.* also matches newCardPayment, each second pattern already covers the one
		// before it.
		jsonArray.put(".*"+ CliqApplication.getInstance().appLifecycleState.getDomain() +"\\/checkout\\/multi\\/payment-method\\/newCar.*");
    	jsonArray.put(".*shop.example\\/checkout\\/multi\\/payment-method\\/newCardPayment.*");
    	jsonArray.put(".*shop.example\\/checkout\\/multi\\/payment-method\\/newCar.*");
		return jsonArray;
    }
}
