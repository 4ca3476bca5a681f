/*
 * Builds a request that pairs one base item with a list of associated items, each a BaseItem that
 * Gson serializes to JSON. The nested class holds a product code, a quantity, a recommendation
 * type, an ussID and a selection flag. Unset fields stay null, and by default Gson leaves null
 * fields out of the output. The accessors add no logic.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestBundleAmount {

    @SerializedName("baseItem")
    @Expose
    private BaseItem baseItem;

    /**
     * This is declared as the concrete ArrayList, so its getter and setter require an ArrayList
     * rather than any List.
     */
    @SerializedName("associatedItems")
    @Expose
    private ArrayList<BaseItem> associatedItems;

    /**
     * @return The baseItem
     */
    public BaseItem getBaseItem() {
        return baseItem;
    }

    /**
     * @param baseItem The baseItem
     */
    public void setBaseItem(BaseItem baseItem) {
        this.baseItem = baseItem;
    }

    /**
     * @return The associatedItems
     */
    public ArrayList<BaseItem> getAssociatedItems() {
        return associatedItems;
    }

    /**
     * @param associatedItems The associatedItems
     */
    public void setAssociatedItems(ArrayList<BaseItem> associatedItems) {
        this.associatedItems = associatedItems;
    }


    /**
     * Because this class is static, it can be created without an outer RequestBundleAmount. It is
     * used both for the base item and for each associated item.
     */
    public static class BaseItem {

        @SerializedName("productCode")
        @Expose
        private String productCode;
        /**
         * The quantity travels as a string, so callers convert numbers before setting it, and Gson
         * writes it quoted.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("recommendationType")
        @Expose
        private String recommendationType;
        @SerializedName("ussID")
        @Expose
        private String ussID;
        /**
         * Gson uses this class's implicit no-argument constructor, so the initializer runs and a
         * missing key reads as false. The flag is serialized like the other fields.
         */
        @SerializedName("isSelected")
        @Expose
        private boolean isSelected = false;

        /**
         * @return The productCode
         */
        public String getProductCode() {
            return productCode;
        }

        /**
         * @param productCode The productCode
         */
        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        /**
         * @return The quantity
         */
        public String getQuantity() {
            return quantity;
        }

        /**
         * @param quantity The quantity
         */
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        /**
         * @return The recommendationType
         */
        public String getRecommendationType() {
            return recommendationType;
        }

        /**
         * @param recommendationType The recommendationType
         */
        public void setRecommendationType(String recommendationType) {
            this.recommendationType = recommendationType;
        }

        /**
         * @return The ussID
         */
        public String getUssID() {
            return ussID;
        }

        /**
         * @param ussID The ussID
         */
        public void setUssID(String ussID) {
            this.ussID = ussID;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


    }


}
