/*
 * Passes zone and fence requests to a LocationFenceListSource: it triggers reloads of engagement
 * zones and geo zones, reads and sets per-zone registration flags, looks up zone names and
 * details, and relays zone-list queries to DiscoveryAPIHelper listeners. Each method but the clear
 * step checks that the source is present before calling it. Synchronous lookups fall back to a
 * default when the source is absent (false, null, an empty list or ""), while listener-based
 * queries report through onError so the caller still hears back. Reload requests pass the current
 * time in milliseconds.
 */
package proto.inventa.cct.com.inventalibrary.presenter;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.datasource.LocationFenceListSource;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observable;

/**
 * Presenter that delegates to a {@link LocationFenceListSource}.
 */
public class LocationFenceDataPresenter {

    private final String LOG_TAG = "inventa " + LocationFenceDataPresenter.class.getSimpleName();
    /**
     * Set once in the constructor; a null here turns each guarded method into a no-op or a default
     * return.
     */
    private LocationFenceListSource locationFenceListSource;


    public LocationFenceDataPresenter(LocationFenceListSource locationFenceListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        this.locationFenceListSource = locationFenceListSource;
    }

    /**
     * Returns null rather than an empty Observable when no source exists, so a caller must check
     * before subscribing; the geo zone and store variants below behave the same way.
     */
    private Observable<List<EngagementZoneModel>> getObservableEZoneModels() {
        if (locationFenceListSource != null) {
            return locationFenceListSource.getEZoneModelsFromRealm();
        } else {
            return null;
        }
    }

    private Observable<List<GeoZoneModel>> getObservableGeoZoneModels() {
        if (locationFenceListSource != null) {
            return locationFenceListSource.getGeoZoneModelsFromRealm();
        } else {
            return null;
        }
    }


    /**
     * Clears all the stored data from {@link LocationFenceListSource}.
     */
    public void clearStoreDataModelsListFromRealm() {
        locationFenceListSource.clearRealmData();
    }

    /**
     * Calls getEngagementZoneModelsByLocation method from {@link LocationFenceListSource}
     *
     * @param doReset not used; a reset is always requested
     */
    public void getEZoneModels(boolean doReset) {
        LogHelper.d(LOG_TAG, "getEZoneModels  ");
        if (locationFenceListSource != null) {
            locationFenceListSource.getEngagementZoneModelsByLocation(true,System.currentTimeMillis());
        }
    }

    /**
     * Calls getMaxTimeForZoneVisit method from {@link LocationFenceListSource}
     */
    public void getMaxTimeForZoneVisit() {
        LogHelper.d(LOG_TAG, "getGeoZoneModels  ");
        if (locationFenceListSource != null) {
            locationFenceListSource.getMaxTimeForZoneVisit();
        }
    }

    /**
     * Calls getGeoZoneModelsByLocation method from {@link LocationFenceListSource}
     *
     * @param doReset not used; a reset is always requested
     * @param doRegister passed on to {@link LocationFenceListSource}
     */
    public void getGeoZoneModels(boolean doReset, boolean doRegister) {
        LogHelper.d(LOG_TAG, "getGeoZoneModels  ");
        if (locationFenceListSource != null) {
            // Of the caller's flags only doRegister reaches the source, and the timestamp is read
            // at the moment of the call.
            locationFenceListSource.getGeoZoneModelsByLocation(true, doRegister, System.currentTimeMillis());
        }
    }

    /**
     * Null instead of an empty stream when no source exists.
     */
    public Observable<List<StoreDataModel>> getObservableStoreModels() {
        if (locationFenceListSource != null) {
            return locationFenceListSource.getAllStoresFromRealm();
        } else
            return null;
    }

    public boolean isEzoneRegistered(String ezoneId) {
        // Defaults to false, so a missing source reports every zone as unregistered.
        boolean isRegistered = false;
        if (locationFenceListSource != null) {
            isRegistered = locationFenceListSource.isEzoneRegistered(ezoneId);
        }
        return isRegistered;
    }

    public void setEFenceRegistered(String ezoneId, boolean isRegistered) {
        if (locationFenceListSource != null) {
            locationFenceListSource.setEFenceRegistered(ezoneId, isRegistered);
        }
    }

    public void clearAllFenceRegistrationStatus() {
        if (locationFenceListSource != null) {
            locationFenceListSource.clearAllFenceRegistrationStatus();
        }
    }

