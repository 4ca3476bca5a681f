/*
 * Carries one ad record as seven string fields and one nested Elements object, each mapped from
 * the JSON key with the same spelling. The underscored keys are also used as Java names, so the
 * accessors read getClick_tracking_url, setClient_id and so on rather than camel case. Nothing
 * validates or defaults a value: every getter returns what was stored, and any key the JSON omits
 * reads back as null.
 */
package com.brasalio.tatacliq.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike Landmark or OrderNotification, this class does not implement Serializable, so it cannot
 * be passed as a Serializable extra or written with ObjectOutputStream.
 */
public class Ads {

    /**
     * The au, crt and uclid values are stored exactly as received, with no parsing or length
     * checks.
     */
    @SerializedName("au")
    @Expose
    private String au;
    @SerializedName("cacheType")
    @Expose
    private String cacheType;
    /**
     * The tracking URLs are held as raw strings, and nothing here checks their form before callers
     * use them.
     */
    @SerializedName("click_tracking_url")
    @Expose
    private String click_tracking_url;
    @SerializedName("client_id")
    @Expose
    private String client_id;
    @SerializedName("crt")
    @Expose
    private String crt;
    /**
     * Filled in the same deserialization pass through the Elements type; getElements returns null
     * when the key is missing, so check it before reading nested values.
     */
    @SerializedName("elements")
    @Expose
    private Elements elements;
    @SerializedName("impression_tracking_url")
    @Expose
    private String impression_tracking_url;
    @SerializedName("uclid")
    @Expose
    private String uclid;

    /**
     * 
     * @return
     *     The au
     */
    public String getAu() {
        return au;
    }

    /**
     * 
     * @return
     *     The cacheType
     */
    public String getCacheType() {
        return cacheType;
    }

    /**
     * 
     * @return
     *     The click_tracking_url
     */
    public String getClick_tracking_url() {
        return click_tracking_url;
    }

    /**
     * 
     * @return
     *     The client_id
     */
    public String getClient_id() {
        return client_id;
    }

    /**
     * 
     * @return
     *     The crt
     */
    public String getCrt() {
        return crt;
    }

    /**
     * 
     * @return
     *     The elements
     */
    public Elements getElements() {
        return elements;
    }

    /**
     * 
     * @return
     *     The impression_tracking_url
     */
    public String getImpression_tracking_url() {
        return impression_tracking_url;
    }

    /**
     * 
     * @return
     *     The uclid
     */
    public String getUclid() {
        return uclid;
    }

    /**
     * 
     * @param au
     *     The au
     */
    public void setAu(String au) {
        this.au = au;
    }

    /**
     * 
     * @param cacheType
     *     The cacheType
     */
    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    /**
     * 
     * @param click_tracking_url
     *     The click_tracking_url
     */
    public void setClick_tracking_url(String click_tracking_url) {
        this.click_tracking_url = click_tracking_url;
    }

    /**
     * 
     * @param client_id
     *     The client_id
     */
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * 
     * @param crt
     *     The crt
     */
    public void setCrt(String crt) {
        this.crt = crt;
    }

    /**
     * 
     * @param elements
     *     The elements
     */
    public void setElements(Elements elements) {
        this.elements = elements;
    }

    /**
     * 
     * @param impression_tracking_url
     *     The impression_tracking_url
     */
    public void setImpression_tracking_url(String impression_tracking_url) {
        this.impression_tracking_url = impression_tracking_url;
    }

    /**
     * 
     * @param uclid
     *     The uclid
     */
    public void setUclid(String uclid) {
        this.uclid = uclid;
    }

}
