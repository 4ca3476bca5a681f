/*
 * Describes one home-page component as Gson reads it from JSON. It holds a component name and id,
 * display strings such as title, description, button text and colour codes, URLs, and one field
 * per component kind, most of them TargetComponents under distinct keys. Each component field
 * stays null unless its key appears in the JSON. Items can hold a nested list of Item, so a
 * payload forms a tree. A few fields hold text-input limits and a regex without Gson annotations,
 * and every accessor is a plain getter or setter with no validation.
 */
package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.selfServe.CmsTextComponent;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an Item travels as one object graph through Java serialization. Every non-null
 * field, including each TargetComponents, BrandsTabAZListComponent and CmsTextComponent, must
 * itself be serializable, or writing the Item throws NotSerializableException.
 */
public class Item implements Serializable {

    /**
     * Each TargetComponents field maps to its own JSON key. Gson matches keys case-sensitively, so
     * a key that differs only in case leaves the field null.
     */
    @SerializedName("autoDiscoverMoreComponent")
    @Expose
    private TargetComponents autoDiscoverMoreComponent;

    @SerializedName("autoFollowingBrandsComponent")
    @Expose
    private TargetComponents autoFollowingBrandsComponent;

    @SerializedName("autoFreshFromBrandsComponent")
    @Expose
    private TargetComponents autoFreshFromBrandsComponent;

    @SerializedName("autoProductRecommendationComponent")
    @Expose
    private TargetComponents autoProductRecommendationComponent;

    /**
     * Both the key and the field start with a capital A, unlike the neighbouring keys, so the JSON
     * must send AutoWidget exactly.
     */
    @SerializedName("AutoWidget")
    @Expose
    private TargetComponents AutoWidget;

    @SerializedName("automatedBannerProductCarouselComponent")
    @Expose
    private TargetComponents automatedBannerProductCarouselComponent;
    @SerializedName("backgroundHexCode")
    @Expose
    private String backgroundHexCode;

    /**
     * The capitalised key BankOfferComponent is distinct from bankofferCarouselComponent below,
     * and each field is filled only from its own key.
     */
    @SerializedName("BankOfferComponent")
    @Expose
    private TargetComponents bankOfferComponent;

    @SerializedName("bankofferCarouselComponent")
    @Expose
    private TargetComponents bankofferCarouselComponent;

    @SerializedName("bannerProductCarouselComponent")
    @Expose
    private TargetComponents bannerProductCarouselComponent;

    @SerializedName("bannerSeparatorComponent")
    @Expose
    private TargetComponents bannerSeparatorComponent;

    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;

    /**
     * Typed as BrandsTabAZListComponent, not TargetComponents; the landing page header and
     * hierarchy fields below share this type.
     */
    @SerializedName("brandsTabAZListComponent")
    @Expose
    private BrandsTabAZListComponent brandsTabAZListComponent;

    @SerializedName("btnText")
    @Expose
    private String btnText;

    @SerializedName("cmsParagraphComponent")
    @Expose
    private TargetComponents cmsParagraphComponent;

    /**
     * Typed as CmsTextComponent from the selfServe package, whereas cmsParagraphComponent above
     * uses TargetComponents.
     */
    @SerializedName("cmsTextComponent")
    @Expose
    private CmsTextComponent cmsTextComponent;

    /**
     * componentId and componentName are plain strings, and nothing here ties them to which
     * component field is filled.
     */
    @SerializedName("componentId")
    @Expose
    private String componentId;

    @SerializedName("componentName")
    @Expose
    private String componentName;

    @SerializedName("contentComponent")
    @Expose
    private TargetComponents contentComponent;

    @SerializedName("curatedListingStripComponent")
    @Expose
    private TargetComponents curatedListingStripComponent;

    @SerializedName("curatedProductsComponent")
    @Expose
    private TargetComponents curatedProductsComponent;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("flashSalesComponent")
    @Expose
    private TargetComponents flashSalesComponent;

    @SerializedName("heroBannerComponent")
    @Expose
    private TargetComponents heroBannerComponent;

    /**
     * hexCode and backgroundHexCode come from separate keys and are kept as raw strings, with no
     * parsing or format check here.
     */
    @SerializedName("hexCode")
    @Expose
    private String hexCode;

    /**
     * imageURL and imageUrl are two fields for two keys that differ only in case. A response may
     * fill either, both or neither, and each getter returns only its own field.
     */
    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * A list of the same type, so an Item can contain Items as deeply as the JSON does. It is null
     * when the key is absent and empty when the JSON sends an empty array.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    @SerializedName("landingPageHeaderComponent")
    @Expose
    private BrandsTabAZListComponent landingPageHeaderComponent;

