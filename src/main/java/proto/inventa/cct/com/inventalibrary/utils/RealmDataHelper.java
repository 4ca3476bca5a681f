/*
 * Reads and writes the SDK's Realm database: user and device profiles, location fixes, stores, geo
 * and engagement zones, notifications and subscriptions. Most public methods open their own Realm
 * from InventaSdk.realmConfiguration in try-with-resources and return detached copies made with
 * copyFromRealm, so results stay usable after that instance closes. On a native-library, file,
 * internal or migration error they pass the exception to InventaSdk.deleteRealmFiles, log it and
 * fall back to a default. Private save and update helpers that take a Realm write through
 * createObject or copyToRealm, so the caller must already hold a write transaction; the public
 * save entry points test for an existing record and then route to the create or update path.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.location.Location;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BuildPropModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiCapabilityModel;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.Role;
import proto.inventa.cct.com.inventalibrary.models.Store;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

/**
 * Realm data helper
 **/
@SuppressWarnings({"unchecked"}) public class RealmDataHelper {
    // Debug log tag built from the class's simple name, giving "inventa RealmDataHelper"; the
    // Realm failure handlers log under the separate tag "RealmException" instead.
    private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();

    /**
     * Saves the device profile under the current user's id.
     */
    private void saveCurrentUserDeviceProfile(final DeviceProfileModel deviceProfileModel, final Realm realm){
        // The device profile is keyed by ProfileHelper.getUserId(), the same value
        // getSelfDeviceProfile later matches against deviceId. Because the create path uses
        // createObject, this must run inside the transaction that saveSelfDeviceProfileModel
        // opens.
        saveDeviceProfileModel(realm, deviceProfileModel,ProfileHelper.getUserId());
    }

    // Returns the live object from the caller's Realm rather than a copy, so it can be modified
    // inside the caller's transaction but is only usable while that Realm stays open. Yields null
    // when no BaseProfileModel has this uuid; updateBaseProfile relies on saveBaseProfileModel
    // having confirmed a match first.
    private BaseProfileModel getBaseProfileById(Realm realm, String id){
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
        realmQuery.equalTo("uuid", id);

        return realmQuery.findFirst();
    }

