/*
 * Holds one entry of a status timeline: a date, a location, a description and a time, all kept as
 * separate strings. StatusDetail keeps a list of these, and none of the values is parsed or
 * combined here.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusMessage implements Serializable {

    /**
     * Date and time come from separate keys and stay as text, so ordering entries chronologically
     * needs the caller to parse both.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("statusDescription")
    @Expose
    private String statusDescription;

    @SerializedName("time")
    @Expose
    private String time;

    /**
     * The explicit no-arg constructor gives Gson a normal constructor to call; every field then
     * stays null until its key is read or a setter runs.
     */
    public StatusMessage() {

    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
