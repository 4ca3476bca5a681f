package proto.inventa.cct.com.inventalibrary.utils;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

public class RealmDataHelper {
    private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();

    /**
     * This returns the value of the first attribute whose key is "preferred-brands", ignoring
     * case. It is "" when the profile, its attribute list or that key is absent.
     */
    public String getPreferedBrandsByProfileId(String profileId) {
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
            // These failures are handed to InventaSdk.deleteRealmFiles with the exception class
            // name and message. The method then returns its empty default instead of throwing.
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException",e.getMessage());
        }
        return preferedBrands;
    }

    /**
     * The caller owns this Realm. The returned object is managed, so it stays readable only while
     * that Realm is open. It is null when no row has this p_id.
     */
    public ProfileDataModel getProfileDataById(Realm realm, String profileId) {
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(profileId);
        RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
        realmQuery.equalTo("p_id", profileId);
        return realmQuery.findFirst();
    }

    /**
     * This returns a detached copy of the first row with this p_id, or null if there is none or a
     * failure was caught.
     */
    public ProfileDataModel getProfileDataById(String profileId) {
        Preconditions.checkNotEmpty(profileId);
        ProfileDataModel profileDataModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
            realmQuery.equalTo("p_id", profileId);
            ProfileDataModel profileDataKey = realmQuery.findFirst();
            if (profileDataKey != null) {
                // copyFromRealm detaches the object, so the caller can still read it after
                // try-with-resources closes this Realm instance.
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
                if (profileDataModel.getBaseProfile() != null) {
                    for (ProfileAttributes attribute : profileDataModel.getProfileAttributes()) {
                        // There is no break, so when several attributes match, the last one wins.
                        // Attributes are read only when the base profile is non-null.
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
        // "User" is kept for an empty id, a caught failure, or a profile with no non-empty name.
        // "USER_DOES_NOT_EXIST" is returned only when no row has this p_id.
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
                                // An empty name value never overwrites the default. Among several
                                // non-empty matches, the last one wins.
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
            RealmResults<ProfileDataModel> profileDataModels = realm.where(ProfileDataModel.class).findAll();

            for (ProfileDataModel profileDataModel : profileDataModels) {
                if (profileDataModel != null) {
                    if (null != profileDataModel.getProfileAttributes()) {
                        for (ProfileAttributes attribute : profileDataModel.getProfileAttributes()) {
                            // An attribute with a null key or value throws NullPointerException,
                            // which is swallowed, so only that attribute is skipped and the scan
                            // goes on.
                            try {
                                // Keys are compared exactly here, case included, unlike the other
                                // lookups in this class. The first profile with any of the four
                                // MAC or wifi keys equal to macId wins. The result is "" when
                                // nothing matches or a caught Realm failure occurs.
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

    /**
     * The device profile is looked up by deviceId equal to the local user id from ProfileHelper.
     * The result is a detached copy, or null.
     */
    public DeviceProfileModel getSelfDeviceProfile() {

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

    /**
     * This goes through getProfileDataById(String), so the local user id must pass its non-empty
     * check. It returns "" when no profile is stored for that id.
     */
    public String getSelfLoyaltyLabel() {

        String localProfileUid = ProfileHelper.getUserId();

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
        // Stores are matched on e_id. If a Realm failure is caught, the empty ArrayList created
        // below is returned.
        Preconditions.checkNotEmpty(employeeId);

        List<StoreDataModel> storeDataModels = new ArrayList<StoreDataModel>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
            realmQuery.equalTo("e_id", employeeId);
            storeDataModels = realmQuery.findAll();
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
        // Unlike the other lookups, profileId gets no precondition check. It is matched against
        // st_id, and the row is returned as a detached copy, or null.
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

}
