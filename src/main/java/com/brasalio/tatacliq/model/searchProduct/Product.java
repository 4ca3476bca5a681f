package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.GalleryImagesList;
import com.brasalio.tatacliq.model.MaxExchangeAmount;

import java.io.Serializable;
import java.util.List;

/** A product of a listing (search or category page). */
public class Product implements Serializable {

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("productname")
    private String productName;

    @Expose
    @SerializedName("brandname")
    private String brandname;

    @Expose
    @SerializedName("imageURL")
    private String imageURL;

    @Expose
    @SerializedName("price")
    private com.brasalio.tatacliq.model.Price price;

    @Expose
    @SerializedName("discountPercent")
    private String discountPercent;

    @Expose
    @SerializedName("averageRating")
    private float averageRating;

    @Expose
    @SerializedName("ratingCount")
    private int ratingCount;

    @Expose
    @SerializedName("variantCount")
    private String variantCount;

    @Expose
    @SerializedName("ussid")
    private String ussid;

    @Expose
    @SerializedName("productCategoryType")
    private String productCategoryType;

    @Expose
    @SerializedName("maxExchangeAmount")
    private MaxExchangeAmount maxExchangeAmount;

    @Expose
    @SerializedName("maxExchangeBumpUp")
    private MaxExchangeAmount maxExchangeBumpUp;

    @Expose
    @SerializedName("cumulativeStockLevel")
    private boolean cumulativeStockLevel;

    @Expose
    @SerializedName("swatchURL")
    private String swatchURL;

    @Expose
    @SerializedName("seasonTag")
    private String seasonTag;

    @Expose
    @SerializedName("plpAttrMap")
    private List<Classification2> plpAttrMap;

    @Expose
    @SerializedName("galleryImagesList")
    private List<GalleryImagesList> galleryImagesList;

    @Expose
    @SerializedName("showExchangeTag")
    private boolean showExchangeTag;

    @Expose
    @SerializedName("onlineExclusive")
    private boolean onlineExclusive;

    @Expose
    @SerializedName("offerExisting")
    private boolean offerExisting;

    @Expose
    @SerializedName("newProduct")
    private boolean newProduct;

    @Expose
    @SerializedName("exchangeOfferAvailable")
    private boolean exchangeOfferAvailable;

    @Expose
    @SerializedName("exchangeAvailable")
    private boolean exchangeAvailable;

    @Expose
    @SerializedName("offerData")
    private OfferData offerData;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getImageURL() {
        return imageURL;
    }

    public com.brasalio.tatacliq.model.Price getPrice() {
        return price;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getVariantCount() {
        return variantCount;
    }

    public String getUssid() {
        return ussid;
    }

    public String getProductCategoryType() {
        return productCategoryType;
    }

    public MaxExchangeAmount getMaxExchangeAmount() {
        return maxExchangeAmount;
    }

    public MaxExchangeAmount getMaxExchangeBumpUp() {
        return maxExchangeBumpUp;
    }

    public boolean isCumulativeStockLevel() {
        return cumulativeStockLevel;
    }

    public String getSwatchURL() {
        return swatchURL;
    }

    public String getSeasonTag() {
        return seasonTag;
    }

    public List<Classification2> getPlpAttrMap() {
        return plpAttrMap;
    }

    public List<GalleryImagesList> getGalleryImagesList() {
        return galleryImagesList;
    }

    public boolean isShowExchangeTag() {
        return showExchangeTag;
    }

    public boolean isOnlineExclusive() {
        return onlineExclusive;
    }

    public boolean isOfferExisting() {
        return offerExisting;
    }

    public boolean isNewProduct() {
        return newProduct;
    }

    public boolean isExchangeOfferAvailable() {
        return exchangeOfferAvailable;
    }

    public boolean isExchangeAvailable() {
        return exchangeAvailable;
    }

    public OfferData getOfferData() {
        return offerData;
    }
}
