/*
 * Declares the geofencing operations: an eligibility check, and registering fences from a geozone
 * or engagement-zone model, by chain id, or all at once. It also declares unregistering them,
 * mostly with a boolean result.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

public interface GeoFencer {

    void initAndCheckEligibility() throws SecurityException;

    void setupGeoFencesByModel(GeoZoneModel geoFenceModels);

    void setupGeoFencesByModel(EngagementZoneModel engagementzoneModels);

    void setupGeoFencesByProximity(int chainId);

    void setupGeoAllFencesEzone();

    void setupAllGeoFencesGeozone();

    void unregisterGeoFencesByModel(EngagementZoneModel geoFenceModels, FenceRegistrationListener fenceRegistrationListener);

    boolean unregisterGeoFencesByModel(EngagementZoneModel engagementZoneModels);

    boolean unregisterGeoFencesByModel(GeoZoneModel geofenceModels);

    boolean unregisterAllGeoFences();

    /**
     * Passed to the listener form of unregisterGeoFencesByModel; reports success or a failure
     * message.
     */
    interface FenceRegistrationListener {

        void onFencingSuccess();

        void onFencingFailure(String error);
    }
}
