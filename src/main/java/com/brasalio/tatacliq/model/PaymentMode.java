/*
 * Describes one payment mode, named by the String key, with a set of boolean flags and a codError
 * text. Gson binds it from JSON, and it can also go through Java serialization. Accessors only
 * read or assign fields, and nothing in the class links one flag to another.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMode implements Serializable {
    @Expose
    @SerializedName("key")
    private String key;
    /**
     * Every flag here is a primitive boolean, so a key that is missing from the JSON or sent as
     * null leaves it false.
     */
    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @Expose
    @SerializedName("showBillingAddress")
    private boolean showBillingAddress;
    @Expose
    @SerializedName("codAvailable")
    private boolean codAvailable;
    /**
     * codAvailable and codError are separate fields, and setting one leaves the other unchanged.
     */
    @Expose
    @SerializedName("codError")
    private String codError;
    /**
     * Despite its name, value is bound as a boolean and not as text.
     */
    @Expose
    @SerializedName("value")
    private boolean value;
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("otpSent")
    private boolean otpSent;

    public String getCodError() {
        return codError;
    }

    public String getKey() {
        return key;
    }

    public boolean isCodAvailable() {
        return codAvailable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOtpSent() {
        return otpSent;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowBillingAddress() {
        return showBillingAddress;
    }

    public boolean isValue() {
        return value;
    }

    public void setCodAvailable(boolean codAvailable) {
        this.codAvailable = codAvailable;
    }

    public void setCodError(String codError) {
        this.codError = codError;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOtpSent(boolean otpSent) {
        this.otpSent = otpSent;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowBillingAddress(boolean showBillingAddress) {
        this.showBillingAddress = showBillingAddress;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
