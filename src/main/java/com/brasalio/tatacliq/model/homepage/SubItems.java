/*
 * Gson model for one item on the home page or in a wishlist, such as a banner or a product tile,
 * holding its links, texts and price strings. Most fields map one JSON key each. The getters
 * derive display values from the raw prices: getSellingPrice picks one price string, and
 * getDiscount turns the MRP and that selling price into a whole percentage. getDiscount2 computes
 * the same percentage from the ProductPrice objects. Both write their result into the shared
 * discount field and return it.
 */
package com.brasalio.tatacliq.model.homepage;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.io.Serializable;

public class SubItems implements Serializable {

  @SerializedName("description")
  @Expose
  private String description;
  /**
   * Reads whichever of the three key spellings the payload uses, so differently named feeds fill
   * the same field.
   */
  @SerializedName(value = "imageUrl", alternate = {"image_url", "imageURL"})
  @Expose
  private String imageURL;
  @SerializedName(value = "webURL")
  @Expose
  private String webURL;
  @SerializedName("appURL")
  @Expose
  private String appURL;
  @SerializedName("type")
  @Expose
  private String type;
  @SerializedName("subTitle")
  @Expose
  private String subtitle;
  @SerializedName("discountText")
  @Expose
  private String discountText;
  @SerializedName("productListingId")
  @Expose
  private String productListingId;
  @SerializedName("sharedText")
  @Expose
  private String sharedText;
  @SerializedName("title")
  @Expose
  private String title;
  @Expose
  private String webURLLuxHeroBanner;
  @Expose
  private String imageURLLuxHeroBanner;

  @SerializedName("productName")
  @Expose
  private String productName;

  @SerializedName("winningSellerSpecialPrice")
  @Expose
  private String winningSellerSpecialPrice;

  @SerializedName("winningSellerMOP")
  @Expose
  private String winningSellerMOP;

  @SerializedName("mrp")
  @Expose
  private String mrp;

  @SerializedName("mrpPrice")
  @Expose
  private ProductPrice mrpPrice;

  @SerializedName("discountedPrice")
  @Expose
  private ProductPrice discountedPrice;

  @SerializedName("winningUssID")
  @Expose
  private String winningUssID;

  @SerializedName("prdId")
  @Expose
  private String prdId;

  @SerializedName("brandLogo")
  @Expose
  private String brandLogo;
  @SerializedName("hexCode")
  @Expose
  private String hexCode;
  @SerializedName("discount")
  private int discount;

  @SerializedName("btnText")
  @Expose
  private String btnText;

  public String getAppURL() {
    return appURL;
  }

  public String getBrandLogo() {
    return brandLogo;
  }

