/*
 * Describes an installed payment app by package name, display name, icon address and SDK name.
 * From the SDK name it derives whether this is the app matched by GPAY_SDK_PRESENT_NAME.
 */
package com.brasalio.tatacliq.model;

import java.io.Serializable;

public class UPIApp implements Serializable {

    private String appName;
    private String packageName;

    /**
     * Arguments come in a different order from the field declarations, with the package name first
     * and the app name second. Swapping those two still compiles but mixes them up.
     */
    public UPIApp(String packageName, String appName, String iconUrl, String sdkPresentName) {
        this.packageName = packageName;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.sdkPresentName = sdkPresentName;
    }

    private String iconUrl;
    private String sdkPresentName;

    private static final String GPAY_SDK_PRESENT_NAME = "ANDROID_GOOGLEPAY";

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkPresentName() {
        return sdkPresentName;
    }

    /**
     * Calls equals on the constant, so a null sdkPresentName returns false instead of throwing.
     */
    public boolean isGooglePay() {
        return GPAY_SDK_PRESENT_NAME.equals(sdkPresentName);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkPresentName(String sdkPresentName) {
        this.sdkPresentName = sdkPresentName;
    }

    /**
     * Decides from its argument alone, not from this app's fields. Pass isGooglePay() to base the
     * choice on this app.
     */
    public String getPaymentMethod(boolean isGooglePay) {
        return isGooglePay ? "GOOGLEPAY" : "UPI";
    }
}
