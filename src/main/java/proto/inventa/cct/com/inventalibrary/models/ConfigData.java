/*
 * Holds a config id and a time value from JSON.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigData {
    @Expose
    @SerializedName("config_id")
    private String configId;

    @Expose
    @SerializedName("time")
    private long time;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
