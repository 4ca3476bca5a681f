/*
 * Sends shopping and account events to the AppsFlyer SDK through static helpers that all use the
 * shared AppsFlyerLib instance that init configures. init registers a conversion listener that
 * only logs attribution data, starts tracking with the token from resources, and attaches the id
 * from GeneralUtils.getExperienceCloudId as customer user id when it is non-empty. Each track
 * method fills a map of event values, tags it with the current customer's email or the word
 * anonymous, and passes it to trackEvent with a Context. Most of them catch any exception, so a
 * failed event is printed or dropped and never reaches the caller.
 */
package com.brasalio.tatacliq.analytics2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {

	/**
	 * Becomes true only after a customer user id has been handed to AppsFlyer, either by init when
	 * the id is non-empty or by setCustomerUserId; nothing in this class reads it or resets it to
	 * false.
	 */
	public static boolean isTrackingInitialized;
	
    /**
     * Any exception during SDK setup goes to GeneralUtils.logError and is not rethrown, so a
     * failed init leaves isTrackingInitialized unchanged.
     */
    public static void init(final Application app) {
		try {
			// The four callbacks only write attribution keys and values, or error messages, to the
			// verbose log; no attribution data is kept.
			AppsFlyerConversionListener conversionDataListener  = new AppsFlyerConversionListener() {
				@Override
		        public void onConversionDataSuccess(Map<String, Object> conversionData) {
		            for (String attrName : conversionData.keySet()) {
						Logger.logVerbose("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
					}
		        }

				@Override
				public void onConversionDataFail(String errorMessage) {
					Logger.logVerbose("LOG_TAG", "error getting conversion data: " + errorMessage);
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> conversionData) {
					for (String attrName : conversionData.keySet()) {
						Logger.logVerbose("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
					}
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					Logger.logVerbose("LOG_TAG", "error onAttributionFailure : " + errorMessage);
				}
			};
			// The same token string resource is passed to both init and startTracking.
			AppsFlyerLib.getInstance().init(app.getString(R.string.apps_flyer_token), conversionDataListener,app.getApplicationContext());
			AppsFlyerLib.getInstance().startTracking(app,app.getString(R.string.apps_flyer_token));
			// Debug logging follows AppFlags.debugMode and is set after tracking has already been
			// started.
			AppsFlyerLib.getInstance().setDebugLog(AppFlags.debugMode);
			// With no id yet, the customer user id stays unset and the flag stays false;
			// setCustomerUserId can attach it later.
			if(!TextUtils.isEmpty(GeneralUtils.getExperienceCloudId())){
				AppsFlyerLib.getInstance().setCustomerUserId(GeneralUtils.getExperienceCloudId());
				isTrackingInitialized=true;
			}
		} catch(Exception ex) {
			GeneralUtils.logError(app.getApplicationContext(), ex);
		}
	}

	/**
	 * Unlike init, sets the id and the flag without checking whether the id is empty; exceptions
	 * are printed and swallowed.
	 */
	public static void setCustomerUserId(){
		try {
			AppsFlyerLib.getInstance().setCustomerUserId(GeneralUtils.getExperienceCloudId());
			isTrackingInitialized=true;

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the same id as additional data under the key tul.user.mcvid; there is no try block,
	 * so an exception reaches the caller.
	 */
	public static void setUserMcvid(){

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
		AppsFlyerLib.getInstance().setAdditionalData(data);

	}
	
	/**
	 * price is a display string with the rupee sign stripped, so "₹1,299" is sent as "1,299" with
	 * the comma kept, and a null price becomes an empty string; quantity is fixed at 1.
	 */
	public static void trackAddToCart(Context context,String productId, String price) {
		try {
			HashMap<String, Object> data = new HashMap<String, Object>(6);
			data.put(AFInAppEventParameterName.PRICE, price != null ? price.replace("\u20b9", "") : "");
			data.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			data.put(AFInAppEventParameterName.CONTENT_ID, productId);
			data.put(AFInAppEventParameterName.CURRENCY, "INR");
			data.put(AFInAppEventParameterName.QUANTITY, 1);
			// The email is sent only when GeneralUtils.isCustomerComplete accepts the app
			// customer, otherwise the literal anonymous; every track method below repeats this
			// rule.
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				data.put("email_id",customer.getEmailId());
			}else {
				data.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.ADD_TO_CART, data);	
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same payload as trackAddToCart, taken from the display selling price and product code; a
	 * null cartProduct throws inside the try and no event is sent.
	 */
	public static void trackAddToWishlist(Context context,CartProduct cartProduct) {
		try {
			HashMap<String, Object> data = new HashMap<String, Object>(6);
			data.put(AFInAppEventParameterName.PRICE, cartProduct.getDisplaySellingPrice()!= null ? cartProduct.getDisplaySellingPrice().replace("\u20b9", "") : "");
			data.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			data.put(AFInAppEventParameterName.CONTENT_ID, cartProduct.getProductCode());
			data.put(AFInAppEventParameterName.CURRENCY, "INR");
			data.put(AFInAppEventParameterName.QUANTITY, 1);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				data.put("email_id",customer.getEmailId());
			}else {
				data.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.ADD_TO_WISH_LIST, data);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * There is no try block, so a failure while building or sending the event propagates to the
	 * caller; type is sent as the registration method.
	 */
	public static void trackCompleteRegistration(final String type,Context context) {
		Map<String, Object> eventValues = new HashMap<String, Object>(2);
		eventValues.put(AFInAppEventParameterName.REGSITRATION_METHOD, type);
		Customer customer = HttpService.getInstance().getAppCustomer();
		if(GeneralUtils.isCustomerComplete(customer)){
			eventValues.put("email_id",customer.getEmailId());
		}else {
			eventValues.put("email_id", "anonymous");
		}
		AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.COMPLETE_REGISTRATION, eventValues);
	}
	
	/**
	 * Joins the cart lines into three parallel strings separated by a comma and a space, for
	 * quantity, product code and price, so one event describes the whole cart.
	 */
	public static void trackInitiatedCheckout(Context context,Cart cart) {
		try {
			StringBuilder sbQty = new StringBuilder();
			StringBuilder sbProductCodes = new StringBuilder();
			StringBuilder sbOfferPrices = new StringBuilder();

			if (cart != null) {
				if (cart.getProducts() != null) {
					int size = cart.getProducts().size();
					CartProduct cartProduct;
					// The separator is added after every line except the last, even when a line is
					// null or its field is empty, so positions stay aligned: quantities "2", ""
					// and "1" give "2, , 1".
					for (int index = 0; index < size; index++) {
						cartProduct = cart.getProducts().get(index);
						if(cartProduct!=null){
							if(!TextUtils.isEmpty(cartProduct.getQtySelectedByUser())) {
								sbQty.append(cartProduct.getQtySelectedByUser());
							}
							if(!TextUtils.isEmpty(cartProduct.getProductCode())) {
								sbProductCodes.append(cartProduct.getProductCode());
							}
							// The offer price wins, the regular price is used only when the offer
							// price is empty, and nothing is written when both are empty.
							if(!TextUtils.isEmpty(cartProduct.getOfferPrice())){
								sbOfferPrices.append(cart.getProducts().get(index).getOfferPrice());
							}else{
								if(!TextUtils.isEmpty(cartProduct.getPrice())){
									sbOfferPrices.append(cart.getProducts().get(index).getPrice());
								}
							}
						}
						if ((index + 1) < size) {
							sbQty.append(", ");
							sbProductCodes.append(", ");
							sbOfferPrices.append(", ");
						}
					}
				}
			}
			// With a null cart or a null product list, all three strings stay empty and the event
			// is still sent.
			Map<String, Object> eventValues = new HashMap<String, Object>(7);
			eventValues.put(AFInAppEventParameterName.QUANTITY, sbQty.toString());
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.PRICE, sbOfferPrices.toString());
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, sbProductCodes.toString());
			AppsFlyerLib.getInstance().trackEvent(context, "af_initiated_checkout", eventValues);	
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends at most the first three product codes, joined by commas without spaces.
	 */
	public static void trackListView(Context context, List<String> productCodes) {
		
		try {
			Map<String, Object> eventValues = new HashMap<String, Object>(4);
			// For a null or empty list the content id key is left out of the event.
			if(GeneralUtils.isNullOrEmpty(productCodes) == false) {
				StringBuilder sb = new StringBuilder();
				for(int i = 0 ; i < productCodes.size(); i++) {
					sb.append(productCodes.get(i)).append(",");
					// Stops after the third code, so for codes A, B, C and D the builder holds
					// "A,B,C,".
					if(i == 2) {
						break;
					}
				}
				
				// Removes the trailing comma to give "A,B,C"; the non-empty check above ensures
				// there is at least one character to remove.
				eventValues.put(AFInAppEventParameterName.CONTENT_ID, sb.substring(0, sb.length() -1));
			}
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LIST_VIEW, eventValues);	
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends only the email_id value and, like trackCompleteRegistration, lets exceptions reach the
	 * caller.
	 */
	public static void trackLogin(Context context) {
		Map<String, Object> eventValues = new HashMap<String, Object>(1);
		Customer customer = HttpService.getInstance().getAppCustomer();
		if(GeneralUtils.isCustomerComplete(customer)){
			eventValues.put("email_id",customer.getEmailId());
		}else {
			eventValues.put("email_id", "anonymous");
		}
		AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LOGIN, eventValues);
	}
	
	/**
	 * orderId fills both the order id and the receipt id; any exception is swallowed without being
	 * logged.
	 */
	public static void trackCancellation(Context context,String orderId, String productId, String productPrice,String revenue) {
		try {
			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(AFInAppEventParameterName.ORDER_ID, orderId);
			eventValues.put(AFInAppEventParameterName.RECEIPT_ID, orderId);
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			eventValues.put(AFInAppEventParameterName.PRICE, productPrice);
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			// A price of 499 is sent as revenue "-499"; the rupee sign is not stripped here, so it
			// would stay inside both values.
			eventValues.put(AFInAppEventParameterName.REVENUE, "-" + productPrice);
			eventValues.put(AFInAppEventParameterName.QUANTITY, 1);
			eventValues.put("category",revenue);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, "af_cancellation", eventValues);
		}catch(Exception ex) {
		}
	}
	
	/**
	 * Packs both arguments into the description, so contentId P1 shared on whatsapp becomes
	 * "P1(whatsapp)".
	 */
	public static void trackShare(Context context,String platform, String contentId) {
		try {
			Map<String, Object> eventValues = new HashMap<String, Object>(2);
			eventValues.put(AFInAppEventParameterName.DESCRIPTION, contentId + "(" + platform + ")");
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.SHARE, eventValues);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Uses the product's listing id as content id; a null productDetail throws inside the try and
	 * the event is dropped with a printed trace.
	 */
	public static void trackContentView(Context context,ProductDetail productDetail,String price) {
		try {
			Map<String, Object> eventValues = new HashMap<String, Object>(5);
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, productDetail.getProductListingId());
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.PRICE, price != null ? price.replace("\u20b9", "") : "");
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.CONTENT_VIEW, eventValues);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * productFound is sent as a Boolean success value, and the content list is always the literal
	 * listing.
	 */
	public static void trackSearch(Context context,String keyword, boolean productFound) {
		try {
			Map<String, Object> eventValues = new HashMap<String, Object>(4);
			eventValues.put(AFInAppEventParameterName.SEARCH_STRING, keyword);
			eventValues.put(AFInAppEventParameterName.CONTENT_LIST, "listing");
			eventValues.put(AFInAppEventParameterName.SUCCESS, productFound);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.SEARCH, eventValues);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only revenue has the rupee sign stripped; price and quantity are passed through as given,
	 * and exceptions are swallowed without logging.
	 */
	public static void trackPurchase(Context context,String orderId, String productId, String price, String quantity, String revenue, String productCategory) {
		try {
			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(AFInAppEventParameterName.ORDER_ID, orderId);
			eventValues.put(AFInAppEventParameterName.RECEIPT_ID, orderId);
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			eventValues.put(AFInAppEventParameterName.PRICE, price);
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.REVENUE, revenue != null ? revenue.replace("\u20b9", "") : "");
			eventValues.put(AFInAppEventParameterName.QUANTITY, quantity);
			eventValues.put("category", productCategory);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValues);
		}catch(Exception ex) {
		}
	}

	/**
	 * Puts the product name in the content id and replaces a null or empty quantity with "1";
	 * exceptions are swallowed silently.
	 */
	public static void trackPurchaseItem(Context context,String orderId, String productName, String price, String quantity, String productCategory) {
		try {
			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put(AFInAppEventParameterName.ORDER_ID, orderId);
			eventValues.put(AFInAppEventParameterName.RECEIPT_ID, orderId);
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, productName);
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			eventValues.put(AFInAppEventParameterName.PRICE, price);
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.QUANTITY, TextUtils.isEmpty(quantity)? "1" :quantity);
			eventValues.put("category", productCategory);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, "af_item_purchase", eventValues);
		}catch(Exception ex) {
		}
	}
	
	/**
	 * Mirrors trackAddToCart but takes the quantity from the caller as a string and sends a custom
	 * event name.
	 */
	public static void trackRemoveFromCart(Context context, String productId, String price, String quantity) {
		try {
			Map<String, Object> eventValues = new HashMap<String, Object>(6);
			eventValues.put(AFInAppEventParameterName.PRICE, price != null ? price.replace("\u20b9", "") : "");
			eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
			eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
			eventValues.put(AFInAppEventParameterName.CURRENCY, "INR");
			eventValues.put(AFInAppEventParameterName.QUANTITY, quantity);
			Customer customer = HttpService.getInstance().getAppCustomer();
			if(GeneralUtils.isCustomerComplete(customer)){
				eventValues.put("email_id",customer.getEmailId());
			}else {
				eventValues.put("email_id", "anonymous");
			}
			AppsFlyerLib.getInstance().trackEvent(context, "af_remove_product_from_cart", eventValues);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

}
