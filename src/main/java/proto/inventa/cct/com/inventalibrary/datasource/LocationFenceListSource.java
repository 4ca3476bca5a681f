/*
 * Fetches engagement zones and geozones from the server, stores them through the DAO stamped with
 * a run timestamp, and answers lookups and JSON listings from that store. Each fetch concatenates
 * a read of stored data with a network request and keeps the first non-empty list, so unless the
 * call is forced, stored data can end the chain before any request is sent. The by-location
 * variants page through results: each emitted page calls the same method again, forced and with
 * the same timestamp, while the skip and count fields advance per page. A run whose fetched count
 * equals the server's reported total deletes stale rows and re-registers fences. One subscription
 * field per zone kind is shared by the plain and by-location fetches, and a forced start cancels
 * the one the field holds.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.dao.LocationFenceDataDao;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EZoneApiResponse;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoApiResponse;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.models.ConfigData;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.ZoneTimeConfigModel;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LocationUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Location Fence list source class
 */

public class LocationFenceListSource {

    private final static String LOG_TAG = "inventa " + LocationFenceListSource.class.getSimpleName();

    /**
     * Supplies the zone, geozone and zone-visit-time requests; all of them except the unpaged
     * geozone request also take the stored access and refresh tokens.
     */
    private RetrofitAPIService retrofitAPIService;

    /**
     * Store for zones, geozones, stores and fence registration flags; each fetched page is written
     * here before it is emitted downstream.
     */
    private LocationFenceDataDao locationFenceDataDao;

    /**
     * Total engagement-zone count reported by the server for the current by-location run; stays at
     * its last parsed value if a page's count does not parse, and returns to 0 when a new run
     * timestamp arrives.
     */
    private int totalCountForEid = 0;
    /**
     * Sum of page sizes received in the current by-location run; onCompleted compares it with
     * totalCountForEid to decide whether the run saw every zone.
     */
    private int totalEZonesFetched = 0;
    /**
     * Geozone counterpart of totalCountForEid, parsed from each by-location geozone page and reset
     * with a new run timestamp.
     */
    private int totalCountForGid = 0;
    /**
     * Geozone counterpart of totalEZonesFetched, compared with totalCountForGid when a paged
     * geozone run completes.
     */
    private int totalGZonesFetched = 0;

    /**
     * Provides the computation scheduler for the request chains; the outer fetch chains use
     * Schedulers.io() directly instead.
     */
    private RxSchedulerConfiguration rxSchedulerConfiguration;

    /**
     * Page offsets for the paged location requests. Each page fetched from the server adds 100,
     * matching the "limit" sent, so successive requests use skip 0, 100, 200 and so on.
     */
    private int skipValueGzone = 0;
    private int skipValueEzone = 0;
    // Timestamps of the running paged fetches. A new timestamp starts a new run from skip 0.
    private long ezoneRunTimeStamp = 0;
    private long gzoneRunTimeStamp = 0;

    public LocationFenceListSource(RetrofitAPIService retrofitAPIService,
                                   LocationFenceDataDao locationFenceDataDao,
                                   InternetConnection internetConnection,
                                   RxSchedulerConfiguration rxSchedulerConfiguration) {
        this.retrofitAPIService = retrofitAPIService;
        this.locationFenceDataDao = locationFenceDataDao;
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
    }

    /**
     * Handles one by-location engagement-zone page: updates the run counters, advances the skip,
     * writes the page under the run timestamp and emits it for the caller's takeFirst check. With
     * a reported total of 250 and pages of 100, 100 and 50, fetched becomes 100, 200, 250 while
     * skip becomes 100, 200, 300, so the next request asks from offset 300.
     */
    private Observable<List<EngagementZoneModel>> handleEzoneLocationResponse(long currentTimeStamp,EZoneApiResponse eZoneResponse) {
        LogHelper.d(LOG_TAG, "getAllEZoneModelsFromRetrofit ====" + eZoneResponse.getData().size());
        try {
            // A missing or non-numeric total keeps the previous value; if no page of a run parses,
            // the total stays 0 and the stale-data cleanup never runs for that run.
            totalCountForEid = Integer.parseInt(eZoneResponse.getTotalCount());
            LogHelper.d(LOG_TAG, " **********getAllNotificationModelsByGid count " + totalCountForEid);
        } catch (Exception e) {
            LogHelper.d(LOG_TAG, "total count exception" + e.getMessage());
        }

        totalEZonesFetched = totalEZonesFetched + eZoneResponse.getData().size();
        // Advances by a fixed 100 whatever the page size, so a short or empty page still moves the
        // offset on.
        skipValueEzone = skipValueEzone + 100;

        final List<EngagementZoneModel> eZoneResponseList = eZoneResponse.getData();

        // The page is stored before it is emitted, so even an empty page that the caller's filter
        // rejects still passes through the DAO with the run timestamp.
        parseAllEzones(currentTimeStamp, eZoneResponseList);
        return Observable.just((eZoneResponseList));
    }

