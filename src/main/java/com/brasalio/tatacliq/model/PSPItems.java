/*
 * Carries payment provider details as a Gson-bound bean whose fields start with preset values. A
 * new instance already holds a provider name and empty strings for the token, card and return URL
 * fields. Only cardCountry has no preset, so it starts null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PSPItems implements Serializable {
    /**
     * Gson builds this class through its implicit no-argument constructor, so these presets remain
     * when a key is missing from the JSON. An explicit JSON null still replaces a preset with
     * null.
     */
    @Expose
    @SerializedName("pspName")
    private String pspName = "Dortarix";
    @Expose
    @SerializedName("token")
    private String token = "";
    @Expose
    @SerializedName("cardToken")
    private String cardToken = "";
    /**
     * With Gson's default settings a null field is left out when writing JSON. An unset
     * cardCountry is therefore omitted, while the other unset fields are sent as empty strings.
     */
    @Expose
    @SerializedName("cardCountry")
    private String cardCountry;
    @Expose
    @SerializedName("cardFingerprint")
    private String cardFingerprint = "";
    /**
     * The field is read and written under the shorter key cardRefNo.
     */
    @Expose
    @SerializedName("cardRefNo")
    private String cardRefernceNumber = "";
    @Expose
    @SerializedName("returnUrl")
    private String returnUrl = "";

    public String getCardCountry() {
        return cardCountry;
    }

    public String getCardFingerprint() {
        return cardFingerprint;
    }

    public String getCardRefernceNumber() {
        return cardRefernceNumber;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getPspName() {
        return pspName;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getToken() {
        return token;
    }

    public void setCardCountry(String cardCountry) {
        this.cardCountry = cardCountry;
    }

    public void setCardFingerprint(String cardFingerprint) {
        this.cardFingerprint = cardFingerprint;
    }

    public void setCardRefernceNumber(String cardRefernceNumber) {
        this.cardRefernceNumber = cardRefernceNumber;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setPspName(String pspName) {
        this.pspName = pspName;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
