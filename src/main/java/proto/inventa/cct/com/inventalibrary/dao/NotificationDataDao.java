/*
 * Reads and writes notification, store, engagement-zone and geozone records in the Realm database
 * set up by InventaSdk.realmConfiguration, and filters them for display. Incoming notifications
 * that list several geozone or store ids are split by createIndividualNotificationsFromGzoneList
 * and createIndividualNotificationsFromStoreList into one entry per zone, keyed nt_id plus "-"
 * plus the zone id and stamped with the refresh time. Entries that were not re-stamped are removed
 * later by the deleteStale methods. Readers open a Realm per call and copy results out with
 * copyFromRealm; when the Realm library or file fails they return an empty list or null. Matching
 * methods join per-store notifications to stores that carry one of the user's preferred brands,
 * then keep only valid entries and, for inventory notifications, only those in stock.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationBrands;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationType;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationMatcher;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Has no instance fields, since TAG and DEFAULT_GEOZONE_ID are static, so one instance can be
 * shared or recreated freely.
 */
public class NotificationDataDao extends AbstractDao {

    private static final String TAG = NotificationDataDao.class.getSimpleName();

    /**
     * Overrides the AbstractDao hook. Only the NotificationModel table is emptied; stores,
     * engagement zones and geozones stay. The delete is queued with executeTransactionAsync, so it
     * may still be pending when this method returns, and a read made right after can still see the
     * old rows.
     */
    @Override
    public void clearDatabase() {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // realm1 is the instance Realm hands to the asynchronous transaction. It is separate
            // from the outer instance, which try-with-resources closes as soon as scheduling
            // returns.
            realm.executeTransactionAsync(realm1 -> clearNotificationTable(realm1));
        } catch (UnsatisfiedLinkError exception) {
            // UnsatisfiedLinkError means Realm's native library could not be loaded. It and Realm
            // file or internal errors are only logged, so the method just returns; any other
            // exception still propagates. Every Realm method below handles errors the same way.
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }

    /**
     * Runs inside a transaction and removes every NotificationModel row, at both "gzone" and
     * "store" level. A NullPointerException from the delete is caught and dropped, so the
     * transaction still ends normally.
     */
    private static void clearNotificationTable(Realm realm) {
        try {
            realm.delete(NotificationModel.class);
        }  catch(NullPointerException e) {}
    }

