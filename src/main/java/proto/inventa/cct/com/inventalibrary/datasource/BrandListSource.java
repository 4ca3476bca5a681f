/*
 * Loads brand lists for the SDK and answers zone-based brand queries as JSON strings.
 * getAllBrandModels reads brands through the BrandDataDao first and calls the brand API only when
 * that read is skipped or yields no brands. API pages are saved through the DAO and advance a
 * shared skip offset. When the load chain completes, it is unsubscribed and the profile's
 * preferred brands are requested. The zone methods gather the brands of a zone's stores,
 * optionally split them by the profile's preferred brand ids, and serialize them with Gson,
 * returning an empty string when nothing matches.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.dao.BrandDataDao;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.models.BrandApiResponse;
import proto.inventa.cct.com.inventalibrary.models.BrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observable;
import rx.Subscription;
import rx.Observer;

public class BrandListSource {

    private static final String TAG = "inventa " + BrandListSource.class.getSimpleName();

    /**
     * Holds the load chain started by getAllBrandModels and is null before the first call. While
     * this chain is still subscribed, a call without clearData does nothing, so only one load runs
     * at a time.
     */
    private Subscription brandDataModelListDataSubscription;
    private RetrofitAPIService retrofitAPIService;
    private BrandDataDao brandDataDao;
    private RxSchedulerConfiguration rxSchedulerConfiguration;


    /**
     * Offset sent as "skip" in the next brand request. It starts at 0 and grows by 100 for each
     * non-empty page returned by the API, e.g. 0, 100, 200. Nothing in this class resets it, not even
     * clearRealmData.
     */
    private int skipValue = 0;
    /**
     * Holds the last total count parsed from an API response; when parsing fails, the previous
     * value is kept.
     */
    private int totalCount = 0;

    // Constructor
    public BrandListSource(RetrofitAPIService retrofitAPIService, BrandDataDao brandDataDao,
                           InternetConnection internetConnection, RxSchedulerConfiguration rxSchedulerConfiguration) {
        this.retrofitAPIService = retrofitAPIService;
        this.brandDataDao = brandDataDao;
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
    }

    private List<BrandDataModel> loadAllBrands() throws Exception{
        return brandDataDao.getAllBrands();
    }

    /**
     * Returns an empty string for a null or empty set. Otherwise Gson writes the set as a JSON
     * array in the set's unspecified iteration order, e.g. two brands become "[{...},{...}]".
     */
    private String createJsonStringFromRealmListOfStoreBrands(HashSet<StoreBrands> storeBrandsHashSet) {
        String result = "";
        if (storeBrandsHashSet != null && storeBrandsHashSet.size() > 0) {
            Gson gson = new Gson();
            result = gson.toJson(storeBrandsHashSet);
        }
        return result;
    }


    private List<BrandDataModel> loadBrandsById(String brandId) throws Exception {
        return brandDataDao.getBrandsByBrandId(brandId);
    }

    /**
     * Runs inside the network chain's map and stores the page through the DAO before returning it,
     * so every page emitted downstream is already saved. A missing or non-numeric total count is
     * only logged and leaves totalCount unchanged; the data list is stored and returned either
     * way.
     */
    private List<BrandDataModel> handleBrandResponse(BrandApiResponse body) {
        try {
            totalCount = Integer.parseInt(body.getTotalCount());
            LogHelper.d(TAG, "getAllBrandModels count   " + totalCount);
        }
        catch (Exception e) {
            LogHelper.d(TAG, " total count branrd exception" + e.getLocalizedMessage());
        }
        brandDataDao.storeOrUpdateBrandDataList(body.getData());
        return body.getData();
    }


    /**
     * Unions the associated brands of all given stores, so an empty store list gives an empty set.
     * Whether two entries count as one depends on the equals and hashCode of StoreBrands.
     */
    private HashSet<StoreBrands> findBrandsInZone(List<StoreDataModel> storeDataModelList) {

        HashSet<StoreBrands> brandsInEZone = new HashSet<>();
        for (StoreDataModel storeDataModel : storeDataModelList) {
            brandsInEZone.addAll(storeDataModel.getAssociated_brands());
        }
        return brandsInEZone;
    }


    /**
     * fromCallable defers the DAO read until subscription, so the read runs on the chain's
     * computation thread. With clearData the Realm source emits nothing and completes, which makes
     * concat go straight to the network source.
     */
    private Observable<List<BrandDataModel>> getBrandDataModelsFromRealm(final boolean clearData){
        if (!clearData) {
            return Observable.fromCallable(new Callable<List<BrandDataModel>>() {
                @Override
                public List<BrandDataModel> call() throws Exception {
                    return loadAllBrands();
                }
            });
        } else {
            return Observable.empty();
        }
    }

    /**
     * Works like getBrandDataModelsFromRealm, but the deferred read is limited to the given brand
     * id.
     */
    private Observable<List<BrandDataModel>> getBrandDataModelsFromRealmByBrandId(final boolean clearData, final String brandId){
        if (!clearData) {
            return Observable.fromCallable(new Callable<List<BrandDataModel>>() {
                @Override
                public List<BrandDataModel> call() throws Exception {
                    return loadBrandsById(brandId);
                }
            });
        } else {
            return Observable.empty();
        }
    }

    private Observable<List<BrandDataModel>> getBrandDataModelsFromRetrofit(RequestBody body, final boolean clearData){
        // The access and refresh tokens are read from shared preferences once, when this
        // observable is built, so retries resend the same tokens and body. doOnError sits before
        // retry(3L), so each failed attempt is logged. retry then resubscribes up to three more
        // times, for at most four requests. After that, onErrorResumeNext turns the error into an
        // empty completion, so the outer chain never sees a network error.
        return retrofitAPIService.getBrandsObservable(InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken), InventaSharedPreferences.getInstance().getPrefVal(Constants.refreshToken) , body)
               .map(response -> handleBrandResponse(response))
               .doOnNext(brandDataModelList -> {
                   // A null or empty page leaves skipValue unchanged, so the same offset is
                   // requested again on the next load.
                   if (brandDataModelList != null && brandDataModelList.size() > 0) {
                       skipValue = skipValue + 100; //advance the skip value for the next API call
                   }
               })
				.subscribeOn(rxSchedulerConfiguration.getComputationThread())
                .observeOn(rxSchedulerConfiguration.getComputationThread())
                .doOnError(throwable -> LogHelper.d(TAG, "########### brandgetBrandDataModelsFromRetrofit doOnError : " + throwable.getLocalizedMessage()))
                .retry(3L)
                .onErrorResumeNext(Observable.empty());

    }

    /**
     * Empties the brand store through the DAO. getAllBrandModels with clearData does not call
     * this; it only skips the Realm read.
     */
    public void clearRealmData() {
        brandDataDao.clearDatabase();
    }



    /** <P>METHOD :  Get all brand models from multiple sources.
     *  <P>             - Get all brands from Realm
     *  <P>             - Get all brands from Retrofit
     *  <P>             - On completion, load the preferred brands of the profile
     */
    public void getAllBrandModels(final boolean clearData){
        // A new load starts only when none has run, the last one has ended, or clearData forces
        // it; otherwise the call returns without doing anything.
        if (brandDataModelListDataSubscription == null || brandDataModelListDataSubscription.isUnsubscribed() || clearData) {
            // With clearData, a running chain is cancelled first, so its pending results and its
            // onCompleted callback are dropped before the new chain replaces the field.
            if (brandDataModelListDataSubscription != null && !brandDataModelListDataSubscription.isUnsubscribed()) {
                brandDataModelListDataSubscription.unsubscribe();
            }
            Map<String, Object> param = new ArrayMap<>();
            param.put("app_id", InventaSdk.getApp_id());
            // skipValue is read here. For example, the first call sends skip 0 and limit 100; if
            // the API returns one non-empty page, the next call sends skip 100.
            param.put("skip", skipValue);
            param.put("limit", Constants.API_LIMIT_VALUE);
            JSONObject obj = new JSONObject(param);
            // The body is built once here, so every retry below resends the same skip and limit.
            // concat subscribes to the network source only after the Realm source completes.
            // takeFirst cancels everything at the first non-empty list, so stored brands mean the
            // network source is never subscribed. Example: if Realm returns 50 brands, they are
            // the only emission and skipValue stays as it was.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

            // Create a chain - Requesting BrandDataModels
            brandDataModelListDataSubscription = Observable.concat(
                    getBrandDataModelsFromRealm(clearData),
                    getBrandDataModelsFromRetrofit(body, clearData))
                    // Keep only non-empty lists
                    .takeFirst(brandDataModelList -> brandDataModelList != null && brandDataModelList.size() > 0)
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getComputationThread())
                    .retry(3L)
                    // Subscribe and set the field in this class

  .subscribe(new Observer<List<BrandDataModel>>() {
                        @Override
                        public void onCompleted() {
                            // takeFirst completes even when no non-empty list arrived, e.g. with
                            // an empty Realm and a failed network call, so this runs after every
                            // load that does not error. It releases the field for the next call
                            // and requests the preferred brands for the current user.
                            unSubscribeHotSubscription();
                            ProfileAPIHelper.getInstance().getPreferredBrandModelsForProfile(ProfileHelper.getUserId());

                        }

                        @Override
                        public void onError(Throwable e) {
                            // This is reached only when the Realm read still fails after the outer
                            // retry(3L) has resubscribed the chain up to three more times, since
                            // network failures become an empty completion earlier. The
                            // preferred-brand request in onCompleted is then skipped.
                            LogHelper.d(TAG, " brand Error " + e.getMessage());
                        }


                        @Override
                        public void onNext(List<BrandDataModel> brandDataModelList) {
                            // Because of takeFirst, at most one list arrives here, and its size is
                            // only logged.
                            LogHelper.d(TAG, "getAllBrandModels onNext" + brandDataModelList.size());
                        }
                    });

        }
    }

    /*
    <P>METHOD :    Get All Brands In EZone.
                      @param   ezoneId  (EZone)
                      @return  jsonString of associated brands in EZone
    */
    public String getAllBrandsInEZone(String ezoneId) {
        // Returns an empty string when the id is null or empty, the zone has no stores, or those
        // stores have no brands.
        String jsonArray = "";
        if (!TextUtils.isEmpty(ezoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByEZoneId(ezoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInEZone = findBrandsInZone(storeDataModels);
                if (allBrandsInEZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(allBrandsInEZone);
                }
            }
        }
        LogHelper.d(TAG, " getAllBrandsInEZone : " + jsonArray);
        return jsonArray;
    }

    /*
    <P>METHOD :    Get All Brands In GeoZone.
                      @param   gzoneId  (GeoZone)
                      @return  jsonString of associated brands in GeoZone
    */
    public String getAllBrandsInGeoZone(String gzoneId) {
        // Works like getAllBrandsInEZone but looks up stores by geo-zone id, with the same
        // empty-string cases.
        String jsonArray = "";
        if (!TextUtils.isEmpty(gzoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByGzoneId(gzoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInGeoZone = findBrandsInZone(storeDataModels);
                if (allBrandsInGeoZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(allBrandsInGeoZone);
                }
            }
        }
        LogHelper.d(TAG, " getAllBrandsIn Geo Zone : " + jsonArray);
        return jsonArray;
    }
    /*
   <P>METHOD :    Get Brand Name By Brand Id.
                           @param   brandId
                           @return  brandName
   */
    public String getBrandNameById(String brandId) {
        return brandDataDao.getBrandNameByBrandId(brandId);
    }

    public String getFollowedBrandsInEZone(String ezoneId) {
        String jsonArray = "";

        if (!TextUtils.isEmpty(ezoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByEZoneId(ezoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInEZone = findBrandsInZone(storeDataModels);
                // Brands are split by whether their brand_id appears in the profile's preferred id
                // list, and contains is a linear scan of that list. Example: zone brands A, B and
                // C with preferred ids [A] give followed [A] here and unfollowed [B, C] in
                // getUnFollowedBrandsInEZone.
                ArrayList<String> preferredBrands_id = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();
                HashSet<StoreBrands> followedBrandsInEZone = new HashSet<>();
                for (StoreBrands storeBrands : allBrandsInEZone) {
                    if (preferredBrands_id.contains(storeBrands.getBrand_id())) {
                        followedBrandsInEZone.add(storeBrands);
                    }
                }
                // If no brand in the zone is followed, the empty string is returned, the same as
                // for an unknown zone.
                if (followedBrandsInEZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(followedBrandsInEZone);
                }
            }
        }
        LogHelper.d(TAG, " getFollowedBrandsInEZone : followed " + jsonArray);
        return jsonArray;
    }

    public String getFollowedBrandsInGeoZone(String gzoneId) {
        String jsonArray = "";

        if (!TextUtils.isEmpty(gzoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByGzoneId(gzoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInGeoZone = findBrandsInZone(storeDataModels);
                // Applies the same followed filter as getFollowedBrandsInEZone to the stores of
                // the geo zone.
                ArrayList<String> preferredBrands_id = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();
                HashSet<StoreBrands> followedBrandsInGeoZone = new HashSet<>();
                for (StoreBrands storeBrands : allBrandsInGeoZone) {
                    if (preferredBrands_id.contains(storeBrands.getBrand_id())) {
                        followedBrandsInGeoZone.add(storeBrands);
                    }
                }
                if (followedBrandsInGeoZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(followedBrandsInGeoZone);
                }
            }
        }
        LogHelper.d(TAG, " getFollowedBrandsInGeoZone Gzone: followed " + jsonArray);
        return jsonArray;
    }

    public String getUnFollowedBrandsInEZone(String ezoneId) {
        String jsonArray = "";

        if (!TextUtils.isEmpty(ezoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByEZoneId(ezoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInEZone = findBrandsInZone(storeDataModels);
                ArrayList<String> preferredBrands_id = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();
                HashSet<StoreBrands> unfollowedBrandsInEZone = new HashSet<>();
                for (StoreBrands storeBrands : allBrandsInEZone) {
                    // Keeps exactly the brands that the followed variant drops, so the two results
                    // together cover every brand of the zone.
                    if (!preferredBrands_id.contains(storeBrands.getBrand_id())) {
                        unfollowedBrandsInEZone.add(storeBrands);
                    }
                }
                if (unfollowedBrandsInEZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(unfollowedBrandsInEZone);
                }
            }
        }
        LogHelper.d(TAG, " getUnFollowedBrandsInEZone : UN followed " + jsonArray);
        return jsonArray;
    }

    public String getUnFollowedBrandsInGeoZone(String gzoneId) {
        String jsonArray = "";
        if (!TextUtils.isEmpty(gzoneId)) {
            List<StoreDataModel> storeDataModels = brandDataDao.getStoreDataModelsByGzoneId(gzoneId);
            if (storeDataModels != null && storeDataModels.size() > 0) {
                HashSet<StoreBrands> allBrandsInGeoZone = findBrandsInZone(storeDataModels);
                ArrayList<String> preferredBrands_id = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();
                HashSet<StoreBrands> unfollowedBrandsInEZone = new HashSet<>();
                for (StoreBrands storeBrands : allBrandsInGeoZone) {
                    // Mirrors the unfollowed filter for geo zones; an empty preferred list makes
                    // every brand in the zone unfollowed.
                    if (!preferredBrands_id.contains(storeBrands.getBrand_id())) {
                        unfollowedBrandsInEZone.add(storeBrands);
                    }
                }
                if (unfollowedBrandsInEZone.size() > 0) {
                    jsonArray = createJsonStringFromRealmListOfStoreBrands(unfollowedBrandsInEZone);
                }
            }
        }
        LogHelper.d(TAG, " getUnFollowedBrandsInGeoZone Gzone : UN followed " + jsonArray);
        return jsonArray;
    }


    /**
     * <P>Unsubscribes the brand data subscription if it is still active.
     */
    public void unSubscribeHotSubscription() {
        // Called from onCompleted so that the next getAllBrandModels call sees an ended
        // subscription and can start a new load. Calling it when no chain is active does nothing.
        if (brandDataModelListDataSubscription != null && !brandDataModelListDataSubscription.isUnsubscribed()) {
            brandDataModelListDataSubscription.unsubscribe();
        }
    }


}
