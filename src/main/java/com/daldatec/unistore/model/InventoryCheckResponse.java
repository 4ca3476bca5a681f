/*
 * Adds reservation and failed-id lists to GenericResponse; both start empty and have getters only.
 */
package com.daldatec.unistore.model;

import java.util.ArrayList;
import java.util.List;

public class InventoryCheckResponse extends GenericResponse {

    private List<Reservation> reservationItem = new ArrayList<>(0);
    private List<String> failedUSSIDs = new ArrayList<>(0);

    public List<Reservation> getReservationItem() {
        return reservationItem;
    }

    public List<String> getFailedUSSIDs(){
        // When the field is null a new empty list is returned, so loops need no null check.
        return failedUSSIDs==null?new ArrayList<String>():failedUSSIDs;
    }

}
