package proto.inventa.cct.com.inventalibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.service.notification.StatusBarNotification;
import android.os.Build;
import android.os.Bundle;
import android.content.SyncResult;
import android.content.ContentResolver;
import android.app.NotificationManager;
import android.app.Notification;
import android.accounts.AccountManager;
import android.accounts.Account;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.Geofence;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.MyCliqAlertsCouponsActivity;
import com.brasalio.tatacliq.gcm.MyFirebaseMessagingService;
import com.brasalio.tatacliq.inventa.GeoFencedActivity;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.inventa.KnowMoreGeofenceActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatActivity;
import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;
import proto.inventa.cct.com.inventalibrary.dao.ProfileDataDao;
import proto.inventa.cct.com.inventalibrary.discovery.DiscoveryHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoFenceTransitionsService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothUtils;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.P2PDiscoverJobService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.P2PHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiCapabilityModel;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationDispatcher;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;
import proto.inventa.cct.com.inventalibrary.ui.fragment.activity.NotificationClickActivity;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;
import stubs.backend.Backend;

/**
 * The store SDK's jobs as the app runs them (from the launcher, MainActivity's zone check starts it and logs the user in, the
 * alerts screen lists its notifications, a store is followed, its chat opens from the store's screen with its messages and sends one,
 * its in-stock alert shows as the device enters it and its screen lists the alert), then
 * the rules they rest on, against the stand-in backend (StoreArea) and the Realm replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class InventaSdkTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Each test starts as a fresh install: the SDK's preferences singleton (bound to the previous
     * test's application) is dropped and its realm deleted.
     */
    @Before
    public void initialise() throws Exception {
        Field preferences = InventaSharedPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // an earlier test's background work (a zone exit's store lookups) may hold the SDK's realm a moment longer
        for (long end = System.currentTimeMillis() + 5000; InventaSdk.realmConfiguration != null; Thread.sleep(20)) {
            try {
                Realm.deleteRealm(InventaSdk.realmConfiguration);
                break;
            } catch (IllegalStateException stillOpen) {
                if (System.currentTimeMillis() > end) throw stillOpen;
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).clearAll(); // the app's store, a singleton, outlives earlier tests
        // The app starts the SDK only once the user has granted the location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("inventa_pref_persistent", Context.MODE_PRIVATE).edit()
                .putString("API_URL", backend.baseUrl() + "/inventa/api/")
                .putString("ANALYTICS_URL", backend.baseUrl() + "/inventa/analytics/")
                .putString("SOCKET_URL", backend.baseUrl() + "/inventa/chat/").commit();
        // CliqApplication started the SDK's base before the state above was cleared; it starts it again on that state.
        InventaSdk.initializeInventaSdk(app);
    }

    /** The next test's application starts the SDK on its own preferences, not this test's. */
    @After
    public void dropPreferences() throws Exception {
        Field preferences = InventaSharedPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /** Runs the main looper until the condition holds (the SDK's calls answer on it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static AtomicReference<Object> login(String customerId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        LoginAuth.LoginListener listener = new LoginAuth.LoginListener() {
            @Override
            public void onLoginSuccess() {
                result.set("ok");
            }

            @Override
            public void onLoginFailure(APIException fault) {
                result.set(fault);
            }
        };
        if (customerId == null) {
            LoginAuth.getInstance().doLoginAnonymous(listener);
        } else {
            LoginAuth.getInstance().doLoginWithCustomerId(customerId, listener);
        }
        await(() -> result.get() != null);
        return result;
    }

    @Test
    public void theAppStartsTheSdkFromItsZoneCheckWhichLogsTheUserIn() throws Exception {
        // From the launcher: MainActivity's zone check finds the user in an active zone and starts the SDK.
        startTheApp();
        assertTrue(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getBoolean(InventaManager.PREF_INVENTA_INIT_COMPLETE, false));
        String anonymous = ProfileHelper.getUserId();
        assertTrue(anonymous, anonymous.startsWith("anon-"));
        // The login registers the device's stored push token, which the store's server keeps for the profile.
        await(() -> InventaSharedPreferences.getInstance().getPrefBoolVal(Constants.tokenUpdateStatus, false));
        assertEquals(InventaSharedPreferences.getInstance().getPrefStringVal("fcmDeviceToken"),
                ((java.util.Map<?, ?>) backend.state.get("store.deviceTokens")).get(anonymous));

        assertEquals("ok", login("CUST-1").get());
        // The customer takes over the anonymous profile.
        assertEquals(anonymous, ProfileHelper.getUserId());
    }

    @Test
    public void leavingTheAppAndComingBackKeepsTheDevicesProfile() throws Exception {
        // A device with Bluetooth on: the SDK's sync profiles all of it (build, Wi-Fi, Bluetooth, location) and sends the profile.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // From the launcher, then the user leaves; meanwhile the system runs the SDK's sync, and the user comes back.
        startTheApp();
        startTheSync().join();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The store's server keeps the device's profile for the SDK's user, as the device sent it.
        await(() -> backend.state.get("store.deviceProfiles") != null);
        JsonObject kept = (JsonObject) ((java.util.Map<?, ?>) backend.state.get("store.deviceProfiles")).get(ProfileHelper.getUserId());
        assertEquals(ProfileHelper.getUserId(), kept.get("deviceId").getAsString());
        assertEquals(Build.MODEL, kept.get("model").getAsString());
        main.close();
    }

    /** The app from the launcher to MainActivity, whose zone check starts the SDK; then its session. */
    private static void startTheApp() throws Exception {
        List<StartRunner.Screen> screens = StartRunner.run(backend, null, System.out);
        assertEquals(MainActivity.class, screens.get(screens.size() - 1).activity.getClass());
        await(InventaSdk::isUserLoggedIn);
    }

    /** What the system does for the SDK's new account: runs the sync it asks for (SyncService's adapter), off the main thread. */
    private static Thread startTheSync() {
        Context app = RuntimeEnvironment.getApplication();
        Account account = AccountManager.get(app).getAccounts()[0];
        String authority = app.getString(R.string.app_authority);
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        Thread sync = new Thread(() -> new InventaSyncAdapter(app, true).onPerformSync(account, new Bundle(), authority, null, new SyncResult()));
        sync.start();
        return sync;
    }

    /**
     * Runs each service started meanwhile, as the system does (geofence crossings go to
     * GeoFenceTransitionsService), until the given number of crossings has been handled and the
     * condition holds.
     */
    private static void runServicesUntil(int crossings, BooleanSupplier condition) throws Exception {
        await(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() != null && GeoFenceTransitionsService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildIntentService(GeoFenceTransitionsService.class, started).create().get().onHandleIntent(started);
                    handledCrossings++;
                }
            }
            return handledCrossings >= crossings && condition.getAsBoolean();
        });
    }

    private static int handledCrossings;

    /**
     * A customer who signed in on an earlier launch starts the app (inside gz-1), then opens the account tab, which hands their
     * name to the SDK: its profile is a consumer's.
     */
    private static ActivityController<MainActivity> startSignedInOnTheAccountTab() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        startTheApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView tabs = main.get().findViewById(com.brasalio.tatacliq.R.id.tab_layout);
        tabs.setSelectedItemId(main.get().mapTabIndexToId(main.get().indexOfTabIdentifier("Account")));
        await(ProfileHelper::isSelfProfileConsumerRoleProfile);
        return main;
    }

    /** Follows the store, as the zone screen's follow does. */
    private static void follow(String storeId) throws InterruptedException {
        AtomicReference<Boolean> followed = new AtomicReference<>();
        StoreHelper.subscribeStore(storeId, new StoreHelper.StoreSubscribeListener() {
            @Override
            public void onSubscribe(boolean status) {
                followed.set(status);
            }

            @Override
            public void onSubscribeError(String error) {
                followed.set(false);
            }
        });
        await(() -> followed.get() != null);
    }

    @Test
    public void aZoneNotificationOpensTheZonesStoresAndOneIsFollowed() throws Exception {
        ActivityController<MainActivity> main = startSignedInOnTheAccountTab();

        // Its zones come down and the device, inside gz-1, enters and dwells there: the zone's notification shows.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<Notification> shown = new AtomicReference<>();
        handledCrossings = 0;
        Thread sync = startTheSync();
        runServicesUntil(1, () -> true); // entered, once the zones are down and their fences kept
        runServicesUntil(2, () -> {
            for (StatusBarNotification n : notifications.getActiveNotifications()) {
                if (String.valueOf(n.getNotification().extras).contains("Welcome to Phoenix Mall")) {
                    shown.set(n.getNotification());
                }
            }
            return shown.get() != null;
        });
        sync.join();
        // The sync took the least zone visit time to report from the store's configuration.
        long visitTime = backend.data("store/config.json").getAsJsonObject().get("zone_visit_time").getAsLong();
        await(() -> InventaSharedPreferences.getInstance().getPrefLongVal(Constants.ZONE_VISIT_TIME_CONFIG, 0L) == visitTime);

        // Tapping it opens the zone's screen (through the SDK's click screen and the app's discovery receiver), which lists the zone's stores.
        shown.get().contentIntent.send();
        ActivityController<NotificationClickActivity> click = Robolectric.buildActivity(NotificationClickActivity.class, nextStarted()).setup();
        Intent zone = nextStarted();
        assertEquals(GeoFencedActivity.class.getName(), zone.getComponent().getClassName());
        ActivityController<GeoFencedActivity> screen = Robolectric.buildActivity(GeoFencedActivity.class, zone).setup();
        RecyclerView featured = screen.get().findViewById(com.brasalio.tatacliq.R.id.rv_stores_top);
        await(() -> featured.getChildCount() == 1);
        assertTrue(StartRunner.texts(screen.get()).contains("Phoenix Mall"));
        Shown.tap(featured.getChildAt(0).findViewById(com.brasalio.tatacliq.R.id.img_store_icon));
        // Following the first subscribes to it.
        await(() -> StoreHelper.getCurrentSubscriptionStateForStoreId("st-101"));
        assertFalse(StoreHelper.getCurrentSubscriptionStateForStoreId("st-201"));
        screen.close();
        click.close();
        main.close();

        // The SDK's events (the notification it showed among them) reach the backend when the app next starts it, as CliqApplication does.
        InventaSdk.initializeInventaSdk(RuntimeEnvironment.getApplication());
        await(() -> String.valueOf(backend.state.get("store.events")).contains("NOTIF_GZONE_DISPLAY"));
    }

    @Test
    public void aZoneNotificationWithTwoTextsShowsItsFirst() throws Exception {
        // A customer (consumer profile) whose zone's stores have come down.
        login(null);
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        loadStores();
        // gz-1's entry notification as the store's server sends it, with a second text after its first.
        NotificationModel notification = new NotificationModel();
        notification.setNt_id("nt-1");
        notification.setNotif_key("nt-1_gz-1");
        notification.setG_id("gz-1");
        notification.setNotification_zone_level("gzone");
        NotificationActionType entry = new NotificationActionType();
        entry.setName("Entry");
        notification.setNotification_action_type(new RealmList<>(entry));
        notification.setNotification(new RealmList<>(zoneText("Welcome to Phoenix Mall"), zoneText("Westside and Zudio are here")));
        new NotificationDataDao().storeOrUpdateNotificationModel(notification);

        // The device dwells in gz-1, as the discovery's transition broadcast tells the dispatcher: the first text shows.
        HashMap<Integer, ArrayList<String>> zones = new HashMap<>();
        zones.put(DiscoveryHelper.GEOFENCE_TRANSITION_DWELL, new ArrayList<>(List.of("gz-1")));
        NotificationDispatcher.sendTriggersForNotifications(new Intent(DiscoveryHelper.ACTION_DISCOVERY_GEOZONES_BROADCAST)
                .putExtra(DiscoveryHelper.KEY_GEOZONES_MAP, zones));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<String> shown = new AtomicReference<>();
        await(() -> {
            for (StatusBarNotification n : notifications.getActiveNotifications()) {
                String title = String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
                if (title.contains("Phoenix Mall") || title.contains("Zudio")) {
                    shown.set(title);
                }
            }
            return shown.get() != null;
        });
        assertEquals("Welcome to Phoenix Mall", shown.get());
    }

    @Test
    public void aNotificationForTwoZonesIsKeptForEachZone() throws Exception {
        // A notification as the store's server sends it for two zones; the sync keeps one entry per zone.
        NotificationModel notification = new NotificationModel();
        notification.setNt_id("nt-3");
        notification.setG_ids(new RealmList<>("gz-1", "gz-2"));
        notification.setNotification(new RealmList<>(zoneText("Weekend sale at both malls")));
        NotificationDataDao stored = new NotificationDataDao();
        stored.createIndividualNotificationsFromGzoneList(List.of(notification), System.currentTimeMillis());
        for (String zone : new String[] {"gz-1", "gz-2"}) {
            assertEquals(List.of("nt-3-" + zone), stored.getNotificationsListByGid(zone).stream().map(NotificationModel::getNotif_key).collect(Collectors.toList()));
        }
    }

    /** A text of a zone notification, active all week for as long as the tests run. */
    private static NotificationAttributes zoneText(String text) {
        NotificationAttributes attributes = new NotificationAttributes();
        attributes.setText(text);
        attributes.setActive(true);
        attributes.setValidity_start(1704067200000L);
        attributes.setValidity_end(4102444800000L);
        attributes.setActive_days("{\"SUNDAY\":\"0000-2359\",\"MONDAY\":\"0000-2359\",\"TUESDAY\":\"0000-2359\",\"WEDNESDAY\":\"0000-2359\","
                + "\"THURSDAY\":\"0000-2359\",\"FRIDAY\":\"0000-2359\",\"SATURDAY\":\"0000-2359\"}");
        return attributes;
    }

    @Test
    public void anItemInStockAtAFollowedStoreIsNotifiedOnEnteringItAndListedOnItsScreen() throws Exception {
        // The store's in-stock alert: the store's server checks its item (a size the catalogue holds 5 of) as the device enters.
        Notification alert = enterTheFollowedStore(null);
        assertEquals("Your denim jacket is in store", String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // Tapping it opens the store's screen (through the SDK's click screen and the app's discovery receiver), whose row lists it.
        alert.contentIntent.send();
        ActivityController<NotificationClickActivity> click = Robolectric.buildActivity(NotificationClickActivity.class, nextStarted()).setup();
        ActivityController<GeoFencedActivity> screen = Robolectric.buildActivity(GeoFencedActivity.class, nextStarted()).setup();
        RecyclerView stores = screen.get().findViewById(com.brasalio.tatacliq.R.id.recyclerViewSuggestions);
        await(() -> stores.getChildCount() == 1 && stores.getChildAt(0).findViewById(com.brasalio.tatacliq.R.id.notif1Text).isShown());
        assertEquals("Your denim jacket is in store", Shown.read(stores.getChildAt(0).findViewById(com.brasalio.tatacliq.R.id.notif1Text)));
        screen.close();
        click.close();
    }

    @Test
    public void anItemOutOfStockIsNotNotifiedNorListed() throws Exception {
        // The alert asks for a size the catalogue holds none of: the store's general notification shows instead.
        Notification shown = enterTheFollowedStore("USSID:S100MP1000L,Count:1,Brand:Northline");
        assertEquals("Festive week at Westside", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        AtomicReference<String> listed = new AtomicReference<>();
        NotificationHelper.getNotificationsDetailsByStoreIdFilteredByActionType("st-101", InventaManager.NOTIF_ACTION_TYPE_ENTRY, found(listed));
        await(() -> listed.get() != null);
        assertTrue(listed.get(), listed.get().contains("Festive week at Westside"));
        assertFalse(listed.get(), listed.get().contains("Your denim jacket is in store"));
    }

    @Test
    public void bluetoothTheSdkTurnedOnInAFollowedStoreIsTurnedOffOnLeavingIt() throws Exception {
        // The customer's Bluetooth is off; dwelling in the followed store's zone, the SDK turns it on to find the store's staff.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        enterTheFollowedStore(null);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The device reports the dwell again (as it does when the SDK's fences are kept anew), then the customer leaves the store.
        crossTheStoresZone(Geofence.GEOFENCE_TRANSITION_DWELL);
        crossTheStoresZone(Geofence.GEOFENCE_TRANSITION_EXIT);
        // Bluetooth is as the customer had it.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void theSdksDiscoveryRunsOnAPhoneWithoutBluetoothAndTurnsNothingOn() throws Exception {
        // A phone with no Bluetooth radio, whose user has let the app use Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // The first discovery run of the SDK's P2P job, which would turn Bluetooth on, runs through; there is nothing to turn on.
        P2PHelper.startDiscovery(1);
        assertFalse(new BluetoothScanner(RuntimeEnvironment.getApplication()).enableBluetoothWithoutUserDialog());
        // The same phone dwelling in a followed store, where the SDK turns Bluetooth on too.
        assertFalse(BluetoothUtils.enableBluetooth(RuntimeEnvironment.getApplication()));
        P2PHelper.stopAllP2p(true);
    }

    @Test
    public void theFirstRunOfTheSdksP2pJobTurnsBluetoothOn() throws Exception {
        // A signed-in phone whose Bluetooth is off, and whose user has let the app use Bluetooth.
        login(null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // The SDK's P2P job starts for the first time in the process, and its discovery run turns Bluetooth on.
        assertTrue(P2PDiscoverJobService.onStartP2pJob(null));
        await(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        P2PHelper.stopAllP2p(true);
    }

    @Test
    public void aWifiGroupThatFailsToStartWhileWifiDirectIsNotSetUpIsLeftAlone() {
        // The system reports that a Wi-Fi Direct group could not be created, while the SDK holds no Wi-Fi Direct manager
        // (never set up, or torn down meanwhile): there is no group to restart, and the report is taken without a crash.
        new GroupCreationListener().onFailure(WifiP2pManager.BUSY);
    }

    @Test
    public void theSdksDiscoveryStartsWifiAdvertisingOnAPhoneWithWifiDirect() throws Exception {
        // A signed-in phone whose profile says it has Wi-Fi Direct, and whose user has let the app use Wi-Fi.
        login(null);
        WifiCapabilityModel wifi = new WifiCapabilityModel();
        wifi.setWifiDirect(true);
        DeviceProfileModel profile = new DeviceProfileModel();
        profile.setWifiCapabilities(wifi);
        profile.setWifiCapabilityModel(true);
        InventaSdk.getRealmDataHelper().saveSelfDeviceProfileModel(profile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        // A run of the SDK's P2P job starts the Wi-Fi Direct group that advertises the phone.
        P2PHelper.startDiscovery(0);
        await(() -> ShadowToast.showedToast("Started Software-AP"));
        P2PHelper.stopAllP2p(true);
        // The user then takes the Wi-Fi permission back: the next run starts nothing, and its stop goes through.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        P2PHelper.startDiscovery(1);
        P2PHelper.stopAllP2p(true);
    }

    /** A crossing of the store's zone ez-11, handled by GeoFenceTransitionsService as the system hands it over. */
    private static void crossTheStoresZone(int transition) {
        Location here = new Location("fused");
        here.setLatitude(19.0866);
        here.setLongitude(72.8897);
        Intent crossing = new Intent(RuntimeEnvironment.getApplication(), GeoFenceTransitionsService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_id", "ez-11_engagementzone")
                .putExtra("com.google.android.location.intent.extra.triggering_location", here);
        Robolectric.buildIntentService(GeoFenceTransitionsService.class, crossing).create().get().onHandleIntent(crossing);
    }

    /**
     * A signed-in customer starts the app at the Phoenix Mall Store (inside gz-1 and the store's engagement zone ez-11), and
     * follows the store once the sync has brought its stores down; the store's in-stock alert is given the inventory parameters
     * named, if any. The device enters and dwells in the zone and the store: the store's notification that shows is returned.
     */
    private static Notification enterTheFollowedStore(String alertParameters) throws Exception {
        System.setProperty("gms.location", "19.0866,72.8897,400070");
        try {
            ActivityController<MainActivity> main = startSignedInOnTheAccountTab();
            Thread sync = startTheSync();
            await(() -> !StoreHelper.getStoreDataByStoreId("st-101").isEmpty());
            follow("st-101");
            handledCrossings = 0;
            runServicesUntil(2, () -> true); // entered the zone and the store, once their notifications are down and their fences kept
            if (alertParameters != null) {
                // as though the store's server had sent the alert with these parameters
                NotificationDataDao stored = new NotificationDataDao();
                for (NotificationModel alert : stored.getNotificationsListByStid("st-101")) {
                    if ("nt-14".equals(alert.getNt_id())) {
                        alert.getNotification().get(0).setInventory_request_params(alertParameters);
                        stored.storeOrUpdateNotificationModel(alert);
                    }
                }
                await(() -> stored.getNotificationsListByStid("st-101").stream()
                        .anyMatch(n -> alertParameters.equals(n.getNotification().get(0).getInventory_request_params())));
            }
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            AtomicReference<Notification> shown = new AtomicReference<>();
            runServicesUntil(4, () -> {
                for (StatusBarNotification n : notifications.getActiveNotifications()) {
                    if (!"Welcome to Phoenix Mall".equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                        shown.set(n.getNotification());
                    }
                }
                return shown.get() != null;
            });
            sync.join();
            main.close();
            return shown.get();
        } finally {
            System.clearProperty("gms.location");
        }
    }

    /** The next activity started, by the app or by one of its activities. */
    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> next.get() != null || next.compareAndSet(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    @Test
    public void loggingOutEndsTheSession() throws Exception {
        login(null);
        // the session is cleared once the login's device registration (a background task) has stored its push token
        await(() -> !InventaSharedPreferences.getInstance().getPrefStringVal("fcmDeviceToken").isEmpty());
        AtomicReference<String> result = new AtomicReference<>();
        InventaSdk.logOut(new ProfileHelper.LogoutListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(String error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
        assertFalse(InventaSdk.isSdkInitialized());
        assertFalse(InventaSdk.isUserLoggedIn());
    }

    @Test
    public void aCustomersLoginIsRecordedWithTheirId() throws Exception {
        assertEquals("ok", login(null).get());
        assertEquals("ok", login("CUST-2").get());
        // The SDK's events reach the backend when the app next starts it, as CliqApplication does.
        InventaSdk.initializeInventaSdk(RuntimeEnvironment.getApplication());
        await(() -> String.valueOf(backend.state.get("store.events")).contains("LOGIN_CUSTOMERID_SUCCESS :CUST-2 pid"));
    }

    @Test
    public void aCustomerLoginWithoutAnIdIsRefused() throws Exception {
        Object result = login("").get();
        assertTrue(result instanceof APIException);
        assertEquals(403, ((APIException) result).errorCode);
        assertFalse(InventaSdk.isUserLoggedIn());
    }

    @Test
    public void aSecondAnonymousLoginIsRefused() throws Exception {
        assertEquals("ok", login(null).get());
        String user = ProfileHelper.getUserId();
        Object again = login(null).get();
        assertTrue(again instanceof APIException);
        assertEquals(400, ((APIException) again).errorCode);
        assertEquals(user, ProfileHelper.getUserId());
    }

    @Test
    public void aProfileUpdateHandsTheNewNameToTheStoresServer() throws Exception {
        login(null);
        // EditProfileActivity's call, for a new profile that holds no attributes yet.
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        // The server's answer, kept as the profile, holds the name sent.
        ProfileDataModel profile = new ProfileDataDao().getProfileDataById(ProfileHelper.getUserId());
        assertTrue(profile.getProfileAttributes().stream().anyMatch(a -> "first_name".equals(a.getKey()) && "Asha".equals(a.getValue())));
    }

    @Test
    public void theStoreChatOpensWithItsMessagesAndSendsOne() throws Exception {
        login(null);
        // The profile update (EditProfileActivity's call) brings the consumer profile down.
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        // The zone's stores and the stores' own zones come down, and the user follows st-101 (as the zone screen's follow does).
        loadStores();
        InventaSdk.getDiscoveryApiHelper().getAllEZones();
        await(() -> !TextUtils.isEmpty(StoreHelper.getEzoneDetailsByEzoneId("ez-11")));
        follow("st-101");

        // The store's screen (as its notification or the alerts list opens it) lists the store; its chat icon opens the store's chat,
        // which joins the store's room over the chat socket and lists its messages.
        Intent store = new Intent(RuntimeEnvironment.getApplication(), GeoFencedActivity.class).putExtra("NOTIFICATION_EZONE_ID", "ez-11");
        ActivityController<GeoFencedActivity> storeScreen = Robolectric.buildActivity(GeoFencedActivity.class, store).setup();
        RecyclerView stores = storeScreen.get().findViewById(com.brasalio.tatacliq.R.id.recyclerViewSuggestions);
        await(() -> stores.getChildCount() == 1);
        Shown.tap(stores.getChildAt(0).findViewById(com.brasalio.tatacliq.R.id.chatIcon));
        Intent intent = nextStarted();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = screen.get();
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Welcome to Phoenix Mall Store! Ask us about sizes and stock.", Shown.read(list.getChildAt(0).findViewById(R.id.chat_text_other_person)));

        // A message typed in the input across the bottom and sent is kept by the store's server and comes back to the list
        // as the customer's own, in its bubble right of the store's.
        EditText input = chat.findViewById(R.id.chat_enter_editText);
        assertEquals("Type a message", String.valueOf(Shown.shown(input).getHint()));
        Shown.type(input, "Is size 9 there?");
        Shown.tap(chat.findViewById(R.id.chat_button_send));
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Is size 9 there?", Shown.read(list.getChildAt(1).findViewById(R.id.chat_text_self)));
        assertTrue(Shown.shown(list.getChildAt(0).findViewById(R.id.chat_layout_left)).getLeft()
                < Shown.shown(list.getChildAt(1).findViewById(R.id.chat_layout_right)).getLeft());
        assertTrue(String.valueOf(backend.state.get("store.chat")).contains("Is size 9 there?"));
        screen.close();
        storeScreen.close();
    }

    @Test
    public void aStoreChatOpenedOfflineStaysOpenWhenAMessageIsSentOnceTheNetworkIsBack() throws Exception {
        login(null);
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        loadStores();
        InventaSdk.getDiscoveryApiHelper().getAllEZones();
        await(() -> !TextUtils.isEmpty(StoreHelper.getEzoneDetailsByEzoneId("ez-11")));
        follow("st-101");
        Intent store = new Intent(RuntimeEnvironment.getApplication(), GeoFencedActivity.class).putExtra("NOTIFICATION_EZONE_ID", "ez-11");
        ActivityController<GeoFencedActivity> storeScreen = Robolectric.buildActivity(GeoFencedActivity.class, store).setup();
        RecyclerView stores = storeScreen.get().findViewById(com.brasalio.tatacliq.R.id.recyclerViewSuggestions);
        await(() -> stores.getChildCount() == 1);
        Shown.tap(stores.getChildAt(0).findViewById(com.brasalio.tatacliq.R.id.chatIcon));
        Intent intent = nextStarted();

        // The store's chat opens while the phone is offline; the network is back when the customer sends a message.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ChatActivity chat = screen.get();
        EditText input = chat.findViewById(R.id.chat_enter_editText);
        Shown.type(input, "Is size 9 there?");
        Shown.tap(chat.findViewById(R.id.chat_button_send));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        Shown.shown(input);
        screen.close();
        storeScreen.close();
    }

    @Test
    public void eachStoresChatPushOpensThatStoresChat() throws Exception {
        // Two stores' chat pushes arrive, through the app's push service, one after the other, while the SDK is not activated
        // (only then does it show them).
        MyFirebaseMessagingService pushes = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String store : new String[] {"st-101", "st-201"}) {
            Bundle push = new Bundle();
            push.putString("from", "YOUR_FCM_SENDER_ID");
            push.putString("st_id", store);
            push.putString("message", "We have your size");
            pushes.onMessageReceived(new RemoteMessage(push));
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification older = null;
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            if (older == null || n.getId() < older.getId()) {
                older = n;
            }
        }
        // Tapping the older one opens the chat of the store it came from.
        older.getNotification().contentIntent.send();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("st-101", chat.getStringExtra("st_id"));
    }

    @Test
    public void aChatLoadThatFetchesNothingHandsOnTheStoredMessages() throws Exception {
        login(null);
        // A store's message came in over the chat socket and was kept.
        ChatDataListSource chats = new ChatDataListSource(null, new ChatDataDao(), null, new RxSchedulerConfiguration());
        ChatDataModel message = new ChatDataModel();
        message.setChat_id("ch-1");
        message.setStoreId("st-101");
        message.setMessage("We have your size");
        chats.saveNewChatDataFromServer(message);
        // A fresh load of the chat list, whose fetch brings nothing, hands on the kept messages.
        AtomicReference<List<ChatDataModel>> loaded = new AtomicReference<>();
        chats.getChatDataModelListDataSubscription().subscribe(loaded::set);
        chats.getChatDataModels(true);
        await(() -> loaded.get() != null);
        assertEquals(List.of("We have your size"), loaded.get().stream().map(ChatDataModel::getMessage).collect(Collectors.toList()));
    }

    /** An anonymous user of the SDK whose stores and engagement zones (ez-11 among them) have come down. */
    private static void storesAndZonesDown() throws Exception {
        login(null);
        loadStores();
        InventaSdk.getDiscoveryApiHelper().getAllEZones();
        await(() -> !TextUtils.isEmpty(StoreHelper.getEzoneDetailsByEzoneId("ez-11")));
    }

    @Test
    public void leavingAZoneWithNoVisitedStoresListedAsksForFeedback() throws Exception {
        storesAndZonesDown();
        // The zone's exit notification says a store was visited but carries no list of the stores.
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), GeoFencedActivity.class)
                .putExtra("NOTIFICATION_ACTION_TYPE", "Exit")
                .putExtra("NOTIFICATION_IS_INSTORE_VISITED", true)
                .putExtra("NOTIFICATION_EZONE_ID", "ez-11");
        ActivityController<GeoFencedActivity> screen = Robolectric.buildActivity(GeoFencedActivity.class, exit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback screen asks about the zone, with no stores to tick.
        assertEquals("How was your visit to Phoenix Mall Store?",
                Shown.read(screen.get().findViewById(com.brasalio.tatacliq.R.id.tv_feedback_question)));
        assertFalse(screen.get().findViewById(com.brasalio.tatacliq.R.id.rv_feedback_list).isShown());
        screen.close();
    }

    @Test
    public void leavingAStoreZoneWhoseEntryShowedNothingWithholdsItsExitNotification() throws Exception {
        storesAndZonesDown();
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        // Another store's in-store notification (st-102, in ez-12) showed, as the display helper records it; then the
        // device entered ez-11, where none showed.
        EventLogHelper.createDisplayNotifications(String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISPLAY), "nt-12",
                "New in at Zudio", "st-102", "nt-12_st-102", "", "ez-12", "In Store", "", "");
        Thread.sleep(5);
        EventLogHelper.createEzoneLogEvent("entered", "ez-11", "Phoenix Mall Store", null);

        // Leaving ez-11, as the discovery's transition broadcast tells the dispatcher: its exit notification is withheld.
        HashMap<Integer, ArrayList<String>> zones = new HashMap<>();
        zones.put(DiscoveryHelper.GEOFENCE_TRANSITION_EXIT, new ArrayList<>(List.of("ez-11")));
        NotificationDispatcher.sendTriggersForNotifications(new Intent(DiscoveryHelper.ACION_DISCOVERY_ENGAGEMENTZONES_BROADCAST)
                .putExtra(DiscoveryHelper.KEY_ENGAGEMENTZONES_MAP, zones));
        await(() -> EventLogDao.getLogDataModelList().stream()
                .anyMatch(e -> String.valueOf(EventLogHelper.EventType.EZONE_EXIT_NOTIF_ENTRY_NOT_SHOWN).equals(e.getEventType())));
    }

    @Test
    public void leavingAStoreZoneListsOnlyItsOwnStoresAsVisited() throws Exception {
        storesAndZonesDown();
        // The device dwelt in ez-11, then was found in its store st-101 and in st-102, which lies in ez-12.
        EventLogHelper.createEzoneLogEvent("dwelt", "ez-11", "Phoenix Mall Store", null);
        Thread.sleep(5);
        String found = String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER);
        EventLogHelper.createInStoreLogEventConsumer(found, "staff-1", "st-101", " In Store Found for Storeid: st-101");
        EventLogHelper.createInStoreLogEventConsumer(found, "staff-2", "st-102", " In Store Found for Storeid: st-102");
        Thread.sleep(5);
        // Leaving ez-11, its exit notification lists the stores visited there, which the feedback screen offers to tick.
        assertEquals("[st-101]", InventaSdk.getNotificationApiHelper().getInstoreVisitedListBeforeEzoneExit("ez-11"));
    }

    @Test
    public void aZonesStoresScreenTurnedOnceClosesWithOneBack() throws Exception {
        storesAndZonesDown();
        Intent store = new Intent(RuntimeEnvironment.getApplication(), GeoFencedActivity.class).putExtra("NOTIFICATION_EZONE_ID", "ez-11");
        ActivityController<GeoFencedActivity> screen = Robolectric.buildActivity(GeoFencedActivity.class, store).setup();
        // The phone is turned: the screen is made again from its saved state, with the one store list it had.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.get().getSupportFragmentManager().getBackStackEntryCount());
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.close();
    }

    @Test
    public void aShownGeoZoneNotificationIsListedInTheAlertsScreenForADay() throws Exception {
        // A signed-in customer of the shop.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("customer_info_object", "{\"customerId\":\"CUST-1\",\"firstName\":\"Asha\"}");
        login(null);
        // The profile update (EditProfileActivity's call) brings the consumer profile down.
        InventaManager.updateProfile("Asha", "");
        await(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));

        NotificationAttributes text = new NotificationAttributes();
        text.setText("Welcome to Phoenix Mall");
        NotificationModel notification = new NotificationModel();
        notification.setNt_id("nt-1");
        notification.setNotif_key("nt-1_gz-1");
        notification.setG_id("gz-1");
        notification.setNotification_zone_level("gzone");
        notification.setNotification(new RealmList<>(text));
        new NotificationDataDao().storeOrUpdateNotificationModel(notification);
        // As the dispatcher records a notification it showed.
        EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_DISPLAY),
                "nt-1", "Welcome to Phoenix Mall", "gz-1", "nt-1_gz-1", "gz-1", "");

        // The day's history lists it once the event is written; a period that ended before it does not.
        AtomicReference<String> lastDay = new AtomicReference<>();
        await(() -> {
            NotificationHelper.getNotificationsDetailsByTimePeriod(1, NotificationHelper.HISTORY_TYPE_DAYS, found(lastDay));
            return lastDay.get() != null && lastDay.get().contains("nt-1");
        });
        Thread.sleep(5);
        AtomicReference<String> lastMinutes = new AtomicReference<>();
        NotificationHelper.getNotificationsDetailsByTimePeriod(0, NotificationHelper.HISTORY_TYPE_MINS, found(lastMinutes));
        await(() -> lastMinutes.get() != null);
        assertEquals("", lastMinutes.get());

        // The alerts screen's third tab lists it.
        ActivityController<MyCliqAlertsCouponsActivity> alerts = Robolectric.buildActivity(MyCliqAlertsCouponsActivity.class).setup();
        ((androidx.viewpager.widget.ViewPager) alerts.get().findViewById(com.brasalio.tatacliq.R.id.viewPager)).setCurrentItem(2);
        await(() -> StartRunner.texts(alerts.get()).contains("Welcome to Phoenix Mall"));
        alerts.close();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("customer_info_object", "");
    }

    @Test
    public void knowMoreFromTheAppAlertsPagesThroughItsSlidesToStart() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("customer_info_object", "{\"customerId\":\"CUST-1\",\"firstName\":\"Asha\"}");
        login(null);
        ActivityController<MyCliqAlertsCouponsActivity> alerts = Robolectric.buildActivity(MyCliqAlertsCouponsActivity.class).setup();
        Shown.tap(((TabLayout) alerts.get().findViewById(com.brasalio.tatacliq.R.id.tabLayout)).getTabAt(2).view);
        await(() -> alerts.get().findViewById(com.brasalio.tatacliq.R.id.button_know_more) != null
                && alerts.get().findViewById(com.brasalio.tatacliq.R.id.button_know_more).isShown());
        Shown.tap(alerts.get().findViewById(com.brasalio.tatacliq.R.id.button_know_more));
        ActivityController<KnowMoreGeofenceActivity> screen = Robolectric.buildActivity(KnowMoreGeofenceActivity.class, nextStarted()).setup();
        KnowMoreGeofenceActivity knowMore = screen.get();
        Shown.shown(knowMore.findViewById(com.brasalio.tatacliq.R.id.close_button_geofence));
        View start = knowMore.findViewById(com.brasalio.tatacliq.R.id.get_started_button);
        ViewPager slides = knowMore.findViewById(com.brasalio.tatacliq.R.id.viewpager_screens);
        int[] headings = {com.brasalio.tatacliq.R.string.geofence_slide1_heading, com.brasalio.tatacliq.R.string.geofence_slide2_heading,
                com.brasalio.tatacliq.R.string.geofence_slide3_heading, com.brasalio.tatacliq.R.string.geofence_slide4_heading};
        for (int i = 0; i < headings.length; i++) {
            slides.setCurrentItem(i, false); // a swipe to the next slide
            await(() -> slide(slides) != null);
            View slide = slide(slides);
            assertEquals(knowMore.getString(headings[i]), Shown.read(slide.findViewById(com.brasalio.tatacliq.R.id.heading_text_view)));
            assertEquals(i == headings.length - 1, start.isShown());
        }
        assertEquals(knowMore.getString(com.brasalio.tatacliq.R.string.start), Shown.read(start));
        Shown.tap(start);
        assertTrue(knowMore.isFinishing());
        screen.close();
        alerts.close();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString2("customer_info_object", "");
    }

    /** The slide the pager shows, once it is laid out where the pager has scrolled to. */
    private static View slide(ViewPager slides) {
        for (int c = 0; c < slides.getChildCount(); c++) {
            View slide = slides.getChildAt(c);
            if (slide.getWidth() > 0 && slide.getLeft() == slides.getScrollX()) {
                return slide;
            }
        }
        return null;
    }

    private static NotificationHelper.onNotificationsListFound found(AtomicReference<String> into) {
        return new NotificationHelper.onNotificationsListFound() {
            @Override
            public void onNotificationsFound(String model) {
                into.set(model);
            }

            @Override
            public void onError(String message) {
                into.set(message);
            }
        };
    }

    /** The stores come down once the zones around the user are known, as the SDK's zone sync asks. */
    private static String loadStores() throws InterruptedException {
        InventaSdk.getStoreApiHelper().getAllStoresSync(false);
        await(() -> !StoreHelper.getStoreDataByStoreId("st-101").isEmpty());
        AtomicReference<String> stores = new AtomicReference<>();
        StoreHelper.getAllStoresList(new StoreHelper.StoreDataListener() {
            @Override
            public void onStores(String storeData) {
                stores.set(storeData);
            }

            @Override
            public void onStoresError(String error) {
                stores.set("error " + error);
            }
        });
        await(() -> stores.get() != null);
        return stores.get();
    }

    @Test
    public void matchingStoresOfAZoneAreItsActiveOnes() throws Exception {
        login(null);
        loadStores();
        AtomicReference<String> all = new AtomicReference<>();
        AtomicReference<String> matching = new AtomicReference<>();
        StoreHelper.getStoreDataByGeoZoneId("gz-1", listener(all));
        StoreHelper.getMatchingStoreDataByGeoZoneId("gz-1", listener(matching));
        await(() -> all.get() != null && matching.get() != null);
        assertTrue(all.get(), all.get().contains("st-101") && all.get().contains("st-102"));
        assertTrue(matching.get(), matching.get().contains("st-101"));
        assertFalse(matching.get(), matching.get().contains("st-102"));
    }

    private static StoreHelper.StoreDataListener listener(AtomicReference<String> into) {
        return new StoreHelper.StoreDataListener() {
            @Override
            public void onStores(String storeData) {
                into.set(storeData);
            }

            @Override
            public void onStoresError(String error) {
                into.set("error " + error);
            }
        };
    }
}
