/*
 * Serves as the library's static entry point on Android. initializeInventaSdk stores the context
 * and runs initialize, which builds the Dagger component, the fused location client, preferences
 * and an encrypted Realm database; sdkInitialize then wires observers, FCM registration, manifest
 * meta-data, the beacon manager, the startup receiver and, for store-manager profiles, a
 * foreground service. Nearly all state lives in static fields shared by every method, so the
 * context must be set before any helper that reads it runs. The single instance acts as the
 * AltBeacon MonitorNotifier: a region entry fetches the seen profile, logs in-store events and may
 * start a store-manager discovery. logOut undoes most of this setup in a fixed order and reports
 * through a listener.
 */
package proto.inventa.cct.com.inventalibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.eventlog.AnalyticsUploader;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.injections.DaggerInventaAppComponent;
import proto.inventa.cct.com.inventalibrary.injections.InventaAppComponent;
import proto.inventa.cct.com.inventalibrary.injections.InventaAppModule;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.P2PHelper;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.RealmMigrationInventa;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.modules.InventaRealmModule;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.notification.RegisterForFCM;
import proto.inventa.cct.com.inventalibrary.observables.InventaObservable;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.StoreApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.SubscriptionHelper;
import proto.inventa.cct.com.inventalibrary.services.P2PNotificationForegroundService;
import proto.inventa.cct.com.inventalibrary.snsnotifications.networkhelper.RegisterDeviceTokenAsync;
import proto.inventa.cct.com.inventalibrary.sync.SyncUtils;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.EventsUtil;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LocationUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;
import proto.inventa.cct.com.inventalibrary.utils.ProfileUtils;
import proto.inventa.cct.com.inventalibrary.utils.RealmDataHelper;

/**
 * Implements MonitorNotifier so that the shared instance can be handed to RegionBootstrap as the
 * receiver of beacon region events; apart from the health-check and monitoring methods, everything
 * else is static and works without an instance.
 */
public class InventaSdk implements MonitorNotifier {

    public static boolean adapterCheck = false;
    /**
     * readMetaData replaces this value with the manifest meta-data entry; when that key is
     * missing, Bundle.getString returns null and null is what gets stored.
     */
    public static String app_id = "YOUR_APP_ID";

    public static String client_app_id = "YOUR_CLIENT_APP_ID";
    public static String client_app_name = "INVENTADEMOAPP";
    /**
     * Holds the current background monitoring session. enableMonitoring and
     * showScanForegroundNotif overwrite it, and disableMonitoring disables it and clears it back
     * to null.
     */
    private static RegionBootstrap regionBootstrap;
    /**
     * Assigned only by startLocationUpdates. logOut checks it for null to decide whether location
     * updates have to be removed before it clears the reference.
     */
    private static LocationCallback locationCallback;
    public static BeaconManager beaconManager;
    /**
     * Kept in a field so that unregisterObservers removes the very same Observer object that
     * registerObservers added; a new lambda would not match the registered one.
     */
    private static Observer observerCallback = (observable, o) -> onInventaUpdate(observable, o);
    private static BackgroundPowerSaver backgroundPowerSaver;
    /**
     * Instance flag that lets only one store-manager discovery request from didEnterRegion run at
     * a time. Both listener outcomes, error and success, clear it again.
     */
    private boolean discoveryInProgress = false;
    /**
     * default notification icon
     */
    public final int SMALL_ICON = R.drawable.ic_inventa_logo;
    private static BeaconParser beaconParser;
    /**
     * Built on demand by buildBeaconTransmitter. destroyP2P, validateForeGroundSticky and
     * startForegroundNotification build it first if it is still null.
     */
    private static BeaconTransmitter beaconTransmitter;
    private static Beacon beacon;

    /**
     * Separate locks let the two executors be read and replaced independently of each other.
     */
    private static final Object serialExecutorLock = new Object();
    private static Executor serialExecutor;
    private static FusedLocationProviderClient fusedLocationClient;
    private static final Object executorLock = new Object();
    private static InventaObservable inventaObservable;
    public static boolean initViews = false;
    private static ProfileDataModel selfProfileModel;
    private static DeviceProfileModel selfDeviceProfileModel;
    private static InventaAppComponent applicationComponent;
    private static LocationData locationData;
    /**
     * Built by initRealm. deleteRealmFiles reuses the same configuration to delete and reopen the
     * same database file, so it must already be set when recovery runs.
     */
    public static RealmConfiguration realmConfiguration;
    private static RealmDataHelper realmDataHelper;
    /**
     * Guards the mutual recursion between initRealm and deleteRealmFiles, so that a second open
     * failure during a recovery does not start yet another delete cycle.
     */
    private static boolean realmRecovering = false;
    private static StartupBroadcastReceiver startupReceiver;
    private static InventaSharedPreferences preferences;
    private static boolean activationStatus = true;
    private static io.socket.client.Socket socket;
    private static BroadcastReceiver fenceReceiver;
    private static Executor executor;
    private static final String logTag = "inventa " + InventaSdk.class.getSimpleName();
    private static LocationRequest locationRequest;
    private static Context context;
    private static String userId;
    /**
     * Set true at the end of sdkInitialize and false again in logOut; logOut refuses to run while
     * it is false.
     */
    private static Boolean sdkInitialized = false;
    private static InventaSdk instance;
    public static boolean locUpdateStarted = false;
    public static boolean isLocationAvailable;
    public static BrandApiHelper brandApiHelper;
    public static ProfileAPIHelper profileApiHelper;


    /**
     * Creates the shared instance on first call. enableMonitoring and showScanForegroundNotif pass
     * this static field, not the receiver, to RegionBootstrap.
     */
    public static InventaSdk getInstance() {
        if (instance == null) {
            instance = new InventaSdk();
        }
        return instance;
    }

    /**
     * Stores the context and initializes the base sdk
     *
     * @param context , application context
     */
    public static void initializeInventaSdk(Context context) {
        // Must be stored before initialize runs, because the Dagger module, the location client,
        // Realm.init and readMetaData all read this field.
        InventaSdk.context = context;

        initialize();
    }

    public static boolean getActionvationStatus() {
        // Reads the persisted activation flag and falls back to false when it has never been
        // written; initialize copies the result into activationStatus.
        return InventaSharedPreferences.getInstance().getPrefBoolVal("inventa_sdk_activate_status", false);
    }

    public static String getApp_id() {
        return app_id;
    }

