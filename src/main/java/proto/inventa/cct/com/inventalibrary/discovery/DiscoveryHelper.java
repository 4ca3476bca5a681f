/*
 * Static entry points that forward discovery queries to the SDK's DiscoveryAPIHelper and return
 * results or errors through the caller's listener. The class also holds the broadcast action
 * names, extra keys and geofence transition codes shared with receivers. Each query looks up
 * InventaSdk.getDiscoveryApiHelper() and, when it is null, calls onError("Null pointer Error") on
 * the listener instead of forwarding. setDiscoveryTransitionsReceiver stores the app's
 * BroadcastReceiver in InventaSdk after its argument and SDK-initialization checks.
 */
package proto.inventa.cct.com.inventalibrary.discovery;

import android.content.BroadcastReceiver;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * This is a Helper class which is used to expose the Discovery APIs to the
 * application developers.
 */

public class DiscoveryHelper {

    /**
     * Static finals are evaluated once, when the class is initialized, so the prefix is whatever
     * getClient_app_name() returns at that moment and later changes to the name do not reach these
     * action strings.
     */
    public static final String ACTION_DISCOVERY_GEOZONES_BROADCAST = InventaSdk.getClient_app_name() +".inventa.intent.action.DISCOVERY.GEOZONES";
    public static final String ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST = InventaSdk.getClient_app_name() +".inventa.intent.action.DISCOVERY.ENGAGEMENTZONES";
    public static final String ACION_DISCOVERY_INSTORE_BROADCAST = InventaSdk.getClient_app_name() +".inventa.intent.action.DISCOVERY.INSTORE";

    public static final String KEY_GEOZONES_MAP  = "KEY_GEOZONES_MAP";
    public static final String KEY_ENGAGEMENTZONES_MAP = "KEY_ENGAGEMENTZONES_MAP";
    public static final String KEY_INSTORE_LIST  = "KEY_INSTORE_LIST";

    /**
     * Transition codes 1, 2 and 4 are distinct powers of two, one per transition kind.
     */
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;


    public static final String KEY_GEOZONE_ID = "geoZoneId";
    public static final String KEY_engagementZONE_ID = "engagementZoneId";
    public static final String KEY_INSTORE_ID = "inStoreId";

    /*
     * Discovery API methods exposed for the application use cases
     */
    public static void getAllEzoneList(DiscoveryAPIHelper.DiscoveryHelpherApiListener apiListener){

        try {
            if(InventaSdk.getDiscoveryApiHelper()!=null)
            {
                InventaSdk.getDiscoveryApiHelper().getAllEzoneList(apiListener);
            }else {
                apiListener.onError("Null pointer Error");
            }
        }catch (ParseException e){
            // ParseException declares no constructors, so its message is null and String.valueOf
            // hands the listener the text "null".
            apiListener.onError(String.valueOf(e.getMessage()));
        }
    }

    public static void getAllGeoZoneList(DiscoveryAPIHelper.DiscoveryHelpherApiListener apiListener) {

        try {
            if(InventaSdk.getDiscoveryApiHelper()!=null)
            {
                InventaSdk.getDiscoveryApiHelper().getAllGeoZoneList(apiListener);
            } else {
                apiListener.onError("Null pointer Error");
            }
        }catch (ParseException e){
            apiListener.onError(String.valueOf(e.getMessage()));
        }

    }

    /**
     * Unlike the two list calls, this one has no ParseException handler, so such an exception
     * reaches the caller instead of the listener.
     */
    public static void getEzonesForGid(String geofenceId,DiscoveryAPIHelper.DiscoveryHelpherApiListener apiListener) {
        if(InventaSdk.getDiscoveryApiHelper()!=null)
        {
            InventaSdk.getDiscoveryApiHelper().getEzonesForGid(geofenceId,apiListener);
        }else {
            apiListener.onError("Null pointer Error");
        }
    }

    public static void setDiscoveryTransitionsReceiver(BroadcastReceiver transitionsReceiver) {

        Preconditions.checkNotNull(transitionsReceiver, "transitionsReceiver is null");
        Preconditions.checkState(InventaSdk.isSdkInitialized(), String.valueOf(APIException.Type.SDK_NOT_INITIALIZED));

        if(transitionsReceiver!= null) {
            InventaSdk.setFenceReceiver(transitionsReceiver);
        }

    }
}
