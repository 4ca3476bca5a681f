package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.ProductPrice;
import java.util.HashMap;

/**
 * These static helpers each fill a fresh String-to-String map for one user action. Every body
 * catches Exception and only prints it, so a bad argument never reaches the caller: that one event
 * is simply not built.
 */
public class AnalyticsTracker {


    /**
     * Keys beginning with "&&" name Adobe Analytics variables directly instead of context data.
     * Every numeric product event written into a products string, such as event44=..., must also
     * be listed under this key.
     */
    private static final String EVENT = "&&events";

    /**
     * The value follows the Adobe products syntax:
     * category;product;quantity;price;events;merchandising eVars. Several products are joined with
     * ",", and several eVars with "|". A ";", "," or "|" inside a model value shifts every field
     * after it, because no value is escaped.
     */
    private static final String PRODUCT_COMPONENT = "&&products";
    private static final String COMPONENT_CATEGORY_ID = "tul.component.categoryID";

    private static final String PRODUCT_ADOBE_SCREEN_NAME = "tul.variable.screenName";

    private static final String BRAND_NAME = "tul.brand.brandName";
    private static final String BRAND_OPTION_CLICK = "tul.event.brandOptionClick";
    private static final String BRAND_OPTION_NAME = "tul.component.brand.option.name";
    private static final String PAGE_MENU_TAB_NAME = "tul.component.menu.tab.name";

    private static final String ERROR_TYPE = "tul.error.errorType";
    private static final String ERROR_NAME = "tul.error.errorName";
    private static final String ERROR_API_NAME = "tul.error.APIName";
    private static final String ERROR_STATUS = "tul.error.Status";

    private static final String BOOKING_PRODUCT_CART_VIEW_DETAILS = "tul.booking.cartViewDetails";
    private static final String BOOKING_PRODUCT_REMOVE = "tul.booking.prodRemove";
    private static final String BOOKING_PRODUCT_SAVE = "tul.booking.prodSave";
    private static final String BOOKING_PRODUCT_EMI_BANK = "tul.booking.productEMIBank";
    private static final String BOOKING_CHECKOUT_DELIVERY = "tul.booking.checkoutDelivery";
    private static final String BOOKING_CHECKOUT_ADDRESS_CONFIRMATION = "tul.booking.checkoutAddressConfirmation";
    private static final String BOOKING_CHECKOUT_PICKUP = "tul.event.checkout.selectStore";

    private static final String COMPONENT_CHECKOUT_TENURE_VALUE = "tul.component.checkoutTenureValue";
    private static final String COMPONENT_CHECKOUT_SELECTED_BANKNAME = "tul.component.checkoutSelectedBankName";
    private static final String COMPONENT_CHECKOUT_SELECTED_OPTION_NAME = "tul.component.checkoutSelectedOptionName";
    private static final String EVENT_CHECKOUT_EMI_PAY_NOW_CLICK = "tul.event.checkoutEMIPayNowClick";
    private static final String EVENT_CHECKOUT_CLIQPIQ_CONTINUE = "tul.event.checkout.CliqPiqContinue";
    private static final String EVENT_CHECKOUT_CLIQPIQ_OPTION = "tul.event.checkout.CliqPiqOption";
    private static final String EVENT_DIRECT_BANKOFFER = "tul.event.directBankOffer";

    private static final String EVENT_PLP_ADDWISHLIST = "tul.event.plpAddToWishList";
    private static final String EVENT_PLP_DELETEWISHLIST = "tul.event.plpdeleteToWishList";

    private static final String EVENT_PDP_SIZE_GUIDE = "tul.event.pdp.sizeGuide";
    private static final String PAGE_PDP_PROD_VIDEO_NAME = "tul.page.pdp.prodVideoName";
    private static final String EVENT_PDP_PROD_VIDEO_PLAY = "tul.event.pdp.prodVideoPlay";
    private static final String EVENT_PDP_PICKUP_OPTIONS = "tul.event.pdp.pickupOptions";
    private static final String EVENT_EXCHANGE_ENTER_MANUALLY = "tul.event.pdp.exchangeEnterManually";
    private static final String EVENT_FAQ_CLICK = "tul.event.faqClick";
    private static final String PRODUCT_BUNDLE_OFFER_CLICK = "tul.event.productBundleOfferClick";
    private static final String COMPONENT_BADGE = "tul.component.badge";

