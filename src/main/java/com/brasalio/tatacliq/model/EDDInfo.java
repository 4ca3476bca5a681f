/*
 * Gson response for estimated delivery: a list of per-product EDDInfoList entries plus pincode
 * serviceability, a scheduled flag and a delivery charge kept as text.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EDDInfo extends BaseResponse {

    /**
     * Read from either JSON key. It starts empty but JSON null or the setter can make it null.
     */
    @Expose
    @SerializedName(value = "estimateDeliveryDateInfo", alternate = {"EDDInfoList"})
    private List<EDDInfoList> EDDInfoList = new ArrayList<>();

    @Expose
    @SerializedName("isPincodeServiceable")
    private boolean isPincodeServiceable;

    /**
     * Boolean here, while EDDInfoList keeps the same "isScheduled" key as a String.
     */
    @Expose
    @SerializedName("isScheduled")
    private boolean isScheduled;

    /**
     * Kept as the raw string, so callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("sdDeliveryCharge")
    private String sdDeliveryCharge;

    /**
     *
     * @return
     * The EDDInfoList
     */
    public List<EDDInfoList> getEDDInfoList() {
        return EDDInfoList;
    }

    /**
     *
     * @param EDDInfoList
     * The EDDInfoList
     */
    public void setEDDInfoList(List<EDDInfoList> EDDInfoList) {
        this.EDDInfoList = EDDInfoList;
    }

    public boolean isPincodeServiceable() {
        return isPincodeServiceable;
    }

    public void setPincodeServiceable(boolean pincodeServiceable) {
        isPincodeServiceable = pincodeServiceable;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    public String getSdDeliveryCharge() {
        return sdDeliveryCharge;
    }

    public void setSdDeliveryCharge(String sdDeliveryCharge) {
        this.sdDeliveryCharge = sdDeliveryCharge;
    }
}
