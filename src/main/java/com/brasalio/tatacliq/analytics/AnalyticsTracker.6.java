package com.brasalio.tatacliq.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Static analytics helpers. Each one fills a String map and sends it with MobileCore.trackAction,
 * or trackState for PLP views. Any exception inside a tracker's try is printed and swallowed. A
 * null argument or a parse failure therefore never reaches the caller, but the whole event is
 * silently not sent.
 */
public class AnalyticsTracker {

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
            attributes.put("tul.event.rrjContShoppingClick", "1");
            // The same map goes to trackScreenBase and then to trackAction. Whatever
            // trackScreenBase adds to it is sent with the action.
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
            // Products string in the form category;product;;;;eVar39=state, lowercased, for
            // example "shirts;mp000123;;;;eVar39=Serviceable". A null categoryName or productId
            // throws here, and no PDP event is sent.
            attributes.put("&&products", categoryName.toLowerCase() + ";" + productId.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryId);
            attributes.put("tul.brand.brandName", brandName);
            attributes.put("tul.booking.productFindingMethod", findingMethod);
            // The key is always present. It is "1" for non-serviceable products and an empty
            // string otherwise.
            attributes.put("tul.booking.pdpOOS", !isServiceable ? "1" : "");
            attributes.put("tul.booking.pdpLoad", "1");
            // A failure in the rating entries is caught on its own, so the PDP load is still
            // tracked. A null Average_Rating just leaves averageStar out.
            try {
                if (Average_Rating != null) {
                    attributes.put("averageStar", String.valueOf(Average_Rating));
                }
                attributes.put("totalReview", String.valueOf(totalratingCount));
                attributes.put("totalRating", String.valueOf(totalreviewCount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(query)) {
                attributes.put("tul.campaign.wid", query);

            }

            if (!TextUtils.isEmpty(ctaId)) {
                attributes.put("tul.cta.ctaICID2", ctaId);

            }


            // Exactly one of the success or fail flags is set on every load.
            attributes.put(isPincodeSuccess ? "tul.event.pdp.PINCheckSuccess" : "tul.event.pdp.PINCheckFail", "1");
            if (!isPincodeSuccess && !TextUtils.isEmpty(pincodeError)) {
                // nothing extra is tagged for a failed pincode check
            }
            // The attributes are only added for a non-empty id. The GenlinkClick flag is set
            // together with the campaign id.
            if (externalCampaignId != null && !TextUtils.isEmpty(externalCampaignId)) {
                attributes.put("tul.campaign.externalCampaignID", externalCampaignId);
                attributes.put("tul.event.GenlinkClick", "1");
            }
            attributes.put("tul.component.exchange.productId", productId);
            // Exactly one of the two exchange flags is set, depending on isIconClick.
            if (isIconClick) {
                attributes.put("tul.event.ExchangeClickAvailable", "1");
            } else {
                attributes.put("tul.event.ExchangeWithoutAvailable", "1");
            }
            // A non-empty page-load error marks this load as a pincode error and records its text.
            if (!TextUtils.isEmpty(pincodePageLoadError)) {
                attributes.put("errorType", "Pincode Error");
                attributes.put("tul.error.errorName", pincodePageLoadError);
            }
            // With isSearchClick true, a null searchTerm throws and the whole PDP event is
            // dropped.
            if (isSearchClick) {

                attributes.put("tul.search.searchTermClicked", searchTerm.toLowerCase());
                attributes.put("tul.search.searchResultsClick", "1");
                attributes.put("tul.search.position", searchPosition);

            }

            // This is merged after every computed entry, so caller attributes override keys set
            // above with the same name.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                attributes.putAll(additionalAttributes);
            }

            // The PDP load is sent through trackPlpPageView, with an empty fourth category level
            // and the false flag. All attributes built above travel with it.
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
            // trackScreenBase runs before the event flag is put. If it ever wrote
            // tul.event.OcAccountDetails, the "1" here would still win.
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
            attributes.put("platform", "android");
            attributes.put("linkName", "GST:add Details");
            // These blanks are put before trackScreenBase runs. Any value it writes for the same
            // keys replaces them.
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
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("platform", "android");
            attributes.put("pageType", "exchange details");
            attributes.put("pagename", "exchange details");
            attributes.put("previousScreenName", "pdp");
            attributes.put("previouspageType", "pdp");
            attributes.put("linkName", "Diagnostic Check");
            // Screen name and type are fixed to "exchange details". The previousScreen argument
            // goes only to trackScreenBase, while the map itself always says "pdp".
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
            // Same products format as the PDP load. A null productName or productCode drops the
            // event.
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
            // The display name is lowercased, so a null name throws and nothing is sent.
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
            // Same products format as the PDP load. A null productName or productCode drops the
            // event.
            attributes.put("&&products", productName.toLowerCase() + ";" + productCode.toLowerCase() + ";;;;" + "eVar39=" + (isServiceable ? "Serviceable" : "Non Serviceable"));
            attributes.put("tul.component.categoryID", categoryID);
            // The brand name comes from parentCategoryName.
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
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("&&events", "event44");
            StringBuilder products = new StringBuilder();
            StringBuilder categoryLevel1 = new StringBuilder();
            StringBuilder categoryLevel2 = new StringBuilder();
            StringBuilder categoryLevel3 = new StringBuilder();
            StringBuilder categoryId = new StringBuilder();
            StringBuilder brandName = new StringBuilder();
            // An empty product list still sends the cart view, with empty products, category and
            // brand strings. A null cart throws, and nothing is sent.
            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                for (CartProduct product : cart.getProducts()) {
                    int primaryAmount = 0;
                    if (product.getPrice() != null) {
                        // Discount for this line in whole units: list price minus offer price, or
                        // zero when there is no offer price. For example "1999.00" and "1499.50"
                        // give 499.5, and the int cast truncates it to 499. A non-numeric price
                        // throws NumberFormatException, and the outer catch then drops the whole
                        // cart view, not only this product.
                        primaryAmount = (int) (Double.parseDouble(product.getPrice()) - Double.parseDouble(product.getOfferPrice() != null ? product.getOfferPrice() : product.getPrice()));
                    }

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
                    String brandName1 = !TextUtils.isEmpty(product.getProductBrand()) ? product.getProductBrand() : "";
                    brandName.append(brandName1 + ",");
                }
            }
            // Each product entry ends with a comma. Only that single trailing separator is
            // removed, so inner empty entries are kept.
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

