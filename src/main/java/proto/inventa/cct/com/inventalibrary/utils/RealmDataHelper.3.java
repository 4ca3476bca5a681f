package proto.inventa.cct.com.inventalibrary.utils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.Store;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;

@SuppressWarnings({"unchecked"}) public class RealmDataHelper {

    private static final String LOG_TAG =
            "inventa " + RealmDataHelper.class.getSimpleName();

    private void startMuteTimeForGeoZone(final NotificationModel notificationModel)

    {
        String gid = notificationModel.getG_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gid);

        // The Realm is closed when the block exits. Only native-link, Realm file, Realm internal
        // and migration errors are caught; anything else propagates to the caller.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZonePersistentModel> query =
                    realm.z0(GeoZonePersistentModel.class);

            query.i("g_id", gid);
            final GeoZonePersistentModel persistentModel = query.n();

            // If no geo zone matches the g_id, no mute start is stored, but both events below are
            // still logged.
            if (persistentModel != null) {
                realm.o0(realm1 -> {
                    // The timestamp is taken inside the lambda, so it records when the write runs
                    // rather than when the query ran.
                    persistentModel.setMute_start_timestamp(System.currentTimeMillis());
                    realm1.w0(persistentModel);
                });
            }

            // Requires at least one notification action type; only the first one's name is logged
            // as the action type.
            String actionType = notificationModel.getNotification_action_type().get(0).getName();

