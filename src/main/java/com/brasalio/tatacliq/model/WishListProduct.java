package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product of the customer's wishlist, as the wishlist service sends it: the seller's listing
 * (USSID), prices, stock, the chosen size and, for a product bought with an exchange, the exchange
 * quote.
 */
public class WishListProduct implements Serializable {
    @SerializedName("USSID")
    @Expose
    private String ussid;
    @SerializedName("availableStock")
    @Expose
    private int availableStock;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("isSizeOrLength")
    @Expose
    private String isSizeOrLength;
    @SerializedName("mop")
    @Expose
    private ProductPrice mop;
    @SerializedName("mrp")
    @Expose
    private ProductPrice mrp;
    @SerializedName("specialPrice")
    @Expose
    private ProductPrice specialPrice;
    @SerializedName("productBrand")
    @Expose
    private String productBrand;
    @SerializedName("productCategoryId")
    @Expose
    private String productCategoryId;
    @SerializedName("productcode")
    @Expose
    private String productCode;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("rootCategory")
    @Expose
    private String rootCategory;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("date")
    @Expose
    private String wishListDate;
    @SerializedName("exchangeDetails")
    @Expose
    private ExchangeDetailsCart exchangeDetails;

    public String getUssid() {
        return ussid;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public String getColor() {
        return color;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getIsSizeOrLength() {
        return isSizeOrLength;
    }

    public ProductPrice getMop() {
        return mop;
    }

    public ProductPrice getMrp() {
        return mrp;
    }

    public ProductPrice getSpecialPrice() {
        return specialPrice;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public String getSize() {
        return size;
    }

    public ExchangeDetailsCart getExchangeDetails() {
        return exchangeDetails;
    }

    /** When the product was added, as the service writes it (yyyy-MM-dd'T'HH:mm:ss sorts by time). */
    public String getWishListDate() {
        return wishListDate;
    }
}
