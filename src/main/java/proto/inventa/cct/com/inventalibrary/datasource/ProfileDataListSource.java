/*
 * Fetches and stores profile data for the SDK. Profile lists, single profiles, device profiles and
 * preferred brands are read with Observable.concat of a local ProfileDataDao read and a server
 * request, and takeFirst keeps the first non-empty list, so the server is asked only when the
 * store has nothing or the caller forces it. Server replies are written back through the DAO, and
 * replies for the signed-in user also set the SDK's self profile or self device profile. Other
 * methods send profile edits, preferred brands, location, the notification token and the device
 * profile, and ask the server whether the SDK is active. Stored Subscription fields let a public
 * method skip a new request while one is live, and two counters carry paging state between pages.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import android.location.Location;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.dao.ProfileDataDao;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceSpcification;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.models.ActiveStoresResponse;
import proto.inventa.cct.com.inventalibrary.models.DeviceProfileApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.models.UpdateLocationAPIResponse;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.snsnotifications.networkhelper.RegisterDeviceTokenAsync;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LocationUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;
import proto.inventa.cct.com.inventalibrary.utils.ProfileUtils;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import retrofit2.HttpException;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.schedulers.Schedulers;

/**
 * Every server call reads the access and refresh tokens from InventaSharedPreferences at call
 * time, so a token refreshed between calls is picked up without rebuilding this object.
 */
public class ProfileDataListSource {
    final static String TAG = "inventa " + ProfileDataListSource.class.getSimpleName();

    private ProfileDataDao profileDataDao;
    private InternetConnection internetConnection;


    private RetrofitAPIService retrofitAPIService;
    /**
     * Holds the live device-profile lookup. While it is non-null and still subscribed,
     * getDeviceProfileModelsByProfileId starts nothing new unless forced.
     */
    private Subscription deviceProfileModelListDataSubscription;
    /**
     * Holds the live page request of the full profile list. Each new page replaces it, and the
     * unsubscribe helpers at the end of the class cancel it.
     */
    private Subscription profileDataModelListDataSubscription;
    /**
     * Holds the live single-profile lookup. It stays subscribed while that lookup waits on
     * connectivity, which makes later unforced calls complete at once.
     */
    private Subscription profileByIdDataSubscription;
    private Subscription internetStatusSubscription;

    /**
     * Guards setProfileNotificationToken the same way: a live, unforced request means a second
     * call does nothing.
     */
    private Subscription setProfileNotificationTokenSubscription;



    private BehaviorSubject<List<ProfileDataModel>> profileDataModelListSubject;

    /**
     * Offset sent as "skip" in the next profile-list request. onNext advances it, and completion
     * sets it back to 0.
     */
    private int skipValueForStore = 0;
    /**
     * Total profile count reported by the last server page. It stays 0 until a server reply is
     * parsed, so a list read from the DB never starts paging.
     */
    private int totalCountForStore = 0;
    /**
     * Supplies the computation scheduler used by most pipelines here. The single-profile lookup
     * and the update calls use Schedulers.io directly instead.
     */
    private RxSchedulerConfiguration rxSchedulerConfiguration;

    public ProfileDataListSource(RetrofitAPIService retrofitAPIService, ProfileDataDao profileDataDao, InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        this.retrofitAPIService = retrofitAPIService;
        this.profileDataDao = profileDataDao;
        this.internetConnection = internetConnection;
        this.profileDataModelListSubject = BehaviorSubject.create();
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
    }



    /**
     * A forced call returns an empty stream, so concat moves straight to the server source and
     * stored data is bypassed.
     */
    private Observable<List<ProfileDataModel>> getProfileDataModelsFromRealm(boolean isDataForced) {
        if (!isDataForced) {
            // load from RealmDB
            return Observable.fromCallable(() -> loadProfileDataModelsFromRealm());
        } else {
            return Observable.empty();
        }
    }

    /**
     * Used as the fallback source after the token request. Its one blank model passes the
     * non-empty takeFirst filter, so the observer still gets a list when the server part emits
     * nothing.
     */
    private Observable<List<ProfileDataModel>> getDefaultResponse() {
        return Observable.fromCallable(() -> getDefaultProfileDataModelsList());
    }

    private List<ProfileDataModel> getDefaultProfileDataModelsList() {
        ProfileDataModel profileDataModel = new ProfileDataModel();
        List<ProfileDataModel> list = new ArrayList<>();
        list.add(profileDataModel);
        return list;
    }

    /**
     * Same forced and unforced split as the full-list read, restricted to one profile id.
     */
    private Observable<List<ProfileDataModel>> getProfileDataModelsFromRealmByProfileId(boolean isDataForced, String profileId) {
        if (!isDataForced) {
            // load from RealmDB
            return Observable.fromCallable(() -> loadProfileDataModelsByIdFromRealm(profileId));
        } else {
            return Observable.empty();
        }
    }

    /**
     * When not forced, the stored brands of the profile are offered first, and the server is asked
     * only if this list is empty.
     */
    private Observable<List<ProfilePreferredBrandDataModel>> getProfilePreferredBrandDataModelsFromRealmByProfile(boolean isDataForced, String profileId) {
        if (!isDataForced) {
                // load from RealmDB
                return Observable.fromCallable(() -> loadPreferredBrandDataModelsFromRealm(profileId));
        }
        else {
            return Observable.empty();
        }
    }

    private List loadPreferredBrandDataModelsFromRealm(String profileId) throws Exception {
        return profileDataDao.getProfilePreferredBrandDataModelList(profileId);
    }

