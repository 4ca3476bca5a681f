/*
 * Stores geo zones, engagement zones and their per-zone registration flags in Realm, and reads
 * store rows linked to an engagement zone. Batches of zones are stamped with a timestamp supplied
 * by the caller and then upserted. A later delete pass given that same timestamp removes rows
 * whose stamp is older, calls HelperFactory.getGeoFencer() to unregister each one, and logs one
 * analytics event. Registration flags live in separate GeoZonePersistentModel and
 * EZonePersistentModel rows, keyed by g_id or e_id, and are set or read one id at a time. Each
 * method that touches the database opens its own Realm from InventaSdk.realmConfiguration, closes
 * it in finally, and passes the caught Realm errors to InventaSdk.deleteRealmFiles.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * Overrides clearDatabase from AbstractDao and declares no instance fields of its own, so each
 * call works only through the Realm it opens itself or the Realm a transaction hands it.
 */
public class LocationFenceDataDao extends AbstractDao{
    /**
     * Log tag used by the LogHelper.d calls in this class and returned by getTag.
     */
    private static final String tag = "LocationFenceDataDao";


    /**
     * Stamps each given geo zone with timeStamp and upserts the whole list in one synchronous
     * transaction. A null list only produces the log line. An empty list still opens a Realm and
     * runs an empty transaction.
     */
    public void storeOrUpdateGeoZoneDataList(List<GeoZoneModel> geoZoneModelList , long timeStamp){
        LogHelper.d(tag ,"  total gzones added in db = " + (geoZoneModelList == null ? 0 : geoZoneModelList.size()));
        if(geoZoneModelList != null ){
            for(GeoZoneModel geoZoneModel : geoZoneModelList){
                // setUpdatedTimestamp is called on the caller's own objects before the
                // transaction, so the stamp is part of what insertOrUpdate writes.
                geoZoneModel.setUpdatedTimestamp(timeStamp);
            }
            try {
                // Realm.getInstance is inside the outer try, so a failure while opening the Realm
                // lands in the same catch as a failure inside the transaction. The inner
                // try/finally closes the instance only once it has been obtained.
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    final List<GeoZoneModel> geoZoneFenceList = geoZoneModelList;
                    // executeTransaction runs the lambda on this thread and commits when it
                    // returns, so the rows are written before this method returns. An exception
                    // thrown from the lambda cancels the transaction and propagates out of
                    // executeTransaction.
                    realm.executeTransaction(r -> saveGeoZoneList(geoZoneFenceList,r));
                } finally {
                    if(realm != null)
                        realm.close();
                }
            }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

                // For any of the four listed errors, the error's class name and message go to
                // InventaSdk.deleteRealmFiles and are logged, and the method then returns
                // normally, so the caller gets no sign that the write failed. Runtime exceptions
                // of other types are not caught here and reach the caller.
                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }
    }

    /**
     * Stamps and synchronously upserts engagement zones in the same way as
     * storeOrUpdateGeoZoneDataList. A null list does nothing beyond the log line. By contrast,
     * storeOrUpdateEngagementZoneDataList neither stamps the zones nor waits for the write.
     */
    public void storeOrUpdateEDataList(List<EngagementZoneModel> engagementZoneModelList , long timeStamp){
        LogHelper.d(tag ,"  total gzones added in db = " + (engagementZoneModelList == null ? 0 : engagementZoneModelList.size()));
        if(engagementZoneModelList != null ){
            for(EngagementZoneModel engagementZoneModel : engagementZoneModelList){
                engagementZoneModel.setUpdatedTimestamp(timeStamp);
            }
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    realm.executeTransaction(r -> storeEngagementZoneList(engagementZoneModelList,r));
                } finally {
                    if(realm != null)
                        realm.close();
                }
            }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }
    }

    /**
     * Returns every EZonePersistentModel as the list produced by realm.copyFromRealm. The initial empty
     * ArrayList is returned after a caught Realm error.
     */
    private List<EZonePersistentModel> getAllEZonePersistentModels(){
        // Starts as an empty list so that the catch path still returns a non-null result.
        List<EZonePersistentModel> eZonePersistentModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<EZonePersistentModel> query = realm.where(EZonePersistentModel.class);

                RealmResults<EZonePersistentModel> results = query.findAll();


                // copyFromRealm gives unmanaged copies. These outlive the Realm closed just below
                // and can be changed outside a transaction, which clearAllFenceRegistrationStatus
                // relies on when it clears their flags.
                eZonePersistentModelList = realm.copyFromRealm(results);

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return eZonePersistentModelList;
    }

    /**
     * Works like getAllEZonePersistentModels for GeoZonePersistentModel rows: it returns unmanaged
     * copies of all rows, or the initial empty list after a caught Realm error.
     */
    private List<GeoZonePersistentModel> getAllGeoZonePersistentModels(){
        List<GeoZonePersistentModel> geoZonePersistentModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZonePersistentModel> query = realm.where(GeoZonePersistentModel.class);

                RealmResults<GeoZonePersistentModel> results = query.findAll();


                geoZonePersistentModelList = realm.copyFromRealm(results);

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return geoZonePersistentModelList;
    }


    /**
     * Sets zoneRegistered to false on every stored GeoZonePersistentModel and
     * EZonePersistentModel. Each kind is read as unmanaged copies, changed in memory, and written
     * back with insertOrUpdate in an async transaction, so this method can return before either
     * write has landed. The geo write is already queued before the e-zone rows are read. Any
     * exception thrown along the way is printed and swallowed.
     */
    public void clearAllFenceRegistrationStatus(){
        try {
            List<GeoZonePersistentModel> geoZonePersistentModelList = getAllGeoZonePersistentModels();
            for(GeoZonePersistentModel geoZonePersistentModel : geoZonePersistentModelList){
                // Changing the copies does not touch the database; only the write-back below
                // persists the false flags.
                geoZonePersistentModel.setZoneRegistered(false);
            }
            saveGeoZonePersistentModels(geoZonePersistentModelList);
            List<EZonePersistentModel> eZonePersistentModelList = getAllEZonePersistentModels();
            for(EZonePersistentModel eZonePersistentModel : eZonePersistentModelList){
                eZonePersistentModel.setZoneRegistered(false);
            }
            saveEZonePersistentModels(eZonePersistentModelList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Queues an async upsert of the given rows, then closes this thread's Realm straight away,
     * while the write itself runs later inside the background transaction.
     */
    private void saveGeoZonePersistentModels( final List<GeoZonePersistentModel> geoZonePersistentModelList){
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                // executeTransactionAsync returns at once, so Realm.close in finally runs before
                // the write is performed. Errors raised inside the async transaction do not reach
                // the catch below.
                realm.executeTransactionAsync(r -> saveGeoZonePersistentList(geoZonePersistentModelList,r));
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     * Async counterpart of saveGeoZonePersistentModels for EZonePersistentModel rows, with the
     * same timing: the method returns before the rows are written.
     */
    private void saveEZonePersistentModels( final  List<EZonePersistentModel> eZonePersistentModelList){
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                realm.executeTransactionAsync(r -> saveEZonePersistentList(eZonePersistentModelList ,r));
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }


    /**
     * Returns all geo zones as the list produced by realm.copyFromRealm, or an empty list after a caught
     * Realm error.
     */
    public List<GeoZoneModel> getAllGeoZones(){
        List<GeoZoneModel> zoneModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);

                RealmResults<GeoZoneModel> results = query.findAll();


                zoneModelList = realm.copyFromRealm(results);

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return zoneModelList;
    }


    /**
     * Deletes every GeoZoneModel whose updatedTimestamp is less than currentTimestamp, after
     * calling unregisterGeoFencesByModel for each one. For example, with rows stamped 900 and
     * 1000, deleteStaleGeozonedata(1000) matches only the 900 row. Rows written by
     * storeOrUpdateGeoZoneDataList(list, 1000) therefore survive, because the comparison is
     * strict.
     */
    public void deleteStaleGeozonedata(long currentTimestamp) {
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
                // lessThan is strict, so rows stamped exactly currentTimestamp are kept. The query
                // object is changed in place, so the findAll below uses this filter.
                query.lessThan("updatedTimestamp", currentTimestamp);

                RealmResults<GeoZoneModel> results;
                results = query.findAll();
                // The size is logged before the delete runs, so it is the number of rows about to
                // be deleted.
                LogHelper.d(tag, " Total deleted geozonemodel size = " + results.size());

                // When no stale rows match, no fences are unregistered, no transaction runs and no
                // analytics event is sent.
                if (results.size() > 0) {
                    List<GeoZoneModel> geoZoneModelList;
                    geoZoneModelList = realm.copyFromRealm(results);
                    // Each name is followed by " , ", so zones named A and B produce "A , B , ",
                    // which becomes part of the event text below.
                    StringBuilder geoZoneModelNames = new StringBuilder();
                    for (GeoZoneModel geoZoneModel : geoZoneModelList) {

                        // This loop iterates the list from realm.copyFromRealm rather than results, and it
                        // finishes for every zone before the delete transaction starts.
                        HelperFactory.getGeoFencer().unregisterGeoFencesByModel(geoZoneModel);
                        LogHelper.d(tag, " deleted geozonemodel = " + geoZoneModel.getName());

                        geoZoneModelNames.append(geoZoneModel.getName()).append(" , ");
                    }
                    // results is a live RealmResults of this same Realm, so the transaction
                    // deletes the rows it matches at the moment the transaction runs.
                    final RealmResults<GeoZoneModel> resultsToDelete = results;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            try {
                                // An ArrayOutOfBoundsException thrown by the delete is caught and
                                // ignored, so the transaction commits instead of being cancelled
                                // and rethrown.
                                resultsToDelete.deleteAllFromRealm();
                            } catch (ArrayOutOfBoundsException ignored) {
                            }
                        }
                    });
                    // The event is created only after the delete transaction has returned, and
                    // only in the branch where at least one row matched.
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.GZONES_DELETED), "GZONES_DELETED : " + geoZoneModelNames);
                }
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     * Engagement-zone counterpart of deleteStaleGeozonedata. Rows with updatedTimestamp below
     * currentTimestamp are copied, unregistered one by one, deleted in one synchronous
     * transaction, and reported in one EZONES_DELETED event. The comparison is strict here as
     * well.
     */
    public void deleteStaleEzonedata(long currentTimestamp) {
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);

            try {

                RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
                query.lessThan("updatedTimestamp", currentTimestamp);
                RealmResults<EngagementZoneModel> results;
                results = query.findAll();
                LogHelper.d(tag, " Total deleted E zonemodel size = " + results.size());
                if (results.size() > 0) {
                    List<EngagementZoneModel> engagementZoneModelList;
                    // The loop reads these unmanaged copies, so names and zone data stay readable
                    // regardless of the live results that the transaction deletes.
                    engagementZoneModelList = realm.copyFromRealm(results);
                    StringBuilder eZoneModelNames = new StringBuilder();
                    for (EngagementZoneModel engagementZoneModel : engagementZoneModelList) {

                        LogHelper.d(tag, " deleted geozonemodel = " + engagementZoneModel.getengagementZoneName());


                        // unregisterGeoFencesByModel is called for every stale zone before the
                        // delete transaction starts.
                        HelperFactory.getGeoFencer().unregisterGeoFencesByModel(engagementZoneModel);
                        eZoneModelNames.append(engagementZoneModel.getengagementZoneName()).append(" , ");
                    }
                    final RealmResults<EngagementZoneModel> resultsToDelete = results;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            try {
                                resultsToDelete.deleteAllFromRealm();
                            } catch (ArrayOutOfBoundsException ignored) {
                            }
                        }
                    });
                    // The names are joined as in the geo version, each followed by " , ", and the
                    // event is sent only when at least one row matched.
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.EZONES_DELETED), "EZONES_DELETED : " + eZoneModelNames);
                }
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }



    /**
     * Upserts the engagement zones in an async transaction without changing their timestamps, so a
     * later stale-delete compares whatever updatedTimestamp the objects already carry. A null list
     * only produces the log line.
     */
    public void storeOrUpdateEngagementZoneDataList(List<EngagementZoneModel> engagementZoneModelList){
        LogHelper.d(tag ,"  total gzones = " + (engagementZoneModelList == null ? 0 : engagementZoneModelList.size()));
        if(engagementZoneModelList != null ){
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    // The method returns before the write runs, so a read issued right after this
                    // call may not yet see the new rows.
                    realm.executeTransactionAsync(r -> saveEngagementZoneList(engagementZoneModelList,r));
                } finally {
                    if(realm != null)
                        realm.close();
                }
            }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }
    }

    /**
     * Returns the zoneRegistered flag of the GeoZonePersistentModel whose "g_id" equals gId. The
     * result is false for a null or empty id, when the query gives null, when realm.copyFromRealm gives null,
     * and after a caught Realm error. So false does not tell "unregistered" apart from "unknown".
     */
    public boolean isGZoneRegistered(String gId) {
        if (!TextUtils.isEmpty(gId)) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    RealmQuery<GeoZonePersistentModel> query = realm.where(GeoZonePersistentModel.class);
                    query.equalTo("g_id", gId);
                    GeoZonePersistentModel geoZonePersistentModel = query.findFirst();
                    if (geoZonePersistentModel != null) {
                        // The flag is read from the result of realm.copyFromRealm before the finally block
                        // closes the Realm.
                        GeoZonePersistentModel copiedModel = realm.copyFromRealm(geoZonePersistentModel);
                        if (copiedModel != null) {
                            return copiedModel.isZoneRegistered();
                        }
                    }
                } finally {
                    if(realm != null)
                        realm.close();
                }
            } catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

        return false;
    }

    /**
     * Returns the realm.copyFromRealm result for the record whose "e_id" equals eZoneId. It returns null for a
     * null or empty id, when the query gives null, or after a caught Realm error. The return
     * inside try still runs the finally, so the Realm is closed before the caller receives the
     * object.
     */
    public EZonePersistentModel geteZonePersistentModelById(String eZoneId) {
        EZonePersistentModel eZonePersistentModel = null;
        if (!TextUtils.isEmpty(eZoneId)) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    RealmQuery<EZonePersistentModel> query = realm.where(EZonePersistentModel.class);
                    query.equalTo("e_id", eZoneId);
                    EZonePersistentModel storedModel = query.findFirst();
                    if (storedModel != null) {

                        return realm.copyFromRealm(storedModel);
                    }
                } finally {
                    if (realm != null)
                        realm.close();
                }
            } catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

        // eZonePersistentModel is never assigned after its declaration, so reaching this line
        // always returns null. The found case returns from inside the try.
        return eZonePersistentModel;
    }

    /**
     * Follows the same rules as isGZoneRegistered for the EZonePersistentModel row whose "e_id"
     * equals eZoneId. It returns false for a null or empty id, no row, a null copy, or a caught
     * Realm error, and false does not distinguish "unregistered" from "unknown".
     */
    public boolean isEZoneRegistered(String eZoneId) {
        if (!TextUtils.isEmpty(eZoneId)) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    RealmQuery<EZonePersistentModel> query = realm.where(EZonePersistentModel.class);
                    query.equalTo("e_id", eZoneId);
                    EZonePersistentModel storedModel = query.findFirst();
                    if (storedModel != null) {
                        EZonePersistentModel copiedModel = realm.copyFromRealm(storedModel);
                        if (copiedModel != null) {
                            return copiedModel.isZoneRegistered();
                        }
                    }
                } finally {
                    if (realm != null)
                        realm.close();
                }
            } catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

        return false;
    }

    /**
     * Creates or updates the registration record for gId. An existing record is looked up first.
     * If none is found, a new one carrying gId is built. For a null or empty gId the lookup always
     * gives null, so such an id also produces a new record. The flag is set on the object before
     * the transaction writes it with insertOrUpdate.
     */
    public void setGeoFenceRegistered(String gId, boolean registered) {
        LogHelper.d(tag, " SetGeoFenceRegistered fence for gid updated " + gId +"  status = " +registered);
        // The lookup opens and closes its own Realm. When a row exists, the unmanaged copy it
        // returns carries the stored field values, so the object written below differs only in
        // zoneRegistered.
        GeoZonePersistentModel geoZonePersistentModel = getGeoZonePersistentModelById(gId);
        if(geoZonePersistentModel == null){
            LogHelper.d(tag, " create new gzone persistent model " + gId +"  status = " +registered);
            geoZonePersistentModel = new GeoZonePersistentModel();
            geoZonePersistentModel.setG_id(gId);
        }else{
            LogHelper.d(tag, " exisitng gzone persistent model " + gId + "  status = " + registered);
        }
        geoZonePersistentModel.setZoneRegistered(registered);
        // A final alias is needed because geoZonePersistentModel is reassigned above and therefore
        // cannot be captured by the anonymous Transaction.
        final GeoZonePersistentModel geoZonePersistentModel1 = geoZonePersistentModel;
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // After insertOrUpdate writes the record, the same transaction sets the flag again on
                        // the row that the "g_id" query returns. setEZoneFenceRegistered has no
                        // such second step.
                        realm.insertOrUpdate(geoZonePersistentModel1);
                        RealmQuery<GeoZonePersistentModel> query= realm.where(GeoZonePersistentModel.class);
                        query.equalTo("g_id",gId);
                        GeoZonePersistentModel cachedModel = query.findFirst();
                        if(cachedModel != null)
                            cachedModel.setZoneRegistered(registered);
                    }
                });

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     * Creates or updates the EZonePersistentModel for eId. The stored copy is reused if
     * geteZonePersistentModelById finds one; otherwise a new object carrying eId is built. The
     * flag is set before a single synchronous insertOrUpdate. A null or empty eId always takes the
     * new-object path, because the lookup returns null for it.
     */
    public void setEZoneFenceRegistered(String eId, boolean registered) {
        LogHelper.d(tag, " Set EFenceRegistered fence for eid updated " + eId +"  status = " +registered);
        EZonePersistentModel eZonePersistentModel = geteZonePersistentModelById(eId);
        if(eZonePersistentModel == null){
            LogHelper.d(tag, " created new ezone persistent model " + eId + "  status = " + registered);
            eZonePersistentModel = new EZonePersistentModel();
            eZonePersistentModel.setE_id(eId);
        }else{
            LogHelper.d(tag, " use existing new ezone persistent model " + eId + "  status = " + registered);
        }
        eZonePersistentModel.setZoneRegistered(registered);
        // This alias exists for the same reason as in setGeoFenceRegistered: the local is
        // reassigned and cannot be captured directly.
        final EZonePersistentModel eZonePersistentModel1 = eZonePersistentModel;
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insertOrUpdate(eZonePersistentModel1);
                    }
                });

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     * Transaction body for saveGeoZonePersistentModels. An ArrayOutOfBoundsException thrown by
     * insertOrUpdate is swallowed, so the async transaction still commits.
     */
    private static void saveGeoZonePersistentList(List<GeoZonePersistentModel> geoZonePersistentModelList , Realm realm) {
        try {
            realm.insertOrUpdate(geoZonePersistentModelList);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Transaction body for saveEZonePersistentModels, ignoring the same exception so that the
     * transaction commits.
     */
    private static void saveEZonePersistentList(List<EZonePersistentModel> eZonePersistentModelList , Realm realm) {
        try {
            realm.insertOrUpdate(eZonePersistentModelList);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }



    /**
     * Transaction body for storeOrUpdateGeoZoneDataList. It runs inside that method's synchronous
     * transaction, so the upsert commits when executeTransaction returns.
     */
    private static void saveGeoZoneList(List<GeoZoneModel> geoZoneModelList, Realm realm) {
        try {
            realm.insertOrUpdate(geoZoneModelList);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }

    /**
     * Transaction body for the synchronous storeOrUpdateEDataList.
     */
    private static void storeEngagementZoneList(List<EngagementZoneModel> engagementZoneModelList, Realm realm) {
        try {
            realm.insertOrUpdate(engagementZoneModelList);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }
    /**
     * Same body as storeEngagementZoneList, used by the async storeOrUpdateEngagementZoneDataList.
     */
    private static void saveEngagementZoneList(List<EngagementZoneModel> engagementZoneModelList, Realm realm) {
        try {
            realm.insertOrUpdate(engagementZoneModelList);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }
    public static String getTag() {
        return tag;
    }

    /**
     * realm.delete(Class) removes every row of that type. It has to run inside a write
     * transaction, which clearDatabase supplies.
     */
    private static void deleteEZonePersistentModels(Realm realm){
        try {
            realm.delete(EZonePersistentModel.class);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Removes every GeoZonePersistentModel row inside the transaction clearDatabase provides.
     */
    private static void deleteGeoZonePersistentModels(Realm realm){
        try {
            realm.delete(GeoZonePersistentModel.class);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Removes every GeoZoneModel row inside the transaction clearDatabase provides.
     */
    private static void deleteGeoZones(Realm realm){
        try {
            realm.delete(GeoZoneModel.class);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Removes every EngagementZoneModel row inside the transaction clearDatabase provides.
     */
    private static void deleteEngagementZones(Realm realm){
        try {
            realm.delete(EngagementZoneModel.class);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Queues an async upsert of one engagement zone and leaves its updatedTimestamp unchanged. A
     * null argument is ignored without opening a Realm.
     */
    private void saveEngagementZone(EngagementZoneModel engagementZoneModel){
        if(engagementZoneModel != null) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    realm.executeTransactionAsync(r -> storeEngagementZoneModel(engagementZoneModel , r));
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            } catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

    }

    /**
     * Geo-zone counterpart of saveEngagementZone: one async insertOrUpdate through saveGeoZone,
     * and nothing at all for null.
     */
    private void storeGeoZoneModel(GeoZoneModel geoZoneModel){

        if(geoZoneModel != null) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    realm.executeTransactionAsync(r -> saveGeoZone(geoZoneModel,r));
                } finally {
                    if(realm != null)
                        realm.close();
                }
            }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

    }

    private static void storeEngagementZoneModel(EngagementZoneModel engagementZoneModel,Realm realm) {
        try {
            realm.insertOrUpdate(engagementZoneModel);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }

    private static void saveGeoZone(GeoZoneModel geoZoneModel,Realm realm) {
        try {
            realm.insertOrUpdate(geoZoneModel);
        } catch (ArrayOutOfBoundsException ignored) {
        }
    }


    /**
     * Empties GeoZoneModel, EngagementZoneModel, GeoZonePersistentModel and EZonePersistentModel,
     * in that order, with four separate synchronous transactions. StoreDataModel rows are not
     * touched. Each transaction commits on its own, so if a later one throws, the tables already
     * emptied stay empty.
     */
    @Override
    public void clearDatabase() {
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                realm.executeTransaction(r -> deleteGeoZones(r));
                realm.executeTransaction(r -> deleteEngagementZones(r));
                realm.executeTransaction(r -> deleteGeoZonePersistentModels(r));
                realm.executeTransaction(r -> deleteEZonePersistentModels(r));
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
    }

    /**
     * This method does no empty-id check. A non-null findFirst() result is returned through realm.copyFromRealm, so it
     * stays readable after the Realm it came from has been closed. The result is null after a caught Realm error.
     */
    public GeoZoneModel getGeoZoneModelById(String gZoneId){
        GeoZoneModel geoZoneModel = null;
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
                query.equalTo("g_id", gZoneId);
                GeoZoneModel geoZoneModelResult = query.findFirst();
                if(geoZoneModelResult != null)
                    geoZoneModel = realm.copyFromRealm(geoZoneModelResult);
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return geoZoneModel;

    }


    /**
     * Serializes one GeoZoneModel into a JSON string. It returns "" for a null or empty id and
     * when no row matches, but "{}" after a caught Realm error, because the empty geoJSON is
     * returned in that case. Fields are read from the managed object while the Realm is still
     * open, since each return inside try is evaluated before finally closes it.
     */
    public String getGzoneModelJSONByGzoneId(String gZoneId){

        JSONObject geoJSON = new JSONObject();
        if(TextUtils.isEmpty(gZoneId)){
            // Returns before any Realm is opened.
            return "";
        }

        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
                query.equalTo("g_id", gZoneId);
                GeoZoneModel geoZoneModel = query.findFirst();
                if (geoZoneModel != null) {
                    try {
                        geoJSON.put("g_id", geoZoneModel.getG_id());
                        geoJSON.put("name", geoZoneModel.getName());
                        geoJSON.put("location", geoZoneModel.getLocation());
                        geoJSON.put("radius", geoZoneModel.getRadius());
                        geoJSON.put("loitering_delay", geoZoneModel.getLoitering_delay());
                        geoJSON.put("timestamp", geoZoneModel.getExpiry_timestamp());
                        // JSONObject.NULL is used for the optional fields so that the key is
                        // written with a JSON null. A plain put with a null value would remove the
                        // key from the object instead.
                        geoJSON.put("call_to_action_text", geoZoneModel.getCall_to_action_text() == null ? JSONObject.NULL : geoZoneModel.getCall_to_action_text());
                        geoJSON.put("img_url", geoZoneModel.getImg_url() == null ? JSONObject.NULL : geoZoneModel.getImg_url());
                        geoJSON.put("city", geoZoneModel.getCity() == null ? JSONObject.NULL : geoZoneModel.getCity());
                        geoJSON.put("state",geoZoneModel.getState() == null ? JSONObject.NULL : geoZoneModel.getState());
                        geoJSON.put("mute_duration", geoZoneModel.getMute_duration() == null ? JSONObject.NULL : geoZoneModel.getMute_duration());
                    } catch (JSONException e) {
                        // After a JSONException, the fields put before the failing one stay in
                        // geoJSON, and that partial object is still returned below.
                        e.printStackTrace();
                    }

                    LogHelper.d(tag, " geoJSON =  " + geoJSON.toString());
                    return geoJSON.toString();
                }
                return "";
            } finally {
                if (realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return geoJSON.toString();
    }


    /**
     * Follows the same contract as getGzoneModelJSONByGzoneId, for the EngagementZoneModel whose
     * "e_id" matches: "" for an empty id or no match, "{}" after a caught Realm error. The object
     * carries both g_id and e_id, and only mute_duration is mapped to JSONObject.NULL when
     * missing.
     */
    public String getEzoneModelJSONByEzoneId(String eZoneId){

        JSONObject geoJSON = new JSONObject();
        if(TextUtils.isEmpty(eZoneId)){
            return "";
        }

        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
                query.equalTo("e_id", eZoneId);
                EngagementZoneModel geoZoneModel = query.findFirst();
                if (geoZoneModel != null) {
                    try {
                        geoJSON.put("g_id", geoZoneModel.getG_id());
                        geoJSON.put("e_id", geoZoneModel.getengagementZoneId());
                        geoJSON.put("name", geoZoneModel.getengagementZoneName());
                        geoJSON.put("location", geoZoneModel.getengagementZoneLocation());
                        geoJSON.put("radius", geoZoneModel.getengagementZoneRadius());
                        geoJSON.put("loitering_delay", geoZoneModel.getengagementZoneLoiteringDelay());

                        geoJSON.put("timestamp", geoZoneModel.getengagementZoneExpiryTimestamp());
                        geoJSON.put("mute_duration", geoZoneModel.getMute_duration() == null ? JSONObject.NULL : geoZoneModel.getMute_duration());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogHelper.d(tag, " geoJSON =  " + geoJSON.toString());
                    return geoJSON.toString();
                }
                return "";
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return geoJSON.toString();
    }

    /**
     * Returns unmanaged copies of the StoreDataModel rows whose "e_id" equals engagementZoneId,
     * with no empty-id check. After a caught Realm error the initial empty list is returned.
     */
    public List<StoreDataModel> getStoreDataModelByEId(String engagementZoneId) {
        List<StoreDataModel> storeDataModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
                query.equalTo("e_id",engagementZoneId);
               RealmResults<StoreDataModel> geoZoneModelList = query.findAll();
                storeDataModelList = realm.copyFromRealm(geoZoneModelList);
                // The return value is computed before finally closes the Realm, and the copies
                // stay usable afterwards.
                return storeDataModelList;
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return storeDataModelList;
    }
    /**
     * Returns the engagement zone's name for eZoneId, or "" for a null or empty id, no match, or a
     * caught Realm error. The name is read from the managed object inside try, before finally
     * closes the Realm. A null name from the getter is returned as null, not as "".
     */
    public String getEngagementZoneNameById(String eZoneId){

        if(!TextUtils.isEmpty(eZoneId)){
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
                    query.equalTo("e_id",eZoneId);
                    EngagementZoneModel geoZoneModelResults = query.findFirst();
                    if (geoZoneModelResults != null) {
                        return geoZoneModelResults.getengagementZoneName();
                    }
                } finally {
                        if(realm != null)
                            realm.close();
                }
            }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

        return "";

    }


    /**
     * Preconditions.checkNotEmpty runs before any Realm is opened. A non-null findFirst() result is returned
     * through realm.copyFromRealm, so it stays readable after the Realm is closed, and it is null after a caught Realm error.
     */
    public EngagementZoneModel getEngagementZoneByid(String engagementZoneId){
        EngagementZoneModel eZoneModel = null;

        Preconditions.checkNotEmpty(engagementZoneId);

        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
                query.equalTo("e_id",engagementZoneId);
                EngagementZoneModel eZoneModelResult = query.findFirst();
                if(eZoneModelResult != null)
                    eZoneModel = realm.copyFromRealm(eZoneModelResult);
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return eZoneModel;

    }

    /**
     * Returns the engagement zones whose "g_id" equals geoZoneId as the list produced by realm.copyFromRealm.
     * The initial empty list is returned after a caught Realm error.
     */
    public List<EngagementZoneModel> getEnagementZoneByGeoId(String geoZoneId){
        List<EngagementZoneModel> engagementZoneModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);
                query.equalTo("g_id",geoZoneId);
                // copyFromRealm is applied directly to findAll, so an id with no match gives an
                // empty list.
                engagementZoneModelList =  realm.copyFromRealm(query.findAll());
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return engagementZoneModelList;
    }


    /**
     * Returns an unmanaged copy of the GeoZonePersistentModel for gId, or null for a null or empty
     * id, no match, or a caught Realm error. setGeoFenceRegistered uses this result to choose
     * between updating an existing record and creating a new one.
     */
    public GeoZonePersistentModel getGeoZonePersistentModelById(String gId) {
        GeoZonePersistentModel geoZonePersistentModel = null;
        if (!TextUtils.isEmpty(gId)) {
            try {
                Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
                try {
                    RealmQuery<GeoZonePersistentModel> query = realm.where(GeoZonePersistentModel.class);
                    query.equalTo("g_id", gId);
                    GeoZonePersistentModel persistentModelResults = query.findFirst();
                    if(persistentModelResults != null){
                        geoZonePersistentModel = realm.copyFromRealm(persistentModelResults);
                    }
                } finally {
                    if(realm != null)
                        realm.close();
                }
            } catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error) {

                InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
                LogHelper.d("RealmException", error.getMessage());
            }
        }

        return geoZonePersistentModel;
    }

    /**
     * Collects the g_id of every GeoZonePersistentModel whose zoneRegistered is true. The strings
     * are read from the managed rows while the Realm is open, so the list outlives the close. The
     * list is empty when nothing matches or after a caught Realm error.
     */
    public List<String> getGeoZonesRegistered(){
        List<String> gIdList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {

                RealmQuery<GeoZonePersistentModel> query = realm.where(GeoZonePersistentModel.class);

                // and() adds no condition on its own, so the equalTo on zoneRegistered below is
                // the only filter.
                query.and();

                query.equalTo("zoneRegistered", true);
                List<GeoZonePersistentModel> geoZonePersistentModelList = query.findAll();
                if(geoZonePersistentModelList != null) {
                    for (int i = 0; i < geoZonePersistentModelList.size(); i++) {
                        GeoZonePersistentModel geoZonePersistentModel = geoZonePersistentModelList.get(i);
                        if (geoZonePersistentModel != null) {
                            gIdList.add(geoZonePersistentModel.getG_id());
                        }
                    }
                }

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return gIdList;

    }

    /**
     * Returns all engagement zones as the list produced by realm.copyFromRealm, or an empty list after a
     * caught Realm error.
     */
    public List<EngagementZoneModel> getAllEngagementZones(){
        List<EngagementZoneModel> engagementZoneModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<EngagementZoneModel> query = realm.where(EngagementZoneModel.class);

                RealmResults<EngagementZoneModel> results = query.findAll();


                engagementZoneModelList = realm.copyFromRealm(results);

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return engagementZoneModelList;

    }


    /**
     * Returns the GeoZoneModel name for gId, or "" when no row matches or after a caught Realm
     * error. Preconditions.checkNotEmpty runs before any Realm is opened. The name is read inside
     * try, before finally closes the Realm.
     */
    public String getGeoZoneNameById(String gId){
        Preconditions.checkNotEmpty(gId);
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<GeoZoneModel> query = realm.where(GeoZoneModel.class);
                query.equalTo("g_id",gId);
                GeoZoneModel geoZoneModelResults = query.findFirst();
                if(geoZoneModelResults != null) {
                    return geoZoneModelResults.getName();
                }
            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }
        return "";

    }


    /**
     * Returns all StoreDataModel rows as the list produced by realm.copyFromRealm, or an empty list after a
     * caught Realm error.
     */
    public List<StoreDataModel> getAllStoresFromRealm(){
        List<StoreDataModel> geoZoneModelList = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(InventaSdk.realmConfiguration);
            try {
                RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);

                RealmResults<StoreDataModel> results = query.findAll();


                geoZoneModelList = realm.copyFromRealm(results);

            } finally {
                if(realm != null)
                    realm.close();
            }
        }catch (UnsatisfiedLinkError | io.realm.exceptions.RealmFileException | io.realm.exceptions.RealmError | io.realm.exceptions.RealmMigrationNeededException error ) {

            InventaSdk.deleteRealmFiles(error.getClass().getCanonicalName(), error.getMessage());
            LogHelper.d("RealmException", error.getMessage());
        }

        return geoZoneModelList;

    }


}
