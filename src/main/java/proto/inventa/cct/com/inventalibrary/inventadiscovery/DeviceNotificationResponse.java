/*
 * Holds a notification reply as Gson maps it from JSON, made up of a notification_track_id string
 * and a status flag.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import proto.inventa.cct.com.inventalibrary.InventaResponseFault;

public class DeviceNotificationResponse {

    public String getNotification_track_id() {

        return notification_track_id;
    }

    /**
     * Status is a boxed Boolean, so it stays null when the JSON lacks the key, and unboxing it
     * into a boolean then throws NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setNotification_track_id(String notification_track_id) {
        try {
            this.notification_track_id = notification_track_id;
        } catch (InventaResponseFault e) {
        }
    }

    public void setStatus(Boolean status) {
        try {
            this.status = status;
        } catch (InventaResponseFault e) {
        }
    }

    @SerializedName("notification_track_id")
    private String notification_track_id;

    @SerializedName("status")
    private Boolean status;
}
