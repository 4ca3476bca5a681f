/*
 * Models a shopping cart response on top of BaseResponse: amounts, product list, addresses, coupon
 * and promotion data that Gson fills from the annotated keys. Prices arrive as plain strings
 * beside the CartAmount and MaxExchangeAmount objects, and no method here computes or cross-checks
 * them. Two fields, cartId and isCartMerged, have no annotations; they can be set in code through
 * their setters and are left out when Gson is limited to exposed fields. getCartGuid differs from
 * the other getters by replacing a missing guid with an empty string.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart extends BaseResponse {
    @SerializedName("cartAmount")
    @Expose
    private CartAmount cartAmount;
    @SerializedName("addressDetailsList")
    @Expose
    private AddressDetailsList addressDetailsList;
    @SerializedName("totalExchangeAmount")
    @Expose
    private MaxExchangeAmount totalExchangeAmount;
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("subtotalPrice")
    @Expose
    private String subtotalPrice;
    @SerializedName("discountPrice")
    @Expose
    private String discountPrice;
    @SerializedName("deliveryCharge")
    @Expose
    private String deliveryCharge;
    @SerializedName("appliedCoupon")
    @Expose
    private String appliedCoupon;
    /**
     * Explicit null, same as the default; an absent or null products key leaves getProducts
     * returning null, so check it before iterating.
     */
    @SerializedName("products")
    @Expose
    private List<CartProduct> products = null;
    @SerializedName("shippingAddress")
    @Expose
    private Address shippingAddress;
    @SerializedName("shippingPromoMessage")
    @Expose
    private String shippingPromoMessage;

    /**
     * Integer wrapper, unlike the primitive count below: a missing maxAllowed is null, while a
     * missing count is 0.
     */
    @SerializedName("maxAllowed")
    @Expose
    private Integer maxAllowed;

    @SerializedName("count")
    @Expose
    private int count;

    /**
     * No Gson annotations: a default Gson maps this field to the key cartId, but a Gson built with
     * excludeFieldsWithoutExposeAnnotation neither reads nor writes it.
     */
    private String cartId;
    @SerializedName("cartGuid")
    @Expose
    private String cartGuid;

    /**
     * Named explicitly because the field keeps the is prefix; the getter and setter use bean
     * naming, isBankPromotionApplied and setBankPromotionApplied.
     */
    @SerializedName("isBankPromotionApplied")
    @Expose
    private boolean isBankPromotionApplied;

    /**
     * Like cartId, this field is outside the exposed set, so under an exposed-only Gson it stays
     * false until setCartMerged is called.
     */
    private boolean isCartMerged;

    public AddressDetailsList getAddressDetailsList() {
        return addressDetailsList;
    }

    public String getAppliedCoupon() {
        return appliedCoupon;
    }

    public CartAmount getCartAmount() {
        return cartAmount;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate it or call isEmpty
     * without a null check: a response with no cartGuid yields "", while "abc" comes back
     * unchanged.
     */
    public String getCartGuid() {
        return cartGuid == null ? "" : cartGuid;
    }

    public String getCartId() {
        return cartId;
    }

    public int getCount() {
        return count;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    public List<CartProduct> getProducts() {
        return products;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingPromoMessage() {
        return shippingPromoMessage;
    }

    public String getSubtotalPrice() {
        return subtotalPrice;
    }

    public MaxExchangeAmount getTotalExchangeAmount() {
        return totalExchangeAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public boolean isBankPromotionApplied() {
        return isBankPromotionApplied;
    }

    public boolean isCartMerged() {
        return isCartMerged;
    }

    public void setAddressDetailsList(AddressDetailsList addressDetailsList) {
        this.addressDetailsList = addressDetailsList;
    }

    public void setAppliedCoupon(String appliedCoupon) {
        this.appliedCoupon = appliedCoupon;
    }

    public void setBankPromotionApplied(boolean bankPromotionApplied) {
        isBankPromotionApplied = bankPromotionApplied;
    }

    public void setCartAmount(CartAmount cartAmount) {
        this.cartAmount = cartAmount;
    }

    /**
     * Stores null as given; the null-to-empty mapping happens only on read, in getCartGuid.
     */
    public void setCartGuid(String cartGuid) {
        this.cartGuid = cartGuid;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCartMerged(boolean cartMerged) {
        isCartMerged = cartMerged;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setMaxAllowed(Integer maxAllowed) {
        this.maxAllowed = maxAllowed;
    }

    public void setProducts(List<CartProduct> products) {
        this.products = products;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingPromoMessage(String shippingPromoMessage) {
        this.shippingPromoMessage = shippingPromoMessage;
    }

    public void setSubtotalPrice(String subtotalPrice) {
        this.subtotalPrice = subtotalPrice;
    }

    public void setTotalExchangeAmount(MaxExchangeAmount totalExchangeAmount) {
        this.totalExchangeAmount = totalExchangeAmount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
