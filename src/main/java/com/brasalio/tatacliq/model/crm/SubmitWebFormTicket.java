/*
 * Adds a reference number and an sla text to BaseResponse; with no @SerializedName, Gson reads
 * them from keys spelled exactly referenceNum and sla.
 */
package com.brasalio.tatacliq.model.crm;

import com.brasalio.tatacliq.model.BaseResponse;

public class SubmitWebFormTicket extends BaseResponse{

    private String referenceNum;
    private String sla;

    public String getReferenceNum() {
        return referenceNum;
    }

    public String getSla() {
        return sla;
    }

    public void setReferenceNum(String referenceNum) {
        this.referenceNum = referenceNum;
    }

    public void setSla(String sla) {
        this.sla = sla;
    }

}
