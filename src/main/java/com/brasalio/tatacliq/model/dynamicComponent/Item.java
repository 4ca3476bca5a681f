/*
 * Describes one entry inside a PageComponent or ThemeOffers list: image, title, description, two
 * links, a product id, an option id and two prices. Gson fills each field from the key in its
 * @SerializedName, with mrpPrice read as MrpPrice and discountedPrice as ProductPrice.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.io.Serializable;

public class Item implements Serializable{

    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * webURL and appURL come from separate keys; nothing here picks between them, so callers
     * choose which link to follow.
     */
    @SerializedName("webURL")
    @Expose
    private String webURL;
    @SerializedName("appURL")
    @Expose
    private String appURL;
    /**
     * The two prices use different classes, so their amounts and display text come from different
     * getters; MrpPrice keeps its amount as an Integer.
     */
    @SerializedName("mrpPrice")
    @Expose
    private MrpPrice mrpPrice;
    @SerializedName("discountedPrice")
    @Expose
    private ProductPrice discountedPrice;
    /**
     * The product id is kept as text, while optionId below is an int.
     */
    @SerializedName("prdId")
    @Expose
    private String prdId;

    /**
     * Primitive, so an entry without optionId reads as 0, and 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("optionId")
    @Expose
    private int optionId;

    public MrpPrice getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(MrpPrice mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public ProductPrice getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(ProductPrice discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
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



}
