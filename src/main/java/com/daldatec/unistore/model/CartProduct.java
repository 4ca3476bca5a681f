/*
 * Describes one cart entry: product and seller identifiers, price strings, discount texts,
 * selected and eligible delivery modes, and store details, all mapped by Gson. Besides its
 * accessors, three helpers derive display text. getAttributeString joins colour and size, while
 * getDisplayMrp and getDisplaySellingPrice choose which of price, offerPrice and cartLevelDiscount
 * to show. Prices stay strings throughout, so every comparison here is on text, not on amounts.
 */
package com.daldatec.unistore.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartProduct implements Serializable {

    /**
     * Read from the lowercase JSON key "productcode".
     */
    @SerializedName(value = "productcode")
    private String productCode;
    private String color;
    private String cartLevelDiscount;
    @SerializedName(value = "offerPrice")
    @Expose
    private String offerPrice;
    /**
     * Defaults to 0 when the JSON has no value for it.
     */
    private int entryNumber;
    private String price;
    private List<DeliveryMode> elligibleDeliveryMode;
    /**
     * This class has no setter for it, so it gets its value through deserialization and is read
     * through getValidDeliveryModeAtPincode.
     */
    private List<DeliveryMode> elligibleDeliveryModeAtPincode;
    private String productLevelDiscDesc;
    private String productName;
    private String qtySelectedByUser;
    private String cartLevelDiscDesc;
    private String sellerName;
    private String sellerId;
    private String productBrand;
    private boolean cartIsPercentage;
    private String cartPercentagePromotion;
    private String productCategoryId;
    private ArrayList<String> associatedBaseProducts;
    private String rootCategory;
    private String imageURL;
    private String size;
    /**
     * Set independently of the eligible mode lists, and nothing here checks that it belongs to
     * either of them.
     */
    private DeliveryMode selectedDeliveryMode;
    private StoreDetails storeDetails;
    /**
     * Read from the uppercase key "USSID".
     */
    @SerializedName(value = "USSID")
    private String ussid;
    /**
     * Kept as a string, not a boolean.
     */
    private String isGiveAway;

    public String getIsGiveAway() {
        return isGiveAway;
    }

    public void setIsGiveAway(String isGiveAway) {
        this.isGiveAway = isGiveAway;
    }

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public boolean isCartIsPercentage() {
        return cartIsPercentage;
    }

    public void setCartIsPercentage(boolean cartIsPercentage) {
        this.cartIsPercentage = cartIsPercentage;
    }

    public String getCartLevelDiscDesc() {
        return cartLevelDiscDesc;
    }

    public void setCartLevelDiscDesc(String cartLevelDiscDesc) {
        this.cartLevelDiscDesc = cartLevelDiscDesc;
    }

    public String getCartLevelDiscount() {
        return cartLevelDiscount;
    }

    public void setCartLevelDiscount(String cartLevelDiscount) {
        this.cartLevelDiscount = cartLevelDiscount;
    }

    public String getCartPercentagePromotion() {
        return cartPercentagePromotion;
    }

    public void setCartPercentagePromotion(String cartPercentagePromotion) {
        this.cartPercentagePromotion = cartPercentagePromotion;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(int entryNumber) {
        this.entryNumber = entryNumber;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductLevelDiscDesc() {
        return productLevelDiscDesc;
    }

    public void setProductLevelDiscDesc(String productLevelDiscDesc) {
        this.productLevelDiscDesc = productLevelDiscDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;

    }

    public String getQtySelectedByUser() {
        return qtySelectedByUser;
    }

    public void setQtySelectedByUser(String qtySelectedByUser) {
        this.qtySelectedByUser = qtySelectedByUser;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this entry.
     */
    public ArrayList<String> getAssociatedBaseProducts() {
        return associatedBaseProducts;
    }

    public void setAssociatedBaseProducts(ArrayList<String> associatedBaseProducts) {
        this.associatedBaseProducts = associatedBaseProducts;
    }


    public String getAttributeString() {
        // Joins colour and size with ", " only when both are present: colour "Red" with size "M"
        // gives "Red, M", size "M" alone gives "M", and neither gives an empty string.
        StringBuilder attribute = new StringBuilder("");
        boolean hasVariable = false;
        // TextUtils.isEmpty treats null and "" alike, so either one skips that part.
        if (!TextUtils.isEmpty(getColor())) {
            attribute.append(getColor());
            hasVariable = true;
        }
        if (!TextUtils.isEmpty(getSize())) {
            if (hasVariable) {
                attribute.append(", ");
            }
            attribute.append(getSize());
        }
        return attribute.toString();
    }


    public DeliveryMode getSelectedDeliveryMode() {
        return selectedDeliveryMode;
    }

    public void setSelectedDeliveryMode(DeliveryMode selectedDeliveryMode) {
        this.selectedDeliveryMode = selectedDeliveryMode;
    }

    public List<DeliveryMode> getElligibleDeliveryMode() {
        return elligibleDeliveryMode;
    }

    public void setElligibleDeliveryMode(List<DeliveryMode> elligibleDeliveryMode) {
        this.elligibleDeliveryMode = elligibleDeliveryMode;
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    /**
     * The getter name differs from the field it returns, elligibleDeliveryModeAtPincode, which may
     * be null.
     */
    public List<DeliveryMode> getValidDeliveryModeAtPincode() {
        return elligibleDeliveryModeAtPincode;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getDisplayMrp() {
        // The MRP is returned only when a distinct offer price exists. With price "999" and
        // offerPrice "799" it returns "999"; a null offerPrice, or one equal to price, returns
        // null.
        if (offerPrice != null && !offerPrice.equals(price)) {
            return price;
        } else {
            return null;
        }
    }

    public String getDisplaySellingPrice() {
        // A non-empty cartLevelDiscount takes precedence over both prices.
        if (!TextUtils.isEmpty(cartLevelDiscount)) {
            return cartLevelDiscount;
        } else if (offerPrice != null && offerPrice != price) {
            return offerPrice;
        } else {
            return price;
        }
    }
}
