/*
 * Holds one cart entry parsed by Gson from cart JSON, plus a few fields set only in code, and
 * turns raw fields into display values. The colour and size getters hide placeholder values so
 * getAttributeString can join them. The price getters choose which of price and offerPrice to show
 * as MRP and as selling price. getDeliveryModesForPincodeAndQuantity joins the eligible delivery
 * modes with the pincode serviceability response, filtered by the selected quantity, and raises
 * maxQuantityAvailable as a side effect. Two inner classes hold bundled item ids and an exchange
 * cancel message.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable, so every field type stored here, including the nested models and inner
 * classes, must also be serializable for Java serialization of a CartProduct to succeed.
 */
public class CartProduct implements Serializable {


    /**
     * Not bound to any JSON key: it starts false and changes only through setExpanded.
     */
    private boolean expanded;

    @Expose
    @SerializedName("associatedBaseProducts")
    private List<String> associatedBaseProducts;
    private BundleProducts bundleProduct;
    @Expose
    @SerializedName("bundledDigitalItems")
    private ArrayList<CartProduct> bundledDigitalItems;
    /**
     * Holds the bundledAssociatedItems array, and the field shares its capitalised name with the
     * inner BundledItem type it lists.
     */
    @Expose
    @SerializedName("bundledAssociatedItems")
    private ArrayList<BundledItem> BundledItem;
    @SerializedName("bundledItemList")
    private CartProduct bundledItemList;
    @Expose
    @SerializedName("bundlingSuggestionAvailable")
    private boolean bundlingSuggestionAvailable;
    @Expose
    @SerializedName("cartLevelDiscount")
    private String cartLevelDiscount;
    /**
     * Starts as an empty list, and Gson keeps this when the key is absent because the class has a
     * no-argument constructor, so the category getters then see no entries rather than null.
     */
    @Expose
    @SerializedName("categoryHierarchy")
    private List<CategoryHierarchy> categoryHierarchy = new ArrayList(0);
    @Expose
    @SerializedName("categoryL4Code")
    private String categoryL4Code;
    @Expose
    @SerializedName("color")
    private String color;
    /**
     * Stays false when the JSON has no clickable key.
     */
    @Expose
    @SerializedName("clickable")
    private boolean clickable = false;
    @Expose
    @SerializedName("comboDiscount")
    private String comboDiscount;
    @Expose
    @SerializedName("comboDiscountAppliedQuantity")
    private String comboDiscountAppliedQuantity;
    @Expose
    @SerializedName("comboDiscountWith")
    private String comboDiscountWith;
    /**
     * Read from the key elligibleDeliveryMode; getDeliveryModesForPincodeAndQuantity indexes these
     * modes by code and returns the same objects after setting their type, cut-off time and date.
     */
    @Expose
    @SerializedName("elligibleDeliveryMode")
    private List<DeliveryMode> eligibleDeliveryModes = null;
    @Expose
    @SerializedName("entryNumber")
    private String entryNumber;
    @Expose
    @SerializedName("exchangeDetails")
    private VerifyIMEI exchangeDetails;
    @Expose
    @SerializedName("exchangeId")
    private String exchangeId;
    @Expose
    @SerializedName("exchangeInfo")
    private ExchangeInfo exchangeInfo;
    @Expose
    @SerializedName("fullfillmentType")
    private String fullfillmentType;
    @Expose
    @SerializedName("gstinvoicingAvailable")
    private boolean gstinvoicingAvailable;
    @Expose
    @SerializedName("imageURL")
    private String imageURL;
    @Expose
    @SerializedName("isDigitalBundled")
    private boolean isDigitalBundled;
    @Expose
    @SerializedName("isGiveAway")
    private String isGiveAway;
    @Expose
    @SerializedName("isLuxury")
    private String isLuxury;
    @Expose
    @SerializedName("isOutOfStock")
    private boolean isOutOfStock;
    @SerializedName("isSizeOrLength")
    private String isSizeOrLength;
    @Expose
    @SerializedName("maxQuantityAllowed")
    private String maxQuantityAllowed;
    /**
     * Set from JSON, then raised in place by getDeliveryModesForPincodeAndQuantity to the highest
     * pincode inventory it reads, so its value depends on whether that method has run.
     */
    @Expose
    @SerializedName("maxQuantityAvailable")
    private int maxQuantityAvailable;
    @Expose
    @SerializedName("offerPrice")
    private String offerPrice;
    /**
     * Pincode serviceability data; while it is null, the delivery mode method returns an empty
     * list.
     */
    @Expose
    @SerializedName("pinCodeResponse")
    private PinCodeResponse pinCodeResponse;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("priceValue")
    private PriceValue priceValue;
    @Expose
    @SerializedName("productBrand")
    private String productBrand;
    @Expose
    @SerializedName("productBrandCode")
    private String productBrandCode;
    @Expose
    @SerializedName("productCategoryId")
    private String productCategoryId;
    @Expose
    @SerializedName("productcode")
    private String productCode;
    @Expose
    @SerializedName("productLevelDiscount")
    private Integer productLevelDiscount;
    @Expose
    @SerializedName("productName")
    private String productName;
    /**
     * Kept as a string, but the delivery mode method parses it with Integer.parseInt once per
     * valid mode, so at that point it must hold a plain integer such as "2".
     */
    @Expose
    @SerializedName("qtySelectedByUser")
    private String qtySelectedByUser;
    @Expose
    @SerializedName("rootCategory")
    private String rootCategory;
    /**
     * Not annotated and separate from selectedDeliveryModeCode, which comes from JSON; in code it
     * is set only through setSelectedDeliveryMode.
     */
    private DeliveryMode selectedDeliveryMode;
    @Expose
    @SerializedName("selectedDeliveryModeCode")
    private String selectedDeliveryModeCode;
    @Expose
    @SerializedName("selectedStoreCNC")
    private String selectedStoreCNC;
    @Expose
    @SerializedName("sellerId")
    private String sellerId;
    @Expose
    @SerializedName("sellerName")
    private String sellerName;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("storeDetails")
    private StoreDetails storeDetails;
    @Expose
    @SerializedName("USSID")
    private String ussid;