    public static InventaAppComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static BeaconTransmitter getBeaconTransmitter() {
        return beaconTransmitter;
    }

    public static BrandApiHelper getBrandApiHelper() {

        // Caches the first helper built by the component. The component only exists after
        // initialize, so calling this earlier fails with a NullPointerException.
        if (brandApiHelper == null) {
            brandApiHelper = applicationComponent.getBrandAPIHelper(BrandApiHelper.getInstance());
        }
        return brandApiHelper;
    }

    public static String getClient_app_id() {
        return client_app_id;
    }

    public static String getClient_app_name() {
        return client_app_name;
    }

    public static Context getContext() {
        return context;
    }

    public static DiscoveryAPIHelper getDiscoveryApiHelper() {
        // Unlike the brand and profile getters, this one asks the component again on every call
        // instead of caching the helper.
        return applicationComponent.getDiscoveryAPIHelper(DiscoveryAPIHelper.getInstance());
    }

    /**
     * Get or create the executor that will be used for async executions.
     *
     * @return executor
     */
    public static Executor getExecutor() {
        // The lock keeps this lazy default and setExecutor consistent. Unless setExecutor replaced
        // it, the result is AsyncTask's shared thread pool.
        synchronized (executorLock) {
            if (executor == null) {
                executor = AsyncTask.THREAD_POOL_EXECUTOR;
            }
        }
        return executor;
    }

    public static BroadcastReceiver getFenceReceiver() {
        return fenceReceiver;
    }

    public static InventaObservable getInventaObserver() {
        // Created on first use. registerObservers, unregisterObservers and sdkInitialize all reach
        // the observable through this getter.
        if (inventaObservable == null) {
            inventaObservable = new InventaObservable();
        }
        return inventaObservable;
    }


    /**
     * Asks the fused client for its cached last fix, without requesting a new one. A non-null fix
     * that LocationData accepts is stored and passed to notifyLocation. When hibernate is true,
     * every outcome, whether a usable fix, a rejected fix, a null fix or a failure, ends in a zone
     * status refresh. If the call itself throws, for example because fusedLocationClient is still
     * null, the catch calls checkActiveZones directly, which is also what refreshZoneStatus does.
     */
    public static void getLastLocationandHibernate(boolean hibernate, boolean isActiveZoneCheck) {

        try {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // fromLocation can yield null, so the null check below is needed
                                // before the coordinates are read.
                                LocationData loc = LocationData.fromLocation(location);
                                if (loc != null) {

                                    setLocationData(loc);
                                    LogHelper.d(getLogTag(), " getLastLocationandHibernate location data refreshed : lat = " + loc.getLatitude() + " long = " + loc.getLongitude());
                                    notifyLocation(loc.getLatitude(), loc.getLongitude());
                                    if (hibernate)
                                        refreshZoneStatus();
                                } else {
                                    LogHelper.d(getLogTag(), " CALLBACK : location UPDATES  NOT FOUND= ");
                                    if (hibernate)
                                        refreshZoneStatus();

                                }
                            } else {
                                if (hibernate)
                                    refreshZoneStatus();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.fillInStackTrace();
                            LogHelper.e(getLogTag(), " CALLBACK : location UPDATES  Failed " + e.getLocalizedMessage());
                            // On failure, nulls are passed as coordinates, so onLocationUpdate has
                            // to accept a null latitude and longitude.
                            notifyLocation(null, null);
                            if (hibernate)
                                refreshZoneStatus();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // This path is reached only if requesting the location threw synchronously, before any
            // listener was attached.
            if (hibernate)
                checkActiveZones();
        }
    }

    public static LocationData getLocationData() {
        return locationData;
    }

    public static NotificationApiHelper getNotificationApiHelper() {
        NotificationApiHelper notificationApiHelper = null;
        // Returns null instead of throwing when initialize has not built the component or when the
        // helper singleton is absent, so callers must check the result.
        if (applicationComponent != null && NotificationApiHelper.getInstance() != null) {
            notificationApiHelper = applicationComponent.getNotificationApiHelper(NotificationApiHelper.getInstance());
        }
        return notificationApiHelper;
    }

    public static ProfileAPIHelper getProfileApiHelper() {
        if (profileApiHelper == null) {
            // Cached like the brand helper; it needs the component, so it only works after
            // initialize has run.
            profileApiHelper = applicationComponent.getProfileAPIHelper(ProfileAPIHelper.getInstance());
        }
        return profileApiHelper;
    }

    public static RealmDataHelper getRealmDataHelper() {
        return realmDataHelper;
    }

    public static String getRoleIdConsumer() {
        return "f1283210-6310-11e8-9f40-29a8fdff1f19";
    }

    public static DeviceProfileModel getSelfDeviceProfileModel() {
        return selfDeviceProfileModel;
    }

    public static ProfileDataModel getSelfProfileModel() {
        return selfProfileModel;
    }

    public static Executor getSerialExecutor() {
        // Same lazy pattern as getExecutor, but defaults to AsyncTask's serial executor, which
        // runs its tasks one after another.
        synchronized (serialExecutorLock) {
            if (serialExecutor == null) {
                serialExecutor = AsyncTask.SERIAL_EXECUTOR;
            }
        }
        return serialExecutor;
    }

    public static StoreApiHelper getStoreApiHelper() {
        return applicationComponent.getStoreApiHelper(StoreApiHelper.getInstance());
    }

    public static SubscriptionHelper getSubscriptionApiHelper() {
        return applicationComponent.getSubscriptionApiHelper(SubscriptionHelper.getInstance());
    }

    public static String getUserId() {
        return userId;
    }

    public static Set<String> getUuuidsForScan() {
        Set<String> uuidsForScan;
        // The stored set is read twice rather than kept in a local. When nothing is stored, a
        // fresh empty set is returned, so callers never receive null.
        if (preferences.getPrefStringSet("UuidsForScan") != null) {
            uuidsForScan = preferences.getPrefStringSet("UuidsForScan");
        } else {
            uuidsForScan = new HashSet<>();
        }
        return uuidsForScan;
    }

    public static LocationRequest getmLocationRequest() {
        // createLocationRequest also assigns the field itself, so the setter call here stores the
        // same object a second time.
        if (locationRequest == null) {
            setmLocationRequest(createLocationRequest());
        }
        return locationRequest;
    }