    /**
     * The field name drops the Component suffix that the JSON key landingPageHierarchyComponent
     * keeps. Both accessor pairs below read and write this one field.
     */
    @SerializedName("landingPageHierarchyComponent")
    @Expose
    private BrandsTabAZListComponent landingPageHierarchy;

    @SerializedName("landingPageTitleComponent")
    @Expose
    private TargetComponents landingPageTitleComponent;

    /**
     * These four input-limit fields and txtRegex have no SerializedName or Expose. If the Gson
     * instance includes only Expose-annotated fields, they are never read from JSON and stay null
     * or 0 until their setters run; otherwise Gson matches them by field name.
     */
    private String maxError;
    /**
     * maxLengthLimit and minLengthLimit are ints, so both read 0 when nothing set them. Nothing
     * here checks that the minimum stays at or below the maximum.
     */
    private int maxLengthLimit;
    private String minError;
    private int minLengthLimit;


    @SerializedName("multiClickComponent")
    @Expose
    private TargetComponents multiClickComponent;

    @SerializedName("multiPurposeBanner")
    @Expose
    private TargetComponents multiPurposeBanner;

    @SerializedName("MultipleBannerComponent")
    @Expose
    private TargetComponents multipleBannerComponent;

    /**
     * The field offerComponents is filled from the key offersComponent. Renaming the field does no
     * harm, but changing the key string stops Gson from filling it.
     */
    @SerializedName("offersComponent")
    @Expose
    private TargetComponents offerComponents;

    @SerializedName("productCapsules")
    @Expose
    private TargetComponents productCapsules;

    /**
     * The key starts with a capital Q, like MultipleBannerComponent above, so a lowercase variant
     * in the JSON does not match.
     */
    @SerializedName("QuickLinksComponent")
    @Expose
    private TargetComponents quickLinksComponent;

    @SerializedName("singleBannerComponent")
    @Expose
    private TargetComponents singleBannerComponent;

    @SerializedName("subBrandsBannerComponent")
    @Expose
    private TargetComponents subBrandsBannerComponent;

    @SerializedName("themeOffersComponent")
    @Expose
    private TargetComponents themeOffersComponent;

    @SerializedName("themeOffersSlottingComponent")
    @Expose
    private TargetComponents themeOffersSlottingComponent;

    @SerializedName("title")
    @Expose
    private String title;


    @SerializedName("topCategoriesComponent")
    @Expose
    private TargetComponents topCategoriesComponent;

    @SerializedName("twoByTwoBannerComponent")
    @Expose
    private TargetComponents twoByTwoBannerComponent;

    /**
     * Holds a regular expression as plain text; this class stores it but never compiles or applies
     * it.
     */
    private String txtRegex;

    @SerializedName("videoProductCarouselComponent")
    @Expose
    private TargetComponents videoProductCarouselComponent;

    /**
     * The field webUrl is filled from the key webURL, so getWebUrl returns that value even though
     * the key and the accessor name differ in case.
     */
    @SerializedName("webURL")
    @Expose
    private String webUrl;


    /**
     * Has SerializedName but no Expose, so a Gson instance that includes only Expose-annotated
     * fields skips it both ways. Gson creates Item through its implicit no-argument constructor,
     * so the false initializer holds whenever no value is read.
     */
    @SerializedName("isExpended")
    private boolean isExpended = false;


    public TargetComponents getAutoDiscoverMoreComponent() {
        return autoDiscoverMoreComponent;
    }

    public TargetComponents getAutoFollowingBrandsComponent() {
        return autoFollowingBrandsComponent;
    }

    public TargetComponents getAutoFreshFromBrandsComponent() {
        return autoFreshFromBrandsComponent;
    }

    public TargetComponents getAutoProductRecommendationComponent() {
        return autoProductRecommendationComponent;
    }

    public TargetComponents getAutoWidget() {
        return AutoWidget;
    }

    public TargetComponents getAutomatedBannerProductCarouselComponent() {
        return automatedBannerProductCarouselComponent;
    }

    public String getBackgroundHexCode() {
        return backgroundHexCode;
    }

    public TargetComponents getBankOfferComponent() {
        return bankOfferComponent;
    }

    public TargetComponents getBannerProductCarouselComponent() {
        return bannerProductCarouselComponent;
    }

