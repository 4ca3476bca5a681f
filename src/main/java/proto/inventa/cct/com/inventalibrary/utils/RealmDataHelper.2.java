package proto.inventa.cct.com.inventalibrary.utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiCapabilityModel;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.Role;
import proto.inventa.cct.com.inventalibrary.models.Store;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;

public class RealmDataHelper {

    private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();


    /**
     * @param locationdata location data to be saved in DB.
     */
    private void saveLocationData(final LocationData locationdata) {
        Preconditions.checkNotNull(locationdata);
        Preconditions.checkNotEmpty(locationdata.getUid());
        // Realm.getInstance runs inside try-with-resources, so the instance is closed on every
        // exit, including after a caught error.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            // The uid is the primary key here. createObject throws if a LocationData with this uid
            // is already stored, so this method only creates and never updates.
            LocationData realmLocation = realm.createObject(LocationData.class, locationdata.getUid());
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
                RealmError | RealmMigrationNeededException error1) {
            // Any of these native, file or migration errors goes to InventaSdk.deleteRealmFiles
            // along with its class name and message. This handling does more than skip the single
            // record.
            InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
            LogHelper.d("RealmException", error1.getMessage());
        }
    }

    /**
     * Copies the model's attribute references into a new unmanaged list. A null attribute list
     * from the model makes addAll throw.
     */
    private RealmList<ProfileAttributes> saveProfileAttributes(final ProfileDataModel model) {
        RealmList<ProfileAttributes> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(model.getProfileAttributes());
        return profileAttributeList;
    }

    /**
     * The stored attributes are deleted before the new list is built. deleteAllFromRealm needs an
     * open write transaction, so callers must already be inside one.
     */
    private RealmList<ProfileAttributes> saveProfileAttributesModel(ProfileDataModel profileModel) {
        ProfileDataModel model = getProfileDataById(profileModel.getUid());
        if (model != null) {
            model.getProfileAttributes().deleteAllFromRealm();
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
            // createObject with the uid as primary key throws if this profile is already stored.
            // Updating a profile needs another path.
            ProfileDataModel realmProfile = realm.createObject(ProfileDataModel.class, profileModel.getUid());
            realmProfile.setBaseProfile(saveBaseProfileModel(realm, profileModel));
            realmProfile.setProfileAttributes(saveProfileAttributes(profileModel));
            realmProfile.setRoles(saveRole(profileModel));
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error1) {
            InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
            LogHelper.d("RealmException", error1.getMessage());
        }

    }

    private RealmList<Role> saveRole(final ProfileDataModel profileModel) {
        RealmList<Role> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(profileModel.getRoles());
        return profileAttributeList;
    }

    private Store saveStore(Realm realm, StoreDataModel storeModel) {
        String uuid = storeModel.getStore().getUuid();
        return realm.createObject(Store.class, uuid);
    }

    private RealmList<StoreProfileAttributes> saveStoreAttributes(final StoreDataModel storeModel) {
        RealmList<StoreProfileAttributes> profileAttributeList = new RealmList<>();
        profileAttributeList.addAll(storeModel.getAttributes());
        return profileAttributeList;
    }

    /**
     * Like saveProfileAttributesModel, this deletes the stored store's attributes first and must
     * run inside a write transaction.
     */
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
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.equalTo("st_id", stId);
            StoreDataModel realmStoreModel = realmQuery.findFirst();
            // An existing store is found by st_id and has only its attributes replaced. Its other
            // fields stay as stored.
            if (realmStoreModel != null) {
                RealmList<StoreProfileAttributes> attList = new RealmList<>();
                // setAttributes is called only inside the loop. With an empty attributes list the
                // stored attributes are left unchanged, not cleared. A null list throws before the
                // transaction commits.
                for (int i= 0; i < attributes.size(); i++) {
                    attList.add(attributes.get(i));
                    realmStoreModel.setAttributes(attList);
                }
                realm.copyToRealmOrUpdate(realmStoreModel);
            } else {
                // A new store starts from the "default", "default" constructor, and only e_id,
                // st_id and attributes are set here. copyToRealm then stores an unmanaged copy.
                StoreDataModel model = new StoreDataModel("default", "default");
                model.setE_id(eId);
                model.setSt_id(stId);
                RealmList<StoreProfileAttributes> attList = new RealmList<>();
                for (int i= 0; i < attributes.size(); i++) {
                    attList.add(attributes.get(i));
                    model.setAttributes(attList);
                }

                realm.copyToRealm(model);
            }
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error1) {
            InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
            LogHelper.d("RealmException", error1.getMessage());
        }
    }

    private Store saveStoreModel(Realm realm, StoreDataModel storeModel) {
        // isStorePresent decides between update and create. Calling saveStore for a uuid that
        // already exists would hit the primary-key check in createObject.
        if (isStorePresent(storeModel.getStore().getUuid())) {
            return updateStore(realm, storeModel);
        } else {
            return saveStore(realm, storeModel);
        }
    }

    private WifiCapabilityModel saveWifiCapabilityModel(Realm realm, WifiCapabilityModel wifiModel) {
        // copyToRealm needs the caller's open transaction. The returned managed copy is what is
        // stored, not wifiModel itself.
        return realm.copyToRealm(wifiModel);
    }

    /**
     * @param notificationModels updates the mute time start for ezone
     */
    private void startMuteTimeForEZone(NotificationModel notificationModels) {
        String eZoneId = notificationModels.getE_id();
        // Only the first action type decides the branch. An empty action list throws here, before
        // any logging. The element must be a NotificationActionType or the cast fails.
        String zoneType = ((NotificationActionType) notificationModels.getNotification_action_type().get(0)).getName();
        // The match is case-insensitive. "In Store" mutes the StoreDataModel found by st_id, and
        // every other name mutes the EZonePersistentModel found by e_id.
        if (zoneType.equalsIgnoreCase("In Store")) {
            LogHelper.d(LOG_TAG, "startMuteTimeForEZone eid = " + eZoneId);
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                String storeId = notificationModels.getSt_id();
                RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
                realmQuery.equalTo("st_id", storeId);
                // The query runs outside the transaction. The found object is managed, so changing
                // it inside executeTransaction is still allowed.
                StoreDataModel realmEZone = realmQuery.findFirst();
                realm.executeTransaction(transactionRealm -> {
                    if (realmEZone != null) {
                        // The mute start is wall-clock milliseconds from the moment of dismissal.
                        realmEZone.setMute_start_timestamp(System.currentTimeMillis());
                        transactionRealm.insertOrUpdate(realmEZone);
                    }
                });

                // Both events are logged even when no stored record matched and nothing was muted.
                EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.INSTORE_MUTE_STARTED),
                        "", "INSTORE_MUTE_STARTED : storeid " + storeId, storeId, notificationModels.getNotif_key(), "", eZoneId);
                EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISMISSED),
                        notificationModels.getNt_id(), "Event Dismissed", notificationModels.getE_id(), notificationModels.getNotif_key(), "", eZoneId);
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error1) {
                InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
                LogHelper.d("RealmException", error1.getMessage());
            }
        } else {
            LogHelper.d(LOG_TAG, "startMuteTimeForEZone eid = " + eZoneId);
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<EZonePersistentModel> realmQuery = realm.where(EZonePersistentModel.class);
                realmQuery.equalTo("e_id", eZoneId);
                EZonePersistentModel realmEZone = realmQuery.findFirst();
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
            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error1) {
                InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
                LogHelper.d("RealmException", error1.getMessage());
            }
        }
    }

    /**
     * @param notificationModels updates the mute time start for the broadcast ezone.
     */
    private void startMuteTimeForEZoneBroadcast(final NotificationModel notificationModels) {
        // The broadcast zone is looked up by e_id. The G_id is used only in the dismissal event
        // below.
        String gUid = notificationModels.getE_id();
        LogHelper.d(LOG_TAG, "startMuteTimeForGeoZone gid = " + gUid);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EZonePersistentModel> realmQuery = realm.where(EZonePersistentModel.class);
            realmQuery.equalTo("e_id", gUid);
            EZonePersistentModel realmGeoGroup = realmQuery.findFirst();
            // Without a stored zone, no transaction is opened. The two events are still logged.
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
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException error1) {
            InventaSdk.deleteRealmFiles(error1.getClass().getCanonicalName(), error1.getMessage());
            LogHelper.d("RealmException", error1.getMessage());
        }
    }


}
