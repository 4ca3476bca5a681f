package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that build Adobe Analytics context-data maps and pass them to trackScreenBase and
 * then to MobileCore.o. Keys prefixed "&&" carry the reserved products and events variables; every
 * other key is a custom "tul." context variable.
 */
public class AnalyticsTracker {
    private static boolean newSearchBarEnabled;

    /**
     * Reports the payment checkout step with one products entry per cart line. The work runs on
     * AsyncTask.THREAD_POOL_EXECUTOR, so the call returns at once. Events from separate calls can
     * run concurrently and finish in any order. The background code reads the captured cart, so a
     * null cart, or a cart whose product list is null, ends in the catch block and sends nothing.
     */
    public static void trackPaymentCheckout(final Context context, final String screenName, final String pageId, final String pageTitle, final boolean serviceable, final Cart cart, final String deliveryType,
                                            boolean refreshCart) {
        AsyncTask<Object, Void, Void> voidAsyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    // Any NullPointerException from a missing category name or product code, and
                    // any NumberFormatException from a price string, aborts the whole event, not
                    // just that line.
                    for (CartProduct cartProduct : cart.getProducts()) {
                        // The "price" sent is the discount, list price minus offer price,
                        // truncated toward zero. For example, "1299.0" and "999.5" give 299.5,
                        // which is sent as 299. A missing offer price subtracts the price from
                        // itself and gives 0, and a missing price leaves 0.
                        int price = 0;
                        if (cartProduct.getPrice() != null) {
                            price = (int) (Double.parseDouble(cartProduct.getPrice()) - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }
                        String productsName = cartProduct.getProductCategoryName().toLowerCase();

                        // Each entry follows the Adobe products syntax
                        // category;product;quantity;price;events;eVars, with quantity and price
                        // left empty. An example entry is
                        // "shoes;mp1;;;event44=299;eVar41=Red|eVar67=9|eVar43=S1|eVar45=TULShip".
                        // Entries are separated by ",", and eVars within an entry are separated by
                        // "|".
                        products.append(productsName + ";" + cartProduct.getProductCode().toLowerCase() + ";;;" + "event44=" + price + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize() + "" +
                                "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                        // Category ids are collected in the same order as the products entries, so
                        // the n-th id belongs to the n-th entry.
                        categoryIds.append(cartProduct.getProductCategoryId() + ",");
                    }
                    // Drops the trailing separator added after the last entry. An empty cart
                    // leaves both strings empty.
                    if (products.length() > 0 && products.toString().endsWith(",")) {
                        products.setLength(products.length() - 1);
                    }

                    if (categoryIds.length() > 0 && categoryIds.toString().endsWith(",")) {
                        categoryIds.setLength(categoryIds.length() - 1);
                    }

                    data.put("&&products", products.toString().replaceAll(",$", ""));
                    data.put("tul.component.categoryID", categoryIds.toString());
                    data.put("tul.booking.deliveryType", deliveryType);
                    data.put("tul.booking.checkoutPayment", "1");

                    // The map is complete before trackScreenBase receives it, so anything it reads
                    // or adds sees every key set above.
                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    MobileCore.o("Payment Checkout", data);


                    products.setLength(0);
                    categoryIds.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }
        };
        voidAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    //paymentMethod
    public static void trackPaymentMethodSelection(final Context context, final String screenName, final String pageId, final String pageTitle, final boolean serviceable, final Cart cart, final String paymentMethod) {
        AsyncTask<Object, Void, Void> voidAsyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    for (CartProduct cartProduct : cart.getProducts()) {
                        int price = 0;
                        if (cartProduct.getPrice() != null) {
                            price = (int) (Double.parseDouble(cartProduct.getPrice()) - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }
                        String productsName = cartProduct.getProductCategoryName().toLowerCase();

                        products.append(productsName + ";" + cartProduct.getProductCode().toLowerCase() + ";;;" + "event44=" + price + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize() + "" +
                                "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                        categoryIds.append(cartProduct.getProductCategoryId() + ",");
                    }
                    if (products.length() > 0 && products.toString().endsWith(",")) {
                        products.setLength(products.length() - 1);
                    }

                    if (categoryIds.length() > 0 && categoryIds.toString().endsWith(",")) {
                        categoryIds.setLength(categoryIds.length() - 1);
                    }

                    data.put("&&products", products.toString().replaceAll(",$", ""));
                    data.put("tul.component.categoryID", categoryIds.toString());
                    data.put("tul.booking.paymentMethod", paymentMethod);
                    data.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    MobileCore.o("Payment Method Selection", data);


                    products.setLength(0);
                    categoryIds.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }
        };
        voidAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);
    }

