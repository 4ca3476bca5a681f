/*
 * Turns shop actions (cart changes, buys, orders, carousel views, clicks and swipes, page views,
 * shares and wishlist changes) into EventPayloads and hands each one to AnalyticsManager. Each
 * public log method names its event by a path constant, fills in the parameters it knows, then
 * calls send. send adds the shared fields: referrer, the experience-cloud id as uuid, the customer
 * id when the customer is complete, and a timestamp in seconds. init must run first, because
 * sendEvent fails with code 105 until both URLs are set. Results only reach the log.
 */
package com.brasalio.tatacliq.analytics3;

import android.content.Context;
import android.text.TextUtils;

import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

public class AnalyticsEvents {

   /**
    * Loads the saved MSD URLs into AnalyticsManager. Its boolean result is dropped here, so
    * callers cannot tell whether both URLs were present.
    */
   public static void init(Context context){
       AnalyticsManager.init(context);
   }

    /**
     * Always reports one unit in INR. A null price is sent as an empty string.
     */
    public static void logAddToCart(String productCode, String categoryCode, String price, String pageType){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.addToCartPath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, categoryCode);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        eventPayload.addParam(AnalyticsKeys.prodPrice, price != null ? price.replace("\u20b9", "") : "");
        eventPayload.addParam(AnalyticsKeys.prodQty, "1");
        eventPayload.addParam(AnalyticsKeys.currency, "INR");

