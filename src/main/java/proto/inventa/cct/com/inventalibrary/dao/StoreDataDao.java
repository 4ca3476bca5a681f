package proto.inventa.cct.com.inventalibrary.dao;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Data access for the stores (StoreDataModel, keyed by st_id) and the user's store subscriptions
 * in the database set by InventaSdk.realmConfiguration. Like NotificationDataDao, public methods
 * log UnsatisfiedLinkError, RealmFileException and RealmError and return their default value.
 */
public class StoreDataDao extends AbstractDao {

    private static final String TAG = StoreDataDao.class.getSimpleName();

    @Override
    public void clearDatabase() {
        write(realm -> realm.delete(StoreDataModel.class));
    }

    /**
     * Writes the stores of a server response stamped with responseTime. A store already stored
     * under its st_id is replaced, keeping its subscription flag and mute time.
     */
    public void storeOrUpdateStoreDataList(final List<StoreDataModel> storeDataModels, final long responseTime) {
        if (storeDataModels == null) {
            return;
        }
        write(realm -> {
            for (StoreDataModel model : storeDataModels) {
                StoreDataModel existing = realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_STORE_ID, model.getSt_id()).findFirst();
                if (existing != null) {
                    model.setSubscribed(existing.getSubscribed());
                    model.setMute_start_timestamp(existing.getMute_start_timestamp());
                    existing.deleteFromRealm();
                }
                model.setUpdatedTimestamp(responseTime);
                realm.insertOrUpdate(model);
            }
        });
    }

    /** Deletes the stores that the response stamped responseTime did not write. */
    public void deleteStaleStoredata(final long responseTime) {
        write(realm -> realm.where(StoreDataModel.class)
                .lessThan(StoreDataModel.KEY_STORE_UPDATED_TIMESTAMP, responseTime)
                .findAll().deleteAllFromRealm());
    }

    public List<StoreDataModel> getStoreDataModelList() {
        return read(realm -> realm.where(StoreDataModel.class));
    }

    /** The stores that the user chats with: those subscribed to. */
    public List<StoreDataModel> geChatStoreDataModelList() {
        return read(realm -> realm.where(StoreDataModel.class).equalTo("subscribed", true));
    }

    public List<StoreDataModel> getStoreDataModelsStoreByStoreId(String storeId) {
        return read(realm -> realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_STORE_ID, storeId));
    }

    public StoreDataModel getStoreDataModelByStoreId(String storeId) {
        List<StoreDataModel> stores = getStoreDataModelsStoreByStoreId(storeId);
        return stores.isEmpty() ? null : stores.get(0);
    }

    public List<StoreDataModel> getStoreDataModelsByGeoZoneId(String geoZoneId) {
        return read(realm -> realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_G_ID, geoZoneId));
    }

    public List<StoreDataModel> getStoreDataModelsByEZoneId(String ezoneId) {
        return read(realm -> realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_E_ID, ezoneId));
    }

    /** The stores of the geo-zone whose store is active. */
    public List<StoreDataModel> getMatchingStoresDataByGeoZoneId(String geoZoneId) {
        return read(realm -> realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_G_ID, geoZoneId)
                .equalTo("store.isActive", true));
    }

    /** The stores of the engagement zone whose store is active. */
    public List<StoreDataModel> getMatchingStoresDataByEZoneId(String ezoneId) {
        return read(realm -> realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_E_ID, ezoneId)
                .equalTo("store.isActive", true));
    }

    public String getStoreNameById(String storeId) {
        return InventaSdk.getRealmDataHelper().getStoreNameById(storeId);
    }

    public boolean getCurrentSubscribedStateForStore(String storeId) {
        StoreDataModel store = getStoreDataModelByStoreId(storeId);
        return store != null && Boolean.TRUE.equals(store.getSubscribed());
    }

    public void setSubscriptionForStore(final String storeId, final boolean subscribed) {
        write(realm -> {
            for (StoreDataModel store : realm.where(StoreDataModel.class).equalTo(StoreDataModel.KEY_STORE_ID, storeId).findAll()) {
                store.setSubscribed(subscribed);
            }
        });
    }

    /** No store is subscribed and no subscription is kept. */
    public void setDefaultSubscriptions() {
        write(realm -> {
            for (StoreDataModel store : realm.where(StoreDataModel.class).findAll()) {
                store.setSubscribed(false);
            }
            realm.delete(SubscriptionModel.class);
        });
    }

    /** Replaces the stored subscriptions by the server's list. */
    public void storeOrUpdateSubscriptionDataList(final List<SubscriptionModel> subscriptionModels) {
        write(realm -> {
            realm.delete(SubscriptionModel.class);
            realm.insertOrUpdate(subscriptionModels);
        });
    }

    public List<SubscriptionModel> getStoreSubscriptionDataModelList() {
        return read(realm -> realm.where(SubscriptionModel.class));
    }

    private interface Query<E> {
        RealmQuery<E> on(Realm realm);
    }

    private <E extends RealmModel> List<E> read(Query<E> query) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            return realm.copyFromRealm(query.on(realm).findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return new ArrayList<>();
    }

    private void write(Realm.Transaction transaction) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(transaction);
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }
}
