package proto.inventa.cct.com.inventalibrary.utils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BuildPropModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationCapabilityModel;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.Store;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

public class RealmDataHelper {
    private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();

    /**
     * Saves the device profile under the current user's id.
     */
    private void saveCurrentUserDeviceProfile(final DeviceProfileModel deviceProfileModel, final Realm realm){
        // The key comes from ProfileHelper.getUserId(), not from the model, so the stored profile
        // follows whichever user is current.
        saveDeviceProfileModel(realm, deviceProfileModel,ProfileHelper.getUserId());
    }

    /**
     * The caller owns realm and must close it. This overload never opens or closes an instance.
     */
    private BaseProfileModel getBaseProfileById(Realm realm, String id){
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
        realmQuery.i("uuid", id);

        return realmQuery.n();
    }

    private BaseProfileModel getBaseProfileById(String id){
        Preconditions.checkNotEmpty(id);

        // try-with-resources closes this instance on every path, including the early return.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
            realmQuery.i("uuid", id);

            return realmQuery.n();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
            return null;
        }
    }

    private DeviceProfileModel getDeviceProfileById(Realm realm, String id){

        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<DeviceProfileModel> realmQuery = realm.where(DeviceProfileModel.class);
        realmQuery.i("deviceId", id);

        return realmQuery.n();
    }

    private NotificationModel getNotificationModelByNotificationKey(String id){
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<NotificationModel> realmQuery = realm.where(NotificationModel.class);
            realmQuery.i("notif_key", id);
            NotificationModel notificationModel = realmQuery.n();

            // Null is returned when no row matches the key, and also when opening the Realm fails.
            if(notificationModel != null)
                return realm.Z(notificationModel);

            return null;

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
            return null;
        }
    }

    private Store getStoreById(Realm realm, String id){

        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(id);

        RealmQuery<Store> realmQuery = realm.where(Store.class);
        realmQuery.i("uuid", id);

        return realmQuery.n();
    }

    private boolean isBaseProfilePresent(String id){
        // Starts false so that a caught failure reports "absent" after the Realm files have been
        // deleted.
        boolean baseProfileModel = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<BaseProfileModel> realmQuery = realm.where(BaseProfileModel.class);
            realmQuery.i("uuid", id);
            baseProfileModel = realmQuery.n() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return baseProfileModel;
    }

    private boolean isDeviceProfilePresent(String id){
        // Same contract as isBaseProfilePresent: false either when no row exists or when opening
        // failed, and in the failure case the files have already been deleted.
        boolean dProfile = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<DeviceProfileModel> realmQuery = realm.where(DeviceProfileModel.class);
            realmQuery.i("deviceId", id);
            dProfile = realmQuery.n() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dProfile;
    }

    private boolean isProfileDataPresent(String profileId){
        // False when no row matches "p_id", or after a failure that deleted the Realm files.
        boolean dProfile = false;
        Preconditions.checkNotEmpty(profileId);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.i("p_id", profileId);
            dProfile = realmQuery.n() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dProfile;
    }

    private boolean isStoreDataPresent(String storeId){
        // False when no row matches "st_id", or after a failure that deleted the Realm files.
        boolean profile = false;
        Preconditions.checkNotEmpty(storeId);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.i("st_id", storeId);
            profile = realmQuery.n() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }


        return profile;
    }

    private boolean isStorePresent(String id){
        // False when no Store matches the uuid, or after a failure that deleted the Realm files.
        boolean dStore = false;
        Preconditions.checkNotEmpty(id);

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);) {
            RealmQuery<Store> rQuery = realm.where(Store.class);
            rQuery.i("uuid", id);
            dStore = rQuery.n() != null;
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }

        return dStore;
    }

    private BaseProfileModel saveBaseProfile(Realm realm, ProfileDataModel profileDataModel){
        BaseProfileModel baseProfileModel;

        // Only the username is copied onto the new row. No other field of the source base profile
        // is carried over.
        baseProfileModel = realm.l0(BaseProfileModel.class,profileDataModel.getBaseProfile().getUuid());
        baseProfileModel.setUsername(profileDataModel.getBaseProfile().getUsername());
        return baseProfileModel;
    }

    private BaseProfileModel saveBaseProfileModel(Realm realm, ProfileDataModel profileDataModel){


        // The uuid check runs on a separate Realm instance it opens itself, not on realm.
        // getBaseProfile() must be non-null and its uuid must pass checkNotEmpty.
        if(isBaseProfilePresent(profileDataModel.getBaseProfile().getUuid()))
            return updateBaseProfile(realm, profileDataModel);

        return saveBaseProfile(realm, profileDataModel);
    }

    private BluetoothCapabilityModel saveBluetoothCapabilityModel(Realm realm, BluetoothCapabilityModel bluetoothCapabilityModel){
        return realm.e0(bluetoothCapabilityModel);
    }

    private BuildPropModel saveBuildPropModel(Realm realm, BuildPropModel buildPropModel){
        return realm.e0(buildPropModel);
    }

    private DeviceProfileModel saveDeviceProfile(Realm realm, DeviceProfileModel deviceProfileModel,
                                                          String userProfileId){
        final DeviceProfileModel deviceProfileModel1;

        // The new row is keyed by userProfileId. The device id carried by deviceProfileModel is
        // not used as the key.
        deviceProfileModel1 = realm.l0(DeviceProfileModel.class,userProfileId);
        deviceProfileModel1.setDeviceType(deviceProfileModel.getDeviceType());
        deviceProfileModel1.setOsType(deviceProfileModel.getOsType());
        deviceProfileModel1.setOsVersion(deviceProfileModel.getOsVersion());

        // Each capability is copied only when its flag is set on the source. The flag is set to
        // true on the new row only after the capability has been saved, and no branch here sets a
        // flag to false.
        if(deviceProfileModel.isLocationCapabilityModel()){
            deviceProfileModel1.setLocationCapabilities(
                    saveLocationCapabilityModel(realm, deviceProfileModel.getLocationCapabilities()));
            deviceProfileModel1.setLocationCapabilityModel(true);
        }
        if(deviceProfileModel.isWifiCapabilityModel()){
            deviceProfileModel1.setWifiCapabilities(
                    saveWifiCapabilityModel(realm, deviceProfileModel.getWifiCapabilities()));
            deviceProfileModel1.setWifiCapabilityModel(true);
        }
        if(deviceProfileModel.isBluetoothCapabilityModel()){
            deviceProfileModel1.setBluetoothCapabilities(
                    saveBluetoothCapabilityModel(realm, deviceProfileModel.getBluetoothCapabilities()));
            deviceProfileModel1.setBluetoothCapabilityModel(true);
        }
        // Manufacturer and model are copied only from build props. Without the build-prop flag
        // they stay unset, and with it getBuildPropCapabilities() must be non-null.
        if(deviceProfileModel.isBuildPropCapabilityModel()){
            deviceProfileModel1.setBuildPropCapabilities(
                    saveBuildPropModel(realm, deviceProfileModel.getBuildPropCapabilities()));

            deviceProfileModel1.setManufacturer(deviceProfileModel.getBuildPropCapabilities().getManufacturer());
            deviceProfileModel1.setModel(deviceProfileModel.getBuildPropCapabilities().getModel());

            deviceProfileModel1.setBuildPropCapabilityModel(true);
        }
        return deviceProfileModel1;
    }

    private DeviceProfileModel saveDeviceProfileModel(Realm realm, DeviceProfileModel deviceProfileModel, String userId){

        // The presence check looks up the "deviceId" field with the user id, so device profiles
        // are keyed by user rather than by device. It opens its own Realm instance instead of
        // using the one passed in.
        if(isDeviceProfilePresent(userId))
            return updateDeviceProfile(realm, deviceProfileModel, userId);

        return  saveDeviceProfile(realm, deviceProfileModel, userId);
    }

    private LocationCapabilityModel saveLocationCapabilityModel(Realm realm, LocationCapabilityModel locationCapabilityModel){
        return realm.e0(locationCapabilityModel);
    }

}