    public GeoZoneModel getEZoneById(String eZoneId) {
        // Stays null when no source is present; otherwise the source's result is returned as is.
        GeoZoneModel geoZoneModel = null;
        if (locationFenceListSource != null) {
            geoZoneModel = locationFenceListSource.getGeozoneById(eZoneId);
        }
        return geoZoneModel;
    }

    public boolean isGeoZoneRegistered(String geozoneId) {
        boolean isRegistered = false;
        if (locationFenceListSource != null) {
            isRegistered = locationFenceListSource.isGeozoneRegistered(geozoneId);
        }
        return isRegistered;
    }

    public void setGeoFenceRegistered(String geozoneId, boolean isRegistered) {
        if (locationFenceListSource != null) {
            locationFenceListSource.setGeoFenceRegistered(geozoneId, isRegistered);
        }
    }

    public List<String> getGeoZonesRegistered() {
        // Starts as a fresh empty list so a missing source yields an empty list rather than null;
        // with a source, the list it returns replaces this one by reference.
        List<String> geoZoneIdsRegistered = new ArrayList<>();
        if (locationFenceListSource != null) {
            geoZoneIdsRegistered = locationFenceListSource.getGeoZonesRegistered();
        }
        return geoZoneIdsRegistered;
    }

    /**
     * Get the details for an ezone using the eZoneid.
     */
    public String getEzoneDetailsByEzoneId(String ezoneId) {
        // Starts as ""; when a source is present its result replaces the default unchanged.
        String EZoneDetails = "";
        if (locationFenceListSource != null) {
            EZoneDetails = locationFenceListSource.getEzoneDetailsByEzoneId(ezoneId);
        }
        return EZoneDetails;
    }

    public String getGzoneDetailsByGzoneId(String gzoneId) {
        String GZoneDetails = "";
        if (locationFenceListSource != null) {
            GZoneDetails = locationFenceListSource.getGzoneDetailsByGzoneId(gzoneId);
        }
        return GZoneDetails;
    }

    public String findEZoneName(String eZoneId) {
        // Same default-then-replace pattern: "" unless a source supplies a name.
        String eZoneName = "";
        if (locationFenceListSource != null) {
            eZoneName = locationFenceListSource.findEZoneName(eZoneId);
        }
        return eZoneName;
    }

    public String findGeoZoneName(String geoZoneId) {
        String eZoneName = "";
        if (locationFenceListSource != null) {
            eZoneName = locationFenceListSource.findGeoZoneName(geoZoneId);
        }
        return eZoneName;
    }

    public GeoZoneModel getGZoneById(String gZoneId) {
        GeoZoneModel geoZoneModel = null;
        if (locationFenceListSource != null) {
            geoZoneModel = locationFenceListSource.getGeozoneById(gZoneId);
        }
        return geoZoneModel;
    }


    /**
     * Get List of GeoZones.
     */
    public void getGeoZoneList(DiscoveryAPIHelper.DiscoveryHelpherApiListener discoveryHelpherApiListener) {
        // Keeps the listener contract: with no source, onError fires once with "Null pointer
        // Error"; with a source, reporting is left entirely to the source.
        if (locationFenceListSource != null) {
            locationFenceListSource.getGeoZoneList(discoveryHelpherApiListener);
        } else {
            discoveryHelpherApiListener.onError("Null pointer Error");
        }
    }

    /*
     * Get the list of all the ezones
     */
    public void getAllEzonesList(DiscoveryAPIHelper.DiscoveryHelpherApiListener discoveryHelpherApiListener) {
        // Same fallback as getGeoZoneList: no source means one onError call.
        if (locationFenceListSource != null) {
            locationFenceListSource.getAllEzonesList(discoveryHelpherApiListener);
        } else {
            discoveryHelpherApiListener.onError("Null pointer Error");
        }
    }

    /*
     * Gets the list of ezones for a particular geoid
     */
    public void getEzonesForGid(String geoId, DiscoveryAPIHelper.DiscoveryHelpherApiListener discoveryHelpherApiListener) {
        // geoId is passed through without any emptiness check; only the missing source is reported
        // here.
        if (locationFenceListSource != null) {
            locationFenceListSource.getEzonesForGid(geoId, discoveryHelpherApiListener);
        } else {
            discoveryHelpherApiListener.onError("Null pointer Error");
        }
    }

}
