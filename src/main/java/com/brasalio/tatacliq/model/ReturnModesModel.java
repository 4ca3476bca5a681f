/*
 * Holds three boolean flags that Gson reads from the JSON keys quickDrop, schedulePickup and
 * selfCourier, plus one flag that has no JSON annotations. Any of the three keys missing from the
 * JSON leaves its flag false.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnModesModel implements Serializable {

    @SerializedName("quickDrop")
    @Expose
    private boolean quickDrop;
    @SerializedName("schedulePickup")
    @Expose
    private boolean schedulePickup;

    @SerializedName("selfCourier")
    @Expose
    private boolean selfCourier;

    private boolean isComingFromAddressNotAvailable = false;

    /**
     * 
     * @return
     *     The quickDrop
     */
    public boolean isQuickDrop() {
        return quickDrop;
    }

    /**
     * 
     * @param quickDrop
     *     The quickDrop
     */
    public void setQuickDrop(boolean quickDrop) {
        this.quickDrop = quickDrop;
    }

    /**
     * 
     * @return
     *     The schedulePickup
     */
    public boolean isSchedulePickup() {
        return schedulePickup;
    }

    /**
     * 
     * @param schedulePickup
     *     The schedulePickup
     */
    public void setSchedulePickup(boolean schedulePickup) {
        this.schedulePickup = schedulePickup;
    }

    /**
     * 
     * @return
     *     The selfCourier
     */
    public boolean isSelfCourier() {
        return selfCourier;
    }

    /**
     * 
     * @param selfCourier
     *     The selfCourier
     */
    public void setSelfCourier(boolean selfCourier) {
        this.selfCourier = selfCourier;
    }

    public boolean isComingFromAddressNotAvailable() {
        return isComingFromAddressNotAvailable;
    }

    /**
     * The setter drops the field's is prefix to match the boolean getter
     * isComingFromAddressNotAvailable.
     */
    public void setComingFromAddressNotAvailable(boolean isComingFromAddressNotAvailable) {
        this.isComingFromAddressNotAvailable = isComingFromAddressNotAvailable;
    }


}
