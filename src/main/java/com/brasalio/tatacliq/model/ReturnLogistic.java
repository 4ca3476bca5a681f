/*
 * Holds one return-logistics entry as Gson binds it from JSON: an availability flag, order and
 * transaction ids, a response message and description, and a return fulfilment type, all stored as
 * Strings. ReturnModeSelection keeps a list of these under the JSON key
 * returnLogisticsResponseDTO. ReturnLogisticsResponseDTO has the same first five keys, but this
 * class differs in two ways: it is a plain Serializable class rather than a BaseResponse, and it
 * adds returnFullfillmentType.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class is Serializable and holds only String fields, Java serialization of an
 * instance involves no other class.
 */
public class ReturnLogistic  implements Serializable {

    /**
     * This availability flag is text, not a boolean. A missing key leaves it null, so callers must
     * handle null as well as whatever text the JSON carries.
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
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    /**
     * The JSON key keeps the double-l spelling returnFullfillmentType. Changing the key to any
     * other spelling would stop Gson from filling this field from the same payload.
     */
    @SerializedName("returnFullfillmentType")
    @Expose
    private String returnFullfillmentType;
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
     *     The returnFullfillmentType
     */
    public String getReturnFullfillmentType() {
        return returnFullfillmentType;
    }

    /**
     * 
     * @param returnFullfillmentType
     *     The returnFullfillmentType
     */
    public void setReturnFullfillmentType(String returnFullfillmentType) {
        this.returnFullfillmentType = returnFullfillmentType;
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
