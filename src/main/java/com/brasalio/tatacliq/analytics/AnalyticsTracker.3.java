package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Builds analytics events. Each method fills a map of "tul.*" and "&&" keys and hands it on.
 * Exceptions raised while building or sending are caught inside each method and do not reach the
 * caller.
 */
public class AnalyticsTracker {

    /**
     * Lowercasing uses the device default locale. A null product code or name throws here and the
     * event is not sent. Example entry: "mp100;shirt;;;;eVar39=Serviceable".
     */
    public static void trackProductEmi(Context context, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable, String productCode, String categoryId, String productName, String bankName) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("&&products", productCode.toLowerCase() + ";" + productName.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.component.categoryID", categoryId);
            data.put("tul.booking.productEMIBank", bankName);
            data.put("tul.booking.productEMIClicks", "1");
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.o("Product EMI Interactions", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, a failure here is swallowed without printing a stack trace.
     */
    public static void trackLoginFailure(Context context, String screenNameOld, String sectionName, String loginType, String pageTypeOld, boolean isServiceable, String pageUrl, String pageTitle) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.login.failure", "1");
            data.put("tul.login.loginType", loginType);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.o("Login Failure", data);
        } catch (Exception e) {
        }

    }

    public static void trackCartCheckout(Context context, String screenName, String sectionName, String pageTitle, boolean isServiceable, Cart cart, String pageUrl,
                                         boolean isGiftCardAdded, boolean loggedIn, String orderId, String paymentMethod) {
        // The work runs on the shared AsyncTask pool after this method has returned, so the cart
        // is read later on another thread. Changes the caller makes to it after the call can show
        // up in the event. The body reads the captured cart, not the task argument.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {

                    HashMap<String, String> checkOutData = new HashMap<>();
                    StringBuilder productsData = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();
                    StringBuilder category = new StringBuilder();
                    StringBuilder category2 = new StringBuilder();
                    StringBuilder category3 = new StringBuilder();
                    StringBuilder brandName = new StringBuilder();
                    Integer totalDiscount = 0;

                    // Each product becomes one entry ending in ",". For example, quantity 2 at
                    // offer price "₹1299" gives "shirts;mp100;2;1299;event44=
                    // 0;eVar41=red|eVar67=M|eVar43=s1|eVar45=f1|eVar39=Serviceable,". A null cart
                    // or product list throws here, and the outer catch drops the whole event.
                    List<CartProduct> cartProducts = cart.getProducts();
                    for (CartProduct cartProduct : cartProducts) {

                        // A product whose data cannot be read is skipped
                        try {
                            String price = "";
                            // Logged-in users have no MRP fallback, so with none of the three set
                            // the price field stays empty. A null product throws on the first
                            // getter and is skipped by the catch below.
                            if (loggedIn) {

                                // Order of preference is cart-level discount, then offer price,
                                // then price. Only the first two have "₹" removed.
                                if (!TextUtils.isEmpty(cartProduct.getCartLevelDiscount())) {
                                    price = cartProduct.getCartLevelDiscount();
                                    price = price.replace("₹", "");
                                } else if (!TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                                    price = cartProduct.getOfferPrice();
                                    price = price.replace("₹", "");
                                } else if (!TextUtils.isEmpty(cartProduct.getPrice())) {
                                    price = cartProduct.getPrice();
                                }

                            } else {

                                // The guest branch checks for null, but a null product still fails
                                // when its entry is built below. It is skipped just as in the
                                // logged-in branch.
                                if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getCartLevelDiscount())) {
                                    price = cartProduct.getCartLevelDiscount();
                                    price = price.replace("₹", "");
                                } else if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                                    price = cartProduct.getOfferPrice();
                                    price = price.replace("₹", "");
                                } else if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getPrice())) {
                                    price = cartProduct.getPrice();
                                } else {
                                    // MRP is the last fallback, for guests only. Any failure
                                    // reading it leaves the price empty rather than dropping the
                                    // product.
                                    try {
                                        if (cartProduct != null && cartProduct.getPriceValue() != null && cartProduct.getPriceValue().getMrpPrice() != null && !TextUtils.isEmpty(cartProduct.getPriceValue().getMrpPrice().getFormattedValue())) {
                                            price = cartProduct.getPriceValue().getMrpPrice().getFormattedValue();
                                            price = price.replace("₹", "");
                                        }

                                    } catch (Exception ex) {
                                        price = "";
                                    }

                                }
                            }

                            // Here we are saving product data that this user have.
                            productsData.append(cartProduct.getProductCategoryName().toLowerCase() + ";"
                                    + cartProduct.getProductCode().toLowerCase() + ";"
                                    + (cartProduct.getQtySelectedByUser() != null ? cartProduct.getQtySelectedByUser()
                                    : "1") + ";" + price + ";event44= 0;eVar41="
                                    + (!TextUtils.isEmpty(cartProduct.getColor()) ? cartProduct.getColor() : "") + "|"
                                    + "eVar67=" + (!TextUtils.isEmpty(cartProduct.getSize()) ? cartProduct.getSize() : "") + "|"
                                    + "eVar43=" + cartProduct.getSellerId() + "|"
                                    + "eVar45=" + cartProduct.getFullfillmentType() + "|"
                                    + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");

                            // productsData already holds this product. An exception from here on
                            // leaves the product in productsData and categoryId but not in the
                            // category and brand lists, so their positions stop matching. A null
                            // entry in the category hierarchy is one such case.
                            categoryId.append(cartProduct.getProductCategoryId() + ",");
                            // Hierarchy levels 0, 1 and 2 feed category, category2 and category3.
                            // A missing level still appends ",", so every product keeps one slot
                            // per list. Example: product A with [Men, Shirts] and product B with
                            // no hierarchy give "Men,," -> "Men,", "Shirts,," -> "Shirts," and
                            // ",," -> "," once the trailing comma is cut.
                            String cat1 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                    GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) &&
                                    !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName())
                                    ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "") + ",";

                            String cat2 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                    GeneralUtils.isLessThan(1, cartProduct.getCategoryHierarchy().size()) &&
                                    !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(1).getCategoryName())
                                    ? cartProduct.getCategoryHierarchy().get(1).getCategoryName() : "") + ",";
                            String cat3 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                    GeneralUtils.isLessThan(2, cartProduct.getCategoryHierarchy().size()) &&
                                    !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(2).getCategoryName())
                                    ? cartProduct.getCategoryHierarchy().get(2).getCategoryName() : "") + ",";

                            category.append(cat1);
                            category2.append(cat2);
                            category3.append(cat3);

                            brandName.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand()
                                    : "") + ",");

                            // The cart-level discount is a string here, and Integer.valueOf throws
                            // NumberFormatException for values such as "50.00" or "₹50". The catch
                            // below swallows it, but by this line the product is already in every
                            // list, so only this sum misses it. A product-level discount, when not
                            // null, is taken ahead of the cart-level one.
                            totalDiscount += cartProduct.getProductLevelDiscount() != null ? cartProduct.getProductLevelDiscount() : cartProduct.getCartLevelDiscount() != null ? Integer.valueOf(cartProduct.getCartLevelDiscount()) : 0;
                        } catch (Exception ex) {
                        }
                    }

                    // Each entry ends with ",", so one trailing comma is cut. An empty cart leaves
                    // every list as "".
                    if (productsData.length() > 0 && productsData.toString().endsWith(",")) {
                        productsData.setLength(productsData.length() - 1);
                    }
                    if (categoryId.length() > 0 && categoryId.toString().endsWith(",")) {
                        categoryId.setLength(categoryId.length() - 1);
                    }
                    if (category.length() > 0 && category.toString().endsWith(",")) {
                        category.setLength(category.length() - 1);
                    }
                    if (category2.length() > 0 && category2.toString().endsWith(",")) {
                        category2.setLength(category2.length() - 1);
                    }
                    if (category3.length() > 0 && category3.toString().endsWith(",")) {
                        category3.setLength(category3.length() - 1);
                    }
                    if (brandName.length() > 0 && brandName.toString().endsWith(",")) {
                        brandName.setLength(brandName.length() - 1);
                    }

                    // event44 is set here for the whole event and also appears in each product
                    // entry with the value 0.
                    checkOutData.put("&&events", "event44");
                    checkOutData.put("&&products", productsData.toString().replaceAll(",$", ""));
                    checkOutData.put("tul.component.categoryID", categoryId.toString());
                    checkOutData.put("tul.brand.brandName", brandName.toString());
                    checkOutData.put("tul.booking.paymentMethod", paymentMethod);
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    checkOutData.put("tul.booking.totalDiscountAmt", cart.getDiscountPrice());
                    checkOutData.put("tul.booking.orderID", orderId);
                    checkOutData.put("tul.booking.orderConfirmation", "1");
                    checkOutData.put("tul.event.checkout.paymentSuccess", "1");

                    if (isGiftCardAdded) {
                        addGiftCodeDetails("", checkOutData);
                    }

                    // The confirmation goes out through trackPlpPageView with page type "checkout"
                    // and the three category lists built above, not through trackScreenBase.
                    trackPlpPageView(context, screenName, sectionName, "checkout", category.toString(), category2.toString(), category3.toString(), "", pageUrl, pageTitle, isServiceable, checkOutData, "", false);

                    productsData.setLength(0);
                    category.setLength(0);
                    category2.setLength(0);
                    category3.setLength(0);
                    categoryId.setLength(0);
                    brandName.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }

    public static void trackUpiAddNewId(Context context, String screenNameOld, String sectionName) {

        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.upiAddanewUPIID", "1");
            // This UPI event always passes true for serviceability. The "saved_pin_code" value is
            // read from preferences on each call.
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.o("Add a new UPI ID Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackSelfserveContinue(Context context, String selectedTopic, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable) {

        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.selfserveContinueClick", selectedTopic);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.o("selfserve Continue button", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackSignupStart(Context context, String signInMethod, String screenNameOld, String sectionName,
                                        String pageTypeOld, boolean isServiceable, String pageUrl, String pageTitle, HashMap<String, String> moreData) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.ModalPageViews", "1");
            data.put("tul.component.MNLModal.Name", signInMethod);
            // moreData is added after the fixed keys, so an entry with the same key replaces the
            // value set above.
            if (null != moreData && moreData.size() > 0) {
                data.putAll(moreData);
            }
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.o("Track Signup Starts", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOrderCheckout(Context context, String screenName, String sectionName, String pageTitle, boolean isServiceable, Order order, String pageUrl, boolean isGiftCardAdded, boolean loggedIn) {

        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {

                    HashMap<String, String> checkOutData = new HashMap<>();
                    StringBuilder productsData = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();
                    StringBuilder category = new StringBuilder();
                    StringBuilder category2 = new StringBuilder();
                    StringBuilder category3 = new StringBuilder();
                    StringBuilder brandName = new StringBuilder();

                    List<OrderProduct> orderProducts = order.getProducts();
                    // There is no per-product try here. One product with a null category name or
                    // product code fails the whole order event, and the outer catch drops it.
                    for (OrderProduct cartProduct : orderProducts) {

                        String price = "";
                        if (!loggedIn) {


                            // Guests use the price value with "₹" removed, while logged-in users
                            // use the price as it is. If the chosen one is empty, the price field
                            // stays empty.
                            if (!TextUtils.isEmpty(cartProduct.getPriceValue())) {
                                price = cartProduct.getPriceValue();
                                price = price.replace("₹", "");
                            }
                        } else {
                            if (!TextUtils.isEmpty(cartProduct.getPrice())) {
                                price = cartProduct.getPrice();
                            }
                        }

                        // Here we are saving product data that this user have.
                        productsData.append(cartProduct.getProductCategoryName().toLowerCase() + ";"
                                + cartProduct.getProductCode().toLowerCase() + ";"
                                + (cartProduct.getQuantity() != null ? cartProduct.getQuantity()
                                : "1") + ";" + price + ";event44= 0;eVar41="
                                + (!TextUtils.isEmpty(cartProduct.getProductColourCode()) ? cartProduct.getProductColourCode() : "") + "|"
                                + "eVar67=" + cartProduct.getProductSize() + "|"
                                + "eVar43=" + cartProduct.getSellerID() + "|"
                                + "eVar45=" + cartProduct.getFulfillment() + "|"
                                + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");

                        categoryId.append(cartProduct.getProductCategoryId() + ",");

                        String cat1 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) &&
                                !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName())
                                ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "") + ",";

                        String cat2 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                GeneralUtils.isLessThan(1, cartProduct.getCategoryHierarchy().size()) &&
                                !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(1).getCategoryName())
                                ? cartProduct.getCategoryHierarchy().get(1).getCategoryName() : "") + ",";
                        String cat3 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) &&
                                GeneralUtils.isLessThan(2, cartProduct.getCategoryHierarchy().size()) &&
                                !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(2).getCategoryName())
                                ? cartProduct.getCategoryHierarchy().get(2).getCategoryName() : "") + ",";

                        category.append(cat1);
                        category2.append(cat2);
                        category3.append(cat3);
                        brandName.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand()
                                : "") + ",");
                    }

                    if (productsData.length() > 0 && productsData.toString().endsWith(",")) {
                        productsData.setLength(productsData.length() - 1);
                    }
                    if (categoryId.length() > 0 && categoryId.toString().endsWith(",")) {
                        categoryId.setLength(categoryId.length() - 1);
                    }
                    if (category.length() > 0 && category.toString().endsWith(",")) {
                        category.setLength(category.length() - 1);
                    }
                    if (category2.length() > 0 && category2.toString().endsWith(",")) {
                        category2.setLength(category2.length() - 1);
                    }
                    if (category3.length() > 0 && category3.toString().endsWith(",")) {
                        category3.setLength(category3.length() - 1);
                    }
                    if (brandName.length() > 0 && brandName.toString().endsWith(",")) {
                        brandName.setLength(brandName.length() - 1);
                    }

                    checkOutData.put("&&events", "event44");
                    checkOutData.put("&&products", productsData.toString().replaceAll(",$", ""));
                    checkOutData.put("tul.component.categoryID", categoryId.toString());
                    checkOutData.put("tul.brand.brandName", brandName.toString());
                    // Payment method and discount come from the order itself. trackCartCheckout
                    // takes them from its arguments and the cart instead.
                    checkOutData.put("tul.booking.paymentMethod", order.getPaymentMethod());
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    checkOutData.put("tul.booking.totalDiscountAmt", order.getDiscountPrice());
                    // Prefers the order reference number, then the order ID. With both null or
                    // empty, an empty ID is sent.
                    checkOutData.put("tul.booking.orderID", order.getOrderRefNo() != null && !TextUtils.isEmpty(order.getOrderRefNo()) ? order.getOrderRefNo() : order.getOrderId() != null && !TextUtils.isEmpty(order.getOrderId()) ? order.getOrderId() : "");
                    checkOutData.put("tul.booking.orderConfirmation", "1");
                    checkOutData.put("tul.event.checkout.paymentSuccess", "1");

                    if (isGiftCardAdded) {
                        addGiftCodeDetails("", checkOutData);
                    }
                    trackPlpPageView(context, screenName, sectionName, "checkout", category.toString(), category2.toString(), category3.toString(), "", pageUrl, pageTitle, isServiceable, checkOutData, "", false);

                    productsData.setLength(0);
                    category.setLength(0);
                    category2.setLength(0);
                    category3.setLength(0);
                    categoryId.setLength(0);
                    brandName.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, order);
    }

    /**
     * The status string is sent as given, with no check on its value.
     */
    public static void trackUpiVerify(Context context, String screenNameOld, String sectionName, String isSuccess) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.variable.upiStatus", isSuccess);
            data.put("tul.event.upiVerify", "1");
            // As with the add-ID event, serviceability is always true and the stored
            // "saved_pin_code" value is read on each call.
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.o("UPI Verify Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelfserveTopicSelection(Context context, String eventValue, String selectedTopic, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable) {

        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.component.selfserve.topic", selectedTopic);
            data.put("tul.event.selfserveTopicSelection", eventValue);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.o("Selfserve topic selection", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Context is the last parameter here, unlike in the other methods. The checkout-login key is
     * added only for logins made during checkout, and the category arguments are sent empty.
     */
    public static void trackLoginSuccess(String screenName, String sectionName, String customerId, String loginType, String pageTitle, boolean isServiceable, String pageType, String pageUrl, boolean isCheckoutLogin, Context mContext) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.login.success", "1");
            data.put("tul.user.customerID", customerId);
            data.put("tul.login.loginType", loginType);
            if (isCheckoutLogin) {
                data.put("tul.event.checkout.login", "1");
            }
            trackPlpPageView(mContext, screenName, sectionName, pageType, "", "", "", "", pageUrl, pageTitle, isServiceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOrderFailure(Context context, String screenName, String sectionName, String pageType, boolean isServiceable, Cart cart, String msg, String paymentMethod, String retryOption) {
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {

                    HashMap<String, String> checkOutData = new HashMap<>();
                    StringBuilder productsData = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();
                    StringBuilder brandName = new StringBuilder();
                    // A null cart, or one without products, still sends the failure event, with
                    // empty products, category ID and brand values. Each entry carries only
                    // category name, product code and serviceability, e.g.
                    // "shirts;mp100;;;;eVar39=Non Serviceable".
                    if (cart != null && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {

                        List<CartProduct> cartProducts = cart.getProducts();

                        for (CartProduct cartProduct : cartProducts) {
                            // Here we are saving product data that this user have.
                            productsData.append(cartProduct.getProductCategoryName().toLowerCase() + ";"
                                    + cartProduct.getProductCode().toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");
                            categoryId.append(cartProduct.getProductCategoryId() + ",");
                            brandName.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand()
                                    : "") + ",");
                        }
                    }
                    if (productsData.length() > 0 && productsData.toString().endsWith(",")) {
                        productsData.setLength(productsData.length() - 1);
                    }
                    if (categoryId.length() > 0 && categoryId.toString().endsWith(",")) {
                        categoryId.setLength(categoryId.length() - 1);
                    }
                    if (brandName.length() > 0 && brandName.toString().endsWith(",")) {
                        brandName.setLength(brandName.length() - 1);
                    }
                    checkOutData.put("&&products", productsData.toString().replaceAll(",$", ""));
                    checkOutData.put("tul.component.categoryID", categoryId.toString());
                    checkOutData.put("tul.brand.brandName", brandName.toString());
                    checkOutData.put("tul.booking.paymentMethod", paymentMethod);
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    checkOutData.put("tul.booking.orderFailureReason", msg);
                    checkOutData.put("tul.booking.orderFailure", "1");


                    // Unlike the checkout events, the failure goes through trackScreenBase and is
                    // then passed to MobileCore.o under the name "Order Failure".
                    trackScreenBase(context, screenName, sectionName, pageType, isServiceable, checkOutData);
                    MobileCore.o("Order Failure", checkOutData);

                    productsData.setLength(0);
                    categoryId.setLength(0);
                    brandName.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    public static void trackWishlistAddToCart(Context context, String screenNameOld, String pageName, String pageTypeOld, boolean isServiceable, String productCode, String productName, String brandName, String categoryId) {

        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("&&products", productCode.toLowerCase() + ";" + productName.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.brand.brandName", brandName);
            // The lowercased category ID fills category 1 and the product code fills category 3;
            // categories 2 and 4 are sent empty. A null category ID or product code throws, and
            // nothing is sent.
            data.put("tul.variable.productCategory1", categoryId.toLowerCase());
            data.put("tul.variable.productCategory2", "");
            data.put("tul.variable.productCategory3", productCode.toLowerCase());
            data.put("tul.variable.productCategory4", "");
            data.put("tul.event.wishlistCartAdd", "1");
            trackScreenBase(context, screenNameOld, pageName, pageTypeOld, isServiceable, data);
            MobileCore.o("wishlist - add to cart", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
