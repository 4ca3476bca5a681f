/*
 * Holds one brand entry: an id, a name and a follow flag, all mapped from JSON. It also implements
 * IndexableItem, so code built around that interface reads brandName as the field to index by.
 */
package com.brasalio.tatacliq.model.brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.views.indexable.IndexableItem;

import java.io.Serializable;

public class BrandList implements IndexableItem,Serializable {

    @SerializedName("brandID")
    @Expose
    private String brandID;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    /**
     * This is a boxed Boolean, so an absent key leaves it null, and unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("isFollowed")
    @Expose
    private Boolean isFollowed;

    /**
     * 
     * @return
     *     The brandID
     */
    public String getBrandID() {
        return brandID;
    }

    /**
     * 
     * @return
     *     The brandName
     */
    public String getBrandName() {
        return brandName;
    }
    
    /**
     * Returns the same field as getBrandName, so the index key always matches the shown brand
     * name.
     */
    @Override
    public String getFieldIndexBy() {
        return brandName;
    }
    
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        
    }

    /**
     * Not marked as an override; it writes brandName just as setBrandName does, so changing the
     * index key also changes the name.
     */
    public void setFieldIndexBy(String brandName) {
        this.brandName = brandName;
    }
    
    /**
     * 
     * @return
     *     The isFollowed
     */
    public Boolean getIsFollowed() {
        return isFollowed;
    }

    /**
     * 
     * @param brandID
     *     The brandID
     */
    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    /**
     * 
     * @param brandName
     *     The brandName
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * 
     * @param isFollowed
     *     The isFollowed
     */
    public void setIsFollowed(Boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

}
