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
 * Adobe Analytics tracker
 */
public class AnalyticsTracker {

    /**
     * Static, so it lasts for the life of the process and is shared by all callers. Only
     * trackCampaignWithSearchBar writes it, and only trackPlpPageView reads it.
     */
    private static boolean newSearchBarEnabled = false;

    /**
     * Track self serve feedback selection
     */
    public static void trackSelfServeFeedback(Context context, String eventValue, String feedbackText, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String question, String topicName) {
        try {
            // The caller's eventValue is sent as the flag value as given, not forced to "1".
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.component.selfserve.feedback", feedbackText);
            eventVariables.put("tul.event.selfserveFeedbackSelection", eventValue);
            eventVariables.put("tul.component.selfserve.topic.question", question);
            eventVariables.put("tul.component.selfserve.topic.name", topicName);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve Feedback Selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track logout success
     */
    public static void trackLogoutSuccess(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String previousPageName, String loadTime) {
        // Sent through trackPlpPageView with the PLP flag off. previousPageName becomes
        // tul.variable.previousScreenName, and the four category slots are empty so none is added.
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            eventVariables.put("tul.event.logout.success", "1");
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
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("View order detail", eventVariables);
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
            MobileCore.o("cliqCash_Add_Amount_Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track self serve feedback selection
     */
    public static void trackSelfServeFeedbackWithOrder(Context context, String eventValue, String feedbackText, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, String orderStatus, String orderId, String productId, String issue) {
        try {
            // Same keys as trackSelfServeFeedback, plus the order status, order, product and issue
            // fields.
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.component.selfserve.feedback", feedbackText);
            eventVariables.put("tul.event.selfserveFeedbackSelection", eventValue);
            eventVariables.put("tul.component.selfserve.order.status", orderStatus);
            eventVariables.put("tul.component.selfserve.orderId", orderId);
            eventVariables.put("tul.component.selfserve.product.id", productId);
            eventVariables.put("tul.component.selfserve.issue", issue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve Feedback Selection", eventVariables);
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
            // The campaign ID and the GenlinkClick flag are added together or not at all. Without
            // a campaign, the page view is still sent.
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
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
            MobileCore.o("Whatsapp Uncheck", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on Add and Continue Button click
     */
    public static void trackAddAndContinueProducts(final ArrayList<ProductDetail> productList, final Context context, final String screenName, final String previousScreenName, final String pinCode, final boolean registerDeeplink) {

        // Runs on the shared thread pool, so the event is built and sent after this method
        // returns. productList is read on that thread, so the caller must not change the list
        // afterwards.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> eVars = new HashMap<>();
                    ArrayList<String> productsForEVars = new ArrayList<>(productList.size());
                    eVars.put("tul.event.pdp.productBundleCartAdd", "1");
                    StringBuilder tvCategoryId = new StringBuilder();
                    for (ProductDetail productDetail : productList) {
                        StringBuilder products = new StringBuilder();
                        // One entry per product in the form category;listingId;1;price, with
                        // quantity fixed at 1. Category and listing ID are lowercased, and any
                        // empty part becomes "NA". For example, "Phones" and "MP000123" at a
                        // formatted price of 999 give "phones;mp000123;1;999". A null winning
                        // seller price throws, and the catch drops the event for the whole list.
                        products.append(TextUtils.isEmpty(productDetail.getProductCategoryName()) ? "NA" : productDetail.getProductCategoryName().toLowerCase()).append(";").append(TextUtils.isEmpty(productDetail.getProductListingId()) ? "NA" : productDetail.getProductListingId().toLowerCase()).append(";1").append(";").append(TextUtils.isEmpty(productDetail.getWinningSellerPrice().getFormattedValue()) ? "NA" : productDetail.getWinningSellerPrice().getFormattedValue());
                        productsForEVars.add(products.toString());

                        // Category IDs are collected with a trailing comma each, for example
                        // "C1,C2,". The trim below turns that into "C1,C2".
                        tvCategoryId.append(TextUtils.isEmpty(productDetail.getProductCategoryId()) ? "NA" : productDetail.getProductCategoryId()).append(",");

                    }

                    // An empty product list leaves the builder empty, so the length check keeps
                    // setLength from going negative. In that case the category ID sent is "".
                    if (tvCategoryId.length() > 0 && tvCategoryId.toString().endsWith(",")) {
                        tvCategoryId.setLength(tvCategoryId.length() - 1);
                    }

                    // Entries are joined with commas. Two products give "a;x;1;10,b;y;1;20", and
                    // an empty list gives "".
                    eVars.put("&&products", "" + TextUtils.join(",", productsForEVars));
                    eVars.put("tul.component.categoryID", tvCategoryId.toString());
                    trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eVars);
                    MobileCore.o("Add and Continue", eVars);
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
            eventVariables.put("tul.event.selfserveIssueSelection", eventValue);
            eventVariables.put("tul.component.selfserve.issue", issue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve Issue Selection", eventVariables);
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
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // The category keys are only added when showCategoryOption is true. A null
            // categoryName then throws on toLowerCase, and the catch drops the whole page view,
            // campaign keys included.
            if (showCategoryOption) {
                eventVariables.put("tul.component.dispHier.name", categoryName.toLowerCase());
                eventVariables.put("tul.component.category.option.name", categoryOptionName);
                eventVariables.put("tul.event.categoryOptionClick", "1");
            }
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
            eventVariables.put("tul.event.myAccountItemDetail", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("My Account Item Detail", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on Add and Buy button click
     */
    public static void trackAddAndBuyBundle(ArrayList<BundleProducts> bundleProducts, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        // This method has no catch, so a null list or a product without a winning seller price
        // throws to the caller.
        HashMap<String, String> eVars = new HashMap<>();
        ArrayList<String> productsForEVars = new ArrayList<>();
        eVars.put("tul.event.addAndBuy", "1");
        for (BundleProducts product : bundleProducts) {
            StringBuilder products = new StringBuilder();
            // Same category;listingId;1;price layout as trackAddAndContinueProducts, except that
            // the first part is the root category rather than the category name.
            products.append(TextUtils.isEmpty(product.getRootCategory()) ? "NA": product.getRootCategory().toLowerCase()).append(";").append(TextUtils.isEmpty(product.getProductListingId()) ? "NA": product.getProductListingId().toLowerCase()).append(";1").append(";").append(TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? "NA": product.getWinningSellerPrice().getFormattedValue());
            productsForEVars.add(products.toString());
        }

        eVars.put("&&products", "" + TextUtils.join(",", productsForEVars));
        // Both tul.event.addAndBuy and tul.event.pdp.cartadd are set, so this one call counts
        // under both events.
        eVars.put("tul.event.pdp.cartadd", "1");
        AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eVars);
        MobileCore.o("add both products to cart", eVars);
    }

    /**
     * Track self serve submit button click
     */
    public static void trackSelfServeSubmit(Context context, String eventValue, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.selfserveSubmit", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selserve Submit", eventVariables);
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
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // Stored before the page view below is sent, so that this same view already carries
            // the matching searchBarVersion when previousScreenName is "home".
            newSearchBarEnabled = topSearchBar;
            // Query parameters are applied after the campaign keys, so a parameter with the same
            // key replaces them.
            if (queryParams != null && queryParams.size() > 0) {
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
            eventVariables.put("tul.event.myAccountOrderDetail", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("My Account Order Detail", eventVariables);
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
            // The map is filled by trackScreenBase first and the event flag is added after. Only
            // the contents at send time matter, so the order does not change what is sent.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.ExchangeModalAnotherModule", "1");
            MobileCore.o("exchange Model Add Another Mobile", eventVariables);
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
            // Exactly one of the two address flags is set for each call.
            if (isHomeAddress) {
                eventVariables.put("tul.event.homeAddress", "1");
            } else {
                eventVariables.put("tul.event.officeAddress", "1");
            }
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("Address Type", eventVariables);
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
            eventVariables.put("tul.component.selfserve.button.name", buttonName);
            eventVariables.put("tul.event.selfserveButtonClick", eventValue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve Buttons Click", eventVariables);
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
            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                eventVariables.put("tul.campaign.externalCampaignID", campaign);
                eventVariables.put("tul.event.GenlinkClick", "1");
            }
            // Extra params are merged after the campaign keys and win on any duplicate key.
            if (params != null && params.size() > 0) {
                eventVariables.putAll(params);
            }
            // The previous page type comes from the caller's params under
            // "tul.variable.previousScreenName". trackPlpPageView writes that value back under the
            // same key, so it survives. If the key is absent, the key is stored with a null value.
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
            eventVariables.put("tul.event.rrjRefundSuccess", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("Refund Success", eventVariables);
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
            // The event flag is added after the common variables. Both are in the map before it is
            // sent.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.pdp.exchangeCancel", "1");
            MobileCore.o("PAC Cancel", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the common screen and customer variables to the given map
     */
    public static void trackScreenBase(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink, HashMap<String, String> eventVariables) {
        // Computed outside the try, so a failure while reading the app customer reaches the caller
        // instead of being swallowed.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        try {
            if (customerLoggedIn) {
                customer = HttpService.getInstance().getAppCustomer();
            } else {
                customer = null;
            }
            // If anything below throws, the catch leaves the map only partly filled. Callers still
            // go on to send it.
            eventVariables.put("tul.variable.screenName", screenName);
            // Uses the section label for the screen when it is non-empty, and falls back to
            // previousScreenName otherwise.
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);
            eventVariables.put("tul.customer.customerLoginStatus", customerLoggedIn ? "Logged in" : "Guest");
            // Guests, and logged-in customers without an ID, are sent as "" rather than being left
            // out, so the key is always present.
            eventVariables.put("tul.customer.customerID", (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) ? customer.getCustomerId() : "");
            eventVariables.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            // Always sent empty.
            eventVariables.put("tul.variable.visitorStatus", "");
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
            eventVariables.put("tul.event.selfserveOtherIssue", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve OtherIssue", eventVariables);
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
            // The star count is sent as text, for example 4 becomes "4". No range check is
            // applied.
            eventVariables.put("tul.rating.starCount", "" + starCount);
            // There is no pinCode parameter, so the saved pin code is used, or the fixed default
            // when none is saved. registerDeeplink is passed as false.
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, eventVariables);
            MobileCore.o("clicked Star", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track on link Clicks
     */
    public static void trackLinkClick(String screenName, String previousScreenName, String linkName) {
        // Computed outside the try, so a failure while reading the customer reaches the caller.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        if (customerLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        } else {
            customer = null;
        }

        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            // This method builds its own variables instead of calling trackScreenBase. It adds
            // platform, pageName and linkName keys, and leaves out the pin code and mcvid.
            eventVariables.put("platform", "android");
            eventVariables.put("tul.variable.screenName", screenName);
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);
            eventVariables.put("tul.page.pageName", screenName);
            eventVariables.put("tul.variable.previousScreenName", screenName);
            // The linkName put follows on the same line. linkName is also the name the map is sent
            // under below.
            eventVariables.put("previouspageType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : previousScreenName);            eventVariables.put("linkName", linkName);
            eventVariables.put("tul.customer.customerLoginStatus", customerLoggedIn ? "Logged in" : "Guest");
            eventVariables.put("tul.customer.customerID", (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) ? customer.getCustomerId() : "");
            // Sent under the link name itself rather than a fixed label, so each link is its own
            // action.
            MobileCore.o(linkName, eventVariables);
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
            // The event flag is added after the common variables. Both are in the map before it is
            // sent.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.event.pdp.exchangeGoToBag", "1");
            MobileCore.o("PAC Go To Bag", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track plp page view
     */
    public static void trackPlpPageView(Context context, String pageName, String previousScreenName, String previousPageType, String category1, String category2, String category3, String category4, String loadTime, String pinCode, boolean registerDeeplink,HashMap<String, String> queryParams,String screenDepth,Boolean plpEvent) {
        // Computed outside the try, so a failure while reading the customer reaches the caller
        // instead of being swallowed.
        boolean customerLoggedIn = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        Customer customer;
        if (customerLoggedIn) {
            customer = HttpService.getInstance().getAppCustomer();
        } else {
            customer = null;
        }

        try {
            // The caller's map is used as is, not copied, so every key below is written into the
            // map the caller passed. Callers that reuse a map across calls will carry these keys
            // and their own earlier extras into the next event.
            HashMap<String, String> eventVariables= queryParams;
            if(eventVariables == null){
                eventVariables = new HashMap<>();
            }
            // plpView is only flagged when the caller asks for it. The other callers in this file
            // pass false.
            if(plpEvent){
                eventVariables.put("tul.event.plpView", "1");
            }
            eventVariables.put("tul.variable.screenName", pageName);
            // Uses the section label for the page when it is non-empty, and falls back to
            // previousScreenName otherwise.
            eventVariables.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(pageName)) ? getSectionLabel(pageName) : previousScreenName);
            eventVariables.put("tul.variable.previousScreenName", previousPageType);
            eventVariables.put("tul.variable.screenDepth", screenDepth);
            // Each category level is added lowercased, and only when non-empty. Empty levels are
            // left out rather than sent blank.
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
            // The site section is taken from previousScreenName, not from the page name.
            eventVariables.put("tul.variable.siteSection", previousScreenName);
            eventVariables.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            eventVariables.put("tul.variable.numberOfScrolls", "");
            eventVariables.put("tul.variable.pinCode", pinCode);
            // pinCodeCheck is flagged on every page view sent through here, whatever the pin code
            // value.
            eventVariables.put("tul.event.pinCodeCheck", "1");
            eventVariables.put("tul.variable.screenLoadTime", loadTime);
            // A null previousScreenName throws here after every other key is set, and the catch
            // below then drops the whole page view. The search bar flag is only attached when the
            // previous screen is "home", compared case-insensitively.
            if (previousScreenName.equalsIgnoreCase("home")) {
                // Reports whatever trackCampaignWithSearchBar last stored. Before that method has
                // run in this process, the value is "searchBar: old".
                eventVariables.put("searchBarVersion", newSearchBarEnabled ? "searchBar: new" : "searchBar: old");
            }
            MobileCore.p(pageName, eventVariables);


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
            eventVariables.put("tul.component.selfserve.tab.name", tabName);
            eventVariables.put("tul.event.selfserveTabClick", eventValue);
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("selfserve Tab Click", eventVariables);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackMyCliqBalanceToggle(boolean cliqCashSelected, Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(2);
            // The toggle state is sent as "on" or "off", and the click flag is "1" either way.
            eventVariables.put("tul.checkout.useMyCliqBalance", cliqCashSelected ? "on" : "off");
            eventVariables.put("tul.event.checkout.useCliqBalance", "1");
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("mycliq balance toggle", eventVariables);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWriteReviewClick(Context context, String screenName, String previousScreenName) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>();
            eventVariables.put("tul.event.writeReviewClick", "1");
            // Like trackStarRatingClick, the pin code comes from preferences with the same
            // fallback.
            AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, eventVariables);
            MobileCore.o("write review click", eventVariables);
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
            // No event flag is set here. Only the benefit name and the common screen variables are
            // sent.
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            eventVariables.put("tul.component.exchange.MBName", benefitName);
            MobileCore.o("Allow Access", eventVariables);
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
            eventVariables.put("tul.component.cliqCashOfferName", offerName);
            eventVariables.put("tul.event.cliqCashOfferClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("cliqCash_Offer_Click", eventVariables);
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
            eventVariables.put("tul.component.selfserve.topic.question", question);
            eventVariables.put("tul.component.selfserve.topic.name", topicName);
            eventVariables.put("tul.event.selfserveARTopicSelection", eventValue);
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("Selfserve AR topic selection", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track selfserve ar page load
     */
    public static void trackSelfServeArPageLoad(Context context, String evenValue, String question, String topicName, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        HashMap<String, String> eventVariables = new HashMap<>();
        // An empty or null question is left out, while topicName is always put. This method has no
        // catch, so failures reach the caller.
        if (!TextUtils.isEmpty(question)) {
            eventVariables.put("tul.component.selfserve.topic.question", question);
        }
        eventVariables.put("tul.component.selfserve.topic.name", topicName);
        eventVariables.put("tul.event.selfserveARPageLoad", evenValue);
        AnalyticsTracker.trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
        MobileCore.o("Selfserve AR PageLoad", eventVariables);
    }

    /**
     * Track transaction click
     */
    public static void trackTransactionClick(Context context, String screenName, String previousScreenName, String pinCode, boolean registerDeeplink) {
        try {
            HashMap<String, String> eventVariables = new HashMap<>(1);
            eventVariables.put("tul.event.transactionClick", "1");
            trackScreenBase(context, screenName, previousScreenName, pinCode, registerDeeplink, eventVariables);
            MobileCore.o("Transaction Click", eventVariables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
