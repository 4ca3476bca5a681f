package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import java.util.HashMap;

/**
 * Static helpers, one for each tracked user action. Each one fills a string map, passes it through
 * trackScreenBase and then to MobileCore.o with an action name. Every method catches Exception and
 * prints it, so a throw before MobileCore.o means the action is not tracked and the caller never
 * sees the error.
 */
public class AnalyticsTracker {

    //region TRACK EXCHANGE ALLOW ACCESS

    public static void trackExchangeAllowAccess(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable,
            String action) {
        try {
            HashMap<String, String> data = new HashMap<>(1);

            // The event keys are put after trackScreenBase returns, so it is called with a map
            // that lacks them, and they replace any same-named key already in the map.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.pdp.exchangeAllowAccess", "1");

            data.put("tul.component.exchange.message", action);

            MobileCore.o("Allow Access", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TRACK BANK OFFERS CLICK PDP
    public static void trackBankOffersClick(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.checkout.bankOffers", "1");

            // The event key is already in the map when trackScreenBase receives it.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("bank offers click", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region trackProductDescriptionClick
    public static void trackProductDescriptionClick(Context cxt,
                                                    String pageName,
                                                    String pageType,
                                                    String pageSection,
                                                    boolean isServiceable,
                                                    String view,
                                                    String screenDepth,
                                                    String imageScrollNumber,
                                                    int action,
                                                    String productId,
                                                    String categoryName, String categoryL3,
                                                    HashMap<String, String> extraData) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            // This builds "product;category;;;;eVar39=..." with the first two parts in lower case.
            // For example, productId "P100", categoryL3 "Shirts" and isServiceable true give
            // "p100;shirts;;;;eVar39=Serviceable". A null productId or categoryL3 throws and no
            // event is tracked.
            data.put("&&products", productId.toLowerCase() +
                    ";" + categoryL3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));

            data.put("tul.component.categoryID", categoryName);
            // The description keys are added only for a non-empty view name. The other keys are
            // sent every time.
            if (!TextUtils.isEmpty(view)) {
                data.put("tul.booking.productDescriptionClicks", "1");
                data.put("tul.component.PDP.descriptionName", view);
            }
            data.put("tul.variable.screenDepth", screenDepth);
            data.put("tul.event.screenDepth", "1");
            data.put("tul.component.PDP.absoluteImageScrolled", imageScrollNumber);
            // 1 = added to wishlist, 2 = removed from wishlist
            if (action == 1) {
                data.put("tul.booking.addtoWishlist", "1");
            } else if (action == 2) {
                data.put("tul.booking.removeWishlist", "1");
            }
            // Entries from extraData replace any same-named keys put above. trackScreenBase still
            // runs after them.
            if (extraData != null && extraData.size() > 0) {
                data.putAll(extraData);
            }
            trackScreenBase(cxt, pageName, pageType, pageSection,
                    isServiceable, data);
            MobileCore.o("Product Description Clicks", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region TUL_EVENT_NULL_SEARCH_RESULT
    public static void trackNullSearchResult(Context cxt,
                                             String pageName,
                                             String pageType,
                                             String pageSection, boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.nullSearchResult", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("Null Search Results", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_EXCHANGE_MODAL_VERIFY

    public static void trackExchangeModelVerify(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable,
            String imei) {
        try {

            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event keys are put, as in trackExchangeAllowAccess.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.ExchangeModalVerify", "1");

            data.put("tul.component.exchange.Imei.Status", imei);

            MobileCore.o("exchange Model Verify", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_BUY_GIFT_CARD

    public static void trackBuyGiftCard(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {

            final HashMap<String, String> data = new HashMap<>(1);

            data.put("tul.event.buyGiftCard", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("Buy Gift Card", data);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
    // endregion

    //region trackSimilarProductClick
    public static void trackSimilarProductClick(Context cxt,
                                                String pageName,
                                                String pageType,
                                                String pageSection,
                                                boolean isServiceable,
                                                String productId,
                                                String categoryId, String categoryL3,
                                                String brandName) {
        try {
            final HashMap<String, String> data = new HashMap<>();

            data.put("&&products", productId.toLowerCase() +
                    ";" + categoryL3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));


            data.put("tul.component.categoryID", categoryId);
            data.put("tul.brand.brandName", brandName);
            data.put("tul.booking.pdpsimilarClicks", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection,
                    isServiceable, data);
            MobileCore.o("Similar Product Clicks", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_PDP_SPRING_SUMMER_IMAGE_CLICK
    public static void trackPdpSpringSummerImageClick(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.pdpSpringSummerImageClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("PDP Spring Summer Image Click", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_CART_EXCHANGE_VIEW_LESS
    public static void trackCartExchangeViewLess(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.CartExchangeViewLess", "1");
            MobileCore.o("cart Exchange View Less", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region TUL_EVENT_CONTINUE_SHOPPING
    public static void trackContinueShopping(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.cart.contShoppingClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("continue shopping clicks", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_BUY_GIFT_CARD_SUBMIT

    public static void trackBuyGiftCardSubmit(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.buyGiftCard.submit", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.o("Buy Gift Card submit", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region validateNotEmpty
    public static void validateNotEmpty(String exchangeModalNumber, Context cxt,
                                        String pageName,
                                        String pageType,
                                        String pageSection,
                                        boolean isServiceable) {
        try {
            // the result is not used; nothing is tracked here
            TextUtils.isEmpty(exchangeModalNumber);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region trackOrderCancellation
    public static void trackOrderCancellation(
            String category3,
            String productId,
            String cancellationReason,
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(3);

            // productId, category3 and cancellationReason are lower-cased, so a null in any of
            // them throws and no event is tracked.
            data.put("&&products", productId.toLowerCase() +
                    ";" + category3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.event.myacc.orderCancel", "1");

            data.put("tul.page.myacc.orderCancelReason", cancellationReason.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.o("order cancellations", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_CART_EXCHANGE_VIEW_MORE

    public static void trackCartExchangeViewMore(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {

        try {
            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.CartExchangeViewMore", "1");

            MobileCore.o("cart Exchange View More", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_CART_EXCHANGE_WITHOUT_CONTINUE
    public static void trackCartExchangeWithoutContinue(Context cxt, String
            pageName,
                                                        String pageType,
                                                        String pageSection,
                                                        boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.CartExchangeWithoutContinue", "1");
            MobileCore.o("cart Exchange Without Countinue", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_CUSTOMER_LTV
    public static void trackCustomerLifetimeValue(Context cxt,
                                                  String pageName,
                                                  String pageType,
                                                  String totalNumberOrder,
                                                  String lastPurchaseDate,
                                                  String purchaseBucketing) {
        try {
            final HashMap<String, String> data = new HashMap<>(4);

            data.put("tul.component.lastPurchaseDate", lastPurchaseDate);
            data.put("tul.component.totalNumberOrder", totalNumberOrder);
            data.put("tul.component.purchaseBuckting", purchaseBucketing);

            // The saved pin code is passed as the page section, with "110001" when none is saved.
            // Serviceability is always passed as false.
            trackScreenBase(cxt, pageName, pageType,
                    AppPreferences.getInstance(cxt).getString("saved_pin_code", "110001"), false, data);
            MobileCore.o("customer LTV", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    //endregion

    //region TUL_EVENT_MODALOFRETURNCLICK

    public static void trackModeOfReturn(String modeOfReturn, String modeOfRefundPincode,
                                         Context cxt,
                                         String pageName,
                                         String pageType,
                                         String pageSection,
                                         boolean isServiceable) {
        try {

            final HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.rrjModeOfReturnClick", "1");
            data.put("tul.component.modeOfReturn", modeOfReturn);
            data.put("tul.component.refundAddressPincode", modeOfRefundPincode);

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            // The action name is shared with trackModeOfRefund, and the event key is what differs.
            MobileCore.o("Mode of Refund", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    // endregion
    
    //region trackOrderReturn
    public static void trackOrderReturn(
            String category3,
            String productId,
            String returnReason,
            String returnMode,
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {

            final HashMap<String, String> data = new HashMap<>(4);

            // productId, category3, returnReason and returnMode are lower-cased, so a null in any
            // of them throws and no event is tracked.
            data.put("&&products", productId.toLowerCase() +
                    ";" + category3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.event.myacc.orderReturn", "1");

            data.put("tul.page.myacc.orderReturnReason", returnReason.toLowerCase());
            data.put("tul.page.myacc.orderReturnMode", returnMode.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("order returns", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region TUL_EVENT_CART_EXCHANGE_CHECKOUT
    public static void trackCartExchangeCheckout(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.CartExchangeCheckout", "1");
            MobileCore.o("cart Exchange Checkout", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region CALL CUSTOMER CARE EVENT
    public static void trackCallCustomerCare(Context cxt,
                                             String pageName,
                                             String pageType,
                                             String pageSection,
                                             boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.callCustomerCare", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.o("call customer care", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    //endregion

    // region TRACK RETURN RFJ REASON CLICK

    public static void trackReturnReasonClick(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);

            data.put("tul.event.rrjReturnReasonClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("Return Reason Click", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region ADD TO CART EVENT
    public static void trackAddToCart(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, String productId, String categoryID, String category3, String couponValue, String color, String size, String sellerId, String fulfillmentType, boolean isCartClicked, String brandName, String category1, String category2, String category3Post, String category4, String buttonName) {
        try {
            // Example: productId "P1", category3 "Shirts", couponValue "100", color "Red", size
            // "M", sellerId "S1", fulfillmentType "F" and isServiceable true give
            // "p1;shirts;;;event44=100;eVar41=Red|eVar67=M|eVar43=S1|eVar45=F|eVar39=Serviceable".
            // Only the first two parts are lower-cased.
            String productPost = productId.toLowerCase()
                    + ";"
                    + category3.toLowerCase()
                    + ";;;event44="
                    + couponValue
                    + ";eVar41="
                    + color + "|"
                    + "eVar67="
                    + size
                    + "|eVar43="
                    + sellerId
                    + "|eVar45="
                    + fulfillmentType + "|"
                    + "eVar39="
                    + (isServiceable ? "Serviceable"
                    : "Non Serviceable");

            final HashMap<String, String> productDataMap = new HashMap<>();

            productDataMap.put("&&events", "event44");
            productDataMap.put("&&products", productPost);
            productDataMap.put("tul.component.categoryID", categoryID);
            productDataMap.put("tul.brand.brandName", brandName);
            // All four category arguments must be non-null, because toLowerCase on a null one
            // throws and the catch drops the event.
            productDataMap.put("tul.variable.productCategory1", category1.toLowerCase());
            productDataMap.put("tul.variable.productCategory2", category2.toLowerCase());
            productDataMap.put("tul.variable.productCategory3", category3Post.toLowerCase());
            productDataMap.put("tul.variable.productCategory4", category4.toLowerCase());
            productDataMap.put("tul.booking.addtoCart", "1");

            // The key is always present. When the cart was not clicked its value is the empty
            // string, not a missing key.
            productDataMap.put("tul.booking.cartOpen", isCartClicked ? "1" : "");

            // The CTA key is added only for a non-empty button name.
            if (!TextUtils.isEmpty(buttonName)) {
                productDataMap.put("tul.cta.ctaICID2", buttonName);
            }

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, productDataMap);
            MobileCore.o("Add to Cart", productDataMap);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    // endregion

    //region TUL_EVENT_OC_CHANGE_ACCOUNT

    public static void trackOcChangeAccount(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.OcChangeAccount", "1");

            MobileCore.o("OC Change Account", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region CHECKOUT INITIATED EVENT
    public static void trackCheckoutInitiated(Context cxt,
                                              String pageName,
                                              String pageType,
                                              String pageSection,
                                              final boolean isServiceable, final Cart getCartData) {

        // The event is built on a pool thread, so this method returns before the cart is read. Its
        // order relative to events tracked afterwards on the calling thread is not fixed. The body
        // reads the captured getCartData, not the argument handed to executeOnExecutor.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {
                    final HashMap<String, String> data = new HashMap<>();

                    data.put("&&events", "event44");

                    final StringBuilder strProducts = new StringBuilder();
                    final StringBuilder strCategoryIds = new StringBuilder();
                    final StringBuilder strProductBrands = new StringBuilder();
                    final StringBuilder strCategory1 = new StringBuilder();
                    final StringBuilder strCategory2 = new StringBuilder();
                    final StringBuilder strCategory3 = new StringBuilder();

                    int numberOfGstProduct = 0;
                    // A null product list throws here and drops the whole event.
                    for (final CartProduct cartProduct : getCartData.getProducts()) {

                        // Products with GST invoicing are counted and sent as a decimal string,
                        // which is "0" for an empty cart.
                        if (cartProduct.isGstinvoicingAvailable()) {
                            numberOfGstProduct++;
                        }

                        // products
                        int discount = 0;

                        // With no price the discount stays 0 and the offer price is never read.
                        if (cartProduct.getPrice() != null) {
                            // Discount is the list price minus the offer price, truncated toward
                            // zero by the int cast, and it is 0 when there is no offer price. For
                            // example "1299.00" and "999.50" give 299.5, which is sent as 299. A
                            // price that Double.parseDouble rejects throws, and the catch then
                            // drops the whole event, not just this product.
                            discount = (int) (Double.parseDouble(cartProduct.getPrice())
                                    - Double.parseDouble(
                                    cartProduct.getOfferPrice() != null
                                            ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }

                        // Each entry ends in a comma that separates it from the next product, and
                        // the last comma is cut off after the loop. In this string the category
                        // name comes first and the product code second.
                        strProducts.append(
                                cartProduct.getProductCategoryName().toLowerCase() + ";" +
                                        cartProduct.getProductCode().toLowerCase()
                                        + ";;;event44=" +
                                        discount
                                        + ";eVar41=" + cartProduct.getColor()
                                        + "|eVar67=" + cartProduct.getSize()
                                        + "|eVar43=" + cartProduct.getSellerId()
                                        + "|eVar45=" + cartProduct.getFullfillmentType()
                                        + "|eVar39=" + ((isServiceable) ? "Serviceable" : "Non Serviceable") + ",");

                        strCategoryIds.append(cartProduct.getProductCategoryId() + ",");

                        //Product brand
                        strProductBrands.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand() : "") + ",");

                        //Category L One
                        String category1 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "";
                        // The comma is added even when the name is empty, so every product keeps
                        // one slot in each category list and the lists line up with the products
                        // string. Two products where only the first has a level-one name give
                        // "Men,,", which the trim after the loop turns into "Men,".
                        category1 = category1 + ",";

                        //Category L Two
                        String category2 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(1).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(1).getCategoryName() : "";
                        category2 = category2 + ",";

                        //Category L Three
                        String category3 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(2).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(2).getCategoryName() : "";
                        category3 = category3 + ",";

                        strCategory1.append(category1);
                        strCategory2.append(category2);
                        strCategory3.append(category3);

                    }
                    // Only one trailing comma is removed from each list, so an empty last entry
                    // still shows as a trailing comma. For an empty cart every list stays empty
                    // and is sent as an empty string.
                    if (strProducts.length() > 0 && strProducts.toString().endsWith(","))
                        strProducts.setLength(strProducts.length() - 1);
                    if (strCategoryIds.length() > 0 && strCategoryIds.toString().endsWith(","))
                        strCategoryIds.setLength(strCategoryIds.length() - 1);
                    if (strProductBrands.length() > 0 && strProductBrands.toString().endsWith(","))
                        strProductBrands.setLength(strProductBrands.length() - 1);
                    if (strCategory1.length() > 0 && strCategory1.toString().endsWith(","))
                        strCategory1.setLength(strCategory1.length() - 1);
                    if (strCategory2.length() > 0 && strCategory2.toString().endsWith(","))
                        strCategory2.setLength(strCategory2.length() - 1);
                    if (strCategory3.length() > 0 && strCategory3.toString().endsWith(","))
                        strCategory3.setLength(strCategory3.length() - 1);

                    data.put("&&products", strProducts.toString().replaceAll(",$", ""));
                    data.put("tul.component.categoryID", strCategoryIds.toString());
                    data.put("tul.brand.brandName", strProductBrands.toString());

                    data.put("tul.booking.checkout", "1");

                    data.put("tul.variable.productCategory1", strCategory1.toString());
                    data.put("tul.variable.productCategory2", strCategory2.toString());
                    data.put("tul.variable.productCategory3", strCategory3.toString());
                    // Level four is always sent empty for checkout.
                    data.put("tul.variable.productCategory4", "");

                    data.put("numberOfGstProduct", String.valueOf(numberOfGstProduct));

                    trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
                    MobileCore.o("Checkout Inititated", data);

                    strProducts.setLength(0);
                    strCategoryIds.setLength(0);
                    strProductBrands.setLength(0);
                    strCategory1.setLength(0);
                    strCategory2.setLength(0);
                    strCategory3.setLength(0);
                } catch (Exception exc) {

                    // Any failure ends here on the pool thread, including a null category name or
                    // product code or an unparsable price, and nothing reaches MobileCore.o.
                    exc.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCartData);

    }

    // endregion

    //region MODE OF REFUND AND BUY NOW EVENTS
    public static void trackModeOfRefund(String returnModeClick, Context cxt,
                                         String pageName,
                                         String pageType,
                                         String pageSection,
                                         boolean isServiceable) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.rrjModeOfRefundClick", "1");
            data.put("tul.component.modeOfRefund", returnModeClick);
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            // The action name is the same one trackModeOfReturn uses, so only the event key tells
            // the two apart.
            MobileCore.o("Mode of Refund", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    public static void trackBuyNow(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, String productId, String categoryID, String category3, String couponValue, String color, String size, String sellerId, String fulfillmentType, String brandName, String category1, String category2, String category3Post, String category4) {
        try {
            // Unlike trackAddToCart, eVar39 follows the coupon value directly here and the
            // fulfilment type comes last.
            String productPost = productId.toLowerCase()
                    + ";"
                    + category3.toLowerCase()
                    + ";;;event44="
                    + couponValue
                    + ";eVar39="
                    + (isServiceable ? "Serviceable"
                    : "Non Serviceable") + "|"
                    + "eVar41="
                    + color + "|"
                    + "eVar67="
                    + size
                    + "|eVar43="
                    + sellerId
                    + "|eVar45="
                    + fulfillmentType;

            final HashMap<String, String> data = new HashMap<>();

            data.put("&&events", "event44");
            data.put("&&products", productPost);
            data.put("tul.component.categoryID", categoryID);
            data.put("tul.brand.brandName", brandName);
            data.put("tul.booking.buyNow", "1");

            data.put("tul.variable.productCategory1", category1.toLowerCase());
            data.put("tul.variable.productCategory2", category2.toLowerCase());
            data.put("tul.variable.productCategory3", category3Post.toLowerCase());
            data.put("tul.variable.productCategory4", category4.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.o("Buy Now", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    // endregion

    // region TUL_EVENT_EXCHANGE_MODAL_CHANGE
    public static void trackExchangeModelChange(
            Context cxt,
            String pageName,
            String pageType,
            String pageSection,
            boolean isServiceable) {
        try {

            final HashMap<String, String> data = new HashMap<>(1);

            // trackScreenBase runs before the event key is put, so the key replaces any same-named
            // entry.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.ExchangeModalChange", "1");

            MobileCore.o("exchange Model Change", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region trackCouponApplied
    public static void trackCouponApplied(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, Cart cartData, boolean isCouponApplied, String couponCode) {
        // The product and category-id strings follow the same rules as in trackCheckoutInitiated.
        // They are built synchronously on the calling thread, and no brand or category-level lists
        // are added.
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("&&events", "event44");
            final StringBuilder strProducts = new StringBuilder();
            final StringBuilder strCategoryIds = new StringBuilder();

            for (final CartProduct cartProduct : cartData.getProducts()) {
                // products
                int discount = 0;

                // The discount rule matches checkout: list price minus offer price, truncated to
                // an int, and 0 when the price is null. An unparsable price drops the event.
                if (cartProduct.getPrice() != null) {
                    discount = (int) (Double.parseDouble(cartProduct.getPrice())
                            - Double.parseDouble(
                            cartProduct.getOfferPrice() != null
                                    ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                }

                strProducts.append(
                        cartProduct.getProductCategoryName().toLowerCase() + ";" +
                                cartProduct.getProductCode().toLowerCase()
                                + ";;;event44=" +
                                discount
                                + ";eVar41=" + cartProduct.getColor()
                                + "|eVar67=" + cartProduct.getSize()
                                + "|eVar43=" + cartProduct.getSellerId()
                                + "|eVar45=" + cartProduct.getFullfillmentType()
                                + "|eVar39=" + ((isServiceable) ? "Serviceable" : "Non Serviceable") + ",");

                strCategoryIds.append(cartProduct.getProductCategoryId() + ",");

            }
            if (strProducts.length() > 0 && strProducts.toString().endsWith(","))
                strProducts.setLength(strProducts.length() - 1);
            if (strCategoryIds.length() > 0 && strCategoryIds.toString().endsWith(","))
                strCategoryIds.setLength(strCategoryIds.length() - 1);

            data.put("&&products", strProducts.toString().replaceAll(",$", ""));
            data.put("tul.component.categoryID", strCategoryIds.toString());

            // The status is "Pass" or "Fail". The coupon code is sent as given, even when it is
            // empty.
            data.put("tul.booking.couponStatus", isCouponApplied ? "Pass" : "Fail");
            data.put("tul.booking.couponCode", couponCode);
            data.put("tul.booking.couponApplied", "1");
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.o("Coupon Applied", data);

            strProducts.setLength(0);
            strCategoryIds.setLength(0);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

}
