/*
 * Process-wide holder of helper and service objects. Each getter creates its object on the first
 * call and caches it in a static field for later calls. The discovery, event-log and subscription
 * helpers come from their own getInstance methods; the others are built with new. getGeoFencer
 * also runs initAndCheckEligibility on every call. geoFenceTransitionsObservable is public, so
 * code can assign it directly, and the getter only creates one when the field is null.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoFenceTransitionsObservable;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoFencer;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoFencingImpl;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationServiceImpl;

public class HelperFactory {

    private static DiscoveryAPIHelper discoveryAPIHelper;
    private static EventLogHelper eventLogHelper;
    private static ProfileAPIHelper profileAPIHelper;
    private static LoginAPIHelper loginAPIHelper;
    private static SubscriptionHelper subscriptionHelper;
    private static LocationService locationService;
    private static GeoFencer geoFencer;
    public static GeoFenceTransitionsObservable geoFenceTransitionsObservable;

    public static LoginAPIHelper getLoginAPIHelper() {
        if (loginAPIHelper == null) {
            loginAPIHelper = new LoginAPIHelper();
        }
        return loginAPIHelper;
    }


    /**
     * Creates an instance when none is cached, so a null check on this result, as in
     * ProfileHelper, is always met.
     */
    public static ProfileAPIHelper getProfileAPIHelper() {
        if (profileAPIHelper == null) {
            profileAPIHelper = new ProfileAPIHelper();
        }

        return profileAPIHelper;

    }


    public static DiscoveryAPIHelper getDiscoveryAPIHelper() {
        if (discoveryAPIHelper == null) {
            discoveryAPIHelper = DiscoveryAPIHelper.getInstance();
        }
        return discoveryAPIHelper;
    }


    public static EventLogHelper getEventLogHelper() {
        if (eventLogHelper == null) {
            eventLogHelper = EventLogHelper.getInstance();
        }

        return eventLogHelper;

    }

    public static SubscriptionHelper getsSubscriptionAPIHelper() {
        if (subscriptionHelper == null) {
            subscriptionHelper = SubscriptionHelper.getInstance();
        }
        return subscriptionHelper;
    }


    /**
     * SecurityException is declared to the caller here, while getGeoFencer catches every
     * Exception.
     */
    public static LocationService getLocationService() throws SecurityException {
        if (locationService == null) {
            locationService = new LocationServiceImpl();
        }
        return locationService;
    }


    /**
     * initAndCheckEligibility runs on every call, not only at creation. Any exception is printed
     * and the cached field is still returned. That field stays null if the GeoFencingImpl
     * constructor threw.
     */
    public static GeoFencer getGeoFencer() {
        try {
            if (geoFencer == null) {
                geoFencer = new GeoFencingImpl();
            }
            geoFencer.initAndCheckEligibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return geoFencer;

    }

    public static GeoFenceTransitionsObservable getGeoFenceTransitionsObservable() {
        if (geoFenceTransitionsObservable == null) {
            geoFenceTransitionsObservable = new GeoFenceTransitionsObservable();
        }

        return geoFenceTransitionsObservable;
    }
}
