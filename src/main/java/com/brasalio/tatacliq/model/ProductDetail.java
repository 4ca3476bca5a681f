/*
 * Holds one product's detail payload, mapped from JSON by Gson through the @SerializedName keys.
 * Fields without that annotation are mapped by their own names under Gson's default naming. Most
 * members are plain accessors, but a few getters derive values on each call: getBrandID parses
 * brandURL, getDiscount compares mrpPrice with winningSellerPrice, the category getters index
 * categoryHierarchy, and getProdColor and getProdSizeOnPageLoad search details and variantOptions.
 * parseClassificationDetails copies values from details into fabric, modelFit, washCare and
 * modelNumber, so it must run after details is populated and before those getters are read.
 */
package com.brasalio.tatacliq.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-transient field, so each nested model
 * type held here must itself be Serializable, or writing a non-null instance of it throws
 * NotSerializableException.
 */
public class ProductDetail extends BaseResponse implements Serializable {

    @SerializedName("APlusContent")
    @Expose
    private APlusContent aPlusContent;

    /**
     * Primitive flags such as this one stay false when the key is missing from the JSON, since
     * Gson leaves unmatched fields at their initial values.
     */
    @SerializedName("allOOStock")
    @Expose
    private boolean allOOStock;

    @SerializedName("averageRating")
    @Expose
    private float averageRating;

    @SerializedName("brandInfo")
    @Expose
    private String brandInfo;
    @Expose
    private String brandID;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    /**
     * getBrandID reads the brand ID from the last path segment of this URL; a null or empty URL
     * makes getBrandID return "".
     */
    @SerializedName("brandURL")
    @Expose
    private String brandURL;

    @SerializedName("bundlingSuggestionAvailable")
    @Expose
    private boolean bundlingSuggestionAvailable;

    @SerializedName("buyingGuideUrl")
    @Expose
    private String buyingGuideUrl;


    @SerializedName("categoryL4Code")
    @Expose
    private String categoryL4Code;

    @SerializedName("certificationMapFrJwlry")
    @Expose
    private List<String> certificationMapFrJwlry;

    @SerializedName("customizationInfoText")
    @Expose
    private String customizationInfoText;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("displayRatingReview")
    @Expose
    private boolean displayRatingReview;

    @SerializedName("exchangeOfferAvailable")
    @Expose
    private boolean exchangeOfferAvailable;


    /**
     * Gson fills this from whichever of imageURL, imageUrl or image_url appears; if several are
     * present, the one read last in the JSON wins.
     */
    @Expose
    @SerializedName(value = "imageURL", alternate = {"imageUrl", "image_url"})
    private String imageURL;

    @SerializedName("gstEligible")
    @Expose
    private String gstEligible;

    @SerializedName("isExchangeNew")
    @Expose
    private boolean isExchangeNew;

    @SerializedName("isbundlingOfferAvailable")
    @Expose
    private boolean isbundlingOfferAvailable;


    @SerializedName("maxExchangeAmount")
    @Expose
    private MaxExchangeAmount maxExchangeAmount;

    /**
     * The JSON key is nceStartingPrice, so renaming the field does not change the mapping while
     * the annotation stays; the value is kept as the raw string and is not parsed to a number in
     * this class.
     */
    @SerializedName("nceStartingPrice")
    @Expose
    private String noCostEmiStartPrice;

    @SerializedName("nceAvailable")
    @Expose
    private boolean noCostEmiAvailable;

    @SerializedName("numberOfReviews")
    @Expose
    private int numberOfReviews;

    @SerializedName("ratingCount")
    @Expose
    private int ratingCount;

    /**
     * Mapped from seStartingPrice and, like noCostEmiStartPrice, held as the raw string from the
     * response.
     */
    @SerializedName("seStartingPrice")
    @Expose
    private String standardEmiStartPrice;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    /**
     * Starts as an empty list, so a missing key leaves it non-null; an explicit JSON null still
     * sets it to null, which the category getters handle through their isNullOrEmpty checks. Entry
     * order matters: index 0 feeds the L1 getters, and the last entry feeds getProductCategoryId
     * and getProductCategoryName.
     */
    @SerializedName("categoryHierarchy")
    @Expose
    private List<CategoryHierarchy> categoryHierarchy = new ArrayList<>(0);
    @SerializedName("classificationList")
    @Expose
    private List<Classification> classificationList = new ArrayList<>(0);

    /**
     * Read from a JSON key named fabric if one exists, and overwritten by
     * parseClassificationDetails when details holds a Fabric entry; modelFit, washCare and
     * modelNumber below follow the same pattern with their own keys.
     */
    @Expose
    private String fabric;

    @Expose
    private String modelFit;

    @Expose
    private String washCare;

    @Expose
    private String modelNumber;

    @SerializedName("classifications")
    @Expose
    private List<Classifications> classifications = new ArrayList<>(0);


