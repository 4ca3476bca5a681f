/*
 * Shared string constants for the analytics client: page-type values, the event paths that
 * postEvent appends to the log URL, and the parameter names used as query keys. AnalyticsEvents
 * builds every payload from these, so changing a value here changes what the server receives. The
 * fields are public, static and not final, so any code can reassign them at run time.
 */
package com.brasalio.tatacliq.analytics3;

public class AnalyticsKeys {
    /**
     * Values for the pageType parameter. logBuyNow uses the order-confirmation value itself; the
     * other log methods take the page type from their caller.
     */
    public static String pageTypePdp = "pdp";
    public static String pageTypeWishlist = "wishlist";
    public static String pageTypeOtherSeller = "other seller";
    public static String pageTypeCart = "cart";
    public static String pageTypeOrderConfirmation = "order confirmation";
    public static String pageTypePlp = "plp";
    public static String pageTypeHome = "home";
    public static String pageTypeBrandStory = "brand story";
    public static String pageTypeCarousel = "carousel";

    public static String brandlistPrefix = "brandlist:";
    public static String searchPrefix = "search:";
    public static String paymentPrefix = "payment:";

    /**
     * Decimal strings named after their digits, e.g. valueOneOneZero is "110". The widget ids
     * below reuse some of them.
     */
    public static String valueZero = "0";
    public static String valueOne = "1";
    public static String valueFour = "4";
    public static String valueThree = "3";

    public static String valueOneOneZero = "110";
    public static String valueOneOneOne = "111";
    public static String valueOneOneTwo = "112";
    public static String valueOneOneThree = "113";
    public static String valueOneOneFour = "114";
    public static String valueOneOneFive = "115";
    public static String valueOneOneSix = "116";
    public static String valueSeven = "7";
    public static String valueEleven = "11";

    /**
     * MSD widget ids of the recommendation requests: the similar products come back to the adapters
     * labelled 0, "also bought" 4 and the cross-sell 7, the ids that the listing asks for with 1 and 3.
     */
    public static String SIMILAR_WIDGET_ID = valueZero;
    public static String SECONDARY_WIDGET_ID = valueOne;
    public static String BRAND_WIDGET_ID = valueThree;
    public static String ITEM_IDS_WIDGET_ID = valueFour;
    public static String NESTED_ITEM_IDS_WIDGET_ID = valueSeven;
    /**
     * Written as a literal rather than through one of the value fields above.
     */
    public static String RECENTLY_VIEWED_WIDGET_ID = "2";


    /**
     * Each path begins with a slash because postEvent concatenates it straight onto logUrl with no
     * separator.
     */
    public static String pageViewPath = "/pageView";
    public static String socialSharePath = "/socialShare";
    public static String addToCartPath = "/addToCart";
    public static String removeFromCartPath = "/removeFromCart";
    public static String addToWishlistPath = "/addToWishlist";
    public static String removeFromWishlistPath = "/removeFromWishlist";
    public static String placeOrderPath = "/placeOrder";
    public static String buyPath = "/buy";
    public static String carouselClickPath = "/carouselClick";
    public static String carouselShowPath = "/carouselShow";
    public static String carouselSwipePath = "/carouselSwipe";

    /**
     * Used as query-string keys. referrer, uuid and clicked match keys that postEvent also writes,
     * and the event's values replace postEvent's.
     */
    public static String sourceProdId = "sourceProdID";
    public static String destProdId = "destProdID";
    public static String sourceCatgId = "sourceCatgID";
    public static String destCatgId = "destCatgID";
    public static String prodPrice = "prodPrice";
    public static String prodQty = "prodQty";
    public static String currency = "currency";
    public static String posOfReco = "posOfReco";
    public static String pageType = "pageType";
    public static String socialMedium = "socialMedium";
    public static String referrer = "referrer";
    public static String uuid = "uuid";
    public static String clicked = "clicked";
    public static String userId = "userID";
    public static String widgetId = "widgetID";
}
