/*
 * One delivery option, read by Gson and Serializable, made up of name, code, description, type,
 * cost, store count, date, charge and cutoff. getChargeString turns the price into a display
 * suffix. It reads the structured charge first and falls back to the text deliveryCost. cutoffTime
 * is stored as a String but read and written as a Long.
 */
package com.brasalio.tatacliq.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.AppConstants;

import java.io.Serializable;

public class DeliveryMode implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName(value = "description", alternate = {"desc"})
    private String desc;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("deliveryCost")
    private String deliveryCost;

    @Expose
    @SerializedName("storeQuantity")
    private Integer storeQuantity;

    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;

    @Expose
    @SerializedName("charge")
    private ProductPrice charge;

    /**
     * Bound to the JSON key "isExpanded" even though the field and its accessors say selected.
     */
    @Expose
    @SerializedName("isExpanded")
    private boolean isSelected;

    @Expose
    @SerializedName("cutoffTime")
    private String cutoffTime;

    public ProductPrice getCharge() {
        return charge;
    }

    public String getChargeString() {

        // The result always starts with " | ". Only toString is returned, so the free branch's
        // HTML tags arrive as literal text for the caller to render.
        SpannableStringBuilder chargeBuilder = new SpannableStringBuilder(" | ");
        // The cast truncates: 49.99 becomes 49 and gives " | ₹49". 0.5 becomes 0 and takes the
        // free branch.
        int deliveryCharge = (int) getDeliveryPriceDouble();
        if (deliveryCharge > 0) {

            chargeBuilder.append("₹").append(String.valueOf(deliveryCharge));
        } else {

            chargeBuilder.append("<span style='color:#00964d'><strong>")
                    .append(AppConstants.freeLabel).append("</strong></span>");
        }
        return chargeBuilder.toString();
    }

    private double getDeliveryPriceDouble() {

        double price = 0;
        // charge takes precedence. deliveryCost is read only when charge is null, and both missing
        // gives 0.
        if (charge != null) {

            price = charge.getDoubleValue();
        } else if (!TextUtils.isEmpty(deliveryCost)) {

            // "₹50" becomes "50" and then 50.0. Text the parser rejects, such as "₹1,000", falls
            // to 0, so it is shown as free.
            String deliverPriceStr = deliveryCost.replace("₹", "");
            try {

                price = Double.parseDouble(deliverPriceStr);
            } catch (NumberFormatException nfe) {

                price = 0;
            }
        }

        return price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDeliveryCost(String deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    public Integer getStoreQuantity() {
        return storeQuantity;
    }

    /**
     * Writes storeQuantity, which is also what getStoreQuantity returns.
     */
    public void setCNCStoreCount(int cncStoreCount) {
        this.storeQuantity = cncStoreCount;
    }

    public void setCharge(ProductPrice charge) {
        this.charge = charge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Long getCutoffTime() {

        // Null or "" gives 0. The parse is not guarded, so non-numeric text throws
        // NumberFormatException.
        return TextUtils.isEmpty(cutoffTime) ? 0 : Long.parseLong(cutoffTime);
    }

    public void setCutoffTime(Long cutoffTime) {

        // null stays null, so a later getCutoffTime returns 0.
        this.cutoffTime = cutoffTime == null ? null : String.valueOf(cutoffTime);
    }

}
