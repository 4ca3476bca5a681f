/*
 * Holds one reservation result: an identifier read from the JSON key "USSID", an available
 * quantity and a status, all kept as strings.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

public class Reservation {
    @SerializedName("USSID")
    private String ussid;
    /**
     * The quantity is a string, so callers must parse it and handle null or non-numeric text
     * before comparing it with a count.
     */
    private String availableQuantity;
    private String reservationStatus;

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public String getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }
}
