/*
 * Decodes a chat reply holding a status flag, an auth flag, a text message and a list of
 * ChatDataModel entries.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;

/**
 * There is no constructor, so the default one is used and every field starts null until Gson or a
 * setter fills it.
 */
public class ChatApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("auth")
    private Boolean auth;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<ChatDataModel> data;

    public Boolean getAuth() {
        return auth;
    }

    public List<ChatDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    public void setData(List<ChatDataModel> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
