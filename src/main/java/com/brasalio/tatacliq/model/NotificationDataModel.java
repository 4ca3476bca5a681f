/*
 * Data block mapped by Gson with title, msg, img, dld and wurl strings, a numeric id and a list of
 * RichDataModel entries. The class is Serializable, so Java serialization of an instance needs
 * RichDataModel to be Serializable whenever richData holds elements.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationDataModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("dld")
    private String dld;

    @Expose
    @SerializedName("wurl")
    private String wurl;

    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Bound to the "_mId" key but exposed as getId and setId. As a primitive int it reads 0 when
     * the key is missing, so an id of 0 cannot be told apart from no id.
     */
    @Expose
    @SerializedName("_mId")
    private int _mId;

    @Expose
    @SerializedName("richData")
    private List<RichDataModel> richData;

    public String getDld() {
        return dld;
    }

    public void setDld(String dld) {
        this.dld = dld;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        this._mId = id;
    }

    public List<RichDataModel> getRichData() {
        return richData;
    }

    public void setRichData(List<RichDataModel> richData) {
        this.richData = richData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
