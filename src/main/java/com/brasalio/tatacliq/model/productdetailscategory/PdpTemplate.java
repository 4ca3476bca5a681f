/*
 * Top-level envelope of the product detail page template response: Gson fills a status string and
 * a response object of type PdpTemplateItems, which holds the template details and its component
 * list.
 */
package com.brasalio.tatacliq.model.productdetailscategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PdpTemplate implements Serializable{

    public PdpTemplateItems getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResponse(PdpTemplateItems response) {
        this.response = response;
    }

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("response")
    @Expose
    private PdpTemplateItems response;
}
