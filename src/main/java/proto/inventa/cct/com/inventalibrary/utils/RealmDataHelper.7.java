package proto.inventa.cct.com.inventalibrary.utils;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

public class RealmDataHelper {
	private static final String LOG_TAG = "inventa " + RealmDataHelper.class.getSimpleName();

	/**
	 * Get Storemanager detail for instore self profile confirm.
	 */
	public StoreDataModel getStoreDataModelByProfileId(String selfProfileID) {
		if (!TextUtils.isEmpty(selfProfileID)) {
			List<StoreDataModel> storeDataModels = new ArrayList<>();

			// Load all stores and look for the given profile among their staff
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				// The copy detaches the stores so they remain readable after the try block closes
				// the Realm instance.
				storeDataModels = realm.copyFromRealm(realmQuery.findAll());
			} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
				// If Realm cannot be opened or read, its files are deleted and the method carries
				// on with the empty list, so it returns null.
				InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
				LogHelper.d("RealmException", e.getMessage());
			}

			LogHelper.d(LOG_TAG, " findStoreIdForInstoreProfileDiscovered :  profileID = " + selfProfileID);
			for (StoreDataModel storeDataModel : storeDataModels) {
				for (String storeProfileId : storeDataModel.getStaff()) {
					// Matching ignores case, and the first store whose staff contains the id is
					// returned.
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
		// A null or empty id skips the query and yields an empty list.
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
			RealmDataHelper realmDataHelper = InventaSdk.getRealmDataHelper();
			storeDataModelList = realmDataHelper.getStoreDataModelListByEId(eId);
			for (StoreDataModel storeDataModel : storeDataModelList) {
				for (String staffId : storeDataModel.getStaff()) {
					// The set merges ids shared by several stores in the zone. Ids differing only
					// in case stay separate.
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
		// This is returned unchanged for an empty id, an unknown store, a store without a name
		// attribute, or a Realm failure.
		String storeName = "";
		if (!TextUtils.isEmpty(storeId)) {
			try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
				StoreDataModel storeDataModel;
				RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
				realmQuery.equalTo("st_id", storeId);
				// The managed object is only read inside the try block, before the Realm closes,
				// so no copy is needed here.
				storeDataModel = realmQuery.findFirst();
				if (storeDataModel != null) {
					for (StoreProfileAttributes profileAttributes : storeDataModel.getAttributes()) {
						if (profileAttributes.getKey().equalsIgnoreCase("name")) {
							// Without a break, a later "name" attribute overrides an earlier one,
							// unlike getStoreNameByStoreId, which keeps the first.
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
		// Realm failures delete the files and leave the empty name.
		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			RealmQuery<StoreDataModel> realmQuery = realm.where(StoreDataModel.class);
			realmQuery.equalTo("st_id", storeId);
			StoreDataModel storeDataModel = realmQuery.findFirst();
			if (storeDataModel != null) {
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
		// The default is kept as a string so that it goes through the same parse below. With no
		// "ssi_threshold" attribute, the method returns Integer.MIN_VALUE.
		String wifiSSIThreshold = String.valueOf(Integer.MIN_VALUE);
		try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
			ProfileDataModel profileDataModel;
			// The current user's profile comes from InventaSdk rather than from this Realm query,
			// so the stored self profile is never consulted for the own id.
			if (profileId.equals(ProfileHelper.getUserId())) {
				profileDataModel = InventaSdk.getSelfProfileModel();
			} else {
				RealmQuery<ProfileDataModel> realmQuery = realm.where(ProfileDataModel.class);
				realmQuery.equalTo("p_id", profileId);
				profileDataModel = realmQuery.findFirst();
			}
			// Attributes are read only when a base profile exists; otherwise the default threshold
			// stands.
			if (profileDataModel != null && profileDataModel.getBaseProfile() != null) {
				for (ProfileAttributes profileAttributes : profileDataModel.getProfileAttributes()) {
					// There is no break, so if the key appears more than once, the last match
					// wins.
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
			// A stored value of "-70" gives -70. A non-numeric or empty value ends in the catch
			// and also yields Integer.MIN_VALUE, so callers cannot tell a bad value from a missing
			// one.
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
			// Returns a detached list. On a Realm failure the files are deleted and an empty list
			// is returned.
			return realm.copyFromRealm(realm.where(SubscriptionModel.class).findAll());
		} catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
			InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
			LogHelper.d("RealmException", e.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Returns a detached copy of the zone, or null for an empty id or no match. Realm exceptions
	 * are not caught in this method and reach the caller.
	 */
	public EZonePersistentModel geteZonePersistentModelById(String eId) {
		EZonePersistentModel eZonePersistentModel = null;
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
}