            // The products string was already trimmed above, so this pattern strips at most one
            // more trailing comma.
            attributes.put("&&products", products.toString().replaceAll(",$", ""));

            attributes.put("tul.component.categoryID", categoryId.toString());

            attributes.put("tul.brand.brandName", brandName.toString());
            attributes.put("tul.booking.cartFindingMethod", findingMethod);

            if (!TextUtils.isEmpty(camId)) {
                // URLDecoder turns "%20" and "+" into spaces, so "summer%20sale" becomes "summer
                // sale". A malformed "%" escape throws IllegalArgumentException and the whole
                // event is dropped.
                attributes.put("tul.extCampaign.camID", URLDecoder.decode(camId, "UTF-8").toLowerCase());
                attributes.put("tul.event.extCampaign.click", "1");
            }

            if (!TextUtils.isEmpty(gclid))
                attributes.put("tul.extCampaign.gclid", gclid.toLowerCase());

            attributes.put("tul.booking.cartView", "1");
            if (isPincodeSuccess) {
                attributes.put("tul.event.cart.PINCheckSuccess", "1");
            } else {
                attributes.put("tul.event.cart.PINCheckFail", "1");
            }
            // Caller attributes are merged last and override computed keys with the same name,
            // such as the PIN check or cart view flags.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                attributes.putAll(additionalAttributes);
            }
            // The cart finding method is passed where the PDP passes the listing source, and the
            // campaign argument is empty. The decoded camID is carried only in the attributes.
            trackPlpPageView(context, screenName, screenType, findingMethod, categoryLevel1.toString(), categoryLevel2.toString(), categoryLevel3.toString(), "", sourceTag, previousScreen, isServiceable, attributes, "", false);
            // This clears the builders after the map has received their String copies, so the sent
            // values are not affected.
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
            // This removes the Indian rupee sign and surrounding spaces, so "₹ 250" becomes "250".
            // A null cliqCashPrice throws, and the event is dropped.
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
            // Same products format as the PDP load. parentCategoryName supplies the brand name.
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
            // Unlike trackCartView, event44 here is priceObject's value as it stands, not a
            // computed discount. A null cartProduct or priceObject drops the event.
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
        Customer customer = null;
        String customerId;
        // This runs outside the try, so anything thrown while reading the app customer reaches the
        // caller. For guests, customer stays null and customerID is sent as an empty string.
        boolean isCustomerComplete = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (isCustomerComplete) {
            customer = HttpService.getInstance().getAppCustomer();
        }
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("tul.event.plpView", "1");
            if (hasImpressions) {
                eventMap.put("&&products", productImpressions);
                eventMap.put("tul.booking.productImpressions", "1");
            }
            if (!TextUtils.isEmpty(camId)) {
                // Same decoding as in trackCartView. A malformed "%" escape in camId drops the
                // whole PLP state.
                eventMap.put("tul.extCampaign.camID", URLDecoder.decode(camId, "UTF-8").toLowerCase());
                eventMap.put("tul.event.extCampaign.click", "1");
            }

            if (!TextUtils.isEmpty(gclid))
                eventMap.put("tul.extCampaign.gclid", gclid.toLowerCase());
            if (isFromSearch) {
                // The term-specific keys need a non-empty searchTerm. The results-count, history
                // and trending keys below are still sent without one.
                if(!TextUtils.isEmpty(searchTerm)) {

                    // Auto search records actualTerms as the typed keyword and searchTerm as the
                    // actual term. Plain search uses searchTerm for both.
                    if (isAutoSearch) {
                        eventMap.put("tul.autosearch.searchTerm", searchTerm.toLowerCase());
                        eventMap.put("tul.search.searchKeywordTyped", actualTerms);
                        eventMap.put("tul.autoSearch.actualTerm", searchTerm.toLowerCase());
                        // Only a value of 2 means voice. Every other value, including 0, is tagged
                        // as text.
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
                    eventMap.put("tul.search.searchCompleted", "1");
                    // A/B search version read from preferences, defaulting to "v1" when the key
                    // was never stored.
                    eventMap.put("searchVersion", AppPreferences.getInstance(context).getString("testVersion", "v1"));
                }

                // A count of zero or less is sent as the word "zero" together with the null-result
                // flag, instead of the number.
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
            // A non-empty section label for screenName takes precedence over the screenType
            // argument. tul.variable.siteSection below still gets the raw screenType.
            eventMap.put("tul.variable.screenType", !TextUtils.isEmpty(getSectionLabel(screenName)) ? getSectionLabel(screenName) : screenType);
            eventMap.put("tul.variable.previousScreenName", previousScreen);
            eventMap.put("tul.variable.screenDepth", "");
            // All four category levels must be non-null. A null one throws, and the whole PLP
            // state is dropped.
            eventMap.put("tul.variable.productCategory1", categoryLevel1.toLowerCase());
            eventMap.put("tul.variable.productCategory2", categoryLevel2.toLowerCase());
            eventMap.put("tul.variable.productCategory3", categoryLevel3.toLowerCase());
            eventMap.put("tul.variable.productCategory4", categoryLevel4.toLowerCase());
            eventMap.put("tul.customer.customerLoginStatus", isCustomerComplete ? "Logged in" : "Guest");
            customerId = customer != null && !TextUtils.isEmpty(customer.getCustomerId()) ? customer.getCustomerId() : "";
            eventMap.put("tul.customer.customerID", customerId);
            eventMap.put("tul.variable.visitorStatus", "");
            eventMap.put("tul.variable.siteSection", screenType);

            // The Experience Cloud visitor id is attached on every PLP view.
            eventMap.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());
            eventMap.put("tul.variable.numberOfScrolls", "");
            eventMap.put("tul.variable.pinCode", etPincode);
            eventMap.put("tul.event.pinCodeCheck", "1");
            eventMap.put("tul.variable.screenLoadTime", screenLoadTime);

            // The caller's map is merged last, so its values replace any computed key with the
            // same name, including the screen and search keys above.
            if (additionalAttributes != null && additionalAttributes.size() > 0) {
                eventMap.putAll(additionalAttributes);

                // fall back to the previous screen name when no previous page type was passed
                if (TextUtils.isEmpty(eventMap.get("previouspageType"))) {
                    // The fallback reads tul.variable.previousScreenName after the merge, so it
                    // picks up a caller override of that key. It only runs when
                    // additionalAttributes is non-empty, so without extras no previouspageType is
                    // sent at all.
                    eventMap.put("previouspageType", eventMap.get("tul.variable.previousScreenName"));
                }

            }

            // The PLP view goes out as a state, named by screenName, rather than as an action.
            MobileCore.trackState(screenName, eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExchangeModalSearch(Context context,String pageName,String pageTag,String previousPageName,boolean pageServeable,String searchTerm) {
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>(1);
            trackScreenBase(context, pageName, pageTag, previousPageName, pageServeable, eventMap);
            // These entries are put after trackScreenBase, so they override any same-named keys it
            // may add. The search term is sent as given, without lowercasing.
            eventMap.put("tul.component.exchange.SearchTerm",searchTerm);
            eventMap.put("tul.event.ExchangeModalSearch", "1");
            MobileCore.trackAction("Exchange Modal Search", eventMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