    public TargetComponents getBannerSeparatorComponent() {
        return bannerSeparatorComponent;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public BrandsTabAZListComponent getBrandsTabAZListComponent() {
        return brandsTabAZListComponent;
    }

    public String getBtnText() {
        return btnText;
    }

    public TargetComponents getCmsParagraphComponent() {
        return cmsParagraphComponent;
    }

    public CmsTextComponent getCmsTextComponent() {
        return cmsTextComponent;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public TargetComponents getContentComponent() {
        return contentComponent;
    }

    public TargetComponents getCuratedListingStripComponent() {
        return curatedListingStripComponent;
    }

    public TargetComponents getCuratedProductsComponent() {
        return curatedProductsComponent;
    }

    public String getDescription() {
        return description;
    }

    public TargetComponents getFlashSalesComponent() {
        return flashSalesComponent;
    }

    public TargetComponents getHeroBannerComponent() {
        return heroBannerComponent;
    }

    public String getHexCode() {
        return hexCode;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Returns only the lowercase-keyed imageUrl, not imageURL; a caller that accepts either key
     * has to check both getters.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public BrandsTabAZListComponent getLandingPageHeaderComponent() {
        return landingPageHeaderComponent;
    }

    public BrandsTabAZListComponent getLandingPageHierarchy() {
        return landingPageHierarchy;
    }

    /**
     * Another name for getLandingPageHierarchy; both return the same field.
     */
    public BrandsTabAZListComponent getLandingPageHierarchyComponent() {
        return landingPageHierarchy;
    }

    public TargetComponents getLandingPageTitleComponent() {
        return landingPageTitleComponent;
    }

    /**
     * Returns null until setMaxError runs, unless Gson matched the field by name.
     */
    public String getMaxError() {
        return maxError;
    }

    /**
     * Returns 0 when no limit was set, which cannot be told apart from an explicit limit of zero.
     */
    public int getMaxLengthLimit() {
        return maxLengthLimit;
    }

    public String getMinError() {
        return minError;
    }

    public int getMinLengthLimit() {
        return minLengthLimit;
    }

    public TargetComponents getMultiClickComponent() {
        return multiClickComponent;
    }

    public TargetComponents getMultipleBannerComponent() {
        return multipleBannerComponent;
    }

    public TargetComponents getMultiPurposeBanner() {
        return multiPurposeBanner;
    }

    public TargetComponents getOfferComponents() {
        return offerComponents;
    }

    public TargetComponents getProductCapsules() {
        return productCapsules;
    }

    public TargetComponents getQuickLinksComponent() {
        return quickLinksComponent;
    }

    public TargetComponents getSingleBannerComponent() {
        return singleBannerComponent;
    }

    public TargetComponents getSubBrandsBannerComponent() {
        return subBrandsBannerComponent;
    }

    public TargetComponents getThemeOffersComponent() {
        return themeOffersComponent;
    }

    public TargetComponents getThemeOffersSlottingComponent() {
        return themeOffersSlottingComponent;
    }

    public String getTitle() {
        return title;
    }

    public TargetComponents getTopCategoriesComponent() {
        return topCategoriesComponent;
    }

    public TargetComponents getTwoByTwoBannerComponent() {
        return twoByTwoBannerComponent;
    }

    /**
     * This class never compiles the pattern; passing a malformed value to
     * java.util.regex.Pattern.compile throws PatternSyntaxException.
     */
    public String getTxtRegex() {
        return txtRegex;
    }

    public TargetComponents getVideoProductCarouselComponent() {
        return videoProductCarouselComponent;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Reflects the last setExpended call, or false if there was none and the JSON gave no value.
     */
    public boolean isExpended() {
        return isExpended;
    }

    public void setAutoDiscoverMoreComponent(TargetComponents autoDiscoverMoreComponent) {
        this.autoDiscoverMoreComponent = autoDiscoverMoreComponent;
    }

    public void setAutoFollowingBrandsComponent(TargetComponents autoFollowingBrandsComponent) {
        this.autoFollowingBrandsComponent = autoFollowingBrandsComponent;
    }

    public void setAutoFreshFromBrandsComponent(TargetComponents autoFreshFromBrandsComponent) {
        this.autoFreshFromBrandsComponent = autoFreshFromBrandsComponent;
    }

    public void setAutoProductRecommendationComponent(TargetComponents autoProductRecommendationComponent) {
        this.autoProductRecommendationComponent = autoProductRecommendationComponent;
    }

    public void setAutoWidget(TargetComponents autoWidget) {
        // The field name starts with a capital A, so the lowercase parameter does not shadow it
        // and no this qualifier is needed.
        AutoWidget = autoWidget;
    }

    public void setAutomatedBannerProductCarouselComponent(TargetComponents automatedBannerProductCarouselComponent) {
        this.automatedBannerProductCarouselComponent = automatedBannerProductCarouselComponent;
    }

    public void setBackgroundHexCode(String backgroundHexCode) {
        this.backgroundHexCode = backgroundHexCode;
    }

    public void setBannerProductCarouselComponent(TargetComponents bannerProductCarouselComponent) {
        this.bannerProductCarouselComponent = bannerProductCarouselComponent;
    }

    public void setBannerSeparatorComponent(TargetComponents bannerSeparatorComponent) {
        this.bannerSeparatorComponent = bannerSeparatorComponent;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandsTabAZListComponent(BrandsTabAZListComponent brandsTabAZListComponent) {
        this.brandsTabAZListComponent = brandsTabAZListComponent;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCmsParagraphComponent(TargetComponents cmsParagraphComponent) {
        this.cmsParagraphComponent = cmsParagraphComponent;
    }

    public void setCmsTextComponent(CmsTextComponent cmsTextComponent) {
        this.cmsTextComponent = cmsTextComponent;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setContentComponent(TargetComponents contentComponent) {
        this.contentComponent = contentComponent;
    }

    public void setCuratedListingStripComponent(TargetComponents curatedListingStripComponent) {
        this.curatedListingStripComponent = curatedListingStripComponent;
    }

    public void setCuratedProductsComponent(TargetComponents curatedProductsComponent) {
        this.curatedProductsComponent = curatedProductsComponent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes isExpended; the setter drops the is prefix, the usual bean form for a boolean
     * property.
     */
    public void setExpended(boolean expended) {
        isExpended = expended;
    }

    public void setFlashSalesComponent(TargetComponents flashSalesComponent) {
        this.flashSalesComponent = flashSalesComponent;
    }

    public void setHeroBannerComponent(TargetComponents heroBannerComponent) {
        this.heroBannerComponent = heroBannerComponent;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setLandingPageHeaderComponent(BrandsTabAZListComponent landingPageHeaderComponent) {
        this.landingPageHeaderComponent = landingPageHeaderComponent;
    }

    public void setLandingPageHierarchy(BrandsTabAZListComponent landingPageHierarchy) {
        this.landingPageHierarchy = landingPageHierarchy;
    }

    /**
     * Writes the same field as setLandingPageHierarchy, so whichever of the two runs last decides
     * the value.
     */
    public void setLandingPageHierarchyComponent(BrandsTabAZListComponent landingPageHierarchyComponent) {
        this.landingPageHierarchy = landingPageHierarchyComponent;
    }

    public void setLandingPageTitleComponent(TargetComponents landingPageTitleComponent) {
        this.landingPageTitleComponent = landingPageTitleComponent;
    }

    public void setMaxError(String maxError) {
        this.maxError = maxError;
    }

    /**
     * Accepts any int, including negative values, with no check against minLengthLimit.
     */
    public void setMaxLengthLimit(int maxLengthLimit) {
        this.maxLengthLimit = maxLengthLimit;
    }

    public void setMinError(String minError) {
        this.minError = minError;
    }

    public void setMinLengthLimit(int minLengthLimit) {
        this.minLengthLimit = minLengthLimit;
    }

    public void setMultiClickComponent(TargetComponents multiClickComponent) {
        this.multiClickComponent = multiClickComponent;
    }

    public void setMultiPurposeBanner(TargetComponents multiPurposeBanner) {
        this.multiPurposeBanner = multiPurposeBanner;
    }

    public void setOfferComponents(TargetComponents offerComponents) {
        this.offerComponents = offerComponents;
    }

    public void setProductCapsules(TargetComponents productCapsules) {
        this.productCapsules = productCapsules;
    }

    public void setSingleBannerComponent(TargetComponents singleBannerComponent) {
        this.singleBannerComponent = singleBannerComponent;
    }

    public void setSubBrandsBannerComponent(TargetComponents subBrandsBannerComponent) {
        this.subBrandsBannerComponent = subBrandsBannerComponent;
    }

    public void setThemeOffersComponent(TargetComponents themeOffersComponent) {
        this.themeOffersComponent = themeOffersComponent;
    }

    public void setThemeOffersSlottingComponent(TargetComponents themeOffersSlottingComponent) {
        this.themeOffersSlottingComponent = themeOffersSlottingComponent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopCategoriesComponent(TargetComponents topCategoriesComponent) {
        this.topCategoriesComponent = topCategoriesComponent;
    }

    public void setTwoByTwoBannerComponent(TargetComponents twoByTwoBannerComponent) {
        this.twoByTwoBannerComponent = twoByTwoBannerComponent;
    }

    /**
     * Stores the pattern without checking it; an invalid expression shows up only when something
     * compiles it.
     */
    public void setTxtRegex(String txtRegex) {
        this.txtRegex = txtRegex;
    }

    public void setVideoProductCarouselComponent(TargetComponents videoProductCarouselComponent) {
        this.videoProductCarouselComponent = videoProductCarouselComponent;
    }

    /**
     * Sets the value that Gson writes under the key webURL.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
