/*
 * Carries one suggested item of a bundle: seller, price, rating, image and text fields that Gson
 * fills from the JSON keys named in the annotations, plus a selection flag that other code can
 * toggle through getSelected and setSelected. Being Serializable, an instance can be passed whole
 * through Java serialization, which succeeds only if the MaxExchangeAmount objects it holds are
 * serializable too. The class has no logic of its own; every field has just a plain getter and
 * setter.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BundleProducts implements Serializable {

    @SerializedName("recommendationType")
    @Expose
    private String recommendationType;
    @SerializedName("slot")
    @Expose
    private String slot;
    /**
     * Stock is kept as text; Gson's string adapter also accepts a bare JSON number here, so 5 and
     * "5" both arrive as the string "5", and callers must parse it before comparing.
     */
    @SerializedName("winningSellerAvailableStock")
    @Expose
    private String winningSellerAvailableStock;
    @SerializedName("winningUssID")
    @Expose
    private String winningUssID;
    @SerializedName("productListingId")
    @Expose
    private String productListingId;
    /**
     * Ratings and review counts in this class are strings too, so an absent key gives null rather
     * than 0.
     */
    @SerializedName("averageRating")
    @Expose
    private String averageRating;
    /**
     * Primitive int: a missing key or a JSON null leaves 0, so a zero here cannot be told apart
     * from no discount sent.
     */
    @SerializedName("discount")
    @Expose
    private int discount;
    /**
     * Both price fields share the MaxExchangeAmount type; either is null when its key is missing.
     */
    @SerializedName("winningSellerPrice")
    @Expose
    private MaxExchangeAmount winningSellerPrice;
    @SerializedName("mrpPrice")
    @Expose
    private MaxExchangeAmount mrpPrice;
    /**
     * Unlike discount above, this is held as a string and gets no numeric parsing.
     */
    @SerializedName("bundlingDiscount")
    @Expose
    private String bundlingDiscount;
    /**
     * Wrapper Boolean: null when the key is absent, so unboxing it in a condition throws
     * NullPointerException; Boolean.TRUE.equals avoids that.
     */
    @SerializedName("isdigitalProduct")
    @Expose
    private Boolean isdigitalProduct;
    @SerializedName("tulBrandingBadge")
    @Expose
    private String tulBrandingBadge;
    @SerializedName("buyingTips")
    @Expose
    private String buyingTips;
    @SerializedName("winningSellerID")
    @Expose
    private String winningSellerID;
    @SerializedName("tncPageUrl")
    @Expose
    private String tncPageUrl;
    @SerializedName("winningSellerName")
    @Expose
    private String winningSellerName;
    @SerializedName("rootCategory")
    @Expose
    private String rootCategory;
    @SerializedName("numberOfReviews")
    @Expose
    private String numberOfReviews;
    /**
     * Also a wrapper, so it has three states: true, false, or null when the response omits it.
     */
    @SerializedName("defaultSelected")
    @Expose
    private Boolean defaultSelected;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("ratingCount")
    @Expose
    private String ratingCount;
    /**
     * Primitive boolean, so an absent key reads as false rather than null.
     */
    @SerializedName("clickable")
    @Expose
    private boolean clickable;

    /**
     * The initializer runs because Gson builds this class through its implicit no-argument
     * constructor, so items start unselected when the JSON lacks the key; a value that is present,
     * including an explicit null, replaces it.
     */
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected = false;


    public String getAverageRating() {
        return averageRating;
    }

    public String getBundlingDiscount() {
        return bundlingDiscount;
    }

    public String getBuyingTips() {
        return buyingTips;
    }

    public Boolean getDefaultSelected() {
        return defaultSelected;
    }

    public int getDiscount() {
        return discount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Boolean getIsdigitalProduct() {
        return isdigitalProduct;
    }

    public MaxExchangeAmount getMrpPrice() {
        return mrpPrice;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductListingId() {
        return productListingId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public String getRecommendationType() {
        return recommendationType;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    /**
     * Bean-style name without the is prefix, for the isSelected field; it returns the wrapper
     * itself, which may be null as noted at the field.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public String getSlot() {
        return slot;
    }

    public String getTncPageUrl() {
        return tncPageUrl;
    }

    public String getTulBrandingBadge() {
        return tulBrandingBadge;
    }

    public String getWinningSellerAvailableStock() {
        return winningSellerAvailableStock;
    }

    public String getWinningSellerID() {
        return winningSellerID;
    }

    public String getWinningSellerName() {
        return winningSellerName;
    }

    public MaxExchangeAmount getWinningSellerPrice() {
        return winningSellerPrice;
    }

    public String getWinningUssID() {
        return winningUssID;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public void setBundlingDiscount(String bundlingDiscount) {
        this.bundlingDiscount = bundlingDiscount;
    }

    public void setBuyingTips(String buyingTips) {
        this.buyingTips = buyingTips;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDefaultSelected(Boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    /**
     * Takes any int unchecked, so negatives or values above 100 are stored as given.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsdigitalProduct(Boolean isdigitalProduct) {
        this.isdigitalProduct = isdigitalProduct;
    }

    public void setMrpPrice(MaxExchangeAmount mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductListingId(String productListingId) {
        this.productListingId = productListingId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRecommendationType(String recommendationType) {
        this.recommendationType = recommendationType;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    /**
     * Assigns without this because the parameter name differs from the field; passing null makes
     * getSelected return null.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setTncPageUrl(String tncPageUrl) {
        this.tncPageUrl = tncPageUrl;
    }

    public void setTulBrandingBadge(String tulBrandingBadge) {
        this.tulBrandingBadge = tulBrandingBadge;
    }

    public void setWinningSellerAvailableStock(String winningSellerAvailableStock) {
        this.winningSellerAvailableStock = winningSellerAvailableStock;
    }

    public void setWinningSellerID(String winningSellerID) {
        this.winningSellerID = winningSellerID;
    }

    public void setWinningSellerName(String winningSellerName) {
        this.winningSellerName = winningSellerName;
    }

    public void setWinningSellerPrice(MaxExchangeAmount winningSellerPrice) {
        this.winningSellerPrice = winningSellerPrice;
    }

    public void setWinningUssID(String winningUssID) {
        this.winningUssID = winningUssID;
    }
}
