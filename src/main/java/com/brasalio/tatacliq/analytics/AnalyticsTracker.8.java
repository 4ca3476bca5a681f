package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Static builders of String-keyed tracking maps, one per user action. Most run off the main thread
 * and print and swallow their own exceptions, so a tracking failure never interrupts the screen
 * that calls them.
 */
public class AnalyticsTracker {


    /*track loyalty points edit apply*/
    public static void trackLoyaltyPointsApply(final Context context, final String screenName, final String pageGroup, final String sectionName, final boolean isUserLoggedIn, final Cart cart, final String paymentMode, final LoyaltyResponse loyaltyResponse, final Boolean isPointsApplied) {
        // The body reads the captured final cart, not params. The cart given to executeOnExecutor
        // only fills params. All of this runs on a pool thread, so the caller returns before the
        // map is built.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();
                    trackingData.put("&&events", "event44");
                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();
                    // A null cart throws here and is swallowed by the catch, so no event is sent.
                    // An empty product list still sends the event, with empty products and
                    // categoryID.
                    for (CartProduct pr : cart.getProducts()) {
                        int pointsApplied = 0;
                        // Points are the price minus the offer price, truncated to an int: price
                        // "1299.00" and offer "999.50" give 299.5, which becomes 299. A null offer
                        // price falls back to the price and gives 0. A null price skips parsing
                        // and also gives 0. A non-numeric price throws NumberFormatException, the
                        // outer catch takes it, and nothing is sent for the whole cart.
                        if (pr.getPrice() != null)
                            pointsApplied = (int) (Double.parseDouble(pr.getPrice()) - Double.parseDouble(pr.getOfferPrice() != null ? pr.getOfferPrice() : pr.getPrice()));

                        // Each cart line becomes
                        // "category;code;;;event44=N;eVar41=color|eVar67=size|eVar43=seller|eVar45=fulfillment"
                        // plus a comma, e.g.
                        // "shirts;mp1;;;event44=299;eVar41=red|eVar67=m|eVar43=s1|eVar45=x,". A
                        // null category name or product code throws here and drops the event. Null
                        // color, size, seller or fulfillment are concatenated as the text "null".
                        productsSb.append(pr.getProductCategoryName().toLowerCase()).append(";").append(pr.getProductCode().toLowerCase()).append(";;;event44=" + pointsApplied+";eVar41="+pr.getColor()+"|eVar67="+pr.getSize()+"|eVar43="+pr.getSellerId()+"|eVar45="+pr.getFullfillmentType()+",");
                        categoryIdSb.append(pr.getProductCategoryId()).append(",");
                    }
                    if (productsSb.length() > 0 && productsSb.toString().endsWith(","))
                        productsSb.setLength(productsSb.length() - 1);
                    if (categoryIdSb.length() > 0 && categoryIdSb.toString().endsWith(","))
                        categoryIdSb.setLength(categoryIdSb.length() - 1);

                    // The trailing separator was already trimmed above, so this regex only removes
                    // a comma that ends the last product's own text.
                    trackingData.put("&&products", productsSb.toString().replaceAll(",$", ""));
                    trackingData.put("tul.component.categoryID", categoryIdSb.toString());

                    trackingData.put("tul.booking.paymentMethod", paymentMode);
                    /*Checkout payment page loyalty points use */
                    trackingData.put("tul.booking.checkoutPaymentMethodSelection", "1");

                    trackingData.put("lpcta","TLP:edit:Apply");

                    // The key is omitted when the flag is null, and the values are lowercase
                    // "yes"/"no".
                    if(isPointsApplied!=null)
                        trackingData.put("loyaltyPointsEnabled",isPointsApplied?"yes":"no");

                    if(loyaltyResponse!=null){

                        if(loyaltyResponse.getTotalPoints()!=null)
                            trackingData.put("loyaltyPointsBalance", loyaltyResponse.getTotalPoints().toString());

                        if(loyaltyResponse.getRedeemablePoints()!=null)
                            trackingData.put("loyaltyPointsUsing", loyaltyResponse.getRedeemablePoints().toString());
                    }

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                    MobileCore.o("TataloyaltyPointEditPointsApply", trackingData);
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
            // A null hierarchy name throws and is caught, so nothing is sent. The option name is
            // passed as given, without lowercasing.
            trackingData.put("tul.component.dispHier.name",category_hier_name.toLowerCase());

            /*common tracking*/
            trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
            MobileCore.o("categoryOptionClick", trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Runs on the calling thread with no catch, so a null product or a failure in trackScreenBase
     * reaches the caller.
     */
    public static void trackCartProductRemove(final CartProduct product, Context context, String screenName, String pageGroup, String sectionName, boolean isUserLoggedIn) {
        HashMap<String, String> trackingData = new HashMap<>();
        ArrayList<String> prodList = new ArrayList<>();
        trackingData.put("tul.booking.prodRemove", "1");
        // The entry is "root;code;1;price" with a fixed quantity of 1. An empty root category or
        // code is sent as "NA", e.g. "electronics;mp4;1;1999".
        prodList.add((!TextUtils.isEmpty(product.getRootCategory()) ? product.getRootCategory().toLowerCase() : "NA") + ";"
                + (!TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode().toLowerCase() : "NA") + ";1;"
                + (!TextUtils.isEmpty(product.getOfferPrice()) ? product.getPrice() : "NA"));
        // Only one entry is ever in the list, so the join returns it unchanged.
        trackingData.put("&&products", "" + TextUtils.join(",", prodList));
        trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
        MobileCore.o("scRemove", trackingData);
    }

    /**
     * Maps a colon-delimited section value to a fixed label. Null, empty, colon-free, too-short
     * and unmatched input all return "". Any exception is printed and also yields "".
     */
    public static String getSectionLabel(String sectionValue) {

        String value = "";
        if (sectionValue == null || TextUtils.isEmpty(sectionValue))
            return value;
        try {

            if (sectionValue.contains(":")) {
                int size = 3;
                if (sectionValue.contains(": "))
                    size = 4;
                // Parts are split on ":" and read at index 3, or at index 4 when the value
                // contains ": ". E.g. "a:b:c:sale:x" yields "Sale", and "a: b:c:d:clp" yields
                // "CLP". At least five parts are required, which keeps both indexes in range.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(sectionValue.split(":")));
                if (list != null && list.size() >= 5) {

                    // Matching ignores case but not spaces, so a part like " sale" matches nothing
                    // and the method returns "".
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

                    if(isPointsApplied!=null)
                        trackingData.put("loyaltyPointsEnabled",isPointsApplied?"yes":"no");


                    // Apart from this lpcta value and the event name, this method builds the same
                    // map as trackLoyaltyPointsApply.
                    trackingData.put("lpcta","TLP:editPoints");


                if(loyaltyResponse!=null){


                    if(loyaltyResponse.getTotalPoints()!=null)
                        trackingData.put("loyaltyPointsBalance", loyaltyResponse.getTotalPoints().toString());

                    if(loyaltyResponse.getRedeemablePoints()!=null)
                        trackingData.put("loyaltyPointsUsing", loyaltyResponse.getRedeemablePoints().toString());
                }

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                    MobileCore.o("EditLoyaltyPoints", trackingData);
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
        // Builds filter tracking on a pool thread from the selected values in the response.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // params must stay in the order passed to executeOnExecutor below: the
                    // CategoryProducts first, then the autoboxed search-page flag.
                    List<Filter> filters = ((CategoryProducts) params[0]).getFilters();
                    boolean isSearchPage = (boolean) params[1];
                    boolean isFilterApplied = false;
                    HashMap<String, String> trackingData = new HashMap<>();
                    List<String> filterTypeList = new ArrayList<>(1);
                    List<String> filterNameList = new ArrayList<>(1);
                    // Element 1 of the hierarchy array is read. A shorter array, or a null
                    // response, throws and is silently dropped by the catch below.
                    String[] categoryHierarchyArray = categoryItemsResponse.getCategoryHierarchy(categoryItemsResponse.getFacetDataCategory());

                    if (!TextUtils.isEmpty(categoryHierarchyArray[1])) {
                        // Only the first colon is removed, then the first segment becomes the
                        // category: ":Men:Shirts" gives "Men:Shirts", and "men" is recorded with
                        // type "category".
                        String categoryHierarchyString = categoryHierarchyArray[1].replaceFirst(":", "");

                        if (!TextUtils.isEmpty(categoryHierarchyString)) { //not empty
                            String[] hierarchy = categoryHierarchyString.split(":");

                            if (!TextUtils.isEmpty(hierarchy[0])) { //not empty
                                filterTypeList.add("category");
                                filterNameList.add(hierarchy[0].toLowerCase());
                            }
                        }
                    }
                    trackingData.put("tul.variable.screenName", isSearchPage ? "search results page: filter" : "product grid: filter");
                    for (int index = 0; index < filters.size(); index++) {
                        Filter filter = filters.get(index);
                        List<FilterValue> filterValueList = filter.getValues();
                        // The filter key is added once per filter, but every selected value is
                        // added to the names. Two selected brands give type "category|brand" and
                        // names " men|nike|puma", so the two lists can differ in length.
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
                    // A category alone does not count as a filter. The event is sent only when at
                    // least one filter value is selected.
                    if (isFilterApplied) {
                        // The name list gets a leading space. Runs of "|" left by empty entries
                        // are collapsed, e.g. "a||b" becomes "a|b". Lowercasing happens after the
                        // join.
                        trackingData.put("tul.variable.filterName", " " + TextUtils.join("|", filterNameList).replaceAll("\\|+", "|").toLowerCase());
                        trackingData.put("tul.variable.filterType", TextUtils.join("|", filterTypeList).replaceAll("\\|+", "|").toLowerCase());
                        trackingData.put("tul.event.filterUsage", "1");
                        /*common tracking*/
                        trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
                        MobileCore.o("Filter Usage",trackingData);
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
            MobileCore.o("UPI Remove Click",trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackExchangeGoToCart(Context context, String screenName, String pageGroup, String sectionName, boolean isUserLoggedIn){
        try {
            HashMap<String, String> trackingData = new HashMap<>(1);
            /*common tracking*/
            trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);
            // The event flag is put after trackScreenBase has run, so trackScreenBase sees the map
            // without it. The same order holds in trackHowExchangeWorks.
            trackingData.put("tul.event.ExchangeModalGoToCart", "1");
            MobileCore.o("exchange Model GoToCart",trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackResponseMessage(Context context,String screenName,String pageGroup,String responseMessage){
        try {
            HashMap<String, String> trackingData = new HashMap<>();
            // Concatenating with "" turns a null message into the text "null" instead of a null
            // map value.
            trackingData.put("tul.rating.responseMassege", ""+responseMessage);

            /*common tracking*/
            String sectionValue = AppPreferences.getInstance(context).getString("saved_pin_code","110001");
            trackScreenBase(context, screenName, pageGroup,sectionValue,false, trackingData);
            MobileCore.o("response massege",trackingData);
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
                trackingData.put("tul.event.pdp.howExchangeWork", "1");
                MobileCore.o("How Exchange Works",trackingData);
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

                    // The toggle sends "TLP:toggle:on" or "off" instead of a loyaltyPointsEnabled
                    // key. Both are absent when the flag is null.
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

                    MobileCore.o("TataloyaltyPointToggle", trackingData);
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
        // No cart data is read here. The cart only fills params, and the hit carries just the info
        // marker and the enabled flag.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try{
                HashMap<String, String> trackingData = new HashMap<>();

                trackingData.put("lpIcon","TLP:info");

                // This tracker sends "Yes"/"No" capitalised, unlike the lowercase values in the
                // other loyalty trackers.
                if(isPointsApplied!=null)
                trackingData.put("loyaltyPointsEnabled",isPointsApplied?"Yes":"No");


                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup, sectionName, isUserLoggedIn, trackingData);

                    MobileCore.o("TataloyaltyPointinfo", trackingData);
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
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    HashMap<String, String> trackingData = new HashMap<>();


                    StringBuilder productsSb = new StringBuilder();
                    StringBuilder categoryIdSb = new StringBuilder();

                    // Without a cart, a single product entry is built from categoryName and
                    // productCode, and both must be non-null. A cart with a null or empty list
                    // sends empty products and categoryID.
                    if(cart==null) {
                        trackingData.put("&&products",
                                categoryName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
                        trackingData.put("tul.component.categoryID", categoryid);
                    }
                    else if(!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                        for (CartProduct pr : cart.getProducts()) {

                            // Pin-code entries use four semicolons before eVar39, e.g.
                            // "shirts;mp1;;;;eVar39=Non Serviceable". The loyalty entries use
                            // three.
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
                    trackingData.put("tul.event.pinCodeChange",""+ 1);

                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup,pinCode,isServiceable, trackingData);
                    MobileCore.o("Pin Code Change",trackingData);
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
                    // pinType is "GPS" for a located pin and "User" otherwise. Both the
                    // change-completed and check events are flagged on the same hit.
                    trackingData.put("tul.variable.pinType",isGPS?"GPS":"User");
                    trackingData.put("tul.variable.pinCodeServiceableStatus",(isServiceable ? "Serviceable" : "Non Serviceable"));
                    trackingData.put("tul.event.pinCodeChangeCompleted",""+1);
                    trackingData.put("tul.event.pinCodeCheck",""+1);

                    // The error keys are added only when a label is given, so a plain successful
                    // check carries no error fields.
                    if(!TextUtils.isEmpty(eventLabel)) {
                        trackingData.put("errorType", "Pincode Error");
                        trackingData.put("tul.error.errorName", eventLabel);
                    }


                    /*common tracking*/
                    trackScreenBase(context, screenName, pageGroup,pinCode,isServiceable, trackingData);
                    MobileCore.o("Pin Code Change Completed",trackingData);
                    productsSb.setLength(0);
                    categoryIdSb.setLength(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs synchronously with no catch, so exceptions reach the caller. eventValue is sent exactly
     * as passed.
     */
    public static void trackSelfservePageLoad(Context context,String eventValue,String responseName,String screenName,String pageGroup,String sectionName,boolean isUserLoggedIn){

        HashMap<String, String> trackingData = new HashMap<>();

        trackingData.put("tul.component.selfserve.response.name", responseName);

        trackingData.put("tul.event.selfservePageLoad", eventValue);
        trackScreenBase(context, screenName ,pageGroup,sectionName, isUserLoggedIn, trackingData);

        MobileCore.o("selfserve PageLoad",trackingData);


    }
    // intentionally does nothing
    public static void trackEventStub(String eventLabel, String eventAction, String eventCategory,
                                      int eventValue, Context context, String screenName, String screenGroup, String screenSection, boolean isUserLoggedIn) {

    }



}
