package com.brasalio.tatacliq.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for pin code data. It is Serializable, so Landmark and State must stay Serializable
 * too; otherwise Java serialization of this object fails with NotSerializableException.
 */
public class PinCodeData  implements Serializable{

    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * This stays null when the JSON has no landMarks key, so check for null before iterating. An
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("landMarks")
    @Expose
    private List<Landmark> landMarks = null;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("state")
    @Expose
    private State state;

    /**
     * @return The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @return The landMarks
     */
    public List<Landmark> getLandMarks() {
        return landMarks;
    }

    /**
     * @return The pincode
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * @return The state
     */
    public State getState() {
        return state;
    }

    /**
     * @param cityName The cityName
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @param countryCode The countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @param landMarks The landMarks
     */
    public void setLandMarks(List<Landmark> landMarks) {
        this.landMarks = landMarks;
    }

    /**
     * @param pincode The pincode
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * @param state The state
     */
    public void setState(State state) {
        this.state = state;
    }

}