    // Opens a separate Realm and returns the first BaseProfileModel whose uuid matches, or null
    // when none matches or one of the caught Realm failures occurs.
    private BaseProfileModel getBaseProfileById(String id){
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
            realmQuery.equalTo("uuid", id);

            return realmQuery.findFirst();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            // Shared failure handling: an UnsatisfiedLinkError (native library not loadable),
            // RealmFileException, RealmError or RealmMigrationNeededException hands its class name
            // and message to InventaSdk.deleteRealmFiles, is logged, and the method returns its
            // fallback, here null. Other exceptions are not caught and reach the caller.
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
            return null;
        }
    }

    // Live lookup on the deviceId field inside the caller's Realm. updateDeviceProfile writes
    // straight into the returned object, so a null result would surface there as a
    // NullPointerException; saveDeviceProfileModel prevents that by checking
    // isDeviceProfilePresent first.
    private DeviceProfileModel getDeviceProfileById(Realm realm, String id){

        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<DeviceProfileModel> realmQuery = realm.where(DeviceProfileModel.class);
        realmQuery.equalTo("deviceId", id);

        return realmQuery.findFirst();
    }

    // Matches on notif_key and returns a detached copy, so startMuteTime and
    // storeOrUpdateNotificationModel can read its fields after the Realm closes. Null is returned
    // both when nothing matches and after a caught Realm failure, so callers cannot tell the two
    // apart.
    private NotificationModel getNotificationModelByNotificationKey(String id){
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<NotificationModel> realmQuery = realm.where(NotificationModel.class);
            realmQuery.equalTo("notif_key", id);
            NotificationModel notificationModel = realmQuery.findFirst();

            if(notificationModel != null)
                return realm.copyFromRealm(notificationModel);

            return null;

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
            return null;
        }
    }

    // Live lookup of a Store by uuid in the caller's Realm; updateStore passes the result through
    // unchanged, so a stored Store is reused rather than created again.
    private Store getStoreById(Realm realm, String id){

        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<Store> realmQuery = realm.where(Store.class);
        realmQuery.equalTo("uuid", id);

        return realmQuery.findFirst();
    }

    // Existence check on BaseProfileModel.uuid through a separately opened Realm. A caught Realm
    // failure leaves the flag false, which sends saveBaseProfileModel down the create path.
    private boolean isBaseProfilePresent(String id){
        boolean baseProfileModel = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
            realmQuery.equalTo("uuid", id);
            baseProfileModel = realmQuery.findFirst() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return baseProfileModel;
    }

    // Same existence check on DeviceProfileModel.deviceId; false on no match or a caught failure,
    // which makes saveDeviceProfileModel choose saveDeviceProfile.
    private boolean isDeviceProfilePresent(String id){
        boolean dProfile = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<DeviceProfileModel> realmQuery = realm.where(DeviceProfileModel.class);
            realmQuery.equalTo("deviceId", id);
            dProfile = realmQuery.findFirst() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dProfile;
    }

    // Checks ProfileDataModel by its p_id field; saveProfileDataModel uses the result to pick
    // between updateProfileData and saveProfileData.
    private boolean isProfileDataPresent(String profileId){
        boolean dProfile = false;
        Preconditions.checkNotEmpty(profileId);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.equalTo("p_id", profileId);
            dProfile = realmQuery.findFirst() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dProfile;
    }

    // Checks StoreDataModel by st_id; saveStoreDataModel writes only when this returns false.
    private boolean isStoreDataPresent(String storeId){
        boolean profile = false;
        Preconditions.checkNotEmpty(storeId);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.equalTo("st_id", storeId);
            profile = realmQuery.findFirst() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }


        return profile;
    }

    // Checks for a Store by uuid so saveStoreModel can reuse an existing Store instead of calling
    // createObject with a key that is already stored.
    private boolean isStorePresent(String id){
        boolean dStore = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<Store> rQuery = realm.where(Store.class);
            rQuery.equalTo("uuid", id);
            dStore = rQuery.findFirst() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dStore;
    }

    // Creates the BaseProfileModel with the incoming uuid as its primary key and copies only the
    // username. Realm's createObject refuses a primary key that already exists, which is why
    // saveBaseProfileModel routes known uuids to updateBaseProfile; the call also needs an open
    // write transaction on realm.
    private BaseProfileModel saveBaseProfile(Realm realm, ProfileDataModel profileDataModel){
        BaseProfileModel baseProfileModel;

        baseProfileModel = realm.createObject(BaseProfileModel.class,profileDataModel.getBaseProfile().getUuid());
        baseProfileModel.setUsername(profileDataModel.getBaseProfile().getUsername());
        return baseProfileModel;
    }

    private BaseProfileModel saveBaseProfileModel(Realm realm, ProfileDataModel profileDataModel){


        // Upsert by uuid: an existing base profile has its username overwritten in place, a new
        // uuid gets a fresh object, and either way the returned object is managed, so
        // ProfileDataModel can link to it.
        if(isBaseProfilePresent(profileDataModel.getBaseProfile().getUuid()))
            return updateBaseProfile(realm, profileDataModel);

        return saveBaseProfile(realm, profileDataModel);
    }

    // copyToRealm writes the capability into realm and returns the managed copy, which is what the
    // device profile must link to; the argument itself stays unmanaged. The caller must hold a
    // write transaction.
    private BluetoothCapabilityModel saveBluetoothCapabilityModel(Realm realm, BluetoothCapabilityModel bluetoothCapabilityModel){
        return realm.copyToRealm(bluetoothCapabilityModel);
    }

    // Build-property counterpart of the capability copy helpers; its managed result is linked as
    // the device profile's build-prop capabilities.
    private BuildPropModel saveBuildPropModel(Realm realm, BuildPropModel buildPropModel){
        return realm.copyToRealm(buildPropModel);
    }

    private DeviceProfileModel saveDeviceProfile(Realm realm, DeviceProfileModel deviceProfileModel,
                                                          String userProfileId){
        final DeviceProfileModel storedProfile;

        // createObject uses userProfileId as the primary key, so this path must only run when no
        // profile with that key exists; saveDeviceProfileModel ensures this through
        // isDeviceProfilePresent.
        storedProfile = realm.createObject(DeviceProfileModel.class,userProfileId);
        storedProfile.setDeviceType(deviceProfileModel.getDeviceType());
        storedProfile.setOsType(deviceProfileModel.getOsType());
        storedProfile.setOsVersion(deviceProfileModel.getOsVersion());

        // A capability child is copied only when the incoming model's flag says it was collected,
        // and the stored flag is then set true. Example: an incoming profile with only the
        // location and wifi flags set yields a stored profile with two linked children, while the
        // bluetooth and build-prop flags keep the new object's defaults.
        if(deviceProfileModel.isLocationCapabilityModel()){
            storedProfile.setLocationCapabilities(
                    saveLocationCapabilityModel(realm, deviceProfileModel.getLocationCapabilities()));
            storedProfile.setLocationCapabilityModel(true);
        }
        if(deviceProfileModel.isWifiCapabilityModel()){
            storedProfile.setWifiCapabilities(
                    saveWifiCapabilityModel(realm, deviceProfileModel.getWifiCapabilities()));
            storedProfile.setWifiCapabilityModel(true);
        }
        if(deviceProfileModel.isBluetoothCapabilityModel()){
            storedProfile.setBluetoothCapabilities(
                    saveBluetoothCapabilityModel(realm, deviceProfileModel.getBluetoothCapabilities()));
            storedProfile.setBluetoothCapabilityModel(true);
        }
        if(deviceProfileModel.isBuildPropCapabilityModel()){
            storedProfile.setBuildPropCapabilities(
                    saveBuildPropModel(realm, deviceProfileModel.getBuildPropCapabilities()));

            // Manufacturer and model are lifted from the build-prop capability onto the profile
            // itself, so they are filled only when build-prop data was collected.
            storedProfile.setManufacturer(deviceProfileModel.getBuildPropCapabilities().getManufacturer());
            storedProfile.setModel(deviceProfileModel.getBuildPropCapabilities().getModel());

            storedProfile.setBuildPropCapabilityModel(true);
        }
        return storedProfile;
    }

    // Upsert keyed by userId: an existing device profile is overwritten field by field through
    // updateDeviceProfile, otherwise saveDeviceProfile creates one. Both write into realm, so the
    // caller's transaction must already be open.
    private DeviceProfileModel saveDeviceProfileModel(Realm realm, DeviceProfileModel deviceProfileModel, String userId){

        if(isDeviceProfilePresent(userId))
            return updateDeviceProfile(realm, deviceProfileModel, userId);

        return  saveDeviceProfile(realm, deviceProfileModel, userId);
    }

    private LocationCapabilityModel saveLocationCapabilityModel(Realm realm, LocationCapabilityModel locationCapabilityModel){
        return realm.copyToRealm(locationCapabilityModel);
    }

    /**
     * @param locationdata location data to be saved in DB.
     */
    private void saveLocationData(final LocationData locationdata) {
        // Creates a new LocationData keyed by its uid inside its own transaction. Because
        // createObject rejects a key that already exists, callers go through
        // saveLocationDataModel, which routes known ids to updateLocationData instead.
        Preconditions.checkNotNull(locationdata);
        Preconditions.checkNotEmpty(locationdata.getUid());
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            LocationData realmLocation = realm.createObject(LocationData.class, locationdata.getUid());
            // Twelve readings are copied one by one: provider, latitude, longitude, altitude, the
            // four accuracy values, speed, bearing, timestamp and age. updateLocationData copies
            // the same set, so a new reading has to be added in both places.
            realmLocation.setProvider(locationdata.getProvider());
            realmLocation.setLatitude(locationdata.getLatitude());
            realmLocation.setLongitude(locationdata.getLongitude());
            realmLocation.setAltitude(locationdata.getAltitude());
            realmLocation.sethAccuracy(locationdata.gethAccuracy());
            realmLocation.setSpeed(locationdata.getSpeed());
            realmLocation.setBearing(locationdata.getBearing());
            realmLocation.setTimeStamp(locationdata.getTimestamp());
            realmLocation.setAgeMillis(locationdata.getAgeMillis());
            realmLocation.setvAccuracy(locationdata.getvAccuracy());
            realmLocation.setsAccuracy(locationdata.getsAccuracy());
            realmLocation.setbAccuracy(locationdata.getbAccuracy());
            realm.commitTransaction();

        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    // Wraps the incoming attribute objects in a new unmanaged RealmList; assigning that list to a
    // managed profile is what stores the attributes. An empty source gives an empty list, which
    // leaves the profile with no attributes once assigned.
    private RealmList<ProfileAttributes> saveProfileAttributes(final ProfileDataModel model) {
        RealmList<ProfileAttributes> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(model.getProfileAttributes());
        return profileAttributeList;
    }

    // Used by updateProfileData while that method's write transaction is open on this thread. The
    // attribute objects still linked to the stored profile are deleted from the database first, so
    // replacing the list does not leave the old rows behind; the fresh list from
    // saveProfileAttributes then takes their place.
    private RealmList<ProfileAttributes> saveProfileAttributesModel(ProfileDataModel profileModel) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            ProfileDataModel model = getProfileDataById(realm, profileModel.getUid());
            if (model != null) {
                model.getProfileAttributes().deleteAllFromRealm();
            }
        }
        return saveProfileAttributes(profileModel);
    }

    /**
     * @param profileModel profile to be saved in DB.
     */
    private void saveProfileData(final ProfileDataModel profileModel) {
        Preconditions.checkNotNull(profileModel);
        Preconditions.checkNotEmpty(profileModel.getUid());
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            // createObject keys the new ProfileDataModel by the model's uid, so this path is meant
            // only for profiles that isProfileDataPresent did not find. The base profile,
            // attributes and roles are linked inside the same transaction and are committed
            // together.
            ProfileDataModel realmProfile = realm.createObject(ProfileDataModel.class, profileModel.getUid());
            realmProfile.setBaseProfile(saveBaseProfileModel(realm, profileModel));
            realmProfile.setProfileAttributes(saveProfileAttributes(profileModel));
            realmProfile.setRoles(saveRole(profileModel));
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

    }

    // Same wrapping as saveProfileAttributes, for the profile's roles; roles are written only when
    // a profile is first saved, since updateProfileData leaves them as stored.
    private RealmList<Role> saveRole(final ProfileDataModel profileModel) {
        RealmList<Role> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(profileModel.getRoles());
        return profileAttributeList;
    }

    // Creates a Store holding only its uuid primary key; no other field of the incoming store is
    // copied. Needs an open write transaction and a uuid not yet stored.
    private Store saveStore(Realm realm, StoreDataModel storeModel) {
        String uuid = storeModel.getStore().getUuid();
        return realm.createObject(Store.class, uuid);
    }

    // Wraps the incoming store attributes in a new unmanaged RealmList so they can be linked to a
    // managed store.
    private RealmList<StoreProfileAttributes> saveStoreAttributes(final StoreDataModel storeModel) {
        RealmList<StoreProfileAttributes> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(storeModel.getAttributes());
        return profileAttributeList;
    }

    private RealmList<StoreProfileAttributes> saveStoreAttributesModel(StoreDataModel storeModel) {
        StoreDataModel model = getStoreDataModelById(storeModel.getSt_id());
        if (model != null) {
            model.getAttributes().deleteAllFromRealm();
        }
        return saveStoreAttributes(storeModel);
    }

    /**
     * Updates the attributes of the stored store with the given id, or creates it if absent.
     */
    private void saveStoreData(String stId, String eId, StoreDataModel storeModel, RealmList<StoreProfileAttributes> attributes) {
        Preconditions.checkNotNull(storeModel);
        Preconditions.checkNotEmpty(stId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            // The lookup runs inside the transaction opened just above. When a store matches, the
            // attributes argument replaces its list and copyToRealmOrUpdate writes it back;
            // otherwise a new record is built and inserted with copyToRealm. The attributes
            // argument must be non-null, since its size is read in both branches.
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.equalTo("st_id", stId);
            StoreDataModel realmStoreModel = realmQuery.findFirst();
            if (realmStoreModel != null) {
                RealmList<StoreProfileAttributes> attList = new RealmList<>();
                // setAttributes is called inside the loop, so with an empty attributes list it
                // never runs and an existing store keeps its old attributes. Example: a list of
                // size 2 ends with the store holding both entries; size 0 leaves the stored list
                // unchanged.
                for (int i= 0; i < attributes.size(); i++) {
                    attList.add(attributes.get(i));
                    realmStoreModel.setAttributes(attList);
                }
                realm.copyToRealmOrUpdate(realmStoreModel);
            } else {
                StoreDataModel model = new StoreDataModel("default", "default");
                // e_id and st_id are set after construction from the eId and stId parameters, so
                // the new record is findable by both fields.
                model.setE_id(eId);
                model.setSt_id(stId);
                RealmList<StoreProfileAttributes> attList = new RealmList<>();
                // As in the update branch, an empty attributes list leaves setAttributes uncalled,
                // so the new record keeps whatever attribute list the constructor gave it.
                for (int i= 0; i < attributes.size(); i++) {
                    attList.add(attributes.get(i));
                    model.setAttributes(attList);
                }

                realm.copyToRealm(model);
            }
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    private Store saveStoreModel(Realm realm, StoreDataModel storeModel) {
        // Upsert by the nested Store's uuid: a known uuid returns the stored Store through
        // updateStore, a new one is created by saveStore.
        if (isStorePresent(storeModel.getStore().getUuid())) {
            return updateStore(realm, storeModel);
        } else {
            return saveStore(realm, storeModel);
        }
    }

    private WifiCapabilityModel saveWifiCapabilityModel(Realm realm, WifiCapabilityModel wifiModel) {
        return realm.copyToRealm(wifiModel);
    }

    /**
     * @param notificationModels updates the mute time start for ezone
     */
    private void startMuteTimeForEZone(NotificationModel notificationModels) {
        String eZoneId = notificationModels.getE_id();
        // The zone type is the name of the first notification action type, so the list must hold
        // at least one entry. A name of "In Store" in any letter case mutes the store matched by
        // the notification's st_id; any other name mutes the engagement zone matched by e_id.
        String zoneType = ((NotificationActionType) notificationModels.getNotification_action_type().get(0)).getName();
        if (zoneType.equalsIgnoreCase("In Store")) {
            LogHelper.d(LOG_TAG, "startMuteTimeForEZone eid = " + eZoneId);
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                String storeId = notificationModels.getSt_id();
                RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
                realmQuery.equalTo("st_id", storeId);
                StoreDataModel realmEZone = realmQuery.findFirst();
                // The timestamp write happens in executeTransaction on the same Realm the query
                // used, so the live object may be modified there; when no store matches, the
                // transaction commits without changes.
                realm.executeTransaction(transactionRealm -> {
                    if (realmEZone != null) {
                        realmEZone.setMute_start_timestamp(System.currentTimeMillis());
                        transactionRealm.insertOrUpdate(realmEZone);
                    }
                });

                // The mute-started and dismissed events are logged whether or not a store record
                // was found and updated.
                EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.INSTORE_MUTE_STARTED),
                        "", "INSTORE_MUTE_STARTED : storeid " + storeId, storeId, notificationModels.getNotif_key(), "", eZoneId);
                EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISMISSED),
                        notificationModels.getNt_id(), "Event Dismissed", notificationModels.getE_id(), notificationModels.getNotif_key(), "", eZoneId);
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        } else {
            LogHelper.d(LOG_TAG, "startMuteTimeForEZone eid = " + eZoneId);
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<EZonePersistentModel> realmQuery = realm.where(EZonePersistentModel.class);
                realmQuery.equalTo("e_id", eZoneId);
                EZonePersistentModel realmEZone = realmQuery.findFirst();
                // Engagement-zone branch: the persistent record for e_id gets the current time as
                // its mute start, then EZONE_MUTE_STARTED and NOTIF_EZONE_DISMISSED are logged,
                // the latter carrying the zone type read above.
                realm.executeTransaction(transactionRealm -> {
                    if (realmEZone != null) {
                        realmEZone.setMute_start_timestamp(System.currentTimeMillis());
                        transactionRealm.insertOrUpdate(realmEZone);
                    }
                });
                EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.EZONE_MUTE_STARTED),
                        "", "EZONE_MUTE_STARTED : ezoneid : " + eZoneId, eZoneId, notificationModels.getNotif_key(), "", eZoneId);
                EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_DISMISSED),
                        notificationModels.getNt_id(), "Event Dismissed", notificationModels.getE_id(), notificationModels.getNotif_key(), "", eZoneId, zoneType, "");
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }
    }

    /**
     * @param notificationModels updates the mute time start for the broadcast ezone.
     */
    private void startMuteTimeForEZoneBroadcast(final NotificationModel notificationModels) {
        String gUid = notificationModels.getE_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gUid);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EZonePersistentModel> realmQuery = realm.where(EZonePersistentModel.class);
            realmQuery.equalTo("e_id", gUid);
            EZonePersistentModel realmGeoGroup = realmQuery.findFirst();
            // The transaction runs only when a persistent e-zone record exists for the
            // notification's e_id; the two events below are logged either way.
            if (realmGeoGroup != null) {
                realm.executeTransaction(transactionRealm -> {
                    realmGeoGroup.setMute_start_timestamp(System.currentTimeMillis());
                    transactionRealm.insertOrUpdate(realmGeoGroup);
                });
            }
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.EZONE_MUTE_STARTED),
                    "geoZoneId : " + gUid, "GZONE_MUTE_STARTED", gUid, "", gUid, "");
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_BROADCAST_EZONE_DISMISSED),
                    notificationModels.getNt_id(), "Event Dismissed", notificationModels.getG_id(), notificationModels.getNotif_key(),
                    notificationModels.getG_id(), notificationModels.getE_id(), "", "");
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    private void startMuteTimeForGeoZone(final NotificationModel notificationModel)

    {
        String gid = notificationModel.getG_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gid);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZonePersistentModel> query =
                    realm.where(GeoZonePersistentModel.class);

            query.equalTo("g_id", gid);
            // The geo zone's persistent record is found by the notification's g_id; if present,
            // the current time is stamped as its mute start before the events are logged.
            final GeoZonePersistentModel persistentModel = query.findFirst();

            if (persistentModel != null) {
                realm.executeTransaction(realm1 -> {
                    persistentModel.setMute_start_timestamp(System.currentTimeMillis());
                    realm1.insertOrUpdate(persistentModel);
                });
            }

            // The action type is read after the timestamp has been committed, so a notification
            // with an empty action-type list still gets its geo zone muted before get(0) throws,
            // and that exception is not among the caught types.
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
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    private void startMuteTimeForGeoZoneBroadCast(final NotificationModel notificationModel)

    {
        // Broadcast counterpart of startMuteTimeForGeoZone: it stamps the mute start the same way
        // but reads no action type, so an empty action-type list causes no exception, and it files
        // the dismissal as NOTIF_BROADCAST_GZONE_DISMISSED.
        String gid = notificationModel.getG_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gid);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZonePersistentModel> query =
                    realm.where(GeoZonePersistentModel.class);

            query.equalTo("g_id", gid);
            final GeoZonePersistentModel persistentModel = query.findFirst();

            if (persistentModel != null) {
                realm.executeTransaction(realm1 -> {
                    persistentModel.setMute_start_timestamp(System.currentTimeMillis());
                    realm1.insertOrUpdate(persistentModel);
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
        // Relies on saveBaseProfileModel having found the uuid. getBaseProfileById returns the
        // live object, so setting the username changes the stored record within the caller's
        // transaction; only the username is updated.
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
        // Live stored profile for deviceProfileId; it exists because saveDeviceProfileModel
        // checked first, and the writes below land in the caller's transaction.
        DeviceProfileModel persistentModel = getDeviceProfileById(realm, deviceProfileId);

        persistentModel.setDeviceType(deviceProfileModel.getDeviceType());
        persistentModel.setOsType(deviceProfileModel.getOsType());
        persistentModel.setOsVersion(deviceProfileModel.getOsVersion());
        // Capability children are replaced with fresh managed copies only when the incoming flag
        // is set; an unset flag leaves the stored child and flag as they were, so capabilities
        // collected earlier survive a partial update. Example: a stored profile with bluetooth
        // data receiving an update with only wifi gets new wifi data and keeps its bluetooth data.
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

        // After the update, the self profile is read again and pushed to InventaSdk; profiling is
        // marked complete on the observer only when the build-prop, wifi, bluetooth and location
        // flags are all true. Example: three flags true and build-prop false leaves completion
        // unset. Only this update path does this, not the first save through saveDeviceProfile.
        DeviceProfileModel storedProfile= getSelfDeviceProfile();
        if(storedProfile!=null) {
            InventaSdk.setSelfDeviceProfileModel(storedProfile);
            if(storedProfile.isBuildPropCapabilityModel()
                    && storedProfile.isWifiCapabilityModel()&& storedProfile.isBluetoothCapabilityModel()
                    && storedProfile.isLocationCapabilityModel()){
                InventaSdk.getInventaObserver().setDeviceProfilingComplete(true);
            }
        }

        return persistentModel;
    }

    /**
     @param locationData Location Data object
     */
    private void updateLocationData(final LocationData locationData) {
        Preconditions.checkNotNull(locationData);
        Preconditions.checkNotEmpty(locationData.getUid());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // This lookup uses this method's own Realm instance.
            LocationData persistentModel = getLocationDataById(realm, locationData.getUid());

            // The stored record is expected to exist, since saveLocationDataModel routes here only
            // after isLocationDataPresent; all twelve readings are then overwritten in one
            // transaction, mirroring saveLocationData.
            realm.beginTransaction();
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
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     @param profileDataModel ProfileDataModel
     */
    private void updateProfileData(final ProfileDataModel profileDataModel) {
        Preconditions.checkNotNull(profileDataModel);
        Preconditions.checkNotEmpty(profileDataModel.getUid());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            // The stored profile must exist, as getProfileDataById returns null otherwise. Within
            // one transaction its base profile is upserted and its attribute list replaced, with
            // the old attribute objects deleted by saveProfileAttributesModel; roles are left
            // untouched.
            ProfileDataModel storedProfileData =
                    getProfileDataById(realm, profileDataModel.getUid());
            storedProfileData.setBaseProfile(saveBaseProfileModel(realm, profileDataModel));
            storedProfileData.setProfileAttributes(saveProfileAttributesModel(profileDataModel));
            realm.commitTransaction();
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

        // Returns the stored Store as found; no field of storeDataModel is copied onto it.
        Store storeModel =
                getStoreById(realm, storeDataModel.getStore().getUuid());

        return storeModel;
    }

    /**
     @param storeDataModel StoreDataModel
     */
    private void updateStoreData(final StoreDataModel storeDataModel) {
        Preconditions.checkNotNull(storeDataModel);
        Preconditions.checkNotEmpty(storeDataModel.getSt_id());

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            StoreDataModel storeDataModel1 = getStoreDataModelById(storeDataModel.getSt_id());
            storeDataModel1.setStore(saveStoreModel(realm, storeDataModel));

            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     Clear Realm Database
     */
    public void clearRealmDatabase() {

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            // deleteAll removes all objects of every model class in this configuration's schema in
            // one transaction; the Realm files themselves stay in place.
            realm.executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error) {
            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    public void deleteOldChatData() {

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            // Removes all ChatDataModel objects. Unlike most methods here there is no catch, so a
            // Realm failure propagates to the caller and no files are deleted.
            realm.executeTransaction(realm1 -> realm1.delete(ChatDataModel.class));

        }
    }

    /**
     * Get all zones from DB
     **/
    public List<EngagementZoneModel> getAllEnagementZones() {
        // Returns detached copies of all engagement zones; the list is empty when none are stored
        // or when a caught Realm failure occurs.
        List<EngagementZoneModel> eZoneModels = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
            eZoneModels = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return eZoneModels;
    }

    /**
     * Get all active geo zones from DB
     **/
    public List<GeoZoneModel> getAllGeoZones() {
        List<GeoZoneModel> eZoneModels = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
            // Only zones with is_active set to true are returned, as detached copies;
            // getGeoZonesByProximity applies no such filter.
            query.equalTo("is_active", Boolean.TRUE);
            eZoneModels = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return eZoneModels;
    }

    /**
     * Get all store data model from DB
     **/
    public List<StoreDataModel> getAllStores() {
        // Detached copies of all stores, or an empty list when none are stored or a caught failure
        // occurs.
        List<StoreDataModel> eZoneModels = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            eZoneModels = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return eZoneModels;
    }

    /**
     * Get eID from stID
     **/
    public String getEidFromStoreId(String storeId){
        // The empty string covers a null or empty storeId, no matching store and a caught failure
        // alike; otherwise the matching store's e_id is returned.
        String eId = "";
        if (!TextUtils.isEmpty(storeId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("st_id", storeId);
                StoreDataModel StoreData = query.findFirst();

                if (StoreData != null) {
                    eId = StoreData.getE_id();
                }
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
                InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
                LogHelper.d("RealmException", ex.getMessage());
            }
        }

        return eId;
    }

    /**
     * Get engagement zones by geo zone ID
     **/
    public List<EngagementZoneModel> getEnagementZoneByGeoId(String eID) {
        List<EngagementZoneModel> eZoneModels = new ArrayList<>();
        // The argument is matched against the g_id field, so all engagement zones of one geo zone
        // are returned as detached copies.
        Preconditions.checkNotEmpty(eID);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
            query.equalTo("g_id", eID);
            eZoneModels = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return eZoneModels;
    }

    /**
     * Get Device Profile by Device ID
     **/
    public DeviceProfileModel getDeviceProfileById(String deviceId) {
        // Public counterpart of the private Realm-taking lookup: it opens its own Realm, copies
        // the match so callers can use it afterwards, and returns null on no match or a caught
        // failure.
        DeviceProfileModel deviceProfileModel = null;
        Preconditions.checkNotEmpty(deviceId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<DeviceProfileModel> query = realm.where(DeviceProfileModel.class);
            query.equalTo("deviceId", deviceId);
            DeviceProfileModel storedProfile = query.findFirst();
            if (storedProfile != null) {
                deviceProfileModel = realm.copyFromRealm(storedProfile);
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }
        return deviceProfileModel;
    }

    /**
     * Get zone by ID
     **/
    public EngagementZoneModel getEZoneModelById(String eId) {
        // No emptiness check on eId, unlike getEngagementZoneByid, which otherwise performs the
        // same lookup and copy.
        EngagementZoneModel eZoneModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
            query.equalTo("e_id", eId);
            EngagementZoneModel model = query.findFirst();
            if (model != null) {
                eZoneModel = realm.copyFromRealm(model);
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }
        return eZoneModel;
    }

    /**
     * Get subscription status for store by ID
     **/
    public Boolean getCurrentSubscriptionStateForStoreId(String stId) {
        // Starts at false and is overwritten with the store's subscribed value only when st_id
        // matches; an empty id skips the query entirely.
        Boolean state = false;
        if (!TextUtils.isEmpty(stId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("st_id", stId);
                StoreDataModel storeData = query.findFirst();

                if (storeData != null) {
                    state = storeData.getSubscribed();
                }
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
                InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
                LogHelper.d("RealmException", ex.getMessage());
            }
        }

        return state;
    }

    /**
     * Get Device Name by device ID
     **/
    public String getDeviceNameById(String deviceId) {
        // The device name comes from the build-prop capability; the empty string is returned when
        // no profile matches, when the profile has no build-prop child, or after a caught failure.
        Preconditions.checkNotEmpty(deviceId);
        String deviceName = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<DeviceProfileModel> query = realm.where(DeviceProfileModel.class);
            query.equalTo("deviceId", deviceId);
            DeviceProfileModel model = query.findFirst();
            if (model != null) {
                if (model.getBuildPropCapabilities() != null)
                    deviceName = model.getBuildPropCapabilities().getDevice();
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return deviceName;
    }

    /*<---------------------------------Get By id methods ----------------------------------- */

    public EngagementZoneModel getEngagementZoneByid(String engagementZoneId) {
        Preconditions.checkNotEmpty(engagementZoneId);
        EngagementZoneModel engagementZoneModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> engagementZoneModelRealmQuery = realm.where(EngagementZoneModel.class);
            engagementZoneModelRealmQuery.equalTo("e_id", engagementZoneId);
            EngagementZoneModel eZoneModel = engagementZoneModelRealmQuery.findFirst();
            if (eZoneModel != null)
                engagementZoneModel = realm.copyFromRealm(eZoneModel);
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return engagementZoneModel;
    }


    // Reads the name straight from the live object while the Realm is open, so no copy is made;
    // the empty string when no zone matches.
    public String getEngagementZoneNameById(String engagementZoneId) {
        String engagementZoneName = "";
        Preconditions.checkNotEmpty(engagementZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> engagementZoneModelRealmQuery = realm.where(EngagementZoneModel.class);
            engagementZoneModelRealmQuery.equalTo("e_id", engagementZoneId);
            EngagementZoneModel eZoneModel = engagementZoneModelRealmQuery.findFirst();
            if (eZoneModel != null) {
                engagementZoneName = eZoneModel.getengagementZoneName();
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return engagementZoneName;
    }

    // Returns a detached copy or null; both a missing zone and a caught failure end in null.
    public GeoZoneModel getGeoZoneById(String geoZoneId) {
        Preconditions.checkNotEmpty(geoZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.equalTo("g_id", geoZoneId);
            GeoZoneModel eZoneModel = geoZoneModelRealmQuery.findFirst();
            if (eZoneModel != null) {
                return realm.copyFromRealm(eZoneModel);
            }
            eZoneModel = null;
            return eZoneModel;
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return null;
    }

    // Same lookup as getGeoZoneById but without the emptiness precondition on geoZoneId.
    public GeoZoneModel getGeoZoneModelById(String geoZoneId) {
        GeoZoneModel geoZoneModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.equalTo("g_id", geoZoneId);
            GeoZoneModel gZoneModel = geoZoneModelRealmQuery.findFirst();
            if (gZoneModel != null)
                geoZoneModel = realm.copyFromRealm(gZoneModel);
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return geoZoneModel;
    }

    // Name of the geo zone with this g_id, read while the Realm is open; the empty string when
    // absent or after a caught failure.
    public String getGeoZoneNameById(String geoZoneId) {
        String geoZoneName = "";
        Preconditions.checkNotEmpty(geoZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.equalTo("g_id", geoZoneId);
            GeoZoneModel gZoneModel = geoZoneModelRealmQuery.findFirst();
            if (gZoneModel != null) {
                geoZoneName = gZoneModel.getName();
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return geoZoneName;
    }

    public GeoZonePersistentModel getGeoZonePersistentModelById(String geoZoneId) {
        GeoZonePersistentModel geoZonePersistentModel = null;
        // An empty or null id returns null without opening a Realm; otherwise a detached copy of
        // the persistent record, which holds the mute start timestamp the geo-zone mute helpers
        // write.
        if (!TextUtils.isEmpty(geoZoneId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<GeoZonePersistentModel> persistentModelRealmQuery = realm.where(GeoZonePersistentModel.class);
                persistentModelRealmQuery.equalTo("g_id", geoZoneId);

                GeoZonePersistentModel pZModel = persistentModelRealmQuery.findFirst();
                if (pZModel != null) {
                    geoZonePersistentModel = realm.copyFromRealm(pZModel);
                }

            } catch (UnsatisfiedLinkError | RealmFileException |
                    RealmError | RealmMigrationNeededException e) {
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
        }
        return geoZonePersistentModel;
    }

    /* Zones within the given distance of the current location; all zones when no location is known */
    public ArrayList<GeoZoneModel> getGeoZonesByProximity(int proximity) {
        Preconditions.checkNotNull(proximity);
        // proximity is a distance in meters, compared with the distance Location.distanceBetween
        // computes; inactive zones are included, since is_active is not checked here.
        Preconditions.checkNotNegative(proximity);
        ArrayList<GeoZoneModel> plotZones = new ArrayList<>();
        try (Realm realmInstance = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmResults<GeoZoneModel> geoZoneList = realmInstance.where(GeoZoneModel.class).findAll();
            if (InventaSdk.getLocationData() != null) {

                Double currentLat = InventaSdk.getLocationData().getLatitude();
                Double currentLong = InventaSdk.getLocationData().getLongitude();
                for (GeoZoneModel model : geoZoneList) {
                    // A zone's location is a "latitude,longitude" string. Example: "10.0,20.0"
                    // splits into 10.0 and 20.0. A value without a comma or with non-numeric parts
                    // throws an exception that the catch below does not cover.
                    String minLat = model.getLocation();
                    String[] plotLocation = minLat.split(",");
                    Double latitude = Double.valueOf(plotLocation[0]);
                    Double longitude = Double.valueOf(plotLocation[1]);

                    float[] result = new float[3];
                    // distanceBetween writes the distance in meters into result[0] and bearings
                    // into result[1] and result[2]; a zone exactly proximity meters away is
                    // included, since the test is <=.
                    Location.distanceBetween(latitude, longitude, currentLat, currentLong, result);
                    if (result[0] <= proximity) {
                        plotZones.add(realmInstance.copyFromRealm(model));
                    }
                }
            } else {
                plotZones.addAll(realmInstance.copyFromRealm(geoZoneList));
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return plotZones;
    }

    // Live lookup by locationDataId inside the caller's Realm; updateLocationData writes into the
    // result directly.
    public LocationData getLocationDataById(Realm realm, String locationDataId) {
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(locationDataId);
        RealmQuery<LocationData> realmQuery = realm.where(LocationData.class);
        realmQuery.equalTo("locationDataId", locationDataId);
        return realmQuery.findFirst();
    }

    // Detached copy for callers outside a Realm; null on no match or a caught failure.
    public LocationData getLocationDataById(String locationDataId) {
        Preconditions.checkNotEmpty(locationDataId);
        LocationData locationData = null;
        try (Realm realmInstance = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<LocationData> realmQuery = realmInstance.where(LocationData.class);
            realmQuery.equalTo("locationDataId", locationDataId);
            LocationData found = realmQuery.findFirst();
            if (found != null) {
                locationData = realmInstance.copyFromRealm(found);
            }

        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return locationData;
    }

    public List<NotificationModel> getNotificationByNotificationId(String notificationId) {
        // Returns null, not an empty list, for an empty id or after a caught failure; otherwise
        // detached copies of all notifications sharing this nt_id, possibly none.
        List<NotificationModel> notificationModelList = null;
        if (!TextUtils.isEmpty(notificationId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<NotificationModel> realmQuery = realm.where(NotificationModel.class);
                realmQuery.equalTo("nt_id", notificationId);
                notificationModelList = realm.copyFromRealm(realmQuery.findAll());

            } catch (UnsatisfiedLinkError | RealmFileException |
                    RealmError | RealmMigrationNeededException e) {
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
        }
        return notificationModelList;
    }

    /*<---------------------------------Get By id methods ----------------------------------- */

    public String getPreferedBrandsByProfileId(String profileId) {
        // Scans the profile's attributes for the first key equal to "preferred-brands" ignoring
        // case and returns its value; the empty string when the profile, the list or the key is
        // absent.
        Preconditions.checkNotEmpty(profileId);
        String preferedBrands = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.equalTo("p_id", profileId);
            ProfileDataModel profileDataModel = realmQuery.findFirst();
            if (profileDataModel != null) {
                RealmList<ProfileAttributes> profileAttributes = profileDataModel.getProfileAttributes();
                if (profileAttributes != null) {
                    for (ProfileAttributes attribute : profileAttributes) {
                        if (attribute.getKey().equalsIgnoreCase("preferred-brands")) {
                            preferedBrands = attribute.getValue();
                            break;
                        }
                    }
                }
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return preferedBrands;
    }

    // Live lookup by p_id for callers already inside a Realm, such as the update paths that write
    // into the result.
    public ProfileDataModel getProfileDataById(Realm realm, String profileId) {
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(profileId);
        RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
        realmQuery.equalTo("p_id", profileId);
        return realmQuery.findFirst();
    }

    // Detached copy by p_id; null on no match or a caught failure. getSelfLoyaltyLabel and
    // isStoreWifiExisting use this form.
    public ProfileDataModel getProfileDataById(String profileId) {
        Preconditions.checkNotEmpty(profileId);
        ProfileDataModel profileDataModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.equalTo("p_id", profileId);
            ProfileDataModel profileDataKey = realmQuery.findFirst();
            if (profileDataKey != null) {
                profileDataModel = realm.copyFromRealm(profileDataKey);
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return profileDataModel;
    }

    public String getProfileNotificationToken(String profileId) {
        Preconditions.checkNotEmpty(profileId);
        String notificationToken = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.equalTo("p_id", profileId);
            ProfileDataModel profileDataModel = realmQuery.findFirst();
            if (profileDataModel != null) {
                // Attributes are searched only when the profile also has a base profile. There is
                // no break, so with several notification_token entries the last one wins: values
                // "a" then "b" return "b".
                if (profileDataModel.getBaseProfile() != null) {
                    for (ProfileAttributes attribute : profileDataModel.getProfileAttributes()) {
                        if (attribute.getKey().equalsIgnoreCase("notification_token")) {
                            notificationToken = attribute.getValue();
                        }
                    }
                }
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return notificationToken;
    }

    public String getProfileUsernameById(String profileId) {
        // Three outcomes: "User" for an empty id, a caught failure or a profile without a usable
        // name; "USER_DOES_NOT_EXIST" when no profile has this p_id; otherwise the last non-empty
        // "name" attribute. Example: names "Ann" then "" give "Ann", since the empty value is
        // skipped.
        String username = "User";
        if (!TextUtils.isEmpty(profileId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
                realmQuery.equalTo("p_id", profileId);
                ProfileDataModel profileDataModel = realmQuery.findFirst();
                if (null != profileDataModel) {
                    if (profileDataModel.getBaseProfile() != null) {
                        for (ProfileAttributes attribute : profileDataModel.getProfileAttributes()) {
                            if (attribute.getKey().equalsIgnoreCase("name")) {
                                if (!TextUtils.isEmpty(attribute.getValue())) {
                                    username = attribute.getValue();
                                }
                            }
                        }
                    }
                } else {
                    username = "USER_DOES_NOT_EXIST";
                }
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException",e.getMessage());
            }
        }
        LogHelper.d(LOG_TAG,"  getProfileUsernameById for profileid : "+profileId+" name = "+username);
        return username;
    }

    public String getProfileUuidByMac(String macId) {
        Preconditions.checkNotEmpty(macId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // Scans all stored profiles in result order and returns the uid of the first one
            // holding any of four attribute keys whose value equals macId exactly, case included;
            // the empty string when none matches.
            RealmResults<ProfileDataModel> profileDataModels = realm.where(ProfileDataModel.class).findAll();

            for (ProfileDataModel profileDataModel : profileDataModels) {
                if (profileDataModel != null) {
                    if (null != profileDataModel.getProfileAttributes()) {
                        for (ProfileAttributes attribute : profileDataModel.getProfileAttributes()) {
                            // A null key or value raises a NullPointerException that is swallowed,
                            // so that attribute is skipped and the scan goes on.
                            try {
                                if (attribute.getKey().equals("store_manager_wifi_mac_1")) {
                                    if (attribute.getValue().equals(macId)) {
                                        String profileId = profileDataModel.getUid();
                                        realm.close();
                                        return profileId;
                                    }
                                } else if (attribute.getKey().equals("store_manager_wifi_mac_2")) {
                                    if (attribute.getValue().equals(macId)) {
                                        String profileId = profileDataModel.getUid();
                                        realm.close();
                                        return profileId;
                                    }
                                } else if (attribute.getKey().equals("store_wifi")) {
                                    if (attribute.getValue().equals(macId)) {
                                        String profileId = profileDataModel.getUid();
                                        realm.close();
                                        return profileId;
                                    }
                                } else if (attribute.getKey().equals("store_manager_bluetooth_mac")) {
                                    if (attribute.getValue().equals(macId)) {
                                        String profileId = profileDataModel.getUid();
                                        realm.close();
                                        return profileId;
                                    }
                                }
                            } catch (NullPointerException ee) {
                            }
                        }
                    }
                }
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return "";
    }

    public DeviceProfileModel getSelfDeviceProfile() {

        // The lookup uses the current user's id, the key saveSelfDeviceProfileModel writes under,
        // and returns a detached copy or null.
        String localProfileUid = ProfileHelper.getUserId();
        Preconditions.checkNotEmpty(localProfileUid);
        DeviceProfileModel deviceProfileModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<DeviceProfileModel> realmQuery = realm.where(DeviceProfileModel.class);
            realmQuery.equalTo("deviceId", localProfileUid);
            DeviceProfileModel dp = realmQuery.findFirst();
            if (dp != null) {
                deviceProfileModel = realm.copyFromRealm(dp);
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return deviceProfileModel;
    }

    public String getSelfLoyaltyLabel() {

        String localProfileUid = ProfileHelper.getUserId();

        // Goes through the detached profile lookup; the empty string when no profile exists for
        // the current user.
        ProfileDataModel profileData = getProfileDataById(localProfileUid);
        if(profileData!=null) {
          return profileData.getLoyaltyLabel();
        } else {
            return "";
        }
    }

    /**
     * This method retrieves the stores whose e_id matches the given id.
     * */
    public List<StoreDataModel> getStoreDataModelByEId(String employeeId) {
        Preconditions.checkNotEmpty(employeeId);

        List<StoreDataModel> storeDataModels = new ArrayList<StoreDataModel>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            // Matches the argument against e_id and returns detached copies, possibly none.
            realmQuery.equalTo("e_id", employeeId);
            storeDataModels = realm.copyFromRealm(realmQuery.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return storeDataModels;
    }


    /**
     * This method retrieves a storeDataModel from Realm.
     **/
    public StoreDataModel getStoreDataModelById(String profileId) {
        // No emptiness check on the id; matches st_id and returns a detached copy, or null on no
        // match or a caught failure.
        StoreDataModel toRet = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.equalTo("st_id", profileId);
            StoreDataModel dp = realmQuery.findFirst();
            if (dp != null) {
                toRet = realm.copyFromRealm(dp);
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return toRet;
    }

	/**
	 * Get Storemanager detail for instore self profile confirm.
	 */
	public StoreDataModel getStoreDataModelByProfileId(String selfProfileID) {
		if (!TextUtils.isEmpty(selfProfileID)) {
			List<StoreDataModel> storeDataModels = new ArrayList<>();

			// Load all stores and look for the given profile among their staff
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				// Stores are copied out so the staff scan below can run after the Realm has
				// closed.
				storeDataModels = realm.copyFromRealm(realmQuery.findAll());
			} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
				InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
				LogHelper.d("RealmException", e.getMessage());
			}

			LogHelper.d(LOG_TAG, " findStoreIdForInstoreProfileDiscovered :  profileID = " + selfProfileID);
			// The staff comparison ignores case and the first store listing the profile is
			// returned. Example: staff "AB12" matches selfProfileID "ab12". An empty id, no match
			// or a caught failure all end in null.
			for (StoreDataModel storeDataModel : storeDataModels) {
				for (String storeProfileId : storeDataModel.getStaff()) {
					if (selfProfileID.equalsIgnoreCase(storeProfileId)) {
						LogHelper.d(LOG_TAG, "  Found store manager   " + storeDataModel.getSt_id());
						return storeDataModel;
					}
				}
			}
		}

		LogHelper.d(LOG_TAG, "  NOT found store manager for  " + selfProfileID);
		return null;
	}

	/**
	 * Get all the stores falling at the specific ezone
	 */
	public List<StoreDataModel> getStoreDataModelListByEId(String eId) {
		List<StoreDataModel> storeDataModelList = new ArrayList<>();
		// An empty eId returns an empty list without opening a Realm; otherwise detached copies of
		// the stores with this e_id.
		if (!TextUtils.isEmpty(eId)) {
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				realmQuery.equalTo("e_id", eId);
				storeDataModelList = realm.copyFromRealm(realmQuery.findAll());
			} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
				InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
				LogHelper.d("RealmException", e.getMessage());
			}

		}
		return storeDataModelList;
	}

	/**
	 * Get list of StoreDataModel by gId
	 */
	public List<StoreDataModel> getStoreDataModelListByGId(String groupID) {
		List<StoreDataModel> storeDataModelList = new ArrayList<>();
		if (!TextUtils.isEmpty(groupID)) {
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				// Same as getStoreDataModelListByEId but matched on g_id.
				realmQuery.equalTo("g_id", groupID);
				storeDataModelList = realm.copyFromRealm(realmQuery.findAll());
			} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
				InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
				LogHelper.d("RealmException", e.getMessage());
			}
		}
		return storeDataModelList;
	}

	/**
	 * Return list of storedatamodels
	 */
	public List<StoreDataModel> getStoreDataModelsById(String storeId) {
		List<StoreDataModel> storeDataModels = new ArrayList<>();
		Preconditions.checkNotEmpty(storeId);

		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
			// All stores whose st_id matches, as detached copies; empty on no match or a caught
			// failure.
			realmQuery.equalTo("st_id", storeId);
			// Detach the results so they stay usable after the Realm is closed
			storeDataModels = realm.copyFromRealm(realmQuery.findAll());
		} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
			InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
			LogHelper.d("RealmException", e.getMessage());
		}
		return storeDataModels;
	}


	/**
	 * Gets the staff ids of all stores in the given ezone
	 */
	public Set<String> getStoreManagerUuidsForEzone(String eId) {
		Set<String> staffIds = new HashSet<>();
		List<StoreDataModel> storeDataModelList;
		if (!TextUtils.isEmpty(eId)) {
			// Goes through the SDK's shared helper from InventaSdk.getRealmDataHelper() rather
			// than this instance. The set removes duplicates, so a staff id listed in two stores
			// of the zone appears once; matching is exact, so ids differing only in case stay
			// separate.
			RealmDataHelper realmDataHelper = InventaSdk.getRealmDataHelper();
			storeDataModelList = realmDataHelper.getStoreDataModelListByEId(eId);
			for (StoreDataModel storeDataModel : storeDataModelList) {
				for (String staffId : storeDataModel.getStaff()) {
					staffIds.add(staffId);
				}
			}
		}
		LogHelper.d(LOG_TAG, "  NOT found store manager for  " + staffIds.toString());
		return staffIds;
	}

	/**
	 * Retrieve store name by storeId.
	 */
	public String getStoreNameById(String storeId) {
		String storeName = "";
		if (!TextUtils.isEmpty(storeId)) {
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				StoreDataModel storeDataModel;
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				realmQuery.equalTo("st_id", storeId);
				storeDataModel = realmQuery.findFirst();
				if (storeDataModel != null) {
					// No break: with several name attributes the last match wins, whereas
					// getStoreNameByStoreId stops at the first. Example: names "A" then "B" give
					// "B" here and "A" there.
					for (StoreProfileAttributes profileAttributes : storeDataModel.getAttributes()) {
						if (profileAttributes.getKey().equalsIgnoreCase("name")) {
							storeName = profileAttributes.getValue();
						}
					}
				}
			} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
				InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
				LogHelper.d("RealmException", e.getMessage());
			}
		}
		return storeName;
	}

	/**
	 * Retrieve store name by storeId.
	 */
	public String getStoreNameByStoreId(String storeId) {
		Preconditions.checkNotEmpty(storeId);
		String storeName = "";
		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
			realmQuery.equalTo("st_id", storeId);
			StoreDataModel storeDataModel = realmQuery.findFirst();
			if (storeDataModel != null) {
				// Copies the store out before scanning; the first attribute whose key is "name" in
				// any letter case gives the result.
				storeDataModel = realm.copyFromRealm(storeDataModel);
				if (storeDataModel == null) return storeName;
				for (StoreProfileAttributes profileAttributes : storeDataModel.getAttributes()) {
					if (profileAttributes.getKey().equalsIgnoreCase("name")) {
						storeName = profileAttributes.getValue();
						break;
					}
				}
			}
		} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
			InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
			LogHelper.d("RealmException", e.getMessage());
		}
		return storeName;
	}

	/**
	 * Get threshold for matching a profile being detected as self
	 */
	public int getStoreWifiThreshold(String profileId) {
		Preconditions.checkNotEmpty(profileId);
		// Starts from the text form of Integer.MIN_VALUE, so when no threshold is found the parse
		// below still yields Integer.MIN_VALUE.
		String wifiSSIThreshold = String.valueOf(Integer.MIN_VALUE);
		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			ProfileDataModel profileDataModel;
			// For the current user the in-memory self profile from InventaSdk is used instead of
			// the database record.
			if (profileId.equals(ProfileHelper.getUserId())) {
				profileDataModel = InventaSdk.getSelfProfileModel();
			} else {
				RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
				realmQuery.equalTo("p_id", profileId);
				profileDataModel = realmQuery.findFirst();
			}
			// Attributes are read only when a base profile exists, and the last ssi_threshold
			// entry wins. Example: value "-70" returns -70, while "abc" prints a stack trace and
			// returns Integer.MIN_VALUE.
			if (profileDataModel != null && profileDataModel.getBaseProfile() != null) {
				for (ProfileAttributes profileAttributes : profileDataModel.getProfileAttributes()) {
					if (profileAttributes.getKey().equalsIgnoreCase("ssi_threshold")) {
						wifiSSIThreshold = profileAttributes.getValue();
					}
				}
			}

		} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
			InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
			LogHelper.d("RealmException", e.getMessage());
		}
		try {
			return Integer.valueOf(wifiSSIThreshold);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Get list of SubscriptionModels stored in Realm DB.
	 *
	 * @return list of SubscriptionModel
	 */
	public List<SubscriptionModel> getSubscriptionModels() {
		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			// Detached copies of all subscriptions; a new empty list after a caught failure.
			return realm.copyFromRealm(realm.where(SubscriptionModel.class).findAll());
		} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
			InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
			LogHelper.d("RealmException", e.getMessage());
		}
		return new ArrayList<>();
	}

	public EZonePersistentModel geteZonePersistentModelById(String eId) {
		EZonePersistentModel eZonePersistentModel = null;
		// An empty id returns null. There is no catch here, so a Realm failure reaches the caller
		// instead of deleting files.
		if (!TextUtils.isEmpty(eId)) {
			// Get a Realm instance for this thread
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				RealmQuery<EZonePersistentModel> realmQuery = realm.where(EZonePersistentModel.class);
				realmQuery.equalTo("e_id", eId);
				EZonePersistentModel eZonePersistentModelQuery = realmQuery.findFirst();
				if (eZonePersistentModelQuery != null) {
					eZonePersistentModel = realm.copyFromRealm(eZonePersistentModelQuery);
				}
			}
		}
		return eZonePersistentModel;
	}

    public boolean isConsumerRoleProfile(final String profileId){
        final List<String> roles = new ArrayList<>();
        boolean isConsumer = false;
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // The role lookup runs inside executeTransaction and collects names into the outer
            // final list, since the anonymous Transaction cannot assign locals. The result is true
            // only for an exact, case-sensitive "Consumer" role name; an unknown profile gives
            // false.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ProfileDataModel> queryForProfile = realm.where(ProfileDataModel.class);
                    queryForProfile.equalTo("p_id",profileId);
                    ProfileDataModel profileDataModel = queryForProfile.findFirst();
                    if (profileDataModel != null) {
                        profileDataModel = realm.copyFromRealm(profileDataModel);
                        if (profileDataModel!=null && profileDataModel.getRoles() != null){
                            for (Role role: profileDataModel.getRoles()) {
                                roles.add(role.getName());
                            }
                        }
                    }
                }
            });
            isConsumer = roles.contains("Consumer");
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return isConsumer;
    }

    public boolean isLocationDataPresent(String locationDataId) {
        // True when a LocationData with this locationDataId exists; the null test happens after
        // the Realm closes, so only the reference is compared, not its fields.
        Preconditions.checkNotEmpty(locationDataId);

        LocationData locationDataModel = null;
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<LocationData> queryForLm = realm.where(LocationData.class);
            queryForLm.equalTo("locationDataId", locationDataId);
            locationDataModel = queryForLm.findFirst();
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return locationDataModel != null;
    }

    public boolean isProfileDataModelPresent(String profileId) {
        // Unlike isProfileDataPresent, no emptiness precondition is applied to profileId.
        ProfileDataModel queryProfileData = null;
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ProfileDataModel> queryForProfile = realm.where(ProfileDataModel.class);
            queryForProfile.equalTo("p_id",profileId);
            queryProfileData = queryForProfile.findFirst();
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return queryProfileData != null;
    }

    public boolean isStoreManagerRoleProfile(final String profileId){
        final List<String> roles = new ArrayList<>();
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ProfileDataModel> queryForProfile = realm.where(ProfileDataModel.class);
                    queryForProfile.equalTo("p_id",profileId);
                    ProfileDataModel profileDataModel = queryForProfile.findFirst();
                    if (profileDataModel != null) {
                        profileDataModel = realm.copyFromRealm(profileDataModel);
                        if (profileDataModel!=null && profileDataModel.getRoles() != null){
                            for (Role role: profileDataModel.getRoles()) {
                                roles.add(role.getName());
                            }
                        }
                    }
                }
            });
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        // Same role collection as isConsumerRoleProfile; true only when a role is named exactly
        // "Store Manager".
        return roles.contains("Store Manager");
    }



    public boolean isStoreSubscribed(String storeId) {
        boolean isStoreSubscribed = false;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // Reads the subscribed flag from a detached store copy found by st_id; false when no
            // store matches or a caught failure occurs.
            if (getStoreDataModelById(storeId) != null) {
                isStoreSubscribed = getStoreDataModelById(storeId).getSubscribed();
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return isStoreSubscribed;
    }

    public boolean isStoreWifiExisting(String storeId) {
        Preconditions.checkNotEmpty(storeId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // The id is looked up as a ProfileDataModel p_id. The first store_wifi attribute
            // decides the answer, true when its value is non-empty; a null key or value is skipped
            // through the swallowed NullPointerException, and false is returned when no such
            // attribute exists.
            ProfileDataModel profileDataModel = getProfileDataById(storeId);
            if (profileDataModel != null && profileDataModel.getProfileAttributes() != null) {
                for (ProfileAttributes profileAttributes : profileDataModel.getProfileAttributes()) {
                    try {
                        if (profileAttributes.getKey().equals("store_wifi")) {
                            boolean eset = profileAttributes.getValue().isEmpty();
                            realm.close();
                            return !eset;
                        }
                    } catch (NullPointerException ignore) {
                    }
                }
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return false;
    }



    public void saveLocationDataModel(String profileId, LocationData locationDataModel) {
        // isLocationDataPresent checks profileId while the save and update paths key the record by
        // locationDataModel's uid, so the two agree only when profileId equals that uid.
        if (isLocationDataPresent(profileId)){
            updateLocationData(locationDataModel);
        }else{
            saveLocationData(locationDataModel);
        }
    }

    public void saveProfileDataModel(String profileId, ProfileDataModel profileDataModel) {
        // Same routing for profiles: presence is tested with profileId, but the create and update
        // paths use profileDataModel's uid, which must be the same value.
        if (isProfileDataPresent(profileId)){
            updateProfileData(profileDataModel);
        }else{
            saveProfileData(profileDataModel);
        }
    }

    public void saveSelfDeviceProfileModel(DeviceProfileModel deviceProfile) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            // The transaction opened here is what allows saveDeviceProfile and updateDeviceProfile
            // to call createObject and copyToRealm.
            realm.executeTransaction(r -> saveCurrentUserDeviceProfile(deviceProfile, r));
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
    }

    public void saveStoreDataModel(String profileId, String storeId, StoreDataModel storeDataModel, RealmList<StoreProfileAttributes> storeProfileAttributesModelList) {
        // Only a store whose st_id is not yet stored is written, with profileId becoming the new
        // record's e_id; an existing store is left as it is by this entry point.
        if (!isStoreDataPresent(storeId)){
            saveStoreData(storeId, profileId, storeDataModel, storeProfileAttributesModelList);
        }
    }

    public void startMuteTime(String notif_key){
        // Dispatches on the notification's zone level, compared ignoring case: "gzone" mutes the
        // geo zone, "store" goes to startMuteTimeForEZone, which branches again on action type,
        // and the two broadcast levels only log a dismissal without writing a mute timestamp. Any
        // other level does nothing.
        NotificationModel notificationModel = getNotificationModelByNotificationKey(notif_key);
        if (notificationModel != null) {
            LogHelper.d(LOG_TAG, "startMuteTime  notif_key = " + notif_key + " notificationModel.getNt_id() = " + notificationModel.getNt_id());
            String notification_zone_level = notificationModel.getNotification_zone_level();
            if (notification_zone_level.equalsIgnoreCase("gzone")){
                startMuteTimeForGeoZone(notificationModel);
            } else if (notification_zone_level.equalsIgnoreCase("store")){
                startMuteTimeForEZone(notificationModel);
            } else if (notification_zone_level.equalsIgnoreCase("ZONE_LEVEL_GZONE_BROADCAST")){
                EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_BROADCAST_GZONE_DISMISSED), notificationModel.getNt_id(),
                        "Event Dismissed", notificationModel.getG_id(), notificationModel.getNotif_key(), notificationModel.getG_id(),
                        notificationModel.getE_id(), "", "");
            } else if (notification_zone_level.equalsIgnoreCase("ZONE_LEVEL_EZONE_BROADCAST")){
                EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_BROADCAST_EZONE_DISMISSED), notificationModel.getNt_id(),
                        "Event Dismissed", notificationModel.getG_id(), notificationModel.getNotif_key(),notificationModel.getG_id(),
                        notificationModel.getE_id(), "", "");

            }
        } else{
            // With no stored notification for the key, only a generic NOTIF_DISMISSED event
            // carrying the key is logged.
            LogHelper.d(LOG_TAG, "startMute : notif model = null ");
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_DISMISSED), "", "Event Dismissed", "",
                    notif_key, "", "");
        }
    }



    public void storeOrUpdateNotificationModel(NotificationModel notificationModel) {
        if (notificationModel != null) {
            LogHelper.d(LOG_TAG, "***** Before storing " + notificationModel.getNotif_key());
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
                // copyToRealmOrUpdate replaces a stored notification with the same primary key or
                // inserts a new one, inside its own transaction.
                realm.executeTransaction(r -> r.copyToRealmOrUpdate(notificationModel));
            }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
            // The read-back by notif_key only feeds the debug log confirming the write.
            NotificationModel storedNotificationModel = getNotificationModelByNotificationKey(notificationModel.getNotif_key());
            if (storedNotificationModel != null) {
                LogHelper.d(LOG_TAG,"**** After storing "+storedNotificationModel.getNotif_key());
            }
        }
    }
}
