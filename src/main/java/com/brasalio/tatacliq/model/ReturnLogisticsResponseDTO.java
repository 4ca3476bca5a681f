/*
 * Top-level response carrying one return-logistics result. It adds an availability flag, order id,
 * transaction id, and a response message and description to BaseResponse's fields, all as Strings.
 * Its keys match the first five of ReturnLogistic, but it has no returnFullfillmentType field. It
 * is also not the type that ReturnModeSelection uses for its returnLogisticsResponseDTO list.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnLogisticsResponseDTO extends BaseResponse {


    /**
     * This flag is text rather than a boolean. A key missing from the JSON gives null, so a null
     * check must come before any comparison of the value.
     */
    @SerializedName("isReturnLogisticsAvailable")
    @Expose
    private String isReturnLogisticsAvailable;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("responseDescription")
    @Expose
    private String responseDescription;
    /**
     * responseMessage and responseDescription are separate keys, and either one may be missing
     * independently of the other.
     */
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    /**
     * Kept as a String, so identifiers with leading zeros or non-digit characters come through
     * unchanged.
     */
    @SerializedName("transactionId")
    @Expose
    private String transactionId;


    /**
     * 
     * @return
     *     The isReturnLogisticsAvailable
     */
    public String getIsReturnLogisticsAvailable() {
        return isReturnLogisticsAvailable;
    }

    /**
     * 
     * @param isReturnLogisticsAvailable
     *     The isReturnLogisticsAvailable
     */
    public void setIsReturnLogisticsAvailable(String isReturnLogisticsAvailable) {
        this.isReturnLogisticsAvailable = isReturnLogisticsAvailable;
    }

    /**
     * 
     * @return
     *     The orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 
     * @param orderId
     *     The orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 
     * @return
     *     The responseDescription
     */
    public String getResponseDescription() {
        return responseDescription;
    }

    /**
     * 
     * @param responseDescription
     *     The responseDescription
     */
    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    /**
     * 
     * @return
     *     The responseMessage
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * 
     * @param responseMessage
     *     The responseMessage
     */
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }


    /**
     * 
     * @return
     *     The transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * 
     * @param transactionId
     *     The transactionId
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

}
