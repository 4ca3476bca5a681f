package proto.inventa.cct.com.inventalibrary.utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.Role;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;

/**
 * Each method opens its own Realm from InventaSdk.realmConfiguration and closes it with
 * try-with-resources. On a native-load, file, Realm or migration error, the method asks InventaSdk
 * to delete the Realm files and logs the message. Queries then report false or absent, and writes
 * are dropped.
 */
public class RealmDataHelper {
    private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();

    public boolean isConsumerRoleProfile(final String profileId){
        // This is final so the anonymous transaction can add to it. The role check runs on it
        // after the transaction.
        final List<String> roles = new ArrayList<>();
        boolean isConsumer = false;
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ProfileDataModel> queryForProfile = realm.where(ProfileDataModel.class);
                    queryForProfile.equalTo("p_id",profileId);
                    ProfileDataModel profileDataModel = queryForProfile.findFirst();
                    if (profileDataModel != null) {
                        // The copy is unmanaged, and only role names are taken from it into a
                        // plain list. That list is still readable after the transaction ends and
                        // the Realm closes.
                        profileDataModel = realm.copyFromRealm(profileDataModel);
                        if (profileDataModel!=null && profileDataModel.getRoles() != null){
                            for (Role role: profileDataModel.getRoles()) {
                                roles.add(role.getName());
                            }
                        }
                    }
                }
            });
            // This is an exact, case-sensitive match. Any caught Realm error leaves the result
            // false.
            isConsumer = roles.contains("Consumer");
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return isConsumer;
    }

    public boolean isLocationDataPresent(String locationDataId) {
        Preconditions.checkNotEmpty(locationDataId);

        LocationData locationDataModel = null;
        try(Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<LocationData> queryForLm = realm.where(LocationData.class);
            queryForLm.equalTo("locationDataId", locationDataId);
            // findFirst returns null when nothing matches. Only nullness is used after the Realm
            // closes, so the managed object is never read once it is invalid.
            locationDataModel = queryForLm.findFirst();
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return locationDataModel != null;
    }

    public boolean isProfileDataModelPresent(String profileId) {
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
        // The role name includes a space and is case-sensitive. After a caught Realm error the
        // list is empty, so this returns false.
        return roles.contains("Store Manager");
    }



    public boolean isStoreSubscribed(String storeId) {
        boolean isStoreSubscribed = false;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // A subscription flag is read only when a store model exists for this id; otherwise
            // the result stays false.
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
            ProfileDataModel profileDataModel = getProfileDataById(storeId);
            if (profileDataModel != null && profileDataModel.getProfileAttributes() != null) {
                for (ProfileAttributes profileAttributes : profileDataModel.getProfileAttributes()) {
                    try {
                        // The key is matched case-sensitively. A null attribute, key or value
                        // throws a NullPointerException that is swallowed, so the loop moves on to
                        // the next attribute. The first "store_wifi" entry with a non-null value
                        // decides the result, which is true only when that value is non-empty.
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
        // A record found by this id is updated; otherwise a new one is inserted.
        if (isLocationDataPresent(profileId)){
            updateLocationData(locationDataModel);
        }else{
            saveLocationData(locationDataModel);
        }
    }

    public void saveProfileDataModel(String profileId, ProfileDataModel profileDataModel) {
        // The same rule applies to profiles: update when one with this id exists, insert
        // otherwise.
        if (isProfileDataPresent(profileId)){
            updateProfileData(profileDataModel);
        }else{
            saveProfileData(profileDataModel);
        }
    }

    public void saveSelfDeviceProfileModel(DeviceProfileModel deviceProfile) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            // The device profile is written inside one transaction, so a failure part-way leaves
            // no partial write.
            realm.executeTransaction(r -> saveCurrentUserDeviceProfile(deviceProfile, r));
        }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
    }

    public void saveStoreDataModel(String profileId, String storeId, StoreDataModel storeDataModel, RealmList<StoreProfileAttributes> storeProfileAttributesModelList) {
        // Store data is written only once. An existing store is left unchanged, and the attributes
        // passed are then ignored.
        if (!isStoreDataPresent(storeId)){
            saveStoreData(storeId, profileId, storeDataModel, storeProfileAttributesModelList);
        }
    }

    public void startMuteTime(String notif_key){
        NotificationModel notificationModel = getNotificationModelByNotificationKey(notif_key);
        if (notificationModel != null) {
            LogHelper.d(LOG_TAG, "startMuteTime  notif_key = " + notif_key + " notificationModel.getNt_id() = " + notificationModel.getNt_id());
            String notification_zone_level = notificationModel.getNotification_zone_level();
            // Zone levels are compared case-insensitively. "gzone" and "store" start a mute timer,
            // the two broadcast levels only log a dismissal event, and any other level does
            // nothing.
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
            // With no stored notification, the dismissal is logged with only the key and empty
            // ids.
            LogHelper.d(LOG_TAG, "startMute : notif model = null ");
            EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_DISMISSED), "", "Event Dismissed", "",
                    notif_key, "", "");
        }
    }



    public void storeOrUpdateNotificationModel(NotificationModel notificationModel) {
        if (notificationModel != null) {
            LogHelper.d(LOG_TAG, "***** Before storing " + notificationModel.getNotif_key());
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
                // This inserts, or replaces the row with the same primary key. The whole write is
                // cancelled if it throws.
                realm.executeTransaction(r -> r.copyToRealmOrUpdate(notificationModel));
            }catch(UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e){
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(),e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
            // The stored model is read back to log the key as saved.
            NotificationModel storedNotificationModel = getNotificationModelByNotificationKey(notificationModel.getNotif_key());
            LogHelper.d(LOG_TAG,"**** After storing "+storedNotificationModel.getNotif_key());
        }
    }
}
