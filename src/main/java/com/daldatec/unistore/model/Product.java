/*
 * Holds one product entry as parsed from JSON and passed between components as a Serializable
 * object. The two prices are nested ProductPrice objects, the tags are a nested ProductTag, and
 * the gallery images are a list. Everything else is a flat string or boolean. Only productName has
 * an explicit JSON key, so under Gson's default naming every other field matches a key spelled
 * exactly like its Java name, and renaming a field changes what it reads. No setter checks or
 * converts its input, and no field is derived from another.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    /**
     * Filled from the JSON key "productname" with a lower-case n, which the field name productName
     * would not match. Without this annotation the name would stay null after parsing.
     */
    @SerializedName("productname")
    private String productName;
    private String imageURL;
    /**
     * sellingPrice and mrpPrice each carry a number plus its display text. They are separate
     * objects, and nothing here checks how one relates to the other.
     */
    private ProductPrice sellingPrice;
    private ProductPrice mrpPrice;
    /**
     * rating and discountPercent stay as strings, so any arithmetic on them needs parsing by the
     * caller, which must cope with null or non-numeric text.
     */
    private String rating;
    private String discountPercent;
    private String productId;
    private String leastSizeProduct;
    private boolean expand;
    private boolean inStockFlag;
    private boolean favorite;
    /**
     * The field keeps its "is" prefix while the accessors are isOfferExisting and
     * setOfferExisting. Under default naming the JSON key is therefore "isOfferExisting", not
     * "offerExisting".
     */
    private boolean isOfferExisting;
    /**
     * Despite the name this is a boolean flag, not a count, and it defaults to false when never
     * set.
     */
    private boolean cumulativeStockLevel;
    private String brandname;

    private ProductTag productTag;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isExpand() {
        return expand;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ProductPrice getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(ProductPrice sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public ProductPrice getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(ProductPrice mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;

    }







    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String url) {
        this.imageURL = url;

    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public boolean isCumulativeStockLevel() {
        return cumulativeStockLevel;
    }

    public void setCumulativeStockLevel(boolean cumulativeStockLevel) {
        this.cumulativeStockLevel = cumulativeStockLevel;
    }

    public boolean isInStockFlag() {
        return inStockFlag;
    }

    public void setInStockFlag(boolean inStockFlag) {
        this.inStockFlag = inStockFlag;
    }

    public boolean isOfferExisting() {
        return isOfferExisting;
    }

    public void setOfferExisting(boolean offerExisting) {
        isOfferExisting = offerExisting;
    }

    public ProductTag getProductTag() {
        return productTag;
    }

    public void setProductTag(ProductTag productTag) {
        this.productTag = productTag;
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing Product. Both flags default
     * to false until set.
     */
    public class ProductTag implements Serializable {

        private boolean onlineExclusive;
        private boolean newProduct;

        public boolean isOnlineExclusive() {
            return onlineExclusive;
        }

        public void setOnlineExclusive(boolean onlineExclusive) {
            this.onlineExclusive = onlineExclusive;
        }

        public boolean isNewProduct() {
            return newProduct;
        }

        public void setNewProduct(boolean newProduct) {
            this.newProduct = newProduct;
        }
    }

    /**
     * Declared after the nested class but handled like any other field. It has no initializer, so
     * it is null until set, unlike the lists in ProductDetail.
     */
    private List<GalleryImages> galleryImagesList;

    public List<GalleryImages> getGalleryImagesList() {
        return galleryImagesList;
    }

    public void setGalleryImagesList(List<GalleryImages> galleryImagesList) {
        this.galleryImagesList = galleryImagesList;
    }


    public String getLeastSizeProduct() {
        return leastSizeProduct;
    }

    public void setLeastSizeProduct(String leastSizeProduct) {
        this.leastSizeProduct = leastSizeProduct;
    }
}
