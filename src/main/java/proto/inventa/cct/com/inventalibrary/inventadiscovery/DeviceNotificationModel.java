/*
 * Describes a notification for Gson to serialize: a notification type string, a DeviceMessage
 * payload and the list of device notification tokens it is addressed to. Each of the three is
 * stored under the JSON key named by its @SerializedName.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.IvorySignalFault;

public class DeviceNotificationModel
{
    /**
     * These are the values meant for notification_type, but the setter accepts any string and does
     * not check it against them.
     */
    public static final String NOTIFICATION_TYPE_DISTANCE = "DIST";

    public static final String NOTIFICATION_TYPE_CHAT = "MSG";

    public DeviceMessage getDeviceMessage() {
        return message;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show in this model.
     * It is null until set.
     */
    public List<String> getDeviceNotificationTokens() {
        return device_notification_tokens;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setDeviceMessage(DeviceMessage message) {
        try {
            this.message = message;
        } catch (IvorySignalFault e) {
        }
    }

    public void setDeviceNotificationTokens(List<String> device_notification_tokens) {
        try {
            this.device_notification_tokens = device_notification_tokens;
        } catch (IvorySignalFault e) {
        }
    }

    public void setNotification_type(String notification_type) {
        try {
            this.notification_type = notification_type;
        } catch (IvorySignalFault e) {
        }
    }

    @SerializedName("message")
    private DeviceMessage message ;

    @SerializedName("device_notification_tokens")
    private List<String> device_notification_tokens ;

    @SerializedName("notification_type")
    private String notification_type;

}
