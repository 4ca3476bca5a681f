/*
 * Keeps profile records keyed by p_id, preferred-brand records and device profiles in Realm. Every
 * read runs a query and, except for getBaseProfileByUuid, hands back results detached with
 * copyFromRealm or as plain strings, so callers can use them after the instance closes. Single
 * profiles are written through saveProfileDataModel, which checks hasProfileData and then inserts
 * or updates. Lists and whole models are written with insertOrUpdate inside a transaction that is
 * run either synchronously or async. The role checks build on getProfileRoleById, and the only
 * shared state is the static InventaSdk.realmConfiguration that every method opens.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import android.text.TextUtils;

import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.Role;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * Stores and reads profile records, preferred brands and device profiles. Each public method opens
 * its own instance with Realm.getInstance(InventaSdk.realmConfiguration) in try-with-resources, so it is closed
 * on every exit. UnsatisfiedLinkError, RealmFileException and RealmError are logged and swallowed,
 * so callers get the default value (empty list, null, false or "").
 */
public class ProfileDataDao extends AbstractDao {

    /**
     * Log tag passed to every LogHelper call in this class.
     */
    private static final String TAG = "ProfileDataDao";

    public ProfileDataDao() {
    }

    /**
     * Deletes the attribute objects stored on the profile whose p_id equals the server uid, then
     * returns a new unmanaged list of the server's attributes. If no stored profile matches,
     * nothing is deleted and the copy is still returned.
     */
    private final RealmList<ProfileAttributes> refreshProfileAttributes(ProfileDataModel profileDataModelServer) {
        //For profile attributes first delete exiting list and copy the provided one
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            ProfileDataModel profileDataModelExisting = realm.where(ProfileDataModel.class)
                    .equalTo("p_id", profileDataModelServer.getUid())
                    .findFirst();
            // deleteAllFromRealm removes the attribute objects themselves from the store, not just
            // their links from this list.
            if (profileDataModelExisting != null)
                profileDataModelExisting.getProfileAttributes().deleteAllFromRealm();
        }
        return copyProfileAttributes(profileDataModelServer);
    }

    /**
     * Writes a new profile keyed by its uid. Base profile, attributes and roles are all set
     * between beginTransaction() and commitTransaction(). An error caught below skips
     * commitTransaction() and every call after the failing one.
     */
    private final void insertProfileData(final ProfileDataModel baseProfileModel) {
        //baseProfile cannot be null
        Preconditions.checkNotNull(baseProfileModel);
        // The uid becomes the primary key passed to createObject, so it is checked before any
        // Realm is opened.
        Preconditions.checkNotEmpty(baseProfileModel.getUid());
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            realm.beginTransaction();
            // Realm refuses a primary key that already exists, so this path is only for profiles
            // that hasProfileData reported as absent.
            ProfileDataModel profileData = realm.createObject(ProfileDataModel.class, baseProfileModel.getUid());
            // copyBaseProfile creates the linked base profile in this same realm and transaction.
            profileData.setBaseProfile(copyBaseProfile(realm, baseProfileModel));
            // The attribute and role lists are unmanaged; setting them on the managed profile
            // inside the transaction is what stores their elements.
            profileData.setProfileAttributes(copyProfileAttributes(baseProfileModel));
            profileData.setRoles(copyRoles(baseProfileModel));
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError exception) {
            // UnsatisfiedLinkError comes from the native library failing to load and is logged
            // apart from Realm file and core errors.
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

    }

    /**
     * Returns the first BaseProfileModel with this uuid, or null when none exists or Realm fails.
     * The result is not copied out with copyFromRealm.
     */
    private final BaseProfileModel getBaseProfileByUuid(final String uuid) {
        BaseProfileModel baseProfileModel = null;
        Preconditions.checkNotEmpty(uuid);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            baseProfileModel = realm.where(BaseProfileModel.class)
                    .equalTo("uuid", uuid)
                    .findFirst();
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return baseProfileModel;
    }

    /**
     * True only if a ProfileDataModel with this p_id is found. A Realm failure also gives false,
     * so saveProfileDataModel then takes the insert path.
     */
    private final boolean hasProfileData(final String p_id) {
        boolean hasProfileData = false;
        Preconditions.checkNotEmpty(p_id);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            ProfileDataModel profileData = realm.where(ProfileDataModel.class)
                    .equalTo("p_id", p_id)
                    .findFirst();
            // Only existence matters here, so the found object is not copied out.
            hasProfileData = profileData != null;
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return hasProfileData;
    }

    /**
     * Creates a new managed BaseProfileModel under the server base profile's uuid and copies only
     * the username into it. The caller must hold an open transaction on the given realm. Example:
     * a server base profile with uuid "u1" and username "ann" becomes a stored BaseProfileModel
     * keyed "u1" with username "ann".
     */
    private final BaseProfileModel copyBaseProfile(final Realm realm, final ProfileDataModel profileDataModelServer) {
        try {
            final BaseProfileModel existingBaseProfile = realm.createObject(BaseProfileModel.class, profileDataModelServer.getBaseProfile().getUuid());
            existingBaseProfile.setUsername(profileDataModelServer.getBaseProfile().getUsername());
            return existingBaseProfile;
        } catch (ProfileDataDaoException ex) {
            return null;
        }

    }

    /**
     * Builds a new unmanaged RealmList holding the server model's attribute elements. Only the
     * list is new; the elements are added as they are and are written when the list is set on a
     * managed object.
     */
    private final RealmList<ProfileAttributes> copyProfileAttributes(final ProfileDataModel profileDataModelServer) {
        try {
            final RealmList<ProfileAttributes> profileAttributes = new RealmList<>();
            profileAttributes.addAll(profileDataModelServer.getProfileAttributes());
            return profileAttributes;
        } catch (ProfileDataDaoException ex) {
            return null;
        }

    }

    /**
     * Same as copyProfileAttributes, but for the server model's roles.
     */
    private final RealmList<Role> copyRoles(final ProfileDataModel profileDataModelServer) {
        try {
            final RealmList<Role> roles = new RealmList<>();
            roles.addAll(profileDataModelServer.getRoles());
            return roles;
        } catch (ProfileDataDaoException ex) {
            return null;
        }

    }

    /**
     * A stored profile for this uid must exist, since the stored profile looked up here is used
     * without a null check. saveProfileDataModel checks this before calling. Roles are written
     * only on insert, so an update leaves stored roles as they are.
     */
    private final void updateProfileData(final ProfileDataModel profileDataModelServer) {
        Preconditions.checkNotNull(profileDataModelServer);
        Preconditions.checkNotEmpty(profileDataModelServer.getUid());
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.beginTransaction();
            // The stored profile is looked up after beginTransaction, so the writes below apply to
            // the object as it stands inside this transaction.
            final ProfileDataModel existingProfile = realm.where(ProfileDataModel.class)
                    .equalTo("p_id", profileDataModelServer.getUid())
                    .findFirst();
            // Links a newly created base profile under the server uuid in place of the current
            // one.
            existingProfile.setBaseProfile(copyBaseProfile(realm, profileDataModelServer));
            //refresh profile attributes when there is update
            existingProfile.setProfileAttributes(refreshProfileAttributes(profileDataModelServer));
            // Nothing is stored until this commit, because the catches below skip it.
            realm.commitTransaction();
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }

    /**
     * Removes every ProfileDataModel object but no other class, so linked base profiles,
     * attributes, roles, brands and device profiles stay. It must run inside a transaction, which
     * clearDatabase supplies.
     */
    private static void deleteAllProfileData(final Realm realm) {
        try {
            realm.delete(ProfileDataModel.class);
        } catch (ProfileDataDaoException ex) {
        }

    }

    /**
     * insertOrUpdate writes each model by its primary key, replacing a stored object with the same
     * key or adding a new one. The callers supply the transaction.
     */
    private static void storeProfileList(final List<ProfileDataModel> profileDataModelList,
                                         final Realm realm) {
        try {
            realm.insertOrUpdate(profileDataModelList);
        } catch (ProfileDataDaoException ex) {
        }

    }

    /**
     * Same insertOrUpdate write for device profiles, run inside the transaction from
     * storeOrUpdateDeviceProfileList.
     */
    private static void storeList(final List<DeviceProfileModel> deviceProfileModelList,
                                  final Realm realm) {
        try {

            realm.insertOrUpdate(deviceProfileModelList);
        } catch (ProfileDataDaoException ex) {
        }

    }

    /**
     * Same insertOrUpdate write for preferred-brand records, run inside the transaction from
     * storeOrUpdateProfileBrandDataList.
     */
    private static void storeBrandList(final List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModels,
                                       final Realm realm) {
        try {

            realm.insertOrUpdate(profilePreferredBrandDataModels);
        } catch (ProfileDataDaoException ex) {
        }

    }

    /**
     * Single-model form of storeProfileList, run inside the async transaction from
     * storeOrUpdateProfileDataModel.
     */
    private static void storeModel(final ProfileDataModel profileDataModel,
                                   final Realm realm) {
        try {

            realm.insertOrUpdate(profileDataModel);
        } catch (ProfileDataDaoException ex) {
        }

    }

    /**
     * Returns the br_id of each preferred-brand record stored for p_id, in query order, skipping
     * null or empty ids. Example: records with br_id "b1", "" and "b2" give ["b1", "b2"].
     */
    public ArrayList<String> findSelfConsumer_preferred_brand_ids(String p_id) {
        ArrayList<String> preferredBrandIds = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // copyFromRealm detaches the records so they can still be read while the loop runs and
            // after the instance closes.
            List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModelList =
                    realm.copyFromRealm(realm.where(ProfilePreferredBrandDataModel.class)
                    .equalTo("p_id", p_id)
                    .findAll());
            for (ProfilePreferredBrandDataModel preferredBrandDataModel : profilePreferredBrandDataModelList) {
                if (!TextUtils.isEmpty(preferredBrandDataModel.getBr_id()))
                    preferredBrandIds.add(preferredBrandDataModel.getBr_id());
            }
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return preferredBrandIds;
    }

    /**
     * Same query as findSelfConsumer_preferred_brand_ids, but it collects the non-empty name of
     * each record.
     */
    public ArrayList<String> findSelfConsumer_preferred_brand_names(String p_id) {
        ArrayList<String> preferredBrandNames = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModelList =
                    realm.copyFromRealm(realm.where(ProfilePreferredBrandDataModel.class)
                    .equalTo("p_id", p_id)
                    .findAll());
            for (ProfilePreferredBrandDataModel preferredBrandDataModel : profilePreferredBrandDataModelList) {
                if (!TextUtils.isEmpty(preferredBrandDataModel.getName()))
                    preferredBrandNames.add(preferredBrandDataModel.getName());
            }
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return preferredBrandNames;
    }

    /**
     * Queries by ProfileHelper.getUserId() instead of taking a parameter. It collects br_id
     * values, not model names, and has no empty check, so null or empty ids are added as they are.
     */
    public ArrayList<String> findSelfConsumer_preferred_brands_models() {
        ArrayList<String> models = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModelList =
                    realm.copyFromRealm(realm.where(ProfilePreferredBrandDataModel.class)
                    .equalTo("p_id", ProfileHelper.getUserId())
                    .findAll());
            for (ProfilePreferredBrandDataModel preferredBrandDataModel : profilePreferredBrandDataModelList) {
                models.add(preferredBrandDataModel.getBr_id());
            }
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return models;
    }

    @Override
    public void clearDatabase() {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransactionAsync(transactionRealm -> deleteAllProfileData(transactionRealm));
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }

    /**
     * Returns detached copies of every DeviceProfileModel whose deviceId matches. The list is
     * empty when none match or Realm fails.
     */
    public List<DeviceProfileModel> getDeviceProfileModelsById(final String deviceId) {
        List<DeviceProfileModel> deviceProfileModelList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            deviceProfileModelList = realm.copyFromRealm(realm.where(DeviceProfileModel.class)
                    .equalTo("deviceId", deviceId)
                    .findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return deviceProfileModelList;
    }

    /**
     * Returns a detached copy of the first profile with this p_id, or null when there is none or
     * Realm fails. Unlike getProfileDataModelsById, an empty p_id goes to
     * Preconditions.checkNotEmpty instead of being answered with an empty result.
     */
    public ProfileDataModel getProfileDataById(final String p_id) {
        ProfileDataModel profileDataModel = null;
        Preconditions.checkNotEmpty(p_id);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            ProfileDataModel profileData = realm.where(ProfileDataModel.class)
                    .equalTo("p_id", p_id)
                    .findFirst();
            // copyFromRealm is only called on a found object, so no match yields null.
            if (profileData != null)
                profileDataModel = realm.copyFromRealm(profileData);
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return profileDataModel;
    }

    /**
     * Detached copies of all stored profiles. The list is empty on failure.
     */
    public List<ProfileDataModel> getProfileDataModelList() {
        List<ProfileDataModel> dataModelList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            dataModelList = realm.copyFromRealm(realm.where(ProfileDataModel.class).findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return dataModelList;
    }

    public List<ProfileDataModel> getProfileDataModelsById(final String p_id) {
        List<ProfileDataModel> profileDataModels = new ArrayList<>();
        // A null or empty p_id skips the query and leaves the list empty, and the log line below
        // runs in both cases.
        if (!TextUtils.isEmpty(p_id)) {
            LogHelper.d(TAG, " getProfileDataModelsById Realm for : " + p_id);
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                profileDataModels = realm.copyFromRealm(realm.where(ProfileDataModel.class)
                        .equalTo("p_id", p_id)
                        .findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        LogHelper.d(TAG, " getProfileDataModelsById Realm for : " + p_id + " profileDataModels =" + profileDataModels);
        return profileDataModels;
    }

    /**
     * Detached preferred-brand records for p_id. The list is empty when none match or Realm fails.
     */
    public List<ProfilePreferredBrandDataModel> getProfilePreferredBrandDataModelList(String p_id) {
        List<ProfilePreferredBrandDataModel> dataModelList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            dataModelList = realm.copyFromRealm(realm.where(ProfilePreferredBrandDataModel.class)
                    .equalTo("p_id", p_id)
                    .findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return dataModelList;
    }

    /**
     * The name comes from the profile attributes, not from the base profile's username; the base
     * profile only has to be non-null. Each attribute whose key equals "name", ignoring case,
     * overwrites the result, so the last one wins. Example: the attributes (Name, "Ann") and
     * (NAME, "Bo") give "Bo".
     */
    public String getProfileUsernameById(final String p_id) {
        String name = "";
        if (!TextUtils.isEmpty(p_id)) {
            ProfileDataModel profileDataModel = null;
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                profileDataModel = realm.where(ProfileDataModel.class)
                        .equalTo("p_id", p_id)
                        .findFirst();
                if (profileDataModel != null && profileDataModel.getBaseProfile() != null) {
                    RealmList<ProfileAttributes> profileAttributes = profileDataModel.getProfileAttributes();
                    for (ProfileAttributes profileAttribute : profileAttributes) {
                        String key = profileAttribute.getKey();
                        if (key.equalsIgnoreCase("name")) {
                            name = profileAttribute.getValue();
                        }
                    }
                }
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        // An attribute value of null becomes "", so callers never get null back.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        LogHelper.d(TAG, " getProfileUsernameById : profileId : " + p_id + " name = " + name);
        return name;
    }

    /**
     * Collects the name of each role on the profile, in stored order, as plain strings that
     * outlive the instance. The list is empty for an empty p_id, a missing profile or a Realm
     * failure.
     */
    public List<String> getProfileRoleById(final String p_id) {
        ProfileDataModel profileDataModel = null;
        List<String> roleNameList = new ArrayList<>();
        if (!TextUtils.isEmpty(p_id)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                profileDataModel = realm.where(ProfileDataModel.class)
                        .equalTo("p_id", p_id)
                        .findFirst();
                if (profileDataModel != null && profileDataModel.getRoles() != null) {
                    for (Role role : profileDataModel.getRoles()) {
                        roleNameList.add(role.getName());
                    }

                }
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        return roleNameList;
    }

    /**
     * Exact, case-sensitive match on the role name "Consumer"; a role named "consumer" gives
     * false.
     */
    public boolean isConsumerRoleProfile(final String profileId) {
        try {
            return getProfileRoleById(profileId).contains("Consumer");
        } catch (ProfileDataDaoException ex) {
            return false;
        }
    }

    /**
     * Exact, case-sensitive match on the role name "Store Manager".
     */
    public boolean isStoreManagerRoleProfile(final String profileId) {
        try {
            return getProfileRoleById(profileId).contains("Store Manager");
        } catch (ProfileDataDaoException ex) {
            return false;
        }
    }

    /**
     * The existence check uses profileId, while insert and update key their work by the server
     * model's uid, so both are expected to name the same profile.
     */
    public void saveProfileDataModel(final String profileId,
                                     final ProfileDataModel profileDataModelServer) {
        if (hasProfileData(profileId))
            updateProfileData(profileDataModelServer);
        else
            insertProfileData(profileDataModelServer);
    }

    /**
     * executeTransaction runs synchronously, so every device profile is written, or the write has
     * failed, before this returns. The list is not checked for null or empty here.
     */
    public void storeOrUpdateDeviceProfileList(final List<DeviceProfileModel> deviceProfileModelList) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

            realm.executeTransaction(transactionRealm -> storeList(deviceProfileModelList, transactionRealm));
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }

    public void storeOrUpdateProfileBrandDataList(final List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModelList) {
        // A null or empty list skips Realm entirely and only logs a size of 0.
        if (profilePreferredBrandDataModelList != null && profilePreferredBrandDataModelList.size() > 0) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

                realm.executeTransaction(transactionRealm -> storeBrandList(profilePreferredBrandDataModelList, transactionRealm));
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            // These logs run after the write attempt whether or not it succeeded.
            LogHelper.d(TAG, " ProfileDataDao updateProfilePreferences preferred brands size =  " + profilePreferredBrandDataModelList.size());

            for (ProfilePreferredBrandDataModel prefBrandDataModel : profilePreferredBrandDataModelList) {
                LogHelper.d(TAG, "  Preferred brand : " + prefBrandDataModel.getName());
            }
        } else {
            LogHelper.d(TAG, "ProfileDataDao updateProfilePreferences preferred brands size = 0 : ");
        }

    }

    /**
     * Unlike the device and brand writers, this one uses executeTransactionAsync, so the profiles
     * may not be stored yet when it returns.
     */
    public void storeOrUpdateProfileDataList(final List<ProfileDataModel> profileDataModelList) {
        LogHelper.d(TAG, "\n\t **** storeOrUpdateProfileDataList ");
        if (profileDataModelList != null && profileDataModelList.size() > 0) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

                realm.executeTransactionAsync(transactionRealm -> storeProfileList(profileDataModelList, transactionRealm));
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
    }

    public void storeOrUpdateProfileDataModel(final ProfileDataModel profileDataModel) {
        // A null model is ignored. Otherwise it is written asynchronously by primary key, like
        // storeOrUpdateProfileDataList.
        if(profileDataModel != null) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

                realm.executeTransactionAsync(transactionRealm -> storeModel(profileDataModel, transactionRealm));
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
    }

}