  public String getBtnText() {
    return btnText;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Computes the percentage from the MRP and selling-price strings, truncating toward zero. For
   * example, MRP "₹1000" and selling price "₹750" give (1000 - 750) / 1000 * 100 = 25. If mrp is
   * empty or equals the selling price, nothing is computed and the last stored discount is
   * returned. A string that is not a number once "₹" is removed makes Float.parseFloat throw
   * NumberFormatException.
   */
  public int getDiscount() {
    if (!TextUtils.isEmpty(mrp) && !mrp.equals(getSellingPrice())) {
      discount = (int) (((Float.parseFloat(getMrp().replace("₹", "")) - Float.parseFloat(getSellingPrice().replace("₹", ""))) / Float.parseFloat(getMrp().replace("₹", ""))) * 100);
    }
    return discount;
  }

  /**
   * Computes the same percentage from the ProductPrice doubles, so MRP 1000.0 and discounted 750.0
   * give 25. If any value is null or the two are equal, the discount already stored is returned.
   * Because it shares that field with getDiscount, calling one can change what the other returns.
   */
  public int getDiscount2() {
    if (mrpPrice != null && mrpPrice.getDoubleValue() != null
        && discountedPrice != null && discountedPrice.getDoubleValue() != null) {
      if (!mrpPrice.getDoubleValue().equals(discountedPrice.getDoubleValue())) {
        discount = (int) (((mrpPrice.getDoubleValue() - discountedPrice.getDoubleValue()) / mrpPrice.getDoubleValue()) * 100);
      }
    }
    return discount;
  }

  public String getDiscountText() {
    return discountText;
  }

  public ProductPrice getDiscountedPrice() {
    return discountedPrice;
  }

  public String getHexCode() {
    return hexCode;
  }

  public String getImageURL() {
    // Null and empty both come back as "", so callers can pass the result on without a null check.
    return !TextUtils.isEmpty(imageURL) ? imageURL : "";
  }

  public String getImageURLLuxHeroBanner() {
    return imageURLLuxHeroBanner;
  }

  public String getMrp() {
    return mrp;
  }

  public ProductPrice getMrpPrice() {
    return mrpPrice;
  }

  public String getPrdId() {
    return prdId;
  }

  public String getProductListingId() {
    return productListingId;
  }

  public String getProductName() {
    return productName;
  }

  /**
   * Picks the price in a fixed order. The special price wins only when both it and the MOP are set
   * and differ: "₹799" against "₹999" gives "₹799", while "₹999" for both gives the MOP. After
   * that comes the MOP, then mrp, then "". It reads the raw special-price field, so decimals kept
   * here are not cut as they are in getWinningSellerSpecialPrice.
   */
  public String getSellingPrice() {
    if (!TextUtils.isEmpty(winningSellerSpecialPrice) && !TextUtils.isEmpty(winningSellerMOP) && !winningSellerSpecialPrice.equals(winningSellerMOP)) {
      return winningSellerSpecialPrice;
    } else if (!TextUtils.isEmpty(winningSellerMOP)) {
      return winningSellerMOP;
    } else if (!TextUtils.isEmpty(mrp)) {
      return mrp;
    } else {
      return "";
    }
  }

  public String getSharedText() {
    return sharedText;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getWebURL() {
    return webURL;
  }

  public String getWebURLLuxHeroBanner() {
    return webURLLuxHeroBanner;
  }

  public String getWinningSellerMOP() {
    return winningSellerMOP;
  }

  public String getWinningSellerSpecialPrice() {
    // Drops everything from the first dot, so "799.50" becomes "799". The dot is escaped because
    // split takes a regular expression.
    if (!TextUtils.isEmpty(winningSellerSpecialPrice) && winningSellerSpecialPrice.contains(".")) {
      return winningSellerSpecialPrice.split("\\.")[0];
    } else {
      return winningSellerSpecialPrice;
    }
  }

  public String getWinningUssID() {
    return winningUssID;
  }

  public void setAppURL(String appURL) {
    this.appURL = appURL;
  }

  public void setBrandLogo(String brandLogo) {
    this.brandLogo = brandLogo;
  }

  public void setBtnText(String btnText) {
    this.btnText = btnText;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDiscountText(String discountText) {
    this.discountText = discountText;
  }

  public void setDiscountedPrice(ProductPrice discountedPrice) {
    this.discountedPrice = discountedPrice;
  }

  public void setHexCode(String hexCode) {
    this.hexCode = hexCode;
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public void setImageURLLuxHeroBanner(String imageURLLuxHeroBanner) {
    this.imageURLLuxHeroBanner = imageURLLuxHeroBanner;
  }

  public void setMrp(String mrp) {
    this.mrp = mrp;
  }

  public void setMrpPrice(ProductPrice mrpPrice) {
    this.mrpPrice = mrpPrice;
  }

  public void setPrdId(String prdId) {
    this.prdId = prdId;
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

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setWebURL(String webURL) {
    this.webURL = webURL;
  }

  public void setWebURLLuxHeroBanner(String webURLLuxHeroBanner) {
    this.webURLLuxHeroBanner = webURLLuxHeroBanner;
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
