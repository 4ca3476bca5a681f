package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfoData extends BaseResponse {

    /**
     * Accepts any of the keys imageUrl, image_url or imageURL for this field.
     */
    @Expose
    @SerializedName(alternate = {"image_url", "imageURL"}, value = "imageUrl")
    private String imageURL;

    @Expose
    @SerializedName("mrp")
    private String mrp;

    @Expose
    @SerializedName("productListingId")
    private String productListingId;

    @Expose
    @SerializedName("productName")
    private String productName;

    @Expose
    @SerializedName("sharedText")
    private String sharedText;

    @Expose
    @SerializedName("winningSellerMOP")
    private String winningSellerMOP;

    @Expose
    @SerializedName("winningSellerSpecialPrice")
    private String winningSellerSpecialPrice;

    @Expose
    @SerializedName("winningUssID")
    private String winningUssID;

    @SerializedName("discount")
    private int discount;

    public int getDiscount() {
        if (!TextUtils.isEmpty(getMrp()) && !getMrp().equals(getSellingPrice())) {
            discount = (int) ((Float.parseFloat(getMrp().replace("\u20b9", "")) -
                    Float.parseFloat(getSellingPrice().replace("\u20b9", ""))) /
                    Float.parseFloat(getMrp().replace("\u20b9", "")) * 100);
        }
        return discount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMrp() {
        return mrp;
    }

    public String getProductListingId() {
        return productListingId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The special price is returned only when both it and the MOP are non-empty and differ.
     * Otherwise the MOP is returned if present, then the MRP, else "". For example, special "700"
     * with MOP "800" gives "700"; special "700" with MOP "700" gives "700" via the MOP; and
     * special "700" with no MOP falls through to the MRP.
     */
    public String getSellingPrice() {
        if (!TextUtils.isEmpty(winningSellerSpecialPrice) && !TextUtils.isEmpty(getWinningSellerMOP()) && !winningSellerSpecialPrice.equals(getWinningSellerMOP())) {
            return winningSellerSpecialPrice;
        } else {
            if (!TextUtils.isEmpty(getWinningSellerMOP())) return getWinningSellerMOP();
            if (!TextUtils.isEmpty(getMrp())) return getMrp();
        }
        return "";
    }

    public String getSharedText() {
        return sharedText;
    }

    public String getWinningSellerMOP() {
        return winningSellerMOP;
    }

    /**
     * Drops everything from the first dot: "699.50" becomes "699", while "699" and null come back
     * unchanged. getSellingPrice reads the raw field instead, so it keeps the decimals.
     */
    public String getWinningSellerSpecialPrice() {
        String specialPrice = winningSellerSpecialPrice;
        if (!TextUtils.isEmpty(specialPrice) && specialPrice.contains(".")) {
            specialPrice = specialPrice.split("\\.")[0];
        }
        return specialPrice;
    }

    public String getWinningUssID() {
        return winningUssID;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setProductListingId(String productListingId) {
        this.productListingId = productListingId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public void setWinningSellerMOP(String winningSellerMOP) {
        this.winningSellerMOP = winningSellerMOP;
    }

    public void setWinningSellerSpecialPrice(String winningSellerSpecialPrice) {
        this.winningSellerSpecialPrice = winningSellerSpecialPrice;
    }

    public void setWinningUssID(String winningUssID) {
        this.winningUssID = winningUssID;
    }

}
