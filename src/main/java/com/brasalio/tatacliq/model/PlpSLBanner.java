/*
 * One banner entry that pairs a component name with an SLSingleBannerComponent, plus a flag set
 * through setBannerSet.
 */
package com.brasalio.tatacliq.model;

public class PlpSLBanner {
    /**
     * The fields are package-private and unannotated, so any field-based mapping uses these exact
     * names as keys.
     */
    String componentName;
    SLSingleBannerComponent singleBannerComponent;
    /**
     * Defaults to false until setBannerSet(true) is called.
     */
    boolean isBannerSet;

    public String getComponentName() {
        return componentName;
    }

    public SLSingleBannerComponent getSingleBannerComponent() {
        return singleBannerComponent;
    }

    public boolean isBannerSet() {
        return isBannerSet;
    }

    public void setBannerSet(boolean bannerSet) {
        isBannerSet = bannerSet;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setSingleBannerComponent(SLSingleBannerComponent singleBannerComponent) {
        this.singleBannerComponent = singleBannerComponent;
    }
}
