/*
 * Turns shopping, account and order activity from the app's model objects into CleverTap analytics
 * events and profile updates. Everything is static: init stores one CleverTapAPI instance in a
 * shared field, and every other method builds a fresh HashMap of named properties from its
 * arguments and hands it to that instance through pushEvent, pushProfile or a token or
 * notification call. init must run before any other method. The methods that wrap their body in
 * try/catch silently drop the event if it has not run, while the rest throw. Price strings have
 * the rupee sign stripped and are usually truncated to whole rupees, and empty text fields are
 * mostly reported as "NA".
 */
package com.brasalio.tatacliq.analytics2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.HashMap;

/**
 * Has no per-instance state: all methods are static and share cleverTapInstance, so callers use
 * the class without constructing it.
 */
public class CleverTapEvents {

    /**
     * Set only by init and null until init succeeds. Every tracking method dereferences it, so a
     * call made earlier either throws a NullPointerException or, inside the try blocks, is
     * silently discarded.
     */
    private static CleverTapAPI cleverTapInstance;

    /**
     * Pushes a profile update keyed by CleverTap profile property names. There is no try block, so
     * a null user or an uninitialised instance throws to the caller.
     */
    public static void setUserProfile(Customer user) {

        String uName = "";
        if (!TextUtils.isEmpty(user.getFirstName())) {
            uName = user.getFirstName();

        }

        // Name is always put, as an empty string when the first name is empty. Identity, Email,
        // Phone and Gender are added only when non-empty, so empty fields are left out of the map
        // rather than sent as blanks.
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

        profileUpdate.put("Name", uName);
        if (!TextUtils.isEmpty(user.getCustomerId()))
            profileUpdate.put("Identity", user.getCustomerId());
        if (!TextUtils.isEmpty(user.getEmailId()))
            profileUpdate.put("Email", user.getEmailId());
        if (!TextUtils.isEmpty(user.getMobileNumber()))
            profileUpdate.put("Phone", user.getMobileNumber());
        if (!TextUtils.isEmpty(user.getGender()))
            profileUpdate.put("Gender", user.getGender());
        // The four messaging opt-in flags are set to true on every profile push, whatever the
        // customer data holds.
        profileUpdate.put("MSG-email", true);
        profileUpdate.put("MSG-push", true);
        profileUpdate.put("MSG-sms", true);

        profileUpdate.put("MSG-whatsapp", true);
        cleverTapInstance.pushProfile(profileUpdate);
    }

    /**
     * Forwards the FCM token with the second argument set to true. It has no null guard on the
     * instance, so a token that arrives before init throws.
     */
    public static void registerFcmToken(String token) {
        cleverTapInstance.pushFcmRegistrationId(token, true);
    }