    private static final String COMPONENT_CARTEXCHANGE_GET_NEW_PRICE = "tul.event.CartExchangeGetNewPrice";
    private static final String COMPONENT_ODEXCHANGE_RETURNS = "tul.event.OdExchangeReturns";
    private static final String COMPONENT_ODTRACK_EXCHANGE = "tul.event.OdTrackExchange";
    private static final String COMPONENT_EXCHANGE_AVAILABLE = "tul.event.ExchangeAvailable";
    private static final String COMPONENT_EXCHANGE_MODEL_CASHBACK_DETAILS = "tul.event.ExchangeModelCashbackDetails";

    private static final String PAGE_SELFSERVE_PAGELOAD = "tul.event.selfservePageLoad";

    private static final String SELFSERVE_ORDER_ID = "tul.component.selfserve.orderId";
    private static final String SELFSERVE_ORDER_STATUS = "tul.component.selfserve.order.status";
    private static final String SELFSERVE_PRODUCT_ID = "tul.component.selfserve.product.id";
    private static final String SELFSERVE_ISSUE_NAME = "digitalData.selfserve.issue.status";
    private static final String SELFSERVE_ISSUE = "tul.component.selfserve.issue";


    private static final String CUSTOM_FINDYEXIST_ADOPTION = "lpIcon";


