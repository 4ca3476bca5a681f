/*
 * Payload mapped by Gson that holds an ApsModel under "aps", a wurl string and a DataModel list
 * under "data".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationModel implements Serializable{

    @SerializedName("aps")
    private ApsModel aps;

    @SerializedName("wurl")
    private String wurl;

    @SerializedName("data")
    private List<DataModel> dataModels;

    public ApsModel getAps() {
        return aps;
    }

    public void setAps(ApsModel aps) {
        this.aps = aps;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public List<DataModel> getDataModels() {
        return dataModels;
    }

    public void setDataModels(List<DataModel> dataModels) {
        this.dataModels = dataModels;
    }
}