    public List<String> getAssociatedBaseProducts() {
        return associatedBaseProducts;
    }


    /**
     * Joins colour and size with ", ", using the filtered getters so placeholder values drop out:
     * colour "Red" with size "M" gives "Red, M", colour "No Color" with size "M" gives "M", and
     * both missing gives "".
     */
    public String getAttributeString() {
        String attributeString = "";

        boolean isColor = false;
        if (TextUtils.isEmpty(getColor())) {
            isColor = false;
        } else {
            attributeString = attributeString + getColor();
            isColor = true;
        }


        // getSize can return null; TextUtils.isEmpty treats null as empty, so a null size adds
        // nothing.
        if (TextUtils.isEmpty(getSize())) {
        } else {
            if (isColor) {
                attributeString = attributeString + ", ";
            }
            attributeString = attributeString + getSize();
        }
        return attributeString;
    }


    public BundleProducts getBundleProduct() {
        return this.bundleProduct;
    }

    public ArrayList<CartProduct> getBundledDigitalItems() {
        return this.bundledDigitalItems;
    }

    public ArrayList<BundledItem> getBundledItem() {
        return this.BundledItem;
    }

    public CartProduct getBundledItemList() {
        return this.bundledItemList;
    }


    public String getCartLevelDiscount() {
        return this.cartLevelDiscount;
    }


    public List<CategoryHierarchy> getCategoryHierarchy() {
        return this.categoryHierarchy;
    }

    /**
     * Category id of the first hierarchy entry, or "" when GeneralUtils.isNullOrEmpty reports the
     * list as null or empty.
     */
    public String getCategoryHierarchy1() {
        return GeneralUtils.isNullOrEmpty(this.categoryHierarchy) ? "" : ((CategoryHierarchy) this.categoryHierarchy.get(0)).getCategoryId();
    }

