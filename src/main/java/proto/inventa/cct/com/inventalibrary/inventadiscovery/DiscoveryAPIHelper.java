/*
 * Turns geofence transition updates into Android broadcasts and notification triggers, and
 * switches Bluetooth and beacon monitoring when engagement zones are dwelt in or left. The
 * constructor attaches the static observer to the shared transitions observable. Each update reads
 * the "geozone" and "engagementzone" maps and hands each one to broadcastZonesMap, which registers
 * the discovery receiver before sending. State is shared through InventaSharedPreferences: the
 * saved Bluetooth state, the "isBleStateSaved" flag, the store-manager UUIDs and "UuidsForScan".
 * The instance also forwards zone queries to a LocationFenceDataPresenter that callers assign, and
 * posts a store-manager connection request through Retrofit.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.discovery.DiscoveryHelper;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationDispatcher;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.notification.NotificationResolver;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;


public class DiscoveryAPIHelper {

    private static final String TAG = "inventa " + DiscoveryAPIHelper.class.getSimpleName();

    /**
     * Held statically, so every DiscoveryAPIHelper shares one observer. The update argument is
     * only logged; all data is read back from the observable itself, which must be a
     * GeoFenceTransitionsObservable or the cast throws.
     */
    private static Observer geoFenceTransitionsObserver
            = (Observable o, Object arg) -> {
        LogHelper.d(TAG, "geoFenceTransitionsObserver: update geoFences - " + o.toString() + " value -" + arg);

        HashMap<String, Serializable> transitionsMap = ((GeoFenceTransitionsObservable) o).getTransitions();
        // Both maps are keyed by a transition code and hold the zone ids for that transition. When
        // a key is absent the map is null and its whole branch is skipped, so one update can touch
        // geozones, engagement zones, both or neither.
        HashMap<Integer, ArrayList<String>> geoZonesMap = (HashMap<Integer, ArrayList<String>>) transitionsMap.get("geozone");
        HashMap<Integer, ArrayList<String>> eZonesMap = (HashMap<Integer, ArrayList<String>>) transitionsMap.get("engagementzone");

        if (geoZonesMap != null) {
            broadcastZonesMap(geoZonesMap, "KEY_GEOZONES_MAP", DiscoveryHelper.ACTION_DISCOVERY_GEOZONES_BROADCAST);
            // With the instore_logger resource set, only the broadcast above happens. None of the
            // preference, Bluetooth or monitoring side effects below run.
            if (!InventaSdk.getContext().getResources().getBoolean(R.bool.instore_logger)) {
                // Leaving any geozone wipes the stored store-manager UUIDs, and for a consumer
                // profile it also stops beacon monitoring.
                if (geoZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                    InventaSharedPreferences.getInstance().clearStoreManagerUuids();
                    if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()))
                        InventaSdk.getInstance().disableMonitoring();
                }
            }
        }

        if (eZonesMap != null) {
            broadcastZonesMap(eZonesMap, "KEY_ENGAGEMENTZONES_MAP", DiscoveryHelper.ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST);
            if (!InventaSdk.getContext().getResources().getBoolean(R.bool.instore_logger)) {
                // Dwell is checked first and the exit handling is an else-if. A map holding both
                // dwell and exit ids therefore gets only the dwell treatment.
                if (eZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                    ArrayList<String> eZonesList = eZonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL);
                    for (String ezoneId : eZonesList) {
                        LogHelper.d(TAG, "find EZonesNotification  eventType : ");
                        // This gives every store tied to the zone. Only the subscribed ones are
                        // kept below, and they decide whether beacon scanning starts.
                        List<StoreDataModel> mStoresList = NotificationResolver.getEzoneIdStoresList(ezoneId);
                        EngagementZoneModel eZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(ezoneId);
                        if (eZoneModel!=null) {
                            // A missing zone type counts as "Active" (case-insensitive). A zone
                            // with any other type, or one not found in the local database, is
                            // skipped.
                            if (eZoneModel.getZone_type() == null || eZoneModel.getZone_type().equalsIgnoreCase("Active")) {

                                List<StoreDataModel> subscribedStores = new ArrayList<>();

                                for (StoreDataModel localStoreModel : mStoresList) {
                                    if (localStoreModel.getSubscribed()) {
                                        subscribedStores.add(localStoreModel);
                                    }
                                }

                                // The Bluetooth and beacon work happens only when P2P is enabled
                                // and the current user has a consumer profile.
                                if (Config.getInstance().isP2PEnabled()) {
                                    if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId())) {
                                        LogHelper.d(TAG, "geoFenceTransitionsObserver: _ENTER geoFences12333 -" + InventaSharedPreferences.getInstance().getPrefBoolVal(Constants.bleState, true));
                                        // Saves the Bluetooth adapter state before Bluetooth may
                                        // be switched on, so the key 2 branch can put it back
                                        // later. Once the SDK has switched it on, the state saved
                                        // before that is kept until the key 2 branch restores it.
                                        if (!InventaSharedPreferences.getInstance().getPrefBoolVal("isBleStateSaved", false)) {
                                            InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.bleState, BluetoothUtils.isBluetoothAdapterEnabled());
                                        }
                                        // With no subscribed store, nothing changes beyond the
                                        // state saved above. With at least one, monitoring is
                                        // stopped before Bluetooth is enabled and the new regions
                                        // are installed. If several dwelling zones qualify, each
                                        // one repeats this stop-and-enable sequence in list order.
                                        if (subscribedStores.size() > 0) {
                                            InventaSdk.getInstance().disableMonitoring();
                                            BluetoothUtils.enableBluetooth(InventaSdk.getContext());
                                            // Marking the state as saved stops a later dwell from
                                            // overwriting the pre-SDK Bluetooth state with the
                                            // state the SDK just turned on.
                                            InventaSharedPreferences.getInstance().addPrefBoolVal("isBleStateSaved", true);
                                            Set<String> sManagerUuids = InventaSdk.getRealmDataHelper().getStoreManagerUuidsForEzone(ezoneId);
                                            List<Region> regions = new ArrayList<>();
                                            for (String uuid : sManagerUuids) {
                                                InventaSdk.updateUuidsForScan(uuid);
                                                // The beacon is built only to obtain a typed
                                                // identifier for the UUID. Its second and third ids
                                                // are not carried into the region.
                                                Beacon beacon = new Beacon.Builder()
                                                        .setId1(uuid)
                                                        .setId2("1")
                                                        .setId3("2")
                                                        .build();
                                                // The region uses the UUID string as its unique name
                                                // and leaves id2 and id3 null, so it matches any
                                                // beacon with that UUID whatever its other ids. For
                                                // example, two manager UUIDs give two regions in the
                                                // list passed to enableMonitoring.
                                                Region region = new Region(beacon.getId1().toString(), beacon.getId1(), null, null);
                                                regions.add(region);
                                            }
                                            InventaSdk.getInstance().enableMonitoring(regions);
                                        }
                                    }

                                }
                            }
                        }
                    }

                } else if (eZonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                    // This is reached only when the engagement map has no dwell key. It undoes the
                    // dwell setup for each listed zone that is active.
                    if (Config.getInstance().isP2PEnabled())
                        if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId())) {
                            ArrayList<String> eZonesList = eZonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT);
                            for (String ezoneId : eZonesList) {

                                LogHelper.d(TAG, "find EZonesNotification  eventType : ");
                                NotificationResolver.getEzoneIdStoresList(ezoneId);
                                EngagementZoneModel eZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(ezoneId);
                                if (eZoneModel!=null) {
                                    if (eZoneModel.getZone_type() == null || eZoneModel.getZone_type().equalsIgnoreCase("Active")) {
                                        // The UUID store is cleared and "UuidsForScan" is reset to
                                        // an empty set before monitoring stops, so no UUIDs from
                                        // the zone just left remain for scanning.
                                        InventaSharedPreferences.getInstance().clearStoreManagerUuids();
                                        InventaSharedPreferences.getInstance().addPrefStringSet("UuidsForScan", new HashSet<String>());
                                        InventaSdk.getInstance().disableMonitoring();
                                        // Bluetooth is restored to the state saved at dwell. If
                                        // nothing was ever saved, the default of true leaves
                                        // Bluetooth switched on.
                                        if (InventaSharedPreferences.getInstance().getPrefBoolVal(Constants.bleState, true)) {
                                            BluetoothUtils.enableBluetooth(InventaSdk.getContext());
                                        } else {
                                            BluetoothUtils.disableBluetooth(InventaSdk.getContext());
                                        }
                                        // Clearing the flag lets the next qualifying dwell record
                                        // a fresh Bluetooth state.
                                        InventaSharedPreferences.getInstance().addPrefBoolVal("isBleStateSaved", false);
                                    }
                                }
                            }
                        }
                }
            }
        }
    };


    private static void registerDiscoveryReceiver() {
        // The guard is a flag in shared preferences, not a field. Once it is true, every later
        // call only logs and registers nothing.
        if (!InventaSharedPreferences.getInstance().getPrefBoolVal("isDiscoveryReceieverRegistered", false)) {

            IntentFilter discoveryIntentFilter = new IntentFilter();
            discoveryIntentFilter.addAction(DiscoveryHelper.ACTION_DISCOVERY_GEOZONES_BROADCAST);
            discoveryIntentFilter.addAction(DiscoveryHelper.ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST);
            discoveryIntentFilter.addAction(DiscoveryHelper.ACION_DISCOVERY_INSTORE_BROADCAST);
            discoveryIntentFilter.addAction(NotificationHelper.ACTION_NOTIFICATION_CLICK_EZONE);
            discoveryIntentFilter.addAction(NotificationHelper.ACTION_NOTIFICATION_CLICK_GZONE);
            discoveryIntentFilter.addAction(NotificationHelper.ACTION_NOTIFICATION_CLICK_INSTORE);

            discoveryIntentFilter.addAction(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE);
            discoveryIntentFilter.addAction(NotificationHelper.ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE);

            // One receiver from InventaSdk gets all eight zone, in-store and notification-click
            // actions.
            InventaSdk.getContext().registerReceiver(InventaSdk.getFenceReceiver(), discoveryIntentFilter);

            InventaSharedPreferences.getInstance().addPrefBoolVal("isDiscoveryReceieverRegistered", true);
            LogHelper.d(TAG, "NEW registered client discovery receiver");
        } else
            LogHelper.d(TAG, "ALREADY registered client discovery receiver");
    }


    /**
     * Registration runs first so the receiver is in place before any broadcast is sent. A null map
     * therefore still triggers registration and then sends nothing.
     */
    private static void broadcastZonesMap(HashMap<Integer, ArrayList<String>> zonesMap, String key, String intentAction) {
        registerDiscoveryReceiver();

        if (zonesMap != null) {
            Intent intent = new Intent(intentAction);
            // The whole map goes out as a serializable extra under the given key, and the same
            // intent is later handed to the notification dispatcher.
            intent.putExtra(key, zonesMap);
            LogHelper.d(TAG, " Broadcast sent  : " + intentAction);
            InventaSdk.getContext().sendBroadcast(intent);
            // Example: with {DWELL: [a, b]}, where a is not in the database and b is active, the
            // trigger fires once at b. If no listed zone is active, the broadcast is still sent
            // but no trigger fires. Dwell ids take precedence over exit ids.
            if (zonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                for (String zoneId : zonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL)) {
                    // The key string chooses which table looks up the zone id. Any key other than
                    // "KEY_GEOZONES_MAP" is treated as an engagement zone.
                    if (key.equalsIgnoreCase("KEY_GEOZONES_MAP")) {
                        GeoZoneModel geoZoneModel = InventaSdk.getRealmDataHelper().getGeoZoneById(zoneId);
                        if (geoZoneModel!=null) {
                            if (geoZoneModel.getZone_type() == null || geoZoneModel.getZone_type().equalsIgnoreCase("Active")) {
                                // Fires once for the whole map, at the first active zone in the
                                // list.
                                NotificationDispatcher.sendTriggersForNotifications(intent);
                                break;
                            }
                        }
                    } else {
                        EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(zoneId);
                        if (engagementZoneModel!=null) {
                            if (engagementZoneModel.getZone_type() == null || engagementZoneModel.getZone_type().equalsIgnoreCase("Active")) {
                                NotificationDispatcher.sendTriggersForNotifications(intent);
                                break;
                            }
                        }
                    }
                }

            } else if (zonesMap.containsKey(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                // Exit ids are scanned only when no dwell key is present.
                for (String zoneId : zonesMap.get(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT)) {
                    // As above, the whole map is dispatched once, at the first active zone.
                    if (key.equalsIgnoreCase("KEY_GEOZONES_MAP")) {
                        GeoZoneModel geoZoneModel = InventaSdk.getRealmDataHelper().getGeoZoneById(zoneId);
                        if (geoZoneModel!=null) {
                            if (geoZoneModel.getZone_type() == null || geoZoneModel.getZone_type().equalsIgnoreCase("Active")) {
                                NotificationDispatcher.sendTriggersForNotifications(intent);
                                break;
                            }
                        }
                    } else {
                        EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(zoneId);
                        if (engagementZoneModel!=null) {
                            if (engagementZoneModel.getZone_type() == null || engagementZoneModel.getZone_type().equalsIgnoreCase("Active")) {
                                NotificationDispatcher.sendTriggersForNotifications(intent);
                                break;
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Sends a one-element in-store list for the given store and always dispatches the notification
     * trigger, with no zone-type check.
     */
    public void altBeaconShowInstoreNotif(String storeId) {
        ArrayList<String> instoreList = new ArrayList<>();
        instoreList.add(storeId);

        registerDiscoveryReceiver();
        Intent intent = new Intent(DiscoveryHelper.ACION_DISCOVERY_INSTORE_BROADCAST);
        intent.putExtra("KEY_INSTORE_LIST", instoreList);
        LogHelper.d(TAG, " Broadcast sent  : " + DiscoveryHelper.ACION_DISCOVERY_INSTORE_BROADCAST);
        InventaSdk.getContext().sendBroadcast(intent);
        LogHelper.d(TAG, " send final broadcast ");
        NotificationDispatcher.sendTriggersForNotifications(intent);

    }


    /**
     * Created on the first call to getInstance. The constructor is public, so other instances can
     * also be created.
     */
    private static DiscoveryAPIHelper instance;

    public static DiscoveryAPIHelper getInstance() {
        if (instance == null) {
            instance = new DiscoveryAPIHelper();
        }
        return instance;
    }

    public DiscoveryAPIHelper() {
        // Observable.addObserver ignores an observer that is already registered, so building more
        // instances does not duplicate the static observer's callbacks.
        HelperFactory.getGeoFenceTransitionsObservable().addObserver(geoFenceTransitionsObserver);
    }

    /**
     * Assigned from outside and null until then. Some methods below check for null and fall back
     * to null, false or onError, while the others require it to be set first.
     */
    public LocationFenceDataPresenter locationFenceDataPresenter;

    public static String getTag() {
        return TAG;
    }

    public static Observer getGeoFenceTransitionsObserver() {
        return geoFenceTransitionsObserver;
    }

    /**
     * The first argument is always true here; only the refresh flag comes from the caller.
     */
    public void getAllGeoZones(boolean isRefresh) {
        locationFenceDataPresenter.getGeoZoneModels(true, isRefresh);
    }

    public void getAllEZones() {
        locationFenceDataPresenter.getEZoneModels(true);
    }

    /**
     * Gives null while no presenter is assigned, the same as an unknown zone might.
     */
    public String findGeoZoneName(String geoZoneId) {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.findGeoZoneName(geoZoneId);
        } else {
            return null;
        }
    }

    public String findEZoneName(String eZoneId) {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.findEZoneName(eZoneId);
        } else {
            return null;
        }
    }

    public void getMaxTimeForZoneVisit() {
        locationFenceDataPresenter.getMaxTimeForZoneVisit();
    }

    /**
     * Needs locationFenceDataPresenter to be assigned before it is called.
     */
    public final void setGeoZoneRegistered(String geoZoneId, boolean isRegistered) {
        locationFenceDataPresenter.setGeoFenceRegistered(geoZoneId, isRegistered);
    }

    /**
     * Gives null, not an empty list, when no presenter is assigned.
     */
    public final List<String> getRegisteredGeoZones() {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.getGeoZonesRegistered();
        }

        return null;
    }

    public final boolean isGeoZoneRegistered(String geoZoneId) {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.isGeoZoneRegistered(geoZoneId);
        }

        return false;
    }

    public final boolean isEzoneRegistered(String zoneId) {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.isEzoneRegistered(zoneId);
        }

        return false;
    }

    public final void setEzoneFenceRegistered(String ezoneId, boolean isRegistered) {
        locationFenceDataPresenter.setEFenceRegistered(ezoneId, isRegistered);
    }

    public void clearAllFenceRegistrationStatus() {
        if (locationFenceDataPresenter != null) {
            locationFenceDataPresenter.clearAllFenceRegistrationStatus();
        }
    }

    /**
     * When no presenter is assigned, the listener gets onError with "Null pointer Error", so the
     * listener itself must not be null.
     */
    public void getAllGeoZoneList(DiscoveryHelpherApiListener listener) {
        if (locationFenceDataPresenter != null) {
            locationFenceDataPresenter.getGeoZoneList(listener);
        } else {
            listener.onError("Null pointer Error");
        }
    }

    public interface DiscoveryHelpherApiListener {
        void onSuccess(String response);

        void onError(String message);
    }


    /**
     * Routes through the helper held by HelperFactory rather than a new instance, so the call uses
     * whatever state that instance has.
     */
    public static void getDiscoveryAPIHelper(String storeId, DiscoveryHelpherApiListener listener) {
        HelperFactory.getDiscoveryAPIHelper().sendStoreManagerUuidCall(storeId, listener);

    }

    public void getAllEzoneList(DiscoveryHelpherApiListener listener) {
        if (locationFenceDataPresenter != null) {
            locationFenceDataPresenter.getAllEzonesList(listener);
        } else {
            listener.onError("Null pointer Error");
        }
    }

    public void getEzonesForGid(String gid, DiscoveryHelpherApiListener listener) {
        if (locationFenceDataPresenter != null) {
            locationFenceDataPresenter.getEzonesForGid(gid, listener);
        } else {
            listener.onError("Null pointer Error");
        }
    }

    /**
     * Gives the presenter's RxJava 1 observable of stores and needs the presenter to be assigned.
     */
    public rx.Observable<List<StoreDataModel>> getAllObservableStores() {
        return locationFenceDataPresenter.getObservableStoreModels();
    }

    public String getEzoneDetailsByEzoneId(String ezoneId) {

        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.getEzoneDetailsByEzoneId(ezoneId);
        } else {
            return null;
        }
    }

    public String getGzoneDetailsByGzoneId(String ezoneId) {
        if (locationFenceDataPresenter != null) {
            return locationFenceDataPresenter.getGzoneDetailsByGzoneId(ezoneId);
        } else {
            return null;
        }
    }

    /**
     * API call for connecting to store manager
     *
     * @param receiverId uid of the user with whom to connect
     */
    public void sendStoreManagerUuidCall(String receiverId, DiscoveryHelpherApiListener listener) {
        try {
            // Builds a service proxy from the shared Retrofit instance on every call.
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            RetrofitAPIService retrofitAPIService = retrofit.create(RetrofitAPIService.class);
            Map<String, Object> jsonParams = new ArrayMap<>();
            // The JSON body carries the stored device token, the current user as sender, the
            // target user as receiver, and the current time in epoch milliseconds.
            jsonParams.put("deviceToken", InventaSharedPreferences.getInstance().getPrefVal("fcmDeviceToken"));
            jsonParams.put("senderId", ProfileHelper.getUserId());
            jsonParams.put("receiverId", receiverId);
            jsonParams.put("timestamp", System.currentTimeMillis());
            JSONObject params = new JSONObject(jsonParams);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            // The access and refresh tokens are read from preferences and passed alongside the
            // body. enqueue returns at once, and the outcome arrives later through one of the two
            // callbacks.
            retrofitAPIService.sendStoreManagerUuid(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    LogHelper.d(DiscoveryAPIHelper.getTag(), "onResponse " + response.body());

                    // Only successful responses reach onSuccess. Any other status code is
                    // reported through onError.
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                    } else if (listener != null) {
                        listener.onError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport errors such as a failed connection report the throwable's message,
                    // which may be null.
                    if (listener != null) {
                        listener.onError(t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueuing the request is only printed. In that case
            // the listener gets no callback at all.
            e.printStackTrace();
        }
    }
}
