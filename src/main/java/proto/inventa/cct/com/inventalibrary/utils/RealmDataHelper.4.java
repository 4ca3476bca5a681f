package proto.inventa.cct.com.inventalibrary.utils;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;

/**
 * Realm data helper
 **/
public class RealmDataHelper {

    /**
     * Get all zones from DB
     **/
    public List<EngagementZoneModel> getAllEnagementZones() {
        // This starts as an empty list so that a failed read returns an empty result rather than
        // null.
        List<EngagementZoneModel> eZoneModels = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
            // The copy detaches the results from the Realm, so they stay readable after
            // try-with-resources closes the instance. Returning the managed results directly would
            // leave callers with objects whose Realm is already closed.
            eZoneModels = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            // If the native library fails to load, the file fails, or a migration is needed, the
            // stored Realm files are deleted. The method then returns its default, which here is
            // the empty list.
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
            query.equalTo("is_active", Boolean.TRUE);
            // Only zones stored with is_active true are returned. The copy detaches them before
            // the Realm closes.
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
        String eId = "";
        // A null or empty ID skips the database entirely and returns the empty string.
        if (!TextUtils.isEmpty(storeId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("st_id", storeId);
                StoreDataModel StoreData = query.findFirst();

                if (StoreData != null) {
                    // The ID is read while the Realm is still open, so no detached copy is needed.
                    // An unknown store leaves the result as the empty string.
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
        Preconditions.checkNotEmpty(eID);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
            query.equalTo("g_id", eID);
            // Zones are matched on g_id, so every zone under the given geo ID is returned as
            // detached copies.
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
        // This stays null if no profile matches or the read fails, so callers must check for null.
        DeviceProfileModel deviceProfileModel = null;
        Preconditions.checkNotEmpty(deviceId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<DeviceProfileModel> query = realm.where(DeviceProfileModel.class);
            query.equalTo("deviceId", deviceId);
            DeviceProfileModel deviceProfileModel1 = query.findFirst();
            if (deviceProfileModel1 != null) {
                // The detached copy stays usable after the Realm closes.
                deviceProfileModel = realm.copyFromRealm(deviceProfileModel1);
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
        // This is null when no zone has this ID or the read fails.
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
        Boolean state = false;
        // A null or empty ID skips the database and reports not subscribed.
        if (!TextUtils.isEmpty(stId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("st_id", stId);
                StoreDataModel storeData = query.findFirst();

                if (storeData != null) {
                    // This takes the stored flag. It stays false when no store matches or the read
                    // fails.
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
        Preconditions.checkNotEmpty(deviceId);
        String deviceName = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<DeviceProfileModel> query = realm.where(DeviceProfileModel.class);
            query.equalTo("deviceId", deviceId);
            DeviceProfileModel model = query.findFirst();
            if (model != null) {
                // A missing capabilities object leaves the name as the empty string. The name is
                // read before the Realm closes.
                if (model.getBuildPropCapabilities() != null)
                    deviceName = model.getBuildPropCapabilities().getDevice();
            }
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(), ex.getMessage());
            LogHelper.d("RealmException", ex.getMessage());
        }

        return deviceName;
    }

}
