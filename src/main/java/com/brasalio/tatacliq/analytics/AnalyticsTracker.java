/*
 * Builds context-data maps for the app's screens and user actions and sends them through
 * MobileCore.trackAction, or MobileCore.trackState for page views. Most methods put one event flag
 * and a few values into a new HashMap. trackScreenBase then adds screen name, screen type, login
 * status, customer id, visitor id and pincode before the map is sent. Page views go through
 * trackPlpPageView or trackPlpView instead. Cart and order events run on
 * AsyncTask.THREAD_POOL_EXECUTOR and join one semicolon-separated entry per product into
 * &&products. Most failures are caught and printed, which drops that event; the one shared field,
 * newSearchBarEnabled, carries a flag from trackCampaignWithSearchBar to later home page views.
 */
package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that build Adobe Analytics context-data maps and pass them to trackScreenBase and
 * then to MobileCore.trackAction. Keys prefixed "&&" carry the reserved products and events variables; every
 * other key is a custom "tul." context variable.
 */
public class AnalyticsTracker {
    /**
     * Holds the last topSearchBar value given to trackCampaignWithSearchBar, and is false until
     * that method runs. trackPlpPageView reads it only when its previousScreenName argument is
     * home. One call's value therefore applies to every later home page view in the process until
     * it is set again. It is written and read on whatever thread each caller uses.
     */
    private static boolean newSearchBarEnabled;