    /**
     * Reads index 1 only after both the emptiness check and GeneralUtils.isLessThan(1, size) allow
     * it, and otherwise returns "".
     */
    public String getCategoryHierarchy2() {
        return (GeneralUtils.isNullOrEmpty(this.categoryHierarchy) || !GeneralUtils.isLessThan(1, this.categoryHierarchy.size())) ? "" : ((CategoryHierarchy) this.categoryHierarchy.get(1)).getCategoryId();
    }

    /**
     * Third entry's id, using the same guard with 2.
     */
    public String getCategoryHierarchy3() {
        return (GeneralUtils.isNullOrEmpty(this.categoryHierarchy) || !GeneralUtils.isLessThan(2, this.categoryHierarchy.size())) ? "" : ((CategoryHierarchy) this.categoryHierarchy.get(2)).getCategoryId();
    }

    public String getCategoryL4Code() {
        return this.categoryL4Code;
    }


    /**
     * Returns "" for a null or empty colour, or for "no color" in any letter case such as "No
     * Color"; any other value is returned unchanged.
     */
    public String getColor() {
        return (TextUtils.isEmpty(this.color) || this.color.toUpperCase().equalsIgnoreCase("no color".toUpperCase())) ? "" : this.color;
    }


    public String getComboDiscount() {
        return this.comboDiscount;
    }

    public String getComboDiscountAppliedQuantity() {
        return this.comboDiscountAppliedQuantity;
    }

    public String getComboDiscountWith() {
        return this.comboDiscountWith;
    }