    /**
     * Serialises geozones with Gson; returns an empty string for a null list, and also when
     * serialisation throws, logging the error in that case.
     */
    private String createJsonGeozonesFromRealmList(List<GeoZoneModel> gZonesList) {
        String gZonesJson = "";
        if (gZonesList != null) {
            try {
                Gson gson = new Gson();
                gZonesJson = gson.toJson(gZonesList);
            } catch (Exception e) {
                LogHelper.e(LOG_TAG, " Error for gzone gson= " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return gZonesJson;
    }

    /**
     * Same as the geozone serialiser but with no catch, so a Gson exception reaches the caller; a
     * null list gives an empty string.
     */
    private String createJsonStringFromEzonesList (List<EngagementZoneModel> eZonesList) {
        String eZonesJson = "";
        if (eZonesList != null) {
            Gson gson = new Gson();
            eZonesJson = gson.toJson(eZonesList);
        }
        return eZonesJson;
    }

    /**
     * Handles the single response of the unpaged engagement-zone fetch: stores the list under the
     * fetch's timestamp and emits it, leaving the paging counters and skip untouched.
     */
    private Observable handleAllEzoneResponse(long currentTimeStamp, EZoneApiResponse eZoneResponse) {
        LogHelper.d(LOG_TAG, "getAllEZoneModelsFromRetrofit ====" + eZoneResponse.getData().size());

        final List<EngagementZoneModel> eZoneResponseList = eZoneResponse.getData();

        parseAllEzones(currentTimeStamp, eZoneResponseList);

        return Observable.just((eZoneResponseList));
    }

    /**
     * Builds the request for one by-location engagement-zone page. Errors are logged and passed
     * on, then turned into a plain completion by onErrorResumeNext in
     * getEngagementZoneModelsByLocation; retry(0) means a failed page is not requested again.
     */
    private Observable<List<EngagementZoneModel>> getAllEZoneModelsByLocationFromRetrofit(final RequestBody postData, final long currentTimeStamp) {
        LogHelper.d(LOG_TAG, "  get E ZoneModelsFromRetrofit");
        return retrofitAPIService
                .getEngagementZonesbyLocationsObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                        InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), postData)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .flatMap(eZoneResponse -> {
                    return handleEzoneLocationResponse(currentTimeStamp, eZoneResponse);
                })
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> LogHelper.d("Hello", "Geozone Notif Response doOnError : " + throwable.getLocalizedMessage()))
                .retry(0);
    }