    /**
     * Unlike the lists initialized to empty, this one and the other lists without an initializer
     * stay null when their key is absent, so callers must check for null before iterating.
     */
    @SerializedName("ingredientsNotContained")
    @Expose
    private List<Classification2> ingredientsNotContained;


    @SerializedName("deliveryModesATP")
    @Expose
    private List<Classification2> deliveryModesATP = new ArrayList<>(0);

    /**
     * Key/value pairs searched by parseClassificationDetails for Model fit, Fabric, Wash Care and
     * Model Number, and by getProdColor for Color; all of these key matches ignore case.
     */
    @SerializedName("details")
    @Expose
    private List<Classification2> details = new ArrayList<>(0);

    @SerializedName("detailsSection")
    @Expose
    private List<Classification2> detailsSection = new ArrayList<>(0);

    @SerializedName("prdDetails")
    @Expose
    private List<Classification2> prdDetails = new ArrayList<>(0);

    @SerializedName("eligibleDeliveryModes")
    @Expose
    private List<DeliveryMode> eligibleDeliveryModes = new ArrayList<>(0);


    @SerializedName("galleryImagesList")
    @Expose
    private List<GalleryImagesList> galleryImagesList = new ArrayList<>(0);

    @SerializedName("knowMore")
    @Expose
    private List<KnowMoreItem> knowMore = new ArrayList<>(0);

    @SerializedName("knowMorePhoneNo")
    @Expose
    private String knowMorePhoneNo;

    @SerializedName("knowMoreEmail")
    @Expose
    private String knowMoreEmail;

    @SerializedName("luxIndicator")
    @Expose
    private String luxIndicator;


    @SerializedName("knowMoreV2")
    @Expose
    private List<KnowMoreItem> knowMoreV2 = new ArrayList<>(0);

    @SerializedName("safetyMeasuresAndExp")
    @Expose
    private List<KnowMoreItem> safetyMeasuresAndExp = new ArrayList<>(0);

    @SerializedName("otherSellers")
    @Expose
    private List<OtherSellers> otherSellers = new ArrayList<>(0);

    /**
     * Searched by getProdColor when details is null or empty, and by getProdSizeOnPageLoad to find
     * the variant matching productListingId.
     */
    @SerializedName("variantOptions")
    @Expose
    private List<VariantOption> variantOptions = new ArrayList<>(0);

    @SerializedName("warranty")
    @Expose
    private List<String> warranty = new ArrayList<>(0);

    @SerializedName("returns")
    @Expose
    private List<StringObject> returns;

    @SerializedName("returnAndPolicies")
    @Expose
    private List<StringObject> returnAndPolicies;

    @SerializedName("returnAndRefund")
    @Expose
    private List<StringObject> returnAndRefund;

    @SerializedName("shortStoryLarge")
    @Expose
    private List<LargeStoryItem> shortStoryLarge;

    @SerializedName("shortStorySmall")
    @Expose
    private List<Classification2> shortStorySmall;

    @SerializedName("setInformation")
    @Expose
    private SetInformation setInformation;

    /**
     * An int primitive, so a missing key leaves 0, the same value as an explicit zero stock.
     */
    @SerializedName("winningSellerAvailableStock")
    @Expose
    private int winningSellerAvailableStock;

    @Expose
    private int winningSellerAvailableStock2;

    @SerializedName("winningSellerID")
    @Expose
    private String winningSellerID;

    @Expose
    private String winningSellerID2;

    @SerializedName("winningSellerName")
    @Expose
    private String winningSellerName;

    @Expose
    private String winningSellerName2;

    /**
     * Source of getMRPIndianFormat and of the denominator in getDiscount.
     */
    @SerializedName("mrpPrice")
    @Expose
    private ProductPrice mrpPrice;

    @Expose
    private ProductPrice mrpPrice2;

    /**
     * Source of getMOPIndianFormat and of the price subtracted in getDiscount.
     */
    @SerializedName("winningSellerPrice")
    @Expose
    private ProductPrice winningSellerPrice;

    @Expose
    private ProductPrice winningSellerPrice2;

    @SerializedName("winningUssID")
    @Expose
    private String winningUssID;

    @Expose
    private String winningUssID2;

    @SerializedName("isCOD")
    @Expose
    private String isCOD;

    @Expose
    private String isCOD2;

    @SerializedName("isEMIEligible")
    @Expose
    private String isEMIEligible;

    @Expose
    private String isEMIEligible2;

    @SerializedName("isOfferExisting")
    @Expose
    private String isOfferExisting;

    @SerializedName("isOnlineExclusive")
    @Expose
    private String isOnlineExclusive;

    @SerializedName("isProductNew")
    @Expose
    private String isProductNew;

    @SerializedName("isSizeOrLength")
    @Expose
    private String isSizeOrLength;

    @SerializedName("sharedText")
    @Expose
    private String sharedText;

    @SerializedName("priceDisclaimerTextPDP")
    @Expose
    private String priceDisclaimerTextPDP;

    @SerializedName("showPriceBrkUpPDP")
    @Expose
    private String showPriceBrkUpPDP;

