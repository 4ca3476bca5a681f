/*
 * Syncs notification records between a server API and a local DAO, and answers notification
 * queries as Gson JSON handed to callbacks. Each sync concatenates an optional local read with a
 * paged server request and keeps the first non-empty list. Its onNext raises its own skip offset
 * and calls the sync again; onCompleted resets the counters, may schedule a stale-row delete and
 * can start the next discovery call. Query methods read through the DAO, resolve display text with
 * NotificationResolver and filter by action type, validity or inventory status. Firebase pushes
 * are routed by notification_match_type to syncs, broadcasts or a chat notification.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.Realm;
import io.realm.RealmList;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.chat.util.ChatUtil;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatActivity;
import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;
import proto.inventa.cct.com.inventalibrary.eventlog.AnalyticsUploader;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.models.InventoryModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationApiResponse;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationType;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.notification.GzoneNotificationFinder;
import proto.inventa.cct.com.inventalibrary.notification.NotificationDispatcher;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.notification.NotificationMatcher;
import proto.inventa.cct.com.inventalibrary.notification.NotificationResolver;
import proto.inventa.cct.com.inventalibrary.notification.StoreNotificationFinder;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.FenceUtil;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;
import proto.inventa.cct.com.inventalibrary.utils.TimeUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.schedulers.Schedulers;

/**
 * NotificationDataListSource can be used to fetch the notification data model list and find data from
 * notification from local realm database of the device
 */
public class NotificationDataListSource {
    private static final String TAG = "inventa " + NotificationDataListSource.class.getSimpleName();
    private NotificationDataDao notificationDataDao;
    private RetrofitAPIService retrofitAPIService;
    /**
     * Each sync kind keeps its chain handle here. A sync method starts a new chain only when its
     * handle is null, has already ended, or forceUpdate is set, and a forced call cancels the
     * running chain first. Both geozone sync methods share
     * allNotificationModelsByGidDataSubscription, so either one, when forced, cancels the other's
     * chain.
     */
    private Subscription allNotificationModelsByStoreIdDataSubscription;
    private Subscription allNotificationModelsByGidDataSubscription;
    private Subscription allStoresNotificationModelsDataSubscription;
    /**
     * Receives every list emitted by getAllNotificationModelsByNotifId; as a BehaviorSubject it
     * replays the latest list to each new subscriber.
     */
    private BehaviorSubject<List<NotificationModel>> notificationDataModelListSubject;
    private InternetConnection internetConnection;
    private RxSchedulerConfiguration rxSchedulerConfiguration;
    /**
     * When set and still active, it is cancelled together with the connection broadcast receiver
     * at the end of a store or zone sync.
     */
    private Subscription internetStatusSubscription;
    /**
     * Paging state. The skip values are request offsets that grow by 100 per page. The totals come
     * from the server's total_count, and the fetched counters add up page sizes for the
     * stale-delete check. These fields belong to the instance; the skip values and fetched
     * counters are reset when a sync completes.
     */
    private int skipValue = 0;
    private int totalCount = 0;
    private int totalNotifsFetched = 0;
    private int skipValueForStore = 0;
    private int totalCountForStore = 0;
    private int skipValueForGid = 0;
    private int totalCountForGid = 0;
    private int totalNotifsFetchedForGid = 0;
    /**
     * Static, so it is shared by all instances. Each chat notification uses the current value both
     * as its PendingIntent request code and as its notification id, then increments it, so
     * successive chat notifications get distinct ids.
     */
    private static int notificationIdCounter = 1;

    /**
     * Stores the collaborators and creates the subject once, so
     * getNotificationDataModelListDataSubscription can be called before any lookup has emitted.
     */
    public NotificationDataListSource(RetrofitAPIService retrofitAPIService,
                                      NotificationDataDao notificationDataDao,
                                      InternetConnection internetConnection,
                                      RxSchedulerConfiguration rxSchedulerConfiguration) {
        this.retrofitAPIService = retrofitAPIService;
        this.notificationDataDao = notificationDataDao;
        this.internetConnection = internetConnection;
        this.notificationDataModelListSubject = BehaviorSubject.create();
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
    }

    /**
     * Local half of the all-stores sync. With forceUpdate false the DB read is deferred until
     * subscription, and any DAO exception reaches the chain as onError. With forceUpdate true it
     * completes at once, so the concat goes straight to the server page.
     */
    private Observable<List<NotificationModel>> getGeoNotificationModelsFromRealmByStores(boolean forceUpdate) {
        if (!forceUpdate) {
            return Observable.fromCallable(() -> {
                return loadAllStoreNotificationsFromDb();
            });
        }
        return Observable.empty();
    }


    /**
     * Same local-first rule for one store: a forced call skips the DB and only the server page is
     * used.
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRealmByStoreId(String storeId, boolean forceUpdate) {

        if (!forceUpdate) {
            return Observable.fromCallable(() -> {
                return loadStoreNotificationsFromDb(storeId);
            });
        }

        return Observable.empty();
    }

    /**
     * Builds one page request for a single store. The body's skip is read from skipValueForStore
     * when this method runs, not when the request is sent, so the caller must raise the offset
     * before calling in for the next page. A failed request ends as an empty completion, which the
     * sync treats as the last page.
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRetrofitByStoreId(String storeId) {

        String app_id = InventaSdk.getApp_id();

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("app_id", app_id);
        jsonParams.put("st_id", storeId);
        jsonParams.put("skip", skipValueForStore);
        jsonParams.put("limit", Constants.API_LIMIT_VALUE);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());

        // Both tokens are read from shared preferences while the observable is being built and are
        // sent with the request.
        Observable<List<NotificationModel>> observable = retrofitAPIService.getStoreNotificationsObservable(
                InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .flatMap(notificationApiResponse -> {
                    return handleStoreNotificationsResponse(notificationApiResponse);
                })
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .onErrorResumeNext(Observable.empty())
                .retry(3L);

        return observable;

    }

    /**
     * Builds one page of the all-stores list request, sent with search_for STORE and the skipValue
     * current at call time. Each response goes with the sync's timestamp to
     * handleStoreListResponse, which updates the paging totals and hands the page to the DAO. A
     * failed request is logged and ends as an empty completion.
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRetrofitByStores(boolean forceUpdate, final long currentTimeStamp) {

        String app_id = InventaSdk.getApp_id();
        //get stores by searcahType

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("app_id", app_id);
        jsonParams.put("search_for", "STORE");
        jsonParams.put("skip", skipValue);
        jsonParams.put("limit", Constants.API_LIMIT_VALUE);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        Observable<List<NotificationModel>> observable = retrofitAPIService.getNotificationBySearchTypeObservable(
                InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body)
                .subscribeOn(Schedulers.io())
                .map(notificationApiResponse -> {
                    return handleStoreListResponse(currentTimeStamp, notificationApiResponse);
                })
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {
                    LogHelper.d(TAG, "Stores Notif Response doOnError : " + throwable.getLocalizedMessage());
                })
                .onErrorResumeNext(Observable.empty())
                .retry(1L);


        return observable;
    }

    /**
     * Local half of the paged geozone sync. It reads every stored geozone notification, not one
     * zone's, and a forced call makes it empty.
     */
    private Observable<List<NotificationModel>> getGeoNotificationModelsFromRealmByGid(boolean forceUpdate) {
        if (!forceUpdate) {
            return Observable.fromCallable(() -> {
                return loadNotificationsByGidFromDb();
            });
        }

        return Observable.empty();
    }

    /**
     * fetch notifications of one geozone from server
     *
     * @return ObservableList of NotificationModels
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRetrofitByGid(String gid, boolean forceUpdate) {

        // Unlike the list requests, only app_id and g_id are sent, with no skip or limit, so this
        // request is not paged.
        String app_id = InventaSdk.getApp_id();

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("app_id", app_id);
        jsonParams.put("g_id", gid);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        // The handler saves the returned list before passing it on. A failure is logged and turned
        // into an empty completion.
        Observable<List<NotificationModel>> observable = retrofitAPIService.getNotificationByGeoZoneIdObservable(
                InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .flatMap(notificationApiResponse -> {
                    return handleGeozoneNotificationsResponse(notificationApiResponse);
                })
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> {
                    LogHelper.d(TAG, "Geozone Notif Response doOnError : " + throwable.getLocalizedMessage());
                })
                .onErrorResumeNext(Observable.empty())
                .retry(3L);

        return observable;
    }

    /**
     * fetch geozone notifications list from server
     *
     * @return ObservableList of NotificationModels
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRetrofitByGid(boolean forceUpdate, final long currentTimeStamp) {

        String app_id = InventaSdk.getApp_id();

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("app_id", app_id);
        jsonParams.put("search_for", "GEOZONE");
        // skipValueForGid is read now; the geozone sync's onNext raises it by 100 before calling
        // back in for the next page.
        jsonParams.put("skip", skipValueForGid);
        jsonParams.put("limit", Constants.API_LIMIT_VALUE);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        Observable<List<NotificationModel>> observable = retrofitAPIService.getNotificationBySearchTypeObservable(
                InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body)
                .subscribeOn(Schedulers.io())
                .map(notificationApiResponse -> {
                    // handleGzoneListResponse records total_count and the running fetched count;
                    // these two values decide whether stale geozone rows are deleted.
                    return handleGzoneListResponse(currentTimeStamp, notificationApiResponse);
                })
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {
                    LogHelper.d(TAG, "Geozone Notif Response doOnError : " + throwable.getLocalizedMessage());
                })
                .onErrorResumeNext(Observable.empty())
                .retry(3L);


        return observable;

    }

    /**
     * Local lookup by notification id and geozone id; the store id is not part of this query. A
     * forced call makes it empty.
     */
    private Observable<List<NotificationModel>> getGeoNotificationModelsFromRealmByNid(String notifId, String gId, boolean forceUpdate) {

        if (!forceUpdate) {
            return Observable.fromCallable(() -> {
                return loadNotificationsByNotifIdFromDb(notifId, gId);
            });
        }

        return Observable.empty();
    }