    /**
     * Reports that a push notification carrying these extras was displayed. Any exception,
     * including one caused by a null instance, is printed and swallowed so that the caller's
     * notification handling goes on.
     */
    public static void trackNotificationViewed(Bundle extras, Context context) {
        try {
            cleverTapInstance.pushNotificationViewedEvent(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run once, before any tracking method, with the Application. getApplicationContext keeps
     * the default instance bound to the application context.
     */
    public static void init(Application context) {
        try {
            cleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext()); // Initialize CleverTap API
            // The SDK log level follows AppFlags.debugMode: DEBUG when the flag is set, OFF
            // otherwise.
            if (AppFlags.debugMode) {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG);
            } else {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
            }
            cleverTapInstance.enableDeviceNetworkInfoReporting(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a cart item moved to the wishlist. The price comes from the display string:
     * "₹1299.50" becomes "1299.50", parses to 1299.5 and is cast to 1299. Any other non-numeric
     * character left in the string, such as a comma, makes Double.valueOf throw, and the empty
     * catch then drops the whole event.
     */
    public static void trackAddToWishlistFromCart(CartProduct cartProduct) {
        try {
            String productPrice = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            // The productPrice != null test always passes, because the line above yields either
            // the stripped string or an empty one. An empty price gives 0.
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            // Category name and ID fall back to "NA" when empty. Brand, name and product code are
            // passed through unchanged and may be null.
            prodViewedAction.put("Category Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? "NA" : cartProduct.getProductCategoryId());
            prodViewedAction.put("Brand Name", cartProduct.getProductBrand());
            prodViewedAction.put("Product Name", cartProduct.getProductName());
            prodViewedAction.put("Product ID", cartProduct.getProductCode());
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Screen Name", "Cart");
            // Color is always present, either as the cart item's color or as "NA".
            if (!TextUtils.isEmpty(cartProduct.getColor())) {
                prodViewedAction.put("Color", cartProduct.getColor());
            } else {
                prodViewedAction.put("Color", "NA");
            }
            cleverTapInstance.pushEvent("Added To Wishlist From Cart", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * Builds the PDP wishlist event from the product detail plus the color and size the user
     * picked. Price is the winning seller price when it and its double value exist, otherwise the
     * MRP, otherwise 0. intValue truncates, so 999.99 is sent as 999.
     */
    public static void trackAddToWishlist(ProductDetail pdp, String productColor, String productSize) {
        try {
            int sellingPrice = 0;

            // A winning seller price object that has no double value falls through to the MRP,
            // just as a missing object does.
            if (pdp.getWinningSellerPrice() != null && pdp.getWinningSellerPrice().getDoubleValue() != null) {
                sellingPrice = pdp.getWinningSellerPrice().getDoubleValue().intValue();
            } else {
                if (pdp.getMrpPrice() != null && pdp.getMrpPrice().getDoubleValue() != null) {
                    sellingPrice = pdp.getMrpPrice().getDoubleValue().intValue();
                }
            }
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(pdp.getProductCategoryName()) ? "NA" : pdp.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(pdp.getProductCategoryId()) ? "NA" : pdp.getProductCategoryId());
            prodViewedAction.put("Brand Name", pdp.getBrandName());
            prodViewedAction.put("Product Name", pdp.getProductName());
            prodViewedAction.put("Product ID", pdp.getProductListingId());
            prodViewedAction.put("Price", sellingPrice);
            // getIsProductNew is dereferenced with no null check, so a null flag throws and the
            // catch discards the event. Only "Y", in any case, adds the tag. Otherwise the key is
            // absent rather than set to a negative value.
            if (pdp.getIsProductNew().equalsIgnoreCase("Y")) {
                prodViewedAction.put("Product Tag", "New Product");
            }
            // productColor itself is left unchanged, so "Color" below still reflects only the passed value
            prodViewedAction.put("Product Color", TextUtils.isEmpty(productColor) ? (!TextUtils.isEmpty(pdp.getProdColor()) ? pdp.getProdColor() : "NA") : productColor);

            // Size falls back to the size selected on page load, then to "NA". Reassigning the
            // parameter only affects this call.
            if (TextUtils.isEmpty(productSize)) {
                if (!TextUtils.isEmpty(pdp.getProdSizeOnPageLoad())) {
                    productSize = pdp.getProdSizeOnPageLoad();
                } else {
                    productSize = "NA";
                }
            }
            prodViewedAction.put("Product Size", productSize);
            // The key text "Disocunt Price" is reused verbatim by the add-to-cart, buy-now and
            // product-viewed events, so any change must be made in all four. If getDiscount
            // returns an object, a null one is sent as the text "null" rather than throwing.
            prodViewedAction.put("Disocunt Price", String.valueOf(pdp.getDiscount()));

            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Screen Name", "PDP");
            // Unlike trackAddToCart, the three SubCategory keys are written only when the
            // hierarchy passes this check. Each level then reads index 0, 1 or 2 only after
            // isLessThan is checked against the list size. It sends that entry's category name, or
            // an empty string when the list is too short or the name is empty.
            if (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy())) {

                prodViewedAction.put("SubCategoryL1", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(0).getCategoryName())) ? pdp.getCategoryHierarchy().get(0).getCategoryName() : "");
                prodViewedAction.put("SubCategoryL2", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(1).getCategoryName())) ? pdp.getCategoryHierarchy().get(1).getCategoryName() : "");
                prodViewedAction.put("SubCategoryL3", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(2).getCategoryName())) ? pdp.getCategoryHierarchy().get(2).getCategoryName() : "");
            }
            // Example: with an empty productColor and a PDP color of "Blue", Product Color above
            // is "Blue" while this key is "NA".
            if (!TextUtils.isEmpty(productColor)) {
                prodViewedAction.put("Color", productColor);
            } else {
                prodViewedAction.put("Color", "NA");
            }

            cleverTapInstance.pushEvent("Added To Wishlist", prodViewedAction);

        } catch (Exception e) {

        }
    }

