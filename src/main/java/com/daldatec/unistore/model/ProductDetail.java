/*
 * Holds the full detail of one product as parsed from JSON, passed between components as a
 * Serializable object. Seller data, pricing text, delivery options, classifications, variants,
 * warranty lines and rich content sit side by side. Each collection field starts as an empty list,
 * so its getter returns an empty list rather than null unless something has replaced it with null.
 * Only aPlusContent has an explicit JSON key; every other field is matched by its Java name. No
 * accessor validates or converts anything, so callers parse the many numeric-looking strings
 * themselves.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Serializable {
    /**
     * discount, mrp, winningSellerMOP and winningSellerSpecialPrice are plain strings, unlike the
     * ProductPrice objects in Product. Comparing them numerically needs parsing and a null check
     * first.
     */
    private String discount;
    private String productListingId;
    private String productName;
    private String brandName;
    /**
     * An initial capacity of 0 allocates no element storage until the first add. The list still
     * exists, so callers can iterate without a null check.
     */
    private List<GalleryImages> galleryImagesList = new ArrayList<>(0);
    private String productCategory;
    private String productDescription;
    private String styleNote;
    private String sharedText;
    private String productCategoryId;
    private String winningUssID;
    /**
     * isEMIEligible, isCOD, isOnlineExclusive and isProductNew hold flag text as strings, not
     * booleans, and the accessors are get-style. Callers must compare the text themselves, while
     * Product and its ProductTag keep similar flags as booleans.
     */
    private String isEMIEligible;
    private String winningSellerMOP;
    /**
     * Has a getter but no setter, unlike every other field in this class.
     */
    private String luxIndicator;
    private String isProductNew;
    private String sellerAssociationstatus;
    private List<Classifications> classifications = new ArrayList<>(0);
    /**
     * An int, so when the value is never set it reads 0, the same as a real count of zero.
     */
    private int totalreviewComments;
    private List<OtherSellers> otherSellers = new ArrayList<>(0);
    private String isOnlineExclusive;
    /**
     * Holds Specifications items, a different element type from eligibleDeliveryModes below.
     * Nothing here keeps the two lists in step.
     */
    private List<Specifications> deliveryModesATP = new ArrayList<>(0);
    private List<EligibleDeliveryModes> eligibleDeliveryModes = new ArrayList<>(0);
    private String isCOD;
    private String winningSellerName;
    private String mrp;
    private List<Details> details = new ArrayList<>(0);
    private List<KnowMoreItem> knowMore = new ArrayList<>(0);
    private String rootCategory;
    /**
     * An int, so unset data reads 0, the same as zero stock. Nothing here ties it to allOOStock or
     * to the other sellers.
     */
    private int winningSellerAvailableStock;
    /**
     * potentialPromotions and productOfferMsg share the PotentialPromotions type but are separate
     * fields under separate JSON keys, and either can be null independently.
     */
    private PotentialPromotions potentialPromotions;
    /**
     * Warranty entries are bare strings with no further structure.
     */
    private List<String> warranty = new ArrayList<>(0);
    private String winningSellerSpecialPrice;
    private String knowMoreEmail;
    private String knowMorePhoneNo;
    private List<Variant> variantOptions = new ArrayList<>(0);

    private PotentialPromotions productOfferMsg;
    /**
     * Defaults to false. Nothing in this class derives it from winningSellerAvailableStock or
     * otherSellers.
     */
    private boolean allOOStock;


    /**
     * favorite, expand and imageURL repeat same-named fields of Product, and type is an extra
     * string. Nothing in either class copies values between them.
     */
    private boolean favorite;
    private boolean expand;
    private String type;
    private String imageURL;



    // A+ content data


    @SerializedName("APlusContent")
    private APlusContent aPlusContent;

    public List<Specifications> getDeliveryModesATP() {
        return deliveryModesATP;
    }

    /**
     * Replaces the list outright. Passing null discards the empty default, so later reads through
     * the getter return null; the same holds for every list setter here.
     */
    public void setDeliveryModesATP(List<Specifications> deliveryModesATP) {
        this.deliveryModesATP = deliveryModesATP;
    }

    /**
     * Returns the block read from the JSON key "APlusContent". The annotation on the field is what
     * links that capitalised key, since default matching would look for "aPlusContent".
     */
    public APlusContent getAPlusContent() {
        return aPlusContent;
    }

    public void setAPlusContent(APlusContent aPlusContent) {
        this.aPlusContent = aPlusContent;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<GalleryImages> getGalleryImagesList() {
        return galleryImagesList;
    }

    public void setGalleryImagesList(List<GalleryImages> galleryImagesList) {
        this.galleryImagesList = galleryImagesList;
    }


    public String getIsCOD() {
        return isCOD;
    }

    public void setIsCOD(String isCOD) {
        this.isCOD = isCOD;
    }

    public String getIsEMIEligible() {
        return isEMIEligible;
    }

    public void setIsEMIEligible(String isEMIEligible) {
        this.isEMIEligible = isEMIEligible;
    }

    public String getIsOnlineExclusive() {
        return isOnlineExclusive;
    }

    public void setIsOnlineExclusive(String isOnlineExclusive) {
        this.isOnlineExclusive = isOnlineExclusive;
    }

    public String getIsProductNew() {
        return isProductNew;
    }

    public void setIsProductNew(String isProductNew) {
        this.isProductNew = isProductNew;
    }

    public List<KnowMoreItem> getKnowMore() {
        return knowMore;
    }

    public void setKnowMore(List<KnowMoreItem> knowMore) {
        this.knowMore = knowMore;
    }

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }


    public List<Classifications> getClassifications() {
        return classifications;
    }

    public void setClassifications(List<Classifications> classifications) {
        this.classifications = classifications;
    }

    public List<String> getWarranty() {
        return warranty;
    }

    public void setWarranty(List<String> warranty) {
        this.warranty = warranty;
    }

    public String getKnowMoreEmail() {
        return knowMoreEmail;
    }

    public void setKnowMoreEmail(String knowMoreEmail) {
        this.knowMoreEmail = knowMoreEmail;
    }

    public String getKnowMorePhoneNo() {
        return knowMorePhoneNo;
    }

    public void setKnowMorePhoneNo(String knowMorePhoneNo) {
        this.knowMorePhoneNo = knowMorePhoneNo;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductListingId() {
        return productListingId;
    }

    public void setProductListingId(String productListingId) {
        this.productListingId = productListingId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    /**
     * The lower-case s in these accessor names follows the field name, which is also the JSON key.
     */
    public String getSellerAssociationstatus() {
        return sellerAssociationstatus;
    }

    public void setSellerAssociationstatus(String sellerAssociationstatus) {
        this.sellerAssociationstatus = sellerAssociationstatus;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }


    public String getStyleNote() {
        return styleNote;
    }

    public void setStyleNote(String styleNote) {
        this.styleNote = styleNote;
    }

    /**
     * The mixed casing follows the field, so the JSON key is "totalreviewComments" exactly.
     */
    public int getTotalreviewComments() {
        return totalreviewComments;
    }

    public void setTotalreviewComments(int totalreviewComments) {
        this.totalreviewComments = totalreviewComments;
    }

    public List<Variant> getVariantOptions() {
        return variantOptions;
    }

    public void setVariantOptions(List<Variant> variantOptions) {
        this.variantOptions = variantOptions;
    }

    public int getWinningSellerAvailableStock() {
        return winningSellerAvailableStock;
    }

    public void setWinningSellerAvailableStock(int winningSellerAvailableStock) {
        this.winningSellerAvailableStock = winningSellerAvailableStock;
    }

    public String getWinningSellerMOP() {
        return winningSellerMOP;
    }

    public void setWinningSellerMOP(String winningSellerMOP) {
        this.winningSellerMOP = winningSellerMOP;
    }

    public String getWinningSellerName() {
        return winningSellerName;
    }

    public void setWinningSellerName(String winningSellerName) {
        this.winningSellerName = winningSellerName;
    }

    public String getWinningUssID() {
        return winningUssID;
    }

    public void setWinningUssID(String winningUssID) {
        this.winningUssID = winningUssID;
    }

    public String getWinningSellerSpecialPrice() {
        return winningSellerSpecialPrice;
    }

    public void setWinningSellerSpecialPrice(String winningSellerSpecialPrice) {
        this.winningSellerSpecialPrice = winningSellerSpecialPrice;
    }

    public PotentialPromotions getPotentialPromotions() {
        return potentialPromotions;
    }

    public void setPotentialPromotions(PotentialPromotions potentialPromotions) {
        this.potentialPromotions = potentialPromotions;
    }

    public List<OtherSellers> getOtherSellers() {
        return otherSellers;
    }

    public void setOtherSellers(List<OtherSellers> otherSellers) {
        this.otherSellers = otherSellers;
    }

    public List<EligibleDeliveryModes> getEligibleDeliveryModes() {
        return eligibleDeliveryModes;
    }

    public void setEligibleDeliveryModes(List<EligibleDeliveryModes> eligibleDeliveryModes) {
        this.eligibleDeliveryModes = eligibleDeliveryModes;
    }

    public String getLuxIndicator() {
        return luxIndicator;
    }


    public boolean isAllOOStock() {
        return allOOStock;
    }

    public void setAllOOStock(boolean allOOStock) {
        this.allOOStock = allOOStock;
    }

    public PotentialPromotions getProductOfferMsg() {
        return productOfferMsg;
    }

    public void setProductOfferMsg(PotentialPromotions productOfferMsg) {
        this.productOfferMsg = productOfferMsg;
    }


    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
