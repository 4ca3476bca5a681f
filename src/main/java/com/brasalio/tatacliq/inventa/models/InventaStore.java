/*
 * Represents a store read from JSON, with its brands, attributes, location, ids and subscription
 * flag mapped by @SerializedName. Equality and hashing use st_id only, so a store built with just
 * an id through the constructor equals a fully filled one with the same st_id and can serve as a
 * lookup key in lists and sets. Sorting puts subscribed stores ahead of unsubscribed ones.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class InventaStore implements Serializable, Comparable<InventaStore> {

    @SerializedName("associated_brands")
    private List<AssociatedBrands> associated_brands;

    @SerializedName("e_id")
    private String e_id;

    @SerializedName("g")
    private Boolean g;

    @SerializedName("g_id")
    private String g_id;

    @SerializedName("location")
    private Location location;

    @SerializedName("st_id")
    private String st_id;

    @SerializedName("store")
    private InventaStoreUuid store;

    @SerializedName("store_attributes")
    private List<StoreAttributes> store_attributes;

    /**
     * The JSON key is subscribed, while the accessors are isSubscribed() and setSubscribed.
     */
    @SerializedName("subscribed")
    private Boolean isSubscribed;


    /**
     * The only constructor, taking just the store id; every other field starts null until set.
     */
    public InventaStore(String st_id) {
        this.st_id = st_id;
    }

    /**
     * Null-safe through Objects.equals, so two stores whose st_id is null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InventaStore that = (InventaStore) o;
        return Objects.equals(getSt_id(), that.getSt_id());
    }

    public List<AssociatedBrands> getAssociated_brands() {
        return associated_brands;
    }

    public String getE_id() {
        return e_id;
    }

    public Boolean getG() {
        return g;
    }

    public String getG_id() {
        return g_id;
    }

    public Location getLocation() {
        return location;
    }

    public String getSt_id() {
        return st_id;
    }

    public InventaStoreUuid getStore() {
        return store;
    }

    public List<StoreAttributes> getStore_attributes() {
        return store_attributes;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSt_id());
    }

    public Boolean isSubscribed() {
        return isSubscribed;
    }

    public void setAssociated_brands(List<AssociatedBrands> associated_brands) {
        this.associated_brands = associated_brands;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public void setG(Boolean g) {
        this.g = g;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public void setStore(InventaStoreUuid store) {
        this.store = store;
    }

    public void setStore_attributes(List<StoreAttributes> store_attributes) {
        this.store_attributes = store_attributes;
    }

    public void setSubscribed(Boolean subscribed) {
        isSubscribed = subscribed;
    }

    /**
     * Compares the argument's flag to this one's, which reverses Boolean order, where false sorts
     * before true. If this store is subscribed and the other is not, false.compareTo(true) gives
     * -1, so this store comes first. A null flag on either store throws NullPointerException.
     */
    @Override
    public int compareTo(InventaStore inventaStore) {
        return inventaStore.isSubscribed.compareTo(this.isSubscribed);
    }
}
