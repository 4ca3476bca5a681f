/*
 * Describes one slider block as a component type string plus a list of ProductComponent entries.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSliderComponent implements Serializable{
    /**
     * Reads the JSON key "productList" into a field spelled productslist. The annotation is the
     * only link, so renaming the key would leave the list null.
     */
    @SerializedName("productList")
    private List<ProductComponent> productslist;

    public List<ProductComponent> getProductslist() {
        return productslist;
    }

    public void setProductslist(List<ProductComponent> productslist) {
        this.productslist = productslist;
    }
    /**
     * Declared below the list accessors, but field order does not affect parsing; it maps to the
     * key "componentType".
     */
    private String componentType;

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
}