    /**
     * Builds a code-to-mode map from eligibleDeliveryModes, where a later mode with the same code
     * replaces an earlier one. It then walks the pincode's valid modes and keeps those whose
     * inventory covers qtySelectedByUser, mapping ED, HD, SDD and CNC to express-delivery,
     * home-delivery, same-day-delivery and click-and-collect. The listed objects are the instances
     * from eligibleDeliveryModes, updated in place. Example: a selected quantity of "2", an HD
     * entry with inventory "5" and an eligible home-delivery mode give a one-item list and raise
     * maxQuantityAvailable from 3 to 5.
     */
    public List<DeliveryMode> getDeliveryModesForPincodeAndQuantity() {
        Map<String, DeliveryMode> eligibleDeliveryModeMap = new HashMap(3);
        if (this.eligibleDeliveryModes != null) {
            for (DeliveryMode deliveryMode : this.eligibleDeliveryModes) {
                eligibleDeliveryModeMap.put(deliveryMode.getCode(), deliveryMode);
            }
        }
        List<DeliveryMode> returnedDeliveryModeList = new ArrayList(3);
        // Returns before reading any inventory, so maxQuantityAvailable stays as it was when there
        // is no pincode response.
        if (this.pinCodeResponse == null) {
            return returnedDeliveryModeList;
        }
        // With no valid modes or no eligible modes, the result stays empty and
        // maxQuantityAvailable is not updated.
        if (!GeneralUtils.isNullOrEmpty(this.pinCodeResponse.getValidDeliveryModes()) && eligibleDeliveryModeMap.size() > 0) {
            for (ValidDeliveryMode validDeliveryModes : this.pinCodeResponse.getValidDeliveryModes()) {
                DeliveryMode deliveryMode;
                // Integer.parseInt throws NumberFormatException for a null or non-numeric
                // inventory, which ends the method.
                int inventory = Integer.parseInt(validDeliveryModes.getInventory());
                // Raised before the quantity check, so an inventory of 1 still lifts a lower
                // maximum even when the user selected 2.
                if (inventory > this.maxQuantityAvailable) {
                    this.maxQuantityAvailable = inventory;
                }
                int selectedQuantity = Integer.parseInt(this.qtySelectedByUser);
                // Modes whose inventory is below the selected quantity, such as inventory 1 with
                // quantity 2, are skipped entirely.
                if (inventory >= selectedQuantity) {
                    int qtyGreaterThanSelectedQuantity;
                    // match the serviceable mode type to its eligible delivery mode code
                    switch (validDeliveryModes.getType()) {
                        case "ED":
                            deliveryMode = (DeliveryMode) eligibleDeliveryModeMap.get("express-delivery");
                            // A serviceable type with no matching eligible mode is left out of the
                            // result.
                            if (deliveryMode == null) {
                                break;
                            }
                            deliveryMode.setType(validDeliveryModes.getType());
                            deliveryMode.setCutoffTime(validDeliveryModes.getCutoffTime());
                            deliveryMode.setDeliveryDate(validDeliveryModes.getDeliveryDate());
                            returnedDeliveryModeList.add(deliveryMode);
                            break;
                        case "HD":
                            deliveryMode = (DeliveryMode) eligibleDeliveryModeMap.get("home-delivery");
                            if (deliveryMode == null) {
                                break;
                            }
                            deliveryMode.setType(validDeliveryModes.getType());
                            deliveryMode.setCutoffTime(validDeliveryModes.getCutoffTime());
                            deliveryMode.setDeliveryDate(validDeliveryModes.getDeliveryDate());
                            returnedDeliveryModeList.add(deliveryMode);
                            break;
                        case "SDD":
                            deliveryMode = (DeliveryMode) eligibleDeliveryModeMap.get("same-day-delivery");
                            if (deliveryMode == null) {
                                break;
                            }
                            deliveryMode.setType(validDeliveryModes.getType());
                            deliveryMode.setCutoffTime(validDeliveryModes.getCutoffTime());
                            deliveryMode.setDeliveryDate(validDeliveryModes.getDeliveryDate());
                            returnedDeliveryModeList.add(deliveryMode);
                            break;
                        case "CNC":
                            deliveryMode = (DeliveryMode) eligibleDeliveryModeMap.get("click-and-collect");
                            if (deliveryMode == null) {
                                break;
                            }
                            deliveryMode.setType(validDeliveryModes.getType());
                            deliveryMode.setCutoffTime(validDeliveryModes.getCutoffTime());
                            deliveryMode.setDeliveryDate(validDeliveryModes.getDeliveryDate());
                            // Counts click-and-collect stores whose stock covers the selected
                            // quantity: stores holding 1, 3 and 4 units with a quantity of 2 give
                            // a store count of 2.
                            qtyGreaterThanSelectedQuantity = 0;
                            if (!GeneralUtils.isNullOrEmpty(validDeliveryModes.getCNCServiceableSlavesData())) {
                                for (CNCServiceableSlavesData cncServiceableSlavesData : validDeliveryModes.getCNCServiceableSlavesData()) {
                                    if (cncServiceableSlavesData.getQty().intValue() >= selectedQuantity) {
                                        qtyGreaterThanSelectedQuantity++;
                                    }
                                }
                            }
                            deliveryMode.setCNCStoreCount(qtyGreaterThanSelectedQuantity);
                            returnedDeliveryModeList.add(deliveryMode);
                            break;
                        // Any other type code is ignored.
                        default:
                            break;
                    }
                }
            }
        }
        return returnedDeliveryModeList;
    }


    /**
     * Returns price as the MRP only when a different offer price exists: price "999" with offer
     * "799" gives "999", while a null offer or an offer equal to price gives null.
     */
    public String getDisplayMrp() {
        if (this.offerPrice == null || this.offerPrice.equals(this.price)) {
            return null;
        }
        return this.price;
    }


    /**
     * Returns offerPrice when it exists and differs from price, otherwise price: price "999" with
     * offer "799" gives "799", and a null offer gives "999".
     */
    public String getDisplaySellingPrice() {
        return (this.offerPrice == null || this.offerPrice.equalsIgnoreCase(this.price)) ? this.price : this.offerPrice;
    }

    public List<DeliveryMode> getElligibleDeliveryMode() {
        return this.eligibleDeliveryModes;
    }

    public String getEntryNumber() {
        return this.entryNumber;
    }

    public VerifyIMEI getExchangeDetails() {
        return this.exchangeDetails;
    }

    public String getExchangeId() {
        return this.exchangeId;
    }

    public ExchangeInfo getExchangeInfo() {
        return this.exchangeInfo;
    }


    public String getFullfillmentType() {
        return this.fullfillmentType;
    }


    public String getImageURL() {
        return this.imageURL;
    }


