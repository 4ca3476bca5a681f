/*
 * Stores three location-capability flags as a Realm record and can export them as JSON.
 * toJSONObject builds the object by reflection, pairing each declared field with the realmGet$
 * method of the same name, so the JSON keys are the field names.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCapabilityModel extends RealmObject {

    private boolean isLocation;

    private boolean isLocationProviderNetwork;

    private boolean isLocationProviderGPS;

    public LocationCapabilityModel() {
    }

    public boolean isLocation() {
        return realmGet$isLocation();
    }

    public boolean isLocationProviderGPS() {
        return realmGet$isLocationProviderGPS();
    }

    public boolean isLocationProviderNetwork() {
        return realmGet$isLocationProviderNetwork();
    }

    public boolean realmGet$isLocation() {
        return this.isLocation;
    }

    public boolean realmGet$isLocationProviderGPS() {
        return this.isLocationProviderGPS;
    }

    public boolean realmGet$isLocationProviderNetwork() {
        return this.isLocationProviderNetwork;
    }

    public void realmSet$isLocation(boolean value) {
        this.isLocation = value;
    }

    public void realmSet$isLocationProviderGPS(boolean value) {
        this.isLocationProviderGPS = value;
    }

    public void realmSet$isLocationProviderNetwork(boolean value) {
        this.isLocationProviderNetwork = value;
    }

    public void setLocation(boolean location) {
        realmSet$isLocation(location);
    }

    public void setLocationProviderGPS(boolean locationProviderGPS) {
        realmSet$isLocationProviderGPS(locationProviderGPS);
    }

    public void setLocationProviderNetwork(boolean locationProviderNetwork) {
        realmSet$isLocationProviderNetwork(locationProviderNetwork);
    }

    /**
     * Produces the keys isLocation, isLocationProviderNetwork and isLocationProviderGPS, not the
     * strings in LocationCapabilityKeys. Calling the getter through invoke rather than reading the
     * field lets a subclass override supply the value. A field with no matching realmGet$ method,
     * or any failing call, is printed and left out, so a new field also needs its realmGet$ method
     * to appear in the output.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        Class<?> c = LocationCapabilityModel.class;
        for (Field f : c.getDeclaredFields()) {
            f.setAccessible(true);
            try {
                object.put(f.getName(), c.getMethod("realmGet$" + f.getName()).invoke(this));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Nothing in this class reads these key strings.
     */
    public interface LocationCapabilityKeys {
        String LOCATION_PROVIDER = "locationProvider";
        String LOCATION_PROVIDER_GPS = "gpsLocationProvider";
        String LOCATION_PROVIDER_NETWORK = "networkLocationProvider";
    }

}
