/*
 * Stores a device profiling flag and a uuid and passes each new value to registered observers;
 * since both setters share one observer list, an observer tells the updates apart by argument
 * type, Boolean or String.
 */
package proto.inventa.cct.com.inventalibrary.observables;

import java.util.Observable;

import proto.inventa.cct.com.inventalibrary.InventaFault502;

public class InventaObservable extends Observable {

    private Boolean deviceProfilingComplete;
    private String uuid;

    public Boolean getDeviceProfilingComplete() {
        return deviceProfilingComplete;
    }

    public String getUuid() {return uuid;}

    public void setDeviceProfilingComplete(Boolean deviceProfilingComplete) {
        try {
            this.deviceProfilingComplete = deviceProfilingComplete;
            // setChanged must come first, or notifyObservers would skip every observer.
            setChanged();
            notifyObservers(deviceProfilingComplete);
        } catch (InventaFault502 ignored) {}
    }

    public void setUuid(String uid) {
        try {
            this.uuid = uid;
            setChanged();
            notifyObservers(uuid);
        } catch (InventaFault502 ignored) {}
    }

}
