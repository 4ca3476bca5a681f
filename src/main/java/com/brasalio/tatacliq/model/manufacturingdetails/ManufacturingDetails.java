/*
 * Gson model for a product's manufacturing details. It adds brand, category, origin and product
 * type text, plus lists of importers, manufacturers and packers, to the fields it inherits from
 * BaseResponse.
 */
package com.brasalio.tatacliq.model.manufacturingdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class ManufacturingDetails extends BaseResponse
{

    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("countryOfOrigin")
    @Expose
    private String countryOfOrigin;
    /**
     * Each of these lists may hold several parties. Each list stays null when its key is missing,
     * so callers must check before iterating.
     */
    @SerializedName("importer")
    @Expose
    private List<Importer> importer = null;
    @SerializedName("manufacturer")
    @Expose
    private List<Manufacturer> manufacturer = null;
    @SerializedName("packer")
    @Expose
    private List<Packer> packer = null;
    /**
     * Read from its own "productType" key, separately from category.
     */
    @SerializedName("productType")
    @Expose
    private String productType;

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public List<Importer> getImporter() {
        return importer;
    }

    public List<Manufacturer> getManufacturer() {
        return manufacturer;
    }

    public List<Packer> getPacker() {
        return packer;
    }

    public String getProductType() {
        return productType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public void setImporter(List<Importer> importer) {
        this.importer = importer;
    }

    public void setManufacturer(List<Manufacturer> manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPacker(List<Packer> packer) {
        this.packer = packer;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

}
