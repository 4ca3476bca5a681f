/*
 * Holds a themed offers reply on top of BaseResponse: title, description, image, video and brand
 * logo addresses, two separate Item lists, a list of Offer and a question id. Gson fills each
 * field from the key in its @SerializedName; a missing key leaves null, except questionId, which
 * is a primitive.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class ThemeOffers extends BaseResponse {
    /**
     * items and data are two lists of the same Item type under different keys; each is null, not
     * empty, when its key is missing, and nothing merges them, so callers read whichever list the
     * reply fills.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    /**
     * Shares its name with PageComponent's data field but is a list of Item rather than a Data
     * object, so the two cannot be used in place of each other.
     */
    @SerializedName("data")
    @Expose
    private List<Item> data = null;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("videoURL")
    @Expose
    private String videoURL;
    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Declared among the methods; field order makes no difference to Gson, which matches by key,
     * and with no initial value the list is null when absent.
     */
    @SerializedName("offers")
    @Expose
    private List<Offer> offers;

    public List<Offer> getOffers() {
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    /**
     * Primitive long, so a reply without questionId reads as 0, and 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("questionId")
    @Expose
    private long questionId;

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
     * The data
     */
    public List<Item> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<Item> data) {
        this.data = data;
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
     * The videoURL
     */
    public String getVideoURL() {
        return videoURL;
    }

    /**
     *
     * @param videoURL
     * The videoURL
     */
    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     *
     * @return
     * The brandLogo
     */
    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     *
     * @param brandLogo
     * The brandLogo
     */
    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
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
     * The questionId
     */
    public long getQuestionId() {
        return questionId;
    }

    /**
     *
     * @param questionId
     * The questionId
     */
    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

}
