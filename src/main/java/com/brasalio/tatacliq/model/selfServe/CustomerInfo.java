/*
 * Carries a contact email, phone and name read by Gson, on top of whatever BaseResponse adds.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class CustomerInfo extends BaseResponse {
    /**
     * The three fields start as empty strings, which Gson leaves in place when a key is missing
     * because it builds the object through its no-argument constructor; an explicit JSON null, or
     * null passed to a setter, still stores null.
     */
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail = "";

    @SerializedName("contactPhn")
    @Expose
    private String contactPhn = "";

    @SerializedName("contactName")
    @Expose
    private String contactName = "";

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhn() {
        return contactPhn;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhn(String contactPhn) {
        this.contactPhn = contactPhn;
    }
}
