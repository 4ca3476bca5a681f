/*
 * Reads, writes and purges EventLogModel rows in the SDK's Realm database, which every method
 * opens from InventaSdk.realmConfiguration inside try-with-resources so it is closed when the
 * method returns. Readers build a RealmQuery on category, event type, sync flag or zone ids, then
 * hand back detached copies made with copyFromRealm while the Realm is still open, so callers can
 * read and edit them after it closes. A sync cycle reads unsynced rows, marks them with
 * updateSyncedStatus, and that method writes them back through storeOrUpdateLogDataList. On Realm
 * load or native-library errors each method passes the error's class name and message to
 * InventaSdk.deleteRealmFiles and returns its starting value: an empty list, 0L, null or false.
 */
package proto.inventa.cct.com.inventalibrary.eventlog.dao;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.utils.EventsUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.TimeUtil;

/**
 * This class is to perform database operations for EventLogModel
 */
public class EventLogDao {

    /**
     * Tag used for this class's debug and error log lines; the Realm failure handlers log under
     * their own "RealmException" tag instead.
     */
    private static final String LOG_TAG = "EventLogDao";

    /**
     * Shared instance handed out by getInstance; only the instance methods below need it, the
     * static ones are called on the class.
     */
    private static EventLogDao instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventLogDao getInstance() {
        if (instance == null) {
            instance = new EventLogDao();
        }
        return instance;
    }

    /**
     * Returns every event log row, newest client_timestamp first, as detached copies; only the
     * Realm error types are caught here, so any other exception reaches the caller.
     */
    public static List<EventLogModel> getLogDataModelList() {

        List<EventLogModel> eventLogList = new ArrayList<>();

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);

            // Sorting on the query before findAll fixes the order of the results, so index 0 of
            // the returned list is the latest event.
            logQuery.sort("client_timestamp", Sort.DESCENDING);
            RealmResults<EventLogModel> logs = logQuery.findAll();