    public String getIsGiveAway() {
        return this.isGiveAway;
    }


    public String getIsLuxury() {
        return this.isLuxury;
    }

    public String getIsSizeOrLength() {
        return this.isSizeOrLength;
    }


    public String getMaxQuantityAllowed() {
        return this.maxQuantityAllowed;
    }


    public int getMaxQuantityAvailable() {
        return this.maxQuantityAvailable;
    }


    public String getOfferPrice() {
        return this.offerPrice;
    }


    public PinCodeResponse getPinCodeResponse() {
        return this.pinCodeResponse;
    }


    public String getPrice() {
        return this.price;
    }


    public PriceValue getPriceValue() {
        return this.priceValue;
    }


    public String getProductBrand() {
        return this.productBrand;
    }


    public String getProductBrandCode() {
        return this.productBrandCode;
    }


    public String getProductCategoryId() {
        return this.productCategoryId;
    }

    /**
     * Name of the last hierarchy entry, for example index 2 of a three-entry list, or "" when the
     * list is null or empty.
     */
    public String getProductCategoryName() {
        return GeneralUtils.isNullOrEmpty(this.categoryHierarchy) ? "" : ((CategoryHierarchy) this.categoryHierarchy.get(this.categoryHierarchy.size() - 1)).getCategoryName();
    }

    /**
     * Name of the first entry, the counterpart of getProductCategoryName, or "" for a null or
     * empty list.
     */
    public String getProductCategoryNameL1() {
        return GeneralUtils.isNullOrEmpty(this.categoryHierarchy) ? "" : ((CategoryHierarchy) this.categoryHierarchy.get(0)).getCategoryName();
    }


    public String getProductCode() {
        return this.productCode;
    }


    public Integer getProductLevelDiscount() {
        return this.productLevelDiscount;
    }


    public String getProductName() {
        return this.productName;
    }


    public String getQtySelectedByUser() {
        return this.qtySelectedByUser;
    }


    public String getRootCategory() {
        return this.rootCategory;
    }

    public DeliveryMode getSelectedDeliveryMode() {
        return this.selectedDeliveryMode;
    }


    public String getSelectedDeliveryModeCode() {
        return this.selectedDeliveryModeCode;
    }

    public String getSelectedStoreCNC() {
        return this.selectedStoreCNC;
    }


    public String getSellerId() {
        return this.sellerId;
    }


    public String getSellerName() {
        return this.sellerName;
    }


    /**
     * Unlike getColor, a null size stays null; any value containing "no size" in any letter case,
     * such as "No Size", becomes "".
     */
    public String getSize() {
        if (this.size == null) {
            return null;
        }
        return this.size.toLowerCase().contains("no size") ? "" : this.size;
    }


    public StoreDetails getStoreDetails() {
        return this.storeDetails;
    }


    public String getUssid() {
        return this.ussid;
    }