    public static void trackPaymentCheckout(final Context context, final String screenName, final String pageId, final String pageTitle, final boolean serviceable, final Cart cart, final String deliveryType,
                                            boolean refreshCart) {
        // The map is built and sent on AsyncTask.THREAD_POOL_EXECUTOR, so the call returns at
        // once. That executor runs tasks in parallel, so this event can reach MobileCore after
        // events the caller sends later. The task reads the captured cart when it runs, not when
        // this method is called, so edits made to the cart in between show up in the event.
        AsyncTask<Object, Void, Void> voidAsyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    // There is no null check on cart or its product list. Either being null throws
                    // here; the catch prints it and no event is sent.
                    for (CartProduct cartProduct : cart.getProducts()) {
                        int price = 0;
                        if (cartProduct.getPrice() != null) {
                            // event44 carries the gap between price and offer price, cut to an int
                            // toward zero. Price "1999" and offer "1499.5" give (int)499.5 = 499.
                            // A missing offer price compares the price with itself and gives 0. A
                            // price holding a currency sign or a thousands separator makes
                            // parseDouble throw, which drops the whole event, not only this
                            // product.
                            price = (int) (Double.parseDouble(cartProduct.getPrice()) - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }
                        // A null category name or product code throws on toLowerCase and ends the
                        // whole event through the outer catch.
                        String productsName = cartProduct.getProductCategoryName().toLowerCase();

                        // Entries follow the products syntax
                        // category;product;quantity;price;events;eVars, with quantity and price
                        // left empty. Category "Shirts", code "AB12", gap 500, colour "Blue", size
                        // "M", seller "S1" and type "X" give
                        // "shirts;ab12;;;event44=500;eVar41=Blue|eVar67=M|eVar43=S1|eVar45=X,".
                        // Only category and code are lowercased, and a null colour or size is
                        // written as the text null.
                        products.append(productsName + ";" + cartProduct.getProductCode().toLowerCase() + ";;;" + "event44=" + price + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize() + "" +
                                "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                        // Category ids are collected in product order, so the nth id matches the
                        // nth products entry. A null id is written as the text null.
                        categoryIds.append(cartProduct.getProductCategoryId() + ",");
                    }
                    // Removes the comma left by the last entry. The length check keeps an empty
                    // cart from reaching setLength(-1).
                    if (products.length() > 0 && products.toString().endsWith(",")) {
                        products.setLength(products.length() - 1);
                    }

                    if (categoryIds.length() > 0 && categoryIds.toString().endsWith(",")) {
                        categoryIds.setLength(categoryIds.length() - 1);
                    }

                    // replaceAll strips one more trailing comma. It changes the value only when
                    // the last entry's final field itself ended in a comma.
                    data.put("&&products", products.toString().replaceAll(",$", ""));
                    // Products in categories C1 and C2 give "C1,C2". An empty cart sends an empty
                    // string.
                    data.put("tul.component.categoryID", categoryIds.toString());
                    data.put("tul.booking.deliveryType", deliveryType);
                    data.put("tul.booking.checkoutPayment", "1");

                    // trackScreenBase adds the shared screen and customer keys to this same map.
                    // It must run before trackAction so those keys are part of what is sent.
                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    MobileCore.trackAction("Payment Checkout", data);


                    // Clearing the builders changes nothing already sent, because the map holds
                    // the Strings made by toString, not the builders.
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
                // Uses the same product, category and trimming steps as trackPaymentCheckout; only
                // the tul.booking keys and the action name differ. A change to the entry format
                // has to be made in each copy.
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    for (CartProduct cartProduct : cart.getProducts()) {
                        int price = 0;
                        if (cartProduct.getPrice() != null) {
                            // Price gap as in trackPaymentCheckout: price "500" and offer "450"
                            // give event44=50. A price that does not parse drops the whole event.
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
                    // paymentMethod is stored as given, so a null argument becomes a null map
                    // value.
                    data.put("tul.booking.paymentMethod", paymentMethod);
                    data.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    MobileCore.trackAction("Payment Method Selection", data);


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
                // &&events names event44, whose per-product amount each products entry then
                // carries in its events field.
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("&&events", "event44");
                    StringBuilder products = new StringBuilder();
                    StringBuilder categoryIds = new StringBuilder();
                    StringBuilder brands = new StringBuilder();
                    // Unlike the two methods above, a null cart or an empty product list is
                    // accepted here. The builders stay empty and the event is still sent, with
                    // blank products, category and brand values.
                    if (cart != null && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                        for (CartProduct cartProduct : cart.getProducts()) {
                            int price = 0;
                            if (cartProduct.getPrice() != null) {
                                price = (int) (Double.parseDouble(cartProduct.getPrice()) - Double.parseDouble(cartProduct.getOfferPrice() != null ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                            }
                            // toLowerCase on a null category name or product code throws, and the
                            // outer catch drops the whole event.
                            String productsName = cartProduct.getProductCategoryName().toLowerCase();

                            products.append(productsName + ";" + cartProduct.getProductCode().toLowerCase() + ";;;" + "event44=" + price + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize() + ""
                                    + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + ",");
                            categoryIds.append(cartProduct.getProductCategoryId() + ",");
                            // A missing brand still adds an empty slot, so brand positions stay
                            // aligned with the products entries: brands A, none and B give "A,,B".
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

                    // Brands are trimmed like the other lists, so a cart whose only product has no
                    // brand sends an empty string.
                    if (brands.length() > 0 && brands.toString().endsWith(",")) {
                        brands.setLength(brands.length() - 1);
                    }
                    data.put("&&products", products.toString().replaceAll(",$", ""));
                    data.put("tul.component.categoryID", categoryIds.toString());
                    data.put("tul.brand.brandName", brands.toString());
                    // Exactly one of the two opt-in keys is set, and whatsappOptIn chooses which.
                    if (whatsappOptIn)
                        data.put("tul.event.whatsappCheck", "1");
                    else
                        data.put("tul.event.whatsappUnCheck", "1");
                    data.put("tul.booking.checkoutPlaceOrder", "1");

                    trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);

                    // Sent under the action name Place Order once trackScreenBase has added the
                    // common keys.
                    MobileCore.trackAction("Place Order", data);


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
     * trackScreenBase or MobileCore.trackAction reaches the caller.
     */
    public static void trackSelfserveIwPageLoad(Context context,
                                                String selfserveIwPageLoadId,
                                                String topicName,
                                                String screenName,
                                                String pageId,
                                                String pageTitle,
                                                boolean serviceable) {


        // selfserveIwPageLoadId is the event value itself, not the usual "1".
        HashMap<String, String> data = new HashMap<>();
        data.put("tul.component.selfserve.topic.name", topicName);
        data.put("tul.event.selfserveIWPageLoad", selfserveIwPageLoadId);
        trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);
        MobileCore.trackAction("Selfserve IW PageLoad", data);
    }

    public static void trackProductImageView(int position) {
        // Sent without trackScreenBase, so no screen, customer or pincode keys go with it.
        // Position 0 is sent as "0".
        HashMap<String, String> data = new HashMap<>(1);
        data.put("tul.event.productImageView", String.valueOf(position));
        MobileCore.trackAction("Product image view", data);
    }

    public static void trackReviewGuidelines(Context context, String screenName, String pageId) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.event.reviewGuidelines", "1");
            // AppPreferences returns the given default when no pincode is saved. The result fills
            // trackScreenBase's pinCode slot, and false fills the flag that trackScreenBase does
            // not read.
            String pincodeText = AppPreferences.getInstance(context).getString("saved_pin_code", "110001");
            trackScreenBase(context, screenName, pageId, pincodeText, false, data);
            MobileCore.trackAction("review guidelines", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackMobileExchange(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // The event flag is added after trackScreenBase. This gives the same result as adding
            // it before, because trackScreenBase writes only tul.variable, tul.customer and
            // tul.user keys. tituCampaignId is sent as tul.variable.pinCode because of its
            // position.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.mobileExchange", "1");
            MobileCore.trackAction("Mobile exchange", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackApplianceExchangeClick(Context context, String screenName, String pageId, String pageTitle, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // pageTitle fills trackScreenBase's pinCode slot, so it is sent as
            // tul.variable.pinCode. pageId becomes the screen type unless screenName carries a
            // section label.
            data.put("tul.event.pdp.applianceExchange", "1");
            trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);
            MobileCore.trackAction("Appliance exchange", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeWidget(Context context, String screenName, String pageId, String pageTitle, boolean serviceable) {

        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Same shape as trackApplianceExchangeClick, with a different pdp key and action name.
            data.put("tul.event.pdp.exchangeWidget", "1");
            trackScreenBase(context, screenName, pageId, pageTitle, serviceable, data);
            MobileCore.trackAction("Mobile exchange Widget", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackCartExchangeRemove(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // The flag goes in after the common keys. trackScreenBase cannot overwrite it, since
            // none of the keys it writes share this name.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.CartExchangeRemove", "1");
            MobileCore.trackAction("cart Exchange Remove", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackExchangeModelNumber(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Key and action name are separate literals: the key reads ExchangeModalNumber and the
            // action reads exchange Model Number.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalNumber", "1");
            MobileCore.trackAction("exchange Model Number", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeKnowMore(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Same shape as trackExchangeModelNumber; only the key and the action name differ.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalKnowMore", "1");
            MobileCore.trackAction("exchange Model Know More", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeProceed(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // tituCampaignId ends up as tul.variable.pinCode through its position in the
            // trackScreenBase call.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.ExchangeModalProceedWithChange", "1");
            MobileCore.trackAction("exchange Model Proceed with Exchange", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeThroughSeller(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // The flag sits under the pdp prefix, like trackExchangeWidget and
            // trackApplianceExchangeClick.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            data.put("tul.event.pdp.exchangeThroughSeller", "1");
            MobileCore.trackAction("exchange widget through seller", data);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackRetryPayment(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // The flag is put before trackScreenBase. The result is the same as putting it after,
            // since their keys never meet.
            data.put("tul.event.retryPayment", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("retry payment", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackNotificationClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Sent as the action Notification Click after the common keys are added.
            data.put("tul.event.notificationClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Notification Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSearchResultClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String searchTerm) {
        try {
            // An empty or null search term sends nothing at all.
            if (!TextUtils.isEmpty(searchTerm)) {
                HashMap<String, String> data = new HashMap<>();
                // Lowercasing turns "Red Shoes" into "red shoes". The click counter and the result
                // counter are both set on the same event.
                data.put("tul.search.searchTermClicked", searchTerm.toLowerCase());
                data.put("tul.search.searchResultsClick", "1");
                data.put("tul.event.search.resultClick", "1");
                trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
                MobileCore.trackAction("Search Results Click", data);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackHelpAndSupportClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Shares the rrj prefix with the return and refund events such as
            // trackReturnJourneyInitiate and trackRefundJourneyInitiate.
            data.put("tul.event.rrjHelpSupportClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Help and Support", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackChangeAddressClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Same rrj prefix as the other return-journey clicks; the action name is Change
            // Address.
            data.put("tul.event.rrjChangeAddressClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Change Address", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackAddBankDetailsClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Pairs with trackAddBankContinueClick, which sends tul.event.rrjAddBankContinueClick.
            data.put("tul.event.rrjAddBankDetailsClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Add Bank Details", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackReturnJourneyInitiate(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Flag value "1". tituCampaignId becomes tul.variable.pinCode and pageId becomes the
            // screen type fallback.
            data.put("tul.event.rrjReturnJourneyInitiate", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Return journey initiate", data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackChatClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Sent under the action Chat Click with only the common keys added.
            data.put("tul.event.chatClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Chat Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSubmitClick(String starRatingStatus, String status, Context context,
                                        String screenName,
                                        String pageId,
                                        String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // starRatingStatus and status are sent as given, under starRating and storeName. Null
            // arguments become null map values.
            data.put("tul.component.starRating", starRatingStatus);
            data.put("tul.storeName", status);
            // This overload takes the two values first. The three-argument trackSubmitClick uses a
            // different key, tul.event.SubmitClick, and reads the pincode itself.
            data.put("tul.event.submit", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Submit Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFollowClick(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Sent as Follow Click. trackUnfollowClick sends the matching unfollow flag.
            data.put("tul.event.followClick", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Follow Click", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFollowYourBrands(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // The action name is the key string itself, not a readable label.
            data.put("tul.event.followYourBrands", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("tul.event.followYourBrands", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExploreCliqFence(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // As in trackFollowYourBrands, the key string doubles as the action name.
            data.put("tul.event.exploreCLIQFence", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("tul.event.exploreCLIQFence", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpSimilarProducts(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Counts a similar-products click on a listing page. trackViewSimilarProductsClick
            // sends a separate plp or pdp key for the view-similar button.
            data.put("tul.event.plpSimilarProducts", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("PLP Similar Products", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGeoCfContinueShopping(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // The action name repeats the key string, as with the other geo continue-shopping
            // click.
            data.put("tul.event.geoCFContinueShopping", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("tul.event.geoCFContinueShopping", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGeoContinueShopping(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Same pattern as trackGeoCfContinueShopping, with its own key.
            data.put("tul.event.geoContinueShopping", "1");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("tul.event.geoContinueShopping", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only trackScreenBase is called here. MobileCore.trackAction is never reached for this event.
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

    public static void trackGlobalJourney(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String journeyName, String tituCampaignJourneyId) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // journeyName "home" and id "42" give "homeAc:MDE:42:null:null". A null journeyName or
            // id is written as the text null.
            data.put("tul.component.journey.name", journeyName + "Ac:MDE:" + tituCampaignJourneyId + ":null:null");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            // Shares the action name Globle with trackMdeJourney; the two differ only in the
            // journey name value.
            MobileCore.trackAction("Globle", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackMdeJourney(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Fixed journey name MDE, sent under the same action name as trackGlobalJourney.
            data.put("tul.component.journey.name", "MDE");
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Globle", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSignupSuccess(Context context, String screenName, String pageId, String tituCampaignId, boolean serviceable, String tealiumVisitorId, String email) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.success", "1");
            // Goes through trackPlpPageView, so the event is sent with trackState under screenName
            // rather than as an action. By position, tealiumVisitorId becomes
            // tul.variable.previousScreenName, email becomes tul.variable.screenLoadTime and
            // tituCampaignId becomes tul.variable.pinCode. pageId is used as the screen type
            // fallback and the site section.
            trackPlpPageView(context, screenName, pageId, tealiumVisitorId, "", "", "", "", email, tituCampaignId, serviceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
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
            // Same map and same trackPlpPageView call as trackSignupSuccess, so the two report
            // identically.
            trackPlpPageView(context, screenName, pageId, tealiumVisitorId, "", "", "", "", email, tituCampaignId, serviceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSignupStart(Context context,
                                        String screenName,
                                        String pageId,
                                        String tituCampaignId,
                                        boolean serviceable,
                                        String signupSource, String signupType) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.start", "1");
            // All three trackSignupStart variants send under Track Signup Starts. This one and the
            // secondary use tul.event.signup.start, while the nine-argument overload uses
            // tul.event.ModalPageViews.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Track Signup Starts", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSignupStartSecondary(Context context,
                                                   String screenName,
                                                   String pageId,
                                                   String tituCampaignId,
                                                   boolean serviceable,
                                                   String signupSource, String signupType) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.signup.start", "1");
            // Identical to trackSignupStart, with the same argument list.
            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("Track Signup Starts", data);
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
            // Reported under the action name PAC Load, with the flag added after the common keys.
            data.put("tul.event.pdp.productAddedInCart", "1");
            MobileCore.trackAction("PAC Load", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

            // Serviceability is folded into the products entry as eVar39. Category "Shirts", code
            // "AB12" and serviceable true give "shirts;ab12;;;;eVar39=Serviceable". A null
            // category name or code throws and the catch drops the event.
            String products = productCategoryName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (serviceable ? "Serviceable" : "Non Serviceable");

            data.put("&&products", products
            );
            // categoryIds and brands are sent as given, so a caller with several values must join
            // them itself.
            data.put("tul.component.categoryID", categoryIds);
            data.put("tul.brand.brandName",
                    brands);
            data.put("tul.event.pdpProductInformation", "1");

            trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
            MobileCore.trackAction("PDP Product Information", data);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackSkipAndBuy(ArrayList<BundleProducts> bundleProducts,
                                       Context context,
                                       String screenName,
                                       String pageId,
                                       String tituCampaignId,
                                       boolean serviceable) {
        // There is no try/catch here. A null list, or a bundle whose getWinningSellerPrice() is
        // null, throws to the caller.
        String eventName = "skip & buy";
        HashMap<String, String> data = new HashMap<>();
        ArrayList<String> items = new ArrayList<>();
        data.put("tul.event.productBundleSkipBuy", "1");
        for (BundleProducts bundleProduct : bundleProducts) {
            // rootCategory "Watches", listing id "MP1" and formatted price "999" give
            // "watches;mp1;1;999". An empty field becomes NA, and the quantity is always 1.
            items.add((!TextUtils.isEmpty(bundleProduct.getRootCategory()) ? bundleProduct.getRootCategory().toLowerCase() : "NA")
                    + ";"
                    + (!TextUtils.isEmpty(bundleProduct.getProductListingId()) ? bundleProduct.getProductListingId().toLowerCase() : "NA")
                    + ";"
                    + "1" + ";"
                    + (!TextUtils.isEmpty(bundleProduct.getWinningSellerPrice().getFormattedValue()) ? bundleProduct.getWinningSellerPrice().getFormattedValue() : "NA"));

        }
        // Entries are joined with commas, so an empty bundle list sends an empty products value.
        data.put("&&products", "" + TextUtils.join(",", items));
        // The bundle flag and the generic cart-add flag are both set on the same event.
        data.put("tul.event.pdp.cartadd", "1");
        trackScreenBase(context, screenName, pageId, tituCampaignId, serviceable, data);
        MobileCore.trackAction(eventName, data);

    }


    public static void trackRecentlyViewed(String bannerPosition, String bannerImgCode, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {

            // Nothing is sent when bannerImgCode is empty or null.
            if (!TextUtils.isEmpty(bannerImgCode)) {
                HashMap<String, String> params = new HashMap<>(1);
                // bannerPosition goes under search type, and the same event also counts a search
                // hit and a recently-viewed hit.
                params.put("tul.search.searchType", bannerPosition);
                params.put("tul.component.widget.name", bannerImgCode);
                params.put("tul.event.search.searchHit", "1");
                params.put("tul.event.search.pdpRecentlyViewed", "1");
                // pageType becomes the screen type fallback, and previousPage fills the pinCode
                // slot as tul.variable.pinCode.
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
            // Sent as Unfollow Click; the counterpart of trackFollowClick.
            params.put("tul.event.unfollowClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Unfollow Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackSkipAndBuy(final ProductDetail product, final Context context, final String pageName, final String pageType, final String previousPage, final boolean isLoggedIn) {

        // Runs on the pool executor. The captured product is read when the task runs, and any
        // exception is printed inside the task.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    HashMap<String, String> adobeParams = new HashMap<>();
                    ArrayList<String> products = new ArrayList<>();

                    adobeParams.put("tul.event.productBundleSkipBuy", "1");

                    StringBuilder productBuilder = new StringBuilder();

                    // Unlike the list overload, the first field is the product category name, and
                    // it is not lowercased. A null winning seller price throws inside the task,
                    // where the catch drops the event.
                    productBuilder
                            .append(!TextUtils.isEmpty(product.getProductCategoryName()) ? product.getProductCategoryName() : "NA")
                            .append(";")
                            .append(!TextUtils.isEmpty(product.getProductListingId()) ? product.getProductListingId().toLowerCase() : "NA")
                            .append(";")
                            .append("1")
                            .append(";")
                            .append(!TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? product.getWinningSellerPrice().getFormattedValue() : "NA");

                    products.add(productBuilder.toString());

                    // Only this one entry is sent, with NA for any empty field: "Shoes;mp9;1;NA"
                    // when no formatted price is set.
                    adobeParams.put("&&products", productBuilder.toString());
                    // An empty category id is sent as NA rather than left blank.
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

    public static void trackRateReview(String pageName, String previousPageName, String previousPageType, String linkname, int rating, String products) {

        // There is no try/catch and no trackScreenBase: the keys are plain names such as pagename
        // and loginStatus. Any exception, for example from HttpService, reaches the caller.
        HashMap<String, String> adobeParams = new HashMap<>();
        Customer customer = null;
        // The customer is fetched only when GeneralUtils.isCustomerComplete accepts it. A customer
        // it rejects is reported as Guest with an empty customerID.
        boolean userIsLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (userIsLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        }

        adobeParams.put("platform", "android");
        // pageType is fixed to Rate Review here, whereas trackReviewRating takes it from the
        // caller.
        adobeParams.put("pageType", "Rate Review");
        adobeParams.put("pagename", pageName);
        adobeParams.put("previousScreenName", previousPageName);
        adobeParams.put("previouspageType", previousPageType);
        adobeParams.put("&&products", products);
        // starClick is set only for ratings 1 to 5; a rating of 0 or 6 sends no star flag.
        if (rating >= 1 && rating <= 5) {
            adobeParams.put("tul.event.starClick", "1");
        }

        // A null linkname is not equal to "", so it is stored as a null linkName and the event
        // goes out as an action.
        if (!"".equals(linkname)) {
            adobeParams.put("linkName", linkname);

        }


        adobeParams.put("loginStatus", (userIsLoggedIn ? "Logged in" : "Guest"));
        // Sends an empty string when there is no complete customer or the customer has no id.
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
            // Sent as Refund journey initiate; previousPage ends up as tul.variable.pinCode.
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Refund journey initiate", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackGiftCardInitiation(Context context, String pageName, String pageType, String previousPageType, boolean isLoggedIn, String gift, String totalAmount) {

        try {

            HashMap<String, String> params = new HashMap<>();
            // Sent as Gift Card Initiation. addGiftCodeDetails is the separate helper that marks a
            // completed gift code.
            params.put("tul.booking.giftInititation", "1");
            trackScreenBase(context, pageName, pageType, previousPageType, isLoggedIn, params);
            MobileCore.trackAction("Gift Card Initiation", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSortSelection(String sortName, Context context, String pageName, String pageType, String previousPage,
                                   boolean isLoggedIn, String categoryId, String brandIds, String price, String typeValue, String products) {
        try {

            HashMap<String, String> params = new HashMap<>(2);
            params.put("tul.event.sort.sortSelection", "1");
            // A null sortName throws on toLowerCase and the catch drops the event.
            params.put("tul.component.sort.selectedSort", sortName.toLowerCase());
            // Sent as a page state through trackPlpPageView. By position, categoryId becomes
            // tul.variable.previousScreenName, products becomes tul.variable.screenLoadTime and
            // previousPage becomes tul.variable.pinCode.
            trackPlpPageView(context, pageName, pageType, categoryId, "", "", "", "", products, previousPage, isLoggedIn, params, "", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackReviewRating(String pageName, String pageType, String previousPageName, String previousPageType, String averageStar, String totalReview, String totalRating, String linkName, String products) {
        // Like trackRateReview, this has no try/catch and no trackScreenBase, and the keys are
        // plain names.
        HashMap<String, String> adobeParams = new HashMap<>();
        Customer customer = null;
        // A customer that GeneralUtils.isCustomerComplete rejects is reported as Guest with an
        // empty customerID.
        boolean userIsLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (userIsLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        }

        adobeParams.put("platform", "android");
        adobeParams.put("pageType", pageType);
        adobeParams.put("pagename", pageName);
        adobeParams.put("previousScreenName", previousPageName);
        adobeParams.put("previouspageType", previousPageType);
        // products is sent as given, so the caller supplies the full products string.
        adobeParams.put("&&products", products);

        adobeParams.put("loginStatus", userIsLoggedIn ? "Logged in" : "Guest");
        adobeParams.put("customerID", customer != null && !TextUtils.isEmpty(customer.getCustomerId()) ? customer.getCustomerId() : "");

        // A null linkName passes this check, so it is stored as null and the event goes out as an
        // action.
        if (!"".equals(linkName)) {
            adobeParams.put("linkName", linkName);

        }

        // The three rating values are sent as the strings passed, so "4.5", "120" and "300" arrive
        // unchanged.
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
            // Sent as Request Invoice, under the rrj prefix shared with the other return-journey
            // clicks.
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Request Invoice", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addGiftCodeDetails(String totalAmount, HashMap<String, String> adobeParams) {

        try {
            // Writes into a map the caller owns and sends nothing itself. The order-checkout
            // methods pass an empty totalAmount, so tul.booking.giftCode goes out empty there. A
            // null map throws, and the catch prints the exception.
            adobeParams.put("tul.booking.giftCode", totalAmount);
            adobeParams.put("tul.booking.giftComplete", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSubmitClick(Context context, String pageName, String pageType) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.SubmitClick", "1");
            // Reads the pincode with getString2, where some other methods use getString; both are
            // given the same key and default. false fills the flag that trackScreenBase does not
            // read.
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, params);
            MobileCore.trackAction("submit button click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackStarClick(Context context, String pageName, String pageType, int rating) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tul.event.starClick", "1");
            // The rating is sent as text with no range check, unlike trackRateReview: 4 becomes
            // "4" and 0 becomes "0".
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
            // Sent as Return or Replace; previousPage ends up as tul.variable.pinCode.
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Return or Replace", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWelraroBotClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(4);
            // The key uses the tul.booking.event prefix, unlike the tul.event keys of most clicks.
            params.put("tul.booking.event.welraroClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("WelraroBotClick", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLoginSuccess(String loginType, boolean isCheckout, Context context, String pageName, String pageType, String categoryId, boolean isLoggedIn, String prevPageType, String products) {

        try {
            // Read once before the check; nothing is sent unless GeneralUtils.isCustomerComplete
            // accepts this customer.
            Customer customer = HttpService.getInstance().getAppCustomer();

            if (GeneralUtils.isCustomerComplete(customer)) {
                HashMap<String, String> params = new HashMap<>(4);
                params.put("tul.event.login.success", "1");
                // trackPlpPageView later writes tul.customer.customerID again from the app
                // customer. That replaces this value with one from the same source.
                params.put("tul.customer.customerID", customer.getCustomerId());
                params.put("tul.login.loginType", loginType);

                // The checkout login flag is added only when isCheckout is true.
                if (isCheckout)
                    params.put("tul.event.checkout.login", "1");
                // Sent as a page state. By position, prevPageType becomes
                // tul.variable.previousScreenName, products becomes the load time and categoryId
                // becomes the pincode.
                trackPlpPageView(context, pageName, pageType, prevPageType, "", "", "", "", products, categoryId, isLoggedIn, params, "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelectStore(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(3);
            // The same key is reused by trackPickupOptions, through BOOKING_CHECKOUT_PICKUP, for
            // its non-PDP case.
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
            // Follows trackAddBankDetailsClick in the same return-journey flow, under the rrj
            // prefix.
            params.put("tul.event.rrjAddBankContinueClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Add Bank Continue", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelfservePageLoad(Context context, String pagetype, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>();
            // The lower-case pagetype argument is the event value. The camel-case pageType
            // argument is the screen type fallback.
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
            // Sent under the action T&C Click; the cart and exchange T&C events use their own
            // keys.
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
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            // Put after trackScreenBase, which cannot touch it since it writes no tul.event keys.
            params.put("tul.event.CartExchangeT_C", "1");
            MobileCore.trackAction("cart Exchange T&C", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A product opened from a recommendation carousel; term names the widget, list and position. */
    public static void trackRecommendationClick(String widgetType, String term, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {
        trackCarouselClick("Recommendation Click", widgetType, term, context, pageName, pageType, previousPage, isLoggedIn);
    }

    /** The same click on a carousel shown in its alternative layout. */
    public static void trackAltRecommendationClick(String widgetType, String term, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {
        trackCarouselClick("Alt Recommendation Click", widgetType, term, context, pageName, pageType, previousPage, isLoggedIn);
    }

    private static void trackCarouselClick(String action, String widgetType, String term, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {
        // Shared body of the two recommendation clicks. Only the action name differs; the keys and
        // values are identical.
        try {
            HashMap<String, String> params = new HashMap<>();
            // term goes under widget.name and widgetType under widget.type, so one widget can be
            // split by type in reports.
            params.put("tul.component.widget.name", term);
            params.put("tul.component.widget.type", widgetType);
            params.put("tul.event.recommendationClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction(action, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTopPicksClick(String menuName, String menuId, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {
        try {
            // Nothing is sent without a menuId.
            if (!TextUtils.isEmpty(menuId)) {
                HashMap<String, String> params = new HashMap<>(1);
                params.put("tul.component.widget.name", menuId);
                // A null pageType throws here and the catch drops the event. On a search page the
                // click also counts as a search hit, with menuName as the search type.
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
            // Goes under ctaICID2, the same key that trackAddToCart and trackPdpLoad fill from
            // their button name or CTA id.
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
            // The action name uses underscores, like the other cliqCash actions in this class.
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
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            // The flag is added after the common keys and sent as exchange Model T&c.
            params.put("tul.event.ExchangeModelT_C", "1");
            MobileCore.trackAction("exchange Model T&c", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackViewSimilarProductsClick(boolean isPlp, String productCode, Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("tul.component.widget.name", productCode);
            // The key is chosen by isPlp, but both cases share one action name, PLP OR PDP View
            // Similar.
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
            // Sent as Enable Location; previousPage ends up as tul.variable.pinCode.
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
            params.put("tul.component.cliqCashPriceValue", price.replace("\u20b9", "").trim());
            params.put("tul.event.cliqCashPriceCardClick", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("cliqCash_Price_card_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAddBothProductsToCart(final ArrayList<ProductDetail> products, final Context context, final String pageName, final String pageType, final String previousPage, final boolean isLoggedIn) {

        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    HashMap<String, String> adobeParams = new HashMap<>();
                    adobeParams.put("tul.event.addBothProductsToCart", "1");
                    StringBuilder productsBuilder = new StringBuilder();

                    StringBuilder cartProductsBuilder;
                    // Sized to the product count. A null list throws here inside the task and the
                    // event is dropped.
                    ArrayList<String> productList = new ArrayList<>(products.size());

                    for (ProductDetail productDetail : products) {
                        cartProductsBuilder = new StringBuilder();

                        // Same entry form as trackSkipAndBuy: lowercased category;listing
                        // id;1;formatted price, with NA for an empty field.
                        cartProductsBuilder
                                .append(!TextUtils.isEmpty(productDetail.getProductCategoryName()) ? productDetail.getProductCategoryName().toLowerCase() : "NA")
                                .append(";")
                                .append(!TextUtils.isEmpty(productDetail.getProductListingId()) ? productDetail.getProductListingId().toLowerCase() : "NA")
                                .append(";")
                                .append("1")
                                .append(";")
                                .append(!TextUtils.isEmpty(productDetail.getWinningSellerPrice().getFormattedValue()) ? productDetail.getWinningSellerPrice().getFormattedValue() : "NA");

                        productList.add(cartProductsBuilder.toString());
                        // Category ids go in a separate builder, with NA for an empty id. Two
                        // products give, for example, "c1,NA" after trimming.
                        productsBuilder.append(!TextUtils.isEmpty(productDetail.getProductCategoryId()) ? productDetail.getProductCategoryId() : "NA").append(",");
                    }

                    if (productsBuilder.length() > 0 && productsBuilder.toString().endsWith(",")) {
                        productsBuilder.setLength(productsBuilder.length() - 1);
                    }
                    // Joining the list adds no trailing comma, so only the category builder needs
                    // trimming.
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
            // linkName is the value and the click counter is "1", so clicks can be split by link.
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
            // Sent as Close Icon with only the common keys added.
            params.put("tul.event.closeIcon", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Close Icon", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUpiSaveClick(Context context, String pageName, String pageType, String typeValue) {

        try {

            HashMap<String, String> params = new HashMap<>();
            // typeValue is sent as the UPI status. true fills the flag that trackScreenBase does
            // not read.
            params.put("tul.variable.upiStatus", typeValue);
            params.put("tul.event.upiSave", "1");
            trackScreenBase(context, pageName, pageType, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, params);
            MobileCore.trackAction("UPI Save Click", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread with no try/catch, so a null products value throws to the
     * caller. It sends a single "rootCategory;listingId;1;price" entry along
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
                .append(products.getWinningSellerPrice() != null && !TextUtils.isEmpty(products.getWinningSellerPrice().getFormattedValue()) ? products.getWinningSellerPrice().getFormattedValue() : "NA");
        productList.add(cartProductsBuilder.toString());

        // Only one entry is ever in the list, so the join gives that entry unchanged.
        adobeParams.put("&&products", "" + TextUtils.join(",", productList));
        adobeParams.put("tul.event.pdp.cartadd", "1");
        trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, adobeParams);
        MobileCore.trackAction("add & continue", adobeParams);

    }

    public static void trackTabClick(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String menuText) {

        try {
            HashMap<String, String> params = new HashMap<>();
            // menuText is the tab name, with tul.tabClicks as the counter.
            params.put("tul.tabName", menuText);
            params.put("tul.tabClicks", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Tab Clicks", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackLogoutSuccess(Context context, String pageName, String pageType, String customerId, String loginType, String categoryId, boolean isLoggedIn, String prevPageType, String products) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            // This overload writes tul.user.customerID. trackPlpPageView separately writes
            // tul.customer.customerID from the app customer.
            params.put("tul.event.logout.success", "1");
            params.put("tul.user.customerID", customerId);
            params.put("tul.login.loginType", loginType);
            // Sent as a page state. prevPageType becomes tul.variable.previousScreenName, products
            // becomes the load time and categoryId becomes the pincode.
            trackPlpPageView(context, pageName, pageType, prevPageType, "", "", "", "", products, categoryId, isLoggedIn, params, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUpiIdSelectionClick(Context context, String pageName, String pageType, String typeValue) {

        try {
            HashMap<String, String> params = new HashMap<>();
            // Same shape as trackUpiSaveClick, with the id-selection flag instead.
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
            // Sent as Add Gift Card; trackAddGiftCardSubmit reports the submit step.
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
            // menuName is the value, paired with an option-click counter.
            params.put("tul.myAccount.myAccountOption", menuName);
            params.put("tul.myAccount.myAccountOptionClicks", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("My Account Options Clicks", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackLoginFailure(Context context, String pageName, String pageType, String previousPage, boolean isLoggedIn, String prevPageType, String categoryId, String loginType) {

        try {
            HashMap<String, String> params = new HashMap<>(1);
            // This overload forwards only loginType and the flag to trackScreenBase.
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
            // menuName goes under transMenuName beside a transaction-menu counter.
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
            // Sent as Add Gift Card submit, the step after trackAddGiftCardClick.
            params.put("tul.event.addGiftCard.submit", "1");
            trackScreenBase(context, pageName, pageType, previousPage, isLoggedIn, params);
            MobileCore.trackAction("Add Gift Card submit", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackProductEmi(Context context, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable, String productCode, String categoryId, String productName, String bankName) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // The entry here starts with productCode and then productName, the reverse of the
            // category;code order used by trackPdpProductInformation. Both are lowercased, so a
            // null throws and drops the event.
            data.put("&&products", productCode.toLowerCase() + ";" + productName.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.component.categoryID", categoryId);
            data.put("tul.booking.productEMIBank", bankName);
            data.put("tul.booking.productEMIClicks", "1");
            // sectionName becomes the screen type fallback and pageTypeOld fills the pincode slot.
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("Product EMI Interactions", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLoginFailure(Context context, String screenNameOld, String sectionName, String loginType, String pageTypeOld, boolean isServiceable, String pageUrl, String pageTitle) {
        // The catch block below is empty, so an exception here is dropped without being printed,
        // unlike the overload above.
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.login.failure", "1");
            data.put("tul.login.loginType", loginType);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("Login Failure", data);
        } catch (Exception e) {
        }

    }

    public static void trackCartCheckout(Context context, String screenName, String sectionName, String pageTitle, boolean isServiceable, Cart cart, String pageUrl,
                                         boolean isGiftCardAdded, boolean loggedIn, String orderId, String paymentMethod) {
        // Runs on the pool executor with the captured cart, which is read when the task runs. The
        // cart passed to executeOnExecutor is not used by the task.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {

                    // Holds every key of the event. trackPlpPageView later adds the page keys to
                    // this same map before calling trackState.
                    HashMap<String, String> checkOutData = new HashMap<>();
                    StringBuilder productsData = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();
                    StringBuilder category = new StringBuilder();
                    StringBuilder category2 = new StringBuilder();
                    StringBuilder category3 = new StringBuilder();
                    StringBuilder brandName = new StringBuilder();
                    Integer totalDiscount = 0;

                    // A null cart or product list throws here, and the outer catch drops the whole
                    // event.
                    List<CartProduct> cartProducts = cart.getProducts();
                    for (CartProduct cartProduct : cartProducts) {

                        // A product whose data cannot be read is skipped
                        try {
                            String price = "";
                            if (loggedIn) {

                                // For a logged-in user the price is the first non-empty of
                                // cart-level discount, offer price and price. The currency sign is
                                // stripped from the first two only: an empty discount and an offer
                                // of "₹1,499" give "1,499".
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

                                // The guest path tries the same three fields and then falls back
                                // to the MRP formatted value, with the currency sign removed.
                                if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getCartLevelDiscount())) {
                                    price = cartProduct.getCartLevelDiscount();
                                    price = price.replace("₹", "");
                                } else if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                                    price = cartProduct.getOfferPrice();
                                    price = price.replace("₹", "");
                                } else if (cartProduct != null && !TextUtils.isEmpty(cartProduct.getPrice())) {
                                    price = cartProduct.getPrice();
                                } else {
                                    // Any exception while reading the MRP chain leaves price empty
                                    // instead of skipping the product.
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

                            // The products entry appended just above reads
                            // category;code;quantity;price;event44=
                            // 0;eVar41=colour|eVar67=size|eVar43=seller|eVar45=type|eVar39=serviceability.
                            // Quantity is "1" when none is selected, and a product that throws
                            // before that append is left out of every list.
                            categoryId.append(cartProduct.getProductCategoryId() + ",");
                            // cat1, cat2 and cat3 take the names at hierarchy indexes 0, 1 and 2,
                            // or empty when that level is missing. Each gets a comma so the lists
                            // stay aligned: hierarchies [A,B,C] and [D] give "A,D", "B," and "C,"
                            // after trimming.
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

                            // A missing brand adds an empty slot so brand positions line up with
                            // the products entries.
                            brandName.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand()
                                    : "") + ",");

                            totalDiscount += cartProduct.getProductLevelDiscount() != null ? cartProduct.getProductLevelDiscount() : cartProduct.getCartLevelDiscount() != null ? Integer.valueOf(cartProduct.getCartLevelDiscount()) : 0;
                        } catch (Exception ex) {
                        }
                    }

                    // Each list loses only its one trailing comma; empty slots in the middle
                    // remain.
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

                    // event44 is named once for the whole event, while each entry carries its own
                    // event44 value.
                    checkOutData.put("&&events", "event44");
                    checkOutData.put("&&products", productsData.toString().replaceAll(",$", ""));
                    checkOutData.put("tul.component.categoryID", categoryId.toString());
                    checkOutData.put("tul.brand.brandName", brandName.toString());
                    checkOutData.put("tul.booking.paymentMethod", paymentMethod);
                    // The currency code is fixed to INR.
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    checkOutData.put("tul.booking.totalDiscountAmt", cart.getDiscountPrice());
                    checkOutData.put("tul.booking.orderID", orderId);
                    // The confirmation flag and the payment-success flag go on the same page
                    // state.
                    checkOutData.put("tul.booking.orderConfirmation", "1");
                    checkOutData.put("tul.event.checkout.paymentSuccess", "1");

                    // With a gift card, addGiftCodeDetails is given an empty amount, so giftCode
                    // is sent empty and giftComplete is "1".
                    if (isGiftCardAdded) {
                        addGiftCodeDetails("", checkOutData);
                    }

                    // Sent as a page state. sectionName becomes the screen type fallback and site
                    // section, and "checkout" becomes the previous screen name. The three category
                    // lists fill categories 1 to 3, pageUrl the load time and pageTitle the
                    // pincode.
                    trackPlpPageView(context, screenName, sectionName, "checkout", category.toString(), category2.toString(), category3.toString(), "", pageUrl, pageTitle, isServiceable, checkOutData, "", false);

                    // Clearing after sending has no effect on the event, which already holds
                    // String copies.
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
            // Reads the pincode with getString2, like the other UPI events, and sends true for the
            // unread flag.
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.trackAction("Add a new UPI ID Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackSelfserveContinue(Context context, String selectedTopic, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable) {

        try {
            HashMap<String, String> data = new HashMap<>();
            // selectedTopic is the event value itself rather than "1".
            data.put("tul.event.selfserveContinueClick", selectedTopic);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("selfserve Continue button", data);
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
            // moreData is merged after the two fixed keys, so an entry with either key replaces
            // it. trackScreenBase runs afterwards, so its keys win over any in moreData.
            if (null != moreData && moreData.size() > 0) {
                data.putAll(moreData);
            }
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("Track Signup Starts", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOrderCheckout(Context context, String screenName, String sectionName, String pageTitle, boolean isServiceable, Order order, String pageUrl, boolean isGiftCardAdded, boolean loggedIn) {

        // Runs on the pool executor. The captured order is read when the task runs, not when this
        // is called.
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

                    // A null order or product list throws here, and the outer catch drops the
                    // whole event.
                    List<OrderProduct> orderProducts = order.getProducts();
                    for (OrderProduct cartProduct : orderProducts) {

                        String price = "";
                        // A guest takes priceValue with the currency sign stripped; a logged-in
                        // user takes price as is. An empty value leaves the price slot blank.
                        if (!loggedIn) {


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

                        // There is no per-product try, unlike the cart version, so a product whose
                        // fields throw drops the whole order event.
                        categoryId.append(cartProduct.getProductCategoryId() + ",");

                        // Category levels are built as in trackCartCheckout, one comma-ended slot
                        // per product, so all lists stay aligned.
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
                    // Payment method and discount come from the order itself, not from arguments.
                    checkOutData.put("tul.booking.paymentMethod", order.getPaymentMethod());
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    checkOutData.put("tul.booking.totalDiscountAmt", order.getDiscountPrice());
                    // Prefers the order reference number, then the order id, and otherwise sends
                    // empty: an empty reference and id "O1" give "O1".
                    checkOutData.put("tul.booking.orderID", order.getOrderRefNo() != null && !TextUtils.isEmpty(order.getOrderRefNo()) ? order.getOrderRefNo() : order.getOrderId() != null && !TextUtils.isEmpty(order.getOrderId()) ? order.getOrderId() : "");
                    checkOutData.put("tul.booking.orderConfirmation", "1");
                    checkOutData.put("tul.event.checkout.paymentSuccess", "1");

                    if (isGiftCardAdded) {
                        addGiftCodeDetails("", checkOutData);
                    }
                    // Same page-state mapping as trackCartCheckout, with "checkout" as the
                    // previous screen name.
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

    /** The status of a saved UPI id checked again before paying with it. */
    public static void trackSavedUpiVerify(Context context, String screenNameOld, String sectionName, String status) {
        try {
            // status is sent as the UPI status. The pincode is read with getString2, as in the
            // other UPI events.
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.variable.upiStatus", status);
            data.put("tul.event.savedUpiVerify", "1");
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.trackAction("Saved UPI Verify", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackUpiVerify(Context context, String screenNameOld, String sectionName, String isSuccess) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // isSuccess is a string, sent unchanged as the UPI status.
            data.put("tul.variable.upiStatus", isSuccess);
            data.put("tul.event.upiVerify", "1");
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.trackAction("UPI Verify Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelfserveTopicSelection(Context context, String eventValue, String selectedTopic, String screenNameOld, String sectionName, String pageTypeOld, boolean isServiceable) {

        try {
            HashMap<String, String> data = new HashMap<>();
            // selectedTopic is the topic value, and eventValue is the event value instead of "1".
            data.put("tul.component.selfserve.topic", selectedTopic);
            data.put("tul.event.selfserveTopicSelection", eventValue);
            trackScreenBase(context, screenNameOld, sectionName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("Selfserve topic selection", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackLoginSuccess(String screenName, String sectionName, String customerId, String loginType, String pageTitle, boolean isServiceable, String pageType, String pageUrl, boolean isCheckoutLogin, Context mContext) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("tul.event.login.success", "1");
            // This overload sends the customerId it is given under tul.user.customerID, with no
            // check on the app customer.
            data.put("tul.user.customerID", customerId);
            data.put("tul.login.loginType", loginType);
            if (isCheckoutLogin) {
                data.put("tul.event.checkout.login", "1");
            }
            // Sent as a page state. pageType becomes tul.variable.previousScreenName, pageUrl the
            // load time and pageTitle the pincode.
            trackPlpPageView(mContext, screenName, sectionName, pageType, "", "", "", "", pageUrl, pageTitle, isServiceable, data, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOrderFailure(Context context, String screenName, String sectionName, String pageType, boolean isServiceable, Cart cart, String msg, String paymentMethod, String retryOption) {
        // Runs on the pool executor with the captured cart, which may be null here.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... voids) {

                try {

                    HashMap<String, String> checkOutData = new HashMap<>();
                    StringBuilder productsData = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();
                    StringBuilder brandName = new StringBuilder();
                    // A null cart or an empty product list is accepted, and the failure is still
                    // reported with blank product values.
                    if (cart != null && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {

                        List<CartProduct> cartProducts = cart.getProducts();

                        for (CartProduct cartProduct : cartProducts) {
                            // Here we are saving product data that this user have.
                            productsData.append(cartProduct.getProductCategoryName().toLowerCase() + ";"
                                    + cartProduct.getProductCode().toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");
                            // The products entry appended just above is only
                            // category;code;;;;eVar39=serviceability, with no prices or other
                            // merchandising values.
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
                    // One trailing comma is stripped again after the setLength trim above.
                    checkOutData.put("&&products", productsData.toString().replaceAll(",$", ""));
                    checkOutData.put("tul.component.categoryID", categoryId.toString());
                    checkOutData.put("tul.brand.brandName", brandName.toString());
                    checkOutData.put("tul.booking.paymentMethod", paymentMethod);
                    checkOutData.put("tul.booking.currencyCode", "INR");
                    // msg is sent as given as the failure reason.
                    checkOutData.put("tul.booking.orderFailureReason", msg);
                    checkOutData.put("tul.booking.orderFailure", "1");


                    // Unlike the checkout events, the failure goes through trackScreenBase and is
                    // then passed to MobileCore.trackAction under the name "Order Failure".
                    trackScreenBase(context, screenName, sectionName, pageType, isServiceable, checkOutData);
                    MobileCore.trackAction("Order Failure", checkOutData);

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
            // The entry here is code;name, lowercased, with serviceability in eVar39.
            data.put("&&products", productCode.toLowerCase() + ";" + productName.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.brand.brandName", brandName);
            // productCategory1 carries the lowercased category id and productCategory3 the
            // lowercased product code. Categories 2 and 4 are sent empty.
            data.put("tul.variable.productCategory1", categoryId.toLowerCase());
            data.put("tul.variable.productCategory2", "");
            data.put("tul.variable.productCategory3", productCode.toLowerCase());
            data.put("tul.variable.productCategory4", "");
            data.put("tul.event.wishlistCartAdd", "1");
            trackScreenBase(context, screenNameOld, pageName, pageTypeOld, isServiceable, data);
            MobileCore.trackAction("wishlist - add to cart", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Track self serve feedback selection
     */
    public static void trackSelfServeFeedback(Context context, String eventValue, String feedbackText, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String question, String topicName) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // previousScreenName becomes the screen type fallback, pinCode goes to
            // tul.variable.pinCode, and registerDeeplink is not read by trackScreenBase.
            eventVariables.put("tul.component.selfserve.feedback", feedbackText);
            eventVariables.put("tul.event.selfserveFeedbackSelection", eventValue);
            eventVariables.put("tul.component.selfserve.topic.question", question);
            eventVariables.put("tul.component.selfserve.topic.name", topicName);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve Feedback Selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track logout success
     */
    public static void trackLogoutSuccess(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String previousPageName, String loadTime) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            eventVariables.put("tul.event.logout.success", "1");
            // Sent as a page state. previousPageName becomes tul.variable.previousScreenName,
            // loadTime the load time and pinCode the pincode.
            AnalyticsTracker.trackPlpPageView(context, screenName, previousScreenName, previousPageName, "", "", "", "", loadTime, pinCode, registerDeeplink, eventVariables,"",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track view Order Detail
     */
    public static void trackViewOrderDetail(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.rrjViewOrderDetailClick", "1");
            // Sent as View order detail under the rrj prefix.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("View order detail", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track CliQ Cash add amount
     */
    public static void trackCliqCashAddAmount(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String price) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(4);
            eventVariables.put("tul.component.cliqCashCustomPriceValue", price.replace("\u20B9", "").trim());
            eventVariables.put("tul.event.cliqCashAddAmountClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("cliqCash_Add_Amount_Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track self serve feedback selection
     */
    public static void trackSelfServeFeedbackWithOrder(Context context, String eventValue, String feedbackText, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String orderStatus, String orderId, String productId, String issue) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // Like trackSelfServeFeedback but with order details instead of the topic question and
            // name; both send the same action name.
            eventVariables.put("tul.component.selfserve.feedback", feedbackText);
            eventVariables.put("tul.event.selfserveFeedbackSelection", eventValue);
            eventVariables.put("tul.component.selfserve.order.status", orderStatus);
            eventVariables.put("tul.component.selfserve.orderId", orderId);
            eventVariables.put("tul.component.selfserve.product.id", productId);
            eventVariables.put("tul.component.selfserve.issue", issue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve Feedback Selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracking clicked link
     */
    public static void trackCampaignLink(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String campaign) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // The campaign keys are added only when campaign is non-empty.
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // Sent through trackPlpPageView even when campaign is empty, so every call yields a
            // page state named screenName.
            AnalyticsTracker.trackPlpPageView(context, screenName, previousScreenName, "", "", "", "", "", "", pinCode, registerDeeplink, eventVariables,"",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track CPJ + Whatsapp Uncheck
     */
    public static void trackWhatsappUncheck(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            eventVariables.put("tul.event.cpjWhatsappCheckboxUncheck", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Whatsapp Uncheck", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on Add and Continue Button click
     */
    public static void trackAddAndContinueProducts(final ArrayList<ProductDetail> productList, final Context context, final String screenName, final String previousScreenName, final String pinCode, final boolean registerDeeplink) {

        // Runs on the pool executor; productList is read when the task runs.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> eVars = new HashMap<>();
                    // A null list throws here inside the task and the event is dropped.
                    ArrayList<String> productsForEVars = new ArrayList<>(productList.size());
                    eVars.put("tul.event.pdp.productBundleCartAdd", "1");
                    StringBuilder tvCategoryId = new StringBuilder();
                    for (ProductDetail productDetail : productList) {
                        StringBuilder products = new StringBuilder();
                        // Each product becomes lowercased category;listing id;1;formatted price,
                        // with NA for an empty field. A null winning seller price throws and drops
                        // the event.
                        products.append(TextUtils.isEmpty(productDetail.getProductCategoryName()) ? "NA" : productDetail.getProductCategoryName().toLowerCase()).append(";").append(TextUtils.isEmpty(productDetail.getProductListingId()) ? "NA" : productDetail.getProductListingId().toLowerCase()).append(";1").append(";").append(TextUtils.isEmpty(productDetail.getWinningSellerPrice().getFormattedValue()) ? "NA" : productDetail.getWinningSellerPrice().getFormattedValue());
                        productsForEVars.add(products.toString());

                        // NA keeps the category ids aligned with the products entries.
                        tvCategoryId.append(TextUtils.isEmpty(productDetail.getProductCategoryId()) ? "NA" : productDetail.getProductCategoryId()).append(",");

                    }

                    if (tvCategoryId.length() > 0 && tvCategoryId.toString().endsWith(",")) {
                        tvCategoryId.setLength(tvCategoryId.length() - 1);
                    }

                    // Entries are joined with commas; an empty list sends an empty value.
                    eVars.put("&&products", "" + TextUtils.join(",", productsForEVars));
                    eVars.put("tul.component.categoryID", tvCategoryId.toString());
                    trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eVars);
                    MobileCore.trackAction("Add and Continue", eVars);
                    tvCategoryId.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, productList);
    }


    /**
     * Track self serve issue selection
     */
    public static void trackSelfServeIssueSelection(Context context, String eventValue, String issue, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // eventValue is the event value, and issue is sent beside it.
            eventVariables.put("tul.event.selfserveIssueSelection", eventValue);
            eventVariables.put("tul.component.selfserve.issue", issue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve Issue Selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track level 1 Category Option Name and Category Name
     */
    public static void trackCategoryOptionWithCampaign(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String campaign, String categoryName, String categoryOptionName, boolean showCategoryOption) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // The campaign keys are added only when campaign is non-empty.
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // categoryName is lowercased only when showCategoryOption is true; a null name then
            // throws and nothing is sent.
            if (showCategoryOption) {
                eventVariables.put("tul.component.dispHier.name", categoryName.toLowerCase());
                eventVariables.put("tul.component.category.option.name", categoryOptionName);
                eventVariables.put("tul.event.categoryOptionClick", "1");
            }
            // Always sent as a page state, even when neither block above added anything.
            AnalyticsTracker.trackPlpPageView(context, screenName, previousScreenName, "", "", "", "", "", "", pinCode, registerDeeplink, eventVariables,"",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track My Account Item Detail
     */
    public static void trackMyAccountItemDetail(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // Sent as My Account Item Detail with only the common keys added.
            eventVariables.put("tul.event.myAccountItemDetail", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("My Account Item Detail", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on Add and Buy button click
     */
    public static void trackAddAndBuyBundle(ArrayList<BundleProducts> bundleProducts, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        // There is no try/catch. A null list or a bundle without a winning seller price throws to
        // the caller.
        HashMap<String, String> eVars = new HashMap<>();
        ArrayList<String> productsForEVars = new ArrayList<>();
        eVars.put("tul.event.addAndBuy", "1");
        for (BundleProducts product : bundleProducts) {
            StringBuilder products = new StringBuilder();
            // Same entry form as trackSkipAndBuy: rootCategory;listing id;1;formatted price, with
            // NA for an empty field.
            products.append(TextUtils.isEmpty(product.getRootCategory()) ? "NA": product.getRootCategory().toLowerCase()).append(";").append(TextUtils.isEmpty(product.getProductListingId()) ? "NA": product.getProductListingId().toLowerCase()).append(";1").append(";").append(TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? "NA": product.getWinningSellerPrice().getFormattedValue());
            productsForEVars.add(products.toString());
        }

        eVars.put("&&products", "" + TextUtils.join(",", productsForEVars));
        // Sets the generic cart-add flag beside the add-and-buy flag.
        eVars.put("tul.event.pdp.cartadd", "1");
        AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eVars);
        MobileCore.trackAction("add both products to cart", eVars);
    }

    /**
     * Track self serve submit button click
     */
    public static void trackSelfServeSubmit(Context context, String eventValue, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // eventValue is sent as the event value, and no other key is added.
            eventVariables.put("tul.event.selfserveSubmit", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selserve Submit", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track campaign link and remember which search bar version is shown on the home screen
     */
    public static void trackCampaignWithSearchBar(String newValue, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String campaign, boolean topSearchBar, HashMap<String, String> queryParams) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // The campaign keys are added only when campaign is non-empty.
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // Set before the page state is sent, so this call's own trackPlpPageView already sees
            // the new value when previousScreenName is home.
            newSearchBarEnabled = topSearchBar;
            if (queryParams != null && queryParams.size() > 0) {
                // queryParams are merged after the campaign keys and can replace them.
                eventVariables.putAll(queryParams);
            }

            AnalyticsTracker.trackPlpPageView(context, screenName, previousScreenName, "", "", "", "", "", "", pinCode, registerDeeplink, eventVariables,"",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track My Account Order Detail
     */
    public static void trackMyAccountOrderDetail(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // Sent as My Account Order Detail, next to trackMyAccountItemDetail.
            eventVariables.put("tul.event.myAccountOrderDetail", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("My Account Order Detail", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track Another Mobile click
     */
    public static void trackExchangeAddAnotherModule(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // The flag is added after the common keys and sent as exchange Model Add Another
            // Mobile.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.ExchangeModalAnotherModule", "1");
            MobileCore.trackAction("exchange Model Add Another Mobile", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Address Type Tracking
     */
    public static void trackAddressType(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, boolean isHomeAddress) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // Exactly one of the two address keys is set, and isHomeAddress chooses which.
            if (isHomeAddress) {
                eventVariables.put("tul.event.homeAddress", "1");
            } else {
                eventVariables.put("tul.event.officeAddress", "1");
            }
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Address Type", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track self serve button click
     */
    public static void trackSelfServeButtonClick(Context context, String eventValue, String buttonName, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // buttonName is the value and eventValue the event value.
            eventVariables.put("tul.component.selfserve.button.name", buttonName);
            eventVariables.put("tul.event.selfserveButtonClick", eventValue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve Buttons Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track campaign link with extra parameters
     */
    public static void trackCampaignWithParams(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String campaign, HashMap <String, String> params) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // The campaign keys are added only when campaign is non-empty.
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            if (params != null && params.size() > 0) {
                eventVariables.putAll(params);
            }
            // The previous screen name is read back from the merged params. trackPlpPageView
            // writes it under the same key, so the caller's value survives; if the key is absent,
            // a null is stored.
            AnalyticsTracker.trackPlpPageView(context, screenName, previousScreenName, eventVariables.get("tul.variable.previousScreenName"), "", "", "", "", "", pinCode, registerDeeplink, eventVariables, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track refund success
     */
    public static void trackRefundSuccess(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // Sent as Refund Success under the rrj prefix.
            eventVariables.put("tul.event.rrjRefundSuccess", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Refund Success", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track refund type click on the refund screen
     */
    public static void trackRefundTypeClick(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // Sent as Refund Type Click under the rrj prefix.
            eventVariables.put("tul.event.rrjRefundTypeClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Refund Type Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track the refund mode submitted on the refund screen
     */
    public static void trackRefundModeSubmit(String refundMode, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.rrjRefundModeSubmit", "1");
            // refundMode is sent under tul.rrj.refundMode beside the submit flag.
            eventVariables.put("tul.rrj.refundMode", refundMode);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Refund Mode Submit", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track Exchange cancel button click on cancel button
     */
    public static void trackPacCancel(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // The flag is added after the common keys and sent as PAC Cancel.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.pdp.exchangeCancel", "1");
            MobileCore.trackAction("PAC Cancel", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the common screen and customer variables to the given map
     */
    public static void trackScreenBase(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, HashMap<String, String> eventVariables) {
        // Read outside the try, so an exception from HttpService or isCustomerComplete reaches the
        // caller. context and registerDeeplink are not read. The map passed in is filled in place
        // and sent by the caller, and the seven keys written here replace any the caller set under
        // the same names.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        try {
            // The customer object is used only when it is complete. Otherwise the customer id
            // below is sent empty.
            if (customerLoggedIn) {
                customer = HttpService.getInstance().getAppCustomer();
            } else {
                customer = null;
            }
            eventVariables.put("tul.variable.screenName", screenName);
            // The section label from getSectionLabel wins over previousScreenName. "a:b:c:sale:x"
            // gives Sale, while a plain name such as "pdp" gives an empty label, so
            // previousScreenName is used.
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);
            eventVariables.put("tul.customer.customerLoginStatus", customerLoggedIn ? "Logged in" : "Guest");
            // Sends an empty string when there is no complete customer or no id.
            eventVariables.put("tul.customer.customerID", (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) ? customer.getCustomerId() : "");
            eventVariables.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            // visitorStatus is always sent empty.
            eventVariables.put("tul.variable.visitorStatus", "");
            // Whatever the caller passes in this slot is sent as the pincode, whatever its name at
            // the call site.
            eventVariables.put("tul.variable.pinCode", pinCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selfserve Other issue click
     */
    public static void trackSelfServeOtherIssue(Context context, String eventValue, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // eventValue is the event value, and no other key is added.
            eventVariables.put("tul.event.selfserveOtherIssue", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve OtherIssue", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track star rating click
     */
    public static void trackStarRatingClick(Context context, String screenName, String previousScreenName, int starCount) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.modalStarClick", "1");
            // starCount is sent as text with no range check. The pincode is read with getString
            // here, not getString2.
            eventVariables.put("tul.rating.starCount", "" + starCount);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, eventVariables);
            MobileCore.trackAction("clicked Star", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on link Clicks
     */
    public static void trackLinkClick(String screenName, String previousScreenName, String linkName) {
        // This method builds its own map without trackScreenBase, and context is not needed.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        if (customerLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        } else {
            customer = null;
        }

        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // Besides the tul keys, it sends plain platform, previouspageType and linkName keys
            // like the rating events.
            eventVariables.put("platform", "android");
            eventVariables.put("tul.variable.screenName", screenName);
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);
            // screenName is written both as the screen name and as the page name.
            eventVariables.put("tul.page.pageName", screenName);
            // The previous screen key is set to screenName. previousScreenName is used only as the
            // screen type fallback and for previouspageType.
            eventVariables.put("tul.variable.previousScreenName", screenName);
            // previouspageType uses the same label-or-fallback rule as the screen type, and
            // linkName is stored on the same line.
            eventVariables.put("previouspageType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);            eventVariables.put("linkName", linkName);
            eventVariables.put("tul.customer.customerLoginStatus", customerLoggedIn ? "Logged in" : "Guest");
            eventVariables.put("tul.customer.customerID", (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) ? customer.getCustomerId() : "");
            // The action is named by linkName itself, so each link shows as its own action.
            MobileCore.trackAction(linkName, eventVariables);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Track PAC GO to Bag
     */
    public static void trackPacGoToBag(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // The flag is added after the common keys and sent as PAC Go To Bag.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.pdp.exchangeGoToBag", "1");
            MobileCore.trackAction("PAC Go To Bag", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track plp page view
     */
    public static void trackPlpPageView(Context context, String pageName, String previousScreenName, String previousPageType, String category1, String category2, String category3, String category4, String loadTime, String pinCode, boolean registerDeeplink,HashMap<String, String> queryParams,String screenDepth,Boolean plpEvent) {
        // This method reads the customer itself and writes its own page keys instead of calling
        // trackScreenBase.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        if (customerLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        } else {
            customer = null;
        }

        try {
            // The caller's queryParams map is used and filled in place, not copied, so callers see
            // the added keys afterwards. Only a null map gets a new one.
            HashMap<String, String> eventVariables= queryParams;
            if(eventVariables == null){
                eventVariables = new HashMap<>();
            }
            // plpEvent is a Boolean, so a null would throw on unboxing and the catch would drop
            // the event. Every caller shown passes false.
            if(plpEvent){
                eventVariables.put("tul.event.plpView", "1");
            }
            eventVariables.put("tul.variable.screenName", pageName);
            // The section label of pageName wins; otherwise previousScreenName is the screen type,
            // and it is also sent as the site section below.
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(pageName)) ? getSectionLabel(pageName) : previousScreenName);
            // The previousPageType argument is what goes out as the previous screen name.
            eventVariables.put("tul.variable.previousScreenName", previousPageType);
            eventVariables.put("tul.variable.screenDepth", screenDepth);
            // Each category is sent only when non-empty, lowercased. Empty categories leave no
            // key, so a value already in queryParams under that key stays.
            if (!TextUtils.isEmpty(category1)) {
                eventVariables.put("tul.variable.productCategory1", category1.toLowerCase());
            }
            if (!TextUtils.isEmpty(category2)) {
                eventVariables.put("tul.variable.productCategory2", category2.toLowerCase());
            }
            if (!TextUtils.isEmpty(category3)) {
                eventVariables.put("tul.variable.productCategory3", category3.toLowerCase());
            }
            if (!TextUtils.isEmpty(category4)) {
                eventVariables.put("tul.variable.productCategory4", category4.toLowerCase());
            }
            eventVariables.put("tul.customer.customerLoginStatus", customerLoggedIn ? "Logged in" : "Guest");
            eventVariables.put("tul.customer.customerID", (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) ? customer.getCustomerId() : "");
            eventVariables.put("tul.variable.visitorStatus", "");
            eventVariables.put("tul.variable.siteSection", previousScreenName);
            eventVariables.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            eventVariables.put("tul.variable.numberOfScrolls", "");
            eventVariables.put("tul.variable.pinCode", pinCode);
            // The pincode check counter is set on every page state sent here.
            eventVariables.put("tul.event.pinCodeCheck", "1");
            eventVariables.put("tul.variable.screenLoadTime", loadTime);
            // A null previousScreenName throws here, after the map is filled but before
            // trackState, so nothing is sent.
            if (previousScreenName.equalsIgnoreCase("home")) {
                eventVariables.put("searchBarVersion", newSearchBarEnabled ? "searchBar: new" : "searchBar: old");
            }
            // Sent as a state named pageName, not as an action.
            MobileCore.trackState(pageName, eventVariables);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Track self serve tab click
     */
    public static void trackSelfServeTabClick(Context context, String eventValue, String tabName, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // tabName is the value and eventValue the event value.
            eventVariables.put("tul.component.selfserve.tab.name", tabName);
            eventVariables.put("tul.event.selfserveTabClick", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("selfserve Tab Click", eventVariables);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackMyCliqBalanceToggle(boolean cliqCashSelected, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(2);
            // Sends on or off, with the toggle counter beside it.
            eventVariables.put("tul.checkout.useMyCliqBalance", cliqCashSelected ? "on" : "off");
            eventVariables.put("tul.event.checkout.useCliqBalance", "1");
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("mycliq balance toggle", eventVariables);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWriteReviewClick(Context context, String screenName, String previousScreenName) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.writeReviewClick", "1");
            // The pincode is read with getString, and false fills the flag that trackScreenBase
            // does not read.
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, eventVariables);
            MobileCore.trackAction("write review click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track Allow access
     */
    public static void trackAllowAccess(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String benefitName) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // benefitName is added after the common keys. The action name Allow Access is shared
            // with trackExchangeAllowAccess, which sends different keys.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.component.exchange.MBName", benefitName);
            MobileCore.trackAction("Allow Access", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track CLiQ Cash Offer Click
     */
    public static void trackCliqCashOfferClick(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String offerName) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(4);
            // offerName is the value, and the click counter sits beside it.
            eventVariables.put("tul.component.cliqCashOfferName", offerName);
            eventVariables.put("tul.event.cliqCashOfferClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("cliqCash_Offer_Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Topic selection in self serve
     */
    public static void trackSelfServeArTopicSelection(Context context, String eventValue, String question, String topicName, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // question and topicName are sent beside eventValue as the event value.
            eventVariables.put("tul.component.selfserve.topic.question", question);
            eventVariables.put("tul.component.selfserve.topic.name", topicName);
            eventVariables.put("tul.event.selfserveARTopicSelection", eventValue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Selfserve AR topic selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track selfserve ar page load
     */
    public static void trackSelfServeArPageLoad(Context context, String evenValue, String question, String topicName, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        // There is no try/catch here, so an exception reaches the caller. question is added only
        // when non-empty, while topicName is always put.
        HashMap<String, String> eventVariables = new HashMap<>();
        if (!TextUtils.isEmpty(question)) {
            eventVariables.put("tul.component.selfserve.topic.question", question);
        }
        eventVariables.put("tul.component.selfserve.topic.name", topicName);
        eventVariables.put("tul.event.selfserveARPageLoad", evenValue);
        AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
        MobileCore.trackAction("Selfserve AR PageLoad", eventVariables);
    }

    /**
     * Track transaction click
     */
    public static void trackTransactionClick(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            // Sent as Transaction Click; trackTransactionMenuClick reports the menu entry
            // separately.
            eventVariables.put("tul.event.transactionClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.trackAction("Transaction Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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

            // Common keys first. pageSection fills the pincode slot and pageType the screen type
            // fallback.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.pdp.exchangeAllowAccess", "1");

            // action is the message value, sent beside the allow-access flag.
            data.put("tul.component.exchange.message", action);

            MobileCore.trackAction("Allow Access", data);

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
            // Sent as bank offers click; only the common keys and this flag go out.
            data.put("tul.event.checkout.bankOffers", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("bank offers click", data);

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
            // The entry starts with productId and then categoryL3, both lowercased. A null in
            // either throws and drops the event.
            data.put("&&products", productId.toLowerCase() +
                    ";" + categoryL3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));

            data.put("tul.component.categoryID", categoryName);
            // The description keys are set only when view is non-empty.
            if (!TextUtils.isEmpty(view)) {
                data.put("tul.booking.productDescriptionClicks", "1");
                data.put("tul.component.PDP.descriptionName", view);
            }
            // Screen depth and the image-scroll number are sent on every call, with a screen depth
            // counter of "1".
            data.put("tul.variable.screenDepth", screenDepth);
            data.put("tul.event.screenDepth", "1");
            data.put("tul.component.PDP.absoluteImageScrolled", imageScrollNumber);
            // 1 = added to wishlist, 2 = removed from wishlist
            if (action == 1) {
                data.put("tul.booking.addtoWishlist", "1");
            } else if (action == 2) {
                data.put("tul.booking.removeWishlist", "1");
            }
            // extraData is merged last before trackScreenBase, so it can replace any key above
            // except the common ones.
            if (extraData != null && extraData.size() > 0) {
                data.putAll(extraData);
            }
            trackScreenBase(cxt, pageName, pageType, pageSection,
                    isServiceable, data);
            MobileCore.trackAction("Product Description Clicks", data);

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
            // Sent as Null Search Results. trackPlpView sets a separate search nullSearchResult
            // key for zero results.
            data.put("tul.event.nullSearchResult", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("Null Search Results", data);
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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.ExchangeModalVerify", "1");

            // imei is sent as the status value under Imei.Status, after the common keys.
            data.put("tul.component.exchange.Imei.Status", imei);

            MobileCore.trackAction("exchange Model Verify", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    public static void trackDeviceNotDetected(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, String device) {
        try {
            final HashMap<String, String> data = new HashMap<>(1);
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            // device names the undetected device, beside the not-detected flag.
            data.put("tul.event.ExchangeDeviceNotDetected", "1");
            data.put("tul.component.exchange.Device", device);
            MobileCore.trackAction("exchange Device Not Detected", data);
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

            // Sent as Buy Gift Card; trackBuyGiftCardSubmit reports the submit step.
            data.put("tul.event.buyGiftCard", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("Buy Gift Card", data);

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

            // The entry starts with productId and then categoryL3, both lowercased, with
            // serviceability in eVar39.
            data.put("&&products", productId.toLowerCase() +
                    ";" + categoryL3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));


            // categoryId and brandName are sent as given beside the similar-click counter.
            data.put("tul.component.categoryID", categoryId);
            data.put("tul.brand.brandName", brandName);
            data.put("tul.booking.pdpsimilarClicks", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection,
                    isServiceable, data);
            MobileCore.trackAction("Similar Product Clicks", data);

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
            // Sent with only the common keys and this flag.
            data.put("tul.event.pdpSpringSummerImageClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("PDP Spring Summer Image Click", data);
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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            // The flag is added after the common keys, as in the other cart exchange events.
            data.put("tul.event.CartExchangeViewLess", "1");
            MobileCore.trackAction("cart Exchange View Less", data);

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
            // Sent as continue shopping clicks. trackContinueShopping2 sends a different rrj key.
            data.put("tul.event.cart.contShoppingClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("continue shopping clicks", data);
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
            // Submit step of the gift card purchase started by trackBuyGiftCard.
            data.put("tul.event.buyGiftCard.submit", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("Buy Gift Card submit", data);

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

            // The entry is productId;category3, both lowercased, with serviceability in eVar39.
            data.put("&&products", productId.toLowerCase() +
                    ";" + category3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.event.myacc.orderCancel", "1");

            // The reason is lowercased, so a null reason throws and drops the event.
            data.put("tul.page.myacc.orderCancelReason", cancellationReason.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("order cancellations", data);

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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            // The flag is added after the common keys and sent as cart Exchange View More.
            data.put("tul.event.CartExchangeViewMore", "1");

            MobileCore.trackAction("cart Exchange View More", data);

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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            // The flag is added after the common keys, as in the other cart exchange events.
            data.put("tul.event.CartExchangeWithoutContinue", "1");
            MobileCore.trackAction("cart Exchange Without Countinue", data);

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

            // The three lifetime values are sent as the strings passed, with no event counter.
            data.put("tul.component.lastPurchaseDate", lastPurchaseDate);
            data.put("tul.component.totalNumberOrder", totalNumberOrder);
            data.put("tul.component.purchaseBuckting", purchaseBucketing);

            // The saved pincode fills the pincode slot, and false fills the unread flag.
            trackScreenBase(cxt, pageName, pageType,
                    AppPreferences.getInstance(cxt).getString("saved_pin_code", "110001"), false, data);
            MobileCore.trackAction("customer LTV", data);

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
            // The mode of return and the refund address pincode are sent beside the click flag.
            // The action name Mode of Refund is shared with trackModeOfRefund.
            data.put("tul.event.rrjModeOfReturnClick", "1");
            data.put("tul.component.modeOfReturn", modeOfReturn);
            data.put("tul.component.refundAddressPincode", modeOfRefundPincode);

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("Mode of Refund", data);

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

            // The entry is productId;category3, both lowercased, with serviceability in eVar39.
            data.put("&&products", productId.toLowerCase() +
                    ";" + category3.toLowerCase() +
                    ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            data.put("tul.event.myacc.orderReturn", "1");

            // Reason and mode are lowercased, so a null in either throws and drops the event.
            data.put("tul.page.myacc.orderReturnReason", returnReason.toLowerCase());
            data.put("tul.page.myacc.orderReturnMode", returnMode.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("order returns", data);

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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            // The flag is added after the common keys and sent as cart Exchange Checkout.
            data.put("tul.event.CartExchangeCheckout", "1");
            MobileCore.trackAction("cart Exchange Checkout", data);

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
            // Sent as call customer care with only the common keys added.
            data.put("tul.event.callCustomerCare", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("call customer care", data);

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

            // Sent as Return Reason Click under the rrj prefix.
            data.put("tul.event.rrjReturnReasonClick", "1");

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("Return Reason Click", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    //region ADD TO CART EVENT
    public static void trackAddToCart(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, String productId, String categoryID, String category3, String couponValue, String color, String size, String sellerId, String fulfillmentType, boolean isCartClicked, String brandName, String category1, String category2, String category3Post, String category4, String buttonName) {
        try {
            // This entry puts productId first and category3 second. couponValue fills event44, and
            // eVar39 comes last:
            // "p1;shirts;;;event44=50;eVar41=Blue|eVar67=M|eVar43=S1|eVar45=X|eVar39=Serviceable".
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

            // event44 is named for the whole event to match the value inside the products entry.
            productDataMap.put("&&events", "event44");
            productDataMap.put("&&products", productPost);
            productDataMap.put("tul.component.categoryID", categoryID);
            productDataMap.put("tul.brand.brandName", brandName);
            // The four categories are lowercased, so a null in any of them throws and drops the
            // event.
            productDataMap.put("tul.variable.productCategory1", category1.toLowerCase());
            productDataMap.put("tul.variable.productCategory2", category2.toLowerCase());
            productDataMap.put("tul.variable.productCategory3", category3Post.toLowerCase());
            productDataMap.put("tul.variable.productCategory4", category4.toLowerCase());
            productDataMap.put("tul.booking.addtoCart", "1");

            // cartOpen is "1" when isCartClicked is true and an empty string otherwise.
            productDataMap.put("tul.booking.cartOpen", isCartClicked ? "1" : "");

            // buttonName is sent as ctaICID2 only when non-empty.
            if (!TextUtils.isEmpty(buttonName)) {
                productDataMap.put("tul.cta.ctaICID2", buttonName);
            }

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, productDataMap);
            MobileCore.trackAction("Add to Cart", productDataMap);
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

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            // The flag is added after the common keys and sent as OC Change Account.
            data.put("tul.event.OcChangeAccount", "1");

            MobileCore.trackAction("OC Change Account", data);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    /** Whether a bag product can be delivered to the pincode, sent for each product on proceeding to checkout. */
    public static void trackProductServiceability(Context cxt, String pageName, String pageType, String pinCode, boolean isServiceable) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // pinCode fills trackScreenBase's pincode slot under its own name.
            data.put("tul.event.productServiceability", "1");
            trackScreenBase(cxt, pageName, pageType, pinCode, isServiceable, data);
            MobileCore.trackAction("Product Serviceability", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region CHECKOUT INITIATED EVENT
    public static void trackCheckoutInitiated(Context cxt,
                                              String pageName,
                                              String pageType,
                                              String pageSection,
                                              final boolean isServiceable, final Cart getCartData) {

        // Runs on the pool executor with the captured cart, which is read when the task runs.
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

                    // Counts the cart products whose GST invoicing flag is set; it is sent as
                    // text, so three such products give "3".
                    int numberOfGstProduct = 0;
                    for (final CartProduct cartProduct : getCartData.getProducts()) {

                        if (cartProduct.isGstinvoicingAvailable()) {
                            numberOfGstProduct++;
                        }

                        // products
                        int discount = 0;

                        // Same gap as in the other cart events: price "2000" and offer "1800" give
                        // 200, and a missing offer price gives 0.
                        if (cartProduct.getPrice() != null) {
                            discount = (int) (Double.parseDouble(cartProduct.getPrice())
                                    - Double.parseDouble(
                                    cartProduct.getOfferPrice() != null
                                            ? cartProduct.getOfferPrice() : cartProduct.getPrice()));
                        }

                        // Each entry ends with eVar39 for serviceability, on top of colour, size,
                        // seller and fulfilment type.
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

                        // Category ids are collected in product order, and a null id is written as
                        // the text null.
                        strCategoryIds.append(cartProduct.getProductCategoryId() + ",");

                        //Product brand
                        strProductBrands.append((!TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand() : "") + ",");

                        //Category L One
                        String category1 = (!GeneralUtils.isNullOrEmpty(cartProduct.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, cartProduct.getCategoryHierarchy().size()) && !TextUtils.isEmpty(cartProduct.getCategoryHierarchy().get(0).getCategoryName())) ? cartProduct.getCategoryHierarchy().get(0).getCategoryName() : "";
                        // Each level gets a comma even when empty, so the three category lists
                        // stay aligned with the products.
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
                    // Each list loses only its last comma; empty slots in the middle remain.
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

                    // The three category lists go out as productCategory1 to 3, and category 4 is
                    // always empty.
                    data.put("tul.variable.productCategory1", strCategory1.toString());
                    data.put("tul.variable.productCategory2", strCategory2.toString());
                    data.put("tul.variable.productCategory3", strCategory3.toString());
                    data.put("tul.variable.productCategory4", "");

                    // The GST count goes under a plain key without the tul prefix.
                    data.put("numberOfGstProduct", String.valueOf(numberOfGstProduct));

                    // The common keys are added last, and none of them collide with the keys
                    // above.
                    trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
                    MobileCore.trackAction("Checkout Inititated", data);

                    strProducts.setLength(0);
                    strCategoryIds.setLength(0);
                    strProductBrands.setLength(0);
                    strCategory1.setLength(0);
                    strCategory2.setLength(0);
                    strCategory3.setLength(0);
                } catch (Exception exc) {

                    // Any failure ends here on the pool thread, including a null category name or
                    // product code or an unparsable price, and nothing reaches MobileCore.trackAction.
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
            // returnModeClick is the refund mode value. The action name Mode of Refund is shared
            // with trackModeOfReturn.
            data.put("tul.component.modeOfRefund", returnModeClick);
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("Mode of Refund", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }

    public static void trackBuyNow(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, String productId, String categoryID, String category3, String couponValue, String color, String size, String sellerId, String fulfillmentType, String brandName, String category1, String category2, String category3Post, String category4) {
        try {
            // Unlike trackAddToCart, eVar39 comes right after event44 here:
            // "p1;shirts;;;event44=50;eVar39=Serviceable|eVar41=Blue|eVar67=M|eVar43=S1|eVar45=X".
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

            // event44 is named for the whole event to match the coupon value in the entry.
            data.put("&&events", "event44");
            data.put("&&products", productPost);
            data.put("tul.component.categoryID", categoryID);
            data.put("tul.brand.brandName", brandName);
            data.put("tul.booking.buyNow", "1");

            // The four categories are lowercased, so a null in any of them throws and drops the
            // event.
            data.put("tul.variable.productCategory1", category1.toLowerCase());
            data.put("tul.variable.productCategory2", category2.toLowerCase());
            data.put("tul.variable.productCategory3", category3Post.toLowerCase());
            data.put("tul.variable.productCategory4", category4.toLowerCase());

            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            MobileCore.trackAction("Buy Now", data);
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

            // The flag is added after the common keys and sent as exchange Model Change.
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);

            data.put("tul.event.ExchangeModalChange", "1");

            MobileCore.trackAction("exchange Model Change", data);

        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion

    // region trackCouponApplied
    public static void trackCouponApplied(Context cxt, String pageName, String pageType, String pageSection, boolean isServiceable, Cart cartData, boolean isCouponApplied, String couponCode) {
        try {
            // Runs on the caller's thread, unlike the other cart events; exceptions are caught and
            // printed.
            final HashMap<String, String> data = new HashMap<>();
            data.put("&&events", "event44");
            final StringBuilder strProducts = new StringBuilder();
            final StringBuilder strCategoryIds = new StringBuilder();

            // A null cart or product list throws, and the event is dropped.
            for (final CartProduct cartProduct : cartData.getProducts()) {
                // products
                int discount = 0;

                // Price "1000" with no offer price gives 0; with offer "900" it gives 100.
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

            // couponStatus is Pass or Fail from isCouponApplied, and couponCode is sent as given.
            data.put("tul.booking.couponStatus", isCouponApplied ? "Pass" : "Fail");
            data.put("tul.booking.couponCode", couponCode);
            data.put("tul.booking.couponApplied", "1");
            trackScreenBase(cxt, pageName, pageType, pageSection, isServiceable, data);
            MobileCore.trackAction("Coupon Applied", data);

            strProducts.setLength(0);
            strCategoryIds.setLength(0);
        } catch (Exception exc) {

            exc.printStackTrace();
        }
    }
    // endregion


    /**
     * Tracks the continue shopping click.
     *
     * @param context        context
     * @param screenName     track screen name
     * @param screenType     track screen type
     * @param previousScreen previous screen name
     * @param serviceable    is serviceable
     */
    public static void trackContinueShopping2(Context context, String screenName, String screenType, String previousScreen, boolean serviceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // Uses the rrj continue-shopping key, unlike trackContinueShopping.
            attributes.put("tul.event.rrjContShoppingClick", "1");
            trackScreenBase(context, screenName, screenType, previousScreen, serviceable, attributes);
            MobileCore.trackAction("Continue shopping", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PDP page load tracking
     *
     * @param context
     * @param screenName
     * @param screenType
     * @param previousScreen
     * @param isServiceable
     * @param pincodePageLoadError           error string when the PDP page load fails due to incorrect PIN,
     *                                       otherwise empty string
     * @param categoryName                   product category name
     * @param categoryId                     productCategoryID
     * @param productId                      productId
     * @param findingMethod                  productFindingMethod
     * @param productSearchListingSrcAndName
     * @param categoryLevel1
     * @param categoryLevel2
     * @param categoryLevel3
     * @param pageTag
     * @param brandName
     * @param campaignId                     camId
     * @param query
     * @param isPincodeSuccess
     * @param pincodeError
     * @param externalCampaignId
     * @param ctaId
     * @param isIconClick
     * @param isSearchClick
     * @param searchTerm
     * @param searchPosition
     * @param additionalAttributes           any additional attributes passed from the caller
     */
    public static void trackPdpLoad(Context context, String screenName, String screenType, String previousScreen, boolean isServiceable, String pincodePageLoadError, String categoryName, String categoryId, String productId, String findingMethod, String productSearchListingSrcAndName, String categoryLevel1, String categoryLevel2, String categoryLevel3, String pageTag, String brandName, String campaignId, String query, boolean isPincodeSuccess, String pincodeError, String externalCampaignId, String ctaId, boolean isIconClick, boolean isSearchClick, String searchTerm, String searchPosition, HashMap<String, String> additionalAttributes, Float Average_Rating, int totalratingCount, int totalreviewCount) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // The entry is categoryName;productId, lowercased, with serviceability in eVar39. A
            // null in either throws and drops the whole page view.
            attributes.put("&&products", categoryName.toLowerCase() + ";" + productId.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryId);
            attributes.put("tul.brand.brandName", brandName);
            attributes.put("tul.booking.productFindingMethod", findingMethod);
            // pdpOOS is "1" when the product is not serviceable and an empty string otherwise.
            attributes.put("tul.booking.pdpOOS", !isServiceable ? "1" : "");
            attributes.put("tul.booking.pdpLoad", "1");
            // This inner try keeps a failure around the rating values from dropping the page view.
            // averageStar is added only when Average_Rating is non-null.
            try {
                if (Average_Rating != null) {
                    attributes.put("averageStar", String.valueOf(Average_Rating));
                }
                attributes.put("totalReview", String.valueOf(totalratingCount));
                attributes.put("totalRating", String.valueOf(totalreviewCount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // query is sent as campaign wid only when non-empty.
            if (!TextUtils.isEmpty(query)) {
                attributes.put("tul.campaign.wid", query);

            }

            if (!TextUtils.isEmpty(ctaId)) {
                attributes.put("tul.cta.ctaICID2", ctaId);

            }


            // Exactly one of the two PIN check keys is set.
            attributes.put(isPincodeSuccess ? "tul.event.pdp.PINCheckSuccess" : "tul.event.pdp.PINCheckFail", "1");
            if (!isPincodeSuccess && !TextUtils.isEmpty(pincodeError)) {
                // nothing extra is tagged for a failed pincode check
            }
            // Both campaign keys are added only for a non-empty external campaign id.
            if (externalCampaignId != null && !TextUtils.isEmpty(externalCampaignId)) {
                attributes.put("tul.campaign.externalCampaignID", externalCampaignId);
                attributes.put("tul.event.GenlinkClick", "1");
            }
            // The exchange product id is always sent, and exactly one of the two exchange
            // availability flags below is set.
            attributes.put("tul.component.exchange.productId", productId);
            if (isIconClick) {
                attributes.put("tul.event.ExchangeClickAvailable", "1");
            } else {
                attributes.put("tul.event.ExchangeWithoutAvailable", "1");
            }
            // A non-empty pincodePageLoadError adds both the error type and the error name.
            if (!TextUtils.isEmpty(pincodePageLoadError)) {
                attributes.put("errorType", "Pincode Error");
                attributes.put("tul.error.errorName", pincodePageLoadError);
            }
            // With isSearchClick true, a null searchTerm throws on toLowerCase and drops the page
            // view.
            if (isSearchClick) {

                attributes.put("tul.search.searchTermClicked", searchTerm.toLowerCase());
                attributes.put("tul.search.searchResultsClick", "1");
                attributes.put("tul.search.position", searchPosition);

            }

            // Additional attributes are merged last and can replace any key above.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                attributes.putAll(additionalAttributes);
            }

            // Sent as a page state. screenType becomes the screen type fallback and site section,
            // productSearchListingSrcAndName the previous screen name, pageTag the load time,
            // previousScreen the pincode and campaignId the screen depth.
            trackPlpPageView(context, screenName, screenType, productSearchListingSrcAndName, categoryLevel1, categoryLevel2, categoryLevel3, "", pageTag, previousScreen, isServiceable, attributes, campaignId, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the OC account details event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackOcAccountDetails(Context context, String screenName, String screenType, String previousScreen,
                                             boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>(1);
            // The flag is added after the common keys and sent as OC Account Details.
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            attributes.put("tul.event.OcAccountDetails", "1");
            MobileCore.trackAction("OC Account Details", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the GST add details click.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackGstAddDetails(Context context, String screenName, String screenType, String previousScreen, boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // Plain keys for platform, link name and the two blank previous-page values go beside
            // the common ones.
            attributes.put("platform", "android");
            attributes.put("linkName", "GST:add Details");
            attributes.put("previousScreenName", "");
            attributes.put("previouspageType", "");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("GST:add Details", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the Diagnostic Check click.
     *
     * @param context        activity context
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackDiagnosticCheck(Context context, String previousScreen, boolean isServiceable) {
        try {
            // All page values are fixed strings, and previousScreen fills only the pincode slot.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("platform", "android");
            attributes.put("pageType", "exchange details");
            attributes.put("pagename", "exchange details");
            attributes.put("previousScreenName", "pdp");
            attributes.put("previouspageType", "pdp");
            attributes.put("linkName", "Diagnostic Check");
            trackScreenBase(context, "exchange details", "exchange details", previousScreen, isServiceable, attributes);
            MobileCore.trackAction("Diagnostic Check", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the product frequently bought event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     */
    public static void trackProductFrequentlyBought(Context context, String screenName, String screenType, String previousScreen, boolean
            isServiceable, String productName, String categoryID, String productCode, String parentCategoryName) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // The entry is productName;productCode, lowercased, with serviceability in eVar39.
            attributes.put("&&products", productName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryID);
            attributes.put("tul.booking.productFrequentlyBought", "1");


            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("Product Frequently Bought", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the OC account details CM event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     */
    public static void trackOcAccountDetailsCm(Context context, String screenName, String screenType, String previousScreen,
                                               boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>(1);
            // The flag is added after the common keys and sent as OC Account Details CM.
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            attributes.put("tul.event.OcAccountDetailCM", "1");
            MobileCore.trackAction("OC Account Details CM", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the GST submit click.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackGstSubmit(Context context, String screenName, String screenType, String previousScreen, boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // Same plain keys as trackGstAddDetails, with the submit link name.
            attributes.put("platform", "android");
            attributes.put("linkName", "GST:submit");
            attributes.put("previousScreenName", "");
            attributes.put("previouspageType", "");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("GST:submit", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks a click on a display hierarchy link.
     *
     * @param displayName    Hierarchy Link name/Display Name
     * @param context        Activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     */
    public static void trackDisplayHierarchyClick(String displayName, Context context, String screenName, String screenType, String previousScreen,
                                                  boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>(2);
            attributes.put("tul.event.dispHier.click", "1");
            // A null displayName throws on toLowerCase and drops the event.
            attributes.put("tul.component.dispHier.name", displayName.toLowerCase());

            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("display hierarchy interactions", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the unfollow brand event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     */
    public static void trackFollowBrands(Context context, String screenName, String screenType, String previousScreen, boolean
            isServiceable, String productName, String categoryID, String productCode, String parentCategoryName) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // The entry is productName;productCode, lowercased, and the brand name is taken from
            // parentCategoryName.
            attributes.put("&&products", productName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryID);
            attributes.put("tul.brand.brandName", parentCategoryName);
            attributes.put("tul.booking.productUnFollowBrands", "1");

            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("Follow Brands", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the order details exchange cancel event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackOdExchangeCancel(Context context, String screenName, String screenType, String previousScreen,
                                             boolean isServiceable) {
        try {
            HashMap<String, String> attributes = new HashMap<>(1);
            // The flag is added after the common keys and sent as OD_Exchange_Cancel.
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            attributes.put("tul.event.OdExchangeCancel", "1");
            MobileCore.trackAction("OD_Exchange_Cancel", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the cart view.
     *
     * @param context              activity context
     * @param screenName           screen event tracking name
     * @param screenType           screen event tracking type
     * @param previousScreen       previous screen event tracking type
     * @param isServiceable        customer is serviceable or not
     * @param cart                 cart object for cart products
     * @param findingMethod        finding method
     * @param sourceTag            source tag
     * @param camId                external campaign id
     * @param gclid                gclid
     * @param isPincodeSuccess     pincode check success
     * @param additionalAttributes any additional attribute required to be passed
     */
    public static void trackCartView(Context context, String screenName, String screenType,
                                     String previousScreen, boolean isServiceable, Cart cart, String findingMethod, String sourceTag,
                                     String camId, String gclid, boolean isPincodeSuccess, HashMap<String, String> additionalAttributes) {
        try {
            // Runs on the caller's thread. A null cart throws at the product check below, and the
            // event is dropped.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("&&events", "event44");
            StringBuilder products = new StringBuilder();
            StringBuilder categoryLevel1 = new StringBuilder();
            StringBuilder categoryLevel2 = new StringBuilder();
            StringBuilder categoryLevel3 = new StringBuilder();
            StringBuilder categoryId = new StringBuilder();
            StringBuilder brandName = new StringBuilder();
            // An empty or null product list skips the loop, and the view is still sent with blank
            // lists.
            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                for (CartProduct product : cart.getProducts()) {
                    int primaryAmount = 0;
                    if (product.getPrice() != null) {
                        // Price "1500" and offer "1200" give 300; an unparsable price drops the
                        // whole view.
                        primaryAmount = (int) (Double.parseDouble(product.getPrice()) - Double.parseDouble(product.getOfferPrice() != null ? product.getOfferPrice() : product.getPrice()));
                    }

                    // The entry ends in eVar39 for serviceability and a comma that is trimmed
                    // later.
                    products.append(product.getProductCategoryName().toLowerCase() + ";" + product.getProductCode().toLowerCase() +
                            ";;;" + "event44" + "=" + primaryAmount + ";" + "eVar41" + "=" + product.getColor() + "|" + "eVar67" +
                            "=" + product.getSize() + "|" + "eVar43" + "=" + product.getSellerId() + "|" + "eVar45" + "=" + product.getFullfillmentType() + "|" +
                            "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") +
                            ",");
                    //categoryId
                    categoryId.append(product.getProductCategoryId() + ",");
                    //category hierarchy
                    String categoryLevel1Name = !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size())
                            && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()) ? product.getCategoryHierarchy().get(0).getCategoryName() : "";
                    // Each level gets a comma even when empty, so the category lists stay aligned
                    // with the products.
                    categoryLevel1Name += ",";
                    String categoryLevel2Name = !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size())
                            && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()) ? product.getCategoryHierarchy().get(1).getCategoryName() : "";
                    categoryLevel2Name += ",";
                    String categoryLevel3Name = !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size())
                            && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()) ? product.getCategoryHierarchy().get(2).getCategoryName() : "";
                    categoryLevel3Name += ",";
                    categoryLevel1.append(categoryLevel1Name);
                    categoryLevel2.append(categoryLevel2Name);
                    categoryLevel3.append(categoryLevel3Name);
                    // A missing brand keeps its empty slot for alignment.
                    String productBrand = !TextUtils.isEmpty(product.getProductBrand()) ? product.getProductBrand() : "";
                    brandName.append(productBrand + ",");
                }
            }
            if (products.length() > 0 && products.toString().endsWith(",")) {
                products.setLength(products.length() - 1);
            }
            if (categoryId.length() > 0 && categoryId.toString().endsWith(",")) {
                categoryId.setLength(categoryId.length() - 1);
            }
            if (categoryLevel1.length() > 0 && categoryLevel1.toString().endsWith(",")) {
                categoryLevel1.setLength(categoryLevel1.length() - 1);
            }
            if (categoryLevel2.length() > 0 && categoryLevel2.toString().endsWith(",")) {
                categoryLevel2.setLength(categoryLevel2.length() - 1);
            }
            if (categoryLevel3.length() > 0 && categoryLevel3.toString().endsWith(",")) {
                categoryLevel3.setLength(categoryLevel3.length() - 1);
            }
            if (brandName.length() > 0 && brandName.toString().endsWith(",")) {
                brandName.setLength(brandName.length() - 1);
            }

            // One more trailing comma is stripped after the setLength trim above.
            attributes.put("&&products", products.toString().replaceAll(",$", ""));

            attributes.put("tul.component.categoryID", categoryId.toString());

            attributes.put("tul.brand.brandName", brandName.toString());
            attributes.put("tul.booking.cartFindingMethod", findingMethod);

            // camId is URL-decoded and lowercased: "Summer%20Sale" becomes "summer sale". A
            // malformed escape throws and drops the view.
            if (!TextUtils.isEmpty(camId)) {
                attributes.put("tul.extCampaign.camID", URLDecoder.decode(camId, "UTF-8").toLowerCase());
                attributes.put("tul.event.extCampaign.click", "1");
            }

            // gclid is lowercased and sent only when non-empty.
            if (!TextUtils.isEmpty(gclid))
                attributes.put("tul.extCampaign.gclid", gclid.toLowerCase());

            attributes.put("tul.booking.cartView", "1");
            // Exactly one of the two cart PIN check keys is set.
            if (isPincodeSuccess) {
                attributes.put("tul.event.cart.PINCheckSuccess", "1");
            } else {
                attributes.put("tul.event.cart.PINCheckFail", "1");
            }
            // Additional attributes are merged last and can replace any key above.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                attributes.putAll(additionalAttributes);
            }
            // Sent as a page state. screenType becomes the screen type fallback, findingMethod the
            // previous screen name, sourceTag the load time and previousScreen the pincode.
            trackPlpPageView(context, screenName, screenType, findingMethod, categoryLevel1.toString(), categoryLevel2.toString(), categoryLevel3.toString(), "", sourceTag, previousScreen, isServiceable, attributes, "", false);
            products.setLength(0);
            categoryLevel1.setLength(0);
            categoryLevel2.setLength(0);
            categoryLevel3.setLength(0);
            categoryId.setLength(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the Cliq Cash proceed click.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     * @param cliqCashPrice
     * @param isChecked
     */
    public static void trackCliqCashProceed(Context context, String screenName, String screenType, String previousScreen,
                                            boolean isServiceable, final String cliqCashPrice, final String isChecked) {
        try {

            HashMap<String, String> attributes = new HashMap<>(4);
            // The currency sign is stripped and the value trimmed, as in
            // trackCliqCashPriceCardClick. isChecked is sent as the checkbox name.
            attributes.put("tul.component.cliqCashPriceValue", cliqCashPrice.replace("\u20b9", "").trim());
            attributes.put("tul.component.cliqCashCheckBoxName", isChecked);
            attributes.put("tul.event.cliqCashProceedClick", "1");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("cliqCash_Proceed_Click", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the product visit brand store event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     */
    public static void trackProductVisitBrandStore(Context context, String screenName, String screenType, String previousScreen, boolean
            isServiceable, String productName, String categoryID, String productCode, String parentCategoryName) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            // Same entry form as trackFollowBrands, with its own counter key.
            attributes.put("&&products", productName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryID);
            attributes.put("tul.brand.brandName", parentCategoryName);
            attributes.put("tul.booking.productvisitBrandStore", "1");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("Product Visit Brand Store", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the OC Cliq Cash event.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable
     */
    public static void trackOcCliqCash(Context context, String screenName, String screenType, String previousScreen,
                                       boolean isServiceable) {
        try {

            HashMap<String, String> attributes = new HashMap<>(1);
            // The flag is added after the common keys and sent as OC Cliq Cash.
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            attributes.put("tul.event.OcCliqCash", "1");
            MobileCore.trackAction("OC Cliq Cash", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks a product quantity change in the cart.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     * @param cartProduct    cart Products
     * @param priceObject    cart Products Price
     */

    public static void trackProductQuantityChange(Context context, String screenName, String screenType,
                                                  String previousScreen, boolean isServiceable, final CartProduct cartProduct,
                                                  final ProductPrice priceObject) {
        try {

            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("&&events", "event44");
            // event44 here is priceObject.getValue() rather than a computed gap. A null
            // cartProduct or priceObject throws and drops the event.
            attributes.put("&&products", cartProduct.getProductCategoryName().toLowerCase() + ";" + cartProduct.getProductCode().toLowerCase() +
                    ";;;" + "event44" + "=" + priceObject.getValue() + ";" + "eVar41" + "=" + cartProduct.getColor() + "|" + "eVar67" +
                    "=" + cartProduct.getSize() + "|" + "eVar43" + "=" + cartProduct.getSellerId() + "|" + "eVar45" + "=" + cartProduct.getFullfillmentType() + "|" +
                    "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));

            attributes.put("tul.component.categoryID", cartProduct.getProductCategoryId());
            attributes.put("tul.booking.prodQuantityChange", "1");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("Product Quantity Change", attributes);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the EMI selection on checkout.
     *
     * @param context        activity context
     * @param screenName     analytics tagging screen name
     * @param screenType     analytics tagging screen type
     * @param previousScreen analytics tagging previous screen
     * @param isServiceable  isServiceable
     * @param message
     */
    public static void trackCheckoutEmiSelection(Context context, String screenName, String screenType, String previousScreen,
                                                 boolean isServiceable, String message) {
        try {
            HashMap<String, String> attributes = new HashMap<>(4);
            // message goes under checkoutErrorName beside the EMI selection counter.
            attributes.put("tul.component.checkoutErrorName", message);
            attributes.put("tul.event.checkoutEMISelection", "1");
            trackScreenBase(context, screenName, screenType, previousScreen, isServiceable, attributes);
            MobileCore.trackAction("CPJ_Checkout_EMI_Selection", attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the PLP view state.
     *
     * @param context
     * @param screenName               screen name of PLP page
     * @param screenType               screen type
     * @param previousScreen           previous screen name
     * @param categoryLevel1           product category level 1
     * @param categoryLevel2           product category level 2
     * @param categoryLevel3           product category level 3
     * @param categoryLevel4           product category level 4
     * @param screenLoadTime           screen load time
     * @param etPincode                pincode
     * @param productImpressions       impression string for products
     * @param camId                    external campaign id
     * @param gclid                    gclid
     * @param hasImpressions           whether product impressions are tagged
     * @param isFromSearch             whether the listing comes from a search
     * @param hasResultWithHistory     search from history
     * @param hasResultWithTrendingNow search from trending now
     * @param isAutoSearch             auto search
     * @param totalResultsCount        total results count
     * @param searchTerm               search term
     * @param actualTerms              typed keyword for auto search
     * @param displayCategory          category of search
     * @param searchPosition           search position
     * @param strVolume                search type, 2 for voice
     * @param additionalAttributes     any additional info required based on screens
     */
    public static void trackPlpView(Context context, String screenName, String screenType, String previousScreen, String categoryLevel1, String
            categoryLevel2, String categoryLevel3, String categoryLevel4,
                                    String screenLoadTime, String etPincode, String productImpressions, String camId, String gclid,
                                    boolean hasImpressions, boolean isFromSearch, boolean hasResultWithHistory, boolean hasResultWithTrendingNow,
                                    boolean isAutoSearch, int totalResultsCount, String searchTerm, String actualTerms, String
                                            displayCategory, String searchPosition, int strVolume, HashMap<String, String> additionalAttributes) {
        // Builds its own map without trackScreenBase. The customer is fetched only when complete,
        // and context is used only to read searchVersion.
        Customer customer = null;
        String customerId;
        boolean isCustomerComplete = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (isCustomerComplete) {
            customer = HttpService.getInstance().getAppCustomer();
        }
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            // The plpView flag is set on every call.
            eventMap.put("tul.event.plpView", "1");
            // Impressions are sent only when hasImpressions is true; productImpressions is the
            // full products string.
            if (hasImpressions) {
                eventMap.put("&&products", productImpressions);
                eventMap.put("tul.booking.productImpressions", "1");
            }
            // camId is URL-decoded and lowercased: "Summer%20Sale" becomes "summer sale".
            if (!TextUtils.isEmpty(camId)) {
                eventMap.put("tul.extCampaign.camID", URLDecoder.decode(camId, "UTF-8").toLowerCase());
                eventMap.put("tul.event.extCampaign.click", "1");
            }

            if (!TextUtils.isEmpty(gclid))
                eventMap.put("tul.extCampaign.gclid", gclid.toLowerCase());
            // Search keys are set only for listings that come from a search.
            if (isFromSearch) {
                // The term-dependent keys need a non-empty searchTerm; the result count keys below
                // do not.
                if(!TextUtils.isEmpty(searchTerm)) {

                    // An auto search sends the suggestion as the term and actualTerms as what was
                    // typed. A typed search sends the lowercased term for both.
                    if (isAutoSearch) {
                        eventMap.put("tul.autosearch.searchTerm", searchTerm.toLowerCase());
                        eventMap.put("tul.search.searchKeywordTyped", actualTerms);
                        eventMap.put("tul.autoSearch.actualTerm", searchTerm.toLowerCase());
                        // strVolume 2 marks a voice search; any other value is sent as text.
                        if (strVolume == 2) {
                            eventMap.put("tul.autosearch.searchType", "voice");
                        } else
                            eventMap.put("tul.autosearch.searchType", "text");
                        eventMap.put("tul.event.autosearch.position", searchPosition);
                        eventMap.put("tul.event.autosearch.searchHit", "1");
                        if (!TextUtils.isEmpty(displayCategory)) {
                            eventMap.put("tul.autosearch.searchCategory", displayCategory.toLowerCase());
                        }
                    } else {
                        eventMap.put("tul.search.searchTerm", searchTerm.toLowerCase());
                        eventMap.put("tul.search.searchKeywordTyped", searchTerm.toLowerCase());
                        eventMap.put("tul.search.actualTerm", searchTerm.toLowerCase());
                        if (strVolume == 2) {
                            eventMap.put("tul.search.searchType", "voice");
                        } else
                            eventMap.put("tul.search.searchType", "text");
                        eventMap.put("tul.search.position", searchPosition);
                        eventMap.put("tul.event.search.searchHit", "1");
                        if (!TextUtils.isEmpty(displayCategory)) {
                            eventMap.put("tul.search.searchCategory", displayCategory.toLowerCase());
                        }
                    }
                    // searchVersion comes from the saved testVersion preference, or v1 when none
                    // is saved.
                    eventMap.put("tul.search.searchCompleted", "1");
                    eventMap.put("searchVersion", AppPreferences.getInstance(context).getString("testVersion", "v1"));
                }

                // A positive count is sent as its number, so 12 gives "12". Zero or a negative
                // count sends "zero" and the null-result flag.
                if (totalResultsCount > 0) {
                    eventMap.put("tul.event.search.resultsCount", String.valueOf(totalResultsCount));
                    eventMap.put("tul.search.searchResults", String.valueOf(totalResultsCount));
                } else {
                    eventMap.put("tul.event.search.resultsCount", "zero");
                    eventMap.put("tul.event.search.nullSearchResult", "1");
                }
                if (hasResultWithHistory) {
                    eventMap.put("tul.event.searchHistory", "1");
                }
                if (hasResultWithTrendingNow) {
                    eventMap.put("tul.event.search.trendingNow", "1");
                }

            }

            eventMap.put("tul.variable.screenName", screenName);
            // The section label of screenName wins over screenType.
            eventMap.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : screenType);
            eventMap.put("tul.variable.previousScreenName", previousScreen);
            eventMap.put("tul.variable.screenDepth", "");
            // The four categories are lowercased without checks, so a null in any throws and drops
            // the page view.
            eventMap.put("tul.variable.productCategory1", categoryLevel1.toLowerCase());
            eventMap.put("tul.variable.productCategory2", categoryLevel2.toLowerCase());
            eventMap.put("tul.variable.productCategory3", categoryLevel3.toLowerCase());
            eventMap.put("tul.variable.productCategory4", categoryLevel4.toLowerCase());
            eventMap.put("tul.customer.customerLoginStatus", isCustomerComplete ? "Logged in" : "Guest");
            customerId = customer != null && !TextUtils.isEmpty(customer.getCustomerId()) ? customer.getCustomerId() : "";
            eventMap.put("tul.customer.customerID", customerId);
            eventMap.put("tul.variable.visitorStatus", "");
            // screenType is also sent as the site section.
            eventMap.put("tul.variable.siteSection", screenType);

            eventMap.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            eventMap.put("tul.variable.numberOfScrolls", "");
            eventMap.put("tul.variable.pinCode", etPincode);
            eventMap.put("tul.event.pinCodeCheck", "1");
            eventMap.put("tul.variable.screenLoadTime", screenLoadTime);

            // Additional attributes are merged last and can replace any key above.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                eventMap.putAll(additionalAttributes);

                // fall back to the previous screen name when no previous page type was passed
                if (TextUtils.isEmpty(eventMap.get("previouspageType"))) {
                    // The fallback runs only inside this branch, so with no additional attributes
                    // no previouspageType key is sent at all.
                    eventMap.put("previouspageType", eventMap.get("tul.variable.previousScreenName"));
                }

            }

            // Sent as a state named screenName.
            MobileCore.trackState(screenName, eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeModalSearch(Context context,String pageName,String pageTag,String previousPageName,boolean pageServeable,String searchTerm) {
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>(1);
            // searchTerm and the flag are added after the common keys.
            trackScreenBase(context, pageName, pageTag, previousPageName, pageServeable, eventMap);
            eventMap.put("tul.component.exchange.SearchTerm",searchTerm);
            eventMap.put("tul.event.ExchangeModalSearch", "1");
            MobileCore.trackAction("Exchange Modal Search", eventMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Key names for the methods below. EVENT and PRODUCT_COMPONENT are the same reserved keys that
     * the methods above write as literals.
     */
    private static final String EVENT = "&&events";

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
    /**
     * Unlike the other keys, this one uses a digitalData. prefix rather than tul.
     */
    private static final String SELFSERVE_ISSUE_NAME = "digitalData.selfserve.issue.status";
    private static final String SELFSERVE_ISSUE = "tul.component.selfserve.issue";


    /**
     * Value is the key lpIcon, which trackLoyaltyPointInfo also writes as a literal.
     */
    private static final String CUSTOM_FINDYEXIST_ADOPTION = "lpIcon";


    public static void trackProductRemoval(Context context, String screenName, String title, String subTitle, boolean isFullFillment, CartProduct cartProduct, ProductPrice productPrice) {

        try {
            HashMap<String, String> contextData = new HashMap<>();
            // event44 is named for the whole event to match productPrice.getValue() inside the
            // entry.
            contextData.put(EVENT, "event44");
            contextData.put(PRODUCT_COMPONENT, cartProduct.getProductCategoryName().toLowerCase()
                    + ";" + cartProduct.getProductCode().toLowerCase()
                    + ";;;event" + 44 + "=" + productPrice.getValue()
                    + ";eVar41=" + cartProduct.getColor() + "|eVar67=" + cartProduct.getSize()
                    + "|eVar43=" + cartProduct.getSellerId() + "|eVar45=" + cartProduct.getFullfillmentType() + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_CATEGORY_ID, cartProduct.getProductCategoryId());
            // A null brand is sent as an empty string; trackProductSave, by contrast, sends it as
            // is.
            contextData.put(BRAND_NAME, cartProduct.getProductBrand() == null ? "" : cartProduct.getProductBrand());
            contextData.put(BOOKING_PRODUCT_REMOVE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("Product Removal", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** A bank row opened on the EMI details screen of a product, with the pincode in the subtitle slot. */
    public static void trackEmiBankClick(Context context, String screenName, String title, String pinCode, boolean inStock,
                                         String categoryName, String categoryId, String listingId, String bankName) {
        try {
            HashMap<String, String> contextData = new HashMap<>();
            // Category name and listing id are joined as given, not lowercased, and no other
            // fields are added.
            contextData.put(PRODUCT_COMPONENT, categoryName + ";" + listingId);
            contextData.put(COMPONENT_CATEGORY_ID, categoryId);
            contextData.put(BOOKING_PRODUCT_EMI_BANK, bankName);
            // inStock is sent as "true" or "false", and false fills trackScreenBase's unread flag.
            contextData.put("tul.product.inStock", String.valueOf(inStock));
            trackScreenBase(context, screenName, title, pinCode, false, contextData);
            MobileCore.trackAction("EMI Bank Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEmiPayNowClick(Context context, String screenName, String title, String subTitle, String tenure, String bankName, boolean isDebitCard, boolean isNoCostEmi) {

        try {
            // No-cost debit gives "No Cost EMI - DC"; standard credit gives "Standard EMI - CC".
            String emiOptionName = (isNoCostEmi) ? "No Cost EMI - " : "Standard EMI - ";
            emiOptionName += (isDebitCard) ? "DC" : "CC";

            HashMap<String, String> contextData = new HashMap<>();
            contextData.put(COMPONENT_CHECKOUT_TENURE_VALUE, tenure);
            contextData.put(COMPONENT_CHECKOUT_SELECTED_BANKNAME, bankName);
            contextData.put(COMPONENT_CHECKOUT_SELECTED_OPTION_NAME, emiOptionName);
            contextData.put(EVENT_CHECKOUT_EMI_PAY_NOW_CLICK, "1");

            trackScreenBase(context, screenName, title, subTitle, false, contextData);
            MobileCore.trackAction("cpj_EMI_Pay_Now_Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpAddToWishlist(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_PLP_ADDWISHLIST, "1");
            // A null screenName is replaced by PLP before trackScreenBase.
            trackScreenBase(context, screenName == null ? "PLP" : screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("PLP Add To Wishlist", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOdExchangeReturns(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // The flag is added after the common keys and sent as OD_Exchange_Returns.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_ODEXCHANGE_RETURNS, "1");

            MobileCore.trackAction("OD_Exchange_Returns", contextData);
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
            // The brand is put as is, so a null brand becomes a null map value.
            contextData.put(BRAND_NAME, product.getProductBrand());
            contextData.put(BOOKING_PRODUCT_SAVE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("Product Save", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackError(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String errortype, String errorMessage) {

        try {
            HashMap<String, String> contextData = new HashMap<>(3);
            // The lowercased screen name is set here, but trackScreenBase later writes the same
            // key with screenName as passed, so that value is the one sent.
            if (!TextUtils.isEmpty(screenName))
                contextData.put(PRODUCT_ADOBE_SCREEN_NAME, screenName.toLowerCase());
            if (!TextUtils.isEmpty(errortype))
                contextData.put(ERROR_TYPE, errortype.toLowerCase());
            if (!TextUtils.isEmpty(errorMessage))
                contextData.put(ERROR_NAME, errorMessage.toLowerCase());
            // The error type and name are added only when non-empty, lowercased.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("error occurred", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPlpDeleteFromWishlist(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            contextData.put(EVENT_PLP_DELETEWISHLIST, "1");
            // Sent as a page state rather than an action. title becomes the screen type fallback
            // and subTitle the pincode.
            trackPlpPageView(context, screenName, title, "", "", "", "", "", "", subTitle, isFullFillment, contextData, "", Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqPiqContinue(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // Sent as cliq & piq continue click; trackCliqPiqOption reports the option click.
            contextData.put(EVENT_CHECKOUT_CLIQPIQ_CONTINUE, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("cliq & piq continue click", contextData);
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
            // An empty brand is sent as NA here.
            contextData.put(BRAND_NAME, !TextUtils.isEmpty(product.getProductBrand()) ? product.getProductBrand() : "NA");
            contextData.put(BOOKING_PRODUCT_CART_VIEW_DETAILS, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("View Details:CartScreen", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackApiError(Context context, String screenName, String title, String subTitle, boolean isFullFillment, String errortype, String errorMessage, String apiName, String status) {

        try {
            HashMap<String, String> contextData = new HashMap<>(3);

            // Like trackError, plus the API name and status, each added only when non-empty. The
            // lowercased screen name is replaced later by trackScreenBase.
            if (!TextUtils.isEmpty(screenName))
                contextData.put(PRODUCT_ADOBE_SCREEN_NAME, screenName.toLowerCase());
            if (!TextUtils.isEmpty(errortype))
                contextData.put(ERROR_TYPE, errortype.toLowerCase());

            if (!TextUtils.isEmpty(apiName))
                contextData.put(ERROR_API_NAME, apiName);

            if (!TextUtils.isEmpty(status))
                contextData.put(ERROR_STATUS, status);

            if (!TextUtils.isEmpty(errorMessage))
                contextData.put(ERROR_NAME, errorMessage.toLowerCase());
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("error occurred", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSelfservePageLoad(Context context, String pageLoadEvent, String orderStatus, String orderId, String productId, String screenName, String title, String subTitle, boolean isFullFillment, String selfServeIssueStatus, String selfServeIssue) {

        try {
            HashMap<String, String> contextData = new HashMap<>();

            // Order status, order id and product id are always put, while the two issue keys need
            // non-empty values.
            contextData.put(SELFSERVE_ORDER_STATUS, orderStatus);
            contextData.put(SELFSERVE_ORDER_ID, orderId);
            contextData.put(SELFSERVE_PRODUCT_ID, productId);
            if (!TextUtils.isEmpty(selfServeIssueStatus))
                contextData.put(SELFSERVE_ISSUE_NAME, selfServeIssueStatus);
            if (!TextUtils.isEmpty(selfServeIssue))
                contextData.put(SELFSERVE_ISSUE, selfServeIssue);
            contextData.put(PAGE_SELFSERVE_PAGELOAD, pageLoadEvent);
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("selfserve PageLoad", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Care screens: a click that takes the customer back to the home page. */
    public static void trackHomeClick(Context context, String event, String screenName, String title, String subTitle, boolean isFullFillment) {
        // A fresh map is passed, so only the event key and the common keys are sent.
        trackSelfServeAction(context, "tul.event.selfserveHomeClick", event, new HashMap<>(), "selfserve Home Click", screenName, title, subTitle, isFullFillment);
    }

    /** Care screens: the web form of an issue opened. */
    public static void trackWebFormClick(Context context, String event, String formTitle, String screenName, String title, String subTitle, boolean isFullFillment) {
        HashMap<String, String> contextData = new HashMap<>();
        // formTitle is sent as the issue value.
        contextData.put(SELFSERVE_ISSUE, formTitle);
        trackSelfServeAction(context, "tul.event.selfserveWebFormClick", event, contextData, "selfserve WebForm Click", screenName, title, subTitle, isFullFillment);
    }

    /** Care screens: more help asked on an issue of an order item. */
    public static void trackOrderIssueHelp(Context context, String event, String orderStatus, String orderId, String productId, String screenName, String title, String subTitle, boolean isFullFillment, String selfServeIssueStatus, String selfServeIssue) {
        HashMap<String, String> contextData = new HashMap<>();
        // Same order and issue keys as trackSelfservePageLoad, with the more-help event instead of
        // the page-load one.
        contextData.put(SELFSERVE_ORDER_STATUS, orderStatus);
        contextData.put(SELFSERVE_ORDER_ID, orderId);
        contextData.put(SELFSERVE_PRODUCT_ID, productId);
        if (!TextUtils.isEmpty(selfServeIssueStatus))
            contextData.put(SELFSERVE_ISSUE_NAME, selfServeIssueStatus);
        if (!TextUtils.isEmpty(selfServeIssue))
            contextData.put(SELFSERVE_ISSUE, selfServeIssue);
        trackSelfServeAction(context, "tul.event.selfserveMoreHelp", event, contextData, "selfserve More Help", screenName, title, subTitle, isFullFillment);
    }

    /** Care screens: more help asked on an issue that concerns no order. */
    public static void trackOtherIssueHelp(Context context, String event, String subIssue, String parentIssue, String screenName, String title, String subTitle, boolean isFullFillment) {
        HashMap<String, String> contextData = new HashMap<>();
        // parentIssue goes under the digitalData-prefixed issue key and subIssue under the tul
        // issue key.
        contextData.put(SELFSERVE_ISSUE_NAME, parentIssue);
        contextData.put(SELFSERVE_ISSUE, subIssue);
        trackSelfServeAction(context, "tul.event.selfserveMoreHelp", event, contextData, "selfserve More Help", screenName, title, subTitle, isFullFillment);
    }

    /** Care screens: a form that could not be sent. */
    public static void trackSelfServeError(Context context, String event, String errorMessage, String screenName, String title, String subTitle, boolean isFullFillment) {
        HashMap<String, String> contextData = new HashMap<>();
        // errorMessage is sent as given under tul.selfserve.error.
        contextData.put("tul.selfserve.error", errorMessage);
        trackSelfServeAction(context, "tul.event.selfserveError", event, contextData, "selfserve Error", screenName, title, subTitle, isFullFillment);
    }

    private static void trackSelfServeAction(Context context, String eventKey, String event, HashMap<String, String> contextData, String action, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            // event is stored under eventKey in the caller's map, which is then filled and sent.
            // Callers build a new map for each call.
            contextData.put(eventKey, event);
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction(action, contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCliqPiqOption(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // Sent as cliq & piq option click with only the common keys added.
            contextData.put(EVENT_CHECKOUT_CLIQPIQ_OPTION, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("cliq & piq option click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCheckoutAddressConfirmation(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart) {
        // Runs on the pool executor with the captured cart, which is read when the task runs.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();

                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    // A null cart or product list throws here, and the outer catch drops the
                    // event.
                    for (CartProduct product : cart.getProducts()) {
                        int difference = 0;
                        if (product.getPrice() != null) {
                            difference = (int) (Double.parseDouble(product.getPrice())
                                    - Double.parseDouble(product.getOfferPrice() != null ? product.getOfferPrice() : product.getPrice()));
                        }

                        // Same entry form as trackDeliveryCheckout, ending with eVar39 for
                        // serviceability.
                        eventName.append(product.getProductCategoryName().toLowerCase()
                                + ";" + product.getProductCode().toLowerCase()
                                + ";;;event" + 44 + "=" + difference
                                + ";eVar41=" + product.getColor() + "|eVar67=" + product.getSize()
                                + "|eVar43=" + product.getSellerId() + "|eVar45=" + product.getFullfillmentType()
                                + "|eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable") + ",");
                        productCategory.append(product.getProductCategoryId() + ",");
                    }
                    if (eventName.length() > 0 && eventName.toString().endsWith(",")) {
                        eventName.setLength(eventName.length() - 1); // removes the trailing comma
                    }
                    if (productCategory.length() > 0 && productCategory.toString().endsWith(",")) {
                        productCategory.setLength(productCategory.length() - 1); // removes the trailing comma
                    }
                    contextData.put(PRODUCT_COMPONENT, eventName.toString().replaceAll(",$", ""));
                    contextData.put(COMPONENT_CATEGORY_ID, productCategory.toString());
                    contextData.put(BOOKING_CHECKOUT_ADDRESS_CONFIRMATION, "1");
                    trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
                    MobileCore.trackAction("Checkout Address Confirmation", contextData);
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
            contextData.put(PRODUCT_COMPONENT, categoryName.toLowerCase() + ";" + code.toLowerCase());
            contextData.put(COMPONENT_CATEGORY_ID, categoryId);
            contextData.put(EVENT_PDP_SIZE_GUIDE, "1");
            // Sent as a page state. title becomes the screen type fallback, pageGroup the previous
            // screen name, category, subCategory and productId the categories 1 to 3, colour the
            // load time and subTitle the pincode.
            trackPlpPageView(context, screenName, title, pageGroup, category, subCategory, productId, "", colour, subTitle, isFullFillment, contextData, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductVideoPlay(String productCategory, String clipName, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {

            HashMap<String, String> contextData = new HashMap<>(3);
            contextData.put(PAGE_PDP_PROD_VIDEO_NAME, clipName.toLowerCase());
            contextData.put(EVENT_PDP_PROD_VIDEO_PLAY, "1");
            // The entry has only the category and the serviceability, with the product field left
            // empty.
            contextData.put(PRODUCT_COMPONENT, productCategory.toLowerCase() + ";;;;eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("product video play", contextData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEnterManually(Context context, String screenName, String courseOfAction, String productType, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // courseOfAction becomes the screen type fallback and productType the pincode.
            trackScreenBase(context, screenName, courseOfAction, productType, isFullFillment, contextData);
            contextData.put(EVENT_EXCHANGE_ENTER_MANUALLY, "1");
            MobileCore.trackAction("Enter Manually", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackBankOfferOnPaymentCheckout(final Context context, final String screenName, final String courseOfAction, final String productType, final boolean isFullFillment, final Cart cart, final Boolean isDirectBank, final String bankDetail) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    // Runs on the pool executor; the cart is read when the task runs.
                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    // This entry has no eVar39 field, unlike trackDeliveryCheckout.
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

                    // Nothing is sent unless isDirectBank is true. A null value throws on unboxing
                    // and the catch drops the event.
                    if (isDirectBank) {
                        contextData.put(EVENT_DIRECT_BANKOFFER, "1");
                        trackScreenBase(context, screenName, courseOfAction, productType, isFullFillment, contextData);
                        MobileCore.trackAction("Bank Offer On Payment Checkout", contextData);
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
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            // The flag is added after the common keys and sent as OD_Track_Exchange.
            contextData.put(COMPONENT_ODTRACK_EXCHANGE, "1");
            MobileCore.trackAction("OD_Track_Exchange", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPickupOptions(boolean isPdp, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // A PDP click sets the pdp pickup key; any other click sets the checkout select-store
            // key, which trackSelectStore uses too.
            if (isPdp) {
                contextData.put(EVENT_PDP_PICKUP_OPTIONS, "1");
            } else {
                contextData.put(BOOKING_CHECKOUT_PICKUP, "1");
            }
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("pickup options", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeAvailable(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            // The flag is added after the common keys and sent as Exchange available.
            contextData.put(COMPONENT_EXCHANGE_AVAILABLE, "1");
            MobileCore.trackAction("Exchange available", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackDeliveryCheckout(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    contextData.put(EVENT, "event44");

                    StringBuilder eventName = new StringBuilder();
                    StringBuilder productCategory = new StringBuilder();
                    // A null cart or product list throws here, and the outer catch drops the
                    // event.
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
                    MobileCore.trackAction("Delivery Checkout", contextData);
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
            // Sent as FAQs Click with only the common keys added.
            contextData.put(EVENT_FAQ_CLICK, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("FAQs Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductBundleOfferClick(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // Sent as Product Bundle Offer Click with only the common keys added.
            contextData.put(PRODUCT_BUNDLE_OFFER_CLICK, "1");
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("Product Bundle Offer Click", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeModelCashbackDetails(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {

        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            // The flag is added after the common keys and sent as exchange Model Cashback Details.
            contextData.put(COMPONENT_EXCHANGE_MODEL_CASHBACK_DETAILS, "1");
            MobileCore.trackAction("exchange Model Cashback Details", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPaymentMethodDisabledInfo(final Context context, final String screenName, final String title, final String subTitle, final boolean isFullFillment, final Cart cart, final String paymentMethodCode, final Boolean showInfo) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> contextData = new HashMap<>();
                    // paymentMethodCode "UPI" gives "paymentMethod:UPI:info". The task reads no
                    // cart field.
                    contextData.put(CUSTOM_FINDYEXIST_ADOPTION, "paymentMethod:" + paymentMethodCode + ":info");
                    trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
                    MobileCore.trackAction("paymentMethodDisabledInfo", contextData);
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
            // The menu tab name is added only when menuTab is non-empty.
            if (!TextUtils.isEmpty(menuTab)) {
                contextData.put(PAGE_MENU_TAB_NAME, menuTab);
            }
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            MobileCore.trackAction("brandOptionClick", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductBadge(String productCode, String badge, String productCategory, Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(3);
            contextData.put(PRODUCT_COMPONENT, productCategory.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (isFullFillment ? "Serviceable" : "Non Serviceable"));
            contextData.put(COMPONENT_BADGE, badge);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCartExchangeGetNewPrice(Context context, String screenName, String title, String subTitle, boolean isFullFillment) {
        try {
            HashMap<String, String> contextData = new HashMap<>(1);
            // The flag is added after the common keys and sent as cart Exchange Get New Price.
            trackScreenBase(context, screenName, title, subTitle, isFullFillment, contextData);
            contextData.put(COMPONENT_CARTEXCHANGE_GET_NEW_PRICE, "1");
            MobileCore.trackAction("cart Exchange Get New Price", contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*track loyalty points edit apply*/
    public static void trackLoyaltyPointsApply(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn, final Cart cart, final String paymentMode, final LoyaltyResponse loyaltyResponse, final Boolean isPointsApplied) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();
                    // Runs on the pool executor; the cart is read when the task runs.
                    trackingData.put("&&events", "event44");
                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();
                    for (CartProduct pr : cart.getProducts()) {
                        int pointsApplied = 0;
                        if (pr.getPrice() != null)
                            pointsApplied = (int) (Double.parseDouble(pr.getPrice()) - Double.parseDouble(pr.getOfferPrice() != null ? pr.getOfferPrice() : pr.getPrice()));

                        // The entry matches the checkout form without eVar39: price "800" and
                        // offer "700" give event44=100.
                        productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").append(pr.getProductCode().toLowerCase()).append(";;;event44=" + pointsApplied+";eVar41="+pr.getColor()+"|eVar67="+pr.getSize()+"|eVar43="+pr.getSellerId()+"|eVar45="+pr.getFullfillmentType()+",");
                        categoryIdSb.append(pr.getProductCategoryId()).append(",");
                    }
                    if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                        productsSb.setLength(productsSb.length() - 1);
                    if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                        categoryIdSb.setLength(categoryIdSb.length() - 1);

                    trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                    trackingData.put("tul.component.categoryID", categoryIdSb.toString());

                    trackingData.put("tul.booking.paymentMethod", paymentMode);
                    /*Checkout payment page loyalty points use */
                    trackingData.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    // lpcta is always TLP:edit:Apply here, while trackEditLoyaltyPoints sends
                    // TLP:editPoints.
                    trackingData.put("lpcta","TLP:edit:Apply");

                    // The enabled flag is sent as lower-case yes or no, and only when
                    // isPointsApplied is non-null.
                    if(isPointsApplied!=null)
                        trackingData.put("loyaltyPointsEnabled",isPointsApplied?"yes":"no");

                    // Balance and redeemable points are each sent only when present, as their
                    // toString values.
                    if(loyaltyResponse!=null){

                        if(loyaltyResponse.getTotalPoints()!=null)
                            trackingData.put("loyaltyPointsBalance", loyaltyResponse.getTotalPoints().toString());

                        if(loyaltyResponse.getRedeemablePoints()!=null)
                            trackingData.put("loyaltyPointsUsing", loyaltyResponse.getRedeemablePoints().toString());
                    }

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                    // Sent as TataloyaltyPointEditPointsApply once the common keys are added.
                    MobileCore.trackAction("TataloyaltyPointEditPointsApply", trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }


    /*track Category Option Click*/
    public static void trackCategoryOptionClick(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn,String name,String category_hier_name) {
        try {
            HashMap<String, String> trackingData = new HashMap<>(1);
            trackingData.put("tul.event.categoryOptionClick", "1");
            trackingData.put("tul.component.category.option.name", name);
            // category_hier_name is lowercased, so a null value throws and drops the event.
            trackingData.put("tul.component.dispHier.name",category_hier_name.toLowerCase());

            /*common tracking*/
            trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
            MobileCore.trackAction("categoryOptionClick", trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public static void trackCartProductRemove(final CartProduct product, Context context, String screenName, String pageGroup, String sectionName, boolean isUserLoggedIn) {
        // There is no try/catch, so a null product throws to the caller.
        HashMap<String, String> trackingData = new HashMap<>();
        ArrayList<String> prodList = new ArrayList<>();
        trackingData.put("tul.booking.prodRemove", "1");
        // The entry is rootCategory;code;1;price. The price is the offer price, then the price,
        // then NA, with no currency stripping.
        prodList.add((!TextUtils.isEmpty(product.getRootCategory()) ? product.getRootCategory().toLowerCase() : "NA") + ";"
                + (!TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode().toLowerCase() : "NA") + ";1;"
                + (!TextUtils.isEmpty(product.getOfferPrice()) ? product.getOfferPrice() : !TextUtils.isEmpty(product.getPrice()) ? product.getPrice() : "NA"));
        trackingData.put("&&products", "" + TextUtils.join(",", prodList));
        trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
        MobileCore.trackAction("scRemove", trackingData);
    }

    public static String getSectionLabel(String sectionValue) {

        // Returns "" unless a known section word is found, and callers then fall back to their own
        // screen type.
        String value = "";
        if (sectionValue == null || TextUtils.isEmpty(sectionValue))
            return value;
        try {

            // Only names containing a colon are examined; "pdp" returns "".
            if (sectionValue.contains(":")) {
                int size = 3;
                // A name with any ": " reads the fifth part instead of the fourth: "pages:
                // home:x:y:clp" gives CLP, while "a:b:c:sale:x" reads index 3 and gives Sale.
                if (sectionValue.contains(": "))
                    size = 4;
                ArrayList<String> list = new ArrayList<>(Arrays.asList(sectionValue.split(":")));
                // Fewer than five parts returns "", so "a:b:c:sale" has no label.
                if (list != null && list.size() >= 5) {

                    // Matching ignores case, and both thme and theme map to Theme.
                    if (list.get(size).equalsIgnoreCase("sale")) {
                        value = "Sale";

                    } else if (list.get(size).equalsIgnoreCase("thme") || list.get(size).equalsIgnoreCase("theme")) {
                        value = "Theme";

                    } else if (list.get(size).equalsIgnoreCase("clp")) {
                        value = "CLP";

                    } else if (list.get(size).equalsIgnoreCase("blp")) {
                        value = "BLP";

                    } else if (list.get(size).equalsIgnoreCase("crm")) {
                        value = "CRM";

                    } else if (list.get(size).equalsIgnoreCase("customskus")) {
                        value = "CustomSKUs";

                    }else if (list.get(size).equalsIgnoreCase("tnc")) {
                        value = "TnCs";

                    }
                    else if (list.get(size).equalsIgnoreCase("info")) {
                        value = "Info";

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any word not listed also returns "".
        return value;

    }

    /*Edit Loyalty Points*/
    public static void trackEditLoyaltyPoints(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn, final Cart cart, final String paymentMode, final LoyaltyResponse loyaltyResponse, final Boolean isPointsApplied) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();
                    trackingData.put("&&events", "event44");
                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();
                    // A null cart or product list throws here, and the outer catch drops the
                    // event.
                    for (CartProduct pr : cart.getProducts()) {
                        int pointsApplied = 0;
                        if (pr.getPrice() != null)
                            pointsApplied = (int) (Double.parseDouble(pr.getPrice()) - Double.parseDouble(pr.getOfferPrice() != null ? pr.getOfferPrice() : pr.getPrice()));

                        productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").append(pr.getProductCode().toLowerCase()).append(";;;event44=" + pointsApplied+";eVar41="+pr.getColor()+"|eVar67="+pr.getSize()+"|eVar43="+pr.getSellerId()+"|eVar45="+pr.getFullfillmentType()+",");
                        categoryIdSb.append(pr.getProductCategoryId()).append(",");
                    }
                    if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                        productsSb.setLength(productsSb.length() - 1);
                    if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                        categoryIdSb.setLength(categoryIdSb.length() - 1);

                    trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                    trackingData.put("tul.component.categoryID", categoryIdSb.toString());

                    trackingData.put("tul.booking.paymentMethod", paymentMode);
                    /*Checkout payment page loyalty points use */
                    trackingData.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    // The enabled flag is lower-case yes or no, as in trackLoyaltyPointsApply.
                    if(isPointsApplied!=null)
                        trackingData.put("loyaltyPointsEnabled",isPointsApplied?"yes":"no");


                    // lpcta is TLP:editPoints here, which tells it apart from the apply event.
                    trackingData.put("lpcta","TLP:editPoints");


                if(loyaltyResponse!=null){


                    if(loyaltyResponse.getTotalPoints()!=null)
                        trackingData.put("loyaltyPointsBalance", loyaltyResponse.getTotalPoints().toString());

                    if(loyaltyResponse.getRedeemablePoints()!=null)
                        trackingData.put("loyaltyPointsUsing", loyaltyResponse.getRedeemablePoints().toString());
                }

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                    MobileCore.trackAction("EditLoyaltyPoints", trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }
    //track filter usage with analytics



    public static void trackFilterUsage(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn,
                                        CategoryProducts categoryItemsResponse, boolean isSearchPageCalling, String category_hier) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // The listing and the search-page flag are read from the task params, which
                    // executeOnExecutor passes in that order.
                    List<Filter> filters = ((CategoryProducts) params[0]).getFilters();
                    boolean isSearchPage = (boolean) params[1];
                    boolean isFilterApplied = false;
                    HashMap<String, String> trackingData = new HashMap<>();
                    List<String> filterTypeList = new ArrayList<>(1);
                    List<String> filterNameList = new ArrayList<>(1);
                    // A result array shorter than two elements throws, and the empty catch below
                    // drops the event without printing.
                    String[] categoryHierarchyArray = categoryItemsResponse.getCategoryHierarchy(categoryItemsResponse.getFacetDataCategory());

                    if (!TextUtils.isEmpty(categoryHierarchyArray[1])) {
                        // Removes only the first colon and keeps the first segment. An element of
                        // ":women:tops" adds the category filter "women".
                        String categoryHierarchyString = categoryHierarchyArray[1].replaceFirst(":", "");

                        if (!TextUtils.isEmpty(categoryHierarchyString)) { //not empty
                            String[] hierarchy = categoryHierarchyString.split(":");

                            if (!TextUtils.isEmpty(hierarchy[0])) { //not empty
                                filterTypeList.add("category");
                                filterNameList.add(hierarchy[0].toLowerCase());
                            }
                        }
                    }
                    // The screen name is fixed to one of two strings by isSearchPage.
                    trackingData.put("tul.variable.screenName", isSearchPage ? "search results page: filter" : "product grid: filter");
                    for (int index = 0; index < filters.size(); index++) {
                        Filter filter = filters.get(index);
                        List<FilterValue> filterValueList = filter.getValues();
                        // Adds each filter's key once even when several of its values are
                        // selected, while every selected value name is added.
                        boolean isFilterNameAdded = false; //added to avoid duplicate named added in list

                        for (int valuesIndex = 0; valuesIndex < filterValueList.size(); valuesIndex++) {
                            FilterValue filterValue = filterValueList.get(valuesIndex);

                            if (filterValue.isSelected()) {
                                if (!isFilterNameAdded) {
                                    filterTypeList.add(filter.getKey());
                                    isFilterNameAdded = true;
                                }
                                filterNameList.add(filterValue.getName());
                                isFilterApplied = true;
                            }
                        }
                    }
                    // Nothing is sent unless at least one filter value is selected; the category
                    // entry alone does not count.
                    if (isFilterApplied) {
                        // Names are pipe-joined, runs of pipes from empty names are collapsed, the
                        // result is lowercased and a leading space is added. "Women", "" and "Red"
                        // give " women|red".
                        trackingData.put("tul.variable.filterName", " " + TextUtils.join("|", filterNameList).replaceAll("\\|+", "|").toLowerCase());
                        // Types are joined the same way without the space: category, colour and
                        // size give "category|colour|size".
                        trackingData.put("tul.variable.filterType", TextUtils.join("|", filterTypeList).replaceAll("\\|+", "|").toLowerCase());
                        trackingData.put("tul.event.filterUsage", "1");
                        /*common tracking*/
                        trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                        MobileCore.trackAction("Filter Usage",trackingData);
                    }
                } catch (Exception ignore) {
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,categoryItemsResponse,isSearchPageCalling);
    }

    public static void trackUpiRemove(Context context,String screenName,String pageGroup){
        try {
            HashMap<String, String> trackingData = new HashMap<>();
            trackingData.put("tul.event.upiRemove", "1");
            /*common tracking*/
            String sectionValue = AppPreferences.getInstance(context).getString("saved_pin_code","110001");
            trackScreenBase(context, screenName, pageGroup, sectionValue, true, trackingData);
            MobileCore.trackAction("UPI Remove Click",trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackExchangeGoToCart(Context context, String screenName, String pageGroup, String sectionName, boolean isUserLoggedIn){
        try {
            HashMap<String, String> trackingData = new HashMap<>(1);
            /*common tracking*/
            trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
            // The flag is added after the common keys and sent as exchange Model GoToCart.
            trackingData.put("tul.event.ExchangeModalGoToCart", "1");
            MobileCore.trackAction("exchange Model GoToCart",trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackResponseMessage(Context context,String screenName,String pageGroup,String responseMessage){
        try {
            HashMap<String, String> trackingData = new HashMap<>();
            // Concatenation turns a null responseMessage into the text null rather than a null
            // value.
            trackingData.put("tul.rating.responseMassege", ""+responseMessage);

            /*common tracking*/
            String sectionValue = AppPreferences.getInstance(context).getString("saved_pin_code","110001");
            trackScreenBase(context, screenName, pageGroup,sectionValue,false, trackingData);
            MobileCore.trackAction("response massege",trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*How Exchange Works*/
    public static void trackHowExchangeWorks(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn) {

            try {
                HashMap<String, String> trackingData = new HashMap<>(1);
                /*common tracking*/
                trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                // The flag is added after the common keys and sent as How Exchange Works.
                trackingData.put("tul.event.pdp.howExchangeWork", "1");
                MobileCore.trackAction("How Exchange Works",trackingData);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /*track loyalty points toggle*/
    public static void trackLoyaltyPointToggle(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn, final Cart cart, final String paymentMode, final LoyaltyResponse loyaltyResponse, final Boolean isPointsApplied) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();
                    // Runs on the pool executor; the cart is read when the task runs.
                    trackingData.put("&&events", "event44");
                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();
                    for (CartProduct pr : cart.getProducts()) {
                        int pointsApplied = 0;
                        if (pr.getPrice() != null)
                            pointsApplied = (int) (Double.parseDouble(pr.getPrice()) - Double.parseDouble(pr.getOfferPrice() != null ? pr.getOfferPrice() : pr.getPrice()));

                        productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").append(pr.getProductCode().toLowerCase()).append(";;;event44=" + pointsApplied+";eVar41="+pr.getColor()+"|eVar67="+pr.getSize()+"|eVar43="+pr.getSellerId()+"|eVar45="+pr.getFullfillmentType()+",");
                        categoryIdSb.append(pr.getProductCategoryId()).append(",");
                    }
                    if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                        productsSb.setLength(productsSb.length() - 1);
                    if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                        categoryIdSb.setLength(categoryIdSb.length() - 1);

                    trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                    trackingData.put("tul.component.categoryID", categoryIdSb.toString());

                    trackingData.put("tul.booking.paymentMethod", paymentMode);
                    /*Checkout payment page loyalty points use */
                    trackingData.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    // lpused is TLP:toggle:on or TLP:toggle:off, and is sent only when
                    // isPointsApplied is non-null.
                    if(isPointsApplied!=null)
                    trackingData.put("lpused","TLP:toggle:"+(isPointsApplied?"on":"off"));


                    if(loyaltyResponse!=null){


                        if(loyaltyResponse.getTotalPoints()!=null)
                            trackingData.put("loyaltyPointsBalance", loyaltyResponse.getTotalPoints().toString());

                        if(loyaltyResponse.getRedeemablePoints()!=null)
                            trackingData.put("loyaltyPointsUsing", loyaltyResponse.getRedeemablePoints().toString());
                    }




                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);

                    MobileCore.trackAction("TataloyaltyPointToggle", trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }
    /*track loyalty points info*/
    public static void trackLoyaltyPointInfo(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn, final Cart cart, final String paymentMode,  final Boolean isPointsApplied) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try{
                HashMap<String, String> trackingData = new HashMap<>();

                // The key lpIcon matches the CUSTOM_FINDYEXIST_ADOPTION constant above.
                trackingData.put("lpIcon","TLP:info");

                // The enabled flag is capitalised Yes or No here, unlike the lower-case yes or no
                // of the apply and edit events.
                if(isPointsApplied!=null)
                trackingData.put("loyaltyPointsEnabled",isPointsApplied?"Yes":"No");


                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);

                    MobileCore.trackAction("TataloyaltyPointinfo", trackingData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cart);

    }

    // track when pin code is changed
    public static void trackPinCodeChange(final Context context, final String screenName, final String pageGroup, final String pinCode, final boolean isServiceable, final String categoryName, final String categoryid, final String productCode,final Cart cart,
                                                 final String message) {
        // Runs on the pool executor with no params; all inputs come from the captured arguments.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();


                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();

                    // Three cases apply. A null cart sends the single product from categoryName
                    // and productCode. A cart with products sends one entry per product. A cart
                    // with an empty list sends empty products and category values.
                    if(cart==null) {
                        trackingData.put("&&products",
                                categoryName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
                        trackingData.put("tul.component.categoryID", categoryid);
                    }
                    else if(!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                        // Entries carry only category, code and serviceability, with no prices.
                        for (CartProduct pr : cart.getProducts()) {

                            productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").
                                    append(pr.getProductCode().toLowerCase()).append(";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");
                            categoryIdSb.append(pr.getProductCategoryId()).append(",");
                        }
                        if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                            productsSb.setLength(productsSb.length() - 1);
                        if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                            categoryIdSb.setLength(categoryIdSb.length() - 1);
                        trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                        trackingData.put("tul.component.categoryID", categoryIdSb.toString());
                    }
                    else
                    {
                        trackingData.put("&&products","");
                        trackingData.put("tul.component.categoryID","");
                    }
                    trackingData.put("tul.variable.pinCode",pinCode);
                    // The concatenation yields the text "1".
                    trackingData.put("tul.event.pinCodeChange",""+ 1);

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup,pinCode,isServiceable, trackingData);
                    MobileCore.trackAction("Pin Code Change",trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void trackPinCodeChangeCompleted(final Context context, final String screenName, final String pageGroup, final String pinCode, final boolean isServiceable, final String eventLabel, final String categoryName, final String categoryid, final String productCode, final Cart cart, final boolean isGPS,
                                                   final String message) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();
                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();

                    // Same three cases as trackPinCodeChange: a single product, cart products, or
                    // empty values.
                    if(cart==null) {
                        trackingData.put("&&products", categoryName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
                        trackingData.put("tul.component.categoryID", categoryid);
                    }
                    else if(!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                        for (CartProduct pr : cart.getProducts()) {

                            productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").
                                    append(pr.getProductCode().toLowerCase()).append(";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable") + ",");
                            categoryIdSb.append(pr.getProductCategoryId()).append(",");
                        }
                        if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                            productsSb.setLength(productsSb.length() - 1);
                        if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                            categoryIdSb.setLength(categoryIdSb.length() - 1);
                        trackingData.put("tul.component.categoryID", categoryIdSb.toString());
                        trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                    }
                    else
                    {
                        trackingData.put("&&products","");
                        trackingData.put("tul.component.categoryID","");
                    }

                    trackingData.put("tul.variable.pinCode",pinCode);
                    // pinType is GPS when isGPS is true and User otherwise.
                    trackingData.put("tul.variable.pinType",isGPS?"GPS":"User");
                    // Serviceability is sent both here and inside each products entry as eVar39.
                    trackingData.put("tul.variable.pinCodeServiceableStatus",(isServiceable ? "Serviceable" : "Non Serviceable"));
                    trackingData.put("tul.event.pinCodeChangeCompleted",""+1);
                    trackingData.put("tul.event.pinCodeCheck",""+1);

                    // A non-empty eventLabel marks the change as a pincode error, with eventLabel
                    // as the error name.
                    if(!TextUtils.isEmpty(eventLabel)) {
                        trackingData.put("errorType", "Pincode Error");
                        trackingData.put("tul.error.errorName", eventLabel);
                    }


                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup,pinCode,isServiceable, trackingData);
                    MobileCore.trackAction("Pin Code Change Completed",trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void trackSelfservePageLoad(Context context,String eventValue,String responseName,String screenName,String pageGroup,String sectionName,boolean isUserLoggedIn){

        // There is no try/catch here, so an exception reaches the caller.
        HashMap<String, String> trackingData = new HashMap<>();

        trackingData.put("tul.component.selfserve.response.name", responseName);

        trackingData.put("tul.event.selfservePageLoad", eventValue);
        trackScreenBase(context, screenName ,pageGroup,sectionName, isUserLoggedIn, trackingData);

        MobileCore.trackAction("selfserve PageLoad",trackingData);


    }
    // intentionally does nothing
    public static void trackEventStub(String eventLabel, String eventAction, String eventCategory,
                                      int eventValue, Context context, String screenName, String screenGroup, String screenSection, boolean isUserLoggedIn) {

    }

    /**
     * Cart page view: one products entry per cart line, with how the user came to the bag.
     */
    public static void trackCartPageView(Context context, String screenName, String pageType, String pinCode, boolean canCheckout, Cart cart, String entrySource,
                                         String loadTime, String campaignId, String gclid, boolean cartValid, HashMap<String, String> componentDetails) {
        try {
            // Copies componentDetails, so unlike trackPlpPageView, the caller's map is not
            // changed.
            HashMap<String, String> data = componentDetails != null ? new HashMap<>(componentDetails) : new HashMap<>();
            List<String> products = new ArrayList<>();
            // A null cart or product list sends an empty products value instead of throwing.
            if (cart != null && cart.getProducts() != null) {
                for (CartProduct product : cart.getProducts()) {
                    // Each entry is lowercased category id;code, with NA for an empty field:
                    // "c1;ab12".
                    products.add((!TextUtils.isEmpty(product.getProductCategoryId()) ? product.getProductCategoryId().toLowerCase() : "NA")
                            + ";" + (!TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode().toLowerCase() : "NA"));
                }
            }
            data.put("&&products", TextUtils.join(",", products));
            data.put("tul.cart.entrySource", entrySource);
            data.put("tul.variable.pageLoadTime", loadTime);
            // Checkout is Yes only when canCheckout and cartValid are both true.
            data.put("tul.cart.checkoutAllowed", canCheckout && cartValid ? "Yes" : "No");
            // The campaign and gclid keys are added only when non-empty.
            if (!TextUtils.isEmpty(campaignId)) {
                data.put("tul.campaign.externalCampaignID", campaignId);
            }
            if (!TextUtils.isEmpty(gclid)) {
                data.put("tul.campaign.gclid", gclid);
            }
            // canCheckout fills the flag that trackScreenBase does not read.
            trackScreenBase(context, screenName, pageType, pinCode, canCheckout, data);
            // Sent as a state named screenName rather than an action.
            MobileCore.trackState(screenName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCartMoveToWishlist(Context context, String screenName, String pageType, String pinCode, boolean isServiceable, CartProduct product, ProductPrice productPrice) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // The entry is category id;code;1;price, with the currency sign stripped from the
            // formatted price and NA when there is no price.
            data.put("&&products", (!TextUtils.isEmpty(product.getProductCategoryId()) ? product.getProductCategoryId().toLowerCase() : "NA")
                    + ";" + (!TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode().toLowerCase() : "NA")
                    + ";1;" + (productPrice != null && !TextUtils.isEmpty(productPrice.getFormattedValue()) ? productPrice.getFormattedValue().replace("\u20b9", "") : "NA"));
            data.put("tul.event.cart.moveToWishlist", "1");
            trackScreenBase(context, screenName, pageType, pinCode, isServiceable, data);
            MobileCore.trackAction("Move to Wishlist", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGoToHome(Context context, String screenName, String pageType, String pinCode, boolean isServiceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // Sent as Go To Home with only the common keys added.
            data.put("tul.event.goToHomeClick", "1");
            trackScreenBase(context, screenName, pageType, pinCode, isServiceable, data);
            MobileCore.trackAction("Go To Home", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackOcBankAccountSelected(Context context, String screenName, String pageType, String pinCode, boolean isServiceable) {
        try {
            HashMap<String, String> data = new HashMap<>(1);
            // The action name Refund To Bank Account differs from the key wording.
            data.put("tul.event.ocBankAccountSelected", "1");
            trackScreenBase(context, screenName, pageType, pinCode, isServiceable, data);
            MobileCore.trackAction("Refund To Bank Account", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like trackDiagnosticCheck, on the exchange details screen opened from the PDP.
     */
    public static void trackDetailCheckClick(Context context, String pinCode, boolean isServiceable) {
        try {
            // Fixed screen strings as in trackDiagnosticCheck, with a plain linkName key and the
            // detail-check flag.
            HashMap<String, String> data = new HashMap<>();
            data.put("linkName", "Detail Check");
            data.put("tul.event.exchangeDetailCheck", "1");
            trackScreenBase(context, "exchange details", "exchange details", pinCode, isServiceable, data);
            MobileCore.trackAction("Detail Check", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPhonePermissionResult(Context context, String screenName, String pageType, String pinCode, boolean isServiceable, String result) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // result is the permission value, and it is also part of the action name: "granted"
            // gives Phone Permission granted.
            data.put("tul.exchange.phonePermission", result);
            trackScreenBase(context, screenName, pageType, pinCode, isServiceable, data);
            MobileCore.trackAction("Phone Permission " + result, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like trackUpiAddNewId: the field for typing a UPI id was shown.
     */
    public static void trackUpiVpaInputShown(Context context, String screenNameOld, String sectionName) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Reads the pincode with getString2 like trackUpiAddNewId, and sends true for the
            // unread flag.
            data.put("tul.event.upiVpaInputShown", "1");
            trackScreenBase(context, screenNameOld, sectionName, AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, data);
            MobileCore.trackAction("UPI ID Input Shown", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackButtonClick(Context context, String pageName, String pageType, String pinCode, boolean isLoggedIn, String buttonName) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("tul.component.buttonName", buttonName);
            data.put("tul.event.buttonClick", "1");
            trackScreenBase(context, pageName, pageType, pinCode, isLoggedIn, data);
            // The action name is built from buttonName: "Buy" gives Buy Click, and a null name
            // gives null Click.
            MobileCore.trackAction(buttonName + " Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A recommended product opened from a listing (fromListing) or another page.
     */
    public static void logRecommendedProductClick(boolean fromListing, String productId, Context context, String previousScreenName, String pageType, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // The category field is left empty: product id "P1" gives ";p1", and an empty id gives
            // ";NA".
            data.put("&&products", ";" + (!TextUtils.isEmpty(productId) ? productId.toLowerCase() : "NA"));
            // The widget name tells a listing click from any other.
            data.put("tul.component.widget.name", fromListing ? "plp recommendation" : "recommendation");
            data.put("tul.event.recommendedProductClick", "1");
            trackScreenBase(context, previousScreenName, pageType, pinCode, registerDeeplink, data);
            MobileCore.trackAction("Recommended Product Click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