    public static void trackProductRemoval(Context context, String screenName, String title, String subTitle, boolean isFullFillment, CartProduct cartProduct, ProductPrice productPrice) {

        try {
            HashMap<String, String> contextData = new HashMap<>();
            contextData.put(EVENT, "event44");
            // Example result: category "Shirts", code "MP12", price value 999, colour "Red", size
            // "M", seller "S1", fulfilment "XY" and serviceable give
            // "shirts;mp12;;;event44=999;eVar41=Red|eVar67=M|eVar43=S1|eVar45=XY|eVar39=Serviceable".
            // Only category and code are lowercased. A null category name or code throws before
            // anything is built.
            contextData.put(PRODUCT_COMPONENT, cartProduct.getProductCategoryName().toLowerCase()
                    + ";" + cartProduct.getProductCode().toLowerCase()
                    + ";;;event" + 44 + "=" + productPrice.getValue()
                    + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize()
                    + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_CATEGORY_ID, cartProduct.getProductCategoryId());
            // A null brand becomes "", so the key is always present here.
            contextData.put(BRAND_NAME, cartProduct.getProductBrand() == null ? "" : cartProduct.getProductBrand());
            contextData.put(BOOKING_PRODUCT_REMOVE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("Product Removal", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackEmiPayNowClick(Context context, String screenName, String title, String subTitle, String tenure, String bankName, boolean isDebitCard, boolean isNoCostEmi) {

        try {
            // Four possible labels: "No Cost EMI - DC", "No Cost EMI - CC", "Standard EMI - DC"
            // and "Standard EMI - CC".
            String emiOptionName = (isNoCostEmi) ? "No Cost EMI - " : "Standard EMI - ";
            emiOptionName += (isDebitCard) ? "DC" : "CC";

            HashMap<String, String> contextData = new HashMap<>();
            contextData.put(COMPONENT_CHECKOUT_TENURE_VALUE, tenure);
            contextData.put(COMPONENT_CHECKOUT_SELECTED_BANKNAME, bankName);
            contextData.put(COMPONENT_CHECKOUT_SELECTED_OPTION_NAME, emiOptionName);
            contextData.put(EVENT_CHECKOUT_EMI_PAY_NOW_CLICK, "1");

            trackScreenBase(context, screenName, title, subTitle, false, contextData);
            MobileCore.o("cpj_EMI_Pay_Now_Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpAddToWishlist(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_PLP_ADDWISHLIST, "1");
            // Only a null screen name falls back to "PLP". An empty string is passed through as
            // is.
            trackScreenBase(context, screenName == null ? "PLP" : screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("PLP Add To Wishlist", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOdExchangeReturns(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // trackScreenBase gets the map before the flag below is put into it. Whatever
            // trackScreenBase reads from the map during the call does not include
            // COMPONENT_ODEXCHANGE_RETURNS. Moving the put above the call would change that.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_ODEXCHANGE_RETURNS, "1");

            MobileCore.o("OD_Exchange_Returns", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductSave(Context context, String screenName, String title, String subTitle, boolean isFullFillment, CartProduct product, ProductPrice productPrice) {
        try {
            HashMap<String, String> contextData = new HashMap<>();
            contextData.put(EVENT, "event44");
            contextData.put(PRODUCT_COMPONENT, product.getProductCategoryName().toLowerCase()
                    + ";" + product.getProductCode().toLowerCase()
                    + ";;;event" + 44 + "=" + productPrice.getValue()
                    + ";eVar41=" + product.getColor() + "|eVar67=" + product.getSize()
                    + "|eVar43=" + product.getSellerId() + "|eVar45=" + product.getFullfillmentType()
                    + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_CATEGORY_ID, product.getProductCategoryId());
            // The brand goes in unchanged, so the value may be null. HashMap accepts null, unlike
            // trackProductRemoval ("") and trackCartViewDetails ("NA").
            contextData.put(BRAND_NAME, product.getProductBrand());
            contextData.put(BOOKING_PRODUCT_SAVE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("Product Save", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackError(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String errortype, String errorMessage) {

        try {
            HashMap<String, String> contextData = new HashMap<>(3);
            // TextUtils.isEmpty is true for null and for "", so absent values leave their keys out
            // of the map instead of storing empty strings. Values are lowercased, but the
            // screenName passed to trackScreenBase keeps its original case.
            if (!TextUtils.isEmpty(screenName))
                contextData.put(PRODUCT_ADOBE_SCREEN_NAME, screenName.toLowerCase());
            if (!TextUtils.isEmpty(errortype))
                contextData.put(ERROR_TYPE, errortype.toLowerCase());
            if (!TextUtils.isEmpty(errorMessage))
                contextData.put(ERROR_NAME, errorMessage.toLowerCase());
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("error occurred", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpDeleteFromWishlist(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_PLP_DELETEWISHLIST, "1");
            // This method has no MobileCore call of its own. Everything past the wishlist flag
            // goes through trackPlpPageView, with empty page fields and Boolean.FALSE.
            trackPlpPageView(context, screenName, title, "", "", "", "", "", "", subTitle, isFullFillment, contextData, "", Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqPiqContinue(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_CHECKOUT_CLIQPIQ_CONTINUE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("cliq & piq continue click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCartViewDetails(Context context, String screenName, String title, String subTitle, boolean isFullFillment, CartProduct product, ProductPrice productPrice) {

        try {
            HashMap<String, String> contextData = new HashMap<>();
            contextData.put(EVENT, "event44");
            contextData.put(PRODUCT_COMPONENT, product.getProductCategoryName().toLowerCase()
                    + ";" + product.getProductCode().toLowerCase()
                    + ";;;event" + 44 + "=" + productPrice.getValue()
                    + ";eVar41=" + product.getColor() + "|eVar67=" + product.getSize()
                    + "|eVar43=" + product.getSellerId() + "|eVar45=" + product.getFullfillmentType() + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_CATEGORY_ID, product.getProductCategoryId());
            // Both null and empty brands are sent as "NA".
            contextData.put(BRAND_NAME, !TextUtils.isEmpty(product.getProductBrand()) ? product.getProductBrand() : "NA");
            contextData.put(BOOKING_PRODUCT_CART_VIEW_DETAILS, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("View Details:CartScreen", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackApiError(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String errortype, String errorMessage, String apiName, String status) {

        try {
            HashMap<String, String> contextData = new HashMap<>(3);

            if (!TextUtils.isEmpty(screenName))
                contextData.put(PRODUCT_ADOBE_SCREEN_NAME, screenName.toLowerCase());
            if (!TextUtils.isEmpty(errortype))
                contextData.put(ERROR_TYPE, errortype.toLowerCase());

            // The API name and status are stored in their original case, while the type and
            // message are lowercased.
            if (!TextUtils.isEmpty(apiName))
                contextData.put(ERROR_API_NAME, apiName);

            if (!TextUtils.isEmpty(status))
                contextData.put(ERROR_STATUS, status);

            if (!TextUtils.isEmpty(errorMessage))
                contextData.put(ERROR_NAME, errorMessage.toLowerCase());
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("error occurred", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelfservePageLoad(Context context, String pageLoadEvent, String orderStatus, String orderId, String productId, String screenName, String title, String subTitle, boolean isFullFillment, String selfServeIssueStatus, String selfServeIssue) {

        try {
            HashMap<String, String> contextData = new HashMap<>();

            // The order fields are put even when they are null. The two issue fields below are
            // added only when they are non-empty.
            contextData.put(SELFSERVE_ORDER_STATUS, orderStatus);
            contextData.put(SELFSERVE_ORDER_ID, orderId);
            contextData.put(SELFSERVE_PRODUCT_ID, productId);
            if (!TextUtils.isEmpty(selfServeIssueStatus))
                contextData.put(SELFSERVE_ISSUE_NAME, selfServeIssueStatus);
            if (!TextUtils.isEmpty(selfServeIssue))
                contextData.put(SELFSERVE_ISSUE, selfServeIssue);
            contextData.put(PAGE_SELFSERVE_PAGELOAD, pageLoadEvent);
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("selfserve PageLoad", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqPiqOption(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_CHECKOUT_CLIQPIQ_OPTION, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("cliq & piq option click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCheckoutAddressConfirmation(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart) {
        // The map is built on AsyncTask.THREAD_POOL_EXECUTOR, so this method returns before the
        // cart is read. Any change made to the cart afterwards may show up in the result. Two such
        // calls can run in parallel and finish in any order. A null cart or a null product field
        // throws inside the task and is only printed.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();

                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    for (CartProduct product : cart.getProducts()) {
                        // The per-product event44 value is the list price minus the offer price,
                        // truncated toward zero. For example, price "1299.00" and offer "999.50"
                        // give 299.5, sent as 299. A null price gives 0. A null offer price
                        // subtracts the price from itself, which also gives 0. A non-numeric
                        // string throws NumberFormatException, which drops the whole event for
                        // every product in the cart.
                        int difference = 0;
                        if (product.getPrice() != null) {
                            difference = (int) (Double.parseDouble(product.getPrice())
                                    - Double.parseDouble(product.getOfferPrice() != null ? product.getOfferPrice() : product.getPrice()));
                        }

                        // The entry format matches the one built in trackProductRemoval, except
                        // that event44 carries the price difference rather than productPrice.
                        eventName.append(product.getProductCategoryName().toLowerCase()
                                + ";" + product.getProductCode().toLowerCase()
                                + ";;;event" + 44 + "=" + difference
                                + ";eVar41=" + product.getColor() + "|eVar67=" + product.getSize()
                                + "|eVar43=" + product.getSellerId() + "|eVar45=" + product.getFullfillmentType()
                                + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable") + ",");
                        // Category IDs are joined with "," in the same order as the products
                        // string.
                        productCategory.append(product.getProductCategoryId() + ",");
                    }
                    // The loop ends every entry with ",", so one trailing comma is cut here. With
                    // an empty cart, both builders stay empty and the products value is "".
                    if (eventName.length() > 0 && eventName.toString().endsWith(",")) {
                        eventName.setLength(eventName.length() - 1); // removes the trailing comma
                    }
                    if (productCategory.length() > 0 && productCategory.toString().endsWith(",")) {
                        productCategory.setLength(productCategory.length() - 1); // removes the trailing comma
                    }
                    // After the trim, this regex removes at most one more trailing comma. That can
                    // only happen if the last entry's final value itself ended in ",".
                    contextData.put(PRODUCT_COMPONENT, eventName.toString().replaceAll(",$", ""));
                    contextData.put(COMPONENT_CATEGORY_ID, productCategory.toString());
                    contextData.put(BOOKING_CHECKOUT_ADDRESS_CONFIRMATION, "1");
                    trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
                    MobileCore.o("Checkout Address Confirmation", contextData);
                    eventName.setLength(0);
                    productCategory.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    public static void trackSizeGuideClick(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String categoryName, String categoryId, String code, String pageGroup, String category, String subCategory, String productId, String colour) {

        try {
            HashMap<String, String> contextData = new HashMap<>(2);
            // Only category;product is filled here, with no quantity, price or events fields. The
            // rest goes through trackPlpPageView.
            contextData.put(PRODUCT_COMPONENT, categoryName.toLowerCase() + ";" + code.toLowerCase());
            contextData.put(COMPONENT_CATEGORY_ID, categoryId);
            contextData.put(EVENT_PDP_SIZE_GUIDE, "1");
            trackPlpPageView(context, screenName, title, pageGroup, category, subCategory, productId, "", colour, subTitle, isFullFillment, contextData, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductVideoPlay(String productCategory, String clipName, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {

            HashMap<String, String> contextData = new HashMap<>(3);
            // A null clipName or productCategory throws here, and the event is dropped.
            contextData.put(PAGE_PDP_PROD_VIDEO_NAME, clipName.toLowerCase());
            contextData.put(EVENT_PDP_PROD_VIDEO_PLAY, "1");
            // The product slot is empty here: category, then four separators (product, quantity,
            // price, events), then eVar39.
            contextData.put(PRODUCT_COMPONENT, productCategory.toLowerCase() + ";;;;eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("product video play", contextData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEnterManually(Context context, String screenName, String courseOfAction, String productType, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // As in trackOdExchangeReturns, the flag is added only after trackScreenBase has been
            // handed the map. courseOfAction and productType take the title and subTitle
            // positions.
            trackScreenBase(context, screenName, courseOfAction, productType, isFullFillment, contextData);
            contextData.put(EVENT_EXCHANGE_ENTER_MANUALLY, "1");
            MobileCore.o("Enter Manually", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackBankOfferOnPaymentCheckout(final Context context, final String screenName, final String courseOfAction, final String productType, final boolean isFullFillment, final Cart cart, final Boolean isDirectBank, final String bankDetail) {
        // This task runs in the background like trackCheckoutAddressConfirmation and uses the same
        // price-difference rule. Unlike that method, its product entries have no eVar39
        // serviceability field.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    for (CartProduct cartProduct : cart.getProducts()) {
                        int difference = 0;
                        if (cartProduct.getPrice() != null) {
                            difference = (int) (Double.parseDouble(cartProduct.getPrice())
                                    - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }

                        eventName.append(cartProduct.getProductCategoryName().toLowerCase()
                                + ";" + cartProduct.getProductCode().toLowerCase()
                                + ";;;event" + 44 + "=" + difference
                                + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize()
                                + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                        productCategory.append(cartProduct.getProductCategoryId() + ",");
                    }
                    if (eventName.length() > 0 && eventName.toString().endsWith(",")) {
                        eventName.setLength(eventName.length() - 1); // removes the trailing comma
                    }
                    if (productCategory.length() > 0 && productCategory.toString().endsWith(",")) {
                        productCategory.setLength(productCategory.length() - 1); // removes the trailing comma
                    }
                    contextData.put(PRODUCT_COMPONENT, eventName.toString().replaceAll(",$", ""));
                    contextData.put(COMPONENT_CATEGORY_ID, productCategory.toString());
                    contextData.put(BOOKING_PRODUCT_EMI_BANK, bankDetail);

                    // Nothing reaches trackScreenBase or MobileCore unless isDirectBank is TRUE.
                    // Auto-unboxing a null isDirectBank throws NullPointerException, which the
                    // catch below swallows.
                    if (isDirectBank) {
                        contextData.put(EVENT_DIRECT_BANKOFFER, "1");
                        trackScreenBase(context, screenName, courseOfAction, productType, isFullFillment, contextData);
                        MobileCore.o("Bank Offer On Payment Checkout", contextData);
                    }
                    eventName.setLength(0);
                    productCategory.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    public static void trackOdTrackExchange(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // The flag is added after trackScreenBase has received the map.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_ODTRACK_EXCHANGE, "1");
            MobileCore.o("OD_Track_Exchange", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPickupOptions(boolean isPdp, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // Exactly one of the two flags is set, chosen by whether the call comes from a product
            // page.
            if (isPdp) {
                contextData.put(EVENT_PDP_PICKUP_OPTIONS, "1");
            } else {
                contextData.put(BOOKING_CHECKOUT_PICKUP, "1");
            }
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("pickup options", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeAvailable(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // The flag is added after trackScreenBase has received the map.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_EXCHANGE_AVAILABLE, "1");
            MobileCore.o("Exchange available", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This task runs in the background and builds the same products and category strings as
     * trackCheckoutAddressConfirmation. Only the booking flag and the action name differ.
     */
    public static void trackDeliveryCheckout(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    for (CartProduct cartProduct : cart.getProducts()) {
                        int difference = 0;
                        if (cartProduct.getPrice() != null) {
                            difference = (int) (Double.parseDouble(cartProduct.getPrice())
                                    - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }

                        eventName.append(cartProduct.getProductCategoryName().toLowerCase()
                                + ";" + cartProduct.getProductCode().toLowerCase()
                                + ";;;event" + 44 + "=" + difference
                                + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize()
                                + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable") + ",");
                        productCategory.append(cartProduct.getProductCategoryId() + ",");
                    }
                    if (eventName.length() > 0 && eventName.toString().endsWith(",")) {
                        eventName.setLength(eventName.length() - 1); // removes the trailing comma
                    }
                    if (productCategory.length() > 0 && productCategory.toString().endsWith(",")) {
                        productCategory.setLength(productCategory.length() - 1); // removes the trailing comma
                    }
                    contextData.put(PRODUCT_COMPONENT, eventName.toString().replaceAll(",$", ""));
                    contextData.put(COMPONENT_CATEGORY_ID, productCategory.toString());
                    contextData.put(BOOKING_CHECKOUT_DELIVERY, "1");

                    trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
                    MobileCore.o("Delivery Checkout", contextData);
                    eventName.setLength(0);
                    productCategory.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    public static void trackFaqClick(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_FAQ_CLICK, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("FAQs Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductBundleOfferClick(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(PRODUCT_BUNDLE_OFFER_CLICK, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("Product Bundle Offer Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeModelCashbackDetails(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // The flag is added after trackScreenBase has received the map.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_EXCHANGE_MODEL_CASHBACK_DETAILS, "1");
            MobileCore.o("exchange Model Cashback Details", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPaymentMethodDisabledInfo(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart, final String paymentMethodCode, final Boolean showInfo) {
        // The task runs on the thread pool even though it never reads the cart.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    // String concatenation turns a null code into "paymentMethod:null:info" rather
                    // than throwing.
                    contextData.put(CUSTOM_FINDYEXIST_ADOPTION, "paymentMethod:" + paymentMethodCode + ":info");
                    trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
                    MobileCore.o("paymentMethodDisabledInfo", contextData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    public static void trackBrandOptionClick(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String brandOptionName, String menuTab) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(BRAND_OPTION_CLICK, "1");
            contextData.put(BRAND_OPTION_NAME, brandOptionName);
            // The menu tab key is added only when it is non-empty. The brand option name goes in
            // even when it is null.
            if (!TextUtils.isEmpty(menuTab)) {
                contextData.put(PAGE_MENU_TAB_NAME, menuTab);
            }
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.o("brandOptionClick", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductBadge(String productCode, String badge, String productCategory, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(3);
            // The products value has category and code but empty quantity, price and events,
            // followed by eVar39.
            contextData.put(PRODUCT_COMPONENT, productCategory.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_BADGE, badge);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCartExchangeGetNewPrice(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // Like trackOdExchangeReturns, this method puts the flag after trackScreenBase has
            // received the map.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_CARTEXCHANGE_GET_NEW_PRICE, "1");
            MobileCore.o("cart Exchange Get New Price", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
