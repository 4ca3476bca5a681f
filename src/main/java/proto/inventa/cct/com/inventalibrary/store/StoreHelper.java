package proto.inventa.cct.com.inventalibrary.store;

import proto.inventa.cct.com.inventalibrary.InventaSdk;

/**
 * Static entry points for store and subscription queries. Each call forwards to a helper held by
 * InventaSdk. When that helper is null, synchronous calls return a default and listener calls
 * report "Null pointer Error".
 */
public class StoreHelper {

    public static final String KEY_CHAT = "CHAT";
    public static final String KEY_SUBSCRIBE = "SUBSCRIBE";
    public static final String KEY_UNSUBSCRIBE = "UNSUBSCRIBE";

    public interface StoreDataListener {
        void onStores(String storeData);

        void onStoresError(String error);
    }

    public interface StoreSubscribeListener {
        void onSubscribe(boolean status);

        void onSubscribeError(String error);
    }

    public interface StoreUnSubscribeListener {
        void onUnSubscribe(boolean status);

        void onUnSubscribeError(String error);
    }

    /**
     * Returns the store data for the store id, or null when the store helper is not available
     */
    public static String getStoreDataByStoreId(String storeId) {
        // A StoreException from the helper is rethrown, so null means a missing helper.
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                return InventaSdk.getStoreApiHelper().getStoreDataByStoreId(storeId);
            }
        } catch (StoreException e) {
            throw e;
        }
        return null;
    }

    /**
     * Passes the store data for the store id to the listener, or reports an error when the store
     * helper is not available
     */
    public static void getStoreDataByStoreId(String storeId, StoreDataListener listener) {
        // A missing helper and a StoreException thrown by the helper are both reported to the
        // listener as errors.
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                InventaSdk.getStoreApiHelper().getStoreDataByStoreId(storeId, listener);
            } else {
                listener.onStoresError("Null pointer Error");
            }
        } catch (StoreException e) {
            listener.onStoresError(e.getMessage());
        }
    }

    /**
     * Passes the store data for the EZone id to the listener, or reports an error when the store
     * helper is not available
     */
    public static void getStoreDataByEZoneId(String eZoneId, StoreDataListener listener) {
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                InventaSdk.getStoreApiHelper().getAllStoreDataByEzoneId(eZoneId, listener);
            } else {
                listener.onStoresError("Null pointer Error");
            }
        } catch (StoreException e) {
            listener.onStoresError(e.getMessage());
        }
    }

    /**
     * Passes the store data for the GeoZone id to the listener, or reports an error when the store
     * helper is not available
     */
    public static void getStoreDataByGeoZoneId(String geoZoneId, StoreDataListener listener) {
        // This method has no catch. A StoreException thrown by the helper propagates to the
        // caller, where it needs no declaration because it is unchecked.
        if (InventaSdk.getStoreApiHelper() != null) {
            InventaSdk.getStoreApiHelper().getAllStoreDataByGeoZoneId(geoZoneId, listener);
        } else {
            listener.onStoresError("Null pointer Error");
        }
    }

    /**
     * Passes the store data matching the ezone id to the listener, or reports an error when the
     * store helper is not available
     */
    public static void getMatchingStoreDataByEzoneId(String ezoneId, StoreDataListener listener) {
        // No catch here either, so a StoreException reaches the caller.
        if (InventaSdk.getStoreApiHelper() != null) {
            InventaSdk.getStoreApiHelper().getMatchingStoreDataByEzoneId(ezoneId, listener);
        } else {
            listener.onStoresError("Null pointer Error");
        }
    }

    /**
     * Passes the store data matching the GeoZone id to the listener, or reports an error when the
     * store helper is not available
     */
    public static void getMatchingStoreDataByGeoZoneId(String geoZoneId,
            StoreDataListener listener) {
        if (InventaSdk.getStoreApiHelper() != null) {
            InventaSdk.getStoreApiHelper().getMatchingStoreDataByGeoZoneId(geoZoneId, listener);
        } else {
            listener.onStoresError("Null pointer Error");
        }
    }

    /**
     * Subscribe to store
     */
    public static void subscribeStore(String storeId, StoreSubscribeListener listener) {
        // This call goes through the subscription helper, not the store helper. A StoreException
        // is reported to the listener as an error.
        try {
            if (InventaSdk.getSubscriptionApiHelper() != null) {
                InventaSdk.getSubscriptionApiHelper().subscribeForStore(storeId, listener);
            } else {
                listener.onSubscribeError("Null pointer Error");
            }
        } catch (StoreException e) {
            listener.onSubscribeError(e.getMessage());
        }
    }

    /**
     * UnSubscribe to store
     */
    public static void unSubscribeStore(String storeId, StoreUnSubscribeListener listener) {
        // No catch, so a StoreException reaches the caller.
        if (InventaSdk.getSubscriptionApiHelper() != null) {
            InventaSdk.getSubscriptionApiHelper().unSubscribeForStore(storeId, listener);
        } else {
            listener.onUnSubscribeError("Null pointer Error");
        }
    }

    /**
     * Returns current subscription state for the input store, true if subscribed
     */
    public static boolean getCurrentSubscriptionStateForStoreId(String storeId) {
        // False is also returned for a missing helper or a thrown StoreException. A false result
        // therefore does not prove the store is unsubscribed.
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                return InventaSdk.getStoreApiHelper().getCurrentSubscriptionStateForStoreId(storeId);
            }
        } catch (StoreException e) {

        }
        return false;
    }

    /**
     * Passes the list of all stores to the listener, or reports an error when the store helper is
     * not available
     */
    public static void getAllStoresList(StoreDataListener listener) {
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                InventaSdk.getStoreApiHelper().getAllStoresListJson(listener);
            } else {
                listener.onStoresError("Null pointer Error");
            }
        } catch (StoreException e) {
            listener.onStoresError(e.getMessage());
        }
    }

    /**
     * Returns the chat store data, or null when the store helper is not available
     */
    public static String getChatStoreDataModels() {
        try {
            if (InventaSdk.getStoreApiHelper() != null) {
                return InventaSdk.getStoreApiHelper().getChatStoreDataModels();
            }
        } catch (StoreException e) {
            throw e;
        }
        return null;
    }

    /**
     * Requests the chat data models from the store helper
     */
    public static void getChatDataModelsNew() {
        // Does nothing when the helper is null. No result is returned and no listener is told.
        if (InventaSdk.getStoreApiHelper() != null) {
            InventaSdk.getStoreApiHelper().getChatDataModelsNew();
        }
    }


    /**
     * Returns the EZone details for the EZone id, or null when the discovery helper is not
     * available
     */
    public static String getEzoneDetailsByEzoneId(String ezoneId) {
        try {
            // These lookups go through the discovery helper. They return null for a missing helper
            // and rethrow a StoreException.
            if (InventaSdk.getDiscoveryApiHelper() != null) {
                return InventaSdk.getDiscoveryApiHelper().getEzoneDetailsByEzoneId(ezoneId);
            }
        } catch (StoreException e) {
            throw e;
        }
        return null;
    }

    /**
     * Returns the GeoZone details for the GeoZone id, or null when the discovery helper is not
     * available
     */
    public static String getGeoZoneDetailsByGeozoneId(String geoZoneId) {
        try {
            if (InventaSdk.getDiscoveryApiHelper() != null) {
                return InventaSdk.getDiscoveryApiHelper().getGzoneDetailsByGzoneId(geoZoneId);
            }
        } catch (StoreException e) {
            throw e;
        }
        return null;
    }
}