    /**
     * Uses the same price, tag and size derivation as trackAddToWishlist, and Qty is always the
     * string "1". Any failure, such as a null product or a null new-product flag, is swallowed and
     * no event is sent.
     */
    public static void trackAddToCart(ProductDetail pdp, String productColor, String productSize) {
        try {
            int sellingPrice = 0;

            if (pdp.getWinningSellerPrice() != null && pdp.getWinningSellerPrice().getDoubleValue() != null) {
                sellingPrice = pdp.getWinningSellerPrice().getDoubleValue().intValue();
            } else {
                if (pdp.getMrpPrice() != null && pdp.getMrpPrice().getDoubleValue() != null) {
                    sellingPrice = pdp.getMrpPrice().getDoubleValue().intValue();
                }
            }

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(pdp.getProductCategoryName()) ? "NA" : pdp.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(pdp.getProductCategoryId()) ? "NA" : pdp.getProductCategoryId());
            prodViewedAction.put("Brand Name", pdp.getBrandName());
            prodViewedAction.put("Product Name", pdp.getProductName());
            prodViewedAction.put("Product ID", pdp.getProductListingId());
            prodViewedAction.put("Price", sellingPrice);
            if (pdp.getIsProductNew().equalsIgnoreCase("Y")) {
                prodViewedAction.put("Product Tag", "New Product");
            }
            // productColor is overwritten here, so Product Color always holds the argument, the
            // PDP color or "NA", never an empty value.
            if (TextUtils.isEmpty(productColor)) {
                if (!TextUtils.isEmpty(pdp.getProdColor())) {
                    productColor = pdp.getProdColor();
                } else {
                    productColor = "NA";
                }
            }
            prodViewedAction.put("Product Color", productColor);

            if (TextUtils.isEmpty(productSize)) {
                if (!TextUtils.isEmpty(pdp.getProdSizeOnPageLoad())) {
                    productSize = pdp.getProdSizeOnPageLoad();
                } else {
                    productSize = "NA";
                }
            }
            prodViewedAction.put("Product Size", productSize);
            prodViewedAction.put("Disocunt Price", String.valueOf(pdp.getDiscount()));
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Qty", "1");
            prodViewedAction.put("Screen Name", "PDP");
            // The SubCategory keys are always present in this event. A missing hierarchy gives
            // empty strings for all three instead of leaving them out.
            prodViewedAction.put("SubCategoryL1", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(0).getCategoryName())) ? pdp.getCategoryHierarchy().get(0).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL2", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(1).getCategoryName())) ? pdp.getCategoryHierarchy().get(1).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL3", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(2).getCategoryName())) ? pdp.getCategoryHierarchy().get(2).getCategoryName() : "");
            cleverTapInstance.pushEvent("Added To Cart", prodViewedAction);


        } catch (Exception e) {

        }


    }

    /**
     * Mirrors trackAddToCart field for field, including the PDP fallbacks and Qty "1". It sends no
     * SubCategory keys and uses the event name "Buy Now".
     */
    public static void trackBuyNow(ProductDetail pdp, String productColor, String productSize) {
        try {
            int sellingPrice = 0;

            if (pdp.getWinningSellerPrice() != null && pdp.getWinningSellerPrice().getDoubleValue() != null) {
                sellingPrice = pdp.getWinningSellerPrice().getDoubleValue().intValue();
            } else {
                if (pdp.getMrpPrice() != null && pdp.getMrpPrice().getDoubleValue() != null) {
                    sellingPrice = pdp.getMrpPrice().getDoubleValue().intValue();
                }
            }

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(pdp.getProductCategoryName()) ? "NA" : pdp.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(pdp.getProductCategoryId()) ? "NA" : pdp.getProductCategoryId());
            prodViewedAction.put("Brand Name", pdp.getBrandName());
            prodViewedAction.put("Product Name", pdp.getProductName());
            prodViewedAction.put("Product ID", pdp.getProductListingId());
            prodViewedAction.put("Price", sellingPrice);
            if (pdp.getIsProductNew().equalsIgnoreCase("Y")) {
                prodViewedAction.put("Product Tag", "New Product");
            }
            if (TextUtils.isEmpty(productColor)) {
                if (!TextUtils.isEmpty(pdp.getProdColor())) {
                    productColor = pdp.getProdColor();
                } else {
                    productColor = "NA";
                }
            }
            prodViewedAction.put("Product Color", productColor);

            if (TextUtils.isEmpty(productSize)) {
                if (!TextUtils.isEmpty(pdp.getProdSizeOnPageLoad())) {
                    productSize = pdp.getProdSizeOnPageLoad();
                } else {
                    productSize = "NA";
                }
            }
            prodViewedAction.put("Product Size", productSize);
            prodViewedAction.put("Disocunt Price", String.valueOf(pdp.getDiscount()));
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Qty", "1");
            prodViewedAction.put("Screen Name", "PDP");
            cleverTapInstance.pushEvent("Buy Now", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * Reports a coupon lookup for one cart item under the checkout-coupons screen name. Price
     * parsing matches the other cart events. Qty is the fixed string "1" rather than the quantity
     * the user chose, unlike trackInitiatedCheckout and trackRemoveFromCart.
     */
    public static void trackCouponCheck(CartProduct cartProduct) {
        try {
            String productPrice = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? cartProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", cartProduct.getProductBrand());
            prodViewedAction.put("Product Name", cartProduct.getProductName());
            prodViewedAction.put("Product ID", cartProduct.getProductCode());
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Qty", "1");
            prodViewedAction.put("Screen Name", "checkout: coupons");
            cleverTapInstance.pushEvent("Check for Coupon", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * Reports checkout for one cart item and sends no Date key, unlike most events here. Qty comes
     * from getQtySelectedByUser, so its type is whatever that getter returns rather than the
     * string "1" used by the PDP cart events.
     */
    public static void trackInitiatedCheckout(CartProduct cartProduct) {

        try {
            String productPrice = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

            prodViewedAction.put("Category Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? cartProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", cartProduct.getProductBrand());
            prodViewedAction.put("Product Name", cartProduct.getProductName());
            prodViewedAction.put("Product ID", cartProduct.getProductCode());
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Qty", cartProduct.getQtySelectedByUser());
            prodViewedAction.put("Currency", "INR");
            // The SubCategory levels come from the cart product's own hierarchy and are always
            // present. Each is an empty string when the hierarchy is missing or shorter than that
            // level.
            prodViewedAction.put("SubCategoryL1", (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL2", (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(1).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(1).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL3", (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(2).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(2).getCategoryName() : "");
            prodViewedAction.put("Screen Name", "checkout");

            cleverTapInstance.pushEvent("Initiated Checkout", prodViewedAction);

        } catch (Exception e) {

        }


    }

    /**
     * Reports one purchased line of a placed order. Any exception, such as an unparsable price or
     * a null order, drops the event.
     */
    public static void trackItemPurchased(OrderProduct orderProduct, Order order) {
        try {
            // Prefers getPrice, then getPriceValue, then an empty string, and strips the rupee
            // sign from whichever wins. "₹2499" gives 2499, and two empty fields give 0.
            String productPrice = ((!TextUtils.isEmpty(orderProduct.getPrice())) ? orderProduct.getPrice() : ((!TextUtils.isEmpty(orderProduct.getPriceValue())) ? orderProduct.getPriceValue() : "")).replace("₹", "");
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Category Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? "NA" : orderProduct.getProductCategoryId());
            prodViewedAction.put("Brand Name", orderProduct.getProductBrand());
            prodViewedAction.put("Product Name", orderProduct.getProductName());
            prodViewedAction.put("Product ID", orderProduct.getProductCode());
            if (!TextUtils.isEmpty(orderProduct.getProductSize())) {
                prodViewedAction.put("Size", orderProduct.getProductSize());
            } else {
                prodViewedAction.put("Size", "NA");
            }
            // Delivery Method is left out when no delivery mode was selected, and set to "NA" when
            // the selected mode has no name.
            if (orderProduct.getSelectedDeliveryMode() != null) {
                prodViewedAction.put("Delivery Method", !TextUtils.isEmpty(orderProduct.getSelectedDeliveryMode().getName()) ? orderProduct.getSelectedDeliveryMode().getName() : "NA");

            }
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Qty", orderProduct.getQuantity() != null ? orderProduct.getQuantity() : "NA");
            prodViewedAction.put("Currency", "INR");
            // TextUtils.isEmpty also treats null as empty, so "NA" is sent for a null or an empty
            // seller ID or name alike.
            prodViewedAction.put("SellerId", orderProduct.getSellerID() != null && !TextUtils.isEmpty(orderProduct.getSellerID()) ? orderProduct.getSellerID() : "NA");
            prodViewedAction.put("Winning Seller Name", orderProduct.getSellerName() != null && !TextUtils.isEmpty(orderProduct.getSellerName()) ? orderProduct.getSellerName() : "NA");
            // A null order throws here and the catch drops the event, even though the map is
            // already built. A null shipping address or an empty city yields "NA".
            prodViewedAction.put("City", order.getShippingAddress() != null && !TextUtils.isEmpty(order.getShippingAddress().getCity()) ? order.getShippingAddress().getCity() : "NA");
            cleverTapInstance.pushEvent("Item Purchased", prodViewedAction);


        } catch (Exception e) {

        }


    }

    /**
     * Maps the login method to a channel label: "facebook" and "google", in any case, become
     * "Facebook" and "Google". Any other non-empty value, such as "otp", becomes "Email", and null
     * or empty gives an empty string. There is no try block, so the method throws if init has not
     * run.
     */
    public static void trackLogin(String method) {
        String channelName = "";
        if (TextUtils.isEmpty(method)) {
            channelName = "";
        } else {
            if ("facebook".equalsIgnoreCase(method)) {
                channelName = "Facebook";
            } else if ("google".equalsIgnoreCase(method)) {
                channelName = "Google";
            } else {
                channelName = "Email";
            }
        }
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Sign in Channel", channelName);
        cleverTapInstance.pushEvent("Login", prodViewedAction);
    }

    /**
     * Sends only the current date under the "Log Out" event. There is no try block.
     */
    public static void trackLogout() {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
        cleverTapInstance.pushEvent("Log Out", prodViewedAction);
    }

    /**
     * Reports a cancelled order line with the caller's reason. Price is chosen as in
     * trackItemPurchased but kept as a Double so it can be multiplied by the quantity.
     */
    public static void trackItemCancelled(OrderProduct orderProduct, String action) {
        try {
            String productPrice = "";
            if (!TextUtils.isEmpty(orderProduct.getPrice())) {
                productPrice = orderProduct.getPrice();
            } else if (!TextUtils.isEmpty(orderProduct.getPriceValue())) {
                productPrice = orderProduct.getPriceValue();
            }
            Double sellingPrice = 0.0;
            if (productPrice != null && !TextUtils.isEmpty(productPrice))
                sellingPrice = (Double.valueOf(productPrice.replace("₹", "")));
            // Quantity defaults to 1 when empty. With price "₹500" and quantity "3", sellingPrice
            // is 500.0, Order Total is 1500.0 and Price is 500. A non-numeric quantity makes
            // parseInt throw, and the event is dropped.
            int qty = Integer.parseInt((!TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "1"));
            Double total = sellingPrice * qty;
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Category Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", orderProduct.getProductBrand());
            prodViewedAction.put("Product Name", orderProduct.getProductName());
            prodViewedAction.put("Product ID", orderProduct.getProductCode());
            prodViewedAction.put("Order Total", total);
            prodViewedAction.put("Price", sellingPrice.intValue());
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Screen Name", "Order Cancellation");
            // Qty is the raw quantity string, so an empty quantity is sent as-is, while Order
            // Total used 1 for it.
            prodViewedAction.put("Qty", orderProduct.getQuantity());
            prodViewedAction.put("Reason", action);
            cleverTapInstance.pushEvent("Item Cancelled", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * Computes price and total like trackItemCancelled. Price stays a Double, such as 500.0,
     * instead of being truncated, and Product ID is the value of getUssid rather than the product
     * code. No Qty or Currency key is sent.
     */
    public static void trackItemReturned(OrderProduct orderProduct) {
        try {
            String productPrice = "";
            if (!TextUtils.isEmpty(orderProduct.getPrice())) {
                productPrice = orderProduct.getPrice();
            } else if (!TextUtils.isEmpty(orderProduct.getPriceValue())) {
                productPrice = orderProduct.getPriceValue();
            }
            Double sellingPrice = 0.0;
            if (productPrice != null && !TextUtils.isEmpty(productPrice))
                sellingPrice = (Double.valueOf(productPrice.replace("₹", "")));
            // Applies the same default of 1 for an empty quantity. A non-numeric quantity throws
            // and the event is lost.
            int qty = !TextUtils.isEmpty(orderProduct.getQuantity()) ? Integer.parseInt(orderProduct.getQuantity()) : 1;
            Double total = sellingPrice * qty;
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", orderProduct.getProductBrand());
            prodViewedAction.put("Product Name", orderProduct.getProductName());
            prodViewedAction.put("Product ID", orderProduct.getUssid());
            prodViewedAction.put("Order Total", total);
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Screen Name", "Order Returns");
            cleverTapInstance.pushEvent("Item Returned", prodViewedAction);

        } catch (Exception e) {

        }


    }

    /**
     * Category keys are left out when empty rather than set to "NA". Date is sent as its toString
     * form here and in trackPlpViewed, while most other events pass the getCurrentDateTime value
     * directly. There is no try block.
     */
    public static void trackSort(String categoryName, String categoryId, String action) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime().toString());
        if (!TextUtils.isEmpty(categoryName))
            prodViewedAction.put("Category Name", categoryName);
        if (!TextUtils.isEmpty(categoryId))
            prodViewedAction.put("Category ID", categoryId);
        prodViewedAction.put("Sort Filter", action);
        prodViewedAction.put("Screen Name", "PLP");

        cleverTapInstance.pushEvent("Sort", prodViewedAction);
    }

    /**
     * Sends one "PLP Viewed" event per product, for at most the first 10 products. A list of 25
     * yields 10 events and a list of 4 yields 4. A null categoryProducts or an empty product list
     * yields none.
     */
    public static void trackPlpViewed(String catName, String catId, CategoryProducts categoryProducts) {

        int end;
        if (categoryProducts != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getProducts())) {

            // only the first 10 products are reported
            if (categoryProducts.getProducts().size() >= 10) {
                end = 10;
            } else {
                end = categoryProducts.getProducts().size();
            }

            // Each iteration builds its own map and pushes it at once. Events already pushed stay
            // sent if a later product fails.
            for (int i = 0; i < end; i++) {

                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime().toString());
                // catName goes in as given, possibly null, while an empty catId becomes "NA".
                prodViewedAction.put("Category Name", catName);
                prodViewedAction.put("Category ID", TextUtils.isEmpty(catId) ? "NA" : catId);
                prodViewedAction.put("Screen Name", "PLP");
                prodViewedAction.put("Currency", "INR");
                prodViewedAction.put("Product ID", categoryProducts.getProducts().get(i).getProductId());
                prodViewedAction.put("Product Name", categoryProducts.getProducts().get(i).getProductName());
                // Price here is the MRP, not a selling price. The chain
                // getPrice().getMrpPrice().getDoubleValue() has no null checks and no surrounding
                // try. A product that lacks MRP data throws to the caller and stops the loop at
                // that index.
                prodViewedAction.put("Price", categoryProducts.getProducts().get(i).getPrice().getMrpPrice().getDoubleValue().intValue());
                prodViewedAction.put("Brand Name", categoryProducts.getProducts().get(i).getBrandname());
                cleverTapInstance.pushEvent("PLP Viewed", prodViewedAction);

            }
        }
    }

    /**
     * Sends a single listing-level event with no per-product data, unlike trackPlpViewed. Only
     * Category ID has an "NA" fallback. The other arguments are stored unchanged.
     */
    public static void trackProductListingViewed(String categoryName, String categoryId, String brandName, String productListingName) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
        prodViewedAction.put("Category Name", categoryName);
        prodViewedAction.put("Category ID", TextUtils.isEmpty(categoryId) ? "NA" : categoryId);
        prodViewedAction.put("Brand Name", brandName);
        prodViewedAction.put("Product Listing Name", productListingName);
        prodViewedAction.put("Screen Name", "PLP");

        cleverTapInstance.pushEvent("Product Listing Viewed", prodViewedAction);
    }

    /**
     * Uses the same derivation as trackAddToCart, with the SubCategory keys always present. Qty
     * here is the integer 1, not the string "1" used by the cart events, so the property's type
     * differs between events.
     */
    public static void trackProductViewed(ProductDetail pdp, String productColor, String productSize) {
        try {
            int sellingPrice = 0;

            if (pdp.getWinningSellerPrice() != null && pdp.getWinningSellerPrice().getDoubleValue() != null) {
                sellingPrice = pdp.getWinningSellerPrice().getDoubleValue().intValue();
            } else {
                if (pdp.getMrpPrice() != null && pdp.getMrpPrice().getDoubleValue() != null) {
                    sellingPrice = pdp.getMrpPrice().getDoubleValue().intValue();
                }
            }

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(pdp.getProductCategoryName()) ? "NA" : pdp.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(pdp.getProductCategoryId()) ? "NA" : pdp.getProductCategoryId());
            prodViewedAction.put("Brand Name", pdp.getBrandName());
            prodViewedAction.put("Product Name", pdp.getProductName());
            prodViewedAction.put("Product ID", pdp.getProductListingId());
            prodViewedAction.put("Price", sellingPrice);
            if (pdp.getIsProductNew().equalsIgnoreCase("Y")) {
                prodViewedAction.put("Product Tag", "New Product");
            }
            if (TextUtils.isEmpty(productColor)) {
                if (!TextUtils.isEmpty(pdp.getProdColor())) {
                    productColor = pdp.getProdColor();
                } else {
                    productColor = "NA";
                }
            }

            prodViewedAction.put("Product Color", productColor);

            if (TextUtils.isEmpty(productSize)) {
                if (!TextUtils.isEmpty(pdp.getProdSizeOnPageLoad())) {
                    productSize = pdp.getProdSizeOnPageLoad();
                } else {
                    productSize = "NA";
                }
            }
            prodViewedAction.put("Product Size", productSize);
            prodViewedAction.put("Disocunt Price", String.valueOf(pdp.getDiscount()));
            prodViewedAction.put("Screen Name", "PDP");
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("SubCategoryL1", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(0).getCategoryName())) ? pdp.getCategoryHierarchy().get(0).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL2", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(1).getCategoryName())) ? pdp.getCategoryHierarchy().get(1).getCategoryName() : "");
            prodViewedAction.put("SubCategoryL3", (!GeneralUtils.isNullOrEmpty(pdp.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, pdp.getCategoryHierarchy().size()) && !TextUtils.isEmpty(pdp.getCategoryHierarchy().get(2).getCategoryName())) ? pdp.getCategoryHierarchy().get(2).getCategoryName() : "");
            prodViewedAction.put("Qty", 1);
            cleverTapInstance.pushEvent("Product Viewed", prodViewedAction);
        } catch (Exception e) {

        }

    }

    /**
     * Stores both arguments unchanged under the Checkout screen name. There is no try block, so
     * the method throws before init.
     */
    public static void trackPromotionApplied(String code, String msg) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
        prodViewedAction.put("Screen Name", "Checkout");
        prodViewedAction.put("Promotion Code", code);
        prodViewedAction.put("Promotion Applied", msg);

        cleverTapInstance.pushEvent("Promotion Applied", prodViewedAction);
    }

    /**
     * Sends the order-level purchase event. total is parsed and truncated, so "1499.99" is sent as
     * 1499 and an empty total as 0. A non-numeric total throws inside the try and nothing is sent.
     */
    public static void trackPurchase(String total, Order order) {
        try {
            int orderTotal = (int) (!TextUtils.isEmpty(total) ? Double.valueOf(total) : 0);
            HashMap prodViewedAction = new HashMap();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Order Total", orderTotal);
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Screen Name", "Order Confirmation");
            // Payment Mode and Qty are added only when an order is supplied. A null payment method
            // or a null product list becomes "NA".
            if (order != null) {
                prodViewedAction.put("Payment Mode", order.getPaymentMethod() != null ? order.getPaymentMethod() : "NA");
                // Qty is the number of entries in getProducts(), not a sum of their quantities.
                prodViewedAction.put("Qty", order.getProducts() != null ? order.getProducts().size() : "NA");
            }
            cleverTapInstance.pushEvent("Purchase", prodViewedAction);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the same fields as trackCouponCheck, except that Qty is the user's selected quantity
     * and the screen is Cart. No Date key is sent.
     */
    public static void trackRemoveFromCart(CartProduct cartProduct) {
        try {
            String productPrice = cartProduct.getDisplaySellingPrice() != null ? cartProduct.getDisplaySellingPrice().replace("₹", "") : "";
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Category Name", TextUtils.isEmpty(cartProduct.getProductCategoryName()) ? "NA" : cartProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(cartProduct.getProductCategoryId()) ? cartProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", cartProduct.getProductBrand());
            prodViewedAction.put("Product Name", cartProduct.getProductName());
            prodViewedAction.put("Product ID", cartProduct.getProductCode());
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Currency", "INR");
            prodViewedAction.put("Qty", cartProduct.getQtySelectedByUser());
            prodViewedAction.put("Screen Name", "Cart");
            cleverTapInstance.pushEvent("Remove From Cart", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * A generic screen-view event. The try block makes it a silent no-op when init has not run.
     */
    public static void trackPageViewed(String screenName, String screenType) {
        try {
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Screen Name", screenName);
            prodViewedAction.put("Screen Type", screenType);
            cleverTapInstance.pushEvent("Page Viewed", prodViewedAction);
        } catch (Exception e) {

        }


    }

    /**
     * Pushes the same "Searched" event name as trackKeywordSearch, but with the key "Search
     * Keyword", a Category ID and no Date. There is no try block.
     */
    public static void trackSearch(String categoryName, String categoryId, String searchString) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Category ID", categoryId);
        prodViewedAction.put("Screen Name", "Search");
        prodViewedAction.put("Search Keyword", searchString);
        cleverTapInstance.pushEvent("Searched", prodViewedAction);
    }

    /**
     * Uses the lower-case key "search keyword", so its keyword lands in a different event property
     * from trackSearch's.
     */
    public static void trackKeywordSearch(String keyword, String totalProductsFound) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
        prodViewedAction.put("search keyword", keyword);
        prodViewedAction.put("Screen Name", "Search");
        cleverTapInstance.pushEvent("Searched", prodViewedAction);
    }


    /**
     * Price follows the same order: winning seller, then MRP, then zero. The truncated int is
     * widened into a float, so Price is sent as a Float such as 1299.0. Share Channel and
     * ActivityType are always "NA".
     */
    public static void trackProductShared(ProductDetail pdp) {
        try {
            float sellingPrice = 0;

            if (pdp.getWinningSellerPrice() != null && pdp.getWinningSellerPrice().getDoubleValue() != null) {
                sellingPrice = pdp.getWinningSellerPrice().getDoubleValue().intValue();
            } else {
                if (pdp.getMrpPrice() != null && pdp.getMrpPrice().getDoubleValue() != null) {
                    sellingPrice = pdp.getMrpPrice().getDoubleValue().intValue();
                }
            }

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(pdp.getProductCategoryName()) ? "NA" : pdp.getProductCategoryName());
            prodViewedAction.put("Category ID", TextUtils.isEmpty(pdp.getProductCategoryId()) ? "NA" : pdp.getProductCategoryId());
            prodViewedAction.put("Brand Name", pdp.getBrandName());
            prodViewedAction.put("Product Name", pdp.getProductName());
            prodViewedAction.put("Product ID", pdp.getProductListingId());

            prodViewedAction.put("Share Channel", "NA");
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Screen Name", "PDP");
            prodViewedAction.put("ActivityType", "NA");
            cleverTapInstance.pushEvent("Product Shared", prodViewedAction);
        } catch (Exception e) {

        }

    }

    /**
     * Uses the same facebook, google and other mapping as trackLogin, under the key Sign Up
     * Channel, and adds a Date. There is no try block.
     */
    public static void trackRegistration(String method) {
        String signUpMethod;
        if (TextUtils.isEmpty(method)) {
            signUpMethod = "";
        } else {
            if ("facebook".equalsIgnoreCase(method)) {
                signUpMethod = "Facebook";
            } else if ("google".equalsIgnoreCase(method)) {
                signUpMethod = "Google";
            } else {
                signUpMethod = "Email";
            }
        }
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
        prodViewedAction.put("Sign Up Channel", signUpMethod);
        cleverTapInstance.pushEvent("Completed Registration", prodViewedAction);

    }

    /**
     * Identifies the product by getUssid, as trackItemReturned does, but truncates Price to an
     * int: "₹799.90" gives 799. No quantity or total is computed.
     */
    public static void trackOrderTracking(OrderProduct orderProduct) {
        try {
            String productPrice = "";
            if (!TextUtils.isEmpty(orderProduct.getPrice())) {
                productPrice = orderProduct.getPrice();
            } else if (!TextUtils.isEmpty(orderProduct.getPriceValue())) {
                productPrice = orderProduct.getPriceValue();
            }
            // The rupee sign is stripped only when the string is non-empty. An empty price skips
            // parsing and gives 0.
            int sellingPrice = (int) ((productPrice != null && !TextUtils.isEmpty(productPrice)) ? Double.valueOf(productPrice.replace("₹", "")) : 0);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Date", GeneralUtils.getCurrentDateTime());
            prodViewedAction.put("Category Name", TextUtils.isEmpty(orderProduct.getProductCategoryName()) ? "NA" : orderProduct.getProductCategoryName());
            prodViewedAction.put("Category ID", !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "NA");
            prodViewedAction.put("Brand Name", orderProduct.getProductBrand());
            prodViewedAction.put("Product Name", orderProduct.getProductName());
            prodViewedAction.put("Product ID", orderProduct.getUssid());
            prodViewedAction.put("Price", sellingPrice);
            prodViewedAction.put("Screen Name", "Track Order");
            cleverTapInstance.pushEvent("Track Order", prodViewedAction);
        } catch (Exception e) {

        }

    }
}
