/*
 * Models a cart as returned in a response. It inherits the GenericResponse fields and adds a cart
 * GUID, pickup person details, price strings, the product entries and address data. Prices are
 * plain strings and are never computed here. Two getters substitute defaults: getMaxAllowed and
 * getCartGuid return fallbacks when nothing was set.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart extends GenericResponse implements Serializable {
    private String cartGuid;
    private String pickupPersonName;
    private String pickupPersonMobile;
    private String deliveryCharge;
    private String discountPrice;
    private String subtotalPrice;
    private String totalPrice;
    private List<CartProduct> products;
    private AddressDetailsList addressDetailsList;
    private Address shippingAddress;
    /**
     * -1 is a sentinel rather than a real limit, so a caller who explicitly sets -1 also gets 3
     * back.
     */
    private int maxAllowed = -1;

    public Cart() {
        // Empty list by default, so getProducts can be iterated before any products are set.
        products = new ArrayList<CartProduct>(0);
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDiscountPrice() {
        return discountPrice;

    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getSubtotalPrice() {
        return subtotalPrice;
    }

    public void setSubtotalPrice(String subtotalPrice) {
        this.subtotalPrice = subtotalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<CartProduct> getProducts() {
        return products;
    }

    public void setProducts(List<CartProduct> products) {
        this.products = products;
    }

    public AddressDetailsList getAddressDetailsList() {
        return addressDetailsList;
    }

    public void setAddressDetailsList(AddressDetailsList addressDetailsList) {
        this.addressDetailsList = addressDetailsList;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getPickupPersonName() {
        return pickupPersonName;
    }

    public void setPickupPersonName(String pickupPersonName) {
        this.pickupPersonName = pickupPersonName;
    }

    public String getPickupPersonMobile() {
        return pickupPersonMobile;
    }

    public void setPickupPersonMobile(String pickupPersonMobile) {
        this.pickupPersonMobile = pickupPersonMobile;
    }

    /**
     * @return max allowed count, 3 if it was never set
     */
    public int getMaxAllowed() {
        // Any value other than -1 passes through unchanged, including 0 and other negatives:
        // setMaxAllowed(0) yields 0, while setMaxAllowed(-1) yields 3.
        return maxAllowed == - 1 ? 3 : maxAllowed;
    }

    /**
     * @param maxAllowed max allowed count
     */
    public void setMaxAllowed(int maxAllowed) {
        this.maxAllowed = maxAllowed;
    }

    /**
     * @return cart guid, empty if not set
     */
    public String getCartGuid() {
        // Returning an empty string instead of null lets callers concatenate or compare the GUID
        // without a null check.
        return cartGuid == null? "" : cartGuid;
    }

    public void setCartGuid(String cartGuid) {
        this.cartGuid = cartGuid;
    }
}