    @SerializedName("productListingId")
    @Expose
    private String productListingId;

    /**
     * Accepts either productName or name from the JSON; getProductName turns a null or empty value
     * into "".
     */
    @SerializedName(value = "productName", alternate = "name")
    @Expose
    private String productName;

    @SerializedName("styleNote")
    @Expose
    private String styleNote;

    @SerializedName("productDescription")
    @Expose
    private String productDescription;

    @SerializedName("productTitle")
    @Expose
    private String productTitle;

    @SerializedName("productSize")
    @Expose
    private String productSize;

    @SerializedName("productColour")
    @Expose
    private String productColour;

    @SerializedName("primaryIngredients")
    @Expose
    private List<Classification2> primaryIngredients;

    @SerializedName("otherIngredients")
    @Expose
    private List<Classification2> otherIngredients;

    @SerializedName("fineJewelleryClassificationList")
    @Expose
    private List<JewelleryClassificationObject> fineJewelleryClassificationList = new ArrayList<>(0);

    @SerializedName("priceBreakUpDetailsMap")
    @Expose
    private ArrayList<PriceBreakup> priceBreakUpDetailsMap;

    @SerializedName("rootCategory")
    @Expose
    private String rootCategory;

    /**
     * A missing key leaves 0, so callers cannot tell an absent limit from a limit of zero.
     */
    @SerializedName("maxQuantityAllowed")
    @Expose
    private int maxQuantityAllowed;

    @SerializedName("sellerAssociationstatus")
    @Expose
    private String sellerAssociationstatus;

    @SerializedName("totalTulBump")
    @Expose
    private MaxExchangeAmount totalTulBump;

    @SerializedName("whatElseYouNeedtoKnow")
    @Expose
    private List<Classification2> whatElseYouNeedtoKnow;

    @SerializedName("ingredientDetails")
    @Expose
    private List<SetInformation> ingredientDetails;

    @SerializedName("showSizeGuide")
    @Expose
    private boolean showSizeGuide;


    @Expose
    private boolean isApplianceExchangeAvailable = false;

    @SerializedName("showExchangeTag")
    @Expose
    private boolean showExchangeTag;
    /**
     * The JSON key is exchangeAvailable, without the "is" prefix that the field name carries.
     */
    @SerializedName("exchangeAvailable")
    @Expose
    private boolean isExchangeAvailable;

    @SerializedName("seasonDetails")
    private List<Classification2> seasonDetails = new ArrayList<>(0);

    @SerializedName("fulfillmentType")
    @Expose
    private String fulfillmentType;

    /**
     * Initialized to null rather than to an empty list, so getVariantTheme returns null when the
     * key is missing.
     */
    @SerializedName("variantTheme")
    @Expose
    private List<VariantTheme> variantTheme = null;

    public APlusContent getAPlusContent() {
        return aPlusContent;
    }

    public float getAverageRating() {
        return averageRating;
    }

    /**
     * Returns "" for a null or empty brandURL and when the parsed URI has no last path segment;
     * otherwise it keeps only the text after the first "c-" in that segment.
     */
    public String getBrandID() {

        if (!TextUtils.isEmpty(brandURL)) {
            String uri = Uri.parse(brandURL).getLastPathSegment();
            if (uri == null) {
                return "";
            }
            // indexOf finds the first "c-", and adding 2 skips those two characters; for a last
            // segment of "c-abc12" the index is 0 and the result is "abc12".
            return uri.substring(uri.indexOf("c-") + 2);
        }
        return "";
    }


    public String getBrandInfo() {
        return brandInfo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandURL() {
        return brandURL;
    }

    public String getBuyingGuideUrl() {
        return buyingGuideUrl;
    }

    public List<CategoryHierarchy> getCategoryHierarchy() {
        return categoryHierarchy;
    }

    /**
     * Returns the category ID of the first hierarchy entry, or "" when the list is null or empty;
     * getProductCategoryIdL1 computes the same result.
     */
    public String getCategoryHierarchy1() {
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) ? categoryHierarchy.get(0).getCategoryId() : "";
    }

