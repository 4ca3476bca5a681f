/*
 * Plain holder for one banner sub-item's title, description, button text, hex colour code, image
 * URL and web URL, with a getter and setter per field and no parsing.
 */
package com.brasalio.tatacliq.model;

public class PlpSLBannerSubItem {

    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * as well as through the accessors.
     */
    String title;

    String description;

    String btnText;

    /**
     * Stored as the given string. Nothing here checks its format.
     */
    String hexCode;
    String imageURL;

    String webURL;

    public String getBtnText() {
        return btnText;
    }

    public String getDescription() {
        return description;
    }

    public String getHexCode() {
        return hexCode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
