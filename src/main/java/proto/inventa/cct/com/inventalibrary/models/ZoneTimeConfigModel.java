package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's zone visit time configuration: its status and the config entries.
 */
public class ZoneTimeConfigModel {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private List<ConfigData> data;

    /** Boxed: false when the server sent no status. */
    public Boolean getStatus() {
        return status != null && status;
    }

    public List<ConfigData> getData() {
        return data;
    }
}