    public String getCategoryHierarchy2() {
        // Each numbered getter reads index n-1 only after an isLessThan check of that index
        // against the list size, so a shorter hierarchy yields "" rather than an out-of-range get.
        // For a list of three entries, getCategoryHierarchy3 returns get(2) and
        // getCategoryHierarchy4 returns "".
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) && GeneralUtils.isLessThan(1, categoryHierarchy.size()) ? categoryHierarchy.get(1).getCategoryId() : "";
    }

    public String getCategoryHierarchy3() {
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) && GeneralUtils.isLessThan(2, categoryHierarchy.size()) ? categoryHierarchy.get(2).getCategoryId() : "";
    }

    public String getCategoryHierarchy4() {
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) && GeneralUtils.isLessThan(3, categoryHierarchy.size()) ? categoryHierarchy.get(3).getCategoryId() : "";
    }


    public String getCategoryL4Code() {
        return categoryL4Code;
    }

    public List<String> getCertificationMapFrJwlry() {
        return certificationMapFrJwlry;
    }

    public List<Classification> getClassificationList() {
        return classificationList;
    }

    public List<Classifications> getClassifications() {
        return classifications;
    }

    public String getCustomizationInfoText() {
        return customizationInfoText;
    }

    public List<Classification2> getDeliveryModesATP() {
        return deliveryModesATP;
    }

    public List<Classification2> getDetails() {
        return details;
    }

    public List<Classification2> getDetailsSection() {
        return detailsSection;
    }

    /**
     * Derives the percentage off from mrpPrice and winningSellerPrice on every call, and returns 0
     * when either price object is null. The result is floored, not rounded, so a fractional point
     * never counts up.
     */
    public int getDiscount() {

        if (mrpPrice != null && winningSellerPrice != null) {
            // Example: MRP 999 and seller price 700 give 299 / 999 * 100 = 29.93, floored to 29;
            // MRP 1000 and seller price 750 give exactly 25.
            return (int) Math.floor((mrpPrice.getDoubleValue() - winningSellerPrice.getDoubleValue()) / mrpPrice.getDoubleValue() * 100);
        }
        return 0;
    }

    public List<DeliveryMode> getEligibleDeliveryModes() {
        return eligibleDeliveryModes;
    }

    /**
     * Returns "" rather than null when neither the JSON nor parseClassificationDetails supplied a
     * fabric value; getModelFit and getWashCare follow the same rule.
     */
    public String getFabric() {
        return this.fabric == null ? "" : this.fabric;

    }

    public List<JewelleryClassificationObject> getFineJewelleryClassificationList() {
        return fineJewelleryClassificationList;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public List<GalleryImagesList> getGalleryImagesList() {
        return galleryImagesList;
    }

    /**
     * Turns both null and the empty string into "", so callers can compare or concatenate without
     * a null check.
     */
    public String getGstEligible() {
        return !TextUtils.isEmpty(gstEligible) ? gstEligible : "";
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<SetInformation> getIngredientDetails() {
        return ingredientDetails;
    }

    public List<Classification2> getIngredientsNotContained() {
        return ingredientsNotContained;
    }

    public String getIsCOD() {
        return isCOD;
    }

    public String getIsCOD2() {
        return isCOD2;
    }

    public String getIsEMIEligible() {
        return isEMIEligible;
    }

    public String getIsEMIEligible2() {
        return isEMIEligible2;
    }

    public String getIsOfferExisting() {
        return isOfferExisting;
    }

    public String getIsOnlineExclusive() {
        return isOnlineExclusive;
    }

    public String getIsProductNew() {
        return isProductNew;
    }

    public String getIsSizeOrLength() {
        return isSizeOrLength;
    }

    public List<KnowMoreItem> getKnowMore() {
        return knowMore;
    }

    public String getKnowMoreEmail() {
        return knowMoreEmail;
    }

    public String getKnowMorePhoneNo() {
        return knowMorePhoneNo;
    }

    public List<KnowMoreItem> getKnowMoreV2() {
        return knowMoreV2;
    }

    public String getLuxIndicator() {
        return luxIndicator;
    }

    public void setLuxIndicator(String luxIndicator) {
        this.luxIndicator = luxIndicator;
    }

    /**
     * Formats the winning seller price through GeneralUtils.formatAmount into the
     * label_rs_with_value string resource. Returns "" when that price is missing or not above
     * zero, so a zero price shows nothing instead of a zero amount.
     */
    public String getMOPIndianFormat(Context context) {
        if (winningSellerPrice != null && winningSellerPrice.getDoubleValue() > 0) {
            return context.getString(R.string.label_rs_with_value, GeneralUtils.formatAmount(winningSellerPrice.getDoubleValue()));
        }

        return "";
    }

    /**
     * Applies the same rule as getMOPIndianFormat to mrpPrice; context is used only when the price
     * is positive.
     */
    public String getMRPIndianFormat(Context context) {
        if (mrpPrice != null && mrpPrice.getDoubleValue() > 0) {
            return context.getString(R.string.label_rs_with_value, GeneralUtils.formatAmount(mrpPrice.getDoubleValue()));
        }

        return "";
    }


    public MaxExchangeAmount getMaxExchangeAmount() {
        return maxExchangeAmount;
    }

    public int getMaxQuantityAllowed() {
        return maxQuantityAllowed;
    }

    public String getModelFit() {
        return this.modelFit == null ? "" : this.modelFit;
    }

    /**
     * Unlike getFabric, getModelFit and getWashCare, this returns the raw field, so it can be
     * null.
     */
    public String getModelNumber() {
        return modelNumber;
    }

    public ProductPrice getMrpPrice() {
        return mrpPrice;
    }

    public ProductPrice getMrpPrice2() {
        return mrpPrice2;
    }

    public String getNoCostEmiStartPrice() {
        return noCostEmiStartPrice;
    }

    public int getNumberOfReviews() {
        return numberOfReviews;
    }

    public List<Classification2> getOtherIngredients() {
        return otherIngredients;
    }

    public List<OtherSellers> getOtherSellers() {
        return otherSellers;
    }

    public List<Classification2> getPrdDetails() {
        return prdDetails;
    }

    public ArrayList<PriceBreakup> getPriceBreakUpDetailsMap() {
        return priceBreakUpDetailsMap;
    }

    public String getPriceDisclaimerTextPDP() {
        return priceDisclaimerTextPDP;
    }

    public List<Classification2> getPrimaryIngredients() {
        return primaryIngredients;
    }

    /**
     * Looks for a Color entry in details first. The else binds to that outer details check, so
     * variantOptions is searched only when details is null or empty. If details has entries but
     * none keyed Color, the result is "" and variantOptions is not consulted.
     */
    public String getProdColor() {
        if (!GeneralUtils.isNullOrEmpty(details))
            for (Classification2 classification : details) {
                // The first matching entry wins, and its value is returned as stored, even if that
                // value is null or empty.
                if ("Color".equalsIgnoreCase(classification.getKey()))
                    return classification.getValue();
            }
        else if (!GeneralUtils.isNullOrEmpty(variantOptions)) {
            for (VariantOption variantOption : variantOptions) {
                // Skips variants without a color link or with an empty color, and returns the
                // first non-empty color found.
                if (variantOption.getColorlink() != null && !TextUtils.isEmpty(variantOption.getColorlink().getColor())) {
                    return variantOption.getColorlink().getColor();
                }
            }
        }
        return "";
    }


    /**
     * Returns the size of the variant whose size-link product code equals productListingId,
     * ignoring case, or "No Size" when that variant has an empty size. Returns "" when
     * variantOptions is empty, when productListingId is empty, or when no code matches.
     */
    public String getProdSizeOnPageLoad() {
        if (!GeneralUtils.isNullOrEmpty(variantOptions))
            for (VariantOption variantOption : variantOptions) {
                if (variantOption.getSizelink() != null && !TextUtils.isEmpty(variantOption.getSizelink().getProductCode())) {
                    // productListingId is checked inside the loop, so an empty ID fails this test
                    // on every iteration and the method falls through to "".
                    if (!TextUtils.isEmpty(productListingId) && variantOption.getSizelink().getProductCode().equalsIgnoreCase(productListingId)) {
                        return !TextUtils.isEmpty(variantOption.getSizelink().getSize()) ? variantOption.getSizelink().getSize() : "No Size";
                    }
                }
            }
        return "";
    }

    /**
     * Takes the ID from the last hierarchy entry, or "" for a null or empty list; with entries at
     * indices 0 to 3 it reads index 3.
     */
    public String getProductCategoryId() {
        String categoryID = "";

        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy))
            categoryID = categoryHierarchy.get(categoryHierarchy.size() - 1).getCategoryId();

        return categoryID;
    }

    public String getProductCategoryIdL1() {
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) ? categoryHierarchy.get(0).getCategoryId() : "";
    }

    /**
     * Mirrors getProductCategoryId but returns the category name of the last entry.
     */
    public String getProductCategoryName() {
        String categoryName = "";

        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy))
            categoryName = categoryHierarchy.get(categoryHierarchy.size() - 1).getCategoryName();

        return categoryName;
    }

    public String getProductCategoryNameL1() {
        return !GeneralUtils.isNullOrEmpty(categoryHierarchy) ? categoryHierarchy.get(0).getCategoryName() : "";
    }

    public String getProductColour() {
        return productColour;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductListingId() {
        return productListingId;
    }

    /**
     * Uses the same normalization as getGstEligible: null and empty both become "".
     */
    public String getProductName() {
        return !TextUtils.isEmpty(productName) ? productName : "";
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public List<StringObject> getReturnAndPolicies() {
        return returnAndPolicies;
    }

    public List<StringObject> getReturnAndRefund() {
        return returnAndRefund;
    }

    public List<StringObject> getReturns() {
        return returns;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public List<KnowMoreItem> getSafetyMeasuresAndExp() {
        return safetyMeasuresAndExp;
    }

    public List<Classification2> getSeasonDetails() {
        return seasonDetails;
    }

    public String getSellerAssociationstatus() {
        return sellerAssociationstatus;
    }

    public SetInformation getSetInformation() {
        return setInformation;
    }

    public String getSharedText() {
        return sharedText;
    }

    public List<LargeStoryItem> getShortStoryLarge() {
        return shortStoryLarge;
    }

    public List<Classification2> getShortStorySmall() {
        return shortStorySmall;
    }

    public String getShowPriceBrkUpPDP() {
        return showPriceBrkUpPDP;
    }

    public String getStandardEmiStartPrice() {
        return standardEmiStartPrice;
    }

    public String getStyleNote() {
        return styleNote;
    }

    public MaxExchangeAmount getTotalTulBump() {
        return totalTulBump;
    }

    public List<VariantOption> getVariantOptions() {
        return variantOptions;
    }

    public List<VariantTheme> getVariantTheme() {
        return variantTheme;
    }

    public List<String> getWarranty() {
        return warranty;
    }

    public String getWashCare() {
        return this.washCare == null ? "" : this.washCare;

    }

    public String getWebURL() {
        return webURL;
    }

    public List<Classification2> getWhatElseYouNeedtoKnow() {
        return whatElseYouNeedtoKnow;
    }

    public int getWinningSellerAvailableStock() {
        return winningSellerAvailableStock;
    }

    public int getWinningSellerAvailableStock2() {
        return winningSellerAvailableStock2;
    }

    public String getWinningSellerID() {
        return winningSellerID;
    }

    public String getWinningSellerID2() {
        return winningSellerID2;
    }

    public String getWinningSellerName() {
        return winningSellerName;
    }

    public String getWinningSellerName2() {
        return winningSellerName2;
    }

    public ProductPrice getWinningSellerPrice() {
        return winningSellerPrice;
    }

    public ProductPrice getWinningSellerPrice2() {
        return winningSellerPrice2;
    }

    public String getWinningUssID() {
        return winningUssID;
    }

    public String getWinningUssID2() {
        return winningUssID2;
    }

    public boolean isAllOOStock() {
        return allOOStock;
    }

    public boolean isApplianceExchangeAvailable() {
        return isApplianceExchangeAvailable;
    }

    public boolean isBundlingSuggestionAvailable() {
        return bundlingSuggestionAvailable;
    }

    public boolean isDisplayRatingReview() {
        return displayRatingReview;
    }

    public boolean isExchangeAvailable() {
        return isExchangeAvailable;
    }

    public boolean isExchangeNew() {
        return isExchangeNew;
    }

    public boolean isExchangeOfferAvailable() {
        return exchangeOfferAvailable;
    }

    public boolean isIsbundlingOfferAvailable() {
        return isbundlingOfferAvailable;
    }

    public boolean isNoCostEmiAvailable() {
        return noCostEmiAvailable;
    }


    public boolean isShowExchangeTag() {
        return showExchangeTag;
    }

    public boolean isShowSizeGuide() {
        return showSizeGuide;
    }


    /**
     * Walks details once and copies matching values into modelFit, fabric, washCare and
     * modelNumber, comparing keys without regard to case. Keys that don't match are ignored, a
     * later duplicate key overwrites an earlier one, and a field without a matching entry keeps
     * its previous value. Call it after details is set, whether by Gson or by setDetails, and
     * before reading the four getters; with null or empty details it changes nothing.
     */
    public void parseClassificationDetails() {

        if (!GeneralUtils.isNullOrEmpty(details))
            for (Classification2 classification : details) {
                // The match text includes the space, so keys such as "ModelFit" or "Model-fit" are
                // not recognized.
                if ("Model fit".equalsIgnoreCase(classification.getKey()))
                    modelFit = classification.getValue();
                else if ("Fabric".equalsIgnoreCase(classification.getKey())) {
                    fabric = classification.getValue();
                } else if ("Wash Care".equalsIgnoreCase(classification.getKey())) {
                    washCare = classification.getValue();
                } else if ("Model Number".equalsIgnoreCase(classification.getKey())) {
                    modelNumber = classification.getValue();
                }
            }
    }


    public void setAPlusContent(APlusContent aPlusContent) {
        this.aPlusContent = aPlusContent;
    }

    public void setAllOOStock(boolean allOOStock) {
        this.allOOStock = allOOStock;
    }

    public void setApplianceExchangeAvailable(boolean applianceExchangeAvailable) {
        isApplianceExchangeAvailable = applianceExchangeAvailable;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public void setBrandInfo(String brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * getBrandID parses this value on each call, so a new URL changes its next result.
     */
    public void setBrandURL(String brandURL) {
        this.brandURL = brandURL;
    }

    public void setBundlingSuggestionAvailable(boolean bundlingSuggestionAvailable) {
        this.bundlingSuggestionAvailable = bundlingSuggestionAvailable;
    }

    public void setBuyingGuideUrl(String buyingGuideUrl) {
        this.buyingGuideUrl = buyingGuideUrl;
    }

    /**
     * Accepts null; every category getter then returns "" through its isNullOrEmpty check.
     */
    public void setCategoryHierarchy(List<CategoryHierarchy> categoryHierarchy) {
        this.categoryHierarchy = categoryHierarchy;
    }

    public void setCategoryL4Code(String categoryL4Code) {
        this.categoryL4Code = categoryL4Code;
    }

    public void setCertificationMapFrJwlry(List<String> certificationMapFrJwlry) {
        this.certificationMapFrJwlry = certificationMapFrJwlry;
    }

    public void setClassificationList(List<Classification> classificationList) {
        this.classificationList = classificationList;
    }

    public void setClassifications(List<Classifications> classifications) {
        this.classifications = classifications;
    }

    public void setCustomizationInfoText(String customizationInfoText) {
        this.customizationInfoText = customizationInfoText;
    }

    public void setDeliveryModesATP(List<Classification2> deliveryModesATP) {
        this.deliveryModesATP = deliveryModesATP;
    }

    /**
     * Replacing details does not refresh fabric, modelFit, washCare or modelNumber; call
     * parseClassificationDetails again afterwards to update them.
     */
    public void setDetails(List<Classification2> details) {
        this.details = details;
    }


    public void setDetailsSection(List<Classification2> detailsSection) {
        this.detailsSection = detailsSection;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDisplayRatingReview(boolean displayRatingReview) {
        this.displayRatingReview = displayRatingReview;
    }

    public void setEligibleDeliveryModes(List<DeliveryMode> eligibleDeliveryModes) {
        this.eligibleDeliveryModes = eligibleDeliveryModes;
    }

    public void setExchangeAvailable(boolean isExchangeAvailable) {
        this.isExchangeAvailable = isExchangeAvailable;
    }

    public void setExchangeNew(boolean exchangeNew) {
        isExchangeNew = exchangeNew;
    }

    public void setExchangeOfferAvailable(boolean exchangeOfferAvailable) {
        this.exchangeOfferAvailable = exchangeOfferAvailable;
    }

    public void setFineJewelleryClassificationList(List<JewelleryClassificationObject> fineJewelleryClassificationList) {
        this.fineJewelleryClassificationList = fineJewelleryClassificationList;
    }


    public void setFulfillmentType(String fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public void setGalleryImagesList(List<GalleryImagesList> galleryImagesList) {
        this.galleryImagesList = galleryImagesList;
    }

    public void setGstEligible(String gstEligible) {
        this.gstEligible = gstEligible;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIngredientDetails(List<SetInformation> ingredientDetails) {
        this.ingredientDetails = ingredientDetails;
    }

    public void setIngredientsNotContained(List<Classification2> ingredientsNotContained) {
        this.ingredientsNotContained = ingredientsNotContained;
    }

    public void setIsCOD(String isCOD) {
        this.isCOD = isCOD;
    }

    public void setIsCOD2(String isCOD2) {
        this.isCOD2 = isCOD2;
    }

    public void setIsEMIEligible(String isEMIEligible) {
        this.isEMIEligible = isEMIEligible;
    }

    public void setIsEMIEligible2(String isEMIEligible2) {
        this.isEMIEligible2 = isEMIEligible2;
    }

    public void setIsOfferExisting(String isOfferExisting) {
        this.isOfferExisting = isOfferExisting;
    }

    public void setIsOnlineExclusive(String isOnlineExclusive) {
        this.isOnlineExclusive = isOnlineExclusive;
    }

    public void setIsProductNew(String isProductNew) {
        this.isProductNew = isProductNew;
    }

    public void setIsSizeOrLength(String isSizeOrLength) {
        this.isSizeOrLength = isSizeOrLength;
    }

    public void setIsbundlingOfferAvailable(boolean isbundlingOfferAvailable) {
        this.isbundlingOfferAvailable = isbundlingOfferAvailable;
    }

    public void setKnowMore(List<KnowMoreItem> knowMore) {
        this.knowMore = knowMore;
    }

    public void setKnowMoreEmail(String knowMoreEmail) {
        this.knowMoreEmail = knowMoreEmail;
    }

    public void setKnowMorePhoneNo(String knowMorePhoneNo) {
        this.knowMorePhoneNo = knowMorePhoneNo;
    }

    public void setKnowMoreV2(List<KnowMoreItem> knowMoreV2) {
        this.knowMoreV2 = knowMoreV2;
    }

    public void setMaxExchangeAmount(MaxExchangeAmount maxExchangeAmount) {
        this.maxExchangeAmount = maxExchangeAmount;
    }

    public void setMaxQuantityAllowed(int maxQuantityAllowed) {
        this.maxQuantityAllowed = maxQuantityAllowed;
    }

    /**
     * Affects getDiscount and getMRPIndianFormat on their next call; both treat null as no price.
     */
    public void setMrpPrice(ProductPrice mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public void setMrpPrice2(ProductPrice mrpPrice2) {
        this.mrpPrice2 = mrpPrice2;
    }

    public void setNoCostEmiAvailable(boolean noCostEmiAvailable) {
        this.noCostEmiAvailable = noCostEmiAvailable;
    }

    public void setNoCostEmiStartPrice(String noCostEmiStartPrice) {
        this.noCostEmiStartPrice = noCostEmiStartPrice;
    }

    public void setNumberOfReviews(int numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public void setOtherIngredients(List<Classification2> otherIngredients) {
        this.otherIngredients = otherIngredients;
    }

    public void setOtherSellers(List<OtherSellers> otherSellers) {
        this.otherSellers = otherSellers;
    }

    public void setPrdDetails(List<Classification2> prdDetails) {
        this.prdDetails = prdDetails;
    }

    public void setPriceBreakUpDetailsMap(ArrayList<PriceBreakup> priceBreakUpDetailsMap) {
        this.priceBreakUpDetailsMap = priceBreakUpDetailsMap;
    }

    public void setPriceDisclaimerTextPDP(String priceDisclaimerTextPDP) {
        this.priceDisclaimerTextPDP = priceDisclaimerTextPDP;
    }

    public void setPrimaryIngredients(List<Classification2> primaryIngredients) {
        this.primaryIngredients = primaryIngredients;
    }

    public void setProductColour(String productColour) {
        this.productColour = productColour;
    }


    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * getProdSizeOnPageLoad matches each variant's size-link product code against this value.
     */
    public void setProductListingId(String productListingId) {
        this.productListingId = productListingId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setReturnAndPolicies(List<StringObject> returnAndPolicies) {
        this.returnAndPolicies = returnAndPolicies;
    }

    public void setReturnAndRefund(List<StringObject> returnAndRefund) {
        this.returnAndRefund = returnAndRefund;
    }

    public void setReturns(List<StringObject> returns) {
        this.returns = returns;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public void setSafetyMeasuresAndExp(List<KnowMoreItem> safetyMeasuresAndExp) {
        this.safetyMeasuresAndExp = safetyMeasuresAndExp;
    }

    /**
     * Setting null replaces the empty default, so getSeasonDetails then returns null.
     */
    public void setSeasonDetails(List<Classification2> seasonDetails) {
        this.seasonDetails = seasonDetails;
    }

    public void setSellerAssociationstatus(String sellerAssociationstatus) {
        this.sellerAssociationstatus = sellerAssociationstatus;
    }

    public void setSetInformation(SetInformation setInformation) {
        this.setInformation = setInformation;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public void setShortStoryLarge(List<LargeStoryItem> shortStoryLarge) {
        this.shortStoryLarge = shortStoryLarge;
    }

    public void setShortStorySmall(List<Classification2> shortStorySmall) {
        this.shortStorySmall = shortStorySmall;
    }

    public void setShowExchangeTag(boolean showExchangeTag) {
        this.showExchangeTag = showExchangeTag;
    }

    public void setShowPriceBrkUpPDP(String showPriceBrkUpPDP) {
        this.showPriceBrkUpPDP = showPriceBrkUpPDP;
    }

    public void setShowSizeGuide(boolean showSizeGuide) {
        this.showSizeGuide = showSizeGuide;
    }

    public void setStandardEmiStartPrice(String standardEmiStartPrice) {
        this.standardEmiStartPrice = standardEmiStartPrice;
    }

    public void setStyleNote(String styleNote) {
        this.styleNote = styleNote;
    }

    public void setTotalTulBump(MaxExchangeAmount totalTulBump) {
        this.totalTulBump = totalTulBump;
    }

    /**
     * Also changes the getProdColor fallback and the result of getProdSizeOnPageLoad; a null list
     * makes both skip the variant search.
     */
    public void setVariantOptions(List<VariantOption> variantOptions) {
        this.variantOptions = variantOptions;
    }

    public void setVariantTheme(List<VariantTheme> variantTheme) {
        this.variantTheme = variantTheme;
    }

    public void setWarranty(List<String> warranty) {
        this.warranty = warranty;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public void setWhatElseYouNeedtoKnow(List<Classification2> whatElseYouNeedtoKnow) {
        this.whatElseYouNeedtoKnow = whatElseYouNeedtoKnow;
    }

    public void setWinningSellerAvailableStock(int winningSellerAvailableStock) {
        this.winningSellerAvailableStock = winningSellerAvailableStock;
    }

    public void setWinningSellerAvailableStock2(int winningSellerAvailableStock2) {
        this.winningSellerAvailableStock2 = winningSellerAvailableStock2;
    }

    public void setWinningSellerID(String winningSellerID) {
        this.winningSellerID = winningSellerID;
    }

    public void setWinningSellerID2(String winningSellerID2) {
        this.winningSellerID2 = winningSellerID2;
    }

    public void setWinningSellerName(String winningSellerName) {
        this.winningSellerName = winningSellerName;
    }

    public void setWinningSellerName2(String winningSellerName2) {
        this.winningSellerName2 = winningSellerName2;
    }

    /**
     * Affects getDiscount and getMOPIndianFormat; setting null makes getDiscount return 0 and
     * getMOPIndianFormat return "".
     */
    public void setWinningSellerPrice(ProductPrice winningSellerPrice) {
        this.winningSellerPrice = winningSellerPrice;
    }

    public void setWinningSellerPrice2(ProductPrice winningSellerPrice2) {
        this.winningSellerPrice2 = winningSellerPrice2;
    }

    public void setWinningUssID(String winningUssID) {
        this.winningUssID = winningUssID;
    }

    public void setWinningUssID2(String winningUssID2) {
        this.winningUssID2 = winningUssID2;
    }
}
