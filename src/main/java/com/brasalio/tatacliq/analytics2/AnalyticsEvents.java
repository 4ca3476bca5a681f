/*
 * Builds Firebase Analytics event bundles for product, cart, checkout, order, login and navigation
 * actions, and exposes button texts and colours read from Firebase Remote Config. Most log methods
 * copy fields from the passed model objects into a fresh Bundle, strip the rupee sign (and usually
 * commas) from prices, cut long names, and send the bundle under a fixed event name. Many of them
 * also attach the current customer's email, taken from HttpService, when GeneralUtils accepts that
 * customer. The remote config getters only return fetched values after fetchRemoteConfig has
 * fetched and activated them, which the static remoteConfigFetched flag records. Every log method
 * catches Exception, so a malformed model drops that event instead of reaching the caller.
 */
package com.brasalio.tatacliq.analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import java.util.List;

/**
 * Holds only static members, so callers use it without an instance. The only mutable state it
 * keeps between calls is remoteConfigFetched.
 */
public class AnalyticsEvents {

    /**
     * Written only by the completion callback in fetchRemoteConfig: true after a successful fetch,
     * false after a failed one, and false before the first fetch completes. The callback runs
     * later than the call that starts the fetch, so reading this right after fetchRemoteConfig
     * returns still gives the earlier value.
     */
    public static Boolean remoteConfigFetched = false;