    //placeOrder
    public static void trackPlaceOrder(final Context context, final String screenName, final String pageId, final String pageTitle, final boolean serviceable, final Cart cart, final boolean whatsappOptIn) {
        AsyncTask<Object, Void, Void> voidAsyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    StringBuilder brands = new StringBuilder();
                    if (cart != null && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                        for (CartProduct cartProduct : cart.getProducts()) {
                            int price = 0;
                            if (cartProduct.getPrice() != null) {
                                price = (int) (Double.parseDouble(cartProduct.getPrice()) - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                            }
                            String productsName = cartProduct.getProductCategoryName().toLowerCase();

                            products.append(productsName + ";" + cartProduct.getProductCode().toLowerCase() + ";;;" + "event44=" + price + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize() + ""
                                    + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                            categoryIds.append(cartProduct.getProductCategoryId() + ",");
                            // A missing brand still appends a separator, so the brand list stays
                            // aligned by position with products and category ids. For example,
                            // brands "nike", none and "puma" give "nike,,puma".
                            String brandString = !TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand() : "";
                            brands.append(brandString + ",");
                        }
                    }
                    if (products.length() > 0 && products.toString().endsWith(",")) {
                        products.setLength(products.length() - 1);
                    }

                    if (categoryIds.length() > 0 && categoryIds.toString().endsWith(",")) {
                        categoryIds.setLength(categoryIds.length() - 1);
                    }

                    if (brands.length() > 0 && brands.toString().endsWith(",")) {
                        brands.setLength(brands.length() - 1);
                    }
                    data.put("&&products", products.toString().replaceAll(",$", ""));
                    data.put("tul.component.categoryID", categoryIds.toString());
                    data.put("tul.brand.brandName", brands.toString());
                    // Exactly one of the two WhatsApp keys is set, so the value is never sent as
                    // "0".
                    if (whatsappOptIn)
                        data.put("tul.event.whatsappCheck", "1");
                    else
                        data.put("tul.event.whatsappUnCheck", "1");
                    data.put("tul.booking.checkoutPlaceOrder", "1");

                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    MobileCore.o("Place Order", data);


                    products.setLength(0);
                    categoryIds.setLength(0);
                    brands.setLength(0);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }
        };
        voidAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }

