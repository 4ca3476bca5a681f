/*
 * Decodes a reply carrying a status flag, a message flag, a validation string and a list of
 * AccessToken records.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private Boolean message;

    @SerializedName("data")
    private List<AccessToken> data;

    @SerializedName("validation")
    private String validation;


    /**
     * Sets everything except message.
     */
    public ApiResponse(Boolean status,List<AccessToken> data,String validation){
        this.status=status;
        this.data=data;
        this.validation=validation;

    }

    public List<AccessToken> getData() {
        return data;
    }

    public Boolean getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getValidation() {
        return validation;
    }

    public void setData(List<AccessToken> data) {
        this.data = data;
    }

    public void setMessage(Boolean message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
