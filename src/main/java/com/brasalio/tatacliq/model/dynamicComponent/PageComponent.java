/*
 * Describes one block of a page built from JSON: type and sub-type say what kind of block it is,
 * and the other fields are content such a block may use, like colours, dates, images, links, a
 * nested Data object, a list of Item entries, fetch and post addresses with PostParams, a
 * countdown and a ConnectBtn. Gson fills every field from the key in its @SerializedName, and any
 * key a block lacks leaves null, so callers read the fields their block type uses and null-check
 * them. Nothing in the class checks that the fields fit together.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageComponent implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The JSON key has a hyphen, which a Java name cannot contain, so the annotation maps sub-type
     * onto subType; the field may be renamed but the annotation value must stay.
     */
    @SerializedName("sub-type")
    @Expose
    private String subType;
    /**
     * Start and end colour codes are kept as the strings sent; nothing here parses or checks them,
     * so that is left to the caller.
     */
    @SerializedName("endHexCode")
    @Expose
    private String endHexCode;
    @SerializedName("startHexCode")
    @Expose
    private String startHexCode;
    /**
     * The dates are plain strings with no format enforced; parsing or comparing them is left to
     * callers, and a missing key leaves null.
     */
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("backgroundImageURL")
    @Expose
    private String backgroundImageURL;
    /**
     * Both links are kept as given; the class prefers neither webURL nor appURL.
     */
    @SerializedName("webURL")
    @Expose
    private String webURL;
    @SerializedName("appURL")
    @Expose
    private String appURL;
    @SerializedName("iconImageURL")
    @Expose
    private String iconImageURL;
    @SerializedName("backgroundHexCode")
    @Expose
    private String backgroundHexCode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null until Gson finds a data key; here it is a single Data object, unlike ThemeOffers where
     * data is a list of Item.
     */
    @SerializedName("data")
    @Expose
    private Data data=null;
    /**
     * Null rather than empty when the key is absent, so loops over it need a guard.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * postURL and fetchURL are two separate addresses kept as text; nothing here builds a request
     * from them.
     */
    @SerializedName("postURL")
    @Expose
    private String postURL;
    @SerializedName("fetchURL")
    @Expose
    private String fetchURL;
    /**
     * Boxed Integer, null when the key is absent; Gson rejects a number above 2147483647, which in
     * milliseconds is about 24.8 days, so the reply has to stay below that.
     */
    @SerializedName("timeRemainingInMS")
    @Expose
    private Integer timeRemainingInMS;

    /**
     * Read from this block's own widgetPlatform key; PostParams has a separate widgetPlatform
     * field, and the two are filled independently from their own places in the JSON.
     */
    @SerializedName("widgetPlatform")
    @Expose
    private String widgetPlatform;
    @SerializedName("postParams")
    @Expose
    private PostParams postParams;
    /**
     * This btnText is the block's own key; the button under connectBtn carries a separate btnText,
     * so the two can differ.
     */
    @SerializedName("btnText")
    @Expose
    private String btnText;
    @SerializedName("connectBtn")
    @Expose
    private ConnectBtn connectBtn;


    /**
     * Null unless the block's JSON has a connectBtn object.
     */
    public ConnectBtn getConnectBtn() {
        return connectBtn;
    }

    public void setConnectBtn(ConnectBtn connectBtn) {
        this.connectBtn = connectBtn;
    }

    public PostParams getPostParams() {
        return postParams;
    }

    public void setPostParams(PostParams postParams) {
        this.postParams = postParams;
    }

    public String getWidgetPlatform() {
        return widgetPlatform;
    }

    public void setWidgetPlatform(String widgetPlatform) {
        this.widgetPlatform = widgetPlatform;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     *
     * @param subType
     * The sub-type
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     *
     * @return
     * The endHexCode
     */
    public String getEndHexCode() {
        return endHexCode;
    }

    /**
     *
     * @param endHexCode
     * The endHexCode
     */
    public void setEndHexCode(String endHexCode) {
        this.endHexCode = endHexCode;
    }

    /**
     *
     * @return
     * The startHexCode
     */
    public String getStartHexCode() {
        return startHexCode;
    }

    /**
     *
     * @param startHexCode
     * The startHexCode
     */
    public void setStartHexCode(String startHexCode) {
        this.startHexCode = startHexCode;
    }

    /**
     *
     * @return
     * The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @param endDate
     * The endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     *
     * @return
     * The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     *
     * @param startDate
     * The startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     *
     * @return
     * The backgroundImageURL
     */
    public String getBackgroundImageURL() {
        return backgroundImageURL;
    }

    /**
     *
     * @param backgroundImageURL
     * The backgroundImageURL
     */
    public void setBackgroundImageURL(String backgroundImageURL) {
        this.backgroundImageURL = backgroundImageURL;
    }

    /**
     *
     * @return
     * The webURL
     */
    public String getWebURL() {
        return webURL;
    }

    /**
     *
     * @param webURL
     * The webURL
     */
    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    /**
     *
     * @return
     * The appURL
     */
    public String getAppURL() {
        return appURL;
    }

    /**
     *
     * @param appURL
     * The appURL
     */
    public void setAppURL(String appURL) {
        this.appURL = appURL;
    }

    /**
     *
     * @return
     * The iconImageURL
     */
    public String getIconImageURL() {
        return iconImageURL;
    }

    /**
     *
     * @param iconImageURL
     * The iconImageURL
     */
    public void setIconImageURL(String iconImageURL) {
        this.iconImageURL = iconImageURL;
    }

    /**
     *
     * @return
     * The backgroundHexCode
     */
    public String getBackgroundHexCode() {
        return backgroundHexCode;
    }

    /**
     *
     * @param backgroundHexCode
     * The backgroundHexCode
     */
    public void setBackgroundHexCode(String backgroundHexCode) {
        this.backgroundHexCode = backgroundHexCode;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The data
     */
    public Data getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The items
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     *
     * @param items
     * The items
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     *
     * @return
     * The imageURL
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     *
     * @param imageURL
     * The imageURL
     */
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     *
     * @return
     * The postURL
     */
    public String getPostURL() {
        return postURL;
    }

    /**
     *
     * @param postURL
     * The postURL
     */
    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    /**
     *
     * @return
     * The fetchURL
     */
    public String getFetchURL() {
        return fetchURL;
    }

    /**
     *
     * @param fetchURL
     * The fetchURL
     */
    public void setFetchURL(String fetchURL) {
        this.fetchURL = fetchURL;
    }

    /**
     *
     * @return
     * The timeRemainingInMS
     */
    public Integer getTimeRemainingInMS() {
        return timeRemainingInMS;
    }

    /**
     *
     * @param timeRemainingInMS
     * The timeRemainingInMS
     */
    public void setTimeRemainingInMS(Integer timeRemainingInMS) {
        this.timeRemainingInMS = timeRemainingInMS;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
