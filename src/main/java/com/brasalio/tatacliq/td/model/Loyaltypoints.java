/*
 * Holds two point amounts, issued and promised, each with a text field named after it, plus a
 * promised-returned text and notes. Gson fills all of them, and the class is Serializable so the
 * object can travel in Intent extras.
 */
package com.brasalio.tatacliq.td.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Loyaltypoints implements Serializable {

    /**
     * The amounts are boxed Doubles that stay null when their key is absent, so unbox them only
     * after a null check.
     */
    @SerializedName("issued")
    @Expose
    private Double issued;

    /**
     * This accessor pair comes before the field it uses. Java resolves field names across the
     * whole class body, so the order has no effect.
     */
    public String getPromisedReturnedCallout() {
        return promisedReturnedCallout;
    }

    public void setPromisedReturnedCallout(String promisedReturnedCallout) {
        this.promisedReturnedCallout = promisedReturnedCallout;
    }

    @SerializedName("issuedCallout")
    @Expose
    private String issuedCallout;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("promised")
    @Expose
    private Double promised;
    @SerializedName("promisedCallout")
    @Expose
    private String promisedCallout;

    @SerializedName("promisedReturnedCallout")
    @Expose
    private String promisedReturnedCallout;



    public Double getIssued() {
        return issued;
    }

    public void setIssued(Double issued) {
        this.issued = issued;
    }

    public String getIssuedCallout() {
        return issuedCallout;
    }

    public void setIssuedCallout(String issuedCallout) {
        this.issuedCallout = issuedCallout;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Double getPromised() {
        return promised;
    }

    public void setPromised(Double promised) {
        this.promised = promised;
    }

    public String getPromisedCallout() {
        return promisedCallout;
    }

    public void setPromisedCallout(String promisedCallout) {
        this.promisedCallout = promisedCallout;
    }

}