            EventLogHelper.createNotificationEvent(
                    String.valueOf(EventLogHelper.EventType.GZONE_MUTE_STARTED),
                    "geoZoneId : " + gid, "GZONE_MUTE_STARTED", gid, "",
                    gid,
                    "");
            EventLogHelper.createGzoneEzoneMatchingEvent(
                    String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_DISMISSED),
                    notificationModel.getNt_id(), "Event Dismissed", notificationModel.getG_id(),
                    notificationModel.getNotif_key(), notificationModel.getG_id(),
                    notificationModel.getE_id(),
                    actionType, "");
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            // Recovery for these errors is to delete the Realm files and log, so a failure here
            // can wipe all locally stored data.
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    // Broadcast variant of startMuteTimeForGeoZone: it stores the same mute start but logs
    // different event types and passes an empty action type, so it does not read the
    // notification's action types.
    private void startMuteTimeForGeoZoneBroadCast(final NotificationModel notificationModel)

    {
        String gid = notificationModel.getG_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gid);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZonePersistentModel> query =
                    realm.z0(GeoZonePersistentModel.class);

            query.i("g_id", gid);
            final GeoZonePersistentModel persistentModel = query.n();

            if (persistentModel != null) {
                realm.o0(realm1 -> {
                    persistentModel.setMute_start_timestamp(System.currentTimeMillis());
                    realm1.w0(persistentModel);
                });
            }

            EventLogHelper.createNotificationEvent(
                    String.valueOf(EventLogHelper.EventType.EZONE_MUTE_STARTED),
                    "geoZoneId : " + gid, "GZONE_MUTE_STARTED", gid, "",
                    gid,
                    "");
            EventLogHelper.createGzoneEzoneMatchingEvent(
                    String.valueOf(EventLogHelper.EventType.NOTIF_BROADCAST_GZONE_DISMISSED),
                    notificationModel.getNt_id(), "Event Dismissed", notificationModel.getG_id(),
                    notificationModel.getNotif_key(), notificationModel.getG_id(),
                    notificationModel.getE_id(),
                    "", "");
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     Update BaseProfile Model's details.
     @param realm             Realm instance
     @param profileDataModel ProfileDataModel
     @return BaseProfileModel
     */
    private BaseProfileModel updateBaseProfile(Realm realm,
            ProfileDataModel profileDataModel) {
        // Matches on the incoming base profile's uuid. Only the username is copied over; other
        // base profile fields keep their stored values.
        BaseProfileModel baseProfileModel =
                getBaseProfileById(realm, profileDataModel.getBaseProfile().getUuid());

        baseProfileModel.setUsername(profileDataModel.getBaseProfile().getUsername());

        return baseProfileModel;
    }

    /**
     Update DeviceProfile Model's details.
     @param realm              Realm instance
     @param deviceProfileModel Device Profile data
     @param deviceProfileId    Device Profile ID
     @return DeviceProfileModel
     */
    private DeviceProfileModel updateDeviceProfile(Realm realm,
            DeviceProfileModel deviceProfileModel,
            String deviceProfileId) {
        // The stored profile must already exist under deviceProfileId; a null result fails on the
        // first setter.
        DeviceProfileModel persistentModel = getDeviceProfileById(realm, deviceProfileId);

        persistentModel.setDeviceType(deviceProfileModel.getDeviceType());
        persistentModel.setOsType(deviceProfileModel.getOsType());
        persistentModel.setOsVersion(deviceProfileModel.getOsVersion());
        // Each capability group is replaced only when the incoming model flags it. This method
        // only sets the flags to true and never clears them, so groups profiled earlier survive
        // partial updates.
        if (deviceProfileModel.isLocationCapabilityModel()) {
            persistentModel.setLocationCapabilities(
                    saveLocationCapabilityModel(realm, deviceProfileModel.getLocationCapabilities()));
            persistentModel.setLocationCapabilityModel(true);
        }
        if (deviceProfileModel.isWifiCapabilityModel()) {
            persistentModel.setWifiCapabilities(
                    saveWifiCapabilityModel(realm, deviceProfileModel.getWifiCapabilities()));
            LogHelper.e("DeviceProfileImpl",
                    "Realm Wifi - " + deviceProfileModel.getWifiCapabilities().isWifi());
            persistentModel.setWifiCapabilityModel(true);
        }
        if (deviceProfileModel.isBluetoothCapabilityModel()) {
            persistentModel.setBluetoothCapabilities(
                    saveBluetoothCapabilityModel(realm, deviceProfileModel.getBluetoothCapabilities()));
            LogHelper.e("DeviceProfileImpl",
                    "Realm Ble Ad - " + deviceProfileModel.getBluetoothCapabilities()
                            .isLeMultipleAdvertising());
            persistentModel.setBluetoothCapabilityModel(true);
        }
        if (deviceProfileModel.isBuildPropCapabilityModel()) {
            persistentModel.setBuildPropCapabilities(saveBuildPropModel(realm, deviceProfileModel.getBuildPropCapabilities()));
            persistentModel.setManufacturer(deviceProfileModel.getBuildPropCapabilities().getManufacturer());
            persistentModel.setModel(deviceProfileModel.getBuildPropCapabilities().getModel());
            persistentModel.setBuildPropCapabilityModel(true);
        }

        // Runs after the setters above so the re-read self profile reflects this update.
        DeviceProfileModel deviceProfileModel1= getSelfDeviceProfile();
        if(deviceProfileModel1!=null) {
            InventaSdk.setSelfDeviceProfileModel(deviceProfileModel1);
            // Profiling counts as complete only when all four capability groups (build props,
            // Wi-Fi, Bluetooth, location) have been stored at least once.
            if(deviceProfileModel1.isBuildPropCapabilityModel()
                    && deviceProfileModel1.isWifiCapabilityModel()&& deviceProfileModel1.isBluetoothCapabilityModel()
                    && deviceProfileModel1.isLocationCapabilityModel()){
                InventaSdk.getInventaObserver().setDeviceProfilingComplete(true);
            }
        }

        return persistentModel;
    }

    /**
     @param locationData Location Data object
     */
    private void updateLocationData(final LocationData locationData) {
        // locationData must be non-null and have a non-empty uid; the stored record is matched by
        // that uid.
        Preconditions.checkNotNull(locationData);
        Preconditions.checkNotEmpty(locationData.getUid());

        // This lookup happens before this method's own Realm instance is opened.
        LocationData persistentModel = getLocationDataById(locationData.getUid());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            realm.a();
            // Every location field is overwritten, including accuracy values, timestamp and age,
            // so a partially filled LocationData replaces stored values with whatever it carries.
            persistentModel.setProvider(locationData.getProvider());
            persistentModel.setLatitude(locationData.getLatitude());
            persistentModel.setLongitude(locationData.getLongitude());
            persistentModel.setAltitude(locationData.getAltitude());
            persistentModel.sethAccuracy(locationData.gethAccuracy());
            persistentModel.setSpeed(locationData.getSpeed());
            persistentModel.setBearing(locationData.getBearing());
            persistentModel.setTimeStamp(locationData.getTimestamp());
            persistentModel.setAgeMillis(locationData.getAgeMillis());
            persistentModel.setvAccuracy(locationData.getvAccuracy());
            persistentModel.setsAccuracy(locationData.getsAccuracy());
            persistentModel.setbAccuracy(locationData.getbAccuracy());
            realm.q();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     @param profileDataModel ProfileDataModel
     */
    private void updateProfileData(final ProfileDataModel profileDataModel) {
        // profileDataModel must be non-null and have a non-empty uid, which selects the stored
        // record to update.
        Preconditions.checkNotNull(profileDataModel);
        Preconditions.checkNotEmpty(profileDataModel.getUid());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.a();
            ProfileDataModel profileDataModel1 =
                    getProfileDataById(profileDataModel.getUid());
            // The base profile and profile attributes are replaced wholesale with the saved
            // versions of the incoming data.
            profileDataModel1.setBaseProfile(saveBaseProfileModel(realm, profileDataModel));
            profileDataModel1.setProfileAttributes(saveProfileAttributesModel(profileDataModel));
            realm.q();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     @param realm          Realm instance
     @param storeDataModel Store data
     @return StoreModel
     */
    private Store updateStore(Realm realm,
            StoreDataModel storeDataModel) {

        // Only looks up the stored Store by the incoming store's uuid; no fields are copied from
        // storeDataModel.
        Store storeModel =
                getStoreById(realm, storeDataModel.getStore().getUuid());

        return storeModel;
    }

    /**
     @param storeDataModel StoreDataModel
     */
    private void updateStoreData(final StoreDataModel storeDataModel) {
        // storeDataModel must be non-null and have a non-empty st_id, which selects the stored
        // record whose Store is replaced.
        Preconditions.checkNotNull(storeDataModel);
        Preconditions.checkNotEmpty(storeDataModel.getSt_id());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.a();
            StoreDataModel storeDataModel1 = getStoreDataModelById(storeDataModel.getSt_id());
            storeDataModel1.setStore(saveStoreModel(realm, storeDataModel));

            realm.q();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     Clear Realm Database
     */
    public void clearRealmDatabase() {

        // Clears the database through the Realm configured in InventaSdk. On the caught errors the
        // Realm files are deleted instead.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            realm.o0(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    realm.x();
                }
            });

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    public void deleteOldChatData() {

        // Unlike the other methods, this one catches no Realm errors, so they propagate to the
        // caller. The Realm is still closed on exit.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            realm.o0(realm1 -> realm1.n0(ChatDataModel.class));

        }
    }

}