    /**
     * Builds the body once and then waits on the connectivity observable. switchMap drops any
     * request still in flight whenever a new connectivity value arrives. It then starts a fresh
     * request, or emits nothing while offline.
     */
    private Observable<List<NotificationModel>> getNotificationModelsFromRetrofitByNid(String notifId, String gId, String stId, boolean forceUpdate) {

        String app_id = InventaSdk.getApp_id();

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("app_id", app_id);
        jsonParams.put("nt_id", notifId);
        jsonParams.put("g_id", gId);
        jsonParams.put("st_id", stId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        Observable<List<NotificationModel>> observable = internetConnection.isInternetOnObservable()
                .switchMap(isInternetAvailable -> {
                    return fetchNotificationByNotifId(body, notifId, gId, stId, isInternetAvailable);
                })
                .retry(3L);


        return observable;

    }

    /**
     * Decides per connectivity value. Online, the response is parsed into keyed models and their
     * resolved text is stored. Offline, an empty observable is returned and nothing is sent.
     */
    private Observable<List<NotificationModel>> fetchNotificationByNotifId(RequestBody body, String notifId, String gId, String stId, Boolean isInternetAvailable) {
        Observable<List<NotificationModel>> observable;
        if (isInternetAvailable) {
            observable = retrofitAPIService.getNotificationByNotifIdObservable(
                    InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                    InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), body)
                    .map(notificationApiResponse -> parseNotificationResponse(notifId, gId, stId, notificationApiResponse))
                    .doOnError(throwable -> {
                        LogHelper.d(TAG, "Notif nid : Notif Response doOnError : " + throwable.getLocalizedMessage());
                    });
        } else {
            LogHelper.d(TAG, "return blank  :no internet");
            observable = Observable.empty();
        }
        return observable;

    }

    /**
     * Wraps getDefaultNotificationModelsList so the placeholder list is built only on
     * subscription.
     */
    private Observable<List<NotificationModel>> getDefaultResponse() {
        return Observable.fromCallable(() -> {
            return getDefaultNotificationModelsList();
        });
    }

    /**
     * Returns a one-element list holding a blank model, which would pass the non-empty takeFirst
     * filter used by the sync chains.
     */
    private List<NotificationModel> getDefaultNotificationModelsList() {
        NotificationModel notificationModel = new NotificationModel();
        List<NotificationModel> dummyList = new ArrayList<>();
        dummyList.add(notificationModel);
        return dummyList;
    }

    /**
     * Pushes a list to every subscriber of the shared subject; called by the notification-id
     * lookup for each list it receives.
     */
    private void emitNotificationModels(List<NotificationModel> notificationModels) {
        notificationDataModelListSubject.onNext(notificationModels);
    }

    /**
     * get the notification models of a store stored in phones realm database
     *
     * @return list of Notification Models
     */
    private List<NotificationModel> loadStoreNotificationsFromDb(String storeId) throws Exception {
        return notificationDataDao.getNotificationByStoreId(storeId);
    }

    /**
     * These loaders declare Exception so they fit Observable.fromCallable, which turns a thrown
     * DAO error into onError.
     */
    private List<NotificationModel> loadAllStoreNotificationsFromDb() throws Exception {
        return notificationDataDao.getAllNotificationsByStores();
    }


    private List<NotificationModel> loadNotificationsByGidFromDb() throws Exception {

        return notificationDataDao.getAllNotificationsByGid();

    }

    private List<NotificationModel> loadNotificationsByNotifIdFromDb(String notifId, String gId) throws Exception {
        return notificationDataDao.getNotificationResultsByNotifId(notifId, gId);
    }


    /**
     * Gives each returned model a composite key and copies its raw text into the resolved fields,
     * storing them through the DAO. A non-empty gId wins over stId. With nid "n1" and gId "g7" the
     * key is "n1-g7" and the zone level is gzone; with only stId "s3" it is "n1-s3" and the level
     * is store; with neither, the key is left as received. Only the first attribute is read, so
     * each model needs at least one.
     */
    private List<NotificationModel> parseNotificationDataForNtIdForResolvedText(String nid, String gId,
                                                                               String stId, NotificationApiResponse notificationApiResponse) {
        List<NotificationModel> notificationDataModelList = new ArrayList<>();
        if (notificationApiResponse != null) {
            // When the response carries no data list, the null is returned unchanged; a null
            // response gives an empty list.
            notificationDataModelList = notificationApiResponse.getData();

            if (notificationDataModelList != null) {
                for (NotificationModel notificationModel : notificationDataModelList) {

                    if (!TextUtils.isEmpty(gId)) {
                        String notif_key = nid + "-" + gId;
                        notificationModel.setNotif_key(notif_key);
                        notificationModel.setNotification_zone_level("gzone");
                        notificationModel.setG_id(gId);
                    } else if (!TextUtils.isEmpty(stId)) {
                        String notif_key = nid + "-" + stId;
                        notificationModel.setNotif_key(notif_key);
                        notificationModel.setNotification_zone_level("store");
                        notificationModel.setSt_id(stId);
                    }

                    RealmList<NotificationAttributes> notificationAttributesRealmList = notificationModel.getNotification();
                    if (notificationAttributesRealmList != null) {
                        NotificationAttributes notification = notificationAttributesRealmList.get(0);
                        if (notification != null) {
                            String subText = notification.getSub_text();
                            String text = notification.getText();
                            notification.setSub_text_resolved(subText);
                            notification.setText_resolved(text);

                            //store resolved notif
                            notificationDataDao.setResolvedTextForNotification(notificationModel.getNotif_key(), text, subText);

                        }
                    }

                }
            }
        }
        return notificationDataModelList;
    }

    /**
     * Null or empty pages are not written, so an empty page never reaches the DAO.
     */
    private void saveNotificationToDb(List<NotificationModel> notificationModels) {
        if (notificationModels != null && notificationModels.size() > 0) {
            notificationDataDao.storeOrUpdateNotificationDataList(notificationModels);
        }
    }

    /**
     * Saves the store page, then parses total_count into totalCountForStore. An unparsable or
     * missing count is only logged and the previous total is kept. The page is returned unchanged
     * for the takeFirst filter.
     */
    private Observable<List<NotificationModel>> handleStoreNotificationsResponse(NotificationApiResponse notificationApiResponse) {
        List<NotificationModel> notificationModelsList = notificationApiResponse.getData();
        saveNotificationToDb(notificationModelsList);
        try {
            totalCountForStore = Integer.parseInt(notificationApiResponse.getTotalCount());
            LogHelper.d(TAG, " ********** getNotificationModelsFromRetrofitByStoreId count " + totalCountForStore);
        } catch (Exception exception) {
            LogHelper.d(TAG, "total count exception" + exception.getLocalizedMessage());
        }
        return Observable.just(notificationApiResponse.getData());
    }

    /**
     * Records total_count, then adds this page's size to totalNotifsFetchedForGid before handing
     * the page and currentTimeStamp to the DAO. A missing data list throws here, and the request
     * chain turns that into an empty completion.
     */
    private List<NotificationModel> handleGzoneListResponse(long currentTimeStamp, NotificationApiResponse notificationApiResponse) {

        try {
            totalCountForGid = Integer.parseInt(notificationApiResponse.getTotalCount());
            LogHelper.d(TAG, " **********getAllNotificationModelsByGid count " + totalCountForGid);

        } catch (Exception exception) {
            LogHelper.d(TAG, "total count exception" + exception.getMessage());
        }

        totalNotifsFetchedForGid = totalNotifsFetchedForGid + notificationApiResponse.getData().size();

        notificationDataDao.createIndividualNotificationsFromGzoneList(notificationApiResponse.getData(), currentTimeStamp);
        return notificationApiResponse.getData();
    }

    /**
     * Single-geozone handler: saves the list and passes it on, without touching any paging
     * counter.
     */
    private Observable<List<NotificationModel>> handleGeozoneNotificationsResponse(NotificationApiResponse notificationApiResponse) {
        List<NotificationModel> notificationModelsList = notificationApiResponse.getData();
        saveNotificationToDb(notificationModelsList);
        return Observable.just(notificationModelsList);
    }

    /**
     * Store-list bookkeeping: totalCount comes from total_count and totalNotifsFetched grows by
     * the page size. Example: total_count "250" with pages of 100, 100 and 50 brings
     * totalNotifsFetched to 250, which matches the total.
     */
    private List<NotificationModel> handleStoreListResponse(final long currentTimeStamp, NotificationApiResponse notificationApiResponse) {

        try {
            totalCount = Integer.parseInt(notificationApiResponse.getTotalCount());
            LogHelper.d(TAG, " ********** store notification total count " + totalCount);
        } catch (Exception exception) {
            LogHelper.d(TAG, "total count exception" + exception.getLocalizedMessage());
        }

        totalNotifsFetched = totalNotifsFetched + notificationApiResponse.getData().size();
        //create individual notifs
        notificationDataDao.createIndividualNotificationsFromStoreList(notificationApiResponse.getData(), currentTimeStamp);

        return notificationApiResponse.getData();
    }

    /**
     * Thin entry point used from the notification-id request chain.
     */
    private List<NotificationModel> parseNotificationResponse(String notifId, String gId,
                                                              String stId, NotificationApiResponse notificationApiResponse) {
        return parseNotificationDataForNtIdForResolvedText(notifId, gId, stId, notificationApiResponse);
    }

