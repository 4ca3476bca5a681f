/*
 * Observable that stores the latest geofence transition map and pushes it to its observers.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Observable;

import proto.inventa.cct.com.inventalibrary.NotifyFault;

public class GeoFenceTransitionsObservable extends Observable {
    private HashMap<String,Serializable> transitions;

    public final void setTransitions(HashMap<String, Serializable> transitions) {
        try {
            this.transitions = transitions;
            // notifyObservers notifies only when the changed flag is set, and it clears the flag
            // afterward. A NotifyFault is caught and dropped.
            setChanged();
            notifyObservers(transitions);
        } catch (NotifyFault fault) {
        }
    }

    public final HashMap<String, Serializable> getTransitions() {
        return transitions;
    }
}