    /**
     * Unpaged engagement-zone request; the timestamp is taken when this observable is built, not
     * when it is subscribed, and every zone in the response is stored with it. Errors are not
     * caught at this level.
     */
    private Observable<List<EngagementZoneModel>> getAllEZoneModelsFromRetrofit(final RequestBody postData) {
        final long currentTimeStamp = System.currentTimeMillis();
        LogHelper.d(LOG_TAG, "  get E ZoneModelsFromRetrofit");
        return retrofitAPIService
                .getAllEngagementZonesObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                        InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), postData)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .flatMap(eZoneResponse -> {
                    return handleAllEzoneResponse(currentTimeStamp, eZoneResponse);
                })
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .retry(0);
    }

    /**
     * One-element list holding a default-constructed model; its size of 1 would pass the non-empty
     * checks the fetch chains apply.
     */
    private List<EngagementZoneModel> getDefaultEZoneModelsList() {
        EngagementZoneModel eZoneModel = new EngagementZoneModel();
        List<EngagementZoneModel> gZoneModels = new ArrayList<>();
        gZoneModels.add(eZoneModel);

        return gZoneModels;
    }

    /**
     * The list is built lazily, on each subscription.
     */
    private Observable<List<EngagementZoneModel>> getDefaultEZoneResponse() {
        return Observable.fromCallable(() -> getDefaultEZoneModelsList());
    }

    /**
     * Geozone counterpart of getDefaultEZoneModelsList, also a one-element list with a
     * default-constructed model.
     */
    private List<GeoZoneModel> getDefaultGeoZoneModelsList() {
        GeoZoneModel geoZoneModel = new GeoZoneModel();
        List<GeoZoneModel> gZoneModels = new ArrayList<>();
        gZoneModels.add(geoZoneModel);

        return gZoneModels;
    }

    /**
     * @return Default response observables
     */
    private Observable<List<GeoZoneModel>> getDefaultResponse() {
        return Observable.fromCallable(() -> getDefaultGeoZoneModelsList());
    }

    /**
     * Stored-zone source for the concat chains: when forced it completes at once with no item, so
     * concat moves straight to the network request; otherwise it emits whatever the DAO holds, and
     * an empty list is rejected by takeFirst so the request still runs.
     */
    private Observable<List<EngagementZoneModel>> getEZoneModelsFromRealm(boolean isForceRefresh) {
        if (!isForceRefresh) {
            return Observable.fromCallable(() -> loadEzonesFromRealm());
        } else {
            return Observable.empty();
        }
    }

    /**
     * Same rule as getEZoneModelsFromRealm, applied to stored geozones.
     */
    private Observable<List<GeoZoneModel>> getGeoGeoZoneModelsFromRealm(boolean isForceRefresh) {
        if (!isForceRefresh) {
            return Observable.fromCallable(() -> loadGeoZonesFromRealm());
        } else {
            return Observable.empty();
        }
    }

    /**
     * One by-location geozone page. The DAO write happens in map on the computation scheduler, and
     * errors are logged and replaced by an empty completion, so a failed page ends the run as
     * though no more data came.
     */
    private Observable<List<GeoZoneModel>> getGeoZoneModelsByLocationFromRetrofit(final RequestBody postData, final boolean isForceRefresh,
                                                                         final long currentTimeStamp) {
        LogHelper.d(LOG_TAG, "  getGeoZoneModelsFromRetrofit");
        return retrofitAPIService.getGeoZonesbyLocationsObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), postData)
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .map(geoApiResponse -> handleGeoZoneLocationResponse(currentTimeStamp, geoApiResponse))
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> LogHelper.d("Hello", "Geozone Notif Response doOnError : " + throwable.getLocalizedMessage()))
                .onErrorResumeNext(Observable.empty())
                .retry(0);
    }

    /**
     * Unpaged geozone request, sent without the stored tokens; the timestamp is fixed when the
     * observable is built, and any failure becomes an empty completion.
     */
    private Observable<List<GeoZoneModel>> getGeoZoneModelsFromRetrofit(final RequestBody postData, final boolean isForceRefresh) {
        final long currentTimeStamp = System.currentTimeMillis();
        LogHelper.d(LOG_TAG, "  getGeoZoneModelsFromRetrofit");
        return retrofitAPIService.getGeoLocationsObservable(postData)
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .map(geoApiResponse -> handleAllGeoZoneResponse(currentTimeStamp, geoApiResponse))
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .onErrorResumeNext(Observable.empty())
                .retry(0);
    }

    /**
     * Run inside fromCallable, so the DAO read happens only when the returned observable is
     * subscribed and any exception arrives as onError.
     */
    private List loadAllStoresFromDao() throws  Exception {
        return locationFenceDataDao.getAllStoresFromRealm();
    }

    private List loadAllEzonesFromDao() throws Exception {
        return locationFenceDataDao.getAllEngagementZones();
    }

    private List loadEzonesFromRealm() throws Exception {
        return locationFenceDataDao.getAllEngagementZones();
    }

    private List loadGeoZonesFromRealm() throws Exception {
        return locationFenceDataDao.getAllGeoZones();
    }

    /**
     * Writes a page through the DAO with the given timestamp; both log lines print the size of the
     * input list, not a count read back from the DAO.
     */
    private void parseAllEzones(long currentTimeStamp, List<EngagementZoneModel> eZoneModelList) {
        LogHelper.d(LOG_TAG, "  get EZoneModelsFromRetrofit size = " + eZoneModelList.size());
        locationFenceDataDao.storeOrUpdateEDataList(eZoneModelList, currentTimeStamp);
        LogHelper.d(LOG_TAG, "  total E zones after update = " + eZoneModelList.size());
    }

    private void parseAllGeozones(long currentTimeStamp, List<GeoZoneModel> geoZoneModelList) {
        LogHelper.d(LOG_TAG, "  getGeoZoneModelsFromRetrofit size = " + geoZoneModelList.size());

        locationFenceDataDao.storeOrUpdateGeoZoneDataList(geoZoneModelList, currentTimeStamp);

        LogHelper.d(LOG_TAG, "  total gzones after update = " + geoZoneModelList.size());

    }

    /**
     * The GeoFenceRegistered preference is set to false before the geofencer is asked to set up
     * every geozone fence.
     */
    private void registerAllGZones() {
        LogHelper.d(LOG_TAG, "  registerAllGZones = ");
        InventaSharedPreferences.getInstance().addPrefBoolVal("GeoFenceRegistered", false);
        HelperFactory.getGeoFencer().setupAllGeoFencesGeozone();
    }

    /**
     * Geozone counterpart of handleEzoneLocationResponse, except that the page is stored before
     * the total is parsed and the list is returned directly for map rather than wrapped for
     * flatMap.
     */
    private List<GeoZoneModel> handleGeoZoneLocationResponse(long currentTimeStamp, GeoApiResponse geoApiResponse) {
        parseAllGeozones(currentTimeStamp, geoApiResponse.getData());

        try {
            totalCountForGid = Integer.parseInt(geoApiResponse.getTotalCount());
            LogHelper.d(LOG_TAG, " **********getAllNotificationModelsByGid count " + totalCountForGid);
        } catch (Exception e) {
            LogHelper.d(LOG_TAG, "total count exception" + e.getMessage());
        }

        // Fetched count and skip move even on an empty page: with a total of 40, the first page
        // gives fetched 40 and skip 100, the empty next page leaves fetched at 40 and sets skip to
        // 200, and completion then finds 40 equal to 40.
        totalGZonesFetched = totalGZonesFetched + geoApiResponse.getData().size();
        skipValueGzone = skipValueGzone + 100;
        return geoApiResponse.getData();
    }

    private List loadAllGeoZonesFromDao() throws Exception {
        return locationFenceDataDao.getAllGeoZones();
    }

    /**
     * Unpaged geozone handler: stores and returns the list, leaving counters and skip alone.
     */
    private List<GeoZoneModel> handleAllGeoZoneResponse(long currentTimeStamp, GeoApiResponse geoApiResponse) {
        parseAllGeozones(currentTimeStamp, geoApiResponse.getData());

        return geoApiResponse.getData();
    }

    public void clearAllFenceRegistrationStatus() {
        locationFenceDataDao.clearAllFenceRegistrationStatus();
    }

    public void clearRealmData() {
        locationFenceDataDao.clearDatabase();
    }

    public String findEZoneName(final String eZoneId) {
        return locationFenceDataDao.getEngagementZoneNameById(eZoneId);
    }

    public String findGeoZoneName(final String gZoneId) {
        String gZoneName = locationFenceDataDao.getGeoZoneNameById(gZoneId);

        return gZoneName;
    }

    /**
     * Shared by getAllEngagementZoneModels and getEngagementZoneModelsByLocation: while it holds a
     * live subscription a non-forced call to either does nothing, and a forced call cancels it
     * first.
     */
    private Subscription eZoneDataModelListDataSubscription;
    /**
     * Shared by getGeoZoneModels and getGeoZoneModelsByLocation under the same rule, and also
     * cleared by unSubscribeGzoneHotSubscription.
     */
    private Subscription gzoneDataModelListDataSubscription;

    /**
     * Unpaged engagement-zone fetch. Unless forced, zones already stored satisfy the chain and no
     * request is sent; onNext does nothing, so the only lasting effect is the DAO write made while
     * the response is handled.
     */
    public void getAllEngagementZoneModels(boolean isForceRefresh) {

        // Starts only when no fetch is live or when forced; a forced call first cancels the live
        // one.
        if (null == eZoneDataModelListDataSubscription || eZoneDataModelListDataSubscription.isUnsubscribed() || isForceRefresh) {
            if (null != eZoneDataModelListDataSubscription && !eZoneDataModelListDataSubscription.isUnsubscribed()) {
                eZoneDataModelListDataSubscription.unsubscribe();
            }

            Map<String, Object> postDataMap = new ArrayMap<>();

            postDataMap.put("app_id", InventaSdk.getApp_id());
            postDataMap.put("client_api_id", InventaSdk.getClient_app_id());
            final RequestBody postData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postDataMap).toString());

            // concat subscribes to the request only after the stored source completes, and
            // takeFirst unsubscribes once a non-empty list passes, so a non-empty store means no
            // network call. onErrorResumeNext turns any upstream error into a plain completion.
            eZoneDataModelListDataSubscription =
                    Observable.concat(getEZoneModelsFromRealm(isForceRefresh), getAllEZoneModelsFromRetrofit(postData))
                            .takeFirst(savedEdataDataModelList -> (null != savedEdataDataModelList && savedEdataDataModelList.size() > 0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .onErrorResumeNext(Observable.empty())
                            .retry(0)
                            .subscribe(new Subscriber<List<EngagementZoneModel>>() {
                                // Nothing is needed here; on the network path the zones were
                                // already written to the DAO inside the response handler.
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogHelper.e(LOG_TAG, " Error during getAllEngagementZoneModels " + e.getLocalizedMessage());
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(List<EngagementZoneModel> eZoneDataModelList) {

                                }
                            });
        }
    }

    /**
     * Passes all stored engagement zones to the listener as a JSON string.
     * @param listener receives the ezones details as a JSON string, empty if there are none
     */
    public void getAllEzonesList(DiscoveryAPIHelper.DiscoveryHelpherApiListener listener) {
        // Assumes the DAO returns a non-null list; an empty list sends the listener an empty
        // string rather than a JSON array.
        if (null != listener) {
            final List<EngagementZoneModel> eZonesList = locationFenceDataDao.getAllEngagementZones();
            LogHelper.d(LOG_TAG, "  getStoreDataByGeoZoneId : " + eZonesList);
            listener.onSuccess(eZonesList.size() > 0 ? createJsonStringFromEzonesList(eZonesList) : "");
        }

    }

    /**
     * Lazy DAO read: nothing is read until subscription, and a DAO exception arrives as onError.
     */
    public Observable<List<StoreDataModel>> getAllStoresFromRealm() {
        return Observable.fromCallable(() -> loadAllStoresFromDao());
    }

    public Observable<List<EngagementZoneModel>> getEZoneModelsFromRealm() {
        return Observable.fromCallable(() -> loadAllEzonesFromDao());
    }

    /**
     * Paged by-location fetch in which currentTimeStamp identifies the run. A caller starts a run
     * with a new value and each page re-enters with the same value, so counters and skip carry
     * over. A fresh timestamp resets skip to 0, the first page is requested at 0, and each
     * non-empty page triggers a request at the next offset until an empty page or a failure
     * completes the chain.
     */
    public void getEngagementZoneModelsByLocation(boolean isForceRefresh, long currentTimeStamp) {
        if (null == eZoneDataModelListDataSubscription || eZoneDataModelListDataSubscription.isUnsubscribed() || isForceRefresh) {
            if (null != eZoneDataModelListDataSubscription && !eZoneDataModelListDataSubscription.isUnsubscribed()) {
                eZoneDataModelListDataSubscription.unsubscribe();
            }

            Map<String, Object> postDataMap = new ArrayMap<>();

            postDataMap.put("app_id", InventaSdk.getApp_id());
            postDataMap.put("client_api_id", InventaSdk.getClient_app_id());
            // Coordinates are added only when a last location is known; "reg_none" or null means
            // none, and the request is still sent without them.
            String currentLatLng = LocationUtil.getInstance().getLastKnownLocation();
            if (null != currentLatLng && !currentLatLng.equalsIgnoreCase("reg_none")) {
                // Expects a "lat,lng" string: "12.9,77.6" gives latitude "12.9" and longitude
                // "77.6", both sent as JSON strings.
                String[] lat = currentLatLng.split(",");
                postDataMap.put("latitude", lat[0]);
                postDataMap.put("longitude", lat[1]);
            }
            // A timestamp that differs from the stored one starts a new run; the same value
            // continues the current run's paging.
            if (currentTimeStamp != ezoneRunTimeStamp) {
                ezoneRunTimeStamp = currentTimeStamp;
                skipValueEzone = 0;
                totalEZonesFetched = 0;
                totalCountForEid = 0;
            }
            postDataMap.put("skip", skipValueEzone);
            postDataMap.put("limit", Constants.API_LIMIT_VALUE);
            final RequestBody postData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postDataMap).toString());

            // Unless forced, a non-empty store is emitted first without any request, and its
            // onNext then starts the first forced page with the same timestamp; a forced call
            // skips the store and requests the page at the current skip.
            eZoneDataModelListDataSubscription =
                    Observable.concat(getEZoneModelsFromRealm(isForceRefresh), getAllEZoneModelsByLocationFromRetrofit(postData, currentTimeStamp))
                            .takeFirst(savedEdataDataModelList -> (null != savedEdataDataModelList && savedEdataDataModelList.size() > 0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .onErrorResumeNext(Observable.empty())
                            .retry(0)
                            .subscribe(new Subscriber<List<EngagementZoneModel>>() {
                                @Override
                                public void onCompleted() {

                                    // All pages fetched: drop stale zones after a short delay
                                    if (totalCountForEid > 0 && totalEZonesFetched == totalCountForEid) {
                                        // The delay uses an RxJava 2 timer, separate from the
                                        // RxJava 1 chain; its Disposable is not kept, so
                                        // restarting the fetch does not cancel a cleanup already
                                        // scheduled.
                                        io.reactivex.Completable.timer(5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                                                .subscribe(() -> deleteStaleEzoneData());

                                    }
                                }

                                // Passes the run timestamp to the DAO's stale-zone delete, then
                                // re-registers engagement-zone fences only if fine-location
                                // permission is granted; without it the deletion still happens and
                                // fences stay as they are.
                                private void deleteStaleEzoneData() {
                                    locationFenceDataDao.deleteStaleEzonedata(currentTimeStamp);
                                    if (ContextCompat.checkSelfPermission(InventaSdk.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    HelperFactory.getGeoFencer().setupGeoAllFencesEzone();

                                }

                                // Logs only; upstream errors have already been replaced by a
                                // completion before they reach this subscriber.
                                @Override
                                public void onError(Throwable e) {
                                    LogHelper.e(LOG_TAG, " Error during getAllEngagementZoneModels " + e.getLocalizedMessage());
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(List<EngagementZoneModel> eZoneDataModelList) {
                                    // Request the next page
                                    // Passing true gets past the running-subscription guard, and
                                    // getEZoneModelsFromRealm then skips the stored zones. The
                                    // same currentTimeStamp is passed on, so every page is stored
                                    // with one timestamp and the stale delete can compare against
                                    // it.
                                    getEngagementZoneModelsByLocation(true, currentTimeStamp);
                                }
                            });
        }

    }
    public EngagementZoneModel getEzoneById(String ezoneId) {

        EngagementZoneModel eZonesList = locationFenceDataDao.getEngagementZoneByid(ezoneId);

        return eZonesList;
    }

    public String getEzoneDetailsByEzoneId(String ezoneId) {
        return locationFenceDataDao.getEzoneModelJSONByEzoneId(ezoneId);
    }

    /**
     * Same empty-string rule as getAllEzonesList, limited to the zones the DAO links to the given
     * geozone id.
     */
    public void getEzonesForGid(String gId, DiscoveryAPIHelper.DiscoveryHelpherApiListener listener) {
        if (null != listener) {
            final List<EngagementZoneModel> eZonesList = locationFenceDataDao.getEnagementZoneByGeoId(gId);
            LogHelper.d(LOG_TAG, "  getStoreDataByGeoZoneId : " + eZonesList);
            listener.onSuccess(eZonesList.size() > 0 ? createJsonStringFromEzonesList(eZonesList) : "");
        }
    }

    /**
     * Passes all stored geozones to the listener as a JSON string.
     * @param listener receives the geozones as a JSON string, empty if there are none
     */
    public void getGeoZoneList(DiscoveryAPIHelper.DiscoveryHelpherApiListener listener) {
        if (null != listener) {
            final List<GeoZoneModel> gZonesList = locationFenceDataDao.getAllGeoZones();
            LogHelper.d(LOG_TAG, "  getStoreDataByGeoZoneId : " + gZonesList);
            // Uses the catching serialiser, so a Gson failure also yields an empty string.
            listener.onSuccess(gZonesList.size() > 0 ? createJsonGeozonesFromRealmList(gZonesList) : "");
        }
    }

    /**
     * API for getting all gzones
     * @param isForceRefresh  true skips the stored geozones and restarts a running request
     * @param makeNextCall  true fetches all stores once the geozones are loaded,
     *                      false logs a silent push analytics event instead
     */
    public void getGeoZoneModels(boolean isForceRefresh, boolean makeNextCall) {

        // Unpaged geozone fetch with the same start rule as the engagement-zone fetches: runs if
        // nothing is live or when forced, cancelling the live subscription first.
        if (null == gzoneDataModelListDataSubscription || gzoneDataModelListDataSubscription.isUnsubscribed() || isForceRefresh) {
            if (null != gzoneDataModelListDataSubscription && !gzoneDataModelListDataSubscription.isUnsubscribed()) {
                gzoneDataModelListDataSubscription.unsubscribe();
            }

            Map<String, Object> postDataMap = new ArrayMap<>();

            postDataMap.put("app_id", InventaSdk.getApp_id());
            postDataMap.put("client_api_id", InventaSdk.getClient_app_id());
            final RequestBody postData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postDataMap).toString());

            // Non-empty stored geozones, when not forced, complete the chain without a request, so
            // the completion handling below runs on either path.
            gzoneDataModelListDataSubscription = Observable.concat(getGeoGeoZoneModelsFromRealm(isForceRefresh), getGeoZoneModelsFromRetrofit(postData, isForceRefresh))
                    .takeFirst(savedGZoneModelList -> (null != savedGZoneModelList && savedGZoneModelList.size() > 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .retry(0)
                    .subscribe(new Observer<List<GeoZoneModel>>() {
                        @Override
                        public void onCompleted() {
                            LogHelper.d(LOG_TAG, "getGeoZoneModels complete  ");
                            // Clears the shared geozone subscription before chaining the store
                            // fetch or logging the silent-push event.
                            unSubscribeGzoneHotSubscription();
                            //Make storelist api here
                            if (makeNextCall) {
                                // makeNextCall is always true on this branch, so getAllStoresSync
                                // always receives true here.
                                InventaSdk.getStoreApiHelper().getAllStoresSync(makeNextCall);
                            } else {
                                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT_PUSH GeoZones  " + makeNextCall);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(LOG_TAG, "get all geozones : " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<GeoZoneModel> savedGZoneModelList) {
                            LogHelper.d(LOG_TAG, "getGeoZoneModels onnext : " + savedGZoneModelList.size());
                        }
                    });
        }
    }

    /**
     * Paged geozone fetch with the same run and paging rules as getEngagementZoneModelsByLocation.
     * In contrast, a failed page request completes the chain rather than erroring, every
     * completion goes on to the store fetch or analytics event, and cleanup re-registers geozone
     * fences without a permission check.
     */
    public void getGeoZoneModelsByLocation(boolean isForceRefresh, boolean makeNextCall, long currentTimeStamp) {
        if (null == gzoneDataModelListDataSubscription || gzoneDataModelListDataSubscription.isUnsubscribed() || isForceRefresh) {
            if (null != gzoneDataModelListDataSubscription && !gzoneDataModelListDataSubscription.isUnsubscribed()) {
                gzoneDataModelListDataSubscription.unsubscribe();
            }

            Map<String, Object> postDataMap = new ArrayMap<>();

            postDataMap.put("app_id", InventaSdk.getApp_id());
            postDataMap.put("client_api_id", InventaSdk.getClient_app_id());
            // Same coordinate handling as the engagement-zone fetch: null or "reg_none" sends no
            // coordinates.
            String currentLatLng = LocationUtil.getInstance().getLastKnownLocation();
            if (null != currentLatLng && !currentLatLng.equalsIgnoreCase("reg_none")) {
                String[] lat = currentLatLng.split(",");
                postDataMap.put("latitude", lat[0]);
                postDataMap.put("longitude", lat[1]);
            }
            // A new timestamp resets offset and counters; the same value continues the current
            // run.
            if (currentTimeStamp != gzoneRunTimeStamp) {
                gzoneRunTimeStamp = currentTimeStamp;
                skipValueGzone = 0;
                totalGZonesFetched = 0;
                totalCountForGid = 0;
            }
            // Offset for this geozone page. Each page fetched from the server advances it by 100
            // before the next page is requested.
            postDataMap.put("skip", skipValueGzone);
            postDataMap.put("limit", Constants.API_LIMIT_VALUE);

            final RequestBody postData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postDataMap).toString());

            // Unless forced, a non-empty store is emitted without a request and its onNext starts
            // the first forced page; a forced call goes straight to the page at the current skip.
            gzoneDataModelListDataSubscription = Observable.concat(getGeoGeoZoneModelsFromRealm(isForceRefresh), getGeoZoneModelsByLocationFromRetrofit(postData, isForceRefresh, currentTimeStamp))

                    .takeFirst(savedGZoneModelList -> (null != savedGZoneModelList && savedGZoneModelList.size() > 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .retry(0)
                    .subscribe(new Observer<List<GeoZoneModel>>() {
                        @Override
                        public void onCompleted() {
                            LogHelper.d(LOG_TAG, "getGeoZoneModels complete  ");
                            unSubscribeGzoneHotSubscription();
                            //Make storelist api here
                            // All pages fetched: drop stale zones after a short delay
                            if (totalCountForGid > 0 && totalGZonesFetched == totalCountForGid) {
                                // As with engagement zones, the 5-second RxJava 2 timer's
                                // Disposable is dropped, so the scheduled cleanup cannot be
                                // cancelled from here.
                                io.reactivex.Completable.timer(5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                                        .subscribe(() -> deleteStaleGZoneData());

                            }

                            // Runs on every completion, whether or not the count check above
                            // passed.
                            if (makeNextCall) {
                                InventaSdk.getStoreApiHelper().getAllStoresSync(makeNextCall);
                            } else {
                                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FIREBASE_SILENT_PUSH), "SILENT_PUSH GeoZones  " + makeNextCall);
                            }
                        }
                        // Passes the run timestamp to the DAO's stale-geozone delete, then resets
                        // the registration flag and re-registers every geozone fence.
                        private void deleteStaleGZoneData() {
                            locationFenceDataDao.deleteStaleGeozonedata(currentTimeStamp);
                            registerAllGZones();

                        }
                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(LOG_TAG, "get all geozones : " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<GeoZoneModel> savedGZoneModelList) {
                            LogHelper.d(LOG_TAG, "getGeoZoneModels onnext : " + savedGZoneModelList.size());
                            // Request the next page
                            // Later pages pass on the first call's makeNextCall and reuse the
                            // first call's timestamp for storing and stale deletion.
                            getGeoZoneModelsByLocation(true, makeNextCall, currentTimeStamp);
                        }
                    });
        }

    }

    /**
     * Lazy DAO read of all geozones; a DAO exception arrives as onError.
     */
    public Observable<List<GeoZoneModel>> getGeoZoneModelsFromRealm() {
        return Observable.fromCallable(() -> loadAllGeoZonesFromDao());
    }

    public List<String> getGeoZonesRegistered() {
        return locationFenceDataDao.getGeoZonesRegistered();
    }

    public GeoZoneModel getGeozoneById(String gzoneId) {

        GeoZoneModel gzonesList = locationFenceDataDao.getGeoZoneModelById(gzoneId);

        return gzonesList;
    }

    public String getGzoneDetailsByGzoneId(String ezoneId) {
        return locationFenceDataDao.getGzoneModelJSONByGzoneId(ezoneId);
    }

    /**
     * Asynchronous request for the zone-visit time, whose body holds only app_id; the result is
     * kept only in preferences.
     */
    public void getMaxTimeForZoneVisit() {
        Map<String, Object> postDataMap = new ArrayMap<>();
        postDataMap.put("app_id", InventaSdk.getApp_id());

        final RequestBody postData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postDataMap).toString());

        retrofitAPIService.getMaxTimeForZoneVisit(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), postData)
                .enqueue(new Callback<ZoneTimeConfigModel>() {
                    // Failures are ignored, so any previously stored zone_visit_time stays in
                    // place.
                    @Override
                    public void onFailure(Call<ZoneTimeConfigModel> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ZoneTimeConfigModel> call, Response<ZoneTimeConfigModel> response) {
                        LogHelper.d(LOG_TAG, "onResponse " + response.body());
                        if (response.isSuccessful()) {
                            ZoneTimeConfigModel configModel = response.body();
                            // Only the first config entry is used; a null body, null data or an
                            // empty list leaves the preference unchanged.
                            if (null != configModel && null != configModel.getData() && configModel.getData().size() > 0) {
                                ConfigData configData = configModel.getData().get(0);
                                InventaSharedPreferences.getInstance().addPrefLongVal("zone_visit_time", configData.getTime());
                            }
                        }
                    }
                });
    }

    public boolean isEzoneRegistered(final String ezoneId) {
        return locationFenceDataDao.isEZoneRegistered(ezoneId);
    }

    public boolean isGeozoneRegistered(final String gzoneId) {
        return locationFenceDataDao.isGZoneRegistered(gzoneId);
    }

    /**
     * Writes the flag that isEzoneRegistered reads back; storage is left to the DAO.
     */
    public void setEFenceRegistered(final String ezoneId, final boolean isRegistered) {
        locationFenceDataDao.setEZoneFenceRegistered(ezoneId, isRegistered);
    }

    public void setGeoFenceRegistered(final String gzoneId, final boolean isRegistered) {
        locationFenceDataDao.setGeoFenceRegistered(gzoneId, isRegistered);
    }

    /**
     * unsubscribe gzone observable
     */
    public void unSubscribeGzoneHotSubscription() {
        // Does nothing when no subscription exists or it is already unsubscribed; both geozone
        // fetches call this on completion.
        if (null != gzoneDataModelListDataSubscription && !gzoneDataModelListDataSubscription.isUnsubscribed()) {
            gzoneDataModelListDataSubscription.unsubscribe();
        }
    }
}