    /**
     * Serialises the list with Gson. A null list or a Gson failure gives the empty string rather
     * than "null" or an exception, while an empty list gives "[]".
     */
    private String notificationListToJson(List<NotificationModel> list) {
        String json = "";
        if (list != null) {
            try {
                json = new Gson().toJson(list);
            } catch (Exception e) {
                LogHelper.e(TAG, " Error for gzone gson= " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Upserts one model asynchronously: insertOrUpdate replaces a stored row with the same primary
     * key and inserts otherwise. A null model is ignored with no log.
     */
    public void storeOrUpdateNotificationModel(NotificationModel notificationModel) {
        if (notificationModel != null) {
            // Get a Realm instance for this thread
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                // The write is only queued here and reads the captured model later on the
                // background thread, so the caller should leave the model unchanged until it has
                // run.
                realm.executeTransactionAsync(realm1 -> writeNotification(notificationModel, realm1));

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            // Logged as soon as scheduling returns, even when a Realm error was caught above or
            // the write has not run yet.
            LogHelper.d(TAG, "  invenptry model updated");
        }
    }

    /**
     * insertOrUpdate returns nothing, so no managed object tied to the background Realm escapes
     * the transaction.
     */
    private static void writeNotification(NotificationModel notificationModel, Realm realm) {
        try {
            realm.insertOrUpdate(notificationModel);
        } catch(NullPointerException e)  {}
    }


    /**
     * Batch form of storeOrUpdateNotificationModel. A null or empty list skips Realm entirely;
     * otherwise the whole list is written in one asynchronous transaction.
     */
    public void storeOrUpdateNotificationDataList(final List<NotificationModel> notificationModelList) {
        if (notificationModelList != null && notificationModelList.size() > 0) {
            // Get a Realm instance for this thread
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                realm.executeTransactionAsync(realm1 -> writeNotificationList(notificationModelList, realm1));

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }

    }

    /**
     * The raw List goes straight to Realm's insertOrUpdate for collections, which upserts each
     * element by primary key within this one transaction. A NullPointerException is swallowed.
     */
    private static void writeNotificationList(List notificationModelList, Realm realm) {
        try {
            realm.insertOrUpdate(notificationModelList);  // Add or update list in realm
        } catch(NullPointerException exception) {}
    }

    /**
     * Removes store-level entries whose updatedTimestamp is strictly below currentTime.
     * createIndividualNotificationsFromStoreList stamps each entry it writes with its currentTime,
     * so calling this afterwards with the same value keeps the entries just rewritten and drops
     * the rest. Example: a refresh at 1000 rewrites N1-S1 with 1000 while N2-S1 still holds 900;
     * this call with 1000 deletes only N2-S1.
     */
    public void deleteStaleNotificationsFromStoresList(final long currentTime) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmResults<NotificationModel> results;

            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            // lessThan is strict, and that is what keeps rows stamped with exactly currentTime.
            query.lessThan("updatedTimestamp", currentTime);
            query.and();
            // Without the zone-level filter, this would also delete gzone entries, which are
            // stamped by the other refresh path.
            query.equalTo("notification_zone_level", "store");

            results = query.findAll();
            LogHelper.d(TAG, " Total deleted Notifications size deleteStaleNotificationsFromStoresList = " + results.size());
            if (results.size() > 0) {
                // Ids are read from detached copies before the delete, because the live
                // RealmResults objects become invalid once deleteAllFromRealm removes them.
                List<NotificationModel> notificationModelList = realm.copyFromRealm(results);
                StringBuilder deletedIds = new StringBuilder();

                for (NotificationModel model : notificationModelList) {
                    LogHelper.d(TAG, " deleted Notifications = " + model.getNt_id());
                    // Builds the analytics text, e.g. "N1 , N2 , ". The id is nt_id, not
                    // notif_key, so the entries of two stores for the same notification show the
                    // same id twice.
                    deletedIds.append(model.getNt_id() + " , ");
                }

                // A synchronous transaction on this thread's instance, so the rows are gone before
                // the analytics event is sent. results belongs to this same instance, which
                // deleting through it requires.
                realm.executeTransaction(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    results.deleteAllFromRealm();
                                } catch (NullPointerException exception) {
                                }
                            }
                        });

                // One NOTIF_DELETED event is sent per sweep and carries all deleted ids, rather
                // than one event per notification.
                if (deletedIds.length() > 0)
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.NOTIF_DELETED),
                            "NOTIF_DELETED_ deleteStaleNotificationsFromStoresList : " + deletedIds);
            }


        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

    }

    /**
     * Mirrors deleteStaleNotificationsFromStoresList for "gzone" entries, which
     * createIndividualNotificationsFromGzoneList stamps. The same strict lessThan keeps rows
     * stamped with exactly currentTime; only the analytics text prefix differs.
     */
    public void deleteStaleNotificationsFromGzoneList(final long currentTime) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmResults<NotificationModel> results;

            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.lessThan("updatedTimestamp", currentTime);
            query.and();
            query.equalTo("notification_zone_level", "gzone");

            results = query.findAll();
            LogHelper.d(TAG, " Total deleted Notifications size = " + results.size());
            if (results.size() > 0) {
                List<NotificationModel> notificationModelList = realm.copyFromRealm(results);
                StringBuilder deletedIds = new StringBuilder();

                for (NotificationModel model : notificationModelList) {
                    LogHelper.d(TAG, " deleted Notifications = " + model.getNt_id());
                    deletedIds.append(model.getNt_id() + " , ");
                }

                realm.executeTransaction(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    results.deleteAllFromRealm();
                                }  catch(NullPointerException exception)  {}
                            }
                        });

                if (deletedIds.length() > 0)
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.NOTIF_DELETED),
                            "NOTIF_DELETED deleteStaleNotificationsFromGzoneList : " + deletedIds);
            }


        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

    }

    /**
     * Returns detached copies of every "store"-level entry across all stores and engagement zones.
     * The list is empty when none exist or when a Realm error was logged.
     */
    public List<NotificationModel> getAllNotificationsByStores() {
        List<NotificationModel> listobj = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.equalTo("notification_zone_level", "store");
            // copyFromRealm makes unmanaged copies, so the list stays usable after the try block
            // closes the Realm.
            listobj = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return listobj;
    }

    /**
     * Same as getAllNotificationsByStores, for "gzone"-level entries. getAllNotificationsListByGid
     * runs the same query with extra logging.
     */
    public List<NotificationModel> getAllNotificationsByGid() {
        List<NotificationModel> listobj = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.equalTo("notification_zone_level", "gzone");
            listobj = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return listobj;
    }

    /**
     * Returns null for an empty or null id, or when query.findFirst() finds no entry, as
     * getNotificationsDetailsByNotificationKeyComposite does.
     */
    public NotificationModel getNotificationsDetailsByNotificationId(String notificationId) {

        NotificationModel objRealmResult = null;

        if (!TextUtils.isEmpty(notificationId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("nt_id", notificationId);
                NotificationModel realmResult = query.findFirst();
                // findFirst gives a managed object or null. Only a found row is copied out,
                // because a managed object cannot be read once the Realm is closed.
                if (realmResult != null)
                    objRealmResult = realm.copyFromRealm(realmResult);
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

        }
        // Logs the requested id whether or not a row was found.
        LogHelper.d(TAG, "getNotificationsDetailsByNotificationId  :   notificationId " + notificationId);
        return objRealmResult;
    }


    /**
     * notif_key is nt_id plus "-" plus a geozone or store id, as assignGeozoneNotification and
     * buildStoreNotification build it. So "N1-S4" finds the single per-store entry, while a plain
     * "N1" finds nothing unless some stored key equals it.
     */
    public NotificationModel getNotificationsDetailsByNotificationKeyComposite(String notificationKey) {

        NotificationModel objRealmResult = null;

        if (!TextUtils.isEmpty(notificationKey)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("notif_key", notificationKey);

                NotificationModel realmResult = query.findFirst();

                if (realmResult != null)
                    objRealmResult = realm.copyFromRealm(realmResult);
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        if (objRealmResult != null)
            LogHelper.d(TAG, "** getNotificationsDetailsByNotificationId  :   notificationId " + objRealmResult.getNotif_key());

        // Logs the model's toString, which prints as "null" when nothing matched.
        LogHelper.d(TAG, "** getNotificationsDetailsByNotificationId  :   notificationId " + objRealmResult);
        return objRealmResult;
    }

    /**
     * Returns entries that match both nt_id and g_id. Store entries also carry their store's g_id,
     * so the result can hold a notification's geozone entry together with its store entries in
     * that zone. It returns null, not an empty list, for an empty notificationId or after a logged
     * Realm error.
     */
    public List<NotificationModel> getNotificationResultsByNotifId(String notificationId, String gId) {
        List<NotificationModel> resultList = null;

        if (!TextUtils.isEmpty(notificationId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("nt_id", notificationId);
                // RealmQuery combines consecutive equalTo calls with AND.
                query.equalTo("g_id", gId);
                resultList = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

        }
        return resultList;
    }

    /**
     * Stores whose e_id equals eId. An empty or null eId skips the query and returns an empty
     * list.
     */
    public List<StoreDataModel> getStoreDataModelByEId(String eId) {
        List results = new ArrayList<>();

        if (!TextUtils.isEmpty(eId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("e_id", eId);
                results = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        LogHelper.d(TAG, " getStoreDataModelByEId :  " + results.size());
        return results;
    }

    /**
     * Runs the same e_id query as getStoreDataModelByEId but without the empty-id check, so the id
     * reaches the query as given.
     */
    public List<StoreDataModel> getAllStoresByEid(String eId) {
        List<StoreDataModel> results = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            query.equalTo("e_id", eId);
            results = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return results;
    }

    /**
     * Returns a detached copy of the first store with this st_id, or null when there is none or a
     * Realm error was logged. createIndividualNotificationsFromStoreList dereferences the result
     * directly, so the store must already be stored.
     */
    public StoreDataModel getStoreDataModel(String storeId) {
        StoreDataModel storeDataModel = null;

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            query.equalTo("st_id", storeId);
            StoreDataModel realmResult = query.findFirst();
            if (realmResult != null) {
                storeDataModel = realm.copyFromRealm(realmResult);
            }
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return storeDataModel;
    }

    /**
     * Both filters are needed, because store-level entries also carry their store's g_id and a
     * g_id filter alone would mix them in. Example: for "G7", N1-G7 (gzone, g_id G7) is returned,
     * while N1-S4 (store, g_id G7) is not.
     */
    public List<NotificationModel> getNotificationsListByGid(String gId) {
        List<NotificationModel> notificationModelListResult = new ArrayList<>();
        LogHelper.d(TAG, " getAllNotificationsListByGid in realm  start:  ");

        if (!TextUtils.isEmpty(gId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("g_id", gId);
                query.equalTo("notification_zone_level", "gzone");
                notificationModelListResult = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getNotificationsListByGid dao:  " + notificationModelListResult.size());
        }
        return notificationModelListResult;
    }

    /**
     * Filters on e_id alone, so entries of any zone level with that e_id are returned. Store-level
     * entries get their e_id from the store in buildStoreNotification.
     */
    public List<NotificationModel> getNotificationsListByEid(String eId) {
        List<NotificationModel> notificationModelListResult = new ArrayList<>();

        if (!TextUtils.isEmpty(eId)) {
            LogHelper.d(TAG, " getAllNotificationsListByGid in realm  start:  ");
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("e_id", eId);
                notificationModelListResult = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getNotificationsListByEid dao:  " + notificationModelListResult.size());
        }

        return notificationModelListResult;
    }

    /**
     * Unlike getNotificationsListByStoreId, this queries storeId without an empty check.
     */
    public List<NotificationModel> getNotificationsListByStid(String storeId) {
        List<NotificationModel> notificationModelListResult = new ArrayList<>();
        LogHelper.d(TAG, " getAllNotificationsListByGid in realm  start:  ");

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.equalTo("st_id", storeId);
            notificationModelListResult = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        LogHelper.d(TAG, " getNotificationsListByEid dao:  " + notificationModelListResult.size());
        return notificationModelListResult;
    }

    /**
     * Returns every gzone-level entry, the same query as getAllNotificationsByGid. After a logged
     * Realm error, the empty list created here is returned.
     */
    public List<NotificationModel> getAllNotificationsListByGid() {
        List<NotificationModel> notificationModelListResult = new ArrayList<>();
        LogHelper.d(TAG, " getAllNotificationsListByGid in realm  start:  ");
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.equalTo("notification_zone_level", "gzone");
            notificationModelListResult = realm.copyFromRealm(query.findAll());
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        if (notificationModelListResult != null)
            LogHelper.d(TAG, " getAllNotificationsListByGid dao:  " + notificationModelListResult.size());
        else LogHelper.d(TAG, " getAllNotificationsListByGid dao: found : 0");
        return notificationModelListResult;
    }


    /**
     * Same query as getNotificationsListByStoreId and getNotificationByStoreId. They differ only
     * in logging and in what an empty storeId returns: an empty list here, null in
     * getNotificationByStoreId.
     */
    public List<NotificationModel> getAllNotificationsListByStoreId(String storeId) {
        List<NotificationModel> processedResult = new ArrayList<>();

        if (!TextUtils.isEmpty(storeId)) {
            LogHelper.d(TAG, " getAllNotificationsListByStoreId in realm  start:  ");
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("st_id", storeId);
               processedResult = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getAllNotificationsListByStoreId dao:  " + processedResult.size());
        }


        return processedResult;
    }


    // get eId , get eZone notifications subscribed by user
    public List<NotificationModel> getMatchingAndSubcribedAndValidNotificationListByEid(String eId) {
        // Steps: notifications with this e_id; stores with this e_id that carry a preferred brand;
        // only subscribed stores; then matchNotificationsToStores. A null storeList, which
        // getMatchingStoresDataByEZoneId can return, is treated as empty by the loop below.
        List<NotificationModel> matchingNotificationsList = getNotificationsListByEid(eId);

        List<StoreDataModel> storeList = getMatchingStoresDataByEZoneId(eId);
        List<StoreDataModel> listStoresFinalResult = new ArrayList<>();

        for (StoreDataModel storeDataModel : storeList != null ? storeList : new ArrayList<StoreDataModel>()) {
            if (storeDataModel.getSubscribed())
                listStoresFinalResult.add(storeDataModel);   // only true subscribed stores
        }

        // matchNotificationsToStores keeps only notifications whose st_id belongs to one of the
        // kept stores and that pass the validity and inventory checks.
        List<NotificationModel> matchedList = matchNotificationsToStores(matchingNotificationsList, listStoresFinalResult);
        // Logs the count before matching, not the size of matchedList.
        LogHelper.d(TAG, "   matching notifications list by eid = " + matchingNotificationsList.size());

        return matchedList;
    }

    /**
     * Loads the engagement zone's stores and keeps those with a brand in the user's
     * preferred-brand list. A NullPointerException anywhere in this chain, such as a null brand
     * list, returns null instead of propagating. getMatchingStoresDataByGeoZoneId has no such
     * catch.
     */
    public List<StoreDataModel> getMatchingStoresDataByEZoneId(String eId) {
        try {
            List<StoreDataModel> eZoneStoreList = getStoreDataModelByEId(eId);

            ArrayList<String> preferredBrandIds = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();

            LogHelper.d(TAG, "  getMatchingStoresDataByEZoneId = " + preferredBrandIds.toString());

            // filterStoresByBrands parses the list's toString text, such as "[12, 5]", so it
            // depends on the bracket and ", " format of ArrayList.toString.
            List<StoreDataModel> matchingStoresList = filterStoresByBrands(eZoneStoreList, preferredBrandIds.toString());

            LogHelper.d(TAG, " E ZONE  matchingStores " + matchingStoresList.size());

            return matchingStoresList;
        } catch (NullPointerException e) {
            return null;
        }
    }


    /**
     * Same as getMatchingAndSubcribedAndValidNotificationListByEid without the subscription
     * filter. A null store list from getMatchingStoresDataByEZoneId is passed to
     * matchNotificationsToStores as an empty list.
     */
    public List<NotificationModel> getMatchingAndValidNotificationListByEid(String eId) {
        List<NotificationModel> matchingNotificationsList = getNotificationsListByEid(eId);

        List<StoreDataModel> storeList = getMatchingStoresDataByEZoneId(eId);

        List<NotificationModel> matchedList = matchNotificationsToStores(matchingNotificationsList, storeList != null ? storeList : new ArrayList<StoreDataModel>());
        LogHelper.d(TAG, "   matching notifications list by eid = " + matchingNotificationsList.size());

        return matchedList;
    }

    /**
     * Gzone entries are only checked with NotificationMatcher.checkForValidity. Unlike the e_id
     * and store paths, there is no brand match and no inventory check here.
     */
    public List<NotificationModel> getMatchingAndValidNotificationListByGid(String gId) {
        List<NotificationModel> matchingNotificationsList = getNotificationsListByGid(gId);

        List<NotificationModel> validList = filterValidNotifications(matchingNotificationsList);


        // Logs the count before validity filtering.
        LogHelper.d(TAG, "   matching notifications list by Gid = " + matchingNotificationsList.size());

        return validList;
    }

    /**
     * Per-store variant: the store's notifications are kept only if the store has a preferred
     * brand, so a store without one yields an empty list. Unlike the e_id path, a
     * NullPointerException while reading preferred brands reaches the caller.
     */
    public List<NotificationModel> getMatchingAndValidNotificationListByStoreid(String storeId) {
        List<NotificationModel> matchingNotificationsList = getNotificationsListByStoreId(storeId);

        List<StoreDataModel> storeList = getMatchingStoresByStoreId(storeId);

        List<NotificationModel> matchedList = matchNotificationsToStores(matchingNotificationsList, storeList);
        LogHelper.d(TAG, "   matching notifications list by Gid = " + matchingNotificationsList.size());

        return matchedList;
    }

    /**
     * Returns null, not an empty list, when storeId is empty or a Realm error was logged. The if
     * has no braces, so the whole try statement is its body.
     */
    public List<NotificationModel> getNotificationByStoreId(String storeId) {
        List<NotificationModel> processedResult = null;

        if (!TextUtils.isEmpty(storeId))
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("st_id", storeId);
               processedResult = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

        return processedResult;
    }

    /**
     * Keeps input order, and the list must not be null. A model is kept exactly when
     * NotificationMatcher.checkForValidity returns true for it.
     */
    private List<NotificationModel> filterValidNotifications(List<NotificationModel> list) {

        ArrayList<NotificationModel> validNotifList = new ArrayList<>();

        for (NotificationModel model : list) {
            if (NotificationMatcher.checkForValidity(model)) {
                validNotifList.add(model);
            }
        }

        return validNotifList;

    }

    // Creates one notification entry for each geozone id of each notification
    public void createIndividualNotificationsFromGzoneList(List<NotificationModel> list, long currentTime) {
        // Collects one entry per pair of notification and geozone id. Example: N1 with g_ids [G1,
        // G2] and N2 with [G2] give N1-G1, N1-G2 and N2-G2.
        final RealmList<NotificationModel> listObj = new RealmList<>();
        for (NotificationModel model : list) {
            // g_ids must be non-null, or the for-each below throws.
            RealmList<String> gIdList = model.getG_ids();
            // create individual models
            model.setUpdatedTimestamp(currentTime);

            // updatedTimestamp was set on the source model before the copies are made, so every
            // copy carries currentTime; the caller's model is changed as well.
            // deleteStaleNotificationsFromGzoneList relies on this stamp.
            for (String gid : gIdList) {
                listObj.add(assignGeozoneNotification(gid, model));
                // create with compound index
            }
        }
        // Logs the number of source notifications, not the number of entries written.
        LogHelper.d(TAG, " before write  dao NOTIFICATION size = " + list.size());
        // The write is synchronous, so the entries are stored before this method returns and a
        // stale sweep with the same currentTime can run right after.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // copyToRealmOrUpdate replaces stored entries whose primary key matches
                        // and inserts the rest. The managed copies it returns are not kept.
                        realm.copyToRealmOrUpdate(listObj);
                    }  catch(NullPointerException exception)  {}
                }
            });
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }


    /**
     * Builds one entry per pair of notification and store id and writes them all in one
     * synchronous transaction. Each store must already be stored: getStoreDataModel returns null
     * for an unknown st_id, and reading its e_id then throws. Example: N1 with st_ids [S1, S2]
     * gives N1-S1 and N1-S2, each with that store's e_id and g_id.
     */
    public void createIndividualNotificationsFromStoreList(List<NotificationModel> list, long currentTime) {
        final RealmList<NotificationModel> listObj = new RealmList<>();

        for (NotificationModel model : list) {
            RealmList<String> stIdList = model.getSt_ids();
            // create individual models

            for (String stId : stIdList) {
                // create with compound index
                StoreDataModel storeDataModel = getStoreDataModel(stId);
                // Each lookup opens and closes its own Realm instance, one per store id, before
                // the write transaction starts.
                NotificationModel newModel = buildStoreNotification(stId, storeDataModel.getE_id(), storeDataModel.getG_id(), model);
                // Unlike the geozone path, the stamp goes on the new entry, so the caller's model
                // keeps its own timestamp.
                newModel.setUpdatedTimestamp(currentTime);
                listObj.add(newModel);
            }
        }

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        realm.copyToRealmOrUpdate(listObj);
                    }  catch(NullPointerException exception)  {}
                }
            });
        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
    }

    /**
     * Returns a copy of the model that was passed in, so each geozone id gets an entry of its own.
     * Example: nt_id "N1" with gId "G7" gives notif_key "N1-G7".
     */
    private NotificationModel assignGeozoneNotification(String gId, NotificationModel refModel) {
        // A Gson round trip builds a new object graph, so setting the key, g_id and level below
        // leaves refModel and earlier copies unchanged.
        NotificationModel model = new Gson().fromJson(new Gson().toJson(refModel), NotificationModel.class);
        model.setNotif_key(model.getNt_id() + "-" + gId);
        model.setG_id(gId);
        model.setNotification_zone_level("gzone");
        return model;
    }

    /**
     * Builds the store entry field by field instead of copying it. Only nt_id, the key, the ids,
     * the level, the first attribute and the four related lists are carried over. Other fields
     * keep NotificationModel's defaults, and the caller sets updatedTimestamp.
     */
    private NotificationModel buildStoreNotification(String stId, String eId, String gId, NotificationModel refModel) {
        NotificationModel storeNotif = new NotificationModel();
        storeNotif.setNt_id(refModel.getNt_id());
        storeNotif.setNotif_key(refModel.getNt_id() + "-" + stId);
        storeNotif.setSt_id(stId);
        storeNotif.setE_id(eId);
        storeNotif.setG_id(gId);
        storeNotif.setNotification_zone_level("store");

        // set attributes
        RealmList<NotificationAttributes> attributeRealmList = new RealmList<>();
        NotificationAttributes model = new NotificationAttributes();

        RealmList<NotificationAttributes> srcAttributeList = refModel.getNotification();
        // Only the first attribute is used, and the source list must not be empty, because get(0)
        // on an empty RealmList throws. If that element is null, an empty NotificationAttributes
        // is still added.
        NotificationAttributes srcAttrModel = srcAttributeList.get(0);
        if (srcAttrModel != null) {
            model.setUuid(storeNotif.getNotif_key());
            // uuid and the attribute's nt_id both take the composite key, e.g. "N1-S4", so each
            // store entry's attribute differs from the source's.
            model.setNt_id(storeNotif.getNotif_key());       // this is the id to be used here
            model.setSub_text(srcAttrModel.getSub_text());
            model.setText(srcAttrModel.getText());
            model.setActive(srcAttrModel.getActive());
            model.setAction_url(srcAttrModel.getAction_url());
            model.setCity(srcAttrModel.getCity());
            model.setImage_url(srcAttrModel.getImage_url());
            model.setInventory_request_params(srcAttrModel.getInventory_request_params());
            model.setNotification_match_type(srcAttrModel.getNotification_match_type());
            model.setState(srcAttrModel.getState());
            model.setValidity_end(srcAttrModel.getValidity_end());
            model.setValidity_start(srcAttrModel.getValidity_start());
            model.setActive_days(srcAttrModel.getActive_days());

        }
        attributeRealmList.add(model);
        storeNotif.setNotification(attributeRealmList);

        RealmList<NotificationType> typeList = new RealmList<>();
        // addAll copies references, so the new lists hold the same NotificationType, LoyaltyLabel,
        // NotificationActionType and NotificationBrands objects as refModel. None of the four
        // source lists may be null.
        typeList.addAll(refModel.getNotification_type());
        storeNotif.setNotification_type(typeList);

        RealmList<LoyaltyLabel> labels = new RealmList<LoyaltyLabel>();
        labels.addAll(refModel.getNotificationLabels());
        storeNotif.setNotificationLabels(labels);

        RealmList<NotificationActionType> actionRealmList = new RealmList<>();

        actionRealmList.addAll(refModel.getNotification_action_type());


        storeNotif.setNotification_action_type(actionRealmList);

        RealmList<NotificationBrands> brandList = new RealmList<>();
        brandList.addAll(refModel.getNotification_brands());
        storeNotif.setNotification_brands(brandList);

        return storeNotif;

    }

    // Returns true when the geozone is not yet stored as registered
    public Boolean geoZoneToRegister(GeoZoneModel model) {

        // Starts false, so a logged Realm error reports the zone as already registered. Example: a
        // stored row for G7 with zoneRegistered true gives false; a row with zoneRegistered false,
        // or no row at all, gives true.
        boolean isNotRegistered = false;

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
            query.equalTo("g_id", model.getG_id());
            query.equalTo("zoneRegistered", true);
            GeoZoneModel resultQuery = query.findFirst();
            if (resultQuery == null)
                isNotRegistered = true;

        } catch (UnsatisfiedLinkError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
        } catch (RealmFileException | RealmError exception) {
            LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }

        return isNotRegistered;

    }

    /**
     * Same query as getStoreDataModelByGId: stores whose g_id equals geoZoneId, or an empty list
     * for an empty id.
     */
    public List<StoreDataModel> getStoreDataModelsByGZoneId(String geoZoneId) {
        List results = new ArrayList<>();

        if (!TextUtils.isEmpty(geoZoneId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            query.equalTo("g_id", geoZoneId);
            results = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        LogHelper.d(TAG, "  geozone stores returned = " + results.size());

        return results;
    }

    public List<StoreDataModel> getStoreDataModelByGId(String geoZoneId) {
        List results = new ArrayList<>();

        if (!TextUtils.isEmpty(geoZoneId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            query.equalTo("g_id", geoZoneId);
            results = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
        LogHelper.d(TAG, "getStoreDataModelByGId :  " + results.size());

        return results;
    }

    /**
     * Geozone counterpart of getMatchingStoresDataByEZoneId, but without its NullPointerException
     * catch. A null preferred-brand list therefore throws to the caller instead of giving null.
     */
    public List<StoreDataModel> getMatchingStoresDataByGeoZoneId(String geoZoneId) {
        List<StoreDataModel> geozoneStoreList = getStoreDataModelsByGZoneId(geoZoneId);

        ArrayList<String> preferredBrandIds = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();

        LogHelper.d(TAG, "  getMatchingStoresDataByGeoZoneId = " + preferredBrandIds.toString());

        List<StoreDataModel> matchingStoresList = filterStoresByBrands(geozoneStoreList, preferredBrandIds.toString());

        LogHelper.d(TAG, " G ZONE  matchingStores " + matchingStoresList.size());
        return matchingStoresList;
    }


    /**
     * Returns a list even though it queries by st_id, because filterStoresByBrands works on lists.
     * It logs under the notification getter's name.
     */
    private List<StoreDataModel> getStoresByStoreId(String storeId) {
        List results = new ArrayList<>();

        if (!TextUtils.isEmpty(storeId)) {
            LogHelper.d(TAG, " getNotificationsListByStoreId in realm  start:  ");
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("st_id", storeId);
                results = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getStoreDataModelsByStoreId dao:  " + results.size());
        }
        return results;
    }

    /**
     * Reduces the one store to an empty list when it has no preferred brand. That in turn empties
     * the result of getMatchingAndValidNotificationListByStoreid.
     */
    private List<StoreDataModel> getMatchingStoresByStoreId(String storeId) {
        List<StoreDataModel> geozoneStoreList = getStoresByStoreId(storeId);

        ArrayList<String> preferredBrandIds = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();

        LogHelper.d(TAG, "  getMatchingStoresDataByGeoZoneId = " + preferredBrandIds.toString());

        List<StoreDataModel> matchingStoresList = filterStoresByBrands(geozoneStoreList, preferredBrandIds.toString());

        LogHelper.d(TAG, " G ZONE  matchingStores " + matchingStoresList.size());
        return matchingStoresList;
    }

    /**
     * Matches on st_id alone, with no zone-level filter. It returns an empty list for an empty
     * storeId or after a logged Realm error.
     */
    public List<NotificationModel> getNotificationsListByStoreId(String storeId) {
        List<NotificationModel> processedResult = new ArrayList<>();
        if (!TextUtils.isEmpty(storeId)) {
            LogHelper.d(TAG, " getNotificationsListByStoreId in realm  start:  ");
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("st_id", storeId);
                processedResult = realm.copyFromRealm(query.findAll());
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getNotificationsListByStoreId dao:  " + processedResult.size());
        }
        return processedResult;
    }

    /**
     * Keeps entries that have an active attribute and checks no dates. A model is added once for
     * each active attribute, so two active attributes give two references to the same model.
     */
    public List<NotificationModel> getValidNotificationByStoreId(String storeId) {
        List<NotificationModel> processedResult = new ArrayList<>();

        if (!TextUtils.isEmpty(storeId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
            query.equalTo("st_id", storeId);
            processedResult = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " getNotificationByStoreId ALL : storeId =  " + storeId + " , size = " + processedResult.size());
        }

        List<NotificationModel> finalProcessedResult = new ArrayList<>();

        for (NotificationModel model : processedResult) {

            if (model != null) {
                RealmList<NotificationAttributes> list = model.getNotification();

                for (NotificationAttributes attributes : list) {
                    if (attributes.getActive()) {

                        RealmList<NotificationType> type = model.getNotification_type();
                        // The name is only logged, but reading it needs a non-empty type list;
                        // requireNonNull turns a null first element into a NullPointerException.
                        String name = Objects.requireNonNull(type.get(0)).getName();

                        LogHelper.d(TAG, "NOTIFICATION_TYPE found: " + name);

                        finalProcessedResult.add(model);
                    }
                }
            }
        }

        processedResult = finalProcessedResult;

        LogHelper.d(TAG, " getNotificationByStoreId ALL VALID: storeId =  " + storeId + " , size = " + processedResult.size());


        return processedResult;
    }


    /**
     * The store list is the outer loop, so results come grouped by store in store order. A
     * notification is added once per store that matches its st_id, so a store listed twice gives
     * duplicates. The comparison ignores case, so "s1" matches "S1". A store's st_id must not be
     * null, while a null notification st_id simply fails to match. Example: store S1 with N1-S1
     * (Offer, valid) and N2-S1 (Inventory, status "0") keeps only N1-S1.
     */
    private List<NotificationModel> matchNotificationsToStores(List<NotificationModel> notificationModelList, List<StoreDataModel> storeDataModelList) {

        List<NotificationModel> filteredList = new ArrayList<>();

        for (StoreDataModel storeDataModel : storeDataModelList) {
            for (NotificationModel notificationModel : notificationModelList) {
                if (storeDataModel.getSt_id().equalsIgnoreCase(notificationModel.getSt_id())) {

                    if (NotificationMatcher.checkForValidity(notificationModel)) {
                        // The first notification type decides the inventory rule, and an empty
                        // type list throws here.
                        String name = Objects.requireNonNull(notificationModel.getNotification_type().get(0)).getName();

                        LogHelper.d(TAG, "NOTIFICATION_TYPE found: " + name);
                        // Only "Inventory" notifications, in any case, need the in-stock check;
                        // every other type passes once it is valid.
                        if ("Inventory".equalsIgnoreCase(name)) {
                            if (hasInventoryInStock(notificationModel)) {
                                LogHelper.d(TAG, " NOTIFICATION_TYPE pass : add model : " + notificationModel.getNotif_key());

                            } else
                                continue;
                        }
                        filteredList.add(notificationModel);
                    }
                }
            }
        }

        return filteredList;
    }


    /**
     * In stock means an inventory model whose status equals "1", ignoring case. A missing
     * inventory model gives false, while a present model with a null status throws. Both branches
     * log the first attribute's text, so the attribute list must not be empty.
     */
    private boolean hasInventoryInStock(NotificationModel notificationModel) {
        LogHelper.d(TAG, "NOTIFICATION_TYPE_INVENTORY found: ");

        if (notificationModel.getInventoryModel() != null && notificationModel.getInventoryModel().getStatus().equalsIgnoreCase("1")) {
            // inventory check true
            LogHelper.d(TAG, " inventory check true for text : " + notificationModel.getNotification().get(0).getText());
            return true;
        } else
            LogHelper.d(TAG, " inventory check FAIL for text : " + notificationModel.getNotification().get(0).getText());
        return false;

    }

    /**
     * preferredBrands is a list's toString text such as "[12, 5]", and each brand id is matched
     * against the ", "-separated entries of it. "12" and "5" match, while "1" and "2" do not.
     * A null brand id matches only an entry "null".
     */
    private List<StoreDataModel> filterStoresByBrands(List<StoreDataModel> brandsList, String preferredBrands) {

        List<StoreDataModel> matchedStoreList = new ArrayList<>();


        for (StoreDataModel model : brandsList) {
            // The map is made fresh for each store, so it only stops a store being added once per
            // matching brand. A store that appears twice in brandsList is still added twice.
            HashMap<String, String> storesMap = new HashMap<String, String>();

            RealmList<StoreBrands> associatedBrands = model.getAssociated_brands();
            // associatedBrands must be non-null, and a store with no brands is never added.
            for (int i = 0; i < associatedBrands.size(); i++) {
                String associatedBrandId = associatedBrands.get(i).getBrand_id();
                // Wrapping both sides in ", " turns a substring test into whole-entry matching.
                // preferredBrands must have at least two characters, or substring throws. An empty
                // list "[]" becomes ", , ", which only an empty brand id matches.
                if ((", " + preferredBrands.substring(1, preferredBrands.length() - 1) + ", ").contains(", " + associatedBrandId + ", ")) {
                    if (storesMap.get(model.getSt_id()) == null) {    // add store only once
                        storesMap.put(model.getSt_id(), model.getSt_id());
                        matchedStoreList.add(model);
                        LogHelper.d(TAG, " MATCHING brand FOUND in store :  " + associatedBrandId);
                    }
                }
            }

        }

        LogHelper.d(TAG, " Total matchedStoreList =  " + matchedStoreList.size());
        return matchedStoreList;
    }


    /**
     * Returns the st_id of the first store, in findAll order, whose staff list contains profileId
     * ignoring case. It returns "" when no store does or when profileId is empty. Every store is
     * loaded and copied, so the cost grows with the store table.
     */
    public String findStoreIdForInstoreProfileDiscovered(String profileId) {

        List<StoreDataModel> allStoresList = new ArrayList();
        if (!TextUtils.isEmpty(profileId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

              final RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
              allStoresList = realm.copyFromRealm(query.findAll());

            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

            LogHelper.d(TAG, " findStoreIdForInstoreProfileDiscovered :  profileID = " + profileId);
        }

        // go in stores find in staff , if staff id found
        if (!TextUtils.isEmpty(profileId)) {

            for (StoreDataModel model : allStoresList) {
                // Each stored store needs a staff list, even an empty one, because the inner
                // for-each reads it directly.
                RealmList<String> staffList = model.getStaff();
                for (String staffID : staffList) {
                    if (profileId.equalsIgnoreCase(staffID)) {
                        LogHelper.d(TAG, "  Found store manager   " + model.getSt_id());
                        return model.getSt_id();
                    }
                }
            }
        }

        LogHelper.d(TAG, "  NOT found store manager for  " + profileId);
        return "";
    }

    /**
     * Returned by getGeozoneIdForEid when eid is empty, when no engagement zone matches, or when a
     * Realm error was logged.
     */
    private final static String DEFAULT_GEOZONE_ID = "";

    /**
     * Uses the first engagement zone whose e_id equals eid and returns that zone's g_id as stored.
     */
    public String getGeozoneIdForEid(String eid) {
        String geoZoneId = DEFAULT_GEOZONE_ID;


        if (!TextUtils.isEmpty(eid)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

               final RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
               query.equalTo("e_id", eid);
               EngagementZoneModel zone = query.findFirst();
               if (zone != null)
                   geoZoneId = zone.getG_id();
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }

        }
        return geoZoneId;
    }

    /**
     * Writes the resolved texts into the first attribute of the entry with this notif_key and
     * saves it back. An empty or unknown key does nothing.
     */
    public void setResolvedTextForNotification(String notificationKey, String resolvedText, String resolvedSubText) {
        if (!TextUtils.isEmpty(notificationKey)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                final RealmQuery<NotificationModel> query = realm.where(NotificationModel.class);
                query.equalTo("notif_key", notificationKey);
                NotificationModel realmResult = query.findFirst();
                if (realmResult != null) {
                    // Edits a detached copy because a managed object may only be changed inside a
                    // write transaction. copyToRealmOrUpdate then writes the copy back, replacing
                    // the stored row whose primary key matches.
                    NotificationModel notificationModel = realm.copyFromRealm(realmResult);
                    if (notificationModel != null) {
                        // Only the first attribute is changed, and the attribute list must not be
                        // empty.
                        notificationModel.getNotification().get(0).setText_resolved(resolvedText);
                        notificationModel.getNotification().get(0).setSub_text_resolved(resolvedSubText);
                        // The transaction is synchronous, so the resolved text is stored before
                        // this method returns.
                        realm.executeTransaction(r -> r.copyToRealmOrUpdate(notificationModel));
                        LogHelper.d(TAG, " subtext resolved");
                    }
                }
            } catch (UnsatisfiedLinkError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex" + exception.getMessage());
            } catch (RealmFileException | RealmError exception) {
                LogHelper.e(TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
            }
        }
    }
}
