/*
 * Stores the device's last location in InventaSharedPreferences as a latitude,longitude string
 * plus a millisecond timestamp, and reads that string back. saveLastKnownLocation builds the
 * string with getCurrentLocationString and writes both values only when the string is non-empty;
 * getLastKnownLocation reads through getPrefVal, so it returns reg_none before anything is saved.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.text.TextUtils;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;

public class LocationUtil {

    private final String TAG = "inventa " + LocationUtil.class.getSimpleName();

    private static LocationUtil instance ;

    private static final String LAST_KNOWN_LOCATION = "LAST_KNOWN_LOCATION";

    private static final String LAST_KNOWN_LOCATION_TIME = "LAST_KNOWN_LOCATION_TIME";

    /**
     * Null coordinates become empty text, so 12.5 and 77.25 give 12.5,77.25, a null latitude gives
     * ,77.25 and two nulls give a lone comma; only a null locationData yields the empty string.
     */
    private String getCurrentLocationString(LocationData locationData) {
        String locationString = "";

        if (locationData != null) {
            Double latitude = locationData.getLatitude();
            Double longitude = locationData.getLongitude();

            String latitudeString = "";
            String longitudeString = "";

            if (latitude != null) {
                latitudeString = latitude.toString();
            }
            if (longitude != null) {
                longitudeString = longitude.toString();
            }


            locationString = latitudeString.concat(",").concat(longitudeString);
            LogHelper.d(TAG , " locationString : " + locationString);


        }

        return locationString;
    }

    public static LocationUtil getInstance(){
        if(instance == null){
            instance = new LocationUtil() ;
        }
        return instance ;
    }
    public String getLastKnownLocation(){
        String lastKnownLocation = InventaSharedPreferences.getInstance().getPrefVal(LAST_KNOWN_LOCATION);
        LogHelper.d(TAG , " LastKnownLocation : " + lastKnownLocation);
        return lastKnownLocation ;
    }

    public void saveLastKnownLocation(final LocationData locationData){
        String currentLocationString = getCurrentLocationString(locationData);
        LogHelper.d(TAG , " LastKnownLocation : " + currentLocationString);

        // A lone comma passes this check and is saved; only a null locationData skips both writes.
        if(!TextUtils.isEmpty(currentLocationString)){
            InventaSharedPreferences.getInstance().addPrefStringVal(LAST_KNOWN_LOCATION , currentLocationString);
            InventaSharedPreferences.getInstance().addPrefLongVal(LAST_KNOWN_LOCATION_TIME , System.currentTimeMillis());
            LogHelper.d(TAG , "******* saveLastKnownLocation : " + currentLocationString);

        }

    }
}
