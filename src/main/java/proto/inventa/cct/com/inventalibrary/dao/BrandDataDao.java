/*
 * Stores, clears and queries brand rows, and queries store rows by zone id, in the Realm database
 * set by InventaSdk.realmConfiguration. Writes go through executeTransactionAsync to static
 * helpers that get the background Realm, so they can finish after the public method returns, while
 * reads run synchronously. On failure, getAllBrands and getBrandsByBrandId return null,
 * getBrandNameByBrandId returns an empty string, and the store queries return an empty list. Most
 * reads return detached copies from copyFromRealm, but getBrandsByBrandId returns live results.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.models.BrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Each public method opens its own Realm from InventaSdk.realmConfiguration and closes it before
 * returning, except getBrandsByBrandId, which leaves its Realm open so the returned results stay
 * readable. Failures to open are logged and never rethrown.
 */
public class BrandDataDao extends AbstractDao {

    /**
     * Log tag used by every method here except the per-item log in getAllBrands.
     */
    private static final String TAG = "BrandDataDao";

    public void storeOrUpdateBrandDataList(final List<BrandDataModel> brandDataModels) {

        // An empty list skips opening the Realm and the count log, while a null list throws
        // NullPointerException here.
        if (brandDataModels.size() > 0) {

            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

                // The lambda runs later on a Realm background thread with its own instance realm1,
                // so the data may not be written yet when this method returns or when the count
                // below is logged.
                realm.executeTransactionAsync(realm1 -> saveBrandDataList(brandDataModels, realm1));

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, "Total brand data list = " + brandDataModels.size());
        }
    }

    /**
     * Must run inside a write transaction; insertOrUpdate overwrites rows that share a primary key
     * with an incoming model instead of adding duplicates, and a swallowed DaoIOException lets the
     * transaction still commit.
     */
    private static void saveBrandDataList(List<BrandDataModel> brandDataModels , Realm realm) {
        try {
            realm.insertOrUpdate(brandDataModels);
        } catch (DaoIOException e) {
        }
    }

    /**
     * Removes every BrandDataModel row inside the caller's transaction and leaves StoreDataModel
     * rows untouched.
     */
    private static void deleteAllBrands(Realm realm) {
        try {
            realm.delete(BrandDataModel.class);
        } catch (DaoIOException e) {
        }
    }

    @Override
    public void clearDatabase() {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            // Deletion is asynchronous like the write path, so a read made right after
            // clearDatabase may still see brands.
            realm.executeTransactionAsync(realm1 -> deleteAllBrands(realm1));

        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

    }

    public List<BrandDataModel> getAllBrands() {
        List<BrandDataModel> getAllBrandsList = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){

            // copyFromRealm detaches the objects so they stay usable after try-with-resources
            // closes the Realm; the list stays null if opening fails.
            getAllBrandsList = realm.copyFromRealm(realm.where(BrandDataModel.class).findAll());

        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        // Null here means the Realm could not be opened, while an empty table gives an empty list
        // that is logged as size 0.
        if (getAllBrandsList != null) {
            LogHelper.d(TAG, " brandDataModels=-------------------- " + String.valueOf(getAllBrandsList.size()));
            for (BrandDataModel brandDataModels : getAllBrandsList) {
                if (brandDataModels != null) {
                    LogHelper.d("---------------", "brandDataModels--------------" + String.valueOf(brandDataModels.getName()));
                }
            }
        } else {
            LogHelper.d(TAG, "REALM brandDataModels  EMPTY--------------------");
        }
        return getAllBrandsList;
    }

    public String getBrandNameByBrandId(String brandId) {
        BrandDataModel brandDataModel;
        // Returned unchanged when no row has this br_id or the Realm fails to open.
        String brand_name = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<BrandDataModel> query = realm.where(BrandDataModel.class);

            query.equalTo("br_id", brandId);
            brandDataModel = query.findFirst();
            if (brandDataModel == null) {
                LogHelper.d(TAG, "brandDataModel  null");
            } else {
                // The name is read while the Realm is still open, because the managed object can't
                // be read after it closes.
                brand_name = brandDataModel.getName();
                LogHelper.d(TAG, "brandDataModel  " + brandDataModel.getName() + ":" + brandDataModel.getBr_id());
            }
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }


        return brand_name;
    }

    public RealmResults<BrandDataModel> getBrandsByBrandId(String brandId) {

        RealmResults<BrandDataModel> brandModels = null;
        // A null or empty id returns null without opening a Realm.
        if (!TextUtils.isEmpty(brandId)) {
            try {
                // Not closed here: the returned RealmResults are live and need an open Realm.
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                RealmQuery<BrandDataModel> query = realm.where(BrandDataModel.class);

                query.equalTo("br_id", brandId);
                brandModels = query.findAll();
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }

        return brandModels;
    }

    /**
     * Returns the stores of the given G zone from the db.
     */
    public List<StoreDataModel> getStoreDataModelsByGzoneId(String gzoneId) {
        // Starts empty so that a failed open returns an empty list rather than null.
        List<StoreDataModel> storeDataModelList = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);

            query.equalTo("g_id", gzoneId);
            // Copied out for the same reason as in getAllBrands, because the Realm closes when the
            // try block ends.
            storeDataModelList = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return storeDataModelList;
    }

    /**
     * Returns the stores of the given E zone from the db.
     */
    public List<StoreDataModel> getStoreDataModelsByEZoneId(String ezoneId) {
        List<StoreDataModel> storeDataModelList = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)){
            RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);

            // Same as the G zone query, but matching on e_id.
            query.equalTo("e_id", ezoneId);
            storeDataModelList = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return storeDataModelList;
    }

}