    public static io.socket.client.Socket getmSocket() {
        // The chat socket is made on first use, against the chat host: the "SOCKET_URL" setting, by default the one in the resources.
        if (socket == null) {
            try {
                // If the URI does not parse, socket stays null, so the next call tries again and
                // callers must be prepared for a null socket.
                socket = io.socket.client.IO.socket(InventaSharedPreferences.getInstance().getPrefPersistentStringVal("SOCKET_URL", context.getString(R.string.inventa_socket_url)));
            } catch (java.net.URISyntaxException e) {
                LogHelper.e(logTag, "chat socket: " + e.getMessage());
            }
        }
        return socket;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Result hook for TaskRunner.executeAsync.
     */
    public interface Callback<R> {
        void onComplete(R result);
    }

    public class TaskRunner {
        private final Executor executor = Executors.newSingleThreadExecutor();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        }
    }

    private static void checkActiveZones() {
        // Starts the server-side active zone check. The listener does nothing with the result, so
        // only the side effects inside ProfileHelper remain.
        ProfileHelper.checkActiveZonesStatusAfterLogin(new ProfileHelper.ActiveZoneListener() {
            @Override
            public void onActiveZones(boolean hasActivezones) {

            }
        });
    }

    /**
     * Advertises the current user as a beacon in the same layout that setupBeaconManager scans
     * for. The user id becomes the first identifier and fixed values fill the other two. When
     * userId is null or empty, no new beacon is built and the transmitter receives whatever beacon
     * an earlier call built, possibly none. Any exception, for instance from a user id that cannot
     * be parsed as an identifier, is printed and leaves the fields as far as they were assigned.
     */
    public static void buildBeaconTransmitter() {
        try {
            beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
            beaconTransmitter = new BeaconTransmitter(getContext(), beaconParser);
            if (userId != null && !userId.isEmpty()) {
                // Region matching in enableStoreManagerHealthCheck uses only the first identifier,
                // with null second and third ids, so the fixed values 1 and 1 here do not affect
                // that match.
                beacon = new Beacon.Builder()
                        .setId1(userId)
                        .setId2("1")
                        .setId3("1")
                        .setManufacturer(0x004C)
                        .setTxPower(-59)
                        .setDataFields(Arrays.asList(new Long[]{0l}))
                        .build();
            }
            beaconTransmitter.setBeacon(beacon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the encrypted Realm configuration and opens the database once to prove that it can be
     * read. A failure is handed to deleteRealmFiles, which recreates the database and calls this
     * method again.
     */
    private static void initRealm() {

        final char[] passwordMaterial = "REALM_ENCRYPTION_KEY_PLACEHOLDER".toCharArray();
        // Each char becomes two bytes, high byte first, so the key is twice as long as the
        // material; for example, the char 'A' (0x0041) becomes 0x00 followed by 0x41. Realm
        // expects a 64-byte key, which this layout produces from 32 characters.
        final byte[] key = new byte[passwordMaterial.length << 1];
        for (int a = 0; a < passwordMaterial.length; a++) {
            final int keyIndex = a << 1;
            key[keyIndex] = (byte) (passwordMaterial[a] >> 8);
            key[keyIndex + 1] = (byte) passwordMaterial[a];
        }

        // Realm.init has to run before a RealmConfiguration.Builder is created, which is why it
        // comes first.
        Realm.init(context);
        realmDataHelper = new RealmDataHelper();
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("inventa.realm"); //the name of the database or path
        builder.encryptionKey(key);
        // Files written with an older schema version are upgraded by RealmMigrationInventa when
        // they are opened; raising this number requires matching steps in that migration.
        builder.schemaVersion(4L); //the version of the schema of the db
        builder.migration(new RealmMigrationInventa());
        builder.modules(new InventaRealmModule());
        realmConfiguration = builder.build();
        // opening the realm once checks the configuration; on failure the database files are recreated

        try {
            // Opening and closing an instance right away makes configuration, key and migration
            // errors surface here, at startup, instead of at the first real query.
            Realm realmInstance = Realm.getInstance(realmConfiguration);
            if (realmInstance != null) {
                realmInstance.close();
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            // deleteRealmFiles calls initRealm again, which repeats this open check; a failure
            // during that recovery is only logged.
            if (!realmRecovering) {
                realmRecovering = true;
                deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
                realmRecovering = false;
            }

            // This log runs both after a recovery attempt and when recovery was skipped because
            // one was already in progress.
            LogHelper.d("RealmException", ex.getMessage());
        }
        LogHelper.d("SyncCheck","Analytics");
    }

    /**
     * Tries to delete the database and rebuild it. On success, initRealm runs again, data is
     * fetched from the server and the original exception is recorded as an event. If deleteRealm
     * reports that it could not delete, an instance is opened and closed and the delete is tried a
     * second time. Any exception from the outer attempt still ends in reinitialising and syncing.
     * Nesting is bounded by realmRecovering.
     */
    public static void deleteRealmFiles(String exceptionName, String exceptionMessage) {

        try {
            if (Realm.deleteRealm(realmConfiguration)) {
                initRealm();
                syncDataFromServer();
                EventLogHelper.createExceptionEvent(exceptionName, exceptionMessage);
            } else {

                try {
                    // Opening here may itself throw one of the Realm errors; that case is handled
                    // by the catch further down.
                    Realm realm = Realm.getInstance(realmConfiguration);
                    realm.close();
                    try {
                        if (Realm.deleteRealm(realmConfiguration)) {
                            initRealm();
                            syncDataFromServer();
                            EventLogHelper.createExceptionEvent(exceptionName, exceptionMessage);
                        }
                    } catch (Exception ex) {
                        // Even when the second delete throws, the database is set up again and
                        // synced, and the new exception is the one that gets recorded.
                        initRealm();
                        syncDataFromServer();
                        EventLogHelper.createExceptionEvent(ex.getClass().getCanonicalName(), ex.getMessage());
                    }
                } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
                    // retry once with the new failure; a failure during that retry is only logged
                    if (!realmRecovering) {
                        realmRecovering = true;
                        deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
                        realmRecovering = false;
                    }
                    // Recorded after the retry returns, so a nested recovery logs both its own
                    // event and this one.
                    EventLogHelper.createExceptionEvent(ex.getClass().getCanonicalName(), ex.getMessage());
                }
            }
        } catch (Exception e) {
            // Fallback for any other exception: Realm is reinitialised and the data resynced
            // regardless.
            initRealm();
            syncDataFromServer();
            EventLogHelper.createExceptionEvent(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
    }

    /**
     * Stops all P2P work and beacon advertising. For store-manager profiles it also sends the stop
     * action to the foreground service.
     */
    public static void destroyP2P() {

        // The transmitter is built first if needed, so stopAdvertising below always has an object
        // to act on.
        P2PHelper.stopAllP2p(true);
        if (getBeaconTransmitter() == null) {
            buildBeaconTransmitter();
        }
        beaconTransmitter.stopAdvertising();
        if (ProfileHelper.isStoreManagerRoleProfile(userId)) {
            Intent intent = new Intent(context, P2PNotificationForegroundService.class);
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");

            // From Android O, starting a service while the app is in the background is restricted,
            // so startForegroundService is used even for the stop action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * disable monitoring incase if needed
     */
    public void disableMonitoring() {

        // Disables the current bootstrap and clears the field, so a second call does nothing.
        if (regionBootstrap != null) {
            regionBootstrap.disable();
            regionBootstrap = null;
        }
    }

    /**
     * register device for FCM service
     */
    public static void registerFCM() {
        LogHelper.d(getLogTag(), " InventSdk INIT 1.5.2.tc");
        new RegisterForFCM().execute();
    }

    public static void registerManager(String uuid) {
        // Records the uuid as a known manager, so isManagerUuid will skip it on later region
        // entries.
        addManagerUuid(uuid);
    }

    private static void unregisterObservers() {
        // Both removals must pass exactly the same objects that registerObservers added.
        getInventaObserver().deleteObserver(InventaSdk.observerCallback);
        HelperFactory.getGeoFenceTransitionsObservable().deleteObserver(DiscoveryAPIHelper.getGeoFenceTransitionsObserver());
    }

    /**
     * initializes dependency injection, the location client, preferences and realm, then the base sdk
     */
    public static void initialize() {
        // The order here matters. The component and the location client come first, preferences
        // are set before initRealm because a Realm recovery calls syncDataFromServer, which reads
        // preferences, and sdkInitialize runs last.
        activationStatus = getActionvationStatus();
        applicationComponent = DaggerInventaAppComponent.builder().inventaAppModule(new InventaAppModule(context)).build();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Both flags are false, so the fix, when it arrives asynchronously, is only stored and
        // forwarded; no zone check runs at this point.
        getLastLocationandHibernate(false, false); //Capturing new location: Only for initialisation
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            //do nothing
        }
        try {
            mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }

        preferences = InventaSharedPreferences.getInstance();
        initRealm();

        sdkInitialize();
    }

    /**
     * Checks if sdk is initialized
     */
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static boolean isUserAnonymous() {
        // Compares the stored customer id with the 'reg_none' marker, ignoring case;
        // isUserLoggedIn applies the same marker to the access token.
        return InventaSharedPreferences.getInstance().getPrefVal(Constants.customerId).equalsIgnoreCase("reg_none");
    }

    /**
     * Checks if user is logged in. compares the access token with the anonymous value
     *
     * @return true if user logged in
     */
    public static boolean isUserLoggedIn() {
        return !InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken).equalsIgnoreCase("reg_none");
    }

    /**
     * Observers to listen to inventa location update and
     * geo location transitions enter and exit.
     */
    private static void registerObservers() {
        // Adds the user-id observer and the geofence transition observer. Both must later be
        // removed with the same object references, as unregisterObservers does.
        getInventaObserver().addObserver(observerCallback);
        HelperFactory.getGeoFenceTransitionsObservable().addObserver(DiscoveryAPIHelper.getGeoFenceTransitionsObserver());
    }

    /**
     * Logs an in-store event only if at least 300000 ms, which is five minutes, have passed since
     * the last one recorded for this peer. For example, a last event at 1,000,000 and a current
     * time of 1,250,000 give 250,000, so nothing is logged.
     */
    private final void notifyInStoreFound(String peerId, String storeId) {
        Long currentTimeForInStore = EventLogHelper.getInstance().getInStoreEventListByStoreId(peerId);
        Long mCurrentTimeMillis = System.currentTimeMillis();
        if ((mCurrentTimeMillis - currentTimeForInStore) >= 300000) {
            EventLogHelper.createInStoreLogEventConsumer(String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER), peerId, storeId, " In Store Found for Storeid: " + storeId + " ,peerId  " + peerId);
        }
    }

    /**
     * A String update is treated as a new user id and saved; a Boolean true pushes the current
     * device profile to the server. Other values, including false, are only logged.
     */
    private static void onInventaUpdate(Observable observable, Object o) {

        LogHelper.d(getLogTag(), "inventaObserver: update - " + observable.toString() + " value -" + o);

        if (o instanceof String) {
            saveUserId(String.valueOf(o));
        } else if (o instanceof Boolean) {
            if ((Boolean) o) {
                getProfileApiHelper().setSelfDeviceProfileToServer(getSelfDeviceProfileModel());
            }
        }
    }

    private static void onLocationUpdate(Double lat, Double lng) {

    }

    public static void notifyLocation(Double lat, Double lng) {
        onLocationUpdate(lat, lng);
    }

    /**
     * logout clears the local database, preferences, monitoring and observers.
     */
    public static void logOut(ProfileHelper.LogoutListener logoutListener) {
        // A null listener returns silently, because every outcome is reported only through the
        // listener.
        if (logoutListener == null) return;

        // The login and initialisation checks come first and change nothing, so a refused logout
        // leaves all state as it was.
        if (!isUserLoggedIn()) {
            logoutListener.onFailure("User is not logged in");
            LogHelper.d(getLogTag(), " Logout Failed : User is not logged in");
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.LOGOUT_FAILED), "LOGOUT_FAILED : User is not logged in");
            return;
        }
        if (!isSdkInitialized()) {
            logoutListener.onFailure("Sdk Not Initialized");
            LogHelper.d(getLogTag(), " Logout Failed : Sdk Not Initialized");
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.LOGOUT_FAILED), "LOGOUT_FAILED : Sdk Not Initialized");
            return;
        }

        // Geofences are removed before anything else; if that fails, logout stops before any local
        // state is touched.
        if (!HelperFactory.getGeoFencer().unregisterAllGeoFences()) {
            logoutListener.onFailure("Unable to deregister GeoFences");
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.LOGOUT_FAILED), "LOGOUT_FAILED : Unable to deregister GeoFences");
            return;
        }
        // Runs while userId still holds the user, because destroyP2P checks that user's
        // store-manager role.
        destroyP2P();
        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.LOGOUT_SUCCESS), "LOGOUT_SUCCESS");
        // The uploads are started before the database and preferences are cleared below.
        AnalyticsUploader.getInstance().uploadAnalyticsEventLogs();
        AnalyticsUploader.getInstance().uploadUserProfilingEvents();
        RealmDataHelper realmDataHelper = getRealmDataHelper();
        if (realmDataHelper != null) {
            // Teardown order: database, scan list, monitoring, location updates, in-memory user, init flag,
            // observers, mappings, then preferences, then the listener is told.
            realmDataHelper.clearRealmDatabase();

            Set<String> tempSet = new HashSet<>();

            // Writing an empty set resets the list of uuids to scan for.
            InventaSharedPreferences.getInstance().addPrefStringSet("UuidsForScan", tempSet);

            getInstance().disableMonitoring();
            if (locationCallback != null) {
                stopLocationUpdates();
                locationCallback = null;
            }
            // Set to an empty string, not null; buildBeaconTransmitter treats both as having no
            // user.
            userId = "";

            sdkInitialized = false;

            unregisterObservers();
            ProfileUtils.clearProfileMapping();
            EventsUtil.getInstance().clearDataPurgedTime(); //clear data purge timestamp on logout

            // Preferences are cleared last, so the steps above can still read stored values, and
            // the listener only hears of success after every step has run.
            InventaSharedPreferences.getInstance().clearPreferences(getContext());
            logoutListener.onSuccess();
        } else {
            // Reached only when no RealmDataHelper exists, that is when initRealm never ran;
            // nothing has been cleared at this point.
            logoutListener.onFailure("Unable to delete Database");
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.LOGOUT_FAILED), "LOGOUT_FAILED : Unable to delete Database");
        }
    }

    /**
     * Reads the app id, client app id, app name and notification icon from the application's
     * manifest meta-data. A missing string yields null and a missing int yields 0, and both are
     * stored as they are. If the application has no meta-data at all, the bundle is null and the
     * first read throws; that NullPointerException is caught and logged, and every value keeps its
     * default.
     */
    private static void readMetaData() {

        try {
            PackageManager pm = context.getPackageManager();

            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;

            int notifLogoResource = 0;

            String app_id_temp = bundle.getString("proto.inventa.cct.com.inventalibrary.utils.Constants.app_id");
            setApp_id(app_id_temp);

            String client_app_id_temp = bundle.getString("proto.inventa.cct.com.inventalibrary.utils.Constants.client_app_id");
            setClient_app_id(client_app_id_temp);

            String client_app_name_temp = bundle.getString("InventaSdk.AppName");
            setClient_app_name(client_app_name_temp);
            // Config receives the name only after the setter has run, so it sees the meta-data
            // value, which may be null.
            Config.getInstance().setAppName(getClient_app_name());

            notifLogoResource = bundle.getInt("proto.inventa.cct.com.inventalibrary.utils.Constants.notification_icon");
            NotificationHelper.setNotificationIcon(notifLogoResource);

            LogHelper.d(logTag, " APP_NAME  = " + getClient_app_name());

        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e(logTag, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            LogHelper.e(logTag, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

    }

    /**
     * Registers the startup receiver explicitly on Android O and above.
     */
    private static void registerStartupReceiver() {
        // The receiver is registered at runtime only from Android O, once; it lasts only as long
        // as the process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || startupReceiver != null) {
            return;
        }

        LogHelper.d(logTag, "Explicitly registered InventaBroadcastReceiver");
        // The receiver listens for boot completion, notification policy access changes and power
        // connect and disconnect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        startupReceiver = new StartupBroadcastReceiver();
        context.registerReceiver(startupReceiver, intentFilter);
    }

    /**
     * Logs a 'false' hard-module health event for the manager's store, then stops monitoring and
     * P2P, and lets validateForeGroundSticky restart or refresh the foreground service according
     * to the stored advertising flag.
     */
    private final void stopHealthCheck() {
        StoreDataModel storeDataModel = InventaSdk.getRealmDataHelper().getStoreDataModelByProfileId(ProfileHelper.getUserId());
        if (storeDataModel != null) {
            EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "false", "", "", "HARDMODULESTATUS", storeDataModel.getSt_id(), "", "");
        }
        disableMonitoring();

        P2PHelper.stopAllP2p(true);
        validateForeGroundSticky();
    }

    /**
     * Runs from the 60-second timer set in enableStoreManagerHealthCheck, on an io thread. It acts
     * only while some consumer is still bound to the beacon manager, and then performs the same
     * steps as stopHealthCheck.
     */
    private final void runHealthCheck() {
        if (beaconManager != null && beaconManager.isAnyConsumerBound()) {

            StoreDataModel storeDataModel = InventaSdk.getRealmDataHelper().getStoreDataModelByProfileId(ProfileHelper.getUserId());
            if (storeDataModel != null) {
                EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "false", "", "", "HARDMODULESTATUS", storeDataModel.getSt_id(), "", "");
            }
            disableMonitoring();

            P2PHelper.stopAllP2p(true);
            validateForeGroundSticky();
        }
    }

    /**
     * starts location updates
     *
     * @param context
     */
    private static void startLocationUpdates(Context context) {
        LogHelper.d(getLogTag(), " start  mFusedLocationClient " + fusedLocationClient);
        // Each fix that converts is stored, the GeoFenceRegistered flag is reset to false, and all
        // geozone fences are set up again around the new position.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                LogHelper.d(getLogTag(), " locationResult " + locationResult);

                LogHelper.d("TIMELINE", "01");

                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    LogHelper.d("TIMELINE", "02");
                    LocationData loc = LocationData.fromLocation(location);
                    LogHelper.d("TIMELINE", "03");

                    if (loc != null) {
                        setLocationData(loc);
                        LogHelper.d("TIMELINE", "04");
                        LogHelper.d(getLogTag(), " CALLBACK : location data refreshed : lat = " + loc.getLatitude() + " long = " + loc.getLongitude());
                        LogHelper.d("TIMELINE", "05");
                        InventaSharedPreferences.getInstance().addPrefBoolVal("GeoFenceRegistered", false);
                        LogHelper.d("TIMELINE", "06");
                        LogHelper.d("TIMELINE", "07");
                        HelperFactory.getGeoFencer().setupAllGeoFencesGeozone();
                    } else {
                        LogHelper.d(getLogTag(), " CALLBACK : location UPDATES  NOT FOUND= ");
                    }
                }
            }

        };
        // A null Looper makes callbacks run on the calling thread's Looper, so this has to be
        // called from a thread that has one, such as the main thread.
        fusedLocationClient.requestLocationUpdates(getmLocationRequest(),
                locationCallback,
                null /* Looper */);
    }

    /**
     * monitors/scans the given regions in the background.
     */
    public void enableMonitoring(List<Region> region) {
        // Replaces the field without disabling any earlier bootstrap; call disableMonitoring first
        // if the old regions should stop being monitored.
        regionBootstrap = new RegionBootstrap(context, instance, region);
    }

    /**
     * monitors/scans the given region in the background.
     */
    public void enableMonitoring(Region region) {
        // Single-region form of the method above, with the same replacement rule.
        regionBootstrap = new RegionBootstrap(context, instance, region);
    }

    /**
     * Turns each staff id of the current user's store into a region matched on the first
     * identifier alone, starts foreground scanning for those regions, and runs runHealthCheck 60
     * seconds later. With no stored store for the user, the health check is stopped at once; with
     * no user id at all, nothing happens.
     */
    public void enableStoreManagerHealthCheck() {
        RealmDataHelper realmDataHelper = null;
        StoreDataModel storeDataModel = null;
        List<Region> regionList = null;
        if (ProfileHelper.getUserId() != null) {
            realmDataHelper = InventaSdk.getRealmDataHelper();
            storeDataModel = realmDataHelper.getStoreDataModelByProfileId(ProfileHelper.getUserId());

            if (storeDataModel != null) {
                regionList = new ArrayList<>();
                for (String staffid : storeDataModel.getStaff()) {
                    Beacon staffBeacon = new Beacon.Builder()
                            .setId1(staffid)
                            .setId2("1")
                            .setId3("2")
                            .build();

                    // The staff id string serves as the region's unique id; null second and third
                    // identifiers match any value.
                    Region staffRegion = new Region(staffBeacon.getId1().toString(), staffBeacon.getId1(), null, null);
                    regionList.add(staffRegion);

                }
                showScanForegroundNotif(regionList);
                // run the health check after 60 seconds
                Completable.timer(60, TimeUnit.SECONDS, Schedulers.io()).subscribe(() -> {
                    // The timer's Disposable is not kept, so once scheduled this check cannot be
                    // cancelled.
                    runHealthCheck();

                });
            } else {
                stopHealthCheck();
            }


        }
    }

    private static boolean isManagerUuid(String uuid) {
        // Returns false when no manager set is stored at all.
        if (InventaSdk.preferences.getPrefStringSet("ManagerUuid") != null) {
            if (InventaSdk.preferences.getPrefStringSet("ManagerUuid").contains(uuid)) {

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private final int getSmallIconResource() {
        // A persisted ICON_RESOURCE_IDENTIFIER overrides the default logo used for the
        // health-check notification.
        return InventaSharedPreferences.getInstance().getPrefPersistentIntVal("ICON_RESOURCE_IDENTIFIER", SMALL_ICON);
    }

    public static void refreshZoneStatus() {

        checkActiveZones();
    }

    public static void validateForeGroundSticky() {

        // Applies only to store-manager profiles. With the health-check advertising flag on and
        // Bluetooth off, it records START_ADVERTISING and asks the user to enable Bluetooth
        // instead of starting the service; with Bluetooth on, it sends ACTION_START. With the flag
        // off, it sends ACTION_START_FOREGROUND_SERVICE. Whenever the store is known, a health
        // event carrying the flag's value is logged, and analytics are uploaded.
        if (ProfileHelper.isStoreManagerRoleProfile(userId)) {
            Intent intent = new Intent(context, P2PNotificationForegroundService.class);
            intent.putExtra("buttonState", InventaSharedPreferences.getInstance().getPrefBoolVal("health_check_advertising_status", false));

            RealmDataHelper realmDataHelper = InventaSdk.getRealmDataHelper();
            StoreDataModel storeDataModel = realmDataHelper.getStoreDataModelByProfileId(ProfileHelper.getUserId());
            if (InventaSharedPreferences.getInstance().getPrefBoolVal("health_check_advertising_status", false)) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    //start the advertisement when bluetooth enables
                    InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", true);
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                    // application context, not from an activity.
                    enableIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InventaSdk.getContext().startActivity(enableIntent);
                } else {
                    if (InventaSdk.getBeaconTransmitter() == null) {
                        buildBeaconTransmitter();
                    }
                    intent.setAction("ACTION_START");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                        LogHelper.d(logTag + " Foreground", "startForegroundService");

                    } else {
                        context.startService(intent);

                    }

                }
                if (storeDataModel != null)
                    EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "true", "", "", "SOFTMODULESTATUS", storeDataModel.getSt_id(), "",
                            "healthcheck_stop");
            } else {
                intent.setAction("ACTION_START_FOREGROUND_SERVICE");
                if (storeDataModel != null)
                    EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "false", "", "", "SOFTMODULESTATUS", storeDataModel.getSt_id(), "",
                            "healthcheck_stop");
            }
            if (!"ACTION_START_FOREGROUND_SERVICE".equals(intent.getAction())) {
                // ACTION_START was sent above; with Bluetooth off nothing is started here
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);

            }

            // Runs after the health event above, so that event is included in the upload request.
            AnalyticsUploader.getInstance().uploadAnalyticsEventLogs();
        }
    }

    /**
     * initialize variables NOTE:This is called after  context i.e InventaSdk.context is set
     * <p>
     * register user profileid change observer and geofencing transition observer
     * register FCM
     * read app meta-data, set up the beacon manager and the startup receiver
     * start the store manager foreground service
     * start location updates for a stored user
     * delete old notification channels
     */
    public static synchronized void sdkInitialize() {


        registerObservers();
        registerFCM();
        readMetaData(); //read inventa build configs mappings
        setupBeaconManager();
        registerStartupReceiver();

        // Reads the static userId, which is still whatever was set in this process, because the
        // stored user id is only read further down.
        startForegroundNotification();
        sdkInitialized = true;
        // Pins the executors to AsyncTask's pools; getExecutor and getSerialExecutor would pick
        // the same pools lazily anyway.
        setExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setSerialExecutor(AsyncTask.SERIAL_EXECUTOR);
        InventaSharedPreferences preferences = InventaSharedPreferences.getInstance();
        String id = preferences.getPrefVal(Constants.userId);
        // Uploads and location updates start only for a stored real user; an empty id, or one
        // containing the 'reg_none' marker, skips them.
        if (!id.isEmpty() && !id.contains("reg_none")) {
            getInventaObserver().setUuid(InventaSharedPreferences.getInstance().getPrefVal(Constants.userId));
            AnalyticsUploader.getInstance().uploadAnalyticsEventLogs();
            AnalyticsUploader.getInstance().uploadUserProfilingEvents();
            startLocationUpdates(InventaSdk.context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = InventaSdk.getContext().getSystemService(NotificationManager.class);
            try {
                // Each channel deletion has its own try, so a failure on one does not skip the
                // others.
                mNotificationManager.deleteNotificationChannel("Discovery Notifications");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mNotificationManager.deleteNotificationChannel("Match Notifications");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mNotificationManager.deleteNotificationChannel("Inventa Discovery Notifications");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Makes the same choice as validateForeGroundSticky but is keyed on the 'advertising'
     * preference. With Bluetooth off it returns right after the enable request, without starting
     * the service and without logging.
     */
    private static void startForegroundNotification() {

        // starting service that scans for p2p
        if (ProfileHelper.isStoreManagerRoleProfile(userId)) {
            Intent intent = new Intent(context, P2PNotificationForegroundService.class);

            intent.putExtra("buttonState", InventaSharedPreferences.getInstance().getPrefBoolVal("advertising", false));
            if (InventaSharedPreferences.getInstance().getPrefBoolVal("advertising", false)) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    //start the advertisement when bluetooth enables
                    InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", true);
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InventaSdk.getContext().startActivity(enableIntent);
                    return;
                }
                if (InventaSdk.getBeaconTransmitter() == null) {
                    buildBeaconTransmitter();
                }
                intent.setAction("ACTION_START");
            } else {
                intent.setAction("ACTION_START_FOREGROUND_SERVICE");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                LogHelper.d(logTag + " Foreground", "startForegroundService");
            } else {
                context.startService(intent);

            }
        }
    }

    public static void sendFCMPushTokenToServer() {
        new RegisterDeviceTokenAsync().execute();
    }

    public static void sendPushTokenToServer() {
        // Skipped while no user id is held in memory; the token sent is the one stored under
        // fcmDeviceToken.
        if (userId != null) {
            InventaSdk.getProfileApiHelper().setProfileNotificationToken(InventaSharedPreferences.getInstance().getPrefVal("fcmDeviceToken"), userId);
        }

    }

    public static void setApp_id(String app_id) {
        InventaSdk.app_id = app_id;
    }

    public static void setClient_app_id(String client_app_id) {
        InventaSdk.client_app_id = client_app_id;
    }

    public static void setClient_app_name(String client_app_name) {
        InventaSdk.client_app_name = client_app_name;
    }

    public static void setFenceReceiver(BroadcastReceiver fenceReceiver) {
        InventaSdk.fenceReceiver = fenceReceiver;
    }

    public static void setLocationData(LocationData locationData) {
        // A null value is ignored, so the last good fix stays in memory and in LocationUtil.
        if (locationData != null) {
            InventaSdk.locationData = locationData;
            LocationUtil.getInstance().saveLastKnownLocation(locationData);
        }
    }

    public static void setSelfDeviceProfileModel(DeviceProfileModel selfDeviceProfileModel) {
        InventaSdk.selfDeviceProfileModel = selfDeviceProfileModel;
    }

    public static void setSelfProfileModel(ProfileDataModel selfProfileModel) {
        InventaSdk.selfProfileModel = selfProfileModel;
    }

    public void showScanForegroundNotif(List<Region> region) {
        // AltBeacon only accepts enableForegroundServiceScanning while no consumer is bound, and
        // this check ensures that; a second call during an active scan leaves the existing setup
        // in place.
        if (!beaconManager.isAnyConsumerBound()) {
            Notification.Builder builder = new Notification.Builder(getContext());
            builder.setContentTitle("HEALTH CHECK STATUS");
            builder.setSmallIcon(getSmallIconResource());
            builder.setColor(getContext().getResources().getColor(R.color.colorInventaNotification));
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            Intent notificationIntent = new Intent();

            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 onward.
            PendingIntent pending = PendingIntent.getActivity(getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setFullScreenIntent(pending,true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists does not duplicate it, so
                // repeated calls are harmless.
                NotificationChannel channel = new NotificationChannel("My Notification Channel ID", "My Notification Name", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("My Notification Channel Description");
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(channel.getId());
            }

            beaconManager.enableForegroundServiceScanning(builder.build(), 456);
            // scan continuously in the background while the foreground service runs
            beaconManager.setEnableScheduledScanJobs(false);
            // With 0 ms between scans and 1100 ms scan windows, background scanning never pauses.
            beaconManager.setBackgroundBetweenScanPeriod(0);
            beaconManager.setBackgroundScanPeriod(1100);
            LogHelper.d(logTag, "setting up background monitoring for beacons and power saving");


            // Passes the static instance as notifier, so its didEnterRegion receives the staff
            // region events.
            regionBootstrap = new RegionBootstrap(context, instance, region);
            backgroundPowerSaver = new BackgroundPowerSaver(getContext());

        }
    }

    /**
     * initialize the beacon manager with the iBeacon layout and background power saving
     */
    private static void setupBeaconManager() {

        // Replaces the default parser list with the single layout also used by
        // buildBeaconTransmitter, so this manager only recognises that beacon format.
        beaconManager = BeaconManager.getInstanceForApplication(context);
        // By default the AndroidBeaconLibrary will only find AltBeacons; the iBeacon layout is registered here
        beaconManager.getBeaconParsers().clear();

        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));


        // Starts in background mode; the power saver created next then switches between background
        // and foreground modes as the app's activities change.
        beaconManager.setBackgroundMode(true);

        //initializing power saver
        backgroundPowerSaver = new BackgroundPowerSaver(context);

    }

    /**
     * sync data from server
     */
    public static void syncDataFromServer() {
        LogHelper.d(getLogTag(), " syncDataFromServer");
        String eventType, eventMessage;

        // Only an online, logged-in user gets the profile and brand refresh and the
        // BACKEND_DATA_SYNCED event; both other paths record the no-network failure event.
        if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            if (isUserLoggedIn()) {
                LogHelper.d(getLogTag(), " syncDataFromServer");
                // preferences is set in initialize before initRealm, so this fallback also works
                // while a Realm recovery calls this method during startup.
                refreshProfileData(userId != null ? userId : preferences.getPrefVal(Constants.userId));
                eventType = String.valueOf(EventLogHelper.EventType.BACKEND_DATA_SYNCED);
                eventMessage = "BACKEND_DATA_SYNCED";
            } else {
                eventType = String.valueOf(EventLogHelper.EventType.BACKEND_DATA_SYNC_FAIL_NO_NETWORK);
                eventMessage = "BACKEND_DATA_SYNC_FAIL_NO_NETWORK";
            }

        } else {
            eventType = String.valueOf(EventLogHelper.EventType.BACKEND_DATA_SYNC_FAIL_NO_NETWORK);
            eventMessage = "BACKEND_DATA_SYNC_FAIL_NO_NETWORK";
        }
        EventLogHelper.createAnalyticsEvent(eventType, eventMessage);
    }

    /**
     * Creates the sync account used to upload the logs.
     */
    public static void syncLogs(Context context) {
        LogHelper.d(getLogTag(), " InventSdk Sync Logs ");
        SyncUtils.createSyncAccount(context);
    }

    /**
     * Gets profile data of self's ownerProfile ID
     */
    private static void refreshProfileData(String ownerProfileId) {
        LogHelper.d(getLogTag(), "InventaSdk getProfilesInBackground : profileid " + ownerProfileId);
        // The id is saved first, so the in-memory and stored ids match before the profile and
        // brand requests start.
        saveUserId(ownerProfileId);
        InventaSdk.getProfileApiHelper().getSelfProfileById(ownerProfileId);
        InventaSdk.getBrandApiHelper().getAllBrands();
    }

    /**
     * store user id in shared preference under key Constants.userId.
     *
     * @param customerId
     */
    private static void saveUserId(String customerId) {
        // Updates the in-memory id and the stored copy together; preferences must be set first, or
        // this throws.
        userId = customerId;
        preferences.addPrefStringVal(Constants.userId, customerId);
    }

    /**
     * Adds a new manager's uuid to list of managers
     *
     * @param uuid of the manager
     */
    private static void addManagerUuid(String uuid) {
        // Because the list is a set, adding a uuid that is already present leaves the contents
        // unchanged and just writes them back.
        Set<String> uuid_list = new HashSet<>();

        if (preferences.getPrefStringSet("ManagerUuid") != null) {
            uuid_list = preferences.getPrefStringSet("ManagerUuid");
        }
        uuid_list.add(uuid);
        preferences.addPrefStringSet("ManagerUuid", uuid_list);
    }

    /**
     * Adds a uuid to the list of uuids to scan for
     *
     * @param uuid to scan for
     */
    public static void updateUuidsForScan(String uuid) {
        // Same read, add and write-back pattern as addManagerUuid, applied to the scan list that
        // logOut resets to empty.
        Set<String> uuidsForScan = new HashSet<>();

        if (preferences.getPrefStringSet("UuidsForScan") != null) {
            uuidsForScan = preferences.getPrefStringSet("UuidsForScan");
        }
        uuidsForScan.add(uuid);
        preferences.addPrefStringSet("UuidsForScan", uuidsForScan);
    }

    /**
     * Set the executor that will be used for async executions.
     *
     * @param singleton The singleton that will be set
     */
    private static void setExecutor(Executor singleton) {
        // A null executor is rejected before the lock is taken, so the field never becomes null
        // through this setter.
        Preconditions.checkNotNull(singleton, "executor");
        synchronized (executorLock) {
            executor = singleton;
        }
    }

    /**
     * Set the serial executor that will be used for async executions.
     *
     * @param singleton The singleton that will be set
     */
    private static void setSerialExecutor(Executor singleton) {
        Preconditions.checkNotNull(singleton, "serialExecutor");
        synchronized (serialExecutorLock) {
            serialExecutor = singleton;
        }
    }

    public static void setmLocationRequest(LocationRequest mLocationRequest) {
        locationRequest = mLocationRequest;
    }

    /**
     * Method to create location request
     *
     * @return locationRequest object
     */
    public static LocationRequest createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(Constants.LOCATION_UPDATE_TIME_INTERVAL_MINS * 60 * 1000);
        locationRequest.setFastestInterval(Constants.LOCATION_UPDATE_FATEST_TIME_INTERVAL_MINS * 60 * 1000);
        // Balanced power accuracy trades precision for lower battery use.
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return locationRequest;
    }

    public static void stopLocationUpdates() {
        // Needs both the client and the callback; logOut only calls it after checking that the
        // callback is non-null.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Fetches the seen profile by the region's first id. A consumer who sees a store manager gets
     * an in-store event and an in-store notification. Separately, a store manager not yet
     * registered, whose store is subscribed, starts a discovery, one at a time; on success it is
     * registered, so later entries skip it.
     */
    @Override
    public void didEnterRegion(Region region) {

        LogHelper.d(logTag, "-------------------" + "didEnterRegion. " + region.getId1());
        if (region.getId1() != null) {
            String profileId = region.getId1().toString();
            InventaSdk.getProfileApiHelper().getProfileById(region.getId1().toString());
            if (ProfileHelper.isStoreManagerRoleProfile(region.getId1().toString()) && (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()))) {


                String storeid = InventaSdk.getNotificationApiHelper().findStoreIdForInstoreProfileDiscovered(profileId);
                notifyInStoreFound(profileId, storeid);
                InventaSdk.getDiscoveryApiHelper().altBeaconShowInstoreNotif(profileId);

            }
            String storeName = InventaSdk.getNotificationApiHelper().findStoreIdForInstoreProfileDiscovered(profileId);

            if (ProfileHelper.isStoreManagerRoleProfile(profileId) && !isManagerUuid(profileId) && InventaSdk.getRealmDataHelper().isStoreSubscribed(storeName) && !discoveryInProgress) {
                discoveryInProgress = true;
                String finalManager = profileId;
                DiscoveryAPIHelper.getDiscoveryAPIHelper(profileId, new DiscoveryAPIHelper.DiscoveryHelpherApiListener() {
                    @Override
                    public void onError(String error) {
                        discoveryInProgress = false;
                        LogHelper.d(getLogTag(), "store manager detected onError" + error);
                    }

                    @Override
                    public void onSuccess(String message) {
                        discoveryInProgress = false;
                        // Registering the manager makes isManagerUuid true for this id, so later
                        // region entries for this profile do not start another discovery.
                        registerManager(finalManager);
                        LogHelper.d(getLogTag(), "store manager detected onSuccess " + message);


                    }
                });


            }

        }
    }

    @Override
    public void didExitRegion(Region region) {
        // Exits are only logged; nothing is undone on leaving a region.
        LogHelper.d(logTag, "I no longer see a beacon.");
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // state changes are not handled
    }


}