            // The copies stay valid after the try block closes the Realm; the managed RealmResults
            // would not.
            eventLogList = realm.copyFromRealm(logs);

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            // On a failed open or read the list is still the empty ArrayList created above, so
            // callers get an empty result rather than an exception.
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return eventLogList;
    }

    /**
     * Returns the unsynced rows whose category is anything except ZONE_INTERACTION;
     * getUserProfileLogDataModelListNonSynced returns the ZONE_INTERACTION rows, so together the
     * two split the unsynced rows by category.
     */
    public static List<EventLogModel> getLogDataModelListNonSynced() {
        List<EventLogModel> eventLogList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            // Both conditions must hold: a row that is unsynced but in ZONE_INTERACTION is left
            // for the profile upload method below.
            logQuery.equalTo("synced", Boolean.FALSE);
            logQuery.and();
            logQuery.notEqualTo("event_category", "ZONE_INTERACTION");
            RealmResults<EventLogModel> logs = logQuery.findAll();
            eventLogList = realm.copyFromRealm(logs);
            if (eventLogList != null) {
                LogHelper.d(LOG_TAG, "total eventlogs found size  " + eventLogList.size());
            } else {
                LogHelper.d(LOG_TAG, "total eventlogs found EMPTY ");
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        } catch (Exception exception) {
            LogHelper.e(LOG_TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return eventLogList;
    }

    /**
     * Returns the unsynced rows in the ZONE_INTERACTION category, as detached copies in Realm's
     * default order, since this query sets no sort.
     */
    public static List<EventLogModel> getUserProfileLogDataModelListNonSynced() {
        List<EventLogModel> eventLogList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("synced", Boolean.FALSE);
            logQuery.and();
            // The one difference from getLogDataModelListNonSynced is this equalTo in place of
            // notEqualTo on event_category.
            logQuery.equalTo("event_category", "ZONE_INTERACTION");
            RealmResults<EventLogModel> logs = logQuery.findAll();
            eventLogList = realm.copyFromRealm(logs);
            if (eventLogList != null) {
                LogHelper.d(LOG_TAG, "total eventlogs found size  " + eventLogList.size());
            } else {
                LogHelper.d(LOG_TAG, "total eventlogs found EMPTY ");
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        } catch (Exception exception) {
            LogHelper.e(LOG_TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return eventLogList;
    }

    /**
     * From the local db it gets non-synced EZONE and GZONE visit events
     * @return List<EventLogModel> - Eventlog model list with type GZONE_VISIT/EZONE_VISIT
     */
    public static List<EventLogModel> getUserProfilingEvents() {
        List<EventLogModel> eventLogList = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            // The sync flag is tested outside the group so that it applies to both event types in
            // it.
            logQuery.equalTo("synced", Boolean.FALSE);
            // The group makes the query read as synced == false AND (GZONE_VISIT OR EZONE_VISIT);
            // without it the or() would join its second test to everything before it.
            logQuery.beginGroup();
            logQuery.equalTo("eventType", EventLogHelper.EventType.GZONE_VISIT.toString());
            logQuery.or();
            logQuery.equalTo("eventType", EventLogHelper.EventType.EZONE_VISIT.toString());
            logQuery.endGroup();
            RealmResults<EventLogModel> logs = logQuery.findAll();
            eventLogList = realm.copyFromRealm(logs);
            if (eventLogList != null) {
                LogHelper.d(LOG_TAG, "total eventlogs found size  " + eventLogList.size());
            } else {
                LogHelper.d(LOG_TAG, "total eventlogs found EMPTY ");
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        } catch (Exception exception) {
            LogHelper.e(LOG_TAG, "isRealmReadyToUse: ex2 " + exception.getMessage());
        }
        return eventLogList;
    }


    /**
     * Writes a batch of rows in one transaction; insertOrUpdate replaces rows that share a primary
     * key with an entry and inserts the rest, so the same objects can be passed again after edits.
     */
    public static void storeOrUpdateLogDataList(final List<EventLogModel> logEntries) {

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            // All writes must be wrapped in a transaction to facilitate safe multi threading
            // Add the log entries
            realm.executeTransaction(transactionRealm -> transactionRealm.insertOrUpdate(logEntries));

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
    }

    /**
     * Single-row form of the method above, used when one event is logged; the success line is
     * reached only if the transaction did not throw.
     */
    public static void storeOrUpdateLogDataList(final EventLogModel logEntry) {

        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            // All writes must be wrapped in a transaction to facilitate safe multi threading
            // Add a log entry
            realm.executeTransaction(transactionRealm -> transactionRealm.insertOrUpdate(logEntry));
            LogHelper.d(LOG_TAG, "isRealmReadyToUse: success");

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
    }

    /**
     * Marks each given row as synced and persists the whole list in one write; a null or empty
     * list is ignored and nothing is written.
     */
    public static void updateSyncedStatus(List<EventLogModel> eventLogList) {

        if (eventLogList != null && eventLogList.size() > 0) {
            for (EventLogModel eventLogModel : eventLogList) {
                // The rows are expected to be the detached copies returned by the readers, which
                // can be changed outside a transaction; they reach the database only through the
                // write that follows.
                eventLogModel.setSynced(true);
                LogHelper.d(LOG_TAG, "updateSyncedStatus for  " + eventLogModel.getEventType());
            }
            storeOrUpdateLogDataList(eventLogList);
        }
    }

    /**
     * Deletes synced EVENT_CATEGORY_FENCES rows older than the retention window and then logs an
     * ANALYTICS_DATA_PURGED event giving the number of rows removed.
     */
    public void clearStaleEventData() {
        // The cutoff is now minus the window in milliseconds: with 24 hours this is 24 * 3600 *
        // 1000 = 86,400,000 ms, so only rows stamped more than a day ago qualify.
        long oldTimestampBeforeToDeleteInMilliseconds = System.currentTimeMillis() - ((EventsUtil.HOURS_TO_DELETE_BEFORE * 3600) * 1000);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.beginGroup();
            // Unsynced rows are never purged, however old, so events not yet uploaded are kept.
            logQuery.equalTo("synced", Boolean.TRUE);
            logQuery.lessThan("client_timestamp", oldTimestampBeforeToDeleteInMilliseconds);
            logQuery.endGroup();
            RealmResults<EventLogModel> matchedLogs = logQuery.findAll().sort("client_timestamp", Sort.ASCENDING);

            int deletedRowsCount = 0;
            if (matchedLogs != null && matchedLogs.size() > 0) {
                deletedRowsCount = matchedLogs.size();
                // The delete runs inside a transaction, as Realm requires for writes; the purge
                // time is recorded only when at least one row was removed.
                realm.executeTransaction(transactionRealm -> matchedLogs.deleteAllFromRealm());
                EventsUtil.getInstance().updateDataPurgedTime();
            }

            LogHelper.d(LOG_TAG, " ANALYTICS_DATA_PURGED for data less than hours : " + EventsUtil.HOURS_TO_DELETE_BEFORE + ", DELETED ROWS  =" + deletedRowsCount);
            // The analytics event is created on every call, including when zero rows were deleted.
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_PURGED), "ANALYTICS_DATA_PURGED for data less than hours : " + EventsUtil.HOURS_TO_DELETE_BEFORE + ", DELETED ROWS  =" + deletedRowsCount);

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

    }

    /**
     * Returns the INSTORE_FOUND_CONSUMER fence events whose st_id belongs to a store with the
     * given e_id, newest first, as detached copies.
     */
    public List<EventLogModel> getInStoreEventListByEzoneId(String eid) {
        LogHelper.d(LOG_TAG, " getInStoreEventListByEzoneId size = " + eid);
        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER));
            // An in-store event names its store, not its zone: only the events of eid's stores are taken.
            List<String> storeIds = new ArrayList<>();
            // Collects the st_id of each StoreDataModel row linked to this e_id, from the same
            // open Realm, to build the in() filter below.
            for (StoreDataModel store : realm.where(StoreDataModel.class).equalTo("e_id", eid).findAll()) {
                storeIds.add(store.getSt_id());
            }
            logQuery.in("st_id", storeIds.toArray(new String[0]));
            RealmResults<EventLogModel> logs = logQuery.findAll().sort("client_timestamp", Sort.DESCENDING);

            // When no event matches, the empty list created above is returned unchanged.
            if (logs != null && logs.size() > 0) {
                eventLogModels = realm.copyFromRealm(logs);
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + eventLogModels.size());
            } else {
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + 0);
            }


        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        return eventLogModels;
    }

    /**
     * Returns the client_timestamp of the newest INSTORE_FOUND_CONSUMER event for the given
     * peer_pid, or 0L when there is none or Realm fails.
     */
    public Long getInStoreEventListByStoreId(String peer_pid) {
        Long client_timestamp = 0L;
        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("peer_pid", peer_pid);
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.INSTORE_FOUND_CONSUMER));
            RealmResults<EventLogModel> logs = logQuery.findAll().sort("client_timestamp", Sort.DESCENDING);

            if (logs != null && logs.size() > 0) {

                eventLogModels = realm.copyFromRealm(logs);
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + eventLogModels.size());
                // Results are sorted newest first, so element 0 holds the latest timestamp;
                // returning from inside the try still closes the Realm.
                client_timestamp = eventLogModels.get(0).getClient_timestamp();
                return client_timestamp;
            } else {
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + 0);
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
            // Resets the result to 0L after a Realm error, matching the value returned when
            // nothing is found.
            client_timestamp = 0L;
        }
        return client_timestamp;
    }

    /**
     * Returns the newest EZONE_VISIT row of the ZONE_INTERACTION category for the given eid, or
     * null when there is none or the read fails.
     */
    public EventLogModel getLastEZoneVisit(String eid) {

        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "ZONE_INTERACTION");
            logQuery.beginGroup();
            logQuery.equalTo("eid", eid);
            logQuery.and();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_VISIT));
            // The descending sort is what makes element 0 of the copied list the latest visit
            // returned below.
            logQuery.sort("client_timestamp", Sort.DESCENDING);
            logQuery.endGroup();
            RealmResults<EventLogModel> notifLogs = logQuery.findAll();

            if (notifLogs != null && notifLogs.size() > 0) {
                eventLogModels = realm.copyFromRealm(notifLogs);
            }
            LogHelper.d(LOG_TAG, " getNotificationsDetailsByDisplayEventInDrawer size = " + eventLogModels.size());

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        // The list is empty both when nothing matched and after a caught Realm error, so both
        // cases give null.
        if (eventLogModels.size() > 0) {
            return eventLogModels.get(0);

        }
        return null;
    }
    /**
     * Returns the newest EZONE_DWELLED fence event whose eid equals the argument, or null; the
     * argument is matched against eid, not against event_category.
     */
    public EventLogModel getLastEventByEzoneEntry(String EVENT_CATEGORY) {
        EventLogModel eventLogModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_DWELLED));
            logQuery.equalTo("eid", EVENT_CATEGORY);
            RealmResults<EventLogModel> logs = logQuery.findAll().sort("client_timestamp", Sort.DESCENDING);
            List<EventLogModel> eventLogModels = new ArrayList<>();

            if (logs != null && logs.size() > 0) {

                // Copies the sorted results and keeps only the first, which is the most recent
                // dwell event.
                eventLogModel = realm.copyFromRealm(logs).get(0);
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + eventLogModel.getEventType());
            } else {
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntry size = " + 0);
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        return eventLogModel;
    }

    /**
     * Returns the rows selected by the category and event-type conditions below, newest
     * client_timestamp first, as detached copies; on no match or a Realm error the list is empty.
     */
    public List<EventLogModel> getLastEventByEzoneEntryOrExit() {
        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_DWELLED));
            logQuery.or();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_EXIT));
            RealmResults<EventLogModel> logs = logQuery.findAll().sort("client_timestamp", Sort.DESCENDING);

            if (logs != null && logs.size() > 0) {

                eventLogModels = realm.copyFromRealm(logs);
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntryOrExit size = " + eventLogModels.size());
            } else {
                LogHelper.d(LOG_TAG, " getLastEventByEzoneEntryOrExit size = " + 0);
            }

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        return eventLogModels;
    }

    /**
     * Same lookup as getLastEZoneVisit but for GZONE_VISIT rows matched on gid, returning the
     * newest one or null.
     */
    public EventLogModel getLastGzoneVisit(String gid) {

        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "ZONE_INTERACTION");
            logQuery.beginGroup();
            logQuery.equalTo("gid", gid);
            logQuery.and();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.GZONE_VISIT));
            // Orders the matches newest first so the first copied element is the latest geo-zone
            // visit.
            logQuery.sort("client_timestamp", Sort.DESCENDING);
            logQuery.endGroup();
            RealmResults<EventLogModel> notifLogs = logQuery.findAll();

            if (notifLogs != null && notifLogs.size() > 0) {
                eventLogModels = realm.copyFromRealm(notifLogs);
            }
            LogHelper.d(LOG_TAG, " getNotificationsDetailsByDisplayEventInDrawer size = " + eventLogModels.size());

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        if (eventLogModels.size() > 0) {
            return eventLogModels.get(0);

        }
        return null;
    }

    /**
     * Returns the most recent NOTIF_GZONE_DISPLAY fence event across all zones, or null when none
     * exists or the read fails.
     */
    public EventLogModel getLatGeoZoneNotificationFromRealm() {

        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.beginGroup();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_DISPLAY));
            logQuery.sort("client_timestamp", Sort.DESCENDING);
            logQuery.endGroup();
            RealmResults<EventLogModel> notifLogs = logQuery.findAll();

            if (notifLogs != null && notifLogs.size() > 0) {
                eventLogModels = realm.copyFromRealm(notifLogs);
            }
            LogHelper.d(LOG_TAG, " getNotificationsDetailsByDisplayEventInDrawer size = " + eventLogModels.size());

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        if (eventLogModels.size() > 0) {
            return eventLogModels.get(0);

        }
        return null;
    }

    /**
     * Returns every fence event that records a geo-zone or ezone notification display, whether
     * direct or broadcast, as detached copies; this query sets no sort, so Realm's default order
     * is kept.
     */
    public List<EventLogModel> getNotificationsDetailsByDisplayEventInDrawer() {

        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            // The group holds the four alternative event types, so the FENCES category test
            // applies to each of them.
            logQuery.beginGroup();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_DISPLAY));
            logQuery.or();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_DISPLAY));
            logQuery.or();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.BROADCAST_NOTIF_GZONE_DISPLAY));
            logQuery.or();
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.BROADCAST_NOTIF_EZONE_DISPLAY));
            logQuery.endGroup();
            RealmResults<EventLogModel> notifLogs = logQuery.findAll();

            if (notifLogs != null && notifLogs.size() > 0) {
                eventLogModels = realm.copyFromRealm(notifLogs);
            }
            LogHelper.d(LOG_TAG, " getNotificationsDetailsByDisplayEventInDrawer size = " + eventLogModels.size());

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        return eventLogModels;
    }

    /**
     * Gets the in-store notification display events, newest first.
     * @return List<EventLogModel>
     */
    public List<EventLogModel> getNotificationsDetailsByDisplayEventInDrawerForInStoreNotifs() {
        // Starts as an empty list, which is what the caller gets when no in-store display event
        // exists or Realm fails.
        List<EventLogModel> eventLogModels = new ArrayList<>();
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

            RealmQuery<EventLogModel> logQuery = realm.where(EventLogModel.class);
            logQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
            logQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISPLAY));
            // Sorting on the query before findAll puts the latest in-store notification first in
            // the returned list.
            logQuery.sort("client_timestamp", Sort.DESCENDING);
            RealmResults<EventLogModel> notifLogs = logQuery.findAll();

            if (notifLogs != null && notifLogs.size() > 0) {
                eventLogModels = realm.copyFromRealm(notifLogs);
            }
            LogHelper.d(LOG_TAG, " getNotificationsDetailsByDisplayEventInDrawerForInStoreNotifs size = " + eventLogModels.size());

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }

        return eventLogModels;
    }

    /**
     * Compares the latest ezone entered/dwelled event with the latest ezone or in-store
     * notification display event for the given ezone.
     */
    public boolean isEzoneEntryOrInstoreNotifShownAlready(String ezoneid) {
        LogHelper.d(LOG_TAG, "Check  isEzoneEntryOrInstoreNotifShownAlready  ezoneid " + ezoneid);

        // A null or empty ezone id skips the database entirely and returns false.
        if (!TextUtils.isEmpty(ezoneid)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                //Get last "ezone entered", "ezone dwell" event entry
                //If there is "ezone entered", "ezone dwell" event find out is notif already displayed for it.
                RealmQuery<EventLogModel> lastEzoneDwellQuery = realm.where(EventLogModel.class);
                // First query: every EZONE_ENTERED or EZONE_DWELLED fence event for this ezone,
                // sorted so index 0 is the latest entry or dwell.
                lastEzoneDwellQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
                lastEzoneDwellQuery.equalTo("eid", ezoneid);
                lastEzoneDwellQuery.beginGroup();
                lastEzoneDwellQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_ENTERED));
                lastEzoneDwellQuery.or();
                lastEzoneDwellQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.EZONE_DWELLED));
                lastEzoneDwellQuery.endGroup();
                RealmResults<EventLogModel> lastDwellEvents = lastEzoneDwellQuery.findAll().sort("client_timestamp", Sort.DESCENDING);

                // Second query: the ezone and in-store notification display events for the same
                // ezone, also newest first, so index 0 is the latest display.
                RealmQuery<EventLogModel> lastEzoneNotifDisplayEventQuery = realm.where(EventLogModel.class);
                lastEzoneNotifDisplayEventQuery.equalTo("event_category", "EVENT_CATEGORY_FENCES");
                lastEzoneNotifDisplayEventQuery.equalTo("eid", ezoneid);
                lastEzoneNotifDisplayEventQuery.beginGroup();
                lastEzoneNotifDisplayEventQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_DISPLAY));

                lastEzoneNotifDisplayEventQuery.or();
                lastEzoneNotifDisplayEventQuery.equalTo("eventType", String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_DISPLAY));
                lastEzoneNotifDisplayEventQuery.endGroup();
                RealmResults<EventLogModel> lastEzoneNotifDisplayEventsList = lastEzoneNotifDisplayEventQuery.findAll().sort("client_timestamp", Sort.DESCENDING);

                // These two loops only log every matched row with its timestamp and type; they do
                // not affect the result.
                for (EventLogModel lastEzoneDwellEvent : lastDwellEvents) {
                    LogHelper.d(LOG_TAG, "  \t lastEzoneDwellEvent time = " + lastEzoneDwellEvent.getClient_timestamp() + "  eventtypr = " + lastEzoneDwellEvent.getEventType());
                }
                for (EventLogModel lastEzoneNotifDisplayEvent : lastEzoneNotifDisplayEventsList) {
                    LogHelper.d(LOG_TAG, "  \t lastEzoneNotifDisplayEventsList time = " + lastEzoneNotifDisplayEvent.getClient_timestamp() + "  eventtypr = " + lastEzoneNotifDisplayEvent.getEventType());
                }
                // A comparison is made only when both an entry/dwell event and a display event
                // exist; if either list is empty the method falls through and returns false.
                if (lastDwellEvents != null && lastDwellEvents.size() > 0 && lastEzoneNotifDisplayEventsList != null && lastEzoneNotifDisplayEventsList.size() > 0) {
                    // The two newest rows are copied before the Realm closes so their timestamps
                    // can be read afterwards.
                    EventLogModel lastEzoneNotifDisplayEvent = realm.copyFromRealm(lastEzoneNotifDisplayEventsList.get(0));
                    EventLogModel lastEzoneDwellEvent = realm.copyFromRealm(lastDwellEvents.get(0));

                    Long timestampDwell = lastEzoneDwellEvent.getClient_timestamp();
                    Long timestampExitNotifDisplay = lastEzoneNotifDisplayEvent.getClient_timestamp();
                    LogHelper.d(LOG_TAG, " isEzoneEntryOrInstoreNotifShownAlready timestampDwell  =" + timestampDwell + " timestampExitNotifDisplay =" + timestampExitNotifDisplay);
                    // The answer is whatever TimeUtil.isEventAfterTime returns for the latest
                    // entry/dwell time as first argument and the latest display time as second;
                    // returning here still closes the Realm.
                    return TimeUtil.isEventAfterTime(timestampDwell, timestampExitNotifDisplay);
                }

            } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException e) {
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }

            // Reached when either list was empty or a Realm error was caught, and the method then
            // returns false.
            LogHelper.d(LOG_TAG, " isEzoneEntryOrInstoreNotifShownAlready FALSE");
        }
        return false;
    }
}
