package proto.inventa.cct.com.inventalibrary.snsnotifications.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a device token registration.
 */
public class TokenResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status != null && status;
    }

    public String getMessage() {
        return message;
    }
}