        send(eventPayload);
    }

    /**
     * Unlike logAddToCart, the price, quantity and currency go out as given, with no symbol
     * stripping. The page type is always the order-confirmation value.
     */
    public static void logBuyNow(String productCode, String categoryCode, String price, String quantity, String currency_){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.buyPath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, categoryCode);
        eventPayload.addParam(AnalyticsKeys.prodPrice, price);
        eventPayload.addParam(AnalyticsKeys.prodQty, quantity);
        eventPayload.addParam(AnalyticsKeys.currency, currency_);
        eventPayload.addParam(AnalyticsKeys.pageType, AnalyticsKeys.pageTypeOrderConfirmation);
        send(eventPayload);
    }

    /**
     * Only non-empty product and category ids are added, so an empty one is left out of the query
     * rather than sent blank. Page type, widget id and position are always added; a null one
     * reaches the query as the text "null".
     */
    public static void logCarouselClick(String sourceProdId, String sourceCatId,
                                      String destProdId, String destCatId,
                                      String price, String positionOfReco, String pageType,
                                      String widId){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.carouselClickPath);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        eventPayload.addParam(AnalyticsKeys.widgetId, widId);
        if(!TextUtils.isEmpty(sourceProdId))
            eventPayload.addParam(AnalyticsKeys.sourceProdId, sourceProdId);
        if(!TextUtils.isEmpty(sourceCatId))
            eventPayload.addParam(AnalyticsKeys.sourceCatgId, sourceCatId);
        if(!TextUtils.isEmpty(destProdId))
            eventPayload.addParam(AnalyticsKeys.destProdId, destProdId);
        if(!TextUtils.isEmpty(destCatId))
            eventPayload.addParam(AnalyticsKeys.destCatgId, destCatId);
        eventPayload.addParam(AnalyticsKeys.prodPrice, !TextUtils.isEmpty(price) ? price.replace("\u20b9", "") : "");
        eventPayload.addParam(AnalyticsKeys.prodQty, "1");
        eventPayload.addParam(AnalyticsKeys.currency, "INR");
        eventPayload.addParam(AnalyticsKeys.posOfReco, positionOfReco);

        send(eventPayload);
    }

    /**
     * Records that a carousel was shown. It uses the same empty-id rule as logCarouselClick but
     * sends no price, quantity or destination fields.
     */
    public static void logCarouselShow(String sourceProdId, String sourceCatId, String pageType, String widId){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.carouselShowPath);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        if(!TextUtils.isEmpty(sourceProdId))
            eventPayload.addParam(AnalyticsKeys.sourceProdId, sourceProdId);
        if(!TextUtils.isEmpty(sourceCatId))
            eventPayload.addParam(AnalyticsKeys.sourceCatgId, sourceCatId);
        eventPayload.addParam(AnalyticsKeys.widgetId, widId);
        send(eventPayload);
    }

    /**
     * Same fields and rules as logCarouselShow; only the event path differs.
     */
    public static void logCarouselSwipe(String sourceProdId, String sourceCatId, String pageType, String widId){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.carouselSwipePath);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        if(!TextUtils.isEmpty(sourceProdId))
            eventPayload.addParam(AnalyticsKeys.sourceProdId, sourceProdId);
        if(!TextUtils.isEmpty(sourceCatId))
            eventPayload.addParam(AnalyticsKeys.sourceCatgId, sourceCatId);
        eventPayload.addParam(AnalyticsKeys.widgetId, widId);
        send(eventPayload);
    }

    public static void logPageView(String productCode, String catCode, String price, String pageType){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.pageViewPath);
        if(!TextUtils.isEmpty(productCode)){
            eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        }
        if(!TextUtils.isEmpty(catCode)){
            eventPayload.addParam(AnalyticsKeys.sourceCatgId, catCode);
        }
        if(!TextUtils.isEmpty(price)){
            eventPayload.addParam(AnalyticsKeys.prodPrice, price);
        }

        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        send(eventPayload);
    }

    /**
     * Every field passes through unchanged, with no defaults and no stripping, so a null argument
     * travels as the text "null" once the query is built.
     */
    public static void logPlaceOrder(String productCode, String categoryCode, String price, String quantity, String currency, String pageType){
        // when order is placed
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.placeOrderPath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, categoryCode);
        eventPayload.addParam(AnalyticsKeys.prodPrice, price);
        eventPayload.addParam(AnalyticsKeys.prodQty, quantity);
        eventPayload.addParam(AnalyticsKeys.currency, currency);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        send(eventPayload);
    }

    /**
     * The social medium is fixed to "generalShare". No page type or price is sent.
     */
    public static void logSocialShare(String productCode, String categoryCode ){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.socialSharePath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, categoryCode);
        eventPayload.addParam(AnalyticsKeys.socialMedium, "generalShare");
        send(eventPayload);
    }

    /**
     * Mirrors logAddToCart field for field, but uses the remove-from-cart path.
     */
    public static void logRemoveFromCart(String productCode, String categoryCode, String price, String pageType){
        EventPayload eventPayload = new EventPayload(AnalyticsKeys.removeFromCartPath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, categoryCode);
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        eventPayload.addParam(AnalyticsKeys.prodPrice, price != null ? price.replace("\u20b9", "") : "");
        eventPayload.addParam(AnalyticsKeys.prodQty, "1");
        eventPayload.addParam(AnalyticsKeys.currency, "INR");

        send(eventPayload);
    }

    /**
     * addToWishlist picks the path: true sends /addToWishlist and false sends /removeFromWishlist.
     * The other fields match logAddToCart.
     */
    public static void logWishlistUpdate(String productCode, String catCode, String price, boolean addToWishlist, String pageType){

        EventPayload eventPayload = new EventPayload(addToWishlist ? AnalyticsKeys.addToWishlistPath : AnalyticsKeys.removeFromWishlistPath);
        eventPayload.addParam(AnalyticsKeys.sourceProdId, productCode);
        eventPayload.addParam(AnalyticsKeys.sourceCatgId, catCode);
        eventPayload.addParam(AnalyticsKeys.prodPrice, price != null ? price.replace("\u20b9", "") : "");
        eventPayload.addParam(AnalyticsKeys.prodQty, "1");
        eventPayload.addParam(AnalyticsKeys.pageType, pageType);
        eventPayload.addParam(AnalyticsKeys.currency, "INR");

        send(eventPayload);

    }

    /**
     * Adds the fields every event shares, then posts. Because these are added last, they overwrite
     * any same-named key a log method set. The callback only logs, so a failed event is neither
     * retried nor queued.
     */
    private static void send(EventPayload event){
        Customer customer = HttpService.getInstance().getAppCustomer();
        event.addParam(AnalyticsKeys.referrer, "app");
        // postEvent also writes a device-derived uuid, but it does so before the event params are
        // copied in, so this value is the one that reaches the server.
        event.addParam(AnalyticsKeys.uuid, GeneralUtils.getExperienceCloudId());

        // userID is sent only for a customer that isCustomerComplete accepts; otherwise the key is
        // absent.
        if(GeneralUtils.isCustomerComplete(customer)) {
            event.addParam(AnalyticsKeys.userId, customer.getCustomerId());
        }

        // Whole seconds, e.g. 12345 ms gives 12. postEvent's own millisecond "clicked" value is
        // replaced by this one.
        long tsNow = System.currentTimeMillis()/1000;
        event.addParam(AnalyticsKeys.clicked, String.valueOf(tsNow));

        // sendEvent may fail at once on this thread (codes 105 or 101), or report later on the
        // main thread with the task's result.
        AnalyticsManager.sendEvent(event, new EventCallback() {
            @Override
            public void onFailure(int statusCode, String response) {
                Logger.logVerbose("","onFailure of logging event "+response);
            }

            @Override
            public void onSuccess(String response) {
                Logger.logWarning("MSD","onSuccess of logging event");
            }
        });
    }
}
