/*
 * Describes one entry of a page item list: Gson fills four nested component objects, a component
 * name and six display strings from JSON, and any of these may be null when its key is absent.
 * Five more fields, two error strings, a txtRegex string and two int limits, carry no Gson
 * annotations and have setters, so code can fill them after parsing. Because the class implements
 * Serializable, Java serialization includes the nested component objects as well, so each must be
 * serializable at run time for the whole Item to serialize.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.io.Serializable;

public class Item extends BaseResponse implements Serializable {

    /**
     * Any of the nested components may be null; componentName is read from JSON alongside them,
     * and nothing in this class ties its value to which component is present.
     */
    @SerializedName("cmsParagraphComponent")
    @Expose
    private CmsParagraphComponent cmsParagraphComponent;

    @SerializedName("cmsTextComponent")
    @Expose
    private CmsTextComponent cmsTextComponent;

    @SerializedName("landingPageTitleComponent")
    @Expose
    private LandingPageTitleComponent landingPageTitleComponent;

    @SerializedName("componentName")
    @Expose
    private String componentName;

    @SerializedName("btnText")
    @Expose
    private String btnText;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Kept as the raw string; no colour parsing or format check happens here.
     */
    @SerializedName("hexCode")
    @Expose
    private String hexCode;

    @SerializedName("singleBannerComponent")
    @Expose
    private SingleBannerComponent singleBannerComponent;

    private String maxError;
    private String minError;
    /**
     * Stored exactly as given; it is not compiled or checked here.
     */
    private String txtRegex;
    /**
     * The int limits default to 0 when never set, so a stored 0 cannot be told apart from a limit
     * that was never supplied.
     */
    private int maxLengthLimit;
    private int minLengthLimit;

    public CmsParagraphComponent getCmsParagraphComponent() {
        return cmsParagraphComponent;
    }

    public CmsTextComponent getCmsTextComponent() {
        return cmsTextComponent;
    }

    public LandingPageTitleComponent getLandingPageTitleComponent() {
        return landingPageTitleComponent;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getWebURL() {
        return webURL;
    }

    public String getDescription() {
        return description;
    }

    public String getHexCode() {
        return hexCode;
    }

    public SingleBannerComponent getSingleBannerComponent() {
        return singleBannerComponent;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getMaxError() {
        return maxError;
    }

    public String getMinError() {
        return minError;
    }

    public String getTxtRegex() {
        return txtRegex;
    }

    public int getMaxLengthLimit() {
        return maxLengthLimit;
    }

    public int getMinLengthLimit() {
        return minLengthLimit;
    }

    public void setMaxError(String maxError) {
        this.maxError = maxError;
    }

    public void setMinError(String minError) {
        this.minError = minError;
    }

    public void setTxtRegex(String txtRegex) {
        this.txtRegex = txtRegex;
    }

    public void setMaxLengthLimit(int maxLengthLimit) {
        this.maxLengthLimit = maxLengthLimit;
    }

    public void setMinLengthLimit(int minLengthLimit) {
        this.minLengthLimit = minLengthLimit;
    }

    public void setSingleBannerComponent(SingleBannerComponent singleBannerComponent) {
        this.singleBannerComponent = singleBannerComponent;
    }

    public void setCmsParagraphComponent(CmsParagraphComponent cmsParagraphComponent) {
        this.cmsParagraphComponent = cmsParagraphComponent;
    }

    public void setCmsTextComponent(CmsTextComponent cmsTextComponent) {
        this.cmsTextComponent = cmsTextComponent;
    }

    public void setLandingPageTitleComponent(LandingPageTitleComponent landingPageTitleComponent) {
        this.landingPageTitleComponent = landingPageTitleComponent;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
}
