/*
 * Serves store data to the rest of the SDK from a local DAO and from a REST service, and keeps the
 * user's store subscriptions in step. The zone, store-id and chat loaders read the DAO. When
 * nothing matches they fall back to a one-element placeholder list. They push the result into one
 * BehaviorSubject, which callers observe through getstoreDataModelListDataSubscription.
 * getStoreDataModels and getStoreDataModelsBackground also call the network, and that path writes
 * the downloaded stores into the DAO before emitting them. Subscribe and unsubscribe calls change
 * a DAO flag, then refetch all subscriptions, which rewrites subscription state in the DAO.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.dao.StoreDataDao;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoFencer;
import proto.inventa.cct.com.inventalibrary.models.StoreApiResponse;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionApiResponse;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionStoreModel;
import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.schedulers.Schedulers;

/**
 * Besides TAG there is no static state: each instance owns its own subject and its two
 * subscription handles, so loaders on separate instances do not cancel each other.
 */
public class StoreDataListSource {

    private static final String TAG = "inventa " + StoreDataListSource.class.getSimpleName();

    /**
     * Handle for the current foreground load. It is checked and overwritten by
     * getMatchingStoreDataModelsByEZone, getStoreDataModelsByEZone, both geo-zone loaders,
     * getStoreDataModelsByStoreId, getStoreDataModels and getChatStoreDataModels, so these seven
     * cancel one another when refresh is true.
     */
    private Subscription storeDataModelListDataSubscription;

    /**
     * Single sink for foreground results; as a BehaviorSubject it hands its latest list to each
     * new subscriber, so an observer that subscribes after a load finished still receives that
     * list.
     */
    private BehaviorSubject<List<StoreDataModel>> storeDataModelListSubject;

    /**
     * Handle used only by getStoreDataModelsBackground and unSubscribeStoreSyncSubscription, kept
     * apart so a background sync and a foreground load never cancel each other.
     */
    private Subscription storeDataModelListSyncDataSubscription;


    private RetrofitAPIService retrofitAPIService;

    private StoreDataDao storeDataDao;

    private RxSchedulerConfiguration rxSchedulerConfiguration;

    /**
     * The subject is created once here, so every later load feeds the same stream that existing
     * observers already hold.
     */
    public StoreDataListSource(RetrofitAPIService retrofitAPIService, StoreDataDao storeDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        this.retrofitAPIService = retrofitAPIService;
        this.storeDataDao = storeDataDao;
        this.storeDataModelListSubject = BehaviorSubject.create();
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
    }


    /**
     * Only the DAO is wiped; the subject keeps its last emitted list, so observers still hold it
     * until the next load pushes a new one.
     */
    public void clearRealmData(){
        storeDataDao.clearDatabase();
    }

    public Observable<List<StoreDataModel>> getstoreDataModelListDataSubscription(){
        // share() lets several subscribers of the returned Observable use one subscription to the
        // subject; each call builds a new shared Observable, and the subject still replays its
        // latest list to each of them.
        return storeDataModelListSubject.asObservable().share();
    }

    public Observable<List<StoreDataModel>> getStoresFromRealm(){

        // fromCallable defers the DAO read until subscription and runs it on whatever scheduler
        // the caller applies; nothing is pushed to the subject and no subscription field is
        // touched.
        return Observable.fromCallable(() -> loadAllStoresFromDao());

    }

    private List loadAllStoresFromDao() throws Exception {
        return storeDataDao.getStoreDataModelList();
    }



    public void getMatchingStoreDataModelsByEZone(boolean refresh, String ezoneId) {

        // A load starts when none exists, when the last one has finished, or when refresh is true;
        // with refresh false and a load still running, the call returns without doing anything.
        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            // The running load is cancelled first so its late result cannot reach the subject
            // after this newer one.
            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // The predicate accepts only non-null, non-empty lists, and the default list always
            // passes it. With refresh true the DAO read is replaced by Observable.empty(), so no
            // stored rows are queried.
            storeDataModelListDataSubscription = Observable.concat(getMatchingStoreDataModelsFromRealmByEzoneId(refresh, ezoneId), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .subscribe(list -> emitMatchingEzoneStoreList(list),
                            e -> emitDefaultOnMatchingEzoneError(e));

        }
    }


    /**
     * Blocking DAO query wrapped by getMatchingStoreDataModelsFromRealmByEzoneId; it runs on the
     * computation scheduler chosen by the caller's chain.
     */
    private List loadMatchingEzoneStores(String ezoneId) throws Exception {
        return storeDataDao.getMatchingStoresDataByEZoneId(ezoneId);
    }

