/*
 * Delegates store lookups, store subscription changes, loyalty labels and Realm clearing to a
 * StoreDataListSource, and guards each call against a null source. When the source is missing,
 * listener-based calls report an error string to the listener, and methods returning an Observable
 * or String return null. bind and bindChat first attach one long-lived subscription to the
 * source's store-list stream, observed on the main thread, and then start a fetch. That
 * subscription sets isViewLoadedAtLeastOnce when the first store in an emitted list differs from
 * the given id. Background syncs pass getStoreModelsObserver, whose completion releases the
 * source's sync hot subscription.
 */
package proto.inventa.cct.com.inventalibrary.presenter;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.datasource.StoreDataListSource;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabel;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class StoreDataPresenter {
    private StoreDataListSource storeDataListSource;
    private RxSchedulerConfiguration rxSchedulerConfiguration;
    private InternetConnection internetConnection;
    private String TAG = "inventa " +  StoreDataPresenter.class.getSimpleName();

    /**
     * Holds the single store-list stream subscription made by loadStoreDataModelsUserList. A new
     * one is made only after this is null or unsubscribed.
     */
    private Subscription storeDataModelsListViewSubscription;
    private Subscription internetStatusSubscription;
    /**
     * Starts false and is only ever set to true, by markViewLoadedIfStoreChanged.
     */
    private boolean isViewLoadedAtLeastOnce;

    public StoreDataPresenter(StoreDataListSource storeDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        this.storeDataListSource = storeDataListSource;
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
        this.internetConnection = internetConnection;
        isViewLoadedAtLeastOnce = false;
    }

    /**
     * Reads only the first element, so the list must be non-empty; get(0) on an empty list throws
     * IndexOutOfBoundsException. Example: storeId "chat" with a first store whose st_id is "s1"
     * sets the flag, while a matching id leaves it unchanged.
     */
    private void markViewLoadedIfStoreChanged(String storeId, List listItems) {
        if (storeId.equals(((StoreDataModel)listItems.get(0)).getSt_id())){}
        else{
            isViewLoadedAtLeastOnce = true;
        }
    }


    /**
     * Uses the SDK's discovery helper instead of storeDataListSource, so it does not depend on the
     * source being present.
     */
    private Observable <List<StoreDataModel>> getObservableStoreModels() {
        return InventaSdk.getDiscoveryApiHelper().getAllObservableStores();
    }

    /**
     * Returns null without a source, so callers must check before subscribing.
     */
    private Observable <List<StoreDataModel>> getObservableStoresFromRealm() {
        if (storeDataListSource != null) {
            return storeDataListSource.getStoresFromRealm();
        }
        return null;
    }

    /**
     * Exposes the same stream that loadStoreDataModelsUserList subscribes to; returns null without
     * a source.
     */
    public Observable<List<StoreDataModel>> getStoreDataObservable(){
        if (storeDataListSource != null){
            return storeDataListSource.getstoreDataModelListDataSubscription();
        }
        return null;
    }


    private void getStoreDataModelsByEZone(boolean isNetworkAvailable, String ezone_id) {
        if (storeDataListSource != null) {
            storeDataListSource.getMatchingStoreDataModelsByEZone(isNetworkAvailable, ezone_id);
        }
    }

    private void getStoreDataModelsByGeoZone(boolean isNetworkAvailable, String geozone_id) {
        if (storeDataListSource != null) {
            storeDataListSource.getMatchingStoreDataModelsByGeoZone(isNetworkAvailable, geozone_id);
        }
    }

    private void getStoreDataModelsByStoreId(boolean isNetworkAvailable, String store_id) {
        if (storeDataListSource != null) {
            storeDataListSource.getStoreDataModelsByStoreId(isNetworkAvailable, store_id);
        }
    }


    /**
     * Subscribes to the store-list stream first and then requests store models. "default" serves
     * both as the comparison id and as the storeId passed to the fetch.
     */
    public void bind(boolean isNetworkAvailable) {
        loadStoreDataModelsUserList("default");
        getStoreDataModels("default", isNetworkAvailable);
    }


    /**
     * The chat fetch is skipped when the SDK has no store helper, but the stream subscription is
     * still made.
     */
    public void bindChat() {
        loadStoreDataModelsUserList("chat");
        if (InventaSdk.getStoreApiHelper() != null) {
            InventaSdk.getStoreApiHelper().getChatStoreDataModels();
        }
    }


    /**
     * Does nothing while a subscription is active, so the storeId captured by the first call stays
     * in force: after bind(...) and then bindChat(), emissions are still compared with "default".
     * Work is subscribed on the computation scheduler and results arrive on the main scheduler.
     * onBackpressureBuffer buffers emissions that arrive faster than they are consumed instead of
     * failing with a backpressure error. Stream errors are only logged.
     */
    private void loadStoreDataModelsUserList(String storeId) {
        if (storeDataListSource != null && (storeDataModelsListViewSubscription == null || storeDataModelsListViewSubscription.isUnsubscribed())) {
            storeDataModelsListViewSubscription =
                    storeDataListSource.getstoreDataModelListDataSubscription()
                            .onBackpressureBuffer()
                            .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                            .observeOn(rxSchedulerConfiguration.getMainThread())
                            .subscribe((listItems) -> {
                                markViewLoadedIfStoreChanged(storeId, listItems);
                            }, (e) -> {
                                LogHelper.d(TAG, "loadStoreDataModelsUserList " + e.getMessage());
                            });
        }
    }

    /**
     * Without a source the listener receives the code string "512", not the "Null pointer Error"
     * text used by the other listener methods.
     */
    public void subscribeForStore(String sto_id, StoreHelper.StoreSubscribeListener storeSubscribeListener){
        if (storeDataListSource != null){
            storeDataListSource.subscribeForStore(sto_id, storeSubscribeListener);
        }else{
            storeSubscribeListener.onSubscribeError("512");
        }
    }

    public void unSubscribeForStore(String sto_id, StoreHelper.StoreUnSubscribeListener storeUnSubscribeListener){
        if(storeDataListSource != null){
            storeDataListSource.unSubscribeForStore(sto_id,storeUnSubscribeListener);
        }else{
            storeUnSubscribeListener.onUnSubscribeError("Null pointer Error");
        }
    }

    /**
     * Public, and called by getStoreModelsObserver on completion. It also stops any internet wait,
     * but only when a source exists.
     */
    public void unSubscribeStoreSyncHotSubscription(){
        if (storeDataListSource != null){
            storeDataListSource.unSubscribeStoreSyncSubscription();
            stopWaitForInternetToComeBack();
        }
    }

    /**
     * Passes null where the background variant passes an observer, so no presenter callback
     * follows this fetch.
     */
    public void getStoreDataModels(String storeId, boolean isNetworkAvailable) {
        if (storeDataListSource != null) {
            storeDataListSource.getStoreDataModels(storeId, isNetworkAvailable, null);
        }
    }

    /**
     * Returns null without a source, so callers must check before subscribing.
     */
    public Observable<List<LoyaltyLabel>> getAllLoyaltyLabels() {
        if (storeDataListSource != null) {
            return storeDataListSource.getAllLoyaltyLabels();
        }
        return null;
    }


    /**
     * This and the three zone lookups below share one rule: without a source the listener gets
     * onStoresError("Null pointer Error"), so it must be non-null.
     */
    public void getAllStoreDataByEzoneId(String ezoneId,StoreHelper.StoreDataListener storeDataListener){
        if (storeDataListSource != null){
            storeDataListSource.getAllStoreDataByEzoneId(ezoneId, storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }

    }

    public void getAllStoreDataByGeoZoneId(String geozone_id, StoreHelper.StoreDataListener storeDataListener){
        if (storeDataListSource != null){
            storeDataListSource.getAllStoreDataByGeoZoneId(geozone_id, storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }

    }

    public void getMatchingStoreDataByEzoneId(String ezoneId,StoreHelper.StoreDataListener storeDataListener){
        if (storeDataListSource != null){
            storeDataListSource.getMatchingStoreDataByEzoneId(ezoneId, storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }

    }

    public void getMatchingStoreDataByGeoZoneId(String geozone_id, StoreHelper.StoreDataListener storeDataListener){
        if (storeDataListSource != null){
            storeDataListSource.getMatchingStoreDataByGeoZoneId(geozone_id, storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }

    }

    public void getAllStoresListJson(StoreHelper.StoreDataListener storeDataListener){
        if (storeDataListSource != null){
            storeDataListSource.getAllStoresListJson(storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    /**
     * Both String lookups return null without a source, unlike the profile presenter's
     * empty-string fallback.
     */
    public String getStoreDataByChat() {
        if (storeDataListSource != null){
            return storeDataListSource.getStoreDataChat();
        }
        return null;
    }

    public String getStoreDataByStoreId(String sto_id) {
        if (storeDataListSource != null){
           return storeDataListSource.getStoreDataByStoreId(sto_id);
        }
        return null;
    }


    /**
     * Overload of the String-returning lookup that reports through the listener instead, sending
     * "Null pointer Error" when there is no source.
     */
    public void getStoreDataByStoreId(String sto_id,StoreHelper.StoreDataListener storeDataListener) {
        if (storeDataListSource != null){
            storeDataListSource.getStoreDataByStoreId(sto_id, storeDataListener);
        }else{
            storeDataListener.onStoresError("Null pointer Error");
        }
    }

    public String findStoreNameByStid(String sto_id){
        if(storeDataListSource != null){
            return storeDataListSource.findStoreNameByStid(sto_id);
        }
        return null;
    }


    public void getAllSubscriptionsForStores(){
        LogHelper.d("inventa000", " STORE DATA PRESENTER : getAllSubscriptionsForStores ");
        if (storeDataListSource != null){
            storeDataListSource.getAllSubscriptionsForStores();
        }
    }

    /**
     * Returns false without a source, so a missing source reads the same as not subscribed.
     */
    public boolean getCurrentSubscriptionStateForStoreId(String sto_id){
        if (storeDataListSource != null){
            return storeDataListSource.getCurrentSubscriptionStateForStoreId(sto_id);
        }
        return false;
    }

    public void clearStoreDataModelsListFromRealm() {
        if (storeDataListSource != null) {
            storeDataListSource.clearRealmData();
        }
    }

    /**
     * Always passes true as the first flag, with the caller's network state as the last argument.
     */
    public void getStoreDataModelsBackground(boolean isNetworkAvailable){
        if (storeDataListSource != null){
            storeDataListSource.getStoreDataModelsBackground(true, getStoreModelsObserver, isNetworkAvailable);
        }
    }


    /**
     * onNext ignores the models. Completion releases the sync hot subscription, while an error is
     * only logged and leaves it in place.
     */
    private Observer<List<StoreDataModel>> getStoreModelsObserver = new Observer<List<StoreDataModel>>() {
        @Override
        public void onCompleted() {
            LogHelper.d(TAG," getStoreModelsObservercomplete");
            unSubscribeStoreSyncHotSubscription();
        }

        @Override
        public void onError(Throwable e) {
            LogHelper.d(TAG, "getStoreModelsObserver "+ e.getMessage());
        }

        @Override
        public void onNext(List<StoreDataModel> storeDataModels) {

        }
    };

    /**
     * Same guard as in the profile presenter: acts only while internetStatusSubscription is set
     * and still active.
     */
    private void stopWaitForInternetToComeBack() {
        if (internetStatusSubscription != null && !internetStatusSubscription.isUnsubscribed()) {
            internetStatusSubscription.unsubscribe();
            internetConnection.unRegisterBroadCastReceiver();
        }
    }

}
