package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that build a String-to-String map of event keys and send it to Adobe with
 * MobileCore.trackAction or trackState. Most methods catch every exception and only print the
 * stack trace, so a tracking failure does not reach the calling screen. trackRateReview,
 * trackReviewRating and trackBundleCartAdd have no such catch.
 */
public class AnalyticsTracker {

    /**
     * Sends nothing when bannerImgCode is null or empty. Every other argument is sent as given,
     * including nulls.
     */
    public static void trackRecentlyViewed(String bannerPosition, String bannerImgCode, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {

            if (!TextUtils.isEmpty(bannerImgCode)) {
                // The initial capacity is only a sizing hint; the map grows past one entry as
                // needed.
                HashMap<String, String> params = new HashMap<>(1);
                params.put("tul.search.searchType", bannerPosition);
                params.put("tul.component.widget.name", bannerImgCode);
                params.put("tul.event.search.searchHit", "1");
                params.put("tul.event.search.pdpRecentlyViewed", "1");
                // trackScreenBase receives the map after all event keys are in place, so it sees
                // the full set before the action is sent.
                trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
                MobileCore.trackAction("Recently Viewed", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUnfollowClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.unfollowClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Unfollow Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and sends the event on AsyncTask.THREAD_POOL_EXECUTOR, so the call returns at once
     * and several such events can run in parallel. Any failure, including a null product or a null
     * winning seller price, is caught and printed on the worker thread, and the event is then
     * dropped.
     */
    public static void trackSkipAndBuy(final ProductDetail product, final Context context, final String pageName, final String pageType, final String previousPage, final boolean isLoggedIn) {

        // The body reads the captured final product rather than the varargs passed to
        // executeOnExecutor.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    HashMap<String, String> adobeParams = new HashMap<>();
                    ArrayList<String> products = new ArrayList<>();

                    adobeParams.put("tul.event.productBundleSkipBuy", "1");

                    StringBuilder productBuilder = new StringBuilder();

                    // Products string has the form "category;listingId;quantity;price", with
                    // quantity fixed at 1 and "NA" in place of any empty field. For example,
                    // category "Mobiles", listing id "MP123" and price "999.00" give
                    // "Mobiles;mp123;1;999.00". Only the listing id is lowercased here.
                    productBuilder
                            .append(!TextUtils.isEmpty(product.getProductCategoryName()) ? product.getProductCategoryName() : "NA")
                            .append(";")
                            .append(!TextUtils.isEmpty(product.getProductListingId()) ? product.getProductListingId().toLowerCase() : "NA")
                            .append(";")
                            .append("1")
                            .append(";")
                            .append(!TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? product.getWinningSellerPrice().getFormattedValue() : "NA");

                    // This list gets exactly one entry; only the builder's string is put into the
                    // map.
                    products.add(productBuilder.toString());

                    adobeParams.put("&&products", productBuilder.toString());
                    adobeParams.put("tul.component.categoryID", !TextUtils.isEmpty(product.getProductCategoryId()) ? product.getProductCategoryId() : "NA");

                    trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, adobeParams);


                    MobileCore.trackAction("Skip and Buy", adobeParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, product);

    }

    /**
     * Login status and customer id come from HttpService's current customer, not from a parameter.
     * A guest sends "Guest" and an empty customerID. There is no try/catch, so exceptions from
     * HttpService or MobileCore reach the caller.
     */
    public static void trackRateReview(String pageName, String previousPageName, String previousPageType, String linkname, int rating, String products) {

        HashMap<String, String> adobeParams = new HashMap<>();
        Customer customer = null;
        boolean userIsLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (userIsLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        }

        adobeParams.put("platform", "android");
        adobeParams.put("pageType", "Rate Review");
        adobeParams.put("pagename", pageName);
        adobeParams.put("previousScreenName", previousPageName);
        adobeParams.put("previouspageType", previousPageType);
        adobeParams.put("&&products", products);
        // The star event is added only for ratings 1 through 5. Zero, negative or larger values
        // still send the page data without it.
        if (rating >= 1 && rating <= 5) {
            adobeParams.put("tul.event.starClick", "1");
        }

        // A null linkname is not equal to "", so it is stored as linkName and later sent through
        // trackAction, the same as a real link.
        if (!"".equals(linkname)) {
            adobeParams.put("linkName", linkname);

        }


        adobeParams.put("loginStatus", (userIsLoggedIn ? "Logged in" : "Guest"));
        adobeParams.put("customerID", customer != null && !TextUtils.isEmpty(customer.getCustomerId()) ? customer.getCustomerId() : "");


        // A link click is tracked as an action, otherwise the page is tracked as a state
        if (!"".equalsIgnoreCase(linkname)) {
            MobileCore.trackAction(pageName, adobeParams);
        } else {
            MobileCore.trackState(pageName, adobeParams);
        }
    }

    public static void trackRefundJourneyInitiate(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.rrjRefundClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Refund journey initiate", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackGiftCardInitiation(Context context, String pageName, String pageType, String previousPageType, boolean isLoggedIn, String gift, String totalAmount) {

        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("tul.booking.giftInititation", "1");
            trackScreenBase(context, pageName, pageType, previousPageType, isLoggedIn, params);
            MobileCore.trackAction("Gift Card Initiation", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sortName, the context, page values, categoryId, products and isLoggedIn reach the
     * tracked data. A null sortName throws on toLowerCase, which is caught, and nothing is sent.
     */
    public static void trackSortSelection(String sortName, Context context, String pageName, String pageType, String previousPage,
                                   boolean isLoggedIn, String categoryId, String brandIds, String price, String typeValue, String products) {
        try {

            HashMap<String, String> params = new HashMap<>(2);
            params.put("tul.event.sort.sortSelection", "1");
            params.put("tul.component.sort.selectedSort", sortName.toLowerCase());
            // This goes through trackPlpPageView instead of trackScreenBase plus trackAction, with
            // empty strings and false filling its remaining arguments.
            trackPlpPageView(context, pageName, pageType, categoryId, "", "", "", "", products, previousPage, isLoggedIn, params, "", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same login, customer-id and action-or-state rules as trackRateReview, but
     * pageType comes from the caller. There is no star-range check and no try/catch.
     */
    public static void trackReviewRating(String pageName, String pageType, String previousPageName, String previousPageType, String averageStar, String totalReview, String totalRating, String linkName, String products) {
        HashMap<String, String> adobeParams = new HashMap<>();
        Customer customer = null;
        boolean userIsLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (userIsLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        }

        adobeParams.put("platform", "android");
        adobeParams.put("pageType", pageType);
        adobeParams.put("pagename", pageName);
        adobeParams.put("previousScreenName", previousPageName);
        adobeParams.put("previouspageType", previousPageType);
        adobeParams.put("&&products", products);

        adobeParams.put("loginStatus", userIsLoggedIn ? "Logged in" : "Guest");
        adobeParams.put("customerID", customer != null && !TextUtils.isEmpty(customer.getCustomerId()) ? customer.getCustomerId() : "");

        if (!"".equals(linkName)) {
            adobeParams.put("linkName", linkName);

        }

        // The rating summary values are sent as the caller's strings and are not parsed or
        // validated.
        adobeParams.put("averageStar", averageStar);
        adobeParams.put("totalReview", totalReview);
        adobeParams.put("totalRating", totalRating);

        // A link click is tracked as an action, otherwise the page is tracked as a state
        if (!"".equalsIgnoreCase(linkName)) {
            MobileCore.trackAction(pageName, adobeParams);
        } else {
            MobileCore.trackState(pageName, adobeParams);
        }
    }

    public static void trackRequestInvoiceClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.rrjRequestInviceClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Request Invoice", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing itself; it only adds two keys to the caller's map, overwriting any existing
     * values under those keys. The caller must still pass the map to a track call. A null map
     * throws, and the exception is caught.
     */
    public static void addGiftCodeDetails(String totalAmount, HashMap<String, String> adobeParams) {

        try {
            adobeParams.put("tul.booking.giftCode", totalAmount);
            adobeParams.put("tul.booking.giftComplete", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous-page slot receives the stored "saved_pin_code" preference, or the literal
     * default when it is absent. isLoggedIn is always false here.
     */
    public static void trackSubmitClick(Context context, String pageName, String pageType) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.SubmitClick", "1");
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, params);
            MobileCore.trackAction("submit button click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The rating int is sent as its decimal string, e.g. 4 becomes "4". No range check is made
     * here.
     */
    public static void trackStarClick(Context context, String pageName, String pageType, int rating) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.starClick", "1");
            params.put("tul.rating.starCount", rating + "");
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, params);
            MobileCore.trackAction("clicked Star", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackReturnOrReplaceClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.rrjReturnReplaceClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Return or Replace", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWelraroBotClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(4);
            params.put("tul.booking.event.welraroClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("WelraroBotClick", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing unless GeneralUtils.isCustomerComplete accepts the current customer, so a
     * login that has not filled the customer produces no event. The customer is read once and used
     * for both the check and the id.
     */
    public static void trackLoginSuccess(String loginType, boolean isCheckout, Context context, String pageName, String pageType, String categoryId, boolean isLoggedIn, String prevPageType, String products) {

        try {
            Customer customer = HttpService.getInstance().getAppCustomer();

            if (GeneralUtils.isCustomerComplete(customer)) {
                HashMap<String, String> params = new HashMap<>(4);
                params.put("tul.event.login.success", "1");
                params.put("tul.customer.customerID", customer.getCustomerId());
                params.put("tul.login.loginType", loginType);

                // The checkout login flag is added only when isCheckout is true; otherwise the key
                // is absent rather than "0".
                if (isCheckout)
                    params.put("tul.event.checkout.login", "1");
                trackPlpPageView(context, pageName, pageType, prevPageType, "", "", "", "", products, categoryId, isLoggedIn, params, "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelectStore(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(3);
            params.put("tul.event.checkout.selectStore", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("checkout funnel interaction", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAddBankContinueClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.rrjAddBankContinueClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Add Bank Continue", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the click events, the event value here is the pagetype argument itself, not "1". It
     * is separate from the pageType used for the screen data.
     */
    public static void trackSelfservePageLoad(Context context, String pagetype, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.selfservePageLoad", pagetype);
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("selfserve PageLoad", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTermsClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.tcClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("T&C Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCartExchangeTermsClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            // Here the event flag is added after trackScreenBase has run, so trackScreenBase sees
            // the map without it. MobileCore.trackAction still receives it.
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            params.put("tul.event.CartExchangeT_C", "1");
            MobileCore.trackAction("cart Exchange T&C", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing when menuId is null or empty. A null pageType throws on equalsIgnoreCase,
     * which is caught, and nothing is sent.
     */
    public static void trackTopPicksClick(String menuName, String menuId, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {
        try {
            if (!TextUtils.isEmpty(menuId)) {
                HashMap<String, String> params = new HashMap<>(1);
                params.put("tul.component.widget.name", menuId);
                // The search-hit flag and search type are added only on pages whose type is
                // "search", in any letter case.
                if (pageType.equalsIgnoreCase("search")) {
                    params.put("tul.event.search.searchHit", "1");
                    params.put("tul.search.searchType", menuName);
                }

                trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
                MobileCore.trackAction("Top Picks For You", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCtaInteraction(String ctaInteractionId, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.cta.ctaICID2", ctaInteractionId);
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("CTA Interactions", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqCashAddTopUp(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(4);
            params.put("tul.event.cliqCashAddToTopUP", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("cliqCash_Add_Top_Up", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeModelTermsClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            // As in trackCartExchangeTermsClick, the event flag is put after trackScreenBase and
            // is only seen by trackAction.
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            params.put("tul.event.ExchangeModelT_C", "1");
            MobileCore.trackAction("exchange Model T&c", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event key depends on isPlp, so exactly one of the PLP or PDP keys is sent, always with
     * the value "1". The action name is the same for both.
     */
    public static void trackViewSimilarProductsClick(boolean isPlp, String productCode, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.component.widget.name", productCode);
            params.put(isPlp ? "tul.event.plpViewSimilarProducts" : "tul.event.pdpViewSimilarProducts", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("PLP OR PDP View Similar", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEnableLocationClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.enableLocationButtonClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Enable Location", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqCashPriceCardClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String price) {

        try {
            HashMap<String, String> params = new HashMap<>(4);
            // The rupee sign is removed and surrounding spaces are trimmed, so "₹ 500" is sent as
            // "500". A null price throws, which is caught, and nothing is sent.
            params.put("tul.component.cliqCashPriceValue", price.replace("\u20b9", "").trim());
            params.put("tul.event.cliqCashPriceCardClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("cliqCash_Price_card_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR like trackSkipAndBuy. The list is read on the worker
     * thread, so changing it after the call can race with this loop or throw inside it, and that
     * exception is caught.
     */
    public static void trackAddBothProductsToCart(final ArrayList<ProductDetail> products, final Context context, final String pageName, final String pageType, final String previousPage, final boolean isLoggedIn) {

        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    HashMap<String, String> adobeParams = new HashMap<>();
                    adobeParams.put("tul.event.addBothProductsToCart", "1");
                    StringBuilder productsBuilder = new StringBuilder();

                    StringBuilder cartProductsBuilder;
                    ArrayList<String> productList = new ArrayList<>(products.size());

                    for (ProductDetail productDetail : products) {
                        cartProductsBuilder = new StringBuilder();

                        // Each product gives one "category;listingId;1;price" entry. Both category
                        // and listing id are lowercased and "NA" replaces empty fields, e.g.
                        // "mobiles;mp123;1;999.00".
                        cartProductsBuilder
                                .append(!TextUtils.isEmpty(productDetail.getProductCategoryName()) ? productDetail.getProductCategoryName().toLowerCase() : "NA")
                                .append(";")
                                .append(!TextUtils.isEmpty(productDetail.getProductListingId()) ? productDetail.getProductListingId().toLowerCase() : "NA")
                                .append(";")
                                .append("1")
                                .append(";")
                                .append(!TextUtils.isEmpty(productDetail.getWinningSellerPrice().getFormattedValue()) ? productDetail.getWinningSellerPrice().getFormattedValue() : "NA");

                        productList.add(cartProductsBuilder.toString());
                        // Category ids are gathered comma-terminated, e.g. "c1,c2,", and the
                        // trailing comma is removed below.
                        productsBuilder.append(!TextUtils.isEmpty(productDetail.getProductCategoryId()) ? productDetail.getProductCategoryId() : "NA").append(",");
                    }

                    // Drops only the final comma, turning "c1,c2," into "c1,c2". An empty product
                    // list leaves the builder empty, so both the products and categoryID values
                    // become "".
                    if (productsBuilder.length() > 0 && productsBuilder.toString().endsWith(",")) {
                        int i = productsBuilder.length();
                        productsBuilder.setLength(i - 1);
                    }
                    // Product entries are joined with commas, matching the multi-product form of
                    // the "&&products" value.
                    adobeParams.put("&&products", "" + TextUtils.join(",", productList));
                    adobeParams.put("tul.component.categoryID", productsBuilder.toString());
                    trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, adobeParams);

                    MobileCore.trackAction("Add Both The Products To Cart", adobeParams);

                    productsBuilder.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, products);

    }

    public static void trackMyAccountLinkClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String linkName) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.myAccount.myAccountLink", linkName);
            params.put("tul.myAccount.myAccountLinkClicks", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("My Account Link Clicks", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackCloseIconClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.closeIcon", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Close Icon", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pin code preference fills the previous-page slot, and isLoggedIn is always true here.
     * typeValue is sent unchanged as the UPI status.
     */
    public static void trackUpiSaveClick(Context context, String pageName, String pageType, String typeValue) {

        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("tul.variable.upiStatus", typeValue);
            params.put("tul.event.upiSave", "1");
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, params);
            MobileCore.trackAction("UPI Save Click", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread with no try/catch, so a null products value or a null price
     * object throws to the caller. It sends a single "rootCategory;listingId;1;price" entry along
     * with both the bundle and the generic cart-add flags.
     */
    public static void trackBundleCartAdd(BundleProducts products, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        HashMap<String, String> adobeParams = new HashMap<>();

        StringBuilder cartProductsBuilder = new StringBuilder();
        ArrayList<String> productList = new ArrayList<>();
        adobeParams.put("tul.event.pdp.productBundleCartAdd", "1");
        cartProductsBuilder
                .append(!TextUtils.isEmpty(products.getRootCategory()) ? products.getRootCategory().toLowerCase() : "NA")
                .append(";")
                .append(!TextUtils.isEmpty(products.getProductListingId()) ? products.getProductListingId().toLowerCase() : "NA")
                .append(";")
                .append("1")
                .append(";")
                .append(!TextUtils.isEmpty(products.getMrpPrice().getFormattedValue()) ? products.getWinningSellerPrice().getFormattedValue() : "NA");
        productList.add(cartProductsBuilder.toString());

        adobeParams.put("&&products", "" + TextUtils.join(",", productList));
        adobeParams.put("tul.event.pdp.cartadd", "1");
        trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, adobeParams);
        MobileCore.trackAction("add & continue", adobeParams);

    }

    public static void trackTabClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String menuText) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.tabName", menuText);
            params.put("tul.tabClicks", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Tab Clicks", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The customer id comes from the caller rather than from HttpService. The event goes through
     * trackPlpPageView, like trackLoginSuccess.
     */
    public static void trackLogoutSuccess(Context context, String pageName, String pageType, String customerId, String loginType, String categoryId, boolean isLoggedIn, String prevPageType, String products) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.logout.success", "1");
            params.put("tul.user.customerID", customerId);
            params.put("tul.login.loginType", loginType);
            trackPlpPageView(context, pageName, pageType, prevPageType, "", "", "", "", products, categoryId, isLoggedIn, params, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as trackUpiSaveClick, with the pin code preference as previous page and
     * isLoggedIn true. Only the event key and action name differ.
     */
    public static void trackUpiIdSelectionClick(Context context, String pageName, String pageType, String typeValue) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.variable.upiStatus", typeValue);
            params.put("tul.event.upiIdSelection", "1");
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, params);
            MobileCore.trackAction("upi Id Selection", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAddGiftCardClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.addGiftCard", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Add Gift Card", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackMyAccountOptionClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String menuName) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.myAccount.myAccountOption", menuName);
            params.put("tul.myAccount.myAccountOptionClicks", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("My Account Options Clicks", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * prevPageType and categoryId are not used in the sent data. Only previousPage fills the
     * previous-page slot.
     */
    public static void trackLoginFailure(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String prevPageType, String categoryId, String loginType) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.login.failure", "1");
            params.put("tul.login.loginType", loginType);
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Login Failure", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTransactionMenuClick(String menuName, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.component.transMenuName", menuName);
            params.put("tul.event.transactionMenu", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("TansactionMenu Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAddGiftCardSubmit(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.event.addGiftCard.submit", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Add Gift Card submit", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