    public boolean isBundlingSuggestionAvailable() {
        return this.bundlingSuggestionAvailable;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isDigitalBundled() {
        return this.isDigitalBundled;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isGstinvoicingAvailable() {
        return this.gstinvoicingAvailable;
    }

    public boolean isOutOfStock() {
        return this.isOutOfStock;
    }

    public void setAssociatedBaseProducts(List<String> associatedBaseProducts) {
        this.associatedBaseProducts = associatedBaseProducts;
    }

    public void setBundleProduct(BundleProducts bundleProduct) {
        this.bundleProduct = bundleProduct;
    }

    public void setBundledDigitalItems(ArrayList<CartProduct> bundledDigitalItems) {
        this.bundledDigitalItems = bundledDigitalItems;
    }

    public void setBundledItem(ArrayList<BundledItem> BundledItem) {
        this.BundledItem = BundledItem;
    }

    public void setBundledItemList(CartProduct bundledItemList) {
        this.bundledItemList = bundledItemList;
    }

    public void setBundlingSuggestionAvailable(boolean bundlingSuggestionAvailable) {
        this.bundlingSuggestionAvailable = bundlingSuggestionAvailable;
    }

    public void setCartLevelDiscount(String cartLevelDiscount) {
        this.cartLevelDiscount = cartLevelDiscount;
    }

    public void setCategoryHierarchy(List<CategoryHierarchy> categoryHierarchy) {
        this.categoryHierarchy = categoryHierarchy;
    }

    public void setCategoryL4Code(String categoryL4Code) {
        this.categoryL4Code = categoryL4Code;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComboDiscount(String comboDiscount) {
        this.comboDiscount = comboDiscount;
    }

    public void setComboDiscountAppliedQuantity(String comboDiscountAppliedQuantity) {
        this.comboDiscountAppliedQuantity = comboDiscountAppliedQuantity;
    }

    public void setComboDiscountWith(String comboDiscountWith) {
        this.comboDiscountWith = comboDiscountWith;
    }

    public void setDigitalBundled(boolean isDigitalBundled) {
        this.isDigitalBundled = isDigitalBundled;
    }

    public void setElligibleDeliveryMode(List<DeliveryMode> eligibleDeliveryModes) {
        this.eligibleDeliveryModes = eligibleDeliveryModes;
    }

    public void setEntryNumber(String entryNumber) {
        this.entryNumber = entryNumber;
    }

    public void setExchangeDetails(VerifyIMEI exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setExchangeInfo(ExchangeInfo exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFullfillmentType(String fullfillmentType) {
        this.fullfillmentType = fullfillmentType;
    }

    public void setGstinvoicingAvailable(boolean gstinvoicingAvailable) {
        this.gstinvoicingAvailable = gstinvoicingAvailable;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsGiveAway(String isGiveAway) {
        this.isGiveAway = isGiveAway;
    }

    public void setIsLuxury(String isLuxury) {
        this.isLuxury = isLuxury;
    }

    public void setIsSizeOrLength(String isSizeOrLength) {
        this.isSizeOrLength = isSizeOrLength;
    }

    public void setMaxQuantityAllowed(String maxQuantityAllowed) {
        this.maxQuantityAllowed = maxQuantityAllowed;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.isOutOfStock = outOfStock;
    }

    public void setPinCodeResponse(PinCodeResponse pinCodeResponse) {
        this.pinCodeResponse = pinCodeResponse;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceValue(PriceValue priceValue) {
        this.priceValue = priceValue;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductBrandCode(String productBrandCode) {
        this.productBrandCode = productBrandCode;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductLevelDiscount(Integer productLevelDiscount) {
        this.productLevelDiscount = productLevelDiscount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQtySelectedByUser(String qtySelectedByUser) {
        this.qtySelectedByUser = qtySelectedByUser;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public void setSelectedDeliveryMode(DeliveryMode selectedDeliveryMode) {
        this.selectedDeliveryMode = selectedDeliveryMode;
    }

    public void setSelectedDeliveryModeCode(String selectedDeliveryModeCode) {
        this.selectedDeliveryModeCode = selectedDeliveryModeCode;
    }

    public void setSelectedStoreCNC(String selectedStoreCNC) {
        this.selectedStoreCNC = selectedStoreCNC;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStoreDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    /**
     * Pairs a group id with a USSID for each bundledAssociatedItems entry; the fields have no Gson
     * annotations, so Gson's default naming reads the keys groupid and ussID. Because this is a
     * non-static inner class, an instance created with new holds a reference to its enclosing
     * CartProduct.
     */
    public class BundledItem implements Serializable {

        String groupid;

        String ussID;


        public String getGroupid() {
            return this.groupid;
        }

        public String getUssID() {
            return this.ussID;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setUssID(String ussID) {
            this.ussID = ussID;
        }
    }

    /**
     * Holds the message from the exchangeInfo object; its one field has no annotations and is
     * matched by the name exchangeCancelMessage.
     */
    public class ExchangeInfo implements Serializable {
        String exchangeCancelMessage;

        public String getExchangeCancelMessage() {
            return exchangeCancelMessage;
        }


        public void setExchangeCancelMessage(String exchangeCancelMessage) {
            this.exchangeCancelMessage = exchangeCancelMessage;
        }
    }

}
