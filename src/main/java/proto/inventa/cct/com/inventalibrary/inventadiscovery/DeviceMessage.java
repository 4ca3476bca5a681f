/*
 * Carries a message's p_id, st_id and title as a Gson-mapped object. Each field is bound by
 * @SerializedName to a JSON key of the same name, and DeviceNotificationModel holds one of these
 * as its message.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import proto.inventa.cct.com.inventalibrary.InventaFault;

public class DeviceMessage {

    public String getP_id() {

        return p_id;
    }

    public String getSt_id() {
        return st_id;
    }

    public String getTitle() {
        return title;
    }

    public void setP_id(String p_id) {
        try {
            this.p_id = p_id;
        } catch (InventaFault e) {
        }
    }

    public void setSt_id(String st_id) {
        try {
            this.st_id = st_id;
        } catch (InventaFault e) {
        }
    }

    public void setTitle(String title) {
        try {
            this.title = title;
        } catch (InventaFault e) {
        }
    }

    /**
     * Gson reads and writes these private fields directly under their annotated names, bypassing
     * the getters and setters.
     */
    @SerializedName("p_id")
    private String p_id;

    @SerializedName("st_id")
    private String st_id;

    @SerializedName("title")
    private String title;
}