    //It has to return the observable of updated InventoryModel received from server
    private Observable<InventoryModel> getInventoryNotification(NotificationModel notificationModel) {
        Observable<InventoryModel> getInventoryModelObservable = null;

        Map<String, Object> jsonMap = convertInventoryRequestParamsIntoJsonObject(notificationModel);

        // An empty map means none of the known keys were found. In that case no inventory request
        // is made and the caller sees an immediate completion.
        if (jsonMap.size() == 0) {
            return Observable.empty();
        }

        LogHelper.d(TAG, "Inventory Check  ");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonMap)).toString());

        // Nothing is sent until the observable is subscribed. A successful body is attached to the
        // model and saved. Any failure is logged and ends as an empty completion, so a batch
        // waiting on several checks still completes.
        getInventoryModelObservable = RetrofitClientInstance.getRetrofitInventoryInstance().create(RetrofitAPIService.class).getInventoryObservable(body)
                .map(inventoryModel -> {

                    return storeInventoryModel(notificationModel, inventoryModel);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {
                    LogHelper.d(TAG, "inventoryAPIResponse error " + throwable.getLocalizedMessage());
                })
                .onErrorResumeNext(Observable.empty());

        return getInventoryModelObservable;
    }

    //It has to return updated InventoryModel received from server
    public InventoryModel updateInventoryModel(NotificationModel notificationModel, InventoryModel inventoryModel) {
        // Lets a caller that already holds an inventory response attach and save it the same way
        // the request chain does.
        return storeInventoryModel(notificationModel, inventoryModel);
    }

    /**
     * A null inventory leaves the model untouched and is returned as null; otherwise the model is
     * updated in place and written back through the DAO.
     */
    private InventoryModel storeInventoryModel(NotificationModel notificationModel, InventoryModel inventoryModel) {
        if (inventoryModel != null) {

            LogHelper.d(TAG, " MAP inventoryAPIResponse map = " + inventoryModel.toString());
            notificationModel.setInventoryModel(inventoryModel);
            notificationDataDao.storeOrUpdateNotificationModel(notificationModel);

        }
        LogHelper.d(TAG, " inventoryAPIResponse = " + inventoryModel);

        return inventoryModel;
    }

    /**
     * this will convert params stored in notification object to key-val pair to send in inventory API request
     *
     * @return map of the known inventory params
     */
    private Map<String, Object> convertInventoryRequestParamsIntoJsonObject(NotificationModel notificationModel) {
        // Reads the first attribute's inventory_request_params. Quotes and newlines are stripped,
        // entries are split on commas and each entry on colons. Only Slave, Count, Brand and USSID
        // entries that have a value are kept, matched case-sensitively and without trimming.
        // Example: "Brand":"Acme","Count":"2" becomes Brand:Acme,Count:2 and yields {Brand=Acme,
        // Count=2}. A value holding a colon keeps only its first piece, and strings of two
        // characters or fewer are ignored.
        String inventoryParams = notificationModel.getNotification().get(0).getInventory_request_params();
        Map<String, Object> inventoryObjectPairs = new ArrayMap<>();
        LogHelper.d(TAG, " inventory_params  " + inventoryParams);
        if (!TextUtils.isEmpty(inventoryParams) && inventoryParams.length() > 2) {
            inventoryParams = inventoryParams.replace("\"", "");
            inventoryParams = inventoryParams.replace("\n", "");
            String[] entries = inventoryParams.split(",");
            for (String entry : entries) {
                String[] keyValue = entry.split(":");

                LogHelper.d(TAG, " inventory_params value" + Arrays.toString(keyValue) + " size = " + keyValue.length);
                String key = keyValue[0];
                switch (key) {
                    case "Slave":
                        if (keyValue.length > 1) {
                            inventoryObjectPairs.put(keyValue[0], keyValue[1]);
                        }
                        break;
                    case "Count":
                        if (keyValue.length > 1) {
                            inventoryObjectPairs.put(keyValue[0], keyValue[1]);
                        }
                        break;
                    case "Brand":
                        if (keyValue.length > 1) {
                            inventoryObjectPairs.put(keyValue[0], keyValue[1]);
                        }
                        break;
                    case "USSID":
                        if (keyValue.length > 1) {
                            inventoryObjectPairs.put(keyValue[0], keyValue[1]);
                        }
                        break;
                    default:
                        break;
                }

            }
        }
        LogHelper.d(TAG, " Final json params :" + inventoryObjectPairs);
        return inventoryObjectPairs;
    }

    /**
     * share() lets several subscribers reuse one subscription to the subject.
     */
    public Observable<List<NotificationModel>> getNotificationDataModelListDataSubscription() {
        return notificationDataModelListSubject.asObservable().share();
    }

    /**
     * Pages through all store notifications: each non-empty page raises skipValue by 100 and
     * re-enters this method with the same arguments. The chain stops on an empty page or a failed
     * request, both of which complete without onNext. onCompleted then releases the handle, may
     * delete stale rows and resets the counters. When makeNextCall is set and the call is not from
     * an e-zone sync, it also fetches all e-zones.
     */
    public void getAllNotificationModelsByStores(boolean forceUpdate, boolean isFromSyncEzone, final long currentTimeStamp, final boolean makeNextCall) {
        // A new chain starts only if the previous one has ended or forceUpdate is set; a forced
        // call cancels the running chain first.
        if (allStoresNotificationModelsDataSubscription == null ||
                allStoresNotificationModelsDataSubscription.isUnsubscribed() ||
                forceUpdate) {

            if (allStoresNotificationModelsDataSubscription != null && !allStoresNotificationModelsDataSubscription.isUnsubscribed()) {
                allStoresNotificationModelsDataSubscription.unsubscribe();
            }

            // concat subscribes to the server page only after the local read completes. takeFirst
            // keeps the first non-empty list, so a non-empty DB result means no request is made.
            allStoresNotificationModelsDataSubscription = Observable.concat(getGeoNotificationModelsFromRealmByStores(forceUpdate),
                    getNotificationModelsFromRetrofitByStores(forceUpdate, currentTimeStamp))
                    .takeFirst(notificationModels -> notificationModels != null && notificationModels.size() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .retry(3)
                    .subscribe(new Observer<List<NotificationModel>>() {
                        @Override
                        public void onCompleted() {
                            // Releases the handle so the next call is not blocked, and stops any
                            // connectivity wait.
                            unSubscribeAllNotificationModelsByStoresDataSubscription();
                            if (internetStatusSubscription != null && !internetStatusSubscription.isUnsubscribed()) {
                                internetStatusSubscription.unsubscribe();
                                internetConnection.unRegisterBroadCastReceiver();
                            }

                            //delete stale notifs after a delay of 5 sec once all pages are fetched
                            if (totalNotifsFetched > 0 &&
                                    totalNotifsFetched == totalCount) {
                                // Deletion runs only when every advertised row arrived. With
                                // total_count 250, pages of 100, 100 and 50 match the total and
                                // schedule it; a failure after 200 leaves the counts unequal and
                                // keeps the old rows. The 5-second timer runs on an RxJava 2
                                // scheduler, outside this RxJava 1 chain.
                                io.reactivex.Completable.timer(5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                                        .subscribe(() -> {
                                            deleteStaleNoifs();
                                        });
                            }
                            // Reset so the next sync starts at offset 0; totalCount is left as is
                            // and is overwritten by the next response.
                            skipValue = 0;
                            totalNotifsFetched = 0;

                            //trigger next api call
                            LogHelper.d(TAG, "calling from getNotiModelsForStoresObserver  getAllEZones");
                            // makeNextCall false marks a silent-push sync, which only logs an
                            // analytics event. With it true, the e-zone fetch runs unless this
                            // sync came from the e-zone sync.
                            if (makeNextCall) {
                                if (!isFromSyncEzone) {
                                    InventaSdk.getDiscoveryApiHelper().getAllEZones();
                                }
                            } else {
                                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT PUSH  Notifications by stores " + makeNextCall);
                            }

                        }

                        // Passes this sync's start timestamp to the DAO for the stale-row delete.
                        private void deleteStaleNoifs() {
                            notificationDataDao.deleteStaleNotificationsFromStoresList(currentTimeStamp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logs only; the paging counters are not reset on this path.
                            LogHelper.e(TAG, "getAllNotificationModelsByStores Error" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(List<NotificationModel> matchedNotificationDataModels) {
                            LogHelper.d(TAG, "getAllNotificationModelsByStores onNext" + matchedNotificationDataModels.size());
                            //1. pointer the last call count to skip
                            //2.  make a recursive call
                            skipValue = skipValue + 100;
                            // The new call builds its request body with the raised skipValue.
                            getAllNotificationModelsByStores(forceUpdate, isFromSyncEzone, currentTimeStamp, makeNextCall);
                        }
                    });
        }
    }

    /**
     * Fetches one geozone's notifications for a caller-supplied observer, without paging. It
     * shares the geozone handle with the paged sync, so it does nothing while that sync is running
     * unless forced. An empty gid subscribes nothing, though a forced call has already cancelled
     * the old chain. When not forced, the local side returns all stored geozone notifications, not
     * only this gid's.
     */
    public void getAllNotificationModelsByGid(String gid, boolean forceUpdate, Observer<List<NotificationModel>> getNotiModelsForGidObserver) {
        if (allNotificationModelsByGidDataSubscription == null || allNotificationModelsByGidDataSubscription.isUnsubscribed() || forceUpdate) {

            if (allNotificationModelsByGidDataSubscription != null && !allNotificationModelsByGidDataSubscription.isUnsubscribed()) {
                allNotificationModelsByGidDataSubscription.unsubscribe();
            }

            if (!TextUtils.isEmpty(gid)) {
                String gzoneId = gid;
                LogHelper.d(TAG, gzoneId);
                // The observer receives at most one non-empty list, then onCompleted.
                allNotificationModelsByGidDataSubscription = Observable.concat(getGeoNotificationModelsFromRealmByGid(forceUpdate),
                        getNotificationModelsFromRetrofitByGid(gzoneId, forceUpdate))
                        .takeFirst(notificationModels -> notificationModels != null && notificationModels.size() > 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .onErrorResumeNext(Observable.empty())
                        .retry(3)
                        .subscribe(getNotiModelsForGidObserver);
            }

        }

    }

    /**
     * Geozone counterpart of getAllNotificationModelsByStores, using skipValueForGid,
     * totalCountForGid and totalNotifsFetchedForGid. After the last page it may delete stale
     * geozone rows. When makeNextCall is set and the call is not from a geozone sync, it calls
     * getAllGeoZones(true).
     */
    public void getAllNotificationModelsByGid(boolean forceUpdate, boolean isFromsyncGeozone, final long currentTimeStamp, final boolean makeNextCall) {

        if (allNotificationModelsByGidDataSubscription == null || allNotificationModelsByGidDataSubscription.isUnsubscribed() || forceUpdate) {

            if (allNotificationModelsByGidDataSubscription != null && !allNotificationModelsByGidDataSubscription.isUnsubscribed()) {
                allNotificationModelsByGidDataSubscription.unsubscribe();
            }

            // As in the store sync, a non-empty local read means no server request is made.
            allNotificationModelsByGidDataSubscription = Observable.concat(getGeoNotificationModelsFromRealmByGid(forceUpdate),
                    getNotificationModelsFromRetrofitByGid(forceUpdate, currentTimeStamp))
                    .takeFirst(notificationModels -> notificationModels != null && notificationModels.size() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .retry(3)
                    .subscribe(new Observer<List<NotificationModel>>() {
                        @Override
                        public void onCompleted() {
                            // Cancels the geozone handle and any connectivity wait before the
                            // counters are reset.
                            unSubscribeNotiModelsForGeoZonesHotSubscription();

                            if (totalNotifsFetchedForGid > 0 &&
                                    totalNotifsFetchedForGid == totalCountForGid) {
                                //delete stale notification data after 5 sec
                                io.reactivex.Completable.timer(5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                                        .subscribe(() -> {
                                            // Runs five seconds after completion on the RxJava 2
                                            // io scheduler, using this sync's timestamp.
                                            deleteStaleNoifs();
                                        });
                            }

                            // Reset so the next page sequence starts from offset 0 with a fresh
                            // fetched count.
                            skipValueForGid = 0;
                            totalNotifsFetchedForGid = 0;

                            //trigger next api call
                            if (makeNextCall) {
                                // Silent-push syncs (makeNextCall false) record an analytics event
                                // instead of fetching geozones.
                                if (!isFromsyncGeozone) {
                                    InventaSdk.getDiscoveryApiHelper().getAllGeoZones(true);
                                }
                            } else {
                                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT_PUSH  Notifications by geozone  " + makeNextCall);
                            }


                        }

                        private void deleteStaleNoifs() {
                            notificationDataDao.deleteStaleNotificationsFromGzoneList(currentTimeStamp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logs only; the paging counters are left as they are on this path.
                            LogHelper.d(TAG, e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<NotificationModel> matchedNotificationDataModels) {
                            //1. pointer the last call count to skip
                            //2.  make a recursive call
                            skipValueForGid = skipValueForGid + 100;
                            // Re-enters with the raised skipValueForGid for the next page.
                            getAllNotificationModelsByGid(forceUpdate, isFromsyncGeozone, currentTimeStamp, makeNextCall);
                        }
                    });
        }

    }

    /**
     * Called when the paged geozone sync completes: releases its handle, then stops the
     * connectivity wait.
     */
    private void unSubscribeNotiModelsForGeoZonesHotSubscription() {
        unSubscribeAllNotificationModelsByGeoZonesDataSubscription();
        stopWaitForInternetToComeBack();

    }

    /**
     * Both steps run only when the connectivity subscription is still active.
     */
    private void stopWaitForInternetToComeBack() {
        if (internetStatusSubscription != null && !internetStatusSubscription.isUnsubscribed()) {
            internetStatusSubscription.unsubscribe();
            internetConnection.unRegisterBroadCastReceiver();
        }
    }

    /**
     * Called when the single-store sync completes.
     */
    private void unSubscribeNotiModelsForStoreIdHotSubscription() {
        unSubscribeAllNotificationModelsByStoreIdDataSubscription();
        stopWaitForInternetToComeBack();

    }

    /**
     * Pages through one store's notifications using skipValueForStore; each non-empty page raises
     * the offset by 100 and re-enters. On completion the handle is released and the offset reset.
     * There is no stale-row delete and no follow-up call.
     */
    public void getAllNotificationModelsByStoreId(String storeId, boolean forceUpdate) {
        if (allNotificationModelsByStoreIdDataSubscription == null || allNotificationModelsByStoreIdDataSubscription.isUnsubscribed() || forceUpdate) {

            if (allNotificationModelsByStoreIdDataSubscription != null && !allNotificationModelsByStoreIdDataSubscription.isUnsubscribed()) {
                allNotificationModelsByStoreIdDataSubscription.unsubscribe();
            }
            allNotificationModelsByStoreIdDataSubscription = Observable.concat(getNotificationModelsFromRealmByStoreId(storeId, forceUpdate),
                    getNotificationModelsFromRetrofitByStoreId(storeId))
                    .takeFirst(notificationModels -> notificationModels != null && notificationModels.size() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .retry(3)
                    .subscribe(new Observer<List<NotificationModel>>() {
                        @Override
                        public void onCompleted() {
                            // Logs the stored count for the store; this DAO read runs on the io
                            // thread where the chain completes.
                            LogHelper.d(TAG, "getAllNotificationModelsByStoreId oncomplete " + notificationDataDao.getAllNotificationsListByStoreId(storeId).size());
                            unSubscribeNotiModelsForStoreIdHotSubscription();
                            skipValueForStore = 0;

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(TAG, e.getMessage());
                        }

                        @Override
                        public void onNext(List<NotificationModel> matchedNotificationDataModels) {
                            LogHelper.d(TAG, "getAllNotificationModelsByStoreId onNext" + matchedNotificationDataModels.size());
                            //1. pointer the last call count to skip
                            //2.  make a recursive call
                            skipValueForStore = skipValueForStore + 100;
                            // Same storeId and forceUpdate, new offset.
                            getAllNotificationModelsByStoreId(storeId, forceUpdate);

                        }
                    });
        }
    }

    /**
     * Looks up one notification by id. The local result (unless forced) and then each server
     * result are all pushed to the shared subject, since there is no takeFirst. No handle is kept,
     * so repeated calls run side by side and cannot be cancelled here.
     */
    public void getAllNotificationModelsByNotifId(String notifId, String gId, String stId, boolean forceUpdate) {

        Observable.concat(getGeoNotificationModelsFromRealmByNid(notifId, gId, forceUpdate),
                getNotificationModelsFromRetrofitByNid(notifId, gId, stId, forceUpdate))
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .onErrorResumeNext(Observable.empty())
                .retry(3)
                .subscribe(notificationModels -> emitNotificationModels(notificationModels)
                        ,
                        e -> LogHelper.d(TAG, "Resolve notif error =" + e.getLocalizedMessage())
                        ,
                        () -> LogHelper.d(TAG, " Resolve notif done for nid =" + notifId));
    }

    /**
     * Starts a forced id lookup for every stored geozone notification that has an nt_id. An empty
     * store id is passed, so the resulting keys are built from g_id.
     */
    private void resolveNotificationsByGid() {
        for (NotificationModel notificationModel : notificationDataDao.getAllNotificationsListByGid()) {
            String nt_id = notificationModel.getNt_id();
            String g_id = notificationModel.getG_id();
            LogHelper.d(TAG, " resolveNotificationsByGid : " + nt_id);
            if (!TextUtils.isEmpty(nt_id)) {
                getAllNotificationModelsByNotifId(nt_id, g_id, "", true);
            }
        }
    }

    /**
     * Store counterpart: g_id is empty, so parseNotificationDataForNtIdForResolvedText keys each
     * result by st_id.
     */
    private void resolveNotificationsListByStoreId(String storeId) {
        for (NotificationModel notificationModel : notificationDataDao.getAllNotificationsListByStoreId(storeId)) {
            String nt_id = notificationModel.getNt_id();
            String st_id = notificationModel.getSt_id();
            if (!TextUtils.isEmpty(nt_id)) {
                getAllNotificationModelsByNotifId(nt_id, "", st_id, true);
            }
        }
    }

    /**
     * Clears the notification database.
     */
    public void clearRealmData() {
        notificationDataDao.clearDatabase();
    }

    /**
     * Delegates to the DAO to find the store matched to an in-store profile id.
     */
    public String findStoreIdForInstoreProfileDiscovered(String pId) {
        return notificationDataDao.findStoreIdForInstoreProfileDiscovered(pId);
    }

    /**
     * Matching and valid store notifications, resolved and serialised; an empty result gives "".
     */
    public String getNotificationsDetailsByStoreId(String stId) {
        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByStoreid(stId);

        notificationModelList = resolveNotif(notificationModelList);

        LogHelper.d(TAG, " getNotificationsDetailsByStoreId : " + notificationModelList.size());
        return createJsonStringFromRealmList(notificationModelList);
    }

    public String getNotificationsDetailsByGzoneId(String gId) {

        // Geozone form of the same query: matching and valid notifications, resolved and
        // serialised, with "" for none.
        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByGid(gId);

        notificationModelList = resolveNotif(notificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByGzoneId : " + notificationModelList.size());
        return createJsonStringFromRealmList(notificationModelList);

    }

    /**
     * Callback form of the geozone query; the callback receives "" when nothing matches.
     */
    public void getNotificationsDetailsByGzoneId(String gid, NotificationHelper.onNotificationsListFound onNotificationsListFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByGid(gid);

        notificationModelList = resolveNotif(notificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByGzoneId : " + notificationModelList.size());
        onNotificationsListFound.onNotificationsFound(createJsonStringFromRealmList(notificationModelList));

    }

    /**
     * E-zone form: matching and valid notifications for the e-zone, resolved and returned as JSON
     * or "".
     */
    public String getNotificationsDetailsByEzoneId(String eid) {

        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByEid(eid);

        notificationModelList = resolveNotif(notificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByEzoneId : " + notificationModelList.size());
        return createJsonStringFromRealmList(notificationModelList);

    }

    /**
     * Callback form of the e-zone query, delivering the same JSON or "".
     */
    public void getNotificationsDetailsByEzoneId(String eid, NotificationHelper.onNotificationsListFound onNotificationsListFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByEid(eid);

        notificationModelList = resolveNotif(notificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByEzoneId : " + notificationModelList.size());
        onNotificationsListFound.onNotificationsFound(createJsonStringFromRealmList(notificationModelList));

    }

    /**
     * @return true if the parameters are invalid or no callback is given
     */
    private boolean checkForValidParameters(String zoneId, String actionType, NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        if (TextUtils.isEmpty(actionType)) {
            if (onNotificationsListFound != null) {
                onNotificationsListFound.onError("Invalid actionType");
            }
            return true;
        }
        if (TextUtils.isEmpty(zoneId)) {
            if (onNotificationsListFound != null) {
                onNotificationsListFound.onError("Invalid Zoneid");
            }
            return true;
        }
        // Valid ids with a null callback also return true, so callers stop without doing any work.
        // For example, an empty zoneId with a null callback returns true and reports nothing.
        // actionType is checked before zoneId, so when both are empty only Invalid actionType is
        // reported.
        return onNotificationsListFound == null;
    }

    /**
     * Matches subscribed, valid e-zone notifications. When the DAO finds none the callback is not
     * called at all; when filtering leaves none it receives "".
     */
    public void getNotificationsDetailsByEzoneIdFilteredByActionType(String eid, String actionType, NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        if (checkForValidParameters(eid, actionType, onNotificationsListFound)) {
            return;
        }

        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndSubcribedAndValidNotificationListByEid(eid);
        LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType :getMatchingAndValidNotificationListByEid  " + notificationModelList.size());

        if (notificationModelList.size() > 0) {
            notificationModelList = resolveNotif(notificationModelList);
            LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType after resolve: " + notificationModelList.size());

            List<NotificationModel> filteredNotificationModelList = filterForNotifTypeAndActionType(actionType, notificationModelList);
            LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType filteredNotificationModelList: " + filteredNotificationModelList.size());

            onNotificationsListFound.onNotificationsFound(filteredNotificationModelList.size() > 0 ? createJsonStringFromRealmList(filteredNotificationModelList) : "");
        }
    }

    /**
     * Filters the geozone list by the first action type's name only, ignoring match type and
     * inventory status. Text is resolved after filtering, so fewer models go through the resolver.
     * An empty DAO result leaves the callback uncalled.
     */
    public void getNotificationsDetailsByGeozoneIdFilteredByActionType(String gid, String actionType, NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        if (checkForValidParameters(gid, actionType, onNotificationsListFound)) {
            return;
        }

        List<NotificationModel> notificationModelList = notificationDataDao.getMatchingAndValidNotificationListByGid(gid);

        if (notificationModelList.size() > 0) {
            LogHelper.d(TAG, " getNotificationsDetailsByGeozoneIdFilteredByActionType after resolve: " + notificationModelList.size());

            List<NotificationModel> filteredNotificationModelList = new ArrayList<>();
            for (NotificationModel notificationModel : notificationModelList) {
                if (actionType.equalsIgnoreCase(notificationModel.getNotification_action_type().get(0).getName())) {
                    filteredNotificationModelList.add(notificationModel);
                }
            }
            LogHelper.d(TAG, " getNotificationsDetailsByGeozoneIdFilteredByActionType filteredNotificationModelList: " + filteredNotificationModelList.size());

            onNotificationsListFound.onNotificationsFound(filteredNotificationModelList.size() > 0 ? createJsonStringFromRealmList(resolveNotif(filteredNotificationModelList)) : "");
        }

        LogHelper.d(TAG, " getNotificationsDetailsByGeozoneIdFilteredByActionType : " + notificationModelList.size());
    }

    /**
     * Uses valid store notifications without the matching step, then applies the same resolve and
     * filter as the e-zone variant. No callback is made when the list is empty.
     */
    public void getNotificationsDetailsByStoreIdFilteredByActionType(String stId, String actionType, NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        if (checkForValidParameters(stId, actionType, onNotificationsListFound)) {
            return;
        }

        List<NotificationModel> notificationModelList = notificationDataDao.getValidNotificationByStoreId(stId);
        LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType :getMatchingAndValidNotificationListByEid  " + notificationModelList.size());

        if (notificationModelList.size() > 0) {
            notificationModelList = resolveNotif(notificationModelList);
            LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType after resolve: " + notificationModelList.size());

            List<NotificationModel> filteredNotificationModelList = filterForNotifTypeAndActionType(actionType, notificationModelList);
            LogHelper.d(TAG, " getNotificationsDetailsByEzoneIdFilteredByActionType filteredNotificationModelList: " + filteredNotificationModelList.size());

            onNotificationsListFound.onNotificationsFound(filteredNotificationModelList.size() > 0 ? createJsonStringFromRealmList(filteredNotificationModelList) : "");
        }
    }

    /**
     * keeps the notifications of the given action type that have a general or brand match type;
     * inventory notifications are kept only when the inventory check succeeded
     */
    private List<NotificationModel> filterForNotifTypeAndActionType(String actionType, List<NotificationModel> notificationModelList) {
        List<NotificationModel> filteredNotificationModelList = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            NotificationActionType notificationActionType = notificationModel.getNotification_action_type().get(0);
            // A missing or blank action name becomes "", which never equals the non-empty
            // actionType that checkForValidParameters guarantees.
            String actionTypeName = notificationActionType != null && !TextUtils.isEmpty(notificationActionType.getName())
                    ? notificationActionType.getName() : "";
            String matchType = "";
            if (actionType.equalsIgnoreCase(actionTypeName)) {
                if (notificationModel.getNotification().get(0) != null) {
                    matchType = notificationModel.getNotification().get(0).getNotification_match_type();
                }
                // Example: an Inventory-type notification with match type BRAND passes only if its
                // inventory status is "1". A non-inventory one with match type GENERAL passes
                // regardless of inventory, and any other match type is dropped.
                if ((matchType.equalsIgnoreCase(StoreNotificationFinder.MatchType.GENERAL.toString())
                        || matchType.equalsIgnoreCase(StoreNotificationFinder.MatchType.BRAND.toString()))
                        && !(isInventoryNotification(notificationModel) && !isInventorySuccessful(notificationModel))) {
                    filteredNotificationModelList.add(notificationModel);
                }
            }
        }
        return filteredNotificationModelList;
    }

    /**
     * Reads only the first notification type; a null entry counts as not inventory.
     */
    private boolean isInventoryNotification(NotificationModel notificationModel) {
        NotificationType notificationType = notificationModel.getNotification_type().get(0);
        if (notificationType != null) {
            return "Inventory".equalsIgnoreCase(notificationType.getName());
        }
        return false;
    }

    /**
     * A model with no stored inventory response counts as unsuccessful; status is compared to "1"
     * ignoring case.
     */
    private boolean isInventorySuccessful(NotificationModel notificationModel) {
        if (notificationModel.getInventoryModel() != null && notificationModel.getInventoryModel().getStatus().equalsIgnoreCase("1")) {
            LogHelper.d(TAG, "  notif type inventory added for ");
            return true;
        }
        return false;
    }

    /**
     * Lists all e-zone notifications that pass NotificationMatcher.checkForValidity, with no
     * action-type filter. Invalid ones are dropped before resolving, so the resolver skips them.
     */
    public void getNotificationsListByEzoneId(String eid, NotificationHelper.onNotificationsListFound onNotificationsListFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByEid(eid);

        //keep only valid notifs
        List<NotificationModel> resolvableNotificationModelList = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            if (NotificationMatcher.checkForValidity(notificationModel)) {
                resolvableNotificationModelList.add(notificationModel);
            }
        }

        resolvableNotificationModelList = resolveNotif(resolvableNotificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByGzoneId : " + resolvableNotificationModelList.size());
        onNotificationsListFound.onNotificationsFound(createJsonStringFromRealmList(resolvableNotificationModelList));

    }

    /**
     * Store counterpart: validity filter, then resolve, then JSON for the callback.
     */
    public void getNotificationsListByStoreId(String stId, NotificationHelper.onNotificationsListFound onNotificationsListFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByStoreId(stId);

        //keep only valid notifs
        List<NotificationModel> resolvableNotificationModelList = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            if (NotificationMatcher.checkForValidity(notificationModel)) {
                resolvableNotificationModelList.add(notificationModel);
            }
        }

        resolvableNotificationModelList = resolveNotif(resolvableNotificationModelList);

        LogHelper.d(TAG, " getNotificationsDetailsByStoreId : " + resolvableNotificationModelList.size());
        onNotificationsListFound.onNotificationsFound(createJsonStringFromRealmList(resolvableNotificationModelList));
    }

    /**
     * Unlike the e-zone and store list methods, no validity check is applied here.
     */
    public void getNotificationsListByGzoneId(String gid, NotificationHelper.onNotificationsListFound onNotificationsListFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByGid(gid);


        notificationModelList = resolveNotif(notificationModelList);
        LogHelper.d(TAG, " getNotificationsDetailsByGzoneId : " + notificationModelList.size());
        onNotificationsListFound.onNotificationsFound(createJsonStringFromRealmList(notificationModelList));

    }

    /**
     * get notification by order
     *
     * @param onNotificationsListFound returns string json of notification  or empty string of no data
     */
    public void getNotificationsDetailsByTimePeriod(int numberOfMonths, String weekDay, NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        // Stays "" when weekDay is empty, when no event falls in range, or when no notification is
        // found.
        String jsonString = "";
        List<EventLogModel> eventLogModelArrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(weekDay)) {
            // We need event log and notif details

            if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()))
                eventLogModelArrayList = HelperFactory.getEventLogHelper().getNotificationsDetailsByDisplayEventInDrawer(weekDay);
            else
                eventLogModelArrayList = HelperFactory.getEventLogHelper().getNotificationsDetailsByDisplayEventInDrawerForInStoreNotifs(weekDay);

            if (eventLogModelArrayList.size() > 0) {

                List<NotificationModel> resolvedNotificationModeList = new ArrayList<>();
                for (EventLogModel eventLogModel : eventLogModelArrayList) {
                    LogHelper.d(TAG, "For history : eventLogModel " + eventLogModel.getNotif_text());
                    // Events outside the window from TimeUtil.isInAllowedTime are skipped. The nid
                    // only gates the lookup, which itself uses the event's notif_key.
                    if (TimeUtil.isInAllowedTime(numberOfMonths, weekDay, eventLogModel.getClient_timestamp())) {

                        LogHelper.d(TAG, "TimeUtil.isInAllowedTime : true" + eventLogModel.getNid());
                        if (!TextUtils.isEmpty(eventLogModel.getNid())) {
                            LogHelper.d(TAG, "Found notif key in event model : " + eventLogModel.getNotif_key() + " nid in eventlogmode : " + eventLogModel.getNid() + " notif_key " + eventLogModel.getNotif_key());

                            NotificationModel notificationForNid =
                                    notificationDataDao.getNotificationsDetailsByNotificationKeyComposite(eventLogModel.getNotif_key());

                            LogHelper.d(TAG, "Found notification for Nid : " + eventLogModel.getNid() + " notification = " + notificationForNid);

                            if (notificationForNid != null) {

                                // Each qualifying event adds its own entry, so a notification
                                // shown twice appears twice, each with its own event time.
                                NotificationModel resolvedNotificationModel = NotificationResolver.getInstance().resolveNotificationText(notificationForNid);

                                //Set the timestamp to the event's time
                                resolvedNotificationModel.setTimestamp(eventLogModel.getClient_timestamp());
                                resolvedNotificationModeList.add(resolvedNotificationModel);
                                LogHelper.d(TAG, "Found history notification   " + eventLogModel.getNotif_text());
                            }
                        }

                    }
                }

                //create json
                LogHelper.d(TAG, "Total getNotificationsDetailsByDisplayEventInDrawer  Size  " + resolvedNotificationModeList.size());

                if (resolvedNotificationModeList.size() > 0)
                    jsonString = createJsonStringFromRealmList(resolvedNotificationModeList);

            }
        }

        LogHelper.d(TAG, "Total getNotificationsDetailsByTimePeriod jsonString = " + jsonString);


        // With a null callback the work is done but no result is delivered.
        if (onNotificationsListFound != null)
            onNotificationsListFound.onNotificationsFound(jsonString);
    }

    /**
     * Resolves only models whose first attribute has no resolved text yet, and changes the list in
     * place. resolveText runs on every attribute, and each attribute is replaced by the value
     * returned for it.
     */
    private List<NotificationModel> resolveNotif(List<NotificationModel> notificationModelList) {


        for (NotificationModel notificationModel : notificationModelList) {
            // Only the first attribute's resolved text decides. A model whose first attribute is
            // already resolved is left alone even if a later one is not, while one whose first is
            // blank has every attribute resolved. Each model needs at least one attribute.
            if (TextUtils.isEmpty(notificationModel.getNotification().get(0).getText_resolved())) {
                NotificationAttributes resolveNotifAttr = null;
                RealmList<NotificationAttributes> notificationAttributes = notificationModel.getNotification();
                for (int i = 0; i < notificationAttributes.size(); i++) {
                    resolveNotifAttr = NotificationResolver.getInstance().
                            resolveText(notificationAttributes.get(i), notificationModel.getNt_id(), notificationModel.getG_id(),
                                    notificationModel.getE_id(), notificationModel.getSt_id(), notificationModel.getNotification_zone_level());

                    // A null from the resolver keeps the attribute as it was.
                    if (resolveNotifAttr != null)
                        notificationAttributes.set(i, resolveNotifAttr);
                }
            }
        }

        return notificationModelList;
    }

    /**
     * Serialises a single model; null input or a Gson failure gives "".
     */
    private String createJsonStringFromRealmObject(NotificationModel notificationModel) {

        String jsonString = "";
        if (notificationModel != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(notificationModel);
            } catch (Exception e) {
                LogHelper.d(TAG, "  Error for createJsonStringFromRealmList in notifications " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        return jsonString;

    }

    /**
     * Same as createJsonStringFromRealmObject with its own log text; used by
     * getNotificationsDetailsByNotificationId.
     */
    private String createJsonStringFromRealmNotificatonModel(NotificationModel notificationModel) {

        String jsonString = "";
        if (notificationModel != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(notificationModel);
            } catch (Exception e) {
                LogHelper.d(TAG, "  Error for createJsonStringFromRealmNotificatonModel " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        return jsonString;

    }

    /**
     * @param notificationModelList Returns json string of filtered notif objetc list
     *                              or returns blank string if nothing is found
     */
    private String createJsonStringFromRealmList(List<NotificationModel> notificationModelList) {

        String jsonString = "";

        if (notificationModelList != null && notificationModelList.size() > 0) {
            Gson gson = new Gson();
            try {
                // A Gson failure is logged and the method still returns "".
                jsonString = gson.toJson(notificationModelList);
            } catch (Exception e) {
                LogHelper.d(TAG, "  Error for createJsonStringFromRealmList in notifications " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        return jsonString;

    }


    /**
     * get all the notifications.
     */
    public void getAllNotifications(NotificationHelper.onNotificationsListFound onNotificationsListFound) {
        if (onNotificationsListFound != null) {
            List<NotificationModel> notificationModelArrayList = new ArrayList<>();
            // try-with-resources closes the Realm instance. copyFromRealm returns detached copies,
            // so the list stays usable after closing and resolveNotif edits only the copies.
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {

                notificationModelArrayList = realm.copyFromRealm(realm.where(NotificationModel.class).findAll());

            } catch (UnsatisfiedLinkError |
                    RealmFileException | RealmError | RealmMigrationNeededException e) {
                // On a Realm load failure, InventaSdk.deleteRealmFiles is called with the error's
                // class and message. The method then carries on with the empty list, so the
                // callback receives "".
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }

            //resolve each one of them
            notificationModelArrayList = resolveNotif(notificationModelArrayList);

            LogHelper.d(TAG, " getNotificationsList dao:  " + notificationModelArrayList.size());

            if (notificationModelArrayList.size() > 0) {
                String notifListJson = createJsonStringFromRealmList(notificationModelArrayList);
                onNotificationsListFound.onNotificationsFound(notifListJson);
            } else {
                onNotificationsListFound.onNotificationsFound("");

            }


        }


    }


    /**
     * Matches e-zone notifications for an action type. With matches and a connection, it runs the
     * inventory checks first and calls back when they finish. Offline, it matches at once against
     * whatever inventory state is stored. With no action-type match, the callback receives an
     * empty list and a not-matched event is logged.
     */
    public void getMatchingNotificationForEid(String zoneId, String actionType, NotificationHelper.onMatchingNotificationsFound onMatchingNotificationsFound) {
        List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByEid(zoneId);
        LogHelper.d(TAG, "  : getNotificationsListByEid :" + notificationModelList.size());
        List<NotificationModel> notificationModelListByActionType = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            if (notificationModel.getNotification_action_type().get(0) != null) {
                // Only the first action type is compared, ignoring case.
                if (notificationModel.getNotification_action_type().get(0).getName().equalsIgnoreCase(actionType)) {
                    notificationModelListByActionType.add(notificationModel);
                }
            }
        }

        List<NotificationModel> matchedNotificationDataModels = new ArrayList<>();

        if (notificationModelListByActionType.size() > 0) {
            // The geozone of this e-zone supplies the extra store list used in matching.
            String gId = notificationDataDao.getGeozoneIdForEid(zoneId);
            if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
                getAllNetworkCallsForInventoryStatusCheck(zoneId, actionType, notificationModelListByActionType, gId, onMatchingNotificationsFound);
            } else {
                matchedNotificationDataModels = getNotificationModelsForEzone(zoneId, actionType, notificationModelListByActionType, gId);
                onMatchingNotificationsFound.onNotificationsFound(matchedNotificationDataModels);
            }

        } else {
            onMatchingNotificationsFound.onNotificationsFound(notificationModelListByActionType);
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_NOT_MATCHED), "", "NOTIF_EZONE_NOT_MATCHED : eid ",
                    zoneId, "", "", zoneId, actionType, "Notification_not_found");
        }

        // Logs the unfiltered e-zone count, not the matched count.
        LogHelper.d(TAG, "  : TOTAL EZONE notif FOUND :" + notificationModelList.size());


    }

    /**
     * Runs every inventory check concurrently and waits for all of them before matching. Only
     * Inventory-type notifications with non-empty request params are checked, and each result is
     * saved onto its model, so the later matching sees fresh status. Each check swallows its own
     * error, so one failure does not stop completion; onError only logs and never calls back.
     */
    private void getAllNetworkCallsForInventoryStatusCheck(final String zoneId,
                                                           final String actionType,
                                                           final List<NotificationModel> notificationModelList,
                                                           final String gId,
                                                           final NotificationHelper.onMatchingNotificationsFound onMatchingNotificationsFound) {

        List<Observable<?>> observablelist = new ArrayList<>();
        List<NotificationModel> inventoryNotiflist = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            if ("Inventory".equalsIgnoreCase(notificationModel.getNotification_type().get(0).getName())) {
                LogHelper.d(TAG, "getAllNetworkCallsForInventoryStatusCheck : inventory tye matched : ");
                if (!TextUtils.isEmpty(notificationModel.getNotification().get(0).getInventory_request_params())) {
                    inventoryNotiflist.add(notificationModel);
                    observablelist.add(getInventoryNotification(notificationModel));
                }
            }
        }

        LogHelper.d(TAG, "  getAllNetworkCallsForInventoryStatusCheck : observables list added : " + observablelist.size());
        // get all observables and wait for completion of them all and then create matched list
        Observable.from(inventoryNotiflist)
                .flatMap(new rx.functions.Func1<NotificationModel, Observable<?>>() {
                    @Override
                    public Observable<?> call(NotificationModel notificationModel) {
                        return getInventoryNotification(notificationModel);
                    }
                })
                .toList()
                .subscribe(new Observer<List<Object>>() {
                    @Override
                    public void onCompleted() {
                        // With no inventory notifications this runs at once on the calling thread;
                        // otherwise it runs on an io thread, and the callback follows on that same
                        // thread.
                        LogHelper.d(TAG, "getAllNetworkCallsForInventoryStatusCheck  onCompleted  ");
                        EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.INVENTORY_CHECK_COMPLETED), "", "", zoneId, "", "", zoneId);
                        // Matching runs over the full action-type list, inventory and other
                        // notifications alike.
                        List<NotificationModel> matchedNotificationDataModels = getNotificationModelsForEzone(zoneId, actionType, notificationModelList, gId);
                        onMatchingNotificationsFound.onNotificationsFound(matchedNotificationDataModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, "getAllNetworkCallsForInventoryStatusCheck  onError  " + e.getLocalizedMessage());

                    }

                    @Override
                    public void onNext(List<Object> objects) {
                        // The collected inventory results are only logged; matching reads the
                        // updated models instead.
                        LogHelper.d(TAG, "getAllNetworkCallsForInventoryStatusCheck  onnext  " + objects);
                        if (objects != null) {
                            LogHelper.d(TAG, "getAllNetworkCallsForInventoryStatusCheck  onnext size  " + objects.size());
                        }
                    }
                });
    }

    /**
     * Gives StoreNotificationFinder the stores of the e-zone and of its geozone, together with the
     * action-type candidates.
     */
    private List<NotificationModel> getNotificationModelsForEzone(String zoneId, String actionType, List<NotificationModel> notificationModelListByActionType, String gId) {
        List<StoreDataModel> storeDataModelList = notificationDataDao.getStoreDataModelByEId(zoneId);
        List<StoreDataModel> gzoneStoreList = notificationDataDao.getStoreDataModelByGId(gId);

        LogHelper.d(TAG, "  : getStoreDataModelByEId :" + storeDataModelList.size());

        List<NotificationModel> matchedNotificationDataModels =
                StoreNotificationFinder.getInstance()
                        .findAllMatchingStoreNotifs(zoneId, actionType, notificationModelListByActionType, storeDataModelList, gzoneStoreList);

        return matchedNotificationDataModels;
    }

    /**
     * Filters the geozone's notifications by first action type and logs a not-matched event when
     * none remain. Otherwise GzoneNotificationFinder builds the resolved matches. Returns an empty
     * list when nothing matches.
     */
    public List<NotificationModel> getMatchingNotificationForGid(String gId, String actionType,
                                                                 NotificationHelper.onMatchingNotificationsFound onMatchingNotificationsFound) {

        List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByGid(gId);
        LogHelper.d(TAG, "  : getNotificationsListByGid :" + notificationModelList.size());

        List<StoreDataModel> gzoneStoreList = notificationDataDao.getStoreDataModelByGId(gId);
        LogHelper.d(TAG, "  : getStoreDataModelByGId :gzoneStoreList " + gzoneStoreList.size());

        List<NotificationModel> notificationModelListByActionType = new ArrayList<>();
        for (NotificationModel notificationModel : notificationModelList) {
            if (notificationModel.getNotification_action_type().get(0) != null) {
                if (notificationModel.getNotification_action_type().get(0).getName().equalsIgnoreCase(actionType)) {
                    notificationModelListByActionType.add(notificationModel);
                }
            }
        }

        if (notificationModelListByActionType.size() <= 0) {
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_NOT_MATCHED), "",
                    "Null pointer Error" + gId, gId, "", gId, "", actionType, "Notification_not_found");
        }

        List<NotificationModel> matchedNotificationDataModels = new ArrayList<>();

        if (notificationModelListByActionType.size() > 0)
            matchedNotificationDataModels =
                    new GzoneNotificationFinder(gId, actionType, notificationModelListByActionType, gzoneStoreList).findMatchingGzoneNotifsResolved();


        LogHelper.d(TAG, "  : TOTAL GZONE  notif FOUND :" + matchedNotificationDataModels.size());

        return matchedNotificationDataModels;
    }


    /**
     * An empty storeId returns an empty list. Otherwise the store's notifications are narrowed to
     * valid In Store ones, when any exist, and then resolved.
     */
    public List<NotificationModel> getMatchingNotificationForInStore(String storeId,
                                                                     NotificationHelper.onMatchingNotificationsFound onMatchingNotificationsFound) {

        List<NotificationModel> validInStoreList = new ArrayList<>();
        if (!TextUtils.isEmpty(storeId)) {
            List<NotificationModel> notificationModelList = notificationDataDao.getNotificationsListByStid(storeId);
            if (notificationModelList != null && notificationModelList.size() > 0) {
                notificationModelList = new NotificationMatcher().filterForValidityAndActionType("In Store", notificationModelList);
            }

            validInStoreList = resolveNotif(notificationModelList);

        }

        LogHelper.d(TAG, "  : validInStoreList :" + validInStoreList.size());

        return validInStoreList;
    }


    /**
     * Routes a Firebase push by its notification_match_type. LOCATION_UPDATE, BROADCAST and
     * HIBERNATE_CHECK are handled and return. While the activation flag is false, other values are
     * split on commas and each known type starts its sync. The push then goes on to the P2P
     * broadcast or chat notification path.
     */
    public void getFireBaseNotificationDisplay(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {

            LogHelper.d(TAG, " ******************** getFireBaseNotificationDisplay" + remoteMessage.getData());
            String notif_key = "";

            // Data keys are read from the Intent form of the message.
            Intent intent = remoteMessage.toIntent();

            Bundle extras = intent.getExtras();

            if (extras != null)
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    LogHelper.d(TAG, " extras = " + String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }

            String notif_match_type = extras.getString("notification_match_type");
            // Defaults to false. Geofence re-registration, the sync loop and the chat path all run
            // only while it is false.
            boolean isInventaSdkActivated = InventaSharedPreferences.getInstance().getPrefBoolVal("inventa_sdk_activate_status", false);

            if (notif_match_type != null) {
                // Each single-type check compares the whole string. So "BROADCAST,STORE_UPDATE"
                // skips them and reaches the loop, where BROADCAST has no case.
                String[] match_types = notif_match_type.split(",");
                //match All types seperated by commas
                if ("LOCATION_UPDATE".equalsIgnoreCase(notif_match_type)) {

                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.PUSH_RECEIVED_LOCATION_UPDATE), "PUSH_RECEIVED_LOCATION_UPDATE");
                    // Location is pushed and both analytics queues are uploaded before any fence
                    // work.
                    InventaSdk.getProfileApiHelper().updateDeviceLocationToServer(false);
                    AnalyticsUploader.getInstance().uploadAnalyticsEventLogs();
                    AnalyticsUploader.getInstance().uploadUserProfilingEvents();

                    //ReRegister geofence
                    if (!isInventaSdkActivated) {
                        InventaSharedPreferences.getInstance().addPrefBoolVal("GeoFenceRegistered", false);
                        FenceUtil.getInstance().reRegisterFences();
                    }

                    return;
                } else if ("BROADCAST".equalsIgnoreCase(notif_match_type)) {
                    displayBroadcastNotification(extras, notif_match_type);
                    return;
                } else if ("HIBERNATE_CHECK".equalsIgnoreCase(notif_match_type)) {
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.PUSH_RECEIVED_SDK_HIBERNATE), "PUSH_RECEIVED_SDK_HIBERNATE");
                    LogHelper.d(TAG, "SilentPush: " + notif_match_type);
                    InventaSdk.getLastLocationandHibernate(true, true);
                    return;
                } else if (match_types.length > 0 && !isInventaSdkActivated) {
                    // Example: "gzone_notification, store_update" is trimmed and upper-cased per
                    // entry, starting the geozone notification sync and the store sync; unknown
                    // entries are ignored.
                    for (String type : match_types) {
                        switch (type.trim().toUpperCase()) {
                            case "EZONE_UPDATE":
                                //ezone update silent push
                                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT_PUSH Ezones  false");

                                InventaSdk.getDiscoveryApiHelper().getAllEZones();
                                break;
                            case "GZONE_NOTIFICATION":
                                InventaSdk.getNotificationApiHelper().getNotificationsModelsForGeoZones(true, false, false);
                                break;
                            case "STORE_NOTIFICATION":
                                InventaSdk.getNotificationApiHelper().getNotificationsModelsForStores(true, false, false);
                                break;
                            case "GEOZONE_UPDATE":
                                InventaSdk.getDiscoveryApiHelper().getAllGeoZones(false);
                                break;
                            case "STORE_UPDATE":
                                InventaSdk.getStoreApiHelper().getAllStoresSync(false);
                                break;
                            default:
                        }
                    }
                }
            }

            // Sync-type pushes also reach this path; when there is no st_id, the chat notification
            // returns without showing anything.
            if (!isInventaSdkActivated) {

                if (extras.getString("notification_identifier") != null) {
                    notif_key = extras.getString("notification_identifier");
                    // A P2P identifier goes to the broadcast display and stops here.
                    if ("P2P".equalsIgnoreCase(notif_key)) {
                        displayBroadcastNotification(extras, notif_key);
                        return;
                    }
                }


                // When present, message replaces title, so it is the text shown; the default text
                // applies only when both are missing.
                String title = "Test notification";
                String profileId = "";
                String profileName = "";
                if (extras.getString("title") != null) {
                    title = extras.getString("title");
                }

                // A p_id also triggers a profile fetch. The locally stored username is used when
                // that profile exists, otherwise a fixed fallback name.
                if (extras.getString("p_id") != null) {
                    profileId = extras.getString("p_id");
                    InventaSdk.getProfileApiHelper().getProfileById(profileId);
                    if (InventaSdk.getRealmDataHelper().getProfileDataById(profileId) != null) {
                        profileName = InventaSdk.getRealmDataHelper().getProfileDataById(profileId).getBaseProfile().getUsername();
                    } else {
                        profileName = "Inventa Push";
                    }
                } else {
                    profileName = "Inventa Push";
                }


                if (extras.getString("message") != null) {
                    title = extras.getString("message");
                }


                // The content title shown is the store name found from st_id; the text is the
                // message resolved above.
                showChatNotification(InventaSdk.getContext(), extras, profileName, title);

            }

        } else {
            LogHelper.d(TAG, " getFireBaseNotificationDisplay REMOTE MSG NULL");
        }
    }

    /**
     * Shows a chat notification that opens ChatActivity for the push's st_id. Nothing is shown
     * when st_id is empty, when chat is in the foreground, or when st_id equals the active chat
     * store ignoring case.
     */
    private void showChatNotification(Context context, Bundle extras, String notificationTitle, String notificationMessage) {
        Intent intent = new Intent(context, ChatActivity.class);

        NotificationManager mNotificationManager;
        String st_id = extras.getString("st_id");

        // Channel id given to the builder; the channel itself is not created in this method.
        String NOTIFICATION_CHANNEL_ID = "Inventa Discovery Notifications";

        if (TextUtils.isEmpty(st_id)) {
            return;
        }

        LogHelper.d(TAG, " ChatUtil.getInstance().isChatInForeground()   = " + ChatUtil.getInstance().isChatInForeground());
        LogHelper.d(TAG, "st_id.equalsIgnoreCase(ChatUtil.getInstance().getActiveStoreIdForChat() : " + st_id.equalsIgnoreCase(ChatUtil.getInstance().getActiveStoreIdForChat()));
        LogHelper.d(TAG, " stid = " + st_id);

        if (ChatUtil.getInstance().isChatInForeground() || st_id.equalsIgnoreCase(ChatUtil.getInstance().getActiveStoreIdForChat())) {
            return; // no need to show this chat in notification as it already there
        }
        intent.putExtra("st_id", st_id);

        String storeName = InventaSdk.getRealmDataHelper().getStoreNameById(st_id);

        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        mBuilder.setAutoCancel(true);

        // The small icon comes from a persistent preference, falling back to the library logo.
        mBuilder.setSmallIcon(InventaSharedPreferences.getInstance().getPrefPersistentIntVal("ICON_RESOURCE_IDENTIFIER", R.drawable.ic_inventa_logo));
        mBuilder.setContentTitle(storeName);
        mBuilder.setContentText(notificationMessage);
        mBuilder.setLights(0xffff0000, 1000, 1000);
        // Pattern of off/on durations in milliseconds: start at once, vibrate 400, pause 250,
        // vibrate 400.
        mBuilder.setVibrate(new long[]{0, 400, 250, 400});
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);


        // The notification id is used as request code, so each chat notification gets its own
        // PendingIntent and tapping it opens the st_id it was shown for.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        mBuilder.setContentIntent(pendingIntent);

        // Post-increment: this notification uses the same value as its PendingIntent, and the next
        // one gets a new id.
        mNotificationManager.notify(notificationIdCounter++, mBuilder.build());
    }


    /**
     * Builds a broadcast or P2P notification from push extras; each missing string extra becomes
     * "".
     */
    private void displayBroadcastNotification(Bundle extras, String notif_key) {

        LogHelper.d(TAG, "***** Found BROADCAST  : TYPE  :" + notif_key);

        String content = "";
        // P2P uses text as the body and title as the title; other broadcasts use sub_text as the
        // body and text as the title.
        if (notif_key.equalsIgnoreCase("P2P")) {
            if (extras.getString("text") != null) {
                content = extras.getString("text");
            }
        } else {
            if (extras.getString("sub_text") != null) {
                content = extras.getString("sub_text");
            }
        }

        String title = "";
        if (notif_key.equalsIgnoreCase("P2P")) {
            if (extras.getString("title") != null) {
                title = extras.getString("title");
            }
        } else {
            if (extras.getString("text") != null) {
                title = extras.getString("text");
            }
        }

        String notificationId = "";
        if (extras.getString("nt_id") != null) {
            notificationId = extras.getString("nt_id");
        }

        String imageUrl = "";
        if (extras.getString("image_url") != null) {
            imageUrl = extras.getString("image_url");
        }

        String gIdsOrEIds = "";
        if (extras.getString("g_ids_or_e_ids") != null) {
            gIdsOrEIds = extras.getString("g_ids_or_e_ids");
        }
        String gIdOrEId = "";
        // Only the first id is used. Example: ["g1","g2"] loses its [ and has its ] turned into a
        // quote; removing all quotes then gives g1,g2, which yields g1.
        if (!TextUtils.isEmpty(gIdsOrEIds)) {
            gIdsOrEIds = gIdsOrEIds.replace("[", "");
            gIdsOrEIds = gIdsOrEIds.replace("]", "\"");
            gIdsOrEIds = gIdsOrEIds.replace("\"", "");
            ArrayList<String> gOrEZoneIds = new ArrayList<>(Arrays.asList(gIdsOrEIds.split(",")));
            if (gOrEZoneIds.size() > 0) {
                gIdOrEId = gOrEZoneIds.get(0);
            }
        }

        String broadCastType = "";
        if (extras.getString("broadcast_type") != null) {
            broadCastType = extras.getString("broadcast_type");
        }


        String action_url = "";
        if (extras.getString("action_url") != null) {
            action_url = extras.getString("action_url");
        }

        boolean isActive = false;
        // Ends up equal to the extra's value, or false when it is absent.
        if (extras.getBoolean("isActive", false) != false) {
            isActive = extras.getBoolean("isActive", false);
        }

        if (notif_key.equalsIgnoreCase("p2p")) {

            // P2P pushes go to the store manager notification for the store matched to the current
            // user's in-store profile.
            String storeId = InventaSdk.getNotificationApiHelper().findStoreIdForInstoreProfileDiscovered(ProfileHelper.getUserId());
            NotificationDispatcher.showNotificationForStoreManager(title, storeId, content, null);
        } else {
            //show broadcast notification from service
            NotificationDispatcher.sendBroadcastNotificationForZone(content, title, imageUrl, action_url, isActive, broadCastType, gIdOrEId, notificationId);
        }
    }

    /**
     * Serialises one notification by id; "" when none is found.
     */
    public String getNotificationsDetailsByNotificationId(String notificatinId) {
        NotificationModel notificationModel = notificationDataDao.getNotificationsDetailsByNotificationId(notificatinId);
        return createJsonStringFromRealmNotificatonModel(notificationModel);
    }

    /**
     * Delivers the last geozone notification shown, resolved and re-stamped with its event time,
     * as a one-element JSON list. Only consumer-role profiles look up the event; other profiles,
     * or a missing event or notification, receive "". Once the event has an nid, the lookup uses
     * its notif_key.
     */
    public void getLastGeoZoneNotification(NotificationHelper.onNotificationsListFound onNotificationsListFound) {


        String jsonString = "";
        EventLogModel lastEventLogModelGeozone = null;
        if (ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()))
            lastEventLogModelGeozone = HelperFactory.getEventLogHelper().getLatGeoZoneNotificationFromRealm();


        NotificationModel notificationModel = null;
        if (lastEventLogModelGeozone != null) {
            if (!TextUtils.isEmpty(lastEventLogModelGeozone.getNid())) {

                notificationModel = notificationDataDao.getNotificationsDetailsByNotificationKeyComposite(lastEventLogModelGeozone.getNotif_key());
                if (notificationModel != null) {
                    notificationModel = NotificationResolver.getInstance().resolveNotificationText(notificationModel);

                    //Set the timestamp to the event's time
                    notificationModel.setTimestamp(lastEventLogModelGeozone.getClient_timestamp());

                }
            }


            if (notificationModel != null) {
                List<NotificationModel> notificationModelList = new ArrayList<>();
                notificationModelList.add(notificationModel);
                jsonString = createJsonStringFromRealmList(notificationModelList);
            }
        }

        if (onNotificationsListFound != null) {
            if (jsonString != null) {
                onNotificationsListFound.onNotificationsFound(jsonString);
            } else {
                onNotificationsListFound.onError("No Notification found");
            }

        }

    }

    /**
     * Finds the stores visited in store after the last entry into the ezone.
     *
     * @param geozone_id id of the ezone
     * @return the visited store ids as a list string, or blank string if none
     */
    public String getInstoreVisitedListBeforeEzoneExit(String geozone_id) {
        String visitedStoreList = "";
        LogHelper.d(TAG, "  check NOTIIFCATION isInstoreVisitedForEzoneExit  for eid = " + geozone_id);
        EventLogModel eventLogModel = HelperFactory.getEventLogHelper().getLastEventByEzoneEntry(geozone_id);
        LogHelper.d(TAG, " getLastEventByEzoneEntry : eventLogModel = " + eventLogModel);

        Map<String, String> storeListVisitedBeforeEntry = new HashMap<>();
        if (eventLogModel != null) {
            LogHelper.d(TAG, "  check NOTIIFCATION LAST getLastEventByEzoneEntry  timestamp = " + eventLogModel.getClient_timestamp());
            // The scan stops at the first in-store event older than the entry, so only events
            // listed before that one are counted.
            List<EventLogModel> eventLogModelList = HelperFactory.getEventLogHelper().getInStoreEventListByEzoneId(geozone_id);
            Timestamp ez_entry_time = new Timestamp(eventLogModel.getClient_timestamp());
            if (eventLogModelList != null && eventLogModelList.size() > 0) {

                LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : size" + eventLogModelList.size());

                for (EventLogModel eventLogModelInstore : eventLogModelList) {
                    // The exit time is now, so an in-store event stamped in the future is not
                    // counted.
                    Timestamp exit_time = new Timestamp(new Date().getTime());
                    Timestamp instore_vis_time = new Timestamp(eventLogModelInstore.getClient_timestamp());
                    if (instore_vis_time.before(ez_entry_time)) {
                        LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : false" + eventLogModel.getNotif_text());

                        break;
                    }


                    if (exit_time.after(instore_vis_time) &&
                            ez_entry_time.before(instore_vis_time)) {
                        LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : true" + eventLogModel.getNotif_text());
                        // Keyed by st_id, so repeat visits to a store are recorded once.
                        storeListVisitedBeforeEntry.put(eventLogModelInstore.getSt_id(), eventLogModelInstore.getSt_id());

                    }
                }
            }

        }

        if (!storeListVisitedBeforeEntry.isEmpty()) {
            // Collection toString gives a form like [s1, s2], in HashMap order. Example: visits to
            // s1, s2 and s1 after the entry give two entries.
            visitedStoreList = storeListVisitedBeforeEntry.values().toString();
            LogHelper.d(TAG, " visitedStoreList isInstoreVisitedBeforeEzoneExit : " + storeListVisitedBeforeEntry);
        }


        LogHelper.d(TAG, "  Final visitedStoreList  = " + visitedStoreList);

        return visitedStoreList;
    }

    /**
     * Checks whether a store was visited after the last entry into the ezone.
     *
     * @return true if an in store visit was found after the ezone entry
     */
    public boolean isInstoreVisitedBeforeEzoneExit(String geozone_id) {
        boolean shouldNotify = false;
        LogHelper.d(TAG, "  check NOTIIFCATION isInstoreVisitedForEzoneExit  for eid = " + geozone_id);
        EventLogModel eventLogModel = HelperFactory.getEventLogHelper().getLastEventByEzoneEntry(geozone_id);
        LogHelper.d(TAG, " getLastEventByEzoneEntry : eventLogModel = " + eventLogModel);

        if (eventLogModel != null) {
            LogHelper.d(TAG, "  check NOTIIFCATION LAST getLastEventByEzoneEntry  timestamp = " + eventLogModel.getClient_timestamp());
            List<EventLogModel> eventLogModelList = HelperFactory.getEventLogHelper().getInStoreEventListByEzoneId(geozone_id);
            Timestamp ez_entry_time = new Timestamp(eventLogModel.getClient_timestamp());
            if (eventLogModelList != null && eventLogModelList.size() > 0) {

                LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : size" + eventLogModelList.size());

                // Same scan as getInstoreVisitedListBeforeEzoneExit, but it returns true at the
                // first visit between the entry and now, while an older event reached first ends
                // it with false. With no entry event the result is false.
                for (EventLogModel eventLogModelInstore : eventLogModelList) {
                    Timestamp exit_time = new Timestamp(new Date().getTime());
                    Timestamp instore_vis_time = new Timestamp(eventLogModelInstore.getClient_timestamp());
                    if (instore_vis_time.before(ez_entry_time)) {
                        LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : false" + eventLogModel.getNotif_text());
                        shouldNotify = false;
                        break;
                    }


                    if (exit_time.after(instore_vis_time) &&
                            ez_entry_time.before(instore_vis_time)) {
                        LogHelper.d(TAG, " isInstoreVisitedBeforeEzoneExit : true" + eventLogModel.getNotif_text());
                        shouldNotify = true;
                        break;
                    }
                }
            }
        }

        return shouldNotify;
    }

    /**
     * Cancels the geozone handle, with the same effect as
     * unSubscribeAllNotificationModelsByGidDataSubscription.
     */
    public void unSubscribeAllNotificationModelsByGeoZonesDataSubscription() {
        if (allNotificationModelsByGidDataSubscription != null && !allNotificationModelsByGidDataSubscription.isUnsubscribed()) {
            allNotificationModelsByGidDataSubscription.unsubscribe();
        }
    }

    public void unSubscribeAllNotificationModelsByGidDataSubscription() {
        if (allNotificationModelsByGidDataSubscription != null && !allNotificationModelsByGidDataSubscription.isUnsubscribed()) {
            allNotificationModelsByGidDataSubscription.unsubscribe();
        }
    }

    /**
     * Cancels the single-store sync if it is running.
     */
    public void unSubscribeAllNotificationModelsByStoreIdDataSubscription() {
        if (allNotificationModelsByStoreIdDataSubscription != null && !allNotificationModelsByStoreIdDataSubscription.isUnsubscribed()) {
            allNotificationModelsByStoreIdDataSubscription.unsubscribe();
        }
    }

    /**
     * Cancels the all-stores sync; it is also called from that sync's own onCompleted to release
     * the handle.
     */
    public void unSubscribeAllNotificationModelsByStoresDataSubscription() {
        if (allStoresNotificationModelsDataSubscription != null && !allStoresNotificationModelsDataSubscription.isUnsubscribed()) {
            allStoresNotificationModelsDataSubscription.unsubscribe();
        }
    }


}