    public void getStoreDataModelsByEZone(boolean refresh, String ezoneId) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // Same pattern as the matching variant, but it reads all ezone stores. Example: an
            // ezone with no stored stores gives an empty DAO list, and takeFirst rejects it.
            // concat then subscribes to getDefaultResponse, and observers receive a one-element
            // list whose model was built from "default", "default".
            storeDataModelListDataSubscription = Observable.concat(getStoreDataModelsFromRealmByEzoneId(refresh, ezoneId), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .subscribe(list -> emitEzoneStoreList(list),
                            e -> emitDefaultOnEzoneError(e));

        }
    }



    /**
     * Synchronous lookup on the caller's thread; a null or empty DAO result comes back as the
     * empty string from createJsonStringFromRealmList.
     */
    public String getStoreDataByStoreId(String stid){
        List<StoreDataModel> storeDataModels = storeDataDao.getStoreDataModelsStoreByStoreId(stid);
        return createJsonStringFromRealmList(storeDataModels);
    }

    /**
     * Same lookup as the String overload, delivered through the listener on the calling thread
     * before this method returns.
     */
    public void getStoreDataByStoreId(String stid, StoreHelper.StoreDataListener storeDataListener){
        List<StoreDataModel> storeDataModels = storeDataDao.getStoreDataModelsStoreByStoreId(stid);
        storeDataListener.onStores(createJsonStringFromRealmList(storeDataModels));
    }

    /**
     * The DAO is queried only when a listener is given; an empty result makes the listener receive
     * the empty string, otherwise it gets a JSON array of the stores.
     */
    public void getAllStoreDataByGeoZoneId(String id, StoreHelper.StoreDataListener storeDataListener){

        if(null != storeDataListener){
            List<StoreDataModel> storeDataModels = storeDataDao.getStoreDataModelsByGeoZoneId(id);
            LogHelper.d(TAG,"  getStoreDataByGeoZoneId : " + storeDataModels.size());
            storeDataListener.onStores(storeDataModels.size() > 0 ? createJsonStringFromRealmList(storeDataModels): "");
        }

    }

    /**
     * Same as getAllStoreDataByGeoZoneId, but it uses the DAO's matching-stores query for the geo
     * zone.
     */
    public void getMatchingStoreDataByGeoZoneId(String id, StoreHelper.StoreDataListener storeDataListener){

        if(null != storeDataListener){
            List<StoreDataModel> storeDataModels = storeDataDao.getMatchingStoresDataByGeoZoneId(id);
            LogHelper.d(TAG,"  getStoreDataByGeoZoneId : " + storeDataModels.size());
            storeDataListener.onStores(storeDataModels.size() > 0 ? createJsonStringFromRealmList(storeDataModels): "");
        }

    }

    /**
     * Same listener contract as the geo-zone lookups, keyed by ezone id and reading all stores of
     * that ezone.
     */
    public void getAllStoreDataByEzoneId(String ezoneId, StoreHelper.StoreDataListener storeDataListener){
        if(null != storeDataListener){
            List<StoreDataModel> storeDataModels = storeDataDao.getStoreDataModelsByEZoneId(ezoneId);
            LogHelper.d(TAG,"  getStoreDataByEzoneId : " + storeDataModels.size());
            storeDataListener.onStores(storeDataModels.size() > 0 ? createJsonStringFromRealmList(storeDataModels): "");
        }

    }

    /**
     * Matching-stores variant of getAllStoreDataByEzoneId, with the same empty-string result when
     * nothing matches.
     */
    public void getMatchingStoreDataByEzoneId(String ezoneId, StoreHelper.StoreDataListener storeDataListener){
        if(null != storeDataListener){
            List<StoreDataModel> storeDataModels = storeDataDao.getMatchingStoresDataByEZoneId(ezoneId);
            LogHelper.d(TAG,"  getStoreDataByEzoneId : " + storeDataModels.size());
            storeDataListener.onStores(storeDataModels.size() > 0 ? createJsonStringFromRealmList(storeDataModels): "");
        }

    }

    /**
     * Delegates to getAllStores with the same listener, so the null-listener check and the
     * empty-string rule come from there.
     */
    public void getAllStoresListJson(StoreHelper.StoreDataListener storeDataListener){
            getAllStores(storeDataListener);
    }

    /**
     * Reads the DAO's chat store list synchronously and returns it as JSON, or the empty string
     * for a null or empty list.
     */
    public String getStoreDataChat(){
        List<StoreDataModel> storeDataModels = storeDataDao.geChatStoreDataModelList();
        return createJsonStringFromRealmList(storeDataModels);
    }



    /**
     * Reads every stored store on the calling thread without touching the network, so the result
     * reflects whatever the last download wrote.
     */
    public void getAllStores(StoreHelper.StoreDataListener storeDataListener) {
        if(null != storeDataListener){
            List<StoreDataModel> storeDataModels = storeDataDao.getStoreDataModelList();
            LogHelper.d(TAG,"  getAll stores : " + storeDataModels.size());
            storeDataListener.onStores(storeDataModels.size() > 0 ? createJsonStringFromRealmList(storeDataModels) : "");
        }
    }

    /**
     * Same start and cancel rules as the ezone loaders, but it queries the DAO's matching stores
     * for a geo zone.
     */
    public void getMatchingStoreDataModelsByGeoZone(boolean refresh, String geoZoneId) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // A DAO error goes to emitDefaultOnMatchingGeoZoneError, which also pushes the
            // placeholder list, so observers receive a list on both the success path and the error
            // path.
            storeDataModelListDataSubscription = Observable.concat(getMatchingStoreDataModelsFromRealmForGeoZone(refresh, geoZoneId), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .subscribe(list -> emitMatchingGeoZoneStoreList(list),
                            e -> emitDefaultOnMatchingGeoZoneError(e));
        }
    }

    public void getStoreDataModelsByGeoZone(boolean refresh, String geoZoneId) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // Reads all stores of the geo zone, not only matching ones; refresh true skips the DAO
            // and emits the placeholder list at once.
            storeDataModelListDataSubscription = Observable.concat(getStoreDataModelsFromRealmForGeoZone(refresh, geoZoneId), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .subscribe(list -> emitGeoZoneStoreList(list),
                            e -> emitDefaultOnGeoZoneError(e));
        }
    }

    public void getStoreDataModelsByStoreId(boolean refresh, String stid) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // retry(2) resubscribes the whole chain, DAO read included. A failing read is
            // therefore tried up to three times in all before emitDefaultOnStoreIdError pushes the
            // placeholder list. onErrorResumeNext(Observable::error) passes the same error on
            // unchanged.
            storeDataModelListDataSubscription = Observable.concat(getStoreDataModelsFromRealmByStoreId(refresh, stid), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .onErrorResumeNext(Observable::error)
                    .retry(2)
                    .subscribe(list -> emitStoreIdList(list),e -> emitDefaultOnStoreIdError(e));


        }
    }

    /**
     * Full store download. The listener receives JSON of every stored store, read fresh from the
     * DAO, before the subject receives the list. After three failed attempts, handleDownloadError
     * pushes the placeholder list. On completion the user's subscriptions are refetched, and this
     * happens even when takeFirst found no non-empty list and completed without a value.
     */
    public void getStoreDataModels(String id, boolean refresh, StoreHelper.StoreDataListener storeDataListener) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            // The body is a JSON object holding app_id and p_id, read from InventaSdk and
            // ProfileHelper when this method runs.
            Map<String, Object> postData = new ArrayMap<>();
            postData.put("app_id", InventaSdk.getApp_id());
            postData.put("p_id", ProfileHelper.getUserId());



            // The body is built once per call, so each retry sends the same app id and user id.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(postData).toString());

            // concat subscribes to the network Observable only if the DAO list is empty or
            // skipped, because takeFirst unsubscribes once a non-empty list passes. Example: with
            // 40 stored stores and refresh false, those 40 are emitted and no request is made.
            // With refresh true the request runs, and its data, already written to the DAO, is
            // emitted.
            storeDataModelListDataSubscription = Observable.concat(getStoreDataModelsFromRealm(refresh), getStoreDataModelsListFromRetrofit(body))
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .flatMap(list -> emitStoresToListener(storeDataListener, list))
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .doOnError(e -> LogHelper.d(TAG," error while downloading store data :  " + e.getLocalizedMessage()))
                    .onErrorResumeNext(Observable::error)
                    .retry(2)
                    .subscribe(list -> emitStoreModelList(list),
                            e -> handleDownloadError(e),
                            () -> onAllStoreDataComplete());

        }
    }

    /**
     * Chat loader with the usual start and cancel rules; refresh true skips the chat query, so the
     * placeholder list is emitted at once.
     */
    public void getChatStoreDataModels(boolean refresh) {

        if ((storeDataModelListDataSubscription == null) || (storeDataModelListDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListDataSubscription != null) && (!storeDataModelListDataSubscription.isUnsubscribed()))
                storeDataModelListDataSubscription.unsubscribe();

            storeDataModelListDataSubscription = Observable.concat(getChatStoreDataModelsFromRealm(refresh), getDefaultResponse())
                    .takeFirst(list -> list != null && list.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .subscribe(list -> emitChatStoreModelList(list),
                            e -> emitDefaultOnChatError(e));

        }
    }

    /**
     * There is no takeFirst here. With refresh false the observer gets the DAO list and then the
     * downloaded list, so two onNext calls; with refresh true it gets only the downloaded list.
     * retry(3) allows four attempts, and each one re-emits the DAO list before the request. After
     * the last attempt the error reaches the observer's onError.
     */
    public void getStoreDataModelsBackground(boolean refresh, Observer<List<StoreDataModel>> storeSyncdataListener, boolean fromSilent) {

        if ((storeDataModelListSyncDataSubscription == null) || (storeDataModelListSyncDataSubscription.isUnsubscribed()) || refresh) {

            if ((storeDataModelListSyncDataSubscription != null) && (!storeDataModelListSyncDataSubscription.isUnsubscribed()))
                storeDataModelListSyncDataSubscription.unsubscribe();

            // Request body holds the same app_id and p_id pair as the foreground download.
            Map<String, Object> postData = new ArrayMap<>();
            postData.put("app_id", InventaSdk.getApp_id());
            postData.put("p_id", ProfileHelper.getUserId());



            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(postData).toString());

            storeDataModelListSyncDataSubscription = Observable.concat(getStoreDataModelsFromRealm(refresh), getStoreDataModelsListFromRetrofit(body))
                    .subscribeOn(Schedulers.io())
                    .flatMap(list -> {

                        // This runs once per emitted list. With refresh false it fires twice: once
                        // for the DAO list and once for the downloaded one.
                        if(fromSilent){
                            InventaSdk.getNotificationApiHelper().getNotificationsModelsForStores(true, false, true);
                        }else {
                            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT_PUSH Stores  " + fromSilent);
                        }

                        return Observable.just(list);
                    })
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable::error)
                    .retry(3)
                    .subscribe(storeSyncdataListener);

        }
    }

    /**
     * Built lazily, so the placeholder list is created only when concat reaches this source, and
     * each subscription gets a new list.
     */
    private Observable<List<StoreDataModel>> getDefaultResponse() {
        return Observable.fromCallable(() -> getDefaultStoreDataModelsList());
    }

    /**
     * The single model is what observers receive whenever no stored list matched or a load failed;
     * being non-empty, it passes every takeFirst predicate in this class.
     */
    private List<StoreDataModel> getDefaultStoreDataModelsList() {
        StoreDataModel storeDataModel = new StoreDataModel("default", "default");
        List<StoreDataModel> list= new ArrayList<>();
        list.add(storeDataModel);

        return list;
    }


    /**
     * Returning Observable.empty() for refresh makes concat move straight to the next source
     * without reading the DAO.
     */
    private Observable<List<StoreDataModel>> getStoreDataModelsFromRealm(boolean refresh) {

        return !refresh ? Observable.fromCallable(() -> loadAllStoreDataModels()) : Observable.empty();
    }

    private List loadAllStoreDataModels() throws Exception {

        return storeDataDao.getStoreDataModelList();
    }

    /**
     * Only getAllSubscriptionsForStores uses this, and it passes true, so subscriptions are never
     * read from the DAO through it.
     */
    private Observable<List<SubscriptionModel>> getStoreSubscriptionDataModelsFromRealm(boolean refresh) {

        return !refresh ? Observable.fromCallable(() -> loadStoreSubscriptionModels()) : Observable.empty();
    }

    private List loadStoreSubscriptionModels() throws Exception {

        return storeDataDao.getStoreSubscriptionDataModelList();
    }

    /**
     * Same refresh switch, keyed by ezone id and reading all of its stores.
     */
    private Observable<List<StoreDataModel>> getStoreDataModelsFromRealmByEzoneId(boolean refresh, String ezoneId) {

        return !refresh ? Observable.fromCallable(() -> loadStoresByEzoneId(ezoneId)) : Observable.empty();
    }

    private Observable<List<StoreDataModel>> getMatchingStoreDataModelsFromRealmByEzoneId(boolean refresh, String ezoneId) {

        return !refresh ? Observable.fromCallable(() -> loadMatchingEzoneStores(ezoneId)) : Observable.empty();
    }

    /**
     * Same refresh switch, reading the DAO's matching stores for the geo zone through
     * fetchStoresByGeoZone.
     */
    private Observable<List<StoreDataModel>> getMatchingStoreDataModelsFromRealmForGeoZone(boolean refresh, String geoZoneId) {

        return !refresh ? Observable.fromCallable(() -> fetchStoresByGeoZone(geoZoneId)) : Observable.empty();
    }

    private List loadStoresByEzoneId(String ezoneId) throws Exception {

        return storeDataDao.getStoreDataModelsByEZoneId(ezoneId);
    }

    /**
     * Same refresh switch, keyed by a single store id.
     */
    private Observable<List<StoreDataModel>> getStoreDataModelsFromRealmByStoreId(boolean refresh, String onlyStoreIdValue) {

        return !refresh ? Observable.fromCallable(() -> loadStoresByStoreId(onlyStoreIdValue)) : Observable.empty();
    }

    /**
     * Same refresh switch, reading every store of the geo zone.
     */
    private Observable<List<StoreDataModel>> getStoreDataModelsFromRealmForGeoZone(boolean refresh, String geoZoneId) {

        return !refresh ? Observable.fromCallable(() -> loadStoresByGeoZoneId(geoZoneId)) : Observable.empty();
    }

    private List loadStoresByGeoZoneId(String geoZoneId) throws Exception {

        return storeDataDao.getStoreDataModelsByGeoZoneId(geoZoneId);
    }

    /**
     * DAO query for the matching stores of a geo zone; like the other loaders it runs on the
     * caller's scheduler.
     */
    private List fetchStoresByGeoZone(String geoZoneId) throws Exception{
        return storeDataDao.getMatchingStoresDataByGeoZoneId(geoZoneId);
    }

    private List loadStoresByStoreId(String storeId) throws Exception {

       return storeDataDao.getStoreDataModelsStoreByStoreId(storeId);
    }

    /**
     * Retrofit builds a cold request, so nothing is sent until concat subscribes. The access and
     * refresh tokens are read from shared preferences now, when this method runs, so every retry
     * sends the same tokens.
     */
    private Observable<List<StoreDataModel>> getStoreDataModelsListFromRetrofit(RequestBody body) {


        LogHelper.d(TAG,"RETROFIT  getStoreDataModelsBackground "  );

        // Captured when the Observable is built, before the request is sent; retries reuse this
        // same value because the Observable is not rebuilt.
        final long responseTime = System.currentTimeMillis();


        return retrofitAPIService.getAllStoresObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),body)
                .subscribeOn(Schedulers.newThread())
                .flatMap(response -> storeRetrofitStoreResponse(responseTime,response))
                .observeOn(Schedulers.newThread());
    }

    /**
     * Writes the downloaded list to the DAO stamped with responseTime, then passes the same stamp
     * to deleteStaleStoredata, so both DAO calls share one reference time. The data list is
     * emitted whether or not the status is true; a false status skips only the DAO writes.
     */
    private Observable storeRetrofitStoreResponse(long responseTime, StoreApiResponse response) {
        LogHelper.d(TAG,"RETROFIT  getStoreDataModelsListFromRetrofit "  );
        if (response.getStatus()) {
            // save in local database
            storeDataDao.storeOrUpdateStoreDataList(response.getData(),responseTime);
            storeDataDao.deleteStaleStoredata(responseTime);
            LogHelper.d(TAG,"RETROFIT  storeOrUpdateStoreDataList SIZE =  " +
                    response.getData().size());

        }

        return Observable.just(response.getData());
    }

    /**
     * Builds its own body and reads the tokens when called; retry(1) resubscribes once after an
     * error.
     */
    private Observable<List<SubscriptionModel>> getAllSubscriptionsFromRetrofit(){

        LogHelper.d(TAG," getAllSubscriptionsFromRetrofit ");

        Map<String, Object> postData = new ArrayMap<>();
        postData.put("app_id", InventaSdk.getApp_id());
        postData.put("p_id", ProfileHelper.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(postData).toString());


        return retrofitAPIService.getSubscriptionsObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),body)
        .subscribeOn(Schedulers.io())
                .flatMap(response -> {

                    LogHelper.d(TAG,"  getAllSubscriptionsFromRetrofit flatmap repsonse : "
                    + response);

                    // A null response, null data or an empty list yields Observable.empty(). An
                    // empty list is still passed to parseSubscriptionData so the local flags reset.
                    if(response != null && response.getData() != null && response.getData().size() > 0) {

                        List<SubscriptionModel> subscriptionModelList = response.getData();

                        LogHelper.d(TAG," getAllSubscriptionsFromRetrofit TOTAL SUBSCRIPTION STORE SIZE = " +subscriptionModelList.size());

                        // The DAO's per-store flags and stored subscription list are updated here,
                        // inside the request chain, before any subscriber sees the list.
                        parseSubscriptionData(response);

                        return Observable.just(subscriptionModelList);


                    } else {
                        if (response != null && response.getData() != null)
                            parseSubscriptionData(response);
                        return Observable.empty();
                    }

                })
                .observeOn(Schedulers.io())
                .doOnError(e -> LogHelper.d(TAG,"   error on get all subscriptions" +
                        e.getLocalizedMessage()))
                .retry(1);


    }

    /**
     * This request names the app key "appId", while the other requests in this class use "app_id".
     * A null or empty label list yields Observable.empty().
     */
    public Observable<List<LoyaltyLabel>> getAllLoyaltyLabels(){

        // The body carries no user id; the returned Observable is cold, so the request is sent
        // when the caller subscribes, with tokens read now.
        Map<String, Object> postData = new ArrayMap<>();
        postData.put("appId", InventaSdk.getApp_id());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(postData).toString());


        return retrofitAPIService.getAllLoyaltyLabels(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),body)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    // Any list with at least one label is emitted as is, with no DAO write.
                    if(response != null && response.getData() != null && response.getData().size() > 0) {
                        return Observable.just(response.getData());


                    } else {
                        return Observable.empty();
                    }

                })
                .observeOn(Schedulers.io())
                .doOnError(e -> LogHelper.d(TAG,"   error on get all loyalty labels" +
                        e.getLocalizedMessage()));

    }

    /**
     * The listener callback ignores list: it receives JSON of every stored store read fresh from
     * the DAO, and list then passes through unchanged toward the subject.
     */
    private Observable<List> emitStoresToListener(StoreHelper.StoreDataListener storeDataListener, List list) {

        if (null != storeDataListener)
            storeDataListener.onStores(convertAllStoreDataListToJsonString());

        return Observable.just(list);
    }

    /**
     * Reached from getStoreDataModels' onCompleted, so each finished download, with or without a
     * value, is followed by a subscription refresh; it is not reached after an error.
     */
    private void onAllStoreDataComplete() {
        LogHelper.d(TAG,"complete  get all stores ");
        LogHelper.d(TAG," call after ALL store DATA COMPLETE : getAllSubscriptionsForStores ");
        getAllSubscriptionsForStores();
    }

    /**
     * This and the other emit helpers push to the same subject, so observers cannot tell which
     * loader produced a list.
     */
    private void emitStoreModelList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }

    /**
     * Logs the error and replaces it with the placeholder list; observers never see an error, and
     * the subject stays open for later loads.
     */
    private void handleDownloadError(Throwable e) {
        LogHelper.d(TAG," error while downloading store data " + e.getLocalizedMessage());
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitStoreIdList(List data) {
        storeDataModelListSubject.onNext(data);
    }


    private void emitEzoneStoreList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }


    private void emitMatchingEzoneStoreList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }

    private void emitMatchingGeoZoneStoreList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }


    /**
     * Like the other error handlers, it drops the Throwable without logging and pushes the
     * placeholder list.
     */
    private void emitDefaultOnEzoneError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitDefaultOnMatchingEzoneError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitDefaultOnMatchingGeoZoneError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitGeoZoneStoreList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }

    private void emitDefaultOnGeoZoneError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitDefaultOnStoreIdError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }

    private void emitChatStoreModelList(List dataList) {
        storeDataModelListSubject.onNext(dataList);
    }


    private void emitDefaultOnChatError(Throwable e) {
        storeDataModelListSubject.onNext(getDefaultStoreDataModelsList());
    }


    /**
     * Reads the DAO and serializes the list to JSON. Gson parses that back into new StoreDataModel
     * objects, which are serialized again, so the result is the JSON of the fresh copies.
     */
    private String convertAllStoreDataListToJsonString() {

        List<StoreDataModel> storeDataModelList = storeDataDao.getStoreDataModelList();

        String allJson = createJsonStringFromRealmList(storeDataModelList);
        List<StoreDataModel> storeDataModels = createStoreModelClientFromJson(allJson);

        Gson gson = new Gson();

        return gson.toJson(storeDataModels);
    }

    /**
     * Returns the empty string for null or empty input and a JSON array otherwise; Gson serializes
     * each model's fields by reflection.
     */
    private String createJsonStringFromRealmList(List<StoreDataModel> storeDataModelList) {

        String allJson = "";
        if (storeDataModelList != null && storeDataModelList.size() > 0) {
            Gson gson = new Gson();
            allJson = gson.toJson(storeDataModelList);

        }

        return allJson;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, which Gson needs in order
     * to build StoreDataModel elements rather than generic maps.
     */
    private List<StoreDataModel> createStoreModelClientFromJson(String jsonString) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<StoreDataModel>>() {
        }.getType();

        return gson.fromJson(jsonString, type);
    }



    private List loadChatStoreModels() throws Exception {

        return storeDataDao.geChatStoreDataModelList();
    }

    /**
     * Refresh switch for the chat list; refresh true means the chat loader emits the placeholder
     * list.
     */
    private Observable<List<StoreDataModel>> getChatStoreDataModelsFromRealm(boolean refresh) {

        return !refresh ? Observable.fromCallable(() -> loadChatStoreModels()) : Observable.empty();
    }

    /**
     * Cancels only the background sync chain and leaves an absent or finished one alone.
     */
    public void unSubscribeStoreSyncSubscription(){

        if (storeDataModelListSyncDataSubscription != null && !storeDataModelListSyncDataSubscription.isUnsubscribed())
            storeDataModelListSyncDataSubscription.unsubscribe();
    }
    /**
     * Cancels the current foreground load; the subject keeps its last list, and the next loader
     * call starts a new load because the handle is now unsubscribed.
     */
    public void unSubscribeHotSubscription(){
        if (storeDataModelListDataSubscription != null && !storeDataModelListDataSubscription.isUnsubscribed())
            storeDataModelListDataSubscription.unsubscribe();
    }


    /**
     * Sends a subscribe request carrying app_id, st_id and p_id. The reply is handled in map on
     * the computation scheduler, and every listener outcome is reported from there or from
     * onError.
     */
    public void subscribeForStore(String storeId, StoreHelper.StoreSubscribeListener subscribeListener) {


        LogHelper.d(TAG,"Subscribe store  for storeid : " + storeId);

        Map<String, Object> postData = new ArrayMap<>();
        postData.put("app_id", InventaSdk.getApp_id());
        postData.put("st_id", storeId);
        postData.put("p_id", ProfileHelper.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(postData).toString());


        // timeout(10, SECONDS) turns a slow reply into a TimeoutException, which onError reports
        // as "408"; any other error is reported as "512".
        retrofitAPIService.subscribeObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),body)
                .timeout(10,TimeUnit.SECONDS)
                .map(response -> {

                    LogHelper.d(TAG,"Store subscription respnonse for storeid : " + storeId);
                    LogHelper.d(TAG,"Subscribe store  for storeid : " + storeId);

                    // Success needs a true status and a first element whose subscription carries a
                    // store id. The DAO flag is then set, the store's ezone fences are reset,
                    // preferred brands are updated and subscriptions are refetched, all before the
                    // listener hears true.
                    if (response.getStatus()) {
                        List<SubscriptionStoreModel> subscriptionData = response.getData();
                        if (subscriptionData != null && subscriptionData.get(0).getSubscription() != null
                                && subscriptionData.get(0).getSubscription().getSt_id()!=null) {
                            LogHelper.d(TAG,"Store subscription successful for storeid " + storeId);
                            storeDataDao.setSubscriptionForStore(storeId, true);

                            // If Subscribed successfully register geofence for it
                            registerEngagementZone(storeId);


                            // refresh user preffered brands
                            InventaSdk.getProfileApiHelper().updatePreferredBrandModelsForProfile(ProfileHelper.getUserId());

                            // fetch all store subscriptions again
                            LogHelper.d(TAG," call after store subscribe : update getAllSubscriptionsForStores ");

                            getAllSubscriptionsForStores();

                            if (subscribeListener != null)
                                subscribeListener.onSubscribe(true);

                            EventLogHelper.createSubscriptionEvent(String.valueOf(EventLogHelper.EventType.STORE_SUBSCRIBE_SUCCESS), storeId, "STORE_SUBSCRIBE_SUCCESS : stid :" + storeId);
                        } else {
                            // A true status without a usable subscription makes the listener hear
                            // false, and no failure event is created.
                            if (subscribeListener != null) {
                                LogHelper.d(TAG,"Store subscription FAILED for storeid : " + storeId);
                                subscribeListener.onSubscribe(false);
                            }
                        }

                    } else {
                        // The failure event is created only when a listener is present.
                        if (subscribeListener != null) {
                            LogHelper.d(TAG,"Store subscription FAILED for storeid : " + storeId + " DATA : NULL");
                            subscribeListener.onSubscribe(false);
                            EventLogHelper.createSubscriptionEvent(String.valueOf(EventLogHelper.EventType.STORE_SUBSCRIBE_FAILED), storeId, "STORE_SUBSCRIBE_FAILED : stid :" + storeId);
                        }
                    }
                    // Whatever data came back flows on to onNext, which only logs.
                    return response.getData();
                })
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .onErrorResumeNext(Observable::error)
                .subscribe(new Subscriber<List<SubscriptionStoreModel>>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d("onSubscriptionNext","2");

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            try {
                                // Any exception thrown by the listener call, including one from a
                                // null listener, is caught and logged.
                                subscribeListener.onSubscribeError(e instanceof TimeoutException ? "408" : "512");
                                e.printStackTrace();
                            } catch (Exception ex) {
                                LogHelper.e("StoreDataOnError", "Unknown Error");
                            }
                        }

                    }

                    @Override
                    public void onNext(List<SubscriptionStoreModel> subscriptionModels) {
                        LogHelper.d("onSubscriptionNext","1");

                    }
                });


    }


    public void unSubscribeForStore(String storeId, StoreHelper.StoreUnSubscribeListener unSubscribeListener) {


        Map<String, Object> postData = new ArrayMap<>();
        postData.put("app_id", InventaSdk.getApp_id());
        postData.put("st_id", storeId);
        postData.put("p_id", ProfileHelper.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(postData).toString());


        // Same ten-second timeout and "408" or "512" error codes as subscribeForStore.
        retrofitAPIService.unsubscribeObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken),body)
                .timeout(10,TimeUnit.SECONDS)
                .map(response -> {

                    LogHelper.d(TAG,String.valueOf(response));

                    response.getStatus();
                    // Success is decided only by a non-empty data list. On success the DAO flag is
                    // cleared, the listener hears true, an event is logged, and subscriptions are
                    // refetched.
                    if (response.getData() != null && response.getData().size() > 0) {
                        LogHelper.d(TAG,"Store UN-SUBSCRIBE successful for storeid " + storeId);
                        storeDataDao.setSubscriptionForStore(storeId, false);

                        if (null != unSubscribeListener)
                            unSubscribeListener.onUnSubscribe(true);

                        EventLogHelper.createSubscriptionEvent(String.valueOf(EventLogHelper.EventType.STORE_UNSUBSCRIBE_SUCCESS), storeId, "STORE_UNSUBSCRIBE_SUCCESS : stid :" + storeId);
                        // fetch all store subscriptions again
                        LogHelper.d(TAG," call after store UN - subscribe : update getAllSubscriptionsForStores ");

                        getAllSubscriptionsForStores();

                    } else {
                        // The failure event is created whether or not a listener is present.
                        if(null != unSubscribeListener){
                            unSubscribeListener.onUnSubscribe(false);
                        }
                        EventLogHelper.createSubscriptionEvent(String.valueOf(EventLogHelper.EventType.STORE_UNSUBSCRIBE_FAILED), storeId, "STORE_UNSUBSCRIBE_FAIL : stid :" + storeId);
                    }

                    return response.getData();
                })
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .onErrorResumeNext(Observable::error)
                .subscribe(new Observer<List<SubscriptionModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            try {
                                e.printStackTrace();
                                // Here printStackTrace runs before the listener call; a listener
                                // exception is caught and logged with the original error's
                                // message.
                                unSubscribeListener.onUnSubscribeError(e instanceof TimeoutException ? "408" : "512");
                            } catch (Exception ex) {
                                LogHelper.e("StoreDataOnError", e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onNext(List<SubscriptionModel> subscriptionModels) {
                    }
                });


    }

    /**
     * Synchronous DAO read of the flag that subscribeForStore, unSubscribeForStore and
     * parseSubscriptionData write.
     */
    public boolean getCurrentSubscriptionStateForStoreId(String stid){
       return storeDataDao.getCurrentSubscribedStateForStore(stid);

    }

    /**
     * store finder
     */

    public String findStoreNameByStid(String stid) {

        // Synchronous DAO lookup of the store's name by its id.
        return storeDataDao.getStoreNameById(stid);
    }

    /**
     * =============================================================================================
     * eng zone
     */

    private void registerEngagementZone(String storeId) {


        // Looks up the store to get its ezone id, then the zone model; if either is missing, no
        // fences are touched.
        StoreDataModel tempStoreDataModel = storeDataDao.getStoreDataModelByStoreId(storeId);
        if (tempStoreDataModel != null) {

            final EngagementZoneModel engagementZoneModel = InventaSdk.getRealmDataHelper().getEngagementZoneByid(tempStoreDataModel.getE_id());

            if (engagementZoneModel != null )
                try {

                    GeoFencer geoFencer = HelperFactory.getGeoFencer();

                    // The zone's fences are removed first and set up again only in the success
                    // callback, so a failed removal leaves no new fences and is only logged.
                    geoFencer.unregisterGeoFencesByModel(engagementZoneModel , new GeoFencer.FenceRegistrationListener() {
                        @Override
                        public void onFencingFailure(String errorMessage) {
                            LogHelper.e(TAG," Error while registering ezone " + errorMessage);
                        }

                        @Override
                        public void onFencingSuccess() {
                            HelperFactory.getGeoFencer().setupGeoFencesByModel(engagementZoneModel);
                        }
                    });

                } catch (SecurityException e) {
                    // A SecurityException, which Android location calls raise without location
                    // permission, is logged here instead of failing the subscribe map.
                    LogHelper.e(TAG," Error while registering ezone " + e.getLocalizedMessage());
                    e.printStackTrace();
                }


        }

    }

    /**
     * A non-empty list sets each listed store's flag true, stores the list, and logs a count
     * event. Example: three subscriptions set three flags, then the event text ends in "Size 3". A
     * null or empty list resets the DAO's subscription defaults and logs a count of 0.
     */
    private void parseSubscriptionData(SubscriptionApiResponse subscriptionApiResponse) {
        LogHelper.d(TAG," parseSubscriptionData ");

        if (subscriptionApiResponse != null  ){
            List<SubscriptionModel> subscriptionModelList = subscriptionApiResponse.getData();

            LogHelper.d(TAG,"  subscription state updated for : stid size = " + subscriptionModelList);

            if(subscriptionModelList != null && subscriptionModelList.size() > 0) {

                LogHelper.d(TAG," TOTAL subscription state updated for :  size = " + subscriptionModelList.size());
                for (SubscriptionModel subscriptionModel : subscriptionModelList) {
                    // set each store users's subscription as true in subscription
                    storeDataDao.setSubscriptionForStore(subscriptionModel.getSt_id(), true);

                    LogHelper.d(TAG,"  subscription state updated for : stid = " + subscriptionModel.getSt_id());

                }

                LogHelper.d(TAG," parseSubscriptionData total subscribed stores = " + subscriptionModelList.size());

                // store user's subscription list
                storeDataDao.storeOrUpdateSubscriptionDataList(subscriptionModelList);
                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.TOTAL_SUBSCRIBED_STORES),
                        " TOTAL_SUBSCRIBED_STORES : Size " + subscriptionModelList.size());

            } else {
                storeDataDao.setDefaultSubscriptions();
                LogHelper.d(TAG,"  subscription list empty");
                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.TOTAL_SUBSCRIBED_STORES),
                        " TOTAL_SUBSCRIBED_STORES : Size 0 ");
                LogHelper.d(TAG," parseSubscriptionData total subscribed stores = 0");

            }

        }



    }


    /**
     * The DAO source is called with refresh true, so it is always empty and the request always
     * runs. parseSubscriptionData has already updated the DAO inside that request's flatMap.
     * onErrorResumeNext turns any error, after logging, into an empty completion.
     */
    public void getAllSubscriptionsForStores(){

        LogHelper.d(TAG," storedatalistspurce getAllSubscriptionsForStores ");

        Observable.concat(getStoreSubscriptionDataModelsFromRealm(true),getAllSubscriptionsFromRetrofit())
                .takeFirst(list -> list != null && list.size() > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(e -> {
                    LogHelper.d(TAG,"  getAllSubscriptionsForStores onerror " + e.getLocalizedMessage());
                    e.printStackTrace();
                })
                .onErrorResumeNext(Observable.empty())
                .retry(3)
                .subscribe(new Subscriber<List<SubscriptionModel>>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(TAG,"  getAllSubscriptionsForStores oncompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG,"  getAllSubscriptionsForStores onError " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<SubscriptionModel> data) {

                        // Only logs the count; all DAO changes happened earlier in
                        // getAllSubscriptionsFromRetrofit.
                        LogHelper.d(TAG,"  getAllSubscriptionsForStores onNext size = " + data.size());

                    }
                });
    }


}