    /**
     * Builds a JSON body of app_id and p_id and stores the brands the server returns. A failed
     * request is logged and then completes without items, so the caller's concat simply ends and
     * the observer gets only onCompleted.
     */
    private Observable<List<ProfilePreferredBrandDataModel>> getProfilePreferredBrandDataModelsByFromRetrofit(boolean isDataForced, String profileId) {
        LogHelper.d(TAG, "  update getPreferredBrandModelsForProfile retrofit ");
        Map<String, Object> mapObjectHashMap = new ArrayMap<>();

        mapObjectHashMap.put("app_id", InventaSdk.getApp_id());
        // The request names the profile whose brands the caller asked for, as the DB read does.
        mapObjectHashMap.put("p_id", profileId);
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mapObjectHashMap).toString());
        return retrofitAPIService.getAllProfilesPreferredBrandsObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .flatMap(profilePreferredBrandApiResponse -> handlePreferredBrandsResponse(profilePreferredBrandApiResponse))
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(t -> {
                    LogHelper.d(TAG, " Error while getAllProfilesPreferredBrandsObservable "+t.getLocalizedMessage());
                    t.printStackTrace();
                })
                .onErrorResumeNext(Observable.empty())
                .retry(2L);
    }

    private Observable<List<DeviceProfileModel>> getDeviceProfileModelsFromRealmByProfileId(boolean isDataForced, String deviceId) {
        if (!isDataForced) {
            // load from RealmDB
            return Observable.fromCallable(() -> loadDeviceProfileModelsById(deviceId));
        } else {
            return Observable.empty();
        }
    }

    /**
     * Looks up device profiles for p_id. The result is only logged here; the useful effect is what
     * parseDeviceProfileResponse stores and sets on the SDK.
     */
    public void getDeviceProfileModelsByProfileId(final boolean isDataForced, String p_id) {
        // A new lookup starts when none has run, the last one has ended, or the caller forces it.
        // Otherwise the call returns with no request.
        if (deviceProfileModelListDataSubscription == null || deviceProfileModelListDataSubscription.isUnsubscribed() || isDataForced) {
            // A forced call cancels the still-running lookup before its field is replaced, so two
            // lookups never write results at once.
            if (deviceProfileModelListDataSubscription != null && !deviceProfileModelListDataSubscription.isUnsubscribed()) {
                deviceProfileModelListDataSubscription.unsubscribe();
            }
            Map<String, Object> mapObjectHashMap = new ArrayMap<>();
            mapObjectHashMap.put("p_id", p_id);
            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mapObjectHashMap).toString());
            // concat subscribes to the server source only after the DB source completes. When
            // takeFirst accepts a non-empty DB list, the request is never sent.
            deviceProfileModelListDataSubscription = Observable.concat(getDeviceProfileModelsFromRealmByProfileId(isDataForced, p_id), getDeviceProfileModelsByIdFromRetrofit(params))
                    .takeFirst(deviceProfileModels -> deviceProfileModels != null && deviceProfileModels.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .doOnError(t -> LogHelper.d(TAG, "get DeviceProfile Response doOnError : " + t.getLocalizedMessage()))
                    .onErrorResumeNext(Observable.empty())
                    .subscribe(deviceProfileModels -> LogHelper.d(TAG, "get DeviceProfile Response  error = " + deviceProfileModels.toString()));
        }
    }

    /**
     * The reply is parsed in map, so storing and setting the self device profile happen on the
     * scheduler of the caller's pipeline.
     */
    private Observable<List<DeviceProfileModel>> getDeviceProfileModelsByIdFromRetrofit(RequestBody params) {

        return retrofitAPIService.getDeviceProfileByIdObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .map(deviceProfileApiResponse -> parseDeviceProfileResponse(deviceProfileApiResponse));
    }

    /**
     * Walks the returned device profiles, sets the one whose device id equals the signed-in user
     * id as the SDK's self device profile, stores the whole list and returns it. Each entry must
     * carry at least one specification, because get(0) is read on every one.
     */
    private List parseDeviceProfileResponse(DeviceProfileApiResponse deviceProfileResponse) {

        LogHelper.d(TAG, "DeviceProfile Response " + deviceProfileResponse.getStatus());
        for (DeviceProfileModel deviceProfile : deviceProfileResponse.getData()) {

            String pid = deviceProfile.getDeviceId();

            DeviceSpcification deviceSpcification = deviceProfile.getDeviceSpcification().get(0);
            deviceSpcification.getRadioVersion();

            // The device id is compared with the user id, so the self device is keyed by the
            // user's own id, matching what setSelfDeviceProfileToServer sends as deviceId.
            if(pid.equals(ProfileHelper.getUserId())){

                LogHelper.d(TAG, "Parsing Self DeviceProfile: " + pid);
                InventaSdk.setSelfDeviceProfileModel(deviceProfile);

            }else{

                LogHelper.d(TAG, "Parsing DeviceProfile for: " + pid);

            }
        }

        // Save the response in RealmDB
        profileDataDao.storeOrUpdateDeviceProfileList(deviceProfileResponse.getData());

        // Return the result
        return deviceProfileResponse.getData();
    }


    private List loadDeviceProfileModelsById(String did) throws Exception {
        return profileDataDao.getDeviceProfileModelsById(did);
    }

    // get List of ProfileDataModel for all profiles (100 per page w/ recursion)
    public void getProfileDataModels(final boolean isDataForced) {

        // Same guard as the device lookup. The paging step passes true, which is what lets a later
        // page start while the current page's subscription is still live.
        if (profileDataModelListDataSubscription == null || profileDataModelListDataSubscription.isUnsubscribed() || isDataForced) {
            if (profileDataModelListDataSubscription != null && !profileDataModelListDataSubscription.isUnsubscribed()) {
                profileDataModelListDataSubscription.unsubscribe();
            }

            ArrayMap<String, Object> requestMap = new ArrayMap<String, Object>();
            requestMap.put("app_id", InventaSdk.getApp_id());
            // The offset is read when the body is built, so onNext must advance it before the
            // recursive call.
            requestMap.put("skip", skipValueForStore);
            requestMap.put("limit", Constants.API_LIMIT_VALUE);

            RequestBody requestParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(requestMap).toString());

            // On the first unforced call a non-empty stored list ends the chain without a request.
            // Pages after the first are forced and always come from the server.
            profileDataModelListDataSubscription = Observable.concat(getProfileDataModelsFromRealm(isDataForced), getProfileDataModelsByFromRetrofit(requestParams, isDataForced))
                    .takeFirst(profileDataModels -> profileDataModels != null && profileDataModels.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .onErrorResumeNext(Observable.empty())
                    .retry(3L)
                    .subscribe(new Observer<List<ProfileDataModel>>() {
                        @Override
                        public void onCompleted() {
                            // This log reads the whole stored list from the DAO, so its count
                            // covers every page stored so far, not only the last one.
                            LogHelper.d(TAG, "getProfileDataModels oncomplete  "+profileDataDao.getProfileDataModelList().size());
                            skipValueForStore = 0;
                            totalCountForStore = 0;
                            // Completion ends the paging chain, resets the offset and count, and
                            // stops waiting for connectivity.
                            unSubscribeProfileHotSubscription();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(TAG, e.getMessage());
                        }

                        @Override
                        public void onNext(List<ProfileDataModel> profileDataModels) {
                            // load the next page
                            LogHelper.d(TAG, "getProfileDataModels onNext"+profileDataModels.size());
                            // Each server page moves the offset by the page size of 100 sent as
                            // "limit", so offsets go 0, 100, 200 and so on, while pages remain
                            // below the server's total count. Only a server page sets that count,
                            // so a list from the DB ends here; completion resets both fields.
                            if (skipValueForStore + 100 < totalCountForStore) {
                                skipValueForStore = skipValueForStore + 100;
                                // The next page is requested from inside onNext as a forced call,
                                // which passes the guard and reads only the server.
                                getProfileDataModels(true);
                            }
                        }
                    });
        }
    }

    // get profileDataModel by profile id
    public void getProfileDataModelsByProfileId(final boolean isDataForced, String pid, Observer<List<ProfileDataModel>> observer) {

        LogHelper.d(TAG, " getProfileDataModelsByProfileId Rx call : " + pid);

        if (profileByIdDataSubscription == null || profileByIdDataSubscription.isUnsubscribed() || isDataForced) {
            if (profileByIdDataSubscription != null && !profileByIdDataSubscription.isUnsubscribed()) {
                profileByIdDataSubscription.unsubscribe();
            }

            ArrayMap<String, Object> requestMap = new ArrayMap<String, Object>();
            requestMap.put("app_id", InventaSdk.getApp_id());
            requestMap.put("p_id", pid);

            RequestBody requestParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(requestMap).toString());

            profileByIdDataSubscription = Observable.concat(getProfileDataModelsFromRealmByProfileId(isDataForced, pid), getProfileDataModelsByIdFromRetrofit(requestParams, pid))
                    .takeFirst(profileDataModels -> profileDataModels != null && profileDataModels.size() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext(Observable.empty())
                    .subscribe(observer);
        } else {
            observer.onCompleted();
        }
    }

    /**
     * The reply goes through handleProfileDataListResponse, which stores the page and records the
     * total count before the list reaches onNext. That is why the paging test there sees the new
     * total.
     */
    private Observable<List<ProfileDataModel>> getProfileDataModelsByFromRetrofit(RequestBody params, boolean isDataForced) {

        LogHelper.d(TAG, "getProfileDataModelsByFromRetrofit ");

        return retrofitAPIService.getAllProfilesObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .flatMap(profileApiResponse -> handleProfileDataListResponse(profileApiResponse))
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> LogHelper.d(TAG, " Response doOnError : " + throwable.getLocalizedMessage()))
                .onErrorResumeNext(Observable.empty())
                .retry(1L);
    }

    /**
     * Connectivity is checked once at call time. Offline returns an empty stream, so the caller's
     * observer gets only onCompleted when the DB had nothing.
     */
    private Observable<List<ProfileDataModel>> getProfileDataModelsByIdFromRetrofit(RequestBody params, String pid) {

        if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {

            // switchMap drops the pending request whenever the connectivity stream emits again. An
            // empty reply doesn't satisfy the caller's takeFirst, so the lookup keeps listening
            // and retries on the next connectivity value.
            return internetConnection.isInternetOnObservable()
                    .switchMap((isInternetOn) -> {
                        return getProfileByIdIfConnected(params, pid, isInternetOn);
                    });

        } else {

            return Observable.empty();
        }
    }

    private Observable<List<ProfileDataModel>> getProfileByIdIfConnected(RequestBody params, String pid, Boolean isInternetOn) {

        // A false value yields an empty stream, so nothing is sent until connectivity reports
        // true.
        if (isInternetOn) {

            // This branch has no onErrorResumeNext, so a failed request reaches switchMap and then
            // the caller's onErrorResumeNext, which completes the observer.
            return retrofitAPIService.getProfileByIdObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                    .flatMap(profileApiResponse -> handleProfileByIdResponse(pid, profileApiResponse))
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .doOnError(throwable -> {
                        LogHelper.e(TAG, " Error for getProfileById :  " + throwable.getLocalizedMessage());
                        throwable.fillInStackTrace();
                    })
                    .retry(0L);
        }
        return Observable.empty();
    }

    /**
     * Returns every stored profile. It runs inside fromCallable, so a DAO exception becomes an
     * error of the stream rather than a throw on the caller's thread.
     */
    private List<ProfileDataModel> loadProfileDataModelsFromRealm() throws Exception {
        return profileDataDao.getProfileDataModelList();
    }

    private List<ProfileDataModel> loadProfileDataModelsByIdFromRealm(String pid) throws Exception {
        return profileDataDao.getProfileDataModelsById(pid);
    }

    /**
     * A non-empty reply is stored and emitted. A missing or empty list logs an analytics event and
     * emits nothing, so the caller's takeFirst ends with no value.
     */
    private Observable<List<ProfilePreferredBrandDataModel>> handlePreferredBrandsResponse(ProfilePreferredBrandApiResponse profilePreferredBrandApiResponse) {
        LogHelper.d(TAG, "storeOrUpdateProfileBrandDataList flatMap  status : " + profilePreferredBrandApiResponse.getStatus());
        if (profilePreferredBrandApiResponse.getData() != null && profilePreferredBrandApiResponse.getData().size() > 0) {
            LogHelper.d(TAG, "storeOrUpdateProfileBrandDataList : " + profilePreferredBrandApiResponse);
            profileDataDao.storeOrUpdateProfileBrandDataList(profilePreferredBrandApiResponse.getData());
            LogHelper.d(TAG, "  upmadateProfile brands for: size  " + profilePreferredBrandApiResponse.getData().size());
            return Observable.just(profilePreferredBrandApiResponse.getData());
        } else {
            LogHelper.d(TAG, "upmadateProfile brands for: size  : EMPTY ");
            EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.TOTAL_PREFERRED_BRANDS.toString(), "TOTAL_PREFERRED_BRANDS SIZE : 0 ");
            return Observable.empty();
        }
    }

    // get preferred brands of a profile
    public void getProfilePreferredBrandDataModels(String pid, boolean isDataForced, Observer<List<ProfilePreferredBrandDataModel>> observer) {

        Observable.concat(getProfilePreferredBrandDataModelsFromRealmByProfile(isDataForced, pid), getProfilePreferredBrandDataModelsByFromRetrofit(isDataForced, pid))
                .takeFirst(profilePreferredBrandDataModels -> profilePreferredBrandDataModels != null && profilePreferredBrandDataModels.size() > 0)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(t -> {
                    LogHelper.d(TAG, " Error on preferredProfileDataModelListDataSubscription : " + t.getLocalizedMessage());
                    t.printStackTrace();
                })
                .onErrorResumeNext(Observable.empty())
                .subscribe(observer);
    }

    // update preferred brands of a profile
    public void updateProfilePreferredBrandDataModels(String pid, boolean isDataForced) {

        Observable.concat(getProfilePreferredBrandDataModelsFromRealmByProfile(isDataForced, pid), getProfilePreferredBrandDataModelsByFromRetrofit(isDataForced, pid))
                .takeFirst(profilePreferredBrandDataModels -> profilePreferredBrandDataModels != null && profilePreferredBrandDataModels.size() > 0)
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(t -> {
                    LogHelper.d(TAG, " Error on preferredProfileDataModelListDataSubscription : " + t.getLocalizedMessage());
                    t.printStackTrace();
                })
                .onErrorResumeNext(Observable.empty())
                .subscribe(new Subscriber<List<ProfilePreferredBrandDataModel>>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(TAG, " preferredProfileDataModelListDataSubs : onCompleted ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, " preferredProfileDataModelListDataSubs : error " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<ProfilePreferredBrandDataModel> preferredBrandDataModels) {
                        LogHelper.d(TAG, " preferredProfileDataModelListDataSubs : onnext size = " + preferredBrandDataModels.size());
                    }
                });

    }

    /**
     * Stores the page, then parses the total count. If the count does not parse, for example a
     * non-numeric string, the exception is logged and totalCountForStore keeps its previous value.
     */
    private Observable<List<ProfileDataModel>> handleProfileDataListResponse(ProfileApiResponse profileApiResponse) {
        if (profileApiResponse != null && profileApiResponse.getData() != null) {
            // Save the response in RealmDB
            profileDataDao.storeOrUpdateProfileDataList(profileApiResponse.getData());
            LogHelper.d(TAG, "  ProfileApiResponse.getData().get(0).getBaseProfile().getUsername() : " + profileApiResponse.getData().get(0).getBaseProfile().getUsername());
            try {
                // Example: totalCount "250" gives 250, so pages with skip 0, 100 and 200 are
                // requested, and after the third the test 300 < 250 fails and paging stops.
                totalCountForStore = Integer.parseInt(profileApiResponse.getTotalCount());
                LogHelper.d(TAG, " ********** getProfileDataModels count " + totalCountForStore);
            } catch (Exception e) {
                LogHelper.d(TAG,"total count exception"+e.getLocalizedMessage());
            }
            return Observable.just(profileApiResponse.getData());
        } else {
            // A null reply or null data becomes an empty list, which the caller's takeFirst
            // rejects, so the stream ends without onNext.
            return Observable.just(new ArrayList<>());
        }
    }

    /**
     * Each profile in the reply is recorded in ProfileUtils under its own uuid. The mcvId
     * preference is taken only from the self profile. Only the profile whose uuid equals the
     * signed-in user id becomes the self profile.
     */
    private void setSelfProfileModel(ProfileApiResponse profileApiResponse) {
        if(profileApiResponse!=null){
            for(ProfileDataModel profileDataModel: profileApiResponse.getData()){
                LogHelper.d(TAG, "setSelfProfileModel : username : " + profileDataModel.getBaseProfile().getUsername());
                String pID= profileDataModel.getBaseProfile().getUuid() ;
                ProfileUtils.addProfileId(pID, pID);

                if(pID.equals(ProfileHelper.getUserId())) {
                    InventaSharedPreferences.getInstance().addPrefStringVal(Constants.mcvId, profileDataModel.getBaseProfile().getMcvid());
                    InventaSdk.setSelfProfileModel(profileDataModel);
                    LogHelper.d(TAG, "Save self profile model" + profileDataModel);
                }
            }
        }

    }

    /**
     * Only a true status with a non-empty list is stored, sets the self profile and is emitted.
     * Every other case emits an empty list, which the caller filters out.
     */
    private Observable<List<ProfileDataModel>> handleProfileByIdResponse(String uuId, ProfileApiResponse profileByIdApiResponse) {
        if (profileByIdApiResponse != null && profileByIdApiResponse.getStatus()) {
            if (profileByIdApiResponse.getData() != null && profileByIdApiResponse.getData().size() > 0) {
                LogHelper.d(TAG, " profileApiResponse.getData().get(0).getBaseProfile().getUsername()  : " + profileByIdApiResponse.getData().get(0).getBaseProfile().getUsername());

                // Save the response in RealmDB
                profileDataDao.storeOrUpdateProfileDataList(profileByIdApiResponse.getData());
                setSelfProfileModel(profileByIdApiResponse);
                return Observable.just(profileByIdApiResponse.getData());
            } else {
                // A successful reply with no profiles records the requested uuid in ProfileUtils
                // with a not-found marker instead of its own id.
                ProfileUtils.addProfileId(uuId, "USER_DOES_NOT_EXIST");
            }
        } else {
            // A false status or null reply is only logged; nothing is stored or recorded.
            LogHelper.e(TAG, " getProfileById : Error Status False");
            if (profileByIdApiResponse != null) {
                LogHelper.e(TAG, " getProfileById : Error validation : " + profileByIdApiResponse.getValidation() + " , message = " + profileByIdApiResponse.getMessage());
            }
        }
        return Observable.just(new ArrayList<>());
    }


    /**
     * Asks the authenticated endpoint whether the SDK is active and applies the change. On the
     * switch to active it pushes the location and syncs; on the switch to inactive it stops
     * geofences, P2P and location updates. The listener is called once in each path.
     */
    public void getActiveZones(final ProfileHelper.ActiveZoneListener activeZoneListener) {
        Map<String, String> params = new ArrayMap<>();
        params.put("app_id", InventaSdk.getApp_id());

        // The location string is split on a comma, first part latitude and second longitude; for
        // example "12.5,77.6" sends latitude "12.5" and longitude "77.6". A null value or
        // "reg_none" sends only app_id.
        String locationData = LocationUtil.getInstance().getLastKnownLocation();
        LogHelper.d(TAG, "LocationData: " + locationData );
        if(locationData != null && !locationData.equalsIgnoreCase("reg_none")){
            String[] locParts = locationData.split(",");
            params.put( "latitude", locParts[0]);
            params.put( "longitude", locParts[1]);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        // enqueue runs the request asynchronously, so the method returns before the listener is
        // called.
        retrofit2.Call<ActiveStoresResponse> call2 = retrofitAPIService.getActiveZones(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), requestBody);

        call2.enqueue(new Callback<ActiveStoresResponse>() {

            @Override
            public void onResponse(retrofit2.Call<ActiveStoresResponse> call, Response<ActiveStoresResponse> response) {

                LogHelper.d(TAG, "onResponse " + String.valueOf(response.body()));
                if (response.isSuccessful()) {

                    ActiveStoresResponse activeStoresResponse = response.body();

                    if (activeStoresResponse != null && activeStoresResponse.getStatus()
                            && activeStoresResponse.getData() != null && activeStoresResponse.getData().size() > 0) {
                        // Only the first entry in the reply decides activation, whatever the
                        // remaining entries hold.
                        boolean activationStatus = activeStoresResponse.getData().get(0).isActivate();
                        boolean oldActivationStatus = InventaSdk.getActionvationStatus();
                        // Work is done only on a change: the push and sync run when the SDK was
                        // inactive, and the teardown runs when it was active. A repeated status
                        // only logs the event and saves the flag.
                        if (activationStatus) {
                            if (!oldActivationStatus) {
                                if (InventaSdk.getProfileApiHelper() != null) {
                                    // false skips the 15-minute recency check, so activation
                                    // always tries to push the current location.
                                    InventaSdk.getProfileApiHelper().updateDeviceLocationToServer(false);
                                }
                                InventaSdk.syncDataFromServer();
                            }
                            // Track Event
                            EventLogHelper.createAnalyticsEvent(
                                    EventLogHelper.EventType.GET_SDK_ACTIVATION_STATUS.toString(),
                                    "ACTIVATE");
                            InventaSharedPreferences.getInstance().addPrefBoolVal("inventa_sdk_activate_status", true);

                        } else {
                            if (oldActivationStatus) {
                                // The three teardown steps share one try, so an exception in an
                                // earlier step skips the later ones but still lets the listener be
                                // called.
                                try {
                                    HelperFactory.getGeoFencer().unregisterAllGeoFences();
                                    InventaSdk.destroyP2P();
                                    InventaSdk.stopLocationUpdates();
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // Track Event
                            EventLogHelper.createAnalyticsEvent(
                                    EventLogHelper.EventType.GET_SDK_ACTIVATION_STATUS.toString(),
                                    "DEACTIVATE");
                            InventaSharedPreferences.getInstance().addPrefBoolVal("inventa_sdk_activate_status", false);
                        }
                        activeZoneListener.onActiveZones(activationStatus);
                    } else {
                        // An unsuccessful body, a false status or an empty data list all report
                        // inactive without touching the stored flag or SDK state.
                        activeZoneListener.onActiveZones(false);
                    }
                } else {
                    activeZoneListener.onActiveZones(false);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ActiveStoresResponse> call, Throwable t) {
                activeZoneListener.onActiveZones(false);
            }
        });

    }

    /**
     * Tries to refresh the SDK's location from the fused provider before asking for activation
     * status. Success, failure and a setup exception all go on to getActiveZonesStatus, so the
     * check runs even without a location.
     */
    public void getActiveZonesNoAuth(final ProfileHelper.ActiveZoneListener activeZoneListener) {

        // get last location from the fused location provider
        try {
            LocationServices.getFusedLocationProviderClient(InventaSdk.getContext()).getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A null location, possible when the provider has no fix, keeps the
                            // previous location data.
                            if (location != null) {
                                LocationData locationData = LocationData.fromLocation(location);
                                if (locationData != null) {
                                    InventaSdk.setLocationData(locationData);
                                }
                            }
                            getActiveZonesStatus(activeZoneListener);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    getActiveZonesStatus(activeZoneListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getActiveZonesStatus(activeZoneListener);
        }
    }

    /**
     * Unauthenticated status check that only reports to the listener. Unlike getActiveZones it
     * saves no flag and starts or stops nothing.
     */
    public void getActiveZonesStatus(final ProfileHelper.ActiveZoneListener activeZoneListener) {

        try {

            Map<String, String> params = new ArrayMap<>();
            params.put("app_id", InventaSdk.getApp_id());

            String locationData = LocationUtil.getInstance().getLastKnownLocation();
            LogHelper.d(TAG, "LocationData: " + locationData );
            if(locationData != null && !locationData.equalsIgnoreCase("reg_none")){
                String[] locParts = locationData.split(",");
                params.put( "latitude", locParts[0]);
                params.put( "longitude", locParts[1]);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
            // This overload of getActiveZones takes no tokens. An exception while building the
            // request is caught below, and in that case the listener is never called.
            retrofitAPIService.getActiveZones(requestBody)
                    .enqueue(new Callback<ActiveStoresResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<ActiveStoresResponse> call, Response<ActiveStoresResponse> response) {

                            LogHelper.d(TAG, "onResponse " + String.valueOf(response.body()));
                            if (response.isSuccessful()) {

                                ActiveStoresResponse activeStoresResponse = response.body();
                                if (activeStoresResponse != null && activeStoresResponse.getStatus()
                                        && activeStoresResponse.getData() != null && activeStoresResponse.getData().size() > 0) {
                                    boolean activationStatus = activeStoresResponse.getData().get(0).isActivate();
                                    activeZoneListener.onActiveZones(activationStatus);
                                } else {
                                    activeZoneListener.onActiveZones(false);
                                }
                            } else {
                                activeZoneListener.onActiveZones(false);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<ActiveStoresResponse> call, Throwable t) {
                            activeZoneListener.onActiveZones(false);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks in order: signed in, non-empty properties, network. The first failing check reports
     * its message and returns before any request is built. The listener may be null throughout.
     */
    public void updateProfile(JSONObject newProperties, ProfileHelper.ProfileUpdateListener profileUpdateListener) {
        if (!InventaSdk.isUserLoggedIn()) {
            if (profileUpdateListener != null) {
                profileUpdateListener.onProfileUpdateFailure("User is not logged in");
            }
            return;
        }
        if (newProperties == null || newProperties.length() == 0) {
            if (profileUpdateListener != null) {
                profileUpdateListener.onProfileUpdateFailure("Update Parameters are empty");
            }
            return;
        }
        if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            // internet available
            Map<String, Object> jsonParams = getUpdateProfileJson(newProperties);
            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonParams).toString());
            LogHelper.d(TAG, " Final jsonParams string = " + new JSONObject(jsonParams).toString());
            updateProfileOfRegisteredUser(profileUpdateListener, params);

        } else {
            // internet not available
            if (profileUpdateListener != null) {
                profileUpdateListener.onProfileUpdateFailure("Internet not available");
            }
        }
    }
    /**
     * map runs processProfileUpdate on the io scheduler, so the listener gets success or
     * validation failure from there. A transport error resubscribes up to 4 times, which re-sends
     * the request, before onError reports the last error's message.
     */
    private void updateProfileOfRegisteredUser(ProfileHelper.ProfileUpdateListener profileUpdateListener, RequestBody params) {
        retrofitAPIService.updateProfileObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .observeOn(Schedulers.io())
                .map(profileUpdateApiResponse -> processProfileUpdate(profileUpdateListener, profileUpdateApiResponse))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogHelper.d(TAG, " doOnError : " + throwable.getLocalizedMessage()))
                .retry(4L)
                .subscribe(new Observer<ProfileUpdateApiResponse>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, " onError" + e.getLocalizedMessage());
                        if (profileUpdateListener != null)
                            profileUpdateListener.onProfileUpdateFailure(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(ProfileUpdateApiResponse profileApiResponse) {
                        LogHelper.d(TAG, "profileApiResponse : onnext");
                    }
                });
    }

    /**
     * Builds the update body: p_id and app_id, a properties object and a fixed Consumer role.
     * Example: stored {name:"A", city:"X"} with edits {city:"Y", age:"30"} gives properties
     * {name:"A", city:"Y", age:"30"}, with all values read through getString.
     */
    private Map<String, Object> getUpdateProfileJson(JSONObject modifiedProps) {
        Map<String, Object> mPostData = new ArrayMap<>();
        mPostData.put("p_id", ProfileHelper.getUserId());
        mPostData.put("app_id", InventaSdk.getApp_id());
        JSONObject NewPropertiesObj = new JSONObject();
        // 1. Copy all profile attributes of the model, taking the new values from modifiedProps where given.
        ProfileDataModel pm = profileDataDao.getProfileDataById(ProfileHelper.getUserId());
        // With no stored profile for the user, the properties hold only the keys in modifiedProps.
        if (pm != null) {
            List<ProfileAttributes> profileAttrs =  pm.getProfileAttributes();


            for (ProfileAttributes pAttr : profileAttrs) {
                String keyName = pAttr.getKey();

                try {
                    String keyVal;
                    if (modifiedProps.has(keyName)) {
                        keyVal = modifiedProps.getString(keyName);
                    } else {
                        keyName = pAttr.getKey();
                        keyVal = pAttr.getValue();
                    }
                    NewPropertiesObj.put(keyName, keyVal);

                } catch (JSONException e2) {
                    LogHelper.d(TAG, " Json exception : " + e2.getLocalizedMessage());
                    e2.printStackTrace();
                }

            }
        }
        // Keys not among the stored attributes are taken from modifiedProps as well.
        Iterator<String> newKeys = modifiedProps.keys();
        while (newKeys.hasNext()) {
            String newKey = newKeys.next();
            // Keys already written from stored attributes keep the edited value taken above, so
            // this loop adds only new keys.
            if (!NewPropertiesObj.has(newKey)) {
                try {
                    NewPropertiesObj.put(newKey, modifiedProps.getString(newKey));
                } catch (JSONException e2) {
                    LogHelper.d(TAG, " Json exception : " + e2.getLocalizedMessage());
                }
            }
        }
        // 2. put 'properties'

        try {
            mPostData.put("properties", NewPropertiesObj);
            JSONObject roleObj = new JSONObject();
            roleObj.put("name", "Consumer");
            roleObj.put("r_id", InventaSdk.getRoleIdConsumer());
            mPostData.put("role", roleObj);
        } catch (JSONException e3) {
            LogHelper.d(TAG, " Json exception : " + e3.getLocalizedMessage());
            e3.printStackTrace();
        }
        return mPostData;
    }

    /**
     * Runs the anonymous response handler for its side effects and passes the response on
     * unchanged, so it can serve as a map step.
     */
    public ProfileUpdateApiResponse processAnonymousProfileUpdate(String customerId, ProfileHelper.ProfileCreateAndLoginListener profileCreateAndLoginListener,
                                                                  ProfileUpdateApiResponse profileApiResponse) {
        handleAnonymousProfileUpdateResponse(customerId, profileCreateAndLoginListener, profileApiResponse);
        return profileApiResponse;
    }

    /**
     * Same pass-through for a signed-in update; the observer's onNext gets the original response.
     */
    public ProfileUpdateApiResponse processProfileUpdate(ProfileHelper.ProfileUpdateListener profileUpdateListener,
                                                          ProfileUpdateApiResponse profileApiResponse) {
        handleProfileUpdateResponse(profileUpdateListener, profileApiResponse);
        return profileApiResponse;
    }


    /**
     * A true status with data stores the profile, saves its mcvId and reports success with an
     * empty message. A false status reports the validation text. A true status with null data, or
     * a null response, calls neither listener method.
     */
    private ProfileUpdateApiResponse handleProfileUpdateResponse(ProfileHelper.ProfileUpdateListener profileUpdateListener, ProfileUpdateApiResponse profileApiResponse) {
        LogHelper.d(TAG, " ProfileApiResponse : " + profileApiResponse);
        if (profileApiResponse != null) {
            if (profileApiResponse.getStatus()) {
                LogHelper.d(TAG, "Profile updated success ");
                if (profileApiResponse.getData() != null) {
                    LogHelper.d(TAG, " Profile updated : " + profileApiResponse.getData().getBaseProfile().getUsername());
                    profileDataDao.storeOrUpdateProfileDataModel(profileApiResponse.getData());
                    InventaSharedPreferences.getInstance().addPrefStringVal(Constants.mcvId, profileApiResponse.getData().getBaseProfile().getMcvid());
                    if (profileUpdateListener != null) {
                        profileUpdateListener.onProfileUpdateSuccess("");
                    }
                }
            } else {
                if (profileUpdateListener != null) {
                    profileUpdateListener.onProfileUpdateFailure(profileApiResponse.getValidation());
                }
            }
        }
        return profileApiResponse;
    }

    /**
     * On success the profile is stored and the customerId saved in preferences before the listener
     * is told. A false status reports an APIException with code 0 and the validation text and logs
     * a failure event.
     */
    private ProfileUpdateApiResponse handleAnonymousProfileUpdateResponse(String customerId, ProfileHelper.ProfileCreateAndLoginListener createAndLoginListener, ProfileUpdateApiResponse profileApiResponse) {
        LogHelper.d(TAG, " ProfileApiResponse Anonymous: " + profileApiResponse);
        if (profileApiResponse != null) {
            if (profileApiResponse.getStatus()) {
                LogHelper.d(TAG, "Profile updated success ");
                if (profileApiResponse.getData() != null) {
                    LogHelper.d(TAG, " Profile updated : " + profileApiResponse.getData().getBaseProfile().getUsername());
                    profileDataDao.storeOrUpdateProfileDataModel(profileApiResponse.getData());
                    InventaSharedPreferences.getInstance().addPrefStringVal(Constants.customerId, customerId);

                    // Track Event
                    EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.PROFILE_UPDATED_ANONYMOUS_SUCCESS.toString(), "PROFILE_UPDATED_ANONYMOUS_SUCCESS FOR pid : "+profileApiResponse.getData().getUid());

                    if (createAndLoginListener != null) {
                        createAndLoginListener.onProfileCreateAndLoginSuccess("Success");
                    }
                }
            } else {
                if (createAndLoginListener != null) {
                    createAndLoginListener.onError(new APIException(0, profileApiResponse.getValidation()));
                }
                EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.PROFILE_UPDATED_ANONYMOUS_FAILED.toString(), "PROFILE_UPDATED_ANONYMOUS_FAILED FOR pid : ");
            }
        }
        return profileApiResponse;
    }

    /**
     * Allowed only while the user is anonymous. The 400 and 404 codes are set here locally, not
     * returned by the server.
     */
    public void createProfileAndLogin(String customerId, JSONObject metaData, ProfileHelper.ProfileCreateAndLoginListener profileCreateAndLoginListener) {

        LogHelper.d(TAG, " createProfileAndLogin : " + customerId);

        if (!InventaSdk.isUserAnonymous()) {
            if (profileCreateAndLoginListener != null) {
                profileCreateAndLoginListener.onError(new APIException(400, "User is already logged in"));
            }
            return;
        }

        if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            // internet available
            Map<String, Object> jsonParams = getUpdateProfileJsonAnonymous(customerId, metaData);

            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonParams).toString());
            LogHelper.d(TAG, " createProfileAndLogin Final jsonParams string = " + new JSONObject(jsonParams).toString());

            // API call
            updateProfileOfAnonymousUser(profileCreateAndLoginListener, params, customerId);

        } else {
            // internet not available
            if (profileCreateAndLoginListener != null) {
                profileCreateAndLoginListener.onError(new APIException(404, "Network not available"));
            }
        }
    }

    /**
     * observeOn the main thread comes before map, so the response handler, and the listener calls
     * it makes, run on the main thread. There is no retry: one failed request goes straight to
     * onError.
     */
    private void updateProfileOfAnonymousUser(ProfileHelper.ProfileCreateAndLoginListener profileUpdateListener, RequestBody params, String customerId) {

        LogHelper.d(TAG, " updateProfileOfAnonymousUser customerID : "+customerId);

        retrofitAPIService.updateProfileAnonymousObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .observeOn(AndroidSchedulers.mainThread())
                .map(profileUpdateApiResponse -> processAnonymousProfileUpdate(customerId, profileUpdateListener, profileUpdateApiResponse))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogHelper.d(TAG, " doOnError : " + throwable.getLocalizedMessage()))
                .subscribe(new Observer<ProfileUpdateApiResponse>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, " onError" + e.getLocalizedMessage());
                        // only HTTP errors carry a status code
                        int statusCode = 0;
                        // Only an HttpException carries a status code; other failures, such as a
                        // network error, are reported with code 0.
                        if (e instanceof HttpException) {
                            HttpException exception = ((HttpException) e);
                            statusCode = exception.code();
                        }

                        if (profileUpdateListener != null) {
                            profileUpdateListener.onError(new APIException(statusCode, e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onNext(ProfileUpdateApiResponse profileApiResponse) {
                        LogHelper.d(TAG, "profileApiResponse : onnext");
                    }
                });
    }


    /**
     * Example: stored {name:"A", city:"X"} with metaData {city:"Y", age:"30"} gives properties
     * {name:"A", city:"Y"}. Also adds customer_id and sends no role.
     */
    private Map<String, Object> getUpdateProfileJsonAnonymous(String customerId, JSONObject modifiedProps) {
        Map<String, Object> mPostData = new ArrayMap<>();
        mPostData.put("p_id", ProfileHelper.getUserId());
        mPostData.put("app_id", InventaSdk.getApp_id());
        mPostData.put("customer_id", customerId);
        JSONObject NewPropertiesObj = new JSONObject();
        // 1. Copy all profile attributes of the model, taking the new values from modifiedProps where given.
        ProfileDataModel pm = profileDataDao.getProfileDataById(ProfileHelper.getUserId());
        if (pm != null) {
            List<ProfileAttributes> profileAttrs =  pm.getProfileAttributes();


            for (ProfileAttributes pAttr : profileAttrs) {
                String keyName = pAttr.getKey();

                try {
                    String keyVal;
                    if (modifiedProps.has(keyName)) {
                        keyVal = modifiedProps.getString(keyName);
                    } else {
                        keyName = pAttr.getKey();
                        keyVal = pAttr.getValue();
                    }
                    NewPropertiesObj.put(keyName, keyVal);

                } catch (JSONException e2) {
                    LogHelper.d(TAG, " Json exception : " + e2.getLocalizedMessage());
                    e2.printStackTrace();
                }

            }
        }
        // 2. put 'properties'
        mPostData.put("properties", NewPropertiesObj);
        return mPostData;
    }


    /**
     * With checkLastSent true the call stops if a location was sent within the last 15 minutes. It
     * also stops when offline or when no location is known, logging an event in that case. The
     * body is {"location": locationStr}.
     */
    public void updateDeviceLocationToServer(boolean checkLastSent) {
        LogHelper.d(TAG, " updateDeviceLocationToServer");
        if(checkLastSent){
            if(isAlreadyLastUpdatedRecent()){
                return;
            }
        }
        if (!NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            return;
        }
        String locationStr = LocationUtil.getInstance().getLastKnownLocation();
        LogHelper.d(TAG, " updateDeviceLocationToServer : " + locationStr);
        // "reg_none" is treated the same as an empty string: no location to send.
        if(TextUtils.isEmpty(locationStr) || locationStr.equals("reg_none")) {

            EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.LOCATION_NOT_AVAILABLE.toString(), "LOCATION_NOT_AVAILABLE " + locationStr);
            return;
        }

        JSONObject mPostData = new JSONObject();
        try {
            mPostData.put("location", locationStr);
        } catch (JSONException e3) {
            e3.printStackTrace();
        }

        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mPostData.toString());

        LogHelper.d(TAG, " Final jsonParams string = " + mPostData.toString());

        // There is no retry, so one failed request only logs and the recency timestamp is not
        // updated.
        retrofitAPIService.updateUserLocationObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .observeOn(Schedulers.io())
                .map(updateLocationAPIResponse -> handleLocationUpdateResponse(locationStr, updateLocationAPIResponse))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogHelper.d(TAG, " doOnError : " + throwable.getLocalizedMessage()))
                .subscribe(new Observer<UpdateLocationAPIResponse>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, " onError" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(UpdateLocationAPIResponse response) {
                        LogHelper.d(TAG, "profileApiResponse : onnext");
                    }
                });

    }

    /**
     * Only a true status records the send time, so a failed or null reply leaves the 15-minute
     * check unchanged and the next call tries again.
     */
    static UpdateLocationAPIResponse handleLocationUpdateResponse(String locationStr, UpdateLocationAPIResponse updateLocationAPIResponse) {
        LogHelper.d(TAG, " updateLocationAPIResponse : " + updateLocationAPIResponse);
        if (updateLocationAPIResponse != null) {
            if (updateLocationAPIResponse.getStatus()) {
                LogHelper.d(TAG, "location updated success ");
                EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.LOCATION_UPDATE_SUCCESS.toString(), "LOCATION_UPDATE_SUCCESS : " + locationStr);
                LogHelper.d(TAG, "location updated success time =  " + String.valueOf(System.currentTimeMillis()));
                // remember when the location was last sent
                InventaSharedPreferences.getInstance().addPrefStringVal("LAST_UPDATE_LOCATION_TIME", String.valueOf(System.currentTimeMillis()));
            } else {
                LogHelper.d(TAG, " updated location failed ");
                EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.LOCATION_UPDATE_TO_SERVER_FAILED.toString(), "LOCATION_UPDATE_TO_SERVER_FAILED : " + locationStr);
            }
        }
        return updateLocationAPIResponse;
    }

    public String getSelfUserName() {
        return profileDataDao.getProfileUsernameById(ProfileHelper.getUserId());
    }

    public void clearRealmData() {
        profileDataDao.clearDatabase();
    }

    /**
     * Treats "reg_none" as never sent. Any other value must parse as a long. The signed difference
     * is truncated to whole minutes and compared by absolute value. Example: sent 14 min 59 s ago
     * gives diff -899000 ms, minutes -14, |14| < 15, so recent. Sent 15 min 30 s ago gives -15, so
     * not recent.
     */
    private boolean isAlreadyLastUpdatedRecent() {
        String lastLocationSentTimeStr = InventaSharedPreferences.getInstance().getPrefVal("LAST_UPDATE_LOCATION_TIME");
        if("reg_none".equalsIgnoreCase(lastLocationSentTimeStr)){
            LogHelper.d(TAG, "LOCATION SENT LONG BACK. UPDATE AGAIN NOW");
            return false;
        }else{
            long diff = Long.parseLong(lastLocationSentTimeStr) - System.currentTimeMillis();
            long minutes = (diff / (1000 * 60));
            // Math.abs also counts a stored time up to 15 minutes ahead of the clock as recent.
            if( Math.abs(minutes) < 15 ){
                LogHelper.d(TAG, "LOCATION ALREADY SENT. DO NOT UPDATE AGAIN");
                return true;
            }else{
                LogHelper.d(TAG, "LOCATION SENT LONG BACK. UPDATE AGAIN NOW");
                return false;
            }

        }
    }



    /******************************Unsubscribing Hot Subscription********************************/
    public void unSubscribeProfileHotDataSubscription() {
        // Cancels the running profile-list page. Paging state is left as is, so the next call
        // continues from the saved offset.
        if (profileDataModelListDataSubscription != null && !profileDataModelListDataSubscription.isUnsubscribed())
            profileDataModelListDataSubscription.unsubscribe();
    }

    public void unSubscribeSetNotificationTokenHotSubscription() {
        if (setProfileNotificationTokenSubscription != null && !setProfileNotificationTokenSubscription.isUnsubscribed())
            setProfileNotificationTokenSubscription.unsubscribe();
    }

    /**
     * The broadcast receiver is unregistered only while the connectivity subscription is live, so
     * a second call does not unregister it twice.
     */
    private void stopWaitForInternetToComeBack() {
        if (internetStatusSubscription != null && !internetStatusSubscription.isUnsubscribed()) {
            internetStatusSubscription.unsubscribe();
            internetConnection.unRegisterBroadCastReceiver();
        }
    }

    public void unSubscribeProfileByIdHotSubscription() {
        if (profileByIdDataSubscription != null && !profileByIdDataSubscription.isUnsubscribed())
            profileByIdDataSubscription.unsubscribe();
    }

    public void unSubscribeHotSubscription() {
        if (profileDataModelListDataSubscription != null && !profileDataModelListDataSubscription.isUnsubscribed())
            profileDataModelListDataSubscription.unsubscribe();
    }

    /**
     * Completion of the profile list runs both steps: the page subscription is cancelled, then
     * connectivity waiting stops.
     */
    private void unSubscribeProfileHotSubscription() {
        unSubscribeProfileHotDataSubscription();
        stopWaitForInternetToComeBack();
    }

    public ArrayList<String> findSelfConsumer_preferred_brand_names() {
        return profileDataDao.findSelfConsumer_preferred_brand_names(ProfileHelper.getUserId());
    }

    public ArrayList<String> findSelfConsumer_preferred_brands_id() {
        return profileDataDao.findSelfConsumer_preferred_brand_ids(ProfileHelper.getUserId());
    }

    /**
     * Unlike the two methods above, no user id is passed; the DAO decides whose brands it returns.
     */
    public ArrayList<String> findSelfConsumer_preferred_brands_models() {
        return profileDataDao.findSelfConsumer_preferred_brands_models();
    }

    /**
     * Checks in order: signed in, non-empty brand id, network. The request names the signed-in
     * user and the brand, and like profile updates it resubscribes up to 4 times on transport
     * errors before onError reports failure.
     */
    public void updateProfilePreferredBrand(String br_id, ProfileHelper.ProfilePreferredBrandUpdateListener profilePreferredBrandUpdateListener) {
        if (!InventaSdk.isUserLoggedIn()) {
            if (profilePreferredBrandUpdateListener != null) {
                profilePreferredBrandUpdateListener.onProfileUpdateFailure("User is not logged in");
            }
            return;
        }
        if(TextUtils.isEmpty(br_id)){
            if (profilePreferredBrandUpdateListener != null) {
                profilePreferredBrandUpdateListener.onProfileUpdateFailure("Invalid brand id");
            }
            return;
        }
        if (NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            // internet available
            // 1. Build the request from app_id, p_id and br_id
            Map<String, Object> mPostData = new ArrayMap<>();
            mPostData.put("app_id", InventaSdk.getApp_id());
            mPostData.put("p_id", ProfileHelper.getUserId());
            mPostData.put("br_id", br_id);

            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mPostData).toString());
            LogHelper.d(TAG, " Final jsonParams string = " + new JSONObject(mPostData).toString());
            retrofitAPIService.updateProfilePreferredBrandObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken),
                    InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                    .observeOn(Schedulers.io())
                    .map(updateApiResponse -> handlePreferredBrandUpdateResponse(profilePreferredBrandUpdateListener, br_id, updateApiResponse))
                    .subscribeOn(Schedulers.io())
                    .doOnError(throwable -> LogHelper.d(TAG, " doOnError : " + throwable.getLocalizedMessage()))
                    .retry(4L)
                    .subscribe(new Observer<ProfilePreferredBrandUpdateApiResponse>() {
                        @Override
                        public void onCompleted() {
                            LogHelper.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(TAG, " onError" + e.getLocalizedMessage());
                            if (profilePreferredBrandUpdateListener != null)
                                profilePreferredBrandUpdateListener.onProfileUpdateFailure(e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(ProfilePreferredBrandUpdateApiResponse profileApiResponse) {
                            LogHelper.d(TAG, "profileApiResponse : onnext");
                        }
                    });

        } else {
            // internet not available
            if (profilePreferredBrandUpdateListener != null) {
                profilePreferredBrandUpdateListener.onProfileUpdateFailure("Internet not available");
            }
        }
    }

    /**
     * A true status with data reports success with the requested br_id and then refreshes the
     * stored brands of the user through the SDK's profile helper. A false status reports "Failed".
     * A null response or null data calls no listener method.
     */
    static ProfilePreferredBrandUpdateApiResponse handlePreferredBrandUpdateResponse(ProfileHelper.ProfilePreferredBrandUpdateListener profilePreferredBrandUpdateListener,
                                                                                    String br_id, ProfilePreferredBrandUpdateApiResponse updateApiResponse) {
        LogHelper.d(TAG, " ProfileApiResponse : " + updateApiResponse);
        if (updateApiResponse != null) {
            if (updateApiResponse.getStatus()) {
                if (updateApiResponse.getData() != null) {
                    LogHelper.d("interface1", "***** Profile updated success " + updateApiResponse.getData().get(0).getBr_id());
                    if (profilePreferredBrandUpdateListener != null) {
                        profilePreferredBrandUpdateListener.onProfileUpdateSuccess(br_id);
                    }
                    // refresh the stored preferred brands of the user
                    InventaSdk.getProfileApiHelper().updatePreferredBrandModelsForProfile(ProfileHelper.getUserId());
                }
            } else if (profilePreferredBrandUpdateListener != null) {
                profilePreferredBrandUpdateListener.onProfileUpdateFailure("Failed");
            }
        }
        return updateApiResponse;
    }

    /**
     * Sends the device token, then falls back to a one-item default list, so when the request ends
     * without data the observer still gets one list. A live, unforced request makes the call do
     * nothing, and the observer gets no callback.
     */
    public void setProfileNotificationToken(Boolean isDataForced, String deviceToken, String customerWhen, Observer<List<ProfileDataModel>> observer) {
        if (setProfileNotificationTokenSubscription == null || setProfileNotificationTokenSubscription.isUnsubscribed() || isDataForced) {
            // 1. set notification token
            if (setProfileNotificationTokenSubscription != null && !setProfileNotificationTokenSubscription.isUnsubscribed()) {
                setProfileNotificationTokenSubscription.unsubscribe();
            }
            LogHelper.d(TAG, "setProfileNotificationToken : ");
            Map<String, Object> mPostData = new ArrayMap<>();
            mPostData.put("notification_token", deviceToken);
            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(mPostData).toString());

            // The token source has no onErrorResumeNext; after its one retry an error reaches the
            // observer's onError and the default list is not sent.
            setProfileNotificationTokenSubscription =
                    Observable.concat(setProfileNotificationToken(params, deviceToken),
                            getDefaultResponse())
                            .takeFirst(profileDataModels -> profileDataModels != null && profileDataModels.size() > 0)
                            .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                            .observeOn(rxSchedulerConfiguration.getComputationThread())
                            .subscribe(observer);

        }
    }

    /**
     * A failed request logs an analytics event and resubscribes once, which sends the request
     * again.
     */
    private Observable<List<ProfileDataModel>> setProfileNotificationToken(RequestBody params, String deviceToken) {
        LogHelper.d(TAG, "SNS_DEVICE_TOKEN_ to update to server : "+deviceToken);
        return retrofitAPIService.setProfileNotificationToken(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), params)
                .flatMap(profileApiResponse -> handleSnsTokenResponse(deviceToken, profileApiResponse))
                .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> {
                    LogHelper.d(TAG, "   error on set sns token " + throwable.getLocalizedMessage());
                    EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.SNS_DEVICE_TOKEN_UPDATED_FAILED.toString(), "SNS_DEVICE_TOKEN_UPDATED_FAILED : ERROR"+throwable.getLocalizedMessage());
                })
                .retry(1L);
    }

    /**
     * A null response or a reply without data counts as failure here; the status is not read. Any
     * other reply registers the device token, stores the returned profiles and refreshes the self
     * profile.
     */
    private Observable<List<ProfileDataModel>> handleSnsTokenResponse(String deviceToken, ProfileApiResponse profileApiResponse) {
        if (profileApiResponse != null && profileApiResponse.getData() != null) {
            LogHelper.d(TAG, "setProfileNotificationToken profileApiResponse.getMessage() :" + profileApiResponse.getMessage());
            // Register the device token
            new RegisterDeviceTokenAsync().execute();
            profileDataDao.storeOrUpdateProfileDataList(profileApiResponse.getData());
            setSelfProfileModel(profileApiResponse);
            EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.SNS_DEVICE_TOKEN_UPDATED_SUCCESS.toString(), "SNS_DEVICE_TOKEN_UPDATED_SUCCESS : "+deviceToken);
            LogHelper.d(TAG, "SNS_DEVICE_TOKEN_UPDATED_SUCCESS : "+deviceToken);
            return Observable.just(profileApiResponse.getData());
        }
        else{
            LogHelper.d(TAG, "profile sns token ApiResponse error = null ");
            EventLogHelper.createAnalyticsEvent(EventLogHelper.EventType.SNS_DEVICE_TOKEN_UPDATED_FAILED.toString(), "SNS_DEVICE_TOKEN_UPDATED_FAILED : "+deviceToken);
            return Observable.empty();
        }
    }

    /**
     * Sends the user id as deviceId with manufacturer, model and specification. Each put has its
     * own try, so a failing field is logged and the rest are still sent. The call uses a new
     * service from RetrofitClientInstance rather than the injected one, and the reply is only
     * logged.
     */
    public void setSelfDeviceProfileToServer(boolean isDataForced, DeviceProfileModel deviceProfileModel){


            JSONObject jsonDevice = new JSONObject();

            try {
                jsonDevice.put("deviceId", ProfileHelper.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonDevice.put("manufacturer", deviceProfileModel.getBuildPropCapabilities().getManufacturer());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonDevice.put("model", deviceProfileModel.getBuildPropCapabilities().getModel());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonSpec = deviceProfileModel.getJsonStringOfSpec();

            try {
                jsonDevice.put("deviceSpcification", jsonSpec);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                LogHelper.d(TAG, "setSelfDeviceProfileToServer " + jsonDevice.getString("deviceId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            RetrofitAPIService deviceProfileService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitAPIService.class);

            // Create a Call of type DeviceProfileApiResponse
            retrofit2.Call<DeviceProfileApiResponse> deviceProfileApiResponseCall = deviceProfileService.saveSelfDeviceProfileOnServer(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken), jsonDevice.toString());
            deviceProfileApiResponseCall.enqueue(new Callback<DeviceProfileApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<DeviceProfileApiResponse> call, Response<DeviceProfileApiResponse> response) {
                    LogHelper.d(TAG, "DeviceProfile API response " + response.isSuccessful());
                    if (response.body() != null) {
                        LogHelper.d(TAG, "DeviceProfile API return status " + response.body().getStatus());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<DeviceProfileApiResponse> call, Throwable e) {
                    LogHelper.e(TAG, "Error while saving DeviceProfile " + e.getMessage());
                }
            });


    }
}