    /**
     * Runs synchronously on the caller's thread with no try/catch, so an exception from
     * trackScreenBase or MobileCore.o reaches the caller.
     */
    public static void trackSelfserveIwPageLoad(Context context,
                                                String selfserveIwPageLoadId,
                                                String topicName,
                                                String screenName,
                                                String pageId,
                                                String pageTitle,
                                                boolean serviceable) {


        HashMap<String, String> data = new HashMap<>();
        data.put("tul.component.selfserve.topic.name", topicName);
        data.put("tul.event.selfserveIWPageLoad", selfserveIwPageLoadId);
        trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);
        MobileCore.o("Selfserve IW PageLoad", data);
    }

    /**
     * Passes the saved pincode in the argument slot that the checkout methods fill with pageTitle,
     * and always reports serviceable as false. "110001" is used when no pincode has been saved.
     */
    public static void trackReviewGuidelines(Context context, String screenName, String pageId) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.reviewGuidelines", "1");
            String pincodeText = AppPreferences.getInstance(context).getString("saved_pin_code", "110001");
            trackScreenBase(context, screenName, pageId, pincodeText, false, data);
            MobileCore.o("review guidelines", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event flag is put into the map after trackScreenBase has been called with it. Moving the
     * put above that call changes what trackScreenBase receives. The same order appears in
     * trackCartExchangeRemove, the exchange modal methods and trackProductAddedToCart.
     */
    public static void trackMobileExchange(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            // The initial capacity is only a sizing hint; the map grows as keys are added.
            HashMap<String, String> data = new HashMap<>(1);
            // tituCampaignId goes in the slot that other methods fill with pageTitle. The same
            // holds for every method below that takes tituCampaignId.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.mobileExchange", "1");
            MobileCore.o("Mobile exchange", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeWidget(Context context, String screenName, String pageId, String pageTitle, boolean serviceable) {

        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.pdp.exchangeWidget", "1");
            trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);
            MobileCore.o("Mobile exchange Widget", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackCartExchangeRemove(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.CartExchangeRemove", "1");
            MobileCore.o("cart Exchange Remove", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackExchangeModelNumber(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalNumber", "1");
            MobileCore.o("exchange Model Number", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeKnowMore(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalKnowMore", "1");
            MobileCore.o("exchange Model Know More", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeProceed(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalProceedWithChange", "1");
            MobileCore.o("exchange Model Proceed with Exchange", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeThroughSeller(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.pdp.exchangeThroughSeller", "1");
            MobileCore.o("exchange widget through seller", data);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackRetryPayment(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.retryPayment", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("retry payment", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackNotificationClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.notificationClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Notification Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is tracked when the search term is null or empty. Otherwise the term is sent
     * lowercased, together with two click flags.
     */
    public static void trackSearchResultClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String searchTerm) {
        try {
            if (!TextUtils.isEmpty(searchTerm)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("tul.search.searchTermClicked", searchTerm.toLowerCase());
                data.put("tul.search.searchResultsClick", "1");
                data.put("tul.event.search.resultClick", "1");
                trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
                MobileCore.o("Search Results Click", data);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackHelpAndSupportClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.rrjHelpSupportClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Help and Support", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackChangeAddressClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.rrjChangeAddressClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Change Address", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackAddBankDetailsClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.rrjAddBankDetailsClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Add Bank Details", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackReturnJourneyInitiate(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.rrjReturnJourneyInitiate", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Return journey initiate", data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackChatClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.chatClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Chat Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * starRatingStatus is sent as tul.component.starRating, and status is sent as tul.storeName.
     */
    public static void trackSubmitClick(String starRatingStatus, String status, Context context,
                                        String screenName,
                                        String pageId,
                                        String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.component.starRating", starRatingStatus);
            data.put("tul.storeName", status);
            data.put("tul.event.submit", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Submit Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFollowClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.followClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Follow Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFollowYourBrands(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.followYourBrands", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("tul.event.followYourBrands", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExploreCliqFence(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.exploreCLIQFence", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("tul.event.exploreCLIQFence", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpSimilarProducts(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.plpSimilarProducts", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("PLP Similar Products", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGeoCfContinueShopping(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.geoCFContinueShopping", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("tul.event.geoCFContinueShopping", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGeoContinueShopping(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.geoContinueShopping", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("tul.event.geoContinueShopping", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only trackScreenBase is called here. MobileCore.o is never reached for this event.
     */
    public static void trackRootedDevice(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.rootedDevice", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The journey name is joined to a fixed suffix with no separator before "Ac". For example,
     * journeyName "Home" and id "42" give "HomeAc:MDE:42:null:null". A null journeyName or id is
     * concatenated as the text "null".
     */
    public static void trackGlobalJourney(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String journeyName, String tituCampaignJourneyId) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.component.journey.name", journeyName + "Ac:MDE:" + tituCampaignJourneyId + ":null:null");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Globle", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same action name as trackGlobalJourney, with a journey name of just "MDE".
     */
    public static void trackMdeJourney(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.component.journey.name", "MDE");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Globle", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through trackPlpPageView instead of trackScreenBase. Only the visitor id, email,
     * campaign id and serviceability are forwarded; the other listing fields are empty strings and
     * the final flag is false.
     */
    public static void trackSignupSuccess(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String tealiumVisitorId, String email) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.success", "1");
            trackPlpPageView(context, screenName, pageId, tealiumVisitorId, "", "", "", "", email, tituCampaignId, serviceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds exactly the same payload as trackSignupSuccess.
     */
    public static void trackSignupSuccessSecondary(Context context,
                                        String screenName,
                                        String pageId,
                                        String tituCampaignId,
                                        boolean serviceable,
                                        String tealiumVisitorId,
                                        String email) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.success", "1");
            trackPlpPageView(context, screenName, pageId, tealiumVisitorId, "", "", "", "", email, tituCampaignId, serviceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the signup.start flag is put into the map. signupSource and signupType are not added to
     * it.
     */
    public static void trackSignupStart(Context context,
                                        String screenName,
                                        String pageId,
                                        String tituCampaignId,
                                        boolean serviceable,
                                        String signupSource, String signupType) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.start", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Track Signup Starts", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same payload as trackSignupStart.
     */
    public static void trackSignupStartSecondary(Context context,
                                                   String screenName,
                                                   String pageId,
                                                   String tituCampaignId,
                                                   boolean serviceable,
                                                   String signupSource, String signupType) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.start", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("Track Signup Starts", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackProductAddedToCart(Context context,
                                               String screenName,
                                               String pageId,
                                               String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.pdp.productAddedInCart", "1");
            MobileCore.o("PAC Load", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes a single product in the products syntax, with empty quantity, price and events
     * fields and serviceability carried in eVar39. For example, "Shoes", "MP1" and serviceable
     * give "shoes;mp1;;;;eVar39=Serviceable". A null category name or product code is caught, and
     * nothing is sent.
     */
    public static void trackPdpProductInformation(String productCategoryName,
                                                  String categoryIds,
                                                  String productCode,
                                                  String brands,
                                                  Context context,
                                                  String screenName,
                                                  String pageId,
                                                  String tituCampaignId,
                                                  boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);

            String products = productCategoryName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (serviceable ? "Serviceable" : "Non Serviceable");

            data.put("&&products", products
            );
            data.put("tul.component.categoryID", categoryIds);
            data.put("tul.brand.brandName",
                    brands);
            data.put(" tul.event.pdpProductInformation", "1");

            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.o("PDP Product Information", data);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs synchronously with no try/catch, so a null list, a null bundle entry or a null winning
     * seller price throws to the caller before anything is sent.
     */
    public static void trackSkipAndBuy(ArrayList<BundleProducts> bundleProducts,
                                       Context context,
                                       String screenName,
                                       String pageId,
                                       String tituCampaignId,
                                       boolean serviceable) {
        String eventName = "skip & buy";
        HashMap<String, String> data = new HashMap<>();
        ArrayList<String> items = new ArrayList<>();
        data.put("tul.event.productBundleSkipBuy", "1");
        for (BundleProducts bundleProduct : bundleProducts) {
            // Each item is category;listing id;1;formatted price. Quantity is fixed at 1, the
            // price is the formatted value as given, and any empty field becomes "NA", which is
            // not lowercased. For example, root "Electronics" and id "MP123" give
            // "electronics;mp123;1;" followed by the formatted price.
            items.add((!TextUtils.isEmpty(bundleProduct.getRootCategory()) ? bundleProduct.getRootCategory().toLowerCase() : "NA")
                    + ";"
                    + (!TextUtils.isEmpty(bundleProduct.getProductListingId()) ? bundleProduct.getProductListingId().toLowerCase() : "NA")
                    + ";"
                    + "1" + ";"
                    + (!TextUtils.isEmpty(bundleProduct.getWinningSellerPrice().getFormattedValue()) ? bundleProduct.getWinningSellerPrice().getFormattedValue() : "NA"));

        }
        // An empty bundle list sends an empty products string, but both event flags are still set.
        data.put("&&products", "" + TextUtils.join(",", items));
        data.put("tul.event.pdp.cartadd", "1");
        trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
        MobileCore.o(eventName, data);

    }

}
