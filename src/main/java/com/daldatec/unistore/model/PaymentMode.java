/*
 * Holds one payment option, identified by key, with a boolean value and flags for selection, OTP
 * sending, enablement, billing-address display and cash-on-delivery availability, plus the COD
 * error text.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class PaymentMode implements Serializable {

    private String key;

    /**
     * Exposed through isValue rather than getValue, following the JavaBeans convention for boolean
     * properties.
     */
    private boolean value;

    private boolean selected;

    private boolean otpSent;

    /**
     * Every boolean here defaults to false, so a new mode is unselected, disabled and without COD
     * until setters run.
     */
    private boolean enabled;

    private boolean showBillingAddress;

    private boolean codAvailable;

    /**
     * Stored separately from codAvailable; nothing here ties the two together, so callers set them
     * consistently.
     */
    private String codError;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOtpSent() {
        return otpSent;
    }

    public void setOtpSent(boolean otpSent) {
        this.otpSent = otpSent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCodAvailable() {
        return codAvailable;
    }

    public void setCodAvailable(boolean codAvailable) {
        this.codAvailable = codAvailable;
    }

    public String getCodError() {
        return codError;
    }

    public void setCodError(String codError) {
        this.codError = codError;
    }

    public boolean isShowBillingAddress() {
        return showBillingAddress;
    }

    public void setShowBillingAddress(boolean showBillingAddress) {
        this.showBillingAddress = showBillingAddress;
    }
}
