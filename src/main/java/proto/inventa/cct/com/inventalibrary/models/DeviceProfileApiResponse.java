package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;

/**
 * The server's answer to a device profile request: its status and the device profiles.
 */
public class DeviceProfileApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private List<DeviceProfileModel> data;

    /** Boxed: false when the server sent no status. */
    public Boolean getStatus() {
        return status != null && status;
    }

    public List<DeviceProfileModel> getData() {
        return data;
    }
}