    /**
     * Reads the activated remote config value for one key; every getter in this class follows this
     * one-line pattern with its own key. Until a fetch has succeeded and been activated, the
     * library returns the default set for the key, or its own static default when none is set.
     */
    public static String loginGoogleTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_google_text_color");
    }

    /**
     * Logs the custom product_viewed event for a product detail page. The price is taken only from
     * the caller's text; unlike the add-to-cart path there is no fallback to the model's prices.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logProductViewed(Context context, ProductDetail productDetail, String sellerPrice) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productDetail.getProductListingId());
            // Names longer than 100 characters are cut to their first 100, so a 130-character name
            // sends characters 0 to 99. A null product name throws here and the catch drops the
            // whole event.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, productDetail.getProductName().length() <= 100 ? productDetail.getProductName() : productDetail.getProductName().substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetail.getProductCategoryId());
            // Strips the rupee sign and thousands separators, so "₹1,299" is sent as "1299". A
            // null sellerPrice throws and no event is sent.
            params.putString(FirebaseAnalytics.Param.PRICE, sellerPrice.replace("₹", "").replace(",", ""));
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            // getIsProductNew must be non-null; any value other than Y in either case leaves
            // Product_Tag out of the bundle entirely.
            if (productDetail.getIsProductNew().equalsIgnoreCase("Y")) {
                params.putString("Product_Tag", "New_Product");
            }
            // The empty literal makes the outer test true on every call, so the sent value is the
            // product's colour, or NA when that is empty; the size on the next line works the same
            // way with the page-load size.
            params.putString("Product_Color", TextUtils.isEmpty("") ? TextUtils.isEmpty(productDetail.getProdColor()) ? "NA" : productDetail.getProdColor() : "");
            params.putString("Product_Size", TextUtils.isEmpty("") ? TextUtils.isEmpty(productDetail.getProdSizeOnPageLoad()) ? "NA" : productDetail.getProdSizeOnPageLoad() : "");
            // String.valueOf turns the discount into text whatever its type, so a null object
            // value becomes the text "null" rather than throwing.
            params.putString("Discount_val", String.valueOf(productDetail.getDiscount()));
            // Bundle keeps the last value put for a key, so this replaces the category id put a
            // few lines above with the first category-hierarchy name, or an empty string when the
            // hierarchy is absent, too short by the GeneralUtils check, or has an empty name.
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "");
            // Levels two and three use the same guard with indexes 1 and 2, so a hierarchy with
            // two levels sends an empty Item_Category_3.
            params.putString("Item_Category_2", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "");
            params.putString("Item_Category_3", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "");
            // The email is attached only when GeneralUtils accepts the current app customer;
            // otherwise the event goes out with no user field at all.
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            // FirebaseAnalytics.getInstance needs a usable Context; the event name here is a
            // custom string rather than one of the library's predefined events.
            FirebaseAnalytics.getInstance(context).logEvent("product_viewed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loginSignupBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_signup_background_color");
    }

    /**
     * Sends the caller's list label unchanged under item_list with the predefined VIEW_ITEM_LIST
     * event, plus the email when the customer check passes.
     */
    public static void logViewItemList(Context context, String value) {
        try {
            Bundle params = new Bundle();
            params.putString("item_list", value);
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loginSignupText() {
        return FirebaseRemoteConfig.getInstance().getString("login_signup_text");
    }

    public static String loginSignupTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_signup_text_color");
    }

    public static String loginText() {
        return FirebaseRemoteConfig.getInstance().getString("login_text");
    }

    public static String loginTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_text_color");
    }

    public static String registrationFacebookBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_facebook_background_color");
    }

    public static String registrationFacebookText() {
        return FirebaseRemoteConfig.getInstance().getString("registration_facebook_text");
    }

    public static String registrationFacebookTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_facebook_text_color");
    }

    public static String registrationGoogleBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_google_background_color");
    }

    public static String registrationGoogleText() {
        return FirebaseRemoteConfig.getInstance().getString("registration_google_text");
    }

    public static String registrationGoogleTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_google_text_color");
    }

    public static String registrationLoginBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_login_background_color");
    }

    public static String registrationLoginText() {
        return FirebaseRemoteConfig.getInstance().getString("registration_login_text");
    }

    public static String registrationLoginTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_login_text_color");
    }

    public static String registrationSignupBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_signup_background_color");
    }

    public static String registrationSignupText() {
        return FirebaseRemoteConfig.getInstance().getString("registration_signup_text");
    }

    public static String registrationSignupTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("registration_signup_text_color");
    }

    /**
     * Starts an asynchronous fetch that the library answers from its cache unless the cached
     * values are older than 21600 seconds, which is six hours. Callers cannot rely on new values
     * when this method returns; only the listener below knows the outcome.
     */
    public static void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetch(21600).addOnCompleteListener(task -> {
            // Writes the outcome at warning level on every completion, whether the fetch succeeded
            // or failed.
            Logger.logWarning("Task", ">>>>>>>>>>>>>>>>>>>>>>>>> OnComplete: " + task.isSuccessful());
            if (task.isSuccessful()) {
                // Activation makes the fetched values visible to the getters. activate() returns
                // its own task, which is not awaited here, so the flag below is set as soon as the
                // fetch succeeds.
                FirebaseRemoteConfig.getInstance().activate();
                remoteConfigFetched = true;
            } else {
                // A failed fetch resets the flag even when an earlier fetch had succeeded; values
                // activated earlier stay readable through the getters.
                remoteConfigFetched = false;
            }
        });
    }

    /**
     * Logs ADD_PAYMENT_INFO as six comma-joined strings built by walking the cart products in
     * order; two products with codes A1 and B2 give an item id of "A1,B2". Each product appends a
     * trailing comma to every builder, and the substring calls after the loop remove the last one.
     * With an empty product list those calls get an end index of -1, throw, and the catch drops
     * the event.
     */
    public static void logAddPaymentInfo(Context context, Cart cart) {
        try {
            Bundle params = new Bundle();
            StringBuilder itemID = new StringBuilder();
            StringBuilder itemName = new StringBuilder();
            StringBuilder itemCategory = new StringBuilder();
            StringBuilder price = new StringBuilder();
            StringBuilder quantity = new StringBuilder();
            StringBuilder currency = new StringBuilder();
            for (CartProduct cartProduct : cart.getProducts()) {
                itemID.append(cartProduct.getProductCode());
                itemID.append(",");
                // Names are cut to 20 characters here, against 100 in the single-product events:
                // "Cotton Crew Neck T-Shirt" becomes "Cotton Crew Neck T-S".
                itemName.append(cartProduct.getProductName().length() <= 20 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 20));
                itemName.append(",");
                itemCategory.append(cartProduct.getRootCategory());
                itemCategory.append(",");
                // The quantity is appended as the text the user selected; currency on the next
                // lines is the fixed INR, once per product.
                quantity.append(cartProduct.getQtySelectedByUser());
                quantity.append(",");
                currency.append("INR");
                currency.append(",");
                // The offer price wins over the regular price; whichever is used has its rupee
                // sign and commas removed, so "₹2,499" is appended as "2499".
                if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                    price.append(cartProduct.getOfferPrice().replace("₹", "").replace(",", ""));
                    price.append(",");
                } else if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getPrice())) {
                    price.append(cartProduct.getPrice().replace("₹", "").replace(",", ""));
                    price.append(",");
                }
            }
            // Drops the final comma, so "A1,B2," becomes "A1,B2"; the same trim follows for each
            // of the other five builders.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemID.substring(0, itemID.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.substring(0, itemName.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory.substring(0, itemCategory.length() - 1));
            params.putString(FirebaseAnalytics.Param.PRICE, price.substring(0, price.length() - 1));
            params.putString(FirebaseAnalytics.Param.QUANTITY, quantity.substring(0, quantity.length() - 1));
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency.substring(0, currency.length() - 1));
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs ADD_TO_CART for a product detail page with a fixed quantity of 1 and the colour and
     * size the user picked, each falling back to the product's own values.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logAddToCart(Context context, ProductDetail productDetail, String sellerPrice, String selectedColor, String selectedSize) {
        try {
            String finalPrice;
            // The price source is chosen in order: the caller's seller price text, the winning
            // seller price as a double, then the MRP double. With an empty sellerPrice and a
            // winning price of 1299.0 the PRICE is "1299.0"; if there is no winning price and
            // getMrpPrice() returns null, the call throws and no event is sent.
            if (TextUtils.isEmpty(sellerPrice)) {
                finalPrice = productDetail.getWinningSellerPrice() != null && productDetail.getWinningSellerPrice().getDoubleValue() != null
                        ? String.valueOf(productDetail.getWinningSellerPrice().getDoubleValue())
                        : String.valueOf(productDetail.getMrpPrice().getDoubleValue());
            } else {
                // A seller price given by the caller is only cleaned, never parsed, so "₹1,299" is
                // sent as "1299".
                finalPrice = sellerPrice.replace("₹", "").replace(",", "");
            }
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productDetail.getProductListingId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, productDetail.getProductName().length() <= 100 ? productDetail.getProductName() : productDetail.getProductName().substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetail.getProductCategoryId());
            params.putString(FirebaseAnalytics.Param.PRICE, finalPrice);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putString(FirebaseAnalytics.Param.QUANTITY, "1");
            if (productDetail.getIsProductNew().equalsIgnoreCase("Y")) {
                params.putString("Product_Tag", "New_Product");
            }
            // An empty selectedColor falls back to the product colour, and an empty product colour
            // to NA: "" with a product colour of Blue sends Blue, while "Red" sends Red whatever
            // the product says. Size on the next statement follows the same order.
            params.putString("Product_Color", TextUtils.isEmpty(selectedColor)
                    ? TextUtils.isEmpty(productDetail.getProdColor()) ? "NA" : productDetail.getProdColor()
                    : selectedColor);
            params.putString("Product_Size", TextUtils.isEmpty(selectedSize)
                    ? TextUtils.isEmpty(productDetail.getProdSizeOnPageLoad()) ? "NA" : productDetail.getProdSizeOnPageLoad()
                    : selectedSize);
            params.putString("Discount_val", String.valueOf(productDetail.getDiscount()));
            // As in logProductViewed, this replaces the category id put above with the first
            // hierarchy name or an empty string; levels two and three follow.
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "");
            params.putString("Item_Category_2", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "");
            params.putString("Item_Category_3", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lighter ADD_TO_CART for callers holding only plain strings: the brand goes into the item
     * category parameter, quantity is 1, and no colour, size, discount or hierarchy fields are
     * sent. A null name or price throws on length or replace and drops the event.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logAddToCartBasic(Context context, String pid, String name, String brand, String price) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, pid);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name.length() <= 100 ? name : name.substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, brand);
            params.putString(FirebaseAnalytics.Param.PRICE, price.replace("₹", "").replace(",", ""));
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putString(FirebaseAnalytics.Param.QUANTITY, "1");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes id, name, brand and price from the caller's strings and the remaining fields from
     * product, which must be non-null because getIsProductNew is called on it without a check.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logAddToWishlist(Context context, String pid, String name, String brand, String price, ProductDetail product) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, pid);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name.length() <= 100 ? name : name.substring(0, 100));
            // The brand stored here under ITEM_CATEGORY is replaced further down by the top
            // hierarchy name or an empty string.
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, brand);
            params.putString(FirebaseAnalytics.Param.PRICE, price.replace("₹", "").replace(",", ""));
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putString(FirebaseAnalytics.Param.QUANTITY, "1");
            if (product.getIsProductNew().equalsIgnoreCase("Y")) {
                params.putString("Product_Tag", "New_Product");
            }
            // As in logProductViewed, the empty literal always selects the product colour or NA;
            // the size line after it does the same.
            params.putString("Product_Color", TextUtils.isEmpty("") ? TextUtils.isEmpty(product.getProdColor()) ? "NA" : product.getProdColor() : "");
            params.putString("Product_Size", TextUtils.isEmpty("") ? TextUtils.isEmpty(product.getProdSizeOnPageLoad()) ? "NA" : product.getProdSizeOnPageLoad() : "");
            params.putString("Discount_val", String.valueOf(product.getDiscount()));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()) ? product.getCategoryHierarchy().get(0).getCategoryName() : "");
            params.putString("Item_Category_2", !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()) ? product.getCategoryHierarchy().get(1).getCategoryName() : "");
            params.putString("Item_Category_3", !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()) ? product.getCategoryHierarchy().get(2).getCategoryName() : "");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same fields as logAddToCartBasic under the custom add_to_wishlist_from_cart event
     * name, separate from the predefined ADD_TO_WISHLIST used by logAddToWishlist.
     */
    public static void logWishlistFromCart(Context context, String pid, String productName, String brand, String price) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, pid);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName.length() <= 100 ? productName : productName.substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, brand);
            params.putString(FirebaseAnalytics.Param.PRICE, price.replace("₹", "").replace(",", ""));
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putString(FirebaseAnalytics.Param.QUANTITY, "1");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent("add_to_wishlist_from_cart", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only a timestamp whose text is whatever toString gives for the value of
     * GeneralUtils.getCurrentDateTime(); no customer email is attached.
     */
    public static void logAddedDeliveryAddress(Context context) {
        try {
            Bundle params = new Bundle();
            params.putString("Date_val", GeneralUtils.getCurrentDateTime().toString());
            FirebaseAnalytics.getInstance(context).logEvent("added_delivery_address", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String addToCartPdpBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("add_to_cart_pdp_background_color");
    }

    /**
     * Builds the same six comma-joined lists as logAddPaymentInfo, but from a caller-supplied
     * product list and under BEGIN_CHECKOUT. An empty list makes each substring call throw, so
     * nothing is sent.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logBeginCheckoutList(Context context, List<CartProduct> products) {
        try {
            Bundle params = new Bundle();
            StringBuilder itemID = new StringBuilder();
            StringBuilder itemName = new StringBuilder();
            StringBuilder itemCategory = new StringBuilder();
            StringBuilder price = new StringBuilder();
            StringBuilder quantity = new StringBuilder();
            StringBuilder currency = new StringBuilder();
            for (CartProduct cartProduct : products) {
                itemID.append(cartProduct.getProductCode());
                itemID.append(",");
                itemName.append(cartProduct.getProductName().length() <= 20 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 20));
                itemName.append(",");
                itemCategory.append(cartProduct.getRootCategory());
                itemCategory.append(",");
                quantity.append(cartProduct.getQtySelectedByUser());
                quantity.append(",");
                currency.append("INR");
                currency.append(",");
                // Only the offer price is read here. A product without one adds an empty entry, so
                // this list stays aligned with the item ids.
                if (!TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                    // For example an offer price of "₹1,099" appends "1099", and a product with
                    // none leaves an empty slot, as in "1099,,499".
                    price.append(cartProduct.getOfferPrice().replace("₹", "").replace(",", ""));
                }
                price.append(",");
            }
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemID.substring(0, itemID.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.substring(0, itemName.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory.substring(0, itemCategory.length() - 1));
            params.putString(FirebaseAnalytics.Param.PRICE, price.substring(0, price.length() - 1));
            params.putString(FirebaseAnalytics.Param.QUANTITY, quantity.substring(0, quantity.length() - 1));
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency.substring(0, currency.length() - 1));
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String addToCartPdpText() {
        return FirebaseRemoteConfig.getInstance().getString("add_to_cart_pdp_text");
    }

    /**
     * Same price selection as logAddToCart and sent with quantity 1 under the custom buy_now
     * event; colour and size are taken from the product, as in logProductViewed.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logBuyNow(Context context, ProductDetail productDetail, String sellerPrice, String selectedColor, String selectedSize) {
        try {
            String finalPrice;
            if (TextUtils.isEmpty(sellerPrice)) {
                finalPrice = productDetail.getWinningSellerPrice() != null && productDetail.getWinningSellerPrice().getDoubleValue() != null
                        ? String.valueOf(productDetail.getWinningSellerPrice().getDoubleValue())
                        : String.valueOf(productDetail.getMrpPrice().getDoubleValue());
            } else {
                // As in logAddToCart, a caller price is only cleaned, not parsed.
                finalPrice = sellerPrice.replace("₹", "").replace(",", "");
            }
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productDetail.getProductListingId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, productDetail.getProductName().length() <= 100 ? productDetail.getProductName() : productDetail.getProductName().substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetail.getProductCategoryId());
            params.putString(FirebaseAnalytics.Param.PRICE, finalPrice);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putString(FirebaseAnalytics.Param.QUANTITY, "1");
            if (productDetail.getIsProductNew().equalsIgnoreCase("Y")) {
                params.putString("Product_Tag", "New_Product");
            }
            params.putString("Product_Color", TextUtils.isEmpty("") ? TextUtils.isEmpty(productDetail.getProdColor()) ? "NA" : productDetail.getProdColor() : "");
            params.putString("Product_Size", TextUtils.isEmpty("") ? TextUtils.isEmpty(productDetail.getProdSizeOnPageLoad()) ? "NA" : productDetail.getProdSizeOnPageLoad() : "");
            params.putString("Discount_val", String.valueOf(productDetail.getDiscount()));
            // Replaces the category id put above with the first hierarchy name or an empty string,
            // followed by levels two and three.
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "");
            params.putString("Item_Category_2", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "");
            params.putString("Item_Category_3", !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent("buy_now", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String addToCartPdpTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("add_to_cart_pdp_text_color");
    }

    /**
     * Logs the custom check_for_coupon event for one cart product with a fixed quantity of 1 and
     * the coupon code passed through unchanged.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logCheckForCoupon(Context context, String couponCode, CartProduct cartProduct) {
        try {
            Bundle params = new Bundle();
            // Only the rupee sign is removed, so the rest must parse as a double: "₹1299.50"
            // becomes 1299 after the int cast. Text that still holds a comma does not parse, and
            // the catch drops the event; a null display price sends 0.
            String price = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            int intPrice = (int) (price != null && !TextUtils.isEmpty(price) ? Double.valueOf(price) : 0d);
            // Category name and id each fall back to NA when empty; brand and product code are
            // passed as they are.
            params.putString("Category_Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            params.putString("Category_ID", !TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? cartProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", cartProduct.getProductBrand());
            params.putString("Product_Name", cartProduct.getProductName().length() <= 100 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 100));
            params.putString("Product_ID", cartProduct.getProductCode());
            params.putString("Price_val", String.valueOf(intPrice));
            params.putString("Currency_val", "INR");
            params.putString("Qty_val", "1");
            params.putString("coupon", couponCode);
            FirebaseAnalytics.getInstance(context).logEvent("check_for_coupon", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buyNowPdpBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("buy_now_pdp_background_color");
    }

    /**
     * Logs PURCHASE from a cart. Every product adds exactly one entry to each of the six lists, so
     * the n-th entry of every list describes the same product even when some fields are missing.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logPurchaseFromCart(Context context, Cart cart) {
        try {
            Bundle params = new Bundle();
            StringBuilder itemID = new StringBuilder();
            StringBuilder itemName = new StringBuilder();
            StringBuilder itemCategory = new StringBuilder();
            StringBuilder price = new StringBuilder();
            StringBuilder quantity = new StringBuilder();
            StringBuilder currency = new StringBuilder();
            for (CartProduct cartProduct : cart.getProducts()) {
                itemID.append(cartProduct.getProductCode());
                itemID.append(",");
                itemName.append(cartProduct.getProductName().length() <= 20 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 20));
                itemName.append(",");
                // Category falls back from the category name to the category id to NA.
                itemCategory.append((!TextUtils.isEmpty(cartProduct.getProductCategoryName())) ? cartProduct.getProductCategoryName() : ((!TextUtils.isEmpty(cartProduct.getProductCategoryId())) ? cartProduct.getProductCategoryId() : "NA"));
                itemCategory.append(",");
                // An empty selected quantity is sent as 1.
                quantity.append((!TextUtils.isEmpty(cartProduct.getQtySelectedByUser())) ? cartProduct.getQtySelectedByUser() : "1");
                quantity.append(",");
                currency.append("INR");
                currency.append(",");
                // Price falls back from offer price to price to the formatted MRP, and finally to
                // an empty slot; with no offer price and a price of "₹3,499" the entry is "3499".
                String itemPrice = !TextUtils.isEmpty(cartProduct.getOfferPrice()) ? cartProduct.getOfferPrice().replace("₹", "").replace(",", "") : (!TextUtils.isEmpty(cartProduct.getPrice())) ? cartProduct.getPrice().replace("₹", "").replace(",", "") :
                        (cartProduct.getPriceValue() != null && cartProduct.getPriceValue().getMrpPrice() != null && !TextUtils.isEmpty(cartProduct.getPriceValue().getMrpPrice().getFormattedValue())) ? cartProduct.getPriceValue().getMrpPrice().getFormattedValue().replace("₹", "").replace(",", "") : "";
                price.append(itemPrice);
                price.append(",");
            }
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemID.substring(0, itemID.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.substring(0, itemName.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory.substring(0, itemCategory.length() - 1));
            params.putString(FirebaseAnalytics.Param.PRICE, price.substring(0, price.length() - 1));
            params.putString(FirebaseAnalytics.Param.QUANTITY, quantity.substring(0, quantity.length() - 1));
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency.substring(0, currency.length() - 1));
            // The order value comes from the cart's total price text, else the formatted bag
            // total. Only the rupee sign is removed here, so "₹12,598" is sent as "12,598".
            String bagTotal = !TextUtils.isEmpty(cart.getTotalPrice()) ? cart.getTotalPrice().replace("₹", "") : (cart.getCartAmount() != null && cart.getCartAmount().getBagTotal() != null && !TextUtils.isEmpty(cart.getCartAmount().getBagTotal().getFormattedValue())) ? cart.getCartAmount().getBagTotal().getFormattedValue().replace("₹", "") : "";
            // With no total at all the event is skipped entirely, including the customer email
            // lookup.
            if (!TextUtils.isEmpty(bagTotal)) {
                params.putString(FirebaseAnalytics.Param.VALUE, bagTotal);
                Customer customer = HttpService.getInstance().getAppCustomer();
                if (GeneralUtils.isCustomerComplete(customer)) {
                    params.putString("email_id", customer.getEmailId());
                }
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buyNowPdpText() {
        return FirebaseRemoteConfig.getInstance().getString("buy_now_pdp_text");
    }

    /**
     * Order-side counterpart of logPurchaseFromCart: each order product adds one entry per list,
     * with the same category and quantity fallbacks, plus the order's payment method.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logPurchaseFromOrder(Context context, Order order) {
        try {
            Bundle params = new Bundle();
            StringBuilder itemID = new StringBuilder();
            StringBuilder itemName = new StringBuilder();
            StringBuilder itemCategory = new StringBuilder();
            StringBuilder price = new StringBuilder();
            StringBuilder quantity = new StringBuilder();
            StringBuilder currency = new StringBuilder();
            for (OrderProduct orderProduct : order.getProducts()) {
                itemID.append(orderProduct.getProductCode());
                itemID.append(",");
                itemName.append(orderProduct.getProductName().length() <= 20 ? orderProduct.getProductName() : orderProduct.getProductName().substring(0, 20));
                itemName.append(",");
                itemCategory.append((!TextUtils.isEmpty(orderProduct.getProductCategory())) ? orderProduct.getProductCategory() : ((!TextUtils.isEmpty(orderProduct.getProductCategoryId())) ? orderProduct.getProductCategoryId() : "NA"));
                itemCategory.append(",");
                quantity.append((!TextUtils.isEmpty(orderProduct.getQuantity())) ? orderProduct.getQuantity() : "1");
                quantity.append(",");
                currency.append("INR");
                currency.append(",");
                // Price falls back from getPrice to getPriceValue, then to an empty slot, with the
                // rupee sign and commas removed.
                String itemPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice().replace("₹", "").replace(",", "") : (!TextUtils.isEmpty(orderProduct.getPriceValue())) ? orderProduct.getPriceValue().replace("₹", "").replace(",", "") : "";
                price.append(itemPrice);
                price.append(",");
            }
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemID.substring(0, itemID.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.substring(0, itemName.length() - 1));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory.substring(0, itemCategory.length() - 1));
            params.putString(FirebaseAnalytics.Param.PRICE, price.substring(0, price.length() - 1));
            params.putString(FirebaseAnalytics.Param.QUANTITY, quantity.substring(0, quantity.length() - 1));
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency.substring(0, currency.length() - 1));
            // A null payment method is sent as NA; an empty one is sent as it is.
            params.putString("Payment_Mode", (order.getPaymentMethod() != null) ? order.getPaymentMethod() : "NA");
            // The value comes from the order's final amount, else the formatted bag total of the
            // order amount; as with the cart, commas stay and an empty result skips the event.
            String bagTotal = !TextUtils.isEmpty(order.getFinalAmount()) ? order.getFinalAmount().replace("₹", "") : (order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null && !TextUtils.isEmpty(order.getOrderAmount().getBagTotal().getFormattedValue())) ?
                    order.getOrderAmount().getBagTotal().getFormattedValue().replace("₹", "") : "";
            if (!TextUtils.isEmpty(bagTotal)) {
                params.putString(FirebaseAnalytics.Param.VALUE, bagTotal);
                Customer customer = HttpService.getInstance().getAppCustomer();
                if (GeneralUtils.isCustomerComplete(customer)) {
                    params.putString("email_id", customer.getEmailId());
                }
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buyNowPdpTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("buy_now_pdp_text_color");
    }

    /**
     * Logs a single-product BEGIN_CHECKOUT with custom parameter names and no customer email. The
     * empty catch means any failure, such as a price that does not parse, sends nothing and prints
     * nothing.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logBeginCheckoutItem(Context context, CartProduct cartProduct) {
        try {
            String price = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            // Truncates toward zero after parsing: "799.99" gives a Price_val of "799", and a null
            // or empty display price gives "0".
            int intPrice = (int) (price != null && !TextUtils.isEmpty(price) ? Double.valueOf(price) : 0d);
            Bundle params = new Bundle();
            params.putString("Category_Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            params.putString("Category_ID", !TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? cartProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", cartProduct.getProductBrand());
            params.putString("Product_Name", cartProduct.getProductName().length() <= 100 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 100));
            params.putString("Product_ID", cartProduct.getProductCode());
            params.putString("Price_val", String.valueOf(intPrice));
            // Unlike logCheckForCoupon, the quantity is the user's selection rather than a fixed
            // 1.
            params.putString("Qty_val", cartProduct.getQtySelectedByUser());
            params.putString("Currency_val", "INR");
            // These keys are upper case, so they are distinct parameters from the Item_Category_2
            // style keys sent by the product-detail events. Each level falls back to an empty
            // string under the same guard used there.
            params.putString("ITEM_CATEGORY_1", !GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName()) ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "");
            params.putString("ITEM_CATEGORY_2", !GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(1).getCategoryName()) ? cartProduct.getCategoryHierarchy().get(1).getCategoryName() : "");
            params.putString("ITEM_CATEGORY_3", !GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(2).getCategoryName()) ? cartProduct.getCategoryHierarchy().get(2).getCategoryName() : "");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        } catch (Exception e) {
        }
    }

    public static String cartCheckoutBtnBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("cart_checkoutBtn_background_color");
    }

    /**
     * Logs one custom item_purchased event per order product, combining product fields with the
     * order's shipping city. Failures are dropped silently by the empty catch.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logItemPurchased(Context context, OrderProduct orderProduct, Order orderDetail) {
        try {
            // Price comes from getPrice, else getPriceValue, else empty; after the rupee sign is
            // removed it is parsed and truncated, so "₹499.00" gives 499 and an empty price gives
            // 0.
            String tempPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice() : !TextUtils.isEmpty(orderProduct.getPriceValue()) ? orderProduct.getPriceValue() : "";
            String itemPrice = tempPrice.replace("₹", "");
            int intPrice = (int) (itemPrice != null && !TextUtils.isEmpty(itemPrice) ? Double.valueOf(itemPrice) : 0d);
            Bundle params = new Bundle();
            params.putString("Category_Name", !TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? orderProduct.getProductCategoryName() : "NA");
            params.putString("Category_ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", orderProduct.getProductBrand());
            params.putString("Product_Name", orderProduct.getProductName().length() <= 100 ? orderProduct.getProductName() : orderProduct.getProductName().substring(0, 100));
            params.putString("Product_ID", orderProduct.getProductCode());
            // An empty size is sent as NA so the parameter is present on every event.
            if (!TextUtils.isEmpty(orderProduct.getProductSize())) {
                params.putString("Size_val", orderProduct.getProductSize());
            } else {
                params.putString("Size_val", "NA");
            }
            // Delivery_Method is present only when a delivery mode object exists; a mode with an
            // empty name sends NA.
            if (orderProduct.getSelectedDeliveryMode() != null) {
                params.putString("Delivery_Method", !TextUtils.isEmpty(orderProduct.getSelectedDeliveryMode().getName()) ? orderProduct.getSelectedDeliveryMode().getName() : "NA");
            }
            params.putString("Price_val", String.valueOf(intPrice));
            // Only a null quantity becomes NA; an empty quantity is sent as an empty string.
            params.putString("Qty_val", orderProduct.getQuantity() == null ? "NA" : orderProduct.getQuantity());
            params.putString("Currency_val", "INR");
            // Seller id and seller name each fall back to NA when null or empty.
            params.putString("SellerId_val", orderProduct.getSellerID() == null || TextUtils.isEmpty(orderProduct.getSellerID()) ? "NA" : orderProduct.getSellerID());
            params.putString("Winning_Seller_Name", orderProduct.getSellerName() == null || TextUtils.isEmpty(orderProduct.getSellerName()) ? "NA" : orderProduct.getSellerName());
            // A missing shipping address or an empty city sends NA.
            params.putString("City_name", orderDetail.getShippingAddress() == null || TextUtils.isEmpty(orderDetail.getShippingAddress().getCity()) ? "NA" : orderDetail.getShippingAddress().getCity());
            FirebaseAnalytics.getInstance(context).logEvent("item_purchased", params);
        } catch (Exception e) {
        }
    }

    public static String cartCheckoutBtnText() {
        return FirebaseRemoteConfig.getInstance().getString("cart_checkoutBtn_text");
    }

    @SuppressLint("InvalidAnalyticsName")
    public static void logLogin(Context context, String socialLogin) {
        try {
            Bundle params = new Bundle();
            // Maps the channel case-insensitively: facebook to Facebook, google to Google, any
            // other non-empty value to Email, and null or empty to an empty string. "GOOGLE" sends
            // Google and "otp" sends Email.
            params.putString("Sign_in_Channel", TextUtils.isEmpty(socialLogin) ? "" : "facebook".equalsIgnoreCase(socialLogin) ? "Facebook" :
                    "google".equalsIgnoreCase(socialLogin) ? "Google" : "Email");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent("login", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String cartCheckoutBtnTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("cart_checkoutBtn_text_color");
    }

    /**
     * Sends the caller's string unchanged under the character parameter, with no customer email;
     * logLoginPageSignin and the two signup page methods follow the same shape with their own
     * event names.
     */
    public static void logLoginPageFacebookSignin(Context context, String character) {
        try {
            Bundle params = new Bundle();
            params.putString("character", character);
            FirebaseAnalytics.getInstance(context).logEvent("login_page_facebook_signin", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String cartCouponCheckText() {
        return FirebaseRemoteConfig.getInstance().getString("cart_coupon_check_text");
    }

    public static void logLoginPageSignin(Context context, String character) {
        try {
            Bundle params = new Bundle();
            params.putString("character", character);
            FirebaseAnalytics.getInstance(context).logEvent("login_page_signin", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String checkoutContinueBtnText() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_continuebtn_text");
    }

    /**
     * The customer is read at call time, so calling this after the app customer has been cleared
     * sends logout without an email.
     */
    public static void logLogout(Context context) {
        try {
            Bundle params = new Bundle();
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent("logout", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String checkoutContinueBtnTextBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_continuebtn_text_background_color");
    }

    /**
     * Logs item_cancelled with a line total of price times quantity: a price of "₹499" and a
     * quantity of "2" give Price_val "499.0" and Order_Total "998.0". The empty catch drops
     * failures without output.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logItemCancelled(Context context, OrderProduct orderProduct, String reason) {
        try {
            String tempPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice() : !TextUtils.isEmpty(orderProduct.getPriceValue()) ? orderProduct.getPriceValue() : "";
            // Only the rupee sign is removed before parsing, so a price that still holds a comma
            // throws and nothing is sent.
            Double intPrice = tempPrice != null && !TextUtils.isEmpty(tempPrice) ? Double.valueOf(tempPrice.replace("₹", "")) : 0.0;
            // An empty quantity counts as 1 for the total, while Qty_val below sends the raw
            // quantity text as it came.
            int quantity = Integer.parseInt(!TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "1");
            Double orderTotal = intPrice * quantity;

            Bundle params = new Bundle();
            params.putString("Category_Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            params.putString("Category_ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", orderProduct.getProductBrand());
            params.putString("Product_Name", orderProduct.getProductName().length() <= 100 ? orderProduct.getProductName() : orderProduct.getProductName().substring(0, 100));
            params.putString("Product_ID", orderProduct.getProductCode());
            params.putString("Order_Total", String.valueOf(orderTotal));
            params.putString("Price_val", String.valueOf(intPrice));
            params.putString("Currency_val", "INR");
            params.putString("Screen_Name", "Order Cancellation");
            params.putString("Qty_val", orderProduct.getQuantity());
            params.putString("Reason_val", reason);
            FirebaseAnalytics.getInstance(context).logEvent("item_cancelled", params);
        } catch (Exception e) {
        }
    }

    public static String checkoutContinueBtnTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_continuebtn_text_color");
    }

    /**
     * Logs item_returned with the line total, price and a fixed screen name; no quantity, currency
     * or reason parameter is sent.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logItemReturned(Context context, OrderProduct orderProduct) {
        try {
            String tempPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice() : !TextUtils.isEmpty(orderProduct.getPriceValue()) ? orderProduct.getPriceValue() : "";
            Double intPrice = tempPrice != null && !TextUtils.isEmpty(tempPrice) ? Double.valueOf(tempPrice.replace("₹", "")) : 0.0;
            // Quantity defaults to 1 when empty; a non-numeric quantity throws
            // NumberFormatException and the event is dropped silently.
            int quantity = 1;
            if (!TextUtils.isEmpty(orderProduct.getQuantity())) {
                quantity = Integer.parseInt(orderProduct.getQuantity());
            }
            Double orderTotal = intPrice * quantity;
            Bundle params = new Bundle();
            params.putString("Category_Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            params.putString("Category_ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", orderProduct.getProductBrand());
            params.putString("Product_Name", orderProduct.getProductName().length() <= 100 ? orderProduct.getProductName() : orderProduct.getProductName().substring(0, 100));
            // Product_ID here holds the value of getUssid rather than the product code used by
            // logItemCancelled.
            params.putString("Product_ID", orderProduct.getUssid());
            params.putString("Order_Total", String.valueOf(orderTotal));
            params.putString("Price_val", String.valueOf(intPrice));
            params.putString("Screen_Name", "Order Returns");
            FirebaseAnalytics.getInstance(context).logEvent("item_returned", params);
        } catch (Exception e) {
        }
    }

    public static String checkoutMakePaymentText() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_makepayment_text");
    }

    /**
     * Logs the custom sort event with a timestamp and the sort filter, which is sent on every
     * call.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logSort(Context context, String categoryId, String value, String sortFilter) {
        try {
            Bundle params = new Bundle();
            params.putString("Date_val", GeneralUtils.getCurrentDateTime().toString());
            // Category_Name receives the categoryId argument as given, and both it and
            // ITEM_CATEGORY are added only when non-empty, so either can be absent.
            if (!TextUtils.isEmpty(categoryId))
                params.putString("Category_Name", categoryId);
            if (!TextUtils.isEmpty(value))
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, value);
            params.putString("Sort_Filter", sortFilter);
            FirebaseAnalytics.getInstance(context).logEvent("sort", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String checkoutPayNowBtnText() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_paynowbtn_text");
    }

    /**
     * Sends one plp_viewed event per product for at most the first ten products of a listing, so a
     * page of 25 products logs 10 events and a page of 4 logs 4.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logPlpViewed(Context context, String categoryName, String categoryId, CategoryProducts categoryProducts) {
        try {
            // A null categoryProducts or an empty product list logs nothing.
            if (categoryProducts != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getProducts())) {
                // productList only sets the loop bound; each field is read again from
                // getProducts() at the same index, which is the same element because the sublist
                // starts at 0.
                List<Product> productList = categoryProducts.getProducts().size() >= 10 ? categoryProducts.getProducts().subList(0, 10) : categoryProducts.getProducts();
                for (int index = 0; index < productList.size(); index++) {
                    Bundle params = new Bundle();
                    // The timestamp is taken inside the loop, so events from one call can carry
                    // slightly different Date_val values.
                    params.putString("Date_val", GeneralUtils.getCurrentDateTime().toString());
                    params.putString("Category_Name", categoryName);
                    params.putString("Category_ID", TextUtils.isEmpty(categoryId) ? "NA" : categoryId);
                    params.putString("Screen_Name", "PLP");
                    params.putString("Currency_val", "INR");
                    params.putString("Product_ID", categoryProducts.getProducts().get(index).getProductId());
                    // Names are cut to 10 characters: "Running Shoes" sends "Running Sh".
                    params.putString("Product_Name", categoryProducts.getProducts().get(index).getProductName().length() <= 10 ? categoryProducts.getProducts().get(index).getProductName() : categoryProducts.getProducts().get(index).getProductName().substring(0, 10));
                    // Sends the MRP as an int with decimals dropped. A product without price data
                    // throws here, and because the try wraps the whole loop, that product and
                    // every later one go unlogged.
                    params.putString("Price_val", String.valueOf(categoryProducts.getProducts().get(index).getPrice().getMrpPrice().getDoubleValue().intValue()));
                    params.putString("Brand_Name", categoryProducts.getProducts().get(index).getBrandname());
                    FirebaseAnalytics.getInstance(context).logEvent("plp_viewed", params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String checkoutPayNowBtnTextBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_paynowbtn_text_background_color");
    }

    /**
     * Screen_Name is fixed to Checkout; the promotion code and applied id are passed through
     * unchanged.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logPromotionApplied(Context context, String promoCode, String promoIDApplied) {
        try {
            Bundle params = new Bundle();
            params.putString("Screen_Name", "Checkout");
            params.putString("Promotion_Code", promoCode);
            params.putString("Promotion_Applied", promoIDApplied);
            FirebaseAnalytics.getInstance(context).logEvent("promotion_applied", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String checkoutPayNowBtnTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("checkout_paynowbtn_text_color");
    }

    /**
     * Logs REMOVE_FROM_CART for one cart product with its root category as the item category.
     */
    public static void logRemoveFromCart(Context context, CartProduct cartProduct) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, cartProduct.getProductCode());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, cartProduct.getProductName().length() <= 100 ? cartProduct.getProductName() : cartProduct.getProductName().substring(0, 100));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartProduct.getRootCategory());
            // PRICE is left out entirely when the display selling price is null; otherwise the
            // rupee sign and commas are removed.
            if (cartProduct.getDisplaySellingPrice() != null)
                params.putString(FirebaseAnalytics.Param.PRICE, cartProduct.getDisplaySellingPrice().replace("₹", "").replace(",", ""));
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            // Quantity is sent as the user-selected text, which may be empty or null.
            params.putString(FirebaseAnalytics.Param.QUANTITY, cartProduct.getQtySelectedByUser());
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String goToBagPdpBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("go_to_bag_pdp_background_color");
    }

    public static void logSignupPageFacebookSignup(Context context, String character) {
        try {
            Bundle params = new Bundle();
            params.putString("character", character);
            FirebaseAnalytics.getInstance(context).logEvent("signup_page_facebook_signup", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String goToBagPdpText() {
        return FirebaseRemoteConfig.getInstance().getString("go_to_bag_pdp_text");
    }

    /**
     * Logs the custom screen_viewed event with the caller's screen name and type. A null
     * screenName throws on length and the event is dropped.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logScreenViewed(Context context, String screenName, String screenType) {
        try {
            Bundle params = new Bundle();
            // Names over 55 characters are cut to 50, while names of 51 to 55 characters pass
            // whole: a 60-character name sends its first 50, a 53-character name all 53.
            params.putString("Screen_Name", screenName.length() > 55 ? screenName.substring(0, 50) : screenName);
            params.putString("Screen_Type", screenType);
            FirebaseAnalytics.getInstance(context).logEvent("screen_viewed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String goToBagPdpTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("go_to_bag_pdp_text_color");
    }

    /**
     * The search text is sent under the predefined ITEM_ID parameter with the SEARCH event, plus
     * the email when the customer check passes.
     */
    public static void logSearch(Context context, String value) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, value);
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SEARCH, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loginBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_background_color");
    }

    /**
     * Uses the same item_list parameter as logViewItemList; only the event name differs.
     */
    public static void logViewSearchResults(Context context, String value) {
        try {
            Bundle params = new Bundle();
            params.putString("item_list", value);
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String loginFacebookBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_facebook_background_color");
    }

    /**
     * Logs product_shared with Share_Channel and Activity_Type fixed to NA and Screen_Name fixed
     * to PDP. The empty catch drops failures without output.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logProductShared(Context context, ProductDetail productDetail) {
        try {
            // The price prefers the winning seller price over MRP and keeps only the integer part,
            // but is held in a float, so 1299.75 is sent as "1299.0"; with neither price it sends
            // "0.0".
            float price = 0;
            if (productDetail.getWinningSellerPrice() != null && productDetail.getWinningSellerPrice().getDoubleValue() != null) {
                price = productDetail.getWinningSellerPrice().getDoubleValue().intValue();
            } else if (productDetail.getMrpPrice() != null && productDetail.getMrpPrice().getDoubleValue() != null) {
                price = productDetail.getMrpPrice().getDoubleValue().intValue();
            }
            Bundle params = new Bundle();
            // Category name and id each fall back to NA when empty; the brand is passed as it is.
            params.putString("Category_Name", TextUtils.isEmpty(productDetail.getProductCategoryName()) ? "NA" : productDetail.getProductCategoryName());
            params.putString("Category_ID", TextUtils.isEmpty(productDetail.getProductCategoryId()) ? "NA" : productDetail.getProductCategoryId());
            params.putString("Brand_Name", productDetail.getBrandName());
            params.putString("Product_Name", productDetail.getProductName().length() <= 100 ? productDetail.getProductName() : productDetail.getProductName().substring(0, 100));
            params.putString("Product_ID", productDetail.getProductListingId());
            params.putString("Share_Channel", "NA");
            params.putString("Price_val", String.valueOf(price));
            params.putString("Screen_Name", "PDP");
            params.putString("Activity_Type", "NA");
            FirebaseAnalytics.getInstance(context).logEvent("product_shared", params);
        } catch (Exception e) {
        }
    }

    public static String loginFacebookText() {
        return FirebaseRemoteConfig.getInstance().getString("login_facebook_text");
    }

    /**
     * Uses the same channel mapping as logLogin, under Sign_up_Channel; a null or empty argument
     * sends an empty string, not Email.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logSignUp(Context context, String socialSignUp) {
        try {
            Bundle params = new Bundle();
            params.putString("Sign_up_Channel", TextUtils.isEmpty(socialSignUp) ? "" : "facebook".equalsIgnoreCase(socialSignUp) ? "Facebook" :
                    "google".equalsIgnoreCase(socialSignUp) ? "Google" : "Email");
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (GeneralUtils.isCustomerComplete(customer)) {
                params.putString("email_id", customer.getEmailId());
            }
            FirebaseAnalytics.getInstance(context).logEvent("sign_up", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loginFacebookTextColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_facebook_text_color");
    }

    /**
     * Same shape as the other page-level signin and signup methods: the caller's string is sent
     * unchanged under character.
     */
    public static void logSignupPageSignup(Context context, String character) {
        try {
            Bundle params = new Bundle();
            params.putString("character", character);
            FirebaseAnalytics.getInstance(context).logEvent("signup_page_signup", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String loginGoogleBackgroundColor() {
        return FirebaseRemoteConfig.getInstance().getString("login_google_background_color");
    }

    /**
     * Sends the caller's load type string unchanged under the parameter named value, with no
     * customer email.
     */
    public static void logHomePageLoadType(Context context, String homePageLoadType) {
        try {
            Bundle params = new Bundle();
            params.putString("value", homePageLoadType);
            FirebaseAnalytics.getInstance(context).logEvent("home_page_load_type", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String loginGoogleText() {
        return FirebaseRemoteConfig.getInstance().getString("login_google_text");
    }

    /**
     * Logs track_order with the same price fallback as logItemPurchased, truncated to an int, and
     * like logItemReturned it sends getUssid as Product_ID. The empty catch drops the event
     * silently, for example when the product name is null.
     */
    @SuppressLint("InvalidAnalyticsName")
    public static void logTrackOrder(Context context, OrderProduct orderProduct) {
        try {
            String tempPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice() : !TextUtils.isEmpty(orderProduct.getPriceValue()) ? orderProduct.getPriceValue() : "";
            // Only the rupee sign is removed before parsing, so "₹1,499" does not parse and
            // nothing is sent, while "₹1499.90" gives 1499.
            int intPrice = (int) (tempPrice != null && !TextUtils.isEmpty(tempPrice) ? Double.valueOf(tempPrice.replace("₹", "")) : 0d);
            Bundle params = new Bundle();
            params.putString("Category_Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            params.putString("Category_ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            params.putString("Brand_Name", orderProduct.getProductBrand());
            params.putString("Product_Name", orderProduct.getProductName().length() <= 100 ? orderProduct.getProductName() : orderProduct.getProductName().substring(0, 100));
            params.putString("Product_ID", orderProduct.getUssid());
            params.putString("Price_val", String.valueOf(intPrice));
            params.putString("Screen_Name", "Track_Order");
            FirebaseAnalytics.getInstance(context).logEvent("track_order", params);
        } catch (Exception e) {
        }
    }
}
